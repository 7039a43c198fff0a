/*
 * Implements the MeshNetworkDb Room database over SQLite. It declares seventeen entity tables plus
 * room_master_table, checks after migrations that an existing file matches that schema, registers
 * the same seventeen tables for change tracking, empties them on demand, and hands out one lazily
 * built DAO per accessor. Room drives the order: createOpenHelper runs once; when the file is
 * first opened, a new file gets createAllTables then onCreate, and an older version gets
 * onPreMigrate, the configured migrations, validateMigration and onPostMigrate. onOpen runs last
 * on every open. Each DAO is constructed with this database object as its only argument.
 */
package no.nordicsemi.android.meshprovisioner;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import no.nordicsemi.android.meshprovisioner.dao.EmergencyElementDao;
import no.nordicsemi.android.meshprovisioner.dao.EmergencyElementDao_Impl;
import no.nordicsemi.android.meshprovisioner.dao.EnOceanDao;
import no.nordicsemi.android.meshprovisioner.dao.EnOceanDao_Impl;
import no.nordicsemi.android.meshprovisioner.dao.FaultLogDao;
import no.nordicsemi.android.meshprovisioner.dao.FaultLogDao_Impl;
import no.nordicsemi.android.meshprovisioner.dao.HttpUploadDao;
import no.nordicsemi.android.meshprovisioner.dao.HttpUploadDao_Impl;
import no.nordicsemi.android.meshprovisioner.dao.LightElementDao;
import no.nordicsemi.android.meshprovisioner.dao.LightElementDao_Impl;
import no.nordicsemi.android.meshprovisioner.dao.LightSensorElementDao;
import no.nordicsemi.android.meshprovisioner.dao.LightSensorElementDao_Impl;
import no.nordicsemi.android.meshprovisioner.dao.MotionSensorElementDao;
import no.nordicsemi.android.meshprovisioner.dao.MotionSensorElementDao_Impl;
import no.nordicsemi.android.meshprovisioner.dao.PushElementDao;
import no.nordicsemi.android.meshprovisioner.dao.PushElementDao_Impl;
import no.nordicsemi.android.meshprovisioner.dao.SigBpElementDao;
import no.nordicsemi.android.meshprovisioner.dao.SigBpElementDao_Impl;
import no.nordicsemi.android.meshprovisioner.dao.SigNetworkDao;
import no.nordicsemi.android.meshprovisioner.dao.SigNetworkDao_Impl;
import no.nordicsemi.android.meshprovisioner.dao.SigNodeDao;
import no.nordicsemi.android.meshprovisioner.dao.SigNodeDao_Impl;
import no.nordicsemi.android.meshprovisioner.dao.SigPublisherDao;
import no.nordicsemi.android.meshprovisioner.dao.SigPublisherDao_Impl;
import no.nordicsemi.android.meshprovisioner.dao.SigSceneDao;
import no.nordicsemi.android.meshprovisioner.dao.SigSceneDao_Impl;
import no.nordicsemi.android.meshprovisioner.dao.SigScheduleDao;
import no.nordicsemi.android.meshprovisioner.dao.SigScheduleDao_Impl;
import no.nordicsemi.android.meshprovisioner.dao.SigThythmDao;
import no.nordicsemi.android.meshprovisioner.dao.SigThythmDao_Impl;
import no.nordicsemi.android.meshprovisioner.dao.SigUserDao;
import no.nordicsemi.android.meshprovisioner.dao.SigUserDao_Impl;

