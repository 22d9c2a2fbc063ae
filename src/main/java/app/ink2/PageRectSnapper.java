package app.ink2;

import android.graphics.RectF;

import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import app.page.PageInfo;
import app.pdf.session.DocumentManager;
import annotation.ui2.AnnotationController;
import annotation.ui2.AnnotationDefaults;
import pdf.render.state.PageStateManager;

/**
 * Utility class that snaps a {@link RectF} inside a page margin
 */
public class PageRectSnapper {
    private InkAnnotationEdit controller;
    private PDFRenderView renderView;

    public PageRectSnapper(InkAnnotationEdit controller) {
        this.controller = controller;
        // The render view is read once here and reused for every page lookup.
        renderView = AnnotationController.getInstance().getRenderView();
    }

    public boolean snapRect(RectF rect) {
        PageStateManager pageManager = PageStateManager.getInstance();
        if (pageManager.isFormMode()) {
            return false;
        }

        PageInfo currentPage = controller.getPageCache();

        // Form mode, a missing cached page or a null rect all return false without touching the
        // controller.
        if (currentPage == null || rect == null)
            return false;

        // get the rect passed and apply the snapping
        RectF newRect = new RectF(rect);

        // snap to the inside of the page
        RectF snappedRect = new RectF(newRect);
        PageInfo pageInfo = currentPage;
        fitRectInPage(snappedRect, pageInfo.getBounds(), pageInfo);

        // This re-reads the page cache because fitVertically or fitVerticalBack may have moved it
        // to a neighbouring page.
        clampToPageBounds(snappedRect, controller.getPageCache());

        return controller.setScreenRect(snappedRect);
    }

    /**
     * Snaps a {@link RectF} inside of one {@link PageInfo}
     */
    private void fitRectInPage(RectF tmp, RectF pageBounds, PageInfo pageInfo) {

        // if the top and bottom are already contained
        if (pageBounds.contains(0, tmp.top, 0, tmp.bottom)) {
            // Nothing moves here; clampToPageBounds still applies the margin afterwards.
            return;
        } else if (overlapsEdge(tmp, pageBounds, false)) {
            // The rect straddles the page's bottom edge.
            fitVertically(tmp, pageBounds, pageInfo);
        } else if (overlapsEdge(tmp, pageBounds, true)) {
            // The rect straddles the page's top edge.
            fitVerticalBack(tmp, pageBounds, pageInfo);
        } else {
            // can't fit it so just snap it
            applyHeightFit(tmp, pageBounds);
            // These only change an axis where the rect is larger than the page; otherwise the rect
            // stays where it is.
            applyWidthFit(tmp, pageBounds);
        }
    }

    /**
     * Adjusts the given rect vertically to fit inside a page
     */
    private void fitVertically(RectF target, RectF currentBounds, PageInfo pageInfo) {
        float height = target.height();
        // single or last page: snap to the bottom of the current page
        int pages = getPageCount();
        // Page indexes are 1 based, so the last page has index equal to the page count.
        if (pages == 1 || isLastPage(pageInfo.pageIndex)) {
            target.bottom = currentBounds.bottom;
            target.top = target.bottom - height;
            return;
        }

        // less than half of the rect is left on this page: move it to the next page
        float halfHeight = target.height() / 2;
        // Example: height 100, page bottom 500, top 460 leaves 40, under 50, so the rect moves to
        // the next page.
        if ((currentBounds.bottom - target.top) < halfHeight) {
            // go to next page
            PageInfo nextPage = getPageInfo(pageInfo.pageIndex + 1);
            RectF nextPageRect = nextPage.getBounds();
            applyWidthFit(target, nextPageRect);
            boolean applyHeightFit = applyHeightFit(target, nextPageRect);
            if (!applyHeightFit) {
                // The height is kept and the top aligned with the next page's top.
                target.top = nextPage.getBounds().top;
                target.bottom = target.top + height;
            }
            // Later clamping reads this cache, so it must point at the page the rect now sits on.
            controller.setPageCache(nextPage);
        } else {
            // snap to bottom
            applyWidthFit(target, currentBounds);
            boolean applyHeightFit = applyHeightFit(target, currentBounds);
            if (!applyHeightFit) {
                target.bottom = currentBounds.bottom;
                target.top = target.bottom - height;
            }
        }
    }

    /**
     * Adjust the rect vertically to fit the previous page
     */
    private void fitVerticalBack(RectF target, RectF currentBounds, PageInfo page) {
        float height = target.height();
        // single or first page: snap to the top of the current page
        int pages = getPageCount();
        // Index 1 is the first page because indexes are 1 based.
        if (pages == 1 || page.pageIndex == 1) {
            target.top = currentBounds.top;
            target.bottom = target.top + height;
            return;
        }

        // less than half of the rect is left on this page: move it to the previous page
        float halfHeight = target.height() / 2;
        if ((target.bottom - currentBounds.top) < halfHeight) {
            // go to previous page
            PageInfo nextPage = getPageInfo(page.pageIndex - 1);
            RectF nextPageRect = nextPage.getBounds();
            applyWidthFit(target, nextPageRect);
            boolean applyHeightFit = applyHeightFit(target, nextPageRect);
            if (!applyHeightFit) {
                target.bottom = nextPageRect.bottom;
                target.top = target.bottom - height;
            }
            // The cache now holds the previous page so clamping uses its bounds.
            controller.setPageCache(nextPage);
        } else {
            // snap to top
            applyWidthFit(target, currentBounds);
            boolean applyHeightFit = applyHeightFit(target, currentBounds);
            if (!applyHeightFit) {
                target.top = currentBounds.top;
                target.bottom = target.top + height;
            }
        }
    }

