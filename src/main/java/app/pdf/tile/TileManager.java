/*
 * Keeps up to three rendered page tiles in slots 0 to 2, each placed at the index its PageItem
 * state gives, and refills them one at a time. Page-change callbacks prepare and draw a tile at
 * once. Each finished render marks its tile, calls fillSlots to start the next empty or unfinished
 * slot, then forwards the result to listeners. Scale and drag events shift tiles between slots,
 * scroll-area changes drop all tiles and refill after a delay, and tiles leaving slots are queued
 * for reuse.
 */
package app.pdf.tile;

import android.graphics.Rect;
import android.graphics.RectF;

import cn.norvavio.pdf.share.DisplayConfig;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import app.readmode.ReadMode;
import app.pdf.page2.PageItem;
import app.pdf.page2.PageLogic;
import app.pdf.page2.PageViewListener;

import reader.render.ViewportTracker;
import reader.render.ScrollAreaListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * 大图渲染的管理模块(分片渲染)
 */

public class TileManager implements PageViewListener, TileRenderer.TileListener, ScrollAreaListener {

    private boolean paused = false;

    private PDFRenderView view;

    private PageLogic baseLogic;

    /**
     * Tiles taken out of slots, often still holding bitmaps so obtainTile can reuse them; some may
     * still be rendering.
     */
    private volatile LinkedList<RenderTile> recycledTiles = new LinkedList<>();
    private volatile RenderTile[] slots = {null, null, null};
    private TileRenderer renderer;
    private ArrayList<TileRenderer.TileListener> listeners = new ArrayList<>();
    /**
     * Every tile bitmap is sized to the screen, read once in the constructor.
     */
    private int tileWidth, tileHeight;
    private ReadMode displayMode = ReadMode.DEFAULT;

    //设置过当前页后为true,之后可显示区域变化才会重新填充瓦片
    private boolean layoutReady = false;

    public TileManager(PDFRenderView view) {
        this.view = view;
        this.baseLogic = (PageLogic) view.getBaseLogic();
        baseLogic.addListener(this);
        this.renderer = new TileRenderer();
        this.renderer.setListener(this);
        tileWidth = DisplayConfig.getScreenWidth();
        tileHeight = DisplayConfig.getScreenHeight();
        ViewportTracker.getInstance().addScrollAreaListener(this);
    }

    /**
     * Tries slot 1 first, then 2, then 0, and stops at the first slot where loadSlot starts work;
     * the rest wait until that render finishes and onTileRendered calls back here.
     */
    private void fillSlots() {
        if (!loadSlot(1)) {
            if (!loadSlot(2)) {
                loadSlot(0);
            }
        }
    }

    /**
     * Each slot is cleared; its tile is reset and queued in recycledTiles.
     */
    private void recycleSlots() {
        for (int i = 0; i < slots.length; i++) {
            RenderTile tile = slots[i];
            if (tile == null) {
                continue;
            }
            tile.reset();
            recycledTiles.add(tile);
            slots[i] = null;
        }
    }

    /**
     * reset the slots and ensure their bitmaps are not referenced anymore
     */
    private void clearAllTiles() {
        // Synchronized like invalidateTiles; slot tiles release their bitmaps through resetSafely,
        // while queued tiles have theirs recycled directly.
        synchronized (this) {
            for (int i = 0; i < slots.length; i++) {
                RenderTile tile = slots[i];
                if (tile != null) {
                    tile.resetSafely(true);
                    slots[i] = null;
                }
            }
            for (RenderTile tile : recycledTiles) {
                if (tile != null && tile.bitmap != null && !tile.bitmap.isRecycled()) {
                    tile.bitmap.recycle();
                    tile.bitmap = null;
                }
            }
            recycledTiles.clear();
        }
    }

