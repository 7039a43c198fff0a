/*
 * Holds the app's single Room database for mesh data, stored in the file sig_kool_mesh.db, along
 * with the schema migrations for versions 1 through 13. getDatabase builds the instance once,
 * using double-checked locking. In the same step it wraps fourteen of the DAOs in DbTransfer
 * objects, which are kept in static fields and handed out by static getters. Those getters return
 * null until getDatabase has run at least once, so callers must open the database first.
 * deleteMeshTable empties the mesh tables through each DAO's deleteAll.
 */
package no.nordicsemi.android.meshprovisioner;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.lanlelix.sig.MyApplication;

import no.nordicsemi.android.meshprovisioner.dao.EmergencyElementDao;
import no.nordicsemi.android.meshprovisioner.dao.EnOceanDao;
import no.nordicsemi.android.meshprovisioner.dao.FaultLogDao;
import no.nordicsemi.android.meshprovisioner.dao.HttpUploadDao;
import no.nordicsemi.android.meshprovisioner.dao.LightElementDao;
import no.nordicsemi.android.meshprovisioner.dao.LightSensorElementDao;
import no.nordicsemi.android.meshprovisioner.dao.MotionSensorElementDao;
import no.nordicsemi.android.meshprovisioner.dao.PushElementDao;
import no.nordicsemi.android.meshprovisioner.dao.SigBpElementDao;
import no.nordicsemi.android.meshprovisioner.dao.SigNetworkDao;
import no.nordicsemi.android.meshprovisioner.dao.SigNodeDao;
import no.nordicsemi.android.meshprovisioner.dao.SigPublisherDao;
import no.nordicsemi.android.meshprovisioner.dao.SigSceneDao;
import no.nordicsemi.android.meshprovisioner.dao.SigScheduleDao;
import no.nordicsemi.android.meshprovisioner.dao.SigThythmDao;
import no.nordicsemi.android.meshprovisioner.dao.SigUserDao;
import no.nordicsemi.android.meshprovisioner.dao.transfer.EmergencyElementDbTransfer;
import no.nordicsemi.android.meshprovisioner.dao.transfer.EnOceanDbTransfer;
import no.nordicsemi.android.meshprovisioner.dao.transfer.FaultLogDbTransfer;
import no.nordicsemi.android.meshprovisioner.dao.transfer.LightElementDbTransfer;
import no.nordicsemi.android.meshprovisioner.dao.transfer.LightSensorElementDbTransfer;
import no.nordicsemi.android.meshprovisioner.dao.transfer.MotionSensorElementDbTransfer;
import no.nordicsemi.android.meshprovisioner.dao.transfer.PushElementDbTransfer;
import no.nordicsemi.android.meshprovisioner.dao.transfer.SigBpElementDbTransfer;
import no.nordicsemi.android.meshprovisioner.dao.transfer.SigNetworkDbTransfer;
import no.nordicsemi.android.meshprovisioner.dao.transfer.SigNodeDbTransfer;
import no.nordicsemi.android.meshprovisioner.dao.transfer.SigPublisherDbTransfer;
import no.nordicsemi.android.meshprovisioner.dao.transfer.SigSceneDbTransfer;
import no.nordicsemi.android.meshprovisioner.dao.transfer.SigScheduleDbTransfer;
import no.nordicsemi.android.meshprovisioner.dao.transfer.SigThythmDbTransfer;

/**
 * Room generates the concrete subclass, so this class is never instantiated directly. Every access
 * goes through getDatabase, which ensures the migrations and DbTransfer fields are set up.
 */
public abstract class MeshNetworkDb extends RoomDatabase {
    /**
     * The field is volatile so that a thread reading it outside the lock sees either null or a
     * fully built instance. The DbTransfer fields are also written before this field, so they are
     * visible once it is non-null.
     */
    private static volatile MeshNetworkDb INSTANCE;
    /**
     * Room implements each abstract DAO getter and returns the DAO bound to this database.
     */
    public abstract SigNodeDao sigNodeDao();

    public abstract SigNetworkDao sigNetworkDao();

