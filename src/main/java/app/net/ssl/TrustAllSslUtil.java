/*
 * Builds a TLS socket factory that checks server certificates through PinnedTrustManager. When a
 * pinned certificate is set, that manager accepts a chain containing it; otherwise it defers to
 * the platform's default X509 trust manager. If TLS setup fails, createSocketFactory prints the
 * exception and returns null, so callers must handle a null factory. The hostname verifier class
 * hands every decision to the default HttpsURLConnection verifier.
 */
package app.net.ssl;

import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * SSL证书验证
 *
 */
public class TrustAllSslUtil {

    /**
     * Returns null when the TLS algorithm is unavailable or init fails, because the exception is
     * only printed.
     */
    public static SSLSocketFactory createSocketFactory() {
        SSLSocketFactory factory = null;

        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // A fresh PinnedTrustManager is made for each context, so each factory starts with
            // pinnedCert null and uses default-trust mode.
            sslContext.init(null, new TrustManager[]{new PinnedTrustManager()}, new SecureRandom());
            factory = sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        return factory;
    }

    public static class AcceptAllHostnameVerifier implements HostnameVerifier {

        @Override
        public boolean verify(String hostname, SSLSession session) {
            // Looks up the default verifier on every call, so a later
            // HttpsURLConnection.setDefaultHostnameVerifier changes what this accepts.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }

    }

    public static class PinnedTrustManager implements X509TrustManager {
        /**
         * When non-null, checkServerTrusted switches to pin mode, where matching uses
         * X509Certificate.equals, which compares encoded certificates.
         */
        X509Certificate pinnedCert;
        /**
         * Resolved once per instance at construction and may be null if the factory lookup fails.
         */
        private final X509TrustManager defaultTrustManager = findDefaultTrustManager();

        private static X509TrustManager findDefaultTrustManager() {
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory load the platform's default trust anchors.
                tmf.init((KeyStore) null);
                for (TrustManager tm : tmf.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        return (X509TrustManager) tm;
                    }
                }
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {

        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {

            // Pin mode walks the chain in order and returns at the first match. Each non-matching
            // certificate before the match must be inside its validity dates, or checkValidity
            // throws. For chain [leaf, intermediate, pinned], leaf and intermediate are
            // date-checked and then pinned is accepted; if nothing matches, the exception below is
            // thrown.
            if (pinnedCert != null) {
                for (X509Certificate cert : chain) {
                    if (cert.equals(pinnedCert)) {
                        return;
                    }
                    // Do basic validation
                    cert.checkValidity();
                }
                throw new CertificateException("checkServerTrusted No trusted server cert found!");
            }
            // Without a pin, a missing default manager rejects every chain instead of accepting
            // it.
            if (defaultTrustManager == null) {
                throw new CertificateException("checkServerTrusted No default trust manager available!");
            }
            defaultTrustManager.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // Advertises the default manager's CA list, or an empty array when there is none.
            if (defaultTrustManager != null) {
                return defaultTrustManager.getAcceptedIssuers();
            }
            return new X509Certificate[0];
        }
    }

}
