/*
 * Uploads a local file to a Dropbox folder in one call, replacing any file already at the target
 * path, and reports success or failure through the callback. On success it also records the
 * elapsed seconds and the file size in analytics.
 */
package cloud.zallario;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.util.ProgressInputStream;

import app.analytics.Analytics;
import app.context.ContextHolder;
import app.log.FileUtils;
import callbacks.DropboxUploadCallback;

import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.WriteMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class DropboxUploadTask implements Runnable {
    private DropboxUploadCallback callback;
    private DbxClientV2 client;
    private File file;
    private String folder;
    private String fileName;
    /**
     * Holds the exception caught by uploadFile; it is written only in that catch block.
     */
    private Exception error;

    public DropboxUploadTask(DbxClientV2 client, String folder, File file, String fileName, DropboxUploadCallback callback) {
        this.client = client;
        this.file = file;
        this.callback = callback;
        this.folder = folder;
        this.fileName = fileName;
    }

    private void uploadFile(String folder, File localFile, DbxClientV2 dbxClient, String uploadFileName, DropboxUploadCallback dropboxUploadCallback) {
        InputStream localFileInputStream = null;
        InputStream inputStream = null;
        try {
            long start = System.currentTimeMillis();
            localFileInputStream = new FileInputStream(localFile);
            // Wraps the file stream together with the callback so the upload reads through the
            // wrapper. Both streams are closed separately in finally.
            inputStream = new ProgressInputStream(localFileInputStream, dropboxUploadCallback);
            FileMetadata metadata;
            // The target path joins folder and name with a slash, so /Docs and a.pdf give
            // /Docs/a.pdf. A trailing slash in folder would produce a double slash.
            metadata = dbxClient.files().uploadBuilder(folder + "/" + uploadFileName)
                    .withMode(WriteMode.OVERWRITE)
                    .uploadAndFinish(inputStream);

            // A null callback skips both the success report and the analytics event.
            if (dropboxUploadCallback != null) {
                if (metadata != null) {
                    dropboxUploadCallback.onUploadSuccess();
                    // Integer division truncates to whole seconds: 2500 ms gives 2, and the event
                    // value reads like 2;<formatted size>.
                    long sTime = (System.currentTimeMillis() - start) / 1000L;
                    String sizeValue = FileUtils.formatSize(file.length());
                    String timeValue = String.format("%d;%s", sTime, sizeValue);
                    Analytics.trackWithParam("cloud",
                            ContextHolder.getContext().getString(R.string.als_wps_cloud_zallario_time_key),
                            timeValue);
                } else {
                    if (error != null) {
                        dropboxUploadCallback.onUploadFailed();
                    } else {
                        dropboxUploadCallback.onUploadFailed();
                    }
                }
            }
        } catch (Exception e) {
            // The failure is stored before the callback runs, and the streams are still closed
            // afterwards.
            error = e;
            if (dropboxUploadCallback != null) {
                dropboxUploadCallback.onUploadFailed();
            }
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }
            if (localFileInputStream != null) {
                try {
                    localFileInputStream.close();
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void run() {
        uploadFile(folder, file, client, fileName, callback);
    }
}
