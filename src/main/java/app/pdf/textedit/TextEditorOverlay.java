/*
 * Paints the text editor's decorations on the page: a selection outline with optional side handles
 * or a drag mask, a focus circle at the gesture anchor, and a blinking caret. draw resets the
 * shared paint and path, then drawSelection and drawCursor reuse them in that order, each setting
 * the paint state it needs. Blinking depends on lastBlinkTime and on a handler that asks the
 * editor to refresh 500 ms later, which brings the next draw. setState, onShow and onHide change
 * the state and the outline style, and dispose cancels any pending refresh.
 */
package app.pdf.textedit;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;

import cn.norvavio.moffice.pdf.core.edit.PDFPageEditor;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.DisplayConfig;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import app.selection.core.Overlay;
import app.selection.core.Quad;
import app.selection.core.TextEditor;

import app.context.ContextHolder;
import app.pdf.session.DocumentManager;
import app.shell.ReaderManager;

import java.lang.ref.WeakReference;

public class TextEditorOverlay implements Overlay {
    // 画笔
    private Paint paint;
    // 绘制轮廓的Path
    private Path outlinePath;
    // 上次绘制光标的时间，用于计算光标闪烁的间隔
    private long lastBlinkTime;
    // 光标手柄的Path
    private Path cursorPath;
    // 字段编辑器
    private TextEditor  editor;
    private PDFPageEditor pageEditor;
    // PDF视图
    private PDFRenderView renderView;
    // 虚线边框效果
    private DashPathEffect dashEffect;

    private int borderColor;
    private int handleColor;

    // 当前的状态
    private int state;

