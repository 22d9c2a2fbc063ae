/*
 * Positions up to three pages (previous, current and next in pages[0..2]) against the display area
 * pageRect, and keeps zoom, scrolling and page turning within limits. Each page has a
 * pageViewRect, which is its laid-out frame, and a bitmapRect, which is the page's own aspect
 * fitted and centred inside that frame. Moves and scales change the frame first and then rebuild
 * the bitmap through updateBitmapRect. The shared matrix is reset before each use. zoom is the
 * current frame's width relative to pageRect, and limitZoomScale and clampPageToView hold it
 * between 1 and 6.
 */
package app.pdf.page2;

import android.graphics.RectF;

import app.log.Logger;

import app.pdf.params.ViewStateParams;

import app.pdfview.RectMath;

public abstract class PageZoomController extends PageLogicBase {
    private static final String LOG_TAG = null;
    protected int fitMode = 1;
    /**
     * Supplies the zoom and scroll offsets for target 3 in layoutPage; when it is null, that
     * target drops to the fill-pageRect branch.
     */
    protected ViewStateParams pageSource;

    // Lays out the current page for the given mode and places a neighbouring
    // page beside the current one.
    protected void layoutPage(PageItem page, int target) {
        // Pages other than the current one are placed from the current page's frame, so the
        // current page is laid out before its neighbours.
        if (page == null) {
            return;
        }

        if (page.pageIndex == currentPage) {
            // Target 3 sizes bitmapRect as the page times pageSource's zoom, placed at its scroll
            // offset. For example, a 600x800 page at zoom 2 with scroll (-100,0) gives
            // (-100,0,1100,1600). fitPageRect and clampPageToView then rebuild the frame from it.
            if (target == 3 && pageSource != null) {
                float width = page.pageWidth * pageSource.getZoom();
                float height = page.pageHeight * pageSource.getZoom();

                page.scale = pageSource.getZoom();
                page.bitmapRect.set(pageSource.getScrollX(), pageSource
                        .getScrollY(), pageSource.getScrollX() + width,
                        pageSource.getScrollY() + height);
                fitPageRect(page);
                clampPageToView(page);
            } else if (target == 2) {
                // Target 2 keeps an existing layout, re-fitted and clamped, when the page already
                // has a scale and a bitmap; otherwise it starts from the full display area.
                if (page.scale > 0 && !page.bitmapRect.isEmpty()) {
                    fitPageRect(page);
                    clampPageToView(page);
                } else {
                    page.pageViewRect.set(pageRect);
                    updateBitmapRect(page);
                }
            } else if (target == 4 && zoom > 1) {
                // Target 4 above zoom 1 scales pageRect about the origin and then shifts both
                // rects. A bitmap narrower than the view is centred, and a wider one gets its left
                // edge at pageRect.left; the same rule applies vertically. For example, view
                // 0..1000 with bitmap 300..1100 gives offsetX = 500 - 400 - 300 = -200.
                matrix.reset();
                matrix.postScale(zoom, zoom);

                RectF rect = new RectF();
                matrix.mapRect(rect, pageRect);
                page.pageViewRect.set(rect);
                updateBitmapRect(page);
                float offsetX = page.bitmapRect.width() <= pageRect.width() ? pageRect
                        .centerX()
                        - page.bitmapRect.width() / 2 - page.bitmapRect.left
                        : pageRect.left - page.bitmapRect.left;
                float offsetY = page.bitmapRect.height() <= pageRect.height() ? pageRect
                        .centerY()
                        - page.bitmapRect.height() / 2 - page.bitmapRect.top
                        : pageRect.top - page.bitmapRect.top;
                if (offsetX != 0 || offsetY != 0) {
                    matrix.reset();
                    matrix.postTranslate(offsetX, offsetY);
                    matrix.mapRect(page.pageViewRect);
                    matrix.mapRect(page.bitmapRect);
                }
            } else {
                // Any other target, including 4 at zoom 1 or below, fills the display area.
                page.pageViewRect.set(pageRect);
                updateBitmapRect(page);
            }

            // For example, a frame 2000 wide over a view 1000 wide gives zoom 2.
            zoom = page.pageViewRect.width() / pageRect.width();
        } else {
            PageItem currPage = getCurrentPage();
            if (currPage == null) {
                // Something must be wrong
                Logger.d(LOG_TAG,"Trying to load another page when Curpage is empty");
            } else {
                RectF oldRect = currPage.pageViewRect;
                // The previous page sits to the left of the current frame and the next page to the
                // right, with a gap of 5 * zoom. For example, current 0..1000 at zoom 2 puts the
                // previous page at -1010..-10 and the next at 1010..2010. Any other index keeps
                // left at 0.
                float left = 0;

                if (page.pageIndex == currentPage - 1) {
                    left = oldRect.left - oldRect.width() - 5 * zoom;
                } else if (page.pageIndex == currentPage + 1) {
                    left = oldRect.right + 5 * zoom;
                }
                // The neighbour copies the current frame's size and vertical position whatever its
                // own page size, and updateBitmapRect then fits its page inside.
                page.pageViewRect.set(left, oldRect.top, left + oldRect.width(),
                        oldRect.bottom);
                updateBitmapRect(page);
            }
        }
    }

