/*
 * The owner passes each touch event to handleEvent and calls draw when its view draws. Release
 * clears the trail and drops the view.
 */
package app.ink;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import cn.norvavio.pdf.share.DisplayConfig;

/**
 * Draws the trail of the finger while the eraser is down, from the touch down to the lift.
 */
public class TouchTrailHelper {

    private View view;
    private final Path trail = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TouchTrailHelper(View view) {
        this.view = view;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // The trail is 4 dp wide, converted to pixels.
        paint.setStrokeWidth(DisplayConfig.getPixelsPerDp() * 4.0f);
        // The trail is a translucent grey.
        paint.setColor(Color.argb(96, 128, 128, 128));
    }

    public void handleEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch drops any earlier trail.
                trail.reset();
                trail.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                trail.lineTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling clears the trail, so nothing stays on screen.
                trail.reset();
                break;
            default:
                // Other actions, such as extra pointers, return without a redraw.
                return;
        }
        // The view is null after release.
        if (view != null) {
            view.invalidate();
        }
    }

    public void draw(Canvas canvas) {
        if (!trail.isEmpty()) {
            canvas.drawPath(trail, paint);
        }
    }

    public void release() {
        trail.reset();
        view = null;
    }
}
