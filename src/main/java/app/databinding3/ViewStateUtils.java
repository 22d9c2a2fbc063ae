/*
 * Static helpers that change a view's look and state together. They cover enabled state with
 * alpha, visible or gone, a click listener routed through DebouncedClickListener, and selected
 * state with a matching tint on text, compound drawables or an image.
 */
package app.databinding3;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import click.DebouncedClickListener;

public class ViewStateUtils {

    /**
     * 功能：调整view为禁用态时增加透明度，调整为可用态时恢复透明度
     */
    public static void setEnabledWithAlpha(View view, boolean newState) {
        // For example, false gives alpha 0.5 and true gives 1.0; any alpha set earlier is
        // overwritten either way.
        view.setAlpha(newState ? 1.0f : 0.5f);
        view.setEnabled(newState);
    }

    public static void bindVisible(View view, boolean visible) {
        // false uses GONE, so the view also gives up its layout space rather than only being
        // hidden.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void setSafeClickListener(View view, View.OnClickListener clickListener) {
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                // A null listener still installs the wrapper, which then ignores clicks.
                if (clickListener == null) {
                    return;
                }

                clickListener.onClick(v);
            }
        });
    }

    /**
     * 功能：调整view在被选中和未被钟点时，颜色做适当的变化
     */
    public static void setSelectedTint(View view, boolean selected, int activeColor, int inactiveColor) {
        view.setSelected(selected);
        int tintColor = selected ? activeColor : inactiveColor;

        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextColor(tintColor);

            Drawable[] drawables = textView.getCompoundDrawables();
            // getCompoundDrawables returns four entries (left, top, right, bottom); empty ones are
            // null and skipped.
            for (Drawable drawable : drawables) {
                if (drawable != null) {
                    // SRC_ATOP keeps each drawable's alpha shape and fills it with tintColor.
                    drawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
                }
            }
        } else if (view instanceof ImageView) {
            Drawable drawable = ((ImageView) view).getDrawable();
            if (drawable != null) {
                drawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }
}
