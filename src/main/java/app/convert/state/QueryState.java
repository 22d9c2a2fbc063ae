/*
 * Polls the job status until the server reports completion, then hands the result type to
 * PreDownloadState. onEnter records the start time, sets a five-minute deadline, starts a
 * ProgressCalculator with a per-file time from DurationPolicy and sends the first query. Each
 * unfinished reply goes through scheduleQuery. It publishes the larger of the estimated and real
 * progress and posts a delayed message to a main-looper Handler, which issues the next query. One
 * lazily created report session spans all polls; cancel clears the pending message, and passing
 * the deadline ends polling with error 170.
 */
package app.convert.state;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okio.Timeout;

import net.calranix.state.BaseState;

import animation.DurationPolicy;
import animation.ProgressCalculator;
import app.bridge.DefaultServiceLocator;
import report.ConvertReporter;
import app.context.BuildConfig;
import app.convert2.ConvertStateMachine;
import app.convert3.ConvertErrorCodes;
import app.convert3.ConvertTaskInfo;
import app.convert3.ServerAddressProvider;
import app.log.Logger;

import cn.norvavio.pdf.converter.library.converter.engine.core.net.state.bean.QueryBean;
import cn.norvavio.pdf.converter.library.converter.engine.core.net.state.bean.QueryData;

import net.melsatia.JsonCallback;
import net.ui.text.OkHttpHelper;
import okhttp3.Call;

public class QueryState extends BaseState {

    private static final boolean DEBUG = BuildConfig.DEBUG;
    /**
     * Delay in milliseconds before the next poll, recomputed by getQueryInterval on each schedule.
     */
    private int queryInterval = 1000;
    private ConvertReporter.ReportSession tracker = null;
    /**
     * Runs on the main looper. Message 1 is the only one handled and triggers a non-first query,
     * so every poll after the first starts here.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                queryJob(false);
            }
        }
    };
    /**
     * Set on enter; getQueryInterval measures elapsed time from it.
     */
    private long startTime = 0;
    /**
     * Last real progress from a 200 reply, reused when a 500 forces a retry that carries no new
     * data.
     */
    private float lastProgress = 0;
    /**
     * Deadline set in onEnter; scheduleQuery checks it before each reschedule.
     */
    private Timeout timeout = new Timeout();
    private ProgressCalculator progressEstimator = new ProgressCalculator();

    public QueryState(ConvertStateMachine stateMachine) {
        super(stateMachine);
    }

    private void saveQueryResult(String jobId, String fileName) {
        context.getParams().setJobId(jobId);
        context.getParams().setSavePath(fileName);
        context.transitionTo(new PreDownloadState(context));
    }

    /**
     * Slows polling as time passes with little progress. Below 0.4 after one minute gives 2000 ms,
     * below 0.5 after three minutes gives 4000 ms, past five minutes gives 6000 ms, and anything
     * else gives 1000 ms. For example, progress 0.45 at 200 s fails the first test and passes the
     * second, giving 4000.
     */
    private int getQueryInterval(float progress) {
        long diffTime = System.currentTimeMillis() - startTime;
        if (progress < 0.4 && diffTime > 60 * 1000) {
            return 2000;
        } else if (progress < 0.5 && diffTime > 3 * 60 * 1000) {
            return 4000;
        } else if (diffTime > 5 * 60 * 1000) {
            return 6000;
        }
        return 1000;
    }

    /**
     * Creates the session on first use and tags it with the job id, so the start, retries and
     * final result all land on the same session.
     */
    private ConvertReporter.ReportSession getLogger() {
        final ConvertTaskInfo convertTaskInfo = context.getParams();
        if (tracker == null) {
            tracker = new ConvertReporter.ReportSession(convertTaskInfo);
            tracker.setJobId(convertTaskInfo.getJobId());
        }
        return tracker;
    }

