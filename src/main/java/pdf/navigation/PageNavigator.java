/*
 * Moves the page scroller to a requested page, outline destination or crop rectangle, and tells
 * TouchTargetBase listeners when a move starts and ends. bindListener picks the path from the
 * PageRenderParams it receives, attachSource rebuilds such params from a saved ViewState, and
 * buildSaveState produces that ViewState from the first visible page. Each move marks its page
 * with setActive, and scrollToPage and goToDestination return at once while isActive() is true.
 * The mark is cleared either in showPageRect or in onPageStart once the scroller reports the page.
 * A HyperlinkListener occupies PageStateManager key 1 from the constructor until dispose.
 */
package pdf.navigation;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import app.canvas.rect.BaseRectListener;
import app.layout.PageSlot;
import app.layout.PdfPageScroller;
import app.log.Logger;
import app.pdf.params.BaseParams;
import app.pdf.params.PageRenderParams;
import app.pdfview.RectMath;
import app.reader.touch.TouchTarget;
import app.reader.touch.TouchTargetBase;

import cn.norvavio.moffice.pdf.core.outline.PDFDestination;
import cn.norvavio.moffice.pdf.core.std.PDFPage;

import hyperlink.HyperlinkListener;

import pdf.render.state.PageStateManager;
import pdf.viewstate.PagePosition;
import pdf.viewstate.ViewState;

import java.util.LinkedList;

import reader.render.ViewportTracker;

public class PageNavigator  extends TouchTargetBase {


    private static final String logTag = null;
    /**
     * Minimum distance in view pixels that calcScrollOffset keeps between the target's left or top
     * edge and the view edge.
     */
    private final int margin = 200;


    private HyperlinkListener listener3 = new HyperlinkListener() {
    };

    private PdfPageScroller baseLogic;
    private Bitmap snapshot = null;
    private Rect snapshotRect = null;
    private boolean bitmapCaptured = false;
    private int fitMode;

    public PageNavigator(BaseRectListener baseLogic1) {
        baseLogic = (PdfPageScroller) baseLogic1;
        PageStateManager.getInstance().registerHandler(1, listener3);
    }


    /**
     * Maps the crop rectangle with the current scale but uses the page's own left/top as
     * translation (matrix indices 2 and 5), then returns the scroll that brings it into view. The
     * result is {0, 0} if the rectangle is already inside; otherwise it centres the rectangle, and
     * if centring pushes the left or top edge inside the margin, that edge is set to the margin
     * instead. Example: view 0..1000, mapped 100..1900; centring gives dx = -500, which would put
     * left at -400, so dx becomes 200 - 100 = 100.
     */
    private float[] calcScrollOffset(PageSlot pageInfo, RectF pagePixelRect, RectF viewRect) {
        float[] numArray = new float[2];
        Matrix initialMatrix = new Matrix();
        float[] currentMatrixValues = baseLogic.getMatrixValues();
        currentMatrixValues[2] = pageInfo.left;
        currentMatrixValues[5] = pageInfo.top;
        initialMatrix.setValues(currentMatrixValues);
        RectF mappedPixelRect = new RectF();
        initialMatrix.mapRect(mappedPixelRect, pagePixelRect);
        //已可见，不滑动
        if (viewRect.contains(mappedPixelRect))
            return numArray;
        //居中
        numArray[0] = viewRect.centerX() - mappedPixelRect.centerX();
        numArray[1] = viewRect.centerY() - mappedPixelRect.centerY();
        RectF checkRect = new RectF();
        initialMatrix.reset();
        initialMatrix.postTranslate(numArray[0], numArray[1]);
        initialMatrix.mapRect(checkRect, mappedPixelRect);
        if (checkRect.left < viewRect.left + margin)
            numArray[0] = viewRect.left + margin - mappedPixelRect.left;
        if (checkRect.top < viewRect.top + margin)
            numArray[1] = viewRect.top + margin - mappedPixelRect.top;
        return numArray;
    }

    /**
     * Listeners get false and the page is marked active first; the true notifications and the
     * clearing follow here when the page slot exists, or come later through onPageStart after
     * gotoPage.
     */
    private void showPageRect(int pageIndex, RectF pagePixelRect, RectF viewRect, TouchTarget.StateListener livedata) {
        notifyListeners(pageIndex, false);
        notifySingleListener(pageIndex, false);
        setActive(pageIndex, true);
        if (viewRect == null || viewRect.isEmpty()) {
            viewRect = baseLogic.getViewRect();
        }
        PageSlot pageInfo;
        if ((pageInfo = baseLogic.getPage(pageIndex)) != null) {
            if (!viewRect.contains(pageInfo.bounds)) {
                float[] scrollOffsets = calcScrollOffset(pageInfo, pagePixelRect, viewRect);
                baseLogic.scrollIfNeeded(scrollOffsets[0], scrollOffsets[1]);
            }
            notifySingleListener(pageIndex, true);
            notifyListeners(pageIndex, true);
            setActive(0, false);
        } else {
            // Without a slot, the caller's crop rect is scaled in place by the matrix x/y scale,
            // and gotoPage gets the offset that centres it in the view.
            Matrix initialMatrix = new Matrix();
            initialMatrix.postScale(baseLogic.getMatrixValues()[0], baseLogic.getMatrixValues()[4]);
            initialMatrix.mapRect(pagePixelRect);
            float deltaX = viewRect.centerX() - pagePixelRect.centerX();
            float deltaY = viewRect.centerY() - pagePixelRect.centerY();
            baseLogic.gotoPage(pageIndex, deltaX, deltaY, 1);
        }
    }



