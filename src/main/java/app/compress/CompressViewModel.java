/*
 * Drives a PDF compression dialog through data-bound observable fields. The view reads these
 * fields and calls the click handlers, while PdfCompressor reports back through onProgress,
 * onFinish and onError. Each of these callbacks ends in setProgress, which maps the 0–100 progress
 * to state 0 (ready), 1 (compressing) or 2 (finished); updateUi then rebuilds the texts and
 * buttons for that state. The nested CompressTask opens or reuses the document on a background
 * executor and shows a password dialog on the main thread when permission 8 is refused. After a
 * successful run the output is either moved over the original file or moved into the documents
 * folder under a new name, and then opened in the reader.
 */
package app.compress;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.AndroidViewModel;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PdfCompressor;
import cn.norvavio.moffice.pdf.core.std.PdfStdException;
import cn.norvavio.pdf.document.common.db.controller.RecentReadingManager;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.share.util.DeviceUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import app.log.FileUtils;
import app.log.Logger;

import app.tools.MembershipUtils;
import app.tools.PdfToolManager;

import app.comment.VipPayConfig;
import app.analytics.Analytics;
import app.context.ContextHolder;
import app.context.ReflowPair;
import pdf.editor.util.PdfEditorHelper;
import app.pdf.session.DocumentManager;
import app.dialog.PdfPasswordDialog;
import executor.TaskExecutor;

public final class CompressViewModel extends AndroidViewModel implements PdfCompressor.CompressListener {

    /**
     * Bound to the left button; updateUi shows it only in the ready state and for a successful run
     * that replaces the original.
     */
    public final ObservableBoolean leftButtonVisible = new ObservableBoolean(true);
    /**
     * Read in startOrEdit on each start and passed unchanged as the mode argument to
     * PdfCompressor.compress.
     */
    public final ObservableInt overwriteMode = new ObservableInt(1);
    /**
     * Set to true whenever the dialog should go away: on cancel, close, dismissing a failure,
     * save, overwrite, and password errors or cancellation.
     */
    public final ObservableBoolean closeRequested = new ObservableBoolean(false);
    /**
     * Set when the membership page is opened instead of compressing.
     */
    public final ObservableBoolean openedExternally = new ObservableBoolean(false);
    /**
     * Stays -1 until the first setProgress call, then 0 for ready, 1 for compressing and 2 for
     * finished, whether the run succeeded or failed.
     */
    public final ObservableInt state = new ObservableInt(-1);
    /**
     * Set only after onFinish accepts a result; it is one of the three conditions checked by
     * hasResult.
     */
    public final ObservableBoolean compressed = new ObservableBoolean(false);

    private final String tag;
    private final String referrer;
    private final String filePath;
    private final boolean replaceOriginal;
    /**
     * Saving in bytes reported by onFinish. Long.MIN_VALUE marks that there is no result, and 0
     * means the file could not be made smaller.
     */
    private long compressedSize = Long.MIN_VALUE;
    private final CompressTask task = new CompressTask(this);
    /**
     * Wall-clock start of the current run, set by the first onProgress and cleared to 0 by
     * trackResult so that the next run restarts the timing.
     */
    private long startTime = 0;

    /**
     * Builds the bundle for the "file_compress" analytics event, adding each argument only when it
     * is non-empty, so callers pass "" for fields that do not apply; filesize is stored under the
     * key "size".
     */
    public static void trackEvent(String item, String action, String refer, String state, String error, String save_to, String size_diff, String filesize) {
        Bundle props = new Bundle();
        if (!TextUtils.isEmpty(item)) {
            props.putString("item", item);
        }
        if (!TextUtils.isEmpty(action)) {
            props.putString("action", action);
        }
        if (!TextUtils.isEmpty(refer)) {
            props.putString("refer", refer);
        }
        if (!TextUtils.isEmpty(state)) {
            props.putString("state", state);
        }
        if (!TextUtils.isEmpty(error)) {
            props.putString("error", error);
        }
        if (!TextUtils.isEmpty(save_to)) {
            props.putString("save_to", save_to);
        }
        if (!TextUtils.isEmpty(size_diff)) {
            props.putString("size_diff", size_diff);
        }
        if (!TextUtils.isEmpty(filesize)) {
            props.putString("size", filesize);
        }
        Analytics.trackEvent("file_compress", props);
    }