    /**
     * Snaps the current {@link RectF} so it is contained horizontally within a page
     */
    private boolean applyWidthFit(RectF target, RectF withinPage) {
        boolean wider = isWiderThan(new RectF(target), withinPage);
        if (wider) {
            target.left = withinPage.left;
            target.right = withinPage.right;
        }
        // True only when the rect was wider and got replaced by the page's horizontal span.
        return wider;
    }

    /**
     * Snaps the current {@link RectF} so it fits into an area
     */
    private boolean applyHeightFit(RectF target, RectF withinPage) {
        boolean taller = isTallerThan(new RectF(target), withinPage);
        if (taller) {
            target.top = withinPage.top;
            target.bottom = withinPage.bottom;
        }
        // True only when the rect was taller and got replaced by the page's vertical span.
        return taller;
    }

    private boolean isWiderThan(RectF rectF, RectF pageRect) {
        return (pageRect.width() < rectF.width());
    }

    private boolean isTallerThan(RectF rectF, RectF pageRect) {
        return (pageRect.height() < rectF.height());
    }

    /**
     * Clamps the {@link RectF} so it is within page margin and {@link AnnotationDefaults#radius}
     */
    private void clampToPageBounds(RectF toSnap, PageInfo pageInfo) {
        // The radius is used as an inset kept on every side of the page.
        final float clampSize = AnnotationDefaults.radius;
        final RectF pageRect = pageInfo.getBounds();

        // check top
        clampVertical(toSnap, pageRect, clampSize);

        // check sides
        clampHorizontal(toSnap, pageRect, clampSize);
    }

    private boolean clampHorizontal(RectF toSnap, RectF pageRect, float clampSize) {
        // Clamp the X axis
        if (toSnap.left - pageRect.left < clampSize) {
            float left = pageRect.left + clampSize;
            float right = left + toSnap.width();
            // The width is kept unless that breaks the right margin; then the rect shrinks.
            // Example: page 0..200, inset 10, rect 5..215 gives 10..190.
            if (pageRect.right - right < clampSize) {
                right = pageRect.right - clampSize;
            }
            toSnap.left = left;
            toSnap.right = right;
            return true;
        } else if (pageRect.right - toSnap.right < clampSize) {
            float right = pageRect.right - clampSize;
            float left = right - toSnap.width();
            // Too wide for both margins: the left inset wins and the rect narrows.
            if (left - pageRect.left < clampSize) {
                left = pageRect.left + clampSize;
            }
            toSnap.left = left;
            toSnap.right = right;
            return true;
        }
        return false;
    }

    private boolean clampVertical(RectF toSnap, RectF pageRect, float clampSize) {
        // Clamp the Y axis
        if (toSnap.top - pageRect.top < clampSize) {
            float top = pageRect.top + clampSize;
            float bottom = top + toSnap.height();
            // The height is kept unless the bottom margin is breached; then the rect shrinks to
            // fit.
            if ((pageRect.bottom - bottom) < clampSize) {
                bottom = pageRect.bottom - clampSize;
            }
            toSnap.top = top;
            toSnap.bottom = bottom;
            return true;
        } else if ((pageRect.bottom - toSnap.bottom) < clampSize) {
            float bottom = pageRect.bottom - clampSize;
            float top = bottom - toSnap.height();
            // Too tall for both margins: the top inset wins and the rect shortens.
            if ((top - pageRect.top) < clampSize) {
                top = pageRect.top + clampSize;
            }
            toSnap.top = top;
            toSnap.bottom = bottom;
            return true;
        }
        return false;
    }

    /**
     * Looks up the {@link PageInfo} of a page
     *
     * @param pageIndex 1 based
     * @return {@link PageInfo}
     */
    private PageInfo getPageInfo(int pageIndex) {
        return renderView.getReadMgrExpand().getPageInfo(pageIndex);
    }

    /**
     * @return the number of pages
     */
    private int getPageCount() {
        return DocumentManager.getInstance().getDocument().getPageCount();
    }

    private boolean isLastPage(int pageIndex) {
        return pageIndex == getPageCount();
    }

    private boolean overlapsEdge(RectF one, RectF two, boolean topEdge) {
        if (one == null || two == null)
            return false;
        if (topEdge) {
            // Comparisons are strict, so a rect touching the edge exactly does not count as
            // overlapping.
            return (one.top < two.top) && (one.bottom > two.top);
        } else {
            return one.top < two.bottom && one.bottom > two.bottom;
        }
    }

    /**
     * snapRect and the page lookups dereference these fields, so no snapping may happen after
     * release.
     */
    public void release() {
        controller = null;
        renderView = null;
    }

}
