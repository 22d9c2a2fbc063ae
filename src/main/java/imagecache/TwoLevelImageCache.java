/*
 * Layers a per-instance memory cache over the process-wide disk singleton. get tries memory first,
 * then disk, and copies a disk hit into memory. put, remove, clear, delete and dispose go to both
 * layers, disk first. Reusable bitmaps come only from the memory layer. Disposing any instance
 * also drops the disk cache shared with other instances.
 */
package imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.imageloader2.BitmapRequest;

public class TwoLevelImageCache implements ImageCache {

    private DiskImageCache diskCache = null;
    private MemoryImageCache memoryCache = null;

    public TwoLevelImageCache(Context context, String processName) {
        memoryCache = new MemoryImageCache();
        diskCache = DiskImageCache.getInstance(context, processName);
    }

    private void putMemory(BitmapRequest request, Bitmap bitmap) {
        // A disk miss returns null, and null is not stored in memory.
        if (null != bitmap) {
            memoryCache.put(request, bitmap);
        }
    }

    @Override
    public void put(BitmapRequest request, Bitmap bitmap) {
        // The memory layer stores the bitmap even when the disk layer skips it for a memory-only
        // request.
        diskCache.put(request, bitmap);
        memoryCache.put(request, bitmap);
    }

    @Override
    public Bitmap get(BitmapRequest request) {
        Bitmap cache = memoryCache.get(request);
        if (null == cache) {
            cache = diskCache.get(request);
            putMemory(request, cache);
        }
        return cache;
    }

    @Override
    public Bitmap getReusable(BitmapFactory.Options targetOptions) {
        return memoryCache.getReusable(targetOptions);
    }

    @Override
    public void clear() {
        diskCache.clear();
        memoryCache.clear();
    }

    @Override
    public void remove(BitmapRequest request) {
        diskCache.remove(request);
        memoryCache.remove(request);
    }

    @Override
    public void delete() {
        diskCache.delete();
        memoryCache.delete();
    }

    @Override
    public void dispose() {
        diskCache.dispose();
        memoryCache.dispose();
    }

    public ImageCache getMemoryCache() {
        return memoryCache;
    }
}
