/*
 * Keeps a persisted list of merge-reading records for PDF files in a preferences store, as one
 * typed list under a single file name and key. Every write reads the whole list, builds a filtered
 * copy and stores it back under the class-wide write lock, while getReadingMergeData takes the
 * read lock. ReentrantReadWriteLock lets a thread that holds the write lock also take the read
 * lock, so writers can call getReadingMergeData without blocking themselves. Adding a record first
 * asks the label database whether the path has a cloud file id, then writes the record from the
 * result callback.
 */
package cn.norvavio.pdf.document.common.db.controller;

import app.operation.PrefsManager;
import app.operation.PrefsStore;

import androidx.annotation.Keep;

import cn.norvavio.pdf.share.database.DatabaseManager;
import cn.norvavio.pdf.share.database.DatabaseTask;
import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem;
import cn.norvavio.pdf.share.util.ResultCallback;

import com.google.gson.reflect.TypeToken;
import com.norvavio.pdf.database.LabelFileItemDao;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import util.StringUtils;

@Keep
public class MergeReadingManager {

    public static final String TAG = "MergeReadingManager";
    /**
     * One lock is shared by all static methods, so two writers never rewrite the list at the same
     * time.
     */
    private static ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private static ReentrantReadWriteLock.ReadLock mReadLock = lock.readLock();
    private static ReentrantReadWriteLock.WriteLock mWriteLock = lock.writeLock();

    private static final String MERGE_FILE_NAME = "MergeReading";
    private static final String KEY_HISTORY = "content";

    /**
     * Returns a new list, or an empty one when nothing is stored, and checks it against the file
     * system on every call. Writers start from this filtered result, so a record for a missing
     * local file is also dropped from storage on the next write.
     */
    @Keep
    public static ArrayList<ReadingMergeItem> getReadingMergeData() {
        mReadLock.lock();
        try {
            // The anonymous TypeToken subclass keeps the generic element type, so the store can
            // rebuild ReadingMergeItem objects rather than plain maps.
            Type listType = new TypeToken<ArrayList<ReadingMergeItem>>() {
            }.getType();
            PrefsStore prefsManager = PrefsManager.getDefault();
            ArrayList<ReadingMergeItem> ret = (ArrayList<ReadingMergeItem>) prefsManager.getObject(MERGE_FILE_NAME, KEY_HISTORY, listType);

            if (ret == null) {
                return new ArrayList<>();
            }

            ArrayList<ReadingMergeItem> items = new ArrayList<>(ret.size());

            // records of type 4 (cloud files) are kept even when the local file is missing
            for (ReadingMergeItem item : ret) {
                if ((new File(item.mPath).exists()) || item.type == 4) {
                    items.add(item);
                }
            }

            return items;
        } finally {
            mReadLock.unlock();
        }
    }

    /**
     * Stores the record with an empty password.
     */
    public static void putReadingRecordsToMerge(long bookId, String bookName, String path) {
        putReadingRecordsToMerge(bookId, bookName, path, "");
    }

    /**
     * Overwrites the stored list with an empty one instead of removing the key.
     */
    public static void removeAllReadingRecord() {
        mWriteLock.lock();
        try {
            ArrayList<ReadingMergeItem> dataList = new ArrayList<>();
            PrefsStore prefsManager = PrefsManager.getDefault();
            prefsManager.putObject(MERGE_FILE_NAME, KEY_HISTORY, dataList);
        } finally {
            mWriteLock.unlock();
        }
    }

    @Keep
    public static void removeRecordsFromReadingMerge(File file) {
        mWriteLock.lock();
        try {
            // Records are matched by the int hash of the path, widened to long. Only records whose
            // bookId was made as path.hashCode() are removed; records with ids chosen another way
            // stay.
            long id = file.getPath().hashCode();
            ArrayList<ReadingMergeItem> dataList = getReadingMergeData();
            ArrayList<ReadingMergeItem> list = new ArrayList<>();
            for (int i = 0; i < dataList.size(); i++) {
                ReadingMergeItem item = dataList.get(i);
                if (item != null && item.bookId != id) {
                    list.add(item);
                }
            }
            PrefsStore prefsManager = PrefsManager.getDefault();
            prefsManager.putObject(MERGE_FILE_NAME, KEY_HISTORY, list);
        } finally {
            mWriteLock.unlock();
        }
    }

