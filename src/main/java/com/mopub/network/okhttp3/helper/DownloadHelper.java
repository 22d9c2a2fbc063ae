/*
 * Prepares and runs one download attempt. resolveTaskInfo derives the temp file name and decides
 * whether to continue from the file's current length. buildRequest adds a Range header when
 * continuing. dealResponse checks the response, streams the body into the temp file and lets
 * InternalDownloadTask finish it. resolveTaskInfo must run before buildRequest and dealResponse,
 * because both read the name, resume flag and completed size it sets.
 */
package com.mopub.network.okhttp3.helper;

import com.mopub.network.bean.DownloadTask;
import com.mopub.network.request.DownloadFileRequest;
import com.mopub.network.response.DownloadCallback;
import com.mopub.network.util.KMD5;
import com.mopub.network.util.ParamParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads into a temporary file in the save folder, which is renamed when complete. A resumed
 * download asks only for the bytes after those already saved.
 */
public class DownloadHelper extends BaseRequestHelper {

    /**
     * Fresh start: any existing temp file is not resumed, and the completed size starts at 0.
     */
    public void resolveTaskInfo(DownloadFileRequest request, InternalDownloadTask internalTask) {
        resolveTaskInfo(request, internalTask, false);
    }

    public void resolveTaskInfo(DownloadFileRequest request, InternalDownloadTask internalTask, boolean resume) {
        // The MD5 of URL plus save name gives a stable temp name, so a resumed attempt finds the
        // same .tmp file. Changing the save name gives a different file.
        internalTask.setSaveFileNameEncrypt(KMD5.md5Byte32(request.getUrl() + request.getSaveFileName()) + ".tmp");
        File tmpFile = new File(request.getSaveFileDir(), internalTask.getSaveFileNameEncrypt());
        // Continue only when asked to and the temp file exists with data. For example, a 4096-byte
        // temp file on resume leads to Range bytes=4096-. A fresh start or an empty file starts
        // from 0.
        boolean brokenPoint = resume && tmpFile.isFile() && tmpFile.length() > 0;
        internalTask.setUseBrokenPoint(brokenPoint);
        internalTask.setCompletedSize(brokenPoint ? tmpFile.length() : 0);
    }

    public Request buildRequest(InternalDownloadTask internalTask, String tag) {
        Request.Builder builder = new Request.Builder()
                .url(ParamParser.buildGetUrl(internalTask.getUrl(), internalTask.getParams())).tag(tag);
        Map<String, String> headers = internalTask.getHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
        }
        if (internalTask.isUseBrokenPoint()) {
            // Open-ended range: everything from the saved length to the end.
            builder.header("Range", "bytes=" + internalTask.getCompletedSize() + "-");
        }
        return builder.get().build();
    }

    public int dealResponse(DownloadTask task, InternalDownloadTask internalTask, Call call, Response response,
                            DownloadCallback callback, DownloadFileRequest request) throws IOException {
        // A null response is reported with HTTP code -1.
        if (response == null || response.body() == null) {
            if (callback != null) {
                callback.onError(request, RESULT_NO_RESPONSE, response != null ? response.code() : -1, null);
            }
            return RESULT_NO_RESPONSE;
        }
        if (!response.isSuccessful()) {
            // Any non-2xx code becomes RESULT_HTTP_ERROR, and the callback also receives the raw
            // HTTP code.
            int code = netStatusCode2ResultCode(response.code());
            if (callback != null) {
                callback.onError(request, code, response.code(), null);
            }
            return code;
        }
        internalTask.tryBeginDownloading();
        // Append only if the server honoured the range with 206. A 200 carries the full body, so
        // the count restarts at 0 and the file is overwritten.
        boolean append = internalTask.isUseBrokenPoint() && response.code() == 206;
        if (!append) {
            internalTask.setCompletedSize(0);
        }
        if (callback != null) {
            if (append) {
                callback.onResume(request, internalTask.getCompletedSize());
            } else {
                // contentLength is -1 when the server sends no length.
                callback.onBegin(request, response.body().contentLength());
            }
        }
        File dir = new File(request.getSaveFileDir());
        // Fails when the folder is missing and cannot be created. By then onBegin or onResume has
        // already been called.
        if (!dir.exists() && !dir.mkdirs()) {
            if (callback != null) {
                callback.onError(request, RESULT_FILE_ERROR, response.code(), null);
            }
            return RESULT_FILE_ERROR;
        }
        File tmpFile = new File(dir, internalTask.getSaveFileNameEncrypt());
        // try-with-resources closes both streams even if a read throws. The IOException then
        // leaves this method, and the partial temp file stays for a later resume.
        try (InputStream in = response.body().byteStream();
             OutputStream out = new FileOutputStream(tmpFile, append)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        internalTask.tryCompleteDownloading(request.getUrl(), callback, response);
        // Status 5 after completion yields RESULT_SUCCESS; any other status is reported as
        // RESULT_FILE_ERROR.
        return internalTask.getDownloadStatus() == 5 ? RESULT_SUCCESS : RESULT_FILE_ERROR;
    }
}
