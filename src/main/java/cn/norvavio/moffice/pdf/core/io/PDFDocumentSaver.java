/*
 * Saves a PDF document by having a native saver write it into a temporary file in timed steps,
 * then moving that file over the target path. saveIfModified, saveToFile and saveWithSizeLimit all
 * go through doSave, which uses a SaveFileManager to create, replace and delete files,
 * runNativeSave for the native loop, and checkResult to turn the native outcome into a result
 * code; exportTo runs the native save itself and only moves the file. The flags are shared across
 * calls: running is set on start and on each progress tick and cleared by any result, cancelled is
 * reset from disposed at each save and polled between native steps, and silent hides listener
 * callbacks during saveIfModified. Foreground saves first move the existing target aside as a
 * ".backup" copy, restore it if replacing or reopening fails, and reopen the document from the new
 * file.
 */
package cn.norvavio.moffice.pdf.core.io;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;

import app.context.ClipboardStub;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import app.log.FileUtils;
import app.log.Logger;

import app.pdf.transaction.TransactionManager;

import crash.NoSpaceException;

import app.files.rename.FileRenamer;

public final class PDFDocumentSaver implements DocumentSaver {
    /**
     * TAG
     */
    private static final String TAG = "c";

    /**
     * Native interface
     */
    private final PDFNativeSaver nativeSaver;

    /**
     * Supplies the native handle and the modified and dirty flags, and is reopened from the saved
     * path after a foreground save.
     */
    private final PDFDocument document;

    /**
     * 文件管理器
     */
    private SaveFileManager fileManager;

    /**
     * 保存监听
     */
    private SaveListener listener;

    /**
     * 保存是否正在进行
     */
    private final AtomicBoolean running = new AtomicBoolean(false);

    /**
     * 保存是否被取消
     */
    private final AtomicBoolean cancelled = new AtomicBoolean(false);

    /**
     * 是否已释放
     */
    private volatile boolean disposed;

    /**
     * 是否为安静模式, 在安静模式下, 回调函数不会被调用
     */
    private boolean silent;

    /**
     * Constructor
     *
     * @param document PDF document
     */
    public PDFDocumentSaver(PDFDocument document) {
        this.document = document;
        this.nativeSaver = new PDFNativeSaver();
        // Used by doSave whenever a caller passes a null SaveFileManager.
        this.fileManager = new SaveFileManager.DefaultSaveFileManager();
    }

    @Override
    public void setListener(SaveListener listener) {
        this.listener = listener;
        // A listener attached while a save is already running gets onStarted at once, so it learns
        // of the save in progress; a silent save stays hidden.
        if (running.get() && !silent) {
            notifyStarted();
        }
    }

    @Override
    public boolean saveIfModified(String filePath, SaveFileManager saveFileManager) {
        // An unmodified document returns false without touching running, the flags or the
        // listener.
        if (!document.isModified()) {
            return false;
        }
        // Hides every callback of this save, and is cleared once doSave returns.
        this.silent = true;
        this.document.backupEditContent();
        // Runs with no size limit and no text-edit save, in background mode, so no ".backup" copy
        // is made and the document is not reopened.
        boolean res = doSave(filePath, saveFileManager, Long.MAX_VALUE, false, true);
        this.silent = false;
        return res;
    }

    @Override
    public boolean saveToFile(String filePath, SaveFileManager saveFileManager, boolean withEdit) {
        document.getPDFTemporaryManager().flush();
        document.writeEditPages();
        // Both preparation calls above run before doSave, so the native saver works on the
        // document as they leave it.
        boolean res = doSave(filePath, saveFileManager, Long.MAX_VALUE, withEdit, false);
        if (res) {
            final TransactionManager transaction = document.transaction();
            // Only a successful save marks the transaction history as saved, and a document
            // without a transaction manager skips this step.
            if (transaction != null) {
                transaction.markSaved();
            }
        }
        return res;
    }

