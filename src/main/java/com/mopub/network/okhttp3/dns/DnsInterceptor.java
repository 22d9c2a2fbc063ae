package com.mopub.network.okhttp3.dns;

import java.net.InetAddress;
import java.util.List;

/**
 * One step of DnsInterceptorManager: gets the addresses found so far and returns those to use.
 */
public interface DnsInterceptor {
    List<InetAddress> lookup(String hostname, List<InetAddress> result);
}
