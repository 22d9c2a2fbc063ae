/*
 * Retries a request only when its failure is both recoverable and traced to an IPv6 address, up to
 * maxRetry, counting from retryBase. intercept loops over chain.proceed. On a qualifying failure
 * it increments the counter, tags a rebuilt request with an IPv6 RetryTag and calls onRetry.
 * Subclasses make onRetry either throw, which ends the loop, or return, which re-sends the tagged
 * request. The failing address is read first from the stats listener, then from the connection's
 * socket, and last from a ConnectException message.
 */
package com.mopub.network.okhttp3.interceptor;

import com.mopub.network.bean.RequestTask;
import com.mopub.network.log.LogWrapper;
import com.mopub.network.okhttp3.MonitorEventListener;
import com.mopub.network.okhttp3.StatsEventListener;
import com.mopub.network.request.tag.RetryTag;
import com.mopub.network.util.IPAddressUtil;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.security.cert.CertificateException;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okhttp3.internal.http.RealInterceptorChain;

/**
 * 检测到IPv6地址异常处理
 */
public abstract class IPv6RetryConnectionInterceptor implements Interceptor {

    protected  final String logTag;
    protected int retryBase = 0;
    private int maxRetry;
    private int currentRetry;
    private RequestTask task;
    private boolean debug;

    /**
     * A null logTag falls back to the class name in the field used by later log lines.
     */
    public IPv6RetryConnectionInterceptor(int retryBase, int maxRetry, RequestTask task, boolean debug, String logTag) {
        this.currentRetry = retryBase;
        this.retryBase = retryBase;
        this.maxRetry = maxRetry;
        this.task = task;
        this.debug = debug;
        this.logTag = logTag != null ? logTag : "IPv6RetryConnectionInterceptor";
        if (debug)
            LogWrapper.d( logTag + " IPv6RetryConnectionInterceptor create");
    }

    /**
     * Returns the first StatsEventListener only when the chain is a RealInterceptorChain whose listener is a
     * MonitorEventListener; null in every other case.
     */
    public StatsEventListener getStatsEventListener(Chain chain) {

        if (chain instanceof RealInterceptorChain && ((RealInterceptorChain) chain).eventListener() instanceof MonitorEventListener) {

            MonitorEventListener  monitorEventListener = (MonitorEventListener) ((RealInterceptorChain) chain).eventListener();
            List<EventListener> listener = monitorEventListener.getListeners();
            if(listener!= null)
                for (EventListener item : listener) {
                    if (item instanceof StatsEventListener)
                        return (StatsEventListener) item;
                }
        }
        return null;
    }

    /**
     * Checks three sources in order and returns at the first one that yields an address: the stats
     * listener's recorded IP, the socket address of the chain's connection, and the address inside
     * a ConnectException message. If none yields an address, the failure counts as not IPv6.
     */
    private boolean isIpv6Failure(Chain chain, IOException e) {
        boolean isIpv6Failure = false;
        StatsEventListener statsEventListener = getStatsEventListener(chain);
        if (statsEventListener != null) {
            String ip = statsEventListener.getNetState().ipAddress;
            if (ip != null) {
                isIpv6Failure = IPAddressUtil.isIPv6Address(ip);
                return isIpv6Failure;
            }
        }
        // OkHttp's chain.connection() is null for application interceptors, so this source helps
        // only when the step runs as a network interceptor.
        Connection streamTransform = chain.connection();
        if(streamTransform!=null){

            if(streamTransform.route()!=null && debug){
                LogWrapper.d( logTag+" route ip="+streamTransform.route().address());
            }
            if(streamTransform.socket()!=null&&streamTransform.socket().getInetAddress()!=null){
                InetAddress inetAddress   = streamTransform.socket().getInetAddress();
                String   ipAddress =   inetAddress.getHostAddress();

                 isIpv6Failure = IPAddressUtil.isIPv6Address(ipAddress);

                if(debug)
                    LogWrapper.d( logTag+" socket ip="+ipAddress+" isipv6"+isIpv6Failure);
                return  isIpv6Failure;
            }
        }

        if ((e instanceof ConnectException) && e.getMessage() != null) {

            // Requires exactly one slash. For a message such as "Failed to connect to
            // host/2001:db8::1:443", this takes "2001:db8::1:443", and cutting at the last colon
            // leaves "2001:db8::1".
            String strAddr = e.getMessage().split("/").length == 2 ? e.getMessage().split("/")[1] : null;
            if (strAddr != null) {
                int index = strAddr.lastIndexOf(':');
                // index > 0 requires a non-empty host before the port colon. Otherwise a
                // ConnectException counts as not IPv6.
                if (index > 0) {
                    isIpv6Failure = IPAddressUtil.isIPv6Address(strAddr.substring(0, index));
                    if(debug)
                        LogWrapper.d( logTag+" ConnectException ip="+strAddr+" isipv6:"+isIpv6Failure);
                    return isIpv6Failure;
                }
            }
            return false;
        }

        return isIpv6Failure;
    }

    /**
     * These are treated as final: a canceled task, protocol errors, interrupts other than socket
     * timeouts, handshake failures caused by a certificate, and unverified peers. The rest go on
     * to the IPv6 check.
     */
    private boolean isRecoverable(IOException e) {

        if (debug)
            LogWrapper.d( logTag+ " " + e);

        if (task.isCanceled()) {
            if (debug)
                LogWrapper.d( logTag+" isCanceled");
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

        //本地设置的超时不处理
        if (e instanceof SocketTimeoutException)
            return false;
        return true;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();

        // The loop repeats only when onRetry returns normally. The next pass re-sends the tagged
        // request through the same chain.
        while (true) {
            try {
                return chain.proceed(request);
            } catch (IOException e) {
                boolean recoverable = isRecoverable(e);

                if (debug)
                    LogWrapper.d( logTag+" isRecoverable=" + recoverable);
                if (!recoverable) {
                    throw e;
                }

                if (!isIpv6Failure(chain, e)) {
                    throw e;
                }


                // The counter never resets, so the budget covers all calls on this instance. With
                // retryBase 0 and maxRetry 1, exactly one retry is approved.
                if (currentRetry >= maxRetry) {
                    throw e;
                } else {
                    currentRetry++;
                    // The request is rebuilt before onRetry, so a subclass that returns re-sends a
                    // request already carrying the new retry order.
                    request = request.newBuilder().tag(RetryTag.class, RetryTag.getRetryTag(currentRetry,true)).build();
                    if (debug)
                        LogWrapper.d( logTag+" ready retry, curRetryOrder=" + currentRetry);

                    onRetry(chain, currentRetry, e);
                }
            }
        }
    }

    /**
     * Called after the counter and request tag are updated. Throwing ends intercept with that
     * exception; returning normally triggers another proceed.
     */
    public abstract void onRetry(Chain chain, int curRetryOrder, IOException e) throws IOException;

}
