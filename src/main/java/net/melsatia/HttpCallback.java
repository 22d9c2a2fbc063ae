package net.melsatia;

import okhttp3.Response;
import okhttp3.d_2;
import okhttp3.y_2;

public abstract class HttpCallback<T> {
    /**
     * Shared no-op callback: ignores every outcome and parses any response to null.
     */
    public static HttpCallback DEFAULT = new HttpCallback() {
        public void onFailure(d_2 call, int i) {
        }

        public void onError(d_2 call, Exception e) {
        }

        public void onResponse(Object obj) {
        }

        public Object parseNetworkResponse(Response response) {
            return null;
        }
    };

    public void onBefore(y_2 request) {
    }

    /**
     * Success is decided entirely by the response; override to change what counts as success.
     */
    public boolean isSuccessful(Response response) {
        return response.z0();
    }

    public abstract void onFailure(d_2 call, int i);

    public abstract void onError(d_2 call, Exception exception);

    public void onProgress(float progress, long total) {
    }

    public abstract void onResponse(T t);

    public abstract T parseNetworkResponse(Response response) throws Exception;
}
