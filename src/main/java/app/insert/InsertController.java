/*
 * Starts and extends a text selection by dragging across page text. A touch-down, or a later move
 * past the touch slop, asks TextMarkupSelectionController for the characters under the finger. A
 * valid range starts the insertion; otherwise the touch-down may go to the menu. While selecting,
 * each move records the latest point, auto-scrolls near the edge and schedules the drag tick,
 * which extends the selection from the down point to that latest point. Up or cancel stops the
 * drag tick, requests an idle tick, hides the magnifier and finishes a started insertion.
 */
package app.insert;

import android.graphics.Point;
import android.view.MotionEvent;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

import app.log.Logger;

import app.pdfview.MotionEventUtils;

import app.context.BuildConfig;

import app.pdf.session.DocumentManager;

import pdf.render.state.PageStateManager;

import selection.SearchResult;

public class InsertController extends BaseGestureController {
    protected static final boolean DEBUG = BuildConfig.DEBUG;
    private Point lastTouchPoint = new Point();
    /**
     * Set by startInsert and consumed once in finishGesture, so onFinishGesture and the refresh
     * run only for gestures that started an insertion.
     */
    private boolean finishPending = false;
    private boolean moved = false;
    private boolean selecting = false;
    private boolean slopPassed = false;
    private Point downPoint = new Point();
    private float lastX = 0.0F;
    private float lastY = 0.0F;
    /**
     * Performs the hit tests and selection changes; created once in the constructor.
     */
    protected TextMarkupSelectionController insertHelper = null;

    public InsertController(int priority, PDFRenderView_Logic logic){
        super(priority, logic);
        insertHelper = new TextMarkupSelectionController();
    }

    @Override
    public boolean isTouchable() {
        return !PageStateManager.getInstance().isEditState()  && super.isTouchable();
    }

    @Override
    public boolean onTouchDown(MotionEvent e) {
        if (e == null)
            return false;
        if (!DocumentManager.getInstance().isOpened())
            return false;

        // Returns true whenever a document is open, claiming the touch even if no insertion
        // started.
        tryStartInsert(e, true);

        return true;
    }

    private void finishGesture(MotionEvent e) {
        cancelDragTick();
        requestTick();
        clearInsertState();
        // Cleared before the callback so it runs once per started insertion.
        if (this.finishPending) {
            this.finishPending = false;
            this.onFinishGesture(e);
            this.renderView.refresh();
        }

    }
    private void clearInsertState() {
        this.insertHelper.hideMagnifier();
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) { //触摸事件的回调方法
        int x = (int)event.getX(), y = (int)event.getY();
        int action = event.getActionMasked();
        // ACTION_DOWN only resets per-gesture state and records the down point, which is used both
        // for the slop test and as the selection's anchor. The event is not sent to the detector.
        if(action == MotionEvent.ACTION_DOWN){
            moved = false;
            slopPassed = false;
            downPoint.set(x, y);
            return false;
        }
        gestureDetector.onTouchEvent(event);//把事件传递给GestureDetector
        switch (0xFF & event.getAction()) { //要检查是否要执行其它代码，例如，某些手势是否完整，或者用户是否不再触摸屏幕
            case MotionEvent.ACTION_MOVE:
                // Moves within the slop are consumed without effect.
                if(!checkTouchSlop(x, y)){
                    return true;
                }
                // Not selecting yet: another start is tried at the current point, this time
                // without forwarding to the menu.
                if (!this.selecting) {
                    this.tryStartInsert(event, false);
                    break;
                }
                // Zero on both axes means unset, so the first selecting move seeds the last point.
                if (this.lastX == 0.0F && this.lastY == 0.0F) {
                    this.lastX = (float)x;
                    this.lastY = (float)y;
                }
                this.moved = true;
                this.autoScrollNearEdge((float)x, (float)y);
                this.setLastTouchPoint(x, y);
                // only reschedule the drag tick after moving more than 8px
                if (!(Math.abs((float)x - this.lastX) > 8.0F) && !(Math.abs((float)y - this.lastY) > 8.0F)) {
                    break;
                }
                this.scheduleDragTick();
                this.lastX = (float)x;
                this.lastY = (float)y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel reset all gesture state and then fall through to the default
                // break.
                slopPassed = false;
                downPoint.set(0,0);
                this.selecting = false;
                this.finishGesture(event);
                this.moved = false;
                this.lastX = 0.0F;
                this.lastY = 0.0F;
            default:
                break;
        }

        return true;
    }

    /**
     * Returns true once the pointer has moved past the touch slop since ACTION_DOWN.
     */
    private boolean checkTouchSlop(float x, float y) {
        if(slopPassed){
            return true;
        }
        // Once the slop is passed it stays passed until the gesture ends.
        if(MotionEventUtils.isMoving(downPoint, x, y)){
            slopPassed = true;
        }
        return slopPassed;
    }

    /**
     * Remembers the latest touch point for the drag tick.
     * @param x
     * @param y
     */
    private void setLastTouchPoint(int x, int y) {
        lastTouchPoint.set(x, y);
    }

    private void forwardToMenu(MotionEvent event){
        // Delegate to menu when insert did not start
        renderView.getMenuUtil().onTouchEvent(event);
    }
    protected boolean tryStartInsert(MotionEvent event, boolean forwardToMenu){
        SearchResult[] selectionInterval = insertHelper.hitCharPositions(event.getX(), event.getY(), false);
        boolean validRange = insertHelper.isValidRange(selectionInterval);
        if (!validRange) {
            // Only a touch-down asks for forwarding, and slide mode never forwards.
            if (forwardToMenu && !PageStateManager.getInstance().isSlideMode()) {
                forwardToMenu(event);
            }
            return false;
        }
        this.selecting = true;
        this.startInsert(event,selectionInterval, null);
        return true;
    }
    protected void startInsert(MotionEvent event, SearchResult[] range, PDFAnnotation annot) {
        this.finishPending = true;
        // The range becomes the insertion's start, flagged as annotation mode or not by the
        // subclass.
        this.insertHelper.startInsertion(range, isAnnotationMode());
        requestTick();

        this.setLastTouchPoint((int)event.getX(), (int)event.getY());
    }
    public boolean isSelecting() {
        return this.selecting;
    }
    protected boolean isAnnotationMode() {
        return false;
    }
    @Override
    protected void onDragTick() {
        updateInsertPoint(lastTouchPoint.x, lastTouchPoint.y);
    }
    private void updateInsertPoint(int x, int y) {
        // The selection is always anchored at the down point, even if insertion began on a later
        // move.
        insertHelper.setStartPoint(downPoint);
        insertHelper.extendSelection(x, y, true);
    }
    protected void onFinishGesture(MotionEvent e) {
        if (DEBUG) {
            Logger.debug("BaseInsertController", "doFinishGesture ");
        }
    }
    @Override
    protected void onScheduledTick() {

    }
    @Override
    public void reset() {
        cancelDragTick();
        cancelIdleTick();
        clearInsertState();
    }

}
