/*
 * Resolves hostnames for OkHttp by asking the system resolver first and then passing that result
 * through each registered DnsInterceptor in registration order. Each interceptor receives the list
 * returned by the one before it, so later interceptors can filter, reorder or replace earlier
 * results.
 */
package com.mopub.network.okhttp3.dns;

import com.mopub.network.log.LogWrapper;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

public class DnsInterceptorManager implements Dns {

    /**
     * Kept in insertion order, which is the order lookup applies them in.
     */
    List<DnsInterceptor> interceptors = new ArrayList<>();

    /**
     * 添加DnsInterceptor.
     * 注意：DnsInterceptor的顺序会影响Dns的解析结果。
     */
    public void addDnsInterceptor(DnsInterceptor interceptor) {
        if (null != interceptor) {
            interceptors.add(interceptor);
        } else {
            LogWrapper.e("", new NullPointerException());
        }
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        List<InetAddress> allResult;
        try {
            allResult = Dns.SYSTEM.lookup(hostname);
        } catch (UnknownHostException e) {
            // With no interceptors, a failed system lookup propagates; otherwise the interceptors
            // start from an empty list and may supply addresses themselves.
            if (interceptors.isEmpty()) {
                throw e;
            }
            allResult = new ArrayList<>();
        }
        if (interceptors.isEmpty()) {
            return allResult;
        }
        List<InetAddress> ret = allResult;
        for (DnsInterceptor interceptor : interceptors) {
            ret = interceptor.lookup(hostname, ret);
        }
        return ret;
    }
}
