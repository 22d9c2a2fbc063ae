/*
 * Maps ConvertRecord objects to rows of the records table through Room. The constructor builds
 * three adapters once, holding the insert, delete-by-id and full-row update statements with their
 * binding code. The write methods run these adapters inside a transaction that commits only if the
 * adapter call returns without throwing. The three read methods take a pooled query and open a
 * cursor. They find each column's position by name and copy each row into a new ConvertRecord.
 * They then close the cursor and release the query in a finally block. Every database method
 * blocks the calling thread and works on the one database passed to the constructor.
 */
package records;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import cn.norvavio.pdf.converter.library.converter.bean.ConvertRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class RecordDaoImpl implements RecordDao {
    /**
     * Every query and transaction here runs on this database, and it is also handed to each
     * adapter, which prepares its statement on it.
     */
    private final RoomDatabase database;

    /**
     * Holds the INSERT statement and the binding of a record's eleven fields to it; insert is its
     * only user.
     */
    private final EntityInsertionAdapter<ConvertRecord> insertAdapter;

    /**
     * Deletes by id only; both delete and deleteAll use it.
     */
    private final EntityDeletionOrUpdateAdapter<ConvertRecord> deleteAdapter;

    /**
     * Overwrites every column of the row chosen by id; only update uses it.
     */
    private final EntityDeletionOrUpdateAdapter<ConvertRecord> updateAdapter;

    /**
     * Only stores the database and builds the adapters; no SQL runs until a method below is
     * called.
     */
    public RecordDaoImpl(RoomDatabase database) {
        this.database = database;
        // Each adapter is an anonymous subclass that supplies its SQL through createQuery and its
        // per-record parameter binding through bind, and Room calls both when the adapter runs.
        this.insertAdapter = new EntityInsertionAdapter<ConvertRecord>(database) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint conflict fail the statement with an exception. The
                // column order here fixes the placeholder numbers that bind uses, so id is 1 and
                // refer is 11.
                return "INSERT OR ABORT INTO `records` (`id`,`srcFile`,`targetFile`,`state`,`method`,`fileSize`,`progress`,`lastModify`,`password`,`convertParamStr`,`refer`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ConvertRecord value) {
                // The id is bound exactly as the record holds it, with no special case for zero.
                statement.bindLong(1, value.getId());
                // bindString does not take null, so each string field is checked and a null is
                // bound as SQL NULL instead; numeric fields below need no such check.
                if (value.getSrcFile() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getSrcFile());
                }
                if (value.getTargetFile() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getTargetFile());
                }
                // Numbers are bound with bindLong at the positions the column list gives them.
                // State is 4, fileSize 6, progress 7 and lastModify 8.
                statement.bindLong(4, value.getState());
                if (value.getMethod() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getMethod());
                }
                statement.bindLong(6, value.getFileSize());
                statement.bindLong(7, value.getProgress());
                statement.bindLong(8, value.getLastModify());
                if (value.getPassword() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getPassword());
                }
                if (value.getConvertParamStr() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getConvertParamStr());
                }
                if (value.getRefer() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getRefer());
                }
            }
        };
        // Only the record's id reaches this statement; every other field of the record is ignored,
        // and an id that matches no row deletes nothing.
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<ConvertRecord>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `records` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ConvertRecord entity) {
                statement.bindLong(1, entity.getId());
            }
        };
        // Binds twelve placeholders: the first eleven set every column in the same order as the
        // insert, and the twelfth picks the row in the WHERE clause.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<ConvertRecord>(database) {
            @Override
            public String createQuery() {
                // Setting id to the same value it is matched on leaves the key unchanged while
                // every other column is overwritten, so a null string field in the record clears
                // that column.
                return "UPDATE OR ABORT `records` SET `id` = ?,`srcFile` = ?,`targetFile` = ?,`state` = ?,`method` = ?,`fileSize` = ?,`progress` = ?,`lastModify` = ?,`password` = ?,`convertParamStr` = ?,`refer` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ConvertRecord value) {
                // Positions 1 to 11 repeat the insert adapter's binding; a column added or moved
                // must be changed in both places and in the SQL text.
                statement.bindLong(1, value.getId());
                if (value.getSrcFile() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getSrcFile());
                }
                if (value.getTargetFile() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getTargetFile());
                }
                statement.bindLong(4, value.getState());
                if (value.getMethod() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getMethod());
                }
                statement.bindLong(6, value.getFileSize());
                statement.bindLong(7, value.getProgress());
                statement.bindLong(8, value.getLastModify());
                if (value.getPassword() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getPassword());
                }
                if (value.getConvertParamStr() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getConvertParamStr());
                }
                if (value.getRefer() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getRefer());
                }
                // The same id again, now for WHERE. For example, a record with id 7 rewrites only
                // the row with id 7, and if no such row exists nothing changes and no exception is
                // raised.
                statement.bindLong(12, value.getId());
            }
        };
    }

    /**
     * Returns an empty list of converter classes, because every field here binds and reads as a
     * plain string or number.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Inserts one record and returns the row id that insertAndReturnId reports for it.
     */
    @Override
    public long insert(final ConvertRecord record) {
        // Room's guard against calling this blocking method from inside a suspending transaction;
        // the same check opens every database method here.
        this.database.assertNotSuspendingTransaction();
        // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in the
        // finally block rolls the insert back, for example on an OR ABORT conflict.
        this.database.beginTransaction();
        try {
            final long _result = this.insertAdapter.insertAndReturnId(record);
            // Must come after the insert and before endTransaction, or the insert is rolled back
            // even though it ran.
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns every record whose state column equals the argument, for example all rows with state
     * 2, in no guaranteed order because the SQL has no ORDER BY.
     */
    @Override
    public List<ConvertRecord> findByState(int state) {
        final String _sql = "SELECT * FROM records where state = ?";
        // Takes a query object from Room's pool, sized for one bound argument; it must be handed
        // back with release, which the finally block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // Placeholder positions start at 1, and this query has only the one.
        int _argIndex = 1;
        _statement.bindLong(_argIndex, state);
        this.database.assertNotSuspendingTransaction();
        // false asks DBUtil not to copy the cursor, and null passes no cancellation signal.
        final Cursor cursor = androidx.room.util.DBUtil.query(this.database, _statement, false, null);
        try {
            // Each column position is found by name once, before the loop, so every row is read by
            // index and the mapping does not depend on the order of columns in the table.
            final int cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndex(cursor, "id");
            final int cursorIndexOfSrcFile = androidx.room.util.CursorUtil.getColumnIndex(cursor, "srcFile");
            final int cursorIndexOfTargetFile = androidx.room.util.CursorUtil.getColumnIndex(cursor, "targetFile");
            final int cursorIndexOfState = androidx.room.util.CursorUtil.getColumnIndex(cursor, "state");
            final int cursorIndexOfMethod = androidx.room.util.CursorUtil.getColumnIndex(cursor, "method");
            final int cursorIndexOfFileSize = androidx.room.util.CursorUtil.getColumnIndex(cursor, "fileSize");
            final int cursorIndexOfProgress = androidx.room.util.CursorUtil.getColumnIndex(cursor, "progress");
            final int cursorIndexOfLastModify = androidx.room.util.CursorUtil.getColumnIndex(cursor, "lastModify");
            final int cursorIndexOfPassword = androidx.room.util.CursorUtil.getColumnIndex(cursor, "password");
            final int cursorIndexOfConvertParamStr = androidx.room.util.CursorUtil.getColumnIndex(cursor, "convertParamStr");
            final int cursorIndexOfRefer = androidx.room.util.CursorUtil.getColumnIndex(cursor, "refer");
            // Sizes the list to the row count; when no row matches, the caller gets an empty list,
            // never null.
            final List<ConvertRecord> _result = new ArrayList<ConvertRecord>(cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row exactly once
            // and returns false after the last.
            while (cursor.moveToNext()) {
                final ConvertRecord _item;
                final String _tmpSrcFile;
                // String columns are tested with isNull so that SQL NULL becomes a Java null; the
                // numeric columns are read straight into primitives, which cannot hold null.
                if (cursor.isNull(cursorIndexOfSrcFile)) {
                    _tmpSrcFile = null;
                } else {
                    _tmpSrcFile = cursor.getString(cursorIndexOfSrcFile);
                }
                final String _tmpTargetFile;
                if (cursor.isNull(cursorIndexOfTargetFile)) {
                    _tmpTargetFile = null;
                } else {
                    _tmpTargetFile = cursor.getString(cursorIndexOfTargetFile);
                }
                final String _tmpMethod;
                if (cursor.isNull(cursorIndexOfMethod)) {
                    _tmpMethod = null;
                } else {
                    _tmpMethod = cursor.getString(cursorIndexOfMethod);
                }
                final String _tmpPassword;
                if (cursor.isNull(cursorIndexOfPassword)) {
                    _tmpPassword = null;
                } else {
                    _tmpPassword = cursor.getString(cursorIndexOfPassword);
                }
                final String _tmpConvertParamStr;
                if (cursor.isNull(cursorIndexOfConvertParamStr)) {
                    _tmpConvertParamStr = null;
                } else {
                    _tmpConvertParamStr = cursor.getString(cursorIndexOfConvertParamStr);
                }
                final String _tmpRefer;
                if (cursor.isNull(cursorIndexOfRefer)) {
                    _tmpRefer = null;
                } else {
                    _tmpRefer = cursor.getString(cursorIndexOfRefer);
                }
                // A fresh record per row; the string values read above and the numbers read next
                // are all set through its setters.
                _item = new ConvertRecord();
                final int _tmpId;
                _tmpId = cursor.getInt(cursorIndexOfId);
                _item.setId(_tmpId);
                _item.setSrcFile(_tmpSrcFile);
                _item.setTargetFile(_tmpTargetFile);
                final int _tmpState;
                _tmpState = cursor.getInt(cursorIndexOfState);
                _item.setState(_tmpState);
                _item.setMethod(_tmpMethod);
                final long _tmpFileSize;
                _tmpFileSize = cursor.getLong(cursorIndexOfFileSize);
                _item.setFileSize(_tmpFileSize);
                final int _tmpProgress;
                _tmpProgress = cursor.getInt(cursorIndexOfProgress);
                _item.setProgress(_tmpProgress);
                final long _tmpLastModify;
                _tmpLastModify = cursor.getLong(cursorIndexOfLastModify);
                _item.setLastModify(_tmpLastModify);
                _item.setPassword(_tmpPassword);
                _item.setConvertParamStr(_tmpConvertParamStr);
                _item.setRefer(_tmpRefer);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Both calls sit in finally so that the cursor is closed and the pooled query is
            // returned even when reading a row throws; the query must not be used after release.
            cursor.close();
            _statement.release();
        }
    }

    /**
     * Deletes the row whose id matches the record, inside its own transaction.
     */
    @Override
    public void delete(final ConvertRecord record) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The count of deleted rows that handle returns is not used, so deleting a record with
            // no matching row is silent.
            this.deleteAdapter.handle(record);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Overwrites the stored row that has the record's id with all of the record's fields, inside
     * its own transaction.
     */
    @Override
    public void update(final ConvertRecord record) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The affected-row count is not used; an id missing from the table changes nothing and
            // reports nothing.
            this.updateAdapter.handle(record);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns the record with the given id, or null when no row has that id.
     */
    @Override
    public ConvertRecord findById(int id) {
        final String _sql = "SELECT * FROM records WHERE id = ?";
        // One argument, the id, bound at position 1 below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = androidx.room.util.DBUtil.query(this.database, _statement, false, null);
        try {
            final int cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndex(cursor, "id");
            final int cursorIndexOfSrcFile = androidx.room.util.CursorUtil.getColumnIndex(cursor, "srcFile");
            final int cursorIndexOfTargetFile = androidx.room.util.CursorUtil.getColumnIndex(cursor, "targetFile");
            final int cursorIndexOfState = androidx.room.util.CursorUtil.getColumnIndex(cursor, "state");
            final int cursorIndexOfMethod = androidx.room.util.CursorUtil.getColumnIndex(cursor, "method");
            final int cursorIndexOfFileSize = androidx.room.util.CursorUtil.getColumnIndex(cursor, "fileSize");
            final int cursorIndexOfProgress = androidx.room.util.CursorUtil.getColumnIndex(cursor, "progress");
            final int cursorIndexOfLastModify = androidx.room.util.CursorUtil.getColumnIndex(cursor, "lastModify");
            final int cursorIndexOfPassword = androidx.room.util.CursorUtil.getColumnIndex(cursor, "password");
            final int cursorIndexOfConvertParamStr = androidx.room.util.CursorUtil.getColumnIndex(cursor, "convertParamStr");
            final int cursorIndexOfRefer = androidx.room.util.CursorUtil.getColumnIndex(cursor, "refer");
            final ConvertRecord _result;
            // Only the first row is read; any further rows the query returns are skipped.
            if (cursor.moveToFirst()) {
                final String _tmpSrcFile;
                if (cursor.isNull(cursorIndexOfSrcFile)) {
                    _tmpSrcFile = null;
                } else {
                    _tmpSrcFile = cursor.getString(cursorIndexOfSrcFile);
                }
                final String _tmpTargetFile;
                if (cursor.isNull(cursorIndexOfTargetFile)) {
                    _tmpTargetFile = null;
                } else {
                    _tmpTargetFile = cursor.getString(cursorIndexOfTargetFile);
                }
                final String _tmpMethod;
                if (cursor.isNull(cursorIndexOfMethod)) {
                    _tmpMethod = null;
                } else {
                    _tmpMethod = cursor.getString(cursorIndexOfMethod);
                }
                final String _tmpPassword;
                if (cursor.isNull(cursorIndexOfPassword)) {
                    _tmpPassword = null;
                } else {
                    _tmpPassword = cursor.getString(cursorIndexOfPassword);
                }
                final String _tmpConvertParamStr;
                if (cursor.isNull(cursorIndexOfConvertParamStr)) {
                    _tmpConvertParamStr = null;
                } else {
                    _tmpConvertParamStr = cursor.getString(cursorIndexOfConvertParamStr);
                }
                final String _tmpRefer;
                if (cursor.isNull(cursorIndexOfRefer)) {
                    _tmpRefer = null;
                } else {
                    _tmpRefer = cursor.getString(cursorIndexOfRefer);
                }
                // The same row-to-record mapping as in findByState, written into the single
                // result.
                _result = new ConvertRecord();
                final int _tmpId;
                _tmpId = cursor.getInt(cursorIndexOfId);
                _result.setId(_tmpId);
                _result.setSrcFile(_tmpSrcFile);
                _result.setTargetFile(_tmpTargetFile);
                final int _tmpState;
                _tmpState = cursor.getInt(cursorIndexOfState);
                _result.setState(_tmpState);
                _result.setMethod(_tmpMethod);
                final long _tmpFileSize;
                _tmpFileSize = cursor.getLong(cursorIndexOfFileSize);
                _result.setFileSize(_tmpFileSize);
                final int _tmpProgress;
                _tmpProgress = cursor.getInt(cursorIndexOfProgress);
                _result.setProgress(_tmpProgress);
                final long _tmpLastModify;
                _tmpLastModify = cursor.getLong(cursorIndexOfLastModify);
                _result.setLastModify(_tmpLastModify);
                _result.setPassword(_tmpPassword);
                _result.setConvertParamStr(_tmpConvertParamStr);
                _result.setRefer(_tmpRefer);
            } else {
                // With no matching row, the method returns null rather than an empty record.
                _result = null;
            }
            return _result;
        } finally {
            // Runs on both the found path and the null path.
            cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns all records, newest lastModify first. For example, values 100, 300 and 200 come back
     * as 300, 200, 100, and rows with equal values come in no set order.
     */
    @Override
    public List<ConvertRecord> findAll() {
        final String _sql = "SELECT * FROM records ORDER BY lastModify DESC";
        // The query has no placeholders, so it is acquired with zero arguments and nothing is
        // bound.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = androidx.room.util.DBUtil.query(this.database, _statement, false, null);
        try {
            final int cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndex(cursor, "id");
            final int cursorIndexOfSrcFile = androidx.room.util.CursorUtil.getColumnIndex(cursor, "srcFile");
            final int cursorIndexOfTargetFile = androidx.room.util.CursorUtil.getColumnIndex(cursor, "targetFile");
            final int cursorIndexOfState = androidx.room.util.CursorUtil.getColumnIndex(cursor, "state");
            final int cursorIndexOfMethod = androidx.room.util.CursorUtil.getColumnIndex(cursor, "method");
            final int cursorIndexOfFileSize = androidx.room.util.CursorUtil.getColumnIndex(cursor, "fileSize");
            final int cursorIndexOfProgress = androidx.room.util.CursorUtil.getColumnIndex(cursor, "progress");
            final int cursorIndexOfLastModify = androidx.room.util.CursorUtil.getColumnIndex(cursor, "lastModify");
            final int cursorIndexOfPassword = androidx.room.util.CursorUtil.getColumnIndex(cursor, "password");
            final int cursorIndexOfConvertParamStr = androidx.room.util.CursorUtil.getColumnIndex(cursor, "convertParamStr");
            final int cursorIndexOfRefer = androidx.room.util.CursorUtil.getColumnIndex(cursor, "refer");
            // An empty table yields an empty list.
            final List<ConvertRecord> _result = new ArrayList<ConvertRecord>(cursor.getCount());
            // Each row becomes one new record in the list, in the order that ORDER BY gives.
            while (cursor.moveToNext()) {
                final ConvertRecord _item;
                final String _tmpSrcFile;
                if (cursor.isNull(cursorIndexOfSrcFile)) {
                    _tmpSrcFile = null;
                } else {
                    _tmpSrcFile = cursor.getString(cursorIndexOfSrcFile);
                }
                final String _tmpTargetFile;
                if (cursor.isNull(cursorIndexOfTargetFile)) {
                    _tmpTargetFile = null;
                } else {
                    _tmpTargetFile = cursor.getString(cursorIndexOfTargetFile);
                }
                final String _tmpMethod;
                if (cursor.isNull(cursorIndexOfMethod)) {
                    _tmpMethod = null;
                } else {
                    _tmpMethod = cursor.getString(cursorIndexOfMethod);
                }
                final String _tmpPassword;
                if (cursor.isNull(cursorIndexOfPassword)) {
                    _tmpPassword = null;
                } else {
                    _tmpPassword = cursor.getString(cursorIndexOfPassword);
                }
                final String _tmpConvertParamStr;
                if (cursor.isNull(cursorIndexOfConvertParamStr)) {
                    _tmpConvertParamStr = null;
                } else {
                    _tmpConvertParamStr = cursor.getString(cursorIndexOfConvertParamStr);
                }
                final String _tmpRefer;
                if (cursor.isNull(cursorIndexOfRefer)) {
                    _tmpRefer = null;
                } else {
                    _tmpRefer = cursor.getString(cursorIndexOfRefer);
                }
                _item = new ConvertRecord();
                final int _tmpId;
                _tmpId = cursor.getInt(cursorIndexOfId);
                _item.setId(_tmpId);
                _item.setSrcFile(_tmpSrcFile);
                _item.setTargetFile(_tmpTargetFile);
                final int _tmpState;
                _tmpState = cursor.getInt(cursorIndexOfState);
                _item.setState(_tmpState);
                _item.setMethod(_tmpMethod);
                final long _tmpFileSize;
                _tmpFileSize = cursor.getLong(cursorIndexOfFileSize);
                _item.setFileSize(_tmpFileSize);
                final int _tmpProgress;
                _tmpProgress = cursor.getInt(cursorIndexOfProgress);
                _item.setProgress(_tmpProgress);
                final long _tmpLastModify;
                _tmpLastModify = cursor.getLong(cursorIndexOfLastModify);
                _item.setLastModify(_tmpLastModify);
                _item.setPassword(_tmpPassword);
                _item.setConvertParamStr(_tmpConvertParamStr);
                _item.setRefer(_tmpRefer);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closes the cursor and returns the pooled query even if mapping a row throws.
            cursor.close();
            _statement.release();
        }
    }

    /**
     * Deletes the listed records by id in one transaction, so if one delete throws, none of them
     * commit; an empty list commits an empty transaction.
     */
    @Override
    public void deleteAll(List<ConvertRecord> temFiles) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handleMultiple binds and runs the id-only DELETE once per record in the list; ids
            // with no row are skipped without error.
            this.deleteAdapter.handleMultiple(temFiles);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
