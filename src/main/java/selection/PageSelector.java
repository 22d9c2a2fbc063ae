package selection;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;

/**
 * Text selection on the pages of one document; released before the document closes.
 */
public class PageSelector {
    private PDFDocument document;

    public PageSelector(PDFDocument document) {
        this.document = document;
    }

    public synchronized void release() {
        document = null;
    }
}
