/*
 * Static helper that wraps a color int in a new ColorDrawable for drawable-typed attributes.
 */
package adapters;

import android.graphics.drawable.ColorDrawable;

public final class ColorAdapter {

    private ColorAdapter() {
    }

    public static ColorDrawable convertColorToDrawable(int color) {
        return new ColorDrawable(color);
    }
}
