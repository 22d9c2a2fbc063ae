/*
 * Scrolls and zooms PDF pages on top of RenderScrollView using the render view's PdfPageScroller
 * and a PdfRenderScrollAdapter. A move passes through the adapter's computeTarget and a bottom
 * clamp before scrollByNoCheck applies it; a zoom passes through computeScaleFactor and
 * clampScaledOffset before zoomWithoutCheck. The scroller's translate and setRect events return to
 * the adapter via AdapterListener. After size changes and scroll ends, a ScrollCorrectionTask can
 * be posted for a vertical offset of 1.0 or more. Once dispose nulls the scroller and adapter,
 * most methods here would throw; setScaleAt returns false instead.
 */
package pdf.viewer.scroll;

import android.graphics.Matrix;
import android.graphics.RectF;

import animation.AnimationScheduler;
import animation.ScrollCorrectionTask;

import app.layout.PageListener;
import app.layout.PageSlot;
import app.layout.PdfPageScroller;
import app.pdf.session.DocumentManager;
import app.pdfview.RectMath;

import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import java.util.ListIterator;

import pdf.navigation.PageNavigator;
import pdf.render.state.PageStateManager;
import pdf.scroll.RenderScrollView;
import pdf.scroll.ScrollListener;

public class PdfScrollController extends RenderScrollView {
    private boolean autoScrollEnabled = true;
    //logic render view listener
    private PageListener logicListener = new PdfScrollController.AdapterListener();

    private PdfPageScroller pdfLogic;
    private ScrollListener scrollTarget;
    /**
     * Set when a downward or undirected scroll meets the last page's end; cleared by any upward
     * scroll and by dispose.
     */
    private boolean pendingPageChange = false;
    private boolean animating2 = false;
    private Runnable resetAnimatingTask = new Runnable() {
        @Override
        public void run() {
            animating2 = false;
        }
    };
    private Matrix scaleMatrix = new Matrix();
    private RectF scaledRect = new RectF();


    public PdfScrollController(PDFRenderView pdfController) {
        super(pdfController);
        bounceEnabled = true;
        pdfLogic = (PdfPageScroller) view.getBaseLogic();
        pdfLogic.addListener(logicListener);
        scrollTarget = new PdfRenderScrollAdapter(view, pdfLogic);
    }

    /**
     * Picks the zoom pivot: content scaled about (scrollX, scrollY) lands in scaledRect, and on an
     * axis leaving either view edge uncovered the pivot moves, to the view center if the content
     * fits or to a view edge when zooming out.
     */
    private float[] clampScaledOffset(float scaleFactor, float scrollX, float scrollY) {
        RectF content = pdfLogic.getContentBounds();

        scaleMatrix.reset();
        scaleMatrix.setScale(scaleFactor, scaleFactor, scrollX, scrollY);
        scaleMatrix.mapRect(scaledRect, content);

        RectF viewRect = pdfLogic.getViewRect();
        // Example: view 0..1000, content 0..1200, factor 0.5 about x 600 maps to 300..900; 300 >=
        // 0 and width 600 fits, so the pivot becomes the view center 500.
        if (scaledRect.left >= viewRect.left || scaledRect.right <= viewRect.right) {
            if (scaledRect.width() <= viewRect.width()) {
                scrollX = viewRect.centerX();
            } else if (scaleFactor < 1) {
                if (content.left >= viewRect.left) {
                    scrollX = viewRect.left;
                } else {
                    scrollX = viewRect.right;
                }
            }
        }

        if (scaledRect.top >= viewRect.top || scaledRect.bottom <= viewRect.bottom) {
            if (scaledRect.height() <= viewRect.height()) {
                scrollY = viewRect.centerY();
            } else if (scaleFactor < 1) {
                if (content.top >= viewRect.top) {
                    scrollY = viewRect.top;
                } else {
                    scrollY = viewRect.bottom;
                }
            }
        }
        return new float[]{scrollX, scrollY};
    }

