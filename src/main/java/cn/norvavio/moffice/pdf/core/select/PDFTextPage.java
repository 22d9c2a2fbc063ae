package cn.norvavio.moffice.pdf.core.select;

import cn.norvavio.moffice.pdf.core.std.PDFPage;

/**
 * The text layer of a page; the page keeps one until it is unloaded.
 */
public class PDFTextPage {
    private final PDFPage page;

    public PDFTextPage(PDFPage page) {
        this.page = page;
    }

    public PDFPage getPage() {
        return page;
    }
}
