package com.mopub.network.bean;

import com.mopub.network.bridge.IHttpManager;
import com.mopub.network.okhttp3.helper.InternalDownloadTask;

/**
 * A download that can be paused and resumed: pause keeps the partial file, resume sends the
 * request again from where it stopped.
 */
public class DownloadTask extends RequestTask {
    private final InternalDownloadTask internalTask;

    public DownloadTask(String tag, String url, InternalDownloadTask internalTask,
                        IHttpManager httpManager, boolean recordLog) {
        super(tag, url, httpManager, recordLog);
        this.internalTask = internalTask;
    }

    public InternalDownloadTask getInternalTask() {
        return internalTask;
    }

    /**
     * 4 is the paused download status; the running call is stopped and reports a pause.
     */
    public synchronized boolean pause() {
        if (status == STATUS_FINISHED || canceled) {
            return false;
        }
        internalTask.setDownloadStatus(4);
        if (taskSymbol != null) {
            taskSymbol.cancel();
            taskSymbol.notifyOnPause();
        }
        return true;
    }

    public boolean resume() {
        if (!internalTask.resume()) {
            return false;
        }
        reset();
        httpManager.resumeDownloadFileAsync(internalTask.getRequest(), this, internalTask);
        return true;
    }

    @Override
    protected void onCancelled(int code) {
        internalTask.deleteFile();
    }
}
