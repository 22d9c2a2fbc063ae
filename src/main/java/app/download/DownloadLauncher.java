/*
 * Starts a ShareDownloadTask for guid writing to a File built from name. The listener is attached
 * before register(), and the task is returned as the cancel handle.
 */
package app.download;

import java.io.File;

import app.share2.ShareDownloadTask;

public class DownloadLauncher {

    public static DownloadHandle startDownload(String guid, String name, DownloadListener cb) {
        ShareDownloadTask download = new ShareDownloadTask(new File(name), guid);
        download.setListener(cb);
        download.register();
        return download;
    }
}