    /**
     * Returns a page index, not a mode. The first page wholly inside the view, or covering it top
     * to bottom, wins at once. Otherwise the best partial page wins: a page that runs past the
     * bottom scores its visible height, and a page that starts above the top scores its bottom
     * coordinate. Example: view 0..1000, page 1 at -600..400 scores 400, page 2 at 420..1420
     * scores 580, so 2 is returned. No visible page gives 0.
     */
    @Override
    public int getMode() {
        RectF viewRect = ViewportTracker.getInstance().getViewRect();  // 屏幕可见区域

        LinkedList<PageSlot> rects = baseLogic.getPageList();

        int index = 0;   //页面在可见窗口中的块
        float cnt = 0; //记录当前可见窗口剩余的面积
        for (int i = 0; i < rects.size(); i++) {
            PageSlot pageInfo = rects.get(i);

            RectF pageRect = pageInfo.bounds;
            if (pageRect.bottom < viewRect.top || pageRect.top > viewRect.bottom)
                continue;
            boolean visible = (pageRect.top >= viewRect.top && pageRect.bottom <= viewRect.bottom) ||
                    (pageRect.top <= viewRect.top && pageRect.bottom >= viewRect.bottom);
            if (visible) {
                return pageInfo.pageIndex;
            }
            //顶部位于可视区域的上面，取底部在窗口面积；底部超出窗口，取剩余窗口面积
            if (pageRect.top < viewRect.top) {
                if (pageRect.bottom > cnt) {
                    cnt = pageRect.bottom;
                    index = pageInfo.pageIndex;
                }
            } else if (pageRect.bottom > viewRect.bottom) {
                float clip = viewRect.bottom - pageRect.top;
                if ( clip> cnt) {
                    cnt = clip;
                    index = pageInfo.pageIndex;
                }
            }
        }
        return index;
    }


    @Override
    public PDFPage.HitResult hitTestPage(float x, float y) {
        return baseLogic.hitTest(x,y);
    }


    /**
     * Zoom comes from info.scale, and the offsets go in by slot: offsetX through withScale and
     * offsetY through withOffsetX. bindListener's scroll branch passes getScale and getOffsetX to
     * scrollToPage as zoom and scroll, and getQuality as fit type. A ViewState without normalData
     * is ignored.
     */
    @Override
    public void attachSource(ViewState ss, TouchTarget.StateListener listener){
        PagePosition info=ss.normalData;
        if(info==null) return;
        baseLogic.setZoom(info.scale);
        PageRenderParams.PageRenderParamsBuilder builder = PageRenderParams.newBuilder();
        builder
                .withScale(info.offsetX)
                .withOffsetX(info.offsetY)
                .withIndex(info.pageNum)
                .setQuality(1);
        bindListener(builder.getTarget(),listener);
    }

    /**
     * Going up, this is true when the first page's top is at or below the view top; going down,
     * when the last page's bottom is at or above the view bottom. LinkedList throws on an empty
     * page list.
     */
    @Override
    public boolean setLocked(boolean isScrollUp) {
        LinkedList<PageSlot> pages=baseLogic.getPageList();
        return isScrollUp?pages.getFirst().bounds.top>=baseLogic.getViewRect().top:pages.getLast().bounds.bottom<=baseLogic.getViewRect().bottom;
    }

    /**
     * Parameters that are not PageRenderParams are dropped before the base class sees them. A
     * destination beats a non-empty crop rect, which beats a plain scroll; in the plain scroll, a
     * non-zero getOffsetY is applied as zoom first.
     */
    @Override
    public void bindListener(BaseParams pageHandle1, TouchTarget.StateListener livedata){
        if(!(pageHandle1 instanceof PageRenderParams)) return;
        super.bindListener(pageHandle1, livedata);
        PageRenderParams pageHandle= (PageRenderParams) pageHandle1;
        if(pageHandle.getDestination()!=null){
            goToDestination(pageHandle.getDestination(), livedata);
        }else if(pageHandle.getCropRect()!=null&&!pageHandle.getCropRect().isEmpty()){
            showPageRect(pageHandle.getIndex(), pageHandle.getCropRect(), pageHandle.getPageBounds(), livedata);
        }else {
            if (!RectMath.nearlyEquals(pageHandle.getOffsetY(), 0)) {
                baseLogic.setZoom(pageHandle.getOffsetY());
            }
            scrollToPage(pageHandle.getIndex(), pageHandle.getScale(), pageHandle.getOffsetX(), pageHandle.getQuality(), livedata);
        }
    }

