/*
 * Uploads a local PDF to Google Drive as a resumable, chunked upload and reports percentage
 * progress through the callback. When Drive returns the new file id, it lists the account's files
 * to find the matching entry, copies the local file to a cache path for that id, deletes the
 * source, and then signals saved and success. Last, it submits a database task that inserts or
 * updates the label record keyed by that cached path. run is the entry point and performs the
 * whole sequence on the executor thread.
 */
package cloud.zallario;

import android.text.TextUtils;

import cn.norvavio.pdf.share.arouter.service.IEditConfigService;
import cn.norvavio.pdf.share.database.DatabaseManager;
import cn.norvavio.pdf.share.database.DatabaseTask;
import cn.norvavio.pdf.share.database.items.account.AccountCloudHelper;
import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem;
import cn.norvavio.pdf.share.util.GsonUtils;

import app.log.FileUtils;
import log.Logger;
import app.log.OptionalWrapper;
import app.cloud5.CloudFile;
import app.cloud5.CloudFileMapper;
import app.cloud6.GoogleDriveHelper;
import service.router.ServiceRouter;
import storage4.StoragePaths;
import callbacks.GoogleDriveUploadCallback;

import com.google.api.client.http.InputStreamContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.FileList;
import com.norvavio.pdf.database.LabelFileItemDao;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import com.google.api.client.googleapis.media.MediaHttpUploader;
import com.google.api.client.googleapis.media.MediaHttpUploaderProgressListener;

public class DriveUploadTask implements Runnable {

    private static final String TAG = "g5.b";
    private File file;
    private Drive driveService;
    private String parentId;
    private GoogleDriveUploadCallback callback;
    private String fileName;

    public DriveUploadTask(File file, Drive driveService, String parentId, String fileName, GoogleDriveUploadCallback googleDriveUploadCallback) {
        this.file = file;
        this.driveService = driveService;
        this.parentId = parentId;
        this.callback = googleDriveUploadCallback;
        this.fileName = fileName;
    }


