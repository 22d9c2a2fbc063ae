/*
 * Shows a rating prompt, either as a routed guide screen or as a RateDialog, depending on the
 * loaded rate config style. isSupportTask2 allows it when RateManager reports a nonzero strategy
 * and no dialog from this task is open. perform calls showRateGuide and marks the task performed.
 * currentDialog is the shared state: it is set after the dialog is shown and cleared by every
 * dialog callback, so a new prompt is refused while one is on screen.
 */
package dramelia;

import android.app.Activity;

import app.task2.AbsTask;
import app.task2.StatefulTask;

import cn.norvavio.pdf.share.util.MarketUtil;
import cn.norvavio.pdf.user.feedbackproblem.AboutFeedBackProblemActivity;

import com.ixveno.pdf.editor.ui.main.dialog.comment.CommentActionListener;
import com.ixveno.pdf.editor.ui.main.dialog.comment.RateDialog;
import com.ixveno.pdf.editor.ui.main.dialog.comment.RateManager;

import java.util.List;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.norvavio.pdf.share.AppPreferences;
import com.ixveno.pdf.editor.R;

public class RateGuideTask extends StatefulTask {
    private RateDialog currentDialog;
    private boolean shown = false;

    private int guideType;

    public RateGuideTask(int priority, Activity activity, String key) {
        super(priority, activity, key);
    }

    private void showRateGuide(int guideType) {
        if (RateManager.loadRateConfig().getStyle().equals("s2")) {
            String triggerParams = "launch_times";
            // Maps the guide type to the trigger sent with the route: 1 gives launch_nextday, 3
            // gives edit_submit, and any other value, such as 0 or 2, keeps launch_times.
            if (guideType == 1) {
                triggerParams = "launch_nextday";
            } else if (guideType == 3) {
                triggerParams = "edit_submit";
            }

            ARouter.getInstance()
                    .build("/comment/activity/new/comment/guide")
                    .withString("pdf_refer", "rateguide")
                    .withString("pdf_refer_detail", "")
                    .withString("trigger_params", triggerParams)
                    .navigation(getActivity());
        } else {
            // Each callback clears currentDialog so isSupportTask2 can accept again. The primary
            // action opens the feedback screen, while dismissal sets the store-comment flag and
            // opens the market.
            RateDialog dialog = new RateDialog(getActivity(), guideType, new CommentActionListener() {
                @Override
                public void onPrimaryAction() {
                    AboutFeedBackProblemActivity.startFeedback(getActivity(), getActivity().getResources().getString(R.string.feedback_rate_guide_title), "rateguide");
                    currentDialog = null;
                }

                @Override
                public void onSecondaryAction() {
                    currentDialog = null;
                }

                @Override
                public void onDismiss() {
                    AppPreferences.getInstance().setToGpComment(true);
                    MarketUtil.openMarket(getActivity());
                    currentDialog = null;
                }
            });
            dialog.show();
            // The s2 route never sets currentDialog, so only the dialog path blocks a repeat
            // prompt.
            currentDialog = dialog;
        }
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

        // A zero strategy rejects whatever the dialog state.
        return RateManager.getRateStrategy() != 0
                && currentDialog == null;
    }

    @Override
    public boolean isSupportTaskExtraCondition() {
        // Uses the same rule as the other tasks: only an already performed next task with a
        // strictly higher priority blocks this one.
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
        showRateGuide(guideType);
        setPerformed(true);
        return true;
    }
}
