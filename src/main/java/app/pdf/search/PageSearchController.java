/*
 * Searches a PDF document for text one page at a time and writes each match into a SearchState
 * supplied by the caller. startSearch must run first: it stores the query and the start page and
 * makes the first forward scan, which sets pageSearch for later searchNext and searchPrevious
 * calls. Those calls first try the next or previous hit on the held page, and only when that page
 * has no more hits do they step one page with wraparound and scan the whole document through a
 * page cursor. Wrap flags turn a match found after crossing the document end into a forwardToFirst
 * or backwardToLast action.
 */
package app.pdf.search;

import android.graphics.Matrix;
import android.graphics.RectF;

import app.pdf.page.PdfPageService;
import app.pdf.search.SearchState.SearchAction;
import check.Preconditions;

import cn.norvavio.moffice.pdf.core.search.PDFPageSearch;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;

import java.util.ArrayList;

public class PageSearchController {

    /**
     * Search object of the held page; it stays null until highlightPage first runs, so searchNext
     * and searchPrevious need an earlier startSearch that reached a page.
     */
    private PDFPageSearch pageSearch;

    /**
     * 1-based page that the next page step starts from; the page steps move it and startSearch
     * sets it to the page of the match.
     */
    private int currentPage;
    /**
     * Page whose search object is held, -1 when none; setPageRotation(…, 1) is applied to it
     * before another page takes over.
     */
    private int highlightedPage = -1;

    /**
     * Set when a page step or scan crosses the document end; read into the action and cleared when
     * the next match is published.
     */
    private boolean wrapBackward;
    private boolean wrapForward;

    private String query;
    private int startPage;
    private PDFDocument document;

    /**
     * Scan loops check this between pages; each public search call clears it first, so cancel()
     * only stops a search that is already running.
     */
    private boolean cancelRequested;

    public PageSearchController(PDFDocument PDFDocument) {
        this.document = PDFDocument;
    }

    private void cancelIfRequested(SearchState state) {
        if (this.isCancelRequested()) {
            this.setState(state, SearchAction.cancel);
        }
    }

    /**
     * 在当前页搜索关键字
     */
    private final boolean searchPage(int direction) {
        // Forward scans pass direction 0 and backward scans -1; callers then step through the hits
        // with findNext or findPrevious.
        return this.pageSearch.search(query, 0, 0, direction);
    }

    /**
     * Whether cancelling the search was requested.
     */
    private boolean isCancelRequested() {
        return this.cancelRequested;
    }

    /**
     * 切换到pageNumber页并获取该页的搜索对象
     *
     * @param pageNumber
     */
    private void highlightPage(int pageNumber) {
        // Before switching, calls setPageRotation(…, 1) on the page held before, then sets quality
        // 1 on the new page, enables it and fetches its search object; this must happen before
        // searchPage.
        PdfPageService pageService = PdfPageService.getInstance();
        if (-1 != this.highlightedPage) {
            PdfPageService.getInstance().setPageRotation(this.highlightedPage, 1);
        }

        this.highlightedPage = pageNumber;
        pageService.setPageQuality(pageNumber, 1);
        pageService.setPageEnabled(this.highlightedPage, true);
        this.pageSearch = pageService.getPageSearch(this.highlightedPage);
    }

    /**
     * Search backward (potentially across page boundaries) and stop at the
     * first occurrence of the query string.
     * <p/>
     * If at the top of the document and there is no further match, search
     * starts again at the end of the document. If the query is not found until
     * the starting page then searching stops.
     */
    private void searchBackward(int startingPage, int currentPage, SearchState state) {
        // Clearing the highlights and setting none first means a scan that finds nothing, or is
        // cancelled, reports none.
        state.clearHighlightRects();
        this.setState(state, SearchAction.none);

        boolean found = false;
        int pageNumber;
        // Starts above every page, so the first page never looks like a wrap; later, a page number
        // not below the previous one means the scan went from page 1 to the last page.
        int index = Integer.MAX_VALUE;
        BackwardPageCursor cursor = new BackwardPageCursor(startingPage, currentPage, this
                .getPageCount());
        while (!found && cursor.hasNext() && (!this.isCancelRequested())) {
            pageNumber = cursor.next();

            // Mark wraparound (first to last page)
            if (cursor.span() == 1 || pageNumber >= index) {
                this.wrapBackward = true;
            }

            highlightPage(pageNumber);

            this.searchPage(-1);
            // A match ends the loop; the wrap flag is turned into the action and cleared, so later
            // hits on this page report normal.
            if (this.pageSearch.findPrevious()) {
                // Found something
                found = true;
                this.currentPage = pageNumber;
                SearchAction type = this.wrapBackward ? SearchAction
                        .backwardToLast : SearchAction.normal;
                this.wrapBackward = false;
                this.publishResults(state, this.pageSearch.getResultRects(), type, this.currentPage);
            }

            // Kept so the next iteration can detect the jump across the document end.
            index = pageNumber;
        }
    }

    private int getPageCount() {
        // A missing document gives 0 pages, but the cursors need a positive count.
        return (this.document == null) ? 0 : this.document.getPageCount();
    }

