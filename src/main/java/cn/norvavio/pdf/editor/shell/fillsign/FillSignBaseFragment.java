/*
 * Shared base for the fill-and-sign editor screen. It supplies the layout, the top and bottom
 * bars, the slide animation of those bars, and the float bar with its tool panels. Subclasses call
 * createHideAnimator, updateFloatBarIcons and resetViewsAfterShow during setup.
 * resetViewsAfterShow builds the FloatBarController and a listener that sends tool selection to
 * updateFloatBarIcons, panel opening to the abstract onPanelOpened, and panel actions to
 * bindSignPanel. The AppConfig panel-closed flag is shared state with subclasses: it is cleared
 * when a panel opens and set when the float bar is dismissed or the editor exits.
 */
package cn.norvavio.pdf.editor.shell.fillsign;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.arch.lifecycle.ViewModelProviders;
import android.support.annotation.IdRes;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.databinding.FillSignLayoutBinding;
import cn.norvavio.pdf.editor.databinding.PanelSignBinding;
import cn.norvavio.pdf.editor.shell.base.editor.EditorFragment;
import cn.norvavio.pdf.editor.shell.fillsign.floatbar.FloatBarController;
import cn.norvavio.pdf.editor.shell.fillsign.floatbar.listener.FloatBarListener;
import cn.norvavio.pdf.editor.shell.fillsign.floatbar.util.NavigationBarUtils;
import cn.norvavio.pdf.editor.shell.fillsign.panel.view.PanelView;
import cn.norvavio.pdf.editor.shell.fillsign.panel.vm.PanelSignVM;
import cn.norvavio.pdf.share.AppConfig;
import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.viewer.common.ColorResolver;

import java.util.Objects;

