/*
 * Carries one page render job: page index and size, zoom, priority, whether it is a partial band,
 * and the bitmap it draws into. Loading goes through the page service singleton, which schedules
 * the page work for later or runs it now with the callback; when the service declines, the
 * callback is called at once.
 */
package app.render2;

import android.graphics.Bitmap;
import android.graphics.Rect;

import app.pdf.page.PdfPageService;

import cn.norvavio.moffice.pdf.core.std.DoneCallback;
import cn.norvavio.moffice.pdf.core.std.RenderRequest;

public class RenderTask  {

    public boolean visible;

    public boolean loaded;

    public Rect clipRect;   // part rect

    // is part task
    public boolean isPartial;

    public RenderRequest pdfPage;

    public boolean ready;

    public int pageIndex;

    public float zoom;

    public float pageWidth;
    public float pageHeight;

    public int priority;

    public Bitmap bitmap;

    /**
     * Schedules the work for later when undoPageAction returns true, otherwise reports done
     * immediately.
     */
    public void loadBitmap(DoneCallback calback) {
            if (PdfPageService.getInstance().undoPageAction(pageIndex, pdfPage)) {
                PdfPageService.getInstance().runPageTaskLater(pageIndex, pdfPage, calback);
            } else {
                if (calback != null) calback.onDone();
            }
    }

    /**
     * Runs the work immediately, and only when pdfPage is set and doPageAction returns true.
     */
    public void loadThumbnail(DoneCallback calback) {
        if (pdfPage != null && PdfPageService.getInstance().doPageAction(pageIndex, pdfPage)) {
            PdfPageService.getInstance().runPageTaskNow(pageIndex, pdfPage, calback);
        } else {
            if (calback != null) calback.onDone();
        }
    }

    public void recycleBitmap() {
        // Under the disk cache's lock, so a page write never copies pixels that are being freed.
        synchronized (BitmapDiskCache.lock) {
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
        }
    }

    /**
     * Also false once recycleBitmap has run, whatever ready says.
     */
    public boolean isBitmapReady() {
        return bitmap != null && !bitmap.isRecycled() && ready;
    }

    @Override
    public String toString() {
        return String.valueOf(pageIndex);
    }
}
