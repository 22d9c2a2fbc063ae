package pageedit;

import cn.norvavio.moffice.pdf.core.edit.PDFPageEditor;
import cn.norvavio.moffice.pdf.core.std.PDFPage;

import app.pdf.page.PdfPageService;

/** Commits the text being edited on a page, so the text boxes hold what was typed. */
public class TextBoxEditFinisher {

    /** False when there is no such page or nothing was committed. */
    public boolean apply(int pageNumber) {
        PDFPage page = pageNumber > 0 ? PdfPageService.getInstance().getPage(pageNumber) : null;
        if (page == null || page.getDocument() == null) {
            return false;
        }
        PDFPageEditor editor = page.getDocument().getPageEditor();
        return editor != null && editor.saveText(page, true);
    }
}
