/*
 * Renders a small thumbnail of one page of a PDF document to a file through TaskExecutor and
 * reports success through a callback. generate checks the inputs, derives the output path from the
 * document path and queues the work. The task renders at 35 by 47 dp, scales the page to cover
 * that size, draws onto a white RGB_565 bitmap, saves it and recycles it. The output path, sizes
 * and scale live in instance fields shared by these steps.
 */
package app.thumbnail;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextUtils;

import app.context.ContextHolder;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.moffice.pdf.core.std.RenderRequest;
import cn.norvavio.pdf.share.util.BitmapUtils;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.ThumbnailPathUtil;

import executor.TaskExecutor;

public class PdfPageRenderer {
    protected String cacheDir = ThumbnailPathUtil.getCacheDir();
    private String outputPath;
    private int viewWidth;
    private int viewHeight;
    private float scale;
    private float offsetX, offsetY;


    // picks the larger of the two scales so the page fills the target size
    private void computerScale(PDFPage page, int viewWidth, int viewHeight) {
        final float pageWidth = page.getRight();
        final float pageHeight = page.getBottom();

        // Example: a 595 by 842 page into a 105 by 141 view gives widthScale 0.176 and heightScale
        // 0.167. The larger value, 0.176, is kept, so the page height becomes about 148 and runs
        // past 141 at the bottom.
        final float widthScale = viewWidth / pageWidth;
        final float heightScale = viewHeight / pageHeight;

        scale = heightScale < widthScale ? widthScale : heightScale;
        offsetX = offsetY = 0;

        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;

    }

    private Bitmap renderBitmap(PDFPage page, int width, int height) {
        computerScale(page, width, height);
        // The bitmap size comes from the fields just set by computerScale, not from the width and
        // height arguments directly.
        final Bitmap bitmap = Bitmap.createBitmap(this.viewWidth, this.viewHeight, Bitmap.Config.RGB_565);
        if (bitmap == null) {
            return null;
        }

        final Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        if (offsetX != 0 || offsetY != 0) {
            matrix.postTranslate(offsetX, offsetY);
        }
        final RenderRequest request;
        // Filled with white first, because a new RGB_565 bitmap starts zeroed and any area the
        // page does not paint would show black.
        bitmap.eraseColor(Color.WHITE);
        request = RenderRequest.createSimple(bitmap, new Matrix(matrix), null, false, false);
        page.render(request);
        return bitmap;
    }

    private void startRender(TextResolver listener, PDFDocument document) {
        // Sizes in pixels come from 35 by 47 dp at the current screen density.
        renderFirstPage(listener, document, DisplayUtil.dpToPxInt(ContextHolder.getContext(), 35), DisplayUtil.dpToPxInt(ContextHolder.getContext(), 47));
    }

    private void renderFirstPage(TextResolver listener, PDFDocument cdoc, int width, int height) {
        // notifyResult is called once on every path of this method, so each run reports exactly
        // one result.
        if (cdoc.getPageCount() < 1) {
            notifyResult(listener, false);
            return;
        }

        // Index 1 is passed to getPage as is; which page that is depends on getPage's numbering.
        int pageIndex = 1;
        PDFPage page = cdoc.getPage(pageIndex);
        if (page == null) {
            notifyResult(listener, false);
            return;
        }

        final Bitmap bmp = renderBitmap(page, width, height);
        if (bmp == null) {
            notifyResult(listener, false);
            return;
        }

        boolean saved = BitmapUtils.saveBitmap(bmp, outputPath);
        // Recycled after saving, whatever the save result, so the bitmap must not be used past
        // this point.
        bmp.recycle();
        notifyResult(listener, saved);
    }

    private void notifyResult(TextResolver listener, boolean result) {
        // A null listener is allowed, and the result is then discarded.
        if (listener == null) {
            return;
        }
        listener.onResult(result);
    }

    public void generate(TextResolver listener, PDFDocument cdoc, String docPath) {
        // Invalid input is reported at once on the caller's thread; every other result comes from
        // the task handed to TaskExecutor.
        if (TextUtils.isEmpty(docPath) || cdoc == null) {
            notifyResult(listener, false);
            return;
        }
        // The task reads this field when it saves, not a copy taken here, so a later generate call
        // on the same instance changes where a pending task writes.
        outputPath = ThumbnailPathUtil.getThumbnailPath(docPath);

        TaskExecutor.execute(() -> startRender(listener, cdoc));
    }

    /** Told whether the thumbnail was written. */
    public interface TextResolver {
        void onResult(boolean result);
    }
}
