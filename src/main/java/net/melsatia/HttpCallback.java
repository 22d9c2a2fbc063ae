/*
 * Base callback for OkHttp calls: subclasses must supply error handling, result delivery and
 * parsing of the raw response, while the hooks for before-request, success check, failure and
 * progress have empty or simple defaults.
 */
package net.melsatia;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Request;

public abstract class HttpCallback<T> {
    /**
     * Shared instance that ignores every event and parses every response to null.
     */
    public static HttpCallback DEFAULT = new HttpCallback() {
        public void onFailure(Call call, int code) {
        }

        public void onError(Call call, Exception e) {
        }

        public void onResponse(Object result) {
        }

        public Object parseNetworkResponse(Response response) {
            return null;
        }
    };

    public void onBefore(Request request) {
    }

    /**
     * Defers to OkHttp, which counts only 2xx statuses as successful.
     */
    public boolean isSuccessful(Response response) {
        return response.isSuccessful();
    }

    /**
     * Unsuccessful response with its HTTP status; by default handed to onBefore(Call, int), the
     * name many callbacks override for it.
     */
    public void onFailure(Call call, int code) {
        onBefore(call, code);
    }

    public void onBefore(Call call, int code) {
    }

    public abstract void onError(Call call, Exception exception);

    public void onProgress(float progress, long total) {
    }

    public abstract void onResponse(T result);

    public abstract T parseNetworkResponse(Response response) throws Exception;
}
