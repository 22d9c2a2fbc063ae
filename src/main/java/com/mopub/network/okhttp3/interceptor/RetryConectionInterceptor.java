/*
 * Re-sends a request in place after recoverable IOExceptions, up to maxRetry extra attempts per
 * intercept call. Each call starts its own counter at zero, so nothing carries over between
 * requests. The last exception is rethrown once the limit is reached or an error is judged final.
 */
package com.mopub.network.okhttp3.interceptor;

import com.mopub.network.log.LogWrapper;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**网络请求重试处理**/
public class RetryConectionInterceptor implements Interceptor {

    public int maxRetry;

    public RetryConectionInterceptor(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    /**
     * Cancellation is read from the OkHttp call rather than from a task. Protocol errors,
     * certificate-caused handshake failures and unverified peers are final.
     */
    private boolean isRecoverable(Call call, IOException e) {
        if (call.isCanceled()) {
            return false;
        }

        if (e instanceof ProtocolException) {
            return false;
        }

        if (e instanceof InterruptedIOException) {
            //InterruptedIOException除了SocketTimeoutException外其他不进行重试
            return e instanceof SocketTimeoutException ;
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
        int retryNum = 0;
        LogWrapper.d( "[RetryConectionInterceptor] retryNum=" + retryNum);
        while (true) {
            try {
                // The same request object is re-sent each time, unchanged and with no delay.
                return chain.proceed(request);
            } catch (IOException e) {
                boolean recoverable = isRecoverable(chain.call(), e);
                LogWrapper.d( "[RetryConectionInterceptor] isRecoverable=" + recoverable);
                if (!recoverable) {
                    throw e;
                }
                // With maxRetry 2, the request is sent at most three times. Zero or a negative
                // value means the first failure is rethrown.
                if (retryNum >= maxRetry) {
                    throw e;
                } else {
                    retryNum++;
                    LogWrapper.d( "[RetryConectionInterceptor] retryNum=" + retryNum);
                }
            }
        }
    }
}
