/*
 * Screen for merging or splitting text boxes. On view creation it gets the TextBoxViewModel, binds
 * it to the layout, applies the "mode" argument (default 0), hides the keyboard and calls
 * exitEditMode so that taps select boxes. When the base class reports the page visible it calls
 * enterEditMode. Two observers keep the buttons in step: mode sets both button labels to "split"
 * for 1 and "merge" otherwise, and selectedCount enables the positive button. While the keyboard
 * is open, the toolbar layout's bottom margin equals the keyboard height.
 */
package pdf.textbox;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import app.binding.TextBoxBaseBinding;

import app.log.OptionalWrapper;
import app.nav.NavPage;
import app.nav.NavigableActivity;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;

/**
 * 文本框合并与拆分界面
 */
public class TextBoxFragment extends NavigableActivity<TextBoxBaseBinding> {

    private TextBoxViewModel viewModel;

    /**
     * 创建TextBoxFragment实例
     */
    public static TextBoxFragment newInstance(BaseFragmentActivity activity, int mode) {
        // The "mode" key written here is read back by createNavPage and by onViewCreatedInit.
        TextBoxFragment fragment = activity.instantiateFragment(TextBoxFragment.class);
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 获取布局资源ID
     */
    @Override
    protected int getLayoutId() {
        return R.layout.pdf_text_box_fragment;
    }

    /**
     * 创建导航页面管理器
     */
    @Override
    protected NavPage createNavPage(Bundle arguments) {
        // Bundle.getInt returns 0 when the key is missing, so a fragment created without a mode
        // gets a merge-mode presenter.
        return new TextBoxModePresenter(arguments.getInt("mode"));
    }

    /**
     * 获取工具栏视图
     */
    @Override
    protected View getToolbarView() {
        return binding.textBoxLayout;
    }

    /**
     * 获取底部视图
     */
    @Override
    protected View getBottomView() {
        return binding.textBoxFrame;
    }

    /**
     * 视图创建完成后的初始化
     */
    @Override
    protected void onViewCreatedInit(View rootView) {
        // 初始化ViewModel
        viewModel = ViewModelProviders.of(this).get(TextBoxViewModel.class);
        // 绑定ViewModel到布局
        binding.setTextBoxHandler(viewModel);
        // 从Arguments中获取并设置模式
        int mode = getArguments() != null ? getArguments().getInt("mode", 0) : 0;
        // Updates both the LiveData and the touch handler, so the handler that exitEditMode
        // installs next already has this mode.
        viewModel.setMode(mode);
        // 观察ViewModel的变化
        observeViewModel();
        // 隐藏软键盘并退出编辑模式
        SoftKeyboardUtil.hideSoftInput(requireActivity().getCurrentFocus());
        viewModel.exitEditMode();
    }

    /**
     * 页面恢复时重新进入编辑模式
     */
    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // viewModel is still null if the page becomes visible before onViewCreatedInit has run,
        // and then nothing happens.
        OptionalWrapper.of(viewModel).ifPresent(TextBoxViewModel::enterEditMode);
    }

    /**
     * 键盘显示时的处理
     */
    @Override
    protected void onSoftInputChanged(boolean isOpen, int heightDifference) {
        if (isOpen) {
            onKeyboardShown(isOpen, heightDifference);
        } else {
            onKeyboardHidden(isOpen, heightDifference);
        }
    }

    private void onKeyboardShown(boolean isShown, int keyboardHeight) {
        // 添加底部边距以避免按钮被键盘遮挡
        ViewGroup.MarginLayoutParams params =
                (ViewGroup.MarginLayoutParams) binding.textBoxLayout.getLayoutParams();
        // The margin lifts the toolbar above the keyboard; with an 800px keyboard the layout moves
        // up 800px.
        params.bottomMargin = isShown ? keyboardHeight : 0;
        // Changed layout params take effect only after a new layout pass.
        binding.textBoxLayout.requestLayout();
    }

    /**
     * 键盘隐藏时的处理
     */
    private void onKeyboardHidden(boolean isShown, int keyboardHeight) {
        // 按键盘状态调整底部边距
        ViewGroup.MarginLayoutParams params =
                (ViewGroup.MarginLayoutParams) binding.textBoxLayout.getLayoutParams();
        // On this path isShown is false, so the margin returns to 0.
        params.bottomMargin = isShown ? keyboardHeight : 0;
        binding.textBoxLayout.requestLayout();
    }

    /**
     * 观察ViewModel数据变化
     */
    private void observeViewModel() {
        if (viewModel == null) return;

        // 观察操作模式变化，更新按钮文字
        viewModel.mode.observe(this, mode -> {
            // The null check comes first because comparing the Integer to 1 unboxes it.
            String text = (mode != null && mode == 1) ? getString(R.string.split) : getString(R.string.merge);
            binding.textBoxNegative.setText(text);
            binding.textBoxPositive.setText(text);
        });

        // 观察选择数量变化，更新确认按钮启用状态
        viewModel.selectedCount.observe(this, count -> {
            // This observer runs only when the count changes, so a change of mode alone does not
            // re-evaluate the button state.
            if (count == null || viewModel.mode.getValue() == null) return;
            int currentMode = viewModel.mode.getValue();
            // Split needs at least one selected box and merge at least two; a count of 1 enables
            // the button in split mode but not in merge mode.
            binding.textBoxPositive.setEnabled(currentMode == 1 ? count > 0 : count > 1);
        });
    }

    /**
     * 保存模式到Bundle
     */
    private static void saveMode(Bundle outState, TextBoxViewModel viewModel) {
        // A null mode is saved as 1.
        outState.putInt("mode", viewModel.mode.getValue() == null ? 1 : viewModel.mode.getValue());
    }

    /**
     * 保存实例状态
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved if the ViewModel was never created.
        OptionalWrapper.of(viewModel).ifPresent(vm -> saveMode(outState, vm));
    }
}
