/*
 * Stores SigScene objects in the sig_scene table of a Room database and reads them back, matching
 * rows by id for writes and by nid, or nid plus sceneId, for reads. The constructor builds four
 * reusable statement helpers on one RoomDatabase: insert-or-replace, delete by id, update by id,
 * and delete all. The write methods run these helpers inside a transaction. Light elements and
 * scene times are stored as JSON text through one shared MeshTypeConverters, which serializes them
 * when binding and parses them when reading. Methods that return Maybe do their database work only
 * on subscription; the others run at once on the calling thread.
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

import no.nordicsemi.android.meshprovisioner.table.SigScene;
import no.nordicsemi.android.meshprovisioner.table.bean.SceneLightElement;
import no.nordicsemi.android.meshprovisioner.table.bean.SceneTime;
import no.nordicsemi.android.meshprovisioner.utils.MeshTypeConverters;

/**
 * Implements SigSceneDao. The unchecked suppression covers the adapter fields, which are declared
 * with raw types but hold typed anonymous adapters.
 */
@SuppressWarnings("unchecked")
public final class SigSceneDao_Impl implements SigSceneDao {
  /**
   * Every adapter and query in this class goes through this database, and it also owns the
   * transactions the write methods open.
   */
  private final RoomDatabase __db;

  /**
   * Insert-or-replace adapter. insert uses it for one scene and insertList for many.
   */
  private final EntityInsertionAdapter __insertionAdapterOfSigScene;

  /**
   * Delete adapter, whose WHERE clause compares the id column only.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSigScene;

  /**
   * Update adapter that rewrites all columns of the row with the scene's id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfSigScene;

  /**
   * Statement that clears the table. deleteAll acquires it and releases it after each use, so
   * repeated calls reuse one compiled statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * One converter instance turns the lights and timeScenes lists into JSON on writes and parses
   * that JSON back on reads. Both directions must agree for stored rows to round-trip.
   */
  private final MeshTypeConverters __meshTypeConverters = new MeshTypeConverters();

