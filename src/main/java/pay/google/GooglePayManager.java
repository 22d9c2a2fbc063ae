/*
 * Wraps a billing channel obtained from PayManager and runs billing operations only once Google
 * Play services are available and the channel is attached. The constructor configures PayManager
 * from PayAppConfig, creates the channel and applies the stored region. Most public methods then
 * go through runWhenReady, which runs the work at once or attaches first and posts it to the main
 * thread on success. Private builders turn a PayProduct, an order response or an unconsumed record
 * into the request objects the channel expects.
 */
package pay.google;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.norvavio.pdf.pay.commonPay.google.billing.model.ConsumeRecord;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.OrderInfo;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.OrderResponse;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.PayRequest;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.ProductGroup;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.UnconsumedRecord;
import cn.norvavio.pdf.pay.entity.AttributionIds;
import cn.norvavio.pdf.pay.entity.OrderRequest;
import cn.norvavio.pdf.pay.payment.PayInfo;
import cn.norvavio.pdf.pay.payment.ProductInfo;
import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.GsonUtils;
import cn.norvavio.pdf.share.util.MainThreadHandler;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import app.context.BuildConfig;
import app.context.ContextHolder;

import app.billing.callback.BillingSetupListener;
import app.billing.callback.ErrorCallback;
import app.billing.callback.ProductCallback;
import app.billing.callback.PurchasesCallback;
import app.billing.callback.QueryCallback;
import app.billing.callback.UnconsumedCallback;

import app.billing2.PayManager;

import java.util.ArrayList;
import java.util.List;

import pay.google.base.BasePayManager;

import app.pay2.PayLogger;

import app.billing3.OrderLink;
import app.billing3.SkuItem;
import app.billing3.SubscriptionInfo;

import billing.callback.PayAppConfig;

import app.pay.model.PayProduct;

import attribution.KochavaTracker;

/**
 * function: google支付管理器
 **/
public class GooglePayManager {

    /**
     * Channel that does the actual billing; every operation here is passed on to it.
     */
    private BasePayManager billingClient;

    /**
     * PayManager.init must run before createChannel; the region is applied after the channel
     * exists.
     */
    GooglePayManager(boolean isDebug) {
        PayConfig params = new PayConfig.Builder()
                .withAppId(PayAppConfig.getInstance().getAppId())
                .withApiKey(PayAppConfig.getInstance().getCkey())
                .withPlatform(PayLogger.INFO)
                .withEnvironment(isDebug ? "debug" : "release")
                .build();
        PayManager.getInstance().init(params);
        billingClient = PayManager.getInstance().createChannel("GP");
        applyAccountId();
    }

    /**
     * The product group carries the product's quantity and product id.
     */
    private void queryProductDetails(PayProduct payProduct, PurchasesCallback callback) {
        ProductGroup group = new ProductGroup(payProduct.quantity, payProduct.productId);
        billingClient.init(group, callback);
    }

    /**
     * Only a non-empty stored region is applied; otherwise PayManager keeps its existing region.
     */
    private void applyAccountId() {
        String region = AppPreferences.getInstance().getWpsRegion();
        if (!TextUtils.isEmpty(region)) {
            PayManager.getInstance().setRegion(region);
        }
    }

    /**
     * Three gates apply. With no client, a debug build throws and a release build drops the work.
     * When Play services are unavailable the work is dropped silently. When the channel is not
     * valid it attaches first and runs the work only on code 0. A valid channel runs the work at
     * once on the caller's thread. Every drop happens without calling any callback.
     */
    private void runWhenReady(Context context, Runnable runnable) {
        if (billingClient == null) {
            if (BuildConfig.DEBUG) {
                throw new RuntimeException("OvsPay have't been initial");
            }
            return;
        }
        if (!isGooglePlayAvailable(context)) {
            return;
        }
        if (!billingClient.isValid()) {
            billingClient.attach(context, (code, message) -> runOnSuccess(runnable, context, code, message));
        } else {
            runnable.run();
        }
    }

