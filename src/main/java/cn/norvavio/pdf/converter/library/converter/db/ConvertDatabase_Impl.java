/*
 * Implements ConvertDatabase on Room. It builds the SQLite open helper whose callback creates,
 * drops, opens and validates the single `records` table at schema version 4. The RecordDao is
 * created lazily, once per database instance. clearAllTables empties the table inside a
 * transaction, then checkpoints the write-ahead log and vacuums. The invalidation tracker observes
 * only `records`, and no auto-migrations or migration specs are declared.
 */
package cn.norvavio.pdf.converter.library.converter.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import records.RecordDao;
import records.RecordDaoImpl;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ConvertDatabase_Impl extends ConvertDatabase {
  // Volatile so the double-checked locking in getConvertDao publishes a fully constructed DAO to
  // other threads.
  private volatile RecordDao convertDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration cfg) {
    // Version 4 is the schema version. RoomOpenHelper compares it with the stored version to
    // decide between creating, migrating or just validating.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(cfg, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The columns mirror ConvertRecord's stored fields. Primitive fields are NOT NULL, while
        // strings may be null. id is the primary key, with no AUTOINCREMENT clause.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `records` (`id` INTEGER NOT NULL, `srcFile` TEXT, `targetFile` TEXT, `state` INTEGER NOT NULL, `method` TEXT, `fileSize` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `lastModify` INTEGER NOT NULL, `password` TEXT, `convertParamStr` TEXT, `refer` TEXT, PRIMARY KEY(`id`))");
        // The master row holds the schema identity hash. On open, RoomOpenHelper compares it with
        // the hash passed to the constructor to detect schema drift.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2def90b93362686c328a982278264b09')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `records`");
        // Runs when migration falls back to dropping data. Each registered callback is told about
        // the destructive migration after the table is gone.
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before the invalidation tracker is initialized, because the
        // tracker runs on this open connection. User callbacks come last, so they see a ready
        // database.
        ConvertDatabase_Impl.this.mDatabase = _db;
        ConvertDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before any migration steps run, so they cannot
        // fire against tables that are being changed.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected schema for `records`. The fourth Column argument is the primary-key position: 1
        // for id and 0 for every other column. The third argument marks NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsRecords = new HashMap<String, TableInfo.Column>(11);
        _columnsRecords.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsRecords.put("srcFile", new TableInfo.Column("srcFile", "TEXT", false, 0, null, 1));
        _columnsRecords.put("targetFile", new TableInfo.Column("targetFile", "TEXT", false, 0, null, 1));
        _columnsRecords.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, 1));
        _columnsRecords.put("method", new TableInfo.Column("method", "TEXT", false, 0, null, 1));
        _columnsRecords.put("fileSize", new TableInfo.Column("fileSize", "INTEGER", true, 0, null, 1));
        _columnsRecords.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, 1));
        _columnsRecords.put("lastModify", new TableInfo.Column("lastModify", "INTEGER", true, 0, null, 1));
        _columnsRecords.put("password", new TableInfo.Column("password", "TEXT", false, 0, null, 1));
        _columnsRecords.put("convertParamStr", new TableInfo.Column("convertParamStr", "TEXT", false, 0, null, 1));
        _columnsRecords.put("refer", new TableInfo.Column("refer", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecords = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecords = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecords = new TableInfo("records", _columnsRecords, _foreignKeysRecords, _indicesRecords);
        // Reads the actual table from disk. Any difference in columns, types, nullability, keys or
        // indices produces an invalid result, and RoomOpenHelper then refuses to open the database
        // and reports the expected and found schemas.
        final TableInfo _existingRecords = TableInfo.read(_db, "records");
        if (!_infoRecords.equals(_existingRecords)) {
          return new RoomOpenHelper.ValidationResult(false, "records(cn.norvavio.pdf.converter.library.converter.bean.ConvertRecord).\n"
                  + " Expected:\n" + _infoRecords + "\n"
                  + " Found:\n" + _existingRecords);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "2def90b93362686c328a982278264b09", "9617b0a2e2318c455d91566a77dec252");
    // The helper gets the configured file name and the callback above. The factory from the
    // configuration decides the concrete SQLite implementation.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(cfg.context)
            .name(cfg.name)
            .callback(_openCallback)
            .build();
    return cfg.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless main-thread queries were allowed when the database was
    // built.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Deletes every row in one transaction, so a failure leaves the table unchanged.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `records`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after the transaction ends so deleted pages are folded from the
      // write-ahead log into the main file. VACUUM is skipped inside an outer transaction because
      // SQLite rejects it there.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only the `records` table is tracked. There are no shadow tables or views to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "records");
  }

  @Override
  public RecordDao getConvertDao() {
    // Fast path without locking. The second check inside the lock ensures concurrent first callers
    // share a single RecordDaoImpl.
    if (convertDao != null) {
      return convertDao;
    } else {
      synchronized(this) {
        if(convertDao == null) {
          convertDao = new RecordDaoImpl(this);
        }
        return convertDao;
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Declares the type converters RecordDaoImpl needs, so Room can check they were supplied.
    _typeConvertersMap.put(RecordDao.class, RecordDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations, matching the empty spec set above.
    return Arrays.asList();
  }
}
