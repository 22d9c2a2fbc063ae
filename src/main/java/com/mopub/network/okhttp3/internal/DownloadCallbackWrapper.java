/*
 * Forwards each download event to a wrapped DownloadCallback and decides per call whether it runs
 * directly on the calling thread or inside a Runnable posted through UIHandler, as
 * CallbackConfig's isDoCallbackOnUIThread reports at that moment. A null callback turns every
 * event into a no-op. onRetryBackground is the one method that never posts: it always calls
 * through on the caller's thread, because its return value is the retry delay the caller waits on.
 */
package com.mopub.network.okhttp3.internal;

import com.mopub.network.request.BaseHttpRequest;
import com.mopub.network.okhttp3.CallbackConfig;
import com.mopub.network.okhttp3.thread.UIHandler;
import com.mopub.network.request.DownloadFileRequest;
import com.mopub.network.response.DownloadCallback;
import com.mopub.network.response.IDownloadResponse;

//Real DownloadCallback callback using the CallbackConfig control data callback

public class DownloadCallbackWrapper implements DownloadCallback {

    /**
     * Target of every forwarded event and may be null; each method checks it before reading
     * config, so a null callback never needs a config.
     */
    protected DownloadCallback callback;
    /**
     * Queried again on each event instead of once at construction, so the thread choice is made at
     * the moment each event fires.
     */
    private CallbackConfig config;

    public DownloadCallbackWrapper(DownloadCallback callback, CallbackConfig config) {
        this.callback = callback;
        this.config = config;
    }

    @Override
    public void onBegin(final DownloadFileRequest request, final long completed) {
        // The null check comes first, so a wrapper without a callback never reads config and never
        // posts anything.
        if (callback == null) {
            return;
        }
        // When posting is on, the event runs after onBegin has returned, on the thread UIHandler
        // serves; the parameters are final so the Runnable can capture them.
        if (config.isDoCallbackOnUIThread()) {
            UIHandler.getInstance().post(new Runnable() {
                @Override public void run() {
                    callback.onBegin(request, completed);
                }
            });
        } else {
            callback.onBegin(request, completed);
        }
    }

    @Override
    public void onCancel(final DownloadFileRequest request) {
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
    public void onError(final DownloadFileRequest request, final int netCode, final int httpCode,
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
    public void onPause(final DownloadFileRequest request) {
        if (callback == null) {
            return;
        }
        if (config.isDoCallbackOnUIThread()) {
            UIHandler.getInstance().post(new Runnable() {
                @Override public void run() {
                    callback.onPause(request);
                }
            });
        } else {
            callback.onPause(request);
        }
    }

    @Override
    public void onProgressUpdate(final DownloadFileRequest request,
                                              final long completed, final long total) {
        if (callback == null) {
            return;
        }
        // Each progress tick becomes its own Runnable, so completed and total stay fixed at the
        // values given, for example 512 of 2048, even if later ticks are reported before this one
        // runs.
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
    public void onRepeatRequest(final DownloadFileRequest request, final String url) {
        if (callback == null) {
            return;
        }
        if (config.isDoCallbackOnUIThread()) {
            UIHandler.getInstance().post(new Runnable() {
                @Override public void run() {
                    callback.onRepeatRequest(request, url);
                }
            });
        } else {
            callback.onRepeatRequest(request, url);
        }
    }

    @Override
    public void onResume(final DownloadFileRequest request, final long completed) {
        if (callback == null) {
            return;
        }
        if (config.isDoCallbackOnUIThread()) {
            UIHandler.getInstance().post(new Runnable() {
                @Override public void run() {
                    callback.onResume(request, completed);
                }
            });
        } else {
            callback.onResume(request, completed);
        }
    }

    @Override
    public void onSuccess(final DownloadFileRequest request, final IDownloadResponse response,
        final String filePath, final String contentType) {
        if (callback == null) {
            return;
        }
        // With posting on, the response, file path and content type are captured now and delivered
        // later, so the listener sees them only after onSuccess returns here.
        if (config.isDoCallbackOnUIThread()) {
            UIHandler.getInstance().post(new Runnable() {
                @Override public void run() {
                    callback.onSuccess(request, response, filePath, contentType);
                }
            });
        } else {
            callback.onSuccess(request, response, filePath, contentType);
        }
    }

    /**
     * Stays on the caller's thread because the caller needs the returned delay before deciding
     * whether to wait; SyncRetryConectionInterceptor waits only when the result is above zero.
     */
    @Override
    public int onRetryBackground(final BaseHttpRequest request, final int currentRetryOrder,
                                               final int retryInterval, final Exception e) {
        // Without a callback the suggested interval comes back unchanged, for example 1000 in
        // gives 1000 out, so the default retry delay applies.
        if (callback == null) {
            return retryInterval;
        }
        return callback.onRetryBackground(request, currentRetryOrder,
            retryInterval, e);
    }
}
