/*
 * Base layer for gesture controllers on the PDF render view. It owns a GestureDetector whose
 * listener callbacks all default to not consuming the event, and two main-thread timers that
 * subclasses drive. The idle tick calls onScheduledTick at most once per 30 ms and only after 30
 * ms without a new request; the drag tick repeats onDragTick every 30 ms until cancelled. It also
 * provides edge auto-scroll during drags and findSelectionAt, which maps a screen point to a
 * character position in normal, slide or form mode. onReset cancels both timers and drops the view
 * and detector references.
 */
package app.insert;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;

import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

import app.view.layer.Layer;

import annotationsupport.AnnotationTaskQueue;

import cn.norvavio.pdf.share.DisplayConfig;

import pdf.render.state.PageStateManager;

import app.page.PageInfo;

import app.layout.PageSlot;

import app.reflow.ReflowCacheInfo;

import app.pdf.page2.PageItem;

import app.pdf.page2.PageLogic;

import app.pdf.page2.PageLogicBase;

import check.Preconditions;

import app.pdf.search2.PageSelection;

import app.pdf.search2.ReflowSelection;

import app.pdf.search2.SearchHighlightLayer;

import selection.SearchResult;

public abstract class BaseGestureController extends Layer implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {
    /**
     * Set in the constructor and nulled by onReset; methods using it assume no reset has happened.
     */
    protected PDFRenderView_Logic renderView;
    protected GestureDetector gestureDetector;
    /**
     * Guards against posting dragTask twice; because dragTask reposts itself, only cancelDragTick
     * clears it.
     */
    private boolean dragScheduled;
    /**
     * Backs isVisible and changes only through onNightModeChanged, which also fires
     * onActiveChanged on a change.
     */
    private boolean insertModeActive = false;
    private int edgeMarginPx;
    private int scrollStepPx;

    public BaseGestureController(int priority, PDFRenderView_Logic logic){
        super(priority);
        renderView = logic;
        gestureDetector = new GestureDetector(logic.getContext(), this);
        // Both sizes scale with density; at 3 px per dp the edge margin is 114 px and the scroll
        // step 24 px.
        edgeMarginPx = (int) (DisplayConfig.getPixelsPerDp() * 38);
        this.scrollStepPx = (int) (DisplayConfig.getPixelsPerDp() * 8);
    }

    @Override
    public boolean isTouchable() {
        return !AnnotationTaskQueue.getInstance().isLocked();
    }

    @Override
    public void draw(Canvas canvas, Rect baseRect) {

    }

    /**
     * @return false 继续往下层传递
     */
    @Override
    public boolean onTouchDown(MotionEvent event) {

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {

        return false;
    }

    @Override
    public boolean onDown(MotionEvent me){

        return false;
    }

    @Override
    public void onShowPress(MotionEvent me) {}

    @Override
    public boolean onSingleTapUp(MotionEvent me) {

        return false;
    }

    @Override
    public boolean onScroll(MotionEvent me1, MotionEvent me2, float distanceX, float distanceY) {

        return false;
    }

    @Override
    public void onLongPress(MotionEvent me) {}

    @Override
    public boolean onFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent me) {

        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent me) {

        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent me) {

        return false;
    }

    @Override
    public void onReset() {
        cancelDragTick();
        cancelIdleTick();
        if (gestureDetector != null) {
            // A synthetic ACTION_CANCEL makes the detector drop pending tap and long-press state
            // before the reference is released.
            MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
            gestureDetector.onTouchEvent(cancel);
            cancel.recycle();
        }
        renderView = null;
        gestureDetector = null;
    }

    @Override
    public boolean isVisible() {
        return insertModeActive;
    }

