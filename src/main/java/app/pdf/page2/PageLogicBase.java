/*
 * Base for single-page controllers that keep up to three loaded pages in a fixed array (index 0
 * previous, 1 current, 2 next) and convert between page and screen coordinates. Every conversion
 * uses one transform: scale by the item's scale, then translate by its bitmapRect top-left;
 * toPageCoords and toPageRect apply the inverse. loadPage builds a PageItem and hands it to the
 * subclass's onPageLoaded, which must place it in a slot. ensureNeighborPages then fills empty
 * slots, one load per call. Registered listeners hear about slot changes, resets and view events.
 */
package app.pdf.page2;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import app.canvas.rect.BaseRectListener;
import app.log.Logger;
import app.pdf.page.PdfPageService;
import app.pdf.session.DocumentManager;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.share.DisplayConfig;
import cache.BitmapUtils;

import java.util.ArrayList;

public abstract class PageLogicBase extends BaseRectListener {
    private static final String TAG = null;
    private static final float PAGE_GAP = BitmapUtils.dpToPx(20);
    /**
     * Shared scratch matrix for getPageMatrix, clipToScreenRect and mapToScreenRect. getPageMatrix
     * hands out this same instance, so a later call to any of them overwrites a matrix the caller
     * still holds.
     */
    protected Matrix matrix = new Matrix();
    protected RectF pageRect = new RectF(); // Current page view rect
    protected float zoom = 1.0f;
    protected int currentPage;
    /**
     * Read from the document at construction and re-read in onRelease; page indices run from 1 up
     * to this count.
     */
    protected int pageCount;
    protected PageItem[] pages = new PageItem[]{null, null, null};
    /**
     * Notification loops iterate this list directly, so a listener must not add or remove
     * listeners from inside a callback, or the iteration throws.
     */
    private ArrayList<PageViewListener> listeners = new ArrayList<>();

    public PageLogicBase() {
        pageCount = DocumentManager.getInstance().getPageCount();
        pageRect.set(0, 0, DisplayConfig.getScreenWidth(), DisplayConfig.getScreenHeight());
    }

    public RectF getPageRect() {
        return pageRect;
    }

    public float getZoom() {
        return zoom;
    }

    /**
     * Returns the current page.
     */
    public PageItem getCurrentPage() {
        return pages[1];
    }

    public PageItem getNextPage() {
        return pages[2];
    }

    /**
     * Searches only the three slots, skipping empty ones, and returns null for any page not
     * currently loaded.
     */
    public PageItem getPageByIndex(int index) {
        for (PageItem item : getPages()) {
            if (item == null) {
                continue;
            }

            if (item.pageIndex == index) {
                return item;
            }
        }

        return null;
    }

    /**
     * Returns the previous page.
     */
    public PageItem getPreviousPage() {
        return pages[0];
    }

    public PageItem[] getPages() {
        return pages;
    }

    /**
     * Screen coordinates to page coordinates
     *
     * @param item page the point lies on
     * @param x    x in screen coordinates
     * @param y    y in screen coordinates
     * @return page coordinates
     */
    public float[] toPageCoords(PageItem item, float x, float y) {
        // Example: with bitmapRect left 100, top 50 and scale 2, screen point (300, 250) maps to
        // page point (100, 100). A null item yields (0, 0).
        float[] coord = new float[2];
        if (null != item && null != item.bitmapRect) {
            coord[0] = (x - item.bitmapRect.left) / item.scale;
            coord[1] = (y - item.bitmapRect.top) / item.scale;
        }
        return coord;
    }

    public RectF toPageRect(PageItem item, RectF rect) {
        // Builds its own matrix rather than using the shared one. If the transform cannot be
        // inverted, as with a scale of 0, an empty rect is returned instead of null.
        Matrix matrix = new Matrix();
        matrix.postScale(item.scale, item.scale);
        matrix.postTranslate(item.bitmapRect.left, item.bitmapRect.top);
        Matrix inverse = new Matrix();
        boolean result = matrix.invert(inverse);
        RectF result1 = new RectF();
        if (result) {
            inverse.mapRect(result1, rect);
        }
        return result1;
    }

