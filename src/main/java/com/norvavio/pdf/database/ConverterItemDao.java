/*
 * Maps ConverterItem entities to table_converter_info for greenDAO. The table has sixteen columns,
 * from the auto-increment _id key through page range, password, file paths, progress and state,
 * plus three boolean flags. Property ordinal n, bind index n+1 and cursor column offset+n refer to
 * the same column in createTable's order, so adding or moving a column means editing Properties,
 * createTable, both bindValues overloads and both readEntity methods together. Nullable fields are
 * bound only when set and read back as null when the column is NULL, booleans are stored as 1 or
 * 0, and after an insert the generated row id is copied into taskId.
 */
package com.norvavio.pdf.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ConverterItemDao extends AbstractDao<ConverterItem, Long> {

    public static final String TABLENAME = "table_converter_info";

    /**
     * Column names often differ from field names: srcFilePath is stored in src_path, isCloud in
     * cloud_flag and recordId in RECORD_ID. Query conditions built from these objects use the
     * column names.
     */
    public static class Properties {
        public final static Property TaskId = new Property(0, Long.class, "taskId", true, "_id");
        /**
         * Declared with primitive int, so unlike the boxed properties it cannot be null; it maps
         * to a NOT NULL column.
         */
        public final static Property RecordId = new Property(1, int.class, "recordId", false, "RECORD_ID");
        public final static Property Method = new Property(2, String.class, "method", false, "method");
        public final static Property UpdateTime = new Property(3, Long.class, "updateTime", false, "update_time");
        public final static Property PageFrom = new Property(4, Integer.class, "pageFrom", false, "page_from");
        public final static Property PageTo = new Property(5, Integer.class, "pageTo", false, "page_to");
        public final static Property Password = new Property(6, String.class, "password", false, "password");
        public final static Property NewFileName = new Property(7, String.class, "newFileName", false, "new_file_name");
        public final static Property ToFormat = new Property(8, String.class, "toFormat", false, "to_format");
        /**
         * Boolean properties live in INTEGER columns as 1 or 0, and as NULL when unset.
         */
        public final static Property IsScannerDoc = new Property(9, Boolean.class, "isScannerDoc", false, "is_scanner_doc");
        public final static Property SrcFilePath = new Property(10, String.class, "srcFilePath", false, "src_path");
        public final static Property TargetFilePath = new Property(11, String.class, "targetFilePath", false, "target_path");
        public final static Property Progress = new Property(12, Integer.class, "progress", false, "progress");
        public final static Property State = new Property(13, Integer.class, "state", false, "state");
        public final static Property IsCloud = new Property(14, Boolean.class, "isCloud", false, "cloud_flag");
        public final static Property MayHavePassword = new Property(15, Boolean.class, "mayHavePassword", false, "may_have_password");
    }

    /**
     * Null when the single-argument constructor is used, so attachEntity then passes null.
     */
    private DaoSession daoSession;


    public ConverterItemDao(DaoConfig config) {
        super(config);
    }

    public ConverterItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table . */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only _id, RECORD_ID, method and src_path are constrained; the remaining columns are the
        // ones bindValues guards with null checks. IF NOT EXISTS leaves an existing table's
        // columns as they are.
        db.execSQL("CREATE TABLE " + constraint + "\"table_converter_info\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: taskId
                "\"RECORD_ID\" INTEGER NOT NULL ," + // 1: recordId
                "\"method\" TEXT NOT NULL ," + // 2: method
                "\"update_time\" INTEGER," + // 3: updateTime
                "\"page_from\" INTEGER," + // 4: pageFrom
                "\"page_to\" INTEGER," + // 5: pageTo
                "\"password\" TEXT," + // 6: password
                "\"new_file_name\" TEXT," + // 7: newFileName
                "\"to_format\" TEXT," + // 8: toFormat
                "\"is_scanner_doc\" INTEGER," + // 9: isScannerDoc
                "\"src_path\" TEXT NOT NULL ," + // 10: srcFilePath
                "\"target_path\" TEXT," + // 11: targetFilePath
                "\"progress\" INTEGER," + // 12: progress
                "\"state\" INTEGER," + // 13: state
                "\"cloud_flag\" INTEGER," + // 14: isCloud
                "\"may_have_password\" INTEGER" + // 15: mayHavePassword
                ");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"table_converter_info\"";
        db.execSQL(sql);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(ConverterItem entity) {
        super.attachEntity(entity);
        // Hands the session to the entity after greenDAO's own attach step.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ConverterItem entity) {
        if (entity != null) {
            return entity.getTaskId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ConverterItem entity) {
        // Unlike getKey, there is no null guard here, so the entity must not be null.
        return entity.getTaskId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ConverterItem entity) {
        // The statement is reused across entities, and every null field below is simply left
        // unbound, which SQLite stores as NULL. Without this clear, a null field would keep the
        // previous entity's value.
        stmt.clearBindings();

        Long taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindLong(1, taskId);
        }
        // recordId, method and srcFilePath are bound without checks; method and srcFilePath must
        // be non-null for their NOT NULL columns.
        stmt.bindLong(2, entity.getRecordId());
        stmt.bindString(3, entity.getMethod());

        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(4, updateTime);
        }

        Integer pageFrom = entity.getPageFrom();
        if (pageFrom != null) {
            stmt.bindLong(5, pageFrom);
        }

        Integer pageTo = entity.getPageTo();
        if (pageTo != null) {
            stmt.bindLong(6, pageTo);
        }

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(7, password);
        }

        String newFileName = entity.getNewFileName();
        if (newFileName != null) {
            stmt.bindString(8, newFileName);
        }

        String toFormat = entity.getToFormat();
        if (toFormat != null) {
            stmt.bindString(9, toFormat);
        }

        Boolean isScannerDoc = entity.getIsScannerDoc();
        if (isScannerDoc != null) {
            // Example: isScannerDoc TRUE binds 1 at index 10, the is_scanner_doc column, while
            // null leaves it unbound and so NULL.
            stmt.bindLong(10, isScannerDoc ? 1L : 0L);
        }
        // Index 11 is src_path (ordinal 10), bound unconditionally because the column is NOT NULL.
        stmt.bindString(11, entity.getSrcFilePath());

        String targetFilePath = entity.getTargetFilePath();
        if (targetFilePath != null) {
            stmt.bindString(12, targetFilePath);
        }

        Integer progress = entity.getProgress();
        if (progress != null) {
            stmt.bindLong(13, progress);
        }

        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(14, state);
        }

        Boolean isCloud = entity.getIsCloud();
        if (isCloud != null) {
            stmt.bindLong(15, isCloud ? 1L : 0L);
        }

        Boolean mayBePassword = entity.getMayHavePassword();
        if (mayBePassword != null) {
            // Index 16 is may_have_password, the last column; a new column would continue at index
            // 17.
            stmt.bindLong(16, mayBePassword ? 1L : 0L);
        }

    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ConverterItem entity) {
        // Keep identical to the DatabaseStatement overload: both bind the same sixteen parameters,
        // and a change in only one would make the two paths write different rows.
        stmt.clearBindings();

        Long taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindLong(1, taskId);
        }
        stmt.bindLong(2, entity.getRecordId());
        stmt.bindString(3, entity.getMethod());

        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(4, updateTime);
        }

        Integer pageFrom = entity.getPageFrom();
        if (pageFrom != null) {
            stmt.bindLong(5, pageFrom);
        }

        Integer pageTo = entity.getPageTo();
        if (pageTo != null) {
            stmt.bindLong(6, pageTo);
        }

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(7, password);
        }

        String newFileName = entity.getNewFileName();
        if (newFileName != null) {
            stmt.bindString(8, newFileName);
        }

        String toFormat = entity.getToFormat();
        if (toFormat != null) {
            stmt.bindString(9, toFormat);
        }

        Boolean isScannerDoc = entity.getIsScannerDoc();
        if (isScannerDoc != null) {
            stmt.bindLong(10, isScannerDoc ? 1L : 0L);
        }
        stmt.bindString(11, entity.getSrcFilePath());

        String targetFilePath = entity.getTargetFilePath();
        if (targetFilePath != null) {
            stmt.bindString(12, targetFilePath);
        }

        Integer progress = entity.getProgress();
        if (progress != null) {
            stmt.bindLong(13, progress);
        }

        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(14, state);
        }

        Boolean isCloud = entity.getIsCloud();
        if (isCloud != null) {
            stmt.bindLong(15, isCloud ? 1L : 0L);
        }

        Boolean mayBePassword = entity.getMayHavePassword();
        if (mayBePassword != null) {
            stmt.bindLong(16, mayBePassword ? 1L : 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset 0 is _id; a NULL value gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public ConverterItem readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's field order, which equals the column order. Each
        // nullable column is checked with isNull first, so NULL becomes null rather than 0 or
        // false. Booleans come back through getShort != 0, so a stored 1 yields true and 0 yields
        // false; recordId, method and srcFilePath are read without checks because their columns
        // are NOT NULL.
        return new ConverterItem(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // taskId
                cursor.getInt(offset + 1), // recordId
                cursor.getString(offset + 2), // method
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // updateTime
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // pageFrom
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // pageTo
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // password
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // newFileName
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // toFormat
                cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isScannerDoc
                cursor.getString(offset + 10), // srcFilePath
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // targetFilePath
                cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // progress
                cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // state
                cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // isCloud
                cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0 // mayHavePassword
        );
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ConverterItem entity, int offset) {
        // Uses the same offsets and null handling as the constructor-based readEntity, but updates
        // an instance already in use instead of creating one.
        entity.setTaskId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRecordId(cursor.getInt(offset + 1));
        entity.setMethod(cursor.getString(offset + 2));
        entity.setUpdateTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setPageFrom(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setPageTo(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setPassword(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNewFileName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setToFormat(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsScannerDoc(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setSrcFilePath(cursor.getString(offset + 10));
        entity.setTargetFilePath(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setProgress(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setState(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setIsCloud(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setMayHavePassword(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ConverterItem entity, long rowId) {
        // Example: an insert that SQLite assigned row 7 leaves getKey returning 7 and hasKey true.
        entity.setTaskId(rowId);
        return rowId;
    }

}
