/*
 * Sets how the status bar looks for a window, using either MIUI extra flags reached through
 * reflection or the platform light-status-bar visibility flag. Version checks read the MIUI
 * version name property through SystemPropertyUtils, and the V6-plus answer is cached in a static
 * Boolean. initExtraFlags resolves the reflected flag values, the setExtraFlags method and the
 * status bar height once and keeps them in statics. setLightStatusBar and setDarkMode each call
 * initExtraFlags themselves before using those values. Dark mode is handed to the DarkModeImpl in
 * darkModeImpl after the requested state has been recorded and possibly inverted for night mode.
 */
package ui.statusbar;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.norvavio.kspaybase.common.MiuiV6RootView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import cn.norvavio.pdf.share.util.DeviceUtil;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.RomCompat;

public class MiuiStatusBarHelper {
    /**
     * -1 means not yet computed; getStatusBarHeight caches any value of 0 or more here, and
     * setStatusBarHeight can overwrite it.
     */
    private static int statusBarHeight = -1;
    /**
     * These flag values are read by reflection in initExtraFlags and stay 0 when the MIUI class or
     * field lookup fails.
     */
    private static int statusBarTransparentFlag;
    private static int statusBarDarkModeFlag;
    private static int statusBarHideFlag;
    /**
     * Looked up on the window's runtime class; it stays null when the lookup fails, and
     * invokeSetExtraFlags then returns false.
     */
    private static Method setExtraFlagsMethod;
    /**
     * Set after the first initExtraFlags attempt whether or not the reflection succeeded, so a
     * failed lookup is never retried.
     */
    private static boolean extraFlagsResolved;
    /**
     * Null until isMiuiV6Plus fills it; isExtraFlagSupported pins it to false on V5.
     */
    private static Boolean miuiV6Cache;

    /**
     * Updated only for windows whose callback is an Activity, while lastDarkMode is updated for
     * every window passed to setDarkMode.
     */
    private static boolean lastActivityDarkMode;
    private static boolean lastDarkMode;

    /**
     * @see MiuiStatusBarHelper#darkModeImpl
     * Whether the device support dark mode.
     */
    protected static boolean darkModeSupported;

    /**
     * setDarkMode routes every actual flag change through this instance.
     */
    private static DarkModeImpl darkModeImpl = new SystemUiDarkModeImpl();

    /**
     * If the device support the extra flag, it adds a {@link MiuiV6RootView} as the root view.
     *
     * @param rootView The root view which will replace its super view entirely.
     * @return The new root view to substitute for the original one.
     */
    public static View wrapRootView(View rootView) {
        View newRootView;
        if (isExtraFlagSupported()) {
            MiuiV6RootView miuiV6RootView = new MiuiV6RootView(rootView.getContext());
            // A width and height of -1 is MATCH_PARENT, so the original root fills the
            // MiuiV6RootView wrapper.
            miuiV6RootView.addView(rootView, new ViewGroup.LayoutParams(-1, -1));
            newRootView = miuiV6RootView;
        } else {
            newRootView = rootView;
        }

        return newRootView;
    }

