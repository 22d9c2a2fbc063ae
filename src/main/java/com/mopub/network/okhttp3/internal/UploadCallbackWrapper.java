/*
 * Forwards upload events to a wrapped UploadCallback, checking CallbackConfig on each event to
 * either post the call through UIHandler or make it on the current thread. Every event is skipped
 * when no callback is set. Only onRetryBackground never posts, because the caller needs its
 * returned retry delay at once; with no callback it hands back the given interval.
 */
package com.mopub.network.okhttp3.internal;

import com.mopub.network.request.BaseHttpRequest;
import com.mopub.network.okhttp3.CallbackConfig;
import com.mopub.network.okhttp3.thread.UIHandler;
import com.mopub.network.request.UploadFileRequest;
import com.mopub.network.response.UploadCallback;

//The basic UploadCallback callback packer, using CallbackConfig to control whether the callback callbacks are running on the specified thread

public class UploadCallbackWrapper implements UploadCallback {

    protected UploadCallback callback;
    /**
     * Consulted on every event rather than once, so each event's thread is decided when that event
     * fires.
     */
    private CallbackConfig config;

    public UploadCallbackWrapper(UploadCallback callback, CallbackConfig config) {
        this.callback = callback;
        this.config = config;
    }

    @Override
    public void onBegin(final UploadFileRequest request, final long offset) {
        if (callback == null) {
            return;
        }
        // Posted events run after onBegin returns, so code after this call cannot assume the
        // listener has already seen the offset.
        if (config.isDoCallbackOnUIThread()) {
            UIHandler.getInstance().post(new Runnable() {
                @Override public void run() {
                    callback.onBegin(request, offset);
                }
            });
        } else {
            callback.onBegin(request, offset);
        }
    }

    @Override
    public void onCancel(final UploadFileRequest request) {
        if (callback == null) {
            return;
        }
        if (config.isDoCallbackOnUIThread()) {
            UIHandler.getInstance().post(new Runnable() {
                @Override public void run() {
                    callback.onCancel(request);
                }
            });
        } else {
            callback.onCancel(request);
        }
    }

    @Override
    public void onError(final UploadFileRequest request, final int netCode, final int httpCode,
        final Exception e) {
        if (callback == null) {
            return;
        }
        if (config.isDoCallbackOnUIThread()) {
            UIHandler.getInstance().post(new Runnable() {
                @Override public void run() {
                    callback.onError(request, netCode, httpCode, e);
                }
            });
        } else {
            callback.onError(request, netCode, httpCode, e);
        }
    }

    @Override
    public void onProgressUpdate(final UploadFileRequest request, final long completed,
        final long total) {
        if (callback == null) {
            return;
        }
        // Posting captures completed and total at call time, for example 300 of 1000, because the
        // Runnable holds the final parameters.
        if (config.isDoCallbackOnUIThread()) {
            UIHandler.getInstance().post(new Runnable() {
                @Override public void run() {
                    callback.onProgressUpdate(request, completed, total);
                }
            });
        } else {
            callback.onProgressUpdate(request, completed, total);
        }
    }

    @Override
    public void onSuccess(final UploadFileRequest request, final String response) {
        if (callback == null) {
            return;
        }
        // The response string is captured here and delivered later on UIHandler's thread when
        // posting is on.
        if (config.isDoCallbackOnUIThread()) {
            UIHandler.getInstance().post(new Runnable() {
                @Override public void run() {
                    callback.onSuccess(request, response);
                }
            });
        } else {
            callback.onSuccess(request, response);
        }
    }

    /**
     * The result sets the retry wait: SyncRetryConectionInterceptor waits only when it is above
     * zero, so returning zero or less retries at once.
     */
    @Override
    public int onRetryBackground(BaseHttpRequest request, int currentRetryOrder, int retryInterval, Exception e) {
        if (callback == null) {
            return retryInterval;
        }
        return callback.onRetryBackground(request, currentRetryOrder, retryInterval, e);
    }

}
