/*
 * Downloads font archives one at a time and unpacks them into the configured font directory,
 * telling registered listeners of each stage. enqueue validates the font's URL and adds it to a
 * pending queue unless a font with the same download URL is already current or pending. It then
 * calls downloadNext, which starts a download only while no file is current. Each network callback
 * that ends a download clears the current file and pulls the next one, so the queue drains by
 * itself; a finished archive is handed as a message to a background handler thread that unzips it
 * and deletes the zip. Progress, error, downloaded and unzipped events are posted to the main
 * thread, while queued and cancel events reach listeners on the caller's thread.
 */
package font.manager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.log.FileUtils;
import app.log.ZipHelper;
import cn.norvavio.pdf.font.entity.FontFile;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.ObjectUtil;
import net.melsatia.FileCallback;
import net.ui.text.OkHttpHelper;
import okhttp3.Call;
import storage3.OfficePathManager;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 字体下载
 */
public class FontDownloadManager {

    /**
     * Created lazily by getInstance; volatile so the double-checked lock there publishes a fully
     * built instance.
     */
    private static volatile FontDownloadManager instance;
    /**
     * Handle of the request for currentFile, kept so cancelCurrent can abort it; startDownload
     * replaces it each time and nothing clears it.
     */
    private request.Call currentCall;
    /**
     * Font being downloaded, or null when idle; downloadNext uses null as the signal to start the
     * next queued font, and isQueued counts this font as queued.
     */
    private FontFile currentFile;

    private Handler handler;
    private final Set<DownloadListener> listeners = new HashSet<>();
    /**
     * Fonts waiting to download, in enqueue order; the current font has already been polled out of
     * it.
     */
    private final LinkedBlockingQueue<FontFile> pendingQueue = new LinkedBlockingQueue<>();


