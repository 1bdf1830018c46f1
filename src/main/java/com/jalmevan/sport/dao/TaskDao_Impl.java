/*
 * Maps Task objects to rows of the t_task table and back again, using Room's statement adapters
 * for writes and pooled, hand-bound queries for reads. The constructor builds an insert adapter
 * and an update adapter over the shared RoomDatabase; both use the same sixteen-column order and
 * convert the five date fields to text with DateConverter. insert and update wrap their adapter in
 * a transaction, so a batch of tasks is kept or rolled back as a whole. Every find method follows
 * one path: acquire a pooled statement, bind the arguments in the order of the ? marks, run it,
 * resolve the sixteen column indexes by name, build a new Task per row, then close the cursor and
 * release the statement. Each find method returns a new list, which is empty when nothing matches.
 */
package com.jalmevan.sport.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalmevan.sport.model.Task;
import com.jalmevan.sport.util.DateConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements TaskDao on top of one RoomDatabase. Each write and read goes through __db. An
 * instance holds only the database handle and the two write adapters made in the constructor, so
 * calls do not depend on earlier calls.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TaskDao_Impl implements TaskDao {
  // Shared database handle. The write adapters prepare their statements on it, insert and update
  // open transactions on it, and every find method runs its query through it.
  private final RoomDatabase __db;

  // Made once in the constructor. It reuses one INSERT OR REPLACE statement for every Task passed
  // to insert and rebinds all sixteen parameters for each entity.
  private final EntityInsertionAdapter __insertionAdapterOfTask;

  // Runs the UPDATE OR REPLACE statement once per Task and reports how many rows each run changed.
  // update adds these counts together.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfTask;

  // Builds both write adapters over the given database. The object can write as soon as
  // construction returns. The adapters keep this database, so a DAO instance must not be shared
  // with another database.
  public TaskDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The column list in createQuery and the bind order below must stay in step. Parameter n in
    // bind fills the nth column named in the SQL. To add or reorder a Task column, change the SQL
    // and the bind calls together, and make the same change in the update adapter.
    this.__insertionAdapterOfTask = new EntityInsertionAdapter<Task>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a Task whose id is 0 does not store 0 as its
        // key. For an integer rowid key, SQLite then gives the row a new id. If the id is nonzero
        // and already present, OR REPLACE deletes the old row and inserts this one, so every
        // column comes from the Task, not just the ones that changed.
        return "INSERT OR REPLACE INTO `t_task`(`id`,`name`,`desc`,`proj_id`,`create_date`,`update_date`,`complete_date`,`create_user_id`,`user_id`,`is_complete`,`last_date`,`is_delete`,`delete_date`,`parent_task_id`,`uuid`,`is_upload`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the sixteen parameters in column order. Fields that can be null (name, desc, uuid
      // and the converted dates) are checked first and bound as SQL NULL, because bindString takes
      // no null. Numeric getters are bound with bindLong, and int values are widened to long.
      @Override
      public void bind(SupportSQLiteStatement stmt, Task value) {
        // The id is bound unchanged. The nullif in the SQL, not this method, decides that 0 means
        // a new row.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getDesc() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDesc());
        }
        stmt.bindLong(4, value.getProjId());
        final String _tmp;
        // Each date is first turned into text by DateConverter.converterDate, and a null result is
        // stored as NULL. The same conversion is used in the update adapter, and the find methods
        // read the text back with revertDate, so all three must agree on one format.
        _tmp = DateConverter.converterDate(value.getCreateDate());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        final String _tmp_1;
        // update_date goes through the same null check as create_date. No query in this class
        // filters or sorts on this column.
        _tmp_1 = DateConverter.converterDate(value.getUpdateDate());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        final String _tmp_2;
        // complete_date is the column that the today, expire and date-range queries pass to
        // SQLite's date(). Its stored text only takes part in those filters when date() can parse
        // it. It is also the main sort key of most find methods.
        _tmp_2 = DateConverter.converterDate(value.getCompleteDate());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        // The creator and owner user ids are stored separately. Every user-scoped query filters on
        // user_id, never on create_user_id.
        stmt.bindLong(8, value.getCreateUserId());
        stmt.bindLong(9, value.getUserId());
        // is_complete, is_delete and is_upload are ints stored as integers. The find methods
        // compare them by exact value, so the codes written here must match the values callers
        // later pass as arguments. Two queries use the fixed value 0 for is_complete.
        stmt.bindLong(10, value.getIsComplete());
        final String _tmp_3;
        // last_date is the sort key for the ten-row query in
        // findByUserIdAndHotAndIsDeleteAndParentTaskId. A NULL here puts the row after all dated
        // rows in that list.
        _tmp_3 = DateConverter.converterDate(value.getLastDate());
        if (_tmp_3 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_3);
        }
        stmt.bindLong(12, value.getIsDelete());
        final String _tmp_4;
        _tmp_4 = DateConverter.converterDate(value.getDeleteDate());
        if (_tmp_4 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_4);
        }
        // parent_task_id is written as a long. Several finders take it as an int argument, so a
        // task nested under a parent whose id is larger than an int cannot be found through those
        // methods.
        stmt.bindLong(14, value.getParentTaskId());
        if (value.getUuid() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getUuid());
        }
        // This is the last parameter. The SQL has sixteen ? marks, and the highest index bound
        // here must equal that count.
        stmt.bindLong(16, value.getIsUpload());
      }
    };
    // The update adapter finds rows by the Task's current id. A Task whose id matches no row
    // changes nothing and adds 0 to the count update returns.
    this.__updateAdapterOfTask = new EntityDeletionOrUpdateAdapter<Task>(__db) {
      @Override
      public String createQuery() {
        // The SET list repeats all sixteen columns, id included, and a seventeenth parameter feeds
        // WHERE id = ?. Both values come from getId, so this statement never moves a row to a new
        // id. With OR REPLACE, if the new values break a unique constraint, the other conflicting
        // row is deleted and the update does not fail.
        return "UPDATE OR REPLACE `t_task` SET `id` = ?,`name` = ?,`desc` = ?,`proj_id` = ?,`create_date` = ?,`update_date` = ?,`complete_date` = ?,`create_user_id` = ?,`user_id` = ?,`is_complete` = ?,`last_date` = ?,`is_delete` = ?,`delete_date` = ?,`parent_task_id` = ?,`uuid` = ?,`is_upload` = ? WHERE `id` = ?";
      }

      // Parameters 1 to 16 use the same order and null handling as the insert bind, so the two
      // methods must be edited together. Unlike insert, an id of 0 is not turned into NULL here,
      // so it only updates a row whose id is actually 0.
      @Override
      public void bind(SupportSQLiteStatement stmt, Task value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getDesc() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDesc());
        }
        stmt.bindLong(4, value.getProjId());
        final String _tmp;
        _tmp = DateConverter.converterDate(value.getCreateDate());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = DateConverter.converterDate(value.getUpdateDate());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = DateConverter.converterDate(value.getCompleteDate());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        stmt.bindLong(8, value.getCreateUserId());
        stmt.bindLong(9, value.getUserId());
        stmt.bindLong(10, value.getIsComplete());
        final String _tmp_3;
        _tmp_3 = DateConverter.converterDate(value.getLastDate());
        if (_tmp_3 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_3);
        }
        stmt.bindLong(12, value.getIsDelete());
        final String _tmp_4;
        _tmp_4 = DateConverter.converterDate(value.getDeleteDate());
        if (_tmp_4 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_4);
        }
        stmt.bindLong(14, value.getParentTaskId());
        if (value.getUuid() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getUuid());
        }
        stmt.bindLong(16, value.getIsUpload());
        // Parameter 17 is the WHERE key. For example, updating a Task with id 42 binds 42 to both
        // SET id and WHERE id, so only row 42 is rewritten.
        stmt.bindLong(17, value.getId());
      }
    };
  }

  // Writes all the given tasks in one transaction. If binding or running any of them throws,
  // endTransaction runs without setTransactionSuccessful, and none of the rows in the batch are
  // kept. A call with no tasks opens and commits a transaction that changes nothing. No new row
  // ids are returned to the caller.
  @Override
  public void insert(Task... task) {
    // The transaction must start before the adapter runs. Otherwise each row would commit on its
    // own, and a failure halfway through would leave part of the batch written.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTask.insert(task);
      // This line is reached only after every task was written. It marks the transaction so that
      // the endTransaction in finally commits it.
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally so the transaction is closed on every path, including
      // exceptions. If the success flag was never set, it rolls back.
      __db.endTransaction();
    }
  }

  // Returns the total number of rows changed across all the given tasks, with all updates
  // committed together. For example, update(a, b, c) where a and c have rows and b does not
  // returns 2. update() with no arguments returns 0.
  @Override
  public int update(Task... task) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple runs the statement once per Task and adds up each run's changed-row count.
      // _total starts at 0, so an empty array returns 0.
      _total +=__updateAdapterOfTask.handleMultiple(task);
      __db.setTransactionSuccessful();
      // The return value is fixed before finally runs endTransaction. That call commits, because
      // the success flag was set just before.
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the rows whose id equals the argument as a list instead of a single Task. The list is
  // empty when no row has that id, so callers must check for emptiness rather than null. The list
  // is not filtered on is_delete.
  @Override
  public List<Task> findById(long id) {
    // In SQLite, == means the same as =. The id is bound as the only parameter, not concatenated
    // into the text.
    final String _sql = "SELECT * from t_task where id == ?";
    // acquire takes a statement from Room's shared pool, sized for one argument. It must be given
    // back with release, which the finally block does after closing the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The query runs outside any transaction opened by this class. The cursor is read fully and
    // closed before the method returns, so the caller never sees it.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Each column index is looked up by name once, before the loop, so the mapping does not
      // depend on the table's column order. getColumnIndexOrThrow throws if any of the sixteen
      // names is missing, which makes a schema mismatch fail loudly.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
      final int _cursorIndexOfProjId = _cursor.getColumnIndexOrThrow("proj_id");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
      final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
      final int _cursorIndexOfCompleteDate = _cursor.getColumnIndexOrThrow("complete_date");
      final int _cursorIndexOfCreateUserId = _cursor.getColumnIndexOrThrow("create_user_id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("is_complete");
      final int _cursorIndexOfLastDate = _cursor.getColumnIndexOrThrow("last_date");
      final int _cursorIndexOfIsDelete = _cursor.getColumnIndexOrThrow("is_delete");
      final int _cursorIndexOfDeleteDate = _cursor.getColumnIndexOrThrow("delete_date");
      final int _cursorIndexOfParentTaskId = _cursor.getColumnIndexOrThrow("parent_task_id");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfIsUpload = _cursor.getColumnIndexOrThrow("is_upload");
      // The list is presized to the row count, so adding rows in the loop does not grow it.
      final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
      // The cursor starts before the first row, so the loop visits each row exactly once and does
      // not run at all for an empty result.
      while(_cursor.moveToNext()) {
        final Task _item;
        _item = new Task();
        // getLong and getInt return 0 for a NULL column, so a NULL proj_id or is_complete reads
        // back as 0. getString returns null for NULL text.
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setDesc(_cursor.getString(_cursorIndexOfDesc));
        _item.setProjId(_cursor.getLong(_cursorIndexOfProjId));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCreateDate);
        // Each date text is rebuilt by DateConverter.revertDate, the partner of converterDate in
        // the adapters. A NULL column passes null to it.
        _item.setCreateDate(DateConverter.revertDate(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUpdateDate);
        _item.setUpdateDate(DateConverter.revertDate(_tmp_1));
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfCompleteDate);
        _item.setCompleteDate(DateConverter.revertDate(_tmp_2));
        _item.setCreateUserId(_cursor.getLong(_cursorIndexOfCreateUserId));
        _item.setUserId(_cursor.getLong(_cursorIndexOfUserId));
        _item.setIsComplete(_cursor.getInt(_cursorIndexOfIsComplete));
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfLastDate);
        _item.setLastDate(DateConverter.revertDate(_tmp_3));
        _item.setIsDelete(_cursor.getInt(_cursorIndexOfIsDelete));
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfDeleteDate);
        _item.setDeleteDate(DateConverter.revertDate(_tmp_4));
        _item.setParentTaskId(_cursor.getLong(_cursorIndexOfParentTaskId));
        _item.setUuid(_cursor.getString(_cursorIndexOfUuid));
        _item.setIsUpload(_cursor.getInt(_cursorIndexOfIsUpload));
        // Every row gets a new Task, so the returned objects share no state with each other or
        // with any other call.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before release returns the statement to the pool for reuse. Both
      // steps still run if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns all tasks whose user_id equals the argument. No is_delete filter is applied, so rows
  // marked deleted are included, and there is no ORDER BY, so SQLite sets the order.
  @Override
  public List<Task> findByUserId(long userId) {
    final String _sql = "SELECT * from t_task where user_id == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    // The one bound argument is the user id. All columns are selected with *, so the name-based
    // index lookup below must find all sixteen.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
      final int _cursorIndexOfProjId = _cursor.getColumnIndexOrThrow("proj_id");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
      final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
      final int _cursorIndexOfCompleteDate = _cursor.getColumnIndexOrThrow("complete_date");
      final int _cursorIndexOfCreateUserId = _cursor.getColumnIndexOrThrow("create_user_id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("is_complete");
      final int _cursorIndexOfLastDate = _cursor.getColumnIndexOrThrow("last_date");
      final int _cursorIndexOfIsDelete = _cursor.getColumnIndexOrThrow("is_delete");
      final int _cursorIndexOfDeleteDate = _cursor.getColumnIndexOrThrow("delete_date");
      final int _cursorIndexOfParentTaskId = _cursor.getColumnIndexOrThrow("parent_task_id");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfIsUpload = _cursor.getColumnIndexOrThrow("is_upload");
      // This list is the only thing returned. It is empty, not null, for a user with no rows.
      final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Task _item;
        _item = new Task();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setDesc(_cursor.getString(_cursorIndexOfDesc));
        _item.setProjId(_cursor.getLong(_cursorIndexOfProjId));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCreateDate);
        _item.setCreateDate(DateConverter.revertDate(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUpdateDate);
        _item.setUpdateDate(DateConverter.revertDate(_tmp_1));
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfCompleteDate);
        _item.setCompleteDate(DateConverter.revertDate(_tmp_2));
        _item.setCreateUserId(_cursor.getLong(_cursorIndexOfCreateUserId));
        _item.setUserId(_cursor.getLong(_cursorIndexOfUserId));
        _item.setIsComplete(_cursor.getInt(_cursorIndexOfIsComplete));
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfLastDate);
        _item.setLastDate(DateConverter.revertDate(_tmp_3));
        _item.setIsDelete(_cursor.getInt(_cursorIndexOfIsDelete));
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfDeleteDate);
        _item.setDeleteDate(DateConverter.revertDate(_tmp_4));
        _item.setParentTaskId(_cursor.getLong(_cursorIndexOfParentTaskId));
        _item.setUuid(_cursor.getString(_cursorIndexOfUuid));
        _item.setIsUpload(_cursor.getInt(_cursorIndexOfIsUpload));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Same cleanup order as findById: close the cursor first, then release the pooled statement.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns tasks in one project whose name equals the argument, including rows marked deleted. A
  // null name binds NULL, and name == NULL is never true in SQL, so the list is empty even if some
  // rows have a NULL name.
  @Override
  public List<Task> findByProjIdAndName(long projId, String name) {
    final String _sql = "SELECT * from t_task where proj_id == ? and name == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, projId);
    _argIndex = 2;
    // A null check is needed before bindString, because that call takes no null. bindNull keeps
    // the parameter count at two.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
      final int _cursorIndexOfProjId = _cursor.getColumnIndexOrThrow("proj_id");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
      final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
      final int _cursorIndexOfCompleteDate = _cursor.getColumnIndexOrThrow("complete_date");
      final int _cursorIndexOfCreateUserId = _cursor.getColumnIndexOrThrow("create_user_id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("is_complete");
      final int _cursorIndexOfLastDate = _cursor.getColumnIndexOrThrow("last_date");
      final int _cursorIndexOfIsDelete = _cursor.getColumnIndexOrThrow("is_delete");
      final int _cursorIndexOfDeleteDate = _cursor.getColumnIndexOrThrow("delete_date");
      final int _cursorIndexOfParentTaskId = _cursor.getColumnIndexOrThrow("parent_task_id");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfIsUpload = _cursor.getColumnIndexOrThrow("is_upload");
      // For example, if a project holds two rows with the same name, both are returned. Nothing
      // here enforces unique names.
      final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Task _item;
        _item = new Task();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setDesc(_cursor.getString(_cursorIndexOfDesc));
        _item.setProjId(_cursor.getLong(_cursorIndexOfProjId));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCreateDate);
        _item.setCreateDate(DateConverter.revertDate(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUpdateDate);
        _item.setUpdateDate(DateConverter.revertDate(_tmp_1));
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfCompleteDate);
        _item.setCompleteDate(DateConverter.revertDate(_tmp_2));
        _item.setCreateUserId(_cursor.getLong(_cursorIndexOfCreateUserId));
        _item.setUserId(_cursor.getLong(_cursorIndexOfUserId));
        _item.setIsComplete(_cursor.getInt(_cursorIndexOfIsComplete));
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfLastDate);
        _item.setLastDate(DateConverter.revertDate(_tmp_3));
        _item.setIsDelete(_cursor.getInt(_cursorIndexOfIsDelete));
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfDeleteDate);
        _item.setDeleteDate(DateConverter.revertDate(_tmp_4));
        _item.setParentTaskId(_cursor.getLong(_cursorIndexOfParentTaskId));
        _item.setUuid(_cursor.getString(_cursorIndexOfUuid));
        _item.setIsUpload(_cursor.getInt(_cursorIndexOfIsUpload));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The same finally cleanup runs even when the name lookup finds nothing.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the same matches as findByProjIdAndName, but leaves out the row whose id equals
  // taskId. For example, if tasks 3 and 7 in project 1 share a name, calling with projId 1 and
  // taskId 3 returns only task 7. A taskId that matches no row leaves the result unchanged.
  @Override
  public List<Task> findByProjIdAndNameAndTaskIdNot(long projId, String name, long taskId) {
    // The three ? marks are, in order, projId, name and taskId. The _argIndex steps below must
    // follow this order.
    final String _sql = "SELECT * from t_task where proj_id == ? and name == ? and id != ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, projId);
    _argIndex = 2;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    _argIndex = 3;
    // taskId is bound last, as the third parameter for id != ?.
    _statement.bindLong(_argIndex, taskId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
      final int _cursorIndexOfProjId = _cursor.getColumnIndexOrThrow("proj_id");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
      final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
      final int _cursorIndexOfCompleteDate = _cursor.getColumnIndexOrThrow("complete_date");
      final int _cursorIndexOfCreateUserId = _cursor.getColumnIndexOrThrow("create_user_id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("is_complete");
      final int _cursorIndexOfLastDate = _cursor.getColumnIndexOrThrow("last_date");
      final int _cursorIndexOfIsDelete = _cursor.getColumnIndexOrThrow("is_delete");
      final int _cursorIndexOfDeleteDate = _cursor.getColumnIndexOrThrow("delete_date");
      final int _cursorIndexOfParentTaskId = _cursor.getColumnIndexOrThrow("parent_task_id");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfIsUpload = _cursor.getColumnIndexOrThrow("is_upload");
      // The rows come back unsorted, because the SQL has no ORDER BY.
      final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Task _item;
        _item = new Task();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setDesc(_cursor.getString(_cursorIndexOfDesc));
        _item.setProjId(_cursor.getLong(_cursorIndexOfProjId));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCreateDate);
        _item.setCreateDate(DateConverter.revertDate(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUpdateDate);
        _item.setUpdateDate(DateConverter.revertDate(_tmp_1));
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfCompleteDate);
        _item.setCompleteDate(DateConverter.revertDate(_tmp_2));
        _item.setCreateUserId(_cursor.getLong(_cursorIndexOfCreateUserId));
        _item.setUserId(_cursor.getLong(_cursorIndexOfUserId));
        _item.setIsComplete(_cursor.getInt(_cursorIndexOfIsComplete));
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfLastDate);
        _item.setLastDate(DateConverter.revertDate(_tmp_3));
        _item.setIsDelete(_cursor.getInt(_cursorIndexOfIsDelete));
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfDeleteDate);
        _item.setDeleteDate(DateConverter.revertDate(_tmp_4));
        _item.setParentTaskId(_cursor.getLong(_cursorIndexOfParentTaskId));
        _item.setUuid(_cursor.getString(_cursorIndexOfUuid));
        _item.setIsUpload(_cursor.getInt(_cursorIndexOfIsUpload));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled statement are freed whether the list was built or an exception
      // was thrown.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the tasks of one user in one project that have the given is_delete and parent_task_id
  // values, with the highest complete_date text first. There is no second sort key, so rows with
  // equal complete_date come back in an order SQLite does not fix.
  @Override
  public List<Task> findByUserIdAndProjIdAndIsDeleteAndParentTaskId(long userId, long projId,
      int isDelete, int parentTaskId) {
    // The sort compares the stored text of complete_date, so descending order is only time order
    // if the converter's text sorts that way. SQLite treats NULL as smaller than any value, so
    // rows with a NULL complete_date come last.
    final String _sql = "SELECT * from t_task where user_id == ? and proj_id == ? and is_delete == ? and parent_task_id == ? order by complete_date desc";
    // Four arguments match the four ? marks: userId, projId, isDelete and parentTaskId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, projId);
    _argIndex = 3;
    // The int arguments are widened by bindLong. The values match only if they equal the stored
    // integers exactly, for example an isDelete of 0 against a stored 0.
    _statement.bindLong(_argIndex, isDelete);
    _argIndex = 4;
    _statement.bindLong(_argIndex, parentTaskId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
      final int _cursorIndexOfProjId = _cursor.getColumnIndexOrThrow("proj_id");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
      final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
      final int _cursorIndexOfCompleteDate = _cursor.getColumnIndexOrThrow("complete_date");
      final int _cursorIndexOfCreateUserId = _cursor.getColumnIndexOrThrow("create_user_id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("is_complete");
      final int _cursorIndexOfLastDate = _cursor.getColumnIndexOrThrow("last_date");
      final int _cursorIndexOfIsDelete = _cursor.getColumnIndexOrThrow("is_delete");
      final int _cursorIndexOfDeleteDate = _cursor.getColumnIndexOrThrow("delete_date");
      final int _cursorIndexOfParentTaskId = _cursor.getColumnIndexOrThrow("parent_task_id");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfIsUpload = _cursor.getColumnIndexOrThrow("is_upload");
      // Every matching row is returned. Unlike the ten-row query, this one has no LIMIT.
      final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Task _item;
        _item = new Task();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setDesc(_cursor.getString(_cursorIndexOfDesc));
        _item.setProjId(_cursor.getLong(_cursorIndexOfProjId));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCreateDate);
        _item.setCreateDate(DateConverter.revertDate(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUpdateDate);
        _item.setUpdateDate(DateConverter.revertDate(_tmp_1));
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfCompleteDate);
        _item.setCompleteDate(DateConverter.revertDate(_tmp_2));
        _item.setCreateUserId(_cursor.getLong(_cursorIndexOfCreateUserId));
        _item.setUserId(_cursor.getLong(_cursorIndexOfUserId));
        _item.setIsComplete(_cursor.getInt(_cursorIndexOfIsComplete));
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfLastDate);
        _item.setLastDate(DateConverter.revertDate(_tmp_3));
        _item.setIsDelete(_cursor.getInt(_cursorIndexOfIsDelete));
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfDeleteDate);
        _item.setDeleteDate(DateConverter.revertDate(_tmp_4));
        _item.setParentTaskId(_cursor.getLong(_cursorIndexOfParentTaskId));
        _item.setUuid(_cursor.getString(_cursorIndexOfUuid));
        _item.setIsUpload(_cursor.getInt(_cursorIndexOfIsUpload));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The same cleanup as the other finders follows. The statement goes back to the pool after
      // the cursor closes.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one user's tasks whose is_complete is 0 and whose complete_date falls on the device's
  // current local day, filtered by is_delete and parent_task_id. The 0 is fixed in the SQL, unlike
  // the IsComplete variants, which take it as an argument. All projects are included.
  @Override
  public List<Task> findByUserIdAndTodayAndIsDeleteAndParentTaskId(long userId, int isDelete,
      int parentTaskId) {
    // date('now','localtime') gives today's date in the device time zone, and date(complete_date)
    // reads the stored text. If date() cannot parse a stored complete_date, it yields NULL, and
    // that row is never matched.
    final String _sql = "SELECT * from t_task where user_id == ? and is_complete =0 and date(complete_date) = date('now','localtime') and is_delete == ? and parent_task_id == ? order by complete_date desc";
    // Three arguments are bound, not four, because is_complete is written into the SQL instead of
    // being passed in.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, isDelete);
    _argIndex = 3;
    // parentTaskId is bound third, as the last ? before the ORDER BY.
    _statement.bindLong(_argIndex, parentTaskId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
      final int _cursorIndexOfProjId = _cursor.getColumnIndexOrThrow("proj_id");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
      final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
      final int _cursorIndexOfCompleteDate = _cursor.getColumnIndexOrThrow("complete_date");
      final int _cursorIndexOfCreateUserId = _cursor.getColumnIndexOrThrow("create_user_id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("is_complete");
      final int _cursorIndexOfLastDate = _cursor.getColumnIndexOrThrow("last_date");
      final int _cursorIndexOfIsDelete = _cursor.getColumnIndexOrThrow("is_delete");
      final int _cursorIndexOfDeleteDate = _cursor.getColumnIndexOrThrow("delete_date");
      final int _cursorIndexOfParentTaskId = _cursor.getColumnIndexOrThrow("parent_task_id");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfIsUpload = _cursor.getColumnIndexOrThrow("is_upload");
      // Ties on complete_date have no id tie-breaker here, so their order is not fixed.
      final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Task _item;
        _item = new Task();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setDesc(_cursor.getString(_cursorIndexOfDesc));
        _item.setProjId(_cursor.getLong(_cursorIndexOfProjId));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCreateDate);
        _item.setCreateDate(DateConverter.revertDate(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUpdateDate);
        _item.setUpdateDate(DateConverter.revertDate(_tmp_1));
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfCompleteDate);
        _item.setCompleteDate(DateConverter.revertDate(_tmp_2));
        _item.setCreateUserId(_cursor.getLong(_cursorIndexOfCreateUserId));
        _item.setUserId(_cursor.getLong(_cursorIndexOfUserId));
        _item.setIsComplete(_cursor.getInt(_cursorIndexOfIsComplete));
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfLastDate);
        _item.setLastDate(DateConverter.revertDate(_tmp_3));
        _item.setIsDelete(_cursor.getInt(_cursorIndexOfIsDelete));
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfDeleteDate);
        _item.setDeleteDate(DateConverter.revertDate(_tmp_4));
        _item.setParentTaskId(_cursor.getLong(_cursorIndexOfParentTaskId));
        _item.setUuid(_cursor.getString(_cursorIndexOfUuid));
        _item.setIsUpload(_cursor.getInt(_cursorIndexOfIsUpload));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and pooled statement are freed as in every finder.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns at most ten tasks of one user with the given is_delete and parent_task_id, highest
  // last_date first, with no project or completion filter. For example, 14 matching rows return
  // the 10 with the highest last_date text. Rows with a NULL last_date sort after all others, so
  // they appear only when fewer than ten rows have a date.
  @Override
  public List<Task> findByUserIdAndHotAndIsDeleteAndParentTaskId(long userId, int isDelete,
      int parentTaskId) {
    // LIMIT 10 is applied after the sort, so the ten rows kept are the top of the descending
    // last_date order, not the first ten stored.
    final String _sql = "SELECT * from t_task where user_id == ? and is_delete == ? and parent_task_id == ? order by last_date desc limit 10";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, isDelete);
    _argIndex = 3;
    _statement.bindLong(_argIndex, parentTaskId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
      final int _cursorIndexOfProjId = _cursor.getColumnIndexOrThrow("proj_id");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
      final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
      final int _cursorIndexOfCompleteDate = _cursor.getColumnIndexOrThrow("complete_date");
      final int _cursorIndexOfCreateUserId = _cursor.getColumnIndexOrThrow("create_user_id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("is_complete");
      final int _cursorIndexOfLastDate = _cursor.getColumnIndexOrThrow("last_date");
      final int _cursorIndexOfIsDelete = _cursor.getColumnIndexOrThrow("is_delete");
      final int _cursorIndexOfDeleteDate = _cursor.getColumnIndexOrThrow("delete_date");
      final int _cursorIndexOfParentTaskId = _cursor.getColumnIndexOrThrow("parent_task_id");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfIsUpload = _cursor.getColumnIndexOrThrow("is_upload");
      // The presize uses the limited row count, at most ten, not the total number of matching rows
      // in the table.
      final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Task _item;
        _item = new Task();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setDesc(_cursor.getString(_cursorIndexOfDesc));
        _item.setProjId(_cursor.getLong(_cursorIndexOfProjId));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCreateDate);
        _item.setCreateDate(DateConverter.revertDate(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUpdateDate);
        _item.setUpdateDate(DateConverter.revertDate(_tmp_1));
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfCompleteDate);
        _item.setCompleteDate(DateConverter.revertDate(_tmp_2));
        _item.setCreateUserId(_cursor.getLong(_cursorIndexOfCreateUserId));
        _item.setUserId(_cursor.getLong(_cursorIndexOfUserId));
        _item.setIsComplete(_cursor.getInt(_cursorIndexOfIsComplete));
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfLastDate);
        _item.setLastDate(DateConverter.revertDate(_tmp_3));
        _item.setIsDelete(_cursor.getInt(_cursorIndexOfIsDelete));
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfDeleteDate);
        _item.setDeleteDate(DateConverter.revertDate(_tmp_4));
        _item.setParentTaskId(_cursor.getLong(_cursorIndexOfParentTaskId));
        _item.setUuid(_cursor.getString(_cursorIndexOfUuid));
        _item.setIsUpload(_cursor.getInt(_cursorIndexOfIsUpload));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The same close-then-release cleanup runs here.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one user's incomplete tasks (is_complete 0) whose complete_date day is before the
  // current local day, filtered by is_delete and parent_task_id. On the same day, a task dated
  // today matches the today query and not this one, because = and < cannot both hold.
  @Override
  public List<Task> findByUserIdAndExpireAndIsDeleteAndParentTaskId(long userId, int isDelete,
      int parentTaskId) {
    // A NULL or unparsable complete_date makes date() return NULL, and NULL < today is not true,
    // so such tasks are never listed as earlier than today.
    final String _sql = "SELECT * from t_task where user_id == ? and is_complete = 0 and date(complete_date) < date('now','localtime') and is_delete == ? and parent_task_id == ? order by complete_date desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, isDelete);
    _argIndex = 3;
    // Three parameters are bound, matching the three ? marks. is_complete is again the literal 0.
    _statement.bindLong(_argIndex, parentTaskId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
      final int _cursorIndexOfProjId = _cursor.getColumnIndexOrThrow("proj_id");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
      final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
      final int _cursorIndexOfCompleteDate = _cursor.getColumnIndexOrThrow("complete_date");
      final int _cursorIndexOfCreateUserId = _cursor.getColumnIndexOrThrow("create_user_id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("is_complete");
      final int _cursorIndexOfLastDate = _cursor.getColumnIndexOrThrow("last_date");
      final int _cursorIndexOfIsDelete = _cursor.getColumnIndexOrThrow("is_delete");
      final int _cursorIndexOfDeleteDate = _cursor.getColumnIndexOrThrow("delete_date");
      final int _cursorIndexOfParentTaskId = _cursor.getColumnIndexOrThrow("parent_task_id");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfIsUpload = _cursor.getColumnIndexOrThrow("is_upload");
      // The rows come back with the most recent past date first.
      final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Task _item;
        _item = new Task();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setDesc(_cursor.getString(_cursorIndexOfDesc));
        _item.setProjId(_cursor.getLong(_cursorIndexOfProjId));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCreateDate);
        _item.setCreateDate(DateConverter.revertDate(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUpdateDate);
        _item.setUpdateDate(DateConverter.revertDate(_tmp_1));
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfCompleteDate);
        _item.setCompleteDate(DateConverter.revertDate(_tmp_2));
        _item.setCreateUserId(_cursor.getLong(_cursorIndexOfCreateUserId));
        _item.setUserId(_cursor.getLong(_cursorIndexOfUserId));
        _item.setIsComplete(_cursor.getInt(_cursorIndexOfIsComplete));
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfLastDate);
        _item.setLastDate(DateConverter.revertDate(_tmp_3));
        _item.setIsDelete(_cursor.getInt(_cursorIndexOfIsDelete));
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfDeleteDate);
        _item.setDeleteDate(DateConverter.revertDate(_tmp_4));
        _item.setParentTaskId(_cursor.getLong(_cursorIndexOfParentTaskId));
        _item.setUuid(_cursor.getString(_cursorIndexOfUuid));
        _item.setIsUpload(_cursor.getInt(_cursorIndexOfIsUpload));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released back to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  // Uses the same filter as findByUserIdAndProjIdAndIsDeleteAndParentTaskId but adds id desc as a
  // tie-breaker, so rows with equal complete_date come back in a fixed order. For example, two
  // rows sharing one complete_date with ids 5 and 9 return 9 first, then 5.
  @Override
  public List<Task> findByUserIdAndProjIdAndIsDeleteAndParentTaskIdOrderByCompleteDateDesc(
      long userId, long projId, int isDelete, int parentTaskId) {
    // The second sort key only matters when the complete_date text is equal. Rows with a NULL
    // complete_date are ordered by id among themselves, after all dated rows.
    final String _sql = "SELECT * from t_task where user_id == ? and proj_id == ? and is_delete == ? and parent_task_id == ? order by complete_date desc,id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, projId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, isDelete);
    _argIndex = 4;
    // parentTaskId is the fourth and last parameter.
    _statement.bindLong(_argIndex, parentTaskId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
      final int _cursorIndexOfProjId = _cursor.getColumnIndexOrThrow("proj_id");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
      final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
      final int _cursorIndexOfCompleteDate = _cursor.getColumnIndexOrThrow("complete_date");
      final int _cursorIndexOfCreateUserId = _cursor.getColumnIndexOrThrow("create_user_id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("is_complete");
      final int _cursorIndexOfLastDate = _cursor.getColumnIndexOrThrow("last_date");
      final int _cursorIndexOfIsDelete = _cursor.getColumnIndexOrThrow("is_delete");
      final int _cursorIndexOfDeleteDate = _cursor.getColumnIndexOrThrow("delete_date");
      final int _cursorIndexOfParentTaskId = _cursor.getColumnIndexOrThrow("parent_task_id");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfIsUpload = _cursor.getColumnIndexOrThrow("is_upload");
      // The result holds every matching row in a fixed order, which keeps repeated calls
      // consistent.
      final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Task _item;
        _item = new Task();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setDesc(_cursor.getString(_cursorIndexOfDesc));
        _item.setProjId(_cursor.getLong(_cursorIndexOfProjId));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCreateDate);
        _item.setCreateDate(DateConverter.revertDate(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUpdateDate);
        _item.setUpdateDate(DateConverter.revertDate(_tmp_1));
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfCompleteDate);
        _item.setCompleteDate(DateConverter.revertDate(_tmp_2));
        _item.setCreateUserId(_cursor.getLong(_cursorIndexOfCreateUserId));
        _item.setUserId(_cursor.getLong(_cursorIndexOfUserId));
        _item.setIsComplete(_cursor.getInt(_cursorIndexOfIsComplete));
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfLastDate);
        _item.setLastDate(DateConverter.revertDate(_tmp_3));
        _item.setIsDelete(_cursor.getInt(_cursorIndexOfIsDelete));
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfDeleteDate);
        _item.setDeleteDate(DateConverter.revertDate(_tmp_4));
        _item.setParentTaskId(_cursor.getLong(_cursorIndexOfParentTaskId));
        _item.setUuid(_cursor.getString(_cursorIndexOfUuid));
        _item.setIsUpload(_cursor.getInt(_cursorIndexOfIsUpload));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The pooled statement is given back only after the cursor is closed.
      _cursor.close();
      _statement.release();
    }
  }

  // Filters on is_complete, taken as an argument, instead of on parent_task_id, so top-level tasks
  // and child tasks both appear. The same id desc tie-breaker gives a fixed order.
  @Override
  public List<Task> findByUserIdAndProjIdAndIsDeleteAndIsCompleteOrderByCompleteDateDesc(
      long userId, long projId, int isDelete, int isComplete) {
    // The fourth ? is is_complete, not parent_task_id. A caller moving between this method and the
    // parent-based one must pass the fourth value for the right column.
    final String _sql = "SELECT * from t_task where user_id == ? and proj_id == ? and is_delete == ? and is_complete == ? order by complete_date desc,id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, projId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, isDelete);
    _argIndex = 4;
    // isComplete is compared by exact value, so it must use the same code the write adapters
    // stored for that task.
    _statement.bindLong(_argIndex, isComplete);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
      final int _cursorIndexOfProjId = _cursor.getColumnIndexOrThrow("proj_id");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
      final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
      final int _cursorIndexOfCompleteDate = _cursor.getColumnIndexOrThrow("complete_date");
      final int _cursorIndexOfCreateUserId = _cursor.getColumnIndexOrThrow("create_user_id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("is_complete");
      final int _cursorIndexOfLastDate = _cursor.getColumnIndexOrThrow("last_date");
      final int _cursorIndexOfIsDelete = _cursor.getColumnIndexOrThrow("is_delete");
      final int _cursorIndexOfDeleteDate = _cursor.getColumnIndexOrThrow("delete_date");
      final int _cursorIndexOfParentTaskId = _cursor.getColumnIndexOrThrow("parent_task_id");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfIsUpload = _cursor.getColumnIndexOrThrow("is_upload");
      // There is no LIMIT, so one user's full project history with these flags is loaded into
      // memory.
      final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Task _item;
        _item = new Task();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setDesc(_cursor.getString(_cursorIndexOfDesc));
        _item.setProjId(_cursor.getLong(_cursorIndexOfProjId));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCreateDate);
        _item.setCreateDate(DateConverter.revertDate(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUpdateDate);
        _item.setUpdateDate(DateConverter.revertDate(_tmp_1));
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfCompleteDate);
        _item.setCompleteDate(DateConverter.revertDate(_tmp_2));
        _item.setCreateUserId(_cursor.getLong(_cursorIndexOfCreateUserId));
        _item.setUserId(_cursor.getLong(_cursorIndexOfUserId));
        _item.setIsComplete(_cursor.getInt(_cursorIndexOfIsComplete));
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfLastDate);
        _item.setLastDate(DateConverter.revertDate(_tmp_3));
        _item.setIsDelete(_cursor.getInt(_cursorIndexOfIsDelete));
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfDeleteDate);
        _item.setDeleteDate(DateConverter.revertDate(_tmp_4));
        _item.setParentTaskId(_cursor.getLong(_cursorIndexOfParentTaskId));
        _item.setUuid(_cursor.getString(_cursorIndexOfUuid));
        _item.setIsUpload(_cursor.getInt(_cursorIndexOfIsUpload));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The usual cleanup order applies.
      _cursor.close();
      _statement.release();
    }
  }

  // Lists one user's tasks dated today across all projects and parents, filtered by is_delete and
  // is_complete. Here is_complete is an argument, so completed tasks dated today can be listed by
  // passing the completed code.
  @Override
  public List<Task> findByUserIdAndTodayAndIsDeleteAndIsCompleteOrderByCompleteDateDesc(
      long userId, int isDelete, int isComplete) {
    // The current local day is worked out by SQLite when the statement runs, so two calls on
    // either side of midnight compare against different days.
    final String _sql = "SELECT * from t_task where user_id == ? and date(complete_date) = date('now','localtime') and is_delete == ? and is_complete == ? order by complete_date desc,id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, isDelete);
    _argIndex = 3;
    // The third ? is is_complete. The order of the bind calls must follow the SQL text.
    _statement.bindLong(_argIndex, isComplete);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
      final int _cursorIndexOfProjId = _cursor.getColumnIndexOrThrow("proj_id");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
      final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
      final int _cursorIndexOfCompleteDate = _cursor.getColumnIndexOrThrow("complete_date");
      final int _cursorIndexOfCreateUserId = _cursor.getColumnIndexOrThrow("create_user_id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("is_complete");
      final int _cursorIndexOfLastDate = _cursor.getColumnIndexOrThrow("last_date");
      final int _cursorIndexOfIsDelete = _cursor.getColumnIndexOrThrow("is_delete");
      final int _cursorIndexOfDeleteDate = _cursor.getColumnIndexOrThrow("delete_date");
      final int _cursorIndexOfParentTaskId = _cursor.getColumnIndexOrThrow("parent_task_id");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfIsUpload = _cursor.getColumnIndexOrThrow("is_upload");
      // Ties on complete_date are broken by the higher id first.
      final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Task _item;
        _item = new Task();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setDesc(_cursor.getString(_cursorIndexOfDesc));
        _item.setProjId(_cursor.getLong(_cursorIndexOfProjId));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCreateDate);
        _item.setCreateDate(DateConverter.revertDate(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUpdateDate);
        _item.setUpdateDate(DateConverter.revertDate(_tmp_1));
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfCompleteDate);
        _item.setCompleteDate(DateConverter.revertDate(_tmp_2));
        _item.setCreateUserId(_cursor.getLong(_cursorIndexOfCreateUserId));
        _item.setUserId(_cursor.getLong(_cursorIndexOfUserId));
        _item.setIsComplete(_cursor.getInt(_cursorIndexOfIsComplete));
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfLastDate);
        _item.setLastDate(DateConverter.revertDate(_tmp_3));
        _item.setIsDelete(_cursor.getInt(_cursorIndexOfIsDelete));
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfDeleteDate);
        _item.setDeleteDate(DateConverter.revertDate(_tmp_4));
        _item.setParentTaskId(_cursor.getLong(_cursorIndexOfParentTaskId));
        _item.setUuid(_cursor.getString(_cursorIndexOfUuid));
        _item.setIsUpload(_cursor.getInt(_cursorIndexOfIsUpload));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and statement are freed after the list is built.
      _cursor.close();
      _statement.release();
    }
  }

  // The counterpart of the today query for days before today. It lists one user's tasks whose
  // complete_date day is earlier than the current local day, with is_delete and is_complete given
  // by the caller, across all projects and parents.
  @Override
  public List<Task> findByUserIdAndExpireAndIsDeleteAndIsCompleteOrderByCompleteDateDesc(
      long userId, int isDelete, int isComplete) {
    // The filter compares year-month-day text from date(), so the time of day in complete_date
    // plays no part. A task dated late yesterday counts as earlier than today.
    final String _sql = "SELECT * from t_task where user_id == ? and date(complete_date) < date('now','localtime') and is_delete == ? and is_complete == ? order by complete_date desc,id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, isDelete);
    _argIndex = 3;
    // isComplete is the last bound argument. Passing the completed code returns past finished
    // tasks instead of overdue ones.
    _statement.bindLong(_argIndex, isComplete);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
      final int _cursorIndexOfProjId = _cursor.getColumnIndexOrThrow("proj_id");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
      final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
      final int _cursorIndexOfCompleteDate = _cursor.getColumnIndexOrThrow("complete_date");
      final int _cursorIndexOfCreateUserId = _cursor.getColumnIndexOrThrow("create_user_id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("is_complete");
      final int _cursorIndexOfLastDate = _cursor.getColumnIndexOrThrow("last_date");
      final int _cursorIndexOfIsDelete = _cursor.getColumnIndexOrThrow("is_delete");
      final int _cursorIndexOfDeleteDate = _cursor.getColumnIndexOrThrow("delete_date");
      final int _cursorIndexOfParentTaskId = _cursor.getColumnIndexOrThrow("parent_task_id");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfIsUpload = _cursor.getColumnIndexOrThrow("is_upload");
      // Most recent past days come first, then higher ids within the same date text.
      final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Task _item;
        _item = new Task();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setDesc(_cursor.getString(_cursorIndexOfDesc));
        _item.setProjId(_cursor.getLong(_cursorIndexOfProjId));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCreateDate);
        _item.setCreateDate(DateConverter.revertDate(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUpdateDate);
        _item.setUpdateDate(DateConverter.revertDate(_tmp_1));
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfCompleteDate);
        _item.setCompleteDate(DateConverter.revertDate(_tmp_2));
        _item.setCreateUserId(_cursor.getLong(_cursorIndexOfCreateUserId));
        _item.setUserId(_cursor.getLong(_cursorIndexOfUserId));
        _item.setIsComplete(_cursor.getInt(_cursorIndexOfIsComplete));
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfLastDate);
        _item.setLastDate(DateConverter.revertDate(_tmp_3));
        _item.setIsDelete(_cursor.getInt(_cursorIndexOfIsDelete));
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfDeleteDate);
        _item.setDeleteDate(DateConverter.revertDate(_tmp_4));
        _item.setParentTaskId(_cursor.getLong(_cursorIndexOfParentTaskId));
        _item.setUuid(_cursor.getString(_cursorIndexOfUuid));
        _item.setIsUpload(_cursor.getInt(_cursorIndexOfIsUpload));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup as in the other finders.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one user's tasks whose complete_date day equals completeDate, filtered only by
  // is_delete, across all projects, parents and completion states. completeDate must be in the
  // year-month-day, dash-separated text that SQLite's date() returns, or the text comparison will
  // not match. A null completeDate returns an empty list.
  @Override
  public List<Task> findByUserIdAndCompleteDateAndIsDeleteOrderByCompleteDateDesc(long userId,
      String completeDate, int isDelete) {
    // The range has two bounds, but both are filled from the same argument, so >= and <= together
    // mean equality.
    final String _sql = "SELECT * from t_task where user_id == ? and date(complete_date) >= ? and date(complete_date) <= ? and is_delete == ? order by complete_date desc,id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    // Parameter 2 is the lower bound. A null binds NULL, and any comparison with NULL is never
    // true.
    if (completeDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, completeDate);
    }
    _argIndex = 3;
    // Parameter 3, the upper bound, gets the same value again. If one bound is changed without the
    // other, this becomes a real date-range query.
    if (completeDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, completeDate);
    }
    _argIndex = 4;
    // isDelete moves to the fourth position because completeDate takes up positions 2 and 3.
    _statement.bindLong(_argIndex, isDelete);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
      final int _cursorIndexOfProjId = _cursor.getColumnIndexOrThrow("proj_id");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
      final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
      final int _cursorIndexOfCompleteDate = _cursor.getColumnIndexOrThrow("complete_date");
      final int _cursorIndexOfCreateUserId = _cursor.getColumnIndexOrThrow("create_user_id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("is_complete");
      final int _cursorIndexOfLastDate = _cursor.getColumnIndexOrThrow("last_date");
      final int _cursorIndexOfIsDelete = _cursor.getColumnIndexOrThrow("is_delete");
      final int _cursorIndexOfDeleteDate = _cursor.getColumnIndexOrThrow("delete_date");
      final int _cursorIndexOfParentTaskId = _cursor.getColumnIndexOrThrow("parent_task_id");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfIsUpload = _cursor.getColumnIndexOrThrow("is_upload");
      // The rows are sorted newest first, with id desc breaking ties.
      final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Task _item;
        _item = new Task();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setDesc(_cursor.getString(_cursorIndexOfDesc));
        _item.setProjId(_cursor.getLong(_cursorIndexOfProjId));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCreateDate);
        _item.setCreateDate(DateConverter.revertDate(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUpdateDate);
        _item.setUpdateDate(DateConverter.revertDate(_tmp_1));
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfCompleteDate);
        _item.setCompleteDate(DateConverter.revertDate(_tmp_2));
        _item.setCreateUserId(_cursor.getLong(_cursorIndexOfCreateUserId));
        _item.setUserId(_cursor.getLong(_cursorIndexOfUserId));
        _item.setIsComplete(_cursor.getInt(_cursorIndexOfIsComplete));
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfLastDate);
        _item.setLastDate(DateConverter.revertDate(_tmp_3));
        _item.setIsDelete(_cursor.getInt(_cursorIndexOfIsDelete));
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfDeleteDate);
        _item.setDeleteDate(DateConverter.revertDate(_tmp_4));
        _item.setParentTaskId(_cursor.getLong(_cursorIndexOfParentTaskId));
        _item.setUuid(_cursor.getString(_cursorIndexOfUuid));
        _item.setIsUpload(_cursor.getInt(_cursorIndexOfIsUpload));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The statement is released after the cursor is closed, even if a row fails to map.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the children of one parent across all users and projects, filtered by is_delete,
  // highest complete_date first with id desc breaking ties. A parentTaskId that no row references
  // returns an empty list.
  @Override
  public List<Task> findByParentTaskIdAndIsDeleteOrderByCompleteDateDesc(long parentTaskId,
      int isDelete) {
    final String _sql = "SELECT * from t_task where parent_task_id == ? and is_delete == ? order by complete_date desc,id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // parentTaskId is taken as a long here, so any stored parent id can be passed, unlike the
    // int-typed parent arguments of the other finders.
    _statement.bindLong(_argIndex, parentTaskId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, isDelete);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
      final int _cursorIndexOfProjId = _cursor.getColumnIndexOrThrow("proj_id");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
      final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
      final int _cursorIndexOfCompleteDate = _cursor.getColumnIndexOrThrow("complete_date");
      final int _cursorIndexOfCreateUserId = _cursor.getColumnIndexOrThrow("create_user_id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("is_complete");
      final int _cursorIndexOfLastDate = _cursor.getColumnIndexOrThrow("last_date");
      final int _cursorIndexOfIsDelete = _cursor.getColumnIndexOrThrow("is_delete");
      final int _cursorIndexOfDeleteDate = _cursor.getColumnIndexOrThrow("delete_date");
      final int _cursorIndexOfParentTaskId = _cursor.getColumnIndexOrThrow("parent_task_id");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfIsUpload = _cursor.getColumnIndexOrThrow("is_upload");
      // The list holds only direct children whose parent_task_id equals the argument.
      // Grandchildren are not followed.
      final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Task _item;
        _item = new Task();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setDesc(_cursor.getString(_cursorIndexOfDesc));
        _item.setProjId(_cursor.getLong(_cursorIndexOfProjId));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCreateDate);
        _item.setCreateDate(DateConverter.revertDate(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUpdateDate);
        _item.setUpdateDate(DateConverter.revertDate(_tmp_1));
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfCompleteDate);
        _item.setCompleteDate(DateConverter.revertDate(_tmp_2));
        _item.setCreateUserId(_cursor.getLong(_cursorIndexOfCreateUserId));
        _item.setUserId(_cursor.getLong(_cursorIndexOfUserId));
        _item.setIsComplete(_cursor.getInt(_cursorIndexOfIsComplete));
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfLastDate);
        _item.setLastDate(DateConverter.revertDate(_tmp_3));
        _item.setIsDelete(_cursor.getInt(_cursorIndexOfIsDelete));
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfDeleteDate);
        _item.setDeleteDate(DateConverter.revertDate(_tmp_4));
        _item.setParentTaskId(_cursor.getLong(_cursorIndexOfParentTaskId));
        _item.setUuid(_cursor.getString(_cursorIndexOfUuid));
        _item.setIsUpload(_cursor.getInt(_cursorIndexOfIsUpload));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The usual cleanup.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns tasks under one parent whose name equals the argument, including rows marked deleted,
  // since is_delete is not filtered. A null name binds NULL and returns an empty list, because
  // name == NULL never matches.
  @Override
  public List<Task> findByParentTaskIdAndName(long parentTaskId, String name) {
    final String _sql = "SELECT * from t_task where parent_task_id == ? and name == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, parentTaskId);
    _argIndex = 2;
    // The null check keeps bindString from receiving null, and bindNull still fills parameter 2.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
      final int _cursorIndexOfProjId = _cursor.getColumnIndexOrThrow("proj_id");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
      final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
      final int _cursorIndexOfCompleteDate = _cursor.getColumnIndexOrThrow("complete_date");
      final int _cursorIndexOfCreateUserId = _cursor.getColumnIndexOrThrow("create_user_id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("is_complete");
      final int _cursorIndexOfLastDate = _cursor.getColumnIndexOrThrow("last_date");
      final int _cursorIndexOfIsDelete = _cursor.getColumnIndexOrThrow("is_delete");
      final int _cursorIndexOfDeleteDate = _cursor.getColumnIndexOrThrow("delete_date");
      final int _cursorIndexOfParentTaskId = _cursor.getColumnIndexOrThrow("parent_task_id");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfIsUpload = _cursor.getColumnIndexOrThrow("is_upload");
      // The order is not fixed, because the SQL has no ORDER BY.
      final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Task _item;
        _item = new Task();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setDesc(_cursor.getString(_cursorIndexOfDesc));
        _item.setProjId(_cursor.getLong(_cursorIndexOfProjId));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCreateDate);
        _item.setCreateDate(DateConverter.revertDate(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUpdateDate);
        _item.setUpdateDate(DateConverter.revertDate(_tmp_1));
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfCompleteDate);
        _item.setCompleteDate(DateConverter.revertDate(_tmp_2));
        _item.setCreateUserId(_cursor.getLong(_cursorIndexOfCreateUserId));
        _item.setUserId(_cursor.getLong(_cursorIndexOfUserId));
        _item.setIsComplete(_cursor.getInt(_cursorIndexOfIsComplete));
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfLastDate);
        _item.setLastDate(DateConverter.revertDate(_tmp_3));
        _item.setIsDelete(_cursor.getInt(_cursorIndexOfIsDelete));
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfDeleteDate);
        _item.setDeleteDate(DateConverter.revertDate(_tmp_4));
        _item.setParentTaskId(_cursor.getLong(_cursorIndexOfParentTaskId));
        _item.setUuid(_cursor.getString(_cursorIndexOfUuid));
        _item.setIsUpload(_cursor.getInt(_cursorIndexOfIsUpload));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed, then the statement is released.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one user's tasks whose is_upload equals the argument, in ascending id order, lowest
  // first. Deleted rows are included, because is_delete is not filtered.
  @Override
  public List<Task> findByUserIdAndIsUploadOrderById(long userId, int isUpload) {
    final String _sql = "SELECT * from t_task where user_id == ? and is_upload == ? order by id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    // isUpload is compared exactly, so the value passed must match the code the adapters stored in
    // is_upload.
    _statement.bindLong(_argIndex, isUpload);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
      final int _cursorIndexOfProjId = _cursor.getColumnIndexOrThrow("proj_id");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
      final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
      final int _cursorIndexOfCompleteDate = _cursor.getColumnIndexOrThrow("complete_date");
      final int _cursorIndexOfCreateUserId = _cursor.getColumnIndexOrThrow("create_user_id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("is_complete");
      final int _cursorIndexOfLastDate = _cursor.getColumnIndexOrThrow("last_date");
      final int _cursorIndexOfIsDelete = _cursor.getColumnIndexOrThrow("is_delete");
      final int _cursorIndexOfDeleteDate = _cursor.getColumnIndexOrThrow("delete_date");
      final int _cursorIndexOfParentTaskId = _cursor.getColumnIndexOrThrow("parent_task_id");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfIsUpload = _cursor.getColumnIndexOrThrow("is_upload");
      // Every matching row is loaded at once. There is no LIMIT, so the list grows with the number
      // of matching rows.
      final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Task _item;
        _item = new Task();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setDesc(_cursor.getString(_cursorIndexOfDesc));
        _item.setProjId(_cursor.getLong(_cursorIndexOfProjId));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCreateDate);
        _item.setCreateDate(DateConverter.revertDate(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUpdateDate);
        _item.setUpdateDate(DateConverter.revertDate(_tmp_1));
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfCompleteDate);
        _item.setCompleteDate(DateConverter.revertDate(_tmp_2));
        _item.setCreateUserId(_cursor.getLong(_cursorIndexOfCreateUserId));
        _item.setUserId(_cursor.getLong(_cursorIndexOfUserId));
        _item.setIsComplete(_cursor.getInt(_cursorIndexOfIsComplete));
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfLastDate);
        _item.setLastDate(DateConverter.revertDate(_tmp_3));
        _item.setIsDelete(_cursor.getInt(_cursorIndexOfIsDelete));
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfDeleteDate);
        _item.setDeleteDate(DateConverter.revertDate(_tmp_4));
        _item.setParentTaskId(_cursor.getLong(_cursorIndexOfParentTaskId));
        _item.setUuid(_cursor.getString(_cursorIndexOfUuid));
        _item.setIsUpload(_cursor.getInt(_cursorIndexOfIsUpload));
        _result.add(_item);
      }
      return _result;
    } finally {
      // As in every finder, the cursor is closed first and the pooled statement is then returned
      // for reuse, on both normal and exceptional exit.
      _cursor.close();
      _statement.release();
    }
  }
}
