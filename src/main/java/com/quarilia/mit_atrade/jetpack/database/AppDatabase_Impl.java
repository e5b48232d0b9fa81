/*
 * Fills in AppDatabase's abstract parts. createOpenHelper supplies the callback that creates,
 * validates, migrates and opens the SQLite file, and createInvalidationTracker registers the news
 * table for change tracking. clearAllTables empties the table, and newsDao hands out one shared
 * NewsDao_Impl. createAllTables and onValidateSchema describe the same seventeen columns, so a
 * change to the News entity must change both, together with the identity hash. onOpen stores the
 * opened database and starts invalidation tracking before any user callback runs.
 */
package com.quarilia.mit_atrade.jetpack.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.quarilia.mit_atrade.jetpack.dao.NewsDao;
import com.quarilia.mit_atrade.jetpack.dao.NewsDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room implementation of AppDatabase, found by Room.databaseBuilder through its name. It creates the
 * news table with the columns NewsDao_Impl reads and writes, checks an existing table against them
 * on open, and hands out one NewsDao_Impl.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  private volatile NewsDao _newsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 matches the @Database version; a file stored with a different version
    // goes through RoomOpenHelper's migration path instead of createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // KEYID is the primary key, so a second row with the same KEYID is a conflict that the
        // insert statement of NewsDao_Impl resolves by replacing the row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `news` (`CHECKDATE` TEXT, `CHECKER` TEXT, `EXLINKID` TEXT, `GROUPID` TEXT, `GROUPNAME` TEXT, `INFOID` TEXT, `KEYID` TEXT NOT NULL, `MODULE` TEXT, `OPRATOR` TEXT, `OPTDATE` TEXT, `STATE` TEXT, `SYSID` TEXT, `TITLE` TEXT, `VOIDFIRM` TEXT, `userId` TEXT, `isRead` INTEGER NOT NULL, `rowId` INTEGER NOT NULL, PRIMARY KEY(`KEYID`))");
        // room_master_table keeps one row holding the identity hash, which RoomOpenHelper compares
        // with the hash passed to it below when the file is opened again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5d1c0a6f3b8e2d47a9c1e0f26b3d4a58')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs for a destructive migration: the table is dropped and each registered callback is
        // told before the tables are created again.
        _db.execSQL("DROP TABLE IF EXISTS `news`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before the invalidation tracker is initialized on it and before
        // any callback can query it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes FTS sync triggers before a migration runs; this schema itself declares no FTS
        // tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Column name, type, NOT NULL and primary key position must all match the table on disk.
        final HashMap<String, TableInfo.Column> _columnsNews = new HashMap<String, TableInfo.Column>(17);
        _columnsNews.put("CHECKDATE", new TableInfo.Column("CHECKDATE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNews.put("CHECKER", new TableInfo.Column("CHECKER", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNews.put("EXLINKID", new TableInfo.Column("EXLINKID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNews.put("GROUPID", new TableInfo.Column("GROUPID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNews.put("GROUPNAME", new TableInfo.Column("GROUPNAME", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNews.put("INFOID", new TableInfo.Column("INFOID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // KEYID is the only column with a primary-key position (1). isRead and rowId are NOT NULL
        // but have position 0, so a file where either became part of the key would fail this
        // check.
        _columnsNews.put("KEYID", new TableInfo.Column("KEYID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNews.put("MODULE", new TableInfo.Column("MODULE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNews.put("OPRATOR", new TableInfo.Column("OPRATOR", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNews.put("OPTDATE", new TableInfo.Column("OPTDATE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNews.put("STATE", new TableInfo.Column("STATE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNews.put("SYSID", new TableInfo.Column("SYSID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNews.put("TITLE", new TableInfo.Column("TITLE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNews.put("VOIDFIRM", new TableInfo.Column("VOIDFIRM", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNews.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNews.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNews.put("rowId", new TableInfo.Column("rowId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNews = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNews = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNews = new TableInfo("news", _columnsNews, _foreignKeysNews, _indicesNews);
        // Reads the table as it actually exists in the file, including its foreign keys and
        // indices, which must both be empty to match.
        final TableInfo _existingNews = TableInfo.read(_db, "news");
        if (! _infoNews.equals(_existingNews)) {
          // On a mismatch, both descriptions go into the message, and RoomOpenHelper refuses to
          // open the database with it.
          return new RoomOpenHelper.ValidationResult(false, "news(com.quarilia.mit_atrade.jetpack.model.News).\n"
                  + " Expected:\n" + _infoNews + "\n"
                  + " Found:\n" + _existingNews);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5d1c0a6f3b8e2d47a9c1e0f26b3d4a58", "5d1c0a6f3b8e2d47a9c1e0f26b3d4a58");
    // The helper comes from the configured factory with the builder's file name and the callback
    // above, so every create, migrate and open event reaches the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Tracks the single table news, with no shadow tables and no views, so observers of news are
    // notified after a write touches it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "news");
  }

  @Override
  public void clearAllTables() {
    // Fails at once on the main thread, because the delete, checkpoint and VACUUM below block on
    // disk.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs inside Room's transaction so a failure rolls it back; endTransaction sits
      // in finally so the transaction is closed either way.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `news`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint moves the emptied pages into the main file before VACUUM shrinks it.
      // VACUUM runs only outside a transaction, because SQLite refuses it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Built on first use; every later call returns the same instance.
   */
  @Override
  public NewsDao newsDao() {
    // The common path reads the volatile field without locking; the second check inside
    // synchronized stops two first callers from each creating a DAO.
    if (_newsDao != null) {
      return _newsDao;
    } else {
      synchronized(this) {
        if(_newsDao == null) {
          _newsDao = new NewsDao_Impl(this);
        }
        return _newsDao;
      }
    }
  }
}
