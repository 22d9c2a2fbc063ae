package com.mopub.network.okhttp3.interceptor;

import com.mopub.network.bean.RequestTask;
import com.mopub.network.log.LogWrapper;
import com.mopub.network.okhttp3.MonitorEventListener;
import com.mopub.network.okhttp3.StatsEventListener;
import com.mopub.network.request.BaseHttpRequest;
import com.mopub.network.request.tag.RetryTag;
import com.mopub.network.response.Retryable;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.security.cert.CertificateException;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okhttp3.internal.http.RealInterceptorChain;

/**
 * Interceptor that retries a synchronous request when it fails with a recoverable I/O error,
 * waiting on the task between attempts.
 */
public class SyncRetryConectionInterceptor implements Interceptor {

    /**
     * Retries allowed after the first attempt. With 3, proceed runs at most 4 times. Zero or less
     * means no retry.
     */
    private int maxRetries;
    /**
     * Passed to Object.wait, so the unit is milliseconds. Zero or less retries without waiting.
     */
    private int retryDelay;
    private BaseHttpRequest request;
    private Retryable retryable;
    /**
     * Must not be null: every caught IOException checks it for cancellation, and its monitor holds
     * the wait.
     */
    private RequestTask task;
    private boolean debug = false;

    public SyncRetryConectionInterceptor(
            int maxRetries, int retryDelay, BaseHttpRequest request,
            Retryable retryable, RequestTask task, boolean debug) {
        this.maxRetries = maxRetries;
        this.retryDelay = retryDelay;
        this.request = request;
        this.retryable = retryable;
        this.task = task;
        this.debug = debug;
    }

    /**
     * Returns the first StatsEventListener found. Returns null when the chain is not a RealInterceptorChain, f() is
     * not a MonitorEventListener, or its list is null or holds none.
     */
    private StatsEventListener findStatsListener(Interceptor.Chain chain) {
        StatsEventListener statsListener = null;
        if (chain instanceof RealInterceptorChain) {
            RealInterceptorChain realChain = (RealInterceptorChain) chain;
            if (realChain.eventListener() instanceof MonitorEventListener) {
                List<EventListener> listeners =
                        ((MonitorEventListener) realChain.eventListener()).getListeners();
                if (listeners != null) {
                    for (EventListener listener : listeners) {
                        if (listener instanceof StatsEventListener) {
                            statsListener = (StatsEventListener) listener;
                            break;
                        }
                    }
                }
            }
        }
        return statsListener;
    }

    /**
     * Determine whether the request can be retried
     */
    private boolean isRecoverable(IOException e) {
        // if canceled then do not retry
        if (task.isCanceled()) {
            return false;
        }
        // Protocol errors are not recoverable ,(The HTTP request/response does not conform to the specification)
        if (e instanceof ProtocolException) {
            return false;
        }
        // Interruptions are not recoverable, except socket timeouts
        if (e instanceof InterruptedIOException) {
            // SocketTimeoutException extends InterruptedIOException, so timeouts are retried and
            // other interruptions are not.
            return e instanceof SocketTimeoutException;
        }
        // The server certificate is incorrect
        if (e instanceof SSLHandshakeException && e.getCause() instanceof CertificateException) {
            return false;
        }
        // Server certificate validation failed
        if (e instanceof SSLPeerUnverifiedException) {
            return false;
        }
        return true;
    }

    /**
     * intercept logic.
     */
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        int curRetryOrder = 0;
        while (true) {
            // The same Request is sent on every attempt. Only an IOException leads to a retry; a
            // response with any status is returned as is.
            try {
                // Try to request
                return chain.proceed(request);
            } catch (IOException e) {
                // Determine whether the request can be retried
                boolean recoverable = isRecoverable(e);
                if (debug) {
                    LogWrapper.d("[SyncRetryConectionInterceptor] isRecoverable=" + recoverable);
                }

                // can not retry
                if (!recoverable) {
                    throw e;
                }

                // Only recoverable failures are counted. curRetryOrder is 1 on the first retry.
                if (curRetryOrder >= maxRetries) { // exceeded retry number
                    throw e;
                }
                curRetryOrder++;
                if (debug) {
                    LogWrapper.d("[SyncRetryConectionInterceptor] "
                            + "ready retry, curRetryOrder=" + curRetryOrder);
                }

                // Wait for the specified time before retrying
                int curRetryDelay = retryDelay;
                // You can change the delay time through the Retryable interface
                if (retryable != null) {
                    // this.request is the BaseHttpRequest, not the okhttp Request local. The
                    // returned value replaces the delay, so returning 0 retries at once.
                    curRetryDelay = retryable
                            .onRetryBackground(this.request, curRetryOrder, curRetryDelay, e);
                }
                if (curRetryDelay > 0) {
                    // Wait on the task's monitor for the retry delay
                    synchronized (task) {
                        // if it has been cancelled, throw this exception
                        if (task.isCanceled()) {
                            LogWrapper.w("[SyncRetryConectionInterceptor] "
                                    + "task has been canceled before wait");
                            throw e;
                        }

                        // Mark the task as waiting for a retry
                        task.waitForRetry();

                        // Start waiting
                        try {
                            if (debug) {
                                LogWrapper.d("[SyncRetryConectionInterceptor] begin wait");
                            }
                            // Another thread calling notify on task ends the wait early. The
                            // cancel check below runs either way.
                            task.wait(curRetryDelay);
                        } catch (InterruptedException e1) {
                            // Interruption only ends the wait early
                        }
                    }
                }
                if (debug) {
                    LogWrapper.d("[SyncRetryConectionInterceptor] "
                            + "after wait, curRetryOrder=" + curRetryOrder);
                }

                // If you return from the wait state, you also need to check whether it
                // is cancelled.
                if (task.isCanceled()) {
                    if (debug) {
                        LogWrapper.w("[SyncRetryConectionInterceptor] "
                                + "task has been canceled after wait");
                    }
                    // Rethrows the failure of the last attempt.
                    throw e;
                }

                // Notify the task that the retry task has started execution
                task.start();

                // Report the failed attempt to the event listener and tag the stats
                // listener so that the next request is recorded as a retry
                if (chain instanceof RealInterceptorChain) {
                    RealInterceptorChain realChain = (RealInterceptorChain) chain;
                    // Reported before the next proceed, so each failed attempt gets its own
                    // callFailed.
                    realChain.eventListener().callFailed(chain.call(), e);
                }
                StatsEventListener statsListener = findStatsListener(chain);
                if (statsListener != null) {
                    // Tagged with curRetryOrder, e.g. 2 on the second retry, so stats for the next
                    // attempt record it as that retry.
                    statsListener.setRetryTag(RetryTag.getRetryTag(curRetryOrder, false));
                }
            }
        }
    }
}
