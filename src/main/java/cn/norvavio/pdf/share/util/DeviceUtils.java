/*
 * Small static device queries: SDK level checks, the model name, system properties read by
 * reflection, and whether a named process is in the foreground. getSystemProperty is the helper
 * that DeviceUtil's vendor checks call, and nothing here keeps state.
 */
package cn.norvavio.pdf.share.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class DeviceUtils {

    public static boolean isAtLeastLollipop() {
        // Lollipop is API 21, so hasNavigationBar and isPartialRefreshSupported are true on API 21
        // and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** The decor view has a navigationBarBackground child from Lollipop on. */
    public static boolean hasNavigationBar() {
        return isAtLeastLollipop();
    }

    /** Ranged item updates animate reliably only from Lollipop on; older systems redraw the list. */
    public static boolean isPartialRefreshSupported() {
        return isAtLeastLollipop();
    }

    /**
     * @return 手机型号
     */

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemProperty(String key, String default_Value) {

        String result = default_Value;
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", new Class[]{String.class, String.class});
            // SystemProperties.get is static, so the first invoke argument is not used as a
            // receiver. If the class or method can't be reached, or the call throws, the catches
            // leave result at default_Value.
            result = (String) get.invoke(systemProperties, new Object[]{key, default_Value});
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (IllegalArgumentException e) {
        } catch (InvocationTargetException e) {
        }
        return result;
    }

    @SuppressWarnings("deprecation")
    public static boolean isProcessForeground(Context context, String processName) {
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<RunningAppProcessInfo> appMemoryInfoList = activityManager.getRunningAppProcesses();
        if (appMemoryInfoList == null) {
            return false;
        }
        for (RunningAppProcessInfo appMemoryInfo : appMemoryInfoList) {
            // Only an exact IMPORTANCE_FOREGROUND matches, so a process that is only visible gives
            // false, as does a null process list.
            if (appMemoryInfo.processName.equals(processName)
                    && appMemoryInfo.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
