/*
 * Process-wide database helper for the greenDAO schema that keeps existing rows across a version
 * upgrade. onUpgrade hands the listed classes to MigrationHelper, which first records the tables
 * present and copies each one to a temporary _TEMP table. It then drops and recreates every table
 * from the DAO definitions and copies back the columns shared by the old and new layouts. The
 * database file is located through a context wrapper that falls back to the global context.
 * instance and close together manage one shared helper, which is rebuilt after closing.
 */
package cn.norvavio.pdf.share.database;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.context.ContextHolder;
import app.log.Logger;

import cn.norvavio.pdf.share.database.items.account.AccountCloudItem;

import com.norvavio.pdf.database.ConverterItemDao;
import com.norvavio.pdf.database.DaoMaster;
import com.norvavio.pdf.database.LabelFileItemDao;
import com.norvavio.pdf.database.LabelTagItemDao;
import com.norvavio.pdf.database.LabelTmpItemDao;
import com.norvavio.pdf.database.UserInfoItemDao;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

final class UpgradeOpenHelper extends DaoMaster.OpenHelper {
    /**
     * The classes whose tables are migrated, in the order each migration step processes them.
     */
    private final Class<? extends AbstractDao<?, ?>>[] classes;

    private static final String DATABASE_NAME="wps_pdf.db";

    /**
     * volatile so the double-checked lock in instance sees a fully built helper published by
     * another thread.
     */
    private static volatile UpgradeOpenHelper instance;

    private UpgradeOpenHelper(Context context){
        super(new PathContext(context), DATABASE_NAME);
        this.classes = new Class[]{
                LabelFileItemDao.class,
                LabelTagItemDao.class,
                LabelTmpItemDao.class,
                UserInfoItemDao.class,
                ConverterItemDao.class,
                AccountCloudItem.class
        };
    }

    public static UpgradeOpenHelper instance() {
        if (instance == null) {
            synchronized (UpgradeOpenHelper.class) {
                if (instance == null) {
                    // Built from the global context, so no caller's own context is involved.
                    instance = new UpgradeOpenHelper(ContextHolder.getContext());
                }
            }
        }
        return instance;
    }

    @Override
    public synchronized void close() {
        super.close();
        // Clearing the field after closing makes the next instance call build a fresh helper
        // instead of returning the closed one.
        UpgradeOpenHelper.instance = null;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        new MigrationHelper().migrate(db, oldVersion, newVersion, classes);
    }

    /**
     * Copies existing tables into temp tables, recreates all tables and copies the matching columns back.
     */
    private static final class MigrationHelper {
        private static String TAG = "MigrationHelper";
        /**
         * Names of the tables that existed before the upgrade. migrate fills it first, and both
         * the temp and restore steps skip classes whose table is not listed, so newly added tables
         * are only created, never copied.
         */
        private List<String> tableNames;

        private MigrationHelper() {
            tableNames = new ArrayList<String>();
        }

        @SafeVarargs
        private final void createAllTables(Database database, boolean ifNotExists, Class<? extends AbstractDao<?, ?>>... classes) {
            reflectMethod(database, "createTable", ifNotExists, classes);
            Logger.debug(TAG, "【Create all table】");
        }

        @SafeVarargs
        private final void dropAllTables(Database database, boolean ifExists, Class<? extends AbstractDao<?, ?>>... classes) {
            reflectMethod(database, "dropTable", ifExists, classes);
            Logger.debug(TAG, "【Drop all table】");
        }

        @SafeVarargs
        private final void generateTempTables(Database database, Class<? extends AbstractDao<?, ?>>... classes) {
            String tableName = null;
            for (Class<? extends AbstractDao<?, ?>> className : classes) {
                String tempTableName = null;
                try {
                    DaoConfig daoConfig = new DaoConfig(database, className);
                    tableName = daoConfig.tablename;
                    // Skipping absent tables avoids a CREATE AS SELECT against a table that does
                    // not exist yet.
                    if (!tableNames.contains(tableName)) {
                        continue;
                    }
                    tempTableName = daoConfig.tablename.concat("_TEMP");
                    StringBuilder dropTableStringBuilder = new StringBuilder();
                    // Dropping any leftover temp table first lets a rerun after an interrupted
                    // upgrade start from a clean state.
                    dropTableStringBuilder.append("DROP TABLE IF EXISTS ").append(tempTableName).append(";");
                    database.execSQL(dropTableStringBuilder.toString());
                    StringBuilder insertTableStringBuilder = new StringBuilder();
                    // A TEMPORARY table lives only for this connection and disappears with it;
                    // restoreData drops it explicitly once the copy succeeds.
                    insertTableStringBuilder.append("CREATE TEMPORARY TABLE ").append(tempTableName);
                    insertTableStringBuilder.append(" AS SELECT * FROM ").append(tableName).append(";");
                    database.execSQL(insertTableStringBuilder.toString());
                    Logger.debug(TAG, "【Generate temp table】" + tempTableName);
                } catch (SQLException e) {
                    Logger.error(TAG, "【Failed to generate temp table】" + tempTableName, e);
                }
            }
        }

