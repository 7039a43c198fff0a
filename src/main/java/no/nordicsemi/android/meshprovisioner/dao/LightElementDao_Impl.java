/*
 * Stores LightElement rows in the light_element SQLite table through Room and turns query results
 * back into LightElement objects. Every method shares one RoomDatabase handle. The constructor
 * builds reusable insert, update, delete and fixed-SQL statements on it, and each write method
 * borrows one, binds its arguments, runs it inside a transaction and hands it back. Methods that
 * return Maybe only capture their arguments; their transaction or query runs when the Maybe is
 * subscribed. The plain methods do their work on the calling thread before returning. Each read
 * method rebuilds LightElement objects column by column and sets id afterwards, because the
 * constructor takes no id.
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

import no.nordicsemi.android.meshprovisioner.table.LightElement;

/**
 * The adapter fields are declared with raw types, so passing a LightElement to their insert and
 * handle methods raises unchecked warnings; this annotation silences them for the whole class.
 */
@SuppressWarnings("unchecked")
public final class LightElementDao_Impl implements LightElementDao {
  /**
   * Database that every statement and query here is compiled against and run on; its
   * beginTransaction and endTransaction calls bracket each write method.
   */
  private final RoomDatabase __db;

  /**
   * Holds the upsert SQL and binding built in the constructor. insert and insertList both go
   * through it, so changing its column list changes both of them.
   */
  private final EntityInsertionAdapter __insertionAdapterOfLightElement;

