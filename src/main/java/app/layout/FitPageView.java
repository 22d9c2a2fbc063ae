/*
 * Zooms and scrolls the loaded page slots inside the viewport and aligns them to its edges. Every
 * zoom path goes through applyZoom, which multiplies the shared scale in matrixValues and moves
 * page positions about a focus point. Every scroll path ends in scrollBy, which shifts the pages.
 * Both rebuild each slot's bounds through updatePageMatrix, then call refreshPages (fillPages) to
 * trim and load pages for the new layout and notify listeners. The offset methods measure
 * getContentBounds against viewRect so content does not leave gaps, and updateScales sets the
 * minScale and maxScale limits that clampScale enforces.
 */
package app.layout;

import android.graphics.RectF;

import app.pdfview.RectMath;

import java.util.ListIterator;

public abstract class FitPageView extends PageView {

    /**
     * Centers content across the view width and fits it vertically, then scrolls once. The
     * horizontal target is half of viewRect.width(), and shifts of 1px or less are ignored. E.g.
     * width 1080 with content 100..900: the center is 500 and the half-width 540, so dx = 40.
     */
    protected void centerHorizontally() {
        RectF contentBounds = getContentBounds();
        float centerX = (contentBounds.right + contentBounds.left) / 2.0f;
        float distance = this.viewRect.width() / 2.0f;
        float dx = 0.0f;
        float dy = 0.0f;
        if (Math.abs(centerX - distance) > 1.0f) {
            float distance2 = this.viewRect.width() / 2.0f;
            dx = distance2 - centerX;
        }
        // Content covering the whole view height stays put. Shorter content is centered within the
        // view height measured from 0. Taller content that leaves a gap snaps its top to
        // viewRect.top when its top is below 0, and otherwise snaps its bottom to viewRect.bottom.
        if (contentBounds.top <= this.viewRect.top && contentBounds.bottom >= this.viewRect.bottom) {
            dy = 0.0f;
        } else if (contentBounds.height() <= this.viewRect.height()) {
            dy = (-contentBounds.top) + (this.viewRect.height() - contentBounds.height()) / 2.0f;
        } else if (contentBounds.top > 0.0f) {
            dy = (-contentBounds.top) + this.viewRect.top;
        } else {
            dy = this.viewRect.bottom - contentBounds.bottom;
        }
        scrollBy(dx, dy);
    }

    /**
     * Takes a relative factor, not an absolute scale. Returns false when clamping leaves a factor
     * of nearly 1, meaning a limit is already reached, and in that case nothing moves.
     */
    public boolean zoomTo(float scaleFactor, float focusX, float focusY) {
        float scale = clampScale(scaleFactor);
        if (!RectMath.nearlyEquals(scale, 1.0f)) {
            applyZoom(scale, focusX, focusY);
            return true;
        }
        return false;
    }

    /**
     * Applies the factor without clampScale, so the scale may leave the minScale..maxScale range.
     */
    public void zoomWithoutCheck(float scaleFactor, float focusX, float focusY) {
        applyZoom(scaleFactor, focusX, focusY);
    }

    /**
     * matrixValues[0] is the current scale. A factor pushing further past a limit already reached
     * returns 1. A factor that would cross a limit is cut so the result lands exactly on it,
     * because minScale*f/(cur*f) = minScale/cur. E.g. cur 1.2, min 1.0, f 0.5: newScale is 0.6, so
     * it returns 1.0/1.2 ≈ 0.833.
     */
    public float clampScale(float scaleFactor) {
        if (scaleFactor <= 1.0f && this.matrixValues[0] <= this.minScale) {
            return 1.0f;
        }
        if (scaleFactor >= 1.0f && this.matrixValues[0] >= this.maxScale) {
            return 1.0f;
        }
        float newScale = this.matrixValues[0] * scaleFactor;
        if (this.matrixValues[0] >= this.minScale && newScale < this.minScale) {
            return (this.minScale * scaleFactor) / newScale;
        }
        if (this.matrixValues[0] <= this.maxScale && newScale > this.maxScale) {
            return (this.maxScale * scaleFactor) / newScale;
        }
        return scaleFactor;
    }

