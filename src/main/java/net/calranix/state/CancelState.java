/*
 * State 7: on entry it asks the server to cancel the job described by the task parameters and
 * records the outcome under the "cancel" report step. The result never changes the state machine:
 * success, failure and error codes are only logged and reported.
 */
package net.calranix.state;

import app.context.BuildConfig;
import app.convert2.ConvertApi;
import app.convert2.ConvertParams;
import app.convert2.ConvertStateMachine;
import app.convert2.JobRequestParams;
import report.ConvertReporter;
import app.log.Logger;

public class CancelState extends BaseState {

    private static final boolean debug3 = BuildConfig.DEBUG;
    private int errorCode;

    public CancelState(ConvertStateMachine context, int errorCode) {
        super(context);
        this.errorCode = errorCode;
    }

    private void onCancelFailed(){
        if (debug3) Logger.debug("NetConvert_LogCancelState", "doErrorState cancel server task failed ");
    }

    @Override
    public void onEnter() {
        super.onEnter();
        ConvertParams params = context.getParams();
        // With no parameters there is no job to cancel, so nothing is requested or reported.
        if (params == null){
            Logger.debug("NetConvert_LogCancelState", "doProcess Ignore, jobid is empty");
            return;
        }
        ConvertReporter.ReportSession reporter = new ConvertReporter.ReportSession(params);
        reporter.start("cancel");

        JobRequestParams jobParams = params.getParamsBean();
        // The returned call is not stored in task, so cancelling this state does not abort the
        // cancel request itself.
        ConvertApi.INSTANCE.cancelConvert(jobParams, new ConvertApi.EmptyListener<String>() {
            @Override
            public void onFailure(Exception e) {
                // Both failure paths only log and report; reportError is never called, so a failed
                // server cancel does not raise a conversion error.
                onCancelFailed();
                reporter.fail("cancel", e.getMessage());
            }

            @Override
            public void onSuccess(String data) {
                // Only success sets a result code (200); the failure paths report a message
                // without one.
                reporter.setResultCode(200);
                reporter.success("cancel");
            }

            @Override
            public void onError(int reportCode) {
                onCancelFailed();
                reporter.fail("cancel", "errorCode:" + reportCode);
            }
        });
    }

    @Override
    public void onExecute() {
        super.onExecute();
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
        return 7;
    }
}
