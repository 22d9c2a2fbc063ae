/*
 * Replaces the incoming address list with addresses built from IP strings that HttpDnsManager's
 * service returns for the hostname and the configured ipMode. The incoming list is kept whenever
 * the service gives nothing usable.
 */
package com.mopub.network.okhttp3.dns;

import com.mopub.network.dns.HttpDnsManager;
import com.mopub.network.log.LogWrapper;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class IpDirectDnsInterceptor implements DnsInterceptor {

    private int ipMode;

    private boolean enabled;

    public IpDirectDnsInterceptor(int ipMode, boolean enabled) {
        this.ipMode = ipMode;
        this.enabled = enabled;
    }

    @Override
    public List<InetAddress> lookup(String hostname, List<InetAddress> result) {
        // ipMode is passed to the service unchanged; this class does no family filtering itself.
        List<String> directIps = HttpDnsManager.getService().getIpList(hostname,ipMode);
        if (directIps != null && !directIps.isEmpty()) {
            List<InetAddress> directInetAddresses = new ArrayList<>();
            for (String ip : directIps) {
                try {
                    InetAddress inetAddress = InetAddress.getByName(ip);
                    directInetAddresses.add(inetAddress);
                    LogWrapper.d("add_direct_ip: " + inetAddress.toString());
                } catch (Exception e) {
                    LogWrapper.e("",e);
                }
            }
            // 不为空才返回，否则使用默认Dns
            if (directInetAddresses.isEmpty()) {
                return result;
            } else {
                // Non-empty direct addresses replace the incoming list entirely rather than being
                // merged with it.
                return directInetAddresses;
            }
        }
        return result;
    }
}
