/*
 * Pull-to-refresh container with a fixed-height animated header and an optional content child,
 * which reports each step to a PtrListener. Every finger move that passes the checks in
 * dispatchTouchEvent goes to movePull. movePull clamps the position in the shared PtrIndicator,
 * offsets both children and moves status from INIT through PREPARE and LOADING, then via COMPLETE
 * back to INIT, calling the listener along the way. On release, onPullRelease holds the header at
 * the keep offset or scrolls it back, and AutoScroller animates these scrolls by feeding per-frame
 * deltas into movePull. onMeasure and onLayout place the children from the indicator's position.
 */
package cn.norvavio.kspaybase.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class PtrLayout extends ViewGroup {
    /**
     * Pull states: INIT to PREPARE on leaving the top, PREPARE to LOADING past the refresh offset,
     * then via COMPLETE back to INIT at zero.
     */
    protected static final byte PTR_STATUS_INIT     = 1;
    protected static final byte PTR_STATUS_PREPARE  = 2;
    protected static final byte PTR_STATUS_LOADING  = 3;
    protected static final byte PTR_STATUS_COMPLETE = 4;

    private PtrListener listener;
    protected HeaderAnimView headerView;
    protected View contentView;
    protected byte status = PTR_STATUS_INIT;
    /**
     * Wall-clock time in milliseconds at which the pull entered LOADING.
     */
    protected long refreshStartTime = 0;

    protected PtrIndicator indicator;
    protected int headerHeight;
    protected boolean keepHeaderWhenRefresh = true;
    protected boolean supportPullToRefresh = true;

    public AutoScroller autoScroller;

    /**
     * Latest move event, used as the template for the synthetic cancel and down events.
     */
    protected MotionEvent lastEvent;
    protected boolean pullStarted = false;

    public PtrLayout(Context context) {
        this(context, null);
    }

    public PtrLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new PtrLayoutParams(getContext(), attrs);
    }

    /**
     * In LOADING, onPullComplete either posts a 200 ms scroll to zero or reports
     * onRefreshComplete. With keepHeaderWhenRefresh, a pull past the keep offset is then scrolled
     * there over 200 ms; without it the header goes to zero over 1000 ms. Any other state also
     * scrolls to zero over 1000 ms.
     */
    private void onPullRelease(boolean dispatchTouch){
        if (status == PTR_STATUS_LOADING) {
            onPullComplete(this,indicator);
            if (keepHeaderWhenRefresh) {
                // keep header when refresh
                if (indicator.isOverKeepHeaderOffset() && !dispatchTouch) {
                    int targetY = indicator.getKeepHeaderOffset();
                    autoScroller.smoothScrollTo(targetY, 200);
                }
            } else {
                autoScroller.smoothScrollTo(0, 1000);
            }
        } else {
            autoScroller.smoothScrollTo( 0, 1000);
        }
    }

    private void sendDownEvent() {
        if (lastEvent == null) {
            return;
        }
        MotionEvent last = lastEvent;
        MotionEvent e = MotionEvent.obtain(last.getDownTime(), last.getEventTime(), MotionEvent.ACTION_DOWN, last.getX(), last.getY(), last.getMetaState());
        super.dispatchTouchEvent(e);
    }

    /**
     * Same clamp, change and state logic as in the header layout. Example: if the last position is
     * 20 and the delta is -50, the target clamps to 0 and both children move up by 20; a zero
     * change returns early.
     */
    protected void movePull(float deltaY, boolean fingerMove) {
        int to = indicator.getCurrentPosY() + (int) deltaY;
        // over top
        if (to < 0) {
            to = 0;
        }
        indicator.setCurrentPos(to);
        int change = to - indicator.getLastPosY();

        if (change == 0) {
            return;
        }

        // The first finger move off the start cancels the children's handling of the touch, once
        // per gesture.
        if (fingerMove && !pullStarted && indicator.hasLeftStartPosition()) {
            pullStarted = true;
            sendCancelEvent();
        }
        if (indicator.hasJustLeftStartPosition() && status == PTR_STATUS_INIT) {
            status = PTR_STATUS_PREPARE;
            this.onRefreshStart(this);
        }

        if (indicator.isOverRefreshOffset() && status == PTR_STATUS_PREPARE) {
            status = PTR_STATUS_LOADING;
            refreshStartTime = System.currentTimeMillis();
            this.onReachThreshold(this);
        }

        // No flags are cleared here; dispatchTouchEvent re-checks every move.
        if (indicator.isInStartPosition() && fingerMove) {
            sendDownEvent();
        }


        headerView.offsetTopAndBottom(change);
        if (contentView!=null){
            contentView.offsetTopAndBottom(change);
        }
        invalidate();
        notifyPositionChanged(this,fingerMove,status,indicator);

        // back at the start position: finish the pull cycle
        if (indicator.isInStartPosition() && status != PTR_STATUS_INIT) {
            // COMPLETE lasts only through onScrollFinished; status then returns to INIT with the
            // indicator reset.
            status = PTR_STATUS_COMPLETE;
            this.onScrollFinished(this);
            indicator.reset();
            status = PTR_STATUS_INIT;
        }
    }

    /**
     * Tells the listener the cycle ended, then resets the header.
     */
    protected void onScrollFinished(PtrLayout ptrLayout) {
        final PtrListener listener = this.listener;
        if (listener != null) {
            listener.onReset(ptrLayout);
        }
        headerView.reset();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p != null && p instanceof PtrLayoutParams;
    }

    protected void onReachThreshold(PtrLayout ptrLayout) {
        final PtrListener listener = this.listener;
        if (listener != null) {
            listener.onReachThreshold(ptrLayout);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!isEnabled() || !isPullEnabled()) {
            return super.dispatchTouchEvent(event);
        }
        switch (event.getAction()) {
            // The up reaches the children only if the header is back at its start or never left
            // it; otherwise they get a synthetic cancel.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                indicator.onRelease();
                if (indicator.getCurrentPosY() > 0) {
                    onPullRelease(false);
                    if (indicator.hasLeftStartPosition()) {
                        sendCancelEvent();
                        return true;
                    }
                }
                return super.dispatchTouchEvent(event);
            // Returning true claims the gesture even when no child handled the down, so this
            // layout keeps receiving moves over empty areas.
            case MotionEvent.ACTION_DOWN:
                indicator.onPressDown(event.getX(), event.getY());
                autoScroller.stop();
                pullStarted = false;
                super.dispatchTouchEvent(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                lastEvent = event;
                indicator.onMove(event.getX(), event.getY());
                float offsetX = indicator.getOffsetX();
                float offsetY = indicator.getOffsetY();
                int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // A move counts as a pull only once vertical travel from the press exceeds nine
                // times the slop, e.g. 72 px with slop 8. With no intercept flag these checks run
                // on every move, so a failing move goes to the children even mid-pull.
                boolean verticalMove = Math.abs(event.getY()- indicator.getPressedY()) > touchSlop*9;
                boolean verticalStronger = Math.abs(offsetX) > touchSlop && Math.abs(offsetX) > Math.abs(offsetY);
                boolean listScroll = canChildScrollUp(contentView);
                int curPullY = indicator.getCurrentPosY();
                boolean pullDownOrUp = offsetY > 0 || (offsetY < 0 && curPullY > 0);

                if (verticalMove && !listScroll && !verticalStronger && pullDownOrUp) {
                    movePull(offsetY,true);
                    return true;
                }
                return super.dispatchTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Lets the header finish. A pull that never passed the refresh offset scrolls back; otherwise
     * the listener gets onRefreshComplete.
     */
    protected void onPullComplete(PtrLayout mPtrFrameLayout, PtrIndicator indicator) {
        headerView.onFinish();
        if (!indicator.isOverRefreshOffset()) {
            scrollBackToTop();
        } else {
            PtrListener listener = this.listener;
            if (listener != null) {
                listener.onRefreshComplete(mPtrFrameLayout,indicator);
            }
        }
    }

    /**
     * Runs after every applied move, first to the listener, then to the header.
     */
    protected void notifyPositionChanged(PtrLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        final PtrListener listener = this.listener;
        if (listener != null) {
            listener.onPositionChanged(frame, isUnderTouch, status, ptrIndicator);
        }
        headerView.onPositionChange(ptrIndicator);
    }

    protected void onRefreshStart(PtrLayout frame) {
        final PtrListener listener = this.listener;
        if (listener != null) {
            listener.onRefreshStart(frame);
        }
        headerView.reset();
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new PtrLayoutParams(-1, -1);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new PtrLayoutParams(p);
    }

    /**
     * With no content, nothing counts as scrolled, so pulls are allowed.
     */
    protected boolean canChildScrollUp(View v) {
        if (v==null) {
            return  false;
        }
        return v.canScrollVertically(-1);
    }

    protected void initViews() {
        headerView = new HeaderAnimView(getContext());
        // Header is 40 px tall, not scaled by density, and matches the parent width.
        headerView.setLayoutParams(new PtrLayoutParams(-1, 40));
        addView(headerView);
        headerView.bringToFront();
        indicator = new PtrIndicator();
        autoScroller = new AutoScroller();
    }

    /**
     * True only between pull cycles.
     */
    public boolean isIdle() {
        return status == PTR_STATUS_INIT;
    }

    /**
     * Posts a 200 ms scroll to zero so it starts after the current message.
     */
    public void scrollBackToTop() {
        System.currentTimeMillis();
        post(new Runnable() {
            @Override
            public void run() {
                autoScroller.smoothScrollTo(0,200);
            }
        });
    }

    protected void sendCancelEvent() {
        if (lastEvent == null) {
            return;
        }
        MotionEvent last = lastEvent;
        MotionEvent e = MotionEvent.obtain(last.getDownTime(), last.getEventTime() + ViewConfiguration.getLongPressTimeout(), MotionEvent.ACTION_CANCEL, last.getX(), last.getY(), last.getMetaState());
        super.dispatchTouchEvent(e);
    }

    public void setKeepHeaderWhenRefresh(boolean keepHeaderWhenRefresh) {
        this.keepHeaderWhenRefresh = keepHeaderWhenRefresh;
    }

    /**
     * Both the enabled state and the pull switch must be on.
     */
    public boolean isPullEnabled() {
        return isEnabled() && supportPullToRefresh;
    }

    public void setSupportPullToRefresh(boolean enable) {
        this.supportPullToRefresh = enable;
    }

    public void setPtrAnimChangeListener(PtrListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (autoScroller != null) {
            autoScroller.reset();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childLeft;
        int childTop;
        int childRight;
        int childBottom;
        // The header's bottom edge sits at the pull position and the content's top follows it.
        // Example: header 40, no padding, position 10; the header spans -30 to 10 and the content
        // starts at 10.
        int wishBottom = indicator.getCurrentPosY();
        childLeft = getPaddingLeft();
        childTop = getPaddingTop();
        final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) headerView.getLayoutParams();
        childLeft += lp.leftMargin;
        childTop = -(headerHeight - childTop - lp.topMargin - wishBottom);
        childRight = childLeft + headerView.getMeasuredWidth();
        childBottom = childTop + headerView.getMeasuredHeight();
        headerView.layout(childLeft, childTop, childRight, childBottom);

        if (contentView!=null){
            final ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
            childLeft = getPaddingLeft();
            childTop = getPaddingTop();
            childLeft += lp2.leftMargin;
            childTop += lp2.topMargin + wishBottom;
            childRight = childLeft + contentView.getMeasuredWidth();
            childBottom = childTop + contentView.getMeasuredHeight();
            contentView.layout(childLeft, childTop, childRight, childBottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without a header only the base measurement is kept.
        if (null == headerView){
            return;
        }
        // addView is not overridden here, so the second child becomes the content at the first
        // measure.
        if (contentView == null && getChildCount() > 1) {
            contentView = getChildAt(1);
        }
        measureChildWithMargins(headerView, widthMeasureSpec, 0, heightMeasureSpec, 0);
        final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) headerView.getLayoutParams();
        int k = headerView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        headerHeight = k;
        indicator.setHeaderHeight(k);

        if (contentView!=null){
            final ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
            int horizontalPadding = getPaddingLeft() + getPaddingRight() + lp2.leftMargin + lp2.rightMargin;
            int verticalPadding = getPaddingTop() + getPaddingBottom() + lp2.topMargin;
            int childWidthMeasureSpec = ViewGroup.getChildMeasureSpec(widthMeasureSpec, horizontalPadding, lp2.width);
            int childHeightMeasureSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec, verticalPadding, lp2.height);
            contentView.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }

    }

    public static class PtrLayoutParams extends MarginLayoutParams {

        public PtrLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public PtrLayoutParams(int width, int height) {
            super(width, height);
        }

        public PtrLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /**
     * Animates the pull position frame by frame. Each run passes the Scroller's movement since the
     * last frame to movePull with fingerMove false and reposts itself until the Scroller finishes.
     */
    public class AutoScroller implements Runnable {
        private Scroller scroller;
        private int lastY;

        private int startY;

        public AutoScroller() {
            scroller = new Scroller(getContext());
        }

        private void reset() {
            this.resetState();
            if (!scroller.isFinished()) {
                scroller.forceFinished(true);
            }
        }

        private void resetState() {
            lastY = 0;
            removeCallbacks(this);
        }

        public void stop() {
            if (!scroller.isFinished()) {
                scroller.forceFinished(true);
            }
            this.resetState();
        }

        public void smoothScrollTo(int y, int duration) {
            if (indicator.isAlreadyAt(y)) {
                return;
            }

            int currY = indicator.getCurrentPosY();
            int deltaY = y - currY;
            startY = currY;
            this.stop();

            // The Scroller runs from 0 to the delta so each frame's movement is getCurrY minus
            // lastY; stop has just reset lastY to 0.
            scroller.startScroll(0, 0, 0, deltaY, duration);

            post(this);
        }

        @Override
        public void run() {
            boolean finish = scroller.isFinished();
            finish = finish || !scroller.computeScrollOffset();
            int curY = scroller.getCurrY();
            int deltaY = curY - lastY;
            if (!finish) {

                lastY = curY;
                movePull(deltaY,false);
                post(this);
            } else {
                this.resetState();
            }
        }
    }

    /**
     * Callbacks in a pull cycle: onRefreshStart when the header leaves its start, onReachThreshold
     * when it passes the refresh offset, onPositionChanged after every applied move,
     * onRefreshComplete on a LOADING release past the refresh offset, and onReset when the
     * position returns to zero.
     */
    public interface PtrListener {

        void onRefreshComplete(PtrLayout mPtrFrameLayout, PtrIndicator indicator);

        public void onReachThreshold(PtrLayout frame);

        public void onReset(PtrLayout frame);

        void onPositionChanged(final PtrLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);

        public void onRefreshStart(final PtrLayout frame);
    }
}
