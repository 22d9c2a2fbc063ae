/*
 * Lays out PDF pages in a vertical stack inside the viewport and jumps to a page, an offset or an
 * outline destination. A jump goes through gotoPageFull, which stores the anchor and fit flags,
 * sets pagesFilled and asks the base class to load the page. Each loaded page then arrives in
 * onPageLoaded: the first is placed at the anchor, and the ones after it are stacked above or
 * below. applyRect feeds viewport changes in and does the first alignment once a view rect exists.
 */
package app.layout;

import android.content.Context;
import android.graphics.RectF;

import app.pdf.page.PdfPageService;
import app.pdfview.RectMath;
import cn.norvavio.moffice.pdf.core.outline.PDFDestination;
import reader.render.ViewportTracker;
import app.base2.PluginRegistry;

public class PdfPageScroller extends FitPageView {

    /**
     * When false, a viewport change that is not a zoom change leaves the content in place even if
     * it no longer covers the view.
     */
    private boolean autoScroll = true;

    private boolean firstLayout = true;

    /**
     * Anchor for the first page placed after a jump: a fraction of the scaled page size when
     * alignMode is 0, otherwise a pixel offset from the viewport's top-left.
     */
    private float offsetX;

    private float offsetY;

    /**
     * Both fit flags set means zoom to fit the page; fitWidth alone aligns left, and fitHeight
     * alone aligns top.
     */
    private boolean fitWidth = false;

    private boolean fitHeight = false;

    private int alignMode;

    public PdfPageScroller(Context context) {
    }

    /**
     * Drops the pages already laid out and positions this page at the anchor. Its size becomes the
     * reference page size, and then the fit flags are applied.
     */
    private void placeFirst(PageSlot slot) {
        if (firstLayout) {
            firstLayout = false;
        }
        // Clearing the flag sends every later loaded page to placeNeighbor until the next jump.
        pagesFilled = false;
        releasePages();
        // alignMode 为 0 时偏移按页面尺寸的比例计算
        if (alignMode == 0) {
            // Example: offsetY 0.5, a page 800 tall and vertical scale 2 give top = viewRect.top -
            // 800, so the view starts halfway down the page.
            float left = viewRect.left - offsetX * slot.bounds.width() * matrixValues[0];
            float top = viewRect.top - offsetY * slot.bounds.height() * matrixValues[4];
            slot.left = left;
            slot.top = top;
        } else {
            slot.top = viewRect.top + offsetY;
            slot.left = viewRect.left + offsetX;
        }
        updatePageMatrix(slot);
        pageWidth = slot.width;
        pageHeight = slot.height;
        addPageToList(slot);
        updateScales();

        if (fitWidth && fitHeight) {
            zoomToFitPage();
        } else {
            if (fitWidth) {
                alignLeft();
            } else if (fitHeight) {
                alignTop();
            }
        }
    }

    /**
     * Puts the page directly before the first or after the last laid-out page, with a gap of
     * scaleLength(scaleY), and centers it horizontally on that neighbor. A page next to neither
     * keeps its previous position.
     */
    private void placeNeighbor(PageSlot slot) {
        PageSlot first = pages.getFirst();
        PageSlot last = pages.getLast();
        float slotHeight = slot.height;
        float slotWidth = slot.width;
        float scaleY = matrixValues[4];
        float scaleX = matrixValues[0];
        // The reference size grows to the largest page seen so far, and the scales are recomputed
        // whenever it grows.
        if (slotHeight > pageHeight) {
            pageHeight = slotHeight;
            updateScales();
        }
        if (slotWidth > pageWidth) {
            pageWidth = slotWidth;
            updateScales();
        }
        if (slot.pageIndex == first.pageIndex - 1) {
            slot.top = first.top - (slotHeight * scaleY + scaleLength(scaleY));
            // Example: neighbor width 600, this page 500 and horizontal scale 2 give left =
            // first.left + 100.
            slot.left = first.left + (first.width - slot.width) * scaleX / 2;
        } else if (slot.pageIndex == last.pageIndex + 1) {
            slot.top = last.top + (last.height * scaleY + scaleLength(scaleY));
            slot.left = last.left + (last.width - slot.width) * scaleX / 2;
        }

        updatePageMatrix(slot);
        addPageToList(slot);
    }

    /**
     * Repeats a jump to the current page, using its left and top as pixel offsets, so a zoom
     * change rebuilds the layout around that page.
     */
    private void scrollToCurrent() {
        PageSlot slot = getCurrentPage();
        if (slot == null) return;
        gotoPage(slot.pageIndex, slot.left, slot.top, 1);
    }

    /**
     * Must run before the page load, so that onPageLoaded treats the next page as the anchored
     * first page.
     */
    private void setAnchor(float offsetX, float offsetY, int alignMode) {
        pagesFilled = true;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.alignMode = alignMode;
    }

     /**
      * With fit-to-width and pages present, it first scrolls to the rect's top-left and then
      * centers.
      */
     private void alignPage(RectF viewRect) {
        if (fitWidth && !pages.isEmpty()) {
            scrollIfNeeded(viewRect.left, viewRect.top);
        }
        centerContent();
    }

    @Override
    public void centerContent() {
        if (PluginRegistry.getInstance().isPrimaryActive()) return;
        super.centerContent();
    }

