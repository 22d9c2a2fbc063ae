/*
 * Builds a filled outline for a variable-width stroke in a Path supplied by the caller. startPath
 * stores the start point and widths. Each accepted addPoint offsets its segment perpendicular to
 * the movement, draws one side forward into the path with midpoint-smoothed quadratic curves, and
 * queues the points of the opposite side. finishPath then draws the queued side in reverse and
 * closes back to the start. draw paints the path with the inherited paint once a point has been
 * accepted. The start cap is a curve that bulges behind the first point.
 */
package app.stroke;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Vector;

import cn.norvavio.pdf.viewer.sign.brush.model.StrokeBrush;

public class SmoothPathStroke extends StrokeBrush {

    /**
     * Newest opposite-side point; it is also the last element of points, so changing it in place
     * changes the queued point.
     */
    private PointF midPoint;
    private Path path;
    /**
     * End of the forward side at the newest point, where finishPath draws to first.
     */
    private float prevX;
    private float prevY;
    /**
     * Control point of the pending forward-side curve, carried from one addPoint to the next.
     */
    private float prevMidX;
    private float prevMidY;
    private Vector<PointF> points;
    private float baseWidth;
    /**
     * Half-width that offsets the start of the next segment; after each accepted point it becomes
     * that point's width.
     */
    private float maxWidth;
    private float lastX;
    private float lastY;
    /**
     * True from startPath until the first accepted point, and draw paints nothing while it holds.
     */
    private boolean firstPoint;
    private float edgeX;
    private float edgeY;
    private boolean recordEdges;
    private ArrayList<Segment> edges;

    /**
     * One quadratic outline piece, as its control and end point, exactly as passed to quadTo while
     * edges are recorded.
     */
    class Segment {

        public Segment(float controlX, float controlY, float endX, float endY) {
            this.controlX = controlX;
            this.controlY = controlY;
            this.endX = endX;
            this.endY = endY;
        }

        /**
         * Ending vertex of curve segment
         */
        final float endX;

        /**
         * Ending vertex of curve segment
         */
        final float endY;

        /**
         * Control point of curve segment.
         */
        final float controlX;

        /**
         * Control point of curve segment.
         */
        final float controlY;

    }

    public SmoothPathStroke() {
        super();
        this.midPoint = new PointF();
        this.points = new Vector<>(20);
        setStrokeWidth(8);
        setColor(0xff000000);

    }

    @Override
    public void startPath(Path aPath, float thicknessInDps, float defaultThickness, float x, float y, float pressure) {
        this.firstPoint = true;
        this.lastY = y;
        this.lastX = x;
        this.baseWidth = thicknessInDps;
        // The cap width scales the given thickness by the first pressure, so 8 at pressure 0.5
        // gives 4.
        this.maxWidth = thicknessInDps * pressure;
        this.path = aPath;
        this.path.setFillType(Path.FillType.WINDING);
    }

    @Override
    public void finishPath(boolean recording) {
        // Ends the forward side at its last offset point before turning back along the queued
        // side.
        this.path.quadTo(this.prevMidX, this.prevMidY, this.prevX, this.prevY);
        if (this.points.isEmpty()) {
            return;
        }
        PointF lastPoint = null;
        float endLastCurveX = this.lastX;
        float endLastCurveY = this.lastY;
        // Walks the queued side from newest to oldest, curving through each point toward the
        // midpoint with the next one so that the turn stays smooth.
        for (int i = this.points.size() - 1; i >= 0; --i) {
            lastPoint = this.points.elementAt(i);
            float newMidX = lastPoint.x;
            float newMidY = lastPoint.y;
            float midX = (endLastCurveX + newMidX) / 2.0f;
            float midY = (endLastCurveY + newMidY) / 2.0f;
            this.path.quadTo(endLastCurveX, endLastCurveY, midX, midY);
            endLastCurveX = newMidX;
            endLastCurveY = newMidY;
        }
        // Unless edges are recorded, the queue is emptied here.
        if (!this.recordEdges) {
            this.points.clear();
            this.prevMidX = endLastCurveX;
            this.prevMidY = endLastCurveY;
        }
        // lastPoint is the oldest queued point, where the opposite side starts, so this line
        // closes the outline.
        this.path.lineTo(lastPoint.x, lastPoint.y);
    }

