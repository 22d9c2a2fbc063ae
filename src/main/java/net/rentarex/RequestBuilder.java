/*
 * Collects the url, headers, body and timeouts for one HTTP call and runs it through the
 * RequestFactory reached via NetworkManager's ClientProvider, so that provider must be available
 * when a builder is constructed. setBody sets the method to "Post" and copies the body's content
 * type into the headers. execute then passes everything to createCall, wraps the Response in an
 * HttpResult and records its status code. Without setBody, method is still null when createCall
 * runs.
 */
package net.rentarex;

import core.NetworkManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class RequestBuilder extends RequestBase {
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    private final String timestamp = timeFormat.format(new Date(System.currentTimeMillis()));
    private final RequestFactory requestFactory;
    private final RequestConfig config;

    private String method;
    private Map<String, String> headers;
    private RequestBody body;

    private int connectTimeout;
    private int readTimeout;
    private int responseCode;

    public RequestBuilder() {
        headers = new HashMap<String, String>();
        this.connectTimeout = 10000;
        this.readTimeout = 15000;
        this.responseCode = 0;
        this.requestFactory = NetworkManager.getInstance().getClientProvider().getRequestFactory();
        this.config = new RequestConfig();
    }

    public RequestBuilder addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public HttpResult execute() {
        // Converting milliseconds to milliseconds changes nothing, so the config receives 10000
        // and 15000.
        config.setConnectTimeout(TimeUnit.MILLISECONDS.toMillis(connectTimeout));
        config.setReadTimeout(TimeUnit.MILLISECONDS.toMillis(readTimeout));
        Response call = requestFactory.createCall(url, method, body, headers, config);
        HttpResult response = new HttpResult(call, null);
        responseCode = response.getStatusCode();
        return response;
    }

    public RequestBuilder setBody(RequestBody body) {
        this.method = "Post";
        if (body != null) {
            this.headers.put("Content-Type", body.getContentType());
        }
        this.body = body;
        return this;
    }

    public RequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }
}
