/*
 * Stores and reads SigPublisher rows in the sig_publisher table through a Room database. On write,
 * each bean's eight fields are bound to statement parameters; on read, cursor rows are mapped back
 * into beans. The constructor builds reusable insert, delete, update and two bulk-delete
 * statements once. The public methods borrow them inside a begin, mark-successful, end
 * transaction, so a thrown exception rolls the change back. Subscription lists cross the boundary
 * as JSON text through one shared MeshTypeConverters instance, and methods returning Maybe do no
 * work until subscribed while the others run at once on the calling thread.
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

import no.nordicsemi.android.meshprovisioner.table.SigPublisher;
import no.nordicsemi.android.meshprovisioner.table.bean.SigSubscriptions;
import no.nordicsemi.android.meshprovisioner.utils.MeshTypeConverters;

/**
 * Unchecked warnings are suppressed because the adapter fields below are declared with raw types;
 * each adapter gets its element type only in its anonymous subclass.
 */
@SuppressWarnings("unchecked")
public final class SigPublisherDao_Impl implements SigPublisherDao {
  /**
   * Database that owns every transaction and cursor opened by the methods below.
   */
  private final RoomDatabase __db;

  /**
   * Shared by insert and insertList, so a change to its SQL or bind order affects both.
   */
  private final EntityInsertionAdapter __insertionAdapterOfSigPublisher;

  /**
   * Matches rows by id alone; every other field of the bean passed in is ignored.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSigPublisher;

  /**
   * Rewrites every column of the row whose id equals the bean's id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfSigPublisher;

  /**
   * Compiled delete borrowed with acquire and handed back with release on each call, so the same
   * statement object can serve later calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByNidPublishAddress;

  /**
   * Same borrow-and-release pattern as the statement above, for the unconditional delete.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Single converter used both when binding subscriptions as JSON and when parsing them back from
   * cursor rows.
   */
  private final MeshTypeConverters __meshTypeConverters = new MeshTypeConverters();

