/*
 * Adds signature headers computed by a SignatureProcessor. The processor receives the method, the
 * encoded path, the headers and the serialized body bytes. Each returned pair with a non-null name
 * and value is appended as a header. With no processor, or an empty result, the request proceeds
 * unchanged.
 */
package com.mopub.network.okhttp3.interceptor;

import android.util.Pair;

import com.mopub.network.signature.SignatureProcessor;
import com.mopub.network.util.KCollections;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

/**
 * 签名 Interceptor
 */
public class SignatureInterceptor implements Interceptor {
    private final SignatureProcessor signatureProcessor;

    public SignatureInterceptor(SignatureProcessor processor) {
        this.signatureProcessor = processor;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (signatureProcessor != null) {
            Request request = chain.request();
            request.headers().toMultimap();
            Buffer paramsBuffer = new Buffer();
            if (request.body() != null) {
                // The body is written into a buffer to obtain its bytes. A request with no body
                // signs an empty byte array.
                request.body().writeTo(paramsBuffer);
            }
            List<Pair<String, String>> signatureParamPairs = signatureProcessor.sign(request.method(), request.url().encodedPath(), request.headers().toMultimap(), paramsBuffer.readByteArray());
            if (!KCollections.isEmpty(signatureParamPairs)) {
                Request.Builder builder = request.newBuilder();
                for (Pair<String, String> pair : signatureParamPairs) {
                    // Null pairs, and pairs with a null name or value, are skipped without error.
                    if (pair != null && pair.first != null && pair.second != null) {
                        builder.addHeader(pair.first, pair.second);
                    }
                }
                return chain.proceed(builder.build());
            }
        }
        return chain.proceed(chain.request());
    }
}
