/*
 * Draws the two handles of a text selection and lets the user drag them. When no handle is
 * touched, each idle tick places the handles at the drawer's start and end rectangles. During a
 * drag, the grabbed handle follows the finger, and the repeating drag tick maps it back to a
 * character with findSelectionAt and moves the selection's start or end. The selection is never
 * moved past the other end. The drawer is chosen by page mode at construction, and a magnifier
 * follows the drag after a 500 ms delay. Touches that miss both handles are left to other layers.
 */
package app.insert;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.controller.select.InsertionMagnifier;

import app.selection.SelectionDrawer;
import app.selection.PageLayoutDrawer;
import app.selection.RectSelectionDrawer;
import app.selection.PageTransformDrawer;

import cn.norvavio.pdf.share.DisplayConfig;

import pdf.render.state.PageStateManager;

import annotation.ui2.AnnotationController;

import app.pdf.search2.PdfSelectionBase;

import selection.SearchResult;

public class CursorHandleController extends BaseGestureController {
    /**
     * Reused on every drag tick instead of allocating a point.
     */
    private final Point scratchPoint = new Point();
    protected boolean touchingHandle;
    protected final Point startHandlePos = new Point();
    protected final Point endHandlePos = new Point();
    /**
     * Difference between handle and finger at ACTION_DOWN, reapplied on each drag tick so the grab
     * point keeps its distance from the handle.
     */
    private int handleOffsetX;
    private int handleOffsetY;
    protected boolean isStartHandle;
    /**
     * Wall-clock time after which the magnifier may appear; -1 means no delay is pending.
     */
    protected long magnifierShowTime = -1;
    private SelectionDrawer handleDrawer;
    private InsertionMagnifier magnifier;
    private boolean cursorVisible = true;
    /**
     * When the drawer reports it has finished, a tick is requested so the handles are placed
     * again.
     */
    private SelectionDrawer.Callback magnifierListener = new SelectionDrawer.Callback() {
        @Override
        public void onFinished() {
            CursorHandleController.this.requestTick();
        }
    };
    /**
     * Holds the full handle size in pixels: 40 dp, or 32 dp on tablets. Hit tests allow half of it
     * on each side, so 80 px gives a box of ±40 px.
     */
    private int handleRadiusPx;
    public CursorHandleController(int priority, PDFRenderView_Logic logic){
        super(priority, logic);
        int dp = DisplayConfig.isTablet() ? 32 : 40;
        int handleSize = (int) (dp * DisplayConfig.getPixelsPerDp());
        handleRadiusPx = handleSize;
        // Page modes other than 1, 2 and 4 leave the drawer null, which makes draw, placeHandle
        // and the drag offset unusable.
        if (PageStateManager.getInstance().getMode() == 1) {
            handleDrawer = new PageLayoutDrawer(renderView, this.magnifierListener);
        } else if (PageStateManager.getInstance().getMode() == 2) {
            handleDrawer = new RectSelectionDrawer(renderView, this.magnifierListener);
        } else if (PageStateManager.getInstance().getMode() == 4) {
            handleDrawer = new PageTransformDrawer(renderView, this.magnifierListener);
        }
    }