  /**
   * Deletes by primary key only: the bind step reads nothing but the id of the bean it is given.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfLightElement;

  /**
   * Rewrites every column of the row whose id matches the bean, so a bean with stale fields
   * overwrites newer stored values.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfLightElement;

  /**
   * Each SharedSQLiteStatement field keeps one fixed SQL string. acquire hands out a compiled
   * statement and release gives it back, so repeated calls reuse it instead of compiling the SQL
   * again.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateOnOff;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLight;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCct;

  /**
   * The three ById statements each change a single row chosen by id, while the three fields above
   * change every row sharing a nid and roomId pair.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateOnOffById;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCctById;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLightById;

  /**
   * Has no placeholders, so the method that uses it binds nothing before executing.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Matches on nid together with mainUnicast and can remove several rows in one call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteFromNidAndMainUnicast;

  /**
   * Only creates the statement holders and their SQL strings. No SQL is compiled or run here; each
   * createQuery is used when its statement is first acquired.
   */
  public LightElementDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLightElement = new EntityInsertionAdapter<LightElement>(__db) {
      @Override
      public String createQuery() {
        // Placeholders follow the column list exactly, 28 in all, with id at position 21, so bind
        // below must use the same numbering. nullif(?, 0) sends NULL instead of 0 for the id: a
        // bean with id 0 writes NULL into id, while a bean with id 7 writes 7. OR REPLACE removes
        // a stored row that clashes on a key or unique constraint and inserts the new one, so
        // inserting a bean whose id already exists overwrites that row.
        return "INSERT OR REPLACE INTO `light_element`(`hasCCT`,`isLinear`,`loadType`,`onOff`,`lightness`,`cct`,`maxLightness`,`minLightness`,`maxCCT`,`minCCT`,`powerOnStatus`,`powerOnLightness`,`powerOnCCT`,`clearManualType`,`clearManualEndTime`,`clearManualEndAction`,`clearManualEndSceneId`,`powerConsume`,`power`,`simpleJson`,`id`,`deviceKey`,`unicast`,`mainUnicast`,`roomId`,`nid`,`name`,`image`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LightElement value) {
        // Indexes are 1-based and follow createQuery's column order. Each numeric getter is bound
        // with bindLong, which widens int values without loss.
        stmt.bindLong(1, value.getHasCCT());
        stmt.bindLong(2, value.getIsLinear());
        stmt.bindLong(3, value.getLoadType());
        stmt.bindLong(4, value.getOnOff());
        stmt.bindLong(5, value.getLightness());
        stmt.bindLong(6, value.getCct());
        stmt.bindLong(7, value.getMaxLightness());
        stmt.bindLong(8, value.getMinLightness());
        stmt.bindLong(9, value.getMaxCCT());
        stmt.bindLong(10, value.getMinCCT());
        stmt.bindLong(11, value.getPowerOnStatus());
        stmt.bindLong(12, value.getPowerOnLightness());
        stmt.bindLong(13, value.getPowerOnCCT());
        stmt.bindLong(14, value.getClearManualType());
        stmt.bindLong(15, value.getClearManualEndTime());
        stmt.bindLong(16, value.getClearManualEndAction());
        stmt.bindLong(17, value.getClearManualEndSceneId());
        stmt.bindLong(18, value.getPowerConsume());
        stmt.bindLong(19, value.getPower());
        // bindString does not accept null, so each String column checks first and binds SQL NULL
        // instead. deviceKey, name and image below repeat this check.
        if (value.getSimpleJson() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getSimpleJson());
        }
        // Index 21 is the nullif placeholder, so this value decides whether NULL or the real id is
        // written.
        stmt.bindLong(21, value.getId());
        if (value.getDeviceKey() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getDeviceKey());
        }
        stmt.bindLong(23, value.getUnicast());
        stmt.bindLong(24, value.getMainUnicast());
        stmt.bindLong(25, value.getRoomId());
        stmt.bindLong(26, value.getNid());
        if (value.getName() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getName());
        }
        if (value.getImage() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getImage());
        }
      }
    };
    this.__deletionAdapterOfLightElement = new EntityDeletionOrUpdateAdapter<LightElement>(__db) {
      @Override
      public String createQuery() {
        // A bean whose id matches no row deletes nothing and raises no error.
        return "DELETE FROM `light_element` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LightElement value) {
        // The only value bound. The other fields of the bean may hold any values without affecting
        // which row is removed.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfLightElement = new EntityDeletionOrUpdateAdapter<LightElement>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw and undo this statement's change. id appears
        // twice, once in SET as placeholder 21 and once in WHERE as placeholder 29, and both take
        // the same getter value. The key is therefore rewritten with itself, and a bean whose id
        // is not stored changes zero rows.
        return "UPDATE OR ABORT `light_element` SET `hasCCT` = ?,`isLinear` = ?,`loadType` = ?,`onOff` = ?,`lightness` = ?,`cct` = ?,`maxLightness` = ?,`minLightness` = ?,`maxCCT` = ?,`minCCT` = ?,`powerOnStatus` = ?,`powerOnLightness` = ?,`powerOnCCT` = ?,`clearManualType` = ?,`clearManualEndTime` = ?,`clearManualEndAction` = ?,`clearManualEndSceneId` = ?,`powerConsume` = ?,`power` = ?,`simpleJson` = ?,`id` = ?,`deviceKey` = ?,`unicast` = ?,`mainUnicast` = ?,`roomId` = ?,`nid` = ?,`name` = ?,`image` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LightElement value) {
        // Positions 1 to 28 match the insert binding one for one, so the same column order applies
        // to both adapters.
        stmt.bindLong(1, value.getHasCCT());
        stmt.bindLong(2, value.getIsLinear());
        stmt.bindLong(3, value.getLoadType());
        stmt.bindLong(4, value.getOnOff());
        stmt.bindLong(5, value.getLightness());
        stmt.bindLong(6, value.getCct());
        stmt.bindLong(7, value.getMaxLightness());
        stmt.bindLong(8, value.getMinLightness());
        stmt.bindLong(9, value.getMaxCCT());
        stmt.bindLong(10, value.getMinCCT());
        stmt.bindLong(11, value.getPowerOnStatus());
        stmt.bindLong(12, value.getPowerOnLightness());
        stmt.bindLong(13, value.getPowerOnCCT());
        stmt.bindLong(14, value.getClearManualType());
        stmt.bindLong(15, value.getClearManualEndTime());
        stmt.bindLong(16, value.getClearManualEndAction());
        stmt.bindLong(17, value.getClearManualEndSceneId());
        stmt.bindLong(18, value.getPowerConsume());
        stmt.bindLong(19, value.getPower());
        if (value.getSimpleJson() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getSimpleJson());
        }
        // Writes the id back into itself. Binding a different value here than at 29 would move the
        // row to a new key.
        stmt.bindLong(21, value.getId());
        if (value.getDeviceKey() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getDeviceKey());
        }
        stmt.bindLong(23, value.getUnicast());
        stmt.bindLong(24, value.getMainUnicast());
        stmt.bindLong(25, value.getRoomId());
        stmt.bindLong(26, value.getNid());
        if (value.getName() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getName());
        }
        if (value.getImage() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getImage());
        }
        // Selects the row to change. It must carry the same id as position 21 for the update to
        // leave the key in place.
        stmt.bindLong(29, value.getId());
      }
    };
    // Matches every row with the given nid and roomId, not a single element. For example, with nid
    // 3 and roomId 5, all rows of that pair receive the same onOff value.
    this.__preparedStmtOfUpdateOnOff = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE light_element SET onOff=? WHERE nid =? AND roomId =?";
        return _query;
      }
    };
    // Same matching rule as the onOff statement above, applied to lightness.
    this.__preparedStmtOfUpdateLight = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE light_element SET lightness=? WHERE  nid =? AND roomId =?";
        return _query;
      }
    };
    // Same nid and roomId matching as the two statements above, applied to cct.
    this.__preparedStmtOfUpdateCct = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE light_element SET cct=? WHERE nid =? AND roomId =?";
        return _query;
      }
    };
    // Touches at most the row with this id. When no row has the id, nothing changes.
    this.__preparedStmtOfUpdateOnOffById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE light_element SET onOff=? WHERE id =?";
        return _query;
      }
    };
    // Writes cct as given. No range check against the stored minCCT and maxCCT is made in this
    // SQL.
    this.__preparedStmtOfUpdateCctById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE light_element SET cct=? WHERE id =?";
        return _query;
      }
    };
    // Writes lightness as given. The stored minLightness and maxLightness values are not
    // consulted.
    this.__preparedStmtOfUpdateLightById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE light_element SET lightness=? WHERE id =?";
        return _query;
      }
    };
    // Empties the whole table, across every nid and room.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM light_element";
        return _query;
      }
    };
    // Placeholder order is nid first, then mainUnicast, which the method binding it must follow.
    this.__preparedStmtOfDeleteFromNidAndMainUnicast = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM light_element WHERE nid=? AND mainUnicast=?";
        return _query;
      }
    };
  }

  /**
   * Returns a cold Maybe: nothing is written until it is subscribed, and each further subscription
   * inserts the bean again. The emitted value is the row id reported by the insert statement.
   */
  @Override
  public Maybe<Long> insert(final LightElement bean) {
    return Maybe.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // When insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction
        // rolls back. The exception then leaves call() and reaches the subscriber as an error.
        __db.beginTransaction();
        try {
          long _result = __insertionAdapterOfLightElement.insertAndReturnId(bean);
          __db.setTransactionSuccessful();
          // Returning from inside try still runs the finally block. Because the transaction was
          // marked successful, endTransaction commits before the id is emitted.
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Every element of the list goes in through one transaction, so if any element throws, none of
   * the list is kept. An empty list opens and commits a transaction that writes nothing.
   */
  @Override
  public Maybe<Void> insertList(final List<LightElement> lists) {
    return Maybe.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // Each element is bound with the same upsert SQL, so two entries with the same nonzero
          // id leave only the later one stored.
          __insertionAdapterOfLightElement.insert(lists);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        // Maybe.fromCallable treats a null result as no value, so subscribers of this Maybe see
        // completion without an emitted item.
        return null;
      }
    });
  }

  /**
   * Deferred like insert. The count of removed rows is not reported, so a bean that matched
   * nothing looks the same as one that was deleted.
   */
  @Override
  public Maybe<Void> delete(final LightElement bean) {
    return Maybe.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of affected rows, but the value is dropped here.
          __deletionAdapterOfLightElement.handle(bean);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  /**
   * Deferred until subscription. It completes empty whether or not the bean's id matched a stored
   * row.
   */
  @Override
  public Maybe<Void> update(final LightElement bean) {
    return Maybe.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // Any constraint failure raised under OR ABORT propagates from here, skipping
          // setTransactionSuccessful so the transaction rolls back.
          __updateAdapterOfLightElement.handle(bean);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  /**
   * Runs at once on the calling thread, unlike the Maybe methods. The statement is acquired before
   * the transaction starts and released in finally, so it goes back to its holder even when
   * execution throws.
   */
  @Override
  public void updateOnOff(final int nid, final int roomId, final boolean onoff) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOnOff.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final int _tmp;
      // SQLite has no boolean type, so true is stored as 1 and false as 0. Reads return this
      // column as an int.
      _tmp = onoff ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, nid);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, roomId);
      // The affected-row count is ignored, so a nid and roomId pair with no rows is not reported
      // as an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returns the compiled statement to its holder. While a statement stays out, each further
      // acquire compiles a fresh copy instead of reusing it.
      __preparedStmtOfUpdateOnOff.release(_stmt);
    }
  }

  /**
   * Sets the same lightness on every element of the nid and roomId pair. The value is stored
   * unchanged, even when it lies outside that row's min and max lightness columns.
   */
  @Override
  public void updateLight(final int nid, final int roomId, final int lightness) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLight.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, lightness);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, nid);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, roomId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLight.release(_stmt);
    }
  }

  /**
   * Sets one cct value on every matching row. There is no clamping against the row's minCCT or
   * maxCCT.
   */
  @Override
  public void updateCct(final int nid, final int roomId, final int cct) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCct.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, cct);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, nid);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, roomId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCct.release(_stmt);
    }
  }

  /**
   * Single-row form of updateOnOff. The boolean becomes 1 or 0 in the same way.
   */
  @Override
  public void updateOnOffById(final int id, final boolean onoff) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOnOffById.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final int _tmp;
      // Maps true to 1 and false to 0, the same encoding updateOnOff writes, so rows written by
      // either method compare equally.
      _tmp = onoff ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateOnOffById.release(_stmt);
    }
  }

  /**
   * Changes cct for the one row with this id and returns without reporting whether such a row
   * existed.
   */
  @Override
  public void updateCctById(final int id, final int cct) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCctById.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, cct);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCctById.release(_stmt);
    }
  }

  /**
   * The parameter is named light but fills the lightness placeholder. Only the row with the given
   * id is changed.
   */
  @Override
  public void updateLightById(final int id, final int light) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLightById.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, light);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLightById.release(_stmt);
    }
  }

  /**
   * The delete runs inside a transaction, so it either removes all rows or, if it fails, none.
   */
  @Override
  public void deleteAll() {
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
   * Removes every element under one mainUnicast within the given nid. For example, nid 2 with
   * mainUnicast 10 clears all rows carrying both values and leaves nid 2 rows with other
   * mainUnicast values in place.
   */
  @Override
  public void deleteFromNidAndMainUnicast(int nid, int mainUnicast) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFromNidAndMainUnicast.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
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

  /**
   * Reads immediately on the calling thread and opens no transaction. Returns every matching
   * element, or an empty list when none match, never null.
   */
  @Override
  public List<LightElement> selectAllByNidAndRoomId(final int _nid, final int _roomId) {
    final String _sql = "SELECT * FROM light_element WHERE nid =? AND roomId=?";
    // Borrows a query holder from Room's shared pool sized for two arguments. It is handed back in
    // finally after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, _nid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, _roomId);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are resolved by name once, before the row loop, so SELECT * may order its
      // columns in any way. getColumnIndexOrThrow throws if a column is absent from the result.
      final int _cursorIndexOfHasCCT = CursorUtil.getColumnIndexOrThrow(_cursor, "hasCCT");
      final int _cursorIndexOfIsLinear = CursorUtil.getColumnIndexOrThrow(_cursor, "isLinear");
      final int _cursorIndexOfLoadType = CursorUtil.getColumnIndexOrThrow(_cursor, "loadType");
      final int _cursorIndexOfOnOff = CursorUtil.getColumnIndexOrThrow(_cursor, "onOff");
      final int _cursorIndexOfLightness = CursorUtil.getColumnIndexOrThrow(_cursor, "lightness");
      final int _cursorIndexOfCct = CursorUtil.getColumnIndexOrThrow(_cursor, "cct");
      final int _cursorIndexOfMaxLightness = CursorUtil.getColumnIndexOrThrow(_cursor, "maxLightness");
      final int _cursorIndexOfMinLightness = CursorUtil.getColumnIndexOrThrow(_cursor, "minLightness");
      final int _cursorIndexOfMaxCCT = CursorUtil.getColumnIndexOrThrow(_cursor, "maxCCT");
      final int _cursorIndexOfMinCCT = CursorUtil.getColumnIndexOrThrow(_cursor, "minCCT");
      final int _cursorIndexOfPowerOnStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "powerOnStatus");
      final int _cursorIndexOfPowerOnLightness = CursorUtil.getColumnIndexOrThrow(_cursor, "powerOnLightness");
      final int _cursorIndexOfPowerOnCCT = CursorUtil.getColumnIndexOrThrow(_cursor, "powerOnCCT");
      final int _cursorIndexOfClearManualType = CursorUtil.getColumnIndexOrThrow(_cursor, "clearManualType");
      final int _cursorIndexOfClearManualEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "clearManualEndTime");
      final int _cursorIndexOfClearManualEndAction = CursorUtil.getColumnIndexOrThrow(_cursor, "clearManualEndAction");
      final int _cursorIndexOfClearManualEndSceneId = CursorUtil.getColumnIndexOrThrow(_cursor, "clearManualEndSceneId");
      final int _cursorIndexOfPowerConsume = CursorUtil.getColumnIndexOrThrow(_cursor, "powerConsume");
      final int _cursorIndexOfPower = CursorUtil.getColumnIndexOrThrow(_cursor, "power");
      final int _cursorIndexOfSimpleJson = CursorUtil.getColumnIndexOrThrow(_cursor, "simpleJson");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeviceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceKey");
      final int _cursorIndexOfUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "unicast");
      final int _cursorIndexOfMainUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "mainUnicast");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      // Sized from the cursor's row count so the list does not grow while rows are added.
      final List<LightElement> _result = new ArrayList<LightElement>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LightElement _item;
        final int _tmpHasCCT;
        _tmpHasCCT = _cursor.getInt(_cursorIndexOfHasCCT);
        final int _tmpIsLinear;
        _tmpIsLinear = _cursor.getInt(_cursorIndexOfIsLinear);
        final int _tmpLoadType;
        _tmpLoadType = _cursor.getInt(_cursorIndexOfLoadType);
        final int _tmpOnOff;
        _tmpOnOff = _cursor.getInt(_cursorIndexOfOnOff);
        final int _tmpLightness;
        _tmpLightness = _cursor.getInt(_cursorIndexOfLightness);
        final int _tmpCct;
        _tmpCct = _cursor.getInt(_cursorIndexOfCct);
        final int _tmpMaxLightness;
        _tmpMaxLightness = _cursor.getInt(_cursorIndexOfMaxLightness);
        final int _tmpMinLightness;
        _tmpMinLightness = _cursor.getInt(_cursorIndexOfMinLightness);
        final int _tmpMaxCCT;
        _tmpMaxCCT = _cursor.getInt(_cursorIndexOfMaxCCT);
        final int _tmpMinCCT;
        _tmpMinCCT = _cursor.getInt(_cursorIndexOfMinCCT);
        final int _tmpPowerOnStatus;
        _tmpPowerOnStatus = _cursor.getInt(_cursorIndexOfPowerOnStatus);
        final int _tmpPowerOnLightness;
        _tmpPowerOnLightness = _cursor.getInt(_cursorIndexOfPowerOnLightness);
        final int _tmpPowerOnCCT;
        _tmpPowerOnCCT = _cursor.getInt(_cursorIndexOfPowerOnCCT);
        final int _tmpClearManualType;
        _tmpClearManualType = _cursor.getInt(_cursorIndexOfClearManualType);
        final int _tmpClearManualEndTime;
        _tmpClearManualEndTime = _cursor.getInt(_cursorIndexOfClearManualEndTime);
        final int _tmpClearManualEndAction;
        _tmpClearManualEndAction = _cursor.getInt(_cursorIndexOfClearManualEndAction);
        final int _tmpClearManualEndSceneId;
        _tmpClearManualEndSceneId = _cursor.getInt(_cursorIndexOfClearManualEndSceneId);
        final long _tmpPowerConsume;
        // powerConsume is the only numeric column read as long. Reading it with getInt would cut
        // off larger values.
        _tmpPowerConsume = _cursor.getLong(_cursorIndexOfPowerConsume);
        final int _tmpPower;
        _tmpPower = _cursor.getInt(_cursorIndexOfPower);
        final String _tmpSimpleJson;
        // getString returns null for a NULL column, so simpleJson, deviceKey, name and image may
        // arrive null in the built object.
        _tmpSimpleJson = _cursor.getString(_cursorIndexOfSimpleJson);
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
        // Arguments follow the constructor's order, which differs from the column order: deviceKey
        // through image first, then hasCCT through simpleJson. Most of them are ints, so two
        // swapped int arguments would still compile and silently store values in the wrong fields.
        _item = new LightElement(_tmpDeviceKey,_tmpUnicast,_tmpMainUnicast,_tmpRoomId,_tmpNid,_tmpName,_tmpImage,_tmpHasCCT,_tmpIsLinear,_tmpLoadType,_tmpOnOff,_tmpLightness,_tmpCct,_tmpMaxLightness,_tmpMinLightness,_tmpMaxCCT,_tmpMinCCT,_tmpPowerOnStatus,_tmpPowerOnLightness,_tmpPowerOnCCT,_tmpClearManualType,_tmpClearManualEndTime,_tmpClearManualEndAction,_tmpClearManualEndSceneId,_tmpPowerConsume,_tmpPower,_tmpSimpleJson);
        final int _tmpId;
        // id is not a constructor argument, so it is read separately and set afterwards. Without
        // this step each returned element keeps whatever id the constructor leaves.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query holder is released, so the holder goes back to the
      // pool only after its result set is finished.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Binds the arguments now but runs the query only when the Maybe is subscribed. Each
   * subscription queries again with the same nid and roomId, so later subscriptions see rows
   * written in between.
   */
  @Override
  public Maybe<List<LightElement>> selectAllByNidAndRoomIdRx(final int _nid, final int _roomId) {
    final String _sql = "SELECT * FROM light_element WHERE nid =? AND roomId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, _nid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, _roomId);
    return Maybe.fromCallable(new Callable<List<LightElement>>() {
      @Override
      public List<LightElement> call() throws Exception {
        // Runs on whatever thread subscribes. No transaction wraps this read.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfHasCCT = CursorUtil.getColumnIndexOrThrow(_cursor, "hasCCT");
          final int _cursorIndexOfIsLinear = CursorUtil.getColumnIndexOrThrow(_cursor, "isLinear");
          final int _cursorIndexOfLoadType = CursorUtil.getColumnIndexOrThrow(_cursor, "loadType");
          final int _cursorIndexOfOnOff = CursorUtil.getColumnIndexOrThrow(_cursor, "onOff");
          final int _cursorIndexOfLightness = CursorUtil.getColumnIndexOrThrow(_cursor, "lightness");
          final int _cursorIndexOfCct = CursorUtil.getColumnIndexOrThrow(_cursor, "cct");
          final int _cursorIndexOfMaxLightness = CursorUtil.getColumnIndexOrThrow(_cursor, "maxLightness");
          final int _cursorIndexOfMinLightness = CursorUtil.getColumnIndexOrThrow(_cursor, "minLightness");
          final int _cursorIndexOfMaxCCT = CursorUtil.getColumnIndexOrThrow(_cursor, "maxCCT");
          final int _cursorIndexOfMinCCT = CursorUtil.getColumnIndexOrThrow(_cursor, "minCCT");
          final int _cursorIndexOfPowerOnStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "powerOnStatus");
          final int _cursorIndexOfPowerOnLightness = CursorUtil.getColumnIndexOrThrow(_cursor, "powerOnLightness");
          final int _cursorIndexOfPowerOnCCT = CursorUtil.getColumnIndexOrThrow(_cursor, "powerOnCCT");
          final int _cursorIndexOfClearManualType = CursorUtil.getColumnIndexOrThrow(_cursor, "clearManualType");
          final int _cursorIndexOfClearManualEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "clearManualEndTime");
          final int _cursorIndexOfClearManualEndAction = CursorUtil.getColumnIndexOrThrow(_cursor, "clearManualEndAction");
          final int _cursorIndexOfClearManualEndSceneId = CursorUtil.getColumnIndexOrThrow(_cursor, "clearManualEndSceneId");
          final int _cursorIndexOfPowerConsume = CursorUtil.getColumnIndexOrThrow(_cursor, "powerConsume");
          final int _cursorIndexOfPower = CursorUtil.getColumnIndexOrThrow(_cursor, "power");
          final int _cursorIndexOfSimpleJson = CursorUtil.getColumnIndexOrThrow(_cursor, "simpleJson");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDeviceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceKey");
          final int _cursorIndexOfUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "unicast");
          final int _cursorIndexOfMainUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "mainUnicast");
          final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
          final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          // An empty result gives an empty list, which the Maybe emits as a value rather than
          // completing without one.
          final List<LightElement> _result = new ArrayList<LightElement>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LightElement _item;
            final int _tmpHasCCT;
            _tmpHasCCT = _cursor.getInt(_cursorIndexOfHasCCT);
            final int _tmpIsLinear;
            _tmpIsLinear = _cursor.getInt(_cursorIndexOfIsLinear);
            final int _tmpLoadType;
            _tmpLoadType = _cursor.getInt(_cursorIndexOfLoadType);
            final int _tmpOnOff;
            _tmpOnOff = _cursor.getInt(_cursorIndexOfOnOff);
            final int _tmpLightness;
            _tmpLightness = _cursor.getInt(_cursorIndexOfLightness);
            final int _tmpCct;
            _tmpCct = _cursor.getInt(_cursorIndexOfCct);
            final int _tmpMaxLightness;
            _tmpMaxLightness = _cursor.getInt(_cursorIndexOfMaxLightness);
            final int _tmpMinLightness;
            _tmpMinLightness = _cursor.getInt(_cursorIndexOfMinLightness);
            final int _tmpMaxCCT;
            _tmpMaxCCT = _cursor.getInt(_cursorIndexOfMaxCCT);
            final int _tmpMinCCT;
            _tmpMinCCT = _cursor.getInt(_cursorIndexOfMinCCT);
            final int _tmpPowerOnStatus;
            _tmpPowerOnStatus = _cursor.getInt(_cursorIndexOfPowerOnStatus);
            final int _tmpPowerOnLightness;
            _tmpPowerOnLightness = _cursor.getInt(_cursorIndexOfPowerOnLightness);
            final int _tmpPowerOnCCT;
            _tmpPowerOnCCT = _cursor.getInt(_cursorIndexOfPowerOnCCT);
            final int _tmpClearManualType;
            _tmpClearManualType = _cursor.getInt(_cursorIndexOfClearManualType);
            final int _tmpClearManualEndTime;
            _tmpClearManualEndTime = _cursor.getInt(_cursorIndexOfClearManualEndTime);
            final int _tmpClearManualEndAction;
            _tmpClearManualEndAction = _cursor.getInt(_cursorIndexOfClearManualEndAction);
            final int _tmpClearManualEndSceneId;
            _tmpClearManualEndSceneId = _cursor.getInt(_cursorIndexOfClearManualEndSceneId);
            final long _tmpPowerConsume;
            _tmpPowerConsume = _cursor.getLong(_cursorIndexOfPowerConsume);
            final int _tmpPower;
            _tmpPower = _cursor.getInt(_cursorIndexOfPower);
            final String _tmpSimpleJson;
            _tmpSimpleJson = _cursor.getString(_cursorIndexOfSimpleJson);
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
            // Same argument order as the synchronous reader above. Both must change together if
            // the LightElement constructor changes.
            _item = new LightElement(_tmpDeviceKey,_tmpUnicast,_tmpMainUnicast,_tmpRoomId,_tmpNid,_tmpName,_tmpImage,_tmpHasCCT,_tmpIsLinear,_tmpLoadType,_tmpOnOff,_tmpLightness,_tmpCct,_tmpMaxLightness,_tmpMinLightness,_tmpMaxCCT,_tmpMinCCT,_tmpPowerOnStatus,_tmpPowerOnLightness,_tmpPowerOnCCT,_tmpClearManualType,_tmpClearManualEndTime,_tmpClearManualEndAction,_tmpClearManualEndSceneId,_tmpPowerConsume,_tmpPower,_tmpSimpleJson);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The query holder stays bound so that later
          // subscriptions can run it again.
          _cursor.close();
        }
      }

      // The holder is released only when the callable object is garbage-collected. Until then it
      // stays out of the pool, and when that happens is up to the garbage collector.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns the name of the first matching row. null means either that no row matched or that the
   * stored name is NULL, and a caller cannot tell these apart.
   */
  @Override
  public String selectNameByUnicast(final int nid, final int unicast) {
    final String _sql = "SELECT name FROM light_element WHERE nid=? AND unicast=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, unicast);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        // Index 0 is safe because the query selects only the name column.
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
   * Returns one element or null when nothing matches. With no ORDER BY, if several rows share the
   * nid and unicast, which one is returned is left to SQLite.
   */
  @Override
  public LightElement selectByNidAndUnicast(final int nid, final int unicast) {
    final String _sql = "SELECT * FROM light_element WHERE nid =? AND unicast=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, unicast);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfHasCCT = CursorUtil.getColumnIndexOrThrow(_cursor, "hasCCT");
      final int _cursorIndexOfIsLinear = CursorUtil.getColumnIndexOrThrow(_cursor, "isLinear");
      final int _cursorIndexOfLoadType = CursorUtil.getColumnIndexOrThrow(_cursor, "loadType");
      final int _cursorIndexOfOnOff = CursorUtil.getColumnIndexOrThrow(_cursor, "onOff");
      final int _cursorIndexOfLightness = CursorUtil.getColumnIndexOrThrow(_cursor, "lightness");
      final int _cursorIndexOfCct = CursorUtil.getColumnIndexOrThrow(_cursor, "cct");
      final int _cursorIndexOfMaxLightness = CursorUtil.getColumnIndexOrThrow(_cursor, "maxLightness");
      final int _cursorIndexOfMinLightness = CursorUtil.getColumnIndexOrThrow(_cursor, "minLightness");
      final int _cursorIndexOfMaxCCT = CursorUtil.getColumnIndexOrThrow(_cursor, "maxCCT");
      final int _cursorIndexOfMinCCT = CursorUtil.getColumnIndexOrThrow(_cursor, "minCCT");
      final int _cursorIndexOfPowerOnStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "powerOnStatus");
      final int _cursorIndexOfPowerOnLightness = CursorUtil.getColumnIndexOrThrow(_cursor, "powerOnLightness");
      final int _cursorIndexOfPowerOnCCT = CursorUtil.getColumnIndexOrThrow(_cursor, "powerOnCCT");
      final int _cursorIndexOfClearManualType = CursorUtil.getColumnIndexOrThrow(_cursor, "clearManualType");
      final int _cursorIndexOfClearManualEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "clearManualEndTime");
      final int _cursorIndexOfClearManualEndAction = CursorUtil.getColumnIndexOrThrow(_cursor, "clearManualEndAction");
      final int _cursorIndexOfClearManualEndSceneId = CursorUtil.getColumnIndexOrThrow(_cursor, "clearManualEndSceneId");
      final int _cursorIndexOfPowerConsume = CursorUtil.getColumnIndexOrThrow(_cursor, "powerConsume");
      final int _cursorIndexOfPower = CursorUtil.getColumnIndexOrThrow(_cursor, "power");
      final int _cursorIndexOfSimpleJson = CursorUtil.getColumnIndexOrThrow(_cursor, "simpleJson");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeviceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceKey");
      final int _cursorIndexOfUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "unicast");
      final int _cursorIndexOfMainUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "mainUnicast");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final LightElement _result;
      // Only the first row is read. Any further matching rows are ignored.
      if(_cursor.moveToFirst()) {
        final int _tmpHasCCT;
        _tmpHasCCT = _cursor.getInt(_cursorIndexOfHasCCT);
        final int _tmpIsLinear;
        _tmpIsLinear = _cursor.getInt(_cursorIndexOfIsLinear);
        final int _tmpLoadType;
        _tmpLoadType = _cursor.getInt(_cursorIndexOfLoadType);
        final int _tmpOnOff;
        _tmpOnOff = _cursor.getInt(_cursorIndexOfOnOff);
        final int _tmpLightness;
        _tmpLightness = _cursor.getInt(_cursorIndexOfLightness);
        final int _tmpCct;
        _tmpCct = _cursor.getInt(_cursorIndexOfCct);
        final int _tmpMaxLightness;
        _tmpMaxLightness = _cursor.getInt(_cursorIndexOfMaxLightness);
        final int _tmpMinLightness;
        _tmpMinLightness = _cursor.getInt(_cursorIndexOfMinLightness);
        final int _tmpMaxCCT;
        _tmpMaxCCT = _cursor.getInt(_cursorIndexOfMaxCCT);
        final int _tmpMinCCT;
        _tmpMinCCT = _cursor.getInt(_cursorIndexOfMinCCT);
        final int _tmpPowerOnStatus;
        _tmpPowerOnStatus = _cursor.getInt(_cursorIndexOfPowerOnStatus);
        final int _tmpPowerOnLightness;
        _tmpPowerOnLightness = _cursor.getInt(_cursorIndexOfPowerOnLightness);
        final int _tmpPowerOnCCT;
        _tmpPowerOnCCT = _cursor.getInt(_cursorIndexOfPowerOnCCT);
        final int _tmpClearManualType;
        _tmpClearManualType = _cursor.getInt(_cursorIndexOfClearManualType);
        final int _tmpClearManualEndTime;
        _tmpClearManualEndTime = _cursor.getInt(_cursorIndexOfClearManualEndTime);
        final int _tmpClearManualEndAction;
        _tmpClearManualEndAction = _cursor.getInt(_cursorIndexOfClearManualEndAction);
        final int _tmpClearManualEndSceneId;
        _tmpClearManualEndSceneId = _cursor.getInt(_cursorIndexOfClearManualEndSceneId);
        final long _tmpPowerConsume;
        _tmpPowerConsume = _cursor.getLong(_cursorIndexOfPowerConsume);
        final int _tmpPower;
        _tmpPower = _cursor.getInt(_cursorIndexOfPower);
        final String _tmpSimpleJson;
        _tmpSimpleJson = _cursor.getString(_cursorIndexOfSimpleJson);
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
        _result = new LightElement(_tmpDeviceKey,_tmpUnicast,_tmpMainUnicast,_tmpRoomId,_tmpNid,_tmpName,_tmpImage,_tmpHasCCT,_tmpIsLinear,_tmpLoadType,_tmpOnOff,_tmpLightness,_tmpCct,_tmpMaxLightness,_tmpMinLightness,_tmpMaxCCT,_tmpMinCCT,_tmpPowerOnStatus,_tmpPowerOnLightness,_tmpPowerOnCCT,_tmpClearManualType,_tmpClearManualEndTime,_tmpClearManualEndAction,_tmpClearManualEndSceneId,_tmpPowerConsume,_tmpPower,_tmpSimpleJson);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        // Set after construction for the same reason as in the list readers: the constructor has
        // no id parameter.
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

  /**
   * Synchronous version of selectAllByNidAndMainUnicastRx. It runs on the caller's thread and
   * returns all elements under one mainUnicast in the given nid.
   */
  @Override
  public List<LightElement> selectAllByNidAndMainUnicast(final int nid, final int mainUnicast) {
    final String _sql = "SELECT * FROM light_element WHERE nid =? AND mainUnicast=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, mainUnicast);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfHasCCT = CursorUtil.getColumnIndexOrThrow(_cursor, "hasCCT");
      final int _cursorIndexOfIsLinear = CursorUtil.getColumnIndexOrThrow(_cursor, "isLinear");
      final int _cursorIndexOfLoadType = CursorUtil.getColumnIndexOrThrow(_cursor, "loadType");
      final int _cursorIndexOfOnOff = CursorUtil.getColumnIndexOrThrow(_cursor, "onOff");
      final int _cursorIndexOfLightness = CursorUtil.getColumnIndexOrThrow(_cursor, "lightness");
      final int _cursorIndexOfCct = CursorUtil.getColumnIndexOrThrow(_cursor, "cct");
      final int _cursorIndexOfMaxLightness = CursorUtil.getColumnIndexOrThrow(_cursor, "maxLightness");
      final int _cursorIndexOfMinLightness = CursorUtil.getColumnIndexOrThrow(_cursor, "minLightness");
      final int _cursorIndexOfMaxCCT = CursorUtil.getColumnIndexOrThrow(_cursor, "maxCCT");
      final int _cursorIndexOfMinCCT = CursorUtil.getColumnIndexOrThrow(_cursor, "minCCT");
      final int _cursorIndexOfPowerOnStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "powerOnStatus");
      final int _cursorIndexOfPowerOnLightness = CursorUtil.getColumnIndexOrThrow(_cursor, "powerOnLightness");
      final int _cursorIndexOfPowerOnCCT = CursorUtil.getColumnIndexOrThrow(_cursor, "powerOnCCT");
      final int _cursorIndexOfClearManualType = CursorUtil.getColumnIndexOrThrow(_cursor, "clearManualType");
      final int _cursorIndexOfClearManualEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "clearManualEndTime");
      final int _cursorIndexOfClearManualEndAction = CursorUtil.getColumnIndexOrThrow(_cursor, "clearManualEndAction");
      final int _cursorIndexOfClearManualEndSceneId = CursorUtil.getColumnIndexOrThrow(_cursor, "clearManualEndSceneId");
      final int _cursorIndexOfPowerConsume = CursorUtil.getColumnIndexOrThrow(_cursor, "powerConsume");
      final int _cursorIndexOfPower = CursorUtil.getColumnIndexOrThrow(_cursor, "power");
      final int _cursorIndexOfSimpleJson = CursorUtil.getColumnIndexOrThrow(_cursor, "simpleJson");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeviceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceKey");
      final int _cursorIndexOfUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "unicast");
      final int _cursorIndexOfMainUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "mainUnicast");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      // Holds every matching row. A nid and mainUnicast pair with no rows yields an empty list.
      final List<LightElement> _result = new ArrayList<LightElement>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LightElement _item;
        final int _tmpHasCCT;
        _tmpHasCCT = _cursor.getInt(_cursorIndexOfHasCCT);
        final int _tmpIsLinear;
        _tmpIsLinear = _cursor.getInt(_cursorIndexOfIsLinear);
        final int _tmpLoadType;
        _tmpLoadType = _cursor.getInt(_cursorIndexOfLoadType);
        final int _tmpOnOff;
        _tmpOnOff = _cursor.getInt(_cursorIndexOfOnOff);
        final int _tmpLightness;
        _tmpLightness = _cursor.getInt(_cursorIndexOfLightness);
        final int _tmpCct;
        _tmpCct = _cursor.getInt(_cursorIndexOfCct);
        final int _tmpMaxLightness;
        _tmpMaxLightness = _cursor.getInt(_cursorIndexOfMaxLightness);
        final int _tmpMinLightness;
        _tmpMinLightness = _cursor.getInt(_cursorIndexOfMinLightness);
        final int _tmpMaxCCT;
        _tmpMaxCCT = _cursor.getInt(_cursorIndexOfMaxCCT);
        final int _tmpMinCCT;
        _tmpMinCCT = _cursor.getInt(_cursorIndexOfMinCCT);
        final int _tmpPowerOnStatus;
        _tmpPowerOnStatus = _cursor.getInt(_cursorIndexOfPowerOnStatus);
        final int _tmpPowerOnLightness;
        _tmpPowerOnLightness = _cursor.getInt(_cursorIndexOfPowerOnLightness);
        final int _tmpPowerOnCCT;
        _tmpPowerOnCCT = _cursor.getInt(_cursorIndexOfPowerOnCCT);
        final int _tmpClearManualType;
        _tmpClearManualType = _cursor.getInt(_cursorIndexOfClearManualType);
        final int _tmpClearManualEndTime;
        _tmpClearManualEndTime = _cursor.getInt(_cursorIndexOfClearManualEndTime);
        final int _tmpClearManualEndAction;
        _tmpClearManualEndAction = _cursor.getInt(_cursorIndexOfClearManualEndAction);
        final int _tmpClearManualEndSceneId;
        _tmpClearManualEndSceneId = _cursor.getInt(_cursorIndexOfClearManualEndSceneId);
        final long _tmpPowerConsume;
        _tmpPowerConsume = _cursor.getLong(_cursorIndexOfPowerConsume);
        final int _tmpPower;
        _tmpPower = _cursor.getInt(_cursorIndexOfPower);
        final String _tmpSimpleJson;
        _tmpSimpleJson = _cursor.getString(_cursorIndexOfSimpleJson);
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
        // Argument order here must track the LightElement constructor exactly, like the other
        // readers in this class.
        _item = new LightElement(_tmpDeviceKey,_tmpUnicast,_tmpMainUnicast,_tmpRoomId,_tmpNid,_tmpName,_tmpImage,_tmpHasCCT,_tmpIsLinear,_tmpLoadType,_tmpOnOff,_tmpLightness,_tmpCct,_tmpMaxLightness,_tmpMinLightness,_tmpMaxCCT,_tmpMinCCT,_tmpPowerOnStatus,_tmpPowerOnLightness,_tmpPowerOnCCT,_tmpClearManualType,_tmpClearManualEndTime,_tmpClearManualEndAction,_tmpClearManualEndSceneId,_tmpPowerConsume,_tmpPower,_tmpSimpleJson);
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
   * Filters on nid alone and returns elements from every room and every mainUnicast under it.
   */
  @Override
  public List<LightElement> selectAllByNidNotRx(final int _nid) {
    final String _sql = "SELECT * FROM light_element WHERE nid =?";
    // One placeholder, so the holder is requested with a single argument slot.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, _nid);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfHasCCT = CursorUtil.getColumnIndexOrThrow(_cursor, "hasCCT");
      final int _cursorIndexOfIsLinear = CursorUtil.getColumnIndexOrThrow(_cursor, "isLinear");
      final int _cursorIndexOfLoadType = CursorUtil.getColumnIndexOrThrow(_cursor, "loadType");
      final int _cursorIndexOfOnOff = CursorUtil.getColumnIndexOrThrow(_cursor, "onOff");
      final int _cursorIndexOfLightness = CursorUtil.getColumnIndexOrThrow(_cursor, "lightness");
      final int _cursorIndexOfCct = CursorUtil.getColumnIndexOrThrow(_cursor, "cct");
      final int _cursorIndexOfMaxLightness = CursorUtil.getColumnIndexOrThrow(_cursor, "maxLightness");
      final int _cursorIndexOfMinLightness = CursorUtil.getColumnIndexOrThrow(_cursor, "minLightness");
      final int _cursorIndexOfMaxCCT = CursorUtil.getColumnIndexOrThrow(_cursor, "maxCCT");
      final int _cursorIndexOfMinCCT = CursorUtil.getColumnIndexOrThrow(_cursor, "minCCT");
      final int _cursorIndexOfPowerOnStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "powerOnStatus");
      final int _cursorIndexOfPowerOnLightness = CursorUtil.getColumnIndexOrThrow(_cursor, "powerOnLightness");
      final int _cursorIndexOfPowerOnCCT = CursorUtil.getColumnIndexOrThrow(_cursor, "powerOnCCT");
      final int _cursorIndexOfClearManualType = CursorUtil.getColumnIndexOrThrow(_cursor, "clearManualType");
      final int _cursorIndexOfClearManualEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "clearManualEndTime");
      final int _cursorIndexOfClearManualEndAction = CursorUtil.getColumnIndexOrThrow(_cursor, "clearManualEndAction");
      final int _cursorIndexOfClearManualEndSceneId = CursorUtil.getColumnIndexOrThrow(_cursor, "clearManualEndSceneId");
      final int _cursorIndexOfPowerConsume = CursorUtil.getColumnIndexOrThrow(_cursor, "powerConsume");
      final int _cursorIndexOfPower = CursorUtil.getColumnIndexOrThrow(_cursor, "power");
      final int _cursorIndexOfSimpleJson = CursorUtil.getColumnIndexOrThrow(_cursor, "simpleJson");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeviceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceKey");
      final int _cursorIndexOfUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "unicast");
      final int _cursorIndexOfMainUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "mainUnicast");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      // Empty when the nid has no rows. The caller receives an empty list, never null.
      final List<LightElement> _result = new ArrayList<LightElement>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LightElement _item;
        final int _tmpHasCCT;
        _tmpHasCCT = _cursor.getInt(_cursorIndexOfHasCCT);
        final int _tmpIsLinear;
        _tmpIsLinear = _cursor.getInt(_cursorIndexOfIsLinear);
        final int _tmpLoadType;
        _tmpLoadType = _cursor.getInt(_cursorIndexOfLoadType);
        final int _tmpOnOff;
        _tmpOnOff = _cursor.getInt(_cursorIndexOfOnOff);
        final int _tmpLightness;
        _tmpLightness = _cursor.getInt(_cursorIndexOfLightness);
        final int _tmpCct;
        _tmpCct = _cursor.getInt(_cursorIndexOfCct);
        final int _tmpMaxLightness;
        _tmpMaxLightness = _cursor.getInt(_cursorIndexOfMaxLightness);
        final int _tmpMinLightness;
        _tmpMinLightness = _cursor.getInt(_cursorIndexOfMinLightness);
        final int _tmpMaxCCT;
        _tmpMaxCCT = _cursor.getInt(_cursorIndexOfMaxCCT);
        final int _tmpMinCCT;
        _tmpMinCCT = _cursor.getInt(_cursorIndexOfMinCCT);
        final int _tmpPowerOnStatus;
        _tmpPowerOnStatus = _cursor.getInt(_cursorIndexOfPowerOnStatus);
        final int _tmpPowerOnLightness;
        _tmpPowerOnLightness = _cursor.getInt(_cursorIndexOfPowerOnLightness);
        final int _tmpPowerOnCCT;
        _tmpPowerOnCCT = _cursor.getInt(_cursorIndexOfPowerOnCCT);
        final int _tmpClearManualType;
        _tmpClearManualType = _cursor.getInt(_cursorIndexOfClearManualType);
        final int _tmpClearManualEndTime;
        _tmpClearManualEndTime = _cursor.getInt(_cursorIndexOfClearManualEndTime);
        final int _tmpClearManualEndAction;
        _tmpClearManualEndAction = _cursor.getInt(_cursorIndexOfClearManualEndAction);
        final int _tmpClearManualEndSceneId;
        _tmpClearManualEndSceneId = _cursor.getInt(_cursorIndexOfClearManualEndSceneId);
        final long _tmpPowerConsume;
        _tmpPowerConsume = _cursor.getLong(_cursorIndexOfPowerConsume);
        final int _tmpPower;
        _tmpPower = _cursor.getInt(_cursorIndexOfPower);
        final String _tmpSimpleJson;
        _tmpSimpleJson = _cursor.getString(_cursorIndexOfSimpleJson);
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
        _item = new LightElement(_tmpDeviceKey,_tmpUnicast,_tmpMainUnicast,_tmpRoomId,_tmpNid,_tmpName,_tmpImage,_tmpHasCCT,_tmpIsLinear,_tmpLoadType,_tmpOnOff,_tmpLightness,_tmpCct,_tmpMaxLightness,_tmpMinLightness,_tmpMaxCCT,_tmpMinCCT,_tmpPowerOnStatus,_tmpPowerOnLightness,_tmpPowerOnCCT,_tmpClearManualType,_tmpClearManualEndTime,_tmpClearManualEndAction,_tmpClearManualEndSceneId,_tmpPowerConsume,_tmpPower,_tmpSimpleJson);
        final int _tmpId;
        // Read from the id column found by name, then applied through setId after construction.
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
   * Returns the mainUnicast of the first matching row. When no row matches, the result is 0, which
   * looks the same as a stored mainUnicast of 0.
   */
  @Override
  public int selectMainUnicastByNidAndUnicast(final int nid, final int unicast) {
    final String _sql = "SELECT mainUnicast FROM light_element WHERE nid =? AND unicast=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, unicast);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // Fallback for an empty result. A caller that needs to tell absence apart from a stored 0
        // has to check existence some other way.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Deferred counterpart of selectAllByNidAndMainUnicast. Arguments are bound now, and the query
   * runs on each subscription.
   */
  @Override
  public Maybe<List<LightElement>> selectAllByNidAndMainUnicastRx(final int _nid,
      final int _mainUnicast) {
    final String _sql = "SELECT * FROM light_element WHERE nid =? AND mainUnicast=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, _nid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, _mainUnicast);
    return Maybe.fromCallable(new Callable<List<LightElement>>() {
      @Override
      public List<LightElement> call() throws Exception {
        // Each subscription opens a new cursor on the same bound statement, so repeated
        // subscriptions read current table contents.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfHasCCT = CursorUtil.getColumnIndexOrThrow(_cursor, "hasCCT");
          final int _cursorIndexOfIsLinear = CursorUtil.getColumnIndexOrThrow(_cursor, "isLinear");
          final int _cursorIndexOfLoadType = CursorUtil.getColumnIndexOrThrow(_cursor, "loadType");
          final int _cursorIndexOfOnOff = CursorUtil.getColumnIndexOrThrow(_cursor, "onOff");
          final int _cursorIndexOfLightness = CursorUtil.getColumnIndexOrThrow(_cursor, "lightness");
          final int _cursorIndexOfCct = CursorUtil.getColumnIndexOrThrow(_cursor, "cct");
          final int _cursorIndexOfMaxLightness = CursorUtil.getColumnIndexOrThrow(_cursor, "maxLightness");
          final int _cursorIndexOfMinLightness = CursorUtil.getColumnIndexOrThrow(_cursor, "minLightness");
          final int _cursorIndexOfMaxCCT = CursorUtil.getColumnIndexOrThrow(_cursor, "maxCCT");
          final int _cursorIndexOfMinCCT = CursorUtil.getColumnIndexOrThrow(_cursor, "minCCT");
          final int _cursorIndexOfPowerOnStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "powerOnStatus");
          final int _cursorIndexOfPowerOnLightness = CursorUtil.getColumnIndexOrThrow(_cursor, "powerOnLightness");
          final int _cursorIndexOfPowerOnCCT = CursorUtil.getColumnIndexOrThrow(_cursor, "powerOnCCT");
          final int _cursorIndexOfClearManualType = CursorUtil.getColumnIndexOrThrow(_cursor, "clearManualType");
          final int _cursorIndexOfClearManualEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "clearManualEndTime");
          final int _cursorIndexOfClearManualEndAction = CursorUtil.getColumnIndexOrThrow(_cursor, "clearManualEndAction");
          final int _cursorIndexOfClearManualEndSceneId = CursorUtil.getColumnIndexOrThrow(_cursor, "clearManualEndSceneId");
          final int _cursorIndexOfPowerConsume = CursorUtil.getColumnIndexOrThrow(_cursor, "powerConsume");
          final int _cursorIndexOfPower = CursorUtil.getColumnIndexOrThrow(_cursor, "power");
          final int _cursorIndexOfSimpleJson = CursorUtil.getColumnIndexOrThrow(_cursor, "simpleJson");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDeviceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceKey");
          final int _cursorIndexOfUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "unicast");
          final int _cursorIndexOfMainUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "mainUnicast");
          final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
          final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          // Empty results still emit an empty list through the Maybe instead of completing without
          // a value.
          final List<LightElement> _result = new ArrayList<LightElement>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LightElement _item;
            final int _tmpHasCCT;
            _tmpHasCCT = _cursor.getInt(_cursorIndexOfHasCCT);
            final int _tmpIsLinear;
            _tmpIsLinear = _cursor.getInt(_cursorIndexOfIsLinear);
            final int _tmpLoadType;
            _tmpLoadType = _cursor.getInt(_cursorIndexOfLoadType);
            final int _tmpOnOff;
            _tmpOnOff = _cursor.getInt(_cursorIndexOfOnOff);
            final int _tmpLightness;
            _tmpLightness = _cursor.getInt(_cursorIndexOfLightness);
            final int _tmpCct;
            _tmpCct = _cursor.getInt(_cursorIndexOfCct);
            final int _tmpMaxLightness;
            _tmpMaxLightness = _cursor.getInt(_cursorIndexOfMaxLightness);
            final int _tmpMinLightness;
            _tmpMinLightness = _cursor.getInt(_cursorIndexOfMinLightness);
            final int _tmpMaxCCT;
            _tmpMaxCCT = _cursor.getInt(_cursorIndexOfMaxCCT);
            final int _tmpMinCCT;
            _tmpMinCCT = _cursor.getInt(_cursorIndexOfMinCCT);
            final int _tmpPowerOnStatus;
            _tmpPowerOnStatus = _cursor.getInt(_cursorIndexOfPowerOnStatus);
            final int _tmpPowerOnLightness;
            _tmpPowerOnLightness = _cursor.getInt(_cursorIndexOfPowerOnLightness);
            final int _tmpPowerOnCCT;
            _tmpPowerOnCCT = _cursor.getInt(_cursorIndexOfPowerOnCCT);
            final int _tmpClearManualType;
            _tmpClearManualType = _cursor.getInt(_cursorIndexOfClearManualType);
            final int _tmpClearManualEndTime;
            _tmpClearManualEndTime = _cursor.getInt(_cursorIndexOfClearManualEndTime);
            final int _tmpClearManualEndAction;
            _tmpClearManualEndAction = _cursor.getInt(_cursorIndexOfClearManualEndAction);
            final int _tmpClearManualEndSceneId;
            _tmpClearManualEndSceneId = _cursor.getInt(_cursorIndexOfClearManualEndSceneId);
            final long _tmpPowerConsume;
            _tmpPowerConsume = _cursor.getLong(_cursorIndexOfPowerConsume);
            final int _tmpPower;
            _tmpPower = _cursor.getInt(_cursorIndexOfPower);
            final String _tmpSimpleJson;
            _tmpSimpleJson = _cursor.getString(_cursorIndexOfSimpleJson);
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
            _item = new LightElement(_tmpDeviceKey,_tmpUnicast,_tmpMainUnicast,_tmpRoomId,_tmpNid,_tmpName,_tmpImage,_tmpHasCCT,_tmpIsLinear,_tmpLoadType,_tmpOnOff,_tmpLightness,_tmpCct,_tmpMaxLightness,_tmpMinLightness,_tmpMaxCCT,_tmpMinCCT,_tmpPowerOnStatus,_tmpPowerOnLightness,_tmpPowerOnCCT,_tmpClearManualType,_tmpClearManualEndTime,_tmpClearManualEndAction,_tmpClearManualEndSceneId,_tmpPowerConsume,_tmpPower,_tmpSimpleJson);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor here lets each subscription clean up its own read. The statement
          // itself stays bound for later runs.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // As in the roomId variant, the pooled holder goes back only when this callable is
        // collected, not when a subscription ends.
        _statement.release();
      }
    });
  }

  /**
   * Counts the rows for one nid and roomId pair. For example, three stored elements with nid 4 and
   * roomId 1 return 3.
   */
  @Override
  public long selectCountByNidAndRoomId(final int nid, final int roomId) {
    final String _sql = "SELECT COUNT(*) FROM light_element WHERE nid=? AND roomId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, roomId);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final long _result;
      // COUNT(*) produces exactly one row even when nothing matches, so the result normally comes
      // from this branch. The 0 below only covers a cursor with no row at all.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
