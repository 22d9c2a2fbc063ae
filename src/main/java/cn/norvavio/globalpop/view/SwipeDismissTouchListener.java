/*
 * Drives swipe-to-dismiss on a banner from touch events. ACTION_DOWN records the start point and
 * opens a VelocityTracker only if the callbacks allow dismissal. MOVE locks the gesture to one
 * axis once it passes the touch slop and translates the banner. UP chooses either a dismissal type
 * or a spring-back animation, and CANCEL always springs back. A null tracker is the shared sign
 * that no gesture is being tracked, so reset() runs at the end of both UP and CANCEL.
 */
package cn.norvavio.globalpop.view;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Lets a banner follow the finger and reports a swipe past a third of its size, or a fling, as a
 * dismissal: 0 to the left, 1 to the right, 2 upwards, 3 downwards. A shorter swipe springs back.
 * The banner is moved; the view touched may be any of its children.
 */
public class SwipeDismissTouchListener implements View.OnTouchListener {

    /**
     * onDismiss receives the banner, a null token and a type from 0 to 3; outside is called on
     * ACTION_OUTSIDE.
     */
    public interface DismissCallbacks {
        boolean canDismiss();

        void onDismiss(View view, Object token, int dismissType);

        void outside();
    }

    private static final long SPRING_BACK_MS = 200;

    private final View banner;
    private final boolean isTop;
    private final DismissCallbacks callbacks;
    private final int slop;
    private final int minFlingVelocity;
    private float downX;
    private float downY;
    private boolean swipingX;
    private boolean swipingY;
    private VelocityTracker velocityTracker;

    public SwipeDismissTouchListener(View banner, boolean isTop, DismissCallbacks callbacks) {
        this.banner = banner;
        this.isTop = isTop;
        this.callbacks = callbacks;
        ViewConfiguration vc = ViewConfiguration.get(banner.getContext());
        slop = vc.getScaledTouchSlop();
        // Sixteen times the system minimum, so only a fast fling dismisses without covering
        // distance; for example, a minimum of 50 px/s gives 800 px/s.
        minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Shifts the event by the banner's current translation; this shifted event is the one fed
        // to the velocity tracker.
        event.offsetLocation(banner.getTranslationX(), banner.getTranslationY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                swipingX = swipingY = false;
                if (callbacks.canDismiss()) {
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(event);
                }
                // Returning false lets the touched view handle DOWN on its own.
                return false;
            case MotionEvent.ACTION_MOVE: {
                // No tracker means dismissal was refused on DOWN, so moves are ignored.
                if (velocityTracker == null) return false;
                velocityTracker.addMovement(event);
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                if (!swipingX && !swipingY) {
                    // The axis is chosen once per gesture. Horizontal must beat both the slop and
                    // the vertical travel; for example, dx 20 and dy 12 with slop 8 picks X.
                    if (Math.abs(dx) > slop && Math.abs(dx) > Math.abs(dy)) swipingX = true;
                    else if (Math.abs(dy) > slop) swipingY = true;
                }
                if (swipingX) banner.setTranslationX(dx);
                // A top banner only goes up, a bottom one only down.
                if (swipingY) banner.setTranslationY(isTop ? Math.min(dy, 0) : Math.max(dy, 0));
                // A move is consumed only once an axis is locked.
                return swipingX || swipingY;
            }
            case MotionEvent.ACTION_UP: {
                if (velocityTracker == null) return false;
                velocityTracker.addMovement(event);
                velocityTracker.computeCurrentVelocity(1000);
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                int type = -1;
                // A horizontal dismissal needs more than a third of the width or a fast X fling;
                // for example, a width of 300 needs |dx| over 100.
                if (swipingX && (Math.abs(dx) > banner.getWidth() / 3f
                        || Math.abs(velocityTracker.getXVelocity()) > minFlingVelocity)) {
                    type = dx < 0 ? 0 : 1;
                } else if (swipingY && (isTop ? dy < 0 : dy > 0) && (Math.abs(dy) > banner.getHeight() / 3f
                        || Math.abs(velocityTracker.getYVelocity()) > minFlingVelocity)) {
                    // A vertical dismissal counts only toward the banner's own edge, so a top
                    // banner can only give 2 and a bottom banner only 3.
                    type = dy < 0 ? 2 : 3;
                }
                // Captured before reset() clears the flags.
                boolean swiped = swipingX || swipingY;
                reset();
                if (type >= 0) {
                    callbacks.onDismiss(banner, null, type);
                } else {
                    // Animates any partial offset back to zero.
                    banner.animate().translationX(0).translationY(0).setDuration(SPRING_BACK_MS);
                }
                // UP is consumed only after a swipe, so a tap still reaches the view.
                return swiped;
            }
            case MotionEvent.ACTION_OUTSIDE:
                callbacks.outside();
                return false;
            case MotionEvent.ACTION_CANCEL:
                reset();
                banner.animate().translationX(0).translationY(0).setDuration(SPRING_BACK_MS);
                return false;
            default:
                return false;
        }
    }

    /**
     * Recycles the tracker if one is open and clears both axis flags.
     */
    private void reset() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        swipingX = swipingY = false;
    }
}
