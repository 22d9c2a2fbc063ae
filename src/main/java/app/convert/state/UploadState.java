/*
 * Uploads the source file for the job id chosen in PreUploadState and passes the server's file id
 * on to CommitState. All work starts in onEnter: a multipart request carries the file and the job
 * id, with the task's identity headers and 45-second read and write timeouts. Upload progress is
 * forwarded to the context until the state exits. A 200 reply stores the file id on the report
 * session and on params, then transitions. Other codes, transport errors and status failures
 * report an error and fail the session.
 */
package app.convert.state;

import java.io.File;

import net.calranix.state.BaseState;

import app.bridge.DefaultServiceLocator;
import report.ConvertReporter;
import app.context.BuildConfig;
import app.convert2.ConvertStateMachine;
import app.convert3.ConvertErrorCodes;
import app.convert3.ConvertTaskInfo;
import app.convert3.ServerAddressProvider;
import app.log.Logger;

import cn.norvavio.pdf.converter.library.converter.engine.core.net.state.bean.UploadBean;

import net.melsatia.JsonCallback;
import net.ui.text.OkHttpHelper;
import okhttp3.Call;

public class UploadState extends BaseState {

    private static final boolean DEBUG = BuildConfig.DEBUG;

    public UploadState(ConvertStateMachine stateMachine) {
        super(stateMachine);
    }

    /**
     * CommitState sends this file id, so it must be stored before the transition.
     */
    private void finishUpload(UploadBean resp) {
        context.getParams().setFileId(resp.getData().getFileid());
        context.transitionTo(new CommitState(context));
    }

    @Override
    public void onEnter() {
        super.onEnter();

        final ConvertTaskInfo convertTaskInfo = context.getParams();
        String userId = convertTaskInfo.getExtra();
        convertTaskInfo.getFileId();
        File file = convertTaskInfo.getSrcFile();
        convertTaskInfo.getConverterItem().getMethod();
        // A fresh session per upload; each callback path below ends by calling success or fail on
        // it.
        final ConvertReporter.ReportSession tracker = new ConvertReporter.ReportSession(convertTaskInfo);
        tracker.start("upload");
        // The jobid parameter ties the uploaded file to the job that PreUploadState obtained.
        task = OkHttpHelper.newUploadBuilder()
                .setUrlByConfig(ServerAddressProvider.instance.getProvider(1), "/file/upload")
                .addHeader("deviceid", convertTaskInfo.getErrorMessage())
                .addHeader("userid", userId)
                .addHeader("apppackage", convertTaskInfo.getRecord().getAppPackage())
                .addHeader("appversion", convertTaskInfo.getRecord().getAppVersion())
                .addFile("file", file)
                .addParam("jobid", convertTaskInfo.getJobId())
                .build();
        task.readTimeout(45000);
        task.writeTimeout(45000);
        task.enqueue(new JsonCallback<UploadBean>(new DefaultServiceLocator()) {
            @Override
            public void onResponse(UploadBean resp) {
                if (DEBUG) {
                    Logger.debug("NetConvert_LogUploadState", "onResponse " + resp + " , statusCode = " + ConvertErrorCodes.getErrorMessage(resp.getCode()));
                }
                tracker.setResultCode(resp.getCode());
                // Replies after cancel or exit only fail the session; no transition and no error
                // report follow.
                if (canceled || exited) {
                    if (DEBUG) {
                        Logger.debug("NetConvert_LogUploadState", "onResponse Ignore reason : cancel");
                    }
                    tracker.fail("upload", "canceled or exit");
                    return;
                }
                if (resp.getCode() == 200) {
                    // The session is tagged with the new file id before success, so the report
                    // carries it.
                    tracker.setFileId(resp.getData().getFileid());
                    tracker.success("upload");
                    finishUpload(resp);
                } else {
                    reportError(ConvertErrorCodes.toInternalCode(resp.getCode()));
                    tracker.fail("upload", "rescode:" + resp.getCode());
                }
            }

            @Override
            public void onError(Call r, Exception e) {
                if (isTimeout(e)) {
                    reportError(170);
                } else {
                    reportError(154);
                }
                tracker.fail("upload", e.getMessage());
            }

            @Override
            public void onProgress(float progress, long total) {
                // Only exit stops forwarding, so progress still reaches the context while the
                // state is canceled but not yet exited.
                if (exited) {
                    return;
                }
                context.updateProgress(getState(), progress, true);
            }

            @Override
            public void onBefore(Call r, int statusCode) {
                if (DEBUG) {
                    Logger.debug("NetConvert_LogUploadState", "onError ");
                }
                reportError(154);
                tracker.fail("upload", "errorCode:" + statusCode);
            }
        });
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
    }

    @Override
    public int getState() {
        // Second stage, reached from PreUploadState's 200 reply.
        return 2;
    }
}