    @Override
    public boolean isTouchable() {
        // Replaces the base rule, so the annotation task queue lock is not checked here.
        return !AnnotationController.getInstance().isActive()  && !PageStateManager.getInstance().isEditState();
    }
    @Override
    public void draw(Canvas canvas, Rect baseRect) {
        if(!cursorVisible || handleDrawer == null){
            return;
        }

        handleDrawer.draw(canvas, baseRect);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) { // 触摸事件的回调方法
        int x = (int) e.getX(), y = (int) e.getY();
        switch (e.getAction() & 0xFF) {
            case MotionEvent.ACTION_DOWN: // 用户首次触摸屏幕手势时，总是会生成该事件
                // A down outside both handles returns false, so this controller takes no part in
                // the gesture.
                this.touchingHandle = isTouchingHandle(x, y);
                if (!this.touchingHandle) {
                    return false;
                }
                dismissMenu();
                // The chosen handle, offset and position must all be set here, because later moves
                // and drag ticks read them.
                isStartHandle = isNearerToStartHandle(x, y, startHandlePos, endHandlePos);
                this.computeDragOffset(x, y);
                this.setHandlePosition(x, y, isStartHandle);
                // The magnifier is held back for 500 ms from the touch.
                this.magnifierShowTime = System.currentTimeMillis() + 500L;
                break;
            case MotionEvent.ACTION_MOVE: {
                // Each move may scroll near the edge and puts the handle under the finger. The
                // drag tick is posted only once and then repeats on its own.
                this.autoScrollNearEdge(x, y);
                this.setHandlePosition(x, y, isStartHandle);
                this.scheduleDragTick();
                this.gestureDetector.onTouchEvent(e);
                return true;
            }
            case MotionEvent.ACTION_UP: // 在用户手指离开屏幕时，总是会生成该事件
            case MotionEvent.ACTION_CANCEL: // 如果不再接收手势，会生成该事件
                dispatchMenuTouch(e);
                this.touchingHandle = false;
                hideMagnifier();
                cancelDragTick();
                // touchingHandle is already false, so this tick places both handles back under the
                // drawer's rectangles.
                this.requestTick();
        }
        this.gestureDetector.onTouchEvent(e); // 把事件传递给GestureDetector
        return true;
    }
    @Override
    public void onReset() {
        // The base call comes last because it nulls renderView, which the drawer and magnifier
        // were created with.
        hideMagnifier();
        magnifier = null;
        if (handleDrawer != null) {
            handleDrawer.detach();
            handleDrawer = null;
        }
        super.onReset();
    }

