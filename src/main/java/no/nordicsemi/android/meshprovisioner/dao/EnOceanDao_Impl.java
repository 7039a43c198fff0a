/*
 * Stores and reads EnOcean objects in the en_ocean table of a Room database, mapping seven columns
 * to the seven EnOcean constructor arguments. Write adapters and shared statements are built once
 * in the constructor and reused, and every write runs in its own transaction that commits only if
 * no exception escapes. insert, insertList, delete, update and one list query return RxJava Maybe
 * values that reach the database only when subscribed, while the other methods run at once on the
 * caller's thread. Delete and update locate rows by macAddress, while the queries filter by nid
 * together with node unicast, node index or macAddress.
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

import no.nordicsemi.android.meshprovisioner.table.EnOcean;

@SuppressWarnings("unchecked")
public final class EnOceanDao_Impl implements EnOceanDao {
  /**
   * Database that supplies every statement and cursor here and that opens and ends each write
   * transaction.
   */
  private final RoomDatabase __db;

  /**
   * Binds an EnOcean into the INSERT OR REPLACE, so a row that clashes with an existing one on a
   * unique key replaces it instead of failing the insert.
   */
  private final EntityInsertionAdapter __insertionAdapterOfEnOcean;

  /**
   * Matches rows on macAddress alone, so the other fields of the passed object play no part in the
   * delete.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfEnOcean;

  /**
   * Overwrites all seven columns of the row whose macAddress equals the object's, and OR ABORT
   * undoes this statement if it breaks a constraint.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfEnOcean;

  /**
   * Shared statements are reused, so each use must acquire one and release it afterwards, which
   * the delete methods do in their finally blocks.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteFromNidAndNodeUnicast;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public EnOceanDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEnOcean = new EntityInsertionAdapter<EnOcean>(__db) {
      @Override
      public String createQuery() {
        // Placeholder order fixes the bind indexes below: 1 nid, 2 name, 3 privateKey, 4
        // macAddress, 5 nodeUnicast, 6 nodeIndex, 7 active.
        return "INSERT OR REPLACE INTO `en_ocean`(`nid`,`name`,`privateKey`,`macAddress`,`nodeUnicast`,`nodeIndex`,`active`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EnOcean value) {
        stmt.bindLong(1, value.getNid());
        // A null name or private key is stored as SQL NULL through bindNull rather than passed to
        // bindString.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getPrivateKey() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPrivateKey());
        }
        stmt.bindLong(4, value.getMacAddress());
        stmt.bindLong(5, value.getNodeUnicast());
        stmt.bindLong(6, value.getNodeIndex());
        stmt.bindLong(7, value.getActive());
      }
    };
    this.__deletionAdapterOfEnOcean = new EntityDeletionOrUpdateAdapter<EnOcean>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `en_ocean` WHERE `macAddress` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EnOcean value) {
        // Only the key is bound, so one object deletes just the rows sharing its macAddress.
        stmt.bindLong(1, value.getMacAddress());
      }
    };
    this.__updateAdapterOfEnOcean = new EntityDeletionOrUpdateAdapter<EnOcean>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `en_ocean` SET `nid` = ?,`name` = ?,`privateKey` = ?,`macAddress` = ?,`nodeUnicast` = ?,`nodeIndex` = ?,`active` = ? WHERE `macAddress` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EnOcean value) {
        stmt.bindLong(1, value.getNid());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getPrivateKey() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPrivateKey());
        }
        stmt.bindLong(4, value.getMacAddress());
        stmt.bindLong(5, value.getNodeUnicast());
        stmt.bindLong(6, value.getNodeIndex());
        stmt.bindLong(7, value.getActive());
        // Index 8 fills the WHERE clause with the same macAddress as index 4, so an update can
        // never move a row to a new MAC: an object with macAddress 10 rewrites the row stored
        // under 10, or nothing if none exists.
        stmt.bindLong(8, value.getMacAddress());
      }
    };
    this.__preparedStmtOfDeleteFromNidAndNodeUnicast = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row for one nid and node unicast pair in a single statement.
        final String _query = "DELETE FROM en_ocean WHERE nid=? AND nodeUnicast=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM en_ocean";
        return _query;
      }
    };
  }

  @Override
  public Maybe<Long> insert(final EnOcean bean) {
    // Deferred insert: nothing touches the database until the Maybe is subscribed, and it then
    // emits the new row id from insertAndReturnId.
    return Maybe.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // The transaction is marked successful only after the insert returns; if it throws,
        // endTransaction in finally rolls it back and the exception reaches the subscriber as an
        // error.
        __db.beginTransaction();
        try {
          long _result = __insertionAdapterOfEnOcean.insertAndReturnId(bean);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Maybe<Void> insertList(final List<EnOcean> list) {
    // Returning null from the callable makes the Maybe complete without a value, which is how
    // success is reported here and in delete and update.
    return Maybe.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // All elements go in one transaction, so a failure on the third of five rolls back the
          // first two as well; an empty list commits with no change.
          __insertionAdapterOfEnOcean.insert(list);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Maybe<Void> delete(final EnOcean bean) {
    return Maybe.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows removed, which is discarded, so deleting an absent
          // row completes normally.
          __deletionAdapterOfEnOcean.handle(bean);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Maybe<Void> update(final EnOcean bean) {
    return Maybe.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // As with delete, an update that matches no row is not reported as a failure.
          __updateAdapterOfEnOcean.handle(bean);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public void deleteFromNidAndNodeUnicast(final int nid, final int nodeUnicast) {
    // Runs at once on the caller's thread, unlike the Maybe writes above; the shared statement is
    // acquired before the transaction begins.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFromNidAndNodeUnicast.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Arguments bind by position: 1 is nid and 2 is nodeUnicast, matching the placeholder order
      // of the shared query.
      _stmt.bindLong(_argIndex, nid);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, nodeUnicast);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release follows endTransaction in finally so the statement goes back for reuse whether or
      // not the delete failed.
      __preparedStmtOfDeleteFromNidAndNodeUnicast.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Deletes every row in the table with no nid filter, under the same commit-on-success
      // pattern.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Maybe<List<EnOcean>> selectAllByNidAndNodeUnicast(final int nid, final int nodeUnicast) {
    final String _sql = "SELECT * FROM en_ocean WHERE nid=? AND nodeUnicast=?";
    // Binding happens now, at call time, while the query runs only on subscription, and the same
    // bound statement serves every later subscription.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, nodeUnicast);
    return Maybe.fromCallable(new Callable<List<EnOcean>>() {
      @Override
      public List<EnOcean> call() throws Exception {
        // Each subscription opens a fresh cursor, closed in finally even when mapping a row fails.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Columns are looked up by name, and a missing column throws instead of reading the
          // wrong one.
          final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPrivateKey = CursorUtil.getColumnIndexOrThrow(_cursor, "privateKey");
          final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "macAddress");
          final int _cursorIndexOfNodeUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "nodeUnicast");
          final int _cursorIndexOfNodeIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "nodeIndex");
          final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
          // Sized to the row count; with no matches the Maybe emits an empty list rather than
          // completing empty, since the result is never null.
          final List<EnOcean> _result = new ArrayList<EnOcean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final EnOcean _item;
            final int _tmpNid;
            _tmpNid = _cursor.getInt(_cursorIndexOfNid);
            final String _tmpName;
            // getString gives null for a NULL column, mirroring how null names and keys are bound
            // on insert.
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpPrivateKey;
            _tmpPrivateKey = _cursor.getString(_cursorIndexOfPrivateKey);
            final long _tmpMacAddress;
            // macAddress is read as a long; the other numeric columns are read as int.
            _tmpMacAddress = _cursor.getLong(_cursorIndexOfMacAddress);
            final int _tmpNodeUnicast;
            _tmpNodeUnicast = _cursor.getInt(_cursorIndexOfNodeUnicast);
            final int _tmpNodeIndex;
            _tmpNodeIndex = _cursor.getInt(_cursorIndexOfNodeIndex);
            final int _tmpActive;
            _tmpActive = _cursor.getInt(_cursorIndexOfActive);
            _item = new EnOcean(_tmpNid,_tmpName,_tmpPrivateKey,_tmpMacAddress,_tmpNodeUnicast,_tmpNodeIndex,_tmpActive);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is released only when this callable is finalized, not after the query,
      // because later subscriptions reuse it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public EnOcean selectAllByNidAndNodeUnicastAndNodeIndex(final int nid, final int nodeUnicast,
      final int nodeIndex) {
    // Blocking single-row lookup on the caller's thread that returns the first matching row, or
    // null.
    final String _sql = "SELECT * FROM en_ocean WHERE nid=? AND nodeUnicast=? AND nodeIndex=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, nodeUnicast);
    _argIndex = 3;
    _statement.bindLong(_argIndex, nodeIndex);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPrivateKey = CursorUtil.getColumnIndexOrThrow(_cursor, "privateKey");
      final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "macAddress");
      final int _cursorIndexOfNodeUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "nodeUnicast");
      final int _cursorIndexOfNodeIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "nodeIndex");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final EnOcean _result;
      // moveToFirst fails on an empty cursor, giving null; if several rows share nid, nodeUnicast
      // and nodeIndex, only the one SQLite returns first is built, as the query sets no order.
      if(_cursor.moveToFirst()) {
        final int _tmpNid;
        _tmpNid = _cursor.getInt(_cursorIndexOfNid);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpPrivateKey;
        _tmpPrivateKey = _cursor.getString(_cursorIndexOfPrivateKey);
        final long _tmpMacAddress;
        _tmpMacAddress = _cursor.getLong(_cursorIndexOfMacAddress);
        final int _tmpNodeUnicast;
        _tmpNodeUnicast = _cursor.getInt(_cursorIndexOfNodeUnicast);
        final int _tmpNodeIndex;
        _tmpNodeIndex = _cursor.getInt(_cursorIndexOfNodeIndex);
        final int _tmpActive;
        _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        _result = new EnOcean(_tmpNid,_tmpName,_tmpPrivateKey,_tmpMacAddress,_tmpNodeUnicast,_tmpNodeIndex,_tmpActive);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Cursor and statement are both freed in finally because this path, unlike the Maybe query,
      // never runs the statement again.
      _statement.release();
    }
  }

  @Override
  public EnOcean selectAllByNidAndMacAddress(final int nid, final long macAddress) {
    // Same single-row pattern keyed on nid and macAddress, returning null when no row has both.
    final String _sql = "SELECT * FROM en_ocean WHERE nid=? AND macAddress=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, macAddress);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPrivateKey = CursorUtil.getColumnIndexOrThrow(_cursor, "privateKey");
      final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "macAddress");
      final int _cursorIndexOfNodeUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "nodeUnicast");
      final int _cursorIndexOfNodeIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "nodeIndex");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final EnOcean _result;
      if(_cursor.moveToFirst()) {
        final int _tmpNid;
        _tmpNid = _cursor.getInt(_cursorIndexOfNid);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpPrivateKey;
        _tmpPrivateKey = _cursor.getString(_cursorIndexOfPrivateKey);
        final long _tmpMacAddress;
        _tmpMacAddress = _cursor.getLong(_cursorIndexOfMacAddress);
        final int _tmpNodeUnicast;
        _tmpNodeUnicast = _cursor.getInt(_cursorIndexOfNodeUnicast);
        final int _tmpNodeIndex;
        _tmpNodeIndex = _cursor.getInt(_cursorIndexOfNodeIndex);
        final int _tmpActive;
        _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        _result = new EnOcean(_tmpNid,_tmpName,_tmpPrivateKey,_tmpMacAddress,_tmpNodeUnicast,_tmpNodeIndex,_tmpActive);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EnOcean> selectAllByNidAndNodeUnicastNotRx(final int nid, final int nodeUnicast) {
    // Same query and mapping as selectAllByNidAndNodeUnicast, but run immediately, returning an
    // empty list when nothing matches and releasing the statement at once.
    final String _sql = "SELECT * FROM en_ocean WHERE nid=? AND nodeUnicast=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, nodeUnicast);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPrivateKey = CursorUtil.getColumnIndexOrThrow(_cursor, "privateKey");
      final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "macAddress");
      final int _cursorIndexOfNodeUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "nodeUnicast");
      final int _cursorIndexOfNodeIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "nodeIndex");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final List<EnOcean> _result = new ArrayList<EnOcean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EnOcean _item;
        final int _tmpNid;
        _tmpNid = _cursor.getInt(_cursorIndexOfNid);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpPrivateKey;
        _tmpPrivateKey = _cursor.getString(_cursorIndexOfPrivateKey);
        final long _tmpMacAddress;
        _tmpMacAddress = _cursor.getLong(_cursorIndexOfMacAddress);
        final int _tmpNodeUnicast;
        _tmpNodeUnicast = _cursor.getInt(_cursorIndexOfNodeUnicast);
        final int _tmpNodeIndex;
        _tmpNodeIndex = _cursor.getInt(_cursorIndexOfNodeIndex);
        final int _tmpActive;
        _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        _item = new EnOcean(_tmpNid,_tmpName,_tmpPrivateKey,_tmpMacAddress,_tmpNodeUnicast,_tmpNodeIndex,_tmpActive);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