    /**
     * Builds the older order request: a single SkuItem for the product, plus subscription info
     * sent as its toString text.
     */
    private PayRequest buildOrderRequest(String email, PayProduct product) {

        List<SkuItem> items = new ArrayList<>();
        items.add(new SkuItem(0L, product.quantity, product.productId, 1));
        SubscriptionInfo info = new SubscriptionInfo(
                ContextHolder.getContext().getPackageName(),
                String.valueOf(product.quantity),
                product.price);

        AttributionIds attributionIds = new AttributionIds();
        attributionIds.setThirdSkuName(product.price);
        attributionIds.setOneTimePayVipId(product.currency);
        attributionIds.setAppsFlyerId("");
        attributionIds.setKochavaDeviceId(KochavaTracker.getDeviceId());
        // The attribution ids travel as one JSON string inside the request.
        String attributionIdJson = GsonUtils.getGson().toJson(attributionIds);
        return new PayRequest(
                email,
                PayAppConfig.getInstance().getAppId(),
                ContextHolder.getContext().getPackageName(),
                DisplayUtil.getVersionCode(ContextHolder.getContext()),
                "ANDROID_GOOGLE_PAY",
                "ANDROID",
                attributionIdJson,
                AppPreferences.getInstance().getWpsRegion(),
                items,
                info.toString()
        );
    }


    /**
     * Builds the newer order request from the product's payment info. Custom params that are not
     * Strings throw ClassCastException at the casts.
     */
    private OrderRequest buildPaymentInfo(PayProduct product) {
        PayInfo payInfo = product.getPayment();
        ProductInfo info = payInfo.getCurrentProduct().getProduct();
        String shopWindowTag = (String) payInfo.getCustomParams().get("shop_window_tag");
        String shopWindowId = (String) payInfo.getCustomParams().get("shop_window_id");
        return new OrderRequest(
                product.productId,
                product.quantity,
                payInfo.getPaySource().getSource(),
                payInfo.getPaySource().getFunc(),
                info.getPriceCurrencyCode(),
                info.getCurrency(),
                info.getItemId(),
                info.getAmount(),
                shopWindowTag,
                shopWindowId);
    }

    /**
     * Uses the href of the first link in the response; the order id, email and stored region come
     * along with it.
     */
    private OrderInfo buildPurchaseRequest(OrderResponse response, String email, PayProduct product) {

        OrderLink link = (OrderLink) response.getLinks().get(0);
        OrderInfo orderInfo = new OrderInfo(
                product.quantity,
                product.productId,
                link.getHref(),
                response.getOrderId(),
                email,
                AppPreferences.getInstance().getWpsRegion()
        );
        // Attaches the whole product to the order info as well.
        orderInfo.setPayInfo(product);

        return orderInfo;
    }

    /**
     * Copies the record field for field, including the shop-pay flag the controller set on it.
     */
    private ConsumeRecord buildUnconsumedRecord(String email, UnconsumedRecord retryRecord) {
        ConsumeRecord record = new ConsumeRecord(
                email,
                retryRecord.getProductId(),
                retryRecord.getProductType(),
                retryRecord.getToken(),
                retryRecord.getPurchaseTime(),
                retryRecord.getObfuscatedAccountId(),
                retryRecord.isShopPay()
        );
        return record;
    }

    /**
     * Any non-zero code drops the runnable. Success posts it at the front of the main queue, ahead
     * of pending messages.
     */
    private static void runOnSuccess(Runnable runnable, Context context, int code, String message) {
        if (code == 0) {
            MainThreadHandler.getInstance().postAtFrontOfQueue(runnable);
        }
    }

    /**
     * Hands the callback to the channel as its history listener; unconsumed records come back
     * through it.
     */
    private void retryUnconsumed(UnconsumedCallback callback) {
        billingClient.setHistoryListener(callback);
    }

    private void startQueryProducts(PayProduct payProduct, PurchasesCallback callback) {
        queryProductDetails(payProduct, callback);
    }

