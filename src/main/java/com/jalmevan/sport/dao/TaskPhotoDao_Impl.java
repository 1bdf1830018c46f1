/*
 * Persists TaskPhoto objects to the t_task_photo table through Room and reads them back. The
 * constructor builds two statement adapters, one for insert and one for update. Each adapter pairs
 * a SQL string with a bind method that copies the object's properties into positional parameters.
 * The insert and update methods run those adapters inside a database transaction on the shared
 * database. The read method runs a SELECT on the same table, resolves each column's index once,
 * then walks the cursor building one TaskPhoto per row. Dates cross the boundary as strings
 * through DateConverter in both directions, so writing and reading must use matching conversions.
 */
package com.jalmevan.sport.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalmevan.sport.model.TaskPhoto;
import com.jalmevan.sport.util.DateConverter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Suppresses the warnings from the adapter fields below, which are declared without their
 * TaskPhoto type argument.
 */
@SuppressWarnings("unchecked")
public final class TaskPhotoDao_Impl implements TaskPhotoDao {
  /**
   * Database shared by both adapters and the query; insert and update open and close their
   * transactions on it.
   */
  private final RoomDatabase db;

  /**
   * Created once in the constructor and reused on every insert call; its bind method must keep the
   * same parameter order as its SQL.
   */
  private final EntityInsertionAdapter __insertionAdapterOfTaskPhoto;

