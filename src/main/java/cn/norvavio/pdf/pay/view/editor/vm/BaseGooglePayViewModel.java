/*
 * Fills a pay screen's plan price fields from one store SkuDetails and reports the outcome of a
 * payment. applySkuList picks, among the SkuItems whose id equals the details' sku, the monthly,
 * quarterly and annual entries valid for the current price-test setup. It then writes price texts,
 * sku ids and trial texts into observable fields inherited from BasePayViewModel. Each payment
 * callback runs the base handling first and then sends an analytics event built by buildArgs,
 * which reads skuId and fromPath at call time.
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

public abstract class BaseGooglePayViewModel extends BasePayViewModel {

    public BaseGooglePayViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected void applySkuList(List<SkuItem> list, SkuDetails o) {
        // The two flags decide which type names match. With neither set, only the plain names
        // match ("monthly free", "quarterly", "annual cheap"). skuLocalPriceTest admits the "a"
        // names and skuPriceMayTest the "b" names; with both set, both variant sets match and the
        // plain names do not.
        PayTestConfig payTestConfig = ConfigManager.getInstance().getConfig(PayTestConfig.class);
        boolean skuLocalPriceTest = payTestConfig.ismSkuLocalPriceTest();
        boolean skuPriceMayTest = payTestConfig.ismSkuPriceMayTest();
        for (SkuItem item : list) {
            // Items with another id are skipped, so one call fills only the plans whose item
            // shares this sku; a later matching item of the same plan overwrites the fields of an
            // earlier one.
            if (!TextUtils.equals(item.getSkuId(), o.getSku())) {
                continue;
            }
            if ((TextUtils.equals("monthly free", item.getSkuType()) && !skuLocalPriceTest && !skuPriceMayTest)
                    || (skuLocalPriceTest && TextUtils.equals("monthly free a", item.getSkuType()))
                    || (skuPriceMayTest && TextUtils.equals("monthly free b", item.getSkuType()))) {
                // Only a discounted item fills the display fields; a non-discounted match stores
                // just its plain price as the original price.
                if (item.isDiscount()) {
                    String monthlyText = String.format("%s/%s", o.getPrice(), getContext().getString(R.string.pdf_pay_member_permission_month));

                    // The range runs from the end of the price to the end of the text: for
                    // "$4.99/month" the call gets 5 and 11, which covers "/month".
                    monthlyDiscountText.set(buildPriceSpan(monthlyText, o.getPrice().length(), monthlyText.length()));
                    monthlyTrialText.set(getContext().getString(R.string.pdf_pay_member_wps_subscription_free_trial));
                    monthlySkuId.set(item.getSkuId());
                    monthlyThenText.set(getContext().getResources().getString(R.string.pdf_pay_editor_member_subscription_then,
                            o.getPrice(), getContext().getResources().getString(R.string.pdf_pay_member_permission_month)));
                    monthlyButtonText.set(getContext().getString(R.string.pdf_pay_editor_member_dialog_button_text, String.valueOf(item.getFreeDays())));
                } else {
                    monthlyOriginalPrice.set(o.getPrice());
                }
            } else if ((TextUtils.equals("quarterly", item.getSkuType()) && !skuLocalPriceTest && !skuPriceMayTest)
                    || (skuLocalPriceTest && TextUtils.equals("quarterly a", item.getSkuType()))
                    || (skuPriceMayTest && TextUtils.equals("quarterly b", item.getSkuType()))) {
                if (item.isDiscount()) {
                    // formatPrice gets the full quarter price, its micros and 3.0, and "/" plus
                    // the month string is appended to its result; quarterlyDiscountPrice keeps the
                    // unformatted quarter price.
                    String quarterlyPrice = formatPrice(o.getPrice(), o.getPriceAmountMicros(), 3.0);
                    String quarterlyText = String.format("%s/%s", quarterlyPrice, getContext().getString(R.string.pdf_pay_member_permission_month));
                    quarterlyDiscountText.set(buildPriceSpan(quarterlyText, quarterlyPrice.length(), quarterlyText.length()));
                    quarterlySkuId.set(item.getSkuId());
                    quarterlyDiscountPrice.set(o.getPrice());
                } else {
                    quarterlyOriginalPrice.set(o.getPrice());
                }
            } else if ((TextUtils.equals("annual cheap", item.getSkuType()) && !skuLocalPriceTest && !skuPriceMayTest)
                    || (skuLocalPriceTest && TextUtils.equals("annual cheap a", item.getSkuType()))
                    || (skuPriceMayTest && TextUtils.equals("annual cheap b", item.getSkuType()))) {
                if (item.isDiscount()) {
                    // The intro text and the intro micros fall back separately: an empty intro
                    // string uses the regular price, and intro micros of 0 use the regular micros.
                    String priceMicros = TextUtils.isEmpty(o.getIntroductoryPrice()) ? o.getPrice() : o.getIntroductoryPrice();
                    long mms = o.getIntroductoryPriceAmountMicros() == 0 ? o.getPriceAmountMicros() : o.getIntroductoryPriceAmountMicros();
                    String annualPrice = formatPrice(priceMicros, mms, 12.0);
                    String monthlyText = String.format("%s/%s", annualPrice, getContext().getString(R.string.pdf_pay_member_permission_month));
                    annualDiscountText.set(buildPriceSpan(monthlyText, annualPrice.length(), monthlyText.length()));
                    // The stored micros and the "then" text always use the regular price, even
                    // when an intro price sets the shown amount.
                    annualPriceMicros.set(o.getPriceAmountMicros());
                    annualSkuId.set(item.getSkuId());
                    annualIntroPrice.set(priceMicros);
                    annualThenText.set(getContext().getResources().getString(R.string.pdf_pay_editor_member_subscription_then,
                            o.getPrice(), getContext().getResources().getString(R.string.pdf_pay_member_permission_annual)));
                    payEventLiveData.b(new PayEvent(priceMicros, getContext().getString(R.string.pdf_pay_member_permission_annual),
                            getContext().getString(R.string.pdf_pay_member_permission_annual)));
                } else {
                    annualOriginalPrice.set(o.getPrice());
                }
            }
        }
    }

    @Override
    public void onPayFailed(int errCode) {
        super.onPayFailed(errCode);
        // A failure passes false for both BillingStats flags and a success passes true for both; a
        // pending payment sends only its event and no billing report.
        EventTracker2.getInstance().trackEvent(203, buildArgs(fromPath));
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
        bundle.putString("user_pay_sku_id", skuId);
        // The bundle carries the value skuId holds when the callback runs, plus the given path.
        bundle.putString("user_pay_form_path", path);
        return bundle;
    }
}
