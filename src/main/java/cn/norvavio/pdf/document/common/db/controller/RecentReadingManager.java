/*
 * Keeps the recent-reading history of PDF files in a preferences store and opens files in the
 * reader. The history is one stored list of RecentBookItem under a single file name and key. Each
 * change reads the list, builds a new copy and writes it back under the class write lock, while
 * reads take the read lock, which a thread holding the write lock may also take.
 * putReadingRecordsToHistory gets the cloud flag from an asynchronous label-database lookup, so
 * its write lands later; updateReadingToHistory and the removal methods write at once.
 */
package cn.norvavio.pdf.document.common.db.controller;

import app.operation.PrefsManager;
import app.operation.PrefsStore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;

import app.cloud.FileItem;
import app.log.FileUtils;
import app.log.Logger;
import app.recent2.RecentBookItem;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.share.database.DatabaseManager;
import cn.norvavio.pdf.share.database.DatabaseTask;
import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem;
import cn.norvavio.pdf.share.util.ResultCallback;

import com.google.gson.reflect.TypeToken;
import com.norvavio.pdf.database.LabelFileItemDao;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import com.alibaba.android.arouter.launcher.ARouter;

import util.StringUtils;

import storage4.StoragePaths;

@Keep
public class RecentReadingManager {

    public static final String TAG = "RecentReadingManager";
    private static ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private static ReentrantReadWriteLock.ReadLock mReadLock = lock.readLock();
    private static ReentrantReadWriteLock.WriteLock mWriteLock = lock.writeLock();

    private static final String HISTORY_FILE_NAME = "RecentReading";
    private static final String KEY_HISTORY = "content";

    public static void addGuideToReadingRecord(Context context) {
        // Records the guide under the base directory without checking that the file exists; reads
        // leave the record out while the file is missing.
        String filePath = new File(StoragePaths.baseDir, "Getting Started.pdf").getAbsolutePath();
        putReadingRecordsToHistory(filePath.hashCode(), "Getting Started.pdf", filePath);
    }

    public static void copyAssetsGuideToPrivateDir(Activity activity, String fileName) {
        copyAssetsGuideToPrivateDir(activity, fileName, false);
    }

