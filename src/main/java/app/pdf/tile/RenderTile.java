/*
 * One page tile: a bitmap plus the page size, fit bounds, scale and flags that the tile manager
 * fills in and the renderer draws into. Its render handle lets a running render be cancelled
 * before the tile is reset, and width and height survive every reset so the bitmap can be reused.
 */
package app.pdf.tile;

import android.graphics.Bitmap;
import android.graphics.Rect;

import cn.norvavio.moffice.pdf.core.std.DoneCallback;
import cn.norvavio.moffice.pdf.core.std.RenderRequest;

import app.pdf.page.PdfPageService;

import check.Preconditions;

public class RenderTile {
    public int pageIndex;
    public float pageWidth;
    public float pageHeight;
    public Bitmap bitmap;
    public int width, height;//宽高

    public Rect bounds = new Rect();
    public float scale;//缩放倍数
    public RenderRequest renderHandle;
    public boolean ready, nightMode, rendering;

    /**
     * Clears page data and flags but keeps width and height, and keeps the bitmap unless
     * releaseBitmap is true.
     */
    private void reset(boolean releaseBitmap) {
        this.pageIndex = 0;
        this.pageWidth = 0;
        this.pageHeight = 0;
        this.bounds.setEmpty();
        this.scale = 0;
        this.renderHandle = null;
        this.ready = false;
        this.nightMode = false;
        this.rendering = false;
        if (releaseBitmap) {
            releaseBitmap();
        }
    }

    private void releaseBitmap() {
        if (this.bitmap != null) {
            this.bitmap.recycle();
            this.bitmap = null;
        }
    }

    public void cancelRender(final DoneCallback callback) {
        // Passes the request to the page service only when a handle exists and doPageAction
        // returns true for it; otherwise the callback, if given, fires at once.
        if (this.renderHandle != null && PdfPageService.getInstance().doPageAction(this.pageIndex, this.renderHandle)) {
            PdfPageService.getInstance().runPageTaskNow(this.pageIndex, this.renderHandle, callback);
        } else if (callback != null) {
            callback.onDone();
        }
    }

    public void reset() {
        resetSafely(false);
    }

    /**
     * While a render is running, the reset waits until cancellation calls back, so fields are not
     * cleared under an active draw; otherwise it happens now.
     */
    public void resetSafely(final boolean releaseBitmap) {
        if (this.rendering) {
            cancelRender(new DoneCallback() {
                @Override
                public void onDone() {
                    RenderTile.this.reset(releaseBitmap);
                }
            });
        } else {
            reset(releaseBitmap);
        }
    }

    public boolean allocateBitmap() {
        Preconditions.checkState(this.width > 0 && this.height > 0);
        // Reuses the bitmap when it is live and already width by height; otherwise it recycles the
        // old one and allocates an RGB_565 bitmap, returning false if creation throws or runs out
        // of memory.
        if (this.bitmap == null || this.bitmap.isRecycled() || this.bitmap.getWidth() != this.width || this.bitmap.getHeight() != this.height) {
            if (this.bitmap != null && !this.bitmap.isRecycled()) {
                this.bitmap.recycle();
                this.bitmap = null;
            }
            try {
                this.bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.RGB_565);
            } catch (Exception | OutOfMemoryError e) {
                return false;
            }
        }
        return true;
    }

    public boolean hasBitmap() {
        return this.bitmap != null && !this.bitmap.isRecycled();
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public String toString() {
        return String.valueOf(this.pageIndex);
    }
}
