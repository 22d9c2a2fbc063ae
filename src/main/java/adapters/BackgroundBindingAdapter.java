/*
 * Static setter that puts a drawable, which may be null, onto a view as its background.
 */
package adapters;

import android.graphics.drawable.Drawable;
import android.view.View;

public final class BackgroundBindingAdapter {

    private BackgroundBindingAdapter() {
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
