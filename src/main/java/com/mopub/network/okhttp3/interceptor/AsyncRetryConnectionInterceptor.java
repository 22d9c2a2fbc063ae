/*
 * Retries failed asynchronous requests without re-sending them itself. A recoverable IOException
 * that still has retry budget is rethrown as a RetryException holding the new retry order and the
 * wait interval, so the caller can schedule the next attempt. Non-recoverable errors, or an
 * exhausted budget, are rethrown unchanged. The counter is instance state, so it keeps growing
 * across calls to the same instance.
 */
package com.mopub.network.okhttp3.interceptor;

import com.mopub.network.bean.RequestTask;
import com.mopub.network.log.LogWrapper;
import com.mopub.network.okhttp3.exception.RetryException;
import com.mopub.network.request.tag.RetryTag;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**异步网络请求重试处理**/
public class AsyncRetryConnectionInterceptor implements Interceptor {

    private int retryInterval;
    private int maxRetry;
    private int currentRetry;
    private RequestTask task;
    private boolean debug;

    public AsyncRetryConnectionInterceptor(int retryBase,
                                           int maxRetry, int retryInterval, RequestTask task, boolean debug) {
        // Counting starts at retryBase, so an interceptor built for a later attempt continues the
        // sequence. For example, retryBase 1 with maxRetry 3 leaves two more retries.
        this.currentRetry = retryBase;
        this.maxRetry = maxRetry;
        this.retryInterval = retryInterval;
        this.task = task;
        this.debug = debug;
    }

    /**
     * These count as final: a canceled task, protocol errors, interrupts other than
     * SocketTimeoutException, handshake failures caused by a certificate, and unverified peers.
     * Every other IOException, including socket timeouts, may be retried.
     */
    private boolean isRecoverable(IOException e) {
        if (task.isCanceled()) {
            return false;
        }
        if (e instanceof ProtocolException) {
            return false;
        }
        if (e instanceof InterruptedIOException) {
            return e instanceof SocketTimeoutException;
        }
        if (e instanceof SSLHandshakeException && e.getCause() instanceof CertificateException) {
            return false;
        }
        if (e instanceof SSLPeerUnverifiedException) {
            return false;
        }
        return true;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (debug) {
            LogWrapper.d("[AsyncRetryConnectionInterceptor] curRetryOrder=" + currentRetry);
        }
        try {
            return chain.proceed(request);
        } catch (IOException e) {
            boolean recoverable = isRecoverable(e);
            if (debug) {
                LogWrapper.d("[AsyncRetryConnectionInterceptor] isRecoverable=" + recoverable);
            }
            if (!recoverable) {
                throw e;
            }
            // With maxRetry 2 and the counter at 2, the original exception is thrown. With the
            // counter at 1, it becomes 2 and a RetryException is thrown.
            if (currentRetry >= maxRetry) {
                throw e;
            } else {
                currentRetry++;
                if (debug) {
                    LogWrapper.d("[AsyncRetryConnectionInterceptor] curRetryOrder=" + currentRetry);
                }
                // The tag is built with false, marking an ordinary retry rather than an IPv6 one.
                throw new RetryException(currentRetry, retryInterval, e, RetryTag.getRetryTag(currentRetry, false));
            }
        }
    }
}
