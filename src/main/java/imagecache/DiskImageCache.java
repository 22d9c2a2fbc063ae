/*
 * Stores decoded bitmaps on disk through a size-capped cache helper, shared by the whole process
 * as a lazily created singleton. put writes under the request's cache key unless the request is
 * memory-only. get opens the stored stream, decodes it scaled to the request's size and closes it.
 * If setup throws, the helper stays null, and the methods that use it log or skip their work.
 * dispose drops the singleton, so the next getInstance builds a fresh cache.
 */
package imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.imageloader2.BitmapRequest;
import cn.norvavio.pdf.share.util.IoUtils;
import log.Logger;
import app.log.StringUtils;

import cn.norvavio.pdf.share.util.DiskCacheHelper;

import imageloader.BitmapDecoder;
import imageloader.ImageLogger;

import java.io.IOException;
import java.io.InputStream;

/**
 * DiskImageCache的实现
 */
public class DiskImageCache implements ImageCache {
    /**
     * volatile is what makes the double-checked locking in getInstance work: a thread that sees a
     * non-null instance also sees it fully constructed.
     */
    private static volatile DiskImageCache instance;
    private static String TAG = "DiskCache";
    private DiskCacheHelper diskLruCache;

    private DiskImageCache(Context context, String processName) {
        initDiskCache(context, processName);
    }

    /**
     * The arguments matter only on the call that creates the instance. Later calls return the
     * existing cache whatever context or process name they pass.
     */
    public static DiskImageCache getInstance(Context context, String processName) {
        if (instance == null) {
            synchronized (DiskImageCache.class) {
                if (instance == null) {
                    instance = new DiskImageCache(context, processName);
                }
            }
        }
        return instance;
    }

    private void initDiskCache(Context context, String processName) {
        try {
            if (StringUtils.isEmpty(processName)) {
                // A null or empty process name falls back to "thumbnail" as the name handed to the
                // helper.
                processName = "thumbnail";
            }
            diskLruCache = new DiskCacheHelper(context.getApplicationContext(), processName);
            // Cap is 200 × 1024 × 1024 = 209,715,200 bytes.
            diskLruCache.setMaxSize(200L * 1024 * 1024);
        } catch (IOException e) {
            ImageLogger.logError(TAG, " initDiskCache error ", e);
        }
    }

    @Override
    public void put(BitmapRequest request, Bitmap bitmap) {
        if (request.justCacheInMem) {
            ImageLogger.logDebug(TAG, "Ignore put into disk , reason: justCacheInMem ");
            return;
        }

        // Unlike get and remove, put also refuses a helper that has been closed.
        if (null == diskLruCache || diskLruCache.isClosed()) {
            ImageLogger.logError(TAG, "Ignore put into disk , reason: mDiskLruCache is null ", new Exception());
            return;
        }
        diskLruCache.put(request.cacheKey, bitmap);
    }

    @Override
    public synchronized Bitmap get(BitmapRequest request) {
        if (null == diskLruCache) {
            ImageLogger.logError(TAG, "Ignore remove , reason: mDiskLruCache is null ", new Exception());
            return null;
        }
        InputStream fd = diskLruCache.get(request.cacheKey);
        if (fd == null) {
            return null;
        }
        BitmapDecoder decoder = BitmapDecoder.getInstance();
        // The decoder receives height before width.
        Bitmap bitmap = decoder.decodeSampled(fd, request.getImageHeight(), request.getImageWidth());
        IoUtils.closeQuietly(fd);
        return bitmap;
    }

    @Override
    public Bitmap getReusable(BitmapFactory.Options targetOptions) {
        return null;
    }

    @Override
    public void clear() {
    }

    @Override
    public void remove(BitmapRequest request) {
        if (null == diskLruCache) {
            ImageLogger.logError(TAG, "Ignore remove , reason: mDiskLruCache is null ", new Exception());
            return;
        }

        diskLruCache.remove(request.cacheKey);
    }

    @Override
    public void delete() {
        try {
            if (diskLruCache != null && !diskLruCache.isClosed()) {
                diskLruCache.delete();
            }
        } catch (IOException e) {
            Logger.error(TAG, "delete: failed", e);
        }
    }

    @Override
    public void dispose() {
        try {
            if (null != diskLruCache && !diskLruCache.isClosed()) {
                diskLruCache.close();
                // The helper is closed first and its stored entries cleared second. If either step
                // throws, the fields below are left set.
                diskLruCache.clearCache();
            }
            diskLruCache = null;
            // Resetting the singleton lets a later getInstance create a new helper instead of
            // returning this disposed one.
            instance = null;
        } catch (Exception e) {
            ImageLogger.logInfo(TAG, "dispose error, close fail ,reason : " + e);
        }
    }
}
