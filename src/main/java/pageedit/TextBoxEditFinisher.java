package pageedit;

import cn.norvavio.moffice.pdf.core.edit.PDFPageEditor;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFPage;

import app.pdf.page.PdfPageService;
import app.pdf.session.DocumentManager;

/** Commits the text being edited on a page, so the text boxes hold what was typed. */
public class TextBoxEditFinisher {

    /** False when there is no such page or nothing was committed. */
    public boolean apply(int pageNumber) {
        PDFDocument document = DocumentManager.getInstance().getDocument();
        PDFPage page = pageNumber > 0 ? PdfPageService.getInstance().getPage(pageNumber) : null;
        if (document == null || page == null) {
            return false;
        }
        PDFPageEditor editor = document.getPageEditor();
        return editor != null && editor.saveText(page, true);
    }
}
