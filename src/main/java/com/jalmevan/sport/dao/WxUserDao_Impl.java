/*
 * Carries out the WxUserDao operations on t_wx_user. Insert, update and delete each use a
 * statement adapter built once in the constructor and run inside a transaction. Insert and update
 * share bindWxUser, so their column lists must line up with indexes 1 to 10. findByCreateUserId
 * reads the profiles linked to one user id and maps each row, including the two date texts, back
 * to a WxUser.
 */
package com.jalmevan.sport.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalmevan.sport.model.WxUser;
import com.jalmevan.sport.util.DateConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements WxUserDao by binding every WxUser field to a t_wx_user column, written by hand in the
 * style of the generated DAOs. The two date columns of this table are camelCase.
 */
@SuppressWarnings("unchecked")
public final class WxUserDao_Impl implements WxUserDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfWxUser;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfWxUser;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfWxUser;

  public WxUserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWxUser = new EntityInsertionAdapter<WxUser>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0): an id of 0 lets SQLite assign a fresh key.
        return "INSERT OR REPLACE INTO `t_wx_user`(`id`,`nick_name`,`head_img_url`,`sex`,`province`,`city`,`country`,`create_user_id`,`createDate`,`updateDate`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WxUser value) {
        bindWxUser(stmt, value);
      }
    };
    this.__deletionAdapterOfWxUser = new EntityDeletionOrUpdateAdapter<WxUser>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `t_wx_user` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WxUser value) {
        // Rows are deleted by id alone; the other WxUser fields are ignored.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfWxUser = new EntityDeletionOrUpdateAdapter<WxUser>(__db) {
      @Override
      public String createQuery() {
        // All ten columns are rewritten, and parameter 11 selects the row. OR REPLACE makes SQLite
        // delete a row that clashes on a uniqueness constraint instead of failing.
        return "UPDATE OR REPLACE `t_wx_user` SET `id` = ?,`nick_name` = ?,`head_img_url` = ?,`sex` = ?,`province` = ?,`city` = ?,`country` = ?,`create_user_id` = ?,`createDate` = ?,`updateDate` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WxUser value) {
        bindWxUser(stmt, value);
        // Parameter 11 is the WHERE id.
        stmt.bindLong(11, value.getId());
      }
    };
  }

  /**
   * Binds the ten columns in the order of the INSERT and UPDATE texts above.
   */
  private static void bindWxUser(SupportSQLiteStatement stmt, WxUser value) {
    // With the INSERT text, id 0 makes a new row with a fresh key, while id 12 replaces row 12 if
    // it exists.
    stmt.bindLong(1, value.getId());
    bindText(stmt, 2, value.getNickName());
    bindText(stmt, 3, value.getHeadImgUrl());
    // The int sex value is widened to long for binding.
    stmt.bindLong(4, value.getSex());
    bindText(stmt, 5, value.getProvince());
    bindText(stmt, 6, value.getCity());
    bindText(stmt, 7, value.getCountry());
    // create_user_id is the user id this profile belongs to, and it is the value
    // findByCreateUserId filters on.
    stmt.bindLong(8, value.getCreateUserId());
    // Dates become text through converterDate; bindText turns a null result into SQL NULL.
    bindText(stmt, 9, DateConverter.converterDate(value.getCreateDate()));
    bindText(stmt, 10, DateConverter.converterDate(value.getUpdateDate()));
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
  public void insert(WxUser... args) {
    __db.beginTransaction();
    try {
      // All inserts of one call share a transaction; an exception before setTransactionSuccessful
      // makes endTransaction roll them all back.
      __insertionAdapterOfWxUser.insert(args);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(WxUser... args) {
    __db.beginTransaction();
    try {
      // Returns the changed-row count summed across args. For example, two profiles, one with an
      // unknown id, return 1.
      int _result = __updateAdapterOfWxUser.handleMultiple(args);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(WxUser... args) {
    __db.beginTransaction();
    try {
      // The deleted-row count is discarded, so an unknown id is ignored without notice.
      __deletionAdapterOfWxUser.handleMultiple(args);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<WxUser> findByCreateUserId(long createUserId) {
    // The argument count 1 matches the one placeholder, which receives the owning user's id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from t_wx_user where create_user_id == ? order by id", 1);
    _statement.bindLong(1, createUserId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are resolved once before the loop. A renamed column makes getColumnIndexOrThrow
      // throw, and the finally block still frees the cursor and statement.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("nick_name");
      final int _cursorIndexOfHeadImgUrl = _cursor.getColumnIndexOrThrow("head_img_url");
      final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
      final int _cursorIndexOfProvince = _cursor.getColumnIndexOrThrow("province");
      final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
      final int _cursorIndexOfCountry = _cursor.getColumnIndexOrThrow("country");
      final int _cursorIndexOfCreateUserId = _cursor.getColumnIndexOrThrow("create_user_id");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("createDate");
      final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("updateDate");
      // A user with no profile gets an empty list, not null.
      final List<WxUser> _result = new ArrayList<WxUser>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WxUser _item = new WxUser();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setNickName(_cursor.getString(_cursorIndexOfNickName));
        _item.setHeadImgUrl(_cursor.getString(_cursorIndexOfHeadImgUrl));
        _item.setSex(_cursor.getInt(_cursorIndexOfSex));
        _item.setProvince(_cursor.getString(_cursorIndexOfProvince));
        _item.setCity(_cursor.getString(_cursorIndexOfCity));
        _item.setCountry(_cursor.getString(_cursorIndexOfCountry));
        _item.setCreateUserId(_cursor.getLong(_cursorIndexOfCreateUserId));
        // The date texts are turned back into dates by revertDate, the reverse of the
        // converterDate calls in bindWxUser.
        _item.setCreateDate(DateConverter.revertDate(_cursor.getString(_cursorIndexOfCreateDate)));
        _item.setUpdateDate(DateConverter.revertDate(_cursor.getString(_cursorIndexOfUpdateDate)));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed first, then the pooled statement is released; both happen on every
      // exit path.
      _cursor.close();
      _statement.release();
    }
  }
}
