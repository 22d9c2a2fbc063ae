/*
 * Keeps a selection as two linked quads: the bounds quad around the content and a padded quad
 * grown outward by the handle radius, which is 6 dp. Operations that set the content (setPoints,
 * setQuad) rebuild the padded quad from the bounds. Operations that drag a padded edge (scaleBy,
 * rotateBy) rebuild the bounds from the padded quad. translate and copyFrom update both quads
 * without rebuilding either.
 */
package app.selection.core;

import cn.norvavio.pdf.share.DisplayConfig;

public class QuadSelection {
    private Quad boundsQuad = new Quad();
    private static final float handleRadius = DisplayConfig.getPixelsPerDp() * 6.0F;

    public static float getHandleRadius() {
        return handleRadius;
    }

    private void syncPaddedQuad() {
        paddedQuad.copyFrom(boundsQuad);
        paddedQuad.expand(getHandleRadius(), getHandleRadius());
        // The tolerance equals the handle radius, so hit tests on the padded quad allow that much
        // slack.
        paddedQuad.setTolerance(getHandleRadius());
    }

    private void syncQuad() {
        boundsQuad.copyFrom(paddedQuad);
        boundsQuad.inset(getHandleRadius(), getHandleRadius());
    }

    public Quad getQuad() {
        return boundsQuad;
    }

    private Quad paddedQuad = new Quad();

    public Quad getPaddedQuad() {
        return paddedQuad;
    }

    public boolean containsPoint(float x, float y) {
        if (!isValid()) return false;
        // Only points near the padded quad's edges count, not points deep inside it.
        return paddedQuad.isNearEdge(x, y, getHandleRadius());
    }

    public boolean isValid() {
        return boundsQuad != null && !boundsQuad.isEmpty() && paddedQuad != null && !paddedQuad.isEmpty();
    }

    public void translate(float dx, float dy) {
        paddedQuad.translate(dx, dy);
        boundsQuad.translate(dx, dy);
    }

    public void copyFrom(QuadSelection quadAnchor) {
        boundsQuad.copyFrom(quadAnchor.getQuad());
        // Both quads are copied as they are, so the source's padding relation is kept without
        // recomputing it.
        paddedQuad.copyFrom(quadAnchor.getPaddedQuad());
    }

    public void setPoints(float[] points) {
        boundsQuad.setPoints(points);
        syncPaddedQuad();
    }

    public void reset() {
        paddedQuad.clear();
        boundsQuad.clear();
    }

    public void setQuad(Quad q) {
        boundsQuad.copyFrom(q);
        syncPaddedQuad();
    }

    public void scaleBy(float dx, float dy, float ratio) {
        paddedQuad.moveLeftEdge(dx, dy, ratio);
        syncQuad();
    }

    /**
     * Takes the padded quad directly and moves each corner inward by handleRadius on both axes;
     * this assumes leftTop has the smallest x and y and rightBottom the largest.
     */
    public void setQuadWithHandles(Quad q) {
        paddedQuad.copyFrom(q);
        boundsQuad.setPoints(new float[]{
                q.leftTop.x + handleRadius, q.leftTop.y + handleRadius,
                q.rightTop.x - handleRadius, q.rightTop.y + handleRadius,
                q.rightBottom.x - handleRadius, q.rightBottom.y - handleRadius,
                q.leftBottom.x + handleRadius, q.leftBottom.y - handleRadius,
        });
    }


    public void rotateBy(float dx, float dy, float ratio) {
        paddedQuad.moveRightEdge(dx, dy, ratio);
        syncQuad();
    }
}