/**
 * Five places here describe the same schema and must be changed together: the SQL in
 * createAllTables, the table list in dropAllTables, the expected TableInfo blocks in
 * validateMigration, the table names given to the InvalidationTracker, and the DELETE list in
 * clearAllTables. When a column, key or index changes in one place but not in validateMigration,
 * every later open of a migrated file fails. When the SQL changes, the schema version and the
 * identity hash passed to RoomOpenHelper must change with it.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MeshNetworkDb_Impl extends MeshNetworkDb {
    // Each of the sixteen DAO fields stays null until its getter first runs, and from then on
    // holds the one instance that getter returns. Nothing in this class resets the fields, so an
    // instance lives as long as this database object. They are volatile because each getter reads
    // them without holding a lock. Without volatile, a thread on the fast path could see a
    // non-null reference before the constructor's writes become visible to it.
    private volatile EmergencyElementDao _emergencyElementDao;

    private volatile EnOceanDao _enOceanDao;

    private volatile FaultLogDao _faultLogDao;

    private volatile HttpUploadDao _httpUploadDao;

    private volatile LightElementDao _lightElementDao;

    private volatile LightSensorElementDao _lightSensorElementDao;

    private volatile MotionSensorElementDao _motionSensorElementDao;

    private volatile PushElementDao _pushElementDao;

    private volatile SigBpElementDao _sigBpElementDao;

    private volatile SigNetworkDao _sigNetworkDao;

    private volatile SigNodeDao _sigNodeDao;

    private volatile SigPublisherDao _sigPublisherDao;

    private volatile SigSceneDao _sigSceneDao;

    private volatile SigScheduleDao _sigScheduleDao;

    private volatile SigThythmDao _sigThythmDao;

    private volatile SigUserDao _sigUserDao;

    // Room calls this once while setting up the database and keeps the returned helper. The helper
    // does not touch the file yet. The first getWritableDatabase or getReadableDatabase call opens
    // the file, and only then does RoomOpenHelper run the delegate methods below, in the sequence
    // that the file's stored version calls for.
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 13 given to the Delegate is the schema version, compared with the version stored in
        // the SQLite file. If the file is older, Room looks for migrations in the configuration.
        // If none cover the gap and destructive fallback is enabled, it calls dropAllTables and
        // then createAllTables. The two strings passed after the delegate are hashes that
        // RoomOpenHelper compares with the one stored in room_master_table. A file at the same
        // version but with a different stored hash makes opening throw instead of running against
        // a schema the code does not describe.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(13) {
            // Runs on a new file, and after dropAllTables on the destructive path. Tables are
            // created in the order listed, and children come before parents: light_element is
            // created before sig_node and sig_network, which it references. SQLite accepts this
            // because a foreign key is only checked when rows change, not when the table is
            // created. The CREATE INDEX statements have no IF NOT EXISTS, so this method expects a
            // file where those indices are absent.
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // The last eight columns here, from id to image, form a block that
                // motion_sensor_element, light_sensor_element, push_element, bp_element and
                // emergency_element repeat with the same types and the same two foreign keys.
                // deviceKey may be NULL, and SQLite treats a child row with a NULL key as
                // satisfying its foreign key, so such a row need not match any sig_node row. For
                // example, deleting the sig_node row whose deviceKey is "A" deletes every
                // light_element row with deviceKey "A". Changing that node's deviceKey to "B"
                // rewrites those rows to "B".
                _db.execSQL("CREATE TABLE IF NOT EXISTS `light_element` (`hasCCT` INTEGER NOT NULL, `isLinear` INTEGER NOT NULL, `loadType` INTEGER NOT NULL, `onOff` INTEGER NOT NULL, `lightness` INTEGER NOT NULL, `cct` INTEGER NOT NULL, `maxLightness` INTEGER NOT NULL, `minLightness` INTEGER NOT NULL, `maxCCT` INTEGER NOT NULL, `minCCT` INTEGER NOT NULL, `powerOnStatus` INTEGER NOT NULL, `powerOnLightness` INTEGER NOT NULL, `powerOnCCT` INTEGER NOT NULL, `clearManualType` INTEGER NOT NULL, `clearManualEndTime` INTEGER NOT NULL, `clearManualEndAction` INTEGER NOT NULL, `clearManualEndSceneId` INTEGER NOT NULL, `powerConsume` INTEGER NOT NULL, `power` INTEGER NOT NULL, `simpleJson` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `deviceKey` TEXT, `unicast` INTEGER NOT NULL, `mainUnicast` INTEGER NOT NULL, `roomId` INTEGER NOT NULL, `nid` INTEGER NOT NULL, `name` TEXT, `image` TEXT, FOREIGN KEY(`deviceKey`) REFERENCES `sig_node`(`deviceKey`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`nid`) REFERENCES `sig_network`(`nid`) ON UPDATE CASCADE ON DELETE CASCADE )");
                // SQLite has to find child rows whenever a referenced sig_node row is deleted or
                // its deviceKey changes, so that the CASCADE actions can be applied. With this
                // index that lookup is an index search; without it, every parent change would scan
                // the whole light_element table. The index on nid on the next line does the same
                // job for changes to sig_network rows.
                _db.execSQL("CREATE  INDEX `index_light_element_deviceKey` ON `light_element` (`deviceKey`)");
                _db.execSQL("CREATE  INDEX `index_light_element_nid` ON `light_element` (`nid`)");
                // Of the 30 columns, 22 are specific to motion sensors and 8 are the shared
                // element block. Each duration is stored as a pair of integers, a ...TimeUnit
                // column and a ...TimeSteps column, for example t1TimeUnit with t1TimeSteps.
                // push_element repeats the same t1, t2, autoType, manualClear, activeType, hfRange
                // and scene columns under the same names.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `motion_sensor_element` (`publishAddress` INTEGER NOT NULL, `hfType` INTEGER NOT NULL, `pirType` INTEGER NOT NULL, `t1FadeOnTimeUnit` INTEGER NOT NULL, `t1FadeOnTimeSteps` INTEGER NOT NULL, `t1TimeUnit` INTEGER NOT NULL, `t1TimeSteps` INTEGER NOT NULL, `t1FadeOffTimeUnit` INTEGER NOT NULL, `t1FadeOffTimeSteps` INTEGER NOT NULL, `t2TimeUnit` INTEGER NOT NULL, `t2TimeSteps` INTEGER NOT NULL, `autoType` INTEGER NOT NULL, `manualClear` INTEGER NOT NULL, `activeType` INTEGER NOT NULL, `hfRange` INTEGER NOT NULL, `t1Scene1` INTEGER NOT NULL, `t1Scene2` INTEGER NOT NULL, `t2Scene1` INTEGER NOT NULL, `t2Scene2` INTEGER NOT NULL, `corridorEnable` INTEGER NOT NULL, `sensorLockTimeUnit` INTEGER NOT NULL, `sensorLockTimeSteps` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `deviceKey` TEXT, `unicast` INTEGER NOT NULL, `mainUnicast` INTEGER NOT NULL, `roomId` INTEGER NOT NULL, `nid` INTEGER NOT NULL, `name` TEXT, `image` TEXT, FOREIGN KEY(`deviceKey`) REFERENCES `sig_node`(`deviceKey`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`nid`) REFERENCES `sig_network`(`nid`) ON UPDATE CASCADE ON DELETE CASCADE )");
                _db.execSQL("CREATE  INDEX `index_motion_sensor_element_deviceKey` ON `motion_sensor_element` (`deviceKey`)");
                _db.execSQL("CREATE  INDEX `index_motion_sensor_element_nid` ON `motion_sensor_element` (`nid`)");
                // This is the narrowest element table: six columns of its own plus the shared
                // block of eight, 14 in total. That count matches the capacity given to its column
                // map in validateMigration. Its lux interval follows the same Unit plus Steps
                // pairing used for durations elsewhere in the schema.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `light_sensor_element` (`publishAddress` INTEGER NOT NULL, `pdType` INTEGER NOT NULL, `luxOffset` INTEGER NOT NULL, `luxPirOffset` INTEGER NOT NULL, `luxIntervalUnit` INTEGER NOT NULL, `luxIntervalSteps` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `deviceKey` TEXT, `unicast` INTEGER NOT NULL, `mainUnicast` INTEGER NOT NULL, `roomId` INTEGER NOT NULL, `nid` INTEGER NOT NULL, `name` TEXT, `image` TEXT, FOREIGN KEY(`deviceKey`) REFERENCES `sig_node`(`deviceKey`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`nid`) REFERENCES `sig_network`(`nid`) ON UPDATE CASCADE ON DELETE CASCADE )");
                _db.execSQL("CREATE  INDEX `index_light_sensor_element_deviceKey` ON `light_sensor_element` (`deviceKey`)");
                _db.execSQL("CREATE  INDEX `index_light_sensor_element_nid` ON `light_sensor_element` (`nid`)");
                // With 36 columns of its own plus the shared block, this is the widest element
                // table, at 44 columns. The backticks around every identifier matter for the
                // column named function: quoting keeps SQLite from reading any column name as a
                // keyword. Transition times are stored as Steps and Unit pairs, with Steps listed
                // first here, the reverse of the motion sensor columns.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `push_element` (`onOffPublishAddress` INTEGER NOT NULL, `levelPublishAddress` INTEGER NOT NULL, `sensorPublishAddress` INTEGER NOT NULL, `scenePublishAddress` INTEGER NOT NULL, `function` INTEGER NOT NULL, `isCCT` INTEGER NOT NULL, `onTransitionTimeSteps` INTEGER NOT NULL, `onTransitionTimeUnit` INTEGER NOT NULL, `offTransitionTimeSteps` INTEGER NOT NULL, `offTransitionTimeUnit` INTEGER NOT NULL, `sceneTransitionTimeSteps` INTEGER NOT NULL, `sceneTransitionTimeUnit` INTEGER NOT NULL, `click` INTEGER NOT NULL, `clickFunction` INTEGER NOT NULL, `doubleClick` INTEGER NOT NULL, `doubleClickFunction` INTEGER NOT NULL, `press` INTEGER NOT NULL, `deltaLevel` INTEGER NOT NULL, `deltaTransitionTimeSteps` INTEGER NOT NULL, `deltaTransitionTimeUnit` INTEGER NOT NULL, `t1FadeOnTimeUnit` INTEGER NOT NULL, `t1FadeOnTimeSteps` INTEGER NOT NULL, `t1TimeUnit` INTEGER NOT NULL, `t1TimeSteps` INTEGER NOT NULL, `t1FadeOffTimeUnit` INTEGER NOT NULL, `t1FadeOffTimeSteps` INTEGER NOT NULL, `t2TimeUnit` INTEGER NOT NULL, `t2TimeSteps` INTEGER NOT NULL, `autoType` INTEGER NOT NULL, `manualClear` INTEGER NOT NULL, `activeType` INTEGER NOT NULL, `hfRange` INTEGER NOT NULL, `t1Scene1` INTEGER NOT NULL, `t1Scene2` INTEGER NOT NULL, `t2Scene1` INTEGER NOT NULL, `t2Scene2` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `deviceKey` TEXT, `unicast` INTEGER NOT NULL, `mainUnicast` INTEGER NOT NULL, `roomId` INTEGER NOT NULL, `nid` INTEGER NOT NULL, `name` TEXT, `image` TEXT, FOREIGN KEY(`deviceKey`) REFERENCES `sig_node`(`deviceKey`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`nid`) REFERENCES `sig_network`(`nid`) ON UPDATE CASCADE ON DELETE CASCADE )");
                _db.execSQL("CREATE  INDEX `index_push_element_deviceKey` ON `push_element` (`deviceKey`)");
                _db.execSQL("CREATE  INDEX `index_push_element_nid` ON `push_element` (`nid`)");
                // This is the root table. Of the other sixteen tables, every one except sig_user
                // has a nid foreign key to this table, with CASCADE on delete and update. Deleting
                // the network row with nid 5 therefore removes the rows with nid 5 in those
                // fifteen tables. Changing its nid to 6 rewrites them to 6. nid is the declared
                // INTEGER primary key and is not AUTOINCREMENT.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `sig_network` (`nid` INTEGER NOT NULL, `name` TEXT, `image` TEXT, `appKey` TEXT, `netKey` TEXT, `ivIndex` INTEGER NOT NULL, `sequenceNumber` INTEGER NOT NULL, `netKeyIndex` INTEGER NOT NULL, `ivUpdateFlag` INTEGER NOT NULL, `userIndex` INTEGER NOT NULL, `userType` INTEGER NOT NULL, `addDeviceEnable` INTEGER NOT NULL, `manageDeviceEnable` INTEGER NOT NULL, `groupEnable` INTEGER NOT NULL, `roomEnable` INTEGER NOT NULL, `scenesEnable` INTEGER NOT NULL, `schedulingEnable` INTEGER NOT NULL, PRIMARY KEY(`nid`))");
                _db.execSQL("CREATE  INDEX `index_sig_network_nid` ON `sig_network` (`nid`)");
                // Nodes are keyed by deviceKey, a TEXT column that must not be NULL. Six element
                // tables reference this key: light, motion sensor, light sensor, push, bp and
                // emergency. Deleting a node therefore cascades into all six. A node also cascades
                // away with its network through nid. The enOceanMac and A0 to B1 columns are plain
                // integers with no constraints linking them to the en_ocean table.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `sig_node` (`companyId` INTEGER NOT NULL, `productVersion` INTEGER NOT NULL, `deviceType` INTEGER NOT NULL, `manufacturer` INTEGER NOT NULL, `deviceKey` TEXT NOT NULL, `unicast` INTEGER NOT NULL, `roomId` INTEGER NOT NULL, `name` TEXT, `image` TEXT, `macAddress` TEXT, `nid` INTEGER NOT NULL, `elementCount` INTEGER NOT NULL, `timeRole` INTEGER NOT NULL, `onFadeTimeUnit` INTEGER NOT NULL, `onFadeTimeSteps` INTEGER NOT NULL, `offFadeTimeUnit` INTEGER NOT NULL, `offFadeTimeSteps` INTEGER NOT NULL, `hardwareVersion` INTEGER NOT NULL, `proxy` INTEGER NOT NULL, `relay` INTEGER NOT NULL, `enOceanMac0` INTEGER NOT NULL, `enOceanMac1` INTEGER NOT NULL, `enOceanMac2` INTEGER NOT NULL, `enOceanMac3` INTEGER NOT NULL, `switchType` INTEGER NOT NULL, `singleA0` INTEGER NOT NULL, `pressA0` INTEGER NOT NULL, `pushIndexA0` INTEGER NOT NULL, `singleA1` INTEGER NOT NULL, `pressA1` INTEGER NOT NULL, `pushIndexA1` INTEGER NOT NULL, `singleB0` INTEGER NOT NULL, `pressB0` INTEGER NOT NULL, `pushIndexB0` INTEGER NOT NULL, `singleB1` INTEGER NOT NULL, `pressB1` INTEGER NOT NULL, `pushIndexB1` INTEGER NOT NULL, `compileTime` TEXT, `addTime` INTEGER NOT NULL, PRIMARY KEY(`deviceKey`), FOREIGN KEY(`nid`) REFERENCES `sig_network`(`nid`) ON UPDATE CASCADE ON DELETE CASCADE )");
                _db.execSQL("CREATE  INDEX `index_sig_node_nid` ON `sig_node` (`nid`)");
                // Publishers get an AUTOINCREMENT id, so SQLite does not reuse the id of a deleted
                // row for a new one. subscriptions is free TEXT that SQLite does not interpret.
                // Its only constraint is the nid link, so publishers disappear together with their
                // network.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `sig_publisher` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `publishAddress` INTEGER NOT NULL, `publishType` INTEGER NOT NULL, `image` TEXT, `imageType` INTEGER NOT NULL, `name` TEXT, `nid` INTEGER NOT NULL, `subscriptions` TEXT, FOREIGN KEY(`nid`) REFERENCES `sig_network`(`nid`) ON UPDATE CASCADE ON DELETE CASCADE )");
                _db.execSQL("CREATE  INDEX `index_sig_publisher_nid` ON `sig_publisher` (`nid`)");
                // A scene has two identifiers: id, assigned by SQLite, and sceneId, set by the
                // caller. sceneId is the one other tables point to. lights and timeScenes are
                // nullable TEXT, and the many lux, curve, delay and rhythm fields are integers
                // that SQLite does not constrain. The table has 33 columns, which matches its map
                // in validateMigration.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `sig_scene` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `nid` INTEGER NOT NULL, `name` TEXT, `image` TEXT, `sceneId` INTEGER NOT NULL, `sceneType` INTEGER NOT NULL, `imageType` INTEGER NOT NULL, `sensorAddress` INTEGER NOT NULL, `allLighting` INTEGER NOT NULL, `luxOffEnable` INTEGER NOT NULL, `luxOnEnable` INTEGER NOT NULL, `curveX1` INTEGER NOT NULL, `curveY1` INTEGER NOT NULL, `curveX2` INTEGER NOT NULL, `curveY2` INTEGER NOT NULL, `luxOffValue` INTEGER NOT NULL, `luxConfigEndTime` INTEGER NOT NULL, `lux` INTEGER NOT NULL, `luxMax` INTEGER NOT NULL, `luxMin` INTEGER NOT NULL, `deltaLux` INTEGER NOT NULL, `speedTimeUnit` INTEGER NOT NULL, `speedTimeSteps` INTEGER NOT NULL, `offDelayTimeUnit` INTEGER NOT NULL, `offDelayTimeSteps` INTEGER NOT NULL, `onDelayTimeUnit` INTEGER NOT NULL, `onDelayTimeSteps` INTEGER NOT NULL, `rhythmId` INTEGER NOT NULL, `rhythmId2` INTEGER NOT NULL, `lights` TEXT, `timeScenes` TEXT, `sensorPriority` INTEGER NOT NULL, `sceneHide` INTEGER NOT NULL, FOREIGN KEY(`nid`) REFERENCES `sig_network`(`nid`) ON UPDATE CASCADE ON DELETE CASCADE )");
                // This is the only UNIQUE index in the schema. SQLite requires the parent columns
                // of a foreign key to be a primary key or to carry a unique index. sig_thythm
                // references sceneId, so without this index any write to sig_thythm would fail
                // with a foreign key mismatch. The index covers the whole table, not one network:
                // a second scene with sceneId 3 is rejected even if its nid differs from the
                // first.
                _db.execSQL("CREATE UNIQUE INDEX `index_sig_scene_sceneId` ON `sig_scene` (`sceneId`)");
                _db.execSQL("CREATE  INDEX `index_sig_scene_nid` ON `sig_scene` (`nid`)");
                // Schedule times are stored as separate integer fields (year, month, day, hour,
                // minute, second and dayOfWeek) rather than as one timestamp. None of these fields
                // is range-checked by SQLite. scheduleId and sceneNumber are plain integers with
                // no foreign key to sig_scene.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `sig_schedule` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `nid` INTEGER NOT NULL, `isActive` INTEGER NOT NULL, `action` INTEGER NOT NULL, `scheduleType` INTEGER NOT NULL, `scheduleId` INTEGER NOT NULL, `sceneNumber` INTEGER NOT NULL, `isWeek` INTEGER NOT NULL, `transitionTimeSteps` INTEGER NOT NULL, `transitionTimeUnit` INTEGER NOT NULL, `year` INTEGER NOT NULL, `month` INTEGER NOT NULL, `day` INTEGER NOT NULL, `hour` INTEGER NOT NULL, `minute` INTEGER NOT NULL, `second` INTEGER NOT NULL, `dayOfWeek` INTEGER NOT NULL, `sensorEnable` INTEGER NOT NULL, `sunType` INTEGER NOT NULL, `sunDirection` INTEGER NOT NULL, FOREIGN KEY(`nid`) REFERENCES `sig_network`(`nid`) ON UPDATE CASCADE ON DELETE CASCADE )");
                _db.execSQL("CREATE  INDEX `index_sig_schedule_nid` ON `sig_schedule` (`nid`)");
                // Rows here hang off two parents. Deleting the scene whose sceneId is 3 deletes
                // the rows with sceneId 3, and so does deleting their network through nid. The
                // column named values needs its backticks because VALUES is an SQL keyword; an
                // unquoted name would be a syntax error.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `sig_thythm` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `nid` INTEGER NOT NULL, `name` TEXT, `sceneId` INTEGER NOT NULL, `rhythmId` INTEGER NOT NULL, `transitionEffect` INTEGER NOT NULL, `type` INTEGER NOT NULL, `values` TEXT, FOREIGN KEY(`sceneId`) REFERENCES `sig_scene`(`sceneId`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`nid`) REFERENCES `sig_network`(`nid`) ON UPDATE CASCADE ON DELETE CASCADE )");
                _db.execSQL("CREATE  INDEX `index_sig_thythm_sceneId` ON `sig_thythm` (`sceneId`)");
                _db.execSQL("CREATE  INDEX `index_sig_thythm_nid` ON `sig_thythm` (`nid`)");
                // User rows are keyed by email, which must not be NULL. The table has no nid
                // column, no foreign keys and no indices, so deleting a network never touches it.
                // A second insert with the same email conflicts with the primary key.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `sig_user` (`email` TEXT NOT NULL, `name` TEXT, `password` TEXT, `token` TEXT, `uid` INTEGER NOT NULL, PRIMARY KEY(`email`))");
                // Each queued row records an object type and id, an operation type and time, and
                // optional TEXT data, all tied to a network by nid. Because of the cascade,
                // deleting a network also discards any of its rows still queued here.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `http_upload` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `nid` INTEGER NOT NULL, `objectType` INTEGER NOT NULL, `objectId` INTEGER NOT NULL, `operationType` INTEGER NOT NULL, `operationTime` INTEGER NOT NULL, `operationData` TEXT, FOREIGN KEY(`nid`) REFERENCES `sig_network`(`nid`) ON UPDATE CASCADE ON DELETE CASCADE )");
                _db.execSQL("CREATE  INDEX `index_http_upload_nid` ON `http_upload` (`nid`)");
                // The panel element table has 30 columns of its own plus the shared block, 38 in
                // total, and follows the same Unit plus Steps convention for fade and delta times.
                // scene1 to scene6 are plain integers, not foreign keys to sig_scene, so deleting
                // a scene leaves these values in place.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `bp_element` (`panelType` INTEGER NOT NULL, `onOffPublishAddress` INTEGER NOT NULL, `levelPublishAddress` INTEGER NOT NULL, `scenePublishAddress` INTEGER NOT NULL, `onFadeTimeUnit` INTEGER NOT NULL, `onFadeTimeSteps` INTEGER NOT NULL, `offFadeTimeUnit` INTEGER NOT NULL, `offFadeTimeSteps` INTEGER NOT NULL, `levelType` INTEGER NOT NULL, `deltaLevelTimeUnit` INTEGER NOT NULL, `deltaLevelTimeSteps` INTEGER NOT NULL, `deltaLevel` INTEGER NOT NULL, `cctType` INTEGER NOT NULL, `deltaCCTTimeUnit` INTEGER NOT NULL, `deltaCCTTimeSteps` INTEGER NOT NULL, `deltaCCT` INTEGER NOT NULL, `sceneFadeTimeUnit` INTEGER NOT NULL, `sceneFadeTimeSteps` INTEGER NOT NULL, `sceneCtrl` INTEGER NOT NULL, `scene1` INTEGER NOT NULL, `scene2` INTEGER NOT NULL, `scene3` INTEGER NOT NULL, `scene4` INTEGER NOT NULL, `scene5` INTEGER NOT NULL, `scene6` INTEGER NOT NULL, `voiceFlag` INTEGER NOT NULL, `vibrate` INTEGER NOT NULL, `onOffType` INTEGER NOT NULL, `quitCleanTime` INTEGER NOT NULL, `manualPublishAddress` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `deviceKey` TEXT, `unicast` INTEGER NOT NULL, `mainUnicast` INTEGER NOT NULL, `roomId` INTEGER NOT NULL, `nid` INTEGER NOT NULL, `name` TEXT, `image` TEXT, FOREIGN KEY(`deviceKey`) REFERENCES `sig_node`(`deviceKey`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`nid`) REFERENCES `sig_network`(`nid`) ON UPDATE CASCADE ON DELETE CASCADE )");
                _db.execSQL("CREATE  INDEX `index_bp_element_deviceKey` ON `bp_element` (`deviceKey`)");
                _db.execSQL("CREATE  INDEX `index_bp_element_nid` ON `bp_element` (`nid`)");
                // macAddress is the declared INTEGER primary key, so two rows with the same
                // macAddress cannot exist, even in different networks. privateKey is nullable
                // TEXT. nodeUnicast and nodeIndex are plain integers with no foreign key to
                // sig_node.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `en_ocean` (`nid` INTEGER NOT NULL, `name` TEXT, `privateKey` TEXT, `macAddress` INTEGER NOT NULL, `nodeUnicast` INTEGER NOT NULL, `nodeIndex` INTEGER NOT NULL, `active` INTEGER NOT NULL, PRIMARY KEY(`macAddress`), FOREIGN KEY(`nid`) REFERENCES `sig_network`(`nid`) ON UPDATE CASCADE ON DELETE CASCADE )");
                _db.execSQL("CREATE  INDEX `index_en_ocean_nid` ON `en_ocean` (`nid`)");
                // Profiles are keyed by a caller-supplied profileId, carry a uid and type, and
                // store their content in the nullable profile TEXT column. This table appears in
                // the schema, drop, validation, tracker and clear lists, but none of the sixteen
                // DAO fields above is named after it.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `profile` (`uid` INTEGER NOT NULL, `nid` INTEGER NOT NULL, `profileId` INTEGER NOT NULL, `type` INTEGER NOT NULL, `name` TEXT, `profile` TEXT, PRIMARY KEY(`profileId`), FOREIGN KEY(`nid`) REFERENCES `sig_network`(`nid`) ON UPDATE CASCADE ON DELETE CASCADE )");
                _db.execSQL("CREATE  INDEX `index_profile_nid` ON `profile` (`nid`)");
                // The emergency element has 15 columns of its own, mostly status, timing and
                // test-type integers, plus the shared block, 23 in total. nextLogIndex and
                // recentFaultTime are plain integers that SQLite does not link to fault_log.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `emergency_element` (`currentMode` INTEGER NOT NULL, `currentPowerStatus` INTEGER NOT NULL, `currentEmergencyStatus` INTEGER NOT NULL, `selfCheckMonth` INTEGER NOT NULL, `selfCheckMinute` INTEGER NOT NULL, `beginYearCheckType` INTEGER NOT NULL, `dischargeType` INTEGER NOT NULL, `endYearCheckType` INTEGER NOT NULL, `extendEmergencyTime` INTEGER NOT NULL, `extendEmergencyRemainTime` INTEGER NOT NULL, `forbidTime` INTEGER NOT NULL, `forbidRemainTime` INTEGER NOT NULL, `emergencyType` INTEGER NOT NULL, `nextLogIndex` INTEGER NOT NULL, `recentFaultTime` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `deviceKey` TEXT, `unicast` INTEGER NOT NULL, `mainUnicast` INTEGER NOT NULL, `roomId` INTEGER NOT NULL, `nid` INTEGER NOT NULL, `name` TEXT, `image` TEXT, FOREIGN KEY(`deviceKey`) REFERENCES `sig_node`(`deviceKey`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`nid`) REFERENCES `sig_network`(`nid`) ON UPDATE CASCADE ON DELETE CASCADE )");
                _db.execSQL("CREATE  INDEX `index_emergency_element_deviceKey` ON `emergency_element` (`deviceKey`)");
                _db.execSQL("CREATE  INDEX `index_emergency_element_nid` ON `emergency_element` (`nid`)");
                // Log rows carry objectId and unicast as plain integers with no foreign key to any
                // element or node table. Deleting a device therefore leaves its log rows in place,
                // while deleting the network removes them through nid. isClosed is stored as an
                // integer.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `fault_log` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `objectId` INTEGER NOT NULL, `unicast` INTEGER NOT NULL, `nid` INTEGER NOT NULL, `logTime` INTEGER NOT NULL, `logId` INTEGER NOT NULL, `isClosed` INTEGER NOT NULL, `logIndex` INTEGER NOT NULL, `remark` TEXT, FOREIGN KEY(`nid`) REFERENCES `sig_network`(`nid`) ON UPDATE CASCADE ON DELETE CASCADE )");
                _db.execSQL("CREATE  INDEX `index_fault_log_nid` ON `fault_log` (`nid`)");
                // This table is created without IF NOT EXISTS-style backticks around its name and
                // is absent from dropAllTables and clearAllTables, so it survives both.
                // RoomOpenHelper reads the row whose id is 42 on each open and compares its
                // identity_hash with the hash passed to its constructor.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE overwrites an existing row with the same id instead of
                // failing, so running createAllTables again after a destructive drop leaves
                // exactly one row. The hash written here must equal the first hash string passed
                // to the RoomOpenHelper constructor, or every later open fails the identity check.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"6e44f2cb92ba12841449a4b27c6a04cd\")");
            }

            // Used on the destructive path, just before createAllTables. SQLite drops a table's
            // indices along with it, so no DROP INDEX statements are needed. IF EXISTS lets the
            // call succeed on a file that is missing some of these tables. room_master_table is
            // left alone; createAllTables overwrites its row afterwards.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `light_element`");
                _db.execSQL("DROP TABLE IF EXISTS `motion_sensor_element`");
                _db.execSQL("DROP TABLE IF EXISTS `light_sensor_element`");
                _db.execSQL("DROP TABLE IF EXISTS `push_element`");
                _db.execSQL("DROP TABLE IF EXISTS `sig_network`");
                _db.execSQL("DROP TABLE IF EXISTS `sig_node`");
                _db.execSQL("DROP TABLE IF EXISTS `sig_publisher`");
                _db.execSQL("DROP TABLE IF EXISTS `sig_scene`");
                _db.execSQL("DROP TABLE IF EXISTS `sig_schedule`");
                _db.execSQL("DROP TABLE IF EXISTS `sig_thythm`");
                _db.execSQL("DROP TABLE IF EXISTS `sig_user`");
                _db.execSQL("DROP TABLE IF EXISTS `http_upload`");
                _db.execSQL("DROP TABLE IF EXISTS `bp_element`");
                _db.execSQL("DROP TABLE IF EXISTS `en_ocean`");
                _db.execSQL("DROP TABLE IF EXISTS `profile`");
                _db.execSQL("DROP TABLE IF EXISTS `emergency_element`");
                _db.execSQL("DROP TABLE IF EXISTS `fault_log`");
            }

            // Runs after the tables are created for a new file, and passes the same connection to
            // each callback registered on the database builder, in registration order. A null
            // mCallbacks means no callbacks were registered, and the loop is skipped.
            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            // Runs on every open, after any create or migrate step. Storing the connection in
            // mDatabase comes first so that the tracker setup and the callbacks work on this
            // connection. The callbacks run last, so they see foreign keys already on and the
            // tracker already set up.
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                mDatabase = _db;
                _db.execSQL("PRAGMA foreign_keys = ON");
                // Sets up the change tracking that the InvalidationTracker from
                // createInvalidationTracker needs on this connection, so that writes to the
                // seventeen observed tables can be reported to observers.
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Runs before the migrations. DBUtil.dropFtsSyncTriggers removes the FTS content-sync
            // triggers that Room keeps in the file, so a migration can change tables without those
            // triggers firing. The schema here declares no FTS tables.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Intentionally empty: nothing has to run after the migrations and validateMigration
            // complete.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            // Runs after the migrations. For each table it builds the expected columns, foreign
            // keys and indices, reads the real ones from the file, and throws
            // IllegalStateException at the first table that differs. The tables are checked in the
            // same order they are created, so only the first mismatch is reported, and the
            // database is not opened with a schema that the DAOs do not expect.
            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // The map capacity equals the number of columns expected, 28 here. Each
                // TableInfo.Column takes the name, the declared type, whether the column is NOT
                // NULL, and its position in the primary key, where 0 means not part of it. For
                // example, simpleJson is TEXT with false and 0 because it is nullable and not a
                // key column, matching its CREATE TABLE definition.
                final HashMap<String, TableInfo.Column> _columnsLightElement = new HashMap<String, TableInfo.Column>(28);
                _columnsLightElement.put("hasCCT", new TableInfo.Column("hasCCT", "INTEGER", true, 0));
                _columnsLightElement.put("isLinear", new TableInfo.Column("isLinear", "INTEGER", true, 0));
                _columnsLightElement.put("loadType", new TableInfo.Column("loadType", "INTEGER", true, 0));
                _columnsLightElement.put("onOff", new TableInfo.Column("onOff", "INTEGER", true, 0));
                _columnsLightElement.put("lightness", new TableInfo.Column("lightness", "INTEGER", true, 0));
                _columnsLightElement.put("cct", new TableInfo.Column("cct", "INTEGER", true, 0));
                _columnsLightElement.put("maxLightness", new TableInfo.Column("maxLightness", "INTEGER", true, 0));
                _columnsLightElement.put("minLightness", new TableInfo.Column("minLightness", "INTEGER", true, 0));
                _columnsLightElement.put("maxCCT", new TableInfo.Column("maxCCT", "INTEGER", true, 0));
                _columnsLightElement.put("minCCT", new TableInfo.Column("minCCT", "INTEGER", true, 0));
                _columnsLightElement.put("powerOnStatus", new TableInfo.Column("powerOnStatus", "INTEGER", true, 0));
                _columnsLightElement.put("powerOnLightness", new TableInfo.Column("powerOnLightness", "INTEGER", true, 0));
                _columnsLightElement.put("powerOnCCT", new TableInfo.Column("powerOnCCT", "INTEGER", true, 0));
                _columnsLightElement.put("clearManualType", new TableInfo.Column("clearManualType", "INTEGER", true, 0));
                _columnsLightElement.put("clearManualEndTime", new TableInfo.Column("clearManualEndTime", "INTEGER", true, 0));
                _columnsLightElement.put("clearManualEndAction", new TableInfo.Column("clearManualEndAction", "INTEGER", true, 0));
                _columnsLightElement.put("clearManualEndSceneId", new TableInfo.Column("clearManualEndSceneId", "INTEGER", true, 0));
                _columnsLightElement.put("powerConsume", new TableInfo.Column("powerConsume", "INTEGER", true, 0));
                _columnsLightElement.put("power", new TableInfo.Column("power", "INTEGER", true, 0));
                _columnsLightElement.put("simpleJson", new TableInfo.Column("simpleJson", "TEXT", false, 0));
                // A primary key position of 1 marks id as the single-column key. Any table whose
                // key spans several columns would number them 1, 2, and so on. AUTOINCREMENT is
                // not part of this description, so the check does not verify it.
                _columnsLightElement.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsLightElement.put("deviceKey", new TableInfo.Column("deviceKey", "TEXT", false, 0));
                _columnsLightElement.put("unicast", new TableInfo.Column("unicast", "INTEGER", true, 0));
                _columnsLightElement.put("mainUnicast", new TableInfo.Column("mainUnicast", "INTEGER", true, 0));
                _columnsLightElement.put("roomId", new TableInfo.Column("roomId", "INTEGER", true, 0));
                _columnsLightElement.put("nid", new TableInfo.Column("nid", "INTEGER", true, 0));
                _columnsLightElement.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsLightElement.put("image", new TableInfo.Column("image", "TEXT", false, 0));
                // The foreign key and index sets are sized to their entry counts: two foreign
                // keys, one to sig_node and one to sig_network, and two indices.
                final HashSet<TableInfo.ForeignKey> _foreignKeysLightElement = new HashSet<TableInfo.ForeignKey>(2);
                // The TableInfo.ForeignKey arguments are the parent table, the ON DELETE action,
                // the ON UPDATE action, the child columns and the parent columns. Both actions are
                // CASCADE, matching the SQL. If a migration recreated this table with a plain
                // REFERENCES clause, the read actions would differ and validation would fail.
                _foreignKeysLightElement.add(new TableInfo.ForeignKey("sig_node", "CASCADE", "CASCADE", Arrays.asList("deviceKey"), Arrays.asList("deviceKey")));
                _foreignKeysLightElement.add(new TableInfo.ForeignKey("sig_network", "CASCADE", "CASCADE", Arrays.asList("nid"), Arrays.asList("nid")));
                final HashSet<TableInfo.Index> _indicesLightElement = new HashSet<TableInfo.Index>(2);
                // The TableInfo.Index arguments are the index name, whether it is unique, and its
                // columns. The name has to match exactly: an index with the right column but a
                // different name counts as a mismatch.
                _indicesLightElement.add(new TableInfo.Index("index_light_element_deviceKey", false, Arrays.asList("deviceKey")));
                _indicesLightElement.add(new TableInfo.Index("index_light_element_nid", false, Arrays.asList("nid")));
                final TableInfo _infoLightElement = new TableInfo("light_element", _columnsLightElement, _foreignKeysLightElement, _indicesLightElement);
                final TableInfo _existingLightElement = TableInfo.read(_db, "light_element");
                if (! _infoLightElement.equals(_existingLightElement)) {
                    // The message holds both descriptions in full, so a failing migration shows
                    // exactly which column, key or index differs, together with the entity class
                    // the table maps to.
                    throw new IllegalStateException("Migration didn't properly handle light_element(no.nordicsemi.android.meshprovisioner.table.LightElement).\n"
                            + " Expected:\n" + _infoLightElement + "\n"
                            + " Found:\n" + _existingLightElement);
                }
                // Same pattern for motion_sensor_element: 30 columns, its own 22 followed by the
                // shared element block, and the same pair of CASCADE foreign keys and indices as
                // light_element.
                final HashMap<String, TableInfo.Column> _columnsMotionSensorElement = new HashMap<String, TableInfo.Column>(30);
                _columnsMotionSensorElement.put("publishAddress", new TableInfo.Column("publishAddress", "INTEGER", true, 0));
                _columnsMotionSensorElement.put("hfType", new TableInfo.Column("hfType", "INTEGER", true, 0));
                _columnsMotionSensorElement.put("pirType", new TableInfo.Column("pirType", "INTEGER", true, 0));
                _columnsMotionSensorElement.put("t1FadeOnTimeUnit", new TableInfo.Column("t1FadeOnTimeUnit", "INTEGER", true, 0));
                _columnsMotionSensorElement.put("t1FadeOnTimeSteps", new TableInfo.Column("t1FadeOnTimeSteps", "INTEGER", true, 0));
                _columnsMotionSensorElement.put("t1TimeUnit", new TableInfo.Column("t1TimeUnit", "INTEGER", true, 0));
                _columnsMotionSensorElement.put("t1TimeSteps", new TableInfo.Column("t1TimeSteps", "INTEGER", true, 0));
                _columnsMotionSensorElement.put("t1FadeOffTimeUnit", new TableInfo.Column("t1FadeOffTimeUnit", "INTEGER", true, 0));
                _columnsMotionSensorElement.put("t1FadeOffTimeSteps", new TableInfo.Column("t1FadeOffTimeSteps", "INTEGER", true, 0));
                _columnsMotionSensorElement.put("t2TimeUnit", new TableInfo.Column("t2TimeUnit", "INTEGER", true, 0));
                _columnsMotionSensorElement.put("t2TimeSteps", new TableInfo.Column("t2TimeSteps", "INTEGER", true, 0));
                _columnsMotionSensorElement.put("autoType", new TableInfo.Column("autoType", "INTEGER", true, 0));
                _columnsMotionSensorElement.put("manualClear", new TableInfo.Column("manualClear", "INTEGER", true, 0));
                _columnsMotionSensorElement.put("activeType", new TableInfo.Column("activeType", "INTEGER", true, 0));
                _columnsMotionSensorElement.put("hfRange", new TableInfo.Column("hfRange", "INTEGER", true, 0));
                _columnsMotionSensorElement.put("t1Scene1", new TableInfo.Column("t1Scene1", "INTEGER", true, 0));
                _columnsMotionSensorElement.put("t1Scene2", new TableInfo.Column("t1Scene2", "INTEGER", true, 0));
                _columnsMotionSensorElement.put("t2Scene1", new TableInfo.Column("t2Scene1", "INTEGER", true, 0));
                _columnsMotionSensorElement.put("t2Scene2", new TableInfo.Column("t2Scene2", "INTEGER", true, 0));
                _columnsMotionSensorElement.put("corridorEnable", new TableInfo.Column("corridorEnable", "INTEGER", true, 0));
                _columnsMotionSensorElement.put("sensorLockTimeUnit", new TableInfo.Column("sensorLockTimeUnit", "INTEGER", true, 0));
                _columnsMotionSensorElement.put("sensorLockTimeSteps", new TableInfo.Column("sensorLockTimeSteps", "INTEGER", true, 0));
                _columnsMotionSensorElement.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsMotionSensorElement.put("deviceKey", new TableInfo.Column("deviceKey", "TEXT", false, 0));
                _columnsMotionSensorElement.put("unicast", new TableInfo.Column("unicast", "INTEGER", true, 0));
                _columnsMotionSensorElement.put("mainUnicast", new TableInfo.Column("mainUnicast", "INTEGER", true, 0));
                _columnsMotionSensorElement.put("roomId", new TableInfo.Column("roomId", "INTEGER", true, 0));
                _columnsMotionSensorElement.put("nid", new TableInfo.Column("nid", "INTEGER", true, 0));
                _columnsMotionSensorElement.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsMotionSensorElement.put("image", new TableInfo.Column("image", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMotionSensorElement = new HashSet<TableInfo.ForeignKey>(2);
                _foreignKeysMotionSensorElement.add(new TableInfo.ForeignKey("sig_node", "CASCADE", "CASCADE", Arrays.asList("deviceKey"), Arrays.asList("deviceKey")));
                _foreignKeysMotionSensorElement.add(new TableInfo.ForeignKey("sig_network", "CASCADE", "CASCADE", Arrays.asList("nid"), Arrays.asList("nid")));
                final HashSet<TableInfo.Index> _indicesMotionSensorElement = new HashSet<TableInfo.Index>(2);
                _indicesMotionSensorElement.add(new TableInfo.Index("index_motion_sensor_element_deviceKey", false, Arrays.asList("deviceKey")));
                _indicesMotionSensorElement.add(new TableInfo.Index("index_motion_sensor_element_nid", false, Arrays.asList("nid")));
                final TableInfo _infoMotionSensorElement = new TableInfo("motion_sensor_element", _columnsMotionSensorElement, _foreignKeysMotionSensorElement, _indicesMotionSensorElement);
                final TableInfo _existingMotionSensorElement = TableInfo.read(_db, "motion_sensor_element");
                if (! _infoMotionSensorElement.equals(_existingMotionSensorElement)) {
                    throw new IllegalStateException("Migration didn't properly handle motion_sensor_element(no.nordicsemi.android.meshprovisioner.table.MotionSensorElement).\n"
                            + " Expected:\n" + _infoMotionSensorElement + "\n"
                            + " Found:\n" + _existingMotionSensorElement);
                }
                // Same pattern with 14 columns. Because every element table repeats the shared
                // block, changing a shared column means editing five other CREATE statements and
                // their validation blocks as well.
                final HashMap<String, TableInfo.Column> _columnsLightSensorElement = new HashMap<String, TableInfo.Column>(14);
                _columnsLightSensorElement.put("publishAddress", new TableInfo.Column("publishAddress", "INTEGER", true, 0));
                _columnsLightSensorElement.put("pdType", new TableInfo.Column("pdType", "INTEGER", true, 0));
                _columnsLightSensorElement.put("luxOffset", new TableInfo.Column("luxOffset", "INTEGER", true, 0));
                _columnsLightSensorElement.put("luxPirOffset", new TableInfo.Column("luxPirOffset", "INTEGER", true, 0));
                _columnsLightSensorElement.put("luxIntervalUnit", new TableInfo.Column("luxIntervalUnit", "INTEGER", true, 0));
                _columnsLightSensorElement.put("luxIntervalSteps", new TableInfo.Column("luxIntervalSteps", "INTEGER", true, 0));
                _columnsLightSensorElement.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsLightSensorElement.put("deviceKey", new TableInfo.Column("deviceKey", "TEXT", false, 0));
                _columnsLightSensorElement.put("unicast", new TableInfo.Column("unicast", "INTEGER", true, 0));
                _columnsLightSensorElement.put("mainUnicast", new TableInfo.Column("mainUnicast", "INTEGER", true, 0));
                _columnsLightSensorElement.put("roomId", new TableInfo.Column("roomId", "INTEGER", true, 0));
                _columnsLightSensorElement.put("nid", new TableInfo.Column("nid", "INTEGER", true, 0));
                _columnsLightSensorElement.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsLightSensorElement.put("image", new TableInfo.Column("image", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLightSensorElement = new HashSet<TableInfo.ForeignKey>(2);
                _foreignKeysLightSensorElement.add(new TableInfo.ForeignKey("sig_node", "CASCADE", "CASCADE", Arrays.asList("deviceKey"), Arrays.asList("deviceKey")));
                _foreignKeysLightSensorElement.add(new TableInfo.ForeignKey("sig_network", "CASCADE", "CASCADE", Arrays.asList("nid"), Arrays.asList("nid")));
                final HashSet<TableInfo.Index> _indicesLightSensorElement = new HashSet<TableInfo.Index>(2);
                _indicesLightSensorElement.add(new TableInfo.Index("index_light_sensor_element_deviceKey", false, Arrays.asList("deviceKey")));
                _indicesLightSensorElement.add(new TableInfo.Index("index_light_sensor_element_nid", false, Arrays.asList("nid")));
                final TableInfo _infoLightSensorElement = new TableInfo("light_sensor_element", _columnsLightSensorElement, _foreignKeysLightSensorElement, _indicesLightSensorElement);
                final TableInfo _existingLightSensorElement = TableInfo.read(_db, "light_sensor_element");
                if (! _infoLightSensorElement.equals(_existingLightSensorElement)) {
                    throw new IllegalStateException("Migration didn't properly handle light_sensor_element(no.nordicsemi.android.meshprovisioner.table.LightSensorElement).\n"
                            + " Expected:\n" + _infoLightSensorElement + "\n"
                            + " Found:\n" + _existingLightSensorElement);
                }
                // The largest element map, 44 columns. Entries are keyed by name in a HashMap, so
                // the order of the put calls does not need to follow the column order in the SQL.
                final HashMap<String, TableInfo.Column> _columnsPushElement = new HashMap<String, TableInfo.Column>(44);
                _columnsPushElement.put("onOffPublishAddress", new TableInfo.Column("onOffPublishAddress", "INTEGER", true, 0));
                _columnsPushElement.put("levelPublishAddress", new TableInfo.Column("levelPublishAddress", "INTEGER", true, 0));
                _columnsPushElement.put("sensorPublishAddress", new TableInfo.Column("sensorPublishAddress", "INTEGER", true, 0));
                _columnsPushElement.put("scenePublishAddress", new TableInfo.Column("scenePublishAddress", "INTEGER", true, 0));
                _columnsPushElement.put("function", new TableInfo.Column("function", "INTEGER", true, 0));
                _columnsPushElement.put("isCCT", new TableInfo.Column("isCCT", "INTEGER", true, 0));
                _columnsPushElement.put("onTransitionTimeSteps", new TableInfo.Column("onTransitionTimeSteps", "INTEGER", true, 0));
                _columnsPushElement.put("onTransitionTimeUnit", new TableInfo.Column("onTransitionTimeUnit", "INTEGER", true, 0));
                _columnsPushElement.put("offTransitionTimeSteps", new TableInfo.Column("offTransitionTimeSteps", "INTEGER", true, 0));
                _columnsPushElement.put("offTransitionTimeUnit", new TableInfo.Column("offTransitionTimeUnit", "INTEGER", true, 0));
                _columnsPushElement.put("sceneTransitionTimeSteps", new TableInfo.Column("sceneTransitionTimeSteps", "INTEGER", true, 0));
                _columnsPushElement.put("sceneTransitionTimeUnit", new TableInfo.Column("sceneTransitionTimeUnit", "INTEGER", true, 0));
                _columnsPushElement.put("click", new TableInfo.Column("click", "INTEGER", true, 0));
                _columnsPushElement.put("clickFunction", new TableInfo.Column("clickFunction", "INTEGER", true, 0));
                _columnsPushElement.put("doubleClick", new TableInfo.Column("doubleClick", "INTEGER", true, 0));
                _columnsPushElement.put("doubleClickFunction", new TableInfo.Column("doubleClickFunction", "INTEGER", true, 0));
                _columnsPushElement.put("press", new TableInfo.Column("press", "INTEGER", true, 0));
                _columnsPushElement.put("deltaLevel", new TableInfo.Column("deltaLevel", "INTEGER", true, 0));
                _columnsPushElement.put("deltaTransitionTimeSteps", new TableInfo.Column("deltaTransitionTimeSteps", "INTEGER", true, 0));
                _columnsPushElement.put("deltaTransitionTimeUnit", new TableInfo.Column("deltaTransitionTimeUnit", "INTEGER", true, 0));
                _columnsPushElement.put("t1FadeOnTimeUnit", new TableInfo.Column("t1FadeOnTimeUnit", "INTEGER", true, 0));
                _columnsPushElement.put("t1FadeOnTimeSteps", new TableInfo.Column("t1FadeOnTimeSteps", "INTEGER", true, 0));
                _columnsPushElement.put("t1TimeUnit", new TableInfo.Column("t1TimeUnit", "INTEGER", true, 0));
                _columnsPushElement.put("t1TimeSteps", new TableInfo.Column("t1TimeSteps", "INTEGER", true, 0));
                _columnsPushElement.put("t1FadeOffTimeUnit", new TableInfo.Column("t1FadeOffTimeUnit", "INTEGER", true, 0));
                _columnsPushElement.put("t1FadeOffTimeSteps", new TableInfo.Column("t1FadeOffTimeSteps", "INTEGER", true, 0));
                _columnsPushElement.put("t2TimeUnit", new TableInfo.Column("t2TimeUnit", "INTEGER", true, 0));
                _columnsPushElement.put("t2TimeSteps", new TableInfo.Column("t2TimeSteps", "INTEGER", true, 0));
                _columnsPushElement.put("autoType", new TableInfo.Column("autoType", "INTEGER", true, 0));
                _columnsPushElement.put("manualClear", new TableInfo.Column("manualClear", "INTEGER", true, 0));
                _columnsPushElement.put("activeType", new TableInfo.Column("activeType", "INTEGER", true, 0));
                _columnsPushElement.put("hfRange", new TableInfo.Column("hfRange", "INTEGER", true, 0));
                _columnsPushElement.put("t1Scene1", new TableInfo.Column("t1Scene1", "INTEGER", true, 0));
                _columnsPushElement.put("t1Scene2", new TableInfo.Column("t1Scene2", "INTEGER", true, 0));
                _columnsPushElement.put("t2Scene1", new TableInfo.Column("t2Scene1", "INTEGER", true, 0));
                _columnsPushElement.put("t2Scene2", new TableInfo.Column("t2Scene2", "INTEGER", true, 0));
                _columnsPushElement.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsPushElement.put("deviceKey", new TableInfo.Column("deviceKey", "TEXT", false, 0));
                _columnsPushElement.put("unicast", new TableInfo.Column("unicast", "INTEGER", true, 0));
                _columnsPushElement.put("mainUnicast", new TableInfo.Column("mainUnicast", "INTEGER", true, 0));
                _columnsPushElement.put("roomId", new TableInfo.Column("roomId", "INTEGER", true, 0));
                _columnsPushElement.put("nid", new TableInfo.Column("nid", "INTEGER", true, 0));
                _columnsPushElement.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsPushElement.put("image", new TableInfo.Column("image", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPushElement = new HashSet<TableInfo.ForeignKey>(2);
                _foreignKeysPushElement.add(new TableInfo.ForeignKey("sig_node", "CASCADE", "CASCADE", Arrays.asList("deviceKey"), Arrays.asList("deviceKey")));
                _foreignKeysPushElement.add(new TableInfo.ForeignKey("sig_network", "CASCADE", "CASCADE", Arrays.asList("nid"), Arrays.asList("nid")));
                final HashSet<TableInfo.Index> _indicesPushElement = new HashSet<TableInfo.Index>(2);
                _indicesPushElement.add(new TableInfo.Index("index_push_element_deviceKey", false, Arrays.asList("deviceKey")));
                _indicesPushElement.add(new TableInfo.Index("index_push_element_nid", false, Arrays.asList("nid")));
                final TableInfo _infoPushElement = new TableInfo("push_element", _columnsPushElement, _foreignKeysPushElement, _indicesPushElement);
                final TableInfo _existingPushElement = TableInfo.read(_db, "push_element");
                if (! _infoPushElement.equals(_existingPushElement)) {
                    throw new IllegalStateException("Migration didn't properly handle push_element(no.nordicsemi.android.meshprovisioner.table.SigPushElement).\n"
                            + " Expected:\n" + _infoPushElement + "\n"
                            + " Found:\n" + _existingPushElement);
                }
                final HashMap<String, TableInfo.Column> _columnsSigNetwork = new HashMap<String, TableInfo.Column>(17);
                // nid is the only key column, at position 1, and it is NOT NULL, as the SQL
                // declares.
                _columnsSigNetwork.put("nid", new TableInfo.Column("nid", "INTEGER", true, 1));
                _columnsSigNetwork.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsSigNetwork.put("image", new TableInfo.Column("image", "TEXT", false, 0));
                _columnsSigNetwork.put("appKey", new TableInfo.Column("appKey", "TEXT", false, 0));
                _columnsSigNetwork.put("netKey", new TableInfo.Column("netKey", "TEXT", false, 0));
                _columnsSigNetwork.put("ivIndex", new TableInfo.Column("ivIndex", "INTEGER", true, 0));
                _columnsSigNetwork.put("sequenceNumber", new TableInfo.Column("sequenceNumber", "INTEGER", true, 0));
                _columnsSigNetwork.put("netKeyIndex", new TableInfo.Column("netKeyIndex", "INTEGER", true, 0));
                _columnsSigNetwork.put("ivUpdateFlag", new TableInfo.Column("ivUpdateFlag", "INTEGER", true, 0));
                _columnsSigNetwork.put("userIndex", new TableInfo.Column("userIndex", "INTEGER", true, 0));
                _columnsSigNetwork.put("userType", new TableInfo.Column("userType", "INTEGER", true, 0));
                _columnsSigNetwork.put("addDeviceEnable", new TableInfo.Column("addDeviceEnable", "INTEGER", true, 0));
                _columnsSigNetwork.put("manageDeviceEnable", new TableInfo.Column("manageDeviceEnable", "INTEGER", true, 0));
                _columnsSigNetwork.put("groupEnable", new TableInfo.Column("groupEnable", "INTEGER", true, 0));
                _columnsSigNetwork.put("roomEnable", new TableInfo.Column("roomEnable", "INTEGER", true, 0));
                _columnsSigNetwork.put("scenesEnable", new TableInfo.Column("scenesEnable", "INTEGER", true, 0));
                _columnsSigNetwork.put("schedulingEnable", new TableInfo.Column("schedulingEnable", "INTEGER", true, 0));
                // An empty set is still passed, because the read description must also report no
                // foreign keys for the comparison to succeed. A migration that added a foreign key
                // to sig_network would fail validation.
                final HashSet<TableInfo.ForeignKey> _foreignKeysSigNetwork = new HashSet<TableInfo.ForeignKey>(0);
                // Expects an index named index_sig_network_nid on the primary key column. Dropping
                // it in a migration without removing it here would make validation fail.
                final HashSet<TableInfo.Index> _indicesSigNetwork = new HashSet<TableInfo.Index>(1);
                _indicesSigNetwork.add(new TableInfo.Index("index_sig_network_nid", false, Arrays.asList("nid")));
                final TableInfo _infoSigNetwork = new TableInfo("sig_network", _columnsSigNetwork, _foreignKeysSigNetwork, _indicesSigNetwork);
                final TableInfo _existingSigNetwork = TableInfo.read(_db, "sig_network");
                if (! _infoSigNetwork.equals(_existingSigNetwork)) {
                    throw new IllegalStateException("Migration didn't properly handle sig_network(no.nordicsemi.android.meshprovisioner.table.SigNetwork).\n"
                            + " Expected:\n" + _infoSigNetwork + "\n"
                            + " Found:\n" + _existingSigNetwork);
                }
                // sig_node is checked with 39 columns, one foreign key to sig_network and one
                // index on nid.
                final HashMap<String, TableInfo.Column> _columnsSigNode = new HashMap<String, TableInfo.Column>(39);
                _columnsSigNode.put("companyId", new TableInfo.Column("companyId", "INTEGER", true, 0));
                _columnsSigNode.put("productVersion", new TableInfo.Column("productVersion", "INTEGER", true, 0));
                _columnsSigNode.put("deviceType", new TableInfo.Column("deviceType", "INTEGER", true, 0));
                _columnsSigNode.put("manufacturer", new TableInfo.Column("manufacturer", "INTEGER", true, 0));
                // deviceKey is NOT NULL and is the single primary key column, unlike the nullable
                // deviceKey columns in the element tables that reference it.
                _columnsSigNode.put("deviceKey", new TableInfo.Column("deviceKey", "TEXT", true, 1));
                _columnsSigNode.put("unicast", new TableInfo.Column("unicast", "INTEGER", true, 0));
                _columnsSigNode.put("roomId", new TableInfo.Column("roomId", "INTEGER", true, 0));
                _columnsSigNode.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsSigNode.put("image", new TableInfo.Column("image", "TEXT", false, 0));
                _columnsSigNode.put("macAddress", new TableInfo.Column("macAddress", "TEXT", false, 0));
                _columnsSigNode.put("nid", new TableInfo.Column("nid", "INTEGER", true, 0));
                _columnsSigNode.put("elementCount", new TableInfo.Column("elementCount", "INTEGER", true, 0));
                _columnsSigNode.put("timeRole", new TableInfo.Column("timeRole", "INTEGER", true, 0));
                _columnsSigNode.put("onFadeTimeUnit", new TableInfo.Column("onFadeTimeUnit", "INTEGER", true, 0));
                _columnsSigNode.put("onFadeTimeSteps", new TableInfo.Column("onFadeTimeSteps", "INTEGER", true, 0));
                _columnsSigNode.put("offFadeTimeUnit", new TableInfo.Column("offFadeTimeUnit", "INTEGER", true, 0));
                _columnsSigNode.put("offFadeTimeSteps", new TableInfo.Column("offFadeTimeSteps", "INTEGER", true, 0));
                _columnsSigNode.put("hardwareVersion", new TableInfo.Column("hardwareVersion", "INTEGER", true, 0));
                _columnsSigNode.put("proxy", new TableInfo.Column("proxy", "INTEGER", true, 0));
                _columnsSigNode.put("relay", new TableInfo.Column("relay", "INTEGER", true, 0));
                _columnsSigNode.put("enOceanMac0", new TableInfo.Column("enOceanMac0", "INTEGER", true, 0));
                _columnsSigNode.put("enOceanMac1", new TableInfo.Column("enOceanMac1", "INTEGER", true, 0));
                _columnsSigNode.put("enOceanMac2", new TableInfo.Column("enOceanMac2", "INTEGER", true, 0));
                _columnsSigNode.put("enOceanMac3", new TableInfo.Column("enOceanMac3", "INTEGER", true, 0));
                _columnsSigNode.put("switchType", new TableInfo.Column("switchType", "INTEGER", true, 0));
                _columnsSigNode.put("singleA0", new TableInfo.Column("singleA0", "INTEGER", true, 0));
                _columnsSigNode.put("pressA0", new TableInfo.Column("pressA0", "INTEGER", true, 0));
                _columnsSigNode.put("pushIndexA0", new TableInfo.Column("pushIndexA0", "INTEGER", true, 0));
                _columnsSigNode.put("singleA1", new TableInfo.Column("singleA1", "INTEGER", true, 0));
                _columnsSigNode.put("pressA1", new TableInfo.Column("pressA1", "INTEGER", true, 0));
                _columnsSigNode.put("pushIndexA1", new TableInfo.Column("pushIndexA1", "INTEGER", true, 0));
                _columnsSigNode.put("singleB0", new TableInfo.Column("singleB0", "INTEGER", true, 0));
                _columnsSigNode.put("pressB0", new TableInfo.Column("pressB0", "INTEGER", true, 0));
                _columnsSigNode.put("pushIndexB0", new TableInfo.Column("pushIndexB0", "INTEGER", true, 0));
                _columnsSigNode.put("singleB1", new TableInfo.Column("singleB1", "INTEGER", true, 0));
                _columnsSigNode.put("pressB1", new TableInfo.Column("pressB1", "INTEGER", true, 0));
                _columnsSigNode.put("pushIndexB1", new TableInfo.Column("pushIndexB1", "INTEGER", true, 0));
                _columnsSigNode.put("compileTime", new TableInfo.Column("compileTime", "TEXT", false, 0));
                _columnsSigNode.put("addTime", new TableInfo.Column("addTime", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSigNode = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysSigNode.add(new TableInfo.ForeignKey("sig_network", "CASCADE", "CASCADE", Arrays.asList("nid"), Arrays.asList("nid")));
                final HashSet<TableInfo.Index> _indicesSigNode = new HashSet<TableInfo.Index>(1);
                _indicesSigNode.add(new TableInfo.Index("index_sig_node_nid", false, Arrays.asList("nid")));
                final TableInfo _infoSigNode = new TableInfo("sig_node", _columnsSigNode, _foreignKeysSigNode, _indicesSigNode);
                final TableInfo _existingSigNode = TableInfo.read(_db, "sig_node");
                if (! _infoSigNode.equals(_existingSigNode)) {
                    throw new IllegalStateException("Migration didn't properly handle sig_node(no.nordicsemi.android.meshprovisioner.table.SigNode).\n"
                            + " Expected:\n" + _infoSigNode + "\n"
                            + " Found:\n" + _existingSigNode);
                }
                // The publisher check expects 8 columns, one foreign key to sig_network and one
                // index on nid.
                final HashMap<String, TableInfo.Column> _columnsSigPublisher = new HashMap<String, TableInfo.Column>(8);
                _columnsSigPublisher.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsSigPublisher.put("publishAddress", new TableInfo.Column("publishAddress", "INTEGER", true, 0));
                _columnsSigPublisher.put("publishType", new TableInfo.Column("publishType", "INTEGER", true, 0));
                _columnsSigPublisher.put("image", new TableInfo.Column("image", "TEXT", false, 0));
                _columnsSigPublisher.put("imageType", new TableInfo.Column("imageType", "INTEGER", true, 0));
                _columnsSigPublisher.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsSigPublisher.put("nid", new TableInfo.Column("nid", "INTEGER", true, 0));
                _columnsSigPublisher.put("subscriptions", new TableInfo.Column("subscriptions", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSigPublisher = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysSigPublisher.add(new TableInfo.ForeignKey("sig_network", "CASCADE", "CASCADE", Arrays.asList("nid"), Arrays.asList("nid")));
                final HashSet<TableInfo.Index> _indicesSigPublisher = new HashSet<TableInfo.Index>(1);
                _indicesSigPublisher.add(new TableInfo.Index("index_sig_publisher_nid", false, Arrays.asList("nid")));
                final TableInfo _infoSigPublisher = new TableInfo("sig_publisher", _columnsSigPublisher, _foreignKeysSigPublisher, _indicesSigPublisher);
                final TableInfo _existingSigPublisher = TableInfo.read(_db, "sig_publisher");
                if (! _infoSigPublisher.equals(_existingSigPublisher)) {
                    throw new IllegalStateException("Migration didn't properly handle sig_publisher(no.nordicsemi.android.meshprovisioner.table.SigPublisher).\n"
                            + " Expected:\n" + _infoSigPublisher + "\n"
                            + " Found:\n" + _existingSigPublisher);
                }
                // The scene check expects 33 columns, one foreign key to sig_network and two
                // indices.
                final HashMap<String, TableInfo.Column> _columnsSigScene = new HashMap<String, TableInfo.Column>(33);
                _columnsSigScene.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsSigScene.put("nid", new TableInfo.Column("nid", "INTEGER", true, 0));
                _columnsSigScene.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsSigScene.put("image", new TableInfo.Column("image", "TEXT", false, 0));
                _columnsSigScene.put("sceneId", new TableInfo.Column("sceneId", "INTEGER", true, 0));
                _columnsSigScene.put("sceneType", new TableInfo.Column("sceneType", "INTEGER", true, 0));
                _columnsSigScene.put("imageType", new TableInfo.Column("imageType", "INTEGER", true, 0));
                _columnsSigScene.put("sensorAddress", new TableInfo.Column("sensorAddress", "INTEGER", true, 0));
                _columnsSigScene.put("allLighting", new TableInfo.Column("allLighting", "INTEGER", true, 0));
                _columnsSigScene.put("luxOffEnable", new TableInfo.Column("luxOffEnable", "INTEGER", true, 0));
                _columnsSigScene.put("luxOnEnable", new TableInfo.Column("luxOnEnable", "INTEGER", true, 0));
                _columnsSigScene.put("curveX1", new TableInfo.Column("curveX1", "INTEGER", true, 0));
                _columnsSigScene.put("curveY1", new TableInfo.Column("curveY1", "INTEGER", true, 0));
                _columnsSigScene.put("curveX2", new TableInfo.Column("curveX2", "INTEGER", true, 0));
                _columnsSigScene.put("curveY2", new TableInfo.Column("curveY2", "INTEGER", true, 0));
                _columnsSigScene.put("luxOffValue", new TableInfo.Column("luxOffValue", "INTEGER", true, 0));
                _columnsSigScene.put("luxConfigEndTime", new TableInfo.Column("luxConfigEndTime", "INTEGER", true, 0));
                _columnsSigScene.put("lux", new TableInfo.Column("lux", "INTEGER", true, 0));
                _columnsSigScene.put("luxMax", new TableInfo.Column("luxMax", "INTEGER", true, 0));
                _columnsSigScene.put("luxMin", new TableInfo.Column("luxMin", "INTEGER", true, 0));
                _columnsSigScene.put("deltaLux", new TableInfo.Column("deltaLux", "INTEGER", true, 0));
                _columnsSigScene.put("speedTimeUnit", new TableInfo.Column("speedTimeUnit", "INTEGER", true, 0));
                _columnsSigScene.put("speedTimeSteps", new TableInfo.Column("speedTimeSteps", "INTEGER", true, 0));
                _columnsSigScene.put("offDelayTimeUnit", new TableInfo.Column("offDelayTimeUnit", "INTEGER", true, 0));
                _columnsSigScene.put("offDelayTimeSteps", new TableInfo.Column("offDelayTimeSteps", "INTEGER", true, 0));
                _columnsSigScene.put("onDelayTimeUnit", new TableInfo.Column("onDelayTimeUnit", "INTEGER", true, 0));
                _columnsSigScene.put("onDelayTimeSteps", new TableInfo.Column("onDelayTimeSteps", "INTEGER", true, 0));
                _columnsSigScene.put("rhythmId", new TableInfo.Column("rhythmId", "INTEGER", true, 0));
                _columnsSigScene.put("rhythmId2", new TableInfo.Column("rhythmId2", "INTEGER", true, 0));
                _columnsSigScene.put("lights", new TableInfo.Column("lights", "TEXT", false, 0));
                _columnsSigScene.put("timeScenes", new TableInfo.Column("timeScenes", "TEXT", false, 0));
                _columnsSigScene.put("sensorPriority", new TableInfo.Column("sensorPriority", "INTEGER", true, 0));
                _columnsSigScene.put("sceneHide", new TableInfo.Column("sceneHide", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSigScene = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysSigScene.add(new TableInfo.ForeignKey("sig_network", "CASCADE", "CASCADE", Arrays.asList("nid"), Arrays.asList("nid")));
                final HashSet<TableInfo.Index> _indicesSigScene = new HashSet<TableInfo.Index>(2);
                // The true argument marks the sceneId index as unique. A migration that recreated
                // it as a plain index would fail here, even though its name and column are the
                // same.
                _indicesSigScene.add(new TableInfo.Index("index_sig_scene_sceneId", true, Arrays.asList("sceneId")));
                _indicesSigScene.add(new TableInfo.Index("index_sig_scene_nid", false, Arrays.asList("nid")));
                final TableInfo _infoSigScene = new TableInfo("sig_scene", _columnsSigScene, _foreignKeysSigScene, _indicesSigScene);
                final TableInfo _existingSigScene = TableInfo.read(_db, "sig_scene");
                if (! _infoSigScene.equals(_existingSigScene)) {
                    throw new IllegalStateException("Migration didn't properly handle sig_scene(no.nordicsemi.android.meshprovisioner.table.SigScene).\n"
                            + " Expected:\n" + _infoSigScene + "\n"
                            + " Found:\n" + _existingSigScene);
                }
                // The schedule check expects 21 columns, each calendar field stored as its own NOT
                // NULL integer.
                final HashMap<String, TableInfo.Column> _columnsSigSchedule = new HashMap<String, TableInfo.Column>(21);
                _columnsSigSchedule.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsSigSchedule.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsSigSchedule.put("nid", new TableInfo.Column("nid", "INTEGER", true, 0));
                _columnsSigSchedule.put("isActive", new TableInfo.Column("isActive", "INTEGER", true, 0));
                _columnsSigSchedule.put("action", new TableInfo.Column("action", "INTEGER", true, 0));
                _columnsSigSchedule.put("scheduleType", new TableInfo.Column("scheduleType", "INTEGER", true, 0));
                _columnsSigSchedule.put("scheduleId", new TableInfo.Column("scheduleId", "INTEGER", true, 0));
                _columnsSigSchedule.put("sceneNumber", new TableInfo.Column("sceneNumber", "INTEGER", true, 0));
                _columnsSigSchedule.put("isWeek", new TableInfo.Column("isWeek", "INTEGER", true, 0));
                _columnsSigSchedule.put("transitionTimeSteps", new TableInfo.Column("transitionTimeSteps", "INTEGER", true, 0));
                _columnsSigSchedule.put("transitionTimeUnit", new TableInfo.Column("transitionTimeUnit", "INTEGER", true, 0));
                _columnsSigSchedule.put("year", new TableInfo.Column("year", "INTEGER", true, 0));
                _columnsSigSchedule.put("month", new TableInfo.Column("month", "INTEGER", true, 0));
                _columnsSigSchedule.put("day", new TableInfo.Column("day", "INTEGER", true, 0));
                _columnsSigSchedule.put("hour", new TableInfo.Column("hour", "INTEGER", true, 0));
                _columnsSigSchedule.put("minute", new TableInfo.Column("minute", "INTEGER", true, 0));
                _columnsSigSchedule.put("second", new TableInfo.Column("second", "INTEGER", true, 0));
                _columnsSigSchedule.put("dayOfWeek", new TableInfo.Column("dayOfWeek", "INTEGER", true, 0));
                _columnsSigSchedule.put("sensorEnable", new TableInfo.Column("sensorEnable", "INTEGER", true, 0));
                _columnsSigSchedule.put("sunType", new TableInfo.Column("sunType", "INTEGER", true, 0));
                _columnsSigSchedule.put("sunDirection", new TableInfo.Column("sunDirection", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSigSchedule = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysSigSchedule.add(new TableInfo.ForeignKey("sig_network", "CASCADE", "CASCADE", Arrays.asList("nid"), Arrays.asList("nid")));
                final HashSet<TableInfo.Index> _indicesSigSchedule = new HashSet<TableInfo.Index>(1);
                _indicesSigSchedule.add(new TableInfo.Index("index_sig_schedule_nid", false, Arrays.asList("nid")));
                final TableInfo _infoSigSchedule = new TableInfo("sig_schedule", _columnsSigSchedule, _foreignKeysSigSchedule, _indicesSigSchedule);
                final TableInfo _existingSigSchedule = TableInfo.read(_db, "sig_schedule");
                if (! _infoSigSchedule.equals(_existingSigSchedule)) {
                    throw new IllegalStateException("Migration didn't properly handle sig_schedule(no.nordicsemi.android.meshprovisioner.table.SigSchedule).\n"
                            + " Expected:\n" + _infoSigSchedule + "\n"
                            + " Found:\n" + _existingSigSchedule);
                }
                // The sig_thythm check expects 8 columns, two foreign keys and two indices.
                final HashMap<String, TableInfo.Column> _columnsSigThythm = new HashMap<String, TableInfo.Column>(8);
                _columnsSigThythm.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsSigThythm.put("nid", new TableInfo.Column("nid", "INTEGER", true, 0));
                _columnsSigThythm.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsSigThythm.put("sceneId", new TableInfo.Column("sceneId", "INTEGER", true, 0));
                _columnsSigThythm.put("rhythmId", new TableInfo.Column("rhythmId", "INTEGER", true, 0));
                _columnsSigThythm.put("transitionEffect", new TableInfo.Column("transitionEffect", "INTEGER", true, 0));
                _columnsSigThythm.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
                _columnsSigThythm.put("values", new TableInfo.Column("values", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSigThythm = new HashSet<TableInfo.ForeignKey>(2);
                // This is the only foreign key whose parent column is not a primary key, which is
                // why the unique index on sig_scene.sceneId has to exist.
                _foreignKeysSigThythm.add(new TableInfo.ForeignKey("sig_scene", "CASCADE", "CASCADE", Arrays.asList("sceneId"), Arrays.asList("sceneId")));
                _foreignKeysSigThythm.add(new TableInfo.ForeignKey("sig_network", "CASCADE", "CASCADE", Arrays.asList("nid"), Arrays.asList("nid")));
                final HashSet<TableInfo.Index> _indicesSigThythm = new HashSet<TableInfo.Index>(2);
                _indicesSigThythm.add(new TableInfo.Index("index_sig_thythm_sceneId", false, Arrays.asList("sceneId")));
                _indicesSigThythm.add(new TableInfo.Index("index_sig_thythm_nid", false, Arrays.asList("nid")));
                final TableInfo _infoSigThythm = new TableInfo("sig_thythm", _columnsSigThythm, _foreignKeysSigThythm, _indicesSigThythm);
                final TableInfo _existingSigThythm = TableInfo.read(_db, "sig_thythm");
                if (! _infoSigThythm.equals(_existingSigThythm)) {
                    throw new IllegalStateException("Migration didn't properly handle sig_thythm(no.nordicsemi.android.meshprovisioner.table.SigThythm).\n"
                            + " Expected:\n" + _infoSigThythm + "\n"
                            + " Found:\n" + _existingSigThythm);
                }
                // The sig_user check expects 5 columns with email as the key.
                final HashMap<String, TableInfo.Column> _columnsSigUser = new HashMap<String, TableInfo.Column>(5);
                _columnsSigUser.put("email", new TableInfo.Column("email", "TEXT", true, 1));
                _columnsSigUser.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsSigUser.put("password", new TableInfo.Column("password", "TEXT", false, 0));
                _columnsSigUser.put("token", new TableInfo.Column("token", "TEXT", false, 0));
                _columnsSigUser.put("uid", new TableInfo.Column("uid", "INTEGER", true, 0));
                // Both sets are empty: the check requires sig_user to have no foreign keys and no
                // indices.
                final HashSet<TableInfo.ForeignKey> _foreignKeysSigUser = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSigUser = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSigUser = new TableInfo("sig_user", _columnsSigUser, _foreignKeysSigUser, _indicesSigUser);
                final TableInfo _existingSigUser = TableInfo.read(_db, "sig_user");
                if (! _infoSigUser.equals(_existingSigUser)) {
                    throw new IllegalStateException("Migration didn't properly handle sig_user(no.nordicsemi.android.meshprovisioner.table.SigUser).\n"
                            + " Expected:\n" + _infoSigUser + "\n"
                            + " Found:\n" + _existingSigUser);
                }
                // The http_upload check expects 7 columns with the usual link to sig_network by
                // nid.
                final HashMap<String, TableInfo.Column> _columnsHttpUpload = new HashMap<String, TableInfo.Column>(7);
                _columnsHttpUpload.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsHttpUpload.put("nid", new TableInfo.Column("nid", "INTEGER", true, 0));
                _columnsHttpUpload.put("objectType", new TableInfo.Column("objectType", "INTEGER", true, 0));
                _columnsHttpUpload.put("objectId", new TableInfo.Column("objectId", "INTEGER", true, 0));
                _columnsHttpUpload.put("operationType", new TableInfo.Column("operationType", "INTEGER", true, 0));
                _columnsHttpUpload.put("operationTime", new TableInfo.Column("operationTime", "INTEGER", true, 0));
                _columnsHttpUpload.put("operationData", new TableInfo.Column("operationData", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysHttpUpload = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysHttpUpload.add(new TableInfo.ForeignKey("sig_network", "CASCADE", "CASCADE", Arrays.asList("nid"), Arrays.asList("nid")));
                final HashSet<TableInfo.Index> _indicesHttpUpload = new HashSet<TableInfo.Index>(1);
                _indicesHttpUpload.add(new TableInfo.Index("index_http_upload_nid", false, Arrays.asList("nid")));
                final TableInfo _infoHttpUpload = new TableInfo("http_upload", _columnsHttpUpload, _foreignKeysHttpUpload, _indicesHttpUpload);
                final TableInfo _existingHttpUpload = TableInfo.read(_db, "http_upload");
                if (! _infoHttpUpload.equals(_existingHttpUpload)) {
                    throw new IllegalStateException("Migration didn't properly handle http_upload(no.nordicsemi.android.meshprovisioner.table.HttpUpload).\n"
                            + " Expected:\n" + _infoHttpUpload + "\n"
                            + " Found:\n" + _existingHttpUpload);
                }
                // The bp_element check expects 38 columns: 30 of its own followed by the shared
                // element block, with the same two foreign keys and indices as the other element
                // tables.
                final HashMap<String, TableInfo.Column> _columnsBpElement = new HashMap<String, TableInfo.Column>(38);
                _columnsBpElement.put("panelType", new TableInfo.Column("panelType", "INTEGER", true, 0));
                _columnsBpElement.put("onOffPublishAddress", new TableInfo.Column("onOffPublishAddress", "INTEGER", true, 0));
                _columnsBpElement.put("levelPublishAddress", new TableInfo.Column("levelPublishAddress", "INTEGER", true, 0));
                _columnsBpElement.put("scenePublishAddress", new TableInfo.Column("scenePublishAddress", "INTEGER", true, 0));
                _columnsBpElement.put("onFadeTimeUnit", new TableInfo.Column("onFadeTimeUnit", "INTEGER", true, 0));
                _columnsBpElement.put("onFadeTimeSteps", new TableInfo.Column("onFadeTimeSteps", "INTEGER", true, 0));
                _columnsBpElement.put("offFadeTimeUnit", new TableInfo.Column("offFadeTimeUnit", "INTEGER", true, 0));
                _columnsBpElement.put("offFadeTimeSteps", new TableInfo.Column("offFadeTimeSteps", "INTEGER", true, 0));
                _columnsBpElement.put("levelType", new TableInfo.Column("levelType", "INTEGER", true, 0));
                _columnsBpElement.put("deltaLevelTimeUnit", new TableInfo.Column("deltaLevelTimeUnit", "INTEGER", true, 0));
                _columnsBpElement.put("deltaLevelTimeSteps", new TableInfo.Column("deltaLevelTimeSteps", "INTEGER", true, 0));
                _columnsBpElement.put("deltaLevel", new TableInfo.Column("deltaLevel", "INTEGER", true, 0));
                _columnsBpElement.put("cctType", new TableInfo.Column("cctType", "INTEGER", true, 0));
                _columnsBpElement.put("deltaCCTTimeUnit", new TableInfo.Column("deltaCCTTimeUnit", "INTEGER", true, 0));
                _columnsBpElement.put("deltaCCTTimeSteps", new TableInfo.Column("deltaCCTTimeSteps", "INTEGER", true, 0));
                _columnsBpElement.put("deltaCCT", new TableInfo.Column("deltaCCT", "INTEGER", true, 0));
                _columnsBpElement.put("sceneFadeTimeUnit", new TableInfo.Column("sceneFadeTimeUnit", "INTEGER", true, 0));
                _columnsBpElement.put("sceneFadeTimeSteps", new TableInfo.Column("sceneFadeTimeSteps", "INTEGER", true, 0));
                _columnsBpElement.put("sceneCtrl", new TableInfo.Column("sceneCtrl", "INTEGER", true, 0));
                _columnsBpElement.put("scene1", new TableInfo.Column("scene1", "INTEGER", true, 0));
                _columnsBpElement.put("scene2", new TableInfo.Column("scene2", "INTEGER", true, 0));
                _columnsBpElement.put("scene3", new TableInfo.Column("scene3", "INTEGER", true, 0));
                _columnsBpElement.put("scene4", new TableInfo.Column("scene4", "INTEGER", true, 0));
                _columnsBpElement.put("scene5", new TableInfo.Column("scene5", "INTEGER", true, 0));
                _columnsBpElement.put("scene6", new TableInfo.Column("scene6", "INTEGER", true, 0));
                _columnsBpElement.put("voiceFlag", new TableInfo.Column("voiceFlag", "INTEGER", true, 0));
                _columnsBpElement.put("vibrate", new TableInfo.Column("vibrate", "INTEGER", true, 0));
                _columnsBpElement.put("onOffType", new TableInfo.Column("onOffType", "INTEGER", true, 0));
                _columnsBpElement.put("quitCleanTime", new TableInfo.Column("quitCleanTime", "INTEGER", true, 0));
                _columnsBpElement.put("manualPublishAddress", new TableInfo.Column("manualPublishAddress", "INTEGER", true, 0));
                _columnsBpElement.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsBpElement.put("deviceKey", new TableInfo.Column("deviceKey", "TEXT", false, 0));
                _columnsBpElement.put("unicast", new TableInfo.Column("unicast", "INTEGER", true, 0));
                _columnsBpElement.put("mainUnicast", new TableInfo.Column("mainUnicast", "INTEGER", true, 0));
                _columnsBpElement.put("roomId", new TableInfo.Column("roomId", "INTEGER", true, 0));
                _columnsBpElement.put("nid", new TableInfo.Column("nid", "INTEGER", true, 0));
                _columnsBpElement.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsBpElement.put("image", new TableInfo.Column("image", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBpElement = new HashSet<TableInfo.ForeignKey>(2);
                _foreignKeysBpElement.add(new TableInfo.ForeignKey("sig_node", "CASCADE", "CASCADE", Arrays.asList("deviceKey"), Arrays.asList("deviceKey")));
                _foreignKeysBpElement.add(new TableInfo.ForeignKey("sig_network", "CASCADE", "CASCADE", Arrays.asList("nid"), Arrays.asList("nid")));
                final HashSet<TableInfo.Index> _indicesBpElement = new HashSet<TableInfo.Index>(2);
                _indicesBpElement.add(new TableInfo.Index("index_bp_element_deviceKey", false, Arrays.asList("deviceKey")));
                _indicesBpElement.add(new TableInfo.Index("index_bp_element_nid", false, Arrays.asList("nid")));
                final TableInfo _infoBpElement = new TableInfo("bp_element", _columnsBpElement, _foreignKeysBpElement, _indicesBpElement);
                final TableInfo _existingBpElement = TableInfo.read(_db, "bp_element");
                if (! _infoBpElement.equals(_existingBpElement)) {
                    throw new IllegalStateException("Migration didn't properly handle bp_element(no.nordicsemi.android.meshprovisioner.table.SigBpElement).\n"
                            + " Expected:\n" + _infoBpElement + "\n"
                            + " Found:\n" + _existingBpElement);
                }
                // The en_ocean check expects 7 columns, one foreign key and one index.
                final HashMap<String, TableInfo.Column> _columnsEnOcean = new HashMap<String, TableInfo.Column>(7);
                _columnsEnOcean.put("nid", new TableInfo.Column("nid", "INTEGER", true, 0));
                _columnsEnOcean.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsEnOcean.put("privateKey", new TableInfo.Column("privateKey", "TEXT", false, 0));
                // macAddress is the key, at position 1, even though it is listed fourth. Primary
                // key position is independent of where the column appears in the map or the table.
                _columnsEnOcean.put("macAddress", new TableInfo.Column("macAddress", "INTEGER", true, 1));
                _columnsEnOcean.put("nodeUnicast", new TableInfo.Column("nodeUnicast", "INTEGER", true, 0));
                _columnsEnOcean.put("nodeIndex", new TableInfo.Column("nodeIndex", "INTEGER", true, 0));
                _columnsEnOcean.put("active", new TableInfo.Column("active", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysEnOcean = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysEnOcean.add(new TableInfo.ForeignKey("sig_network", "CASCADE", "CASCADE", Arrays.asList("nid"), Arrays.asList("nid")));
                final HashSet<TableInfo.Index> _indicesEnOcean = new HashSet<TableInfo.Index>(1);
                _indicesEnOcean.add(new TableInfo.Index("index_en_ocean_nid", false, Arrays.asList("nid")));
                final TableInfo _infoEnOcean = new TableInfo("en_ocean", _columnsEnOcean, _foreignKeysEnOcean, _indicesEnOcean);
                final TableInfo _existingEnOcean = TableInfo.read(_db, "en_ocean");
                if (! _infoEnOcean.equals(_existingEnOcean)) {
                    throw new IllegalStateException("Migration didn't properly handle en_ocean(no.nordicsemi.android.meshprovisioner.table.EnOcean).\n"
                            + " Expected:\n" + _infoEnOcean + "\n"
                            + " Found:\n" + _existingEnOcean);
                }
                // The profile check expects 6 columns with profileId as the key.
                final HashMap<String, TableInfo.Column> _columnsProfile = new HashMap<String, TableInfo.Column>(6);
                _columnsProfile.put("uid", new TableInfo.Column("uid", "INTEGER", true, 0));
                _columnsProfile.put("nid", new TableInfo.Column("nid", "INTEGER", true, 0));
                _columnsProfile.put("profileId", new TableInfo.Column("profileId", "INTEGER", true, 1));
                _columnsProfile.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
                _columnsProfile.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsProfile.put("profile", new TableInfo.Column("profile", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysProfile = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysProfile.add(new TableInfo.ForeignKey("sig_network", "CASCADE", "CASCADE", Arrays.asList("nid"), Arrays.asList("nid")));
                final HashSet<TableInfo.Index> _indicesProfile = new HashSet<TableInfo.Index>(1);
                _indicesProfile.add(new TableInfo.Index("index_profile_nid", false, Arrays.asList("nid")));
                final TableInfo _infoProfile = new TableInfo("profile", _columnsProfile, _foreignKeysProfile, _indicesProfile);
                final TableInfo _existingProfile = TableInfo.read(_db, "profile");
                if (! _infoProfile.equals(_existingProfile)) {
                    throw new IllegalStateException("Migration didn't properly handle profile(no.nordicsemi.android.meshprovisioner.table.Profile).\n"
                            + " Expected:\n" + _infoProfile + "\n"
                            + " Found:\n" + _existingProfile);
                }
                // The emergency_element check expects 23 columns: 15 of its own plus the shared
                // block.
                final HashMap<String, TableInfo.Column> _columnsEmergencyElement = new HashMap<String, TableInfo.Column>(23);
                _columnsEmergencyElement.put("currentMode", new TableInfo.Column("currentMode", "INTEGER", true, 0));
                _columnsEmergencyElement.put("currentPowerStatus", new TableInfo.Column("currentPowerStatus", "INTEGER", true, 0));
                _columnsEmergencyElement.put("currentEmergencyStatus", new TableInfo.Column("currentEmergencyStatus", "INTEGER", true, 0));
                _columnsEmergencyElement.put("selfCheckMonth", new TableInfo.Column("selfCheckMonth", "INTEGER", true, 0));
                _columnsEmergencyElement.put("selfCheckMinute", new TableInfo.Column("selfCheckMinute", "INTEGER", true, 0));
                _columnsEmergencyElement.put("beginYearCheckType", new TableInfo.Column("beginYearCheckType", "INTEGER", true, 0));
                _columnsEmergencyElement.put("dischargeType", new TableInfo.Column("dischargeType", "INTEGER", true, 0));
                _columnsEmergencyElement.put("endYearCheckType", new TableInfo.Column("endYearCheckType", "INTEGER", true, 0));
                _columnsEmergencyElement.put("extendEmergencyTime", new TableInfo.Column("extendEmergencyTime", "INTEGER", true, 0));
                _columnsEmergencyElement.put("extendEmergencyRemainTime", new TableInfo.Column("extendEmergencyRemainTime", "INTEGER", true, 0));
                _columnsEmergencyElement.put("forbidTime", new TableInfo.Column("forbidTime", "INTEGER", true, 0));
                _columnsEmergencyElement.put("forbidRemainTime", new TableInfo.Column("forbidRemainTime", "INTEGER", true, 0));
                _columnsEmergencyElement.put("emergencyType", new TableInfo.Column("emergencyType", "INTEGER", true, 0));
                _columnsEmergencyElement.put("nextLogIndex", new TableInfo.Column("nextLogIndex", "INTEGER", true, 0));
                _columnsEmergencyElement.put("recentFaultTime", new TableInfo.Column("recentFaultTime", "INTEGER", true, 0));
                _columnsEmergencyElement.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsEmergencyElement.put("deviceKey", new TableInfo.Column("deviceKey", "TEXT", false, 0));
                _columnsEmergencyElement.put("unicast", new TableInfo.Column("unicast", "INTEGER", true, 0));
                _columnsEmergencyElement.put("mainUnicast", new TableInfo.Column("mainUnicast", "INTEGER", true, 0));
                _columnsEmergencyElement.put("roomId", new TableInfo.Column("roomId", "INTEGER", true, 0));
                _columnsEmergencyElement.put("nid", new TableInfo.Column("nid", "INTEGER", true, 0));
                _columnsEmergencyElement.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsEmergencyElement.put("image", new TableInfo.Column("image", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysEmergencyElement = new HashSet<TableInfo.ForeignKey>(2);
                _foreignKeysEmergencyElement.add(new TableInfo.ForeignKey("sig_node", "CASCADE", "CASCADE", Arrays.asList("deviceKey"), Arrays.asList("deviceKey")));
                _foreignKeysEmergencyElement.add(new TableInfo.ForeignKey("sig_network", "CASCADE", "CASCADE", Arrays.asList("nid"), Arrays.asList("nid")));
                final HashSet<TableInfo.Index> _indicesEmergencyElement = new HashSet<TableInfo.Index>(2);
                _indicesEmergencyElement.add(new TableInfo.Index("index_emergency_element_deviceKey", false, Arrays.asList("deviceKey")));
                _indicesEmergencyElement.add(new TableInfo.Index("index_emergency_element_nid", false, Arrays.asList("nid")));
                final TableInfo _infoEmergencyElement = new TableInfo("emergency_element", _columnsEmergencyElement, _foreignKeysEmergencyElement, _indicesEmergencyElement);
                final TableInfo _existingEmergencyElement = TableInfo.read(_db, "emergency_element");
                if (! _infoEmergencyElement.equals(_existingEmergencyElement)) {
                    throw new IllegalStateException("Migration didn't properly handle emergency_element(no.nordicsemi.android.meshprovisioner.table.EmergencyElement).\n"
                            + " Expected:\n" + _infoEmergencyElement + "\n"
                            + " Found:\n" + _existingEmergencyElement);
                }
                // fault_log is checked last. It expects 9 columns, and its only foreign key is
                // nid, so any constraint tying logs to emergency elements would have to be added
                // both to the SQL and to this block.
                final HashMap<String, TableInfo.Column> _columnsFaultLog = new HashMap<String, TableInfo.Column>(9);
                _columnsFaultLog.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsFaultLog.put("objectId", new TableInfo.Column("objectId", "INTEGER", true, 0));
                _columnsFaultLog.put("unicast", new TableInfo.Column("unicast", "INTEGER", true, 0));
                _columnsFaultLog.put("nid", new TableInfo.Column("nid", "INTEGER", true, 0));
                _columnsFaultLog.put("logTime", new TableInfo.Column("logTime", "INTEGER", true, 0));
                _columnsFaultLog.put("logId", new TableInfo.Column("logId", "INTEGER", true, 0));
                _columnsFaultLog.put("isClosed", new TableInfo.Column("isClosed", "INTEGER", true, 0));
                _columnsFaultLog.put("logIndex", new TableInfo.Column("logIndex", "INTEGER", true, 0));
                _columnsFaultLog.put("remark", new TableInfo.Column("remark", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFaultLog = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysFaultLog.add(new TableInfo.ForeignKey("sig_network", "CASCADE", "CASCADE", Arrays.asList("nid"), Arrays.asList("nid")));
                final HashSet<TableInfo.Index> _indicesFaultLog = new HashSet<TableInfo.Index>(1);
                _indicesFaultLog.add(new TableInfo.Index("index_fault_log_nid", false, Arrays.asList("nid")));
                final TableInfo _infoFaultLog = new TableInfo("fault_log", _columnsFaultLog, _foreignKeysFaultLog, _indicesFaultLog);
                final TableInfo _existingFaultLog = TableInfo.read(_db, "fault_log");
                if (! _infoFaultLog.equals(_existingFaultLog)) {
                    throw new IllegalStateException("Migration didn't properly handle fault_log(no.nordicsemi.android.meshprovisioner.table.FaultLog).\n"
                            + " Expected:\n" + _infoFaultLog + "\n"
                            + " Found:\n" + _existingFaultLog);
                }
            }
        }, "6e44f2cb92ba12841449a4b27c6a04cd", "8accc7a984b14e0f86052f0a7208e2ea");
        // Builds the helper configuration from the builder's context and name, attaching the
        // RoomOpenHelper as the callback. A null name gives an in-memory database. Otherwise the
        // name identifies the file that is opened.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        // The factory comes from the Room builder configuration, so the choice of SQLite helper
        // implementation lives outside this class. The callback above is what ties that helper to
        // this schema.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    // The two empty maps state that there are no FTS shadow tables and no views. The seventeen
    // names that follow are the tables whose writes the tracker reports to observers. A table left
    // out of this list would still be written, but observers watching it would never be notified.
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "light_element","motion_sensor_element","light_sensor_element","push_element","sig_network","sig_node","sig_publisher","sig_scene","sig_schedule","sig_thythm","sig_user","http_upload","bp_element","en_ocean","profile","emergency_element","fault_log");
    }

    // Empties every entity table in one transaction and then compacts the file.
    // assertNotMainThread throws if called from the main thread, unless the builder allowed
    // main-thread queries. The tables themselves, their indices and room_master_table are kept.
    // The method works on the writable connection from the shared open helper.
    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        // Chooses one of two ways to get past the CASCADE foreign keys while rows are deleted in
        // an arbitrary order: deferring checks until commit on LOLLIPOP and later, or turning
        // enforcement off on older versions.
        final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        try {
            if (!_supportsDeferForeignKeys) {
                _db.execSQL("PRAGMA foreign_keys = FALSE");
            }
            super.beginTransaction();
            // defer_foreign_keys only applies within the current transaction, so it must come
            // after beginTransaction. Checks then wait until commit, by which point every table is
            // empty and no reference can fail.
            if (_supportsDeferForeignKeys) {
                _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            }
            // The deletes run in the same order as the table list. Because foreign key checks are
            // deferred or off, the order does not matter: deleting light_element before
            // sig_network, or sig_network before sig_node, leaves the same empty tables.
            _db.execSQL("DELETE FROM `light_element`");
            _db.execSQL("DELETE FROM `motion_sensor_element`");
            _db.execSQL("DELETE FROM `light_sensor_element`");
            _db.execSQL("DELETE FROM `push_element`");
            _db.execSQL("DELETE FROM `sig_network`");
            _db.execSQL("DELETE FROM `sig_node`");
            _db.execSQL("DELETE FROM `sig_publisher`");
            _db.execSQL("DELETE FROM `sig_scene`");
            _db.execSQL("DELETE FROM `sig_schedule`");
            _db.execSQL("DELETE FROM `sig_thythm`");
            _db.execSQL("DELETE FROM `sig_user`");
            _db.execSQL("DELETE FROM `http_upload`");
            _db.execSQL("DELETE FROM `bp_element`");
            _db.execSQL("DELETE FROM `en_ocean`");
            _db.execSQL("DELETE FROM `profile`");
            _db.execSQL("DELETE FROM `emergency_element`");
            _db.execSQL("DELETE FROM `fault_log`");
            // The transaction is only marked successful if all seventeen deletes succeed. If any
            // one throws, endTransaction in the finally block rolls every delete back.
            super.setTransactionSuccessful();
        } finally {
            // Commits or rolls back the transaction. On older versions, enforcement then has to be
            // switched back on, since it was turned off for this connection before the transaction
            // began.
            super.endTransaction();
            if (!_supportsDeferForeignKeys) {
                _db.execSQL("PRAGMA foreign_keys = TRUE");
            }
            // A FULL checkpoint copies the write-ahead log's pages into the main file. The
            // returned cursor is closed at once, since only the side effect is wanted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM fails inside an open transaction. The check skips it when clearAllTables was
            // called within a caller's transaction, leaving freed pages in the file until a later
            // vacuum.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    // Double-checked lazy creation. The unlocked read returns the cached DAO on every call after
    // the first. Under the lock, the field is tested again, so two threads that both saw null
    // construct only one LightElementDao_Impl. Returning from inside the block hands back
    // whichever instance won that race.
    @Override
    public LightElementDao lightElementDao() {
        if (_lightElementDao != null) {
            return _lightElementDao;
        } else {
            // All sixteen getters lock on this same database object, so the first call to one
            // getter can briefly block the first call to another on a different thread. Once a
            // field is set, its getter never takes the lock again.
            synchronized(this) {
                if(_lightElementDao == null) {
                    _lightElementDao = new LightElementDao_Impl(this);
                }
                return _lightElementDao;
            }
        }
    }

    // Same pattern for the motion sensor DAO. The instance is built from this database object and
    // cached for the life of this object.
    @Override
    public MotionSensorElementDao motionSensorElementDao() {
        if (_motionSensorElementDao != null) {
            return _motionSensorElementDao;
        } else {
            synchronized(this) {
                if(_motionSensorElementDao == null) {
                    _motionSensorElementDao = new MotionSensorElementDao_Impl(this);
                }
                return _motionSensorElementDao;
            }
        }
    }

    @Override
    public LightSensorElementDao lightSensorElementDao() {
        if (_lightSensorElementDao != null) {
            return _lightSensorElementDao;
        } else {
            synchronized(this) {
                if(_lightSensorElementDao == null) {
                    _lightSensorElementDao = new LightSensorElementDao_Impl(this);
                }
                return _lightSensorElementDao;
            }
        }
    }

    // If the PushElementDao_Impl constructor throws, the field stays null and the next call tries
    // again, because the assignment is never reached.
    @Override
    public PushElementDao pushElementDao() {
        if (_pushElementDao != null) {
            return _pushElementDao;
        } else {
            synchronized(this) {
                if(_pushElementDao == null) {
                    _pushElementDao = new PushElementDao_Impl(this);
                }
                return _pushElementDao;
            }
        }
    }

    // Returns the network DAO, creating it on the first call.
    @Override
    public SigNetworkDao sigNetworkDao() {
        if (_sigNetworkDao != null) {
            return _sigNetworkDao;
        } else {
            synchronized(this) {
                if(_sigNetworkDao == null) {
                    _sigNetworkDao = new SigNetworkDao_Impl(this);
                }
                return _sigNetworkDao;
            }
        }
    }

    // The node DAO is cached separately from the network DAO. The two getters share the lock but
    // not the field, so one instance existing says nothing about the other.
    @Override
    public SigNodeDao sigNodeDao() {
        if (_sigNodeDao != null) {
            return _sigNodeDao;
        } else {
            synchronized(this) {
                if(_sigNodeDao == null) {
                    _sigNodeDao = new SigNodeDao_Impl(this);
                }
                return _sigNodeDao;
            }
        }
    }

    @Override
    public SigPublisherDao sigPublisherDao() {
        if (_sigPublisherDao != null) {
            return _sigPublisherDao;
        } else {
            synchronized(this) {
                if(_sigPublisherDao == null) {
                    _sigPublisherDao = new SigPublisherDao_Impl(this);
                }
                return _sigPublisherDao;
            }
        }
    }

    @Override
    public SigSceneDao sigSceneDao() {
        if (_sigSceneDao != null) {
            return _sigSceneDao;
        } else {
            synchronized(this) {
                if(_sigSceneDao == null) {
                    _sigSceneDao = new SigSceneDao_Impl(this);
                }
                return _sigSceneDao;
            }
        }
    }

    // The schedule DAO is created on demand. Calling it after the database is closed still returns
    // the cached instance, since close never clears these fields.
    @Override
    public SigScheduleDao sigScheduleDao() {
        if (_sigScheduleDao != null) {
            return _sigScheduleDao;
        } else {
            synchronized(this) {
                if(_sigScheduleDao == null) {
                    _sigScheduleDao = new SigScheduleDao_Impl(this);
                }
                return _sigScheduleDao;
            }
        }
    }

    @Override
    public SigThythmDao sigThythmDao() {
        if (_sigThythmDao != null) {
            return _sigThythmDao;
        } else {
            synchronized(this) {
                if(_sigThythmDao == null) {
                    _sigThythmDao = new SigThythmDao_Impl(this);
                }
                return _sigThythmDao;
            }
        }
    }

    // Returns the user DAO, lazily created, in the same way as the getters above.
    @Override
    public SigUserDao sigUserDao() {
        if (_sigUserDao != null) {
            return _sigUserDao;
        } else {
            synchronized(this) {
                if(_sigUserDao == null) {
                    _sigUserDao = new SigUserDao_Impl(this);
                }
                return _sigUserDao;
            }
        }
    }

    @Override
    public HttpUploadDao httpUploadDao() {
        if (_httpUploadDao != null) {
            return _httpUploadDao;
        } else {
            synchronized(this) {
                if(_httpUploadDao == null) {
                    _httpUploadDao = new HttpUploadDao_Impl(this);
                }
                return _httpUploadDao;
            }
        }
    }

    // The getter name sigBpElementDao differs from the table name bp_element. The link between
    // them is made only by the classes that implement the DAO, not here.
    @Override
    public SigBpElementDao sigBpElementDao() {
        if (_sigBpElementDao != null) {
            return _sigBpElementDao;
        } else {
            synchronized(this) {
                if(_sigBpElementDao == null) {
                    _sigBpElementDao = new SigBpElementDao_Impl(this);
                }
                return _sigBpElementDao;
            }
        }
    }

    @Override
    public EnOceanDao enOceanDao() {
        if (_enOceanDao != null) {
            return _enOceanDao;
        } else {
            synchronized(this) {
                if(_enOceanDao == null) {
                    _enOceanDao = new EnOceanDao_Impl(this);
                }
                return _enOceanDao;
            }
        }
    }

    // The emergency element DAO is built with this database object, like every other DAO in this
    // class.
    @Override
    public EmergencyElementDao emergencyElementDao() {
        if (_emergencyElementDao != null) {
            return _emergencyElementDao;
        } else {
            synchronized(this) {
                if(_emergencyElementDao == null) {
                    _emergencyElementDao = new EmergencyElementDao_Impl(this);
                }
                return _emergencyElementDao;
            }
        }
    }

    // This is the last accessor. Its field, like the other fifteen, is written only inside its own
    // synchronized block, so a reader on the unlocked path sees either null or a fully built
    // FaultLogDao_Impl.
    @Override
    public FaultLogDao faultLogDao() {
        if (_faultLogDao != null) {
            return _faultLogDao;
        } else {
            synchronized(this) {
                if(_faultLogDao == null) {
                    _faultLogDao = new FaultLogDao_Impl(this);
                }
                return _faultLogDao;
            }
        }
    }
}
