/*
 * Shows the search bar over the document and wires it to a SearchViewModel that setupViews creates
 * and binds to the layout. The fragment reacts to the view model's showSearchInput flag by moving
 * focus and showing or hiding the soft keyboard, and it forwards the keyboard's search action to
 * submitSearch. It switches the window's soft-input mode to pan when shown and to
 * hidden-with-resize when hidden. Whenever the window layout changes, the toolbar and its three
 * icons are recoloured from the reader theme.
 */
package cn.norvavio.pdf.editor.shell.search;

import android.databinding.Observable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.component.EditorComponent;
import cn.norvavio.pdf.editor.databinding.SearchLayoutBinding;
import cn.norvavio.pdf.editor.shell.base.BaseComponentFragment;
import cn.norvavio.pdf.share.analytics.EventTracker2;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;
import cn.norvavio.pdf.viewer.common.ColorResolver;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Registered under this ARouter path so the fragment can be created by route rather than by a
 * direct class reference.
 */
@Route(path = "/pdf/shell/SearchFragment")
public class SearchFragment extends BaseComponentFragment<SearchLayoutBinding> {

    private SearchViewModel viewModel;

    /**
     * Besides answering true, each call ends the current search: the view model hides the input,
     * detaches its controller and turns search mode off. Before setupViews has run there is no
     * view model, so the method only returns true.
     */
    @Override
    public boolean isFullScreen() {
        if (viewModel != null) {
            viewModel.exitSearch();
        }

        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_search_layout;
    }

    @Override
    protected View getTopBar() {
        return getBinding().searchToolbar;
    }

    @Override
    public void onFragmentHide() {
        createHideAnimator();
    }

    public void createHideAnimator() {
        // Pairs with resetViewsAfterShow. Hiding sets the keyboard state to hidden with resize,
        // and showing sets it back to pan.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void resetViewsAfterShow() {
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected EditorComponent createState(Bundle savedInstanceState) {
        return new SearchPresenter();
    }

    @Override
    public void setupViews(View containerView) {
        viewModel = new SearchViewModel(requireActivity().getApplication(), getActivity());
        getBinding().setViewModel(viewModel);
        resetViewsAfterShow();
        // The first focus request and keyboard display are posted to the edit text to run 300 ms
        // after setup, independently of the showSearchInput callback.
        getBinding().searchEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                getBinding().searchEdit.requestFocus();
                SoftKeyboardUtil.showSoftInput(getBinding().searchEdit);
            }
        }, 300);

        getBinding().searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search key submits and consumes the event. Other actions
                // return false, so the edit text's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    viewModel.submitSearch();
                    return true;
                }
                return false;
            }
        });

        // Driven by the view model: submitSearch and exitSearch set the flag to false, which hides
        // the keyboard, and resetSearch sets it to true, which restores focus and the keyboard.
        viewModel.showSearchInput.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (viewModel.showSearchInput.get()) {
                    getBinding().searchEdit.requestFocus();
                    SoftKeyboardUtil.showSoftInput(getBinding().searchEdit);
                } else {
                    getBinding().searchEdit.clearFocus();
                    SoftKeyboardUtil.hideSoftInput(getBinding().searchEdit);
                }
            }
        });
    }

    @Override
    public void onWindowLayoutChanged() {
        getBinding().searchToolbar.setBackgroundColor(ColorResolver.getColor(R.styleable.reader_window_background_color));
        ImageView[] imageViews = {getBinding().backIcon, getBinding().previousIcon, getBinding().nextIcon};
        ColorResolver.applyTint(ColorResolver.getColor(R.styleable.reader_window_icon_color), imageViews);
    }

    @Override
    public void onDestroy() {
        // Hides the keyboard through the activity before the fragment's own teardown runs.
        SoftKeyboardUtil.hideSoftInput(requireActivity());
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        EventTracker2.getInstance().track(getActivity(), 22345);
    }
}
