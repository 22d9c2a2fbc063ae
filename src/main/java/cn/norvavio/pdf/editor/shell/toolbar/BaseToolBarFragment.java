/*
 * Slides a top and a bottom toolbar in and out with value animators, keeps immersive mode in step
 * with the reader's show-toolbar setting, and passes bar state and navigation-bar offsets to the
 * attached view. setupViews registers an observer on ReaderSettings and this fragment on the shell
 * controller, and releaseListeners removes both. setToolBarVisible defers the request until
 * onResume if the fragment is not yet added and resumed. Otherwise updateToolBarVisibility stores
 * the setting, switches immersive mode, runs the show or hide animator, and adjusts the navigation
 * bar. onBarsShown and onBarsHidden set pageOffsetY, which applyAttachedLayout then uses to place
 * the bottom bar and the attached view.
 */
package cn.norvavio.pdf.editor.shell.toolbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import androidx.databinding.ViewDataBinding;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.pdf.editor.renderattached.AttachedViewBase;
import cn.norvavio.pdf.editor.renderattached.AttachedViewManager;
import cn.norvavio.pdf.share.util.DeviceUtils;
import cn.norvavio.pdf.share.util.state.ViewStateManager;
import cn.norvavio.pdf.viewer.manager.listener.ListenerRegistry;
import cn.norvavio.pdf.viewer.manager.listener.OrientationListener;
import cn.norvavio.pdf.viewer.settings.ReaderSettings;
import cn.norvavio.pdf.viewer.shell.ShellThemeFragment;

public abstract class BaseToolBarFragment<T extends ViewDataBinding> extends ShellThemeFragment<T> implements OrientationListener, ViewStateManager.ViewStateListener {
    /**
     * Set in setupViews from the system medium animation time, and used by both the show and the
     * hide animator.
     */
    protected int animDuration;
    /**
     * Kept in a field so that releaseListeners can remove the same Runnable instance that
     * setupViews registered.
     */
    private Runnable stateUpdater;
    private FastOutSlowInInterpolator interpolator = new FastOutSlowInInterpolator();
    /**
     * These flags decide whether the show animator makes each bar VISIBLE when it starts, and both
     * start as true.
     */
    private boolean animateBottomView = true;
    private boolean animateTopView = true;
    /**
     * Set when a visibility request arrives before the fragment is added and resumed. The
     * requested value is not stored: onResume only ever shows the bars, and only when both the
     * controller and the settings allow it.
     */
    private boolean pendingShow;
    /**
     * This is 0 while the bars are shown and equals the navigation-bar height while they are
     * hidden. It serves both as the bottom bar's hide translation and as the attached view's Y
     * offset.
     */
    private int pageOffsetY;

    @Override
    public void releaseListeners() {
        // Must be the same instance passed to addObserver in setupViews, or the observer stays
        // registered.
        ReaderSettings.getInstance().removeObserver(stateUpdater);

        // 移除监听
        getShellController().removeListener(this);
    }

    @Override
    protected void resetNavBarOffset() {
        pageOffsetY = 0;
    }

    protected void addLayoutListener() {
        // Runs on every settings change through stateUpdater. It leaves immersive mode when the
        // toolbar should show and enters it otherwise.
        if (ReaderSettings.getInstance().isShowToolBar()) {
            getShellController().getImmersiveController().exit();
        } else {
            getShellController().getImmersiveController().enter();
        }
    }

    /**
     * Progress runs from -1 (hidden) to 0 (resting). For example, with a 120px top bar and a 150px
     * bottom bar at -0.5, the top bar moves to -60 (up) and the bottom bar to +75 (down). At -1
     * each bar is offset by its full height.
     */
    protected void setSlideProgress(float progress) {
        int animTopViewH = getTopBar().getHeight();
        getTopBar().setTranslationY(animTopViewH * progress);
        getBottomBar().setTranslationY(-progress * getBottomBar().getHeight());
    }

