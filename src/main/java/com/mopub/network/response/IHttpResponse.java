package com.mopub.network.response;

import android.graphics.Bitmap;

import java.io.Closeable;
import java.io.InputStream;
import java.util.Map;

/**
 * The answer to an HttpRequest. Result codes: 1 success, 2 bad url, 3 no response body,
 * 5 paused, 6 cancelled; other codes come from the HTTP status or the failure.
 */
public interface IHttpResponse extends Closeable {
    @Override
    void close();

    long getContentLength();

    String getContentType();

    Exception getException();

    String getHeaderContentEncoding();

    Map<String, String> getHeaders();

    InputStream getInputStream();

    int getNetCode();

    String getResponseUrl();

    int getResultCode();

    String getTag();

    boolean isSuccess();

    String string() throws Exception;

    String stringSafe();

    Bitmap toBitmap() throws Exception;

    Bitmap toBitmapSafe();

    byte[] toBytes() throws Exception;

    byte[] toBytesSafe();
}
