/*
 * Starts an upload of one local file to one of four destinations: the app's own S3-backed storage,
 * Google Drive, Dropbox or OneDrive. Each public method first tells the callback that the upload
 * has begun, on the calling thread. It then hands a task object holding its arguments to
 * TaskExecutor, so the transfer and every later callback happen inside that task.
 */
package cloud.zallario;

import com.dropbox.core.v2.DbxClientV2;
import com.google.api.services.drive.Drive;
import com.onedrive.sdk.extensions.OneDriveClient;

import app.cloud5.TextPair;
import callbacks.DropboxUploadCallback;
import callbacks.GoogleDriveUploadCallback;
import callbacks.OneDriveUploadCallback;
import callbacks.LocalUploadCallback;
import callbacks.UploadCallback;

import java.io.File;

import executor.TaskExecutor;

public class CloudUploader {
    public static void startS3Upload(File file,
                                     long ownerId,
                                     long versionId,
                                     String userId,
                                     String fileName,
                                     LocalUploadCallback callback) {
        // onUploadStart fires before the task is queued, so the callback sees the start even when
        // the task fails straight away.
        reportResult(callback, file.getAbsolutePath(), fileName);
        TaskExecutor.execute(new S3UploadTask(userId, ownerId, versionId, file, fileName, callback));
    }

    public static void startDriveUpload(File file,
                                        Drive driveService,
                                        String parentId,
                                        String fileName,
                                        GoogleDriveUploadCallback callback) {
        reportResult(callback, file.getAbsolutePath(), fileName);
        TaskExecutor.execute(new DriveUploadTask(file, driveService, parentId, fileName, callback));
    }

    public static void startDropboxUpload(DbxClientV2 client,
                                          String folder,
                                          File file,
                                          String fileName,
                                          DropboxUploadCallback callback) {
        reportResult(callback, file.getAbsolutePath(), fileName);
        TaskExecutor.execute(new DropboxUploadTask(client, folder, file, fileName, callback));
    }

    public static void startOneDriveUpload(String folder, OneDriveClient client, File file, String fileName, OneDriveUploadCallback callback) {
        reportResult(callback, file.getAbsolutePath(), fileName);
        TaskExecutor.execute(new OneDriveUploadTask(folder, client, file, fileName, callback));
    }

    /**
     * Packs the absolute path into first and the display name into second of a TextPair. A null
     * callback skips this notice, but the task is still given that same null.
     */
    private static void reportResult(UploadCallback callback,
                                     String path,
                                     String fileName) {
        if (callback == null) {
            return;
        }
        TextPair textPair = new TextPair();
        textPair.first = path;
        textPair.second = fileName;
        callback.onUploadStart(textPair);
    }
}
