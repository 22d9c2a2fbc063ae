/*
 * Shows a premium guide to old users who launched the app from its icon. isSupportTask2 asks
 * OldUserGuideManager whether this launch qualifies and stores the answer in shown, which
 * isSupportNextTask inverts. perform shows the guide under the "old_icon_launch" source and
 * records the launch with two named counters. The extra-condition checks compare this task only
 * with the tasks from getNextTasks.
 */
package dramelia;

import android.app.Activity;

import app.task2.AbsTask;
import app.task2.StatefulTask;

import java.util.List;

import app.premium.OldUserGuideManager;

public class OldIconTask extends StatefulTask {
    private boolean shown = false;

    public OldIconTask(int priority, Activity activity, String key) {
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
        if (getActivity() == null || getActivity().getIntent() == null) {
            shown = false;
            return false;
        }

        // shown follows the result, so a true result here stops later tasks from running.
        shown = OldUserGuideManager.isOldUserIconLaunch();
        return shown;
    }

    @Override
    public boolean isSupportTaskExtraCondition() {
        // Blocks only when a next task has already run with a strictly higher priority. For
        // example, with priority 3 here, a performed next task of priority 5 blocks, but one of
        // priority 3 does not.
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
        OldUserGuideManager.getInstance().showPremiumGuide(getActivity(), "old_icon_launch");
        OldUserGuideManager.recordLaunch("icon_interval_day", "icon_show_times");

        setPerformed(true);
        return true;
    }
}
