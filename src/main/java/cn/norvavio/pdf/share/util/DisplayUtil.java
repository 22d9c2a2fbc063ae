/*
 * Static helpers that read screen size, density, orientation, system bar and cutout geometry from
 * the Android configuration, display and window, convert between dp, sp and px, tint drawables and
 * read package info. Most methods query the platform again on each call. Three static fields are
 * shared state: sDisplayMetrics is refilled by getDensity and getDisplayHeight, while
 * sStatusBarHeight and sOneDp cache the first positive status bar height and the px-per-dp factor
 * until resetCache clears them. Several methods reach hidden framework fields or classes through
 * reflection and fall back to false, null, 0 or -1 when that throws.
 */
package cn.norvavio.pdf.share.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import app.context.ContextHolder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

public class DisplayUtil {
    /**
     * Reused by getDensity and getDisplayHeight, each of which refills it from the default display
     * before reading one field, so its contents reflect only the most recent of those calls.
     */
    private static DisplayMetrics sDisplayMetrics = new DisplayMetrics();
    /**
     * Cached px per dp; -1 means not yet computed, and getOneDp recomputes while the value is not
     * positive.
     */
    private static float sOneDp = -1f;
    /**
     * Cached status bar height in px; 0 means unknown, and getStatusBarHeight stores only positive
     * results here.
     */
    private static int sStatusBarHeight = 0;

