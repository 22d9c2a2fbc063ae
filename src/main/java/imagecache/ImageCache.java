/*
 * Contract shared by the memory, disk and two-level bitmap caches: store, look up, remove, pool
 * reusable bitmaps and tear down.
 */
package imagecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.imageloader2.BitmapRequest;

public interface ImageCache {
    void clear();

    void delete();

    void dispose();

    void put(BitmapRequest request, Bitmap bitmap);

    Bitmap get(BitmapRequest request);

    Bitmap getReusable(BitmapFactory.Options targetOptions);

    void remove(BitmapRequest request);
}
