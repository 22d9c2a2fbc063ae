/*
 * The concrete fill-and-sign screen built on FillSignBaseFragment. setupViews binds FillSignVM to
 * the layout, starts an OrientationHelper, positions the float bar, resets its icons and builds
 * its controller. While the screen is resumed the activity is held in portrait. onExit releases
 * the helper, unregisters the orientation runnable, and restores either the viewer's locked
 * orientation or an unspecified one. The AppConfig panel-closed flag decides what isFullScreen and
 * onSignConfirmed do.
 */
package cn.norvavio.pdf.editor.shell.fillsign;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.arch.lifecycle.ViewModelProviders;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.core.EditorManager;
import cn.norvavio.pdf.editor.core.EditorState;
import cn.norvavio.pdf.editor.shell.fillsign.manager.FillSignItem;
import cn.norvavio.pdf.editor.shell.fillsign.manager.FillSignManager;
import cn.norvavio.pdf.editor.shell.fillsign.panel.view.PanelView;
import cn.norvavio.pdf.share.AppConfig;
import cn.norvavio.pdf.share.analytics.EventTracker2;
import cn.norvavio.pdf.share.util.OrientationHelper;
import cn.norvavio.pdf.viewer.core.ViewerManager;
import cn.norvavio.pdf.viewer.reader.config.ViewerCfg;
import cn.norvavio.pdf.viewer.common.ColorResolver;

import java.util.Objects;

public class FillSignFragment extends FillSignBaseFragment implements OrientationHelper.OrientationListener {
    /**
     * Created in initViewModel, so it is null if onExit runs before setup; onExit checks for that.
     */
    private OrientationHelper orientationHelper;

    /**
     * The same instance is registered in initViewModel and unregistered in onExit, so it must not
     * be replaced between those calls.
     */
    private Runnable orientationRunnable = new OrientationChangeRunnable(this);

    private void initViewModel() {
        // Auto-hide is turned off here and again at the end of setupViews.
        ViewerManager.getInstance().setToolbarAutoHide(false);
        FillSignVM vm = ViewModelProviders.of(this).get(FillSignVM.class);


        getBinding().setViewModel(vm);

        // If the fragment is detached, requireNonNull makes this fail at once, before
        // OrientationHelper receives a null activity.
        orientationHelper = new OrientationHelper(Objects.requireNonNull(getActivity()));
        orientationHelper.setListener(this);
        ViewerManager.getInstance().registerRunnable(orientationRunnable);
    }

    private void updateNavBarLayout(int orientation) {
        // Sets the activity's requested orientation, one of the ActivityInfo SCREEN_ORIENTATION
        // constants.
        requireActivity().setRequestedOrientation(orientation);
    }

    @Override
    public boolean isFullScreen() {
        // Always returns true. With a panel open, a call only closes that panel and marks it
        // closed; the next call then exits the editor with true.
        if (!AppConfig.getInstance().isPanelClosed()) {
            floatBarController.switchPanel(-1);
            AppConfig.getInstance().setPanelClosed(true);
            return true;
        }
        EditorManager.getInstance().exitEditor(true);
        return true;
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
        if (orientationHelper != null) {
            orientationHelper.release();
        }

        ViewerManager.getInstance().unregisterRunnable(orientationRunnable);
        ViewerCfg state = ViewerManager.getInstance().getViewerCfg();
        // After exit the viewer's own setting wins: a locked orientation is restored, otherwise
        // the choice goes back to the system.
        if (state.isOrientationLocked()) {
            updateNavBarLayout(state.getLockedOrientation());
        } else {
            updateNavBarLayout(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    public void closePanel() {
        // Does nothing until resetViewsAfterShow has built the controller. It uses the same
        // switchPanel(-1) call that isFullScreen uses to close a panel.
        if (floatBarController != null) {
            floatBarController.switchPanel(-1);
        }
    }

    @Override
    protected EditorState createState(Bundle savedInstanceState) {
        // A fresh state each time; savedInstanceState is not read.
        return new FillSignState();
    }

    @Override
    protected void setupViews(View root) {
        // Runs in this order: view model and orientation helper, float bar margin, icons reset to
        // none selected, then the controller and its listener.
        initViewModel();
        createHideAnimator();
        updateFloatBarIcons(-1);
        resetViewsAfterShow();
        ViewerManager.getInstance().setToolbarAutoHide(false);
    }

    @Override
    protected void onPanelOpened(PanelView panel) {
        // Signatures load only once the sign panel has been bound, because signVM is null until
        // then.
        if (panel.getId() == R.id.panel_sign && signVM != null) {
            signVM.loadSignatures();
        }
    }

    @Override
    public void onKeyboardShown(int height) {
        // Showing the keyboard makes the float bar visible, reapplies its margin, highlights the
        // keyboard icon and marks any panel as closed.
        getBinding().floatBarLayout.floatBar.setVisibility(View.VISIBLE);
        createHideAnimator();
        updateFloatBarIcons(R.id.fill_float_bar_keyboard_iv);
        AppConfig.getInstance().setPanelClosed(true);
    }

    @Override
    public void onSignConfirmed() {
        // Acts only when no panel is open; otherwise the call does nothing. It closes the panel,
        // then finishes text editing if a selected item carries an annotation.
        if (AppConfig.getInstance().isPanelClosed()) {
            floatBarController.switchPanel(-1);
            FillSignItem item = FillSignManager.getInstance().getSelectedItem();
            if (item == null) {
                return;
            }
            if (item.getAnnotation() != null) {
                FillSignManager.getInstance().getTextEditor().finishEditing();
            }
        }
    }


    @Override
    public void onWindowLayoutChanged() {
        getBinding().topBar.setBackgroundColor(ColorResolver.getColor(R.styleable.reader_window_background_color));
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        ValueAnimator animator;
        // Same bar slide as in the base class: enter runs from -1 to 0 and sets the regions at the
        // end.
        if (enter) {
            animator = ValueAnimator.ofFloat(-1f, 0f);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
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
                getTopBar().setTranslationY(value * getTopBar().getHeight());
                getBottomBar().setTranslationY(-value * getBottomBar().getHeight());
            }
        });

        return animator;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Forced to portrait on every resume; onExit restores the viewer's orientation.
        updateNavBarLayout(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Records a tracking event each time the screen resumes.
        EventTracker2.getInstance().track(getActivity(), 22356);
    }
}
