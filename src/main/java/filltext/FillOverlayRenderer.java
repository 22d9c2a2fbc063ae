/*
 * Draws the fill-text editing layer for a TypeWriterEditor. Each draw() resets the shared paint
 * and path, then paints three layers in order: the move target with guide lines, shown only for a
 * vertical editor; then the editor's padded outline; then a flashing highlight with a rotation
 * handle. fillPaint and fillPath are reused by all three steps, so each step reconfigures them
 * before it draws. The flashing depends on lastFlashTime and on a Handler that posts a delayed
 * message asking the editor to refresh, which leads to another draw. setState stores the draw mode
 * and restarts the flash cycle, and dispose cancels any pending redraw.
 */
package filltext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;

import annotation.ui2.AnnotationDefaults;

import app.context.ContextHolder;
import app.selection.core.Overlay;
import app.selection.core.Quad;
import app.selection.core.TextEditor;
import app.shell.ReaderManager;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.DisplayConfig;

import java.lang.ref.WeakReference;

/**
 * <p>填表编辑阶段绘制图层
 */
public class FillOverlayRenderer implements Overlay {

    /**
     * Shared by the three drawing steps. drawHighlight changes only the style, so it draws with
     * the colour and stroke width the earlier steps left behind.
     */
    private final Paint fillPaint = new Paint();
    private final Path fillPath = new Path();
    /**
     * Dashed stroke used only for the guide lines in drawGuideLines.
     */
    private Paint borderPaint = new Paint();
    private Path borderPath = new Path();
    private Quad currentShape;
    /**
     * Start of the current flash cycle in ms. A value of 0 restarts the cycle, so the highlight is
     * drawn at once.
     */
    private long lastFlashTime = 0L;
    /**
     * Posts message 0 with a delay. Handling it calls the editor's refreshView, and that keeps the
     * flashing going.
     */
    private RedrawHandler flashHandler;
    private TypeWriterEditor editor;
    /**
     * Value from setState: 1 suppresses the highlight, and 2 keeps the highlight steadily on.
     */
    private int drawMode;
    private final Path arrowPath = new Path();
    private int borderColor = 0;

