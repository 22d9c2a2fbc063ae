/*
 * A LinearLayout that follows the finger across the screen, clamped to the device bounds, and on
 * release slides to the left or right screen edge. Touch state set on ACTION_DOWN, the last raw
 * position and the drag flag, is read by the following moves and the release. setListenerForChild
 * routes children's touches into the same handler so a drag can start on any child. When dragging
 * is off, touches get the plain LinearLayout handling.
 */
package cn.norvavio.globalpop.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import cn.norvavio.moffice.ktangram.common.Utils;

public class DragView extends LinearLayout {

    private boolean canMove = true;
    /**
     * Bounds are the device screen size read once when the view is built, not the parent's size.
     */
    private int parentWidth = Utils.getDeviceWidth(getContext());
    private int parentHeight = Utils.getDeviceHeight(getContext());
    private boolean isDrag;
    private int lastX;
    private int lastY;
    private int dragDistanceUp;
    private int dragDistanceDown;
    private int dragDistanceLeft;
    private int dragDistanceRight;
    private float downX;
    private float downY;
    private long downTime;

    /**
     * True when no move happened in this gesture and the view sits exactly on the left or right
     * edge.
     */
    private boolean isNotDrag() {
        return !isDrag && (getX() == 0 || getX() == parentWidth - this.getWidth());
    }

    public void setDragDistance(int up, int down, int left, int right) {
        this.dragDistanceUp = up;
        this.dragDistanceDown = down;
        this.dragDistanceLeft = left;
        this.dragDistanceRight = right;
    }

    public void setDraggable(boolean canMove) {
        this.canMove = canMove;
    }

    public void setListenerForChild() {
        for (View child : Utils.getAllChildren(this)) {
            // Each child gets a listener that feeds its events to this view's onTouchEvent, so the
            // child's own touch handling is skipped whenever that returns true.
            child.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return onTouchEvent(event);
                }
            });
        }
    }

    public DragView(Context context) {
        super(context);
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DragView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canMove) {
            return super.onTouchEvent(event);
        }
        int mRawX = (int) event.getRawX();
        int mRawY = (int) event.getRawY();
        // Masking drops the pointer index bits, so secondary-pointer actions match none of the
        // cases below.
        int fingerNum = event.getAction() & MotionEvent.ACTION_MASK;
        switch (fingerNum) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                isDrag = false;
                // Stops the parent from intercepting the rest of the gesture, for example to
                // scroll.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = mRawX;
                lastY = mRawY;
                break;

            case MotionEvent.ACTION_MOVE:
                // Without a known screen size no movement is applied.
                if (parentHeight <= 0 || parentWidth == 0) {
                    isDrag = false;
                    break;
                }
                isDrag = true;
                // Deltas use raw screen coordinates since the last event, so the view's own
                // movement does not skew them.
                int dx = mRawX - lastX;
                int dy = mRawY - lastY;
                int distance = (int) Math.sqrt(dx * dx + dy * dy);
                if (distance == 0) {
                    isDrag = false;
                    break;
                }
                float x = getX() + dx;
                float y = getY() + dy;
                // Position is clamped so the view stays on screen; e.g. a screen width of 1080 and
                // a view width of 200 keep x between 0 and 880.
                if (x < 0) {
                    x = 0F;
                } else if (x > parentWidth - getWidth()) {
                    x = parentWidth - getWidth();
                }
                if (y < 0) {
                    y = 0F;
                } else if (y + getHeight() > parentHeight) {
                    y = parentHeight - getHeight();
                }
                this.setX(x);
                this.setY(y);
                lastX = mRawX;
                lastY = mRawY;
                break;

            case MotionEvent.ACTION_UP:
                if (isNotDrag()) {
                }else {
                    setPressed(false);
                    // snap to the nearer screen edge
                    if (mRawX >= parentWidth / 2) {
                        // A release in the right half (rawX at least 540 on a 1080-wide screen)
                        // moves x by the remaining gap to screen width minus view width. Otherwise
                        // x animates to 0. Both animations run 500 ms with deceleration.
                        animate().setInterpolator(new DecelerateInterpolator()).setDuration(500)
                                .xBy(parentWidth - getWidth() - getX()).start();
                    }else {
                        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "x", this.getX(), 0);
                        animator.setInterpolator(new DecelerateInterpolator());
                        animator.setDuration(500);
                        animator.start();
                    }
                }
                break;
        }
        // While dragging, or when away from an edge, the event is consumed here without default
        // handling; otherwise LinearLayout handles it, which keeps its default click handling.
        return !isNotDrag() || super.onTouchEvent(event);

    }
}
