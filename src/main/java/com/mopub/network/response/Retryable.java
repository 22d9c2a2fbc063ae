package com.mopub.network.response;

import com.mopub.network.request.BaseHttpRequest;

/**
 * Asked on a background thread before a failed call is retried; returns the delay in ms.
 */
public interface Retryable {
    int onRetryBackground(BaseHttpRequest request, int errorCode, int whichTime, Exception e);
}