    /**
     * On an axis where the frame is smaller than the view, the shift centres it; where it is
     * larger, the shift closes a gap at one edge. For example, view 0..1000 and frame 50..1550
     * give scrollX -50. Returns true without moving when both shifts are under 0.1; otherwise
     * returns scrollBy's result after its own clamping.
     */
    public boolean centerPage() {
        RectF rect = getCurrentPage().pageViewRect;

        float scrollX = 0;
        float scrollY = 0;

        // Horizontal centering
        if (rect.width() < pageRect.width()) {
            scrollX = pageRect.centerX() - rect.centerX();
        } else if (rect.left > pageRect.left) {
            scrollX = pageRect.left - rect.left;
        } else if (rect.right < pageRect.right) {
            scrollX = pageRect.right - rect.right;
        } else {
            scrollX = 0;
        }

        // Vertical centering
        if (rect.height() < pageRect.height()) {
            scrollY = pageRect.centerY() - rect.centerY();
        } else if (rect.top > pageRect.top) {
            scrollY = pageRect.top - rect.top;
        } else if (rect.bottom < pageRect.bottom) {
            scrollY = pageRect.bottom - rect.bottom;
        } else {
            scrollY = 0;
        }

        if (Math.abs(scrollX) < 0.1f && Math.abs(scrollY) < 0.1f) {
            return true;
        }
        return scrollBy(scrollX, scrollY);
    }

    /**
     * Scales both rects about the bitmap centre so the frame stays 1 to 6 times the view width.
     * For example, a frame at 0.5 times gets scale 2, and one at 8 times gets 0.75.
     */
    protected void clampPageToView(PageItem item) {
        float scale = 1f;

        // Keep the zoom between 1 and 6
        float viewZoom = item.pageViewRect.width() / pageRect.width();
        if (viewZoom < 1f) {
            scale = 1f / viewZoom;
        } else if (viewZoom > 6f) {
            scale = 6f / viewZoom;
        }

        if (!RectMath.nearlyEquals(scale, 1)) {
            matrix.reset();
            matrix.postTranslate(-item.bitmapRect.centerX(), -item.bitmapRect
                    .centerY());
            matrix.postScale(scale, scale);
            matrix.postTranslate(item.bitmapRect.centerX(), item.bitmapRect
                    .centerY());
            matrix.mapRect(item.bitmapRect);
            matrix.mapRect(item.pageViewRect);

        }
        // Horizontal centering
        float offsetX = 0;
        // The offsets are measured on bitmapRect, the drawn page, and applied to both rects so
        // they stay aligned.
        RectF rect = item.bitmapRect;
        if (rect.width() < pageRect.width()) {
            offsetX = pageRect.centerX() - rect.centerX();
        } else if (rect.left > pageRect.left) {
            offsetX = pageRect.left - rect.left;
        } else if (rect.right < pageRect.right) {
            offsetX = pageRect.right - rect.right;
        }

        float offsetY = 0;
        
        // Vertical centering
        if (rect.height() < pageRect.height()) {
            offsetY = pageRect.centerY() - rect.centerY();
        } else if (rect.top > pageRect.top) {
            offsetY = pageRect.top - rect.top;
        } else if (rect.bottom < pageRect.bottom) {
            offsetY = pageRect.bottom - rect.bottom;
        }

        if (!RectMath.nearlyEquals(offsetX, 0)
                || !RectMath.nearlyEquals(offsetY, 0)) {
            matrix.reset();
            matrix.postTranslate(offsetX, offsetY);
            matrix.mapRect(rect);
            matrix.mapRect(item.pageViewRect);
        }

        // Uses the same min-of-ratios fit as updateBitmapRect, so later calls agree with this
        // layout.
        item.scale = Math.min(
                item.pageViewRect.width() / item.pageWidth,
                item.pageViewRect.height() / item.pageHeight);
    }

    /**
     * Listeners receive the factor here, before zoomBy multiplies zoom.
     */
    protected void scalePages(float factor, float focusX, float focusY) {
        for (PageItem item : pages) {
            if (item != null) {
                matrix.reset();
                matrix.postScale(factor, factor, focusX, focusY);
                matrix.mapRect(item.pageViewRect);
                updateBitmapRect(item);
            }
        }

        notifyRectChanged(factor, factor, focusX, focusY);
    }

