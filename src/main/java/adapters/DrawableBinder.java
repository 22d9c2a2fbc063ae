/*
 * Static setter that puts a drawable onto an ImageView; the class cannot be instantiated.
 */
package adapters;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class DrawableBinder {

    private DrawableBinder() {
    }

    public static void setImageDrawable(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
    }
}
