/*
 * Reports whether the package manager has an entry for a package name. A null or empty name, and
 * any exception from the lookup, counts as not installed.
 */
package ui.statusbar;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInstallChecker {

    public static boolean isPackageInstalled(Context context, String uri) {
        if (uri == null || "".equals(uri)) {
            return false;
        }

        try {
            context.getPackageManager().getApplicationInfo(uri,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
