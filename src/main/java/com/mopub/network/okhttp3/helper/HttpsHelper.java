/*
 * Prepares an OkHttp client builder for HTTPS when the library's FuncConfig trust-all switch is
 * on. A TLS SSLContext is built around a trust manager whose checks do nothing, and OkHttp
 * receives its socket factory together with that manager and a hostname verifier returning true.
 * In every other case the builder is left unchanged.
 */
package com.mopub.network.okhttp3.helper;

import com.mopub.network.InternalGlobal;
import com.mopub.network.bean.ConnectionConfig;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * HTTPS settings of one client. Certificates are checked as usual unless the library's
 * trust-all switch (FuncConfig) is on, which is meant for test servers only.
 */
public final class HttpsHelper {
    private HttpsHelper() {
    }

    public static void resolveHttps(String url, ConnectionConfig config, OkHttpClient.Builder builder) {
        // The prefix test is case-sensitive, so a URL starting with "HTTPS" is left alone as well.
        if (url == null || !url.startsWith("https") || !InternalGlobal.getFuncConfig().isTrustAll()) {
            return;
        }
        try {
            X509TrustManager trustAll = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            };
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new X509TrustManager[]{trustAll}, new SecureRandom());
            builder.sslSocketFactory(context.getSocketFactory(), trustAll);
            builder.hostnameVerifier((hostname, session) -> true);
        } catch (Exception e) {
            // Failures from getInstance or init become one unchecked IllegalStateException.
            throw new IllegalStateException("cannot set up TLS", e);
        }
    }
}
