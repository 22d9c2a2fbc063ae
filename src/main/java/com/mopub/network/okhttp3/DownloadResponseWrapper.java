/*
 * Adapts an OkHttp Response to IDownloadResponse by copying its headers into an
 * IgnoreKeyCaseHashMap for callers.
 */
package com.mopub.network.okhttp3;

import com.mopub.network.response.IDownloadResponse;
import com.mopub.network.util.IgnoreKeyCaseHashMap;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.Response;

public class DownloadResponseWrapper implements IDownloadResponse {

    final Response response;

    public DownloadResponseWrapper(Response response) {
        this.response = response;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns null both when there is no response and when it has no headers, never an empty
        // map.
        if(response == null) {
            return null;
        }
        Headers headers = response.headers();
        if (headers != null && headers.size() > 0) {
            Map<String, String> mapHeaders = new IgnoreKeyCaseHashMap();
            for (int i = 0, len = headers.size(); i < len; i++) {
                // Map put keeps one value per key, so for a repeated header name only the last
                // value is kept.
                mapHeaders.put(headers.name(i), headers.value(i));
            }
            return mapHeaders;
        }
        return null;
    }
}
