package cn.norvavio.pdf.pay.view.fill;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.api.PayApi;
import cn.norvavio.pdf.pay.api.PayChecker;
import cn.norvavio.pdf.pay.callback.PurchaseListener;
import cn.norvavio.pdf.pay.callback.billing.BillingClient;
import cn.norvavio.pdf.pay.config.PayConfig;
import cn.norvavio.pdf.pay.model.SkuInfo;
import cn.norvavio.pdf.pay.model.SkuInfo.SkuDetails;
import cn.norvavio.pdf.pay.model.sku.PurchaseParams;
import cn.norvavio.pdf.pay.view.common.font.FontPurchaseController;
import cn.norvavio.pdf.pay.view.common.font.FontPurchaseController.PriceCallback;
import cn.norvavio.pdf.share.AppConfig;
import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.analytics.EventTracker2;
import cn.norvavio.pdf.share.network.http.callback.NetworkCallback;
import cn.norvavio.pdf.share.network.http.callback.handler.DefaultCallbackHandler;
import cn.norvavio.pdf.share.util.NetworkUtil;
import cn.norvavio.pdf.share.util.ToastUtil;
import okhttp3.Call;

import java.lang.ref.WeakReference;

/**
 * Loads SKU details, buys the chosen SKU and publishes the user's permission. It owns the
 * BillingClient and releases it in onCleared.
 */
public class FillSubscribeModel extends AndroidViewModel implements PurchaseListener, PayApi.PurchaseStateCallback {

    private MutableLiveData<Boolean> permissionLiveData = new MutableLiveData<>();
    private MutableLiveData<SkuDetails> skuLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();
    private WeakReference<Activity> activityRef;
    private PurchaseParams skuParams;
    private long lastRefreshTime;
    private BillingClient billingClient;
    private FontPurchaseController purchaseHelper;

    public FillSubscribeModel(Application application) {
        super(application);
        billingClient = new BillingClient(PayConfig.getInstance());
        purchaseHelper = new FontPurchaseController(application, billingClient);
        billingClient.setPurchaseListener(this);
        skuParams = new PurchaseParams();
    }

    private void queryPurchaseState() {
        PayApi.queryPurchaseState(AppConfig.getInstance().getUserId(), this);
    }


    /**
     * Loading turns off as soon as the request returns. A null response or null data publishes
     * nothing. The details are published only after the billing connection has started.
     */
    void requestSubscription() {
        loadingLiveData.setValue(true);
        PayApi.requestSkuInfo(new NetworkCallback<SkuDetails>(new DefaultCallbackHandler()) {
            @Override
            public void onFailure(Call error, int code) {
                loadingLiveData.postValue(false);
            }

            @Override
            public void onSuccess(SkuDetails data) {
                loadingLiveData.postValue(false);
                if (data == null || data.getData() == null) {
                    return;
                }
                billingClient.startConnection(getApplication(), () -> onSkuLoaded(data));
            }

            public void onSkuLoaded(SkuDetails skuDetails) {
                skuLiveData.a(skuDetails);
            }
        });
    }

    LiveData<Boolean> getLoadingLiveData() {
        return loadingLiveData;
    }

    BillingClient getBillingClient() {
        return billingClient;
    }

    LiveData<Boolean> getPermissionLiveData() {
        return permissionLiveData;
    }

    LiveData<SkuDetails> getSkuLiveData() {
        return skuLiveData;
    }

    @Override
    public void onPermissionChanged(long time, boolean isPermitted) {
        // Before any purchase, lastRefreshTime is 0, so a denial is published at once. Each
        // re-query reports back here, so queries repeat until permission is granted or 10 s have
        // passed since onPurchaseStarted.
        if (isPermitted) {
            permissionLiveData.setValue(isPermitted);
        } else {
            // within 10 seconds after a purchase was started, query the state again
            if (System.currentTimeMillis() - lastRefreshTime < 10 * 1000) {
                queryPurchaseState();
            } else {
                permissionLiveData.setValue(isPermitted);
                ToastUtil.showToast(BaseApplication.getInstance(), R.string.pdf_editor_permission_refresh);
            }
        }
    }

    /**
     * Buys the SKU that onSkuClick last stored in skuParams.
     */
    void startBilling(Activity activity) {
        billingClient.purchase(activity, skuParams);
    }

    void restoreState(Bundle state) {
        if (state == null) {
            state = new Bundle();
        }
    }

    /**
     * A null tag keeps the SKU chosen before. Otherwise the tag must be a SkuInfo: its discount
     * SKU is used, or the regular one when the discount id is empty. The view's context must be an
     * Activity.
     */
    public void onSkuClick(View v) {
        if (v.getTag() != null) {
            SkuInfo skuInfo1 = (SkuInfo) v.getTag();
            String skuId = skuInfo1.getDiscountSkuId();
            String skuName = skuInfo1.getDiscountSkuName();
            if (TextUtils.isEmpty(skuId)) {
                skuId = skuInfo1.getSkuId();
                skuName = skuInfo1.getSkuName();
            }
            // The selection is stored before the checks, so it remains even when a check stops the
            // purchase.
            skuParams.skuName = skuName;
            skuParams.skuId = skuId;
            skuParams.payType = 2;
            EventTracker2.getInstance().trackEvent("skuid", skuParams.skuId);
        }
        if (!PayChecker.check(true, (Activity) v.getContext(), 1100)) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(getApplication())) {
            ToastUtil.show(getApplication(), getApplication().getResources().getString(R.string.public_upload_no_net));
            return;
        }
        Log.d("==========", "==========  onSkuClick============");

        billingClient.purchase((Activity) v.getContext(), skuParams);
    }

    void launchPurchase(SkuInfo item, PriceCallback mPriceCallback) {
        purchaseHelper.loadPrice(item, mPriceCallback, 2);
    }

    @Override
    public void onFailure(Call response, int errorCode) {
        loadingLiveData.setValue(false);
    }

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onError(int errorCode) {
        loadingLiveData.setValue(false);
    }

    @Override
    public void onResumeRefresh() {

        queryPurchaseState();
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onPurchaseStarted() {
        loadingLiveData.setValue(true);
        // Starts the 10-second window in which onPermissionChanged re-queries instead of reporting
        // a denial.
        lastRefreshTime = System.currentTimeMillis();
    }

    @Override
    protected void onCleared() {
        activityRef.clear();
        billingClient.release();
    }
}
