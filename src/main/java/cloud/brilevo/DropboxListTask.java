/*
 * Callable that lists Dropbox metadata under the folder path given at construction, delegating to
 * CloudFileUtil whenever call runs.
 */
package cloud.brilevo;

import com.dropbox.core.v2.files.Metadata;

import java.util.List;

import pdf.cloud.files.CloudFileUtil;

public class DropboxListTask extends AsyncListTask<List<Metadata>> {
    private String path;

    public DropboxListTask(String folderPath) {
        path = folderPath;
    }

    @Override
    public List<Metadata> loadItems() {
        return CloudFileUtil.listDropboxFiles(path);
    }
}
