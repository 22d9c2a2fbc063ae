/*
 * Animates a top toolbar and a bottom bar in and out as the reader enters and leaves immersion,
 * and positions the pages around the navigation bar. Immersion changes from the bar manager reach
 * setBarsVisible, which runs value animators from -1 to 0 or back. Each frame translates both bars
 * by their height while the attached page view expands or collapses. Navigation-bar hooks record
 * the vertical page offset and lay out margins and offsets 200 ms later. Changes that arrive while
 * the fragment is not resumed are deferred to onResume.
 */
package app.reader.bars;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import interpolator.AnimInterpolator;
import annotationsupport.AnnotationTaskQueue;
import app.context.ContextHolder;
import app.shell.OrientationHelper;
import app.shell.ReaderManager;
import app.reader.touch.TouchTarget;

import cn.norvavio.pdf.share.util.DeviceUtil;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.attached.AttachedViewBase;
import cn.norvavio.pdf.viewer.reader.attached.AttachedViewManager;

import immersion.ImmersionManager;

import pdf.render.state.PageChangeListener;
import pdf.render.state.PageStateManager;

/**
 * Base fragment for fullscreen toolbar + bottom navigation.
 */
public abstract class ToolbarFragment<T extends ViewDataBinding>
    extends ImmersionFragment<T> implements PageChangeListener, ImmersionManager.VisibilityListener {

    private Runnable layoutRunnable;
    protected int animDuration;
    private AnimInterpolator interpolator = new AnimInterpolator();
    /**
     * Portrait navigation-bar height, used as the vertical page offset and the bottom-bar lift; it
     * is 0 in landscape or when there is no navigation bar.
     */
    private int pageOffsetY = 0;
    /**
     * Set by setBottomBarVisible; it only decides whether the show animation makes the bottom bar
     * visible.
     */
    private boolean bottomBarVisible = true;
    private boolean toolbarVisible = true;
    /**
     * Set when an immersion change arrives before the fragment is added and resumed; checked in
     * onResume.
     */
    private boolean pendingShow;
    private Animator hideAnimator;
    /**
     * Extra upward shift of the bottom bar, subtracted on every animation frame so the bar stays
     * above the navigation bar.
     */
    private int bottomLift = 0;
    /** Runs once after the bars next finish coming back and their room is handed to the pages (a panel's page jump). */
    public static Runnable afterShown;

    private Animator createShowAnimator() {
        // Progress -1 means both bars are fully off screen; 0 means they are in place.
        ValueAnimator va = ValueAnimator.ofFloat(-1, 0);
        va.setDuration(animDuration);
        va.setInterpolator(interpolator);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            boolean started = false;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                applyAnimationProgress(progress);
                // The attached view is expanded on the first frame only, after the bars have
                // received their first offset.
                if (!started) {
                    started = true;
                    setAttachedExpanded(true);
                }
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (toolbarVisible) {
                    getToolbarView().setVisibility(View.VISIBLE);
                }
                if (bottomBarVisible) {
                    getBottomView().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                onShowFinished();
            }
        });
        return va;
    }

    private Animator createHideAnimator() {
        ValueAnimator va = ValueAnimator.ofFloat(0, -1);
        va.setDuration(animDuration);
        va.setInterpolator(interpolator);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                applyAnimationProgress(progress);
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                setAttachedExpanded(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                onHideFinished();
                getToolbarView().setVisibility(View.GONE);
                getBottomView().setVisibility(View.GONE);
            }
        });
        return va;
    }
    
    private void applyLayoutDelayed(int navbarHeight,
                                    boolean navbarVisible,
                                    boolean isLandscape) {
        layoutPage(AttachedViewManager.getInstance().getCurrentAttachedView(), navbarHeight, navbarVisible, isLandscape);
    }

    private void onShowFinished() {
        // After a show, the root is reported as edge 0 and the toolbar as edge 3. The bottom bar
        // is reported as edge 4, moved up by the page offset.
        highlightView(getBinding().getRoot().getRootView(), 0);
        highlightView(getToolbarView(), 3);
        highlightViewWithOffset(getBottomView(), getPageOffsetY());
        if (afterShown != null) {
            // posted behind the region update just made, so the pages have their new top
            MainThreadHandler.getInstance().post(afterShown);
            afterShown = null;
        }
    }

    private void onHideFinished() {
        highlightView(getBinding().getRoot().getRootView(), 0);
    }
    
    private void scheduleLayout(final int navbarHeight, final boolean navbarVisible, final boolean isLandscape) {
        MainThreadHandler.getInstance().postDelayed(() ->
            applyLayoutDelayed(navbarHeight, navbarVisible, isLandscape), 200
        );
    }

    private void setAttachedExpanded(boolean expanded) {
        AttachedViewBase attached = AttachedViewManager.getInstance().getCurrentAttachedView();
        if (attached != null) {
            attached.animateToVisibility(expanded, getBottomView().getHeight());
        }
    }
    
    private void layoutPage(AttachedViewBase attached,
                            int navbarHeight,
                            boolean navbarVisible,
                            boolean isLandscape) {
        if (getContext() == null) {
            return;
        }
        ViewGroup.MarginLayoutParams lpToolbar = (ViewGroup.MarginLayoutParams) getToolbarView().getLayoutParams();
        // Margins and lift change only while the navigation bar is visible, except that landscape
        // always resets the lift to 0. The toolbar margin comes from OrientationHelper: it goes on
        // the left when a side notch is reported and on the right otherwise.
        if (isLandscape) {
            bottomLift = 0;
            if (navbarVisible) {
                if (OrientationHelper.getInstance().hasSideNotch()) {
                    lpToolbar.leftMargin = OrientationHelper.getInstance().getFixedOrientation(true);
                    lpToolbar.rightMargin = 0;
                } else {
                    lpToolbar.leftMargin = 0;
                    lpToolbar.rightMargin = OrientationHelper.getInstance().getFixedOrientation(true);
                }
                getToolbarView().setLayoutParams(lpToolbar);
            }
            if (attached != null) {
                attached.setPageInitializeOffsetY(pageOffsetY);
                // pageOffsetY is 0 here, set by onLandscapeNavBar, and the navigation-bar height
                // becomes the horizontal page offset; portrait uses 0 for that offset.
                attached.setPageInitializeOffsetX(navbarHeight);
                attached.animateToVisibility(getBarManager().isActive(), getBottomView().getHeight());
            }
        } else {
            if (navbarVisible) {
                lpToolbar.leftMargin = 0;
                lpToolbar.rightMargin = 0;
                getToolbarView().setLayoutParams(lpToolbar);

                // Example: a 132 px navigation bar gives bottomLift 132, so the bottom bar slides
                // up 132 px over 400 ms, and every later animation frame keeps that shift.
                bottomLift = pageOffsetY;
                getBottomView().animate().translationY(-pageOffsetY).setDuration(400).start();
            }
            if (attached != null) {
                attached.setPageInitializeOffsetY(pageOffsetY);
                attached.setPageInitializeOffsetX(0);
                attached.animateToVisibility(getBarManager().isActive(), getBottomView().getHeight());
            }
        }
    }

    private void scrollForNavBar(boolean navVisible) {
        PDFRenderView_Logic renderView = ReaderManager.getInstance().getRenderViewFromComponent();
        if (renderView == null) {
            return;
        }
        TouchTarget readMgr = renderView.getReadMgr();
        // The page scrolls only when the read manager's mode is 1. It scrolls by the status-bar
        // height when navVisible is true and by the toolbar height otherwise.
        if (readMgr != null && readMgr.getMode() == 1) {
            int scrollValue = navVisible ? (int) DisplayUtil.getStatusBarHeight(getActivity()) : getToolbarView().getHeight();
            renderView.getScrollMgr().scrollBy(0, scrollValue);
        }
    }

    @Override
    public void onImmersionChanged(boolean isFullScreen) {
        // Until the fragment is added and resumed, the change is only flagged; onResume may show
        // the bars then.
        if (!isAdded() || !resumed) {
            pendingShow = true;
            return;
        }
        setBarsVisible(isFullScreen);
    }

    protected int getPageOffsetY() {
        return pageOffsetY;
    }

    protected void setBarsVisible(boolean show) {
        AnnotationTaskQueue.getInstance().requestPending(!show);
        if (show) {
            getBarManager().getController().exitImmersion();
            // Cancelling the hide still fires its end listener, which turns the bars GONE, so the
            // check below starts a show whose start callback makes them visible again.
            if (hideAnimator != null && hideAnimator.isRunning()) {
                hideAnimator.cancel();
            }
            // A show runs unless both bars are already VISIBLE, and a hide runs unless both are
            // already GONE.
            if (!(getToolbarView().getVisibility() == View.VISIBLE
                    && getBottomView().getVisibility() == View.VISIBLE)) {
                createShowAnimator().start();
            }
        } else {
            if (!(getBottomView().getVisibility() == View.GONE
                    && getToolbarView().getVisibility() == View.GONE)) {
                hideAnimator = createHideAnimator();
                hideAnimator.start();
            }
        }
        // The navigation-bar hooks are run again with the new bar state, so the page offsets
        // follow it.
        if (DeviceUtil.isSupported()) {
            View navBar = ((ViewGroup) requireActivity().getWindow().getDecorView()).findViewById(android.R.id.navigationBarBackground);
            updateNavBarVisibility(navBar, getResources().getConfiguration().orientation, show);
        }
    }

    protected void applyAnimationProgress(float progress) {
        // Example: a 150 px toolbar at progress -0.5 moves up 75 px. A 200 px bottom bar with
        // bottomLift 132 moves to 100 - 132 = -32, which is 32 px above its rest position.
        int toolbarHeight = getToolbarView().getHeight();
        int bottomHeight = getBottomView().getHeight();

        getToolbarView().setTranslationY(toolbarHeight * progress);
        getBottomView().setTranslationY(-progress * bottomHeight - bottomLift);
    }

    public void setBottomBarVisible(boolean isVisible) {
        this.bottomBarVisible = isVisible;
    }

    @Override
    public void onPageChanging(int previous, int current) { }

    @Override
    public void onPageChanged(int previous, int current) {
        // Each page change reapplies the navigation-bar layout 100 ms later, using the
        // configuration from ContextHolder's context.
        getBinding().getRoot().postDelayed(new Runnable() {
            @Override
            public void run() {
                applyConfiguration(ContextHolder.getContext().getResources().getConfiguration());
            }
        }, 100);
    }

    @Override
    public void onViewTeardown() {
        if (isLayoutAware()) {
            AnnotationTaskQueue.getInstance().cancelGeneral(layoutRunnable);
        }
        getBarManager().removeListener(this);
    }

    @Override
    protected void onViewCreatedInit(View view) {
        animDuration = getResources().getInteger(android.R.integer.config_mediumAnimTime);
        if (isLayoutAware()) {
            // When layout-aware, updateBarState is queued with the annotation queue, and its run
            // sets the initial immersion state.
            layoutRunnable = this::updateBarState;
            AnnotationTaskQueue.getInstance().enqueue(layoutRunnable);
        }
        getBarManager().addListener(this);
    }

    @Override
    protected void onLandscapeNavBar(boolean navVisible, int navHeight) {
        if (navHeight < 0) {
            return;
        }
        // Landscape puts no vertical offset on the pages; layoutPage uses the navigation-bar
        // height as the horizontal offset instead.
        this.pageOffsetY = 0;
        scheduleLayout(navHeight, navVisible, true);
    }

    @Override
    protected void onPortraitNavBar(boolean navVisible, int navHeight) {
        if (navHeight < 0) {
            return;
        }
        this.pageOffsetY = navHeight;
        scheduleLayout(navHeight, navVisible, false);
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        return enter ? createShowAnimator() : createHideAnimator();
    }

    @Override
    public void onDestroy() {
        PageStateManager.getInstance().removePageListener(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingShow) {
            pendingShow = false;
            // A deferred change is applied only as a show, and only when immersion is active and
            // the annotation queue is pending.
            if (getBarManager().isActive() && AnnotationTaskQueue.getInstance().isPending()) {
                setBarsVisible(true);
            }
        }
    }

    @Override
    protected void onNavBarMissing() {
        // With no navigation bar, later layouts and bottom-edge reports use no vertical offset.
        pageOffsetY = 0;
    }

    protected boolean isLayoutAware() {
        return true;
    }

    protected void updateBarState() {
        // With pending annotation work the reader enters immersion; otherwise it leaves immersion
        // and, in read mode 1, the page scrolls by the toolbar height.
        if (AnnotationTaskQueue.getInstance().isPending()) {
            getBarManager().getController().enterImmersion();
        } else {
            getBarManager().getController().exitImmersion();
            scrollForNavBar(false);
        }
    }

    protected void highlightViewWithOffset(View view, int nOffset) {
        // Unlike highlightView, this builds a new rect, moves it up by the offset and reports it
        // as edge 4. For example, bounds 2000..2160 with offset 132 become 1868..2028.
        RectF bounds = new RectF(view.getLeft(),
                view.getTop() + view.getPaddingTop(),
                view.getRight(),
                view.getBottom() - view.getPaddingBottom());
        bounds.offset(0, -nOffset);
        if (!bounds.isEmpty()) {
            highlightRect(bounds, 4);
        }
    }
}
