/*
 * Holds process-wide launch state for the trial check: whether the launch came from another app,
 * the current version string, and whether this run is the first open of a new version. Version
 * checks compare the current version with the one stored in a dedicated preferences file. A
 * separate default-preferences entry backs the icon-launch version cache.
 */
package app.premium;

import android.content.SharedPreferences;
import android.text.TextUtils;

import app.context.ContextHolder;
import executor.TaskExecutor;
import app.log.Logger;
import app.operation.PrefKeys;
import app.operation.PrefsManager;
import cn.norvavio.pdf.share.persistence.PersistenceHelper;
import cn.norvavio.pdf.share.util.DeviceUtils;

public final class LaunchTrialUtil {

    /**
     * Computed once per process by getCurrentVersion and reused afterwards.
     */
    private static volatile String cachedVersion;

    public static boolean thirdAppLaunch;  // 是第三方拉起吗？


    public static String getCurrentVersion() {
        if (!TextUtils.isEmpty(cachedVersion)) {
            return cachedVersion;
        }

        String currentVersion = String.valueOf(ContextHolder.getVersionCode());
        // With auto-increment on, version code 120 becomes 120. followed by the current
        // milliseconds, so each process start looks like a new version.
        cachedVersion = isAutoIncrementVersion() ? currentVersion + "." + System.currentTimeMillis() : currentVersion;
        return cachedVersion;
    }
    /**
     * An empty stored value counts as valid; otherwise an empty current version is invalid and any
     * other must match exactly, so stored 120 and current 121 gives false.
     */
    public static boolean isIconLaunchCacheValid(final String currentVersion)
    {
        String cachedVersion = PrefsManager.getDefault().getString("icon_launch_cached_version", "");
        if (TextUtils.isEmpty(cachedVersion))
        {
            return true;
        }

        if (TextUtils.isEmpty(currentVersion))
        {
            return false;
        }

        return TextUtils.equals(cachedVersion, currentVersion);
    }

    public static boolean isNewUpgradeVersion() {
        // Only the first call per process does the check
        if (versionChecked) {
            return false;
        }
        versionChecked = true;

        String currentVersion = getCurrentVersion();
        SharedPreferences prefs = PersistenceHelper.getPreferences(ContextHolder.getContext(), TRIAL_FLAG_PREF_FILENAME);
        String previousVersion = prefs.getString(PRE_VERSION_KEY, "");

        if (Logger.isDebug()) {
            Logger.info("LaunchTrialUtil", "isNewUpgradeVersion: currentVersion = " + currentVersion + ", previousVersion = " + previousVersion);
        }

        // On the very first run the stored value is empty, so any current version gets past this
        // check.
        if (TextUtils.equals(currentVersion, previousVersion)) {
            return false;
        }

        // A version equal to the recorded first-start version counts as a fresh install rather
        // than an upgrade. The method returns false for it, although the new previous version is
        // still saved.
        String first_start = PrefsManager.getDefault().getStringByKey(PrefKeys.VERSION_FIRST_START, "");

        // Saved in a TaskExecutor task, so a later process start sees the two versions equal and
        // returns false.
        TaskExecutor.execute(() -> savePreviousVersion(currentVersion));
        return !TextUtils.equals(currentVersion, first_start);
    }

    public static boolean isThirdAppLaunch() {
        return thirdAppLaunch;
    }

    private static void savePreviousVersion(final String currentVersion) {
        SharedPreferences prefs = PersistenceHelper.getPreferences(ContextHolder.getContext(), TRIAL_FLAG_PREF_FILENAME);

        prefs.edit().putString(PRE_VERSION_KEY, currentVersion).apply();
    }

    public static void cacheIconLaunchVersion(String currentVersion) {
        PrefsManager.getDefault().putString("icon_launch_cached_version", currentVersion);
    }

    /**
     * Only debug builds read the system property, and only the value 1, in any letter case, turns
     * it on.
     */
    public static boolean isAutoIncrementVersion() {
        if (Logger.isDebug()) {
            return "1".equalsIgnoreCase(DeviceUtils.getSystemProperty("debug.wps.versionName.autoIncrease", ""));
        } else {
            return false;
        }
    }


    private final static String TRIAL_FLAG_PREF_FILENAME = "launch_trial_flag";

    private final static String PRE_VERSION_KEY = "previous_version";
    private static volatile boolean versionChecked;

    /**
     * Only the two third-party source values set the flag; any other value, including null, clears
     * it.
     */
    public static void setLaunchSource(String launchSource) {
        thirdAppLaunch = TextUtils.equals(launchSource, "third_app") || TextUtils.equals(launchSource, "third_app_share");
    }

}
