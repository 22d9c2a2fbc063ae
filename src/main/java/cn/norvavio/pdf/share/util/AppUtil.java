/*
 * Works out which app variant is running by matching its package name against four fixed names,
 * and picks per-variant config values from string resources. getAppType gets that name from
 * getProcessName, and the isX helpers and getOneDriveClientId each call getAppType again rather
 * than caching the result.
 */
package cn.norvavio.pdf.share.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.R;

public class AppUtil {
    public static String getAppChannel(Context context) {
        // The context argument is not used; the channel comes from the BaseApplication singleton,
        // which must already exist.
        return BaseApplication.getInstance().getChannel();
    }

    public static String appName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static AppType getAppType(Context context) {
        // An empty name, or any name matching none of the four, yields UNKNOWN; the comparison is
        // exact and case-sensitive.
        AppType type = AppType.UNKNOWN;
        final String processName = getProcessName(context);

        if (TextUtils.isEmpty(processName)) {
            return type;
        }

        if (processName.equals("cn.norvavio.pdf")) {
            type = AppType.PDF;
        } else if (processName.equals("com.ixveno.pdf.editor")) {
            type = AppType.EDITOR;
        } else if (processName.equals("com.ixveno.pdf.converter")) {
            type = AppType.CONVERTER;
        } else if (processName.equals("cn.norvavio.pdf.fillsign")) {
            type = AppType.FILL_SIGN;
        }

        return type;
    }

    public static String getDropboxAppKey(Context context) {
        return context.getResources().getString(R.string.dropbox_app_key);
    }

    public static String getGoogleClientId(Context context) {
        return context.getResources().getString(R.string.google_web_client_id);
    }

    public static String getOneDriveClientId(Context context) {
        // Up to three getAppType calls in turn; FILL_SIGN and UNKNOWN both fall through to the
        // default one_drive_client_id.
        if (isPdf(context)) {
            return context.getResources().getString(R.string.one_drive_client_id);
        } else if (isEditor(context)) {
            return context.getResources().getString(R.string.editor_one_drive_client_id);
        } else if (isConverter(context)) {
            return context.getResources().getString(R.string.converter_one_drive_client_id);
        }
        return context.getResources().getString(R.string.one_drive_client_id);
    }

    public static String getProcessName(Context context) {
        // Context.getPackageName gives the package, not the process, so every process of the app
        // gets the same name here; the running-process list is searched only when both package
        // lookups come back empty.
        String processName = context.getPackageName();
        if (TextUtils.isEmpty(processName)) {
            processName = context.getApplicationInfo().packageName;
        }
        if (TextUtils.isEmpty(processName)) {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Matches this process by its pid; if nothing matches, the empty name falls through to
            // the return below.
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }
        // Never returns null, so callers can compare the result without a null check.
        return processName == null ? "" : processName;
    }

    public static boolean isConverter(Context context) {
        return getAppType(context) == AppType.CONVERTER;
    }

    public static boolean isEditor(Context context) {
        return getAppType(context) == AppType.EDITOR;
    }

    public static boolean isFillSign(Context context) {
        return getAppType(context) == AppType.FILL_SIGN;
    }

    public static boolean isPdf(Context context) {
        return getAppType(context) == AppType.PDF;
    }

    public enum AppType {
        UNKNOWN,
        PDF,
        EDITOR,
        CONVERTER,
        FILL_SIGN
    }

}
