/*
 * Static shortcuts that hand a resource id or a Drawable straight to the given ImageView.
 */
package app.image2;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageViews {

    public static void setResource(ImageView imageView, int resourceId) {
        imageView.setImageResource(resourceId);
    }

    public static void setDrawable(ImageView imageView, Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }
}
