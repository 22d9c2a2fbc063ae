/*
 * Keeps one process-wide SignKeyPair in a volatile field and forwards every call to it.
 * isRespCheck answers false until setKeyPair has stored a non-null pair. sign, getSignKey and
 * getSecretKey use the pair directly, so they require it to be set first.
 */
package com.mopub.network.okhttp3.helper;

import com.mopub.network.request.HttpRequest;

import java.io.InputStream;
import java.util.Map;

/**
 * The key pair that signs requests whose headers ask for a checked response (X-Resp-Check: 1).
 */
final class RequestSigner {
    private static volatile SignKeyPair sKeyPair;

    private RequestSigner() {
    }

    static void setKeyPair(SignKeyPair keyPair) {
        sKeyPair = keyPair;
    }

    static boolean isRespCheck(Map<String, String> headers) {
        return sKeyPair != null && sKeyPair.isRespCheck(headers);
    }

    static void sign(HttpRequest request, InputStream body, String mediaType) {
        sKeyPair.sign(request, body, mediaType);
    }

    static String getSignKey() {
        return sKeyPair.getSignKey();
    }

    static String getSecretKey() {
        return sKeyPair.getSecretKey();
    }
}
