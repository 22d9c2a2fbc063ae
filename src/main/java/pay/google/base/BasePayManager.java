/*
 * Base for a store billing flow that keeps per-session state and listeners, runs network work off
 * the main thread and routes network outcomes back through one main-looper Handler keyed by
 * message what. Callers attach a context first, which builds the progress dialog, then start a
 * purchase or subscription, which sets the activity and a fresh result holder before handing off
 * to a subclass hook. Order creation, server confirmation, retries and HMAC-signed
 * acknowledgements post their results as messages 1, 2 or 4, while 3 carries a history list.
 * release clears pending messages and drops most listeners so late results are discarded.
 */
package pay.google.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.ConsumeRecord;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.OrderInfo;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.OrderResponse;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.PayProductDetail;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.PayRequest;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.PaymentRecord;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.ProductDetail;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.ProductGroup;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.UnconsumedRecord;
import cn.norvavio.pdf.pay.entity.OrderRequest;
import cn.norvavio.pdf.pay.entity.ShopOrderResult;
import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.util.DeviceUtil;
import cn.norvavio.pdf.share.util.LoginHelper;

import com.mopub.network.KNetUtil;
import com.mopub.network.request.HttpRequest;
import com.mopub.network.response.StringResponseCallback;
import com.norvavio.overseaad.s2s.util.KThread;
import com.norvavio.overseaad.s2s.util.MD5;

import app.analytics.ChannelHelper;
import app.billing.callback.BillingSetupListener;
import app.billing.callback.ErrorCallback;
import app.billing.callback.ProductCallback;
import app.billing.callback.PurchasesCallback;
import app.billing.callback.QueryCallback;
import app.billing.callback.UnconsumedCallback;
import app.billing2.PayManager;
import app.billing3.ConsumeResult;
import app.billing3.OrderLink;
import app.billing3.PayOrder;
import app.billing3.PurchaseInfo;
import app.comment.HmacUtils;
import app.comment.TimeStampUtil;
import app.context.ContextHolder;
import app.net2.HttpPoster;
import app.pay2.PayLogger;
import storage4.AppPrefs;
import ui.progress.ProgressDialog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Subclasses supply the store-specific hooks; the fields below are overwritten by each
 * startPurchase or startSubscribe, so only one flow at a time is tracked.
 */
public abstract class BasePayManager extends PayStatusCheck {
    protected ErrorCallback errorListener;
    protected Activity activity;
    private ProgressDialog progressDialog;
    protected String packageName;
    protected OrderInfo orderInfo;
    protected PayProductDetail purchaseResponse;
    protected QueryCallback purchaseListener;
    protected ProductGroup sessionInfo;
    protected PurchasesCallback recordListener;
    /**
     * Passed as-is to recordListener by reportUnconsumedResult; nothing in this class adds to it,
     * so subclasses must fill it.
     */
    protected List<ProductDetail> unconsumedRecords = new ArrayList<>();
    protected UnconsumedCallback historyListener;
    protected ProductCallback subscribeListener;
    protected PaymentRecord subscribeInfo;
    protected BillingSetupListener resultListener;
    protected ConsumeRecord payRequest;


    /**
     * Called last in startPurchase, after purchaseResponse already holds the order id, product id
     * and type copied from orderInfo.
     */
    protected abstract void onStartPurchase(OrderInfo orderInfo, PayProductDetail purchaseResponse);

    protected abstract void onAttach(Context context);

    protected abstract void onSubscribeStart(boolean shopPay);

    /**
     * Receives message 2: confirmPayInServer replies, and ackOrder replies when its type is 2.
     */
    protected abstract void onPayResult(ConsumeResult consumeResult);

    protected abstract void onListenerAttached();

    protected abstract void onSessionReady();

    /**
     * Receives message 4: retryPayInServer replies, and ackOrder replies when its type is 4.
     */
    protected abstract void onRetryResult(ConsumeResult consumeResult);

