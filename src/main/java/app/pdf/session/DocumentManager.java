/*
 * Holds the single process-wide state of the open PDF: the user's source file, the file actually
 * loaded (a crash backup may replace it), passwords, the unsaved-changes flag and a permission
 * checker. open() resolves the paths and hands loading to the IO thread, which reports back
 * through onOpened or onError. On success the document goes to the permission checker and page
 * service, queued tasks are posted to the main thread, and only then does this class register as
 * the document's modified listener. Modified changes are coalesced on the main thread and fanned
 * out to registered listeners. onDetach releases everything and clears the singleton so the next
 * getInstance builds a fresh manager.
 */
package app.pdf.session;

import app.dialog.DialogFactory;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PageStateManager;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.ResourceUtils;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.viewer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.analytics.Analytics;
import app.analytics.FileClickEvents;
import analytics.PdfEventBuilder;
import annotationsupport.AnnotationTaskQueue;
import app.base2.ReaderComponent;
import app.context.ContextHolder;
import imageloader.Md5Util;
import cn.norvavio.moffice.ktangram.common.DebugLog;
import app.log.FileNameUtil;
import app.log.FileUtils;
import app.pdf.page.PdfPageService;
import app.pdfview.ReadingModeHelper;
import app.storage.StorageHelper;
import app.storage.StoragePathInfo;
import app.viewer.open.DecryptHandler;
import app.viewer.open.OpenCallback;
import app.viewer.open.PdfIoThread;
import app.viewer.open.PdfOpenController;
import settings.TemporaryPrefs;
import crash.AppFailureException;
import crash.AppStateException;
import crash.history.CrashHistoryManager;
import crash.history.CrashRecord;

/**
 * Central state holder for an open PDF document. Coordinates loading, permission
 * tracking, and modification state while delegating UI concerns to the reader.
 */
public class DocumentManager extends ReaderComponent implements PDFDocument.ModifiedListener, OpenCallback {

    /**
     * Volatile so the double-checked locking in getInstance never sees a partly built instance.
     */
    private static volatile DocumentManager instance;
    private final PermissionChecker permissions = new PermissionChecker();
    private final PdfIoThread loader = new PdfIoThread();
    private final ModifiedNotifier modifiedNotifier = new ModifiedNotifier();
    /**
     * Tasks queued before a document is ready; runPendingTasks posts them after a successful open,
     * and they stay in the list until onDetach clears it.
     */
    private final List<Runnable> pendingTasks = new ArrayList<>();
    /**
     * Static and written only when DebugLog.ENABLE is set; onOpened subtracts it from the current
     * uptime to log the open duration.
     */
    private static long openStartMillis;

    private PDFDocument document;
    private boolean opened;
    private boolean encrypted;
    private String sourceType;
    private String sourceDetail;
    /**
     * Filled by setPasswords or applyPassword, never read back from the document directly.
     */
    private String userPassword;
    private String ownerPassword;
    private String password; // Last password applied to the document.

    /**
     * The file the user asked to open; openFile may differ when a crash backup is restored.
     */
    private File sourceFile;
    private File cacheFile; // Cache file
    /**
     * Either sourceFile or the backup file from a crash record, chosen by resolveOpenFile.
     */
    private File openFile;
    /**
     * Set when a crash backup is opened, so setDocument marks the document modified and
     * showOpenError knows it may retry with the original file.
     */
    private boolean needsSave;
    private boolean restoring; // A crash backup was opened in place of the source.
    /**
     * 1000 has no case in getModeName, so the default mode is reported as "preview_page".
     */
    private int editMode = 1000;
    private File cacheDir;
    private boolean readOnly = false;

    /**
     * Double-checked locking: the lock is only taken while no instance exists, and the null test
     * is repeated inside it so two racing threads build one manager.
     */
    public static DocumentManager getInstance() {
        if (instance == null) {
            synchronized (DocumentManager.class) {
                if (instance == null) {
                    instance = new DocumentManager();
                }
            }
        }
        return instance;
    }

