/*
 * Renders one PDF page into a request's bitmap step by step through a native renderer, and reports
 * progress through the request's RenderCallback. Instances come from a pool: obtain attaches a
 * page and request, run does the work, and run's finally block releases the request and puts the
 * instance back. Native steps draw into a pooled scratch bitmap, which is copied onto the request
 * bitmap after each step and again at the end. Setting a cancel checker pauses the active Pauser
 * and stops the loop at its next check; the checker is then told the run is done.
 */
package cn.norvavio.moffice.pdf.core.std;

import android.graphics.Bitmap;
import android.graphics.RectF;

import android.graphics.Canvas;
import pool.CanvasPools;

/**
 * Rasterizes a single PDF page into a Bitmap.
 */
public class PDFPageRaster extends BasePageRender {

    /**
     * Created for each run and destroyed at its end under this object's lock, so setCancelChecker
     * can pause it while run is using it without touching one already destroyed.
     */
    private Pauser pauser;
    /**
     * True from page loading until the loop ends, and reported by isRenderReady.
     */
    private boolean rendering;
    /**
     * Page rectangle in bitmap space, computed from the request matrix for each run.
     */
    private RectF renderRect;

    /**
     * Rendering is skipped, or stopped between steps, whenever the shared page state has left its
     * default (never cancelled) state, as when the document closes. This is checked before starting
     * and on every loop pass.
     */
    private boolean shouldStop() {
        return !PageStateManager.getInstance().isDefaultState();
    }

    /**
     * Obtains a PDFPageRaster from the pool and attaches it to the given page.
     */
    public static PDFPageRaster obtain(PDFPage page, RenderRequest request) {
        // The pooled instance may have served an earlier page; attach rebinds it to this page and
        // request.
        PDFPageRaster raster = CanvasPools.rasterPool.obtain();
        raster.attach(page, request);
        return raster;
    }

    @Override
    protected long createHandle(long pageHandle, boolean flag) {
        return native_create(pageHandle);
    }

    @Override
    public boolean isRenderReady() {
        return this.rendering;
    }

    @Override
    public void reset() {
        // Per-run state is cleared before the base reset so a pooled instance starts its next run
        // fresh.
        this.pauser = null;
        this.rendering = false;
        this.renderRect = null;
        super.reset();
    }

    @Override
    public void setCancelChecker(DoneCallback cancelChecker) {
        super.setCancelChecker(cancelChecker);
        // Uses the same lock run takes when it destroys and nulls the pauser, so pause never
        // reaches a destroyed Pauser.
        synchronized (this) {
            if (this.pauser != null) {
                this.pauser.pause();
            }
        }
    }

    protected int closeHandle() {
        int result = this.native_close(this.renderHandle);
        // A zero handle marks the native renderer as closed.
        this.renderHandle = 0L;
        return result;
    }

    protected int continueNative(int size, long pauserHandle, Bitmap bitmap) {
        return this.native_continue(this.renderHandle, size, pauserHandle, bitmap);
    }

    /**
     * Returns this render instance back to the pool for reuse.
     */
    public void releaseToPool() {
        CanvasPools.rasterPool.release(this);
    }

    protected int startNative(RectF bounds, Bitmap bitmap, RectF renderRect, boolean drawAnnots) {
        return this.native_start(
                this.renderHandle,
                bitmap,
                renderRect.left, renderRect.top, renderRect.right, renderRect.bottom,
                12288,
                drawAnnots);
    }

    @Override
    public void run() {
        try {
            // This early return still passes through the outer finally block, which notifies the
            // checker, releases the request and returns this instance to the pool.
            if (shouldStop()) {
                return;
            }
            this.page.startLoading();
            this.rendering = true;
            RenderCallback callback = this.request.getCancelChecker();
            Bitmap requestBitmap = this.request.getBitmap();
            if (requestBitmap == null) {
                return;
            }
            int bitmapWidth = requestBitmap.getWidth();
            int bitmapHeight = requestBitmap.getHeight();
            // The scratch bitmap matches the target's size, so copying it at the identity matrix
            // lines pixels up one to one.
            Bitmap tempBitmap = CanvasPageRender.BitmapPool.getInstance().obtainBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            this.renderRect = this.computePageRect(this.request.getMatrix());
            int nativeResult = this.startNative(this.request.getBounds(), tempBitmap, this.renderRect, this.request.isDrawAnnots());
            Canvas canvas;
            try {
                // Computed once and reported to the callback as the dirty region after each step.
                RectF clippedRect = this.clipToBounds(this.renderRect, bitmapWidth, bitmapHeight);
                canvas = CanvasPools.canvasPool.obtain();
                if (!requestBitmap.isRecycled()) {
                    canvas.setBitmap(requestBitmap);
                }
                canvas.clipRect(this.renderRect);
                // A fresh Pauser is made for each run; its handle lets setCancelChecker interrupt
                // a native step in progress.
                this.pauser = new AtomPause();
                // Native rendering advances in steps of 200 while it returns 1. It stops once a
                // cancel checker is set or the page state leaves its default.
                while (nativeResult == 1 && this.cancelChecker == null && !this.shouldStop()) {
                    nativeResult = this.continueNative(200, this.pauser.getHandle(), tempBitmap);
                    // Each step's partial result is copied onto the target at once, limited by the
                    // canvas clip to renderRect.
                    canvas.drawBitmap(tempBitmap, BasePageRender.identityMatrix, null);
                    // Status 3 leaves the loop before the dirty notification; the final copy and
                    // onFinished(true) follow.
                    if (nativeResult == 3) {
                        break;
                    }
                    callback.onRectDirty(clippedRect.left, clippedRect.top, clippedRect.right, clippedRect.bottom);
                }
            } finally {
                // The native handle is closed even if a step throws.
                this.closeHandle();
            }
            // Only an uncancelled run draws annotations onto the scratch bitmap and copies it once
            // more.
            if (this.cancelChecker == null) {
                this.page.displayAnnot(tempBitmap, this.renderRect);
                canvas.drawBitmap(tempBitmap, BasePageRender.identityMatrix, null);
            }
            this.rendering = false;
            synchronized (this) {
                if (this.pauser != null) {
                    this.pauser.destroy();
                    this.pauser = null;
                }
            }
            CanvasPools.canvasPool.release(canvas);
            CanvasPageRender.BitmapPool.getInstance().returnBitmap(tempBitmap);
            // True only when the last native status was 3; a cancelled or stopped run reports
            // false.
            callback.onFinished(nativeResult == 3);
        } finally {
            // Order matters: the checker is notified before cleanupAfterRun returns this instance
            // to the pool, where reuse could replace cancelChecker.
            this.page.unloadPage();
            this.notifyListener();
            this.cleanupAfterRun();
        }
    }

    private void cleanupAfterRun() {
        this.page.removeCallback(this.request);
        this.request.dispose();
        this.releaseToPool();
    }

    private void notifyListener() {
        // Read once into a local so a concurrent setCancelChecker cannot change it between the
        // null check and the call.
        DoneCallback checker = this.cancelChecker;
        if (checker != null) {
            checker.onDone();
        }
    }

    protected native long native_create(long handle);

    private native int native_continue(long handle, int pauseMs, long pauserHandle, Bitmap bitmap);

    private native int native_start(long handle, Bitmap bitmap, float renderX, float renderY, float renderW, float renderH, int flags, boolean drawAnnots);

    private native int native_close(long handle);
}
