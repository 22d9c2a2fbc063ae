/*
 * Turns touch gestures over an editable text box into one of three modes. In the first, a side
 * handle is dragged to scale or rotate a working copy of the box. In the second, the whole box is
 * dragged across the page. In the third, a long-press drag passes a point kept inside the box to
 * editor.moveTo. onTouchDown and onLongPress handle early touches, and the first onScroll of a
 * gesture calls beginGesture to pick the mode. Later onScroll calls go to extendSelection,
 * moveCaret or dragSelection, and onTouchUp ends the mode and reports to the listener. The working
 * QuadSelection and the mode flags are shared by all these methods and cleared for the next
 * gesture.
 */
package app.pdf.textedit;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import cn.norvavio.pdf.share.DisplayConfig;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import app.selection.core.GestureHandler;
import app.selection.core.PageViewUtils;
import app.selection.core.Quad;
import app.selection.core.QuadSelection;
import app.selection.core.TextEditor;

import app.analytics.EventLogger;
import app.geometry.GeometryUtils;
import app.shell.ReaderManager;

import app.page.PageInfo;
import check.Preconditions;

//选择区域控制器
public class TextSelectionController implements GestureHandler {
    //当前的文本编辑器\选择区域
    private TextEditor editor;
    /**
     * This is the working copy of the box. It is filled from the editor's bounds when a gesture
     * starts and moved or reshaped during handle and box drags. The listener receives it before it
     * is reset.
     */
    private final QuadSelection selection;
    //是否是要拖拽
    private boolean dragging;
    //当前的点击的选中区域
    private int activeHandle;
    //按下时触碰到的手柄
    private int touchedHandle;
    //判断是否是一个有效的扫描操作
    private boolean scrollStarted;
    //手势监听器
    private GestureListener listener;
    //提示框的出现的位置
    private PointF anchorPoint;
    //是否需要拖拽长按选中的区域
    private boolean longPressDrag;
    /*
    * 点按区域的半径
    */
    private static final float touchRadius = DisplayConfig.getPixelsPerDp() * 10;
    //构造方法
    public TextSelectionController(TextEditor editor) {
        // anchorPoint is created once and reused, so getAnchor returns the same mutable PointF
        // every time.
        anchorPoint = new PointF();
        scrollStarted = false;
        this.editor = editor;
        selection = new QuadSelection();
    }
    /*
    * 边界检验，偏移后不能超出页面范围
     */
    private float[] clampOffset(float dx, float dy) {//Offset表示偏差量
        Preconditions.checkNotNull(selection);//先确保不为空
        // A move of nearly zero on both axes skips the page lookup and returns no offset.
        if (GeometryUtils.nearlyEqual(dx, 0.0F) && GeometryUtils.nearlyEqual(dy, 0.0F)) {
            return new float[]{0, 0};
        }
        //获得当前页面的描述信息
        PageInfo info = PageViewUtils.getPage(ReaderManager.getInstance().getComponent().getRenderView(), this.editor.getCursorIndex());
        // Without page info a zero offset is returned, and moveCaret treats that as nothing to do.
        if (info == null) {
            return new float[]{0, 0};
        }
        //获取当前的范围
        RectF boundingRect = selection.getQuad().getBounds();//当前的矩形区域//来源于selection的四边形边界
        RectF pageInfo = info.getBounds();//页面的范围
        //存储x,y的偏移量
        float offsetX = dx;
        float offsetY = dy;
        //调节offset的差异量
        if (boundingRect.left + dx < pageInfo.left) {//prevent the over border
            offsetX = pageInfo.left - boundingRect.left;
        } else if (boundingRect.right + dx > pageInfo.right) {//prevent the over border
            offsetX = pageInfo.right - boundingRect.right;
        }
        if (boundingRect.top + dy < pageInfo.top) {//prevent the over border
            offsetY = pageInfo.top - boundingRect.top;
        } else if (boundingRect.bottom + dy > pageInfo.bottom) {//prevent the over border
            offsetY = pageInfo.bottom - boundingRect.bottom;
        }
        return new float[]{offsetX,offsetY};
    }
    //拖动文本
    private void dragSelection(float x, float y) {
        // The bounds quad is copied and the finger point is clamped inside it with a 4 dp margin.
        // The editor moves to the clamped point, and the listener gets both the clamped and the
        // raw coordinates.
        Quad center = new Quad();//拷贝当前选择区域的四边形
        center.copyFrom( editor.getBoundsQuads().getQuad());
        float[] xy = center.clampPointInQuad(x, y, DisplayConfig.getPixelsPerDp() * 4);//返回进行矫正后的点
        editor.moveTo(xy[0], xy[1]);
        if(listener != null) {//通知监听器
            listener.onRectMove(xy[0], xy[1], x, y);
        }
    }
    //开始进行文字拖拽
    private void startHandleDrag(float x, float y) {
        Quad renderQuad = editor.getBoundsQuads().getQuad();//当前选择的box
        // Uses the same 4 dp clamp as dragSelection, but only tells the listener the start point;
        // the editor is not moved here.
        float[] point = renderQuad.clampPointInQuad(x, y, DisplayConfig.getPixelsPerDp() * 4);//偏正处理
        if(listener != null) {
            listener.onBoundsChanged(point[0], point[1], x, y);
        }
    }
    /*
    * 拉伸方框后调整选择区域
     */
    private void extendSelection(MotionEvent e3) {
        PDFRenderView renderView = ReaderManager.getInstance().getComponent().getRenderView();
        // The 50-unit base is scaled by the view zoom and passed as the radius to scaleBy or
        // rotateBy.
        float radius = 50 * renderView.getScrollMgr().getScale();
        PageInfo pageInfo = PageViewUtils.getPage(renderView, this.editor.getCursorIndex());//页面的Info
        // Without page bounds, this event of the handle drag is ignored.
        if(null == pageInfo || pageInfo.getBounds() == null) {//页面为空则返回
            return;
        }
        RectF pageRectf = pageInfo.getBounds();//当前页面的信息
        float newX = e3.getX();//获得目标地址的屏幕的X地址
        float newY = e3.getY();//获得目标地址的屏幕的Y地址
        // The finger point is clamped into the page rectangle, so dragging past an edge keeps the
        // handle on that edge.
        if(e3.getX() < pageRectf.left) {
            newX = pageRectf.left;
        } else if(e3.getX() > pageRectf.right) {
            newX = pageRectf.right;
        }
        if(e3.getY() < pageRectf.top) {
            newY = pageRectf.top;
        } else if(e3.getY() > pageRectf.bottom) {
            newY = pageRectf.bottom;
        }
        // Handle 1, the left one, scales the working box; handle 2, the right one, rotates it. The
        // listener then receives the updated quad, the handle number and the event.
        switch(activeHandle) {//更新Selection对象的数据
            case 1://左边点
                selection.scaleBy(newX, newY, radius);
                break;
            case 2://右边点
                selection.rotateBy(newX, newY, radius);
                break;
            default:
                break;
        }
        if(listener != null) {
            listener.onQuadTap(selection.getQuad(), activeHandle, e3);
        }
    }
    //结束当前正在进行的Handle
    private void endActiveHandle() {
        // The listener is notified before selection.reset, since the reset clears the quad it
        // receives; endCaretDrag follows the same order.
        if(listener != null) {
            listener.onQuadChanged(selection.getQuad());
        }
        activeHandle = 0;//重置激活的手柄
        selection.reset();
    }
    //结束拖拽操作
    private void endCaretDrag() {
        if(listener != null) {
            listener.onQuadReleased(selection.getQuad());
        }
        selection.reset();//就是重新的clear
        dragging = false;
    }
    //移动选择区域，跟随手指滚动
    private void moveCaret(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        // Runs only when the reader component exists, because clampOffset reaches the render view
        // through it.
        if(ReaderManager.getInstance() != null && ReaderManager.getInstance().hasComponent()) {
            // GestureDetector passes scroll distances as previous minus current position, so they
            // are negated to get the finger's movement before clamping.
            float[] xy = clampOffset(-dx, -dy);
            // A move clamped to zero, such as pushing against a page edge, sends no update.
            if(GeometryUtils.nearlyEqual(xy[0], 0.0F) && GeometryUtils.nearlyEqual(xy[1], 0.0F)) {
                return;
            }
            selection.translate(xy[0], xy[1]);//偏移当前的选择区域
            if(listener != null) {
                listener.onQuadMove(selection.getQuad(), e2);
            }
        }
    }
    //手势开始时确定操作类型
    private void beginGesture(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        // Once a mode is set, a later call leaves it in place.
        if(isBusy() || isActive() || longPressDrag) {//当前忙或要拖拽
            return;
        }
        // Outside state 1, a press on the text starts a long-press drag ahead of any handle or box
        // drag.
        if(editor.getState() != 1) {
            if(editor.hitTestText(e1.getX(), e1.getY())) {
                longPressDrag = true;//允许进行区域拖拽
                startHandleDrag(e1.getX(), e1.getY());//开始进行拖拽操作
                return;
            }
        }
        // The working copy is filled before hit testing, so a handle drag starts from the current
        // bounds.
        selection.copyFrom(editor.getBoundsQuads());//选中的指定的区域
        activeHandle = hitTestHandle(e1.getX(), e1.getY());//点击处的Handle
        // isBusy is read after hitTestHandle, so a press on a handle wins over a press inside the
        // box. Box dragging can only start in state 1.
        if(!isBusy() && editor.getState() == 1) {//操作没有被占用
            dragging = isTouchingSelection(e1.getX(), e1.getY());
        }
        // If no mode was chosen, the copy is discarded and onScroll returns false for the rest of
        // the gesture.
        if(!isActive() && !isBusy()) {//不在进行拖拽操作的时候
            selection.reset();//重置选择区域
        }
    }
    //更新关联的节点的坐标位置
    private void updateHandleAnchor(Quad quad, int handle) {
        if(anchorPoint == null) {
            return;
        }
        // The anchor is the midpoint of the chosen side: the left edge for handle 1 and the right
        // edge for handle 2. Any other value leaves the point as it was.
        if(handle == 1) {
            anchorPoint.x = (quad.leftTop.x + quad.leftBottom.x) / 2;
            anchorPoint.y = (quad.leftTop.y + quad.leftBottom.y) / 2;
        } else if(handle == 2) {
            anchorPoint.x = (quad.rightTop.x + quad.rightBottom.x) / 2;
            anchorPoint.y = (quad.rightTop.y + quad.rightBottom.y) / 2;
        }
    }
    //判断当前的时间是否点击在相关的区域上来看看当前的事件是否需要拖拽
    public int hitTestHandle(float x, float y) {
        // The left handle is tested first, so when both are within touchRadius the left one wins.
        // Each hit logs an event, and this runs from both onTouchDown and beginGesture, so one
        // gesture can log twice.
        Quad quad = editor.getBoundsQuads().getQuad();
        if(quad.isNearLeftHandle(x, y, touchRadius)) {
            EventLogger.getInstance().logEditTextAdjustLongPress(132);
            return 1;
        }
        if(quad.isNearRightHandle(x, y, touchRadius)) {
            EventLogger.getInstance().logEditTextAdjustLongPress(132);
            return 2;
        }
        return 0;
    }
    //点击的事件是否打在选中的区域内部
    public boolean isTouchingSelection(float x, float y) {
        QuadSelection selection = editor.getBoundsQuads();
        // The selection's containsPoint is tried first; the quad's own contains test is a second
        // check used only in state 1.
        if(selection.containsPoint(x, y)) {
            return true;
        }
        if(editor.getState() != 1) {
            return false;
        }
        return selection.getQuad().contains(x, y);
    }
    //获取手柄锚点的位置
    @Override
    public PointF getAnchor() {
        // There is no anchor when neither a handle drag is running nor a handle was touched on
        // press.
        if(!isBusy() && touchedHandle == 0) {
            return null;
        }
        // During a handle drag the anchor follows the working copy; after a handle is only
        // touched, it follows the editor's bounds.
        if(activeHandle == 1 || activeHandle == 2) {
            updateHandleAnchor(selection.getQuad(), activeHandle);
        } else if(touchedHandle != 0) {
            updateHandleAnchor(editor.getBoundsQuads().getQuad(), touchedHandle);
        }
        return anchorPoint;//返回起始的箭头指向的地方
    }

