/*
 * Forwards HTTP response events to a wrapped ResponseCallback, posting onCancel, onFailure and
 * onSuccess through UIHandler when CallbackConfig asks for the UI thread and calling them directly
 * otherwise. onConvertBackground and onRetryBackground return values to their caller, so they
 * always run on the calling thread. A null callback makes the void events no-ops.
 */
package com.mopub.network.okhttp3.internal;

import com.mopub.network.request.BaseHttpRequest;
import com.mopub.network.okhttp3.CallbackConfig;
import com.mopub.network.okhttp3.thread.UIHandler;
import com.mopub.network.request.HttpRequest;
import com.mopub.network.response.IHttpResponse;
import com.mopub.network.response.ResponseCallback;

//Real ResponseCallback using the CallbackConfig control data callback

public class ResponseCallbackWrapper implements ResponseCallback<Object> {

    /**
     * Raw type, so a result of any type passes through onConvertBackground and onSuccess as
     * Object.
     */
    protected ResponseCallback callback;
    private CallbackConfig config;

    public ResponseCallbackWrapper(ResponseCallback callback, CallbackConfig config) {
        this.callback = callback;
        this.config = config;
    }

    @Override
    public void onCancel(final HttpRequest request) {
        if (callback == null) {
            return;
        }
        // The config is read on every call, so each failure, success or cancel picks its thread at
        // the moment it fires.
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
    public Object onConvertBackground(HttpRequest request, IHttpResponse response) {
        // With no callback, the conversion yields null instead of a converted object.
        if (callback == null) {
            return null;
        }
        return callback.onConvertBackground(request, response);
    }

    @Override
    public void onFailure(final HttpRequest request, final int netCode,
        final int httpCode, final Exception e) {
        if (callback == null) {
            return;
        }
        if (config.isDoCallbackOnUIThread()) {
            UIHandler.getInstance().post(new Runnable() {
                @Override public void run() {
                    callback.onFailure(request, netCode, httpCode, e);
                }
            });
        } else {
            callback.onFailure(request, netCode, httpCode, e);
        }
    }

    @Override
    public void onSuccess(final HttpRequest request, final Object result) {
        if (callback == null) {
            return;
        }
        if (config.isDoCallbackOnUIThread()) {
            UIHandler.getInstance().post(new Runnable() {
                @Override public void run() {
                    callback.onSuccess(request, result);
                }
            });
        } else {
            callback.onSuccess(request, result);
        }
    }

    @Override
    public int onRetryBackground(BaseHttpRequest request, int currentRetryOrder, int retryInterval, Exception e) {
        // A missing callback leaves the interval as given, so the default retry delay holds; a
        // callback can return zero or less to retry without waiting.
        if (callback == null) {
            return retryInterval;
        }
        return callback.onRetryBackground(request, currentRetryOrder, retryInterval, e);
    }
}
