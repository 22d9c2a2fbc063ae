/*
 * Starts cancelable page renders into tile bitmaps and turns the render engine's callbacks into
 * handler messages, so the single listener hears dirty regions and finish results on the handler's
 * thread. Message 0 carries a dirty region; 1 to 4 report a finish, where 1 and 2 mean completed
 * and 1 and 3 mean with stripe.
 */
package app.pdf.tile;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;

import cn.norvavio.moffice.pdf.core.std.RenderRequest;

import app.log.Logger;

import app.pdf.page.PdfPageService;

import check.Preconditions;

/**
 * 瓦片渲染请求及结果分发
 */

public class TileRenderer {

    private static final String logTag = null;

    private boolean firstPass = true;
    private TileListener listener;
    private boolean busy = false;
    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that constructs
     * the renderer, and every listener call runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    RenderUpdate update = (RenderUpdate) msg.obj;
                    if (listener != null && update != null) {
                        listener.onTileBounds(update.tile, update.dirtyRect);
                    }
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                    RenderTile t = (RenderTile) msg.obj;
                    Preconditions.checkNotNull(t);
                    // For example, message 3 gives ready false and withStripe true, matching
                    // onFinished's code for an incomplete render with rects.
                    boolean ready = (msg.what == 1 || msg.what == 2);
                    boolean withStripe = (msg.what == 1 || msg.what == 3);
                    if (listener != null) {
                        listener.onTileRendered(t, ready, withStripe);
                    }
                    break;
            }
        }
    };

    /**
     * 渲染page中指定的矩形区域
     */
    private void renderTile(RenderTile tile, boolean withStripe) {
        try {
            Matrix matrix = new Matrix();
            // The translation is applied when either bounds offset is non-zero.
            if (tile.bounds.top != 0 || tile.bounds.left != 0) {
                matrix.setTranslate((float) tile.bounds.left, (float) tile.bounds.top);
            }
            // preScale after setTranslate maps a page point by the scale first, then by the bounds
            // offset: with scale 1.8 and a zero offset, point (100, 50) lands at (180, 90).
            matrix.preScale(tile.scale, tile.scale);
            // The handle is kept on the tile so cancelRender can later stop this request.
            tile.renderHandle =
                    RenderRequest.createCancelable(
                            tile.bitmap,
                            matrix,
                            null,
                            new RenderCallback(tile, withStripe),
                            tile.nightMode
                    );
            PdfPageService.getInstance().setPageStyle(tile.pageIndex, tile.renderHandle);
        } catch (Exception e) {
            Logger.e(logTag, "the bitmap has been recycled!", e);
            // A failure is reported as an incomplete finish, so the listener still clears the
            // tile's rendering flag.
            Message.obtain(this.handler, withStripe ? 3 : 4, tile).sendToTarget();
        }
    }

    public void cancelPending() {
        // Drops every queued dirty-region and finish message, so results not yet delivered are
        // lost.
        this.handler.removeCallbacksAndMessages(null);
    }

    /**
     * 执行渲染逻辑
     */
    public boolean requestRender(RenderTile tile, boolean withStripe) {
        // Returns false without rendering when the bitmap is missing or recycled.
        if (tile.bitmap == null || tile.bitmap.isRecycled()) {
            return false;
        }
        renderTile(tile, withStripe);
        return true;
    }


    public void setListener(TileListener listener) {
        this.listener = listener;
    }

    public void removeListener(TileListener listener) {
        // Clears only when the given listener is the current one, so a stale caller cannot detach
        // a newer listener.
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public final class RenderCallback implements cn.norvavio.moffice.pdf.core.std.RenderCallback {
        private RenderTile tile;
        private boolean sendRects;
        private RenderUpdate update;

        public RenderCallback(RenderTile tile, boolean sendRects) {
            this.tile = tile;
            this.sendRects = sendRects;
            this.update = new RenderUpdate();
            this.update.tile = tile;
        }

        @Override
        public void onRectDirty(float left, float top, float right, float bottom) {
            // Regions are forwarded only for requests started with withStripe true.
            if (!this.sendRects) {
                return;
            }
            // Every region gets its own RenderUpdate and RectF, so a queued message keeps its own
            // rect.
            RenderUpdate regionUpdate = new RenderUpdate();
            regionUpdate.tile = this.tile;
            regionUpdate.dirtyRect.set(left, top, right, bottom);
            Message.obtain(TileRenderer.this.handler, 0, regionUpdate).sendToTarget();
        }

        @Override
        public void onFinished(boolean completed) {
            if (TileRenderer.this.firstPass) {
                TileRenderer.this.firstPass = false;
            }
            int type;
            // Completed with rects gives 1 and without gives 2; not completed gives 3 or 4.
            if (completed) {
                type = this.sendRects ? 1 : 2;
            } else {
                type = this.sendRects ? 3 : 4;
            }
            Message.obtain(TileRenderer.this.handler, type, this.tile).sendToTarget();
        }

    }

    public interface TileListener {

        void onTileRendered(RenderTile tile, boolean ready, boolean withStripe);

        void onTileBounds(RenderTile tile, RectF rect);
    }

    private static class RenderUpdate {
        public RenderTile tile;
        public RectF dirtyRect = new RectF();

        public String toString() {
            return this.tile.pageIndex + ":" + this.dirtyRect;
        }
    }
}
