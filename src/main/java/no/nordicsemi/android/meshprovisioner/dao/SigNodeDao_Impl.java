/*
 * Persists SigNode rows in the sig_node table of a RoomDatabase and reads them back, implementing
 * SigNodeDao. Writes go through adapters and shared statements that the constructor builds once
 * and every call reuses, and each write runs inside its own database transaction. Reads bind their
 * arguments into a pooled RoomSQLiteQuery, walk the resulting Cursor, and copy each row column by
 * column into a new SigNode. Methods returning Maybe do nothing until subscribed and then run
 * their work on the subscribing thread. The other methods run at once on the caller's thread.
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

import no.nordicsemi.android.meshprovisioner.table.SigNode;

/**
 * Holds one RoomDatabase and five reusable statement helpers. All of them are final and set only
 * in the constructor, so every method on an instance shares the same compiled SQL. The class keeps
 * no other mutable state of its own; all row data lives in the database.
 */
public final class SigNodeDao_Impl implements SigNodeDao {
  /**
   * Every transaction, query and statement helper in this class goes through this database.
   * Transactions opened here are begun and ended on this object, so a caller that already holds a
   * transaction on the same database has these calls nested inside it.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT OR REPLACE statement used by insert and insertList. The adapter
   * keeps the compiled statement, so repeated inserts do not parse the SQL again.
   */
  private final EntityInsertionAdapter __insertionAdapterOfSigNode;

