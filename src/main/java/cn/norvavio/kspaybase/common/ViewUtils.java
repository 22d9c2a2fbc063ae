package cn.norvavio.kspaybase.common;

import android.view.View;
import android.view.ViewGroup;

public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Moves the view down by delta pixels (up for a negative delta) by changing its top margin, so
     * the title bar clears the status bar drawn over it.
     */
    public static void setMiuiV6Margin(View view, int delta) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin += delta;
            view.setLayoutParams(params);
        }
    }
}
