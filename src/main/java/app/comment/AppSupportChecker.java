/*
 * Treats the app as supported exactly when DisplayUtil reports a tablet.
 */
package app.comment;

import android.content.Context;

import cn.norvavio.pdf.share.util.DisplayUtil;

public class AppSupportChecker {
    public static boolean isAppSupported(Context context) {
        return DisplayUtil.isTablet(context);
    }
}
