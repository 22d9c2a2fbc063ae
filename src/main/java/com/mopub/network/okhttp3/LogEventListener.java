/*
 * An OkHttp EventListener that writes each stage of one call (DNS, connect, TLS, request and
 * response headers and bodies, end or failure) to LogWrapper, tagged with the URL being contacted.
 * It tracks redirects itself. responseHeadersEnd stores the Location header, and a second or later
 * connectStart marks the call as redirected and moves the previous location into lastLocation, so
 * urlOf can name the target actually being reached. Request headers captured in requestHeadersEnd
 * are reused by callFailed, which also logs the body for POST and PUT. Its fields carry state
 * across the events of a single call.
 */
package com.mopub.network.okhttp3;

import android.text.TextUtils;

import com.mopub.network.log.LogWrapper;
import com.mopub.network.okhttp3.exception.RetryException;
import com.mopub.network.request.BaseHttpRequest;
import com.mopub.network.request.HttpRequest;
import com.mopub.network.util.ParamParser;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Headers;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 日志监听器
 */
public class LogEventListener extends EventListener {

    /**
     * The library's own request object, separate from OkHttp's Request. Its method code and
     * parameters decide what is logged.
     */
    private BaseHttpRequest request;
    /**
     * Counts connectStart events; a count above 1 is treated as a connection made for a redirect.
     */
    private int connectCount = 0;
    /**
     * Set true by a repeated connect, and cleared again once the next response's headers arrive.
     */
    private boolean redirected = false;
    private String lastLocation = null;
    /**
     * The Location header of the latest response, or null when that response had none.
     */
    private String location = null;
    /**
     * The headers as actually sent. It stays null until requestHeadersEnd runs, and callFailed
     * then falls back to the Call's own request headers.
     */
    private Headers requestHeaders = null;

    public LogEventListener(BaseHttpRequest request) {
        this.request = request;
    }

    /**
     * 描叙请求数据类型
     * @return
     */
    private String describeParams() {
        // Binary, file and stream bodies are logged as a short placeholder instead of their
        // contents. Request types other than HttpRequest only have a parameter map, so that map is
        // logged as a form string.
        String bodyParams = "";
        if(request instanceof HttpRequest) {
            HttpRequest request = (HttpRequest)this.request;
            if (request.getParamBytes() != null) {
                bodyParams = "【params is binary】";
            } else if(request.getParamUploadFile() != null) {
                bodyParams = "【params is file, filePath=" + request.getParamUploadFile().getAbsolutePath() + "】";
            } else if(request.getParamUploadStream() != null) {
                bodyParams = "【params is stream, stream =" + request.getParamUploadStream() + "】";
            } else if (request.getParamJson() != null) {
                bodyParams = request.getParamJson();
            } else if (request.getParamForm() != null) {
                bodyParams = request.getParamForm();
            } else {
                bodyParams = ParamParser.buildParamForm(request.getParams());
            }
        } else {
            bodyParams = ParamParser.buildParamForm(request.getParams());
        }
        return bodyParams;
    }

    /**
     * Example: the request goes to A, and its response carries "Location: B", so location is B and
     * redirected is false. The next connectStart sets redirected to true and lastLocation to B, so
     * B is returned. If B's response has no Location header, location becomes null and
     * lastLocation B is still returned. Before any redirect, the original request URL is used.
     */
    private String urlOf(Call call) {
        String url = "";
        if(redirected && !TextUtils.isEmpty(location)) {
            url = location;
        } else if (!TextUtils.isEmpty(lastLocation)) {
            url = lastLocation;
        } else {
            url = call.request().url().toString();
        }
        return url;
    }

    @Override
    public void callEnd(Call call) {
        LogWrapper.dFile("[callEnd] url=" + call.request().url());
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        String url = call.request().url().toString();
        // RetryException marks a failure that will be retried, so only a warning is written,
        // without headers or parameters.
        if (ioe != null && ioe instanceof RetryException) {
            LogWrapper.wFile("[callFailed] url=" + url + ", the request will be retry");
            return;
        }
        String method = call.request().method();
        int methodType = request.getRequestMethod();
        // Prefers the headers captured after they were sent, because they may differ from those
        // the Call was built with.
        String headers = requestHeaders == null ? call.request().headers().toString() : requestHeaders.toString();
        // POST(1)、PUT(2)请求额外记录请求参数
        if (methodType == 1 || methodType == 2) {
            // A cancelled call is logged as a warning, which keeps user cancellation apart from
            // real errors.
            if (call.isCanceled()) {
                LogWrapper.wFile("[callFailed] url=" + url + ", method=" + method + ", task is cancel by user");
            } else {
                String bodyParams = describeParams();
                if (ioe != null) {
                    LogWrapper.eFile("[callFailed] url=" + url + "\nmethod=" + method + "\n\nheaders:\n" + headers + "params: " + bodyParams, ioe);
                } else {
                    LogWrapper.eFile("[callFailed] url=" + url + "\nmethod=" + method + "\n\nheaders:\n" + headers + "params: " + bodyParams + "\nerror info=error occur, but no exception");
                }
            }
        } else {
            if (call.isCanceled()) {
                LogWrapper.wFile("[callFailed] url=" + url + ", method=" + method + ", task is cancel by user");
            } else if (ioe != null) {
                LogWrapper.eFile("[callFailed] url=" + url + "\nmethod=" + method + "\n\nheaders:\n" + headers, ioe);
            } else {
                LogWrapper.eFile("[callFailed] url=" + url + "\nmethod=" + method + "\n\nheaders:\n" + headers + "\nerror occur, but no exception");
            }
        }
    }

