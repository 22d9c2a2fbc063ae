/*
 * Holds the loaded page slots and the single scale-and-translate matrix that places them on
 * screen, and converts points and rects between page space and screen space. matrixValues is
 * shared: entries 0 and 4 hold the scale, and entries 2 and 5 are overwritten with a slot's origin
 * whenever a per-slot matrix is built. fillPages grows and trims the slot list around viewRect
 * through addPage and removePage. Listeners are told about zoom, scroll and page-list changes, and
 * subclasses receive each newly created slot through onPageLoaded.
 */
package app.layout;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.share.DisplayConfig;

import app.pdf.session.DocumentManager;
import app.pdfview.MatrixMapUtils;
import app.pdf.page.PdfPageService;
import app.canvas.rect.BaseRectListener;
import reader.render.ViewportTracker;
import cache.BitmapUtils;
import app.viewport.ViewportManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public abstract class PageView extends BaseRectListener {
    private static final float MIN_MARGIN = BitmapUtils.dpToPx(20);
    /**
     * Reused by computeContentBounds and returned to callers, so a reference a caller holds
     * changes on the next call.
     */
    protected RectF contentBounds = new RectF();
    /**
     * The viewport that the layout fills and clamps against; onRectSet replaces it.
     */
    protected RectF viewRect = new RectF();
    protected RectF pageBounds = new RectF();
    /**
     * False while viewRect is only the full-screen rect set in the constructor.
     */
    protected boolean hasViewRect = true;
    protected int scrollStep = 5;
    /**
     * Negative until set, which makes updateScales return early.
     */
    protected float pageWidth = -1.0f;
    protected float pageHeight = -1.0f;
    /**
     * Loaded slots. addPageToList keeps them ascending by pageIndex, and fillPages trims them from
     * both ends.
     */
    protected LinkedList<PageSlot> pages = new LinkedList<>();
    /**
     * Row-major 3x3 values as passed to Matrix.setValues: indices 0 and 4 are scale, 2 and 5 are
     * translation.
     */
    protected float[] matrixValues = {1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f};
    protected Matrix matrix = new Matrix();
    private ArrayList<PageListener> listeners = new ArrayList<>();
    protected boolean pagesFilled = false;
    /**
     * The page number fillPages uses to seed the list.
     */
    protected int firstPageNumber = 1;
    /**
     * Stays at 1.0 until updateScales runs, and setZoom treats 1.0 as unset.
     */
    protected float minScale = 1.0f;
    protected float maxScale = 1.0f;
    protected float baseScale = 1.0f;
    /**
     * A whole-screen rect used only by getVisiblePages, unlike viewRect.
     */
    private RectF visibleRect = new RectF();
    private boolean firstPageLoad = true;

    protected abstract void onPageLoaded(PageSlot pageSlot);

    public static boolean isSinglePageMode() {
        return false;
    }

    /**
     * When ViewportManager has no rect yet, falls back to the full screen size and marks
     * hasViewRect false until onRectSet arrives.
     */
    public PageView() {
        onRelease();
        this.viewRect.set(ViewportManager.getInstance().getCurrentRect());
        this.visibleRect.set(0.0f, 0.0f, DisplayConfig.getScreenWidth(), DisplayConfig.getScreenHeight());
        if (this.viewRect.isEmpty()) {
            this.hasViewRect = false;
            this.viewRect.set(0.0f, 0.0f, DisplayConfig.getScreenWidth(), DisplayConfig.getScreenHeight());
        } else if (isSinglePageMode()) {
            this.viewRect.bottom = ViewportTracker.getInstance().getViewRectInt().bottom;
        }
    }

    /**
     * Creates the slot and hands it to onPageLoaded; addPage itself does not put the slot into
     * pages.
     */
    private PageSlot addPage(int number) {
        onPageAdding(number);
        PageSlot pageSlot = createPage(number);
        onPageLoaded(pageSlot);
        return pageSlot;
    }

    private void onPageAdding(int pageNumber) {
    }

    /**
     * Width comes from getPageDensity and height from getPageScale, and the same values are stored
     * as density and pageScale. Bounds start unscaled at the origin until updatePageMatrix
     * positions them.
     */
    private PageSlot createPage(int pageNumber) {
        PageSlot pageSlot = new PageSlot(pageNumber);
        float pageWidth = PdfPageService.getInstance().getPageDensity(pageSlot.pageIndex);
        float pageHeight = PdfPageService.getInstance().getPageScale(pageSlot.pageIndex);
        pageSlot.density = pageWidth;
        pageSlot.pageScale = pageHeight;
        setPageSize(pageSlot, pageWidth, pageHeight);
        pageSlot.bounds.set(0.0f, 0.0f, pageSlot.width, pageSlot.height);
        if (this.firstPageLoad) {
            this.firstPageLoad = false;
        }
        return pageSlot;
    }

    private void setPageSize(PageSlot pageSlot, float pageWidth, float pageHeight) {
        pageSlot.pageWidth = pageWidth;
        pageSlot.pageHeight = pageHeight;
        pageSlot.width = pageWidth;
        pageSlot.height = pageHeight;
    }

    public float[] getMatrixValues() {
        return this.matrixValues;
    }

    /**
     * Returns the first slot overlapping viewRect vertically, otherwise the last slot examined, or
     * null when no slots are loaded.
     */
    protected PageSlot getCurrentPage() {
        PageSlot pageSlot = null;
        for (int index = 0; index < this.pages.size(); index++) {
            pageSlot = this.pages.get(index);
            if (isVisible(pageSlot.bounds)) {
                return pageSlot;
            }
        }
        return pageSlot;
    }

    public float getBaseScale() {
        return this.baseScale;
    }

    /**
     * Converts the screen point to unscaled page coordinates before querying the page service,
     * which fills outBounds. Returns false when no slot contains the point.
     */
    public boolean getLinkBounds(float screenX, float screenY, RectF outBounds) {
        PageSlot page = findPageAt(screenX, screenY);
        if (page != null) {
            float[] pointF = toPageCoords(page, screenX, screenY);
            return PdfPageService.getInstance().isRectVisible(page.pageIndex, pointF[0], pointF[1], outBounds);
        }
        return false;
    }

    public RectF getPageBounds() {
        return this.pageBounds;
    }

    public PDFPage.HitResult hitTest(float x, float y) {
        PageSlot pageSlot = findPageAt(x, y);
        if (pageSlot != null) {
            float[] pointXY = toPageCoords(pageSlot, x, y);
            return PdfPageService.getInstance().hitTest(pageSlot.pageIndex, pointXY[0], pointXY[1], 1);
        }
        return null;
    }

    public RectF getViewRect() {
        return this.viewRect;
    }

    public float getMinScale() {
        return this.minScale;
    }

    /**
     * Includes every loaded slot on both axes.
     */
    public RectF getContentBounds() {
        return computeContentBounds(true);
    }

    /**
     * Horizontal extent is taken from visible pages only unless includeOffPage is set;
     * vertical extent always covers every loaded page.
     */
    public RectF computeContentBounds(boolean includeOffPage) {
        // All four values stay zero when no slots are loaded. left and right stay zero when no
        // slot is visible and includeOffPage is false.
        float left = 0.0f;
        float right = 0.0f;
        float top = 0.0f;
        float bottom = 0.0f;
        boolean hasHorizontal = false;
        boolean hasVertical = false;
        ListIterator<PageSlot> it = this.pages.listIterator();
        while (it.hasNext()) {
            RectF rect = it.next().bounds;
            if (includeOffPage || isVisible(rect)) {
                if (!hasHorizontal) {
                    hasHorizontal = true;
                    left = rect.left;
                    right = rect.right;
                } else {
                    if (rect.left < left) {
                        left = rect.left;
                    }
                    if (rect.right > right) {
                        right = rect.right;
                    }
                }
            }
            if (!hasVertical) {
                hasVertical = true;
                top = rect.top;
                bottom = rect.bottom;
            } else {
                if (rect.top < top) {
                    top = rect.top;
                }
                if (rect.bottom > bottom) {
                    bottom = rect.bottom;
                }
            }
        }
        this.contentBounds.set(left, top, right, bottom);
        return this.contentBounds;
    }

    /**
     * Linear scan where the first slot containing the point wins; returns null when the point lies
     * between or outside the slots.
     */
    public PageSlot findPageAt(float documentX, float documentY) {
        for (int i = 0; i < this.pages.size(); i++) {
            PageSlot pageSlot = this.pages.get(i);
            if (pageSlot.bounds.contains(documentX, documentY)) {
                return pageSlot;
            }
        }
        return null;
    }

    /**
     * The total document page count, which fillPages and computeScrollOffset use to detect the
     * final page.
     */
    public int getPageCount() {
        return DocumentManager.getInstance().getPageCount();
    }

    @Override
    public int getKey() {
        return 1;
    }

    /**
     * Returns the live list, not a copy.
     */
    public LinkedList<PageSlot> getPageList() {
        return this.pages;
    }

    /**
     * Subtracts the slot origin and divides by the current scale. E.g. left 100, scale 2, x 300
     * gives 100. A null slot yields {0, 0}.
     */
    public float[] toPageCoords(PageSlot pageSlot, float documentX, float documentY) {
        float[] outXY = new float[2];
        if (pageSlot != null) {
            RectF bounds = pageSlot.bounds;
            if (bounds != null) {
                float x = documentX - bounds.left;
                float y = documentY - bounds.top;
                outXY[0] = x / this.matrixValues[0];
                outXY[1] = y / this.matrixValues[4];
            }
        }
        return outXY;
    }

    /**
     * Inverts the slot's matrix to map a screen rect back to page space, writing the slot origin
     * into the shared matrixValues on the way. A null slot leaves the identity matrix, so the rect
     * is copied unchanged; a matrix that cannot be inverted gives an empty rect.
     */
    public RectF toPageRect(PageSlot pageSlot, RectF rect) {
        Matrix pageMatrix = new Matrix();
        if (pageSlot != null) {
            this.matrixValues[2] = pageSlot.left;
            this.matrixValues[5] = pageSlot.top;
            pageMatrix.setValues(this.matrixValues);
        }
        Matrix inverseMatrix = new Matrix();
        boolean inverted = pageMatrix.invert(inverseMatrix);
        RectF result = new RectF();
        if (inverted) {
            inverseMatrix.mapRect(result, rect);
        }
        return result;
    }

    /**
     * Listeners are cleared before releasePages runs, so no listener hears those removals.
     */
    @Override
    public void dispose() {
        super.dispose();
        this.listeners.clear();
        releasePages();
    }

    /**
     * Multiplies by scrollStep, which is 5 by default, so a length of 3 gives 15.
     */
    protected float scaleLength(float length) {
        return this.scrollStep * length;
    }

    /**
     * Returns a new Matrix holding the slot's origin, or null if the page is not loaded. As a side
     * effect, overwrites the translation entries in matrixValues.
     */
    public Matrix getPageMatrix(int pageNumber) {
        PageSlot pageSlot = getPage(pageNumber);
        if (pageSlot == null) {
            return null;
        }
        Matrix result = new Matrix();
        this.matrixValues[2] = pageSlot.left;
        this.matrixValues[5] = pageSlot.top;
        result.setValues(this.matrixValues);
        return result;
    }

    /**
     * Maps a page-space point to screen space into a new PointF built from input.
     */
    public PointF getPagePoint(int pageNumber, PointF input) {
        PageSlot pageSlot = getPage(pageNumber);
        if (pageSlot == null) {
            return null;
        }
        Matrix pageMatrix = new Matrix();
        this.matrixValues[2] = pageSlot.left;
        this.matrixValues[5] = pageSlot.top;
        pageMatrix.setValues(this.matrixValues);
        PointF result = new PointF(input.x, input.y);
        MatrixMapUtils.mapPoint(pageMatrix, result);
        return result;
    }

    /**
     * RectF.intersect clips mapped to the slot bounds in place; the method returns null when the
     * mapped rect misses the page.
     */
    public RectF getVisibleRect(int pageNumber, RectF input) {
        PageSlot pageSlot = getPage(pageNumber);
        if (pageSlot == null) {
            return null;
        }
        Matrix pageMatrix = new Matrix();
        this.matrixValues[2] = pageSlot.left;
        this.matrixValues[5] = pageSlot.top;
        pageMatrix.setValues(this.matrixValues);
        RectF mapped = new RectF();
        pageMatrix.mapRect(mapped, input);
        if (mapped.intersect(pageSlot.bounds)) {
            return mapped;
        }
        return null;
    }

    /**
     * Like getVisibleRect, but the result is not clipped to the page.
     */
    public RectF getPageScreenRect(int pageNumber, RectF contentRect) {
        PageSlot pageSlot = getPage(pageNumber);
        if (pageSlot == null) {
            return null;
        }
        Matrix pageMatrix = new Matrix();
        this.matrixValues[2] = pageSlot.left;
        this.matrixValues[5] = pageSlot.top;
        pageMatrix.setValues(this.matrixValues);
        RectF result = new RectF();
        pageMatrix.mapRect(result, contentRect);
        return result;
    }

    /**
     * Walks page numbers from 1, skipping pages that are not loaded, and tests each against the
     * whole screen rather than viewRect. Slots ending at or above the screen top are skipped, and
     * the walk returns at the first slot starting below the screen bottom. Each getPage call is a
     * linear scan of the loaded slots.
     */
    public List<PageSlot> getVisiblePages() {
        List<PageSlot> visiblePages = new ArrayList<>();
        for (int i = 1; i <= getPageCount(); i++) {
            PageSlot pageSlot = getPage(i);
            if (pageSlot != null) {
                RectF page = pageSlot.bounds;
                if (!(page.bottom <= this.visibleRect.top)) {
                    if (page.top > this.visibleRect.bottom) {
                        return visiblePages;
                    }
                    visiblePages.add(pageSlot);
                }
            }
        }
        return visiblePages;
    }

    /**
     * Sets an absolute scale without moving any slots. Clamping applies only once updateScales has
     * set distinct limits, neither equal to 1.0; before that, any scale passes.
     */
    public void setZoom(float scale) {
        float newScale = scale;
        if (this.maxScale != this.minScale && this.maxScale != 1.0f && this.minScale != 1.0f) {
            if (newScale > this.maxScale) {
                newScale = this.maxScale;
            } else if (newScale < this.minScale) {
                newScale = this.minScale;
            }
        }
        this.matrixValues[0] = newScale;
        this.matrixValues[4] = newScale;
    }

    @Override
    public void onRelease() {
    }

    /**
     * Linear search by pageIndex; returns null if the page is not loaded.
     */
    public PageSlot getPage(int number) {
        for (int index = 0; index < this.pages.size(); index++) {
            PageSlot pageSlot = this.pages.get(index);
            if (pageSlot.pageIndex == number) {
                return pageSlot;
            }
        }
        return null;
    }

    public boolean isPageVisible(int number) {
        PageSlot pageSlot = getPage(number);
        if (pageSlot != null) {
            return isVisible(pageSlot.bounds);
        }
        return false;
    }

    @Override
    public void onRectSet(RectF rect) {
        this.hasViewRect = true;
        this.viewRect.set(rect);
    }

    /**
     * Checks vertical overlap only. The comparisons are strict, so a slot that merely touches a
     * view edge does not count.
     */
    public final boolean isVisible(RectF bounds) {
        return bounds.bottom > this.viewRect.top && bounds.top < this.viewRect.bottom;
    }

    /**
     * fillPages then trims and extends the slots around the current viewport.
     */
    protected PageSlot loadPageAt(int pageNumber) {
        PageSlot newPage = addPage(pageNumber);
        fillPages();
        return newPage;
    }

    /**
     * Inserts before the first slot with a larger index, so a duplicate index goes after its twin
     * and the list stays ascending. Appends when no slot has a larger index.
     */
    protected void addPageToList(PageSlot newPage) {
        PdfPageService.getInstance().getPage(newPage.pageIndex);
        boolean found = false;
        int i = 0;
        while (true) {
            if (i >= this.pages.size()) {
                break;
            }
            if (this.pages.get(i).pageIndex <= newPage.pageIndex) {
                i++;
            } else {
                this.pages.add(i, newPage);
                found = true;
                break;
            }
        }
        if (!found) {
            this.pages.addLast(newPage);
        }
        notifyPageChanged(newPage, true);
    }

    public void addListener(PageListener listener) {
        this.listeners.add(listener);
    }

    public float getScale() {
        return this.matrixValues[0];
    }

    /**
     * Forwards the four values to each listener's setRect in the same order.
     */
    protected void notifyZoomChanged(float previousScale, float scaleX, float scaleY, float scaleFactor) {
        for (PageListener listener : this.listeners) {
            listener.setRect(previousScale, scaleX, scaleY, scaleFactor);
        }
    }

    protected void notifyScrollChanged(float dx, float dy) {
        for (PageListener listener : this.listeners) {
            listener.translate(dx, dy);
        }
    }

    /**
     * Iterator.remove lets slots be dropped mid-iteration, and each removal is reported to
     * listeners.
     */
    protected void releasePages() {
        Iterator<PageSlot> it = this.pages.iterator();
        while (it.hasNext()) {
            PageSlot pageSlot = it.next();
            PdfPageService.getInstance().getPage(pageSlot.pageIndex);
            it.remove();
            notifyPageChanged(pageSlot, false);
        }
    }

    protected void removePage(PageSlot pageSlot) {
        PdfPageService.getInstance().getPage(pageSlot.pageIndex);
        this.pages.remove(pageSlot);
        notifyPageChanged(pageSlot, false);
    }

    /**
     * Trims pages that lie more than a viewport away and loads neighbours
     * until the viewport is covered.
     */
    protected void fillPages() {
        while (true) {
            // Seeds the list with firstPageNumber, so getFirst and getLast below have a slot to
            // read.
            if (this.pages.size() <= 0 || this.pagesFilled) {
                if (!this.pagesFilled) {
                    this.pagesFilled = true;
                }
                addPage(this.firstPageNumber);
            }
            // Drops the first slot only while more than three remain and the second slot lies
            // wholly above the view with its top at least one view height above viewRect.top. E.g.
            // view 0..1000: a second slot at -2500..-1200 lets the first be dropped, while one at
            // -900..-10 stops trimming.
            while (this.pages.size() > 3) {
                RectF second = this.pages.get(1).bounds;
                if (second.bottom > this.viewRect.top || this.viewRect.top - second.top < this.viewRect.height()) {
                    break;
                }
                removePage(this.pages.getFirst());
            }
            // Applies the mirror rule at the bottom, testing the slot before last against
            // viewRect.bottom.
            while (this.pages.size() > 3) {
                LinkedList<PageSlot> linkedList = this.pages;
                RectF beforeLast = linkedList.get(linkedList.size() - 2).bounds;
                if (beforeLast.top < this.viewRect.bottom || beforeLast.bottom - this.viewRect.bottom < this.viewRect.height()) {
                    break;
                }
                removePage(this.pages.getLast());
            }
            PageSlot firstPage = this.pages.getFirst();
            PageSlot lastPage = this.pages.getLast();
            RectF firstBounds = firstPage.bounds;
            RectF lastBounds = lastPage.bounds;
            // The bottom counts as filled when the last slot is the final page, or when it starts
            // at or below viewRect.bottom and ends at least one view height past it. E.g. view
            // 0..1000: a last slot at 1200..2200 is enough, but 1200..1900 is not.
            if ((!(lastBounds.top < this.viewRect.bottom) && !(lastBounds.bottom - this.viewRect.bottom < this.viewRect.height()))
                    || lastPage.pageIndex >= getPageCount()) {
                // With the bottom filled, the previous page is added while the first slot still
                // reaches within one view height of viewRect.top and is not page 1; otherwise
                // filling is done.
                if (firstBounds.bottom > this.viewRect.top || this.viewRect.top - firstBounds.top < this.viewRect.height()) {
                    int pageNumber = firstPage.pageIndex;
                    if (pageNumber > 1) {
                        pageNumber--;
                        addPage(pageNumber);
                        continue;
                    }
                }
                return;
            }
            // The bottom is not yet filled, so the page after the last slot is loaded and the
            // checks run again.
            addPage(lastPage.pageIndex + 1);
        }
    }

    public void removeListener(PageListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Called with true from addPageToList and with false from removePage and releasePages.
     */
    private void notifyPageChanged(PageSlot pageSlot, boolean isAdd) {
        for (PageListener listener : this.listeners) {
            if (isAdd) {
                listener.removeItem(pageSlot);
            } else {
                listener.addItem(pageSlot);
            }
        }
    }
}
