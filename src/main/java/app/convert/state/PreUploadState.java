/*
 * Asks the server whether the source file must be uploaded and routes the task accordingly.
 * preUpload sends the file id as md5, along with the file's name, size and extension. Code 200
 * stores the returned job id and moves to UploadState. Code 201 stores both the job id and the
 * file id, marks the upload stage complete and goes straight to CommitState. Other codes,
 * transport errors and status failures report an error, while responses after cancel or exit are
 * dropped with a failed session.
 */
package app.convert.state;

import java.io.File;

import net.calranix.state.BaseState;

import app.bridge.DefaultServiceLocator;
import report.ConvertReporter;
import app.context.BuildConfig;
import app.convert2.ConvertParams;
import app.convert2.ConvertStateMachine;
import app.convert3.ConvertErrorCodes;
import app.convert3.ServerAddressProvider;
import app.log.FileUtils;
import app.log.Logger;

import cn.norvavio.pdf.converter.library.converter.engine.core.net.state.bean.PreUploadInfo;

import net.melsatia.JsonCallback;
import net.ui.text.OkHttpHelper;
import okhttp3.Call;

public class PreUploadState extends BaseState {

    private static final boolean DEBUG = BuildConfig.DEBUG;

    public PreUploadState(ConvertStateMachine stateMachine) {
        super(stateMachine);
    }

    /**
     * Only the job id is stored at this point; UploadState sends it with the file and receives the
     * file id.
     */
    private void startUpload(PreUploadInfo resp) {
        context.getParams().setJobId(resp.getData().getId());
        context.transitionTo(new UploadState(context));
    }

    /**
     * The returned file id replaces the one held in params, and CommitState then submits it.
     */
    private void applyUploadedFile(PreUploadInfo resp) {
        context.getParams().setJobId(resp.getData().getId());
        context.getParams().setFileId(resp.getData().getFileid());
        context.transitionTo(new CommitState(context));
    }

    private void preUpload() {
        ConvertParams params = context.getParams();
        String userId = params.getExtra();
        // getFileId is sent as the md5 query parameter.
        String fileId = params.getFileId();
        File file = params.getSrcFile();
        params.getConverterItem().getMethod();

        final ConvertReporter.ReportSession tracker = new ConvertReporter.ReportSession(params);
        tracker.start("pre_upload");
        // Size goes as a decimal string, and type as the text after the last dot of the file name.
        task = OkHttpHelper.newGetBuilder()
                .setUrlByConfig(ServerAddressProvider.instance.getProvider(1), "/file/preUpload")
                .addHeader("deviceid", params.getErrorMessage())
                .addHeader("userid", userId)
                .addHeader("apppackage", params.getRecord().getAppPackage())
                .addHeader("appversion", params.getRecord().getAppVersion())
                .addQueryParam("md5", fileId)
                .addQueryParam("name", file.getName())
                .addQueryParam("size", FileUtils.getSize(file) + "")
                .addQueryParam("type", getFileExtension(file.getName()))
                .build();
        task.enqueue(new JsonCallback<PreUploadInfo>(new DefaultServiceLocator()) {
            @Override
            public void onResponse(PreUploadInfo resp) {
                if (DEBUG) {
                    Logger.info("NetConvert_LogPreUploadState", "onResponse " + resp + " , statusCode = " + ConvertErrorCodes.getErrorMessage(resp.getCode()));
                }
                tracker.setResultCode(resp.getCode());
                // Exit is checked as well as cancel, so a reply arriving after the state was left
                // does not transition the machine.
                if (canceled || exited) {
                    tracker.fail("pre_upload", "canceled or exit");
                    if (DEBUG) {
                        Logger.debug("NetConvert_LogPreUploadState", "onResponse Ignore reason : cancel");
                    }
                    return;
                }
                // 进入下一阶段，开始上传文件
                if (resp.getCode() == 200) {
                    // 需要上传文件
                    tracker.success("pre_upload");
                    startUpload(resp);
                } else if (resp.getCode() == 201) {
                    tracker.success("pre_upload");
                    // 2 is UploadState's stage number; because that stage is skipped, its progress
                    // is set to 1 here.
                    context.updateProgress(2, 1.0f, false);
                    // 文件已上传成功，不用重新上传文件
                    applyUploadedFile(resp);
                } else {
                    tracker.fail("pre_upload", "rescode:" + resp.getCode());
                    reportError(ConvertErrorCodes.toInternalCode(resp.getCode()));
                }
            }

            @Override
            public void onError(Call r, Exception e) {
                if (isTimeout(e)) {
                    reportError(170);
                } else {
                    reportError(154);
                }
                tracker.fail("pre_upload", e.getMessage());
            }

            @Override
            public void onBefore(Call r, int statusCode) {
                if (DEBUG) {
                    Logger.info("NetConvert_LogPreUploadState", "onError " + statusCode);
                }
                reportError(154);
                tracker.fail("pre_upload", "errorCode:" + statusCode);

            }
        });
    }

    /**
     * Returns the text after the last dot: a.b.pdf gives pdf, name. gives an empty string, a name
     * without a dot comes back unchanged, and null gives null.
     */
    public static String getFileExtension(String filePath) {
        if (filePath == null) return null;
        int startIndex = filePath.lastIndexOf(".");
        if (startIndex != -1) {
            filePath = filePath.substring(startIndex + 1, filePath.length());
        }
        return filePath;
    }

    @Override
    public void onEnter() {
        super.onEnter();
        preUpload();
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
        // First stage of the chain; UploadState is 2 and CommitState is 3.
        return 1;
    }


}