    /**
     * fileName and sizeText are declared further down but already exist here, because Java runs
     * field initializers right after super(). A missing file has length 0, so it shows a zero
     * size.
     */
    public CompressViewModel(Application application, String filePath, boolean replaceOriginal, String referrer, String tag) {
        super(application);
        this.filePath = filePath;
        this.referrer = referrer;
        this.replaceOriginal = replaceOriginal;
        this.tag = tag;
        File file = new File(filePath);
        fileName.set(file.getName());
        sizeText.set(FileUtils.formatSize(file.length()));

        // 埋点
        trackEvent("compress_pupup", "show", referrer, "", "", "", "", "");
    }

    private String resString(int resId) {
        return getApplication().getResources().getString(resId);
    }

    /**
     * Compression goes ahead directly when the tool manager does not report "compress" as allowed,
     * and otherwise only with an active membership; a false result sends startOrEdit to the
     * membership page.
     */
    private boolean isCompressAvailable() {
        if (!PdfToolManager.getInstance().isToolAllowed("compress")) {
            return true;
        }
        return MembershipUtils.isVipActive();
    }

    /**
     * A null or empty message counts as success. The elapsed time is measured from startTime,
     * which is then reset.
     */
    private void trackResult(String errorMsg) {
        boolean success = TextUtils.isEmpty(errorMsg);
        Analytics.trackLoadTimeError("compress_result", System.currentTimeMillis() - startTime, String.valueOf(success), success ? "" : errorMsg);
        startTime = 0;
    }

    public final ObservableField<String> fileName = new ObservableField<>("");
    public final ObservableBoolean loading = new ObservableBoolean(false);
    public final ObservableInt progress = new ObservableInt(0);
    public final ObservableField<String> statusText = new ObservableField<>("");
    public final ObservableField<String> sizeText = new ObservableField<>("");
    /**
     * Starts as the shared static empty span. It is non-null here because static fields are set
     * when the class loads, before any instance field.
     */
    public final ObservableField<Spanned> messageText = new ObservableField<>(emptyMessage);
    public final ObservableField<String> leftButtonText = new ObservableField<>("");
    public final ObservableField<String> rightButtonText = new ObservableField<>("");
    public final ObservableBoolean compressEnabled = new ObservableBoolean(true);
    public final ObservableBoolean featureEnabled = new ObservableBoolean(true);
    /**
     * Upper bound of the progress value; reaching it is what moves the UI to state 2.
     */
    private final int maxProgress = 100;
    private static final Spanned emptyMessage = new SpannableStringBuilder("");

    /**
     * Path of the compressor's output file. It is null after a failure and is replaced by the
     * destination path once saveTo has moved the file.
     */
    private String outputPath;

