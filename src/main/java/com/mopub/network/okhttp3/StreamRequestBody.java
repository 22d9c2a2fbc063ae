/*
 * Sends an InputStream as an OkHttp request body with a media type and length supplied by the
 * caller. writeTo copies the whole stream into the sink and then closes it.
 */
package com.mopub.network.okhttp3;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import okhttp3.internal.Util;

public class StreamRequestBody extends RequestBody {

    private final InputStream stream;

    private final MediaType mediaType;

    private final long length;

    public StreamRequestBody(MediaType mediaType, long length, InputStream stream) {
        this.length = length;
        this.stream = stream;
        this.mediaType = mediaType;
    }

    @Override
    public long contentLength() {
        // Returned as given; OkHttp treats -1 as an unknown length.
        return length;
    }

    @Override
    public MediaType contentType() {
        return mediaType;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Source source = null;
        try {
            source = Okio.source(stream);
            sink.writeAll(source);
        } finally {
            // Closing the Okio source also closes the wrapped stream, so this body's bytes can be
            // written only once.
            Util.closeQuietly(source);
        }
    }

}