    /**
     * 向前搜索, 找到第一个匹配即停止
     */
    private void searchForward(int startingPage, int currentPage, SearchState state) {
        state.clearHighlightRects();
        this.setState(state, SearchAction.none);

        boolean found = false;
        // Both callers pass equal start and current pages, so the cursor covers every page once,
        // starting with startingPage itself: start 4 of 5 visits 4, 5, 1, 2, 3.
        ForwardPageCursor cursor = new ForwardPageCursor(startingPage, currentPage, this.getPageCount());
        int pageNumber;
        // -1 is below every page, so only a drop in page number, such as 5 then 1, marks a wrap.
        int index = -1;
        while (!found && cursor.hasNext() && (!this.isCancelRequested())) {
            pageNumber = cursor.next();

            // span equals the page count here, so in a one-page document every hit is flagged as
            // wrapped.
            if (cursor.span() == 1 || index >= pageNumber) {
                this.wrapForward = true;
            }

            highlightPage(pageNumber);

            this.searchPage(0);
            if (this.pageSearch.findNext()) {
                // Found something
                found = true;
                this.currentPage = pageNumber;
                SearchAction type = this.wrapForward ? SearchAction.forwardToFirst
                        : SearchAction.normal;
                this.wrapForward = false;
                this.publishResults(state, this.pageSearch.getResultRects(), type, this.currentPage);
            }

            index = pageNumber;
        }
    }

    /**
     * Steps currentPage back one, wrapping from 1 to the last page and setting wrapBackward;
     * returns whether it landed on the start page of the search.
     */
    private boolean previousPage() {
        --this.currentPage;
        if (this.currentPage < 1) {
            this.wrapBackward = true;
            this.currentPage = this.getPageCount();
        }

        if (this.currentPage == this.startPage) {
            return true;
        }
        return false;
    }

    /**
     * Steps currentPage forward one, wrapping past the last page to 1 and setting wrapForward;
     * returns whether it landed on the start page of the search.
     */
    private boolean nextPage() {
        ++this.currentPage;
        if (this.currentPage > this.getPageCount()) {
            this.wrapForward = true;
            this.currentPage = 1;
        }

        if (this.currentPage == this.startPage) {
            return true;
        }
        return false;
    }

    /**
     * 设置搜索状态的动作类型
     */
    private void setState(SearchState state, SearchAction reason) {
        state.setActionType(reason);
    }

    /**
     * Replaces the highlight list with this page's hits, mapped through the page matrix built from
     * the page's density and scale. Each RectF from the search object is transformed in place and
     * then added, and resultIndex receives the 1-based page number.
     */
    private void publishResults(SearchState state, RectF[] coordinates, SearchAction type, int index) {
        state.getHighlightRects().clear();
        state.setActionType(type);
        ArrayList<RectF> list = state.getHighlightRects();
        PdfPageService pageService = PdfPageService.getInstance();
        RectF rc = new RectF(0, 0, pageService.getPageDensity(this.highlightedPage), pageService.getPageScale(this.highlightedPage));
        Matrix matrix = pageService.getPageMatrix(this.highlightedPage, rc, 0);

        int length = coordinates.length;
        for (int i = 0; i < length; i++) {
            matrix.mapRect(coordinates[i]);
            list.add(coordinates[i]);
        }

        state.setResultIndex(index);
    }

    // 当每次开始搜索都重置搜索状态
    private void resetCancel() {
        this.cancelRequested = false;
    }

    /**
     * Applies setPageRotation(…, 1) to the held page and forgets it, so a later highlightPage does
     * not touch that page again; pageSearch itself is kept.
     */
    public void release() {
        if (-1 != this.highlightedPage) {
            PdfPageService.getInstance().setPageRotation(this.highlightedPage, 1);
            this.highlightedPage = -1;
        }
    }

    /**
     * Ask to cancel search.
     */
    public void cancel() {
        this.cancelRequested = true;
    }

    /**
     * Starts a new forward search from the given page.
     *
     * @param startingPage The first page to search
     * @param query        The string to search
     */
    public void startSearch(SearchState state, int startingPage, String query) {
        // Clearing the flag first means a cancel() made before this call has no effect on the new
        // search.
        this.resetCancel();

        Preconditions.checkNotNull(state);
        this.startPage = startingPage;
        this.query = query;
        this.currentPage = startingPage;
        this.searchForward(startingPage, this.currentPage, state);
        // Later calls continue from the page of the match. With no match this stays at the
        // starting page.
        if (state.getActionType() != SearchAction.none) {
            this.currentPage = state.getResultIndex();
        }

        // Clear the current action to prevent a page change
        if (state.getActionType() == SearchAction.forwardToFirst) {
            this.setState(state, SearchAction.normal);
        }

        // Runs last, so a cancel seen after a match was published still turns the action into
        // cancel.
        this.cancelIfRequested(state);
    }

    /**
     * 用户点击前进搜索
     */
    public void searchNext(SearchState state) {
        this.resetCancel();
        // First tries the next hit on the held page. Otherwise the return value of nextPage plays
        // no part, and the scan starts one page past the current one and covers the whole
        // document, so it can come back to the page just left. With 5 pages and current page 5,
        // nextPage wraps to 1 and sets wrapForward, so a hit on page 1 reports forwardToFirst.
        if (this.pageSearch.findNext()) {
            // 继续当前页搜索
            this.publishResults(state, this.pageSearch.getResultRects(), SearchAction.normal, this.highlightedPage);
        } else {
            // 当前页已搜到最后一个, 需要搜索下一页进行高亮显示
            this.nextPage();
            this.searchForward(this.currentPage, this.currentPage, state);
        }
        this.cancelIfRequested(state);
    }

    // 向后搜索
    public void searchPrevious(SearchState state) {
        this.resetCancel();
        // Mirrors searchNext: from page 1, previousPage wraps to the last page and sets
        // wrapBackward, so a hit there reports backwardToLast.
        if (this.pageSearch.findPrevious()) {
            // 继续当前页搜索
            this.publishResults(state, this.pageSearch.getResultRects(), SearchAction.normal, highlightedPage);
        } else {
            // 新页搜索
            this.previousPage();
            this.searchBackward(this.currentPage, this.currentPage, state);
        }
        this.cancelIfRequested(state);
    }
}
