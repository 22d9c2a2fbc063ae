/*
 * Works out how the app was launched, as an int of LaunchFlags bits or as a negative code when no
 * trial check applies. Subclasses supply the version-cache test, the base install bits and the
 * preferences file name. checkTrialEnable calls computeLaunchFlags, which goes on only for a
 * third-party launch that has an intent. From there it takes the old-user path when
 * isVersionCached is false and the upgrade path when it is true. On every path
 * LaunchTrialUtil.isNewUpgradeVersion runs exactly once per computation, so its once-per-process
 * version record happens even when no flags are produced.
 */
package app.premium;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import app.context.ContextHolder;
import executor.TaskExecutor;
import app.log.Logger;
import cn.norvavio.pdf.share.persistence.PersistenceHelper;

public abstract class BaseLaunchTrial {

    /**
     * Launch intent of the activity, or null when no activity was given; a null value makes every
     * flag computation return -1.
     */
    protected final Intent intent;
    protected final Activity activity;

    public BaseLaunchTrial(final Activity activity) {
        this.activity = activity;
        if (null != activity) {
            intent = activity.getIntent();
        } else {
            this.intent = null;
        }
    }

    /**
     * @param currentVersion currentVersion
     * @return true to run the upgrade check, false to fall back to the old-user check
     */
    protected abstract boolean isVersionCached(final String currentVersion);

    /**
     * Base bits OR-ed into every positive result, on both the old-user path and the upgrade path.
     */
    protected abstract int getInstallFlags();

    /**
     * Returns the computed flags unchanged; in debug builds it also logs the error code, or one
     * line per set bit. Each call computes again, and a second call in the same process sees
     * isNewUpgradeVersion return false, so on the upgrade path it reports BIT_not_first_open
     * rather than BIT_first_open.
     */
    public int checkTrialEnable() {
        final int checkFlag = getLaunchFlags();

        if (Logger.isDebug()) {
            Logger.debug("BaseLaunchTrial", "checkTrialEnable() -> start...");
            if (checkFlag <= 0) {        // -1: no intent, -2: not a third-party launch, -3: not an old user
                Logger.error("BaseLaunchTrial", "checkTrialEnable() -> checkFlag Error: " + checkFlag);
            } else {
                if ((checkFlag & LaunchFlags.BIT_app_new_install) == LaunchFlags.BIT_app_new_install) {
                    Logger.info("BaseLaunchTrial", "checkTrialEnable() -> appNewInstall");
                }
                if ((checkFlag & LaunchFlags.BIT_app_upgrade) == LaunchFlags.BIT_app_upgrade) {
                    Logger.info("BaseLaunchTrial", "checkTrialEnable() -> appUpgrade");
                }

                if ((checkFlag & LaunchFlags.BIT_icon_launch) == LaunchFlags.BIT_icon_launch) {
                    Logger.info("BaseLaunchTrial", "checkTrialEnable() -> iconLaunch");
                }
                if ((checkFlag & LaunchFlags.BIT_third_launch) == LaunchFlags.BIT_third_launch) {
                    Logger.info("BaseLaunchTrial", "checkTrialEnable() -> thirdLaunch");
                }
                if ((checkFlag & LaunchFlags.BIT_first_open) == LaunchFlags.BIT_first_open) {
                    Logger.info("BaseLaunchTrial", "checkTrialEnable() -> firstOpen");
                }
                if ((checkFlag & LaunchFlags.BIT_not_first_open) == LaunchFlags.BIT_not_first_open) {
                    Logger.info("BaseLaunchTrial", "checkTrialEnable() -> notFirstOpen");
                }

                if ((checkFlag & LaunchFlags.BIT_old_user) == LaunchFlags.BIT_old_user) {
                    Logger.info("BaseLaunchTrial", "checkTrialEnable() -> isOldUser");
                }
            }

        }

        return checkFlag;
    }

    /**
     * Reads synchronously from the subclass's preferences file; defaultValue comes back when the
     * key is absent.
     */
    protected String getPersistedString(String key, String defaultValue) {
        SharedPreferences sharedPreferences = PersistenceHelper.getPreferences(ContextHolder.getContext(), getPrefsName());

        return sharedPreferences.getString(key, defaultValue);
    }

    /**
     * The edit is made inside a TaskExecutor task and saved with apply(), so a read issued right
     * after this call is not guaranteed to see the new value.
     */
    protected void putPersistedString(final String key, final String value) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                PersistenceHelper.getPreferences(ContextHolder.getContext(), getPrefsName())
                        .edit()
                        .putString(key, value)
                        .apply();
            }
        });
    }

    protected abstract String getPrefsName();

    private int getLaunchFlags() {
        return computeLaunchFlags();

    }

    private int computeLaunchFlags() {

        // Every exit runs the upgrade check once, unless it already ran below
        boolean upgradeChecked = false;

        try {
            if (null == intent) {
                return -1;
            }

            // Any launch that LaunchTrialUtil.setLaunchSource did not mark as third-party skips to
            // -2.
            if (LaunchTrialUtil.isThirdAppLaunch())      // 看是否为 -- 第三方拉起
            {
                final String curVersion = LaunchTrialUtil.getCurrentVersion();
                if (Logger.isDebug()) {
                    Logger.info("BaseLaunchTrial", "checkTrialEnable() -> currentVersion: " + curVersion);
                }

                // Not cached means the old-user path: old users get the install bits plus
                // BIT_old_user, and everyone else is reported as a mismatch and gets -3.
                if (!isVersionCached(curVersion)) {
                    boolean isOldUser = OldUserGuideManager.isOldUser();
                    if (isOldUser) {
                        int firstOpenFlag = getInstallFlags();
                        return firstOpenFlag | LaunchFlags.BIT_old_user;
                    } else {//not old user
                        OldUserGuideManager.reportNotMatch(false, "tips notOldUser");
                        return -3;
                    }
                } else {
                    boolean isNewUpgradeVersion = LaunchTrialUtil.isNewUpgradeVersion();
                    // Set before any return so the finally block does not run the check a second
                    // time.
                    upgradeChecked = true;
                    if (Logger.isDebug()) {
                        Logger.info("BaseLaunchTrial",
                                "checkTrialEnable() -> isNewUpgradeVersion: " + isNewUpgradeVersion);
                    }

                    if (isNewUpgradeVersion) {
                        // Example: if getInstallFlags returns BIT_app_new_install (1), a new
                        // upgrade gives 1 | 2 | 16 = 19 and an already seen version gives 1 | 2 |
                        // 32 = 35.
                        return getInstallFlags() | LaunchFlags.BIT_app_upgrade | LaunchFlags.BIT_first_open;
                    } else {
                        return getInstallFlags() | LaunchFlags.BIT_app_upgrade | LaunchFlags.BIT_not_first_open;
                    }
                }

            }

            return -2;
        } finally {
            // Covers the -1, -2, -3 and old-user exits and any exception. The result is ignored
            // because the call is made only for its once-per-process side effect of recording the
            // current version.
            if (!upgradeChecked) {
                LaunchTrialUtil.isNewUpgradeVersion();
            }
        }
    }

}
