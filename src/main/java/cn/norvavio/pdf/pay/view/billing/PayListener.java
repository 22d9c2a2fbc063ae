/*
 * Contract through which GooglePayProxy reports the final purchase result.
 */
package cn.norvavio.pdf.pay.view.billing;

public interface PayListener {

    void onSuccess();

    void onFailure(int responseCode, String errMsg);
}
