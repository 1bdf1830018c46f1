/*
 * Maps Project objects to and from the t_project table through Room's SQLite layer. The
 * constructor builds two write adapters once, and each turns a Project's getters into bound
 * statement parameters. Each query method binds its arguments, runs a SELECT on the shared
 * RoomDatabase and copies every row's fifteen columns into a fresh Project through its setters.
 * Date fields cross the boundary as strings: DateConverter.converterDate converts them on the way
 * in and DateConverter.revertDate on the way out. Writes run inside a transaction on the same
 * database the queries read, so a batch of inserts or updates is kept whole or dropped whole.
 * Every query releases its cursor and pooled statement in a finally block, and returns an empty
 * list, never null, when nothing matches.
 */
package com.jalmevan.sport.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalmevan.sport.model.Project;
import com.jalmevan.sport.util.DateConverter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Silences compile-time unchecked and deprecation warnings, such as those from calling the
 * raw-typed adapter fields below; it changes nothing at run time.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ProjectDao_Impl implements ProjectDao {
  // The database that every method goes through: writes open and close transactions on it and
  // queries run their cursors against it. It is set once in the constructor and shared with both
  // adapters.
  private final RoomDatabase __db;

  // Holds the INSERT OR REPLACE statement and its bind routine. It is declared raw, so insert can
  // pass it the Project array without a generic check.
  private final EntityInsertionAdapter __insertionAdapterOfProject;

  // Holds the UPDATE OR REPLACE statement keyed on id; update hands it the whole array and gets
  // back the number of rows it changed.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfProject;

  // Builds both adapters against the same database, so their statements run inside the
  // transactions that insert and update open on __db. Nothing is executed here; the SQL is only
  // supplied for later calls.
  public ProjectDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Each adapter pairs an SQL string with a bind method whose parameter positions must follow
    // the column list exactly. Adding or reordering a column means changing the SQL, both bind
    // methods and the reads in every query together.
    this.__insertionAdapterOfProject = new EntityInsertionAdapter<Project>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a Project that was never given an id is
        // inserted with NULL in the id column; if id is an integer primary key, SQLite then picks
        // a fresh one, while an id of 7 stays 7. OR REPLACE means that a row colliding on a unique
        // key, such as an existing id 7, is deleted and replaced instead of the insert failing.
        return "INSERT OR REPLACE INTO `t_project`(`id`,`name`,`parent_id`,`create_date`,`update_date`,`create_user_id`,`user_id`,`last_date`,`is_delete`,`delete_date`,`pos`,`uuid`,`is_upload`,`team_id`,`auto_backup`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Project value) {
        // Position 1 feeds the nullif above, so binding 0 here is how a brand-new row is
        // requested.
        stmt.bindLong(1, value.getId());
        // bindString rejects null on Android's SQLite statements, so a null name has to go through
        // bindNull instead.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // parent_id is bound with bindLong, so this column never receives NULL from the insert
        // path.
        stmt.bindLong(3, value.getParentId());
        final String _tmp;
        // Dates go through DateConverter.converterDate; a null result is stored as NULL and any
        // other result as text.
        _tmp = DateConverter.converterDate(value.getCreateDate());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        final String _tmp_1;
        // update_date uses the same conversion. Parameters 4, 5, 8 and 10 are the only ones
        // converted before binding.
        _tmp_1 = DateConverter.converterDate(value.getUpdateDate());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        // create_user_id and user_id are bound side by side, and several queries compare them
        // against different arguments. Swapping positions 6 and 7 would silently change which rows
        // those queries return.
        stmt.bindLong(6, value.getCreateUserId());
        stmt.bindLong(7, value.getUserId());
        final String _tmp_2;
        _tmp_2 = DateConverter.converterDate(value.getLastDate());
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_2);
        }
        // is_delete is written as a number and later matched by exact equality in several queries,
        // so callers must pass the same code they stored.
        stmt.bindLong(9, value.getIsDelete());
        final String _tmp_3;
        // delete_date may end up NULL when converterDate returns null; none of the queries here
        // filter on it.
        _tmp_3 = DateConverter.converterDate(value.getDeleteDate());
        if (_tmp_3 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_3);
        }
        // pos is the main sort key, descending, in two of the listing queries and a tie-breaker in
        // another, so a larger pos places a project earlier.
        stmt.bindLong(11, value.getPos());
        // A null uuid is stored as NULL; nothing on this path fills one in.
        if (value.getUuid() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUuid());
        }
        // is_upload, team_id and auto_backup are the filter columns of the two team queries
        // further down, so their stored codes decide whether a row shows up there.
        stmt.bindLong(13, value.getIsUpload());
        stmt.bindLong(14, value.getTeamId());
        stmt.bindLong(15, value.getAutoBackup());
      }
    };
    // The update adapter writes all fifteen columns, not just changed ones. A Project that is
    // loaded, partly modified and passed back overwrites the row with every field it currently
    // holds, nulls included.
    this.__updateAdapterOfProject = new EntityDeletionOrUpdateAdapter<Project>(__db) {
      @Override
      public String createQuery() {
        // SET id uses the same value the WHERE looks up, so the key never changes. OR REPLACE
        // means that if the new values clash with another row's unique key, that other row is
        // deleted instead of the update failing. A Project whose id matches no row changes nothing
        // and counts as 0.
        return "UPDATE OR REPLACE `t_project` SET `id` = ?,`name` = ?,`parent_id` = ?,`create_date` = ?,`update_date` = ?,`create_user_id` = ?,`user_id` = ?,`last_date` = ?,`is_delete` = ?,`delete_date` = ?,`pos` = ?,`uuid` = ?,`is_upload` = ?,`team_id` = ?,`auto_backup` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Project value) {
        // Unlike the insert, id is bound here without nullif, so an id of 0 only matches a row
        // whose id is actually 0.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getParentId());
        final String _tmp;
        _tmp = DateConverter.converterDate(value.getCreateDate());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = DateConverter.converterDate(value.getUpdateDate());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        stmt.bindLong(6, value.getCreateUserId());
        stmt.bindLong(7, value.getUserId());
        final String _tmp_2;
        _tmp_2 = DateConverter.converterDate(value.getLastDate());
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_2);
        }
        stmt.bindLong(9, value.getIsDelete());
        final String _tmp_3;
        _tmp_3 = DateConverter.converterDate(value.getDeleteDate());
        if (_tmp_3 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_3);
        }
        stmt.bindLong(11, value.getPos());
        if (value.getUuid() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUuid());
        }
        stmt.bindLong(13, value.getIsUpload());
        stmt.bindLong(14, value.getTeamId());
        stmt.bindLong(15, value.getAutoBackup());
        // Parameter 16 is the WHERE id. It repeats the value bound at position 1, which keeps the
        // row's key unchanged.
        stmt.bindLong(16, value.getId());
      }
    };
  }

  @Override
  public void insert(Project... projects) {
    // Opening the transaction before the adapter call groups the whole array; with an empty array
    // the transaction commits having written nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfProject.insert(projects);
      // Marks the batch for commit only after every row was written; reaching finally without this
      // call makes endTransaction roll back.
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction runs on both the normal and the exceptional path; it commits when the
      // transaction was marked successful and rolls back otherwise.
      __db.endTransaction();
    }
  }

  @Override
  public int update(Project... projects) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple binds and executes the statement once per element and sums the affected-row
      // counts into _total.
      _total +=__updateAdapterOfProject.handleMultiple(projects);
      __db.setTransactionSuccessful();
      // Returning from inside try still runs finally, so the transaction ends, and commits, after
      // the count is taken.
      return _total;
    } finally {
      // If handleMultiple throws midway, the rows already updated in this call are rolled back
      // along with the rest.
      __db.endTransaction();
    }
  }

  @Override
  public List<Project> findById(long id) {
    // == in SQLite is the same comparison as =.
    final String _sql = "SELECT * from t_project where id == ?";
    // acquire takes a statement sized for one argument from Room's shared pool. It must be handed
    // back through release, which the finally block does even when reading throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding positions start at 1, matching the first placeholder in the SQL.
    _statement.bindLong(_argIndex, id);
    // Runs the SELECT on the calling thread and returns a cursor positioned before the first row.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name, so the reads below do not depend on the
      // table's column order. getColumnIndexOrThrow throws IllegalArgumentException if the table
      // lacks a column, so a schema out of step with Project fails here rather than reading wrong
      // data.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
      final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
      final int _cursorIndexOfCreateUserId = _cursor.getColumnIndexOrThrow("create_user_id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfLastDate = _cursor.getColumnIndexOrThrow("last_date");
      final int _cursorIndexOfIsDelete = _cursor.getColumnIndexOrThrow("is_delete");
      final int _cursorIndexOfDeleteDate = _cursor.getColumnIndexOrThrow("delete_date");
      final int _cursorIndexOfPos = _cursor.getColumnIndexOrThrow("pos");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfIsUpload = _cursor.getColumnIndexOrThrow("is_upload");
      final int _cursorIndexOfTeamId = _cursor.getColumnIndexOrThrow("team_id");
      final int _cursorIndexOfAutoBackup = _cursor.getColumnIndexOrThrow("auto_backup");
      // The list is sized to the row count up front; with no rows the loop never runs and an empty
      // list is returned.
      final List<Project> _result = new ArrayList<Project>(_cursor.getCount());
      // moveToNext advances one row at a time and returns false after the last row, which ends the
      // loop.
      while(_cursor.moveToNext()) {
        final Project _item;
        // A new Project is built for each row and filled only through setters, so each row becomes
        // an independent object the caller may change freely.
        _item = new Project();
        final long _tmpId;
        // Android's SQLite cursor returns 0 from getLong for a NULL column, so numeric fields come
        // back as 0, not null.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        // getString returns null for a NULL column, so name may be null on the resulting Project.
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final long _tmpParentId;
        _tmpParentId = _cursor.getLong(_cursorIndexOfParentId);
        _item.setParentId(_tmpParentId);
        final Date _tmpCreateDate;
        final String _tmp;
        // The date is read as text and turned back into a Date by DateConverter.revertDate; a NULL
        // column reaches revertDate as null.
        _tmp = _cursor.getString(_cursorIndexOfCreateDate);
        _tmpCreateDate = DateConverter.revertDate(_tmp);
        _item.setCreateDate(_tmpCreateDate);
        final Date _tmpUpdateDate;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUpdateDate);
        _tmpUpdateDate = DateConverter.revertDate(_tmp_1);
        _item.setUpdateDate(_tmpUpdateDate);
        final long _tmpCreateUserId;
        _tmpCreateUserId = _cursor.getLong(_cursorIndexOfCreateUserId);
        _item.setCreateUserId(_tmpCreateUserId);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final Date _tmpLastDate;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfLastDate);
        _tmpLastDate = DateConverter.revertDate(_tmp_2);
        _item.setLastDate(_tmpLastDate);
        final int _tmpIsDelete;
        // Read with getInt, matching the int setter; the value is whatever number was bound for
        // is_delete at insert or update time.
        _tmpIsDelete = _cursor.getInt(_cursorIndexOfIsDelete);
        _item.setIsDelete(_tmpIsDelete);
        final Date _tmpDeleteDate;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfDeleteDate);
        _tmpDeleteDate = DateConverter.revertDate(_tmp_3);
        _item.setDeleteDate(_tmpDeleteDate);
        final long _tmpPos;
        _tmpPos = _cursor.getLong(_cursorIndexOfPos);
        // pos is read back as a long, the same width it was bound with.
        _item.setPos(_tmpPos);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        // uuid comes back as the stored text or null; nothing here generates one when it is
        // missing.
        _item.setUuid(_tmpUuid);
        final int _tmpIsUpload;
        _tmpIsUpload = _cursor.getInt(_cursorIndexOfIsUpload);
        _item.setIsUpload(_tmpIsUpload);
        final long _tmpTeamId;
        _tmpTeamId = _cursor.getLong(_cursorIndexOfTeamId);
        _item.setTeamId(_tmpTeamId);
        final int _tmpAutoBackup;
        _tmpAutoBackup = _cursor.getInt(_cursorIndexOfAutoBackup);
        // auto_backup is the last of the fifteen columns; once it is set the Project is complete
        // and is appended.
        _item.setAutoBackup(_tmpAutoBackup);
        _result.add(_item);
      }
      // The method returns only after every row is copied, so no caller ever holds a live cursor.
      return _result;
    } finally {
      // Closes the cursor first, then returns the pooled statement; both steps run whether the
      // loop finished or threw.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Project> findByParentId(long parentId) {
    final String _sql = "SELECT * from t_project where parent_id == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A parentId of 0 matches rows stored with parent_id 0; rows whose parent_id is NULL never
    // match any argument.
    _statement.bindLong(_argIndex, parentId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
      final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
      final int _cursorIndexOfCreateUserId = _cursor.getColumnIndexOrThrow("create_user_id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfLastDate = _cursor.getColumnIndexOrThrow("last_date");
      final int _cursorIndexOfIsDelete = _cursor.getColumnIndexOrThrow("is_delete");
      final int _cursorIndexOfDeleteDate = _cursor.getColumnIndexOrThrow("delete_date");
      final int _cursorIndexOfPos = _cursor.getColumnIndexOrThrow("pos");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfIsUpload = _cursor.getColumnIndexOrThrow("is_upload");
      final int _cursorIndexOfTeamId = _cursor.getColumnIndexOrThrow("team_id");
      final int _cursorIndexOfAutoBackup = _cursor.getColumnIndexOrThrow("auto_backup");
      // Each call returns a fresh ArrayList owned by the caller; changing it does not touch the
      // database.
      final List<Project> _result = new ArrayList<Project>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Project _item;
        _item = new Project();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final long _tmpParentId;
        _tmpParentId = _cursor.getLong(_cursorIndexOfParentId);
        _item.setParentId(_tmpParentId);
        final Date _tmpCreateDate;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCreateDate);
        _tmpCreateDate = DateConverter.revertDate(_tmp);
        _item.setCreateDate(_tmpCreateDate);
        final Date _tmpUpdateDate;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUpdateDate);
        _tmpUpdateDate = DateConverter.revertDate(_tmp_1);
        _item.setUpdateDate(_tmpUpdateDate);
        final long _tmpCreateUserId;
        _tmpCreateUserId = _cursor.getLong(_cursorIndexOfCreateUserId);
        _item.setCreateUserId(_tmpCreateUserId);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final Date _tmpLastDate;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfLastDate);
        _tmpLastDate = DateConverter.revertDate(_tmp_2);
        _item.setLastDate(_tmpLastDate);
        final int _tmpIsDelete;
        _tmpIsDelete = _cursor.getInt(_cursorIndexOfIsDelete);
        _item.setIsDelete(_tmpIsDelete);
        final Date _tmpDeleteDate;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfDeleteDate);
        _tmpDeleteDate = DateConverter.revertDate(_tmp_3);
        _item.setDeleteDate(_tmpDeleteDate);
        final long _tmpPos;
        _tmpPos = _cursor.getLong(_cursorIndexOfPos);
        _item.setPos(_tmpPos);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item.setUuid(_tmpUuid);
        final int _tmpIsUpload;
        _tmpIsUpload = _cursor.getInt(_cursorIndexOfIsUpload);
        _item.setIsUpload(_tmpIsUpload);
        final long _tmpTeamId;
        _tmpTeamId = _cursor.getLong(_cursorIndexOfTeamId);
        _item.setTeamId(_tmpTeamId);
        final int _tmpAutoBackup;
        _tmpAutoBackup = _cursor.getInt(_cursorIndexOfAutoBackup);
        _item.setAutoBackup(_tmpAutoBackup);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup also covers a failure in a getColumnIndexOrThrow lookup, since those lookups sit
      // inside the try.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Project> findByParentIdAndName(long parentId, String name) {
    // Two placeholders: parent_id is bound first and name second, in the order they appear.
    final String _sql = "SELECT * from t_project where parent_id == ? and name == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, parentId);
    _argIndex = 2;
    // A null name is bound as NULL, and name == NULL is never true in SQL, so a null argument
    // always yields an empty list.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
      final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
      final int _cursorIndexOfCreateUserId = _cursor.getColumnIndexOrThrow("create_user_id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfLastDate = _cursor.getColumnIndexOrThrow("last_date");
      final int _cursorIndexOfIsDelete = _cursor.getColumnIndexOrThrow("is_delete");
      final int _cursorIndexOfDeleteDate = _cursor.getColumnIndexOrThrow("delete_date");
      final int _cursorIndexOfPos = _cursor.getColumnIndexOrThrow("pos");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfIsUpload = _cursor.getColumnIndexOrThrow("is_upload");
      final int _cursorIndexOfTeamId = _cursor.getColumnIndexOrThrow("team_id");
      final int _cursorIndexOfAutoBackup = _cursor.getColumnIndexOrThrow("auto_backup");
      final List<Project> _result = new ArrayList<Project>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Project _item;
        _item = new Project();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final long _tmpParentId;
        _tmpParentId = _cursor.getLong(_cursorIndexOfParentId);
        _item.setParentId(_tmpParentId);
        final Date _tmpCreateDate;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCreateDate);
        _tmpCreateDate = DateConverter.revertDate(_tmp);
        _item.setCreateDate(_tmpCreateDate);
        final Date _tmpUpdateDate;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUpdateDate);
        _tmpUpdateDate = DateConverter.revertDate(_tmp_1);
        _item.setUpdateDate(_tmpUpdateDate);
        final long _tmpCreateUserId;
        _tmpCreateUserId = _cursor.getLong(_cursorIndexOfCreateUserId);
        _item.setCreateUserId(_tmpCreateUserId);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final Date _tmpLastDate;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfLastDate);
        _tmpLastDate = DateConverter.revertDate(_tmp_2);
        _item.setLastDate(_tmpLastDate);
        final int _tmpIsDelete;
        _tmpIsDelete = _cursor.getInt(_cursorIndexOfIsDelete);
        _item.setIsDelete(_tmpIsDelete);
        final Date _tmpDeleteDate;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfDeleteDate);
        _tmpDeleteDate = DateConverter.revertDate(_tmp_3);
        _item.setDeleteDate(_tmpDeleteDate);
        final long _tmpPos;
        _tmpPos = _cursor.getLong(_cursorIndexOfPos);
        _item.setPos(_tmpPos);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item.setUuid(_tmpUuid);
        final int _tmpIsUpload;
        _tmpIsUpload = _cursor.getInt(_cursorIndexOfIsUpload);
        _item.setIsUpload(_tmpIsUpload);
        final long _tmpTeamId;
        _tmpTeamId = _cursor.getLong(_cursorIndexOfTeamId);
        _item.setTeamId(_tmpTeamId);
        final int _tmpAutoBackup;
        _tmpAutoBackup = _cursor.getInt(_cursorIndexOfAutoBackup);
        _item.setAutoBackup(_tmpAutoBackup);
        _result.add(_item);
      }
      // Several rows can share a parent and name, since nothing in this query limits the match to
      // one.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Project> findByUserIdAndParentIdAndIsDeleteOrderByLastDateDesc(long userId,
      long parentId, int isDelete) {
    // name != '' drops rows with an empty name and, since comparing NULL gives NULL, rows with a
    // NULL name too. Rows sort by last_date descending with NULL dates last, then pos and id
    // descending. limit 0,10 skips nothing and keeps at most ten rows, so with 14 matches only the
    // first 10 come back. last_date holds DateConverter's stored form, so the order follows how
    // those stored values compare.
    final String _sql = "select * from t_project where user_id == ? and parent_id == ? and name != '' and is_delete == ? order by last_date DESC,pos DESC,id DESC limit 0,10";
    // Three placeholders, so the pooled statement is requested with 3 and bound at positions 1 to
    // 3 in SQL order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, parentId);
    _argIndex = 3;
    // Any int is accepted; only rows whose is_delete equals it exactly are returned.
    _statement.bindLong(_argIndex, isDelete);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
      final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
      final int _cursorIndexOfCreateUserId = _cursor.getColumnIndexOrThrow("create_user_id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfLastDate = _cursor.getColumnIndexOrThrow("last_date");
      final int _cursorIndexOfIsDelete = _cursor.getColumnIndexOrThrow("is_delete");
      final int _cursorIndexOfDeleteDate = _cursor.getColumnIndexOrThrow("delete_date");
      final int _cursorIndexOfPos = _cursor.getColumnIndexOrThrow("pos");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfIsUpload = _cursor.getColumnIndexOrThrow("is_upload");
      final int _cursorIndexOfTeamId = _cursor.getColumnIndexOrThrow("team_id");
      final int _cursorIndexOfAutoBackup = _cursor.getColumnIndexOrThrow("auto_backup");
      final List<Project> _result = new ArrayList<Project>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Project _item;
        _item = new Project();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final long _tmpParentId;
        _tmpParentId = _cursor.getLong(_cursorIndexOfParentId);
        _item.setParentId(_tmpParentId);
        final Date _tmpCreateDate;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCreateDate);
        _tmpCreateDate = DateConverter.revertDate(_tmp);
        _item.setCreateDate(_tmpCreateDate);
        final Date _tmpUpdateDate;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUpdateDate);
        _tmpUpdateDate = DateConverter.revertDate(_tmp_1);
        _item.setUpdateDate(_tmpUpdateDate);
        final long _tmpCreateUserId;
        _tmpCreateUserId = _cursor.getLong(_cursorIndexOfCreateUserId);
        _item.setCreateUserId(_tmpCreateUserId);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final Date _tmpLastDate;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfLastDate);
        _tmpLastDate = DateConverter.revertDate(_tmp_2);
        _item.setLastDate(_tmpLastDate);
        final int _tmpIsDelete;
        _tmpIsDelete = _cursor.getInt(_cursorIndexOfIsDelete);
        _item.setIsDelete(_tmpIsDelete);
        final Date _tmpDeleteDate;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfDeleteDate);
        _tmpDeleteDate = DateConverter.revertDate(_tmp_3);
        _item.setDeleteDate(_tmpDeleteDate);
        final long _tmpPos;
        _tmpPos = _cursor.getLong(_cursorIndexOfPos);
        _item.setPos(_tmpPos);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item.setUuid(_tmpUuid);
        final int _tmpIsUpload;
        _tmpIsUpload = _cursor.getInt(_cursorIndexOfIsUpload);
        _item.setIsUpload(_tmpIsUpload);
        final long _tmpTeamId;
        _tmpTeamId = _cursor.getLong(_cursorIndexOfTeamId);
        _item.setTeamId(_tmpTeamId);
        final int _tmpAutoBackup;
        _tmpAutoBackup = _cursor.getInt(_cursorIndexOfAutoBackup);
        _item.setAutoBackup(_tmpAutoBackup);
        _result.add(_item);
      }
      // The list keeps the ORDER BY order exactly, since rows are appended as the cursor yields
      // them.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Project> findByUserIdAndCreateUserIdAndParentIdAndIsDeleteOrderByIdDesc(long userId,
      long createUserId, long parentId, int isDelete) {
    // Example: with userId 5, createUserId 5, parentId 0 and isDelete 0, only rows with user_id 5,
    // create_user_id 5, parent_id 0, is_delete 0 and a name that is neither empty nor NULL come
    // back. A row with pos 3 precedes one with pos 1, and of two rows with pos 3 the higher id
    // comes first.
    final String _sql = "select * from t_project where user_id == ? and create_user_id == ? and parent_id == ? and name != '' and is_delete == ? order by pos DESC,id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, createUserId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, parentId);
    _argIndex = 4;
    // isDelete is bound last because is_delete is the last placeholder in the SQL, after
    // parent_id.
    _statement.bindLong(_argIndex, isDelete);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
      final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
      final int _cursorIndexOfCreateUserId = _cursor.getColumnIndexOrThrow("create_user_id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfLastDate = _cursor.getColumnIndexOrThrow("last_date");
      final int _cursorIndexOfIsDelete = _cursor.getColumnIndexOrThrow("is_delete");
      final int _cursorIndexOfDeleteDate = _cursor.getColumnIndexOrThrow("delete_date");
      final int _cursorIndexOfPos = _cursor.getColumnIndexOrThrow("pos");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfIsUpload = _cursor.getColumnIndexOrThrow("is_upload");
      final int _cursorIndexOfTeamId = _cursor.getColumnIndexOrThrow("team_id");
      final int _cursorIndexOfAutoBackup = _cursor.getColumnIndexOrThrow("auto_backup");
      final List<Project> _result = new ArrayList<Project>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Project _item;
        _item = new Project();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final long _tmpParentId;
        _tmpParentId = _cursor.getLong(_cursorIndexOfParentId);
        _item.setParentId(_tmpParentId);
        final Date _tmpCreateDate;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCreateDate);
        _tmpCreateDate = DateConverter.revertDate(_tmp);
        _item.setCreateDate(_tmpCreateDate);
        final Date _tmpUpdateDate;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUpdateDate);
        _tmpUpdateDate = DateConverter.revertDate(_tmp_1);
        _item.setUpdateDate(_tmpUpdateDate);
        final long _tmpCreateUserId;
        _tmpCreateUserId = _cursor.getLong(_cursorIndexOfCreateUserId);
        _item.setCreateUserId(_tmpCreateUserId);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final Date _tmpLastDate;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfLastDate);
        _tmpLastDate = DateConverter.revertDate(_tmp_2);
        _item.setLastDate(_tmpLastDate);
        final int _tmpIsDelete;
        _tmpIsDelete = _cursor.getInt(_cursorIndexOfIsDelete);
        _item.setIsDelete(_tmpIsDelete);
        final Date _tmpDeleteDate;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfDeleteDate);
        _tmpDeleteDate = DateConverter.revertDate(_tmp_3);
        _item.setDeleteDate(_tmpDeleteDate);
        final long _tmpPos;
        _tmpPos = _cursor.getLong(_cursorIndexOfPos);
        _item.setPos(_tmpPos);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item.setUuid(_tmpUuid);
        final int _tmpIsUpload;
        _tmpIsUpload = _cursor.getInt(_cursorIndexOfIsUpload);
        _item.setIsUpload(_tmpIsUpload);
        final long _tmpTeamId;
        _tmpTeamId = _cursor.getLong(_cursorIndexOfTeamId);
        _item.setTeamId(_tmpTeamId);
        final int _tmpAutoBackup;
        _tmpAutoBackup = _cursor.getInt(_cursorIndexOfAutoBackup);
        _item.setAutoBackup(_tmpAutoBackup);
        _result.add(_item);
      }
      // The result has no cap, so it grows with the number of matching rows.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Project> findByUserIdAndCreateUserIdNotAndParentIdAndIsDeleteOrderByIdDesc(
      long userId, long createUserId, long parentId, int isDelete) {
    // create_user_id != ? is not true for NULL, so a row with NULL create_user_id is excluded, as
    // is any row created by createUserId. With createUserId 5, a row created by 9 is kept and one
    // created by 5 is not.
    final String _sql = "select * from t_project where user_id == ? and create_user_id != ? and parent_id == ? and name != '' and is_delete == ? order by pos DESC,id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, createUserId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, parentId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, isDelete);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
      final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
      final int _cursorIndexOfCreateUserId = _cursor.getColumnIndexOrThrow("create_user_id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfLastDate = _cursor.getColumnIndexOrThrow("last_date");
      final int _cursorIndexOfIsDelete = _cursor.getColumnIndexOrThrow("is_delete");
      final int _cursorIndexOfDeleteDate = _cursor.getColumnIndexOrThrow("delete_date");
      final int _cursorIndexOfPos = _cursor.getColumnIndexOrThrow("pos");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfIsUpload = _cursor.getColumnIndexOrThrow("is_upload");
      final int _cursorIndexOfTeamId = _cursor.getColumnIndexOrThrow("team_id");
      final int _cursorIndexOfAutoBackup = _cursor.getColumnIndexOrThrow("auto_backup");
      final List<Project> _result = new ArrayList<Project>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Project _item;
        _item = new Project();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final long _tmpParentId;
        _tmpParentId = _cursor.getLong(_cursorIndexOfParentId);
        _item.setParentId(_tmpParentId);
        final Date _tmpCreateDate;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCreateDate);
        _tmpCreateDate = DateConverter.revertDate(_tmp);
        _item.setCreateDate(_tmpCreateDate);
        final Date _tmpUpdateDate;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUpdateDate);
        _tmpUpdateDate = DateConverter.revertDate(_tmp_1);
        _item.setUpdateDate(_tmpUpdateDate);
        final long _tmpCreateUserId;
        _tmpCreateUserId = _cursor.getLong(_cursorIndexOfCreateUserId);
        _item.setCreateUserId(_tmpCreateUserId);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final Date _tmpLastDate;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfLastDate);
        _tmpLastDate = DateConverter.revertDate(_tmp_2);
        _item.setLastDate(_tmpLastDate);
        final int _tmpIsDelete;
        _tmpIsDelete = _cursor.getInt(_cursorIndexOfIsDelete);
        _item.setIsDelete(_tmpIsDelete);
        final Date _tmpDeleteDate;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfDeleteDate);
        _tmpDeleteDate = DateConverter.revertDate(_tmp_3);
        _item.setDeleteDate(_tmpDeleteDate);
        final long _tmpPos;
        _tmpPos = _cursor.getLong(_cursorIndexOfPos);
        _item.setPos(_tmpPos);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item.setUuid(_tmpUuid);
        final int _tmpIsUpload;
        _tmpIsUpload = _cursor.getInt(_cursorIndexOfIsUpload);
        _item.setIsUpload(_tmpIsUpload);
        final long _tmpTeamId;
        _tmpTeamId = _cursor.getLong(_cursorIndexOfTeamId);
        _item.setTeamId(_tmpTeamId);
        final int _tmpAutoBackup;
        _tmpAutoBackup = _cursor.getInt(_cursorIndexOfAutoBackup);
        _item.setAutoBackup(_tmpAutoBackup);
        _result.add(_item);
      }
      // Together with the previous query, this splits a user's rows under a parent by creator, but
      // a row with NULL create_user_id appears in neither list.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Project> findByUserId(long userId) {
    final String _sql = "select * from t_project where user_id == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
      final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
      final int _cursorIndexOfCreateUserId = _cursor.getColumnIndexOrThrow("create_user_id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfLastDate = _cursor.getColumnIndexOrThrow("last_date");
      final int _cursorIndexOfIsDelete = _cursor.getColumnIndexOrThrow("is_delete");
      final int _cursorIndexOfDeleteDate = _cursor.getColumnIndexOrThrow("delete_date");
      final int _cursorIndexOfPos = _cursor.getColumnIndexOrThrow("pos");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfIsUpload = _cursor.getColumnIndexOrThrow("is_upload");
      final int _cursorIndexOfTeamId = _cursor.getColumnIndexOrThrow("team_id");
      final int _cursorIndexOfAutoBackup = _cursor.getColumnIndexOrThrow("auto_backup");
      final List<Project> _result = new ArrayList<Project>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Project _item;
        _item = new Project();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final long _tmpParentId;
        _tmpParentId = _cursor.getLong(_cursorIndexOfParentId);
        _item.setParentId(_tmpParentId);
        final Date _tmpCreateDate;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCreateDate);
        _tmpCreateDate = DateConverter.revertDate(_tmp);
        _item.setCreateDate(_tmpCreateDate);
        final Date _tmpUpdateDate;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUpdateDate);
        _tmpUpdateDate = DateConverter.revertDate(_tmp_1);
        _item.setUpdateDate(_tmpUpdateDate);
        final long _tmpCreateUserId;
        _tmpCreateUserId = _cursor.getLong(_cursorIndexOfCreateUserId);
        _item.setCreateUserId(_tmpCreateUserId);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final Date _tmpLastDate;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfLastDate);
        _tmpLastDate = DateConverter.revertDate(_tmp_2);
        _item.setLastDate(_tmpLastDate);
        final int _tmpIsDelete;
        _tmpIsDelete = _cursor.getInt(_cursorIndexOfIsDelete);
        _item.setIsDelete(_tmpIsDelete);
        final Date _tmpDeleteDate;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfDeleteDate);
        _tmpDeleteDate = DateConverter.revertDate(_tmp_3);
        _item.setDeleteDate(_tmpDeleteDate);
        final long _tmpPos;
        _tmpPos = _cursor.getLong(_cursorIndexOfPos);
        _item.setPos(_tmpPos);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item.setUuid(_tmpUuid);
        final int _tmpIsUpload;
        _tmpIsUpload = _cursor.getInt(_cursorIndexOfIsUpload);
        _item.setIsUpload(_tmpIsUpload);
        final long _tmpTeamId;
        _tmpTeamId = _cursor.getLong(_cursorIndexOfTeamId);
        _item.setTeamId(_tmpTeamId);
        final int _tmpAutoBackup;
        _tmpAutoBackup = _cursor.getInt(_cursorIndexOfAutoBackup);
        _item.setAutoBackup(_tmpAutoBackup);
        _result.add(_item);
      }
      // Only user_id bounds this list, so it can hold the user's whole share of the table.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Project> findByTeamIdAndCreateUserIdAndIsDelAndAutoBackupAndIsUpload(long teamId,
      long createUserId, int isDelete, int autoBackup, int isUpload) {
    // Every placeholder is an equality test, so each flag argument must equal the stored number
    // exactly; for example, passing 1 for isUpload skips rows whose is_upload is 2.
    final String _sql = "SELECT * from t_project where team_id == ? and create_user_id == ? and is_delete == ? and auto_backup == ? and is_upload == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, teamId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, createUserId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, isDelete);
    _argIndex = 4;
    _statement.bindLong(_argIndex, autoBackup);
    _argIndex = 5;
    // isUpload goes to position 5, after autoBackup, following the order of the WHERE clause
    // rather than the order of the table's columns.
    _statement.bindLong(_argIndex, isUpload);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
      final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
      final int _cursorIndexOfCreateUserId = _cursor.getColumnIndexOrThrow("create_user_id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfLastDate = _cursor.getColumnIndexOrThrow("last_date");
      final int _cursorIndexOfIsDelete = _cursor.getColumnIndexOrThrow("is_delete");
      final int _cursorIndexOfDeleteDate = _cursor.getColumnIndexOrThrow("delete_date");
      final int _cursorIndexOfPos = _cursor.getColumnIndexOrThrow("pos");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfIsUpload = _cursor.getColumnIndexOrThrow("is_upload");
      final int _cursorIndexOfTeamId = _cursor.getColumnIndexOrThrow("team_id");
      final int _cursorIndexOfAutoBackup = _cursor.getColumnIndexOrThrow("auto_backup");
      final List<Project> _result = new ArrayList<Project>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Project _item;
        _item = new Project();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final long _tmpParentId;
        _tmpParentId = _cursor.getLong(_cursorIndexOfParentId);
        _item.setParentId(_tmpParentId);
        final Date _tmpCreateDate;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCreateDate);
        _tmpCreateDate = DateConverter.revertDate(_tmp);
        _item.setCreateDate(_tmpCreateDate);
        final Date _tmpUpdateDate;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUpdateDate);
        _tmpUpdateDate = DateConverter.revertDate(_tmp_1);
        _item.setUpdateDate(_tmpUpdateDate);
        final long _tmpCreateUserId;
        _tmpCreateUserId = _cursor.getLong(_cursorIndexOfCreateUserId);
        _item.setCreateUserId(_tmpCreateUserId);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final Date _tmpLastDate;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfLastDate);
        _tmpLastDate = DateConverter.revertDate(_tmp_2);
        _item.setLastDate(_tmpLastDate);
        final int _tmpIsDelete;
        _tmpIsDelete = _cursor.getInt(_cursorIndexOfIsDelete);
        _item.setIsDelete(_tmpIsDelete);
        final Date _tmpDeleteDate;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfDeleteDate);
        _tmpDeleteDate = DateConverter.revertDate(_tmp_3);
        _item.setDeleteDate(_tmpDeleteDate);
        final long _tmpPos;
        _tmpPos = _cursor.getLong(_cursorIndexOfPos);
        _item.setPos(_tmpPos);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item.setUuid(_tmpUuid);
        final int _tmpIsUpload;
        _tmpIsUpload = _cursor.getInt(_cursorIndexOfIsUpload);
        _item.setIsUpload(_tmpIsUpload);
        final long _tmpTeamId;
        _tmpTeamId = _cursor.getLong(_cursorIndexOfTeamId);
        _item.setTeamId(_tmpTeamId);
        final int _tmpAutoBackup;
        _tmpAutoBackup = _cursor.getInt(_cursorIndexOfAutoBackup);
        _item.setAutoBackup(_tmpAutoBackup);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Project> findByTeamIdAndUserIdAndCreateUserIdNotAndIsDelAndAutoBackupAndIsUpload(
      long teamId, long userId, long createUserId, int isDelete, int autoBackup, int isUpload) {
    final String _sql = "SELECT * from t_project where team_id == ? and user_id == ? and create_user_id != ? and is_delete == ? and auto_backup == ? and is_upload == ?";
    // Six placeholders, bound in SQL order: team_id, user_id, create_user_id, is_delete,
    // auto_backup, is_upload. Swapping two long arguments still compiles and simply filters on the
    // wrong columns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, teamId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, createUserId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, isDelete);
    _argIndex = 5;
    _statement.bindLong(_argIndex, autoBackup);
    _argIndex = 6;
    _statement.bindLong(_argIndex, isUpload);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
      final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
      final int _cursorIndexOfCreateUserId = _cursor.getColumnIndexOrThrow("create_user_id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfLastDate = _cursor.getColumnIndexOrThrow("last_date");
      final int _cursorIndexOfIsDelete = _cursor.getColumnIndexOrThrow("is_delete");
      final int _cursorIndexOfDeleteDate = _cursor.getColumnIndexOrThrow("delete_date");
      final int _cursorIndexOfPos = _cursor.getColumnIndexOrThrow("pos");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfIsUpload = _cursor.getColumnIndexOrThrow("is_upload");
      final int _cursorIndexOfTeamId = _cursor.getColumnIndexOrThrow("team_id");
      final int _cursorIndexOfAutoBackup = _cursor.getColumnIndexOrThrow("auto_backup");
      final List<Project> _result = new ArrayList<Project>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Project _item;
        _item = new Project();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final long _tmpParentId;
        _tmpParentId = _cursor.getLong(_cursorIndexOfParentId);
        _item.setParentId(_tmpParentId);
        final Date _tmpCreateDate;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCreateDate);
        _tmpCreateDate = DateConverter.revertDate(_tmp);
        _item.setCreateDate(_tmpCreateDate);
        final Date _tmpUpdateDate;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUpdateDate);
        _tmpUpdateDate = DateConverter.revertDate(_tmp_1);
        _item.setUpdateDate(_tmpUpdateDate);
        final long _tmpCreateUserId;
        _tmpCreateUserId = _cursor.getLong(_cursorIndexOfCreateUserId);
        _item.setCreateUserId(_tmpCreateUserId);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final Date _tmpLastDate;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfLastDate);
        _tmpLastDate = DateConverter.revertDate(_tmp_2);
        _item.setLastDate(_tmpLastDate);
        final int _tmpIsDelete;
        _tmpIsDelete = _cursor.getInt(_cursorIndexOfIsDelete);
        _item.setIsDelete(_tmpIsDelete);
        final Date _tmpDeleteDate;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfDeleteDate);
        _tmpDeleteDate = DateConverter.revertDate(_tmp_3);
        _item.setDeleteDate(_tmpDeleteDate);
        final long _tmpPos;
        _tmpPos = _cursor.getLong(_cursorIndexOfPos);
        _item.setPos(_tmpPos);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item.setUuid(_tmpUuid);
        final int _tmpIsUpload;
        _tmpIsUpload = _cursor.getInt(_cursorIndexOfIsUpload);
        _item.setIsUpload(_tmpIsUpload);
        final long _tmpTeamId;
        _tmpTeamId = _cursor.getLong(_cursorIndexOfTeamId);
        _item.setTeamId(_tmpTeamId);
        final int _tmpAutoBackup;
        _tmpAutoBackup = _cursor.getInt(_cursorIndexOfAutoBackup);
        _item.setAutoBackup(_tmpAutoBackup);
        _result.add(_item);
      }
      // Rows appear in whatever order SQLite produced, since the SQL sets no ordering.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Project> findByAll() {
    final String _sql = "SELECT * from t_project";
    // With no placeholders, the statement is acquired for 0 arguments and nothing is bound before
    // the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
      final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
      final int _cursorIndexOfCreateUserId = _cursor.getColumnIndexOrThrow("create_user_id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfLastDate = _cursor.getColumnIndexOrThrow("last_date");
      final int _cursorIndexOfIsDelete = _cursor.getColumnIndexOrThrow("is_delete");
      final int _cursorIndexOfDeleteDate = _cursor.getColumnIndexOrThrow("delete_date");
      final int _cursorIndexOfPos = _cursor.getColumnIndexOrThrow("pos");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfIsUpload = _cursor.getColumnIndexOrThrow("is_upload");
      final int _cursorIndexOfTeamId = _cursor.getColumnIndexOrThrow("team_id");
      final int _cursorIndexOfAutoBackup = _cursor.getColumnIndexOrThrow("auto_backup");
      // The list is sized from the full row count, so the entire table is held in memory as
      // Project objects once this method returns.
      final List<Project> _result = new ArrayList<Project>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Project _item;
        _item = new Project();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final long _tmpParentId;
        _tmpParentId = _cursor.getLong(_cursorIndexOfParentId);
        _item.setParentId(_tmpParentId);
        final Date _tmpCreateDate;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCreateDate);
        _tmpCreateDate = DateConverter.revertDate(_tmp);
        _item.setCreateDate(_tmpCreateDate);
        final Date _tmpUpdateDate;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUpdateDate);
        _tmpUpdateDate = DateConverter.revertDate(_tmp_1);
        _item.setUpdateDate(_tmpUpdateDate);
        final long _tmpCreateUserId;
        _tmpCreateUserId = _cursor.getLong(_cursorIndexOfCreateUserId);
        _item.setCreateUserId(_tmpCreateUserId);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final Date _tmpLastDate;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfLastDate);
        _tmpLastDate = DateConverter.revertDate(_tmp_2);
        _item.setLastDate(_tmpLastDate);
        final int _tmpIsDelete;
        _tmpIsDelete = _cursor.getInt(_cursorIndexOfIsDelete);
        _item.setIsDelete(_tmpIsDelete);
        final Date _tmpDeleteDate;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfDeleteDate);
        _tmpDeleteDate = DateConverter.revertDate(_tmp_3);
        _item.setDeleteDate(_tmpDeleteDate);
        final long _tmpPos;
        _tmpPos = _cursor.getLong(_cursorIndexOfPos);
        _item.setPos(_tmpPos);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item.setUuid(_tmpUuid);
        final int _tmpIsUpload;
        _tmpIsUpload = _cursor.getInt(_cursorIndexOfIsUpload);
        _item.setIsUpload(_tmpIsUpload);
        final long _tmpTeamId;
        _tmpTeamId = _cursor.getLong(_cursorIndexOfTeamId);
        _item.setTeamId(_tmpTeamId);
        final int _tmpAutoBackup;
        _tmpAutoBackup = _cursor.getInt(_cursorIndexOfAutoBackup);
        _item.setAutoBackup(_tmpAutoBackup);
        // Rows are appended in cursor order; without an ORDER BY this order is not guaranteed
        // between calls.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and pooled statement are freed here just as in the filtered queries, even for
      // an empty table.
      _cursor.close();
      _statement.release();
    }
  }
}
