/*
 * Wraps an okhttp RequestBody so that writing it reports upload progress. writeTo routes the
 * delegate's output through a CountingSink, which tallies the bytes and calls the listener once
 * progress has grown by more than five percent since the last report, and again at completion.
 */
package app.upload.progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {

    protected RequestBody delegate;
    protected ProgressListener listener;
    protected CountingSink countingSink;

    public ProgressRequestBody(RequestBody delegate, ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() {
        try {
            return delegate.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A new counter is made for each writeTo, so a repeated write starts counting from zero.
        countingSink = new CountingSink(sink);
        BufferedSink bufferedSink = Okio.buffer(countingSink);
        delegate.writeTo(bufferedSink);

        // The flush pushes bytes still held in the buffer through the counter; without it the
        // final report may never fire.
        bufferedSink.flush();
    }

    protected final class CountingSink extends ForwardingSink {

        private long bytesWritten = 0;
        private float fraction = 0;
        private float lastReported = 0;

        public CountingSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);

            bytesWritten += byteCount;
            // With a length of -1, fraction is negative and bytesWritten never equals the length,
            // so no progress is reported.
            fraction = bytesWritten * 1.0f / contentLength();

            // E.g. for 1000 bytes written in 30-byte chunks, reports fire at 60, then 120, and so
            // on, and always at 1000.
            if (fraction - lastReported > 0.05f || bytesWritten == contentLength()) {
                lastReported = fraction;
                listener.onProgress(bytesWritten, contentLength());
            }
        }
    }

    public interface ProgressListener {
        void onProgress(long bytesTotalWritten, long totalSize);
    }
}
