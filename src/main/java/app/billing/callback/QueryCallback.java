/*
 * Delivers product details with code and message, or signals failure through onError.
 */
package app.billing.callback;

import cn.norvavio.pdf.pay.commonPay.google.billing.model.PayProductDetail;

public interface QueryCallback {

    void onResult(int responseCode, String debugMessage, PayProductDetail payProductDetail);

    void onError();
}