    /**
     * Rebuilds every bound text and button for the given state. Callers must set outputPath,
     * compressedSize and compressed before entering state 2, because the success branch is chosen
     * by hasResult.
     */
    private void updateUi(int state) {
        this.state.set(state);
        if (state == 0) {
            // 初始状态，开始压缩
            loading.set(false);
            messageText.set(new SpannableStringBuilder(resString(R.string.pdf_compress_message)));
            statusText.set("");
            leftButtonText.set("");
            rightButtonText.set(resString(R.string.pdf_compress));
            leftButtonVisible.set(true);
            // Only the ready state can turn featureEnabled back on; every other branch clears it.
            featureEnabled.set(PdfToolManager.getInstance().isToolAllowed("compress"));
        } else if (state == 1) {
            // 压缩中
            loading.set(true);
            messageText.set(emptyMessage);
            leftButtonText.set("");
            rightButtonText.set(resString(R.string.public_cancel));
            leftButtonVisible.set(false);
            featureEnabled.set(false);
            statusText.set(resString(R.string.pdf_compress_ing));
        } else if (state == 2) {
            // 压缩完成
            if (hasResult()) {
                // 压缩成功，展示提醒
                trackEvent("compress_ed_pupup", "show", referrer, "true", "", "", "", "" + new File(outputPath).length());

                loading.set(true);
                statusText.set(resString(R.string.pdf_compress_success));
                File file = new File(filePath);

                // A saving of exactly 0 means nothing was gained, so a single OK button is shown
                // and no save is offered.
                if (compressedSize <= 0) {
                    messageText.set(new SpannableStringBuilder(resString(R.string.pdf_compress_no_need)));
                    leftButtonText.set("");
                    rightButtonText.set(resString(R.string.public_ok));
                    leftButtonVisible.set(false);
                    featureEnabled.set(false);
                } else {
                    // compressedSize is the saving that PdfCompressor reports (its deleteSize), so
                    // 5 MB compressed to 3 MB shows 2 MB saved and a new size of 3 MB.
                    String delta = FileUtils.formatSize(compressedSize);
                    String size = FileUtils.formatSize(Math.max(file.length() - compressedSize, 0));
                    // With replaceOriginal the buttons offer both overwrite and save-as; otherwise
                    // only save-as is offered, on the right button.
                    String messageStr = replaceOriginal
                            ? getApplication().getString(R.string.pdf_compress_success_message_1, delta, size)
                            : getApplication().getString(R.string.pdf_compress_success_message_2, delta, size);

                    SpannableStringBuilder message = new SpannableStringBuilder(messageStr);
                    // Colors the first occurrence of the new-size text inside the formatted
                    // message; if the resource string does not contain it, no span is set.
                    int index = messageStr.indexOf(size);
                    if (index >= 0) {
                        message.setSpan(new ForegroundColorSpan(Color.parseColor("#99ff7700")), index, index + size.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    messageText.set(message);

                    if (replaceOriginal) {
                        leftButtonText.set(resString(R.string.pdf_compress_save_as_bt));
                        rightButtonText.set(resString(R.string.pdf_compress_overwrite_bt));
                        leftButtonVisible.set(true);
                    } else {
                        leftButtonText.set("");
                        rightButtonText.set(resString(R.string.pdf_compress_save_as_bt));
                        leftButtonVisible.set(false);
                    }
                    featureEnabled.set(false);
                }
            } else {
                // Failure branch, reached after onError has cleared the result. The right button
                // retries through onButtonClick, and the left one dismisses through
                // onSaveCopyClick.
                loading.set(false);
                messageText.set(new SpannableStringBuilder(resString(R.string.pdf_compress_error_message)));
                leftButtonText.set(resString(R.string.pdf_compress_cancel_bt));
                rightButtonText.set(resString(R.string.pdf_compress_retry_bt));
                leftButtonVisible.set(false);
                featureEnabled.set(false);
                statusText.set(resString(R.string.pdf_compress_fail_status));
            }
        }
    }

    /**
     * Handles every failure. errorCode is not used; only msg reaches analytics. Clearing the
     * result and then forcing progress to 100 makes setProgress enter state 2 with hasResult
     * false, which shows the failure UI. Codes raised in this class are -1 for a bad result, -2
     * when opening fails, -3 when the password is cancelled and -4 on exceptions.
     */
    @Override
    public void onError(int errorCode, String msg) {
        this.outputPath = null;
        this.compressedSize = Long.MIN_VALUE;
        setProgress(maxProgress);
        trackResult(msg);
        trackEvent("compress_ing_pupup", "state", referrer, "false", msg, "", "", "");
    }

    /**
     * Cancels the compressor session currently held by the task; does nothing before the first
     * run.
     */
    public void cancel() {
        task.cancelSession();
    }

    /**
     * Both onError and the bad-result path in onFinish null outputPath, so this is false after any
     * failure.
     */
    public boolean hasResult() {
        return compressed.get() && !TextUtils.isEmpty(outputPath) && compressedSize >= 0;
    }

    /**
     * Only requests closing; it does not cancel a running session.
     */
    public void onCloseClick(View view) {
        // 取消事件
        trackEvent("compress_close_btn", "click", referrer, "", "", "", "", "");

        ToastUtil.showToast(view.getContext(), R.string.pdf_compress_cancel_toast);
        closeRequested.set(true);
    }

    /**
     * Left button handler; in states 0 and 1 it does nothing.
     */
    public void onSaveCopyClick(View view) {
        switch (state.get()) {
            case 0:
                break;
            case 1:
                // doNothing
                break;
            case 2:
                // After success with a real saving the left button means save-as; after a failure
                // it acts as cancel.
                if (hasResult()) {
                    if (compressedSize > 0) {
                        saveCopy(DeviceUtil.getActivity(view.getContext()));
                    }
                } else {
                    // 取消事件
                    trackEvent("cancel_btn", "click", referrer, "", "", "", "", "");
                    // 压缩失败时，点击取消
                    closeRequested.set(true);
                }
                break;
        }
    }

    /**
     * Right button handler. compressEnabled is cleared first to block repeated taps; only the
     * delayed start path in state 0 turns it back on.
     */
    public void onButtonClick(View view) {
        compressEnabled.set(false);
        Activity activity = DeviceUtil.getActivity(view.getContext());
        int state = this.state.get();
        if (state == 0) {
            // 开启事件
            trackEvent("compress_btn", "click", referrer, "", "", "", "", "");
            if (activity != null) {
                // The start runs 500 ms later on the main thread through startFromButton, which
                // re-enables the button afterwards.
                MainThreadHandler.getInstance().postDelayed(() -> startFromButton(activity), 500);
            }
        } else if (state == 1) {
            // 取消事件
            trackEvent("cancel_btn", "click", referrer, "", "", "", "", "");
            task.cancelSession();
            ToastUtil.showToast(view.getContext(), R.string.pdf_compress_cancel_toast);
            closeRequested.set(true);
        } else if (state == 2) {
            // 压缩完成
            if (hasResult()) {
                // Closing is requested before the file work starts. Overwrite and save both run
                // their move on TaskExecutor and report back through the main-thread handler.
                closeRequested.set(true);
                if (compressedSize > 0) {
                    if (replaceOriginal) {
                        // 覆盖原文档
                        overwriteOriginal(DeviceUtil.getActivity(view.getContext()), success -> openIfConfirmed(activity, success));
                    } else {
                        // 另存
                        saveCopy(DeviceUtil.getActivity(view.getContext()));
                    }
                }
            } else {
                // Retry after a failure: progress 0 resets the UI to state 0, then startOrEdit
                // begins a new run, which onProgress(1) moves to state 1.
                setProgress(0);
                if (activity != null) {
                    startOrEdit(activity);
                }
            }
        }
    }

    /**
     * Receives whether the compressed file replaced the original.
     */
    private interface OverwriteCallback {
        void accept(boolean overwritten);
    }

    private void startFromButton(Activity activity) {
        startOrEdit(activity);
        compressEnabled.set(true);
    }

    private void openIfConfirmed(Activity activity, boolean overwritten) {
        if (overwritten) {
            openFile(activity, filePath);
        }
    }

    private static void closeActivity(BaseActivity activity) {
        activity.showLoadingDialog(false);
    }

    /**
     * Runs on the executor. It moves the compressed output (inPath) onto the original path
     * (outPath), passes the result to the callback, then dismisses the dialog on the main thread.
     */
    private static void overwriteFile(File inPath, File outPath, OverwriteCallback callback, BaseActivity context) {
        boolean isSuccess = FileUtils.moveFileSafe(inPath, outPath);
        callback.accept(isSuccess);
        Logger.debug("CompressViewModel", "Overwrite from " + inPath + " move to: " + outPath + ": " + isSuccess);
        MainThreadHandler.getInstance().post(() -> context.dismissDialog());
    }

    /**
     * Does nothing unless the activity is a BaseActivity and both the original file and the
     * compressed file exist.
     */
    private void overwriteOriginal(Activity activity, OverwriteCallback callback) {
        if (!(activity instanceof BaseActivity)) {
            return;
        }
        BaseActivity context = (BaseActivity) activity;

        File inPath = new File(filePath);
        if (!inPath.exists()) {
            return;
        }
        File outPath = new File(outputPath);
        if (!outPath.exists()) {
            return;
        }
        File folder = outPath.getParentFile();
        if (folder != null) {
            // 覆盖
            trackEvent("compress_cover_btn", "click", referrer, "true", "", folder.getAbsolutePath(), "" + compressedSize, "" + new File(outputPath).length());
        }

        MainThreadHandler.getInstance().post(() -> closeActivity(context));
        // Argument order matters: the compressed output is the source of the move and the original
        // file is the destination.
        TaskExecutor.execute(() -> overwriteFile(outPath, inPath, callback, context));
    }

    /**
     * Finishes any reader activity that is still running, then routes to the reader with the given
     * path and the "file_compress" source.
     */
    private static void openPdfReader(String outPath, Activity activity) {
        Activity pdfReaderActivity = PdfEditorHelper.getReader();
        if (pdfReaderActivity != null && !pdfReaderActivity.isFinishing()) {
            pdfReaderActivity.finish();
        }

        RecentReadingManager.routeToPdfReader(outPath, activity, "file_compress", "");
    }

    private static void dismissLoading(BaseActivity context) {
        context.showLoadingDialog(false);
    }

    /**
     * Main-thread completion of saveTo. reply is the pair from getDocumentsDir, and its second
     * element is logged as the save destination.
     */
    private void onSaveAsFinished(BaseActivity activity, boolean isSuccess, ReflowPair reply, String errorMsg) {
        activity.dismissDialog();

        closeRequested.set(true);
        if (isSuccess) {
            File outPath = new File(outputPath);
            trackEvent("compress_save_as_btn", "click", referrer, "true", "", (String) reply.second, "" + compressedSize, "" + outPath.length());

            ToastUtil.show(ContextHolder.getContext(), activity.getResources().getString(R.string.pdf_compress_save_success, outputPath));
        } else {
            // 上报失败埋点
            trackEvent("compress_save_as_btn", "click", referrer, "false", errorMsg, (String) reply.second, "" + compressedSize, "");
        }
    }

    private void openResult(BaseActivity activity) {
        openFile(activity, outputPath);
    }

    /**
     * Runs on the executor. moveFileWithResult returns a pair of a success flag and error text.
     * Only on success does outputPath follow the file, so the toast and the reader opened 300 ms
     * later use the new location.
     */
    private void saveTo(File outPath, BaseActivity activity, ReflowPair reply) {
        ReflowPair status = FileUtils.moveFileWithResult(outputPath, outPath.getAbsolutePath());
        boolean isSuccess = (Boolean) status.first;
        String errorMsg = (String) status.second;
        Logger.debug("CompressViewModel", "Save From " + outputPath + " move to: " + outPath.getAbsolutePath() + ": " + isSuccess);
        if (isSuccess) {
            outputPath = outPath.getAbsolutePath();
        } // 文件存储失败就保持原地址

        MainThreadHandler.getInstance().post(() -> onSaveAsFinished(activity, isSuccess, reply, errorMsg));
        if (isSuccess) {
            MainThreadHandler.getInstance().postDelayed(() -> openResult(activity), 300);
        }
    }

    /**
     * Builds a unique name in the documents folder: "compress_", then filePath passed through
     * FileUtils.removeExtension, then "_", a 14-digit yyyyMMddHHmmss stamp and ".pdf". If that
     * name is taken, "(1)", "(2)" and so on are inserted before ".pdf" until a free name is found.
     */
    private void saveCopy(Activity activity) {
        if (!(activity instanceof BaseActivity)) {
            return;
        }
        BaseActivity context = (BaseActivity) activity;

        ReflowPair pair = FileUtils.getDocumentsDir();
        File documentsDir = new File((String) pair.first);

        // Locale.US keeps the digits of the stamp ASCII whatever the device locale is.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        String baseFilePath = "compress_" + FileUtils.removeExtension(filePath) + "_" + dateFormat.format(new Date());
        File outPath = new File(documentsDir, baseFilePath + ".pdf");
        int i = 1;
        while (outPath.exists()) {
            outPath = new File(documentsDir, baseFilePath + "(" + i + ").pdf");
            i++;
        }

        MainThreadHandler.getInstance().post(() -> dismissLoading(context));
        // 当前页面 保存到指定目录
        File finalOutPath = outPath;
        TaskExecutor.execute(() -> saveTo(finalOutPath, context, pair));
    }

    private void openFile(Activity activity, String outPath) {
        MainThreadHandler.getInstance().post(() -> openPdfReader(outPath, activity));
    }

    /**
     * outputSize is stored as compressedSize, the saving. An empty path or a negative size is
     * turned into error -1. outputPath, compressedSize and compressed are set before
     * setProgress(100), so hasResult in updateUi picks the success branch.
     */
    @Override
    public void onFinish(String inPath, String outPath, long outputSize) {
        this.outputPath = outPath;
        this.compressedSize = outputSize;

        if (TextUtils.isEmpty(outPath) || compressedSize < 0) {
            // 压缩失败
            this.outputPath = null;
            this.compressedSize = Long.MIN_VALUE;
            onError(-1, "压缩之后文件大小出错！！！");
        } else {
            compressed.set(true);
            setProgress(maxProgress);
            trackResult(null);

            trackEvent("compress_ing_pupup", "state", referrer, "true", "", "", "" + compressedSize, "" + new File(outputPath).length());
        }
    }

    /**
     * Clamps progress to 0..100 and derives the state: 0 gives state 0, 100 gives state 2 and
     * anything in between gives state 1. The "show" event for the progress popup fires only on
     * entry into state 1, not on each update. Example: 150 clamps to 100 and finishes the run; -5
     * clamps to 0 and resets the dialog.
     */
    public void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        }
        if (progress > maxProgress) {
            progress = maxProgress;
        }

        this.progress.set(progress);
        if (this.progress.get() <= 0) {
            updateUi(0);
        } else if (this.progress.get() >= maxProgress) {
            updateUi(2);
        } else {
            if (state.get() != 1) {
                // 压缩进度弹窗
                trackEvent("compress_ing_pupup", "show", referrer, "", "", "", "", "");
            }

            updateUi(1);
        }
    }

