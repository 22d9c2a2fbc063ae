/*
 * Static helpers for Android UI code: color arithmetic, dp and pixel conversion, view-tree
 * flattening, screen and system-bar measurement, and checks for orientation, tablet size, RTL
 * locale, night mode and full on-screen visibility. The class cannot be instantiated. Two static
 * fields keep state between calls: a DisplayMetrics buffer that getDisplayWidthAndHeight
 * overwrites each time, and an immersive-bar decision computed once from the first Context passed
 * in. The getDevice* helpers read real display metrics, and the getDisplay* helpers read the
 * default display's app-area metrics.
 */
package cn.norvavio.moffice.ktangram.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;

@SuppressWarnings("rawtypes")
public final class Utils {
    /**
     * Shared buffer filled by getDisplayWidthAndHeight; each call overwrites it, so it holds only
     * the latest reading.
     */
    private static DisplayMetrics metrics = new DisplayMetrics();
    /**
     * Cut-off for the 0-255 weighted brightness in isColorDark; values at or below it count as
     * dark.
     */
    private static final int BRIGHTNESS_THRESHOLD = 130;
    /**
     * Null until isEnableImmersiveBar first runs, then holds that first answer for every later
     * call.
     */
    private static Boolean sIsEnableImmersiveBar;
    private Utils() {
    }

    /**
     * 改变颜色的透明度
     * @param origin color
     * @param alpha [0 - 1]
     * @return 新的颜色
     */
    public static int changeColorAlpha(int origin, double alpha) {
        return Color.argb((int) (255 * alpha), Color.red(origin), Color.green(origin), Color.blue(origin));
    }

    /**
     * 判断是否存在navigation bar
     * @param context
     * @return 是否存在
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        // getIdentifier returns 0 when the platform flag is absent, leaving the default false.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        // The qemu.hw.mainkeys property is read by reflection on android.os.SystemProperties and
        // overrides the resource: "1" forces false and "0" forces true; any other value or any
        // exception keeps the resource result.
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
        }
        return hasNavigationBar;
    }

    private static int compositeAlpha(int a, int b) {
        // Source-over alpha, 255 - (255-b)(255-a)/255; e.g. a=128 and b=128 give 255 - 16129/255 =
        // 255 - 63 = 192.
        return 0xFF - (((0xFF - b) * (0xFF - a)) / 0xFF);
    }

    /**
     * Blends foreground over background in integer 0-255 arithmetic, taking alpha from
     * compositeAlpha and each channel from compositeComponent; an opaque foreground returns its
     * own color.
     */
    public static int compositeColors(int foreground, int background) {
        int bgAlpha = Color.alpha(background);
        int fgAlpha = Color.alpha(foreground);
        int a = compositeAlpha(fgAlpha, bgAlpha);
        int r = compositeComponent(Color.red(foreground), fgAlpha, Color.red(background), bgAlpha, a);
        int g = compositeComponent(Color.green(foreground), fgAlpha, Color.green(background), bgAlpha, a);
        int b = compositeComponent(Color.blue(foreground), fgAlpha, Color.blue(background), bgAlpha, a);
        return Color.argb(a, r, g, b);
    }

    private static int compositeComponent(int fgC, int fgA, int bgC, int bgA, int a) {
        if (a == 0) {
            return 0;
        }
        // Adds the foreground channel weighted by its alpha to the background channel weighted by
        // its alpha times the share the foreground leaves uncovered, then divides by the output
        // alpha scaled by 255.
        return ((0xFF * fgC * fgA) + (bgC * bgA * (0xFF - fgA))) / (a * 0xFF);
    }

