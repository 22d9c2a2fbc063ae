/*
 * Keeps a persisted list of crash-recovery records in a private app directory and decides which
 * one to recover. getList drops records whose source file has vanished. validateRecord checks
 * which of the source, opening and backup files still exist, then keeps, rewrites or rejects a
 * record. getCurrent, recoverRecord and getCurrentOrFirst fill the shared current field, and
 * removeRecord, clearCurrent and pushRecord reset or replace it. onRemoved deletes a removed
 * record's backup file, and also its opening file when that differs from the source.
 */
package crash.history;

import android.content.Context;

import cn.norvavio.pdf.share.util.PersistentList;

import java.util.ArrayList;
import java.util.List;

import app.context.ContextHolder;
import app.log.FileUtils;

public class CrashHistoryManager extends PersistentList<CrashRecord> {
    /**
     * The record being recovered. It stays cached until a removal clears it, so getCurrent does
     * not rescan on every call.
     */
    private CrashRecord current;
    private static volatile CrashHistoryManager instance;

    private CrashHistoryManager(Context context) {
        // The list is stored as crash_history.data inside the app-private CrashHistory directory,
        // which getDir creates if it is absent.
        super(context.getDir("CrashHistory", Context.MODE_PRIVATE).getAbsolutePath() + "/crash_history.data",
                5);
    }

    /**
     * Returns the record unchanged when both the backup and the source path exist. Otherwise it
     * deletes the backup and returns null when the source exists and is also the opening file. In
     * all other cases it rewrites the record to open the source, with the old opening file as its
     * backup. Example: source /d/a.pdf, opening /c/a.pdf and no backup give opening /d/a.pdf and
     * backup /c/a.pdf, with backupSuccess set.
     */
    private CrashRecord validateRecord(CrashRecord record) {
        String backupFile = record.getBackupFile();
        String openingFile = record.getOpeningFile();
        String sourceFile = record.getSourceFile();
        boolean isExternal = FileUtils.pathExists(sourceFile);
        boolean valid = FileUtils.fileExists(backupFile) && isExternal;
        if (valid) {
            // On an accepted record only a separate opening copy is deleted; the source file is
            // never deleted here.
            if (!sourceFile.equals(openingFile))
                FileUtils.deleteFile(openingFile);
            return record;
        }
        FileUtils.deleteFile(backupFile);
        if (isExternal && sourceFile.equals(openingFile)) {
            return null;
        }

        record.setBackupSuccess(true);
        record.setOpeningFile(sourceFile);
        record.setBackupFile(openingFile);
        return record;
    }

    /**
     * Uses double-checked locking; the volatile field makes the finished instance visible to
     * threads that skip the lock.
     */
    public static CrashHistoryManager getInstance() {
        if (instance == null) {
            synchronized (CrashHistoryManager.class) {
                if (instance == null) {
                    instance = new CrashHistoryManager(ContextHolder.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * Returns the first record validateRecord accepts, and any changes validateRecord made are not
     * saved here. If none is accepted, it calls removeAt once per rejected record with descending
     * indices and returns null.
     */
    private CrashRecord findPendingRecord() {
        List<CrashRecord> records = getList();
        if (records == null || records.size() <= 0) {
            return null;
        }

        List<CrashRecord> invalidRecords = new ArrayList<>();
        for (CrashRecord record : records) {
            CrashRecord validRecord = validateRecord(record);
            if (validRecord != null)
                return validRecord;
            invalidRecords.add(record);
        }

        for (int i = invalidRecords.size() - 1; i >= 0; i--) {
            removeAt(i);
        }

        return null;
    }

    @Override
    public synchronized List<CrashRecord> getList() {
        List<CrashRecord> records = super.getList();
        if (records != null && records.size() > 0) {
            boolean isDirty = false;
            // Walks backwards so that removing an entry does not shift entries still to be
            // checked. The list is written back only when something was removed.
            for (int i = records.size() - 1; i >= 0; i--) {
                CrashRecord record = records.get(i);
                if (!FileUtils.fileExists(record.getSourceFile())) {
                    records.remove(i);
                    isDirty = true;
                }
            }
            if (isDirty)
                save(records);
        }

        return records;
    }

    public void clearCurrent() {
        if (current == null)
            return;
        removeRecord(current);
        current = null;
    }

    /**
     * Looks only at the first record whose source equals filePath. An accepted record is moved to
     * the end of the list, saved and made current. A rejected one is removed, which also clears
     * current. Returns null when no record matches.
     */
    public CrashRecord recoverRecord(String filePath) {
        List<CrashRecord> records = getList();
        if (records == null || records.size() <= 0)
            return null;

        for (CrashRecord record : records) {
            if (record.getSourceFile().equals(filePath)) {
                CrashRecord crashRecord = validateRecord(record);
                if (crashRecord != null) {
                    records.remove(record);
                    records.add(crashRecord);
                    save(records);
                    current = crashRecord;
                    return current;
                }
                removeRecord(record);
                break;
            }
        }
        return null;
    }

    /**
     * If no record validates, current stays null and the next call scans again.
     */
    public CrashRecord getCurrent() {
        if (current == null)
            current = findPendingRecord();
        return current;
    }

    @Override
    protected void onRemoved(CrashRecord removedValue) {
        FileUtils.deleteFile(removedValue.getBackupFile());
        String sourceFile = removedValue.getSourceFile();
        String openingFile = removedValue.getOpeningFile();
        if (!sourceFile.equals(openingFile))
        {
            // 打开的文件与源文件不同时，也一并删除
            FileUtils.deleteFile(openingFile);
        }
    }

    /**
     * Unlike getCurrent, this takes the first pruned record without running validateRecord.
     */
    public CrashRecord getCurrentOrFirst() {
        if (current == null) {
            List<CrashRecord> records = getList();
            if (records != null && records.size() > 0) {
                current = records.get(0);
            }
        }

        return current;
    }

    /**
     * Clears current even when a different record was removed.
     */
    public synchronized void removeRecord(CrashRecord record) {
        super.remove(record);
        current = null;
    }

    /**
     * Makes the record current before handing it to set at index 0.
     */
    public void pushRecord(CrashRecord record) {
        current = record;
        set(0, current);
    }
}
