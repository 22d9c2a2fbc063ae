/*
 * Scrolls and zooms a page view one page at a time through the PageLogic taken from the render
 * view. Scrolling and zoom gestures are passed to PageLogic. When a gesture stops or the size
 * changes, the current page is realigned, or a neighbour page that crosses the middle is scrolled
 * into view. mState records which page move is in flight, so onScrollEnd can commit it with
 * showPreviousPage or showNextPage and then re-centre.
 */
package dl;

import android.graphics.RectF;

import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import app.pdf.page2.PageItem;
import app.pdf.page2.PageLogic;

import app.pdfview.RectMath;

import app.viewport.ViewportManager;

import pdf.scroll.RenderScrollView;
import pdf.scroll.ScaleParams;

public class PageScrollController extends RenderScrollView{

    private PageLogic mLogic;

    /**
     * The states are 1, 2, 4 (2<<1), 8 (2<<2) and 10. onScrollEnd acts only on STATE_NEXT and
     * STATE_PREV, then returns to idle.
     */
    private final int STATE_IDLE = 1;
    private final int STATE_NEXT = 2;
    private final int STATE_PREV = 2 << 1;
    private final int STATE_SCALE = 2 << 2;
    private final int STATE_RESET = 10;
    private int mState = STATE_IDLE;

    public PageScrollController(PDFRenderView view) {
        super(view);
        mLogic = (PageLogic) view.getBaseLogic();
    }

    @Override
    public boolean isOverscrollAllowed(boolean arrow) {
        // Returns true when a neighbour page exists and a scroll toward it began. A true argument
        // selects moveToNextPage and false selects moveToPrevPage.
        return arrow ? moveToNextPage() : moveToPrevPage();
    }

    @Override
    protected void onRenderChanged(RectF src, RectF crop) {
        // Any in-flight page move or scale is stopped and dropped before the new visible rect
        // reaches the logic.
        if (mState != STATE_IDLE){
            stopScroll();
            mState = STATE_IDLE;
        }
        mLogic.setVisibleRect(src, crop);
    }

    @Override
    public boolean scrollByWithOverscroll(float dx, float dy, boolean isScaling) {
        return mLogic.scrollBy(dx, dy);
    }

    /**
     * Always returns true.
     */
    public boolean alignPage(){
        PageItem currentPage = mLogic.getCurrentPage();

        // A zoom below 1 is undone first about the page centre, e.g. zoom 0.8 gives scale 1.25.
        // Edge alignment waits for a later call.
        if (!RectMath.nearlyEquals(mLogic.getZoom(), 1) && mLogic.getZoom() < 1) {
            float scale = 1f / mLogic.getZoom();
            ScaleParams params = new ScaleParams(scale, scale, currentPage.pageViewRect.centerX(), currentPage.pageViewRect.centerY());
            zoomTo(params);
            mState = STATE_SCALE;
            return true;
        }

        float dx = 0, dy = 0;

        RectF pageRect = mLogic.getPageRect();
        // On each axis, a bitmap smaller than the page area is centred, and a larger one has the
        // gap at one edge closed. Example: with area 0..1000 and bitmap 100..1300, the bitmap is
        // wider and starts 100 in, so dx = -100.
        if (currentPage.bitmapRect.width() < pageRect.width()) {
            dx = pageRect.centerX() - currentPage.bitmapRect.centerX();
        }else if (currentPage.bitmapRect.left > pageRect.left) {
            dx = pageRect.left - currentPage.bitmapRect.left;
        } else if (currentPage.bitmapRect.right < pageRect.right) {
            dx = pageRect.right - currentPage.bitmapRect.right;
        }

        if (currentPage.bitmapRect.height() < pageRect.height()) {
            dy = pageRect.centerY() - currentPage.bitmapRect.centerY();
        }else if (currentPage.bitmapRect.top > pageRect.top) {
            dy = pageRect.top - currentPage.bitmapRect.top;
        } else if (currentPage.bitmapRect.bottom < pageRect.bottom) {
            dy = pageRect.bottom - currentPage.bitmapRect.bottom;
        }
        // Near-zero offsets are skipped, so a settled page does not scroll again.
        if (!RectMath.nearlyEquals(dx, 0) || !RectMath.nearlyEquals(dy, 0)) {
            this.scrollBy(dx, dy);
            mState = STATE_IDLE;
        }

        return true;
    }

    public float getScale3() {
        return mLogic.getZoom();
    }

    /**
     * Needs a next page and brings its bitmap into the viewport. It centres on any axis where the
     * page is smaller and aligns the left or top edge otherwise. Example: with a viewport 0..1080
     * wide and a 900-wide bitmap centred at 1500, dx = 540 - 1500 = -960.
     */
    public boolean moveToPrevPage(){
        if (!mLogic.hasNextPage()) {
            return false;
        }

        PageItem nextPage = mLogic.getNextPage();
        RectF viewportRect = ViewportManager.getInstance().getCurrentRect();

        float dx = nextPage.bitmapRect.width() < viewportRect.width() ?
                viewportRect.centerX() - nextPage.bitmapRect.centerX() :
                viewportRect.left - nextPage.bitmapRect.left;

        float dy = nextPage.bitmapRect.height() < viewportRect.height() ?
                viewportRect.centerY() - nextPage.bitmapRect.centerY() :
                viewportRect.top - nextPage.bitmapRect.top;

        // Set before scrolling so that onScrollEnd commits the move with showNextPage.
        mState = STATE_PREV;
        scrollBy(dx, dy);

        return true;
    }