    /**
     * sigUserDao and httpUploadDao get no DbTransfer wrapper below. Callers reach them only
     * through the database instance.
     */
    public abstract SigUserDao sigUserDao();

    public abstract SigPublisherDao sigPublisherDao();

    public abstract SigSceneDao sigSceneDao();

    public abstract SigThythmDao sigThythmDao();

    public abstract LightElementDao lightElementDao();

    public abstract LightSensorElementDao lightSensorElementDao();

    public abstract MotionSensorElementDao motionSensorElementDao();

    public abstract PushElementDao pushElementDao();

    public abstract SigBpElementDao sigBpElementDao();

    public abstract SigScheduleDao sigScheduleDao();

    public abstract EnOceanDao enOceanDao();

    public abstract EmergencyElementDao emergencyElementDao();

    public abstract FaultLogDao faultLogDao();

    public abstract HttpUploadDao httpUploadDao();

    /**
     * Registered on the builder, but onOpen only delegates to the base class, so opening the
     * database runs no extra SQL.
     */
    private static RoomDatabase.Callback sRoomDatabaseCallback = new RoomDatabase.Callback() {

        @Override
        public void onOpen(SupportSQLiteDatabase db) {
            super.onOpen(db);
        }
    };

    /**
     * Like every DbTransfer field below, this is assigned only inside getDatabase(Context). Until
     * the first call it stays null, and so does its getter.
     */
    public static EnOceanDbTransfer enOceanDbTransfer;

    public static EnOceanDbTransfer getEnOceanDbTransfer() {
        return enOceanDbTransfer;
    }

    public static EmergencyElementDbTransfer emergencyElementDbTransfer;

    public static EmergencyElementDbTransfer getEmergencyElementDbTransfer() {
        return emergencyElementDbTransfer;
    }

    public static FaultLogDbTransfer faultLogDbTransfer;

    public static FaultLogDbTransfer getFaultLogDbTransfer() {
        return faultLogDbTransfer;
    }

    /**
     * The DbTransfer getters below follow the same pattern: each returns the static field as-is,
     * null before the database has been opened once.
     */
    public static SigBpElementDbTransfer sigBpElementDbTransfer;
    public static SigBpElementDbTransfer getSigBpElementDbTransfer(){
        return sigBpElementDbTransfer;
    }
    public static SigScheduleDbTransfer sigScheduleDbTransfer;
    public static SigScheduleDbTransfer getSigScheduleDbTransfer(){
        return sigScheduleDbTransfer;
    }
    public static SigNetworkDbTransfer sigNetworkDbTransfer;
    public static SigNetworkDbTransfer getSigNetworkDbTransfer(){
        return sigNetworkDbTransfer;
    }
    public static SigThythmDbTransfer sigThythmDbTransfer;
    public static SigThythmDbTransfer getSigThythmDbTransfer(){
        return sigThythmDbTransfer;
    }
    public static SigSceneDbTransfer sigSceneDbTransfer;
    public static SigSceneDbTransfer getSigSceneDbTransfer(){
        return sigSceneDbTransfer;
    }
    public static SigNodeDbTransfer sigNodeDbTransfer;
    public static SigNodeDbTransfer getSigNodeDbTransfer(){
        return sigNodeDbTransfer;
    }
    public static SigPublisherDbTransfer sigPublisherDbTransfer;
    public static SigPublisherDbTransfer getSigPublisherDbTransfer(){
        return sigPublisherDbTransfer;
    }
    public static PushElementDbTransfer pushElementDbTransfer;
    public static PushElementDbTransfer getPushElementDbTransfer(){
        return pushElementDbTransfer;
    }
    public static MotionSensorElementDbTransfer motionSensorElementDbTransfer;
    public static MotionSensorElementDbTransfer getMotionSensorElementDbTransfer(){
        return motionSensorElementDbTransfer;
    }

    public static LightSensorElementDbTransfer lightSensorElementDbTransfer;
    public static LightSensorElementDbTransfer getLightSensorElementDbTransfer(){
        return lightSensorElementDbTransfer;
    }

    public static LightElementDbTransfer lightElementDbTransfer;
    public static LightElementDbTransfer getLightElementDbTransfer(){
        return lightElementDbTransfer;
    }

