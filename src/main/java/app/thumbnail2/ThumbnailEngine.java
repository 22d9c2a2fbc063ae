/*
 * Renders PDF pages into thumbnail bitmaps for the shared ImageLoader. init builds a thumbnail
 * cache, deleting it first when the document is modified, and registers a PdfThumbnailLoader under
 * "pdf_thumbnail". That loader calls getFillThumbnail or getFitThumbnail, which turn the index
 * into a 1-based page number and draw the scaled page into a pooled or new RGB_565 bitmap.
 * renderingPages tracks draws in progress so release can cancel them, and the released flag makes
 * late renders discard their bitmap.
 */
package app.thumbnail2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Debug;
import android.os.Environment;
import android.widget.ImageView;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.RenderRequest;
import cn.norvavio.pdf.logic.R;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import log.Logger;
import app.context.BuildConfig;
import app.imageloader.ImageLoader;
import app.imageloader.QueueType;
import app.pdf.page.PdfPageService;
import app.pdf.session.DocumentManager;
import image.decode.ImageLoaderConfig;
import image.loader.LoaderManager;
import imagecache.ImageCache;
import imagecache.TwoLevelImageCache;

public class ThumbnailEngine {

    private static final boolean debug = BuildConfig.DEBUG;
    /**
     * Set by init only in debug builds, the only builds that call dumpHeap.
     */
    private String dumpDirectory = null;

    /**
     * Maps a page number to the request drawing it; a concurrent map lets it be iterated while
     * entries are added and removed.
     */
    private ConcurrentHashMap<Integer, RenderRequest> renderingPages = new ConcurrentHashMap<>();
    /**
     * Volatile so that a render finishing on another thread sees a release and drops its bitmap.
     */
    private volatile boolean released = false;

    private String buildHprofPath() {
        return dumpDirectory + "/" + System.currentTimeMillis() + ".hprof";
    }

    private void clearThumbnailCache() {
        ImageLoader.getInstance().dispose();
    }

    private void dumpHeap() {
        try {
            Debug.dumpHprofData(buildHprofPath());
        } catch (IOException e) {
            Logger.error("ThumbnailEngine", "getRenderImage error, dumpHprofData failed ", e);
        }
    }