    @Override
    public boolean exportTo(String filePath, FileRenamer fileRenamer) {
        boolean result = true;
        // Create temp file
        final File tempFile;
        try {
            // The native save writes into a fresh temp file, never straight to filePath.
            tempFile = ClipboardStub.createTempFile("save", ".tmp");
        } catch (IOException e) {
            Logger.error(TAG, "temp file create failed", e);
            return false;
        }
        // As in doSave, a disposed saver starts out cancelled, so runNativeSave stops before its
        // first continue step.
        cancelled.set(disposed);
        // Only a progress of exactly 100 counts as success: 0 after a failed start, -1 or -2 from
        // native errors, or a partial value left by cancellation all fail.
        boolean saveSuccess = runNativeSave(tempFile, false) == 100;
        // The progress callbacks in runNativeSave set running, and no notifyResult follows a
        // successful native save here, so the flag is cleared by hand.
        running.set(false);
        if (!saveSuccess) {
            if (tempFile != null) {
                tempFile.delete();
            }
            return false;
        }

        final File newFile = new File(filePath);
        // With a null renamer the move falls back to FileUtils.moveFileSafe; either way, the
        // move's result is the method's result.
        if (fileRenamer == null) {
            result = FileUtils.moveFileSafe(tempFile, newFile);
        } else {
            result = fileRenamer.renameFile(tempFile, newFile);
        }
        return result;
    }

    @Override
    public void dispose() {
        // A new save resets cancelled only while the saver is not disposed. Any later native save
        // stops before its first step and ends as interrupted (code 8).
        this.disposed = true;
        this.cancelled.set(true);
    }

    @Override
    public void interruptSave() {
        // While a save runs, the flag stops the native loop at its next check, and checkResult
        // then reports code 8 unless progress already reached 100. With nothing running, listeners
        // get onInterrupted and result 8 at once.
        if (isRunning()) {
            this.cancelled.set(true);
        } else {
            notifyInterrupted();
        }
    }

    @Override
    public boolean saveWithSizeLimit(String path, SaveFileManager saveFileManager, long maxSize, boolean withEdit) {
        document.getPDFTemporaryManager().flush();
        document.writeEditPages();
        // Background mode: the existing target gets no ".backup" copy and the document is not
        // reopened, and the temp file is checked against maxSize.
        boolean result = doSave(path, saveFileManager, maxSize, withEdit, true);
        if (result) {
            final TransactionManager transaction = document.transaction();
            if (transaction != null) {
                transaction.markSaved();
            }
        }
        return result;
    }

    @Override
    public boolean isRunning() {
        return running.get();
    }