    @Override
    public void onNightModeChanged(boolean isNightMode) {
        // A false argument always deactivates; a true one activates only while isTouchable holds.
        // onActiveChanged fires only when the flag actually flips.
        boolean old = insertModeActive;
        if (!isNightMode){
            insertModeActive = false;
        }else{
            if(isTouchable()){
                insertModeActive = isNightMode;
            }
        }
        if(old != this.insertModeActive){
            onActiveChanged(insertModeActive);
        }
    }

    /**
     * Updated on every tick request, so a pending idleTask keeps waiting while requests continue.
     */
    private long lastTouchTime;
    private long lastTickTime;
    /**
     * Ensures at most one idleTask is posted at a time.
     */
    private boolean tickScheduled;

    private Runnable idleTask = new Runnable(){

        @Override
        public void run() {
            // With the last request at 100 ms and this run at 115 ms, the gap is 15, so the task
            // reposts itself for 15 ms more; only a 30 ms quiet gap runs the tick.
            long uptime = SystemClock.uptimeMillis();
            long gap = uptime - lastTouchTime;
            if(gap < 30){//时间超过这个值才处理
                MainThreadHandler.getInstance().postDelayed(this, 30 - gap);
            }else{
                onScheduledTick();
                lastTickTime = uptime;
                tickScheduled = false;
            }
        }
    };

    public final void requestTick(){
        requestTickOrRun(true);
    }
    /**
     * Runs the tick now if at least 30ms passed since the last one, otherwise posts it with a delay.
     */
    public final void requestTickOrRun(boolean runImmediately){
        // Recording the request time here is what pushes back an already posted idleTask.
        long uptime = SystemClock.uptimeMillis();
        lastTouchTime = uptime;
        // Runs inline only if asked and the previous tick was at least 30 ms ago; e.g. a tick at
        // 1000 and a request at 1010 posts the task instead.
        if(runImmediately && (uptime - lastTickTime >= 30)){
            onScheduledTick();
            lastTickTime = uptime;
        }else{
            if(!tickScheduled){
                MainThreadHandler.getInstance().postDelayed(idleTask, 30);
                tickScheduled = true;
            }

        }
    }
    /**
     * 取消检查
     */
    public final void cancelIdleTick(){
        if(tickScheduled){
            MainThreadHandler.getInstance().removeCallback(idleTask);
            tickScheduled = false;
        }
    }
    protected final void cancelDragTick(){
        if(dragScheduled){
            MainThreadHandler.getInstance().removeCallback(dragTask);
            dragScheduled = false;
        }
    }
    protected final void scheduleDragTick(){
        this.scheduleDragTickAfter(30);
    }
    /**
     * The delay applies only to the first run; dragTask then repeats every 30 ms. A call while
     * already scheduled is ignored, delay included.
     */
    protected final void scheduleDragTickAfter(int delayMillis){
        if(!dragScheduled){
            MainThreadHandler.getInstance().postDelayed(dragTask, delayMillis);
            dragScheduled = true;
        }
    }

    /**
     * Reposts itself unconditionally, so the drag tick runs until cancelDragTick removes it.
     */
    private Runnable dragTask = new Runnable(){

        @Override
        public void run() {
            onDragTick();
            MainThreadHandler.getInstance().postDelayed(this,30);
        }
    };

