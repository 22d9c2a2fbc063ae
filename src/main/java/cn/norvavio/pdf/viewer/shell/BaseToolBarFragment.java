/*
 * Slides a top and a bottom toolbar in and out, keeps the page's attached view offset from the
 * navigation bar, and publishes bar regions after each animation. animateBars is the entry point:
 * it stores the full-screen setting, enters or exits immersion through the shell controller, runs
 * a show or hide animator, then re-applies navigation bar insets, which come back through
 * onBarsShown or onBarsHidden. Immersion callbacks that arrive while the fragment is not added or
 * not resumed set a flag that onResume acts on. A settings observer registered in setupViews and
 * removed in releaseViews re-syncs immersion with ReaderSettings.
 */
package cn.norvavio.pdf.viewer.shell;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import androidx.databinding.ViewDataBinding;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.pdf.share.util.DeviceUtils;
import cn.norvavio.pdf.share.util.state.ViewStateManager;
import cn.norvavio.pdf.viewer.reader.attached.AttachedViewBase;
import cn.norvavio.pdf.viewer.reader.attached.AttachedViewManager;
import cn.norvavio.pdf.viewer.settings.ReaderSettings;

import immersion.ImmersionManager;

import pdf.render.state.PageChangeListener;
import pdf.render.state.PageStateManager;

