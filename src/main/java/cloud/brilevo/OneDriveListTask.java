/*
 * Callable that lists OneDrive items in the folder id given at construction, delegating to
 * CloudFileUtil whenever call runs.
 */
package cloud.brilevo;

import com.onedrive.sdk.extensions.Item;

import java.util.List;

import pdf.cloud.files.CloudFileUtil;

public class OneDriveListTask extends AsyncListTask<List<Item>> {
    private String folderId;

    public OneDriveListTask(String folder) {
        folderId = folder;
    }

    @Override
    public List<Item> loadItems() {
        return CloudFileUtil.listOneDriveItems(folderId);
    }
}
