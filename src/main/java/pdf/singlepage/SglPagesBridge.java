/*
 * Forwards page lookup, zoom and coordinate conversion from a render view to its PageLogic. The
 * constructor throws IllegalArgumentException when the base logic is not a PageLogic. After
 * release both references are null, so any further call throws NullPointerException.
 */
package pdf.singlepage;

import android.graphics.PointF;

import app.page.PageInfo;
import app.pdf.page2.PageItem;
import app.pdf.page2.PageLogic;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

public class SglPagesBridge {
    private PDFRenderView_Logic renderView;
    private PageLogic pagesMgr;

    public SglPagesBridge(PDFRenderView_Logic coreView) {
        renderView = coreView;
        if (!(coreView.getBaseLogic() instanceof PageLogic)) {
            throw new IllegalArgumentException("the base logic is not SglPagesMgr");
        }
        pagesMgr = (PageLogic) coreView.getBaseLogic();
    }

    public void release() {
        renderView = null;
        pagesMgr = null;
    }

    public PageInfo getLayout() {
        return pagesMgr.getCurrentPage();
    }

    public float getZoom() {
        return pagesMgr.getZoom();
    }

    public PageInfo getPageAt(int pageNumber) {
        return pagesMgr.getPageByIndex(pageNumber);
    }

    public float[] convertPoint(PageItem wh, float pageX, float pageY) {
        return pagesMgr.toPageCoords(wh, pageX, pageY);
    }

    public PointF getPagePoint(int pageNum, PointF point) {
        return pagesMgr.toScreenPoint(pageNum, point);
    }
}
