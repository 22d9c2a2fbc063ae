/*
 * Pages through one document page at a time while keeping its previous and next neighbours loaded
 * in the base class's three slots. gotoPage and gotoPageFromSelection empty the slots, set the
 * target page and load it. Each load calls onPageLoaded, which places the item by its index
 * relative to currentPage, lays it out and calls ensureNeighborPages. That call loads one missing
 * neighbour and so re-enters onPageLoaded until every slot that exists in the document is filled.
 */
package app.pdf.page2;

import android.graphics.RectF;

import app.pdf.params.ViewStateParams;
import app.pdfview.RectMath;

public class PageLogic extends PageZoomController {
    public PageLogic() {
    }

    /**
     * Jumps to the given page, falling back to the first page when it is out of range.
     */
    public void gotoPage(int page) {
        // Out-of-range targets fall back to the first page, so gotoPage(0) and gotoPage(pageCount
        // + 1) both open page 1.
        if (page < 1 || page > pageCount) {
            page = 1;
        }

        // Emptying the slots first drops the old neighbours, sends onReset to listeners, and
        // leaves getCurrentPage null until the new page loads.
        releaseAllPages();
        currentPage = page;
        fitMode = 4;
        loadPage(page);
        centerPage();
    }

    /**
     * Same as gotoPage, but keeps stateParams as pageSource and uses fit mode 3 instead of 4.
     */
    public void gotoPageFromSelection(ViewStateParams stateParams) {
        int page = stateParams.getIndex();
        if (page < 1 || page > pageCount) {
            page = 1;
        }

        releaseAllPages();
        currentPage = page;
        pageSource = stateParams;
        fitMode = 3;
        loadPage(page);
        centerPage();
    }

    public boolean hasNextPage() {
        return currentPage + 1 <= pageCount && getNextPage() != null;
    }

    public boolean hasPreviousPage() {
        return currentPage - 1 > 0 && getPreviousPage() != null;
    }

    /**
     * Whether the next page reaches into the page rect.
     */
    public boolean isNextPageVisible() {
        PageItem item = getNextPage();
        // Example: with pageRect's right edge at 1080, a next page whose left edge is at 1000
        // counts as visible.
        return item != null && item.pageViewRect.left < pageRect.right;
    }

    /**
     * Whether the previous page reaches into the page rect.
     */
    public boolean isPreviousPageVisible() {
        PageItem item = getPreviousPage();
        return item != null && item.pageViewRect.right > pageRect.left;
    }

    public boolean isAdjacentPageVisible() {
        return isNextPageVisible() || isPreviousPageVisible();
    }

    @Override
    public void applyRect(RectF pageRect, boolean fromOutside) {
    }

    /**
     * Lays out the loaded pages again for a new view rect.
     *
     * @param pageRect  view size
     */
    public void setVisibleRect(RectF visibleRect, RectF pageRect) {
        if (RectMath.rectsEqual(this.pageRect, pageRect)) {
            //如果可视区域没有变化，则不刷新可视区域
            return;
        }

        this.pageRect.set(pageRect);

        refreshPageScales();
        centerPage();
    }

    private void refreshPageScales() {
        // Mode 2 is chosen only when zoomed past 1.0; at exactly 1.0, mode 1 is used.
        int mode = (zoom > 1.0) ? 2 : 1;
        layoutPage(getCurrentPage(), mode);
        layoutPage(getNextPage(), mode);
        layoutPage(getPreviousPage(), mode);
    }

    private void showAsCurrent(PageItem item) {
        // A new page will show on the screen
        item.state = 1;
        layoutPage(item, fitMode);
        pages[1] = item;
        notifyPageChanged(item, 1);
        ensureNeighborPages();
    }

    private void showAsNext(PageItem item) {
        item.state = 2;
        layoutPage(item, fitMode);
        pages[2] = item;
        notifyPageChanged(item, 2);
        ensureNeighborPages();
    }

    private void showAsPrevious(PageItem item) {
        item.state = 0;
        layoutPage(item, fitMode);
        pages[0] = item;
        notifyPageChanged(item, 0);
        ensureNeighborPages();
    }

    @Override
    protected void onPageLoaded(PageItem item) {
        if (item.pageIndex == currentPage) {
            showAsCurrent(item);
        } else if (item.pageIndex == currentPage - 1) {
            showAsPrevious(item);
        } else if (item.pageIndex == currentPage + 1) {
            showAsNext(item);
        }
    }
}
