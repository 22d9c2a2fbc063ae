package net;

import javax.net.ssl.SSLSocketFactory;

import app.net.ssl.TrustAllSslUtil;
import okhttp3.OkHttpClient;

public final class SslClientFactory {

    private SslClientFactory() {
    }

    /**
     * A client whose TLS goes through TrustAllSslUtil's trust manager and hostname verifier; the
     * platform's default socket factory when TLS can't be set up.
     */
    public static OkHttpClient createClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        SSLSocketFactory factory = TrustAllSslUtil.createSocketFactory();
        if (factory != null) {
            builder.sslSocketFactory(factory, new TrustAllSslUtil.PinnedTrustManager());
        }
        builder.hostnameVerifier(new TrustAllSslUtil.AcceptAllHostnameVerifier());
        return builder.build();
    }
}
