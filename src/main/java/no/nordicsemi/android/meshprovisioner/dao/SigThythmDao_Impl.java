/*
 * Implements SigThythmDao over the sig_thythm table with Room's helpers: three adapters hold the
 * insert, delete and update SQL and bind a SigThythm's fields into it, and a shared statement
 * clears the table. The four BaseDao writes are wrapped in Maybe.fromCallable and a transaction,
 * so the database is only touched on subscription, while deleteAll and the lookup run at once on
 * the caller's thread. Insert and update share bindColumns for columns 2 to 8, and the points list
 * travels as JSON text through MeshTypeConverters, written in bindColumns and read back in the
 * lookup.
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

import java.util.List;
import java.util.concurrent.Callable;

import no.nordicsemi.android.meshprovisioner.table.SigThythm;
import no.nordicsemi.android.meshprovisioner.table.bean.ThythmPoint;
import no.nordicsemi.android.meshprovisioner.utils.MeshTypeConverters;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SigThythmDao_Impl implements SigThythmDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfSigThythm;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSigThythm;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfSigThythm;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // One converter instance serves both directions: list to JSON when binding, JSON to list when
  // reading a row.
  private final MeshTypeConverters __meshTypeConverters = new MeshTypeConverters();

  public SigThythmDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSigThythm = new EntityInsertionAdapter<SigThythm>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a fresh id; a non-zero id
        // already in the table has its row replaced instead.
        return "INSERT OR REPLACE INTO `sig_thythm`(`id`,`nid`,`name`,`sceneId`,`rhythmId`,`transitionEffect`,`type`,`values`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SigThythm value) {
        // Index 1 is the placeholder inside nullif; bindColumns fills 2 to 8 in the column order
        // of the SQL above, so adding a column means changing both the SQL and bindColumns.
        stmt.bindLong(1, value.getId());
        bindColumns(stmt, value);
      }
    };
    this.__deletionAdapterOfSigThythm = new EntityDeletionOrUpdateAdapter<SigThythm>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `sig_thythm` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SigThythm value) {
        // Only the id is bound, so the other fields of the bean don't matter; an id with no row
        // deletes nothing and the Maybe still completes.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfSigThythm = new EntityDeletionOrUpdateAdapter<SigThythm>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint clash throw, which skips setTransactionSuccessful, rolls
        // back and reaches the subscriber as an error.
        return "UPDATE OR ABORT `sig_thythm` SET `id` = ?,`nid` = ?,`name` = ?,`sceneId` = ?,`rhythmId` = ?,`transitionEffect` = ?,`type` = ?,`values` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SigThythm value) {
        stmt.bindLong(1, value.getId());
        bindColumns(stmt, value);
        // The id goes in twice, as the new value of column 1 and as the WHERE key at index 9, so
        // the row keeps its id; a bean with id 0 matches nothing, since the insert's nullif never
        // stores 0.
        stmt.bindLong(9, value.getId());
      }
    };
    // One compiled DELETE is shared between calls; deleteAll hands it back with release in its
    // finally block.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM sig_thythm";
        return _query;
      }
    };
  }

  // Binds columns 2 to 8, shared by the insert and the update.
  private void bindColumns(SupportSQLiteStatement stmt, SigThythm value) {
    stmt.bindLong(2, value.getNid());
    // A null name is bound as SQL NULL, since a null string can't be passed to bindString.
    if (value.getName() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getName());
    }
    stmt.bindLong(4, value.getSceneId());
    stmt.bindLong(5, value.getRhythmId());
    stmt.bindLong(6, value.getTransitionEffect());
    stmt.bindLong(7, value.getType());
    final String _tmp;
    // A null list comes back as null and is stored as NULL; any other list, even an empty one,
    // becomes JSON text, an empty list giving [].
    _tmp = __meshTypeConverters.thythmPointListToJson(value.getValues());
    if (_tmp == null) {
      stmt.bindNull(8);
    } else {
      stmt.bindString(8, _tmp);
    }
  }

  @Override
  public Maybe<Long> insert(final SigThythm bean) {
    // The body runs on subscription, not here; the emitted Long is the rowid of the written row.
    return Maybe.fromCallable((Callable<Long>)() -> {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction in the
      // finally rolls the write back.
      __db.beginTransaction();
      try {
        long _result = __insertionAdapterOfSigThythm.insertAndReturnId(bean);
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    });
  }

  @Override
  public Maybe<Void> insertList(final List<SigThythm> lists) {
    return Maybe.fromCallable((Callable<Void>)() -> {
      __db.beginTransaction();
      try {
        // Every row goes in the same transaction, so one failing row rolls back the whole list; an
        // empty list writes nothing and still completes.
        __insertionAdapterOfSigThythm.insert(lists);
        __db.setTransactionSuccessful();
        // A null return makes the Maybe complete without a value, so subscribers of insertList,
        // delete and update get onComplete, never onSuccess.
        return null;
      } finally {
        __db.endTransaction();
      }
    });
  }

  @Override
  public Maybe<Void> delete(final SigThythm bean) {
    return Maybe.fromCallable((Callable<Void>)() -> {
      __db.beginTransaction();
      try {
        __deletionAdapterOfSigThythm.handle(bean);
        __db.setTransactionSuccessful();
        return null;
      } finally {
        __db.endTransaction();
      }
    });
  }

  @Override
  public Maybe<Void> update(final SigThythm bean) {
    return Maybe.fromCallable((Callable<Void>)() -> {
      __db.beginTransaction();
      try {
        __updateAdapterOfSigThythm.handle(bean);
        __db.setTransactionSuccessful();
        return null;
      } finally {
        __db.endTransaction();
      }
    });
  }

  @Override
  public void deleteAll() {
    // Not wrapped in a Maybe: the delete blocks the calling thread until it commits.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is handed back only after the transaction has ended, on the normal and the
      // throwing path alike.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * An insert with id 0 adds a new row, so several rows can share a rhythm id; the newest wins.
   */
  @Override
  public SigThythm selectThythmByNidThythmId(final int nid, final int rhythmId) {
    // ORDER BY id DESC LIMIT 1 picks the highest id: rows with ids 3 and 9 for the same nid and
    // rhythm id return the one with id 9.
    final String _sql = "SELECT * FROM sig_thythm WHERE nid=? AND rhythmId=? ORDER BY id DESC LIMIT 1";
    // The 2 is the number of ? placeholders; the query object comes from Room's pool and goes back
    // through release in the finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, rhythmId);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Indexes are resolved by column name before reading, so a missing column throws here rather
      // than reading a wrong one.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSceneId = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneId");
      final int _cursorIndexOfRhythmId = CursorUtil.getColumnIndexOrThrow(_cursor, "rhythmId");
      final int _cursorIndexOfTransitionEffect = CursorUtil.getColumnIndexOrThrow(_cursor, "transitionEffect");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfValues = CursorUtil.getColumnIndexOrThrow(_cursor, "values");
      final SigThythm _result;
      // No matching row leaves moveToFirst false and the method returns null.
      if(_cursor.moveToFirst()) {
        final int _tmpNid;
        _tmpNid = _cursor.getInt(_cursorIndexOfNid);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final int _tmpSceneId;
        _tmpSceneId = _cursor.getInt(_cursorIndexOfSceneId);
        final int _tmpRhythmId;
        _tmpRhythmId = _cursor.getInt(_cursorIndexOfRhythmId);
        final int _tmpTransitionEffect;
        _tmpTransitionEffect = _cursor.getInt(_cursorIndexOfTransitionEffect);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final List<ThythmPoint> _tmpValues;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfValues);
        // A NULL values column comes back as an empty list, not as null.
        _tmpValues = __meshTypeConverters.fromJsonToThythmPoint(_tmp);
        // The constructor takes no id, so it is set from the cursor afterwards.
        _result = new SigThythm(_tmpNid,_tmpName,_tmpSceneId,_tmpRhythmId,_tmpTransitionEffect,_tmpType,_tmpValues);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, whether the method returns or
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
