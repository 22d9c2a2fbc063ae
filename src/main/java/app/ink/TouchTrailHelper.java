package app.ink;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws the path the finger has taken since it went down, and drops it when the finger lifts.
 */
public class TouchTrailHelper {

    private final View view;
    private final Path trail = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean active;

    public TouchTrailHelper(View view) {
        this.view = view;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(Color.argb(64, 0, 0, 0));
        paint.setStrokeWidth(view != null ? 2f * view.getResources().getDisplayMetrics().density : 2f);
    }

    public void handleEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                trail.reset();
                trail.moveTo(event.getX(), event.getY());
                active = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!active) {
                    return;
                }
                for (int i = 0; i < event.getHistorySize(); i++) {
                    trail.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                trail.lineTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                break;
            default:
                return;
        }
        if (view != null) {
            view.invalidate();
        }
    }

    public void draw(Canvas canvas) {
        if (active) {
            canvas.drawPath(trail, paint);
        }
    }

    public void release() {
        trail.reset();
        active = false;
    }
}