    /**
     * Capped at 99, so compressor progress alone never reaches state 2; only onFinish and onError
     * do. Example: a reported 100 becomes 99, which keeps state 1.
     */
    @Override
    public void onProgress(int progress) {
        setProgress(Math.min(progress, maxProgress - 1));
        if (startTime <= 0) {
            startTime = System.currentTimeMillis();
        }
    }

    /**
     * When compression is not available, openedExternally is set and the membership page opens.
     * Its origin is "edit_file_compress" if this file is the document currently open in
     * DocumentManager, and "file_compress" otherwise.
     */
    public void startOrEdit(Activity activity) {
        if (isCompressAvailable()) {
            task.startCompress(activity, filePath, overwriteMode.get(), this);
        } else {
            openedExternally.set(true);
            if (task.isDocumentOpen(filePath)) {
                new VipPayConfig.VipRouteBuilder()
                        .withOrigin("edit_file_compress")
                        .withFuncType("compress")
                        .navigateFromActivity(activity);
            } else {
                new VipPayConfig.VipRouteBuilder()
                        .withOrigin("file_compress")
                        .withFuncType("compress")
                        .navigateFromActivity(activity);
            }
        }
    }

    /**
     * Holds the compressor session and a running flag so that only one open-and-compress attempt
     * runs at a time. It keeps an explicit owner so the password callbacks can set closeRequested.
     */
    private static class CompressTask {
        /**
         * Replaced by a new PdfCompressor on each openAndCompress run; cancelSession and the
         * password callback use whichever session is current.
         */
        private PdfCompressor session;
        /**
         * Set by startCompress and cleared in the finally block of openAndCompress on every exit
         * path, including the hand-off to the password dialog.
         */
        private AtomicBoolean running = new AtomicBoolean(false);
        private final CompressViewModel owner;

