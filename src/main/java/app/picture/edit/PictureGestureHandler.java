/*
 * Routes touches on the render view to the picture editor ahead of the default GestureCallback
 * handling. A single-finger down on a handle starts a rotate or resize, a down inside the picture
 * bounds starts a move, and any other down, a pinch or a double tap clears the selection. Later
 * scroll events drive whichever mode the editor reports, using the handle index chosen at the
 * down, and the gesture end resets that index. Taps and long presses select the page location
 * under the finger.
 */
package app.picture.edit;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import app.analytics.EventLogger;
import app.insert.SelectionParams;
import app.layout.PageSlot;

import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import gesture.GestureCallback;
import android.view.ScaleGestureDetector;

public class PictureGestureHandler extends GestureCallback {
    private AnnotationTransformer editor;
    /**
     * Handle hit at the last down: -1 none, 0 to n-1 a corner handle from getHandles, n the rotate
     * handle.
     */
    private int activeIndex = -1;
    private PDFRenderView renderView;

    public PictureGestureHandler(PDFRenderView renderView) {
        this.renderView = renderView;
    }

    public void setEditor(AnnotationTransformer editor) {
        this.editor = editor;
    }

    @Override
    public boolean onGestureEndHook(MotionEvent e) {
        activeIndex = -1;
        boolean ret = false;
        if (editor == null) {
            return false;
        }
        ret = editor.isActive();
        // The compound assignment does not short-circuit, so finishGesture runs whether or not the
        // editor was active.
        ret |= editor.finishGesture();
        return ret;
    }

    @Override
    public boolean onScaleStart(ScaleGestureDetector detector) {
        if (editor == null) {
            return false;
        }
        editor.clearSelection();
        return super.onScaleStart(detector);
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        if (editor == null) {
            return false;
        }
        editor.clearSelection();
        return super.onDoubleTapEvent(e);
    }

    @Override
    public boolean onPreDown(MotionEvent e) {
        // Multi-touch downs go to the default handling and leave the selection alone.
        if (e.getPointerCount() > 1) {
            return super.onPreDown(e);
        }
        if (editor == null) {
            return false;
        }
        float x = e.getX();
        float y = e.getY();
        activeIndex = hitTestHandle(x, y);
        if (activeIndex >= 0) {
            // an index past the corner handles means the rotate handle was hit
            if (activeIndex >= editor.getHandles().length) {
                // Rotate, resize and move presses each log a different code.
                EventLogger.getInstance().logEditGraphAdjustLongPress(169);
                editor.beginRotate(true, x, y);
            } else {
                EventLogger.getInstance().logEditGraphAdjustLongPress(171);
                editor.beginResize(true, activeIndex);
            }
            return true;
        }
        RectF rect = editor.getBoundsRect();
        if (rect != null && rect.contains(x, y)) {
            EventLogger.getInstance().logEditGraphAdjustLongPress(170);
            editor.beginMove(true);
            return true;
        }
        // A down off the picture and its handles clears the selection before the default handling
        // runs.
        editor.clearSelection();
        return super.onPreDown(e);
    }

    @Override
    public boolean onPreScroll(MotionEvent downEvent, MotionEvent event,
                               float distanceX, float distanceY) {
        if (editor == null) {
            return false;
        }
        // A second finger during a scroll cancels the selection and hands the scroll to the
        // default handling.
        if (downEvent.getPointerCount() > 1
                || event.getPointerCount() > 1) {
            editor.clearSelection();
            return super.onPreScroll(downEvent, event, distanceX, distanceY);
        }
        if (editor.isRotating()) {
            // The angle is measured from the down point, not the previous event, so it is the
            // total rotation since the gesture began, truncated to int.
            double angle = computeRotationAngle(
                    downEvent.getX(), downEvent.getY(),
                    event.getX(), event.getY());
            editor.updateRotation((int) (angle), event.getX(), event.getY());
        } else if (editor.isMoving()) {
            editor.dragBy(distanceX, distanceY, event);
        } else if (editor.isResizing()) {
            // Resizing without a hit handle moves nothing.
            if (activeIndex >= 0) {
                editor.dragHandle(activeIndex,
                        distanceX, distanceY);
            }
        }
        // Without calling the default scroll handling, reports the scroll consumed only while the
        // editor is active.
        return editor.isActive();
    }