  /**
   * Nothing touches the database here; each anonymous adapter only supplies its SQL text and the
   * order in which bean fields fill its parameters.
   */
  public SigPublisherDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSigPublisher = new EntityInsertionAdapter<SigPublisher>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a bean that still has id 0 lets the database
        // assign the key rather than storing 0. OR REPLACE means a row that clashes on a unique
        // constraint is replaced instead of making the insert fail.
        return "INSERT OR REPLACE INTO `sig_publisher`(`id`,`publishAddress`,`publishType`,`image`,`imageType`,`name`,`nid`,`subscriptions`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SigPublisher value) {
        // Parameter indexes must follow the column order in the SQL above: 1 is id, 2
        // publishAddress, 3 publishType, 4 image, 5 imageType, 6 name, 7 nid and 8 subscriptions.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getPublishAddress());
        stmt.bindLong(3, value.getPublishType());
        // Android's bindString rejects a null value, so a missing image is bound as SQL NULL
        // instead.
        if (value.getImage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImage());
        }
        stmt.bindLong(5, value.getImageType());
        // The same null handling as for image, applied to the name column.
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
        stmt.bindLong(7, value.getNid());
        final String _tmp;
        // The subscription list is stored as one JSON text column; a null result from the
        // converter is stored as SQL NULL.
        _tmp = __meshTypeConverters.listSigSubscriptToJson(value.getSubscriptions());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp);
        }
      }
    };
    this.__deletionAdapterOfSigPublisher = new EntityDeletionOrUpdateAdapter<SigPublisher>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `sig_publisher` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SigPublisher value) {
        // Only the id is bound; if no row has that id, nothing is deleted and no error is raised.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfSigPublisher = new EntityDeletionOrUpdateAdapter<SigPublisher>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a unique-constraint clash throw. Because the caller marks success only
        // after handle returns, the surrounding transaction then rolls back.
        return "UPDATE OR ABORT `sig_publisher` SET `id` = ?,`publishAddress` = ?,`publishType` = ?,`image` = ?,`imageType` = ?,`name` = ?,`nid` = ?,`subscriptions` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SigPublisher value) {
        // Parameters 1 to 8 use the same order as the insert binding above, so the two methods
        // must change together.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getPublishAddress());
        stmt.bindLong(3, value.getPublishType());
        if (value.getImage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImage());
        }
        stmt.bindLong(5, value.getImageType());
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
        stmt.bindLong(7, value.getNid());
        final String _tmp;
        _tmp = __meshTypeConverters.listSigSubscriptToJson(value.getSubscriptions());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp);
        }
        // The ninth parameter is the WHERE id, the same value as parameter 1, so the row is
        // rewritten in place; a bean whose id matches no row updates nothing.
        stmt.bindLong(9, value.getId());
      }
    };
    this.__preparedStmtOfDeleteByNidPublishAddress = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameter 1 is nid and parameter 2 is publishAddress; deleteByNidPublishAddress binds
        // them in that order.
        String _query = "DELETE  FROM sig_publisher WHERE nid = ? AND publishAddress=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause: every row is removed, whatever its nid.
        String _query = "DELETE FROM sig_publisher";
        return _query;
      }
    };
  }

  @Override
  public Maybe<Long> insert(final SigPublisher bean) {
    // Nothing runs until subscription, and each new subscription performs the insert again.
    return Maybe.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // The new row id is returned and emitted by the Maybe as its single value.
          long _result = __insertionAdapterOfSigPublisher.insertAndReturnId(bean);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Maybe<Void> insertList(final List<SigPublisher> lists) {
    return Maybe.fromCallable(new Callable<Void>() {
        @Override
        public Void call() throws Exception {
          __db.beginTransaction();
          try {
            // The whole list is written inside one transaction, so a failure on any element rolls
            // back the elements before it too; an empty list commits an empty transaction.
            __insertionAdapterOfSigPublisher.insert(lists);
            __db.setTransactionSuccessful();
          } finally {
            __db.endTransaction();
          }
          // Returning null from the callable makes the Maybe complete without emitting a value.
          return null;
        }
    });
  }

  @Override
  public Maybe<Void> delete(final SigPublisher bean) {
    return Maybe.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // The count of deleted rows that handle returns is discarded, so callers cannot tell
          // whether a row matched.
          __deletionAdapterOfSigPublisher.handle(bean);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  @Override
  public Maybe<Void> update(final SigPublisher bean) {
    return Maybe.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // If the update throws, setTransactionSuccessful is skipped and endTransaction rolls the
          // change back before the error reaches the subscriber.
          __updateAdapterOfSigPublisher.handle(bean);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  @Override
  public void deleteByNidPublishAddress(final int nid, final int publishAddress) {
    // Borrowed before the transaction starts and returned in the finally block after
    // endTransaction, so it goes back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByNidPublishAddress.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Index 1 takes nid and index 2 takes publishAddress, matching the SQL; swapping them would
      // quietly match different rows.
      _stmt.bindLong(_argIndex, nid);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, publishAddress);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByNidPublishAddress.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    // Runs at once on the calling thread, unlike the Maybe-returning methods, and empties the
    // whole table.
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
  public Maybe<List<SigPublisher>> selectAllByTypeAndNid(final int type, final int nid) {
    // The query is built and its arguments bound when this method is called, not at subscription,
    // so the values captured here are used by every subscription.
    final String _sql = "SELECT * FROM sig_publisher WHERE publishType =? AND nid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    _argIndex = 2;
    _statement.bindLong(_argIndex, nid);
    return Maybe.fromCallable(new Callable<List<SigPublisher>>() {
      @Override
      public List<SigPublisher> call() throws Exception {
        // A fresh cursor is opened on each subscription; false means no cancellation signal is
        // attached.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // getColumnIndexOrThrow throws if a column name is absent from the result, so renaming a
          // table column requires changing these lookups.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPublishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "publishAddress");
          final int _cursorIndexOfPublishType = CursorUtil.getColumnIndexOrThrow(_cursor, "publishType");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfImageType = CursorUtil.getColumnIndexOrThrow(_cursor, "imageType");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
          final int _cursorIndexOfSubscriptions = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptions");
          // getCount presizes the list; no matching rows gives an empty list, which the Maybe
          // emits as a value rather than completing empty.
          final List<SigPublisher> _result = new ArrayList<SigPublisher>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final int _tmpPublishAddress;
            _tmpPublishAddress = _cursor.getInt(_cursorIndexOfPublishAddress);
            final int _tmpPublishType;
            _tmpPublishType = _cursor.getInt(_cursorIndexOfPublishType);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            final int _tmpImageType;
            _tmpImageType = _cursor.getInt(_cursorIndexOfImageType);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final int _tmpNid;
            _tmpNid = _cursor.getInt(_cursorIndexOfNid);
            final List<SigSubscriptions> _tmpSubscriptions;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfSubscriptions);
            // Subscriptions are parsed from the stored JSON text, which is null when the column
            // holds SQL NULL.
            _tmpSubscriptions = __meshTypeConverters.fromJsonToSigSubscriptions(_tmp);
            // The SigPublisher constructor takes no id, so the id is read separately and set
            // afterwards.
            final SigPublisher _item = new SigPublisher(_tmpPublishAddress,_tmpPublishType,_tmpImage,_tmpImageType,_tmpName,_tmpNid,_tmpSubscriptions);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after each pass, but the statement is kept so the Maybe can be
          // subscribed again.
          _cursor.close();
        }
      }

      // The statement is released only when this callable is garbage collected, so every
      // subscription reuses the same bound query until the Maybe is no longer referenced.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<SigPublisher> selectAllByTypeAndNidNoRx(final int type, final int nid) {
    // Same query and row mapping as selectAllByTypeAndNid, but run synchronously and returning the
    // list directly.
    final String _sql = "SELECT * FROM sig_publisher WHERE publishType =? AND nid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    _argIndex = 2;
    _statement.bindLong(_argIndex, nid);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPublishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "publishAddress");
      final int _cursorIndexOfPublishType = CursorUtil.getColumnIndexOrThrow(_cursor, "publishType");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfImageType = CursorUtil.getColumnIndexOrThrow(_cursor, "imageType");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
      final int _cursorIndexOfSubscriptions = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptions");
      final List<SigPublisher> _result = new ArrayList<SigPublisher>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final int _tmpPublishAddress;
        _tmpPublishAddress = _cursor.getInt(_cursorIndexOfPublishAddress);
        final int _tmpPublishType;
        _tmpPublishType = _cursor.getInt(_cursorIndexOfPublishType);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        final int _tmpImageType;
        _tmpImageType = _cursor.getInt(_cursorIndexOfImageType);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final int _tmpNid;
        _tmpNid = _cursor.getInt(_cursorIndexOfNid);
        final List<SigSubscriptions> _tmpSubscriptions;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfSubscriptions);
        _tmpSubscriptions = __meshTypeConverters.fromJsonToSigSubscriptions(_tmp);
        final SigPublisher _item = new SigPublisher(_tmpPublishAddress,_tmpPublishType,_tmpImage,_tmpImageType,_tmpName,_tmpNid,_tmpSubscriptions);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is released right after the cursor closes, because nothing can re-run this
      // query later.
      _statement.release();
    }
  }

  @Override
  public Maybe<List<SigPublisher>> selectAllByNidOrderByType(final int nid) {
    // Rows come back in ascending publishType order; the order among rows with the same
    // publishType is not fixed by the query.
    final String _sql = "SELECT * FROM sig_publisher WHERE  nid=? ORDER BY publishType";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    return Maybe.fromCallable(new Callable<List<SigPublisher>>() {
      @Override
      public List<SigPublisher> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPublishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "publishAddress");
          final int _cursorIndexOfPublishType = CursorUtil.getColumnIndexOrThrow(_cursor, "publishType");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfImageType = CursorUtil.getColumnIndexOrThrow(_cursor, "imageType");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
          final int _cursorIndexOfSubscriptions = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptions");
          final List<SigPublisher> _result = new ArrayList<SigPublisher>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final int _tmpPublishAddress;
            _tmpPublishAddress = _cursor.getInt(_cursorIndexOfPublishAddress);
            final int _tmpPublishType;
            _tmpPublishType = _cursor.getInt(_cursorIndexOfPublishType);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            final int _tmpImageType;
            _tmpImageType = _cursor.getInt(_cursorIndexOfImageType);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final int _tmpNid;
            _tmpNid = _cursor.getInt(_cursorIndexOfNid);
            final List<SigSubscriptions> _tmpSubscriptions;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfSubscriptions);
            _tmpSubscriptions = __meshTypeConverters.fromJsonToSigSubscriptions(_tmp);
            final SigPublisher _item = new SigPublisher(_tmpPublishAddress,_tmpPublishType,_tmpImage,_tmpImageType,_tmpName,_tmpNid,_tmpSubscriptions);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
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

  @Override
  public Long selectLastId(final int nid) {
    // Counts the rows with this nid rather than reading an id: with three rows whose nid is 5,
    // selectLastId(5) returns 3, and with none it returns 0.
    final String _sql = "SELECT COUNT(*) FROM sig_publisher WHERE nid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final Long _result;
      // COUNT(*) always yields exactly one row holding a number, so the null branches apply only
      // to an empty or NULL result.
      if(_cursor.moveToFirst()) {
        final Long _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        }
        else {
          _tmp = _cursor.getLong(0);
        }
        _result = _tmp;
      }
      else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Maybe<SigPublisher> selectByRoomId(final int nid, final int publishAddress) {
    // Matches on the nid and publishAddress pair; if several rows share that pair, only the first
    // row the cursor returns is mapped.
    final String _sql = "SELECT * FROM sig_publisher WHERE nid=? AND publishAddress = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, publishAddress);
    return Maybe.fromCallable(new Callable<SigPublisher>() {
      @Override
      public SigPublisher call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPublishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "publishAddress");
          final int _cursorIndexOfPublishType = CursorUtil.getColumnIndexOrThrow(_cursor, "publishType");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfImageType = CursorUtil.getColumnIndexOrThrow(_cursor, "imageType");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
          final int _cursorIndexOfSubscriptions = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptions");
          final SigPublisher _result;
          // With no matching row the callable returns null, which makes the Maybe complete empty
          // rather than signal an error.
          if(_cursor.moveToFirst()) {
            final int _tmpPublishAddress;
            _tmpPublishAddress = _cursor.getInt(_cursorIndexOfPublishAddress);
            final int _tmpPublishType;
            _tmpPublishType = _cursor.getInt(_cursorIndexOfPublishType);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            final int _tmpImageType;
            _tmpImageType = _cursor.getInt(_cursorIndexOfImageType);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final int _tmpNid;
            _tmpNid = _cursor.getInt(_cursorIndexOfNid);
            final List<SigSubscriptions> _tmpSubscriptions;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfSubscriptions);
            _tmpSubscriptions = __meshTypeConverters.fromJsonToSigSubscriptions(_tmp);
            _result = new SigPublisher(_tmpPublishAddress,_tmpPublishType,_tmpImage,_tmpImageType,_tmpName,_tmpNid,_tmpSubscriptions);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The same deferred release as in the list queries, so repeat subscriptions see the same
      // bound nid and publishAddress.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public String selectNameByPublishAddress(final int publishAddress, final int nid) {
    // Unlike the other lookups, publishAddress is parameter 1 and nid is parameter 2; the bind
    // calls below follow that order.
    final String _sql = "SELECT name FROM sig_publisher WHERE publishAddress = ? AND nid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, publishAddress);
    _argIndex = 2;
    _statement.bindLong(_argIndex, nid);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        // Cursor.getString returns null for a NULL column, so a null result can mean either no
        // matching row or a row without a name.
        _result = _cursor.getString(0);
      }
      else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Maybe<List<SigPublisher>> selectSigPublisherByNid(final int nid) {
    // Same mapping as selectAllByNidOrderByType but without ORDER BY, so the row order is left to
    // the database.
    final String _sql = "SELECT * FROM sig_publisher WHERE  nid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    return Maybe.fromCallable(new Callable<List<SigPublisher>>() {
      @Override
      public List<SigPublisher> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPublishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "publishAddress");
          final int _cursorIndexOfPublishType = CursorUtil.getColumnIndexOrThrow(_cursor, "publishType");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfImageType = CursorUtil.getColumnIndexOrThrow(_cursor, "imageType");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
          final int _cursorIndexOfSubscriptions = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptions");
          final List<SigPublisher> _result = new ArrayList<SigPublisher>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final int _tmpPublishAddress;
            _tmpPublishAddress = _cursor.getInt(_cursorIndexOfPublishAddress);
            final int _tmpPublishType;
            _tmpPublishType = _cursor.getInt(_cursorIndexOfPublishType);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            final int _tmpImageType;
            _tmpImageType = _cursor.getInt(_cursorIndexOfImageType);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final int _tmpNid;
            _tmpNid = _cursor.getInt(_cursorIndexOfNid);
            final List<SigSubscriptions> _tmpSubscriptions;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfSubscriptions);
            _tmpSubscriptions = __meshTypeConverters.fromJsonToSigSubscriptions(_tmp);
            final SigPublisher _item = new SigPublisher(_tmpPublishAddress,_tmpPublishType,_tmpImage,_tmpImageType,_tmpName,_tmpNid,_tmpSubscriptions);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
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

  @Override
  public SigPublisher selectByNidAndRoomId(final int nid, final int publishAddress) {
    // Same lookup as selectByRoomId, run synchronously, returning the first match directly or null
    // when no row matches.
    final String _sql = "SELECT * FROM sig_publisher WHERE nid=? AND publishAddress = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, publishAddress);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPublishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "publishAddress");
      final int _cursorIndexOfPublishType = CursorUtil.getColumnIndexOrThrow(_cursor, "publishType");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfImageType = CursorUtil.getColumnIndexOrThrow(_cursor, "imageType");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
      final int _cursorIndexOfSubscriptions = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptions");
      final SigPublisher _result;
      if(_cursor.moveToFirst()) {
        final int _tmpPublishAddress;
        _tmpPublishAddress = _cursor.getInt(_cursorIndexOfPublishAddress);
        final int _tmpPublishType;
        _tmpPublishType = _cursor.getInt(_cursorIndexOfPublishType);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        final int _tmpImageType;
        _tmpImageType = _cursor.getInt(_cursorIndexOfImageType);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final int _tmpNid;
        _tmpNid = _cursor.getInt(_cursorIndexOfNid);
        final List<SigSubscriptions> _tmpSubscriptions;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfSubscriptions);
        _tmpSubscriptions = __meshTypeConverters.fromJsonToSigSubscriptions(_tmp);
        _result = new SigPublisher(_tmpPublishAddress,_tmpPublishType,_tmpImage,_tmpImageType,_tmpName,_tmpNid,_tmpSubscriptions);
        final int _tmpId;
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
}
