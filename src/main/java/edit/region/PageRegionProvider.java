/*
 * Returns the page editor's focus quad for one page as a single-element list, or an empty list
 * when there is no focus quad; getAllRegions always returns an empty map.
 */
package edit.region;

import android.util.SparseArray;

import app.pdf.page.PdfPageService;
import app.pdf.session.DocumentManager;
import app.selection.core.QuadShape;

import cn.norvavio.moffice.pdf.core.std.PDFPage;

import java.util.ArrayList;
import java.util.List;

public class PageRegionProvider implements RegionProvider {

    @Override
    public List<QuadShape> getPageRegions(int page) {
        List<QuadShape> regions = new ArrayList<>();

        PDFPage pdfPage = PdfPageService.getInstance().getPage(page);
        float[] quad = DocumentManager.getInstance()
                .getDocument().getPageEditor().getFocusQuad(pdfPage);
        if (quad != null) {
            regions.add(new QuadShape(page, quad));
        }

        return regions;
    }

    @Override
    public SparseArray<List<QuadShape>> getAllRegions() {
        return new SparseArray<>();
    }
}