    /**
     * Moves each slot's top-left corner toward or away from the focus by scale, so the focus point
     * keeps its screen position. Sizes come from updatePageMatrix using the already updated scale.
     * E.g. left 100, focus 200, scale 2: left becomes 0.
     */
    protected void scaleAllPages(float focusX, float focusY, float scale) {
        ListIterator<PageSlot> it = this.pages.listIterator();
        while (it.hasNext()) {
            PageSlot pageSlot = it.next();
            pageSlot.left = (pageSlot.left - focusX) * scale + focusX;
            pageSlot.top = (pageSlot.top - focusY) * scale + focusY;
            updatePageMatrix(pageSlot);
        }
    }

    /**
     * The scale entries must change before scaleAllPages, whose updatePageMatrix reads them to
     * size each slot. refreshPages then trims or loads pages around the new layout.
     */
    protected void applyZoom(float scale, float focusX, float focusY) {
        float[] fArr = this.matrixValues;
        fArr[0] = fArr[0] * scale;
        fArr[4] = fArr[4] * scale;
        scaleAllPages(focusX, focusY, scale);
        notifyZoomChanged(scale, scale, focusX, focusY);
        refreshPages();
    }

    protected void scrollBy(float dx, float dy) {
        // When both deltas are below about 0.01, they are dropped, so no refresh or listener call
        // happens.
        if (Math.abs(dx - 0.0d) < 0.009999999776482582d && Math.abs(dy - 0.0d) < 0.009999999776482582d) {
            return;
        }
        shiftPages(dx, dy);
        refreshPages();
        notifyScrollChanged(dx, dy);
    }

    public boolean scrollIfNeeded(float dx, float dy) {
        return scrollByChecked(dx, dy, false);
    }

    /**
     * Clamps through computeScrollOffset. Returns false and does nothing when both clamped offsets
     * are exactly zero.
     */
    public boolean scrollByChecked(float dx, float dy, boolean correct) {
        float[] offsets = computeScrollOffset(dx, dy, correct);
        if (offsets[0] == 0.0f && offsets[1] == 0.0f) {
            return false;
        }
        scrollBy(offsets[0], offsets[1]);
        return true;
    }

    /**
     * Applies the offsets as given, without clamping; only an exact zero pair is skipped.
     */
    public boolean scrollOffsetIfChanged(float offsetX, float offsetY) {
        if (offsetX == 0.0f && offsetY == 0.0f) {
            return false;
        }
        scrollBy(offsetX, offsetY);
        return true;
    }

    public void scrollByNoCheck(float dx, float dy) {
        scrollBy(dx, dy);
    }

    public void refreshPages() {
        fillPages();
    }

    /**
     * Translates each slot's stored origin and rebuilds its bounds at the current scale.
     */
    protected void shiftPages(float dx, float dy) {
        ListIterator<PageSlot> it = this.pages.listIterator();
        while (it.hasNext()) {
            PageSlot pageSlot = it.next();
            pageSlot.left += dx;
            pageSlot.top += dy;
            updatePageMatrix(pageSlot);
        }
    }

    /**
     * Writes the slot's origin into the shared translation entries and maps the unscaled size
     * rect. This gives bounds (left, top, left + width*scale, top + height*scale). The translation
     * entries keep the last slot's values afterwards.
     */
    protected void updatePageMatrix(PageSlot pageSlot) {
        pageSlot.bounds.set(0.0f, 0.0f, pageSlot.width, pageSlot.height);
        this.matrixValues[5] = pageSlot.top;
        this.matrixValues[2] = pageSlot.left;
        this.matrix.setValues(this.matrixValues);
        this.matrix.mapRect(pageSlot.bounds);
    }

