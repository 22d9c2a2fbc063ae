/*
 * Adds to PayCallback a result handler that receives a PayTmOrderResponse.
 */
package app.pay.callback;

import cn.norvavio.pdf.pay.commonPay.paytm.model.entity.PayTmOrderResponse;

public interface BalanceCallback extends PayCallback {
    void onBalance(PayTmOrderResponse result);
}
