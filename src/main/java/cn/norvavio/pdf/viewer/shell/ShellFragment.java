/*
 * Waits until a document is open before setting up its views, publishes the rectangles of the
 * root, top bar and bottom bar to ViewportManager, and turns navigation bar geometry into
 * onBarsShown or onBarsHidden calls for subclasses. onViewCreated adds a layout listener, then
 * either initializes at once or queues a task with DocumentManager. Initializing adds a one-shot
 * global layout listener, calls setupViews, subscribes to ColorResolver and delivers any activity
 * result held back for lack of a document. Configuration changes and the first global layout both
 * reach applyNavBarInsets through onConfigChanged and updateNavBarLayout. onDestroyView undoes the
 * listeners and the queued task.
 */
package cn.norvavio.pdf.viewer.shell;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import androidx.databinding.ViewDataBinding;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import cn.norvavio.pdf.share.ui.fragment.BaseFragment;
import cn.norvavio.pdf.share.util.DeviceUtils;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.viewer.R;
import app.pdf.session.DocumentManager;
import app.reader.bars.ReaderBarManager;
import app.viewport.ViewportManager;
import cn.norvavio.pdf.viewer.common.ColorResolver;

import com.gyf.immersionbar.ImmersionBar;

public abstract class ShellFragment<T extends ViewDataBinding>
        extends BaseFragment<T>
        implements View.OnLayoutChangeListener, ColorResolver.LayoutChangeListener,
                ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * The decor view's observer is kept so removal targets the same instance; removal is attempted
     * only while it is alive, because a dead ViewTreeObserver throws on use.
     */
    private ViewTreeObserver treeObserver;
    /**
     * Only one activity result is held: a later result received before initialization overwrites
     * the earlier one.
     */
    private boolean hasPendingResult;
    private int pendingRequestCode;
    private int pendingResultCode;
    private Intent pendingResultData;
    /**
     * Reused by every drawRegion call, so each call refills the same object before passing it to
     * updateEdge.
     */
    private RectF drawRect = new RectF();
    /**
     * Non-null only while initialization is queued with DocumentManager; onDestroyView removes it
     * there.
     */
    private Runnable pendingTask;

    /**
     * The listener sits on the decor view, so it fires on the first whole-window layout, not just
     * this fragment's.
     */
    private void addLayoutListener() {
        ViewTreeObserver observer =
                requireActivity().getWindow().getDecorView().getViewTreeObserver();
        observer.addOnGlobalLayoutListener(this);
        treeObserver = observer;
    }

    private void removeLayoutListener() {
        if (null != treeObserver) {
            if (treeObserver.isAlive()) {
                treeObserver.removeOnGlobalLayoutListener(this);
            }
            treeObserver = null;
        }
    }

    /**
     * A queued task can run after the fragment has been detached, so initialization is skipped
     * when there is no context.
     */
    private void initializeView(View rootView) {
        if (getContext() == null) {
            return;
        }

        addLayoutListener();
        setupViews(rootView);
        // The listener is added before refresh, so this fragment is already registered when
        // refresh runs.
        ColorResolver.getInstance().addListener(this);
        ColorResolver.getInstance().refresh();

        View topBar = getTopBar();
        if (topBar != null) {
            // Clickable bars consume touches instead of letting them fall through to the page
            // beneath.
            topBar.setClickable(true);
        }
        View bottomBar = getBottomBar();
        if (bottomBar != null) {
            bottomBar.setClickable(true);
        }

        // A result that arrived before any document was open is delivered only after setupViews
        // has run.
        if (hasPendingResult) {
            hasPendingResult = false;
            onActivityResultHandled(pendingRequestCode, pendingResultCode, pendingResultData);
        }
    }

    /**
     * The bottom padding is zeroed first; the offset then follows the navigation bar view's
     * current visibility.
     */
    private void applyNavBarPadding(View navBarView, int orientation) {
        View bottomBar = getBottomBar();
        if (null != bottomBar) {
            bottomBar.setPadding(
                    bottomBar.getPaddingLeft(),
                    bottomBar.getPaddingTop(),
                    bottomBar.getPaddingRight(),
                    0);
        }
        boolean isVisible = navBarView.getVisibility() == View.VISIBLE;
        applyNavBarInsets(navBarView, orientation, isVisible);
    }

    private void updateNavBarLayout(int orientation) {
        if (!isAdded()) {
            return;
        }
        if (DeviceUtils.hasNavigationBar()) {
            ViewGroup decorViewGroup =
                    (ViewGroup) requireActivity().getWindow().getDecorView();
            View navBarView =
                    decorViewGroup.findViewById(android.R.id.navigationBarBackground);
            if (null != navBarView) {
                applyNavBarPadding(navBarView, orientation);
            } else {
                resetNavBarOffset();
            }
        }
    }

    /**
     * When the device has a navigation bar, a missing or unmeasured bar view gives 0. Otherwise
     * the size is the view's width in landscape, where the bar is at the side, or its height in
     * portrait. A 1080x126 view in portrait gives 126. The resource height is returned only when
     * the device reports no navigation bar.
     */
    private int computeNavBarSize(int orientation) {
        int navBarSize = DisplayUtil.getNavigationBarHeightFromResources(requireContext());
        View navBarView = null;
        if (DeviceUtils.hasNavigationBar()) {
            ViewGroup decorViewGroup =
                    (ViewGroup) requireActivity().getWindow().getDecorView();
            navBarView =
                    decorViewGroup.findViewById(android.R.id.navigationBarBackground);
            if (null == navBarView) {
                navBarSize = 0;
            }
        }
        if (null != navBarView) {
            if (navBarView.getWidth() <= 0 || navBarView.getHeight() <= 0) {
                navBarSize = 0;
            } else {
                navBarSize =
                        isLandscape(orientation)
                                ? navBarView.getWidth()
                                : navBarView.getHeight();
            }
        }
        return navBarSize;
    }

    private boolean isLandscape(int orientation) {
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Null means there is no bar; drawRegion and initializeView skip null bars.
     */
    protected View getBottomBar() {
        return null;
    }

    protected ReaderBarManager getShellController() {
        return ReaderBarManager.getInstance();
    }

    protected View getTopBar() {
        return null;
    }

    /**
     * Called from onDestroyView only while a view exists.
     */
    protected void releaseViews() {

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void resetNavBarOffset() {
        // do nothing.
    }

    public void onActivityResultHandled(int requestCode, int resultCode, Intent data) {
        // do nothing.
    }

    protected void onConfigChanged(final Configuration config) {
        updateNavBarLayout(config.orientation);
    }

    public final void drawWindowRegion(RectF regionRect, int regionCount) {
        ViewportManager.getInstance().updateEdge(regionCount, regionRect);
    }

    protected abstract void setupViews(View rootView);

    /**
     * Landscape goes to onBarsShown and every other orientation to onBarsHidden. The size is 0
     * when the bar view is null or not visible.
     */
    protected void applyNavBarInsets(View navBarView, int orientation, boolean isVisible) {
        if (!isAdded()) {
            return;
        }
        if (DeviceUtils.hasNavigationBar()) {
            int navBarSize = navBarView != null && isVisible ? computeNavBarSize(orientation) : 0;
            if (isLandscape(orientation)) {
                onBarsShown(isVisible, navBarSize);
            } else {
                onBarsHidden(isVisible, navBarSize);
            }
        }
    }


    @Override
    protected void configureImmersionBar(ImmersionBar immersionBar) {
        // Fragments without a top bar keep the parent configuration; those with one get white,
        // full-screen bars.
        if (getTopBar() == null) {
            super.configureImmersionBar(immersionBar);
        } else {
            immersionBar.barColor(R.color.white)
                    .autoDarkModeEnable(true, 0.2f)
                    .fullScreen(true)
                    .fitsSystemWindows(true);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onBarsShown(boolean isVisible, int navBarSize) {
        // do nothing.
    }

    /**
     * INVISIBLE views are still published; only null or GONE ones are skipped. Vertical padding is
     * cut off: top 0, bottom 200 and padding top 50 give a rect from 50 to 200. Coordinates are
     * relative to the view's parent.
     */
    public final void drawRegion(View region, int regionCount) {
        if (null != region && region.getVisibility() != View.GONE) {
            drawRect.set(region.getLeft(),
                    region.getTop() + region.getPaddingTop(),
                    region.getRight(),
                    region.getBottom() - region.getPaddingBottom());
            ViewportManager.getInstance().updateEdge(regionCount, drawRect);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onBarsHidden(boolean isVisible, int navBarSize) {
        // do nothing.
    }

    @Override
    public void onWindowLayoutChanged() {
        // do nothing.
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no document open, the result is stored and handed over later by initializeView.
        if (DocumentManager.getInstance().getDocument() != null) {
            onActivityResultHandled(requestCode, resultCode, data);
        } else {
            hasPendingResult = true;
            pendingRequestCode = requestCode;
            pendingResultCode = resultCode;
            pendingResultData = data;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Delayed 100 ms so the new configuration has been laid out; updateNavBarLayout returns
        // early if the fragment is no longer added.
        getBinding().getRoot().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        onConfigChanged(newConfig);
                    }
                }, 100);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        removeLayoutListener();
        if (pendingTask != null) {
            DocumentManager.getInstance().removePendingTask(pendingTask);
            pendingTask = null;
        }
        // The bars and binding exist only if a view was created, so listener removal and
        // releaseViews need it.
        if (getView() != null) {
            getBinding().getRoot().removeOnLayoutChangeListener(this);
            releaseViews();
        }
        super.onDestroyView();
        ColorResolver.getInstance().removeListener(this);
    }

    @Override
    public final void onGlobalLayout() {
        // The listener removes itself first, so navigation bar layout is computed once after the
        // first window layout.
        removeLayoutListener();
        if (getContext() != null) {
            onConfigChanged(getResources().getConfiguration());
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        //update new background location
        drawRegion(getBinding().getRoot().getRootView(), 0);
        //update new top bar location
        drawRegion(getTopBar(), 3);
        //update new bottom bar location
        drawRegion(getBottomBar(), 4);
    }

    @Override
    public final void onViewCreated(final View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        final View view = rootView;
        // The listener is added before the document check, so regions are published even before
        // initialization.
        view.addOnLayoutChangeListener(this);
        if (DocumentManager.getInstance().getDocument() != null) {
            initializeView(view);
        } else {
            pendingTask =
                    new Runnable() {
                        @Override
                        public void run() {
                            // The task removes itself and clears the field, so onDestroyView does
                            // not try to remove it again.
                            DocumentManager.getInstance().removePendingTask(this);
                            pendingTask = null;
                            initializeView(view);
                        }
                    };
            DocumentManager.getInstance().addPendingTask(pendingTask);
        }
    }
}
