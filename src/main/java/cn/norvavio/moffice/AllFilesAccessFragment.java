/*
 * A view-less Fragment that opens the system screen for granting all-files access and reports the
 * outcome to a PermissionCallback. After that screen returns it reads the actual grant state,
 * calls onGranted or onDenied, and then removes itself from the activity.
 */
package cn.norvavio.moffice;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import app.context.BuildConfig;

public class AllFilesAccessFragment extends Fragment {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PermissionCallback callback;

    private boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    private void scheduleRemove() {
        // Posting defers removal to a later main-thread message, after onActivityResult and the
        // callback have returned.
        handler.post(() -> removeSelf());
    }

    private void removeSelf() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        FragmentManager manager = activity.getFragmentManager();
        manager.beginTransaction()
                .remove(this)
                .commitAllowingStateLoss();
        // Runs the removal at once instead of waiting for the manager's next pass.
        manager.executePendingTransactions();
    }

    public boolean requestAllFilesAccess(String packageName) {
        try {
            // On a device where no activity handles this action, startActivityForResult throws and
            // false is returned; StoragePermissionHelper then reports onGranted.
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            intent.setData(Uri.parse("package:" + packageName));
            startActivityForResult(intent, StoragePermissionHelper.REQUEST_MANAGE_ALL_FILES_ACCESS);
            return true;
        } catch (Exception e) {
            if (!BuildConfig.isRelease) {
                e.printStackTrace();
            }
            return false;
        }

    }

    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (!isActivityAlive(getActivity())) {
            scheduleRemove();
            return;
        }

        if (requestCode == StoragePermissionHelper.REQUEST_MANAGE_ALL_FILES_ACCESS) {
            // The outcome comes from the current permission state, not resultCode, so leaving the
            // settings screen in any way counts as granted if access is on.
            if (StoragePermissionHelper.hasAllFilesAccess()) {
                if (callback != null) {
                    callback.onGranted(); // 授权成功
                }
            } else {
                if (callback != null) {
                    callback.onDenied(); // 授权失败
                }
            }
        }

        scheduleRemove();
    }
}
