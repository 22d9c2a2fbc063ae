/*
 * State 6: downloads the converted result from the URL that QueryState stored, fetching it chunk
 * by chunk until the first result file reports completion. Chunk progress goes to the machine. On
 * completion the temp chunks are merged, the output file is checked for a positive size, and its
 * path is stored as the result before onExecute marks the state done. Exceptions, server error
 * codes, an empty output path or an empty file become internal errors through reportError, and
 * each outcome is recorded under the "download" report step.
 */
package net.calranix.state;

import android.text.TextUtils;

import java.io.File;

import check.Preconditions;
import app.context.BuildConfig;
import app.convert2.ConvertApi;
import app.convert2.ConvertParams;
import app.convert2.ConvertStateMachine;
import app.convert2.JobRequestParams;
import app.convert2.JobResult;
import app.convert2.JobResult.ResultFile;
import app.convert2.QueryResponse;
import report.ConvertReporter;
import app.convert3.ConvertErrorCodes;
import app.log.FileUtils;
import app.log.Logger;
import util.StringUtils;

public class DownloadState extends BaseState {

    private static final boolean debug5 = BuildConfig.DEBUG;

    public DownloadState(ConvertStateMachine context) {
        super(context);
    }

    private void startDownload(String downloadUrl) {
        // Callers must pass a non-empty URL; onEnter only calls this after checking that.
        Preconditions.checkArgument(!StringUtils.isEmpty(downloadUrl));
        final ConvertParams params = context.getParams();
        // Returns without reporting an error, so the machine gets no callback in this case.
        if (params == null) {
            return;
        }
        JobRequestParams jobParams = params.getParamsBean();
        if (debug5) Logger.debug("NetConvert_LogDownloadState", "doDownload " + params + " , newPath = " + jobParams.getOutPath() +" , downloadUrl = " + downloadUrl);
        ConvertReporter.ReportSession reporter = new ConvertReporter.ReportSession(params);
        reporter.start("download");

        Preconditions.checkArgument(!StringUtils.isEmpty(downloadUrl));
        ResultFile resultFile = findResultFile(jobParams);
        // The result file comes from the query response already held in the request parameters; if
        // it is missing, nothing is downloaded and no error is reported.
        if (resultFile == null){
            Logger.debug("NetConvert_LogDownloadState", "resultFileResponse is null" );
            return;
        }
        // Clears the first result file's temp files and sets its start offset to 0 before the
        // first chunk request.
        resultFile.setTempFiles(null);
        resultFile.setStartOffset(0);
        pollDownloadResult(jobParams, new ConvertApi.Listener<JobRequestParams>() {
            @Override
            public void onFailure(Exception e) {
                if (isTimeout(e)){
                    reportError(170);
                } else {
                    reportError(154);
                }
                reporter.fail("download", e.getMessage());
            }

            @Override
            public void onProgress(float progress, long remainTime) {
                // Progress that arrives after onExecute or cancel is dropped so it cannot
                // overwrite the final value.
                if (exited || canceled){
                    Logger.debug("NetConvert_LogDownloadState", "onProgress Ignore , already exit");
                    return;
                }
                context.updateProgress(getState(),  progress, true);
                if (debug5) Logger.debug("NetConvert_LogDownloadState", "onProgress .........." + progress + " , " + describeIdentity());
            }

            @Override
            public void onSuccess(JobRequestParams jobResponse) {
                String outPath = jobResponse.getOutPath();
                // An empty output path leaves nothing to merge or check, so it counts as failure
                // 154.
                if (TextUtils.isEmpty(outPath)) {
                    reportError(154);
                    reporter.fail("download", "outPath file is empty");
                    return;
                }
                // Chunks are merged before the size check so the check sees the assembled file.
                ConvertApi.INSTANCE.mergeTempFiles(jobResponse);
                File file = new File(outPath);
                if (debug5) Logger.debug("NetConvert_LogDownloadState", "doDownload onResponse complete file = " + file.getPath() +" , file size = " + FileUtils.getSize(file));
                // A non-positive size is treated as a broken result: the file is deleted so it is
                // not left behind, then 154 is reported.
                if (FileUtils.getSize(file) <= 0) {
                    file.delete();
                    reportError(154);
                    reporter.fail("download", "dst file size=0");
                    return;
                }
                // If the parameters are gone by now, the path is not stored and onExecute is not
                // called.
                if (context.getParams() == null){
                    return;
                }
                context.getParams().setResultPath(file.getPath());
                reporter.success("download");
                // Called directly so the state marks itself exited and pushes progress 1 once the
                // file is in place.
                onExecute();
            }

            @Override
            public void onError(int reportCode) {
                reportError(ConvertErrorCodes.toInternalCode(reportCode));
                reporter.fail("download", "errorCode:" + reportCode);
            }
        });
    }

    // Keeps requesting chunks until the first result file reports completion.
    private void pollDownloadResult(JobRequestParams jobParams,  ConvertApi.Listener<JobRequestParams> listener){
        // Each call replaces task, so cancel aborts whichever chunk request is in flight.
        task = ConvertApi.INSTANCE.downloadChunk(jobParams, new ConvertApi.Listener<JobRequestParams>() {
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
                ResultFile resultFileResponse = findResultFile(jobResponse);
                if (resultFileResponse == null){
                    // A response without a usable result file is turned into a failure through the
                    // listener rather than retried.
                    listener.onFailure(new NullPointerException("resultFileResponse is null"));
                    return;
                }
                if (resultFileResponse.complete()){
                    listener.onSuccess(jobResponse);
                } else if (!exited && !canceled) {
                    // The next chunk request is sent with this response as its parameters. Once
                    // the state has exited or been canceled, polling stops and neither success nor
                    // failure reaches the listener.
                    pollDownloadResult(jobResponse, listener);
                }
            }

            @Override
            public void onError(int reportCode) {
                listener.onError(reportCode);
            }
        });
    }

    /**
     * Walks from the query response to its result and then its result files, returning the first
     * file; any missing or invalid level yields null.
     */
    private ResultFile findResultFile(JobRequestParams jobParams) {
        QueryResponse queryResponse = jobParams.getQueryResponse();
        if (queryResponse == null || !queryResponse.valid()){
            Logger.debug("NetConvert_LogDownloadState", "ConvertResultResponse queryResponse is null or invalid");
            return null;
        }
        JobResult resultResponse = queryResponse.getResult();
        if (resultResponse == null || !resultResponse.valid()){
            Logger.debug("NetConvert_LogDownloadState", "ConvertResultResponse result is null or invalid");
            return null;
        }
        ResultFile[] resultFiles = resultResponse.getResultFiles();
        if (resultFiles == null || resultFiles.length <= 0){
            Logger.debug("NetConvert_LogDownloadState", "ConvertResultResponse resultFiles is null or invalid");
            return null;
        }
        return resultFiles[0];
    }

    @Override
    public void onEnter() {
        super.onEnter();
        // The URL was stored by QueryState and is null when the query result had no file.
        String downloadUrl = context.getParams().getDownloadUrl();
        if (StringUtils.isEmpty(downloadUrl)){
            // No URL means there is no result to fetch, reported as 154.
            reportError(154);
        } else {
            startDownload(downloadUrl);
        }
    }

    @Override
    public void onExecute() {
        super.onExecute();
        // A canceled state skips the final progress update.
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
    }

    @Override
    public int getState() {
        return 6;
    }
}
