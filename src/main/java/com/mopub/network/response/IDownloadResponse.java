package com.mopub.network.response;

import java.util.Map;

/**
 * What a finished download exposes of its HTTP response.
 */
public interface IDownloadResponse {
    Map<String, String> getHeaders();
}
