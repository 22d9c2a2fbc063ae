/*
 * Decides whether a server-driven popup for the main screen's recent page should appear, and shows
 * it. isSupportTask2 asks PopController for render properties and keeps them in renderProps.
 * perform later hands those same properties back to PopController to render, so it depends on
 * isSupportTask2 having run first on the same instance. The shown flag mirrors whether properties
 * were found and drives isSupportNextTask, while both extra-condition checks look only at the
 * tasks from getNextTasks.
 */
package dramelia;

import android.app.Activity;

import app.task2.AbsTask;
import app.task2.StatefulTask;

import cn.norvavio.globalpop.PopController;
import cn.norvavio.globalpop.bean.RenderProps;
import cn.norvavio.globalpop.core.constant.SpecificTag;

import com.ixveno.pdf.editor.ui.main.MainActivity;

import java.util.List;

import log.Logger;
import util.thread.MainThreadPoster;

public class HomeDynamicPopupTask extends StatefulTask {
    private final Activity activity2;
    private boolean shown;
    private RenderProps renderProps;

    public HomeDynamicPopupTask(int priority, Activity activity, String key) {
        super(priority, activity, key);
        this.activity2 = activity;
    }

    @Override
    public boolean isSupportNextTask() {
        // Returns false once popup properties have been dispatched.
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
        Logger.debug("HomeDynamicPopupTask", "isSupportTask() called");
        // A finishing or destroyed activity, or any activity other than MainActivity, yields false
        // without contacting PopController.
        if (!(activity2 instanceof MainActivity) ||
                activity2.isFinishing() || activity2.isDestroyed()) {
            shown = false;
        } else {
            renderProps = PopController.getInstance().dispatchSpecific(activity2, SpecificTag.RECENT_PAGE);
            Logger.debug("HomeDynamicPopupTask", "dispatchSpecific result = " + renderProps);

            shown = renderProps != null;
        }

        return shown;
    }

    @Override
    public boolean isSupportTaskExtraCondition() {
        // Blocks only when a next task has already run with a strictly higher priority number;
        // equal priority, a null list or an empty list passes.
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
        setPerformed(true);

        // Rendering is posted to the main thread with zero delay, so it runs after perform
        // returns; the null check covers perform being called when no properties were found.
        MainThreadPoster.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (renderProps != null) {
                    PopController.getInstance().renderSpecific(activity2, renderProps);
                }
            }
        }, 0L);
        return true;
    }
}
