/*
 * Pairs a Shape's stored points with a QuadSelection kept in view coordinates. refreshSelection
 * re-maps the stored points through PageViewUtils.transformPoints for the page found by lookup.
 */
package app.selection.core;

import app.page.PageInfo;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

/**
 * 标记注释所处页面选中的位置
 */
public class PageSelection extends Shape {
    public PageSelection(int type, float[] points) {
        super(type, points);
        // The selection field is already set here, because field initializers run before the
        // constructor body whatever their place in the source; the raw, unmapped points are used
        // until refreshSelection runs.
        selection.setPoints(points);
    }

    private QuadSelection selection = new QuadSelection();

    public QuadSelection getSelection() {
        return selection;
    }

    public QuadSelection refreshSelection(PDFRenderView renderView) {
        // The type value from the superclass serves as the page index for this lookup.
        PageInfo page = PageViewUtils.getPage(renderView, type);
        // If the page is not found, the selection keeps its previous points.
        if (page != null) {
            selection.setPoints(PageViewUtils.transformPoints(renderView, page, points));
        }
        return selection;
    }


    public void clearSelection() {
        if (selection != null) {
            selection.reset();
        }
    }
}
