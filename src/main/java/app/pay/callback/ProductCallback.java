/*
 * Adds to PayCallback a result handler that receives a PayTmTokenResponse.
 */
package app.pay.callback;

import cn.norvavio.pdf.pay.commonPay.paytm.model.entity.PayTmTokenResponse;

public interface ProductCallback extends PayCallback {
    void onProducts(PayTmTokenResponse result);
}
