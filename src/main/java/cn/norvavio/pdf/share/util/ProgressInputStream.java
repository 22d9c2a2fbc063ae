/*
 * Wraps another stream, counts the bytes each read returns, and after every read call posts the
 * running total through MainThreadHandler's instance to the listener. Read errors from the wrapped
 * stream are rethrown without being declared.
 */
package cn.norvavio.pdf.share.util;

import java.io.IOException;
import java.io.InputStream;

public class ProgressInputStream extends InputStream {

    private InputStream inputStream;
    private ProgressListener listener;
    /**
     * Written on the reading thread and read inside posted runnables, so a callback reports the
     * total at the time it runs, which may already include later reads.
     */
    private long bytesRead = 0L;

    public ProgressInputStream(InputStream inputStream, ProgressListener listener) {
        this.inputStream = inputStream;
        this.listener = listener;
    }

    @Override
    public int read() {
        try {
            int result = inputStream.read();
            if (result != -1) {
                bytesRead++;
            }
            if (listener != null) {
                MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // The count is incremented on the reading thread before posting. End
                        // of stream (-1) reports the count without adding to it.
                        listener.onProgress(bytesRead);
                    }
                });
            }
            return result;
        } catch (IOException ignore) {
            throw sneakyThrow(ignore);
        }
    }

    @Override
    public int read(final byte[] buffer, final int offset, final int len) {
        try {
            int result = inputStream.read(buffer, offset, len);
            // Only positive counts add to the total; 0 and -1 add nothing but still post a
            // callback, e.g. reads of 8192, 100 and -1 give 8192, 8292 and 8292 when each callback
            // runs before the next read.
            if (result > 0) {
                bytesRead += result;
            }
            if (listener != null) {
                MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(bytesRead);
                    }
                });
            }
            return result;
        } catch (IOException ignore) {
            throw sneakyThrow(ignore);
        }
    }

    @Override
    public void close() throws IOException {
        // Closes the wrapped stream, and no final progress callback is posted on close.
        inputStream.close();
    }

    /**
     * The cast to T is erased at runtime, so the original IOException is thrown unchanged; the
     * RuntimeException return type only lets callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    public interface ProgressListener {
        void onProgress(long progress);
    }
}
