package cover;

import java.util.concurrent.Callable;

import pdf.cloud.files.CloudFileUtil;

/**
 * Looks up the name of the chosen cloud folder (by save type: 5000 cloud of the account, 5001
 * Dropbox, 5002 Google Drive, 5003 OneDrive), so the save screen can check it still matches the
 * folder shown.
 */
public class CoverManager implements Callable<String> {
    private int type;
    private long parentId;
    private String fieldId;

    public void setType(int type) {
        this.type = type;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    @Override
    public String call() {
        switch (type) {
            case 5000:
                return CloudFileUtil.getWpsFileName(parentId);
            case 5001:
                return CloudFileUtil.getDropboxFileName(fieldId);
            case 5002:
                return CloudFileUtil.getGoogleDriveFileName(fieldId);
            case 5003:
                return CloudFileUtil.getOneDriveItemName(fieldId);
            default:
                return "";
        }
    }
}