    /**
     * Returns an empty list when nothing is stored. Otherwise it returns a new list in stored
     * order, leaving out records whose local file is missing unless they are type 4. Writers start
     * from this result, so those records also leave storage on the next write.
     */
    @Keep
    public static ArrayList<RecentBookItem> getReadingHistoryData() {
        mReadLock.lock();
        try {
            Type listType = new TypeToken<ArrayList<RecentBookItem>>() {
            }.getType();
            PrefsStore prefsManager = PrefsManager.getDefault();
            ArrayList<RecentBookItem> ret = (ArrayList<RecentBookItem>) prefsManager.getObject(HISTORY_FILE_NAME, KEY_HISTORY, listType);

            if (ret == null) {
                return new ArrayList<>();
            }

            ArrayList<RecentBookItem> items = new ArrayList<>(ret.size());

            // records of type 4 (cloud files) are kept even when the local file is missing
            for (RecentBookItem item : ret) {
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
     * Only .pdf paths, in any letter case, are recorded, and the path must not be null. The record
     * is written in the callback after the database lookup, not before this method returns.
     */
    @Keep
    public static void putReadingRecordsToHistory(final long bookId, final String bookName, final String path) {
        if (!path.toLowerCase().endsWith(".pdf")) {
            return;
        }
        final ResultCallback callback = new ResultCallback<Boolean>() {

            @Override
            public void onResult(Boolean isCloud) {
                try {
                    // Waits at most three seconds for the write lock; if the wait times out, the
                    // record is not written.
                    if (!mWriteLock.tryLock(3, TimeUnit.SECONDS)) {
                        return;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                try {
                    ArrayList<RecentBookItem> dataList = getReadingHistoryData();
                    ArrayList<RecentBookItem> list = new ArrayList<>();

                    RecentBookItem target = new RecentBookItem(bookId, bookName, path, System.currentTimeMillis());
                    if (isCloud != null && isCloud) {
                        target.type = 4;
                    }

                    // drop an older record with the same path and name; the new one is appended
                    for (int i = 0; i < dataList.size(); i++) {
                        RecentBookItem item = dataList.get(i);
                        // Only the stored path is normalized before the case-insensitive compare.
                        // For example, a stored "/sdcard/A.pdf" named "A.pdf" is dropped by a new
                        // call with "/sdcard/a.pdf" and "A.pdf", but kept if the name differs.
                        if (!FileUtils.normalizeSeparators(item.mPath).toLowerCase().equals(path.toLowerCase())) {
                            list.add(item);
                        } else if (!item.bookName.equals(bookName)) {
                            list.add(item);
                        }
                    }

                    list.add(target);
                    PrefsStore prefsManager = PrefsManager.getDefault();
                    prefsManager.putObject(HISTORY_FILE_NAME, KEY_HISTORY, list);
                } finally {
                    try {
                        // Any exception from unlock is logged instead of thrown.
                        mWriteLock.unlock();
                    } catch (Exception e) {
                        Logger.log("", e.getLocalizedMessage());
                    }
                }
            }
        };
        DatabaseManager.getInstance().submitTask(new DatabaseTask<LabelFileItem>(true) {

            @Override
            public LabelFileItem runForResult(DatabaseManager databaseManager) {
                LabelFileItem labelFileItem = null;
                try {
                    // If the lookup throws, the result is null and the file counts as local.
                    labelFileItem = databaseManager.getLabelFileItemDao().queryBuilder().where(LabelFileItemDao.Properties.FullPath.eq(path)).unique();
                } catch (Exception e) {
                    labelFileItem = null;
                }
                return labelFileItem;
            }


            @Override
            public void forResult(DatabaseManager databaseManager, LabelFileItem result) {
                super.forResult(databaseManager, result);
                // A row with a non-empty cloud file id makes the new record type 4.
                boolean isCloud = result != null && !StringUtils.isEmpty(result.getCloudFileId());
                callback.onResult(isCloud);
            }
        });

    }

    /**
     * Replaces the stored list with an empty one.
     */
    public static void removeAllReadingRecord() {
        mWriteLock.lock();
        try {
            ArrayList<RecentBookItem> dataList = new ArrayList<>();
            PrefsStore prefsManager = PrefsManager.getDefault();
            prefsManager.putObject(HISTORY_FILE_NAME, KEY_HISTORY, dataList);
        } finally {
            mWriteLock.unlock();
        }
    }

    @Keep
    public static void removeReadingFromHistory(File file) {
        mWriteLock.lock();
        try {
            // Removes records whose bookId equals the path's int hash widened to long; records
            // with other ids stay.
            long id = file.getPath().hashCode();
            ArrayList<RecentBookItem> dataList = getReadingHistoryData();
            ArrayList<RecentBookItem> list = new ArrayList<>();
            for (int i = 0; i < dataList.size(); i++) {
                RecentBookItem item = dataList.get(i);
                if (item != null && item.bookId != id) {
                    list.add(item);
                }
            }
            PrefsStore prefsManager = PrefsManager.getDefault();
            prefsManager.putObject(HISTORY_FILE_NAME, KEY_HISTORY, list);
        } finally {
            mWriteLock.unlock();
        }
    }

    /**
     * A null or empty path is ignored; the name to match is the last path segment.
     */
    @Keep
    public static void removeRecordsFromReadingHistory(String path) {
        if (StringUtils.isEmpty(path)) {
            return;
        }

        removeRecordsFromReadingHistory(path, new File(path).getName());
    }

    private static void removeRecordsFromReadingHistory(String path, String name) {
        mWriteLock.lock();
        try {
            ArrayList<RecentBookItem> dataList = getReadingHistoryData();
            ArrayList<RecentBookItem> list = new ArrayList<>();
            for (int i = 0; i < dataList.size(); i++) {
                RecentBookItem target = dataList.get(i);
                // Removes only records with exactly this path and this name; null entries are
                // kept.
                if (target == null || !target.bookName.equals(name) || !target.mPath.equals(path)) {
                    list.add(target);
                }
            }
            PrefsStore prefsManager = PrefsManager.getDefault();
            prefsManager.putObject(HISTORY_FILE_NAME, KEY_HISTORY, list);
        } finally {
            mWriteLock.unlock();
        }
    }

    /**
     * Copies the bundled quick start guide into FileUtils' disk directory and records it only if
     * the file exists afterwards. An IOException is logged and nothing is recorded.
     */
    public static void copyAssetsGuideToRecentList(Activity activity) {
        try {
            InputStream inputStream = activity.getAssets().open("Quick Start Guide.pdf");
            File out = FileUtils.getDiskFileDir(activity);
            File targetFile = new File(out, "Quick Start Guide.pdf");
            FileUtils.writeStreamToFile(targetFile, inputStream);
            if (targetFile.exists()) {
                String filePath = targetFile.getAbsolutePath();
                putReadingRecordsToHistory(filePath.hashCode(), "Quick Start Guide.pdf", filePath);
            }
        } catch (IOException e) {
            Logger.error(TAG, "copyAssetsGuideToRecentList: ", e);
        }
    }

    /**
     * Swaps the record for oldFile, matched by path hash, for a new record for newFile appended at
     * the end. The write happens at once, with no .pdf check and no database lookup. isCloud comes
     * from the caller and is unboxed, so it must not be null.
     */
    @Keep
    public static void updateReadingToHistory(File oldFile, File newFile, Boolean isCloud) {
        mWriteLock.lock();
        try {
            long oldId = oldFile.getPath().hashCode();
            ArrayList<RecentBookItem> dataList = getReadingHistoryData();
            ArrayList<RecentBookItem> list = new ArrayList<>();

            RecentBookItem newItem = new RecentBookItem(newFile.getPath().hashCode(), newFile.getName(), newFile.getPath(), System.currentTimeMillis());
            if (isCloud) {
                newItem.type = 4;
            }

            for (int i = 0; i < dataList.size(); i++) {
                RecentBookItem item = dataList.get(i);
                if (item != null && item.bookId != oldId) {
                    list.add(item);
                }
            }
            list.add(newItem);
            PrefsStore prefsManager = PrefsManager.getDefault();
            prefsManager.putObject(HISTORY_FILE_NAME, KEY_HISTORY, list);
        } finally {
            mWriteLock.unlock();
        }
    }

    /**
     * With isInit true, an existing copy is deleted so a fresh one is written; with it false,
     * nothing happens when the file already exists.
     */
    public static void copyAssetsGuideToPrivateDir(Activity activity, String fileName, boolean isInit) {
        try {
            File targetFile = new File(StoragePaths.baseDir, fileName);

            if (isInit && targetFile.exists()) {
                targetFile.delete();
            }
            if (!targetFile.exists()) {
                File targetParentFile = targetFile.getParentFile();

                if (targetParentFile != null && !targetParentFile.exists()) {
                    targetParentFile.mkdirs();
                }

                // For example, a French locale falls through to "us", so "us.pdf" is copied under
                // the given fileName.
                String language = Locale.getDefault().getLanguage();

                //The local guide only includes Chinese, English, Spanish, Arabic.
                if (language.equals("zh")) {
                    language = "zh";
                } else if (language.equals("es")) {
                    language = "es";
                } else if (language.equals("ar")) {
                    language = "ar";
                } else {
                    language = "us";
                }

                // The asset name comes from the language, while the history record uses fileName
                // as its name.
                String assetPath = language + ".pdf";
                try (InputStream inputStream = activity.getAssets().open(assetPath)) {
                    FileUtils.writeStreamToFile(targetFile, inputStream);
                }
                String filePath = targetFile.getAbsolutePath();
                putReadingRecordsToHistory(filePath.hashCode(), fileName, filePath);
            }
        } catch (Throwable e) {
            // Checked exceptions such as IOException reach the caller even though this method
            // declares none.
            throw rethrow(e);
        }
    }

    /**
     * Navigates first, then records the path with its String hash as id and its last segment as
     * name. A non-PDF path still navigates but is not recorded.
     */
    public static void routeToPdfReader(String path, Activity activity, String pdfRefer, String pdfReferDetail) {
        ARouter.getInstance().build("/reader/PDFReader")
                .withTransition(R.anim.push_left_in, R.anim.push_left_out)
                .withString("FILEPATH", path)
                .withString("pdf_refer", pdfRefer)
                .withString("pdf_refer_detail", pdfReferDetail)
                .withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .navigation(activity);
        putReadingRecordsToHistory(path.hashCode(), new File(path).getName(), path);
    }

    public static void routeToPdfReader(boolean isNewDoc, String path, Activity activity, String pdfRefer, String pdfReferDetail) {
        // When isNewDoc is false, the matching history record is removed and no navigation
        // happens.
        if (!isNewDoc) {
            removeRecordsFromReadingHistory(path, new File(path).getName());
            return;
        }
        routeToPdfReader(path, activity, pdfRefer, pdfReferDetail);
    }

    public static void routeToPdfReader(String path, Activity activity) {
        routeToPdfReader(path, activity, "", "");
    }

    public static void routeToPdfReader(boolean isNewDoc, String path, Activity activity) {
        routeToPdfReader(isNewDoc, path, activity, "", "");
    }

    /**
     * Opens the item's path with empty refer values.
     */
    public static void routeToReader(boolean isNewDoc, FileItem fileItem, Activity activity) {
        routeToPdfReader(isNewDoc, fileItem.getPath(), activity);
    }

    // rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