    @Override
    public void onPageStart(int index){
        if(isActiveId(index)){
            notifySingleListener(index,true);
            notifyListeners(index,true);
            setActive(0,false);
        }
    }

    /**
     * Only the first bitmap delivered is copied. If the copy throws, snapshot stays unchanged but
     * snapshotRect is still set from bound, and no retry follows because the flag is already set.
     */
    @Override
    public void onPageBitmap(int index, Bitmap bitmap, Rect bound){
        if (!bitmapCaptured) {
            bitmapCaptured = true;
            try{
                snapshot = Bitmap.createBitmap(bitmap, bound.left, bound.top, bound.width(), bound.height());
            }catch (Exception e){
            }
            snapshotRect = new Rect(0, 0,bound.width(), bound.height());
        }
    }

    @Override
    public void dispose(){
        super.dispose();
        PageStateManager.getInstance().removeHandler(1);
    }

    @Override
    public ViewState getPageHandle(){
        return buildSaveState(false,false);
    }

    /**
     * LinkedList.getLast throws on an empty page list.
     */
    public int getLastPageIndex(){
        return baseLogic.getPageList().getLast().pageIndex;
    }



    // fromViewRect：以可见区域左上角为基准；usePageCoords：换算为页面坐标
    public ViewState buildSaveState(boolean fromViewRect, boolean usePageCoords) {
        // Only the first visible page in list order is saved, and the result is null when none is
        // visible. Without usePageCoords the offsets are fractions of page size: with fromViewRect
        // false, a page top of -300 and a height of 1200 give offsetY = 300 / 1200 = 0.25.
        LinkedList<PageSlot> rects = baseLogic.getPageList();

        for (int i = 0; i < rects.size(); i++) {
            PageSlot pageInfo = rects.get(i);
            if (!baseLogic.isVisible(pageInfo.bounds))
                continue;
            RectF pageRect = pageInfo.bounds;
            float scale = baseLogic.getMatrixValues()[0];
            float pageWidth = pageRect.width(), pageHeight = pageRect.height();
            float left=0, top=0;
            if(fromViewRect) top=baseLogic.getViewRect().top;
            if(fromViewRect) left=baseLogic.getViewRect().left;
            float offsetX,offsetY;
            if(usePageCoords) {
                float[] offsets= baseLogic.toPageCoords(pageInfo, left, top);
                offsetX=offsets[0];
                offsetY=offsets[1];
            }else {
                offsetX =(left - pageRect.left) / pageWidth;
                offsetY = (top - pageRect.top) / pageHeight;
            }
            PagePosition ss1 = new PagePosition(pageInfo.pageIndex, scale, offsetX, offsetY);

            ViewState ss = new ViewState(ss1);
            Logger.debug(logTag,"getSaveInstanceState ss:"+ss.toString());
            return ss;
        }
        return null;
    }

    /**
     * Ignored while isActive() is true. The 1-based index is clamped to 1..getPageCount(), so 0
     * becomes 1, and 15 becomes 10 for ten pages. Fit type 2 with zoom 0 centres the page.
     * Otherwise gotoPageWithFlag gets flag 0 for fit type 1 and 1 for any other, with current true
     * only for fit type 0. The active mark stays set here.
     */
    public void scrollToPage(int pageIndex, float zoomIndex, float scrollBottom, int fitType, TouchTarget.StateListener livedata) {
        if (isActive()) {
            return;
        }
        int targetPage;
        if(pageIndex<1){
            targetPage=1;
        }else if(pageIndex>baseLogic.getPageCount()){
            targetPage=baseLogic.getPageCount();
        }else {
            targetPage = pageIndex;
        }
        setActive(targetPage, true);
        fitMode=fitType;

        notifyListeners(targetPage,false);
        notifySingleListener(targetPage,false);
        if(fitType==2&&zoomIndex==0){
            baseLogic.centerOnPage(targetPage,scrollBottom);
        } else {
            int flag = (fitType == 1) ? 0 : 1;
            boolean current = (fitType == 0);
            baseLogic.gotoPageWithFlag(targetPage, zoomIndex, scrollBottom, flag, current);
        }

    }

    /**
     * A type of -1, or a page outside 1..getPageCount(), skips the move without marking anything
     * active.
     */
    public void goToDestination(PDFDestination destination, TouchTarget.StateListener livedata){
        if (isActive()) {
            return;
        }
        int pageIndex2 = destination.getPageNum();
        if (destination.getType() != -1 && pageIndex2 >= 1 && pageIndex2 <= baseLogic.getPageCount()) {
            setActive(pageIndex2, true);
            fitMode = 0;
            baseLogic.gotoDestination(destination);
        }
    }


}
