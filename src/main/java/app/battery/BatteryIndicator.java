/*
 * Draws a small battery icon and the current time near the bottom of a reflowed page as a page
 * decoration. attach creates and registers a BatteryMonitor, which supplies the charge level in
 * tenths and a formatted clock string and triggers redraws; detach unregisters it. Each draw takes
 * its position from the reflow renderer's sub-page bounds and its color from the read mode's font
 * color at reduced alpha.
 */
package app.battery;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import app.context.ClipboardStub;
import app.reflow.ReflowView;
import app.render.DecorPageLayer;
import annotationsupport.AnnotationTaskQueue;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import app.decor.PageDecor;
import style.TextSizes;
import app.readmode.ReadMode;

public class BatteryIndicator implements PageDecor {

    /**
     * Pixel offsets from the left and bottom edges, replaced on every draw by setTextPosition.
     */
    private float textX = dpToPx(20);
    private float textY = dpToPx(12);

    /**
     * Outline thickness in pixels, also used as the corner radius and as the fill inset.
     */
    private int strokeWidth = 2;
    private int topHeight;
    private int topWidth;

    private PDFRenderView_Logic renderLogic;
    private Paint textPaint;
    private Paint fillPaint;
    private Paint strokePaint;
    private BatteryMonitor batteryMonitor;

    private int bodyHeight, bodyWidth;
    private int padding;

    public BatteryIndicator(PDFRenderView_Logic logic) {
        renderLogic = logic;
        initResources();
    }

    /**
     * Adding 0.5 makes a later int cast round to the nearest pixel; for example, 20 dp at density
     * 2 gives 40.5, cast to 40.
     */
    private static float dpToPx(int dpValue) {
        return ClipboardStub.getInstance().density * dpValue + 0.5f;
    }

    private void drawBattery(Canvas canvas) {
        // Requires the base logic to be a ReflowView. The first bound value gives x, and the
        // fourth scaled by 0.4 gives the bottom offset.
        float[] values = ((ReflowView) renderLogic.getBaseLogic()).getRenderer().getSubPageInfo().getBoundsValues();
        setTextPosition(values[0], values[3] * 0.4f);

        ReadMode readModel = AnnotationTaskQueue.getInstance().getStateHolder().getBackground();
        // Uses the font color at alpha 180 out of 255 for text, fill and outline alike.
        int color = readModel.alpha(180, readModel.getFontColor());
        textPaint.setColor(color);
        fillPaint.setColor(color);
        strokePaint.setColor(color);

        int x = (int) textX;
        // Places the body so its bottom sits strokeWidth below the text baseline drawn later.
        int y = (int) (canvas.getHeight() - bodyHeight + strokeWidth - textY);

        // 电池头部
        RectF rect = new RectF(x, (float) (y + bodyHeight / 2.0 - topHeight / 2.0), x + topWidth,
                (float) (y + bodyHeight / 2.0 + topHeight / 2.0));
        // The head is centered vertically on the body, to the left of it.
        canvas.drawRoundRect(rect, strokeWidth / 2, strokeWidth / 2, fillPaint);

        rect.set(x + topWidth, y, x + topWidth + bodyWidth, y + bodyHeight);
        canvas.drawRoundRect(rect, strokeWidth, strokeWidth, strokePaint);

        // Inner span inset by the stroke, so the fill stays inside the outline.
        int l = x + topWidth + strokeWidth;
        int r = x + topWidth + bodyWidth - strokeWidth;
        float tempWidth = r - l; //最长
        int level = batteryMonitor.getLevel();
        // Level 0 leaves only the outline drawn.
        if (level != 0) { // 电池电量
            // Fill is anchored at the right end; for example, level 7 starts 30% in and covers the
            // right 70% of the span.
            rect.set(l + (tempWidth * (100 - level * 10) / 100), y + strokeWidth, r, y + bodyHeight - strokeWidth);
            canvas.drawRect(rect, fillPaint);
        }
        x = (int) textX;
        y = (int) (canvas.getHeight() - textY);
        // The time text starts after the head, the body and the padding.
        x += bodyWidth + topWidth + padding;
        canvas.drawText(batteryMonitor.getTimeText(), x, y, textPaint);
    }

    private void initResources() {
        Resources resources = renderLogic.getResources();
        //电池头部高度和宽度
        topHeight = resources.getDimensionPixelSize(R.dimen.public_battery_top_height);
        topWidth = resources.getDimensionPixelSize(R.dimen.public_battery_top_width);

        // Body height is the dimension minus twice the stroke width.
        bodyHeight = resources.getDimensionPixelSize(R.dimen.public_battery_height) - strokeWidth * 2;
        bodyWidth = resources.getDimensionPixelSize(R.dimen.public_battery_width);
        padding = resources.getDimensionPixelSize(R.dimen.public_battery_padding);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(TextSizes.statusTextSize);
        textPaint.setTextAlign(Paint.Align.LEFT);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);

        textY += textPaint.getFontMetrics().bottom;
    }

    private void setTextPosition(float x, float y) {
        textX = x;
        textY = y;
    }

    /**
     * Only per-page drawing is used, so the overlay hook does nothing.
     */
    @Override
    public void drawOverlay(Canvas canvas, Rect rect) {

    }

    @Override
    public void detach(DecorPageLayer pageLayer) {
        // Drops the monitor after unregistering, so the next attach builds a fresh one.
        if (batteryMonitor != null) {
            batteryMonitor.unregister();
        }
        batteryMonitor = null;
        renderLogic.refresh();
    }

    @Override
    public void drawOnPage(Object target, Canvas canvas, Rect rect) {
        drawBattery(canvas);
    }

    @Override
    public void attach(DecorPageLayer pageLayer) {
        // Reuses an existing monitor; register itself ignores a repeat call.
        if (batteryMonitor == null) {
            batteryMonitor = new BatteryMonitor(renderLogic);
        }
        batteryMonitor.register();
        renderLogic.refresh();
    }
}
