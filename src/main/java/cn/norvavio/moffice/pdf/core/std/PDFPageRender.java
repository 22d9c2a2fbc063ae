/*
 * Renders the visible part of one PDF page in a single native pass, and copies the result onto the
 * request's bitmap only when that pass completes. run parses the page, narrows the clip with the
 * request bounds mapped through the request matrix, and hands a pooled scratch bitmap to
 * renderTiles, which starts, continues and closes native rendering with two Pausers.
 * setCancelChecker pauses both Pausers so native work can stop early. Each return after the
 * page-state check notifies the cancel checker, releases the request and Pausers, and returns the
 * instance to the render pool.
 */
package cn.norvavio.moffice.pdf.core.std;

import android.graphics.Bitmap;
import android.graphics.RectF;

import android.graphics.Canvas;
import pool.CanvasPools;

/**
 * Renders a PDF page onto a Bitmap using native rendering.
 */
public class PDFPageRender extends BasePageRender {

    /**
     * Both Pausers are made in renderTiles and destroyed in releaseResources; setCancelChecker
     * reads them under the same lock.
     */
    protected Pauser pauser;
    /**
     * Set true when run begins; renderTiles and releaseResources set it back to false.
     */
    protected boolean rendering;
    protected Pauser tilePauser;

    /**
     * Renders the page into the given bitmap using the native renderer.
     *
     * @param bitmap        the destination bitmap
     * @param pageRect      the page rectangle
     * @param clippedRect   the clipped visible rectangle
     * @return the rendering status (2 = nothing to render, 3 = finished)
     */
    private int renderTiles(Bitmap bitmap, RectF pageRect, RectF clippedRect) {
        // An empty clip returns 2 without starting native work, so no Pausers are made and run
        // skips the copy to the target.
        if (isEmptyRect(clippedRect)) {
            return 2;
        }

        int status = this.startRendering(clippedRect, bitmap, pageRect, this.request.isDrawAnnots());
        this.pauser = new AtomPause();
        this.tilePauser = new AtomPause();
        // If a cancel checker was already set, the native continuation is skipped and the status
        // from startRendering is kept.
        if (this.cancelChecker == null) {
            status = this.continueRendering(this.pauser.getHandle(), this.tilePauser.getHandle(), bitmap);
        }
        // The native handle is closed whatever the status, before annotations are drawn.
        this.closeRendering();
        if (status == 3) {
            this.page.displayAnnot(bitmap, pageRect);
        }
        this.rendering = false;
        return status;
    }

    private boolean isEmptyRect(RectF rect) {
        // Zero or negative width or height counts as empty.
        return rect.width() <= 0.0f || rect.height() <= 0.0f;
    }

    /**
     * Obtains a PDFPageRender from the pool and initializes it.
     */
    public static PDFPageRender obtain(PDFPage page, RenderRequest request) {
        PDFPageRender render = CanvasPools.renderPool.obtain();
        render.attach(page, request);
        return render;
    }

    @Override
    protected long createHandle(long handle, boolean flag) {
        return this.native_create(handle, flag);
    }

    @Override
    public boolean isRenderReady() {
        return this.rendering;
    }

    @Override
    public void reset() {
        this.pauser = null;
        this.tilePauser = null;
        this.rendering = false;
        super.reset();
    }

    /**
     * Synchronized with releaseResources, so a Pauser is never paused after it has been destroyed.
     */
    @Override
    public synchronized void setCancelChecker(DoneCallback cancelChecker) {
        super.setCancelChecker(cancelChecker);
        if (this.pauser != null) {
            this.pauser.pause();
        }
        if (this.tilePauser != null) {
            this.tilePauser.pause();
        }
    }

    protected int closeRendering() {
        // An invalid page or an already zeroed handle returns -1 without a native call, so closing
        // twice is harmless.
        if (!this.isHandleValid()) {
            return -1;
        }
        int result = this.native_closeRendering(this.renderHandle);
        this.renderHandle = 0L;
        return result;
    }

    protected int continueRendering(long pauserHandle, long tilePauserHandle, Bitmap bitmap) {
        return this.native_continueRenderingUsePauser(this.renderHandle, pauserHandle, tilePauserHandle, bitmap);
    }

    public boolean isHandleValid() {
        return this.page.isValid() && this.renderHandle != 0L;
    }

