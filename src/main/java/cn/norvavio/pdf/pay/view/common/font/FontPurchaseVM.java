/*
 * Backs a font store screen. It merges font metadata and SKU data into one map of FontProduct
 * entries, exposed as LiveData, and runs purchases through a BillingClient whose start and result
 * callbacks come back to this class. loadFonts and loadSkus each fill the shared map through
 * getOrCreateFont and then publish it, in either order. A purchase goes purchaseFont, then
 * onPayStart, then onPaySuccess or onPayFailed. Success starts a subscription query whose answer
 * lands in onSubscriptionChanged, which can re-query for a short window after the purchase
 * started.
 */
package cn.norvavio.pdf.pay.view.common.font;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.api.PayApi;
import cn.norvavio.pdf.pay.api.PayDataCache;
import cn.norvavio.pdf.pay.billing.BillingResultListener;
import cn.norvavio.pdf.pay.billing.BillingStartListener;
import cn.norvavio.pdf.pay.billing.client.BillingClient;
import cn.norvavio.pdf.pay.model.FontListResponse;
import cn.norvavio.pdf.pay.model.FontProduct;
import cn.norvavio.pdf.pay.model.PayOrder;
import cn.norvavio.pdf.pay.model.SkuInfo;
import cn.norvavio.pdf.pay.model.purchase.PurchaseParams;
import cn.norvavio.pdf.share.AppConfig;
import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.network.http.callback.NetworkCallback;
import cn.norvavio.pdf.share.network.http.callback.handler.DefaultCallbackHandler;
import cn.norvavio.pdf.share.analytics.EventTracker2;
import cn.norvavio.pdf.share.event.billing.BillingReport.BillingStats;
import cn.norvavio.pdf.share.util.LoginHelper;
import cn.norvavio.pdf.share.util.NetworkUtil;
import cn.norvavio.pdf.share.util.ToastUtil;

