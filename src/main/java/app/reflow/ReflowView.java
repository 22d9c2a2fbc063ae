/*
 * Tracks scrolling and page loading for a reflowed-text view on top of a ReflowPageLoader that
 * holds three page slots: 0 before, 1 current and 2 after. Scroll input goes through scrollBy,
 * which moves one shared offset, restacks the slots and reports the offset to the callback. Loader
 * events for slots 0 and 2 run through handleLoadState, which clears the matching loading flag,
 * shifts the loader when asked and then snaps or flings the offset back. Continuous mode shows all
 * three slots stacked and paged mode only slot 1. Size changes are applied at once or through a
 * delayed layout task.
 */
package app.reflow;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.view.View;

import annotationsupport.AnnotationTaskQueue;
import app.canvas.rect.BaseRectListener;
import check.Preconditions;
import app.log.Logger;
import app.pdf.session.DocumentManager;
import app.pen.PenSettings;
import app.readmode.ReadMode;
import app.readmode.ReadStyle;
import app.reflow2.PageIndexUtil;
import app.reflow2.RenderTile;
import app.reflow2.ReflowRenderer;
import app.shell.ReaderComponent;
import app.shell.ReaderManager;
import cn.norvavio.moffice.pdf.core.reflow.ReflowManager;
import cn.norvavio.moffice.pdf.core.reflow.ReflowScreen;
import cn.norvavio.pdf.share.DisplayConfig;
import cn.norvavio.pdf.share.util.DeviceUtil;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import pdf.render.reflow.RenderSupport;
import pdf.viewstate.ViewState;

import java.util.ArrayList;
import java.util.List;

public class ReflowView extends BaseRectListener implements ReflowLoaderListener {
    private static final boolean DEBUG = RenderSupport.debugEnabled;
    private static final String TAG = DEBUG? ReflowView.class.getSimpleName():null;
    private Context context;

    public interface LoadingListener {
        void onLoading(int pageIndex);

        void onLoadingFinish(int pageIndex);
    }

    private ReflowPageLoader loader;
    /**
     * Vertical position of slot 1 in continuous mode; scrollBy sends negative distances toward
     * slot 2 and positive ones toward slot 0.
     */
    private float offset;
    /**
     * Bound on the size of offset that scrollBy applies while the target side is neither unmarked
     * nor loaded; Float.MAX_VALUE means unbounded, and every reset restores it.
     */
    private float maxOffset = Float.MAX_VALUE;
    private RectF viewBounds = new RectF(0, 0, DisplayConfig.getScreenWidth(), DisplayConfig.getScreenHeight());
    /**
     * Set only by requestNextLoading and cleared by handleLoadState for slot 2; prevLoading does
     * the same for slot 0.
     */
    private boolean nextLoading;
    private boolean prevLoading;
    /**
     * Assigned only in the constructor, so a view keeps one mode for its whole life.
     */
    private volatile boolean continuous = false;
    private List<LoadingListener> loadingListeners = new ArrayList<>(4);
    private Object lock = new Object();
    private ReflowViewCallback callback;
    /**
     * Copy of the size requested through scheduleLayout, kept until layoutRunnable runs and clears
     * it; null when no layout is waiting.
     */
    private RectF pendingSize;

    public ReflowView(Context context) {
        this.context = context;
        PenSettings settings = AnnotationTaskQueue.getInstance().getStateHolder();
        float thickness = new ReadStyle.Builder(settings.getColor()).build().getThickness();
        ReadMode background = settings.getBackground();
        // An active annotation queue hands over its saved view state: when that has reflow data,
        // its font size goes to the loader, and the queue is deactivated afterward either way.
        if (AnnotationTaskQueue.getInstance().isActive()) {
            ViewState viewState = AnnotationTaskQueue.getInstance().getSettings();
            if (viewState != null && viewState.reflowData != null) {
                loader = new ReflowPageLoader(context, DocumentManager.getInstance().getDocument(),
                        background, viewState.reflowData.fontSize, thickness);
            } else {
                loader = new ReflowPageLoader(context, DocumentManager.getInstance().getDocument(),
                        background, thickness);
            }
            AnnotationTaskQueue.getInstance().deactivate();
        } else {
            loader = new ReflowPageLoader(context, DocumentManager.getInstance().getDocument(),
                    background, thickness);
        }
        // Registers this view for the loader's callbacks, which is only possible once one of the
        // branches above has created the loader.
        loader.addListener(this);
        continuous = RenderSupport.hasValidContext(this.context);
    }

