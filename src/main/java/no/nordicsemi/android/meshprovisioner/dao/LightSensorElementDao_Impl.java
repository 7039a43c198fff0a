/*
 * Stores LightSensorElement rows in the light_sensor_element table through one RoomDatabase,
 * implementing LightSensorElementDao. The constructor builds one adapter or shared statement per
 * write query. The four entity-level writes are wrapped in Maybe.fromCallable, so nothing touches
 * the database until something subscribes. The keyed updates, the deletes and the selects run at
 * once on the caller's thread. Every write runs in its own transaction, and each select reads all
 * fourteen columns by name and rebuilds each entity through its constructor before setting id
 * separately.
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

import no.nordicsemi.android.meshprovisioner.table.LightSensorElement;

/**
 * All adapters and statements are created once in the constructor and kept for the life of the
 * instance, so each call reuses them instead of building new statement objects.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LightSensorElementDao_Impl implements LightSensorElementDao {
  // Every adapter and shared statement is bound to this database, and each write is bracketed by
  // its beginTransaction and endTransaction.
  private final RoomDatabase __db;

  // Backs insert and insertList; its statement replaces a conflicting row rather than failing.
  private final EntityInsertionAdapter __insertionAdapterOfLightSensorElement;

  // Backs delete, which matches on id alone.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfLightSensorElement;

  // Backs update, which rewrites every column of the row whose id matches.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfLightSensorElement;

  // These statements serve the keyed write methods. Each must be acquired before use and released
  // afterwards so the next caller can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfUpdatePublishAddressById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteFromNidAndMainUnicast;

  public LightSensorElementDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLightSensorElement = new EntityInsertionAdapter<LightSensorElement>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indices below: publishAddress is 1 and image is 14.
        // INSERT OR REPLACE removes any existing row that conflicts on a unique or primary key and
        // writes the new one, so inserting an element whose id is already stored overwrites that
        // row. nullif(?, 0) sends an id of 0 as NULL, so an unsaved element with id 0 does not
        // collide with a row keyed 0; for an integer primary key, SQLite then assigns the next
        // rowid.
        return "INSERT OR REPLACE INTO `light_sensor_element`(`publishAddress`,`pdType`,`luxOffset`,`luxPirOffset`,`luxIntervalUnit`,`luxIntervalSteps`,`id`,`deviceKey`,`unicast`,`mainUnicast`,`roomId`,`nid`,`name`,`image`) VALUES (?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LightSensorElement value) {
        // Each index matches the column position in createQuery. The int getters are widened to
        // long because integers are bound as long.
        stmt.bindLong(1, value.getPublishAddress());
        stmt.bindLong(2, value.getPdType());
        stmt.bindLong(3, value.getLuxOffset());
        stmt.bindLong(4, value.getLuxPirOffset());
        stmt.bindLong(5, value.getLuxIntervalUnit());
        stmt.bindLong(6, value.getLuxIntervalSteps());
        stmt.bindLong(7, value.getId());
        // Nullable text columns need an explicit bindNull, because bindString rejects a null
        // value.
        if (value.getDeviceKey() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDeviceKey());
        }
        stmt.bindLong(9, value.getUnicast());
        stmt.bindLong(10, value.getMainUnicast());
        stmt.bindLong(11, value.getRoomId());
        stmt.bindLong(12, value.getNid());
        // Name and image, at positions 13 and 14, get the same null handling.
        if (value.getName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getName());
        }
        if (value.getImage() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getImage());
        }
      }
    };
    this.__deletionAdapterOfLightSensorElement = new EntityDeletionOrUpdateAdapter<LightSensorElement>(__db) {
      @Override
      public String createQuery() {
        // Only the id is consulted, so the element's other fields may be stale; an id with no row
        // deletes nothing.
        return "DELETE FROM `light_sensor_element` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LightSensorElement value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfLightSensorElement = new EntityDeletionOrUpdateAdapter<LightSensorElement>(__db) {
      @Override
      public String createQuery() {
        // With UPDATE OR ABORT, a constraint violation fails the statement with an exception
        // instead of replacing other rows. The row is found by the element's current id, and
        // writing id back in the SET list leaves it unchanged.
        return "UPDATE OR ABORT `light_sensor_element` SET `publishAddress` = ?,`pdType` = ?,`luxOffset` = ?,`luxPirOffset` = ?,`luxIntervalUnit` = ?,`luxIntervalSteps` = ?,`id` = ?,`deviceKey` = ?,`unicast` = ?,`mainUnicast` = ?,`roomId` = ?,`nid` = ?,`name` = ?,`image` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LightSensorElement value) {
        stmt.bindLong(1, value.getPublishAddress());
        stmt.bindLong(2, value.getPdType());
        stmt.bindLong(3, value.getLuxOffset());
        stmt.bindLong(4, value.getLuxPirOffset());
        stmt.bindLong(5, value.getLuxIntervalUnit());
        stmt.bindLong(6, value.getLuxIntervalSteps());
        stmt.bindLong(7, value.getId());
        if (value.getDeviceKey() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDeviceKey());
        }
        stmt.bindLong(9, value.getUnicast());
        stmt.bindLong(10, value.getMainUnicast());
        stmt.bindLong(11, value.getRoomId());
        stmt.bindLong(12, value.getNid());
        if (value.getName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getName());
        }
        if (value.getImage() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getImage());
        }
        // Parameter 15 feeds WHERE id = ?, so an element whose id has no stored row updates
        // nothing and raises no error.
        stmt.bindLong(15, value.getId());
      }
    };
    this.__preparedStmtOfUpdatePublishAddressById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This targets one row by id and changes only publishAddress, leaving the other columns as
        // stored.
        String _query = "UPDATE light_sensor_element SET publishAddress=?  WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so this removes every row in the table.
        String _query = "DELETE FROM light_sensor_element";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFromNidAndMainUnicast = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This removes every element that shares both nid and mainUnicast, which can be several
        // rows.
        final String _query = "DELETE FROM light_sensor_element WHERE nid=? AND mainUnicast=?";
        return _query;
      }
    };
  }

  @Override
  public Maybe<Long> insert(final LightSensorElement bean) {
    // The work is deferred and repeated for each subscription, so subscribing twice inserts twice.
    // It runs on whatever thread the subscription happens on.
    return Maybe.fromCallable(new Callable<Long>() {
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // insertAndReturnId yields the rowid of the written row, which the Maybe emits as its
          // only value.
          long _result = __insertionAdapterOfLightSensorElement.insertAndReturnId(bean);
          // Marking success before endTransaction is what commits. If insertAndReturnId throws,
          // endTransaction rolls back and the subscriber receives the exception as an error.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Maybe<Void> insertList(final List<LightSensorElement> lists) {
    return Maybe.fromCallable(new Callable<Void>() {
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // All elements go in one transaction, so a failure on any of them rolls back the whole
          // list. An empty list writes nothing and still completes.
          __insertionAdapterOfLightSensorElement.insert(lists);
          __db.setTransactionSuccessful();
          // Returning null from the callable makes the Maybe complete without emitting, which is
          // the success signal for these Void methods.
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Maybe<Void> delete(final LightSensorElement bean) {
    return Maybe.fromCallable(new Callable<Void>() {
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handle runs the id-only DELETE and its row count is dropped, so deleting an element
          // that is not stored still completes normally.
          __deletionAdapterOfLightSensorElement.handle(bean);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Maybe<Void> update(final LightSensorElement bean) {
    return Maybe.fromCallable(new Callable<Void>() {
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handle runs the full UPDATE; matching zero rows is not treated as a failure.
          __updateAdapterOfLightSensorElement.handle(bean);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public void updatePublishAddressById(final int publishAddress, final int id) {
    // This runs synchronously on the caller's thread. The statement is acquired before the
    // transaction and released in finally after endTransaction, so it is returned even when the
    // update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePublishAddressById.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The bind order follows the SQL: publishAddress is parameter 1 and id is parameter 2.
      _stmt.bindLong(_argIndex, publishAddress);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, id);
      // The changed-row count from executeUpdateDelete is dropped, so an unknown id is a silent
      // no-op.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePublishAddressById.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // On an empty table this simply affects zero rows.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteFromNidAndMainUnicast(int nid, int mainUnicast) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFromNidAndMainUnicast.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // nid binds to parameter 1 and mainUnicast to parameter 2, matching the order in the WHERE
      // clause.
      _stmt.bindLong(_argIndex, nid);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, mainUnicast);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFromNidAndMainUnicast.release(_stmt);
    }
  }

  @Override
  public LightSensorElement selectByNidAndMainUnicast(final int nid, final int mainUnicast) {
    final String _sql = "SELECT * FROM light_sensor_element WHERE nid =? AND mainUnicast=?";
    // This takes a pooled query object sized for two arguments. It must be released once the
    // cursor is finished, which the finally does after closing the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, mainUnicast);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are looked up by name rather than assumed. A renamed or missing column
      // throws here, before any row is read.
      final int _cursorIndexOfPublishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "publishAddress");
      final int _cursorIndexOfPdType = CursorUtil.getColumnIndexOrThrow(_cursor, "pdType");
      final int _cursorIndexOfLuxOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "luxOffset");
      final int _cursorIndexOfLuxPirOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "luxPirOffset");
      final int _cursorIndexOfLuxIntervalUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "luxIntervalUnit");
      final int _cursorIndexOfLuxIntervalSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "luxIntervalSteps");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeviceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceKey");
      final int _cursorIndexOfUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "unicast");
      final int _cursorIndexOfMainUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "mainUnicast");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final LightSensorElement _result;
      // Only the first matching row is used, so if several elements share this nid and mainUnicast
      // the rest are ignored. No match returns null instead of throwing.
      if(_cursor.moveToFirst()) {
        final int _tmpPublishAddress;
        _tmpPublishAddress = _cursor.getInt(_cursorIndexOfPublishAddress);
        final int _tmpPdType;
        _tmpPdType = _cursor.getInt(_cursorIndexOfPdType);
        final int _tmpLuxOffset;
        _tmpLuxOffset = _cursor.getInt(_cursorIndexOfLuxOffset);
        final int _tmpLuxPirOffset;
        _tmpLuxPirOffset = _cursor.getInt(_cursorIndexOfLuxPirOffset);
        final int _tmpLuxIntervalUnit;
        _tmpLuxIntervalUnit = _cursor.getInt(_cursorIndexOfLuxIntervalUnit);
        final int _tmpLuxIntervalSteps;
        _tmpLuxIntervalSteps = _cursor.getInt(_cursorIndexOfLuxIntervalSteps);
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
        // The arguments follow the entity constructor's order, not the column order: deviceKey
        // through image come first, then the six settings from publishAddress to luxIntervalSteps.
        // Swapping unicast and mainUnicast here would still compile but would load each value into
        // the other's field.
        _result = new LightSensorElement(_tmpDeviceKey,_tmpUnicast,_tmpMainUnicast,_tmpRoomId,_tmpNid, _tmpName, _tmpImage, _tmpPublishAddress,_tmpPdType,_tmpLuxOffset,_tmpLuxPirOffset,_tmpLuxIntervalUnit,_tmpLuxIntervalSteps);
        // id is not a constructor argument, so it is set here. Without this line the element would
        // not carry its stored id, and update or delete, which match on id, would not find its
        // row.
        _result.setId(_cursor.getInt(_cursorIndexOfId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, on success and on exception alike.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LightSensorElement> selectAllByNidAndRoomId(final int nid,final int roomId) {
    final String _sql = "SELECT * FROM light_sensor_element WHERE nid =? AND roomId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, roomId);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfPublishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "publishAddress");
      final int _cursorIndexOfPdType = CursorUtil.getColumnIndexOrThrow(_cursor, "pdType");
      final int _cursorIndexOfLuxOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "luxOffset");
      final int _cursorIndexOfLuxPirOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "luxPirOffset");
      final int _cursorIndexOfLuxIntervalUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "luxIntervalUnit");
      final int _cursorIndexOfLuxIntervalSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "luxIntervalSteps");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeviceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceKey");
      final int _cursorIndexOfUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "unicast");
      final int _cursorIndexOfMainUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "mainUnicast");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      // The list is presized to the row count. No matches yields an empty list, never null.
      final List<LightSensorElement> _result = new ArrayList<LightSensorElement>(_cursor.getCount());
      // Starting before the first row, moveToNext visits each matching row exactly once, and every
      // item is built as in selectByNidAndMainUnicast.
      while(_cursor.moveToNext()) {
        final LightSensorElement _item;
        final int _tmpPublishAddress;
        _tmpPublishAddress = _cursor.getInt(_cursorIndexOfPublishAddress);
        final int _tmpPdType;
        _tmpPdType = _cursor.getInt(_cursorIndexOfPdType);
        final int _tmpLuxOffset;
        _tmpLuxOffset = _cursor.getInt(_cursorIndexOfLuxOffset);
        final int _tmpLuxPirOffset;
        _tmpLuxPirOffset = _cursor.getInt(_cursorIndexOfLuxPirOffset);
        final int _tmpLuxIntervalUnit;
        _tmpLuxIntervalUnit = _cursor.getInt(_cursorIndexOfLuxIntervalUnit);
        final int _tmpLuxIntervalSteps;
        _tmpLuxIntervalSteps = _cursor.getInt(_cursorIndexOfLuxIntervalSteps);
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
        _item = new LightSensorElement(_tmpDeviceKey,_tmpUnicast,_tmpMainUnicast,_tmpRoomId,_tmpNid, _tmpName, _tmpImage,_tmpPublishAddress,_tmpPdType,_tmpLuxOffset,_tmpLuxPirOffset,_tmpLuxIntervalUnit,_tmpLuxIntervalSteps);
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LightSensorElement> selectAllByNidAndMainUnicast(final int nid,final int mainUnicast) {
    // This uses the same filter as selectByNidAndMainUnicast but returns every matching row
    // instead of only the first.
    final String _sql = "SELECT * FROM light_sensor_element WHERE nid =? AND mainUnicast=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, mainUnicast);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfPublishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "publishAddress");
      final int _cursorIndexOfPdType = CursorUtil.getColumnIndexOrThrow(_cursor, "pdType");
      final int _cursorIndexOfLuxOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "luxOffset");
      final int _cursorIndexOfLuxPirOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "luxPirOffset");
      final int _cursorIndexOfLuxIntervalUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "luxIntervalUnit");
      final int _cursorIndexOfLuxIntervalSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "luxIntervalSteps");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeviceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceKey");
      final int _cursorIndexOfUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "unicast");
      final int _cursorIndexOfMainUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "mainUnicast");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final List<LightSensorElement> _result = new ArrayList<LightSensorElement>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LightSensorElement _item;
        final int _tmpPublishAddress;
        _tmpPublishAddress = _cursor.getInt(_cursorIndexOfPublishAddress);
        final int _tmpPdType;
        _tmpPdType = _cursor.getInt(_cursorIndexOfPdType);
        final int _tmpLuxOffset;
        _tmpLuxOffset = _cursor.getInt(_cursorIndexOfLuxOffset);
        final int _tmpLuxPirOffset;
        _tmpLuxPirOffset = _cursor.getInt(_cursorIndexOfLuxPirOffset);
        final int _tmpLuxIntervalUnit;
        _tmpLuxIntervalUnit = _cursor.getInt(_cursorIndexOfLuxIntervalUnit);
        final int _tmpLuxIntervalSteps;
        _tmpLuxIntervalSteps = _cursor.getInt(_cursorIndexOfLuxIntervalSteps);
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
        _item = new LightSensorElement(_tmpDeviceKey,_tmpUnicast,_tmpMainUnicast,_tmpRoomId,_tmpNid, _tmpName, _tmpImage,_tmpPublishAddress,_tmpPdType,_tmpLuxOffset,_tmpLuxPirOffset,_tmpLuxIntervalUnit,_tmpLuxIntervalSteps);
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LightSensorElement selectByNidAndUnicast(final int nid, final int unicast) {
    // This filters on unicast rather than mainUnicast. As in selectByNidAndMainUnicast, it returns
    // the first match or null.
    final String _sql = "SELECT * FROM light_sensor_element WHERE nid =? AND unicast=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, unicast);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfPublishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "publishAddress");
      final int _cursorIndexOfPdType = CursorUtil.getColumnIndexOrThrow(_cursor, "pdType");
      final int _cursorIndexOfLuxOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "luxOffset");
      final int _cursorIndexOfLuxPirOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "luxPirOffset");
      final int _cursorIndexOfLuxIntervalUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "luxIntervalUnit");
      final int _cursorIndexOfLuxIntervalSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "luxIntervalSteps");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeviceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceKey");
      final int _cursorIndexOfUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "unicast");
      final int _cursorIndexOfMainUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "mainUnicast");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final LightSensorElement _result;
      if(_cursor.moveToFirst()) {
        final int _tmpPublishAddress;
        _tmpPublishAddress = _cursor.getInt(_cursorIndexOfPublishAddress);
        final int _tmpPdType;
        _tmpPdType = _cursor.getInt(_cursorIndexOfPdType);
        final int _tmpLuxOffset;
        _tmpLuxOffset = _cursor.getInt(_cursorIndexOfLuxOffset);
        final int _tmpLuxPirOffset;
        _tmpLuxPirOffset = _cursor.getInt(_cursorIndexOfLuxPirOffset);
        final int _tmpLuxIntervalUnit;
        _tmpLuxIntervalUnit = _cursor.getInt(_cursorIndexOfLuxIntervalUnit);
        final int _tmpLuxIntervalSteps;
        _tmpLuxIntervalSteps = _cursor.getInt(_cursorIndexOfLuxIntervalSteps);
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
        _result = new LightSensorElement(_tmpDeviceKey,_tmpUnicast,_tmpMainUnicast,_tmpRoomId,_tmpNid, _tmpName, _tmpImage, _tmpPublishAddress,_tmpPdType,_tmpLuxOffset,_tmpLuxPirOffset,_tmpLuxIntervalUnit,_tmpLuxIntervalSteps);
        _result.setId(_cursor.getInt(_cursorIndexOfId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
