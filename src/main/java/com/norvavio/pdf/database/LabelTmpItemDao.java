/*
 * Maps link rows of table_label_tmp, each pairing a file_id with a tag_id, to LabelTmpItem
 * objects. The two label DAOs join through this table to list a tag's files or a file's tags. The
 * table declares no foreign keys and no uniqueness on the pair, so a link may name a file or tag
 * that has no row, and the same pair may be stored twice. Unlike the label DAOs, it keeps no
 * session reference and does not override attachEntity.
 */
package com.norvavio.pdf.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.norvavio.pdf.share.database.items.labelItems.LabelTmpItem;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping of LabelTmpItem to table_label_tmp: one row links one file to one tag.
 * Each Property ordinal is the cursor offset, and the statement bind index is ordinal + 1.
 */
public class LabelTmpItemDao extends AbstractDao<LabelTmpItem, Long> {

    public static final String TABLENAME = "table_label_tmp";

    public static class Properties {
        /**
         * Primary key of the link row itself, separate from the two ids it connects.
         */
        public final static Property TmpId = new Property(0, Long.class, "tmpId", true, "_id");
        public final static Property FileId = new Property(1, Long.class, "fileId", false, "file_id");
        public final static Property TagId = new Property(2, Long.class, "tagId", false, "tag_id");
    }

    public LabelTmpItemDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session goes only to the base class; no field keeps it.
     */
    public LabelTmpItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left alone; with false the statement fails on
        // one.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"table_label_tmp\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tmpId
                "\"file_id\" INTEGER ," + // 1: fileId
                "\"tag_id\" INTEGER);"); // 2: tagId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"table_label_tmp\"";
        db.execSQL(sql);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public Long getKey(LabelTmpItem entity) {
        return entity != null ? entity.getTmpId() : null;
    }

    @Override
    public boolean hasKey(LabelTmpItem entity) {
        return entity.getTmpId() != null;
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LabelTmpItem entity) {
        // Clears the previous entity's values, so a null field below is stored as NULL rather than
        // a stale id.
        stmt.clearBindings();
        Long tmpId = entity.getTmpId();
        // A null tmpId lets SQLite assign the next AUTOINCREMENT value on insert.
        if (tmpId != null) {
            stmt.bindLong(1, tmpId);
        }
        Long fileId = entity.getFileId();
        // A row with a NULL file_id never matches in the joins, because NULL equals nothing in
        // SQL.
        if (fileId != null) {
            stmt.bindLong(2, fileId);
        }
        Long tagId = entity.getTagId();
        if (tagId != null) {
            stmt.bindLong(3, tagId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LabelTmpItem entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Null when _id is NULL; the key is at the first column of this entity's slice.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LabelTmpItem readEntity(Cursor cursor, int offset) {
        // Argument order follows the entity constructor: tmpId, fileId, tagId.
        return new LabelTmpItem(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tmpId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // fileId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // tagId
        );
    }

    @Override
    public void readEntity(Cursor cursor, LabelTmpItem entity, int offset) {
        entity.setTmpId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFileId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTagId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(LabelTmpItem entity, long rowId) {
        // _id is the rowid, so the returned rowId becomes the link's key for later updates and
        // deletes.
        entity.setTmpId(rowId);
        return rowId;
    }
}
