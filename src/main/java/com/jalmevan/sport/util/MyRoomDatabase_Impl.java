/*
 * Builds and opens the app's local SQLite database through Room, and hands out one data-access
 * object per table group. createOpenHelper wires a RoomOpenHelper delegate that creates twelve
 * tables plus Room's bookkeeping table, drops them, checks them after a migration, and forwards
 * create and open events to registered callbacks. createInvalidationTracker lists the same twelve
 * tables so Room can notify observers when they change. clearAllTables empties every table in one
 * transaction and then compacts the file. Each DAO getter creates its implementation lazily on
 * first call and caches it in a volatile field, so every later caller shares one instance bound to
 * this database.
 */
package com.jalmevan.sport.util;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.jalmevan.sport.dao.ConfDao;
import com.jalmevan.sport.dao.ConfDao_Impl;
import com.jalmevan.sport.dao.ProjectDao;
import com.jalmevan.sport.dao.ProjectDao_Impl;
import com.jalmevan.sport.dao.SportDao;
import com.jalmevan.sport.dao.SportDao_Impl;
import com.jalmevan.sport.dao.SportGpsDao;
import com.jalmevan.sport.dao.SportGpsDao_Impl;
import com.jalmevan.sport.dao.SportSensorDao;
import com.jalmevan.sport.dao.SportSensorDao_Impl;
import com.jalmevan.sport.dao.TaskDao;
import com.jalmevan.sport.dao.TaskDao_Impl;
import com.jalmevan.sport.dao.TaskPhotoDao;
import com.jalmevan.sport.dao.TaskPhotoDao_Impl;
import com.jalmevan.sport.dao.TeamDao;
import com.jalmevan.sport.dao.TeamDao_Impl;
import com.jalmevan.sport.dao.UploadLogDao;
import com.jalmevan.sport.dao.UploadLogDao_Impl;
import com.jalmevan.sport.dao.UserDao;
import com.jalmevan.sport.dao.UserDao_Impl;
import com.jalmevan.sport.dao.VersionDao;
import com.jalmevan.sport.dao.VersionDao_Impl;
import com.jalmevan.sport.dao.WxUserDao;
import com.jalmevan.sport.dao.WxUserDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete database behind MyRoomDatabase: it supplies the open helper, the invalidation tracker,
 * table clearing and the twelve DAO accessors. The table names, column lists and hash strings in
 * this class must stay in step with each other: createAllTables, dropAllTables, validateMigration,
 * createInvalidationTracker and clearAllTables each name the tables separately, so adding or
 * renaming a table means touching all five.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MyRoomDatabase_Impl extends MyRoomDatabase {
  // Each DAO field starts null and is filled at most once by its getter below; volatile lets the
  // unlocked fast-path read in the getter see a fully built object that another thread published
  // inside the synchronized block.
  private volatile ProjectDao _projectDao;

  private volatile TaskDao _taskDao;

  private volatile TaskPhotoDao _taskPhotoDao;

  private volatile UserDao _userDao;

  private volatile WxUserDao _wxUserDao;

  private volatile ConfDao _confDao;

  private volatile VersionDao _versionDao;

  private volatile UploadLogDao _uploadLogDao;

  private volatile SportDao _sportDao;

  private volatile SportGpsDao _sportGpsDao;

  private volatile SportSensorDao _sportSensorDao;

  private volatile TeamDao _teamDao;

  // Room calls this once while building the database to get the helper that owns the SQLite
  // connection; the callback built here decides what happens on first creation, on version change
  // and on every open.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 23 passed to Delegate is the schema version; RoomOpenHelper compares it with the version
    // stored in the database file and, when they differ, runs migrations and then
    // validateMigration below. Bump it whenever any CREATE TABLE statement or validateMigration
    // entry changes, or existing installs will fail the identity check.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(23) {
      // Runs only when the database file has no schema yet; every statement uses IF NOT EXISTS, so
      // a rerun over tables that already exist leaves them and their rows untouched.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Columns marked NOT NULL must get a value on every insert or SQLite rejects the row; the
        // TEXT columns without NOT NULL may hold null. AUTOINCREMENT means SQLite never reuses an
        // id, even after the row with the highest id is deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_team` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `create_user_id` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `is_default` INTEGER NOT NULL, `is_upload` INTEGER NOT NULL, `uuid` TEXT, `create_date` TEXT, `update_date` TEXT, `pos` INTEGER NOT NULL, `is_vip_valid` INTEGER NOT NULL, `is_vip_full` INTEGER NOT NULL, `is_del` INTEGER NOT NULL, `del_date` TEXT, `is_no_ad_vip_valid` INTEGER NOT NULL)");
        // t_project links to t_team only through the integer team_id and to a parent through
        // parent_id; no foreign key is declared, so SQLite does not check that those ids exist.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_project` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `parent_id` INTEGER NOT NULL, `create_date` TEXT, `update_date` TEXT, `create_user_id` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `last_date` TEXT, `is_delete` INTEGER NOT NULL, `delete_date` TEXT, `pos` INTEGER NOT NULL, `uuid` TEXT, `is_upload` INTEGER NOT NULL, `team_id` INTEGER NOT NULL, `auto_backup` INTEGER NOT NULL)");
        // t_task points to its project through proj_id and to a parent task through
        // parent_task_id, both plain NOT NULL integers without foreign keys.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_task` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `desc` TEXT, `proj_id` INTEGER NOT NULL, `create_date` TEXT, `update_date` TEXT, `complete_date` TEXT, `create_user_id` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `is_complete` INTEGER NOT NULL, `last_date` TEXT, `is_delete` INTEGER NOT NULL, `delete_date` TEXT, `parent_task_id` INTEGER NOT NULL, `uuid` TEXT, `is_upload` INTEGER NOT NULL)");
        // In t_task_photo the pos column is a nullable INTEGER, unlike the NOT NULL pos in t_team
        // and t_project; validateMigration expects the same nullability, so changing one without
        // the other makes the check throw.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_task_photo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `file_name` TEXT, `task_id` INTEGER NOT NULL, `create_date` TEXT, `update_date` TEXT, `uuid` TEXT, `lng` TEXT, `lat` TEXT, `alt` TEXT, `addr` TEXT, `addr_ref` TEXT, `province` TEXT, `city` TEXT, `district` TEXT, `street` TEXT, `street_num` TEXT, `part` INTEGER NOT NULL, `part_txt` TEXT, `custom_txt_1` TEXT, `custom_txt_2` TEXT, `custom_txt_3` TEXT, `custom_txt_4` TEXT, `custom_txt_5` TEXT, `proj_txt` TEXT, `sub_proj_txt` TEXT, `is_record_upload` INTEGER NOT NULL, `is_upload` INTEGER NOT NULL, `pos` INTEGER, `is_del` INTEGER NOT NULL, `del_date` TEXT, `create_user_id` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `team_id` INTEGER NOT NULL)");
        // t_conf stores settings as NOT NULL integer columns plus three nullable TEXT columns
        // (photo_folder, runner_height, runner_weight).
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_conf` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `s_ratio` INTEGER NOT NULL, `s_source` INTEGER NOT NULL, `s_sound` INTEGER NOT NULL, `s_flash` INTEGER NOT NULL, `vip_notify` INTEGER NOT NULL, `skip_login` INTEGER NOT NULL, `upload_network` INTEGER NOT NULL, `download_network` INTEGER NOT NULL, `ratio_16_9_index` INTEGER NOT NULL, `ratio_4_3_index` INTEGER NOT NULL, `video_index` INTEGER NOT NULL, `double_confirm` INTEGER NOT NULL, `last_user_id` INTEGER NOT NULL, `photo_folder` TEXT, `logo_mark` INTEGER NOT NULL, `show_mode` INTEGER NOT NULL, `sport_type` INTEGER NOT NULL, `runner_height` TEXT, `runner_weight` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_user` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_name` TEXT, `uuid` TEXT, `is_login` INTEGER NOT NULL, `user_code` TEXT, `create_date` TEXT, `update_date` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_wx_user` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `nick_name` TEXT, `head_img_url` TEXT, `sex` INTEGER NOT NULL, `province` TEXT, `city` TEXT, `country` TEXT, `create_user_id` INTEGER NOT NULL, `createDate` TEXT, `updateDate` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_version` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ver` INTEGER NOT NULL, `ver2` INTEGER NOT NULL, `updateDate` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_upload_log` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT, `size` INTEGER NOT NULL, `create_date` TEXT)");
        // t_sport holds one row per sport session with totals and labels; t_sport_gps and
        // t_sport_sensor refer to it by the plain sport_id integer.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_sport` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `create_date` TEXT, `update_date` TEXT, `total_time` INTEGER NOT NULL, `total_distance` INTEGER NOT NULL, `total_cal` INTEGER NOT NULL, `velocity_second` INTEGER NOT NULL, `max_velocity_second` INTEGER NOT NULL, `min_velocity_second` INTEGER NOT NULL, `total_time_label` TEXT, `velocity_label` TEXT, `is_complete` INTEGER NOT NULL, `sport_type` INTEGER NOT NULL, `preview_filename` TEXT, `is_upload` INTEGER NOT NULL, `upload_date` TEXT, `uuid` TEXT)");
        // GPS points and paired sensor readings for a session; many coordinate and sensor values
        // are stored as TEXT while the time columns are NOT NULL integers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_sport_gps` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `create_date` TEXT, `update_date` TEXT, `lng` TEXT, `lat` TEXT, `sport_id` INTEGER NOT NULL, `sport_phase` INTEGER NOT NULL, `gps_bearing` TEXT, `gps_speed` TEXT, `gps_time` INTEGER NOT NULL, `gps_type` INTEGER NOT NULL, `sensor_x` TEXT, `sensor_y` TEXT, `sensor_z` TEXT, `sensor_x2` TEXT, `sensor_y2` TEXT, `sensor_z2` TEXT, `sensor_time` INTEGER NOT NULL, `sensor_time2` INTEGER NOT NULL, `distance` TEXT, `distance2` TEXT)");
        // Raw sensor samples for a session, keyed by sport_id and sport_phase, with sensor_type
        // telling samples apart within the same table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_sport_sensor` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `create_date` TEXT, `update_date` TEXT, `sport_id` INTEGER NOT NULL, `sport_phase` INTEGER NOT NULL, `sensor_x` TEXT, `sensor_y` TEXT, `sensor_z` TEXT, `sensor_time` INTEGER NOT NULL, `sensor_type` INTEGER NOT NULL)");
        // Room's own bookkeeping table; it is not one of the twelve app tables and is neither
        // dropped by dropAllTables nor emptied by clearAllTables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with the fixed id 42 keeps exactly one row however often this runs;
        // the stored hash must equal the first hash string given to RoomOpenHelper below, because
        // Room compares the two on open and refuses a database whose stored value differs.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"413fa06074e3e66d4bdf7cfc79ce4201\")");
      }

      // Removes the twelve app tables and, with IF EXISTS, does nothing for a table that is
      // already absent; Room calls this when it rebuilds the schema instead of migrating, which
      // discards all stored rows.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `t_team`");
        _db.execSQL("DROP TABLE IF EXISTS `t_project`");
        _db.execSQL("DROP TABLE IF EXISTS `t_task`");
        _db.execSQL("DROP TABLE IF EXISTS `t_task_photo`");
        _db.execSQL("DROP TABLE IF EXISTS `t_conf`");
        _db.execSQL("DROP TABLE IF EXISTS `t_user`");
        _db.execSQL("DROP TABLE IF EXISTS `t_wx_user`");
        _db.execSQL("DROP TABLE IF EXISTS `t_version`");
        _db.execSQL("DROP TABLE IF EXISTS `t_upload_log`");
        _db.execSQL("DROP TABLE IF EXISTS `t_sport`");
        _db.execSQL("DROP TABLE IF EXISTS `t_sport_gps`");
        _db.execSQL("DROP TABLE IF EXISTS `t_sport_sensor`");
      }

      // Called after createAllTables on a brand-new database; it only forwards the event to the
      // callbacks added when the database was built.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callback was registered, so the loop is skipped; the size is
        // read once and callbacks run in registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open of the connection, after any creation or migration has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker is initialised and before any callback runs, so code
        // reached from those steps already sees the open database.
        mDatabase = _db;
        // Prepares change tracking on this connection for the tables listed in
        // createInvalidationTracker; without it, observers of those tables would not be told about
        // writes.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs after migrations to prove the upgraded schema matches what the code expects. For each
      // table it builds an expected TableInfo from hand-written column entries, reads the real
      // layout from the file with TableInfo.read, and throws IllegalStateException on the first
      // table whose description differs. The checks run in a fixed order, so an error names only
      // the first mismatching table even if later ones also differ.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The map capacity 15 equals the column count of t_team. In each Column entry the boolean
        // is the NOT NULL flag and the last number is the position in the primary key: 1 for id, 0
        // for every other column.
        final HashMap<String, TableInfo.Column> _columnsTeam = new HashMap<String, TableInfo.Column>(15);
        _columnsTeam.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTeam.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsTeam.put("create_user_id", new TableInfo.Column("create_user_id", "INTEGER", true, 0));
        _columnsTeam.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0));
        _columnsTeam.put("is_default", new TableInfo.Column("is_default", "INTEGER", true, 0));
        _columnsTeam.put("is_upload", new TableInfo.Column("is_upload", "INTEGER", true, 0));
        _columnsTeam.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0));
        _columnsTeam.put("create_date", new TableInfo.Column("create_date", "TEXT", false, 0));
        _columnsTeam.put("update_date", new TableInfo.Column("update_date", "TEXT", false, 0));
        _columnsTeam.put("pos", new TableInfo.Column("pos", "INTEGER", true, 0));
        _columnsTeam.put("is_vip_valid", new TableInfo.Column("is_vip_valid", "INTEGER", true, 0));
        _columnsTeam.put("is_vip_full", new TableInfo.Column("is_vip_full", "INTEGER", true, 0));
        _columnsTeam.put("is_del", new TableInfo.Column("is_del", "INTEGER", true, 0));
        _columnsTeam.put("del_date", new TableInfo.Column("del_date", "TEXT", false, 0));
        _columnsTeam.put("is_no_ad_vip_valid", new TableInfo.Column("is_no_ad_vip_valid", "INTEGER", true, 0));
        // Both sets are empty because t_team declares no foreign keys or indices; the same holds
        // for every table in this method.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTeam = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTeam = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTeam = new TableInfo("t_team", _columnsTeam, _foreignKeysTeam, _indicesTeam);
        // Reads the table's actual columns, keys and indices from the open database file, which
        // after a migration is whatever the migration steps left behind.
        final TableInfo _existingTeam = TableInfo.read(_db, "t_team");
        // Equality covers column names, types, nullability and key positions; for example, a
        // migration that creates name as TEXT NOT NULL would flip that column's flag to true and
        // make this comparison fail.
        if (!_infoTeam.equals(_existingTeam)) {
          // The message prints both layouts, so the differing column can be found by comparing the
          // Expected and Found blocks.
          throw new IllegalStateException("Migration didn't properly handle t_team(com.jalmevan.sport.model.Team).\n"
                  + " Expected:\n" + _infoTeam + "\n"
                  + " Found:\n" + _existingTeam);
        }
        // Same check for t_project: fifteen columns, id as the only primary key, and team_id and
        // auto_backup required as NOT NULL integers.
        final HashMap<String, TableInfo.Column> _columnsProject = new HashMap<String, TableInfo.Column>(15);
        _columnsProject.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsProject.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsProject.put("parent_id", new TableInfo.Column("parent_id", "INTEGER", true, 0));
        _columnsProject.put("create_date", new TableInfo.Column("create_date", "TEXT", false, 0));
        _columnsProject.put("update_date", new TableInfo.Column("update_date", "TEXT", false, 0));
        _columnsProject.put("create_user_id", new TableInfo.Column("create_user_id", "INTEGER", true, 0));
        _columnsProject.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0));
        _columnsProject.put("last_date", new TableInfo.Column("last_date", "TEXT", false, 0));
        _columnsProject.put("is_delete", new TableInfo.Column("is_delete", "INTEGER", true, 0));
        _columnsProject.put("delete_date", new TableInfo.Column("delete_date", "TEXT", false, 0));
        _columnsProject.put("pos", new TableInfo.Column("pos", "INTEGER", true, 0));
        _columnsProject.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0));
        _columnsProject.put("is_upload", new TableInfo.Column("is_upload", "INTEGER", true, 0));
        _columnsProject.put("team_id", new TableInfo.Column("team_id", "INTEGER", true, 0));
        _columnsProject.put("auto_backup", new TableInfo.Column("auto_backup", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProject = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProject = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProject = new TableInfo("t_project", _columnsProject, _foreignKeysProject, _indicesProject);
        final TableInfo _existingProject = TableInfo.read(_db, "t_project");
        if (!_infoProject.equals(_existingProject)) {
          throw new IllegalStateException("Migration didn't properly handle t_project(com.jalmevan.sport.model.Project).\n"
                  + " Expected:\n" + _infoProject + "\n"
                  + " Found:\n" + _existingProject);
        }
        // t_task has sixteen columns; desc is a column name here, so it stays quoted with
        // backticks in the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsTask = new HashMap<String, TableInfo.Column>(16);
        _columnsTask.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTask.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsTask.put("desc", new TableInfo.Column("desc", "TEXT", false, 0));
        _columnsTask.put("proj_id", new TableInfo.Column("proj_id", "INTEGER", true, 0));
        _columnsTask.put("create_date", new TableInfo.Column("create_date", "TEXT", false, 0));
        _columnsTask.put("update_date", new TableInfo.Column("update_date", "TEXT", false, 0));
        _columnsTask.put("complete_date", new TableInfo.Column("complete_date", "TEXT", false, 0));
        _columnsTask.put("create_user_id", new TableInfo.Column("create_user_id", "INTEGER", true, 0));
        _columnsTask.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0));
        _columnsTask.put("is_complete", new TableInfo.Column("is_complete", "INTEGER", true, 0));
        _columnsTask.put("last_date", new TableInfo.Column("last_date", "TEXT", false, 0));
        _columnsTask.put("is_delete", new TableInfo.Column("is_delete", "INTEGER", true, 0));
        _columnsTask.put("delete_date", new TableInfo.Column("delete_date", "TEXT", false, 0));
        _columnsTask.put("parent_task_id", new TableInfo.Column("parent_task_id", "INTEGER", true, 0));
        _columnsTask.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0));
        _columnsTask.put("is_upload", new TableInfo.Column("is_upload", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTask = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTask = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTask = new TableInfo("t_task", _columnsTask, _foreignKeysTask, _indicesTask);
        final TableInfo _existingTask = TableInfo.read(_db, "t_task");
        if (!_infoTask.equals(_existingTask)) {
          throw new IllegalStateException("Migration didn't properly handle t_task(com.jalmevan.sport.model.Task).\n"
                  + " Expected:\n" + _infoTask + "\n"
                  + " Found:\n" + _existingTask);
        }
        // t_task_photo is the widest table, with thirty-three columns; the map capacity matches
        // that count.
        final HashMap<String, TableInfo.Column> _columnsTaskPhoto = new HashMap<String, TableInfo.Column>(33);
        _columnsTaskPhoto.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTaskPhoto.put("file_name", new TableInfo.Column("file_name", "TEXT", false, 0));
        _columnsTaskPhoto.put("task_id", new TableInfo.Column("task_id", "INTEGER", true, 0));
        _columnsTaskPhoto.put("create_date", new TableInfo.Column("create_date", "TEXT", false, 0));
        _columnsTaskPhoto.put("update_date", new TableInfo.Column("update_date", "TEXT", false, 0));
        _columnsTaskPhoto.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0));
        _columnsTaskPhoto.put("lng", new TableInfo.Column("lng", "TEXT", false, 0));
        _columnsTaskPhoto.put("lat", new TableInfo.Column("lat", "TEXT", false, 0));
        _columnsTaskPhoto.put("alt", new TableInfo.Column("alt", "TEXT", false, 0));
        _columnsTaskPhoto.put("addr", new TableInfo.Column("addr", "TEXT", false, 0));
        _columnsTaskPhoto.put("addr_ref", new TableInfo.Column("addr_ref", "TEXT", false, 0));
        _columnsTaskPhoto.put("province", new TableInfo.Column("province", "TEXT", false, 0));
        _columnsTaskPhoto.put("city", new TableInfo.Column("city", "TEXT", false, 0));
        _columnsTaskPhoto.put("district", new TableInfo.Column("district", "TEXT", false, 0));
        _columnsTaskPhoto.put("street", new TableInfo.Column("street", "TEXT", false, 0));
        _columnsTaskPhoto.put("street_num", new TableInfo.Column("street_num", "TEXT", false, 0));
        _columnsTaskPhoto.put("part", new TableInfo.Column("part", "INTEGER", true, 0));
        _columnsTaskPhoto.put("part_txt", new TableInfo.Column("part_txt", "TEXT", false, 0));
        _columnsTaskPhoto.put("custom_txt_1", new TableInfo.Column("custom_txt_1", "TEXT", false, 0));
        _columnsTaskPhoto.put("custom_txt_2", new TableInfo.Column("custom_txt_2", "TEXT", false, 0));
        _columnsTaskPhoto.put("custom_txt_3", new TableInfo.Column("custom_txt_3", "TEXT", false, 0));
        _columnsTaskPhoto.put("custom_txt_4", new TableInfo.Column("custom_txt_4", "TEXT", false, 0));
        _columnsTaskPhoto.put("custom_txt_5", new TableInfo.Column("custom_txt_5", "TEXT", false, 0));
        _columnsTaskPhoto.put("proj_txt", new TableInfo.Column("proj_txt", "TEXT", false, 0));
        _columnsTaskPhoto.put("sub_proj_txt", new TableInfo.Column("sub_proj_txt", "TEXT", false, 0));
        _columnsTaskPhoto.put("is_record_upload", new TableInfo.Column("is_record_upload", "INTEGER", true, 0));
        _columnsTaskPhoto.put("is_upload", new TableInfo.Column("is_upload", "INTEGER", true, 0));
        // The only nullable INTEGER in this method: pos in t_task_photo has its NOT NULL flag
        // false, matching the CREATE statement above.
        _columnsTaskPhoto.put("pos", new TableInfo.Column("pos", "INTEGER", false, 0));
        _columnsTaskPhoto.put("is_del", new TableInfo.Column("is_del", "INTEGER", true, 0));
        _columnsTaskPhoto.put("del_date", new TableInfo.Column("del_date", "TEXT", false, 0));
        _columnsTaskPhoto.put("create_user_id", new TableInfo.Column("create_user_id", "INTEGER", true, 0));
        _columnsTaskPhoto.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0));
        _columnsTaskPhoto.put("team_id", new TableInfo.Column("team_id", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTaskPhoto = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTaskPhoto = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTaskPhoto = new TableInfo("t_task_photo", _columnsTaskPhoto, _foreignKeysTaskPhoto, _indicesTaskPhoto);
        final TableInfo _existingTaskPhoto = TableInfo.read(_db, "t_task_photo");
        if (!_infoTaskPhoto.equals(_existingTaskPhoto)) {
          throw new IllegalStateException("Migration didn't properly handle t_task_photo(com.jalmevan.sport.model.TaskPhoto).\n"
                  + " Expected:\n" + _infoTaskPhoto + "\n"
                  + " Found:\n" + _existingTaskPhoto);
        }
        // t_conf has twenty columns; apart from id, every INTEGER here is NOT NULL and every TEXT
        // column is nullable.
        final HashMap<String, TableInfo.Column> _columnsConf = new HashMap<String, TableInfo.Column>(20);
        _columnsConf.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsConf.put("s_ratio", new TableInfo.Column("s_ratio", "INTEGER", true, 0));
        _columnsConf.put("s_source", new TableInfo.Column("s_source", "INTEGER", true, 0));
        _columnsConf.put("s_sound", new TableInfo.Column("s_sound", "INTEGER", true, 0));
        _columnsConf.put("s_flash", new TableInfo.Column("s_flash", "INTEGER", true, 0));
        _columnsConf.put("vip_notify", new TableInfo.Column("vip_notify", "INTEGER", true, 0));
        _columnsConf.put("skip_login", new TableInfo.Column("skip_login", "INTEGER", true, 0));
        _columnsConf.put("upload_network", new TableInfo.Column("upload_network", "INTEGER", true, 0));
        _columnsConf.put("download_network", new TableInfo.Column("download_network", "INTEGER", true, 0));
        _columnsConf.put("ratio_16_9_index", new TableInfo.Column("ratio_16_9_index", "INTEGER", true, 0));
        _columnsConf.put("ratio_4_3_index", new TableInfo.Column("ratio_4_3_index", "INTEGER", true, 0));
        _columnsConf.put("video_index", new TableInfo.Column("video_index", "INTEGER", true, 0));
        _columnsConf.put("double_confirm", new TableInfo.Column("double_confirm", "INTEGER", true, 0));
        _columnsConf.put("last_user_id", new TableInfo.Column("last_user_id", "INTEGER", true, 0));
        _columnsConf.put("photo_folder", new TableInfo.Column("photo_folder", "TEXT", false, 0));
        _columnsConf.put("logo_mark", new TableInfo.Column("logo_mark", "INTEGER", true, 0));
        _columnsConf.put("show_mode", new TableInfo.Column("show_mode", "INTEGER", true, 0));
        _columnsConf.put("sport_type", new TableInfo.Column("sport_type", "INTEGER", true, 0));
        _columnsConf.put("runner_height", new TableInfo.Column("runner_height", "TEXT", false, 0));
        _columnsConf.put("runner_weight", new TableInfo.Column("runner_weight", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConf = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConf = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConf = new TableInfo("t_conf", _columnsConf, _foreignKeysConf, _indicesConf);
        final TableInfo _existingConf = TableInfo.read(_db, "t_conf");
        if (!_infoConf.equals(_existingConf)) {
          throw new IllegalStateException("Migration didn't properly handle t_conf(com.jalmevan.sport.model.Conf).\n"
                  + " Expected:\n" + _infoConf + "\n"
                  + " Found:\n" + _existingConf);
        }
        // t_user has seven columns; is_login is the only required column besides id.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(7);
        _columnsUser.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsUser.put("user_name", new TableInfo.Column("user_name", "TEXT", false, 0));
        _columnsUser.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0));
        _columnsUser.put("is_login", new TableInfo.Column("is_login", "INTEGER", true, 0));
        _columnsUser.put("user_code", new TableInfo.Column("user_code", "TEXT", false, 0));
        _columnsUser.put("create_date", new TableInfo.Column("create_date", "TEXT", false, 0));
        _columnsUser.put("update_date", new TableInfo.Column("update_date", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("t_user", _columnsUser, _foreignKeysUser, _indicesUser);
        final TableInfo _existingUser = TableInfo.read(_db, "t_user");
        if (!_infoUser.equals(_existingUser)) {
          throw new IllegalStateException("Migration didn't properly handle t_user(com.jalmevan.sport.model.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // t_wx_user spells its date columns createDate and updateDate in camel case, unlike the
        // snake-case create_date used elsewhere; the comparison is by exact name, so the spelling
        // must match the CREATE statement letter for letter.
        final HashMap<String, TableInfo.Column> _columnsWxUser = new HashMap<String, TableInfo.Column>(10);
        _columnsWxUser.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsWxUser.put("nick_name", new TableInfo.Column("nick_name", "TEXT", false, 0));
        _columnsWxUser.put("head_img_url", new TableInfo.Column("head_img_url", "TEXT", false, 0));
        _columnsWxUser.put("sex", new TableInfo.Column("sex", "INTEGER", true, 0));
        _columnsWxUser.put("province", new TableInfo.Column("province", "TEXT", false, 0));
        _columnsWxUser.put("city", new TableInfo.Column("city", "TEXT", false, 0));
        _columnsWxUser.put("country", new TableInfo.Column("country", "TEXT", false, 0));
        _columnsWxUser.put("create_user_id", new TableInfo.Column("create_user_id", "INTEGER", true, 0));
        _columnsWxUser.put("createDate", new TableInfo.Column("createDate", "TEXT", false, 0));
        _columnsWxUser.put("updateDate", new TableInfo.Column("updateDate", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWxUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWxUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWxUser = new TableInfo("t_wx_user", _columnsWxUser, _foreignKeysWxUser, _indicesWxUser);
        final TableInfo _existingWxUser = TableInfo.read(_db, "t_wx_user");
        if (!_infoWxUser.equals(_existingWxUser)) {
          throw new IllegalStateException("Migration didn't properly handle t_wx_user(com.jalmevan.sport.model.WxUser).\n"
                  + " Expected:\n" + _infoWxUser + "\n"
                  + " Found:\n" + _existingWxUser);
        }
        // t_version has four columns: two required integers, ver and ver2, and a nullable
        // updateDate.
        final HashMap<String, TableInfo.Column> _columnsVersion = new HashMap<String, TableInfo.Column>(4);
        _columnsVersion.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsVersion.put("ver", new TableInfo.Column("ver", "INTEGER", true, 0));
        _columnsVersion.put("ver2", new TableInfo.Column("ver2", "INTEGER", true, 0));
        _columnsVersion.put("updateDate", new TableInfo.Column("updateDate", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVersion = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVersion = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVersion = new TableInfo("t_version", _columnsVersion, _foreignKeysVersion, _indicesVersion);
        final TableInfo _existingVersion = TableInfo.read(_db, "t_version");
        if (!_infoVersion.equals(_existingVersion)) {
          throw new IllegalStateException("Migration didn't properly handle t_version(com.jalmevan.sport.model.Version).\n"
                  + " Expected:\n" + _infoVersion + "\n"
                  + " Found:\n" + _existingVersion);
        }
        // t_upload_log has four columns; size is a required integer while uuid and create_date may
        // be null.
        final HashMap<String, TableInfo.Column> _columnsUploadLog = new HashMap<String, TableInfo.Column>(4);
        _columnsUploadLog.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsUploadLog.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0));
        _columnsUploadLog.put("size", new TableInfo.Column("size", "INTEGER", true, 0));
        _columnsUploadLog.put("create_date", new TableInfo.Column("create_date", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUploadLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUploadLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUploadLog = new TableInfo("t_upload_log", _columnsUploadLog, _foreignKeysUploadLog, _indicesUploadLog);
        final TableInfo _existingUploadLog = TableInfo.read(_db, "t_upload_log");
        if (!_infoUploadLog.equals(_existingUploadLog)) {
          throw new IllegalStateException("Migration didn't properly handle t_upload_log(com.jalmevan.sport.model.UploadLog).\n"
                  + " Expected:\n" + _infoUploadLog + "\n"
                  + " Found:\n" + _existingUploadLog);
        }
        // t_sport has seventeen columns; the totals and velocity fields are NOT NULL integers, and
        // the matching labels are nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsSport = new HashMap<String, TableInfo.Column>(17);
        _columnsSport.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSport.put("create_date", new TableInfo.Column("create_date", "TEXT", false, 0));
        _columnsSport.put("update_date", new TableInfo.Column("update_date", "TEXT", false, 0));
        _columnsSport.put("total_time", new TableInfo.Column("total_time", "INTEGER", true, 0));
        _columnsSport.put("total_distance", new TableInfo.Column("total_distance", "INTEGER", true, 0));
        _columnsSport.put("total_cal", new TableInfo.Column("total_cal", "INTEGER", true, 0));
        _columnsSport.put("velocity_second", new TableInfo.Column("velocity_second", "INTEGER", true, 0));
        _columnsSport.put("max_velocity_second", new TableInfo.Column("max_velocity_second", "INTEGER", true, 0));
        _columnsSport.put("min_velocity_second", new TableInfo.Column("min_velocity_second", "INTEGER", true, 0));
        _columnsSport.put("total_time_label", new TableInfo.Column("total_time_label", "TEXT", false, 0));
        _columnsSport.put("velocity_label", new TableInfo.Column("velocity_label", "TEXT", false, 0));
        _columnsSport.put("is_complete", new TableInfo.Column("is_complete", "INTEGER", true, 0));
        _columnsSport.put("sport_type", new TableInfo.Column("sport_type", "INTEGER", true, 0));
        _columnsSport.put("preview_filename", new TableInfo.Column("preview_filename", "TEXT", false, 0));
        _columnsSport.put("is_upload", new TableInfo.Column("is_upload", "INTEGER", true, 0));
        _columnsSport.put("upload_date", new TableInfo.Column("upload_date", "TEXT", false, 0));
        _columnsSport.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSport = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSport = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSport = new TableInfo("t_sport", _columnsSport, _foreignKeysSport, _indicesSport);
        final TableInfo _existingSport = TableInfo.read(_db, "t_sport");
        if (!_infoSport.equals(_existingSport)) {
          throw new IllegalStateException("Migration didn't properly handle t_sport(com.jalmevan.sport.model.Sport).\n"
                  + " Expected:\n" + _infoSport + "\n"
                  + " Found:\n" + _existingSport);
        }
        // t_sport_gps has twenty-one columns, pairing each sensor axis with a second set
        // (sensor_x2 and so on) and two time columns that are both NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsSportGps = new HashMap<String, TableInfo.Column>(21);
        _columnsSportGps.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSportGps.put("create_date", new TableInfo.Column("create_date", "TEXT", false, 0));
        _columnsSportGps.put("update_date", new TableInfo.Column("update_date", "TEXT", false, 0));
        _columnsSportGps.put("lng", new TableInfo.Column("lng", "TEXT", false, 0));
        _columnsSportGps.put("lat", new TableInfo.Column("lat", "TEXT", false, 0));
        _columnsSportGps.put("sport_id", new TableInfo.Column("sport_id", "INTEGER", true, 0));
        _columnsSportGps.put("sport_phase", new TableInfo.Column("sport_phase", "INTEGER", true, 0));
        _columnsSportGps.put("gps_bearing", new TableInfo.Column("gps_bearing", "TEXT", false, 0));
        _columnsSportGps.put("gps_speed", new TableInfo.Column("gps_speed", "TEXT", false, 0));
        _columnsSportGps.put("gps_time", new TableInfo.Column("gps_time", "INTEGER", true, 0));
        _columnsSportGps.put("gps_type", new TableInfo.Column("gps_type", "INTEGER", true, 0));
        _columnsSportGps.put("sensor_x", new TableInfo.Column("sensor_x", "TEXT", false, 0));
        _columnsSportGps.put("sensor_y", new TableInfo.Column("sensor_y", "TEXT", false, 0));
        _columnsSportGps.put("sensor_z", new TableInfo.Column("sensor_z", "TEXT", false, 0));
        _columnsSportGps.put("sensor_x2", new TableInfo.Column("sensor_x2", "TEXT", false, 0));
        _columnsSportGps.put("sensor_y2", new TableInfo.Column("sensor_y2", "TEXT", false, 0));
        _columnsSportGps.put("sensor_z2", new TableInfo.Column("sensor_z2", "TEXT", false, 0));
        _columnsSportGps.put("sensor_time", new TableInfo.Column("sensor_time", "INTEGER", true, 0));
        _columnsSportGps.put("sensor_time2", new TableInfo.Column("sensor_time2", "INTEGER", true, 0));
        _columnsSportGps.put("distance", new TableInfo.Column("distance", "TEXT", false, 0));
        _columnsSportGps.put("distance2", new TableInfo.Column("distance2", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSportGps = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSportGps = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSportGps = new TableInfo("t_sport_gps", _columnsSportGps, _foreignKeysSportGps, _indicesSportGps);
        final TableInfo _existingSportGps = TableInfo.read(_db, "t_sport_gps");
        if (!_infoSportGps.equals(_existingSportGps)) {
          throw new IllegalStateException("Migration didn't properly handle t_sport_gps(com.jalmevan.sport.model.SportGps).\n"
                  + " Expected:\n" + _infoSportGps + "\n"
                  + " Found:\n" + _existingSportGps);
        }
        // Last check: t_sport_sensor with ten columns; if it passes, every table matched and
        // opening continues.
        final HashMap<String, TableInfo.Column> _columnsSportSensor = new HashMap<String, TableInfo.Column>(10);
        _columnsSportSensor.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSportSensor.put("create_date", new TableInfo.Column("create_date", "TEXT", false, 0));
        _columnsSportSensor.put("update_date", new TableInfo.Column("update_date", "TEXT", false, 0));
        _columnsSportSensor.put("sport_id", new TableInfo.Column("sport_id", "INTEGER", true, 0));
        _columnsSportSensor.put("sport_phase", new TableInfo.Column("sport_phase", "INTEGER", true, 0));
        _columnsSportSensor.put("sensor_x", new TableInfo.Column("sensor_x", "TEXT", false, 0));
        _columnsSportSensor.put("sensor_y", new TableInfo.Column("sensor_y", "TEXT", false, 0));
        _columnsSportSensor.put("sensor_z", new TableInfo.Column("sensor_z", "TEXT", false, 0));
        _columnsSportSensor.put("sensor_time", new TableInfo.Column("sensor_time", "INTEGER", true, 0));
        _columnsSportSensor.put("sensor_type", new TableInfo.Column("sensor_type", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSportSensor = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSportSensor = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSportSensor = new TableInfo("t_sport_sensor", _columnsSportSensor, _foreignKeysSportSensor, _indicesSportSensor);
        final TableInfo _existingSportSensor = TableInfo.read(_db, "t_sport_sensor");
        if (!_infoSportSensor.equals(_existingSportSensor)) {
          throw new IllegalStateException("Migration didn't properly handle t_sport_sensor(com.jalmevan.sport.model.SportSensor).\n"
                  + " Expected:\n" + _infoSportSensor + "\n"
                  + " Found:\n" + _existingSportSensor);
        }
      }
    }, "413fa06074e3e66d4bdf7cfc79ce4201", "a8b2279ddeb64b06866acb852bc9b0d1");
    // Describes the file to open: the context and name come from the builder configuration, and
    // the callback above handles creation, migration and opening. A null name, as used for an
    // in-memory database, gives a database that is not stored in a file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration builds the concrete helper; the database itself is not
    // opened here, so the callback first runs when a connection is requested.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lists every app table by exact name so Room can tell observers when one changes; a table left
  // out of this list would never trigger a refresh.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "t_team","t_project","t_task","t_task_photo","t_conf","t_user","t_wx_user","t_version","t_upload_log","t_sport","t_sport_gps","t_sport_sensor");
  }

  // Deletes every row from all twelve tables while keeping the tables themselves, then shrinks the
  // database file.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries,
    // because the deletes and the VACUUM can take a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The deletes share one transaction, so either every table is emptied or, if one DELETE
      // throws, none are.
      super.beginTransaction();
      // No foreign keys exist, so the order of the deletes does not matter. DELETE keeps the
      // AUTOINCREMENT counters: if t_team's highest id was 7 before clearing, the next team row
      // still gets id 8.
      _db.execSQL("DELETE FROM `t_team`");
      _db.execSQL("DELETE FROM `t_project`");
      _db.execSQL("DELETE FROM `t_task`");
      _db.execSQL("DELETE FROM `t_task_photo`");
      _db.execSQL("DELETE FROM `t_conf`");
      _db.execSQL("DELETE FROM `t_user`");
      _db.execSQL("DELETE FROM `t_wx_user`");
      _db.execSQL("DELETE FROM `t_version`");
      _db.execSQL("DELETE FROM `t_upload_log`");
      _db.execSQL("DELETE FROM `t_sport`");
      _db.execSQL("DELETE FROM `t_sport_gps`");
      _db.execSQL("DELETE FROM `t_sport_sensor`");
      // Reached only when all twelve deletes succeed; if any throws, this is skipped and
      // endTransaction rolls the work back.
      super.setTransactionSuccessful();
    } finally {
      // Runs in finally so the transaction is always closed, whether it commits or rolls back.
      super.endTransaction();
      // A FULL checkpoint copies pending write-ahead-log pages into the main file; the returned
      // cursor is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped when the caller still holds an outer
      // transaction; the file is then not compacted this time.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Lazily creates the single TeamDao, using double-checked locking on this database object.
  @Override
  public TeamDao teamDao() {
    // The fast path reads the volatile field without locking; once set, it never changes back to
    // null.
    if (_teamDao != null) {
      return _teamDao;
    } else {
      synchronized(this) {
        // The second check inside the lock stops two threads that both saw null from each building
        // their own instance; the loser returns the winner's object.
        if(_teamDao == null) {
          _teamDao = new TeamDao_Impl(this);
        }
        return _teamDao;
      }
    }
  }

  // Returns the shared ProjectDao, built on first call; every getter locks the same monitor, so
  // first-time creation of different DAOs happens one at a time.
  @Override
  public ProjectDao projectDao() {
    if (_projectDao != null) {
      return _projectDao;
    } else {
      synchronized(this) {
        if(_projectDao == null) {
          _projectDao = new ProjectDao_Impl(this);
        }
        return _projectDao;
      }
    }
  }

  // Returns the shared TaskDao, created at most once and cached in _taskDao for all later calls.
  @Override
  public TaskDao taskDao() {
    if (_taskDao != null) {
      return _taskDao;
    } else {
      synchronized(this) {
        if(_taskDao == null) {
          _taskDao = new TaskDao_Impl(this);
        }
        return _taskDao;
      }
    }
  }

  // Returns the shared TaskPhotoDao; the implementation is handed this database and is built only
  // when first needed.
  @Override
  public TaskPhotoDao taskPhotoDao() {
    if (_taskPhotoDao != null) {
      return _taskPhotoDao;
    } else {
      synchronized(this) {
        if(_taskPhotoDao == null) {
          _taskPhotoDao = new TaskPhotoDao_Impl(this);
        }
        return _taskPhotoDao;
      }
    }
  }

  // Returns the shared UserDao, using the same unlocked read followed by a locked recheck.
  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  // Returns the shared WxUserDao; after the first call no lock is taken.
  @Override
  public WxUserDao wxUserDao() {
    if (_wxUserDao != null) {
      return _wxUserDao;
    } else {
      synchronized(this) {
        if(_wxUserDao == null) {
          _wxUserDao = new WxUserDao_Impl(this);
        }
        return _wxUserDao;
      }
    }
  }

  // Returns the shared ConfDao, created under the lock on first use and cached afterwards.
  @Override
  public ConfDao confDao() {
    if (_confDao != null) {
      return _confDao;
    } else {
      synchronized(this) {
        if(_confDao == null) {
          _confDao = new ConfDao_Impl(this);
        }
        return _confDao;
      }
    }
  }

  // Returns the shared VersionDao; concurrent first calls all receive the same instance.
  @Override
  public VersionDao versionDao() {
    if (_versionDao != null) {
      return _versionDao;
    } else {
      synchronized(this) {
        if(_versionDao == null) {
          _versionDao = new VersionDao_Impl(this);
        }
        return _versionDao;
      }
    }
  }

  // Returns the shared UploadLogDao, built lazily and held for the life of this database object.
  @Override
  public UploadLogDao uploadLogDao() {
    if (_uploadLogDao != null) {
      return _uploadLogDao;
    } else {
      synchronized(this) {
        if(_uploadLogDao == null) {
          _uploadLogDao = new UploadLogDao_Impl(this);
        }
        return _uploadLogDao;
      }
    }
  }

  // Returns the shared SportDao, created at most once under the database's monitor.
  @Override
  public SportDao sportDao() {
    if (_sportDao != null) {
      return _sportDao;
    } else {
      synchronized(this) {
        if(_sportDao == null) {
          _sportDao = new SportDao_Impl(this);
        }
        return _sportDao;
      }
    }
  }

  // Returns the shared SportGpsDao; its field is set only inside the synchronized block.
  @Override
  public SportGpsDao sportGpsDao() {
    if (_sportGpsDao != null) {
      return _sportGpsDao;
    } else {
      synchronized(this) {
        if(_sportGpsDao == null) {
          _sportGpsDao = new SportGpsDao_Impl(this);
        }
        return _sportGpsDao;
      }
    }
  }

  // Returns the shared SportSensorDao, the last of the twelve lazily cached DAOs.
  @Override
  public SportSensorDao sportSensorDao() {
    if (_sportSensorDao != null) {
      return _sportSensorDao;
    } else {
      synchronized(this) {
        if(_sportSensorDao == null) {
          _sportSensorDao = new SportSensorDao_Impl(this);
        }
        return _sportSensorDao;
      }
    }
  }
}
