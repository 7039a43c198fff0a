/*
 * Implements SigUserDao over the sig_user table: the insert and update adapters share bindColumns
 * for the five columns, and select reads back at most one row. insert is deferred inside a Maybe
 * and runs in a transaction on subscription, while update and select run straight away on the
 * caller's thread.
 */
package no.nordicsemi.android.meshprovisioner.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Maybe;

import java.util.concurrent.Callable;

import no.nordicsemi.android.meshprovisioner.table.SigUser;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SigUserDao_Impl implements SigUserDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfSigUser;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfSigUser;

  public SigUserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSigUser = new EntityInsertionAdapter<SigUser>(__db) {
      @Override
      public String createQuery() {
        // No nullif here, so uid is stored as given; OR REPLACE drops any existing row that
        // clashes on a key, such as the same email, before writing this one.
        return "INSERT OR REPLACE INTO `sig_user`(`email`,`name`,`password`,`token`,`uid`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SigUser value) {
        bindColumns(stmt, value);
      }
    };
    this.__updateAdapterOfSigUser = new EntityDeletionOrUpdateAdapter<SigUser>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `sig_user` SET `email` = ?,`name` = ?,`password` = ?,`token` = ?,`uid` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SigUser value) {
        bindColumns(stmt, value);
        // Index 6 binds the WHERE uid while 1 to 5 are rewritten from the bean; if the new email
        // belongs to another row, OR ABORT throws and the transaction rolls back.
        stmt.bindLong(6, value.getUid());
      }
    };
  }

  // Turns a null string into SQL NULL, since the statement's bindString does not take null.
  private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  private static void bindColumns(SupportSQLiteStatement stmt, SigUser value) {
    bindString(stmt, 1, value.getEmail());
    bindString(stmt, 2, value.getName());
    bindString(stmt, 3, value.getPassword());
    bindString(stmt, 4, value.getToken());
    // uid is an int, widened to the long that bindLong takes.
    stmt.bindLong(5, value.getUid());
  }

  @Override
  public Maybe<Long> insert(final SigUser bean) {
    return Maybe.fromCallable((Callable<Long>)() -> {
      __db.beginTransaction();
      try {
        // The emitted Long is the rowid of the written row.
        long _result = __insertionAdapterOfSigUser.insertAndReturnId(bean);
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    });
  }

  @Override
  public void update(final SigUser bean) {
    // If no row has this uid, nothing changes and no error is raised.
    __db.beginTransaction();
    try {
      __updateAdapterOfSigUser.handle(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public SigUser select() {
    // No ORDER BY: with one stored row that row comes back, and with several the query leaves open
    // which one.
    final String _sql = "SELECT * FROM sig_user LIMIT 1";
    // No placeholders, hence 0; the pooled query goes back through release in the finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final SigUser _result;
      // An empty table leaves moveToFirst false, giving the null result.
      if(_cursor.moveToFirst()) {
        _result = new SigUser(_cursor.getString(_cursorIndexOfEmail),_cursor.getString(_cursorIndexOfName),_cursor.getString(_cursorIndexOfPassword),_cursor.getString(_cursorIndexOfToken),_cursor.getInt(_cursorIndexOfUid));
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
