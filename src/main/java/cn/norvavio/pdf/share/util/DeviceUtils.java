package cn.norvavio.pdf.share.util;

import android.os.Build;

public class DeviceUtils {

    public static boolean isAtLeastLollipop() {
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
}