    /**
     * Only acts in continuous mode with slot 1 present. If forward scrolling is possible and the
     * offset is positive, or else backward scrolling is possible and the offset is negative, the
     * offset is restored; e.g. offset 120 with canScroll(true) true calls restoreOffset.
     */
    private void resetOffsetIfNeeded(int pageIndex, boolean scrollView) {
        if (!isContinuous()) {
            return;
        }
        if (loader.isUnmarked(1)) {
            return;
        }
        if (canScroll(true)) {
            if (getOffset() > 0) {
                restoreOffset(scrollView);
            }
        } else if (canScroll(false)) {
            if (getOffset() < 0) {
                restoreOffset(scrollView);
            }
        }
    }

    /**
     * Gives -1 when the engine is missing or the slot is not 0, 1 or 2.
     */
    private int getPageProperty(int pageIndex) {
        ReflowManager pages = getPageInfo().getEngine();
        Preconditions.checkNotNull(pages);
        if (pages == null) {
            return -1;
        }

        // 0 = previous page, 1 = current page, 2 = next page
        switch (pageIndex) {
            case 0:
                return pages.getPreviousIndex();
            case 1:
                return pages.getScreenIndex();
            case 2:
                return pages.getNextIndex();
            default:
                Preconditions.fail("error pageIndex = " + pageIndex);
                return -1;
        }
    }

    private void notifyLoading(int pageIndex) {
        if (DEBUG) {
            Logger.debug(TAG, "[loading_debug] notifyLoading  " + PageIndexUtil.pageName(pageIndex));
        }
        synchronized (lock) {
            for (LoadingListener listener : loadingListeners) {
                listener.onLoading(pageIndex);
            }
        }
    }

    private void notifyLoadingFinish(int pageIndex) {
        if (DEBUG) {
            Logger.debug(TAG, "[loading_debug] notifyLoadingFinish  " + PageIndexUtil.pageName(pageIndex));
        }
        synchronized (lock) {
            for (LoadingListener listener : loadingListeners) {
                listener.onLoadingFinish(pageIndex);
            }
        }
    }

    /**
     * Zeroes the offset, unbounds maxOffset and repositions the slots, without telling the
     * callback; resetAndNotify adds that.
     */
    private void resetOffsetState() {
        offset = 0;
        maxOffset = Float.MAX_VALUE;
        updateRenderRects();
        if (DEBUG) {
            Logger.debug(TAG, "[loading_debug] _resetOffset ");
        }
    }

    /**
     * Paged-mode arrival path: shifts the loader if a load was pending and resets the offset
     * without a fling.
     */
    private void handleBitmapReady(int index) {
        handleLoadState(index, true, false);
    }

    /**
     * Slots 0 and 2 only; any other index does nothing. With that side's loading flag set, it
     * clears the flag, shifts the loader if notifyChanged, notifies listeners, then restores the
     * offset in paged mode or only when out of range in continuous mode. Without a pending load it
     * applies the conditional reset and reports the offset.
     */
    private void handleLoadState(int index, boolean notifyChanged, boolean scrollView) {
        if (index == 0) {
            if (prevLoading) {
                prevLoading = false;
                if (notifyChanged) {
                    loader.shiftPrevious();
                }
                notifyLoadingFinish(index);
                if (!isContinuous()) {
                    restoreOffset(scrollView);
                } else {
                    resetOffsetIfNeeded(index, scrollView);
                }
            } else {
                resetOffsetIfNeeded(index, scrollView);
                if (callback != null) {
                    callback.onScrollChanged(offset);
                }
            }
        } else if (index == 2) {
            if (nextLoading) {
                nextLoading = false;
                if (notifyChanged) {
                    loader.shiftNext();
                }
                notifyLoadingFinish(index);
                if (!isContinuous()) {
                    restoreOffset(scrollView);
                } else {
                    resetOffsetIfNeeded(index, scrollView);
                }
            } else {
                resetOffsetIfNeeded(index, scrollView);
                if (callback != null) {
                    callback.onScrollChanged(offset);
                }
            }
        }
    }