    @Override
    public void onViewportChanged(int width, int height) {
        // Waits 100ms before applying the configuration. The isAdded check is needed because the
        // fragment may be detached by then, and getResources would throw on a detached fragment.
        getBinding().getRoot().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                applyConfiguration(getResources().getConfiguration());
            }
        }, 100);
    }

    @Override
    protected void setupViews(View root) {
        animDuration = getResources().getInteger(android.R.integer.config_mediumAnimTime);

        // Wraps addLayoutListener so that every ReaderSettings change re-syncs immersive mode.
        stateUpdater = new Runnable() {

            @Override
            public void run() {
                addLayoutListener();
            }
        };
        ReaderSettings.getInstance().addObserver(stateUpdater);

        // 注册监听
        getShellController().addListener(this);
    }

    @Override
    public void setToolBarVisible(boolean visible) {
        // Uses the inherited resumed flag, and the call is dropped and replaced by the pendingShow
        // handling in onResume.
        if (!isAdded() || !resumed) {
            pendingShow = true;
            return;
        }

        updateToolBarVisibility(visible);
    }

    @Override
    protected void onBarsShown(boolean animate, int navBarHeight) {
        // 尺寸无效时跳过更新
        if (navBarHeight < 0) return;

        // While the bars are shown, the attached view gets a Y offset of 0 and an X offset of the
        // navigation-bar height.
        pageOffsetY = 0;
        updateAttachedView(navBarHeight, animate, true);
    }

    @Override
    public void onPageScrolled(int position, int positionOffsetPixels) {
    }

    @Override
    protected void onBarsHidden(boolean animate, int navBarHeight) {
        // 尺寸无效时跳过更新
        if (navBarHeight < 0) return;

        // While the bars are hidden, the offset equals the navigation-bar height. For example,
        // with 48 the bottom bar is moved to translationY -48 when animate is true.
        pageOffsetY = navBarHeight;
        updateAttachedView(navBarHeight, animate, false);
    }

    protected void updateToolBarVisibility(boolean visible) {
        // The setting is stored before any check, so it changes even when the bars are already in
        // the requested state and no animation runs.
        ReaderSettings.getInstance().setToolBarHidden(!visible);
        if (visible) {
            getShellController().getImmersiveController().exit();
            // The show animation is skipped only when both bars are already VISIBLE; if either is
            // not, both are slid in.
            boolean visibleCurrent = getTopBar().getVisibility() == View.VISIBLE &&
                    getBottomBar().getVisibility() == View.VISIBLE;
            if (!visibleCurrent) {
                removeLayoutListener().start();
            }
        } else {
            // The hide animation is skipped only when both bars are already GONE.
            boolean hideCurrent = getBottomBar().getVisibility() == View.GONE &&
                    getTopBar().getVisibility() == View.GONE;
            if (!hideCurrent) {
                createHideAnimator().start();
            }
        }

        // Passes the decor view's navigationBarBackground view, the current orientation and the
        // new visibility to adjustNavigationBar.
        if (DeviceUtils.hasNavigationBar()) {
            // 根据导航栏同步调整布局
            adjustNavigationBar(((ViewGroup) requireActivity().getWindow().getDecorView())
                            .findViewById(android.R.id.navigationBarBackground),
                    getResources().getConfiguration().orientation, visible);
        }
    }

    protected void notifyAttachedVisibility(boolean visible) {
        // Does nothing when no attached view is registered; otherwise it passes the bottom bar's
        // current height along with the visibility.
        AttachedViewBase attachedView = AttachedViewManager.getInstance().getAttachedView();
        if (attachedView != null) {
            attachedView.updateToolBarState(visible, getBottomBar().getHeight());
        }
    }

    @Override
    public android.animation.Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // Fragment transitions reuse the same animators: an entering fragment slides its bars in,
        // and a leaving one slides them out.
        return enter ? removeLayoutListener() : createHideAnimator();
    }

    private Animator removeLayoutListener() {
        // Builds the show animator, which runs from -1 (off-screen) to 0 (resting position).
        final ValueAnimator anim = ValueAnimator.ofFloat(-1.0f, 0.0f);
        anim.setDuration(animDuration);
        anim.setInterpolator(interpolator);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // 只在首次更新时通知一次
            boolean notified = false;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                setSlideProgress(value);
                if (!notified) {
                    notified = true;
                    notifyAttachedVisibility(true);
                }
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                resetViewsAfterShow();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // The bars are made VISIBLE at the start because the hide animator leaves them
                // GONE.
                if (animateTopView) {
                    getTopBar().setVisibility(View.VISIBLE);
                }
                if (animateBottomView) {
                    getBottomBar().setVisibility(View.VISIBLE);
                }
            }
        });
        return anim;
    }

    private Animator createHideAnimator() {
        // Builds the hide animator, which runs from 0 to -1. It ends with both bars off-screen by
        // their own height and then set to GONE.
        final ValueAnimator anim = ValueAnimator.ofFloat(0.0f, -1.0f);
        anim.setDuration(animDuration);
        anim.setInterpolator(interpolator);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                setSlideProgress(value);
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                // The attached view is notified as soon as the hide starts, whereas the show path
                // notifies it on the first frame.
                notifyAttachedVisibility(false);
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                resetViewsAfterHide();
                // The bars are set to GONE only after the slide finishes, so they stay visible
                // while they move.
                getTopBar().setVisibility(View.GONE);
                getBottomBar().setVisibility(View.GONE);
            }
        });
        return anim;
    }

    private void resetViewsAfterShow() {
        // After a show the root, top-bar and bottom-bar regions are redrawn. After a hide only the
        // root is, since the bars become GONE right afterwards.
        drawRegion(getBinding().getRoot().getRootView(), 0);
        drawRegion(getTopBar(), 3);
        drawRegion(getBottomBar(), 4);
    }

    private void resetViewsAfterHide() {
        drawRegion(getBinding().getRoot().getRootView(), 0);
    }

    @Override
    public void onDestroy() {

        // Unregisters from ListenerRegistry before the superclass tears the fragment down.
        ListenerRegistry.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {

        super.onLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        // The bar regions are redrawn after every layout change that the superclass handles.
        drawRegion(getTopBar(), 3);
        drawRegion(getBottomBar(), 4);
    }

    private void updateAttachedView(int navBarHeight, boolean animate, boolean show) {
        AttachedViewBase attachedView = AttachedViewManager.getInstance().getAttachedView();
        applyAttachedLayout(attachedView, navBarHeight, animate, show);
    }

    /**
     * When showing, the bottom bar snaps to translationY 0 with a duration of 0, whatever animate
     * says. When hiding, it moves to -pageOffsetY only if animate is true. If getBottomBar() is
     * null, the attached-view update is skipped as well.
     */
    private void applyAttachedLayout(AttachedViewBase attachedView, int navBarHeight, boolean animate, boolean show) {
        if (show) {

            if (getBottomBar() != null) {
                getBottomBar().animate().translationY(0).setDuration(0).start();

                if (attachedView != null) {
                    attachedView.setPageInitializeOffsetY(pageOffsetY);
                    attachedView.setPageInitializeOffsetX(navBarHeight);
                    attachedView.updateToolBarState(getShellController().isToolBarEnabled(), getBottomBar().getHeight());
                }
            }

        } else {

            if (getBottomBar() != null) {
                if (animate) {
                    getBottomBar().animate().translationY(
                            -pageOffsetY).setDuration(
                            getResources().getInteger(android.R.integer.config_mediumAnimTime)
                    ).start();
                }

                if (attachedView != null) {
                    attachedView.setPageInitializeOffsetY(pageOffsetY);
                    attachedView.setPageInitializeOffsetX(0);
                    attachedView.updateToolBarState(getShellController().isToolBarEnabled(), getBottomBar().getHeight());
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Consumes the deferred request once; the bars are shown only if the controller and the
        // settings both allow it.
        if (pendingShow) {
            pendingShow = false;
            boolean toolBarEnabled = getShellController().isToolBarEnabled();
            if (toolBarEnabled && ReaderSettings.getInstance().isShowToolBar()) {
                updateToolBarVisibility(true);
            }

        }
    }
}
