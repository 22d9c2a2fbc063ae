/*
 * Opens a PDF by submitting a PDFOpenTask to TaskExecutor and reports the outcome to registered
 * OpenFileListener objects. The task's progress, success and error messages come back through an
 * OpenHandler on the main looper and land in the OpenListener methods here. An encrypted file
 * opened without a password asks for one through PdfPasswordDialog, and the entry is fed to the
 * same task's submitPassword. Success publishes the document and password to DocumentManager.
 * Failures show a dialog or toast and pass a @Level code to every listener, and dialog failures
 * then release everything, including the listener queue.
 */
package pdf.open;

import android.app.Activity;
import android.content.DialogInterface;

import app.analytics.Analytics;
import app.context.BuildConfig;
import app.dialog.DialogFactory;
import app.dialog.PdfPasswordDialog;
import app.log.Logger;
import app.pdf.session.DocumentManager;
import app.progress.CircleProgress;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PageStateManager;
import cn.norvavio.pdf.converter.library.R;
import cn.norvavio.pdf.share.util.ToastUtil;

import converter.Level;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Future;

import executor.TaskExecutor;

/**
 * 打开PDF文件并将结果通知监听者
 */
public class OpenFileController implements OpenListener {
    private static final boolean debug = BuildConfig.DEBUG;
    /**
     * 执行打开文件操作的后台任务
     */
    private PDFOpenTask openTask;
    /**
     * 打开完成后使用的文档对象
     */
    private PDFDocument document = null;
    /**
     * 打开文档的密码
     */
    private String password;
    /**
     * 文档路径
     */
    private String filePath;
    /**
     * 使用的listener
     */
    private Queue<OpenFileListener> listeners = new ConcurrentLinkedQueue<>();
    /** OpenTask 所在的Activity */
    private Reference<Activity> activityRef = null;

    /**
     * 是否显示进度条和密码错误提示
     */
    private boolean showErrors = true;
    private Future openFuture = null;
    private final OpenHandler handler;
    private CircleProgress progressDialog = null;

    /**
     * @param activity 执行打开操作的Activity
     * @param filePath 文档路径
     * @param showErrors 是否显示进度条和密码错误提示
     */
    public OpenFileController(final Activity activity, final String filePath,
                              final boolean showErrors) {
        // Held weakly so a pending open does not keep the Activity alive; the dialog, toast and
        // progress steps check it through isActivityValid first.
        this.activityRef = new WeakReference<>(activity);
        this.filePath = filePath;
        // The handler keeps only a weak reference back to this controller, so messages that arrive
        // after it is collected are dropped.
        this.handler = new OpenHandler(this);
        this.showErrors = showErrors;
    }

    /**
     * 判断当前activity是否有效
     */
    private boolean isActivityValid() {
        // Only checks that the Activity has not been garbage collected.
        if (activityRef.get() == null) {
            if (debug) {
                Logger.debug("PDFOpenFile", "checkActivityRefValid , mActivityRef is null");
            }
            return false;
        }

        return true;
    }


    /**
     * 释放并销毁对象
     */
    private void releaseDocument() {
        // Disposes the opened document, then reset cancels the task, empties the listener queue
        // and clears the document and password in DocumentManager.
        if (this.document != null) {
            this.document.dispose();
        }
        reset();
    }

    /**
     * 通知监听者打开失败
     */
    private void notifyListenersError(@Level int error) {
        // Listeners are kept in insertion order and duplicates are allowed, so a listener added
        // twice is notified twice; the concurrent queue tolerates removal during this loop.
        for (OpenFileListener listener : listeners) {
            listener.onError(error);
        }
    }

    /**
     * 文档打开完成
     */
    private void notifyListenersOpened(PDFDocument document) {
        for (OpenFileListener listener : listeners) {
            listener.onOpened(document);
        }
    }