    /**
     * Limits a scroll delta so the content stays inside the view; with correct set,
     * scrolling past the last page is damped.
     */
    public float[] computeScrollOffset(float dx, float dy, boolean correct) {
        // A zero pair short-circuits to a fresh zero pair, so scrollByChecked reports no change.
        if (dx == 0.0f && dy == 0.0f) {
            return new float[]{0.0f, 0.0f};
        }
        float finalDx = dx;
        float finalDy = dy;
        RectF contentBounds = getContentBounds();
        // dx is replaced only when it would open a gap on either side. Narrower content is
        // centered regardless of dx, and wider content stops flush with the edge that would open.
        if (contentBounds.left + dx > this.viewRect.left || contentBounds.right + dx < this.viewRect.right) {
            if (contentBounds.width() <= this.viewRect.width()) {
                finalDx = this.viewRect.centerX() - contentBounds.centerX();
            } else if (contentBounds.left + dx > this.viewRect.left) {
                finalDx = (-contentBounds.left) + this.viewRect.left;
            } else {
                finalDx = this.viewRect.right - contentBounds.right;
            }
        }
        if (contentBounds.top + dy > this.viewRect.top || contentBounds.bottom + dy < this.viewRect.bottom) {
            if (contentBounds.height() <= this.viewRect.height()) {
                finalDy = this.viewRect.centerY() - contentBounds.centerY();
            } else if (correct) {
                if (contentBounds.top + dy > this.viewRect.top) {
                    if (this.pages.getFirst().pageIndex == 1) {
                        float correction = 0.0f;
                        if (!(contentBounds.top > 0.0f)) {
                            correction = -contentBounds.top;
                        }
                        float correctedDy = dy - correction;
                        finalDy = correctedDy + correction;
                    } else {
                        // When the first loaded slot is not page 1, the content top is moved to 0.
                        finalDy = -contentBounds.top;
                    }
                } else if (this.pages.getLast().pageIndex == getPageCount()) {
                    float bottomCorrection = this.viewRect.bottom - contentBounds.bottom;
                    float correctionAmount = bottomCorrection > 0.0f ? 0.0f : bottomCorrection;
                    finalDy = (float) (correctionAmount + (dy - correctionAmount) * 0.6);
                } else {
                    // The last loaded slot is not the final page, so the bottom snaps to
                    // viewRect.bottom.
                    finalDy = this.viewRect.bottom - contentBounds.bottom;
                }
            } else if (contentBounds.top + dy > this.viewRect.top) {
                finalDy = (-contentBounds.top) + this.viewRect.top;
            } else {
                finalDy = this.viewRect.bottom - contentBounds.bottom;
            }
        }
        return new float[]{finalDx, finalDy};
    }

    /**
     * Returns the dx that would close a horizontal gap, without applying it, or 0 when the content
     * covers the view. E.g. view 0..1080, content 100..700: dx = (1080-600)/2 - 100 = 140, which
     * centers the content at 240..840.
     */
    public float computeHorizontalOffset() {
        RectF rect = getContentBounds();
        if (rect.contains(this.viewRect)) {
            return 0.0f;
        }
        float dx = 0.0f;
        if (rect.left > this.viewRect.left || rect.right < this.viewRect.right) {
            if (rect.width() <= this.viewRect.width()) {
                dx = (this.viewRect.width() - rect.width()) / 2.0f + ((-rect.left) + this.viewRect.left);
            } else if (rect.left > this.viewRect.left) {
                dx = (-rect.left) + this.viewRect.left;
            } else if (rect.right < this.viewRect.right) {
                dx = this.viewRect.right - rect.right;
            }
        }
        return dx;
    }

    /**
     * The vertical counterpart of computeHorizontalOffset, measured against a copy of viewRect.
     */
    public float computeVerticalOffset() {
        RectF rect = getContentBounds();
        RectF view = new RectF(this.viewRect);
        if (rect.contains(view)) {
            return 0.0f;
        }
        float dy = 0.0f;
        if (rect.top > view.top || rect.bottom < view.bottom) {
            if (rect.height() <= view.height()) {
                dy = view.top - rect.top + (view.height() - rect.height()) / 2.0f;
            } else if (rect.top > view.top) {
                dy = (-rect.top) + view.top;
            } else if (rect.bottom < view.bottom) {
                dy = view.bottom - rect.bottom;
            }
        }
        return dy;
    }

    /**
     * Combines both offset computations and scrolls once. hardBounds is the same shared
     * contentBounds object as rect, and both are read before scrollBy moves the pages.
     */
    public void centerContent() {
        RectF rect = getContentBounds();
        if (rect.contains(this.viewRect)) {
            return;
        }
        float dx = 0.0f;
        float dy = 0.0f;
        RectF hardBounds = rect;
        if (rect.left > this.viewRect.left || hardBounds.right < this.viewRect.right) {
            if (hardBounds.width() <= this.viewRect.width()) {
                dx = ((-hardBounds.left) + this.viewRect.left) + ((this.viewRect.width() - hardBounds.width()) / 2.0f);
            } else if (hardBounds.left > this.viewRect.left) {
                dx = (-hardBounds.left) + this.viewRect.left;
            } else if (hardBounds.right < this.viewRect.right) {
                dx = this.viewRect.right - hardBounds.right;
            }
        }
        if (hardBounds.top > this.viewRect.top || hardBounds.bottom < this.viewRect.bottom) {
            if (hardBounds.height() <= this.viewRect.height()) {
                dy = (this.viewRect.top - hardBounds.top) + ((this.viewRect.height() - hardBounds.height()) / 2.0f);
            } else if (hardBounds.top > this.viewRect.top) {
                dy = (-hardBounds.top) + this.viewRect.top;
            } else if (hardBounds.bottom < this.viewRect.bottom) {
                dy = this.viewRect.bottom - hardBounds.bottom;
            }
        }
        scrollBy(dx, dy);
    }

