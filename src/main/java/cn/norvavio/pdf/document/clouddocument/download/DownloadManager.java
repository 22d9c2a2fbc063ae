/*
 * Downloads one cloud file into a local directory, from either a CloudFileItem or a DownloadItem,
 * and streams progress to an RxJava observer. Each public download method first stores its source
 * item, session id, path and activity in shared singleton fields, then calls loading. loading
 * drops a URL that is already downloading, builds a DownloadManagerInfo from whichever item is
 * set, and creates a fresh "<name>.download" file. DownloadSubscribe then performs the blocking
 * request, appends the body to that file, and emits progress, then renames the file to its final
 * name. downCalls maps each in-flight URL to its OkHttp Call so cancel can stop it. Because this
 * state is shared, a new download replaces the fields used by any earlier one.
 */
package cn.norvavio.pdf.document.clouddocument.download;

import io.reactivex.android.schedulers.AndroidSchedulers;

import android.app.Activity;

import io.reactivex.schedulers.Schedulers;
import app.cloud2.CloudFileItem;
import app.cloud4.CloudConfig;
import app.log.Logger;
import cn.norvavio.pdf.share.util.IoUtils;
import net.RequestFactory;

import cloud.welrolor.DownloadItem;


import cn.norvavio.pdf.document.clouddocument.download.downloadUtils.DownloadManagerInfo;
import cn.norvavio.pdf.share.util.NetworkUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadManager {

    private static String TAG = "DownloadManager";
    /**
     * Maps a URL to its running Call and is always accessed while synchronized on the map. Entries
     * are added in subscribe and removed after the body is read, in finally, and by cancel.
     */
    private HashMap<String , Call> downCalls;

    private OkHttpClient mClient;
    /**
     * createDownInfo checks this before mOneDriveItem, so when both are set the CloudFileItem
     * supplies the name, start time and size.
     */
    private CloudFileItem cloudFileItem;
    private DownloadItem mOneDriveItem;
    private String mLocalPath;
    /**
     * The value "oneDrive" selects a request with no headers; any other value is passed to
     * CloudConfig.sessionHeaders.
     */
    private String mSid = " ";
    private Activity mContext;
    /**
     * Created empty by createTempFile, appended to in subscribe, then renamed to the final file
     * name on success.
     */
    private File tempFile;
    private DownloadManagerInfo downloadInfo;
    private static final AtomicReference<DownloadManager> INSTANCE = new AtomicReference<>();
    /**
     * A lock-free lazy singleton: a thread that loses the compareAndSet race drops its own
     * instance and loops to return the winner's.
     */
    public static DownloadManager getInstance() {
        for (;;) {
            DownloadManager instance = INSTANCE.get();
            if (instance != null)
                return instance;
            instance = new DownloadManager();
            if (INSTANCE.compareAndSet(null, instance))
                return instance;
        }
    }
    private DownloadManager() {
        downCalls = new HashMap<>();
        // Connect, read and write each time out after 10 seconds, and OkHttp retries failed
        // connections.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(10, TimeUnit.SECONDS);
        builder.writeTimeout(10, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        mClient = builder.build();
    }

    /**
     * Returns null when neither source item is set.
     */
    private DownloadManagerInfo createDownInfo(String url) {
       if(cloudFileItem != null){
            downloadInfo = new DownloadManagerInfo(url);
            downloadInfo.setFileName(cloudFileItem.fname);
            downloadInfo.setStartTime(cloudFileItem.getStartTime()) ;
            downloadInfo.setFileSize(cloudFileItem.fsize);
            return downloadInfo;
        }else if( mOneDriveItem != null ){
            downloadInfo = new DownloadManagerInfo(url);
            downloadInfo.setFileName(mOneDriveItem.getFname());
            downloadInfo.setStartTime(mOneDriveItem.getStartTime()) ;
            downloadInfo.setFileSize(mOneDriveItem.getSize());
           return downloadInfo;
        }
        return null;
    }

    /**
     * The new file starts empty because any earlier leftover is deleted first, which matters
     * because subscribe later opens it in append mode.
     */
    private DownloadManagerInfo createTempFile(DownloadManagerInfo downloadInfo) throws IOException {
        try {
            File dir = new File(mLocalPath);
            if (!dir.exists()){
                dir.mkdirs();
            }
            tempFile =  resolveInside(dir, downloadInfo.getFileName() + ".download");
            if(tempFile.exists()) {
                tempFile.delete();
            }
            tempFile.createNewFile();
        } catch (Exception exception) {
            throw exception;
        }
        return downloadInfo;
    }

    /**
     * Rejects names that leave dir. For dir "/d/x" and the name "../y", the canonical path "/d/y"
     * lacks the prefix "/d/x/", so an IOException is thrown. Adding the separator also stops a
     * sibling such as "/d/xy" from matching "/d/x".
     */
    private static File resolveInside(File dir, String name) throws IOException {
        File file = new File(dir, name);
        String base = dir.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        if (!file.getCanonicalPath().startsWith(prefix)) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }

    /**
     * The Call is looked up under the lock but cancelled outside it. Both source items are cleared
     * whether or not a call was found.
     */
    public void cancel(String url){
        Call call;
        synchronized (downCalls) {
            call = downCalls.get(url);
        }
        if (call != null) {
            call.cancel();
        }
        cloudFileItem = null;
        mOneDriveItem = null;
        synchronized (downCalls) {
            downCalls.remove(url);
        }
    }
    public void downloadWPSCloud(Activity context, CloudFileItem fileItem, String sid, String path, DownLoadObserver downLoadObserver) {
        mContext = context;
        cloudFileItem = fileItem;
        mLocalPath = path;
        mSid = sid;
        // The URL comes from the item just stored, which createDownInfo also reads.
        loading(cloudFileItem.getDownloadUrl(), downLoadObserver);
    }
    public void downloadOneDrive(Activity context,  DownloadItem driveItem,String sid,String path, DownLoadObserver downLoadObserver){
        mContext = context;
        mOneDriveItem = driveItem;
        mLocalPath = path;
        mSid = sid;
        loading(mOneDriveItem.getDownLoadUrl(),downLoadObserver);

    }

    /**
     * If the URL is already in downCalls, the filter emits nothing, so the observer gets
     * onComplete with no items.
     */
    private void loading(String url, DownLoadObserver downLoadObserver) {
        Observable.just(url)
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(@NonNull String s) throws Exception {
                        synchronized (downCalls) {
                            return !downCalls.containsKey(s);
                        }
                    }
                })
                .flatMap(new Function<String, ObservableSource<DownloadManagerInfo>>() {
                    @Override
                    public ObservableSource<DownloadManagerInfo> apply(@NonNull String s) throws Exception {
                        return Observable.just(createDownInfo(s));
                    }
                })
                .map(new Function<DownloadManagerInfo, DownloadManagerInfo>() {
                    @Override
                    public DownloadManagerInfo apply(@NonNull DownloadManagerInfo downloadInfo) throws Exception {
                        return createTempFile(downloadInfo);
                    }
                })
                .flatMap(new Function<DownloadManagerInfo, ObservableSource<DownloadManagerInfo>>() {
                    @Override
                    public ObservableSource<DownloadManagerInfo> apply(@NonNull DownloadManagerInfo downloadInfo) throws Exception {
                        return Observable.create(new DownloadSubscribe(downloadInfo));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(downLoadObserver);
    }

    /**
     * Runs once per subscription using the shared fields mLocalPath, mSid, mContext and tempFile,
     * not copies of them.
     */
    private class DownloadSubscribe implements ObservableOnSubscribe<DownloadManagerInfo> {
        private DownloadManagerInfo downloadInfo;

        private DownloadSubscribe(DownloadManagerInfo downloadInfo) {
            this.downloadInfo = downloadInfo;
        }
        @Override
        public void subscribe(@NonNull ObservableEmitter<DownloadManagerInfo> e) {
            File dir = new File(mLocalPath);
            if (!dir.exists()){
                dir.mkdirs();
            }
            long downloadLength = 0;
            long contentLength = downloadInfo.getFileSize();
            // A size of 0 is reported as "ETIMEDOUT" before any network check or request.
            if( contentLength == 0) {
                e.onError(new Throwable("ETIMEDOUT"));
            } else {

                if (!NetworkUtil.checkNetworkAndNotify(mContext, false)) {
                    //发送失败时调用下面语句，下载失败
                    e.onError(new Throwable("ETIMEDOUT"));
                    return;
                }
                // The first emission comes before the request is sent, so the observer sees the
                // item before any progress is set.
                e.onNext(downloadInfo);
                    String url = downloadInfo.getDownloadUrl();
                    Request request = null;
                    if (mSid.equals("oneDrive")){
                         request = new Request.Builder()
                                .url(url)
                                .build();
                    }else {
                         request = RequestFactory
                                .buildRequest(url, CloudConfig.sessionHeaders(mSid))
                                .build();
                    }
                    Call call = mClient.newCall(request);
                    // The URL is registered only here, after the request is built; the filter in
                    // loading checks this same map.
                    synchronized (downCalls) {
                        downCalls.put(url, call);
                    }
                    InputStream is = null;
                    boolean isSucess = false;
                    FileOutputStream fos = null;
                    Response response = null;
                    try {
                        response = call.execute();
                        if (response.isSuccessful() && response.body() != null) {
                            is = response.body().byteStream();
                        } else {
                            e.onError(new Throwable("request is failed"));
                            return;
                        }
                        // Opens in append mode on the file that createTempFile just emptied.
                        fos = new FileOutputStream(tempFile, true);
                        byte[] buffer = new byte[2048];//缓冲数组2kB
                        int len;

                        while ((len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                            // Progress is the running total of bytes, with one emission per read
                            // of up to 2048 bytes. A 5000-byte body typically reports 2048, 4096
                            // and then 5000.
                            downloadLength += len;
                            //这个是为了进行进度的发布
                            downloadInfo.setProgress(downloadLength);
                            e.onNext(downloadInfo);
                        }
                        // Success means at least fileSize bytes arrived, so a body longer than the
                        // expected size also counts as complete.
                        isSucess = downloadLength < contentLength ? false : true;
                        fos.flush();
                        synchronized (downCalls) {
                            downCalls.remove(url);
                        }
                        if (!isSucess) {
                            e.onError(new Throwable("download is incomplete"));
                        }
                    } catch (Exception e1) {
                        Logger.warn(TAG, "subscribe()> catch Exception> e1=" + e1);
                        NetworkUtil.checkNetworkAndNotify(mContext, true);
                        // An exception after all expected bytes have arrived still counts as
                        // success. With fewer bytes, the exception is passed to the observer.
                        if (downloadLength < contentLength) {
                            e.onError(e1);
                            isSucess = false;
                        } else {
                            isSucess = true;
                        }
                    } finally {
                        IoUtils.closeQuietly(is);
                        IoUtils.closeQuietly(fos);
                        if (response != null) {
                            response.close();
                        }
                        // Runs on every path after the request starts, so the URL leaves downCalls
                        // even after an error.
                        synchronized (downCalls) {
                            downCalls.remove(url);
                        }
                    }

                    if (isSucess) {
                        Logger.debug(TAG, "subscribe()> if (isSucess)> fileName =" + downloadInfo.getFileName() + " 下载完成 totalLength= " + downloadInfo.getFileSize());
                        File file;
                        try {
                            // The final name gets the same directory check as the temp file. An
                            // existing file of that name is deleted, and onComplete is sent only
                            // after the rename succeeds.
                            file = resolveInside(dir, downloadInfo.getFileName());
                        } catch (IOException ioException) {
                            e.onError(ioException);
                            return;
                        }
                        if (file.exists()) {
                            file.delete();
                        }
                        if (!tempFile.renameTo(file)) {
                            e.onError(new IOException("rename failed: " + file.getPath()));
                            return;
                        }
                        e.onComplete();
                    }
            }
        }
    }
}