        public CompressTask(CompressViewModel owner) {
            this.owner = owner;
        }

        private void cancelSession() {
            if (session != null) {
                session.cancel();
            }
        }

        /**
         * True only when DocumentManager holds a valid document whose source path equals filePath.
         */
        private boolean isDocumentOpen(String filePath) {
            PDFDocument doc = DocumentManager.getInstance().getDocument();
            return doc != null && doc.isValid() && TextUtils.equals(DocumentManager.getInstance().getSourcePath(), filePath);
        }

        private void askPasswordLater(Activity activity, PDFDocument doc, boolean addRef, int overwriteMode, PdfCompressor.CompressListener listener) {
            askPassword(activity, doc, addRef, overwriteMode, listener);
        }

        /**
         * Runs on the executor. An already-open document is compressed directly if permission 8 is
         * granted, with the close flag false so the shared document stays open. Otherwise the
         * document is opened from disk, and the flag passed to compress is true only for a
         * document opened here.
         */
        private void openAndCompress(Activity activity, String filePath, int overwriteMode, PdfCompressor.CompressListener listener) {
            PDFDocument doc = null;
            try {
                session = new PdfCompressor(activity);

                boolean isDocumentOpen = false;
                if (isDocumentOpen(filePath)) {
                    if (DocumentManager.getInstance().getDocument().requestDocumentPermissions(8)) {
                        session.compress(DocumentManager.getInstance().getDocument(), overwriteMode, false, listener);
                        return;
                    }

                    doc = DocumentManager.getInstance().getDocument();
                    isDocumentOpen = true;
                }
                // doc is still null here only when the file was not already open; an open document
                // falls through with doc set.
                if (doc == null) {
                    doc = PDFDocument.openPDF(filePath);
                    isDocumentOpen = false;
                }

                if (doc == null) {
                    listener.onError(-2, "打开错误");
                    return;
                }
                // 请再次获取压缩权限
                if (doc.requestDocumentPermissions(8)) {
                    session.compress(doc, overwriteMode, !isDocumentOpen, listener);
                    return;
                }

                // 压缩需要密码
                final PDFDocument finalDoc = doc;
                final boolean finalIsDocumentOpen = isDocumentOpen;
                // The password dialog must run on the UI thread; canClose is true only for a
                // document this method opened.
                MainThreadHandler.getInstance().post(() -> askPasswordLater(activity, finalDoc, !finalIsDocumentOpen, overwriteMode, listener));
            } catch (Exception e) {
                Logger.error("CompressViewModel", "", e);
                listener.onError(-4, "出现异常：" + e.getLocalizedMessage());
                return;
            } finally {
                running.set(false);
            }
        }

