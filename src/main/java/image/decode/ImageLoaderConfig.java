/*
 * Holds image loader settings with chainable setters. The defaults are a FIFO queue policy, an
 * in-memory cache and an ImageSize whose bounds start at -1.
 */
package image.decode;

import app.imageloader.QueueType;
import imagecache.ImageCache;
import imagecache.MemoryImageCache;

public class ImageLoaderConfig {

    public ImageCache cache;
    public ImageSize size;
    public QueueType policy;

    public ImageLoaderConfig() {
        this.policy = QueueType.FIFO;
        this.cache = new MemoryImageCache();
        this.size = new ImageSize();
    }

    /**
     * Disposes of the cache and drops it; a second call, or a call after setCache(null), throws
     * NullPointerException.
     */
    public void release() {
        cache.dispose();
        cache = null;
    }

    public ImageLoaderConfig setCache(ImageCache cache) {
        this.cache = cache;
        return this;
    }

    public ImageLoaderConfig setMaxHeight(int h) {
        size.height = h;
        return this;
    }

    public ImageLoaderConfig setMaxWidth(int w) {
        size.width = w;
        return this;
    }

    public ImageLoaderConfig setPolicy(QueueType policy) {
        this.policy = policy;
        return this;
    }
}