    // Make the scale of page to fit for the display area
    protected void fitPageRect(PageItem item) {
        // An empty bitmap or a non-positive page size leaves the frame untouched and avoids
        // dividing by zero.
        if (item.bitmapRect.isEmpty() || item.pageWidth <= 0
                || item.pageHeight <= 0) {
            Logger.d(LOG_TAG,
                    "SglPageCache update the location of the page when bitmapRect is empty");
            return;
        }

        // Reshapes the frame to the view's aspect ratio around the bitmap centre. It keeps the
        // bitmap height when rate > ratehei and the bitmap width otherwise. For example, view
        // 1000x2000 and page 500x500 give rate 2 and ratehei 4, so a bitmap 1000 wide gets a
        // 1000x2000 frame.
        float rate = pageRect.width() / item.pageWidth;
        float ratehei = pageRect.height() / item.pageHeight;
        float width = 0;
        float height = 0;
        if (rate > ratehei) {
            height = item.bitmapRect.height();
            width = pageRect.width() * height / pageRect.height();
        } else {
            width = item.bitmapRect.width();
            height = pageRect.height() *  width / pageRect.width();
        }
        float x = item.bitmapRect.centerX() - width / 2;
        float y = item.bitmapRect.centerY() - height / 2;
        item.pageViewRect.set(x, y, x + width, y + height);
    }

    /**
     * A positive deltaX moves content right, toward the previous page, and a negative one moves it
     * toward the next page; the method returns the part of the delta that is allowed.
     */
    public float clampHorizontalScroll(float deltaX) {
        if (deltaX == 0) {
            return deltaX;
        }

        if (deltaX > 0) {
            PageItem item = getPreviousPage();
            if (item == null) {
                // At the first page
                if (getCurrentPage().pageViewRect.left < pageRect.left) {
                    return deltaX;
                }

                // With no previous page and the left edge already inside the view, the drag is
                // damped to 40%, so deltaX 50 moves 20. It is also capped so the left edge stops
                // at pageRect.right.
                deltaX = 0.4f * deltaX;
                if (getCurrentPage().pageViewRect.left + deltaX > pageRect.right) {
                    deltaX = pageRect.right - getCurrentPage().pageViewRect.left;
                }

                return deltaX;
            } else if (item.pageViewRect.left + deltaX <= pageRect.left) {
                return deltaX;
            }

            // The previous page may move until its left edge reaches pageRect.left; a larger delta
            // is cut to land exactly there. For example, an edge at -30 with deltaX 50 gives 30.
            deltaX = pageRect.left - item.pageViewRect.left;
        } else {
            PageItem item = getNextPage();
            if (item == null) {
                // At the last page
                if (getCurrentPage().pageViewRect.right > pageRect.right) {
                    return deltaX;
                }

                // This mirrors the first-page case: the delta is damped to 40% and capped so the
                // right edge stops at pageRect.left.
                deltaX = 0.4f * deltaX;
                if (getCurrentPage().pageViewRect.right + deltaX < pageRect.left) {
                    deltaX = pageRect.left - getCurrentPage().pageViewRect.right;
                }

                return deltaX;
            } else if (item.pageViewRect.right + deltaX >= pageRect.right) {
                return deltaX;
            }

            // The delta is cut so the next page's right edge lands on pageRect.right.
            deltaX = pageRect.right - item.pageViewRect.right;
        }

        return deltaX;
    }

    /**
     * Passes the delta if the frame still covers the view top to bottom after moving. Otherwise a
     * frame no taller than the view is centred, ignoring the request, and a taller one has the gap
     * edge snapped. For example, view 0..1000, frame -200..1200 and deltaY 300 give 200.
     */
    public float clampVerticalScroll(float deltaY, PageItem currPage) {
        if (deltaY == 0) {
            return deltaY;
        }

        RectF rect = currPage.pageViewRect;
        if (rect.top + deltaY <= pageRect.top
                && rect.bottom + deltaY >= pageRect.bottom) {
            return deltaY;
        }

        if (rect.height() <= pageRect.height()) {
            deltaY = pageRect.centerY() - rect.centerY();
        } else if (rect.top + deltaY > pageRect.top) {
            deltaY = pageRect.top - rect.top;
        } else {
            deltaY = pageRect.bottom - rect.bottom;
        }

        return deltaY;
    }

