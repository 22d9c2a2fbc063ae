/*
 * Collects, per page, the page editor's image rectangles as four-corner quads, skipping any whose
 * render-view quad is empty. getAllRegions runs that lookup over the visible pages in mode 1, or
 * over the current page otherwise, and keys each result by page index.
 */
package edit.region;

import android.graphics.RectF;
import android.util.SparseArray;

import app.page.PageInfo;
import app.selection.core.Quad;
import app.selection.core.QuadShape;
import app.pdf.page.PdfPageService;
import app.pdf.session.DocumentManager;
import app.shell.ReaderManager;

import cn.norvavio.moffice.pdf.core.edit.PDFPageEditor;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

import app.pdf.page2.PageLogicBase;
import app.layout.PdfPageScroller;
import pdf.render.state.PageStateManager;

import java.util.ArrayList;
import java.util.List;

public class TextRegionProvider implements RegionProvider {

    @Override
    public List<QuadShape> getPageRegions(int page) {
        List<QuadShape> regions = new ArrayList<>();

        PDFPageEditor pageEditor = DocumentManager.getInstance().getDocument().getPageEditor();
        PDFRenderView renderView = ReaderManager.getInstance().getComponent().getRenderView();
        PDFPage pdfPage = PdfPageService.getInstance().getPage(page);
        if (pdfPage == null) {
            return regions;
        }
        int count = pageEditor.getImageCount(pdfPage);
        // Image indices are 1-based: they run from 1 to count inclusive, so a count of 3 queries
        // indices 1, 2 and 3.
        for (int i = 1; i <= count; i++) {
            RectF quadF = pageEditor.getImageRect(pdfPage, i);
            float[] rect = new float[8];

            // Corners go top-left, top-right, bottom-right, bottom-left as x,y pairs; a rect with
            // left 10, top 20, right 110, bottom 70 becomes [10,20,110,20,110,70,10,70].
            rect[0] = quadF.left;
            rect[1] = quadF.top;

            rect[2] = quadF.right;
            rect[3] = quadF.top;

            rect[4] = quadF.right;
            rect[5] = quadF.bottom;

            rect[6] = quadF.left;
            rect[7] = quadF.bottom;
            QuadShape quadShape = new QuadShape(page, rect);
            Quad quad = quadShape.getQuad(renderView);
            if (quad.isEmpty()){
                continue;
            }
            regions.add(quadShape);
        }

        return regions;
    }

    @Override
    public SparseArray<List<QuadShape>> getAllRegions() {
        SparseArray<List<QuadShape>> regions = new SparseArray<>();
        List<PageInfo> pages = new ArrayList<>();

        PDFRenderView_Logic renderView = ReaderManager.getInstance().getComponent().getRenderView();
        // The casts assume the base logic is a PdfPageScroller in mode 1 and a PageLogicBase
        // otherwise; any other type throws ClassCastException.
        if (PageStateManager.getInstance().getMode() == 1) {
            pages.addAll(((PdfPageScroller) renderView.getBaseLogic()).getVisiblePages());
        } else {
            pages.add(((PageLogicBase) renderView.getBaseLogic()).getCurrentPage());
        }

        for (PageInfo pageInfo : pages) {
            List<QuadShape> pageRegions = getPageRegions(pageInfo.pageIndex);
            regions.put(pageInfo.pageIndex, pageRegions);
        }

        return regions;
    }
}
