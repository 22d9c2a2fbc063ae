/*
 * Supplies the file operations the PDF saver calls during a save, while keeping crash-history
 * records about the save. createTempFile reuses the cache or opened file when a matching crash
 * record allows it, or else prepares an empty ".temp" file beside the cache file; isUnchanged then
 * tells whether a reuse happened. replaceFile copies to the destination through a document URI on
 * external storage or by plain copy otherwise. It then marks the crash record as backed up or
 * removes it.
 */
package save;

import android.net.Uri;

import app.log.FileUtils;
import app.log.Logger;
import app.pdf.session.DocumentManager;
import app.storage.StorageHelper;
import app.storage.StoragePathInfo;
import annotationsupport.AnnotationTaskQueue;
import crash.history.CrashHistoryManager;
import crash.history.CrashRecord;

import java.io.File;
import java.io.FileWriter;

public class SaveFileManager implements cn.norvavio.moffice.pdf.core.io.SaveFileManager {

    private File pendingFile;

    /**
     * Records source, opened and backup paths with backupSuccess false; commitTemp sets it true
     * once the copy succeeds. The source file must be non-null.
     */
    private void updateSaveRecord(boolean asImmutable, File cacheFile) {

        CrashRecord record = CrashHistoryManager.getInstance().getCurrentOrFirst();
        if (record == null) {
            record = new CrashRecord();
        }
        File sourceFile = DocumentManager.getInstance().getSourceFile();
        File openFile = DocumentManager.getInstance().getOpenFile();
        record.setSourceFile(sourceFile.getAbsolutePath());
        record.setOpeningFile(openFile != null ? openFile.getAbsolutePath() : "");
        record.setBackupFile(cacheFile.getAbsolutePath());
        record.setBackupSuccess(false);
        record.setImmutable(asImmutable);
        record.setMode(AnnotationTaskQueue.getInstance().getMode());
        CrashHistoryManager.getInstance().pushRecord(record);
    }

    /**
     * On external storage it writes through a document URI, creating one if the destination is
     * missing.
     */
    private boolean copyFile(File sourceFile, File destFile) {

        StoragePathInfo info = StorageHelper.resolveStorageInfo(destFile);
        if (info != null && info.isExternal) {
            boolean result;
            Uri documentFile =
                    !destFile.exists() ?
                            StorageHelper.createDocumentFileForPath(destFile.getAbsolutePath()) :
                            Uri.parse(StorageHelper.getDocumentPath(destFile.getAbsolutePath()));
            result = StorageHelper.copyFileToUri(documentFile, sourceFile);

            return result;
        } else {
            return FileUtils.copyFileToPath(sourceFile.getAbsolutePath(), destFile.getAbsolutePath());
        }
    }

    /**
     * Example: destination equal to the cache file refreshes the record and returns null, so a
     * fresh .temp is used. An unchanged flag, no record, or a record with a different immutable
     * flag also returns null. Otherwise an existing cache file is used, or else an existing opened
     * file distinct from the source.
     */
    private File resolveTempFile(boolean unchanged, File cacheFile, File destFile, boolean asImmutable) {

        if (cacheFile.equals(destFile)) {
            updateSaveRecord(asImmutable, cacheFile);
            return null;
        }

        File openFile;

        if (unchanged) {
            return null;
        }

        CrashRecord record = CrashHistoryManager.getInstance().getCurrentOrFirst();
        if (record == null || record.isImmutable() != asImmutable) {
            return null;
        }


        if (cacheFile.exists()) {
            return cacheFile;
        }

        openFile = DocumentManager.getInstance().getOpenFile();
        File sourceFile = DocumentManager.getInstance().getSourceFile();
        if (openFile != null && sourceFile != null && !openFile.equals(sourceFile) && openFile.exists()) {
            return openFile;
        }

        return null;
    }

    /**
     * A cache-file destination marks the record backed up; any other destination drops the record.
     */
    private void commitTemp(File destFile) {

        File cacheFile = DocumentManager.getInstance().getCacheFile();
        CrashRecord record = CrashHistoryManager.getInstance().getCurrentOrFirst();

        if (record != null) {
            if (!cacheFile.equals(destFile)) {
                CrashHistoryManager.getInstance().removeRecord(record);
            } else {
                record.setBackupSuccess(true);
                CrashHistoryManager.getInstance().pushRecord(record);
            }
        }
    }

    @Override
    public boolean isUnchanged(File file, boolean asImmutable) {
        // True only when the last createTempFile reused an existing file.
        return pendingFile != null;
    }

    @Override
    public void deleteFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    @Override
    public File createTempFile(boolean unchanged, File dest, boolean asImmutable) {

        File cacheFile = DocumentManager.getInstance().getCacheFile();

        if (cacheFile != null) {
            pendingFile = resolveTempFile(unchanged, cacheFile, dest, asImmutable);
            if (pendingFile != null) {
                return pendingFile;
            }

            File file;
            try {
                file = FileUtils.createFile(cacheFile.getParent() + "/.temp", false);
                // A new file is returned as is; an existing one is truncated to empty below.
                if (!file.exists()) {
                    return file;
                }
                FileWriter writer = new FileWriter(file, false);
                writer.write("");
                writer.flush();
                writer.close();
                return file;
            } catch (Exception exception) {
                // Failure is logged, and null is returned.
                Logger.error("SaveFileManager", "createTempFile: ", exception);
            }
        }

        return null;
    }

    @Override
    public boolean replaceFile(File source, File dest) {
        boolean success = copyFile(source, dest);
        if (success) {
            commitTemp(dest);
        }
        return success;
    }

}