  /**
   * Handles updates; its statement matches rows by id, so an object whose id has no row changes
   * nothing.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfTaskPhoto;

  /**
   * Both adapters are created here and keep the passed database for the statements they prepare.
   */
  public TaskPhotoDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfTaskPhoto = new EntityInsertionAdapter<TaskPhoto>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes on a unique or primary key is deleted and the new
        // one written in its place. nullif(?, 0) turns an id of 0 into NULL, so an object whose id
        // is still 0 is inserted without an explicit id. For example, id 0 binds as NULL, while id
        // 7 binds as 7 and, when id is the table's key, replaces an existing row 7.
        return "INSERT OR REPLACE INTO `t_task_photo`(`id`,`file_name`,`task_id`,`create_date`,`update_date`,`uuid`,`lng`,`lat`,`alt`,`addr`,`addr_ref`,`province`,`city`,`district`,`street`,`street_num`,`part`,`part_txt`,`custom_txt_1`,`custom_txt_2`,`custom_txt_3`,`custom_txt_4`,`custom_txt_5`,`proj_txt`,`sub_proj_txt`,`is_record_upload`,`is_upload`,`pos`,`is_del`,`del_date`,`create_user_id`,`user_id`,`team_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TaskPhoto value) {
        stmt.bindLong(1, value.getId());
        // Nullable String properties are bound as SQL NULL instead of being passed to bindString.
        if (value.getFileName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFileName());
        }
        stmt.bindLong(3, value.getTaskId());
        final String _tmp;
        // Dates are stored as strings produced by DateConverter, and the column gets NULL whenever
        // it returns null. revertDate must be able to parse whatever this produces, or reads will
        // not round-trip.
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
        if (value.getUuid() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUuid());
        }
        if (value.getLng() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLng());
        }
        if (value.getLat() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLat());
        }
        if (value.getAlt() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAlt());
        }
        if (value.getAddr() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAddr());
        }
        if (value.getAddrRef() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAddrRef());
        }
        if (value.getProvince() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getProvince());
        }
        if (value.getCity() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCity());
        }
        if (value.getDistrict() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDistrict());
        }
        if (value.getStreet() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getStreet());
        }
        if (value.getStreetNum() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getStreetNum());
        }
        // Bound without a null check, so part always gets a number; the same holds for task_id and
        // for columns 26, 27, 29 and 31 to 33.
        stmt.bindLong(17, value.getPart());
        if (value.getPartTxt() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getPartTxt());
        }
        if (value.getCustomTxt1() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getCustomTxt1());
        }
        if (value.getCustomTxt2() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getCustomTxt2());
        }
        if (value.getCustomTxt3() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getCustomTxt3());
        }
        if (value.getCustomTxt4() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getCustomTxt4());
        }
        if (value.getCustomTxt5() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getCustomTxt5());
        }
        if (value.getProjectTxt() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getProjectTxt());
        }
        if (value.getSubProjectTxt() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getSubProjectTxt());
        }
        stmt.bindLong(26, value.getIsRecordUpload());
        stmt.bindLong(27, value.getIsUpload());
        // pos is the only numeric property checked for null, so a missing position is stored as
        // NULL instead of a number.
        if (value.getPos() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, value.getPos());
        }
        stmt.bindLong(29, value.getIsDel());
        final String _tmp_2;
        _tmp_2 = DateConverter.converterDate(value.getDelDate());
        if (_tmp_2 == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, _tmp_2);
        }
        stmt.bindLong(31, value.getCreateUserId());
        stmt.bindLong(32, value.getUserId());
        stmt.bindLong(33, value.getTeamId());
      }
    };
    // Uses the same column order as the insert adapter, plus one extra parameter: the id used in
    // the WHERE clause.
    this.__updateAdapterOfTaskPhoto = new EntityDeletionOrUpdateAdapter<TaskPhoto>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE resolves unique-key clashes caused by the new values by deleting the clashing
        // row. The row to change is chosen by the 34th parameter.
        return "UPDATE OR REPLACE `t_task_photo` SET `id` = ?,`file_name` = ?,`task_id` = ?,`create_date` = ?,`update_date` = ?,`uuid` = ?,`lng` = ?,`lat` = ?,`alt` = ?,`addr` = ?,`addr_ref` = ?,`province` = ?,`city` = ?,`district` = ?,`street` = ?,`street_num` = ?,`part` = ?,`part_txt` = ?,`custom_txt_1` = ?,`custom_txt_2` = ?,`custom_txt_3` = ?,`custom_txt_4` = ?,`custom_txt_5` = ?,`proj_txt` = ?,`sub_proj_txt` = ?,`is_record_upload` = ?,`is_upload` = ?,`pos` = ?,`is_del` = ?,`del_date` = ?,`create_user_id` = ?,`user_id` = ?,`team_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TaskPhoto value) {
        // Indexes 1 to 33 repeat the insert binding exactly. There is no nullif here, so an id of
        // 0 is bound and matched as 0.
        stmt.bindLong(1, value.getId());
        if (value.getFileName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFileName());
        }
        stmt.bindLong(3, value.getTaskId());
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
        if (value.getUuid() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUuid());
        }
        if (value.getLng() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLng());
        }
        if (value.getLat() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLat());
        }
        if (value.getAlt() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAlt());
        }
        if (value.getAddr() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAddr());
        }
        if (value.getAddrRef() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAddrRef());
        }
        if (value.getProvince() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getProvince());
        }
        if (value.getCity() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCity());
        }
        if (value.getDistrict() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDistrict());
        }
        if (value.getStreet() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getStreet());
        }
        if (value.getStreetNum() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getStreetNum());
        }
        stmt.bindLong(17, value.getPart());
        if (value.getPartTxt() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getPartTxt());
        }
        if (value.getCustomTxt1() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getCustomTxt1());
        }
        if (value.getCustomTxt2() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getCustomTxt2());
        }
        if (value.getCustomTxt3() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getCustomTxt3());
        }
        if (value.getCustomTxt4() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getCustomTxt4());
        }
        if (value.getCustomTxt5() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getCustomTxt5());
        }
        if (value.getProjectTxt() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getProjectTxt());
        }
        if (value.getSubProjectTxt() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getSubProjectTxt());
        }
        stmt.bindLong(26, value.getIsRecordUpload());
        stmt.bindLong(27, value.getIsUpload());
        if (value.getPos() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, value.getPos());
        }
        stmt.bindLong(29, value.getIsDel());
        final String _tmp_2;
        _tmp_2 = DateConverter.converterDate(value.getDelDate());
        if (_tmp_2 == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, _tmp_2);
        }
        stmt.bindLong(31, value.getCreateUserId());
        stmt.bindLong(32, value.getUserId());
        stmt.bindLong(33, value.getTeamId());
        // The WHERE clause uses the object's current id, so the SET id = ? above writes back the
        // same value the row already has.
        stmt.bindLong(34, value.getId());
      }
    };
  }

  @Override
  public void insert(final TaskPhoto... taskPhoto) {
    db.beginTransaction();
    try {
      __insertionAdapterOfTaskPhoto.insert(taskPhoto);
      db.setTransactionSuccessful();
    } finally {
      // Must run even on failure, otherwise the transaction would stay open on the database.
      db.endTransaction();
    }
  }

  @Override
  public int update(final TaskPhoto... taskPhoto) {
    int _total = 0;
    db.beginTransaction();
    try {
      _total += __updateAdapterOfTaskPhoto.handleMultiple(taskPhoto);
      db.setTransactionSuccessful();
      // The count is returned from inside try, but the finally block still ends the transaction
      // before the caller receives it.
      return _total;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public List<TaskPhoto> findByTaskIdAndIsDelOrderByIdDesc() {
    final String _sql = "SELECT * from t_task_photo";
    // Acquires a pooled query with zero bind arguments; it must be released after use, which the
    // finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      // Column indexes are looked up once by name before the loop. getColumnIndexOrThrow throws if
      // the result lacks any of these columns, so a missing column fails before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("file_name");
      final int _cursorIndexOfTaskId = _cursor.getColumnIndexOrThrow("task_id");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
      final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
      final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
      final int _cursorIndexOfAlt = _cursor.getColumnIndexOrThrow("alt");
      final int _cursorIndexOfAddr = _cursor.getColumnIndexOrThrow("addr");
      final int _cursorIndexOfAddrRef = _cursor.getColumnIndexOrThrow("addr_ref");
      final int _cursorIndexOfProvince = _cursor.getColumnIndexOrThrow("province");
      final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
      final int _cursorIndexOfDistrict = _cursor.getColumnIndexOrThrow("district");
      final int _cursorIndexOfStreet = _cursor.getColumnIndexOrThrow("street");
      final int _cursorIndexOfStreetNum = _cursor.getColumnIndexOrThrow("street_num");
      final int _cursorIndexOfPart = _cursor.getColumnIndexOrThrow("part");
      final int _cursorIndexOfPartTxt = _cursor.getColumnIndexOrThrow("part_txt");
      final int _cursorIndexOfCustomTxt1 = _cursor.getColumnIndexOrThrow("custom_txt_1");
      final int _cursorIndexOfCustomTxt2 = _cursor.getColumnIndexOrThrow("custom_txt_2");
      final int _cursorIndexOfCustomTxt3 = _cursor.getColumnIndexOrThrow("custom_txt_3");
      final int _cursorIndexOfCustomTxt4 = _cursor.getColumnIndexOrThrow("custom_txt_4");
      final int _cursorIndexOfCustomTxt5 = _cursor.getColumnIndexOrThrow("custom_txt_5");
      final int _cursorIndexOfProjectTxt = _cursor.getColumnIndexOrThrow("proj_txt");
      final int _cursorIndexOfSubProjectTxt = _cursor.getColumnIndexOrThrow("sub_proj_txt");
      final int _cursorIndexOfIsRecordUpload = _cursor.getColumnIndexOrThrow("is_record_upload");
      final int _cursorIndexOfIsUpload = _cursor.getColumnIndexOrThrow("is_upload");
      final int _cursorIndexOfPos = _cursor.getColumnIndexOrThrow("pos");
      final int _cursorIndexOfIsDel = _cursor.getColumnIndexOrThrow("is_del");
      final int _cursorIndexOfDelDate = _cursor.getColumnIndexOrThrow("del_date");
      final int _cursorIndexOfCreateUserId = _cursor.getColumnIndexOrThrow("create_user_id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfTeamId = _cursor.getColumnIndexOrThrow("team_id");
      // Capacity is taken from the row count so the list does not regrow while filling.
      final List<TaskPhoto> _result = new ArrayList<TaskPhoto>(_cursor.getCount());
      // moveToNext returns false once past the last row, and returns false immediately on an empty
      // result.
      while(_cursor.moveToNext()) {
        final TaskPhoto _item;
        _item = new TaskPhoto();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        _item.setFileName(_tmpFileName);
        final long _tmpTaskId;
        _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId);
        _item.setTaskId(_tmpTaskId);
        final Date _tmpCreateDate;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCreateDate);
        // Date columns come back as strings and go through revertDate, the inverse direction of
        // the converterDate call used when writing.
        _tmpCreateDate = DateConverter.revertDate(_tmp);
        _item.setCreateDate(_tmpCreateDate);
        final Date _tmpUpdateDate;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUpdateDate);
        _tmpUpdateDate = DateConverter.revertDate(_tmp_1);
        _item.setUpdateDate(_tmpUpdateDate);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item.setUuid(_tmpUuid);
        final String _tmpLng;
        _tmpLng = _cursor.getString(_cursorIndexOfLng);
        _item.setLng(_tmpLng);
        final String _tmpLat;
        _tmpLat = _cursor.getString(_cursorIndexOfLat);
        _item.setLat(_tmpLat);
        final String _tmpAlt;
        _tmpAlt = _cursor.getString(_cursorIndexOfAlt);
        _item.setAlt(_tmpAlt);
        final String _tmpAddr;
        _tmpAddr = _cursor.getString(_cursorIndexOfAddr);
        _item.setAddr(_tmpAddr);
        final String _tmpAddrRef;
        _tmpAddrRef = _cursor.getString(_cursorIndexOfAddrRef);
        _item.setAddrRef(_tmpAddrRef);
        final String _tmpProvince;
        _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
        _item.setProvince(_tmpProvince);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        _item.setCity(_tmpCity);
        final String _tmpDistrict;
        _tmpDistrict = _cursor.getString(_cursorIndexOfDistrict);
        _item.setDistrict(_tmpDistrict);
        final String _tmpStreet;
        _tmpStreet = _cursor.getString(_cursorIndexOfStreet);
        _item.setStreet(_tmpStreet);
        final String _tmpStreetNum;
        _tmpStreetNum = _cursor.getString(_cursorIndexOfStreetNum);
        _item.setStreetNum(_tmpStreetNum);
        final int _tmpPart;
        // Non-null numeric columns use getInt or getLong directly, which on Android's SQLite
        // cursor yield 0 for a NULL cell.
        _tmpPart = _cursor.getInt(_cursorIndexOfPart);
        _item.setPart(_tmpPart);
        final String _tmpPartTxt;
        _tmpPartTxt = _cursor.getString(_cursorIndexOfPartTxt);
        _item.setPartTxt(_tmpPartTxt);
        final String _tmpCustomTxt1;
        _tmpCustomTxt1 = _cursor.getString(_cursorIndexOfCustomTxt1);
        _item.setCustomTxt1(_tmpCustomTxt1);
        final String _tmpCustomTxt2;
        _tmpCustomTxt2 = _cursor.getString(_cursorIndexOfCustomTxt2);
        _item.setCustomTxt2(_tmpCustomTxt2);
        final String _tmpCustomTxt3;
        _tmpCustomTxt3 = _cursor.getString(_cursorIndexOfCustomTxt3);
        _item.setCustomTxt3(_tmpCustomTxt3);
        final String _tmpCustomTxt4;
        _tmpCustomTxt4 = _cursor.getString(_cursorIndexOfCustomTxt4);
        _item.setCustomTxt4(_tmpCustomTxt4);
        final String _tmpCustomTxt5;
        _tmpCustomTxt5 = _cursor.getString(_cursorIndexOfCustomTxt5);
        _item.setCustomTxt5(_tmpCustomTxt5);
        final String _tmpProjectTxt;
        _tmpProjectTxt = _cursor.getString(_cursorIndexOfProjectTxt);
        _item.setProjectTxt(_tmpProjectTxt);
        final String _tmpSubProjectTxt;
        _tmpSubProjectTxt = _cursor.getString(_cursorIndexOfSubProjectTxt);
        _item.setSubProjectTxt(_tmpSubProjectTxt);
        final int _tmpIsRecordUpload;
        _tmpIsRecordUpload = _cursor.getInt(_cursorIndexOfIsRecordUpload);
        _item.setIsRecordUpload(_tmpIsRecordUpload);
        final int _tmpIsUpload;
        _tmpIsUpload = _cursor.getInt(_cursorIndexOfIsUpload);
        _item.setIsUpload(_tmpIsUpload);
        final Long _tmpPos;
        // pos checks isNull first, so a stored NULL comes back as null rather than 0, keeping the
        // null written by bind.
        if (_cursor.isNull(_cursorIndexOfPos)) {
          _tmpPos = null;
        } else {
          _tmpPos = _cursor.getLong(_cursorIndexOfPos);
        }
        _item.setPos(_tmpPos);
        final int _tmpIsDel;
        _tmpIsDel = _cursor.getInt(_cursorIndexOfIsDel);
        _item.setIsDel(_tmpIsDel);
        final Date _tmpDelDate;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfDelDate);
        _tmpDelDate = DateConverter.revertDate(_tmp_2);
        _item.setDelDate(_tmpDelDate);
        final long _tmpCreateUserId;
        _tmpCreateUserId = _cursor.getLong(_cursorIndexOfCreateUserId);
        _item.setCreateUserId(_tmpCreateUserId);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final long _tmpTeamId;
        _tmpTeamId = _cursor.getLong(_cursorIndexOfTeamId);
        _item.setTeamId(_tmpTeamId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, on both normal return and
      // exception.
      _cursor.close();
      _statement.release();
    }
  }
}