  /**
   * Creates all statement helpers up front and hands each the same database; none of them runs SQL
   * here.
   */
  public SigSceneDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSigScene = new EntityInsertionAdapter<SigScene>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a zero id into NULL, so SQLite assigns a fresh row id when id is the
        // integer primary key. Any other id overwrites the row that already has it, because of OR
        // REPLACE. For example, id 0 inserts a new row, while id 7 replaces row 7 with this
        // scene's values.
        return "INSERT OR REPLACE INTO `sig_scene`(`id`,`nid`,`name`,`image`,`sceneId`,`sceneType`,`imageType`,`sensorAddress`,`allLighting`,`luxOffEnable`,`luxOnEnable`,`curveX1`,`curveY1`,`curveX2`,`curveY2`,`luxOffValue`,`luxConfigEndTime`,`lux`,`luxMax`,`luxMin`,`deltaLux`,`speedTimeUnit`,`speedTimeSteps`,`offDelayTimeUnit`,`offDelayTimeSteps`,`onDelayTimeUnit`,`onDelayTimeSteps`,`rhythmId`,`rhythmId2`,`lights`,`timeScenes`,`sensorPriority`,`sceneHide`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SigScene value) {
        // Placeholder positions follow the column list one for one, from id at 1 to sceneHide at
        // 33. A new column must be added to the query and to the bindings at the same position.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getNid());
        // name and image may be null and are bound as SQL NULL, because bindString rejects a null
        // value.
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getImage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImage());
        }
        stmt.bindLong(5, value.getSceneId());
        stmt.bindLong(6, value.getSceneType());
        stmt.bindLong(7, value.getImageType());
        stmt.bindLong(8, value.getSensorAddress());
        stmt.bindLong(9, value.getAllLighting());
        stmt.bindLong(10, value.getLuxOffEnable());
        stmt.bindLong(11, value.getLuxOnEnable());
        stmt.bindLong(12, value.getCurveX1());
        stmt.bindLong(13, value.getCurveY1());
        stmt.bindLong(14, value.getCurveX2());
        stmt.bindLong(15, value.getCurveY2());
        stmt.bindLong(16, value.getLuxOffValue());
        stmt.bindLong(17, value.getLuxConfigEndTime());
        stmt.bindLong(18, value.getLux());
        stmt.bindLong(19, value.getLuxMax());
        stmt.bindLong(20, value.getLuxMin());
        stmt.bindLong(21, value.getDeltaLux());
        stmt.bindLong(22, value.getSpeedTimeUnit());
        stmt.bindLong(23, value.getSpeedTimeSteps());
        stmt.bindLong(24, value.getOffDelayTimeUnit());
        stmt.bindLong(25, value.getOffDelayTimeSteps());
        stmt.bindLong(26, value.getOnDelayTimeUnit());
        stmt.bindLong(27, value.getOnDelayTimeSteps());
        stmt.bindLong(28, value.getRhythmId());
        stmt.bindLong(29, value.getRhythmId2());
        final String _tmp;
        // The lights list is serialized to JSON first. A null result from the converter is stored
        // as SQL NULL and not as a string.
        _tmp = __meshTypeConverters.sceneLightElementListToJson(value.getLights());
        if (_tmp == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, _tmp);
        }
        final String _tmp_1;
        // timeScenes goes through the same null check as lights, but with its own converter
        // method.
        _tmp_1 = __meshTypeConverters.sceneTimeListToJson(value.getTimeScenes());
        if (_tmp_1 == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, _tmp_1);
        }
        // The last two fields take positions 32 and 33, which fills all 33 placeholders in the
        // INSERT.
        stmt.bindLong(32, value.getSensorPriority());
        stmt.bindLong(33, value.getSceneHide());
      }
    };
    // Only the id is bound, so the other fields of the scene passed in do not matter. A scene
    // whose id no row has deletes nothing and raises no error.
    this.__deletionAdapterOfSigScene = new EntityDeletionOrUpdateAdapter<SigScene>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `sig_scene` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SigScene value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Overwrites every column of the row whose id equals the scene's id. OR ABORT makes a
    // constraint violation fail this statement with an error instead of replacing or skipping
    // rows.
    this.__updateAdapterOfSigScene = new EntityDeletionOrUpdateAdapter<SigScene>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `sig_scene` SET `id` = ?,`nid` = ?,`name` = ?,`image` = ?,`sceneId` = ?,`sceneType` = ?,`imageType` = ?,`sensorAddress` = ?,`allLighting` = ?,`luxOffEnable` = ?,`luxOnEnable` = ?,`curveX1` = ?,`curveY1` = ?,`curveX2` = ?,`curveY2` = ?,`luxOffValue` = ?,`luxConfigEndTime` = ?,`lux` = ?,`luxMax` = ?,`luxMin` = ?,`deltaLux` = ?,`speedTimeUnit` = ?,`speedTimeSteps` = ?,`offDelayTimeUnit` = ?,`offDelayTimeSteps` = ?,`onDelayTimeUnit` = ?,`onDelayTimeSteps` = ?,`rhythmId` = ?,`rhythmId2` = ?,`lights` = ?,`timeScenes` = ?,`sensorPriority` = ?,`sceneHide` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SigScene value) {
        // Positions 1 to 33 repeat the insert binding order. Position 1 sets id to the value it
        // already has, because the same id is bound again at 34 for the WHERE clause.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getNid());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getImage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImage());
        }
        stmt.bindLong(5, value.getSceneId());
        stmt.bindLong(6, value.getSceneType());
        stmt.bindLong(7, value.getImageType());
        stmt.bindLong(8, value.getSensorAddress());
        stmt.bindLong(9, value.getAllLighting());
        stmt.bindLong(10, value.getLuxOffEnable());
        stmt.bindLong(11, value.getLuxOnEnable());
        stmt.bindLong(12, value.getCurveX1());
        stmt.bindLong(13, value.getCurveY1());
        stmt.bindLong(14, value.getCurveX2());
        stmt.bindLong(15, value.getCurveY2());
        stmt.bindLong(16, value.getLuxOffValue());
        stmt.bindLong(17, value.getLuxConfigEndTime());
        stmt.bindLong(18, value.getLux());
        stmt.bindLong(19, value.getLuxMax());
        stmt.bindLong(20, value.getLuxMin());
        stmt.bindLong(21, value.getDeltaLux());
        stmt.bindLong(22, value.getSpeedTimeUnit());
        stmt.bindLong(23, value.getSpeedTimeSteps());
        stmt.bindLong(24, value.getOffDelayTimeUnit());
        stmt.bindLong(25, value.getOffDelayTimeSteps());
        stmt.bindLong(26, value.getOnDelayTimeUnit());
        stmt.bindLong(27, value.getOnDelayTimeSteps());
        stmt.bindLong(28, value.getRhythmId());
        stmt.bindLong(29, value.getRhythmId2());
        final String _tmp;
        _tmp = __meshTypeConverters.sceneLightElementListToJson(value.getLights());
        if (_tmp == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __meshTypeConverters.sceneTimeListToJson(value.getTimeScenes());
        if (_tmp_1 == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, _tmp_1);
        }
        stmt.bindLong(32, value.getSensorPriority());
        stmt.bindLong(33, value.getSceneHide());
        // This 34th binding selects the row. If no row has this id, the update changes nothing and
        // does not fail.
        stmt.bindLong(34, value.getId());
      }
    };
    // The SQL has no WHERE clause, so it removes the rows of every nid, not of a single network.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM sig_scene";
        return _query;
      }
    };
  }

  @Override
  public Maybe<Long> insert(final SigScene bean) {
    // Nothing touches the database until the Maybe is subscribed, and each subscription runs the
    // insert again.
    return Maybe.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // Each write opens its own transaction, so a single call either commits fully or leaves
        // the table unchanged.
        __db.beginTransaction();
        try {
          // Returns the SQLite row id of the inserted or replacing row. When the scene's id was 0,
          // this is the newly assigned id, which is not written back into the bean.
          long _result = __insertionAdapterOfSigScene.insertAndReturnId(bean);
          // setTransactionSuccessful marks the transaction for commit. If the insert throws, this
          // line is skipped and endTransaction in the finally block rolls the insert back.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Inserts the whole list in one transaction. If any element fails, the elements already written
   * in this call are rolled back.
   */
  @Override
  public Maybe<Void> insertList(final List<SigScene> lists) {
    return Maybe.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // Each element uses the same insert-or-replace statement, so elements with id 0 get new
          // rows and the others overwrite rows with matching ids. The generated ids are not
          // returned.
          __insertionAdapterOfSigScene.insert(lists);
          __db.setTransactionSuccessful();
          // The callable returns null, and RxJava's Maybe.fromCallable treats a null result as
          // empty. The Maybe therefore completes without emitting, so callers must wait for
          // completion and not for a success value.
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Deferred like insert. The delete runs alone in its transaction, and success also completes
   * empty.
   */
  @Override
  public Maybe<Void> delete(final SigScene bean) {
    return Maybe.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds the scene's id and runs the DELETE. The count of deleted rows is
          // discarded.
          __deletionAdapterOfSigScene.handle(bean);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Completes empty whether or not a row matched, because the count of affected rows from handle
   * is discarded.
   */
  @Override
  public Maybe<Void> update(final SigScene bean) {
    return Maybe.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // Binds all 34 positions and runs the UPDATE. A constraint failure throws out of call
          // and rolls the transaction back.
          __updateAdapterOfSigScene.handle(bean);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Unlike the other writes, this runs synchronously and blocks the calling thread until the
   * delete commits or fails.
   */
  @Override
  public void deleteAll() {
    // The shared statement is acquired before the transaction and released in the finally block
    // after endTransaction. It is therefore returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The number of removed rows is not reported to the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * The statement is acquired and bound when this method is called but executed only on
   * subscription. Each subscription reuses the same bound statement and reads fresh rows. When no
   * row has this nid, the Maybe emits an empty list and does not complete empty, because the
   * callable always returns a list.
   */
  @Override
  public Maybe<List<SigScene>> selectAllByNid(final int nid) {
    final String _sql = "SELECT * FROM sig_scene WHERE nid=? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    return Maybe.fromCallable(new Callable<List<SigScene>>() {
      @Override
      public List<SigScene> call() throws Exception {
        // The read runs without an explicit transaction, and the cursor is closed in the finally
        // block below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column positions are looked up by name once, before the loop. If a column is missing,
          // the lookup throws and no value is read from the wrong column.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfSceneId = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneId");
          final int _cursorIndexOfSceneType = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneType");
          final int _cursorIndexOfImageType = CursorUtil.getColumnIndexOrThrow(_cursor, "imageType");
          final int _cursorIndexOfSensorAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorAddress");
          final int _cursorIndexOfAllLighting = CursorUtil.getColumnIndexOrThrow(_cursor, "allLighting");
          final int _cursorIndexOfLuxOffEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "luxOffEnable");
          final int _cursorIndexOfLuxOnEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "luxOnEnable");
          final int _cursorIndexOfCurveX1 = CursorUtil.getColumnIndexOrThrow(_cursor, "curveX1");
          final int _cursorIndexOfCurveY1 = CursorUtil.getColumnIndexOrThrow(_cursor, "curveY1");
          final int _cursorIndexOfCurveX2 = CursorUtil.getColumnIndexOrThrow(_cursor, "curveX2");
          final int _cursorIndexOfCurveY2 = CursorUtil.getColumnIndexOrThrow(_cursor, "curveY2");
          final int _cursorIndexOfLuxOffValue = CursorUtil.getColumnIndexOrThrow(_cursor, "luxOffValue");
          final int _cursorIndexOfLuxConfigEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "luxConfigEndTime");
          final int _cursorIndexOfLux = CursorUtil.getColumnIndexOrThrow(_cursor, "lux");
          final int _cursorIndexOfLuxMax = CursorUtil.getColumnIndexOrThrow(_cursor, "luxMax");
          final int _cursorIndexOfLuxMin = CursorUtil.getColumnIndexOrThrow(_cursor, "luxMin");
          final int _cursorIndexOfDeltaLux = CursorUtil.getColumnIndexOrThrow(_cursor, "deltaLux");
          final int _cursorIndexOfSpeedTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "speedTimeUnit");
          final int _cursorIndexOfSpeedTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "speedTimeSteps");
          final int _cursorIndexOfOffDelayTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "offDelayTimeUnit");
          final int _cursorIndexOfOffDelayTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "offDelayTimeSteps");
          final int _cursorIndexOfOnDelayTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "onDelayTimeUnit");
          final int _cursorIndexOfOnDelayTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "onDelayTimeSteps");
          final int _cursorIndexOfRhythmId = CursorUtil.getColumnIndexOrThrow(_cursor, "rhythmId");
          final int _cursorIndexOfRhythmId2 = CursorUtil.getColumnIndexOrThrow(_cursor, "rhythmId2");
          final int _cursorIndexOfLights = CursorUtil.getColumnIndexOrThrow(_cursor, "lights");
          final int _cursorIndexOfTimeScenes = CursorUtil.getColumnIndexOrThrow(_cursor, "timeScenes");
          final int _cursorIndexOfSensorPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorPriority");
          final int _cursorIndexOfSceneHide = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneHide");
          // The list is sized to the cursor's row count, so appending the rows does not make it
          // grow.
          final List<SigScene> _result = new ArrayList<SigScene>(_cursor.getCount());
          // Each step of moveToNext maps one row to a new SigScene. The loop ends when the cursor
          // passes the last row.
          while(_cursor.moveToNext()) {
            final SigScene _item;
            final int _tmpNid;
            _tmpNid = _cursor.getInt(_cursorIndexOfNid);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            final int _tmpSceneId;
            _tmpSceneId = _cursor.getInt(_cursorIndexOfSceneId);
            final int _tmpSceneType;
            _tmpSceneType = _cursor.getInt(_cursorIndexOfSceneType);
            final int _tmpImageType;
            _tmpImageType = _cursor.getInt(_cursorIndexOfImageType);
            final int _tmpSensorAddress;
            _tmpSensorAddress = _cursor.getInt(_cursorIndexOfSensorAddress);
            final int _tmpAllLighting;
            _tmpAllLighting = _cursor.getInt(_cursorIndexOfAllLighting);
            final int _tmpLuxOffEnable;
            _tmpLuxOffEnable = _cursor.getInt(_cursorIndexOfLuxOffEnable);
            final int _tmpLuxOnEnable;
            _tmpLuxOnEnable = _cursor.getInt(_cursorIndexOfLuxOnEnable);
            final int _tmpCurveX1;
            _tmpCurveX1 = _cursor.getInt(_cursorIndexOfCurveX1);
            final int _tmpCurveY1;
            _tmpCurveY1 = _cursor.getInt(_cursorIndexOfCurveY1);
            final int _tmpCurveX2;
            _tmpCurveX2 = _cursor.getInt(_cursorIndexOfCurveX2);
            final int _tmpCurveY2;
            _tmpCurveY2 = _cursor.getInt(_cursorIndexOfCurveY2);
            final int _tmpLuxOffValue;
            _tmpLuxOffValue = _cursor.getInt(_cursorIndexOfLuxOffValue);
            final long _tmpLuxConfigEndTime;
            // luxConfigEndTime is the only column read with getLong, which matches its long local.
            // Every other numeric column is read with getInt into an int.
            _tmpLuxConfigEndTime = _cursor.getLong(_cursorIndexOfLuxConfigEndTime);
            final int _tmpLux;
            _tmpLux = _cursor.getInt(_cursorIndexOfLux);
            final int _tmpLuxMax;
            _tmpLuxMax = _cursor.getInt(_cursorIndexOfLuxMax);
            final int _tmpLuxMin;
            _tmpLuxMin = _cursor.getInt(_cursorIndexOfLuxMin);
            final int _tmpDeltaLux;
            _tmpDeltaLux = _cursor.getInt(_cursorIndexOfDeltaLux);
            final int _tmpSpeedTimeUnit;
            _tmpSpeedTimeUnit = _cursor.getInt(_cursorIndexOfSpeedTimeUnit);
            final int _tmpSpeedTimeSteps;
            _tmpSpeedTimeSteps = _cursor.getInt(_cursorIndexOfSpeedTimeSteps);
            final int _tmpOffDelayTimeUnit;
            _tmpOffDelayTimeUnit = _cursor.getInt(_cursorIndexOfOffDelayTimeUnit);
            final int _tmpOffDelayTimeSteps;
            _tmpOffDelayTimeSteps = _cursor.getInt(_cursorIndexOfOffDelayTimeSteps);
            final int _tmpOnDelayTimeUnit;
            _tmpOnDelayTimeUnit = _cursor.getInt(_cursorIndexOfOnDelayTimeUnit);
            final int _tmpOnDelayTimeSteps;
            _tmpOnDelayTimeSteps = _cursor.getInt(_cursorIndexOfOnDelayTimeSteps);
            final int _tmpRhythmId;
            _tmpRhythmId = _cursor.getInt(_cursorIndexOfRhythmId);
            final int _tmpRhythmId2;
            _tmpRhythmId2 = _cursor.getInt(_cursorIndexOfRhythmId2);
            final List<SceneLightElement> _tmpLights;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfLights);
            // The lights text is parsed back into SceneLightElement objects. The value passed in
            // may be null if the row was stored with a null list.
            _tmpLights = __meshTypeConverters.fromJsonToSceneLightElement(_tmp);
            final List<SceneTime> _tmpTimeScenes;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfTimeScenes);
            // timeScenes is parsed the same way, into SceneTime objects.
            _tmpTimeScenes = __meshTypeConverters.fromJsonToSceneTime(_tmp_1);
            final int _tmpSensorPriority;
            _tmpSensorPriority = _cursor.getInt(_cursorIndexOfSensorPriority);
            final int _tmpSceneHide;
            _tmpSceneHide = _cursor.getInt(_cursorIndexOfSceneHide);
            // The constructor takes every mapped column except id, and the values are passed in
            // the order of this argument list.
            _item = new SigScene(_tmpNid,_tmpName,_tmpImage,_tmpSceneId,_tmpSceneType,_tmpImageType,_tmpSensorAddress,_tmpAllLighting,_tmpLuxOffEnable,_tmpLuxOnEnable,_tmpCurveX1,_tmpCurveX2,_tmpCurveY1,_tmpCurveY2,_tmpLuxOffValue,_tmpLuxConfigEndTime,_tmpLux,_tmpLuxMax,_tmpLuxMin,_tmpDeltaLux,_tmpSpeedTimeUnit,_tmpSpeedTimeSteps,_tmpOffDelayTimeUnit,_tmpOffDelayTimeSteps,_tmpOnDelayTimeUnit,_tmpOnDelayTimeSteps,_tmpRhythmId,_tmpRhythmId2,_tmpLights,_tmpTimeScenes,_tmpSensorPriority,_tmpSceneHide);
            // id is assigned last through setId. update and delete match on this value, so a scene
            // read here can be passed straight to them.
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The statement must remain valid for later
          // subscriptions, so it is released elsewhere.
          _cursor.close();
        }
      }

      // The bound statement goes back to Room's query pool only when this callable is garbage
      // collected. That is why it stays usable across subscriptions.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Synchronous version of selectAllByNid with the same row mapping. It runs on the calling thread
   * and returns an empty list when nothing matches.
   */
  @Override
  public List<SigScene> selectAllByNidNoRx(final int nid) {
    final String _sql = "SELECT * FROM sig_scene WHERE nid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    // The query runs immediately, unlike the Maybe variant, which waits for a subscriber.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfSceneId = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneId");
      final int _cursorIndexOfSceneType = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneType");
      final int _cursorIndexOfImageType = CursorUtil.getColumnIndexOrThrow(_cursor, "imageType");
      final int _cursorIndexOfSensorAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorAddress");
      final int _cursorIndexOfAllLighting = CursorUtil.getColumnIndexOrThrow(_cursor, "allLighting");
      final int _cursorIndexOfLuxOffEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "luxOffEnable");
      final int _cursorIndexOfLuxOnEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "luxOnEnable");
      final int _cursorIndexOfCurveX1 = CursorUtil.getColumnIndexOrThrow(_cursor, "curveX1");
      final int _cursorIndexOfCurveY1 = CursorUtil.getColumnIndexOrThrow(_cursor, "curveY1");
      final int _cursorIndexOfCurveX2 = CursorUtil.getColumnIndexOrThrow(_cursor, "curveX2");
      final int _cursorIndexOfCurveY2 = CursorUtil.getColumnIndexOrThrow(_cursor, "curveY2");
      final int _cursorIndexOfLuxOffValue = CursorUtil.getColumnIndexOrThrow(_cursor, "luxOffValue");
      final int _cursorIndexOfLuxConfigEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "luxConfigEndTime");
      final int _cursorIndexOfLux = CursorUtil.getColumnIndexOrThrow(_cursor, "lux");
      final int _cursorIndexOfLuxMax = CursorUtil.getColumnIndexOrThrow(_cursor, "luxMax");
      final int _cursorIndexOfLuxMin = CursorUtil.getColumnIndexOrThrow(_cursor, "luxMin");
      final int _cursorIndexOfDeltaLux = CursorUtil.getColumnIndexOrThrow(_cursor, "deltaLux");
      final int _cursorIndexOfSpeedTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "speedTimeUnit");
      final int _cursorIndexOfSpeedTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "speedTimeSteps");
      final int _cursorIndexOfOffDelayTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "offDelayTimeUnit");
      final int _cursorIndexOfOffDelayTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "offDelayTimeSteps");
      final int _cursorIndexOfOnDelayTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "onDelayTimeUnit");
      final int _cursorIndexOfOnDelayTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "onDelayTimeSteps");
      final int _cursorIndexOfRhythmId = CursorUtil.getColumnIndexOrThrow(_cursor, "rhythmId");
      final int _cursorIndexOfRhythmId2 = CursorUtil.getColumnIndexOrThrow(_cursor, "rhythmId2");
      final int _cursorIndexOfLights = CursorUtil.getColumnIndexOrThrow(_cursor, "lights");
      final int _cursorIndexOfTimeScenes = CursorUtil.getColumnIndexOrThrow(_cursor, "timeScenes");
      final int _cursorIndexOfSensorPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorPriority");
      final int _cursorIndexOfSceneHide = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneHide");
      // The list is again sized to the row count before the rows are appended.
      final List<SigScene> _result = new ArrayList<SigScene>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SigScene _item;
        final int _tmpNid;
        _tmpNid = _cursor.getInt(_cursorIndexOfNid);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        final int _tmpSceneId;
        _tmpSceneId = _cursor.getInt(_cursorIndexOfSceneId);
        final int _tmpSceneType;
        _tmpSceneType = _cursor.getInt(_cursorIndexOfSceneType);
        final int _tmpImageType;
        _tmpImageType = _cursor.getInt(_cursorIndexOfImageType);
        final int _tmpSensorAddress;
        _tmpSensorAddress = _cursor.getInt(_cursorIndexOfSensorAddress);
        final int _tmpAllLighting;
        _tmpAllLighting = _cursor.getInt(_cursorIndexOfAllLighting);
        final int _tmpLuxOffEnable;
        _tmpLuxOffEnable = _cursor.getInt(_cursorIndexOfLuxOffEnable);
        final int _tmpLuxOnEnable;
        _tmpLuxOnEnable = _cursor.getInt(_cursorIndexOfLuxOnEnable);
        final int _tmpCurveX1;
        _tmpCurveX1 = _cursor.getInt(_cursorIndexOfCurveX1);
        final int _tmpCurveY1;
        _tmpCurveY1 = _cursor.getInt(_cursorIndexOfCurveY1);
        final int _tmpCurveX2;
        _tmpCurveX2 = _cursor.getInt(_cursorIndexOfCurveX2);
        final int _tmpCurveY2;
        _tmpCurveY2 = _cursor.getInt(_cursorIndexOfCurveY2);
        final int _tmpLuxOffValue;
        _tmpLuxOffValue = _cursor.getInt(_cursorIndexOfLuxOffValue);
        final long _tmpLuxConfigEndTime;
        _tmpLuxConfigEndTime = _cursor.getLong(_cursorIndexOfLuxConfigEndTime);
        final int _tmpLux;
        _tmpLux = _cursor.getInt(_cursorIndexOfLux);
        final int _tmpLuxMax;
        _tmpLuxMax = _cursor.getInt(_cursorIndexOfLuxMax);
        final int _tmpLuxMin;
        _tmpLuxMin = _cursor.getInt(_cursorIndexOfLuxMin);
        final int _tmpDeltaLux;
        _tmpDeltaLux = _cursor.getInt(_cursorIndexOfDeltaLux);
        final int _tmpSpeedTimeUnit;
        _tmpSpeedTimeUnit = _cursor.getInt(_cursorIndexOfSpeedTimeUnit);
        final int _tmpSpeedTimeSteps;
        _tmpSpeedTimeSteps = _cursor.getInt(_cursorIndexOfSpeedTimeSteps);
        final int _tmpOffDelayTimeUnit;
        _tmpOffDelayTimeUnit = _cursor.getInt(_cursorIndexOfOffDelayTimeUnit);
        final int _tmpOffDelayTimeSteps;
        _tmpOffDelayTimeSteps = _cursor.getInt(_cursorIndexOfOffDelayTimeSteps);
        final int _tmpOnDelayTimeUnit;
        _tmpOnDelayTimeUnit = _cursor.getInt(_cursorIndexOfOnDelayTimeUnit);
        final int _tmpOnDelayTimeSteps;
        _tmpOnDelayTimeSteps = _cursor.getInt(_cursorIndexOfOnDelayTimeSteps);
        final int _tmpRhythmId;
        _tmpRhythmId = _cursor.getInt(_cursorIndexOfRhythmId);
        final int _tmpRhythmId2;
        _tmpRhythmId2 = _cursor.getInt(_cursorIndexOfRhythmId2);
        final List<SceneLightElement> _tmpLights;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfLights);
        _tmpLights = __meshTypeConverters.fromJsonToSceneLightElement(_tmp);
        final List<SceneTime> _tmpTimeScenes;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfTimeScenes);
        _tmpTimeScenes = __meshTypeConverters.fromJsonToSceneTime(_tmp_1);
        final int _tmpSensorPriority;
        _tmpSensorPriority = _cursor.getInt(_cursorIndexOfSensorPriority);
        final int _tmpSceneHide;
        _tmpSceneHide = _cursor.getInt(_cursorIndexOfSceneHide);
        _item = new SigScene(_tmpNid,_tmpName,_tmpImage,_tmpSceneId,_tmpSceneType,_tmpImageType,_tmpSensorAddress,_tmpAllLighting,_tmpLuxOffEnable,_tmpLuxOnEnable,_tmpCurveX1,_tmpCurveX2,_tmpCurveY1,_tmpCurveY2,_tmpLuxOffValue,_tmpLuxConfigEndTime,_tmpLux,_tmpLuxMax,_tmpLuxMin,_tmpDeltaLux,_tmpSpeedTimeUnit,_tmpSpeedTimeSteps,_tmpOffDelayTimeUnit,_tmpOffDelayTimeSteps,_tmpOnDelayTimeUnit,_tmpOnDelayTimeSteps,_tmpRhythmId,_tmpRhythmId2,_tmpLights,_tmpTimeScenes,_tmpSensorPriority,_tmpSceneHide);
        // id is set after construction so that update and delete calls find this row.
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is used only once here, so it can be released right after the cursor is
      // closed.
      _statement.release();
    }
  }

  /**
   * Returns the name of the first matching row. It returns null when no row matches or when that
   * row's name is NULL, and the caller cannot tell these two cases apart.
   */
  @Override
  public String selectNameByNidAndSceneId(final int nid, final int sceneId) {
    // The query has no ORDER BY. If several rows share nid and sceneId, SQLite's scan order
    // decides which name is returned.
    final String _sql = "SELECT name FROM sig_scene WHERE nid=? AND sceneId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, sceneId);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      String _result = null;
      // moveToFirst is false for an empty result, which leaves the result null.
      if(_cursor.moveToFirst()) {
        // Index 0 is name, the only selected column.
        _result = _cursor.getString(0);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Deferred version of selectNameByNidAndSceneId. A missing row or a NULL name makes the callable
   * return null, so the Maybe completes empty without emitting.
   */
  @Override
  public Maybe<String> selectNameByNidAndSceneIdRx(final int nid, final int sceneId) {
    final String _sql = "SELECT name FROM sig_scene WHERE nid=? AND sceneId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, sceneId);
    return Maybe.fromCallable(new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          String _result = null;
          if(_cursor.moveToFirst()) {
            _result = _cursor.getString(0);
          }
          // A null result here means completion without a value, not an error.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As in selectAllByNid, the bound statement is released only when this callable is
      // collected, so repeated subscriptions can run it again.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * COUNT(*) without GROUP BY always returns exactly one row, so a nid with no scenes gives 0
   * rather than null. For example, three scenes with nid 5 make selectCountByNid(5) return 3.
   */
  @Override
  public Long selectCountByNid(final int nid) {
    final String _sql = "SELECT COUNT(*) FROM sig_scene WHERE nid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      Long _result = null;
      // For this query the cursor always has its one row, so moveToFirst succeeds.
      if(_cursor.moveToFirst()) {
        final Long _tmp;
        // This check guards the boxed Long result against a NULL column. A COUNT(*) value is never
        // NULL, so this branch is not taken for this query.
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(0);
        }
        _result = _tmp;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Maps the first row that matches both nid and sceneId, using the same column mapping as
   * selectAllByNid. Returns null when no row matches.
   */
  @Override
  public SigScene selectSceneByNidAndScene(final int nid, final int sceneId) {
    // SELECT * returns all columns, which is what lets the full set of index lookups below
    // succeed.
    final String _sql = "SELECT * FROM sig_scene WHERE nid=? AND sceneId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, sceneId);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfSceneId = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneId");
      final int _cursorIndexOfSceneType = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneType");
      final int _cursorIndexOfImageType = CursorUtil.getColumnIndexOrThrow(_cursor, "imageType");
      final int _cursorIndexOfSensorAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorAddress");
      final int _cursorIndexOfAllLighting = CursorUtil.getColumnIndexOrThrow(_cursor, "allLighting");
      final int _cursorIndexOfLuxOffEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "luxOffEnable");
      final int _cursorIndexOfLuxOnEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "luxOnEnable");
      final int _cursorIndexOfCurveX1 = CursorUtil.getColumnIndexOrThrow(_cursor, "curveX1");
      final int _cursorIndexOfCurveY1 = CursorUtil.getColumnIndexOrThrow(_cursor, "curveY1");
      final int _cursorIndexOfCurveX2 = CursorUtil.getColumnIndexOrThrow(_cursor, "curveX2");
      final int _cursorIndexOfCurveY2 = CursorUtil.getColumnIndexOrThrow(_cursor, "curveY2");
      final int _cursorIndexOfLuxOffValue = CursorUtil.getColumnIndexOrThrow(_cursor, "luxOffValue");
      final int _cursorIndexOfLuxConfigEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "luxConfigEndTime");
      final int _cursorIndexOfLux = CursorUtil.getColumnIndexOrThrow(_cursor, "lux");
      final int _cursorIndexOfLuxMax = CursorUtil.getColumnIndexOrThrow(_cursor, "luxMax");
      final int _cursorIndexOfLuxMin = CursorUtil.getColumnIndexOrThrow(_cursor, "luxMin");
      final int _cursorIndexOfDeltaLux = CursorUtil.getColumnIndexOrThrow(_cursor, "deltaLux");
      final int _cursorIndexOfSpeedTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "speedTimeUnit");
      final int _cursorIndexOfSpeedTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "speedTimeSteps");
      final int _cursorIndexOfOffDelayTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "offDelayTimeUnit");
      final int _cursorIndexOfOffDelayTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "offDelayTimeSteps");
      final int _cursorIndexOfOnDelayTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "onDelayTimeUnit");
      final int _cursorIndexOfOnDelayTimeSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "onDelayTimeSteps");
      final int _cursorIndexOfRhythmId = CursorUtil.getColumnIndexOrThrow(_cursor, "rhythmId");
      final int _cursorIndexOfRhythmId2 = CursorUtil.getColumnIndexOrThrow(_cursor, "rhythmId2");
      final int _cursorIndexOfLights = CursorUtil.getColumnIndexOrThrow(_cursor, "lights");
      final int _cursorIndexOfTimeScenes = CursorUtil.getColumnIndexOrThrow(_cursor, "timeScenes");
      final int _cursorIndexOfSensorPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorPriority");
      final int _cursorIndexOfSceneHide = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneHide");
      final SigScene _result;
      // Only the first row is mapped, and any further matches stay unread in the cursor. Without
      // an ORDER BY, SQLite's scan order decides which row comes first.
      if(_cursor.moveToFirst()) {
        final int _tmpNid;
        _tmpNid = _cursor.getInt(_cursorIndexOfNid);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        final int _tmpSceneId;
        _tmpSceneId = _cursor.getInt(_cursorIndexOfSceneId);
        final int _tmpSceneType;
        _tmpSceneType = _cursor.getInt(_cursorIndexOfSceneType);
        final int _tmpImageType;
        _tmpImageType = _cursor.getInt(_cursorIndexOfImageType);
        final int _tmpSensorAddress;
        _tmpSensorAddress = _cursor.getInt(_cursorIndexOfSensorAddress);
        final int _tmpAllLighting;
        _tmpAllLighting = _cursor.getInt(_cursorIndexOfAllLighting);
        final int _tmpLuxOffEnable;
        _tmpLuxOffEnable = _cursor.getInt(_cursorIndexOfLuxOffEnable);
        final int _tmpLuxOnEnable;
        _tmpLuxOnEnable = _cursor.getInt(_cursorIndexOfLuxOnEnable);
        final int _tmpCurveX1;
        _tmpCurveX1 = _cursor.getInt(_cursorIndexOfCurveX1);
        final int _tmpCurveY1;
        _tmpCurveY1 = _cursor.getInt(_cursorIndexOfCurveY1);
        final int _tmpCurveX2;
        _tmpCurveX2 = _cursor.getInt(_cursorIndexOfCurveX2);
        final int _tmpCurveY2;
        _tmpCurveY2 = _cursor.getInt(_cursorIndexOfCurveY2);
        final int _tmpLuxOffValue;
        _tmpLuxOffValue = _cursor.getInt(_cursorIndexOfLuxOffValue);
        final long _tmpLuxConfigEndTime;
        _tmpLuxConfigEndTime = _cursor.getLong(_cursorIndexOfLuxConfigEndTime);
        final int _tmpLux;
        _tmpLux = _cursor.getInt(_cursorIndexOfLux);
        final int _tmpLuxMax;
        _tmpLuxMax = _cursor.getInt(_cursorIndexOfLuxMax);
        final int _tmpLuxMin;
        _tmpLuxMin = _cursor.getInt(_cursorIndexOfLuxMin);
        final int _tmpDeltaLux;
        _tmpDeltaLux = _cursor.getInt(_cursorIndexOfDeltaLux);
        final int _tmpSpeedTimeUnit;
        _tmpSpeedTimeUnit = _cursor.getInt(_cursorIndexOfSpeedTimeUnit);
        final int _tmpSpeedTimeSteps;
        _tmpSpeedTimeSteps = _cursor.getInt(_cursorIndexOfSpeedTimeSteps);
        final int _tmpOffDelayTimeUnit;
        _tmpOffDelayTimeUnit = _cursor.getInt(_cursorIndexOfOffDelayTimeUnit);
        final int _tmpOffDelayTimeSteps;
        _tmpOffDelayTimeSteps = _cursor.getInt(_cursorIndexOfOffDelayTimeSteps);
        final int _tmpOnDelayTimeUnit;
        _tmpOnDelayTimeUnit = _cursor.getInt(_cursorIndexOfOnDelayTimeUnit);
        final int _tmpOnDelayTimeSteps;
        _tmpOnDelayTimeSteps = _cursor.getInt(_cursorIndexOfOnDelayTimeSteps);
        final int _tmpRhythmId;
        _tmpRhythmId = _cursor.getInt(_cursorIndexOfRhythmId);
        final int _tmpRhythmId2;
        _tmpRhythmId2 = _cursor.getInt(_cursorIndexOfRhythmId2);
        final List<SceneLightElement> _tmpLights;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfLights);
        _tmpLights = __meshTypeConverters.fromJsonToSceneLightElement(_tmp);
        final List<SceneTime> _tmpTimeScenes;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfTimeScenes);
        _tmpTimeScenes = __meshTypeConverters.fromJsonToSceneTime(_tmp_1);
        final int _tmpSensorPriority;
        _tmpSensorPriority = _cursor.getInt(_cursorIndexOfSensorPriority);
        final int _tmpSceneHide;
        _tmpSceneHide = _cursor.getInt(_cursorIndexOfSceneHide);
        _result = new SigScene(_tmpNid,_tmpName,_tmpImage,_tmpSceneId,_tmpSceneType,_tmpImageType,_tmpSensorAddress,_tmpAllLighting,_tmpLuxOffEnable,_tmpLuxOnEnable,_tmpCurveX1,_tmpCurveX2,_tmpCurveY1,_tmpCurveY2,_tmpLuxOffValue,_tmpLuxConfigEndTime,_tmpLux,_tmpLuxMax,_tmpLuxMin,_tmpDeltaLux,_tmpSpeedTimeUnit,_tmpSpeedTimeSteps,_tmpOffDelayTimeUnit,_tmpOffDelayTimeSteps,_tmpOnDelayTimeUnit,_tmpOnDelayTimeSteps,_tmpRhythmId,_tmpRhythmId2,_tmpLights,_tmpTimeScenes,_tmpSensorPriority,_tmpSceneHide);
        // id is set after construction, as in the list queries.
        _result.setId(_cursor.getInt(_cursorIndexOfId));
      } else {
        // Returns null instead of throwing when no scene has this nid and sceneId, so callers must
        // check for null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Both the cursor and the statement are released in finally, even when the mapping throws.
      _statement.release();
    }
  }
}
