/*
 * Drives a subscription screen through LiveData. The constructor creates one GooglePayController,
 * shares it with a SkuInfoMeasureProxy and registers this model as its UI callback.
 * requestSubscription fetches the SKU list, connects the controller and publishes the list when
 * the connection reports code 0. onSkuClick copies the tagged SKU into a reused PayProduct, checks
 * login and network, then starts payment. Payment callbacks lead to a permit check, whose expiry
 * answer is re-queried for ten seconds after a success state before a denial is published.
 */
package cn.norvavio.pdf.pay.view.fill;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.bridge.DefaultServiceLocator;
import app.comment.MemberUtils;
import app.pay.model.PayProduct;
import billing.callback.PayStateListener;
import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.entity.SkuInfo;
import cn.norvavio.pdf.pay.entity.SkuInfo.SkuListResponse;
import cn.norvavio.pdf.share.AppConfig;
import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.analytics.EventTracker2;
import cn.norvavio.pdf.share.util.LoginHelper;
import cn.norvavio.pdf.share.util.NetworkUtil;
import cn.norvavio.pdf.share.util.ToastUtil;
import net.melsatia.JsonCallback;
import okhttp3.Call;
import pay.google.GooglePayController;
import purchase.SkuInfoMeasureProxy;
import purchase.SkuInfoMeasureProxy.MeasureCallback;

import java.lang.ref.WeakReference;

/**
 * Loads SKU details, buys the chosen SKU and publishes the user's permission. It owns the
 * GooglePayController and releases it in onCleared.
 */
public class FillSubscribeModel extends AndroidViewModel implements PayStateListener, MemberUtils.PermitCheckListener {

    /**
     * Posted only from onPermissionChanged: true as soon as a permit is seen, false once the retry
     * window has passed.
     */
    private MutableLiveData<Boolean> permissionLiveData = new MutableLiveData<>();
    private MutableLiveData<SkuListResponse> skuLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();
    private WeakReference<Activity> activityRef;
    /**
     * One instance is reused for every purchase. onSkuClick overwrites it, and a click without a
     * tag leaves the previous SKU in place.
     */
    private PayProduct skuParams;
    /**
     * Stays 0 until onSuccessState. Before that, the elapsed time is far beyond ten seconds, so a
     * denial is published without retrying.
     */
    private long lastRefreshTime;
    private GooglePayController billingClient;
    private SkuInfoMeasureProxy purchaseHelper;

    public FillSubscribeModel(Application application) {
        super(application);
        billingClient = new GooglePayController(false);
        purchaseHelper = new SkuInfoMeasureProxy(application, billingClient);
        // Registering this model routes onPaySuccess, onPayFailed, onSuccessState and onError from
        // the controller back here.
        billingClient.setUiCallback(this);
        skuParams = new PayProduct();
    }

    private void queryPurchaseState() {
        MemberUtils.checkPermitAsync(AppConfig.getInstance().getUserId(), this);
    }


    void requestSubscription() {
        // setValue is LiveData's main-thread setter, so this must be called on the main thread.
        // The callbacks use postValue because they may run elsewhere.
        loadingLiveData.setValue(true);
        MemberUtils.queryApplicationScene(new JsonCallback<SkuListResponse>(new DefaultServiceLocator()) {
            @Override
            public void onFailure(Call error, int code) {
                loadingLiveData.postValue(false);
            }

            @Override
            public void onError(Call call, Exception e) {
                loadingLiveData.postValue(false);
            }

            @Override
            public void onResponse(SkuListResponse data) {
                loadingLiveData.postValue(false);
                // A null response or null list stops here, without connecting the billing client.
                if (data == null || data.getData() == null) {
                    return;
                }
                // A new connect is made per response. Any code other than 0 drops the list
                // silently, leaving skuLiveData unchanged.
                billingClient.connect(getApplication(), (code, message) -> {
                    if (code == 0) {
                        onSkuLoaded(data);
                    }
                });
            }

            public void onSkuLoaded(SkuListResponse skuDetails) {
                skuLiveData.postValue(skuDetails);
            }
        });
    }

