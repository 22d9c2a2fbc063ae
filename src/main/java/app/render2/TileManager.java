/*
 * Keeps one RenderTask per page slot reported by the page scroller, gives each a bitmap from a
 * RenderCache pool or a new one, and feeds them to a TileRenderer one or two at a time. removeItem
 * creates a task and addItem drops one. Results arrive through onTileRendered and onBoundsChanged,
 * which mark the task ready, return its bitmap to the pool, start the next render and pass the
 * result on to registered listeners. activeRenders counts renders in flight: every result lowers
 * it and onStateChanged sets it back to zero. Page deletion and forced refresh also clear the
 * matching files in BitmapDiskCache.
 */
package app.render2;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.SparseArray;

import cn.norvavio.moffice.pdf.core.std.DoneCallback;
import cn.norvavio.pdf.share.DisplayConfig;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import app.layout.PageListener;
import app.layout.PageSlot;
import app.layout.PdfPageScroller;
import app.readmode.ReadMode;
import app.pdf.session.DocumentManager;
import reader.render.ThemeColors;
import log.Logger;

import java.util.ArrayList;

public class TileManager implements TileRenderer.RenderListener, PageListener {

    private final String tag = null;
    private ArrayList<TileRenderer.RenderListener> listeners;
    /**
     * Raised to 2 by the first result that comes back with a bitmap.
     */
    private int maxConcurrentRenders = 1; // render at most 1 tile at a time initially, then go up to 2
    private int activeRenders = 0;
    /**
     * Keyed by page index.
     */
    private volatile SparseArray<RenderTask> tiles;
    private PdfPageScroller logic;
    private TileRenderer renderer;
    private RenderCache bitmapPool;
    private boolean firstPass = true;
    private PDFRenderView view;
    /**
     * Night mode decides the loaded flag passed to each render request.
     */
    private ReadMode readMode = ReadMode.DEFAULT;

    public TileManager(PDFRenderView view) {
        tiles = new SparseArray<>();
        bitmapPool = new RenderCache();
        this.view = view;
        this.logic = (PdfPageScroller) view.getBaseLogic();
        logic.addListener(this);
        renderer = new TileRenderer();
        renderer.setListener(this);
    }

    /**
     * Each call starts at most one render; the chain goes on because every result calls renderNext
     * again. If the chosen task has been started four times without a result resetting its count,
     * nothing starts, even when other tasks are waiting.
     */
    private void renderNext(boolean aggressively) {
        if (activeRenders >= maxConcurrentRenders) {
            return;
        }
        RenderTask tile = findTileToRender();
        if (tile == null || tile.priority >= 4) {
            return;
        }
        activeRenders++;
        tile.priority++;
        if (tile.bitmap == null || tile.bitmap.isRecycled()) {
            loadBitmap(tile);
        }
        if (tile.bitmap != null) {
            tile.visible = true;
            // Passed on to the render request as its loaded argument.
            tile.loaded = readMode.isNightMode();
            renderer.requestRender(tile, aggressively);
        }
    }

    private void addTile(PageSlot slot) {
        RenderTask tile = new RenderTask();
        tile.pageIndex = slot.pageIndex;
        tile.pageWidth = slot.pageWidth;
        tile.pageHeight = slot.pageHeight;
        // Decided from the pool size known at this moment; while the pool has no size, no page
        // counts as oversized.
        tile.isPartial = isOversized(tile.pageWidth, tile.pageHeight);
        tiles.put(tile.pageIndex, tile);
        renderNext(true);
    }

    /**
     * Calls every task's loadBitmap; the bitmap is recycled in the completion callback only when
     * recycle is true.
     */
    private void releaseTiles(final boolean recycle) {
        for (int i = 0; i < tiles.size(); i++) {
            final RenderTask tile = tiles.valueAt(i);
            tile.loadBitmap(new DoneCallback() {
                @Override
                public void onDone() {
                    if (recycle) {
                        tile.recycleBitmap();
                    }
                }
            });
        }
    }

    private Bitmap createBitmap() {
        int w = bitmapPool.viewWidth;
        int h = bitmapPool.viewHeight;
        if (w <= 0 || h <= 0) {
            // Falls back to half the screen: on a 1080x1920 screen the size becomes 540x960, with
            // the width taken from the shorter side. That size is stored in the pool, so later
            // calls and isOversized use it.
            w = (int) (Math.min(DisplayConfig.getScreenWidth(), DisplayConfig.getScreenHeight()) * 0.5f);
            h = (int) (Math.max(DisplayConfig.getScreenWidth(), DisplayConfig.getScreenHeight()) * 0.5f);
            bitmapPool.setViewSize(w, h);
        }
        Bitmap bitmap = null;
        if (w <= 0 || h <= 0) {
            return null;
        }
        try {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            // Filled with the reader's background colour, so any part not yet rendered shows the
            // page background.
            bitmap.eraseColor(ThemeColors.backgroundColorFor(view.getReadBGMode()));
        } catch (OutOfMemoryError oom) {
            // On OutOfMemoryError this returns null and callers must handle a missing bitmap.
            System.gc();
            Logger.error(tag, "OOM on create pv bmp", oom);
        }
        return bitmap;
    }

