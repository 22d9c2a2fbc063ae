/*
 * Keeps three full-screen render tiles, one for the screen before the current one, one for the
 * current screen and one for the next, and drives a background render thread to fill them.
 * Rendering starts with slot 1. When slot 1 finishes, ok or failed, slot 2 is requested, and when
 * slot 2 finishes, slot 0 is requested if it is still invalid. Results for slots 0 and 2 are
 * dropped while slot 1 is unmarked, as are results for a tile that is no longer in its slot.
 * Paging rotates tiles and states instead of reallocating them, and a paused flag blocks most work
 * from a full re-layout until the thread calls onUpdated.
 */
package app.reflow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import annotationsupport.AnnotationTaskQueue;
import app.context.BuildConfig;
import app.log.Logger;
import app.reflow2.PageIndexUtil;
import app.reflow2.ReflowData;
import app.reflow2.ReflowRenderer;
import app.reflow2.RenderThread;
import app.reflow2.RenderTile;
import app.reflow2.TileListener;
import cn.norvavio.moffice.pdf.core.reflow.ReflowManager.ReflowResult;
import cn.norvavio.moffice.pdf.core.reflow.ReflowScreen;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.share.DisplayConfig;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import check.Preconditions;
import app.readmode.ReadMode;
import pdf.render.reflow.RenderSupport;

import java.util.ArrayList;

public class ReflowPageLoader implements TileListener {

    static final boolean DEBUG_ENABLED = BuildConfig.DEBUG;

    /**
     * Built only in debug builds; every log call that uses it sits behind DEBUG_ENABLED.
     */
    static final String TAG = DEBUG_ENABLED ? ReflowPageLoader.class
            .getSimpleName() : null;

    private Context context;
    private PDFDocument document;
    private ReadMode readMode;
    private ReflowData reflowData;
    private ReflowRenderer renderer;
    private RenderThread renderThread;

    /**
     * First page of the current screen, taken when a full render starts.
     */
    private int pageIndex;
    private int bitmapWidth;
    private int bitmapHeight;
    private float zoom;
    /**
     * Slot 0 holds the screen before the current one, slot 1 the current screen and slot 2 the
     * next; bitmaps are allocated lazily in createRenderRequest and moved between slots on shifts.
     */
    private RenderTile[] tiles = new RenderTile[]{
         null ,null , null
    };
    private Bitmap pageBitmap;
    private RectF pageRect = new RectF();
    // per slot: 0 = invalid, 1 = effective, 2 = failure
    private int[] states = new int[]{
            0,
            0,
            0
    };
    /**
     * Margins handed to ReflowData, filled by computeBitmapRect and then raised for multi-window
     * mode.
     */
    private float[] rectValues = new float[4];
    /**
     * Held only while shiftNext or shiftPrevious rotates tiles and states; other readers of these
     * arrays do not take it.
     */
    private Object shiftLock = new Object();
    private ArrayList<ReflowLoaderListener> listeners = new ArrayList<>();
    private Object listenersLock = new Object();

    /**
     * True when RenderSupport finds no valid context; computeBitmapRect then also adds vertical
     * margins.
     */
    private boolean noContext = true;
    /**
     * Set when a full render or a scroll is requested and cleared only in onUpdated; while it is
     * set, shifts, size and mode changes, new full renders and tile results are ignored.
     */
    private boolean paused;

    public ReflowPageLoader(Context context, PDFDocument document, ReadMode readMode, float zoom) {
         // Passes the zoom currently held in ReflowZoom as the origin zoom, so it stays unchanged.
         this(context, document, readMode, ReflowZoom.zoom, zoom);
    }

    public ReflowPageLoader(Context context, PDFDocument document, ReadMode readMode,float originZoom, float zoom) {
        this.context  = context;
        this.document = document;
        this.readMode = readMode;
        this.zoom = zoom;

        ReflowZoom.setZoom(originZoom);
        this.bitmapWidth = DisplayConfig.getScreenWidth();
        this.bitmapHeight = DisplayConfig.getScreenHeight();

        // Must be set before computeBitmapRect, which reads it and, in debug builds, checks it
        // against the context again.
        this.noContext = !RenderSupport.hasValidContext(context);
        computeBitmapRect(rectValues, bitmapWidth, bitmapHeight);
        adjustBitmapRect();
        reflowData = ReflowData.create(document, bitmapWidth, bitmapHeight,
                rectValues, ReflowZoom.computeScale(context), this.zoom);
        renderer = new ReflowRenderer();
        renderer.setData(reflowData);
        // The thread is started last, after the renderer has its data and this loader is its
        // listener, so its first callback finds both in place.
        renderThread = new RenderThread(renderer);
        renderThread.setListener(this);
        renderThread.start();
    }

