/*
 * Collects ROM-specific window helpers: detecting MIUI V6 to V9 and Flyme from system properties,
 * reading and writing the extraFlags field of window layout parameters by reflection, caching the
 * status bar height, and adding translucent and system-bar flags. init must run first, since it
 * sets immersiveEnabled, which isImmersiveSupported, applyLayoutFlags and applyLightStatusBar all
 * depend on. Lookups that cost reflection or property reads are cached in static fields.
 */
package cn.norvavio.pdf.share.util;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 *
 * ROM兼容管理
 *
 */
public class RomCompat {

    /**
     * Marker types with no members; init stores one of them in strategy to record the chosen
     * approach.
     */
    interface ExtraFlagsStrategy {
    }

    public static class NoopExtraFlags implements ExtraFlagsStrategy {
    }

    public static class MiuiExtraFlags implements ExtraFlagsStrategy {
    }

    public static class FlymeExtraFlags implements ExtraFlagsStrategy {
    }

    private static ExtraFlagsStrategy strategy = new NoopExtraFlags();
    /**
     * Looked up once from the first params passed and reused for every later call.
     */
    private static Field extraFlagsField;
    /**
     * Boxed so null can mean not yet computed.
     */
    private static Boolean miuiChecked;
    /**
     * Zero means not yet measured.
     */
    private static int statusBarHeight;
    private static boolean darkModeSupported;
    private static boolean immersiveEnabled;

    /**
     * Returns 0 whenever the field is absent or cannot be read, so callers never see an exception.
     */
    public static int getExtraFlags(WindowManager.LayoutParams params) {
        Field field = getExtraFlagsField(params);
        if (field == null) {
            return 0;
        } else {
            try {
                return field.getInt(params);
            } catch (IllegalAccessException e) {
                return 0;
            } catch (IllegalArgumentException e) {
                return 0;
            }
        }
    }

    private static Field getExtraFlagsField(WindowManager.LayoutParams params) {
        if (extraFlagsField == null) {
            try {
                // getField finds only public fields, inherited ones included; if absent the cache
                // stays null and the lookup is retried on every call.
                extraFlagsField = params.getClass().getField("extraFlags");
                extraFlagsField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                // do nothing
            }
        }
        return extraFlagsField;
    }

    public static boolean isDarkModeSupported() {
        return darkModeSupported;
    }

    public static String getMiuiVersionName() {
        return DeviceUtils.getSystemProperty("ro.miui.ui.version.name", null);
    }

    public static String getDisplayId() {
        return DeviceUtils.getSystemProperty("ro.build.display.id", "");
    }

    /**
     * Measured once and cached; if the platform reports nothing, falls back to 25 dp, e.g. 75 px
     * at 3 px per dp.
     */
    public static int getStatusBarHeight(Context context) {
        if (statusBarHeight > 0) {
            return statusBarHeight;
        } else {
            int height = DisplayUtil.getStatusBarHeightPx(context);
            if (height <= 0) {
                height = (int) (25.0F * DisplayUtil.getOneDp(context));
            }

            statusBarHeight = height;
            return statusBarHeight;
        }
    }

    /**
     * False before init runs, because immersiveEnabled starts false.
     */
    public static boolean isImmersiveSupported() {
        return Build.VERSION.SDK_INT >= 23 && isImmersiveEnabled();
    }

    public static boolean isImmersiveEnabled() {
        return immersiveEnabled;
    }

    public static boolean isFlyme() {
        String displayId = getDisplayId();
        return displayId.toLowerCase().contains("flyme");
    }

    /**
     * 判断是否为 MIUI V6~V9
     */
    public static boolean isMiui() {
        if (miuiChecked == null) {
            // Computed on first call only; a null version name matches none of the four values,
            // giving false.
            miuiChecked = "V6".equalsIgnoreCase(getMiuiVersionName())
                    || "V7".equalsIgnoreCase(getMiuiVersionName())
                    || "V8".equalsIgnoreCase(getMiuiVersionName())
                    || "V9".equalsIgnoreCase(getMiuiVersionName());
        }
        return miuiChecked;
    }

    @Deprecated
    public static boolean isLegacyDarkMode(Context context) {
        if (context == null) {
            return false;
        }
        return isMiui();
    }

    /**
     * Enables immersive mode only on phones. When immersive mode is on and the ROM is Flyme,
     * strategy stays unchanged; otherwise MIUI devices get MiuiExtraFlags when immersive is
     * supported, or FlymeExtraFlags when isMiui() holds, and non-MIUI Xiaomi devices get
     * MiuiExtraFlags when immersive is supported.
     */
    public static void init(Context context) {
        immersiveEnabled = DisplayUtil.isPhone(context);
        if (!isImmersiveEnabled() || !isFlyme()) {
            if (DeviceUtil.isMiui()) {
                if (isImmersiveSupported()) {
                    strategy = new MiuiExtraFlags();
                } else if (isMiui()) {
                    strategy = new FlymeExtraFlags();
                }
            } else if (isImmersiveSupported() && DeviceUtil.isXiaomi()) {
                strategy = new MiuiExtraFlags();
            }

        }
    }

    /**
     * On MIUI V6 to V9, first copies the window's current extraFlags into params so they survive
     * replacing the attributes; then ORs in the flags allowed by the immersive checks. Returns the
     * same params object it changed.
     */
    public static WindowManager.LayoutParams applyLayoutFlags(WindowManager.LayoutParams params, Window window) {
        if (isMiui()) {
            setExtraFlags(params, getExtraFlags(window.getAttributes()));
        }

        if (isImmersiveEnabled()) {
            params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }

        if (isImmersiveSupported()) {
            params.flags |= WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
        }

        return params;
    }

    public static void applyLightStatusBar(View decor) {
        if (isImmersiveSupported()) {
            if (DeviceUtil.isXiaomi() || DeviceUtil.isMiui()) {
                if (decor != null && isDarkModeSupported()) {
                    // 8192 is the platform's light status bar visibility bit; -8193 is its
                    // complement, so the AND clears just that bit and keeps the rest.
                    decor.setSystemUiVisibility(decor.getSystemUiVisibility() | 8192);
                } else if (decor != null) {
                    decor.setSystemUiVisibility(decor.getSystemUiVisibility() & -8193);
                }
            }
        }
    }

    /**
     * Does nothing when the field is absent or cannot be written.
     */
    public static void setExtraFlags(WindowManager.LayoutParams params, int flags) {
        Field field = getExtraFlagsField(params);
        if (field != null) {
            try {
                field.setInt(params, flags);
            } catch (IllegalAccessException e) {
                return;
            } catch (IllegalArgumentException e) {
                return;
            }
        }
    }
}
