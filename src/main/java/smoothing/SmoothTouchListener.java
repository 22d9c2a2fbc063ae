package smoothing;

import android.view.MotionEvent;

import app.touch2.GestureCallback;
import app.touch2.TouchListener;

/**
 * Pen input of the signature pad. Like TouchDispatcher it turns a gesture into onStart, onMove and
 * onFinish, but points closer than the minimum distance to the last one are dropped and, with
 * smoothing on, each point is the midpoint of the new sample and the last point sent.
 */
public class SmoothTouchListener implements TouchListener {
    private final GestureCallback callback;
    private final float minDistance;
    private boolean smoothing;
    private boolean started;
    private float lastX, lastY;

    public SmoothTouchListener(GestureCallback callback, float minDistance) {
        this.callback = callback;
        this.minDistance = minDistance;
    }

    public void setSmoothing(boolean smoothing) {
        this.smoothing = smoothing;
    }

    @Override
    public void onTouch(MotionEvent event) {
        if (callback == null) {
            return;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                started = true;
                lastX = event.getX();
                lastY = event.getY();
                callback.onStart(lastX, lastY, event.getPressure());
                break;
            case MotionEvent.ACTION_MOVE:
                if (!started) {
                    break;
                }
                for (int i = 0; i < event.getHistorySize(); i++) {
                    addPoint(event.getHistoricalX(i), event.getHistoricalY(i), event.getHistoricalPressure(i));
                }
                addPoint(event.getX(), event.getY(), event.getPressure());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (started) {
                    addPoint(event.getX(), event.getY(), event.getPressure());
                    callback.onFinish();
                }
                started = false;
                break;
            default:
                break;
        }
    }

    private void addPoint(float x, float y, float pressure) {
        if (Math.hypot(x - lastX, y - lastY) < minDistance) {
            return;
        }
        if (smoothing) {
            x = (lastX + x) / 2;
            y = (lastY + y) / 2;
        }
        lastX = x;
        lastY = y;
        callback.onMove(x, y, pressure);
    }
}
