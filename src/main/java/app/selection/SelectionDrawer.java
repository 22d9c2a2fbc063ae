/*
 * Base for drawers that place two selection handles, each made of a bar along one edge of a rect
 * and a knob below it. Subclasses map the selection's first and last rects into startRect and
 * endRect, then call drawHandles and notifyCallback. Sizes come from display density, and the
 * handle path and paint are built on first use and then reused.
 */
package app.selection;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import cn.norvavio.pdf.share.DisplayConfig;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

import app.log.ColorUtil;

public abstract class SelectionDrawer {
    protected RectF startRect = new RectF();
    protected RectF endRect = new RectF();

    /**
     * Static and set lazily by whichever instance first builds a path of that size; getHandleSize
     * returns 0 until then.
     */
    private static int smallHandleSize;  // 较小句柄的尺寸，像素
    private static int largeHandleSize; // 较大句柄的尺寸，像素

    private Path handlePath;
    private Paint paint;
    private final int barScale = 2;
    private int barWidth; // 选择框的宽度
    private int barOffset = 0; // 选择框外移的距离

    protected PDFRenderView_Logic renderView;
    private Callback callback;

    public SelectionDrawer(PDFRenderView_Logic renderView, Callback callback) {
        this.renderView = renderView;
        this.callback = callback;
        barWidth = (int) (barScale * DisplayConfig.getPixelsPerDp()); // 选择矩形的宽度
        // Rounded up to an even number so barWidth / 2 is exact: at 2.75 pixels per dp, 5.5
        // truncates to 5 and becomes 6.
        if (barWidth % 2 != 0) barWidth++;
        barOffset = (int) (8 * DisplayConfig.getPixelsPerDp()); // 选择框外移的距离
    }

    private Path buildHandlePath(boolean smallHandle) {

        int handleSize;
        if (smallHandle) {
            if (smallHandleSize == 0) {
                smallHandleSize = (int) (16 * DisplayConfig.getPixelsPerDp());
            }
            handleSize = smallHandleSize;
        } else {
            if (largeHandleSize == 0) {
                largeHandleSize = (int) (30 * DisplayConfig.getPixelsPerDp());
            }
            handleSize = largeHandleSize;
        }

        // 弧线所在的矩形
        RectF oval = new RectF(-barWidth / 2, -barWidth / 2, handleSize, handleSize);
        // 初始位置
        float x = -barWidth / 2;
        float y = -barWidth / 2;
        Path path = new Path();
        path.moveTo(x, y);
        // A line runs from the corner to the oval's top centre, the arc sweeps 270 degrees
        // clockwise round to its left centre, and close returns to the corner, giving a round knob
        // with one square point.
        path.arcTo(oval, -90, 270);
        path.close();
        return path;
    }

    // 画句柄
    private void drawHandle(Canvas canvas, RectF rect, boolean start) {

        Path path = getHandlePath();
        Paint paint = getPaint();
        float top = rect.top;
        float left = start ? rect.left : rect.right;
        float bottom = rect.bottom;

        // save before canvas transformation for later use
        canvas.save();
        canvas.translate(left, top);
        // The bar starts at the rect's top and runs barOffset past its bottom.
        canvas.drawRect(0, 0, barWidth, barOffset + (bottom - top), paint);
        canvas.restore();

        // draw a handle
        canvas.save();
        canvas.translate(left + barWidth / 2, bottom + barOffset - barWidth);
        // Rotating the start knob 90 degrees moves its point to the top right, so its body hangs
        // to the lower left while the end knob hangs to the lower right.
        canvas.rotate(start ? 90 : 0);
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    private Paint getPaint() {
        if (paint == null) {
            int color = ColorUtil.applyAlpha(0xFFF7002B, 1f);
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);
        }
        return paint;
    }

    private Path getHandlePath() {
        if (handlePath == null)
            handlePath = buildHandlePath(DisplayConfig.isTablet());
        return handlePath;
    }

    public static float getHandleSize(boolean smallHandle) {
        return smallHandle ? smallHandleSize : largeHandleSize;
    }

    public void detach() {
        renderView = null;
    }

    protected void drawHandles(Canvas canvas, RectF start, RectF end) {
        if (start != null) {
            drawHandle(canvas, start, true);
        }
        if (end != null) {
            drawHandle(canvas, end, false);
        }
    }

    public int getBarWidth() {
        return barWidth;
    }

    public abstract void draw(Canvas canvas, Rect visible);

    public RectF getRect(boolean start) {
        // Returns the live fields, which the next draw overwrites.
        return start ? startRect : endRect;
    }

    public int getBarOffset() {
        return barOffset;
    }

    public interface Callback {
        public void onFinished();
    }

    public void notifyCallback() {
        if (callback != null) {
            callback.onFinished();
        }
    }
}
