/*
 * Moves tag rows between table_label_tag and LabelTagItem objects. Each nullable field is bound as
 * SQL NULL when absent and read back as null. After an insert, the new row id is written into the
 * entity. _queryLabelFileItem_Tags lists the tags linked to one file through table_label_tmp,
 * using one lazily built query that is re-parameterised per call and copied per thread.
 */
package com.norvavio.pdf.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.norvavio.pdf.share.database.items.labelItems.LabelTagItem;
import cn.norvavio.pdf.share.database.items.labelItems.LabelTmpItem;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * greenDAO mapping of LabelTagItem to table_label_tag; tag names are unique.
 * Each Property ordinal is the cursor offset, and the statement bind index is ordinal + 1.
 */
public class LabelTagItemDao extends AbstractDao<LabelTagItem, Long> {

    public static final String TABLENAME = "table_label_tag";

    public static class Properties {
        /**
         * Primary key "_id" at ordinal 0, so it is read at offset+0 and bound at index 1.
         */
        public final static Property TagId = new Property(0, Long.class, "tagId", true, "_id");
        /**
         * Inserting a second tag whose name equals an existing one fails. SQLite compares text
         * case-sensitively by default, so "Work" and "work" can both exist, and several NULL names
         * may coexist.
         */
        public final static Property TagName = new Property(1, String.class, "tagName", false, "tag_name");
        public final static Property AddTime = new Property(2, Long.class, "addTime", false, "add_time");
        public final static Property ModifyTime = new Property(3, Long.class, "modifyTime", false, "modify_time");
        public final static Property ModifyFrequency = new Property(4, Long.class, "modifyFrequency", false, "modify_frequency");
    }

    /**
     * Null when the single-argument constructor is used, so entities then receive no session.
     */
    private DaoSession daoSession;

    /**
     * Built on first use with the first caller's file id, then reused for every file.
     */
    private Query<LabelTagItem> labelFileItem_TagsQuery;

    public LabelTagItemDao(DaoConfig config) {
        super(config);
    }

    public LabelTagItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left as it is; with false the statement fails
        // on one.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"table_label_tag\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tagId
                "\"tag_name\" TEXT UNIQUE ," + // 1: tagName
                "\"add_time\" INTEGER ," + // 2: addTime
                "\"modify_time\" INTEGER ," + // 3: modifyTime
                "\"modify_frequency\" INTEGER);"); // 4: modifyFrequency
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"table_label_tag\"";
        db.execSQL(sql);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(LabelTagItem entity) {
        super.attachEntity(entity);
        // Entities loaded or inserted through this DAO keep a reference to its session.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long getKey(LabelTagItem entity) {
        // Null-safe for a null entity; hasKey below dereferences it and needs a non-null entity.
        return entity != null ? entity.getTagId() : null;
    }

    @Override
    public boolean hasKey(LabelTagItem entity) {
        return entity.getTagId() != null;
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LabelTagItem entity) {
        // Clears the previous entity's values, so a null field below stays unbound and is stored
        // as NULL.
        stmt.clearBindings();
        Long tagId = entity.getTagId();
        if (tagId != null) {
            // A null id leaves _id NULL, so SQLite picks the next AUTOINCREMENT value on insert.
            stmt.bindLong(1, tagId);
        }
        String tagName = entity.getTagName();
        if (tagName != null) {
            stmt.bindString(2, tagName);
        }
        Long addTime = entity.getAddTime();
        if (addTime != null) {
            stmt.bindLong(3, addTime);
        }
        Long modifyTime = entity.getModifyTime();
        if (modifyTime != null) {
            stmt.bindLong(4, modifyTime);
        }
        Long modifyFrequency = entity.getModifyFrequency();
        if (modifyFrequency != null) {
            stmt.bindLong(5, modifyFrequency);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LabelTagItem entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Null when _id is NULL; the key is the first column of this entity's slice of the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LabelTagItem readEntity(Cursor cursor, int offset) {
        return new LabelTagItem(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tagId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // tagName
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // addTime
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // modifyTime
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // modifyFrequency
        );
    }

    @Override
    public void readEntity(Cursor cursor, LabelTagItem entity, int offset) {
        entity.setTagId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTagName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAddTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setModifyTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setModifyFrequency(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(LabelTagItem entity, long rowId) {
        // The AUTOINCREMENT _id is the rowid, so storing it gives the entity the key used by later
        // updates and deletes.
        entity.setTagId(rowId);
        return rowId;
    }

    /** The tags of the file fileId, through table_label_tmp. */
    public List<LabelTagItem> _queryLabelFileItem_Tags(Long fileId) {
        // Only the one-time build is synchronized; later calls reuse the shared query.
        synchronized (this) {
            if (labelFileItem_TagsQuery == null) {
                QueryBuilder<LabelTagItem> queryBuilder = queryBuilder();
                // Joins this table's _id to table_label_tmp.tag_id and filters on file_id, so
                // duplicate link rows make the same tag appear more than once.
                queryBuilder.join(LabelTmpItem.class, LabelTmpItemDao.Properties.TagId)
                        .where(LabelTmpItemDao.Properties.FileId.eq(fileId));
                labelFileItem_TagsQuery = queryBuilder.build();
            }
        }
        // Each thread works on its own copy, so the parameter set next does not race with other
        // threads.
        Query<LabelTagItem> query = labelFileItem_TagsQuery.forCurrentThread();
        // Parameter 0 is the file_id condition; it replaces the id fixed at build time, so a query
        // built for file 5 serves a call for file 9.
        query.setParameter(0, fileId);
        return query.list();
    }
}
