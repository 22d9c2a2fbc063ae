package cn.norvavio.pdf.viewer.color;

import android.graphics.Color;

public final class ColorUtils {
    private ColorUtils() {
    }

    /**
     * The navigation bar takes the window background made opaque; without a theme colour
     * (Integer.MIN_VALUE) it stays white.
     */
    public static int toNavigationBarColor(int backgroundColor) {
        if (backgroundColor == Integer.MIN_VALUE) {
            return Color.WHITE;
        }
        return backgroundColor | 0xFF000000;
    }
}