    /**
     * Limits a negative dy so the view's bottom stops at the last page's bottom, comparing
     * int-truncated values; zero or positive dy passes. Example: view bottom 1000, page bottom
     * 1100, dy -300 gives 1300 > 1100, so -100 is returned.
     */
    private float clampVerticalDelta(float dy) {
        if (dy >= 0) {
            return dy;
        }
        int viewBottom = (int) pdfLogic.getViewRect().bottom;
        int contentBottom = (int) pdfLogic.getPageList().getLast().bounds.bottom;
        if (viewBottom >= contentBottom) {
            return 0;
        }
        if (viewBottom - dy <= contentBottom) {
            return dy;
        }
        return viewBottom - contentBottom;
    }

    private float stopFlingDelta(float distance, float result) {
        PageStateManager.getInstance().getMode();
        return result;
    }

    private boolean shouldSkipScroll() {
        return false;
    }

    /**
     * Tells whether a scroll met the first or last page edge; dy is the adjusted delta, while up
     * and down carry the caller's direction. Pages count from 1, so the last equals the page
     * count.
     */
    private boolean checkPageEdgeScroll(float dx, float dy, boolean overscroll, boolean up, boolean down) {
        boolean isTriggerPage = false;
        if (up) {
            PageSlot firstSlot = pdfLogic.getPageList().getFirst();
            if (firstSlot.pageIndex == 1) {
                // if already on top of first page
                isTriggerPage = RectMath.nearlyEquals(dy, 0.0f);
                if (overscroll) {
                    isTriggerPage |= (firstSlot.bounds.top + dy >= pdfLogic.getViewRect().top);
                }
            }
            pendingPageChange = false;
        } else if (down) {
            PageSlot lastSlot = pdfLogic.getPageList().getLast();
            if (lastSlot.pageIndex == DocumentManager.getInstance().getPageCount()) {
                isTriggerPage = RectMath.nearlyEquals(dy, 0.0f);
                int lastIndex = ((PageNavigator) view.getReadMgr()).getLastPageIndex();
                // Example: page bottom 1100.6 plus dy -100.2 and view bottom 1000.9 both truncate
                // to 1000, so the edge counts as reached though dy is not zero.
                if (dy < 0.0f && lastIndex == DocumentManager.getInstance().getPageCount() &&
                        (int) (lastSlot.bounds.bottom + dy) == (int) pdfLogic.getViewRect().bottom) {
                    isTriggerPage = true;
                }
                if (overscroll) {
                    isTriggerPage |= (lastSlot.bounds.bottom + dy <= pdfLogic.getViewRect().bottom);

                }
                if (isTriggerPage && !pendingPageChange) {
                    pendingPageChange = true;
                }
            }
        } else {
            PageSlot lastSlot = pdfLogic.getPageList().getLast();
            if (lastSlot.pageIndex == DocumentManager.getInstance().getPageCount()) {
                isTriggerPage = RectMath.nearlyEquals(dy, 0.0f);
                int lastIndex = ((PageNavigator) view.getReadMgr()).getLastPageIndex();
                if (dy < 0.0f && lastIndex == DocumentManager.getInstance().getPageCount() &&
                        (int) (lastSlot.bounds.bottom + dy) == (int) pdfLogic.getViewRect().bottom) {
                    isTriggerPage = true;
                }
                if (overscroll) {
                    isTriggerPage |= (lastSlot.bounds.bottom + dy <= pdfLogic.getViewRect().bottom);
                }
                if (isTriggerPage) {
                    if (!pendingPageChange) {
                        pendingPageChange = true;
                    }
                }
            }
            // without a scroll direction the edge is only marked, never reported
            return false;
        }
        return isTriggerPage;
    }

    private void onEdgeReached(boolean edgeReached) {
    }

