/*
 * Drives page jumps in reflow view. A PageSelectionParams request marks one page as active,
 * resizes the ReflowView for it and notifies listeners with false. When onPageStart later reports
 * that same page, listeners are notified with true and the active mark is cleared. It draws no
 * bitmaps and builds a ViewState holding the reflow position.
 */
package pdf.render.reflow;

import android.graphics.Bitmap;
import android.graphics.Rect;

import app.canvas.rect.BaseRectListener;
import check.Preconditions;
import app.pdf.params.BaseParams;
import app.pdf.params.PageSelectionParams;
import app.reader.touch.TouchTarget;
import app.reader.touch.TouchTargetBase;
import app.reflow.ReflowView;
import app.reflow.ReflowZoom;
import cn.norvavio.moffice.pdf.core.reflow.ReflowScreen;
import pdf.viewstate.ReflowPosition;
import pdf.viewstate.ViewState;

/**
 * Reflow 模式下的页面跳转与位置状态。
 *
 * 不做 Bitmap 的实际绘制，只提供：
 * - 按参数跳转页面
 * - 当前位置的 ViewState
 */
public class ReflowRenderer extends TouchTargetBase {

    private ReflowView renderer;

    public ReflowRenderer(BaseRectListener baseLogic) {
        // The listener passed in must be a ReflowView, or the cast throws ClassCastException.
        this.renderer = (ReflowView) baseLogic;
    }

    private void drawPageNormal(int pageNo, int pageIndex, TouchTarget.StateListener stateListener) {
        // A request that arrives while another page is active is dropped, not queued, until
        // onPageStart clears the mark.
        if (isActive()) {
            return;
        }
        setActive(pageNo, true);

        renderer.setPageSize(pageNo, pageIndex);

        notifyListeners(pageNo, false);
        notifySingleListener(pageNo, false);
    }

    private void drawPageReflow(int pageNo, int pageIndex, TouchTarget.StateListener stateListener) {
        if (isActive()) {
            return;
        }
        setActive(pageNo, true);
        // Unlike setPageSize, which receives a page index, this receives the page count.
        renderer.setReflowSize(pageNo, pageIndex);

        notifyListeners(pageNo, false);
        notifySingleListener(pageNo, false);
    }


    @Override
    public int getMode() {
        return renderer.getRenderSize().getFirstPage();
    }

    @Override
    public void attachSource(ViewState vs, TouchTarget.StateListener stateListener) {
        // Restores from a saved position, with cp as the page index and pageNum as the count; a
        // ViewState without reflowData does nothing.
        Preconditions.checkNotNull(vs);
        ReflowPosition reflowData = vs.reflowData;
        if (reflowData != null) {

            PageSelectionParams.PageSelectionParamsBuilder builder = PageSelectionParams.newBuilder();
            builder.withPageIndex(reflowData.cp)
                    .withPageCount(reflowData.pageNum);
            bindListener(builder.getTarget(), stateListener);
        }
    }

    @Override
    public boolean setLocked(boolean status) {
        return renderer.canScroll(status);
    }

    @Override
    public void bindListener(BaseParams baseParams, TouchTarget.StateListener stateListener) {
        // Other parameter types are ignored without reaching the base class.
        if (!(baseParams instanceof PageSelectionParams)) {
            return;
        }
        super.bindListener(baseParams, stateListener);
        PageSelectionParams pageParams = (PageSelectionParams) baseParams;
        int pageNo = pageParams.getIndex();
        // The page count is used only when no page index was given.
        if (pageParams.hasPageIndex()) {
            drawPageNormal(pageNo, pageParams.getPageIndex(), stateListener);
        } else {
            drawPageReflow(pageNo, pageParams.getPageCount(), stateListener);
        }
    }

    @Override
    public void onPageStart(int pageNo) {
        // Only the page that was marked active completes the request; starts of other pages are
        // ignored.
        if (isActiveId(pageNo)) {
            notifyListeners(pageNo, true);
            notifySingleListener(pageNo, true);
            setActive(0, false);
        }
    }

    @Override
    public void onPageBitmap(int pageNo, Bitmap bitmap, Rect rect) {

    }

    /**
     * 返回带 reflowData 的 ViewState，无渲染尺寸时为 null
     */
    @Override
    public ViewState getPageHandle() {
        return buildPageInfo(false);
    }

    public ViewState buildPageInfo(boolean clearSearchResult) {
        ViewState vs = null;
        ReflowScreen readable = renderer.getRenderSize();
        // Null while the view has no render size; otherwise it records the first page, the current
        // page and the shared zoom.
        if (readable != null) {
            ReflowPosition rep = new ReflowPosition(readable.getFirstPage(), renderer.getCurrentPage(), ReflowZoom.zoom);
            vs = new ViewState(rep);
        }
        return vs;
    }

}
