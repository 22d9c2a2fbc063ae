/*
 * Base of the page view chain: a plain View that fills itself with the theme color for the
 * read-background mode and then calls the abstract drawContent with dirtyRect. Redraw requests all
 * pass through postInvalidateArea, which posts only after setPageRefresh(true). Until then
 * refresh, refreshReadBg and invalidateRect do nothing.
 */
package cn.norvavio.pdf.viewer.reader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import reader.render.ThemeColors;
import reader.render.ViewportTracker;

public abstract class PDFRenderView_Surface extends View {
    /**
     * False by default, which blocks every redraw request until setPageRefresh(true).
     */
    protected boolean needsRefresh;
    /**
     * 更新view的脏区
     */
    protected Rect dirtyRect = new Rect();

    protected int scrollLeft = 0;
    protected int scrollTop = 0;
    protected int scrollRight = 0;
    protected int scrollBottom = 0;
    /**
     * Read by the logic layer as the page number for runEffect and filled by switchMode from
     * readMgr; starts at 0.
     */
    protected int pageMode = 0;

    /**
     * Kept at 1 or above by setReadBGMode.
     */
    protected int readBGMode = 1;

    public PDFRenderView_Surface(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PDFRenderView_Surface(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
    }

    public void release() {
    }

    protected abstract void drawContent(Canvas canvas, Rect rect);

    public void refreshReadBg() {
        invalidateRect(ViewportTracker.getInstance().getViewRectInt());
    }

    /** Redraws the whole view; any thread may call it. */
    public void refresh() {
        refreshReadBg();
    }

    /**
     * postInvalidate may be called from any thread, and it only schedules a redraw of the given
     * area.
     */
    public void postInvalidateArea(int left, int top, int right, int bottom) {
        if (!needsRefresh) {
            return;
        }
        postInvalidate(left, top, right, bottom);
    }

    /**
     * 0 until the first draw, which stores the canvas's maximum bitmap height here.
     */
    private int maxDrawingHeight;

    public int getMaxDrawingHeight() {
        return maxDrawingHeight;
    }

    public int getReadBGMode() {
        return this.readBGMode;
    }

    public void invalidateRect(Rect r) {
        postInvalidateArea(r.left, r.top, r.right, r.bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.maxDrawingHeight == 0) {
            this.maxDrawingHeight = canvas.getMaximumBitmapHeight();
        }
        // The background is painted first so that content drawn by drawContent lies on top of it.
        canvas.drawColor(ThemeColors.backgroundColorFor(readBGMode));
        drawContent(canvas, dirtyRect);
    }

    public void setDirtyRect(Rect rect) {
        this.dirtyRect = rect;
    }

    public void setDrawAsSurfaceView(boolean useSurfaceView) {
        // With setWillNotDraw(true), onDraw is skipped, so no background or content is drawn by
        // this view.
        setWillNotDraw(useSurfaceView);
        refreshReadBg();
    }

    public void setPageRefresh(boolean isRefresh) {
        needsRefresh = isRefresh;
    }

    public void setReadBGMode(int mode) {
        // Values below 1 are raised to 1: 0 becomes 1, while 3 stays 3.
        readBGMode = mode < 1 ? 1 : mode;
    }
}