    /**
     * 查找非渲染中的RenderTile
     */
    private RenderTile obtainTile() {
        // Takes the first queued tile that is not rendering and removes it from the queue; if
        // every queued tile is rendering or the queue is empty, a new tile without a bitmap is
        // made.
        RenderTile tile = null;
        Iterator<RenderTile> iterator = recycledTiles.iterator();
        while (iterator.hasNext()) {
            tile = iterator.next();
            if (tile.rendering) {
                tile = null;
                continue;
            } else {
                iterator.remove();
                break;
            }
        }
        if (tile == null) {
            tile = new RenderTile();
        }
        return tile;
    }

    private boolean loadSlot(int index) {
        RenderTile t = slots[index];
        if (t == null) {
            PageItem item = baseLogic.getPages()[index];
            if (item == null) {
                return false;
            }
            RenderTile tile = obtainTile();
            prepareTile(tile, item);
            if (!tile.hasBitmap()) {
                return false;
            }
            drawTile(tile);
        } else if (!t.ready && !t.rendering) {
            drawTile(t);
        } else {
            return false;
        }
        return true;
    }

    /**
     * 填充slots对应位置的tile数据，只要bitmap宽高
     */
    private void prepareTile(RenderTile tile, PageItem item) {
        tile.reset();
        tile.setSize(this.tileWidth, this.tileHeight);
        if (!tile.allocateBitmap()) {
            return;
        }
        tile.pageIndex = item.pageIndex;
        tile.pageWidth = item.pageWidth;
        tile.pageHeight = item.pageHeight;
        // Fits the page inside the tile, keeping its aspect. For example, a 600x800 page in a
        // 1080x1920 tile gives 0.75 > 0.5625, so the width is 1080 and the height is 1080 / 0.75 =
        // 1440, rounded by +0.5; a relatively narrower page fills the height instead.
        if (tile.pageWidth / tile.pageHeight > ((float) tile.width / (float) tile.height)) {
            tile.bounds.set(0, 0, tile.width, (int) ((tile.width / (tile.pageWidth / tile.pageHeight) + 0.5)));
        } else {
            tile.bounds.set(0, 0, (int) ((tile.height * (tile.pageWidth / tile.pageHeight) + 0.5)), tile.height);
        }
        // Pixels per page unit; in the example, 1080 / 600 = 1.8.
        tile.scale = tile.bounds.width() / tile.pageWidth;
        slots[item.state] = tile;
    }

    private void drawTile(RenderTile tile) {
        if (!tile.hasBitmap()) {
            return;
        }
        // Night mode is taken from the display mode at draw time; withStripe is false, so no
        // per-region bounds updates are sent for these tiles.
        tile.nightMode = displayMode.isNightMode();
        tile.rendering = true;
        renderer.requestRender(tile, false);
    }

    private void notifyRendered(RenderTile tile, boolean ready, boolean withStripe) {
        for (TileRenderer.TileListener listener : listeners) {
            listener.onTileRendered(tile, ready, withStripe);
        }
    }

    private void notifyBounds(RenderTile tile, RectF bounds) {
        for (TileRenderer.TileListener listener : listeners) {
            listener.onTileBounds(tile, bounds);
        }
    }


    @Override
    public void onCurrentPageChanged(PageItem item) {
        RenderTile tile = obtainTile();
        prepareTile(tile, item);
        drawTile(tile);
        // From here on, scroll-area changes may clear and refill the tiles.
        layoutReady = true;
    }

    @Override
    public void onTileBounds(RenderTile tile, RectF bounds) {
        notifyBounds(tile, bounds);
    }

    @Override
    public void onScrollChanged(float scrollX, float scrollY) {

    }

    @Override
    public void onRectChanged(float left, float top, float right, float bottom) {

    }

    @Override
    public void onZoomChanged() {

    }

    public void addListener(TileRenderer.TileListener listener) {
        listeners.add(listener);
    }


    @Override
    public void onTileRendered(RenderTile tile, boolean ready, boolean withStripe) {
        // A failed or cancelled render still clears rendering, so fillSlots can draw this tile
        // again through loadSlot.
        if (ready) {
            tile.ready = true;
        }
        tile.rendering = false;
        fillSlots();
        notifyRendered(tile, ready, withStripe);
    }

