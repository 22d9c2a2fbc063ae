/*
 * Maps store price details onto the monthly, quarterly and annual plan fields of a pay view and
 * records payment results. applySkuList is called with the configured SkuItems and one SkuDetails.
 * For each item with the same sku it chooses a plan by sku type, limited by the PayTestConfig
 * flags, and sets price texts, sku ids and trial texts in the inherited observable fields. The
 * failure, success and pending overrides call the base first, then track an event carrying skuId
 * and fromPath. Success and failure also report billing stats for the stored user id.
 */
package cn.norvavio.pdf.pay.view.editor.vm;

import android.app.Application;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.entity.SkuDetails;
import cn.norvavio.pdf.pay.entity.sku.SkuItem;
import cn.norvavio.pdf.pay.ui.dialog.event.PayEvent;
import cn.norvavio.pdf.pay.view.base.BasePayViewModel;
import cn.norvavio.pdf.share.AppConfig;
import cn.norvavio.pdf.share.config.ConfigManager;
import cn.norvavio.pdf.share.config.bean.PayTestConfig;
import cn.norvavio.pdf.share.analytics.EventTracker2;
import cn.norvavio.pdf.share.event.billing.BillingReport;

import java.util.List;

public abstract class EditorPayViewModel extends BasePayViewModel {

