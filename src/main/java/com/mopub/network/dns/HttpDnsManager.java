package com.mopub.network.dns;

/**
 * Holds the HTTP DNS service used by the DNS interceptors.
 */
public class HttpDnsManager {
    private static volatile IHttpDnsService sService;

    public static IHttpDnsService getService() {
        if (sService == null) {
            synchronized (HttpDnsManager.class) {
                if (sService == null) {
                    sService = new HttpDNSService();
                }
            }
        }
        return sService;
    }
}
