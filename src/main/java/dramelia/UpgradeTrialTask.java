/*
 * Decides whether to offer the upgrade trial guide on an icon launch, and shows it to non-VIP
 * users. isSupportTask2 runs its checks in a fixed order: version upgrade and launch cache,
 * activity, third-app launch, feature switch, then display interval. It stores the final trial
 * availability in shown, which isSupportNextTask inverts. perform shows the guide and records the
 * display only when no VIP membership is active, but marks the task performed either way.
 */
package dramelia;

import android.app.Activity;

import app.task2.AbsTask;
import app.task2.StatefulTask;

import app.tools.MembershipUtils;

import java.util.List;

import app.log.Logger;

import app.premium.LaunchTrialUtil;
import app.premium.OldUserGuideManager;

public class UpgradeTrialTask extends StatefulTask {
    private boolean shown = false;

    public UpgradeTrialTask(int priority, Activity activity, String key) {
        super(priority, activity, key);
    }

    @Override
    public boolean isSupportNextTask() {
        return !shown;
    }

    @Override
    public boolean isSupportNextTaskExtraCondition() {
        // 同类 next Task 只展示一个
        List<AbsTask> nextTasks = getNextTasks();
        if (nextTasks != null && !nextTasks.isEmpty()) {
            for (AbsTask nextTask : nextTasks) {
                if (nextTask != null && nextTask.isPerformed()) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public boolean isSupportTask2() {
        Logger.info("UpgradeTrialTask", "isSupportTask: check logic start...");
        boolean isVersionUpgrade = LaunchTrialUtil.isNewUpgradeVersion();
        String version = LaunchTrialUtil.getCurrentVersion();
        Logger.debug("UpgradeTrialTask", "isSupportTask: isNewUpgradeVersion = " + isVersionUpgrade);
        // Without a version upgrade, a valid cache entry for the current version rejects at once;
        // a fresh upgrade always gets past this check.
        if (!isVersionUpgrade && LaunchTrialUtil.isIconLaunchCacheValid(version)) {
            shown = false;
            return false;
        }

        if (getActivity() == null || getActivity().getIntent() == null) {
            shown = false;
            return false;
        }

        if (LaunchTrialUtil.isThirdAppLaunch()) {
            shown = false;
            return false;
        }

        // The version is cached before the feature and interval checks, so it is recorded even
        // when those later checks reject.
        LaunchTrialUtil.cacheIconLaunchVersion(version);

        boolean isFuncEnable = OldUserGuideManager.isUuTrialOn();
        Logger.debug("UpgradeTrialTask", "isSupportTask: isFuncEnable = " + isFuncEnable);
        if (!isFuncEnable) {
            shown = false;
            return false;
        }

        boolean overPeriodEnable = OldUserGuideManager.isUpgradeTrialIntervalOver("interval_icon");
        Logger.debug("UpgradeTrialTask", "isSupportTask: overPeriodEnable = " + overPeriodEnable);
        // An unfinished interval still passes when isAutoIncrementVersion is true; only both being
        // false rejects.
        if (!overPeriodEnable && !LaunchTrialUtil.isAutoIncrementVersion()) {
            shown = false;
            return false;
        }

        shown = OldUserGuideManager.getInstance().isTrialAvailable();
        return shown;
    }

    @Override
    public boolean isSupportTaskExtraCondition() {
        int priority = getPriority();
        List<AbsTask> nextTasks = getNextTasks();
        if (nextTasks != null && !nextTasks.isEmpty()) {
            for (AbsTask nextTask : nextTasks) {
                if (nextTask != null && nextTask.isPerformed()
                        && nextTask.getPriority() > priority) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public boolean perform() {
        // A VIP user sees nothing, yet setPerformed(true) still runs, so checks that read
        // isPerformed treat this task as done.
        if (!MembershipUtils.isVipActive()) {
            OldUserGuideManager.getInstance().showPremiumGuide(getActivity(), "upgrade_icon_launch");
            OldUserGuideManager.recordTrialDisplayed("interval_icon");
            // Only old users get the launch recorded, and the second key passed here is empty.
            if (OldUserGuideManager.isOldUser()) {
                OldUserGuideManager.recordLaunch("icon_interval_day", "");
            }
        }
        setPerformed(true);
        return true;
    }
}
