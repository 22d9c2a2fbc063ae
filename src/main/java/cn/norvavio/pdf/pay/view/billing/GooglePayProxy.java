/*
 * Runs a purchase of one product through the Google Play billing controller and reports the result
 * to a PayListener and to PremiumTracker events. payProduct is the entry point. One-time products
 * go straight to launchPurchase. Subscriptions first ask the payment service for the order status
 * of the product's sku id and cache it per id; a grace-period status sends the user to the Play
 * subscription page, and otherwise the purchase starts. The constructor registers this object for
 * the controller's callbacks, and onPurchaseUpdate records the order id that later success and
 * failure events carry. Every tracking event copies the same keys from trackParams, using "" for
 * each when the map is null.
 */
package cn.norvavio.pdf.pay.view.billing;

import app.net.ShopWindowUtils;

import android.app.Activity;
import android.text.TextUtils;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.OrderResponse;
import cn.norvavio.pdf.pay.entity.PayOrderStatus;
import cn.norvavio.pdf.pay.payment.PayInfo;
import cn.norvavio.pdf.pay.payment.ProductItem;
import cn.norvavio.pdf.share.AppPreferences;

import app.pay2.PayLogger;
import app.pay.model.PayProduct;
import app.tools.PremiumTracker;
import payment.PaymentManager;
import pay.google.GooglePayController;
import app.billing.callback.BillingSetupListener;
import billing.callback.PayStateListener;
import billing.callback.ResultCallback;
import app.ui.dialog.ToastMemberDialog;
import ui.progress.ProgressDialog;
import util.thread.MainThreadPoster;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class GooglePayProxy implements PayStateListener, BillingSetupListener {
    protected Activity activity;
    protected PayInfo payManager;
    protected PayListener listener;

    private ProgressDialog loadingDialog;

    /**
     * Order status from a code-1 query, keyed by sku id and kept for the life of this proxy; a
     * cached grace-period status lets a later tap skip the network query.
     */
    HashMap<Long, String> orderStatusMap ;

    private GooglePayController billingClient;

    /**
     * Product of the latest launchPurchase call, read by onPurchaseUpdate for the product and sku
     * ids; it is null until a purchase starts.
     */
    private ProductItem currentProduct;

    /**
     * Set only in onPurchaseUpdate, so success and failure events sent before any update carry a
     * null order id.
     */
    private String orderId;

    /**
     * Tracking keys such as "module", "position" and "window_id" that are copied into every event;
     * may be null.
     */
    private Map<String, String> trackParams;

    public GooglePayProxy(Activity activity, PayInfo payManager, Map<String, String> trackParams, PayListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.payManager = payManager;
        billingClient = new GooglePayController(false);
        // The dialog cannot be cancelled, so the user cannot close it while the status query runs;
        // dismissLoading is the only place it is closed.
        loadingDialog = new ProgressDialog.Builder().setContext(activity).setCancelable(false).build();
        orderStatusMap = new HashMap<>();
        this.trackParams = trackParams;
        // Must run after billingClient is created; without it the controller has nothing to report
        // purchase and setup events to.
        registerCallbacks();
    }


    private void registerCallbacks() {
        billingClient.setUiCallback(this);
        billingClient.setListener(this);
    }

    /**
     * Returns true only for "SUB_IN_GRACE_PERIOD" in any letter case, after passing the activity
     * to the Play subscription screen; any other status, null included, returns false and does
     * nothing else.
     */
    final boolean handleGracePeriod(String orderStatus) {
        if ("SUB_IN_GRACE_PERIOD".equalsIgnoreCase(orderStatus)) {
            ShopWindowUtils.openGooglePlaySubscription(activity);
            return true;
        }
        return false;
    }

    /**
     * The product is stored both here and in payManager, because onPayFailed and onPaySuccess read
     * it back from payManager while onPurchaseUpdate uses this field.
     */
    final void launchPurchase(ProductItem productItem) {
        currentProduct = productItem;
        boolean isSubscribed = productItem.getProduct().isSub();
        // 2 = subscription, 1 = one-time purchase
        int type = isSubscribed ? 2 : 1;
        PayProduct product = new PayProduct(productItem.getProduct().getProductId(), "", type);
        payManager.setCurrentProduct(productItem);
        product.setPayment(payManager);
        product.setSelected(true);
        // The product name slot is given the pay source's name, not the product's.
        product.setProductName(payManager.getPaySource().getSource());
        // The purchase runs under the stored account email, and its outcome arrives through the
        // callbacks registered in the constructor.
        billingClient.startPay(activity, AppPreferences.getInstance().getAccountEmail(), product);
    }



    /**
     * Does nothing when the dialog is absent or not showing, so every result path can call it
     * without checking first.
     */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Shortcut that tags the order-status query with the pay way "GOOGLE_PAY".
     */
    public void payByGooglePay(ProductItem product) {
        payProduct(product, "GOOGLE_PAY");
    }

    @Override
    public void onRequest() {
        PayLogger.info("GooglePayProxy onPayStart => ");
    }

    /**
     * A missing product, missing inner product or null payManager only shows the "pay params null"
     * error, and no purchase or query happens.
     */
    public void payProduct(final ProductItem productItem, String payNowWay) {
        if (productItem == null || productItem.getProduct() == null ||  payManager == null ) {
            showError("pay params null");
            return;
        }
        final long ksid = productItem.getProduct().getKPaySkuId();
        // One-time products skip the loading dialog and the status query and start paying at once.
        if (!productItem.getProduct().isSub()) {
            launchPurchase(productItem);
            return;
        }
        // Shown before the cache check so the query below has a visible wait; the query callback
        // dismisses it.
        showLoading();
        // A cached status only short-circuits when it is the grace-period one; any other cached
        // value falls through to a fresh query.
        if (!TextUtils.isEmpty(orderStatusMap.get(ksid))) {
            if (handleGracePeriod(orderStatusMap.get(ksid))) {
                return;
            }
        }
        // The order status server: this machine (the string's address), unless "order.status.url" names another.
        String orderStatusUrl = System.getProperty("order.status.url", activity.getString(R.string.order_status_url));
        // The callback handles three cases: code 666 starts the purchase on the main thread; code
        // 1 caches the status and checks it for grace period; any other code shows result.msg on
        // the main thread when result and msg are present, and otherwise does nothing.
        PaymentManager.getService().queryOrderStatus(orderStatusUrl, ksid, payNowWay, new ResultCallback<PayOrderStatus>() {
            @Override
            public void onResult(int code, final PayOrderStatus result) {
                dismissLoading();
                if (code == 666) {
                    MainThreadPoster.post(new Runnable() {
                        @Override
                        public void run() {
                            launchPurchase(productItem);
                        }
                    },false);
                } else if (code == 1) {
                    // On a later tap for the same sku id, this cached status is read before any
                    // new query.
                    orderStatusMap.put(ksid, result.status);
                    handleGracePeriod(result.status);
                } else {
                    if (result != null && !TextUtils.isEmpty(result.msg)) {
                        MainThreadPoster.post(new Runnable() {
                            @Override
                            public void run() {
                                showError(result.msg);
                            }
                        },false);
                    }
                }
            }
        });
    }


    /**
     * Skipped when the activity is null, finishing or destroyed, because a dialog cannot be
     * attached to a window that is going away.
     */
    protected void showError(String hint) {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            new ToastMemberDialog(activity, hint).show();
        }
    }

    @Override
    public void onSuccessState() {
        PayLogger.info("GooglePayProxy onPayStart => ");
    }


    /**
     * This callback takes no action here.
     */
    @Override
    public void onStart2() {

    }

    /**
     * Does nothing when the dialog is already showing, so repeated calls do not stack dialogs.
     */
    public void showLoading() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.showFullscreen(true);
        }
    }



    /**
     * Dismisses the loading dialog, sends a pay event with status "cancel" or "fail", then
     * forwards the raw code and message to the listener.
     */
    @Override
    public void onPayFailed(int code, String msg) {
        dismissLoading();
        ProductItem productItem = payManager != null ? payManager.getCurrentProduct() : null;
        // The sku id is "" when payManager has no current product, for example when the failure
        // comes before launchPurchase has stored one.
        String keySkuId = productItem != null && productItem.getProduct() != null ?
                String.valueOf(productItem.getProduct().getKPaySkuId()) : "";

        // -6 is reported when the user cancels the purchase
        boolean isUserCacel = code == -6;

        PremiumTracker.newOrderPayEventBuilder().setPayWay("googleplay").setStatus(isUserCacel ? "cancel" : "fail").setModule(trackParams != null ? trackParams.get("module") : "").setPosition(trackParams != null ? trackParams.get("position") : "").setPaidFeatures(trackParams != null ? trackParams.get("paid_features") : "").setSubPaidFeatures(trackParams != null ? trackParams.get("sub_paid_features") : "").setFunc(trackParams != null ? trackParams.get("func") : "").setErrorCode(String.valueOf(code)).setErrorMsg(msg).setSkuId(keySkuId).setOvsAbName(trackParams != null ? trackParams.get("ovs_ab_name") : "").setOvsAbValue(trackParams != null ? trackParams.get("ovs_ab_value") : "").setWindowId(trackParams != null ? trackParams.get("window_id") : "").setOrderId(orderId).send();
        if (listener != null) listener.onFailure(code, msg);
    }

    /**
     * Sends a "success" pay event with the sku id and product id, or "" for both when there is no
     * current product, then notifies the listener.
     */
    @Override
    public void onPaySuccess() {
        PayLogger.info("onPaySuccess => ");
        ProductItem productItem = payManager != null ? payManager.getCurrentProduct() : null;
        String ksid = "";
        String productID = "";
        if (productItem != null && productItem.getProduct() != null) {
            ksid = String.valueOf(productItem.getProduct().getKPaySkuId());
            productID = productItem.getProduct().getProductId();
        }

        PremiumTracker.newOrderPayEventBuilder().setPayWay("googleplay").setStatus("success").setModule(trackParams != null ? trackParams.get("module") : "").setPosition(trackParams != null ? trackParams.get("position") : "").setPaidFeatures(trackParams != null ? trackParams.get("paid_features") : "").setSubPaidFeatures(trackParams != null ? trackParams.get("sub_paid_features") : "").setFunc(trackParams != null ? trackParams.get("func") : "").setSkuId(ksid).setProductId(productID).setOvsAbName(trackParams != null ? trackParams.get("ovs_ab_name") : "").setOvsAbValue(trackParams != null ? trackParams.get("ovs_ab_value") : "").setWindowId(trackParams != null ? trackParams.get("window_id") : "").setOrderId(orderId).send();
        if (listener != null) listener.onSuccess();
    }

    /**
     * Sends an order-create event with status "start_create", message "start_new" and result code
     * "2".
     */
    @Override
    public void onSetupStart() {
        PayLogger.info("onStartCreateOrder => ");
        PremiumTracker.newOrderCreateEventBuilder().setPayWay("googleplay").setStatus("start_create").setModule(trackParams != null ? trackParams.get("module") : "").setMessage("start_new").setPosition(trackParams != null ? trackParams.get("position") : "").setPaidFeatures(trackParams != null ? trackParams.get("paid_features") : "").setSubPaidFeatures(trackParams != null ? trackParams.get("sub_paid_features") : "").setFunc(trackParams != null ? trackParams.get("func") : "").setResultCode(String.valueOf(2)).setOvsAbName(trackParams != null ? trackParams.get("ovs_ab_name") : "").setOvsAbValue(trackParams != null ? trackParams.get("ovs_ab_value") : "").setWindowId(trackParams != null ? trackParams.get("window_id") : "").send();

    }

    /**
     * Starts from failure defaults so a null response still sends an event: code -100, message
     * "response is null", status "fail", result code 10510. A non-null response overwrites orderId
     * and code, and only code 0 switches the status to "success" and the result code to 10511.
     * Example: code 3 with message "busy" gives the error "code:3,busy" and status "fail".
     */
    @Override
    public void onPurchaseUpdate(OrderResponse orderResponse) {
        int code = -100;
        String error = "response is null";
        String status = "fail";
        int taskEventId = 10510;
        if (orderResponse != null) {
            orderId = orderResponse.getOrderId();
            code = orderResponse.getCode();
            // Locale.ENGLISH keeps the number format the same whatever the device locale is.
            error = String.format(Locale.ENGLISH, "code:%d,%s", code, orderResponse.getMessage());
            if (code == 0) {
                status = "success";
                taskEventId = 10511;
            }
        }

        PayLogger.info("onCreateOrderResponse => " + error);

        PremiumTracker.newOrderCreateEventBuilder().setPayWay("googleplay").setStatus(status).setModule(trackParams != null ? trackParams.get("module") : "").setPosition(trackParams != null ? trackParams.get("position") : "").setOrderId(orderId).setPaidFeatures(trackParams != null ? trackParams.get("paid_features") : "").setSubPaidFeatures(trackParams != null ? trackParams.get("sub_paid_features") : "").setFunc(trackParams != null ? trackParams.get("func") : "").setMessage(error).setErrorCode(String.valueOf(code)).setProductId(currentProduct != null ? String.valueOf(currentProduct.getProduct().getProductId()) : "").setSkuId(currentProduct != null ? String.valueOf(currentProduct.getProduct().getKPaySkuId()) : "").setResultCode(String.valueOf(taskEventId)).setUpgradeClickId(trackParams != null ? trackParams.get("upgrade_clickid") : "").setOvsAbName(trackParams != null ? trackParams.get("ovs_ab_name") : "").setOvsAbValue(trackParams != null ? trackParams.get("ovs_ab_value") : "").setWindowId(trackParams != null ? trackParams.get("window_id") : "").send();

    }




}
