package com.mopub.network.request.tag;

/**
 * Attached to a retried OkHttp request: which retry it is and whether it retries over IPv4
 * after an IPv6 failure.
 */
public class RetryTag {
    public final int retryCount;
    public final boolean isIpv6Retry;

    private RetryTag(int retryCount, boolean isIpv6Retry) {
        this.retryCount = retryCount;
        this.isIpv6Retry = isIpv6Retry;
    }

    public static RetryTag getRetryTag(int retryCount, boolean isIpv6Retry) {
        return new RetryTag(retryCount, isIpv6Retry);
    }
}
