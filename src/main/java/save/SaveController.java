/*
 * Singleton that drives saving of the open PDF and routes every save outcome. It picks a save path
 * from the document's label (cloud id) and its stream-file record (URI access), runs saves on a
 * lazily started SaveThread, and relays the saver's callbacks to registered listeners, a progress
 * dialog, analytics and a result tip. runAfterSave stores one pending action and starts doSave
 * only when the document is modified and no save is running; onSaveResult later runs that action
 * through onSaveDone. Saver callbacks reach this class through SaveEventHandler on the main
 * looper, and onDetach quits the thread and drops the singleton.
 */
package save;

import dialog.AnnotationHolder;
import app.dialog.InputAlertDialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;

import app.analytics.EditEvents;
import app.analytics.Analytics;
import app.analytics.FileClickEvents;
import app.cloud6.CloudFileLoader;
import app.context.BuildConfig;
import app.label.loader.PdfIntentLoader;
import app.log.FileSizeUtils;
import app.log.FileUtils;
import app.log.Logger;
import app.log.OptionalWrapper;
import app.pdfview.ReadingModeHelper;
import app.pdf.session.DocumentManager;
import app.shell.ReaderThemeManager;
import app.storage.StorageHelper;
import annotationsupport.AnnotationTaskQueue;
import crash.history.CrashHistoryManager;
import storage2.SafPermissionChecker;

import app.base2.ReaderComponent;

import cn.norvavio.moffice.pdf.core.io.DocumentSaver;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.document.preview.PreviewFileCacheKt;
import cn.norvavio.pdf.document.preview.server.PreviewTask;
import cn.norvavio.pdf.document.utils.StreamFileDao;
import cn.norvavio.pdf.document.utils.StreamFileInfo;
import cn.norvavio.pdf.document.utils.StreamFileUtils;
import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.save.SaveTipView;
import app.shell.ReaderManager;

import pdf.cloud.files.SaveNewPageFragment;

