/*
 * Carries out the UserDao operations on t_user through a RoomDatabase. The constructor builds
 * three statement adapters once. Insert and update share bindUser, so their SQL column order must
 * match its bind indexes. Each write method runs its adapter inside a transaction. All four read
 * methods take a pooled RoomSQLiteQuery, bind their argument and pass it to query, which maps rows
 * to User objects and then frees the cursor and the statement.
 */
package com.jalmevan.sport.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalmevan.sport.model.User;
import com.jalmevan.sport.util.DateConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements UserDao by binding every User field to a t_user column, written by hand in the style
 * of the generated DAOs. Dates are stored as DateConverter text.
 */
@SuppressWarnings("unchecked")
public final class UserDao_Impl implements UserDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfUser;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfUser;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfUser;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0): an id of 0 lets SQLite assign a fresh key.
        return "INSERT OR REPLACE INTO `t_user`(`id`,`user_name`,`uuid`,`is_login`,`user_code`,`create_date`,`update_date`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        bindUser(stmt, value);
      }
    };
    this.__deletionAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `t_user` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // Only the id picks the row to delete; the other User fields play no part.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // All seven columns are rewritten, including id, and parameter 8 selects the row. With OR
        // REPLACE, SQLite deletes a clashing row instead of failing when the new values break a
        // uniqueness constraint.
        return "UPDATE OR REPLACE `t_user` SET `id` = ?,`user_name` = ?,`uuid` = ?,`is_login` = ?,`user_code` = ?,`create_date` = ?,`update_date` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        bindUser(stmt, value);
        // Parameter 8 is the WHERE id.
        stmt.bindLong(8, value.getId());
      }
    };
  }

  /**
   * Binds the seven columns in the order of the INSERT and UPDATE texts above.
   */
  private static void bindUser(SupportSQLiteStatement stmt, User value) {
    // With the INSERT text, an id of 0 inserts a row with a fresh key, while id 7 replaces row 7
    // if it exists.
    stmt.bindLong(1, value.getId());
    bindText(stmt, 2, value.getUserName());
    bindText(stmt, 3, value.getUuid());
    // The int login flag is widened to long for binding.
    stmt.bindLong(4, value.getIsLogin());
    bindText(stmt, 5, value.getUserCode());
    // Both dates are turned into text by DateConverter.converterDate, and bindText stores a null
    // result as SQL NULL.
    bindText(stmt, 6, DateConverter.converterDate(value.getCreateDate()));
    bindText(stmt, 7, DateConverter.converterDate(value.getUpdateDate()));
  }

  private static void bindText(SupportSQLiteStatement stmt, int index, String text) {
    // bindString does not accept null.
    if (text == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, text);
    }
  }

  @Override
  public void insert(User... args) {
    // If any User throws before setTransactionSuccessful, endTransaction rolls back every row of
    // this call, so a batch is all or nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUser.insert(args);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(User... args) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the UPDATE once per User and adds up the changed-row counts. For
      // example, updating ids 3 and 99 when only row 3 exists returns 1.
      int _result = __updateAdapterOfUser.handleMultiple(args);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(User... args) {
    __db.beginTransaction();
    try {
      // The deleted-row count is dropped, so deleting an absent id passes without notice.
      __deletionAdapterOfUser.handleMultiple(args);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<User> findById(long id) {
    // The argument count 1 matches the single ? placeholder; query hands the statement back to the
    // pool afterwards.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from t_user where id == ?", 1);
    _statement.bindLong(1, id);
    return query(_statement);
  }

  @Override
  public List<User> findByIsLogin(int isLogin) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from t_user where is_login == ?", 1);
    _statement.bindLong(1, isLogin);
    return query(_statement);
  }

  @Override
  public List<User> findAllOrderByIdDesc() {
    // The statement has no placeholders, so the argument count is 0.
    return query(RoomSQLiteQuery.acquire("SELECT * from t_user order by id DESC", 0));
  }

  @Override
  public List<User> findByUuid(String uuid) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from t_user where uuid == ?", 1);
    // A null uuid is bound as NULL, which equals nothing, so the list comes back empty.
    if (uuid == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, uuid);
    }
    return query(_statement);
  }

  /**
   * Runs the statement and maps every row to a User. The list is empty, never null, when no row
   * matches.
   */
  private List<User> query(RoomSQLiteQuery _statement) {
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up once, before the loop. A missing column makes
      // getColumnIndexOrThrow throw, and the finally block still runs.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("user_name");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfIsLogin = _cursor.getColumnIndexOrThrow("is_login");
      final int _cursorIndexOfUserCode = _cursor.getColumnIndexOrThrow("user_code");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
      final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
      // getCount sizes the list up front; with zero matching rows the loop never runs and an empty
      // list is returned.
      final List<User> _result = new ArrayList<User>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once.
      while(_cursor.moveToNext()) {
        final User _item = new User();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setUserName(_cursor.getString(_cursorIndexOfUserName));
        _item.setUuid(_cursor.getString(_cursorIndexOfUuid));
        _item.setIsLogin(_cursor.getInt(_cursorIndexOfIsLogin));
        _item.setUserCode(_cursor.getString(_cursorIndexOfUserCode));
        // The stored text goes back through DateConverter.revertDate, the reverse of the
        // converterDate call in bindUser.
        _item.setCreateDate(DateConverter.revertDate(_cursor.getString(_cursorIndexOfCreateDate)));
        _item.setUpdateDate(DateConverter.revertDate(_cursor.getString(_cursorIndexOfUpdateDate)));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
