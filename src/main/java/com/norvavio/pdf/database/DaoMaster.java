/*
 * Defines a schema of six DAO tables at version 1. The static helpers create or drop every table,
 * and the constructor registers each DAO class so the base class can build one configuration per
 * DAO. newSession hands those configurations to a DaoSession. OpenHelper adds the table-creation
 * step that runs when the database file is new.
 */
package com.norvavio.pdf.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Schema of wps_pdf.db: creates and drops the tables of all DAOs and opens sessions on it.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper, so a database file stamped with a different version goes to the
     * upgrade or downgrade path instead of onCreate.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates the tables of all DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // OpenHelper calls this with ifNotExists false; passing true lets it run on a database
        // where some tables already exist and create only the missing ones.
        LabelFileItemDao.createTable(db, ifNotExists);
        LabelTagItemDao.createTable(db, ifNotExists);
        LabelTmpItemDao.createTable(db, ifNotExists);
        UserInfoItemDao.createTable(db, ifNotExists);
        ConverterItemDao.createTable(db, ifNotExists);
        AccountCloudItemDao.createTable(db, ifNotExists);
    }

    /** Drops the tables of all DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // Dropping and then recreating loses every stored row, because nothing here copies data.
        LabelFileItemDao.dropTable(db, ifExists);
        LabelTagItemDao.dropTable(db, ifExists);
        LabelTmpItemDao.dropTable(db, ifExists);
        UserInfoItemDao.dropTable(db, ifExists);
        ConverterItemDao.dropTable(db, ifExists);
        AccountCloudItemDao.dropTable(db, ifExists);
    }

    /**
     * Wraps the raw Android database in greenDAO's Database interface, then continues in the other
     * constructor.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration builds one DaoConfig per class in daoConfigMap, and DaoSession looks each
        // one up by class, so a DAO left out here makes session creation fail.
        registerDaoClass(LabelFileItemDao.class);
        registerDaoClass(LabelTagItemDao.class);
        registerDaoClass(LabelTmpItemDao.class);
        registerDaoClass(UserInfoItemDao.class);
        registerDaoClass(ConverterItemDao.class);
        registerDaoClass(AccountCloudItemDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The Session scope caches loaded entities by key within one session, so loading the same
        // key twice returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables when the database is first made; upgrades are left to subclasses.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Runs only for a brand-new file, so plain CREATE TABLE is used; it would fail if a
            // table already existed.
            createAllTables(db, false);
        }
    }
}