    public static void addExtraFlagForQ(Activity activity) {
        // Applies only on Android 10 and later for activities that DisplayUtil.isImmersiveActivity
        // accepts; the flag makes the window draw its own system bar backgrounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && DisplayUtil.isImmersiveActivity(activity)) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    /**
     * Sets or clears the {@link WindowManager.LayoutParams#FLAG_TRANSLUCENT_STATUS} flag and the
     * MIUI transparent status bar extra flag depending on the specified parameter.
     *
     * @param window the target window
     * @param light  if <code>true</code>,
     *               {@link WindowManager.LayoutParams#FLAG_TRANSLUCENT_STATUS} will be
     *               added, otherwise it will be cleared
     * @return true if the MIUI extra flags were applied; false otherwise.
     */
    public static boolean setLightStatusBar(Window window, boolean light) {
        // Devices that are not V6-plus never get extra flags. V5 additionally has its translucent
        // status flag cleared, and every such case returns false.
        if (!isMiuiV6Plus()) {
            if (isMiuiV5()) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

            return false;
        }

        // Extra flags are used only while darkModeSupported is false, and only on MIUI or outside
        // multi-window mode.
        if (!darkModeSupported && (DeviceUtil.isMiui()
                || !DisplayUtil.isInMultiWindowMode(DeviceUtil.getActivity(window.getContext())))) {
            initExtraFlags(window);
            // The mask limits the change to FLAG_TRANSLUCENT_STATUS, so other window flags are
            // kept. For example, light=false gives setFlags(0, FLAG_TRANSLUCENT_STATUS), which
            // clears just that bit.
            window.setFlags(light ? WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS : 0,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Applies the same add-or-clear masking to the MIUI transparent extra flag. The result
            // is true only if the reflective call went through.
            return invokeSetExtraFlags(window, light ? statusBarTransparentFlag : 0,
                    statusBarTransparentFlag);
        }

        return false;
    }

    /**
     * @param darkmode <code>true</code> to set the status bar in dark mode.
     * @return Whether the dark mode was applied.
     */
    public static boolean setStatusBarDarkMode(Window window, boolean darkmode) {
        // forceLight is false here, so night mode may invert the request.
        return setDarkMode(window, darkmode, false);
    }

    /**
     * @return Whether the dark mode was applied.
     * @see MiuiStatusBarHelper#setStatusBarDarkMode(Window, boolean)
     */
    public static boolean setDarkMode(Window window, boolean darkmode, boolean forceLight) {
        // Only a V5 device that isMiuiV6Plus also rejects takes the else branch; every other
        // device reaches darkModeImpl.
        if (isMiuiV6Plus() || !isMiuiV5()) {
            initExtraFlags(window);
            // This is recorded before the night-mode inversion, so the last* fields hold what the
            // caller asked for, not what was applied.
            recordDarkMode(window, darkmode);
            // Example: darkmode=true with the UI in night mode and forceLight=false passes false
            // to apply.
            if (!forceLight && UiModeUtils.isDarkMode(window.getContext())) {
                darkmode = !darkmode;
            }

            return darkModeImpl.apply(window, darkmode);
        } else {
            // On V5 the translucent status flag is cleared and false is reported without touching
            // dark mode.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            return false;
        }
    }

    private static void initExtraFlags(Window window) {
        // Resolution is attempted once per process; later calls reuse whatever the first attempt
        // left in the statics.
        if (extraFlagsResolved) {
            return;
        }

        try {
            // This class exists only on MIUI. Elsewhere ClassNotFoundException leaves both flags
            // at 0 and setExtraFlagsMethod null.
            Class<?> miuiOld = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            statusBarTransparentFlag = miuiOld.getField("EXTRA_FLAG_STATUS_BAR_TRANSPARENT")
                    .getInt(miuiOld);
            statusBarDarkModeFlag = miuiOld.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
                    .getInt(miuiOld);
            setExtraFlagsMethod = window.getClass().getMethod("setExtraFlags", int.class,
                    int.class);
            // Called only to fill the cached height; the return value is not needed here.
            getStatusBarHeight(window.getContext());
            // The hide flag has its own try block, so its absence does not discard the flags and
            // method already resolved.
            try {
                statusBarHideFlag = miuiOld.getField("EXTRA_FLAG_STATUS_BAR_HIDE").getInt(miuiOld);
            } catch (Exception ignored) {
            }
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException | IllegalArgumentException | NoSuchMethodException ignored) {
        }

        extraFlagsResolved = true;
    }

    /**
     * Returns null when the property is missing, empty or unknown, because SystemPropertyUtils
     * falls back to the default given here.
     */
    public static String getMiuiVersionName() {
        return SystemPropertyUtils.getSystemProperty("ro.miui.ui.version" +
                ".name", null);
    }

    /**
     * @param context A context
     * @return Status bar height
     */
    public static int getStatusBarHeight(Context context) {
        // A cached value, including one set through setStatusBarHeight, skips the resource lookup.
        if (statusBarHeight >= 0) {
            return statusBarHeight;
        }

        int height = DisplayUtil.getStatusBarHeightPx(context);

        // Example: with a density of 3.0 the fallback is 3.0 * 25 = 75 px.
        if (height <= 0) {
            // Fall back to 25dp
            height = (int) (DisplayUtil.getDensity(context) * 25);
        }

        statusBarHeight = height;
        return statusBarHeight;
    }

    public static boolean isExtraFlagSupported() {
        // Besides returning false, this pins miuiV6Cache to false, so later isMiuiV6Plus calls
        // return false without reading the version again.
        if (isMiuiV5()) {
            miuiV6Cache = false;
            return false;
        }

        // Returns false when darkModeSupported is true and the brand is amazon in any letter case;
        // otherwise support means dark mode support or V6-plus.
        if (!darkModeSupported || !"amazon".equalsIgnoreCase(Build.BRAND)) {
            return isDarkModeSupported() || isMiuiV6Plus();
        }

        return false;
    }

    public static boolean isDarkModeSupported() {
        return darkModeSupported;
    }

    public static boolean isMiuiV6Plus() {
        // The version name is compared case-insensitively with V6 through V10. The result is
        // cached even when false, so it is computed only once.
        if (miuiV6Cache == null) {
            miuiV6Cache = "V6".equalsIgnoreCase(getMiuiVersionName()) ||
                    "V7".equalsIgnoreCase(getMiuiVersionName()) ||
                    "V8".equalsIgnoreCase(getMiuiVersionName()) ||
                    "V10".equalsIgnoreCase(getMiuiVersionName()) ||
                    "V9".equalsIgnoreCase(getMiuiVersionName()) ||
                    (!darkModeSupported && DeviceUtil.isMiui()
                            && RomCompat.isImmersiveSupported());
        }
        return miuiV6Cache;
    }

    public static boolean isDarkModeSupportedOnN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && darkModeSupported;
    }

    public static boolean isMiuiV5() {
        return "V5".equalsIgnoreCase(getMiuiVersionName());
    }

    /**
     * Apply status bar, if the device support extra flag, the status bar will be set transparent
     *
     * @param activity The Activity which need to apply status bar
     */
    public static void applyStatusBar(Activity activity) {
        // The translucent status flag is cleared only when extra flags are unsupported. The
        // Android 10 flag step runs in both cases.
        if (!MiuiStatusBarHelper.isExtraFlagSupported()) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        addExtraFlagForQ(activity);
    }

    private static boolean invokeSetExtraFlags(Window window, int flags, int mask) {
        // Returns false both when the method was never resolved and when the reflective invoke
        // throws.
        if (setExtraFlagsMethod != null) {
            try {
                setExtraFlagsMethod.invoke(window, flags, mask);
                return true;
            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException ignored) {
            }
        }
        return false;
    }

    public static void attachTitleBarKeeper(View toolbar) {
        // A null toolbar is ignored; any other view is handed to TitleBarKeeper.attachView.
        if (toolbar == null) {
            return;
        }
        TitleBarKeeper.attachView(toolbar);
    }


    private static void recordDarkMode(Window window, boolean darkMode) {
        // An Activity callback marks the window as an activity window rather than a dialog or
        // other window.
        if (window.getCallback() instanceof Activity) {
            lastActivityDarkMode = darkMode;
        }

        lastDarkMode = darkMode;
    }

    public static void setStatusBarHeight(int statusBarHeight) {
        // The new height is stored only when isDarkModeSupportedOnN holds; otherwise the call has
        // no effect.
        if (MiuiStatusBarHelper.isDarkModeSupportedOnN()) {
            MiuiStatusBarHelper.statusBarHeight = statusBarHeight;
        }
    }

    interface DarkModeImpl {
        /**
         * @param window Application status bar window.
         * @param darkmode  Whether dark mode is enabled.
         * @return boolean Whether the operation succeeded.
         */
        boolean apply(Window window, boolean darkmode);
    }

    /**
     * @see DarkModeImpl
     */
    public static class SystemUiDarkModeImpl implements DarkModeImpl {
        @Override
        public boolean apply(Window window, boolean darkmode) {
            // Works only on Android 6.0 and later with darkModeSupported set; in every other case
            // it returns false.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && darkModeSupported) {
                    // Windows with translucent status set are left unchanged and reported as not
                    // applied.
                    if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
                        return false;
                    }

                    View oldDecorView = window.getDecorView();

                    int vis = window.getDecorView().getSystemUiVisibility();
                    // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR requests dark status bar icons.
                    // darkmode=true adds the bit and false removes it, leaving the other
                    // visibility bits as read.
                    if (darkmode) {
                        vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    } else {
                        vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    }

                    // SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    vis |= 1024;
                    oldDecorView.setSystemUiVisibility(vis);
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                // Any failure is printed and reported as not applied instead of propagating.
                e.printStackTrace();
                return false;
            }
        }
    }
}
