/*
 * Runs a looper thread that serialises all work on one ReflowRenderer. Public request methods post
 * numbered messages to workerHandler, dispatchMessage does the work on this thread, and results
 * return as messages to uiHandler, which calls the TileListener on the thread that built this
 * object. Tiles are drawn into a private back-buffer tile whose bitmap is then swapped with the
 * caller's, so the caller's bitmap is replaced only after a successful render. workerHandler
 * exists only once run has started; some request methods retry through uiHandler until then,
 * others send straight away.
 */
package app.reflow2;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.context.BuildConfig;
import app.log.Logger;
import cn.norvavio.moffice.pdf.core.reflow.ReflowManager.ReflowResult;
import cn.norvavio.moffice.pdf.core.reflow.ReflowScreen;
import app.readmode.ReadMode;
import render.ReflowSync;

public class RenderThread extends Thread {

    final static boolean DEBUG = BuildConfig.DEBUG;
    final static String TAG = DEBUG ? RenderThread.class.getSimpleName() : null;

    /**
     * Back buffer reused while its size matches the requested tile; replaced on a size change and
     * recycled on quit.
     */
    private RenderTile cachedTile = null;

    private Handler uiHandler;
    private Handler workerHandler;

    private TileListener listener;
    private ReflowRenderer owner;

