package cn.norvavio.pdf.pay.view.fill;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.api.PayApi;
import cn.norvavio.pdf.pay.callback.PayClickListener;
import cn.norvavio.pdf.pay.model.PayOrder;
import cn.norvavio.pdf.pay.model.SkuInfo.SkuDetails;
import cn.norvavio.pdf.pay.model.sku.PurchaseParams;
import cn.norvavio.pdf.pay.model.sku.SkuItem;
import cn.norvavio.pdf.pay.ui.dialog.PayDialog;
import cn.norvavio.pdf.pay.ui.dialog.event.PayEvent;
import cn.norvavio.pdf.pay.view.base.BasePayViewModel;
import cn.norvavio.pdf.pay.view.editor.util.EditorPayUtil;
import cn.norvavio.pdf.share.analytics.EventTracker2;
import cn.norvavio.pdf.share.network.http.callback.NetworkCallback;
import cn.norvavio.pdf.share.network.http.callback.handler.DefaultCallbackHandler;
import cn.norvavio.pdf.share.util.PrefsManager;
import cn.norvavio.pdf.share.util.GsonUtils;
import cn.norvavio.pdf.share.util.TaskExecutor;
import okhttp3.Call;

import java.util.List;

/**
 * Fills the trial, monthly and annual price fields from SKU items and posts a PayEvent when a plan
 * is clicked.
 */
public class FillSignPayViewModel extends BasePayViewModel {

    public FillSignPayViewModel(Application application) {
        super(application);
        new PurchaseParams();
    }

    @Override
    protected void resetLoading() {
        progressData.a(false);
    }

    /**
     * If editor pay is unavailable, only progress is turned off. An empty cached SKU JSON means
     * nothing is stored yet, so it is fetched first; fetchSkuInfo then loads the details itself.
     */
    public void checkSkuAndSubscribe() {
        if (!EditorPayUtil.isAvailable()) {
            progressData.a(false);
            return;
        }

        String skuJson = PrefsManager.getInstance().getString("editor_gp_sku_info_key", "");
        if (TextUtils.isEmpty(skuJson)) {
            fetchSkuInfo();
        } else {
            loadSkuDetails();
        }
    }

