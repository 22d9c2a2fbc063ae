/*
 * Keeps string key/value settings in a content provider's settings table, using columns __k and
 * __v, and holds the process-wide singleton that gives access to the greenDAO database through a
 * DatabaseThread. The typed getters and setters turn values to and from strings and share
 * getStringValue and putString. init opens the writable database and wraps a DaoMaster in a
 * DatabaseThread. If opening fails, it stores a manager with no thread, so DAO getters return null
 * and tasks are dropped. destroy asks the thread to shut down, and the thread's callback clears
 * the singleton so the next getInstance opens the database again.
 */
package cn.norvavio.pdf.share.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.norvavio.pdf.share.util.TextUtil;
import cn.norvavio.pdf.share.util.ObjectUtil;

import com.norvavio.pdf.database.AccountCloudItemDao;
import com.norvavio.pdf.database.ConverterItemDao;
import com.norvavio.pdf.database.DaoMaster;
import com.norvavio.pdf.database.LabelFileItemDao;
import com.norvavio.pdf.database.LabelTagItemDao;
import com.norvavio.pdf.database.LabelTmpItemDao;
import com.norvavio.pdf.database.UserInfoItemDao;

import app.context.ContextHolder;
import app.log.Logger;

public final class DatabaseManager {
    /**
     * Null when the database failed to open; every instance method checks this before delegating.
     */
    private final DatabaseThread databaseThread;

    private DatabaseManager(DatabaseThread databaseThread) {
        this.databaseThread = databaseThread;
    }

    private static final String LOG_TAG = "c";
    /**
     * volatile so that the unlocked null check in init and getInstance sees a manager that is
     * fully built.
     */
    private static volatile DatabaseManager instance;

    /**
     * Projects only the key column and is true when at least one row matches; a failed query is
     * logged and treated as absent.
     */
    public static boolean hasProperty(Context context, String key) {
        key = ObjectUtil.checkNotNull(key, "Setting key is null");
        int cursorSize = 0;
        try
            (Cursor cursor = ObjectUtil.checkNotNull(context, "Context is null").getApplicationContext().getContentResolver().query(PDFContentProvider.getSettingsUri(context), new String[]{"__k"}, "__k=?", new String[]{key}, null)) {
            if (cursor != null) {
                cursorSize = cursor.getCount();
            }
        } catch (Exception e) {
            Logger.e(LOG_TAG, e);
        }
        return cursorSize >= 1;
    }

    /**
     * Opens lazily with the application-wide context, so after destroy has cleared the singleton,
     * the next call builds a new manager.
     */
    public static DatabaseManager getInstance() {
        if (instance == null) {
            init(ContextHolder.getContext());
        }
        return instance;
    }

