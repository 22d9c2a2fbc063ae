/*
 * Callable that lists Google Drive files in the folder id given at construction, delegating to
 * CloudFileUtil whenever call runs.
 */
package cloud.brilevo;

import com.google.api.services.drive.model.File;

import java.util.List;

import pdf.cloud.files.CloudFileUtil;

public class DriveListTask extends AsyncListTask<List<File>> {
    private String folderId;

    public DriveListTask(String folder) {
        folderId = folder;
    }

    @Override
    public List<File> loadItems() {
        return CloudFileUtil.listGoogleDriveFiles(folderId);
    }
}