    /**
     * Not a pure query: unless scrolling, it asks the adapter for a y move of 80% of the view
     * height, positive when vertical and negative otherwise, and scrolls by any non-zero result.
     * Example: height 1000 gives 800 or -800.
     */
    @Override
    public boolean isOverscrollAllowed(boolean vertical) {
        if (isScrolling()) return false;
        float dist = pdfLogic.getViewRect().height() * 0.8f;
        if (!vertical) dist = -dist;
        float[] offset = scrollTarget.computeTarget(0.0f, dist, false);
        boolean result = (offset[1] != 0);
        if (result) {
            if (vertical) {
                scrollBy(0.0f, offset[1]);
            } else {
                scrollBy(0.0f, stopFlingDelta(dist, offset[1]));
            }
        }
        return result;
    }

    /**
     * Scaling by r about p maps page.left to r*page.left + (1-r)*p; setting that equal to
     * view.left gives p = (view.left - r*page.left)/(1-r), likewise for y. Example: r 2, view left
     * 0, page left 100 gives p 200.
     */
    @Override
    protected void onRenderChanged(RectF oldRenderRect, RectF newRenderRect) {
        RectF source = pdfLogic.getViewRect();
        RectF pageRect = pdfLogic.getPageBounds();
        float rRatio = newRenderRect.width() / oldRenderRect.width();
        float dx = source.left - rRatio * pageRect.left;
        float fx = 1.0f - rRatio;
        float dy = source.top - rRatio * pageRect.top;
        float fy = 1.0f - rRatio;
        scrollAndScale(rRatio, dx / fx, dy / fy);
        onSizeChanged();
    }

    @Override
    public boolean scrollByWithOverscroll(float dx, float dy, boolean overscroll) {
        return scrollBy(dx, dy, overscroll, PageStateManager.getInstance().isReflowState());
    }

    /**
     * Acts only with no running scroller animation, no lock and a live pdfLogic. An offset of 1.0
     * or more posts a ScrollCorrectionTask unless AnimationScheduler is busy, when nothing is
     * queued; a smaller one recenters at once.
     */
    @Override
    public void onSizeChanged() {
        if ((scroller == null || scroller.isFinished()) && !locked && pdfLogic != null) {
            if (!shouldSkipScroll() && Math.abs(pdfLogic.computeVerticalOffset()) >= 1.0f) {
                if (!AnimationScheduler.getInstance().isBusy()) {
                    AnimationScheduler.getInstance().post(new ScrollCorrectionTask(pdfLogic));
                }
            } else {
                pdfLogic.centerContent();
            }
        }
    }

    public PageSlot getVisiblePage() {
        for (ListIterator<PageSlot> itr = pdfLogic.getPageList().listIterator(); itr.hasNext(); ) {
            PageSlot slot = itr.next();
            if (pdfLogic.isVisible(slot.bounds)) {
                return slot;
            }
        }
        return null;
    }

    public float getScale2() {
        return this.pdfLogic.getMinScale();
    }

    public float getMinScale() {
        return pdfLogic.getMatrixValues()[0];
    }

    /**
     * True when the first visible page's width is within 1.0 of the view width, e.g. 999.5 against
     * 1000; false when no page is visible.
     */
    public boolean isPageWidthFit() {
        PageSlot visibleSlot = getVisiblePage();
        return visibleSlot != null && Math.abs(visibleSlot.bounds.width() - pdfLogic.getViewRect().width()) < 1.0f;
    }

    /**
     * Removing the listener needs pdfLogic, so it runs before the field is nulled.
     */
    @Override
    public void dispose() {
        animating2 = false;
        pendingPageChange = false;
        super.dispose();
        pdfLogic.removeListener(logicListener);
        pdfLogic = null;
        scrollTarget = null;
    }

    /**
     * The adapter clamps the requested factor; a result within nearlyEquals of 1, or a call after
     * dispose, returns false with no change. Otherwise clampScaledOffset picks the pivot and the
     * zoom runs between the adapter's onReset and onFlingEnd hooks.
     */
    public boolean setScaleAt(float targetScale, float px, float py, boolean skipAnim) {
        if (scrollTarget == null) return false;
        float dz = scrollTarget.computeScaleFactor(targetScale);
        boolean proceed = !RectMath.nearlyEquals(1.0f, dz);
        if (proceed) {
            scrollTarget.onReset();
            float[] xy = clampScaledOffset(dz, px, py);
            pdfLogic.zoomWithoutCheck(dz, xy[0], xy[1]);
            scrollTarget.onFlingEnd();
        }
        return proceed;
    }

