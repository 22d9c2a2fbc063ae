/*
 * Moves file rows between table_label_file and LabelFileItem objects. bindValues turns an entity
 * into statement parameters for inserts and updates, and readKey and readEntity turn cursor
 * columns back into values. updateKeyAfterInsert writes the new row id into the entity. Each
 * optional column keeps null as SQL NULL in both directions; download_status is the one required
 * int. _queryLabelTagItem_Files lists the files linked to one tag by joining through
 * table_label_tmp, using a single cached query that is re-parameterised on each call.
 */
package com.norvavio.pdf.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem;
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
 * greenDAO mapping of LabelFileItem to table_label_file; its tags come through table_label_tmp.
 * Each Property ordinal is the cursor offset, and the statement bind index is ordinal + 1.
 */
public class LabelFileItemDao extends AbstractDao<LabelFileItem, Long> {

    /**
     * Must match the name spelled out separately in createTable and dropTable.
     */
    public static final String TABLENAME = "table_label_file";

    public static class Properties {
        /**
         * Primary key mapped to "_id": ordinal 0 makes it cursor column offset+0 and bind index 1.
         */
        public final static Property FileId = new Property(0, Long.class, "fileId", true, "_id");
        public final static Property FullPath = new Property(1, String.class, "fullPath", false, "full_path");
        /**
         * Boolean kept in an INTEGER column as 1 or 0.
         */
        public final static Property Favorite = new Property(2, Boolean.class, "favorite", false, "favorite");
        public final static Property FavoriteTime = new Property(3, Long.class, "favoriteTime", false, "favorite_time");
        public final static Property CloudFileId = new Property(4, String.class, "cloudFileId", false, "cloud_file_id");
        public final static Property Account = new Property(5, String.class, "account", false, "account");
        public final static Property CloudFileType = new Property(6, Integer.class, "cloudFileType", false, "cloud_file_type");
        public final static Property CloudJson = new Property(7, String.class, "cloudJson", false, "cloud_json");
        /**
         * The only primitive property; its column is NOT NULL, so it is always bound and always
         * read.
         */
        public final static Property DownloadStatus = new Property(8, int.class, "downloadStatus", false, "download_status");
    }

    /**
     * Stays null when the single-argument constructor is used, so entities attached in that case
     * receive no session.
     */
    private DaoSession daoSession;

    /**
     * Built lazily on first use and reused for every tag id; the build is guarded by this DAO's
     * monitor.
     */
    private Query<LabelFileItem> labelTagItem_FilesQuery;

    public LabelFileItemDao(DaoConfig config) {
        super(config);
    }

    public LabelFileItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table; with false it
        // fails there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"table_label_file\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: fileId
                "\"full_path\" TEXT ," + // 1: fullPath
                "\"favorite\" INTEGER ," + // 2: favorite
                "\"favorite_time\" INTEGER ," + // 3: favoriteTime
                "\"cloud_file_id\" TEXT ," + // 4: cloudFileId
                "\"account\" TEXT ," + // 5: account
                "\"cloud_file_type\" INTEGER ," + // 6: cloudFileType
                "\"cloud_json\" TEXT ," + // 7: cloudJson
                "\"download_status\" INTEGER NOT NULL);"); // 8: downloadStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"table_label_file\"";
        db.execSQL(sql);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(LabelFileItem entity) {
        super.attachEntity(entity);
        // Entities loaded or inserted through this DAO keep a reference to its session.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long getKey(LabelFileItem entity) {
        // Null-safe, because a null entity yields a null key; hasKey below has no such check and
        // needs a non-null entity.
        return entity != null ? entity.getFileId() : null;
    }

    @Override
    public boolean hasKey(LabelFileItem entity) {
        return entity.getFileId() != null;
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LabelFileItem entity) {
        // Statements are reused across entities, so old values are cleared first; a null field
        // then stays unbound and is written as NULL instead of the previous entity's value.
        stmt.clearBindings();
        Long fileId = entity.getFileId();
        // A null id leaves _id NULL on insert, so SQLite assigns the next AUTOINCREMENT value,
        // which updateKeyAfterInsert copies back.
        if (fileId != null) {
            stmt.bindLong(1, fileId);
        }
        String fullPath = entity.getFullPath();
        if (fullPath != null) {
            stmt.bindString(2, fullPath);
        }
        Boolean favorite = entity.getFavorite();
        if (favorite != null) {
            // true becomes 1 and false becomes 0.
            stmt.bindLong(3, favorite ? 1L : 0L);
        }
        Long favoriteTime = entity.getFavoriteTime();
        if (favoriteTime != null) {
            stmt.bindLong(4, favoriteTime);
        }
        String cloudFileId = entity.getCloudFileId();
        if (cloudFileId != null) {
            stmt.bindString(5, cloudFileId);
        }
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(6, account);
        }
        Integer cloudFileType = entity.getCloudFileType();
        if (cloudFileType != null) {
            stmt.bindLong(7, cloudFileType);
        }
        String cloudJson = entity.getCloudJson();
        if (cloudJson != null) {
            stmt.bindString(8, cloudJson);
        }
        // Bound unconditionally because the primitive getter cannot return null.
        stmt.bindLong(9, entity.getDownloadStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LabelFileItem entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Null when the _id column is NULL; the key sits at the first column of this entity's
        // slice of the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LabelFileItem readEntity(Cursor cursor, int offset) {
        // Column order in this constructor call must follow the entity's constructor parameters:
        // fileId, fullPath, favorite and so on through downloadStatus.
        return new LabelFileItem(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // fileId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fullPath
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // favorite
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // favoriteTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cloudFileId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // account
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // cloudFileType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // cloudJson
            cursor.getInt(offset + 8) // downloadStatus
        );
    }

    @Override
    public void readEntity(Cursor cursor, LabelFileItem entity, int offset) {
        // Same column mapping as the constructor form, but written into an existing object instead
        // of a new one.
        entity.setFileId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFullPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Any non-zero value reads as true, so a stored 2 also becomes true; only 0 maps to false.
        entity.setFavorite(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setFavoriteTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCloudFileId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAccount(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCloudFileType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setCloudJson(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // No null check, because the column is NOT NULL.
        entity.setDownloadStatus(cursor.getInt(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(LabelFileItem entity, long rowId) {
        // The AUTOINCREMENT _id is SQLite's rowid, so rowId is the new primary key; storing it
        // lets later updates and deletes find the row.
        entity.setFileId(rowId);
        return rowId;
    }

    /** The files that carry the tag tagId, through table_label_tmp. */
    public List<LabelFileItem> _queryLabelTagItem_Files(Long tagId) {
        // Only the one-time build is synchronized; after that every thread shares the same cached
        // query.
        synchronized (this) {
            if (labelTagItem_FilesQuery == null) {
                QueryBuilder<LabelFileItem> queryBuilder = queryBuilder();
                // Joins this table's _id to table_label_tmp.file_id and filters on tag_id; a file
                // linked twice to the same tag appears twice in the list.
                queryBuilder.join(LabelTmpItem.class, LabelTmpItemDao.Properties.FileId)
                        .where(LabelTmpItemDao.Properties.TagId.eq(tagId));
                labelTagItem_FilesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy, so setting the parameter here does not
        // race with other threads.
        Query<LabelFileItem> query = labelTagItem_FilesQuery.forCurrentThread();
        // Parameter 0 is the tag_id condition and replaces the value fixed at build time; for
        // example, a query first built for tag 3 still lists tag 7's files when called with 7.
        query.setParameter(0, tagId);
        return query.list();
    }
}