    /**
     * Despite its name this returns FileUtils.getExtension of the source path; it feeds the file
     * type field of events.
     */
    public String getEncodedSourcePath() {
        return FileUtils.getExtension(getSourcePath());
    }

    public File getOpenFile() {
        return openFile;
    }

    public PDFDocument getDocument() {
        return document;
    }

    public int getPageCount() {
        return document == null ? 0 : document.getPageCount();
    }

    public String getPassword() {
        return password;
    }

    public PermissionChecker getPermissions() {
        return permissions;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getSourceDetail() {
        return sourceDetail;
    }

    public File getSourceFile() {
        return sourceFile;
    }

    public String getSourcePath() {
        return sourceFile != null ? sourceFile.getAbsolutePath() : null;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public boolean isRestoring() {
        return restoring;
    }

    public boolean isNeedsSave() {
        return needsSave;
    }

    public boolean isDocumentValid() {
        return document != null && document.isValid();
    }

    /**
     * Hashes the path string, not the file contents, so the same file under another path gives
     * another value.
     */
    public String getSourceMd5() {
        return Md5Util.stringMd5(getSourcePath());
    }

    /**
     * Must run after setDocument, since it ends by calling getDocument(); the listener is attached
     * only after the queued tasks are posted.
     */
    public void runPendingTasks() {
        synchronized (pendingTasks) {
            for (Runnable runnable : pendingTasks) {
                MainThreadHandler.getInstance().post(runnable);
            }
        }
        // Then set document listener.
        getDocument().setOnModifiedListener(this);
    }

    /**
     * When a crash backup was opened (needsSave), the new document is flagged modified at once so
     * the recovered edits count as unsaved; the document must then be non-null.
     */
    public void setDocument(PDFDocument document) {
        this.document = document;
        permissions.attachDocument(document);
        if (needsSave) {
            document.setModified(true);
        }
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setSourceDetail(String sourceDetail) {
        this.sourceDetail = sourceDetail;
    }

    public void addModifiedListener(PDFDocument.ModifiedListener listener) {
        modifiedNotifier.listeners.add(listener);
    }

    /**
     * Applies passwords into native code.
     */
    public boolean applyNativePasswords(String fileName, String ownerPassword, String userPassword,
            int permission, boolean isSecurityHandlerOwner) {

        // Passwords are stored before any file work, so they stay set even if the steps below
        // fail.
        setPasswords(userPassword, ownerPassword);

        File passwordFile = new File(fileName);
        StoragePathInfo passwordInfo = StorageHelper.resolveStorageInfo(passwordFile);
        // For external storage the temp copy goes to the resolved storage path plus the file name;
        // otherwise it sits beside fileName.
        String copyFileName = passwordInfo.isExternal ? passwordInfo.path + passwordFile.getName() : fileName;
        // copyToTempFile always copies sourceFile, whatever path it is given; only the target
        // location comes from copyFileName.
        File pwdFile2 = copyToTempFile(copyFileName);
        boolean successful = false;
        // The copy is only used when it exists and matches the source length; anything else falls
        // through to delete it and return false.
        if (pwdFile2.exists() && pwdFile2.length() == sourceFile.length()) {
            final String originalFileName = sourceFile.getName();
            // Native code writes the new protection into the temp copy, leaving the source
            // untouched until the copy succeeds.
            successful = getDocument().setNativePasswords(pwdFile2.getAbsolutePath(), ownerPassword, userPassword,
                    permission, isSecurityHandlerOwner);

            if (!successful) {
                pwdFile2.delete();
                return false;
            }

            // External files are written back through their document Uri. The temp copy is deleted
            // whether or not that copy succeeds.
            if (passwordInfo.isExternal) {
                Uri uri = Uri.parse(StorageHelper.getDocumentPath(sourceFile.getAbsolutePath()));
                if (StorageHelper.copyFileToUri(uri, pwdFile2)) {
                    pwdFile2.delete();
                    return true;
                } else {
                    pwdFile2.delete();
                    return false;
                }
            }

            // Rename.
            boolean                         result;
            // For internal files the original is deleted and the temp copy renamed over its name:
            // "/x/a.pdf.temp" becomes "/x/a.pdf" because the temp name is replaced with the
            // original name in its path.
            if (sourceFile.exists()) {
                sourceFile.delete();
            }
            fileName = pwdFile2.getAbsolutePath().replace(pwdFile2.getName(), originalFileName);
            result = pwdFile2.renameTo(new File(fileName));
            return result;
        }
        pwdFile2.delete();
        return false;
    }

    /**
     * A null password is ignored; otherwise applyPassword sorts it into user or owner, and the
     * normalized value then overwrites password.
     */
    public void setPassword(String password) {
        if (password == null) {
            return;
        }
        applyPassword(password, false);
        this.password = normalizePassword(password);
    }

    public void removePendingTask(Runnable runnable) {
        pendingTasks.remove(runnable);
    }

    public File getCacheFile() {
        return cacheFile;
    }

    @Override
    public void onFirstModified() {
    }

    @Override
    public void onModifiedChanged(boolean modified) {
        // Debounce: the single notifier is removed and reposted 10 ms later, so a burst of changes
        // yields one callback carrying the latest value.
        modifiedNotifier.modified = modified;
        MainThreadHandler.getInstance().removeCallback(modifiedNotifier);
        MainThreadHandler.getInstance().postDelayed(modifiedNotifier, 10);
    }

    public File getCacheDir() {
        return cacheDir;
    }

    // ---------- Document opening ----------

    public void open(String filePath, String password) {
        if (DebugLog.ENABLE) {
            openStartMillis = SystemClock.uptimeMillis();
        }

        sourceFile = new File(filePath);
        // Must precede resolveCacheFile, which builds cacheFile inside cacheDir; cacheDir is
        // computed only once per instance, so a later open() reuses the first file's directory
        // until onDetach.
        ensureCacheDir();

        // May substitute a crash backup and set needsSave and restoring as a side effect.
        openFile = resolveOpenFile();
        cacheFile = resolveCacheFile(openFile);

        // Results come back through onOpened or onError on this object.
        loader.setCallback(this);
        loader.openDocument(openFile.getAbsolutePath(), password);
    }

    /**
     * Immediately prompts for the document password again.
     */
    private void retryWithPassword(final PDFDocument doc) {
        // A correct password reopens with code 0; a wrong one passes -10, which shows a toast and
        // calls this method again, so the prompt repeats until success or cancel. Exceptions map
        // to -8 (state), -9 (failure) or -1, and cancelling finishes the reader.
        DecryptHandler.showDecryptDialog(reader, new DecryptHandler.DecryptCallback() {
            @Override
            public void onPasswordEntered(String password) {
                try {
                    if (doc != null && doc.checkPassword(password)) {
                        onOpened(doc, password, 0);
                    } else {
                        onOpened(doc, password, -10);
                    }
                } catch (AppStateException e) {
                    onError(-8);
                } catch (AppFailureException e) {
                    onError(-9);
                } catch (Exception e) {
                    onError(-1);
                }
            }

            @Override
            public void onCancel() {
                DecryptHandler.dismissDialog();
                if (reader != null) {
                    reader.finish();
                }
            }
        }, true, false);
    }

    @Override
    public void onOpened(PDFDocument doc, String password, int errorCode) {
        // 0 is success; -3 and -10 both prompt for a password, and only -10 also shows the
        // wrong-password toast; any other code does nothing here.
        switch (errorCode) {
            case 0:
                setOpened(true);
                setEncrypted(doc.isEncryptFile());
                setDocument(doc);
                // Has to follow setDocument, because applyPassword asks the document whether it
                // was unlocked as owner.
                DocumentManager.getInstance().setPassword(password);
                PdfPageService.getInstance().setDocument(doc);

                TemporaryPrefs.recordDocumentOpenTime(getReader());
                DocumentManager.getInstance().runPendingTasks();
                if (!PageStateManager.getInstance().isDefaultState()) {
                    PageStateManager.getInstance().resetState();
                }
                // The open controller is only run when the reader already has a view.
                if (reader.getReaderView() != null) {
                    PdfOpenController openController = new PdfOpenController(reader);
                    openController.onDocumentOpened(doc);
                }

                if (password != null) {
                    DecryptHandler.dismissDialog();
                }
                if (DebugLog.ENABLE) {
                    DebugLog.d("DocumentMgr", "Open time: " + (SystemClock.uptimeMillis() - openStartMillis) + " ms");
                }
                logOpenResult(getModeName(editMode), "success");
                break;
            case -3:
            case -10:
                if (errorCode == -10) {
                    ToastUtil.show(reader, R.string.pdf_prompt_password_error);
                }
                retryWithPassword(doc);
                logEnterPage(getModeName(editMode), "Wrong password,file can't be opened");
                FileClickEvents.logFileClickSuccess(
                        "fileopen_btn", sourceType, sourceDetail,
                        getSourceMd5(), getEncodedSourcePath(),
                        null, ResourceUtils.getString2(R.string.pdf_prompt_password_error)
                );
                break;
        }
    }

    @Override
    public void onError(int errorCode) {
        // Codes with no case below, such as -3 or -4, keep this message and show no dialog.
        String errorMsg = "Unknown error.";
        if (reader != null) {
            TemporaryPrefs.saveMainFeedbackShow(getReader(), "fileopen_failed");
            reader.dismissDialog();
        }

        // -1 unknown, -2/-6/-7 format, -5 certificate, -8 damaged file, -9 unsupported security;
        // each tracks an analytics event and calls showOpenError.
        switch (errorCode) {
            case -1:
                Analytics.trackWithResource("docInfo", "openError", R.string.als_open_error_error);
                showOpenError(R.string.pdf_prompt_unknown_error);
                errorMsg = "Unknown error.";
                break;
            case -2:
            case -6:
            case -7:
                Analytics.trackWithResource("docInfo", "openError", R.string.als_open_error_suffix);
                showOpenError(R.string.pdf_prompt_format_error);
                errorMsg = "Wrong format. The file cannot be opened.";
                break;
            case -5:
                Analytics.trackWithResource("docInfo", "openError", R.string.als_open_error_need_certificate);
                showOpenError(R.string.pdf_prompt_certificate_error);
                errorMsg = "Invalid certificate. Cannot open.";
                break;
            case -8:
                Analytics.trackWithParam("docInfo", "openError", "fileDamage");
                showOpenError(R.string.pdf_prompt_damage_error);
                errorMsg = "Damaged file. Cannot open.";
                break;
            case -9:
                Analytics.trackWithResource("docInfo", "openError", R.string.als_open_error_security_handler);
                showOpenError(R.string.pdf_prompt_unsupported_security_error);
                errorMsg = "Unknown security error. Cannot open.";
                break;
        }

        logEnterPage(getModeName(editMode), errorMsg);

        // Failures are reported through the same file-click event as successes, with the error
        // text as the last argument.
        FileClickEvents.logFileClickSuccess(
                "fileopen_btn", sourceType, sourceDetail,
                getSourceMd5(), getEncodedSourcePath(),
                null, errorMsg
        );
    }

    public void addPendingTask(Runnable runnable) {
        pendingTasks.add(runnable);
    }

    public void removeModifiedListener(PDFDocument.ModifiedListener listener) {
        modifiedNotifier.listeners.remove(listener);
    }

    /**
     * Master passwords become the owner password. Otherwise, for an owner-unlocked document: no
     * native user password means the entry is the owner's; an entry equal to it is the user's; an
     * entry longer than 32 characters whose first 32 match it is kept as the user's; anything else
     * is the owner's with the stored user password kept. Example: a 40-character entry whose first
     * 32 characters equal the stored user password becomes userPassword. Documents not opened as
     * owner always take the entry as the user password.
     */
    public void applyPassword(String password, boolean master) {
        this.password = password;
        if (master) {
            ownerPassword = password;
        } else {
            // Requires a document; called from setPassword only after setDocument.
            boolean security = getDocument().isOwner();

            if (security) {
                String originUser = getDocument().getNativeUserPassword();
                if (TextUtils.isEmpty(originUser)) {
                    ownerPassword = password;
                } else {
                    if (!TextUtils.equals(originUser, password)) {
                        if (password.length() > 32) {
                            String substring = password.substring(0, 32);
                            if (TextUtils.equals(originUser, substring)) {
                                userPassword = password;
                            } else {
                                userPassword = originUser;
                                ownerPassword = password;
                            }
                        } else {
                            userPassword = originUser;
                            ownerPassword = password;
                        }
                    } else {
                        userPassword = password;
                    }
                }
            } else {
                userPassword = password;
            }
        }
    }

    public void clearNeedsSave() {
        needsSave = false;
    }

    public void setEditMode(int editMode) {
        this.editMode = editMode;
    }

    @Override
    protected void onDetach() {
        // Listeners are dropped and pending loads cancelled before the document is disposed, so no
        // callback reaches a disposed document.
        modifiedNotifier.listeners.clear();
        loader.cancelPending();
        permissions.release();
        pendingTasks.clear();

        if (document != null) {
            document.dispose();
            document = null;
        }
        encrypted = false;
        opened = false;
        cacheDir = null;
        // Clearing the singleton makes the next getInstance start from fresh state, including
        // sourceFile, needsSave and restoring, which are not reset here.
        instance = null;
    }

    /**
     * One shared Runnable, so removeCallback can cancel an earlier post; it carries the last
     * modified value to every listener.
     */
    private static final class ModifiedNotifier implements Runnable {
        final ArrayList<PDFDocument.ModifiedListener> listeners = new ArrayList<>();
        boolean modified = false;

        @Override
        public void run() {
            if (listeners != null && listeners.size() > 0) {
                for (PDFDocument.ModifiedListener listener : listeners) {
                    listener.onModifiedChanged(modified);
                }
            }
        }
    }

    private void setPasswords(String userPassword, String ownerPassword) {
        this.userPassword = userPassword;
        this.ownerPassword = ownerPassword;
    }

    /**
     * Copies sourceFile to sourcePath + ".temp" with no cancelling and ignored progress; the file
     * is returned even if the copy failed, so callers check exists() and length().
     */
    private File copyToTempFile(String sourcePath) {
        String targetPath = sourcePath + ".temp";
        File targetFile = new File(targetPath);
        FileUtils.copyFileWithProgress(sourceFile.getAbsolutePath(), targetFile.getAbsolutePath(),
                new FileUtils.CopyListener() {
                    @Override
                    public boolean isCancelled() {
                        return false;
                    }

                    @Override
                    public void onProgress(float progress) {
                    }
                });
        return targetFile;
    }

    /**
     * Reports the page state event for the source file.
     */
    private void logEnterPage(String currentMode, String result) {
        // Describes the source file rather than a loaded document, so it also works when opening
        // failed.
        PdfEventBuilder.newBuilder()
                .eventName("enter_page_state")
                .action("show")
                .fileMd5(getSourceMd5())
                .source(sourceType)
                .fileSize(FileUtils.getFormattedSize(sourceFile))
                .sourceDetail(sourceDetail)
                .fileType(getEncodedSourcePath())
                .result(result)
                .page(currentMode)
                .specialType(AnnotationTaskQueue.getInstance().isSpecialType() ? "true" : "false")
                .send();
    }

    /**
     * Cache directory is named by the MD5 of the source's absolute path inside the disk cache,
     * giving each source path its own folder.
     */
    private void ensureCacheDir() {
        if (cacheDir == null) {
            File diskCacheDir = FileUtils.getDiskCacheDir(ContextHolder.getContext());
            String md5 = FileNameUtil.md5(sourceFile.getAbsolutePath());
            cacheDir = new File(diskCacheDir, md5);
        }
    }

    private File resolveOpenFile() {
        File targetFile;
        // Crash records are looked up by the source path; a hit opens the backup instead.
        CrashRecord record = CrashHistoryManager.getInstance().recoverRecord(sourceFile.getAbsolutePath());
        if (record != null) {
            String backupFile = record.getBackupFile();
            String openingFile = record.getOpeningFile();
            // The recorded opening file is removed unless it is the source itself, which must
            // survive.
            if (!sourceFile.getAbsolutePath().equals(openingFile)) {
                FileUtils.deleteFile(openingFile);
            }
            needsSave = true;
            restoring = true;
            targetFile = new File(backupFile);
        } else {
            targetFile = sourceFile;
        }
        return targetFile;
    }

    /**
     * The parameter shadows the field; only the file name is hashed, so same-named files in
     * different folders share a cache file name.
     */
    private File resolveCacheFile(File sourceFile) {
        String fileName = FileNameUtil.md5(sourceFile.getName());
        return new File(cacheDir, fileName);
    }

    private void showOpenError(int messageResId) {
        // A recovered backup that fails is retried from the original file; otherwise an
        // error dialog with a single OK button finishes the reader.
        if (getInstance().isNeedsSave()) {
            // Retries once from the original file with no password; clearNeedsSave stops a second
            // failure from retrying again, so it shows the dialog instead.
            openFile = sourceFile;
            getInstance().clearNeedsSave();
            loader.openDocument(openFile.getAbsolutePath(), null);
        } else {
            Context ctx = reader;
            // Without a reader no dialog is shown.
            if (ctx == null) return;
            DialogFactory.createWithOptions(
                    ctx,
                    ctx.getString(R.string.pdf_prompt_error_title),
                    reader.getString(messageResId),
                    -1
            )
                    .getBuilder()
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, this::finishActivity)
                    .show();
        }
    }

    /**
     * Signature matches DialogInterface.OnClickListener so it can be passed as a method reference.
     */
    private void finishActivity(DialogInterface dialog, int which) {
        if (reader != null) {
            reader.finish();
        }
    }

    private String normalizePassword(String password) {
        return password;
    }

    /**
     * Uses the loaded document's file and path MD5, and is skipped when no document is set.
     */
    private void logOpenResult(String editMode, String result) {
        PDFDocument doc = getInstance().getDocument();
        if (doc == null) {
            return;
        }

        PdfEventBuilder.newBuilder()
                .eventName("enter_page_state")
                .action("show")
                .fileSize(FileUtils.getFormattedSize(doc.getFile()))
                .pageCount(doc.getPageCount() + "")
                .fileMd5(doc.getPathMd5())
                .page(editMode)
                .source(getInstance().getSourceType())
                .sourceDetail(getInstance().getSourceDetail())
                .state("enter")
                .fileType(FileUtils.getExtension(getInstance().getSourcePath()))
                .result(result)
                .readMode(ReadingModeHelper.currentModeName())
                .specialType(AnnotationTaskQueue.getInstance().isSpecialType() ? "true" : "false")
                .send();
    }

    /**
     * Maps edit-mode codes to event names; 1000 and any unknown code fall to "preview_page".
     */
    public String getModeName(int mode) {
        switch (mode) {
            case 1002:
                return "text_edit";
            case 1008:
                return "fill";
            case 1010:
                return "annotate";
            case 1011:
                return "sign";
            default:
                return "preview_page";
        }
    }
}
