/*
 * Keeps a high-resolution, double-buffered bitmap of the visible page area in step with scrolling
 * and zooming; that area is the viewport plus a 10% margin on each side. Scroll, scale and
 * page-list events move both buffer matrices and call refresh. Refresh then does one of three
 * things: it skips while the front buffer still nearly covers the view, redraws only the newly
 * exposed part over the shifted old frame (renderTiles), or redraws every visible page
 * (renderFull). Tasks go to a RenderThread that draws into the back buffer, and onRenderDone swaps
 * the two buffers, records the covered pages, runs any waiting cancel or reset callback, refreshes
 * again and starts one queued dirty region. The rendering flag allows one submission at a time,
 * and discardNext makes onRenderDone drop the result of a cancelled or reset task.
 */
package pdf.render;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import annotationsupport.AnnotationTaskQueue;

import cn.norvavio.moffice.pdf.core.std.DoneCallback;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import check.Preconditions;

import app.pdfview.DirectRect;
import app.pdfview.MatrixMapUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Map;

import app.layout.PageListener;
import app.layout.PageSlot;
import app.layout.PdfPageScroller;

import app.log.Logger;

import app.readmode.ReadMode;

import reader.render.ScrollAreaListener;
import reader.render.ThemeColors;
import reader.render.ViewportTracker;

//双缓冲渲染

public class HdRenderView implements ScrollAreaListener, RenderThread.RenderCallback, PageListener {

    //可见区域（含边距）
    private RectF visibleRect = new RectF();
    //正在渲染页面
    private RenderBuffer backBuffer;

    //最后一次刷新页面
    private RenderBuffer frontBuffer;

    /**
     * Supplies the page slots and the page matrix, and reports page-list changes to this view.
     */
    private PdfPageScroller scroller;
    /**
     * Created on first addListener; each entry receives the finished task from onRenderDone after
     * the buffers are swapped.
     */
    private ArrayList<RenderThread.RenderCallback> listeners;

    /**
     * Incremented once per submitRender call.
     */
    public int renderCount;

    //已经刷新过的页面
    private HashSet<Integer> renderedPages = new HashSet<>();

    /**
     * Scratch rectangle shared by refresh, the task builders and renderDirtyPage; its value only
     * holds until the next of them overwrites it.
     */
    private RectF tmpRect = new RectF();

    /**
     * The buffer's own extent at the origin. For a 1000x2000 view it is (0,0,1200,2400), and
     * mapping it through frontBuffer.matrix gives where the front image now sits in view
     * coordinates.
     */
    private RectF fullRect = new RectF();
    /**
     * Set when a kept result is swapped in, and cleared by resets and cancels; while false,
     * refresh does a full render instead of tiles.
     */
    private boolean loaded = false;

    //是否准备好高清的PDF
    private boolean hdReady = false;

    /**
     * Incremented on each swap in onRenderDone.
     */
    private int swapCount;
    /**
     * Set when the in-flight task is cancelled or the page state changes; onRenderDone then keeps
     * the old front bitmap and clears loaded.
     */
    private boolean discardNext = false;
    /**
     * 0 normally and 1 after requestHd; a nonzero mode while a task renders lets canDisplayHd show
     * the front buffer before loaded is set. Cleared on each swap.
     */
    private int resetMode;
    //是否正在渲染
    private boolean rendering = false;

    private RenderTask currentTask;

    /**
     * The done callback of a cancel or reset that came while a task was in flight: it runs in
     * onRenderDone, once the render thread has left the task's bitmaps.
     */
    private DoneCallback afterRender;

    /** Handed to the task's pages so their renders stop; it does nothing itself. */
    private static final DoneCallback STOP = () -> {
    };

    /**
     * The view whose base logic is the scroller and whose scroll manager and background mode are
     * read here.
     */
    private PDFRenderView view;

