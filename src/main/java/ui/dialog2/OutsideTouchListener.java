package ui.dialog2;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Forwards touches that land outside the dialog's content area to the dialog as
 * outside events, so that the dialog can react to them.
 */
public class OutsideTouchListener implements View.OnTouchListener {

    private final int top, left;

    private final Dialog dialog;

    private final int touchSlop;

    /**
     * Rect r gives the offset of the content view within v. touchSlop is the window touch slop for
     * this context's display density.
     */
    public OutsideTouchListener(Dialog dialog, Rect r) {
        super();
        this.dialog = dialog;
        left = r.left;
        top = r.top;
        touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent keyEvent) {
        final View view = v.findViewById(android.R.id.content);
        // check to see if touch is within the content view, offset by the given rect
        final float x1 = left + view.getLeft();
        final float x2 = x1 + view.getWidth();
        final float y1 = top + view.getTop();
        final float y2 = y1 + view.getHeight();
        final RectF f = new RectF(x1, y1, x2, y2);
        // Touches inside the content area return false, so the view handles them normally and the
        // dialog never sees them.
        if (f.contains(keyEvent.getX(), keyEvent.getY())) {
            // only intercept events outside the content
            return false;
        }
        // The event is copied, so the action and location changes below never alter the event
        // passed to v.
        final MotionEvent motionEvent = MotionEvent.obtain(keyEvent);
        if (keyEvent.getAction() == MotionEvent.ACTION_UP) {
            motionEvent.setAction(MotionEvent.ACTION_OUTSIDE);
        }
        // On these versions this overwrites the ACTION_OUTSIDE set above, so every outside touch,
        // not just an up, reaches the dialog as a down.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // older versions: send a down event placed beyond the touch slop instead
            motionEvent.setAction(MotionEvent.ACTION_DOWN);
            // The point lies one pixel beyond the slop, so the dialog's out-of-bounds check, which
            // allows the slop, treats it as outside.
            motionEvent.setLocation(-touchSlop - 1, -touchSlop - 1);
        }
        v.performClick();
        return dialog.onTouchEvent(motionEvent);
    }

}
