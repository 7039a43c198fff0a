/*
 * Implements the network DAO on a Room database. The constructor prepares one adapter or reusable
 * statement per write, and each method binds its arguments, runs the SQL and, for reads, maps
 * cursor rows back to SigNetwork objects. insert, insertList, delete, update, isExistNetWork and
 * selectAll return Maybe values whose database work runs only when subscribed; the other methods
 * run at once on the calling thread. Every write begins a transaction, marks it successful only
 * after the statement returns, and ends it in a finally block, so an exception rolls the change
 * back.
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

import no.nordicsemi.android.meshprovisioner.table.SigNetwork;

public final class SigNetworkDao_Impl implements SigNetworkDao {

    /**
     * Database that every adapter and statement is bound to. Its beginTransaction/endTransaction
     * pair frames every write below.
     */
    @SuppressWarnings({"deprecation", "RedundantSuppression"})
    private final RoomDatabase __db;
    /**
     * Supplies the INSERT OR REPLACE used by insert and insertList. With REPLACE, SQLite deletes a
     * row that clashes on a unique or primary key and writes the new one, so inserting an existing
     * network overwrites it instead of failing.
     */
    private final EntityInsertionAdapter<SigNetwork> __insertionAdapterOfSigNetwork;

    /**
     * Deletes by nid alone; the other fields of the passed bean play no part in choosing the row.
     */
    private final EntityDeletionOrUpdateAdapter<SigNetwork> __deletionAdapterOfSigNetwork;

    /**
     * Rewrites every column of the row whose nid matches the bean's own nid.
     */
    private final EntityDeletionOrUpdateAdapter<SigNetwork> __updateAdapterOfSigNetwork;

    /**
     * One reusable compiled statement per custom write query. acquire hands it out and release
     * gives it back for the next call.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteNetByNid;

    private final SharedSQLiteStatement __preparedStmtOfUpdateSequenceNumberByNid;

    private final SharedSQLiteStatement __preparedStmtOfUpdateNameByNid;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Only creates the adapter objects. Each supplies its SQL through createQuery, and
     * SharedSQLiteStatement compiles it lazily when a statement is acquired.
     */
    @SuppressWarnings("deprecation")
    public SigNetworkDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSigNetwork = new EntityInsertionAdapter<SigNetwork>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `sig_network`(`nid`,`name`,`image`,`appKey`,`netKey`,`ivIndex`,`sequenceNumber`,`netKeyIndex`,`ivUpdateFlag`,`userIndex`,`userType`,`addDeviceEnable`,`manageDeviceEnable`,`groupEnable`,`roomEnable`,`scenesEnable`,`schedulingEnable`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SigNetwork value) {
                // Placeholders are bound by position, so indices 1 to 17 must follow the column
                // list above exactly. Adding a column means changing both the SQL text and these
                // indices.
                stmt.bindLong(1, value.getNid());
                // A null string field is stored as SQL NULL rather than handed to bindString. For
                // example, a network without a name stores NULL in column 2.
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getImage() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getImage());
                }
                if (value.getAppKey() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getAppKey());
                }
                if (value.getNetKey() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getNetKey());
                }
                // The int getters widen to long for bindLong, so no value is lost.
                stmt.bindLong(6, value.getIvIndex());
                stmt.bindLong(7, value.getSequenceNumber());
                stmt.bindLong(8, value.getNetKeyIndex());
                stmt.bindLong(9, value.getIvUpdateFlag());
                stmt.bindLong(10, value.getUserIndex());
                stmt.bindLong(11, value.getUserType());
                stmt.bindLong(12, value.getAddDeviceEnable());
                stmt.bindLong(13, value.getManageDeviceEnable());
                stmt.bindLong(14, value.getGroupEnable());
                stmt.bindLong(15, value.getRoomEnable());
                stmt.bindLong(16, value.getScenesEnable());
                stmt.bindLong(17, value.getSchedulingEnable());
            }
        };
        this.__deletionAdapterOfSigNetwork = new EntityDeletionOrUpdateAdapter<SigNetwork>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `sig_network` WHERE `nid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SigNetwork value) {
                // Only the key is bound. A bean whose nid matches no row deletes nothing and
                // raises no error.
                stmt.bindLong(1, value.getNid());
            }
        };
        this.__updateAdapterOfSigNetwork = new EntityDeletionOrUpdateAdapter<SigNetwork>(__db) {
            @Override
            public String createQuery() {
                // With UPDATE OR ABORT, a constraint violation throws out of handle.
                // setTransactionSuccessful is then skipped, so the update rolls back.
                return "UPDATE OR ABORT `sig_network` SET `nid` = ?,`name` = ?,`image` = ?,`appKey` = ?,`netKey` = ?,`ivIndex` = ?,`sequenceNumber` = ?,`netKeyIndex` = ?,`ivUpdateFlag` = ?,`userIndex` = ?,`userType` = ?,`addDeviceEnable` = ?,`manageDeviceEnable` = ?,`groupEnable` = ?,`roomEnable` = ?,`scenesEnable` = ?,`schedulingEnable` = ? WHERE `nid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SigNetwork value) {
                stmt.bindLong(1, value.getNid());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getImage() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getImage());
                }
                if (value.getAppKey() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getAppKey());
                }
                if (value.getNetKey() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getNetKey());
                }
                stmt.bindLong(6, value.getIvIndex());
                stmt.bindLong(7, value.getSequenceNumber());
                stmt.bindLong(8, value.getNetKeyIndex());
                stmt.bindLong(9, value.getIvUpdateFlag());
                stmt.bindLong(10, value.getUserIndex());
                stmt.bindLong(11, value.getUserType());
                stmt.bindLong(12, value.getAddDeviceEnable());
                stmt.bindLong(13, value.getManageDeviceEnable());
                stmt.bindLong(14, value.getGroupEnable());
                stmt.bindLong(15, value.getRoomEnable());
                stmt.bindLong(16, value.getScenesEnable());
                stmt.bindLong(17, value.getSchedulingEnable());
                // Position 18 is the WHERE key and reuses the bean's nid. The SET therefore writes
                // nid onto itself, and the remaining columns take the bean's values.
                stmt.bindLong(18, value.getNid());
            }
        };
        // Placeholder order in these texts matters: in the update statements the SET value comes
        // before the WHERE nid, and the binding code below follows that order.
        this.__preparedStmtOfDeleteNetByNid = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE  FROM sig_network WHERE nid=?";
            }
        };
        this.__preparedStmtOfUpdateSequenceNumberByNid = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE sig_network SET sequenceNumber =?  WHERE nid=?";
            }
        };
        this.__preparedStmtOfUpdateNameByNid = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE sig_network SET name =?  WHERE nid=?";
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM sig_network";
            }
        };
    }

    /**
     * Nothing is written until the Maybe is subscribed, and each subscription runs the insert
     * again.
     */
    @Override
    public Maybe<Long> insert(final SigNetwork bean) {
        return Maybe.fromCallable(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                __db.beginTransaction();
                try {
                    // insertAndReturnId yields the SQLite rowid of the written row. The
                    // transaction commits only if this returns without throwing.
                    long _result =  __insertionAdapterOfSigNetwork.insertAndReturnId(bean);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    /**
     * The whole list goes in one transaction, so a failure on any element also undoes the elements
     * written before it.
     */
    @Override
    public Maybe<Void> insertList(final List<SigNetwork> lists) {
        return Maybe.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfSigNetwork.insert(lists);
                    __db.setTransactionSuccessful();
                } finally {
                    __db.endTransaction();
                }
                // Returning null from the callable makes the RxJava Maybe complete empty instead
                // of emitting a value. That empty completion is how callers learn the write
                // finished.
                return null;
            }
        });
    }

    /**
     * Same lazy, single-transaction pattern as insert, driven by the deletion adapter.
     */
    @Override
    public Maybe<Void> delete(final SigNetwork bean) {
        return Maybe.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                __db.beginTransaction();
                try {
                    __deletionAdapterOfSigNetwork.handle(bean);
                    __db.setTransactionSuccessful();
                } finally {
                    __db.endTransaction();
                }
                return null;
            }
        });
    }

    @Override
    public Maybe<Void> update(final SigNetwork bean) {
        return Maybe.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                __db.beginTransaction();
                try {
                    __updateAdapterOfSigNetwork.handle(bean);
                    __db.setTransactionSuccessful();
                } finally {
                    __db.endTransaction();
                }
                return null;
            }
        });
    }

    /**
     * Runs immediately on the calling thread rather than through Rx. A nid with no row leaves the
     * table unchanged.
     */
    @Override
    public void deleteNetByNid(final int nid) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNetByNid.acquire();
        __db.beginTransaction();
        try {
            _stmt.bindLong(1, nid);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released only after endTransaction, and always, even when execution throws. This
            // keeps the shared statement out of other callers' hands until this transaction is
            // over.
            __preparedStmtOfDeleteNetByNid.release(_stmt);
        }
    }

    @Override
    public void updateSequenceNumberByNid(final int nid, final int sequenceNumber) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSequenceNumberByNid.acquire();
        __db.beginTransaction();
        try {
            // Index 1 is the SET value and index 2 the WHERE key, mirroring the SQL text. For
            // example, nid 3 with sequenceNumber 120 binds 120 first, then 3.
            _stmt.bindLong(1, sequenceNumber);
            _stmt.bindLong(2, nid);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateSequenceNumberByNid.release(_stmt);
        }
    }

    @Override
    public void updateNameByNid(final int nid, final String name) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNameByNid.acquire();
        __db.beginTransaction();
        try {
            // A null name is stored as SQL NULL for that nid.
            if (name == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, name);
            }
            _stmt.bindLong(2, nid);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateNameByNid.release(_stmt);
        }
    }

    /**
     * Removes every network row in one statement and one transaction.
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

    @Override
    public int selectSequenceNumberByNid(final int nid) {
        // Read-only, so no transaction is opened. RoomSQLiteQuery.acquire takes a pooled query
        // object with one argument slot, and release in the finally block returns it.
        final String _sql = "SELECT sequenceNumber FROM  sig_network  WHERE nid=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, nid);
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final int _result;
            // Returns 0 when no row matches, which callers cannot tell apart from a stored
            // sequence number of 0. If several rows match, only the first is read.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Maybe<Long> isExistNetWork(final String name) {
        final String _sql = "SELECT COUNT(*) FROM sig_network WHERE name =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null name binds SQL NULL. Because name = NULL is never true in SQL, the count is then
        // 0 even when some rows have a NULL name.
        if (name == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, name);
        }
        return Maybe.fromCallable(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    final Long _result;
                    // COUNT(*) without GROUP BY always yields one non-null row, so the Maybe emits
                    // a number. The null branches would make it complete empty instead.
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
                }
            }

            // The pooled query is given back only when the garbage collector finalizes this
            // callable, because the Maybe may be subscribed any number of times before that.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Maybe<List<SigNetwork>> selectAll() {
        final String _sql = "SELECT * FROM sig_network";
        // Zero argument slots, since this query has no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return Maybe.fromCallable(new Callable<List<SigNetwork>>() {
            @Override
            public List<SigNetwork> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    // Column positions are looked up by name once per query, not per row. A
                    // missing column throws IllegalArgumentException before any row is read.
                    final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
                    final int _cursorIndexOfAppKey = CursorUtil.getColumnIndexOrThrow(_cursor, "appKey");
                    final int _cursorIndexOfNetKey = CursorUtil.getColumnIndexOrThrow(_cursor, "netKey");
                    final int _cursorIndexOfIvIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "ivIndex");
                    final int _cursorIndexOfSequenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "sequenceNumber");
                    final int _cursorIndexOfNetKeyIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "netKeyIndex");
                    final int _cursorIndexOfIvUpdateFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "ivUpdateFlag");
                    final int _cursorIndexOfUserIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "userIndex");
                    final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
                    final int _cursorIndexOfAddDeviceEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "addDeviceEnable");
                    final int _cursorIndexOfManageDeviceEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "manageDeviceEnable");
                    final int _cursorIndexOfGroupEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "groupEnable");
                    final int _cursorIndexOfRoomEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "roomEnable");
                    final int _cursorIndexOfScenesEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "scenesEnable");
                    final int _cursorIndexOfSchedulingEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "schedulingEnable");
                    // Presized from the row count. An empty table yields an empty list, which the
                    // Maybe still emits as a value rather than completing empty.
                    final List<SigNetwork> _result = new ArrayList<SigNetwork>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final SigNetwork _item;
                        final int _tmpNid;
                        _tmpNid = _cursor.getInt(_cursorIndexOfNid);
                        final String _tmpName;
                        // Text columns are checked with isNull before getString, so a NULL stays
                        // null in the built object.
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final String _tmpImage;
                        if (_cursor.isNull(_cursorIndexOfImage)) {
                            _tmpImage = null;
                        } else {
                            _tmpImage = _cursor.getString(_cursorIndexOfImage);
                        }
                        final String _tmpAppKey;
                        if (_cursor.isNull(_cursorIndexOfAppKey)) {
                            _tmpAppKey = null;
                        } else {
                            _tmpAppKey = _cursor.getString(_cursorIndexOfAppKey);
                        }
                        final String _tmpNetKey;
                        if (_cursor.isNull(_cursorIndexOfNetKey)) {
                            _tmpNetKey = null;
                        } else {
                            _tmpNetKey = _cursor.getString(_cursorIndexOfNetKey);
                        }
                        final int _tmpIvIndex;
                        // Integer columns are read with getInt, so a SQL NULL in any of them reads
                        // as 0.
                        _tmpIvIndex = _cursor.getInt(_cursorIndexOfIvIndex);
                        final int _tmpSequenceNumber;
                        _tmpSequenceNumber = _cursor.getInt(_cursorIndexOfSequenceNumber);
                        final int _tmpNetKeyIndex;
                        _tmpNetKeyIndex = _cursor.getInt(_cursorIndexOfNetKeyIndex);
                        final int _tmpIvUpdateFlag;
                        _tmpIvUpdateFlag = _cursor.getInt(_cursorIndexOfIvUpdateFlag);
                        final int _tmpUserIndex;
                        _tmpUserIndex = _cursor.getInt(_cursorIndexOfUserIndex);
                        final int _tmpUserType;
                        _tmpUserType = _cursor.getInt(_cursorIndexOfUserType);
                        final int _tmpAddDeviceEnable;
                        _tmpAddDeviceEnable = _cursor.getInt(_cursorIndexOfAddDeviceEnable);
                        final int _tmpManageDeviceEnable;
                        _tmpManageDeviceEnable = _cursor.getInt(_cursorIndexOfManageDeviceEnable);
                        final int _tmpGroupEnable;
                        _tmpGroupEnable = _cursor.getInt(_cursorIndexOfGroupEnable);
                        final int _tmpRoomEnable;
                        _tmpRoomEnable = _cursor.getInt(_cursorIndexOfRoomEnable);
                        final int _tmpScenesEnable;
                        _tmpScenesEnable = _cursor.getInt(_cursorIndexOfScenesEnable);
                        final int _tmpSchedulingEnable;
                        _tmpSchedulingEnable = _cursor.getInt(_cursorIndexOfSchedulingEnable);
                        // These arguments must follow the order of SigNetwork's constructor
                        // parameters. They line up with the 17 table columns in column order.
                        _item = new SigNetwork(_tmpNid,_tmpName,_tmpImage,_tmpAppKey,_tmpNetKey,_tmpIvIndex,_tmpSequenceNumber,_tmpNetKeyIndex,_tmpIvUpdateFlag,_tmpUserIndex,_tmpUserType,_tmpAddDeviceEnable,_tmpManageDeviceEnable,_tmpGroupEnable,_tmpRoomEnable,_tmpScenesEnable,_tmpSchedulingEnable);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
