// Stand-in for the MoPub SDK's native-ad API (com.mopub.nativeads, not served): no ad network is reached, so no ad ever loads.
// Images are decoded from local files only: there is no network to fetch ad images from.
package com.mopub.nativeads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.util.List;

public final class NativeImageHelper {
    public interface ImageListener {
        void onImagesCached();

        void onImagesFailedToCache(NativeErrorCode errorCode);
    }

    private NativeImageHelper() {
    }

    public static void preCacheImages(android.content.Context context, List<String> imageUrls, ImageListener listener) {
        for (String url : imageUrls) {
            if (url == null || !new File(url).isFile()) {
                listener.onImagesFailedToCache(NativeErrorCode.CONNECTION_ERROR);
                return;
            }
        }
        listener.onImagesCached();
    }

    public static void loadImageView(String url, ImageView imageView, ImageListener listener) {
        if (imageView == null) {
            return;
        }
        Bitmap bitmap = url == null ? null : BitmapFactory.decodeFile(url);
        imageView.setImageBitmap(bitmap);
        if (listener != null) {
            if (bitmap != null) {
                listener.onImagesCached();
            } else {
                listener.onImagesFailedToCache(NativeErrorCode.CONNECTION_ERROR);
            }
        }
    }
}