    /**
     * Every outcome (success, failure or error) turns loading off.
     */
    public void fetchSkuInfo() {
        loadingData.a(true);
        PayApi.requestSkuInfo(new NetworkCallback<SkuDetails>(new DefaultCallbackHandler()) {
            // Stores the JSON under the key checkSkuAndSubscribe reads, so later calls skip the
            // network.
            public void onSkuLoaded(SkuDetails skuDetails) {
                loadingData.a(false);
                String skuJson = GsonUtils.toJson(skuDetails);
                PrefsManager.getInstance().putString("editor_gp_sku_info_key", skuJson);
                loadSkuDetails();
            }

            @Override
            public void onFailure(Call response, int errorCode) {
                loadingData.a(false);
            }

            @Override
            public void onError(Call response, Exception e) {
                super.onError(response, e);
                loadingData.a(false);
            }

            @Override
            public void onSuccess(SkuDetails data) {
                // Loading stays on until the posted onSkuLoaded task runs.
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
        EventTracker2.getInstance().track(145);
        PayClickListener listener = clickListener;
        if (listener != null) {
            // The button tag must be a String or null; any other type throws ClassCastException.
            listener.onAnnualClick(btn, (String) btn.getTag());
        }

        // annualPrice holds the regular price from setSkuId, not the introductory price that
        // setSkuId put in its own PayEvent.
        payEventData.b(new PayEvent(annualPrice.get(),
                getApplication().getString(R.string.pdf_pay_member_permission_annual),
                getApplication().getString(R.string.pdf_pay_member_permission_annual)));
    }

    @Override
    public void onFeatureClick(View btn, PayDialog payDialog) {
        progressData.a(true);
    }

    @Override
    protected void updateSkuPrices(List<SkuItem> data, PayOrder payOrder) {

        // Only items whose SKU id equals the order's SKU are applied. If several match, they are
        // applied in list order and later ones overwrite shared fields.
        for (SkuItem skuItem : data) {
            if (TextUtils.equals(payOrder.getSku(), skuItem.getSkuId())) {
                setSkuId(skuItem, payOrder);
            }
        }
    }

    /**
     * Only discount items fill the trial, monthly and annual fields. A non-discount annual item
     * sets only the original price. Other non-discount items and unknown types change nothing.
     */
    private void setSkuId(SkuItem skuItem, PayOrder payOrder) {
        if (TextUtils.equals("monthly free", skuItem.getSkuType())) {
            if (skuItem.isDiscount()) {
                trialTitle.set(getApplication().getString(R.string.pdf_pay_member_wps_subscription_free_trial));
                trialSkuId.set(skuItem.getSkuId());
                trialDescription.set(getApplication().getResources()
                        .getString(R.string.pdf_pay_editor_member_subscription_then, payOrder.getPrice(),
                                getApplication().getResources().getString(R.string.pdf_pay_member_permission_month)));
                trialPrice.set(payOrder.getPrice());
            }
        } else if (TextUtils.equals("monthly", skuItem.getSkuType())) {
            if (skuItem.isDiscount()) {
                monthlySkuId.set(skuItem.getSkuId());
                // Example: "$4.99" with a month string of "month" gives "$4.99/month", so both
                // indices are 11.
                String formatPrice = String.format("%s/%s",
                        payOrder.getPrice(),
                        getApplication().getString(R.string.pdf_pay_member_permission_month));
                monthlyPriceText.set(buildPriceText(formatPrice,
                        formatPrice.length(),
                        formatPrice.length()));
                monthlyPrice.set(payOrder.getPrice());
            }
        } else if (TextUtils.equals("annual", skuItem.getSkuType())) {
            if (skuItem.isDiscount()) {
                String introPrice;
                // The introductory price is preferred for both the average and the PayEvent.
                if (!TextUtils.isEmpty(payOrder.getIntroductoryPrice())) {
                    introPrice = payOrder.getIntroductoryPrice();
                } else {
                    introPrice = payOrder.getPrice();
                }
                long amountMicros = payOrder.getIntroductoryPriceAmountMicros() != 0 ?
                        payOrder.getIntroductoryPriceAmountMicros() :
                        payOrder.getPriceAmountMicros();
                // price of the annual plan spread over 12 months
                String monthPrice = calculateAveragePrice(introPrice,
                        amountMicros,
                        12);
                String formatPrice = String.format("%s/%s",
                        monthPrice,
                        getApplication().getString(R.string.pdf_pay_member_permission_month));
                // Example: with monthPrice "$2.50", the range is 5 to 11, which is the "/month"
                // part.
                annualMonthlyPriceText.set(buildPriceText(formatPrice,
                        monthPrice.length(),
                        formatPrice.length()));
                annualPrice.set(payOrder.getPrice());
                annualSkuId.set(skuItem.getSkuId());
                payEventData.b(new PayEvent(introPrice,
                        getApplication().getString(R.string.pdf_pay_member_permission_annual),
                        getApplication().getString(R.string.pdf_pay_member_permission_annual)));
            } else {
                annualOriginalPrice.set(payOrder.getPrice());
            }
        }
    }

    public void onMonthlyTrialClick(View btn) {
        PayClickListener listener = clickListener;
        if (listener != null) {
            // The tag must be a String or null, as in onAnnualClick.
            listener.onTrialClick(btn, (String) btn.getTag());
        }

        payEventData.b(new PayEvent(trialPrice.get(),
                getApplication().getString(R.string.pdf_pay_member_permission_month),
                getApplication().getString(R.string.pdf_pay_member_permission_month)));
    }

    public void onMonthlyClick(View btn) {
        EventTracker2.getInstance().track(144);
        PayClickListener listener = clickListener;
        if (listener != null) {
            listener.onMonthlyClick(btn, (String) btn.getTag());
        }

        payEventData.b(new PayEvent(monthlyPrice.get(),
                getApplication().getString(R.string.pdf_pay_member_permission_month),
                getApplication().getString(R.string.pdf_pay_member_permission_month)));
    }

    @Override
    public void onError(int errorCode) {
        loadingData.a(false);
    }

}
