/*
 * Opens the app's single MyRoomDatabase, encrypted through WCDB and stored as a file in a folder
 * under external storage. The class registers migrations from schema version 1 up to 23. getDbV2
 * gates access on Constants.dbInit and hands off to getDbV2Core, which builds the database once,
 * caches it in a static field and returns that same instance on later calls. Each migration either
 * adds columns with defaults or creates tables only if they are absent, so rows already present
 * stay valid. Room chains the steps in order: a version 20 file, for example, runs 20→21, then
 * 21→22, then 22→23.
 */
package com.jalmevan.sport.util;

import android.content.Context;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.jalmevan.sport.Constants;
import com.tencent.wcdb.database.SQLiteCipherSpec;
import com.tencent.wcdb.room.db.WCDBOpenHelperFactory;

import java.io.File;

public class DbUtils {

    /**
     * SQLite adds a NOT NULL column only when a default is given, so the default 0 fills
     * parent_task_id in every existing task row.
     */
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("alter table t_task add column parent_task_id INTEGER NOT NULL default 0");
        }
    };

    static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // The if not exists clause lets this step run without error when t_upload_log is
            // already present.
            database.execSQL("create table if not exists t_upload_log ('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,uuid TEXT default '','size' INTEGER NOT NULL default 0,'create_date' TEXT default '')");
        }
    };

    static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // The four column additions run inside one transaction that is marked successful
            // before it ends, so they commit together.
            database.beginTransaction();
            database.execSQL("alter table t_project add column uuid TEXT default ''");
            database.execSQL("alter table t_project add column is_upload INTEGER NOT NULL default 0");
            database.execSQL("alter table t_project add column team_id INTEGER NOT NULL default 0");
            database.execSQL("alter table t_project add column auto_backup INTEGER NOT NULL default 1");
            database.setTransactionSuccessful();
            database.endTransaction();
        }
    };

    static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Existing team rows read 0 for the new flag.
            database.execSQL("alter table t_team add column is_no_ad_vip_valid INTEGER NOT NULL default 0");
        }
    };

    static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Gives t_task the same uuid and is_upload pair that step 3→4 gave t_project, with
            // empty text and 0 for old rows.
            database.beginTransaction();
            database.execSQL("alter table t_task add column uuid TEXT default ''");
            database.execSQL("alter table t_task add column is_upload INTEGER NOT NULL default 0");
            database.setTransactionSuccessful();
            database.endTransaction();
        }
    };

    static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.beginTransaction();
            // Creates t_sport and t_sport_gps. Every later step that alters either table depends
            // on this one having run first.
            database.execSQL("create table if not exists t_sport ('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,'create_date' TEXT default '','update_date' TEXT default '',total_time INTEGER NOT NULL default 0,total_distance INTEGER NOT NULL default 0,total_cal INTEGER NOT NULL default 0,velocity_second INTEGER NOT NULL default 0)");
            database.execSQL("create table if not exists t_sport_gps ('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,'create_date' TEXT default '','update_date' TEXT default '','lng' TEXT default '','lat' TEXT default '')");
            database.setTransactionSuccessful();
            database.endTransaction();
        }
    };

    static final Migration MIGRATION_7_8 = new Migration(7, 8) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.beginTransaction();
            // Existing GPS rows get sport_id 0 and sport_phase 0, so they link to no real sport
            // id.
            database.execSQL("alter table t_sport_gps add column sport_id INTEGER NOT NULL default 0");
            database.execSQL("alter table t_sport_gps add column sport_phase INTEGER NOT NULL default 0");
            database.setTransactionSuccessful();
            database.endTransaction();
        }
    };

    static final Migration MIGRATION_8_9 = new Migration(8, 9) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.beginTransaction();
            // Both label columns default to an empty string for sports recorded before this step.
            database.execSQL("alter table t_sport add column total_time_label TEXT default ''");
            database.execSQL("alter table t_sport add column velocity_label TEXT default ''");
            database.setTransactionSuccessful();
            database.endTransaction();
        }
    };

    static final Migration MIGRATION_9_10 = new Migration(9, 10) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.beginTransaction();
            // Adds max and min velocity beside velocity_second, with both set to 0 for existing
            // sports.
            database.execSQL("alter table t_sport add column max_velocity_second INTEGER NOT NULL default 0");
            database.execSQL("alter table t_sport add column min_velocity_second INTEGER NOT NULL default 0");
            database.setTransactionSuccessful();
            database.endTransaction();
        }
    };

    static final Migration MIGRATION_10_11 = new Migration(10, 11) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.beginTransaction();
            // Bearing and speed arrive as text defaulting to an empty string, and gps_time as an
            // integer defaulting to 0.
            database.execSQL("alter table t_sport_gps add column gps_bearing TEXT default ''");
            database.execSQL("alter table t_sport_gps add column gps_speed TEXT default ''");
            database.execSQL("alter table t_sport_gps add column gps_time INTEGER NOT NULL default 0");
            database.setTransactionSuccessful();
            database.endTransaction();
        }
    };

    static final Migration MIGRATION_11_12 = new Migration(11, 12) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.beginTransaction();
            // The default 0 matches the value SportGps gives gpsType on a new object.
            database.execSQL("alter table t_sport_gps add column gps_type INTEGER NOT NULL default 0");
            database.setTransactionSuccessful();
            database.endTransaction();
        }
    };

    static final Migration MIGRATION_12_13 = new Migration(12, 13) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.beginTransaction();
            // Every sport present before this step reads as not complete, 0.
            database.execSQL("alter table t_sport add column is_complete INTEGER NOT NULL default 0");
            database.setTransactionSuccessful();
            database.endTransaction();
        }
    };

    static final Migration MIGRATION_13_14 = new Migration(13, 14) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.beginTransaction();
            // Creates t_sport_sensor, one row per x, y and z reading, tagged with sport_id,
            // sport_phase and an integer sensor_time.
            database.execSQL("create table if not exists t_sport_sensor ('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,'create_date' TEXT default '','update_date' TEXT default '','sport_id' INTEGER NOT NULL default 0,'sport_phase' INTEGER NOT NULL default 0,'sensor_x' TEXT default '','sensor_y' TEXT default '','sensor_z' TEXT default '','sensor_time' INTEGER NOT NULL default 0)");
            database.setTransactionSuccessful();
            database.endTransaction();
        }
    };

    static final Migration MIGRATION_14_15 = new Migration(14, 15) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.beginTransaction();
            // Existing sensor rows get sensor_type 0.
            database.execSQL("alter table t_sport_sensor add column sensor_type INTEGER NOT NULL default 0");
            database.setTransactionSuccessful();
            database.endTransaction();
        }
    };

    static final Migration MIGRATION_15_16 = new Migration(15, 16) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.beginTransaction();
            // Adds eight columns in one transaction: two sets of x, y and z text readings and two
            // integer times, all empty or 0 on old points.
            database.execSQL("alter table t_sport_gps add column sensor_x TEXT default ''");
            database.execSQL("alter table t_sport_gps add column sensor_y TEXT default ''");
            database.execSQL("alter table t_sport_gps add column sensor_z TEXT default ''");
            database.execSQL("alter table t_sport_gps add column sensor_x2 TEXT default ''");
            database.execSQL("alter table t_sport_gps add column sensor_y2 TEXT default ''");
            database.execSQL("alter table t_sport_gps add column sensor_z2 TEXT default ''");
            database.execSQL("alter table t_sport_gps add column sensor_time INTEGER NOT NULL default 0");
            database.execSQL("alter table t_sport_gps add column sensor_time2 INTEGER NOT NULL default 0");
            database.setTransactionSuccessful();
            database.endTransaction();
        }
    };

    static final Migration MIGRATION_16_17 = new Migration(16, 17) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.beginTransaction();
            // Existing settings rows get sport_type 0.
            database.execSQL("alter table t_conf add column sport_type INTEGER NOT NULL default 0");
            database.setTransactionSuccessful();
            database.endTransaction();
        }
    };

    static final Migration MIGRATION_17_18 = new Migration(17, 18) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.beginTransaction();
            // Existing sports get sport_type 0, the same default that step 16→17 used for t_conf.
            database.execSQL("alter table t_sport add column sport_type INTEGER NOT NULL default 0");
            database.setTransactionSuccessful();
            database.endTransaction();
        }
    };

    static final Migration MIGRATION_18_19 = new Migration(18, 19) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.beginTransaction();
            // Adds distance on its own; distance2 follows in a separate step, 19→20.
            database.execSQL("alter table t_sport_gps add column distance TEXT default ''");
            database.setTransactionSuccessful();
            database.endTransaction();
        }
    };

    static final Migration MIGRATION_19_20 = new Migration(19, 20) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.beginTransaction();
            // Old points get an empty string for distance2.
            database.execSQL("alter table t_sport_gps add column distance2 TEXT default ''");
            database.setTransactionSuccessful();
            database.endTransaction();
        }
    };

    static final Migration MIGRATION_20_21 = new Migration(20, 21) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.beginTransaction();
            // Height and weight become text columns with an empty default.
            database.execSQL("alter table t_conf add column runner_height TEXT default ''");
            database.execSQL("alter table t_conf add column runner_weight TEXT default ''");
            database.setTransactionSuccessful();
            database.endTransaction();
        }
    };

    static final Migration MIGRATION_21_22 = new Migration(21, 22) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.beginTransaction();
            // Sports recorded before this step get an empty preview filename.
            database.execSQL("alter table t_sport add column preview_filename TEXT default ''");
            database.setTransactionSuccessful();
            database.endTransaction();
        }
    };

    static final Migration MIGRATION_22_23 = new Migration(22, 23) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.beginTransaction();
            // Old sports read as not uploaded, with an empty upload date and uuid.
            database.execSQL("alter table t_sport add column is_upload INTEGER NOT NULL default 0");
            database.execSQL("alter table t_sport add column upload_date TEXT default ''");
            database.execSQL("alter table t_sport add column uuid TEXT default ''");
            database.setTransactionSuccessful();
            database.endTransaction();
        }
    };

    private static Context context;

    /**
     * Cached instance shared by all callers; getDbV2Core sets it once and nothing in this class
     * clears it.
     */
    private static MyRoomDatabase roomDb;
    /**
     * Set to true by the onCreate and onOpen callbacks once Room opens the file.
     */
    private static boolean dbCreated;

    /**
     * Returns null while Constants.dbInit is false, so callers must handle a null database.
     * Otherwise it returns the shared instance from getDbV2Core.
     */
    public static MyRoomDatabase getDbV2(Context mycontext) {
        if (!Constants.dbInit) {
            return null;
        }
        return getDbV2Core(mycontext);
    }

    /**
     * Builds the database on the first call and returns the cached instance afterward, without
     * checking Constants.dbInit. Any exception during setup is swallowed, so the result stays null
     * until a build succeeds.
     */
    public static MyRoomDatabase getDbV2Core(Context mycontext) {
        try {
            // The folder is the external storage root followed by a directory named after the
            // package. It is created whenever it is missing, even when the database is already
            // cached.
            String dbFolder = Environment.getExternalStorageDirectory() + File.separator + "com.jalmevan.sport" + File.separator;
            File file = new File(dbFolder);
            if (!file.exists()) {
                file.mkdirs();
            }
            // Later calls skip everything below and reuse roomDb.
            if (roomDb == null) {
                // Uses 4096-byte pages and 64000 key-derivation iterations. An existing file opens
                // only with the same spec and passphrase it was written with.
                SQLiteCipherSpec cipherSpec = new SQLiteCipherSpec().setPageSize(4096).setKDFIteration(64000);
                // The factory gives Room WCDB's encrypting open helper, with the passphrase turned
                // into bytes using the platform default charset.
                WCDBOpenHelperFactory factory = new WCDBOpenHelperFactory().passphrase("PLACEHOLDER_DB_PASSPHRASE".getBytes()).cipherSpec(cipherSpec);
                // Because the path is absolute, Room opens the file there instead of in the app's
                // private database directory. Queries are allowed on the main thread, and every
                // step from 1→2 to 22→23 is registered, so Room can upgrade from any of those
                // versions.
                RoomDatabase.Builder<MyRoomDatabase> builderDb = Room.databaseBuilder(mycontext, MyRoomDatabase.class, dbFolder + "puliu.db").openHelperFactory(factory).allowMainThreadQueries().addMigrations(MIGRATION_1_2).addMigrations(MIGRATION_2_3).addMigrations(MIGRATION_3_4).addMigrations(MIGRATION_4_5).addMigrations(MIGRATION_5_6).addMigrations(MIGRATION_6_7).addMigrations(MIGRATION_7_8).addMigrations(MIGRATION_8_9).addMigrations(MIGRATION_9_10).addMigrations(MIGRATION_10_11).addMigrations(MIGRATION_11_12).addMigrations(MIGRATION_12_13).addMigrations(MIGRATION_13_14).addMigrations(MIGRATION_14_15).addMigrations(MIGRATION_15_16).addMigrations(MIGRATION_16_17).addMigrations(MIGRATION_17_18).addMigrations(MIGRATION_18_19).addMigrations(MIGRATION_19_20).addMigrations(MIGRATION_20_21).addMigrations(MIGRATION_21_22).addMigrations(MIGRATION_22_23).addCallback(new RoomDatabase.Callback() {
                    @Override
                    public void onCreate(SupportSQLiteDatabase db) {
                        //数据库第一次初始化的时候回调
                        System.out.print("");
                        // Both callbacks set the flag, so it becomes true whether the file is new
                        // or already existed.
                        dbCreated = true;
                    }

                    @Override
                    public void onOpen(SupportSQLiteDatabase db) {
                        //数据库打开时回调
                        dbCreated = true;
                        super.onOpen(db);
                    }
                });

                // build only configures the database; Room opens the file on first access, and
                // that is when migrations and callbacks run.
                roomDb = builderDb.build();
            }
        } catch (Exception e) {

        }
        // Null if no build has succeeded yet; otherwise the cached instance.
        return roomDb;
    }
}