import okhttp3.Call;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FontPurchaseVM extends AndroidViewModel implements PayApi.PayLifecycleListener, BillingStartListener,
    BillingResultListener {

    private MutableLiveData<Boolean> loadingState;
    private MutableLiveData<Map<String, FontProduct>> fontsLiveData;
    private MutableLiveData<Boolean> subscribedState;
    private PurchaseParams purchaseParams;
    /**
     * Keyed by font id for font items and by SKU id for SKU items, so a font and its SKU share one
     * entry only when those ids are equal; concurrent because network callbacks write it while
     * observers may read the same instance.
     */
    private Map<String, FontProduct> fontMap;
    private FontPurchaseController controller;
    private BillingClient billingManager;
    /**
     * Wall-clock milliseconds of the latest onPayStart; onSubscriptionChanged compares against it
     * to decide whether to query again.
     */
    private long lastPurchaseTime;
    /**
     * Set by setSourceFrom and sent with every tracked result; null if never set.
     */
    private String sourceFrom;


    public FontPurchaseVM(Application application) {
        // billingManager has to exist before initBilling registers this object as its listeners
        // and before the controller is built around it.
        super(application);
        billingManager = new BillingClient(false);
        initLiveData();
        initBilling();
        controller = new FontPurchaseController(application, billingManager);
    }

    private void initBilling() {
        purchaseParams = new PurchaseParams();
        billingManager.setBillingStartListener(this);
        billingManager.setBillingResultListener(this);
    }

    private void initLiveData() {
        loadingState = new MutableLiveData<>();
        fontsLiveData = new MutableLiveData<>();
        subscribedState = new MutableLiveData<>();
        fontMap = new ConcurrentHashMap<>();
    }

    private void querySubscription() {
        // Reads purchaseParams.productId, which purchaseFont fills in, so the query refers to the
        // most recently launched purchase.
        PayApi.queryFontPurchase(AppConfig.getInstance().getUserId(), purchaseParams.productId, true, this);
    }

    private void postFonts() {
        // Publishes the same map instance each time, not a copy.
        fontsLiveData.a(fontMap);
    }

    /**
     * Updates existing entries in place, so any SkuInfo already attached by fillSkus is kept.
     */
    private void fillFonts(List<FontListResponse.FontItem> fontItems) {
        FontProduct fontProduct;
        for (FontListResponse.FontItem fontItem : fontItems) {
            fontProduct = getOrCreateFont(fontItem.getId());
            fontProduct.setName(fontItem.getName());
            fontProduct.setDescription(fontItem.getDescription());
            fontProduct.setPreviewUrls(fontItem.getPreviewUrls());
            fontProduct.setFontType(fontItem.getFontType());
        }
        postFonts();
    }

    private void fillSkus(List<SkuInfo> fontItems) {
        for (SkuInfo skuInfo : fontItems) {
            // Creates a bare FontProduct when no font item with this id has been loaded yet;
            // fillFonts later fills in its text fields.
            getOrCreateFont(skuInfo.getSkuId()).setSkuInfo(skuInfo);
        }
        postFonts();
    }

    /**
     * Returns the entry for fontId and inserts an empty FontProduct on first use; a repeated id in
     * either input updates the same entry.
     */
    private FontProduct getOrCreateFont(String fontId) {
        FontProduct font = fontMap.get(fontId);
        if (font == null) {
            font = new FontProduct();
            fontMap.put(fontId, font);
        }
        return font;
    }

    private void trackResult(String action) {
        // Sends two events per result: a generic one with the SKU, status and source, and a
        // purchase event tagged "GP".
        EventTracker2.getInstance().trackEvent("skuid", purchaseParams.skuId,
                "status", action,
                "from", sourceFrom);
        EventTracker2.getInstance().trackPurchase(purchaseParams.skuId, "GP", action, sourceFrom);
    }

    FontPurchaseController getController() {
        return controller;
    }

    LiveData<Map<String, FontProduct>> getFontsLiveData() {
        return fontsLiveData;
    }

    LiveData<Boolean> getLoadingLiveData() {
        return loadingState;
    }

    LiveData<Boolean> getSubscribedLiveData() {
        return subscribedState;
    }

    void loadFonts() {
        PayApi.loadFontList(new NetworkCallback<FontListResponse>(new DefaultCallbackHandler()) {
            @Override
            public void onSuccess(FontListResponse response) {
                // Loading is cleared on success, failure and error alike, before any data is
                // handled; a null body or null data only clears it.
                loadingState.postValue(false);
                if (response != null && response.getData() != null) {
                    // Only the font list is saved to PayDataCache; loadSkus does not cache its
                    // response.
                    PayDataCache.getInstance().save(0, response);
                    fillFonts(response.getData());
                }
            }

            @Override
            public void onFailure(Call call, int responseCode) {
                loadingState.postValue(false);
            }

            @Override
            public void onError(Call call, Exception e) {
                loadingState.postValue(false);
            }
        });
    }

    void loadSkus() {
        PayApi.loadFontSkus(new NetworkCallback<SkuInfo.SkuDetails>(new DefaultCallbackHandler()) {
            @Override
            public void onSuccess(SkuInfo.SkuDetails response) {
                loadingState.postValue(false);
                if (response != null && response.getData() != null) {
                    fillSkus(response.getData());
                }


            }

            @Override
            public void onFailure(Call call, int responseCode) {
                loadingState.postValue(false);
            }

            @Override
            public void onError(Call call, Exception e) {
                loadingState.postValue(false);
            }
        });
    }

    @Override
    public void onPayError(int code, String msg) {
        loadingState.postValue(false);
    }

    @Override
    public void onOrderCreated(int code, String msg, PayOrder payOrder) {
    }

    @Override
    public void onSubscriptionChanged(long subscribeMaxDuration, boolean isSub) {
        // Example: onPayStart at 1000 ms and a not-subscribed answer at 7000 ms gives 6000 <
        // 10000, so the query repeats; an answer at 12000 ms gives 11000, so loading stops and the
        // refresh message is shown. Repeats end on a subscribed answer, a request error, or a
        // closed window.
        if (isSub) {
            // Loading is not cleared here; subscribedState true is the only signal of success.
            subscribedState.postValue(true);
        } else {
            if (System.currentTimeMillis() - lastPurchaseTime < 10000) {
                querySubscription();
            } else {
                loadingState.postValue(false);
                ToastUtil.show(BaseApplication.getInstance(), R.string.pdf_editor_permission_refresh);
            }
        }
    }

    /**
     * Returns without feedback when the product has no SkuInfo, no network is available, or the
     * product id is empty; a logged-out user is sent to login with request code 10002 instead.
     */
    public void purchaseFont(Activity activity, FontProduct fontProduct) {
        SkuInfo skuInfo = fontProduct.getSkuInfo();
        if (skuInfo == null) {
            return;
        }
        // The discount SKU is preferred; when its id is empty, the regular SKU id and name are
        // used.
        String skuId = skuInfo.getDiscountSkuId();
        String skuName = skuInfo.getDiscountSkuName();
        if (TextUtils.isEmpty(skuId)) {
            skuId = skuInfo.getSkuId();
            skuName = skuInfo.getSkuName();
        }
        if (TextUtils.isEmpty(skuId)) {
            skuId = skuInfo.getSkuId();
            skuName = skuInfo.getSkuName();
        }
        if (!LoginHelper.isLoggedIn()) {
            LoginHelper.loginForResult(activity, 10002);
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(BaseApplication.getInstance(), true)) {
            return;
        }
        if (TextUtils.isEmpty(fontProduct.getId())) {
            return;
        }

        // purchaseParams is one shared object, so each launch overwrites the previous SKU and
        // product that querySubscription and trackResult read later.
        this.purchaseParams.skuName = skuName;
        this.purchaseParams.skuId = skuId;
        this.purchaseParams.productId = fontProduct.getId();
        this.purchaseParams.purchaseType = 1;
        billingManager.launchPurchase(activity, this.purchaseParams);
    }

    @Override
    public void onRequestError(Call call, int responseCode) {
        loadingState.postValue(false);
    }

    @Override
    public void onPayFailed(int responseCode) {
        loadingState.postValue(false);
        BillingStats.INSTANCE.report(AppConfig.getInstance().getUserId(), false, false);
        // -6 is reported as a cancelled purchase
        if (responseCode == -6) {
            trackResult("cancel");
        } else {
            trackResult("fail");
        }
    }

    public void setSourceFrom(String sourceFrom){
        this.sourceFrom = sourceFrom;
    }

    @Override
    public void onPaySuccess() {
        trackResult("successful");
        BillingStats.INSTANCE.report(AppConfig.getInstance().getUserId(), true, true);
        // Success is tracked at once, but subscribedState is only set when the follow-up query
        // reports the font as subscribed.
        querySubscription();
    }

    @Override
    public void onPayReset() {
    }

    /**
     * Frees the BillingClient; nothing in this class calls it, so the owner has to.
     */
    public void release(){
        if(this.billingManager != null){
            this.billingManager.release();
        }
    }

    @Override
    public void onPayStart() {
        loadingState.postValue(true);
        // Starts the 10 second re-query window used by onSubscriptionChanged.
        lastPurchaseTime = System.currentTimeMillis();
    }
}
