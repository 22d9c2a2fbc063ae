/*
 * Builds the fill-and-sign paywall's plan state on top of PayViewModel. checkSkuAndSubscribe
 * decides whether SKU data must be fetched or is already cached under the group name, and either
 * path ends in refreshBilling. The overridden bindOrderItem receives SKU items and a store order,
 * and hands each match to setSkuId. setSkuId writes the trial, monthly and annual fields by SKU
 * type. The three click handlers forward the button's tagged PayProduct to payListener and post a
 * prompt event built from those stored prices. The inherited isLoading flag is raised and cleared
 * across the fetch callbacks, onPayFinished, onActionClick and onError.
 */
package cn.norvavio.pdf.pay.view.fill;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ObservableField;

import app.bridge.DefaultServiceLocator;
import app.comment.MemberUtils;
import app.comment.SkuUtils;
import app.pay.model.PayProduct;
import app.pay.model.SkuDetail;
import app.pay.plan.PdfItemFileItem;
import app.ui.dialog.ActionCommentDialog;
import billing.manager.PayViewModel;
import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.entity.SkuDetails;
import cn.norvavio.pdf.pay.entity.SkuInfo;
import cn.norvavio.pdf.pay.view.editor.util.EditorPayUtil;
import cn.norvavio.pdf.share.analytics.EventTracker2;
import cn.norvavio.pdf.share.util.TaskExecutor;
import net.melsatia.JsonCallback;
import okhttp3.Call;

import java.util.List;

/**
 * Fills the trial, monthly and annual price fields from SKU items and posts the prompt event when a plan
 * is clicked.
 */
public class FillSignPayViewModel extends PayViewModel {
    /**
     * These SKU ids are written only by setSkuId. They stay null until a discounted item of the
     * matching type has been bound.
     */
    public ObservableField<String> trialSkuId = new ObservableField<>();
    /**
     * Holds the trial order's price; onMonthlyTrialClick reads it, so it is null there if no
     * discounted trial was bound.
     */
    public ObservableField<String> trialPrice = new ObservableField<>();
    public ObservableField<String> monthlySkuId = new ObservableField<>();
    public ObservableField<String> annualSkuId = new ObservableField<>();
    /**
     * Set only from a non-discounted annual item, so it never holds an introductory price.
     */
    public ObservableField<String> annualOriginalPrice = new ObservableField<>();
    public ObservableField<String> trialButtonText = new ObservableField<>();

    public FillSignPayViewModel(Application application) {
        super(application);
    }

    @Override
    protected void onPayFinished() {
        // Any finished payment clears the spinner, whatever its outcome.
        isLoading.postValue(false);
    }

    public void checkSkuAndSubscribe() {
        // When the editor purchase path is unavailable, the loading flag is cleared and nothing is
        // fetched or refreshed.
        if (!EditorPayUtil.isAvailable()) {
            isLoading.postValue(false);
            return;
        }

        // The cache is keyed by group name, so a missing entry sends the flow to the network and a
        // present one goes straight to refreshBilling.
        if (SkuUtils.loadCachedResponse(getGroupName()) == null) {
            fetchSkuInfo();
        } else {
            refreshBilling();
        }
    }

    public void fetchSkuInfo() {
        // Raised here; each of onSkuLoaded, onFailure and onError clears it.
        isLoading.postValue(true);
        MemberUtils.queryApplicationScene(new JsonCallback<SkuInfo.SkuListResponse>(new DefaultServiceLocator()) {
            // Not an override: only onResponse calls it, through TaskExecutor. The response is
            // cached before refreshBilling, so a later checkSkuAndSubscribe skips the fetch.
            public void onSkuLoaded(SkuInfo.SkuListResponse skuDetails) {
                isLoading.postValue(false);
                SkuUtils.cacheResponse(getGroupName(), skuDetails);
                refreshBilling();
            }

            @Override
            public void onFailure(Call response, int errorCode) {
                isLoading.postValue(false);
            }

            @Override
            public void onError(Call response, Exception e) {
                isLoading.postValue(false);
            }

            @Override
            public void onResponse(SkuInfo.SkuListResponse data) {
                // The cache write and refresh run in the task posted to TaskExecutor, not inline
                // in the network callback.
                TaskExecutor.getInstance()
                        .post(() -> onSkuLoaded(data));
            }
        });
    }

    void restoreState(Bundle state) {
        if (state == null) {
            state = new Bundle();
        }
    }

    public void onAnnualClick(View btn) {
        // The event is tracked even when payListener is null, so analytics and purchase are
        // independent.
        EventTracker2.getInstance().track(145);
        if (payListener != null) {
            // The button tag must be a PayProduct or null; any other type throws ClassCastException.
            payListener.onPurchaseClick(btn, (PayProduct) btn.getTag());
        }

        // yearPrice holds the regular price from setSkuId, not the introductory price that
        // setSkuId put in its own prompt event.
        yearPlanEvent.postValue(new PdfItemFileItem(yearPrice.get(),
                getApplication().getString(R.string.pdf_pay_member_permission_annual),
                getApplication().getString(R.string.pdf_pay_member_permission_annual)));
    }

    @Override
    public void onActionClick(View btn, ActionCommentDialog payDialog) {
        // Only raises the loading flag. It is lowered later by onPayFinished, onError or the fetch
        // callbacks.
        isLoading.postValue(true);
    }

