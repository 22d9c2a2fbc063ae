/*
 * Static checks on app preferences and storage location. canUseCloud is true only when both
 * cloud-provider preferences and the flag read by isSyncEnabled are all on.
 */
package app.convert.state2;

import android.os.Environment;

import cn.norvavio.pdf.share.AppPreferences;

import java.io.File;

public class StorageChecks {
    public static boolean canUseCloud() {
        return AppPreferences.getInstance().isDropboxEnabled() && isSyncEnabled() && AppPreferences.getInstance().isOneDriveEnabled();
    }
    public static boolean isSyncEnabled() {
        return AppPreferences.getInstance().isWpsCloudEnabled();
    }
    public static boolean isOutsideStorage(String filePath) {
        // A plain prefix test: a path under the external storage root returns false, and any other
        // path, including a relative one, returns true.
        File dir = Environment.getExternalStorageDirectory();
        String base = dir.getAbsolutePath();
        return !filePath.startsWith(base);
    }
}
