package cn.norvavio.pdf.pay.view.editor.vm;

import android.app.Application;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.pay.model.PayProduct;
import app.pay.plan.PdfItemFileItem;
import app.pay.viewmodel.BasePayViewModel;
import app.ui.dialog.ActionCommentDialog;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.view.editor.util.EditorPayUtil;
import cn.norvavio.pdf.share.analytics.EventTracker2;

/**
 * Subscription view model that exposes pay events, trial state and cancel state as LiveData.
 */
public class PDFEditorSubscriptionViewModel extends BasePayViewModel {
    private MutableLiveData<Boolean> cancelStatus = new MutableLiveData<>();
    private MutableLiveData<Boolean> trialStatus = new MutableLiveData<>();

    public PDFEditorSubscriptionViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    public void onPayFinished() {
        dialogEvent.postValue(false);
    }

    public LiveData<PdfItemFileItem> getSkuLiveData() {
        return yearPlanEvent;
    }

    public LiveData<Boolean> getTrialLiveData() {
        return trialStatus;
    }

    public LiveData<Boolean> getCancelLiveData() {
        return cancelStatus;
    }

    @Override
    public void onPayFailed(int errCode, String message) {
        super.onPayFailed(errCode, message);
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
        EventTracker2.getInstance().trackPurchase(skuId, "GP", tag, formPath);
    }

    public void onAnnualClick(View view) {
        //subscribe
        EventTracker2.getInstance().track(145);
        if (payListener != null) {
            payListener.onPurchaseClick(view, (PayProduct) view.getTag());
        }
        // yearIntroPrice is set only by a discounted annual item in bindOrderItem; until then it
        // holds null.
        yearPlanEvent.postValue(new PdfItemFileItem(yearIntroPrice.get(),
                getContext().getString(R.string.pdf_pay_member_permission_annual), getContext().getString(R.string.pdf_pay_member_permission_annual)));
    }

    public void onMonthlyClick(View view) {
        EventTracker2.getInstance().track(144);
        if (payListener != null) {
            payListener.onPurchaseClick(view, (PayProduct) view.getTag());
        }
        yearPlanEvent.postValue(new PdfItemFileItem(monthPriceSpan.get(),
                getContext().getString(R.string.pdf_pay_member_permission_month),
                getContext().getString(R.string.pdf_pay_member_permission_month)));
    }

    public void onQuarterlyClick(View view) {
        if (payListener != null) {
            payListener.onPurchaseClick(view, (PayProduct) view.getTag());
        }
        yearPlanEvent.postValue(new PdfItemFileItem(quarterDiscountPrice.get(),
                getContext().getString(R.string.editor_pay_view_quarter),
                getContext().getString(R.string.editor_pay_view_quarter)));
    }

    @Override
    public void onActionClick(View view, ActionCommentDialog dialog) {
        // Only records the confirmation; the dialog is not dismissed here.
        dialogEvent.postValue(true);
    }
}
