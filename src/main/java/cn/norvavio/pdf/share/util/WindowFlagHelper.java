/*
 * Picks one window styling approach per device when first used and applies it to activities. The
 * lazily built singleton chooses a styler by OS version and vendor: Android P or later, MIUI,
 * Huawei, or none below Android O. Each styler maps landscape or portrait into a cutout mode and
 * applies it through public API, MIUI's reflective addExtraFlags, or Huawei's LayoutParamsEx.
 */
package cn.norvavio.pdf.share.util;

import android.app.Activity;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import app.context.ContextHolder;
import app.log.Logger;
import cn.norvavio.globalpop.view.WindowCutoutHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * 统一管理不同的修改 Window 样式的操作。
 *
 * 如 GlobalPopWindow、刘海屏支持方案等。
 */

public final class WindowFlagHelper {
    /**
     * Volatile so the double-checked locking in getInstance never exposes a partly built instance.
     */
    static volatile WindowFlagHelper instance;
    private static final String TAG = "cn.norvavio.pdf.share.util.r";
    private WindowStyler styler;

    public static WindowFlagHelper getInstance() {
        if (instance == null) {
            synchronized (WindowFlagHelper.class) {
                if (instance == null) {
                    instance = new WindowFlagHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Runs once, so the styler is fixed by device checks at first use; below Android O it stays
     * null and applyWindowStyle does nothing.
     */
    private WindowFlagHelper() {
        if (!DeviceUtil.isAndroidOOrLater()) {
            return;
        }

        if (DeviceUtil.isAndroidPOrLater()) {
            styler = new GlobalPopWindowStyler();
        } else if (DeviceUtil.isMiui()) {
            styler = new MiuiWindowStyler();
        } else if (DeviceUtil.isHuawei()) {
            styler = new HuaweiWindowStyler();
        } else {
            styler = null;
        }
    }

    /**
     * Falls back to the application context when no activity is given.
     */
    private Context getContext(Activity activity) {
        if (activity != null) {
            return activity;
        } else {
            return ContextHolder.getContext();
        }
    }

    /**
     * Landscape orientation is treated as immersive.
     */
    private boolean isImmersive(Context context) {
        return DisplayUtil.isLandscapeOrientation(context);
    }

    public void applyWindowStyle(Activity activity) {
        if (activity == null) {
            return;
        }

        if (!DeviceUtil.isAndroidOOrLater()) {
            return;
        }

        if (styler == null) {
            return;
        }

        styler.apply(activity, activity.getWindow());
    }

    public interface WindowStyler {
        void apply(Activity activity, Window window);
    }

    class HuaweiWindowStyler implements WindowStyler {

        @Override
        public void apply(Activity activity, Window window) {
            // Acts only on notched Huawei screens: landscape maps to mode 2, which clears the
            // Huawei flag, and portrait to mode 0, which adds it.
            if (DisplayUtil.hasHuaweiNotch(window.getContext())) {
                if (isImmersive(getContext(activity))) {
                    applyFlags(window, 2);
                } else {
                    applyFlags(window, 0);
                }
            }
        }

        /**
         * Modes 0 and 1 add the flag, mode 2 clears it, and any other value does nothing.
         */
        public void applyFlags(Window window, int cutoutMode) {
            switch (cutoutMode) {
                case 0:
                case 1:
                    addHuaweiFlag(window);
                    break;

                case 2:
                    clearHuaweiFlag(window);
                    break;
            }
        }

        public void addHuaweiFlag(Window window) {
            if (window == null) {
                return;
            }

            WindowManager.LayoutParams attributes = window.getAttributes();
            try {
                // Wraps the live attributes in the vendor class, changes the flag through it, then
                // pushes the attributes back with updateViewLayout; on devices without the class
                // the exception is only logged.
                Class<?> layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
                Constructor con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
                Object layoutParamsExObj = con.newInstance(attributes);
                Method method = layoutParamsExCls.getMethod("addHwFlags", int.class);
                method.invoke(layoutParamsExObj, 0x00010000);
                window.getWindowManager().updateViewLayout(window.getDecorView(), attributes);
            } catch (Exception e) {
                Logger.debug(TAG, e.getMessage());
            }
        }

        public void clearHuaweiFlag(Window window) {
            if (window == null) {
                return;
            }

            WindowManager.LayoutParams attributes = window.getAttributes();
            try {
                Class<?> layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
                Constructor con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
                Object layoutParamsExObj = con.newInstance(attributes);
                Method method = layoutParamsExCls.getMethod("clearHwFlags", int.class);
                method.invoke(layoutParamsExObj, 0x00010000);
                window.getWindowManager().updateViewLayout(window.getDecorView(), attributes);
            } catch (Exception e) {
                Logger.debug(TAG, e.getMessage());
            }
        }
    }

    /**
     * Window 样式管理，管理 PDF 阅读器在系统为 MIUI 时的 Window 样式.
     */
    class MiuiWindowStyler implements WindowStyler {
        /**
         * Reads the integer property ro.miui.notch through the hidden SystemProperties.getInt,
         * defaulting to 0; only the value 1 counts as a notch, and any reflection failure gives
         * false.
         */
        private boolean isMiuiNotch() {
            boolean isHasNotch = false;
            try {
                Class<?> systemProperties = Class.forName("android.os.SystemProperties");
                //参数类型
                Class[] paramTypes = new Class[2];
                paramTypes[0] = String.class;
                paramTypes[1] = int.class;
                Method getInt = systemProperties.getMethod("getInt", paramTypes);
                //参数
                Object[] params = new Object[2];
                params[0] = "ro.miui.notch";
                params[1] = 0;
                // getInt is static, so the receiver argument is ignored.
                Integer hasNotch = (Integer) getInt.invoke(systemProperties, params);
                isHasNotch = (hasNotch == 1);
                return isHasNotch;
            } catch (Exception e) {
                Logger.error(TAG, e.getMessage());
            }
            return isHasNotch;
        }

        @Override
        public void apply(Activity activity, Window window) {

            if (isMiuiNotch()) {
                applyMiuiFlags(window, 0);
            }

        }

        /**
         * Maps the mode to a MIUI extra flag: 0 gives 0x300, 1 gives 0x700, 2 gives 0, any other
         * value 0x100. apply always passes 0.
         */
        public void applyMiuiFlags(Window window, int cutoutMode) {

            // MIUI 部分手机刘海方案
            final int flagMiuiDefault = 0x00000100;
            final int flagMiuiShortEdges = 0x00000300;
            final int flagMiuiAlways = 0x00000700;


            int flag = flagMiuiDefault;
            switch (cutoutMode) {
                case 0:
                    flag = flagMiuiShortEdges;
                    break;
                case 1:
                    flag = flagMiuiAlways;
                    break;
                case 2:
                    flag = 0;
                    break;
                default:
                    break;
            }

            try {
                // Calls the vendor method by reflection; on ROMs without it only a warning is
                // logged.
                Method addExtraFlagsMethod = Window.class.getMethod("addExtraFlags", int.class);
                addExtraFlagsMethod.invoke(window, flag);
            } catch (Exception e) {
                Logger.warn(TAG, "addExtraFlags not found.");
            }
        }
    }

    class GlobalPopWindowStyler implements WindowStyler {

        @Override
        public void apply(Activity activity, Window window) {
            if (isImmersive(getContext(activity))) {
                applyGlobalPopFlags(window, 2);
            } else {
                applyGlobalPopFlags(window, 1);
            }
        }

        /**
         * Copies the attributes, lets WindowCutoutHelper set the mode on them, and writes them
         * back with setAttributes so the window applies the change.
         */
        public void applyGlobalPopFlags(Window window, int cutoutMode) {

            if (!DeviceUtil.isAndroidPOrLater()) {
                return;
            }

            WindowManager.LayoutParams attributes = window.getAttributes();
            WindowCutoutHelper.setCutoutMode(attributes, cutoutMode);
            window.setAttributes(attributes);
        }
    }
}
