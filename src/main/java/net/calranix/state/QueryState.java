/*
 * State 4: polls the server for conversion progress until it reaches 100%, then hands the job id,
 * result type and download URL to DownloadState. Polls are scheduled on the main looper through a
 * Handler message. The poll interval grows with elapsed time and slow progress, and the whole
 * phase is bounded by a 20-minute deadline. While waiting, the displayed progress is the larger of
 * the server's value and an estimate based on the source file's expected duration. One report
 * session is shared across all polls and started only on the first query.
 */
package net.calranix.state;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import animation.DurationPolicy;
import animation.ProgressCalculator;
import app.context.BuildConfig;
import app.convert2.ConvertApi;
import app.convert2.ConvertStateMachine;
import app.convert2.JobRequestParams;
import app.convert2.JobResult;
import app.convert2.JobResult.ResultFile;
import app.convert2.QueryResponse;
import report.ConvertReporter.ReportSession;
import app.convert3.ConvertErrorCodes;
import app.convert3.ConvertTaskInfo;
import app.log.Logger;

import okio.Timeout;

public class QueryState extends BaseState {

    private static final boolean debug6 = BuildConfig.DEBUG;
    /**
     * Delay in milliseconds before the next poll; recomputed each time a poll is scheduled.
     */
    private int queryInterval = 1000;
    private ReportSession reporter = null;
    /**
     * Message 1 triggers the next poll; because the Handler uses the main looper, scheduled polls
     * start on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    queryServer(false);
                    break;
            }
        }
    };
    /**
     * Time of onEnter; computeQueryDelay measures elapsed time from it.
     */
    private long startTime = 0;
    /**
     * Last server progress as a 0–1 fraction; reused when a 500 response forces a retry without
     * new data.
     */
    private float lastProgress = 0;
    /**
     * Deadline for the whole query phase, set in onEnter and checked before each new poll is
     * scheduled.
     */
    private Timeout timeout = new Timeout();
    private ProgressCalculator estimator = new ProgressCalculator();

    public QueryState(ConvertStateMachine context) {
        super(context);
    }

    private void startDownloadTask(String jobId, String fileType, String downloadUrl) {
        // The results are stored in the parameters before the transition, since DownloadState
        // reads its URL from them on entry.
        context.getParams().setJobId(jobId);
        context.getParams().setSavePath(fileType);
        context.getParams().setDownloadUrl(downloadUrl);
        context.transitionTo(new DownloadState(context));
    }

    // Polls less often the longer the conversion has been running.
    private int computeQueryDelay(float curProgress) {
        int t = 1000;
        long cost = System.currentTimeMillis() - startTime;

        // Branches are tested in order and the first match wins. For example, 90 s at 30% gives 2
        // s; 4 min at 45% fails the first test (45% is not under 40%) and gives 4 s; 6 min at 80%
        // gives 6 s; anything under 1 min gives 1 s.
        if (curProgress < 0.4 && cost > 60 * 1000) {
            t = 2 * 1000;
        } else if (curProgress < 0.5 && cost > 3 * 60 * 1000) {
            t = 4 * 1000;
        } else if (cost > 5 * 60 * 1000) {
            t = 6 * 1000;
        }
        return t;
    }

    private ReportSession getReporter() {
        ConvertTaskInfo convertTaskInfo = context.getParams();
        // Created once and then reused, so every poll and retry writes to the same session with
        // the job id stored by CommitState.
        if (reporter == null) {
            reporter = new ReportSession(convertTaskInfo);
            reporter.setJobId(convertTaskInfo.getJobId());
        }
        return reporter;
    }