    /**
     * Only the first call that finds INSTANCE null builds the database, checking again inside the
     * class lock so two racing threads cannot both build it. Later calls skip the lock and return
     * the cached instance, ignoring the context passed in.
     */
    private static MeshNetworkDb getDatabase(final Context context) {
        if (INSTANCE == null) {
            synchronized (MeshNetworkDb.class) {
                // The local variable INSTANCE declared below shadows the static field. The
                // DbTransfer objects are built from the local, and the static field is only
                // assigned once all fourteen are set. Another thread therefore cannot get a
                // non-null instance whose transfer fields are still null.
                if (INSTANCE == null) {
                    // Create database here
                    MeshNetworkDb INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            MeshNetworkDb.class, "sig_kool_mesh.db")
                            .addCallback(sRoomDatabaseCallback)
                            // 主阻塞线程查询
                            .allowMainThreadQueries()
                            .addMigrations(MIGRATION_1_2)
                            .addMigrations(MIGRATION_2_3)
                            .addMigrations(MIGRATION_3_4)
                            .addMigrations(MIGRATION_4_5)
                            .addMigrations(MIGRATION_5_6)
                            .addMigrations(MIGRATION_6_7)
                            .addMigrations(MIGRATION_7_8)
                            .addMigrations(MIGRATION_8_9)
                            .addMigrations(MIGRATION_9_10)
                            .addMigrations(MIGRATION_10_11)
                            .addMigrations(MIGRATION_11_12)
                            .addMigrations(MIGRATION_12_13)
                            .build();
                    // Each DbTransfer receives the DAO from the new instance. Any DAO used later
                    // through a getter is therefore tied to this single database.
                    lightElementDbTransfer = new LightElementDbTransfer(INSTANCE.lightElementDao());
                    lightSensorElementDbTransfer = new LightSensorElementDbTransfer(INSTANCE.lightSensorElementDao());
                    motionSensorElementDbTransfer = new MotionSensorElementDbTransfer(INSTANCE.motionSensorElementDao());
                    pushElementDbTransfer = new PushElementDbTransfer(INSTANCE.pushElementDao());
                    sigPublisherDbTransfer = new SigPublisherDbTransfer(INSTANCE.sigPublisherDao());
                    sigNodeDbTransfer = new SigNodeDbTransfer(INSTANCE.sigNodeDao());
                    sigSceneDbTransfer = new SigSceneDbTransfer(INSTANCE.sigSceneDao());
                    sigThythmDbTransfer = new SigThythmDbTransfer(INSTANCE.sigThythmDao());
                    sigNetworkDbTransfer = new SigNetworkDbTransfer(INSTANCE.sigNetworkDao());
                    sigScheduleDbTransfer = new SigScheduleDbTransfer(INSTANCE.sigScheduleDao());
                    sigBpElementDbTransfer = new SigBpElementDbTransfer(INSTANCE.sigBpElementDao());
                    enOceanDbTransfer = new EnOceanDbTransfer(INSTANCE.enOceanDao());
                    emergencyElementDbTransfer = new EmergencyElementDbTransfer(INSTANCE.emergencyElementDao());
                    faultLogDbTransfer = new FaultLogDbTransfer(INSTANCE.faultLogDao());
                    // This write publishes the instance. Because it is the last step inside the
                    // lock, the static transfer fields are already assigned when other threads see
                    // it.
                    MeshNetworkDb.INSTANCE = INSTANCE;
                }
            }
        }
        return INSTANCE;
    }
    /**
     * Uses the application object as the context, so callers need no Context of their own. The
     * builder then calls getApplicationContext on it, so the singleton never holds a shorter-lived
     * context.
     */
    public static MeshNetworkDb getDatabase() {
        return getDatabase(MyApplication.getInstance());
    }
    /**
     * Room chains migrations by start and end version. For example, a database at version 10
     * opened by a build targeting 13 runs 10_11, 11_12 and 12_13 in that order. Room fails to open
     * the database if a needed step is absent, because no destructive fallback is configured on
     * the builder.
     */
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Room validates each table after migration against its entity. The column list, the
            // nullability, and the two foreign keys to sig_node.deviceKey and sig_network.nid with
            // cascade must match the entity exactly.
            database.execSQL("CREATE TABLE IF NOT EXISTS `bp_element` (`onOffPublishAddress` INTEGER NOT NULL, `levelPublishAddress` INTEGER NOT NULL, `scenePublishAddress` INTEGER NOT NULL, `onFadeTimeUnit` INTEGER NOT NULL, `onFadeTimeSteps` INTEGER NOT NULL, `offFadeTimeUnit` INTEGER NOT NULL, `offFadeTimeSteps` INTEGER NOT NULL, `levelType` INTEGER NOT NULL, `deltaLevelTimeUnit` INTEGER NOT NULL, `deltaLevelTimeSteps` INTEGER NOT NULL, `deltaLevel` INTEGER NOT NULL, `cctType` INTEGER NOT NULL, `deltaCCTTimeUnit` INTEGER NOT NULL, `deltaCCTTimeSteps` INTEGER NOT NULL, `deltaCCT` INTEGER NOT NULL, `sceneFadeTimeUnit` INTEGER NOT NULL, `sceneFadeTimeSteps` INTEGER NOT NULL, `scene1` INTEGER NOT NULL, `scene2` INTEGER NOT NULL, `scene3` INTEGER NOT NULL, `scene4` INTEGER NOT NULL, `voiceFlag` INTEGER NOT NULL, `vibrate` INTEGER NOT NULL, `onOffType` INTEGER NOT NULL, `quitCleanTime` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `deviceKey` TEXT, `unicast` INTEGER NOT NULL, `mainUnicast` INTEGER NOT NULL, `roomId` INTEGER NOT NULL, `nid` INTEGER NOT NULL, `name` TEXT, `image` TEXT, FOREIGN KEY(`deviceKey`) REFERENCES `sig_node`(`deviceKey`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`nid`) REFERENCES `sig_network`(`nid`) ON UPDATE CASCADE ON DELETE CASCADE )");
            // The index names follow Room's index_table_column pattern, so schema validation finds
            // the indexes it expects on the foreign-key columns.
            database.execSQL( "CREATE  INDEX `index_bp_element_deviceKey` ON `bp_element` (`deviceKey`)");
            database.execSQL( "CREATE  INDEX `index_bp_element_nid` ON `bp_element` (`nid`)");
        }
    };
    static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // SQLite requires a DEFAULT when adding a NOT NULL column. Existing bp_element rows
            // get panelType 1, while the other three new columns start at 0.
            database.execSQL("ALTER TABLE bp_element ADD COLUMN panelType INTEGER NOT NULL DEFAULT 1");
            database.execSQL("ALTER TABLE bp_element ADD COLUMN sceneCtrl INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE bp_element ADD COLUMN scene5 INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE bp_element ADD COLUMN scene6 INTEGER NOT NULL DEFAULT 0");

        }
    };

    static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Adds four integer MAC columns and per-button single, press and pushIndex columns for
            // A0, A1, B0 and B1 to sig_node. All default to 0, so existing nodes need no backfill.
            database.execSQL("ALTER TABLE sig_node ADD COLUMN enOceanMac0 INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE sig_node ADD COLUMN enOceanMac1 INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE sig_node ADD COLUMN enOceanMac2 INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE sig_node ADD COLUMN enOceanMac3 INTEGER NOT NULL DEFAULT 0");

            database.execSQL("ALTER TABLE sig_node ADD COLUMN switchType INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE sig_node ADD COLUMN singleA0 INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE sig_node ADD COLUMN pressA0 INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE sig_node ADD COLUMN pushIndexA0 INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE sig_node ADD COLUMN singleA1 INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE sig_node ADD COLUMN pressA1 INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE sig_node ADD COLUMN pushIndexA1 INTEGER NOT NULL DEFAULT 0");

            database.execSQL("ALTER TABLE sig_node ADD COLUMN singleB0 INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE sig_node ADD COLUMN pressB0 INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE sig_node ADD COLUMN pushIndexB0 INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE sig_node ADD COLUMN singleB1 INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE sig_node ADD COLUMN pressB1 INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE sig_node ADD COLUMN pushIndexB1 INTEGER NOT NULL DEFAULT 0");

            // en_ocean is keyed by macAddress, so at most one row per MAC can exist. Deleting or
            // renumbering a network cascades to its en_ocean rows through nid.
            database.execSQL("CREATE TABLE IF NOT EXISTS `en_ocean` (`nid` INTEGER NOT NULL, `name` TEXT, `privateKey` TEXT, `macAddress` INTEGER NOT NULL, `nodeUnicast` INTEGER NOT NULL, `nodeIndex` INTEGER NOT NULL, `active` INTEGER NOT NULL, PRIMARY KEY(`macAddress`), FOREIGN KEY(`nid`) REFERENCES `sig_network`(`nid`) ON UPDATE CASCADE ON DELETE CASCADE )");
            database.execSQL( "CREATE  INDEX `index_en_ocean_nid` ON `en_ocean` (`nid`)");
        }
    };

    static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Recreates http_upload from scratch rather than altering it. Any rows queued in the
            // old table are discarded during this step.
            database.execSQL("DROP TABLE `http_upload`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `http_upload` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `nid` INTEGER NOT NULL, `objectType` INTEGER NOT NULL, `objectId` INTEGER NOT NULL, `operationType` INTEGER NOT NULL, `operationTime` INTEGER NOT NULL, `operationData` TEXT, FOREIGN KEY(`nid`) REFERENCES `sig_network`(`nid`) ON UPDATE CASCADE ON DELETE CASCADE )");
            database.execSQL( "CREATE  INDEX `index_http_upload_nid` ON `http_upload` (`nid`)");
        }
    };

    static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Both new motion sensor lock columns start at 0 for existing rows.
            database.execSQL("ALTER TABLE motion_sensor_element ADD COLUMN sensorLockTimeUnit INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE motion_sensor_element ADD COLUMN sensorLockTimeSteps INTEGER NOT NULL DEFAULT 0");
            // The profile table is keyed by profileId and tied to sig_network through nid with
            // cascade. Its index name must match the one Room expects for the nid column.
            database.execSQL("CREATE TABLE IF NOT EXISTS `profile` (`uid` INTEGER NOT NULL, `nid` INTEGER NOT NULL, `profileId` INTEGER NOT NULL, `type` INTEGER NOT NULL, `name` TEXT, `profile` TEXT, PRIMARY KEY(`profileId`), FOREIGN KEY(`nid`) REFERENCES `sig_network`(`nid`) ON UPDATE CASCADE ON DELETE CASCADE )");
            database.execSQL( "CREATE  INDEX `index_profile_nid` ON `profile` (`nid`)");
        }
    };

    static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // simpleJson is a nullable TEXT column, so existing light_element rows hold NULL until
            // written.
            database.execSQL("ALTER TABLE light_element ADD COLUMN simpleJson TEXT");
        }
    };

    static final Migration MIGRATION_7_8 = new Migration(7, 8) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // emergency_element repeats the shared element columns of bp_element (id, deviceKey,
            // unicast, mainUnicast, roomId, nid, name and image) with the same foreign keys, so
            // removing a node or network cascades to its emergency rows.
            database.execSQL("CREATE TABLE IF NOT EXISTS `emergency_element` (`currentMode` INTEGER NOT NULL, `currentPowerStatus` INTEGER NOT NULL, `currentEmergencyStatus` INTEGER NOT NULL, `selfCheckMonth` INTEGER NOT NULL, `selfCheckMinute` INTEGER NOT NULL, `beginYearCheckType` INTEGER NOT NULL, `endYearCheckType` INTEGER NOT NULL, `extendEmergencyTime` INTEGER NOT NULL, `extendEmergencyRemainTime` INTEGER NOT NULL, `forbidTime` INTEGER NOT NULL, `forbidRemainTime` INTEGER NOT NULL, `emergencyType` INTEGER NOT NULL, `nextLogIndex` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `deviceKey` TEXT, `unicast` INTEGER NOT NULL, `mainUnicast` INTEGER NOT NULL, `roomId` INTEGER NOT NULL, `nid` INTEGER NOT NULL, `name` TEXT, `image` TEXT, FOREIGN KEY(`deviceKey`) REFERENCES `sig_node`(`deviceKey`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`nid`) REFERENCES `sig_network`(`nid`) ON UPDATE CASCADE ON DELETE CASCADE )");
            database.execSQL( "CREATE  INDEX `index_emergency_element_deviceKey` ON `emergency_element` (`deviceKey`)");
            database.execSQL( "CREATE  INDEX `index_emergency_element_nid` ON `emergency_element` (`nid`)");
            // Every fault_log row is tied to a network through nid with cascade. Deleting a
            // network therefore also removes its fault log entries.
            database.execSQL("CREATE TABLE IF NOT EXISTS `fault_log` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `objectId` INTEGER NOT NULL, `unicast` INTEGER NOT NULL, `nid` INTEGER NOT NULL, `logTime` INTEGER NOT NULL, `logId` INTEGER NOT NULL, `isClosed` INTEGER NOT NULL, `logIndex` INTEGER NOT NULL, `remark` TEXT, FOREIGN KEY(`nid`) REFERENCES `sig_network`(`nid`) ON UPDATE CASCADE ON DELETE CASCADE )");
            database.execSQL( "CREATE  INDEX `index_fault_log_nid` ON `fault_log` (`nid`)");
        }
    };


    static final Migration MIGRATION_8_9 = new Migration(8, 9) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Existing emergency elements get recentFaultTime 0.
            database.execSQL("ALTER TABLE emergency_element ADD COLUMN recentFaultTime INTEGER NOT NULL DEFAULT 0");
        }
    };


    static final Migration MIGRATION_9_10 = new Migration(9, 10) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Unlike most added columns here, dischargeType defaults to 1 for existing emergency
            // elements.
            database.execSQL("ALTER TABLE emergency_element ADD COLUMN dischargeType INTEGER NOT NULL DEFAULT 1");
        }
    };


    static final Migration MIGRATION_10_11 = new Migration(10, 11) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Both power columns start at 0 for existing light elements.
            database.execSQL("ALTER TABLE light_element ADD COLUMN powerConsume INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE light_element ADD COLUMN power INTEGER NOT NULL DEFAULT 0");
        }
    };


    static final Migration MIGRATION_11_12 = new Migration(11, 12) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Existing bp_element rows get manualPublishAddress 65277. This value must match the
            // default the entity declares, or Room's schema validation will reject the migrated
            // table.
            database.execSQL("ALTER TABLE bp_element ADD COLUMN manualPublishAddress INTEGER NOT NULL DEFAULT 65277");
        }
    };

    static final Migration MIGRATION_12_13 = new Migration(12, 13) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // compileTime is nullable TEXT, so it is NULL for existing nodes. addTime and the
            // sig_scene column sceneHide default to 0.
            database.execSQL("ALTER TABLE sig_node ADD COLUMN compileTime TEXT");
            database.execSQL("ALTER TABLE sig_node ADD COLUMN addTime INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE sig_scene ADD COLUMN sceneHide INTEGER NOT NULL DEFAULT 0");
        }
    };

    /**
     * Empties the mesh tables one DAO at a time, child element tables first and network and node
     * tables after. No transaction is opened in this method, so if one deleteAll throws, the
     * tables cleared before it stay empty. sigUserDao is not called here.
     */
    public void deleteMeshTable() {
        lightElementDao().deleteAll();
        motionSensorElementDao().deleteAll();
        lightSensorElementDao().deleteAll();
        pushElementDao().deleteAll();
        sigNetworkDao().deleteAll();
        sigNodeDao().deleteAll();
        sigPublisherDao().deleteAll();
        sigSceneDao().deleteAll();
        sigScheduleDao().deleteAll();
        sigThythmDao().deleteAll();
        sigBpElementDao().deleteAll();
        enOceanDao().deleteAll();
        emergencyElementDao().deleteAll();
        faultLogDao().deleteAll();
        httpUploadDao().deleteAll();
    }
}
