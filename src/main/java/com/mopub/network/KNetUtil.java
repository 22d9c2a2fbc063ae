/*
 * Static entry point that turns a URL, headers, params and callback into an HttpRequest and hands
 * it to one shared IHttpManager. The manager is created lazily as an OkHttpStrategy on first use.
 * Sync variants block and return the response. Async variants return a RequestTask handle, and
 * cancelByTag can later cancel those tasks by tag. init only stores the application context and
 * app version in InternalGlobal; no request method here reads them directly.
 */
package com.mopub.network;

import android.content.Context;

import com.mopub.network.bean.ConnectionConfig;
import com.mopub.network.bean.RequestTask;
import com.mopub.network.bridge.IHttpManager;
import com.mopub.network.okhttp3.OkHttpStrategy;
import com.mopub.network.request.HttpRequest;
import com.mopub.network.response.IHttpResponse;
import com.mopub.network.response.ResponseCallback;

import java.util.List;
import java.util.Map;

/**
 * Entry point of the network library. Request methods: 0 GET, 1 POST.
 */
public class KNetUtil {
    /**
     * volatile, so the double-checked locking in getHttpManager publishes a fully built manager to
     * other threads.
     */
    private static volatile IHttpManager sHttpManager;

    public static void init(Context context, String appVersion) {
        // Stores the application context rather than the caller's context, so the static field
        // does not keep an activity alive.
        InternalGlobal.sContext = context.getApplicationContext();
        InternalGlobal.sAppVersion = appVersion;
    }

    /**
     * The check outside the lock skips locking once the manager exists. The check inside the lock
     * stops two threads that both saw null from each creating a manager. Otherwise tasks started
     * on the discarded manager would not be found by cancelByTag on the kept one.
     */
    private static IHttpManager getHttpManager() {
        if (sHttpManager == null) {
            synchronized (KNetUtil.class) {
                if (sHttpManager == null) {
                    sHttpManager = new OkHttpStrategy();
                }
            }
        }
        return sHttpManager;
    }

    public static IHttpResponse requestSync(HttpRequest request) {
        return getHttpManager().requestSync(request);
    }

    public static RequestTask requestAsync(HttpRequest request) {
        return getHttpManager().requestAsync(request);
    }

    /**
     * Goes through the same shared manager that started the tasks, and returns that manager's list
     * for the tag.
     */
    public static List<RequestTask> cancelByTag(String tag) {
        return getHttpManager().cancelByTag(tag);
    }

    public static IHttpResponse getSync(String url, Map<String, String> headers, Map<String, String> params,
                                        String tag, ConnectionConfig config) {
        // Method 0 is GET. Signing and the callback are not set, so the builder's defaults apply.
        return requestSync(new HttpRequest.Builder().setUrl(url).setRequestMethod(0).setHeaders(headers)
                .setParams(params).setTag(tag).setConnectionConfig(config).build());
    }

    public static RequestTask getAsync(String url, Map<String, String> headers, Map<String, String> params,
                                       ResponseCallback callback) {
        // Shortest GET form: no tag, signing off and a null per-request config.
        return getAsync(url, headers, params, null, false, callback);
    }

    public static RequestTask getAsync(String url, Map<String, String> headers, Map<String, String> params,
                                       String tag, boolean sign, ResponseCallback callback) {
        return getAsync(url, headers, params, tag, sign, callback, null);
    }

    public static RequestTask getAsync(String url, Map<String, String> headers, Map<String, String> params,
                                       String tag, boolean sign, ResponseCallback callback, ConnectionConfig config) {
        return requestAsync(new HttpRequest.Builder().setUrl(url).setRequestMethod(0).setHeaders(headers)
                .setParams(params).setTag(tag).setEnableSign(sign).setCallback(callback)
                .setConnectionConfig(config).build());
    }

    /**
     * Sets only the URL, method 1 (POST), the JSON content type and the body. Headers, tag,
     * signing and config are left at builder defaults.
     */
    public static IHttpResponse postByJsonSync(String url, String json) {
        return requestSync(new HttpRequest.Builder().setUrl(url).setRequestMethod(1)
                .setContentType("application/json").setParamJson(json).build());
    }

    public static RequestTask postByJsonAsync(String url, Map<String, String> headers, String json, String tag,
                                              boolean sign, ResponseCallback callback) {
        return postByJsonAsync(url, headers, json, tag, sign, callback, null);
    }

    public static RequestTask postByJsonAsync(String url, Map<String, String> headers, String json, String tag,
                                              boolean sign, ResponseCallback callback, ConnectionConfig config) {
        // The fixed application/json content type takes precedence over BaseRequestHelper's
        // fallback media type.
        return requestAsync(new HttpRequest.Builder().setUrl(url).setRequestMethod(1).setHeaders(headers)
                .setContentType("application/json").setParamJson(json).setTag(tag).setEnableSign(sign)
                .setCallback(callback).setConnectionConfig(config).build());
    }
}
