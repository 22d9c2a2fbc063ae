/*
 * Binds one image URI to one ImageView for a load and posts the resulting placeholder or bitmap
 * updates to the main thread. The constructor tags the view with the URI and hashes the URI into
 * the cache key. submit asks the loader chosen by the URI scheme to serve the image from cache.
 * run asks that loader to load it, unless the request was cancelled or the view is gone, hidden or
 * now tagged with another URI. Each show method replaces any still-pending UI runnable with a new
 * one so that only the latest update reaches the view, and cancel drops the pending one.
 */
package app.imageloader2;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import app.context.BuildConfig;
import app.imageloader.ImageLoader.ImageLoadListener;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import image.decode.ImageSize;
import image.loader.ImageLoader;
import image.loader.LoaderManager;
import imageloader.ImageLogger;
import imageloader.Md5Util;
import imageloader.ViewSizeUtils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicLong;

/**
 * This class is the model of view and image ,which record the status and view size etc. And it controls what image will show in which image view.
 */
public class BitmapRequest implements Runnable {
    /**
     * When false, no start time is created and getElapsedTime returns -1.
     */
    private static final boolean DEBUG = BuildConfig.DEBUG;

    /**
     * 请求 bitmap 的地址
     */
    public String imageUri = "";

    /**
     * 缓存key
     */
    public String cacheKey = "";

    /**
     * Whether to cache
     */
    public boolean useCache = false;

    /**
     * Whether the bitmap is kept in the memory cache only, never written to disk
     */
    public boolean justCacheInMem = false;

    /**
     * image view 的弱引用
     */
    private Reference<ImageView> imageViewRef;

    /**
     * loading and load failed 的占位图
     */
    public ImageSize placeHolders;

    /**
     * 当前请求 bitmap 的监听器
     */
    public ImageLoadListener listener;

    /**
     * 线程安全的取消标记
     */
    private volatile boolean cancelled = false;

    /**
     * Record the start time of this task
     */
    private AtomicLong startTime = null;

    /**
     * The UI update most recently posted to the main-thread handler. It is read and replaced under
     * this object's lock through the synchronized methods.
     */
    private Runnable pendingTask = null;


    /**
     * The view is held weakly so this request does not keep it from being collected. The tag set
     * here is what isViewValid compares against, so a newer request that retags the view makes
     * this one stale.
     */
    public BitmapRequest(ImageView imageView, String imageUri, ImageSize placeHolders, ImageLoadListener listener) {
        if (DEBUG) {
            startTime = new AtomicLong();
            resetStartTime();
        }
        this.imageViewRef = new WeakReference<ImageView>(imageView);
        this.placeHolders = placeHolders;
        this.listener = listener;

        this.imageUri = imageUri;
        imageView.setTag(this.imageUri);

        // The key depends only on the URI, so two views showing the same URI share it.
        cacheKey = Md5Util.stringMd5(imageUri);
    }

    /**
     * Called before each new post and on cancel, so this request has at most one update queued.
     */
    private synchronized void cancelPendingTask() {
        if (pendingTask != null) {
            MainThreadHandler.getInstance().removeCallback(pendingTask);
            pendingTask = null;
        }
    }


    private ImageLoader getLoader() {
        String scheme = getScheme(imageUri);
        return LoaderManager.getInstance().getLoader(scheme);
    }


    /**
     * The error placeholder's resource id is carried in the height field and the loading one in
     * width. Zero or a negative value means none is set.
     */
    private boolean hasErrorPlaceHolder(ImageSize imageSize) {
        return imageSize != null && imageSize.height > 0;
    }

    private boolean hasLoadingPlaceHolder(ImageSize imageSize) {
        return imageSize != null && imageSize.width > 0;
    }

    /**
     * 取出 imageUri 中 "://" 之前的 scheme
     */
    private String getScheme(String imageUri) {
        String scheme = "";
        if (imageUri.contains("://")) {
            String[] split = imageUri.split("://");
            scheme = split[0];
            return scheme;
        } else {
            ImageLogger.logInfo("BitmapRequest", "wrong scheme, image uri is : " + imageUri);
            return scheme;
        }
    }


    /**
     * 取消当前的加载任务
     */
    public void cancel() {
        // The flag is volatile so a run on another thread sees it. It stops only a run that has
        // not yet reached its check.
        cancelled = true;
        cancelPendingTask();
    }

    /**
     * 返回关联的 image view
     */
    public ImageView getImageView() {
        return imageViewRef.get();
    }

    /**
     * 返回 image view 的宽度
     */
    public int getImageWidth() {
        return ViewSizeUtils.getViewWidth(imageViewRef.get());
    }

    /**
     * 返回 image view 的高度
     */
    public int getImageHeight() {
        return ViewSizeUtils.getViewHeight(imageViewRef.get());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        BitmapRequest other = (BitmapRequest) o;

        if (imageUri == null) {
            return other.imageUri == null;
        } else {
            return imageUri.equals(other.imageUri);
        }
    }

