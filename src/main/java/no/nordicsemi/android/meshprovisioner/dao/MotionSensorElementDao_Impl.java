/*
 * Saves, changes and reads rows of the motion_sensor_element table through a Room database,
 * turning each row into a MotionSensorElement built from thirty columns. Some writes wrap reusable
 * adapters in RxJava Maybe sources that do nothing until subscribed. Others run shared prepared
 * statements at once on the caller's thread. Every write sits in its own transaction, which
 * commits only if setTransactionSuccessful is reached before endTransaction. Reads bind nid plus
 * at most one other key, find each column by name, build objects through the constructor and then
 * set id separately. Pooled statements and cursors are freed in finally blocks, so a failing call
 * leaves none of them held.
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

import no.nordicsemi.android.meshprovisioner.table.MotionSensorElement;

/**
 * Implements MotionSensorElementDao over a single RoomDatabase. All adapters and shared statements
 * are created once in the constructor and reused for the whole life of the instance, so it must be
 * built with the same database its callers rely on.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MotionSensorElementDao_Impl implements MotionSensorElementDao {
  // Database that every adapter, shared statement and query here is tied to; it also provides the
  // begin, mark-successful and end calls around each write.
  private final RoomDatabase __db;

  // Builds and binds the insert-or-replace statement. The same adapter serves insert for one bean
  // and insertList for a batch.
  private final EntityInsertionAdapter __insertionAdapterOfMotionSensorElement;

  // Deletes by primary key only: of the bean given to delete, just its id is read.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMotionSensorElement;

  // Overwrites every column of the row whose id matches the bean; used by update.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfMotionSensorElement;

  // Reusable compiled statement that changes only publishAddress for one id and leaves the other
  // twenty-nine columns as they were.
  private final SharedSQLiteStatement __preparedStmtOfUpdatePublishAddressById;

  // Reusable statement without parameters that empties the whole table.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Reusable statement that removes each row whose nid and mainUnicast both match the bound
  // values.
  private final SharedSQLiteStatement __preparedStmtOfDeleteFromNidAndMainUnicast;

  // Ties each adapter and shared statement to the given database. Their SQL is only supplied
  // through createQuery, so the constructor runs no SQL of its own.
  public MotionSensorElementDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The anonymous adapter supplies the SQL text and the binding rule; insert and insertList call
    // it and never touch the statement directly.
    this.__insertionAdapterOfMotionSensorElement = new EntityInsertionAdapter<MotionSensorElement>(__db) {
      @Override
      public String createQuery() {
        // The thirty placeholders map in order to the thirty listed columns, so bind must use the
        // same positions; id is the 23rd column and is bound at 23. nullif(?, 0) turns an id of 0
        // into NULL, so a bean whose id was never set goes in with a NULL key and the database
        // picks one, while a nonzero id is stored as given. OR REPLACE deletes a row that clashes
        // on a key or unique constraint and puts this one in its place instead of failing.
        return "INSERT OR REPLACE INTO `motion_sensor_element`(`publishAddress`,`hfType`,`pirType`,`t1FadeOnTimeUnit`,`t1FadeOnTimeSteps`,`t1TimeUnit`,`t1TimeSteps`,`t1FadeOffTimeUnit`,`t1FadeOffTimeSteps`,`t2TimeUnit`,`t2TimeSteps`,`autoType`,`manualClear`,`activeType`,`hfRange`,`t1Scene1`,`t1Scene2`,`t2Scene1`,`t2Scene2`,`corridorEnable`,`sensorLockTimeUnit`,`sensorLockTimeSteps`,`id`,`deviceKey`,`unicast`,`mainUnicast`,`roomId`,`nid`,`name`,`image`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MotionSensorElement value) {
        // Positions 1 to 22 hold the sensor settings in the column order of the query; each int
        // getter is widened to long for bindLong.
        stmt.bindLong(1, value.getPublishAddress());
        stmt.bindLong(2, value.getHfType());
        stmt.bindLong(3, value.getPirType());
        stmt.bindLong(4, value.getT1FadeOnTimeUnit());
        stmt.bindLong(5, value.getT1FadeOnTimeSteps());
        stmt.bindLong(6, value.getT1TimeUnit());
        stmt.bindLong(7, value.getT1TimeSteps());
        stmt.bindLong(8, value.getT1FadeOffTimeUnit());
        stmt.bindLong(9, value.getT1FadeOffTimeSteps());
        stmt.bindLong(10, value.getT2TimeUnit());
        stmt.bindLong(11, value.getT2TimeSteps());
        stmt.bindLong(12, value.getAutoType());
        stmt.bindLong(13, value.getManualClear());
        stmt.bindLong(14, value.getActiveType());
        stmt.bindLong(15, value.getHfRange());
        stmt.bindLong(16, value.getT1Scene1());
        stmt.bindLong(17, value.getT1Scene2());
        stmt.bindLong(18, value.getT2Scene1());
        stmt.bindLong(19, value.getT2Scene2());
        stmt.bindLong(20, value.getCorridorEnable());
        stmt.bindLong(21, value.getSensorLockTimeUnit());
        stmt.bindLong(22, value.getSensorLockTimeSteps());
        stmt.bindLong(23, value.getId());
        // deviceKey, name and image are the only String columns. bindString does not accept null,
        // so each is bound as SQL NULL when absent, and getString later reads that back as null.
        if (value.getDeviceKey() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getDeviceKey());
        }
        // The integer columns at 25 to 28 follow the string at 24. An index that drifts from the
        // query's column list would store values in the wrong columns without any error.
        stmt.bindLong(25, value.getUnicast());
        stmt.bindLong(26, value.getMainUnicast());
        stmt.bindLong(27, value.getRoomId());
        stmt.bindLong(28, value.getNid());
        if (value.getName() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getName());
        }
        if (value.getImage() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getImage());
        }
      }
    };
    // The delete statement matches on id alone, so deleting a bean whose id matches no row changes
    // nothing and raises no error.
    this.__deletionAdapterOfMotionSensorElement = new EntityDeletionOrUpdateAdapter<MotionSensorElement>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `motion_sensor_element` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MotionSensorElement value) {
        // The SQL has one placeholder, so only the id is bound and every other field of the bean
        // is ignored.
        stmt.bindLong(1, value.getId());
      }
    };
    // Update adapter that shares the insert's column list but targets an existing row instead of
    // creating one.
    this.__updateAdapterOfMotionSensorElement = new EntityDeletionOrUpdateAdapter<MotionSensorElement>(__db) {
      @Override
      public String createQuery() {
        // Parameters 1 to 30 set the columns in the insert's order, and parameter 31 in the WHERE
        // clause picks the row. OR ABORT makes a constraint violation fail the statement and undo
        // its changes, which throws out of handle into the caller's transaction.
        return "UPDATE OR ABORT `motion_sensor_element` SET `publishAddress` = ?,`hfType` = ?,`pirType` = ?,`t1FadeOnTimeUnit` = ?,`t1FadeOnTimeSteps` = ?,`t1TimeUnit` = ?,`t1TimeSteps` = ?,`t1FadeOffTimeUnit` = ?,`t1FadeOffTimeSteps` = ?,`t2TimeUnit` = ?,`t2TimeSteps` = ?,`autoType` = ?,`manualClear` = ?,`activeType` = ?,`hfRange` = ?,`t1Scene1` = ?,`t1Scene2` = ?,`t2Scene1` = ?,`t2Scene2` = ?,`corridorEnable` = ?,`sensorLockTimeUnit` = ?,`sensorLockTimeSteps` = ?,`id` = ?,`deviceKey` = ?,`unicast` = ?,`mainUnicast` = ?,`roomId` = ?,`nid` = ?,`name` = ?,`image` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MotionSensorElement value) {
        // Bindings 1 to 30 are the same as in the insert's bind. Here the id slot has no nullif
        // around it, so an id of 0 is written as a literal 0.
        stmt.bindLong(1, value.getPublishAddress());
        stmt.bindLong(2, value.getHfType());
        stmt.bindLong(3, value.getPirType());
        stmt.bindLong(4, value.getT1FadeOnTimeUnit());
        stmt.bindLong(5, value.getT1FadeOnTimeSteps());
        stmt.bindLong(6, value.getT1TimeUnit());
        stmt.bindLong(7, value.getT1TimeSteps());
        stmt.bindLong(8, value.getT1FadeOffTimeUnit());
        stmt.bindLong(9, value.getT1FadeOffTimeSteps());
        stmt.bindLong(10, value.getT2TimeUnit());
        stmt.bindLong(11, value.getT2TimeSteps());
        stmt.bindLong(12, value.getAutoType());
        stmt.bindLong(13, value.getManualClear());
        stmt.bindLong(14, value.getActiveType());
        stmt.bindLong(15, value.getHfRange());
        stmt.bindLong(16, value.getT1Scene1());
        stmt.bindLong(17, value.getT1Scene2());
        stmt.bindLong(18, value.getT2Scene1());
        stmt.bindLong(19, value.getT2Scene2());
        stmt.bindLong(20, value.getCorridorEnable());
        stmt.bindLong(21, value.getSensorLockTimeUnit());
        stmt.bindLong(22, value.getSensorLockTimeSteps());
        stmt.bindLong(23, value.getId());
        if (value.getDeviceKey() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getDeviceKey());
        }
        stmt.bindLong(25, value.getUnicast());
        stmt.bindLong(26, value.getMainUnicast());
        stmt.bindLong(27, value.getRoomId());
        stmt.bindLong(28, value.getNid());
        if (value.getName() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getName());
        }
        if (value.getImage() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getImage());
        }
        // The same id is bound again for the WHERE clause, so the row is found by its current id
        // and its id is set to that same value. A bean with id 0 updates only a row whose id is 0,
        // if there is one.
        stmt.bindLong(31, value.getId());
      }
    };
    // Two positional parameters: publishAddress at 1 and id at 2, matching the bind order in
    // updatePublishAddressById.
    this.__preparedStmtOfUpdatePublishAddressById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE motion_sensor_element SET publishAddress=?  WHERE  id=?";
        return _query;
      }
    };
    // With no WHERE clause every row goes, and there is nothing to bind before running it.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM motion_sensor_element";
        return _query;
      }
    };
    // Parameters are nid at 1 and mainUnicast at 2; a row has to match both to be deleted.
    this.__preparedStmtOfDeleteFromNidAndMainUnicast = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM motion_sensor_element WHERE nid=? AND mainUnicast=?";
        return _query;
      }
    };
  }

  // Returns a deferred source: nothing is written until the Maybe is subscribed, and each new
  // subscription runs the insert again. It emits the row id of the inserted row, for example 7 if
  // the new row got row id 7, and signals onError if the insert throws.
  @Override
  public Maybe<Long> insert(final MotionSensorElement bean) {
    // fromCallable runs the body on whatever thread subscribes, so the subscriber's scheduler
    // decides where the database work happens.
    return Maybe.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // The transaction wraps the single insert, so endTransaction in finally rolls it back when
        // insertAndReturnId throws before setTransactionSuccessful is reached.
        __db.beginTransaction();
        try {
          // The returned number is the row id of the row just written. For a bean with id 0 this
          // is the key the database chose, because nullif sent NULL in that slot.
          long _result = __insertionAdapterOfMotionSensorElement.insertAndReturnId(bean);
          // Marking success just before returning means only a fully finished insert is committed
          // by the endTransaction that follows.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Inserts every element of the list when subscribed. The callable returns null, which makes the
  // Maybe complete without emitting a value.
  @Override
  public Maybe<Void> insertList(final List<MotionSensorElement> lists) {
    // Like insert, this is deferred; a Maybe that is built but never subscribed leaves the table
    // unchanged.
    return Maybe.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole list goes in under one transaction, so if any element's insert throws, none
          // of the list is kept. An empty list commits without changing anything.
          __insertionAdapterOfMotionSensorElement.insert(lists);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Removes the row whose id equals the bean's id when subscribed, and completes empty on success
  // whether or not a row matched.
  @Override
  public Maybe<Void> delete(final MotionSensorElement bean) {
    // Any exception thrown by the callable, including a failed delete, reaches the subscriber as
    // onError instead of being thrown to the code that built the Maybe.
    return Maybe.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handle reports how many rows were removed. That count is not passed on, and the Maybe
          // completes empty either way.
          __deletionAdapterOfMotionSensorElement.handle(bean);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Overwrites all columns of the row with the bean's id when subscribed. A bean whose id matches
  // no row leaves the table as it was and still completes empty.
  @Override
  public Maybe<Void> update(final MotionSensorElement bean) {
    // Returning null from call makes this Maybe signal completion, not a value, after the update
    // commits.
    return Maybe.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // If OR ABORT fires on a constraint, the exception skips setTransactionSuccessful, and
          // endTransaction rolls the update back before the error reaches the subscriber.
          __updateAdapterOfMotionSensorElement.handle(bean);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Runs at once on the calling thread instead of through a Maybe, so the caller picks the thread.
  // It sets only publishAddress for the row with the given id: for example, publishAddress 49152
  // with id 3 changes row 3 only, and an id with no row changes nothing.
  @Override
  public void updatePublishAddressById(int publishAddress, int id) {
    // acquire hands out the shared compiled statement, or a new one if the shared one is already
    // in use. That is why values are bound on every call and the statement is released afterwards.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePublishAddressById.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Binding happens inside the try, so if binding throws, the transaction still ends and the
      // statement is still released.
      _stmt.bindLong(_argIndex, publishAddress);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, id);
      // executeUpdateDelete returns the number of rows changed; this method does not use it and
      // returns void.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // The transaction ends first, committing only if setTransactionSuccessful was reached.
      // release then gives the statement back so later calls reuse it instead of compiling
      // another.
      __db.endTransaction();
      __preparedStmtOfUpdatePublishAddressById.release(_stmt);
    }
  }

  // Removes every row at once on the calling thread. On an empty table it simply changes nothing.
  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // No values are bound because the statement has no parameters, and the same compiled
      // statement is reused across calls.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Removes, at once, every row whose nid and mainUnicast both equal the arguments, and keeps rows
  // that match only one of them. For example, nid 2 with mainUnicast 5 keeps a row with nid 2 and
  // mainUnicast 6.
  @Override
  public void deleteFromNidAndMainUnicast(int nid, int mainUnicast) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFromNidAndMainUnicast.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The indexes follow the SQL, with 1 for nid and 2 for mainUnicast; swapping them would
      // delete by the wrong pair of values.
      _stmt.bindLong(_argIndex, nid);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, mainUnicast);
      // Every matching row is removed in this one statement, inside a transaction that commits
      // only if the statement completes.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFromNidAndMainUnicast.release(_stmt);
    }
  }

  // Returns one element whose nid and mainUnicast match, or null if none does, read at once on the
  // caller's thread. When several rows match, only the cursor's first row is used, and with no
  // ORDER BY SQLite decides which row comes first.
  @Override
  public MotionSensorElement selectByNidAndMainUnicast(int nid, int mainUnicast) {
    final String _sql = "SELECT * FROM motion_sensor_element WHERE nid =? AND mainUnicast=?";
    // Takes a pooled query object sized for two arguments; release in the finally block returns it
    // to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Arguments are bound by position in the order the placeholders appear: nid, then mainUnicast.
    _statement.bindLong(_argIndex, nid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, mainUnicast);
    // The cursor is opened before the try, so the finally block always has a cursor to close. A
    // failure inside the try still closes it and releases the query.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Columns are found by name rather than position, so the column order of SELECT * does not
      // matter. A missing column throws IllegalArgumentException before any row is read.
      final int _cursorIndexOfPublishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "publishAddress");
      final int _cursorIndexOfHfType = CursorUtil.getColumnIndexOrThrow(_cursor, "hfType");
      final int _cursorIndexOfPirType = CursorUtil.getColumnIndexOrThrow(_cursor, "pirType");
      final int _cursorIndexOfT1FadeOnTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "t1FadeOnTimeUnit");
      final int _cursorIndexOfT1FadeOnTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "t1FadeOnTimeSteps");
      final int _cursorIndexOfT1TimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "t1TimeUnit");
      final int _cursorIndexOfT1TimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "t1TimeSteps");
      final int _cursorIndexOfT1FadeOffTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "t1FadeOffTimeUnit");
      final int _cursorIndexOfT1FadeOffTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "t1FadeOffTimeSteps");
      final int _cursorIndexOfT2TimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "t2TimeUnit");
      final int _cursorIndexOfT2TimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "t2TimeSteps");
      final int _cursorIndexOfAutoType = CursorUtil.getColumnIndexOrThrow(_cursor, "autoType");
      final int _cursorIndexOfManualClear = CursorUtil.getColumnIndexOrThrow(_cursor, "manualClear");
      final int _cursorIndexOfActiveType = CursorUtil.getColumnIndexOrThrow(_cursor, "activeType");
      final int _cursorIndexOfHfRange = CursorUtil.getColumnIndexOrThrow(_cursor, "hfRange");
      final int _cursorIndexOfT1Scene1 = CursorUtil.getColumnIndexOrThrow(_cursor, "t1Scene1");
      final int _cursorIndexOfT1Scene2 = CursorUtil.getColumnIndexOrThrow(_cursor, "t1Scene2");
      final int _cursorIndexOfT2Scene1 = CursorUtil.getColumnIndexOrThrow(_cursor, "t2Scene1");
      final int _cursorIndexOfT2Scene2 = CursorUtil.getColumnIndexOrThrow(_cursor, "t2Scene2");
      final int _cursorIndexOfCorridorEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "corridorEnable");
      final int _cursorIndexOfSensorLockTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorLockTimeUnit");
      final int _cursorIndexOfSensorLockTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorLockTimeSteps");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeviceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceKey");
      final int _cursorIndexOfUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "unicast");
      final int _cursorIndexOfMainUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "mainUnicast");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final MotionSensorElement _result;
      // moveToFirst returns false for an empty result, which leads to the null return below.
      if(_cursor.moveToFirst()) {
        final int _tmpPublishAddress;
        // On an Android SQLite cursor, getInt reads a NULL integer column as 0, so a missing value
        // comes back as 0 and causes no failure.
        _tmpPublishAddress = _cursor.getInt(_cursorIndexOfPublishAddress);
        final int _tmpHfType;
        _tmpHfType = _cursor.getInt(_cursorIndexOfHfType);
        final int _tmpPirType;
        _tmpPirType = _cursor.getInt(_cursorIndexOfPirType);
        final int _tmpT1FadeOnTimeUnit;
        _tmpT1FadeOnTimeUnit = _cursor.getInt(_cursorIndexOfT1FadeOnTimeUnit);
        final int _tmpT1FadeOnTimeSteps;
        _tmpT1FadeOnTimeSteps = _cursor.getInt(_cursorIndexOfT1FadeOnTimeSteps);
        final int _tmpT1TimeUnit;
        _tmpT1TimeUnit = _cursor.getInt(_cursorIndexOfT1TimeUnit);
        final int _tmpT1TimeSteps;
        _tmpT1TimeSteps = _cursor.getInt(_cursorIndexOfT1TimeSteps);
        final int _tmpT1FadeOffTimeUnit;
        _tmpT1FadeOffTimeUnit = _cursor.getInt(_cursorIndexOfT1FadeOffTimeUnit);
        final int _tmpT1FadeOffTimeSteps;
        _tmpT1FadeOffTimeSteps = _cursor.getInt(_cursorIndexOfT1FadeOffTimeSteps);
        final int _tmpT2TimeUnit;
        _tmpT2TimeUnit = _cursor.getInt(_cursorIndexOfT2TimeUnit);
        final int _tmpT2TimeSteps;
        _tmpT2TimeSteps = _cursor.getInt(_cursorIndexOfT2TimeSteps);
        final int _tmpAutoType;
        _tmpAutoType = _cursor.getInt(_cursorIndexOfAutoType);
        final int _tmpManualClear;
        _tmpManualClear = _cursor.getInt(_cursorIndexOfManualClear);
        final int _tmpActiveType;
        _tmpActiveType = _cursor.getInt(_cursorIndexOfActiveType);
        final int _tmpHfRange;
        _tmpHfRange = _cursor.getInt(_cursorIndexOfHfRange);
        final int _tmpT1Scene1;
        _tmpT1Scene1 = _cursor.getInt(_cursorIndexOfT1Scene1);
        final int _tmpT1Scene2;
        _tmpT1Scene2 = _cursor.getInt(_cursorIndexOfT1Scene2);
        final int _tmpT2Scene1;
        _tmpT2Scene1 = _cursor.getInt(_cursorIndexOfT2Scene1);
        final int _tmpT2Scene2;
        _tmpT2Scene2 = _cursor.getInt(_cursorIndexOfT2Scene2);
        final int _tmpCorridorEnable;
        _tmpCorridorEnable = _cursor.getInt(_cursorIndexOfCorridorEnable);
        final int _tmpSensorLockTimeUnit;
        _tmpSensorLockTimeUnit = _cursor.getInt(_cursorIndexOfSensorLockTimeUnit);
        final int _tmpSensorLockTimeSteps;
        _tmpSensorLockTimeSteps = _cursor.getInt(_cursorIndexOfSensorLockTimeSteps);
        final String _tmpDeviceKey;
        // getString returns null for a NULL column, matching how bind stores a deviceKey that is
        // null.
        _tmpDeviceKey = _cursor.getString(_cursorIndexOfDeviceKey);
        final int _tmpUnicast;
        _tmpUnicast = _cursor.getInt(_cursorIndexOfUnicast);
        final int _tmpMainUnicast;
        _tmpMainUnicast = _cursor.getInt(_cursorIndexOfMainUnicast);
        final int _tmpRoomId;
        _tmpRoomId = _cursor.getInt(_cursorIndexOfRoomId);
        final int _tmpNid;
        _tmpNid = _cursor.getInt(_cursorIndexOfNid);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        // Constructor arguments come in a different order from the table columns: deviceKey
        // through image first, then publishAddress through sensorLockTimeSteps. Any change to the
        // constructor's parameter order must be repeated here, because 26 of the 29 arguments are
        // ints and a swap would still compile.
        _result = new MotionSensorElement(_tmpDeviceKey,_tmpUnicast,_tmpMainUnicast,_tmpRoomId,_tmpNid,_tmpName,_tmpImage,_tmpPublishAddress,_tmpHfType,_tmpPirType,_tmpT1FadeOnTimeUnit,_tmpT1FadeOnTimeSteps,_tmpT1TimeUnit,_tmpT1TimeSteps,_tmpT1FadeOffTimeUnit,_tmpT1FadeOffTimeSteps,_tmpT2TimeUnit,_tmpT2TimeSteps,_tmpAutoType,_tmpManualClear,_tmpActiveType,_tmpHfRange,_tmpT1Scene1,_tmpT1Scene2,_tmpT2Scene1,_tmpT2Scene2,_tmpCorridorEnable,_tmpSensorLockTimeUnit,_tmpSensorLockTimeSteps);
        // id is not a constructor argument, so it is set afterwards; getInt narrows the stored
        // value to an int.
        _result.setId(_cursor.getInt(_cursorIndexOfId));
      } else {
        // No matching row gives null, so callers must check the result before using it.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released on every way out, including a null
      // result and any thrown exception.
      _cursor.close();
      _statement.release();
    }
  }

  // Same lookup as selectByNidAndMainUnicast, but it matches the unicast column instead of
  // mainUnicast. It returns the first matching row or null, read at once on the caller's thread.
  @Override
  public MotionSensorElement selectByNidAndUnicast(int nid, int unicast) {
    final String _sql = "SELECT * FROM motion_sensor_element WHERE nid =? AND unicast=?";
    // Two arguments are declared for the two placeholders; nid is bound at 1 and unicast at 2, in
    // the order they appear in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, unicast);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // All thirty column indexes are found once before the row is read, so the reads below use
      // plain positions.
      final int _cursorIndexOfPublishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "publishAddress");
      final int _cursorIndexOfHfType = CursorUtil.getColumnIndexOrThrow(_cursor, "hfType");
      final int _cursorIndexOfPirType = CursorUtil.getColumnIndexOrThrow(_cursor, "pirType");
      final int _cursorIndexOfT1FadeOnTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "t1FadeOnTimeUnit");
      final int _cursorIndexOfT1FadeOnTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "t1FadeOnTimeSteps");
      final int _cursorIndexOfT1TimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "t1TimeUnit");
      final int _cursorIndexOfT1TimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "t1TimeSteps");
      final int _cursorIndexOfT1FadeOffTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "t1FadeOffTimeUnit");
      final int _cursorIndexOfT1FadeOffTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "t1FadeOffTimeSteps");
      final int _cursorIndexOfT2TimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "t2TimeUnit");
      final int _cursorIndexOfT2TimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "t2TimeSteps");
      final int _cursorIndexOfAutoType = CursorUtil.getColumnIndexOrThrow(_cursor, "autoType");
      final int _cursorIndexOfManualClear = CursorUtil.getColumnIndexOrThrow(_cursor, "manualClear");
      final int _cursorIndexOfActiveType = CursorUtil.getColumnIndexOrThrow(_cursor, "activeType");
      final int _cursorIndexOfHfRange = CursorUtil.getColumnIndexOrThrow(_cursor, "hfRange");
      final int _cursorIndexOfT1Scene1 = CursorUtil.getColumnIndexOrThrow(_cursor, "t1Scene1");
      final int _cursorIndexOfT1Scene2 = CursorUtil.getColumnIndexOrThrow(_cursor, "t1Scene2");
      final int _cursorIndexOfT2Scene1 = CursorUtil.getColumnIndexOrThrow(_cursor, "t2Scene1");
      final int _cursorIndexOfT2Scene2 = CursorUtil.getColumnIndexOrThrow(_cursor, "t2Scene2");
      final int _cursorIndexOfCorridorEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "corridorEnable");
      final int _cursorIndexOfSensorLockTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorLockTimeUnit");
      final int _cursorIndexOfSensorLockTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorLockTimeSteps");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeviceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceKey");
      final int _cursorIndexOfUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "unicast");
      final int _cursorIndexOfMainUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "mainUnicast");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final MotionSensorElement _result;
      // Only the first row is looked at; any further rows with the same nid and unicast are
      // ignored.
      if(_cursor.moveToFirst()) {
        final int _tmpPublishAddress;
        _tmpPublishAddress = _cursor.getInt(_cursorIndexOfPublishAddress);
        final int _tmpHfType;
        _tmpHfType = _cursor.getInt(_cursorIndexOfHfType);
        final int _tmpPirType;
        _tmpPirType = _cursor.getInt(_cursorIndexOfPirType);
        final int _tmpT1FadeOnTimeUnit;
        _tmpT1FadeOnTimeUnit = _cursor.getInt(_cursorIndexOfT1FadeOnTimeUnit);
        final int _tmpT1FadeOnTimeSteps;
        _tmpT1FadeOnTimeSteps = _cursor.getInt(_cursorIndexOfT1FadeOnTimeSteps);
        final int _tmpT1TimeUnit;
        _tmpT1TimeUnit = _cursor.getInt(_cursorIndexOfT1TimeUnit);
        final int _tmpT1TimeSteps;
        _tmpT1TimeSteps = _cursor.getInt(_cursorIndexOfT1TimeSteps);
        final int _tmpT1FadeOffTimeUnit;
        _tmpT1FadeOffTimeUnit = _cursor.getInt(_cursorIndexOfT1FadeOffTimeUnit);
        final int _tmpT1FadeOffTimeSteps;
        _tmpT1FadeOffTimeSteps = _cursor.getInt(_cursorIndexOfT1FadeOffTimeSteps);
        final int _tmpT2TimeUnit;
        _tmpT2TimeUnit = _cursor.getInt(_cursorIndexOfT2TimeUnit);
        final int _tmpT2TimeSteps;
        _tmpT2TimeSteps = _cursor.getInt(_cursorIndexOfT2TimeSteps);
        final int _tmpAutoType;
        _tmpAutoType = _cursor.getInt(_cursorIndexOfAutoType);
        final int _tmpManualClear;
        _tmpManualClear = _cursor.getInt(_cursorIndexOfManualClear);
        final int _tmpActiveType;
        _tmpActiveType = _cursor.getInt(_cursorIndexOfActiveType);
        final int _tmpHfRange;
        _tmpHfRange = _cursor.getInt(_cursorIndexOfHfRange);
        final int _tmpT1Scene1;
        _tmpT1Scene1 = _cursor.getInt(_cursorIndexOfT1Scene1);
        final int _tmpT1Scene2;
        _tmpT1Scene2 = _cursor.getInt(_cursorIndexOfT1Scene2);
        final int _tmpT2Scene1;
        _tmpT2Scene1 = _cursor.getInt(_cursorIndexOfT2Scene1);
        final int _tmpT2Scene2;
        _tmpT2Scene2 = _cursor.getInt(_cursorIndexOfT2Scene2);
        final int _tmpCorridorEnable;
        _tmpCorridorEnable = _cursor.getInt(_cursorIndexOfCorridorEnable);
        final int _tmpSensorLockTimeUnit;
        _tmpSensorLockTimeUnit = _cursor.getInt(_cursorIndexOfSensorLockTimeUnit);
        final int _tmpSensorLockTimeSteps;
        _tmpSensorLockTimeSteps = _cursor.getInt(_cursorIndexOfSensorLockTimeSteps);
        final String _tmpDeviceKey;
        _tmpDeviceKey = _cursor.getString(_cursorIndexOfDeviceKey);
        final int _tmpUnicast;
        _tmpUnicast = _cursor.getInt(_cursorIndexOfUnicast);
        final int _tmpMainUnicast;
        _tmpMainUnicast = _cursor.getInt(_cursorIndexOfMainUnicast);
        final int _tmpRoomId;
        _tmpRoomId = _cursor.getInt(_cursorIndexOfRoomId);
        final int _tmpNid;
        _tmpNid = _cursor.getInt(_cursorIndexOfNid);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        // Argument order must match the constructor, as in the other readers: unicast is second
        // and mainUnicast third, right after deviceKey.
        _result = new MotionSensorElement(_tmpDeviceKey,_tmpUnicast,_tmpMainUnicast,_tmpRoomId,_tmpNid,_tmpName,_tmpImage,_tmpPublishAddress,_tmpHfType,_tmpPirType,_tmpT1FadeOnTimeUnit,_tmpT1FadeOnTimeSteps,_tmpT1TimeUnit,_tmpT1TimeSteps,_tmpT1FadeOffTimeUnit,_tmpT1FadeOffTimeSteps,_tmpT2TimeUnit,_tmpT2TimeSteps,_tmpAutoType,_tmpManualClear,_tmpActiveType,_tmpHfRange,_tmpT1Scene1,_tmpT1Scene2,_tmpT2Scene1,_tmpT2Scene2,_tmpCorridorEnable,_tmpSensorLockTimeUnit,_tmpSensorLockTimeSteps);
        // The row's id is set after construction, so the returned element can go straight to
        // update or delete, both of which find the row by id.
        _result.setId(_cursor.getInt(_cursorIndexOfId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup runs whether or not a row was found.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every element with the given nid and roomId, in whatever order SQLite yields them
  // because the SQL has no ORDER BY. The result is never null and is empty when nothing matches.
  @Override
  public List<MotionSensorElement> selectAllByNidAndRoomId(int nid, int roomId) {
    final String _sql = "SELECT * FROM motion_sensor_element WHERE nid =? AND roomId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, roomId);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Each index is found once for the whole result, not once per row, so the loop body only
      // reads values by position.
      final int _cursorIndexOfPublishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "publishAddress");
      final int _cursorIndexOfHfType = CursorUtil.getColumnIndexOrThrow(_cursor, "hfType");
      final int _cursorIndexOfPirType = CursorUtil.getColumnIndexOrThrow(_cursor, "pirType");
      final int _cursorIndexOfT1FadeOnTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "t1FadeOnTimeUnit");
      final int _cursorIndexOfT1FadeOnTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "t1FadeOnTimeSteps");
      final int _cursorIndexOfT1TimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "t1TimeUnit");
      final int _cursorIndexOfT1TimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "t1TimeSteps");
      final int _cursorIndexOfT1FadeOffTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "t1FadeOffTimeUnit");
      final int _cursorIndexOfT1FadeOffTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "t1FadeOffTimeSteps");
      final int _cursorIndexOfT2TimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "t2TimeUnit");
      final int _cursorIndexOfT2TimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "t2TimeSteps");
      final int _cursorIndexOfAutoType = CursorUtil.getColumnIndexOrThrow(_cursor, "autoType");
      final int _cursorIndexOfManualClear = CursorUtil.getColumnIndexOrThrow(_cursor, "manualClear");
      final int _cursorIndexOfActiveType = CursorUtil.getColumnIndexOrThrow(_cursor, "activeType");
      final int _cursorIndexOfHfRange = CursorUtil.getColumnIndexOrThrow(_cursor, "hfRange");
      final int _cursorIndexOfT1Scene1 = CursorUtil.getColumnIndexOrThrow(_cursor, "t1Scene1");
      final int _cursorIndexOfT1Scene2 = CursorUtil.getColumnIndexOrThrow(_cursor, "t1Scene2");
      final int _cursorIndexOfT2Scene1 = CursorUtil.getColumnIndexOrThrow(_cursor, "t2Scene1");
      final int _cursorIndexOfT2Scene2 = CursorUtil.getColumnIndexOrThrow(_cursor, "t2Scene2");
      final int _cursorIndexOfCorridorEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "corridorEnable");
      final int _cursorIndexOfSensorLockTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorLockTimeUnit");
      final int _cursorIndexOfSensorLockTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorLockTimeSteps");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeviceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceKey");
      final int _cursorIndexOfUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "unicast");
      final int _cursorIndexOfMainUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "mainUnicast");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      // The list is sized to the cursor's row count, so 4 matching rows give capacity 4 and adding
      // the items never grows it.
      final List<MotionSensorElement> _result = new ArrayList<MotionSensorElement>(_cursor.getCount());
      // moveToNext starts from before the first row, so the loop visits each row once and does not
      // run at all for an empty result.
      while(_cursor.moveToNext()) {
        final MotionSensorElement _item;
        final int _tmpPublishAddress;
        _tmpPublishAddress = _cursor.getInt(_cursorIndexOfPublishAddress);
        final int _tmpHfType;
        _tmpHfType = _cursor.getInt(_cursorIndexOfHfType);
        final int _tmpPirType;
        _tmpPirType = _cursor.getInt(_cursorIndexOfPirType);
        final int _tmpT1FadeOnTimeUnit;
        _tmpT1FadeOnTimeUnit = _cursor.getInt(_cursorIndexOfT1FadeOnTimeUnit);
        final int _tmpT1FadeOnTimeSteps;
        _tmpT1FadeOnTimeSteps = _cursor.getInt(_cursorIndexOfT1FadeOnTimeSteps);
        final int _tmpT1TimeUnit;
        _tmpT1TimeUnit = _cursor.getInt(_cursorIndexOfT1TimeUnit);
        final int _tmpT1TimeSteps;
        _tmpT1TimeSteps = _cursor.getInt(_cursorIndexOfT1TimeSteps);
        final int _tmpT1FadeOffTimeUnit;
        _tmpT1FadeOffTimeUnit = _cursor.getInt(_cursorIndexOfT1FadeOffTimeUnit);
        final int _tmpT1FadeOffTimeSteps;
        _tmpT1FadeOffTimeSteps = _cursor.getInt(_cursorIndexOfT1FadeOffTimeSteps);
        final int _tmpT2TimeUnit;
        _tmpT2TimeUnit = _cursor.getInt(_cursorIndexOfT2TimeUnit);
        final int _tmpT2TimeSteps;
        _tmpT2TimeSteps = _cursor.getInt(_cursorIndexOfT2TimeSteps);
        final int _tmpAutoType;
        _tmpAutoType = _cursor.getInt(_cursorIndexOfAutoType);
        final int _tmpManualClear;
        _tmpManualClear = _cursor.getInt(_cursorIndexOfManualClear);
        final int _tmpActiveType;
        _tmpActiveType = _cursor.getInt(_cursorIndexOfActiveType);
        final int _tmpHfRange;
        _tmpHfRange = _cursor.getInt(_cursorIndexOfHfRange);
        final int _tmpT1Scene1;
        _tmpT1Scene1 = _cursor.getInt(_cursorIndexOfT1Scene1);
        final int _tmpT1Scene2;
        _tmpT1Scene2 = _cursor.getInt(_cursorIndexOfT1Scene2);
        final int _tmpT2Scene1;
        _tmpT2Scene1 = _cursor.getInt(_cursorIndexOfT2Scene1);
        final int _tmpT2Scene2;
        _tmpT2Scene2 = _cursor.getInt(_cursorIndexOfT2Scene2);
        final int _tmpCorridorEnable;
        _tmpCorridorEnable = _cursor.getInt(_cursorIndexOfCorridorEnable);
        final int _tmpSensorLockTimeUnit;
        _tmpSensorLockTimeUnit = _cursor.getInt(_cursorIndexOfSensorLockTimeUnit);
        final int _tmpSensorLockTimeSteps;
        _tmpSensorLockTimeSteps = _cursor.getInt(_cursorIndexOfSensorLockTimeSteps);
        final String _tmpDeviceKey;
        _tmpDeviceKey = _cursor.getString(_cursorIndexOfDeviceKey);
        final int _tmpUnicast;
        _tmpUnicast = _cursor.getInt(_cursorIndexOfUnicast);
        final int _tmpMainUnicast;
        _tmpMainUnicast = _cursor.getInt(_cursorIndexOfMainUnicast);
        final int _tmpRoomId;
        _tmpRoomId = _cursor.getInt(_cursorIndexOfRoomId);
        final int _tmpNid;
        _tmpNid = _cursor.getInt(_cursorIndexOfNid);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        // A new element is built for every row, so no object is shared between list entries.
        _item = new MotionSensorElement(_tmpDeviceKey,_tmpUnicast,_tmpMainUnicast,_tmpRoomId,_tmpNid,_tmpName,_tmpImage,_tmpPublishAddress,_tmpHfType,_tmpPirType,_tmpT1FadeOnTimeUnit,_tmpT1FadeOnTimeSteps,_tmpT1TimeUnit,_tmpT1TimeSteps,_tmpT1FadeOffTimeUnit,_tmpT1FadeOffTimeSteps,_tmpT2TimeUnit,_tmpT2TimeSteps,_tmpAutoType,_tmpManualClear,_tmpActiveType,_tmpHfRange,_tmpT1Scene1,_tmpT1Scene2,_tmpT2Scene1,_tmpT2Scene2,_tmpCorridorEnable,_tmpSensorLockTimeUnit,_tmpSensorLockTimeSteps);
        // id is set on each item after construction because the constructor has no id parameter.
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every element with the given nid and mainUnicast; selectByNidAndMainUnicast keeps only
  // the first. The result is an empty list rather than null when nothing matches.
  @Override
  public List<MotionSensorElement> selectAllByNidAndMainUnicast(int nid, int mainUnicast) {
    final String _sql = "SELECT * FROM motion_sensor_element WHERE nid =? AND mainUnicast=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, mainUnicast);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // The same thirty names are looked up as in the single-row readers; each throws at once if
      // the table lacks that column.
      final int _cursorIndexOfPublishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "publishAddress");
      final int _cursorIndexOfHfType = CursorUtil.getColumnIndexOrThrow(_cursor, "hfType");
      final int _cursorIndexOfPirType = CursorUtil.getColumnIndexOrThrow(_cursor, "pirType");
      final int _cursorIndexOfT1FadeOnTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "t1FadeOnTimeUnit");
      final int _cursorIndexOfT1FadeOnTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "t1FadeOnTimeSteps");
      final int _cursorIndexOfT1TimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "t1TimeUnit");
      final int _cursorIndexOfT1TimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "t1TimeSteps");
      final int _cursorIndexOfT1FadeOffTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "t1FadeOffTimeUnit");
      final int _cursorIndexOfT1FadeOffTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "t1FadeOffTimeSteps");
      final int _cursorIndexOfT2TimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "t2TimeUnit");
      final int _cursorIndexOfT2TimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "t2TimeSteps");
      final int _cursorIndexOfAutoType = CursorUtil.getColumnIndexOrThrow(_cursor, "autoType");
      final int _cursorIndexOfManualClear = CursorUtil.getColumnIndexOrThrow(_cursor, "manualClear");
      final int _cursorIndexOfActiveType = CursorUtil.getColumnIndexOrThrow(_cursor, "activeType");
      final int _cursorIndexOfHfRange = CursorUtil.getColumnIndexOrThrow(_cursor, "hfRange");
      final int _cursorIndexOfT1Scene1 = CursorUtil.getColumnIndexOrThrow(_cursor, "t1Scene1");
      final int _cursorIndexOfT1Scene2 = CursorUtil.getColumnIndexOrThrow(_cursor, "t1Scene2");
      final int _cursorIndexOfT2Scene1 = CursorUtil.getColumnIndexOrThrow(_cursor, "t2Scene1");
      final int _cursorIndexOfT2Scene2 = CursorUtil.getColumnIndexOrThrow(_cursor, "t2Scene2");
      final int _cursorIndexOfCorridorEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "corridorEnable");
      final int _cursorIndexOfSensorLockTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorLockTimeUnit");
      final int _cursorIndexOfSensorLockTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorLockTimeSteps");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeviceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceKey");
      final int _cursorIndexOfUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "unicast");
      final int _cursorIndexOfMainUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "mainUnicast");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final List<MotionSensorElement> _result = new ArrayList<MotionSensorElement>(_cursor.getCount());
      // Each row becomes one list entry in cursor order, so three matching rows give a list of
      // size three.
      while(_cursor.moveToNext()) {
        final MotionSensorElement _item;
        final int _tmpPublishAddress;
        _tmpPublishAddress = _cursor.getInt(_cursorIndexOfPublishAddress);
        final int _tmpHfType;
        _tmpHfType = _cursor.getInt(_cursorIndexOfHfType);
        final int _tmpPirType;
        _tmpPirType = _cursor.getInt(_cursorIndexOfPirType);
        final int _tmpT1FadeOnTimeUnit;
        _tmpT1FadeOnTimeUnit = _cursor.getInt(_cursorIndexOfT1FadeOnTimeUnit);
        final int _tmpT1FadeOnTimeSteps;
        _tmpT1FadeOnTimeSteps = _cursor.getInt(_cursorIndexOfT1FadeOnTimeSteps);
        final int _tmpT1TimeUnit;
        _tmpT1TimeUnit = _cursor.getInt(_cursorIndexOfT1TimeUnit);
        final int _tmpT1TimeSteps;
        _tmpT1TimeSteps = _cursor.getInt(_cursorIndexOfT1TimeSteps);
        final int _tmpT1FadeOffTimeUnit;
        _tmpT1FadeOffTimeUnit = _cursor.getInt(_cursorIndexOfT1FadeOffTimeUnit);
        final int _tmpT1FadeOffTimeSteps;
        _tmpT1FadeOffTimeSteps = _cursor.getInt(_cursorIndexOfT1FadeOffTimeSteps);
        final int _tmpT2TimeUnit;
        _tmpT2TimeUnit = _cursor.getInt(_cursorIndexOfT2TimeUnit);
        final int _tmpT2TimeSteps;
        _tmpT2TimeSteps = _cursor.getInt(_cursorIndexOfT2TimeSteps);
        final int _tmpAutoType;
        _tmpAutoType = _cursor.getInt(_cursorIndexOfAutoType);
        final int _tmpManualClear;
        _tmpManualClear = _cursor.getInt(_cursorIndexOfManualClear);
        final int _tmpActiveType;
        _tmpActiveType = _cursor.getInt(_cursorIndexOfActiveType);
        final int _tmpHfRange;
        _tmpHfRange = _cursor.getInt(_cursorIndexOfHfRange);
        final int _tmpT1Scene1;
        _tmpT1Scene1 = _cursor.getInt(_cursorIndexOfT1Scene1);
        final int _tmpT1Scene2;
        _tmpT1Scene2 = _cursor.getInt(_cursorIndexOfT1Scene2);
        final int _tmpT2Scene1;
        _tmpT2Scene1 = _cursor.getInt(_cursorIndexOfT2Scene1);
        final int _tmpT2Scene2;
        _tmpT2Scene2 = _cursor.getInt(_cursorIndexOfT2Scene2);
        final int _tmpCorridorEnable;
        _tmpCorridorEnable = _cursor.getInt(_cursorIndexOfCorridorEnable);
        final int _tmpSensorLockTimeUnit;
        _tmpSensorLockTimeUnit = _cursor.getInt(_cursorIndexOfSensorLockTimeUnit);
        final int _tmpSensorLockTimeSteps;
        _tmpSensorLockTimeSteps = _cursor.getInt(_cursorIndexOfSensorLockTimeSteps);
        final String _tmpDeviceKey;
        _tmpDeviceKey = _cursor.getString(_cursorIndexOfDeviceKey);
        final int _tmpUnicast;
        _tmpUnicast = _cursor.getInt(_cursorIndexOfUnicast);
        final int _tmpMainUnicast;
        _tmpMainUnicast = _cursor.getInt(_cursorIndexOfMainUnicast);
        final int _tmpRoomId;
        _tmpRoomId = _cursor.getInt(_cursorIndexOfRoomId);
        final int _tmpNid;
        _tmpNid = _cursor.getInt(_cursorIndexOfNid);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _item = new MotionSensorElement(_tmpDeviceKey,_tmpUnicast,_tmpMainUnicast,_tmpRoomId,_tmpNid,_tmpName,_tmpImage,_tmpPublishAddress,_tmpHfType,_tmpPirType,_tmpT1FadeOnTimeUnit,_tmpT1FadeOnTimeSteps,_tmpT1TimeUnit,_tmpT1TimeSteps,_tmpT1FadeOffTimeUnit,_tmpT1FadeOffTimeSteps,_tmpT2TimeUnit,_tmpT2TimeSteps,_tmpAutoType,_tmpManualClear,_tmpActiveType,_tmpHfRange,_tmpT1Scene1,_tmpT1Scene2,_tmpT2Scene1,_tmpT2Scene2,_tmpCorridorEnable,_tmpSensorLockTimeUnit,_tmpSensorLockTimeSteps);
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and pooled query are freed even if building an element throws partway through;
      // in that case the exception propagates and no partial list is returned.
      _cursor.close();
      _statement.release();
    }
  }

  // Counts the rows with the given nid and returns that count as a Long, read at once on the
  // caller's thread without an RxJava wrapper.
  @Override
  public Long selectCountByNidNotRx(int nid) {
    // COUNT(*) returns exactly one row even when nothing matches, so an nid with no rows gives 0;
    // for example, three rows with nid 5 give 3.
    final String _sql = "SELECT COUNT(*) FROM motion_sensor_element WHERE nid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    // The query object holds one bound argument, the nid; it goes back to the pool in finally
    // along with the cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final Long _result;
      // The count sits in column 0 of the first row. A missing row or a NULL value gives null
      // instead of a number.
      if(_cursor.moveToFirst()) {
        final Long _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          // getLong keeps the full 64-bit count without narrowing it.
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

  // Returns every element with the given nid, across all rooms and all mainUnicast values, in
  // SQLite's order. The list is empty, not null, when nothing matches.
  @Override
  public List<MotionSensorElement> selectAllByNid(int nid) {
    final String _sql = "SELECT * FROM motion_sensor_element WHERE nid =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    // The query runs directly on the caller's thread; only the Maybe-based writes in this class
    // wait for a subscription.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Columns are found by name for the same reason as in the other readers, so a schema column
      // added later does not shift these lookups.
      final int _cursorIndexOfPublishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "publishAddress");
      final int _cursorIndexOfHfType = CursorUtil.getColumnIndexOrThrow(_cursor, "hfType");
      final int _cursorIndexOfPirType = CursorUtil.getColumnIndexOrThrow(_cursor, "pirType");
      final int _cursorIndexOfT1FadeOnTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "t1FadeOnTimeUnit");
      final int _cursorIndexOfT1FadeOnTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "t1FadeOnTimeSteps");
      final int _cursorIndexOfT1TimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "t1TimeUnit");
      final int _cursorIndexOfT1TimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "t1TimeSteps");
      final int _cursorIndexOfT1FadeOffTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "t1FadeOffTimeUnit");
      final int _cursorIndexOfT1FadeOffTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "t1FadeOffTimeSteps");
      final int _cursorIndexOfT2TimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "t2TimeUnit");
      final int _cursorIndexOfT2TimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "t2TimeSteps");
      final int _cursorIndexOfAutoType = CursorUtil.getColumnIndexOrThrow(_cursor, "autoType");
      final int _cursorIndexOfManualClear = CursorUtil.getColumnIndexOrThrow(_cursor, "manualClear");
      final int _cursorIndexOfActiveType = CursorUtil.getColumnIndexOrThrow(_cursor, "activeType");
      final int _cursorIndexOfHfRange = CursorUtil.getColumnIndexOrThrow(_cursor, "hfRange");
      final int _cursorIndexOfT1Scene1 = CursorUtil.getColumnIndexOrThrow(_cursor, "t1Scene1");
      final int _cursorIndexOfT1Scene2 = CursorUtil.getColumnIndexOrThrow(_cursor, "t1Scene2");
      final int _cursorIndexOfT2Scene1 = CursorUtil.getColumnIndexOrThrow(_cursor, "t2Scene1");
      final int _cursorIndexOfT2Scene2 = CursorUtil.getColumnIndexOrThrow(_cursor, "t2Scene2");
      final int _cursorIndexOfCorridorEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "corridorEnable");
      final int _cursorIndexOfSensorLockTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorLockTimeUnit");
      final int _cursorIndexOfSensorLockTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorLockTimeSteps");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeviceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceKey");
      final int _cursorIndexOfUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "unicast");
      final int _cursorIndexOfMainUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "mainUnicast");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      // An empty list is still created when no row matches, so callers can iterate the result
      // without a null check.
      final List<MotionSensorElement> _result = new ArrayList<MotionSensorElement>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MotionSensorElement _item;
        final int _tmpPublishAddress;
        _tmpPublishAddress = _cursor.getInt(_cursorIndexOfPublishAddress);
        final int _tmpHfType;
        _tmpHfType = _cursor.getInt(_cursorIndexOfHfType);
        final int _tmpPirType;
        _tmpPirType = _cursor.getInt(_cursorIndexOfPirType);
        final int _tmpT1FadeOnTimeUnit;
        _tmpT1FadeOnTimeUnit = _cursor.getInt(_cursorIndexOfT1FadeOnTimeUnit);
        final int _tmpT1FadeOnTimeSteps;
        _tmpT1FadeOnTimeSteps = _cursor.getInt(_cursorIndexOfT1FadeOnTimeSteps);
        final int _tmpT1TimeUnit;
        _tmpT1TimeUnit = _cursor.getInt(_cursorIndexOfT1TimeUnit);
        final int _tmpT1TimeSteps;
        _tmpT1TimeSteps = _cursor.getInt(_cursorIndexOfT1TimeSteps);
        final int _tmpT1FadeOffTimeUnit;
        _tmpT1FadeOffTimeUnit = _cursor.getInt(_cursorIndexOfT1FadeOffTimeUnit);
        final int _tmpT1FadeOffTimeSteps;
        _tmpT1FadeOffTimeSteps = _cursor.getInt(_cursorIndexOfT1FadeOffTimeSteps);
        final int _tmpT2TimeUnit;
        _tmpT2TimeUnit = _cursor.getInt(_cursorIndexOfT2TimeUnit);
        final int _tmpT2TimeSteps;
        _tmpT2TimeSteps = _cursor.getInt(_cursorIndexOfT2TimeSteps);
        final int _tmpAutoType;
        _tmpAutoType = _cursor.getInt(_cursorIndexOfAutoType);
        final int _tmpManualClear;
        _tmpManualClear = _cursor.getInt(_cursorIndexOfManualClear);
        final int _tmpActiveType;
        _tmpActiveType = _cursor.getInt(_cursorIndexOfActiveType);
        final int _tmpHfRange;
        _tmpHfRange = _cursor.getInt(_cursorIndexOfHfRange);
        final int _tmpT1Scene1;
        _tmpT1Scene1 = _cursor.getInt(_cursorIndexOfT1Scene1);
        final int _tmpT1Scene2;
        _tmpT1Scene2 = _cursor.getInt(_cursorIndexOfT1Scene2);
        final int _tmpT2Scene1;
        _tmpT2Scene1 = _cursor.getInt(_cursorIndexOfT2Scene1);
        final int _tmpT2Scene2;
        _tmpT2Scene2 = _cursor.getInt(_cursorIndexOfT2Scene2);
        final int _tmpCorridorEnable;
        _tmpCorridorEnable = _cursor.getInt(_cursorIndexOfCorridorEnable);
        final int _tmpSensorLockTimeUnit;
        _tmpSensorLockTimeUnit = _cursor.getInt(_cursorIndexOfSensorLockTimeUnit);
        final int _tmpSensorLockTimeSteps;
        _tmpSensorLockTimeSteps = _cursor.getInt(_cursorIndexOfSensorLockTimeSteps);
        final String _tmpDeviceKey;
        _tmpDeviceKey = _cursor.getString(_cursorIndexOfDeviceKey);
        final int _tmpUnicast;
        _tmpUnicast = _cursor.getInt(_cursorIndexOfUnicast);
        final int _tmpMainUnicast;
        _tmpMainUnicast = _cursor.getInt(_cursorIndexOfMainUnicast);
        final int _tmpRoomId;
        _tmpRoomId = _cursor.getInt(_cursorIndexOfRoomId);
        final int _tmpNid;
        _tmpNid = _cursor.getInt(_cursorIndexOfNid);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        // Built the same way as in the other readers: thirty columns become twenty-nine
        // constructor arguments plus the setId call below.
        _item = new MotionSensorElement(_tmpDeviceKey,_tmpUnicast,_tmpMainUnicast,_tmpRoomId,_tmpNid,_tmpName,_tmpImage,_tmpPublishAddress,_tmpHfType,_tmpPirType,_tmpT1FadeOnTimeUnit,_tmpT1FadeOnTimeSteps,_tmpT1TimeUnit,_tmpT1TimeSteps,_tmpT1FadeOffTimeUnit,_tmpT1FadeOffTimeSteps,_tmpT2TimeUnit,_tmpT2TimeSteps,_tmpAutoType,_tmpManualClear,_tmpActiveType,_tmpHfRange,_tmpT1Scene1,_tmpT1Scene2,_tmpT2Scene1,_tmpT2Scene2,_tmpCorridorEnable,_tmpSensorLockTimeUnit,_tmpSensorLockTimeSteps);
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both resources are released on the way out, so the pooled query can be reused and the
      // cursor does not stay open.
      _cursor.close();
      _statement.release();
    }
  }
}