  /**
   * Deletes a row by matching the deviceKey of the SigNode passed to delete. Only that one
   * property of the entity is read; every other field is ignored.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSigNode;

  /**
   * Rewrites every column of the row whose deviceKey matches the entity, for update. It binds 40
   * parameters: the 39 column values and then the key again for the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfSigNode;

  /**
   * Shared statement for deleteByDeviceKeyNoUpdateHttp. Unlike the deletion adapter, it takes a
   * bare key string instead of a SigNode.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByDeviceKeyNoUpdateHttp;

  /**
   * Shared statement with no parameters that empties the whole table, used by deleteAll.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Creates each adapter and shared statement against the given database. Compiling the SQL is
   * left to the helpers, which prepare their statements when they are first used, so constructing
   * this object runs no query.
   */
  public SigNodeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSigNode = new EntityInsertionAdapter<SigNode>(__db) {
      @Override
      public String createQuery() {
        // The column list and the 39 placeholders must stay the same length and in the same order
        // as the bind calls below. OR REPLACE means a row that breaks a uniqueness constraint is
        // removed and the new row written in its place, instead of the insert failing.
        return "INSERT OR REPLACE INTO `sig_node`(`companyId`,`productVersion`,`deviceType`,`manufacturer`,`deviceKey`,`unicast`,`roomId`,`name`,`image`,`macAddress`,`nid`,`elementCount`,`timeRole`,`onFadeTimeUnit`,`onFadeTimeSteps`,`offFadeTimeUnit`,`offFadeTimeSteps`,`hardwareVersion`,`proxy`,`relay`,`enOceanMac0`,`enOceanMac1`,`enOceanMac2`,`enOceanMac3`,`switchType`,`singleA0`,`pressA0`,`pushIndexA0`,`singleA1`,`pressA1`,`pushIndexA1`,`singleB0`,`pressB0`,`pushIndexB0`,`singleB1`,`pressB1`,`pushIndexB1`,`compileTime`,`addTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Copies one SigNode into the insert statement. Room calls this once per entity, for a
      // single insert or for each element of a list.
      @Override
      public void bind(SupportSQLiteStatement stmt, SigNode value) {
        // Each bind index is the placeholder position in the column list above. For example,
        // companyId goes to 1, deviceKey to 5, macAddress to 10 and addTime to 39. Reordering
        // either side without the other would put values into the wrong columns.
        stmt.bindLong(1, value.getCompanyId());
        stmt.bindLong(2, value.getProductVersion());
        stmt.bindLong(3, value.getDeviceType());
        stmt.bindLong(4, value.getManufacturer());
        // String properties must be checked first because bindString rejects null. A null
        // deviceKey is stored as SQL NULL, and the same check repeats below for name, image,
        // macAddress and compileTime.
        if (value.getDeviceKey() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDeviceKey());
        }
        stmt.bindLong(6, value.getUnicast());
        stmt.bindLong(7, value.getRoomId());
        if (value.getName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getName());
        }
        if (value.getImage() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getImage());
        }
        if (value.getMacAddress() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMacAddress());
        }
        // The numeric getters are passed to bindLong, so int values are widened to long. SQLite
        // stores them as INTEGER either way, and reading them back with getInt gives the same
        // value for anything within int range.
        stmt.bindLong(11, value.getNid());
        stmt.bindLong(12, value.getElementCount());
        stmt.bindLong(13, value.getTimeRole());
        stmt.bindLong(14, value.getOnFadeTimeUnit());
        stmt.bindLong(15, value.getOnFadeTimeSteps());
        stmt.bindLong(16, value.getOffFadeTimeUnit());
        stmt.bindLong(17, value.getOffFadeTimeSteps());
        stmt.bindLong(18, value.getHardwareVersion());
        stmt.bindLong(19, value.getProxy());
        stmt.bindLong(20, value.getRelay());
        // The four enOceanMac values are read back later with getLong instead of getInt. Keeping
        // the long type on both sides lets values beyond int range survive a round trip.
        stmt.bindLong(21, value.getEnOceanMac0());
        stmt.bindLong(22, value.getEnOceanMac1());
        stmt.bindLong(23, value.getEnOceanMac2());
        stmt.bindLong(24, value.getEnOceanMac3());
        stmt.bindLong(25, value.getSwitchType());
        stmt.bindLong(26, value.getSingleA0());
        stmt.bindLong(27, value.getPressA0());
        stmt.bindLong(28, value.getPushIndexA0());
        stmt.bindLong(29, value.getSingleA1());
        stmt.bindLong(30, value.getPressA1());
        stmt.bindLong(31, value.getPushIndexA1());
        stmt.bindLong(32, value.getSingleB0());
        stmt.bindLong(33, value.getPressB0());
        stmt.bindLong(34, value.getPushIndexB0());
        stmt.bindLong(35, value.getSingleB1());
        stmt.bindLong(36, value.getPressB1());
        stmt.bindLong(37, value.getPushIndexB1());
        // compileTime is the only string after macAddress and goes to position 38. Null becomes
        // SQL NULL, just as it does for the other strings.
        if (value.getCompileTime() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getCompileTime());
        }
        // addTime fills the last placeholder, 39. It is unboxed here for bindLong, and the readers
        // below rebuild it as a Long.
        stmt.bindLong(39, value.getAddTime());
      }
    };
    this.__deletionAdapterOfSigNode = new EntityDeletionOrUpdateAdapter<SigNode>(__db) {
      @Override
      public String createQuery() {
        // Matching is on deviceKey alone. Any other row with the same key value would also be
        // deleted by this statement.
        return "DELETE FROM `sig_node` WHERE `deviceKey` = ?";
      }

      // Binds only the key. SQL `=` is never true against NULL, so an entity with a null deviceKey
      // deletes nothing.
      @Override
      public void bind(SupportSQLiteStatement stmt, SigNode value) {
        if (value.getDeviceKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDeviceKey());
        }
      }
    };
    this.__updateAdapterOfSigNode = new EntityDeletionOrUpdateAdapter<SigNode>(__db) {
      @Override
      public String createQuery() {
        // The 39 SET assignments follow the insert column order, and the 40th placeholder is the
        // WHERE key. OR ABORT makes a constraint violation throw and undo only this statement.
        // Because update never marks its transaction successful after that throw, nothing from the
        // call is kept.
        return "UPDATE OR ABORT `sig_node` SET `companyId` = ?,`productVersion` = ?,`deviceType` = ?,`manufacturer` = ?,`deviceKey` = ?,`unicast` = ?,`roomId` = ?,`name` = ?,`image` = ?,`macAddress` = ?,`nid` = ?,`elementCount` = ?,`timeRole` = ?,`onFadeTimeUnit` = ?,`onFadeTimeSteps` = ?,`offFadeTimeUnit` = ?,`offFadeTimeSteps` = ?,`hardwareVersion` = ?,`proxy` = ?,`relay` = ?,`enOceanMac0` = ?,`enOceanMac1` = ?,`enOceanMac2` = ?,`enOceanMac3` = ?,`switchType` = ?,`singleA0` = ?,`pressA0` = ?,`pushIndexA0` = ?,`singleA1` = ?,`pressA1` = ?,`pushIndexA1` = ?,`singleB0` = ?,`pressB0` = ?,`pushIndexB0` = ?,`singleB1` = ?,`pressB1` = ?,`pushIndexB1` = ?,`compileTime` = ?,`addTime` = ? WHERE `deviceKey` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SigNode value) {
        // Positions 1 to 39 are bound exactly as in the insert adapter, so a new column has to be
        // added to both adapters, and to every reader, in the same place.
        stmt.bindLong(1, value.getCompanyId());
        stmt.bindLong(2, value.getProductVersion());
        stmt.bindLong(3, value.getDeviceType());
        stmt.bindLong(4, value.getManufacturer());
        if (value.getDeviceKey() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDeviceKey());
        }
        stmt.bindLong(6, value.getUnicast());
        stmt.bindLong(7, value.getRoomId());
        if (value.getName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getName());
        }
        if (value.getImage() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getImage());
        }
        if (value.getMacAddress() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMacAddress());
        }
        stmt.bindLong(11, value.getNid());
        stmt.bindLong(12, value.getElementCount());
        stmt.bindLong(13, value.getTimeRole());
        stmt.bindLong(14, value.getOnFadeTimeUnit());
        stmt.bindLong(15, value.getOnFadeTimeSteps());
        stmt.bindLong(16, value.getOffFadeTimeUnit());
        stmt.bindLong(17, value.getOffFadeTimeSteps());
        stmt.bindLong(18, value.getHardwareVersion());
        stmt.bindLong(19, value.getProxy());
        stmt.bindLong(20, value.getRelay());
        stmt.bindLong(21, value.getEnOceanMac0());
        stmt.bindLong(22, value.getEnOceanMac1());
        stmt.bindLong(23, value.getEnOceanMac2());
        stmt.bindLong(24, value.getEnOceanMac3());
        stmt.bindLong(25, value.getSwitchType());
        stmt.bindLong(26, value.getSingleA0());
        stmt.bindLong(27, value.getPressA0());
        stmt.bindLong(28, value.getPushIndexA0());
        stmt.bindLong(29, value.getSingleA1());
        stmt.bindLong(30, value.getPressA1());
        stmt.bindLong(31, value.getPushIndexA1());
        stmt.bindLong(32, value.getSingleB0());
        stmt.bindLong(33, value.getPressB0());
        stmt.bindLong(34, value.getPushIndexB0());
        stmt.bindLong(35, value.getSingleB1());
        stmt.bindLong(36, value.getPressB1());
        stmt.bindLong(37, value.getPushIndexB1());
        if (value.getCompileTime() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getCompileTime());
        }
        stmt.bindLong(39, value.getAddTime());
        // Position 40 reads the same deviceKey getter as position 5. The row to change is
        // therefore found by the entity's current key. Changing a node's deviceKey through update
        // would look for a row under the new key and leave the old row untouched.
        if (value.getDeviceKey() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getDeviceKey());
        }
      }
    };
    // A shared statement lets repeated calls reuse one compiled statement. acquire hands it out,
    // and release gives it back for the next caller.
    this.__preparedStmtOfDeleteByDeviceKeyNoUpdateHttp = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same effect as the deletion adapter's query, but the key comes straight from the method
        // argument, so no SigNode is needed to delete a row.
        String _query = "DELETE FROM sig_node WHERE deviceKey=?";
        return _query;
      }
    };
    // Deletes every row with no filter. Nothing is bound before running it.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM sig_node";
        return _query;
      }
    };
  }

  /**
   * Returns a deferred insert whose value is the new row id. Nothing is written until the Maybe is
   * subscribed, and each subscription inserts again.
   */
  @Override
  public Maybe<Long> insert(final SigNode bean) {
    // fromCallable defers the work to subscription time and runs it on the subscribing thread. A
    // thrown exception is delivered to the subscriber as an error instead of escaping to the
    // caller of insert.
    return Maybe.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // The transaction wraps the single insert so that the work commits or rolls back as one
        // unit. When a transaction is already open on the database, this one nests inside it.
        __db.beginTransaction();
        try {
          // insertAndReturnId returns the SQLite rowid of the written row. Under OR REPLACE,
          // replacing an existing row gives the rowid of the newly written row.
          long _result = __insertionAdapterOfSigNode.insertAndReturnId(bean);
          // Marks the transaction to commit. It must come after the insert and before
          // endTransaction; if the insert throws, this line is skipped and endTransaction rolls
          // the work back.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // endTransaction runs whether or not the insert threw, so the database is never left
          // inside an open transaction. It commits only if the line above was reached.
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Inserts a whole list as one deferred unit. The Maybe carries no value and completes empty
   * after a successful write.
   */
  @Override
  public Maybe<Void> insertList(final List<SigNode> lists) {
    return Maybe.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // All elements are written inside one transaction, so a failure on any element rolls
          // back the ones already written. An empty list starts and commits a transaction without
          // writing anything.
          __insertionAdapterOfSigNode.insert(lists);
          __db.setTransactionSuccessful();
          // Returning null from the Callable makes Maybe.fromCallable complete without emitting,
          // which is how the Maybe<Void> methods signal success.
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Deferred delete of the row matching the entity's deviceKey. It completes empty on success,
   * including when no row matched.
   */
  @Override
  public Maybe<Void> delete(final SigNode bean) {
    return Maybe.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows deleted. That count is dropped here, so a caller
          // cannot tell a removed row from a key that matched nothing.
          __deletionAdapterOfSigNode.handle(bean);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Deferred full-row update keyed by the entity's deviceKey. Like delete, it completes empty
   * whether one row or none was changed.
   */
  @Override
  public Maybe<Void> update(final SigNode bean) {
    return Maybe.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // If OR ABORT throws on a constraint violation, setTransactionSuccessful is skipped and
          // the finally block rolls back. The error then reaches the subscriber through the Maybe.
          __updateAdapterOfSigNode.handle(bean);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Runs the delete synchronously on the calling thread; there is no Maybe. The key is taken as a
   * string, and the transaction and the statement's return are both handled inside this method.
   */
  @Override
  public void deleteByDeviceKeyNoUpdateHttp(final String deviceKey) {
    // Acquired before the transaction begins and released only in the finally block. While this
    // call holds the statement, a concurrent caller gets a separate one instead of sharing it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByDeviceKeyNoUpdateHttp.acquire();
    __db.beginTransaction();
    try {
      // Binding is repeated on every call because the shared statement keeps its previous
      // arguments. A null key binds NULL, and deviceKey = NULL matches no row.
      if (deviceKey == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, deviceKey);
      }
      // executeUpdateDelete returns how many rows were removed. The count is discarded, so
      // deleting a missing key is silent.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The order in the finally block matters: the transaction is closed first, then the
      // statement is handed back. The statement is always returned, even when the delete threw.
      __preparedStmtOfDeleteByDeviceKeyNoUpdateHttp.release(_stmt);
    }
  }

  /**
   * Clears the table synchronously on the caller's thread, using the same acquire, transaction and
   * release sequence as the keyed delete.
   */
  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The statement has no placeholders, so it needs no binding before it runs. The number of
      // rows removed is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Counts rows matching both filters and returns a primitive long, synchronously on the caller's
   * thread.
   */
  @Override
  public long selectCountByNidAndRoomId(final int nid, final int roomId) {
    final String _sql = "SELECT COUNT(*) FROM sig_node WHERE nid=? AND roomId=?";
    // acquire takes a pooled query sized for 2 arguments, which must match the two placeholders.
    // The indexes are 1-based: nid binds to 1 and roomId to 2, so nid=3 and roomId=7 select rows
    // where nid is 3 and roomId is 7.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, roomId);
    // Runs at once on the calling thread. The cursor and the pooled query must both be given back
    // in the finally block below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final long _result;
      // COUNT(*) without GROUP BY yields exactly one row, so the 0 branch is a guard only. Three
      // matching rows return 3, and no matching rows return 0 from the count itself.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the query to the pool after the cursor is closed. Both steps run even when reading
      // the count threw.
      _statement.release();
    }
  }

  /**
   * The query is acquired and bound when this method is called, but it runs only when the Maybe is
   * subscribed. Every subscription runs it again with the same nid and roomId.
   */
  @Override
  public Maybe<List<SigNode>> selectAllByNidAndRoomId(final int nid, final int roomId) {
    final String _sql = "SELECT * FROM sig_node WHERE nid=? AND roomId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, roomId);
    return Maybe.fromCallable(new Callable<List<SigNode>>() {
      @Override
      public List<SigNode> call() throws Exception {
        // Runs on the subscribing thread. Each call gets its own cursor, which is closed in
        // finally, while the bound statement stays alive for later subscriptions.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column positions are looked up by name, so the column order of SELECT * does not
          // matter. A missing column makes getColumnIndexOrThrow throw, which the subscriber
          // receives as an error.
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
          final int _cursorIndexOfProductVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "productVersion");
          final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
          final int _cursorIndexOfManufacturer = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer");
          final int _cursorIndexOfDeviceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceKey");
          final int _cursorIndexOfUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "unicast");
          final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "macAddress");
          final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
          final int _cursorIndexOfElementCount = CursorUtil.getColumnIndexOrThrow(_cursor, "elementCount");
          final int _cursorIndexOfTimeRole = CursorUtil.getColumnIndexOrThrow(_cursor, "timeRole");
          final int _cursorIndexOfOnFadeTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "onFadeTimeUnit");
          final int _cursorIndexOfOnFadeTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "onFadeTimeSteps");
          final int _cursorIndexOfOffFadeTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "offFadeTimeUnit");
          final int _cursorIndexOfOffFadeTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "offFadeTimeSteps");
          final int _cursorIndexOfHardwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "hardwareVersion");
          final int _cursorIndexOfProxy = CursorUtil.getColumnIndexOrThrow(_cursor, "proxy");
          final int _cursorIndexOfRelay = CursorUtil.getColumnIndexOrThrow(_cursor, "relay");
          final int _cursorIndexOfEnOceanMac0 = CursorUtil.getColumnIndexOrThrow(_cursor, "enOceanMac0");
          final int _cursorIndexOfEnOceanMac1 = CursorUtil.getColumnIndexOrThrow(_cursor, "enOceanMac1");
          final int _cursorIndexOfEnOceanMac2 = CursorUtil.getColumnIndexOrThrow(_cursor, "enOceanMac2");
          final int _cursorIndexOfEnOceanMac3 = CursorUtil.getColumnIndexOrThrow(_cursor, "enOceanMac3");
          final int _cursorIndexOfSwitchType = CursorUtil.getColumnIndexOrThrow(_cursor, "switchType");
          final int _cursorIndexOfSingleA0 = CursorUtil.getColumnIndexOrThrow(_cursor, "singleA0");
          final int _cursorIndexOfPressA0 = CursorUtil.getColumnIndexOrThrow(_cursor, "pressA0");
          final int _cursorIndexOfPushIndexA0 = CursorUtil.getColumnIndexOrThrow(_cursor, "pushIndexA0");
          final int _cursorIndexOfSingleA1 = CursorUtil.getColumnIndexOrThrow(_cursor, "singleA1");
          final int _cursorIndexOfPressA1 = CursorUtil.getColumnIndexOrThrow(_cursor, "pressA1");
          final int _cursorIndexOfPushIndexA1 = CursorUtil.getColumnIndexOrThrow(_cursor, "pushIndexA1");
          final int _cursorIndexOfSingleB0 = CursorUtil.getColumnIndexOrThrow(_cursor, "singleB0");
          final int _cursorIndexOfPressB0 = CursorUtil.getColumnIndexOrThrow(_cursor, "pressB0");
          final int _cursorIndexOfPushIndexB0 = CursorUtil.getColumnIndexOrThrow(_cursor, "pushIndexB0");
          final int _cursorIndexOfSingleB1 = CursorUtil.getColumnIndexOrThrow(_cursor, "singleB1");
          final int _cursorIndexOfPressB1 = CursorUtil.getColumnIndexOrThrow(_cursor, "pressB1");
          final int _cursorIndexOfPushIndexB1 = CursorUtil.getColumnIndexOrThrow(_cursor, "pushIndexB1");
          final int _cursorIndexOfCompileTime = CursorUtil.getColumnIndexOrThrow(_cursor, "compileTime");
          final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
          // The list is sized to the row count in advance. Five rows give a capacity of 5, and no
          // rows give an empty list, never null.
          final List<SigNode> _result = new ArrayList<SigNode>(_cursor.getCount());
          // Each pass reads one row into fresh locals and then builds one SigNode. moveToNext
          // starts from before the first row, so no separate moveToFirst is needed.
          while(_cursor.moveToNext()) {
            final SigNode _item;
            final int _tmpCompanyId;
            _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
            final int _tmpProductVersion;
            _tmpProductVersion = _cursor.getInt(_cursorIndexOfProductVersion);
            final int _tmpDeviceType;
            _tmpDeviceType = _cursor.getInt(_cursorIndexOfDeviceType);
            final int _tmpManufacturer;
            _tmpManufacturer = _cursor.getInt(_cursorIndexOfManufacturer);
            final String _tmpDeviceKey;
            // getString returns null for a NULL column. That is how the null deviceKey, name,
            // image, macAddress and compileTime values written by the adapters come back as null
            // here.
            _tmpDeviceKey = _cursor.getString(_cursorIndexOfDeviceKey);
            final int _tmpUnicast;
            _tmpUnicast = _cursor.getInt(_cursorIndexOfUnicast);
            final int _tmpRoomId;
            _tmpRoomId = _cursor.getInt(_cursorIndexOfRoomId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            final String _tmpMacAddress;
            _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
            final int _tmpNid;
            _tmpNid = _cursor.getInt(_cursorIndexOfNid);
            final int _tmpElementCount;
            _tmpElementCount = _cursor.getInt(_cursorIndexOfElementCount);
            final int _tmpTimeRole;
            _tmpTimeRole = _cursor.getInt(_cursorIndexOfTimeRole);
            final int _tmpOnFadeTimeUnit;
            _tmpOnFadeTimeUnit = _cursor.getInt(_cursorIndexOfOnFadeTimeUnit);
            final int _tmpOnFadeTimeSteps;
            _tmpOnFadeTimeSteps = _cursor.getInt(_cursorIndexOfOnFadeTimeSteps);
            final int _tmpOffFadeTimeUnit;
            _tmpOffFadeTimeUnit = _cursor.getInt(_cursorIndexOfOffFadeTimeUnit);
            final int _tmpOffFadeTimeSteps;
            _tmpOffFadeTimeSteps = _cursor.getInt(_cursorIndexOfOffFadeTimeSteps);
            final int _tmpHardwareVersion;
            _tmpHardwareVersion = _cursor.getInt(_cursorIndexOfHardwareVersion);
            final int _tmpProxy;
            _tmpProxy = _cursor.getInt(_cursorIndexOfProxy);
            final int _tmpRelay;
            _tmpRelay = _cursor.getInt(_cursorIndexOfRelay);
            final long _tmpEnOceanMac0;
            // The four enOceanMac columns are read as long, matching the long locals and the way
            // they were bound.
            _tmpEnOceanMac0 = _cursor.getLong(_cursorIndexOfEnOceanMac0);
            final long _tmpEnOceanMac1;
            _tmpEnOceanMac1 = _cursor.getLong(_cursorIndexOfEnOceanMac1);
            final long _tmpEnOceanMac2;
            _tmpEnOceanMac2 = _cursor.getLong(_cursorIndexOfEnOceanMac2);
            final long _tmpEnOceanMac3;
            _tmpEnOceanMac3 = _cursor.getLong(_cursorIndexOfEnOceanMac3);
            final int _tmpSwitchType;
            _tmpSwitchType = _cursor.getInt(_cursorIndexOfSwitchType);
            final int _tmpSingleA0;
            _tmpSingleA0 = _cursor.getInt(_cursorIndexOfSingleA0);
            final int _tmpPressA0;
            _tmpPressA0 = _cursor.getInt(_cursorIndexOfPressA0);
            final int _tmpPushIndexA0;
            _tmpPushIndexA0 = _cursor.getInt(_cursorIndexOfPushIndexA0);
            final int _tmpSingleA1;
            _tmpSingleA1 = _cursor.getInt(_cursorIndexOfSingleA1);
            final int _tmpPressA1;
            _tmpPressA1 = _cursor.getInt(_cursorIndexOfPressA1);
            final int _tmpPushIndexA1;
            _tmpPushIndexA1 = _cursor.getInt(_cursorIndexOfPushIndexA1);
            final int _tmpSingleB0;
            _tmpSingleB0 = _cursor.getInt(_cursorIndexOfSingleB0);
            final int _tmpPressB0;
            _tmpPressB0 = _cursor.getInt(_cursorIndexOfPressB0);
            final int _tmpPushIndexB0;
            _tmpPushIndexB0 = _cursor.getInt(_cursorIndexOfPushIndexB0);
            final int _tmpSingleB1;
            _tmpSingleB1 = _cursor.getInt(_cursorIndexOfSingleB1);
            final int _tmpPressB1;
            _tmpPressB1 = _cursor.getInt(_cursorIndexOfPressB1);
            final int _tmpPushIndexB1;
            _tmpPushIndexB1 = _cursor.getInt(_cursorIndexOfPushIndexB1);
            final String _tmpCompileTime;
            _tmpCompileTime = _cursor.getString(_cursorIndexOfCompileTime);
            final Long _tmpAddTime;
            // addTime is read with getLong and autoboxed into a Long, which is the type the
            // SigNode constructor takes for this argument.
            _tmpAddTime = _cursor.getLong(_cursorIndexOfAddTime);
            // The argument order has to match the SigNode constructor exactly. Many neighbouring
            // parameters are ints, so swapping two of them would still compile but would store
            // values in the wrong fields.
            _item = new SigNode(_tmpCompanyId,_tmpProductVersion,_tmpDeviceType,_tmpManufacturer,_tmpDeviceKey,_tmpUnicast,_tmpRoomId,_tmpName,_tmpImage,_tmpMacAddress,_tmpNid,_tmpElementCount,_tmpTimeRole,_tmpOnFadeTimeUnit,_tmpOnFadeTimeSteps,_tmpOffFadeTimeUnit,_tmpOffFadeTimeSteps,_tmpHardwareVersion,_tmpProxy,_tmpRelay,_tmpEnOceanMac0,_tmpEnOceanMac1,_tmpEnOceanMac2,_tmpEnOceanMac3,_tmpSwitchType,_tmpSingleA0,_tmpPressA0,_tmpPushIndexA0,_tmpSingleA1,_tmpPressA1,_tmpPushIndexA1,_tmpSingleB0,_tmpPressB0,_tmpPushIndexB0,_tmpSingleB1,_tmpPressB1,_tmpPushIndexB1,_tmpCompileTime,_tmpAddTime);
            _result.add(_item);
          }
          // An empty list is still a non-null value, so the Maybe emits an empty list rather than
          // completing empty when no rows match.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The bound statement cannot be released after one run because later subscriptions reuse it.
      // It goes back to the pool only when this Callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Same deferred pattern as selectAllByNidAndRoomId, filtered on nid alone. The query is bound
   * once and runs again on every subscription.
   */
  @Override
  public Maybe<List<SigNode>> selectAllByNid(final int nid) {
    final String _sql = "SELECT * FROM sig_node WHERE nid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    // Wraps the read in a Callable. Any exception from the cursor, including a missing column,
    // reaches the subscriber as an error.
    return Maybe.fromCallable(new Callable<List<SigNode>>() {
      @Override
      public List<SigNode> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
          final int _cursorIndexOfProductVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "productVersion");
          final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
          final int _cursorIndexOfManufacturer = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer");
          final int _cursorIndexOfDeviceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceKey");
          final int _cursorIndexOfUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "unicast");
          final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "macAddress");
          final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
          final int _cursorIndexOfElementCount = CursorUtil.getColumnIndexOrThrow(_cursor, "elementCount");
          final int _cursorIndexOfTimeRole = CursorUtil.getColumnIndexOrThrow(_cursor, "timeRole");
          final int _cursorIndexOfOnFadeTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "onFadeTimeUnit");
          final int _cursorIndexOfOnFadeTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "onFadeTimeSteps");
          final int _cursorIndexOfOffFadeTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "offFadeTimeUnit");
          final int _cursorIndexOfOffFadeTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "offFadeTimeSteps");
          final int _cursorIndexOfHardwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "hardwareVersion");
          final int _cursorIndexOfProxy = CursorUtil.getColumnIndexOrThrow(_cursor, "proxy");
          final int _cursorIndexOfRelay = CursorUtil.getColumnIndexOrThrow(_cursor, "relay");
          final int _cursorIndexOfEnOceanMac0 = CursorUtil.getColumnIndexOrThrow(_cursor, "enOceanMac0");
          final int _cursorIndexOfEnOceanMac1 = CursorUtil.getColumnIndexOrThrow(_cursor, "enOceanMac1");
          final int _cursorIndexOfEnOceanMac2 = CursorUtil.getColumnIndexOrThrow(_cursor, "enOceanMac2");
          final int _cursorIndexOfEnOceanMac3 = CursorUtil.getColumnIndexOrThrow(_cursor, "enOceanMac3");
          final int _cursorIndexOfSwitchType = CursorUtil.getColumnIndexOrThrow(_cursor, "switchType");
          final int _cursorIndexOfSingleA0 = CursorUtil.getColumnIndexOrThrow(_cursor, "singleA0");
          final int _cursorIndexOfPressA0 = CursorUtil.getColumnIndexOrThrow(_cursor, "pressA0");
          final int _cursorIndexOfPushIndexA0 = CursorUtil.getColumnIndexOrThrow(_cursor, "pushIndexA0");
          final int _cursorIndexOfSingleA1 = CursorUtil.getColumnIndexOrThrow(_cursor, "singleA1");
          final int _cursorIndexOfPressA1 = CursorUtil.getColumnIndexOrThrow(_cursor, "pressA1");
          final int _cursorIndexOfPushIndexA1 = CursorUtil.getColumnIndexOrThrow(_cursor, "pushIndexA1");
          final int _cursorIndexOfSingleB0 = CursorUtil.getColumnIndexOrThrow(_cursor, "singleB0");
          final int _cursorIndexOfPressB0 = CursorUtil.getColumnIndexOrThrow(_cursor, "pressB0");
          final int _cursorIndexOfPushIndexB0 = CursorUtil.getColumnIndexOrThrow(_cursor, "pushIndexB0");
          final int _cursorIndexOfSingleB1 = CursorUtil.getColumnIndexOrThrow(_cursor, "singleB1");
          final int _cursorIndexOfPressB1 = CursorUtil.getColumnIndexOrThrow(_cursor, "pressB1");
          final int _cursorIndexOfPushIndexB1 = CursorUtil.getColumnIndexOrThrow(_cursor, "pushIndexB1");
          final int _cursorIndexOfCompileTime = CursorUtil.getColumnIndexOrThrow(_cursor, "compileTime");
          final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
          // Sized from the cursor's row count, as in the other list readers. When nothing matches,
          // the result is an empty list, which the Maybe emits as a value.
          final List<SigNode> _result = new ArrayList<SigNode>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SigNode _item;
            final int _tmpCompanyId;
            _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
            final int _tmpProductVersion;
            _tmpProductVersion = _cursor.getInt(_cursorIndexOfProductVersion);
            final int _tmpDeviceType;
            _tmpDeviceType = _cursor.getInt(_cursorIndexOfDeviceType);
            final int _tmpManufacturer;
            _tmpManufacturer = _cursor.getInt(_cursorIndexOfManufacturer);
            final String _tmpDeviceKey;
            _tmpDeviceKey = _cursor.getString(_cursorIndexOfDeviceKey);
            final int _tmpUnicast;
            _tmpUnicast = _cursor.getInt(_cursorIndexOfUnicast);
            final int _tmpRoomId;
            _tmpRoomId = _cursor.getInt(_cursorIndexOfRoomId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            final String _tmpMacAddress;
            _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
            final int _tmpNid;
            _tmpNid = _cursor.getInt(_cursorIndexOfNid);
            final int _tmpElementCount;
            _tmpElementCount = _cursor.getInt(_cursorIndexOfElementCount);
            final int _tmpTimeRole;
            _tmpTimeRole = _cursor.getInt(_cursorIndexOfTimeRole);
            final int _tmpOnFadeTimeUnit;
            _tmpOnFadeTimeUnit = _cursor.getInt(_cursorIndexOfOnFadeTimeUnit);
            final int _tmpOnFadeTimeSteps;
            _tmpOnFadeTimeSteps = _cursor.getInt(_cursorIndexOfOnFadeTimeSteps);
            final int _tmpOffFadeTimeUnit;
            _tmpOffFadeTimeUnit = _cursor.getInt(_cursorIndexOfOffFadeTimeUnit);
            final int _tmpOffFadeTimeSteps;
            _tmpOffFadeTimeSteps = _cursor.getInt(_cursorIndexOfOffFadeTimeSteps);
            final int _tmpHardwareVersion;
            _tmpHardwareVersion = _cursor.getInt(_cursorIndexOfHardwareVersion);
            final int _tmpProxy;
            _tmpProxy = _cursor.getInt(_cursorIndexOfProxy);
            final int _tmpRelay;
            _tmpRelay = _cursor.getInt(_cursorIndexOfRelay);
            final long _tmpEnOceanMac0;
            _tmpEnOceanMac0 = _cursor.getLong(_cursorIndexOfEnOceanMac0);
            final long _tmpEnOceanMac1;
            _tmpEnOceanMac1 = _cursor.getLong(_cursorIndexOfEnOceanMac1);
            final long _tmpEnOceanMac2;
            _tmpEnOceanMac2 = _cursor.getLong(_cursorIndexOfEnOceanMac2);
            final long _tmpEnOceanMac3;
            _tmpEnOceanMac3 = _cursor.getLong(_cursorIndexOfEnOceanMac3);
            final int _tmpSwitchType;
            _tmpSwitchType = _cursor.getInt(_cursorIndexOfSwitchType);
            final int _tmpSingleA0;
            _tmpSingleA0 = _cursor.getInt(_cursorIndexOfSingleA0);
            final int _tmpPressA0;
            _tmpPressA0 = _cursor.getInt(_cursorIndexOfPressA0);
            final int _tmpPushIndexA0;
            _tmpPushIndexA0 = _cursor.getInt(_cursorIndexOfPushIndexA0);
            final int _tmpSingleA1;
            _tmpSingleA1 = _cursor.getInt(_cursorIndexOfSingleA1);
            final int _tmpPressA1;
            _tmpPressA1 = _cursor.getInt(_cursorIndexOfPressA1);
            final int _tmpPushIndexA1;
            _tmpPushIndexA1 = _cursor.getInt(_cursorIndexOfPushIndexA1);
            final int _tmpSingleB0;
            _tmpSingleB0 = _cursor.getInt(_cursorIndexOfSingleB0);
            final int _tmpPressB0;
            _tmpPressB0 = _cursor.getInt(_cursorIndexOfPressB0);
            final int _tmpPushIndexB0;
            _tmpPushIndexB0 = _cursor.getInt(_cursorIndexOfPushIndexB0);
            final int _tmpSingleB1;
            _tmpSingleB1 = _cursor.getInt(_cursorIndexOfSingleB1);
            final int _tmpPressB1;
            _tmpPressB1 = _cursor.getInt(_cursorIndexOfPressB1);
            final int _tmpPushIndexB1;
            _tmpPushIndexB1 = _cursor.getInt(_cursorIndexOfPushIndexB1);
            final String _tmpCompileTime;
            _tmpCompileTime = _cursor.getString(_cursorIndexOfCompileTime);
            final Long _tmpAddTime;
            _tmpAddTime = _cursor.getLong(_cursorIndexOfAddTime);
            _item = new SigNode(_tmpCompanyId,_tmpProductVersion,_tmpDeviceType,_tmpManufacturer,_tmpDeviceKey,_tmpUnicast,_tmpRoomId,_tmpName,_tmpImage,_tmpMacAddress,_tmpNid,_tmpElementCount,_tmpTimeRole,_tmpOnFadeTimeUnit,_tmpOnFadeTimeSteps,_tmpOffFadeTimeUnit,_tmpOffFadeTimeSteps,_tmpHardwareVersion,_tmpProxy,_tmpRelay,_tmpEnOceanMac0,_tmpEnOceanMac1,_tmpEnOceanMac2,_tmpEnOceanMac3,_tmpSwitchType,_tmpSingleA0,_tmpPressA0,_tmpPushIndexA0,_tmpSingleA1,_tmpPressA1,_tmpPushIndexA1,_tmpSingleB0,_tmpPressB0,_tmpPushIndexB0,_tmpSingleB1,_tmpPressB1,_tmpPushIndexB1,_tmpCompileTime,_tmpAddTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the statement bound when selectAllByNid was called, once the Callable holding it
      // is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Synchronous form of selectAllByNid: the same SQL and mapping, but run immediately on the
   * caller's thread, returning the list directly.
   */
  @Override
  public List<SigNode> selectAllByNidNotRx(final int nid) {
    final String _sql = "SELECT * FROM sig_node WHERE nid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    // Because the query runs here rather than at subscription time, the statement can be released
    // in the finally block right after the cursor closes.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfProductVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "productVersion");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
      final int _cursorIndexOfManufacturer = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer");
      final int _cursorIndexOfDeviceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceKey");
      final int _cursorIndexOfUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "unicast");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "macAddress");
      final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
      final int _cursorIndexOfElementCount = CursorUtil.getColumnIndexOrThrow(_cursor, "elementCount");
      final int _cursorIndexOfTimeRole = CursorUtil.getColumnIndexOrThrow(_cursor, "timeRole");
      final int _cursorIndexOfOnFadeTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "onFadeTimeUnit");
      final int _cursorIndexOfOnFadeTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "onFadeTimeSteps");
      final int _cursorIndexOfOffFadeTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "offFadeTimeUnit");
      final int _cursorIndexOfOffFadeTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "offFadeTimeSteps");
      final int _cursorIndexOfHardwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "hardwareVersion");
      final int _cursorIndexOfProxy = CursorUtil.getColumnIndexOrThrow(_cursor, "proxy");
      final int _cursorIndexOfRelay = CursorUtil.getColumnIndexOrThrow(_cursor, "relay");
      final int _cursorIndexOfEnOceanMac0 = CursorUtil.getColumnIndexOrThrow(_cursor, "enOceanMac0");
      final int _cursorIndexOfEnOceanMac1 = CursorUtil.getColumnIndexOrThrow(_cursor, "enOceanMac1");
      final int _cursorIndexOfEnOceanMac2 = CursorUtil.getColumnIndexOrThrow(_cursor, "enOceanMac2");
      final int _cursorIndexOfEnOceanMac3 = CursorUtil.getColumnIndexOrThrow(_cursor, "enOceanMac3");
      final int _cursorIndexOfSwitchType = CursorUtil.getColumnIndexOrThrow(_cursor, "switchType");
      final int _cursorIndexOfSingleA0 = CursorUtil.getColumnIndexOrThrow(_cursor, "singleA0");
      final int _cursorIndexOfPressA0 = CursorUtil.getColumnIndexOrThrow(_cursor, "pressA0");
      final int _cursorIndexOfPushIndexA0 = CursorUtil.getColumnIndexOrThrow(_cursor, "pushIndexA0");
      final int _cursorIndexOfSingleA1 = CursorUtil.getColumnIndexOrThrow(_cursor, "singleA1");
      final int _cursorIndexOfPressA1 = CursorUtil.getColumnIndexOrThrow(_cursor, "pressA1");
      final int _cursorIndexOfPushIndexA1 = CursorUtil.getColumnIndexOrThrow(_cursor, "pushIndexA1");
      final int _cursorIndexOfSingleB0 = CursorUtil.getColumnIndexOrThrow(_cursor, "singleB0");
      final int _cursorIndexOfPressB0 = CursorUtil.getColumnIndexOrThrow(_cursor, "pressB0");
      final int _cursorIndexOfPushIndexB0 = CursorUtil.getColumnIndexOrThrow(_cursor, "pushIndexB0");
      final int _cursorIndexOfSingleB1 = CursorUtil.getColumnIndexOrThrow(_cursor, "singleB1");
      final int _cursorIndexOfPressB1 = CursorUtil.getColumnIndexOrThrow(_cursor, "pressB1");
      final int _cursorIndexOfPushIndexB1 = CursorUtil.getColumnIndexOrThrow(_cursor, "pushIndexB1");
      final int _cursorIndexOfCompileTime = CursorUtil.getColumnIndexOrThrow(_cursor, "compileTime");
      final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
      final List<SigNode> _result = new ArrayList<SigNode>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SigNode _item;
        final int _tmpCompanyId;
        _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
        final int _tmpProductVersion;
        _tmpProductVersion = _cursor.getInt(_cursorIndexOfProductVersion);
        final int _tmpDeviceType;
        _tmpDeviceType = _cursor.getInt(_cursorIndexOfDeviceType);
        final int _tmpManufacturer;
        _tmpManufacturer = _cursor.getInt(_cursorIndexOfManufacturer);
        final String _tmpDeviceKey;
        _tmpDeviceKey = _cursor.getString(_cursorIndexOfDeviceKey);
        final int _tmpUnicast;
        _tmpUnicast = _cursor.getInt(_cursorIndexOfUnicast);
        final int _tmpRoomId;
        _tmpRoomId = _cursor.getInt(_cursorIndexOfRoomId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        final String _tmpMacAddress;
        _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
        final int _tmpNid;
        _tmpNid = _cursor.getInt(_cursorIndexOfNid);
        final int _tmpElementCount;
        _tmpElementCount = _cursor.getInt(_cursorIndexOfElementCount);
        final int _tmpTimeRole;
        _tmpTimeRole = _cursor.getInt(_cursorIndexOfTimeRole);
        final int _tmpOnFadeTimeUnit;
        _tmpOnFadeTimeUnit = _cursor.getInt(_cursorIndexOfOnFadeTimeUnit);
        final int _tmpOnFadeTimeSteps;
        _tmpOnFadeTimeSteps = _cursor.getInt(_cursorIndexOfOnFadeTimeSteps);
        final int _tmpOffFadeTimeUnit;
        _tmpOffFadeTimeUnit = _cursor.getInt(_cursorIndexOfOffFadeTimeUnit);
        final int _tmpOffFadeTimeSteps;
        _tmpOffFadeTimeSteps = _cursor.getInt(_cursorIndexOfOffFadeTimeSteps);
        final int _tmpHardwareVersion;
        _tmpHardwareVersion = _cursor.getInt(_cursorIndexOfHardwareVersion);
        final int _tmpProxy;
        _tmpProxy = _cursor.getInt(_cursorIndexOfProxy);
        final int _tmpRelay;
        _tmpRelay = _cursor.getInt(_cursorIndexOfRelay);
        final long _tmpEnOceanMac0;
        _tmpEnOceanMac0 = _cursor.getLong(_cursorIndexOfEnOceanMac0);
        final long _tmpEnOceanMac1;
        _tmpEnOceanMac1 = _cursor.getLong(_cursorIndexOfEnOceanMac1);
        final long _tmpEnOceanMac2;
        _tmpEnOceanMac2 = _cursor.getLong(_cursorIndexOfEnOceanMac2);
        final long _tmpEnOceanMac3;
        _tmpEnOceanMac3 = _cursor.getLong(_cursorIndexOfEnOceanMac3);
        final int _tmpSwitchType;
        _tmpSwitchType = _cursor.getInt(_cursorIndexOfSwitchType);
        final int _tmpSingleA0;
        _tmpSingleA0 = _cursor.getInt(_cursorIndexOfSingleA0);
        final int _tmpPressA0;
        _tmpPressA0 = _cursor.getInt(_cursorIndexOfPressA0);
        final int _tmpPushIndexA0;
        _tmpPushIndexA0 = _cursor.getInt(_cursorIndexOfPushIndexA0);
        final int _tmpSingleA1;
        _tmpSingleA1 = _cursor.getInt(_cursorIndexOfSingleA1);
        final int _tmpPressA1;
        _tmpPressA1 = _cursor.getInt(_cursorIndexOfPressA1);
        final int _tmpPushIndexA1;
        _tmpPushIndexA1 = _cursor.getInt(_cursorIndexOfPushIndexA1);
        final int _tmpSingleB0;
        _tmpSingleB0 = _cursor.getInt(_cursorIndexOfSingleB0);
        final int _tmpPressB0;
        _tmpPressB0 = _cursor.getInt(_cursorIndexOfPressB0);
        final int _tmpPushIndexB0;
        _tmpPushIndexB0 = _cursor.getInt(_cursorIndexOfPushIndexB0);
        final int _tmpSingleB1;
        _tmpSingleB1 = _cursor.getInt(_cursorIndexOfSingleB1);
        final int _tmpPressB1;
        _tmpPressB1 = _cursor.getInt(_cursorIndexOfPressB1);
        final int _tmpPushIndexB1;
        _tmpPushIndexB1 = _cursor.getInt(_cursorIndexOfPushIndexB1);
        final String _tmpCompileTime;
        _tmpCompileTime = _cursor.getString(_cursorIndexOfCompileTime);
        final Long _tmpAddTime;
        _tmpAddTime = _cursor.getLong(_cursorIndexOfAddTime);
        _item = new SigNode(_tmpCompanyId,_tmpProductVersion,_tmpDeviceType,_tmpManufacturer,_tmpDeviceKey,_tmpUnicast,_tmpRoomId,_tmpName,_tmpImage,_tmpMacAddress,_tmpNid,_tmpElementCount,_tmpTimeRole,_tmpOnFadeTimeUnit,_tmpOnFadeTimeSteps,_tmpOffFadeTimeUnit,_tmpOffFadeTimeSteps,_tmpHardwareVersion,_tmpProxy,_tmpRelay,_tmpEnOceanMac0,_tmpEnOceanMac1,_tmpEnOceanMac2,_tmpEnOceanMac3,_tmpSwitchType,_tmpSingleA0,_tmpPressA0,_tmpPushIndexA0,_tmpSingleA1,_tmpPressA1,_tmpPushIndexA1,_tmpSingleB0,_tmpPressB0,_tmpPushIndexB0,_tmpSingleB1,_tmpPressB1,_tmpPushIndexB1,_tmpCompileTime,_tmpAddTime);
        _result.add(_item);
      }
      // An empty table, or no row with this nid, returns an empty list instead of null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Deferred count filtered on nid, returning a boxed Long inside a Maybe.
   */
  @Override
  public Maybe<Long> selectCountByNid(final int nid) {
    final String _sql = "SELECT COUNT(*) FROM sig_node WHERE nid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    return Maybe.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final Long _result;
          // COUNT(*) always produces one non-null row, so the usual result is the count itself,
          // for example 4 when four rows have this nid.
          if(_cursor.moveToFirst()) {
            final Long _tmp;
            // The isNull check and the null branch below both map to a null result.
            // Maybe.fromCallable turns a null into an empty completion instead of an emitted
            // value.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Same lifetime rule as the other Maybe readers: the statement bound at call time is
      // released only when the Callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Synchronous form of selectCountByNid. It returns a boxed Long directly, and the null branches
   * carry over from the Maybe version.
   */
  @Override
  public Long selectCountByNidNotRx(final int nid) {
    final String _sql = "SELECT COUNT(*) FROM sig_node WHERE nid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    // Runs immediately, so the cursor and the statement are both released in the finally block of
    // this call.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final Long _result;
      if(_cursor.moveToFirst()) {
        final Long _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one node by deviceKey and returns null when no row matches.
   */
  @Override
  public SigNode selectByDevKey(final String deviceKey) {
    final String _sql = "SELECT * FROM sig_node WHERE deviceKey=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key is bound as NULL, and deviceKey = NULL is never true in SQL. Passing null
    // therefore always returns null, even if a row holds a NULL key.
    if (deviceKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceKey);
    }
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfProductVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "productVersion");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
      final int _cursorIndexOfManufacturer = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer");
      final int _cursorIndexOfDeviceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceKey");
      final int _cursorIndexOfUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "unicast");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "macAddress");
      final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
      final int _cursorIndexOfElementCount = CursorUtil.getColumnIndexOrThrow(_cursor, "elementCount");
      final int _cursorIndexOfTimeRole = CursorUtil.getColumnIndexOrThrow(_cursor, "timeRole");
      final int _cursorIndexOfOnFadeTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "onFadeTimeUnit");
      final int _cursorIndexOfOnFadeTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "onFadeTimeSteps");
      final int _cursorIndexOfOffFadeTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "offFadeTimeUnit");
      final int _cursorIndexOfOffFadeTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "offFadeTimeSteps");
      final int _cursorIndexOfHardwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "hardwareVersion");
      final int _cursorIndexOfProxy = CursorUtil.getColumnIndexOrThrow(_cursor, "proxy");
      final int _cursorIndexOfRelay = CursorUtil.getColumnIndexOrThrow(_cursor, "relay");
      final int _cursorIndexOfEnOceanMac0 = CursorUtil.getColumnIndexOrThrow(_cursor, "enOceanMac0");
      final int _cursorIndexOfEnOceanMac1 = CursorUtil.getColumnIndexOrThrow(_cursor, "enOceanMac1");
      final int _cursorIndexOfEnOceanMac2 = CursorUtil.getColumnIndexOrThrow(_cursor, "enOceanMac2");
      final int _cursorIndexOfEnOceanMac3 = CursorUtil.getColumnIndexOrThrow(_cursor, "enOceanMac3");
      final int _cursorIndexOfSwitchType = CursorUtil.getColumnIndexOrThrow(_cursor, "switchType");
      final int _cursorIndexOfSingleA0 = CursorUtil.getColumnIndexOrThrow(_cursor, "singleA0");
      final int _cursorIndexOfPressA0 = CursorUtil.getColumnIndexOrThrow(_cursor, "pressA0");
      final int _cursorIndexOfPushIndexA0 = CursorUtil.getColumnIndexOrThrow(_cursor, "pushIndexA0");
      final int _cursorIndexOfSingleA1 = CursorUtil.getColumnIndexOrThrow(_cursor, "singleA1");
      final int _cursorIndexOfPressA1 = CursorUtil.getColumnIndexOrThrow(_cursor, "pressA1");
      final int _cursorIndexOfPushIndexA1 = CursorUtil.getColumnIndexOrThrow(_cursor, "pushIndexA1");
      final int _cursorIndexOfSingleB0 = CursorUtil.getColumnIndexOrThrow(_cursor, "singleB0");
      final int _cursorIndexOfPressB0 = CursorUtil.getColumnIndexOrThrow(_cursor, "pressB0");
      final int _cursorIndexOfPushIndexB0 = CursorUtil.getColumnIndexOrThrow(_cursor, "pushIndexB0");
      final int _cursorIndexOfSingleB1 = CursorUtil.getColumnIndexOrThrow(_cursor, "singleB1");
      final int _cursorIndexOfPressB1 = CursorUtil.getColumnIndexOrThrow(_cursor, "pressB1");
      final int _cursorIndexOfPushIndexB1 = CursorUtil.getColumnIndexOrThrow(_cursor, "pushIndexB1");
      final int _cursorIndexOfCompileTime = CursorUtil.getColumnIndexOrThrow(_cursor, "compileTime");
      final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
      final SigNode _result;
      // Only the first row is read. If more than one row shares the key, the rest are ignored, and
      // the order they come back in is not fixed by this query.
      if(_cursor.moveToFirst()) {
        final int _tmpCompanyId;
        _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
        final int _tmpProductVersion;
        _tmpProductVersion = _cursor.getInt(_cursorIndexOfProductVersion);
        final int _tmpDeviceType;
        _tmpDeviceType = _cursor.getInt(_cursorIndexOfDeviceType);
        final int _tmpManufacturer;
        _tmpManufacturer = _cursor.getInt(_cursorIndexOfManufacturer);
        final String _tmpDeviceKey;
        _tmpDeviceKey = _cursor.getString(_cursorIndexOfDeviceKey);
        final int _tmpUnicast;
        _tmpUnicast = _cursor.getInt(_cursorIndexOfUnicast);
        final int _tmpRoomId;
        _tmpRoomId = _cursor.getInt(_cursorIndexOfRoomId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        final String _tmpMacAddress;
        _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
        final int _tmpNid;
        _tmpNid = _cursor.getInt(_cursorIndexOfNid);
        final int _tmpElementCount;
        _tmpElementCount = _cursor.getInt(_cursorIndexOfElementCount);
        final int _tmpTimeRole;
        _tmpTimeRole = _cursor.getInt(_cursorIndexOfTimeRole);
        final int _tmpOnFadeTimeUnit;
        _tmpOnFadeTimeUnit = _cursor.getInt(_cursorIndexOfOnFadeTimeUnit);
        final int _tmpOnFadeTimeSteps;
        _tmpOnFadeTimeSteps = _cursor.getInt(_cursorIndexOfOnFadeTimeSteps);
        final int _tmpOffFadeTimeUnit;
        _tmpOffFadeTimeUnit = _cursor.getInt(_cursorIndexOfOffFadeTimeUnit);
        final int _tmpOffFadeTimeSteps;
        _tmpOffFadeTimeSteps = _cursor.getInt(_cursorIndexOfOffFadeTimeSteps);
        final int _tmpHardwareVersion;
        _tmpHardwareVersion = _cursor.getInt(_cursorIndexOfHardwareVersion);
        final int _tmpProxy;
        _tmpProxy = _cursor.getInt(_cursorIndexOfProxy);
        final int _tmpRelay;
        _tmpRelay = _cursor.getInt(_cursorIndexOfRelay);
        final long _tmpEnOceanMac0;
        _tmpEnOceanMac0 = _cursor.getLong(_cursorIndexOfEnOceanMac0);
        final long _tmpEnOceanMac1;
        _tmpEnOceanMac1 = _cursor.getLong(_cursorIndexOfEnOceanMac1);
        final long _tmpEnOceanMac2;
        _tmpEnOceanMac2 = _cursor.getLong(_cursorIndexOfEnOceanMac2);
        final long _tmpEnOceanMac3;
        _tmpEnOceanMac3 = _cursor.getLong(_cursorIndexOfEnOceanMac3);
        final int _tmpSwitchType;
        _tmpSwitchType = _cursor.getInt(_cursorIndexOfSwitchType);
        final int _tmpSingleA0;
        _tmpSingleA0 = _cursor.getInt(_cursorIndexOfSingleA0);
        final int _tmpPressA0;
        _tmpPressA0 = _cursor.getInt(_cursorIndexOfPressA0);
        final int _tmpPushIndexA0;
        _tmpPushIndexA0 = _cursor.getInt(_cursorIndexOfPushIndexA0);
        final int _tmpSingleA1;
        _tmpSingleA1 = _cursor.getInt(_cursorIndexOfSingleA1);
        final int _tmpPressA1;
        _tmpPressA1 = _cursor.getInt(_cursorIndexOfPressA1);
        final int _tmpPushIndexA1;
        _tmpPushIndexA1 = _cursor.getInt(_cursorIndexOfPushIndexA1);
        final int _tmpSingleB0;
        _tmpSingleB0 = _cursor.getInt(_cursorIndexOfSingleB0);
        final int _tmpPressB0;
        _tmpPressB0 = _cursor.getInt(_cursorIndexOfPressB0);
        final int _tmpPushIndexB0;
        _tmpPushIndexB0 = _cursor.getInt(_cursorIndexOfPushIndexB0);
        final int _tmpSingleB1;
        _tmpSingleB1 = _cursor.getInt(_cursorIndexOfSingleB1);
        final int _tmpPressB1;
        _tmpPressB1 = _cursor.getInt(_cursorIndexOfPressB1);
        final int _tmpPushIndexB1;
        _tmpPushIndexB1 = _cursor.getInt(_cursorIndexOfPushIndexB1);
        final String _tmpCompileTime;
        _tmpCompileTime = _cursor.getString(_cursorIndexOfCompileTime);
        final Long _tmpAddTime;
        _tmpAddTime = _cursor.getLong(_cursorIndexOfAddTime);
        _result = new SigNode(_tmpCompanyId,_tmpProductVersion,_tmpDeviceType,_tmpManufacturer,_tmpDeviceKey,_tmpUnicast,_tmpRoomId,_tmpName,_tmpImage,_tmpMacAddress,_tmpNid,_tmpElementCount,_tmpTimeRole,_tmpOnFadeTimeUnit,_tmpOnFadeTimeSteps,_tmpOffFadeTimeUnit,_tmpOffFadeTimeSteps,_tmpHardwareVersion,_tmpProxy,_tmpRelay,_tmpEnOceanMac0,_tmpEnOceanMac1,_tmpEnOceanMac2,_tmpEnOceanMac3,_tmpSwitchType,_tmpSingleA0,_tmpPressA0,_tmpPushIndexA0,_tmpSingleA1,_tmpPressA1,_tmpPushIndexA1,_tmpSingleB0,_tmpPressB0,_tmpPushIndexB0,_tmpSingleB1,_tmpPressB1,_tmpPushIndexB1,_tmpCompileTime,_tmpAddTime);
      } else {
        // No matching row yields null. A caller must check for it before using the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row with the given nid and macAddress, synchronously, as a list that may be
   * empty.
   */
  @Override
  public List<SigNode> selectByNidAndMacAddress(final int nid, final String macAddress) {
    final String _sql = "SELECT * FROM sig_node WHERE nid=? AND macAddress=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    _argIndex = 2;
    // A null macAddress binds NULL. Because macAddress = NULL never matches, rows stored with a
    // null macAddress cannot be found through this method.
    if (macAddress == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, macAddress);
    }
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfProductVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "productVersion");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
      final int _cursorIndexOfManufacturer = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer");
      final int _cursorIndexOfDeviceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceKey");
      final int _cursorIndexOfUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "unicast");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "macAddress");
      final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
      final int _cursorIndexOfElementCount = CursorUtil.getColumnIndexOrThrow(_cursor, "elementCount");
      final int _cursorIndexOfTimeRole = CursorUtil.getColumnIndexOrThrow(_cursor, "timeRole");
      final int _cursorIndexOfOnFadeTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "onFadeTimeUnit");
      final int _cursorIndexOfOnFadeTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "onFadeTimeSteps");
      final int _cursorIndexOfOffFadeTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "offFadeTimeUnit");
      final int _cursorIndexOfOffFadeTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "offFadeTimeSteps");
      final int _cursorIndexOfHardwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "hardwareVersion");
      final int _cursorIndexOfProxy = CursorUtil.getColumnIndexOrThrow(_cursor, "proxy");
      final int _cursorIndexOfRelay = CursorUtil.getColumnIndexOrThrow(_cursor, "relay");
      final int _cursorIndexOfEnOceanMac0 = CursorUtil.getColumnIndexOrThrow(_cursor, "enOceanMac0");
      final int _cursorIndexOfEnOceanMac1 = CursorUtil.getColumnIndexOrThrow(_cursor, "enOceanMac1");
      final int _cursorIndexOfEnOceanMac2 = CursorUtil.getColumnIndexOrThrow(_cursor, "enOceanMac2");
      final int _cursorIndexOfEnOceanMac3 = CursorUtil.getColumnIndexOrThrow(_cursor, "enOceanMac3");
      final int _cursorIndexOfSwitchType = CursorUtil.getColumnIndexOrThrow(_cursor, "switchType");
      final int _cursorIndexOfSingleA0 = CursorUtil.getColumnIndexOrThrow(_cursor, "singleA0");
      final int _cursorIndexOfPressA0 = CursorUtil.getColumnIndexOrThrow(_cursor, "pressA0");
      final int _cursorIndexOfPushIndexA0 = CursorUtil.getColumnIndexOrThrow(_cursor, "pushIndexA0");
      final int _cursorIndexOfSingleA1 = CursorUtil.getColumnIndexOrThrow(_cursor, "singleA1");
      final int _cursorIndexOfPressA1 = CursorUtil.getColumnIndexOrThrow(_cursor, "pressA1");
      final int _cursorIndexOfPushIndexA1 = CursorUtil.getColumnIndexOrThrow(_cursor, "pushIndexA1");
      final int _cursorIndexOfSingleB0 = CursorUtil.getColumnIndexOrThrow(_cursor, "singleB0");
      final int _cursorIndexOfPressB0 = CursorUtil.getColumnIndexOrThrow(_cursor, "pressB0");
      final int _cursorIndexOfPushIndexB0 = CursorUtil.getColumnIndexOrThrow(_cursor, "pushIndexB0");
      final int _cursorIndexOfSingleB1 = CursorUtil.getColumnIndexOrThrow(_cursor, "singleB1");
      final int _cursorIndexOfPressB1 = CursorUtil.getColumnIndexOrThrow(_cursor, "pressB1");
      final int _cursorIndexOfPushIndexB1 = CursorUtil.getColumnIndexOrThrow(_cursor, "pushIndexB1");
      final int _cursorIndexOfCompileTime = CursorUtil.getColumnIndexOrThrow(_cursor, "compileTime");
      final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
      // Capacity is taken from the cursor count. Zero matches give an empty list rather than null.
      final List<SigNode> _result = new ArrayList<SigNode>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SigNode _item;
        final int _tmpCompanyId;
        _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
        final int _tmpProductVersion;
        _tmpProductVersion = _cursor.getInt(_cursorIndexOfProductVersion);
        final int _tmpDeviceType;
        _tmpDeviceType = _cursor.getInt(_cursorIndexOfDeviceType);
        final int _tmpManufacturer;
        _tmpManufacturer = _cursor.getInt(_cursorIndexOfManufacturer);
        final String _tmpDeviceKey;
        _tmpDeviceKey = _cursor.getString(_cursorIndexOfDeviceKey);
        final int _tmpUnicast;
        _tmpUnicast = _cursor.getInt(_cursorIndexOfUnicast);
        final int _tmpRoomId;
        _tmpRoomId = _cursor.getInt(_cursorIndexOfRoomId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        final String _tmpMacAddress;
        _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
        final int _tmpNid;
        _tmpNid = _cursor.getInt(_cursorIndexOfNid);
        final int _tmpElementCount;
        _tmpElementCount = _cursor.getInt(_cursorIndexOfElementCount);
        final int _tmpTimeRole;
        _tmpTimeRole = _cursor.getInt(_cursorIndexOfTimeRole);
        final int _tmpOnFadeTimeUnit;
        _tmpOnFadeTimeUnit = _cursor.getInt(_cursorIndexOfOnFadeTimeUnit);
        final int _tmpOnFadeTimeSteps;
        _tmpOnFadeTimeSteps = _cursor.getInt(_cursorIndexOfOnFadeTimeSteps);
        final int _tmpOffFadeTimeUnit;
        _tmpOffFadeTimeUnit = _cursor.getInt(_cursorIndexOfOffFadeTimeUnit);
        final int _tmpOffFadeTimeSteps;
        _tmpOffFadeTimeSteps = _cursor.getInt(_cursorIndexOfOffFadeTimeSteps);
        final int _tmpHardwareVersion;
        _tmpHardwareVersion = _cursor.getInt(_cursorIndexOfHardwareVersion);
        final int _tmpProxy;
        _tmpProxy = _cursor.getInt(_cursorIndexOfProxy);
        final int _tmpRelay;
        _tmpRelay = _cursor.getInt(_cursorIndexOfRelay);
        final long _tmpEnOceanMac0;
        _tmpEnOceanMac0 = _cursor.getLong(_cursorIndexOfEnOceanMac0);
        final long _tmpEnOceanMac1;
        _tmpEnOceanMac1 = _cursor.getLong(_cursorIndexOfEnOceanMac1);
        final long _tmpEnOceanMac2;
        _tmpEnOceanMac2 = _cursor.getLong(_cursorIndexOfEnOceanMac2);
        final long _tmpEnOceanMac3;
        _tmpEnOceanMac3 = _cursor.getLong(_cursorIndexOfEnOceanMac3);
        final int _tmpSwitchType;
        _tmpSwitchType = _cursor.getInt(_cursorIndexOfSwitchType);
        final int _tmpSingleA0;
        _tmpSingleA0 = _cursor.getInt(_cursorIndexOfSingleA0);
        final int _tmpPressA0;
        _tmpPressA0 = _cursor.getInt(_cursorIndexOfPressA0);
        final int _tmpPushIndexA0;
        _tmpPushIndexA0 = _cursor.getInt(_cursorIndexOfPushIndexA0);
        final int _tmpSingleA1;
        _tmpSingleA1 = _cursor.getInt(_cursorIndexOfSingleA1);
        final int _tmpPressA1;
        _tmpPressA1 = _cursor.getInt(_cursorIndexOfPressA1);
        final int _tmpPushIndexA1;
        _tmpPushIndexA1 = _cursor.getInt(_cursorIndexOfPushIndexA1);
        final int _tmpSingleB0;
        _tmpSingleB0 = _cursor.getInt(_cursorIndexOfSingleB0);
        final int _tmpPressB0;
        _tmpPressB0 = _cursor.getInt(_cursorIndexOfPressB0);
        final int _tmpPushIndexB0;
        _tmpPushIndexB0 = _cursor.getInt(_cursorIndexOfPushIndexB0);
        final int _tmpSingleB1;
        _tmpSingleB1 = _cursor.getInt(_cursorIndexOfSingleB1);
        final int _tmpPressB1;
        _tmpPressB1 = _cursor.getInt(_cursorIndexOfPressB1);
        final int _tmpPushIndexB1;
        _tmpPushIndexB1 = _cursor.getInt(_cursorIndexOfPushIndexB1);
        final String _tmpCompileTime;
        _tmpCompileTime = _cursor.getString(_cursorIndexOfCompileTime);
        final Long _tmpAddTime;
        _tmpAddTime = _cursor.getLong(_cursorIndexOfAddTime);
        _item = new SigNode(_tmpCompanyId,_tmpProductVersion,_tmpDeviceType,_tmpManufacturer,_tmpDeviceKey,_tmpUnicast,_tmpRoomId,_tmpName,_tmpImage,_tmpMacAddress,_tmpNid,_tmpElementCount,_tmpTimeRole,_tmpOnFadeTimeUnit,_tmpOnFadeTimeSteps,_tmpOffFadeTimeUnit,_tmpOffFadeTimeSteps,_tmpHardwareVersion,_tmpProxy,_tmpRelay,_tmpEnOceanMac0,_tmpEnOceanMac1,_tmpEnOceanMac2,_tmpEnOceanMac3,_tmpSwitchType,_tmpSingleA0,_tmpPressA0,_tmpPushIndexA0,_tmpSingleA1,_tmpPressA1,_tmpPushIndexA1,_tmpSingleB0,_tmpPressB0,_tmpPushIndexB0,_tmpSingleB1,_tmpPressB1,_tmpPushIndexB1,_tmpCompileTime,_tmpAddTime);
        _result.add(_item);
      }
      // Every matching row is returned, not just the first, unlike the single-row lookups by
      // deviceKey and by unicast.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Synchronous form of selectAllByNidAndRoomId, with the same SQL, bindings and mapping. It
   * returns the list directly instead of through a Maybe.
   */
  @Override
  public List<SigNode> selectAllByNidAndRoomIdNotRx(final int nid, final int roomId) {
    final String _sql = "SELECT * FROM sig_node WHERE nid=? AND roomId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, roomId);
    // Runs on the calling thread. As with the other immediate readers, the statement is released
    // together with the cursor when this method returns.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfProductVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "productVersion");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
      final int _cursorIndexOfManufacturer = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer");
      final int _cursorIndexOfDeviceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceKey");
      final int _cursorIndexOfUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "unicast");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "macAddress");
      final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
      final int _cursorIndexOfElementCount = CursorUtil.getColumnIndexOrThrow(_cursor, "elementCount");
      final int _cursorIndexOfTimeRole = CursorUtil.getColumnIndexOrThrow(_cursor, "timeRole");
      final int _cursorIndexOfOnFadeTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "onFadeTimeUnit");
      final int _cursorIndexOfOnFadeTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "onFadeTimeSteps");
      final int _cursorIndexOfOffFadeTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "offFadeTimeUnit");
      final int _cursorIndexOfOffFadeTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "offFadeTimeSteps");
      final int _cursorIndexOfHardwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "hardwareVersion");
      final int _cursorIndexOfProxy = CursorUtil.getColumnIndexOrThrow(_cursor, "proxy");
      final int _cursorIndexOfRelay = CursorUtil.getColumnIndexOrThrow(_cursor, "relay");
      final int _cursorIndexOfEnOceanMac0 = CursorUtil.getColumnIndexOrThrow(_cursor, "enOceanMac0");
      final int _cursorIndexOfEnOceanMac1 = CursorUtil.getColumnIndexOrThrow(_cursor, "enOceanMac1");
      final int _cursorIndexOfEnOceanMac2 = CursorUtil.getColumnIndexOrThrow(_cursor, "enOceanMac2");
      final int _cursorIndexOfEnOceanMac3 = CursorUtil.getColumnIndexOrThrow(_cursor, "enOceanMac3");
      final int _cursorIndexOfSwitchType = CursorUtil.getColumnIndexOrThrow(_cursor, "switchType");
      final int _cursorIndexOfSingleA0 = CursorUtil.getColumnIndexOrThrow(_cursor, "singleA0");
      final int _cursorIndexOfPressA0 = CursorUtil.getColumnIndexOrThrow(_cursor, "pressA0");
      final int _cursorIndexOfPushIndexA0 = CursorUtil.getColumnIndexOrThrow(_cursor, "pushIndexA0");
      final int _cursorIndexOfSingleA1 = CursorUtil.getColumnIndexOrThrow(_cursor, "singleA1");
      final int _cursorIndexOfPressA1 = CursorUtil.getColumnIndexOrThrow(_cursor, "pressA1");
      final int _cursorIndexOfPushIndexA1 = CursorUtil.getColumnIndexOrThrow(_cursor, "pushIndexA1");
      final int _cursorIndexOfSingleB0 = CursorUtil.getColumnIndexOrThrow(_cursor, "singleB0");
      final int _cursorIndexOfPressB0 = CursorUtil.getColumnIndexOrThrow(_cursor, "pressB0");
      final int _cursorIndexOfPushIndexB0 = CursorUtil.getColumnIndexOrThrow(_cursor, "pushIndexB0");
      final int _cursorIndexOfSingleB1 = CursorUtil.getColumnIndexOrThrow(_cursor, "singleB1");
      final int _cursorIndexOfPressB1 = CursorUtil.getColumnIndexOrThrow(_cursor, "pressB1");
      final int _cursorIndexOfPushIndexB1 = CursorUtil.getColumnIndexOrThrow(_cursor, "pushIndexB1");
      final int _cursorIndexOfCompileTime = CursorUtil.getColumnIndexOrThrow(_cursor, "compileTime");
      final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
      final List<SigNode> _result = new ArrayList<SigNode>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SigNode _item;
        final int _tmpCompanyId;
        _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
        final int _tmpProductVersion;
        _tmpProductVersion = _cursor.getInt(_cursorIndexOfProductVersion);
        final int _tmpDeviceType;
        _tmpDeviceType = _cursor.getInt(_cursorIndexOfDeviceType);
        final int _tmpManufacturer;
        _tmpManufacturer = _cursor.getInt(_cursorIndexOfManufacturer);
        final String _tmpDeviceKey;
        _tmpDeviceKey = _cursor.getString(_cursorIndexOfDeviceKey);
        final int _tmpUnicast;
        _tmpUnicast = _cursor.getInt(_cursorIndexOfUnicast);
        final int _tmpRoomId;
        _tmpRoomId = _cursor.getInt(_cursorIndexOfRoomId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        final String _tmpMacAddress;
        _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
        final int _tmpNid;
        _tmpNid = _cursor.getInt(_cursorIndexOfNid);
        final int _tmpElementCount;
        _tmpElementCount = _cursor.getInt(_cursorIndexOfElementCount);
        final int _tmpTimeRole;
        _tmpTimeRole = _cursor.getInt(_cursorIndexOfTimeRole);
        final int _tmpOnFadeTimeUnit;
        _tmpOnFadeTimeUnit = _cursor.getInt(_cursorIndexOfOnFadeTimeUnit);
        final int _tmpOnFadeTimeSteps;
        _tmpOnFadeTimeSteps = _cursor.getInt(_cursorIndexOfOnFadeTimeSteps);
        final int _tmpOffFadeTimeUnit;
        _tmpOffFadeTimeUnit = _cursor.getInt(_cursorIndexOfOffFadeTimeUnit);
        final int _tmpOffFadeTimeSteps;
        _tmpOffFadeTimeSteps = _cursor.getInt(_cursorIndexOfOffFadeTimeSteps);
        final int _tmpHardwareVersion;
        _tmpHardwareVersion = _cursor.getInt(_cursorIndexOfHardwareVersion);
        final int _tmpProxy;
        _tmpProxy = _cursor.getInt(_cursorIndexOfProxy);
        final int _tmpRelay;
        _tmpRelay = _cursor.getInt(_cursorIndexOfRelay);
        final long _tmpEnOceanMac0;
        _tmpEnOceanMac0 = _cursor.getLong(_cursorIndexOfEnOceanMac0);
        final long _tmpEnOceanMac1;
        _tmpEnOceanMac1 = _cursor.getLong(_cursorIndexOfEnOceanMac1);
        final long _tmpEnOceanMac2;
        _tmpEnOceanMac2 = _cursor.getLong(_cursorIndexOfEnOceanMac2);
        final long _tmpEnOceanMac3;
        _tmpEnOceanMac3 = _cursor.getLong(_cursorIndexOfEnOceanMac3);
        final int _tmpSwitchType;
        _tmpSwitchType = _cursor.getInt(_cursorIndexOfSwitchType);
        final int _tmpSingleA0;
        _tmpSingleA0 = _cursor.getInt(_cursorIndexOfSingleA0);
        final int _tmpPressA0;
        _tmpPressA0 = _cursor.getInt(_cursorIndexOfPressA0);
        final int _tmpPushIndexA0;
        _tmpPushIndexA0 = _cursor.getInt(_cursorIndexOfPushIndexA0);
        final int _tmpSingleA1;
        _tmpSingleA1 = _cursor.getInt(_cursorIndexOfSingleA1);
        final int _tmpPressA1;
        _tmpPressA1 = _cursor.getInt(_cursorIndexOfPressA1);
        final int _tmpPushIndexA1;
        _tmpPushIndexA1 = _cursor.getInt(_cursorIndexOfPushIndexA1);
        final int _tmpSingleB0;
        _tmpSingleB0 = _cursor.getInt(_cursorIndexOfSingleB0);
        final int _tmpPressB0;
        _tmpPressB0 = _cursor.getInt(_cursorIndexOfPressB0);
        final int _tmpPushIndexB0;
        _tmpPushIndexB0 = _cursor.getInt(_cursorIndexOfPushIndexB0);
        final int _tmpSingleB1;
        _tmpSingleB1 = _cursor.getInt(_cursorIndexOfSingleB1);
        final int _tmpPressB1;
        _tmpPressB1 = _cursor.getInt(_cursorIndexOfPressB1);
        final int _tmpPushIndexB1;
        _tmpPushIndexB1 = _cursor.getInt(_cursorIndexOfPushIndexB1);
        final String _tmpCompileTime;
        _tmpCompileTime = _cursor.getString(_cursorIndexOfCompileTime);
        final Long _tmpAddTime;
        _tmpAddTime = _cursor.getLong(_cursorIndexOfAddTime);
        _item = new SigNode(_tmpCompanyId,_tmpProductVersion,_tmpDeviceType,_tmpManufacturer,_tmpDeviceKey,_tmpUnicast,_tmpRoomId,_tmpName,_tmpImage,_tmpMacAddress,_tmpNid,_tmpElementCount,_tmpTimeRole,_tmpOnFadeTimeUnit,_tmpOnFadeTimeSteps,_tmpOffFadeTimeUnit,_tmpOffFadeTimeSteps,_tmpHardwareVersion,_tmpProxy,_tmpRelay,_tmpEnOceanMac0,_tmpEnOceanMac1,_tmpEnOceanMac2,_tmpEnOceanMac3,_tmpSwitchType,_tmpSingleA0,_tmpPressA0,_tmpPushIndexA0,_tmpSingleA1,_tmpPressA1,_tmpPushIndexA1,_tmpSingleB0,_tmpPressB0,_tmpPushIndexB0,_tmpSingleB1,_tmpPressB1,_tmpPushIndexB1,_tmpCompileTime,_tmpAddTime);
        _result.add(_item);
      }
      // Zero matches return an empty list. The synchronous reader never returns null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads only the name column of the first row matching nid and unicast.
   */
  @Override
  public String selectNameByNidAndUnicast(final int nid, final int unicast) {
    final String _sql = "SELECT name FROM sig_node WHERE nid=? AND unicast=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, unicast);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final String _result;
      // Returns null in two cases: when no row matches, and when the first matching row has a NULL
      // name. The caller cannot tell the two apart.
      if(_cursor.moveToFirst()) {
        // Column index 0 is used directly because the SELECT lists exactly one column, name.
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads the full first row matching nid and unicast, or returns null when none matches.
   */
  @Override
  public SigNode selectByNidAndUnicast(final int nid, final int unicast) {
    final String _sql = "SELECT * FROM sig_node WHERE nid=? AND unicast=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, unicast);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfProductVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "productVersion");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
      final int _cursorIndexOfManufacturer = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer");
      final int _cursorIndexOfDeviceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceKey");
      final int _cursorIndexOfUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "unicast");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "macAddress");
      final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
      final int _cursorIndexOfElementCount = CursorUtil.getColumnIndexOrThrow(_cursor, "elementCount");
      final int _cursorIndexOfTimeRole = CursorUtil.getColumnIndexOrThrow(_cursor, "timeRole");
      final int _cursorIndexOfOnFadeTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "onFadeTimeUnit");
      final int _cursorIndexOfOnFadeTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "onFadeTimeSteps");
      final int _cursorIndexOfOffFadeTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "offFadeTimeUnit");
      final int _cursorIndexOfOffFadeTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "offFadeTimeSteps");
      final int _cursorIndexOfHardwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "hardwareVersion");
      final int _cursorIndexOfProxy = CursorUtil.getColumnIndexOrThrow(_cursor, "proxy");
      final int _cursorIndexOfRelay = CursorUtil.getColumnIndexOrThrow(_cursor, "relay");
      final int _cursorIndexOfEnOceanMac0 = CursorUtil.getColumnIndexOrThrow(_cursor, "enOceanMac0");
      final int _cursorIndexOfEnOceanMac1 = CursorUtil.getColumnIndexOrThrow(_cursor, "enOceanMac1");
      final int _cursorIndexOfEnOceanMac2 = CursorUtil.getColumnIndexOrThrow(_cursor, "enOceanMac2");
      final int _cursorIndexOfEnOceanMac3 = CursorUtil.getColumnIndexOrThrow(_cursor, "enOceanMac3");
      final int _cursorIndexOfSwitchType = CursorUtil.getColumnIndexOrThrow(_cursor, "switchType");
      final int _cursorIndexOfSingleA0 = CursorUtil.getColumnIndexOrThrow(_cursor, "singleA0");
      final int _cursorIndexOfPressA0 = CursorUtil.getColumnIndexOrThrow(_cursor, "pressA0");
      final int _cursorIndexOfPushIndexA0 = CursorUtil.getColumnIndexOrThrow(_cursor, "pushIndexA0");
      final int _cursorIndexOfSingleA1 = CursorUtil.getColumnIndexOrThrow(_cursor, "singleA1");
      final int _cursorIndexOfPressA1 = CursorUtil.getColumnIndexOrThrow(_cursor, "pressA1");
      final int _cursorIndexOfPushIndexA1 = CursorUtil.getColumnIndexOrThrow(_cursor, "pushIndexA1");
      final int _cursorIndexOfSingleB0 = CursorUtil.getColumnIndexOrThrow(_cursor, "singleB0");
      final int _cursorIndexOfPressB0 = CursorUtil.getColumnIndexOrThrow(_cursor, "pressB0");
      final int _cursorIndexOfPushIndexB0 = CursorUtil.getColumnIndexOrThrow(_cursor, "pushIndexB0");
      final int _cursorIndexOfSingleB1 = CursorUtil.getColumnIndexOrThrow(_cursor, "singleB1");
      final int _cursorIndexOfPressB1 = CursorUtil.getColumnIndexOrThrow(_cursor, "pressB1");
      final int _cursorIndexOfPushIndexB1 = CursorUtil.getColumnIndexOrThrow(_cursor, "pushIndexB1");
      final int _cursorIndexOfCompileTime = CursorUtil.getColumnIndexOrThrow(_cursor, "compileTime");
      final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
      final SigNode _result;
      // Only the first row becomes a SigNode. Any further rows with the same nid and unicast are
      // skipped.
      if(_cursor.moveToFirst()) {
        final int _tmpCompanyId;
        _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
        final int _tmpProductVersion;
        _tmpProductVersion = _cursor.getInt(_cursorIndexOfProductVersion);
        final int _tmpDeviceType;
        _tmpDeviceType = _cursor.getInt(_cursorIndexOfDeviceType);
        final int _tmpManufacturer;
        _tmpManufacturer = _cursor.getInt(_cursorIndexOfManufacturer);
        final String _tmpDeviceKey;
        _tmpDeviceKey = _cursor.getString(_cursorIndexOfDeviceKey);
        final int _tmpUnicast;
        _tmpUnicast = _cursor.getInt(_cursorIndexOfUnicast);
        final int _tmpRoomId;
        _tmpRoomId = _cursor.getInt(_cursorIndexOfRoomId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        final String _tmpMacAddress;
        _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
        final int _tmpNid;
        _tmpNid = _cursor.getInt(_cursorIndexOfNid);
        final int _tmpElementCount;
        _tmpElementCount = _cursor.getInt(_cursorIndexOfElementCount);
        final int _tmpTimeRole;
        _tmpTimeRole = _cursor.getInt(_cursorIndexOfTimeRole);
        final int _tmpOnFadeTimeUnit;
        _tmpOnFadeTimeUnit = _cursor.getInt(_cursorIndexOfOnFadeTimeUnit);
        final int _tmpOnFadeTimeSteps;
        _tmpOnFadeTimeSteps = _cursor.getInt(_cursorIndexOfOnFadeTimeSteps);
        final int _tmpOffFadeTimeUnit;
        _tmpOffFadeTimeUnit = _cursor.getInt(_cursorIndexOfOffFadeTimeUnit);
        final int _tmpOffFadeTimeSteps;
        _tmpOffFadeTimeSteps = _cursor.getInt(_cursorIndexOfOffFadeTimeSteps);
        final int _tmpHardwareVersion;
        _tmpHardwareVersion = _cursor.getInt(_cursorIndexOfHardwareVersion);
        final int _tmpProxy;
        _tmpProxy = _cursor.getInt(_cursorIndexOfProxy);
        final int _tmpRelay;
        _tmpRelay = _cursor.getInt(_cursorIndexOfRelay);
        final long _tmpEnOceanMac0;
        _tmpEnOceanMac0 = _cursor.getLong(_cursorIndexOfEnOceanMac0);
        final long _tmpEnOceanMac1;
        _tmpEnOceanMac1 = _cursor.getLong(_cursorIndexOfEnOceanMac1);
        final long _tmpEnOceanMac2;
        _tmpEnOceanMac2 = _cursor.getLong(_cursorIndexOfEnOceanMac2);
        final long _tmpEnOceanMac3;
        _tmpEnOceanMac3 = _cursor.getLong(_cursorIndexOfEnOceanMac3);
        final int _tmpSwitchType;
        _tmpSwitchType = _cursor.getInt(_cursorIndexOfSwitchType);
        final int _tmpSingleA0;
        _tmpSingleA0 = _cursor.getInt(_cursorIndexOfSingleA0);
        final int _tmpPressA0;
        _tmpPressA0 = _cursor.getInt(_cursorIndexOfPressA0);
        final int _tmpPushIndexA0;
        _tmpPushIndexA0 = _cursor.getInt(_cursorIndexOfPushIndexA0);
        final int _tmpSingleA1;
        _tmpSingleA1 = _cursor.getInt(_cursorIndexOfSingleA1);
        final int _tmpPressA1;
        _tmpPressA1 = _cursor.getInt(_cursorIndexOfPressA1);
        final int _tmpPushIndexA1;
        _tmpPushIndexA1 = _cursor.getInt(_cursorIndexOfPushIndexA1);
        final int _tmpSingleB0;
        _tmpSingleB0 = _cursor.getInt(_cursorIndexOfSingleB0);
        final int _tmpPressB0;
        _tmpPressB0 = _cursor.getInt(_cursorIndexOfPressB0);
        final int _tmpPushIndexB0;
        _tmpPushIndexB0 = _cursor.getInt(_cursorIndexOfPushIndexB0);
        final int _tmpSingleB1;
        _tmpSingleB1 = _cursor.getInt(_cursorIndexOfSingleB1);
        final int _tmpPressB1;
        _tmpPressB1 = _cursor.getInt(_cursorIndexOfPressB1);
        final int _tmpPushIndexB1;
        _tmpPushIndexB1 = _cursor.getInt(_cursorIndexOfPushIndexB1);
        final String _tmpCompileTime;
        _tmpCompileTime = _cursor.getString(_cursorIndexOfCompileTime);
        final Long _tmpAddTime;
        _tmpAddTime = _cursor.getLong(_cursorIndexOfAddTime);
        _result = new SigNode(_tmpCompanyId,_tmpProductVersion,_tmpDeviceType,_tmpManufacturer,_tmpDeviceKey,_tmpUnicast,_tmpRoomId,_tmpName,_tmpImage,_tmpMacAddress,_tmpNid,_tmpElementCount,_tmpTimeRole,_tmpOnFadeTimeUnit,_tmpOnFadeTimeSteps,_tmpOffFadeTimeUnit,_tmpOffFadeTimeSteps,_tmpHardwareVersion,_tmpProxy,_tmpRelay,_tmpEnOceanMac0,_tmpEnOceanMac1,_tmpEnOceanMac2,_tmpEnOceanMac3,_tmpSwitchType,_tmpSingleA0,_tmpPressA0,_tmpPushIndexA0,_tmpSingleA1,_tmpPressA1,_tmpPushIndexA1,_tmpSingleB0,_tmpPressB0,_tmpPushIndexB0,_tmpSingleB1,_tmpPressB1,_tmpPushIndexB1,_tmpCompileTime,_tmpAddTime);
      } else {
        // No row for this nid and unicast gives null, so callers must handle an absent node.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
