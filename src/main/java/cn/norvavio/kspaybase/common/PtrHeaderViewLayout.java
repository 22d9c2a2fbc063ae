/*
 * Pull-to-refresh container that puts a header above a single content child and shifts both down
 * as the user drags while the content is at its top. dispatchTouchEvent decides when a vertical
 * drag becomes a pull, then passes the indicator's offsets to movePull. movePull clamps the
 * position in the shared PtrIndicator, offsets both children and moves status from INIT through
 * PREPARE and LOADING, then via COMPLETE back to INIT. On release, settle either holds the header
 * at the indicator's keep offset or scrolls it back, and AutoScroller animates such scrolls by
 * feeding per-frame deltas into the same movePull. onMeasure and onLayout read the indicator's
 * position, so a relayout places the children where the pull left them.
 */
package cn.norvavio.kspaybase.common;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Scroller;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.events2.GlobalEventDispatcher;
import app.events2.EventType;

public class PtrHeaderViewLayout extends ViewGroup {

    /**
     * Length in milliseconds of the settle and scroll-back animations.
     */
    private static final int    DURATION_TO_SCROLL_TOP      = 350;
    /**
     * Pull states: leaving the top moves INIT to PREPARE, passing the refresh offset moves PREPARE
     * to LOADING, and returning to zero passes through COMPLETE back to INIT.
     */
    protected static final byte PTR_STATUS_INIT             = 1;
    protected static final byte PTR_STATUS_PREPARE          = 2;
    protected static final byte PTR_STATUS_LOADING          = 3;
    protected static final byte PTR_STATUS_COMPLETE         = 4;

    protected HeaderContainerView headerContainer;
    protected View contentView;
    protected byte status = PTR_STATUS_INIT;
    public AutoScroller autoScroller;
    protected PtrIndicator indicator;
    /**
     * When true, a release in LOADING may leave the header at the indicator's keep offset instead
     * of scrolling it to zero.
     */
    private boolean keepHeaderWhenRefresh = true;
    private boolean supportPullToRefresh = true;

    private float downY = 0;
    /**
     * Set at the first finger move that takes the header off its start, so children get only one
     * cancel per gesture; cleared on ACTION_DOWN.
     */
    protected boolean pullStarted = false;
    private Handler handler = new Handler();
    /**
     * Delay before scheduleAutoHide runs showHeaderTask: 5 * 1000 = 5000 ms unless
     * setDurationToShow changes it.
     */
    private int durationToShow = 5 * 1000;
    protected ShowHeaderTask showHeaderTask = null;
    /**
     * True when the current pull began with the header fully hidden (position 0), in which case
     * scheduleAutoHide schedules nothing; onScrollFinished sets it back to true.
     */
    public boolean headerAtTop = true;


    /**
     * Latest move event, used as the template for the synthetic cancel and down events sent to
     * children.
     */
    private MotionEvent lastEvent;
    /**
     * Header's measured height plus its vertical margins, set in onMeasure and used by onLayout to
     * place the header above the content.
     */
    private int headerHeight;
    private int touchSlop;

    /**
     * True from the move that starts a pull until release; while set, moves go to movePull and are
     * not passed to children.
     */
    private boolean intercepting = false;
    /**
     * Set when a pull starts or by setRefreshing; while set and no pull is intercepted, moves skip
     * the pull checks and go to the children.
     */
    private boolean refreshing ;
    private boolean touchConsumed = false;
    private boolean interceptPullDown = false;


    public PtrHeaderViewLayout(Context context) {
        this(context, null);
    }

    public PtrHeaderViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        // A pull needs vertical travel beyond twice this slop.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Passes withAnimation false, so a LOADING pull past the keep offset is scrolled to that
     * offset.
     */
    private void finishPull(boolean withAnimation) {
        settle(withAnimation, true);
    }


    /**
     * Tells the header a refresh began and, if the pull never passed the refresh offset, posts a
     * 350 ms scroll back to zero.
     */
    private void resetHeader(PtrHeaderViewLayout frame, PtrIndicator ptrIndicator) {
        headerContainer.notifyRefreshBegin();
        if (!ptrIndicator.isOverRefreshOffset()) {
            smoothScrollTo(DURATION_TO_SCROLL_TOP);
        }
    }

