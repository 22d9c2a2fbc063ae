/*
 * Declares the payment requests: product and price queries, order creation, order status and
 * account lookup. Each takes a URL and reports asynchronously through its callback.
 */
package payment;

import app.pay.callback.BalanceCallback;
import app.pay.callback.OrderCallback;
import app.pay.callback.ProductCallback;
import app.pay.callback.RequestCallback;
import app.pay.order.OrderRequest;

import billing.callback.ResultCallback;

import cn.norvavio.pdf.pay.entity.PayOrderStatus;

public interface PaymentService {

    void queryProduct(String regUrl, final ProductCallback callback);

    void createOrder(String regUrl, OrderRequest request, final BalanceCallback callback);

    /**
     * The implementation sends orderId to the server as sku_id.
     */
    void queryOrderStatus(String regUrl, long orderId, String payChannel, final ResultCallback<PayOrderStatus> callback);

    void queryAccount(String url, final OrderCallback callback);

    void queryPrice(String url, final RequestCallback request);
}