    @Override
    public boolean onTouchUp(MotionEvent event) {
        // Touch state is cleared first, so the next gesture starts with no touched handle, a zero
        // anchor and a fresh beginGesture.
        touchedHandle = 0;//重置触碰的手柄
        anchorPoint.set(0, 0);
        scrollStarted = false;//设置当前是不是有轻微的扫描开始
        // A handle gesture reports a change only if the working selection changed. Returns false
        // when no gesture was running.
        if(isBusy() && !selection.getQuad().equals(editor.getBoundsQuads().getQuad())) {
            endActiveHandle();
        } else if(isBusy()) {
            // A handle drag that left the box unchanged ends without notifying the listener.
            activeHandle = 0;//重置激活的手柄
            selection.reset();
        } else if(dragging){
            // Box drags log their own event code before they are released.
            EventLogger.getInstance().logEditTextAdjustLongPress(131);//进行记录
            endCaretDrag();
        } else if(longPressDrag) {
            // A long-press drag ends by reporting the raw lift-off point.
            longPressDrag = false;
            if(listener != null) {
                listener.onPointMove(event.getX(), event.getY());
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean onTouchDown(MotionEvent e) {
        // A press is claimed when it hits a side handle or falls inside the current box. The
        // touched handle is stored so getAnchor can show it before any scroll.
        touchedHandle = hitTestHandle(e.getX(), e.getY());
        if(touchedHandle != 0) {
            return true;
        }
        QuadSelection selection = editor.getBoundsQuads();
        if(selection != null) {
            return selection.getQuad().contains(e.getX(), e.getY());
        }
        return false;
    }

    @Override
    public boolean isResizing() {
        // Here resizing means the long-press drag mode, not a handle drag.
        return longPressDrag;
    }

    @Override
    public boolean isActive() {
        return dragging;
    }

    @Override
    public QuadSelection getSelection() {
        return selection;
    }

    @Override
    public void setListener(GestureHandler.GestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isBusy() {
        // A nonzero activeHandle is what marks a handle drag.
        return activeHandle != 0;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fling is reported as handled while any of the three modes is running, and as unhandled
        // otherwise.
        if(isBusy() || isActive() || isResizing()) {
            return true;
        }else {
            return false;
        }
    }

    @Override
    public void onLongPress(MotionEvent event) {
        if(isActive() || isBusy() || isResizing()) {
            return;
        }else {
            // A long press starts a drag only in state 2 and only inside the current box, but in
            // state 2 it refreshes the editor either way.
            if(editor.getState() != 2) {
                return;
            }else {
                QuadSelection selection = editor.getBoundsQuads();
                if(selection.getQuad().contains(event.getX(), event.getY())){
                    longPressDrag = true;
                    startHandleDrag(event.getX(), event.getY());
                }
                editor.refreshView();
            }
        }

    }

    @Override
    public boolean onScroll(MotionEvent e, MotionEvent e2, float distanceX, float distanceY) {
        // scrollStarted limits beginGesture to the first scroll event of each gesture; onTouchUp
        // clears it.
        if(!scrollStarted){
            scrollStarted = true;
            beginGesture(e,e2, distanceX, distanceY);
        }
        // Modes are checked in the order handle drag, box drag, long-press drag, and beginGesture
        // sets at most one of them.
        if(isBusy()){
            extendSelection(e2);
            return true;
        }else if(dragging){
            moveCaret(e,e2,distanceX,distanceY);
            return true;
        }else if(longPressDrag){
            dragSelection(e2.getX(),e2.getY());
            return true;
        }else{
            return false;
        }
    }
}
