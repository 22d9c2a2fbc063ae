/*
 * Base for the search-highlight decors. It keeps the current result's rectangles and result index
 * from a SearchState and draws each rectangle in a fixed half-transparent color. On detach it
 * clears the result and asks the view to redraw. Subclasses decide how the rectangles reach the
 * screen in each reading mode.
 */
package pdf.render.highlight;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import app.decor.PageDecor;
import app.log.ColorUtil;
import app.pdf.search.SearchState;
import app.render.DecorPageLayer;

import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

import java.util.ArrayList;

/**
 * 搜索高亮图层
 */

public abstract class HighlightLayer implements PageDecor {

    /**
     * Shared by every instance; drawRect sets its color before each draw.
     */
    private static Paint highlightPaint = new Paint();

    // 高亮矩形
    protected ArrayList<RectF> rects;
    // 当前搜索结果所在页
    protected int pageIndex;

    protected PDFRenderView_Logic logic;

    public HighlightLayer(PDFRenderView_Logic logic) {
        this.logic = logic;
    }

    // 绘制单个矩形
    protected static void drawRect(Canvas canvas, RectF rect) {
        if (canvas == null || rect == null) {
            return;
        }
        // Alpha is set to half, so the page shows through the highlight.
        int color = 0xFFF7002B;
        color = ColorUtil.withAlpha(color, 0.5f);
        highlightPaint.setColor(color);
        canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, highlightPaint);
    }

    // 重置
    public void reset() {
        pageIndex = 0;
        if (rects != null) {
            rects.clear();
        }
    }

    // 加载搜索结果坐标
    public void setData(SearchState find) {
        // The result index is stored as pageIndex, which subclasses compare with page indices.
        rects = find.getHighlightRects();
        pageIndex = find.getResultIndex();
    }

    // decor图层移除时，重置HighlightLayer并刷新
    @Override
    public void detach(DecorPageLayer layer) {
        reset();
        logic.refresh();
    }

    // 添加decor图层时关闭选择
    @Override
    public void attach(DecorPageLayer layer) {
        logic.closeSelection();
    }

}