    /**
     * Posted with a 200 ms delay after each accepted successful tile result.
     */
    private static void releaseSharedCache() {
        AnnotationTaskQueue.getInstance().flushType2();
    }

    /**
     * Names a slot state for the debug dump; values outside 0..2 print as an error flag.
     */
    private String describeFlag(int flag) {
        switch (flag) {
        case 0:
            return "INVALID";
        case 1:
            return "EFFECTIVE";
        case 2:
            return "FAILURE";
        default:
            return "error flag";
        }
    }

    /**
     * Each notifier iterates under listenersLock, so listeners run while the lock is held, and
     * addListener on another thread waits until they finish.
     */
    private void notifyScreenChanged(int realIndex) {
        synchronized (listenersLock) {
            if (listeners.isEmpty()) {
                return;
            }
            for (ReflowLoaderListener item : listeners) {
                item.onPageChanged(realIndex);
            }
        }
    }

    private void notifyCleared() {
        synchronized (listenersLock) {
            if (listeners.isEmpty()) {
                return;
            }
            for (ReflowLoaderListener item : listeners) {
                item.onLoadingStarted();
            }
        }
    }

    /**
     * Forwards to onBitmapPending; used when slot 1 finishes, whether ok or failed.
     */
    private void notifyBitmapShown(RenderTile bitmap) {
        synchronized (listenersLock) {
            if (listeners.isEmpty()) {
                return;
            }
            for (ReflowLoaderListener item : listeners) {
                item.onBitmapPending(bitmap);
            }
        }
    }

    /**
     * Used when slot 2 finishes successfully.
     */
    private void notifyBitmapReady(RenderTile bitmap) {
        synchronized (listenersLock) {
            if (listeners.isEmpty()) {
                return;
            }
            for (ReflowLoaderListener item : listeners) {
                item.onBitmapReady(bitmap);
            }
        }
    }

    /**
     * Forwards to onBitmapShown; used when slot 0 finishes successfully.
     */
    private void notifyBitmapPending(RenderTile bitmap) {
        synchronized (listenersLock) {
            if (listeners.isEmpty()) {
                return;
            }
            for (ReflowLoaderListener item : listeners) {
                item.onBitmapShown(bitmap);
            }
        }
    }

    /**
     * A failed slot 1 is still marked, and the chain goes on to slot 2. A failed slot 0 or 2 is
     * dropped while slot 1 has no state. Example: slot 2 fails while slot 0 is invalid, so slot 0
     * is requested next and listeners get onPageChanged(2).
     */
    private void handleRenderFailed(RenderTile reflowBitmap, int realIndex) {

        if (realIndex == 1) {
            states[realIndex] = 2;
            notifyBitmapShown(reflowBitmap);
            loadBitmap(2);
        } else {
            if (isUnmarked(1)) { // ignore
                return;
            }
            states[realIndex] = 2;
            if (realIndex == 2
                    && states[0] == 0) {
                loadBitmap(0);
            }
        }
        notifyScreenChanged(realIndex);
    }

    /**
     * Marks the slot effective and continues the chain 1 → 2 → 0. Slot 0 is requested after slot 2
     * only while its state is invalid, so a tile kept through a shift is not rendered again.
     */
    private void handleRenderOk(RenderTile reflowBitmap, int realIndex) {
        switch (realIndex) {
        case 0:
            if (isUnmarked(1)) { // ignore
                return;
            }
            states[realIndex] = 1;
            notifyBitmapPending(reflowBitmap);
            break;
        case 1:
            states[realIndex] = 1;
            notifyBitmapShown(reflowBitmap);
            loadBitmap(2);
            break;
        case 2:
            if (isUnmarked(1)) { // ignore
                return;
            }
            states[realIndex] = 1;
            notifyBitmapReady(reflowBitmap);
            if (states[0] == 0) {
                loadBitmap(0);
            }
            break;
        default:
            break;
        }

        // Reached for every accepted result, including indexes outside 0..2, but not for the
        // results dropped above; each one schedules its own flush.
        MainThreadHandler.getInstance()
                .postDelayed(() -> releaseSharedCache(), 200L);
    }

