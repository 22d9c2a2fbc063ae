/*
 * Holds the state of the merge and split screen and switches the render view between two gesture
 * setups. exitEditMode installs the TextBoxTouchHandler and adds a TextBoxBorderPainter to the
 * text editor overlay. enterEditMode finishes any pending page edit, clears editor focus, installs
 * a TextEditGestureHandler and removes the painter. The touch handler reports into onPageChanged
 * and onCountChanged, which update pageNumber, the painter's page and selectedCount. submitEdit
 * then runs the splitter for mode 1 or the merger otherwise on pageNumber, and on success resets
 * the count and the page. The mode LiveData and the handler's mode stay in step only through
 * setMode.
 */
package pdf.textbox;

import android.app.Application;
import android.content.Context;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import cn.norvavio.pdf.editor.PDFReader;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import pageedit.TextBoxEditFinisher;
import pageedit.TextBoxMerger;
import pageedit.TextBoxSplitter;

import app.analytics.EventLogger;
import app.context.ContextHolder;
import app.shell.ReaderManager;
import app.pdf.session.DocumentManager;
import app.editor.ui.TextEditGestureHandler;
import app.editor.ui.TextEditOverlay;
import pdf.editor.util.PdfEditorHelper;

import app.control.ControlRegistry;
import app.decor.ControlType;

/**
 * 文本操作ViewModel
 * 管理PDF文本合并和拆分功能，处理用户交互事件
 * 主要职责：模式管理（合并或拆分）、选中项数跟踪、文本编辑和框选转换
 */
