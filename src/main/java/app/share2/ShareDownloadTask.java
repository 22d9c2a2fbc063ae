/*
 * Downloads a shared file. register posts a start message and runs the task on TaskExecutor; run
 * then asks CloudRequest for the share's download info, takes download_url from the JSON and
 * enqueues an OkHttp request with this object as its callback. The FileCallback base, given the
 * target file's parent directory and name, reports progress, the response, failures and errors;
 * each becomes a Message handled on the main looper, so the DownloadListener is called on the UI
 * thread. cancel and run share the cancelled flag and currentCall under this object's lock.
 */
package app.share2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.cloud4.CloudRequest;
import app.download.DownloadHandle;
import app.download.DownloadListener;
import executor.TaskExecutor;
import net.melsatia.FileCallback;
import net.ui.text.OkHttpHelper;

import java.io.File;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareDownloadTask extends FileCallback implements DownloadHandle, Runnable {

    private DownloadListener listener;
    private request.Call currentCall;
    private boolean cancelled;
    private final String shareCode;
    /**
     * Messages handled while no listener is set are dropped, so a listener set too late can miss
     * the start message.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (listener == null) {
                return;
            }
            switch (msg.what) {
                case 0: // start
                    listener.onDownloadStart();
                    break;
                case 1: // failed
                    // Failure and success both call onDownloadFinish before their own callback.
                    listener.onDownloadFinish();
                    listener.onDownloadError(msg.obj.toString());
                    break;
                case 2: // progress
                    float fv = msg.getData().getFloat("progress", 0f);
                    // Missing values default to a progress of 0 and a file size of 1.
                    long lv = msg.getData().getLong("file_size", 1L);
                    listener.onProgress(fv, lv);
                    break;
                case 3: // success
                    listener.onDownloadFinish();
                    listener.onDownloadSuccess(msg.obj.toString());
                    break;
            }
        }
    };

    public ShareDownloadTask(File file, String shareCode) {
        super(file.getParent(), file.getName());
        this.shareCode = shareCode;
    }

    /**
     * 解析http请求返回的下载链接
     * @param json json字符串
     * @return 返回下载链接或者null
     */
    private String parseDownloadUrl(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(json);
            // getString throws JSONException when the key is missing, so a missing download_url
            // also gives null.
            return obj.getString("download_url");
        }
        catch (JSONException e) {
            return null;
        }
    }

    /**
     * @return true已经设置分享码，否则为false
     */
    private boolean hasShareCode() {
        return !TextUtils.isEmpty(shareCode);
    }

    private void sendFailure(String msg) {
        Message message = handler.obtainMessage();
        message.what = 1; // failed
        message.obj = msg;
        handler.sendMessage(message);
    }

    private void sendProgress(float progress, long fileSize) {
        Message message = handler.obtainMessage();
        message.what = 2; // progress
        Bundle bundle = message.getData();
        bundle.putFloat("progress", progress);
        bundle.putLong("file_size", fileSize);
        handler.sendMessage(message);
    }

    private void sendSuccess(String file) {
        Message message = handler.obtainMessage();
        message.what = 3; // success
        message.obj = file;
        handler.sendMessage(message);
    }

    @Override
    public void onFailure(Call call, int lastModified) {
        // The int from the base is passed on as the text "errorCode = " followed by its value.
        sendFailure("errorCode = " + lastModified);
    }

    @Override
    public void onError(Call call, Exception e) {
        // Falls back to toString when the exception has no message, so the listener never receives
        // a null text.
        sendFailure(e.getMessage() != null ? e.getMessage() : e.toString());
    }

    @Override
    public void cancel() {
        // currentCall stays null until run has built the request; cancelling before that stops run
        // from enqueuing it.
        synchronized (this) {
            cancelled = true;
            if (currentCall != null) {
                currentCall.cancel();
            }
        }
    }

    @Override
    public void onProgress(float progress, long fileSize) {
        sendProgress(progress, fileSize);
    }

    public void register() {
        handler.sendEmptyMessage(0);
        // The start message is queued before the background work begins, so onDownloadStart
        // reaches the listener before any message from run.
        TaskExecutor.execute(this);
    }

    @Override
    public void onResponse(File file) {
        sendSuccess(file.getAbsolutePath());
    }

    @Override
    public void run() {
            if (hasShareCode()) {
                // Blocks this executor thread while the download info is fetched; an empty or
                // unparsable result ends as "Invalid download url".
                String downloadUrl = CloudRequest.getSharedDownloadUrl(shareCode);
                String url = parseDownloadUrl(downloadUrl);
                if (!TextUtils.isEmpty(url)) {
                    // Checking cancelled and setting currentCall under the same lock as cancel
                    // means a cancel either stops the enqueue or finds the call to cancel.
                    synchronized (this) {
                        if (cancelled) {
                            return;
                        }
                        currentCall = OkHttpHelper.newPostBuilder().url(url).build();
                        currentCall.enqueue(this);
                    }
                } else {
                    sendFailure("Invalid download url");
                }
            } else {
                // An empty share code ends the download as a failure, after the start register sent.
                sendFailure("share code is empty");
            }
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }
}
