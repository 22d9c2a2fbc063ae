/*
 * Asks the server for the download URL of a finished job and passes it to DownloadState.
 * requestPreDownload runs on enter and sends the file id and job id stored by earlier states, plus
 * a byte range sized from the source file. A 200 response with a non-empty URL stores the URL on
 * the shared params and transitions. Every other outcome, including 206, records a failure on the
 * report session, and all of them except cancel also report an error code.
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
import app.log.FileUtils;
import app.log.Logger;
import util.StringUtils;

import cn.norvavio.pdf.converter.library.converter.engine.core.net.state.bean.PreDownloadBean;

import net.melsatia.JsonCallback;
import net.ui.text.OkHttpHelper;
import okhttp3.Call;

public class PreDownloadState extends BaseState {

    private static final boolean DEBUG = BuildConfig.DEBUG;

    public PreDownloadState(ConvertStateMachine stateMachine) {
        super(stateMachine);
    }

    /**
     * DownloadState reads the URL back from params in its onEnter, so it must be set before the
     * transition.
     */
    private void applyDownloadUrl(String url) {
        context.getParams().setDownloadUrl(url);
        context.transitionTo(new DownloadState(context));
    }

    private void requestPreDownload() {
        final ConvertTaskInfo convertTaskInfo = context.getParams();
        // The range upper bound is the source file's size; e.g. a 2048-byte source gives
        // bytes=0-2048.
        final long size = FileUtils.getSize(convertTaskInfo.getSrcFile());

        final ConvertReporter.ReportSession tracker = new ConvertReporter.ReportSession(convertTaskInfo);
        tracker.start("pre_download");

        task = OkHttpHelper.newGetBuilder()
                .setUrlByConfig(ServerAddressProvider.instance.getProvider(1), "/file/download")
                .addHeader("deviceid", convertTaskInfo.getErrorMessage())
                .addHeader("userid", convertTaskInfo.getExtra())
                .addHeader("apppackage", convertTaskInfo.getRecord().getAppPackage())
                .addHeader("appversion", convertTaskInfo.getRecord().getAppVersion())
                .addQueryParam("fileid", convertTaskInfo.getFileId())
                .addQueryParam("jobid", convertTaskInfo.getJobId())
                .addQueryParam("range", "bytes=0-" + size)
                .build();
        task.enqueue(new JsonCallback<PreDownloadBean>(new DefaultServiceLocator()) {
            @Override
            public void onResponse(PreDownloadBean resp) {
                if (DEBUG) {
                    Logger.debug("NetConvert_LogPreDownloadState", "onResponse " + resp + " , statusCode = " + ConvertErrorCodes.getErrorMessage(resp.getCode()));
                }
                tracker.setResultCode(resp.getCode());

                // A canceled state only logs and fails the session, with no error report and no
                // transition.
                if (canceled) {
                    Logger.debug("NetConvert_LogPreDownloadState", "onResponse Ignore reason : cancel");
                    tracker.fail("pre_download", "canceled or exit");
                    return;
                }
                if (resp.getCode() == 200) {
                    // The data field carries the URL; an empty one is reported through the
                    // internal mapping of code 200 itself.
                    if (!StringUtils.isEmpty(resp.getData())) {
                        tracker.success("pre_download");
                        applyDownloadUrl(resp.getData());
                    } else {
                        Logger.info("NetConvert_LogPreDownloadState", "onResponse: download url is empty");
                        reportError(ConvertErrorCodes.toInternalCode(resp.getCode()));
                        tracker.fail("pre_download", "download url is empty");
                    }

                } else if (resp.getCode() == 206) {
                    // A 206 reply is handled like any unexpected code: session failure plus the
                    // mapped error.
                    tracker.fail("pre_download", "rescode:" + resp.getCode());
                    reportError(ConvertErrorCodes.toInternalCode(resp.getCode()));
                    // TODO: 下载分段下载文件  Content-Range: bytes 0-xxx/total
                } else {
                    reportError(ConvertErrorCodes.toInternalCode(resp.getCode()));
                    tracker.fail("pre_download", "rescode:" + resp.getCode());
                }

            }

            @Override
            public void onError(Call r, Exception e) {
                // Same split as the other states: 170 for timeouts, 154 for any other failure.
                if (isTimeout(e)) {
                    reportError(170);
                } else {
                    reportError(154);
                }
                tracker.fail("pre_download", e.getMessage());
            }

            @Override
            public void onBefore(Call r, int statusCode) {
                reportError(154);
                tracker.fail("pre_download", "errorCode:" + statusCode);
            }
        });
    }

    @Override
    public void onEnter() {
        super.onEnter();
        requestPreDownload();
    }

    @Override
    public void onExecute() {
        super.onExecute();
        if (!canceled) {
            context.updateProgress(getState(), 1.0F, false);
        }
    }


    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public int getState() {
        // Fifth stage, between query (4) and download (6).
        return 5;
    }
}
