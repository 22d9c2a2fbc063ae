/*
 * Base for reader fragments whose bars react to the navigation bar, the soft keyboard and theme
 * changes. onViewCreated runs onViewReady at once if the document session already has a document;
 * otherwise it queues onViewReady as a pending task. onActivityResult likewise holds a result
 * until a document exists. onViewReady registers a one-shot decor-view layout listener whose first
 * callback applies the configuration, which measures the navigation bar background and passes
 * visibility and height to the orientation hooks. Layout changes report the root, toolbar and
 * bottom bounds to the viewport manager as edges.
 */
package app.reader.bars;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.databinding.ViewDataBinding;

import app.ui.base.BaseBindingFragment;
import app.context.ContextHolder;
import app.pdf.session.DocumentManager;
import app.shell.ReaderThemeManager;
import app.viewport.ViewportManager;

import cn.norvavio.pdf.share.util.DeviceUtil;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.WindowFlagHelper;
import cn.norvavio.pdf.viewer.R;

import com.gyf.immersionbar.ImmersionBar;

/**
 * Base fragment giving subclasses hooks for toolbar, bottom nav-bar, and
 * navigation-bar inset adjustments.
 */
public abstract class NavBarAwareFragment<T extends ViewDataBinding>
    extends BaseBindingFragment<T> implements View.OnLayoutChangeListener, ReaderThemeManager.ThemeListener,
        ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Scratch rect that highlightView overwrites on each call before passing it to the viewport
     * manager.
     */
    private RectF bounds = new RectF();
    /**
     * Activity result held while no document is loaded; pendingResult marks it to be delivered
     * later from onViewReady.
     */
    private Intent resultData;
    private int requestCode;
    private int resultCode;
    private boolean pendingResult;
    /**
     * Decor-view observer holding the one-shot layout listener, kept so the listener is removed
     * from the same observer it was added to.
     */
    private ViewTreeObserver layoutObserver;
    private boolean softInputOpen = false;
    /**
     * Deferred onViewReady call queued with the document manager; it is cleared when it runs or
     * when the view is torn down.
     */
    private Runnable pendingViewTask;

    /**
     * The keyboard counts as open when it covers more than a quarter of the window; each change
     * is reported once.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener softInputWatcher = () -> {
        View root = getView();
        if (root == null) {
            return;
        }
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int windowHeight = root.getRootView().getHeight();
        // Example: a window height of 2400 with a visible bottom of 1500 gives a difference of
        // 900. That is over 2400 / 4 = 600, so the keyboard counts as open and 900 is passed on;
        // on close the hook receives 0.
        int heightDifference = windowHeight - visible.bottom;
        boolean open = heightDifference > windowHeight / 4;
        if (open != softInputOpen) {
            softInputOpen = open;
            onSoftInputChanged(open, open ? heightDifference : 0);
        }
    };
    
    private void updateNavBar(int orientation) {
        // Does nothing while the fragment is not added or DeviceUtil.isSupported is false.
        if (!isAdded() || !DeviceUtil.isSupported()) {
            return;
        }
        View navBarBackground = ((ViewGroup) requireActivity()
            .getWindow()
            .getDecorView())
            .findViewById(android.R.id.navigationBarBackground);
        if (navBarBackground != null) {
            applyNavBarPadding(navBarBackground, orientation);
        } else {
            // Without a navigation bar background view, subclasses get onNavBarMissing instead of
            // a height.
            onNavBarMissing();
        }
    }

    /**
     * Prefers the measured background view: in landscape its thinner side, in portrait its height,
     * so a 126x2400 bar in landscape gives 126. The resource height is used only when the view was
     * never looked up. A view that was looked up and missing gives 0, as does one with zero width
     * or height.
     */
    private int getNavBarHeight(int orientation) {
        int offset = DisplayUtil.getNavigationBarHeightFromResources(requireContext());
        boolean navBarAvailable = DeviceUtil.isSupported();
        int height = 0;
        View navBarBackgroundView = null;
        if (navBarAvailable) {
            navBarBackgroundView = ((ViewGroup) requireActivity()
                .getWindow()
                .getDecorView())
                .findViewById(android.R.id.navigationBarBackground);
            if (navBarBackgroundView == null) {
                offset = 0;
            }
        }
        if (navBarBackgroundView != null) {
            if (navBarBackgroundView.getWidth() > 0 && navBarBackgroundView.getHeight() > 0) {
                height = isLandscape(orientation)
                    ? navBarBackgroundView.getWidth() > navBarBackgroundView.getHeight()
                        ? navBarBackgroundView.getHeight()
                        : navBarBackgroundView.getWidth()
                    : navBarBackgroundView.getHeight();
            }
        } else {
            height = offset;
        }
        return height;
    }

    private boolean isLandscape(int orientation) {
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private static void refreshWindow() {
        WindowFlagHelper.getInstance().applyWindowStyle(ContextHolder.getCurrentActivity());
    }

    private void registerLayoutListener() {
        layoutObserver = requireActivity()
            .getWindow()
            .getDecorView()
            .getViewTreeObserver();
        // The fragment itself is the listener, and onGlobalLayout unregisters it on the first
        // callback.
        layoutObserver.addOnGlobalLayoutListener(this);
    }

    private void onViewReady(View view) {
        if (getContext() == null) {
            return;
        }
        registerLayoutListener();
        view.getViewTreeObserver().addOnGlobalLayoutListener(softInputWatcher);
        onViewCreatedInit(view);
        ReaderThemeManager.getInstance().addListener(this);
        ReaderThemeManager.getInstance().refreshTheme();
        View toolbar = getToolbarView();
        // Clickable bars consume touches, so taps on them do not reach the views beneath.
        if (toolbar != null) {
            toolbar.setClickable(true);
        }
        View bottom = getBottomView();
        if (bottom != null) {
            bottom.setClickable(true);
        }
        MainThreadHandler.getInstance().postDelayed(NavBarAwareFragment::refreshWindow, 50);
        // A result stored by onActivityResult while no document was loaded is delivered here,
        // once.
        if (pendingResult) {
            pendingResult = false;
            onResult(requestCode, resultCode, resultData);
        }
    }
    
    /**
     * Removing a listener from an observer that is no longer alive throws IllegalStateException,
     * so that removal is skipped. The field is cleared either way, so a second call does nothing.
     */
    private void unregisterLayoutListener() {
        if (layoutObserver != null) {
            if (layoutObserver.isAlive()) {
                layoutObserver.removeOnGlobalLayoutListener(this);
            }
            layoutObserver = null;
        }
    }

    private void applyNavBarPadding(View navBarBackground, int orientation) {
        View bottomView = getBottomView();
        if (bottomView != null) {
            int padLeft = bottomView.getPaddingLeft();
            int padTop = bottomView.getPaddingTop();
            int padRight = bottomView.getPaddingRight();
            // Bottom padding is reset to 0 while the other sides are kept; the inset is handled
            // through the orientation hooks instead.
            bottomView.setPadding(padLeft, padTop, padRight, 0);
        }
        updateNavBarVisibility(navBarBackground,
            orientation,
            navBarBackground.getVisibility() == View.VISIBLE);
    }

    @Override
    public void onThemeChanged() { }

    @Override
    protected void configureImmersionBar(ImmersionBar bar) {
        // A null toolbar keeps the parent's bar setup; otherwise the bars are white,
        // auto-darkening, full screen and fit the system windows.
        if (getToolbarView() == null) {
            super.configureImmersionBar(bar);
        } else {
            bar.barColor(R.color.white)
                .autoDarkModeEnable(true, 0.2f)
                .fullScreen(true)
                .fitsSystemWindows(true);
        }
    }

    protected void applyConfiguration(Configuration newConfig) {
        updateNavBar(newConfig.orientation);
    }

    /**
     * Passes the rect straight to the viewport manager, with none of highlightView's visibility or
     * emptiness checks.
     */
    public final void highlightRect(RectF bounds, int edge) {
        ViewportManager.getInstance()
            .updateEdge(edge, bounds);
    }

    public final void highlightView(View view, int edge) {
        if (view == null || view.getVisibility() == View.GONE) {
            return;
        }
        // The bounds are the view's frame in its parent minus its top and bottom padding; for
        // example, top 0, bottom 160 and 24 px padding each give 24 to 136.
        bounds.set(view.getLeft(),
            view.getTop() + view.getPaddingTop(),
            view.getRight(),
            view.getBottom() - view.getPaddingBottom());
        // An empty rect (a bar not laid out, such as the default placeholder views) moves no edge.
        if (bounds.isEmpty()) {
            return;
        }
        ViewportManager.getInstance()
            .updateEdge(edge, bounds);
    }

    /**
     * Returns a new, unattached view on every call, so the default never matches a laid-out bar.
     */
    protected View getBottomView() {
        return new View(getContext());
    }

    /**
     * The view whose bounds are the reader's content edge (0); by default the window's root view.
     */
    protected View getRootLayout() {
        return getBinding().getRoot().getRootView();
    }

    protected ReaderBarManager getBarManager() {
        return ReaderBarManager.getInstance();
    }

    protected View getToolbarView() {
        return new View(getContext());
    }

    /**
     * Receives activity results, either directly or delayed until a document is loaded.
     */
    public void onResult(int requestCode, int resultCode, Intent data) { }

    protected void onViewTeardown() { }

    protected void onSoftInputChanged(boolean isOpen, int heightDifference) { }

    protected void setOrientation(int orientation) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().setRequestedOrientation(orientation);
        }
    }

    protected void updateNavBarVisibility(View navigationBarBackgroundView,
                                          int orientation,
                                          boolean visible) {
        if (!isAdded() || !DeviceUtil.isSupported()) {
            return;
        }
        // A height is measured only for a present, visible bar; otherwise the hooks receive 0.
        int height = (navigationBarBackgroundView != null && visible) ? getNavBarHeight(orientation) : 0;
        if (isLandscape(orientation)) {
            onLandscapeNavBar(visible, height);
        } else {
            onPortraitNavBar(visible, height);
        }
    }

    protected void onLandscapeNavBar(boolean visible, int height) { }

    protected void onPortraitNavBar(boolean visible, int height) { }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without a loaded document the result is stored for onViewReady; a second result arriving
        // before then overwrites the first.
        if (DocumentManager.getInstance().getDocument() != null) {
            onResult(requestCode, resultCode, data);
        } else {
            pendingResult = true;
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.resultData = data;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getBinding().getRoot().postDelayed(new Runnable() {
            @Override
            public void run() {
                applyConfiguration(newConfig);
            }
        }, 100);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        // A deferred onViewReady that has not run yet is taken off the document manager's queue,
        // so it cannot run after the view is gone.
        unregisterLayoutListener();
        if (pendingViewTask != null) {
            DocumentManager.getInstance().removePendingTask(pendingViewTask);
            pendingViewTask = null;
        }
        if (getView() != null) {
            getView().getViewTreeObserver().removeOnGlobalLayoutListener(softInputWatcher);
            getBinding().getRoot().removeOnLayoutChangeListener(this);
            onViewTeardown();
        }
        super.onDestroyView();
        ReaderThemeManager.getInstance().removeListener(this);
    }

    @Override
    public final void onGlobalLayout() {
        // Removes itself first, so the configuration is applied only on the first global layout
        // after onViewReady.
        unregisterLayoutListener();
        if (getContext() != null) {
            applyConfiguration(getResources().getConfiguration());
        }
    }

    @Override
    public void onLayoutChange(View v,
                               int left,
                               int top,
                               int right,
                               int bottom,
                               int oldLeft,
                               int oldTop,
                               int oldRight,
                               int oldBottom) {
        // Edge 0 is the root, 3 the toolbar and 4 the bottom bar; highlightView skips GONE views
        // and empty bounds.
        highlightView(getRootLayout(), 0);
        highlightView(getToolbarView(), 3);
        highlightView(getBottomView(), 4);
    }

    @Override
    public final void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout listener is attached at once, even while onViewReady still waits for a
        // document.
        view.addOnLayoutChangeListener(this);
        if (DocumentManager.getInstance().getDocument() != null) {
            onViewReady(view);
        } else {
            // The task removes itself from the manager and clears the field before running, so
            // onDestroyView will not try to remove it again.
            pendingViewTask = new Runnable() {
                @Override
                public void run() {
                    DocumentManager.getInstance().removePendingTask(this);
                    pendingViewTask = null;
                    onViewReady(view);
                }
            };
            DocumentManager.getInstance().addPendingTask(pendingViewTask);
        }
    }

    /**
     * Called instead of the orientation hooks when the window has no navigation bar background
     * view.
     */
    protected void onNavBarMissing() { }

    protected abstract void onViewCreatedInit(View view);
}
