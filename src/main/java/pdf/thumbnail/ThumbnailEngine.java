/*
 * Renders single PDF pages into bitmaps for the image loader and runs background image generation.
 * Pages are measured and drawn through the PdfRenderer singleton, with a scale and offset chosen
 * per mode, into a bitmap taken from the image loader's pool or newly allocated. init sets up the
 * cache and registers PdfThumbnailLoader, which calls back into renderPage through
 * ThumbnailManager. startGenerate submits a GenerateTask to TaskExecutor; the task reports
 * progress as broadcasts and reports results or errors to Converter listeners, and it clears the
 * engine's task reference when it ends.
 */
package pdf.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Debug;
import android.os.Environment;
import android.widget.ImageView;

import app.context.BuildConfig;
import app.context.ContextHolder;
import app.convert.ConvertOptions;
import app.imageloader.ImageLoader;
import app.imageloader.QueueType;
import app.log.Logger;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.RenderRequest;
import cn.norvavio.pdf.converter.library.R;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;
import cn.norvavio.pdf.share.util.BroadcastUtils;
import converter.ConvertControl;
import converter.Converter;
import converter.Level;
import executor.TaskExecutor;
import image.decode.ImageLoaderConfig;
import image.loader.LoaderManager;
import imagecache.ImageCache;
import imagecache.TwoLevelImageCache;
import com.alibaba.android.arouter.launcher.ARouter;
import thumbnailtask.DocumentThumbnailTask;
import thumbnailtask.FileThumbnailTask;
import thumbnailtask.ThumbnailTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

/**
 * @description LanroNixEngine
 */
public class ThumbnailEngine {

    private static final boolean debugMode = BuildConfig.DEBUG;
    /**
     * Directory for heap dumps. init sets it only when debugMode is on, which is also the only
     * case in which dumpHeap runs.
     */
    private String cacheDir = null;
    /**
     * Future and task of the latest startGenerate. cancelTasks clears both, and a finishing task
     * clears generateTask only if it is still that task.
     */
    private Future<List<File>> renderFuture = null;
    private GenerateTask generateTask = null;
    private ConcurrentHashMap<Integer, RenderRequest> pageBitmaps = new ConcurrentHashMap();


    /**
     * 取消渲染未完成的线程
     */
    private volatile boolean cancelled = false;

    /**
     * Files are named by the current time in milliseconds, so successive dumps get different names
     * unless they fall in the same millisecond.
     */
    private String newHprofPath() {
        return this.cacheDir + "/" + System.currentTimeMillis() + ".hprof";
    }

    private void clearCache() {
        ImageLoader.getInstance().dispose();
    }

    private void dumpHeap() {
        try {
            String path = newHprofPath();
            Debug.dumpHprofData(path);
        } catch (IOException ioException) {
            Logger.error("Convert2PicEngine", "getRenderImage error, dumpHprofData failed ", ioException);
        }
    }

    /**
     * The external cache is used only when the storage state is "mounted"; otherwise the app's
     * internal cache dir is used.
     */
    private String getCacheDirPath(Context context) {
        if ("mounted".equals(Environment.getExternalStorageState())) {
            return context.getExternalCacheDir().getPath();
        } else {
            return context.getCacheDir().getPath();
        }
    }

    /**
     * 获取PDFDocument实例
     */
    private PDFDocument getPdfDocument() {
        return ThumbnailManager.getInstance().getDocument();
    }

