/*
 * Loads the font package catalog and its SKU prices, merges them into one map of OrderDetail rows,
 * and runs a purchase through either the Paytm billing object or the Google Play controller. Both
 * network queries write into the shared productMap and publish it through productsData, while
 * loading and purchaseSuccess carry state to the activity. After a payment succeeds,
 * queryOrderStatus confirms the purchase with the server; the answer arrives in onResult, which
 * retries until ten seconds have passed since onSuccessState. The activity must call onDestroy to
 * release the Google Play client.
 */
package cn.norvavio.pdf.pay.view.common.font;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.analytics.EventLogger;

import app.context.ContextHolder;

import billing.callback.PayResultListener;
import billing.callback.PayStateListener;

import app.bridge.DefaultServiceLocator;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.entity.OrderDetail;
import cn.norvavio.pdf.pay.entity.PackageListResponse;
import cn.norvavio.pdf.pay.entity.SkuDetails;
import cn.norvavio.pdf.pay.entity.SkuInfo;
import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.util.LoginHelper;
import cn.norvavio.pdf.share.util.NetworkUtil;
import cn.norvavio.pdf.share.util.ToastUtil;

import pay.google.GooglePayController;

import app.comment.FontPackStore;
import app.comment.MemberUtils;

import net.melsatia.JsonCallback;

import okhttp3.Call;

import app.pay.model.PayProduct;

import app.pay3.PayTmCallback;

import purchase.FontPayTmPurchase;
import purchase.SkuInfoMeasureProxy;

