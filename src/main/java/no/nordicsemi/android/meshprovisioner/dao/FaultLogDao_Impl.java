/*
 * Maps FaultLog objects to rows of the fault_log table and back through Room, with one adapter or
 * shared statement per write operation, all built once in the constructor. Insert, list insert,
 * delete and update are each wrapped in a Maybe whose callable opens a transaction, runs the
 * adapter and commits, so no SQL runs until the Maybe is subscribed. The two bulk deletes and the
 * lookup by nid and unicast run at once on the calling thread. Every write marks its transaction
 * successful only after the statement returns, so an exception rolls it back.
 */
package no.nordicsemi.android.meshprovisioner.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import no.nordicsemi.android.meshprovisioner.table.FaultLog;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FaultLogDao_Impl implements FaultLogDao {
  // Every method opens and ends its transactions on this database, and all the adapters and shared
  // statements are bound to it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfFaultLog;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfFaultLog;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfFaultLog;

  private final SharedSQLiteStatement __preparedStmtOfDeleteFromNidAndUnicast;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public FaultLogDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFaultLog = new EntityInsertionAdapter<FaultLog>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a FaultLog whose id is still 0 gets a new id
        // from SQLite, while a nonzero id hits the existing row, which REPLACE deletes and
        // rewrites.
        return "INSERT OR REPLACE INTO `fault_log`(`id`,`objectId`,`unicast`,`nid`,`logTime`,`logId`,`isClosed`,`logIndex`,`remark`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FaultLog value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getObjectId());
        stmt.bindLong(3, value.getUnicast());
        stmt.bindLong(4, value.getNid());
        stmt.bindLong(5, value.getLogTime());
        stmt.bindLong(6, value.getLogId());
        stmt.bindLong(7, value.getIsClosed());
        stmt.bindLong(8, value.getLogIndex());
        // The remark is the only nullable column here, so a null remark is stored as SQL NULL.
        if (value.getRemark() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getRemark());
        }
      }
    };
    this.__deletionAdapterOfFaultLog = new EntityDeletionOrUpdateAdapter<FaultLog>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so the other fields of the passed FaultLog are ignored when
        // deleting.
        return "DELETE FROM `fault_log` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FaultLog value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfFaultLog = new EntityDeletionOrUpdateAdapter<FaultLog>(__db) {
      @Override
      public String createQuery() {
        // Parameter 10 is the WHERE id and is bound from the same getId() as parameter 1, so the
        // row keeps its id. A constraint violation aborts the statement and throws instead of
        // being skipped.
        return "UPDATE OR ABORT `fault_log` SET `id` = ?,`objectId` = ?,`unicast` = ?,`nid` = ?,`logTime` = ?,`logId` = ?,`isClosed` = ?,`logIndex` = ?,`remark` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FaultLog value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getObjectId());
        stmt.bindLong(3, value.getUnicast());
        stmt.bindLong(4, value.getNid());
        stmt.bindLong(5, value.getLogTime());
        stmt.bindLong(6, value.getLogId());
        stmt.bindLong(7, value.getIsClosed());
        stmt.bindLong(8, value.getLogIndex());
        if (value.getRemark() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getRemark());
        }
        stmt.bindLong(10, value.getId());
      }
    };
    // A SharedSQLiteStatement compiles its SQL once and hands it out through acquire(). Each
    // caller must release() it again, or the next caller gets a fresh statement.
    this.__preparedStmtOfDeleteFromNidAndUnicast = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM fault_log WHERE nid=? AND unicast=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM fault_log";
        return _query;
      }
    };
  }

  @Override
  public Maybe<Long> insert(final FaultLog bean) {
    // Maybe.fromCallable defers the work until subscription. The returned value is the row id from
    // insertAndReturnId.
    return Maybe.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          long _result = __insertionAdapterOfFaultLog.insertAndReturnId(bean);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Maybe<Void> insertList(final List<FaultLog> lists) {
    return Maybe.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole list goes in under one transaction, so a failure partway rolls back all rows
          // inserted before it.
          __insertionAdapterOfFaultLog.insert(lists);
          __db.setTransactionSuccessful();
          // With RxJava's Maybe.fromCallable, returning null makes the Maybe complete without
          // emitting a value.
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Maybe<Void> delete(final FaultLog bean) {
    return Maybe.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handle() returns the number of rows deleted, which is dropped here, so a FaultLog with
          // no matching id completes just the same.
          __deletionAdapterOfFaultLog.handle(bean);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Maybe<Void> update(final FaultLog bean) {
    return Maybe.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // A thrown abort from the update reaches the subscriber as onError, after endTransaction
          // has rolled the transaction back.
          __updateAdapterOfFaultLog.handle(bean);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public void deleteFromNidAndUnicast(int nid, int unicast) {
    // The statement is taken before the transaction and given back in the finally block after
    // endTransaction, so it returns to the shared slot even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFromNidAndUnicast.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Parameter 1 is the nid and parameter 2 the unicast, matching the order of the placeholders
      // in the shared DELETE.
      _stmt.bindLong(_argIndex, nid);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, unicast);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFromNidAndUnicast.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // This removes every fault_log row for all nids, and it runs synchronously like
      // deleteFromNidAndUnicast.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<FaultLog> selectByNidAndUnicast(int nid, int unicast) {
    final String _sql = "SELECT * FROM fault_log WHERE nid =? AND unicast=?";
    // The 2 sizes the query's argument slots for the nid and unicast placeholders bound just
    // below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, unicast);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Columns are found by name once, before the loop, so the order of SELECT * does not matter.
      // A missing column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
      final int _cursorIndexOfUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "unicast");
      final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
      final int _cursorIndexOfLogTime = CursorUtil.getColumnIndexOrThrow(_cursor, "logTime");
      final int _cursorIndexOfLogId = CursorUtil.getColumnIndexOrThrow(_cursor, "logId");
      final int _cursorIndexOfIsClosed = CursorUtil.getColumnIndexOrThrow(_cursor, "isClosed");
      final int _cursorIndexOfLogIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "logIndex");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      // The cursor's row count presizes the list, and no matching rows yields an empty list, not
      // null.
      final List<FaultLog> _result = new ArrayList<FaultLog>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final long _tmpObjectId;
        _tmpObjectId = _cursor.getLong(_cursorIndexOfObjectId);
        final int _tmpUnicast;
        _tmpUnicast = _cursor.getInt(_cursorIndexOfUnicast);
        final int _tmpNid;
        _tmpNid = _cursor.getInt(_cursorIndexOfNid);
        final long _tmpLogTime;
        _tmpLogTime = _cursor.getLong(_cursorIndexOfLogTime);
        final int _tmpLogId;
        _tmpLogId = _cursor.getInt(_cursorIndexOfLogId);
        final int _tmpIsClosed;
        _tmpIsClosed = _cursor.getInt(_cursorIndexOfIsClosed);
        final int _tmpLogIndex;
        _tmpLogIndex = _cursor.getInt(_cursorIndexOfLogIndex);
        final String _tmpRemark;
        // getString returns null for a NULL remark, so the null written on insert comes back as
        // null.
        _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        // The constructor takes every column except id, so the id is read afterwards and set with
        // setId. Without that step, passing the item to update or delete would target id 0.
        final FaultLog _item = new FaultLog(_tmpObjectId,_tmpUnicast,_tmpNid,_tmpLogTime,_tmpLogId,_tmpIsClosed,_tmpLogIndex,_tmpRemark);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released in the finally block, even if a column
      // lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
