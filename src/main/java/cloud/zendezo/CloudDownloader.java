/*
 * Downloads a cloud file either by plain HTTP or by handing it to Dropbox and Google Drive
 * background tasks. For HTTP, resolveAndDownload first asks the server for a download url on an io
 * thread. downloadFrom then builds one Rx chain: skip urls already in runningCalls, wrap the
 * file's name, size and date in a TransferState, reset a temp file, and stream the body into it
 * through ResumableDownloader, which renames the temp file to the final name once enough bytes
 * have arrived. runningCalls is shared between worker threads and cancel, so every access to it
 * locks on it. localDir is instance state set by each entry point and read later by the chain, so
 * one downloader serves one target directory at a time.
 */
package cloud.zendezo;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import android.text.TextUtils;

import app.cloud4.CloudRequest;
import executor.TaskExecutor;
import app.cloud5.CloudFile;
import app.cloud5.CloudFileDetail;
import app.cloud5.CloudFileResponse;
import app.cloud5.TransferState;
import app.context.ContextHolder;
import app.log.FallbackDelegate;
import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.util.GsonUtils;
import cn.norvavio.pdf.share.util.NetworkUtil;

import com.dropbox.core.v2.DbxClientV2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;


/**
 * Downloads files from several cloud providers.
 */
public class CloudDownloader {

    /**
     * Maps each url to its in-flight HTTP call. An entry marks the url as running, so downloadFrom
     * drops repeat requests for it, and it lets cancel(url) abort the call.
     */
    private HashMap<String, Call> runningCalls = new HashMap<>();

    /**
     * Holds only the url-lookup subscriptions from resolveAndDownload. It is created lazily and
     * disposed by cancelAll.
     */
    private CompositeDisposable disposables;
    /**
     * Temp file of the latest chain, set by prepareTempFile. ResumableDownloader resolves the same
     * name itself, then appends to it and renames it.
     */
    private File tempFile;
    /**
     * Latest Dropbox and Drive tasks started here. Only these two are reached by cancel and
     * cancelAll.
     */
    private DropboxDownloadTask dropboxTask;
    private DriveDownloadTask driveTask;
    /**
     * Read by prepareTempFile and ResumableDownloader when the chain runs, not when it is built.
     */
    private String localDir;


    private OkHttpClient httpClient;


    public CloudDownloader() {
        // Ten-second connect, read and write timeouts. A body that stalls longer than that throws
        // inside ResumableDownloader's read loop and lands in its catch block.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();

    }

    /**
     * get full download url from the server, and trigger downloadFrom
     *
     * @param item
     * @param localDir
     * @param observer
     */
    public void resolveAndDownload(CloudFile item, String localDir, final DownloadObserver observer) {
        this.localDir = localDir;
        // The session id from preferences is sent as the user id for the url request.
        String userId = AppPreferences.getInstance().getWpsSid();
        ObservableOnSubscribe<String> resolver = new DownloadUrlResolver(String.valueOf(item.getGroupId()), String.valueOf(item.getCloudItemId()), userId);

        // Lookup runs on an io thread and its result arrives on the main thread. onTerminateDetach
        // drops the links between upstream and the callbacks once the stream ends or is disposed.
        // The disposable is kept so that cancelAll can stop a pending lookup.
        Disposable listener = Observable.create(resolver).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onTerminateDetach()
                .subscribe(u -> onUrlResolved(item, observer, u), e -> onResolveError(observer, e));

        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(listener);
    }

    /**
     * called with the resolved download url
     *
     * @param item
     * @param observer
     * @param url
     */
    private void onUrlResolved(CloudFile item, DownloadObserver observer, String url) {
        setUrlAndDownload(url, item, observer);
    }

    private void onResolveError(DownloadObserver observer, Throwable e) {
        notifyError(e, observer);
    }

    /**
     * trigger downloadFrom if the url is not null
     *
     * @param url
     * @param item
     * @param observer
     */
    private void setUrlAndDownload(String url, CloudFile item, DownloadObserver observer) {
        // A null or empty url is ignored, so in that case the observer gets no callback at all.
        if (!TextUtils.isEmpty(url)) {
            item.setDownLoadUrl(url);
            downloadFrom(url, observer, item);
        }
    }

    /**
     * Skips the lookup step and uses the url already stored on the item, for example one saved
     * earlier by setUrlAndDownload.
     */
    public void downloadFromUrl(CloudFile item, String localDir, final DownloadObserver observer) {
        this.localDir = localDir;
        downloadFrom(item.getDownLoadUrl(), observer, item);
    }

    /**
     * Main process flow of download
     */
    private void downloadFrom(String url, DownloadObserver observer, CloudFile item) {
        // The url is the key throughout. If it is already in runningCalls, the filter lets nothing
        // through and the observer just gets onComplete. Otherwise the work runs on an io thread
        // and every TransferState reaches the observer on the main thread. An IOException from
        // prepareTempFile becomes onError.
        Observable.just(url)
                .filter(key -> isNotRunning(key))
                .flatMap(key -> createItemObservable(item, key))
                .map(transferState -> prepareTempFile(transferState))
                .flatMap(transferState -> createDownloadObservable(transferState))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(observer);

    }