    public void gotoPage(int pageNumber, float offsetX, float offsetY, int alignMode) {
        gotoPageWithFlag(pageNumber, offsetX, offsetY, alignMode, false);
    }

    public void gotoPageWithFlag(int pageNumber, float offsetX, float offsetY, int alignMode, boolean fitWidth) {
        gotoPageFull(pageNumber, offsetX, offsetY, alignMode, fitWidth, false);
    }

    /**
     * The anchor and flags are stored before loadPageAt so that the loaded page uses them.
     * Centering waits until a view rect exists; until then, applyRect does the first alignment.
     */
    public void gotoPageFull(int pageNumber, float offsetX, float offsetY, int alignMode, boolean fitWidth, boolean fitHeight) {
        firstPageNumber = pageNumber;
        setAnchor(offsetX, offsetY, alignMode);
        this.fitWidth = fitWidth;
        this.fitHeight = fitHeight;
        loadPageAt(pageNumber);
        if (hasViewRect) {
            centerContent();
            centerContent();
        }
    }

    /**
     * zoom is read before the switch, so the offset cases convert page coordinates with the
     * current horizontal scale, negated into view offsets. Unknown types do nothing.
     */
    public void gotoDestination(PDFDestination destination) {
        int type = destination.getType();
        int pageNumber = destination.getPageNum();
        float[] tail = destination.getParams();
        float zoom = matrixValues[0];
        switch (type) {
            case 1:
            case 5:
                gotoPageFull(pageNumber, 0, 0, 1, true, true);
                break;
            case 2:
            case 6:
                // Types 2 and 6 fit the width and use the first parameter as a vertical position.
                // Types 3 and 7 below do the same horizontally with fit-to-height.
                gotoPageFull(pageNumber, 0, -zoom * tail[0], 1, true, false);
                break;
            case 3:
            case 7:
                gotoPageFull(pageNumber, -zoom * tail[0], 0, 1, false, true);
                break;
            case 4: {
                float width = tail[2] - tail[0];
                float height = tail[3] - tail[1];
                // The zoom is the smaller of the view-to-rect ratios. For example, a 300x200 rect
                // in a 600x800 view gives min(2, 4) = 2.
                float zoomX = viewRect.width() / width;
                float zoomY = viewRect.height() / height;
                zoom = Math.min(zoomX, zoomY);
                setZoom(zoom);
                // The scale is re-read after setZoom and negated, so the rect corner (tail[0],
                // tail[1]) lands at the viewport's top-left.
                zoom = -matrixValues[0];
                gotoPage(pageNumber, tail[0] * zoom, zoom * tail[1], 1);
                break;
            }
            case 0:
                // A zero third parameter keeps the current zoom.
                if (tail[2] != 0) {
                    setZoom(tail[2]);
                }
                zoom = matrixValues[0];
                gotoPage(pageNumber, -tail[0] * zoom, -tail[1] * zoom, 1);
                break;
            default:
                break;
        }
    }

    /**
     * The horizontal offset is the current page's distance from the viewport's left edge, plus
     * half the gap between its width and the service value. Example: left 50, view left 0, width
     * 600, value 400 gives 150. With no current page the offset is 0.
     */
    public void centerOnPage(int pageNumber, float viewHeight) {
        PageSlot slot = getCurrentPage();
        float delta = 0;
        if (slot != null) {
            // 居中显示
            float width = PdfPageService.getInstance().getPageDensity(pageNumber);
            delta = slot.left - viewRect.left + (slot.width - width) / 2;
        }
        gotoPage(pageNumber, delta, viewHeight, 1);
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    @Override
    public void applyRect(RectF viewRect, boolean isZoomChange) {
        RectF rect = null;
        if (PageView.isSinglePageMode()) {
            rect = new RectF(viewRect);
            // In single-page mode the bottom edge comes from the viewport tracker rather than the
            // caller.
            rect.bottom = ViewportTracker.getInstance().getViewRectInt().bottom;
        } else {
            rect = new RectF(viewRect);
        }
        if (RectMath.rectsEqual(this.viewRect, rect)) return;
        // A width or height equal to the other axis of the old rect counts as a rotation, which
        // suppresses the recentering below.
        boolean orientationChanged = (rect.width() == this.viewRect.height() || rect.height() == this.viewRect.width());
        this.contentBounds.set(this.viewRect);
        this.pageBounds.set(this.viewRect);
        this.viewRect.set(rect);
        updateScales();
        if (isZoomChange) {
            this.scrollToCurrent();
        } else {
            RectF bounds = getContentBounds();
            if (!orientationChanged && !bounds.contains(this.viewRect) && autoScroll) {
                this.centerContent();
            }
        }
        // Only the first applied rect reaches alignPage, and it receives the caller's rect, not
        // the adjusted copy.
        if (hasViewRect) {
            return;
        }
        hasViewRect = true;
        alignPage(viewRect);
    }

    /**
     * pagesFilled is set by a jump for the anchored page and cleared by placeFirst for the
     * neighbors that follow.
     */
    @Override
    protected void onPageLoaded(PageSlot slot) {
        if (pagesFilled) {
            placeFirst(slot);
        } else {
            placeNeighbor(slot);
        }
    }
}
