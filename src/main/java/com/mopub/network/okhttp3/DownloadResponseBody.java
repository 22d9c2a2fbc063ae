/*
 * Wraps an OkHttp response body so that reading its stream reports download progress to a
 * DownloadCallback. source() builds, once, a buffered stream over the ForwardingSource made by
 * wrapSource. Each read through that stream adds the bytes read to a running count that starts
 * from the task's already completed size, so a resumed download reports progress against the whole
 * file. contentLength and contentType pass straight through to the wrapped body.
 */
package com.mopub.network.okhttp3;

import com.mopub.network.okhttp3.helper.InternalDownloadTask;
import com.mopub.network.request.DownloadFileRequest;
import com.mopub.network.response.DownloadCallback;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 进度ResponseBody
 */
public class DownloadResponseBody extends ResponseBody {

    //实际的待包装响应体
    private final ResponseBody responseBody;
    /**
     * Built on the first source() call and then reused, so every reader shares one stream and the
     * progress counters inside it are never reset.
     */
    private BufferedSource cachedSource;

    protected DownloadCallback callback;
    protected DownloadFileRequest request;
    protected InternalDownloadTask downloadTask;

    public DownloadResponseBody(ResponseBody responseBody, InternalDownloadTask downloadTask, DownloadCallback callback, DownloadFileRequest request) {
        this.responseBody = responseBody;
        this.downloadTask = downloadTask;
        this.callback = callback;
        this.request = request;
    }

    /**
     * Progress is measured against the full file, not just this response. For example, with 1000
     * bytes already completed and a contentLength of 4000, totalBytes becomes 5000, and a first
     * read of 512 bytes reports 1512 of 5000.
     */
    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            long completedBytes = 0;
            long totalBytes = 0;
            long lastReportedBytes = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);

                // Seeded from the task on the first read. If the task reports 0, the count stays 0
                // only until the first bytes are added, so the seed is not fetched again after
                // that.
                if (completedBytes == 0) {
                    completedBytes = downloadTask.getCompletedSize();
                }
                if (totalBytes == 0) {
                    // contentLength() is only the length of this response, so the earlier
                    // completed part is added to it to get the whole size.
                    totalBytes = contentLength() + completedBytes;
                }

                //增加当前读取的字节数，如果读取完成了bytesRead会返回-1
                completedBytes += bytesRead != -1 ? bytesRead : 0;

                // Reports only when the count has moved. The final read, which returns -1, adds
                // nothing and so triggers no repeat report. Nothing is reported when no callback
                // was given.
                if(callback != null && lastReportedBytes != completedBytes) {
                    lastReportedBytes = completedBytes;
                    callback.onProgressUpdate(request, completedBytes, totalBytes);
                }

                return bytesRead;
            }
        };
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public BufferedSource source() {
        // Lazy creation ties the progress wrapper to the first call; later calls return the same
        // buffered source.
        if (cachedSource == null) {
            cachedSource = Okio.buffer(wrapSource(responseBody.source()));
        }
        return cachedSource;
    }
}