    private void queryJob(boolean firsttime) {
        final ConvertTaskInfo convertTaskInfo = context.getParams();

        // Only the first query starts the session; polls driven by the handler reuse it.
        if (firsttime) {
            getLogger().start("query");
        }

        task = OkHttpHelper.newGetBuilder()
                .setUrlByConfig(ServerAddressProvider.instance.getProvider(1), "/job/queryJob")
                .addHeader("deviceid", convertTaskInfo.getErrorMessage())
                .addHeader("userid", convertTaskInfo.getExtra())
                .addHeader("apppackage", convertTaskInfo.getRecord().getAppPackage())
                .addHeader("appversion", convertTaskInfo.getRecord().getAppVersion())
                .addQueryParam("jobid", convertTaskInfo.getJobId())
                .build();

        task.enqueue(new JsonCallback<QueryBean>(new DefaultServiceLocator()) {
            @Override
            public void onResponse(QueryBean resp) {
                if (DEBUG) {
                    Logger.debug("NetConvert_LogQueryState", "onQuery onResponse " + resp + " , statusCode = " + ConvertErrorCodes.getErrorMessage(resp.getCode()));
                }
                ConvertReporter.ReportSession tracker = getLogger();
                tracker.setResultCode(resp.getCode());
                if (canceled || exited) {
                    tracker.fail("query", "canceled or exit");
                    if (DEBUG) {
                        Logger.debug("NetConvert_LogQueryState", "onResponse Ignore reason : cancel");
                    }
                    return;
                }
                if (resp.getCode() == 200) {
                    QueryData data = resp.getData();
                    if (data == null) {
                        reportError(176);
                        tracker.fail("query", "query data is null");
                        return;
                    }
                    // 网络接口返回进度
                    float progress = data.getProgress() / 100f;
                    // The server reports a percentage, so dividing by 100 turns 45 into 0.45 and
                    // 100 into exactly 1, which ends polling.
                    lastProgress = progress;

                    if (progress == 1) {
                        // Stays null when the reply lists no files; it is stored as the save path,
                        // and a null suffix makes DownloadState skip local naming.
                        String saveFilePath = null;
                        QueryData.FileList2 fileList2 = data.getResp();
                        // 转换任务完成
                        if (fileList2 != null) {
                            // Only the first file's type is used.
                            QueryData.FileInfo fileInfo = fileList2.getFileInfo(0);
                            if (fileInfo != null) {
                                saveFilePath = fileInfo.getType();
                            }
                        }
                        tracker.success("query");
                        saveQueryResult(data.getId(), saveFilePath);
                    } else {
                        // 转换任务未完成
                        scheduleQuery(progress);
                    }
                } else if (resp.getCode() == 500) {
                    // Code 500 in the body is retried with the last known progress instead of
                    // failing the query.
                    scheduleQuery(lastProgress);
                } else {
                    reportError(ConvertErrorCodes.toInternalCode(resp.getCode()));
                    tracker.fail("query", "rescode:" + resp.getCode());
                }
            }

            @Override
            public void onError(Call r, Exception e) {
                if (isTimeout(e)) {
                    reportError(170);
                } else {
                    reportError(154);
                }
                getLogger().fail("query", e.getMessage());
            }

            @Override
            public void onBefore(Call r, int statusCode) {
                // A 500 status is retried the same way as a 500 code in the body; any other status
                // fails the query.
                if (statusCode == 500) {
                    scheduleQuery(lastProgress);
                } else {
                    reportError(154);
                    getLogger().fail("query", "errorCode:" + statusCode);
                }
            }
        });
    }

    private void scheduleQuery(float progress) {
        if (canceled) {
            if (DEBUG) {
                Logger.debug("NetConvert_LogQueryState", "sendQueryMsg Ignore , reason: state is cancel");
            }
            return;
        }
        // The estimate grows with elapsed time, but the real value wins when it is ahead. For
        // example, an estimate of 0.30 and a real 0.45 show 0.45, so the shown value never falls
        // below the server's.
        float fakeProgress = progressEstimator.computeProgress(System.currentTimeMillis()) * DurationPolicy.DEFAULT_RATIO;
        if (DEBUG) {
            Logger.debug("NetConvert_LogQueryState", "sendQueryMsg: fake percent = " + fakeProgress + " , real percent = " + progress + describeIdentity());
        }
        if (progress > fakeProgress) {
            fakeProgress = progress;
        }

        context.updateProgress(getState(), fakeProgress, true);
        try {
            // Throws once the deadline from onEnter has passed or the thread is interrupted;
            // polling then ends with 170 instead of scheduling.
            timeout.throwIfReached();
            queryInterval = getQueryInterval(progress);
            if (DEBUG) {
                Logger.debug("NetConvert_LogQueryState", "sendQueryMsg mDelayQueryInterval = " + queryInterval);
            }
            // Removing any queued message before posting keeps at most one poll pending.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, queryInterval);
        } catch (IOException e) {
            if (DEBUG) {
                Logger.error("NetConvert_LogQueryState", "sendQueryMsg, interrupt or timeout ", e);
            }
            reportError(170);
            getLogger().fail("query", "canceled or exit");
        }
    }

    @Override
    public void onEnter() {
        super.onEnter();
        startTime = System.currentTimeMillis();
        // The deadline counts from entry, so total polling is capped at 300000 ms whatever the
        // file size.
        timeout.deadline(300000L, TimeUnit.MILLISECONDS);
        long allTime = DurationPolicy.getTimeoutForFile(context.getParams().getSrcFile());
        long currentTime = System.currentTimeMillis();
        // The estimator starts now, with the per-file time from DurationPolicy and an initial
        // value of 0.
        progressEstimator.start(currentTime, allTime, 0);
        queryJob(true);
    }

    @Override
    public void onExecute() {
        super.onExecute();
        if (!canceled) {
            context.updateProgress(getState(), 1.0F, false);
        }
    }


    @Override
    public void onExit() {
        super.onExit();
    }

    @Override
    public void cancel() {
        super.cancel();
        // Drops a queued poll so no further request is sent after cancel; a reply already in
        // flight is still ignored by the cancel checks.
        if (handler != null) {
            handler.removeMessages(1);
        }
    }

    @Override
    public int getState() {
        return 4;
    }

}