    @Keep
    public static void putReadingRecordsToMerge(final long bookId, final String bookName, final String path, final String password) {
        // Only paths ending in .pdf, in any letter case, are recorded: "Doc.PDF" passes, while
        // "doc.txt" returns at once. A null path throws here.
        if (!path.toLowerCase().endsWith(".pdf")) {
            return;
        }
        // Runs only after the database lookup, so the record is not yet stored when
        // putReadingRecordsToMerge returns.
        final ResultCallback callback = new ResultCallback<Boolean>() {

            @Override
            public void onResult(Boolean isCloud) {
                mWriteLock.lock();
                try {
                    ArrayList<ReadingMergeItem> dataList = getReadingMergeData();
                    ArrayList<ReadingMergeItem> list = new ArrayList<>();

                    ReadingMergeItem target = new ReadingMergeItem(bookId, bookName, path, System.currentTimeMillis(), password);

                    if (isCloud != null && isCloud) {
                        target.type = 4;
                    }

                    // Existing entries for the same path are dropped, so each path appears once.
                    // The new record always goes last.
                    for (int i = 0; i < dataList.size(); i++) {
                        if (!path.equals(dataList.get(i).mPath)) {
                            list.add(dataList.get(i));
                        }
                    }
                    list.add(target);
                    PrefsStore prefsManager = PrefsManager.getDefault();
                    prefsManager.putObject(MERGE_FILE_NAME, KEY_HISTORY, list);
                } finally {
                    mWriteLock.unlock();
                }
            }
        };
        // The lookup is by FullPath. If the query throws, the result is null and the file counts
        // as local.
        DatabaseManager.getInstance().submitTask(new DatabaseTask<LabelFileItem>(true) {

            @Override
            public LabelFileItem runForResult(DatabaseManager databaseManager) {
                LabelFileItem labelFileItem = null;
                try {
                    labelFileItem = databaseManager.getLabelFileItemDao().queryBuilder().where(LabelFileItemDao.Properties.FullPath.eq(path)).unique();
                } catch (Exception e) {
                    labelFileItem = null;
                }
                return labelFileItem;
            }


            @Override
            public void forResult(DatabaseManager databaseManager, LabelFileItem result) {
                super.forResult(databaseManager, result);
                // A row with a non-empty cloud file id makes the record type 4; no row, or an
                // empty id, leaves the type the constructor set.
                boolean isCloud = result != null && !StringUtils.isEmpty(result.getCloudFileId());
                callback.onResult(isCloud);
            }
        });

    }

    /**
     * A null or empty path does nothing. Otherwise the name to match is the last path segment, so
     * "/sdcard/a/b.pdf" gives "b.pdf".
     */
    @Keep
    public static void removeRecordsFromReadingMerge(String path) {
        if (StringUtils.isEmpty(path)) {
            return;
        }

        removeRecordsFromReadingMerge(path, new File(path).getName());
    }

    private static void removeRecordsFromReadingMerge(String path, String name) {
        mWriteLock.lock();
        try {
            ArrayList<ReadingMergeItem> dataList = getReadingMergeData();
            ArrayList<ReadingMergeItem> list = new ArrayList<>();
            for (int i = 0; i < dataList.size(); i++) {
                ReadingMergeItem target = dataList.get(i);
                // A record is removed only when both its name and its path match exactly; null
                // entries are kept.
                if (target == null || !target.bookName.equals(name) || !target.mPath.equals(path)) {
                    list.add(target);
                }
            }
            PrefsStore prefsManager = PrefsManager.getDefault();
            prefsManager.putObject(MERGE_FILE_NAME, KEY_HISTORY, list);
        } finally {
            mWriteLock.unlock();
        }
    }
}
