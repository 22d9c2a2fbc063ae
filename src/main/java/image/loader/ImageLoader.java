/*
 * Contract for loading a request, possibly only from cache, and for shutting the loader down.
 */
package image.loader;

import app.imageloader2.BitmapRequest;

public interface ImageLoader {
    public void load(BitmapRequest request);

    public boolean loadFromCache(BitmapRequest request, boolean memOnly);

    public void dispose();

}