    //已经提交
    public boolean submitted = false;
    /**
     * refreshWithOptions does nothing until setEnabled(true).
     */
    private boolean enabled = false;
    private RenderThread renderThread;
    /**
     * Recomputed as 10% of the view width whenever the scroll area changes; marginY does the same
     * with the height.
     */
    private float marginX;
    private float marginY;
    private ReadMode readMode = ReadMode.DEFAULT;
    /**
     * The force flag of the last submission, cleared when its result arrives; while true,
     * canDisplayHd allows the front buffer.
     */
    private boolean fullRender = false;
    /**
     * Dirty regions that arrived while a task was running, keyed by page; insertion order decides
     * which page processNextDirty takes next, and repeated requests for a page are unioned.
     */
    private LinkedHashMap<Integer, RectF> dirtyRects = new LinkedHashMap<>();

    /**
     * Checks the bitmap fields for null only; a recycled bitmap still counts.
     */
    private boolean hasBothBuffers() {
        return this.frontBuffer.bitmap != null && this.backBuffer.bitmap != null;
    }

    /**
     * Registers with the scroller, the render thread and the viewport tracker, and starts the
     * thread, so callbacks can arrive as soon as this returns. For a 1000x2000 view, marginX is
     * 100, marginY is 200, and visibleRect is (-100,-200,1100,2200).
     */
    public HdRenderView(PDFRenderView view) {
        this.backBuffer = new RenderBuffer();
        this.frontBuffer = new RenderBuffer();
        this.view = view;
        this.scroller = (PdfPageScroller) view.getBaseLogic();
        this.scroller.addListener(this);
        this.renderThread = new RenderThread();
        this.renderThread.addCallback(this);
        this.renderThread.start();
        ViewportTracker.getInstance().addScrollAreaListener(this);
        int w = ViewportTracker.getInstance().getViewRectInt().width();
        int h = ViewportTracker.getInstance().getViewRectInt().height();
        this.marginX = 0.1F * (float) w;
        this.marginY = 0.1F * (float) h;
        this.visibleRect.set(-this.marginX, -this.marginY, (float) w + this.marginX, (float) h + this.marginY);
        this.fullRect.set(0.0F, 0.0F, (float) w + 2.0F * this.marginX, (float) h + 2.0F * this.marginY);
    }

    //刷新缓存
    public class RenderBuffer {
        public Bitmap bitmap;
        public Matrix matrix;
        public RectF dirtyRect;

        public RenderBuffer() {
            this.matrix = new Matrix();
            this.dirtyRect = new RectF();
            HdRenderView.this.resetMatrix(this.matrix);
        }

        /**
         * After recycling, the field is nulled, so a repeat call finds null and does nothing.
         */
        public void recycle() {
            if (this.bitmap != null && !this.bitmap.isRecycled()) {
                this.bitmap.recycle();
                this.bitmap = null;
            }
        }
    }

    /**
     * Puts buffer pixel (0,0) at view point (-marginX,-marginY), the top-left corner of
     * visibleRect, so an unmoved buffer exactly covers visibleRect.
     */
    private void resetMatrix(Matrix m) {
        m.reset();
        m.preTranslate(-this.marginX, -this.marginY);
    }