    protected abstract void onScheduledTick();
    protected abstract void onDragTick();
    /**
     * Acts only in normal mode and only when the finger is over the page holding the current
     * selection. A point within the edge margin scrolls one step toward that edge.
     */
    protected void autoScrollNearEdge(float x, float y){
        if (!PageStateManager.getInstance().isNormalMode()) {
            return;
        }
        PageInfo cache = this.renderView.getReadMgrExpand().getPdfPageCache().findPageAt(x, y);
        if (cache == null) {
            return;
        }
        if (this.renderView.getSelection().getPage() != cache.pageIndex) {
            return;
        }
        // Uses the full screen size from DisplayConfig as the bounds, not the view's own
        // rectangle.
        RectF screenRect = new RectF(0.0F, 0.0F, (float)DisplayConfig.getScreenWidth(), (float)DisplayConfig.getScreenHeight());
        int scrollX = 0;
        int scrollY = 0;
        // With a 2000 px screen and 114 px margin, y = 1950 gives scrollY = +24; the bottom check
        // wins if both edges match.
        if (y + (float)this.edgeMarginPx > screenRect.bottom) {
            scrollY = this.scrollStepPx;
        } else if (y - (float)this.edgeMarginPx < screenRect.top) {
            scrollY = -this.scrollStepPx;
        }

        if (x + (float)this.edgeMarginPx > screenRect.right) {
            scrollX = this.scrollStepPx;
        } else if (x - (float)this.edgeMarginPx < screenRect.left) {
            scrollX = -this.scrollStepPx;
        }

        if (scrollX != 0 || scrollY != 0) {
            // The steps are passed negated to scrollByWithOverscroll.
            this.renderView.getScrollMgr().scrollByWithOverscroll(-scrollX, -scrollY,false);
        }
    }


    public abstract void reset();
    /**
     * Returns the first entry the mode's selector reports at the point, or null when no page or
     * reflow cell is hit, the selector finds nothing, or the page state is none of the three.
     * returnAll is forwarded unchanged.
     */
    protected SearchResult findSelectionAt(float x, float y, boolean returnAll){
        SearchResult result = null;
        if(PageStateManager.getInstance().isNormalMode()){
            PageSlot pageCache = renderView.getReadMgrExpand().getPdfPageCache().findPageAt(x, y);
            if(pageCache == null){
                return null;
            }
            // The selector works in page coordinates, so the screen point is converted through the
            // page's scroll offset first.
            float[] coord = renderView.getReadMgrExpand().getPdfPageCache().getScrollOffset(
                    pageCache, x, y);
            SearchResult[] charPositions = ((PageSelection)renderView.getSelection()).
                    getPageSelector().getSelectionAt(pageCache.pageIndex, coord[0], coord[1], returnAll, false);
            if(charPositions != null){
                result = charPositions[0];
            }
        }else if(PageStateManager.getInstance().isSlideMode()){
            // In slide mode the hit is a reflow cell, whose screen number and sub-page info the
            // reflow selector also needs.
            ReflowCacheInfo pageCache = renderView.getReadMgrExpand().getSelectionCache().hitTestPoint(x, y);
            if(pageCache == null){
                return null;
            }
            float[] coord = renderView.getReadMgrExpand().getSelectionCache().toPageCoords(
                    pageCache, x, y);
            SearchResult[] charPositions = ((ReflowSelection)renderView.getSelection()).getReflowSelector().
                    getSelectionAt(coord[0], coord[1], returnAll,
                            false, pageCache.getScreenNumber(), pageCache.getSubPageInfo());
            if(charPositions != null){
                result = charPositions[0];
            }
        } else if (PageStateManager.getInstance().isFormMode()) {
            // Form mode casts the base logic to PageLogic and the selection to
            // SearchHighlightLayer.
            PageLogicBase baseLogic = (PageLogic) renderView.getBaseLogic();
            PageItem pageItem = baseLogic.getCurrentPage();
            // In form mode the current page is passed to Preconditions.checkNotNull before its
            // coordinates are used.
            Preconditions.checkNotNull(pageItem);
            float[] coord = baseLogic.toPageCoords(
                    pageItem,x, y);
            SearchResult[] result2 = ((SearchHighlightLayer)renderView .getSelection()).getPageSelector()
                    .getSelectionAt(pageItem.pageIndex, coord[0],
                            coord[1], returnAll, false);
            if(result2 != null){
                result = result2[0];
            }
        }
        return result;
    }
    /**
     * Activating runs a tick at once; deactivating stops only the drag tick, leaving any posted
     * idle tick in place.
     */
    protected void onActiveChanged(boolean active) {
        if(active){
            onScheduledTick();
        }else{
            cancelDragTick();
        }
    }

}
