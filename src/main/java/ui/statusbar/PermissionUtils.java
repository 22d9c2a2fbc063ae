/*
 * Tells whether the app holds a permission, first requiring that the package requests it in its
 * manifest. The requested list is loaded into a static set under the class lock. On API 23 and
 * later the runtime grant is then checked, and below that a declared permission counts as held.
 */
package ui.statusbar;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import app.context.BuildConfig;

import java.util.HashSet;

/**
 * 权限工具类
 */
public class PermissionUtils {

    /**
     * An empty set doubles as not loaded. A package that requests nothing, or a failed lookup,
     * therefore repeats the package query on the next call.
     */
    private static final HashSet<String> declaredPermissions = new HashSet<String>(0);

    public static boolean hasPermission(Context context, String permName) {
        if (!isPermissionDeclared(context, permName)) {
            return false;
        }
        // >= 23才需要
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                return context.checkSelfPermission(permName) == PackageManager.PERMISSION_GRANTED;
            } catch (Throwable e) {
                return context.checkSelfPermission(permName) == PackageManager.PERMISSION_GRANTED;
            }
        }
        // Below API 23 nothing is checked beyond the permission being declared.
        return true;
    }

    public static synchronized boolean isPermissionDeclared(Context context, String permName) {
        if (declaredPermissions.isEmpty()) {
            // Filled under the class lock (the method is synchronized) so only one thread fills
            // the set; every read of the set also holds that lock.
            Context appContext = context.getApplicationContext();
            try {
                String[] permissions = appContext.getPackageManager().getPackageInfo(
                        appContext.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
                if (permissions != null && permissions.length > 0) {
                    for (String permission : permissions) {
                        declaredPermissions.add(permission);
                    }
                }
            } catch (Throwable e) {
                // Lookup failures are printed only in debug builds, and the set stays empty.
                if (BuildConfig.DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        return declaredPermissions.contains(permName);
    }

}