    /**
     * True when the front buffer's content height is not the full visible height and some page in
     * the view band is missing from the pages of the last kept task.
     */
    private boolean hasDirtyVisiblePage() {
        if (this.frontBuffer.dirtyRect.height() != this.visibleRect.height()) {
            LinkedList<PageSlot> pages = this.scroller.getPageList();
            if (pages != null && pages.size() != 0) {
                for (PageSlot page : pages) {
                    if (this.intersectsView(page.bounds) && !this.renderedPages.contains(page.pageIndex)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Shows HD only after a result has been swapped in and when the state is loaded, a forced
     * render is pending, or a mode-1 reset is rendering. It also requires that the scroll manager
     * is not both scrolling and animating.
     */
    public boolean canDisplayHd() {
        return this.frontBuffer.bitmap != null && this.hdReady && (this.fullRender || this.loaded || this.isPendingLoad()) && (!view.getScrollMgr().isScrolling() || !view.getScrollMgr().isAnimating());

    }

    /**
     * Posted 200 ms after every render result.
     */
    private static void flushCache() {
        AnnotationTaskQueue.getInstance().flushType2();
    }

    private boolean ensureBuffers() {
        return this.hasBothBuffers() || this.createBuffers();
    }

    /**
     * Lets canDisplayHd keep the old front image while a requestHd render is still in progress.
     */
    private boolean isPendingLoad() {
        return this.resetMode != 0 && !this.loaded && this.rendering;
    }

    /**
     * Compares vertical extents only: a page counts as visible whenever it overlaps the band
     * between visibleRect.top and bottom.
     */
    private boolean intersectsView(RectF r) {
        return r.bottom > this.visibleRect.top && r.top < this.visibleRect.bottom;
    }

    private final boolean intersects(RectF r1, RectF r2) {
        return RectF.intersects(r1, r2);
    }

    @Override
    public void addItem(PageSlot slot) {
        // Only an empty page list triggers a reset here; other additions wait for the next
        // refresh.
        if (this.scroller.getPageList().isEmpty()) {
            this.loaded = false;
            this.resetAndRender((DoneCallback) null);
        }

    }

    @Override
    public void removeItem(PageSlot slot) {
        this.refresh(false);
    }

    /**
     * Both matrices move together, so the front image keeps tracking the content until a new one
     * replaces it; refresh decides whether the shift is large enough to render.
     */
    @Override
    public void translate(float dx, float dy) {
        this.frontBuffer.matrix.postTranslate(dx, dy);
        this.backBuffer.matrix.postTranslate(dx, dy);
        refresh(false);
    }

    @Override
    public void setRect(final float scaleX, final float scaleY, final float px, float py) {
        // Scales both buffers about the pivot (px, py), in the same way as translate.
        this.frontBuffer.matrix.postScale(scaleX, scaleY, px, py);
        this.backBuffer.matrix.postScale(scaleX, scaleY, px, py);
        refresh(false);
    }

    /**
     * Used to estimate the bytes an in-place reconfigure would need.
     */
    private int bytesPerPixel(Bitmap.Config cfg) {
        return Bitmap.Config.RGB_565 == cfg ? 2 : 4;
    }

    /**
     * Both bitmaps match visibleRect in size. An OutOfMemoryError leaves that field null, so the
     * method returns false and a later call retries only the missing bitmap.
     */
    private boolean createBuffers() {
        if (this.frontBuffer.bitmap == null || this.backBuffer.bitmap == null) {
            int w = (int) this.visibleRect.width();
            int h = (int) this.visibleRect.height();
            if (w == 0 || h == 0) {
                return false;
            }

            if (this.frontBuffer.bitmap == null) {
                try {
                    this.frontBuffer.bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                } catch (OutOfMemoryError ignored) {
                }
            }

            if (this.backBuffer.bitmap == null) {
                try {
                    this.backBuffer.bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                } catch (OutOfMemoryError ignored) {
                }
            }
        }

        return this.frontBuffer.bitmap != null && this.backBuffer.bitmap != null;
    }

    /**
     * Clearing hdReady keeps canDisplayHd false until a new render has been swapped in.
     */
    private synchronized void resetBuffers() {
        this.frontBuffer.recycle();
        this.backBuffer.recycle();
        this.hdReady = false;
    }

    @Override
    public void onScrollAreaChanged(Rect oldRect, Rect newRect) {
        // A first-ever size needs no buffer work, since no bitmaps exist yet; refresh creates
        // them.
        boolean wasEmpty = this.visibleRect.isEmpty();
        int w = newRect.width();
        int h = newRect.height();
        this.marginX = 0.1F * (float) w;
        this.marginY = 0.1F * (float) h;
        this.visibleRect.set(-this.marginX, -this.marginY, (float) w + this.marginX, (float) h + this.marginY);
        this.fullRect.set(0.0F, 0.0F, (float) w + 2.0F * this.marginX, (float) h + 2.0F * this.marginY);
        boolean needRecreate = false;
        if (wasEmpty) {
            this.refresh(false);
        } else {
            if (this.frontBuffer.bitmap == null || this.backBuffer.bitmap == null) {
                needRecreate = true;
            } else {
                int w1 = (int) this.visibleRect.width();
                int h1 = (int) this.visibleRect.height();
                // In-place reuse needs an unchanged width, an allocation large enough for the new
                // height, and no task that could still be drawing into the bitmaps. For example, a
                // 1200x2400 ARGB buffer holds 11,520,000 bytes, so a new 1200x2000 size (9,600,000
                // bytes) fits.
                if (w1 == this.frontBuffer.bitmap.getWidth()) {
                    int bpp = this.bytesPerPixel(this.frontBuffer.bitmap.getConfig());
                    int newBytes = w1 * h1 * bpp;
                    int currentAlloc = this.frontBuffer.bitmap.getAllocationByteCount();

                    if (newBytes <= currentAlloc && this.currentTask == null) {
                        try {
                            this.frontBuffer.bitmap.reconfigure(w1, h1, this.frontBuffer.bitmap.getConfig());
                            this.backBuffer.bitmap.reconfigure(w1, h1, this.backBuffer.bitmap.getConfig());
                            try {
                                // Restarts with mode 1 so canDisplayHd keeps showing the old
                                // image, and posts a second refresh 500 ms later.
                                this.requestHd();
                                MainThreadHandler.getInstance().postDelayed(this.refreshTask, 500L);
                            } catch (IllegalArgumentException e) {
                                Logger.warn("", "width and height must be > 0");
                            }
                        } catch (IllegalArgumentException e) {
                            needRecreate = true;
                            Logger.warn("", "width and height must be > 0");
                        }
                    } else {
                        needRecreate = true;
                    }
                } else {
                    needRecreate = true;
                }
            }

            // Recycling waits for cancelTask's callback, which is held until onRenderDone when a
            // task is in flight, so the render thread never draws into freed bitmaps.
            if (needRecreate) {
                this.cancelTask(new DoneCallback() {
                    @Override
                    public void onDone() {
                        HdRenderView.this.resetBuffers();
                        MainThreadHandler.getInstance().postDelayed(HdRenderView.this.refreshTask, 500L);
                    }
                });
            }
        }
    }

    /**
     * Builds a task that redraws only what the shift exposed. A page crossing info.renderRect gets
     * an item limited to that overlap, while a page crossing only info.unionRect is recorded as
     * covered without being drawn. Nothing happens while rendering or after the back bitmap is
     * gone.
     */
    private void renderTiles(DirectRect info, boolean force) {
        if (!this.rendering) {
            if (this.backBuffer.bitmap != null && !this.backBuffer.bitmap.isRecycled()) {
                boolean nightMode = this.readMode.isNightMode();
                RectF clipRect = info.unionRect;
                RectF clip = info.renderRect;
                RenderTask rt = new RenderTask();
                ListIterator iterator = this.scroller.getPageList().listIterator();
                float[] smv = this.scroller.getMatrixValues();

                while (iterator.hasNext()) {
                    PageSlot slot = (PageSlot) iterator.next();
                    RectF slotBounds = slot.bounds;
                    RectF rect;
                    if (this.intersects(slotBounds, clip)) {
                        this.tmpRect.set(clip);
                        this.tmpRect.intersect(slot.bounds);
                        rect = new RectF();
                        // Entries 2 and 5 are the translate values of an Android matrix array;
                        // setting them to the page origin makes the inverse map yield
                        // page-relative coordinates.
                        smv[2] = slot.left;
                        smv[5] = slot.top;
                        MatrixMapUtils.inverseMapRect(rect, this.tmpRect, smv);
                        rect = this.mapTileRect(rect, slot);
                        rt.addItem(slot.left, slot.top, slot.pageIndex, rect, slot.baseWidth, slot.baseHeight);
                    } else if (this.intersects(slotBounds, clipRect)) {
                        rt.addPageId(slot.pageIndex);
                    }
                }

                rt.offsetX = this.marginX;
                rt.offsetY = this.marginY;
                rt.nightMode = nightMode;
                // The old frame is drawn at this offset. For example, if sourceRect.top is 300 and
                // targetRect.top is 0, it lands 300 px lower in the new buffer.
                float dx = info.sourceRect.left - info.targetRect.left;
                float dy = info.sourceRect.top - info.targetRect.top;
                rt.background = this.frontBuffer.bitmap;
                rt.backgroundX = dx;
                rt.backgroundY = dy;
                rt.clearColor = ThemeColors.backgroundColorFor(view.getReadBGMode());
                rt.clearFirst = true;
                this.submitRender(rt, force);
            }
        }
    }

    /**
     * Redraws every page in the view band over a cleared buffer, with no background reuse, and
     * records in dirtyRect the union of their visible parts.
     */
    private void renderFull(boolean force) {
        if (!this.rendering) {
            if (this.backBuffer.bitmap != null && !this.backBuffer.bitmap.isRecycled()) {
                RenderTask rt = new RenderTask();
                ListIterator iterator = this.scroller.getPageList().listIterator();
                float[] smv = this.scroller.getMatrixValues();
                this.backBuffer.dirtyRect.setEmpty();

                PageSlot page;
                while (iterator.hasNext()) {
                    page = (PageSlot) iterator.next();
                    if (this.intersectsView(page.bounds)) {
                        this.tmpRect.set(page.bounds);
                        this.tmpRect.intersect(this.visibleRect);
                        this.backBuffer.dirtyRect.union(this.tmpRect);
                        this.tmpRect.set(this.visibleRect);
                        this.tmpRect.intersect(page.bounds);
                        RectF rect = new RectF();
                        smv[2] = page.left;
                        smv[5] = page.top;
                        MatrixMapUtils.inverseMapRect(rect, this.tmpRect, smv);
                        rect = this.mapTileRect(rect, page);
                        rt.addItem(page.left, page.top, page.pageIndex, rect, page.baseWidth, page.baseHeight);
                    }
                }

                // Shifts dirtyRect from view coordinates into buffer pixels. With marginY 200, a
                // page visible from view y -200 to 900 becomes buffer rows 0 to 1100.
                RectF dirtyRect = this.backBuffer.dirtyRect;
                dirtyRect.left += this.marginX;
                dirtyRect.right += this.marginX;
                dirtyRect.top += this.marginY;
                dirtyRect.bottom += this.marginY;
                rt.offsetX = this.marginX;
                rt.offsetY = this.marginY;
                rt.nightMode = this.readMode.isNightMode();
                rt.clearColor = ThemeColors.backgroundColorFor(view.getReadBGMode());
                rt.clearFirst = true;
                this.submitRender(rt, force);
            }
        }
    }

    /**
     * Offsets the region by the page's baseWidth and baseHeight, the same values that addItem
     * passes as pivotX and pivotY and that RenderThread subtracts in the page matrix.
     */
    private RectF mapTileRect(RectF tileRect, PageSlot slot) {
        RectF rect = new RectF();
        rect.set(tileRect.left + slot.baseWidth, tileRect.top + slot.baseHeight, tileRect.right + slot.baseWidth, tileRect.bottom + slot.baseHeight);
        return rect;
    }

    /**
     * 提交渲染任务
     *
     * @param task
     * @param isFullRender 是否全页面渲染
     */
    private void submitRender(RenderTask task, boolean isFullRender) {
        // The back matrix is reset because the new image is drawn for the current position, not
        // the shifted old one, and rendering is set so that no second task is built before the
        // result arrives.
        this.fullRender = isFullRender;
        this.submitted = true;
        this.resetMatrix(this.backBuffer.matrix);
        task.target = this.backBuffer.bitmap;
        // Entry 0 of the scroller matrix is its x scale, which becomes the page scale in
        // RenderThread.
        task.scale = this.scroller.getMatrixValues()[0];
        task.viewSize = new float[]{this.visibleRect.width(), this.visibleRect.height()};
        ++this.renderCount;
        this.rendering = true;
        this.renderThread.requestRender(task);
        this.currentTask = task;
    }

    /**
     * The first rect for a page is copied, and later ones are unioned into that copy, so the
     * caller's rect is never kept.
     */
    private void addDirtyRect(int pageId, RectF rect) {
        RectF dirtyRect = this.dirtyRects.get(pageId);
        if (dirtyRect != null) {
            dirtyRect.union(rect);

        } else {
            dirtyRect = new RectF(rect);
            this.dirtyRects.put(pageId, dirtyRect);
        }

    }

    /**
     * 刷新高清缓存；位置变化不大时跳过
     * @param resetBuffer 作为全渲染标记提交
     * @param full 全刷新
     */
    public void refreshWithOptions(boolean resetBuffer, boolean full) {
        if (!enabled) {
            return;
        }
        // No task is built while one runs. If the front image has moved entirely out of
        // visibleRect, the task is cancelled: loaded goes false and the result is discarded, so
        // the refresh after it does a full render.
        if (rendering) {
            if (currentTask != null && !discardNext) {
                tmpRect.set(fullRect);
                frontBuffer.matrix.mapRect(tmpRect);
                if (!RectF.intersects(tmpRect, visibleRect)) {
                    cancelTask(null);
                }
            }
            return;
        }
        if (!ensureBuffers()) {
            return;
        }

        tmpRect.set(fullRect);
        frontBuffer.matrix.mapRect(tmpRect);

        // The cast applies before the arithmetic. With marginX 100 the threshold is 66, so a 50 px
        // scroll is skipped and a 70 px scroll renders.
        int precisionX = (int) marginX * 2 / 3;
        int precisionY = (int) marginY * 2 / 3;

        boolean oldDirtyVisible = hasDirtyVisiblePage();
        if (!full && loaded && !oldDirtyVisible && (
                Math.abs(tmpRect.top - visibleRect.top) < precisionY &&
                        Math.abs(tmpRect.left - visibleRect.left) < precisionX &&
                        Math.abs(tmpRect.bottom - visibleRect.bottom) < precisionY &&
                        Math.abs(tmpRect.right - visibleRect.right) < precisionX)) {
            return;
        }

        // Tiles reuse the front image, which is impossible when nothing is loaded or a visible
        // page is missing from it.
        if (!loaded || oldDirtyVisible) {
            renderFull(resetBuffer);
            return;
        }
        // A pooled DirectRect is obtained here and returned by recycle below; a null result from
        // computeDirect means no tile split fits, so the method falls back to a full render.
        DirectRect info = DirectRect.obtain();
        DirectRect result = DirectRect.computeDirect(tmpRect, visibleRect, info);

        if (result != null) {
            backBuffer.dirtyRect.union(fullRect);
            renderTiles(result, resetBuffer);
        } else {
            renderFull(resetBuffer);
        }
        info.recycle();
    }

    /**
     * One shared Runnable, so destroy can remove its pending delayed posts.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refresh(false);
        }
    };

    public void refresh(boolean resetBuffer) {
        refreshWithOptions(resetBuffer, false);
    }

    /**
     * Only flags are reset here. Clearing rendering lets a new task be submitted at once, and
     * discardNext makes the old result, when it arrives, be dropped.
     */
    @Override
    public void onStateChanged() {
        this.resetState(null, 0, true);
        this.rendering = false;
        this.discardNext = true;
    }

    /**
     * With combine true it only clears loaded and sets the mode. Otherwise the page renders are
     * stopped through finishRender, where cancelTask uses finishPending.
     */
    protected void resetState(DoneCallback callback, int mode, boolean combine) {
        this.loaded = false;
        this.resetMode = mode;
        if (combine) {
            return;
        }

        // A task in flight is stopped and the callback waits for its result; with no task it
        // runs at once. A result still in flight is marked to be discarded.
        if (this.currentTask != null) {
            this.currentTask.finishRender(STOP);
            this.awaitRender(callback);
            if (this.rendering) {
                this.discardNext = true;
            }
        } else if (callback != null) {
            callback.onDone();
        }

    }

    protected void cancelTask(DoneCallback callback) {
        this.loaded = false;
        if (this.currentTask != null) {
            this.currentTask.finishPending(STOP);
            this.awaitRender(callback);
            if (this.rendering) {
                this.discardNext = true;
            }
        } else if (callback != null) {
            callback.onDone();
        }
    }

    /** A later null callback keeps the one that waits. */
    private void awaitRender(DoneCallback callback) {
        if (callback != null) {
            this.afterRender = callback;
        }
    }

    public void destroy() {
        // Unregister first so no refresh, page or scroll event reaches this view during teardown.
        // The bitmaps are recycled at once when no task is in flight; a task still drawing keeps
        // them (its result is dropped), so they are left to the garbage collector.
        MainThreadHandler.getInstance().removeCallback(this.refreshTask);
        this.renderThread.removeCallback(this);
        this.scroller.removeListener(this);
        ViewportTracker.getInstance().removeScrollAreaListener(this);
        this.resetAndRender(new DoneCallback() {
            @Override
            public void onDone() {
                HdRenderView.this.resetBuffers();
            }
        });
        this.renderedPages.clear();
        if (this.listeners != null) {
            this.listeners.clear();
        }
        // Quits the render looper; any result that is sent later reaches no callback, because the
        // callback was removed above.
        this.renderThread.release();
        this.renderThread = null;
    }

    protected void resetAndRender(DoneCallback callback) {
        // Mode 0, so canDisplayHd has no pending-load allowance during the new render.
        resetWithMode(callback, 0);
    }

    protected void resetWithMode(DoneCallback callback, int mode) {
        resetState(callback, mode, false);
    }

    /**
     * Runs as the render thread's result callback. The bitmaps are swapped before afterRender
     * runs, so a waiting resetBuffers recycles them only after the thread has finished. That
     * callback also runs before ensureBuffers, so recycled buffers are recreated for the next
     * refresh.
     */
    @Override
    public void onRenderDone(RenderTask msg) {
        this.fullRender = false;
        this.rendering = false;
        this.submitted = false;
        if (this.discardNext) {
            this.discardNext = false;
            this.loaded = false;
        } else {
            this.loaded = true;
            this.hdReady = true;
            ++this.swapCount;
            Bitmap tmp = this.frontBuffer.bitmap;
            this.frontBuffer.bitmap = this.backBuffer.bitmap;
            this.backBuffer.bitmap = tmp;
            this.resetMode = 0;
            // The back matrix was reset at submission and describes the new image, so the front
            // buffer takes it over; later translate and setRect calls move both matrices from
            // there.
            this.frontBuffer.matrix.set(this.backBuffer.matrix);
            this.frontBuffer.dirtyRect.set(this.backBuffer.dirtyRect);
        }

        this.currentTask = null;
        DoneCallback done = this.afterRender;
        this.afterRender = null;
        if (done != null) {
            done.onDone();
        }
        // renderedPages feeds hasDirtyVisiblePage, so a discarded result empties it and makes the
        // next visible check find pages missing.
        if (this.loaded) {
            msg.copyPageIdsTo(this.renderedPages);
        } else {
            this.renderedPages.clear();
        }

        if (this.ensureBuffers()) {
            this.refresh(false);
        } else {
            Preconditions.warn("onHDBitmapReady--has not hd bmp, try to create again");
        }

        this.notifyListeners(msg);
        this.processNextDirty();
        MainThreadHandler.getInstance().postDelayed(() -> flushCache(), 200L);
    }

    private void notifyListeners(RenderTask msg) {
        if (this.listeners == null) {
            return;
        }
        for (RenderThread.RenderCallback callback : this.listeners) {
            callback.onRenderDone(msg);
        }
    }

    /**
     * Takes only the oldest queued page, removes it and leaves the loop at once, so the map is not
     * iterated after the change; the remaining entries wait for later results.
     */
    private void processNextDirty() {
        if (!this.dirtyRects.isEmpty()) {
            for (Map.Entry<Integer, RectF> entry : this.dirtyRects.entrySet()) {
                int pageId = entry.getKey();
                this.dirtyRects.remove(pageId);
                this.renderDirtyPage(pageId, entry.getValue(), true);
                break;
            }
        }

    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setReadMode(ReadMode readMode) {
        this.readMode = readMode;
    }

    public void addListener(RenderThread.RenderCallback listener) {
        if (this.listeners == null) {
            this.listeners = new ArrayList<>();
        }
        this.listeners.add(listener);
    }

    public void removeListener(RenderThread.RenderCallback listener) {
        if (this.listeners != null) {
            this.listeners.remove(listener);
        }
    }

    /**
     * When needHd is false, the whole view is reset first. A region that arrives during a render
     * is queued for processNextDirty. Otherwise, a front image that is out of line with the view
     * forces a full refresh; when it is aligned, only the given page is redrawn, clipped to rect,
     * over the unshifted front image.
     */
    public void renderDirtyPage(int pageId, RectF rect, boolean needHd) {
        if (needHd) {
            if (!this.rendering) {
                this.invalidateRegion(pageId, rect, true, true);
            }

        } else {
            this.resetAndRender(null);
        }

        if (this.rendering) {
            this.invalidateRegion(pageId, rect, needHd, false);
            return;
        }
        if (this.backBuffer.bitmap != null && !this.backBuffer.bitmap.isRecycled()) {
            this.tmpRect.set(this.fullRect);
            this.frontBuffer.matrix.mapRect(this.tmpRect);
            float translateX = this.tmpRect.left - this.visibleRect.left;
            float translateY = this.tmpRect.top - this.visibleRect.top;
            // A size difference above 1 px or an offset of half a pixel or more counts as out of
            // line. An offset of 0.4 px with equal size still renders locally, while 0.5 px forces
            // a full refresh.
            if (Math.abs(this.tmpRect.height() - this.visibleRect.height()) > 1.0F || Math.abs(this.tmpRect.width() - this.visibleRect.width()) > 1.0F || Math.abs(translateX) >= 0.5 || Math.abs(translateY) >= 0.5) {
                this.refreshWithOptions(true, true);
                if (this.rendering) {
                    // A tile task started by that refresh carries a background, and the region is
                    // queued so that it is redrawn after that task.
                    if (this.currentTask != null && this.currentTask.background != null) {
                        this.invalidateRegion(pageId, rect, true, false);
                    }
                    return;
                }
                this.renderFull(true);
                return;
            }
            boolean nightMode = this.readMode.isNightMode();
            boolean annotsReady = AnnotationTaskQueue.getInstance().isReady();
            RenderTask rt = new RenderTask();
            ListIterator iterator = this.scroller.getPageList().listIterator();

            while (iterator.hasNext()) {
                PageSlot page = (PageSlot) iterator.next();
                if (page.pageIndex == pageId) {
                    float[] smv = this.scroller.getMatrixValues();
                    this.tmpRect.set(this.visibleRect);
                    this.tmpRect.intersect(page.bounds);
                    RectF rect0 = new RectF();
                    smv[2] = page.left;
                    smv[5] = page.top;
                    MatrixMapUtils.inverseMapRect(rect0, this.tmpRect, smv);
                    rect0 = this.mapTileRect(rect0, page);
                    // Narrows the page's visible part to the requested rect, so only that area is
                    // redrawn.
                    rect0.intersect(rect);
                    rt.addItem(page.left, page.top, page.pageIndex, rect0, page.baseWidth, page.baseHeight);
                } else if (this.intersectsView(page.bounds)) {
                    rt.addPageId(page.pageIndex);
                }
            }
            rt.offsetX = this.marginX;
            rt.offsetY = this.marginY;
            rt.nightMode = nightMode;
            rt.annotsReady = annotsReady;
            rt.clearFirst = true;
            rt.clearColor = ThemeColors.backgroundColorFor(view.getReadBGMode());
            rt.background = this.frontBuffer.bitmap;
            rt.setClipRect(rect);
            this.submitRender(rt, true);
        }
    }

    /**
     * Queues nothing unless overwriteDirty is set. When the running task is marked for discard and
     * had a clip, that clip is queued again under its first item's page so the dropped redraw is
     * not lost; clearAll skips queuing the new rect.
     */
    private void invalidateRegion(int pageId, RectF rect, boolean overwriteDirty, boolean clearAll) {
        if (overwriteDirty) {
            //HD reset now, force to re-render now.
            if (this.discardNext && this.currentTask != null && this.currentTask.getClipRect() != null) {
                Iterator iterator = this.currentTask.getItems();
                if (iterator.hasNext()) {
                    RenderTask.RenderItem item = (RenderTask.RenderItem) iterator.next();
                    this.addDirtyRect(item.pageId, this.currentTask.getClipRect());
                }
            }

            if (!clearAll) {
                this.addDirtyRect(pageId, rect);
            }
        }
    }

    /**
     * A full reset with mode 0, followed by a forced refresh; requestHd below does the same with
     * mode 1.
     */
    public void redraw() {
        resetAndRender(null);
        refresh(true);
    }

    public void requestHd() {
        resetWithMode(null, 1);
        refresh(true);
    }

    /**
     * Returns the live buffer object; its bitmap changes on every swap.
     */
    public RenderBuffer getFrontBuffer() {
        return frontBuffer;
    }
}
