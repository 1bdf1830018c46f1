/*
 * Carries out VersionDao on t_version. Insert and update share bindVersion for the columns id,
 * ver, ver2 and updateDate, and each runs inside a transaction. findAll maps every row back to a
 * Version. No delete statement is built here.
 */
package com.jalmevan.sport.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalmevan.sport.model.Version;
import com.jalmevan.sport.util.DateConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements VersionDao by binding every Version field to a t_version column, written by hand in
 * the style of the generated DAOs.
 */
@SuppressWarnings("unchecked")
public final class VersionDao_Impl implements VersionDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfVersion;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfVersion;

  public VersionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVersion = new EntityInsertionAdapter<Version>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL so SQLite assigns the key. Any other id, such as 1,
        // replaces the row with that id if one exists.
        return "INSERT OR REPLACE INTO `t_version`(`id`,`ver`,`ver2`,`updateDate`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Version value) {
        bindVersion(stmt, value);
      }
    };
    this.__updateAdapterOfVersion = new EntityDeletionOrUpdateAdapter<Version>(__db) {
      @Override
      public String createQuery() {
        // Parameter 5, bound after bindVersion, selects the row by its id.
        return "UPDATE OR REPLACE `t_version` SET `id` = ?,`ver` = ?,`ver2` = ?,`updateDate` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Version value) {
        bindVersion(stmt, value);
        // Parameter 5 is the WHERE id.
        stmt.bindLong(5, value.getId());
      }
    };
  }

  private static void bindVersion(SupportSQLiteStatement stmt, Version value) {
    stmt.bindLong(1, value.getId());
    stmt.bindLong(2, value.getVer());
    stmt.bindLong(3, value.getVer2());
    // A null text from converterDate is bound with bindNull, because bindString rejects null.
    final String _tmp = DateConverter.converterDate(value.getUpdateDate());
    if (_tmp == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, _tmp);
    }
  }

  @Override
  public List<Version> findAll() {
    // Every row is read with no filter and no ORDER BY, so the row order is whatever SQLite
    // returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from t_version", 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfVer = _cursor.getColumnIndexOrThrow("ver");
      final int _cursorIndexOfVer2 = _cursor.getColumnIndexOrThrow("ver2");
      final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("updateDate");
      // The list is sized from getCount; an empty table gives an empty list, never null.
      final List<Version> _result = new ArrayList<Version>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Version _item = new Version();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setVer(_cursor.getInt(_cursorIndexOfVer));
        _item.setVer2(_cursor.getInt(_cursorIndexOfVer2));
        // The stored text is turned back into a date by revertDate, the reverse of the binding
        // step.
        _item.setUpdateDate(DateConverter.revertDate(_cursor.getString(_cursorIndexOfUpdateDate)));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released even if reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertVersions(Version... args) {
    __db.beginTransaction();
    try {
      // The INSERT runs once per Version in args, all inside one transaction, and is rolled back
      // together on an exception.
      __insertionAdapterOfVersion.insert(args);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateVersions(Version... args) {
    __db.beginTransaction();
    try {
      // Returns the total rows updated; the result is 0 when no given id exists.
      int _result = __updateAdapterOfVersion.handleMultiple(args);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
