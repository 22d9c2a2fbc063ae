/*
 * Turns the order, payment and token steps into URLs and hands each one to the shared service from
 * PaymentManager. That service reports back through the supplied callback, so no method returns a
 * result itself. Order creation posts to a fixed endpoint, while verification, launch and token
 * lookup build their URLs through PayUrls.
 */
package app.pay3;

import cn.norvavio.pdf.pay.commonPay.paytm.model.entity.PayTmOrderResponse;

import app.pay.api.PayUrls;
import app.pay.callback.BalanceCallback;
import app.pay.callback.OrderCallback;
import app.pay.callback.ProductCallback;
import app.pay.callback.RequestCallback;
import app.pay.order.OrderInfo;
import app.pay.order.OrderRequest;
import payment.PaymentManager;

/**
 * 封装与Paytm支付渠道相关的核心API调用逻辑。
 * <p>
 * 该类负责创建订单、发起支付、获取令牌以及验证订单状态，对接后端API接口。
 */
public class PayTmApiClient {

    void verifyOrder(OrderInfo info, OrderCallback l) {
        String url = PayUrls.buildTransactionStatusUrl(info);
        PaymentManager.getService().queryAccount(url, l);
    }

    void createOrder(OrderRequest info, BalanceCallback l) {
        final String url = String.format("%s%s", "https://payment.office.example", "/kpaycenter/api/order/create");
        PaymentManager.getService().createOrder(url, info, l);
    }

    void launchPayment(PayTmOrderResponse response, OrderInfo info, ProductCallback callback){
        // Does nothing when the response or its link list is missing; only the first link's href
        // is used as the base of the order URL.
        if (response != null && response.getPayTmLinks() != null) {
            String baseUrl = response.getPayTmLinks().get(0).getHrefUrl();
            String orderUrl = PayUrls.buildOrderUrl(baseUrl, info);
            PaymentManager.getService().queryProduct(orderUrl, callback);
        }
    }

    void fetchToken(String url, RequestCallback l) {
        String orderUrl = PayUrls.buildSkuDetailUrl(url);
        PaymentManager.getService().queryPrice(orderUrl, l);
    }
}
