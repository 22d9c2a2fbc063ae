/*
 * Keeps thumbnails in an LruCache capped at one eighth of the maximum heap, weighed by bitmap
 * bytes, plus a list of every key stored. Keys read "prefix,width,height": findCacheKey rounds the
 * requested size, reuses a recorded key with the same prefix and a matching width or height, and
 * otherwise builds a new key, which callers then use with getBitmap and putBitmap.
 */
package bitmap.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有bitmap都缓存再这里，控制生命周期<br>
 * 1 尺寸在60内使用5递进，60~120内使用10递进，120~360内使用25递进，>=360使用50递进来获得Key<br>
 */
public class ThumbnailCache {
    private LruCache<String, Bitmap> bitmapCache;
    private List<String> recordedKeys = new ArrayList<>();

    public ThumbnailCache() {
        // Capacity is in bytes because sizeOf counts bytes; a 256 MB heap limit gives 32 MB.
        int memClass = (int) (Runtime.getRuntime().maxMemory() / 8);
        bitmapCache = new LruCache<String, Bitmap>(memClass) {
            @Override
            protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                // Recycles only bitmaps dropped by an explicit remove or a replacement, not those
                // dropped by eviction.
                if (!evicted && null != oldValue && !oldValue.isRecycled()) {
                    oldValue.recycle();
                }
            }

            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
    }
    /**
     * Rounds up to the next multiple of a size-dependent step: 63 uses step 10 and becomes 70, 130
     * uses step 25 and becomes 150, and 400 stays 400.
     */
    private int roundSize(int size) {
        int step;
        if (size >= 0 && size < 60) {
            step = 5;
        } else if (60 <= size && size < 120) {
            step = 10;
        } else if (size >= 360) {
            step = 50;
        } else {
            step = 25;
        }

        if (size % step == 0) {
            return size;
        } else {
            return size / step * step + step;
        }
    }

    public Bitmap getBitmap(String key) {
        return bitmapCache.get(key);
    }

    public String findCacheKey(String encryptKey, int width, int height) {
        width = roundSize(width);
        height = roundSize(height);
        for (String key : recordedKeys) {
            if (key.startsWith(encryptKey)) {
                String[] sg = key.split(",");
                int cacheW = Integer.valueOf(sg[1]);
                int cacheH = Integer.valueOf(sg[2]);
                if (width == cacheW || height == cacheH) {
                    return key;
                }
            }
        }
        return encryptKey + "," + width + "," + height;
    }

    /**
     * 保存bitmap到缓存中
     */
    public void putBitmap(String key, Bitmap bitmap) {
        if (getBitmap(key) == null && bitmap != null) {
            if (!recordedKeys.contains(key)) {
                recordedKeys.add(key);
            }
            bitmapCache.put(key, bitmap);
        }
    }
}
