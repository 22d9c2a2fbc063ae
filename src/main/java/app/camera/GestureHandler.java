/*
 * Turns raw touch events into drag, fling and pinch-scale callbacks on a gesture listener. Each
 * event goes to a ScaleGestureDetector first, whose callback reports finite scale factors with
 * their focus point. The same event then goes through a single-pointer state machine that follows
 * one active pointer id. That machine withholds drags until movement passes the touch slop and, on
 * lift, reports a fling when the tracked velocity is high enough. A VelocityTracker lives from
 * ACTION_DOWN until ACTION_UP or ACTION_CANCEL.
 */
package app.camera;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import app.gesture2.GestureListener;
import app.gesture2.MotionUtils;

class GestureHandler {

    /**
     * Both thresholds come from ViewConfiguration and are already scaled to device pixels, so they
     * compare directly with event coordinates.
     */
    private final float minFlingVelocity;
    private final float touchSlop;

    private final ScaleGestureDetector scaleDetector;

    private VelocityTracker velocityTracker;

    /**
     * The id survives pointer reordering. The index is re-derived from it at the end of every
     * handled event.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    private int activePointerIndex = 0;
    private float lastX;
    private float lastY;

    private GestureListener listener;
    private boolean isDragging;

    GestureHandler(Context context, GestureListener listener) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();

        this.listener = listener;
        // A NaN or infinite factor is rejected by returning false. ScaleGestureDetector then keeps
        // accumulating the span rather than treating that step as consumed.
        ScaleGestureDetector.OnScaleGestureListener scaleGestureListener = new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = detector.getScaleFactor();
                if (Float.isNaN(scale) || Float.isInfinite(scale))
                    return false;
                GestureHandler.this.listener.onScale(scale, detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            }
        };
        scaleDetector = new ScaleGestureDetector(context, scaleGestureListener);
    }

    /**
     * If the stored index is not valid for this event, findPointerIndex returns -1 and getX
     * throws; the catch then falls back to the first pointer's coordinate.
     */
    private float getActiveX(MotionEvent ev) {
        try {
            return ev.getX(activePointerIndex);
        } catch (Exception e) {
            return ev.getX();
        }
    }

    private float getActiveY(MotionEvent ev) {
        try {
            return ev.getY(activePointerIndex);
        } catch (Exception e) {
            return ev.getY();
        }
    }

    private boolean handleTouch(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);

                // A fresh tracker is obtained for each gesture. It is released at UP or CANCEL.
                velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker) {
                    velocityTracker.addMovement(event);
                }

                lastX = getActiveX(event);
                lastY = getActiveY(event);
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                final float x = getActiveX(event);
                final float y = getActiveY(event);
                // Until dragging starts, lastX and lastY stay at the down point, so the distance
                // builds up across moves. With a slop of 8 px, moves of 5 px and then 5 px more
                // give distances of 5 and then 10. The drag starts on the second move, and onDrag
                // receives the whole (10, 0).
                final float dx = x - lastX, dy = y - lastY;
                //ACTION_MOVE是从 ACTION_DOWN 后开始的，所以不能丢弃 dx dy(即使小于touchSlop)
                if (!isDragging) {
                    isDragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                }

                if (isDragging) {
                    listener.onDrag(dx, dy);
                    lastX = x;
                    lastY = y;

                    if (null != velocityTracker) {
                        velocityTracker.addMovement(event);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                if (isDragging && null != velocityTracker) {
                    lastX = getActiveX(event);
                    lastY = getActiveY(event);

                    velocityTracker.addMovement(event);
                    // The units argument of 1000 makes the velocities pixels per second.
                    velocityTracker.computeCurrentVelocity(1000);
                    final float vX = velocityTracker.getXVelocity(), vY = velocityTracker.getYVelocity();

                    // A fling fires when either axis reaches the minimum speed. The position
                    // passed is the lift point, and both velocity components are negated before
                    // they are passed on.
                    if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                        listener.onFling(lastX, lastY, -vX, -vY);
                    }
                }

                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When the lifted pointer is the active one, the other of the first two pointers
                // takes over. Lifting index 0 hands over to index 1, and lifting any other index
                // hands over to index 0. The last position is reset to the new pointer so the next
                // move does not jump.
                int pointerIndex = MotionUtils.getPointerIndex(event.getAction());
                final int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newPointerIndex);
                    lastX = event.getX(newPointerIndex);
                    lastY = event.getY(newPointerIndex);
                }
                break;
        }

        // After UP or CANCEL the id is invalid, so pointer id 0 is looked up instead. If no such
        // pointer exists, the result is -1, which the getActiveX and getActiveY fallbacks absorb.
        activePointerIndex = event.findPointerIndex(activePointerId != MotionEvent.INVALID_POINTER_ID ? activePointerId : 0);
        return true;
    }

    public boolean isDragging() {
        return isDragging;
    }

    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    /**
     * Always reports the event as consumed. An IllegalArgumentException from the detector or from
     * pointer lookups is swallowed so that the gesture stream keeps flowing.
     */
    public boolean onTouchEvent(MotionEvent event) {
        try {
            scaleDetector.onTouchEvent(event);
            return handleTouch(event);
        } catch (IllegalArgumentException e) {
            return true;
        }
    }

}
