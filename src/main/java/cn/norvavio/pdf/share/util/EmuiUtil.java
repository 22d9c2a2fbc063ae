/*
 * Checks once whether a vendor build-version system property is non-empty, caching the answer.
 */
package cn.norvavio.pdf.share.util;

import android.text.TextUtils;

public class EmuiUtil {
    private static Boolean sIsEmui;

    public static boolean isEmui() {
        if (sIsEmui == null) {
            sIsEmui = !TextUtils.isEmpty(DeviceUtils.getSystemProperty("ro.build.version.emui", ""));
        }
        return sIsEmui;
    }
}
