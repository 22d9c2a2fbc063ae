/*
 * Asynchronous variant of the IPv6 retry step: each retry that the base class approves ends the
 * chain with an exception instead of re-sending the request in place.
 */
package com.mopub.network.okhttp3.interceptor;

import com.mopub.network.bean.RequestTask;
import com.mopub.network.okhttp3.exception.RetryException;
import com.mopub.network.request.tag.RetryTag;

import java.io.IOException;

public class AsyncIPv6RetryConnectionInterceptor extends IPv6RetryConnectionInterceptor {

    public AsyncIPv6RetryConnectionInterceptor(int retryBase, int maxRetry, RequestTask task, boolean debug) {
        super(retryBase, maxRetry, task, debug, "AsyncIPv6RetryConnectionInterceptor");
    }

    @Override
    public void onRetry(Chain chain, int curRetryOrder, IOException e) throws IOException {
        // The second argument is retryBase, not a wait interval. The tag flag true marks this as
        // an IPv6 retry.
        throw new RetryException(curRetryOrder, retryBase, e, RetryTag.getRetryTag(curRetryOrder, true));
    }
}
