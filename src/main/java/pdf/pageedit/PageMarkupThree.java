/*
 * Sends one fixed key event, code 83 with argument 5, to the current page editor for the given
 * page. Returns false when no editor or page is available, and otherwise returns the editor's own
 * result.
 */
package pdf.pageedit;

import app.pdf.page.PdfPageService;
import cn.norvavio.moffice.pdf.core.edit.PDFPageEditor;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import pdf.editor.util.PdfEditorHelper;

public class PageMarkupThree implements PageMarkupAction {

    @Override
    public boolean perform(int pageIndex) {
        PDFPageEditor pageEditor = PdfEditorHelper.getCurrentPageEditor();
        if (pageEditor == null) return false;

        PDFPage pdfPage = PdfPageService.getInstance().getPage(pageIndex);
        if (pdfPage == null) return false;

        return pageEditor.onKeyDown(pdfPage, 83, 5);
    }
}