    /**
     * 保存文件
     *
     * @param filePath        要保存的路径
     * @param saveFileManager 提供创建文件替换文件的接口
     * @param withEdit        是否支持编辑后保存
     * @return 是否保存成功
     */
    private boolean doSave(String filePath, SaveFileManager saveFileManager,
                           long maxSize, boolean withEdit, boolean isBackgroundSave) {
        // Check saving state
        if (running.get()) {
            // A second save requested while one is running is refused with no callback.
            return false;
        }
        // Clears an interrupt left over from an earlier save, unless the saver has been disposed.
        cancelled.set(disposed);
        final SaveFileManager fileManager = saveFileManager == null ? this.fileManager : saveFileManager;
        // Check document is valid
        if (document == null || !document.isValid() || fileManager == null) {
            notifyResult(1, "Document is not valid or saveFileManager is null");
            return false;
        }

        // These are declared outside the try block so the catch and finally blocks can restore or
        // delete them.
        File fileNeedToSave = null;
        File backupFile = null;
        try {
            // Notify saving started
            notifyStarted();
            // Check doc modified state
            final boolean curDocModified = document.isDirty();
            // Get target file
            final File targetFile = new File(filePath);
            // Create tempFile
            fileNeedToSave = fileManager.createTempFile(curDocModified, targetFile, withEdit);
            // The manager must hand back a file that exists and can be written; anything else
            // reports code 6.
            if (fileNeedToSave == null || !fileNeedToSave.exists() || !fileNeedToSave.canWrite()) {
                notifyResult(6, "Can't create temporary or backup file");
                fileManager.deleteFile(fileNeedToSave);
                return false;
            }

            // Native save
            final int progress;
            // When the document is not dirty and the manager says the target is unchanged, the
            // native save is skipped and treated as complete. The default manager never reports a
            // file as unchanged.
            if (!curDocModified && fileManager.isUnchanged(targetFile, withEdit)) {
                progress = 100;
            } else {
                progress = runNativeSave(fileNeedToSave, withEdit);
            }

            // Check save status
            if (checkResult(progress, fileNeedToSave, maxSize, fileManager)) {
                // checkResult has already sent the result and deleted the temp file.
                return false;
            }
            // Backup the file, avoid backup the file when we save files in background
            if (!isBackgroundSave) {
                // Moves the current target to a sibling with ".backup" added, for example
                // /docs/a.pdf to /docs/a.pdf.backup, so a later failure can put it back.
                backupFile = backupExisting(filePath, fileManager);
            }
            // Replace file
            if (!fileManager.replaceFile(fileNeedToSave, targetFile)) {
                // If the replace fails, a foreground save puts the backup back, then reports code
                // 255 and drops the temp file.
                if (!isBackgroundSave) {
                    restoreBackup(targetFile, backupFile, fileManager);
                }
                notifyResult(255, "Unknown error");
                fileManager.deleteFile(fileNeedToSave);
                return false;
            }
            // Save success
            notifySaved(targetFile.getAbsolutePath());
            if (!isBackgroundSave) {
                // Reopen file
                targetFile.canWrite();
                // Closes the native parser and reopens the document from the file just written, so
                // later reads use the saved content.
                boolean reopen = reopenAfterSave(targetFile.getAbsolutePath());
                Logger.info(TAG, targetFile.getAbsolutePath() + ": save success and reopen: " + reopen);

                if (reopen) {
                    notifyResult(0, "Save success");
                } else {
                    // A failed reopen restores the backup, reopening it when it is the document's
                    // own file, and reports code 7. If closing the parser failed, the listener has
                    // already had code 5, so it gets 5 and then 7.
                    restoreBackup(targetFile, backupFile, fileManager);
                    notifyResult(7, "Reopen error");
                    return false;
                }
            } else {
                Logger.info(TAG, targetFile.getAbsolutePath() + ": success");
                notifyResult(0, "Save success");
            }
            if (!isBackgroundSave) {
                fileManager.deleteFile(backupFile);
            }
            return true;
        } catch (NoSpaceException e) {
            Logger.error(TAG, "saveTo: ", e);
            notifyResult(5, e.getMessage());
            if (!isBackgroundSave) {
                restoreBackup(new File(filePath), backupFile, fileManager);
            }
        } catch (Exception e) {
            Logger.error(TAG, "saveTo: ", e);
            notifyResult(255, e.getMessage());
            if (!isBackgroundSave) {
                restoreBackup(new File(filePath), backupFile, fileManager);
            }
        } finally {
            // clean up temp files
            fileManager.deleteFile(fileNeedToSave);
            if (!isBackgroundSave) {
                fileManager.deleteFile(backupFile);
            }
        }
        // Reached only after one of the catch blocks has run.
        return false;
    }

    /**
     * Check result
     *
     * @param progress    Save progress
     * @param newPdfFile  New pdf file
     * @param fileManager SaveFileManager
     * @return True if checked error
     */
    private boolean checkResult(int progress, File newPdfFile, long maxSize, SaveFileManager fileManager) {
        // -1 comes from a native failure or from an exception caught by PDFNativeSaver, and maps
        // to code 4.
        if (progress == -1) {
            notifyResult(4, "Native error");
            fileManager.deleteFile(newPdfFile);
            return true;
        }
        if (progress == -2) {
            notifyResult(5, "Native space error");
            fileManager.deleteFile(newPdfFile);
            return true;
        }

        // Any other value below 100, such as a stopped loop or a failed start that returned 0, is
        // reported as interrupted (8) if cancelled is set, and as 255 otherwise.
        if (progress != 100) {
            if (cancelled.get()) {
                notifyInterrupted();
            } else {
                notifyResult(255, "Unknown error");
            }
            fileManager.deleteFile(newPdfFile);
            return true;
        }

        // The size is checked only after a complete save; the other callers pass Long.MAX_VALUE,
        // which turns the check off. For example, maxSize 1000 and a 1500-byte temp file give code
        // 9.
        if (maxSize < newPdfFile.length()) {
            notifyResult(9, "Result doc out of size limit.");
            fileManager.deleteFile(newPdfFile);
            return true;
        }
        // false means no error was found, so doSave carries on.
        return false;
    }

    /**
     * After save file and need reopen
     *
     * @param filePath File path
     * @return True if reopen success
     */
    private boolean reopenAfterSave(String filePath) {
        // Reopen the PDF
        final int res = nativeSaver.closeParser(document.getHandle());
        // A negative result, including -1 from a caught exception, reports code 5 and skips the
        // reopen.
        if (res < 0) {
            notifyResult(5, "Native close parser fail: " + res);
            return false;
        }
        return document.reopen(filePath);
    }

