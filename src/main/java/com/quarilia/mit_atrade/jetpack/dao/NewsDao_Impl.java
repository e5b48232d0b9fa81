/*
 * Stores News objects in the SQLite table `news` and reads them back, all through one
 * RoomDatabase. The constructor builds one statement object for each kind of write, all sharing
 * that database: insert-or-replace of all seventeen columns, delete and update matched on KEYID,
 * and a delete of every row. Each write method runs its statement inside a transaction that
 * commits only if no exception escapes. The reads turn cursor columns back into News objects by
 * column name. observeAllNews returns LiveData that reruns the query in rowId order whenever the
 * table changes, while getAllNews queries once on the calling thread.
 */
package com.quarilia.mit_atrade.jetpack.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quarilia.mit_atrade.jetpack.model.News;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class NewsDao_Impl implements NewsDao {
  /**
   * Database shared by every adapter and query here; writes go through its transaction calls and
   * reads through DBUtil.query on it.
   */
  private final RoomDatabase __db;

  /**
   * Reused for every insert; the bind indices in its bind method must stay in the same order as
   * the column list in its SQL.
   */
  private final EntityInsertionAdapter<News> __insertionAdapterOfNews;

  /**
   * Matches rows by KEYID alone, so every other field of the passed News is ignored when deleting.
   */
  private final EntityDeletionOrUpdateAdapter<News> __deletionAdapterOfNews;

  /**
   * Rewrites all seventeen columns of the row whose KEYID equals the object's KEYID.
   */
  private final EntityDeletionOrUpdateAdapter<News> __updateAdapterOfNews;

  /**
   * Wrapper that hands out one statement through acquire and takes it back through release, so
   * repeated deleteAllNews calls can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllNews;

  public NewsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNews = new EntityInsertionAdapter<News>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR REPLACE, a row that collides with an existing one on a uniqueness
        // constraint overwrites it instead of making the insert throw.
        return "INSERT OR REPLACE INTO `news` (`CHECKDATE`,`CHECKER`,`EXLINKID`,`GROUPID`,`GROUPNAME`,`INFOID`,`KEYID`,`MODULE`,`OPRATOR`,`OPTDATE`,`STATE`,`SYSID`,`TITLE`,`VOIDFIRM`,`userId`,`isRead`,`rowId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, News value) {
        // Placeholders are numbered from 1 in column-list order; a missing string binds NULL
        // explicitly because bindString does not accept null.
        if (value.getCHECKDATE() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCHECKDATE());
        }
        if (value.getCHECKER() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCHECKER());
        }
        if (value.getEXLINKID() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEXLINKID());
        }
        if (value.getGROUPID() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGROUPID());
        }
        if (value.getGROUPNAME() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getGROUPNAME());
        }
        if (value.getINFOID() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getINFOID());
        }
        if (value.getKEYID() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getKEYID());
        }
        if (value.getMODULE() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMODULE());
        }
        if (value.getOPRATOR() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getOPRATOR());
        }
        if (value.getOPTDATE() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getOPTDATE());
        }
        if (value.getSTATE() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSTATE());
        }
        if (value.getSYSID() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSYSID());
        }
        if (value.getTITLE() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getTITLE());
        }
        if (value.getVOIDFIRM() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getVOIDFIRM());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getUserId());
        }
        final int _tmp;
        // The boolean is stored as an integer, true as 1 and false as 0, and the readers below
        // turn it back by testing for non-zero.
        _tmp = value.isRead() ? 1 : 0;
        stmt.bindLong(16, _tmp);
        // rowId is a primitive bound as a long, so this column is never written as NULL.
        stmt.bindLong(17, value.getRowId());
      }
    };
    this.__deletionAdapterOfNews = new EntityDeletionOrUpdateAdapter<News>(__db) {
      @Override
      public String createQuery() {
        // A News with a null KEYID binds NULL here, and since `KEYID = NULL` is never true in SQL,
        // such a delete removes no row.
        return "DELETE FROM `news` WHERE `KEYID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, News value) {
        if (value.getKEYID() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKEYID());
        }
      }
    };
    this.__updateAdapterOfNews = new EntityDeletionOrUpdateAdapter<News>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT makes a constraint violation throw; the exception skips
        // setTransactionSuccessful in updateNews, so the whole batch is rolled back. A News whose
        // KEYID matches no row changes nothing and raises no error.
        return "UPDATE OR ABORT `news` SET `CHECKDATE` = ?,`CHECKER` = ?,`EXLINKID` = ?,`GROUPID` = ?,`GROUPNAME` = ?,`INFOID` = ?,`KEYID` = ?,`MODULE` = ?,`OPRATOR` = ?,`OPTDATE` = ?,`STATE` = ?,`SYSID` = ?,`TITLE` = ?,`VOIDFIRM` = ?,`userId` = ?,`isRead` = ?,`rowId` = ? WHERE `KEYID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, News value) {
        if (value.getCHECKDATE() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCHECKDATE());
        }
        if (value.getCHECKER() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCHECKER());
        }
        if (value.getEXLINKID() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEXLINKID());
        }
        if (value.getGROUPID() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGROUPID());
        }
        if (value.getGROUPNAME() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getGROUPNAME());
        }
        if (value.getINFOID() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getINFOID());
        }
        if (value.getKEYID() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getKEYID());
        }
        if (value.getMODULE() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMODULE());
        }
        if (value.getOPRATOR() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getOPRATOR());
        }
        if (value.getOPTDATE() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getOPTDATE());
        }
        if (value.getSTATE() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSTATE());
        }
        if (value.getSYSID() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSYSID());
        }
        if (value.getTITLE() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getTITLE());
        }
        if (value.getVOIDFIRM() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getVOIDFIRM());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getUserId());
        }
        final int _tmp;
        _tmp = value.isRead() ? 1 : 0;
        stmt.bindLong(16, _tmp);
        stmt.bindLong(17, value.getRowId());
        // Parameter 18 feeds the WHERE clause and repeats the KEYID already bound at 7, so an
        // update can never change a row's KEYID: a News with KEYID "a" rewrites the row keyed "a"
        // and leaves it keyed "a".
        if (value.getKEYID() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getKEYID());
        }
      }
    };
    this.__preparedStmtOfDeleteAllNews = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in news is removed, whatever its userId or isRead value.
        final String _query = "DELETE  FROM news";
        return _query;
      }
    };
  }

  @Override
  public void insertNews(final News... news) {
    // Throws before any database work if this blocking call is made from inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    // One transaction spans the whole array, so inserting three News either commits all three or,
    // if one of them throws, none of them.
    __db.beginTransaction();
    try {
      __insertionAdapterOfNews.insert(news);
      // Marks the transaction for commit; if insert throws, this is skipped, endTransaction in
      // finally rolls back, and the exception reaches the caller.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteNews(final News... news) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once for each element, and the count of removed rows it
      // returns is dropped. An empty array runs no statement and commits an empty transaction.
      __deletionAdapterOfNews.handleMultiple(news);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateNews(final News... news) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the update once for each element; elements whose KEYID matches no row are passed
      // over, because zero affected rows is not an error.
      __updateAdapterOfNews.handleMultiple(news);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllNews() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction begins and handed back in finally after
    // endTransaction, so it returns to the wrapper even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllNews.acquire();
    __db.beginTransaction();
    try {
      // Returns the number of deleted rows, which this method does not pass on.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllNews.release(_stmt);
    }
  }

  @Override
  public LiveData<List<News>> observeAllNews() {
    // Rows are ordered by rowId, so observers see the same order on every rerun.
    final String _sql = "SELECT * FROM news order by rowId";
    // Acquired once here rather than per run, because the callable below may run many times; it is
    // released only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData reruns the callable whenever the invalidation tracker reports a write to the
    // news table while it has active observers; the false argument means the query is not wrapped
    // in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"news"}, false, new Callable<List<News>>() {
      @Override
      public List<News> call() throws Exception {
        // Runs on a background executor, so observeAllNews itself returns at once without touching
        // the database.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once per run rather than once per row; a missing
          // column throws here instead of filling the wrong fields.
          final int _cursorIndexOfCHECKDATE = CursorUtil.getColumnIndexOrThrow(_cursor, "CHECKDATE");
          final int _cursorIndexOfCHECKER = CursorUtil.getColumnIndexOrThrow(_cursor, "CHECKER");
          final int _cursorIndexOfEXLINKID = CursorUtil.getColumnIndexOrThrow(_cursor, "EXLINKID");
          final int _cursorIndexOfGROUPID = CursorUtil.getColumnIndexOrThrow(_cursor, "GROUPID");
          final int _cursorIndexOfGROUPNAME = CursorUtil.getColumnIndexOrThrow(_cursor, "GROUPNAME");
          final int _cursorIndexOfINFOID = CursorUtil.getColumnIndexOrThrow(_cursor, "INFOID");
          final int _cursorIndexOfKEYID = CursorUtil.getColumnIndexOrThrow(_cursor, "KEYID");
          final int _cursorIndexOfMODULE = CursorUtil.getColumnIndexOrThrow(_cursor, "MODULE");
          final int _cursorIndexOfOPRATOR = CursorUtil.getColumnIndexOrThrow(_cursor, "OPRATOR");
          final int _cursorIndexOfOPTDATE = CursorUtil.getColumnIndexOrThrow(_cursor, "OPTDATE");
          final int _cursorIndexOfSTATE = CursorUtil.getColumnIndexOrThrow(_cursor, "STATE");
          final int _cursorIndexOfSYSID = CursorUtil.getColumnIndexOrThrow(_cursor, "SYSID");
          final int _cursorIndexOfTITLE = CursorUtil.getColumnIndexOrThrow(_cursor, "TITLE");
          final int _cursorIndexOfVOIDFIRM = CursorUtil.getColumnIndexOrThrow(_cursor, "VOIDFIRM");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
          final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
          // Sized to the row count up front; an empty table yields an empty list, never null.
          final List<News> _result = new ArrayList<News>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final News _item;
            final String _tmpCHECKDATE;
            // Each nullable text column becomes null in the News when the cell is NULL, and its
            // string otherwise.
            if (_cursor.isNull(_cursorIndexOfCHECKDATE)) {
              _tmpCHECKDATE = null;
            } else {
              _tmpCHECKDATE = _cursor.getString(_cursorIndexOfCHECKDATE);
            }
            _item = new News();
            _item.setCHECKDATE(_tmpCHECKDATE);
            final String _tmpCHECKER;
            if (_cursor.isNull(_cursorIndexOfCHECKER)) {
              _tmpCHECKER = null;
            } else {
              _tmpCHECKER = _cursor.getString(_cursorIndexOfCHECKER);
            }
            _item.setCHECKER(_tmpCHECKER);
            final String _tmpEXLINKID;
            if (_cursor.isNull(_cursorIndexOfEXLINKID)) {
              _tmpEXLINKID = null;
            } else {
              _tmpEXLINKID = _cursor.getString(_cursorIndexOfEXLINKID);
            }
            _item.setEXLINKID(_tmpEXLINKID);
            final String _tmpGROUPID;
            if (_cursor.isNull(_cursorIndexOfGROUPID)) {
              _tmpGROUPID = null;
            } else {
              _tmpGROUPID = _cursor.getString(_cursorIndexOfGROUPID);
            }
            _item.setGROUPID(_tmpGROUPID);
            final String _tmpGROUPNAME;
            if (_cursor.isNull(_cursorIndexOfGROUPNAME)) {
              _tmpGROUPNAME = null;
            } else {
              _tmpGROUPNAME = _cursor.getString(_cursorIndexOfGROUPNAME);
            }
            _item.setGROUPNAME(_tmpGROUPNAME);
            final String _tmpINFOID;
            if (_cursor.isNull(_cursorIndexOfINFOID)) {
              _tmpINFOID = null;
            } else {
              _tmpINFOID = _cursor.getString(_cursorIndexOfINFOID);
            }
            _item.setINFOID(_tmpINFOID);
            final String _tmpKEYID;
            if (_cursor.isNull(_cursorIndexOfKEYID)) {
              _tmpKEYID = null;
            } else {
              _tmpKEYID = _cursor.getString(_cursorIndexOfKEYID);
            }
            _item.setKEYID(_tmpKEYID);
            final String _tmpMODULE;
            if (_cursor.isNull(_cursorIndexOfMODULE)) {
              _tmpMODULE = null;
            } else {
              _tmpMODULE = _cursor.getString(_cursorIndexOfMODULE);
            }
            _item.setMODULE(_tmpMODULE);
            final String _tmpOPRATOR;
            if (_cursor.isNull(_cursorIndexOfOPRATOR)) {
              _tmpOPRATOR = null;
            } else {
              _tmpOPRATOR = _cursor.getString(_cursorIndexOfOPRATOR);
            }
            _item.setOPRATOR(_tmpOPRATOR);
            final String _tmpOPTDATE;
            if (_cursor.isNull(_cursorIndexOfOPTDATE)) {
              _tmpOPTDATE = null;
            } else {
              _tmpOPTDATE = _cursor.getString(_cursorIndexOfOPTDATE);
            }
            _item.setOPTDATE(_tmpOPTDATE);
            final String _tmpSTATE;
            if (_cursor.isNull(_cursorIndexOfSTATE)) {
              _tmpSTATE = null;
            } else {
              _tmpSTATE = _cursor.getString(_cursorIndexOfSTATE);
            }
            _item.setSTATE(_tmpSTATE);
            final String _tmpSYSID;
            if (_cursor.isNull(_cursorIndexOfSYSID)) {
              _tmpSYSID = null;
            } else {
              _tmpSYSID = _cursor.getString(_cursorIndexOfSYSID);
            }
            _item.setSYSID(_tmpSYSID);
            final String _tmpTITLE;
            if (_cursor.isNull(_cursorIndexOfTITLE)) {
              _tmpTITLE = null;
            } else {
              _tmpTITLE = _cursor.getString(_cursorIndexOfTITLE);
            }
            _item.setTITLE(_tmpTITLE);
            final String _tmpVOIDFIRM;
            if (_cursor.isNull(_cursorIndexOfVOIDFIRM)) {
              _tmpVOIDFIRM = null;
            } else {
              _tmpVOIDFIRM = _cursor.getString(_cursorIndexOfVOIDFIRM);
            }
            _item.setVOIDFIRM(_tmpVOIDFIRM);
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            _item.setUserId(_tmpUserId);
            final boolean _tmpRead;
            // isRead is restored from the stored integer: 0 gives false, and any other value, such
            // as 1, gives true.
            _tmpRead = _cursor.getInt(_cursorIndexOfRead) != 0;
            _item.setRead(_tmpRead);
            // rowId is read with getInt and stored into the new News as it stands.
            _item.setRowId(_cursor.getInt(_cursorIndexOfRowId));
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closes the cursor on every run, including one where a column lookup throws, but keeps
          // _statement for the next run.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<News> getAllNews() {
    // No ORDER BY here, so the list comes back in whatever order SQLite returns; observeAllNews is
    // the read that guarantees rowId order.
    final String _sql = "SELECT * FROM news";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Runs synchronously on the calling thread, after the same suspending-transaction check the
    // writes make.
    __db.assertNotSuspendingTransaction();
    // A plain read outside any transaction: the cursor is not copied and the query cannot be
    // cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCHECKDATE = CursorUtil.getColumnIndexOrThrow(_cursor, "CHECKDATE");
      final int _cursorIndexOfCHECKER = CursorUtil.getColumnIndexOrThrow(_cursor, "CHECKER");
      final int _cursorIndexOfEXLINKID = CursorUtil.getColumnIndexOrThrow(_cursor, "EXLINKID");
      final int _cursorIndexOfGROUPID = CursorUtil.getColumnIndexOrThrow(_cursor, "GROUPID");
      final int _cursorIndexOfGROUPNAME = CursorUtil.getColumnIndexOrThrow(_cursor, "GROUPNAME");
      final int _cursorIndexOfINFOID = CursorUtil.getColumnIndexOrThrow(_cursor, "INFOID");
      final int _cursorIndexOfKEYID = CursorUtil.getColumnIndexOrThrow(_cursor, "KEYID");
      final int _cursorIndexOfMODULE = CursorUtil.getColumnIndexOrThrow(_cursor, "MODULE");
      final int _cursorIndexOfOPRATOR = CursorUtil.getColumnIndexOrThrow(_cursor, "OPRATOR");
      final int _cursorIndexOfOPTDATE = CursorUtil.getColumnIndexOrThrow(_cursor, "OPTDATE");
      final int _cursorIndexOfSTATE = CursorUtil.getColumnIndexOrThrow(_cursor, "STATE");
      final int _cursorIndexOfSYSID = CursorUtil.getColumnIndexOrThrow(_cursor, "SYSID");
      final int _cursorIndexOfTITLE = CursorUtil.getColumnIndexOrThrow(_cursor, "TITLE");
      final int _cursorIndexOfVOIDFIRM = CursorUtil.getColumnIndexOrThrow(_cursor, "VOIDFIRM");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
      // Same row mapping as observeAllNews; an empty table gives an empty list.
      final List<News> _result = new ArrayList<News>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final News _item;
        final String _tmpCHECKDATE;
        if (_cursor.isNull(_cursorIndexOfCHECKDATE)) {
          _tmpCHECKDATE = null;
        } else {
          _tmpCHECKDATE = _cursor.getString(_cursorIndexOfCHECKDATE);
        }
        _item = new News();
        _item.setCHECKDATE(_tmpCHECKDATE);
        final String _tmpCHECKER;
        if (_cursor.isNull(_cursorIndexOfCHECKER)) {
          _tmpCHECKER = null;
        } else {
          _tmpCHECKER = _cursor.getString(_cursorIndexOfCHECKER);
        }
        _item.setCHECKER(_tmpCHECKER);
        final String _tmpEXLINKID;
        if (_cursor.isNull(_cursorIndexOfEXLINKID)) {
          _tmpEXLINKID = null;
        } else {
          _tmpEXLINKID = _cursor.getString(_cursorIndexOfEXLINKID);
        }
        _item.setEXLINKID(_tmpEXLINKID);
        final String _tmpGROUPID;
        if (_cursor.isNull(_cursorIndexOfGROUPID)) {
          _tmpGROUPID = null;
        } else {
          _tmpGROUPID = _cursor.getString(_cursorIndexOfGROUPID);
        }
        _item.setGROUPID(_tmpGROUPID);
        final String _tmpGROUPNAME;
        if (_cursor.isNull(_cursorIndexOfGROUPNAME)) {
          _tmpGROUPNAME = null;
        } else {
          _tmpGROUPNAME = _cursor.getString(_cursorIndexOfGROUPNAME);
        }
        _item.setGROUPNAME(_tmpGROUPNAME);
        final String _tmpINFOID;
        if (_cursor.isNull(_cursorIndexOfINFOID)) {
          _tmpINFOID = null;
        } else {
          _tmpINFOID = _cursor.getString(_cursorIndexOfINFOID);
        }
        _item.setINFOID(_tmpINFOID);
        final String _tmpKEYID;
        if (_cursor.isNull(_cursorIndexOfKEYID)) {
          _tmpKEYID = null;
        } else {
          _tmpKEYID = _cursor.getString(_cursorIndexOfKEYID);
        }
        _item.setKEYID(_tmpKEYID);
        final String _tmpMODULE;
        if (_cursor.isNull(_cursorIndexOfMODULE)) {
          _tmpMODULE = null;
        } else {
          _tmpMODULE = _cursor.getString(_cursorIndexOfMODULE);
        }
        _item.setMODULE(_tmpMODULE);
        final String _tmpOPRATOR;
        if (_cursor.isNull(_cursorIndexOfOPRATOR)) {
          _tmpOPRATOR = null;
        } else {
          _tmpOPRATOR = _cursor.getString(_cursorIndexOfOPRATOR);
        }
        _item.setOPRATOR(_tmpOPRATOR);
        final String _tmpOPTDATE;
        if (_cursor.isNull(_cursorIndexOfOPTDATE)) {
          _tmpOPTDATE = null;
        } else {
          _tmpOPTDATE = _cursor.getString(_cursorIndexOfOPTDATE);
        }
        _item.setOPTDATE(_tmpOPTDATE);
        final String _tmpSTATE;
        if (_cursor.isNull(_cursorIndexOfSTATE)) {
          _tmpSTATE = null;
        } else {
          _tmpSTATE = _cursor.getString(_cursorIndexOfSTATE);
        }
        _item.setSTATE(_tmpSTATE);
        final String _tmpSYSID;
        if (_cursor.isNull(_cursorIndexOfSYSID)) {
          _tmpSYSID = null;
        } else {
          _tmpSYSID = _cursor.getString(_cursorIndexOfSYSID);
        }
        _item.setSYSID(_tmpSYSID);
        final String _tmpTITLE;
        if (_cursor.isNull(_cursorIndexOfTITLE)) {
          _tmpTITLE = null;
        } else {
          _tmpTITLE = _cursor.getString(_cursorIndexOfTITLE);
        }
        _item.setTITLE(_tmpTITLE);
        final String _tmpVOIDFIRM;
        if (_cursor.isNull(_cursorIndexOfVOIDFIRM)) {
          _tmpVOIDFIRM = null;
        } else {
          _tmpVOIDFIRM = _cursor.getString(_cursorIndexOfVOIDFIRM);
        }
        _item.setVOIDFIRM(_tmpVOIDFIRM);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final boolean _tmpRead;
        _tmpRead = _cursor.getInt(_cursorIndexOfRead) != 0;
        _item.setRead(_tmpRead);
        _item.setRowId(_cursor.getInt(_cursorIndexOfRowId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the observed query, the statement is released as soon as this single read ends,
      // together with the cursor.
      _statement.release();
    }
  }

  /**
   * Empty because every mapped field is a String, boolean or number that binds directly, so no
   * converter class is required.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
