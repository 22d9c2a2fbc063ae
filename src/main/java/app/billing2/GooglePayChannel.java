/*
 * Runs purchases through the Play Billing client for BasePayManager. onAttach builds and connects
 * the client, onStartPurchase looks up the product and launches the billing flow, and
 * onPurchasesUpdated receives the outcome and either sends it on to server confirmation or reports
 * it directly. Most entry points first call getBillingClient, which returns a client only while it
 * is connected, so calls made before the connection is ready report -2. State is shared through
 * inherited fields such as orderInfo, purchaseResponse, payRequest, subscribeInfo and sessionInfo,
 * and through productDetails, which launchBillingFlow stores for later reporting.
 */
package app.billing2;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.util.Consumer;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.BillSkuDetailsItem;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.BillSkuPriceInfo;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.OrderInfo;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.PayProductDetail;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.ProductDetail;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.UnconsumedRecord;
import cn.norvavio.pdf.share.AppPreferences;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import app.attribution.AttributionManager;
import app.billing3.ConsumeResult;
import app.billing3.PayOrder;
import app.billing3.PurchaseInfo;
import app.comment.SkuUtils;
import app.comment.VipPayConfig;
import app.context.BuildConfig;
import app.context.ContextHolder;
import app.pay2.PayLogger;
import pay.google.base.BasePayManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class GooglePayChannel extends BasePayManager implements PurchasesUpdatedListener {

    /**
     * Relative paths appended to the dynamic_ack_url string resource in onSubscribeStart to build
     * the acknowledgement URL.
     */
    protected String chargeUrl = "/google/android_google/api/google/charge";
    protected String subscriptionUrl = "/google/android_google/api/google/subscription";
    private String chargeUrlPath = "/android_google/api/google/charge";
    private String subscriptionUrlPath = "/android_google/api/google/subscription";

    /**
     * Created once in onAttach and reused on later attaches; release ends the connection and
     * clears it so the next attach builds a new client.
     */
    private BillingClient billingClient;
    /**
     * Product of the last launched billing flow; handlePurchase passes it to BillingReportChecker,
     * so it reflects whichever flow was launched most recently.
     */
    private ProductDetails productDetails;

    /**
     * Queries one product and hands each returned entry whose id matches productId, ignoring case,
     * to consumer. If the query succeeds with entries but none match, the consumer is never called
     * and no result is reported.
     */
    private void queryProductDetails(final String productId, int productType, final Consumer<ProductDetails> consumer) {
        BillingClient client = getBillingClient();
        if (client == null) {
            reportPurchaseResult(-2, "pay sdk need init google pay connection");
            return;
        }
        if (TextUtils.isEmpty(productId)) {
            reportPurchaseResult(-2, "productId is null");
            return;
        }

        // Type 1 maps to one-time products; any other value, such as 2, maps to subscriptions.
        String productType2 = productType == 1 ? BillingClient.ProductType.INAPP : BillingClient.ProductType.SUBS;

        List<QueryProductDetailsParams.Product> skuList = new ArrayList<>();
        skuList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(productType2)
                .build());
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(skuList).build();

        // The listener runs asynchronously, so failures here arrive through reportPurchaseResult
        // after this method has returned.
        client.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                int responseCode = billingResult.getResponseCode();
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    // An empty list on an OK response is reported as -4, separately from a billing
                    // error, which is reported as -1 with the response code and debug message.
                    if (list.size() > 0) {
                        for (ProductDetails detail : list) {
                            if (detail.getProductId().equalsIgnoreCase(productId)) {
                                consumer.accept(detail);
                            }
                        }
                    } else {
                        reportPurchaseResult(-4, "can't find sku info");
                    }
                } else {
                    String msg = String.format(Locale.ENGLISH, "query sku error: %d, %s", responseCode, billingResult.getDebugMessage());
                    reportPurchaseResult(-1, msg);
                }
            }
        });
    }

    /**
     * Copies a store product into the app's ProductDetail model, reading prices and periods
     * through the SkuUtils helpers so both one-time and subscription products are covered.
     */
    private ProductDetail toSkuInfo(ProductDetails details) {
        ProductDetail info = new ProductDetail();
        info.setSku(details.getProductId());
        info.setType(details.getProductType());
        info.setPrice(SkuUtils.getFormattedPrice2(details));
        info.setPriceAmountMicros(SkuUtils.getPriceAmountMicros2(details));
        info.setPriceCurrencyCode(SkuUtils.getPriceCurrencyCode2(details));
        // The original price fields are filled from the same helpers as the current price, so the
        // two always hold equal values here.
        info.setOriginalPrice(SkuUtils.getFormattedPrice2(details));
        info.setOriginalPriceAmountMicros(SkuUtils.getPriceAmountMicros2(details));
        info.setTitle(details.getTitle());
        info.setDescription(details.getDescription());
        info.setSubscriptionPeriod(SkuUtils.getBillingPeriod2(details));
        info.setFreeTrialPeriod(SkuUtils.getFreeTrialBillingPeriod(details));
        BillSkuPriceInfo billSkuPriceInfo = new BillSkuPriceInfo(BillSkuDetailsItem.Companion.fromProductDetails(details));
        info.setBillProductInfo(billSkuPriceInfo);
        return info;
    }

    /**
     * Returns null both when the client was never built and when it is built but not connected, so
     * callers need only one null check.
     */
    private BillingClient getBillingClient() {
        return billingClient != null && billingClient.isReady() ? billingClient : null;
    }

    /**
     * Only PURCHASED purchases go further; pending or other states are reported as -9 with the
     * state value appended.
     */
    private void handlePurchase(Purchase purchase) {
        int purchaseState = purchase.getPurchaseState();
        if (purchaseState == Purchase.PurchaseState.PURCHASED) {
            OrderInfo info = this.orderInfo;
            // Any product type other than 2 that has an order is confirmed with the server using
            // the order id and purchase token. Subscriptions, or a missing order, skip the server
            // and are reported as successful right away.
            if (info != null && info.getProductType() != 2) {
                String confirmUrl = info.getConfirmUrl();
                String orderId = info.getOrderId();
                String purchaseToken = purchase.getPurchaseToken();
                String amount = purchaseResponse.getAmount();
                String currency = purchaseResponse.getCurrency();
                PayOrder order = new PayOrder(orderId, purchaseToken, amount, currency, AppPreferences.getInstance().getAccountEmail());
                purchaseResponse.setTimeStamp(purchase.getPurchaseTime());
                // When the order's pay info demands acknowledgement, the order is acknowledged
                // with mode 2 instead of being confirmed directly.
                if (info.getPayInfo() != null && info.getPayInfo().isAckRequired()) {
                    PayLogger.info("ack handlePurchase => " + confirmUrl);
                    ackOrder(confirmUrl, order, 2);
                } else {
                    confirmPayInServer(confirmUrl, order);
                }
            } else {
                BillingClient client = getBillingClient();
                if (client == null) {
                    reportPurchaseResult(-2, "pay sdk need init google pay connection");
                    return;
                }
                reportPurchaseResult(0, "success");
                // Uses the productDetails stored by launchBillingFlow, which belongs to the flow
                // that produced this purchase only if no other flow was launched in between.
                BillingReportChecker.INSTANCE.reportPurchase(productDetails, purchase, false);
            }
        } else {
            reportPurchaseResult(-9, "PurchaseState not PURCHASED:" + purchaseState);
        }
    }

    private void launchBillingFlow(ProductDetails productDetails, String orderId) {
        if (purchaseListener != null) {
            purchaseListener.onError();
        }
        BillingClient client = getBillingClient();
        if (client == null) {
            reportPurchaseResult(-2, "pay sdk need init google pay connection");
            return;
        }
        if (TextUtils.isEmpty(orderId)) {
            reportPurchaseResult(-4, "start pay but orderId is null");
            // Outside release builds an empty order id also throws after the -4 report, so the
            // problem surfaces during development.
            if (!BuildConfig.IS_RELEASE) {
                throw new RuntimeException("start pay, but orderId is null");
            }
            return;
        }

        // Stored before the subscription offer check, so it is updated even when the launch then
        // stops with -4.
        this.productDetails = productDetails;

        List<BillingFlowParams.ProductDetailsParams> productList = new ArrayList<>();
        String productType = productDetails.getProductType();
        BillingFlowParams.ProductDetailsParams productDetailsParams;
        if (BillingClient.ProductType.SUBS.equals(productType)) {
            if (productDetails.getSubscriptionOfferDetails() == null || productDetails.getSubscriptionOfferDetails().size() <= 0) {
                reportPurchaseResult(-4, "start pay but OfferDetails is null");
                return;
            }
            // The first offer is always used; its token is required by the store for subscription
            // purchases.
            String offerToken = productDetails.getSubscriptionOfferDetails().get(0).getOfferToken();
            productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).setOfferToken(offerToken).build();
        } else {
            productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build();
        }
        productList.add(productDetailsParams);

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productList)
                .setObfuscatedAccountId(orderId)
                .build();

        BillingResult result = client.launchBillingFlow(activity, billingFlowParams);
        int responseCode = result.getResponseCode();

        // A successful launch only means the screen opened; the actual purchase outcome arrives in
        // onPurchasesUpdated.
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            String msg = String.format(Locale.ENGLISH, "launch flow error: %d, %s", responseCode, result.getDebugMessage());
            reportPurchaseResult(-1, msg);
        }
    }

    /**
     * Silently does nothing when not connected, so the listener is never called in that case.
     */
    private void queryPurchases(String productType, PurchasesResponseListener listener) {
        BillingClient client = getBillingClient();
        if (client == null) {
            return;
        }
        client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(productType).build(), listener);
    }

    /**
     * Adds one UnconsumedRecord per owned purchase of productType to unconsumedRecords, tagging
     * each with type. With needUnAcked set, purchases already acknowledged are left out.
     */
    private void collectUnconsumedRecords(String productType, final int type, final boolean needUnAcked, final ArrayList<UnconsumedRecord> unconsumedRecords) {
        queryPurchases(productType, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                // An empty list returns before the purchases are recorded in the billing state.
                if (list.size() == 0) {
                    return;
                }
                VipPayConfig.instance.getBillingState().recordPurchases(list);
                for (Purchase purchase : list) {
                    PayLogger.info("queryUnconsumedRecords => " + purchase.getOriginalJson());
                    String uid = purchase.getAccountIdentifiers() != null ? purchase.getAccountIdentifiers().getObfuscatedAccountId() : "";
                    UnconsumedRecord record = new UnconsumedRecord(
                            purchase.getProducts().get(0), purchase.getPurchaseToken(), purchase.getPurchaseTime(), type, uid
                    );
                    // The record is built before this check, so skipped purchases are simply
                    // dropped.
                    if (needUnAcked && purchase.isAcknowledged()) {
                        continue;
                    }
                    unconsumedRecords.add(record);
                }
            }
        });
    }

    /**
     * Looks up the ordered product, copies its price, currency and billing period into both
     * productDetail and orderInfo, then launches the flow for the order id. Amounts are micros as
     * text, so a price of 1.99 becomes "1990000".
     */
    @Override
    protected void onStartPurchase(OrderInfo orderInfo, final PayProductDetail productDetail) {
        if (getBillingClient() == null) {
            reportPurchaseResult(-2, "pay sdk need init google pay connection");
            return;
        }

        Consumer<ProductDetails> consumer = new Consumer<ProductDetails>() {
            @Override
            public void accept(ProductDetails detail) {
                productDetail.setAmount(String.valueOf(SkuUtils.getPriceAmountMicros2(detail)));
                productDetail.setCurrency(SkuUtils.getPriceCurrencyCode2(detail));
                productDetail.setSubscriptionPeriod(SkuUtils.getBillingPeriod2(detail));
                orderInfo.setPriceAmountMicros(String.valueOf(SkuUtils.getPriceAmountMicros2(detail)));
                orderInfo.setPriceCurrencyCode(SkuUtils.getPriceCurrencyCode2(detail));

                launchBillingFlow(detail, orderInfo.getOrderId());
            }
        };
        queryProductDetails(orderInfo.getProductId(), orderInfo.getProductType(), consumer);
    }

    /**
     * Valid only while the client exists and is connected.
     */
    @Override
    public boolean isValid() {
        return getBillingClient() != null;
    }

    /**
     * Builds the client with this class as purchase listener and pending purchases enabled for
     * one-time products and prepaid plans, then connects if needed. The connection result is
     * reported through reportError: 0 when ready, -5 when setup fails, -3 on disconnect.
     */
    @Override
    protected void onAttach(Context context) {
        if (billingClient == null) {
            PendingPurchasesParams params = PendingPurchasesParams.newBuilder()
                    .enableOneTimeProducts()
                    .enablePrepaidPlans()
                    .build();
            try {
                billingClient = BillingClient.newBuilder(context.getApplicationContext())
                        .setListener(this)
                        .enablePendingPurchases(params)
                        .build();
            } catch (LinkageError e) {
                // The store library cannot load on this device: no billing, the user stays unpaid.
                reportError(-5, "not support google pay in this devices");
                return;
            }
        }

        // An already connected client reports success at once without reconnecting.
        if (!billingClient.isReady()) {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingServiceDisconnected() {
                    reportError(-3, "pay sdk miss google pay connection");
                }

                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        reportError(0, "success");
                    } else {
                        reportError(-5, "not support google pay in this devices");
                    }
                }
            });
        } else {
            reportError(0, "success");
        }
    }

    /**
     * Receives every purchase outcome from the client and maps it to a result code: OK passes each
     * purchase to handlePurchase, cancel gives -6, already owned gives -8 for type 2 or -7 for
     * type 1, and anything else gives -9.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        int responseCode = billingResult.getResponseCode();
        String msg = billingResult.getDebugMessage();

        PayLogger.info("onPurchasesUpdated => " + responseCode + ", " + msg + ", purchases size= " + (list == null ? 0 : list.size()));

        // Without a current order there is nothing to confirm against, so the outcome is reported
        // as -100 with the raw response code and message.
        if (orderInfo == null) {
            PayLogger.debug("onPurchasesUpdated => purchaseRequest is null");
            String errMsg = String.format(Locale.ENGLISH, "purchaseRequest is null: %d, %s", responseCode, msg);
            reportPurchaseResult(-100, errMsg);
            return;
        }

        if (responseCode == BillingClient.BillingResponseCode.OK) {
            if (list != null) {
                for (Purchase purchase : list) {
                    PayLogger.info("onPurchasesUpdated => purchase : " + purchase.getOriginalJson());

                    // Each purchase is also passed with its original JSON and signature to
                    // AttributionManager for verification, after its own handling.
                    handlePurchase(purchase);

                    String originalJson = purchase.getOriginalJson();
                    String signature = purchase.getSignature();
                    AttributionManager.INSTANCE.verifyPurchase(originalJson, signature);
                }
            }
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            reportPurchaseResult(-6, "user canceled purchase");
        } else if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // Already owned for any product type other than 1 or 2 reports nothing.
            if (orderInfo.getProductType() == 2) {
                reportPurchaseResult(-8, "user had sub this product");
            } else if (orderInfo.getProductType() == 1) {
                reportPurchaseResult(-7, "user had purchase this product");
            }
        } else {
            String errMsg = String.format(Locale.ENGLISH, "user purchase failed: %d, %s", responseCode, msg);
            reportPurchaseResult(-9, errMsg);
        }
    }

    /**
     * Maps the server consumption result to a purchase result: 0 stays success, -13 becomes -10,
     * and other codes become -11 with the server message.
     */
    @Override
    protected void onPayResult(ConsumeResult result) {
        if (result.getCode() == 0) {
            reportPurchaseResult(0, "success");
        } else if (result.getCode() == -13) {
            reportPurchaseResult(-10, "deliver failed");
        } else {
            reportPurchaseResult(-11, result.getMsg());
        }
    }

    /**
     * Same mapping as onPayResult but reported as a subscribe result, and code 128 is also treated
     * as success.
     */
    @Override
    protected void onRetryResult(ConsumeResult result) {
        if (result.getCode() == 0 || result.getCode() == 128) {
            reportSubscribeResult(0, "success");
        } else if (result.getCode() == -13) {
            reportSubscribeResult(-10, "deliver failed");
        } else {
            reportSubscribeResult(-11, result.getMsg());
        }
    }

    /**
     * Session type 1 queries one-time products; any other type queries subscriptions.
     */
    @Override
    protected void onSessionReady() {
        querySkuDetails(sessionInfo.getType() == 1 ? BillingClient.ProductType.INAPP : BillingClient.ProductType.SUBS, sessionInfo.getItems());
    }

    /**
     * Gathers unconsumed one-time purchases and unacknowledged subscriptions, then posts the
     * shared list to the handler.
     */
    @Override
    protected void onListenerAttached() {
        PayLogger.info("queryUnconsumedRecords => start");
        if (!isValid()) {
            reportQueryHistoryResult(-2, "pay sdk need init google pay connection", null);
            return;
        }

        // Both collection calls start asynchronous queries whose listeners fill the same list
        // passed to the handler.
        new Thread() {
            @Override
            public void run() {
                ArrayList<UnconsumedRecord> unconsumedRecords = new ArrayList<>();
                collectUnconsumedRecords(BillingClient.ProductType.INAPP, 1, false, unconsumedRecords);
                collectUnconsumedRecords(BillingClient.ProductType.SUBS, 2, true, unconsumedRecords);

                if (handler != null) {
                    Message message = new Message();
                    // Message 3 carries the list under the key historyList.
                    message.what = 3;
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("historyList", unconsumedRecords);
                    message.setData(bundle);
                    handler.sendMessage(message);
                } else {
                    PayLogger.info("queryUnconsumedRecords => mHandler is null");
                }
            }
        }.start();
    }

    /**
     * The client is ended and cleared only when it is connected.
     */
    @Override
    public void release() {
        super.release();
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * Looks up the product of payRequest, fills subscribeInfo with its price, currency and, for
     * subscriptions, the first pricing phase, then for type 1 either acknowledges the order or
     * retries delivery with the server. A failed query reports -1 with the debug message.
     */
    @Override
    protected void onSubscribeStart(final boolean acknowledge) {
        final BillingClient client = getBillingClient();
        if (client == null) {
            reportSubscribeResult(-2, "pay sdk need init google pay connection");
            return;
        }
        String productType = payRequest.getProductType() == 1 ? BillingClient.ProductType.INAPP : BillingClient.ProductType.SUBS;
        List<QueryProductDetailsParams.Product> skuList = new ArrayList<>();
        skuList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(payRequest.getProductId())
                .setProductType(productType)
                .build());
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(skuList).build();
        client.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                int responseCode = billingResult.getResponseCode();
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    PayLogger.info("retryPurchaseConsume => queryProductDetailsAsync ok :" + list.size());
                    for (ProductDetails details : list) {
                        if (details.getProductId().equalsIgnoreCase(payRequest.getProductId())) {
                            PayLogger.info("retryPurchaseConsume => queryProductDetailsAsync equalsIgnoreCase");
                            // Type 1 reads the one-time offer; other types read the first phase of
                            // the first subscription offer.
                            if (payRequest.getProductType() == 1) {
                                subscribeInfo.setAmount(String.valueOf(details.getOneTimePurchaseOfferDetails().getPriceAmountMicros()));
                                subscribeInfo.setCurrency(details.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());

                            } else {
                                ProductDetails.PricingPhase pricingPhase = details.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0);
                                subscribeInfo.setAmount(String.valueOf(pricingPhase.getPriceAmountMicros()));
                                subscribeInfo.setCurrency(pricingPhase.getPriceCurrencyCode());
                                subscribeInfo.setSubscriptionPeriod(pricingPhase.getBillingPeriod());

                            }
                            subscribeInfo.setTimeStamp(payRequest.getTimeStamp());
                            if (payRequest.getProductType() == 1) {
                                PurchaseInfo purchaseInfo = new PurchaseInfo(
                                        payRequest.getUid(),
                                        payRequest.getProductId(),
                                        packageName,
                                        payRequest.getToken(),
                                        subscribeInfo.getCurrency(),
                                        subscribeInfo.getAmount(),
                                        payRequest.getProductType()
                                );

                                if (acknowledge) {
                                    PayOrder order = new PayOrder();
                                    order.setAmount(subscribeInfo.getAmount());
                                    order.setCurrency(subscribeInfo.getCurrency());
                                    order.setToken(payRequest.getToken());
                                    order.setOrderId(payRequest.getObfuscatedAccountId());
                                    order.setUid(AppPreferences.getInstance().getAccountEmail());

                                    // Inside this type 1 branch the path is always chargeUrl.
                                    String urlPath = payRequest.getProductType() == 1 ? chargeUrl : subscriptionUrl;
                                    String confirmUrl = ContextHolder.getContext().getResources().getString(R.string.dynamic_ack_url) + urlPath;
                                    ackOrder(confirmUrl, order, 4);
                                    // Returning here ends the listener, so later matching entries
                                    // in the list are not handled.
                                    return;
                                } else {
                                    retryPayInServer(purchaseInfo);
                                }
                            }
                        }
                    }
                } else {
                    reportSubscribeResult(-1, billingResult.getDebugMessage());
                }
            }
        });
    }

    /**
     * Queries product details for the session and stores them as ProductDetail entries in the
     * inherited unconsumedRecords field, then reports through reportUnconsumedResult: -2 when not
     * connected, -4 for no ids or no results, -1 on a billing error.
     */
    protected void querySkuDetails(String productType, List<String> productIds) {
        PayLogger.info("querySkuDetail => start");
        BillingClient client = getBillingClient();
        if (client == null) {
            reportUnconsumedResult(-2, "pay sdk need init google pay connection");
            return;
        }

        if (productIds == null || productIds.size() == 0) {
            reportUnconsumedResult(-4, "skus is null");
            return;
        }

        // Only the first product id is queried
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String sku : productIds) {
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(sku).setProductType(productType).build());
            break;
        }
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(products).build();

        client.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetails) {
                int responseCode = billingResult.getResponseCode();
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    // Every returned entry is converted, with no filtering by id, and the whole
                    // list replaces the previous one.
                    if (productDetails.size() > 0) {
                        List<ProductDetail> unconsumedRecords = new ArrayList<>();
                        for (ProductDetails detail : productDetails) {
                            unconsumedRecords.add(toSkuInfo(detail));
                        }
                        GooglePayChannel.this.unconsumedRecords = unconsumedRecords;
                        reportUnconsumedResult(0, "success");
                    } else {
                        reportUnconsumedResult(-4, "can't find sku info");
                    }
                } else {
                    String msg = String.format(Locale.ENGLISH, "query sku:%d:%s", responseCode, billingResult.getDebugMessage());
                    reportUnconsumedResult(-1, msg);
                }
            }
        });
    }
}
