/*
 * Adds signature headers to each OkHttp request through a Signer before passing it on. The signer
 * receives the method, the URL, a copy of the headers and the body bytes. It returns name/value
 * pairs that are appended to a rebuilt request. With no signer or no pairs, the request goes
 * through unchanged.
 */
package app.network;

import android.util.Pair;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.log.CollectionUtils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import app.signing.Signer;

public class SignatureInterceptor implements Interceptor {

    private final Signer signer;

    public SignatureInterceptor(Signer signer) {
        this.signer = signer;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (signer == null) {
            return chain.proceed(chain.request());
        }
        Request originalRequest = chain.request();

        // Mutable copy whose keys OkHttp lowercases, so the content-type check below matches any
        // casing; the added content type reaches only the signer, not the outgoing request.
        Map<String, List<String>> myheaders = new HashMap<>(originalRequest.headers().toMultimap());
        Buffer cacheRequestBody = new Buffer();
        RequestBody requestBody = originalRequest.body();
        if (requestBody != null) {
            // Body bytes are buffered only when isValid is false; otherwise the buffer stays empty
            // and the signer gets a zero-length array.
            if (!signer.isValid()) {
                requestBody.writeTo(cacheRequestBody);
            }
            if (!myheaders.containsKey("content-type") && requestBody.contentType() != null) {
                myheaders.put("content-type", Collections.singletonList(requestBody.contentType().toString()));
            }
        }
        List<Pair<String, String>> headersToAdd = signer.sign(originalRequest.method(),
                originalRequest.url().url(),
                myheaders,
                cacheRequestBody.readByteArray());

        //如果返回的不为空，执行修改
        if (!CollectionUtils.isEmpty(headersToAdd)) {
            Request.Builder builder = originalRequest.newBuilder();
            // Pairs that are null or have a null part are skipped; addHeader keeps any existing
            // header of the same name alongside the new one.
            for (Pair<String, String> pair : headersToAdd) {
                if (pair != null && pair.first != null && pair.second != null) {
                    builder.addHeader(pair.first, pair.second);
                }
            }
            return chain.proceed(builder.build());
        }

        return chain.proceed(chain.request());
    }
}
