/*
 * Carries the retry count reached, the delay before the next run and the RetryTag, with the
 * original failure as cause. It is a plain IOException to exception2ResultCode, so it maps to
 * RESULT_NET_ERROR unless the task is cancelled.
 */
package com.mopub.network.okhttp3.exception;

import com.mopub.network.request.tag.RetryTag;

import java.io.IOException;

/**
 * Raised by the async retry interceptors: the call failed and should run again after delay ms.
 */
public class RetryException extends IOException {
    private final int curRetryCount;
    private final int delay;
    private final RetryTag retryTag;

    public RetryException(int curRetryCount, int delay, Exception cause, RetryTag retryTag) {
        super(cause);
        this.curRetryCount = curRetryCount;
        this.delay = delay;
        this.retryTag = retryTag;
    }

    public int getCurRetryCount() {
        return curRetryCount;
    }

    public int getDelay() {
        return delay;
    }

    public RetryTag getRetryTag() {
        return retryTag;
    }

    /**
     * Narrows the return type to Exception. The cast holds because the constructor only accepts an
     * Exception cause.
     */
    @Override
    public synchronized Exception getCause() {
        return (Exception) super.getCause();
    }
}