    private FontDownloadManager() {
        // A dedicated thread with its own looper runs every unzip one after another, away from the
        // network callback and the main thread.
        HandlerThread handlerThread = new HandlerThread("font_zip_thread");
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                // The font travels in the message bundle under the key that onResponse writes.
                FontFile fontFile = message.getData().getParcelable("fontFile");

                if (fontFile == null) { return; }

                String zipName = fontFile.getZipName();
                try {

                    if (zipName == null) {
                        notifyError(fontFile, "unsupported fontFile suffix");
                        return;
                    }

                    // The archive path must match where startDownload's FileCallback saved it: the
                    // font directory plus the zip name.
                    String filePath = OfficePathManager.getInstance().getConfig().getFontDir()
                            + File.separator + zipName;

                    unzipFile(filePath);
                    notifyUnzipped(fontFile);

                    // The zip is deleted only after a successful unzip; if unzipFile throws, the
                    // archive stays on disk and listeners get an unzip error.
                    FileUtils.deleteFile(filePath);
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyError(fontFile, "unzip fail");
                }
            }
        };
    }

    /**
     * The unsynchronized check skips the lock once the instance exists, and the second check
     * inside stops two threads that both saw null from each building one.
     */
    public static FontDownloadManager getInstance() {
        if (instance == null) {
            synchronized (FontDownloadManager.class) {
                if (instance == null) {
                    instance = new FontDownloadManager();
                }
            }

        }

        return instance;
    }


    /**
     * Called only through downloadNext with currentFile already set; every outcome that ends the
     * download, including an unusable zip name, must reach finishCurrent or the queue stalls.
     */
    private void startDownload(final FontFile fontFile) {

        String name = fontFile.getZipName();

        if (name == null) {
            notifyError(fontFile, "unsupported font suffix : " + fontFile.getFileName());
            finishCurrent();
            return;
        }


        // Free fonts download from their own URL and paid ones from their current package's URL,
        // matching the field that enqueue checked.
        if (fontFile.isFree()) {
            currentCall = OkHttpHelper.newPostBuilder().url(fontFile.getFontFileUrl()).build();
        } else {
            currentCall = OkHttpHelper.newPostBuilder().url(fontFile.getCurrentPackage().getUrl()).build();
        }

        // FileCallback writes the response into the font directory under the zip name, which is
        // the path the handler later unzips.
        currentCall.enqueue(new FileCallback(OfficePathManager.getInstance().getConfig().getFontDir(), name) {
            @Override
            public void onFailure(Call call, int errorCode) {
                notifyError(fontFile,  "" + errorCode);
                finishCurrent();
            }

            @Override
            public void onError(Call call, Exception e) {
                notifyError(fontFile, e.getMessage());
                finishCurrent();
            }

            @Override
            public void onProgress(float progress, long total) {
                notifyProgress(fontFile, progress, total);
            }

            @Override
            public void onResponse(File response) {
                // finishCurrent runs before the unzip message is sent, so the next download can
                // start while this archive is still being extracted.
                notifyDownloaded(fontFile);
                finishCurrent();

                Message msg = handler.obtainMessage();
                msg.getData().putParcelable("fontFile", fontFile);
                handler.sendMessage(msg);
            }
        });

    }

    /**
     * Starts at most one download: it does nothing while a font is current or when the queue is
     * empty.
     */
    private void downloadNext() {
        if (currentFile != null) {
            return;
        }

        if (!pendingQueue.isEmpty()) {
            currentFile = pendingQueue.poll();
            startDownload(currentFile);
        }
    }

    /**
     * Clears the busy marker and immediately tries the queue, so each ended download hands off to
     * the next pending font.
     */
    private void finishCurrent() {
        currentFile = null;
        downloadNext();
    }


    /**
     * Runs on the caller's thread, not posted to the main thread like the other notifications.
     */
    private void cancelListeners() {
        for (DownloadListener listener : listeners) {
            listener.onCancel();
        }
    }

    /**
     * Each notify method stamps the font's position before posting: 0 here on error, 1 for queued
     * and progress, 3 after download and 4 after unzip; listeners run later on the main thread and
     * see that value.
     */
    private void notifyError(final FontFile file, final String error) {
        file.setPosition(0);

        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners) {
                    listener.onError(file, error);
                }
            }
        });

    }

    private void notifyProgress(final FontFile file, final float progress, final long total) {
        file.setPosition(1);

        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners) {
                    listener.onProgress(file, progress, total);
                }
            }
        });

    }

    /**
     * Runs synchronously on the thread that called enqueue.
     */
    private void notifyQueued(final FontFile file) {
        for (DownloadListener listener : listeners) {
            listener.onQueued(file);
        }
    }

    private void notifyDownloaded(final FontFile file) {
        file.setPosition(3);

        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners) {
                    listener.onDownloaded(file);
                }
            }
        });
    }

    private void notifyUnzipped(final FontFile file) {
        file.setPosition(4);

        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners) {
                    listener.onUnzipped(file);
                }
            }
        });
    }

    /**
     * Extracts into the font directory itself, so unpacked files land beside the zip.
     */
    private void unzipFile(String filePath) {
        String dir = OfficePathManager.getInstance().getConfig().getFontDir()
                + File.separator;


        ZipHelper.unzip(dir, filePath);
    }


    /**
     * Each checkNotNull covers exactly the URL that startDownload will read for this kind of font,
     * free or paid.
     */
    public void enqueue(FontFile fontFile) {

        final FontFile file = ObjectUtil.checkNotNull(fontFile);
        if (fontFile.isFree()) {
            ObjectUtil.checkNotNull(file.getFontFileUrl());
        } else {
            ObjectUtil.checkNotNull(ObjectUtil.checkNotNull(file.getCurrentPackage()).getUrl());
        }

        // A font whose download URL is already current or pending is neither added twice nor
        // re-announced, but downloadNext still runs.
        if (!isQueued(file)) {
            pendingQueue.offer(file);
            file.setPosition(1);
            notifyQueued(file);
        }

        downloadNext();
    }

    public void addListener(DownloadListener listener) {
        listeners.add(listener);
    }

    /**
     * Aborts only the network request; currentFile is not cleared here.
     */
    public void cancelCurrent() {
        if (currentCall != null) {
            currentCall.cancel();
        }
    }

    /**
     * 是否在下载队列中
     */
    public boolean isQueued(FontFile fontFile) {
        // Fonts are identified by download URL, compared with ObjectUtil.equal, first against the
        // current font and then against each pending one.
        if (currentFile != null && ObjectUtil.equal(fontFile.getDownloadUrl(), currentFile.getDownloadUrl())) {
            return true;
        }

        for (FontFile file : pendingQueue) {
            if (ObjectUtil.equal(file.getDownloadUrl(), fontFile.getDownloadUrl())) {
                return true;
            }
        }

        return false;
    }

    /**
     * 取消队列
     */
    public void cancelAll() {
        // Pending fonts are reset to position 0 before the queue is emptied; the current font's
        // position is left as it is.
        for (FontFile file : pendingQueue) {
            file.setPosition(0);
        }

        pendingQueue.clear();
        cancelCurrent();
        cancelListeners();
    }

    public void removeListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    public interface DownloadListener {
        void onError(FontFile fontFile, String message);


        void onUnzipped(FontFile fontFile);

        void onCancel();

        void onQueued(FontFile fontFile);

        void onDownloaded(FontFile fontFile);

        void onProgress(FontFile fontFile, float progress, long total);
    }


    public enum DownloadState {
        START,
        PROGRESS,
        ERROR,
        CANCEL,

        UNZIP_SUCCESS,
        Download_SUCCESS
    }

}
