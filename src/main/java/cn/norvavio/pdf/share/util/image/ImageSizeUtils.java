package cn.norvavio.pdf.share.util.image;

import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The size an image view will show a picture at: its measured size, else the fixed size in its
 * layout parameters, else 0 while it has neither.
 */
public final class ImageSizeUtils {

    private ImageSizeUtils() {
    }

    public static int getImageWidth(ImageView view) {
        if (view.getWidth() > 0) return view.getWidth();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        return params != null && params.width > 0 ? params.width : 0;
    }

    public static int getImageHeight(ImageView view) {
        if (view.getHeight() > 0) return view.getHeight();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        return params != null && params.height > 0 ? params.height : 0;
    }
}
