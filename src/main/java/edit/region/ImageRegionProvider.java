/*
 * Collects, for one page, the quads of the page editor's selected text editors, keeping only those
 * whose quad in render-view coordinates is not empty; getAllRegions returns an empty map.
 */
package edit.region;

import android.util.SparseArray;

import app.pdf.page.PdfPageService;
import app.pdf.session.DocumentManager;
import app.selection.core.Quad;
import app.selection.core.QuadShape;
import app.shell.ReaderManager;

import cn.norvavio.moffice.pdf.core.edit.PDFPageEditor;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import java.util.ArrayList;
import java.util.List;

public class ImageRegionProvider implements RegionProvider {

    @Override
    public List<QuadShape> getPageRegions(int page) {
        List<QuadShape> regions = new ArrayList<>();

        PDFPageEditor pageEditor = DocumentManager
                .getInstance().getDocument().getPageEditor();

        PDFRenderView renderView = ReaderManager.getInstance().getComponent().getRenderView();

        PDFPage pdfPage = PdfPageService.getInstance().getPage(page);
        // Indices run from 0 to count-1, so a count of 0 yields an empty list; each QuadShape is
        // tagged with the requested page number.
        int count = pageEditor.getSelTextEditorCount(pdfPage);
        for (int i = 0; i < count; i++) {
            QuadShape quadShape = new QuadShape(page, pageEditor.getSelTextEditorQuad(pdfPage, i));
            Quad quad = quadShape.getQuad(renderView);

            if (!quad.isEmpty()) {
                regions.add(quadShape);
            }
        }

        return regions;
    }

    @Override
    public SparseArray<List<QuadShape>> getAllRegions() {
        return new SparseArray<>();
    }
}