import app.analytics.facebook.FacebookReporter;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FontPurchaseViewModel extends AndroidViewModel implements MemberUtils.MemberPostListener, PayStateListener, PayResultListener, PayTmCallback {
    /**
     * Paytm route; its listener is this view model, so its results arrive in the callbacks below.
     */
    private FontPayTmPurchase billing;
    /**
     * One shared object reused for every purchase: startPurchase overwrites its fields, and
     * queryOrderStatus reads its currency field afterwards.
     */
    private PayProduct purchaseParams;
    private SkuInfoMeasureProxy payManager;
    /**
     * Keyed by SKU id and shared by both query callbacks; an entry is created the first time a SKU
     * id appears and filled in by each response.
     */
    private Map<String, OrderDetail> productMap;
    private MutableLiveData<Map<String, OrderDetail>> productsData;
    private MutableLiveData<Boolean> loading;
    private MutableLiveData<Boolean> purchaseSuccess;
    private PurchaseCallback callback;
    /**
     * Start of the ten-second confirmation window, set in onSuccessState; it stays zero until
     * then.
     */
    private long lastQueryTime;
    private String fromSource;

    private GooglePayController payClient = new GooglePayController(false);

    public FontPurchaseViewModel(Application app) {
        super(app);
        initLiveData();
        initPaymentListeners();
        initBilling();
        payManager = new SkuInfoMeasureProxy(app, payClient);
    }


    private void initPaymentListeners() {
        purchaseParams = new PayProduct();
        payClient.setUiCallback(this);
        payClient.setQueryCallback(this);
    }

    private void initLiveData() {
        loading = new MutableLiveData<>();
        productsData = new MutableLiveData<>();
        purchaseSuccess = new MutableLiveData<>();
        productMap = new ConcurrentHashMap<>();
    }

    private void initBilling() {
        billing = new FontPayTmPurchase();
        billing.setListener(this);
    }

    @Override
    public void onError(Call e, int id) {
        loading.postValue(false);
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onRequest() {

    }

    private void queryOrderStatus() {
        // Sends the account email and the package id kept in purchaseParams.currency; the answer
        // comes back through onResult.
        MemberUtils.postPurchaseRecord(AppPreferences.getInstance().getAccountEmail(), purchaseParams.currency, true, this);
    }

    private OrderDetail getOrCreateProduct(String title) {
        // Lets the two responses meet in one row: for SKU id "a", fillProducts and fillSkuDetails
        // both reach the same OrderDetail, whichever runs first.
        OrderDetail product = productMap.get(title);
        if (product == null) {
            product = new OrderDetail();
            productMap.put(title, product);
        }
        return product;
    }

    private void postProducts() {
        // Posts the same map instance each time, so observers always see its current contents.
        productsData.postValue(productMap);
    }

    private void reportPayStatus(String status) {
        EventLogger.getInstance().logVasBuyFontPackage("skuid", purchaseParams.productId,
                "status", status, "from", fromSource);
        EventLogger.getInstance().logVasFontVipClick(purchaseParams.productId, "GP", status, fromSource);
    }

    private void fillProducts(List<PackageListResponse.PackageInfo2> products) {
        for (PackageListResponse.PackageInfo2 info : products) {
            // The row is keyed by the original SKU id, while its title becomes the package id that
            // later identifies the purchase.
            OrderDetail item = getOrCreateProduct(info.getOriginalSkuId());
            item.setTitle(info.getPackageId());
            item.setSubtitle(info.getPackageName());
            item.setImageUrls(info.getPreviewUrls());
            item.setCreateTime(info.getPackageFileSize());
        }
        postProducts();
    }

    private void fillSkuDetails(List<SkuInfo> skuInfos) {
        for (SkuInfo skuInfo : skuInfos) {
            OrderDetail orderDetail = getOrCreateProduct(skuInfo.getSkuId());
            orderDetail.setAttachment(skuInfo);
        }
        postProducts();
    }

    public void startPurchase(Activity activity, OrderDetail orderDetail, Boolean inr) {
        SkuInfo skuInfo = orderDetail.getAttachment();
        // With no SKU details attached yet there is no price, so the tap is ignored.
        if (skuInfo == null) {
            return;
        }

        String sku;
        String price;
        String subtitle;
        // The discount SKU and its name are preferred; when the discount id is empty, both fall
        // back to the regular SKU id and name, while the subtitle always comes from the SKU type.
        sku = skuInfo.getDiscountSkuId();
        price = skuInfo.getDiscountSkuName();
        subtitle = skuInfo.getSkuType();

        if (TextUtils.isEmpty(sku)) {
            sku = skuInfo.getSkuId();
            price = skuInfo.getSkuName();
        }

        if (TextUtils.isEmpty(sku)) {
            sku = skuInfo.getSkuId();
            price = skuInfo.getSkuName();
        }

        if (!LoginHelper.isLoggedIn()) {
            // Login uses request code 10002, which FontPurchaseActivity handles by redrawing the
            // list.
            LoginHelper.loginForResult(activity, 10002);
            return;
        }

        if (!NetworkUtil.checkNetworkAndNotify(ContextHolder.getContext(), true)) {
            return;
        }

        if (TextUtils.isEmpty(orderDetail.getTitle())) {
            return;
        }

        purchaseParams.price = price;
        purchaseParams.productId = sku;
        // The package id travels in the currency field and is sent again by queryOrderStatus.
        purchaseParams.currency = orderDetail.getTitle();
        purchaseParams.quantity = 1;
        purchaseParams.subtitle = subtitle;
        // true uses the Paytm billing object; false starts Google Play with the account email.
        if (inr) {
            billing.startPurchase(purchaseParams);
        } else {
            String email = AppPreferences.getInstance().getAccountEmail();
            payClient.startPay(activity, email, purchaseParams);
        }
    }

    FontPayTmPurchase getBilling() {
        return billing;
    }

    SkuInfoMeasureProxy getPayManager() {
        return payManager;
    }

    public void restorePurchases() {
        billing.refreshOrderState();
    }

    LiveData<Map<String, OrderDetail>> getProductsData() {
        return productsData;
    }

    LiveData<Boolean> getLoading() {
        return loading;
    }

    LiveData<Boolean> getPurchaseSuccess() {
        return purchaseSuccess;
    }

    void queryProducts() {
        MemberUtils.queryOrderList(new JsonCallback<PackageListResponse>(new DefaultServiceLocator()) {
            @Override
            public void onFailure(Call call, int response) {
                loading.postValue(false);
            }

            @Override
            public void onError(Call call, Exception e) {
                loading.postValue(false);
            }

            @Override
            public void onResponse(PackageListResponse result) {
                // Loading is hidden for every outcome of the request.
                loading.postValue(false);
                if (result == null || result.getData() == null) {
                    return;
                }
                // Caches the raw response in FontPackStore slot 0 before filling the rows.
                FontPackStore.getInstance().set(0, result);
                fillProducts(result.getData());
            }
        });
    }

    void queryDetails() {
        MemberUtils.queryApplicationScene(new JsonCallback<SkuInfo.SkuListResponse>(new DefaultServiceLocator()) {
            @Override
            public void onFailure(Call call, int response) {
                loading.postValue(false);
            }

            @Override
            public void onError(Call call, Exception e) {
                loading.postValue(false);
            }

            @Override
            public void onResponse(SkuInfo.SkuListResponse result) {
                loading.postValue(false);
                if (result == null || result.getData() == null) {
                    return;
                }
                fillSkuDetails(result.getData());
            }
        });
    }

    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    public interface PurchaseCallback {
    }

    public void setCallback(PurchaseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccessState() {
        // Shows loading and starts the ten-second window that onResult measures.
        loading.postValue(true);
        lastQueryTime = System.currentTimeMillis();
    }

    @Override
    public void onPaySuccess() {
        reportPayStatus("successful");
        FacebookReporter.instance.logPayStatus(AppPreferences.getInstance().getAccountEmail(), true, true);
        // The purchase is final only after the server confirmation handled in onResult.
        queryOrderStatus();
    }

    @Override
    public void onPayFailed(int responseCode, String msg) {
        loading.postValue(false);
        FacebookReporter.instance.logPayStatus(AppPreferences.getInstance().getAccountEmail(), false, false);
        // Response code -6 is reported as "cancel", and every other code as "fail".
        if (responseCode == -6) {
            reportPayStatus("cancel");
        } else {
            reportPayStatus("fail");
        }
    }

    public void onDestroy() {
        if (payClient != null) {
            payClient.release();
        }
    }

    @Override
    public void onPriceLoaded(int status, String msg, String subsType, List<SkuDetails> skuDetailsList) {

    }

    @Override
    public void onError(int status, String msg) {
        loading.postValue(false);
    }

    /**
     * Keeps re-checking the order for up to ten seconds after the purchase started.
     */
    @Override
    public void onResult(long orderCode, boolean isSuccess) {
        if(isSuccess) {
            // purchaseSuccess drives the success dialog in FontPurchaseActivity.
            purchaseSuccess.postValue(true);
        } else {
            // Example: with lastQueryTime at t, a failed result at t+4 s queries again, while one
            // at t+11 s stops, hides loading and shows a toast; if onSuccessState never ran,
            // lastQueryTime is 0 and the first failure stops at once.
            if(System.currentTimeMillis() - lastQueryTime < 10 * 1000) {
                queryOrderStatus();
            } else {
                loading.postValue(false);
                ToastUtil.show(ContextHolder.getContext(), R.string.pdf_editor_permission_refresh);
            }
        }
    }


}
