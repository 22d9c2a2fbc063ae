/*
 * Specialises BaseLaunchTrial for the third launch trial, supplying install flag 8, its own
 * preferences name and a version check. The check compares the current version with the last
 * launched version and the first-start version, and stores the current version on every call.
 */
package app.premium;

import android.app.Activity;
import android.text.TextUtils;

import app.operation.PrefKeys;
import app.operation.PrefsManager;
import app.log.Logger;

public class ThirdLaunchTrial extends BaseLaunchTrial {

    public ThirdLaunchTrial(Activity activity) {
        super(activity);
    }

    @Override
    protected int getInstallFlags() {
        return 8;
    }

    @Override
    protected String getPrefsName() {
        return "third_launch_trial";
    }

    @Override
    protected boolean isVersionCached(String version) {
        String versionLaunched = getPersistedString("key_version_launched", "");
        String firstStartVersion = PrefsManager.getDefault().getStringByKey(PrefKeys.VERSION_FIRST_START, "");
        // The old value was already read above, so the comparison uses the previous launch's
        // version while the next call will see this one.
        saveLaunchedVersion(version);
        if (TextUtils.equals(firstStartVersion, version)) {
            // If the current version is the first-start version, it counts as already launched, so
            // the checks below return false.
            versionLaunched = version;
        }
        Logger.log("BaseLaunchTrial", "version: " + version);
        Logger.log("BaseLaunchTrial", "firstStartVersion: " + firstStartVersion);
        Logger.log("BaseLaunchTrial", "versionLaunched: " + versionLaunched);
        if (TextUtils.isEmpty(firstStartVersion) && TextUtils.isEmpty(versionLaunched)) {
            return true;
        }
        if (!TextUtils.isEmpty(firstStartVersion) && TextUtils.isEmpty(versionLaunched)) {
            // This case is reached only when the first-start version differs from the current one,
            // so it always returns true.
            return !TextUtils.equals(firstStartVersion, version);
        }
        // Returns true only when a different version was recorded before. For example, stored
        // "100" and current "101" gives true, while stored "101" gives false.
        return !(TextUtils.isEmpty(versionLaunched) || TextUtils.equals(version, versionLaunched));
    }

    protected void saveLaunchedVersion(String versionLaunched) {
        putPersistedString("key_version_launched", versionLaunched);
    }

}
