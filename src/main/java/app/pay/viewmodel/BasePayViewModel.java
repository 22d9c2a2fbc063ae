/*
 * Base pay screen model that turns store price data into the observable price texts and spans a
 * paywall binds to, and reports each purchase outcome. bindOrderItem is called with the configured
 * plan list and one store product, and fills only the fields of the plan whose id matches that
 * product; monthly free-trial, quarterly and yearly plans each take a discounted or a plain
 * branch. The pay callbacks first run the parent behaviour, then log the result code with the SKU
 * and entry path, and success or failure also goes to FacebookReporter with the stored account
 * email.
 */
package app.pay.viewmodel;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import app.analytics.EventLogger;
import app.analytics.facebook.FacebookReporter;
import app.pay.model.SkuDetail;
import app.pay.plan.PdfItemFileItem;
import billing.manager.PayViewModel;
import cloud.torranor.PelviBexManager;
import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.entity.SkuDetails;
import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.pelvibex.datamodel.TrialModel;
import settings.TemporaryPrefs;

import java.util.List;

public abstract class BasePayViewModel extends PayViewModel {

    public BasePayViewModel(Application application) {
        super(application);
    }

    /**
     * skuId is not declared here and comes from PayViewModel; the bundle holds whatever value it
     * has when the callback fires.
     */
    private Bundle buildPayBundle(String formPath) {
        Bundle bundle = new Bundle();
        bundle.putString("user_pay_sku_id", skuId);

        bundle.putString("user_pay_form_path", formPath);
        return bundle;
    }

    @Override
    protected void bindOrderItem(List<SkuDetail> list, SkuDetails skuDetails) {
        TrialModel trialModel = PelviBexManager.getInstance().getConfig(TrialModel.class);
        // When the trial config reports INR, no price field is filled and the screen keeps its
        // defaults.
        if (trialModel.isINR()) {
            return;
        }
        for (SkuDetail skuDetail : list) {
            // One store product is bound per call, so only the plan entry with the same id is
            // touched and other plans keep values from earlier calls.
            if (!TextUtils.equals(skuDetail.getSkuId(), skuDetails.getSku())) {
                continue;
            }

            if (skuDetail.isMonthFree()) {
                if (skuDetail.isDiscount()) {
                    String monthSkuPrice = String.format("%s/%s", skuDetails.getPrice(), getContext().getString(R.string.pdf_pay_member_permission_month));
                    // The span range starts right after the price text, so only the appended month
                    // suffix is formatted; for "$9.99" the text is "$9.99/month", start 5 and end
                    // 11.
                    int start = skuDetails.getPrice().length();
                    monthPriceSpan.set(formatSubMonth(monthSkuPrice, start, monthSkuPrice.length()));

                    trialTitle.set(getContext().getString(R.string.pdf_pay_member_wps_subscription_free_trial));

                    thenText.set(
                            getContext().getResources().getString(
                                    R.string.pdf_pay_editor_member_subscription_then, skuDetails.getPrice(),
                                    getContext().getResources().getString(R.string.pdf_pay_member_permission_month)));

                    // The free-trial day count is turned into text and placed in the button label.
                    String dialogText = getContext().getString(R.string.pdf_pay_editor_member_dialog_button_text, String.valueOf(skuDetail.getFreeDays()));
                    buttonText.set(dialogText);
                } else {
                    monthPrice.set(skuDetails.getPrice());
                }
            } else if (skuDetail.isQuarterly()) {
                if (skuDetail.isDiscount()) {
                    // The full quarterly price and its micros are passed to stripAndFormat with 3,
                    // and the result is shown per month; the span again covers only the suffix
                    // after that amount.
                    String quarterMonthPrice = stripAndFormat(skuDetails.getPrice(), skuDetails.getPriceAmountMicros(), 3);
                    String quarterSkuPrice = String.format("%s/%s", quarterMonthPrice, getContext().getString(R.string.pdf_pay_member_permission_month));
                    int start = quarterMonthPrice.length();
                    quarterPriceSpan.set(formatSubMonth(quarterSkuPrice, start, quarterSkuPrice.length()));
                    // The undivided quarterly price is stored separately from the per-month text.
                    quarterDiscountPrice.set(skuDetails.getPrice());
                } else {
                    quarterPrice.set(skuDetails.getPrice());
                }
            } else if (skuDetail.isYearly()) {
                if (skuDetail.isDiscount()) {
                    // 当存在introductoryPrice，显示introductory value, 且这个月度的均值也要更改
                    String introPricePerYearValue;
                    if (!TextUtils.isEmpty(skuDetails.getIntroductoryPrice())) {
                        introPricePerYearValue = skuDetails.getIntroductoryPrice();
                    } else {
                        introPricePerYearValue = skuDetails.getPrice();
                    }
                    // A zero introductory amount means the store gave none, so the regular micros
                    // are used, matching the price-text fallback above.
                    long introMicros = skuDetails.getIntroductoryPriceAmountMicros() != 0 ?
                            skuDetails.getIntroductoryPriceAmountMicros() : skuDetails.getPriceAmountMicros();
                    // 12 is passed so the yearly amount is shown per month, like the quarterly
                    // case with 3.
                    String introPricePerMonthValue = stripAndFormat(introPricePerYearValue, introMicros, 12);
                    String yearSkuPrice = String.format("%s/%s", introPricePerMonthValue, getContext().getString(R.string.pdf_pay_member_permission_month));
                    int start = introPricePerMonthValue.length();
                    yearPriceSpan.set(formatSubMonth(yearSkuPrice, start, yearSkuPrice.length()));
                    yearIntroPrice.set(introPricePerYearValue);
                    yearThenText.set(getContext().getResources().getString(R.string.pdf_pay_editor_member_subscription_then, skuDetails.getPrice(), getContext().getResources().getString(R.string.pdf_pay_member_permission_annual)));

                    PdfItemFileItem fileItem = new PdfItemFileItem(introPricePerYearValue, getContext().getString(R.string.pdf_pay_member_permission_annual), getContext().getString(R.string.pdf_pay_member_permission_annual));
                    // postValue is used because this LiveData update may run off the main thread.
                    yearPlanEvent.postValue(fileItem);
                } else {
                    yearPrice.set(skuDetails.getPrice());
                }
            }
        }
    }

    @Override
    public void onStart2() {
        super.onStart2();
        Bundle bundle = buildPayBundle(formPath);
        // 202 marks the start of a purchase; failure logs 203 and success 201 with the same bundle
        // fields.
        EventLogger.getInstance().logVasUpsubscriptionResult(202, bundle);
    }

    @Override
    public void onPayFailed(int code, String message) {
        super.onPayFailed(code, message);
        Bundle bundle = buildPayBundle(formPath);
        EventLogger.getInstance().logVasUpsubscriptionResult(203, bundle);

        // Both flags are false on failure; an empty account email makes logPayStatus skip the
        // Facebook event.
        FacebookReporter.instance.logPayStatus(AppPreferences.getInstance().getAccountEmail(), false, false);

        // add main feedback show
        TemporaryPrefs.saveMainFeedbackShow(getContext(), "pay_failed");
    }

    @Override
    public void onPaySuccess() {
        super.onPaySuccess();
        Bundle bundle = buildPayBundle(formPath);
        EventLogger.getInstance().logVasUpsubscriptionResult(201, bundle);

        // Success reports both pay and subscription status as true.
        FacebookReporter.instance.logPayStatus(AppPreferences.getInstance().getAccountEmail(), true, true);
    }
}
