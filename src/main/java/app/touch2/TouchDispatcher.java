/*
 * Turns Android touch events into strokes on a GestureCallback. The started flag makes the first
 * dispatched point an onStart and each later point an onMove. Up or cancel ends the stroke with
 * onFinish, but only if a start was sent. Pressure is always passed as 0.
 */
package app.touch2;

import android.view.MotionEvent;

import ink.brush.InkListener;

/**
 * 手势分发器
 */
public class TouchDispatcher implements TouchListener {

    private final GestureCallback callback;
    private boolean started;

    public TouchDispatcher(GestureCallback callback) {
        this.callback = callback;
    }

    private void dispatchPoint(float x, float y) {
        if(!started) {
            started = true;
            callback.onStart(x, y, 0);
        } else {
            callback.onMove(x, y, 0);
        }
    }

    private void handleAction(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleDown(event);
            case MotionEvent.ACTION_MOVE:
                handleMove(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handleUp(event);
                break;
            default:
        }
    }

    private void handleDown(MotionEvent event) {
        // Resetting here makes each down point open a new stroke, even when no up arrived before
        // it.
        started = false;
        dispatchPoint(event.getX(), event.getY());
    }

    /**
     * Historical samples go first, oldest to newest, then the current ones, which keeps the points
     * in time order. Points from every pointer feed the same stroke.
     */
    private void handleMove(MotionEvent event) {
        int historySize = event.getHistorySize();
        int pointerCount = event.getPointerCount();

        for(int i = 0; i < historySize; i++) {
            for(int j = 0; j < pointerCount; j++) {
                dispatchPoint(event.getHistoricalX(j, i), event.getHistoricalY(j, i));
            }
        }

        for (int i = 0; i < pointerCount; i++) {
            dispatchPoint(event.getX(i), event.getY(i));
        }

        // When an InkListener instance exists, it also receives each event, first as a down and
        // then as a move.
        InkListener circleFactory = InkListener.getInstance();
        if(circleFactory != null) {
            circleFactory.onTouchDown(event);
            circleFactory.onTouchMove(event);
        }
    }

    private void handleUp(MotionEvent event) {
        if(started) {
            callback.onFinish();
        }
        started = false;
    }

    @Override
    public void onTouch(MotionEvent event) {
        if(null == callback) {
            return;
        }

        handleAction(event);
    }
}