public abstract class BaseToolBarFragment<T extends ViewDataBinding>
        extends ShellThemeFragment<T>
        implements PageChangeListener, ViewStateManager.ViewStateListener, ImmersionManager.VisibilityListener {

    /**
     * One interpolator instance is shared by every show and hide animator this fragment creates.
     */
    private FastOutSlowInInterpolator interpolator = new FastOutSlowInInterpolator();
    /**
     * Set to the platform medium animation time in setupViews; each animator reads it when it is
     * created.
     */
    protected int animationDuration;
    /**
     * Kept in a field so releaseViews can remove the same instance that setupViews registered.
     */
    private Runnable syncStateRunnable;
    /**
     * Private and only set here, so a show always makes both bars VISIBLE when it starts.
     */
    private boolean animateBottomBar = true;
    private boolean animateTopBar = true;
    /**
     * Navigation bar size stored by onBarsHidden; zeroed by onBarsShown and resetNavBarOffset. It
     * becomes the attached view's Y offset and the bottom bar's upward lift.
     */
    private int toolbarOffset;
    /**
     * Set only when an immersion change is deferred. It does not record which visibility was asked
     * for, and onResume only ever shows.
     */
    private boolean pendingShowBars;
    /**
     * Only hide animators started by animateBars are kept here, so a later show can cancel one
     * still running.
     */
    private Animator hideAnimator;

    /**
     * Progress runs from -1 to 0, so both bars start one full height off screen and settle at
     * translation 0.
     */
    private Animator createShowAnimator() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(-1.0f, 0.0f);
        valueAnimator.setDuration(animationDuration);
        valueAnimator.setInterpolator(interpolator);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // Held per animator instance, so the attached view is told once, on the first frame
            // rather than at start.
            boolean hasNotified = false;

            @Override
            public void onAnimationUpdate(ValueAnimator animatorVal) {
                float progress = (float) animatorVal.getAnimatedValue();
                applyAnimationProgress(progress);
                if (!hasNotified) {
                    hasNotified = true;
                    //notify the attached view only once per animation
                    notifyAttachedViewVisible(true);
                }
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The bars must be VISIBLE before the first frame or the slide-in would not be
                // drawn; a finished hide leaves them GONE.
                if (animateTopBar) {
                    getTopBar().setVisibility(View.VISIBLE);
                }
                if (animateBottomBar) {
                    getBottomBar().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Bar regions are published only after the bars reach their resting place.
                refreshShowRegions();
            }
        });
        return valueAnimator;
    }

    private Animator createHideAnimator() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, -1.0f);
        valueAnimator.setDuration(animationDuration);
        valueAnimator.setInterpolator(interpolator);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animatorVal) {
                float progress = (float) animatorVal.getAnimatedValue();
                applyAnimationProgress(progress);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The attached view is told at the start of a hide, unlike a show, which tells it
                // on the first frame.
                notifyAttachedViewVisible(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                refreshHideRegion();
                // Setting GONE after the slide lets drawRegion skip the bars and lets
                // animateBars's visibility checks see them as hidden.
                getTopBar().setVisibility(View.GONE);
                getBottomBar().setVisibility(View.GONE);
            }
        });
        return valueAnimator;
    }

    /**
     * Region ids given to drawRegion: 0 for the root view, 3 for the top bar, 4 for the bottom
     * bar.
     */
    private void refreshShowRegions() {
        drawRegion(getBinding().getRoot().getRootView(), 0);
        drawRegion(getTopBar(), 3);
        drawRegion(getBottomBar(), 4);
    }

    /**
     * Only the root region is redrawn; the bar regions are not updated after a hide.
     */
    private void refreshHideRegion() {
        drawRegion(getBinding().getRoot().getRootView(), 0);
    }


    private void applyPageOffset(int offset, boolean perform, boolean top) {
        AttachedViewBase attachedView = AttachedViewManager.getInstance().getCurrentAttachedView();
        applyOffsetToView(attachedView, offset, perform, top);
    }

    /**
     * The top branch runs for landscape through onBarsShown: the bottom bar snaps back to 0 and
     * the attached view gets the navigation bar size as X offset. The other branch runs for
     * portrait through onBarsHidden: with a 48 px bar shown, toolbarOffset is 48 and the bottom
     * bar animates to -48. With a hidden bar the size is 0 and perform is false, so the bottom bar
     * is not moved.
     */
    private void applyOffsetToView(AttachedViewBase attachedView, int offset, boolean perform, boolean top) {
        if (top) {
            getBottomBar().animate().translationY(0).setDuration(0).start();
            if (null != attachedView) {
                attachedView.setPageInitializeOffsetY(toolbarOffset);
                attachedView.setPageInitializeOffsetX(offset);
                attachedView.animateToVisibility(getShellController().isActive(), getBottomBar().getHeight());
            }
        } else {
            if (perform) {
                int duration = getResources().getInteger(android.R.integer.config_mediumAnimTime);
                getBottomBar().animate().translationY(-toolbarOffset).setDuration(duration).start();
            }
            if (null != attachedView) {
                attachedView.setPageInitializeOffsetY(toolbarOffset);
                attachedView.setPageInitializeOffsetX(0);
                attachedView.animateToVisibility(getShellController().isActive(), getBottomBar().getHeight());
            }
        }
    }

    /**
     * Does nothing when no attached view is current.
     */
    private void notifyAttachedViewVisible(boolean isVisible) {
        AttachedViewBase attachedView = AttachedViewManager.getInstance().getCurrentAttachedView();
        if (null != attachedView) {
            attachedView.animateToVisibility(isVisible, getBottomBar().getHeight());
        }
    }

    @Override
    public void releaseViews() {
        ReaderSettings.getInstance().removeObserver(syncStateRunnable);
        getShellController().removeListener(this);
    }

    @Override
    protected void resetNavBarOffset() {
        // ShellFragment calls this when no navigation bar view is found, so the bottom bar stops
        // being lifted on later offsets.
        toolbarOffset = 0;
    }

    /**
     * Runs on each ReaderSettings change through syncStateRunnable, so immersion follows the
     * stored full-screen flag.
     */
    protected void syncBarState() {
        if (ReaderSettings.getInstance().isFullScreen()) {
            getShellController().getController().enterImmersion();
        } else {
            getShellController().getController().exitImmersion();
        }
    }

    protected int getToolbarOffset() {
        return toolbarOffset;
    }

    /**
     * Heights are read on every frame, so a bar resized mid-animation is still moved by its full
     * size. For a top bar 120 px high, progress -0.5 gives translationY -60; for a bottom bar 100
     * px high it gives +50.
     */
    protected void applyAnimationProgress(float progress) {
        int topBarHeight = getTopBar().getHeight();
        int bottomBarHeight = getBottomBar().getHeight();
        getTopBar().setTranslationY(topBarHeight * progress);
        getBottomBar().setTranslationY(-progress * bottomBarHeight);
    }

    @Override
    public void onPageChanging(int oldMode, int newMode) {
    }

    @Override
    public void onPageChanged(int oldMode, int newMode) {
        // The 100 ms delay lets the new page settle before layout is recomputed. isAdded guards
        // against the fragment having been detached by then.
        getBinding().getRoot().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) return;
                        onConfigChanged(getResources().getConfiguration());
                    }
                }, 100);
    }

    @Override
    protected void setupViews(View view) {
        animationDuration = getResources().getInteger(android.R.integer.config_mediumAnimTime);
        syncStateRunnable =
                new Runnable() {
                    @Override
                    public void run() {
                        syncBarState();
                    }
                };
        ReaderSettings.getInstance().addObserver(syncStateRunnable);
        getShellController().addListener(this);
    }

    @Override
    public void onImmersionChanged(final boolean visible) {
        // resumed is a field of a parent class; animating while paused or detached is postponed to
        // onResume.
        if (isAdded() && resumed) {
            animateBars(visible);
        } else {
            pendingShowBars = true;
        }
    }

    @Override
    protected void onBarsShown(boolean showing, int navBarSize) {
        // A negative size leaves toolbarOffset and the page offsets untouched.
        if (navBarSize < 0) {
            return;
        }
        toolbarOffset = 0;
        applyPageOffset(navBarSize, showing, true);
    }

    @Override
    public void onViewportChanged(int layoutWidth, int layoutHeight) {
    }

    @Override
    protected void onBarsHidden(boolean showing, int navBarSize) {
        if (navBarSize < 0) {
            return;
        }
        toolbarOffset = navBarSize;
        applyPageOffset(navBarSize, showing, false);
    }

    protected void animateBars(boolean visible) {
        // The setting is stored as the inverse of visibility before anything else, and onResume
        // reads it later.
        ReaderSettings.getInstance().setFullScreen(!visible);
        if (visible) {
            getShellController().getController().exitImmersion();
            // A hide still running is ended first: its end sets both bars GONE, so the show below
            // starts. A show animation starts only when at least one bar is not visible, so
            // repeated calls do not restart it.
            if (hideAnimator != null) {
                hideAnimator.cancel();
            }
            if (getTopBar().getVisibility() != View.VISIBLE
                    || getBottomBar().getVisibility() != View.VISIBLE) {
                createShowAnimator().start();
            }
        } else {
            // When both bars are already GONE no hide runs, and hideAnimator keeps whatever it
            // held before.
            if (getBottomBar().getVisibility() == View.GONE
                    && getTopBar().getVisibility() == View.GONE) {
                // do nothing.
            } else {
                hideAnimator = createHideAnimator();
                hideAnimator.start();
            }
        }
        // Insets are re-applied with the new visibility. When hiding, applyNavBarInsets passes
        // size 0, so the page offsets are cleared. navView may be null, which also gives 0.
        if (DeviceUtils.hasNavigationBar()) {
            ViewGroup decorViewGroup =
                    (ViewGroup) requireActivity().getWindow().getDecorView();
            View navView =
                    decorViewGroup.findViewById(android.R.id.navigationBarBackground);
            applyNavBarInsets(navView, getResources().getConfiguration().orientation, visible);
        }
    }


    /**
     * Fragment transitions reuse the same animators. These instances are not stored in
     * hideAnimator, so animateBars cannot cancel them.
     */
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        if (enter) {
            return createShowAnimator();
        } else {
            return createHideAnimator();
        }
    }

    @Override
    public void onDestroy() {
        PageStateManager.getInstance().removePageListener(this);
        super.onDestroy();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        super.onLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        //update new top bar location
        drawRegion(getTopBar(), 3);
        //update new bottom bar location
        drawRegion(getBottomBar(), 4);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the check, so a deferred request is dropped if the controller
        // is inactive or full screen is off.
        if (pendingShowBars) {
            pendingShowBars = false;
            if (getShellController().isActive()
                    && ReaderSettings.getInstance().isFullScreen()) {
                animateBars(true);
            }
        }
    }
}
