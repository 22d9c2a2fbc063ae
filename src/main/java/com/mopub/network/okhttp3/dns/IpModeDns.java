/*
 * Narrows or reorders a resolved address list by IP family, according to a mode fixed at
 * construction. lookup decides whether filtering applies and filterByMode builds the new list.
 * lookup falls back to its input whenever filtering leaves nothing, so it never turns a non-empty
 * list into an empty one.
 */
package com.mopub.network.okhttp3.dns;

import com.mopub.network.log.LogWrapper;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * 根据传入的mode从result中过滤结果
 */
public class IpModeDns implements DnsInterceptor {

    public static final int DNS_MODE_DEFAULT = 0;   // 不过滤
    public static final int DNS_MODE_PURE_IPV4 = 1; // 纯IPv4
    public static final int DNS_MODE_PURE_IPV6 = 2; // 纯IPv6
    public static final int DNS_MODE_IPV4_FIRST = 3; // IPv4优先
    public static final int DNS_MODE_IPV6_FIRST = 4; // IPv6优先

    /**
     * Expected to be one of the DNS_MODE_ constants; any other value makes filterByMode return an
     * empty list, so lookup returns its input unchanged.
     */
    final int mode;

    public IpModeDns(int mode) {
        this.mode = mode;
    }

    private void logFilter(String msg, List<InetAddress> result) {
        if (LogWrapper.sEnableLog) {
            for (int i = 0; i < result.size(); i++) {
                LogWrapper.d(msg + " Dns filter: " + result.get(i));
            }
        }
    }

    @Override
    public List<InetAddress> lookup(String hostname, List<InetAddress> result) {
        if (null == result) {
            return null;
        }
        // 如果只有一个address，不进行filter
        if (result.size() == 1 || mode == DNS_MODE_DEFAULT) {
            return result;
        }
        logFilter("IpModeDns filter start",result);
        // 执行filter
        List<InetAddress> filterResult = filterByMode(result);
        // Fallback case: in DNS_MODE_PURE_IPV6, a list holding only IPv4 addresses filters to
        // empty, so the original list is returned.
        if (!filterResult.isEmpty()) {
            result = filterResult;
        }
        logFilter("IpModeDns filter end",result);
        return result;
    }

    // 判断是否是有效mode（IPV4,6 FIRST或者PURE）
    public static boolean isValidMode(int mode) {
        // DNS_MODE_DEFAULT counts as not valid here, as does any value outside 1 to 4.
        if (mode == DNS_MODE_PURE_IPV4 || mode == DNS_MODE_PURE_IPV6
                || mode == DNS_MODE_IPV4_FIRST || mode == DNS_MODE_IPV6_FIRST) {
            return true;
        }
        return false;
    }

    // 从result中过滤出符合mode的结果
    List<InetAddress> filterByMode(List<InetAddress> result) {
        if (result == null) {
            return null;
        }
        List<InetAddress> filterResult = new ArrayList<>();
        // In both FIRST modes this counts the preferred-family addresses inserted so far, which is
        // also the index where the next one goes.
        int v6Count = 0;
        for (int i = 0; i < result.size(); i++) {
            InetAddress inetAddress = result.get(i);
            switch (mode) {
                case DNS_MODE_PURE_IPV4:

                    if (inetAddress instanceof Inet4Address) {
                        filterResult.add(inetAddress);
                    }
                    break;
                case DNS_MODE_PURE_IPV6:
                    if (inetAddress instanceof Inet6Address) {
                        filterResult.add(inetAddress);
                    }
                    break;
                // Preferred addresses keep their relative order at the front and the others keep
                // theirs behind them; for example, [v6a, v4a, v6b, v4b] with IPv4 first becomes
                // [v4a, v6a], then [v4a, v6a, v6b], then [v4a, v4b, v6a, v6b].
                case DNS_MODE_IPV4_FIRST:
                    if (inetAddress instanceof Inet4Address) {
                        filterResult.add(v6Count++, inetAddress);
                    } else {
                        filterResult.add(inetAddress);
                    }
                    break;
                case DNS_MODE_IPV6_FIRST:
                    if (inetAddress instanceof Inet6Address) {
                        filterResult.add(v6Count++, inetAddress);
                    } else {
                        filterResult.add(inetAddress);
                    }
                    break;

                default:
                    break;
            }
        }
        return filterResult;
    }

}