    public RenderThread(ReflowRenderer owner) {
        // Created on the constructing thread's looper, so listener callbacks run there. Code 0
        // means engine state changed, 1 carries a finished RenderRequest with its direction in
        // arg1, and 2 signals a cleared document.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // update internal data
                        if (listener != null) {
                            listener.onUpdated();
                        }
                        break;
                    case 1:
                        // tile rendered
                        RenderRequest req = (RenderRequest) msg.obj;
                        if (listener != null) {
                            listener.onTileRendered(req.tile, req.result, msg.arg1);
                        }
                        break;
                    case 2:
                        // clear doc
                        if (listener != null) {
                            listener.onCleared();
                        }
                        break;
                }
            }
        };
        this.owner = owner;
    }

    /**
     * Each apply method first drops every queued message on both handlers, since requests queued
     * before a layout or data change would render against the old state, then posts an update
     * notice.
     */
    private void applySize(int width, int height) {
        cancelPending();
        owner.resize(width, height);
        Message.obtain(uiHandler, 0).sendToTarget();
    }

    private void applyReflowData(ReflowScreen data) {
        cancelPending();
        owner.updateSize(data);
        Message.obtain(uiHandler, 0).sendToTarget();
    }

    private void applyData(ReflowData data, int index) {
        cancelPending();
        owner.setReflowData(data, index);
        Message.obtain(uiHandler, 0).sendToTarget();
    }

    /**
     * Unlike the apply methods, this keeps already queued messages.
     */
    private void clearDocument() {
        owner.clearEngine();
        Message.obtain(uiHandler, 2).sendToTarget();
    }

    /**
     * A missing request, or a tile bitmap that is null or recycled, returns with no reply sent.
     * The engine draws into the back buffer sized like the tile bitmap, so the visible bitmap is
     * not written while it draws.
     */
    private void renderTile(RenderRequest req, int direction) {
        if (req == null
                || req.tile.getBitmap() == null
                || req.tile.getBitmap().isRecycled()) {
            return;
        }
        int width = req.tile.getBitmap().getWidth();
        int height = req.tile.getBitmap().getHeight();
        req.result = owner.renderTile(obtainTile(width, height), req.params, req.bitmap, direction);
        // On success the tile takes the rendered data and bitmap, and the back buffer keeps the
        // tile's old bitmap for the next render, with no pixel copy. On error the tile is left as
        // it was, but the reply still goes out with RR_ERROR.
        if (req.result != ReflowResult.RR_ERROR) {
            req.tile.setReflowData(cachedTile.getReflowData());
            // 交换bitmap
            Bitmap bitmap = req.tile.getBitmap();
            req.tile.setBitmap(cachedTile.getBitmap());
            cachedTile.setBitmap(bitmap);
        }
        Message.obtain(uiHandler, 1, direction, 0, req).sendToTarget();
    }

    /**
     * Forward advances the engine and renders direction 2; otherwise the engine steps back and
     * renders direction 0.
     */
    private void renderPage(RenderRequest req, boolean forward) {
        if (forward) {
            owner.flushPending();
            renderTile(req, 2);
        } else {
            owner.onScroll();
            renderTile(req, 0);
        }
    }

    /**
     * Passing null drops every queued message and runnable, including request retries waiting on
     * uiHandler.
     */
    public void cancelPending() {
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        if (workerHandler != null) {
            workerHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Recycling happens under ReflowSync.LOCK so the bitmap is not freed while other code holding
     * that lock is using it.
     */
    private void recycleTile() {
        cancelPending();
        synchronized (ReflowSync.LOCK) {
            if (cachedTile != null && cachedTile.getBitmap() != null) {
                cachedTile.getBitmap().recycle();
                cachedTile = null;
            }
        }
    }

    /**
     * Example: a cached 800x600 bitmap and an 800x1200 request recycle the old bitmap and allocate
     * a new ARGB_8888 one. If that allocation runs out of memory, the error is logged and null is
     * returned.
     */
    private RenderTile obtainTile(int width, int height) {
        if (cachedTile != null && cachedTile.getBitmap() != null) {
            if (cachedTile.getBitmap().getWidth() != width
                    || cachedTile.getBitmap().getHeight() != height) {
                cachedTile.getBitmap().recycle();
                cachedTile = null;
            }
        }

        try {
            if (cachedTile == null) {
                Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                cachedTile = new RenderTile(bmp, null);
            }
        } catch (OutOfMemoryError ex) {
            Logger.log(TAG, "OOM on creat back_bitmap!");
        }

        return cachedTile;
    }

    /**
     * Codes: -1 quit, 0 render a tile in direction arg1, 1 set data with index arg1, 2 reset to a
     * screen, 3 resize to arg1 by arg2, 4 render previous page, 5 render next page, 6 release a
     * renderer, 7 clear the document.
     */
    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case -1:
                recycleTile();
                // Quitting the looper makes loop return, which ends run and the thread; later
                // messages are not handled.
                Looper.myLooper().quit();
                break;
            case 0:
                renderTile((RenderRequest) msg.obj, msg.arg1);
                break;
            case 1:
                applyData((ReflowData) msg.obj, msg.arg1);
                break;
            case 2:
                applyReflowData((ReflowScreen) msg.obj);
                break;
            case 3:
                applySize(msg.arg1, msg.arg2);
                break;
            case 4:
                renderPage((RenderRequest) msg.obj, false);
                break;
            case 5:
                renderPage((RenderRequest) msg.obj, true);
                break;
            case 6:
                ReflowRenderer renderer = (ReflowRenderer) msg.obj;
                renderer.release();
                break;
            case 7:
                clearDocument();
                break;
        }
    }

    public void requestRelease(ReflowRenderer renderer) {
        Message.obtain(workerHandler, 6, renderer).sendToTarget();
    }

    /**
     * Until run has created workerHandler, the call re-posts itself on uiHandler and retries each
     * time it runs; requestReflow and requestRender do the same.
     */
    public void requestSize(final int width, final int height) {
        if (workerHandler == null) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    requestSize(width, height);
                }
            });
        } else {
            Message.obtain(workerHandler, 3, width, height).sendToTarget();
        }
    }

    public void requestReflow(final ReflowScreen data) {
        if (workerHandler == null) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    requestReflow(data);
                }
            });
        } else {
            Message.obtain(workerHandler, 2, data).sendToTarget();
        }
    }

    /**
     * This method, requestRelease, requestClear, requestTile, requestRenderAll and requestRefresh
     * have no retry, so run must have started first.
     */
    public void requestQuit() {
        Message.obtain(workerHandler, -1).sendToTarget();
    }

    public void requestRender(final ReflowData data, final int index) {
        if (workerHandler == null) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    requestRender(data, index);
                }
            });
        } else {
            Message.obtain(workerHandler, 1, index, 0, data).sendToTarget();
        }
    }

    /**
     * Nothing is queued when the owner reports ready.
     */
    public void requestClear() {
        if (owner.isReady()) {
            return;
        }
        Message.obtain(workerHandler, 7).sendToTarget();
    }

    /**
     * Looper.prepare must come before workerHandler is created, so that the handler binds to this
     * thread's looper.
     */
    @Override
    public void run() {
        Looper.prepare();
        if (DEBUG) {
            Thread.currentThread().setName(TAG);
        }

        workerHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Swallowing here keeps one failing request from stopping the loop.
                try {
                    RenderThread.this.dispatchMessage(msg);
                } catch (Exception e) {
                    // errors while handling a message are ignored
                }
            }
        };

        Looper.loop();
    }

    public void setListener(TileListener listener) {
        this.listener = listener;
    }

    public void requestTile(RenderRequest req, int direction) {
        Message.obtain(workerHandler, 0, direction, 0, req).sendToTarget();
    }

    public void requestRenderAll(RenderRequest req) {
        Message.obtain(workerHandler, 5, req).sendToTarget();
    }

    public void requestRefresh(RenderRequest req) {
        Message.obtain(workerHandler, 4, req).sendToTarget();
    }

    /**
     * Carries one render job to the worker and back; result is filled in on the worker, and bitmap
     * is the background texture passed to the renderer.
     */
    static public class RenderRequest {
        public RenderTile tile;
        public ReflowResult result;
        public Bitmap bitmap;
        public RectF area;
        public ReadMode params;

        public RenderRequest(RenderTile tile, ReadMode params, Bitmap bitmap, RectF area) {
            this.tile = tile;
            this.params = params;
            this.bitmap = bitmap;
            this.area = area;
        }
    }
}
