/*
 * Request outcome keyed by an int code: an error string, or the URL plus a PayTmResult.
 */
package app.pay.callback;

import cn.norvavio.pdf.pay.commonPay.paytm.model.entity.PayTmResult;

public interface RequestCallback {
    void onFailure(int requestCode, String error);

    void onResponse(int requestCode, String url, PayTmResult response);
}
