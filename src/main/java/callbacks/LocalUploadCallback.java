package callbacks;

import app.cloud5.FileEntry;
import cn.norvavio.pdf.share.util.ProgressInputStream;

/**
 * Upload to the account's own cloud: byte progress against the file length, then the created
 * file record, which also ends the upload as a success.
 */
public class LocalUploadCallback extends UploadCallback implements ProgressInputStream.ProgressListener {
    private final long totalSize;

    public LocalUploadCallback(long totalSize, UploadListener listener) {
        super(listener);
        this.totalSize = totalSize;
    }

    @Override
    public void onProgress(long progress) {
        onProgress(progress, totalSize);
    }

    public void onFileCreated(FileEntry fileEntry) {
        onIdentified(fileEntry);
        onUploadSuccess();
    }
}