    public EditorPayViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected void applySkuList(List<SkuItem> list, SkuDetails payOrder) {
        // The config is read on every call, so a change to the test flags applies the next time
        // prices are bound.
        PayTestConfig payTestConfig = ConfigManager.getInstance().getConfig(PayTestConfig.class);
        boolean skuLocalPriceTest = payTestConfig.ismSkuLocalPriceTest();
        boolean skuPriceMayTest = payTestConfig.ismSkuPriceMayTest();
        for (SkuItem item : list) {
            if (!TextUtils.equals(item.getSkuId(), payOrder.getSku())) {
                continue;
            }
            // Matching example: with skuLocalPriceTest true and skuPriceMayTest false, an item of
            // type "monthly free a" matches this branch and "monthly free" does not. If both flags
            // are true, "monthly free a" and "monthly free b" both match.
            if ((TextUtils.equals("monthly free", item.getSkuType()) && !skuLocalPriceTest && !skuPriceMayTest)
                    || (skuLocalPriceTest && TextUtils.equals("monthly free a", item.getSkuType()))
                    || (skuPriceMayTest && TextUtils.equals("monthly free b", item.getSkuType()))) {
                // A non-discounted item of the plan only records its price as the original price
                // and leaves the display fields as they were.
                if (item.isDiscount()) {
                    String monthlyText = String.format("%s/%s", payOrder.getPrice(), getContext().getString(R.string.pdf_pay_member_permission_month));

                    // buildPriceSpan gets the text together with the start and end of the part
                    // after the price: for "$4.99/month" that is 5 and 11.
                    monthlyDiscountText.set(buildPriceSpan(monthlyText, payOrder.getPrice().length(), monthlyText.length()));
                    monthlyTrialText.set(getContext().getString(R.string.pdf_pay_member_wps_subscription_free_trial));
                    monthlySkuId.set(item.getSkuId());
                    monthlyThenText.set(getContext().getResources().getString(R.string.pdf_pay_editor_member_subscription_then,
                            payOrder.getPrice(), getContext().getResources().getString(R.string.pdf_pay_member_permission_month)));
                    // The item's free days go into the button text as a string, e.g. 7 becomes
                    // "7".
                    monthlyButtonText.set(getContext().getString(R.string.pdf_pay_editor_member_dialog_button_text, String.valueOf(item.getFreeDays())));
                } else {
                    monthlyOriginalPrice.set(payOrder.getPrice());
                }
            } else if ((TextUtils.equals("quarterly", item.getSkuType()) && !skuLocalPriceTest && !skuPriceMayTest)
                    || (skuLocalPriceTest && TextUtils.equals("quarterly a", item.getSkuType()))
                    || (skuPriceMayTest && TextUtils.equals("quarterly b", item.getSkuType()))) {
                if (item.isDiscount()) {
                    // formatPrice is given the quarter's price text, its micros and 3.0, and the
                    // text shown is that result followed by "/" and the month string.
                    String quarterlyPrice = formatPrice(payOrder.getPrice(), payOrder.getPriceAmountMicros(), 3.0);
                    String quarterlyText = String.format("%s/%s", quarterlyPrice, getContext().getString(R.string.pdf_pay_member_permission_month));
                    quarterlyDiscountText.set(buildPriceSpan(quarterlyText, quarterlyPrice.length(), quarterlyText.length()));
                    quarterlySkuId.set(item.getSkuId());
                    quarterlyDiscountPrice.set(payOrder.getPrice());
                } else {
                    quarterlyOriginalPrice.set(payOrder.getPrice());
                }
            } else if ((TextUtils.equals("annual cheap", item.getSkuType()) && !skuLocalPriceTest && !skuPriceMayTest)
                    || (skuLocalPriceTest && TextUtils.equals("annual cheap a", item.getSkuType()))
                    || (skuPriceMayTest && TextUtils.equals("annual cheap b", item.getSkuType()))) {
                if (item.isDiscount()) {
                    // The intro price text is used when it is non-empty, and the intro micros when
                    // they are non-zero; each choice is made on its own.
                    String priceMicros = TextUtils.isEmpty(payOrder.getIntroductoryPrice()) ? payOrder.getPrice() : payOrder.getIntroductoryPrice();
                    long mms = payOrder.getIntroductoryPriceAmountMicros() == 0 ? payOrder.getPriceAmountMicros() : payOrder.getIntroductoryPriceAmountMicros();
                    String annualPrice = formatPrice(priceMicros, mms, 12.0);
                    String monthlyText = String.format("%s/%s", annualPrice, getContext().getString(R.string.pdf_pay_member_permission_month));
                    annualDiscountText.set(buildPriceSpan(monthlyText, annualPrice.length(), monthlyText.length()));
                    // These keep the regular annual micros and the regular price for the "then"
                    // text, while annualIntroPrice keeps the chosen price text.
                    annualPriceMicros.set(payOrder.getPriceAmountMicros());
                    annualSkuId.set(item.getSkuId());
                    annualIntroPrice.set(priceMicros);
                    annualThenText.set(getContext().getResources().getString(R.string.pdf_pay_editor_member_subscription_then,
                            payOrder.getPrice(), getContext().getResources().getString(R.string.pdf_pay_member_permission_annual)));
                    payEventLiveData.b(new PayEvent(priceMicros, getContext().getString(R.string.pdf_pay_member_permission_annual),
                            getContext().getString(R.string.pdf_pay_member_permission_annual)));
                } else {
                    annualOriginalPrice.set(payOrder.getPrice());
                }
            }
        }
    }

    @Override
    public void onPayFailed(int errCode) {
        super.onPayFailed(errCode);
        EventTracker2.getInstance().trackEvent(203, buildArgs(fromPath));
        // Billing stats are reported with false, false here and with true, true on success; the
        // pending callback only tracks its event.
        BillingReport.BillingStats.report(AppConfig.getInstance().getUserId(), false, false);
    }

    @Override
    public void onPaySuccess() {
        super.onPaySuccess();
        EventTracker2.getInstance().trackEvent(201, buildArgs(fromPath));
        EventTracker2.getInstance().trackPurchase(skuId, "GP", "successful", fromPath);
        BillingReport.BillingStats.report(AppConfig.getInstance().getUserId(), true, true);
    }

    @Override
    public void onPayPending() {
        super.onPayPending();
        EventTracker2.getInstance().trackEvent(202, buildArgs(fromPath));
    }

    private Bundle buildArgs(String path) {
        Bundle bundle = new Bundle();
        // skuId is read when the bundle is built, so the event names the sku set at that moment,
        // and the path goes under "user_pay_form_path".
        bundle.putString("user_pay_sku_id", skuId);
        bundle.putString("user_pay_form_path", path);
        return bundle;
    }
}
