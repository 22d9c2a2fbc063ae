/*
 * Turns raw touch events into drag, fling and pinch-scale callbacks on a GestureListener.
 * onTouchEvent passes each event first to a ScaleGestureDetector, whose callback reports finite
 * scale factors with their focus point, and then to handleTouchEvent, which follows one active
 * pointer. A drag starts only once that pointer has moved at least the touch slop from the last
 * recorded position. From then on each move reports its delta and resets that position. A
 * VelocityTracker lives from ACTION_DOWN until UP or CANCEL, and on UP a drag whose faster axis
 * reaches the minimum fling speed is reported as a fling.
 */
package app.gesture2;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

class GestureHandler {

    /**
     * Both thresholds come from ViewConfiguration scaled for the screen density, so they are in
     * pixels, and the velocity is in pixels per second.
     */
    private final float minFlingVelocity;
    private final float touchSlop;
    private GestureListener listener;

    private VelocityTracker velocityTracker;
    private boolean isDragging;

    private float lastX;
    private float lastY;

    /**
     * Id of the pointer followed for drags; UP and CANCEL reset it to INVALID_POINTER_ID.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    /**
     * Index of the active pointer in the latest event. It is refreshed at the end of every
     * handleTouchEvent call and read by getPointerX/Y on the next event.
     */
    private int activePointerIndex = 0;

    private final ScaleGestureDetector scaleDetector;


    GestureHandler(Context context, GestureListener listener) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();

        this.listener = listener;
        ScaleGestureDetector.OnScaleGestureListener mScaleGestureListener = new ScaleGestureDetector.OnScaleGestureListener() {

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();

                // Non-finite factors are dropped, so the listener only ever receives real numbers.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor))
                    return false;

                GestureHandler.this.listener.onScale(scaleFactor,
                        detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Returning true lets the detector go on to deliver onScale for this gesture.
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            }
        };
        scaleDetector = new ScaleGestureDetector(context, mScaleGestureListener);
    }


    /**
     * If getX rejects the stored index, for example -1 when the pointer was not found, the first
     * pointer's coordinate is used instead.
     */
    private float getPointerX(MotionEvent event) {
        try {
            return event.getX(activePointerIndex);
        } catch (Exception e) {
            return event.getX();
        }
    }

    private float getPointerY(MotionEvent event) {
        try {
            return event.getY(activePointerIndex);
        } catch (Exception e) {
            return event.getY();
        }
    }


    private boolean handleTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                // A fresh tracker is made for each gesture; UP or CANCEL recycles it and sets the
                // field to null.
                velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker) {
                    velocityTracker.addMovement(event);
                }
                lastX = getPointerX(event);
                lastY = getPointerY(event);
                isDragging = false;
                break;

            case MotionEvent.ACTION_MOVE:
                final float x = getPointerX(event);
                final float y = getPointerY(event);

                final float dx = x - lastX, dy = y - lastY;

                // Example with a slop of 8: dx=6, dy=6 gives about 8.49, so dragging starts. With
                // dx=3, dy=4 the distance is 5, lastX/lastY are left unchanged, and later moves
                // keep measuring from the down point.
                if (!isDragging) {
                    // Use Pythagoras to see if drag length is larger than touchSlop
                    isDragging = Math.sqrt((dx * dx) + (dy * dy))
                            >= touchSlop;
                }

                if (isDragging) {
                    listener.onDrag(dx, dy);
                    lastX = x;
                    lastY = y;

                    // Movements are added to the tracker only while dragging, so the velocity
                    // reflects the drag itself.
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(event);
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                activePointerId = MotionEvent.INVALID_POINTER_ID;

                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;

            case MotionEvent.ACTION_UP:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                // A tap that never passed the slop ends without a fling.
                if (isDragging) {
                    if (null != velocityTracker) {
                        lastX = getPointerX(event);
                        lastY = getPointerY(event);

                        // Compute velocity in pixels per second
                        velocityTracker.addMovement(event);
                        // The 1000 gives units of pixels per second, matching minFlingVelocity.
                        velocityTracker.computeCurrentVelocity(1000);

                        final float vX = velocityTracker.getXVelocity(), vY = velocityTracker
                                .getYVelocity();

                        // If the velocity reaches minVelocity, perform a fling
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                            listener.onFling(lastX, lastY, -vX, -vY);
                        }
                    }
                }
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                final int pointerIndex = MotionUtils.getPointerIndex(event
                        .getAction());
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

        // When no pointer is active, pointer id 0 is looked up. findPointerIndex returns -1 if
        // that id is absent, and getPointerX/Y then fall back to the first pointer.
        activePointerIndex = event.findPointerIndex(activePointerId != MotionEvent.INVALID_POINTER_ID ? activePointerId : 0);
        return true;
    }


    public boolean isDragging() {
        return isDragging;
    }


    public boolean isScaleInProgress() {
        return scaleDetector.isInProgress();
    }


    public boolean onTouchEvent(MotionEvent event) {
        try {
            scaleDetector.onTouchEvent(event);
            return handleTouchEvent(event);
        } catch (IllegalArgumentException e) {
            return true;
        }
    }

}
