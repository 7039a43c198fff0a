/*
 * Persists and reads EmergencyElement rows in the emergency_element table through a Room database
 * handle. The constructor builds four reusable statements: an insert-or-replace, a delete by id,
 * an update by id and a delete-all. The single-row and list writes run inside a database
 * transaction wrapped in a lazy RxJava Maybe, so nothing touches the database until a subscriber
 * arrives. The three query methods bind their filters into a pooled query and walk the cursor.
 * They rebuild each object through its constructor plus setId, closing the cursor and handing the
 * query back to the pool from a finally block.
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

import no.nordicsemi.android.meshprovisioner.table.EmergencyElement;

/**
 * Every write method wraps its work in beginTransaction, setTransactionSuccessful and
 * endTransaction, while the read methods query without an explicit transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EmergencyElementDao_Impl implements EmergencyElementDao {
  // Database that every statement and transaction below runs against; the adapters are bound to it
  // at construction, so one instance serves only this database.
  private final RoomDatabase __db;

  // Insert statement shared by insert and insertList; on a key clash it replaces the existing row
  // rather than failing.
  private final EntityInsertionAdapter __insertionAdapterOfEmergencyElement;

  // Statement that removes the row matching only the object's id; every other field of the passed
  // object is ignored.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfEmergencyElement;

  // Statement that rewrites all columns of the row whose id equals the object's id.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfEmergencyElement;

  // Parameterless DELETE that empties the whole table; it must be acquired and released in pairs,
  // as deleteAll does.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Only builds statement holders; no SQL runs here, and each statement is prepared against __db
  // when first used and then reused.
  public EmergencyElementDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Built once and reused for every insert and insertList call rather than rebuilt for each row.
    this.__insertionAdapterOfEmergencyElement = new EntityInsertionAdapter<EmergencyElement>(__db) {
      @Override
      public String createQuery() {
        // The id passes through nullif, so an object whose id is still 0 is written with a NULL id
        // instead of a literal 0. OR REPLACE means a row already holding a clashing key is removed
        // and the new one takes its place.
        return "INSERT OR REPLACE INTO `emergency_element`(`currentMode`,`currentPowerStatus`,`currentEmergencyStatus`,`selfCheckMonth`,`selfCheckMinute`,`beginYearCheckType`,`dischargeType`,`endYearCheckType`,`extendEmergencyTime`,`extendEmergencyRemainTime`,`forbidTime`,`forbidRemainTime`,`emergencyType`,`nextLogIndex`,`recentFaultTime`,`id`,`deviceKey`,`unicast`,`mainUnicast`,`roomId`,`nid`,`name`,`image`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EmergencyElement value) {
        // Parameters are bound by position and must follow the column list of createQuery exactly:
        // 1 to 15 are the status and timing columns, 16 the id, 17 deviceKey, 18 to 21 unicast,
        // mainUnicast, roomId and nid, 22 name and 23 image. Moving a column in one place without
        // the other writes values into the wrong columns without any error.
        stmt.bindLong(1, value.getCurrentMode());
        stmt.bindLong(2, value.getCurrentPowerStatus());
        stmt.bindLong(3, value.getCurrentEmergencyStatus());
        stmt.bindLong(4, value.getSelfCheckMonth());
        stmt.bindLong(5, value.getSelfCheckMinute());
        stmt.bindLong(6, value.getBeginYearCheckType());
        stmt.bindLong(7, value.getDischargeType());
        stmt.bindLong(8, value.getEndYearCheckType());
        stmt.bindLong(9, value.getExtendEmergencyTime());
        stmt.bindLong(10, value.getExtendEmergencyRemainTime());
        stmt.bindLong(11, value.getForbidTime());
        stmt.bindLong(12, value.getForbidRemainTime());
        stmt.bindLong(13, value.getEmergencyType());
        stmt.bindLong(14, value.getNextLogIndex());
        stmt.bindLong(15, value.getRecentFaultTime());
        stmt.bindLong(16, value.getId());
        // The three String fields may be null, and bindString does not accept null, so each is
        // bound as SQL NULL explicitly; the int and long getters need no such check.
        if (value.getDeviceKey() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getDeviceKey());
        }
        stmt.bindLong(18, value.getUnicast());
        stmt.bindLong(19, value.getMainUnicast());
        stmt.bindLong(20, value.getRoomId());
        stmt.bindLong(21, value.getNid());
        if (value.getName() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getName());
        }
        if (value.getImage() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getImage());
        }
      }
    };
    this.__deletionAdapterOfEmergencyElement = new EntityDeletionOrUpdateAdapter<EmergencyElement>(__db) {
      @Override
      public String createQuery() {
        // Matching on id alone means an object built by hand with the right id deletes the stored
        // row even if its other fields differ; an id with no row deletes nothing and raises no
        // error.
        return "DELETE FROM `emergency_element` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EmergencyElement value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfEmergencyElement = new EntityDeletionOrUpdateAdapter<EmergencyElement>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail this statement and surface as an exception,
        // which the transaction in update then rolls back. The SET list also writes id, and the
        // trailing placeholder is the WHERE key.
        return "UPDATE OR ABORT `emergency_element` SET `currentMode` = ?,`currentPowerStatus` = ?,`currentEmergencyStatus` = ?,`selfCheckMonth` = ?,`selfCheckMinute` = ?,`beginYearCheckType` = ?,`dischargeType` = ?,`endYearCheckType` = ?,`extendEmergencyTime` = ?,`extendEmergencyRemainTime` = ?,`forbidTime` = ?,`forbidRemainTime` = ?,`emergencyType` = ?,`nextLogIndex` = ?,`recentFaultTime` = ?,`id` = ?,`deviceKey` = ?,`unicast` = ?,`mainUnicast` = ?,`roomId` = ?,`nid` = ?,`name` = ?,`image` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EmergencyElement value) {
        // Parameters 1 to 23 mirror the insert binding in the same order; keep the two lists in
        // step with each other and with the SET list.
        stmt.bindLong(1, value.getCurrentMode());
        stmt.bindLong(2, value.getCurrentPowerStatus());
        stmt.bindLong(3, value.getCurrentEmergencyStatus());
        stmt.bindLong(4, value.getSelfCheckMonth());
        stmt.bindLong(5, value.getSelfCheckMinute());
        stmt.bindLong(6, value.getBeginYearCheckType());
        stmt.bindLong(7, value.getDischargeType());
        stmt.bindLong(8, value.getEndYearCheckType());
        stmt.bindLong(9, value.getExtendEmergencyTime());
        stmt.bindLong(10, value.getExtendEmergencyRemainTime());
        stmt.bindLong(11, value.getForbidTime());
        stmt.bindLong(12, value.getForbidRemainTime());
        stmt.bindLong(13, value.getEmergencyType());
        stmt.bindLong(14, value.getNextLogIndex());
        stmt.bindLong(15, value.getRecentFaultTime());
        stmt.bindLong(16, value.getId());
        if (value.getDeviceKey() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getDeviceKey());
        }
        stmt.bindLong(18, value.getUnicast());
        stmt.bindLong(19, value.getMainUnicast());
        stmt.bindLong(20, value.getRoomId());
        stmt.bindLong(21, value.getNid());
        if (value.getName() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getName());
        }
        if (value.getImage() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getImage());
        }
        // The 24th parameter is the WHERE id and comes from the same getId as parameter 16, so the
        // row keeps its key. An id with no stored row updates nothing and is not reported.
        stmt.bindLong(24, value.getId());
      }
    };
    // Takes no parameters, so an acquired statement can be executed without any binding.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM emergency_element";
        return _query;
      }
    };
  }

  @Override
  public Maybe<Long> insert(final EmergencyElement bean) {
    // Maybe.fromCallable defers the work until subscription, and each new subscription runs it
    // again on whatever thread the subscriber's scheduler supplies. An exception from the insert
    // arrives as onError.
    return Maybe.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // setTransactionSuccessful is reached only when the insert returns normally; if it throws,
        // endTransaction in finally rolls the transaction back, so a failed insert leaves the
        // table unchanged.
        __db.beginTransaction();
        try {
          // insertAndReturnId yields the row id SQLite reports for the inserted row, and that long
          // becomes the Maybe's value; the passed object's id field is not updated here.
          long _result = __insertionAdapterOfEmergencyElement.insertAndReturnId(bean);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Maybe<Void> insertList(final List<EmergencyElement> lists) {
    // In RxJava 2 a null return from fromCallable completes the Maybe empty, so subscribers of
    // this and the delete and update methods get onComplete with no value, or onError on failure.
    return Maybe.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // All elements are inserted inside one transaction: if any single insert throws, none of
          // the list is kept. An empty list runs no insert and commits an empty transaction.
          __insertionAdapterOfEmergencyElement.insert(lists);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  @Override
  public Maybe<Void> delete(final EmergencyElement bean) {
    return Maybe.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds the object and runs the delete; the count of removed rows it returns is
          // dropped, so callers cannot tell whether a row matched.
          __deletionAdapterOfEmergencyElement.handle(bean);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  @Override
  public Maybe<Void> update(final EmergencyElement bean) {
    return Maybe.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // As with delete, the affected-row count from handle is discarded, so an update that
          // matched no row still completes normally.
          __updateAdapterOfEmergencyElement.handle(bean);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  // Unlike the other writes, deleteAll runs at once on the calling thread rather than through a
  // Maybe, and returns nothing.
  @Override
  public void deleteAll() {
    // The shared statement is taken before the transaction and given back in finally after
    // endTransaction, so it returns to its holder even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row regardless of nid; the count of deleted rows is not returned.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Runs on the calling thread and returns only the first row of the result, or null when no row
  // has both the given nid and mainUnicast. The query has no ORDER BY, so if several rows match,
  // which one comes first is up to SQLite.
  @Override
  public EmergencyElement selectByNidAndMainUnicast(final int nid, final int mainUnicast) {
    final String _sql = "SELECT * FROM emergency_element WHERE nid =? AND mainUnicast=?";
    // The pooled query is sized for two arguments to match the two placeholders; bind indexes are
    // 1-based, so nid goes to 1 and mainUnicast to 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, mainUnicast);
    // The cursor and the pooled query are both released in the finally block, covering the null
    // return, a normal return and any exception while reading.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are looked up by name once before reading, since SELECT * fixes them only
      // by the table's schema; a missing column makes getColumnIndexOrThrow throw rather than read
      // a wrong field.
      final int _cursorIndexOfCurrentMode = CursorUtil.getColumnIndexOrThrow(_cursor, "currentMode");
      final int _cursorIndexOfCurrentPowerStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "currentPowerStatus");
      final int _cursorIndexOfCurrentEmergencyStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "currentEmergencyStatus");
      final int _cursorIndexOfSelfCheckMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "selfCheckMonth");
      final int _cursorIndexOfSelfCheckMinute = CursorUtil.getColumnIndexOrThrow(_cursor, "selfCheckMinute");
      final int _cursorIndexOfBeginYearCheckType = CursorUtil.getColumnIndexOrThrow(_cursor, "beginYearCheckType");
      final int _cursorIndexOfDischargeType = CursorUtil.getColumnIndexOrThrow(_cursor, "dischargeType");
      final int _cursorIndexOfEndYearCheckType = CursorUtil.getColumnIndexOrThrow(_cursor, "endYearCheckType");
      final int _cursorIndexOfExtendEmergencyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "extendEmergencyTime");
      final int _cursorIndexOfExtendEmergencyRemainTime = CursorUtil.getColumnIndexOrThrow(_cursor, "extendEmergencyRemainTime");
      final int _cursorIndexOfForbidTime = CursorUtil.getColumnIndexOrThrow(_cursor, "forbidTime");
      final int _cursorIndexOfForbidRemainTime = CursorUtil.getColumnIndexOrThrow(_cursor, "forbidRemainTime");
      final int _cursorIndexOfEmergencyType = CursorUtil.getColumnIndexOrThrow(_cursor, "emergencyType");
      final int _cursorIndexOfNextLogIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "nextLogIndex");
      final int _cursorIndexOfRecentFaultTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recentFaultTime");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeviceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceKey");
      final int _cursorIndexOfUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "unicast");
      final int _cursorIndexOfMainUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "mainUnicast");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final EmergencyElement _result;
      // moveToFirst returns false on an empty result, which selects the null branch; any rows
      // after the first are never read.
      if(_cursor.moveToFirst()) {
        final int _tmpCurrentMode;
        // A NULL in one of the integer columns reads back as 0 through getInt and getLong.
        _tmpCurrentMode = _cursor.getInt(_cursorIndexOfCurrentMode);
        final int _tmpCurrentPowerStatus;
        _tmpCurrentPowerStatus = _cursor.getInt(_cursorIndexOfCurrentPowerStatus);
        final int _tmpCurrentEmergencyStatus;
        _tmpCurrentEmergencyStatus = _cursor.getInt(_cursorIndexOfCurrentEmergencyStatus);
        final long _tmpSelfCheckMonth;
        // selfCheckMonth, selfCheckMinute, the extend and forbid times and recentFaultTime are
        // read as long, the others as int, matching the types the constructor receives.
        _tmpSelfCheckMonth = _cursor.getLong(_cursorIndexOfSelfCheckMonth);
        final long _tmpSelfCheckMinute;
        _tmpSelfCheckMinute = _cursor.getLong(_cursorIndexOfSelfCheckMinute);
        final int _tmpBeginYearCheckType;
        _tmpBeginYearCheckType = _cursor.getInt(_cursorIndexOfBeginYearCheckType);
        final int _tmpDischargeType;
        _tmpDischargeType = _cursor.getInt(_cursorIndexOfDischargeType);
        final int _tmpEndYearCheckType;
        _tmpEndYearCheckType = _cursor.getInt(_cursorIndexOfEndYearCheckType);
        final long _tmpExtendEmergencyTime;
        _tmpExtendEmergencyTime = _cursor.getLong(_cursorIndexOfExtendEmergencyTime);
        final long _tmpExtendEmergencyRemainTime;
        _tmpExtendEmergencyRemainTime = _cursor.getLong(_cursorIndexOfExtendEmergencyRemainTime);
        final long _tmpForbidTime;
        _tmpForbidTime = _cursor.getLong(_cursorIndexOfForbidTime);
        final long _tmpForbidRemainTime;
        _tmpForbidRemainTime = _cursor.getLong(_cursorIndexOfForbidRemainTime);
        final int _tmpEmergencyType;
        _tmpEmergencyType = _cursor.getInt(_cursorIndexOfEmergencyType);
        final int _tmpNextLogIndex;
        _tmpNextLogIndex = _cursor.getInt(_cursorIndexOfNextLogIndex);
        final long _tmpRecentFaultTime;
        _tmpRecentFaultTime = _cursor.getLong(_cursorIndexOfRecentFaultTime);
        final String _tmpDeviceKey;
        // getString returns null for a NULL column, so the nullable strings written as NULL by the
        // insert come back as null.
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
        // The constructor takes deviceKey, unicast, mainUnicast, roomId, nid, name and image first
        // and the status fields after, an order unlike the column order. Arguments go by position,
        // so swapping two int arguments would compile and silently mix up the fields.
        _result = new EmergencyElement(_tmpDeviceKey,_tmpUnicast,_tmpMainUnicast,_tmpRoomId,_tmpNid,_tmpName,_tmpImage,_tmpCurrentMode,_tmpCurrentPowerStatus,_tmpCurrentEmergencyStatus,_tmpSelfCheckMonth,_tmpSelfCheckMinute,_tmpBeginYearCheckType,_tmpDischargeType,_tmpEndYearCheckType,_tmpExtendEmergencyTime,_tmpExtendEmergencyRemainTime,_tmpForbidTime,_tmpForbidRemainTime,_tmpEmergencyType,_tmpNextLogIndex,_tmpRecentFaultTime);
        final int _tmpId;
        // id is not a constructor argument, so it is read separately and applied with setId; that
        // stored key is what update and delete later match on.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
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
  public List<EmergencyElement> selectAllByNid(final int nid) {
    final String _sql = "SELECT * FROM emergency_element WHERE nid =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfCurrentMode = CursorUtil.getColumnIndexOrThrow(_cursor, "currentMode");
      final int _cursorIndexOfCurrentPowerStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "currentPowerStatus");
      final int _cursorIndexOfCurrentEmergencyStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "currentEmergencyStatus");
      final int _cursorIndexOfSelfCheckMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "selfCheckMonth");
      final int _cursorIndexOfSelfCheckMinute = CursorUtil.getColumnIndexOrThrow(_cursor, "selfCheckMinute");
      final int _cursorIndexOfBeginYearCheckType = CursorUtil.getColumnIndexOrThrow(_cursor, "beginYearCheckType");
      final int _cursorIndexOfDischargeType = CursorUtil.getColumnIndexOrThrow(_cursor, "dischargeType");
      final int _cursorIndexOfEndYearCheckType = CursorUtil.getColumnIndexOrThrow(_cursor, "endYearCheckType");
      final int _cursorIndexOfExtendEmergencyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "extendEmergencyTime");
      final int _cursorIndexOfExtendEmergencyRemainTime = CursorUtil.getColumnIndexOrThrow(_cursor, "extendEmergencyRemainTime");
      final int _cursorIndexOfForbidTime = CursorUtil.getColumnIndexOrThrow(_cursor, "forbidTime");
      final int _cursorIndexOfForbidRemainTime = CursorUtil.getColumnIndexOrThrow(_cursor, "forbidRemainTime");
      final int _cursorIndexOfEmergencyType = CursorUtil.getColumnIndexOrThrow(_cursor, "emergencyType");
      final int _cursorIndexOfNextLogIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "nextLogIndex");
      final int _cursorIndexOfRecentFaultTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recentFaultTime");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeviceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceKey");
      final int _cursorIndexOfUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "unicast");
      final int _cursorIndexOfMainUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "mainUnicast");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      // getCount sizes the list up front, so it never has to grow while rows are added.
      final List<EmergencyElement> _result = new ArrayList<EmergencyElement>(_cursor.getCount());
      // A fresh cursor sits before the first row, so moveToNext visits each row once and the loop
      // stops after the last.
      while(_cursor.moveToNext()) {
        final EmergencyElement _item;
        final int _tmpCurrentMode;
        _tmpCurrentMode = _cursor.getInt(_cursorIndexOfCurrentMode);
        final int _tmpCurrentPowerStatus;
        _tmpCurrentPowerStatus = _cursor.getInt(_cursorIndexOfCurrentPowerStatus);
        final int _tmpCurrentEmergencyStatus;
        _tmpCurrentEmergencyStatus = _cursor.getInt(_cursorIndexOfCurrentEmergencyStatus);
        final long _tmpSelfCheckMonth;
        _tmpSelfCheckMonth = _cursor.getLong(_cursorIndexOfSelfCheckMonth);
        final long _tmpSelfCheckMinute;
        _tmpSelfCheckMinute = _cursor.getLong(_cursorIndexOfSelfCheckMinute);
        final int _tmpBeginYearCheckType;
        _tmpBeginYearCheckType = _cursor.getInt(_cursorIndexOfBeginYearCheckType);
        final int _tmpDischargeType;
        _tmpDischargeType = _cursor.getInt(_cursorIndexOfDischargeType);
        final int _tmpEndYearCheckType;
        _tmpEndYearCheckType = _cursor.getInt(_cursorIndexOfEndYearCheckType);
        final long _tmpExtendEmergencyTime;
        _tmpExtendEmergencyTime = _cursor.getLong(_cursorIndexOfExtendEmergencyTime);
        final long _tmpExtendEmergencyRemainTime;
        _tmpExtendEmergencyRemainTime = _cursor.getLong(_cursorIndexOfExtendEmergencyRemainTime);
        final long _tmpForbidTime;
        _tmpForbidTime = _cursor.getLong(_cursorIndexOfForbidTime);
        final long _tmpForbidRemainTime;
        _tmpForbidRemainTime = _cursor.getLong(_cursorIndexOfForbidRemainTime);
        final int _tmpEmergencyType;
        _tmpEmergencyType = _cursor.getInt(_cursorIndexOfEmergencyType);
        final int _tmpNextLogIndex;
        _tmpNextLogIndex = _cursor.getInt(_cursorIndexOfNextLogIndex);
        final long _tmpRecentFaultTime;
        _tmpRecentFaultTime = _cursor.getLong(_cursorIndexOfRecentFaultTime);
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
        // Same construction and argument order as in selectByNidAndMainUnicast; the three mapping
        // blocks must change together when the entity gains or loses a field.
        _item = new EmergencyElement(_tmpDeviceKey,_tmpUnicast,_tmpMainUnicast,_tmpRoomId,_tmpNid,_tmpName,_tmpImage,_tmpCurrentMode,_tmpCurrentPowerStatus,_tmpCurrentEmergencyStatus,_tmpSelfCheckMonth,_tmpSelfCheckMinute,_tmpBeginYearCheckType,_tmpDischargeType,_tmpEndYearCheckType,_tmpExtendEmergencyTime,_tmpExtendEmergencyRemainTime,_tmpForbidTime,_tmpForbidRemainTime,_tmpEmergencyType,_tmpNextLogIndex,_tmpRecentFaultTime);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing here frees the cursor's window even if building an item threw partway through the
      // loop.
      _cursor.close();
      // Releasing returns the query object to the shared pool, where another caller may rebind it,
      // so _statement must not be used past this point.
      _statement.release();
    }
  }

  @Override
  public List<EmergencyElement> selectAllByNidAndMainUnicast(final int nid, final int mainUnicast) {
    final String _sql = "SELECT * FROM emergency_element WHERE nid =? AND mainUnicast=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, mainUnicast);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfCurrentMode = CursorUtil.getColumnIndexOrThrow(_cursor, "currentMode");
      final int _cursorIndexOfCurrentPowerStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "currentPowerStatus");
      final int _cursorIndexOfCurrentEmergencyStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "currentEmergencyStatus");
      final int _cursorIndexOfSelfCheckMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "selfCheckMonth");
      final int _cursorIndexOfSelfCheckMinute = CursorUtil.getColumnIndexOrThrow(_cursor, "selfCheckMinute");
      final int _cursorIndexOfBeginYearCheckType = CursorUtil.getColumnIndexOrThrow(_cursor, "beginYearCheckType");
      final int _cursorIndexOfDischargeType = CursorUtil.getColumnIndexOrThrow(_cursor, "dischargeType");
      final int _cursorIndexOfEndYearCheckType = CursorUtil.getColumnIndexOrThrow(_cursor, "endYearCheckType");
      final int _cursorIndexOfExtendEmergencyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "extendEmergencyTime");
      final int _cursorIndexOfExtendEmergencyRemainTime = CursorUtil.getColumnIndexOrThrow(_cursor, "extendEmergencyRemainTime");
      final int _cursorIndexOfForbidTime = CursorUtil.getColumnIndexOrThrow(_cursor, "forbidTime");
      final int _cursorIndexOfForbidRemainTime = CursorUtil.getColumnIndexOrThrow(_cursor, "forbidRemainTime");
      final int _cursorIndexOfEmergencyType = CursorUtil.getColumnIndexOrThrow(_cursor, "emergencyType");
      final int _cursorIndexOfNextLogIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "nextLogIndex");
      final int _cursorIndexOfRecentFaultTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recentFaultTime");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeviceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceKey");
      final int _cursorIndexOfUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "unicast");
      final int _cursorIndexOfMainUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "mainUnicast");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final List<EmergencyElement> _result = new ArrayList<EmergencyElement>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EmergencyElement _item;
        final int _tmpCurrentMode;
        _tmpCurrentMode = _cursor.getInt(_cursorIndexOfCurrentMode);
        final int _tmpCurrentPowerStatus;
        _tmpCurrentPowerStatus = _cursor.getInt(_cursorIndexOfCurrentPowerStatus);
        final int _tmpCurrentEmergencyStatus;
        _tmpCurrentEmergencyStatus = _cursor.getInt(_cursorIndexOfCurrentEmergencyStatus);
        final long _tmpSelfCheckMonth;
        _tmpSelfCheckMonth = _cursor.getLong(_cursorIndexOfSelfCheckMonth);
        final long _tmpSelfCheckMinute;
        _tmpSelfCheckMinute = _cursor.getLong(_cursorIndexOfSelfCheckMinute);
        final int _tmpBeginYearCheckType;
        _tmpBeginYearCheckType = _cursor.getInt(_cursorIndexOfBeginYearCheckType);
        final int _tmpDischargeType;
        _tmpDischargeType = _cursor.getInt(_cursorIndexOfDischargeType);
        final int _tmpEndYearCheckType;
        _tmpEndYearCheckType = _cursor.getInt(_cursorIndexOfEndYearCheckType);
        final long _tmpExtendEmergencyTime;
        _tmpExtendEmergencyTime = _cursor.getLong(_cursorIndexOfExtendEmergencyTime);
        final long _tmpExtendEmergencyRemainTime;
        _tmpExtendEmergencyRemainTime = _cursor.getLong(_cursorIndexOfExtendEmergencyRemainTime);
        final long _tmpForbidTime;
        _tmpForbidTime = _cursor.getLong(_cursorIndexOfForbidTime);
        final long _tmpForbidRemainTime;
        _tmpForbidRemainTime = _cursor.getLong(_cursorIndexOfForbidRemainTime);
        final int _tmpEmergencyType;
        _tmpEmergencyType = _cursor.getInt(_cursorIndexOfEmergencyType);
        final int _tmpNextLogIndex;
        _tmpNextLogIndex = _cursor.getInt(_cursorIndexOfNextLogIndex);
        final long _tmpRecentFaultTime;
        _tmpRecentFaultTime = _cursor.getLong(_cursorIndexOfRecentFaultTime);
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
        // Argument order matches the other two readers; a field added to the entity must be read
        // and passed here too.
        _item = new EmergencyElement(_tmpDeviceKey,_tmpUnicast,_tmpMainUnicast,_tmpRoomId,_tmpNid,_tmpName,_tmpImage,_tmpCurrentMode,_tmpCurrentPowerStatus,_tmpCurrentEmergencyStatus,_tmpSelfCheckMonth,_tmpSelfCheckMinute,_tmpBeginYearCheckType,_tmpDischargeType,_tmpEndYearCheckType,_tmpExtendEmergencyTime,_tmpExtendEmergencyRemainTime,_tmpForbidTime,_tmpForbidRemainTime,_tmpEmergencyType,_tmpNextLogIndex,_tmpRecentFaultTime);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        // Without this step every item would lack its stored key, and passing it to update or
        // delete would miss its row.
        _item.setId(_tmpId);
        _result.add(_item);
      }
      // The list is returned even when empty; the finally block then closes the cursor and returns
      // the query to the pool.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
