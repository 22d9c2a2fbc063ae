/*
 * Keeps the on-device scan-detect model current and runs corner detection with it. On init it
 * configures AiAgent, reads a cloud-config JSON entry, and downloads a new model archive when that
 * entry's lastUpdateTime is greater than the one stored in shared preferences. A broadcast
 * receiver repeats the check when cloud config reports a fetch, unless a download routine is
 * already running. A failed download schedules a new check one minute later on a main-looper
 * handler, with one retry counter shared by all attempts. Outcomes go to soft-referenced listeners
 * on the main thread and to analytics.
 */
package app.ai.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.norvavio.ai.AiAgent;
import com.norvavio.ai.KAIConfigure;
import com.norvavio.ai.ProcessResult;
import com.norvavio.ai.download.DownloadRouter;
import com.norvavio.ai.download.KAIDownloadScheduler;
import com.norvavio.ai.persist.KAIPersistUtil;
import com.norvavio.ai.runner.RunnerFactory;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.analytics.Analytics;
import app.context.ContextHolder;
import app.scan.core.BitmapUtils;
import app.scan.core.ImageSize;
import app.scan.core.QuadGeometry;
import app.scan.core.ThreadHelper;

import cloud.torranor.PelviBexManager;

import request.Call;
import net.ui.text.OkHttpHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModelUpdateManager {

    /**
     * Created lazily and guarded by the synchronized getInstance.
     */
    private static ModelUpdateManager instance;
    /**
     * Set true when a download starts and false once it succeeds or retries run out.
     */
    private boolean downloading = false;
    /**
     * Shared by all downloads. The first and second failures raise it to 1 and 2 and each schedule
     * a retry; any failure after that stops retrying and notifies listeners of failure.
     */
    private int retryCount = 0;
    /**
     * Bound to the main looper, so scheduled retries call checkForUpdate on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Held through SoftReference so listeners can be collected; cleared entries are skipped when
     * notifying.
     */
    private final List<SoftReference<ModelListener>> listeners = new ArrayList<>();

    private ModelUpdateManager() {
    }

    public static synchronized ModelUpdateManager getInstance() {
        if (instance == null) {
            instance = new ModelUpdateManager();
        }
        return instance;
    }

    /**
     * Returns 0 when nothing is stored, so on the first check any positive cloud timestamp counts
     * as newer.
     */
    private long getLastUpdateTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences("sp_ai", Context.MODE_PRIVATE);
        return sp.getLong("last_update_time", 0);
    }

    private void saveLastUpdateTime(Context context, long time) {
        SharedPreferences sp = context.getSharedPreferences("sp_ai", Context.MODE_PRIVATE);
        sp.edit().putLong("last_update_time", time).apply();
    }

    /**
     * Builds a file named "<func>_<current millis>" in a per-function cache subfolder. Returns
     * null if the folder cannot be created or file creation throws IOException.
     */
    private File createDownloadFile(Context context) {
        String downloadFileCacheDir = KAIDownloadScheduler.getInstance(context).getCacheDir();
        RunnerFactory.AiFunc func = RunnerFactory.AiFunc.SCAN_DETECT;
        File dir = new File(downloadFileCacheDir, func.toString());
        if (!dir.exists())
            dir.mkdirs();
        // The second exists check catches a failed mkdirs.
        if (dir.exists()) {
            String format = String.format("%s_%s", func.toString(), System.currentTimeMillis() + "");
            File targetFile = new File(dir, format);
            try {
                if (!targetFile.exists())
                    targetFile.createNewFile();
                return targetFile;
            } catch (IOException ignored) {
            }
        }
        return null;
    }

    /**
     * AiAgent is configured before the first check. The receiver is registered afterwards so that
     * later cloud-config fetches trigger further checks.
     */
    public void init(final Context context) {
        AiAgent.setDebugMode(false);
        AiAgent.setTestServer(false);
        AiAgent.init(context, new KAIConfigure().setOverseaVersion(true).setModelVersion(3));
        checkForUpdate(context);
        PelviBexManager.getInstance().registerReceiver(context, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onPelviBexChanged(context, intent);
            }
        });
    }

    private void onPelviBexChanged(final Context context, final Intent intent) {
        // Work moves to a background thread, so the receiver returns at once.
        ThreadHelper.runInBackground(new Runnable() {
            @Override
            public void run() {
                String tag = intent.getStringExtra("_t_cloud_control_tag");
                int state = intent.getIntExtra("_t_cloud_control_state", 0);
                // Only broadcasts with this tag and state 1 trigger a check, and only when no
                // download routine is already running.
                if (TextUtils.equals(tag, "_t_firebase")) {
                    // state 1: cloud config has been fetched
                    if (state == 1 && !isDownloadRoutineRunning(context)) {
                        checkForUpdate(context);
                    }
                }
            }
        });
    }

    /**
     * Returns false if the router throws, so a failing check does not block updates.
     */
    public boolean isDownloadRoutineRunning(Context context) {
        try {
            RunnerFactory.AiFunc func = RunnerFactory.AiFunc.SCAN_DETECT;
            return DownloadRouter.checkDownloadRoutine(context, func.toString());
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Each guard returns silently: empty config, no matching entry, a timestamp that is not newer,
     * or an empty URL. JSON parse errors are swallowed too.
     */
    private void checkForUpdate(Context context) {
        String json = PelviBexManager.getInstance().getValue("ai_online_model", "");
        if (TextUtils.isEmpty(json)) {
            return;
        }

        try {
            JSONArray array = new JSONArray(json);
            JSONObject object = findModelInfo(RunnerFactory.AiFunc.SCAN_DETECT.toString(), array);
            if (object == null) {
                return;
            }

            long lastUpdateTime = object.optLong("lastUpdateTime");
            if (!isNewerThanLast(lastUpdateTime, context)) {
                return;
            }

            String downloadUrl = object.optString("downloadUrl");
            if (TextUtils.isEmpty(downloadUrl)) {
                return;
            }

            downloadModel(context, lastUpdateTime, downloadUrl);
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns the first entry whose "model" equals key and whose modelVersion equals the locally
     * persisted model version. optInt gives 0 when modelVersion is missing, so such an entry only
     * matches a local version of 0.
     */
    private JSONObject findModelInfo(String key, JSONArray array) {
        int count = array.length();
        for (int i = 0; i < count; i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null && TextUtils.equals(object.optString("model"), key)) {
                int cloudModelVersion = object.optInt("modelVersion");
                if (KAIPersistUtil.getModelVersion() == cloudModelVersion) {
                    return object;
                }
            }
        }
        return null;
    }

    /**
     * Strictly greater: with 100 stored, a cloud value of 100 downloads nothing and 101 starts a
     * download.
     */
    private boolean isNewerThanLast(long lastUpdateTime, Context context) {
        return lastUpdateTime > getLastUpdateTime(context);
    }

    private void downloadModel(final Context context, final long lastUpdateTime, String downloadUrl) {
        final long startTime = System.currentTimeMillis();
        downloading = true;
        // POST request with 45-second connect and read timeouts.
        Call call = OkHttpHelper.newPostBuilder().url(downloadUrl).build();
        call.connectTimeout(45 * 1000L);
        call.readTimeout(45 * 1000L);
        call.enqueue(new ModelDownloadTask(context, createDownloadFile(context)) {
            @Override
            public void onError(okhttp3.Call call, Exception e) {
                // Same retry logic as onBefore. Each failure is reported to analytics, including
                // ones that schedule a retry.
                if (retryCount >= 2) {
                    downloading = false;
                    notifyListeners(false);
                } else {
                    retryCount++;
                    scheduleRetry(context);
                }
                reportDownload(startTime, lastUpdateTime, false, e == null ? "" : e.getMessage());
            }

            @Override
            public void onResponse(Boolean aBoolean) {
                downloading = false;
                // The cloud timestamp is stored only on success, so a failed download still looks
                // newer on the next check.
                saveLastUpdateTime(context, lastUpdateTime);
                notifyListeners(true);
                reportDownload(startTime, lastUpdateTime, true, "");
            }

            @Override
            public void onBefore(okhttp3.Call call, int code) {
                if (retryCount >= 2) {
                    downloading = false;
                    notifyListeners(false);
                } else {
                    retryCount++;
                    scheduleRetry(context);
                }
                // The HTTP code goes into analytics as the error text.
                reportDownload(startTime, lastUpdateTime, false, code + "");
            }
        });
    }

    /**
     * Calls checkForUpdate again instead of re-downloading directly, so config changes made in the
     * last 60 seconds apply to the retry.
     */
    private void scheduleRetry(final Context context) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkForUpdate(context);
            }
        }, 60 * 1000L);
    }

    private void reportDownload(long startTime, long lastUpdateTime, boolean result, String errorContent) {
        try {
            // Whole seconds are subtracted after truncating each value: a start of 1500 ms and an
            // end of 3200 ms give 3 - 1 = 2.
            long time = System.currentTimeMillis() / 1000L - startTime / 1000L;
            Bundle bundle = new Bundle();
            bundle.putString("sdk_version", "3");
            bundle.putLong("model_last_update_time", lastUpdateTime);
            bundle.putLong("down_time", time);
            bundle.putString("model", "rect_detection");
            bundle.putString("state", String.valueOf(result));
            bundle.putString("error", errorContent);
            Analytics.trackEvent("ai_model_download", bundle);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Posted to the main thread. Each listener whose referent is still alive gets exactly one of
     * the two calls.
     */
    private void notifyListeners(final boolean success) {
        ThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Iterator<SoftReference<ModelListener>> iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    SoftReference<ModelListener> next = iterator.next();
                    ModelListener listener = next.get();
                    if (listener != null) {
                        if (success) {
                            listener.onModelUpdated();
                        } else {
                            listener.onModelFailed();
                        }
                    }
                }
            }
        });
    }

    public void detectCorners(final Bitmap bitmap, final String sourcePath, final DetectCallback callback) {
        // A null bitmap fails at once on the caller's thread, without posting to the main thread.
        if (bitmap == null) {
            callback.onFailed();
            return;
        }
        AiAgent agent = AiAgent.build(ContextHolder.getContext(), RunnerFactory.AiFunc.SCAN_DETECT);
        agent.process(bitmap, new ProcessResult<float[]>() {
            @Override
            public void onSuccess(float[] floats) {
                float[] normalized = null;
                // Needs at least eight floats as four relative x,y pairs; index 7 is both the
                // value checked against 1 and the last y. For example, 0.25 with a width of 400
                // gives floor(100.0) = 100.
                if (floats != null && floats.length >= 8) {
                    float confidence = floats[7];
                    if (confidence <= 1.f) {
                        // scale the relative corner coordinates to bitmap pixels
                        float[] values = new float[8];
                        values[0] = (float) Math.floor(floats[0] * bitmap.getWidth());
                        values[1] = (float) Math.floor(floats[1] * bitmap.getHeight());
                        values[2] = (float) Math.floor(floats[2] * bitmap.getWidth());
                        values[3] = (float) Math.floor(floats[3] * bitmap.getHeight());
                        values[4] = (float) Math.floor(floats[4] * bitmap.getWidth());
                        values[5] = (float) Math.floor(floats[5] * bitmap.getHeight());
                        values[6] = (float) Math.floor(floats[6] * bitmap.getWidth());
                        values[7] = (float) Math.floor(floats[7] * bitmap.getHeight());
                        // If normalizeQuad rejects the corners and a source path is given, a
                        // default quad sized from the source image's own dimensions is used.
                        // Otherwise the result stays null and onDetected receives null rather than
                        // onFailed.
                        if ((normalized = QuadGeometry.normalizeQuad(values, null, bitmap.getWidth(), bitmap.getHeight())) == null && !TextUtils.isEmpty(sourcePath)) {
                            ImageSize sourceSize = BitmapUtils.readImageSize(sourcePath, 20000000L);
                            normalized = QuadGeometry.defaultQuad(sourceSize.width, sourceSize.height);
                        }
                    }
                }
                // A final copy is needed so the inner Runnable can capture the result.
                final float[] result = normalized;
                ThreadHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onDetected(result);
                        }
                    }
                });
            }

            @Override
            public void onError(String s) {
                // Errors are reported through onFailed on the main thread, and the message is
                // dropped.
                ThreadHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailed();
                        }
                    }
                });
            }
        });
    }

    /**
     * Receives one call per finished download, telling whether the new model was installed or
     * retries ran out.
     */
    public interface ModelListener {

        void onModelUpdated();

        void onModelFailed();
    }

    public interface DetectCallback {

        void onDetected(float[] corners);

        void onFailed();
    }
}
