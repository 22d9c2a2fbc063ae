/*
 * Callbacks for billing setup start and purchase updates.
 */
package app.billing.callback;

import cn.norvavio.pdf.pay.commonPay.google.billing.model.OrderResponse;

public interface BillingSetupListener {

    void onSetupStart();

    void onPurchaseUpdate(OrderResponse orderResponse);
}
