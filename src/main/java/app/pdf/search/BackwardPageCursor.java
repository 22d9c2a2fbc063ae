/*
 * Yields 1-based page numbers from startPage downward, wrapping from page 1 to pageCount, and
 * stops before returning to endPage. When start and end are equal it visits every page once: start
 * 3, end 3, count 5 gives 3, 2, 1, 5, 4.
 */
package app.pdf.search;

import check.Preconditions;

class BackwardPageCursor {
    private int pageCount;
    private int current;
    private int last;
    private int first;

    BackwardPageCursor(int startPage, int endPage, int pageCount) {
        initialize(startPage, endPage, pageCount);
    }

    private void initialize(int startPage, int endPage, int pageCount) {
        Preconditions.checkArgument(startPage + pageCount > endPage);
        if (endPage >= startPage) {
            startPage += pageCount;
        }
        this.first = startPage;
        this.last = endPage;
        this.pageCount = pageCount;
        this.current = this.first;
    }

    boolean hasNext() {
        return this.current > this.last;
    }

    /**
     * pageCount must be positive because the result is taken modulo it.
     */
    int next() {
        this.current--;
        return this.current % this.pageCount + 1;
    }

    int span() {
        return this.first - this.last;
    }
}