    /**
     * 滚动引起的可显示区域变化
     */
    @Override
    public void onScrollAreaChanged(Rect oldRect, Rect rect) {
        if (!layoutReady) {
            return;
        }
        // All tiles drop their bitmaps now; the refill waits 500 ms, and the null check skips it
        // once destroy has run.
        clearAllTiles();
        MainThreadHandler.getInstance().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        if (renderer == null) {
                            return;
                        }
                        fillSlots();
                    }
                },
                500
        );
    }

    public void destroy() {
        // Listeners are detached and queued renderer messages removed before the tiles are
        // cleared, so no render result reaches this manager afterwards; renderer is nulled last,
        // which the delayed refill checks.
        ViewportTracker.getInstance().removeScrollAreaListener(this);
        renderer.removeListener(this);
        renderer.cancelPending();
        clearAllTiles();
        listeners.clear();
        renderer = null;
        listeners = null;
    }

    @Override
    public void onNextPageChanged(PageItem item) {
        RenderTile tile = obtainTile();
        prepareTile(tile, item);
        drawTile(tile);
    }

    public void refresh() {
        invalidateTiles(false);
    }

    @Override
    public void onScaleBegin() {
        // Moves slot 0 to 1 and slot 1 to 2, recycles what was in slot 2, and leaves slot 0 empty.
        RenderTile rt1 = slots[2];
        RenderTile cp = slots[1];
        RenderTile rt2 = slots[0];
        if (rt1 != null) {
            rt1.reset();
            recycledTiles.add(rt1);
        }
        slots[2] = cp;
        cp = rt2;
        slots[1] = cp;
        slots[0] = null;
    }

    @Override
    public void onScaleEnd() {

    }

    public void invalidatePage(int pageIndex) {
        // Only the first slot holding this page is dropped; its tile goes to the queue with its
        // bitmap kept.
        for (int i = 0; i < slots.length; i++) {
            RenderTile tile = slots[i];
            if (tile == null || tile.pageIndex != pageIndex) {
                continue;
            }
            tile.resetSafely(false);
            recycledTiles.add(tile);
            slots[i] = null;
            break;
        }
        fillSlots();
    }

    public void invalidateTiles(boolean refreshAll) {
        synchronized (this) {
            // With refreshAll, each slot tile drops its bitmap and is not queued, every queued
            // tile's bitmap is recycled and the queue is emptied; otherwise slot tiles are queued
            // with their bitmaps.
            for (int i = 0; i < slots.length; i++) {
                RenderTile tile = slots[i];
                if (tile == null) {
                    continue;
                }
                tile.resetSafely(refreshAll);
                if (!refreshAll) {
                    recycledTiles.add(tile);
                }
                slots[i] = null;
            }
            //full refresh -> clear all
            if (refreshAll) {
                for (RenderTile tile : recycledTiles) {
                    if (tile.bitmap != null) {
                        tile.bitmap.recycle();
                    }
                    tile.bitmap = null;
                }
                recycledTiles.clear();
            }
        }
        fillSlots();
    }

    @Override
    public void onPreviousPageChanged(PageItem item) {
        RenderTile tile = obtainTile();
        prepareTile(tile, item);
        drawTile(tile);
    }

    public RenderTile[] getSlots() {
        return slots;
    }

    @Override
    public void onDragStart() {
        // Mirror of onScaleBegin: slot 2 moves to 1, slot 1 moves to 0, the old slot 0 is recycled
        // and slot 2 is left empty.
        RenderTile rt1 = slots[2];
        RenderTile cp = slots[1];
        RenderTile rt2 = slots[0];
        if (rt2 != null) {
            rt2.reset();
            recycledTiles.add(rt2);
        }
        slots[0] = cp;
        cp = rt1;
        slots[1] = cp;
        slots[2] = null;
    }

    @Override
    public void onReset() {
        recycleSlots();
    }

    public void setDisplayMode(ReadMode displayMode) {
        this.displayMode = displayMode;
    }
}