public abstract class FillSignBaseFragment extends EditorFragment<FillSignLayoutBinding> {
    /**
     * Set only by bindSignPanel when the sign panel reports an action, so it is null before that
     * and callers must check it.
     */
    protected PanelSignVM signVM;
    /**
     * Built by resetViewsAfterShow and null until then; each call to that method replaces it.
     */
    protected FloatBarController floatBarController;

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_fill_sign_fragment;
    }

    @Override
    protected View getBottomBar() {
        return getBinding().bottomBarLayout.bottomBar;
    }

    @Override
    protected View getTopBar() {
        return getBinding().topBar;
    }

    @Override
    public void onExit() {
        super.onExit();
        // Both bars are made visible again and the flag is set, so isPanelClosed reads true once
        // the editor has exited.
        setBarsVisible(true);
        AppConfig.getInstance().setPanelClosed(true);
    }

    @Override
    public void onWindowLayoutChanged() {
        // Re-reads the themed window background color, so the top bar follows a change of theme or
        // layout.
        getBinding().topBar.setBackgroundColor(ColorResolver.getColor(R.styleable.reader_window_background_color));
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        ValueAnimator animator;
        // Entering runs from -1 to 0 and exiting from 0 to -1. With the update listener below, -1
        // moves each bar one full height out of place and 0 is its resting position.
        if (enter) {
            animator = ValueAnimator.ofFloat(-1f, 0f);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Regions are set only when the enter animation ends, once the bars sit at
                    // their final bounds. The exit path sets none.
                    setViewRegion(getBinding().getRoot().getRootView(), 0);
                    setViewRegion(getTopBar(), 3);
                    setViewRegion(getBottomBar(), 4);
                }
            });
        } else {
           animator = ValueAnimator.ofFloat(0f, -1f);
        }
        animator.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // The signs are opposite, so the bars move apart. Example: at value -0.5 a 56 px
                // top bar sits at translationY -28 and a 48 px bottom bar sits at +24.
                getTopBar().setTranslationY(value * getTopBar().getHeight());
                getBottomBar().setTranslationY(-value * getBottomBar().getHeight());
            }
        });

        return animator;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        super.onLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        // After each layout pass, the bar regions are recomputed from the new bounds, and
        // resetViewsAfterHide refreshes the float bar region.
        setViewRegion(getTopBar(), 3);
        setViewRegion(getBottomBar(), 4);
        resetViewsAfterHide();
    }

    private void bindSignPanel(PanelView panel, @IdRes int panelId) {
        // Only the sign panel is bound; actions from any other panel id are ignored.
        // ViewModelProviders scoped to this fragment returns the same PanelSignVM on repeated
        // calls.
        if (panelId == R.id.panel_sign) {
            PanelSignBinding binding = (PanelSignBinding) panel.getViewDataBinding();
            signVM = ViewModelProviders.of(this).get(PanelSignVM.class);
            binding.setViewModel(signVM);
        }
    }

    /**
     * Builds no animator. It sets the float bar root's bottom margin to the base float-bar margin,
     * plus the navigation bar height when the activity window has a navigation bar.
     */
    protected void createHideAnimator() {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getBinding().floatBarLayout.floatBarRoot.getLayoutParams();
        int bottomMargin = NavigationBarUtils.getFloatBarMargin(BaseApplication.getInstance());
        // The guard compares against the base margin only. Example: with base 16 and a 48 px
        // navigation bar, the margin becomes 64; on the next call 64 != 16, so 64 is computed and
        // applied again.
        if (lp.bottomMargin != bottomMargin) {
            // navigation bar
            if (NavigationBarUtils.hasNavigationBar(requireActivity(), requireActivity().getWindow())) {
                bottomMargin += NavigationBarUtils.getNavigationBarHeight(requireActivity());
            }
            lp.bottomMargin = bottomMargin;
            // The params must be set again so the view requests a layout with the new margin.
            getBinding().floatBarLayout.floatBarRoot.setLayoutParams(lp);
        }
    }

    /**
     * Called from the float bar listener before the panel-closed flag is cleared.
     */
    protected abstract void onPanelOpened(PanelView panel);

    protected void resetViewsAfterShow() {
        FloatBarController.Builder builder = new FloatBarController.Builder(getActivity(),
                getBottomBar(), getBinding().floatBarLayout.floatBar);
        builder.setPanelContainer(getBinding().floatBarLayout.panelContainer);
        floatBarController = builder.build();
        floatBarController.setListener(new FloatBarListener() {
            @Override
            public void onFloatBarHidden() {
            }

            @Override
            public void onFloatBarDismissed() {
                // Dismissal marks the panel closed, and isFullScreen and onSignConfirmed read that
                // flag.
                AppConfig.getInstance().setPanelClosed(true);
            }

            @Override
            public void onToolSelected(int toolType) {
                // The tool type is passed straight through as the id compared in
                // updateFloatBarIcons.
                FillSignBaseFragment.this.updateFloatBarIcons(toolType);
            }

            @Override
            public void onPanelOpened(PanelView panel) {
                // The subclass hook runs first; the flag is cleared after it.
                FillSignBaseFragment.this.onPanelOpened(panel);
                AppConfig.getInstance().setPanelClosed(false);
            }

            @Override
            public void onPanelAction(PanelView panel, int action, int target) {
                @IdRes int panelId = panel.getId();
                bindSignPanel(panel, panelId);
            }
        });
    }

    private void resetViewsAfterHide() {
        // Runs only while the float bar is visible; otherwise the existing region is left
        // unchanged.
        if (getBinding().floatBarLayout.floatBar.getVisibility() != View.VISIBLE) {
            return;
        }
        // A detached View serves only as a rectangle: it spans the bottom bar horizontally and the
        // float bar vertically. Example: bottom bar left 0, right 1080 and float bar top 1700,
        // height 120 give a region from (0,1700) to (1080,1820).
        View bottomBar = new View(requireActivity());
        bottomBar.setLeft(getBinding().bottomBarLayout.bottomBar.getLeft());
        bottomBar.setTop(getBinding().floatBarLayout.floatBar.getTop());
        bottomBar.setRight(getBinding().bottomBarLayout.bottomBar.getRight());
        // The bottom edge is derived from top plus height because this view is never laid out.
        bottomBar.setBottom(bottomBar.getTop() + getBinding().floatBarLayout.floatBar.getHeight());
        setViewRegion(bottomBar, 4);
    }

    protected void updateFloatBarIcons(long panelId) {
        // Skipped once the fragment is detached, since loading and tinting the drawables needs the
        // activity.
        if (getActivity() == null) {
            return;
        }
        // Each icon is tinted with text_color when its own id is the selected one, and with
        // text_hint_color otherwise. The value -1 matches neither, so both icons show the hint
        // color and both indicators are gone.
        getBinding().floatBarLayout.pdfFillFloatBarSignIv
                .setImageDrawable(panelId == R.id.pdf_fill_float_bar_sign_iv
                    ? DisplayUtil.tintDrawable(getActivity(), Objects.requireNonNull(getActivity().getDrawable(R.drawable.pdf_fill_bar_sign)),
                        R.color.text_color)
                    : DisplayUtil.tintDrawable(getActivity(), Objects.requireNonNull(getActivity().getDrawable(R.drawable.pdf_fill_bar_sign)),
                        R.color.text_hint_color));
        getBinding().floatBarLayout.fillFloatBarKeyboardIv
                .setImageDrawable(panelId == R.id.fill_float_bar_keyboard_iv
                    ? DisplayUtil.tintDrawable(getActivity(), Objects.requireNonNull(getActivity().getDrawable(R.drawable.pdf_fill_bar_keyboard)),
                        R.color.text_color)
                    : DisplayUtil.tintDrawable(getActivity(), Objects.requireNonNull(getActivity().getDrawable(R.drawable.pdf_fill_bar_keyboard)),
                        R.color.text_hint_color));
        getBinding().floatBarLayout.signIndicator.setVisibility(panelId == R.id.pdf_fill_float_bar_sign_iv ? View.VISIBLE : View.GONE);
        getBinding().floatBarLayout.keyboardIndicator.setVisibility(panelId == R.id.fill_float_bar_keyboard_iv ? View.VISIBLE : View.GONE);
    }
}
