/*
 * Tracks one drag of a rectangle's resize handle. beginResize records the handle, the start point
 * and the starting rect. Each resize call rebuilds currentRect from that starting rect and the
 * total pointer offset since the start, so error does not build up across moves. Callers read the
 * result through getCurrentRect.
 */
package app.resize;

import android.graphics.PointF;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.HitRegion;

public class ResizeTracker {
    private float minWidth;
    HitRegion handle = HitRegion.None;
    PointF anchorPoint = new PointF();
    PointF lastPoint = new PointF();
    RectF originalRect = new RectF();
    private RectF currentRect = new RectF();

    // Turns the pointer delta into width/height growth for the dragged handle.
    private PointF directionOffset(PointF delta, HitRegion handle) {
        PointF translation = new PointF(0, 0);
        // For Left, moving the pointer 10 to the left gives delta.x of -10 and translation.x of
        // 10, so the width grows by 10; a handle with no horizontal part leaves x at 0.
        switch (handle) {
            case Top:
                translation.y = -delta.y;
                break;
            case Right:
                translation.x = delta.x;
                break;
            case Bottom:
                translation.y = delta.y;
                break;
            case Left:
                translation.x = -delta.x;
                break;
            case RightTop:
                translation.x = delta.x;
                translation.y = -delta.y;
                break;
            case RightBottom:
                translation.x = delta.x;
                translation.y = delta.y;
                break;
            case LeftBottom:
                translation.x = -delta.x;
                translation.y = delta.y;
                break;
            case LeftTop:
                translation.x = -delta.x;
                translation.y = -delta.y;
                break;
        }
        return translation;
    }

    // Applies the new size while keeping the edge opposite to the handle fixed.
    protected void adjustRect(RectF rectF, float newWidth, float newHeight, HitRegion handle) {
        // Single-axis handles also pass through here: for Top, newWidth equals the original width,
        // so setting right from left leaves it unchanged.
        if (handle == HitRegion.LeftTop || handle == HitRegion.LeftBottom || handle == HitRegion.Left) {
            rectF.left = rectF.right - newWidth;
        } else {
            rectF.right = rectF.left + newWidth;
        }

        if (handle == HitRegion.RightTop || handle == HitRegion.LeftTop || handle == HitRegion.Top) {
            rectF.top = rectF.bottom - newHeight;
        } else {
            rectF.bottom = rectF.top + newHeight;
        }
    }

    /**
     * Returns false and keeps the previous state when no handle was hit; the minimum width is
     * reset on each start.
     */
    public boolean beginResize(HitRegion handle, float x, float y, RectF current) {
        if (handle == HitRegion.None) {
            return false;
        }
        this.handle = handle;
        anchorPoint.set(x, y);
        lastPoint.set(x, y);
        originalRect.set(current);
        currentRect.set(originalRect);
        minWidth = 29.765F;
        return true;
    }

    /**
     * Both getters return the tracker's own rects, which later calls change in place.
     */
    public RectF getOriginalRect() {
        return originalRect;
    }

    public RectF getCurrentRect() {
        return currentRect;
    }

    public void resize(float x, float y) {
        // Ignore movements smaller than one unit on both axes.
        if (Math.abs(lastPoint.x - x) < 1 && Math.abs(lastPoint.y - y) < 1) {
            return;
        }
        // Starts from the original rect every time and uses the offset from the anchor, not from
        // the last point; lastPoint only feeds the threshold above.
        RectF r = new RectF(originalRect);
        PointF delta = new PointF(x - anchorPoint.x, y - anchorPoint.y);
        PointF t = directionOffset(delta, handle);
        float newWidth = r.width() + t.x;
        float newHeight = r.height() + t.y;
        // Only the width is clamped, and newHeight is used as computed. Dragging Right 100 units
        // to the left on a rect 50 wide gives -50, which is raised to 29.765.
        if (newWidth < minWidth) {
            newWidth = minWidth;
        }
        adjustRect(r, newWidth, newHeight, handle);
        currentRect.set(r);
        lastPoint.set(x, y);
    }
}
