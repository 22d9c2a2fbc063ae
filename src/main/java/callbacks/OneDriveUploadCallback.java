/*
 * Bridges a OneDrive upload's progress callback to UploadCallback: progress reports go through the
 * base percent conversion, and success or failure become the matching outcome.
 */
package callbacks;

import com.onedrive.sdk.concurrency.IProgressCallback;
import com.onedrive.sdk.core.ClientException;
import com.onedrive.sdk.extensions.Item;

public class OneDriveUploadCallback extends UploadCallback implements IProgressCallback<Item> {

    public OneDriveUploadCallback(UploadListener listener) {
        super(listener);
    }

    @Override
    public void progress(long current, long max) {
        onProgress(current, max);
    }

    @Override
    public void success(Item result) {
        // The uploaded Item is not used; the listener hears about success only through the pair
        // and the upload id.
        onUploadSuccess();
    }

    @Override
    public void failure(ClientException ex) {
        // The exception is dropped, and only the failure itself reaches the listener.
        onUploadFailed();
    }
}
