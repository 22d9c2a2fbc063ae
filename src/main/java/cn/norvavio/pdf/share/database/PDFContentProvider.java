/*
 * Content provider over one key-value table named settings, opened through the UpgradeOpenHelper
 * singleton. onCreate caches the authority and settings URIs, registers the single matched path
 * and creates the table. Each later call first checks the URI, then reopens the database if the
 * weakly held one is gone or closed. It then runs against settings and notifies observers of the
 * given URI on success. A missing database or context yields -1 from delete and update and null
 * from insert and query.
 */
package cn.norvavio.pdf.share.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;

import cn.norvavio.pdf.share.util.ObjectUtil;

import java.lang.ref.WeakReference;

public final class PDFContentProvider extends ContentProvider implements BaseColumns {

    private static Uri authorityUri;
    private static Uri settingsUri;
    private UriMatcher uriMatcher;
    private WeakReference<SQLiteDatabase> databaseRef;

    /**
     * The authority is the package name plus ".database", cached statically from the first context
     * passed in.
     */
    protected static Uri getAuthorityUri(Context context) {
        if (authorityUri == null) {
            String info = context.getApplicationInfo().packageName + ".database";
            authorityUri = Uri.parse(info);
        }
        return authorityUri;
    }

    protected static Uri getSettingsUri(Context context) {
        if (settingsUri == null) {
            settingsUri = Uri.parse("content://" + getAuthorityUri(context).toString() + "/settings");
        }
        return settingsUri;
    }

    private void checkUri(Uri uri) {
        // The matcher's root code is -1 and the settings path maps to Integer.MAX_VALUE, so a
        // negative result means no match.
        if (uriMatcher.match(uri) < 0) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    private SQLiteDatabase openDatabase() {
        // The database is held weakly, so a collected or closed one is reopened. With no context,
        // the possibly null or closed value is returned and the callers bail out.
        SQLiteDatabase database = ObjectUtil.getReferent(databaseRef);
        if ((database == null || !database.isOpen()) && getContext() != null) {
            database = UpgradeOpenHelper.instance().getWritableDatabase();
            this.databaseRef = new WeakReference<>(database);
        }
        return database;
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        checkUri(uri);
        SQLiteDatabase accountDatabase = openDatabase();
        if (accountDatabase == null || !accountDatabase.isOpen() || getContext() == null) {
            return -1;
        }
        int delete = accountDatabase.delete("settings", selection, selectionArgs);
        if (delete >= 0) {
            getContext().getContentResolver().notifyChange(uri, null);
            return delete;
        }
        return -1;
    }

    public String getType(Uri uri) {
        return "";
    }

    public Uri insert(Uri uri, ContentValues values) {
        checkUri(uri);
        if (values != null) {
            SQLiteDatabase accountDatabase = openDatabase();
            if (accountDatabase == null || !accountDatabase.isOpen()) {
                return null;
            }
            ContentValues contentValues = new ContentValues();
            // Only the __k and __v values are copied; any other keys in values are dropped.
            contentValues.put("__k", values.getAsString("__k"));
            contentValues.put("__v", values.getAsString("__v"));
            if (accountDatabase.insert("settings", null, contentValues) >= 0 && getContext() != null) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
            // Returns the request URI itself, not a row URI, and does so even when insert reported
            // -1.
            return uri;
        }
        return null;
    }

    public boolean onCreate() {
        getAuthorityUri(getContext());
        getSettingsUri(getContext());
        if (uriMatcher == null) {
            uriMatcher = new UriMatcher(-1);
            uriMatcher.addURI(getAuthorityUri(getContext()).toString(), "settings", Integer.MAX_VALUE);
        }
        SQLiteDatabase accountDatabase = openDatabase();
        if (accountDatabase != null && accountDatabase.isOpen()) {
            // Every query, insert, update and delete targets this table, so they rely on onCreate
            // having run first.
            accountDatabase.execSQL("CREATE TABLE IF NOT EXISTS settings( _id INTEGER PRIMARY KEY AUTOINCREMENT, __k TEXT, __v TEXT )");
        }
        return accountDatabase != null;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        checkUri(uri);
        SQLiteQueryBuilder sQLiteQueryBuilder = new SQLiteQueryBuilder();
        SQLiteDatabase accountDatabase = openDatabase();
        if (accountDatabase == null || !accountDatabase.isOpen()) {
            return null;
        }
        sQLiteQueryBuilder.setTables("settings");
        return sQLiteQueryBuilder.query(accountDatabase, projection, selection, selectionArgs, null, null, sortOrder);
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        checkUri(uri);
        SQLiteDatabase accountDatabase = openDatabase();
        // A null or empty values set is rejected with -1 before anything is written.
        if (accountDatabase == null || !accountDatabase.isOpen() || values == null || values.size() <= 0 || getContext() == null) {
            return -1;
        }
        int update = accountDatabase.update("settings", values, selection, selectionArgs);
        if (update >= 0) {
            getContext().getContentResolver().notifyChange(uri, null);
            return update;
        }
        return -1;
    }
}