import executor.TaskExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SaveController extends ReaderComponent implements DocumentSaver.SaveListener {
    private static final boolean DEBUG = BuildConfig.DEBUG;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object;
     * onDetach sets it back to null, so the next getInstance builds a fresh controller.
     */
    private static volatile SaveController instance;

    /**
     * Override document; while null, getDocument falls back to the one held by DocumentManager.
     */
    private PDFDocument document;

    /**
     * Created and started on the first getSaveThread call that finds a document, and kept until
     * quitSaveThread.
     */
    private SaveThread saveThread;

    /**
     * Listeners are called in the order they were added, and onSaveResult clears the list, so a
     * registration covers a single save.
     */
    private List<DocumentSaver.SaveListener> listeners = new ArrayList<>();

    // page name reported with save events
    private String previewPage = "preview_page";

    /**
     * Gates the SaveTipView shown by onSaveResult; callers turn it off with setShowTip.
     */
    private boolean showTip = true;

    /**
     * Built in onStarted only for saves begun by doSave, and dismissed 200 ms after a result or an
     * interruption.
     */
    private AnnotationHolder progressDialog;

    /**
     * Holds one action at a time, so a second runAfterSave before the save ends replaces the first
     * action.
     */
    private Runnable pendingAction;

    /**
     * Set by doSave and cleared by saveToPath, so only plain saves show the blocking progress
     * dialog.
     */
    private boolean saveInProgress;

    /**
     * Stamped in onStarted; onSaved reports the elapsed milliseconds.
     */
    private long saveStartTime;



    /**
     * Runs the stored action at most once, then clears it.
     */
    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    /**
     * The current crash-history record is cleared before the deferred action runs.
     */
    private void onSaveDone() {
        stopCloudTask();
        runPendingAction();
    }

    public static SaveController getInstance() {
        if (instance == null) {
            synchronized (SaveController.class) {
                if (instance == null) {
                    instance = new SaveController();
                }
            }
        }
        return instance;
    }

    public interface Callback {
        void onConfirm();

        void onCancel();
    }

    /**
     * Callers check progressDialog for null and post this with a 200 ms delay on the main thread.
     */
    private void dismissProgress() {
        progressDialog.dismiss();
    }

    private void dismissDialog() {
        progressDialog.dismiss();
    }

    /**
     * Local save for a document linked to a cloud file
     *
     * @param labelItem  document label
     * @param sourcePath document path
     */
    private void saveLocal(final LabelFileItem labelItem, final String sourcePath) {
        // Passes isSaveAsCopy false, so for a cloud file checkAndSave uploads the saved file
        // instead of opening the save-copy page.
        checkAndSave(labelItem, sourcePath, false);
    }

    /**
     * Positive button of the cloud dialog: the upload is deferred until the document has been
     * written to disk.
     */
    private void confirmCloudSave(final LabelFileItem labelItem, final String sourcePath, DialogInterface dialog, int which) {
        runAfterSave(() -> saveLocal(labelItem, sourcePath));
    }

    /**
     * Passes isSaveAsCopy true, so for a cloud file checkAndSave opens the save-copy page.
     */
    private void saveCloudCopy(final LabelFileItem labelItem, final String sourcePath) {
        checkAndSave(labelItem, sourcePath, true);
    }

    private void confirmCloudCopy(final LabelFileItem labelItem, final String sourcePath, DialogInterface dialog, int which) {
        runAfterSave(() -> saveCloudCopy(labelItem, sourcePath));
    }

    private static void noOp(DialogInterface dialog, int which) {

    }

    /**
     * The save-copy page opens only after the pending save ends, but callback.onConfirm runs at
     * once, possibly before that save finishes.
     */
    private void saveReadonlyCopy(Callback callback, String fileName, String fileExt, DialogInterface dialog, int which) {
        runAfterSave(this::showSaveFragment);
        if (callback != null) {
            callback.onConfirm();
        }
        FileClickEvents.logFileShow("readonly_savecopy_btn",
                DocumentManager.getInstance().getSourceType(),
                DocumentManager.getInstance().getSourceDetail(),
                fileName, fileExt);
    }

    private void saveLocalFile(LabelFileItem labelItem, String sourcePath) {
        checkAndSave(labelItem, sourcePath, false);
    }

    /**
     * Pushes the local full path to the cloud file with the label's id; any exception is ignored.
     */
    private static void uploadCloudFile(LabelFileItem labelItem) {
        try {
            CloudFileLoader loader = new CloudFileLoader();
            loader.updateDrivePdf(labelItem.getCloudFileId(), labelItem.getFullPath());
            loader.disposeSubscriptions();
        } catch (Exception ignored) {
        }
    }

    private static void cleanTempFile(String sourcePath) {
        StreamFileUtils.refreshRecord(sourcePath);
    }

    /**
     * Does nothing when no document is open, because getSaveThread then returns null.
     */
    private void startSave(String path) {
        SaveThread saveThread = getSaveThread();
        if (saveThread != null) {
            saveThread.saveFile(path);
        }
    }

    /**
     * Returns early when there is no activity or the fragment is already added, so repeated calls
     * do not stack pages.
     */
    private void showSaveFragment() {
        BaseFragmentActivity activity = getInstance().getReader();
        if (activity == null) {
            return;
        }

        SaveNewPageFragment fragment = activity.findFragment(SaveNewPageFragment.class);
        if (fragment != null && fragment.isAdded()) {
            return;
        }

        fragment = SaveNewPageFragment.newInstance(activity.getClass().getSimpleName(), true, false);
        activity.replaceFragmentWithAnim(R.id.pdf_shell_content, fragment);
    }

    /**
     * Picks one branch: a cloud id with isSaveAsCopy opens the save page 200 ms later on the main
     * thread; a cloud id without it uploads on a background task; otherwise, a stream record whose
     * URI the activity can still reach gets its record refreshed in the background. Anything else,
     * including any exception, does nothing.
     */
    private void checkAndSave(final LabelFileItem labelItem, final String sourcePath, final boolean isSaveAsCopy) {
        try {
            boolean isCloudFile = labelItem != null && !TextUtils.isEmpty(labelItem.getCloudFileId());
            StreamFileInfo record = StreamFileDao.getInstance().findByPath(sourcePath);
            BasePDFReader activity = DocumentManager.getInstance().getReader();
            if (isCloudFile) {
                if (isSaveAsCopy) {
                    MainThreadHandler.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showSaveFragment();
                        }
                    }, 200L);
                } else {
                    TaskExecutor.execute(() -> uploadCloudFile(labelItem));
                }
            } else if (record != null && SafPermissionChecker.hasUriAccess(activity, Uri.parse(record.getUri()))) {
                TaskExecutor.execute(() -> cleanTempFile(sourcePath));
            }
        } catch (Exception ignored) {
        }
    }

    private void quitSaveThread() {
        if (saveThread != null) {
            saveThread.quit();
            saveThread = null;
        }
    }

    /**
     * Order matters: listeners get the result and are cleared, the preview cache is deleted, the
     * pending action runs, the dialog is dismissed, then analytics and the tip follow.
     */
    @Override
    public void onSaveResult(int result, String path) {
        if (listeners != null && listeners.size() > 0) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onSaveResult(result, path);
            }
            listeners.clear();
        }
        PreviewFileCacheKt.deletePreviewDir(PreviewTask.ConverterType.PDF_ENTER);

        onSaveDone();

        if (reader != null && progressDialog != null) {
            MainThreadHandler.getInstance().postDelayed(this::dismissDialog, 200);
        }

        // Only 0 counts as success; the other branches only choose the detail text of the failure
        // event, e.g. 5 reports "no space error" and an unlisted code reports "other error".
        if (result == 0) {
            reportSaveEvent("save_state", "state", "true", "success");
            showSaveTip(true, showTip);
        } else {
            if (result == 1) {
                reportSaveEvent("save_state", "state", "false", "params error");
            } else if (result == 2) {
                reportSaveEvent("save_state", "state", "false", "params target error");
            } else if (result == 5) {
                reportSaveEvent("save_state", "state", "false", "no space error");
            } else if (result == 9) {
                reportSaveEvent("save_state", "state", "false", "out of limit");
            } else if (result == 7) {
                reportSaveEvent("save_state", "state", "false", "reopen error");
            } else {
                reportSaveEvent("save_state", "state", "false", "other error");
            }
            showSaveTip(false, showTip);
        }
    }

    /**
     * Deletes the local source copy only when the label carries a cloud id.
     */
    public void updateCloudState() {
        LabelFileItem fileItem = PdfIntentLoader.getInstance().getLabelItem();
        boolean isDriveFile = fileItem != null && !TextUtils.isEmpty(fileItem.getCloudFileId());
        if (isDriveFile) {
            FileUtils.deleteFile(DocumentManager.getInstance().getSourcePath());
        }
    }

    public void stopCloudTask() {
        CrashHistoryManager.getInstance().clearCurrent();
    }

    /**
     * Progress goes out only while listeners exist; the dialog gets it truncated to int, e.g. 42.7
     * shows as 42.
     */
    @Override
    public void onProgress(float progress) {
        if (listeners != null && listeners.size() > 0) {
            if (progressDialog != null) {
                progressDialog.setProgress((int) progress);
            }
            for (DocumentSaver.SaveListener listener : listeners) {
                listener.onProgress(progress);
            }
        }
    }

    public PDFDocument getDocument() {
        return document == null ? DocumentManager.getInstance().getDocument() : document;
    }

    /**
     * Each call re-attaches this controller as the saver's listener; if the saver is already
     * running, that attach posts onStarted again.
     */
    public SaveThread getSaveThread() {
        PDFDocument document = getDocument();
        if (document == null) {
            return null;
        }

        if (saveThread == null) {
            saveThread = new SaveThread(document.getSaver());
            saveThread.start();
        }
        saveThread.attachListener(this);
        return saveThread;
    }

    /**
     * A file counts as read-only only when a stream record exists and the activity has lost access
     * to its URI; a path with no record returns false.
     */
    public boolean isReadOnly(String sourcePath, Activity activity) {
        StreamFileInfo record = StreamFileDao.getInstance().findByPath(sourcePath);
        if (record == null) {
            return false;
        }
        Uri uri = Uri.parse(record.getUri());
        return uri != null && !SafPermissionChecker.hasUriAccess(activity, uri);
    }

    public void interruptSave() {
        SaveThread saveThread = getSaveThread();
        if (saveThread != null) {
            saveThread.interruptSave();
        }
    }

    /**
     * Also creates and starts the save thread when a document exists, because it goes through
     * getSaveThread.
     */
    public boolean hasPendingSave() {
        SaveThread saveThread = getSaveThread();
        if (saveThread == null) {
            return false;
        }
        return saveThread.isSaving();
    }

    /**
     * Listeners are not cleared here; onSaveResult does that after the final result.
     */
    @Override
    public void onSaved(String path) {
        Analytics.trackLoadTimeError("save_file_result",
                System.currentTimeMillis() - saveStartTime, "true",
                null);
        ReaderManager.getInstance().getTaskManager().setCurrentTask(null);
        if (listeners != null && listeners.size() > 0) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onSaved(path);
            }
        }
    }

    /**
     * The action is stored before any check so onSaveResult can run it when a save is running.
     * With no document or no changes it runs at once. Otherwise doSave starts a save. If
     * isModified is true but doSave finds the file unmodified, onSaveResult(1) still runs the
     * action.
     */
    public void runAfterSave(Runnable action) {

        pendingAction = action;
        if (hasPendingSave()) {
            return;
        }

        PDFDocument document = getDocument();
        if (document == null) {
            runPendingAction();
            return;
        }

        if (!document.isModified()) {
            runPendingAction();
            return;
        }

        doSave();
    }


    /**
     * Same dialogs as showSaveDialog, with no callback to notify.
     */
    public void showSaveChoice(LabelFileItem fileItem, String pageName) {
        showSaveDialog(fileItem, pageName, null);
    }

    /**
     * Displays a dialog based on the type of file to prompt for a new saving
     *
     * @param fileItem document database entry
     * @param pageName current page name
     * @param callback dialog callback
     */
    public void showSaveDialog(final LabelFileItem fileItem, final String pageName, final Callback callback) {
        // Kept for reportSaveEvent and the save tip, which both send this page name.
        previewPage = pageName;

        boolean isCloudFile = fileItem != null && !TextUtils.isEmpty(fileItem.getCloudFileId());
        BasePDFReader activity = DocumentManager.getInstance().getReader();
        String sourcePath = DocumentManager.getInstance().getSourcePath();

        // Cloud files get three choices: save then upload, save then open the copy page, or leave
        // with no action.
        if (isCloudFile) {
            InputAlertDialog dialog = new InputAlertDialog(activity);
            dialog.setMessageRes(R.string.public_reminder);
            dialog.setTitleRes(R.string.public_cloud_save_tip);
            dialog.setPositiveButton2(R.string.public_cloud_save_ok, (d, w) -> confirmCloudSave(fileItem, sourcePath, d, w));
            dialog.setNegativeButton(R.string.public_cloud_save_copy, (d, w) -> confirmCloudCopy(fileItem, sourcePath, d, w));
            dialog.setNeutralButton3(R.string.pdf_pay_editor_save_dialog_away, (d, w) -> noOp(d, w));
            dialog.show();
        } else {
            try {
                // Read-only files cannot be written in place, so the user must save a copy or
                // discard.
                if (isReadOnly(sourcePath, getReader())) {
                    String fileName = FileSizeUtils.getFileName(sourcePath);
                    String fileExt = FileUtils.getExtension(sourcePath);
                    FileClickEvents.logFileShow("readonly_popups",
                            DocumentManager.getInstance().getSourceType(),
                            DocumentManager.getInstance().getSourceDetail(),
                            fileName, fileExt);
                    InputAlertDialog dialog = new InputAlertDialog(activity);
                    dialog.setMessageRes(R.string.public_reminder);
                    dialog.setBackgroundColor(ReaderThemeManager.getColor(R.styleable.reader_window_background_color));
                    dialog.setMessageColor(ReaderThemeManager.getColor(R.styleable.reader_window_text_color));
                    dialog.setTitleRes(R.string.public_only_read_save_tip);
                    // Not cancelable, so the user has to press one of the two buttons.
                    dialog.setCancelable(false);
                    dialog.setPositiveButton2(R.string.public_cloud_save_copy, (d, w) -> saveReadonlyCopy(callback, fileName, fileExt, d, w));
                    dialog.setNegativeButton(R.string.public_only_read_save_discard, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int w) {
                            if (callback != null) {
                                callback.onCancel();
                            }
                            FileClickEvents.logFileShow("readonly_leave_btn",
                                    DocumentManager.getInstance().getSourceType(),
                                    DocumentManager.getInstance().getSourceDetail(),
                                    fileName, fileExt);
                        }
                    });
                    dialog.show();

                } else {
                    // Writable local file: save now if modified, then refresh its stream record.
                    runAfterSave(() -> saveLocalFile(fileItem, sourcePath));
                }
            } catch (Exception ignored) {
            }
        }

    }


    /**
     * A null listener is logged and ignored.
     */
    public synchronized void addListener(DocumentSaver.SaveListener listener) {
        if (listener == null) {
            Logger.debug("SaveController", "register Ignore, the listener is null");
            return;
        }
        listeners.add(listener);
    }

    /**
     * Quits the save thread and clears the singleton so a later getInstance starts fresh.
     */
    @Override
    protected void onDetach() {
        quitSaveThread();
        instance = null;
    }

    /**
     * Sends nothing when no document is open; the event carries size, page count, path hash, page
     * name, source and reading mode.
     */
    public void reportSaveEvent(final String event, final String position, final String save, final String detail) {
        PDFDocument doc = DocumentManager.getInstance().getDocument();
        if (doc == null) {
            return;
        }

        EditEvents.newBuilder()
                .setItem(event)
                .setPosition(position)
                .setFileSize(FileUtils.getFormattedSize(doc.getFile()))
                .setPageCount("" + doc.getPageCount())
                .setFileMd5(doc.getPathMd5())
                .setPageName(previewPage)
                .setSourceType(DocumentManager.getInstance().getSourceType())
                .setSourceDetail(DocumentManager.getInstance().getSourceDetail())
                .setAction("save")
                .setFileExtension(FileUtils.getExtension(DocumentManager.getInstance().getSourcePath()))
                .setResult(save)
                .put("detail", detail)
                .setReadMode(ReadingModeHelper.currentModeName())
                .send();
    }

    /**
     * Save-as shows no progress dialog. For external storage the current file is first copied to a
     * document URI for the path. The interruptSave method is then registered as the current task
     * so the save can be cancelled.
     */
    public void saveToPath(String path, boolean asImmutable) {
        saveInProgress = false;
        if (StorageHelper.isInExternalStorage(new File(path))) {
            StorageHelper.copyFileToUri(StorageHelper.createDocumentFileForPath(path), getDocument().getFile());
        }

        SaveThread saveThread = getSaveThread();
        if (saveThread != null) {
            saveThread.saveAsFile(path, asImmutable);
            ReaderManager.getInstance().getTaskManager().setCurrentTask(this::interruptSave);
        }
    }

    /**
     * An invalid, missing or unmodified document reports result 1 synchronously, which still runs
     * any pending action. Otherwise it saves to the open file's path, and does nothing if there is
     * no open file.
     */
    public void doSave() {
        saveInProgress = true;
        PDFDocument document = DocumentManager.getInstance().getDocument();
        if (!DocumentManager.getInstance().isDocumentValid() || document == null || !document.isFileModified()) {
            onSaveResult(1, "The document is null or no modified!!!");
        } else {
            OptionalWrapper.ofNullable(DocumentManager.getInstance().getOpenFile())
                    .map(File::getAbsolutePath)
                    .ifPresent(this::startSave);
        }
    }

    /**
     * The pending action is not run here, so it waits for a later save result.
     */
    @Override
    public void onInterrupted() {
        if (getReader() != null && progressDialog != null) {
            MainThreadHandler.getInstance().postDelayed(this::dismissProgress, 200);
        }
        if (listeners != null && listeners.size() > 0) {
            for (DocumentSaver.SaveListener listener : listeners) {
                listener.onInterrupted();
            }
        }
        stopCloudTask();
        reportSaveEvent("save_fail_toast", "show", "false", "fail");
        reportSaveEvent("save_state", "save", "false", "file save interrupt");
    }

    /**
     * Null clears the override. A non-null document is ignored while no document is available, and
     * is adopted only if it differs from the current one; the save thread then switches to its
     * saver.
     */
    public synchronized void setDocument(PDFDocument document) {
        if (document == null) {
            this.document = null;
        } else {
            final PDFDocument current = getDocument();
            if (current == null) {
                return;
            }
            if (!current.equals(document)) {
                this.document = document;
                SaveThread saveThread = getSaveThread();
                if (saveThread != null) {
                    saveThread.setSaver(this.document.getSaver());
                }
            }
        }
    }

    public void setShowTip(boolean show) {
        showTip = show;
    }

    /**
     * The shouldSize flag only gates whether the tip is shown; the tip's style also depends on
     * whether the annotation queue reports a special type.
     */
    public void showSaveTip(boolean success, boolean shouldSize) {
        if (shouldSize) {
            SaveTipView.show(getReader(), success, previewPage, AnnotationTaskQueue.getInstance().isSpecialType());
        }
    }

    /**
     * A null listener is logged and ignored.
     */
    public synchronized void removeListener(DocumentSaver.SaveListener listener) {
        if (listener == null) {
            Logger.debug("SaveController", "unregister Ignore, the listener is null");
            return;
        }
        listeners.remove(listener);
    }

    /**
     * The progress dialog is shown only for saves begun by doSave with an activity present; the
     * start time is stamped for every start.
     */
    @Override
    public void onStarted() {
        BasePDFReader activity = getReader();
        if (saveInProgress && activity != null) {
            progressDialog = new AnnotationHolder(activity);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(activity.getString(R.string.saveing_not_exit));
            progressDialog.show();
        }
        saveStartTime = System.currentTimeMillis();
        if (listeners != null && listeners.size() > 0) {
            for (DocumentSaver.SaveListener listener : listeners) {
                listener.onStarted();
            }
        }
    }
}
