/*
 * Uploads a PDF to the app's cloud storage in stages. It requests an upload slot, checks for a
 * duplicate, parses the returned credentials, sends the file, hashes it, registers it as a group
 * file and parses the resulting entry. Each failing stage calls onUploadFailed and stops, and only
 * a parsed entry reaches onFileCreated.
 */
package cloud.zallario;

import android.text.TextUtils;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.util.DigestUtils;

import app.analytics.Analytics;
import app.cloud4.CloudRequest;
import app.cloud5.FileEntry;
import app.context.ContextHolder;
import app.log.FileUtils;
import log.Logger;
import app.upload.UploadAuthInfo;
import app.upload.UploadDispatcher;
import storage.DuplicateChecker;
import callbacks.LocalUploadCallback;

import java.io.File;

import okhttp3.Response;

public class S3UploadTask implements Runnable {
    private File file;
    private LocalUploadCallback callback;
    private String userId;
    private long ownerId;
    private long versionId;
    private String fileName;

    public S3UploadTask(String userId, long ownerId, long versionId, File file, String fileName, LocalUploadCallback callback) {
        this.userId = userId;
        this.ownerId = ownerId;
        this.versionId = versionId;
        this.file = file;
        this.callback = callback;
        this.fileName = fileName;
    }

    private void uploadToS3(String userId, long fileOwnerId, String fileName, File file,
                            long versionId, LocalUploadCallback callback) {
        long start = System.currentTimeMillis();
        // 获取上传地址
        String resultString = CloudRequest.uploadFile(userId, fileOwnerId, fileName,
                file, "s3", versionId, file.length(), "application/pdf");
        // An empty or null response means no upload slot was granted, so nothing else is
        // attempted.
        if (TextUtils.isEmpty(resultString)) {
            callback.onUploadFailed();
            return;
        }
        // A false result from DuplicateChecker stops the task before UploadDispatcher sends the
        // file.
        if (!DuplicateChecker.check(file)) {
            callback.onUploadFailed();
            return;
        }
        // 上传S3
        UploadAuthInfo authInfo = UploadAuthInfo.getS2InfoFromJson(resultString);
        if (authInfo == null) {
            callback.onUploadFailed();
            return;
        }

        // A null response or any status outside the 2xx range falls to the final else and reports
        // failure.
        Response post = new UploadDispatcher().upload(
                authInfo,
                file,
                callback);

        if (post != null && post.isSuccessful()) {
            // The MD5 is passed to createGroupFile along with the key from authInfo, the size and
            // the name. An empty hash stops the task here.
            String md5 = DigestUtils.fileMd5(file);
            if (TextUtils.isEmpty(md5)) {
                callback.onUploadFailed();
                return;
            }
            // 创建文件
            String kmoResultString = CloudRequest.createGroupFile(userId, fileOwnerId, authInfo.key,
                    file.length(), fileName, "s3", md5, "", -1L, versionId);
            if (TextUtils.isEmpty(kmoResultString)) {
                callback.onUploadFailed();
                return;
            }
            Logger.debug("click", "kmoResultString:  " + kmoResultString);
            FileEntry fileEntry = FileEntry.parse(kmoResultString);
            // A response that FileEntry cannot parse reports failure, but the timing event below
            // is still recorded.
            if (fileEntry != null) {
                callback.onFileCreated(fileEntry);
            } else {
                callback.onUploadFailed();
            }
            // The elapsed time covers every stage from the slot request onward, truncated to whole
            // seconds.
            long sTime = (System.currentTimeMillis() - start) / 1000L;
            String sizeValue = FileUtils.formatSize(file.length());
            String timeValue = String.format("%d;%s", sTime, sizeValue);
            Analytics.trackWithParam("cloud",
                    ContextHolder.getContext().getString(R.string.als_wps_cloud_zallario_time_key),
                    timeValue);
        } else {
            callback.onUploadFailed();
        }
    }

    @Override
    public void run() {
        uploadToS3(userId, ownerId, fileName, file, versionId, callback);
    }
}