    @Override
    public int hashCode() {
        final int prime = 31;

        int imageUriHash = 0;
        int imageViewHash = 0;

        if (imageUri != null) {
            imageUriHash = imageUri.hashCode();
        }
        if (imageViewRef != null) {
            if (imageViewRef.get() != null) {
                imageViewHash = imageViewRef.get().hashCode();
            }
        }
        int result = 1;
        result = prime * result + imageUriHash;
        // The hash works out to (31 + uriHash) * 31; for a null URI that is 961.
        if (imageViewRef == null || imageViewRef.get() == null) {
            ImageLogger.logError("BitmapRequest", "hashCode: mImageViewRef = " + imageViewRef, new Exception());
        }

        // Uses only the uri hash, matching equals. A collected view is still logged with a stack
        // trace.
        return result * prime;
    }

    /**
     * 检查当前的 ImageView 是否可见并且和当前的 bitmap 的值对应
     */
    public boolean isViewValid() {
        // The tag check makes a view that has been rebound to another URI reject this request's
        // result.
        return imageViewRef.get() != null
                && imageViewRef.get().getVisibility() == View.VISIBLE
                && imageViewRef.get().getTag().equals(imageUri);
    }

    public boolean submit() {
        // Delegates to the loader for this URI's scheme and returns its answer unchanged.
        return getLoader().loadFromCache(this, true);
    }

    public void resetStartTime() {
        if (DEBUG && startTime != null)
            startTime.set(System.currentTimeMillis());
    }

    /**
     * 公共接口: 显示加载失败图片的的占位图
     */
    public synchronized void showLoadFailedPlaceHolder() {
        // Unlike the loading placeholder, this one is posted even when the view is hidden or
        // rebound; the runnable only checks that the view still exists.
        if (hasErrorPlaceHolder(placeHolders)) {
            cancelPendingTask();
            pendingTask = new Runnable() {
                @Override
                public void run() {
                    ImageView imageView = getImageView();
                    if (imageView == null) {
                        return;
                    }
                    imageView.setScaleType(ScaleType.CENTER);
                    imageView.setImageResource(placeHolders.height);
                    ImageLogger.logDebug("BitmapRequest", "showFailedPlaceHolder: uri = " + imageUri);
                }
            };
            MainThreadHandler.getInstance().post(pendingTask);

        } else {
            ImageLogger.logInfo("BitmapRequest", "showLoadFailedImg: there is no vaild error_place_holder");
        }
    }

    /**
     * 公共接口：显示一个加载图片的占位图
     */
    public synchronized void showLoadingPlaceHolder() {
        // The update is posted only while the view is valid and a loading resource is set.
        // Otherwise nothing is queued, and any earlier pending update stays.
        if (isViewValid() && hasLoadingPlaceHolder(placeHolders)) {
            cancelPendingTask();
            pendingTask = new Runnable() {
                @Override
                public void run() {
                    ImageView imageView = getImageView();
                    imageView.setScaleType(ScaleType.CENTER);
                    imageView.setImageResource(placeHolders.width);
                    ImageLogger.logDebug("BitmapRequest", "showLoadingPlaceHolder: uri = " + imageUri);
                }
            };
            MainThreadHandler.getInstance().post(pendingTask);
        }
    }

    /**
     * 公共接口，加载成功，显示 bitmap
     */
    public synchronized void showBitmap(final Bitmap resultBitmap) {
        // A success replaces any placeholder update posted before it, so that update cannot
        // overwrite the bitmap.
        cancelPendingTask();
        pendingTask = new Runnable() {
            @Override
            public void run() {
                ImageView imageView = getImageView();
                if (imageView != null) {
                    // The only view skipped here is one that has been collected.
                    imageView.setImageBitmap(resultBitmap);
                }
                ImageLogger.logDebug("BitmapRequest", "showSucessBitmap: uri = " + imageUri);
            }
        };
        MainThreadHandler.getInstance().post(pendingTask);
    }

    public long getElapsedTime() {
        // In debug builds this is the number of milliseconds since the last resetStartTime.
        if (DEBUG)
            return System.currentTimeMillis() - startTime.get();
        else
            return -1;
    }

    @Override
    public void run() {
        if (DEBUG) {
            // The first figure is the wait since construction or the last reset. Resetting the
            // start time here makes the second figure measure only the load.
            ImageLogger.logVerbose("BitmapRequest", "[perf] 入队-被处理 的 响应时间 : " + getElapsedTime());
            resetStartTime();
        }
        // Checked once, before loading; a cancel or view change during the load is not seen here.
        if (cancelled || !isViewValid()) {
            ImageLogger.logVerbose("BitmapRequest", "Ignore ,reason : the request is cancel or imageview is invisible ,uri = " + imageUri);
            return;
        }
        getLoader().load(this);

        if (DEBUG) {
            ImageLogger.logVerbose("BitmapRequest", "[perf] 任务的消耗时间 : " + getElapsedTime());
        }
    }

    @Override
    public String toString() {
        return " imageUri = " + imageUri;
    }


}