    /**
     * 渲染并输出 Bitmap
     *
     * @param pageNum  page
     * @param width    view 宽度
     * @param height   view 高度
     * @param zoomMode 缩放模式
     */
    private Bitmap renderPage(int pageNum, int width, int height, int zoomMode) {

        // Null bounds make the render return null before any bitmap is acquired.
        android.graphics.RectF pageBounds = PdfRenderer.getInstance2().getPageBounds(pageNum);
        if (null == pageBounds) {
            return null;
        }
        // 原始 page 的宽高
        float pageW = pageBounds.width();
        float pageH = pageBounds.height();
        // 图像缩放系数 ,平移系数
        float sf = 1;
        float tfx = 0, tfy = 0;
        // -2 为预览图模式，-3/-4 为整页适配模式
        if (zoomMode == -2) {
            // Preview layout by height/width ratio: above 1.414 fit the width, anchored top-left;
            // below 0.707 fit the height and centre horizontally; otherwise fit the width and
            // centre vertically. Example: a 600x800 page in a 300x500 view has ratio 1.33, so sf =
            // 0.5, the page becomes 300x400 and tfy = (500 - 400) / 2 = 50.
            double ratio = 1.f * pageH / pageW;
            if (ratio > 1.414) {
                sf = width / pageW;
            } else if (ratio < 0.707) { // 1 / 1.414
                sf = height / pageH;
                tfx = (width - pageW * sf) / 2;
            } else {
                sf = width / pageW;
                tfy = (height - pageH * sf) / 2;
            }

        } else if (zoomMode == -3 || zoomMode == -4) {
            // Whole-page fit: the smaller scale keeps both sides inside the view, and the leftover
            // space is split evenly. Example: a 600x800 page in a 300x300 view gives sf = min(0.5,
            // 0.375) = 0.375, a 225x300 page, tfx = 37.5 and tfy = 0.
            sf = Math.min(width / pageW, height / pageH);
            tfx = (width - (pageW * sf)) / 2;
            tfy = (height - (pageH * sf)) / 2;
        }
        // 缩放系数完成
        Bitmap bitmap;
        try {
            // The options only describe the wanted bitmap to getReuseBitmap. outWidth/outHeight
            // carry the view size, RGB_565 has no alpha, and inMutable is set because the page is
            // drawn into the bitmap.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1; // 不进行下采样
            options.outWidth = width;
            options.outHeight = height;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inMutable = true;
            bitmap = ImageLoader.getInstance().getReuseBitmap(options);
            // When no pooled bitmap is returned, a new one of the view size is allocated.
            if (null == bitmap) {
                bitmap = Bitmap.createBitmap(options.outWidth, options.outHeight, options.inPreferredConfig);
            }
            if (null == bitmap) {
                Logger.warn("Convert2PicEngine", "getRenderImage error, bitmap acquire failed ");
                return null;
            }
        } catch (OutOfMemoryError error) {
            ImageLoader.getInstance().clearBitmapPool();
            System.gc();
            Logger.error("Convert2PicEngine", String.format("OOM for pv bmp, on page %d", pageNum), error);
            if (debugMode) {
                dumpHeap();
                throw error;
            } else {
                return null;
            }
        }

        Matrix matrix = new Matrix();
        matrix.reset();
        // Scale is applied first and the translation after it, so tfx/tfy are in view pixels, not
        // page units.
        matrix.setScale(sf, sf);
        matrix.postTranslate(tfx, tfy);
        // White fill, so the margins left by the centring offsets, and any earlier content of a
        // reused bitmap, do not show through.
        bitmap.eraseColor(Color.WHITE);
        // 预览图渲染
        RenderRequest request = null;
        // renderPreview passes -2 and renderThumbnail passes -4. These two modes build different
        // request kinds around the same bitmap and matrix.
        if (-2 == zoomMode) {
            request = RenderRequest.createPreview(bitmap, matrix, null, false);
        } else if (zoomMode == -4) {
            request = RenderRequest.createSimple(bitmap, matrix, null, false, false);
        }
        PdfRenderer.getInstance2().setPageStyle(pageNum, request);
        // 如果渲染失败
        if (request.isDrawAnnots() || cancelled) {
            request.clear();
            bitmap.recycle();
            return null;
        }
        request.clear();
        return bitmap;
    }


    /**
     * 取消任务
     */
    public void cancelTasks() {
        // Only an unfinished future is cancelled. It is cancelled with false, so a call already
        // running is not interrupted; that call stops through the task's own cancel flag.
        if (null != renderFuture
                && !renderFuture.isDone()) {
            renderFuture.cancel(false);
            renderFuture = null;
        }
        if (null != generateTask) {
            generateTask.cancel();
            generateTask = null;
        }
    }

    /**
     * 显示图像
     */
    public void displayImage(ImageView imageView, String imageUri) {
        ImageLoader.getInstance().loadImage(imageView, imageUri);
    }


    /**
     * Nothing in this class sets cancelled back to false, so from then on every renderPage on this
     * engine returns null. The loader is also unregistered and the image loader disposed.
     */
    public void cancel() {
        cancelled = true;
        LoaderManager.getInstance().unregister("pdf_thumbnail");
        clearCache();
    }

