/*
 * View model for the splash-style paywall shown before the editor. initBilling creates a new
 * billing client and fetches SKU info, which is cached in prefs as JSON. Once that fetch succeeds,
 * the client is prepared, and the cached data also sets the trial button text. launchPay connects
 * the client, or starts the purchase directly if it is already connected. It picks the SKU id and
 * name for the active price test, falling back to fixed values. Purchase, error and member-time
 * callbacks update the LiveData fields that the view observes, and they report analytics tagged
 * with the chosen skuId and source.
 */
package cn.norvavio.pdf.pay.view.editor.paySplash;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.databinding.ObservableField;
import android.text.TextUtils;

import log.Logger;
import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.billing.BillingStartListener;
import cn.norvavio.pdf.pay.billing.BillingResultListener;
import cn.norvavio.pdf.pay.billing.google.BillingClient;
import cn.norvavio.pdf.pay.entity.SkuDetails;
import cn.norvavio.pdf.pay.entity.SkuInfo;
import cn.norvavio.pdf.pay.entity.model.PurchaseParams;
import cn.norvavio.pdf.pay.entity.model.SkuItem;
import cn.norvavio.pdf.pay.utils.PayApi;
import cn.norvavio.pdf.pay.utils.SkuCache;
import cn.norvavio.pdf.pay.ui.dialog.PayDialog;
import cn.norvavio.pdf.share.AppConfig;
import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.config.ConfigManager;
import cn.norvavio.pdf.share.config.bean.PayTestConfig;
import cn.norvavio.pdf.share.network.http.callback.NetworkCallback;
import cn.norvavio.pdf.share.network.http.callback.handler.DefaultCallbackHandler;
import cn.norvavio.pdf.share.util.PrefsManager;
import cn.norvavio.pdf.share.analytics.EventTracker2;
import cn.norvavio.pdf.share.event.billing.BillingReport.BillingStats;
import cn.norvavio.pdf.share.util.GsonUtils;
import cn.norvavio.pdf.share.util.NetworkUtil;
import cn.norvavio.pdf.share.util.TaskExecutor;
import network.Call;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseEditorPaySplashVM extends AndroidViewModel implements BillingStartListener, PayApi.PayCallback, PayDialog.DialogListener, BillingResultListener {

    /**
     * 记录该领域使用的 billingClient 对象
     */
    private BillingClient billingClient;

    /**
     * 购买完成的时间戳，用于判断是否重新查询服务器
     */
    private long lastCheckTime = 0L;

    /**
     * 当前价格显示
     */
    public ObservableField<String> priceText = new ObservableField<>();

    /**
     * 试用天数按钮文案，默认 3 天
     */
    public ObservableField<String> buttonText = new ObservableField<>();

    /**
     * 当前选中订阅项的 id
     */
    public ObservableField<String> selectedSkuId = new ObservableField<>();


    /**
     * 连接错误
     */
    public MutableLiveData<Boolean> connectionError = new MutableLiveData<>();

    /**
     * 支付重试事件通知
     */
    public MutableLiveData<String> retryEvent = new MutableLiveData<>();

    /**
     * 加载中
     */
    public MutableLiveData<Boolean> loading = new MutableLiveData<>();

    /**
     * 显示 splash 页面
     */
    public MutableLiveData<Boolean> splashVisible = new MutableLiveData<>();


    /**
     * 当前选择的购买 id
     */
    private String skuId;

    public BaseEditorPaySplashVM(Application application) {
        super(application);
    }


    /**
     * 底部按钮初始化显示缓存里面的包含位数的文案
     */
    private void applyCachedButtonText() {
        // Reads the SKU JSON that loadSkuInfo or startPurchase cached earlier. An empty string
        // means nothing has been stored yet.
        String cachedSkuList = PrefsManager.getInstance().getString("editor_gp_sku_info_key", "");
        if (!TextUtils.isEmpty(cachedSkuList)) {
            PayTestConfig payTestConfig = ConfigManager.getInstance().getConfig(PayTestConfig.class);

            boolean isTestA = payTestConfig.ismSkuPriceMayTest();
            boolean isTestLocal = payTestConfig.ismSkuLocalPriceTest();
            SkuInfo.SkuDetails skuInfo = GsonUtils.fromJson(cachedSkuList, SkuInfo.SkuDetails.class);
            List<SkuInfo> localSkus = skuInfo.getData();
            if (localSkus != null && localSkus.size() > 0) {
                for (SkuInfo data : localSkus) {
                    // The first item whose type matches the active test flag sets the text, and
                    // the method returns at once. If the cache exists but no item matches,
                    // buttonText is left as it was.
                    if (TextUtils.equals("monthly free", data.getSkuType()) && !isTestLocal && !isTestA
                            || TextUtils.equals("monthly free a", data.getSkuType()) && isTestLocal
                            || TextUtils.equals("monthly free b", data.getSkuType()) && isTestA) {
                        String buttonTxt = getApplication().getString(R.string.pdf_pay_editor_member_dialog_button_text, String.valueOf(data.getFreeDays()));
                        buttonText.set(buttonTxt);
                        return;
                    }
                }
            }
        } else {
            // With no cache at all, the text falls back to a three-day trial.
            String txt = "3";
            String buttonTxt = getApplication().getString(R.string.pdf_pay_editor_member_dialog_button_text, String.valueOf(txt));
            buttonText.set(buttonTxt);
        }
    }


    /**
     * 上报购买成功，并向服务器查询会员信息
     */
    private void finishPurchase() {
        // The success event goes out before the member query, using the skuId chosen in
        // buildPayParams.
        reportEvent("successful");
        PayApi.queryMemberInfo(AppConfig.getInstance().getContext(), this);
    }


    /**
     * 应用服务器返回的sku信息，该sku信息包含物品折扣
     */
    private void applyDiscountSku(List<SkuItem> skus, SkuDetails newOrder) {
        PayTestConfig payTestConfig = ConfigManager.getInstance().getConfig(PayTestConfig.class);
        boolean isTestLocal = payTestConfig.ismSkuLocalPriceTest();
        boolean isTestA = payTestConfig.ismSkuPriceMayTest();
        // 默认选中skuId
        for (SkuItem item : skus) {
            // An item is applied only when its id matches the server's SKU, its type fits the
            // test-flag rule and it is a discount. When several items match, the last one
            // overwrites the earlier ones.
            if (TextUtils.equals(item.getSkuId(), newOrder.getSku())
                    && (TextUtils.equals("monthly free", item.getSkuType()) && !isTestLocal && !isTestA
                    || TextUtils.equals("monthly free a", item.getSkuType()) && isTestLocal
                    || TextUtils.equals("monthly free b", item.getSkuType()) && isTestA)
                    && item.isDiscount()) {
                String buttonTxt = getApplication().getString(R.string.pdf_pay_editor_member_dialog_button_text, String.valueOf(item.getFreeDays()));
                String priceTxt = getApplication().getString(R.string.pdf_pay_editor_member_dialog_price_content, newOrder.getPrice());
                // 显示优惠价格
                priceText.set(priceTxt);

                // 试用期文案
                buttonText.set(buttonTxt);

                // 购买项变更
                selectedSkuId.set(item.getSkuId());
            }
        }
    }

    private String findSkuId(List<SkuInfo> skuInfoList) {
        //根据 test A/B 查找 SKUid
        PayTestConfig payTestConfig = ConfigManager.getInstance().getConfig(PayTestConfig.class);
        boolean isTestA = payTestConfig.ismSkuPriceMayTest();
        boolean isTestLocal = payTestConfig.ismSkuLocalPriceTest();

        if (skuInfoList != null && skuInfoList.size() > 0) {
            for (SkuInfo data : skuInfoList) {
                if (TextUtils.equals("monthly free", data.getSkuType()) && !isTestLocal && !isTestA
                        || TextUtils.equals("monthly free a", data.getSkuType()) && isTestLocal
                        || TextUtils.equals("monthly free b", data.getSkuType()) && isTestA) {
                    // A non-empty discount id beats the plain id. For example, an item with skuId
                    // "m1" and discountSkuId "m1d" yields "m1d", while an empty discount id yields
                    // "m1".
                    return TextUtils.isEmpty(data.getDiscountSkuId()) ? data.getSkuId() : data.getDiscountSkuId();
                }
            }
        }
        // Reached when the list is null or empty, for example after a failed fetch in
        // startPurchase, or when no item matches the flags.
        return "editor_premium_1month_discount_3daysfreetrail_20191231";
    }

    private String findSkuName(List<SkuInfo> skuInfoList) {
        //根据 test A/B 查找 SKU 名称
        PayTestConfig payTestConfig = ConfigManager.getInstance().getConfig(PayTestConfig.class);
        boolean isTestA = payTestConfig.ismSkuPriceMayTest();
        boolean isTestLocal = payTestConfig.ismSkuLocalPriceTest();

        if (skuInfoList != null && skuInfoList.size() > 0) {
            for (SkuInfo data : skuInfoList) {
                if (TextUtils.equals("monthly free", data.getSkuType()) && !isTestLocal && !isTestA
                        || TextUtils.equals("monthly free a", data.getSkuType()) && isTestLocal
                        || TextUtils.equals("monthly free b", data.getSkuType()) && isTestA) {
                    // Uses the same matching and discount-first preference as findSkuId, so the
                    // returned name belongs to the same item as the id.
                    return TextUtils.isEmpty(data.getDiscountSkuName()) ? data.getSkuName() : data.getDiscountSkuName();
                }
            }
        }
        return "editor premium 1month free trail";
    }


    /**
     * Invoked from onTimeSynced and onNetworkChecked; subclasses define what starting a payment
     * means here.
     */
    public abstract void onPayStart();

    /**
     * 隐藏加载并显示 splash 页面
     */
    public void showSplash() {
        // postValue allows this to be called from a background thread; both updates reach
        // observers on the main thread.
        loading.postValue(false);
        splashVisible.postValue(true);
    }

    /**
     * 查询服务器成功
     *
     * @param tag      tag
     * @param jsonData json字符串
     * @param newOrder 商品信息
     */
    @Override
    public void onQuerySuccess(int tag, String jsonData, SkuDetails newOrder) {
        // 从缓存中取出当前原始数据显示
        List<SkuItem> skus = SkuCache.getCachedSkuList();
        // Nothing is shown when there is no cached list to compare the server's SKU against.
        if (skus != null && skus.size() > 0) {
            // 网络请求折扣结构，在此修改为折扣显示
            applyDiscountSku(skus, newOrder);
        }
    }

    /**
     * 查询服务器失败
     *
     * @param errorCode 错误码
     * @param msg       错误信息
     */
    @Override
    public void onQueryError(int errorCode, String msg) {
        // Only hides loading; the price and button text keep their current values.
        loading.postValue(false);
    }

    /**
     * 根据服务器返回的会员时间处理购买结果
     */
    @Override
    public void onTimeSynced(long timeSec) {
        // A time later than now schedules a TimeSyncRunnable on the task executor and stops here.
        if (timeSec > System.currentTimeMillis()) {
            TaskExecutor.getInstance().execute(new TimeSyncRunnable(this));
            return;
        }
        // lastCheckTime starts at 0, so before any purchase the elapsed-time test is always true
        // and onPayStart runs. After onPurchased sets it at 1,000,000 ms, a call at 1,004,000 ms
        // gives 4,000 < 10,000 and falls through to the re-query below.
        if (timeSec != 0 && timeSec >= System.currentTimeMillis() || System.currentTimeMillis() - lastCheckTime >= 10 * 1000) {
            onPayStart();
            return;
        }
        loading.postValue(true);

        // 购买完成 10 秒内，重新查询服务器
        finishPurchase();
    }

    /**
     * The client must be created before loadSkuInfo runs, because that request's success callback
     * calls billingClient.prepare. The button text comes from whatever SKU JSON is cached at this
     * moment, which may be data from an earlier session.
     */
    public void initBilling(Activity activity) {
        //流程重新开始，一些变量重新刷新，必须要初始化
        billingClient = new BillingClient(false);
        //加载原始购买项数据
        loadSkuInfo(activity);
        //注册内部购买事件监听
        billingClient.setBillingStartListener((BillingStartListener) this);
        billingClient.setBillingResultListener((BillingResultListener) this);
        applyCachedButtonText();
    }

    /**
     * 连接结果回调，连接成功则开始购买
     */
    public void onConnectResult(Activity context, int code, String message) {

        Logger.debug("BaseEditorPaySplashVM", "connected code:  " + code);
        // Code 0 starts the purchase. Code -5 posts connectionError as false, and any other code
        // posts true.
        if (code == 0) {
            startPurchase(context);
        } else if (code == -5) {
            connectionError.postValue(false);
        } else {
            connectionError.postValue(true);
        }
    }


    private void loadSkuInfo(final Activity context) {
        // Loading is cleared in both callbacks, so a failed request does not leave the spinner on.
        loading.postValue(true);
        PayApi.requestSkuInfo(new NetworkCallback<SkuInfo.SkuDetails>(new DefaultCallbackHandler()) {
            @Override
            public void onSuccess(SkuInfo.SkuDetails data) {
                loading.postValue(false);
                PrefsManager.getInstance().putString("editor_gp_sku_info_key", GsonUtils.toJson(data));
                Logger.debug("BaseEditorPaySplashVM", GsonUtils.toJson(data));
                // The client is prepared only after a successful fetch. On failure it is not
                // prepared here, and startPurchase later refetches or falls back.
                billingClient.prepare(context);
            }

            @Override
            public void onFailure(Call error, int status) {
                loading.postValue(false);
            }
        });
    }

    protected  void startPurchase(final Activity activity){
        final String cachedSkuList = PrefsManager.getInstance().getString("editor_gp_sku_info_key", "");
        // A cached list is used as is, without refreshing it, so the purchase relies on whatever
        // SKU data was stored last.
        if (!TextUtils.isEmpty(cachedSkuList)) {
            SkuInfo.SkuDetails skuInfo = GsonUtils.fromJson(cachedSkuList, SkuInfo.SkuDetails.class);
            List<SkuInfo> data = skuInfo.getData();
            billingClient.launchPurchase(activity, buildPayParams(data));
        } else {
            PayApi.requestSkuInfo(new NetworkCallback<SkuInfo.SkuDetails>(new DefaultCallbackHandler()) {
                @Override
                public void onSuccess(SkuInfo.SkuDetails data) {
                    PrefsManager.getInstance().putString("editor_gp_sku_info_key", GsonUtils.toJson(data));
                    Logger.debug("BaseEditorPaySplashVM", GsonUtils.toJson(data));
                    List<SkuInfo> skus = data.getData();
                    billingClient.launchPurchase(activity, buildPayParams(skus));
                }

                @Override
                public void onFailure(Call error, int status) {
                    // On failure an empty list is passed, so buildPayParams ends up with the fixed
                    // fallback id and name.
                    List<SkuInfo> data = new ArrayList<>();
                    billingClient.launchPurchase(activity, buildPayParams(data));
                }
            });
        }
    }

    private PurchaseParams buildPayParams(List<SkuInfo> skuInfoList) {

        // This stores into the field rather than a local, because reportEvent tags every later
        // analytics event with this id.
        skuId = findSkuId(skuInfoList);

        String skuName = findSkuName(skuInfoList);
        return new PurchaseParams(skuId, skuName, "", 2);
    }

    public void launchPay(final Activity context) {
        // Loading is shown before the client is checked, so it covers the connect step as well as
        // the purchase.
        loading.postValue(true);
        // billingClient 未初始化时先初始化
        if (billingClient == null) {
            // Creating the client here also starts a SKU fetch and registers this object as the
            // billing start and result listener.
            initBilling(context);
        }
        // When the client is not connected, ConnectCallback takes over, and the purchase starts
        // from onConnectResult once the connection succeeds.
        if (billingClient.isConnected()) {
            startPurchase(context);
        } else {
            billingClient.connect(context, new ConnectCallback(this, context));
        }
    }

    /**
     * 显示支付弹窗
     */
    public void showPayDialog(Activity activity) {
        PayDialog dialog = new PayDialog(activity);
        // The dialog cannot be dismissed with back or an outside tap, so it closes only through
        // its own controls, which report to this object.
        dialog.setCancelable(false);
        dialog.setDialogListener(this);
        dialog.show();
    }

    /**
     * 上报购买事件结果
     *
     * @param event 事件名称
     */
    private void reportEvent(String event) {
        // The event also carries source, which stays null unless setSource was called before the
        // purchase.
        EventTracker2.getInstance().trackPurchase(skuId, "GP", event, source);
    }

    /**
     * Set by the host to label where the paywall was opened from; it is read only by reportEvent.
     */
    private String source;

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public void onPurchased() {
        // The timestamp is taken before finishPurchase, so that onTimeSynced can tell whether it
        // is running within 10 seconds of this purchase.
        lastCheckTime = System.currentTimeMillis();
        BillingStats.INSTANCE.report(AppConfig.getInstance().getUserId(), true, true);
        finishPurchase();
    }

    @Override
    public void onPayError(int errorCode) {
        loading.postValue(false);
        BillingStats.INSTANCE.report(AppConfig.getInstance().getUserId(), false, false);
        // Codes -11 and -12 post a retry event as well as the failure report; they are not
        // exclusive with the checks below.
        if (errorCode == -11 || errorCode == -12) {
            retryEvent.postValue("retry");
        }
        // Code -6 is reported as "cancel", and every other code, including -11 and -12, is
        // reported as "fail".
        if (errorCode == -6) {
            reportEvent("cancel");
        } else {
            reportEvent("fail");
        }
    }

    @Override
    public void onNetworkChecked() {
        loading.postValue(false);
        // Without a network, connectionError is posted and onPayStart is skipped.
        if (!NetworkUtil.isNetworkAvailable(BaseApplication.getInstance(), true)) {
            connectionError.postValue(true);
            return;
        }
        onPayStart();
    }

    @Override
    public void showLoading() {
        loading.postValue(true);
    }

    public void disconnectBilling() {
        // The client exists only after initBilling, so the null check avoids a crash when billing
        // was never set up.
        if (billingClient != null) {
            billingClient.disconnect();
        }
    }
}
