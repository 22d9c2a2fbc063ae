/*
 * Callback that receives a failure as a numeric code and a message.
 */
package app.billing.callback;

public interface ErrorCallback {

    void onError(int errCode, String errStr);
}