    LiveData<Boolean> getLoadingLiveData() {
        return loadingLiveData;
    }

    GooglePayController getBillingClient() {
        return billingClient;
    }

    LiveData<Boolean> getPermissionLiveData() {
        return permissionLiveData;
    }

    LiveData<SkuListResponse> getSkuLiveData() {
        return skuLiveData;
    }

    @Override
    public void onExpireTime(long expireTime) {
        // The user counts as permitted only when the expiry lies in the future.
        onPermissionChanged(expireTime, expireTime > System.currentTimeMillis());
    }

    private void onPermissionChanged(long time, boolean isPermitted) {
        if (isPermitted) {
            permissionLiveData.postValue(isPermitted);
        } else {
            // within 10 seconds after a purchase was started, query the state again
            if (System.currentTimeMillis() - lastRefreshTime < 10 * 1000) {
                queryPurchaseState();
            } else {
                permissionLiveData.postValue(isPermitted);
                ToastUtil.showToast(BaseApplication.getInstance(), R.string.pdf_editor_permission_refresh);
            }
        }
    }

    void startBilling(Activity activity) {
        // Sends whatever skuParams currently holds, together with the current user id.
        billingClient.startPay(activity, AppConfig.getInstance().getUserId(), skuParams);
    }

    void restoreState(Bundle state) {
        if (state == null) {
            state = new Bundle();
        }
    }

    public void onSkuClick(View v) {
        // The tag must be a SkuInfo. The discount SKU is preferred, and its empty id falls back to
        // the regular id and name.
        if (v.getTag() != null) {
            SkuInfo skuInfo1 = (SkuInfo) v.getTag();
            String skuId = skuInfo1.getDiscountSkuId();
            String skuName = skuInfo1.getDiscountSkuName();
            if (TextUtils.isEmpty(skuId)) {
                skuId = skuInfo1.getSkuId();
                skuName = skuInfo1.getSkuName();
            }
            skuParams.productName = skuName;
            skuParams.productId = skuId;
            skuParams.quantity = 2;
            EventTracker2.getInstance().trackEvent("skuid", skuParams.productId);
        }
        // Parameters are filled before the login check, so they survive the trip to login. The
        // view's context must be an Activity for both casts.
        if (!LoginHelper.isLoggedIn()) {
            LoginHelper.loginForResult((Activity) v.getContext(), 1100);
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(getApplication())) {
            ToastUtil.show(getApplication(), getApplication().getResources().getString(R.string.public_upload_no_net));
            return;
        }
        Log.d("==========", "==========  onSkuClick============");

        startBilling((Activity) v.getContext());
    }

    void launchPurchase(SkuInfo item, MeasureCallback mPriceCallback) {
        purchaseHelper.enqueue(item, mPriceCallback, 2);
    }

    @Override
    public void onError(String msg) {
        loadingLiveData.postValue(false);
    }

    /**
     * Must be called before the model is cleared, because onCleared dereferences activityRef
     * without a null check.
     */
    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onPayFailed(int errorCode, String msg) {
        loadingLiveData.postValue(false);
    }

    @Override
    public void onPaySuccess() {

        // The permit result comes back through onExpireTime.
        queryPurchaseState();
    }

    @Override
    public void onRequest() {

    }

    @Override
    public void onSuccessState() {
        // Shows the spinner and opens the ten-second window in which onPermissionChanged
        // re-queries a denial.
        loadingLiveData.postValue(true);
        lastRefreshTime = System.currentTimeMillis();
    }

    @Override
    protected void onCleared() {
        activityRef.clear();
        // The controller is owned here, so releasing it ends its use once the model is discarded.
        billingClient.release();
    }
}
