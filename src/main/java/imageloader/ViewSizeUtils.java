package imageloader;

import android.view.ViewGroup;
import android.widget.ImageView;

/** The size an image view will show, or 0 while it is not known yet. */
public final class ViewSizeUtils {

    private ViewSizeUtils() {
    }

    public static int getViewWidth(ImageView view) {
        if (view == null) {
            return 0;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        return firstSize(view.getWidth(), params == null ? 0 : params.width, view.getMaxWidth());
    }

    public static int getViewHeight(ImageView view) {
        if (view == null) {
            return 0;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        return firstSize(view.getHeight(), params == null ? 0 : params.height, view.getMaxHeight());
    }

    /** The laid out size, else the size asked for in the layout, else a set maximum. */
    private static int firstSize(int measured, int requested, int max) {
        if (measured > 0) {
            return measured;
        }
        if (requested > 0) {
            return requested;
        }
        return max > 0 && max < Integer.MAX_VALUE ? max : 0;
    }
}
