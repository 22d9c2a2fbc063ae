/*
 * Wraps one ReflowManager engine, rebuilt from a ReflowData whenever new data arrives, and draws
 * its previous, current or next screen into tile bitmaps over a solid-colour or tiled-texture
 * background. Direction codes 0, 1 and 2 select previous, current and next across the render and
 * screen-lookup methods. Most methods dereference the engine directly, so setData or setReflowData
 * must run before them. Runnables registered with addTask run in order on the handler's thread
 * after each new engine is created.
 */
package app.reflow2;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;

import app.log.Logger;
import app.shell.ReaderManager;
import cn.norvavio.moffice.pdf.core.reflow.ReflowManager;
import cn.norvavio.moffice.pdf.core.reflow.ReflowManager.ReflowResult;
import cn.norvavio.moffice.pdf.core.reflow.ReflowScreen;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import app.readmode.ReadMode;
import render.ReflowCanvas;
import exception.PDFReflowException;
import pdf.render.reflow.RenderSupport;

import java.util.ArrayList;

public class ReflowRenderer {
    private static final String TAG = null;

    /**
     * Reused for every background fill.
     */
    private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    private ReflowManager engine;

    /**
     * Bound to the looper of the thread that constructs this renderer, so flushTask runs on that
     * thread.
     */
    private Handler handler = new Handler();

    private ArrayList<Runnable> pendingTasks = new ArrayList<Runnable>();

