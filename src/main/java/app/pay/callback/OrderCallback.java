/*
 * Adds to PayCallback a result handler that receives a PayTmHolder.
 */
package app.pay.callback;

import cn.norvavio.pdf.pay.commonPay.paytm.model.entity.PayTmHolder;

public interface OrderCallback extends PayCallback {
    void onOrder(PayTmHolder result);
}
