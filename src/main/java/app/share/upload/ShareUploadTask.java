/*
 * Gets a share link for a local file: checkCacheAndUpload returns a cached link from TaskRegistry
 * when one has a URL, otherwise checks free space and login and starts a chunked S3 upload. When
 * the upload reports the file's unique id, the task submits itself to TaskExecutor, and run asks
 * CloudRequest to share the file and parses the link. Error, not-logged-in and success events are
 * each followed by onFinished; detachListener sets the listener to null so later events are
 * dropped.
 */
package app.share.upload;

import android.text.TextUtils;

import app.cloud4.CloudRequest;
import app.cloud5.Identifiable;
import app.cloud5.ShareLinkInfo;
import app.cloud5.ShareLinkItem;
import app.cloud5.TextPair;
import app.task.TaskRegistry;
import cloud.zallario.CloudUploader;
import cn.norvavio.pdf.share.util.LoginHelper;
import callbacks.LocalUploadCallback;
import callbacks.UploadCallbackAdapter;
import storage.DuplicateChecker;
import executor.TaskExecutor;

import java.io.File;

public class ShareUploadTask implements UploadCallbackAdapter, Runnable {

    private UploadListener listener;

    private final String fileKey;
    private final long chunkSize;
    private final long chunkOffset;
    private final File localFile;
    private final String remoteName;
    private String uniqueId;

    public ShareUploadTask(String fileKey, long chunkSize, long chunkOffset, File localFile, String shareFileName, UploadListener listener) {
        this.fileKey = fileKey;
        this.chunkSize = chunkSize;
        this.chunkOffset = chunkOffset;
        this.localFile = localFile;
        this.remoteName = shareFileName;
        this.listener = listener;
    }

    private void submitTask() {
        TaskExecutor.execute(this);
    }

    private void notifyError(String msg) {
        // Copying into a local keeps both calls on one object even if detachListener runs between
        // them.
        UploadListener l = listener;
        if (l != null) {
            l.onError(msg);
            l.onFinished();
        }
    }

    private void notifyNotLoggedIn() {
        if (listener != null) {
            listener.onNotLoggedIn();
            listener.onFinished();
        }
    }

    private void notifySuccess(ShareLinkItem jsonObject) {
        UploadListener l = listener;
        if (l != null) {
            l.onSuccess(jsonObject);
            l.onFinished();
        }
    }

    private void startUpload() {

        // Space is checked before login, so a device short on space reports that error even when
        // logged out.
        if (!DuplicateChecker.hasEnoughSpace(localFile)) {
            notifyError("Space is not enough.");
            return;
        }

        if (!LoginHelper.isLoggedIn()) {
            // 未登录
            notifyNotLoggedIn();
            return;
        }

        // Hands the file length and this task to the callback wrapper, along with chunk size,
        // offset, key and remote name.
        CloudUploader.startS3Upload(localFile, chunkSize, chunkOffset, fileKey, remoteName,
                new LocalUploadCallback(localFile.length(), this));
    }

    @Override
    public void onProgress(TextPair pair, int progress, int total) {
    }

    @Override
    public void onFileIdentified(Identifiable id) {
        // The id is stored before resubmitting because run sends it with the share request on the
        // executor thread.
        uniqueId = id.getUniqueId();
        submitTask();
    }

    @Override
    public void onFailed(TextPair pair, int errorCode) {
        notifyError("Upload file error.");
    }

    @Override
    public void onSuccess(TextPair pair, int what) {
    }

    public void detachListener() {
        listener = null;
    }

    public void checkCacheAndUpload() {
        ShareLinkItem share1 = TaskRegistry.getInstance().getEntry(localFile);
        // A cached entry counts only with a non-empty URL; otherwise the stale entry is removed
        // before uploading again.
        if (null != share1 && !TextUtils.isEmpty(share1.getUrl())) {
            notifySuccess(share1);
        } else {
            TaskRegistry.getInstance().removeEntry(localFile);
            if (listener != null) {
                listener.onUploadStart();
            }
            // onUploadStart fires before the space and login checks, so an error or not-logged-in
            // event can follow it.
            startUpload();
        }
    }

    @Override
    public void run() {
        // Any exception from the request or from parsing ends in the same parse error message.
        try {
            String raw = CloudRequest.shareFile(fileKey, chunkSize, uniqueId);
            // A null or empty reply reports an error instead of being parsed.
            if (TextUtils.isEmpty(raw)) {
                notifyError("Share result is empty.");
            } else {
                notifySuccess(ShareLinkInfo.parse(raw));
            }
        } catch (Exception e) {
            notifyError("Parse json exception.");
        }
    }
}