    private boolean isNotRunning(String key) {
        synchronized (runningCalls) {
            return !runningCalls.containsKey(key);
        }
    }

    private ObservableSource<TransferState> createItemObservable(CloudFile item, String key) {
        TransferState transferState = createItem(key, item);
        return Observable.just(transferState);
    }


    /**
     * create temp file for the target
     *
     * @param transferState
     * @return transferState
     */
    private TransferState prepareTempFile(TransferState transferState) throws IOException {
        File downloadDirPath = new File(localDir);

        if (!downloadDirPath.exists()) {
            downloadDirPath.mkdirs();
        }

        // The temp file must start empty because ResumableDownloader opens it in append mode.
        // Without this reset, a leftover partial file would sit in front of the new bytes.
        tempFile = resolveInDir(downloadDirPath, transferState.getHash() + ".download");
        if (tempFile.exists()) {
            tempFile.delete();
        }
        tempFile.createNewFile();
        return transferState;
    }

    /**
     * Rejects names that escape dir. With dir /data/dl the prefix is /data/dl/; a name such as
     * ../x canonicalizes to /data/x, fails the prefix check and throws IOException.
     */
    private static File resolveInDir(File dir, String name) throws IOException {
        File file = new File(dir, name);
        String base = new File(dir, ".").getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        if (!file.getCanonicalPath().startsWith(prefix)) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }

    /**
     * The url becomes the key, the file name the hash, the expected size in bytes the offset, and
     * the modified date the tag. ResumableDownloader reads the offset as the total the download
     * must reach.
     */
    private TransferState createItem(String url, CloudFile cloudFileItem) {
        TransferState transferState = new TransferState(url);
        transferState.setHash(cloudFileItem.getFileName());
        transferState.setOffset(cloudFileItem.getSize());
        transferState.setTag(cloudFileItem.getModifiedDate());

        return transferState;
    }


    /**
     * Each subscription runs a fresh ResumableDownloader for this state.
     */
    private ObservableSource<TransferState> createDownloadObservable(TransferState item) {

        return Observable.create(new ResumableDownloader(item));
    }


    /**
     * Most important part is :
     * ret = bytesRead < bytesTotal ? 0 : 1 ;
     */
    private class ResumableDownloader implements ObservableOnSubscribe<TransferState> {
        private TransferState item;

        private ResumableDownloader(TransferState item) {
            this.item = item;
        }

        /**
         * Emits the same TransferState object several times: once before the request, then once
         * per read with total set to the bytes read so far. It completes only after the rename
         * succeeds.
         */
        @Override
        public void subscribe(ObservableEmitter<TransferState> emitter) throws Exception {
            File dirDownload = new File(localDir);
            if (!dirDownload.exists()) {
                dirDownload.mkdirs();
            }
            // Both names are resolved from localDir as it stands when this subscription runs. The
            // temp name matches the one prepareTempFile created.
            File target = resolveInDir(dirDownload, item.getHash());
            File tempFile = resolveInDir(dirDownload, item.getHash() + ".download");

            /**
             * first check network connection. if yes , then download.
             * If no, return an error message
             */
            long bytesTotal = item.getOffset();
            long bytesRead = 0;
            // A zero expected size is rejected with the same ETIMEDOUT error as a missing network,
            // before any request is made.
            if (bytesTotal == 0 || !NetworkUtil.checkNetworkAndNotify(ContextHolder.getContext(), false)) {
                emitter.onError(new Throwable("ETIMEDOUT"));
                return;
            }
            // This first emission signals the start; this run has not yet updated total.
            emitter.onNext(item);
            String url = item.getKey();

            Request request = new Request.Builder().url(url).build();
            Call httpCall = httpClient.newCall(request);
            // Registering the call lets cancel(url) abort execute or a blocked read, which then
            // lands in the catch block.
            synchronized (runningCalls) {
                runningCalls.put(url, httpCall);
            }

            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            int ret = 0;
            try {
                Response response = httpCall.execute();
                if (response.isSuccessful() && response.body() != null) {
                    inputStream = response.body().byteStream();
                    // Append mode writes after the empty file that prepareTempFile created.
                    outputStream = new FileOutputStream(tempFile, true);
                    byte[] buffer = new byte[2048];
                    int len;
                    while ((len = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, len);
                        bytesRead += len;
                        item.setTotal(bytesRead);
                        // Progress is emitted after every buffer of up to 2048 bytes. For example,
                        // a 10,000-byte body gives at least five updates.
                        emitter.onNext(item);
                    }


                    // Done only when at least the expected size arrived. With a size of 5000 and
                    // 4096 bytes read, ret stays 0, so the temp file is deleted, an error is
                    // emitted and nothing is renamed.
                    ret = bytesRead < bytesTotal ? 0 : 1;

                    outputStream.flush();
                    if (ret == 0) {
                        FallbackDelegate.closeQuietly(outputStream);
                        tempFile.delete();
                        emitter.onError(new Throwable("incomplete download"));
                    }
                } else {
                    response.close();
                    emitter.onError(new Throwable("request is failed"));
                }

                // an error occurred
            } catch (Exception e) {
                NetworkUtil.checkNetworkAndNotify(ContextHolder.getContext(), true);
                // A failure after the full size has arrived still counts as success. For example,
                // with size 5000 and 5000 bytes read before the exception, the rename below still
                // happens; with 4000 bytes read, the error is emitted and no rename happens.
                if (bytesRead < bytesTotal) {
                    emitter.onError(e);
                } else {
                    ret = 1;
                }
            } finally {
                FallbackDelegate.closeQuietly(inputStream);
                FallbackDelegate.closeQuietly(outputStream);
                synchronized (runningCalls) {
                    // Removes the entry only if it still maps to this call, so a newer call for
                    // the same url registered in the meantime stays cancellable.
                    if (runningCalls.get(url) == httpCall) {
                        runningCalls.remove(url);
                    }
                }
            }

            // ret is 1 either after a complete read or through the catch above. An existing target
            // is deleted first so that the rename puts the new file in its place.
            if (ret != 0) {
                File oldIfExists = target;
                if (oldIfExists.exists()) {
                    oldIfExists.delete();
                }
                if (!tempFile.renameTo(target)) {
                    emitter.onError(new IOException("rename failed: " + target.getPath()));
                    return;
                }
                emitter.onComplete();
            }

        }


    }

