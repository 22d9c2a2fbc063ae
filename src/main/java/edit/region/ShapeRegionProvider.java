/*
 * Collects, per page, the quads of the page editor's text editors, dropping any whose render-view
 * quad has zero or negative width or height or is empty. getAllRegions runs that per-page lookup
 * over the pages the current reader layout shows and stores each result under its page index.
 */
package edit.region;

import android.util.SparseArray;

import app.canvas.rect.BaseRectListener;
import app.page.PageInfo;
import app.layout.PageView;
import app.log.OptionalWrapper;
import app.pdf.page.PdfPageService;
import app.pdf.page2.PageLogic;
import pdf.render.state.PageStateManager;
import app.pdf.session.DocumentManager;
import app.selection.core.Quad;
import app.selection.core.QuadShape;
import app.shell.ReaderComponent;
import app.shell.ReaderManager;

import cn.norvavio.moffice.pdf.core.edit.PDFPageEditor;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

import java.util.ArrayList;
import java.util.List;

public class ShapeRegionProvider implements RegionProvider {

    @Override
    public List<QuadShape> getPageRegions(int page) {
        List<QuadShape> regions = new ArrayList<>();

        PDFPageEditor pageEditor = DocumentManager.getInstance().getDocument().getPageEditor();
        PDFRenderView renderView = ReaderManager.getInstance().getRenderView();
        PDFPage pdfPage = PdfPageService.getInstance().getPage(page);
        // A page that PdfPageService cannot supply gives an empty list.
        if (pdfPage == null) {
            return regions;
        }
        // Indices are 0-based. Each QuadShape carries the requested page number and keeps the
        // editor's array, while the checks below use the quad converted for the render view.
        int count = pageEditor.getTextEditorCount(pdfPage);
        for (int i = 0; i < count; i++) {
            QuadShape quadShape = new QuadShape(page, pageEditor.getTextEditorQuad(pdfPage, i));
            Quad quad = quadShape.getQuad(renderView);
            // For example, a quad 40 wide and 0 high passes this test and is skipped at the height
            // check.
            if (quad.getWidth() <= 0) {
                continue;
            }
            if (quad.getHeight() <= 0) {
                continue;
            }
            if (quad.isEmpty()) {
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

        // Any step may be absent, in which case orNull gives null and neither branch below
        // matches, so the map stays empty.
        BaseRectListener baseRectListener = OptionalWrapper.of(ReaderManager.getInstance())
                .map(ReaderManager::getComponent)
                .map(ReaderComponent::getRenderView)
                .map(PDFRenderView_Logic::getBaseLogic)
                .orNull();
        // Mode 1 with a PageView uses all visible pages, and a PageLogic uses its current
        // page. Any other logic yields no pages.
        if (baseRectListener instanceof PageView && PageStateManager.getInstance().getMode() == 1) {
            pages.addAll(((PageView) baseRectListener).getVisiblePages());
        } else if (baseRectListener instanceof PageLogic) {
            pages.add(((PageLogic) baseRectListener).getCurrentPage());
        }

        // Each page index becomes a key holding its own list, which may be empty, and a repeated
        // index overwrites the earlier entry; visible pages 2 and 3 give keys 2 and 3.
        for (PageInfo pageInfo : pages) {
            List<QuadShape> pageRegions = getPageRegions(pageInfo.pageIndex);
            regions.put(pageInfo.pageIndex, pageRegions);
        }

        return regions;
    }
}