    /**
     * 备份文件
     *
     * @param path        原始文件路径
     * @param fileManager 文件管理器
     * @return 备份的原始文件
     */
    private File backupExisting(String path, SaveFileManager fileManager) {
        final File file = new File(path);
        File backupFile = null;
        // A target that does not yet exist gives a null backup, which restoreBackup and the final
        // cleanup treat as nothing to do.
        if (file.exists()) {
            String dstParent = file.getParent();
            backupFile = new File(dstParent, file.getName() + ".backup");
            fileManager.replaceFile(file, backupFile);
        }
        return backupFile;
    }

    /**
     * 从备份文件恢复原始文件
     *
     * @param originFile  原始文件
     * @param backupFile  备份文件
     * @param fileManager 备份文件管理器
     */
    private void restoreBackup(File originFile, File backupFile, SaveFileManager fileManager) {
        if (backupFile != null && backupFile.exists()) {
            try {
                // The target is deleted first so the backup can be moved into its place.
                fileManager.deleteFile(originFile);
                if (!fileManager.replaceFile(backupFile, originFile)) {
                    return;
                }
                // Canonical paths are compared, so two spellings of the same file match, and the
                // document is reopened only when the restored file is its own.
                String curCanonicalPath = document.getFile().getCanonicalPath();
                String destCanonicalPath = originFile.getCanonicalPath();
                if (curCanonicalPath.equals(destCanonicalPath)) {
                    document.reopen(destCanonicalPath);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 运行Native保存函数
     *
     * @param tempFile Temp file
     * @param withEdit Save with edit
     * @return Progress
     */
    private int runNativeSave(File tempFile, boolean withEdit) {
        // Each call creates a new native saver handle; it is freed below on every path that
        // returns.
        final long saverHandle = nativeSaver.createSaver(document.getHandle(), withEdit);
        // Start native save
        if (!nativeSaver.startSave(saverHandle, tempFile.getAbsolutePath())) {
            // Returns 0, which doSave's checkResult reports again as interrupted or unknown, so
            // the listener can see code 3 followed by a second result.
            notifyResult(3, "Native start fail");
            nativeSaver.deleteSaver(saverHandle);
            return 0;
        }

        // Native save
        int progress = 0;
        notifyProgress(progress);
        // Each step passes 200 to continueSave and gets the new progress back. The loop ends at
        // 100 or above, on a negative error, or once cancelled is set. For example, steps
        // returning 35, 80 and 100 report 0, 35, 80 and 100 in turn.
        while (progress < 100 && progress >= 0 && !cancelled.get()) {
            progress = nativeSaver.continueSave(saverHandle, 200);
            notifyProgress(progress);
        }

        // Reset document
        if (cancelled.get() || withEdit) {
            nativeSaver.resetDocument(saverHandle);
        }
        nativeSaver.deleteSaver(saverHandle);
        return progress;
    }

    /**
     * 将保存开始通知给 {@link #listener}
     */
    private void notifyStarted() {
        // Set here and on every progress tick; notifyResult, notifySaved and exportTo clear it.
        running.set(true);
        if (!silent && listener != null) {
            listener.onStarted();
        }
    }

    /**
     * 将保存结果通知给 {@link #listener}
     */
    private void notifyResult(int errorCode, String error) {
        if (!silent && listener != null) {
            listener.onSaveResult(errorCode, error);
        }
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "Save result: " + errorCode + ", Reason: " + error);
        }
        // Every result, including code 8 from notifyInterrupted, ends the running state.
        running.set(false);
    }

    /**
     * 将保存成功场景通知给 {@link #listener}
     */
    private void notifySaved(String path) {
        if (!silent && listener != null) {
            listener.onSaved(path);
        }
        running.set(false);
    }

    /**
     * 将中断状态通知给  {@link #listener}
     */
    private void notifyInterrupted() {
        if (!silent && listener != null) {
            listener.onInterrupted();
        }
        // The listener gets onInterrupted followed by onSaveResult with code 8.
        notifyResult(8, "interrupted");
    }

    /**
     * 将保存的当前进度通知给 {@link #listener}
     *
     * @param progress 当前进度
     */
    private void notifyProgress(float progress) {
        if (!silent && listener != null) {
            listener.onProgress(progress);
        }
        // Each tick marks running again, which is why exportTo clears the flag itself.
        running.set(true);
    }
}
