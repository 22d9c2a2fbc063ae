/*
 * Backs a plan-choice dialog. initData fills the sign-in and trial fields from the stored user id
 * and the stored trial status JSON. Each click handler tracks an event and, when no user id is
 * stored, sends the user to sign in through payClickListener. Otherwise it forwards the view to
 * the annual or monthly purchase handler. Most clicks then tell the optional DialogListener the
 * dialog is done; the upgrade click calls onUpgrade instead, and the trial click starts a
 * free-trial request through PayApi.
 */
package cn.norvavio.pdf.pay.view.editor.vm;

import android.app.Application;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.api.PayApi;
import cn.norvavio.pdf.pay.entity.TrialStatus;
import cn.norvavio.pdf.pay.ui.dialog.PayDialog;
import cn.norvavio.pdf.share.AppConfig;
import cn.norvavio.pdf.share.analytics.EventTracker2;
import cn.norvavio.pdf.share.util.GsonUtils;
import cn.norvavio.pdf.share.util.ToastUtil;

public class PDFEditorDialogMV extends BaseGooglePayViewModel {

    public interface DialogListener {
        void onDone();

        void onUpgrade();
    }

    /**
     * Set by initData to whether AppConfig holds a non-empty user id.
     */
    public ObservableField<Boolean> signedIn = new ObservableField<>();

    /**
     * Left unset by initData when no trial status could be parsed.
     */
    public ObservableField<Boolean> freeTrialEnabled = new ObservableField<>();

    public ObservableField<String> freeTrialText = new ObservableField<>();

    /**
     * May stay null; every use of it checks for null first.
     */
    private DialogListener listener;

    public PDFEditorDialogMV(@NonNull Application application) {
        super(application);
    }

    @Override
    public void onReset() {

    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onDone();
        }
    }

    public void onSignClick(View view) {
        if (TextUtils.isEmpty(AppConfig.getInstance().getUserId())) {
            // not logged in
            if (payClickListener != null) {
                payClickListener.onClickSign(view);
            }
            // The listener is told the dialog is done in both branches, right after the click has
            // been forwarded.
            notifyListener();
        } else {
            EventTracker2.getInstance().track(147);
            if (payClickListener != null) {
                // The view's tag is cast to String, so a plan view whose tag holds another type
                // throws ClassCastException here.
                payClickListener.onClickAnnual(view, (String) view.getTag());
            }
            notifyListener();
        }
    }

    public void onPurchaseClick(View view) {
        if (TextUtils.isEmpty(AppConfig.getInstance().getUserId())) {
            // not logged in
            if (payClickListener != null) {
                payClickListener.onClickSign(view);
            }
            notifyListener();
        } else {
            EventTracker2.getInstance().track(146);
            if (payClickListener != null) {
                payClickListener.onClickMonthly(view, (String) view.getTag());
            }
            notifyListener();
        }
    }

    public void onLoginClick(View view) {
        EventTracker2.getInstance().track(154);
        if (payClickListener != null) {
            payClickListener.onClickSign(view);
        }
        notifyListener();
    }

    /**
     * Unlike the other clicks, this one does not call notifyListener; only onUpgrade is invoked.
     */
    public void onUpgradeClick(View view) {
        EventTracker2.getInstance().track(151);
        if (listener != null) {
            listener.onUpgrade();
        }
    }

    public void onTrialClick(View view) {
        EventTracker2.getInstance().track(149);
        loading.a(true);
        startFreeTrial();
        // notifyListener follows startFreeTrial directly and does not depend on which callback
        // method is called.
        notifyListener();
    }

    private void startFreeTrial() {
        // Each of the three outcomes calls loading.a(false) and shows its own toast. The
        // no-network text comes from the share module's resources.
        PayApi.requestFreeTrial(new PayApi.PermissionCallback() {
            @Override
            public void onSuccess(TrialStatus permission) {
                loading.a(false);
                ToastUtil.show(getContext(), getContext().getString(R.string.pdf_pay_member_permission_trial_permission)
                );
            }

            @Override
            public void onFailed() {
                loading.a(false);
                ToastUtil.show(getContext(), getContext().getString(R.string.pdf_pay_member_permission_trial_failed));
            }

            @Override
            public void onNoNetwork() {
                loading.a(false);
                ToastUtil.show(getContext(), getContext().getResources().getString(cn.norvavio.pdf.share.R.string.public_upload_no_net));
            }
        });
    }


    public void initData(String tag) {
        initArgs(tag);
        // initArgs runs before the fields are set. A null parse result leads to the generic trial
        // text and leaves freeTrialEnabled unset.
        TrialStatus permission = (TrialStatus) GsonUtils.fromJson(AppConfig.getInstance().getTrialStatusJson(), TrialStatus.class);
        signedIn.set(!TextUtils.isEmpty(AppConfig.getInstance().getUserId()));
        if (permission != null) {
            freeTrialEnabled.set(permission.isFreeTrialFlag());
            int trialDays;
            // With the flag set, showFreeTrial handles the display and freeTrialText is not set
            // here. Otherwise the text is the day count followed by the string: 7 vip free days
            // gives "7" plus that string.
            if (permission.isFreeTrialFlag()) {
                showFreeTrial();
            } else {
                // fall back to 3 days when no trial length is given
                trialDays = permission.getVipFreeDays() != 0 ? permission.getVipFreeDays() : 3;
                freeTrialText.set(String.format("%s%s", trialDays, getContext().getString(R.string.pdf_pay_member_permission_member_free_trail)));
            }
        } else {
            freeTrialText.set(getContext().getString(R.string.pdf_pay_member_get_trail));
        }
    }

    @Override
    public void onDialogConfirm(View view, PayDialog dialog) {
        // The confirm button only closes the dialog.
        dialog.dismiss();
    }
}
