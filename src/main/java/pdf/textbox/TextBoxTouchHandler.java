/*
 * Gesture callback that selects text boxes by single tap. Each confirmed tap is hit-tested against
 * the render view to find the page and its coordinates, then handled in split mode (1) or merge
 * mode (any other value). Split mode reports at most one selected box: tapping text focuses it,
 * and tapping empty space or the current first region clears the focus. Merge mode adds boxes
 * through touchDown and reports the count the editor holds for the page, while a tap on empty
 * space asks the listener to finish the edit. A page of 0 and a count of 0 signal that nothing is
 * selected.
 */
package pdf.textbox;

import android.view.MotionEvent;

import cn.norvavio.moffice.pdf.core.edit.PDFPageEditor;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import app.pdf.page.PdfPageService;
import app.pdf.session.DocumentManager;
import app.shell.ReaderManager;
import app.editor.ui.TextEditManager;
import app.selection.core.HitResult;
import app.selection.core.PageViewUtils;
import app.selection.core.Quad;

import gesture.GestureCallback;

/**
 * 文本框触摸处理器
 * 处理用户在PDF上的单击事件，按合并或拆分模式选择文本框
 */
public class TextBoxTouchHandler extends GestureCallback {

    /**
     * Defaults to merge until setMode is called.
     */
    private int mode = 0;  // 当前操作模式：0=合并模式, 1=拆分模式
    private TextBoxEditListener listener;

    /**
     * 单击结果回调接口
     */
    public interface TextBoxEditListener {
        void onEditRequested();         // 单击空白区域

        void onCountChanged(int count); // 选中数量变化

        void onPageChanged(int page);   // 页面变化
    }

    /**
     * 处理PDF单击事件（在确认单击后）
     * 根据当前模式分发到不同的处理逻辑
     */
    @Override
    public boolean onPreSingleTapConfirmed(MotionEvent event) {
        // Returning false leaves the tap unhandled when there is no valid document or render view.
        if (DocumentManager.getInstance() == null || !DocumentManager.getInstance().isDocumentValid()) return false;

        PDFRenderView renderer = ReaderManager.getInstance().getRenderView();
        if (renderer == null) return false;

        HitResult hitPoint = PageViewUtils.hitTest(renderer, event.getX(), event.getY());
        // A tap outside every page has no page hit, so it is not consumed.
        if (hitPoint.page == null) return false;

        return mode == 1 ? handleBoxTap(renderer, hitPoint) : handleEditTap(renderer, hitPoint);
    }

    /**
     * 处理拆分模式下的单击事件
     * 单击空白区域或已选中的文本框时取消选中，否则选中单击的文本框
     */
    private boolean handleBoxTap(PDFRenderView renderer, HitResult hitPoint) {
        PDFPageEditor editor = DocumentManager.getInstance().getDocument().getPageEditor();
        PDFPage page = PdfPageService.getInstance().getPage(hitPoint.page.pageIndex);

        // A tap on empty space starts as a deselect.
        boolean deselect = !editor.hasTextAt(page, hitPoint.viewX, hitPoint.viewY);

        if (!deselect) {
            Quad q = TextEditManager.getInstance().getDocumentState().getFirstRegion(hitPoint.page.pageIndex);
            // Text tests use view coordinates, but the region test uses page-point coordinates, so
            // tapping inside the box that is already selected toggles it off.
            deselect = q != null && q.contains(hitPoint.pointX, hitPoint.pointY);
        }

        if (deselect) {
            // 取消当前选中的文本框
            editor.killEditorFocus(DocumentManager.getInstance().getDocument());
        } else {
            // 选中单击的文本框
            editor.touchDown(page, hitPoint.viewX, hitPoint.viewY, 0);
        }

        if (listener != null) {
            // Reporting page 0 on deselect makes the border painter draw nothing and makes a later
            // submit fail its page check.
            int page_number = deselect ? 0 : page.getPageNumber();
            listener.onPageChanged(page_number);
            listener.onCountChanged(deselect ? 0 : 1);
        }

        // Refreshes after either branch so that focus and outline changes show at once.
        renderer.refresh();
        return true;
    }

    /**
     * 处理合并模式下的单击事件
     * 单击文本时选中文本框，单击空白区域时通知监听器并清空选择
     */
    private boolean handleEditTap(PDFRenderView renderer, HitResult hitPoint) {
        PDFPageEditor editor = DocumentManager.getInstance().getDocument().getPageEditor();
        PDFPage page = PdfPageService.getInstance().getPage(hitPoint.page.pageIndex);

        boolean inside = editor.hasTextAt(page, hitPoint.viewX, hitPoint.viewY);

        if (!inside) {
            // 单击空白区域
            if (listener != null) {
                // onEditRequested comes before onPageChanged(0), so the listener can still finish
                // the edit on the previously selected page.
                listener.onEditRequested();
                listener.onPageChanged(0);
                listener.onCountChanged(0);
            }
            renderer.refresh();
            return true;
        }

        // 选中文本框
        boolean handled = editor.touchDown(page, hitPoint.viewX, hitPoint.viewY, 4);
        if (handled) {
            if (listener != null) {
                listener.onPageChanged(page.getPageNumber());
            }
            renderer.refresh();
        }

        // 更新选中数量
        if (listener != null) {
            // Reported even when touchDown was not handled, so the count always matches the
            // editor's selection on this page.
            int selectedCount = editor.getSelTextEditorCount(page);
            listener.onCountChanged(selectedCount);
        }

        // If touchDown did not take the tap, it stays unconsumed.
        return handled;
    }

    /**
     * 设置操作模式
     * 0：合并模式
     * 1：拆分模式
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setListener(TextBoxEditListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onPreDown(MotionEvent e) {
        return true;
    }
}