    /**
     * Slots are stacked one view height apart around offset; e.g. height 2000 and offset -300 put
     * slot 1 at -300, slot 0 at -2300 and slot 2 at 1700.
     */
    private void updateRenderRects() {
        if (isContinuous()) {
            loader.updatePageRect(1, 0, offset);
            loader.updatePageRect(0, 0, offset - getViewBounds().height());
            loader.updatePageRect(2, 0, offset + getViewBounds().height());
        } else {
            loader.updatePageRect(1, 0, 0);
        }
    }

    /**
     * Marks a next-page load as pending and notifies listeners only when slot 2 is unmarked; a
     * false result makes loadNextPage shift the loader directly instead.
     */
    public boolean requestNextLoading() {
        if (loader.isUnmarked(2)) {
            nextLoading = true;
            notifyLoading(2);
            return true;
        } else {
            return false;
        }
    }

    public boolean requestPrevLoading() {
        if (loader.isUnmarked(0)) {
            prevLoading = true;
            notifyLoading(0);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Skips slots without a usable tile, so the list holds zero to three entries in continuous
     * mode and at most one in paged mode.
     */
    public ArrayList<ReflowCacheInfo> getVisiblePages() {
        ArrayList<Integer> visiblePages = new ArrayList<>();
        if (isContinuous()) {
            visiblePages.add(0);
            visiblePages.add(1);
            visiblePages.add(2);
        } else {
            visiblePages.add(1);
        }
        ArrayList<ReflowCacheInfo> pages = new ArrayList<>();
        for (Integer pageIndex : visiblePages) {
            ReflowCacheInfo slot = getPageCache(pageIndex);
            if (slot != null) {
                pages.add(slot);
            }
        }
        return pages;
    }

    public ReflowPageLoader getRenderer() {
        return loader;
    }

    public float getOffset() {
        return offset;
    }

    public ReflowScreen getRenderSize() {
        return loader.getCurrentSubPage();
    }

    public RectF getViewBounds() {
        return viewBounds;
    }

    public boolean canScroll(boolean next) {
        if (next) {
            return loader.canZoomOut();
        } else {
            return loader.canZoomIn();
        }
    }

    public ReflowRenderer getPageInfo() {
        return loader.getPageCache();
    }

    /**
     * Checks slots in order 0, 1, 2 and returns the first whose bounds contain the point.
     */
    public ReflowCacheInfo getPageAtPoint(float x, float y) {
        for (ReflowCacheInfo reflowCache : getVisiblePages()) {
            if (reflowCache.bounds.contains(x, y)) {
                if (DEBUG) {
                    Logger.debug(TAG, "[reflow_selection] getPageAtPoint hit cache " +
                            " x = " + x + " , y = " + y + " , ReflowCache = " + reflowCache.toString());
                }
                return reflowCache;
            }
        }
        return null;
    }

    /**
     * Null for an unmarked slot or a missing or incomplete tile; otherwise each call builds a new
     * ReflowCacheInfo from the tile's data and bounds plus the page index from getPageProperty.
     */
    public ReflowCacheInfo getPageCache(int pageIndex) {
        if (loader.isUnmarked(pageIndex)) {
            return null;
        }
        RenderTile slot = loader.getBitmapSlot(pageIndex);
        return slot == null || slot.isIncomplete() ? null :
                new ReflowCacheInfo(slot.getReflowData(), getPageProperty(pageIndex), slot.getBounds());
    }

    public RectF getPendingSize() {
        return pendingSize;
    }

    @Override
    public int getKey() {
        return 2;
    }

    @Override
    public void onLoadingStarted() {
        if (callback != null) {
            callback.onLoadingFinished();
        }
    }

    public boolean isLoading() {
        return nextLoading || prevLoading;
    }

    /**
     * Slot 0 and 2 changes go through the arrival path: paged mode shifts and resets, continuous
     * mode skips the shift and may fling back. The callback hears about every index, including 1.
     */
    @Override
    public void onPageChanged(int index) {
        if (DEBUG) {
            Logger.debug(TAG, "onBitmapLoadFailure " + PageIndexUtil.pageName(index));
        }
        if (index == 0 || index == 2) {
            if (!isContinuous()) {
                handleBitmapReady(index);
            } else {
                handleLoadState(index, false, true);
            }
        }
        if (callback != null) {
            callback.onPageSwitched(index);
        }
    }

    public void setPageSize(int totalTextCount, int pagePhysicalHeight) {
        loader.scrollToPosition(totalTextCount, pagePhysicalHeight);
    }

    @Override
    public void dispose() {
        super.dispose();
        loadingListeners.clear();
        loadingListeners = null;
        // Drops any queued layout task so it cannot reach the loader after release.
        MainThreadHandler.getInstance().removeCallback(layoutRunnable);
        loader.release();
    }

    /**
     * Incomplete tiles are logged and ignored; otherwise the callback gets the data and bitmap
     * before slot 0's load state is updated.
     */
    @Override
    public void onBitmapShown(RenderTile slot) {
        if (slot.isIncomplete()) {
            Logger.warn(TAG, "onPreBitmapReady get invalied page");
            return;
        }
        if (callback != null) {
            callback.onSubPageUpdated(slot.getReflowData(), slot.getBitmap());
        }
        if (!isContinuous()) {
            handleBitmapReady(0);
        } else {
            handleLoadState(0, false, true);
        }
    }

    public void setReflowSize(int width, int height) {
        loader.scrollToSubPage(new ReflowScreen(width, height));
    }

    @Override
    public void onBitmapReady(RenderTile slot) {
        if (slot.isIncomplete()) {
            Logger.warn(TAG, "onNextBitmapReady get invalied page");
            return;
        }
        if (callback != null) {
            callback.onSubPageDrawn(slot.getReflowData(), slot.getBitmap());
        }
        if (!isContinuous()) {
            handleBitmapReady(2);
        } else {
            handleLoadState(2, false, true);
        }
    }

    /**
     * The loader's bitmap size is read as height then width and compared with the new bounds; an
     * unchanged size returns early. A change is applied at once only outside multi-window mode
     * while the loader is running, else deferred through scheduleLayout. On Android N and later
     * the context must be an Activity for the cast.
     */
    public void onSizeChanged(RectF oldRect, RectF newRect) {
        viewBounds.set(newRect);
        int[] render = new int[2];
        loader.getBitmapSize(render);
        boolean renderChanged =
                render[0] != (int) viewBounds.height() || render[1] != (int) viewBounds.width();
        if (!renderChanged) {
            return;
        }
        boolean inMultiWindow = false;
        if (DeviceUtil.isAndroidNOrLater() && DisplayUtil.isInMultiWindowMode((Activity) context)) {
            inMultiWindow = true;
        }
        if (inMultiWindow) {
            scheduleLayout(newRect);
        } else {
            if (loader.isRunning()) {
                loader.setViewSize((int) viewBounds.width(), (int) viewBounds.height());
            } else {
                scheduleLayout(newRect);
            }
        }
    }

    @Override
    public void onBitmapPending(RenderTile slot) {
        if (callback != null) {
            callback.onSubPageReplaced(slot.getReflowData(), slot.getBitmap());
        }
        resetAndNotify();
    }

    // Applies the new size after a short delay, dropping any earlier pending request
    public void scheduleLayout(RectF newRect) {
        // A fresh RectF, so later changes to the caller's rect leave the pending size as it was.
        pendingSize = new RectF(newRect);
        MainThreadHandler.getInstance().removeCallback(layoutRunnable);
        MainThreadHandler.getInstance().postDelayed(layoutRunnable, 500);
    }

    public void addLoadingListener(LoadingListener loadingListener) {
        if (loadingListener == null) {
            return;
        }
        synchronized (lock) {
            loadingListeners.add(loadingListener);
        }
    }

    public void setCallback(ReflowViewCallback callback) {
        this.callback = callback;
    }

    /**
     * Re-reads viewBounds rather than pendingSize, so it applies the size onSizeChanged stored
     * last, sets it on the loader and asks the current render view to lay out again; pendingSize
     * is cleared even when nothing changed.
     */
    private Runnable layoutRunnable = new Runnable() {
        @Override
        public void run() {
            int[] render = new int[2];
            loader.getBitmapSize(render);
            boolean renderChanged =
                    render[0] != (int) viewBounds.height() || render[1] != (int) viewBounds.width();
            if (renderChanged) {
                loader.setViewSize((int) viewBounds.width(), (int) viewBounds.height());
                if (ReaderManager.getInstance().getComponent() != null) {
                    View view = ReaderManager.getInstance().getComponent().getRenderView();
                    if (view != null) {
                        view.requestLayout();
                    }
                }
            }
            pendingSize = null;
        }
    };

    @Override
    public void onRelease() {

    }

    public void resetAndNotify() {
        resetOffsetState();
        if (callback != null) {
            callback.onScrollChanged(offset);
        }
    }

    /**
     * The old rect is unused by onSizeChanged, so null is passed.
     */
    @Override
    public void applyRect(RectF rect, boolean restore) {
        onSizeChanged(null, rect);
    }

    /**
     * Snaps to zero unless scrollView is set, the offset is non-zero, the view is continuous and a
     * reader component exists; then it flings the render view by -offset instead, e.g. offset -400
     * flings by 400, leaving offset itself unchanged here.
     */
    public void restoreOffset(boolean scrollView) {
        if (scrollView) {
            if (offset == 0) {
                resetAndNotify();
            } else {
                if (!isContinuous()) {
                    resetAndNotify();
                } else {
                    ReaderComponent component = app.shell.ReaderManager.getInstance().getComponent();
                    if (component == null) {
                        resetAndNotify();
                        return;
                    }
                    if (DEBUG) {
                        Logger.debug(TAG, "[loading_debug] resetOffset old mOffset = " + offset);
                    }
                    component.getRenderView().getScrollMgr().fling(0, -offset, 1000,
                            false);
                }
            }
        } else {
            resetAndNotify();
        }
    }

    @Override
    public void onRectSet(RectF rect) {

    }

    public boolean scrollBy(float distance) {
        if (distance == 0) {
            return false;
        }
        // The callback must be set before scrolling, since it is called at the end.
        Preconditions.checkNotNull(callback);
        // The text moves at most maxOffset, and not at all past a side with no page loaded (state
        // 1): it stops at the first and the last line. An unmoved offset returns false.
        int side = distance < 0 ? 2 : 0;
        // E.g. offset 0, distance -50, maxOffset 30, slot 2 neither unmarked nor loaded: limit 30,
        // moved = max(-50, -30) = -30. With slot 2 unmarked or loaded the limit is 0, so nothing
        // moves, yet offset 100 moved by -50 still reaches 50.
        float limit = !loader.isUnmarked(side) && !loader.isLoaded(side) ? maxOffset : 0;
        float moved = distance < 0 ? Math.max(offset + distance, -limit) : Math.min(offset + distance, limit);
        if (moved == offset) {
            return false;
        }
        offset = moved;
        updateRenderRects();
        callback.onScrollChanged(offset);
        return true;
    }

    public void setMaxOffset(float maxOffset) {
        this.maxOffset = maxOffset;
    }

    public void loadNextPage() {
        if (!requestNextLoading()) {
            loader.shiftNext();
        }
    }

    public void loadPrevPage() {
        if (!requestPrevLoading()) {
            loader.shiftPrevious();
        }
    }

    public int getCurrentPage() {
        return loader.getCurrentPageIndex();
    }

    public void removeLoadingListener(LoadingListener loadingListener) {
        if (loadingListener == null) {
            return;
        }
        synchronized (lock) {
            loadingListeners.remove(loadingListener);
        }
    }

    /**
     * Clears only when the given callback is the current one, so an outgoing owner cannot remove a
     * newer callback.
     */
    public void clearCallback(ReflowViewCallback callback) {
        if (this.callback == callback) {
            this.callback = null;
        }
    }

    public void invalidatePages() {
        loader.reloadPages();
    }

    public boolean isContinuous() {
        return continuous;
    }
}
