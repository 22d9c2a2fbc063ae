/*
 * Builds TLS settings that trust the platform's default certificate authorities. It returns the
 * socket factory together with the trust manager used to make it. A nested verifier hands hostname
 * checks to the default HttpsURLConnection verifier.
 */
package app.net.ssl2;

import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslUtils {

    public static SslConfig createSslConfig(InputStream... certificates) {
        SslConfig config = new SslConfig();
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Trust manager backed by the platform's default trust store
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            // Only the first trust manager is used, cast to X509TrustManager; a cast failure is
            // not among the caught exceptions.
            X509TrustManager trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];

            // No key managers are given, so the context offers no client certificate.
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            config.socketFactory = sslContext.getSocketFactory();
            config.trustManager = trustManager;
            return config;
        } catch (NoSuchAlgorithmException | KeyManagementException | KeyStoreException e) {
            // The listed checked exceptions surface as AssertionError, so callers need no throws
            // clause.
            throw new AssertionError(e);
        }
    }

    /**
     * Holds the socket factory and the trust manager it was built from, so callers can pass both
     * as a matched pair.
     */
    public static class SslConfig {
        public SSLSocketFactory socketFactory;
        public X509TrustManager trustManager;
    }

    public static class DefaultHostnameVerifier implements HostnameVerifier {

        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }
}