    /**
     * The raw list holds the product ids the legacy query passes in.
     */
    private void queryPurchases(int type, List list, PurchasesCallback callback) {
        ProductGroup group = new ProductGroup(type, list);
        billingClient.init(group, callback);
    }

    /**
     * Consumes a pending purchase by sending its record through the channel's startSubscribe.
     */
    private void startRestore(Activity context, String email, UnconsumedRecord record, ProductCallback callback) {
        ConsumeRecord consumeRecord = buildUnconsumedRecord(email, record);
        billingClient.startSubscribe(context, consumeRecord, callback);
    }

    /**
     * Builds the order info from the created order, then starts the channel purchase flow.
     */
    private void launchPurchase(Activity context, OrderResponse response, String email, PayProduct product, QueryCallback callback) {
        OrderInfo info = buildPurchaseRequest(response, email, product);
        billingClient.startPurchase(context, info, callback);
    }

    /**
     * 释放资源
     */
    public void release() {
        // Releases the channel only; the channel field stays set.
        if (billingClient != null) {
            billingClient.release();
        }
    }

    /**
     * 重试未完成订单
     *
     * @param unconsumedRecord 需要重试的商品
     */
    public void consumeUnconsumed(Activity context, String email, UnconsumedRecord unconsumedRecord, ProductCallback callback) {
        // Runs only once the channel is ready; otherwise the record is not consumed and the
        // callback does not fire.
        runWhenReady(context, () -> startRestore(context, email, unconsumedRecord, callback));
    }

    /**
     * 开始支付
     *
     * @param product  商品信息
     */
    public void launchPayment(Activity context, OrderResponse response, String email, PayProduct product, QueryCallback callback) {
        // The launch waits on the same readiness gate, so on a failed attach the order stays
        // unpaid and no callback fires.
        runWhenReady(context, () -> launchPurchase(context, response, email, product, callback));
    }

    /**
     * 是否可以使用谷歌支付
     */
    public boolean isGooglePlayAvailable(Context context) {
        // Any Throwable from the check counts as unavailable, not as an error.
        boolean isAvailable = false;
        try {
            isAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
        } catch (Throwable ignored) {
        }
        return isAvailable;
    }

    void connectBilling(Context context, ErrorCallback callback) {
        // Attaches without the null and Play services checks, so a missing client throws here.
        billingClient.attach(context, callback);
    }

    /**
     * 支付订单
     *
     * @param email    用户邮箱
     * @param payment  支付产品信息
     */
    public void payOrder(Context context, String email, PayProduct payment, BillingSetupListener listener) {
        runWhenReady(context,
                new Runnable() {
                    @Override
                    public void run() {
                        // A selected product builds the newer OrderRequest for createOrder; an
                        // unselected one builds the older PayRequest for createOldOrder. Either
                        // way the result goes to listener.
                        if (payment.isSelected()) {
                            billingClient.createOrder(buildPaymentInfo(payment), listener);
                        } else {
                            PayRequest request = buildOrderRequest(email, payment);
                            billingClient.createOldOrder(request, listener);
                        }
                    }
                });
    }

    /**
     * 重试未完成订单
     */
    public void retryUnconsumedRecords(Context context, UnconsumedCallback callback) {
        // Gated by runWhenReady, so no callback fires if the channel never becomes ready.
        runWhenReady(context, () -> retryUnconsumed(callback));
    }

    /**
     * 查询信息 已经过时
     */
    @Deprecated
    public void queryPurchasesLegacy(Context context, int type, List<String> skuList, PurchasesCallback callback) {
        // Passes the type and product ids to the legacy group query.
        runWhenReady(context, () -> queryPurchases(type, skuList, callback));
    }

    /**
     * 查询商品
     */
    public void queryProducts(Context context, PayProduct payProduct, PurchasesCallback callback) {
        // Queries details for the single product held in payProduct.
        runWhenReady(context, () -> startQueryProducts(payProduct, callback));
    }
}