    @Override
    public void addPoint(float x, float y, float pressure) {
        if (this.lastX == x && this.lastY == y) {
            return;
        }
        float dx = x - this.lastX;
        float dy = y - this.lastY;
        float length2 = dx * dx + dy * dy;
        float max2 = this.maxWidth * this.maxWidth;
        // Points closer than half the current width are dropped, so with width 8 anything nearer
        // than 4 is ignored.
        if (length2 < max2 / 4.0f) {
            return;
        }
        float dist = (float) Math.sqrt(length2);
        // Unit normal to the movement, (dy, -dx) over its length; moving +x by 5 gives (0, -1).
        float dx_n = dy / dist;
        float dy_n = -dx / dist;
        float width = this.baseWidth * pressure;
        float max_dx = this.maxWidth * dx_n;
        float max_dy = this.maxWidth * dy_n;
        float dx_nw = width * dx_n;
        float dy_nw = width * dy_n;

        float lowerOutlineX = this.lastX - max_dx;
        float lowerOutlineY = this.lastY - max_dy;
        float midFirstX = this.lastX + max_dx;
        float midFirstY = this.lastY + max_dy;

        float controlFirstX;
        float controlFirstY;
        // The first segment starts the path on the opposite side and curves round behind the start
        // point to the forward side, which forms the start cap.
        if (this.firstPoint) {
            this.path.moveTo(midFirstX, midFirstY);

            controlFirstX = this.lastX + max_dy * 2.0f;
            controlFirstY = this.lastY - max_dx * 2.0f;
            if (this.recordEdges) {
                this.edgeX = midFirstX;
                this.edgeY = midFirstY;
                this.edges.add(new Segment(controlFirstX, controlFirstY, lowerOutlineX, lowerOutlineY));
            }
            this.path.quadTo(controlFirstX, controlFirstY, lowerOutlineX, lowerOutlineY);

            this.prevMidX = lowerOutlineX;
            this.prevMidY = lowerOutlineY;
            this.firstPoint = false;
            this.points.addElement(new PointF(midFirstX, midFirstY));
        } else {
            // the previous mid point is already stored in points and is moved in place
            this.midPoint.x = (this.midPoint.x + midFirstX) / 2.0f;
            this.midPoint.y = (this.midPoint.y + midFirstY) / 2.0f;

            // Midpoint smoothing: the curve runs to halfway between the old control point and the
            // midpoint of the previous end and this segment's start.
            controlFirstX = (this.prevX + lowerOutlineX) / 2.0f;
            controlFirstY = (this.prevY + lowerOutlineY) / 2.0f;
            float newMidFirstX = (this.prevMidX + controlFirstX) / 2.0f;
            float newMidFirstY = (this.prevMidY + controlFirstY) / 2.0f;
            if (this.recordEdges) {
                this.edges.add(new Segment(this.prevMidX, this.prevMidY, newMidFirstX, newMidFirstY));
            }

            this.path.quadTo(this.prevMidX, this.prevMidY, newMidFirstX, newMidFirstY);
            this.prevMidX = controlFirstX;
            this.prevMidY = controlFirstY;
        }
        // The forward-side end at the new point uses that point's own width, and the next
        // segment's control point is derived from it.
        this.prevX = x - dx_nw;
        this.prevY = y - dy_nw;

        this.midPoint = new PointF(x + dx_nw, y + dy_nw);
        this.points.addElement(this.midPoint);

        // The next segment starts from this point's width, which carries width changes along the
        // stroke.
        this.maxWidth = width;

        this.lastX = x;
        this.lastY = y;
    }

    @Override
    public void draw(Canvas aCanvas) {
        if (this.firstPoint) {
            return;
        }
        aCanvas.drawPath(this.path, this.paint);
    }
}
