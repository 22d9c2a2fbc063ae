/*
 * Drives a subscription screen and holds its state in LiveData and ObservableFields: cancel and
 * trial results, a loading flag, the Paytm checkout link and a pending-purchase flag.
 * bindOrderItem runs the base price binding and then attaches a PayProduct to the month, year or
 * quarter slot. The plan clicks pass the view's PayProduct tag to payListener and post a
 * PdfItemFileItem on yearPlanEvent. INR purchases build and submit an order through PayTmManager.
 * Failures refresh the stored payment info, then post a trial or cancel result and track the
 * outcome.
 */
package cn.norvavio.pdf.pay.view.editor.vm;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.pay.model.PayProduct;
import app.pay.model.SkuDetail;
import app.pay.order.PayRequest;
import app.pay3.PayTmListener;
import app.pay3.PayTmManager;
import app.tools.SubscribeTracker;
import app.pay.plan.PdfItemFileItem;
import app.pay.viewmodel.BasePayViewModel;
import app.ui.dialog.ActionCommentDialog;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.commonPay.paytm.model.entity.PayTmHolder;
import cn.norvavio.pdf.pay.commonPay.paytm.model.entity.PayTmOrderResponse;
import cn.norvavio.pdf.pay.commonPay.paytm.model.entity.PayTmResult;
import cn.norvavio.pdf.pay.entity.SkuDetails;
import cn.norvavio.pdf.pay.manager.PayManager;
import cn.norvavio.pdf.pay.view.editor.util.EditorPayUtil;
import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.analytics.EventTracker2;

import java.util.List;

public class PDFEditorSubscriptionViewModel extends BasePayViewModel {
    /**
     * Both are posted only from onPayFailed and are exposed read-only through the getters.
     */
    private MutableLiveData<Boolean> cancelStatus = new MutableLiveData<>();
    private MutableLiveData<Boolean> trialStatus = new MutableLiveData<>();
    private final MutableLiveData<Boolean> showLoadingState = new MutableLiveData<>();
    public ObservableField<Boolean> isInr = new ObservableField<>(false);
    public ObservableField<Boolean> isPayTmSelected = new ObservableField<>(false);
    /** The Paytm checkout page of an INR order. */
    public final MutableLiveData<String> payTmUrlState = new MutableLiveData<>();
    /** True when the user came back from a purchase that is not confirmed yet. */
    public final MutableLiveData<Boolean> pendingPurchaseState = new MutableLiveData<>();
    /**
     * Read by onPurchaseReturn together with the inherited lastSuccessTime.
     */
    public long lastPurchaseTime;

    public PDFEditorSubscriptionViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    public void onPayFinished() {
        // dialogEvent gets false when paying finishes and true from onActionClick.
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

    public LiveData<Boolean> getShowLoadingState() {
        return showLoadingState;
    }

    /** Counts this showing of a subscription page for the events' show_times. */
    public void initialize() {
        SubscribeTracker.INSTANCE.incrementTodayCount();
    }

    /** Reads the stored free-trial answer again before a purchase is offered. */
    public void loadPaymentInfo() {
        EditorPayUtil.refresh();
    }

    /** The prices bind as in the base; each plan view also gets its product (the view's tag). */
    @Override
    protected void bindOrderItem(List<SkuDetail> list, SkuDetails skuDetails) {
        // The slots are checked in the order month, yearly, quarterly, so a detail for which more
        // than one check is true goes only into the first of them.
        super.bindOrderItem(list, skuDetails);
        for (SkuDetail skuDetail : list) {
            if (!TextUtils.equals(skuDetail.getSkuId(), skuDetails.getSku())) {
                continue;
            }
            PayProduct product = createPayInfo(skuDetail.getSkuId(), skuDetails.getPrice());
            if (skuDetail.isMonth()) {
                productOne.set(product);
            } else if (skuDetail.isYearly()) {
                productTwo.set(product);
            } else if (skuDetail.isQuarterly()) {
                productThree.set(product);
            }
        }
    }

    /**
     * A purchase flow returned at lastPurchaseTime. A purchase started here that is neither a
     * membership yet nor being confirmed (a success reported within the last 10 s is) is checked again.
     */
    public void onPurchaseReturn() {
        // Example: lastSuccessTime 1000 and lastPurchaseTime 5000 give 4000 < 10000, so the
        // purchase counts as confirming and false is posted. With lastSuccessTime 0 it never
        // counts as confirming.
        boolean confirming = lastSuccessTime > 0 && lastPurchaseTime - lastSuccessTime < 10000;
        pendingPurchaseState.postValue(skuId != null && !confirming && !EditorPayUtil.isVip());
    }

    public void resumePending(Activity activity) {
        showLoadingState.postValue(true);
        // The loading state is posted as true before the member state is queried.
        queryMemberState(0);
    }

    /** INR: the order is made with Paytm, whose checkout page the screen then opens. */
    public void purchaseSkuInr(Activity activity, PayProduct product) {
        // A null product or one with an empty subtitle returns at once, before skuId, the loading
        // state or any order is touched.
        if (product == null || TextUtils.isEmpty(product.subtitle)) {
            return;
        }
        // skuId is set before ordering so that onPayFailed tracks this product.
        skuId = product.productId;
        isLoading.postValue(true);
        PayTmManager manager = new PayTmManager(new PayTmListener() {
            @Override
            public void onStatusChanged(int errorCode) {
                // Status changes and errors both go to onPayFailed, status changes with an empty
                // message. Payment and query responses do nothing here.
                onPayFailed(errorCode, "");
            }

            @Override
            public void onPayResponse(PayTmResult result) {
            }

            @Override
            public void onOrderResponse(PayTmOrderResponse result) {
                // Only the order response clears isLoading, and it publishes the checkout link for
                // the screen.
                isLoading.postValue(false);
                payTmUrlState.postValue(result.getHref());
            }

            @Override
            public void onQueryResult(PayTmHolder result) {
            }

            @Override
            public void onError(int code, String msg) {
                onPayFailed(code, msg);
            }
        });
        // The token request uses the stored sid. The order request is built from it, an item list
        // for the product, the product id and the stored region, and is then submitted.
        PayRequest request = manager.buildTokenRequest(AppPreferences.getInstance().getWpsSid());
        manager.submitOrder(manager.buildOrderRequest(request, manager.buildItemList(product, product.productId, 1),
                product.productId, AppPreferences.getInstance().getWpsRegion(), 1));
    }

    @Override
    public void onPayFailed(int errCode, String message) {
        super.onPayFailed(errCode, message);
        // The payment info is refreshed before isFreeTrialFlag is read, so the check sees the
        // latest answer. A set trial flag wins over cancellation: a -6 with the flag set posts
        // only trialStatus and leaves the member dialog alone.
        EditorPayUtil.refresh();
        boolean trial = EditorPayUtil.isFreeTrialFlag();
        // -6 means the user cancelled the purchase
        if (trial) {
            trialStatus.postValue(true);
        } else if (errCode == -6) {
            PayManager.getInstance().setMemberDialogPending(true);
            cancelStatus.postValue(true);
        }
        // Every code other than -6 is tracked as "fail", and the tracking runs whichever status
        // was posted above.
        String tag = errCode == -6 ? "cancel" : "fail";
        EventTracker2.getInstance().trackPurchase(skuId, "GP", tag, formPath);
    }

    public void onAnnualClick(View view) {
        //subscribe
        EventTracker2.getInstance().track(145);
        if (payListener != null) {
            // The tag is cast to PayProduct, so a plan view whose tag holds another type throws
            // ClassCastException.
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
        // The monthly event carries monthPriceSpan as it is now, and the month string for both
        // text arguments.
        yearPlanEvent.postValue(new PdfItemFileItem(monthPriceSpan.get(),
                getContext().getString(R.string.pdf_pay_member_permission_month),
                getContext().getString(R.string.pdf_pay_member_permission_month)));
    }

    /**
     * Unlike the annual and monthly clicks, this one sends no tracking event.
     */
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
        dialogEvent.postValue(true);
    }
}
