package callbacks;

/**
 * Drive moves the uploaded file into its cache folder; the saved path replaces the local path that
 * later outcomes report.
 */
public class GoogleDriveUploadCallback extends UploadCallback {

    public GoogleDriveUploadCallback(UploadListener listener) {
        super(listener);
    }

    public void onFileSaved(String path) {
        pair.first = path;
    }
}
