/*
 * State 3: commits the uploaded file as a conversion job. When the server returns a job id, it is
 * stored in the task parameters and the machine moves to QueryState. Exceptions and server codes
 * become internal error codes through reportError, and every outcome is recorded under the
 * "commit" report step. A response that arrives after cancel or after onExecute is reported as a
 * 402 failure instead of advancing.
 */
package net.calranix.state;

import java.util.Objects;

import app.context.BuildConfig;
import app.convert2.CommitResponse;
import app.convert2.ConvertApi;
import app.convert2.ConvertParams;
import app.convert2.ConvertStateMachine;
import app.convert2.JobRequestParams;
import report.ConvertReporter;
import app.convert3.ConvertErrorCodes;
import app.log.Logger;

public class CommitState extends BaseState {

    private static final boolean debug4 = BuildConfig.DEBUG;

    public CommitState(ConvertStateMachine context) {
        super(context);
    }

    private void requestCommit(){
        ConvertParams params = context.getParams();
        params.getFileId();
        params.getExtra();
        params.getSrcFile();
        params.getConverterItem().getMethod();
        JobRequestParams jobParams = params.getParamsBean();
        ConvertReporter.ReportSession reporter = new ConvertReporter.ReportSession(params);
        reporter.start("commit");
        // Storing the call lets cancel abort the commit request.
        task = ConvertApi.INSTANCE.commitConvert(jobParams, new ConvertApi.EmptyListener<JobRequestParams>() {
            @Override
            public void onFailure(Exception e) {
                // Socket timeouts map to 170 and any other exception to 154.
                if (isTimeout(e)){
                    reportError(170);
                } else {
                    reportError(154);
                }
                reporter.fail("commit", e.getMessage());
            }

            @Override
            public void onSuccess(JobRequestParams jobResponse) {
                // A late response must not advance the machine, so it becomes an error via code
                // 402; reportError still drops it if the state was canceled.
                if (canceled || exited){
                    reporter.setResultCode(402);
                    reporter.fail("commit", "canceled or exit");
                    reportError(ConvertErrorCodes.toInternalCode(402));
                    if (debug4) Logger.debug("NetConvert_LogCommitState", "onResponse Ignore reason : cancel");
                } else {
                    CommitResponse commitResponse = jobResponse.getCommitResponse();
                    // A success without a commit payload throws NullPointerException here rather
                    // than carrying on without a job id.
                    Objects.requireNonNull(commitResponse);
                    reporter.setJobId(commitResponse.getJobid());
                    reporter.setResultCode(200);
                    reporter.success("commit");
                    handleCommitResponse(commitResponse);
                }
            }

            @Override
            public void onError(int reportCode) {
                reportError(ConvertErrorCodes.toInternalCode(reportCode));
                reporter.fail("commit", "errorCode:" + reportCode);
            }
        });
    }

    private void handleCommitResponse(CommitResponse commitResponse) {
        // The job id is set before the transition because QueryState reads it back from the
        // machine's parameters when it creates its report session.
        context.getParams().setJobId(commitResponse.getJobid());
        context.transitionTo(new QueryState(context));
    }

    @Override
    public void onEnter() {
        super.onEnter();
        requestCommit();
    }

    @Override
    public void onExecute() {
        super.onExecute();
        // A canceled state skips the final update; otherwise the commit step is shown at full
        // progress (1).
        if (!canceled){
            context.updateProgress(getState(),  1, true);
        }
    }

    @Override
    public void onExit() {
        super.onExit();
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public int getState() {
        return 3;
    }
}
