package pageedit;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.edit.PDFPageEditor;
import cn.norvavio.moffice.pdf.core.std.PDFPage;

import app.pdf.page.PdfPageService;

/** What the text box merger and splitter share: the page, its editor and box geometry. */
final class TextBoxes {
    private TextBoxes() {
    }

    static PDFPage page(int pageNumber) {
        PDFPage page = pageNumber > 0 ? PdfPageService.getInstance().getPage(pageNumber) : null;
        return page == null || page.getDocument() == null ? null : page;
    }

    static PDFPageEditor editor(PDFPage page) {
        return page == null ? null : page.getDocument().getPageEditor();
    }

    /** Bounds, in device space, of a quad the editor gives as corner points. */
    static RectF bounds(float[] quad) {
        RectF r = new RectF(quad[0], quad[1], quad[0], quad[1]);
        for (int i = 2; i + 1 < quad.length; i += 2) {
            r.union(quad[i], quad[i + 1]);
        }
        return r;
    }

    /** Focuses the box at the device point x, y: the editor's touch takes page space. */
    static boolean touch(PDFPageEditor editor, PDFPage page, float x, float y) {
        float[] p = {x, y};
        page.getDeviceToPageMatrix().mapPoints(p);
        return editor.touchDown(page, p[0], p[1], 0);
    }
}
