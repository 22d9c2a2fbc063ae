/*
 * Shared callback for errors, given as a code and message, and for each issued okhttp Call.
 */
package app.pay.callback;

public interface PayCallback {

    void onError(int code, String msg);

    void onRequestResult(okhttp3.Call call, int type);
}