    // 是否显示选框两侧的两个圆
    private boolean showHandles;
    private boolean dashEnabled; //为false时边框绘制为虚线
    private final Quad selectionQuad, dragQuad;
    private WeakHandler handler; //用于刷新光标闪烁的handler
    /**
     * The editor is held only through a WeakReference, so a queued blink message does not keep it
     * reachable; if it has been collected, the message does nothing. The no-argument Handler
     * constructor binds to the calling thread's Looper and throws if that thread has none.
     */
    private static class WeakHandler extends Handler {//用于光标的闪烁
        private WeakReference<TextEditor> editorRef;
        WeakHandler(TextEditor editor) {
            editorRef = new WeakReference<>(editor);
        }
        @Override
        public void handleMessage(Message msg) {
            if (editorRef.get() != null) {
                editorRef.get().refreshView();
            }
        }
    }
    // 构造方法
    public TextEditorOverlay(TextEditor editor) {
        this.paint = new Paint();
        this.outlinePath = new Path();
        this.lastBlinkTime = 0L;
        this.cursorPath = new Path();
        this.editor = editor;
        // Both lookups go through singletons at construction, so the document and the reader
        // component must already exist when the overlay is created.
        this.pageEditor = DocumentManager.getInstance().getDocument().getPageEditor();
        this.renderView = ReaderManager.getInstance().getComponent().getRenderView();
        this.borderColor = ContextHolder.getContext().getApplicationContext().getResources().getColor(R.color.pdf_focus_text_editor_border_color);
        this.handleColor = Color.parseColor("#7A7A7A");
        dashEffect = new DashPathEffect(new float[]{20, 10}, 0);

        this.handler = new WeakHandler(editor);
        // State 0 with lastBlinkTime 0 means the first drawCursor shows the caret at once.
        this.state = 0;
        this.showHandles = true;
        this.dashEnabled = true;
        selectionQuad = new Quad();
        dragQuad = new Quad();
    }
    // 构建光标手柄路径
    private void buildHandlePath() {
        // Builds a teardrop 54 px across. A line runs from the origin to the top of a circle of
        // radius 27 centred at (27,27), a 270 degree clockwise arc ends at (0,27), and close
        // returns to the origin. The origin is therefore the pointed tip, and drawCursor's 45
        // degree rotation hangs the round body straight below it.
        cursorPath.reset();
        cursorPath.moveTo(0, 0);
        cursorPath.lineTo(27, 0);
        RectF f = new RectF(0, 0, 54, 54);
        cursorPath.arcTo(f, -90, 270);
        cursorPath.close();
    }
    // 绘制选择区域
    private void drawSelection(Canvas canvas) {
        Quad bounds = null;
        // When the editor has an anchor, a translucent focus circle marks it beneath the rest of
        // the selection drawing.
        PointF center = editor.getAnchor();
        if (center != null) {
            drawFocusCircle(canvas, center.x, center.y);
        }
        // In vertical mode the drag mask and its circles take the place of the side handles drawn
        // at the end.
        if (editor.isVertical()) {
            drawDragMask(canvas);
        }

        //绘制选框
        if(editor.isReversed()){//文本被拖动
            bounds = editor.getSelectionQuads().getQuad();
        } else{
            bounds = editor.getBoundsQuads().getQuad();//选定范围
        }
        
        // reset clears any path effect from a previous frame, so the outline is solid unless the
        // branch below adds a dash.
        paint.reset();
        if (!dashEnabled) { // 加虚线界限
            float scale = ReaderManager.getInstance().getComponent().getRenderView().getScrollMgr().getScale();
            // Dash lengths grow with the view zoom: at scale 2 each dash is 8 px with a 6 px gap.
            dashEffect = new DashPathEffect(new float[]{4 * scale, 3 * scale}, 0);
            paint.setPathEffect(dashEffect);
        }
        paint.setAntiAlias(true);
        paint.setColor(borderColor);
        paint.setStrokeWidth(3);
        paint.setAlpha(255);
        paint.setStyle(Paint.Style.STROKE);
        //绘制选中状态
        outlinePath.reset();
        outlinePath.moveTo(bounds.leftTop.x, bounds.leftTop.y);
        outlinePath.lineTo(bounds.rightTop.x, bounds.rightTop.y);
        outlinePath.lineTo(bounds.rightBottom.x, bounds.rightBottom.y);
        outlinePath.lineTo(bounds.leftBottom.x, bounds.leftBottom.y);
        outlinePath.close();
        canvas.drawPath(outlinePath, paint);

        if (!showHandles || editor.isVertical()) {//不显示两侧的圆
            return;
        } else {//显示两侧的圆
            paint.setStyle(Paint.Style.FILL);
            // Each handle is a filled circle of radius 15 px at the midpoint of the left or right
            // edge, in the outline colour.
            canvas.drawCircle((bounds.leftTop.x + bounds.leftBottom.x) / 2, (bounds.leftTop.y + bounds.leftBottom.y) / 2, 15, paint);
            canvas.drawCircle((bounds.rightTop.x + bounds.rightBottom.x) / 2, (bounds.rightTop.y + bounds.rightBottom.y) / 2, 15, paint);
        }
    }
    // 绘制光标
    private void drawCursor(Canvas canvas) {
        // State 1 hides the caret and schedules no blink refresh.
        if (state == 1) {
            return;
        }
        paint.setColor(borderColor);
        paint.setAlpha(255);
        // Zeroing lastBlinkTime on every draw in state 2 or interactive mode makes the check below
        // always pass, so the caret stays lit instead of blinking.
        if (state == 2 || editor.isInteractive()) {
            lastBlinkTime = 0;
        }
        Quad cursor = editor.getBoundsQuad();
        boolean isEmpty = cursor.isEmpty();
        // An empty caret quad leaves nothing to draw, and the soft keyboard is dismissed.
        if (isEmpty && renderView != null) { // 如果光标区域为空，则收起键盘
            SoftKeyboardUtil.hideSoftInput(renderView);
        }
        // The caret is drawn when lastBlinkTime is 0, or less than 500 ms after it, or more than
        // 1000 ms after it. The timestamp moves only after 500 ms have passed. With lastBlinkTime
        // at T, a draw at T+300 shows the caret, one at T+700 skips it, and one at T+1100 shows it
        // and resets the timestamp to T+1100.
        if (!isEmpty && (lastBlinkTime == 0 ||
                System.currentTimeMillis() - lastBlinkTime > 1000 || System.currentTimeMillis() - lastBlinkTime < 500)) {
            //区域不为空则需要绘制光标，光标闪烁的时间间隔为500ms
            if (System.currentTimeMillis() - lastBlinkTime > 500) {
                lastBlinkTime = System.currentTimeMillis();
            }
            outlinePath.reset();
            outlinePath.moveTo(cursor.leftTop.x, cursor.leftTop.y);
            outlinePath.lineTo(cursor.rightTop.x, cursor.rightTop.y);
            outlinePath.lineTo(cursor.rightBottom.x, cursor.rightBottom.y);
            outlinePath.lineTo(cursor.leftBottom.x, cursor.leftBottom.y);
            outlinePath.close();
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(outlinePath, paint);
            //状态为输入状态时绘制光标手柄
            if (editor.isInteractive()) {
                buildHandlePath();
                canvas.save();
                // The handle's tip is placed at the bottom centre of the caret bounds.
                canvas.translate(cursor.getCenterX(), cursor.getBounds().bottom);
                canvas.rotate(45);
                canvas.drawPath(cursorPath, paint);
                canvas.restore();
            }
        }
        //等待500ms后重新绘制光标
        if (handler != null && !handler.hasMessages(0)) {
            // At most one blink message is queued. When it fires, the editor refreshes and draw
            // runs again, and that call queues the next message; the loop goes on while the
            // overlay is drawn in a state other than 1.
            handler.sendEmptyMessageDelayed(0, 500);
        }
    }
    // 设置当前的状态
    @Override
    public void setState(int state) {
        this.state = state;
        // Resetting the blink timestamp makes the caret visible on the first draw after any state
        // change.
        lastBlinkTime = 0L;
        // Any state other than 1 keeps the toolbar of a PdfTextEditor on screen.
        if (editor != null && editor instanceof PdfTextEditor && state != 1) {
            ((PdfTextEditor) editor).keepToolbarVisible();
        }
    }
    // 边框不绘制为虚线
    @Override
    public void onShow() {
        // The next draw uses a solid outline.
        dashEnabled = true;
    }

