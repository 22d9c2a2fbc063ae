/*
 * Fetches a URL's bytes on one background thread and writes them to the path CacheService gives
 * for that URL. The file goes first to a ".tmp" sibling and is then renamed, so the cache path
 * holds either nothing or a whole file. The result is posted to the listener on the main looper.
 */
package com.mopub.mobileads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mopub.common.CacheService;
import com.mopub.network.KNetUtil;
import com.mopub.network.request.HttpRequest;
import com.mopub.network.response.IHttpResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads an ad's media file into CacheService's disk cache, off the main thread; the listener
 * hears on the main thread whether the file is now cached.
 */
public final class VideoDownloader {
    /**
     * One worker thread, so downloads run one at a time, in the order cache was called.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface VideoDownloaderListener {
        void onComplete(boolean success);
    }

    private VideoDownloader() {
    }

    public static void cache(final String url, final VideoDownloaderListener listener) {
        if (TextUtils.isEmpty(url)) {
            // An empty or null URL still reports failure through the main-thread post, so
            // listeners always hear back asynchronously.
            notify(listener, false);
            return;
        }
        EXECUTOR.execute(() -> notify(listener, download(url)));
    }

    private static boolean download(String url) {
        String path = CacheService.getFilePathDiskCache(url);
        // A null path from the cache means nowhere to write, which counts as failure.
        if (path == null) {
            return false;
        }
        File file = new File(path);
        File tmp = new File(path + ".tmp");
        try {
            IHttpResponse response = KNetUtil.requestSync(new HttpRequest.Builder()
                    .setUrl(url).setRequestMethod(0).build());
            if (response == null || !response.isSuccess()) {
                return false;
            }
            byte[] bytes = response.toBytes();
            try (FileOutputStream out = new FileOutputStream(tmp)) {
                out.write(bytes);
            }
            // Success depends on the rename; if it fails, the temporary file stays and false is
            // returned.
            return tmp.renameTo(file);
        } catch (Exception e) {
            // Any exception during the request or the write removes the partial temporary file
            // before reporting failure.
            tmp.delete();
            return false;
        }
    }

    private static void notify(VideoDownloaderListener listener, boolean success) {
        if (listener != null) {
            MAIN.post(() -> listener.onComplete(success));
        }
    }
}
