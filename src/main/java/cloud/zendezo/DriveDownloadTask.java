/*
 * Downloads a Google Drive file on a background thread into a per-item cache directory, then
 * copies it into the requested directory. The Drive media downloader reports progress through
 * DriveProgressListener, which forwards kilobyte counts and sets completed once the media is done.
 * doInBackground copies the file only when completed is set, and onPostExecute reports onComplete
 * only then. exception carries any failure from the background thread to onPostExecute, which runs
 * on the main thread.
 */
package cloud.zendezo;

import android.os.AsyncTask;

import app.cloud3.GoogleDriveHelper;
import app.cloud5.CloudFile;
import app.log.FileUtils;

import com.google.api.client.googleapis.media.MediaHttpDownloader;
import com.google.api.client.googleapis.media.MediaHttpDownloaderProgressListener;
import com.google.api.services.drive.Drive;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import storage4.StoragePaths;

public class DriveDownloadTask extends AsyncTask<Void, Void, File> {
    private Exception exception;
    private String localDir;
    private CloudFile item;
    private DownloadListener callback;
    /**
     * The progress listener writes this during the download; doInBackground and onPostExecute read
     * it afterwards.
     */
    private boolean completed;

    public DriveDownloadTask(String localDir, CloudFile item, DownloadListener callback) {
        this.callback = callback;
        this.item = item;
        this.localDir = localDir;
    }

    @Override
    protected File doInBackground(Void... params) {
        if (isCancelled()) {
            return null;
        }


        File dir = new File(localDir);
        if (!(dir.exists() && dir.isDirectory())) {
            dir.mkdirs();
        }
        File target;
        try {
            // The name checks on both paths throw for names that would leave their directory, and
            // the error is reported through onPostExecute.
            target = resolveInDir(dir, item.getFileName());
        } catch (IOException e) {
            exception = e;
            return null;
        }

        // Old copies are removed before the download starts, so after a failure neither location
        // holds the previous file.
        if (target.exists()) {
            target.delete();
        }

        String cachedDir = StoragePaths.PathResolver.getCachedFilePath(item.getCloudItemId());
        File cachedDirFile = new File(cachedDir);

        if (!cachedDirFile.exists()) {
            cachedDirFile.mkdirs();
        }
        File cachedFile;
        try {
            cachedFile = resolveInDir(cachedDirFile, item.getFileName());
        } catch (IOException e) {
            exception = e;
            return null;
        }
        if (cachedFile.exists()) {
            cachedFile.delete();
        }

        FileOutputStream outputStream = null;
        try {


            Drive drive = GoogleDriveHelper.getInstance().getDrive();
            outputStream = new FileOutputStream(cachedFile);
            Drive.Files.Get request = drive.files().get(item.getCloudItemId());
            // With direct download off, the downloader fetches in ranges of 33,554,431 bytes and
            // calls the listener after each range.
            request.getMediaHttpDownloader().setProgressListener(new DriveProgressListener()).setDirectDownloadEnabled(false).setChunkSize(32 * 1024 * 1024 -1);
            request.executeMediaAndDownloadTo(outputStream);



            // If completed is still false, no MEDIA_COMPLETE state was seen. Null is then returned
            // without an exception, and onPostExecute calls neither callback method.
            if (completed) {
                FileUtils.copyFile(cachedFile, target);
                return target;
            }
        } catch (IOException e) {
            e.printStackTrace();
            exception = e;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }



        return null;

    }

    private static File resolveInDir(File dir, String name) throws IOException {
        File file = new File(dir, name);
        String base = new File(dir, ".").getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        if (!file.getCanonicalPath().startsWith(prefix)) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }

    @Override
    protected void onPostExecute(File result) {
        super.onPostExecute(result);

        if (exception != null) {
            callback.onError(exception);
            return;
        }
        if (completed && !isCancelled()) {
            callback.onComplete(result);
            return;
        }


    }

    public class DriveProgressListener implements MediaHttpDownloaderProgressListener {
        @Override
        public void progressChanged(MediaHttpDownloader progress) {
            switch (progress.getDownloadState()) {
                case MEDIA_IN_PROGRESS:
                    // Runs on the background thread. A cancelled task stops forwarding progress.
                    if (isCancelled()) {
                        break;
                    }
                    completed = false;
                    // Bytes are reported as kilobytes rounded down; for example, 5,000,000 bytes
                    // gives 4882.
                    long received = progress.getNumBytesDownloaded() / 1024;
                    callback.onProgress(received);
                    break;
                case MEDIA_COMPLETE:
                    completed = true;
                    break;
                default:
                    break;
            }
        }
    }

}