    private String getCacheDirectory(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return context.getExternalCacheDir().getPath();
        }
        return context.getCacheDir().getPath();
    }

    private PDFDocument getPdfDocument() {
        return DocumentManager.getInstance().getDocument();
    }

    /**
     * pageIndex is the 1-based number from wrapPageNumber; a page with no bounds gives null.
     */
    private Bitmap renderPage(int pageIndex, int targetW, int targetH, int thumbnailType) {
        Logger.debug("ThumbnailEngine", "getRenderImage " + pageIndex);

        RectF rectFPage = PdfPageService.getInstance().getPageBounds(pageIndex);
        if (rectFPage == null) {
            return null;
        }
        float pageW = rectFPage.width();
        float pageH = rectFPage.height();
        float scale = 1;
        float dx = 0, dy = 0;

        if (thumbnailType == -2) {
            // With a 100x200 target and a 600x800 page the ratio is about 1.33, so the middle case
            // applies: scale = 100/600 ≈ 0.167, the scaled height ≈ 133, dy ≈ 33.
            double pageRatio = 1f * pageH / pageW;

            if (pageRatio > 1.414) { //页面特别高：按宽度缩放，顶部对齐
                scale = targetW / pageW;
            } else if (pageRatio < 0.707) { //页面特别宽：按高度缩放，水平居中
                scale = targetH / pageH;
                dx = (targetW - pageW * scale) / 2;
            } else {
                //其他：按宽度缩放，垂直居中
                scale = targetW / pageW;
                dy = (targetH - pageH * scale) / 2;
            }
        } else if (thumbnailType == -4 || thumbnailType == -3) {
            // Fit mode takes the smaller ratio, so the whole page stays inside the target,
            // centred; e.g. a 600x800 page into 300x300 gives scale 0.375, a 225x300 image, dx
            // 37.5 and dy 0.
            scale = Math.min(targetW / pageW, targetH / pageH);
            dx = (targetW - pageW * scale) / 2;
            dy = (targetH - pageH * scale) / 2;
        }


        Bitmap bitmap;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            options.outWidth = targetW;
            options.outHeight = targetH;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inMutable = true;

            // A pooled bitmap matching the options is tried first, and one is created only if none
            // comes back; outWidth and outHeight carry the wanted size for both paths.
            bitmap = ImageLoader.getInstance().getReuseBitmap(options);
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(options.outWidth, options.outHeight, options.inPreferredConfig);
            }
            if (bitmap == null) {
                Logger.warn("ThumbnailEngine", "getRenderImage error, bitmap acquire failed ");
                return null;
            }

        } catch (OutOfMemoryError e) {
            // On OOM the pool is emptied and a GC requested; debug builds dump the heap and
            // rethrow, while other builds return null.
            ImageLoader.getInstance().clearBitmapPool();
            System.gc();
            Logger.error("ThumbnailEngine", String.format("OOM for pv bmp, on page %d", pageIndex), e);
            if (debug) {
                dumpHeap();
                throw e;
            }
            return null;
        }

        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.setScale(scale, scale);
        matrix.postTranslate(dx, dy);

        // Clears to white before drawing, since a pooled bitmap may still hold another page.
        bitmap.eraseColor(Color.WHITE);
        RenderRequest request = null;
        if (thumbnailType == -2) {
            request = RenderRequest.createPreview(bitmap, matrix, null, false);
        } else if (thumbnailType == -4) {
            request = RenderRequest.createSimple(bitmap, matrix, null, false, false);
        }
        // The request is tracked only while setPageStyle runs, so cancelPendingRenders can reach
        // draws in progress.
        renderingPages.put(pageIndex, request);
        PdfPageService.getInstance().setPageStyle(pageIndex, request);
        renderingPages.remove(pageIndex);

        // If the request reports annotations drawn, or release happened meanwhile, the bitmap is
        // recycled and null returned; otherwise the caller gets the bitmap.
        if (request.isDrawAnnots() || released) {
            request.clear();
            bitmap.recycle();
            return null;
        } else {
            request.clear();
            return bitmap;
        }

    }

    /**
     * 将页码转换为从1开始，并限制在页数范围内
     */
    private int wrapPageNumber(int pageIndex) {
        // With 10 pages, -3 gives 1, 4 gives 5, 9 gives 10 and 12 gives 10; with no document the
        // count is 0, so any non-negative index gives 0.
        if (pageIndex < 0) {
            return 1;
        }
        return pageIndex > getPageCount() - 1 ? getPageCount() : pageIndex + 1;
    }

    private void cancelPendingRenders() {
        if (renderingPages != null) {
            for (Integer pageIndex : renderingPages.keySet()) {
                RenderRequest renderRequest = renderingPages.get(pageIndex);
                // Only requests that PdfPageService reports as undone are handed to
                // runPageTaskLater.
                if (PdfPageService.getInstance().undoPageAction(pageIndex, renderRequest)) {
                    PdfPageService.getInstance().runPageTaskLater(pageIndex, renderRequest, null);
                }
            }
        }
    }


    public void loadThumbnail(ImageView imageView, String uri, ImageLoader.ImageLoadListener imageLoadListener) {
        ImageLoader.getInstance().loadImageWithListener(imageView, uri, imageLoadListener);
    }

    public void release() {
        // Set before cancelling, so renders that finish meanwhile discard their bitmaps; after
        // that the loader is unregistered and the shared ImageLoader disposed.
        released = true;
        cancelPendingRenders();
        LoaderManager.getInstance().unregister("pdf_thumbnail");
        clearThumbnailCache();
    }

    public File getPdfFile() {
        return DocumentManager.getInstance().getSourceFile();
    }

    public int getPageCount() {
        if (getPdfDocument() != null) {
            return getPdfDocument().getPageCount();
        } else {
            Logger.error("ThumbnailEngine", "getPageCount mPdfFile is null", new Exception());
            return 0;
        }
    }

    public void init(Context context) {

        ImageCache imageCache = new TwoLevelImageCache(context.getApplicationContext(), "thumbnail");
        // Needs a loaded document. A modified document's stored thumbnails are deleted, and a
        // fresh cache is opened under the same name.
        if (getPdfDocument().isModified()) {
            imageCache.delete();
            imageCache.dispose();

            imageCache = new TwoLevelImageCache(context.getApplicationContext(), "thumbnail");
        }
        ImageLoaderConfig imageLoaderConfig = new ImageLoaderConfig()
                .setPolicy(QueueType.FIFO)
                .setCache(imageCache)
                .setMaxWidth(R.drawable.pdf_thumbnail_placeholder)
                .setMaxHeight(R.drawable.pdf_thumbnail_placeholder);
        ImageLoader.getInstance().init(imageLoaderConfig);
        // Uses the same key that release unregisters.
        LoaderManager.getInstance().register("pdf_thumbnail", new PdfThumbnailLoader(this));
        if (debug) {
            dumpDirectory = getCacheDirectory(context);
        }

    }

    public void trimMemory() {

        // After release the shared loader is already disposed, so there is nothing to trim.
        if (released) {
            return;
        }

        ImageLoader.getInstance().deleteBitmapPool();
    }

    /**
     * Fit shows the whole page with margins. Fill scales by width or height depending on the page
     * shape, so part of the page can fall outside the bitmap.
     */
    public Bitmap getFitThumbnail(int pageIndex, int width, int height) {
        return renderPage(wrapPageNumber(pageIndex), width, height, -4);
    }

    public Bitmap getFillThumbnail(int pageIndex, int width, int height) {
        return renderPage(wrapPageNumber(pageIndex), width, height, -2);
    }
}
