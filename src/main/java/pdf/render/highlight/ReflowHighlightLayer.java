/*
 * Highlights search results in reflow mode, where text is laid out into screens instead of fixed
 * pages. Nothing is drawn as an overlay. Instead, each screen decor draws the rectangles when it
 * starts or ends at the stored result position. setData invalidates the pages so that this check
 * runs again.
 */
package pdf.render.highlight;

import android.graphics.Canvas;
import android.graphics.Rect;

import app.pdf.search.SearchState;
import app.reflow.ReflowView;
import app.render.DecorPageLayer;

import cn.norvavio.moffice.pdf.core.reflow.ReflowScreen;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

public class ReflowHighlightLayer extends HighlightLayer {

    private ReflowView reflowLogic;

    private ReflowScreen reflowDoc;

    public ReflowHighlightLayer(PDFRenderView_Logic logic) {
        super(logic);
        reflowLogic = (ReflowView) logic.getBaseLogic();
    }

    @Override
    public void drawOverlay(Canvas canvas, Rect clipRect) {

    }

    // 记录搜索结果所在的reflow位置并刷新页面
    @Override
    public void setData(SearchState find) {
        super.setData(find);
        reflowDoc = find.getReflowPosition();

        reflowLogic.invalidatePages();
    }

    // decor图层移除时清除reflow位置
    @Override
    public void detach(DecorPageLayer layer) {
        // Cleared before super.detach, so the refresh that detach triggers draws no highlight.
        reflowDoc = null;
        super.detach(layer);
    }

    @Override
    public void drawOnPage(Object decor, Canvas canvas, Rect clipRect) {
        // 仅在decor与搜索结果位置匹配时绘制高亮
        ReflowScreen doc = (ReflowScreen) decor;
        if (reflowDoc != null && (doc.isSameStart(reflowDoc) || doc.isSameEnd(reflowDoc))) {
            // Rectangles are drawn as stored, with no mapping, in the decor canvas's coordinates.
            for (int i = 0, count = rects.size(); i < count; i++) {
                drawRect(canvas, rects.get(i));
            }
        }
    }

}
