package gesture;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Sees the reader's gestures before the page scrolling does. A hook that returns true has
 * consumed the gesture, and the pages do not move for it.
 */
public abstract class GestureCallback {

    public boolean onPreDown(MotionEvent e) {
        return false;
    }

    public boolean onPreShowPress(MotionEvent e) {
        return false;
    }

    public boolean onPreSingleTapUp(MotionEvent e) {
        return false;
    }

    public boolean onPreSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    public boolean onPreLongPress(MotionEvent e) {
        return false;
    }

    public boolean onPreScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    public boolean onPreFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    public boolean onPreDoubleTap(MotionEvent e) {
        return false;
    }

    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    /** The finger left the screen or the gesture was cancelled. */
    public boolean onGestureEndHook(MotionEvent e) {
        return false;
    }

    public boolean onPreScale(ScaleGestureDetector detector) {
        return false;
    }

    public boolean onScaleStart(ScaleGestureDetector detector) {
        return false;
    }

    public boolean onScaleFinish(ScaleGestureDetector detector) {
        return false;
    }
}