    public boolean scrollBy(float dx, float dy, boolean overscroll, boolean shouldSkipFling) {
        // up and down are taken from the requested dy, before computeTarget and the bottom clamp
        // adjust it.
        boolean up = dy > 0;
        boolean down = dy < 0;
        float[] xy = scrollTarget.computeTarget(dx, dy, overscroll);
        dx = xy[0];
        dy = xy[1];
        dy = clampVerticalDelta(dy);
        // Moves under 0.01 on both axes count as none, but the edge check runs regardless, and a
        // dy clamped to 0 is what it treats as reaching the edge.
        boolean canScroll = Math.abs(dx - 0.0) >= 0.01f || Math.abs(dy - 0.0) >= 0.01f;
        boolean edge = checkPageEdgeScroll(dx, dy, overscroll, up, down);
        if (canScroll) {
            scrollTarget.onScrollStopped();
            pdfLogic.scrollByNoCheck(dx, dy);
            scrollTarget.onFlingStart();
        }
        if (edge) {
            if (up) {
                onEdgeReached(true);
            } else if (down) {
                onEdgeReached(false);
            }
        }
        return canScroll;
    }

    /**
     * Skips a fling when the content top moved by vy would sit at or below the view top plus 20%
     * of its height. Example: top 0, height 1000, content top -100, vy 400: 300 >= 200, so it is
     * skipped.
     */
    @Override
    protected boolean shouldSkipFling(int vx, int vy) {
        RectF content = pdfLogic.getContentBounds();
        RectF view = pdfLogic.getViewRect();
        return content.top + vy >= view.top + view.height() * 0.2f;
    }

    /**
     * Converts the target scale to a factor of the current matrix scale, e.g. 3.0 over 2.0 gives
     * 1.5, zooming about half the view's width and height.
     */
    public void zoomToScale(float scale) {
        scrollAndScale(scale / getMinScale(), pdfLogic.getViewRect().width() / 2, pdfLogic.getViewRect().height() / 2);
        onSizeChanged();
    }

    @Override
    protected void onStop() {
        onSizeChanged();
        super.onStop();
    }

    /**
     * Re-enables the auto scroll that onFlingStart turned off, then posts a correction for an
     * offset of 1.0 or more without the busy check onSizeChanged applies.
     */
    @Override
    public void onScrollEnd() {
        super.onScrollEnd();
        pdfLogic.setAutoScroll(true);
        if (Math.abs(pdfLogic.computeVerticalOffset()) >= 1.0f) {
            AnimationScheduler.getInstance().post(new ScrollCorrectionTask(pdfLogic));
        }
    }

    @Override
    protected void onFlingStart() {
        pdfLogic.setAutoScroll(false);
    }

    @Override
    public float getScale() {
        return pdfLogic.getMatrixValues()[0];
    }

    @Override
    public boolean scrollAndScale(float scale, float cx, float cy) {
        return setScaleAt(scale, cx, cy, PageStateManager.getInstance().isReflowState());
    }

    @Override
    public boolean flingInternal(float vx, float vy, int fvx, boolean checkX, boolean checkY) {
        float[] offset = scrollTarget.computeTarget(0.0f, vy, false);
        return super.flingInternal(vx, stopFlingDelta(vy, offset[1]), fvx, checkX, checkY);
    }

    private class AdapterListener implements PageListener {
        @Override
        public void addItem(PageSlot newSlot) {}

        @Override
        public void removeItem(PageSlot oldSlot) {}

        @Override
        public void translate(float dx, float dy) {
            scrollTarget.onScrollStart(dx, dy);
        }

        @Override
        public void setRect(float ox, float oy, float width, float height) {
            scrollTarget.onScaleChanged(ox, width, height);
        }
    }
}