    /**
     * The stored text, which is empty when the key is missing or repeated, goes to TextUtil
     * together with the caller's default; getInt and getLong work the same way.
     */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return TextUtil.parseBoolean(getStringValue(context, key), defaultValue);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return TextUtil.parseInt(getStringValue(context, key), defaultValue);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return TextUtil.parseLong(getStringValue(context, key), defaultValue);
    }

    /**
     * Returns "" unless exactly one row matches. With two rows for "k", the log warns, every "k"
     * row is deleted, and "" is returned, so the next putString inserts a single fresh row.
     */
    private static String getStringValue(Context context, String key) {
        String result = "";
        try
            (Cursor cursor = ObjectUtil.checkNotNull(context, "Context is null").getApplicationContext().getContentResolver().query(PDFContentProvider.getSettingsUri(context), null, "__k=?", new String[]{key}, null)) {
            if (cursor != null) {
                int count = cursor.getCount();
                if (count == 1) {
                    if (cursor.moveToFirst()) {
                        // The projection is null, so all columns come back and __v can be looked
                        // up by name.
                        result = cursor.getString(cursor.getColumnIndex("__v"));
                    }
                    Logger.d(LOG_TAG, "get properties: <" + key + "> value is " + result);
                }
                if (count > 1) {
                    Logger.w(LOG_TAG, "This properties has repeated: " + key);
                    Logger.w(LOG_TAG, "getProperties-> delete: " + context.getApplicationContext().getContentResolver().delete(
                        PDFContentProvider.getSettingsUri(context),
                        "__k=?",
                        new String[]{key}
                    ));
                }
            }
        } catch (Exception e) {
            Logger.e(LOG_TAG, e);
        }
        return result;
    }

    /**
     * Makes two provider queries; the default is used only when no row exists, while a repeated
     * key still goes through getStringValue and yields "".
     */
    public static String getStringWithDefault(Context context, String key, String defaultValue) {
        return hasProperty(context, key) ? getStringValue(context, key) : defaultValue;
    }

    /**
     * The fast path skips the lock. After the lock, each branch assigns instance, so the result is
     * true even after a failed open; callers need isReady to know whether the database is usable.
     */
    public static boolean init(Context context) {
        if (instance != null) {
            return true;
        }
        synchronized (DatabaseManager.class) {
            if (instance == null) {
                try {
                    SQLiteDatabase database = UpgradeOpenHelper.instance().getWritableDatabase();
                    // A closed database still yields a manager, one without a thread, so later
                    // getInstance calls don't retry the open.
                    if (!database.isOpen()) {
                        instance = new DatabaseManager(null);
                        Logger.e(LOG_TAG, "Database open fail");
                    } else {
                        // The DatabaseThread constructor starts its looper, so tasks can be
                        // submitted as soon as instance is published.
                        DatabaseThread databaseThread = new DatabaseThread(new DaoMaster(database));
                        DatabaseManager databaseManager = new DatabaseManager(databaseThread);
                        instance = databaseManager;
                        Logger.d(LOG_TAG, "Database create or initialization success: " + instance);
                    }
                } catch (Exception e) {
                    Logger.e(LOG_TAG, "Database create or initialization fail: " + e.getLocalizedMessage());
                    instance = new DatabaseManager(null);
                }
            }
        }
        return instance != null;
    }

    /**
     * Runs on the database thread after the database is closed; the Boolean result is ignored.
     */
    private static void onDestroyed(Boolean result) {
        Logger.d(LOG_TAG, "Destroy...");
        instance = null;
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        return putString(context, key, String.valueOf(value));
    }

    public static boolean putInt(Context context, String key, int value) {
        return putString(context, key, String.valueOf(value));
    }

    public static boolean putLong(Context context, String key, long value) {
        return putString(context, key, String.valueOf(value));
    }

    /**
     * A null value is stored as "". The existence check and the write are separate provider calls.
     * The result is true when an update changes at least one row or an insert returns a URI.
     */
    public static boolean putString(Context context, String key, String value) {
        key = ObjectUtil.checkNotNull(key, "Setting key is null");
        if (value == null) {
            value = "";
        }
        ContentValues cv = new ContentValues();
        cv.put("__v", value);
        boolean result = false;
        if (hasProperty(ObjectUtil.checkNotNull(context, "Context is null"), key)) {
            result = context.getContentResolver().update(
                PDFContentProvider.getSettingsUri(context),
                cv,
                "__k=?",
                new String[]{key}
            ) > 0;
            Logger.d(LOG_TAG, "update properties: " + key + "<" + value + "> is " + result);
        } else {
            cv.put("__k", key);
            result = context.getContentResolver().insert(PDFContentProvider.getSettingsUri(context), cv) != null;
            Logger.d(LOG_TAG, "insert properties: " + key + "<" + value + "> is " + result);
        }
        return result;
    }

    /**
     * Asynchronous: the singleton is cleared only when the thread handles the destroy message. A
     * manager without a thread is never cleared, so getInstance keeps returning it.
     */
    public final void destroy() {
        if (databaseThread != null) {
            databaseThread.requestDestroy(DatabaseManager::onDestroyed);
        }
    }

    /**
     * Null for a manager without a thread; otherwise these getters must run on the database
     * thread, in practice inside DatabaseTask.runForResult.
     */
    public final AccountCloudItemDao getAccountCloudItemDao() {
        return databaseThread != null ? databaseThread.getAccountCloudItemDao() : null;
    }

    public final ConverterItemDao getConverterItemDao() {
        return databaseThread != null ? databaseThread.getConverterItemDao() : null;
    }

    public final LabelFileItemDao getLabelFileItemDao() {
        return databaseThread != null ? databaseThread.getLabelFileItemDao() : null;
    }

    public final LabelTagItemDao getLabelTagItemDao() {
        return databaseThread != null ? databaseThread.getLabelTagItemDao() : null;
    }

    public final LabelTmpItemDao getLabelTmpItemDao() {
        return databaseThread != null ? databaseThread.getLabelTmpItemDao() : null;
    }

    public final UserInfoItemDao getUserInfoItemDao() {
        return databaseThread != null ? databaseThread.getUserInfoItemDao() : null;
    }

    /**
     * False for a manager without a thread, once a destroy is queued, or when the thread is no
     * longer alive.
     */
    public boolean isReady() {
        return databaseThread != null && databaseThread.isAvailable();
    }

    /**
     * The task is dropped without notice when there is no thread or the thread is not available.
     */
    public final void submitTask(DatabaseTask task) {
        if (databaseThread != null) {
            databaseThread.submitTask(task);
        }
    }
}