    @Override
    protected void onScheduledTick(){
        // Skipped during a drag, so the tick does not pull the grabbed handle back under the
        // drawer's rectangle.
        if (this.touchingHandle){
            return;
        }
        placeHandle(true);
        placeHandle(false);
    }
    @Override
    public void reset() {
        cancelDragTick();
        cancelIdleTick();
        hideMagnifier();
    }
    @Override
    protected void onActiveChanged(boolean active) {
        super.onActiveChanged(active);
        if (!active) {
            // Deactivation closes the selection, magnifier and menu; the view is refreshed either
            // way.
            renderView.closeSelection();
            hideMagnifier();
            dismissMenu();
        }
        renderView.refresh();
    }
    @Override
    protected void onDragTick() {
        // Undoes both offsets to find the text point. Example: a start handle at (100,200) grabbed
        // at (110,190) stores an offset of (-10,10). With the finger at (150,190), the point
        // becomes (140, 200 - offsetY).
        Point p = isStartHandle ? startHandlePos : endHandlePos;
        int[] offset = computeHandleOffset(isStartHandle);
        scratchPoint.set(p.x + handleOffsetX - offset[0],
                p.y + handleOffsetY - offset[1]);
        moveSelectionHandle(scratchPoint);
    }
    /**
     * 放大镜
     * @param point
     */
    protected void moveSelectionHandle(Point point) {
        // the magnifier is shown once the delay set on ACTION_DOWN has passed
        boolean showMagnifier = !(magnifierShowTime >= 0 && magnifierShowTime > System.currentTimeMillis());
        if (showMagnifier) {
            if (magnifier == null) {
                magnifier = new InsertionMagnifier(renderView);
            }
            magnifier.showAt(point.x, point.y, isStartHandle);
            magnifierShowTime = -1;
        } else if (magnifier != null ) {
            magnifier.hidePopup();
        }
        PdfSelectionBase selection = renderView.getSelection();
        if (selection == null) {
            return;
        }

        SearchResult searchResult = findSelectionAt(point.x, point.y, true);
        if (searchResult != null) {
            // The start moves to the hit only if the hit comes before the end; otherwise it
            // collapses onto the end, so the handles never cross. Hits that isSelectable rejects
            // are ignored.
            if (isStartHandle) {
                if (selection.isSelectable(searchResult, selection.getEndPosition())) {
                    if (selection.isBefore(searchResult, selection.getEndPosition())) {
                        selection.setStartPosition(searchResult);
                    } else {
                        selection.setStartPosition(selection.getEndPosition());
                    }
                }
            } else {
                // Mirrors the start case: the end collapses onto the start when the hit is not
                // after it.
                if (selection.isSelectable(selection.getStartPosition(), searchResult)) {
                    if (selection.isAfter(searchResult, selection.getStartPosition())) {
                        selection.setEndPosition(searchResult);
                    } else  {
                        selection.setEndPosition(selection.getStartPosition());
                    }
                }
            }
        }
    }
    /**
     * 设置手柄位置
     * @param start
     */
    private void placeHandle(boolean start) {
        if (renderView.getSelection() == null)
            return;

        if (handleDrawer == null)
            return;
        // The drag offset is cleared so a later drag starts from the freshly placed position.
        handleOffsetX = 0;
        handleOffsetY = 0;
        RectF rect = handleDrawer.getRect(start);
        int[] offset = computeHandleOffset(start);
        // The start handle sits at the rectangle's left edge. The end handle sits at its right
        // edge plus the bar width, both lowered by the vertical offset and raised 2 px.
        float x = start ? rect.left : offset[0] + rect.right;
        float y = rect.bottom + offset[1];
        y -= 2;
        setHandlePosition((int) x, (int) y, start);
    }
    /**
     * 获取手柄的位置
     * @param start
     * @return
     */
    private int[] computeHandleOffset(boolean start) {
        // The vertical offset is half the handle size plus the drawer's bar offset. The horizontal
        // offset is the bar width for the end handle and 0 for the start.
        int offsetY = handleRadiusPx / 2 + handleDrawer.getBarOffset();

        int offsetX = start ? 0 : handleDrawer.getBarWidth();
        return new int[]{
                offsetX,
                offsetY
        };
    }
    /**
     * Reads isStartHandle, so the handle must be chosen first.
     */
    protected void computeDragOffset(int x, int y) {
        Point handlePos = isStartHandle ? startHandlePos : endHandlePos;
        handleOffsetX = handlePos.x - x;
        handleOffsetY = handlePos.y - y;
    }
    private boolean isInsideHandle(int x, int y, Point handlePos, boolean isStartHandle) {
        int dx = x - handlePos.x;
        int dy = y - handlePos.y;
        // Uses a square hit box of half the handle size around the centre, not a circle.
        return Math.abs(dx) <= handleRadiusPx / 2
                && Math.abs(dy) <= handleRadiusPx / 2;
    }
    /**
     * 是否是手柄
     * @param x
     * @param y
     * @return
     */
    public boolean isTouchingHandle(int x, int y) {
        return isInsideHandle(x, y, startHandlePos, true)
                || isInsideHandle(x, y, endHandlePos, false);
    }
    /**
     * 距离开始位置近还是结束位置远
     * @param x
     * @param y
     * @param startHandlePos
     * @param endHandlePos
     * @return
     */
    protected boolean isNearerToStartHandle(int x, int y, Point startHandlePos, Point endHandlePos) {
        // Returns true only when the start handle is hit. When the two hit boxes overlap at the
        // point, the strictly closer handle by straight-line distance wins, and ties go to the end
        // handle.
        int offsetStartX = x - startHandlePos.x;
        int offsetStartY = y - startHandlePos.y;

        int offsetEndX = x - endHandlePos.x;
        int offsetEndY = y - endHandlePos.y;

        boolean startInside = Math.abs(offsetStartX) <= handleRadiusPx / 2 && Math.abs(offsetStartY) <= handleRadiusPx / 2;
        boolean endInside = Math.abs(offsetEndX) <= handleRadiusPx / 2 && Math.abs(offsetEndY) <= handleRadiusPx / 2;

        // when both handles are hit, pick the closer one
        if (startInside && endInside) {
            double startDist = Math.sqrt(offsetStartX * offsetStartX + offsetStartY * offsetStartY);
            double endDist = Math.sqrt(offsetEndX * offsetEndX + offsetEndY * offsetEndY);
            return startDist < endDist;
        } else {
            return startInside;
        }
    }
    public void setCursorVisible(boolean visible) {
        cursorVisible = visible;
    }
    protected void dispatchMenuTouch(MotionEvent event) {
        (renderView).getMenuUtil().dispatchTouch(event);
    }
    protected void dismissMenu() {
        (renderView).getMenuUtil().hide();
    }
    protected void setHandlePosition(int x, int y, boolean isStartHandle) {
        if (isStartHandle) {
            startHandlePos.set(x, y);
        } else {
            endHandlePos.set(x, y);
        }
    }
    protected void hideMagnifier() {
        if (magnifier != null && magnifier.isPopupShowing()) {
            magnifier.hidePopup();
        }
    }
}
