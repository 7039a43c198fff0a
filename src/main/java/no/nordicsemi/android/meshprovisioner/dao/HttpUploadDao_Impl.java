/*
 * Stores and reads HttpUpload records in the http_upload table through Room. Each row holds a nid,
 * an object type and id, an operation type and time, and operation data kept as JSON text. Writes
 * go through insertion, deletion and update adapters built once in the constructor; deletes by
 * fixed SQL reuse shared statements that are acquired and released around each call. insert,
 * insertList, delete and update return a Maybe and do nothing until subscribed, while deleteList,
 * the SQL deletes and every select run at once on the calling thread. Every write runs in its own
 * transaction, and the selects turn rows back into beans through the same MeshTypeConverters
 * instance that stored the JSON.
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

import no.nordicsemi.android.meshprovisioner.table.HttpUpload;
import no.nordicsemi.android.meshprovisioner.utils.MeshTypeConverters;

/**
 * Implements HttpUploadDao against the one RoomDatabase passed to the constructor, to which every
 * adapter and shared statement below is bound.
 */
public final class HttpUploadDao_Impl implements HttpUploadDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfHttpUpload;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfHttpUpload;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfHttpUpload;

  /**
   * One converter serves both directions: jsonObjectToJson when binding column 7 on insert and
   * update, and fromJsonToJsonObject when each select reads operationData back.
   */
  private final MeshTypeConverters __meshTypeConverters = new MeshTypeConverters();

  private final SharedSQLiteStatement __preparedStmtOfDeleteHttpUploadByNid;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public HttpUploadDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHttpUpload = new EntityInsertionAdapter<HttpUpload>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) binds NULL instead of an id of 0, so an unsaved bean with id 0 never writes
        // the literal key 0. Because of OR REPLACE, a row that conflicts on a unique key, such as
        // an existing id 42, is overwritten instead of failing the insert.
        return "INSERT OR REPLACE INTO `http_upload`(`id`,`nid`,`objectType`,`objectId`,`operationType`,`operationTime`,`operationData`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HttpUpload value) {
        // Placeholder order must match the column list in createQuery: index 1 is id and index 7
        // is operationData.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getNid());
        stmt.bindLong(3, value.getObjectType());
        stmt.bindLong(4, value.getObjectId());
        stmt.bindLong(5, value.getOperationType());
        stmt.bindLong(6, value.getOperationTime());
        final String _tmp;
        _tmp = __meshTypeConverters.jsonObjectToJson(value.getOperationData());
        // When the converter yields null, the column gets SQL NULL rather than a string, and reads
        // later hand that null back to fromJsonToJsonObject.
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
      }
    };
    this.__deletionAdapterOfHttpUpload = new EntityDeletionOrUpdateAdapter<HttpUpload>(__db) {
      @Override
      public String createQuery() {
        // Matches on id alone, so the bean's other fields are ignored and an id with no row
        // deletes nothing.
        return "DELETE FROM `http_upload` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HttpUpload value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfHttpUpload = new EntityDeletionOrUpdateAdapter<HttpUpload>(__db) {
      @Override
      public String createQuery() {
        // Rewrites every column of the row whose id matches. The id is bound twice, as the new
        // value at index 1 and as the key at index 8, so the key stays the same; with no matching
        // row nothing changes.
        return "UPDATE OR ABORT `http_upload` SET `id` = ?,`nid` = ?,`objectType` = ?,`objectId` = ?,`operationType` = ?,`operationTime` = ?,`operationData` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HttpUpload value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getNid());
        stmt.bindLong(3, value.getObjectType());
        stmt.bindLong(4, value.getObjectId());
        stmt.bindLong(5, value.getOperationType());
        stmt.bindLong(6, value.getOperationTime());
        final String _tmp;
        _tmp = __meshTypeConverters.jsonObjectToJson(value.getOperationData());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        // Index 8 is the WHERE key and takes the same id as index 1.
        stmt.bindLong(8, value.getId());
      }
    };
    // Each shared statement compiles its SQL once and is handed out by acquire and returned by
    // release; the delete methods below bind their arguments again on every call.
    this.__preparedStmtOfDeleteHttpUploadByNid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM http_upload WHERE nid=? ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM http_upload";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM http_upload WHERE id=? ";
        return _query;
      }
    };
  }

  /**
   * On subscription, inserts or replaces the bean in a transaction and emits the id returned by
   * insertAndReturnId.
   */
  @Override
  public Maybe<Long> insert(final HttpUpload bean) {
    return Maybe.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // If insertAndReturnId throws, setTransactionSuccessful is skipped, so endTransaction in
        // the finally block rolls back and the Maybe reports the error.
        __db.beginTransaction();
        try {
          long _result = __insertionAdapterOfHttpUpload.insertAndReturnId(bean);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Inserts every bean in one transaction, so a failure on any element rolls back the whole list.
   */
  @Override
  public Maybe<Void> insertList(final List<HttpUpload> lists) {
    return Maybe.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfHttpUpload.insert(lists);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        // fromCallable treats a null result as empty, so subscribers get completion with no value
        // rather than a success value.
        return null;
      }
    });
  }

  /**
   * Deletes by the bean's id when subscribed, then completes empty, as insertList does.
   */
  @Override
  public Maybe<Void> delete(final HttpUpload bean) {
    return Maybe.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfHttpUpload.handle(bean);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  /**
   * Unlike delete, this runs at once on the caller's thread. It removes all beans by id in one
   * transaction, so either all of them are deleted or none are.
   */
  @Override
  public void deleteList(final List<HttpUpload> beanList) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfHttpUpload.handleMultiple(beanList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites the row with the bean's id when subscribed and completes empty; the update adapter
   * aborts the statement if it breaks a constraint.
   */
  @Override
  public Maybe<Void> update(final HttpUpload bean) {
    return Maybe.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfHttpUpload.handle(bean);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  @Override
  public void deleteHttpUploadByNid(final int nid) {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteHttpUploadByNid.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The int nid is widened to long for binding, so any int value matches the stored column
      // unchanged.
      _stmt.bindLong(_argIndex, nid);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteHttpUploadByNid.release(_stmt);
    }
  }

  /**
   * Removes every row in the table in one statement and one transaction.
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
   * Removes the row with this id, or nothing if there is none, using the same acquire, transaction
   * and release order as deleteHttpUploadByNid.
   */
  @Override
  public void deleteById(final int id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  /**
   * Runs synchronously, binding id to the single placeholder, and returns the first matching row
   * as a HttpUpload, or null when no row matches.
   */
  @Override
  public HttpUpload selectHttpUploadById(final long id) {
    final String _sql = "SELECT * FROM http_upload WHERE id=? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column indexes are looked up once by name before any row is read; getColumnIndexOrThrow
      // throws if a column is absent, so a renamed column fails here instead of reading the wrong
      // data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
      final int _cursorIndexOfObjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "objectType");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
      final int _cursorIndexOfOperationType = CursorUtil.getColumnIndexOrThrow(_cursor, "operationType");
      final int _cursorIndexOfOperationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "operationTime");
      final int _cursorIndexOfOperationData = CursorUtil.getColumnIndexOrThrow(_cursor, "operationData");
      final HttpUpload _result;
      // moveToFirst returns false on an empty result, which leads to the null return; only the
      // first row is ever read.
      if(_cursor.moveToFirst()) {
        _result = new HttpUpload();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        // nid, objectType and operationType are read with getInt to match their int setters; id,
        // objectId and operationTime use getLong.
        _result.setNid(_cursor.getInt(_cursorIndexOfNid));
        _result.setObjectType(_cursor.getInt(_cursorIndexOfObjectType));
        _result.setObjectId(_cursor.getLong(_cursorIndexOfObjectId));
        _result.setOperationType(_cursor.getInt(_cursorIndexOfOperationType));
        _result.setOperationTime(_cursor.getLong(_cursorIndexOfOperationTime));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfOperationData);
        // A NULL operationData column reaches the converter as null.
        _result.setOperationData(__meshTypeConverters.fromJsonToJsonObject(_tmp));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both steps run even if mapping throws: the cursor is closed, then the query object goes
      // back to Room's pool and must not be used again.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row for nid as a new list in the order the database yields them, since the query
   * has no ORDER BY; when nothing matches the list is empty, never null.
   */
  @Override
  public List<HttpUpload> selectAllByNid(final int nid) {
    final String _sql = "SELECT * FROM http_upload WHERE nid=? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
      final int _cursorIndexOfObjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "objectType");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
      final int _cursorIndexOfOperationType = CursorUtil.getColumnIndexOrThrow(_cursor, "operationType");
      final int _cursorIndexOfOperationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "operationTime");
      final int _cursorIndexOfOperationData = CursorUtil.getColumnIndexOrThrow(_cursor, "operationData");
      // Sized to the row count up front, so adding the rows never grows the list.
      final List<HttpUpload> _result = new ArrayList<HttpUpload>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once and stops after
      // the last.
      while(_cursor.moveToNext()) {
        final HttpUpload _item;
        _item = new HttpUpload();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setNid(_cursor.getInt(_cursorIndexOfNid));
        _item.setObjectType(_cursor.getInt(_cursorIndexOfObjectType));
        _item.setObjectId(_cursor.getLong(_cursorIndexOfObjectId));
        _item.setOperationType(_cursor.getInt(_cursorIndexOfOperationType));
        _item.setOperationTime(_cursor.getLong(_cursorIndexOfOperationTime));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfOperationData);
        _item.setOperationData(__meshTypeConverters.fromJsonToJsonObject(_tmp));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Narrows selectAllByNid to one objectType; nid and objectType are bound to placeholders 1 and 2
   * in that order.
   */
  @Override
  public List<HttpUpload> selectAllByNidAndType(final int nid, final int objectType) {
    final String _sql = "SELECT * FROM http_upload WHERE nid=? AND objectType=? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, objectType);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
      final int _cursorIndexOfObjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "objectType");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
      final int _cursorIndexOfOperationType = CursorUtil.getColumnIndexOrThrow(_cursor, "operationType");
      final int _cursorIndexOfOperationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "operationTime");
      final int _cursorIndexOfOperationData = CursorUtil.getColumnIndexOrThrow(_cursor, "operationData");
      final List<HttpUpload> _result = new ArrayList<HttpUpload>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HttpUpload _item;
        _item = new HttpUpload();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setNid(_cursor.getInt(_cursorIndexOfNid));
        _item.setObjectType(_cursor.getInt(_cursorIndexOfObjectType));
        _item.setObjectId(_cursor.getLong(_cursorIndexOfObjectId));
        _item.setOperationType(_cursor.getInt(_cursorIndexOfOperationType));
        _item.setOperationTime(_cursor.getLong(_cursorIndexOfOperationTime));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfOperationData);
        _item.setOperationData(__meshTypeConverters.fromJsonToJsonObject(_tmp));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Matches on all three keys but still returns a list, because the query does not assume they
   * pick out at most one row.
   */
  @Override
  public List<HttpUpload> selectHttpUploadByNidObjectTypeObjectId(final int nid,
      final int objectType, final long objectId) {
    final String _sql = "SELECT * FROM http_upload WHERE nid=? AND  objectType=? AND objectId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, objectType);
    _argIndex = 3;
    // objectId is bound as a long, unlike the int nid and objectType.
    _statement.bindLong(_argIndex, objectId);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
      final int _cursorIndexOfObjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "objectType");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
      final int _cursorIndexOfOperationType = CursorUtil.getColumnIndexOrThrow(_cursor, "operationType");
      final int _cursorIndexOfOperationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "operationTime");
      final int _cursorIndexOfOperationData = CursorUtil.getColumnIndexOrThrow(_cursor, "operationData");
      final List<HttpUpload> _result = new ArrayList<HttpUpload>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HttpUpload _item;
        _item = new HttpUpload();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setNid(_cursor.getInt(_cursorIndexOfNid));
        _item.setObjectType(_cursor.getInt(_cursorIndexOfObjectType));
        _item.setObjectId(_cursor.getLong(_cursorIndexOfObjectId));
        _item.setOperationType(_cursor.getInt(_cursorIndexOfOperationType));
        _item.setOperationTime(_cursor.getLong(_cursorIndexOfOperationTime));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfOperationData);
        _item.setOperationData(__meshTypeConverters.fromJsonToJsonObject(_tmp));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
