/*
 * Yields 1-based page numbers from startPage upward, wrapping from pageCount back to 1, and stops
 * before endPage. An end not after the start is moved a whole document ahead: start 3, end 3,
 * count 5 gives 3, 4, 5, 1, 2.
 */
package app.pdf.search;

import check.Preconditions;

class ForwardPageCursor {
    private int pageCount;
    private int current;
    private int last;
    private int first;

    ForwardPageCursor(int startPage, int endPage, int pageCount) {
        initialize(startPage, endPage, pageCount);
    }

    private void initialize(int startPage, int endPage, int pageCount) {
        Preconditions.checkArgument(endPage + pageCount > startPage);
        if (endPage <= startPage) {
            endPage += pageCount;
        }
        this.first = startPage;
        this.last = endPage;
        this.pageCount = pageCount;
        this.current = this.first;
    }

    boolean hasNext() {
        return this.current < this.last;
    }

    int next() {
        int ret = this.current;
        this.current++;
        return (ret - 1) % this.pageCount + 1;
    }

    int span() {
        return this.last - this.first;
    }
}
