package com.norvavio.overseaad.s2s.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public final class PackageNameUtil {
    private static final String GOOGLE_PLAY_PACKAGE = "com.android.vending";

    private PackageNameUtil() {
    }

    /**
     * True when an app with this package name is installed.
     */
    public static boolean checkPackage(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True when the host app is the office suite itself (package under cn.norvavio.moffice).
     */
    public static boolean isWps(Context context) {
        return context != null && context.getPackageName().startsWith("cn.norvavio.moffice");
    }

    public static boolean checkGooglePlay(Context context) {
        return checkPackage(context, GOOGLE_PLAY_PACKAGE);
    }
}