    private void drawDragMask(Canvas canvas) {
        Quad drag = editor.getSelectionQuads().getQuad();
        // Nothing is drawn for a missing or degenerate drag quad.
        if (drag != null && !drag.isDegenerate()) {
            paint.reset();
            paint.setStyle(Paint.Style.FILL);
            // The mask is filled in its own colour, then the edge-midpoint circles are drawn in
            // the outline colour like the regular handles.
            paint.setColor(ReaderManager.getInstance().getComponent().getReader().getResources().getColor(R.color.pdf_text_editor_drag_mask_color));
            outlinePath.reset();
            outlinePath.moveTo(drag.leftTop.x, drag.leftTop.y);
            outlinePath.lineTo(drag.rightTop.x, drag.rightTop.y);
            outlinePath.lineTo(drag.rightBottom.x, drag.rightBottom.y);
            outlinePath.lineTo(drag.leftBottom.x, drag.leftBottom.y);
            outlinePath.close();
            canvas.drawPath(outlinePath, paint);

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(borderColor);
            canvas.drawCircle((drag.leftTop.x + drag.leftBottom.x) / 2, (drag.leftTop.y + drag.leftBottom.y) / 2, 15, paint);
            canvas.drawCircle((drag.rightTop.x + drag.rightBottom.x) / 2, (drag.rightTop.y + drag.rightBottom.y) / 2, 15, paint);
        }
    }

    private void drawFocusCircle(Canvas canvas, float x, float y) {
        // Saves and restores the paint's colour and style around the draw, so the caller's paint
        // setup is unchanged. The radius is 40 dp.
        int oldColor = paint.getColor();
        paint.setColor(ReaderManager.getInstance().getComponent().getReader().getResources().getColor(R.color.pdf_text_editor_drag_mask_color));
        Paint.Style oldStyle = paint.getStyle();
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x, y, DisplayConfig.getPixelsPerDp() * 40, paint);
        paint.setColor(oldColor);
        paint.setStyle(oldStyle);
    }

    //边框绘制为虚线
    @Override
    public void onHide() {
        // The next draw uses the zoom-scaled dash pattern for the outline.
        dashEnabled = false;
    }

    //释放资源
    @Override
    public void dispose() {
        if (handler != null) {//移除所有消息
            // Removing all queued messages stops the blink loop, so no refresh reaches the editor
            // afterwards.
            handler.removeCallbacksAndMessages(null);
        }
        selectionQuad.clear();//清除
        dragQuad.clear();
    }
    //获取当前的状态
    @Override
    public int getState() {
        return state;
    }
    //绘制选择区域和光标
    @Override
    public void draw(Canvas canvas) {
        // Both helpers share paint and outlinePath, so these are reset first. The selection is
        // drawn before the caret so the caret paints over the outline.
        paint.reset();
        outlinePath.reset();
        drawSelection(canvas);
        drawCursor(canvas);
    }
}
