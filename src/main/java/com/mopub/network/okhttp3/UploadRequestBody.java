package com.mopub.network.okhttp3;

import com.mopub.network.request.UploadFileRequest;
import com.mopub.network.response.UploadCallback;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps a request body to report upload progress through the callback.
 */
public class UploadRequestBody extends RequestBody {

    private final RequestBody body;

    protected final UploadCallback callback;

    private BufferedSink sink;

    protected UploadFileRequest request;

    public UploadRequestBody(RequestBody requestBody, UploadCallback callback, UploadFileRequest request) {
        this.callback = callback;
        this.body = requestBody;
        this.request = request;
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // onBegin is called on the first write only. Each writeTo wraps the sink it is given, so a
        // later write (a retry or redirect) reaches the new connection and counts from 0.
        if (this.sink == null && callback != null) {
            callback.onBegin(request, contentLength());
        }
        this.sink = Okio.buffer(wrapSink(sink));

        body.writeTo(this.sink);

        // must call flush, or the buffer may remain data that has not been flushed from the buffer
        this.sink.flush();
    }

    private Sink wrapSink(Sink sink) {
        return new ForwardingSink(sink) {
            long totalLength = -1;
            long bytesWritten = 0;
            long lastReported = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);

                // totalLength is read lazily on the first write and then kept.
                if (totalLength == -1) {
                    totalLength = contentLength();
                }

                bytesWritten += byteCount;

                // Progress is reported only when the count changes, so zero-byte writes are
                // skipped. E.g. with contentLength 1000 and writes of 400 and 600, the callback
                // sees (400, 1000) then (1000, 1000).
                if (lastReported != bytesWritten) {
                    lastReported = bytesWritten;
                    if (callback != null) {
                        callback.onProgressUpdate(request, bytesWritten, totalLength);
                    }
                }
            }
        };
    }

}
