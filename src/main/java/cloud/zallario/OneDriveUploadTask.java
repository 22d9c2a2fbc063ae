/*
 * Uploads a whole file to a OneDrive folder, given by id, with one PUT of its bytes. The request
 * asks the service to fail rather than overwrite when the name already exists. The callback
 * receives the SDK's progress, success and failure events.
 */
package cloud.zallario;

import cn.norvavio.pdf.share.util.IoUtils;

import com.onedrive.sdk.concurrency.IProgressCallback;
import com.onedrive.sdk.core.ClientException;
import com.onedrive.sdk.extensions.Item;
import com.onedrive.sdk.extensions.OneDriveClient;
import com.onedrive.sdk.options.QueryOption;

import callbacks.OneDriveUploadCallback;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Collections;

public class OneDriveUploadTask implements Runnable {
    private File file;
    private OneDriveClient client;
    private OneDriveUploadCallback callback;
    private String fileName;
    private String folder;

    public OneDriveUploadTask(String folder, OneDriveClient client, File file, String fileName, OneDriveUploadCallback callback) {
        this.file = file;
        this.folder = folder;
        this.client = client;
        this.callback = callback;
        this.fileName = fileName;
    }

    private void uploadToOneDrive(String folderId, OneDriveClient client, File file, String fileName, IProgressCallback<Item> callback) {
        QueryOption Option = new QueryOption("@name.conflictBehavior", "fail");
        try {
            // The file is read fully into memory before sending, so memory use grows with file
            // size.
            byte[] bytes = IoUtils.readFile(file);
            // URLEncoder turns spaces into plus signs, and the replace changes them to %20 so the
            // item name keeps its spaces: my file.pdf becomes my%20file.pdf.
            client.getDrive().getItems(folderId).getChildren().byId(URLEncoder.encode(fileName, "utf-8").replaceAll("\\+", "%20")).getContent().buildRequest(Collections.singletonList(Option)).put(bytes, callback);
        } catch (IOException e) {
            // A read or encoding failure is logged and passed to the callback.
            e.printStackTrace();
            callback.failure(new ClientException("Unable to read the file for upload", e));
        }
    }

    @Override
    public void run() {
        uploadToOneDrive(folder, client, file, fileName, callback);
    }
}