    // runs every registered task on the handler's thread
    private Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            for (Runnable event : pendingTasks) {
                event.run();
            }
        }
    };

    /**
     * A runnable already registered is ignored, so each one runs at most once per flush.
     */
    public void addTask(Runnable runnable) {
        if (!pendingTasks.contains(runnable)) {
            pendingTasks.add(runnable);
        }
    }

    private static ReflowManager createEngine(ReflowData data) {
        return new ReflowManager(data.getDocument(), data.getPageNumber(),
                data.getWidth(), data.getBoundsValues(), data.getZoom(),
                data.getRotation(), !RenderSupport.isShareAvailable());
    }

    /**
     * After this, paint and engine are both null and nothing here recreates paint, so the instance
     * is only fit for disposal.
     */
    public void release() {
        if (engine != null) {
            engine.clearCache();
        }
        paint = null;
        engine = null;
    }

    /**
     * Returns RR_ERROR without touching the engine when the target bitmap is missing or recycled;
     * otherwise the background is filled first so the engine draws over it.
     */
    private ReflowResult renderBitmap(Bitmap bitmap, ReadMode params, Bitmap texture, int direction) {
        if (bitmap == null || bitmap.isRecycled()) {
            Logger.log(TAG, "the bitmap need to be drawn is null or has been recycled!");
            return ReflowResult.RR_ERROR;
        }
        ReflowCanvas canvas = new ReflowCanvas(bitmap);
        canvas.setBackgroundBitmap(texture);
        drawBackground(canvas, params, texture);
        return renderToCanvas(canvas, params, direction);
    }

    /**
     * Directions 0, 1 and 2 map to renderPrevious, renderCurrent and renderNext; any other value,
     * or any exception from the engine, yields RR_ERROR.
     */
    private ReflowResult renderToCanvas(Canvas canvas, ReadMode params, int direction) {
        ReflowResult ret = ReflowResult.RR_ERROR;
        switch (direction) {
            case 0:
                try {
                    ret = engine.renderPrevious(canvas, params);
                } catch (Exception ex) {
                    Logger.log(TAG, "render error");
                }
                break;
            case 1:
                try {
                    ret = engine.renderCurrent(canvas, params);
                } catch (Exception ex) {
                    Logger.log(TAG, "render error");
                }
                break;
            case 2:
                try {
                    ret = engine.renderNext(canvas, params);
                } catch (Exception ex) {
                    Logger.log(TAG, "render error");
                }
                break;
        }
        return ret;
    }

    /**
     * Locks both this renderer and the engine so the render and the following screen lookup see
     * the same engine state; on success the tile receives the cached screen for the same
     * direction.
     */
    public synchronized ReflowResult renderTile(RenderTile tile, ReadMode params, Bitmap back, int direction) {
        synchronized (engine) {
            ReflowResult ret = renderBitmap(tile.getBitmap(), params, back, direction);
            if (ret != ReflowResult.RR_ERROR) {
                tile.setReflowData(getCachedData(direction));
            }
            return ret;
        }
    }

    /**
     * Returns null when the reader manager has no component.
     */
    private PDFRenderView getRenderView() {
        if (ReaderManager.getInstance().getComponent() != null) {
            return ReaderManager.getInstance().getComponent().getRenderView();
        } else {
            return null;
        }
    }

    /**
     * The paint is reset each time so an earlier shader or colour never carries over. A missing or
     * recycled texture falls back to the ReadMode back colour; otherwise the texture repeats in
     * both axes.
     */
    public void drawBackground(Canvas canvas, ReadMode params, Bitmap texture) {
        paint.setShader(null);
        paint.reset();
        if (texture == null || texture.isRecycled()) {
            paint.setColor(params.getBackColor());
            canvas.drawPaint(paint);
        } else {
            Shader shader = new BitmapShader(texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            paint.setShader(shader);
            canvas.drawPaint(paint);
        }
    }

    /**
     * Removing first keeps at most one flushTask queued even when engines are created in quick
     * succession.
     */
    private void scheduleFlush() {
        handler.removeCallbacks(flushTask);
        handler.post(flushTask);
    }

    public boolean isReady() {
        return engine.isIndentCacheDisabled();
    }

    public ReflowManager getEngine() {
        return engine;
    }

    public int getCurrentPage() {
        return engine.getPreviousIndex();
    }

    /**
     * Direction 1 uses copyCurrentScreen while 0 and 2 use the engine's plain getters; an unknown
     * direction returns null.
     */
    public ReflowScreen getRenderedData(int direction) {
        switch (direction) {
            case 0:
                return engine.getPreviousScreen();
            case 1:
                return engine.copyCurrentScreen();
            case 2:
                return engine.getNextScreen();
        }
        return null;
    }

    /**
     * Every direction here goes through a copy method; this is what renderTile stores in a tile.
     * Unknown directions return null.
     */
    public ReflowScreen getCachedData(int direction) {
        switch (direction) {
            case 0:
                return engine.copyBackScreen();
            case 1:
                return engine.copyCurrentScreen();
            case 2:
                return engine.copyForwardScreen();
        }
        return null;
    }

    public boolean isLoaded() {
        return engine.hasNextPage();
    }

    public boolean isRunning() {
        return engine.isSubPageEnd();
    }

    public void resize(int width, int height) {
        engine.relayoutAt(width, height);
    }

    public void updateSize(ReflowScreen data) {
        engine.resetAt(data.getFirstPage(), data.getFirstSubPage());
    }

    /**
     * Null data with no engine does nothing. Null data with an engine keeps that engine and only
     * scrolls it. New data clears the old engine's cache, builds a fresh engine and schedules the
     * pending tasks before scrolling to index.
     */
    public void setReflowData(ReflowData data, int index) {
        Logger.log(TAG, "set reflow data!");
        if (data == null && engine == null) {
            return;
        }
        if (data != null) {
            if (engine != null) {
                engine.clearCache();
            }
            engine = createEngine(data);
            scheduleFlush();
        }
        engine.scrollTo(index);
    }

    public void clearEngine() {
        engine.reset();
    }

    public void removeTask(Runnable runnable) {
        pendingTasks.remove(runnable);
    }

    /**
     * Unlike setReflowData, this replaces the engine without clearing the old one's cache or
     * scrolling.
     */
    public void setData(ReflowData data) {
        engine = createEngine(data);
        scheduleFlush();
    }

    /**
     * Advances the engine one step, then starts the reflow effect on the new current screen toward
     * the next index. A PDFReflowException from the effect is swallowed, so the move still stands.
     */
    public void flushPending() {
        engine.moveNext();
        try {
            engine.getReflowLogic().runEffect(
                    engine.copyCurrentScreen(),
                    engine.getNextIndex());
        } catch (PDFReflowException e) {
        }
        getRenderView();
    }

    /**
     * Steps the engine back and stops the effect on the new current screen; unlike flushPending,
     * exceptions here reach the caller.
     */
    public void onScroll() {
        engine.movePrevious();
        engine.getReflowLogic().stopEffect(
                engine.copyCurrentScreen());
        getRenderView();
    }

    public int getProgress() {
        return engine.getCurrentSubPageHeight();
    }
}
