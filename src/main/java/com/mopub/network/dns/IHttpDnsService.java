package com.mopub.network.dns;

import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Resolves domains through the HTTP DNS cache instead of the system resolver.
 */
public interface IHttpDnsService {
    List<String> getIpList(String domain, int interceptDomain);

    URL intercept(String url, Map<String, String> headers, int interceptDomain);

    List<String> interceptLst(String url, Map<String, String> headers, int interceptDomain);

    boolean isIpValid(String ip);
}
