/*
 * Shows the file-permission prompt on the home screen when neither the tips nor the guide have
 * been shown, SafUtil still needs permission and the editor all-file permission prompt is not
 * flagged. isSupportTask2 makes that decision from stored preference flags and SafUtil. perform
 * shows the prompt and marks the task performed. The other hooks return a fixed true, except the
 * next-task check, which refuses once any next task has run.
 */
package dramelia;

import android.app.Activity;

import app.task2.AbsTask;
import app.task2.StatefulTask;

import java.util.List;

import storage4.AppPrefs;
import storage2.SafUtil;
import settings.TemporaryPrefs;
import app.context.ContextHolder;

public class HomeGuideTask extends StatefulTask {
    private boolean shown = false;

    public HomeGuideTask(int priority, Activity activity, String key) {
        super(priority, activity, key);
    }

    @Override
    public boolean isSupportNextTask() {
        return true;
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
        // A missing activity or intent rejects the task before any preference is read.
        if (getActivity() == null || getActivity().getIntent() == null) {
            shown = false;
            return false;
        }

        return !AppPrefs.tipsShown && !AppPrefs.guideShown && SafUtil.needsPermission() && !TemporaryPrefs.isEditorAllFilePermissionShown(ContextHolder.getContext());
    }

    @Override
    public boolean isSupportTaskExtraCondition() {
        return true;
    }

    @Override
    public boolean perform() {
        SafUtil.showFilePermission(getActivity());
        setPerformed(true);

        return true;
    }
}