    /**
     * The factor is relative, so it sizes the current on-screen page to the view. E.g. bounds
     * 1620x2400 in a 1080x1920 view give min(0.667, 0.8) = 0.667. clampScale may cut this factor,
     * and centerContent then closes any gap. At least one slot must be loaded, since
     * getCurrentPage returns null otherwise.
     */
    public void zoomToFitPage() {
        PageSlot page = getCurrentPage();
        RectF pageRect = page.bounds;
        float widthScale = this.viewRect.width() / pageRect.width();
        float heightScale = this.viewRect.height() / pageRect.height();
        float focalX = this.viewRect.centerX();
        float focalY = this.viewRect.centerY();
        float targetZoom = Math.min(widthScale, heightScale);
        zoomTo(targetZoom, focalX, focalY);
        centerContent();
    }

    /**
     * baseScale fits the page width to the view. minScale is the smaller of the fit-width and
     * fit-height scales, but never below 30% of baseScale, and maxScale is 5x baseScale. E.g. view
     * 1080x1920 with page 600x1800: base 1.8, height fit 1.067, min 1.067, max 9. The method
     * returns early while the page size is still negative or zero.
     */
    protected void updateScales() {
        if (this.pageWidth <= 0.0f || this.pageHeight <= 0.0f) {
            return;
        }
        this.baseScale = this.viewRect.width() / this.pageWidth;
        // A quotient rounded up makes the fitted page a hair wider than the view (320.00003 in
        // 320), which then counts as not fitting: it is taken one float lower.
        if (this.pageWidth * this.baseScale > this.viewRect.width()) {
            this.baseScale = Math.nextDown(this.baseScale);
        }
        float heightScale = this.viewRect.height() / this.pageHeight;
        this.minScale = Math.max(this.baseScale * 0.3f, Math.min(this.baseScale, heightScale));
        this.maxScale = this.baseScale * 5.0f;
    }

    /**
     * Zooms the first visible slot so it spans the view width, then recenters. The focus is solved
     * from (right - fx)*s + fx = view.right. E.g. view 0..1080, page 100..640: s = 2 and fx =
     * (1080 - 1280)/(1 - 2) = 200, which maps 100..640 to 0..1080. clampScale may reduce s,
     * leaving only a partial fit.
     */
    public void alignLeft() {
        ListIterator<PageSlot> it = this.pages.listIterator();
        while (it.hasNext()) {
            RectF rect = it.next().bounds;
            if (isVisible(rect)) {
                if (Math.abs(rect.left - this.viewRect.left) > 0.001f || Math.abs(rect.right - this.viewRect.right) > 0.001f) {
                    float scale = this.viewRect.width() / (rect.right - rect.left);
                    float newCenterX = (this.viewRect.right - (rect.right * scale)) / (1.0f - scale);
                    zoomTo(scale, newCenterX, this.viewRect.top);
                    centerHorizontally();
                }
                return;
            }
        }
    }

    /**
     * Applies the same solve vertically, fitting the first visible slot to the view height with
     * the focus x at viewRect.left. Unlike alignLeft, no recentering follows.
     */
    public void alignTop() {
        ListIterator<PageSlot> it = this.pages.listIterator();
        while (it.hasNext()) {
            RectF rect = it.next().bounds;
            if (isVisible(rect)) {
                if (Math.abs(rect.top - this.viewRect.top) > 0.001f || Math.abs(rect.bottom - this.viewRect.bottom) > 0.001f) {
                    float scale = this.viewRect.height() / rect.height();
                    float newCenterY = (this.viewRect.top - (rect.top * scale)) / (1.0f - scale);
                    zoomTo(scale, this.viewRect.left, newCenterY);
                }
                return;
            }
        }
    }
}
