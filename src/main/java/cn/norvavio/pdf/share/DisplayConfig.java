/*
 * Caches display values read from an Activity in static fields so other code can query them
 * without a Context. Until init runs, the getters return 0 or 0.0 and isPhone returns true. init
 * fills the fields from DisplayUtil and the window's DisplayMetrics. If any value it checks is not
 * yet usable, it reposts itself on the main-thread handler after 200 ms, and keeps doing so until
 * every check passes. The setters overwrite width, height and split-screen state, and a later init
 * overwrites width and height again.
 */
package cn.norvavio.pdf.share;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;

import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.MainThreadHandler;

public class DisplayConfig {
    private static float density;
    private static int screenWidth;
    private static int screenHeight;
    private static boolean hasNavigationBar;
    private static boolean hasStatusBar;
    private static boolean hasNotch;
    private static boolean isLandscape;
    private static int orientation;
    private static float pixelsPerDp;
    private static float pixelsPerSp;
    private static boolean isSplitScreen;
    private static boolean isPhone = true;

    public static float getPixelsPerDp() {
        return pixelsPerDp;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static boolean isSplitScreen() {
        return isSplitScreen;
    }

    public static boolean isPhone() {
        return isPhone;
    }

    public static boolean isTablet() {
        return !isPhone;
    }
    public static boolean isLoading = false;
    public static boolean isInitializing;
    public static void init(final Activity activity) {
        DisplayUtil.resetCache();

        isPhone = DisplayUtil.isPhone(activity);

        orientation = activity.getResources().getConfiguration().orientation;
        density = DisplayUtil.getStatusBarHeight(activity);
        // flag collects every failed readiness check; here a negative value from
        // getStatusBarHeight counts as not ready.
        boolean flag = density < 0f;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(displayMetrics);

        screenWidth = DisplayUtil.getDisplayWidth(activity);
        screenHeight = DisplayUtil.getDisplayHeight(activity);

        // A width or height of zero or less means the window has not been measured yet, so init is
        // scheduled to run again.
        flag |= screenWidth <= 0 || screenHeight <= 0;

        hasNavigationBar = DisplayUtil.isSmallScreen(activity);

        hasStatusBar = DisplayUtil.isNormalScreen(activity);
        hasNotch = DisplayUtil.isLargeScreen(activity);

        isLandscape = DisplayUtil.isXLargeScreen(activity);

        // applyDimension converts one unit to pixels, so with a metrics density of 3.0 pixelsPerDp
        // is 3.0; pixelsPerSp uses the scaled density, which also reflects the user's font size
        // setting.
        pixelsPerDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, displayMetrics);
        pixelsPerSp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1.0f, displayMetrics);

        flag |= pixelsPerDp <= 0 || pixelsPerSp <= 0;
        // Some values are not available yet; try again shortly.
        if (flag) {
            MainThreadHandler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Each retry reruns the whole init with the same activity, so fields may be
                    // set several times, and retries continue until one run passes all checks.
                    init(activity);
                }
            }, 200);
        }

        // Cleared even while a retry is pending, so it only tells that this call finished, not
        // that the values are valid.
        isInitializing = false;
    }

    public static void setScreenHeight(int height) {
        screenHeight = height;
    }

    public static void setScreenWidth(int width) {
        screenWidth = width;
    }

    public static void setSplitScreen(boolean splitScreen) {
        isSplitScreen = splitScreen;
    }
}
