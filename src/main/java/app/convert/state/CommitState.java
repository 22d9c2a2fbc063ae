/*
 * Submits an already uploaded file as a conversion job and, once the server returns a job id,
 * hands the task to QueryState. commitJob runs from onEnter. It reads the file id, method,
 * password and scan flag from the shared task params and posts them with the task's identity
 * headers. The asynchronous callback records the outcome on a ReportSession and drops responses
 * that arrive after cancel. It then either stores the job id and transitions through
 * handleCommitResponse or reports an error code.
 */
package app.convert.state;

import net.calranix.state.BaseState;

import app.bridge.DefaultServiceLocator;
import report.ConvertReporter;
import app.context.BuildConfig;
import app.convert2.ConvertStateMachine;
import app.convert3.ConvertErrorCodes;
import app.convert3.ConvertTaskInfo;
import app.convert3.ServerAddressProvider;
import app.log.Logger;
import util.StringUtils;

import cn.norvavio.pdf.converter.library.converter.engine.core.net.state.bean.CommitBean;

import check.Preconditions;
import net.melsatia.JsonCallback;
import net.ui.text.OkHttpHelper;
import okhttp3.Call;

public class CommitState extends BaseState {

    private static final boolean DEBUG = BuildConfig.DEBUG;

    public CommitState(ConvertStateMachine stateMachine) {
        super(stateMachine);
    }

    private void commitJob() {

        ConvertTaskInfo convertTaskInfo = context.getParams();
        String fileId = convertTaskInfo.getFileId();
        String userid = convertTaskInfo.getExtra();
        convertTaskInfo.getSrcFile();
        String method = convertTaskInfo.getConverterItem().getMethod();

        // One report session per commit attempt; each callback path below ends by calling success
        // or fail on it.
        final ConvertReporter.ReportSession tracker = new ConvertReporter.ReportSession(convertTaskInfo);
        tracker.start("commit");

        task = OkHttpHelper.newUploadBuilder()
                .setUrlByConfig(ServerAddressProvider.instance.getProvider(1), "/job/commitJob")
                .addHeader("deviceid", convertTaskInfo.getErrorMessage())
                .addHeader("userid", userid)
                .addHeader("apppackage", convertTaskInfo.getRecord().getAppPackage())
                .addHeader("appversion", convertTaskInfo.getRecord().getAppVersion())
                .addParam("fileid", fileId)
                .addParam("method", method)
                .addParam("password", (convertTaskInfo.getConverterItem().getPassword() == null ? "" : convertTaskInfo.getConverterItem().getPassword()))
                .addParam("isscanfile", (convertTaskInfo.getConverterItem().getIsScannerDoc() ? "1" : "0")) //是否是扫描件处理 0：否 1：是
                .build();
        task.enqueue(new JsonCallback<CommitBean>(new DefaultServiceLocator()) {
            @Override
            public void onResponse(CommitBean resp) {
                if (DEBUG) {
                    Logger.debug("NetConvert_LogCommitState", "doCommit onResponse " + resp + " , statusCode = " + ConvertErrorCodes.getErrorMessage(resp.getCode()));
                }
                // The code is recorded before the cancel check, so a canceled attempt still
                // reports what the server answered.
                tracker.setResultCode(resp.getCode());

                // After cancel the response is discarded: no transition and no error report, only
                // the session failure.
                if (canceled) {
                    if (DEBUG) {
                        Logger.debug("NetConvert_LogCommitState", "onResponse Ignore reason : cancel");
                    }
                    tracker.fail("commit", "canceled or exit");
                    return;
                }
                // Code 200 with a non-empty data string is the only path forward, and that data is
                // the job id; a 200 with empty data is reported as error 154.
                if (resp.getCode() == 200) {
                    //提交任务成功，开始轮询 jobid
                    if (StringUtils.isEmpty(resp.getData())) {
                        tracker.fail("commit", "res data is null");
                        reportError(154);
                        return;
                    }
                    tracker.setJobId(resp.getData());
                    tracker.success("commit");

                    Preconditions.checkState("doQuery jobid is empty", !StringUtils.isEmpty(resp.getData()));
                    handleCommitResponse(resp);
                } else {
                    tracker.fail("commit", "rescode:" + resp.getCode());
                    // Server codes other than 200 are translated to internal error codes before
                    // reporting.
                    reportError(ConvertErrorCodes.toInternalCode(resp.getCode()));
                }
            }

            @Override
            public void onError(Call r, Exception e) {
                // Timeouts report 170 and any other transport failure reports 154, the same split
                // used by the other network states.
                if (isTimeout(e)) {
                    reportError(170);
                } else {
                    reportError(154);
                }
                tracker.fail("commit", e.getMessage());
            }

            @Override
            public void onBefore(Call r, int statusCode) {
                reportError(154);
                tracker.fail("commit", "errorCode:" + statusCode);
            }
        });
    }

    /**
     * Stores the job id on the shared params before transitioning, because QueryState reads it
     * from there for every poll.
     */
    private void handleCommitResponse(CommitBean resp) {
        context.getParams().setJobId(resp.getData());
        context.transitionTo(new QueryState(context));
    }

    @Override
    public void onEnter() {
        super.onEnter();
        commitJob();
    }

    @Override
    public void onExecute() {
        super.onExecute();
        if (!canceled) {
            context.updateProgress(getState(), 1.0F, true);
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

    /**
     * 3 is this stage's place in the transition chain: pre-upload 1, upload 2, commit 3, query 4,
     * pre-download 5, download 6.
     */
    @Override
    public int getState() {
        return 3;
    }
}