    private void queryServer(boolean firstly){
        ConvertTaskInfo convertTaskInfo = context.getParams();
        // Only the first query starts the report step; polls fired by the handler pass false.
        if (firstly){
            getReporter().start("query");
        }
        JobRequestParams bean = convertTaskInfo.getParamsBean();
        task = ConvertApi.INSTANCE.queryConvert(bean, new ConvertApi.EmptyListener<JobRequestParams>() {

            @Override
            public void onFailure(Exception e) {
                if (isTimeout(e)) {
                    reportError(170);
                } else {
                    reportError(154);
                }
                getReporter().fail("query", e.getMessage());
            }

            @Override
            public void onError(int reportCode) {
                // A 500 is treated as transient: the poll is rescheduled with the last known
                // progress instead of failing.
                if (reportCode == 500) {
                    scheduleQuery(lastProgress);
                } else {
                    reportError(ConvertErrorCodes.toInternalCode(reportCode));
                    getReporter().fail("query", "errorCode:" + reportCode);
                }
            }

            @Override
            public void onSuccess(JobRequestParams jobResponse) {
                ReportSession reporter = getReporter();
                // Late responses are only recorded as 402 and dropped without calling reportError.
                if (canceled || exited) {
                    reporter.setResultCode(402);
                    reporter.fail("query", "canceled or exit");
                    if (debug6) Logger.debug("NetConvert_LogQueryState", "onResponse Ignore reason : cancel");
                    return;
                }
                QueryResponse queryResponse = jobResponse.getQueryResponse();
                if (queryResponse == null) {
                    reportError(176);
                    reporter.fail("query", "query data is null");
                    return;
                }
                // Server progress is a percent that may be null; for example, 37 becomes 0.37 and
                // null becomes 0.
                float progress = Optional.ofNullable(queryResponse.getProgress()).orElse(0) / 100f;
                lastProgress = progress;
                // Only exactly 100 percent counts as done; any other value schedules another poll.
                if (progress == 1) {
                    JobResult resultResponse = queryResponse.getResult();
                    if (resultResponse == null) {
                        reportError(176);
                        reporter.fail("query", "query data result is null");
                        return;
                    }
                    String fileType = null;
                    String downloadUrl = null;
                    ResultFile[] resultFiles = resultResponse.getResultFiles();
                    // A missing result file leaves type and URL null, and DownloadState then
                    // reports 154 for the empty URL.
                    if (resultFiles != null && resultFiles.length > 0) {
                        ResultFile resultFile = resultFiles[0];
                        if (resultFile != null) {
                            fileType = resultFile.getType();
                            downloadUrl = resultFile.getUrl();
                        }
                    }
                    reporter.success("query");
                    startDownloadTask(queryResponse.getJobid(), fileType, downloadUrl);
                } else {
                    scheduleQuery(progress);
                }
            }
        });
    }

    private void scheduleQuery(float curInterval) {
        if (canceled){
            if (debug6) Logger.debug("NetConvert_LogQueryState", "sendQueryMsg Ignore , reason: state is cancel");
            return;
        }
        long now = System.currentTimeMillis();
        // Estimated progress from elapsed time against the expected duration, scaled by the
        // default ratio.
        float estimateProgress = estimator.computeProgress(now) * DurationPolicy.DEFAULT_RATIO;
        if (debug6) Logger.debug("NetConvert_LogQueryState", "sendQueryMsg: fake percent = " + estimateProgress + " , real percent = " + curInterval + describeIdentity());
        // Show the estimated progress unless the server reports more.
        context.updateProgress(getState(),  curInterval > estimateProgress ? curInterval : estimateProgress, true);
        try {
            // Throws once the 20-minute deadline from onEnter has passed; this is reported as
            // timeout 170 instead of scheduling another poll.
            timeout.throwIfReached();
            queryInterval = computeQueryDelay(curInterval);
            if (debug6) Logger.debug("NetConvert_LogQueryState", "sendQueryMsg mDelayQueryInterval = "
                    + queryInterval);
            // Removing pending messages first keeps at most one poll queued, even when a 500 retry
            // and a normal reschedule overlap.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, queryInterval);
        } catch (IOException e) {
            if (debug6) Logger.error("NetConvert_LogQueryState", "sendQueryMsg, interrupt or timeout ", e);
            reportError(170);
            getReporter().fail("query", "canceled or exit");
        }
    }

    @Override
    public void onEnter() {
        super.onEnter();
        startTime = System.currentTimeMillis();
        timeout.deadline(20 * 60 * 1000, TimeUnit.MILLISECONDS);
        // The expected duration for this source file drives the estimator that fills in progress
        // between server updates.
        long estimateTimeMillis = DurationPolicy.getTimeoutForFile(context.getParams().getSrcFile());
        long start = System.currentTimeMillis();
        estimator.start(start, estimateTimeMillis, 0);
        queryServer(true);
    }

    @Override
    public void onExecute() {
        super.onExecute();
        if (!canceled){
            context.updateProgress(getState(),  1, false);
        }
    }

    @Override
    public void onExit() {
        super.onExit();
    }

    @Override
    public void cancel() {
        super.cancel();
        // Also drops any queued poll, so no new request is sent after the in-flight one is
        // aborted.
        if (handler != null) {
            handler.removeMessages(1);
        }
    }

    @Override
    public int getState() {
        return 4;
    }
}