    /**
     * Applies a vertical delta in pixels, from a finger (fingerMove true) or AutoScroller (false).
     * The new position is clamped at zero, and the change is measured against the indicator's last
     * position. Example: if the last position is 20 and the delta is -50, the target clamps to 0
     * and both children move up by 20. A zero change returns before any state or view update.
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
        // Cancels the children's touch handling before the content starts moving under the finger.
        if (fingerMove && !pullStarted && indicator.hasLeftStartPosition()) {
            pullStarted = true;
            sendCancelEvent();
        }
        // Each transition needs the status before it, so each callback fires at most once per pull
        // cycle.
        if (indicator.hasJustLeftStartPosition() && status == PTR_STATUS_INIT) {
            status = PTR_STATUS_PREPARE;
            this.onPullStart(this);
        }

        if (indicator.isOverRefreshOffset() && status == PTR_STATUS_PREPARE) {
            status = PTR_STATUS_LOADING;
            this.onReachThreshold(this);
        }

        // When the finger drags the header fully back, interception ends and a synthetic
        // ACTION_DOWN lets the children take the rest of the gesture as a fresh touch.
        if (indicator.isInStartPosition() && fingerMove) {
            intercepting = false;
            refreshing = false;
            sendDownEvent();
        }
        // Both views move by the same amount without a relayout; onLayout derives the same
        // placement from the indicator position.
        headerContainer.offsetTopAndBottom(change);
        if (contentView != null) {
            contentView.offsetTopAndBottom(change);
        }
        invalidate();

        notifyPositionChanged(this, fingerMove, status, indicator);

        // back at the start position: finish the pull cycle
        if (indicator.isInStartPosition() && status != PTR_STATUS_INIT) {
            // COMPLETE lasts only through onScrollFinished; the indicator is then reset and status
            // returns to INIT for the next pull.
            status = PTR_STATUS_COMPLETE;
            this.onScrollFinished(this);
            indicator.reset();
            status = PTR_STATUS_INIT;
        }

    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // initViews adds the header first, so the child added while exactly one child exists
        // becomes the content view; onMeasure rejects any further children.
        final int childCount = getChildCount();
        if (childCount == 1) {
            contentView = child;
        }
        super.addView(child, index, params);
    }

    /**
     * Picks the header's resting place after a release. In LOADING it schedules the auto-hide and
     * lets resetHeader scroll back if the refresh offset was not reached. Otherwise, or without
     * keepHeaderWhenRefresh, it scrolls to zero over 350 ms and clears refreshing.
     */
    protected void settle(boolean withAnimation, boolean settleToRefreshPosition) {
        if (status == PTR_STATUS_LOADING) {
            scheduleAutoHide();
            resetHeader(this, indicator);
            if (keepHeaderWhenRefresh) {
                // keep header when refresh
                if (indicator.isOverKeepHeaderOffset() && !withAnimation) {
                    int targetY = indicator.getKeepHeaderOffset();
                    autoScroller.smoothScrollTo(targetY, DURATION_TO_SCROLL_TOP);
                }
            } else {
                autoScroller.smoothScrollTo(0, DURATION_TO_SCROLL_TOP);
                refreshing = false;
            }
        } else {
            autoScroller.smoothScrollTo(0, DURATION_TO_SCROLL_TOP);
            refreshing = false;
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only HeaderLayoutParams pass; when a child is added with other params, ViewGroup
        // converts them through generateLayoutParams(LayoutParams).
        return p != null && p instanceof HeaderLayoutParams;
    }

    /**
     * Called by movePull when the position returns to zero after a pull; marks the header as
     * hidden and resets its content.
     */
    protected void onScrollFinished(final PtrHeaderViewLayout frame){
        headerAtTop = true;
        headerContainer.resetHeader();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Events go straight to the children while setInterceptPullDown(true) is in effect, the
        // view is disabled, pulls are off, the device is not in portrait, or there is no content
        // view.
        if (isInterceptPullDown() || !isEnabled() || !isSupportPullToRefresh() || !isPortrait() || null==contentView){
            return super.dispatchTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // If the header is still out, an intercepted pull settles through finishPull. If
                // the header has left its start, children get a synthetic cancel and the up is
                // consumed; otherwise it is passed on with both flags cleared.
                indicator.onRelease();
                if (indicator.getCurrentPosY() > 0) {
                    if (intercepting) {
                        finishPull(false);
                    } else {
                        refreshing = false;
                    }
                    intercepting = false;
                    if (indicator.hasLeftStartPosition()) {
                        sendCancelEvent();
                        return true;
                    }
                }
                intercepting = false;
                refreshing = false;
                return super.dispatchTouchEvent(event);
            // A new press stops any running settle animation, so the finger takes over from the
            // current position, and re-arms the one-time cancel in movePull.
            case MotionEvent.ACTION_DOWN:
                intercepting = false;
                downY = event.getY();
                indicator.onPressDown(event.getX(), event.getY());
                autoScroller.stop();
                pullStarted = false;
                return super.dispatchTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
                if (intercepting || !refreshing) {
                    lastEvent = event;
                    indicator.onMove(event.getX(), event.getY());
                    float offsetY = indicator.getOffsetY();

                    if (!intercepting) {
                        float offsetX = indicator.getOffsetX();
                        // A pull starts only if vertical travel from the press exceeds twice the
                        // slop, the move is not mostly horizontal, the content is at its top, and
                        // the drag is downward or upward with the header partly out. Example: with
                        // slop 8, a finger 20 px below its press point passes the 16 px check. The
                        // flag named verticalStronger is true for mostly horizontal moves.
                        boolean verticalMove = Math.abs(event.getY() - indicator.getPressedY()) > touchSlop * 2;
                        boolean verticalStronger = Math.abs(offsetX) > touchSlop && Math.abs(offsetX) > Math.abs(offsetY);
                        boolean listScroll = isChildScrolled(contentView);
                        int curPullY = indicator.getCurrentPosY();

                        boolean pullDownOrUp = offsetY > 0 || (offsetY < 0 && curPullY > 0);
                        if (verticalMove && !verticalStronger && !listScroll && pullDownOrUp) {
                            // Records whether the pull started from a hidden header, then enlarges
                            // the header before the first move is applied.
                            headerAtTop = (0 == indicator.getCurrentPosY());
                            showHeaderForPull();
                            refreshing = true;
                            intercepting = true;
                        }
                    }

                    if (intercepting) {
                        movePull(offsetY, true);
                        return true;
                    }

                    return super.dispatchTouchEvent(event);
                }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Runs once per pull, when it first passes the refresh offset, and forwards to the header's
     * notifyRefreshComplete.
     */
    protected void onReachThreshold(final PtrHeaderViewLayout frame) {
        headerContainer.notifyRefreshComplete(frame);
    }

    /**
     * Runs after every applied move so the header can update for the new position and status.
     */
    protected void notifyPositionChanged(final PtrHeaderViewLayout frame,
                                         boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        headerContainer.updatePosition(ptrIndicator);
        headerContainer.updateStatus(ptrIndicator, status);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new HeaderLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new HeaderLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new HeaderLayoutParams(getContext(), attrs);
    }

    public ViewGroup getHeaderView(){
        return headerContainer;
    }

    protected long getLoadingDuration() {
        return 500;
    }

    protected void onPullStart(final PtrHeaderViewLayout frame) {
        headerContainer.setAnimViewVisibility(View.VISIBLE);
        headerContainer.resetHeader();
    }


    /**
     * True blocks a pull. An empty list counts as at its top. A non-empty list counts as scrolled
     * if its first visible item is past index 0 or its first child sits above the top padding. Any
     * other view counts as scrolled if it can scroll up or has a positive scrollY.
     */
    protected boolean isChildScrolled(View view) {
        if (view instanceof AbsListView) {
            final AbsListView absListView = (AbsListView) view;
            // an empty list counts as at the top, so a pull can start on it
            if (absListView.getChildCount() <= 0) {
                return false;
            }
            return absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                    .getTop() < absListView.getPaddingTop();
        } else {
            return view.canScrollVertically(-1)|| view.getScrollY() > 0;
        }
    }

    protected void initViews() {
        headerContainer = new HeaderContainerView(getContext());
        // Starting header height is 30 dp, 90 px at density 3; width -1 is MATCH_PARENT.
        int height = (int) (getContext().getResources().getDisplayMetrics().density * 30);
        headerContainer.setLayoutParams(new HeaderLayoutParams(-1, height));
        addView(headerContainer);
        headerContainer.bringToFront();

        indicator = new PtrIndicator();
        indicator.setResistance(0.8f);
        autoScroller = new AutoScroller();

        showHeaderTask = new ShowHeaderTask();
    }

    public void setInterceptPullDown(boolean interceptPullDown) {
        this.interceptPullDown = interceptPullDown;
    }

    public boolean isInterceptPullDown() {
        return interceptPullDown;
    }

    protected boolean isPortrait(){
        return getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    @Deprecated
    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
    }

    /**
     * Programmatic refresh: hides the header animation, grows the header to 70 dp and scrolls the
     * pull position to that height over 1500 ms. Example: at density 2 the height is 140 px, so
     * the content ends 140 px down.
     */
    public void beginRefresh() {
        if (!isPortrait() || null==contentView){
            return;
        }
        headerContainer.setAnimViewVisibility(View.GONE);
        int height = (int) (getResources().getDisplayMetrics().density * 70);
        headerContainer.setLayoutParams(new HeaderLayoutParams(-1,height));
        headerContainer.requestLayout();
        autoScroller.smoothScrollTo(height, 1500);
        requestLayout();
    }

    /**
     * Sets the header size for a pull: 30 dp, or 100 dp when its content view is not GONE, and
     * shows its animation. Nothing moves here; the new height reaches the indicator at the next
     * measure.
     */
    public void showHeaderForPull(){
        if (!isPortrait() || null==contentView){
            return;
        }
        int height = (int) (30 * getResources().getDisplayMetrics().density);
        if (headerContainer.getContentView().getVisibility() != View.GONE) {
            height = (int) (100 * getResources().getDisplayMetrics().density);
        }
        headerContainer.setLayoutParams(new HeaderLayoutParams(-1,height));
        headerContainer.requestLayout();
        headerContainer.setAnimViewVisibility(View.VISIBLE);
        requestLayout();

    }

    /**
     * Scrolls the header back to zero. A duration of exactly 100 hands showHeaderTask to
     * GlobalEventDispatcher instead. Any other value is posted, so the scroll starts after the
     * current message, such as the touch event that triggered it.
     */
    public void smoothScrollTo(int duration){
        if (100 == duration){
            GlobalEventDispatcher.getInstance().execute(showHeaderTask);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    autoScroller.smoothScrollTo(0,duration);
                }
            });
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Touch handling ignores pulls outside portrait, so an open header is scrolled away on
        // rotation.
        if (!isPortrait()){
            smoothScrollTo(DURATION_TO_SCROLL_TOP);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animation and drops posted frames so movePull does not run after detach.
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
        // Example: header height 90 with margins, no padding, position 30; the header spans -60 to
        // 30 and the content starts at 30.
        int wishBottom = indicator.getCurrentPosY();
        childLeft = getPaddingLeft();
        childTop = getPaddingTop();
        final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) headerContainer.getLayoutParams();
        childLeft += lp.leftMargin;
        childTop = -(headerHeight - childTop - lp.topMargin - wishBottom);
        childRight = childLeft + headerContainer.getMeasuredWidth();
        childBottom = childTop + headerContainer.getMeasuredHeight();
        headerContainer.layout(childLeft, childTop, childRight, childBottom);

        final ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        childLeft = getPaddingLeft();
        childTop = getPaddingTop();
        childLeft += lp2.leftMargin;
        childTop += lp2.topMargin + wishBottom;
        childRight = childLeft + contentView.getMeasuredWidth();
        childBottom = childTop + contentView.getMeasuredHeight();
        contentView.layout(childLeft, childTop, childRight, childBottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Exactly two children are required: the header from initViews and one content view.
        if (getChildCount() != 2) {
            throw new IllegalStateException(
                    "PtrLayout can only contains one child View! If you have multiple child, please use a layout wrap all.");
        }

        // Takes the second child as content if addView did not record it.
        if (contentView == null) {
            contentView = getChildAt(1);
        }
        measureChildWithMargins(headerContainer, widthMeasureSpec, 0, heightMeasureSpec, 0);
        final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) headerContainer.getLayoutParams();
        int k = headerContainer.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        headerHeight = k;
        // The measured header height goes to the indicator, which the pull logic then uses.
        indicator.setHeaderHeight(k);

        final ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        int horizontalPadding = getPaddingLeft() + getPaddingRight() + lp2.leftMargin + lp2.rightMargin;
        int verticalPadding = getPaddingTop() + getPaddingBottom() + lp2.topMargin;
        int childWidthMeasureSpec = ViewGroup.getChildMeasureSpec(widthMeasureSpec, horizontalPadding, lp2.width);
        int childHeightMeasureSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec, verticalPadding, lp2.height);
        contentView.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    /**
     * Restarts the countdown after which showHeaderTask scrolls the header away; removing the
     * pending task first keeps only one scheduled. Skipped if the pull began with the header
     * hidden.
     */
    public void scheduleAutoHide() {
        if (this.headerAtTop) {
            return;
        }
        handler.removeCallbacks(showHeaderTask);
        handler.postDelayed(showHeaderTask, durationToShow);
    }

    public void setDurationToShow(int durationToShow) {
        this.durationToShow = durationToShow;
    }

    protected void sendCancelEvent() {
        if (lastEvent == null) {
            return;
        }
        MotionEvent last = lastEvent;
        // The cancel keeps the gesture's down time and last position, with its event time moved
        // forward by the long-press timeout.
        MotionEvent e = MotionEvent.obtain(last.getDownTime(), last.getEventTime()
                + ViewConfiguration.getLongPressTimeout(), MotionEvent.ACTION_CANCEL, last.getX(),
                last.getY(), last.getMetaState());
        super.dispatchTouchEvent(e);
    }

    protected void sendDownEvent() {
        if (lastEvent == null) {
            return;
        }
        MotionEvent last = lastEvent;
        // Replays the last position as a fresh ACTION_DOWN so children start tracking from where
        // the finger is.
        MotionEvent e = MotionEvent.obtain(last.getDownTime(), last.getEventTime(), MotionEvent.ACTION_DOWN, last.getX(), last.getY(), last.getMetaState());
        super.dispatchTouchEvent(e);
    }

    public void setKeepHeaderWhenRefresh(boolean keepHeaderWhenRefresh) {
        this.keepHeaderWhenRefresh = keepHeaderWhenRefresh;
    }

    public boolean isSupportPullToRefresh() {
        return supportPullToRefresh;
    }

    public void setSupportPullToRefresh(boolean supportPullToRefresh) {
        this.supportPullToRefresh = supportPullToRefresh;
    }

    /**
     * True starts a programmatic refresh; false only resizes the header for pulling and does not
     * scroll it.
     */
    public void setRefreshing(boolean isRefreshing) {
        this.refreshing = isRefreshing;
        if (isRefreshing) {
            beginRefresh();
        } else {
            showHeaderForPull();
        }
    }

    public void setPtrAnimChangeListener(PtrAnimChangeListener listener) {
    }

    public interface PtrAnimChangeListener {
    }

    public static class HeaderLayoutParams extends MarginLayoutParams {

        public HeaderLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public HeaderLayoutParams(int width, int height) {
            super(width, height);
        }

        public HeaderLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /**
     * Animates the pull position on the view's message queue. Each run applies the Scroller's
     * movement since the previous frame through movePull with fingerMove false, so status changes
     * and header updates still happen.
     */
    protected class AutoScroller implements Runnable {

        private Scroller scroller;
        private int lastY;
        private Runnable finishCallback;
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
            this.smoothScrollToWithCallback(y, duration, null);
        }

        public void smoothScrollToWithCallback(int y, int duration, Runnable finishCallback) {
            this.finishCallback = finishCallback;
            // The global event is sent on every request, including ones that return at the check
            // below.
            GlobalEventDispatcher.getInstance().notifyEvent(EventType.home_banner_push_close_popwindow_dissmiss);
            if (indicator.isAlreadyAt(y)) {
                return;
            }

            int currY = indicator.getCurrentPosY();
            int deltaY = y - currY;
            startY = currY;
            // stop resets lastY to 0 and removes pending frames, to match a Scroller that starts
            // at 0.
            stop();

            // The Scroller runs from 0 to the delta, so getCurrY is the distance covered so far.
            // Example: moving from 90 to 0 gives a delta of -90; frames at -30, -70 and -90 move
            // by -30, -40 and -20.
            scroller.startScroll(0, 0, 0, deltaY, duration);
            post(this);
        }

        @Override
        public void run() {
            boolean finish = scroller.isFinished();
            // computeScrollOffset still returns true on the frame that reaches the end, so the
            // last delta is applied before a later run sees the Scroller finished.
            finish = finish || !scroller.computeScrollOffset();
            int curY = scroller.getCurrY();
            int deltaY = curY - lastY;
            if (!finish) {

                lastY = curY;
                movePull(deltaY, false);
                post(this);
            } else {
                // The callback runs once, at the end of the scroll it was given with, and is then
                // cleared.
                if(finishCallback!=null){
                    finishCallback.run();
                    finishCallback = null;
                }
                this.resetState();
            }
        }
    }

    /**
     * Scrolls the header back to zero over 1500 ms; scheduleAutoHide schedules it.
     */
    public class ShowHeaderTask implements Runnable{
        @Override
        public void run() {
            smoothScrollTo(1500);
        }
    }
}
