/*
 * Adapts Dropbox stream progress to the base upload callback by pairing each byte count with the
 * file size fixed at construction.
 */
package callbacks;

import cn.norvavio.pdf.share.util.ProgressInputStream;

public class DropboxUploadCallback extends UploadCallback implements ProgressInputStream.ProgressListener {
    private final long totalSize;

    public DropboxUploadCallback(long totalSize, UploadListener listener) {
        super(listener);
        this.totalSize = totalSize;
    }

    @Override
    public void onProgress(long progress) {
        // Delegates to the base method, which turns bytes into a percent and skips the report when
        // totalSize is not positive.
        onProgress(progress, totalSize);
    }
}
