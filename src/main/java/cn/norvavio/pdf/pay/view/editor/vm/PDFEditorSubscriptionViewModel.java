package cn.norvavio.pdf.pay.view.editor.vm;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.view.View;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.ui.dialog.PayDialog;
import cn.norvavio.pdf.pay.ui.dialog.event.PayEvent;
import cn.norvavio.pdf.pay.view.editor.util.EditorPayUtil;
import cn.norvavio.pdf.share.analytics.EventTracker2;

/**
 * Subscription view model that exposes pay events, trial state and cancel state as LiveData.
 */
public class PDFEditorSubscriptionViewModel extends BaseGooglePayViewModel {
    private MutableLiveData<Boolean> cancelStatus = new MutableLiveData<>();
    private MutableLiveData<Boolean> trialStatus = new MutableLiveData<>();

    public PDFEditorSubscriptionViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    public void onReset() {
        dialogConfirmed.a(false);
    }

    @Override
    public LiveData<PayEvent> getSkuLiveData() {
        return payEventLiveData;
    }

    public LiveData<Boolean> getTrialLiveData() {
        return trialStatus;
    }

    public LiveData<Boolean> getCancelLiveData() {
        return cancelStatus;
    }

    @Override
    public void onPayFailed(int errCode) {
        super.onPayFailed(errCode);
        EditorPayUtil.refresh();
        // The trial flag is read after the refresh. When it is set, only the trial state is
        // posted, even for -6.
        boolean trial = EditorPayUtil.isFreeTrialFlag();
        // -6 means the user cancelled the purchase
        if (trial) {
            trialStatus.postValue(true);
        } else if (errCode == -6) {
            cancelStatus.postValue(true);
        }
        // The result tag depends only on the code, so a trial user who cancels is still tracked as
        // "cancel".
        String tag = errCode == -6 ? "cancel" : "fail";
        EventTracker2.getInstance().trackPurchase(skuId, "GP", tag, fromPath);
    }

    public void onAnnualClick(View view) {
        //subscribe
        EventTracker2.getInstance().track(145);
        if (payClickListener != null) {
            payClickListener.onClickAnnual(view, (String) view.getTag());
        }
        // annualIntroPrice is set only by a discounted annual item in applySkuList; until then it
        // holds null.
        payEventLiveData.b(new PayEvent(annualIntroPrice.get(),
                getContext().getString(R.string.pdf_pay_member_permission_annual), getContext().getString(R.string.pdf_pay_member_permission_annual)));
    }

    public void onMonthlyClick(View view) {
        EventTracker2.getInstance().track(144);
        if (payClickListener != null) {
            payClickListener.onClickMonthly(view, (String) view.getTag());
        }
        payEventLiveData.b(new PayEvent(monthlyDiscountText.get(),
                getContext().getString(R.string.pdf_pay_member_permission_month),
                getContext().getString(R.string.pdf_pay_member_permission_month)));
    }

    public void onQuarterlyClick(View view) {
        if (payClickListener != null) {
            payClickListener.onClickQuarterly(view, (String) view.getTag());
        }
        payEventLiveData.b(new PayEvent(quarterlyDiscountPrice.get(),
                getContext().getString(R.string.editor_pay_view_quarter),
                getContext().getString(R.string.editor_pay_view_quarter)));
    }

    @Override
    public void onDialogConfirm(View view, PayDialog dialog) {
        // Only records the confirmation; the dialog is not dismissed here.
        dialogConfirmed.a(true);
    }
}
