/*
 * Adapts an OkHttp Response to the library's IHttpResponse interface so callers read status,
 * headers, body text, bytes or a bitmap without touching OkHttp. The caller creates it with a tag
 * and then fills it through the setters. setResponse stores the response and creates the parser
 * that string, toBytes and toBitmap delegate to, while exception, netCode and resultCode are kept
 * as given. Accessors that read the response return null, false or -1 while none is set, and each
 * Safe variant turns a thrown exception into null.
 */
package com.mopub.network.okhttp3;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.mopub.network.okhttp3.response.IResponseParser;
import com.mopub.network.okhttp3.response.ResponseParser;
import com.mopub.network.response.IHttpResponse;
import com.mopub.network.util.IgnoreKeyCaseHashMap;

import java.io.InputStream;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Response;

public class OkHttpResponseWrapper implements IHttpResponse {

    private Response response;

    private String tag;

    /**
     * Text from the first non-empty string() result, reused so later calls don't go back to the
     * response body.
     */
    private String stringCache;

    /**
     * Coding handed to the parser by string(); null unless setResponseCoding was called.
     */
    private String responseCoding;

    private Exception exception;

    private int resultCode = 1;

    private int netCode = -1;

    /**
     * Created in setResponse, so it is non-null whenever a response was set that way; the body
     * readers check response before using it.
     */
    private IResponseParser parser;

    public OkHttpResponseWrapper(String tag) {
        this.tag = tag;
    }

    @Override
    public void close() {
        if (response == null) {
            return;
        }

        if (response.body() == null) {
            return;
        }

        try {
            response.close();
        } catch (Exception ignore) {
        }
    }

    @Override
    public long getContentLength() {
        if (response != null) {
            // OkHttp reports -1 for an unknown length, the same value as the no-response case, so
            // -1 alone doesn't say which happened.
            return response.body().contentLength();
        }

        return -1;
    }

    @Override
    public String getContentType() {
        if (response != null) {
            return response.header("Content-Type");
        }

        return null;
    }

    @Override
    public Exception getException() {
        return exception;
    }

    @Override
    public String getHeaderContentEncoding() {
        if (response != null) {
            return response.header("Content-Encoding");
        }

        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        if (response == null) {
            return null;
        }

        Headers httpHeaders = response.headers();
        // Stays null when the response carries no headers, so callers get null rather than an
        // empty map.
        Map<String, String> returnHeaders = null;

        if (httpHeaders != null && httpHeaders.size() > 0) {
            returnHeaders = new IgnoreKeyCaseHashMap();

            int count = httpHeaders.size();
            String name, value;
            for (int i = 0; i < count; i++) {
                name = httpHeaders.name(i);
                value = httpHeaders.value(i);

                // If a header name repeats, put keeps only its last value, e.g. two Set-Cookie
                // lines leave just the second.
                returnHeaders.put(name, value);
            }
        }

        return returnHeaders;
    }

    @Override
    public InputStream getInputStream() {
        if (response == null) {
            return null;
        }

        if (response.body() == null) {
            return null;
        }

        return response.body().byteStream();
    }

    @Override
    public int getNetCode() {
        return netCode;
    }

    @Override
    public String getResponseUrl() {
        if (response == null) {
            return null;
        }

        // response.request() is the request that produced this response, so after a redirect this
        // is the final URL rather than the one first sent.
        return response.request().url().toString();
    }

    @Override
    public int getResultCode() {
        return resultCode;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public boolean isSuccess() {
        if (response != null) {
            // isSuccessful holds for HTTP codes 200 to 299; resultCode and netCode play no part
            // here.
            return response.isSuccessful();
        }

        return false;
    }

    public void setException(Exception processException) {
        this.exception = processException;
    }

    public void setNetCode(int netCode) {
        this.netCode = netCode;
    }

    public void setResponse(Response response) {
        this.response = response;

        parser = new ResponseParser();
    }

    public void setResponseCoding(String coding) {
        responseCoding = coding;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    @Override
    public String string() throws Exception {
        if (response == null) {
            return null;
        }

        // An empty result isn't treated as cached, so a body that decodes to an empty string is
        // parsed again on the next call.
        if (!TextUtils.isEmpty(stringCache)) {
            return stringCache;
        }

        stringCache = parser.string(response, responseCoding);

        return stringCache;
    }

    @Override
    public String stringSafe() {
        try {
            // Any exception from string, the parser's included, becomes null, so null here can't
            // be told apart from a missing response.
            return string();
        } catch (Exception e) {
            // ignore
        }

        return null;
    }

    @Override
    public Bitmap toBitmap() throws Exception {
        if (response == null) {
            return null;
        }

        return parser.toBitmap(response);
    }

    @Override
    public Bitmap toBitmapSafe() {
        try {
            return toBitmap();
        } catch (Exception e) {
            // ignore
        }

        return null;
    }

    @Override
    public byte[] toBytes() throws Exception {
        if (response == null) {
            return null;
        }

        return parser.toBytes(response);
    }

    @Override
    public byte[] toBytesSafe() {
        try {
            return toBytes();
        } catch (Exception e) {
            // ignore
        }

        return null;
    }

}
