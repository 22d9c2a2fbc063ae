/*
 * Search screen that hosts the keyword input and binds it to a SearchViewModel created when the
 * view is set up. On creation it switches the window to pan mode and focuses the input, showing
 * the keyboard after 300 ms. It submits on the keyboard's search action and keeps focus and
 * keyboard in step with the view model's inputFocused flag. Teardown restores resize mode, and
 * theme changes recolor the toolbar, icons and, in the special annotation type, the input text.
 */
package app.pdf.search3;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.Observable;

import app.binding.EditContentBaseBinding;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;

import com.alibaba.android.arouter.facade.annotation.Route;

import annotationsupport.AnnotationTaskQueue;

import app.nav.NavigableActivity;
import app.nav.NavPage;

import app.shell.ReaderThemeManager;

import app.analytics.EventLogger;

import app.context.ContextHolder;

@Route(path = "/pdf/shell/SearchFragment")
public class SearchFragment extends NavigableActivity<EditContentBaseBinding> {
    private SearchViewModel viewModel;

    @Override
    public void onThemeChanged() {
        getBinding().toolsLayout.setBackgroundColor(ReaderThemeManager.getColor(R.styleable.reader_window_background_color));
        ReaderThemeManager.setImageTints(ReaderThemeManager.getColor(R.styleable.reader_window_icon_color), getBinding().backIcon, getBinding().saveIcon, getBinding().shareIcon);
        // Only in the special annotation queue type is the input text forced to the night white
        // color; otherwise this method leaves the text color unchanged.
        if (AnnotationTaskQueue.getInstance().isSpecialType()) {
            getBinding().inputText.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.night_text_white));
        }
    }

    @Override
    protected NavPage createNavPage(Bundle arguments) {
        return new SearchFragmentHost();
    }

    /**
     * Closes the search through the view model as a side effect before reporting full screen;
     * before onViewCreatedInit the view model is null and only true is returned.
     */
    @Override
    public boolean isFullScreen() {
        if (null != viewModel) {
            viewModel.closeSearch();
        }
        return true;
    }

    /**
     * Hidden keyboard with resize behavior, reapplied by onViewTeardown so the reader window
     * resizes again once search is gone.
     */
    public void setSoftInputAdjustResize() {
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_search_layout;
    }

    /**
     * Pan mode moves the window instead of resizing the layout while the search keyboard is open.
     */
    public void setSoftInputAdjustPan() {
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected View getBottomView() {
        return getBinding().cancelLayout;
    }

    @Override
    protected View getToolbarView() {
        return getBinding().toolsLayout;
    }

    @Override
    public void onViewTeardown() {
        setSoftInputAdjustResize();
    }

    @Override
    public void onViewCreatedInit(View view) {
        viewModel = new SearchViewModel(requireActivity().getApplication(), getActivity());
        getBinding().setEditViewModel(viewModel);
        setSoftInputAdjustPan();
        // Posting with a 300 ms delay runs the focus and keyboard request from the input's message
        // queue instead of during view creation.
        getBinding().inputText.postDelayed(new Runnable() {
            @Override
            public void run() {

                getBinding().inputText.requestFocus();
                SoftKeyboardUtil.showSoftInput(getBinding().inputText);
            }
        }, 300L);

        getBinding().inputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; returning false leaves other actions to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    viewModel.submitSearch();
                    return true;
                } else {
                    return false;
                }
            }
        });
        // inputFocused starts true. submitSearch and closeSearch set it false, which clears focus
        // and hides the keyboard, and reset sets it true again.
        viewModel.inputFocused.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int id) {
                if (viewModel.inputFocused.get()) {
                    getBinding().inputText.requestFocus();
                    SoftKeyboardUtil.showSoftInput(getBinding().inputText);
                } else {
                    getBinding().inputText.clearFocus();
                    SoftKeyboardUtil.hideSoftInput(getBinding().inputText);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen with its numeric id each time the fragment resumes.
        EventLogger.getInstance().showScreen(getActivity(), 22345);
    }
}
