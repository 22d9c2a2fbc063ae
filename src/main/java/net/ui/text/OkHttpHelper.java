/*
 * Builds one OkHttpClient inside a lazily created singleton and runs calls with their results sent
 * to HttpCallback methods. The constructor adds header logging in debug builds, TLS from a PEM
 * asset via SslUtils, fixed timeouts and an event listener, then makes Glide load URLs through the
 * same client. enqueue turns each call's outcome into onError, onFailure with the status code, or
 * onResponse with the parsed result, and closes the body afterwards. The static factories only
 * create request builders.
 */
package net.ui.text;

import app.context.BuildConfig;
import app.context.ContextHolder;
import app.http.log.HttpLogger;
import app.log.Logger;
import app.net.ssl2.SslUtils;

import httprequest.FileRequestBuilder;
import httprequest.FormRequestBuilder;
import httprequest.GetRequestBuilder;
import httprequest.PatchRequestBuilder;
import httprequest.PutRequestBuilder;
import httprequest.StringRequestBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;

import net.melsatia.HttpCallback;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.EventListener;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;

/**
 * Holds the shared OkHttpClient and dispatches request results to callbacks.
 */
public class OkHttpHelper {
    private static final String TAG = "OkHttpHelper";
    private static final boolean DEBUG = BuildConfig.DEBUG;
    /**
     * Shared media type for JSON request bodies.
     */
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * Stays null if the PEM asset can't be opened; getClient then returns null.
     */
    private OkHttpClient client = null;

    /**
     * Volatile so the double-checked locking in obtainInstance publishes a fully built instance.
     */
    private static volatile OkHttpHelper instance = null;

    public static FileRequestBuilder newFormBuilder() {
        return new FileRequestBuilder();
    }

    /**
     * Returns the same builder type as newGetBuilder.
     */
    public static GetRequestBuilder newPostBuilder() {
        return new GetRequestBuilder();
    }

    public static GetRequestBuilder newGetBuilder() {
        return new GetRequestBuilder();
    }

    public static PutRequestBuilder newRequestBuilder() {
        return new PutRequestBuilder();
    }

    public static FormRequestBuilder newUploadBuilder() {
        return new FormRequestBuilder();
    }

    public static StringRequestBuilder newMultipartBuilder() {
        return new StringRequestBuilder();
    }
    
    public static PatchRequestBuilder newStreamBuilder() {
        return new PatchRequestBuilder();
    }

    public static OkHttpHelper getInstance() {
        return obtainInstance();
    }

    /**
     * The first check skips locking once the instance exists; the second, inside the lock, stops
     * two threads from each creating one.
     */
    public static OkHttpHelper obtainInstance() {
        if (instance == null) {
            synchronized (OkHttpHelper.class) {
                if (instance == null) {
                    instance = new OkHttpHelper();
                }
            }
        }
        return instance;
    }

    private OkHttpHelper() {
        try {
            OkHttpClient.Builder builder;
            if (client == null) {
                // HEADERS level in debug builds; release builds log nothing.
                HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLogger());
                if (DEBUG) {
                    loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
                } else {
                    loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
                }
                // Opening the asset may throw IOException, which is handled below.
                SslUtils.SslConfig sslConfig = SslUtils.createSslConfig(ContextHolder.getContext().getAssets().open("mopdf.wps.com.pem"));
                // Timeouts are 45 s to connect and 30 s each for read and write. callListener is
                // already set here because field initializers run before the constructor body,
                // even though it is declared below.
                builder = new OkHttpClient.Builder()
                        .connectTimeout(45000L, TimeUnit.MILLISECONDS)
                        .readTimeout(30000L, TimeUnit.MILLISECONDS)
                        .writeTimeout(30000L, TimeUnit.MILLISECONDS)
                        .addInterceptor(loggingInterceptor)
                        .hostnameVerifier(new SslUtils.DefaultHostnameVerifier())
                        .sslSocketFactory(sslConfig.socketFactory, sslConfig.trustManager)
                        .eventListener(callListener);


                client = builder.build();
                // Glide's GlideUrl loading is switched to this client, so image requests share its
                // TLS setup and timeouts.
                com.bumptech.glide.Glide.get(ContextHolder.getContext()).getRegistry()
                        .replace(com.bumptech.glide.load.model.GlideUrl.class, InputStream.class, new com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader.Factory(client));
            }
        } catch (IOException e) {
            // Only a log remains on failure; client stays null and Glide keeps its own loader.
            Logger.e(TAG, "OkHttpHelper, IOException ", e);
        }
    }


    /**
     * Logs connection events: failures unless the build is RELEASE, starts and ends only in DEBUG.
     */
    private EventListener callListener = new EventListener() {
        @Override
        public void callFailed(Call call, IOException ioe) {
            if (!BuildConfig.RELEASE) {
                Logger.e(TAG, "callFailed " + call.request().url().toString(), ioe);
            }
        }

        @Override
        public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
            if (DEBUG) {
                Logger.trace(TAG, "connectEnd >>>>>>>>>>>>>>" + call.request().url().toString());
            }
        }

        @Override
        public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
            if (!BuildConfig.RELEASE) {
                Logger.e(TAG, "connectFailed " + call.request().url().toString(), ioe);
            }
        }

        @Override
        public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
            if (DEBUG) {
                Logger.trace(TAG, "connectStart <<<<<<<<<<<<<< " + call.request().url().toString());
            }
        }
    };

    /**
     * Enqueues the request and passes the result to the callback.
     */
    public void enqueue(request.Call call, HttpCallback httpCallback) {
        // A null callback is swapped for HttpCallback.DEFAULT, so the later null checks see a
        // callback.
        final HttpCallback callback = httpCallback == null ? HttpCallback.DEFAULT : httpCallback;
        // OkHttp runs these callbacks on its dispatcher threads, not on the caller's thread.
        call.newCall().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (DEBUG) {
                    Logger.e(TAG, "onFailure, reason :", e);
                }
                if (callback != null) {
                    callback.onError(call, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Canceled calls get no callback, but the body is still closed in finally.
                    if (call.isCanceled()) {
                        if (DEBUG) {
                            Logger.d(TAG, "onResponse Ignore, reason: call is canceled");
                        }
                        return;
                    }

                    if (callback == null) {
                        if (DEBUG) {
                            Logger.d(TAG, "onResponse Ignore, reason: finalCallback is null");
                        }
                        return;
                    }

                    // The callback decides success; if it rejects a 404, onFailure receives 404
                    // and parsing is skipped.
                    if (!callback.isSuccessful(response)) {
                        if (DEBUG) {
                            Logger.d(TAG, "onResponse onError will be callback , error code = " + response.code());
                        }
                        callback.onFailure(call, response.code());
                        return;
                    }
                    Object result = callback.parseNetworkResponse(response);
                    if (DEBUG) {
                        Logger.info(TAG, "onResponse onResponse will be callback");
                    }
                    callback.onResponse(result);
                } catch (Exception e) {
                    // Exceptions from parsing or from onResponse itself end in onError.
                    Logger.e(TAG, "Here error: ", e);
                    callback.onError(call, e);
                } finally {
                    // Runs on every path, including the early returns, so the response body is
                    // released.
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    public OkHttpClient getClient() {
        return client;
    }
}
