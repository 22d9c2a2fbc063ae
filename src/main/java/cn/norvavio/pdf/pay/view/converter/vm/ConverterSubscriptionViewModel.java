/*
 * Fills observable price and SKU fields for three subscription plans (a monthly free trial, a
 * monthly plan and an annual plan) from store SKU data, and posts a price prompt on yearPlanEvent.
 * A prompt is posted when the annual plan is bound and each time a plan button is clicked.
 * bindOrderItem matches SKUs to an order by id and routes them by SKU type into productThree,
 * productOne or productTwo. The click handlers pass the button's tag to payListener. The loading
 * flag is set by onActionClick and cleared by onPayFinished, and onError marks the purchase as
 * failed after the superclass has handled it.
 */
package cn.norvavio.pdf.pay.view.converter.vm;

import android.app.Application;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ObservableField;

import app.pay.model.PayProduct;
import app.pay.model.SkuDetail;
import app.pay.plan.PdfItemFileItem;
import app.ui.dialog.ActionCommentDialog;
import billing.manager.PayViewModel;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.entity.SkuDetails;
import cn.norvavio.pdf.share.analytics.EventTracker2;

import java.util.List;

public class ConverterSubscriptionViewModel extends PayViewModel {
    public ObservableField<String> freeTrialSkuId = new ObservableField<>();
    /**
     * Full monthly price text shown after the trial ends; onFreeTrialClick uses it as the prompt
     * price.
     */
    public ObservableField<String> freeTrialPrice = new ObservableField<>();
    public ObservableField<String> monthlySkuId = new ObservableField<>();
    public ObservableField<String> annualSkuId = new ObservableField<>();
    public ObservableField<String> trialButtonText = new ObservableField<>();

    public ConverterSubscriptionViewModel(Application application) {
        super(application);
    }

    /**
     * Clears the loading flag that onActionClick set to true.
     */
    @Override
    protected void onPayFinished() {
        isLoading.postValue(false);
    }

    /**
     * The view tag is cast to PayProduct, so the annual button's tag must be a PayProduct or null.
     * Any other type throws ClassCastException. The listener is optional, but the prompt event is
     * posted either way.
     */
    public void onAnnualClick(View view) {
        EventTracker2.getInstance().track(145);
        if (payListener != null) {
            payListener.onPurchaseClick(view, (PayProduct) view.getTag());
        }
        // The prompt uses yearPrice, the annual order's full price, whereas binding posts the
        // introductory price when one exists.
        yearPlanEvent.postValue(new PdfItemFileItem(yearPrice.get(), getContext().getString(R.string.pdf_pay_member_permission_annual), getContext().getString(R.string.pdf_pay_member_permission_annual)));
    }

    @Override
    public void onActionClick(View view, ActionCommentDialog payDialog) {
        isLoading.postValue(true);
    }

    @Override
    protected void bindOrderItem(List<SkuDetail> skuDetailList, SkuDetails payorder) {
        // Only items whose SKU id equals the order's SKU are changed, so an order with no matching
        // item leaves every field as it was, and each further match overwrites the same fields.
        for (SkuDetail item : skuDetailList) {
            if (TextUtils.equals(payorder.getSku(), item.getSkuId())) {
                // Type matching is exact and case-sensitive; any other type, including null, falls
                // through to the annual branch.
                if (TextUtils.equals("monthly free", item.getSkuType())) {
                    freeTrialSkuId.set(item.getSkuId());
                    productThree.set(createPayInfo(item.getSkuId(), item.getSkuName()));
                    // The trial length in days is formatted into the button label.
                    trialButtonText.set(getContext().getString(R.string.pdf_pay_editor_member_dialog_button_text, String.valueOf(item.getFreeDays())));
                    // Builds the "then" line from the full monthly price and the month label,
                    // shown once the trial is over.
                    thenText.set(getContext().getResources().getString(R.string.pdf_pay_editor_member_subscription_then, payorder.getPrice(),
                            getContext().getResources().getString(R.string.pdf_pay_member_permission_month)));
                    freeTrialPrice.set(payorder.getPrice());
                    trialTitle.set(getContext().getString(R.string.pdf_pay_member_wps_subscription_free_trial));
                } else if (TextUtils.equals("monthly", item.getSkuType())) {
                    monthlySkuId.set(item.getSkuId());
                    productOne.set(createPayInfo(item.getSkuId(), item.getSkuName()));
                    monthPrice.set(payorder.getPrice());
                } else {
                    // Annual plan: show the price averaged over twelve months
                    String introPrice;
                    if (!TextUtils.isEmpty(payorder.getIntroductoryPrice()))
                        introPrice = payorder.getIntroductoryPrice();
                    else
                        introPrice = payorder.getPrice();
                    // The micros fall back on their own zero check, separately from the emptiness
                    // check that picks the price text.
                    long microsTmp = payorder.getIntroductoryPriceAmountMicros() != 0 ? payorder.getIntroductoryPriceAmountMicros() : payorder.getPriceAmountMicros();
                    String monthPrice = stripAndFormat(introPrice, microsTmp, 12);
                    String perMonthPrice = String.format("%s/%s", monthPrice, getContext().getString(R.string.pdf_pay_member_permission_month));
                    // The span runs from the end of the per-month amount to the end of the text,
                    // so it covers the "/period" suffix; for example "$3.33/mo" gives the range 5
                    // to 8.
                    yearPriceSpan.set(formatSubMonth(perMonthPrice, monthPrice.length(), perMonthPrice.length()));

                    yearPrice.set(payorder.getPrice());
                    annualSkuId.set(item.getSkuId());
                    productTwo.set(createPayInfo(item.getSkuId(), item.getSkuName()));
                    // Posting here lets the prompt show the annual plan as soon as it is bound,
                    // before any click.
                    yearPlanEvent.postValue(new PdfItemFileItem(introPrice, getContext().getString(R.string.pdf_pay_member_permission_annual), getContext().getString(R.string.pdf_pay_member_permission_annual)));
                }
            }
        }
    }

    /**
     * Same PayProduct tag precondition as onAnnualClick. No tracker event is sent for the trial.
     */
    public void onFreeTrialClick(View view) {
        if (payListener != null) {
            payListener.onPurchaseClick(view, (PayProduct) view.getTag());
        }
        yearPlanEvent.postValue(new PdfItemFileItem(freeTrialPrice.get(), getContext().getString(R.string.pdf_pay_member_permission_month), getContext().getString(R.string.pdf_pay_member_permission_month)));
    }

    public void onMonthlyClick(View view) {
        EventTracker2.getInstance().track(144);
        if (payListener != null) {
            payListener.onPurchaseClick(view, (PayProduct) view.getTag());
        }
        // This reads the inherited monthPrice field, which only the monthly branch sets; the
        // annual branch's local monthPrice shadows it and never reaches this field.
        yearPlanEvent.postValue(new PdfItemFileItem(monthPrice.get(), getContext().getString(R.string.pdf_pay_member_permission_month), getContext().getString(R.string.pdf_pay_member_permission_month)));
    }

    @Override
    public void onError(int responseCode, String msg) {
        // The superclass handles the error first; only then is the failure flag raised for
        // observers.
        super.onError(responseCode, msg);
        isFailed.postValue(true);
    }
}
