/*
 * Rewrites each request's URL through the HTTP DNS service, using the configured DNS mode, before
 * the request goes on. The service receives the original URL and an empty header map. The returned
 * URL replaces the request's URL, any headers left in the map are added, and the rebuilt request
 * proceeds down the chain.
 */
package com.mopub.network.okhttp3.interceptor;

import com.mopub.network.dns.HttpDnsManager;
import com.mopub.network.log.LogWrapper;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class DnsConfigInterceptor implements Interceptor {

    private boolean debug;
    private int dnsMode;

    public DnsConfigInterceptor(int dnsMode, boolean debug) {
        this.dnsMode = dnsMode;
        this.debug = debug;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();
        if (debug) {
            LogWrapper.d("[DnsConfigInterceptor] old url=" + url);
        }
        // Out-parameter: the service reads nothing from it, and whatever it contains afterwards is
        // copied onto the request.
        Map<String, String> headers = new HashMap<>();
        URL newUrl = HttpDnsManager.getService().intercept(url, headers, dnsMode);
        if (debug) {
            LogWrapper.d("[DnsConfigInterceptor] new url=" + newUrl.toString());
        }
        Request.Builder newRequest = request.newBuilder();
        newRequest.url(newUrl);
        if (!headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // addHeader appends, so an existing header of the same name stays alongside the
                // new one.
                newRequest.addHeader(entry.getKey(), entry.getValue());
            }
        }
        return chain.proceed(newRequest.build());
    }
}
