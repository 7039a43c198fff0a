/*
 * Stores and reads SigPushElement objects in the push_element table of a Room database, converting
 * between the 44 table columns and the object's getters, its constructor and setId. The
 * constructor builds reusable insert, delete and update adapters and six shared single-purpose
 * statements, all against the one RoomDatabase it receives, and every write method later borrows
 * one of them. Each write runs inside a database transaction that commits only once
 * setTransactionSuccessful has been reached, so an exception partway through a write rolls it
 * back. Methods that return Maybe do nothing until subscribed and then run on the subscribing
 * thread, while the plain methods run at once on the caller's thread. Every query finds its
 * columns by name and rebuilds each row with the same constructor-then-setId pattern.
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

import no.nordicsemi.android.meshprovisioner.table.SigPushElement;

/**
 * All fields are final and assigned once in the constructor. The only per-call state lives in
 * statements borrowed from the shared statement objects and in local cursors, which each method
 * closes or hands back before it returns.
 */
public final class PushElementDao_Impl implements PushElementDao {
  /**
   * Database that runs every statement and owns the transactions begun and ended in each write
   * method. Every adapter and shared statement below is bound to this same instance, so they all
   * see the same connection and transaction state.
   */
  private final RoomDatabase __db;

  /**
   * Used by insert and insertList. Its statement replaces a conflicting row instead of failing,
   * and it turns an id of zero into NULL before storing it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfSigPushElement;

  /**
   * Used only by delete. It matches rows by id alone, so every other field of the bean passed in
   * is ignored.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSigPushElement;

  /**
   * Used only by update. It rewrites all 44 columns of the row whose id equals the bean's id and
   * leaves every other row untouched.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfSigPushElement;

  /**
   * The four statements declared here each overwrite a single publish-address column of the row
   * with a given id. This lets a caller change one address without loading and rewriting the whole
   * row.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateOnOffPublishAddressById;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLevelPublishAddressById;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSensorPublishAddressById;

  private final SharedSQLiteStatement __preparedStmtOfUpdateScenePublishAddressById;

  /**
   * This statement has no parameters and empties the whole table. The statement after it removes
   * only the rows that match both a nid and a mainUnicast value.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteFromNidAndMainUnicast;

  /**
   * Builds every adapter and shared statement once per DAO instance. The SQL itself is compiled
   * only when a statement is first acquired, so construction touches the database object but runs
   * no SQL.
   */
  public PushElementDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The column list and the bind indices below must stay in the same order. Adding or reordering
    // a column means changing createQuery, both bind blocks and every query mapping in this class,
    // or values land in the wrong columns.
    this.__insertionAdapterOfSigPushElement = new EntityInsertionAdapter<SigPushElement>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes SQLite delete any existing row that conflicts on a unique key (the id,
        // for example) before inserting. nullif(?, 0) turns an id of 0 into NULL. For an INTEGER
        // PRIMARY KEY column SQLite then picks a fresh rowid, so a bean with id 0 always gets a
        // new row. A bean with id 7 keeps id 7 and replaces any stored row 7.
        return "INSERT OR REPLACE INTO `push_element`(`onOffPublishAddress`,`levelPublishAddress`,`sensorPublishAddress`,`scenePublishAddress`,`function`,`isCCT`,`onTransitionTimeSteps`,`onTransitionTimeUnit`,`offTransitionTimeSteps`,`offTransitionTimeUnit`,`sceneTransitionTimeSteps`,`sceneTransitionTimeUnit`,`click`,`clickFunction`,`doubleClick`,`doubleClickFunction`,`press`,`deltaLevel`,`deltaTransitionTimeSteps`,`deltaTransitionTimeUnit`,`t1FadeOnTimeUnit`,`t1FadeOnTimeSteps`,`t1TimeUnit`,`t1TimeSteps`,`t1FadeOffTimeUnit`,`t1FadeOffTimeSteps`,`t2TimeUnit`,`t2TimeSteps`,`autoType`,`manualClear`,`activeType`,`hfRange`,`t1Scene1`,`t1Scene2`,`t2Scene1`,`t2Scene2`,`id`,`deviceKey`,`unicast`,`mainUnicast`,`roomId`,`nid`,`name`,`image`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SigPushElement value) {
        // Indices 1 to 36 carry the integer settings, 37 carries the id, and 38 to 44 carry the
        // key, unicast, room, nid and display columns. bindLong widens each int getter to a long,
        // so negative values keep their sign when stored.
        stmt.bindLong(1, value.getOnOffPublishAddress());
        stmt.bindLong(2, value.getLevelPublishAddress());
        stmt.bindLong(3, value.getSensorPublishAddress());
        stmt.bindLong(4, value.getScenePublishAddress());
        stmt.bindLong(5, value.getFunction());
        stmt.bindLong(6, value.getIsCCT());
        stmt.bindLong(7, value.getOnTransitionTimeSteps());
        stmt.bindLong(8, value.getOnTransitionTimeUnit());
        stmt.bindLong(9, value.getOffTransitionTimeSteps());
        stmt.bindLong(10, value.getOffTransitionTimeUnit());
        stmt.bindLong(11, value.getSceneTransitionTimeSteps());
        stmt.bindLong(12, value.getSceneTransitionTimeUnit());
        stmt.bindLong(13, value.getClick());
        stmt.bindLong(14, value.getClickFunction());
        stmt.bindLong(15, value.getDoubleClick());
        stmt.bindLong(16, value.getDoubleClickFunction());
        stmt.bindLong(17, value.getPress());
        stmt.bindLong(18, value.getDeltaLevel());
        stmt.bindLong(19, value.getDeltaTransitionTimeSteps());
        stmt.bindLong(20, value.getDeltaTransitionTimeUnit());
        stmt.bindLong(21, value.getT1FadeOnTimeUnit());
        stmt.bindLong(22, value.getT1FadeOnTimeSteps());
        stmt.bindLong(23, value.getT1TimeUnit());
        stmt.bindLong(24, value.getT1TimeSteps());
        stmt.bindLong(25, value.getT1FadeOffTimeUnit());
        stmt.bindLong(26, value.getT1FadeOffTimeSteps());
        stmt.bindLong(27, value.getT2TimeUnit());
        stmt.bindLong(28, value.getT2TimeSteps());
        stmt.bindLong(29, value.getAutoType());
        stmt.bindLong(30, value.getManualClear());
        stmt.bindLong(31, value.getActiveType());
        stmt.bindLong(32, value.getHfRange());
        stmt.bindLong(33, value.getT1Scene1());
        stmt.bindLong(34, value.getT1Scene2());
        stmt.bindLong(35, value.getT2Scene1());
        stmt.bindLong(36, value.getT2Scene2());
        stmt.bindLong(37, value.getId());
        // Android's SQLite statements do not accept a null string in bindString, so a null device
        // key is bound as SQL NULL instead. A query then reads it back as null through getString.
        if (value.getDeviceKey() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getDeviceKey());
        }
        stmt.bindLong(39, value.getUnicast());
        stmt.bindLong(40, value.getMainUnicast());
        stmt.bindLong(41, value.getRoomId());
        stmt.bindLong(42, value.getNid());
        // The name column follows the same null rule as the device key. A bean without a name is
        // stored with NULL rather than an empty string.
        if (value.getName() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getName());
        }
        // Image is the last nullable text column. It is bound at index 44, which must match the
        // final placeholder of the VALUES list.
        if (value.getImage() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getImage());
        }
      }
    };
    // The deletion adapter's statement needs only the primary key. Callers may pass a bean loaded
    // from the database or one built by hand, as long as getId returns the stored row's id.
    this.__deletionAdapterOfSigPushElement = new EntityDeletionOrUpdateAdapter<SigPushElement>(__db) {
      @Override
      public String createQuery() {
        // A bean whose id matches no row deletes nothing and raises no error. The adapter's handle
        // call then reports zero affected rows.
        return "DELETE FROM `push_element` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SigPushElement value) {
        // This is the only binding, so a bean built without setId being called carries whatever id
        // its own class defaults to. In that case the delete hits that id or nothing.
        stmt.bindLong(1, value.getId());
      }
    };
    // The update adapter rewrites every column, so any field left unset on the bean overwrites the
    // stored value. Callers that want to change a single publish address can use the narrower
    // statements further down instead.
    this.__updateAdapterOfSigPushElement = new EntityDeletionOrUpdateAdapter<SigPushElement>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint violation stops only this statement, undoes its own changes
        // and throws. The enclosing transaction in update then rolls back, because
        // setTransactionSuccessful is never reached.
        return "UPDATE OR ABORT `push_element` SET `onOffPublishAddress` = ?,`levelPublishAddress` = ?,`sensorPublishAddress` = ?,`scenePublishAddress` = ?,`function` = ?,`isCCT` = ?,`onTransitionTimeSteps` = ?,`onTransitionTimeUnit` = ?,`offTransitionTimeSteps` = ?,`offTransitionTimeUnit` = ?,`sceneTransitionTimeSteps` = ?,`sceneTransitionTimeUnit` = ?,`click` = ?,`clickFunction` = ?,`doubleClick` = ?,`doubleClickFunction` = ?,`press` = ?,`deltaLevel` = ?,`deltaTransitionTimeSteps` = ?,`deltaTransitionTimeUnit` = ?,`t1FadeOnTimeUnit` = ?,`t1FadeOnTimeSteps` = ?,`t1TimeUnit` = ?,`t1TimeSteps` = ?,`t1FadeOffTimeUnit` = ?,`t1FadeOffTimeSteps` = ?,`t2TimeUnit` = ?,`t2TimeSteps` = ?,`autoType` = ?,`manualClear` = ?,`activeType` = ?,`hfRange` = ?,`t1Scene1` = ?,`t1Scene2` = ?,`t2Scene1` = ?,`t2Scene2` = ?,`id` = ?,`deviceKey` = ?,`unicast` = ?,`mainUnicast` = ?,`roomId` = ?,`nid` = ?,`name` = ?,`image` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SigPushElement value) {
        // Indices 1 to 44 follow the SET list in the same order as the insert's column list. This
        // lets both bind blocks stay line-for-line alike apart from the extra key at index 45.
        stmt.bindLong(1, value.getOnOffPublishAddress());
        stmt.bindLong(2, value.getLevelPublishAddress());
        stmt.bindLong(3, value.getSensorPublishAddress());
        stmt.bindLong(4, value.getScenePublishAddress());
        stmt.bindLong(5, value.getFunction());
        stmt.bindLong(6, value.getIsCCT());
        stmt.bindLong(7, value.getOnTransitionTimeSteps());
        stmt.bindLong(8, value.getOnTransitionTimeUnit());
        stmt.bindLong(9, value.getOffTransitionTimeSteps());
        stmt.bindLong(10, value.getOffTransitionTimeUnit());
        stmt.bindLong(11, value.getSceneTransitionTimeSteps());
        stmt.bindLong(12, value.getSceneTransitionTimeUnit());
        stmt.bindLong(13, value.getClick());
        stmt.bindLong(14, value.getClickFunction());
        stmt.bindLong(15, value.getDoubleClick());
        stmt.bindLong(16, value.getDoubleClickFunction());
        stmt.bindLong(17, value.getPress());
        stmt.bindLong(18, value.getDeltaLevel());
        stmt.bindLong(19, value.getDeltaTransitionTimeSteps());
        stmt.bindLong(20, value.getDeltaTransitionTimeUnit());
        stmt.bindLong(21, value.getT1FadeOnTimeUnit());
        stmt.bindLong(22, value.getT1FadeOnTimeSteps());
        stmt.bindLong(23, value.getT1TimeUnit());
        stmt.bindLong(24, value.getT1TimeSteps());
        stmt.bindLong(25, value.getT1FadeOffTimeUnit());
        stmt.bindLong(26, value.getT1FadeOffTimeSteps());
        stmt.bindLong(27, value.getT2TimeUnit());
        stmt.bindLong(28, value.getT2TimeSteps());
        stmt.bindLong(29, value.getAutoType());
        stmt.bindLong(30, value.getManualClear());
        stmt.bindLong(31, value.getActiveType());
        stmt.bindLong(32, value.getHfRange());
        stmt.bindLong(33, value.getT1Scene1());
        stmt.bindLong(34, value.getT1Scene2());
        stmt.bindLong(35, value.getT2Scene1());
        stmt.bindLong(36, value.getT2Scene2());
        // The id is written into the SET list here and again as the WHERE key at index 45, both
        // from the same getter, so an update can never move a row to a new id. For a bean with id
        // 5 the statement becomes SET ... id = 5 ... WHERE id = 5.
        stmt.bindLong(37, value.getId());
        // Nullable text columns are handled exactly as in the insert adapter. A null device key,
        // name or image overwrites the stored value with NULL.
        if (value.getDeviceKey() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getDeviceKey());
        }
        stmt.bindLong(39, value.getUnicast());
        stmt.bindLong(40, value.getMainUnicast());
        stmt.bindLong(41, value.getRoomId());
        stmt.bindLong(42, value.getNid());
        if (value.getName() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getName());
        }
        if (value.getImage() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getImage());
        }
        // If no row has this id, zero rows change and no exception is raised. handle reports 0,
        // and update discards that count, so a missing row goes unnoticed by the caller.
        stmt.bindLong(45, value.getId());
      }
    };
    // Each of the four publish-address statements binds the new value as parameter 1 and the id as
    // parameter 2, matching the order of the question marks in its SQL text.
    this.__preparedStmtOfUpdateOnOffPublishAddressById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only onOffPublishAddress changes. The other 43 columns of the matched row keep their
        // stored values.
        final String _query = "UPDATE push_element SET onOffPublishAddress=?  WHERE  id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLevelPublishAddressById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same two-parameter shape as the on/off statement, aimed at levelPublishAddress.
        final String _query = "UPDATE push_element SET levelPublishAddress=?  WHERE  id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSensorPublishAddressById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Targets sensorPublishAddress. As with the others, a missing id leaves the table
        // unchanged.
        final String _query = "UPDATE push_element SET sensorPublishAddress=?  WHERE  id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateScenePublishAddressById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Targets scenePublishAddress, the last of the four single-column updates.
        final String _query = "UPDATE push_element SET scenePublishAddress=?  WHERE  id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row of push_element is removed, whatever its nid,
        // room or unicast values.
        final String _query = "DELETE FROM push_element";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFromNidAndMainUnicast = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both conditions must hold. A row with the right nid but a different mainUnicast
        // survives, so rows of other main unicasts within the same nid are kept.
        final String _query = "DELETE FROM push_element WHERE nid=? AND mainUnicast=?";
        return _query;
      }
    };
  }

  @Override
  public Maybe<Long> insert(final SigPushElement bean) {
    // Maybe.fromCallable defers the insert until subscription, and it runs once per subscription.
    // Subscribing twice to the same Maybe inserts twice: with id 0 this gives two rows, and with a
    // fixed id the second insert replaces the first.
    return Maybe.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // The transaction wraps a single statement so that the adapter's work and its commit
        // happen under the database's transaction bookkeeping, even though only one row is
        // written.
        __db.beginTransaction();
        try {
          // insertAndReturnId executes the statement and returns the rowid SQLite reports for the
          // inserted row. When the id was turned into NULL, this is the key SQLite assigned, and
          // it is the value the Maybe emits.
          long _result = __insertionAdapterOfSigPushElement.insertAndReturnId(bean);
          // Marking success before returning is what lets endTransaction commit. If
          // insertAndReturnId throws, this line is skipped, endTransaction rolls back, and the
          // Maybe signals the exception as an error.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Maybe<Void> insertList(final List<SigPushElement> lists) {
    // Deferred like insert. Because the callable returns null, the Maybe completes without
    // emitting a value rather than emitting success.
    return Maybe.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // The adapter binds and executes the insert once per element, all inside one
          // transaction, so the whole list commits together or not at all. Two elements with the
          // same nonzero id leave only the later one stored. An empty list inserts nothing and
          // commits an empty transaction.
          __insertionAdapterOfSigPushElement.insert(lists);
          __db.setTransactionSuccessful();
          // Returning null is how a Callable of type Void ends. RxJava turns that null into a
          // plain completion of the Maybe.
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Maybe<Void> delete(final SigPushElement bean) {
    // Deferred, like every Maybe-returning write here. Nothing is removed until someone
    // subscribes.
    return Maybe.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds the id and executes the delete. It returns the number of rows removed, 0
          // or 1, which this method discards.
          __deletionAdapterOfSigPushElement.handle(bean);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Maybe<Void> update(final SigPushElement bean) {
    // Deferred full-row rewrite. Subscribers only learn whether it completed or failed, not how
    // many rows it touched.
    return Maybe.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // Runs the UPDATE OR ABORT statement. A constraint failure throws here, the transaction
          // rolls back, and the Maybe errors.
          __updateAdapterOfSigPushElement.handle(bean);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Runs immediately on the calling thread, unlike the Maybe-returning writes, so callers decide
   * which thread pays for the database work.
   */
  @Override
  public void updateOnOffPublishAddressById(final int onOffPublishAddress, final int id) {
    // acquire hands back the shared compiled statement if it is free, or a fresh one if another
    // caller is using it. That is why each acquire must be matched by the release in the finally
    // block.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOnOffPublishAddressById.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The value goes to index 1 and the id to index 2. Both are plain ints, so a call with the
      // arguments swapped still compiles and writes the id into the address column of the row
      // whose id equals the address.
      _stmt.bindLong(_argIndex, onOffPublishAddress);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, id);
      // executeUpdateDelete returns the number of changed rows, which is discarded. An id that
      // matches nothing changes nothing and throws nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction comes first so the commit or rollback finishes before the statement is
      // handed back. Both steps sit in finally, so the statement returns to its owner even when
      // execution throws.
      __db.endTransaction();
      __preparedStmtOfUpdateOnOffPublishAddressById.release(_stmt);
    }
  }

  @Override
  public void updateLevelPublishAddressById(final int levelPublishAddress, final int id) {
    // Same acquire, bind, execute and release sequence as the on/off update, applied to
    // levelPublishAddress.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLevelPublishAddressById.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, levelPublishAddress);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, id);
      // A single UPDATE is already atomic in SQLite. The surrounding transaction keeps the pattern
      // the same as the other writes and joins any transaction the caller already has open.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLevelPublishAddressById.release(_stmt);
    }
  }

  @Override
  public void updateSensorPublishAddressById(final int sensorPublishAddress, final int id) {
    // For example, updateSensorPublishAddressById(49153, 12) runs UPDATE push_element SET
    // sensorPublishAddress=49153 WHERE id=12 and touches at most the one row with id 12.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSensorPublishAddressById.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, sensorPublishAddress);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, id);
      // The statement object is reused across calls, so each call must rebind both parameters.
      // That happens just above, before execution.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSensorPublishAddressById.release(_stmt);
    }
  }

  @Override
  public void updateScenePublishAddressById(final int scenePublishAddress, final int id) {
    // Last of the four single-column updates. It changes scenePublishAddress only and leaves the
    // other three publish addresses as they were.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateScenePublishAddressById.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, scenePublishAddress);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing after endTransaction matches the other writes. Releasing earlier would let
      // another caller rebind the same statement while this one is still in use.
      __preparedStmtOfUpdateScenePublishAddressById.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    // The statement has no parameters, so nothing is bound between acquire and execute.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Deletes every row in one statement. Inside the transaction, an exception leaves the table
      // as it was.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteFromNidAndMainUnicast(int nid, int mainUnicast) {
    // This removes exactly the rows that selectAllByNidAndMainUnicast and its Rx variant return
    // for the same pair of values at that moment.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFromNidAndMainUnicast.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // nid is bound first and mainUnicast second, matching nid=? AND mainUnicast=?. Swapping them
      // silently matches different rows.
      _stmt.bindLong(_argIndex, nid);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, mainUnicast);
      // The number of deleted rows is not returned. Zero matches is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFromNidAndMainUnicast.release(_stmt);
    }
  }

  @Override
  public Maybe<SigPushElement> selectById(final int id) {
    // The query is built and bound here, at call time, while the cursor is only opened when the
    // Maybe is subscribed.
    final String _sql = "SELECT * FROM push_element WHERE id = ?";
    // RoomSQLiteQuery.acquire takes a pooled query object sized for one argument. It must be given
    // back with release, which here happens only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // If the row exists, the Maybe emits it. If not, the callable returns null and the Maybe
    // completes empty, so subscribers must handle completion without a value.
    return Maybe.fromCallable(new Callable<SigPushElement>() {
      @Override
      public SigPushElement call() throws Exception {
        // The false flag asks DBUtil not to copy the cursor, so rows are read directly from the
        // database cursor, which the finally block closes.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column positions are looked up by name, so the physical column order of the table does
          // not matter. A missing column throws IllegalArgumentException, which reaches
          // subscribers as the Maybe's error.
          final int _cursorIndexOfOnOffPublishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "onOffPublishAddress");
          final int _cursorIndexOfLevelPublishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "levelPublishAddress");
          final int _cursorIndexOfSensorPublishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorPublishAddress");
          final int _cursorIndexOfScenePublishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "scenePublishAddress");
          final int _cursorIndexOfFunction = CursorUtil.getColumnIndexOrThrow(_cursor, "function");
          final int _cursorIndexOfIsCCT = CursorUtil.getColumnIndexOrThrow(_cursor, "isCCT");
          final int _cursorIndexOfOnTransitionTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "onTransitionTimeSteps");
          final int _cursorIndexOfOnTransitionTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "onTransitionTimeUnit");
          final int _cursorIndexOfOffTransitionTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "offTransitionTimeSteps");
          final int _cursorIndexOfOffTransitionTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "offTransitionTimeUnit");
          final int _cursorIndexOfSceneTransitionTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneTransitionTimeSteps");
          final int _cursorIndexOfSceneTransitionTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneTransitionTimeUnit");
          final int _cursorIndexOfClick = CursorUtil.getColumnIndexOrThrow(_cursor, "click");
          final int _cursorIndexOfClickFunction = CursorUtil.getColumnIndexOrThrow(_cursor, "clickFunction");
          final int _cursorIndexOfDoubleClick = CursorUtil.getColumnIndexOrThrow(_cursor, "doubleClick");
          final int _cursorIndexOfDoubleClickFunction = CursorUtil.getColumnIndexOrThrow(_cursor, "doubleClickFunction");
          final int _cursorIndexOfPress = CursorUtil.getColumnIndexOrThrow(_cursor, "press");
          final int _cursorIndexOfDeltaLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "deltaLevel");
          final int _cursorIndexOfDeltaTransitionTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "deltaTransitionTimeSteps");
          final int _cursorIndexOfDeltaTransitionTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "deltaTransitionTimeUnit");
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
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDeviceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceKey");
          final int _cursorIndexOfUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "unicast");
          final int _cursorIndexOfMainUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "mainUnicast");
          final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
          final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final SigPushElement _result;
          // Only the first matching row is read. If several rows shared this id, the rest would be
          // ignored.
          if(_cursor.moveToFirst()) {
            final int _tmpOnOffPublishAddress;
            // Each int column is read with getInt into a final local. The locals are then passed
            // to the constructor in its own parameter order, not the column order.
            _tmpOnOffPublishAddress = _cursor.getInt(_cursorIndexOfOnOffPublishAddress);
            final int _tmpLevelPublishAddress;
            _tmpLevelPublishAddress = _cursor.getInt(_cursorIndexOfLevelPublishAddress);
            final int _tmpSensorPublishAddress;
            _tmpSensorPublishAddress = _cursor.getInt(_cursorIndexOfSensorPublishAddress);
            final int _tmpScenePublishAddress;
            _tmpScenePublishAddress = _cursor.getInt(_cursorIndexOfScenePublishAddress);
            final int _tmpFunction;
            _tmpFunction = _cursor.getInt(_cursorIndexOfFunction);
            final int _tmpIsCCT;
            _tmpIsCCT = _cursor.getInt(_cursorIndexOfIsCCT);
            final int _tmpOnTransitionTimeSteps;
            _tmpOnTransitionTimeSteps = _cursor.getInt(_cursorIndexOfOnTransitionTimeSteps);
            final int _tmpOnTransitionTimeUnit;
            _tmpOnTransitionTimeUnit = _cursor.getInt(_cursorIndexOfOnTransitionTimeUnit);
            final int _tmpOffTransitionTimeSteps;
            _tmpOffTransitionTimeSteps = _cursor.getInt(_cursorIndexOfOffTransitionTimeSteps);
            final int _tmpOffTransitionTimeUnit;
            _tmpOffTransitionTimeUnit = _cursor.getInt(_cursorIndexOfOffTransitionTimeUnit);
            final int _tmpSceneTransitionTimeSteps;
            _tmpSceneTransitionTimeSteps = _cursor.getInt(_cursorIndexOfSceneTransitionTimeSteps);
            final int _tmpSceneTransitionTimeUnit;
            _tmpSceneTransitionTimeUnit = _cursor.getInt(_cursorIndexOfSceneTransitionTimeUnit);
            final int _tmpClick;
            _tmpClick = _cursor.getInt(_cursorIndexOfClick);
            final int _tmpClickFunction;
            _tmpClickFunction = _cursor.getInt(_cursorIndexOfClickFunction);
            final int _tmpDoubleClick;
            _tmpDoubleClick = _cursor.getInt(_cursorIndexOfDoubleClick);
            final int _tmpDoubleClickFunction;
            _tmpDoubleClickFunction = _cursor.getInt(_cursorIndexOfDoubleClickFunction);
            final int _tmpPress;
            _tmpPress = _cursor.getInt(_cursorIndexOfPress);
            final int _tmpDeltaLevel;
            _tmpDeltaLevel = _cursor.getInt(_cursorIndexOfDeltaLevel);
            final int _tmpDeltaTransitionTimeSteps;
            _tmpDeltaTransitionTimeSteps = _cursor.getInt(_cursorIndexOfDeltaTransitionTimeSteps);
            final int _tmpDeltaTransitionTimeUnit;
            _tmpDeltaTransitionTimeUnit = _cursor.getInt(_cursorIndexOfDeltaTransitionTimeUnit);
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
            final String _tmpDeviceKey;
            // For a NULL column, getString on an SQLite cursor yields null, so a key stored as
            // NULL comes back as a null key on the object.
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
            // The constructor takes the key, unicast, mainUnicast, roomId, nid, name and image
            // first, then the publish addresses and settings. Most of its arguments are ints, so a
            // reordered parameter list in SigPushElement would still compile and silently shift
            // values between fields.
            _result = new SigPushElement(_tmpDeviceKey,_tmpUnicast,_tmpMainUnicast,_tmpRoomId,_tmpNid,_tmpName,_tmpImage,_tmpOnOffPublishAddress,_tmpLevelPublishAddress,_tmpSensorPublishAddress,_tmpScenePublishAddress,_tmpFunction,_tmpIsCCT,_tmpOnTransitionTimeSteps,_tmpOnTransitionTimeUnit,_tmpOffTransitionTimeSteps,_tmpOffTransitionTimeUnit,_tmpSceneTransitionTimeSteps,_tmpSceneTransitionTimeUnit,_tmpClick,_tmpClickFunction,_tmpDoubleClick,_tmpDoubleClickFunction,_tmpPress,_tmpDeltaLevel,_tmpDeltaTransitionTimeSteps,_tmpDeltaTransitionTimeUnit,_tmpT1FadeOnTimeUnit,_tmpT1FadeOnTimeSteps,_tmpT1TimeUnit,_tmpT1TimeSteps,_tmpT1FadeOffTimeUnit,_tmpT1FadeOffTimeSteps,_tmpT2TimeUnit,_tmpT2TimeSteps,_tmpAutoType,_tmpManualClear,_tmpActiveType,_tmpHfRange,_tmpT1Scene1,_tmpT1Scene2,_tmpT2Scene1,_tmpT2Scene2);
            // id is not a constructor argument, so it is set afterwards. Without this line the
            // returned object would not carry the row's key, and later delete or update calls made
            // with it would target the wrong row.
            _result.setId(_cursor.getInt(_cursorIndexOfId));
          } else {
            // No row matched the id, so the result is null and the Maybe completes empty.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed on every path, including when a column lookup throws. The pooled
          // query object is kept for later subscriptions.
          _cursor.close();
        }
      }

      // The pooled query is handed back only when the callable object is garbage-collected, not
      // after each run. Every subscription to this Maybe therefore reuses the same bound query
      // with the same id.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<SigPushElement> selectAllByNidAndRoomId(final int nid, final int roomId) {
    // Returns every row whose nid and roomId both match. For nid 3 and roomId 2, a row with nid 3
    // in room 5 is excluded.
    final String _sql = "SELECT * FROM push_element WHERE nid =? AND roomId=?";
    // The argument count of 2 must match the number of placeholders. Binding index 3 or leaving
    // one unbound would break the query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, roomId);
    // This runs on the caller's thread as soon as the method is called. There is no Maybe wrapper
    // to defer it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfOnOffPublishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "onOffPublishAddress");
      final int _cursorIndexOfLevelPublishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "levelPublishAddress");
      final int _cursorIndexOfSensorPublishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorPublishAddress");
      final int _cursorIndexOfScenePublishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "scenePublishAddress");
      final int _cursorIndexOfFunction = CursorUtil.getColumnIndexOrThrow(_cursor, "function");
      final int _cursorIndexOfIsCCT = CursorUtil.getColumnIndexOrThrow(_cursor, "isCCT");
      final int _cursorIndexOfOnTransitionTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "onTransitionTimeSteps");
      final int _cursorIndexOfOnTransitionTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "onTransitionTimeUnit");
      final int _cursorIndexOfOffTransitionTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "offTransitionTimeSteps");
      final int _cursorIndexOfOffTransitionTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "offTransitionTimeUnit");
      final int _cursorIndexOfSceneTransitionTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneTransitionTimeSteps");
      final int _cursorIndexOfSceneTransitionTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneTransitionTimeUnit");
      final int _cursorIndexOfClick = CursorUtil.getColumnIndexOrThrow(_cursor, "click");
      final int _cursorIndexOfClickFunction = CursorUtil.getColumnIndexOrThrow(_cursor, "clickFunction");
      final int _cursorIndexOfDoubleClick = CursorUtil.getColumnIndexOrThrow(_cursor, "doubleClick");
      final int _cursorIndexOfDoubleClickFunction = CursorUtil.getColumnIndexOrThrow(_cursor, "doubleClickFunction");
      final int _cursorIndexOfPress = CursorUtil.getColumnIndexOrThrow(_cursor, "press");
      final int _cursorIndexOfDeltaLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "deltaLevel");
      final int _cursorIndexOfDeltaTransitionTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "deltaTransitionTimeSteps");
      final int _cursorIndexOfDeltaTransitionTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "deltaTransitionTimeUnit");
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
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeviceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceKey");
      final int _cursorIndexOfUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "unicast");
      final int _cursorIndexOfMainUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "mainUnicast");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      // getCount sizes the list up front, so for 4 matching rows the list starts with capacity 4.
      // With no matches the method returns an empty list, never null.
      final List<SigPushElement> _result = new ArrayList<SigPushElement>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext reaches row one on its first call.
      // There is no ORDER BY, so callers must not rely on the order of the elements.
      while(_cursor.moveToNext()) {
        final SigPushElement _item;
        final int _tmpOnOffPublishAddress;
        _tmpOnOffPublishAddress = _cursor.getInt(_cursorIndexOfOnOffPublishAddress);
        final int _tmpLevelPublishAddress;
        _tmpLevelPublishAddress = _cursor.getInt(_cursorIndexOfLevelPublishAddress);
        final int _tmpSensorPublishAddress;
        _tmpSensorPublishAddress = _cursor.getInt(_cursorIndexOfSensorPublishAddress);
        final int _tmpScenePublishAddress;
        _tmpScenePublishAddress = _cursor.getInt(_cursorIndexOfScenePublishAddress);
        final int _tmpFunction;
        _tmpFunction = _cursor.getInt(_cursorIndexOfFunction);
        final int _tmpIsCCT;
        _tmpIsCCT = _cursor.getInt(_cursorIndexOfIsCCT);
        final int _tmpOnTransitionTimeSteps;
        _tmpOnTransitionTimeSteps = _cursor.getInt(_cursorIndexOfOnTransitionTimeSteps);
        final int _tmpOnTransitionTimeUnit;
        _tmpOnTransitionTimeUnit = _cursor.getInt(_cursorIndexOfOnTransitionTimeUnit);
        final int _tmpOffTransitionTimeSteps;
        _tmpOffTransitionTimeSteps = _cursor.getInt(_cursorIndexOfOffTransitionTimeSteps);
        final int _tmpOffTransitionTimeUnit;
        _tmpOffTransitionTimeUnit = _cursor.getInt(_cursorIndexOfOffTransitionTimeUnit);
        final int _tmpSceneTransitionTimeSteps;
        _tmpSceneTransitionTimeSteps = _cursor.getInt(_cursorIndexOfSceneTransitionTimeSteps);
        final int _tmpSceneTransitionTimeUnit;
        _tmpSceneTransitionTimeUnit = _cursor.getInt(_cursorIndexOfSceneTransitionTimeUnit);
        final int _tmpClick;
        _tmpClick = _cursor.getInt(_cursorIndexOfClick);
        final int _tmpClickFunction;
        _tmpClickFunction = _cursor.getInt(_cursorIndexOfClickFunction);
        final int _tmpDoubleClick;
        _tmpDoubleClick = _cursor.getInt(_cursorIndexOfDoubleClick);
        final int _tmpDoubleClickFunction;
        _tmpDoubleClickFunction = _cursor.getInt(_cursorIndexOfDoubleClickFunction);
        final int _tmpPress;
        _tmpPress = _cursor.getInt(_cursorIndexOfPress);
        final int _tmpDeltaLevel;
        _tmpDeltaLevel = _cursor.getInt(_cursorIndexOfDeltaLevel);
        final int _tmpDeltaTransitionTimeSteps;
        _tmpDeltaTransitionTimeSteps = _cursor.getInt(_cursorIndexOfDeltaTransitionTimeSteps);
        final int _tmpDeltaTransitionTimeUnit;
        _tmpDeltaTransitionTimeUnit = _cursor.getInt(_cursorIndexOfDeltaTransitionTimeUnit);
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
        // Same constructor argument order as in selectById. Any change to SigPushElement's
        // constructor must be mirrored in each of the query methods.
        _item = new SigPushElement(_tmpDeviceKey,_tmpUnicast,_tmpMainUnicast,_tmpRoomId,_tmpNid,_tmpName,_tmpImage,_tmpOnOffPublishAddress,_tmpLevelPublishAddress,_tmpSensorPublishAddress,_tmpScenePublishAddress,_tmpFunction,_tmpIsCCT,_tmpOnTransitionTimeSteps,_tmpOnTransitionTimeUnit,_tmpOffTransitionTimeSteps,_tmpOffTransitionTimeUnit,_tmpSceneTransitionTimeSteps,_tmpSceneTransitionTimeUnit,_tmpClick,_tmpClickFunction,_tmpDoubleClick,_tmpDoubleClickFunction,_tmpPress,_tmpDeltaLevel,_tmpDeltaTransitionTimeSteps,_tmpDeltaTransitionTimeUnit,_tmpT1FadeOnTimeUnit,_tmpT1FadeOnTimeSteps,_tmpT1TimeUnit,_tmpT1TimeSteps,_tmpT1FadeOffTimeUnit,_tmpT1FadeOffTimeSteps,_tmpT2TimeUnit,_tmpT2TimeSteps,_tmpAutoType,_tmpManualClear,_tmpActiveType,_tmpHfRange,_tmpT1Scene1,_tmpT1Scene2,_tmpT2Scene1,_tmpT2Scene2);
        // Each element gets its id here, so the objects in the list can be passed straight to
        // delete or update.
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to the pool. Both steps run even if
      // building an element throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SigPushElement> selectAllByNidAndDevKey(final int nid, final String deviceKey) {
    // Filters on nid and the text deviceKey column. This is the only query here whose second
    // parameter is a string.
    final String _sql = "SELECT * FROM push_element WHERE nid =? AND deviceKey=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    _argIndex = 2;
    // A null key is bound as NULL. In SQL, deviceKey = NULL is never true, so a null argument
    // always yields an empty list rather than the rows whose key is NULL.
    if (deviceKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceKey);
    }
    // Runs synchronously, like the room-based lookup, and reads the same 44 columns by name.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfOnOffPublishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "onOffPublishAddress");
      final int _cursorIndexOfLevelPublishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "levelPublishAddress");
      final int _cursorIndexOfSensorPublishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorPublishAddress");
      final int _cursorIndexOfScenePublishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "scenePublishAddress");
      final int _cursorIndexOfFunction = CursorUtil.getColumnIndexOrThrow(_cursor, "function");
      final int _cursorIndexOfIsCCT = CursorUtil.getColumnIndexOrThrow(_cursor, "isCCT");
      final int _cursorIndexOfOnTransitionTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "onTransitionTimeSteps");
      final int _cursorIndexOfOnTransitionTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "onTransitionTimeUnit");
      final int _cursorIndexOfOffTransitionTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "offTransitionTimeSteps");
      final int _cursorIndexOfOffTransitionTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "offTransitionTimeUnit");
      final int _cursorIndexOfSceneTransitionTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneTransitionTimeSteps");
      final int _cursorIndexOfSceneTransitionTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneTransitionTimeUnit");
      final int _cursorIndexOfClick = CursorUtil.getColumnIndexOrThrow(_cursor, "click");
      final int _cursorIndexOfClickFunction = CursorUtil.getColumnIndexOrThrow(_cursor, "clickFunction");
      final int _cursorIndexOfDoubleClick = CursorUtil.getColumnIndexOrThrow(_cursor, "doubleClick");
      final int _cursorIndexOfDoubleClickFunction = CursorUtil.getColumnIndexOrThrow(_cursor, "doubleClickFunction");
      final int _cursorIndexOfPress = CursorUtil.getColumnIndexOrThrow(_cursor, "press");
      final int _cursorIndexOfDeltaLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "deltaLevel");
      final int _cursorIndexOfDeltaTransitionTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "deltaTransitionTimeSteps");
      final int _cursorIndexOfDeltaTransitionTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "deltaTransitionTimeUnit");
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
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeviceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceKey");
      final int _cursorIndexOfUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "unicast");
      final int _cursorIndexOfMainUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "mainUnicast");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      // An empty result gives an empty list, never null, so callers can iterate over it without a
      // null check.
      final List<SigPushElement> _result = new ArrayList<SigPushElement>(_cursor.getCount());
      // One SigPushElement is built per matching row, with the nullable text columns mapped to
      // null where they are NULL.
      while(_cursor.moveToNext()) {
        final SigPushElement _item;
        final int _tmpOnOffPublishAddress;
        _tmpOnOffPublishAddress = _cursor.getInt(_cursorIndexOfOnOffPublishAddress);
        final int _tmpLevelPublishAddress;
        _tmpLevelPublishAddress = _cursor.getInt(_cursorIndexOfLevelPublishAddress);
        final int _tmpSensorPublishAddress;
        _tmpSensorPublishAddress = _cursor.getInt(_cursorIndexOfSensorPublishAddress);
        final int _tmpScenePublishAddress;
        _tmpScenePublishAddress = _cursor.getInt(_cursorIndexOfScenePublishAddress);
        final int _tmpFunction;
        _tmpFunction = _cursor.getInt(_cursorIndexOfFunction);
        final int _tmpIsCCT;
        _tmpIsCCT = _cursor.getInt(_cursorIndexOfIsCCT);
        final int _tmpOnTransitionTimeSteps;
        _tmpOnTransitionTimeSteps = _cursor.getInt(_cursorIndexOfOnTransitionTimeSteps);
        final int _tmpOnTransitionTimeUnit;
        _tmpOnTransitionTimeUnit = _cursor.getInt(_cursorIndexOfOnTransitionTimeUnit);
        final int _tmpOffTransitionTimeSteps;
        _tmpOffTransitionTimeSteps = _cursor.getInt(_cursorIndexOfOffTransitionTimeSteps);
        final int _tmpOffTransitionTimeUnit;
        _tmpOffTransitionTimeUnit = _cursor.getInt(_cursorIndexOfOffTransitionTimeUnit);
        final int _tmpSceneTransitionTimeSteps;
        _tmpSceneTransitionTimeSteps = _cursor.getInt(_cursorIndexOfSceneTransitionTimeSteps);
        final int _tmpSceneTransitionTimeUnit;
        _tmpSceneTransitionTimeUnit = _cursor.getInt(_cursorIndexOfSceneTransitionTimeUnit);
        final int _tmpClick;
        _tmpClick = _cursor.getInt(_cursorIndexOfClick);
        final int _tmpClickFunction;
        _tmpClickFunction = _cursor.getInt(_cursorIndexOfClickFunction);
        final int _tmpDoubleClick;
        _tmpDoubleClick = _cursor.getInt(_cursorIndexOfDoubleClick);
        final int _tmpDoubleClickFunction;
        _tmpDoubleClickFunction = _cursor.getInt(_cursorIndexOfDoubleClickFunction);
        final int _tmpPress;
        _tmpPress = _cursor.getInt(_cursorIndexOfPress);
        final int _tmpDeltaLevel;
        _tmpDeltaLevel = _cursor.getInt(_cursorIndexOfDeltaLevel);
        final int _tmpDeltaTransitionTimeSteps;
        _tmpDeltaTransitionTimeSteps = _cursor.getInt(_cursorIndexOfDeltaTransitionTimeSteps);
        final int _tmpDeltaTransitionTimeUnit;
        _tmpDeltaTransitionTimeUnit = _cursor.getInt(_cursorIndexOfDeltaTransitionTimeUnit);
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
        _item = new SigPushElement(_tmpDeviceKey,_tmpUnicast,_tmpMainUnicast,_tmpRoomId,_tmpNid,_tmpName,_tmpImage,_tmpOnOffPublishAddress,_tmpLevelPublishAddress,_tmpSensorPublishAddress,_tmpScenePublishAddress,_tmpFunction,_tmpIsCCT,_tmpOnTransitionTimeSteps,_tmpOnTransitionTimeUnit,_tmpOffTransitionTimeSteps,_tmpOffTransitionTimeUnit,_tmpSceneTransitionTimeSteps,_tmpSceneTransitionTimeUnit,_tmpClick,_tmpClickFunction,_tmpDoubleClick,_tmpDoubleClickFunction,_tmpPress,_tmpDeltaLevel,_tmpDeltaTransitionTimeSteps,_tmpDeltaTransitionTimeUnit,_tmpT1FadeOnTimeUnit,_tmpT1FadeOnTimeSteps,_tmpT1TimeUnit,_tmpT1TimeSteps,_tmpT1FadeOffTimeUnit,_tmpT1FadeOffTimeSteps,_tmpT2TimeUnit,_tmpT2TimeSteps,_tmpAutoType,_tmpManualClear,_tmpActiveType,_tmpHfRange,_tmpT1Scene1,_tmpT1Scene2,_tmpT2Scene1,_tmpT2Scene2);
        // The id from the row is copied onto the object, so the objects in the list can be passed
        // straight to delete or update.
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query object is returned to the pool before the list reaches
      // the caller.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SigPushElement> selectAllByNidAndMainUnicast(final int nid, final int mainUnicast) {
    // Same SQL as the Rx variant below and the same filter as deleteFromNidAndMainUnicast. It
    // lists every row tied to one main unicast within one nid.
    final String _sql = "SELECT * FROM push_element WHERE nid =? AND mainUnicast=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    _argIndex = 2;
    // mainUnicast is bound as parameter 2. Passing a unicast here instead matches a different
    // column than selectByNidAndUnicast uses.
    _statement.bindLong(_argIndex, mainUnicast);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfOnOffPublishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "onOffPublishAddress");
      final int _cursorIndexOfLevelPublishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "levelPublishAddress");
      final int _cursorIndexOfSensorPublishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorPublishAddress");
      final int _cursorIndexOfScenePublishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "scenePublishAddress");
      final int _cursorIndexOfFunction = CursorUtil.getColumnIndexOrThrow(_cursor, "function");
      final int _cursorIndexOfIsCCT = CursorUtil.getColumnIndexOrThrow(_cursor, "isCCT");
      final int _cursorIndexOfOnTransitionTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "onTransitionTimeSteps");
      final int _cursorIndexOfOnTransitionTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "onTransitionTimeUnit");
      final int _cursorIndexOfOffTransitionTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "offTransitionTimeSteps");
      final int _cursorIndexOfOffTransitionTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "offTransitionTimeUnit");
      final int _cursorIndexOfSceneTransitionTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneTransitionTimeSteps");
      final int _cursorIndexOfSceneTransitionTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneTransitionTimeUnit");
      final int _cursorIndexOfClick = CursorUtil.getColumnIndexOrThrow(_cursor, "click");
      final int _cursorIndexOfClickFunction = CursorUtil.getColumnIndexOrThrow(_cursor, "clickFunction");
      final int _cursorIndexOfDoubleClick = CursorUtil.getColumnIndexOrThrow(_cursor, "doubleClick");
      final int _cursorIndexOfDoubleClickFunction = CursorUtil.getColumnIndexOrThrow(_cursor, "doubleClickFunction");
      final int _cursorIndexOfPress = CursorUtil.getColumnIndexOrThrow(_cursor, "press");
      final int _cursorIndexOfDeltaLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "deltaLevel");
      final int _cursorIndexOfDeltaTransitionTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "deltaTransitionTimeSteps");
      final int _cursorIndexOfDeltaTransitionTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "deltaTransitionTimeUnit");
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
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeviceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceKey");
      final int _cursorIndexOfUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "unicast");
      final int _cursorIndexOfMainUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "mainUnicast");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      // The list is sized from the cursor count and filled in cursor order. It is empty when the
      // pair matches nothing.
      final List<SigPushElement> _result = new ArrayList<SigPushElement>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SigPushElement _item;
        final int _tmpOnOffPublishAddress;
        _tmpOnOffPublishAddress = _cursor.getInt(_cursorIndexOfOnOffPublishAddress);
        final int _tmpLevelPublishAddress;
        _tmpLevelPublishAddress = _cursor.getInt(_cursorIndexOfLevelPublishAddress);
        final int _tmpSensorPublishAddress;
        _tmpSensorPublishAddress = _cursor.getInt(_cursorIndexOfSensorPublishAddress);
        final int _tmpScenePublishAddress;
        _tmpScenePublishAddress = _cursor.getInt(_cursorIndexOfScenePublishAddress);
        final int _tmpFunction;
        _tmpFunction = _cursor.getInt(_cursorIndexOfFunction);
        final int _tmpIsCCT;
        _tmpIsCCT = _cursor.getInt(_cursorIndexOfIsCCT);
        final int _tmpOnTransitionTimeSteps;
        _tmpOnTransitionTimeSteps = _cursor.getInt(_cursorIndexOfOnTransitionTimeSteps);
        final int _tmpOnTransitionTimeUnit;
        _tmpOnTransitionTimeUnit = _cursor.getInt(_cursorIndexOfOnTransitionTimeUnit);
        final int _tmpOffTransitionTimeSteps;
        _tmpOffTransitionTimeSteps = _cursor.getInt(_cursorIndexOfOffTransitionTimeSteps);
        final int _tmpOffTransitionTimeUnit;
        _tmpOffTransitionTimeUnit = _cursor.getInt(_cursorIndexOfOffTransitionTimeUnit);
        final int _tmpSceneTransitionTimeSteps;
        _tmpSceneTransitionTimeSteps = _cursor.getInt(_cursorIndexOfSceneTransitionTimeSteps);
        final int _tmpSceneTransitionTimeUnit;
        _tmpSceneTransitionTimeUnit = _cursor.getInt(_cursorIndexOfSceneTransitionTimeUnit);
        final int _tmpClick;
        _tmpClick = _cursor.getInt(_cursorIndexOfClick);
        final int _tmpClickFunction;
        _tmpClickFunction = _cursor.getInt(_cursorIndexOfClickFunction);
        final int _tmpDoubleClick;
        _tmpDoubleClick = _cursor.getInt(_cursorIndexOfDoubleClick);
        final int _tmpDoubleClickFunction;
        _tmpDoubleClickFunction = _cursor.getInt(_cursorIndexOfDoubleClickFunction);
        final int _tmpPress;
        _tmpPress = _cursor.getInt(_cursorIndexOfPress);
        final int _tmpDeltaLevel;
        _tmpDeltaLevel = _cursor.getInt(_cursorIndexOfDeltaLevel);
        final int _tmpDeltaTransitionTimeSteps;
        _tmpDeltaTransitionTimeSteps = _cursor.getInt(_cursorIndexOfDeltaTransitionTimeSteps);
        final int _tmpDeltaTransitionTimeUnit;
        _tmpDeltaTransitionTimeUnit = _cursor.getInt(_cursorIndexOfDeltaTransitionTimeUnit);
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
        // The constructor takes mainUnicast as its third argument and unicast as its second, the
        // reverse of the order the cursor reads them in.
        _item = new SigPushElement(_tmpDeviceKey,_tmpUnicast,_tmpMainUnicast,_tmpRoomId,_tmpNid,_tmpName,_tmpImage,_tmpOnOffPublishAddress,_tmpLevelPublishAddress,_tmpSensorPublishAddress,_tmpScenePublishAddress,_tmpFunction,_tmpIsCCT,_tmpOnTransitionTimeSteps,_tmpOnTransitionTimeUnit,_tmpOffTransitionTimeSteps,_tmpOffTransitionTimeUnit,_tmpSceneTransitionTimeSteps,_tmpSceneTransitionTimeUnit,_tmpClick,_tmpClickFunction,_tmpDoubleClick,_tmpDoubleClickFunction,_tmpPress,_tmpDeltaLevel,_tmpDeltaTransitionTimeSteps,_tmpDeltaTransitionTimeUnit,_tmpT1FadeOnTimeUnit,_tmpT1FadeOnTimeSteps,_tmpT1TimeUnit,_tmpT1TimeSteps,_tmpT1FadeOffTimeUnit,_tmpT1FadeOffTimeSteps,_tmpT2TimeUnit,_tmpT2TimeSteps,_tmpAutoType,_tmpManualClear,_tmpActiveType,_tmpHfRange,_tmpT1Scene1,_tmpT1Scene2,_tmpT2Scene1,_tmpT2Scene2);
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup order matches the other synchronous queries: close the cursor, then release the
      // query object.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SigPushElement selectByNidAndUnicast(final int nid, final int unicast) {
    // Looks up one row by nid and unicast, unlike the list queries, which filter on mainUnicast or
    // roomId.
    final String _sql = "SELECT * FROM push_element WHERE nid =? AND unicast=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, unicast);
    // Runs at once on the calling thread, and the result is returned directly rather than through
    // a Maybe.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfOnOffPublishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "onOffPublishAddress");
      final int _cursorIndexOfLevelPublishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "levelPublishAddress");
      final int _cursorIndexOfSensorPublishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorPublishAddress");
      final int _cursorIndexOfScenePublishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "scenePublishAddress");
      final int _cursorIndexOfFunction = CursorUtil.getColumnIndexOrThrow(_cursor, "function");
      final int _cursorIndexOfIsCCT = CursorUtil.getColumnIndexOrThrow(_cursor, "isCCT");
      final int _cursorIndexOfOnTransitionTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "onTransitionTimeSteps");
      final int _cursorIndexOfOnTransitionTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "onTransitionTimeUnit");
      final int _cursorIndexOfOffTransitionTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "offTransitionTimeSteps");
      final int _cursorIndexOfOffTransitionTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "offTransitionTimeUnit");
      final int _cursorIndexOfSceneTransitionTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneTransitionTimeSteps");
      final int _cursorIndexOfSceneTransitionTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneTransitionTimeUnit");
      final int _cursorIndexOfClick = CursorUtil.getColumnIndexOrThrow(_cursor, "click");
      final int _cursorIndexOfClickFunction = CursorUtil.getColumnIndexOrThrow(_cursor, "clickFunction");
      final int _cursorIndexOfDoubleClick = CursorUtil.getColumnIndexOrThrow(_cursor, "doubleClick");
      final int _cursorIndexOfDoubleClickFunction = CursorUtil.getColumnIndexOrThrow(_cursor, "doubleClickFunction");
      final int _cursorIndexOfPress = CursorUtil.getColumnIndexOrThrow(_cursor, "press");
      final int _cursorIndexOfDeltaLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "deltaLevel");
      final int _cursorIndexOfDeltaTransitionTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "deltaTransitionTimeSteps");
      final int _cursorIndexOfDeltaTransitionTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "deltaTransitionTimeUnit");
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
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeviceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceKey");
      final int _cursorIndexOfUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "unicast");
      final int _cursorIndexOfMainUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "mainUnicast");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final SigPushElement _result;
      // Only the first row is used. If several rows share this nid and unicast, which one comes
      // back is not fixed, because the query has no ORDER BY.
      if(_cursor.moveToFirst()) {
        final int _tmpOnOffPublishAddress;
        _tmpOnOffPublishAddress = _cursor.getInt(_cursorIndexOfOnOffPublishAddress);
        final int _tmpLevelPublishAddress;
        _tmpLevelPublishAddress = _cursor.getInt(_cursorIndexOfLevelPublishAddress);
        final int _tmpSensorPublishAddress;
        _tmpSensorPublishAddress = _cursor.getInt(_cursorIndexOfSensorPublishAddress);
        final int _tmpScenePublishAddress;
        _tmpScenePublishAddress = _cursor.getInt(_cursorIndexOfScenePublishAddress);
        final int _tmpFunction;
        _tmpFunction = _cursor.getInt(_cursorIndexOfFunction);
        final int _tmpIsCCT;
        _tmpIsCCT = _cursor.getInt(_cursorIndexOfIsCCT);
        final int _tmpOnTransitionTimeSteps;
        _tmpOnTransitionTimeSteps = _cursor.getInt(_cursorIndexOfOnTransitionTimeSteps);
        final int _tmpOnTransitionTimeUnit;
        _tmpOnTransitionTimeUnit = _cursor.getInt(_cursorIndexOfOnTransitionTimeUnit);
        final int _tmpOffTransitionTimeSteps;
        _tmpOffTransitionTimeSteps = _cursor.getInt(_cursorIndexOfOffTransitionTimeSteps);
        final int _tmpOffTransitionTimeUnit;
        _tmpOffTransitionTimeUnit = _cursor.getInt(_cursorIndexOfOffTransitionTimeUnit);
        final int _tmpSceneTransitionTimeSteps;
        _tmpSceneTransitionTimeSteps = _cursor.getInt(_cursorIndexOfSceneTransitionTimeSteps);
        final int _tmpSceneTransitionTimeUnit;
        _tmpSceneTransitionTimeUnit = _cursor.getInt(_cursorIndexOfSceneTransitionTimeUnit);
        final int _tmpClick;
        _tmpClick = _cursor.getInt(_cursorIndexOfClick);
        final int _tmpClickFunction;
        _tmpClickFunction = _cursor.getInt(_cursorIndexOfClickFunction);
        final int _tmpDoubleClick;
        _tmpDoubleClick = _cursor.getInt(_cursorIndexOfDoubleClick);
        final int _tmpDoubleClickFunction;
        _tmpDoubleClickFunction = _cursor.getInt(_cursorIndexOfDoubleClickFunction);
        final int _tmpPress;
        _tmpPress = _cursor.getInt(_cursorIndexOfPress);
        final int _tmpDeltaLevel;
        _tmpDeltaLevel = _cursor.getInt(_cursorIndexOfDeltaLevel);
        final int _tmpDeltaTransitionTimeSteps;
        _tmpDeltaTransitionTimeSteps = _cursor.getInt(_cursorIndexOfDeltaTransitionTimeSteps);
        final int _tmpDeltaTransitionTimeUnit;
        _tmpDeltaTransitionTimeUnit = _cursor.getInt(_cursorIndexOfDeltaTransitionTimeUnit);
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
        _result = new SigPushElement(_tmpDeviceKey,_tmpUnicast,_tmpMainUnicast,_tmpRoomId,_tmpNid,_tmpName,_tmpImage,_tmpOnOffPublishAddress,_tmpLevelPublishAddress,_tmpSensorPublishAddress,_tmpScenePublishAddress,_tmpFunction,_tmpIsCCT,_tmpOnTransitionTimeSteps,_tmpOnTransitionTimeUnit,_tmpOffTransitionTimeSteps,_tmpOffTransitionTimeUnit,_tmpSceneTransitionTimeSteps,_tmpSceneTransitionTimeUnit,_tmpClick,_tmpClickFunction,_tmpDoubleClick,_tmpDoubleClickFunction,_tmpPress,_tmpDeltaLevel,_tmpDeltaTransitionTimeSteps,_tmpDeltaTransitionTimeUnit,_tmpT1FadeOnTimeUnit,_tmpT1FadeOnTimeSteps,_tmpT1TimeUnit,_tmpT1TimeSteps,_tmpT1FadeOffTimeUnit,_tmpT1FadeOffTimeSteps,_tmpT2TimeUnit,_tmpT2TimeSteps,_tmpAutoType,_tmpManualClear,_tmpActiveType,_tmpHfRange,_tmpT1Scene1,_tmpT1Scene2,_tmpT2Scene1,_tmpT2Scene2);
        // The id is set after construction, exactly as in the list queries.
        _result.setId(_cursor.getInt(_cursorIndexOfId));
      } else {
        // When nothing matches, the method returns null, so callers must check for null before
        // using the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Maybe<List<SigPushElement>> selectAllByNidAndMainUnicastRx(final int nid,
      final int mainUnicast) {
    // Same filter as selectAllByNidAndMainUnicast, but the query is deferred until a subscriber
    // arrives.
    final String _sql = "SELECT * FROM push_element WHERE nid =? AND mainUnicast=?";
    // As in selectById, the pooled query is bound now and held by the callable until finalize
    // releases it. Every subscription reruns it with the same nid and mainUnicast.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, mainUnicast);
    // The callable always returns a list, possibly empty, so this Maybe emits success with an
    // empty list instead of completing without a value.
    return Maybe.fromCallable(new Callable<List<SigPushElement>>() {
      @Override
      public List<SigPushElement> call() throws Exception {
        // A new cursor is opened on every subscription, so each subscriber sees the table as it
        // stands when it subscribes.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfOnOffPublishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "onOffPublishAddress");
          final int _cursorIndexOfLevelPublishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "levelPublishAddress");
          final int _cursorIndexOfSensorPublishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorPublishAddress");
          final int _cursorIndexOfScenePublishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "scenePublishAddress");
          final int _cursorIndexOfFunction = CursorUtil.getColumnIndexOrThrow(_cursor, "function");
          final int _cursorIndexOfIsCCT = CursorUtil.getColumnIndexOrThrow(_cursor, "isCCT");
          final int _cursorIndexOfOnTransitionTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "onTransitionTimeSteps");
          final int _cursorIndexOfOnTransitionTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "onTransitionTimeUnit");
          final int _cursorIndexOfOffTransitionTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "offTransitionTimeSteps");
          final int _cursorIndexOfOffTransitionTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "offTransitionTimeUnit");
          final int _cursorIndexOfSceneTransitionTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneTransitionTimeSteps");
          final int _cursorIndexOfSceneTransitionTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneTransitionTimeUnit");
          final int _cursorIndexOfClick = CursorUtil.getColumnIndexOrThrow(_cursor, "click");
          final int _cursorIndexOfClickFunction = CursorUtil.getColumnIndexOrThrow(_cursor, "clickFunction");
          final int _cursorIndexOfDoubleClick = CursorUtil.getColumnIndexOrThrow(_cursor, "doubleClick");
          final int _cursorIndexOfDoubleClickFunction = CursorUtil.getColumnIndexOrThrow(_cursor, "doubleClickFunction");
          final int _cursorIndexOfPress = CursorUtil.getColumnIndexOrThrow(_cursor, "press");
          final int _cursorIndexOfDeltaLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "deltaLevel");
          final int _cursorIndexOfDeltaTransitionTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "deltaTransitionTimeSteps");
          final int _cursorIndexOfDeltaTransitionTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "deltaTransitionTimeUnit");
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
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDeviceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceKey");
          final int _cursorIndexOfUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "unicast");
          final int _cursorIndexOfMainUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "mainUnicast");
          final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
          final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          // The list capacity comes from the row count. Zero matches produce an empty list, which
          // is still emitted as the Maybe's value.
          final List<SigPushElement> _result = new ArrayList<SigPushElement>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SigPushElement _item;
            final int _tmpOnOffPublishAddress;
            _tmpOnOffPublishAddress = _cursor.getInt(_cursorIndexOfOnOffPublishAddress);
            final int _tmpLevelPublishAddress;
            _tmpLevelPublishAddress = _cursor.getInt(_cursorIndexOfLevelPublishAddress);
            final int _tmpSensorPublishAddress;
            _tmpSensorPublishAddress = _cursor.getInt(_cursorIndexOfSensorPublishAddress);
            final int _tmpScenePublishAddress;
            _tmpScenePublishAddress = _cursor.getInt(_cursorIndexOfScenePublishAddress);
            final int _tmpFunction;
            _tmpFunction = _cursor.getInt(_cursorIndexOfFunction);
            final int _tmpIsCCT;
            _tmpIsCCT = _cursor.getInt(_cursorIndexOfIsCCT);
            final int _tmpOnTransitionTimeSteps;
            _tmpOnTransitionTimeSteps = _cursor.getInt(_cursorIndexOfOnTransitionTimeSteps);
            final int _tmpOnTransitionTimeUnit;
            _tmpOnTransitionTimeUnit = _cursor.getInt(_cursorIndexOfOnTransitionTimeUnit);
            final int _tmpOffTransitionTimeSteps;
            _tmpOffTransitionTimeSteps = _cursor.getInt(_cursorIndexOfOffTransitionTimeSteps);
            final int _tmpOffTransitionTimeUnit;
            _tmpOffTransitionTimeUnit = _cursor.getInt(_cursorIndexOfOffTransitionTimeUnit);
            final int _tmpSceneTransitionTimeSteps;
            _tmpSceneTransitionTimeSteps = _cursor.getInt(_cursorIndexOfSceneTransitionTimeSteps);
            final int _tmpSceneTransitionTimeUnit;
            _tmpSceneTransitionTimeUnit = _cursor.getInt(_cursorIndexOfSceneTransitionTimeUnit);
            final int _tmpClick;
            _tmpClick = _cursor.getInt(_cursorIndexOfClick);
            final int _tmpClickFunction;
            _tmpClickFunction = _cursor.getInt(_cursorIndexOfClickFunction);
            final int _tmpDoubleClick;
            _tmpDoubleClick = _cursor.getInt(_cursorIndexOfDoubleClick);
            final int _tmpDoubleClickFunction;
            _tmpDoubleClickFunction = _cursor.getInt(_cursorIndexOfDoubleClickFunction);
            final int _tmpPress;
            _tmpPress = _cursor.getInt(_cursorIndexOfPress);
            final int _tmpDeltaLevel;
            _tmpDeltaLevel = _cursor.getInt(_cursorIndexOfDeltaLevel);
            final int _tmpDeltaTransitionTimeSteps;
            _tmpDeltaTransitionTimeSteps = _cursor.getInt(_cursorIndexOfDeltaTransitionTimeSteps);
            final int _tmpDeltaTransitionTimeUnit;
            _tmpDeltaTransitionTimeUnit = _cursor.getInt(_cursorIndexOfDeltaTransitionTimeUnit);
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
            _item = new SigPushElement(_tmpDeviceKey,_tmpUnicast,_tmpMainUnicast,_tmpRoomId,_tmpNid,_tmpName,_tmpImage,_tmpOnOffPublishAddress,_tmpLevelPublishAddress,_tmpSensorPublishAddress,_tmpScenePublishAddress,_tmpFunction,_tmpIsCCT,_tmpOnTransitionTimeSteps,_tmpOnTransitionTimeUnit,_tmpOffTransitionTimeSteps,_tmpOffTransitionTimeUnit,_tmpSceneTransitionTimeSteps,_tmpSceneTransitionTimeUnit,_tmpClick,_tmpClickFunction,_tmpDoubleClick,_tmpDoubleClickFunction,_tmpPress,_tmpDeltaLevel,_tmpDeltaTransitionTimeSteps,_tmpDeltaTransitionTimeUnit,_tmpT1FadeOnTimeUnit,_tmpT1FadeOnTimeSteps,_tmpT1TimeUnit,_tmpT1TimeSteps,_tmpT1FadeOffTimeUnit,_tmpT1FadeOffTimeSteps,_tmpT2TimeUnit,_tmpT2TimeSteps,_tmpAutoType,_tmpManualClear,_tmpActiveType,_tmpHfRange,_tmpT1Scene1,_tmpT1Scene2,_tmpT2Scene1,_tmpT2Scene2);
            // The id is set after construction so that items in the emitted list can be passed on
            // to update or delete.
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The query object has to stay bound for any later
          // subscription.
          _cursor.close();
        }
      }

      // The query object goes back to the pool only when this callable is garbage-collected, which
      // ends its use for all subscriptions.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<SigPushElement> selectAllByNid(final int nid) {
    // Filters on nid alone, so the result covers every room, unicast and main unicast under that
    // nid.
    final String _sql = "SELECT * FROM push_element WHERE nid =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    // Synchronous, like the other list queries. A nid with many rows is read and mapped in full
    // before the method returns.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfOnOffPublishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "onOffPublishAddress");
      final int _cursorIndexOfLevelPublishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "levelPublishAddress");
      final int _cursorIndexOfSensorPublishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorPublishAddress");
      final int _cursorIndexOfScenePublishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "scenePublishAddress");
      final int _cursorIndexOfFunction = CursorUtil.getColumnIndexOrThrow(_cursor, "function");
      final int _cursorIndexOfIsCCT = CursorUtil.getColumnIndexOrThrow(_cursor, "isCCT");
      final int _cursorIndexOfOnTransitionTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "onTransitionTimeSteps");
      final int _cursorIndexOfOnTransitionTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "onTransitionTimeUnit");
      final int _cursorIndexOfOffTransitionTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "offTransitionTimeSteps");
      final int _cursorIndexOfOffTransitionTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "offTransitionTimeUnit");
      final int _cursorIndexOfSceneTransitionTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneTransitionTimeSteps");
      final int _cursorIndexOfSceneTransitionTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneTransitionTimeUnit");
      final int _cursorIndexOfClick = CursorUtil.getColumnIndexOrThrow(_cursor, "click");
      final int _cursorIndexOfClickFunction = CursorUtil.getColumnIndexOrThrow(_cursor, "clickFunction");
      final int _cursorIndexOfDoubleClick = CursorUtil.getColumnIndexOrThrow(_cursor, "doubleClick");
      final int _cursorIndexOfDoubleClickFunction = CursorUtil.getColumnIndexOrThrow(_cursor, "doubleClickFunction");
      final int _cursorIndexOfPress = CursorUtil.getColumnIndexOrThrow(_cursor, "press");
      final int _cursorIndexOfDeltaLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "deltaLevel");
      final int _cursorIndexOfDeltaTransitionTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "deltaTransitionTimeSteps");
      final int _cursorIndexOfDeltaTransitionTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "deltaTransitionTimeUnit");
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
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeviceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceKey");
      final int _cursorIndexOfUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "unicast");
      final int _cursorIndexOfMainUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "mainUnicast");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      // The list is sized from the cursor count. With no rows for the nid it is empty, never null.
      final List<SigPushElement> _result = new ArrayList<SigPushElement>(_cursor.getCount());
      // The rows are mapped one by one with the same column-by-name pattern as the other list
      // queries, so their elements are built identically.
      while(_cursor.moveToNext()) {
        final SigPushElement _item;
        final int _tmpOnOffPublishAddress;
        _tmpOnOffPublishAddress = _cursor.getInt(_cursorIndexOfOnOffPublishAddress);
        final int _tmpLevelPublishAddress;
        _tmpLevelPublishAddress = _cursor.getInt(_cursorIndexOfLevelPublishAddress);
        final int _tmpSensorPublishAddress;
        _tmpSensorPublishAddress = _cursor.getInt(_cursorIndexOfSensorPublishAddress);
        final int _tmpScenePublishAddress;
        _tmpScenePublishAddress = _cursor.getInt(_cursorIndexOfScenePublishAddress);
        final int _tmpFunction;
        _tmpFunction = _cursor.getInt(_cursorIndexOfFunction);
        final int _tmpIsCCT;
        _tmpIsCCT = _cursor.getInt(_cursorIndexOfIsCCT);
        final int _tmpOnTransitionTimeSteps;
        _tmpOnTransitionTimeSteps = _cursor.getInt(_cursorIndexOfOnTransitionTimeSteps);
        final int _tmpOnTransitionTimeUnit;
        _tmpOnTransitionTimeUnit = _cursor.getInt(_cursorIndexOfOnTransitionTimeUnit);
        final int _tmpOffTransitionTimeSteps;
        _tmpOffTransitionTimeSteps = _cursor.getInt(_cursorIndexOfOffTransitionTimeSteps);
        final int _tmpOffTransitionTimeUnit;
        _tmpOffTransitionTimeUnit = _cursor.getInt(_cursorIndexOfOffTransitionTimeUnit);
        final int _tmpSceneTransitionTimeSteps;
        _tmpSceneTransitionTimeSteps = _cursor.getInt(_cursorIndexOfSceneTransitionTimeSteps);
        final int _tmpSceneTransitionTimeUnit;
        _tmpSceneTransitionTimeUnit = _cursor.getInt(_cursorIndexOfSceneTransitionTimeUnit);
        final int _tmpClick;
        _tmpClick = _cursor.getInt(_cursorIndexOfClick);
        final int _tmpClickFunction;
        _tmpClickFunction = _cursor.getInt(_cursorIndexOfClickFunction);
        final int _tmpDoubleClick;
        _tmpDoubleClick = _cursor.getInt(_cursorIndexOfDoubleClick);
        final int _tmpDoubleClickFunction;
        _tmpDoubleClickFunction = _cursor.getInt(_cursorIndexOfDoubleClickFunction);
        final int _tmpPress;
        _tmpPress = _cursor.getInt(_cursorIndexOfPress);
        final int _tmpDeltaLevel;
        _tmpDeltaLevel = _cursor.getInt(_cursorIndexOfDeltaLevel);
        final int _tmpDeltaTransitionTimeSteps;
        _tmpDeltaTransitionTimeSteps = _cursor.getInt(_cursorIndexOfDeltaTransitionTimeSteps);
        final int _tmpDeltaTransitionTimeUnit;
        _tmpDeltaTransitionTimeUnit = _cursor.getInt(_cursorIndexOfDeltaTransitionTimeUnit);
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
        _item = new SigPushElement(_tmpDeviceKey,_tmpUnicast,_tmpMainUnicast,_tmpRoomId,_tmpNid,_tmpName,_tmpImage,_tmpOnOffPublishAddress,_tmpLevelPublishAddress,_tmpSensorPublishAddress,_tmpScenePublishAddress,_tmpFunction,_tmpIsCCT,_tmpOnTransitionTimeSteps,_tmpOnTransitionTimeUnit,_tmpOffTransitionTimeSteps,_tmpOffTransitionTimeUnit,_tmpSceneTransitionTimeSteps,_tmpSceneTransitionTimeUnit,_tmpClick,_tmpClickFunction,_tmpDoubleClick,_tmpDoubleClickFunction,_tmpPress,_tmpDeltaLevel,_tmpDeltaTransitionTimeSteps,_tmpDeltaTransitionTimeUnit,_tmpT1FadeOnTimeUnit,_tmpT1FadeOnTimeSteps,_tmpT1TimeUnit,_tmpT1TimeSteps,_tmpT1FadeOffTimeUnit,_tmpT1FadeOffTimeSteps,_tmpT2TimeUnit,_tmpT2TimeSteps,_tmpAutoType,_tmpManualClear,_tmpActiveType,_tmpHfRange,_tmpT1Scene1,_tmpT1Scene2,_tmpT2Scene1,_tmpT2Scene2);
        // The id is set on each element after construction, as in every other query here.
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query object released in finally, so both happen even when
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
