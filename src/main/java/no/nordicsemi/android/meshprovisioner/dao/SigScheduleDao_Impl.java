/*
 * Stores, changes and reads SigSchedule rows in the sig_schedule table of a Room database. The
 * constructor builds the write statements once, all against the same database: an
 * insert-or-replace adapter, a delete-by-id adapter, an update-by-id adapter and a shared
 * delete-all statement. Every write runs inside a transaction that is marked successful only after
 * the statement returns, so a thrown exception rolls it back. Four of the writes are wrapped in
 * Maybe.fromCallable and do nothing until subscribed, while deleteAll runs at once. The reads bind
 * nid into a pooled query, map each cursor row back into a SigSchedule by column name, and release
 * the cursor and query when done.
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

import no.nordicsemi.android.meshprovisioner.table.SigSchedule;

/**
 * Implements SigScheduleDao on top of one RoomDatabase. The adapter fields are declared with raw
 * types while the instances built in the constructor are parameterized with SigSchedule, which is
 * why unchecked warnings are suppressed for the class.
 */
@SuppressWarnings("unchecked")
public final class SigScheduleDao_Impl implements SigScheduleDao {
  /**
   * Database that every adapter, statement and query here is created against; it also owns the
   * transactions begun by the write methods.
   */
  private final RoomDatabase __db;

  /**
   * Shared by insert and insertList, so both follow the same INSERT OR REPLACE rule and the same
   * parameter order.
   */
  private final EntityInsertionAdapter __insertionAdapterOfSigSchedule;

