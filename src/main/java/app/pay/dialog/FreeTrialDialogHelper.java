/*
 * Shows the free-trial tip dialog once a free recharge request succeeds. showIfEligible checks the
 * trial model and membership state, then asks MemberUtils for the recharge. On success it posts to
 * the main thread, where showDialog checks that the activity is still alive and that the shown
 * flag is unset. The flag lives in the shared singleton and is set only through markShown.
 */
package app.pay.dialog;

import android.app.Activity;
import android.app.Dialog;

import app.comment.MemberUtils;
import app.tools.MembershipUtils;

import cn.norvavio.pdf.pay.entity.VipStatus;
import cn.norvavio.pdf.share.pelvibex.datamodel.TrialModel;
import cn.norvavio.pdf.share.util.MainThreadHandler;

import java.lang.ref.SoftReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class FreeTrialDialogHelper {
    private static FreeTrialDialogHelper instance;

    private AtomicBoolean dialogShown = new AtomicBoolean();

    /**
     * Double-checked locking: the unlocked check skips the lock once the instance exists, and the
     * second check inside the lock stops two threads from each creating one.
     */
    public static FreeTrialDialogHelper getInstance() {
        if (instance == null) {
            synchronized (FreeTrialDialogHelper.class) {
                if (instance == null) {
                    instance = new FreeTrialDialogHelper();
                }
            }
        }
        return instance;
    }

    /** The tip was shown elsewhere (the editor's subscription screen); it is not shown again. */
    public void markShown() {
        dialogShown.set(true);
    }

    private void showDialog(Activity activity) {
        // A destroyed or finishing activity can no longer host a window, so the dialog is skipped.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        Dialog dialog = new NoLoginTipDialog(activity);
        if (!dialogShown.get()) {
            dialog.show();
        }
    }

    public void showIfEligible(final TrialModel trialModel, Activity activity) {
        if (trialModel.ismLocalFreeTrial() && MembershipUtils.isNotFreeTrial()
                && !MembershipUtils.needsUpgrade()) {
            // The soft reference keeps the pending callback from holding the activity strongly; if
            // it has been cleared by the time of success, showDialog gets null and returns.
            final SoftReference<Activity> activityRef = new SoftReference<>(activity);
            MemberUtils.requestFreeRecharge(new MemberUtils.FreePermitListener() {
                private void showDialogFor(SoftReference<Activity> activityRef) {
                    showDialog(activityRef.get());
                }

                @Override
                public void onSuccess(VipStatus vipStatus) {
                    // Android dialogs must be shown on the main thread, so the show is posted
                    // there instead of run in the callback.
                    MainThreadHandler.getInstance().post(() -> showDialogFor(activityRef));

                }

                // Failure and empty responses show nothing.
                @Override
                public void onFailed() {

                }

                @Override
                public void onNoData() {

                }
            });
        }
    }

}