    /**
     * Uses the vectors from start point to centre and current point to centre; acos of their
     * normalised dot product, clamped to [-1, 1] against rounding, gives 0 to 180 degrees, and the
     * cross product sets the sign. Example: centre (0,0), start (10,0), current (0,10): dot 0
     * gives 90, cross -100 is negative, so +90.
     */
    private double computeRotationAngle(float startX, float startY,
                                        float currentX, float currentY) {
        RectF rect = editor.getBoundsRect();
        float cx = rect.centerX();
        float cy = rect.centerY();

        float v1x = cx - startX;
        float v1y = cy - startY;

        float v2x = cx - currentX;
        float v2y = cy - currentY;

        double dot = (v1x * v2x) + (v1y * v2y);
        double mag1 = Math.sqrt(v1x * v1x + v1y * v1y);
        double mag2 = Math.sqrt(v2x * v2x + v2y * v2y);

        double angle = Math.acos(Math.max(-1.0,
                Math.min(1.0, dot / (mag1 * mag2))));

        int cross = crossProduct(v1x, v1y,
                currentX - cx, currentY - cy);

        return cross < 0
                ? Math.toDegrees(angle)
                : -Math.toDegrees(angle);
    }

    /**
     * The z part of the 2D cross product truncated to int, so values between -1 and 1 become 0 and
     * take the negative branch above.
     */
    private int crossProduct(double x1, double y1, double x2, double y2) {
        return (int) (x1 * y2 - y1 * x2);
    }

    @Override
    public boolean onPreSingleTapConfirmed(MotionEvent e) {
        if (editor == null) {
            return false;
        }
        float x = e.getX();
        float y = e.getY();
        // pickItem returns null off a visible page, and that null is passed on as the selection.
        SelectionParams selection = pickItem(x, y);
        editor.setSelection(selection);
        return true;
    }

    @Override
    public boolean onPreFling(MotionEvent v1, MotionEvent v2,
                              float velX, float velY) {
        if (editor == null) {
            return false;
        }
        return editor.isActive();
    }

    @Override
    public boolean onPreLongPress(MotionEvent e) {
        // A long press selects exactly as a confirmed tap does.
        return onPreSingleTapConfirmed(e);
    }

    private int hitTestHandle(float tapX, float tapY) {
        if (editor == null) {
            return -1;
        }
        PointF[] points = editor.getHandles();
        if (points == null) {
            return -1;
        }
        // The touch area is a square reaching three handle radii from each handle point.
        float radius = editor.getHandleRadius() * 3;
        PointF rotateHandle = editor.getRotateHandlePoint();
        // The rotate handle is tested first, so it wins where it overlaps a corner, and it is
        // reported as points.length.
        if (rotateHandle != null && isPointInHandle(tapX, tapY, rotateHandle, radius)) {
            return points.length;
        }
        for (int i = 0; i < points.length; i++) {
            if (isPointInHandle(tapX, tapY, points[i], radius))
                return i;
        }
        return -1;
    }

    /**
     * Reused by every isPointInHandle call so hit tests allocate nothing.
     */
    private RectF tmpRect = new RectF();

    private boolean isPointInHandle(float tapX, float tapY,
                                    PointF handle,
                                    float radius) {
        tmpRect.set(handle.x, handle.y, handle.x, handle.y);
        // Negative inset grows the zero-size box at the handle into a square of side twice the
        // radius.
        tmpRect.inset(-radius, -radius);
        return tmpRect.contains(tapX, tapY);
    }

    private SelectionParams pickItem(float x, float y) {
        RectF bounds = new RectF();
        // Only when the point is on a visible page is a selection built, from the page slot under
        // it, the scroll offset for that point and the bounds filled by checkVisible.
        if (renderView.getReadMgrExpand().getPdfPageCache().checkVisible(x, y, bounds)) {
            PageSlot slot = renderView.getReadMgrExpand().getPdfPageCache().findPageAt(x, y);
            if (slot == null) {
                return null;
            }
            float[] props = renderView.getReadMgrExpand().getPdfPageCache().getScrollOffset(slot, x, y);
            return new SelectionParams(slot, props, bounds);
        }
        return null;
    }
}
