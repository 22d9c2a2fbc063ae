/*
 * Drives Google Play purchases and restores for the UI by passing billing work to a
 * GooglePayManager and turning its status codes into PayStateListener and PayResultListener calls,
 * where 0 means success. A purchase first asks the manager for unconsumed records. Any records
 * found are consumed in place of buying. Only when none are pending does it create an order, and
 * the setup listener built in startPay then launches billing for the product held in currentOrder.
 * The controller is itself the callback for consume, purchase and product-query results, so the
 * listener fields it holds must be set before those results arrive; release clears them.
 */
package pay.google;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.norvavio.pdf.pay.commonPay.google.billing.model.UnconsumedRecord;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.OrderResponse;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.PaymentRecord;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.ProductDetail;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.PayProductDetail;
import cn.norvavio.pdf.pay.entity.SkuDetails;
import cn.norvavio.pdf.share.AppPreferences;

import app.context.ContextHolder;

import app.billing.callback.BillingSetupListener;
import app.billing.callback.ErrorCallback;
import app.billing.callback.QueryCallback;
import app.billing.callback.ProductCallback;
import app.billing.callback.PurchasesCallback;

import billing.callback.PayResultListener;
import billing.callback.PayStateListener;

import app.pay2.PayLogger;

import app.pay.model.PayProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * function: google支付控制器
 */
public class GooglePayController implements ProductCallback, PurchasesCallback, QueryCallback {

    /**
     * Created in the constructor and shared by every operation.
     */
    private GooglePayManager manager;
    /**
     * Receives pay progress and outcome; it may be null, so every use is guarded.
     */
    private PayStateListener uiCallback;
    /**
     * Receives product query results from the four-argument onResult; while it is null those
     * results are dropped.
     */
    private PayResultListener queryCallback;
    /**
     * Outside setup listener; the listener that startPay builds forwards each order response to
     * it.
     */
    private BillingSetupListener listener;
    /**
     * Set by each startPay and handed to launchPayment, so the product of the latest startPay is
     * the one launched.
     */
    private PayProduct currentOrder;

    public GooglePayController(boolean isDebug) {
        manager = new GooglePayManager(isDebug);
    }

    /**
     * Copies each price, title and description field one to one, with no conversion.
     */
    private SkuDetails toProductInfo(ProductDetail detail) {
        SkuDetails info = new SkuDetails();
        info.setSku(detail.getSku());
        info.setDescription(detail.getDescription());
        info.setOriginalPriceAmountMicros(detail.getOriginalPriceAmountMicros());
        info.setPrice(detail.getPrice());
        info.setIntroductoryPrice(detail.getIntroductoryPrice());
        info.setPriceAmountMicros(detail.getPriceAmountMicros());
        info.setPriceCurrencyCode(detail.getPriceCurrencyCode());
        info.setTitle(detail.getTitle());
        info.setBillProductInfo(detail.getBillProductInfo());
        info.setIntroductoryPriceAmountMicros(detail.getIntroductoryPriceAmountMicros());
        return info;
    }

    /**
     * Returns a new list and never null; null or empty input gives an empty list.
     */
    private List<SkuDetails> toProductInfoList(List<ProductDetail> list) {
        List<SkuDetails> items;
        if (list != null && list.size() != 0) {
            items = new ArrayList<>(list.size());
            for (ProductDetail detail : list) {
                items.add(toProductInfo(detail));
            }
        } else {
            items = new ArrayList<>();
        }
        return items;
    }

    /**
     * If the manager cannot get the billing client ready, the callback never runs, and no listener
     * hears about this attempt.
     */
    private void checkUnconsumed(Activity activity, String email, PayProduct product, boolean isShopPay, BillingSetupListener listener) {
        if (manager == null) {
            return;
        }
        manager.retryUnconsumedRecords(activity, (statusCode, extra, data) -> handleUnconsumedResult(activity, email, product, isShopPay, listener, statusCode, extra, data));
    }

    /**
     * For example, status 0 with two records consumes both and creates no order, and each result
     * returns through this controller's onResult methods. Status 0 with no records either reports
     * success (restore) or creates the order (purchase). Any other status reports failure at once.
     */
    private void handleUnconsumedResult(Activity activity, String email, PayProduct product, boolean isShopPay, BillingSetupListener listener,
                                        int statusCode, String extra, List<UnconsumedRecord> data) {
        if (statusCode == 0) {
            if (data != null && !data.isEmpty()) {
                for (UnconsumedRecord datum : data) {
                    // The shop-pay flag comes from the product's selection, so a null product
                    // marks each record false.
                    boolean isSelected = product != null && product.isSelected();
                    datum.setShopPay(isSelected);
                    manager.consumeUnconsumed(activity, email, datum, this);
                }
            } else {
                // Restore path from startRestore: with nothing left to consume, the restore counts
                // as a success.
                if (isShopPay) {
                    if (uiCallback != null) {
                        uiCallback.onPaySuccess();
                    }
                } else {
                    if (product != null) {
                        // Purchase path: the order response reaches the listener built in
                        // startPay, which launches the billing flow.
                        manager.payOrder(ContextHolder.getContext(), email, product, listener);
                    } else if (uiCallback != null) {
                        // With no product to buy, it reports failure.
                        uiCallback.onPayFailed(statusCode, extra);
                    }
                }
            }
        } else {
            if (uiCallback != null) {
                uiCallback.onPayFailed(statusCode, extra);
            }
        }
    }