    public void recycle() {
        CanvasPools.renderPool.release(this);
    }

    /**
     * Begins rendering to the given bitmap.
     *
     * @return the initial rendering status
     */
    protected int startRendering(RectF renderRegion, Bitmap bitmap, RectF pageRect, boolean drawAnnots) {
        return this.native_startRendering(
                this.renderHandle, bitmap,
                pageRect.left, pageRect.top, pageRect.right, pageRect.bottom,
                renderRegion.left, renderRegion.top, renderRegion.right, renderRegion.bottom,
                4096, drawAnnots);
    }

    @Override
    public void run() {
        // Outside the default page state (rendering stopped) the run returns at once, with no
        // notification and no release.
        if (!PageStateManager.getInstance().isDefaultState()) {
            return;
        }

        this.rendering = true;
        this.page.startParse(true);
        // Any load state other than 3 ends the run without rendering, but still notifies and
        // releases.
        if (this.page.getLoadState() != 3) {
            this.notifyFinished();
            this.releaseResources();
            return;
        }

        Bitmap targetBitmap = this.request.getBitmap();
        RectF requestBounds = this.request.getBounds();
        RectF pageRect = this.computePageRect(this.request.getMatrix());
        // The page rectangle is cut to the bitmap's size, so only pixels inside the target are
        // rendered.
        RectF clippedRect = this.clipToBounds(pageRect, targetBitmap.getWidth(), targetBitmap.getHeight());

        if (requestBounds != null) {
            // mapRect changes the request's own bounds in place; a scale-by-2 matrix turns
            // (0,0,10,10) into (0,0,20,20) before the intersection.
            this.request.getMatrix().mapRect(requestBounds);
            // intersect narrows clippedRect to the overlap; disjoint bounds leave nothing to draw
            // and end the run.
            if (!clippedRect.intersect(requestBounds)) {
                this.notifyFinished();
                this.releaseResources();
                return;
            }
        }

        Bitmap tempBitmap = CanvasPageRender.BitmapPool.getInstance()
                .obtainBitmap(targetBitmap.getWidth(), targetBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        int status = this.renderTiles(tempBitmap, pageRect, clippedRect);

        // Only a completed render (status 3) reaches the target, so a paused or partial render
        // never shows up.
        if (status == 3) {
            Canvas canvas = CanvasPools.canvasPool.obtain();
            canvas.setBitmap(targetBitmap);
            // The clip keeps pixels outside the visible region of the target unchanged.
            canvas.clipRect(clippedRect);
            canvas.drawBitmap(tempBitmap, BasePageRender.identityMatrix, null);
            CanvasPools.canvasPool.release(canvas);
        }

        // The scratch bitmap goes back to its pool whether or not it was copied.
        CanvasPageRender.BitmapPool.getInstance().returnBitmap(tempBitmap);
        this.notifyFinished();
        this.releaseResources();
    }

    private synchronized void releaseResources() {
        this.page.removeCallback(this.request);
        this.request.dispose();
        this.rendering = false;
        if (this.tilePauser != null) {
            this.tilePauser.destroy();
            this.tilePauser = null;
        }
        if (this.pauser != null) {
            this.pauser.destroy();
            this.pauser = null;
        }
        // Returning to the pool comes last, after every field of this run has been cleared.
        this.recycle();
    }

    private void notifyFinished() {
        DoneCallback checker = this.cancelChecker;
        if (checker != null) {
            checker.onDone();
        }
    }

    protected native long native_create(long pageHandle, boolean flag);

    protected native int native_startRendering(long renderHandle, Bitmap bitmap,
            float pageLeft, float pageTop, float pageRight, float pageBottom,
            float regionLeft, float regionTop, float regionRight, float regionBottom,
            int renderFlags, boolean drawAnnots);

    protected native int native_closeRendering(long renderHandle);

    protected native int native_continueRenderingUsePauser(long renderHandle, long pauserHandle, long tilePauserHandle, Bitmap bitmap);

    protected native int native_continueRendering(long renderHandle, long pauserHandle, long tilePauserHandle, Bitmap bitmap);

    public PDFPageRender() {
    }

    /**
     * Attaches directly, for an instance created without the pool.
     */
    public PDFPageRender(PDFPage page, RenderRequest request) {
        this.attach(page, request);
    }
}