    /**
     * Client-Request-Id is a fresh random UUID with its dashes removed, so the 8-4-4-4-12 form
     * becomes one 32-character string that differs on every request.
     */
    private void addCommonHeaders(HashMap<String, String> map) {
        map.put("Client-Lang", AppPrefs.getAppLanguage(ContextHolder.getContext()));
        map.put("Client-Type", "android");
        map.put("Client-Request-Id", UUID.randomUUID().toString().replaceAll("-", ""));
        map.put("Client-Ver", ContextHolder.getVersionName());
        map.put("Client-Chan", ChannelHelper.getMetaChannelOrDefault("Unknown"));
    }

    /**
     * Runs on the main looper, so listeners and hooks are called on the UI thread whatever thread
     * sent the message. Unknown what values fall through untouched, and returning false lets
     * Handler run its own handleMessage as well.
     */
    protected Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {//处理下单返回结果
                OrderResponse orderResponse = (OrderResponse) msg.obj;
                dispatchOrderCreated(orderResponse);
            } else if (msg.what == 2) {//处理支付结果
                ConsumeResult consumeResult = (ConsumeResult) msg.obj;
                onPayResult(consumeResult);
            } else if (msg.what == 3) {//处理查询结果
                // Message 3 carries its list in the data Bundle under historyList, not in obj; a
                // missing key yields null, which reportQueryHistoryResult logs as size 0.
                ArrayList<UnconsumedRecord> list = msg.getData().getParcelableArrayList("historyList");
                reportQueryHistoryResult(0, "success", list);
            } else if (msg.what == 4) {//处理重试结果
                ConsumeResult consumeResult = (ConsumeResult) msg.obj;
                onRetryResult(consumeResult);
            }
            return false;
        }
    });

    private void dispatchOrderCreated(OrderResponse orderResponse) {
        if (resultListener != null) {
            resultListener.onPurchaseUpdate(orderResponse);
        }
    }

    /**
     * Delivers at most one result per purchaseResponse: the flag is set just before the listener
     * call, so a first call with code 0 reaches the listener and a later -13 for the same purchase
     * is only logged. With no listener the flag stays clear, so a later call can still deliver.
     */
    protected void reportPurchaseResult(int code, String msg) {
        if (purchaseResponse == null) {
            PayLogger.info(String.format(Locale.getDefault(), "setPurchaseResult, code : %d, msg : %s, mPurchaseResponse: %s"
                    , code, msg, null));
            return;
        }
        if (purchaseResponse.isHasSetPurchaseResult()) {
            PayLogger.info("isHasSetPurchaseResult");
            return;
        }
        PayLogger.info(String.format(Locale.getDefault(), "setPurchaseResult, code : %d, msg : %s, mPurchaseResponse: %s"
                , code, msg, purchaseResponse.toString()));
        if (purchaseListener != null) {
            purchaseResponse.setHasSetPurchaseResult(true);
            purchaseListener.onResult(code, msg, purchaseResponse);
        }
    }

    protected void reportQueryHistoryResult(int code, String msg, List<UnconsumedRecord> recordList) {
        PayLogger.info(String.format(Locale.getDefault(), "setQueryHistoryResult, code : %d, msg : %s, record size: %d"
                , code, msg, recordList == null ? 0 : recordList.size()));
        if (historyListener != null) {
            historyListener.onResult(code, msg, recordList);
        }
    }

    protected void reportSubscribeResult(int code, String msg) {
        if (subscribeListener != null) {
            subscribeListener.onResult(code, msg, subscribeInfo);
        }
    }

    protected void reportUnconsumedResult(int code, String msg) {
        if (recordListener != null) {
            // sessionInfo is set by init, which has to run before this is reached.
            String session = sessionInfo.getLabel();
            recordListener.onResult(code, msg, session, unconsumedRecords);
        }
    }

    /**
     * showLoading and hideLoading do nothing until attach has built the dialog; the isShowing
     * checks keep repeated calls from reopening or re-dismissing it.
     */
    public void showLoading() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.showFullscreen(true);
        }
    }

    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    // 启动支付流程
    public void startPurchase(Activity activity, OrderInfo orderInfo, QueryCallback purchaseListener) {
        // A new PayProductDetail per call resets the one-result flag that reportPurchaseResult
        // checks.
        this.activity = activity;
        this.orderInfo = orderInfo;
        this.purchaseListener = purchaseListener;
        this.purchaseResponse = new PayProductDetail();
        this.purchaseResponse.setOrderId(orderInfo.getOrderId());
        this.purchaseResponse.setProductId(orderInfo.getProductId());
        this.purchaseResponse.setProductType(orderInfo.getProductType());
        onStartPurchase(this.orderInfo, this.purchaseResponse);
    }

    /**
     * Signs and sends an acknowledgement for payOrder to path. type becomes the message what, so
     * the reply reaches onPayResult for 2, onRetryResult for 4, and is ignored by the handler for
     * other values. Any exception while building the request is reported the same way with -13.
     */
    public void ackOrder(String path, PayOrder payOrder, int type) {
        try {
            showLoading();
            //拼装 Authorization
            Resources resources = activity.getResources();
            // activity must already be set by startPurchase or startSubscribe; if it is null the
            // exception lands in the catch below.
            String ak = resources.getString(R.string.en_ack_ak);
            String sk = resources.getString(R.string.en_ack_sk);
            Uri uri = Uri.parse(path);

            HashMap headers = new HashMap();
            String sid = AppPreferences.getInstance().getWpsSid();
            // Session and common headers are sent only when logged in, but sid is signed either
            // way.
            if (LoginHelper.isLoggedIn()) {
                headers.put("region", AppPreferences.getInstance().getWpsRegion());
                headers.put("Wps-Sid", sid);
                addCommonHeaders(headers);
            }
            String cachedDate = "order_ack_table";
            // Uses the same table and key names that AckCallback passes to saveResponseDate.
            String timeStamp = String.valueOf(TimeStampUtil.getCachedTimestamp(cachedDate, cachedDate));

            String md5 = MD5.getMD5(payOrder.toString());
            String nonce = UUID.randomUUID().toString();
            String device = DeviceUtil.getDeviceIdentifier(ContextHolder.getContext());
            PayLogger.info("ack uri path=> " + uri.getPath());
            // Signed fields, in this order: method, request path without host or query, timestamp,
            // body MD5, nonce, device id, sid. The hashed body is the same payOrder.toString()
            // that AckThread posts, so the two must stay identical.
            String[] requestParamStrs = new String[7];
            requestParamStrs[0] = "post";
            requestParamStrs[1] = uri.getPath();
            requestParamStrs[2] = timeStamp;
            requestParamStrs[3] = md5;
            requestParamStrs[4] = nonce;
            requestParamStrs[5] = device;
            requestParamStrs[6] = sid;
            String requestSignature = HmacUtils.signParams(requestParamStrs, sk.getBytes(StandardCharsets.UTF_8));

            // The header lists ak, timestamp, md5, device, sid, path, nonce, signature, an order
            // that differs from the signed array (path comes after sid here), so a change to one
            // does not carry over to the other.
            String authorizationV41 = "WPS-INTL-1:" + ak + ":" + timeStamp + ":" + md5 + ":" + device + ":" + sid + ":" + uri.getPath() + ":" + nonce + ":" + requestSignature;
            headers.put("Authorization", authorizationV41);
            // The thread only starts the asynchronous post; hideLoading runs later in AckCallback.
            AckThread ackThread = new AckThread(this, path, headers, payOrder, type);
            ackThread.start();
        } catch (Exception e) {
            hideLoading();
            PayLogger.debug("ack Exception => " + e.getMessage());
            if (handler != null) {
                ConsumeResult consumeResult = new ConsumeResult(-13, e.getMessage(), payOrder.getOrderId());
                Message pmsg = new Message();
                pmsg.what = type;
                pmsg.obj = consumeResult;
                handler.sendMessage(pmsg);
            }
        }
    }

    protected String getGoogleBaseUrl() {
        // The Google billing server: this machine, unless "billing.google.host" names another (for either environment).
        return System.getProperty("billing.google.host", "http://localhost:8088");
    }

    protected String getCenterBaseUrl() {
        // The billing centre's order server: this machine, unless "center.host" names another (for either environment).
        return System.getProperty("center.host", "http://localhost:8088");
    }

    protected String getShopBaseUrl() {
        // The shop's order server: this machine, unless "shop.host" names another (for either environment).
        return System.getProperty("shop.host", "http://localhost:8088");
    }

    /**
     * Posts payOrder to baseUrl on a new thread and reports the parsed ConsumeResult as message 2
     * with the order's token attached; on failure the result carries -13 and an empty order id.
     */
    protected void confirmPayInServer(String baseUrl, PayOrder payOrder) {
        new Thread() {
            @Override
            public void run() {
                try {
                    showLoading();
                    String su = payOrder.toString();
                    String response = HttpPoster.post(baseUrl, su);
                    ConsumeResult consumeResult = ConsumeResult.fromJson(response);
                    consumeResult.setToken(payOrder.getToken());
                    hideLoading();
                    // Read once into h so the null check and sendMessage use the same reference
                    // even if release runs meanwhile.
                    Handler h = handler;
                    if (h != null) {
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = consumeResult;
                        h.sendMessage(msg);
                    }
                } catch (Exception e) {
                    PayLogger.debug("confirmPayInServer => " + e.getMessage());
                    Handler h = handler;
                    if (h != null) {
                        ConsumeResult consumeResult = new ConsumeResult(-13, e.getMessage(), "");
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = consumeResult;
                        h.sendMessage(msg);
                    } else {
                        PayLogger.info("confirmPayInServer => mHandler is null");
                    }
                }
            }
        }.start();


    }

    /**
     * Posts the order to the centre's custom_order/create endpoint on a KThread worker; the parsed
     * OrderResponse, or one with -13 and the exception message, comes back as message 1 to the
     * listener's onPurchaseUpdate. onSetupStart runs first, on the caller's thread.
     */
    public void createOldOrder(PayRequest request, BillingSetupListener listener) {
        // Replaces any earlier listener, so a reply still pending from a previous createOldOrder
        // or createOrder goes to this one.
        resultListener = listener;
        if (listener != null) {
            listener.onSetupStart();
        }
        KThread.threadExecute(new Runnable() {
            @Override
            public void run() {
                try {
                    String response = HttpPoster.post(getCenterBaseUrl() + "/kpaycenter/api/custom_order/create", request.toString());
                    OrderResponse orderResponse = OrderResponse.fromJson(response);
                    PayLogger.info("old createOrder => " + orderResponse.getCode() + "," + orderResponse.getMessage());
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = orderResponse;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    PayLogger.debug("old createOrder => e:" + e.getMessage());
                    Handler h = handler;
                    if (h != null) {
                        OrderResponse orderResponse = new OrderResponse();
                        orderResponse.setCode(-13);
                        orderResponse.setMessage(e.getMessage());
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = orderResponse;
                        h.sendMessage(msg);
                    } else {
                        PayLogger.info("old createOrder => mHandler is null");
                    }
                }
            }

        });
    }

    //下单接口
    public void createOrder(OrderRequest request, BillingSetupListener listener) {
        resultListener = listener;
        if (listener != null) {
            listener.onSetupStart();
        }
        // Builds a signed request for the shop's order/create endpoint on a KThread worker; the
        // result always returns as message 1, with -13 for transport or parse failures.
        KThread.threadExecute(new Runnable() {
            @Override
            public void run() {
                String json = OrderRequest.toJson(request);
                String postUrl = getShopBaseUrl() + "/api/v1/order/create";
                HashMap headers = new HashMap();
                // The request's deviceId is signed in both cases but sent as the Device-Id header
                // only when logged out; logged-in calls send the session and common headers
                // instead.
                String deviceId = request.deviceId;
                String sid = AppPreferences.getInstance().getWpsSid();
                if (LoginHelper.isLoggedIn()) {
                    headers.put("region", AppPreferences.getInstance().getWpsRegion());
                    headers.put("Wps-Sid", sid);
                    addCommonHeaders(headers);
                } else {
                    headers.put("Device-Id", deviceId);
                }
                String nonce = UUID.randomUUID().toString();
                String cachedDate = "order_create_table";
                // Table and key names differ here, and both callbacks below save the response date
                // under the same pair.
                String timeStamp = String.valueOf(TimeStampUtil.getCachedTimestamp(cachedDate, "order_create_key"));

                String md5 = MD5.getMD5(json);
                //拼装 requestSignatureV4
                String[] requestParamStrs = new String[7];
                requestParamStrs[0] = "post";
                requestParamStrs[1] = "/api/v1/order/create";
                requestParamStrs[2] = timeStamp;
                requestParamStrs[3] = md5;
                requestParamStrs[4] = nonce;
                requestParamStrs[5] = deviceId;
                requestParamStrs[6] = sid;
                // Same seven-field order as ackOrder, but the path is the fixed string rather than
                // parsed from a URL, and the shop key pair from resources is used.
                String requestSignature = HmacUtils.signParams(requestParamStrs, ContextHolder.getContext().getString(R.string.en_shop_sk).getBytes(StandardCharsets.UTF_8));
                //拼装 Authorization
                String authorizationV4 = "WPS-INTL-1:" + ContextHolder.getContext().getString(R.string.en_shop_ak) + ":" + timeStamp + ":" + md5 + ":" + deviceId + ":" + sid + ":/api/v1/order/create:"
                        + nonce + ":"
                        + requestSignature;
                headers.put("Authorization", authorizationV4);

                // postByJsonAsync returns at once; these callbacks deliver message 1 later.
                KNetUtil.postByJsonAsync(postUrl, headers, json, "", false, new StringResponseCallback() {
                    @Override
                    public void onFailure(HttpRequest request, int code, int statusCode, Exception exception) {
                        PayLogger.debug("shop createOrder => onFailure:" + code + ",netCode:" + statusCode + ",msg:" + (exception != null ? exception.getMessage() : ""));
                        TimeStampUtil.saveResponseDate(cachedDate, "order_create_key", request.getResponse());
                        if (handler != null) {
                            OrderResponse orderResponse = new OrderResponse();
                            // The network layer's code survives only in the message text, as
                            // fail:<code>, while the result code is -13.
                            orderResponse.setMessage("fail:" + code);
                            Message msg = new Message();
                            orderResponse.setCode(-13);
                            msg.what = 1;
                            msg.obj = orderResponse;
                            handler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onSuccess(HttpRequest request, String response) {
                        PayLogger.info("shop createOrder => onSuccess:" + response);
                        TimeStampUtil.saveResponseDate(cachedDate, "order_create_key", request.getResponse());
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The JSON code becomes the response code unchanged, so a server error
                            // code passes through to the listener; a missing code field throws and
                            // is reported as -13.
                            int errCode = jsonObject.getInt("code");
                            ShopOrderResult shopOrder = ShopOrderResult.fromJson(jsonObject);
                            OrderResponse orderResponse = new OrderResponse();
                            // Reshapes the shop reply into the OrderResponse form createOldOrder
                            // also produces, with a single link holding linkHref, so
                            // onPurchaseUpdate handles both order paths alike.
                            OrderLink orderLink = new OrderLink();
                            orderLink.setHref(shopOrder.linkHref);
                            List<OrderLink> orderLinks = new ArrayList<>();
                            orderLinks.add(orderLink);
                            orderResponse.setLinks(orderLinks);
                            orderResponse.setCode(errCode);
                            orderResponse.setOrderId(shopOrder.orderId);
                            orderResponse.setMessage(shopOrder.message);
                            orderResponse.setThirdProductId(shopOrder.thirdProductId);
                            if (handler != null) {
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = orderResponse;
                                handler.sendMessage(msg);
                            }
                        } catch (Exception e) {
                            PayLogger.debug("shop createOrder => e:" + e.getMessage());
                            if (handler != null) {
                                OrderResponse orderResponse = new OrderResponse();
                                orderResponse.setCode(-13);
                                orderResponse.setMessage(e.getMessage());
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = orderResponse;
                                handler.sendMessage(msg);
                            }
                        }

                    }
                }, null);
            }

        });
    }

    /**
     * Stores the product group and listener that reportUnconsumedResult uses, then lets the
     * subclass begin.
     */
    public void init(ProductGroup info, PurchasesCallback listener) {
        this.sessionInfo = info;
        this.recordListener = listener;
        onSessionReady();
    }

    /**
     * Must run before showLoading or hideLoading have any effect, since it builds the dialog they
     * use.
     */
    public void attach(Context context, ErrorCallback listener) {
        this.errorListener = listener;
        this.packageName = context.getPackageName();
        progressDialog = new ProgressDialog.Builder().setContext(context).setCancelable(false).build();
        onAttach(context);
    }

    public void setHistoryListener(UnconsumedCallback listener) {
        this.historyListener = listener;
        onListenerAttached();

    }

    /**
     * Clears queued messages before nulling handler; background work checks handler for null
     * before sending, so results that finish after release are dropped. resultListener and
     * recordListener are not cleared here.
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        activity = null;
        errorListener = null;
        subscribeListener = null;
        historyListener = null;
        purchaseListener = null;
    }

    /**
     * Chooses the endpoint by product type: 1 posts to custom_charge_retry, any other value, say
     * 2, to custom_subscription_retry. Results go out as message 4 with the token attached, or as
     * -13 with an empty order id.
     */
    protected void retryPayInServer(PurchaseInfo payOrder) {
        new Thread() {
            @Override
            public void run() {
                try {
                    String su = payOrder.toString();
                    String response = HttpPoster.post(getGoogleBaseUrl() + (payOrder.getProductType() == 1 ? "/android_google/api/google/custom_charge_retry" : "/android_google/api/google/custom_subscription_retry"), su);
                    ConsumeResult consumeResult = ConsumeResult.fromJson(response);
                    consumeResult.setToken(payOrder.getToken());
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = 4;
                        msg.obj = consumeResult;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    PayLogger.debug("retryPayInServer => " + e.getMessage());
                    Handler h = handler;
                    if (h != null) {
                        ConsumeResult consumeResult = new ConsumeResult(-13, e.getMessage(), "");
                        Message msg = new Message();
                        msg.what = 4;
                        msg.obj = consumeResult;
                        h.sendMessage(msg);
                    } else {
                        PayLogger.info("retryPayInServer => mHandler is null");
                    }
                }
            }
        }.start();
    }

    /**
     * Creates a fresh PaymentRecord with the product id and type for reportSubscribeResult, then
     * passes the shop-pay flag to the subclass.
     */
    public void startSubscribe(Activity activity, ConsumeRecord request, ProductCallback listener) {
        this.activity = activity;
        this.payRequest = request;
        this.subscribeListener = listener;
        this.subscribeInfo = new PaymentRecord();
        this.subscribeInfo.setProductId(request.getProductId());
        this.subscribeInfo.setProductType(request.getProductType());
        onSubscribeStart(request.isShopPay());
    }

    protected void reportError(int code, String msg) {
        if (errorListener != null) {
            errorListener.onError(code, msg);
        }
    }
}
