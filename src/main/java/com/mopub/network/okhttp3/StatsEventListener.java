/*
 * Collects one NetState per OkHttp call and passes it on when the call ends or fails. Start events
 * store elapsedRealtime stamps that end events subtract to fill dnsTime, connTime and
 * httpSendTime, while sizes and codes are filled as they arrive. callEnd and callFailed add URL,
 * method, alias and retry details, report the state to the global bridge or to the request's
 * NetMonitorTag reporter, then resetState clears the outcome fields and reseeds every timer. One
 * netState object serves the listener's whole life, so events of different calls on the same
 * instance would mix their values.
 */
package com.mopub.network.okhttp3;

import android.os.SystemClock;
import android.util.Log;

import com.mopub.network.InternalGlobal;
import com.mopub.network.request.tag.NetMonitorTag;
import com.mopub.network.request.tag.RetryTag;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class StatsEventListener extends EventListener {

    private long callStartTime = 0;

    private long dnsStartTime = 0;

    private long connectStartTime = 0;

    private long requestHeadersStartTime = 0;


    /**
     * Reused across calls; resetState clears only the outcome fields, so url, ipAddress, times and
     * sizes keep the previous call's values until overwritten.
     */
    private final InternalGlobal.NetState netState = new InternalGlobal.NetState();

    /**
     * Set through setRetryTag; when present it takes precedence over the request's own RetryTag.
     */
    private RetryTag retryTag;

    private String rootCauseName(IOException e) {
        if (e == null) {
            return null;
        }

        // Walks the cause chain at most 12 links deep, since count is tested before it grows; e.g.
        // an IOException wrapping a SocketTimeoutException yields "SocketTimeoutException".
        int count = 0;
        Throwable cause = e;
        while (cause.getCause() != null) {
            cause = cause.getCause();
            if (count++ > 10)
                break;
        }

        return cause.getClass().getSimpleName();
    }

    // true when the timestamp was never set or still holds the call start time
    private boolean isUnset(long time) {
        if (time <= 0) {
            return true;
        }

        // Lets dnsStart and requestHeadersStart keep the first stamp of a call: the first event
        // replaces the seeded call start, and later ones see a different value.
        return time == callStartTime;
    }

    private boolean needsAutoReport(NetMonitorTag netMonitorTag) {
        // A request with no NetMonitorTag is reported automatically.
        return netMonitorTag == null || netMonitorTag.isNeedAutoReport();
    }

    private void reportNetState(Request request) {
        try {
            if (InternalGlobal.sBridgeInvoke != null && request != null) {
                NetMonitorTag netMonitorTag = request.tag(NetMonitorTag.class);
                if (needsAutoReport(netMonitorTag)) {
                    // The bridge gets the live netState, which resetState changes once this
                    // returns; a custom reporter gets a clone instead.
                    InternalGlobal.sBridgeInvoke.netStateReport(netState);
                } else if (netMonitorTag != null) {
                    netMonitorTag.getReporter().onCallEnd(InternalGlobal.sBridgeInvoke, netState.clone());
                }
            }
        } catch (Exception e) {
            // Reporting errors are logged and dropped so a failing reporter doesn't throw out of
            // the OkHttp callback.
            Log.e("KNetLog", "", e);
        }
    }

    private void resetState() {
        netState.connSuccess = true;
        netState.tlCode = 0;
        netState.alCode = 0;
        netState.retryCount = 0;
        netState.isAlSuccess = false;
        netState.exceptionName = null;

        // Seeding every timer with the same stamp is what lets isUnset spot the first dns and
        // header events of the next call.
        callStartTime = SystemClock.elapsedRealtime();
        dnsStartTime = callStartTime;
        connectStartTime = callStartTime;
        requestHeadersStartTime = callStartTime;
    }

    private void fillRequestInfo(Request request) {
        if (request != null && request.url() != null) {
            HttpUrl url = request.url();
            netState.url = url.toString();

            List<String> segments = url.pathSegments();
            // The alias is built from the first two path segments, e.g. /v1/users/42 gives
            // "/v1/users"; index 0 clears it first so the reused netState doesn't keep growing.
            for (int i = 0; i < segments.size() && i < 2; i++) {
                if (i == 0) {
                    netState.apiAlias = "";
                }
                netState.apiAlias += "/"+segments.get(i);
            }

            netState.host = url.host();
            netState.appLayer = url.isHttps() ? "https" : "http";
            netState.alMethod = request.method();
            // Measured from callStart to now, so it covers the whole call up to its end or
            // failure.
            netState.duration = SystemClock.elapsedRealtime() - callStartTime;

            RetryTag retryTag = this.retryTag;
            if(retryTag == null) {
                retryTag = request.tag(RetryTag.class);
            }
            if (retryTag != null) {
                netState.retryCount = retryTag.retryCount;
                netState.isIpv6Retry = retryTag.isIpv6Retry;
            }

            NetMonitorTag netMonitorTag = request.tag(NetMonitorTag.class);
            if (netMonitorTag != null) {
                // A NetMonitorTag replaces the path-derived alias with whatever the tag returns.
                netState.apiAlias = netMonitorTag.getApiAlias();
                netState.pluginVersion = netMonitorTag.getPluginVersion();
                netState.businessMap = netMonitorTag.getBusinessMap();
            }
        }
    }

    @Override
    public void callEnd(Call call) {
        fillRequestInfo(call.request());
        reportNetState(call.request());
        // Reset comes last because reportNetState must read the filled netState first.
        resetState();
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        netState.isAlSuccess = false;
        // Without an exception nothing is filled or reported, though the state is still reset.
        if (ioe != null) {
            fillRequestInfo(call.request());
            netState.exceptionName = rootCauseName(ioe);
            reportNetState(call.request());
        }
        resetState();
    }

    @Override
    public void callStart(Call call) {
        // Only the timers are seeded here; the outcome fields rely on the resetState that ended
        // the previous call.
        callStartTime = SystemClock.elapsedRealtime();
        dnsStartTime = callStartTime;
        connectStartTime = callStartTime;
        requestHeadersStartTime = callStartTime;
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        if (inetSocketAddress != null && inetSocketAddress.getAddress() != null) {
            netState.ipAddress = inetSocketAddress.getAddress().getHostAddress();
            // E.g. a connect started at 2000 ms and ended at 2150 ms gives connTime 150.
            netState.connTime = SystemClock.elapsedRealtime() - connectStartTime;
        }
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        if (inetSocketAddress != null && inetSocketAddress.getAddress() != null) {
            netState.ipAddress = inetSocketAddress.getAddress().getHostAddress();
            netState.connTime = SystemClock.elapsedRealtime() - connectStartTime;
        }
        netState.tlCode = 1000;
        // A later connectEnd doesn't set connSuccess back to true, so one failed route marks the
        // whole call until resetState.
        netState.connSuccess = false;
        if (ioe != null) {
            netState.exceptionName = rootCauseName(ioe);
        }
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        // Every connection restarts the timer, so connTime covers only the latest attempt.
        connectStartTime = SystemClock.elapsedRealtime();
        if (inetSocketAddress != null && inetSocketAddress.getAddress() != null) {
            netState.ipAddress = inetSocketAddress.getAddress().getHostAddress();
        }
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        // dnsStartTime holds the call's first dnsStart, so with several lookups this spans from
        // the first start to the latest end.
        netState.dnsTime = SystemClock.elapsedRealtime() - dnsStartTime;
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        if (isUnset(dnsStartTime)) {
            dnsStartTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Returns the live object, not a copy, so its values keep changing with later events.
     */
    public InternalGlobal.NetState getNetState() {
        return netState;
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        // sizes are reported in bits
        netState.sendSize = byteCount * 8;
    }

    @Override
    public void requestHeadersStart(Call call) {
        // Only the first request headers of a call start the timer and seed sendSize, scaled to
        // bits. requestBodyEnd then replaces it with the byte count actually written.
        if (isUnset(requestHeadersStartTime)) {
            requestHeadersStartTime = SystemClock.elapsedRealtime();
            if(call != null && call.request() != null) {
                Request request = call.request();
                if(request.body() != null) {
                    try {
                        netState.sendSize = request.body().contentLength();
                    } catch (IOException e) {
                        netState.sendSize = -1;
                    }
                    // E.g. an unknown length of -1 becomes -8, and an IOException also ends at -8,
                    // until requestBodyEnd writes the real size.
                    netState.sendSize *= 8;
                }
            }
        }
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        netState.recvSize = byteCount * 8;
        // Measured from the call's first request headers, e.g. 1000 ms to 1350 ms gives 350.
        netState.httpSendTime = SystemClock.elapsedRealtime() - requestHeadersStartTime;
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        if (response != null) {
            netState.alCode = response.code();
            // Each response overwrites these, so the latest response's code and success flag are
            // what get reported.
            netState.isAlSuccess = response.isSuccessful();
        }
    }

    public void setRetryTag(RetryTag retryTag) {
        this.retryTag = retryTag;
    }

}