    /**
     * The previous run is cancelled only when its future exists, was not cancelled and its task is
     * still set. listeners must be non-null. Each listener gets onStart before the task is
     * submitted, and the task keeps its own copy of the list.
     */
    public void startGenerate(ConvertOptions config, Context context, String filepath, List<Converter> listeners) {
        if (null != renderFuture && !renderFuture.isCancelled()
                && generateTask != null) {
            cancelTasks();
        }
        generateTask = new GenerateTask(config, context, filepath, listeners);
        for (Converter listener : listeners) {
            listener.onStart();
        }
        renderFuture = TaskExecutor.getExecutor().submit(generateTask);
    }


    public int getViewWidth() {
        return DocumentThumbnailTask.getViewportWidth() - 1500;
    }


    /**
     * Returns 0 while ThumbnailManager holds no document.
     */
    public int getPageCount() {
        if (getPdfDocument() != null) {
            return getPdfDocument().getPageCount();
        } else {
            return 0;
        }
    }


    public float getPageScale(int pageIndex) {
        return DocumentThumbnailTask.getScale(pageIndex);
    }


    public void init(Context context) {
        /**
         * 文档修改时，创建新的二级缓存
         */
        ImageCache imageCache = new TwoLevelImageCache(
                context.getApplicationContext(), "thumbnail");
        // The document is read through ThumbnailManager, so it must be stored there before init.
        // If it reports isModified, the existing "thumbnail" cache is deleted and disposed and a
        // fresh one is created in its place.
        PDFDocument document = getPdfDocument();
        if (document != null && document.isModified()) {
            imageCache.delete();
            imageCache.dispose();
            imageCache = new TwoLevelImageCache(
                    context.getApplicationContext(), "thumbnail");
        }
        ImageLoaderConfig config = new ImageLoaderConfig()
                .setPolicy(QueueType.FIFO)
                .setCache(imageCache)
                .setMaxWidth(R.drawable.pdf_thumbnail_placeholder)
                .setMaxHeight(R.drawable.pdf_thumbnail_placeholder);
        ImageLoader.getInstance().init(config);

        // Registered under the same name as the scheme of the URIs that ThumbnailManager builds;
        // cancel unregisters it.
        LoaderManager.getInstance().register("pdf_thumbnail", new PdfThumbnailLoader());
        if (debugMode) {
            cacheDir = getCacheDirPath(context);
        }
    }

    /**
     * 渲染缩略图
     */
    public Bitmap renderThumbnail(int pageNum, int width, int height) {
        return renderPage(pageNum, width, height, -4);
    }

    /**
     * 渲染预览图
     */
    public Bitmap renderPreview(int pageNum, int width, int height) {
        return renderPage(pageNum, width, height, -2);
    }

    /**
     * Disposes the image loader and runs init again, which rebuilds the cache (wiping it if the
     * document was modified) and re-registers the loader.
     */
    public void reload(Context context) {
        ImageLoader.getInstance().dispose();
        init(context);
    }


    /**
     * 生成图片任务
     */
    private class GenerateTask implements Callable<List<File>>, ConvertControl {

        private ConvertOptions request;
        private Context context;
        private String path;
        /**
         * Task-local flag, separate from the engine's cancelled. cancel sets it, and call checks
         * it before the loader runs and after it returns.
         */
        private volatile boolean cancelled = false;
        /**
         * Created inside call, so a cancel that arrives earlier only sets the flag.
         */
        private ThumbnailTask<List<File>> loader = null;
        private List<Converter> listeners = null;

        /**
         * Copies the listeners (null gives an empty list) and appends an adapter that turns loader
         * progress and results into loading broadcasts.
         */
        public GenerateTask(ConvertOptions request, Context context,
                            String filePath, List<Converter> listeners) {
            this.request = request;
            this.context = context;
            this.path = filePath;
            if (listeners != null) {
                this.listeners = new ArrayList<>(listeners.size());
                this.listeners.addAll(listeners);
            } else {
                this.listeners = new ArrayList<>(0);
            }
            this.listeners.add(new Converter.ConverterAdapter() {
                @Override
                public void onResult(Converter.ConvertResult result) {
                    notifyProgress(100f);
                }

                @Override
                public void onProgress(Converter.ConvertProgress progress) {
                    // Progress of 100 or more is lowered by 1, e.g. 100 becomes 99, so that only
                    // onResult sends the end broadcast.
                    notifyProgress(progress.getProgress() >= 100 ? progress.getProgress() - 1 : progress.getProgress());
                }
            });
        }

