/*
 * Wraps another RegionProvider and drops the quad of the text being edited from its results. The
 * editing quad is rebuilt on each call from the text editor decor on the render view: the page at
 * the editor's cursor index and that page's focus quad. Removal goes through List.remove, so it
 * relies on QuadShape equality and changes the list the delegate returned.
 */
package edit.region;

import android.util.SparseArray;

import app.editor.ui.TextEditOverlay;
import app.pdf.page.PdfPageService;
import app.pdf.session.DocumentManager;
import app.decor.ControlType;
import app.selection.core.QuadShape;
import app.selection.core.Shape;
import app.shell.ReaderManager;

import cn.norvavio.moffice.pdf.core.std.PDFPage;

import java.util.List;

public class ExcludeEditingRegions implements RegionProvider {

    private RegionProvider delegate;

    public ExcludeEditingRegions(RegionProvider delegate) {
        this.delegate = delegate;
    }


    private QuadShape getEditingRegion() {
        QuadShape editingRegion = null;
        TextEditOverlay textEditOverlay = (TextEditOverlay) ReaderManager
                .getInstance().getComponent().getRenderView()
                .getRender().findDecor(ControlType.TEXT_EDITOR);


        // With no text editor decor, no editor, or a missing or invalid page, the region is null
        // and results pass through unchanged.
        if (textEditOverlay != null && textEditOverlay.getEditor() != null) {
            PDFPage pdfPage = PdfPageService
                    .getInstance().getPage(textEditOverlay.getEditor().getCursorIndex());

            if (pdfPage != null && pdfPage.isValid()) {
                editingRegion = new QuadShape(pdfPage.getPageNumber(),
                        DocumentManager.getInstance().getDocument().getPageEditor()
                                .getFocusQuad(pdfPage));
            }
        }
        return editingRegion;
    }


    @Override
    public List<QuadShape> getPageRegions(int page) {
        List<QuadShape> regions = delegate.getPageRegions(page);

        QuadShape editingRegion = getEditingRegion();
        if (editingRegion != null) {
            regions.remove(editingRegion);
        }

        return regions;
    }

    @Override
    public SparseArray<List<QuadShape>> getAllRegions() {
        SparseArray<List<QuadShape>> sparseArray = delegate.getAllRegions();

        Shape editingRegion = getEditingRegion();
        if (editingRegion != null) {
            // The delegate's map is looked up by the editing shape's getType value; if no list is
            // stored under that key, nothing is removed.
            List<QuadShape> regions = sparseArray.get(editingRegion.getType());
            if (regions != null) {
                regions.remove(editingRegion);
            }
        }

        return sparseArray;
    }
}
