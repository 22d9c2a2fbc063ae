/*
 * Receives a purchase result: code, message, purchase token and product details.
 */
package app.billing.callback;

import cn.norvavio.pdf.pay.commonPay.google.billing.model.ProductDetail;

import java.util.List;

public interface PurchasesCallback {

    void onResult(int responseCode, String debugMessage, String purchaseToken, List<ProductDetail> list);
}
