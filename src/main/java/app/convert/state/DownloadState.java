/*
 * Downloads the converted result into the app download directory and records its local path on the
 * task. onEnter takes the URL left by PreDownloadState. downloadFile picks a target name from the
 * converter item or the source file name, appends the suffix QueryState saved as the save path and
 * makes the name unique. It then streams the body with 45-second read and write timeouts,
 * forwarding progress while the state is live. A non-empty file sets the result path, marks the
 * session successful and calls onExecute to push progress to 1.
 */
package app.convert.state;

import android.text.TextUtils;

import java.io.File;

import net.calranix.state.BaseState;

import app.config.AppPaths;
import report.ConvertReporter;
import app.context.BuildConfig;
import app.convert2.ConvertStateMachine;
import app.convert3.ConvertTaskInfo;
import app.log.FileUtils;
import app.log.Logger;
import util.StringUtils;

import check.Preconditions;
import net.melsatia.FileCallback;
import net.ui.text.OkHttpHelper;
import okhttp3.Call;

public class DownloadState extends BaseState {

    private static final boolean DEBUG = BuildConfig.DEBUG;

    public DownloadState(ConvertStateMachine stateMachine) {
        super(stateMachine);
    }

    private void downloadFile(String url) {
        Preconditions.checkArgument(!StringUtils.isEmpty(url));


        final ConvertTaskInfo params = context.getParams();
        if (params == null) {
            return;
        }
        // A custom name from the converter item wins; otherwise the source name loses its
        // extension, e.g. report.docx gives report.
        String newFileName = params.getConverterItem().getNewFileName();
        if (StringUtils.isEmpty(newFileName)) {
            newFileName = FileUtils.removeExtension(params.getSrcFile().getName());
        }
        boolean useContentType;
        // The save path is used as a file extension here; QueryState fills it from the first
        // result file's type.
        String suffix = params.getSavePath();
        // With a suffix, the full name is fixed locally and useContentType is false; without one,
        // the flag is true and the bare name goes to FileCallback.
        if (!TextUtils.isEmpty(suffix)) {
            newFileName = resolveFileName(newFileName, suffix);
            useContentType = false;
        } else {
            useContentType = true;
        }

        if (DEBUG) {
            Logger.debug("NetConvert_LogDownloadState", "doDownload " + params + " , newFileName = " + newFileName + " , downloadUrl = " + url);
        }
        final ConvertReporter.ReportSession tracker = new ConvertReporter.ReportSession(params);
        tracker.start("download");

        Preconditions.checkArgument(!StringUtils.isEmpty(url));
        task = OkHttpHelper.newGetBuilder()
                .setUrl(url)
                .build();
        task.readTimeout(45000L);
        task.writeTimeout(45000L);
        task.enqueue(new FileCallback(AppPaths.getDownloadDir(),
                newFileName, useContentType) {
            @Override
            public void onProgress(float progress, long total) {
                // Progress arriving after exit or cancel is dropped, so updates stop reaching the
                // context once this state is left.
                if (exited || canceled) {
                    Logger.debug("NetConvert_LogDownloadState", "onProgress Ignore , already exit");
                    return;
                }
                context.updateProgress(getState(), progress, true);
                if (DEBUG) {
                    Logger.debug("NetConvert_LogDownloadState", "onProgress .........." + progress + " , " + describeIdentity());
                }
            }

            @Override
            public void onResponse(File file) {
                if (DEBUG) {
                    Logger.debug("NetConvert_LogDownloadState", "doDownload onResponse complete file = " + file.getPath() + " , file size = " + FileUtils.getSize(file));
                }

                // A size of zero or less counts as a failed download; the file is deleted before
                // reporting 154.
                if (FileUtils.getSize(file) <= 0) {
                    file.delete();
                    reportError(154);
                    tracker.fail("download", "dst file size=0");
                    return;
                }
                // 文件下载成功
                if (context.getParams() == null) {
                    // With no params there is nowhere to store the path, so the method returns
                    // without marking the session successful.
                    return;
                }
                context.getParams().setResultPath(file.getPath());
                tracker.success("download");
                // onExecute marks this stage complete with progress 1.0 unless the state was
                // canceled.
                onExecute();
            }

            @Override
            public void onBefore(Call r, int statusCode) {
                reportError(154);
                tracker.fail("download", "errorCode:" + statusCode);
            }

            @Override
            public void onError(Call r, Exception e) {
                if (isTimeout(e)) {
                    reportError(170);
                } else {
                    reportError(154);
                }
                tracker.fail("download", e.getMessage());
            }
        });
    }

    /**
     * Returns fileName plus a dot-prefixed suffix and appends (1), (2) and so on until no such
     * file exists in the download directory. For example, report with pdf gives report.pdf, or
     * report(1).pdf if that name is taken. The directory is created first if it is missing.
     */
    private String resolveFileName(String fileName, String suffix) {
        if (!suffix.startsWith(".")) {
            suffix = "." + suffix;
        }
        String newName = fileName + suffix;

        File downloadDir = new File(AppPaths.getDownloadDir());
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
        File file = new File(AppPaths.getDownloadDir(), newName);
        for (int i = 1; file.exists(); i++) {
            newName = fileName + String.format("(%s)", i) + suffix;
            file = new File(AppPaths.getDownloadDir(), newName);
        }
        return newName;
    }

    @Override
    public void onEnter() {
        super.onEnter();
        // An empty URL fails immediately with 154 instead of starting a request.
        String url = context.getParams().getDownloadUrl();
        if (!StringUtils.isEmpty(url)) {
            downloadFile(url);
        } else {
            reportError(154);
        }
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
        return 6;
    }
}
