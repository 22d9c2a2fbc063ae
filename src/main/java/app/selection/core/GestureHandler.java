/*
 * Contract for a handler that turns raw touch and gesture events into moves of a quad selection.
 * The boolean callbacks report whether the event was consumed. isBusy, isActive and isResizing
 * expose the drag phase. GestureListener receives the taps, moves, releases and bounds changes
 * that result.
 */
package app.selection.core;

import android.graphics.PointF;
import android.view.MotionEvent;

public interface GestureHandler {
    PointF getAnchor();

    QuadSelection getSelection();

    void setListener(GestureListener l);

    boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy);

    void onLongPress(MotionEvent e);

    boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy);

    boolean onTouchDown(MotionEvent e);

    boolean onTouchUp(MotionEvent event);

    boolean isBusy();

    boolean isActive();

    boolean isResizing();

    interface GestureListener {
        void onQuadTap(Quad quad, int pageIndex, MotionEvent event);

        void onQuadMove(Quad quad, MotionEvent event);

        void onQuadReleased(Quad quad);

        void onPointMove(float x, float y);

        void onRectMove(float left, float top, float right, float bottom);

        void onBoundsChanged(float left, float top, float right, float bottom);

        void onQuadChanged(Quad quad);
    }

}
