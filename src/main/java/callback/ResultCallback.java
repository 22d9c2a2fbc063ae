/*
 * Callback that receives either a successful ApiResponse or a failure code with its cause.
 */
package callback;

import app.net.ApiResponse;

public interface ResultCallback {
    void onSuccess(ApiResponse apiResponse);
    void onFailure(int code, Throwable throwable);
}