    public PDFPage.HitResult hitTestPage(float x, float y) {
        PageItem pageItem = getCurrentPage();
        if (pageItem == null) {
            return null;
        }

        // Only the current page is hit-tested; a touch outside its bitmap rect returns null.
        if (!pageItem.bitmapRect.contains(x, y)) {
            return null;
        }

        // Convert x, y to pdfx, pdfy for current page coord
        float[] pagePoint = toPageCoords(pageItem, x, y);

        return PdfPageService.getInstance().hitTest(pageItem.pageIndex, pagePoint[0], pagePoint[1], 1);
    }

    public Matrix getPageMatrix(int index) {
        PageItem pageItem = null;
        for (PageItem item : getPages()) {
            if (item == null) {
                continue;
            }

            if (item.pageIndex == index) {
                pageItem = item;
                break;
            }
        }

        if (pageItem == null) {
            return null;
        }

        matrix.reset();
        matrix.postScale(pageItem.scale, pageItem.scale);
        matrix.postTranslate(pageItem.bitmapRect.left, pageItem.bitmapRect.top);

        return matrix;
    }

    public PointF toScreenPoint(int index, PointF point) {
        PageItem pageItem = getPageByIndex(index);
        if (pageItem == null || pageItem.pageIndex != index) {
            Logger.debug(TAG, "error , getScreenMappingPointF cache = " + pageItem);
            return null;
        }

        PointF pointF = new PointF();
        // Inverse of toPageCoords: page point (100, 100) with scale 2 and bitmap origin (100, 50)
        // lands at (300, 250).
        pointF.x = point.x * pageItem.scale + pageItem.bitmapRect.left;
        pointF.y = point.y * pageItem.scale + pageItem.bitmapRect.top;
        return pointF;
    }

    public RectF getScreenRect(int index, RectF rectF) {
        PageItem pageItem = getPageByIndex(index);
        if (pageItem == null || pageItem.pageIndex != index) {
            Logger.debug(TAG, "error , getScreenMappingPointF cache = " + pageItem);
            return null;
        }

        // Unlike mapToScreenRect, the result is clipped to the page's bitmap rect, and it is null
        // when nothing overlaps.
        return clipToScreenRect(pageItem, rectF);
    }

    public RectF clipToScreenRect(PageItem pageItem, RectF source) {
        if (pageItem == null) {
            return null;
        }

        matrix.reset();
        matrix.postScale(pageItem.scale, pageItem.scale);
        matrix.postTranslate(pageItem.bitmapRect.left, pageItem.bitmapRect.top);

        RectF retRectF = new RectF();
        matrix.mapRect(retRectF, source);

        // intersect shrinks retRectF in place; for example, mapped (0, 0, 200, 200) against bitmap
        // (100, 50, 500, 600) becomes (100, 50, 200, 200).
        if (retRectF.intersect(pageItem.bitmapRect)) {
            return retRectF;
        } else {
            return null;
        }
    }

    public RectF mapToScreenRect(int index, RectF source) {
        PageItem pageItem = null;
        for (PageItem item : getPages()) {
            if (item == null) {
                continue;
            }

            if (item.pageIndex == index) {
                pageItem = item;
                break;
            }
        }

        if (pageItem == null) {
            return null;
        }

        // Same transform as clipToScreenRect but without clipping, so the result may extend past
        // the page.
        matrix.reset();
        matrix.postScale(pageItem.scale, pageItem.scale);
        matrix.postTranslate(pageItem.bitmapRect.left, pageItem.bitmapRect.top);

        RectF result = new RectF();
        matrix.mapRect(result, source);

        return result;
    }

    public boolean hitTestRegion(float x, float y, RectF bbox) {
        PageItem currentPage = getCurrentPage();
        if (currentPage != null) {
            float[] pos = toPageCoords(currentPage, x, y);
            // The screen point is converted to current-page coordinates before it reaches the page
            // service; with no current page the answer is false.
            return PdfPageService.getInstance().isRectVisible(currentPage.pageIndex, pos[0], pos[1], bbox);
        }
        return false;
    }

