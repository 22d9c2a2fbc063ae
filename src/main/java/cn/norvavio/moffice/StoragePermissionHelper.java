/*
 * Requests all-files access by attaching a view-less AllFilesAccessFragment under a fixed tag,
 * replacing any earlier one, and having it open the system settings screen; the fragment reports
 * back through the given callback. hasAllFilesAccess reports the current grant and treats devices
 * below Android 11 as granted.
 */
package cn.norvavio.moffice;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Build;
import android.os.Environment;

public class StoragePermissionHelper {
    /**
     * Package-private so AllFilesAccessFragment can start and match its request with the same
     * code.
     */
    static final int REQUEST_MANAGE_ALL_FILES_ACCESS = 1001;

    private static AllFilesAccessFragment attachFragment(Activity activity, PermissionCallback callback) {
        FragmentManager fm = activity.getFragmentManager();
        Fragment oldFragment = fm.findFragmentByTag("TAG_FRAGMENT_SAFHelper");
        if (oldFragment != null) {
            fm.beginTransaction().remove(oldFragment).commitAllowingStateLoss();
        }
        AllFilesAccessFragment fragment = new AllFilesAccessFragment();
        fragment.setCallback(callback);
        fm.beginTransaction()
                .add(fragment, "TAG_FRAGMENT_SAFHelper")
                .commitAllowingStateLoss();
        fm.executePendingTransactions();
        return fragment;
    }

    /**
     * 是否已获得 Android 11+ 的“所有文件访问权限”
     */
    public static boolean hasAllFilesAccess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        }
        // Android 10 及以下不需要，直接返回 true
        return true;
    }

    /**
     * 请求 Android 11+ 的所有文件访问权限
     * @param activity 当前 Activity
     * @param callback 结果回调
     */
    public static void requestAllFilesAccessIfNeeded(Activity activity, PermissionCallback callback) {
        // A finishing or destroyed activity returns without calling the callback at all. On every
        // other call the settings screen is opened, even when access is already held.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        AllFilesAccessFragment fragment = attachFragment(activity, callback);
        if (!fragment.requestAllFilesAccess(activity.getPackageName())) {
            callback.onGranted(); // 启动失败也回调成功
        }
    }
}