    /**
     * Example: a 540x960 bitmap has ratio 0.5625; a 600x800 page has ratio 0.75, so the full width
     * is used and the rect is (0, y, 540, y + 720). A 300x800 page has ratio 0.375, so the full
     * height is used and the width is round(960 * 0.375) = 360.
     */
    private Rect computeTileRect(int bitmapWidth, int bitmapHeight,
                                 float pageWidth, float pageHeight, int y) {
        Rect clip = new Rect();
        float ratio = pageWidth / pageHeight;
        if (bitmapWidth / (float) bitmapHeight <= ratio) {
            // the page is relatively wider than the bitmap: use the full bitmap width
            clip.set(0, y, bitmapWidth, Math.round(y + bitmapWidth / ratio));
        } else {
            // the page is relatively taller than the bitmap: use the full bitmap height
            clip.set(0, y, Math.round(bitmapHeight * ratio), y + bitmapHeight);
        }
        return clip;
    }

    /**
     * Returns the first candidate on a visible page, otherwise the first candidate found, or null
     * when every task is skipped.
     */
    private RenderTask findTileToRender() {
        RenderTask fallbackTile = null;
        for (int i = 0; i < tiles.size(); i++) {
            RenderTask tile = tiles.valueAt(i);
            // skip tiles that are rendered or rendering and still hold a live bitmap
            if ((tile.ready || tile.visible) && tile.bitmap != null && !tile.bitmap.isRecycled()) {
                continue;
            }
            // the first candidate found is the fallback
            if (fallbackTile == null) {
                fallbackTile = tile;
            }
            // prefer a page that is currently on screen
            if (logic.isPageVisible(tile.pageIndex)) {
                return tile;
            }
        }
        return fallbackTile;
    }

    private boolean isOversized(float width, float height) {
        int px = bitmapPool.viewWidth;
        int py = bitmapPool.viewHeight;
        // The right side uses integer division: with a 540x960 pool it is 1080 / 960 = 1, so any
        // page wider than it is tall counts as oversized.
        return px != 0 && py != 0 && width / height > (px * 2) / py;
    }

    /**
     * Calls listeners in the order they were added.
     */
    private void notifyRendered(RenderTask tile, boolean success, boolean isVisible) {
        for (TileRenderer.RenderListener listener : listeners) {
            listener.onTileRendered(tile, success, isVisible);
        }
    }

    private void notifyBoundsChanged(RenderTask tile, RectF bounds) {
        for (TileRenderer.RenderListener listener : listeners) {
            listener.onBoundsChanged(tile, bounds);
        }
    }

