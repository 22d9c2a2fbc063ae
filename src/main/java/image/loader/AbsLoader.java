/*
 * Base image loader. load first asks the cache; on a miss it calls the subclass's decodeBitmap,
 * hands the result to the request's view and stores it in the cache. The cache is a static field
 * shared by every loader and is replaced with the configured cache each time a loader is built.
 * Delivery updates the view on the calling thread and posts the request's listener to the main
 * thread. After dispose, cache reads count as handled and nothing more is delivered or stored.
 */
package image.loader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.context.BuildConfig;
import app.imageloader2.BitmapRequest;
import cn.norvavio.pdf.share.util.BitmapUtils;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import imagecache.ImageCache;
import imagecache.MemoryImageCache;
import imagecache.TwoLevelImageCache;
import imageloader.ImageLogger;

public abstract class AbsLoader implements ImageLoader {

    /**
     * Volatile, so a dispose on one thread stops delivery and caching on threads already loading.
     */
    private volatile boolean disposed = false;

    private static ImageCache cache;

    private static final boolean perfLogging = BuildConfig.PERF_LOG;
    private static final boolean debugLogging = BuildConfig.DEBUG;

    /**
     * Per-thread start time for perf logging. It stays null when perf logging is off or no config
     * existed at construction, and elapsedTime then reports 0.
     */
    private ThreadLocal<Long> startTime = null;

    /**
     * Without a config, the shared cache is left as an earlier loader set it, possibly null.
     */
    public AbsLoader() {
        if (app.imageloader.ImageLoader.getInstance().getConfig() == null) {
            ImageLogger.logInfo("AbsLoader", "AbsLoader, reason: ImageLoaderConfig is null ");
        } else {
            cache = app.imageloader.ImageLoader.getInstance().getConfig().cache;
            if (perfLogging) {
                startTime = new ThreadLocal<Long>();
            }
        }
    }

    /**
     * Reads the full cache, not only memory. A null decode result is still delivered so the
     * failure placeholder shows, but it is not cached.
     */
    @Override
    public final void load(BitmapRequest request) {
        if (!loadFromCache(request, false)) {
            ImageLogger.logDebug("AbsLoader", "[Perf] loadImage cache not hit");
            if (perfLogging) {
                recordStartTime();
            }
            Bitmap bitmap = decodeBitmap(request);
            if (perfLogging) {
                ImageLogger.logVerbose("AbsLoader", "[Perf] loadImageTime "
                        + "请求在缓存中没命中, " +
                        "自己加载图片花费的时间 = " + elapsedTime());
            }

            deliver(request, bitmap);
            cacheBitmap(request, bitmap);

        }
    }

    @Override
    public boolean loadFromCache(BitmapRequest request, final boolean memoryCache) {
        if (perfLogging) {
            ImageLogger.logVerbose("AbsLoader", "loadFromCache 请求从入队到被缓存来处理, " +
                    "花费的响应时间: " + request.getElapsedTime());
            recordStartTime();
        }

        // Reports true so that load does not decode for a disposed loader.
        if (disposed) {
            ImageLogger.logInfo("AbsLoader", "Ignore loadFromCache ,reason: isDispose = true");
            return true;
        }

        if (cache == null) {
            ImageLogger.logInfo("AbsLoader", "Ignore loadFromCache ,reason: mCache is null");
            return false;
        }

        Bitmap bitmap = null;
        if (memoryCache) {
            if (cache instanceof MemoryImageCache) {
                bitmap = cache.get(request);
            } else if (cache instanceof TwoLevelImageCache) {
                bitmap = ((TwoLevelImageCache) cache).getMemoryCache().get(request);
            }

        } else {
            bitmap = cache.get(request);
        }
        if (bitmap == null) {
            return false;
        }
        if (bitmap.isRecycled()) {
            cache.remove(request);
            return false;
        }

        request.useCache = true;
        deliver(request, bitmap);
        ImageLogger.logDebug("AbsLoader", "loadFromCache cache hit ");
        if (perfLogging) {
            ImageLogger.logVerbose("AbsLoader", "[Perf] loadFromCacheTime " +
                    "请求被缓存机制处理并成功 " +
                    "花费的处理时间 = " + elapsedTime());
        }
        return true;
    }

    protected abstract Bitmap decodeBitmap(BitmapRequest request);

    /**
     * Nothing happens without an ImageView or after dispose, and in that case the listener is not
     * called either.
     */
    protected void deliver(final BitmapRequest request, final Bitmap result) {
        if (perfLogging) {
            recordStartTime();
        }
        final ImageView imageview = request.getImageView();
        if (imageview == null || disposed) {
            return;
        }

        if (BuildConfig.DEBUG) {
            ImageLogger.logDebug("AbsLoader", "deliveryToUIThread bitmap kb_size = " + BitmapUtils.getBitmapSizeKb(result)
                    + " KB, request = " + request);
        }
        updateImageView(request, result);

        if (perfLogging) {
            ImageLogger.logVerbose("AbsLoader", "[Perf] deverUiTime = " + elapsedTime());
        }
    }

    /**
     * A non-null bitmap is shown only if the request's view is still valid, and a null result
     * shows the failure placeholder. In both cases the listener is notified, with a null bitmap on
     * failure.
     */
    private void updateImageView(BitmapRequest bitmapRequest, Bitmap result) {
        ImageLogger.logDebug("AbsLoader", "updateImageView load request = " + bitmapRequest + " , result = " + result);
        if (result != null && bitmapRequest.isViewValid()) {
            bitmapRequest.showBitmap(result);
            ImageLogger.logDebug("AbsLoader", "updateImageView load succeed , request = " + bitmapRequest);
        } else if (result == null) {
            bitmapRequest.showLoadFailedPlaceHolder();
            ImageLogger.logError("AbsLoader", "updateImageView load fail", new Exception());
        }
        deliverToView(bitmapRequest, result, bitmapRequest.getImageView(), bitmapRequest.imageUri);
    }

    private void deliverToView(final BitmapRequest bitmapRequest, final Bitmap result, final ImageView imageView,
            final String url) {
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                app.imageloader.ImageLoader.ImageLoadListener listener = bitmapRequest.listener;
                if (listener != null) {
                    listener.onImageLoaded(imageView, result, url);
                }
            }
        });
    }

    /**
     * Puts are synchronized on the shared cache object, because loaders on different threads write
     * into the same instance.
     */
    private void cacheBitmap(BitmapRequest request, Bitmap result) {
        if (perfLogging) {
            recordStartTime();
        }

        if (disposed) {
            ImageLogger.logInfo("AbsLoader", "Ignore cacheBitmap, reason: isDispose is true ");
            return;
        }
        if (result != null && cache != null) {
            synchronized (cache) {
                cache.put(request, result);
            }
        }

        if (perfLogging) {
            long time = elapsedTime();
            recordStartTime();
            ImageLogger
                    .logVerbose("AbsLoader",
                            "[Perf] loadFromCacheTime "
                                    + "把图片存到缓存中," +
                                    "花费的时间 = " + time);
        }
    }

    @Override
    public void dispose() {
        disposed = true;
    }

    private void recordStartTime() {
        if (perfLogging && startTime != null) {
            startTime.set(System.currentTimeMillis());
        }
    }

    /**
     * Milliseconds since this thread last called recordStartTime. For example, a start at 1000
     * read at 1250 gives 250.
     */
    private long elapsedTime() {
        Long start = startTime == null ? null : startTime.get();
        return start == null ? 0 : System.currentTimeMillis() - start;
    }

}
