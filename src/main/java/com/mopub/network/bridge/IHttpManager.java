/*
 * Contract of the request engine. Sync calls block and return a response or an int result code.
 * Async calls return a task handle that is tracked by tag.
 */
package com.mopub.network.bridge;

import com.mopub.network.bean.DownloadTask;
import com.mopub.network.bean.RequestTask;
import com.mopub.network.bean.UploadTask;
import com.mopub.network.okhttp3.helper.InternalDownloadTask;
import com.mopub.network.request.DownloadFileRequest;
import com.mopub.network.request.HttpRequest;
import com.mopub.network.request.UploadFileRequest;
import com.mopub.network.response.IHttpResponse;

import java.util.List;

/**
 * The engine that sends requests and keeps their tasks by tag.
 */
public interface IHttpManager {
    IHttpResponse requestSync(HttpRequest request);

    RequestTask requestAsync(HttpRequest request);

    int downloadFileSync(DownloadFileRequest request);

    DownloadTask downloadFileAsync(DownloadFileRequest request);

    /**
     * Restarts a paused download with the existing task objects instead of creating new ones.
     * DownloadTask.resume calls it after reset.
     */
    void resumeDownloadFileAsync(DownloadFileRequest request, DownloadTask task, InternalDownloadTask internalTask);

    int uploadFileSync(UploadFileRequest request);

    UploadTask uploadFileAsync(UploadFileRequest request);

    boolean isTaskRunning(String tag, RequestTask task);

    List<RequestTask> cancelByTag(String tag);
}
