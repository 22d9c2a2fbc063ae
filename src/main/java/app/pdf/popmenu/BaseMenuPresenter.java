/*
 * Base for pop-up menu presenters. It implements PdfPopMenu.MenuCallback with defaults:
 * orientation 0, clipping on, not persistent, empty hooks, and dismiss when a selection finishes.
 * Show and dismiss go through the presenter's own MenuManager, whose constructor also makes this
 * presenter MenuManager's shared callback. dispatchRenderAction hands a page index to the reader
 * render or the edit render, depending on the page state.
 */
package app.pdf.popmenu;

import android.widget.PopupWindow;

import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import annotationsupport.AnnotationTaskQueue;
import app.pdf.render.PdfPageRenderView;
import app.edit.EditRender;
import pdf.render.state.PageStateManager;

public abstract class BaseMenuPresenter implements PdfPopMenu.MenuCallback{

    protected PDFRenderView renderView;

    private MenuManager menuManager;

    /**
     * @param renderView   渲染View
     */
    public BaseMenuPresenter(PDFRenderView renderView) {
        // Creating the manager overwrites MenuManager's static shared callback with this
        // presenter.
        this.menuManager = new MenuManager(this);
        this.renderView = renderView;
    }

    public void showDefault() {
        menuManager.showDefault(this);
    }

    public void showWithDelay(int delayMillis) {
        // Dismisses any shown menu and schedules this presenter's menu after delayMillis;
        // showDefault uses 200 ms.
        menuManager.showWithDelay(this, delayMillis);
    }

    @Override
    public int getOrientation() {
        return 0;
    }

    @Override
    public void onSelectionFinished() {
        dismiss();
    }

    @Override
    public boolean shouldClip() {
        return true;
    }

    @Override
    public boolean isPersistent() {
        return false;
    }

    @Override
    public void onItemSelected(int id) {

    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onBeforeShow(PdfPopMenu menu) {

    }

    @Override
    public void onAfterShow(PdfPopMenu menu) {

    }

    /**
     * 隐藏菜单
     */
    public void dismiss() {
        this.menuManager.dismiss();
    }

    /**
     * @return 文档是否可编辑
     */
    public boolean canEdit() {
        return AnnotationTaskQueue.getInstance().isSpecialType();
    }

    /**
     * @return 是否正在展示当前实现菜单
     */
    public boolean isShowingFor() {
        return this.menuManager.isShowingFor(this);
    }

    /**
     * 分发执行阅读模式/编辑模式的各种命令
     */
    protected void dispatchRenderAction(int id) {
        // In neither normal nor form mode nothing happens, and the render's type must match the
        // mode for the cast to succeed.
        if (PageStateManager.getInstance().isNormalMode()) {
            applyReaderRender(id);
        } else if (PageStateManager.getInstance().isFormMode()) {
            applyEditRender(id);
        }
    }

    private void applyReaderRender(int id) {
        PdfPageRenderView renderView = (PdfPageRenderView)this.renderView.getRender();
        renderView.refreshRender();
        renderView.setPageIndex(id);
    }

    private void applyEditRender(int id) {
        EditRender renderView = (EditRender) this.renderView.getRender();
        renderView.refreshRender();
        renderView.setPageIndex(id);
    }

    /**
     * 展示菜单
     */
    public boolean showMenu() {
        // Shows at once, without the delay of showDefault, and returns whether the shared menu is
        // visible afterwards.
        MenuManager.showMenu(BaseMenuPresenter.this);
        return MenuManager.isMenuShowing();
    }

    public boolean showMenuWithDismissListener(PopupWindow.OnDismissListener listener) {
        MenuManager.showMenuWithListener(BaseMenuPresenter.this, listener);
        return MenuManager.isMenuShowing();
    }
}