    public FillOverlayRenderer(TypeWriterEditor editor) {
        this.editor = editor;
        // new Handler() binds to the Looper of the constructing thread, so the renderer must be
        // built on a thread that has one, such as the UI thread.
        flashHandler = new RedrawHandler(editor);
        Context context = ContextHolder.getContext().getApplicationContext();
        currentShape = new Quad();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(context.getResources().getColor(R.color.pdf_fill_writer_border_color));
        // Dash pattern of 8 px drawn and then 8 px skipped, starting with no phase offset.
        borderPaint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0f));
        borderColor = context.getResources().getColor(R.color.pdf_fill_writer_border_color);
    }

    /**
     * 绘制箭头路径
     */
    private void buildArrowPath() {
        //生成箭头路径
        arrowPath.reset();
        // The shape goes from the origin to (27,0), which is the top of a 54x54 circle. It then
        // sweeps 270 degrees clockwise around that circle to (0,27), and close() returns to (0,0).
        // The result is a three-quarter disc with one square corner at the origin.
        arrowPath.moveTo(0, 0);
        arrowPath.lineTo(27, 0);
        arrowPath.arcTo(
                new RectF(
                        0, 0, 54, 54
                ), -90, 270);
        arrowPath.close();
    }


    /**
     * 绘制移动目标四边延伸到屏幕边缘的虚线辅助线
     */
    private void drawGuideLines(Canvas canvas, Quad quad) {
        RectF bounds = quad.getBounds();
        float left = bounds.left;
        float top = bounds.top;
        float right = bounds.right;

        float bottom = bounds.bottom;
        // A zero right or bottom edge is treated as no shape yet, so no guide lines are drawn.
        if (right == 0 || bottom == 0) return;
        // 绘制水平方向两边的线
        int screenWidth = DisplayConfig.getScreenWidth();
        // Each line spans the full screen width or height, from 0 across the canvas.
        int screenHeight = DisplayConfig.getScreenHeight();
        borderPath.reset();
        borderPath.moveTo(0, top);
        borderPath.lineTo(screenWidth, top);
        borderPath.moveTo(0, bottom);
        borderPath.lineTo(screenWidth, bottom);
        // 绘制垂直方向两边的线
        borderPath.moveTo(left, 0);
        borderPath.lineTo(left, screenHeight);
        borderPath.moveTo(right, 0);
        borderPath.lineTo(right, screenHeight);
        // All four lines go into one path and are drawn in a single call.
        canvas.drawPath(borderPath, borderPaint);
    }

    private void drawOutline(Canvas canvas) {
        // Replaced every frame with the editor's current padded bounds, so this field holds only
        // the last drawn outline.
        currentShape = editor.getBoundsQuads().getPaddedQuad();
        if (currentShape.isEmpty()) return;
        float strokeWidth = AnnotationDefaults.strokeBase;
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(borderColor);
        fillPaint.setStrokeWidth(strokeWidth);
        // Alpha is forced opaque because the resource colour's own alpha is overridden here.
        fillPaint.setAlpha(255);
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPath.reset();
        fillPath.moveTo(currentShape.leftTop.x, currentShape.leftTop.y);
        fillPath.lineTo(currentShape.rightTop.x, currentShape.rightTop.y);
        fillPath.lineTo(currentShape.rightBottom.x, currentShape.rightBottom.y);
        fillPath.lineTo(currentShape.leftBottom.x, currentShape.leftBottom.y);
        fillPath.close();
        canvas.drawPath(fillPath, fillPaint);
    }


    private void drawHighlight(Canvas canvas) {
        // Mode 1 or a vertical editor returns before the fill, the handle and the redraw
        // scheduling, so the flashing stops.
        if (drawMode == 1 || editor.isVertical()) {
            return;
        }
        // Mode 2 or rotating clears the timer each frame, so the fill below is drawn on every draw
        // instead of blinking.
        if (drawMode == 2 || editor.isRotating()) {
            lastFlashTime = 0L;
        }
        Quad quad = editor.getBoundsQuad();
        // The fill shows for 500 ms and then hides for 500 ms. For a cycle that starts at t, draws
        // at t+300 are visible, at t+700 hidden, and at t+1100 visible again, which also restarts
        // the cycle. A timer of 0 always counts as more than 500 ms elapsed.
        if (lastFlashTime == 0 || System.currentTimeMillis() - lastFlashTime > 1000 || System.currentTimeMillis() - lastFlashTime < 500) {
            if (System.currentTimeMillis() - lastFlashTime > 500) {
                lastFlashTime = System.currentTimeMillis();
            }
            fillPath.reset();
            fillPath.moveTo(quad.leftTop.x, quad.leftTop.y);
            fillPath.lineTo(quad.rightTop.x, quad.rightTop.y);
            fillPath.lineTo(quad.rightBottom.x, quad.rightBottom.y);
            fillPath.lineTo(quad.leftBottom.x, quad.leftBottom.y);
            fillPath.close();
            // Only the style switches to FILL here. The colour and width still come from
            // drawOutline.
            fillPaint.setStyle(Paint.Style.FILL);
            canvas.drawPath(fillPath, fillPaint);
        }
        // draw rotate handle
        if (editor.isRotating()) {
            // The handle is anchored at the bottom centre of the quad and tilted 45 degrees.
            // save/restore keeps that transform from affecting later drawing.
            buildArrowPath();
            canvas.save();
            float centerX = quad.getCenterX();
            float bottom = quad.getBounds().bottom;
            canvas.translate(centerX, bottom);
            canvas.rotate(45);
            canvas.drawPath(arrowPath, fillPaint);
            canvas.restore();
        }
        // schedule the next redraw for the flashing highlight
        if (flashHandler != null && !flashHandler.hasMessages(0)) {
            flashHandler.sendEmptyMessageDelayed(0, 500);
        }
    }

    private void drawMoveTarget(Canvas canvas) {
        // The move target is drawn only for a vertical editor, which is the same condition that
        // hides the highlight.
        if (!editor.isVertical()) {
            return;
        }
        Quad quad = editor.getSelectionQuads().getPaddedQuad();
        if (quad == null || quad.isEmpty()) {
            return;
        }
        // Resetting drops any earlier settings, and the fill colour is then read from the reader's
        // resources on every frame.
        fillPaint.reset();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(ReaderManager.getInstance().getComponent().getReader().getResources().getColor(R.color.pdf_fill_writer_move_color));
        fillPath.reset();
        fillPath.moveTo(quad.leftTop.x, quad.leftTop.y);
        fillPath.lineTo(quad.rightTop.x, quad.rightTop.y);
        fillPath.lineTo(quad.rightBottom.x, quad.rightBottom.y);
        fillPath.lineTo(quad.leftBottom.x, quad.leftBottom.y);
        fillPath.close();
        canvas.drawPath(fillPath, fillPaint);
        // The guide lines are drawn from the same padded quad as the fill.
        drawGuideLines(canvas, quad);
    }

    @Override
    public void draw(Canvas canvas) {
        fillPaint.reset();
        fillPath.reset();
        // Later layers paint over earlier ones: the move target is bottom, then the outline, then
        // the highlight.
        drawMoveTarget(canvas);
        drawOutline(canvas);
        drawHighlight(canvas);
    }

    @Override
    public void setState(int states) {
        this.drawMode = states;
        // Restarting the timer means a mode change shows the highlight immediately.
        lastFlashTime = 0;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public int getState() {
        return drawMode;
    }

    @Override
    public void dispose() {
        // Removes queued redraws so refreshView is not called after disposal.
        if (flashHandler != null) {
            flashHandler.removeCallbacksAndMessages(null);
        }
        currentShape.clear();
    }

    private static class RedrawHandler extends Handler {
        /**
         * A weak reference lets the editor be collected while a delayed message is still queued.
         */
        private WeakReference<TextEditor> ownerRef;

        RedrawHandler(TextEditor controller) {
            ownerRef = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the editor has been collected, the message does nothing.
            if (ownerRef.get() != null) {
                ownerRef.get().refreshView();
            }
        }
    }
}
