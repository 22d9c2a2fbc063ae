/*
 * Wraps the render view's base logic as a PdfPageScroller and forwards zoom, page-bound,
 * page-lookup and coordinate-conversion queries to it. The scroller reference is set once in the
 * constructor and cleared by release. Only getBaseScale and getPageRect check it for null, and
 * they return 1 and null in that case.
 */
package pdf.navigation;

import android.graphics.PointF;
import android.graphics.RectF;

import app.layout.PageView;
import app.layout.PdfPageScroller;
import app.layout.PageSlot;

import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

public class LogicAccessor {
    private PDFRenderView_Logic renderView;
    private PdfPageScroller logic;
    public LogicAccessor (PDFRenderView_Logic renderView){
        this.renderView = renderView;
        // The scroller is kept only when the base logic is a PageView; otherwise logic stays null
        // from the start.
        if (renderView.getBaseLogic() instanceof PageView)
            logic = (PdfPageScroller)renderView.getBaseLogic();
    }
    public void release(){
        renderView = null;
        logic = null;
    }

    public float getZoom(){
        return logic.getScale();
    }
    public float getBaseScale(){
        return logic == null? 1 : logic.getBaseScale();
    }

    public boolean checkVisible(float left, float right, RectF linkPixelRect) {
        return logic.getLinkBounds(left, right, linkPixelRect);
    }

    public RectF getPageBounds(){
        return logic.getContentBounds();
    }

    public RectF getViewRect(boolean containMargin){
        return logic.computeContentBounds(containMargin);
    }

    public PageSlot findPageAt(float pageX, float pagY){
        return logic.findPageAt(pageX, pagY);
    }

    public PageSlot getPageInfo(int pageIndex){
        return logic.getPage(pageIndex);
    }
    public RectF getPageRect(int pageIndex){
        // Both the scroller and its page list must exist, and a missing slot at pageIndex also
        // yields null rather than a rect.
        if (logic != null && logic.getPageList() != null) {
            PageSlot pageInfo = logic.getPage(pageIndex);
            if (pageInfo != null) {
                return pageInfo.bounds;
            }
        }
        return null;
    }
    public float[] getScrollOffset(PageSlot pageInfo, float translateX, float translateY) {
       return logic.toPageCoords(pageInfo, translateX, translateY);
    }

    public PointF convertPoint(int targetPageIndex, PointF targetPoint2) {
        return logic.getPagePoint(targetPageIndex, targetPoint2);
    }
}