public class TextBoxViewModel extends AndroidViewModel
        implements TextBoxTouchHandler.TextBoxEditListener {

    /**
     * Set to 0 in the constructor, so observers see merge mode until setMode runs.
     */
    public final MutableLiveData<Integer> mode = new MutableLiveData<>();           // 当前操作模式
    /**
     * Has no initial value; the fragment's observer skips null.
     */
    public final MutableLiveData<Integer> selectedCount = new MutableLiveData<>();  // 选中对象数量
    public final ObservableBoolean loading = new ObservableBoolean(false);  // 加载状态

    /**
     * Created once per ViewModel with this ViewModel as listener, and installed again on each
     * exitEditMode call.
     */
    private final TextBoxTouchHandler touchHandler = new TextBoxTouchHandler();     // 触摸处理器
    /**
     * Replaced on each exitEditMode call; enterEditMode removes only the instance held at that
     * moment.
     */
    private TextBoxBorderPainter boxRenderer;  // 框选渲染器
    /**
     * Set from the touch handler's page callbacks; 0 means no selection, and it is also reset to 0
     * after a successful submit.
     */
    private int pageNumber;  // 当前页码

    public TextBoxViewModel(Application application) {
        super(application);
        touchHandler.setListener(this);
        mode.setValue(0);
    }

    /**
     * 对当前页结束文本框编辑，成功后刷新视图
     */
    private void applyPageEdit() {
        TextBoxEditFinisher editor = new TextBoxEditFinisher();
        // Uses the current pageNumber; failure is not reported, and the view is simply not
        // refreshed.
        boolean success = editor.apply(pageNumber);
        if (success) {
            refreshPdfView();
        }
    }

    /**
     * 应用文本合并操作
     * 将选中的文本框合并成一个
     */
    private boolean applyMergeEdit() {
        TextBoxMerger editor = new TextBoxMerger();
        // The boolean result lets submitEdit decide whether to reset state and show the success
        // message.
        boolean success = editor.apply(pageNumber);
        if (success) {
            refreshPdfView();
            return true;
        }
        return false;
    }

    /**
     * 应用文本拆分操作
     * 将单个文本框拆分成多个
     */
    private boolean applySplitEdit() {
        TextBoxSplitter editor = new TextBoxSplitter();
        boolean success = editor.apply(pageNumber);
        if (success) {
            refreshPdfView();
            return true;
        }
        return false;
    }

    /**
     * 刷新PDF视图
     * 编辑完成后确保画面同步更新
     */
    private void refreshPdfView() {
        PDFRenderView renderView = ReaderManager.getInstance().getComponent().getRenderView();
        renderView.refresh();
    }

    /**
     * 进入编辑模式
     */
    void enterEditMode() {
        // Runs before focus is cleared, so the pending edit on pageNumber is finished while its
        // editor state is still present.
        applyPageEdit();

        // 取消编辑器焦点
        if (DocumentManager.getInstance()
                .getDocument().getPageEditor() != null) {
            DocumentManager.getInstance()
                    .getDocument().getPageEditor().killEditorFocus(
                            DocumentManager.getInstance()
                                    .getDocument());
        }

        // 获取渲染视图
        PDFRenderView renderView = ReaderManager.getInstance().getComponent().getRenderView();
        // A render is needed here to reach the text editor decor.
        if (renderView != null && renderView.getRender() != null) {
            // 设置手势处理器为编辑模式
            TextEditGestureHandler editHandler = new TextEditGestureHandler(renderView);
            // Replaces the box-selection touch handler, so taps edit text again.
            renderView.getGestureDispatch().setListener(editHandler);

            // 获取文本编辑控件
            TextEditOverlay controller =
                    (TextEditOverlay) ControlRegistry.get(ControlType.TEXT_EDITOR);
            if (controller != null) {
                // 移除框选渲染器
                if (boxRenderer != null) {
                    // Removing the painter stops box outlines from being drawn in edit mode.
                    controller.removeDrawable(boxRenderer);
                }
                // 激活文本编辑控件
                renderView.getRender().getDecorView(ControlType.TEXT_EDITOR);
                renderView.refresh();
            }
        }

        // 设置文档编辑状态
        if (DocumentManager.getInstance() != null &&
                DocumentManager.getInstance().isDocumentValid()) {
            if (DocumentManager.getInstance().getDocument().getTextEditor() != null) {
                DocumentManager.getInstance().getDocument()
                        .getPageEditor().setDocStatus(
                                DocumentManager.getInstance().getDocument(),
                                0
                        );
            }
        }
    }

    /**
     * 退出编辑模式
     * 进入文本框选模式，用户可以选择多个文本框
     */
    void exitEditMode() {
        // 获取渲染视图
        PDFRenderView renderView = ReaderManager.getInstance().getComponent().getRenderView();

        // 设置手势处理器为框选模式
        final PDFRenderView view = renderView;
        if (view != null) {
            // From here on, single taps go to the merge or split selection logic.
            view.getGestureDispatch().setListener(touchHandler);

            // 获取文本编辑控件
            TextEditOverlay controller =
                    (TextEditOverlay) view.getRender().findDecor(ControlType.TEXT_EDITOR);
            if (controller != null) {
                // 关闭编辑器
                controller.dismissEditor();
                // 添加框选渲染器
                boxRenderer = new TextBoxBorderPainter();
                controller.addDrawable(boxRenderer);
            }

            view.refresh();
        }

        // 设置文档编辑状态
        if (DocumentManager.getInstance() != null &&
                DocumentManager.getInstance().isDocumentValid()) {
            if (DocumentManager.getInstance().getDocument().getTextEditor() != null) {
                DocumentManager.getInstance().getDocument()
                        .getPageEditor().setDocStatus(
                                DocumentManager.getInstance().getDocument(),
                                2
                        );
            }
        }
    }

    /**
     * 返回按钮点击处理
     * 关闭当前界面
     */
    public void goBack() {
        PDFReader reader = PdfEditorHelper.getReader();
        if (reader == null) {
            return;
        }
        reader.onBackPressed();
    }

    /**
     * 提交编辑结果
     * 对选中的文本框执行合并或拆分
     */
    public void submitEdit() {
        Context context = ContextHolder.getContext();

        // 验证当前页码
        if (pageNumber <= 0) {
            ToastUtil.show(context, "Invalid page number.");
            return;
        }

        // 验证操作模式
        if (mode.getValue() == null) {
            ToastUtil.show(context, "Invalid mode.");
            return;
        }

        // 执行合并或拆分操作
        boolean result;
        // Any mode other than 1 runs the merge.
        if (this.mode.getValue() == 1) {
            result = applySplitEdit();
        } else {
            result = applyMergeEdit();
        }

        if (result) {
            // 操作成功，重置状态
            selectedCount.setValue(0);
            // Both are cleared so that the button state and the next submit start from no
            // selection.
            pageNumber = 0;

            // 显示成功反馈
            String message;
            if (mode.getValue() == 1) {
                message = context.getString(R.string.pdf_text_box_split_success);
            } else {
                message = context.getString(R.string.pdf_text_box_merge_success);
            }
            ToastUtil.show(context, message);

            // 记录操作统计
            int operationType = mode.getValue() == 1 ? 103 : 102;
            EventLogger.getInstance().logEditTextMergeClick(operationType);
        }
    }

    /**
     * 设置操作模式
     * 0：合并模式
     * 1：拆分模式
     */
    public void setMode(int newMode) {
        mode.setValue(newMode);
        touchHandler.setMode(newMode);
    }

    /**
     * 选中数量变化回调
     * 跟踪用户选中的文本框数量
     */
    @Override
    public void onCountChanged(int count) {
        // Logged on every count report, including the resets to 0 after a deselect.
        EventLogger.getInstance().logEditTextMergeClick(104);
        selectedCount.setValue(count);
    }

    /**
     * 当前页码变化回调
     */
    @Override
    public void onPageChanged(int page_number) {
        pageNumber = page_number;
        // The painter may be null before exitEditMode has run; then only pageNumber changes.
        if (boxRenderer != null)
            boxRenderer.setPage(page_number);
    }

    /**
     * 单击空白区域回调
     */
    @Override
    public void onEditRequested() {
        // pageNumber still holds the previously selected page here, because the touch handler
        // calls this before it reports page 0.
        applyPageEdit();
    }
}