    /**
     * Masks the size bits out of screenLayout, giving one of the SCREENLAYOUT_SIZE_* values
     * (SMALL, NORMAL, LARGE, XLARGE or UNDEFINED) that isSmallScreen, isNormalScreen,
     * isLargeScreen and isXLargeScreen compare against.
     */
    public static int getScreenLayoutSize(Context context) {
        return context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    /**
     * Width from the resources' display metrics, unlike getRealScreenWidth, which reads the
     * display's real metrics.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Returns a height in px, trying in turn the cached value, the top of the window's visible
     * frame, the display height minus the frame bottom, the display height minus the decor view
     * height, and the framework dimension read by reflection; each later step runs only while the
     * result is still 0. A null activity or window skips the probes and returns the cache, which
     * is 0 before any success. Example: a visible frame top of 72 returns 72 and caches it, so
     * later calls skip the probes.
     */
    public static float getStatusBarHeight(Activity activity) {
        Window window = null;
        if (activity != null) {
            window = activity.getWindow();
        }
        View decorView = null;
        if (window != null) {
            decorView = window.getDecorView();
        }
        int topHeight = sStatusBarHeight;
        if (topHeight <= 0 && decorView != null) {
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            topHeight = rect.top;
            if (topHeight == 0) {
                decorView.getWindowVisibleDisplayFrame(rect);
                // Second probe takes the gap below the visible frame: display height 2340 and
                // frame bottom 2268 give 72.
                topHeight = activity.getWindow().getWindowManager().getDefaultDisplay().getHeight() - rect.bottom;
            }
            if (topHeight == 0) {
                int decorHeight = decorView.getHeight();
                if (decorHeight != 0) {
                    // Third probe, skipped while the decor view is unmeasured and reports height
                    // 0.
                    topHeight = getDisplayHeight(activity) - decorHeight;
                }
            }
            if (topHeight == 0) {
                topHeight = getStatusBarHeightByReflection(activity);
            }
            // Only positive results are cached, so a zero or negative outcome from the
            // subtractions above is probed again on the next call.
            if (topHeight > 0) {
                sStatusBarHeight = topHeight;
            }
        }
        return topHeight;
    }

    /**
     * Synchronized on the DisplayUtil class, like getVersionName, getAppLabel and
     * getAppPackageName, so these lookups run one at a time. A failed package lookup gives an
     * empty string here, whereas getVersionName gives null.
     */
    public static synchronized String getVersionCode(Context context) {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static synchronized String getVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * True as soon as any one of the three layout flags is set on the decor view, not only when
     * all three are.
     */
    public static boolean isSystemUiHidden(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        return (decorView.getSystemUiVisibility()
                & (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)) != 0;
    }

    /**
     * Uses the real display metrics, which follow the current rotation: 1080x2340 in portrait
     * gives false, 2340x1080 in landscape gives true.
     */
    public static boolean isWiderThanTall(Context context) {
        return getRealScreenWidth(context) > getRealScreenHeight(context);
    }

    /**
     * Loads a vendor utility class by name through the app's class loader and calls its static
     * notch query; any throwable, including the class not being found, gives false.
     */
    public static boolean hasHuaweiNotch(Context context) {
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class notchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            return (boolean) notchSizeUtil.getMethod("hasNotchInScreen").invoke(notchSizeUtil);
        } catch (Throwable th) {
        }
        return false;
    }

    /** True when the activity's window draws under the status bar: translucent there, or laid out full screen. */
    public static boolean isImmersiveActivity(Activity activity) {
        Window window = activity.getWindow();
        return (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0
                || (window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
    }

    /**
     * Only when DeviceUtil.isAndroidNOrLater() holds does it call Activity.isInMultiWindowMode by
     * reflection, and even then returns false without the call when isActivityUsable reports true;
     * any reflection failure is printed and also gives false.
     */
    @SuppressWarnings("ConstantConditions")
    public static boolean isInMultiWindowMode(Activity activity) {
        if (DeviceUtil.isAndroidNOrLater()) {
            try {
                return isActivityUsable(activity) ?
                        false :
                        (boolean) Activity.class.getDeclaredMethod("isInMultiWindowMode")
                                .invoke(activity);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * A null context falls back to the application context from ContextHolder; missing resources
     * or configuration give false.
     */
    public static boolean isLandscapeOrientation(Context context) {
        android.content.res.Resources resources;
        if (context != null) {
            resources = context.getResources();
        } else {
            resources = ContextHolder.getContext().getResources();
        }
        if (resources == null) {
            return false;
        }
        Configuration config = resources.getConfiguration();
        if (config == null) {
            return false;
        }
        return Configuration.ORIENTATION_LANDSCAPE == config.orientation;
    }

    public static boolean isLargeScreen(Context context) {
        return Configuration.SCREENLAYOUT_SIZE_LARGE == getScreenLayoutSize(context);
    }

    /**
     * Returns true without looking when DeviceUtil.isSupported() is false; otherwise true only if
     * the framework's navigation bar background view exists in the decor and is VISIBLE.
     */
    public static boolean isNavigationBarShown(Activity activity) {
        if (!DeviceUtil.isSupported()) {
            return true;
        }
        final View decorView = activity.getWindow().getDecorView();
        ViewGroup viewGroup = (ViewGroup) decorView;
        final View navBar = viewGroup.findViewById(android.R.id.navigationBarBackground);
        return navBar != null && navBar.getVisibility() == View.VISIBLE;
    }

    /**
     * Reads the hidden content insets from the decor view's attach info by reflection. In
     * landscape the window counts as having insets when the left or right inset is positive; in
     * any other orientation when the bottom inset is. A null window, a detached decor view whose
     * attach info is null, or any reflection failure gives false.
     */
    public static boolean hasContentInsets(Window window, int orientation) {
        if (window == null) {
            return false;
        }
        boolean hasInsets = false;
        try {
            View decorView = window.getDecorView();
            Field mAttachInfoField = View.class.getDeclaredField("mAttachInfo");
            mAttachInfoField.setAccessible(true);
            Object mAttachInfoObj = mAttachInfoField.get(decorView);
            Class clazz = mAttachInfoObj.getClass();
            Field mContentInsetsField = clazz.getDeclaredField("mContentInsets");
            mContentInsetsField.setAccessible(true);
            Rect rect = (Rect) mContentInsetsField.get(mAttachInfoObj);
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Display display = window.getWindowManager().getDefaultDisplay();
                int rotation = display.getRotation();
                if (rect.left > 0 || rect.right > 0) {
                    hasInsets = true;
                }
            } else {
                hasInsets = rect.bottom > 0;
            }
        } catch (Exception e) {
            //ignore
        }
        return hasInsets;
    }

    /**
     * The first display cutout of the activity's window, or null before API 28, before the window
     * is attached, or without a cutout.
     */
    public static Rect getCutoutRect(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < 28) {
            return null;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        if (cutout == null || cutout.getBoundingRects().isEmpty()) {
            return null;
        }
        // Only the first bounding rect is returned, so a cutout reported with several rects yields
        // just the first one in list order.
        return cutout.getBoundingRects().get(0);
    }

    /**
     * The window's system window insets as a rect of inset sizes, or null before the window is
     * attached.
     */
    public static Rect getWindowCutoutRect(Window window) {
        if (window == null) {
            return null;
        }
        WindowInsets insets = window.getDecorView().getRootWindowInsets();
        if (insets == null) {
            return null;
        }
        // Each field holds an inset thickness, not a coordinate: a 72 px status bar and a 126 px
        // bottom navigation bar give left 0, top 72, right 0, bottom 126.
        return new Rect(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
    }

    /**
     * Checks only the window's FLAG_FULLSCREEN; system UI visibility flags on the decor view do
     * not affect the answer.
     */
    public static boolean isFullScreen(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static boolean isNormalScreen(Context context) {
        return Configuration.SCREENLAYOUT_SIZE_NORMAL == getScreenLayoutSize(context);
    }

    /**
     * Null gives false; otherwise the answer is whatever RomCompat.isLegacyDarkMode reports for
     * this activity.
     */
    public static boolean isActivityUsable(Activity activity) {
        if (activity == null) {
            return false;
        }
        return RomCompat.isLegacyDarkMode(activity);
    }

    public static boolean isTablet(Context context) {
        // Real display size divided by the current density. Example: 1080x2340 px at density 2.75
        // gives 392x850 dp; the short side is under 480, so false. 1600x2560 px at density 2 gives
        // 800x1280 dp, meeting both bounds, so true.
        int widthDp = (int) (getRealScreenWidth(context) / getDensity(context));
        int heightDp = (int) (getRealScreenHeight(context) / getDensity(context));
        int maxSideDp = Math.max(widthDp, heightDp); //dp
        int minSideDp = Math.min(widthDp, heightDp);
        boolean largerThan720p = maxSideDp >= 960 && minSideDp >= 720; //与720p同一尺寸
        boolean largerThanVGA = maxSideDp >= 640 && minSideDp >= 480; //与VGA同一尺寸
        return largerThan720p || largerThanVGA;
    }

    public static boolean isPhone(Context context) {
        return !isTablet(context);
    }

    public static boolean isPortraitOrientation(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Direction comes from the default Locale, not from any view's or configuration's resolved
     * layout direction.
     */
    public static boolean isRtlLayout() {
        Locale locale = Locale.getDefault();
        return TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isSmallScreen(Context context) {
        return Configuration.SCREENLAYOUT_SIZE_SMALL == getScreenLayoutSize(context);
    }

    public static boolean isViewAboveNavBar(View view, Context context) {
        return isViewAboveNavBarWithPadding(view, context, false);
    }

    /**
     * Returns false outright when DeviceUtil's vendor check and its split-mode check both hold.
     * Otherwise measures from the view's bottom edge in window coordinates to the display height
     * from getDisplayHeight and answers true when that gap exceeds 75 dp. Example: display 2200
     * px, view bottom 1900, one dp 2.75 px: gap 300 exceeds 206.25, so true.
     */
    public static boolean isViewAboveNavBarWithPadding(View view, Context context,
                                                       boolean ignorePadding) {
        if (DeviceUtil.isVivo() && DeviceUtil.isVivoSplitMode(context)) {
            return false;
        }

        // 获得view在窗口中的位置
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // 获得view底部至屏幕底部的距离
        int bottom = view.getHeight() + location[1];
        // With ignorePadding the view's bottom padding is counted as free space, so the gap grows
        // by that padding.
        int dis = getDisplayHeight(context) - (ignorePadding ? bottom - view.getPaddingBottom() :
                bottom);
        return dis > 75 * getOneDp(context);
    }

    public static boolean isXLargeScreen(Context context) {
        return Configuration.SCREENLAYOUT_SIZE_XLARGE == getScreenLayoutSize(context);
    }

    /**
     * Adds 0.5 and keeps the float without truncating: 100 px at density 2 returns 50.5.
     */
    public static float pxToDp(Context context, float pxValue) {
        android.content.res.Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        final float scale = dm.density;
        return (pxValue / scale + 0.5f);
    }

    /**
     * Resolves the status_bar_height id from the framework's internal dimen class by reflection
     * and reads it through the given context's resources; any exception leaves 0.
     */
    private static int getStatusBarHeightByReflection(Context context) {
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The field is static and holds the resource id; the instance from newInstance only
            // serves as the receiver for Field.get.
            int id = Integer.parseInt(field.get(obj).toString());
            Resources resources = context.getResources();
            statusBarHeight = resources.getDimensionPixelSize(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * RoundRectShape reads radii as eight values, an x and y radius per corner starting at
     * top-left; a null view is ignored and nothing is built.
     */
    public static void setRoundRectBackground(View targetView, @ColorInt int color, float[] radii) {
        if (targetView != null) {
            RoundRectShape roundRect = new RoundRectShape(radii, null, null);
            ShapeDrawable shapeDrawable = new ShapeDrawable(roundRect);
            Paint paint = shapeDrawable.getPaint();
            paint.setColor(color);
            targetView.setBackground(shapeDrawable);
        }
    }

    /**
     * True only when the device has neither a permanent menu key nor a hardware back key.
     */
    public static boolean hasNoHardwareMenuKey(Context context) {
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        return !hasMenuKey && !hasBackKey;
    }

    /**
     * Adding 0.5 before the int cast rounds to nearest: 14 sp at scaledDensity 3 gives 42, and at
     * 2.625 gives 37 (36.75 + 0.5 = 37.25).
     */
    public static int spToPx(Context context, int spValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    /**
     * Removes any colour filter set on the drawable; null is ignored, which lets callers pass
     * empty compound drawable slots.
     */
    public static void prepareDrawable(@Nullable Drawable drawable) {
        if (drawable != null) {
            DrawableCompat.clearColorFilter(drawable);
        }
    }

    /**
     * mutate() comes first so the tint stays on this drawable instead of spreading to others
     * sharing its constant state; a view without a drawable is left untouched.
     */
    public static void tintImageView(ImageView imageView, @ColorInt int tint) {
        if (imageView.getDrawable() == null) return;
        Drawable drawable = DrawableCompat.wrap(imageView.getDrawable().mutate());
        DrawableCompat.setTint(drawable, tint);
        imageView.setImageDrawable(drawable);
    }

    /**
     * Clears colour filters on all four compound drawable slots (empty slots are skipped by
     * prepareDrawable), then redraws and re-lays out the view so the change shows.
     */
    public static void refreshCompoundDrawables(TextView textView) {
        Drawable[] drawables = textView.getCompoundDrawables();
        for (Drawable drawable : drawables) {
            DisplayUtil.prepareDrawable(drawable);
        }
        textView.invalidate();
        textView.requestLayout();
    }

    /**
     * Expects the view to hold a drawable; the colour resource is resolved through the view's
     * context and applied as a single-colour state list.
     */
    public static void tintImageViewWithColorRes(ImageView imageView, @ColorRes int colorRes) {
        Drawable drawable = imageView.getDrawable().mutate();
        drawable = DrawableCompat.wrap(drawable);
        int colorId = imageView.getContext().getResources().getColor(colorRes);
        DrawableCompat.setTintList(drawable, ColorStateList.valueOf(colorId));
        imageView.setImageDrawable(drawable);
    }

    /**
     * Makes a private constructor of the framework's package parser accessible, then sets
     * ActivityThread's mHiddenApiWarningShown field to true on the current ActivityThread object
     * so that warning is treated as already shown. Each block swallows its own exceptions, so the
     * second runs even if the first fails.
     */
    public static void disableHiddenApiWarning() {
        try {
            Class cls = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = cls.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            //获取ActivityThread实例对象
            Object activityThread = declaredMethod.invoke(null);
            //获取ActivityThread里面原本的 mHiddenApiWarningShown 字段
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            //将mHiddenApiWarningShown 字段设为true
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
        }
    }

    /**
     * Tints the drawables in place, without the mutate() and wrapping that tintImageView applies;
     * empty slots are skipped.
     */
    public static void tintCompoundDrawables(TextView textView, @ColorInt int tint) {
        Drawable[] compoundDrawables = textView.getCompoundDrawables();
        for (Drawable drawable : compoundDrawables) {
            if (drawable != null) {
                DrawableCompat.setTint(drawable, tint);
            }
        }
    }

    /**
     * Density comes from ContextHolder's application context; the context argument is not read.
     * The added 0.5 lets an int cast round to nearest: 10 dp at density 2.75 gives 28.0 (27.5 +
     * 0.5).
     */
    public static float dpToPx(Context context, float dipValue) {
        final float scale = ContextHolder.getContext().getResources().getDisplayMetrics().density;
        return (float) (dipValue * scale + 0.5);
    }

    /**
     * Truncating dpToPx's result rounds to nearest: 3 dp at density 2.75 gives 8.25 + 0.5 = 8.75,
     * so 8.
     */
    public static int dip2px(Context context, float dipValue) {
        return (int) dpToPx(context, dipValue);
    }

    /** A tinted copy of the drawable; the shared original keeps its colours. */
    public static Drawable tintDrawable(Context context, Drawable drawable, @ColorRes int colorRes) {
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, ContextCompat.getColor(context, colorRes));
        return wrapped;
    }

    /** Gives the text back the theme's primary text colour. */
    public static void applyDefaultStyle(TextView textView) {
        // The TypedArray is recycled right after reading, before the colour is applied; when the
        // theme yields no colour the text colour is left unchanged.
        android.content.res.TypedArray a = textView.getContext().obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
        android.content.res.ColorStateList color = a.getColorStateList(0);
        a.recycle();
        if (color != null) textView.setTextColor(color);
    }

    public static int dpToPxInt(Context context, int dipValue) {
        return (int) dpToPx(context, dipValue);
    }

    /**
     * Clears both caches, so the next getStatusBarHeight and getOneDp calls measure again.
     */
    public static void resetCache() {
        sStatusBarHeight = 0;
        sOneDp = -1;
    }

    /**
     * A label set as plain text has labelRes 0, so getString throws, the exception is caught and
     * null is returned.
     */
    public static synchronized String getAppLabel(Context context) {
        try {
            int resId = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.labelRes;
            return context.getResources().getString(resId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the decor view's hidden content insets by reflection, or its stable insets instead
     * when DeviceUtil's vendor check holds; null when the decor view is detached (attach info
     * null) or reflection fails.
     */
    public static Rect getWindowInsets(Window phoneWindow) {
        Rect rect = null;
        View decorView = phoneWindow.getDecorView();
        try {
            Field mAttachInfoField = View.class.getDeclaredField("mAttachInfo");
            mAttachInfoField.setAccessible(true);
            Object mAttachInfoObj = mAttachInfoField.get(decorView);
            Class clazz = mAttachInfoObj.getClass();
            Field mContentInsetsField = clazz.getDeclaredField("mContentInsets");
            mContentInsetsField.setAccessible(true);
            rect = (Rect) mContentInsetsField.get(mAttachInfoObj);

            if (DeviceUtil.isHuawei()) {
                Field mStableInsetsField = clazz.getDeclaredField("mStableInsets");
                mStableInsetsField.setAccessible(true);
                rect = (Rect) mStableInsetsField.get(mAttachInfoObj);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return rect;
    }


    /**
     * Refills the shared sDisplayMetrics from the default display before reading its density.
     */
    public static float getDensity(Context context) {
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay()
                .getMetrics(sDisplayMetrics);
        return sDisplayMetrics.density;
    }

    public static int getRealScreenHeight(Context context) {
        final DisplayMetrics dm = getRealDisplayMetrics(context);
        return dm.heightPixels;
    }

    public static int getRealScreenWidth(Context context) {
        final DisplayMetrics dm = getRealDisplayMetrics(context);
        return dm.widthPixels;
    }

    /**
     * 1dp 折算多少px
     */
    public static float getOneDp(Context context) {
        // Computed once from the context's metrics and then reused, so a later density change is
        // not seen until resetCache runs.
        if (sOneDp <= 0) {
            sOneDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, context.getResources().getDisplayMetrics());
        }

        return sOneDp;
    }

    /**
     * Reads getMetrics rather than getRealMetrics, so it can differ from getRealScreenHeight; it
     * also overwrites sDisplayMetrics.
     */
    public static int getDisplayHeight(Context context) {
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay()
                .getMetrics(sDisplayMetrics);
        return sDisplayMetrics.heightPixels;
    }

    public static int getDisplayWidth(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay()
                .getWidth();
    }

    /**
     * Looks the framework dimen up by name; 0 when getIdentifier finds no id or the size lookup
     * throws.
     */
    public static int getStatusBarHeightPx(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            try {
                result = context.getResources().getDimensionPixelSize(resourceId);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns -1 when DeviceUtil.isSupported() is false. Otherwise the framework's
     * navigation_bar_height dimen is preferred; only when that lookup throws does it fall back to
     * the current height of the navigation bar background view, or -1 if that view is absent.
     */
    public static int getNavigationBarHeight(Activity activity) {
        if (!DeviceUtil.isSupported()) {
            return -1;
        }
        int navigationBarHeight = -1;
        try {
            navigationBarHeight = getNavigationBarHeightFromResources(activity.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (navigationBarHeight < 0) {
            final View decorView = activity.getWindow().getDecorView();
            ViewGroup viewGroup = (ViewGroup) decorView;
            final View navBar = viewGroup.findViewById(android.R.id.navigationBarBackground);
            if (navBar != null) {
                return navBar.getHeight();
            }
        }
        return navigationBarHeight;
    }

    public static int getNavigationBarHeightFromResources(Context context) {
        Resources resources = context.getResources();
        int identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // getIdentifier gives 0 for a missing dimen, and getDimensionPixelSize then throws
        // Resources.NotFoundException, which getNavigationBarHeight catches.
        return resources.getDimensionPixelSize(identifier);
    }

    public static Rect getNavigationBarRect(Activity activity) {
        final Window window = activity.getWindow();
        return getNavigationBarRectFromWindow(window);
    }

    /**
     * From API 28: null when no navigation bar background view exists, an empty rect when it
     * exists but is not VISIBLE, otherwise its visible bounds in global coordinates. Below API 28
     * the result is always null.
     */
    public static Rect getNavigationBarRectFromWindow(final Window window) {
        final View decorView = window.getDecorView();
        if (Build.VERSION.SDK_INT >= 28) {
            final View navBar = decorView.findViewById(android.R.id.navigationBarBackground);
            if (navBar != null) {
                final Rect rect = new Rect();
                if (navBar.getVisibility() == View.VISIBLE) {
                    navBar.getGlobalVisibleRect(rect);
                }
                return rect;
            }
        }
        return null;
    }

    public static synchronized String getAppPackageName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.packageName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Turns START and END in the view's gravity into LEFT and RIGHT using the default locale's
     * direction, not the view's resolved layout direction.
     */
    public static int getTextAbsoluteGravity(TextView textView) {
        int gravity = textView.getGravity();
        Locale locale = Locale.getDefault();
        int layoutDirection = TextUtils.getLayoutDirectionFromLocale(locale);
        return Gravity.getAbsoluteGravity(gravity, layoutDirection);
    }

    public static android.util.DisplayMetrics getRealDisplayMetrics(Context context) {
        Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        defaultDisplay.getRealMetrics(dm);
        return dm;
    }

    /**
     * Only exact Gravity.START or Gravity.END are swapped under RTL; combined values such as
     * START|TOP fall to the default branch and come back unchanged.
     */
    public static int resolveGravityForRtl(int gravity) {
        boolean isRtl = isRtlLayout();
        switch (gravity) {
            case Gravity.START:
                return isRtl ? Gravity.END : Gravity.START;
            case Gravity.END:
                return isRtl ? Gravity.START : Gravity.END;
            default:
                return gravity;
        }
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Same resource metrics as getScreenWidth and getScreenHeight, returned together in one Point.
     */
    public static Point getScreenSize(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        return new Point(width, height);
    }

    /** Puts the immersive layout flags (translucent status bar) on the activity's window. */
    public static void applyTranslucent(Activity activity) {
        Window window = activity.getWindow();
        // RomCompat.applyLayoutFlags builds new attributes from the current ones, which are then
        // set back on the window.
        window.setAttributes(RomCompat.applyLayoutFlags(window.getAttributes(), window));
    }

    /** A window that draws the system bar backgrounds itself colours the status bar instead. */
    public static boolean shouldClearTranslucentFlag(Activity activity) {
        return (activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) != 0;
    }

    /** Gives the action bar, when there is one, the status bar's colour. */
    public static void tintActionBar(Window window, android.app.ActionBar actionBar) {
        // Copies the status bar colour as it is now; later colour changes are not followed.
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(window.getStatusBarColor()));
        }
    }
}
