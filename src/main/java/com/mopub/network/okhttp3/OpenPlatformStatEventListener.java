/*
 * Records per-call network timings and sizes into the OPMonitorStat carried by an HttpRequest, as
 * an OkHttp EventListener. The constructor picks up that stat object only when the request is an
 * HttpRequest; otherwise it stays null and the end callbacks do nothing, while the start callbacks
 * still record times. Each start event stores a wall-clock time in a field that its matching end
 * event subtracts, and the result is written to the stat as a string of milliseconds.
 */
package com.mopub.network.okhttp3;

import com.mopub.network.bean.OPMonitorStat;
import com.mopub.network.request.BaseHttpRequest;
import com.mopub.network.request.HttpRequest;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Response;

public class OpenPlatformStatEventListener extends EventListener {

    private long connectStartTime = 0;

    private long dnsStartTime = 0;

    private long secureConnectStartTime = 0;

    private long requestHeadersStartTime = 0;

    /**
     * The same object the request returns from getOpMonitorStat, so values written here are
     * visible through the request.
     */
    private OPMonitorStat opMonitorStat;

    public OpenPlatformStatEventListener(BaseHttpRequest httpRequest) {
        if (httpRequest instanceof HttpRequest) {
            HttpRequest request = (HttpRequest) httpRequest;
            opMonitorStat = request.getOpMonitorStat();
        }
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        // Adds nothing to the stat; a failed call keeps whatever fields were already filled.
        super.callFailed(call, ioe);
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        if (opMonitorStat == null)
            return;

        // Host address only, null when the socket address is missing or unresolved; e.g. a connect
        // started at 1000 ms and ended at 1240 ms stores "240".
        String ip = (inetSocketAddress != null && inetSocketAddress.getAddress() != null) ? inetSocketAddress.getAddress().getHostAddress() : null;
        opMonitorStat.ipAddress = ip;
        opMonitorStat.duration = String.valueOf(System.currentTimeMillis() - connectStartTime);
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        connectStartTime = System.currentTimeMillis();
    }

    @Override
    public void dnsEnd(Call call, String hostname, List<InetAddress> addressList) {
        if (opMonitorStat == null)
            return;
        opMonitorStat.dnsDuration = String.valueOf(System.currentTimeMillis() - dnsStartTime);
    }

    @Override
    public void dnsStart(Call call, String hostname) {
        dnsStartTime = System.currentTimeMillis();
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        if (opMonitorStat == null)
            return;
        // sizes are reported in bits
        opMonitorStat.requestSize = String.valueOf(byteCount * 8);
    }

    @Override
    public void requestHeadersStart(Call call) {
        requestHeadersStartTime = System.currentTimeMillis();
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        if (opMonitorStat == null)
            return;
        // E.g. 1500 bytes are stored as "12000".
        opMonitorStat.responseSize = String.valueOf(byteCount * 8);
        // Spans from the start of the request headers to the end of the response body, e.g. 5000
        // ms to 5320 ms stores "320".
        opMonitorStat.httpDuration = String.valueOf(System.currentTimeMillis() - requestHeadersStartTime);
    }

    @Override
    public void responseBodyStart(Call call) {
        super.responseBodyStart(call);
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        if (opMonitorStat == null)
            return;
        // Each response's headers overwrite the previous code, so the last response seen in the
        // call is kept.
        opMonitorStat.responseCode = String.valueOf(response.code());
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        if (opMonitorStat == null)
            return;
        opMonitorStat.tlsDuration = String.valueOf(System.currentTimeMillis() - secureConnectStartTime);
    }

    @Override
    public void secureConnectStart(Call call) {
        secureConnectStartTime = System.currentTimeMillis();
    }
}
