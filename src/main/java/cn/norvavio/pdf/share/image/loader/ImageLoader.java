package cn.norvavio.pdf.share.image.loader;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageLoader {

    /** Told when a picture has been put into its view; the tag names the request. */
    interface LoadListener {
        void onLoaded(ImageView view, Bitmap bitmap, String tag);
    }
}