    @Override
    public void callStart(Call call) {
        LogWrapper.dFile("[callStart] url=" + call.request().url());
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        String ip = (inetSocketAddress == null || inetSocketAddress.getAddress() == null) ? null : inetSocketAddress.getAddress().getHostAddress();
        Proxy.Type type = proxy != null ? proxy.type() : Proxy.Type.DIRECT;
        String address = proxy != null && proxy.address() != null ? proxy.address().toString() : null;
        LogWrapper.d("[connectEnd] url=" + urlOf(call) + ", ip=" + ip + ", type=" + type + ", proxyIp=" + address + ", protocol=" + protocol);
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        String url = urlOf(call);
        if (ioe != null) {
            if (call.isCanceled()) {
                LogWrapper.w("[connectFailed] url=" + url + ", task is cancel by user");
            } else {
                LogWrapper.e("[connectFailed] url=" + url + ", message=" + ioe.getMessage());
            }
        } else {
            LogWrapper.e("[connectFailed] url=" + url + ", error occur, but no exception");
        }
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        // The pre-increment means the first connection brings the count to 1 and is not treated as
        // a redirect; any further connect marks one.
        if(++connectCount > 1) {
            redirected = true;
            // Keeps the Location of the response that caused this reconnect, before the next
            // response overwrites location.
            lastLocation = this.location;
        }

        String ip = (inetSocketAddress == null || inetSocketAddress.getAddress() == null) ? null : inetSocketAddress.getAddress().getHostAddress();
        LogWrapper.d("[connectStart] url=" + urlOf(call) + ", ip=" + ip);
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        LogWrapper.d("[connectionAcquired] url=" + urlOf(call));
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        LogWrapper.d("[connectionReleased] url=" + urlOf(call));
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        String url = urlOf(call);
        LogWrapper.d("[dnsEnd] url=" + url + ", ips: ");
        if (inetAddressList != null && !inetAddressList.isEmpty()) {
            for (InetAddress inetAddr : inetAddressList) {
                if (inetAddr == null) {
                    continue;
                }
                LogWrapper.d("[dnsEnd.ip] url=" + url + ", ip=" + inetAddr.getHostAddress());
            }
        }
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        LogWrapper.d("[dnsStart] url=" + urlOf(call) + ", domainName=" + domainName);
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        String url = urlOf(call);
        LogWrapper.d("[requestBodyEnd] url=" + url + ", byteCount=" + byteCount);
        int methodType = request.getRequestMethod();
        // The parameters are logged only after a POST or PUT body has been written, next to the
        // byte count above.
        if (methodType == 1 || methodType == 2) {
            String bodyParams = "params: " + describeParams();
            LogWrapper.d("[requestBodyEnd] url=" + url + "\n" + bodyParams);
        }
    }

    @Override
    public void requestBodyStart(Call call) {
        LogWrapper.d("[requestBodyStart] url=" + urlOf(call));
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        String url = urlOf(call);
        // Saved for callFailed, which runs later and has no other way to see the sent headers.
        this.requestHeaders = request.headers();
        LogWrapper.d("[requestHeadersEnd.header] url=" + url + "\nheaders:\n" + (requestHeaders == null ? "" : requestHeaders.toString()));
    }

    @Override
    public void requestHeadersStart(Call call) {
        LogWrapper.d("[requestHeadersStart] url=" + urlOf(call));
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        LogWrapper.d("[responseBodyEnd] url=" + urlOf(call) + ", byteCount=" + byteCount);
    }

    @Override
    public void responseBodyStart(Call call) {
        LogWrapper.d("[responseBodyStart] url=" + urlOf(call));
    }

    @Override
    public void responseHeadersEnd(Call call, Response httpResponse) {
        String url = urlOf(call);
        Headers headers = httpResponse.headers();
        String headersValue = headers == null ? "" : headers.toString();
        LogWrapper.d("[responseHeadersEnd] url=" + url + "\nstatus code: " + httpResponse.code() + "\nheaders:\n" + headersValue);
        // Only a response that has headers updates the redirect state. A missing Location header
        // sets location to null, which makes urlOf fall back to lastLocation.
        if(headers != null && headers.size() > 0) {
            this.location = headers.get("Location");
            this.redirected = false;
        }
    }

    @Override
    public void responseHeadersStart(Call call) {
        LogWrapper.d("[responseHeadersStart] url=" + urlOf(call));
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        LogWrapper.d("[secureConnectEnd] url=" + urlOf(call));
    }

    @Override
    public void secureConnectStart(Call call) {
        LogWrapper.d("[secureConnectStart] url=" + urlOf(call));
    }
}