    /**
     * Moves the bitmap to the pool later, from the main thread's queue, and only then drops it
     * from the task.
     */
    private void recycleLater(final RenderTask task) {
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                bitmapPool.moveToRecycle(task);
                task.ready = false;
                task.bitmap = null;
            }
        });
    }

    /**
     * A task with no render in flight gives its bitmap back to the pool at once. One still marked
     * visible first loads its thumbnail and gives the bitmap back afterwards.
     */
    private void removeTile(PageSlot slot) {
        RenderTask tile = tiles.get(slot.pageIndex);
        tiles.remove(slot.pageIndex);
        if (tile == null || tile.bitmap == null || tile.bitmap.isRecycled()) {
            return;
        }
        if (!tile.visible) {
            bitmapPool.moveToRecycle(tile);
            tile.ready = false;
            tile.bitmap = null;
        } else {
            tile.loadThumbnail(new DoneCallback() {
                @Override
                public void onDone() {
                    recycleLater(tile);
                }
            });
        }
    }

    private void resetTileFlags() {
        for (int i = 0; i < tiles.size(); i++) {
            RenderTask tile = tiles.valueAt(i);
            tile.ready = false;
            tile.visible = false;
        }
    }

    /**
     * A pooled entry is reused when its bitmap is alive; when the entry is not in the recycle
     * state, the clip starts at the bottom of its bounds. A new bitmap is registered with the pool
     * only if it has the pool's size.
     */
    private void loadBitmap(RenderTask tile) {
        int firstY = 0;
        Rect outPageBounds;
        RenderCache.CachedPage data = bitmapPool.obtainPage(tile);
        if (data == null || data.bitmap.isRecycled()) {
            if (data != null && data.bitmap.isRecycled()) {
                bitmapPool.removePage(data);
            }
            Bitmap bitmap = createBitmap();
            if (bitmap != null) {
                tile.bitmap = bitmap;
                if (bitmap.getWidth() == bitmapPool.viewWidth
                        && bitmap.getHeight() == bitmapPool.viewHeight) {
                    bitmapPool.addRender(tile);
                }
            }
        } else {
            if (!data.inRecycle) {
                outPageBounds = data.getBounds();
                firstY = outPageBounds.bottom;
            }
            tile.bitmap = data.bitmap;
            bitmapPool.addRender(tile);
        }

        if (tile.bitmap != null) {
            tile.clipRect = computeTileRect(tile.bitmap.getWidth(), tile.bitmap.getHeight(),
                    tile.pageWidth, tile.pageHeight, firstY);
        } else {
            tile.clipRect = computeTileRect(bitmapPool.viewWidth, bitmapPool.viewHeight,
                    tile.pageWidth, tile.pageHeight, firstY);
        }
        // Example: a clip 540 wide on a page 600 wide gives a zoom of 0.9.
        tile.zoom = tile.clipRect.width() / tile.pageWidth;
    }

    @Override
    public void addItem(PageSlot slot) {
        // Drops the task for this slot and frees its bitmap through removeTile.
        removeTile(slot);
    }

    @Override
    public void onStateChanged() {
        // Releases every task without recycling, clears the ready and visible flags, zeroes the
        // in-flight count and resets the priority of the task that would go next. No render is
        // started here.
        recycleTiles(false);
        resetTileFlags();
        activeRenders = 0;
        RenderTask tile = findTileToRender();
        if (tile != null && tile.bitmap != null) {
            tile.priority = 0;
        }
    }

    @Override
    public void onBoundsChanged(RenderTask tile, RectF bounds) {
        // Partial progress already counts as ready, so findTileToRender skips this task while its
        // bitmap is alive.
        tile.ready = true;
        notifyBoundsChanged(tile, bounds);
    }

    @Override
    public void removeItem(PageSlot slot) {
        // Creates the task for this slot and tries to start a render straight away.
        addTile(slot);
    }

    @Override
    public void translate(float dx, float dy) {

    }

    @Override
    public void setRect(float l, float t, float r, float b) {

    }

    /**
     * The list is created on the first registration.
     */
    public void addListener(TileRenderer.RenderListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    protected void recycleTiles(final boolean recycle) {
        for (int i = 0; i < tiles.size(); i++) {
            final RenderTask tile = tiles.valueAt(i);
            tile.loadBitmap(new DoneCallback() {
                @Override
                public void onDone() {
                    if (recycle) {
                        tile.recycleBitmap();
                    }
                }
            });
        }
    }

    /**
     * Disk writes are cancelled and the page's file is deleted before any task changes. Only the
     * first task with this index is reset, which makes it a candidate again for the render started
     * at the end.
     */
    public void onPageDeleted(int pageIndex) {
        BitmapDiskCache.cancelWrites();
        BitmapDiskCache.deletePage(pageIndex);
        releaseTiles(false);
        for (int i = 0; i < tiles.size(); i++) {
            RenderTask tile = tiles.valueAt(i);
            if (tile.pageIndex == pageIndex) {
                tile.ready = false;
                tile.visible = false;
                break;
            }
        }
        renderNext(false);
    }

    /**
     * The listener is removed first so results still queued are dropped, then pending messages are
     * cleared and every bitmap is recycled. The instance cannot render afterwards, because the
     * renderer is gone.
     */
    public void destroy() {
        renderer.removeListener(this);
        renderer.cancelPending();
        releaseTiles(true);
        tiles.clear();
        listeners.clear();
        renderer = null;
        listeners = null;
    }

    public void refresh(boolean forceRefresh) {
        if (forceRefresh) {
            // Cancelling first makes a write in progress discard its file instead of recording it
            // after the cache is cleared.
            BitmapDiskCache.cancelWrites();
            BitmapDiskCache.clearCache(DocumentManager.getInstance().getDocument());
        }
        releaseTiles(false);
        resetTileFlags();
        renderNext(true);
    }

    @Override
    public void onTileRendered(RenderTask tile, boolean success, boolean isVisible) {
        // Only success marks the task ready, but every result lowers the in-flight count.
        if (success) {
            tile.ready = true;
        }
        activeRenders--;
        if (tiles.size() <= 0) {
            // With no tasks left, no further render starts and listeners are not told.
            return;
        }
        if (tile.bitmap != null) {
            tile.priority = 0;
            if (firstPass) {
                firstPass = false;
                maxConcurrentRenders = 2;
            }
            // A failed task is now neither ready nor visible, so findTileToRender can pick it
            // again.
            tile.visible = false;
            bitmapPool.releasePage(tile);
        }
        // The next render is started before listeners hear about this one.
        renderNext(isVisible);
        notifyRendered(tile, success, isVisible);
    }

    public RenderTask getTile(int pageIndex) {
        return tiles.get(pageIndex);
    }

    public void removeListener(TileRenderer.RenderListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public void setReadMode(ReadMode readMode) {
        this.readMode = readMode;
    }
}
