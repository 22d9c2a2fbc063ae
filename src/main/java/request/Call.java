/*
 * Wraps an OkHttpRequest with its own timeouts and sends it synchronously or asynchronously. Every
 * send goes through newCall, which derives a client from the shared one, adds the request's
 * interceptor and keeps the new call so that cancel can reach it. The canceled flag persists, so a
 * cancel issued before a send makes that send fail at once. In enqueue, onBefore runs on the
 * calling thread, and every later callback is posted to the main looper.
 */
package request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import net.melsatia.HttpCallback;
import net.ui.text.OkHttpHelper;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends one request on the shared client, with this call's own timeouts. Callbacks of enqueue
 * arrive on the main thread, after the response was parsed off it.
 */
public class Call {

    /**
     * Every result of enqueue is posted through this handler on the main looper.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final OkHttpRequest request;
    /**
     * A timeout of zero or less leaves the shared client's value unchanged; see newCall.
     */
    private long connectTimeout;
    private long readTimeout;
    private long writeTimeout;
    /**
     * The most recent OkHttp call, replaced on each send and used by cancel.
     */
    private okhttp3.Call call;
    /**
     * Once set it stays set, so every later newCall cancels its call right away.
     */
    private boolean canceled;

    Call(OkHttpRequest request) {
        this.request = request;
    }

    public Call connectTimeout(long millis) {
        connectTimeout = millis;
        return this;
    }

    public Call readTimeout(long millis) {
        readTimeout = millis;
        return this;
    }

    public Call writeTimeout(long millis) {
        writeTimeout = millis;
        return this;
    }

    /** The OkHttp call for the request; each send makes a new one. */
    public synchronized okhttp3.Call newCall() {
        OkHttpClient shared = OkHttpHelper.getInstance().getClient();
        // newBuilder keeps the shared client's connection pool and dispatcher while letting this
        // call change its timeouts; a default client is used when there is no shared one.
        OkHttpClient.Builder builder = (shared != null ? shared : new OkHttpClient()).newBuilder();
        if (connectTimeout > 0) {
            builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        }
        if (readTimeout > 0) {
            builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
        }
        if (writeTimeout > 0) {
            builder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
        }
        if (request.interceptor != null) {
            builder.addInterceptor(request.interceptor);
        }
        call = builder.build().newCall(request.createRequest());
        // Covers a cancel that came before this call existed: the call is cancelled before it is
        // returned, so its execute or enqueue fails.
        if (canceled) {
            call.cancel();
        }
        return call;
    }

    public Response execute() throws IOException {
        return newCall().execute();
    }

    /** The response body as text, or null when the request fails or is not answered with success. */
    public String executeAsString() {
        // The response is closed on every path; a non-success status and an IOException both yield
        // null.
        try (Response response = execute()) {
            ResponseBody body = response.body();
            return response.isSuccessful() && body != null ? body.string() : null;
        } catch (IOException e) {
            Log.w("RequestCall", "request failed", e);
            return null;
        }
    }

    public void enqueue(HttpCallback httpCallback) {
        final HttpCallback callback = httpCallback == null ? HttpCallback.DEFAULT : httpCallback;
        // onBefore gets a request built here, while newCall builds the request it sends again from
        // the same fields.
        Request okRequest = request.createRequest();
        callback.onBefore(okRequest);
        newCall().enqueue(new Callback() {
            @Override
            public void onFailure(final okhttp3.Call failed, final IOException e) {
                MAIN.post(() -> callback.onError(failed, e));
            }

            @Override
            public void onResponse(final okhttp3.Call done, Response response) {
                try {
                    // A call cancelled after its response arrived is reported as an error and is
                    // not parsed.
                    if (done.isCanceled()) {
                        MAIN.post(() -> callback.onError(done, new IOException("Canceled")));
                        return;
                    }
                    // The callback decides what counts as success; when it declines, only the
                    // status code is passed on.
                    if (!callback.isSuccessful(response)) {
                        final int code = response.code();
                        MAIN.post(() -> callback.onFailure(done, code));
                        return;
                    }
                    // Parsing runs on OkHttp's background thread, and only the parsed result moves
                    // to the main thread.
                    final Object result = callback.parseNetworkResponse(response);
                    MAIN.post(() -> callback.onResponse(result));
                } catch (final Exception e) {
                    MAIN.post(() -> callback.onError(done, e));
                } finally {
                    // The body is closed here on every branch, so parseNetworkResponse must read
                    // everything it needs before it returns.
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    public synchronized void cancel() {
        // The flag is set before the current call is cancelled, so a call that newCall makes
        // afterwards is cancelled as well.
        canceled = true;
        if (call != null) {
            call.cancel();
        }
    }
}