    @Override
    public int getKey() {
        return 1;
    }

    /**
     * Fills slots in the order current, next, previous, and returns after the first load because
     * that load reaches onPageLoaded, which in PageLogic calls back here. On the last page the
     * next step is skipped and the previous page loads instead.
     */
    protected void ensureNeighborPages() {
        PageItem current = getCurrentPage();
        if (current == null) {
            loadPage(currentPage);
            return;
        }

        PageItem next = getNextPage();
        if (next == null) {
            if (currentPage + 1 <= pageCount) {
                loadPage(currentPage + 1);
                return;
            }
        }
        PageItem previous = getPreviousPage();
        if (previous == null) {
            if (currentPage - 1 >= 1) {
                loadPage(currentPage - 1);
            }
        }
    }

    protected PageItem loadPage(int page) {
        // Out-of-range pages are neither built nor passed to onPageLoaded; null is returned.
        if (page < 1 || page > pageCount) {
            return null;
        }

        PageItem item = new PageItem(page);
        item.density = PdfPageService.getInstance().getPageDensity(item.pageIndex);
        item.pageScale = PdfPageService.getInstance().getPageScale(item.pageIndex);
        releasePage(item, true);
        // The item is handed to the subclass here; loadPage does not itself store it in a slot.
        onPageLoaded(item);
        return item;
    }

    protected abstract void onPageLoaded(PageItem item);

    protected void notifyReset() {
        for (PageViewListener item : listeners) {
            item.onReset();
        }
    }

    public void addListener(PageViewListener listener) {
        listeners.add(listener);
    }

    protected void notifyPageChanged(PageItem item, int state) {
        for (PageViewListener listener : listeners) {
            // State 1 means current and 0 means previous; any other value, such as 2, is reported
            // as the next page.
            if (state == 1) {
                listener.onCurrentPageChanged(item);
            } else if (state == 0) {
                listener.onPreviousPageChanged(item);
            } else {
                listener.onNextPageChanged(item);
            }
        }
    }

    @Override
    public void dispose() {
        // Listeners are cleared before the pages are released, so the onReset from releaseAllPages
        // reaches no one during disposal.
        super.dispose();
        listeners.clear();
        releaseAllPages();
    }

    protected void notifyRectChanged(float left, float top, float right, float bottom) {
        for (PageViewListener listener : listeners) {
            listener.onRectChanged(left, top, right, bottom);
        }
    }

    protected void notifyScrollChanged(float dx, float dy) {
        for (PageViewListener listener : listeners) {
            listener.onScrollChanged(dx, dy);
        }
    }

    protected void notifyZoomChanged() {
        for (PageViewListener listener : listeners) {
            listener.onZoomChanged();
        }
    }

    protected void notifyDragStart() {
        for (PageViewListener listener : listeners) {
            listener.onDragStart();
        }
    }

    protected void notifyScaleEnd() {
        for (PageViewListener listener : listeners) {
            listener.onScaleEnd();
        }
    }

    protected void notifyScaleBegin() {
        for (PageViewListener listener : listeners) {
            listener.onScaleBegin();
        }
    }

    @Override
    public void onRelease() {
        pageCount = DocumentManager.getInstance().getPageCount();
    }

    protected void releasePage(PageItem item, boolean isForceRelease) {
        if (item != null) {
            PdfPageService.getInstance().getPage(item.pageIndex);
        }
    }

    @Override
    public void onRectSet(RectF rect) {
        // Sets the rect without laying pages out again, unlike PageLogic.setVisibleRect.
        pageRect.set(rect);
    }

    public void releaseAllPages() {
        releasePage(getPreviousPage(), false);
        releasePage(getCurrentPage(), false);
        releasePage(getNextPage(), false);

        // Slots are emptied after each page is released and before onReset, so listeners see no
        // loaded pages when the reset arrives.
        pages[0] = null;
        pages[1] = null;
        pages[2] = null;

        notifyReset();
    }

    public void removeListener(PageViewListener listener) {
        listeners.remove(listener);
    }
}
