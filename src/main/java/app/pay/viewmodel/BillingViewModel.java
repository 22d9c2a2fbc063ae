/*
 * Presents two subscription plans, monthly and yearly, chosen from the store products by the SKU
 * types in the remote pay config. Each matching product becomes a SkuItem with title, description,
 * free-trial tip and bottom tip, and once both plans exist updateDiscountSave marks which one is
 * cheaper per month and by what percentage. Selection handlers flip the check flags, forward the
 * view's PayProduct tag to the purchase listener and switch the bottom tip. Pay failures record
 * trial usage and post an already-subscribed or cancel event before logging the result.
 */
package app.pay.viewmodel;

import android.app.Application;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;

import app.analytics.EventLogger;
import app.pay.model.PayProduct;
import app.pay.model.SkuDetail;
import app.tools.MembershipUtils;
import app.ui.dialog.ActionCommentDialog;
import billing.callback.PurchaseViewListener;
import cloud.torranor.PelviBexManager;
import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.BillSkuPriceInfo;
import cn.norvavio.pdf.pay.entity.PayRemoteConfig;
import cn.norvavio.pdf.pay.entity.SkuDetails;
import cn.norvavio.pdf.pay.entity.SkuItem;
import cn.norvavio.pdf.share.pelvibex.datamodel.TrialModel;
import cn.norvavio.pdf.share.util.ResourceUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class BillingViewModel extends BasePayViewModel {

    private java.lang.String selectedSkuId;

    public ObservableField<Boolean> showBottomBar = new ObservableField<>();
    public ObservableField<Boolean> showPriceLoading = new ObservableField<>();
    public ObservableField<SkuItem> monthlyPlan = new ObservableField<>();
    public ObservableField<SkuItem> yearlyPlan = new ObservableField<>();
    public ObservableField<java.lang.String> bottomTip = new ObservableField<>();

    private MutableLiveData<Boolean> cancelEvent = new MutableLiveData<>();

    private MutableLiveData<Boolean> alreadySubscribedEvent = new MutableLiveData<>();

    public BillingViewModel(Application application) {
        super(application);
        // Starts with the no-trial tip so the bottom bar has text before any plan is bound.
        bottomTip.set(ResourceUtils.getString(R.string.pdf_pay_member_billing_bottom_no_trial));
    }

    /**
     * Both plans must be present; bindPlans calls this after each one, so the figure is only
     * computed once the second plan arrives.
     */
    private void updateDiscountSave() {
        SkuItem monthly = monthlyPlan.get();
        SkuItem yearly = yearlyPlan.get();
        if (monthly == null || yearly == null) {
            return;
        }
        long monthPriceAmountMicros = monthly.getPriceAmountMicrosByDay();
        long yearPriceAmountMicros = yearly.getPriceAmountMicrosByDay();
        long save = monthPriceAmountMicros - yearPriceAmountMicros;
        // The "0" pattern prints a whole number with no decimals.
        NumberFormat format = new DecimalFormat("0");
        // 看看谁好谁坏
        if (save > 0) { // 年份的平均值比月份的平均值要小，显示年份的节约比例
            monthly.setShowDiscount(false);
            yearly.setShowDiscount(true);
            // Percentage is relative to the monthly figure; monthly 10,000,000 and yearly
            // 7,500,000 micros give save 2,500,000 and "25".
            String result = format.format(1.0 * save / monthPriceAmountMicros * 100);
            yearly.setDiscountSave(result);
        } else { // 月份的平均值更小, 显示月份比年份便宜的比例
            // Equal figures also land here, so the monthly plan shows "0". Monthly 6,000,000
            // against yearly 8,000,000 gives 2,000,000 / 8,000,000 = 0.25, shown as "25".
            double abs = Math.abs(save) * 1.0 / yearPriceAmountMicros;
            monthly.setShowDiscount(true);
            yearly.setShowDiscount(false);
            String result = format.format(abs * 100);
            monthly.setDiscountSave(result);
        }
    }

    private void bindPlans(SkuDetail skuDetail, SkuDetails skuDetails) {
        boolean isExistIntro = skuDetail.isDiscount();
        String skuType = skuDetail.getSkuType();
        BillSkuPriceInfo priceInfo = skuDetails.getBillProductInfo();
        PayRemoteConfig memberInfo = getMemberInfo();
        // Both checks use contains and run independently, so a SKU type holding both configured
        // types fills both plans; a null config binds neither.
        if (memberInfo != null && skuType.contains(memberInfo.getBtn1SkuType())) {
            SkuItem item = createPlanItem(skuType, isExistIntro, false, skuDetail.getSkuId(), skuDetail.getSkuName(), priceInfo);
            monthlyPlan.set(item);
            updateDiscountSave();
        }
        if (memberInfo != null && skuType.contains(memberInfo.getBtn2SkuType())) {
            SkuItem item = createPlanItem(skuType, isExistIntro, true, skuDetail.getSkuId(), skuDetail.getSkuName(), priceInfo);
            yearlyPlan.set(item);
            // Only the yearly plan pushes its bottom tip at bind time, so that tip shows until the
            // user selects a plan.
            bottomTip.set(item.getBottomTip());
            updateDiscountSave();
        }
    }

    private SkuItem createPlanItem(String skuType, boolean isExistIntro, boolean isYearly, String skuId, String skuName, BillSkuPriceInfo priceInfo) {
        PayRemoteConfig remoteConfig = getMemberInfo();
        int freePeriod = priceInfo.getFreeTrialInfo().getTotalDays();
        // A trial is offered only when the config exists, its button-two free flag is on and the
        // store reports at least one free day.
        boolean useTrial = ((remoteConfig != null && remoteConfig.getBtn2ShowFree())) && freePeriod > 0;
        SkuItem item = new SkuItem(skuType, isExistIntro, isYearly);
        String title = formatString(R.string.pdf_pay_member_billing_price_title, priceInfo.getSubscriptionPeriodLabel(), priceInfo.getPricePerPeriod());
        String description = formatString(R.string.pdf_pay_member_billing_price_description_no_trail, priceInfo.getMonthlyPrice());
        String bottomTipString = ResourceUtils.getString(R.string.pdf_pay_member_billing_bottom_no_trial);
        if (useTrial) {
            String btn2SkuType = remoteConfig.getBtn2SkuType();
            // This uses an exact match, while bindPlans uses contains, so a yearly plan whose type
            // only contains the configured type keeps the price title.
            if (btn2SkuType.equals(skuType)) { // 只有第二个按钮的SKU才用新用户免费优惠文案
                title = ResourceUtils.getString(R.string.pdf_pay_member_billing_new_user_free);
            }
            item.setFreePeriodTip(String.format(ResourceUtils.getString(R.string.pdf_pay_member_billing_price_free), "" + freePeriod));
            description = formatString(R.string.pdf_pay_member_billing_price_description, priceInfo.getPricePerPeriod(), priceInfo.getSubscriptionPeriodText(false, false));
            try {
                // If this string cannot be formatted, the no-trial bottom tip set above is kept.
                bottomTipString = String.format(ResourceUtils.getString(R.string.pdf_pay_member_billing_bottom_trial), "" + freePeriod);
            } catch (Exception e) {
                // ignore
            }
        }
        item.setBottomTip(bottomTipString);
        item.setTitle(title);
        item.setDescription(new SpannableStringBuilder(description));
        PayProduct payProduct = createPayInfo(skuId, skuName);
        // The store item is attached so the purchase listener can start billing with this product.
        payProduct.billingItem = priceInfo.getSkuDetailsItem();
        item.setPayInfo(payProduct);
        item.setShowFree(useTrial);
        // The monthly price micros go into the field that updateDiscountSave compares, so both
        // plans are ranked on a per-month basis.
        item.setPriceAmountMicrosByDay(priceInfo.getMonthlyPriceAmountMicros());
        return item;
    }

    @Override
    protected void bindOrderItem(List<SkuDetail> list, SkuDetails skuDetails) {
        // The base call fills the inherited price fields first; its INR return only leaves that
        // method, so the check is repeated here.
        super.bindOrderItem(list, skuDetails);
        TrialModel trialModel = PelviBexManager.getInstance().getConfig(TrialModel.class);
        if (trialModel.isINR()) {
            return;
        }
        for (SkuDetail skuDetail : list) {
            if (!TextUtils.equals(skuDetail.getSkuId(), skuDetails.getSku())) {
                continue;
            }
            bindPlans(skuDetail, skuDetails);
        }
    }

    @Override
    public void onPayFinished() {
        // dialogEvent carries false when payment ends and true when the comment action is clicked.
        dialogEvent.postValue(false);
    }

    @Override
    public void onActionClick(View view, ActionCommentDialog dialog) {
        dialogEvent.postValue(true);
    }

    @Override
    public void onPayFailed(int code, String message) {
        super.onPayFailed(code, message);
        // Usage is recorded before the check, so this failure counts toward exhaustion.
        MembershipUtils.recordTrialUsage();
        if (MembershipUtils.isTrialExhausted()) {
            // Once the trial is exhausted, the already-subscribed event wins and no cancel event
            // is posted, even for code -6.
            alreadySubscribedEvent.postValue(true);
        } else {
            if (code == -6) {
                cancelEvent.postValue(true);
            }
        }
        // Code -6 is logged as "cancel" and every other code as "fail"; the base failure logging
        // has already run.
        String result = code == -6 ? "cancel" : "fail";
        EventLogger.getInstance().logVasUpsubscriptionVip(skuId, "GP", result, formPath);
    }

    @Override
    public void onPaySuccess() {
        super.onPaySuccess();
    }

    public void onYearlyPlanSelected(View v) {
        SkuItem monthly = monthlyPlan.get();
        SkuItem yearly = yearlyPlan.get();
        if (monthly != null && yearly != null) {
            monthly.setCheck(false);
            yearly.setCheck(true);
            monthlyPlan.set(monthly);
            yearlyPlan.set(yearly);
        }
        // Casting a null listener does not throw, so the null check below is enough; a non-null
        // listener must implement PurchaseViewListener.
        PurchaseViewListener view = (PurchaseViewListener) payListener;
        if (payListener != null) {
            // The view's tag must hold a PayProduct. The yearly handler calls onPurchaseShow,
            // while the monthly one calls onPurchaseClick.
            view.onPurchaseShow(v, (PayProduct) v.getTag());
            if (yearly != null) {
                // The bottom tip changes only when a listener is set.
                bottomTip.set(yearly.getBottomTip());
            }
        }
    }

    public void onMonthlyPlanSelected(View v) {
        SkuItem monthly = monthlyPlan.get();
        SkuItem yearly = yearlyPlan.get();
        if (monthly != null && yearly != null) {
            monthly.setCheck(true);
            yearly.setCheck(false);
            monthlyPlan.set(monthly);
            yearlyPlan.set(yearly);
        }
        PurchaseViewListener view = (PurchaseViewListener) payListener;
        if (payListener != null) {
            view.onPurchaseClick(v, (PayProduct) v.getTag());
            if (monthly != null) {
                bottomTip.set(monthly.getBottomTip());
            }
        }
    }

    public void setSelectedSkuId(java.lang.String skuId) {
        this.selectedSkuId = skuId;
    }
}
