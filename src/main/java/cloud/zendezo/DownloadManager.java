/*
 * Keeps one Drive download per item id across the app, using static maps of downloaders and
 * listeners keyed by that id. download replaces the item's listeners with the given callback and
 * starts a CloudDownloader Drive task only when no downloader is recorded for the id. The task's
 * relay listener passes each event to whichever listeners are registered at that moment.
 * Completion or error ends in cancel, which stops the downloader and clears both map entries so
 * that the next download call starts afresh.
 */
package cloud.zendezo;

import app.cloud5.CloudFile;
import app.context.ContextHolder;

import cn.norvavio.pdf.cloud.R;
import cn.norvavio.pdf.share.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class DownloadManager {

    /**
     * Entries are set to null rather than removed; get treats a null entry and a missing one the
     * same.
     */
    private static HashMap<String, CloudDownloader> downloaders = new HashMap<>();
    private static HashMap<String, ArrayList<DownloadListener>> listeners = new HashMap<>();
    private static DownloadManager instance = null;

    private DownloadManager() {

    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * The relay also calls this after completion or error, so the listeners receive no further
     * events.
     */
    public void cancel(String itemId) {
        CloudDownloader downloader = downloaders.get(itemId);
        if (downloader != null) {
            downloader.cancelAll();
            downloaders.put(itemId, null);
        }
        synchronized (listeners) {
            ArrayList<DownloadListener> listenersArray = listeners.get(itemId);
            if (listenersArray != null) {
                listenersArray.clear();
                listeners.put(itemId, null);
            }
        }
    }

    public void download(final String itemId, CloudFile item, String localUrl, DownloadListener callback) {
        // A later call while a download is running only swaps the listener. The running task keeps
        // going and reports to the new callback.
        CloudDownloader downloader = downloaders.get(itemId);
        synchronized (listeners) {
            ArrayList<DownloadListener> listenersGroup = listeners.get(itemId);
            if (listenersGroup == null) {
                listenersGroup = new ArrayList<>();
            }
            listenersGroup.clear();
            listenersGroup.add(callback);
            listeners.put(itemId, listenersGroup);
        }
        if (downloader == null) {
            downloader = new CloudDownloader();
            downloader.startDrive(item, localUrl, new DownloadListener() {
                @Override
                public void onProgress(long byteReceived) {
                    ArrayList<DownloadListener> cbs;
                    synchronized (listeners) {
                        cbs = listeners.get(itemId);
                        if (cbs == null) {
                            return;
                        }
                        // Callbacks run on a copy taken under the lock, so a cancel made from
                        // inside a callback does not change the list being walked.
                        cbs = new ArrayList<>(cbs);
                    }
                    for (DownloadListener cb : cbs) {
                        cb.onProgress(byteReceived);
                    }
                }

                @Override
                public void onComplete(File file) {
                    ArrayList<DownloadListener> cbs = listeners.get(itemId);
                    if (cbs == null) {
                        return;
                    }
                    for (DownloadListener cb : cbs) {
                        cb.onComplete(file);
                    }
                    // Clearing after notifying removes the downloader entry, so a new download
                    // call for this id starts a new task.
                    cancel(itemId);
                }

                @Override
                public void onError(Exception e) {
                    ArrayList<DownloadListener> cbs = listeners.get(itemId);
                    if (cbs == null) {
                        return;
                    }
                    for (DownloadListener cb : cbs) {
                        cb.onError(e);
                    }
                    // A toast from string resources follows the listener calls.
                    ToastUtil.show(ContextHolder.getContext(), R.string.public_upload_no_net);
                    cancel(itemId);
                }
            });
            downloaders.put(itemId, downloader);
        }
    }

}