  /**
   * Used only by delete; it matches rows by id alone.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSigSchedule;

  /**
   * Used only by update; it rewrites every column of the row whose id matches.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfSigSchedule;

  /**
   * Compiled once and borrowed for each deleteAll call through acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SigScheduleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The binder below must fill placeholders 1 to 21 in exactly the column order listed in
    // createQuery; a new SigSchedule field means extending the column list, the placeholder list
    // and this binder together.
    this.__insertionAdapterOfSigSchedule = new EntityInsertionAdapter<SigSchedule>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) writes NULL when the bound id is 0, so an entity that was never saved gets
        // its key assigned by SQLite. A nonzero id is written as given, and OR REPLACE then
        // overwrites any row already holding that id instead of failing. For example, inserting id
        // 0 adds a new row, while inserting id 7 replaces row 7 if it exists.
        return "INSERT OR REPLACE INTO `sig_schedule`(`id`,`name`,`nid`,`isActive`,`action`,`scheduleType`,`scheduleId`,`sceneNumber`,`isWeek`,`transitionTimeSteps`,`transitionTimeUnit`,`year`,`month`,`day`,`hour`,`minute`,`second`,`dayOfWeek`,`sensorEnable`,`sunType`,`sunDirection`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SigSchedule value) {
        // Position 1 is the id; through the nullif in the query, a 0 here becomes NULL in the
        // stored row.
        stmt.bindLong(1, value.getId());
        // name is the only value that may be null here, so it alone goes through bindNull; the
        // numeric fields are always bound with bindLong and never stored as NULL.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getNid());
        stmt.bindLong(4, value.getIsActive());
        stmt.bindLong(5, value.getAction());
        stmt.bindLong(6, value.getScheduleType());
        stmt.bindLong(7, value.getScheduleId());
        stmt.bindLong(8, value.getSceneNumber());
        stmt.bindLong(9, value.getIsWeek());
        stmt.bindLong(10, value.getTransitionTimeSteps());
        stmt.bindLong(11, value.getTransitionTimeUnit());
        stmt.bindLong(12, value.getYear());
        stmt.bindLong(13, value.getMonth());
        stmt.bindLong(14, value.getDay());
        stmt.bindLong(15, value.getHour());
        stmt.bindLong(16, value.getMinute());
        stmt.bindLong(17, value.getSecond());
        stmt.bindLong(18, value.getDayOfWeek());
        stmt.bindLong(19, value.getSensorEnable());
        stmt.bindLong(20, value.getSunType());
        stmt.bindLong(21, value.getSunDirection());
      }
    };
    // Deletes by primary key only; every other field of the passed entity is ignored.
    this.__deletionAdapterOfSigSchedule = new EntityDeletionOrUpdateAdapter<SigSchedule>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `sig_schedule` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SigSchedule value) {
        // The single placeholder is the id in the WHERE clause.
        stmt.bindLong(1, value.getId());
      }
    };
    // Locates the row by id and overwrites every column, id included, from the entity.
    this.__updateAdapterOfSigSchedule = new EntityDeletionOrUpdateAdapter<SigSchedule>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw, which escapes the update callable before
        // setTransactionSuccessful and so rolls the transaction back. An id that matches no row
        // updates nothing and raises no error.
        return "UPDATE OR ABORT `sig_schedule` SET `id` = ?,`name` = ?,`nid` = ?,`isActive` = ?,`action` = ?,`scheduleType` = ?,`scheduleId` = ?,`sceneNumber` = ?,`isWeek` = ?,`transitionTimeSteps` = ?,`transitionTimeUnit` = ?,`year` = ?,`month` = ?,`day` = ?,`hour` = ?,`minute` = ?,`second` = ?,`dayOfWeek` = ?,`sensorEnable` = ?,`sunType` = ?,`sunDirection` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SigSchedule value) {
        // Positions 1 to 21 carry the new values in SET order; position 22 is the WHERE key.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getNid());
        stmt.bindLong(4, value.getIsActive());
        stmt.bindLong(5, value.getAction());
        stmt.bindLong(6, value.getScheduleType());
        stmt.bindLong(7, value.getScheduleId());
        stmt.bindLong(8, value.getSceneNumber());
        stmt.bindLong(9, value.getIsWeek());
        stmt.bindLong(10, value.getTransitionTimeSteps());
        stmt.bindLong(11, value.getTransitionTimeUnit());
        stmt.bindLong(12, value.getYear());
        stmt.bindLong(13, value.getMonth());
        stmt.bindLong(14, value.getDay());
        stmt.bindLong(15, value.getHour());
        stmt.bindLong(16, value.getMinute());
        stmt.bindLong(17, value.getSecond());
        stmt.bindLong(18, value.getDayOfWeek());
        stmt.bindLong(19, value.getSensorEnable());
        stmt.bindLong(20, value.getSunType());
        stmt.bindLong(21, value.getSunDirection());
        // Binding the same id at 1 and 22 keeps the key unchanged: an entity with id 4 rewrites
        // row 4 and leaves it as row 4.
        stmt.bindLong(22, value.getId());
      }
    };
    // No WHERE clause, so the statement empties the table for every nid, not just one.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM sig_schedule";
        return _query;
      }
    };
  }

  /**
   * Runs only when the returned Maybe is subscribed, on the subscriber's thread, and emits the row
   * id of the inserted row.
   */
  @Override
  public Maybe<Long> insert(final SigSchedule bean) {
    return Maybe.fromCallable((Callable<Long>)() -> {
      __db.beginTransaction();
      try {
        // insertAndReturnId returns the row id SQLite used for the row; for an entity inserted
        // with id 0 that is the newly assigned id, and nothing here copies it back into bean.
        long _result = __insertionAdapterOfSigSchedule.insertAndReturnId(bean);
        // Must run before endTransaction, since ending without it rolls back; that is what happens
        // when the insert throws, and the exception then reaches the Maybe as an error.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    });
  }

  /**
   * Stores the whole list in one transaction, so if any row fails, none of the list is kept. The
   * callable returns null, which Maybe.fromCallable turns into completion without a value:
   * subscribers see onComplete, never onSuccess. An empty list commits an empty transaction.
   */
  @Override
  public Maybe<Void> insertList(final List<SigSchedule> lists) {
    return Maybe.fromCallable((Callable<Void>)() -> {
      __db.beginTransaction();
      try {
        // Runs the one compiled insert statement once per element, rebinding it each time.
        __insertionAdapterOfSigSchedule.insert(lists);
        __db.setTransactionSuccessful();
        return null;
      } finally {
        __db.endTransaction();
      }
    });
  }

  /**
   * Removes the row with bean's id; an id not in the table deletes nothing and the Maybe still
   * completes normally.
   */
  @Override
  public Maybe<Void> delete(final SigSchedule bean) {
    return Maybe.fromCallable((Callable<Void>)() -> {
      __db.beginTransaction();
      try {
        // handle reports how many rows it affected, but that count is discarded, so callers cannot
        // tell a hit from a miss.
        __deletionAdapterOfSigSchedule.handle(bean);
        __db.setTransactionSuccessful();
        return null;
      } finally {
        __db.endTransaction();
      }
    });
  }

  /**
   * Rewrites the row whose id equals bean's id; like delete, it completes empty and reports
   * failure only as an error.
   */
  @Override
  public Maybe<Void> update(final SigSchedule bean) {
    return Maybe.fromCallable((Callable<Void>)() -> {
      __db.beginTransaction();
      try {
        __updateAdapterOfSigSchedule.handle(bean);
        __db.setTransactionSuccessful();
        return null;
      } finally {
        __db.endTransaction();
      }
    });
  }

  /**
   * Unlike the other writes, this runs synchronously on the calling thread and returns once the
   * table is empty.
   */
  @Override
  public void deleteAll() {
    // Acquired before the transaction so the finally block can always return it to the pool after
    // endTransaction, even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Counts the schedules stored for nid, synchronously and outside any transaction. For example,
   * three rows with nid 5 give 3, and a nid with no rows gives 0.
   */
  @Override
  public Long selectCountByNid(final int nid) {
    final String _sql = "SELECT COUNT(*) FROM sig_schedule WHERE nid=?";
    // The query object comes from a pool sized by its argument count, and the finally block
    // releases it after closing the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Placeholders are 1-based, so nid fills the only ? in the WHERE clause.
    _statement.bindLong(_argIndex, nid);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      Long _result;
      // Reads the first column of the first row as a boxed Long.
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getLong(0);
        }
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
   * The query is acquired and bound to nid when this method is called, but it runs only when the
   * Maybe is subscribed, and again on every later subscription. A nid with no rows yields an empty
   * list through onSuccess, not an empty Maybe.
   */
  @Override
  public Maybe<List<SigSchedule>> selectRxAllByNid(final int nid) {
    final String _sql = "SELECT * FROM sig_schedule WHERE nid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    return Maybe.fromCallable(new Callable<List<SigSchedule>>() {
      @Override
      public List<SigSchedule> call() throws Exception {
        // Each run opens its own cursor and closes it in finally, while the bound query is kept
        // for further runs.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Indexes are resolved by column name, so SELECT * works whatever the column order in
          // the table; a missing column throws here, before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
          final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
          final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
          final int _cursorIndexOfScheduleType = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduleType");
          final int _cursorIndexOfScheduleId = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduleId");
          final int _cursorIndexOfSceneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneNumber");
          final int _cursorIndexOfIsWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "isWeek");
          final int _cursorIndexOfTransitionTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "transitionTimeSteps");
          final int _cursorIndexOfTransitionTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "transitionTimeUnit");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
          final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
          final int _cursorIndexOfHour = CursorUtil.getColumnIndexOrThrow(_cursor, "hour");
          final int _cursorIndexOfMinute = CursorUtil.getColumnIndexOrThrow(_cursor, "minute");
          final int _cursorIndexOfSecond = CursorUtil.getColumnIndexOrThrow(_cursor, "second");
          final int _cursorIndexOfDayOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "dayOfWeek");
          final int _cursorIndexOfSensorEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorEnable");
          final int _cursorIndexOfSunType = CursorUtil.getColumnIndexOrThrow(_cursor, "sunType");
          final int _cursorIndexOfSunDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "sunDirection");
          // Sized from the row count so the list does not have to grow while rows are added.
          final List<SigSchedule> _result = new ArrayList<SigSchedule>(_cursor.getCount());
          // moveToNext starts before the first row, so the loop visits each row once; zero rows
          // leave the list empty.
          while(_cursor.moveToNext()) {
            final SigSchedule _item;
            final String _tmpName;
            // getString returns null for a NULL name, and that null passes straight to the
            // constructor.
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final int _tmpNid;
            _tmpNid = _cursor.getInt(_cursorIndexOfNid);
            final int _tmpIsActive;
            _tmpIsActive = _cursor.getInt(_cursorIndexOfIsActive);
            final int _tmpAction;
            _tmpAction = _cursor.getInt(_cursorIndexOfAction);
            final int _tmpScheduleType;
            _tmpScheduleType = _cursor.getInt(_cursorIndexOfScheduleType);
            final int _tmpScheduleId;
            _tmpScheduleId = _cursor.getInt(_cursorIndexOfScheduleId);
            final int _tmpSceneNumber;
            _tmpSceneNumber = _cursor.getInt(_cursorIndexOfSceneNumber);
            final int _tmpIsWeek;
            _tmpIsWeek = _cursor.getInt(_cursorIndexOfIsWeek);
            final int _tmpTransitionTimeSteps;
            _tmpTransitionTimeSteps = _cursor.getInt(_cursorIndexOfTransitionTimeSteps);
            final int _tmpTransitionTimeUnit;
            _tmpTransitionTimeUnit = _cursor.getInt(_cursorIndexOfTransitionTimeUnit);
            final int _tmpYear;
            _tmpYear = _cursor.getInt(_cursorIndexOfYear);
            final int _tmpMonth;
            _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
            final int _tmpDay;
            _tmpDay = _cursor.getInt(_cursorIndexOfDay);
            final int _tmpHour;
            _tmpHour = _cursor.getInt(_cursorIndexOfHour);
            final int _tmpMinute;
            _tmpMinute = _cursor.getInt(_cursorIndexOfMinute);
            final int _tmpSecond;
            _tmpSecond = _cursor.getInt(_cursorIndexOfSecond);
            final int _tmpDayOfWeek;
            _tmpDayOfWeek = _cursor.getInt(_cursorIndexOfDayOfWeek);
            final int _tmpSensorEnable;
            _tmpSensorEnable = _cursor.getInt(_cursorIndexOfSensorEnable);
            final int _tmpSunType;
            _tmpSunType = _cursor.getInt(_cursorIndexOfSunType);
            final int _tmpSunDirection;
            _tmpSunDirection = _cursor.getInt(_cursorIndexOfSunDirection);
            // The constructor takes the 20 non-key values in this exact order; id is not a
            // parameter, so it is read and set right after.
            _item = new SigSchedule(_tmpName,_tmpNid,_tmpIsActive,_tmpAction,_tmpScheduleType,_tmpScheduleId,_tmpSceneNumber,_tmpIsWeek,_tmpTransitionTimeSteps,_tmpTransitionTimeUnit,_tmpYear,_tmpMonth,_tmpDay,_tmpHour,_tmpMinute,_tmpSecond,_tmpDayOfWeek,_tmpSensorEnable,_tmpSunType,_tmpSunDirection);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            // Without setId the entity would not carry its row's key, which update and delete use
            // to find the row.
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the pooled query only when this callable is garbage-collected, because the query
      // has to outlive each subscription.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking counterpart of selectRxAllByNid, run on the calling thread with the same mapping; it
   * returns an empty list, not null, when nid has no rows.
   */
  @Override
  public List<SigSchedule> selectAllByNid(final int nid) {
    final String _sql = "SELECT * FROM sig_schedule WHERE nid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    // The cursor and the query are both released in finally, so an exception during mapping leaks
    // neither.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfScheduleType = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduleType");
      final int _cursorIndexOfScheduleId = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduleId");
      final int _cursorIndexOfSceneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneNumber");
      final int _cursorIndexOfIsWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "isWeek");
      final int _cursorIndexOfTransitionTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "transitionTimeSteps");
      final int _cursorIndexOfTransitionTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "transitionTimeUnit");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfHour = CursorUtil.getColumnIndexOrThrow(_cursor, "hour");
      final int _cursorIndexOfMinute = CursorUtil.getColumnIndexOrThrow(_cursor, "minute");
      final int _cursorIndexOfSecond = CursorUtil.getColumnIndexOrThrow(_cursor, "second");
      final int _cursorIndexOfDayOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "dayOfWeek");
      final int _cursorIndexOfSensorEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorEnable");
      final int _cursorIndexOfSunType = CursorUtil.getColumnIndexOrThrow(_cursor, "sunType");
      final int _cursorIndexOfSunDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "sunDirection");
      // The column mapping below is repeated in selectRxAllByNid, selectByNidAndSceneNumber and
      // selectByNidAndScheduleId, so any change must be made in all four.
      final List<SigSchedule> _result = new ArrayList<SigSchedule>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SigSchedule _item;
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final int _tmpNid;
        _tmpNid = _cursor.getInt(_cursorIndexOfNid);
        final int _tmpIsActive;
        _tmpIsActive = _cursor.getInt(_cursorIndexOfIsActive);
        final int _tmpAction;
        _tmpAction = _cursor.getInt(_cursorIndexOfAction);
        final int _tmpScheduleType;
        _tmpScheduleType = _cursor.getInt(_cursorIndexOfScheduleType);
        final int _tmpScheduleId;
        _tmpScheduleId = _cursor.getInt(_cursorIndexOfScheduleId);
        final int _tmpSceneNumber;
        _tmpSceneNumber = _cursor.getInt(_cursorIndexOfSceneNumber);
        final int _tmpIsWeek;
        _tmpIsWeek = _cursor.getInt(_cursorIndexOfIsWeek);
        final int _tmpTransitionTimeSteps;
        _tmpTransitionTimeSteps = _cursor.getInt(_cursorIndexOfTransitionTimeSteps);
        final int _tmpTransitionTimeUnit;
        _tmpTransitionTimeUnit = _cursor.getInt(_cursorIndexOfTransitionTimeUnit);
        final int _tmpYear;
        _tmpYear = _cursor.getInt(_cursorIndexOfYear);
        final int _tmpMonth;
        _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
        final int _tmpDay;
        _tmpDay = _cursor.getInt(_cursorIndexOfDay);
        final int _tmpHour;
        _tmpHour = _cursor.getInt(_cursorIndexOfHour);
        final int _tmpMinute;
        _tmpMinute = _cursor.getInt(_cursorIndexOfMinute);
        final int _tmpSecond;
        _tmpSecond = _cursor.getInt(_cursorIndexOfSecond);
        final int _tmpDayOfWeek;
        _tmpDayOfWeek = _cursor.getInt(_cursorIndexOfDayOfWeek);
        final int _tmpSensorEnable;
        _tmpSensorEnable = _cursor.getInt(_cursorIndexOfSensorEnable);
        final int _tmpSunType;
        _tmpSunType = _cursor.getInt(_cursorIndexOfSunType);
        final int _tmpSunDirection;
        _tmpSunDirection = _cursor.getInt(_cursorIndexOfSunDirection);
        // The argument order must match the SigSchedule constructor, as in the other readers; a
        // swapped pair of ints would compile and silently store values in the wrong fields.
        _item = new SigSchedule(_tmpName,_tmpNid,_tmpIsActive,_tmpAction,_tmpScheduleType,_tmpScheduleId,_tmpSceneNumber,_tmpIsWeek,_tmpTransitionTimeSteps,_tmpTransitionTimeUnit,_tmpYear,_tmpMonth,_tmpDay,_tmpHour,_tmpMinute,_tmpSecond,_tmpDayOfWeek,_tmpSensorEnable,_tmpSunType,_tmpSunDirection);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every schedule for nid whose sceneNumber matches, so one scene can yield several rows;
   * there is no ORDER BY, so their order is whatever SQLite produces.
   */
  @Override
  public List<SigSchedule> selectByNidAndSceneNumber(final int nid, final int sceneNumber) {
    final String _sql = "SELECT * FROM sig_schedule WHERE nid=? AND sceneNumber=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    // The second placeholder is the sceneNumber after AND; binding positions must follow the order
    // of the ? marks in the SQL.
    _argIndex = 2;
    _statement.bindLong(_argIndex, sceneNumber);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfScheduleType = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduleType");
      final int _cursorIndexOfScheduleId = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduleId");
      final int _cursorIndexOfSceneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneNumber");
      final int _cursorIndexOfIsWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "isWeek");
      final int _cursorIndexOfTransitionTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "transitionTimeSteps");
      final int _cursorIndexOfTransitionTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "transitionTimeUnit");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfHour = CursorUtil.getColumnIndexOrThrow(_cursor, "hour");
      final int _cursorIndexOfMinute = CursorUtil.getColumnIndexOrThrow(_cursor, "minute");
      final int _cursorIndexOfSecond = CursorUtil.getColumnIndexOrThrow(_cursor, "second");
      final int _cursorIndexOfDayOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "dayOfWeek");
      final int _cursorIndexOfSensorEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorEnable");
      final int _cursorIndexOfSunType = CursorUtil.getColumnIndexOrThrow(_cursor, "sunType");
      final int _cursorIndexOfSunDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "sunDirection");
      final List<SigSchedule> _result = new ArrayList<SigSchedule>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SigSchedule _item;
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final int _tmpNid;
        _tmpNid = _cursor.getInt(_cursorIndexOfNid);
        final int _tmpIsActive;
        _tmpIsActive = _cursor.getInt(_cursorIndexOfIsActive);
        final int _tmpAction;
        _tmpAction = _cursor.getInt(_cursorIndexOfAction);
        final int _tmpScheduleType;
        _tmpScheduleType = _cursor.getInt(_cursorIndexOfScheduleType);
        final int _tmpScheduleId;
        _tmpScheduleId = _cursor.getInt(_cursorIndexOfScheduleId);
        final int _tmpSceneNumber;
        _tmpSceneNumber = _cursor.getInt(_cursorIndexOfSceneNumber);
        final int _tmpIsWeek;
        _tmpIsWeek = _cursor.getInt(_cursorIndexOfIsWeek);
        final int _tmpTransitionTimeSteps;
        _tmpTransitionTimeSteps = _cursor.getInt(_cursorIndexOfTransitionTimeSteps);
        final int _tmpTransitionTimeUnit;
        _tmpTransitionTimeUnit = _cursor.getInt(_cursorIndexOfTransitionTimeUnit);
        final int _tmpYear;
        _tmpYear = _cursor.getInt(_cursorIndexOfYear);
        final int _tmpMonth;
        _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
        final int _tmpDay;
        _tmpDay = _cursor.getInt(_cursorIndexOfDay);
        final int _tmpHour;
        _tmpHour = _cursor.getInt(_cursorIndexOfHour);
        final int _tmpMinute;
        _tmpMinute = _cursor.getInt(_cursorIndexOfMinute);
        final int _tmpSecond;
        _tmpSecond = _cursor.getInt(_cursorIndexOfSecond);
        final int _tmpDayOfWeek;
        _tmpDayOfWeek = _cursor.getInt(_cursorIndexOfDayOfWeek);
        final int _tmpSensorEnable;
        _tmpSensorEnable = _cursor.getInt(_cursorIndexOfSensorEnable);
        final int _tmpSunType;
        _tmpSunType = _cursor.getInt(_cursorIndexOfSunType);
        final int _tmpSunDirection;
        _tmpSunDirection = _cursor.getInt(_cursorIndexOfSunDirection);
        _item = new SigSchedule(_tmpName,_tmpNid,_tmpIsActive,_tmpAction,_tmpScheduleType,_tmpScheduleId,_tmpSceneNumber,_tmpIsWeek,_tmpTransitionTimeSteps,_tmpTransitionTimeUnit,_tmpYear,_tmpMonth,_tmpDay,_tmpHour,_tmpMinute,_tmpSecond,_tmpDayOfWeek,_tmpSensorEnable,_tmpSunType,_tmpSunDirection);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one schedule by nid and scheduleId, synchronously, and returns null when none
   * matches.
   */
  @Override
  public SigSchedule selectByNidAndScheduleId(final int nid, final int scheduleId) {
    final String _sql = "SELECT * FROM sig_schedule WHERE nid=? AND scheduleId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, scheduleId);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfScheduleType = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduleType");
      final int _cursorIndexOfScheduleId = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduleId");
      final int _cursorIndexOfSceneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneNumber");
      final int _cursorIndexOfIsWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "isWeek");
      final int _cursorIndexOfTransitionTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "transitionTimeSteps");
      final int _cursorIndexOfTransitionTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "transitionTimeUnit");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfHour = CursorUtil.getColumnIndexOrThrow(_cursor, "hour");
      final int _cursorIndexOfMinute = CursorUtil.getColumnIndexOrThrow(_cursor, "minute");
      final int _cursorIndexOfSecond = CursorUtil.getColumnIndexOrThrow(_cursor, "second");
      final int _cursorIndexOfDayOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "dayOfWeek");
      final int _cursorIndexOfSensorEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorEnable");
      final int _cursorIndexOfSunType = CursorUtil.getColumnIndexOrThrow(_cursor, "sunType");
      final int _cursorIndexOfSunDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "sunDirection");
      final SigSchedule _result;
      // Only the first row is mapped. If several rows share nid and scheduleId, the rest are
      // ignored, and which one comes first is not fixed because the query has no ORDER BY.
      if(_cursor.moveToFirst()) {
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final int _tmpNid;
        _tmpNid = _cursor.getInt(_cursorIndexOfNid);
        final int _tmpIsActive;
        _tmpIsActive = _cursor.getInt(_cursorIndexOfIsActive);
        final int _tmpAction;
        _tmpAction = _cursor.getInt(_cursorIndexOfAction);
        final int _tmpScheduleType;
        _tmpScheduleType = _cursor.getInt(_cursorIndexOfScheduleType);
        final int _tmpScheduleId;
        _tmpScheduleId = _cursor.getInt(_cursorIndexOfScheduleId);
        final int _tmpSceneNumber;
        _tmpSceneNumber = _cursor.getInt(_cursorIndexOfSceneNumber);
        final int _tmpIsWeek;
        _tmpIsWeek = _cursor.getInt(_cursorIndexOfIsWeek);
        final int _tmpTransitionTimeSteps;
        _tmpTransitionTimeSteps = _cursor.getInt(_cursorIndexOfTransitionTimeSteps);
        final int _tmpTransitionTimeUnit;
        _tmpTransitionTimeUnit = _cursor.getInt(_cursorIndexOfTransitionTimeUnit);
        final int _tmpYear;
        _tmpYear = _cursor.getInt(_cursorIndexOfYear);
        final int _tmpMonth;
        _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
        final int _tmpDay;
        _tmpDay = _cursor.getInt(_cursorIndexOfDay);
        final int _tmpHour;
        _tmpHour = _cursor.getInt(_cursorIndexOfHour);
        final int _tmpMinute;
        _tmpMinute = _cursor.getInt(_cursorIndexOfMinute);
        final int _tmpSecond;
        _tmpSecond = _cursor.getInt(_cursorIndexOfSecond);
        final int _tmpDayOfWeek;
        _tmpDayOfWeek = _cursor.getInt(_cursorIndexOfDayOfWeek);
        final int _tmpSensorEnable;
        _tmpSensorEnable = _cursor.getInt(_cursorIndexOfSensorEnable);
        final int _tmpSunType;
        _tmpSunType = _cursor.getInt(_cursorIndexOfSunType);
        final int _tmpSunDirection;
        _tmpSunDirection = _cursor.getInt(_cursorIndexOfSunDirection);
        _result = new SigSchedule(_tmpName,_tmpNid,_tmpIsActive,_tmpAction,_tmpScheduleType,_tmpScheduleId,_tmpSceneNumber,_tmpIsWeek,_tmpTransitionTimeSteps,_tmpTransitionTimeUnit,_tmpYear,_tmpMonth,_tmpDay,_tmpHour,_tmpMinute,_tmpSecond,_tmpDayOfWeek,_tmpSensorEnable,_tmpSunType,_tmpSunDirection);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
      } else {
        // With no matching row the result is null rather than an exception, so callers must check
        // it before use.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
