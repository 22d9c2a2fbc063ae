/*
 * Makes an activity's status and navigation bars transparent. This happens only on Android 10 or
 * later, for phones made by TCL, and only when RomCompat.isImmersiveEnabled() returns true; a null
 * activity is ignored.
 */
package ui.statusbar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.RomCompat;


/**
 * 状态栏工具类
 */
public final class StatusBarUtils {

    @TargetApi(Build.VERSION_CODES.Q)
    public static void makeStatusBarTransparent(Activity activity) {
        if (null == activity) return;
        Context context = activity.getApplicationContext();
        if (isTransparentBarSupported(context)) {
            Window window = activity.getWindow();

            // setStatusBarColor and setNavigationBarColor take effect only while the window draws
            // its system bar backgrounds, so this flag is added first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setNavigationBarColor(Color.TRANSPARENT);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @TargetApi(Build.VERSION_CODES.Q)
    public static boolean isTransparentBarSupported(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && RomCompat.isImmersiveEnabled()
                && isTclDevice(context);
    }

    private static boolean isTclDevice(Context context) {
        if (!DisplayUtil.isPhone(context)) return false;
        // The manufacturer is compared case-insensitively, so tcl also matches.
        return "TCL".equalsIgnoreCase(Build.MANUFACTURER);

    }
}
