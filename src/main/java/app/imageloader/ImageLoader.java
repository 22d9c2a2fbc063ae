/*
 * Loads images into ImageView objects through one shared, lazily created loader. init must run
 * first: it stores the config, takes the queue policy and bitmap cache from it, and builds the
 * thread pool. loadImageWithOptions wraps each call in a BitmapRequest. If the request's own
 * submit() does not handle it, it shows a placeholder and is queued on the pool, and stale
 * requests are pruned on every enqueue. dispose cancels queued work, releases the config and the
 * LoaderManager, and drops the singleton, so a later getInstance returns a fresh loader that needs
 * init again.
 */
package app.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;

import app.context.BuildConfig;
import app.imageloader2.BitmapRequest;
import executor.TaskExecutor;
import image.decode.ImageLoaderConfig;
import image.decode.ImageSize;
import image.loader.LoaderManager;
import imagecache.ImageCache;
import imageloader.ImageLogger;

/**
 * 图片加载器 用于在View上加载Bitmap.
 * 使用示例:
 * <pre>
 * <code>
 * ImageLoader.getInstance()
 * .init(imageLoaderConfig);
 *
 * ImageLoader.getInstance()
 * .loadImage(view, url);
 * </code>
 * </pre>
 */

public final class ImageLoader {

    /**
     * Only gates the resetStartTime call in addRequest.
     */
    private static final boolean debug = BuildConfig.DEBUG;

    /**
     * The field is volatile so the double-checked locking in getInstance publishes a fully
     * constructed loader to other threads.
     */
    private volatile static ImageLoader instance;

    /**
     * 获取系统单例 （单例、线程安全）
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                // This second check runs under the lock, so two threads that both saw null still
                // create only one loader.
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * 全局线程池，执行{@link BitmapRequest}
     */
    private ThreadPoolExecutor executor = null;

    /**
     * Filled from config.cache by init. While it is null, clearBitmapPool, deleteBitmapPool and
     * getReuseBitmap do nothing or return null.
     */
    private volatile ImageCache bitmapPool = null;

    /**
     * 全局的图片加载的配置
     */
    private ImageLoaderConfig config = null;
    /**
     * Set only by dispose. From then on this object ignores every load request, while getInstance
     * hands out a new object.
     */
    private volatile boolean disposing = false;
    /**
     * 指定任务的出队顺序
     */
    private QueueType queueType = null;


    /**
     * Needs the executor made by init. If the queue already holds an equal request (by
     * BitmapRequest's equals), that entry is removed and the new one is executed in its place, so
     * a view reloaded while waiting keeps a single pending task.
     */
    private void addRequest(final BitmapRequest request) {
        // 清除无效请求
        cleanInvalidRequests();
        if (!executor.getQueue().contains(request)) {
            executor.execute(request);
        } else {
            executor.getQueue().remove(request);
            executor.execute(request);
            ImageLogger.logInfo("KImageLoader", "addRequest replace the request which has already exist in queue");
        }

        if (debug) {
            request.resetStartTime();
        }
    }

    private void checkConfig() {
        if (config == null) {
            throw new RuntimeException("The config of KImageLoader is Null, please call the init(ImageLoaderConfig config) method to initialize");
        }
    }

    /**
     * 清理无效的图片请求
     */
    private void cleanInvalidRequests() {
        // The loop reads a snapshot of the live queue, so entries can be removed from the live
        // queue while iterating.
        ArrayBlockingQueue<Runnable> queue = new ArrayBlockingQueue<>(32);
        queue.addAll(executor.getQueue());

        for (Runnable runnable : queue) {
            if (runnable instanceof BitmapRequest) {
                // Requests whose view is no longer valid are removed before a worker picks them
                // up. Other Runnable types are left alone.
                if (!((BitmapRequest) runnable).isViewValid()) {
                    executor.getQueue().remove(runnable);
                }
            }
        }

        ImageLogger.logDebug("KImageLoader", "cleanInvalidRequest queue size = " + executor.getQueue().size());
    }


    /**
     * 清空缓存的Bitmap
     */
    public void clearBitmapPool() {
        if (bitmapPool != null) {
            bitmapPool.clear();
        }
    }