        /**
         * A wrong password, or a right one that still lacks permission 8, reopens the dialog with
         * the same callback so the user can try again. Success hands compression to the executor;
         * cancelling or a PdfStdException reports an error and requests closing.
         */
        private void askPassword(Activity activity, PDFDocument document, boolean canClose, int overwriteMode, PdfCompressor.CompressListener listener) {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            PdfPasswordDialog.showPasswordDialog(activity, new PdfPasswordDialog.PasswordCallback() {
                @Override
                public void onPasswordEntered(String password) {
                    PdfPasswordDialog.dismiss();
                    // 获取压缩权限
                    try {
                        if (document.checkPassword(password)) {
                            if (!document.requestDocumentPermissions(8)) {
                                PdfPasswordDialog.showPasswordDialog(activity, this, false, false);
                            } else {
                                TaskExecutor.execute(() -> compressDocument(document, overwriteMode, canClose, listener));
                            }
                        } else {
                            PdfPasswordDialog.showPasswordDialog(activity, this, false, false);
                        }
                    } catch (PdfStdException e) {
                        listener.onError(-4, "输入密码时异常");
                        owner.closeRequested.set(true);
                    }
                }

                @Override
                public void onCancel() {
                    PdfPasswordDialog.dismiss();
                    listener.onError(-3, "输入密码取消");
                    owner.closeRequested.set(true);
                }

                private void compressDocument(PDFDocument document, int overwriteMode, boolean canClose, PdfCompressor.CompressListener listener) {
                    session.compress(document, overwriteMode, canClose, listener);
                }
            }, false, false);
        }

        /**
         * Ignores calls while a run is active. onProgress(1) moves the UI to state 1 and starts
         * the timer before the background work begins.
         */
        private void startCompress(Activity activity, String filePath, int overwriteMode, PdfCompressor.CompressListener listener) {
            if (running.get()) {
                return;
            }
            running.set(true);

            listener.onProgress(1);
            TaskExecutor.execute(() -> openAndCompress(activity, filePath, overwriteMode, listener));
        }
    }
}
