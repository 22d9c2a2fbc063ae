/*
 * Receives a listing's outcome: the mapped files, or a failure without details.
 */
package app.cloud6;

import app.cloud5.CloudFile;

import java.util.List;

public interface FileListCallback {
    void onFailure();

    void onSuccess(List<CloudFile> fileList);
}
