/*
 * State 2: uploads the source file chunk by chunk, tells the server the upload is finished, then
 * stores the returned file id and moves the machine to CommitState. pollUpload resends the same
 * request parameters until a chunk response reports completion, forwarding progress and failures
 * to the listener built in onEnter. The two phases have separate report sessions, "upload" and
 * "uploadFinished". Exceptions and server codes become internal errors via reportError, and a
 * completion that arrives after cancel or onExecute becomes a 402 error instead of advancing.
 * Cancel also asks the server to cancel the upload when an upload id can be found.
 */
package net.calranix.state;

import java.util.Objects;

import app.context.BuildConfig;
import app.convert2.ConvertApi;
import app.convert2.ConvertParams;
import app.convert2.ConvertStateMachine;
import app.convert2.JobRequestParams;
import app.convert2.UploadResponse;
import report.ConvertReporter;
import app.convert3.ConvertErrorCodes;
import app.log.Logger;
import app.log.OptionalWrapper;

public class UploadState extends BaseState {

    private static final boolean debug7 = BuildConfig.DEBUG;

    public UploadState(ConvertStateMachine context) {
        super(context);
    }

    private void startCommit(UploadResponse uploadFileResponse) {
        // Stores the file id in the parameters before the transition, since the next state builds
        // its request from them.
        context.getParams().setFileId(uploadFileResponse.getFileId());
        context.transitionTo(new CommitState(context));
    }

    private void requestUploadFinished(UploadResponse uploadFileResponse){
        // The file id from the chunk phase is stored before the finish request is built.
        context.getParams().setFileId(uploadFileResponse.getFileId());
        ConvertParams params = context.getParams();
        JobRequestParams paramsBean = params.getParamsBean();
        Objects.requireNonNull(paramsBean);
        ConvertReporter.ReportSession reporter = new ConvertReporter.ReportSession(params);
        reporter.start("uploadFinished");
        // Replacing task lets cancel abort the finish request instead of the last chunk request.
        task = ConvertApi.INSTANCE.finishUpload(paramsBean, new ConvertApi.EmptyListener<JobRequestParams>() {

            @Override
            public void onFailure(Exception e) {
                if (isTimeout(e)){
                    reportError(170);
                } else {
                    reportError(154);
                }
                reporter.fail("uploadFinished", e.getMessage());
            }

            @Override
            public void onError(int reportCode) {
                reportError(ConvertErrorCodes.toInternalCode(reportCode));
                reporter.fail("uploadFinished", "errorCode:" + reportCode);
            }

            @Override
            public void onSuccess(JobRequestParams jobResponse) {
                // A late finish response must not start the commit; it becomes a 402 error, which
                // reportError still drops after cancel.
                if (canceled || exited){
                    reporter.setResultCode(402);
                    reporter.fail("uploadFinished", "canceled or exit");
                    reportError(ConvertErrorCodes.toInternalCode(402));
                    if (debug7) Logger.debug("NetConvert_LogUploadState", "onResponse Ignore reason : cancel");
                } else {
                    UploadResponse uploadResponse = jobResponse.getUploadResponse();
                    Objects.requireNonNull(uploadResponse);
                    reporter.setResultCode(200);
                    reporter.setFileId(uploadResponse.getFileId());
                    reporter.success("uploadFinished");
                    startCommit(uploadResponse);
                }
            }
        });
    }

    private void cancelUpload(final String uploadId) {
        // The empty listener ignores every outcome, and the call is not stored in task.
        ConvertApi.INSTANCE.cancelUpload(uploadId, new ConvertApi.EmptyListener<String>(){} );
    }

    // Keeps uploading chunks with the same request until the server reports completion.
    private void pollUpload(JobRequestParams uploadParams, ConvertApi.Listener<JobRequestParams> listener) {

        // Each chunk request replaces task, so cancel aborts the one in flight.
        task = ConvertApi.INSTANCE.uploadChunk(uploadParams, new ConvertApi.Listener<JobRequestParams>() {
            @Override
            public void onFailure(Exception e) {
                listener.onFailure(e);
            }

            @Override
            public void onProgress(float progress, long remainTime) {
                listener.onProgress(progress, remainTime);
            }

            @Override
            public void onSuccess(JobRequestParams jobResponse) {
                UploadResponse uploadFileResponse = jobResponse.getUploadResponse();
                // Every chunk response must carry an upload response; a missing one throws
                // NullPointerException inside the callback.
                Objects.requireNonNull(uploadFileResponse);
                if (uploadFileResponse.completed()){
                    listener.onSuccess(jobResponse);
                } else {
                    // Resends with the original parameters rather than the response, unlike the
                    // chunk loop in DownloadState.
                    pollUpload(uploadParams, listener);
                }
            }

            @Override
            public void onError(int reportCode) {
                listener.onError(reportCode);
            }
        });
    }

    @Override
    public void onEnter() {
        super.onEnter();
        ConvertParams params = context.getParams();
        params.getExtra();
        params.getSrcFile();
        JobRequestParams bean = params.getParamsBean();
        ConvertReporter.ReportSession reporter = new ConvertReporter.ReportSession(params);
        reporter.start("upload");
        pollUpload(bean, new ConvertApi.Listener<JobRequestParams>() {
            @Override
            public void onFailure(Exception e) {
                if (isTimeout(e)){
                    reportError(170);
                } else {
                    reportError(154);
                }
                reporter.fail("upload", e.getMessage());
            }

            @Override
            public void onProgress(float progress, long remainTime) {
                // Progress updates stop once onExecute has set the exited flag.
                if (exited){
                    return;
                }
                context.updateProgress(getState(), progress, true);
            }

            @Override
            public void onSuccess(JobRequestParams jobResponse) {
                if (canceled || exited){
                    reporter.setResultCode(402);
                    reporter.fail("upload", "canceled or exit");
                    reportError(ConvertErrorCodes.toInternalCode(402));
                    if (debug7) Logger.debug("NetConvert_LogUploadState", "onResponse Ignore reason : cancel");
                } else {
                    UploadResponse uploadResponse = jobResponse.getUploadResponse();
                    Objects.requireNonNull(uploadResponse);
                    reporter.setResultCode(200);
                    reporter.setFileId(uploadResponse.getFileId());
                    reporter.success("upload");
                    // The finish request is sent only after a chunk response reports the upload
                    // complete.
                    requestUploadFinished(uploadResponse);
                }
            }

            @Override
            public void onError(int reportCode) {
                reportError(ConvertErrorCodes.toInternalCode(reportCode));
                reporter.fail("upload", "errorCode:" + reportCode);
            }
        });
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
        // Each step of the chain may be absent; the server-side cancel is sent only when an upload
        // id is found.
        OptionalWrapper.ofNullable(context.getParams().getParamsBean())
                .map(JobRequestParams::getUploadResponse)
                .map(UploadResponse::getUploadId)
                .ifPresent(uploadId -> cancelUpload(uploadId));
    }

    @Override
    public int getState() {
        return 2;
    }
}
