/*
 * Deletes a set of page indices from the document held by the page-adjust manager. Once the
 * deletions finish, it posts a refresh to the main thread that drops cached pages and re-lays out
 * the reader. setPages must be called before apply, because pages stays null until then.
 */
package pagetask;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.editor.shell.pageadjust.adjust.PageAdjustOperation;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.attached.AttachedView;
import cn.norvavio.pdf.viewer.reader.attached.AttachedViewBase;

import check.Preconditions;

import app.canvas.rect.BaseRectListener;
import app.layout.PdfPageScroller;
import app.reflow.ReflowView;
import app.pdf.page.PdfPageService;
import app.shell.ReaderComponent;
import app.shell.ReaderManager;

import pagemanage.PageAdjustManager;

import pdf.scroll.ScrollController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 删除PDF页面任务
 */

public class DeletePagesTask implements PageAdjustOperation<Integer> {

    private List<Integer> pages = null;

    @Override
    public void setPages(List<Integer> pages) {
        Preconditions.checkNotNull(pages);
        this.pages = new ArrayList<>(pages);
        // Sorting and then reversing gives descending order, so each deletion leaves lower indices
        // valid: [1,4,2] becomes [4,2,1], whereas deleting 1 first would shift page 4 to index 3.
        // Duplicates are kept, so an index listed twice is passed to deletePage twice.
        Collections.sort(this.pages);
        Collections.reverse(this.pages);
    }

    @Override
    public void apply() {
        PDFDocument doc = PageAdjustManager.getInstance().getDocument();
        if (!doc.isValid()){
            return;
        }
        if (pages.isEmpty()) {
            return;
        }
        for (Integer config : pages) {
            doc.deletePage(config);
        }
        // The refresh is posted rather than run inline, so view work happens on the main thread
        // after all deletions complete.
        MainThreadHandler.getInstance().post(this::refreshAfterDelete);
    }

    private void refreshAfterDelete() {

        // The cache is cleared first so that every refreshed view reloads pages from the changed
        // document.
        PdfPageService.getInstance().clearCache();

        ReaderComponent component = ReaderManager.getInstance().getComponent();
        if (component == null) return;
        PDFRenderView_Logic renderView = component.getRenderView();
        if (renderView == null) return;
        BaseRectListener baseLogic = renderView.getBaseLogic();
        // Paged and reflow layouts are refreshed differently; other layout types are left as they
        // are.
        if (baseLogic instanceof PdfPageScroller) {
            ((PdfPageScroller) baseLogic).getPageList().clear();
            ((PdfPageScroller) baseLogic).refreshPages();
        } else if (baseLogic instanceof ReflowView) {
            ((ReflowView) baseLogic).invalidatePages();
        }
        AttachedView attachedView = renderView.getAttachedView();
        if (attachedView instanceof AttachedViewBase) {
            ((AttachedViewBase) attachedView).scheduleRefresh();
        }
        ScrollController scrollController = renderView.getScrollMgr();
        if (scrollController != null) {
            scrollController.onSizeChanged();
        }
    }

}
