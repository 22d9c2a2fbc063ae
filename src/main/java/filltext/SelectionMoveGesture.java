package filltext;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import annotation.ui2.AnnotationController;

import app.pdfview.RectMath;
import app.selection.core.GestureHandler;
import app.selection.core.PageViewUtils;
import app.selection.core.Quad;
import app.selection.core.QuadSelection;

import cn.norvavio.pdf.share.DisplayConfig;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import app.page.PageInfo;

import check.Preconditions;

/**
 * Drag the currently active text overlay
 * {@see GestureHandler}
 */
public class SelectionMoveGesture implements GestureHandler {

    private final QuadSelection selection;
    private TypeWriterEditor editor;
    private GestureListener listener;
    private boolean dragging;
    private boolean pendingMove;
    private boolean gestureStarted = false;


    public SelectionMoveGesture(TypeWriterEditor controller) {
        this.editor = controller;
        selection = new QuadSelection();
    }

    /**
     * Clamps the offset so that the dragged quad remains on the page.
     */
    private float[] computeClampedOffset(float dx, float dy) {
        Preconditions.checkNotNull(selection);
        // Zero movement, a missing render view or a missing page all yield {0, 0}.
        if (RectMath.nearlyEquals(dx, 0f) &&
                RectMath.nearlyEquals(dy, 0f)) {
            return new float[2];
        }
        PDFRenderView view = AnnotationController.getInstance().getRenderView();
        if (null == view) {
            return new float[2];
        }
        PageInfo page = PageViewUtils.getPage(view, editor.getCursorIndex());
        if (page == null) {
            return new float[2];
        }

        // padded selection bound
        RectF pageBounds = selection.getPaddedQuad().getBounds();

        // control bound
        RectF shapeBounds = selection.getQuad().getBounds();

        // page bound
        RectF pageScaledBounds = page.getBounds();

        // This is the gap between the padded bound and the control on the right. The padded quad
        // may overhang the page's right edge by this much.
        float marginRight = pageBounds.right - shapeBounds.right;

        // Left, top and bottom overshoots are clamped onto the page edge. Example: with page left
        // 0 and padded left 10, dx -25 becomes -10. A right overshoot stops horizontal movement
        // instead.
        if (pageBounds.left + dx < pageScaledBounds.left) {
            dx = pageScaledBounds.left - pageBounds.left;
        } else if (pageBounds.right + dx > pageScaledBounds.right + marginRight) {
            dx = 0; // can not shift anymore.
        }

        if (pageBounds.top + dy < pageScaledBounds.top) {
            dy = pageScaledBounds.top - pageBounds.top;
        } else if (pageBounds.bottom + dy > pageScaledBounds.bottom) {
            dy = pageScaledBounds.bottom - pageBounds.bottom;
        }
        return new float[]{dx, dy};

    }

    /**
     * Moves the editor to a point computed from the current quad.
     *
     * @param deltaX x position.
     * @param deltaY y position.
     */
    private void applyFreeMove(float deltaX, float deltaY) {
        Quad rect = new Quad();
        rect.copyFrom(editor.getBoundsQuads().getQuad());

        // The tolerance is 4 dp in pixels, for example 12 px at 3 px per dp. The arguments are the
        // touch position, not a delta.
        float[] bounds = rect.clampPointInQuad(deltaX, deltaY, DisplayConfig.getPixelsPerDp() * 4);
        editor.moveTo(bounds[0], bounds[1]);
    }

    /**
     * Called when dragging stops. If the quad has moved, the listener is notified
     * with the final quad.
     */
    private boolean endDragIfChanged() {
        // Equal bounds mean nothing moved, so the selection is reset and the listener is not told.
        if (editor.getBoundsQuads().equals(selection)) {
            this.dragging = false;
            selection.reset();
            return false;
        }
        if (this.listener != null) {
            this.listener.onQuadChanged(selection.getQuad());
        }
        this.dragging = false;
        selection.reset();
        return true;
    }

    /**
     * calculate origin shape moving delta.
     *
     * @param e1 start touch down event.
     * @param e2 current move motion.
     */
    private void dragSelection(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        // Since we're using scrolling, use negative values. This simulates
        // the dragging of the object under the cursor.
        float[] offsets = this.computeClampedOffset(-distanceX, -distanceY);
        // Scroll distances are previous minus current position, hence the negation above. A fully
        // clamped move returns without marking dragging or notifying the listener.
        if (RectMath.nearlyEquals(offsets[0], 0f) &&
                RectMath.nearlyEquals(offsets[1], 0f)) {
            return;
        }

        // Mark that we're dragging and apply the offset to the current selection quad.
        this.dragging = true;
        this.selection.translate(offsets[0], offsets[1]);

        if (this.listener != null) {
            this.listener.onQuadMove(this.selection.getQuad(), e2);
        }
    }

    private void checkStartDrag(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        // Only checked while no long-press drag is active. A scroll that starts on the text
        // enables free movement instead.
        if (this.isActive()) {
            return;
        }
        if (this.editor.hitTestText(e1.getX(), e1.getY())) {
            this.pendingMove = true;
        }
    }


    /**
     * Tests if the point is inside the padded selection quad.
     *
     * @return true if the point is inside of this shape, false otherwise
     */
    public boolean isInsideSelection(float x, float y) {
        return this.selection.getPaddedQuad().contains(x, y);
    }

    @Override
    public PointF getAnchor() {
        return null;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return editor.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public void onLongPress(MotionEvent e1) {
        this.selection.copyFrom(editor.getBoundsQuads());
        // Dragging starts only when the long press lands inside the padded quad. Otherwise the
        // copied quad is discarded.
        this.dragging = this.isInsideSelection(e1.getX(), e1.getY());
        if (!this.isActive()) {
            this.selection.reset();
        }

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // The start check runs once per gesture, and onTouchUp clears the flag.
        if (!gestureStarted) {
            gestureStarted = true;
            this.checkStartDrag(e1, e2, distanceX, distanceY);
        }
        boolean didSomething = false;

        // A long-press drag takes precedence over free movement.
        if (dragging) {
            dragSelection(e1, e2, distanceX, distanceY);
            didSomething = true;
        } else if (pendingMove) {
            applyFreeMove(e2.getX(), e2.getY());
            didSomething = true;
        }

        return didSomething;
    }

    @Override
    public boolean onTouchDown(MotionEvent e1) {
        return false;
    }

    @Override
    public boolean onTouchUp(MotionEvent e) {
        // Both flags reset on every touch up, so the next gesture starts fresh.
        gestureStarted = false;
        pendingMove = false;
        // if actually dragging, call endDrag to apply the final changes
        if (dragging) {
            if (endDragIfChanged()) {
                // Text is selected only after a drag that actually moved the quad.
                editor.selectAll();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isResizing() {
        return false;
    }

    @Override
    public boolean isActive() {
        return dragging;
    }

    @Override
    public QuadSelection getSelection() {
        return selection;
    }

    @Override
    public void setListener(GestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isBusy() {
        return false;
    }
}
