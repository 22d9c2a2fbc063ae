/*
 * Static wrappers over SharedPreferences. Every call opens the file by name in private mode
 * through the application context, so any Context works and none is kept. Writes use apply, which
 * updates the in-memory values at once and writes to disk in the background. A write therefore
 * returns before its data is stored.
 */
package cn.norvavio.pdf.share.persistence;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Named preference tables. Calls without a table name use the common table.
 */
public final class PersistenceHelper {
    public static final boolean DEBUG = false;
    private static final String COMMON_TABLE = "persistence_common";

    private PersistenceHelper() {
    }

    /**
     * Returns the same file for the same name, so callers can read and write a table directly
     * through this method.
     */
    public static SharedPreferences getPreferences(Context context, String name) {
        return context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getPreferences(context, COMMON_TABLE).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        getPreferences(context, COMMON_TABLE).edit().putString(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return getPreferences(context, COMMON_TABLE).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        getPreferences(context, COMMON_TABLE).edit().putLong(key, value).apply();
    }

    /**
     * These three methods take the table name last. A key in a named table is separate from the
     * same key in the common table.
     */
    public static void saveString(Context context, String key, String value, String table) {
        getPreferences(context, table).edit().putString(key, value).apply();
    }

    public static void putLongToSp(Context context, String key, long value, String table) {
        getPreferences(context, table).edit().putLong(key, value).apply();
    }

    public static long getLongFromSp(Context context, String key, long defValue, String table) {
        return getPreferences(context, table).getLong(key, defValue);
    }
}