    /**
     * Recycles and drops each tile that has a bitmap, plus the page bitmap, so the next
     * createRenderRequest allocates at the current view size; a tile without a bitmap stays in its
     * slot.
     */
    private final void recycleBitmaps() {
        for (int i = 0; i < tiles.length; i++) {
            if(tiles[i] != null && tiles[i].getBitmap() != null ){
                tiles[i].getBitmap().recycle();
                tiles[i] = null;
            }
        }

        if(pageBitmap != null){
            pageBitmap.recycle();
            pageBitmap = null;
        }
    }

    /**
     * After this, results for slots 0 and 2 are ignored until slot 1 gets a state again.
     */
    private void resetFlags() {
        states[0] = 0;
        states[1] = 0;
        states[2] = 0;

        notifyCleared();
    }

    /**
     * Fills indices 0 and 2 with 6% of the width; indices 1 and 3 get 5% of the height only
     * without a valid context. Example: 1080×1920 gives 64.8 at 0 and 2, and 0 or 96 at 1 and 3.
     */
    private void computeBitmapRect(float[] rectValues, int w, int h) {
        if (DEBUG_ENABLED) {
            Preconditions.checkState(noContext == !RenderSupport.hasValidContext(context));
        }
        if (!noContext) {
            rectValues[0] = w * 0.06f;
            rectValues[1] = 0;
            rectValues[2] = rectValues[0];
            rectValues[3] = 0;
        } else {
            rectValues[0] = w * 0.06f;
            rectValues[1] = h* 0.05f;
            rectValues[2] = rectValues[0];
            rectValues[3] = rectValues[1];
        }
    }

    /**
     * Ignored while paused. Otherwise it pauses, which blocks tile results and layout calls until
     * onUpdated, clears all states and asks for a full render from the current screen's first
     * page.
     */
    private void startRender(ReflowData data) {
        if (paused) {
            return;
        }
        paused = true;
        resetFlags();
        pageIndex = getCurrentSubPage().getFirstPage();
        renderThread.requestRender(data, pageIndex);
    }

    /**
     * Requires the context to be an Activity. In multi-window mode, the height the window lacks
     * compared with the full screen is added to index 1; for example, a 2340 screen with a 1170
     * display adds 1170.
     */
    private void adjustBitmapRect() {
        Activity act = (Activity) context;
        if (DisplayUtil.isInMultiWindowMode(act)) {
            int pad = DisplayConfig.getScreenHeight()
                    - DisplayUtil.getDisplayHeight(context);
            rectValues[1] += pad;
        }
    }

    /**
     * Allocates the slot's ARGB_8888 bitmap on first use at 4 bytes per pixel, so 1080×1920 costs
     * 8,294,400 bytes per tile; returns null when that allocation runs out of memory.
     */
    private RenderThread.RenderRequest createRenderRequest(int realIndex) {
        try {
            if (tiles[realIndex] == null) {
                Bitmap bitmap = Bitmap.createBitmap(bitmapWidth,
                      bitmapHeight, Bitmap.Config.ARGB_8888);
                tiles[realIndex] = new RenderTile(bitmap, null);
            }

            return new RenderThread.RenderRequest(tiles[realIndex],
                  readMode, getPageBitmap(), pageRect);
        } catch (OutOfMemoryError e) {
            if (DEBUG_ENABLED) {
                Logger.error(TAG, "OOM on create hd bmp", e);
            }
            return null;
        }
    }

