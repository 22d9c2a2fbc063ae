/*
 * Drives the payment steps for one listener. It builds requests, sends them through a channel
 * client from PayChannelFactory and, as the callback for each call, forwards each reply to the
 * listener. The builders feed the calls: build items and an OrderRequest, then submitOrder; the
 * created order arrives in onBalance and becomes an OrderInfo for launchPayment or verifyOrder.
 * Request methods do nothing when no client was created, and forwarding is skipped when the
 * listener is null.
 */
package app.pay3;

import cn.norvavio.pdf.pay.commonPay.paytm.model.entity.PayTmHolder;
import cn.norvavio.pdf.pay.commonPay.paytm.model.entity.PayTmOrderResponse;
import cn.norvavio.pdf.pay.commonPay.paytm.model.entity.PayTmResult;
import cn.norvavio.pdf.pay.commonPay.paytm.model.entity.PayTmTokenResponse;
import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import app.context.ContextHolder;
import app.log.Logger;
import app.pay.api.PayChannelFactory;
import app.pay.callback.BalanceCallback;
import app.pay.callback.OrderCallback;
import app.pay.callback.PayCallback;
import app.pay.callback.ProductCallback;
import app.pay.callback.RequestCallback;
import app.pay.model.PayProduct;
import app.pay.order.OrderInfo;
import app.pay.order.OrderRequest;
import app.pay.order.PayRequest;
import app.pay.order.SkuItem;

public class PayTmManager implements
        RequestCallback,
        BalanceCallback,
        ProductCallback,
        OrderCallback,
        PayCallback {

    private PayTmListener listener;
    private PayTmApiClient apiClient;

    public PayTmManager(PayTmListener listener) {
        this.listener = listener;
        // The channel is looked up by the name "PayTm"; if the factory yields null, every request
        // method below does nothing.
        apiClient = PayChannelFactory.getInstance().createChannel("PayTm");
    }

    @Override
    public void onError(int code, String msg) {
        Logger.debug("PayTmTransaction", "code: " + code + "  msg : " + msg);
        if (listener != null) {
            listener.onError(code, msg);
        }
    }

    @Override
    public void onResponse(int responseCode, String msg, PayTmResult response) {
        Logger.debug("PayTmTransaction", "msg: " + msg);
        if (listener != null) {
            listener.onPayResponse(response);
        }
    }

    @Override
    public void onBalance(PayTmOrderResponse result) {
        // result must be non-null, since it is read for the log line before being forwarded.
        Logger.debug("PayTmTransaction", "PayTmOrderResponse:" + result.getOrderId());
        if (listener != null) {
            listener.onOrderResponse(result);
        }


    }

    @Override
    public void onRequestResult(okhttp3.Call call, int responseCode) {
        if (call != null) {
            Logger.debug("PayTmTransaction", "code: " + responseCode + "  msg : " + call.toString());
        }
        if (listener != null) {
            listener.onError(responseCode, "OnError");
        }
    }

    @Override
    public void onOrder(PayTmHolder result) {
        if (listener != null) {
            listener.onQueryResult(result);
        }
    }

    @Override
    public void onProducts(PayTmTokenResponse response) {
        response.getPayTmToken();
        // This callback always ends in a NullPointerException.
        throw new NullPointerException();
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        if (listener != null) {
            listener.onStatusChanged(errorCode);
        }
    }

    public void submitOrder(OrderRequest info) {
        if (apiClient != null) {
            apiClient.createOrder(info, this);
        }
    }

    /**
     * Builds a one-item list; product.subtitle must hold a decimal integer, because
     * Integer.valueOf otherwise throws NumberFormatException, while "12", for example, becomes 12.
     */
    public List<SkuItem> buildItemList(PayProduct product, String sourceId, int itemCount) {
        List<SkuItem> items = new ArrayList<>();
        items.add(new SkuItem(Integer.valueOf(product.subtitle), product.quantity, sourceId, itemCount));
        return items;
    }

    /**
     * Combines the sid stored in AppPreferences and the installed version code with the client,
     * pay-way and platform fields of payRequest; clientVersion is supplied separately by the
     * caller.
     */
    public OrderRequest buildOrderRequest(PayRequest payRequest, List<SkuItem> itemList, String productId, String productDisplayName, int clientVersion) {
        return new OrderRequest(AppPreferences.getInstance().getWpsSid(),
                clientVersion,
                payRequest.getClientId(),
                payRequest.getClient(),
                DisplayUtil.getVersionCode(ContextHolder.getContext()),
                payRequest.getPayWay(),
                payRequest.getPlatform(),
                productId, productDisplayName, itemList);
    }

    /**
     * The order id comes from the create response; the payer's identity and platform come from
     * payRequest.
     */
    public OrderInfo buildCheckRequest(PayTmOrderResponse response, PayRequest payRequest) {
        return new OrderInfo(payRequest.getWpsSid(), payRequest.getMobileNo(), payRequest.getEmail(), response.getOrderId(), payRequest.getPlatform(),
                DisplayUtil.getVersionCode(ContextHolder.getContext()));
    }

    /**
     * Tags the order id with the fixed channel name "PAY_TM".
     */
    public PayRequest buildTokenRequest(String orderId) {
        return new PayRequest(orderId, "PAY_TM");
    }


    /**
     * The caller supplies its own callback instead of this manager, so the reply does not pass
     * through the listener.
     */
    public void fetchToken(String orderId, RequestCallback l) {
        if (apiClient != null) {
            apiClient.fetchToken(orderId, l);
        }
    }

    public void verifyOrder(OrderInfo info) {
        if (apiClient != null) {
            apiClient.verifyOrder(info, this);
        }
    }

    public void launchPayment(PayTmOrderResponse orderResponse, OrderInfo info) {
        if (apiClient != null) {
            apiClient.launchPayment(orderResponse, info, this);
        }
    }
}