    /**
     * Mirrors moveToPrevPage using the previous page, and onScrollEnd commits STATE_NEXT with
     * showPreviousPage.
     */
    public boolean moveToNextPage(){
        if (!mLogic.hasPreviousPage()) {
            return false;
        }

        PageItem lastPage = mLogic.getPreviousPage();
        RectF viewportRect = ViewportManager.getInstance().getCurrentRect();

        float dx = lastPage.bitmapRect.width() < viewportRect.width() ?
                viewportRect.centerX() - lastPage.bitmapRect.centerX() :
                viewportRect.left - lastPage.bitmapRect.left;

        float dy = lastPage.bitmapRect.height() < viewportRect.height() ?
                viewportRect.centerY() - lastPage.bitmapRect.centerY() :
                viewportRect.top - lastPage.bitmapRect.top;

        mState = STATE_NEXT;
        scrollBy(dx, dy);
        return true;
    }

    @Override
    public void onSizeChanged() {
        // Skipped while the logic is null, during a scroll, or while locked.
        if (mLogic == null || isScrolling() || locked) return;
        if (mLogic.isPreviousPageVisible()) {
            // A neighbour whose near edge has crossed the page area's horizontal centre is moved
            // to. Otherwise the current page is realigned.
            if (mLogic.getPreviousPage().pageViewRect.right >= mLogic.getPageRect().centerX()) {
                moveToNextPage();
            }else {
                alignPage();
            }
        }else if (mLogic.isNextPageVisible()) {
            PageItem nextPage = mLogic.getNextPage();
            if (nextPage == null) {
                return;
            }
            if (nextPage.pageViewRect.left <= mLogic.getPageRect().centerX()) {
                moveToPrevPage();
            }else {
                alignPage();
            }
        }else {
            alignPage();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        alignPage();
    }

    @Override
    public void onScrollEnd() {
        super.onScrollEnd();
        // Commits the move started by moveToNextPage or moveToPrevPage, while other states only
        // reset.
        switch (mState) {
            case STATE_NEXT:
                mLogic.showPreviousPage();
                break;
            case STATE_PREV:
                mLogic.showNextPage();
                break;
        }
        mState = STATE_IDLE;
        mLogic.centerPage();
    }

    @Override
    public float getScale() {
        return mLogic.getCurrentPage().scale;
    }

    @Override
    public boolean scrollAndScale(float centerX, float centerY, float scale) {
        return mLogic.zoomBy(centerX, centerY, scale);
    }

    @Override
    public void startFling(float vx, float vy) {
        if (locked) return;
        // Velocities are truncated first, so for example vx 0.7 and vy -0.4 count as no fling.
        if (Math.abs((int)vx) == 0 && Math.abs((int)vy) == 0 ||
                isScrolling()) {
            return;
        }

        // b means a positive horizontal velocity. If the neighbour page checked for that direction
        // is already visible, the fling only realigns.
        boolean b = vx > 0;
        if ((b && mLogic.isNextPageVisible() || (!b && mLogic.isPreviousPageVisible()))) {
            alignPage();
            return;
        }

        PageItem page = mLogic.getCurrentPage();
        RectF pageRect = mLogic.getPageRect();
        // Fling bounds are the offsets that bring each bitmap edge to the matching page-area edge,
        // rounded by adding 0.5 then truncating. Example: with area 0..1000 and bitmap -300..1200,
        // maxX is 300 and minX is -200.
        int maxX = (int) (pageRect.left - page.bitmapRect.left + 0.5);
        int minX = (int) (pageRect.right - page.bitmapRect.right + 0.5);

        int minY = (int) (pageRect.bottom - page.bitmapRect.bottom + 0.5);
        int maxY = (int) (pageRect.top - page.bitmapRect.top + 0.5);

        // If more than 10 px of the page is still hidden on the side the fling reveals (the left
        // for positive vx, the right otherwise), it scrolls within the page first.
        if ((pageRect.left - page.bitmapRect.left > 10 && b) ||
                (page.bitmapRect.right - pageRect.right > 10 && !b)){
            super.beginFling(0, 0, vx, vy, minX, maxX, minY, maxY);
            return;
        }

        // Otherwise any horizontal speed moves to a neighbour page. A purely vertical fling
        // scrolls with near-unbounded horizontal limits.
        if (Math.abs((int)vx) != 0) {
            isOverscrollAllowed(b);
        }else {
            super.beginFling(0, 0, vx, vy, -0xffffff, 0xffffff, minY, maxY);
        }



    }
}