    /**
     * Debug only: logs each slot's identity hash, tile and state name.
     */
    private void dumpBitmaps() {
        if (!DEBUG_ENABLED) {
            return;
        }
        if (tiles == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();

        builder.append("BitmapDataLoader Dump info : ").append('\n');
        ArrayList<Integer> list = new ArrayList<Integer>();
        list.add(0);
        list.add(1);
        list.add(2);
        for (Integer it : list) {
            int index = it.intValue();
            RenderTile rb = tiles[index];
            int flag = states[index];
            builder.append(PageIndexUtil.getIndexName(index)).append(" : ")
                    .append("id = ").append(System.identityHashCode(rb))
                    .append(" , ").append(rb).append(" , ").append("mark_flag = ").append(describeFlag(flag));
            builder.append('\n');
        }
        Logger.debug(TAG, builder.toString());
    }

    @Deprecated
    private Bitmap getPageBitmap() {
        return pageBitmap != null ? pageBitmap : null;
    }

    public void loadNext() {
        loadBitmap(1);
    }

    /**
     * Synchronized, so requests from callbacks and from callers are issued one at a time; indexes
     * outside 0..2 are ignored, and the request is null after an allocation failure.
     */
    public synchronized void loadBitmap(int realIndex) {
        switch (realIndex) {
        case 0:
            renderThread.requestTile(
                  createRenderRequest(0),
                  0);
            break;
        case 1:
            renderThread.requestTile(
                  createRenderRequest(1),
                  1);
            break;
        case 2:
            renderThread.requestTile(
                  createRenderRequest(2),
                  2);
            break;
        default:
            break;
        }
    }

    /**
     * Ignored when the size is unchanged or while paused. Bitmaps are recycled before the new
     * ReflowData and render, so every tile is reallocated at the new size.
     */
    public void setViewSize(int width, int height) {
        if (bitmapWidth == width && bitmapHeight == height) {
            return;
        }
        if (paused) {
            return;
        }
        bitmapWidth = width;
        bitmapHeight = height;
        computeBitmapRect(rectValues, width, height);
        adjustBitmapRect();
        recycleBitmaps();
        reflowData = ReflowData.create(document, bitmapWidth, bitmapHeight,
                rectValues, ReflowZoom.computeScale(context), zoom);
        startRender(reflowData);
    }

    /**
     * Compares the mode by reference; a different mode recycles the page bitmap and reloads from
     * slot 1 with the same layout data.
     */
    public void setDocumentHandler(ReadMode handler) {
        if (paused || this.readMode == handler) {
            return;
        }
        this.readMode = handler;
        if (pageBitmap != null) {
            pageBitmap.recycle();
        }
        reloadPages();
    }

    /**
     * Moves forward one screen by rotating the slots left: the old slot 0 tile is reused as slot
     * 2, whose state becomes invalid, and the slot 2 request is built after the lock is released.
     */
    public void shiftNext() {
        if (paused) {
            return;
        }
        if (DEBUG_ENABLED) {
            Logger.debug(TAG, "[loading_debug] shiftNext ");
        }
        synchronized (shiftLock) {
            RenderTile preBitmap = tiles[0];
            tiles[0] = tiles[1];
            tiles[1] = tiles[2];
            tiles[2] = preBitmap;

            states[0] = states[1];
            states[1] = states[2];
            states[2] = 0;
        }
        renderThread.requestRenderAll(createRenderRequest(2));
    }

    /**
     * Mirrors shiftNext, with the old slot 2 tile becoming slot 0. The previous-page check runs on
     * the old slot 0 before rotating, and when it fails the thread is also asked to clear.
     */
    public void shiftPrevious() {
        if (paused) {
            return;
        }
        if (DEBUG_ENABLED) {
            Logger.debug(TAG, "[loading_debug] shiftPre ");
        }
        boolean valid = hasValidPreviousPage();
        synchronized (shiftLock) {
            RenderTile nxtBitmap = tiles[2];
            tiles[2] = tiles[1];
            tiles[1] = tiles[0];
            tiles[0] = nxtBitmap;

            states[2] = states[1];
            states[1] = states[0];
            states[0] = 0;
        }
        renderThread.requestRefresh(createRenderRequest(0));
        if (!valid) {
            renderThread.requestClear();
        }
    }

    /** The page of the sub page rendered last. */
    public int getCurrentPageIndex() {
        return pageIndex;
    }

    public int getProgress() {
        return renderer.getProgress();
    }

    /**
     * Drops queued work, invalidates all slots and restarts the chain from slot 1.
     */
    public void reloadPages() {
        renderThread.cancelPending();
        resetFlags();
        loadNext();
    }

    /**
     * Places a finished tile at the given offsets and extends it by two values read from
     * reflowData; missing or incomplete tiles keep their bounds.
     */
    public void updatePageRect(int realIndex, float offsetX, float offsetY) {
        RenderTile rb = getBitmapSlot(realIndex);
        if (rb != null && !rb.isIncomplete()) {
            float xPos = 0 + offsetX;
            float yPos = 0 + offsetY;

            float right = xPos + reflowData.getPageNumber();

            float bottom = yPos + reflowData.getWidth();

            rb.setBounds(xPos, yPos, right, bottom);
            if (DEBUG_ENABLED) {
                Logger.debug(TAG, "updatePageRect "
                        + rb.getBounds() + " , "
                        + PageIndexUtil.getIndexName(realIndex));
            }
        }
    }

    /**
     * A result counts only if its tile is still the one in that slot, compared by reference; after
     * a shift moves the tile, the result is dropped.
     */
    @Override
    public void onTileRendered(RenderTile reflowBitmap, ReflowResult result, int realIndex) {
        Preconditions.checkNotNull(listeners);
        if (paused) {
            return;
        }
        if (DEBUG_ENABLED) {
            Logger.debug(TAG, "[loading_debug] onRenderBitmapDone :  , reflowBitmap = "
                    + reflowBitmap + " , bitmaps["
                    + PageIndexUtil.getIndexName(realIndex) + "] = " + tiles[realIndex]
                    + " , result = " + result + " , isExpired = " + (tiles[realIndex] != reflowBitmap));
        }

        dumpBitmaps();

        RenderTile rb = tiles[realIndex];
        if (rb != reflowBitmap) {
            return;
        }

        if (result == ReflowResult.RR_OK) {
            handleRenderOk(rb, realIndex);
        } else {
            handleRenderFailed(rb, realIndex);
        }

    }

    /**
     * Invalidates slot 2 and renders it again.
     */
    @Override
    public void onCleared() {
        states[2] = 0;
        loadBitmap(2);
    }

    /**
     * Ends the pause and restarts the chain from slot 1.
     */
    @Override
    public void onUpdated() {
        paused = false;
        loadBitmap(1);
    }

    /**
     * The unlocked check skips the lock for listeners already known, and the locked recheck keeps
     * any listener from being added twice.
     */
    public void addListener(ReflowLoaderListener listener) {
        if (listeners.contains(listener)) {
            return;
        }
        synchronized (listenersLock) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public boolean isRunning() {
        return !paused;
    }

    /**
     * False only when slot 0 holds the screen starting at page 1, sub page 0, and the renderer's
     * current page is below 0; a tile without a screen counts as valid. Slot 0 must already hold a
     * tile.
     */
    public boolean hasValidPreviousPage() {
        RenderTile rb = tiles[0];
        ReflowScreen si = rb.getReflowData();
        return !(si != null && si.getFirstPage() == 1
                && si.getFirstSubPage() == 0
                && renderer.getCurrentPage() < 0);
    }

    /**
     * Queues release and quit on the thread before the bitmaps are recycled here; context and
     * document references are dropped at the end.
     */
    public final void release() {
        renderThread.cancelPending();
        renderThread.requestRelease(renderer);
        renderThread.requestQuit();

        recycleBitmaps();
        listeners.clear();
        context = null;
        document = null;
    }


    public void drawPage(Canvas canvas) {
        // Allocates slot 1's bitmap first if the slot is empty.
        renderer.drawBackground(canvas, readMode, createRenderRequest(1).bitmap);
    }

    public ReadMode getLoaderHandler() {
        return readMode;
    }

    /**
     * Writes the height to index 0 and the width to index 1, and leaves the array untouched when
     * slot 1 is empty.
     */
    public void getBitmapSize(int[] ints) {
        RenderTile reflowBitmap = tiles[1];
        if(reflowBitmap != null ){
          ints[0] = reflowBitmap.getBitmap().getHeight();
          ints[1] = tiles[1].getBitmap().getWidth();
        }

    }

    public ReflowRenderer getPageCache() {
        return renderer;
    }

    public RenderTile getBitmapSlot(int realIndex) {
        return tiles[realIndex];
    }

    public ReflowData getSubPageInfo() {
        return reflowData;
    }

    public ReflowScreen getCurrentSubPage() {
        return renderer.getRenderedData(1);
    }

    /**
     * True only for state 2, the failure state.
     */
    public boolean isLoaded(int realIndex) {
        return states[realIndex] == 2;
    }

    public boolean canZoomIn() {
        return !renderer.isLoaded();
    }

    public boolean canZoomOut() {
        return !renderer.isRunning();
    }

    public boolean isUnmarked(int realIndex) {
        return states[realIndex] == 0;
    }

    /**
     * Invalidates every slot and pauses; only the thread's onUpdated call clears the pause and
     * loads again.
     */
    public void scrollToPosition(int pageNumber, int subPageNumber) {
        resetFlags();
        paused = true;
        renderThread.requestSize(pageNumber, subPageNumber);
    }

    /**
     * Works like scrollToPosition but targets a given screen.
     */
    public void scrollToSubPage(ReflowScreen nextCacheInfo) {
        resetFlags();
        paused = true;
        renderThread.requestReflow(nextCacheInfo);
    }

}
