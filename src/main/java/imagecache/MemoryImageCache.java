/*
 * Keeps decoded bitmaps in an in-memory LRU map keyed by the request's image URI. Its budget is
 * one sixteenth of the heap limit, counted in kilobytes. Every bitmap that leaves the map is kept
 * under a soft reference in a reuse pool. getReusable scans that pool for a mutable bitmap large
 * enough to decode into. The lock guards the pool. dispose nulls the map, the lock and the pool,
 * after which each method returns early.
 */
package imagecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.imageloader2.BitmapRequest;

import cn.norvavio.pdf.share.util.BitmapUtils;

import imageloader.ImageLogger;

import java.lang.ref.SoftReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import androidx.collection.LruCache;

/**
 * 内存缓存管理
 */
public class MemoryImageCache implements ImageCache {
    private LruCache<String, Bitmap> lruCache;
    //用于从软引用中拿到可复用bitmap的集合
    private Set<SoftReference<Bitmap>> reusableBitmaps = new HashSet<>();
    /**
     * Guards reusableBitmaps, which is written from entryRemoved and read and pruned from
     * getReusable and clear.
     */
    private Lock lock = null;

    public MemoryImageCache() {
        lock = new ReentrantLock();
        // maxMemory is in bytes, so this is kilobytes. A 256 MB limit gives 262,144 KB and a cache
        // budget of 16,384 KB, which matches sizeOf's kilobyte units.
        int memClass = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int cacheSize = memClass / 16;
        lruCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                int persistentV = BitmapUtils.getBitmapSizeKb(value);
                // A bitmap that reports 0 KB still counts as 1, so every entry uses part of the
                // budget.
                return persistentV == 0 ? 1 : persistentV;
            }

            // Runs when an entry is evicted, and also when it is replaced by put or dropped by
            // remove or evictAll. Each outgoing bitmap therefore lands in the reuse pool.
            @Override
            protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                // keep the removed bitmap for reuse.
                ImageLogger.logDebug("MemoryCache"," entryRemoved total = " + size());
                try {
                    // If the thread is interrupted while waiting, the bitmap is simply not pooled,
                    // and the interruption is logged.
                    lock.lockInterruptibly();
                    try {
                        reusableBitmaps.add(new SoftReference<>(oldValue));
                    } finally {
                        lock.unlock();
                    }
                } catch (InterruptedException e) {
                    ImageLogger.logError("MemoryCache","entryRemoved InterruptedException ", e);
                }
            }
        };
    }

    /**
     * 可复用的图片判断
     *
     * @param candidate     here is candidate bitmap.
     * @param targetOptions here is the decode options.
     * @return whether the candidate can be reused or not.
     */
    private static boolean canUseForInBitmap(
            Bitmap candidate, BitmapFactory.Options targetOptions) {

        // A sample size of 0 would divide by zero below, so such options never match.
        if (targetOptions.inSampleSize == 0) {
            ImageLogger.logInfo("MemoryCache", "canUseForInBitmap inSampleSize is 0");
            return false;
        }

        // Example: a 2000×1000 source with inSampleSize 2 decodes to 1000×500. With ARGB_8888 that
        // needs 2,000,000 bytes, and the candidate's allocation must be at least that.
        int width = targetOptions.outWidth / targetOptions.inSampleSize;
        int height = targetOptions.outHeight / targetOptions.inSampleSize;
        int byteCount = width * height * getBytesPerPixel(candidate.getConfig());
        return byteCount <= candidate.getAllocationByteCount();

    }

    /**
     * Get bytes count per pixel.
     *
     * @param config bitmap config.
     * @return byte count.
     */
    private static int getBytesPerPixel(Bitmap.Config config) {
        if (config == Bitmap.Config.ARGB_8888) {
            return 4;
        } else if (config == Bitmap.Config.RGB_565) {
            return 2;
        } else if (config == Bitmap.Config.ARGB_4444) {
            return 2;
        } else if (config == Bitmap.Config.ALPHA_8) {
            return 1;
        }
        // Any other config, including null, is counted as 1 byte per pixel.
        return 1;
    }

    @Override
    public void put(BitmapRequest request, Bitmap bitmap) {
        if (null == lruCache) {
            ImageLogger.logInfo("MemoryCache", "put mMemLruCache is null");
            return;
        }
        // The memory layer is keyed by imageUri, while the disk layer uses cacheKey.
        lruCache.put(request.imageUri, bitmap);
    }

    @Override
    public Bitmap get(BitmapRequest request) {
        if (null == lruCache) {
            ImageLogger.logInfo("MemoryCache", "get mMemLruCache is null");
            return null;
        }
        return lruCache.get(request.imageUri);
    }

    @Override
    public Bitmap getReusable(BitmapFactory.Options targetOptions) {
        Bitmap bitmap = null;
        // lock is null after dispose.
        if (null == lock) {
            return null;
        }
        try {
            lock.lockInterruptibly();
            try {
                // The pool is null after dispose.
                if (null == reusableBitmaps || reusableBitmaps.isEmpty()) {
                    return null;
                }
                final Iterator<SoftReference<Bitmap>> iterator = reusableBitmaps.iterator();

                while (iterator.hasNext()) {
                    Bitmap item = iterator.next().get();
                    //item can be reused if it is mutable and large enough
                    if (null != item && item.isMutable()) {
                        // The first fitting bitmap is taken and removed from the pool, so the same
                        // bitmap is never handed to two decodes.
                        if (canUseForInBitmap(item, targetOptions)) {
                            bitmap = item;

                            iterator.remove();
                            ImageLogger.logVerbose("MemoryCache", "canUseForInBitmap!");
                            break;
                        }
                    } else {
                        //remove dead object.
                        // Immutable bitmaps cannot serve as inBitmap, so they are dropped without
                        // recycling, as a view may still draw them. Cleared soft references are
                        // dropped too.
                        iterator.remove();
                    }
                }
            } finally {
                lock.unlock();
            }
        } catch (InterruptedException e) {
            ImageLogger.logError("MemoryCache", "getBitmapFromReusableSet ", e);
        }
        return bitmap;
    }

    @Override
    public void clear() {
        if (null == lruCache) {
            ImageLogger.logInfo("MemoryCache", "dispose mMemLruCache is null");
            return;
        }
        // evictAll pushes every entry into the pool through entryRemoved. Clearing the pool
        // afterwards ensures none of them stay behind.
        lruCache.evictAll();
        try {
            lock.lockInterruptibly();
            try {
                reusableBitmaps.clear();
            } finally {
                lock.unlock();
            }
        } catch (InterruptedException e) {
            ImageLogger.logError("MemoryCache", "clear ", e);
        }
    }

    @Override
    public void remove(BitmapRequest request) {
        if (null == lruCache) {
            ImageLogger.logInfo("MemoryCache","remove mMemLruCache is null");
            return;
        }
        lruCache.remove(request.imageUri);
    }

    @Override
    public void delete() {
        clear();
    }

    @Override
    public void dispose() {
        clear();
        // clear has to run before the lock is nulled, because it locks the pool.
        lock = null;
        lruCache = null;
        reusableBitmaps = null;
    }

}