    /**
     * 清空缓存、删除缓存文件
     */
    public void deleteBitmapPool() {
        if (bitmapPool != null) {
            bitmapPool.delete();
        }
    }


    /**
     * 加载Bitmap到imageView
     *
     * @param imageView 图片显示的View
     * @param imageUri  图片url
     */
    public void loadImage(ImageView imageView, String imageUri) {
        loadImageWithOptions(imageView, imageUri, null, null);
    }

    /**
     * 加载Bitmap到ImageView中，大小以ImageSize为准.
     *
     * @param imageView 图片显示的View
     * @param imageUri  图片 uri
     * @param imageSize 自定义图片大小
     * @param listener  加载成功时的回调
     */
    public void loadImageWithOptions(ImageView imageView, String imageUri, ImageSize imageSize, ImageLoadListener listener) {
        if (disposing) {
            ImageLogger.logVerbose("KImageLoader", " Ignore the request because of disposing....");
            return;
        }
        BitmapRequest request = new BitmapRequest(imageView, imageUri, imageSize, listener);
        // A true result from submit() ends the call before any placeholder or queueing happens.
        if (request.submit()) {
            return;
        }

        // Before init, a request that submit() did not handle is silently dropped.
        if (config == null) {
            return;
        }

        // A request without its own placeholders gets config.size.
        request.placeHolders = request.placeHolders == null ? config.size : request.placeHolders;
        request.showLoadingPlaceHolder();
        addRequest(request);
    }

    /**
     * 加载Bitmap到imageView
     *
     * @param imageView imageView 图片显示的View
     * @param imageUri  图片uri
     * @param listener  加载成功时的回调
     */
    public void loadImageWithListener(ImageView imageView, String imageUri, ImageLoadListener listener) {
        loadImageWithOptions(imageView, imageUri, null, listener);
    }


    /**
     * 释放KImageLoader
     */
    public void dispose() {

        disposing = true;
        if (executor != null && !executor.isShutdown()) {
            // shutdownNow returns the tasks that never started. Each one is cast to BitmapRequest
            // and cancelled.
            List<Runnable> runnables = executor.shutdownNow();
            for (Runnable runnable : runnables) {
                BitmapRequest request = (BitmapRequest) runnable;
                request.cancel();
            }
            // After this, queueing needs a new executor from createExecutor or init.
            executor = null;
        }
        if (config != null) {
            config.release();
        }

        LoaderManager.getInstance().release();
        // Clearing the singleton makes the next getInstance build a new loader with disposing
        // false and no config.
        instance = null;

        ImageLogger.logDebug("KImageLoader", "dispose");
    }

    /**
     * 获取当前加载引擎的配置
     */
    public ImageLoaderConfig getConfig() {
        return config;
    }

    /**
     * 图片加载成功的回调
     */
    public interface ImageLoadListener {
        /**
         * 回调
         *
         * @param view     加载到的View
         * @param bitmap   待显示的Bitmap
         * @param imageUri 图片的uri
         */
        void onImageLoaded(ImageView view, Bitmap bitmap, String imageUri);
    }


    /**
     * 从缓存池获取可用的Bitmap
     */
    public Bitmap getReuseBitmap(BitmapFactory.Options options) {

        Bitmap bitmap = null;
        if (bitmapPool != null) {
            // A null result means no cached bitmap fits these decode options, which the verbose
            // log records as a miss.
            bitmap = bitmapPool.getReusable(options);

            if (BuildConfig.LOG_VERBOSE) {
                if (bitmap == null) {
                    ImageLogger.logVerbose("KImageLoader", " getReuseBitmap -----> not hit");
                } else {
                    ImageLogger.logVerbose("KImageLoader", " getReuseBitmap ++++++> hit");
                }
            }
        }
        return bitmap;
    }


    /**
     * The executor is built from the queue policy read here, so the config must be assigned before
     * createExecutor runs.
     */
    public void init(ImageLoaderConfig config) {
        this.config = config;
        queueType = config.policy;
        bitmapPool = config.cache;
        checkConfig();
        createExecutor();

        ImageLogger.logDebug("KImageLoader", " init ");
    }

    public void createExecutor() {
        // FIFO passes true. LIFO or a null policy passes false.
        executor = TaskExecutor.newExecutor(queueType == QueueType.FIFO ? true : false);
    }
}