        private List<String> getColumns(Database database, String tableName) {
            List<String> columns = new ArrayList<>();
            Cursor cursor = null;
            try {
                // LIMIT 1 is enough because the column names come from the result shape even when
                // no row is returned. On any error, the empty list is returned.
                cursor = database.rawQuery("SELECT * FROM " + tableName + " limit 1", null);
                if (cursor != null) {
                    columns = new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
                }
            } catch (Exception e) {
                Logger.error(TAG, e.getMessage(), e);
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            return columns;
        }

        private List<String> getTables(SQLiteDatabase db) {
            List<String> tableNames = new ArrayList<>();
            // Reads the table list once, before any drop, so it reflects the schema as it was
            // before the upgrade.
            Cursor cursor = db.rawQuery("select name from sqlite_master where type='table' order by name", null);
            while (cursor.moveToNext()) {
                tableNames.add(cursor.getString(0));
            }
            cursor.close();
            return tableNames;
        }

        @SafeVarargs
        private final void migrate(SQLiteDatabase db, int oldVersion, int newVersion, Class<? extends AbstractDao<?, ?>>... classes) {
            Database database = new StandardDatabase(db);
            Logger.debug(TAG, "【Database Version】" + " version " + oldVersion + " upgrade to version " + newVersion);
            Logger.debug(TAG, "【Generate temp table】start");
            tableNames = getTables(db);
            generateTempTables(database, classes);
            Logger.debug(TAG, "【Generate temp table】complete");
            // Order matters: the temp copies must exist before the drop. The drop uses IF EXISTS,
            // while create passes false and so relies on the drop having cleared every table.
            dropAllTables(database, true, classes);
            createAllTables(database, false, classes);
            Logger.debug(TAG, "【Restore data】start");
            restoreData(database, classes);
            Logger.debug(TAG, "【Restore data】complete");
        }

        @SafeVarargs
        private final void reflectMethod(Database database, String methodName, boolean isExists, Class<? extends AbstractDao<?, ?>>... daoClasses) {
            // Each class must declare a static createTable or dropTable taking a Database and a
            // boolean, which is invoked with a null receiver. An exception from one class ends the
            // loop, leaving the classes after it unhandled, and is only logged.
            if (daoClasses.length < 1) {
                return;
            }
            try {
                for (Class<? extends AbstractDao<?, ?>> cls : daoClasses) {
                    Method method = cls.getDeclaredMethod(methodName, Database.class, Boolean.TYPE);
                    method.invoke(null, database, isExists);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.warn(TAG, e.getLocalizedMessage());
            }
        }

        @SafeVarargs
        private final void restoreData(Database database, Class<? extends AbstractDao<?, ?>>... classes) {
            String tableName = null;
            for (Class<? extends AbstractDao<?, ?>> tempClass : classes) {
                String tempTableName = null;
                try {
                    DaoConfig daoConfig = new DaoConfig(database, tempClass);
                    tableName = daoConfig.tablename;
                    if (!tableNames.contains(tableName)) {
                        continue;
                    }
                    tempTableName = daoConfig.tablename.concat("_TEMP");
                    List<String> properties = new ArrayList<>();
                    List<String> columns = getColumns(database, tempTableName);
                    int j = 0;
                    // Keeps only the new definition's columns that the temp table also has. For
                    // example, old columns _id, NAME, OLD and new columns _id, NAME, NEW give
                    // INSERT INTO T (_id,NAME) SELECT _id,NAME FROM T_TEMP. OLD is dropped and NEW
                    // receives no copied value.
                    while (j < daoConfig.properties.length) {
                        String columnName = daoConfig.properties[j].columnName;
                        if (columns.contains(columnName)) {
                            properties.add(columnName);
                        }
                        j++;
                    }
                    StringBuilder insertTableStringBuilder = new StringBuilder();
                    insertTableStringBuilder.append("INSERT INTO ").append(tableName).append(" (");
                    insertTableStringBuilder.append(TextUtils.join(",", properties)).append(") SELECT ");
                    insertTableStringBuilder.append(TextUtils.join(",", properties)).append(" FROM ").append(tempTableName).append(";");
                    database.execSQL(insertTableStringBuilder.toString());
                    Logger.debug(TAG, "【Restore data】 to " + tableName);
                    StringBuilder dropTableStringBuilder = new StringBuilder();
                    dropTableStringBuilder.append("DROP TABLE ").append(tempTableName);
                    // The temp table is dropped only after a successful insert. If the insert
                    // throws, the temp table stays until the connection closes.
                    database.execSQL(dropTableStringBuilder.toString());
                    Logger.debug(TAG, "【Drop temp table】" + tempTableName);
                } catch (SQLException e) {
                    Logger.error(TAG, "【Failed to restore data from temp table (probably new table)】" + tempTableName, e);
                }
            }
        }
    }

    /**
     * Wraps the helper's context so that database path lookup falls back to the global context
     * whenever the wrapped one throws.
     */
    private static class PathContext extends ContextWrapper {

        PathContext(Context context) {
            super(context);
        }

        @Override
        public File getDatabasePath(String name) {
            File file;
            try {
                file = super.getDatabasePath(name);
            } catch (Exception e) {
                file = ContextHolder.getContext().getDatabasePath(name);
            }
            return file;
        }
    }
}