        /**
         * The listeners, including the adapter that sends the end broadcast, get the result before
         * the options' engine does. The result carries the source file, the output files and an
         * empty ConverterItem.
         */
        private void notifyFinished(List<File> files) {

            Converter.ConvertResult result = new Converter.ConvertResult.ConvertResultBuilder()
                    .setSrcFile(new File(path))
                    .setItem(new ConverterItem())
                    .setOutputFiles(files)
                    .build();
            for (Converter converter : listeners) {
                converter.onResult(result);
            }
            if (request.getEngine() != null) {
                request.getEngine().onResult(result);
            }
        }

        /**
         * Order is the opposite of notifyFinished: the options' engine is told first, then each
         * listener, all with the same error built from status.
         */
        private void notifyStatus(@Level int status) {
            final Converter.ConvertError error = new Converter.ConvertError.ConvertErrorBuilder()
                    .setErrorCode(status)
                    .build();
            if (request.getEngine() != null) {
                request.getEngine().onError(error);
            }
            for (Converter converter : listeners) {
                converter.onError(error);
            }
        }

        /**
         * Hands this task to each listener as its ConvertControl, so a listener can cancel the
         * run.
         */
        private void registerListeners() {
            for (Converter converter : listeners) {
                converter.onControl(this);
            }
        }

        /**
         * At or below 0 it opens the loading route and sends the start broadcast. At 100 or above
         * it sends the end broadcast. In between, the value is truncated to int, e.g. 42.7 is sent
         * as 42.
         */
        private void notifyProgress(float progress) {
            if (progress <= 0) {
                ARouter.getInstance().build("/loading/activity/new/loading").navigation();
                BroadcastUtils.sendBroadcast(ContextHolder.getContext(), "askw_broadcast_action_loading_start");
            } else if (progress >= 100f) {
                BroadcastUtils.sendBroadcast(ContextHolder.getContext(), "askw_broadcast_action_loading_end");
            } else {
                BroadcastUtils.sendBroadcastWithInt(ContextHolder.getContext(), "askw_broadcast_action_loading_progress", "askw_broadcast_action_loading_progress_value", (int) progress);
            }
        }

        @Override
        public List<File> call() {
            // A task cancelled before it runs returns here, before the try. No start or end
            // broadcast is sent, and its listeners are not cleared.
            if (cancelled) {
                notifyStatus(155);
                return null;
            }
            notifyProgress(0);
            List<File> results = null;
            boolean endSent = false;
            try {
                // isKeepOriginal picks the document-based task, built with the context; otherwise
                // the file-based task is built with the path.
                if (request.isKeepOriginal()) {
                    loader = new DocumentThumbnailTask(request, context, listeners);
                } else {
                    loader = new FileThumbnailTask(request, this.path, listeners);
                }
                // Done after loader is set, so a cancel issued by a listener during the run
                // reaches the loader.
                registerListeners();
                // 执行任务
                results = loader.execute();
                // A null result, or a cancel during the run, reports status 155, then runs finally
                // and ends at the final return null.
                if (results == null || cancelled) {
                    notifyStatus(155);
                } else {
                    notifyFinished(results);
                    // The adapter added in the constructor already sent the end broadcast from
                    // onResult, so finally must not send it again.
                    endSent = true;
                    return results;
                }
            } catch (InterruptedException e) {
                Logger.error("Convert2PicEngine", "GeneratePicTask call: InterruptedException, just notify the observer error event ", e);
                notifyStatus(155);
                return results;
            } catch (Exception ex) {
                Logger.error("Convert2PicEngine", "GeneratePicTask call: Exception ", ex);
                notifyStatus(154);
                return results;
            } finally {
                // This always runs. The end broadcast is sent here unless a delivered result has
                // already sent it. References are dropped, and the listener list is emptied so
                // this task cannot notify again.
                if (!endSent) {
                    notifyProgress(100);
                }
                // 清理相关对象引用
                this.request = null;
                // Cleared only if the engine still points at this task, so a newer task started in
                // the meantime is kept.
                if (generateTask == this) {
                    generateTask = null;
                }
                listeners.clear();
            }
            return null;
        }

        @Override
        public void start() {

        }

        @Override
        public void cancel() {
            if (cancelled) {
                return;
            }
            cancelled = true;
            if (loader != null) {
                loader.cancel();
                loader = null;
            }
        }
    }

}