    /**
     * Any exception from building the request through the copy and the callbacks lands in the
     * single catch, which reports onUploadFailed. The stream opened here is closed in finally
     * whatever happens.
     */
    private void uploadToDrive(Drive drive, String title, String fileId, String mimeType, String inputPath, GoogleDriveUploadCallback callback) {
        BufferedInputStream inputStream = null;
        try {
            // File's metadata.
            com.google.api.services.drive.model.File body = new com.google.api.services.drive.model.File();
            body.setName(title);
            body.setMimeType(mimeType);
            // An empty or null parent id leaves parents unset, so Drive places the file in the
            // user's root.
            if (!TextUtils.isEmpty(fileId)) {
                List<String> parents;
                // Only the exact upper-case string ROOT is rewritten, giving root, the alias Drive
                // accepts for the top folder. Other ids pass through unchanged.
                if ("ROOT".equals(fileId)) {
                    fileId = fileId.toLowerCase();
                }
                parents = Arrays.asList(fileId);
                body.setParents(parents);
            }
            File originalFile = new File(inputPath);
            inputStream = new BufferedInputStream(new FileInputStream(originalFile));
            InputStreamContent originalFileStream = new InputStreamContent(mimeType, inputStream);
            // Setting the length tells the uploader the total size, which getProgress needs to
            // compute a fraction.
            originalFileStream.setLength(originalFile.length());
            com.google.api.client.googleapis.services.AbstractGoogleClientRequest<com.google.api.services.drive.model.File> resCreate = drive.files().create(body, originalFileStream);
            resCreate.getMediaHttpUploader().setProgressListener(new MediaHttpUploaderProgressListener() {
                @Override
                public void progressChanged(MediaHttpUploader uploader) throws java.io.IOException {
                    // getProgress is a fraction from 0 to 1, and multiplying by 100 then casting
                    // truncates, so 0.456 becomes 45. Only INITIATION_STARTED and
                    // MEDIA_IN_PROGRESS report progress; the other states only log.
                    switch (uploader.getUploadState()) {
                        case INITIATION_STARTED:
                            Logger.debug(TAG, "Initiation has started!");
                            int progress = (int) (uploader.getProgress() * 100.0);
                            callback.onUploadProgress(progress);
                            break;
                        case INITIATION_COMPLETE:
                            Logger.debug(TAG, "Initiation is complete!");
                            break;
                        case MEDIA_IN_PROGRESS:
                            int intProgress = (int) (uploader.getProgress() * 100.0);
                            callback.onUploadProgress(intProgress);
                            Logger.debug(TAG, "当前进度:" + uploader.getProgress() * 100.0 + "%");
                            break;
                        case MEDIA_COMPLETE:
                            Logger.debug(TAG, "Upload is complete!");
                            break;
                        default:
                            break;
                    }
                }
            }).setDirectUploadEnabled(false).setChunkSize(262144);
            com.google.api.services.drive.model.File file = resCreate.execute();
            String cloudItemId = file.getId();

            // Lists files with all fields, every page, and picks the one whose id matches the
            // created file. If none matches, cloudFile stays null. The path build below then
            // throws, and the catch reports onUploadFailed.
            FileList list = GoogleDriveHelper.listAllPages(drive.files().list().setFields("*").setSpaces("drive"));
            List<CloudFile> fileList = CloudFileMapper.fromGoogleDrive(list.getFiles());
            CloudFile cloudFile = null;

            for (CloudFile item : fileList) {
                if (item.getCloudItemId().equals(cloudItemId)) {
                    cloudFile = item;
                    break;
                }
            }
            // The cache path is the folder StoragePaths gives for this Drive id plus the name
            // Drive listed, not the local source name.
            String destFilePath = StoragePaths.PathResolver.getGoogleDrivePath(cloudItemId) + File.separator + cloudFile.getFileName();
            File destFile = new File(destFilePath);
            // A file already at that path is deleted before the copy. Otherwise, missing parent
            // folders are created so the copy has somewhere to write.
            if (destFile.exists()) {
                FileUtils.deleteFile(destFilePath);
            } else {
                if (destFile.getParentFile() != null && !destFile.getParentFile().exists()) {
                    destFile.getParentFile().mkdirs();
                }
            }
            FileUtils.copyFileToPath(inputPath, destFilePath);
            // The source is deleted after the copy call returns, which leaves the cached copy as
            // the file reported to onFileSaved.
            FileUtils.deleteFile(inputPath);
            // Saved is reported before success, and both are reported before the database task is
            // submitted.
            callback.onFileSaved(destFilePath);
            callback.onUploadSuccess();

            // The anonymous task needs an effectively final copy because cloudFile was reassigned
            // inside the loop.
            final CloudFile finalCloudFile = cloudFile;
            DatabaseManager.getInstance().submitTask(new DatabaseTask(false) {
                @Override
                public Object runForResult(DatabaseManager manager) {
                    // Gets a query builder from the label DAO and hands it to saveItem, together
                    // with the cached path, the Drive id and the listed file.
                    OptionalWrapper.of(manager)
                            .map(DatabaseManager::getLabelFileItemDao)
                            .map(AbstractDao::queryBuilder)
                            .ifPresent(queryBuilder -> saveItem(manager, destFilePath, cloudItemId, finalCloudFile, queryBuilder));
                    return null;
                }
            });
        } catch (Exception e) {
            callback.onUploadFailed();
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (java.io.IOException ignored) {
                }
            }
        }
    }

    /**
     * Looks up the label row whose full path equals the cached path. With no match it inserts a
     * new row holding the cloud id, the current account name, the path, the app type when the
     * edit-config service exists, and the listed file as JSON. With a match it refreshes only the
     * cloud id and the JSON. Any exception, including unique() finding several rows, is swallowed,
     * so a failed write never reaches the upload callback.
     */
    private static void saveItem(DatabaseManager databaseManager, String destFilePath, String cloudItemId, CloudFile cloudFile, QueryBuilder<LabelFileItem> queryBuilder) {
        try {
            AbstractDao<LabelFileItem, Long> labelFileItemDao = databaseManager.getLabelFileItemDao();
            LabelFileItem queryItem = queryBuilder.where(LabelFileItemDao.Properties.FullPath.eq(destFilePath)).unique();
            if (queryItem == null) {
                queryItem = new LabelFileItem();
                queryItem.setCloudFileId(cloudItemId);
                queryItem.setAccount(AccountCloudHelper.getCurrentCloudAccountName());
                queryItem.setFullPath(destFilePath);
                IEditConfigService service = ServiceRouter.getInstance().getEditConfigService();
                if (service != null) {
                    queryItem.setCloudFileType(service.getAppType());
                }
                queryItem.setCloudJson(GsonUtils.toJson(cloudFile));
                if (labelFileItemDao != null) {
                    labelFileItemDao.insert(queryItem);
                }
            } else {
                queryItem.setCloudFileId(cloudItemId);
                queryItem.setCloudJson(GsonUtils.toJson(cloudFile));
                if (labelFileItemDao != null) {
                    labelFileItemDao.update(queryItem);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Every upload is sent as application/pdf whatever the file contains, with parentId as the
     * target folder.
     */
    private void startUpload(String fileName, GoogleDriveUploadCallback googleDriveUploadCallback) {
        uploadToDrive(driveService, fileName, parentId, "application/pdf", file.getPath(), googleDriveUploadCallback);
    }


    @Override
    public void run() {
        startUpload(fileName, callback);
    }
}
