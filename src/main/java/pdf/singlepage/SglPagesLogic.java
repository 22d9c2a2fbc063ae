/*
 * Single-page touch target over a PageLogic. It reports the current page index, hit-tests points,
 * and restores a saved view state. It also navigates when listeners bind for a page, and notifies
 * listeners when that page starts or its bitmap arrives.
 */
package pdf.singlepage;

import android.graphics.Bitmap;
import android.graphics.Rect;

import cn.norvavio.moffice.pdf.core.std.PDFPage;

import app.canvas.rect.BaseRectListener;
import app.pdf.page2.PageItem;
import app.pdf.page2.PageLogic;
import app.pdf.params.BaseParams;
import app.pdf.params.ViewStateParams;
import app.reader.touch.TouchTarget;
import app.reader.touch.TouchTargetBase;
import check.Preconditions;
import pdf.viewstate.PagePosition;
import pdf.viewstate.ViewState;

public class SglPagesLogic extends TouchTargetBase {
    private PageLogic pagesMgr;

    /**
     * The cast throws ClassCastException when the listener is not a PageLogic.
     */
    public SglPagesLogic(BaseRectListener logic) {
        pagesMgr = (PageLogic) logic;
    }

    @Override
    public int getMode() {
        // Returns -1 when there is no current page.
        PageItem who = pagesMgr.getCurrentPage();
        if (who == null) {
            return -1;
        }
        return who.pageIndex;
    }

    @Override
    public PDFPage.HitResult hitTestPage(float worldX, float worldY) {
        return pagesMgr.hitTestPage(worldX, worldY);
    }

    @Override
    public void attachSource(ViewState source, TouchTarget.StateListener listener) {
        // A null source fails the precondition, and a source without normalData is ignored.
        // Otherwise the saved page, zoom and scroll are replayed through the selection path.
        Preconditions.checkNotNull(source);
        PagePosition who = source.normalData;
        if (who == null) {
            return;
        }
        ViewStateParams.ViewStateParamsBuilder builder = ViewStateParams.newBuilder();
        ViewStateParams p = builder.withIndex(who.pageNum);
        p.setZoomAndScroll(who.scale, who.offsetX, who.offsetY);
        pagesMgr.gotoPageFromSelection(builder.getTarget());
    }

    @Override
    public boolean setLocked(boolean owner) {
        return false;
    }

    @Override
    public void bindListener(BaseParams params, TouchTarget.StateListener listener) {
        // Any other params type is ignored. Listeners already waiting on this index are told false
        // before the superclass binds the new listener.
        if (!(params instanceof ViewStateParams)) {
            return;
        }
        notifyListeners(params.getIndex(), false);
        notifySingleListener(params.getIndex(), false);

        super.bindListener(params, listener);

        ViewStateParams source = (ViewStateParams) params;

        // Marks the index active so onPageStart can later notify and clear it. Rotation 0 takes
        // the plain gotoPage path, and any other rotation passes the full params.
        setActive(params.getIndex(), true);
        int rotation = source.getRotation();
        if (rotation == 0) {
            pagesMgr.gotoPage(params.getIndex());
        } else {
            pagesMgr.gotoPageFromSelection(source);
        }
    }

    @Override
    public void onPageStart(int pageNumber) {
        // Only the active page notifies with true. Activity is then cleared by setActive(0,
        // false), so a later start for the same page does not notify again.
        if (isActiveId(pageNumber)) {
            notifyListeners(pageNumber, true);
            notifySingleListener(pageNumber, true);
            setActive(0, false);
        }
    }

    @Override
    public void onPageBitmap(int pageNumber, Bitmap bm, Rect pageSize) {
        notifyListeners(pageNumber, true);
        notifySingleListener(pageNumber, true);
    }

    @Override
    public ViewState getPageHandle() {
        PageItem who = pagesMgr.getCurrentPage();
        if (who == null) {
            return null;
        }

        // Captures the current page index, scale and bitmap top-left offset; returns null when
        // there is no current page.
        PagePosition position = new PagePosition(who.pageIndex, who.scale, who.bitmapRect.left, who.bitmapRect.top);
        return new ViewState(position, 2);
    }

    public PageLogic getPagesMgr() {
        return pagesMgr;
    }
}
