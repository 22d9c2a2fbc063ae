/*
 * Receives the payment flow's outcomes from PayTmManager: order creation, payment reply, order
 * query and errors, with status changes carrying only a code.
 */
package app.pay3;

import cn.norvavio.pdf.pay.commonPay.paytm.model.entity.PayTmHolder;
import cn.norvavio.pdf.pay.commonPay.paytm.model.entity.PayTmOrderResponse;
import cn.norvavio.pdf.pay.commonPay.paytm.model.entity.PayTmResult;

public interface PayTmListener {
    void onStatusChanged(int errorCode);

    void onPayResponse(PayTmResult result);

    void onOrderResponse(PayTmOrderResponse result);

    void onQueryResult(PayTmHolder result);

    void onError(int code, String msg);
}