    /**
     * Unlike handleUnconsumedResult, the record flag comes from the isShopPay argument and the
     * email from stored preferences. A non-zero status or an empty list does nothing and tells no
     * listener.
     */
    private void handleRestoreResult(boolean isShopPay, Activity activity, int statusCode, String extra, List<UnconsumedRecord> data) {
        if (statusCode == 0) {
            if (data != null && !data.isEmpty()) {
                for (UnconsumedRecord datum : data) {
                    datum.setShopPay(isShopPay);
                    manager.consumeUnconsumed(activity, AppPreferences.getInstance().getAccountEmail(), datum, this);
                }
            }
        }
    }

    /**
     * Maps status 0 to onPaySuccess and any other code, with its message, to onPayFailed.
     */
    @Override
    public void onResult(int statusCode, String extra, PayProductDetail data) {
        if (statusCode == 0) {
            if (uiCallback != null) {
                uiCallback.onPaySuccess();
            }
        } else {
            if (uiCallback != null) {
                uiCallback.onPayFailed(statusCode, extra);
            }
        }
    }

    /**
     * Logs the consume result, then maps it the same way as the other result callbacks.
     */
    @Override
    public void onResult(int statusCode, String extra, PaymentRecord data) {
        PayLogger.info("onRetryConsumeResponse => code:" + statusCode + ", msg:" + extra + ",retryResponse:" + data);
        if (statusCode == 0) {
            if (uiCallback != null) {
                uiCallback.onPaySuccess();
            }
        } else {
            if (uiCallback != null) {
                uiCallback.onPayFailed(statusCode, extra);
            }
        }
    }

    /**
     * Converts the product details to SkuDetails and passes the request id through unchanged.
     */
    @Override
    public void onResult(int statusCode, String extra, String requestId, List<ProductDetail> params) {
        if (queryCallback == null) {
            return;
        }
        if (statusCode == 0) {
            queryCallback.onPriceLoaded(statusCode, extra, requestId, toProductInfoList(params));
        } else {
            queryCallback.onError(statusCode, extra);
        }
    }

    /**
     * Only signals onRequest to the UI; no retry or failure report happens here.
     */
    @Override
    public void onError() {

        if (uiCallback != null) {
            uiCallback.onRequest();
        }

    }

    /**
     * False when Play services are unavailable or the check throws.
     */
    public boolean canUseGooglePlay(Context context) {
        return manager.isGooglePlayAvailable(context);
    }

    public GooglePayManager getManager() {
        return manager;
    }

    /**
     * Attaches the billing client directly, with none of the readiness gates the other manager
     * calls use.
     */
    public void connect(Context context, ErrorCallback callback) {
        if (manager != null) {
            manager.connectBilling(context, callback);
        }
    }

    /**
     * Order matters: currentOrder is stored and onSuccessState sent before any unconsumed record
     * is checked. The purchase goes on only through the listener below, once payOrder has created
     * the order.
     */
    public void startPay(Activity activity, String email, PayProduct product) {
        currentOrder = product;
        if (uiCallback != null) {
            uiCallback.onSuccessState();
        }
        checkUnconsumed(activity, email, product, false, new BillingSetupListener() {
            @Override
            public void onSetupStart() {
                if (GooglePayController.this.listener != null) {
                    GooglePayController.this.listener.onSetupStart();
                }
            }

            @Override
            public void onPurchaseUpdate(OrderResponse response) {
                if (response != null && response.getCode() == 0) {
                    if (GooglePayController.this.listener != null) {
                        GooglePayController.this.listener.onPurchaseUpdate(response);
                    }
                    // product is the object this call stored in currentOrder, so the launch below
                    // sees the filled id unless a later startPay has replaced currentOrder.
                    if (product != null && TextUtils.isEmpty(product.getProductId())) {
                        product.setProductId(response.getThirdProductId());
                    }
                    // A finished activity cannot host the billing flow, so it reports failure with
                    // the local code -100.
                    if (activity != null && !activity.isFinishing()) {
                        manager.launchPayment(activity, response, email, currentOrder, GooglePayController.this);
                    } else {
                        if (uiCallback != null) {
                            uiCallback.onPayFailed(-100, "activity is finish");
                        }
                    }
                } else {
                    if (GooglePayController.this.listener != null) {
                        GooglePayController.this.listener.onPurchaseUpdate(response);
                    }
                    if (uiCallback != null) {
                        // A null response reports code -100 with the message "unknown".
                        uiCallback.onPayFailed(response != null ? response.getCode() : -100, response != null ? response.getMessage() : "unknown");
                    }
                }
            }
        });
    }

    /**
     * Restores silently: no UI callback fires before or after, unlike startRestore.
     */
    public void restorePurchases(Activity activity, boolean isShopPay) {
        if (manager == null) {
            return;
        }
        manager.retryUnconsumedRecords(activity, (statusCode, extra, data) -> handleRestoreResult(isShopPay, activity, statusCode, extra, data));
    }

    /**
     * Goes through the deprecated legacy query; results go straight to the given callback, not to
     * this controller.
     */
    public void queryPurchases(Context context, int type, List<String> skuList, PurchasesCallback callback) {
        manager.queryPurchasesLegacy(context, type, skuList, callback);
    }

    /**
     * Clears the listeners before releasing the manager, so late results find null fields and are
     * dropped.
     */
    public void release() {
        setUiCallback(null);
        setQueryCallback(null);
        setListener(null);
        if (manager != null) {
            manager.release();
        }
    }

    /**
     * A null product and isShopPay true send an empty result to onPaySuccess instead of creating
     * an order.
     */
    public void startRestore(Activity activity, String email) {
        if (uiCallback != null) {
            uiCallback.onStart2();
        }
        checkUnconsumed(activity, email, null, true, null);
    }

    public void setListener(BillingSetupListener listener) {
        this.listener = listener;
    }

    public void setQueryCallback(PayResultListener queryCallback) {
        this.queryCallback = queryCallback;
    }

    public void setUiCallback(PayStateListener uiCallback) {
        this.uiCallback = uiCallback;
    }
}
