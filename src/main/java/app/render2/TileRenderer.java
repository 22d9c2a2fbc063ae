/*
 * Starts a cancelable render of a task's bitmap through RenderRequest and turns its callbacks into
 * Handler messages on the main looper, so onBoundsChanged and onTileRendered always run on the
 * main thread. Progress is reported only for visible renders. The end of a render, or a failure
 * while starting one, becomes one of four codes that carry success and visibility. The listener is
 * held through a WeakReference and can be removed, after which queued messages are ignored.
 */
package app.render2;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.norvavio.moffice.pdf.core.std.PageStateManager;
import cn.norvavio.moffice.pdf.core.std.RenderRequest;

import check.Preconditions;
import app.pdf.page.PdfPageService;
import log.Logger;

import java.lang.ref.WeakReference;

public class TileRenderer {

    private static final String TAG = null;
    private boolean firstRenderPending = true;
    private RenderHandler handler;
    private boolean cancelled = false;

    public TileRenderer() {
        handler = new RenderHandler();
    }

    private void renderTile(RenderTask tile, boolean isVisible) {
        // No message is sent in this case, so the listener hears nothing about this task.
        if (PageStateManager.getInstance().getState().isCancelled()) {
            return;
        }
        try {
            Matrix matrix = new Matrix();
            if (tile.clipRect.top != 0) {
                matrix.setTranslate(0, tile.clipRect.top);
            }
            // preScale applies the zoom before the translation: with zoom 0.9 and a clip top of
            // 720, page point (100, 100) lands at (90, 810) in the bitmap.
            matrix.preScale(tile.zoom, tile.zoom);
            tile.pdfPage = RenderRequest.createCancelable(
                    tile.bitmap, matrix, null, new TileRenderCallback(tile, isVisible), tile.loaded);
            PdfPageService.getInstance().setPageStyle(tile.pageIndex, tile.pdfPage);
        } catch (Exception e) {
            // Failures while starting the render, such as a recycled bitmap, are logged and
            // reported to the listener as a failed render.
            Logger.error(TAG, "the bitmap has been recycled!", e);
            Message.obtain(handler, isVisible ? RenderHandler.FAIL_VISIBLE : RenderHandler.FAIL, tile).sendToTarget();
        }
    }

    /**
     * Clears every queued message, so updates and results already posted are dropped.
     */
    public void cancelPending() {
        BitmapDiskCache.invalidate();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns false without rendering when the bitmap is missing or recycled; true means a render
     * was started, not that it succeeded.
     */
    public boolean requestRender(RenderTask tile, boolean isVisible) {
        if (tile.bitmap == null || tile.bitmap.isRecycled()) {
            return false;
        }
        renderTile(tile, isVisible);
        return true;
    }

    public void setListener(RenderListener listener) {
        handler.setListener(listener);
    }

    public void removeListener(RenderListener listener) {
        // Clears the reference only when the given listener is the current one; handleMessage then
        // skips delivery.
        if (handler.listener.get() == listener) {
            handler.listener = null;
        }
    }

    public interface RenderListener extends PageStateManager.StateListener {
        void onBoundsChanged(RenderTask tile, RectF bounds);
        void onTileRendered(RenderTask tile, boolean success, boolean isVisible);
    }

    /**
     * Bridges one render's callbacks to handler messages for one task.
     */
    public final class TileRenderCallback implements cn.norvavio.moffice.pdf.core.std.RenderCallback {
        private RenderTask tile;
        private TileUpdate update;
        private boolean onlyVisible;

        public TileRenderCallback(RenderTask tile, boolean visibleOnly) {
            this.tile = tile;
            this.onlyVisible = visibleOnly;
            update = new TileUpdate();
            update.tile = tile;
        }

        @Override
        public void onRectDirty(float l, float t, float r, float b) {
            // Renders that are not visible report no partial progress.
            if (!onlyVisible) {
                return;
            }
            // Every partial message gets its own TileUpdate, so a queued message keeps its own
            // bounds.
            TileUpdate update = new TileUpdate();
            update.tile = tile;
            update.bounds.set(l, t, r, b);
            Message.obtain(handler, RenderHandler.UPDATE, update).sendToTarget();
        }

        @Override
        public void onFinished(boolean success) {
            if (firstRenderPending) {
                firstRenderPending = false;
            }
            int msg;
            if (success) {
                msg = onlyVisible ? RenderHandler.SUCCESS_VISIBLE : RenderHandler.SUCCESS;
            } else {
                msg = onlyVisible ? RenderHandler.FAIL_VISIBLE : RenderHandler.FAIL;
            }
            Message.obtain(handler, msg, tile).sendToTarget();
        }
    }

    private static class RenderHandler extends Handler {
        private static final int UPDATE = 0;
        private static final int SUCCESS_VISIBLE = 1;
        private static final int SUCCESS = 2;
        private static final int FAIL_VISIBLE = 3;
        private static final int FAIL = 4;
        private WeakReference<RenderListener> listener;

        RenderHandler() {
            // The main looper makes listener callbacks run on the UI thread, whatever thread the
            // render reports from.
            super(Looper.getMainLooper());
        }

        public void setListener(RenderListener listener) {
            this.listener = new WeakReference<RenderListener>(listener);
        }

        @Override
        public void handleMessage(Message msg) {
            RenderTask tile = null;
            boolean success = false;
            boolean isVisible = false;
            switch (msg.what) {
                case UPDATE:
                    final TileUpdate update = (TileUpdate) msg.obj;
                    if (listener != null && listener.get() != null && update != null) {
                        listener.get().onBoundsChanged(update.tile, update.bounds);
                    }
                    break;
                case SUCCESS_VISIBLE:
                case SUCCESS:
                case FAIL_VISIBLE:
                case FAIL:
                    tile = (RenderTask) msg.obj;
                    // A result message without a task fails this check.
                    Preconditions.checkNotNull(tile);
                    // Example: SUCCESS_VISIBLE gives success and visible; FAIL gives neither.
                    success = msg.what == SUCCESS_VISIBLE || msg.what == SUCCESS;
                    isVisible = msg.what == SUCCESS_VISIBLE || msg.what == FAIL_VISIBLE;
                    if (listener != null && listener.get() != null)
                        listener.get().onTileRendered(tile, success, isVisible);
                    break;
            }
        }
    }

    /**
     * Pairs a task with the region that changed in one progress report.
     */
    private static class TileUpdate {
        public RectF bounds;
        public RenderTask tile;

        {
            bounds = new RectF();
        }

        @Override
        public String toString() {
            // Gives the page index and the bounds, such as 3 followed by the RectF.
            return tile.pageIndex + ":" + bounds;
        }
    }
}
