/*
 * Runs as a started Android service that takes one PDF path per start command and hands it to each
 * cloud destination named in the intent extras: a group folder upload over S3, OneDrive, Google
 * Drive and Dropbox. One intent may start any combination of these, and they all report through
 * the single shared listener. That listener turns progress, success and failure into notifications
 * keyed by the upload id, into toasts and into app broadcasts. On failure it may also rename the
 * source file, using the save-as flag remembered for that path. Each start command rewrites the
 * plain fields, so only the per-path map keeps state for each request.
 */
package cn.norvavio.pdf.cloud.upload;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.util.BroadcastUtils;
import cn.norvavio.pdf.share.util.ToastUtil;

import com.dropbox.core.v2.DbxClientV2;
import com.google.api.services.drive.Drive;
import com.onedrive.sdk.extensions.IOneDriveClient;
import com.onedrive.sdk.extensions.OneDriveClient;

import app.cloud3.DropboxHelper;
import app.cloud3.GoogleDriveHelper;
import app.cloud3.OneDriveClientHolder;

import app.context.ContextHolder;

import app.cloud5.Identifiable;
import app.cloud5.TextPair;

import app.notify.NotificationHelper;

import cloud.zallario.CloudUploader;

import callbacks.DropboxUploadCallback;
import callbacks.GoogleDriveUploadCallback;
import callbacks.LocalUploadCallback;
import callbacks.OneDriveUploadCallback;
import callbacks.UploadCallbackAdapter;
import callbacks.UploadListener;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class UploadFileService extends Service {

    private File file;
    private String fileName;
    private boolean saveAs;
    /**
     * Keyed by absolute path, so a failure callback uses the flag from the request that sent that
     * file rather than the saveAs of the latest request.
     */
    private final Map<String, Boolean> saveAsByPath = new ConcurrentHashMap<>();

    /**
     * Shared by every upload this service starts; each callback wrapper reports through it.
     * pair.first is used as the local source path and pair.second as notification text.
     */
    private UploadListener uploadListener = new UploadCallbackAdapter() {
        @Override
        public void onProgress(TextPair pair, int uploadId, int percent) {
            // uploadId also serves as the notification id, so each upload's progress updates its
            // own notification.
            showUploadProgressNotification(percent, uploadId);
        }

        @Override
        public void onFileIdentified(Identifiable identifiable) {
        }

        @Override
        public void onFailed(TextPair pair, int uploadId) {
            // Renames before notifying, treating pair.first as the local path; the same value is
            // sent as the extra of the success broadcast.
            addPdfSuffix(pair.first);
            showUploadFailedNotification(pair.second, uploadId);
            ToastUtil.show(UploadFileService.this.getApplicationContext(),
                    UploadFileService.this.getString(R.string.public_auth_upload_wps_cloud_file_fail));
            // Sent with no extras, unlike the success broadcast, so receivers learn only that some
            // upload failed.
            BroadcastUtils.sendBroadcast(ContextHolder.getContext(), "broadcast_action_cloud_zallario_failed");
        }

        @Override
        public void onSuccess(TextPair pair, int uploadId) {
            Bundle bundle = new Bundle();
            // Receivers read the uploaded file's path under this key.
            bundle.putString("broadcast_action_cloud_zallario_file", pair.first);
            BroadcastUtils.sendBroadcast(ContextHolder.getContext(), "broadcast_action_cloud_zallario_success", bundle);

            showUploadSuccessNotification(pair.second, uploadId);
            ToastUtil.show(UploadFileService.this.getApplicationContext(),
                    UploadFileService.this.getString(R.string.public_auth_upload_wps_cloud_file_success));
        }
    };
    /**
     * Fields are overwritten by each start command, and callbacks read fileName when they fire,
     * not when their upload began.
     */
    long fileLength;

    /**
     * Appends ".pdf" to the whole name, so "report" becomes "report.pdf" and "a.pdf" becomes
     * "a.pdf.pdf". It does nothing unless the request for that path set saveAs and the path exists.
     */
    private void addPdfSuffix(String path) {
        File checkFile = new File(path);
        // A path with no entry falls back to the saveAs of the most recent start command.
        Boolean pathSaveAs = saveAsByPath.get(checkFile.getAbsolutePath());
        if ((pathSaveAs != null ? pathSaveAs : saveAs) && checkFile.exists()) {
            String name = checkFile.getName();
            File dest = new File(checkFile.getParent(), name + ".pdf");
            checkFile.renameTo(dest);
        }
    }

    /**
     * The first call for an id builds the full notification. Later calls reuse the stored builder
     * and change only the title, text and dismiss flags, so the icon and colour set earlier
     * remain.
     */
    private void showUploadFailedNotification(String text, int notificationId) {
        if (!NotificationHelper.getInstance().isShowing(notificationId)) {
            NotificationHelper.NotificationBuilder builder = NotificationHelper
                    .getInstance().getOrCreateBuilder(notificationId);
            builder.setTitle(getString(R.string.public_auth_upload_wps_cloud_file_fail))
                    .setText(text).setSmallIconRes(R.drawable.ic_notification)
                    .setTitleRes(ContextHolder.getContext().getResources().getColor(R.color.notification_logo_color))
                    .setOngoing(false).setAutoCancel(true);
            NotificationHelper.getInstance().createNotification(builder);
        } else {
            NotificationHelper.getInstance().getOrCreateBuilder(notificationId)
                    .setTitle(getString(R.string.public_auth_upload_wps_cloud_file_fail))
                    .setText(text).setOngoing(false).setAutoCancel(true);
            NotificationHelper.getInstance().updateNotification(notificationId);
        }
    }

    /**
     * The progress value goes into setVibrate with a constant 100. Once the notification exists, only
     * that value changes; the title and the file-name text stay as first set.
     */
    private void showUploadProgressNotification(int progress, int notificationId) {
        if (!NotificationHelper.getInstance().isShowing(notificationId)) {
            NotificationHelper.NotificationBuilder builder = NotificationHelper.getInstance().getOrCreateBuilder(notificationId);
            builder.setTitle(getString(R.string.public_upload_file_notify_title_uploading))
                    .setText(fileName).setSmallIconRes(R.drawable.ic_notification)
                    .setTitleRes(ContextHolder.getContext().getResources().getColor(R.color.notification_logo_color))
                    .setOngoing(true)
                    .setAutoCancel(false)
                    .setVibrate(true, progress, 100);
            NotificationHelper.getInstance().createNotification(builder);
        } else {
            NotificationHelper.getInstance().getOrCreateBuilder(notificationId)
                    .setVibrate(true, progress, 100);
            NotificationHelper.getInstance().updateNotification(notificationId);
        }
    }

    /**
     * Mirrors the failure version. When the progress notification is already showing, it also sets
     * the setVibrate value to 100 of 100 and clears ongoing, so the user can swipe it away.
     */
    private void showUploadSuccessNotification(String text, int notificationId) {
        if (!NotificationHelper.getInstance().isShowing(notificationId)) {
            NotificationHelper.NotificationBuilder builder = NotificationHelper
                    .getInstance().getOrCreateBuilder(notificationId);
            builder.setTitle(getString(R.string.public_auth_upload_wps_cloud_file_success))
                    .setText(text).setSmallIconRes(R.drawable.ic_notification)
                    .setTitleRes(ContextHolder.getContext().getResources().getColor(R.color.notification_logo_color))
                    .setOngoing(false).setAutoCancel(true);
            NotificationHelper.getInstance().createNotification(builder);
        } else {
            NotificationHelper.NotificationBuilder builder = NotificationHelper
                    .getInstance().getOrCreateBuilder(notificationId);
            builder.setTitle(getString(R.string.public_auth_upload_wps_cloud_file_success))
                    .setText(text).setOngoing(false).setAutoCancel(true);
            builder.setVibrate(true, 100, 100);
            NotificationHelper.getInstance().updateNotification(notificationId);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, which a sticky restart can deliver, starts nothing.
        if (intent != null) {
            String path = intent.getStringExtra("pdf_file_path");
            saveAs = intent.getBooleanExtra("file_save_as_extra", false);
            fileName = intent.getStringExtra("pdf_file_name");
            // pdf_file_path is required, because new File(null) throws NullPointerException.
            file = new File(path);
            saveAsByPath.put(file.getAbsolutePath(), saveAs);
            // File.length() gives 0 when the file does not exist.
            fileLength = file.length();
            String oneDriveId = intent.getStringExtra("one_drive_id");
            String googleDriveId = intent.getStringExtra("google_drive_id");
            long wpsGroupId = intent.getLongExtra("wps_group_id", 0);
            String wpsParentId = intent.getStringExtra("wps_parent_id");
            String dropboxUpload = intent.getStringExtra("dropbox_upload");

            // Only save-as requests announce their start locally; plain uploads send nothing here.
            if (saveAs) {
                LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(new Intent("local_broadcast_save_cloud_file_begin_key"));
            }

            // The group upload needs a positive group id (the extra defaults to 0), a non-empty
            // parent id and a stored session id, and is skipped silently if any is missing. The
            // parent id must parse as a long, or Long.valueOf throws NumberFormatException.
            if (wpsGroupId > 0 && !TextUtils.isEmpty(wpsParentId)) {
                String wpsSid = AppPreferences.getInstance().getWpsSid();
                if (!TextUtils.isEmpty(wpsSid)) {
                    CloudUploader.startS3Upload(file, wpsGroupId, Long.valueOf(wpsParentId), wpsSid, fileName, new LocalUploadCallback(file.length(), uploadListener));
                }
            }

            // Skipped when the id is empty or no OneDrive client is held; the client is cast to
            // the concrete OneDriveClient that the uploader takes.
            if (!TextUtils.isEmpty(oneDriveId)) {
                IOneDriveClient oneDriveClient = OneDriveClientHolder.getInstance().getClient();
                if (oneDriveClient != null) {
                    CloudUploader.startOneDriveUpload(oneDriveId,
                            (OneDriveClient)oneDriveClient, file, fileName, new OneDriveUploadCallback(uploadListener));
                }
            }

            // Only a null id skips this branch, so an empty Drive id still starts an upload,
            // unlike the isEmpty checks on the other destinations.
            if (googleDriveId != null) {
                Drive driveService = GoogleDriveHelper.getInstance().getDrive();
                CloudUploader.startDriveUpload(file, driveService, googleDriveId, fileName,
                        new GoogleDriveUploadCallback(uploadListener));
            }

            if (!TextUtils.isEmpty(dropboxUpload)) {
                // "0" stands for the Dropbox root folder
                if (dropboxUpload.equals("0")) {
                    dropboxUpload = "";
                }
                // A null client skips Dropbox.
                DbxClientV2 client = DropboxHelper.createClient();
                if (client != null) {
                    CloudUploader.startDropboxUpload(client, dropboxUpload, file, fileName,
                            new DropboxUploadCallback(file.length(), uploadListener));
                }
            }
        }

        // The base Service chooses the restart mode it returns; the retry and redelivery flags are
        // passed in place of the received flags argument.
        return super.onStartCommand(intent, Service.START_FLAG_RETRY | Service.START_FLAG_REDELIVERY, startId);
    }
}
