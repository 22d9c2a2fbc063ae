/*
 * A ScanViewPager that adds an edge bounce. On the first page dragged right, or the last page
 * dragged left, it scrolls the content itself at half the finger's movement and keeps the event
 * from the pager's own paging. The direction is fixed once per gesture, on the first move. Up or
 * cancel clears the flags, and marks the pager as dragged if a bounce ran. setScrollable(false)
 * turns off all touch handling, and exceptions from the superclass touch methods are caught and
 * answered with false.
 */
package cn.norvavio.pdf.picture.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.norvavio.pdf.share.DisplayConfig;

public class ZoomViewPager extends ScanViewPager {

    /**
     * X position of the active pointer at the previous event, used to compute each move's dx.
     */
    private float lastX = 0;
    private int screenWidth;
    /**
     * Largest absolute scrollX up to which a move away from the page still scrolls.
     */
    private int springThreshold;
    private int activePointerId;

    private boolean scrollable = true;
    private boolean enableSpringBack = true;
    private boolean springStart = false;
    private boolean directionChecked = false;

    public ZoomViewPager(Context context) {
        super(context);
        initScreenWidth(context);
    }

    public ZoomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScreenWidth(context);
    }

    /**
     * Falls back to the first pointer's x when the tracked pointer id is not in this event,
     * because then the lookup throws.
     */
    private float getActiveX(MotionEvent event) {
        try {
            int pointerIndex = event.findPointerIndex(activePointerId);
            return event.getX(pointerIndex);
        } catch (Exception e) {
            return event.getX();
        }
    }

    /**
     * Called on ACTION_DOWN from both intercept and touch, so the start is recorded even when a
     * child takes the down event.
     */
    private void onPointerDown(MotionEvent event) {
        activePointerId = event.getPointerId(0);
        lastX = event.getX(event.findPointerIndex(activePointerId));

        // the bounce threshold
        springThreshold = screenWidth / 2 + Math.abs(getScrollX());
    }

    /**
     * Clears the flags on every up or cancel so the next gesture decides its direction again.
     */
    private void releaseSpring() {
        if (directionChecked && springStart) {
            setIsBeingDragged(true);
        }

        /* release flags */
        directionChecked = false;
        springStart = false;
    }

    private void initScreenWidth(Context context) {
        screenWidth = DisplayConfig.getScreenWidth();
    }

    public boolean handleSpringTouch(MotionEvent ev) {
        if (!enableSpringBack) {
            return false;
        }

        if (getAdapter() == null) {
            return false;
        }

        final int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                onPointerDown(ev);
                return false;
            }

            case MotionEvent.ACTION_MOVE: {
                final float x = getActiveX(ev);
                // A positive dx means the finger moved right.
                final float dx = x - lastX;
                lastX = x;

                // The first page, slide to release Bounce
                if (getCurrentItem() == 0 && getAdapter().getCount() > 1) {
                    // Only the first move of a gesture decides whether this is a bounce.
                    if (!directionChecked) {
                        directionChecked = true;
                        if (dx > 0) {
                            springStart = true;
                        }
                    }

                    if (springStart) {
                        // Action to force the page back to the edge of the rebound
                        if (Math.abs(getScrollX()) <= springThreshold || dx < 0) {
                            // Half-speed resistance: a 40 px finger move right scrolls the content
                            // by -20.
                            scrollBy((int) (-dx * 0.5f), 0);
                            invalidate();
                        }

                        // The event is consumed so the pager does not also page.
                        return true;
                    }
                }

                // Tail slide on the release Bounce
                else if (getCurrentItem() == getAdapter().getCount() - 1 && getAdapter().getCount() > 1) {
                    if (!directionChecked) {
                        directionChecked = true;
                        if (dx < 0) {
                            springStart = true;
                        }
                    }

                    if (springStart) {
                        if (Math.abs(getScrollX()) <= springThreshold || dx > 0) {
                            scrollBy((int) (-dx * 0.5f), 0);
                            invalidate();
                        }
                        return true;
                    }
                }

                // A move away from the bouncing edge, or any move on a middle page, goes to the
                // normal pager.
                return false;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                releaseSpring();
                return false;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                final int pointerIndex = ev.getActionIndex();
                final int pointerId = ev.getPointerId(pointerIndex);

                if (activePointerId == pointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(newPointerIndex);
                    lastX = ev.getX(newPointerIndex);
                }

                return false;
            }

            default:
                return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollable) {
            return false;
        }

        // The unmasked action is compared, which still matches a plain ACTION_DOWN.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                onPointerDown(ev);
                break;
            }
        }

        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollable) {
            return false;
        }

        // The bounce is tried first; when it consumes the event, the superclass never sees it.
        boolean result = handleSpringTouch(ev);
        if (result) {
            return true;
        }

        try {
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    public void setEnableSpringBack(boolean enableSpringBack) {
        this.enableSpringBack = enableSpringBack;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

}
