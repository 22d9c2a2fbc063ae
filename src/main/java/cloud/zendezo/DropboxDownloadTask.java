/*
 * Downloads a Dropbox file on a background thread straight into the target directory, counting
 * bytes as they are copied. copyStream reports the running total in kilobytes after every read.
 * doInBackground accepts the file only when that count reaches the item's expected size. Any
 * failure is held in exception and reported on the main thread by onPostExecute; otherwise
 * onComplete receives the file.
 */
package cloud.zendezo;

import app.cloud5.CloudFile;
import app.log.FallbackDelegate;

import com.dropbox.core.DbxDownloader;
import com.dropbox.core.DbxException;
import com.dropbox.core.util.IOUtil;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DropboxDownloadTask extends android.os.AsyncTask<Void, Void, File> {

    private DbxClientV2 client;
    private DownloadListener callback;
    private Exception exception;
    private CloudFile item;
    private String localPath;
    /**
     * Running byte total for this task. An AsyncTask executes only once, so the total starts at
     * zero for each download.
     */
    public long bytesDownloaded = 0;


    public DropboxDownloadTask(CloudFile item, String localPath, DbxClientV2 client, DownloadListener callback) {
        this.localPath = localPath;
        this.client = client;
        this.callback = callback;
        this.item = item;
    }



    /**
     * IOExceptions from both read and write surface as IOUtil.ReadException, because both calls
     * sit in the same try.
     */
    public void copyStream(InputStream in, OutputStream out, byte[] b) throws IOUtil.ReadException, IOUtil.WriteException {
        while(true) {
            try {
                int n = in.read(b);
                if (n == -1) {

                    return;
                }
                bytesDownloaded += n;
                // Progress is sent before the write and off the main thread. For example, after
                // 40,000 bytes the callback gets 39.
                callback.onProgress(bytesDownloaded/ 1024);
                out.write(b, 0, n);
            } catch (IOException e) {
                throw new IOUtil.ReadException(e);
            }
        }
    }

    @Override
    protected File doInBackground(Void... params) {
        if (isCancelled()) {
            return null;
        }

        try {
            File dir = new File(localPath);
            File file = resolveInDir(dir, item.getFileName());
            if (!(dir.exists() && dir.isDirectory())) {
                dir.mkdirs();
            }

            FileOutputStream fout = new FileOutputStream(file);
            DbxDownloader<FileMetadata> downloader = null;
            try {
                downloader = client.files().download(item.getFilePath() , item.getDownLoadUrl());

                InputStream inStream = downloader.getInputStream();
                copyStream(inStream,fout, new byte[16 * 1024]);
                FallbackDelegate.closeQuietly(inStream);
            } finally {
                if (downloader != null) {
                    downloader.close();
                }
                FallbackDelegate.closeQuietly(fout);
            }

            // A short stream leaves the partial file on disk and reports a bare IOException. A
            // count at or above the expected size is accepted.
            if (bytesDownloaded >= item.getSize()) {
                return file;
            }
            exception = new IOException();
        } catch (DbxException | IOException e) {
            this.exception = e;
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

        callback.onComplete(result);
    }

}