    /**
     * Send a network request, and analyze the returned string.
     */
    public class DownloadUrlResolver implements ObservableOnSubscribe<String> {
        private String groupId;
        private String itemId;
        private String userId;

        public DownloadUrlResolver(String groupId, String itemId, String userId) {

            this.groupId = groupId;
            this.itemId = itemId;
            this.userId = userId;
        }

        @Override
        public void subscribe(ObservableEmitter<String> emitter) {
            // The returned string is parsed as a JSON CloudFileResponse. Only a present fileInfo
            // emits its download url; otherwise nothing is emitted. A parse failure thrown here
            // becomes onError, because Observable.create catches it.
            String url = CloudRequest.getGroupFileDownloadUrl(groupId, itemId, userId);

            CloudFileResponse response = GsonUtils.getGson().fromJson(url, CloudFileResponse.class);
            CloudFileDetail fileInfo = response.getFileInfo();
            if (fileInfo != null) {
                emitter.onNext(fileInfo.getDownloadUrl());
            }
        }
    }


    /**
     * stop download
     *
     * @param url
     */
    public void cancel(String url) {
        // Cancelling the call makes ResumableDownloader's execute or read throw. The entry is
        // removed even when no call was present.
        synchronized (runningCalls) {
            Call httpCall = runningCalls.get(url);
            if (httpCall != null) {
                httpCall.cancel();
            }
            runningCalls.remove(url);
        }
        // The Drive and Dropbox tasks are cancelled whatever url is given, but only while they are
        // running.
        if (dropboxTask != null && dropboxTask.getStatus() == android.os.AsyncTask.Status.RUNNING) {
            dropboxTask.cancel(true);
        }
        if (driveTask != null && driveTask.getStatus() == android.os.AsyncTask.Status.RUNNING) {
            driveTask.cancel(true);
        }
    }


    private void notifyError(Throwable error, DownloadObserver observer) {
        observer.onError(error);
    }

    /**
     * Replaces the stored Dropbox task, so cancel reaches only the latest one. The task runs on
     * the executor supplied by TaskExecutor.
     */
    public void startDropbox(CloudFile item, String localUrl, DbxClientV2 client, DownloadListener callback) {
        this.dropboxTask = new DropboxDownloadTask(item, localUrl, client, callback);
        this.dropboxTask.executeOnExecutor(TaskExecutor.getExecutor());
    }

    public void cancelAll() {
        // Disposing the composite stops pending url lookups. Running HTTP chains and the Dropbox
        // task are not touched here.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
        try {
            // The Drive task is cancelled with interruption and then forgotten, so a later
            // startDrive stores a new one. Any exception thrown here is ignored.
            if (driveTask != null && !driveTask.isCancelled()) {
                driveTask.cancel(true);
                driveTask = null;
            }
        } catch (Exception e) {

        }
    }

    public void startDrive(CloudFile item, String localDir, DownloadListener callback) {
        this.driveTask = new DriveDownloadTask(localDir, item, callback);
        driveTask.executeOnExecutor(TaskExecutor.getExecutor());
    }
}
