package thumbnailtask;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import app.convert.ConvertOptions;
import converter.Converter;
import pdf.thumbnail.PdfRenderer;
import pdf.thumbnail.ThumbnailManager;

/**
 * A pages-to-pictures job over the selected pages of the thumbnail manager's document. execute
 * runs it on the calling thread; cancel stops it before the next page.
 */
public abstract class ThumbnailTask<T> {
    protected final ConvertOptions request;
    private final List<Converter> listeners;
    private volatile boolean cancelled;

    protected ThumbnailTask(ConvertOptions request, List<Converter> listeners) {
        this.request = request;
        this.listeners = listeners;
    }

    /** The result, or null when the job was cancelled or a page failed. */
    public abstract T execute() throws InterruptedException;

    public void cancel() {
        cancelled = true;
    }

    /**
     * Only cancel() stops the job: the request's isCancelled() is the screen's hide-save flag
     * (LanroNixActivity sets it from _converter_need_save, PicPreviewFragment reads it as the share mode).
     */
    protected boolean isStopped() throws InterruptedException {
        if (Thread.interrupted()) {
            throw new InterruptedException();
        }
        return cancelled;
    }

    protected void reportProgress(int done, int total) {
        Converter.ConvertProgress progress = new Converter.ConvertProgress.ConvertProgressBuilder()
                .setStep(3).setProgress(done * 100 / total).build();
        for (Converter listener : listeners) {
            listener.onProgress(progress);
        }
    }

    /** Height over width of a page (1-based number); 0 when the page has no bounds. */
    protected static float aspect(int pageNum) {
        RectF bounds = PdfRenderer.getInstance2().getPageBounds(pageNum);
        return bounds == null || bounds.width() <= 0 ? 0 : bounds.height() / bounds.width();
    }

    /** The page (0-based index) drawn width pixels wide and as tall as its proportions give. */
    protected static Bitmap render(int pageIndex, int width) {
        int height = Math.round(width * aspect(pageIndex + 1));
        return height <= 0 ? null : ThumbnailManager.getInstance().renderThumbnail(pageIndex, width, height);
    }

    /** A new folder for the pictures of the source file, in the app's picture folder. */
    protected static File outputDir(File source) throws IOException {
        String dir = ThumbnailManager.createUniqueDir(source);
        if (dir.isEmpty()) {
            throw new IOException("no picture folder for " + source);
        }
        return new File(dir);
    }

    protected static File save(Bitmap bitmap, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            bitmap.recycle();
        }
        return file;
    }
}