    /**
     * 显示错误对话框
     */
    private void showErrorDialog(int msgResId, @Level final int error) {
        if (!isActivityValid()) {
            return;
        }

        String cancel = activityRef.get().getString(R.string.pdf_prompt_error_title);
        String message = activityRef.get().getString(msgResId);

        // The dialog cannot be cancelled by back or an outside touch, so OK is the only way out of
        // it.
        DialogFactory.createWithOptions(activityRef.get(), cancel, message, -1)
                .getBuilder()
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Listeners are notified before releaseDocument, because its reset empties
                        // the listener queue and nobody would receive the error afterwards.
                        notifyListenersError(error);
                        releaseDocument();
                    }
                }).show();

    }

    /**
     * 显示打开中进度条
     */
    private void showProgress() {
        // With showErrors false no progress circle is shown; the same flag gates the
        // wrong-password toast.
        if (!showErrors) {
            return;
        }

        if (!isActivityValid()) {
            return;
        }
        // Created once and reused for later opens; onDismiss only hides it.
        if (progressDialog == null) {
            progressDialog = CircleProgress.create(activityRef.get());
        }
        progressDialog.show();
    }


    @Override
    public void onUnknownError() {
        Analytics.trackWithResource("docInfo", "openError", R.string.als_open_error_error);
        // Each dialog failure passes its own @Level code to the listeners once the user taps OK.
        showErrorDialog(R.string.pdf_prompt_unknown_error, 160);
    }


    @Override
    public void onPasswordError() {
        if (!isActivityValid()) {
            return;
        }
        // Unlike the dialog failures, nothing is released here: the document, open task and
        // listeners stay in place.
        if (showErrors) {
            ToastUtil.showToast(activityRef.get(), R.string.pdf_prompt_password_error);
        }
        notifyListenersError(166);
    }

    @Override
    public void onFileDamage() {
        Analytics.trackWithParam("docInfo", "openError", "fileDamage");
        showErrorDialog(R.string.pdf_prompt_damage_error, 162);
    }

    @Override
    public void onDismiss() {
        // Null until showProgress has run with showErrors true and a live Activity.
        if (progressDialog == null) {
            return;
        }
        progressDialog.hide();
    }

    @Override
    public void onSecurityError() {
        Analytics.trackWithResource("docInfo", "openError", R.string.als_open_error_security_handler);
        showErrorDialog(R.string.pdf_prompt_unsupported_security_error, 163);
    }

    @Override
    public void onFormatError() {
        Analytics.trackWithResource("docInfo", "openError", R.string.als_open_error_suffix);
        showErrorDialog(R.string.pdf_prompt_format_error, 161);
    }

    @Override
    public void onCertificateError() {
        Analytics.trackWithResource("docInfo", "openError", R.string.als_open_error_need_certificate);
        showErrorDialog(R.string.pdf_prompt_certificate_error, 164);
    }

    @Override
    public void onRequestPassword() {
        if (!isActivityValid()) {
            return;
        }

        PdfPasswordDialog.showPasswordDialog(activityRef.get(), new PdfPasswordDialog.PasswordCallback() {
            @Override
            public void onPasswordEntered(String password) {
                // The entered password is stored and then checked by the same task that parsed the
                // file; success or a password error comes back again through the handler.
                OpenFileController.this.setPassword(password);
                openTask.submitPassword(password);
            }

            @Override
            public void onCancel() {
                PdfPasswordDialog.dismiss();
                // Cancelling ends the open: listeners receive an error code first, then the
                // document is released and the listeners cleared.
                notifyListenersError(165);
                releaseDocument();
            }
        },true, true);
    }


    @Override
    public void onOpenSuccess(PDFDocument document, String password) {
        if (debug) {
            Logger.info("PDFOpenFile", "onOpenSuccess ");
        }
        // Drops the finished task and its future.
        cancelOpenTask();
        // A password accompanies success whenever one was supplied or entered, so only then is the
        // password dialog closed.
        if (password != null) {
            PdfPasswordDialog.dismiss();
        }
        // Shared page state is put back to its default before the new document is published.
        if (!PageStateManager.getInstance().isDefaultState()) {
            PageStateManager.getInstance().resetState();
        }
        this.document = document;
        // DocumentManager holds the document and password until reset clears them.
        DocumentManager.getInstance().setDocument(document);
        DocumentManager.getInstance().setPassword(password);
        notifyListenersOpened(document);
    }

    @Override
    public void onShowProgress() {
        showProgress();
    }

    /**
     * 设置密码
     */
    public void setPassword(String password) {
        this.password = password;
    }


    /**
     * Drops the open task and cancels its future if it is still pending.
     */
    public void cancelOpenTask() {
        if (openTask != null) {
            openTask = null;
        }
        // cancel(false) does not interrupt a task that is already running; it only stops one that
        // has not started. A future that is already done is left referenced.
        if (openFuture != null && !openFuture.isDone() && !openFuture.isCancelled()) {
            openFuture.cancel(false);
            openFuture = null;
        }
    }

    /**
     * 重新释放数据
     */
    public void reset() {
        cancelOpenTask();
        if (listeners != null) {
            listeners.clear();
        }
        DocumentManager.getInstance().setDocument(null);
        DocumentManager.getInstance().setPassword(null);
    }

    /**
     * 开启打开任务
     */
    public void startOpen(String password) {
        // A null path or missing file returns silently: no task runs and no listener is told.
        if (this.filePath == null || !new File(filePath).exists()) {
            //文档不存在
            return;
        }
        // With password null, an encrypted file makes the task ask for one through
        // onRequestPassword, while an unencrypted file opens straight away.
        this.password = password;
        openTask = new PDFOpenTask(filePath, password, handler);
        // Each call replaces the held task and future; an earlier pending open is stopped only by
        // calling cancelOpenTask beforehand.
        openFuture = TaskExecutor.submit(openTask);
    }

    /**
     * 添加文档打开的监听者
     */
    public void addListener(OpenFileListener listener) {
        // Listeners must be added before results arrive, and again after any release, since reset
        // empties the queue.
        listeners.add(listener);
    }

    public void removeListener(OpenFileListener listener) {
        listeners.remove(listener);
    }

    /**
     * 文档打开结果的监听者
     */
    public interface OpenFileListener {
        /**
         * 文档打开成功
         */
        void onOpened(PDFDocument document);

        /**
         * 打开失败
         */
        void onError(@Level int error);
    }


}
