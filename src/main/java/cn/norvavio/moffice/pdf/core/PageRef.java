/*
 * Keeps a page number together with a cached PDFPage, so annotations can still reach their page
 * after the cached instance goes stale. getPage checks the cache on each call and fetches the page
 * again from PdfPageService by number when needed; isValid relies only on the stored number.
 */
package cn.norvavio.moffice.pdf.core;

import cn.norvavio.moffice.pdf.core.std.PDFPage;

import check.Preconditions;
import app.pdf.page.PdfPageService;

public class PageRef {

    private int pageNum;

    private PDFPage page;

    /**
     * A null page stores -1, so isValid reports false, and the failure is reported through
     * Preconditions.
     */
    public PageRef(PDFPage page) {
        if (page != null) {
            this.page = page;
            this.pageNum = page.getPageNumber();
        } else {
            this.pageNum = -1;
            Preconditions.fail();
        }
    }

    /**
     * Goes through getPage so the handle comes from a current page instance.
     */
    public long getPageHandle() {
        return getPage().getHandle();
    }

    public PDFPage getPage() {
        // Re-fetch the page when the cached instance is stale or belongs to another page number.
        if (!this.page.isValid() || this.page.getPageNumber() != this.pageNum) {
            this.page = PdfPageService.getInstance().getPage(this.pageNum);
        }
        return this.page;
    }

    public int getPageNum() {
        return this.pageNum;
    }

    /**
     * True for any number of 0 or more.
     */
    public boolean isValid() {
        return this.pageNum >= 0;
    }
}
