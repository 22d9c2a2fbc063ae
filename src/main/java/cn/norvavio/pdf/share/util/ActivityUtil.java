/*
 * Checks whether the app may post notifications and opens the system notification settings for
 * this package. It can also tell whether one of the app's own tasks has the notification
 * permission activity on top.
 */
package cn.norvavio.pdf.share.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

/**
 * The notification permission: whether it is granted, the app's settings page for it, and whether
 * the app's own permission page is already in front.
 */
public final class ActivityUtil {
    private static final String PERMISSION_PAGE = "cn.norvavio.pdf.share.permission.NotifyPermissionActivity";

    private ActivityUtil() {
    }

    public static boolean hasNotifyPermission(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void openNotificationSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an activity requires a new task, or
            // the call fails.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static boolean isPermissionPageShowing(Activity activity) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // getAppTasks lists only this app's tasks. The top activity is matched by its full class
        // name, so renaming that class stops the match.
        for (ActivityManager.AppTask task : am.getAppTasks()) {
            ComponentName top = task.getTaskInfo().topActivity;
            if (top != null && PERMISSION_PAGE.equals(top.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
