/*
 * Picks a cloud check by type, runs it with the stored folder identifiers and dstName, and returns
 * its answer.
 */
package upload;

import java.util.concurrent.Callable;

import pdf.cloud.files.CloudFileUtil;

/**
 * Whether a PDF named dstName already stands in the target cloud folder.
 */
public class UploadRequest implements Callable<Boolean> {
    private final int type;
    private final long groupId;
    private final long parentId;
    private final String fieldId;
    private String dstName;

    public UploadRequest(int type, long groupId, long parentId, String fieldId) {
        this.type = type;
        this.groupId = groupId;
        this.parentId = parentId;
        this.fieldId = fieldId;
    }

    /**
     * Must be called before call, otherwise the check receives a null name.
     */
    public void setDstName(String dstName) {
        this.dstName = dstName;
    }

    @Override
    public Boolean call() {
        switch (type) {
            case 5000:
                return CloudFileUtil.hasWpsPdf(groupId, parentId, dstName);
            case 5001:
                return CloudFileUtil.hasDropboxPdf(fieldId, dstName);
            case 5002:
                return CloudFileUtil.hasGoogleDrivePdf(fieldId, dstName);
            // Any other type answers false without asking a service.
            default:
                return false;
        }
    }
}