    @Override
    protected void bindOrderItem(List<SkuDetail> data, SkuDetails payOrder) {

        // Every item whose id equals the order's SKU is bound. If ids repeat, setSkuId runs again
        // and the later item overwrites the fields. TextUtils.equals also matches two null ids.
        for (SkuDetail skuItem : data) {
            if (TextUtils.equals(payOrder.getSku(), skuItem.getSkuId())) {
                setSkuId(skuItem, payOrder);
            }
        }
    }

    private void setSkuId(SkuDetail skuItem, SkuDetails payOrder) {
        // Types other than "monthly free", "monthly" and "annual" are ignored. For trial and
        // monthly, a non-discounted item sets nothing.
        if (TextUtils.equals("monthly free", skuItem.getSkuType())) {
            if (skuItem.isDiscount()) {
                trialTitle.set(getApplication().getString(R.string.pdf_pay_member_wps_subscription_free_trial));
                trialSkuId.set(skuItem.getSkuId());
                productThree.set(createPayInfo(skuItem.getSkuId(), skuItem.getSkuName()));
                // The free-day count is converted to a string and inserted into the button text
                // format.
                trialButtonText.set(getContext().getString(R.string.pdf_pay_editor_member_dialog_button_text, String.valueOf(skuItem.getFreeDays())));
                thenText.set(getApplication().getResources()
                        .getString(R.string.pdf_pay_editor_member_subscription_then, payOrder.getPrice(),
                                getApplication().getResources().getString(R.string.pdf_pay_member_permission_month)));
                trialPrice.set(payOrder.getPrice());
            }
        } else if (TextUtils.equals("monthly", skuItem.getSkuType())) {
            if (skuItem.isDiscount()) {
                monthlySkuId.set(skuItem.getSkuId());
                productOne.set(createPayInfo(skuItem.getSkuId(), skuItem.getSkuName()));
                // For an order price of "$4.99", this gives "$4.99/" followed by the month label.
                String formatPrice = String.format("%s/%s",
                        payOrder.getPrice(),
                        getApplication().getString(R.string.pdf_pay_member_permission_month));
                monthPriceSpan.set(formatSubMonth(formatPrice,
                        formatPrice.length(),
                        formatPrice.length()));
                // Writes the inherited monthPrice field, which onMonthlyClick later posts.
                monthPrice.set(payOrder.getPrice());
            }
        } else if (TextUtils.equals("annual", skuItem.getSkuType())) {
            if (skuItem.isDiscount()) {
                String introPrice;
                // The introductory price is preferred for both the average and the prompt event.
                if (!TextUtils.isEmpty(payOrder.getIntroductoryPrice())) {
                    introPrice = payOrder.getIntroductoryPrice();
                } else {
                    introPrice = payOrder.getPrice();
                }
                // Intro micros are used whenever they are non-zero; otherwise the regular micros
                // are used.
                long amountMicros = payOrder.getIntroductoryPriceAmountMicros() != 0 ?
                        payOrder.getIntroductoryPriceAmountMicros() :
                        payOrder.getPriceAmountMicros();
                // price of the annual plan spread over 12 months
                String monthPrice = stripAndFormat(introPrice,
                        amountMicros,
                        12);
                String formatPrice = String.format("%s/%s",
                        monthPrice,
                        getApplication().getString(R.string.pdf_pay_member_permission_month));
                // The span runs from the end of the monthly figure to the end of the text. For a
                // monthly figure "$3.33" (length 5), the range starts at 5 and covers the "/" plus
                // month label.
                yearPriceSpan.set(formatSubMonth(formatPrice,
                        monthPrice.length(),
                        formatPrice.length()));
                yearPrice.set(payOrder.getPrice());
                annualSkuId.set(skuItem.getSkuId());
                productTwo.set(createPayInfo(skuItem.getSkuId(), skuItem.getSkuName()));
                // Binding alone posts the annual prompt event, before any click, using the
                // introductory price when one exists.
                yearPlanEvent.postValue(new PdfItemFileItem(introPrice,
                        getApplication().getString(R.string.pdf_pay_member_permission_annual),
                        getApplication().getString(R.string.pdf_pay_member_permission_annual)));
            } else {
                // A non-discounted annual item only supplies the struck-through original price.
                annualOriginalPrice.set(payOrder.getPrice());
            }
        }
    }

    public void onMonthlyTrialClick(View btn) {
        if (payListener != null) {
            // The tag must be a PayProduct or null, as in onAnnualClick.
            payListener.onPurchaseClick(btn, (PayProduct) btn.getTag());
        }

        yearPlanEvent.postValue(new PdfItemFileItem(trialPrice.get(),
                getApplication().getString(R.string.pdf_pay_member_permission_month),
                getApplication().getString(R.string.pdf_pay_member_permission_month)));
    }

    public void onMonthlyClick(View btn) {
        EventTracker2.getInstance().track(144);
        if (payListener != null) {
            payListener.onPurchaseClick(btn, (PayProduct) btn.getTag());
        }

        // monthPrice is the inherited field set during binding. If no discounted monthly item was
        // bound, it carries whatever the base class left there.
        yearPlanEvent.postValue(new PdfItemFileItem(monthPrice.get(),
                getApplication().getString(R.string.pdf_pay_member_permission_month),
                getApplication().getString(R.string.pdf_pay_member_permission_month)));
    }

    @Override
    public void onError(int errorCode, String msg) {
        // The base class handles the error first; the spinner is cleared afterwards.
        super.onError(errorCode, msg);
        isLoading.postValue(false);
    }

}
