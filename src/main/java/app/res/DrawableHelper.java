/*
 * Resolves a drawable resource by id through ContextCompat instead of the platform Resources call.
 */
package app.res;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class DrawableHelper {
    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}
