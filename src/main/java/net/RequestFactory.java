package net;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

/** Request builders for the cloud servers' plain GETs. */
public final class RequestFactory {
    private RequestFactory() {
    }

    public static Request.Builder buildRequest(String url, Map<String, String> headers) {
        return new Request.Builder().url(url).headers(Headers.of(headers));
    }
}
