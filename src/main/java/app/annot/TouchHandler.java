/*
 * Lets the user drag a text annotation's frame with one finger. A touch down or long press inside
 * the host's padded bounds copies the host's bounds selection into a private working selection and
 * sets the scrolling flag; otherwise the working copy is cleared. Scroll events then move the
 * working copy by the negated deltas, clamped to the page at the host's cursor index, and report
 * each step through onQuadMove. On touch up, the scroll path reports onQuadChanged only if the
 * quad differs from the host's, the pointer-count path reports onQuadReleased, and both clear the
 * working copy. Flings go straight to the host.
 */
package app.annot;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import annotation.ui2.AnnotationController;
import app.page.PageInfo;
import app.geometry.GeometryUtils;
import app.selection.core.GestureHandler;
import app.selection.core.PageViewUtils;
import app.selection.core.QuadSelection;
import check.Preconditions;
import cn.norvavio.pdf.share.DisplayConfig;

public class TouchHandler implements GestureHandler {
    private int pointerCount;
    private boolean scrolling;
    private TextAnnotationTool host;
    private static final float margin = DisplayConfig.getPixelsPerDp() * 10;

    public TouchHandler(TextAnnotationTool host) {
        this.host = host;
        selection = new QuadSelection();
    }

    /**
     * Returns the offset {tx, ty} trimmed so the moved selection stays on its page; a zero input,
     * a missing render view or a missing page all yield {0, 0}, which stops the move.
     */
    private float[] clampOffset(float tx, float ty) {
        Preconditions.checkNotNull(selection);
        if (GeometryUtils.nearlyEqual(tx, 0) && GeometryUtils.nearlyEqual(ty, 0)) {
            return new float[2];
        }
        if (AnnotationController.getInstance().getRenderView() == null) return new float[2];
        PageInfo pi = PageViewUtils.getPage(AnnotationController.getInstance().getRenderView(), host.getCursorIndex());
        if (pi == null) {
            return new float[2];
        }
        RectF selBounds = selection.getPaddedQuad().getBounds();
        RectF initSelBounds = selection.getQuad().getBounds();
        RectF pageBounds = pi.getBounds();
        // Gap between the padded and unpadded right edges, so the padded frame may run past the
        // page's right edge by this much while the left edge may not.
        final float width = selBounds.right - initSelBounds.right;
        final float left = selBounds.left;
        final float right = selBounds.right;

        if ((left + tx) < pageBounds.left) {
            // For example, with the page left at 0, the padded left at 10 and tx -25, tx becomes
            // -10, so the frame stops flush with the page edge.
            tx = pageBounds.left - left;
        } else if ((right + tx) > pageBounds.right + width) {
            tx = pageBounds.right + width - right;
        }
        final float top = selBounds.top;
        final float bottom = selBounds.bottom;
        // Vertically the padded frame is held fully inside the page top and bottom, with no extra
        // allowance.
        if ((top + ty) < pageBounds.top) {
            ty = pageBounds.top - top;
        } else if ((bottom + ty) > pageBounds.bottom) {
            ty = pageBounds.bottom - bottom;
        }
        return new float[]{tx, ty};
    }


    private void finishDrag() {
        if (listener != null) {
            // Listeners get the unpadded quad, not the padded frame.
            listener.onQuadReleased(selection.getQuad());
        }
        pointerCount = 0;
        selection.reset();
    }

    private boolean tryEndScroll() {
        // An unchanged position ends the drag quietly and returns false, so the touch up is not
        // consumed and no change is reported.
        if (host.getBoundsQuads().equals(selection)) {
            scrolling = false;
            selection.reset();
            return false;
        } else {
            if (listener != null) {
                listener.onQuadChanged(selection.getQuad());
            }
        }
        scrolling = false;
        selection.reset();
        return true;
    }

    private void scrollSelection(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        // The scroll deltas are negated before clamping, so a positive dx moves the selection left
        // and a positive dy moves it up.
        float[] offset = clampOffset(-dx, -dy);
        // A fully clamped move is dropped without translating or notifying.
        if (GeometryUtils.nearlyEqual(offset[0], 0) && GeometryUtils.nearlyEqual(offset[1], 0)) {
            return;
        }
        scrolling = true;
        selection.translate(offset[0], offset[1]);
        if (listener != null) {
            listener.onQuadMove(selection.getQuad(), e2);
        }
    }

    public boolean hitTest(float x, float y) {
        // Tests the host's padded quad rather than the working copy, so the handle margin around
        // the text also starts a drag.
        return host.getBoundsQuads().getPaddedQuad().contains(x, y);
    }

    @Override
    public boolean isBusy() {
        // pointerCount is cleared in finishDrag; a non-zero count makes touch up take the release
        // path.
        return pointerCount != 0;
    }

    @Override
    public boolean isActive() {
        return scrolling;
    }

    @Override
    public boolean isResizing() {
        return false;
    }

    @Override
    public PointF getAnchor() {
        return null;
    }

    private QuadSelection selection;

    @Override
    public QuadSelection getSelection() {
        return selection;
    }

    private GestureListener listener;

    @Override
    public void setListener(GestureListener l) {
        listener = l;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
        return host.onFling(e1, e2, vx, vy);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        selection.copyFrom(host.getBoundsQuads());
        scrolling = hitTest(e.getX(), e.getY());
        if (isActive()) return;
        if (!isBusy() && !isActive()) selection.reset();
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        if (!scrolling) {
            return false;
        }
        scrollSelection(e1, e2, dx, dy);
        return true;
    }

    @Override
    public boolean onTouchDown(MotionEvent e) {
        // The working copy is seeded from the host before the hit test, so a drag starts from the
        // host's current position.
        selection.copyFrom(host.getBoundsQuads());
        scrolling = hitTest(e.getX(), e.getY());
        // On a miss the working copy is emptied, and the false return leaves the touch to other
        // handlers.
        if (!isActive()) selection.reset();
        return isActive();
    }

    @Override
    public boolean onTouchUp(MotionEvent e) {
        boolean consumed = false;
        // The scroll path is taken when no pointers are counted or the working copy is empty;
        // otherwise the drag is finished as a release and the event is consumed.
        if (!isBusy() || !selection.isValid()) {
            if (scrolling) {
                consumed = tryEndScroll();
            }
        } else {
            finishDrag();
            consumed = true;
        }
        return consumed;
    }
}
