package app.gesture2;

/**
 * Receives the drag, fling and pinch-scale gestures that a GestureHandler recognises.
 */
public interface GestureListener {

    void onDrag(float dx, float dy);

    /** x and y where the finger left; vx and vy the fling velocity in pixels a second. */
    void onFling(float x, float y, float vx, float vy);

    /** scale is this step's factor; focusX and focusY the pinch centre. */
    void onScale(float scale, float focusX, float focusY);
}
