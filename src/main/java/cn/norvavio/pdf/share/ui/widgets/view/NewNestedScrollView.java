/*
 * Reports scroll changes to a single listener and derives a state from whether a finger is down: a
 * change while touching counts as a touch scroll, and any other change as a fling. Idle and the
 * stop callback come from a delayed check that is pushed back 100 ms on every change and every
 * lift.
 */
package cn.norvavio.pdf.share.ui.widgets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * A NestedScrollView that reports its scrolling: every change, the state (dragged, flinging,
 * idle), when it comes to rest, and once, the first time the content has been scrolled down by
 * the bottom interval.
 */
public class NewNestedScrollView extends NestedScrollView {

    public enum ScrollState {
        IDLE, TOUCH_SCROLL, FLING
    }

    public interface OnScrollListener {
        void onScrollChanged(int x, int y, int oldX, int oldY);

        void onFirstScroll();

        void onScrollStopped();

        void onScrollStateChanged(ScrollState state);
    }

    private static final long STOP_CHECK_MS = 100;

    private OnScrollListener listener;
    private int bottomInterval;
    private boolean firstScrollSent;
    private boolean touching;
    private ScrollState state = ScrollState.IDLE;
    private final Runnable stopCheck = new Runnable() {
        @Override
        public void run() {
            // This does nothing while a finger is down; the next lift schedules the check again.
            if (!touching) {
                setState(ScrollState.IDLE);
                if (listener != null) listener.onScrollStopped();
            }
        }
    };

    public NewNestedScrollView(Context context) {
        super(context);
    }

    public NewNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    public void setBottomInterval(int interval) {
        bottomInterval = interval;
    }

    /** Stops reporting, e.g. when the screen goes away. */
    public void release() {
        // Removing the pending check stops a stop callback from arriving after release.
        removeCallbacks(stopCheck);
        listener = null;
    }

    private void setState(ScrollState newState) {
        // Only real transitions are reported, so a run of scroll events in one state gives a
        // single callback.
        if (state != newState) {
            state = newState;
            if (listener != null) listener.onScrollStateChanged(newState);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            touching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            removeCallbacks(stopCheck);
            // Scheduling the check on lift lets a tap, or a drag that ends without further
            // scrolling, still settle to idle.
            postDelayed(stopCheck, STOP_CHECK_MS);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        // With no listener, nothing is tracked, not even the state.
        if (listener == null) return;
        setState(touching ? ScrollState.TOUCH_SCROLL : ScrollState.FLING);
        listener.onScrollChanged(x, y, oldX, oldY);
        // This fires once per view, on the first downward change that reaches the interval; e.g.
        // with an interval of 200, a scroll from 150 to 210 fires it.
        if (!firstScrollSent && y >= bottomInterval && y > oldY) {
            firstScrollSent = true;
            listener.onFirstScroll();
        }
        removeCallbacks(stopCheck);
        postDelayed(stopCheck, STOP_CHECK_MS);
    }
}
