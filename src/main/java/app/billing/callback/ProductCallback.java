/*
 * Reports a product query result with code, message and payment record.
 */
package app.billing.callback;

import cn.norvavio.pdf.pay.commonPay.google.billing.model.PaymentRecord;

public interface ProductCallback {

    void onResult(int responseCode, String debugMessage, PaymentRecord paymentRecord);
}
