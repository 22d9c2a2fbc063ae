package com.mopub.network.signature;

import android.util.Pair;

import java.util.List;
import java.util.Map;

/**
 * Computes the signature headers of a request from its method, path, headers and body.
 */
public interface SignatureProcessor {
    List<Pair<String, String>> sign(String method, String path, Map<String, List<String>> headers, byte[] body);
}