    /**
     * Returns a new array; optInt turns non-numeric entries into 0 and drops fractions before
     * conversion.
     */
    public static JSONArray dip2Pix(Context context, JSONArray dp) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < dp.length(); i++) {
            jsonArray.put(dip2px(context, dp.optInt(i)));
        }
        return jsonArray;
    }

    public static int dip2px(Context context, float dpValue) {
        // -1 and -2 equal MATCH_PARENT and WRAP_CONTENT, so those layout sizes pass through
        // unscaled.
        if (dpValue == -1.0f || dpValue == -2.0f) {
            return (int) dpValue;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values, e.g. 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /*
     * 获得所有的子view
     * @param view
     * @return
     */
    public static ArrayList<View> getAllChildren(View view) {
        if (!(view instanceof ViewGroup)) {
            ArrayList<View> viewArrayList = new ArrayList<View>(1);
            viewArrayList.add(view);
            return viewArrayList;
        }
        // Depth-first pre-order: the group comes first, then each child's subtree in child order.
        ArrayList<View> result = new ArrayList<>();
        result.add(view);
        ViewGroup viewGroup = (ViewGroup) view;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            ArrayList<View> viewArrayList = new ArrayList<View>();
            viewArrayList.addAll(getAllChildren(child));
            result.addAll(viewArrayList);
        }
        return result;
    }

    public static int getColor(Context context, int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColor(id);
        } else {
            return context.getResources().getColor(id);
        }
    }

    public static float getDeviceDensity(Context context) {
        return getRealMetrics(context).density;
    }

    public static int getDeviceHeight(Context context) {
        return getRealMetrics(context).heightPixels;
    }

    public static int getDeviceWidth(Context context) {
        return getRealMetrics(context).widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        return getDisplayWidthAndHeight(context)[1];
    }

    public static int getDisplayWidth(Context context) {
        return getDisplayWidthAndHeight(context)[0];
    }

    /**
     * Returns {width, height} in pixels from getMetrics, which can be smaller than the physical
     * screen by the system decorations it leaves out.
     */
    public static int[] getDisplayWidthAndHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static int getInternalStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            try {
                return resources.getDimensionPixelSize(resourceId);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    public static DisplayMetrics getRealMetrics(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        // Real metrics, covering the whole screen, are read from API 24 on; older versions get the
        // app-area size from getMetrics.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            display.getRealMetrics(metrics);
        } else {
            display.getMetrics(metrics);
        }
        return metrics;
    }

    public static float getSW(Context context) {
        return Math.min(getDeviceWidth(context), getDeviceHeight(context));
    }

    public static void hideSystemNavigationBar(Window window) {
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        int uiOptions =
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(uiOptions);
    }

    /**
     * 判断背景色
     * @param color
     * @return
     */
    public static boolean isColorDark(int color) {
        // Integer luma with 30/59/11 weights; e.g. pure red gives 30*255/100 = 76, which is at or
        // below 130 and so dark, while white gives 255.
        int intensive = (30 * Color.red(color) + 59 * Color.green(color) + 11 * Color.blue(color)) / 100;
        return intensive <= BRIGHTNESS_THRESHOLD;
    }

    public static boolean isDeviceLand(Context context) {
        // Means strictly wider than tall on real metrics; a square screen returns false.
        if (getDeviceWidth(context) > getDeviceHeight(context)) {
            return true;
        }
        return false;
    }

    /**
     * 是否启用沉浸式bar，导航栏存在时才会启用
     * @param context
     * @return
     */
    public static boolean isEnableImmersiveBar(Context context) {
        // Evaluated once, so later calls reuse this answer even with another Context; below API 23
        // the && chain stops before any resource is read.
        if (sIsEnableImmersiveBar == null) {
            sIsEnableImmersiveBar = (Build.VERSION.SDK_INT >= 23)
                    && (getNavigationBarHeight(context) > 0)
                    && checkDeviceHasNavigationBar(context);
        }
        return sIsEnableImmersiveBar;
    }

    /**
     * 判断虚拟导航栏是否展示
     * @param context
     * @return
     */
    public static boolean isNavBarShowing(Activity context) {
        Rect outRect = new Rect();
        try {
            context.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        } catch (ClassCastException e) {
            e.printStackTrace();
            return false;
        }

        int h1 = outRect.height();
        int statusBarHeight = getInternalStatusBarHeight(context);
        int h2 = getDeviceHeight(context) - statusBarHeight;
        // Any gap between the visible frame and screen height minus status bar counts as a showing
        // bar; e.g. 2340 - 80 = 2260 against a 2136 frame gives true.
        return h1 != h2;
    }

    public static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isRippleSupported() {
        return true;
    }

    /**
     * 是否是系统RTL的语言
     * @return
     */
    public static boolean isRTL() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) ==
                View.LAYOUT_DIRECTION_RTL;
    }

    // 是否支持RTL
    public static boolean isSupportRTL() {
        return true;
    }

    public static boolean isSystemDarkMode(Context context) {
        if (context == null) {
            return false;
        }
        if ((context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            return true;
        }
        return false;
    }

    public static boolean isTotalVisible(View view) {
        if (view == null) {
            return false;
        }
        Rect bounds = new Rect();
        // bounds receives only the on-screen part, so a visible size below the measured size on
        // either axis means the view is clipped.
        boolean isVisibleSelf = view.getGlobalVisibleRect(bounds);
        boolean isHeightFits = (bounds.bottom - bounds.top) >= view.getMeasuredHeight();
        boolean isWidthFits = (bounds.right - bounds.left) >= view.getMeasuredWidth();

        // Every check must hold; e.g. a view measured 200 tall with only 150 on screen fails.
        return view.getVisibility() == View.VISIBLE
                && view.isShown()
                && isVisibleSelf
                && isHeightFits
                && isWidthFits;
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Inverse of dip2px with the same rounding; e.g. 28px at density 2.75 gives 10.18 + 0.5,
        // truncated to 10.
        return (int) (pxValue / scale + 0.5f);
    }

}