    /**
     * Returns 1 to refuse zooming out at zoom 1 or below, or zooming in at 6 or above. A factor
     * that would cross a limit becomes limit / zoom. For example, zoom 4 with factor 2 gives 12 /
     * 8 = 1.5, and zoom 2 with factor 0.25 gives 0.5.
     */
    public float limitZoomScale(float factor) {
        getCurrentPage();

        if (factor <= 1 && zoom <= 1) {
            return 1;
        } else if (factor >= 1 && zoom >= 6) {
            return 1;
        }

        float nextZoom = zoom * factor;
        if (zoom >= 1 && nextZoom < 1) {
            factor = factor * 1f;
        } else if (zoom <= 6 && nextZoom > 6) {
            factor = factor * 6f;
        } else {
            return factor;
        }

        // Scale the factor so that the resulting zoom lands on the limit
        return factor / nextZoom;
    }

    /**
     * Fits the page inside its frame at the smaller ratio and centres it. For example, a 1000x2000
     * frame and a 500x500 page give scale 2 and a 1000x1000 bitmap. An empty frame or a
     * non-positive page size leaves the scale and the bitmap unchanged.
     */
    protected void updateBitmapRect(PageItem item) {
        if (item.pageViewRect.isEmpty() || item.pageWidth <= 0
                || item.pageHeight <= 0) {
            Logger.d(LOG_TAG,
                    "SglPageCache update the location of the bitmap when pageViewRect is empty");
            return;
        }

        item.scale = Math.min(item.pageViewRect.width() / item.pageWidth,
                item.pageViewRect.height() / item.pageHeight);

        float width = item.pageWidth;
        float height = item.pageHeight;
        RectF curr_size = new RectF(0, 0, width, height);

        matrix.reset();
        matrix.postTranslate(-curr_size.centerX(), -curr_size.centerY());
        matrix.postScale(item.scale, item.scale);
        matrix.postTranslate((item.pageViewRect.centerX()),
                (item.pageViewRect.centerY()));
        matrix.mapRect(item.bitmapRect, curr_size);
    }

    /**
     * Returns false and changes nothing when the limited factor is about 1.
     */
    public boolean zoomBy(float factor, float focusX, float focusY) {
        factor = limitZoomScale(factor);
        if (RectMath.nearlyEquals(factor, 1)) {
            return false;
        }
        scalePages(factor, focusX, focusY);
        zoom *= factor;
        return true;
    }

    /**
     * Clamps each axis and moves the pages only if either shift is at least 0.1. It needs a
     * current page, because clampVerticalScroll reads that page's frame.
     */
    public boolean scrollBy(float deltaX, float deltaY) {
        deltaX = clampHorizontalScroll(deltaX);
        // Vertical scroll
        deltaY = clampVerticalScroll(deltaY, getCurrentPage());

        if (Math.abs(deltaX) < 0.1f && Math.abs(deltaY) < 0.1f) {
            return false;
        }

        translatePages(deltaX, deltaY);

        notifyScrollChanged(deltaX, deltaY);
        return true;
    }

    /**
     * Turns forward only when a next page is loaded. The old previous page is released. Then,
     * under the lock, the page that getCurrentPage returns after the index change goes to slot 0
     * with state 0, the former next page becomes slot 1 with state 1, and slot 2 loads the
     * following index.
     */
    public boolean showNextPage() {
        PageItem item = getNextPage();
        if (item != null) {
            notifyDragStart();
            releasePage(getPreviousPage(), false);
            synchronized (this) {
                currentPage = item.pageIndex;
                PageItem next = getCurrentPage();
                next.state = 0;
                item.state = 1;
                pages[0] = next;
                pages[1] = item;
                pages[2] = loadPage(currentPage + 1);
            }
            notifyZoomChanged();
            return true;
        }

        return false;
    }

    /**
     * Mirrors showNextPage in the other direction: it releases the old next page, uses states 2
     * and 1, loads the page before the new current one into slot 0, and sends scale-begin and
     * scale-end around the change.
     */
    public boolean showPreviousPage() {
        PageItem item = getPreviousPage();
        if (item != null) {
            releasePage(getNextPage(), false);
            notifyScaleBegin();

            synchronized (this) {
                currentPage = item.pageIndex;
                PageItem prev = getCurrentPage();
                prev.state = 2;
                item.state = 1;
                pages[2] = prev;
                pages[1] = item;
                pages[0] = loadPage(currentPage - 1);
            }
            notifyScaleEnd();
            return true;
        }
        return false;
    }

    /**
     * Shifts every loaded frame by the same delta, so neighbours keep their spacing.
     */
    protected void translatePages(float deltaX, float deltaY) {
        for (PageItem item : pages) {
            if (item != null) {
                matrix.reset();
                matrix.postTranslate(deltaX, deltaY);
                matrix.mapRect(item.pageViewRect);
                updateBitmapRect(item);
            }
        }
    }
}
