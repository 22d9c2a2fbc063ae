/*
 * Carries one search request. The keyword-only form is a slide-mode start (searchNext true, page
 * 0), and the page-and-keyword form starts at that page. The two-argument form is a step with no
 * keyword. Mode 1 starts, 2 goes back and 3 goes forward.
 */
package app.pdf.search3;

public class SearchParams {
    public String keyword;
    public int mode;
    public int pageIndex;
    public boolean searchNext;

    public SearchParams(int pageIndex, String paramString) {
        this(false, pageIndex, paramString, 1);
    }

    public SearchParams(String paramString) {
        this(true, 0, paramString, 1);
    }

    public SearchParams(boolean searchNext, int mode) {
        this(searchNext, 0, null, mode);
    }

    public SearchParams(boolean searchNext, int pageIndex, String keyword, int mode) {
        this.pageIndex = pageIndex;
        this.keyword = keyword;
        this.searchNext = searchNext;
        this.mode = mode;
    }
}
