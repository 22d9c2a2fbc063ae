/*
 * Maps AccountCloudItem entities to the SQLite table table_account_cloud_info for greenDAO, with
 * an auto-increment _id key plus cloudType, account and cloudJson columns. Property ordinal n,
 * bind index n+1 and cursor column offset+n all refer to the same column in createTable's order,
 * so a column change must be made in every one of them. Inserts leave a null taskId unbound so
 * SQLite assigns the id, which updateKeyAfterInsert then writes back to the entity.
 */
package com.norvavio.pdf.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.norvavio.pdf.share.database.items.account.AccountCloudItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AccountCloudItemDao extends AbstractDao<AccountCloudItem, Long> {

    public static final String TABLENAME = "table_account_cloud_info";

    /**
     * Type is the only property whose column name, cloudType, differs from its field name; query
     * conditions built from these objects use the column names.
     */
    public static class Properties {
        public final static Property TaskId = new Property(0, Long.class, "taskId", true, "_id");
        public final static Property Type = new Property(1, Integer.class, "type", false, "cloudType");
        public final static Property Account = new Property(2, String.class, "account", false, "account");
        public final static Property CloudJson = new Property(3, String.class, "cloudJson", false, "cloudJson");
    }

    /**
     * Null when the single-argument constructor is used, in which case attachEntity passes null to
     * each entity.
     */
    private DaoSession daoSession;


    public AccountCloudItemDao(DaoConfig config) {
        super(config);
    }
    
    public AccountCloudItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table . */
    public static void createTable(Database db, boolean ifNotExists) {
        // cloudType, account and cloudJson are NOT NULL, matching bindValues, which binds them
        // without null checks. IF NOT EXISTS leaves an existing table's columns as they are.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"table_account_cloud_info\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: taskId
                "\"cloudType\" INTEGER NOT NULL ," + // 1: type
                "\"account\" TEXT NOT NULL ," + // 2: account
                "\"cloudJson\" TEXT NOT NULL );"); // 3: cloudJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"table_account_cloud_info\"";
        db.execSQL(sql);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    protected final void attachEntity(AccountCloudItem entity) {
        super.attachEntity(entity);
        // Hands the session to the entity after greenDAO's own attach step.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long getKey(AccountCloudItem entity) {
        if(entity != null) {
            return entity.getTaskId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(AccountCloudItem entity) {
        // Unlike getKey, this reads the entity without a null check, so the caller must pass a
        // non-null entity.
        return entity.getTaskId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AccountCloudItem entity) {
        // The statement is reused, and an unbound parameter is NULL; clearing first lets a null
        // taskId reach AUTOINCREMENT instead of keeping the previous entity's id.
        stmt.clearBindings();
 
        Long taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindLong(1, taskId);
        }
        // getType() is unboxed, so a null type throws NullPointerException; account and cloudJson
        // must also be non-null for their NOT NULL columns.
        stmt.bindLong(2, entity.getType().intValue());
        stmt.bindString(3, entity.getAccount());
        stmt.bindString(4, entity.getCloudJson());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AccountCloudItem entity) {
        // Must stay identical to the DatabaseStatement overload above, or the two paths would
        // write different rows.
        stmt.clearBindings();
 
        Long taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindLong(1, taskId);
        }
        stmt.bindLong(2, entity.getType().intValue());
        stmt.bindString(3, entity.getAccount());
        stmt.bindString(4, entity.getCloudJson());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset 0 is the _id column; a NULL id comes back as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
 
    /** @inheritdoc */
    @Override
    public AccountCloudItem readEntity(Cursor cursor, int offset) {
        // Only taskId is null-checked; the other three columns are NOT NULL and read directly in
        // property order.
        return new AccountCloudItem(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // taskId
            cursor.getInt(offset + 1), // type
            cursor.getString(offset + 2), // account
            cursor.getString(offset + 3) // cloudJson
        );
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AccountCloudItem entity, int offset) {
        entity.setTaskId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setAccount(cursor.getString(offset + 2));
        entity.setCloudJson(cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AccountCloudItem entity, long rowId) {
        // Example: an entity inserted with a null taskId that SQLite stores as row 42 gets taskId
        // 42, after which getKey returns 42 and hasKey is true.
        entity.setTaskId(rowId);
        return rowId;
    }
    
}
