/*
 * Stores and loads SigBpElement rows in the SQLite table bp_element through Room, implementing the
 * SigBpElementDao interface. The constructor prepares every write once: three entity adapters for
 * whole-row insert, delete and update, and six shared statements for the single-column address
 * updates and the two bulk deletes. The whole-row writes and the single-row lookup return RxJava
 * Maybe values whose work runs only when subscribed, while the other methods run synchronously on
 * the caller's thread. Each write runs in its own transaction on the shared RoomDatabase. Each
 * entity query finds columns by name, builds the object from seven constructor values, and then
 * sets the remaining thirty-one fields through setters.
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

import no.nordicsemi.android.meshprovisioner.table.SigBpElement;

/**
 * The unchecked warning is suppressed because the adapter fields are declared with raw types while
 * their anonymous subclasses are typed to SigBpElement. Callers reach the class through
 * SigBpElementDao, and it needs a RoomDatabase at construction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SigBpElementDao_Impl implements SigBpElementDao {
    // The one database handle behind every adapter, shared statement, transaction and cursor of
    // this instance. Every call on one DAO therefore goes to the same database and shares its
    // transaction state.
    private final RoomDatabase __db;

    // The whole-row writer used by insert and insertList. It carries the INSERT OR REPLACE text
    // and the mapping of one entity onto its 38 placeholders.
    private final EntityInsertionAdapter __insertionAdapterOfSigBpElement;

    // Deletes by primary key alone. When delete passes an entity, only its id is bound, so every
    // other field of that object has no effect on which row goes.
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSigBpElement;

    // Rewrites all 38 columns of the row whose id equals the entity's id. Only update uses it.
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfSigBpElement;

    // The shared statements hand out one compiled statement through acquire and take it back
    // through release. Repeated calls therefore reuse the same SQL instead of rebuilding it. The
    // six shared statements here all follow the same cycle: acquire, bind, execute, release.
    private final SharedSQLiteStatement __preparedStmtOfUpdateOnOffPublishAddressById;

    private final SharedSQLiteStatement __preparedStmtOfUpdateLevelPublishAddressById;

    private final SharedSQLiteStatement __preparedStmtOfUpdateScenePublishAddressById;

    // Targets the manualPublishAddress column only, for the row selected by id.
    private final SharedSQLiteStatement __preparedStmtOfUpdateManualPublishAddressPublishAddressById;

    // Has no WHERE clause, so running it clears the whole table.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    // A row goes only when both nid and mainUnicast match. Rows that match just one of the two
    // stay.
    private final SharedSQLiteStatement __preparedStmtOfDeleteFromNidAndMainUnicast;

    // Creates all nine writers up front. Each one only supplies its SQL through createQuery and
    // its bind logic, so constructing them runs no SQL against the database.
    public SigBpElementDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSigBpElement = new EntityInsertionAdapter<SigBpElement>(__db) {
            @Override
            public String createQuery() {
                // With OR REPLACE, a row that conflicts on a unique or primary key is deleted and
                // this row is inserted in its place, so inserting an entity whose id already
                // exists overwrites that row instead of failing. The id slot is wrapped in
                // nullif(?, 0), so an id of 0 reaches the table as NULL and any other id arrives
                // as given. Example: id 0 is bound as NULL; id 12 replaces row 12 if it exists.
                return "INSERT OR REPLACE INTO `bp_element`(`panelType`,`onOffPublishAddress`,`levelPublishAddress`,`scenePublishAddress`,`onFadeTimeUnit`,`onFadeTimeSteps`,`offFadeTimeUnit`,`offFadeTimeSteps`,`levelType`,`deltaLevelTimeUnit`,`deltaLevelTimeSteps`,`deltaLevel`,`cctType`,`deltaCCTTimeUnit`,`deltaCCTTimeSteps`,`deltaCCT`,`sceneFadeTimeUnit`,`sceneFadeTimeSteps`,`sceneCtrl`,`scene1`,`scene2`,`scene3`,`scene4`,`scene5`,`scene6`,`voiceFlag`,`vibrate`,`onOffType`,`quitCleanTime`,`manualPublishAddress`,`id`,`deviceKey`,`unicast`,`mainUnicast`,`roomId`,`nid`,`name`,`image`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?,?)";
            }

            // Bind positions must follow the column list in createQuery one for one: 1 is
            // panelType, 30 manualPublishAddress, 31 id, 32 deviceKey, 36 nid, 38 image.
            // Reordering one side without the other silently stores values in the wrong columns,
            // because every integer slot accepts any long.
            @Override
            public void bind(SupportSQLiteStatement stmt, SigBpElement value) {
                // Each int getter widens to long for bindLong, so negative and large int values
                // keep their exact value in the column.
                stmt.bindLong(1, value.getPanelType());
                stmt.bindLong(2, value.getOnOffPublishAddress());
                stmt.bindLong(3, value.getLevelPublishAddress());
                stmt.bindLong(4, value.getScenePublishAddress());
                stmt.bindLong(5, value.getOnFadeTimeUnit());
                stmt.bindLong(6, value.getOnFadeTimeSteps());
                stmt.bindLong(7, value.getOffFadeTimeUnit());
                stmt.bindLong(8, value.getOffFadeTimeSteps());
                stmt.bindLong(9, value.getLevelType());
                stmt.bindLong(10, value.getDeltaLevelTimeUnit());
                stmt.bindLong(11, value.getDeltaLevelTimeSteps());
                stmt.bindLong(12, value.getDeltaLevel());
                stmt.bindLong(13, value.getCctType());
                stmt.bindLong(14, value.getDeltaCCTTimeUnit());
                stmt.bindLong(15, value.getDeltaCCTTimeSteps());
                stmt.bindLong(16, value.getDeltaCCT());
                stmt.bindLong(17, value.getSceneFadeTimeUnit());
                stmt.bindLong(18, value.getSceneFadeTimeSteps());
                stmt.bindLong(19, value.getSceneCtrl());
                stmt.bindLong(20, value.getScene1());
                stmt.bindLong(21, value.getScene2());
                stmt.bindLong(22, value.getScene3());
                stmt.bindLong(23, value.getScene4());
                stmt.bindLong(24, value.getScene5());
                stmt.bindLong(25, value.getScene6());
                stmt.bindLong(26, value.getVoiceFlag());
                stmt.bindLong(27, value.getVibrate());
                stmt.bindLong(28, value.getOnOffType());
                stmt.bindLong(29, value.getQuitCleanTime());
                stmt.bindLong(30, value.getManualPublishAddress());
                // This value feeds the nullif placeholder, so a zero here is stored as NULL rather
                // than 0.
                stmt.bindLong(31, value.getId());
                // The three String fields (deviceKey, name, image) may be null. Each goes through
                // bindNull in that case and becomes an SQL NULL, which the queries below read back
                // as null.
                if (value.getDeviceKey() == null) {
                    stmt.bindNull(32);
                } else {
                    stmt.bindString(32, value.getDeviceKey());
                }
                // unicast, mainUnicast, roomId and nid occupy positions 33 to 36, the same columns
                // the query methods later filter on.
                stmt.bindLong(33, value.getUnicast());
                stmt.bindLong(34, value.getMainUnicast());
                stmt.bindLong(35, value.getRoomId());
                stmt.bindLong(36, value.getNid());
                if (value.getName() == null) {
                    stmt.bindNull(37);
                } else {
                    stmt.bindString(37, value.getName());
                }
                if (value.getImage() == null) {
                    stmt.bindNull(38);
                } else {
                    stmt.bindString(38, value.getImage());
                }
            }
        };
        // The delete adapter. Its handle call binds one entity and runs the DELETE.
        this.__deletionAdapterOfSigBpElement = new EntityDeletionOrUpdateAdapter<SigBpElement>(__db) {
            @Override
            public String createQuery() {
                // Only the key is matched. Deleting an entity whose id has no row changes nothing
                // and raises no error.
                return "DELETE FROM `bp_element` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SigBpElement value) {
                // The single placeholder takes the entity's id, and no other getter is read.
                stmt.bindLong(1, value.getId());
            }
        };
        // The update adapter uses 39 placeholders: 38 SET values followed by the key in the WHERE
        // clause.
        this.__updateAdapterOfSigBpElement = new EntityDeletionOrUpdateAdapter<SigBpElement>(__db) {
            @Override
            public String createQuery() {
                // With OR ABORT, a constraint violation stops this statement, undoes its change
                // and throws. That exception then makes update end its transaction without
                // success. The id column also appears in SET and receives the same value used to
                // find the row, so the key itself stays as it was.
                return "UPDATE OR ABORT `bp_element` SET `panelType` = ?,`onOffPublishAddress` = ?,`levelPublishAddress` = ?,`scenePublishAddress` = ?,`onFadeTimeUnit` = ?,`onFadeTimeSteps` = ?,`offFadeTimeUnit` = ?,`offFadeTimeSteps` = ?,`levelType` = ?,`deltaLevelTimeUnit` = ?,`deltaLevelTimeSteps` = ?,`deltaLevel` = ?,`cctType` = ?,`deltaCCTTimeUnit` = ?,`deltaCCTTimeSteps` = ?,`deltaCCT` = ?,`sceneFadeTimeUnit` = ?,`sceneFadeTimeSteps` = ?,`sceneCtrl` = ?,`scene1` = ?,`scene2` = ?,`scene3` = ?,`scene4` = ?,`scene5` = ?,`scene6` = ?,`voiceFlag` = ?,`vibrate` = ?,`onOffType` = ?,`quitCleanTime` = ?,`manualPublishAddress` = ?,`id` = ?,`deviceKey` = ?,`unicast` = ?,`mainUnicast` = ?,`roomId` = ?,`nid` = ?,`name` = ?,`image` = ? WHERE `id` = ?";
            }

            // Positions 1 to 38 bind exactly as the insert adapter does, following the order of
            // the SET list.
            @Override
            public void bind(SupportSQLiteStatement stmt, SigBpElement value) {
                stmt.bindLong(1, value.getPanelType());
                stmt.bindLong(2, value.getOnOffPublishAddress());
                stmt.bindLong(3, value.getLevelPublishAddress());
                stmt.bindLong(4, value.getScenePublishAddress());
                stmt.bindLong(5, value.getOnFadeTimeUnit());
                stmt.bindLong(6, value.getOnFadeTimeSteps());
                stmt.bindLong(7, value.getOffFadeTimeUnit());
                stmt.bindLong(8, value.getOffFadeTimeSteps());
                stmt.bindLong(9, value.getLevelType());
                stmt.bindLong(10, value.getDeltaLevelTimeUnit());
                stmt.bindLong(11, value.getDeltaLevelTimeSteps());
                stmt.bindLong(12, value.getDeltaLevel());
                stmt.bindLong(13, value.getCctType());
                stmt.bindLong(14, value.getDeltaCCTTimeUnit());
                stmt.bindLong(15, value.getDeltaCCTTimeSteps());
                stmt.bindLong(16, value.getDeltaCCT());
                stmt.bindLong(17, value.getSceneFadeTimeUnit());
                stmt.bindLong(18, value.getSceneFadeTimeSteps());
                stmt.bindLong(19, value.getSceneCtrl());
                stmt.bindLong(20, value.getScene1());
                stmt.bindLong(21, value.getScene2());
                stmt.bindLong(22, value.getScene3());
                stmt.bindLong(23, value.getScene4());
                stmt.bindLong(24, value.getScene5());
                stmt.bindLong(25, value.getScene6());
                stmt.bindLong(26, value.getVoiceFlag());
                stmt.bindLong(27, value.getVibrate());
                stmt.bindLong(28, value.getOnOffType());
                stmt.bindLong(29, value.getQuitCleanTime());
                stmt.bindLong(30, value.getManualPublishAddress());
                // Position 31 writes the id column in SET. Unlike insert, there is no nullif here,
                // so an id of 0 is written as 0.
                stmt.bindLong(31, value.getId());
                if (value.getDeviceKey() == null) {
                    stmt.bindNull(32);
                } else {
                    stmt.bindString(32, value.getDeviceKey());
                }
                stmt.bindLong(33, value.getUnicast());
                stmt.bindLong(34, value.getMainUnicast());
                stmt.bindLong(35, value.getRoomId());
                stmt.bindLong(36, value.getNid());
                if (value.getName() == null) {
                    stmt.bindNull(37);
                } else {
                    stmt.bindString(37, value.getName());
                }
                if (value.getImage() == null) {
                    stmt.bindNull(38);
                } else {
                    stmt.bindString(38, value.getImage());
                }
                // Position 39 is the WHERE key and takes the same getId value as position 31.
                // Example: an entity with id 5 binds 5 at both positions, so row 5 is rewritten in
                // place.
                stmt.bindLong(39, value.getId());
            }
        };
        // Each of the four single-column updates has the form SET column=? WHERE id=?. Placeholder
        // 1 takes the new value and placeholder 2 the id, and the update methods bind in that
        // order.
        this.__preparedStmtOfUpdateOnOffPublishAddressById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "UPDATE bp_element SET onOffPublishAddress=?  WHERE  id=?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateLevelPublishAddressById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "UPDATE bp_element SET levelPublishAddress=?  WHERE  id=?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateScenePublishAddressById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "UPDATE bp_element SET scenePublishAddress=?  WHERE  id=?";
                return _query;
            }
        };
        // The statement for updateManualPublishAddressPublishAddressById. Only
        // manualPublishAddress changes; every other column of the row is left alone.
        this.__preparedStmtOfUpdateManualPublishAddressPublishAddressById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "UPDATE bp_element SET manualPublishAddress=?  WHERE  id=?";
                return _query;
            }
        };
        // There are no placeholders, so deleteAll binds nothing before executing.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "DELETE FROM bp_element";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteFromNidAndMainUnicast = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Placeholder 1 is nid and 2 is mainUnicast, in the order
                // deleteFromNidAndMainUnicast binds its parameters.
                final String _query = "DELETE FROM bp_element WHERE nid=? AND mainUnicast=?";
                return _query;
            }
        };
    }

    // Returns a deferred Maybe: no SQL runs when insert returns, only when the Maybe is
    // subscribed, and it runs again on each further subscription. The value emitted is the row id
    // reported for the inserted row.
    @Override
    public Maybe<Long> insert(final SigBpElement bean) {
        // Maybe.fromCallable delivers any exception thrown inside call as the Maybe's error. A
        // failed insert therefore reaches onError, not the caller of insert.
        return Maybe.fromCallable(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                // The transaction wraps the single insert. setTransactionSuccessful has to follow
                // the insert and come before endTransaction, or endTransaction rolls the insert
                // back.
                __db.beginTransaction();
                try {
                    // insertAndReturnId binds the entity through the adapter, runs the INSERT OR
                    // REPLACE and returns the new rowid, which becomes the Maybe's value.
                    long _result = __insertionAdapterOfSigBpElement.insertAndReturnId(bean);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    // endTransaction in finally runs on success and on failure alike. If an
                    // exception skipped setTransactionSuccessful, it rolls the work back before
                    // the error propagates.
                    __db.endTransaction();
                }
            }
        });
    }

    // Writes every element inside one transaction, so if any insert throws, none of the rows stay.
    // The callable returns null, which Maybe.fromCallable treats as no value: the Maybe completes
    // empty, and subscribers see success through onComplete, never onSuccess. An empty list writes
    // nothing and still completes.
    @Override
    public Maybe<Void> insertList(final List<SigBpElement> lists) {
        return Maybe.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                __db.beginTransaction();
                try {
                    // Elements are bound and inserted in list order. Because of OR REPLACE, a
                    // later element with the same id as an earlier one replaces it, so with
                    // duplicates the last one wins.
                    __insertionAdapterOfSigBpElement.insert(lists);
                    __db.setTransactionSuccessful();
                    // Returning null here is what makes the Maybe complete without emitting.
                    return null;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    // Deferred like insert, and completes empty on success because call returns null. Only bean's
    // id decides which row is removed.
    @Override
    public Maybe<Void> delete(final SigBpElement bean) {
        return Maybe.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                __db.beginTransaction();
                try {
                    // handle binds the id, runs the DELETE and returns the number of rows removed.
                    // That count is dropped here, so a missing row is indistinguishable from a
                    // deleted one.
                    __deletionAdapterOfSigBpElement.handle(bean);
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    // Deferred, and completes empty on success. A bean whose id matches no row updates nothing,
    // adds no row, and still completes without error.
    @Override
    public Maybe<Void> update(final SigBpElement bean) {
        return Maybe.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                __db.beginTransaction();
                try {
                    // handle runs the full-row UPDATE OR ABORT. The changed-row count it returns
                    // is not passed on.
                    __updateAdapterOfSigBpElement.handle(bean);
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    // Runs synchronously on the calling thread, unlike the Maybe-returning methods, and returns
    // only after the transaction has ended. Only onOffPublishAddress of the row with this id
    // changes. If no row has the id, the table is left untouched and no error is raised.
    @Override
    public void updateOnOffPublishAddressById(int onOffPublishAddress, int id) {
        // acquire hands out the shared compiled statement. It must be returned through release,
        // done in finally below, so later calls can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOnOffPublishAddressById.acquire();
        __db.beginTransaction();
        try {
            // The new address goes to placeholder 1 and the id to placeholder 2. Swapping them
            // would look for a row whose id equals the address: with address 100 and id 3, row 100
            // would get the value 3.
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, onOffPublishAddress);
            _argIndex = 2;
            _stmt.bindLong(_argIndex, id);
            // executeUpdateDelete returns how many rows changed; this method discards that number.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            // In finally, the transaction ends first and then the statement goes back to the
            // shared slot. Both steps run even if binding or execution threw.
            __db.endTransaction();
            __preparedStmtOfUpdateOnOffPublishAddressById.release(_stmt);
        }
    }

    // Same flow as updateOnOffPublishAddressById, but writes levelPublishAddress: synchronous, in
    // its own transaction, and silent when the id is absent.
    @Override
    public void updateLevelPublishAddressById(int levelPublishAddress, int id) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLevelPublishAddressById.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, levelPublishAddress);
            _argIndex = 2;
            _stmt.bindLong(_argIndex, id);
            // Zero affected rows raises nothing; the caller cannot tell whether the id existed.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateLevelPublishAddressById.release(_stmt);
        }
    }

    // Writes only scenePublishAddress for the row with this id, synchronously, inside its own
    // transaction.
    @Override
    public void updateScenePublishAddressById(int scenePublishAddress, int id) {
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
            // The transaction ends before the statement is released, matching the order used by
            // the other shared-statement methods.
            __db.endTransaction();
            __preparedStmtOfUpdateScenePublishAddressById.release(_stmt);
        }
    }

    // Writes only manualPublishAddress for the row with this id. It follows the same acquire,
    // transaction and release order as the other address updates.
    @Override
    public void updateManualPublishAddressPublishAddressById(int manualPublishAddress, int id) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateManualPublishAddressPublishAddressById.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, manualPublishAddress);
            _argIndex = 2;
            _stmt.bindLong(_argIndex, id);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateManualPublishAddressPublishAddressById.release(_stmt);
        }
    }

    // Synchronously removes every row of bp_element in one transaction. On an already empty table
    // it changes nothing and still commits.
    @Override
    public void deleteAll() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // With no WHERE clause and no bound arguments, a single execution clears the table.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    // Synchronously removes every row matching both nid and mainUnicast. If several rows share the
    // pair, all of them go; if none does, nothing changes.
    @Override
    public void deleteFromNidAndMainUnicast(int nid, int mainUnicast) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFromNidAndMainUnicast.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, nid);
            _argIndex = 2;
            _stmt.bindLong(_argIndex, mainUnicast);
            // The rows removed here are exactly the ones selectAllByNidAndMainUnicast would list
            // for the same pair.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteFromNidAndMainUnicast.release(_stmt);
        }
    }

    // Runs synchronously, with no transaction around the read. COUNT(*) yields exactly one row, so
    // the result is a number even when nothing matches. Example: three rows with nid 2 and roomId
    // 7 give 3; no such rows give 0, not null.
    @Override
    public Long selectCountByNidAndRoomId(int nid, int roomId) {
        final String _sql = "SELECT COUNT(*) FROM bp_element WHERE nid=? AND roomId=?";
        // RoomSQLiteQuery.acquire takes a pooled query object sized for two arguments. It has to
        // be released once the cursor is finished, which the finally block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, nid);
        _argIndex = 2;
        _statement.bindLong(_argIndex, roomId);
        // The query runs at once on the calling thread and returns a cursor positioned before the
        // first row.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final Long _result;
            // The null branches cover a cursor without a row or a NULL first column. COUNT(*)
            // produces neither, so in practice the value read at position 0 is returned.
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
            // The cursor is closed before the query object is released, and both happen even if
            // reading threw.
            _cursor.close();
            _statement.release();
        }
    }

    // Binds its arguments now but runs the query only on subscription, and again on each later
    // subscription. It emits the first matching row; with no match the callable returns null and
    // the Maybe completes empty. If several rows match, only the first is used, and with no ORDER
    // BY SQLite decides which row comes first.
    @Override
    public Maybe<SigBpElement> selectNidAndMainUnicastRx(int nid, int mainUnicast) {
        final String _sql = "SELECT * FROM bp_element WHERE nid=? AND mainUnicast=?";
        // The bound query object outlives this method because the callable needs it each time it
        // runs. It is not released after a run, only when the callable is finalized, so every
        // subscription reuses it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, nid);
        _argIndex = 2;
        _statement.bindLong(_argIndex, mainUnicast);
        // Each subscription runs call on the subscribing thread unless the caller adds a
        // scheduler.
        return Maybe.fromCallable(new Callable<SigBpElement>() {
            @Override
            public SigBpElement call() throws Exception {
                // A fresh cursor is opened on every run and closed in finally, while the same
                // bound query is reused.
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    // Column positions are looked up by name once per run. getColumnIndexOrThrow
                    // throws if SELECT * no longer returns a column with that name, which makes
                    // the Maybe fail with that exception.
                    final int _cursorIndexOfPanelType = CursorUtil.getColumnIndexOrThrow(_cursor, "panelType");
                    final int _cursorIndexOfOnOffPublishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "onOffPublishAddress");
                    final int _cursorIndexOfLevelPublishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "levelPublishAddress");
                    final int _cursorIndexOfScenePublishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "scenePublishAddress");
                    final int _cursorIndexOfOnFadeTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "onFadeTimeUnit");
                    final int _cursorIndexOfOnFadeTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "onFadeTimeSteps");
                    final int _cursorIndexOfOffFadeTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "offFadeTimeUnit");
                    final int _cursorIndexOfOffFadeTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "offFadeTimeSteps");
                    final int _cursorIndexOfLevelType = CursorUtil.getColumnIndexOrThrow(_cursor, "levelType");
                    final int _cursorIndexOfDeltaLevelTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "deltaLevelTimeUnit");
                    final int _cursorIndexOfDeltaLevelTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "deltaLevelTimeSteps");
                    final int _cursorIndexOfDeltaLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "deltaLevel");
                    final int _cursorIndexOfCctType = CursorUtil.getColumnIndexOrThrow(_cursor, "cctType");
                    final int _cursorIndexOfDeltaCCTTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "deltaCCTTimeUnit");
                    final int _cursorIndexOfDeltaCCTTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "deltaCCTTimeSteps");
                    final int _cursorIndexOfDeltaCCT = CursorUtil.getColumnIndexOrThrow(_cursor, "deltaCCT");
                    final int _cursorIndexOfSceneFadeTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneFadeTimeUnit");
                    final int _cursorIndexOfSceneFadeTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneFadeTimeSteps");
                    final int _cursorIndexOfSceneCtrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneCtrl");
                    final int _cursorIndexOfScene1 = CursorUtil.getColumnIndexOrThrow(_cursor, "scene1");
                    final int _cursorIndexOfScene2 = CursorUtil.getColumnIndexOrThrow(_cursor, "scene2");
                    final int _cursorIndexOfScene3 = CursorUtil.getColumnIndexOrThrow(_cursor, "scene3");
                    final int _cursorIndexOfScene4 = CursorUtil.getColumnIndexOrThrow(_cursor, "scene4");
                    final int _cursorIndexOfScene5 = CursorUtil.getColumnIndexOrThrow(_cursor, "scene5");
                    final int _cursorIndexOfScene6 = CursorUtil.getColumnIndexOrThrow(_cursor, "scene6");
                    final int _cursorIndexOfVoiceFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "voiceFlag");
                    final int _cursorIndexOfVibrate = CursorUtil.getColumnIndexOrThrow(_cursor, "vibrate");
                    final int _cursorIndexOfOnOffType = CursorUtil.getColumnIndexOrThrow(_cursor, "onOffType");
                    final int _cursorIndexOfQuitCleanTime = CursorUtil.getColumnIndexOrThrow(_cursor, "quitCleanTime");
                    final int _cursorIndexOfManualPublishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "manualPublishAddress");
                    // The id column is located like any other, and its value is applied through
                    // setId after construction.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfDeviceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceKey");
                    final int _cursorIndexOfUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "unicast");
                    final int _cursorIndexOfMainUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "mainUnicast");
                    final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
                    final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
                    final SigBpElement _result;
                    // moveToFirst returns false when nothing matched. _result then stays null,
                    // which the Maybe turns into an empty completion.
                    if (_cursor.moveToFirst()) {
                        final String _tmpDeviceKey;
                        // getString gives null for an SQL NULL, so a deviceKey, name or image
                        // stored through bindNull comes back as null.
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
                        // The seven constructor arguments must stay in the order this SigBpElement
                        // constructor takes them. The other 31 columns are applied afterwards
                        // through setters, so the constructor's own defaults for those fields are
                        // overwritten.
                        _result = new SigBpElement(_tmpDeviceKey,_tmpUnicast,_tmpMainUnicast,_tmpRoomId,_tmpNid,_tmpName,_tmpImage);
                        final int _tmpPanelType;
                        // Integer columns are read with getInt and narrowed to int. Values written
                        // from the entity's int getters round-trip unchanged.
                        _tmpPanelType = _cursor.getInt(_cursorIndexOfPanelType);
                        _result.setPanelType(_tmpPanelType);
                        final int _tmpOnOffPublishAddress;
                        _tmpOnOffPublishAddress = _cursor.getInt(_cursorIndexOfOnOffPublishAddress);
                        _result.setOnOffPublishAddress(_tmpOnOffPublishAddress);
                        final int _tmpLevelPublishAddress;
                        _tmpLevelPublishAddress = _cursor.getInt(_cursorIndexOfLevelPublishAddress);
                        _result.setLevelPublishAddress(_tmpLevelPublishAddress);
                        final int _tmpScenePublishAddress;
                        _tmpScenePublishAddress = _cursor.getInt(_cursorIndexOfScenePublishAddress);
                        _result.setScenePublishAddress(_tmpScenePublishAddress);
                        final int _tmpOnFadeTimeUnit;
                        _tmpOnFadeTimeUnit = _cursor.getInt(_cursorIndexOfOnFadeTimeUnit);
                        _result.setOnFadeTimeUnit(_tmpOnFadeTimeUnit);
                        final int _tmpOnFadeTimeSteps;
                        _tmpOnFadeTimeSteps = _cursor.getInt(_cursorIndexOfOnFadeTimeSteps);
                        _result.setOnFadeTimeSteps(_tmpOnFadeTimeSteps);
                        final int _tmpOffFadeTimeUnit;
                        _tmpOffFadeTimeUnit = _cursor.getInt(_cursorIndexOfOffFadeTimeUnit);
                        _result.setOffFadeTimeUnit(_tmpOffFadeTimeUnit);
                        final int _tmpOffFadeTimeSteps;
                        _tmpOffFadeTimeSteps = _cursor.getInt(_cursorIndexOfOffFadeTimeSteps);
                        _result.setOffFadeTimeSteps(_tmpOffFadeTimeSteps);
                        final int _tmpLevelType;
                        _tmpLevelType = _cursor.getInt(_cursorIndexOfLevelType);
                        _result.setLevelType(_tmpLevelType);
                        final int _tmpDeltaLevelTimeUnit;
                        _tmpDeltaLevelTimeUnit = _cursor.getInt(_cursorIndexOfDeltaLevelTimeUnit);
                        _result.setDeltaLevelTimeUnit(_tmpDeltaLevelTimeUnit);
                        final int _tmpDeltaLevelTimeSteps;
                        _tmpDeltaLevelTimeSteps = _cursor.getInt(_cursorIndexOfDeltaLevelTimeSteps);
                        _result.setDeltaLevelTimeSteps(_tmpDeltaLevelTimeSteps);
                        final int _tmpDeltaLevel;
                        _tmpDeltaLevel = _cursor.getInt(_cursorIndexOfDeltaLevel);
                        _result.setDeltaLevel(_tmpDeltaLevel);
                        final int _tmpCctType;
                        _tmpCctType = _cursor.getInt(_cursorIndexOfCctType);
                        _result.setCctType(_tmpCctType);
                        final int _tmpDeltaCCTTimeUnit;
                        _tmpDeltaCCTTimeUnit = _cursor.getInt(_cursorIndexOfDeltaCCTTimeUnit);
                        _result.setDeltaCCTTimeUnit(_tmpDeltaCCTTimeUnit);
                        final int _tmpDeltaCCTTimeSteps;
                        _tmpDeltaCCTTimeSteps = _cursor.getInt(_cursorIndexOfDeltaCCTTimeSteps);
                        _result.setDeltaCCTTimeSteps(_tmpDeltaCCTTimeSteps);
                        final int _tmpDeltaCCT;
                        _tmpDeltaCCT = _cursor.getInt(_cursorIndexOfDeltaCCT);
                        _result.setDeltaCCT(_tmpDeltaCCT);
                        final int _tmpSceneFadeTimeUnit;
                        _tmpSceneFadeTimeUnit = _cursor.getInt(_cursorIndexOfSceneFadeTimeUnit);
                        _result.setSceneFadeTimeUnit(_tmpSceneFadeTimeUnit);
                        final int _tmpSceneFadeTimeSteps;
                        _tmpSceneFadeTimeSteps = _cursor.getInt(_cursorIndexOfSceneFadeTimeSteps);
                        _result.setSceneFadeTimeSteps(_tmpSceneFadeTimeSteps);
                        final int _tmpSceneCtrl;
                        _tmpSceneCtrl = _cursor.getInt(_cursorIndexOfSceneCtrl);
                        _result.setSceneCtrl(_tmpSceneCtrl);
                        final int _tmpScene1;
                        _tmpScene1 = _cursor.getInt(_cursorIndexOfScene1);
                        _result.setScene1(_tmpScene1);
                        final int _tmpScene2;
                        _tmpScene2 = _cursor.getInt(_cursorIndexOfScene2);
                        _result.setScene2(_tmpScene2);
                        final int _tmpScene3;
                        _tmpScene3 = _cursor.getInt(_cursorIndexOfScene3);
                        _result.setScene3(_tmpScene3);
                        final int _tmpScene4;
                        _tmpScene4 = _cursor.getInt(_cursorIndexOfScene4);
                        _result.setScene4(_tmpScene4);
                        final int _tmpScene5;
                        _tmpScene5 = _cursor.getInt(_cursorIndexOfScene5);
                        _result.setScene5(_tmpScene5);
                        final int _tmpScene6;
                        _tmpScene6 = _cursor.getInt(_cursorIndexOfScene6);
                        _result.setScene6(_tmpScene6);
                        final int _tmpVoiceFlag;
                        _tmpVoiceFlag = _cursor.getInt(_cursorIndexOfVoiceFlag);
                        _result.setVoiceFlag(_tmpVoiceFlag);
                        final int _tmpVibrate;
                        _tmpVibrate = _cursor.getInt(_cursorIndexOfVibrate);
                        _result.setVibrate(_tmpVibrate);
                        final int _tmpOnOffType;
                        _tmpOnOffType = _cursor.getInt(_cursorIndexOfOnOffType);
                        _result.setOnOffType(_tmpOnOffType);
                        final int _tmpQuitCleanTime;
                        _tmpQuitCleanTime = _cursor.getInt(_cursorIndexOfQuitCleanTime);
                        _result.setQuitCleanTime(_tmpQuitCleanTime);
                        final int _tmpManualPublishAddress;
                        _tmpManualPublishAddress = _cursor.getInt(_cursorIndexOfManualPublishAddress);
                        _result.setManualPublishAddress(_tmpManualPublishAddress);
                        final int _tmpId;
                        // The stored id is set last. Because delete and update match by getId,
                        // passing this object to either of them targets the same row.
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _result.setId(_tmpId);
                    } else {
                        // Reached when no row matched, giving an empty Maybe rather than an error.
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed here. The query object stays bound for later
                    // subscriptions until finalize.
                    _cursor.close();
                }
            }

            // finalize runs when the garbage collector reclaims the callable, and only then goes
            // the query object back to Room's pool. When that happens depends on the collector,
            // not on the subscription ending.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Returns, synchronously, a new list of every row matching both nid and roomId: an empty list
    // when none match, never null. There is no ORDER BY, so the order follows SQLite's scan and
    // callers should not rely on it.
    @Override
    public List<SigBpElement> selectAllByNidAndRoomId(int nid, int roomId) {
        // The same filter as selectCountByNidAndRoomId, so this list's size equals that count when
        // no write happens in between.
        final String _sql = "SELECT * FROM bp_element WHERE nid =? AND roomId=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, nid);
        _argIndex = 2;
        _statement.bindLong(_argIndex, roomId);
        // Runs on the calling thread with no transaction around the read.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            // Indices are resolved once before the loop, so each row is read by position without
            // repeating the name lookup. A missing column throws here, before any object is built.
            final int _cursorIndexOfPanelType = CursorUtil.getColumnIndexOrThrow(_cursor, "panelType");
            final int _cursorIndexOfOnOffPublishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "onOffPublishAddress");
            final int _cursorIndexOfLevelPublishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "levelPublishAddress");
            final int _cursorIndexOfScenePublishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "scenePublishAddress");
            final int _cursorIndexOfOnFadeTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "onFadeTimeUnit");
            final int _cursorIndexOfOnFadeTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "onFadeTimeSteps");
            final int _cursorIndexOfOffFadeTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "offFadeTimeUnit");
            final int _cursorIndexOfOffFadeTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "offFadeTimeSteps");
            final int _cursorIndexOfLevelType = CursorUtil.getColumnIndexOrThrow(_cursor, "levelType");
            final int _cursorIndexOfDeltaLevelTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "deltaLevelTimeUnit");
            final int _cursorIndexOfDeltaLevelTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "deltaLevelTimeSteps");
            final int _cursorIndexOfDeltaLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "deltaLevel");
            final int _cursorIndexOfCctType = CursorUtil.getColumnIndexOrThrow(_cursor, "cctType");
            final int _cursorIndexOfDeltaCCTTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "deltaCCTTimeUnit");
            final int _cursorIndexOfDeltaCCTTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "deltaCCTTimeSteps");
            final int _cursorIndexOfDeltaCCT = CursorUtil.getColumnIndexOrThrow(_cursor, "deltaCCT");
            final int _cursorIndexOfSceneFadeTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneFadeTimeUnit");
            final int _cursorIndexOfSceneFadeTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneFadeTimeSteps");
            final int _cursorIndexOfSceneCtrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneCtrl");
            final int _cursorIndexOfScene1 = CursorUtil.getColumnIndexOrThrow(_cursor, "scene1");
            final int _cursorIndexOfScene2 = CursorUtil.getColumnIndexOrThrow(_cursor, "scene2");
            final int _cursorIndexOfScene3 = CursorUtil.getColumnIndexOrThrow(_cursor, "scene3");
            final int _cursorIndexOfScene4 = CursorUtil.getColumnIndexOrThrow(_cursor, "scene4");
            final int _cursorIndexOfScene5 = CursorUtil.getColumnIndexOrThrow(_cursor, "scene5");
            final int _cursorIndexOfScene6 = CursorUtil.getColumnIndexOrThrow(_cursor, "scene6");
            final int _cursorIndexOfVoiceFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "voiceFlag");
            final int _cursorIndexOfVibrate = CursorUtil.getColumnIndexOrThrow(_cursor, "vibrate");
            final int _cursorIndexOfOnOffType = CursorUtil.getColumnIndexOrThrow(_cursor, "onOffType");
            final int _cursorIndexOfQuitCleanTime = CursorUtil.getColumnIndexOrThrow(_cursor, "quitCleanTime");
            final int _cursorIndexOfManualPublishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "manualPublishAddress");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDeviceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceKey");
            final int _cursorIndexOfUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "unicast");
            final int _cursorIndexOfMainUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "mainUnicast");
            final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
            final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
            // The capacity comes from getCount, so adding rows never grows the array. With zero
            // rows the list is simply empty.
            final List<SigBpElement> _result = new ArrayList<SigBpElement>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row exactly once,
            // beginning with the first.
            while(_cursor.moveToNext()) {
                final SigBpElement _item;
                final String _tmpDeviceKey;
                // The key, address and name columns are read first because the constructor needs
                // them.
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
                // Built the same way as in the single-row query: seven values through the
                // constructor, then setters for the rest.
                _item = new SigBpElement(_tmpDeviceKey,_tmpUnicast,_tmpMainUnicast,_tmpRoomId,_tmpNid,_tmpName,_tmpImage);
                final int _tmpPanelType;
                _tmpPanelType = _cursor.getInt(_cursorIndexOfPanelType);
                _item.setPanelType(_tmpPanelType);
                final int _tmpOnOffPublishAddress;
                _tmpOnOffPublishAddress = _cursor.getInt(_cursorIndexOfOnOffPublishAddress);
                _item.setOnOffPublishAddress(_tmpOnOffPublishAddress);
                final int _tmpLevelPublishAddress;
                _tmpLevelPublishAddress = _cursor.getInt(_cursorIndexOfLevelPublishAddress);
                _item.setLevelPublishAddress(_tmpLevelPublishAddress);
                final int _tmpScenePublishAddress;
                _tmpScenePublishAddress = _cursor.getInt(_cursorIndexOfScenePublishAddress);
                _item.setScenePublishAddress(_tmpScenePublishAddress);
                final int _tmpOnFadeTimeUnit;
                _tmpOnFadeTimeUnit = _cursor.getInt(_cursorIndexOfOnFadeTimeUnit);
                _item.setOnFadeTimeUnit(_tmpOnFadeTimeUnit);
                final int _tmpOnFadeTimeSteps;
                _tmpOnFadeTimeSteps = _cursor.getInt(_cursorIndexOfOnFadeTimeSteps);
                _item.setOnFadeTimeSteps(_tmpOnFadeTimeSteps);
                final int _tmpOffFadeTimeUnit;
                _tmpOffFadeTimeUnit = _cursor.getInt(_cursorIndexOfOffFadeTimeUnit);
                _item.setOffFadeTimeUnit(_tmpOffFadeTimeUnit);
                final int _tmpOffFadeTimeSteps;
                _tmpOffFadeTimeSteps = _cursor.getInt(_cursorIndexOfOffFadeTimeSteps);
                _item.setOffFadeTimeSteps(_tmpOffFadeTimeSteps);
                final int _tmpLevelType;
                _tmpLevelType = _cursor.getInt(_cursorIndexOfLevelType);
                _item.setLevelType(_tmpLevelType);
                final int _tmpDeltaLevelTimeUnit;
                _tmpDeltaLevelTimeUnit = _cursor.getInt(_cursorIndexOfDeltaLevelTimeUnit);
                _item.setDeltaLevelTimeUnit(_tmpDeltaLevelTimeUnit);
                final int _tmpDeltaLevelTimeSteps;
                _tmpDeltaLevelTimeSteps = _cursor.getInt(_cursorIndexOfDeltaLevelTimeSteps);
                _item.setDeltaLevelTimeSteps(_tmpDeltaLevelTimeSteps);
                final int _tmpDeltaLevel;
                _tmpDeltaLevel = _cursor.getInt(_cursorIndexOfDeltaLevel);
                _item.setDeltaLevel(_tmpDeltaLevel);
                final int _tmpCctType;
                _tmpCctType = _cursor.getInt(_cursorIndexOfCctType);
                _item.setCctType(_tmpCctType);
                final int _tmpDeltaCCTTimeUnit;
                _tmpDeltaCCTTimeUnit = _cursor.getInt(_cursorIndexOfDeltaCCTTimeUnit);
                _item.setDeltaCCTTimeUnit(_tmpDeltaCCTTimeUnit);
                final int _tmpDeltaCCTTimeSteps;
                _tmpDeltaCCTTimeSteps = _cursor.getInt(_cursorIndexOfDeltaCCTTimeSteps);
                _item.setDeltaCCTTimeSteps(_tmpDeltaCCTTimeSteps);
                final int _tmpDeltaCCT;
                _tmpDeltaCCT = _cursor.getInt(_cursorIndexOfDeltaCCT);
                _item.setDeltaCCT(_tmpDeltaCCT);
                final int _tmpSceneFadeTimeUnit;
                _tmpSceneFadeTimeUnit = _cursor.getInt(_cursorIndexOfSceneFadeTimeUnit);
                _item.setSceneFadeTimeUnit(_tmpSceneFadeTimeUnit);
                final int _tmpSceneFadeTimeSteps;
                _tmpSceneFadeTimeSteps = _cursor.getInt(_cursorIndexOfSceneFadeTimeSteps);
                _item.setSceneFadeTimeSteps(_tmpSceneFadeTimeSteps);
                final int _tmpSceneCtrl;
                _tmpSceneCtrl = _cursor.getInt(_cursorIndexOfSceneCtrl);
                _item.setSceneCtrl(_tmpSceneCtrl);
                final int _tmpScene1;
                _tmpScene1 = _cursor.getInt(_cursorIndexOfScene1);
                _item.setScene1(_tmpScene1);
                final int _tmpScene2;
                _tmpScene2 = _cursor.getInt(_cursorIndexOfScene2);
                _item.setScene2(_tmpScene2);
                final int _tmpScene3;
                _tmpScene3 = _cursor.getInt(_cursorIndexOfScene3);
                _item.setScene3(_tmpScene3);
                final int _tmpScene4;
                _tmpScene4 = _cursor.getInt(_cursorIndexOfScene4);
                _item.setScene4(_tmpScene4);
                final int _tmpScene5;
                _tmpScene5 = _cursor.getInt(_cursorIndexOfScene5);
                _item.setScene5(_tmpScene5);
                final int _tmpScene6;
                _tmpScene6 = _cursor.getInt(_cursorIndexOfScene6);
                _item.setScene6(_tmpScene6);
                final int _tmpVoiceFlag;
                _tmpVoiceFlag = _cursor.getInt(_cursorIndexOfVoiceFlag);
                _item.setVoiceFlag(_tmpVoiceFlag);
                final int _tmpVibrate;
                _tmpVibrate = _cursor.getInt(_cursorIndexOfVibrate);
                _item.setVibrate(_tmpVibrate);
                final int _tmpOnOffType;
                _tmpOnOffType = _cursor.getInt(_cursorIndexOfOnOffType);
                _item.setOnOffType(_tmpOnOffType);
                final int _tmpQuitCleanTime;
                _tmpQuitCleanTime = _cursor.getInt(_cursorIndexOfQuitCleanTime);
                _item.setQuitCleanTime(_tmpQuitCleanTime);
                final int _tmpManualPublishAddress;
                _tmpManualPublishAddress = _cursor.getInt(_cursorIndexOfManualPublishAddress);
                // manualPublishAddress, which updateManualPublishAddressPublishAddressById
                // changes, comes back through its own setter like the other addresses.
                _item.setManualPublishAddress(_tmpManualPublishAddress);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                // The stored id is set last, so each item carries the key its row is stored under,
                // which is the key delete and update match on.
                _item.setId(_tmpId);
                // Each row becomes its own object, so two rows with identical values still yield
                // distinct instances.
                _result.add(_item);
            }
            // The caller owns the returned list; nothing in this class keeps a reference to it.
            return _result;
        } finally {
            // The cursor is closed and then the query object released, on success and on any
            // exception thrown while reading.
            _cursor.close();
            _statement.release();
        }
    }

    // The same mapping as selectAllByNidAndRoomId, but filtered by mainUnicast instead of roomId.
    // Unlike selectNidAndMainUnicastRx, it returns every row for the pair rather than only the
    // first, and it runs synchronously.
    @Override
    public List<SigBpElement> selectAllByNidAndMainUnicast(int nid, int mainUnicast) {
        // Matches the filter used by deleteFromNidAndMainUnicast, so this list shows exactly what
        // that delete would remove.
        final String _sql = "SELECT * FROM bp_element WHERE nid =? AND mainUnicast=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, nid);
        _argIndex = 2;
        _statement.bindLong(_argIndex, mainUnicast);
        // Reads on the calling thread; nothing is deferred, unlike the Maybe variant for the same
        // pair.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final int _cursorIndexOfPanelType = CursorUtil.getColumnIndexOrThrow(_cursor, "panelType");
            final int _cursorIndexOfOnOffPublishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "onOffPublishAddress");
            final int _cursorIndexOfLevelPublishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "levelPublishAddress");
            final int _cursorIndexOfScenePublishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "scenePublishAddress");
            final int _cursorIndexOfOnFadeTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "onFadeTimeUnit");
            final int _cursorIndexOfOnFadeTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "onFadeTimeSteps");
            final int _cursorIndexOfOffFadeTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "offFadeTimeUnit");
            final int _cursorIndexOfOffFadeTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "offFadeTimeSteps");
            final int _cursorIndexOfLevelType = CursorUtil.getColumnIndexOrThrow(_cursor, "levelType");
            final int _cursorIndexOfDeltaLevelTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "deltaLevelTimeUnit");
            final int _cursorIndexOfDeltaLevelTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "deltaLevelTimeSteps");
            final int _cursorIndexOfDeltaLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "deltaLevel");
            final int _cursorIndexOfCctType = CursorUtil.getColumnIndexOrThrow(_cursor, "cctType");
            final int _cursorIndexOfDeltaCCTTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "deltaCCTTimeUnit");
            final int _cursorIndexOfDeltaCCTTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "deltaCCTTimeSteps");
            final int _cursorIndexOfDeltaCCT = CursorUtil.getColumnIndexOrThrow(_cursor, "deltaCCT");
            final int _cursorIndexOfSceneFadeTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneFadeTimeUnit");
            final int _cursorIndexOfSceneFadeTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneFadeTimeSteps");
            final int _cursorIndexOfSceneCtrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneCtrl");
            final int _cursorIndexOfScene1 = CursorUtil.getColumnIndexOrThrow(_cursor, "scene1");
            final int _cursorIndexOfScene2 = CursorUtil.getColumnIndexOrThrow(_cursor, "scene2");
            final int _cursorIndexOfScene3 = CursorUtil.getColumnIndexOrThrow(_cursor, "scene3");
            final int _cursorIndexOfScene4 = CursorUtil.getColumnIndexOrThrow(_cursor, "scene4");
            final int _cursorIndexOfScene5 = CursorUtil.getColumnIndexOrThrow(_cursor, "scene5");
            final int _cursorIndexOfScene6 = CursorUtil.getColumnIndexOrThrow(_cursor, "scene6");
            final int _cursorIndexOfVoiceFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "voiceFlag");
            final int _cursorIndexOfVibrate = CursorUtil.getColumnIndexOrThrow(_cursor, "vibrate");
            final int _cursorIndexOfOnOffType = CursorUtil.getColumnIndexOrThrow(_cursor, "onOffType");
            final int _cursorIndexOfQuitCleanTime = CursorUtil.getColumnIndexOrThrow(_cursor, "quitCleanTime");
            final int _cursorIndexOfManualPublishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "manualPublishAddress");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDeviceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceKey");
            final int _cursorIndexOfUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "unicast");
            final int _cursorIndexOfMainUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "mainUnicast");
            final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
            final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
            // Sized from the cursor's row count; no match gives an empty list rather than null.
            final List<SigBpElement> _result = new ArrayList<SigBpElement>(_cursor.getCount());
            // Visits each matching row once, in the order SQLite returns them.
            while(_cursor.moveToNext()) {
                final SigBpElement _item;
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
                // The seven constructor values are taken from the current row before any setter
                // runs.
                _item = new SigBpElement(_tmpDeviceKey,_tmpUnicast,_tmpMainUnicast,_tmpRoomId,_tmpNid,_tmpName,_tmpImage);
                final int _tmpPanelType;
                _tmpPanelType = _cursor.getInt(_cursorIndexOfPanelType);
                _item.setPanelType(_tmpPanelType);
                final int _tmpOnOffPublishAddress;
                _tmpOnOffPublishAddress = _cursor.getInt(_cursorIndexOfOnOffPublishAddress);
                _item.setOnOffPublishAddress(_tmpOnOffPublishAddress);
                final int _tmpLevelPublishAddress;
                _tmpLevelPublishAddress = _cursor.getInt(_cursorIndexOfLevelPublishAddress);
                _item.setLevelPublishAddress(_tmpLevelPublishAddress);
                final int _tmpScenePublishAddress;
                _tmpScenePublishAddress = _cursor.getInt(_cursorIndexOfScenePublishAddress);
                _item.setScenePublishAddress(_tmpScenePublishAddress);
                final int _tmpOnFadeTimeUnit;
                _tmpOnFadeTimeUnit = _cursor.getInt(_cursorIndexOfOnFadeTimeUnit);
                _item.setOnFadeTimeUnit(_tmpOnFadeTimeUnit);
                final int _tmpOnFadeTimeSteps;
                _tmpOnFadeTimeSteps = _cursor.getInt(_cursorIndexOfOnFadeTimeSteps);
                _item.setOnFadeTimeSteps(_tmpOnFadeTimeSteps);
                final int _tmpOffFadeTimeUnit;
                _tmpOffFadeTimeUnit = _cursor.getInt(_cursorIndexOfOffFadeTimeUnit);
                _item.setOffFadeTimeUnit(_tmpOffFadeTimeUnit);
                final int _tmpOffFadeTimeSteps;
                _tmpOffFadeTimeSteps = _cursor.getInt(_cursorIndexOfOffFadeTimeSteps);
                _item.setOffFadeTimeSteps(_tmpOffFadeTimeSteps);
                final int _tmpLevelType;
                _tmpLevelType = _cursor.getInt(_cursorIndexOfLevelType);
                _item.setLevelType(_tmpLevelType);
                final int _tmpDeltaLevelTimeUnit;
                _tmpDeltaLevelTimeUnit = _cursor.getInt(_cursorIndexOfDeltaLevelTimeUnit);
                _item.setDeltaLevelTimeUnit(_tmpDeltaLevelTimeUnit);
                final int _tmpDeltaLevelTimeSteps;
                _tmpDeltaLevelTimeSteps = _cursor.getInt(_cursorIndexOfDeltaLevelTimeSteps);
                _item.setDeltaLevelTimeSteps(_tmpDeltaLevelTimeSteps);
                final int _tmpDeltaLevel;
                _tmpDeltaLevel = _cursor.getInt(_cursorIndexOfDeltaLevel);
                _item.setDeltaLevel(_tmpDeltaLevel);
                final int _tmpCctType;
                _tmpCctType = _cursor.getInt(_cursorIndexOfCctType);
                _item.setCctType(_tmpCctType);
                final int _tmpDeltaCCTTimeUnit;
                _tmpDeltaCCTTimeUnit = _cursor.getInt(_cursorIndexOfDeltaCCTTimeUnit);
                _item.setDeltaCCTTimeUnit(_tmpDeltaCCTTimeUnit);
                final int _tmpDeltaCCTTimeSteps;
                _tmpDeltaCCTTimeSteps = _cursor.getInt(_cursorIndexOfDeltaCCTTimeSteps);
                _item.setDeltaCCTTimeSteps(_tmpDeltaCCTTimeSteps);
                final int _tmpDeltaCCT;
                _tmpDeltaCCT = _cursor.getInt(_cursorIndexOfDeltaCCT);
                _item.setDeltaCCT(_tmpDeltaCCT);
                final int _tmpSceneFadeTimeUnit;
                _tmpSceneFadeTimeUnit = _cursor.getInt(_cursorIndexOfSceneFadeTimeUnit);
                _item.setSceneFadeTimeUnit(_tmpSceneFadeTimeUnit);
                final int _tmpSceneFadeTimeSteps;
                _tmpSceneFadeTimeSteps = _cursor.getInt(_cursorIndexOfSceneFadeTimeSteps);
                _item.setSceneFadeTimeSteps(_tmpSceneFadeTimeSteps);
                final int _tmpSceneCtrl;
                _tmpSceneCtrl = _cursor.getInt(_cursorIndexOfSceneCtrl);
                _item.setSceneCtrl(_tmpSceneCtrl);
                final int _tmpScene1;
                _tmpScene1 = _cursor.getInt(_cursorIndexOfScene1);
                _item.setScene1(_tmpScene1);
                final int _tmpScene2;
                _tmpScene2 = _cursor.getInt(_cursorIndexOfScene2);
                _item.setScene2(_tmpScene2);
                final int _tmpScene3;
                _tmpScene3 = _cursor.getInt(_cursorIndexOfScene3);
                _item.setScene3(_tmpScene3);
                final int _tmpScene4;
                _tmpScene4 = _cursor.getInt(_cursorIndexOfScene4);
                _item.setScene4(_tmpScene4);
                final int _tmpScene5;
                _tmpScene5 = _cursor.getInt(_cursorIndexOfScene5);
                _item.setScene5(_tmpScene5);
                final int _tmpScene6;
                _tmpScene6 = _cursor.getInt(_cursorIndexOfScene6);
                _item.setScene6(_tmpScene6);
                final int _tmpVoiceFlag;
                _tmpVoiceFlag = _cursor.getInt(_cursorIndexOfVoiceFlag);
                _item.setVoiceFlag(_tmpVoiceFlag);
                final int _tmpVibrate;
                _tmpVibrate = _cursor.getInt(_cursorIndexOfVibrate);
                _item.setVibrate(_tmpVibrate);
                final int _tmpOnOffType;
                _tmpOnOffType = _cursor.getInt(_cursorIndexOfOnOffType);
                _item.setOnOffType(_tmpOnOffType);
                final int _tmpQuitCleanTime;
                _tmpQuitCleanTime = _cursor.getInt(_cursorIndexOfQuitCleanTime);
                _item.setQuitCleanTime(_tmpQuitCleanTime);
                final int _tmpManualPublishAddress;
                _tmpManualPublishAddress = _cursor.getInt(_cursorIndexOfManualPublishAddress);
                _item.setManualPublishAddress(_tmpManualPublishAddress);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                // The id is applied last so that a later update or delete of this item targets its
                // stored row.
                _item.setId(_tmpId);
                _result.add(_item);
            }
            // Every matching row is in the list by now, and with no match the list is empty.
            return _result;
        } finally {
            // The cursor and the pooled query are both freed before the method returns or throws.
            _cursor.close();
            _statement.release();
        }
    }

    // Filters on nid alone, so rows from every roomId and mainUnicast with that nid are returned.
    // The list is never null and is empty when no row matches.
    @Override
    public List<SigBpElement> selectAllByNid(int nid) {
        // This filter covers both narrower queries: any row listed by selectAllByNidAndRoomId or
        // selectAllByNidAndMainUnicast for the same nid also appears here.
        final String _sql = "SELECT * FROM bp_element WHERE nid =?";
        // Acquired with a single argument slot, matching the one placeholder.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, nid);
        // Runs immediately on the calling thread; no transaction wraps the read.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final int _cursorIndexOfPanelType = CursorUtil.getColumnIndexOrThrow(_cursor, "panelType");
            final int _cursorIndexOfOnOffPublishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "onOffPublishAddress");
            final int _cursorIndexOfLevelPublishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "levelPublishAddress");
            final int _cursorIndexOfScenePublishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "scenePublishAddress");
            final int _cursorIndexOfOnFadeTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "onFadeTimeUnit");
            final int _cursorIndexOfOnFadeTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "onFadeTimeSteps");
            final int _cursorIndexOfOffFadeTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "offFadeTimeUnit");
            final int _cursorIndexOfOffFadeTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "offFadeTimeSteps");
            final int _cursorIndexOfLevelType = CursorUtil.getColumnIndexOrThrow(_cursor, "levelType");
            final int _cursorIndexOfDeltaLevelTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "deltaLevelTimeUnit");
            final int _cursorIndexOfDeltaLevelTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "deltaLevelTimeSteps");
            final int _cursorIndexOfDeltaLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "deltaLevel");
            final int _cursorIndexOfCctType = CursorUtil.getColumnIndexOrThrow(_cursor, "cctType");
            final int _cursorIndexOfDeltaCCTTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "deltaCCTTimeUnit");
            final int _cursorIndexOfDeltaCCTTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "deltaCCTTimeSteps");
            final int _cursorIndexOfDeltaCCT = CursorUtil.getColumnIndexOrThrow(_cursor, "deltaCCT");
            final int _cursorIndexOfSceneFadeTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneFadeTimeUnit");
            final int _cursorIndexOfSceneFadeTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneFadeTimeSteps");
            final int _cursorIndexOfSceneCtrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneCtrl");
            final int _cursorIndexOfScene1 = CursorUtil.getColumnIndexOrThrow(_cursor, "scene1");
            final int _cursorIndexOfScene2 = CursorUtil.getColumnIndexOrThrow(_cursor, "scene2");
            final int _cursorIndexOfScene3 = CursorUtil.getColumnIndexOrThrow(_cursor, "scene3");
            final int _cursorIndexOfScene4 = CursorUtil.getColumnIndexOrThrow(_cursor, "scene4");
            final int _cursorIndexOfScene5 = CursorUtil.getColumnIndexOrThrow(_cursor, "scene5");
            final int _cursorIndexOfScene6 = CursorUtil.getColumnIndexOrThrow(_cursor, "scene6");
            final int _cursorIndexOfVoiceFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "voiceFlag");
            final int _cursorIndexOfVibrate = CursorUtil.getColumnIndexOrThrow(_cursor, "vibrate");
            final int _cursorIndexOfOnOffType = CursorUtil.getColumnIndexOrThrow(_cursor, "onOffType");
            final int _cursorIndexOfQuitCleanTime = CursorUtil.getColumnIndexOrThrow(_cursor, "quitCleanTime");
            final int _cursorIndexOfManualPublishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "manualPublishAddress");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDeviceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceKey");
            final int _cursorIndexOfUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "unicast");
            final int _cursorIndexOfMainUnicast = CursorUtil.getColumnIndexOrThrow(_cursor, "mainUnicast");
            final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
            final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
            // Pre-sized to the cursor's count; for a nid with no rows the list is empty.
            final List<SigBpElement> _result = new ArrayList<SigBpElement>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final SigBpElement _item;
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
                // As in the other entity queries, the constructor takes deviceKey, unicast,
                // mainUnicast, roomId, nid, name and image, and the other columns follow through
                // setters.
                _item = new SigBpElement(_tmpDeviceKey,_tmpUnicast,_tmpMainUnicast,_tmpRoomId,_tmpNid,_tmpName,_tmpImage);
                final int _tmpPanelType;
                _tmpPanelType = _cursor.getInt(_cursorIndexOfPanelType);
                _item.setPanelType(_tmpPanelType);
                final int _tmpOnOffPublishAddress;
                _tmpOnOffPublishAddress = _cursor.getInt(_cursorIndexOfOnOffPublishAddress);
                _item.setOnOffPublishAddress(_tmpOnOffPublishAddress);
                final int _tmpLevelPublishAddress;
                _tmpLevelPublishAddress = _cursor.getInt(_cursorIndexOfLevelPublishAddress);
                _item.setLevelPublishAddress(_tmpLevelPublishAddress);
                final int _tmpScenePublishAddress;
                _tmpScenePublishAddress = _cursor.getInt(_cursorIndexOfScenePublishAddress);
                _item.setScenePublishAddress(_tmpScenePublishAddress);
                final int _tmpOnFadeTimeUnit;
                _tmpOnFadeTimeUnit = _cursor.getInt(_cursorIndexOfOnFadeTimeUnit);
                _item.setOnFadeTimeUnit(_tmpOnFadeTimeUnit);
                final int _tmpOnFadeTimeSteps;
                _tmpOnFadeTimeSteps = _cursor.getInt(_cursorIndexOfOnFadeTimeSteps);
                _item.setOnFadeTimeSteps(_tmpOnFadeTimeSteps);
                final int _tmpOffFadeTimeUnit;
                _tmpOffFadeTimeUnit = _cursor.getInt(_cursorIndexOfOffFadeTimeUnit);
                _item.setOffFadeTimeUnit(_tmpOffFadeTimeUnit);
                final int _tmpOffFadeTimeSteps;
                _tmpOffFadeTimeSteps = _cursor.getInt(_cursorIndexOfOffFadeTimeSteps);
                _item.setOffFadeTimeSteps(_tmpOffFadeTimeSteps);
                final int _tmpLevelType;
                _tmpLevelType = _cursor.getInt(_cursorIndexOfLevelType);
                _item.setLevelType(_tmpLevelType);
                final int _tmpDeltaLevelTimeUnit;
                _tmpDeltaLevelTimeUnit = _cursor.getInt(_cursorIndexOfDeltaLevelTimeUnit);
                _item.setDeltaLevelTimeUnit(_tmpDeltaLevelTimeUnit);
                final int _tmpDeltaLevelTimeSteps;
                _tmpDeltaLevelTimeSteps = _cursor.getInt(_cursorIndexOfDeltaLevelTimeSteps);
                _item.setDeltaLevelTimeSteps(_tmpDeltaLevelTimeSteps);
                final int _tmpDeltaLevel;
                _tmpDeltaLevel = _cursor.getInt(_cursorIndexOfDeltaLevel);
                _item.setDeltaLevel(_tmpDeltaLevel);
                final int _tmpCctType;
                _tmpCctType = _cursor.getInt(_cursorIndexOfCctType);
                _item.setCctType(_tmpCctType);
                final int _tmpDeltaCCTTimeUnit;
                _tmpDeltaCCTTimeUnit = _cursor.getInt(_cursorIndexOfDeltaCCTTimeUnit);
                _item.setDeltaCCTTimeUnit(_tmpDeltaCCTTimeUnit);
                final int _tmpDeltaCCTTimeSteps;
                _tmpDeltaCCTTimeSteps = _cursor.getInt(_cursorIndexOfDeltaCCTTimeSteps);
                _item.setDeltaCCTTimeSteps(_tmpDeltaCCTTimeSteps);
                final int _tmpDeltaCCT;
                _tmpDeltaCCT = _cursor.getInt(_cursorIndexOfDeltaCCT);
                _item.setDeltaCCT(_tmpDeltaCCT);
                final int _tmpSceneFadeTimeUnit;
                _tmpSceneFadeTimeUnit = _cursor.getInt(_cursorIndexOfSceneFadeTimeUnit);
                _item.setSceneFadeTimeUnit(_tmpSceneFadeTimeUnit);
                final int _tmpSceneFadeTimeSteps;
                _tmpSceneFadeTimeSteps = _cursor.getInt(_cursorIndexOfSceneFadeTimeSteps);
                _item.setSceneFadeTimeSteps(_tmpSceneFadeTimeSteps);
                final int _tmpSceneCtrl;
                _tmpSceneCtrl = _cursor.getInt(_cursorIndexOfSceneCtrl);
                _item.setSceneCtrl(_tmpSceneCtrl);
                final int _tmpScene1;
                _tmpScene1 = _cursor.getInt(_cursorIndexOfScene1);
                _item.setScene1(_tmpScene1);
                final int _tmpScene2;
                _tmpScene2 = _cursor.getInt(_cursorIndexOfScene2);
                _item.setScene2(_tmpScene2);
                final int _tmpScene3;
                _tmpScene3 = _cursor.getInt(_cursorIndexOfScene3);
                _item.setScene3(_tmpScene3);
                final int _tmpScene4;
                _tmpScene4 = _cursor.getInt(_cursorIndexOfScene4);
                _item.setScene4(_tmpScene4);
                final int _tmpScene5;
                _tmpScene5 = _cursor.getInt(_cursorIndexOfScene5);
                _item.setScene5(_tmpScene5);
                final int _tmpScene6;
                _tmpScene6 = _cursor.getInt(_cursorIndexOfScene6);
                _item.setScene6(_tmpScene6);
                final int _tmpVoiceFlag;
                _tmpVoiceFlag = _cursor.getInt(_cursorIndexOfVoiceFlag);
                _item.setVoiceFlag(_tmpVoiceFlag);
                final int _tmpVibrate;
                _tmpVibrate = _cursor.getInt(_cursorIndexOfVibrate);
                _item.setVibrate(_tmpVibrate);
                final int _tmpOnOffType;
                _tmpOnOffType = _cursor.getInt(_cursorIndexOfOnOffType);
                _item.setOnOffType(_tmpOnOffType);
                final int _tmpQuitCleanTime;
                _tmpQuitCleanTime = _cursor.getInt(_cursorIndexOfQuitCleanTime);
                _item.setQuitCleanTime(_tmpQuitCleanTime);
                final int _tmpManualPublishAddress;
                _tmpManualPublishAddress = _cursor.getInt(_cursorIndexOfManualPublishAddress);
                _item.setManualPublishAddress(_tmpManualPublishAddress);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                // Setting the stored id ties each returned object to its row for later update or
                // delete calls.
                _item.setId(_tmpId);
                _result.add(_item);
            }
            // The list holds one new object per matching row, in cursor order.
            return _result;
        } finally {
            // The cursor is closed and then the query object released, whether the loop finished
            // or threw.
            _cursor.close();
            _statement.release();
        }
    }
}
