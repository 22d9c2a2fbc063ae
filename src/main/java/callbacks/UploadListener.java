package callbacks;

import app.cloud5.Identifiable;
import app.cloud5.TextPair;

/**
 * What an upload reports to its owner. The TextPair holds the local path (first) and the remote
 * name (second); the int after it is the id of the upload, usable as a notification id.
 */
public interface UploadListener {
    void onProgress(TextPair pair, int uploadId, int percent);

    void onFileIdentified(Identifiable identifiable);

    void onFailed(TextPair pair, int uploadId);

    void onSuccess(TextPair pair, int uploadId);
}
