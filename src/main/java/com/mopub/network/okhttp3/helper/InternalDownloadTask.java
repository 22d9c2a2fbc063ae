/*
 * Holds the per-download state for one DownloadFileRequest: a status code, the bytes completed so
 * far, the name of the in-progress file and the final file name. Request details such as the URL,
 * headers, params, method and save dir are read through from the wrapped request. Each status read
 * and write goes through a synchronized method on this object. tryBeginDownloading moves the task
 * to downloading (2) unless it is paused (4). tryCompleteDownloading, while the status is still 2,
 * renames the in-progress file to a conflict-free final name and reports to the callback; resume
 * puts a non-running task back to 1 so it can run again.
 */
package com.mopub.network.okhttp3.helper;

import android.text.TextUtils;

import com.mopub.network.log.LogWrapper;
import com.mopub.network.okhttp3.DownloadResponseWrapper;
import com.mopub.network.okhttp3.exception.PauseException;
import com.mopub.network.request.DownloadFileRequest;
import com.mopub.network.response.DownloadCallback;
import com.mopub.network.util.FileHelper;

import java.io.File;
import java.util.Map;

import okhttp3.Response;

/**
 * 内部使用的下载任务对象
 */
public class InternalDownloadTask {

    // request参数
    private DownloadFileRequest request;

    //断点续传
    private boolean useBrokenPoint;

    //文件名
    private String finalSaveFileName;

    /**
     * Name of the in-progress file inside the save dir. deleteFile and tryCompleteDownloading both
     * find the file by this name, so it must be set before either of them is called.
     */
    private String saveFileNameEncrypt;

    //下载状态: 1 未开始, 2 下载中, 4 暂停, 5 完成, 6 取消, 7 出错
    private volatile int downloadStatus = 1;

    //已下载的大小
    private long completedSize = 0;

    public InternalDownloadTask(DownloadFileRequest request) {
        this.request = request;
    }

    /**
     * Removes only the in-progress file (save dir plus saveFileNameEncrypt), never the renamed
     * final file. It does nothing when the dir or the name is null or empty, and the result of
     * KFiles.deleteFile is ignored.
     */
    public void deleteFile() {
        String saveDir = getSaveFileDir();
        if (TextUtils.isEmpty(saveDir)) {
            return;
        }
        String name = getSaveFileNameEncrypt();
        if (!TextUtils.isEmpty(name)) {
            KFiles.deleteFile(new File(saveDir, name));
        }
    }

    public long getCompletedSize() {
        return completedSize;
    }

    synchronized public int getDownloadStatus() {
        return downloadStatus;
    }

    public String getFinalSaveFileName() {
        return finalSaveFileName;
    }

    public Map<String, String> getHeaders() {
        return request.getHeaders();
    }

    public Map<String, String> getParams() {
        return request.getParams();
    }

    public DownloadFileRequest getRequest() {
        return request;
    }

    public int getRequestMethod() {
        return request.getRequestMethod();
    }

    public String getRequestSaveFileName() {
        return request.getSaveFileName();
    }

    public String getSaveFileDir() {
        return request.getSaveFileDir();
    }

    public String getSaveFileNameEncrypt() {
        return saveFileNameEncrypt;
    }

    public String getUrl() {
        return request.getUrl();
    }

    public boolean isUseBrokenPoint() {
        return useBrokenPoint;
    }

    /**
     * Accepts 1, 4, 5, 6 and 7, which is every listed status except downloading (2), and resets
     * the status to 1. For example, paused 4 becomes 1 and the method returns true, while 2 stays
     * 2 and it returns false.
     */
    synchronized public boolean resume() {
        LogWrapper.d("[InternalDownloadTask.resume] oldStatus=" + this.downloadStatus);
        boolean success = false;
        if (downloadStatus == 1 || downloadStatus == 4 || downloadStatus == 6
                || downloadStatus == 7 || downloadStatus == 5) {
            this.downloadStatus = 1;
            success = true;
        }
        LogWrapper.d("[InternalDownloadTask.resume] newStatus=" + this.downloadStatus);
        return success;
    }

    public void setCompletedSize(long completedSize) {
        this.completedSize = completedSize;
    }

    synchronized public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setSaveFileNameEncrypt(String saveFileNameEncrypt) {
        this.saveFileNameEncrypt = saveFileNameEncrypt;
    }

    public void setUseBrokenPoint(boolean useBrokenPoint) {
        this.useBrokenPoint = useBrokenPoint;
    }

    /**
     * Called at the start of a transfer. A pause set earlier (4) aborts with PauseException; any
     * other status, including cancelled or error, is overwritten with 2.
     */
    synchronized public void tryBeginDownloading() throws PauseException {
        if (4 == downloadStatus) {//下载暂停
            throw new PauseException();
        } else {
            downloadStatus = 2;
        }
    }

    /**
     * Finishes only while the status is still 2. A pause throws PauseException, and any other
     * status (for example cancelled 6) returns quietly with no rename and no callback.
     */
    synchronized public void tryCompleteDownloading(String originUrl, DownloadCallback downloadCallback, Response tempResponse)
            throws PauseException {
        if (4 == downloadStatus) {//下载暂停
            throw new PauseException();
        } else if (2 == downloadStatus) {
            String dir = getSaveFileDir();
            // The final name is the request's save name run through
            // FileHelper.resolveConflictFileName for the same dir. It is stored in the field
            // before the rename, so getFinalSaveFileName returns it even if the rename then fails.
            finalSaveFileName = FileHelper.resolveConflictFileName(dir, getRequestSaveFileName());
            File saveTmpFile = new File(dir, getSaveFileNameEncrypt());
            String finalOutputPath = FileHelper.makesurePath(dir, finalSaveFileName);
            // File.renameTo reports failure by returning false rather than throwing, which leads
            // to status 7. Calling the synchronized setDownloadStatus here is allowed because the
            // object lock is reentrant.
            if (saveTmpFile.renameTo(new File(finalOutputPath))) {
                setDownloadStatus(5);
                if (downloadCallback != null) {
                    downloadCallback.onSuccess(request, new DownloadResponseWrapper(tempResponse),
                            originUrl, finalOutputPath);
                }
            } else {
                setDownloadStatus(7);
                if (downloadCallback != null) {
                    // Passes code 8 and the HTTP status of tempResponse. tempResponse must not be
                    // null on this path, because code() is called on it.
                    downloadCallback.onError(request, 8, tempResponse.code(), null);
                }
            }
        }
    }
}
