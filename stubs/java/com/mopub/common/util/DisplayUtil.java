// Stand-in for the MoPub SDK's DisplayUtil (not served): screen metrics from the context's resources.
package com.mopub.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.Locale;

/**
 * Reads screen size, density, layout direction and night mode from the context's resources and
 * configuration; device width and height are the shorter and longer pixel sides, so they stay the
 * same when the screen rotates.
 */
public final class DisplayUtil {
    private DisplayUtil() {
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int getDisplayWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getDeviceWidth(Context context) {
        DisplayMetrics m = metrics(context);
        return Math.min(m.widthPixels, m.heightPixels);
    }

    public static int getDeviceHeight(Context context) {
        DisplayMetrics m = metrics(context);
        return Math.max(m.widthPixels, m.heightPixels);
    }

    /** The screen diagonal in whole inches, rounded. */
    public static int getScreenSize(Context context) {
        DisplayMetrics m = metrics(context);
        double w = m.widthPixels / (double) m.xdpi;
        double h = m.heightPixels / (double) m.ydpi;
        return (int) Math.round(Math.sqrt(w * w + h * h));
    }

    public static boolean isLargeScreenSize(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isPhoneScreen(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp < 600;
    }

    public static boolean isRTL() {
        return android.text.TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isSystemDarkMode(Context context) {
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    /** The first frame of a GIF file. */
    public static Bitmap getGifBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
