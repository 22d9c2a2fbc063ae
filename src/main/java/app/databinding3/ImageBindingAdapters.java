/*
 * Static setters for a CardView background colour and for an ImageView's tint or image resource,
 * each a single call on the view.
 */
package app.databinding3;

import android.content.res.ColorStateList;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.ImageViewCompat;

public class ImageBindingAdapters {
    public static void setCardBackgroundColor(CardView cardView, int color) {
        cardView.setCardBackgroundColor(color);
    }

    public static void setImageTint(ImageView image, int color) {
        // -1 clears the tint
        if (color != -1) {
            ImageViewCompat.setImageTintList(image, ColorStateList.valueOf(color));
        } else {
            ImageViewCompat.setImageTintList(image, null);
        }
    }

    public static void setImageResource(ImageView image, int resId) {
        image.setImageResource(resId);
    }
}
