/*
 * Stores and loads Sport records in the SQLite table t_sport through Room. The constructor builds
 * three statement adapters over the shared RoomDatabase: one for insert, one for delete and one
 * for update. Each write method runs its adapter inside a transaction that commits only if no
 * exception escapes. Each read method takes a pooled RoomSQLiteQuery, binds its arguments by
 * position, looks up the seventeen column indexes by name and turns each cursor row into a new
 * Sport, passing the three date columns through DateConverter. In every read method the cursor and
 * the pooled query are closed and released in a finally block, whether the method returns or
 * throws.
 */
package com.jalmevan.sport.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalmevan.sport.model.Sport;
import com.jalmevan.sport.util.DateConverter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements SportDao with fixed SQL text. Every statement and query goes through the one
 * RoomDatabase given to the constructor, so an instance works only against that database. The
 * three adapters and the five finders all name the same seventeen columns, so a column added to
 * t_sport must be added to every SQL string, binding and cursor lookup here.
 */
@SuppressWarnings("unchecked")
public final class SportDao_Impl implements SportDao {
  /**
   * Shared by the three adapters and the query methods. Each write method opens and ends its own
   * transaction on this database, and each read method runs its query on it.
   */
  private final RoomDatabase db;

  /**
   * Builds and binds the INSERT statement for one Sport. Only insert uses it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfSport;

  /**
   * Deletes by id alone, so no other field of the Sport passed in affects which row is removed.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSport;

  /**
   * Rewrites all seventeen columns of the row whose id matches the Sport's id. Only update uses
   * it.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfSport;

  /**
   * Stores the database and creates the three adapters. No SQL runs until one of the DAO methods
   * is called, so building an instance has no effect on the table.
   */
  public SportDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfSport = new EntityInsertionAdapter<Sport>(__db) {
      @Override
      public String createQuery() {
        // The nullif on the first placeholder turns an id of 0 into NULL, so a Sport whose id was
        // left at 0 reaches the table with a null key instead of 0; any other id is stored as
        // given. OR REPLACE means that when the new row clashes with an existing row on a unique
        // constraint, such as the same id, SQLite deletes the old row and inserts this one. So
        // inserting a Sport with id 7 when row 7 exists overwrites row 7 instead of failing.
        return "INSERT OR REPLACE INTO `t_sport`(`id`,`create_date`,`update_date`,`total_time`,`total_distance`,`total_cal`,`velocity_second`,`max_velocity_second`,`min_velocity_second`,`total_time_label`,`velocity_label`,`is_complete`,`sport_type`,`preview_filename`,`is_upload`,`upload_date`,`uuid`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Sport value) {
        // Bind positions follow the column list in the query text, from 1 to 17. Adding or moving
        // a column means changing both the text and every index below, or values land in the wrong
        // columns.
        stmt.bindLong(1, value.getId());
        final String _tmp;
        // DateConverter turns the Date into the string kept in the column. A null result is bound
        // as SQL NULL, because bindString would fail on a null value.
        _tmp = DateConverter.converterDate(value.getCreateDate());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = DateConverter.converterDate(value.getUpdateDate());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        // The six totals and speeds are bound with bindLong. No null check is needed here, unlike
        // the text fields.
        stmt.bindLong(4, value.getTotalTime());
        stmt.bindLong(5, value.getTotalDistance());
        stmt.bindLong(6, value.getTotalCal());
        stmt.bindLong(7, value.getVelocitySecond());
        stmt.bindLong(8, value.getMaxVelocitySecond());
        stmt.bindLong(9, value.getMinVelocitySecond());
        // Each text field is checked for null separately so that a missing label is stored as NULL
        // rather than making the bind fail.
        if (value.getTotalTimeLabel() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTotalTimeLabel());
        }
        if (value.getVelocityLabel() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getVelocityLabel());
        }
        // The completion and sport type flags are stored as plain integers. The finders compare
        // them with the int values callers pass in, so the numbers written here must use the same
        // coding those callers expect.
        stmt.bindLong(12, value.getIsComplete());
        stmt.bindLong(13, value.getSportType());
        if (value.getPreviewFileName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPreviewFileName());
        }
        stmt.bindLong(15, value.getIsUpload());
        final String _tmp_2;
        // The upload date goes through the same converter as the create and update dates. All
        // three columns therefore share one text form and are read back with revertDate.
        _tmp_2 = DateConverter.converterDate(value.getUploadDate());
        if (_tmp_2 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_2);
        }
        if (value.getUuid() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getUuid());
        }
      }
    };
    this.__deletionAdapterOfSport = new EntityDeletionOrUpdateAdapter<Sport>(__db) {
      @Override
      public String createQuery() {
        // Only the id placeholder is bound, so a Sport whose other fields differ from the stored
        // row still deletes that row.
        return "DELETE FROM `t_sport` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Sport value) {
        // A Sport with id 0 matches only a row stored under id 0. Because insert turns id 0 into
        // NULL, deleting a Sport that has never been given a real id normally removes nothing.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfSport = new EntityDeletionOrUpdateAdapter<Sport>(__db) {
      @Override
      public String createQuery() {
        // The id is both set and used in the WHERE clause, and both values come from the same
        // getter, so this statement never moves a row to a new id. OR REPLACE means that if the
        // new values clash with another row on a unique constraint, SQLite removes that other row
        // so the update can go ahead.
        return "UPDATE OR REPLACE `t_sport` SET `id` = ?,`create_date` = ?,`update_date` = ?,`total_time` = ?,`total_distance` = ?,`total_cal` = ?,`velocity_second` = ?,`max_velocity_second` = ?,`min_velocity_second` = ?,`total_time_label` = ?,`velocity_label` = ?,`is_complete` = ?,`sport_type` = ?,`preview_filename` = ?,`is_upload` = ?,`upload_date` = ?,`uuid` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Sport value) {
        // Positions 1 to 17 repeat the insert binding exactly. Position 18 is the WHERE key and is
        // bound last, after the uuid.
        stmt.bindLong(1, value.getId());
        final String _tmp;
        _tmp = DateConverter.converterDate(value.getCreateDate());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = DateConverter.converterDate(value.getUpdateDate());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        stmt.bindLong(4, value.getTotalTime());
        stmt.bindLong(5, value.getTotalDistance());
        stmt.bindLong(6, value.getTotalCal());
        stmt.bindLong(7, value.getVelocitySecond());
        stmt.bindLong(8, value.getMaxVelocitySecond());
        stmt.bindLong(9, value.getMinVelocitySecond());
        if (value.getTotalTimeLabel() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTotalTimeLabel());
        }
        if (value.getVelocityLabel() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getVelocityLabel());
        }
        stmt.bindLong(12, value.getIsComplete());
        stmt.bindLong(13, value.getSportType());
        if (value.getPreviewFileName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPreviewFileName());
        }
        stmt.bindLong(15, value.getIsUpload());
        final String _tmp_2;
        _tmp_2 = DateConverter.converterDate(value.getUploadDate());
        if (_tmp_2 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_2);
        }
        if (value.getUuid() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getUuid());
        }
        // The id is bound again to pick the row to change. If no row has that id, the statement
        // changes nothing and adds zero to the count that update returns.
        stmt.bindLong(18, value.getId());
      }
    };
  }

  /**
   * Runs the insert in its own transaction. setTransactionSuccessful is reached only if
   * insertAndReturnId returns, and endTransaction in finally commits in that case and rolls back
   * otherwise. A failed insert therefore leaves the table unchanged, and the exception still
   * reaches the caller.
   */
  @Override
  public long insert(final Sport sport) {
    db.beginTransaction();
    try {
      // The returned value is the row id reported for the new row. This is how a caller learns the
      // key given to a Sport inserted with id 0; the Sport object itself is not updated with that
      // key here.
      long _result = __insertionAdapterOfSport.insertAndReturnId(sport);
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Deletes each given Sport by id inside one transaction, so if one deletion throws, none of the
   * earlier ones are kept. The adapter's count of removed rows is discarded, so callers cannot
   * tell whether any row matched. An empty argument list runs no statement and commits an empty
   * transaction.
   */
  @Override
  public void delete(final Sport... sports) {
    db.beginTransaction();
    try {
      __deletionAdapterOfSport.handleMultiple(sports);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Updates each given Sport inside one transaction and returns how many rows were changed in
   * total. For example, if two Sports are passed and only the first has an id present in the
   * table, the method returns 1. The second Sport is skipped rather than inserted, and the first
   * change is still committed.
   */
  @Override
  public int update(final Sport... sports) {
    db.beginTransaction();
    try {
      int _total = 0;
      // handleMultiple sums the changed-row counts of its statements, so zero here means no given
      // id matched any row.
      _total += __updateAdapterOfSport.handleMultiple(sports);
      db.setTransactionSuccessful();
      return _total;
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Reads every row, largest id first. The query has no placeholders, so acquire is asked for zero
   * arguments. An empty table gives an empty list, never null.
   */
  @Override
  public List<Sport> findAllOrderByIdDesc() {
    final String _sql = "SELECT * from t_sport order by id desc";
    // acquire takes a query object from Room's shared pool sized for the argument count. It must
    // be given back with release, which the finally block does only after the cursor is closed,
    // because the cursor was opened from this statement.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      // Column indexes are looked up once by name before the loop instead of once per row.
      // getColumnIndexOrThrow throws if a name is absent, so renaming a column in the table
      // without renaming it here makes the read fail instead of mixing up fields.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
      final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
      final int _cursorIndexOfTotalTime = _cursor.getColumnIndexOrThrow("total_time");
      final int _cursorIndexOfTotalDistance = _cursor.getColumnIndexOrThrow("total_distance");
      final int _cursorIndexOfTotalCal = _cursor.getColumnIndexOrThrow("total_cal");
      final int _cursorIndexOfVelocitySecond = _cursor.getColumnIndexOrThrow("velocity_second");
      final int _cursorIndexOfMaxVelocitySecond = _cursor.getColumnIndexOrThrow("max_velocity_second");
      final int _cursorIndexOfMinVelocitySecond = _cursor.getColumnIndexOrThrow("min_velocity_second");
      final int _cursorIndexOfTotalTimeLabel = _cursor.getColumnIndexOrThrow("total_time_label");
      final int _cursorIndexOfVelocityLabel = _cursor.getColumnIndexOrThrow("velocity_label");
      final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("is_complete");
      final int _cursorIndexOfSportType = _cursor.getColumnIndexOrThrow("sport_type");
      final int _cursorIndexOfPreviewFileName = _cursor.getColumnIndexOrThrow("preview_filename");
      final int _cursorIndexOfIsUpload = _cursor.getColumnIndexOrThrow("is_upload");
      final int _cursorIndexOfUploadDate = _cursor.getColumnIndexOrThrow("upload_date");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      // The list is sized from the cursor's row count so it does not have to grow while rows are
      // added. A count of 0 gives an empty list that the loop never enters.
      final List<Sport> _result = new ArrayList<Sport>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Sport _item;
        // A new Sport is filled through setters for each row, so the returned objects share no
        // state with one another or with the cursor.
        _item = new Sport();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Date _tmpCreateDate;
        // Dates come back as the stored strings and revertDate turns them into Date objects. It is
        // the counterpart of the converterDate call used when writing, so the two must stay in
        // step.
        _tmpCreateDate = DateConverter.revertDate(_cursor.getString(_cursorIndexOfCreateDate));
        _item.setCreateDate(_tmpCreateDate);
        final Date _tmpUpdateDate;
        _tmpUpdateDate = DateConverter.revertDate(_cursor.getString(_cursorIndexOfUpdateDate));
        _item.setUpdateDate(_tmpUpdateDate);
        final int _tmpTotalTime;
        _tmpTotalTime = _cursor.getInt(_cursorIndexOfTotalTime);
        _item.setTotalTime(_tmpTotalTime);
        final int _tmpTotalDistance;
        _tmpTotalDistance = _cursor.getInt(_cursorIndexOfTotalDistance);
        _item.setTotalDistance(_tmpTotalDistance);
        final int _tmpTotalCal;
        _tmpTotalCal = _cursor.getInt(_cursorIndexOfTotalCal);
        _item.setTotalCal(_tmpTotalCal);
        final int _tmpVelocitySecond;
        _tmpVelocitySecond = _cursor.getInt(_cursorIndexOfVelocitySecond);
        _item.setVelocitySecond(_tmpVelocitySecond);
        final int _tmpMaxVelocitySecond;
        _tmpMaxVelocitySecond = _cursor.getInt(_cursorIndexOfMaxVelocitySecond);
        _item.setMaxVelocitySecond(_tmpMaxVelocitySecond);
        final int _tmpMinVelocitySecond;
        _tmpMinVelocitySecond = _cursor.getInt(_cursorIndexOfMinVelocitySecond);
        _item.setMinVelocitySecond(_tmpMinVelocitySecond);
        final String _tmpTotalTimeLabel;
        _tmpTotalTimeLabel = _cursor.getString(_cursorIndexOfTotalTimeLabel);
        _item.setTotalTimeLabel(_tmpTotalTimeLabel);
        final String _tmpVelocityLabel;
        _tmpVelocityLabel = _cursor.getString(_cursorIndexOfVelocityLabel);
        _item.setVelocityLabel(_tmpVelocityLabel);
        final int _tmpIsComplete;
        _tmpIsComplete = _cursor.getInt(_cursorIndexOfIsComplete);
        _item.setIsComplete(_tmpIsComplete);
        final int _tmpSportType;
        _tmpSportType = _cursor.getInt(_cursorIndexOfSportType);
        _item.setSportType(_tmpSportType);
        final String _tmpPreviewFileName;
        _tmpPreviewFileName = _cursor.getString(_cursorIndexOfPreviewFileName);
        _item.setPreviewFileName(_tmpPreviewFileName);
        final int _tmpIsUpload;
        _tmpIsUpload = _cursor.getInt(_cursorIndexOfIsUpload);
        _item.setIsUpload(_tmpIsUpload);
        final Date _tmpUploadDate;
        _tmpUploadDate = DateConverter.revertDate(_cursor.getString(_cursorIndexOfUploadDate));
        _item.setUploadDate(_tmpUploadDate);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item.setUuid(_tmpUuid);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement returns to the pool, and both steps run even
      // when reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a list even though it filters on a single id. An id with no row gives an empty list,
   * so callers check for emptiness rather than null.
   */
  @Override
  public List<Sport> findById(final long id) {
    // In SQLite, == means the same as =, so this is a plain equality test on id.
    final String _sql = "SELECT * from t_sport where id == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // _argIndex is the 1-based position of the placeholder in the SQL text. Here it is the only
    // one.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
      final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
      final int _cursorIndexOfTotalTime = _cursor.getColumnIndexOrThrow("total_time");
      final int _cursorIndexOfTotalDistance = _cursor.getColumnIndexOrThrow("total_distance");
      final int _cursorIndexOfTotalCal = _cursor.getColumnIndexOrThrow("total_cal");
      final int _cursorIndexOfVelocitySecond = _cursor.getColumnIndexOrThrow("velocity_second");
      final int _cursorIndexOfMaxVelocitySecond = _cursor.getColumnIndexOrThrow("max_velocity_second");
      final int _cursorIndexOfMinVelocitySecond = _cursor.getColumnIndexOrThrow("min_velocity_second");
      final int _cursorIndexOfTotalTimeLabel = _cursor.getColumnIndexOrThrow("total_time_label");
      final int _cursorIndexOfVelocityLabel = _cursor.getColumnIndexOrThrow("velocity_label");
      final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("is_complete");
      final int _cursorIndexOfSportType = _cursor.getColumnIndexOrThrow("sport_type");
      final int _cursorIndexOfPreviewFileName = _cursor.getColumnIndexOrThrow("preview_filename");
      final int _cursorIndexOfIsUpload = _cursor.getColumnIndexOrThrow("is_upload");
      final int _cursorIndexOfUploadDate = _cursor.getColumnIndexOrThrow("upload_date");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final List<Sport> _result = new ArrayList<Sport>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Sport _item;
        _item = new Sport();
        final long _tmpId;
        // The id is read as a long, matching setId and the bindLong used by the adapters, so large
        // keys are not cut short on the way back.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Date _tmpCreateDate;
        _tmpCreateDate = DateConverter.revertDate(_cursor.getString(_cursorIndexOfCreateDate));
        _item.setCreateDate(_tmpCreateDate);
        final Date _tmpUpdateDate;
        _tmpUpdateDate = DateConverter.revertDate(_cursor.getString(_cursorIndexOfUpdateDate));
        _item.setUpdateDate(_tmpUpdateDate);
        final int _tmpTotalTime;
        _tmpTotalTime = _cursor.getInt(_cursorIndexOfTotalTime);
        _item.setTotalTime(_tmpTotalTime);
        final int _tmpTotalDistance;
        _tmpTotalDistance = _cursor.getInt(_cursorIndexOfTotalDistance);
        _item.setTotalDistance(_tmpTotalDistance);
        final int _tmpTotalCal;
        _tmpTotalCal = _cursor.getInt(_cursorIndexOfTotalCal);
        _item.setTotalCal(_tmpTotalCal);
        final int _tmpVelocitySecond;
        _tmpVelocitySecond = _cursor.getInt(_cursorIndexOfVelocitySecond);
        _item.setVelocitySecond(_tmpVelocitySecond);
        final int _tmpMaxVelocitySecond;
        _tmpMaxVelocitySecond = _cursor.getInt(_cursorIndexOfMaxVelocitySecond);
        _item.setMaxVelocitySecond(_tmpMaxVelocitySecond);
        final int _tmpMinVelocitySecond;
        _tmpMinVelocitySecond = _cursor.getInt(_cursorIndexOfMinVelocitySecond);
        _item.setMinVelocitySecond(_tmpMinVelocitySecond);
        final String _tmpTotalTimeLabel;
        _tmpTotalTimeLabel = _cursor.getString(_cursorIndexOfTotalTimeLabel);
        _item.setTotalTimeLabel(_tmpTotalTimeLabel);
        final String _tmpVelocityLabel;
        _tmpVelocityLabel = _cursor.getString(_cursorIndexOfVelocityLabel);
        _item.setVelocityLabel(_tmpVelocityLabel);
        final int _tmpIsComplete;
        _tmpIsComplete = _cursor.getInt(_cursorIndexOfIsComplete);
        _item.setIsComplete(_tmpIsComplete);
        final int _tmpSportType;
        _tmpSportType = _cursor.getInt(_cursorIndexOfSportType);
        _item.setSportType(_tmpSportType);
        final String _tmpPreviewFileName;
        _tmpPreviewFileName = _cursor.getString(_cursorIndexOfPreviewFileName);
        _item.setPreviewFileName(_tmpPreviewFileName);
        final int _tmpIsUpload;
        _tmpIsUpload = _cursor.getInt(_cursorIndexOfIsUpload);
        _item.setIsUpload(_tmpIsUpload);
        final Date _tmpUploadDate;
        _tmpUploadDate = DateConverter.revertDate(_cursor.getString(_cursorIndexOfUploadDate));
        _item.setUploadDate(_tmpUploadDate);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item.setUuid(_tmpUuid);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Same cleanup order as the other finders. Leaving out release would keep this pooled query
      // from ever being reused.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns rows whose create_date is at or after curDay, in ascending id order. SQLite compares
   * curDay with the stored text as written, so curDay must have the same string form that
   * DateConverter writes for the filter to select the intended rows.
   */
  @Override
  public List<Sport> findByCreateDate(final String curDay) {
    // Unlike the other listing queries, this one sorts by id ascending, so the smallest matching
    // id comes first.
    final String _sql = "SELECT * from t_sport where create_date >= ? order by id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null curDay is bound as NULL. In SQL, create_date >= NULL is never true, so in that case
    // the method returns an empty list without raising an error.
    if (curDay == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, curDay);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
      final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
      final int _cursorIndexOfTotalTime = _cursor.getColumnIndexOrThrow("total_time");
      final int _cursorIndexOfTotalDistance = _cursor.getColumnIndexOrThrow("total_distance");
      final int _cursorIndexOfTotalCal = _cursor.getColumnIndexOrThrow("total_cal");
      final int _cursorIndexOfVelocitySecond = _cursor.getColumnIndexOrThrow("velocity_second");
      final int _cursorIndexOfMaxVelocitySecond = _cursor.getColumnIndexOrThrow("max_velocity_second");
      final int _cursorIndexOfMinVelocitySecond = _cursor.getColumnIndexOrThrow("min_velocity_second");
      final int _cursorIndexOfTotalTimeLabel = _cursor.getColumnIndexOrThrow("total_time_label");
      final int _cursorIndexOfVelocityLabel = _cursor.getColumnIndexOrThrow("velocity_label");
      final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("is_complete");
      final int _cursorIndexOfSportType = _cursor.getColumnIndexOrThrow("sport_type");
      final int _cursorIndexOfPreviewFileName = _cursor.getColumnIndexOrThrow("preview_filename");
      final int _cursorIndexOfIsUpload = _cursor.getColumnIndexOrThrow("is_upload");
      final int _cursorIndexOfUploadDate = _cursor.getColumnIndexOrThrow("upload_date");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final List<Sport> _result = new ArrayList<Sport>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Sport _item;
        _item = new Sport();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Date _tmpCreateDate;
        // Each returned create_date satisfies the filter on its stored text. The Date rebuilt here
        // is only what revertDate makes of that text.
        _tmpCreateDate = DateConverter.revertDate(_cursor.getString(_cursorIndexOfCreateDate));
        _item.setCreateDate(_tmpCreateDate);
        final Date _tmpUpdateDate;
        _tmpUpdateDate = DateConverter.revertDate(_cursor.getString(_cursorIndexOfUpdateDate));
        _item.setUpdateDate(_tmpUpdateDate);
        final int _tmpTotalTime;
        _tmpTotalTime = _cursor.getInt(_cursorIndexOfTotalTime);
        _item.setTotalTime(_tmpTotalTime);
        final int _tmpTotalDistance;
        _tmpTotalDistance = _cursor.getInt(_cursorIndexOfTotalDistance);
        _item.setTotalDistance(_tmpTotalDistance);
        final int _tmpTotalCal;
        _tmpTotalCal = _cursor.getInt(_cursorIndexOfTotalCal);
        _item.setTotalCal(_tmpTotalCal);
        final int _tmpVelocitySecond;
        _tmpVelocitySecond = _cursor.getInt(_cursorIndexOfVelocitySecond);
        _item.setVelocitySecond(_tmpVelocitySecond);
        final int _tmpMaxVelocitySecond;
        _tmpMaxVelocitySecond = _cursor.getInt(_cursorIndexOfMaxVelocitySecond);
        _item.setMaxVelocitySecond(_tmpMaxVelocitySecond);
        final int _tmpMinVelocitySecond;
        _tmpMinVelocitySecond = _cursor.getInt(_cursorIndexOfMinVelocitySecond);
        _item.setMinVelocitySecond(_tmpMinVelocitySecond);
        final String _tmpTotalTimeLabel;
        _tmpTotalTimeLabel = _cursor.getString(_cursorIndexOfTotalTimeLabel);
        _item.setTotalTimeLabel(_tmpTotalTimeLabel);
        final String _tmpVelocityLabel;
        _tmpVelocityLabel = _cursor.getString(_cursorIndexOfVelocityLabel);
        _item.setVelocityLabel(_tmpVelocityLabel);
        final int _tmpIsComplete;
        _tmpIsComplete = _cursor.getInt(_cursorIndexOfIsComplete);
        _item.setIsComplete(_tmpIsComplete);
        final int _tmpSportType;
        _tmpSportType = _cursor.getInt(_cursorIndexOfSportType);
        _item.setSportType(_tmpSportType);
        final String _tmpPreviewFileName;
        _tmpPreviewFileName = _cursor.getString(_cursorIndexOfPreviewFileName);
        _item.setPreviewFileName(_tmpPreviewFileName);
        final int _tmpIsUpload;
        _tmpIsUpload = _cursor.getInt(_cursorIndexOfIsUpload);
        _item.setIsUpload(_tmpIsUpload);
        final Date _tmpUploadDate;
        _tmpUploadDate = DateConverter.revertDate(_cursor.getString(_cursorIndexOfUploadDate));
        _item.setUploadDate(_tmpUploadDate);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item.setUuid(_tmpUuid);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The finally block runs even if an exception escapes the loop, so the statement goes back
      // to the pool in every outcome.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns rows where both sport_type and is_complete match, largest id first. For example,
   * sportType 2 and isComplete 1 puts 2 at position 1 and 1 at position 2, matching the order of
   * the placeholders in the SQL text. Swapping the two bind lines would silently filter each
   * column on the other's value.
   */
  @Override
  public List<Sport> findBySportTypeAndIsCompleteOrderByIdDesc(final int sportType,
      final int isComplete) {
    final String _sql = "SELECT * from t_sport where sport_type == ? and is_complete == ? order by id desc";
    // The argument count of 2 must match the number of placeholders in the query string.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sportType);
    // Bound separately from sportType so that each value lines up with its own placeholder.
    _argIndex = 2;
    _statement.bindLong(_argIndex, isComplete);
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
      final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
      final int _cursorIndexOfTotalTime = _cursor.getColumnIndexOrThrow("total_time");
      final int _cursorIndexOfTotalDistance = _cursor.getColumnIndexOrThrow("total_distance");
      final int _cursorIndexOfTotalCal = _cursor.getColumnIndexOrThrow("total_cal");
      final int _cursorIndexOfVelocitySecond = _cursor.getColumnIndexOrThrow("velocity_second");
      final int _cursorIndexOfMaxVelocitySecond = _cursor.getColumnIndexOrThrow("max_velocity_second");
      final int _cursorIndexOfMinVelocitySecond = _cursor.getColumnIndexOrThrow("min_velocity_second");
      final int _cursorIndexOfTotalTimeLabel = _cursor.getColumnIndexOrThrow("total_time_label");
      final int _cursorIndexOfVelocityLabel = _cursor.getColumnIndexOrThrow("velocity_label");
      final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("is_complete");
      final int _cursorIndexOfSportType = _cursor.getColumnIndexOrThrow("sport_type");
      final int _cursorIndexOfPreviewFileName = _cursor.getColumnIndexOrThrow("preview_filename");
      final int _cursorIndexOfIsUpload = _cursor.getColumnIndexOrThrow("is_upload");
      final int _cursorIndexOfUploadDate = _cursor.getColumnIndexOrThrow("upload_date");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      // A pair of values that no row has gives an empty list, never null.
      final List<Sport> _result = new ArrayList<Sport>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Sport _item;
        _item = new Sport();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Date _tmpCreateDate;
        _tmpCreateDate = DateConverter.revertDate(_cursor.getString(_cursorIndexOfCreateDate));
        _item.setCreateDate(_tmpCreateDate);
        final Date _tmpUpdateDate;
        _tmpUpdateDate = DateConverter.revertDate(_cursor.getString(_cursorIndexOfUpdateDate));
        _item.setUpdateDate(_tmpUpdateDate);
        final int _tmpTotalTime;
        _tmpTotalTime = _cursor.getInt(_cursorIndexOfTotalTime);
        _item.setTotalTime(_tmpTotalTime);
        final int _tmpTotalDistance;
        _tmpTotalDistance = _cursor.getInt(_cursorIndexOfTotalDistance);
        _item.setTotalDistance(_tmpTotalDistance);
        final int _tmpTotalCal;
        _tmpTotalCal = _cursor.getInt(_cursorIndexOfTotalCal);
        _item.setTotalCal(_tmpTotalCal);
        final int _tmpVelocitySecond;
        _tmpVelocitySecond = _cursor.getInt(_cursorIndexOfVelocitySecond);
        _item.setVelocitySecond(_tmpVelocitySecond);
        final int _tmpMaxVelocitySecond;
        _tmpMaxVelocitySecond = _cursor.getInt(_cursorIndexOfMaxVelocitySecond);
        _item.setMaxVelocitySecond(_tmpMaxVelocitySecond);
        final int _tmpMinVelocitySecond;
        _tmpMinVelocitySecond = _cursor.getInt(_cursorIndexOfMinVelocitySecond);
        _item.setMinVelocitySecond(_tmpMinVelocitySecond);
        final String _tmpTotalTimeLabel;
        _tmpTotalTimeLabel = _cursor.getString(_cursorIndexOfTotalTimeLabel);
        _item.setTotalTimeLabel(_tmpTotalTimeLabel);
        final String _tmpVelocityLabel;
        _tmpVelocityLabel = _cursor.getString(_cursorIndexOfVelocityLabel);
        _item.setVelocityLabel(_tmpVelocityLabel);
        final int _tmpIsComplete;
        _tmpIsComplete = _cursor.getInt(_cursorIndexOfIsComplete);
        _item.setIsComplete(_tmpIsComplete);
        final int _tmpSportType;
        // sport_type is read back as an int, the same width as the sportType filter argument.
        _tmpSportType = _cursor.getInt(_cursorIndexOfSportType);
        _item.setSportType(_tmpSportType);
        final String _tmpPreviewFileName;
        _tmpPreviewFileName = _cursor.getString(_cursorIndexOfPreviewFileName);
        _item.setPreviewFileName(_tmpPreviewFileName);
        final int _tmpIsUpload;
        _tmpIsUpload = _cursor.getInt(_cursorIndexOfIsUpload);
        _item.setIsUpload(_tmpIsUpload);
        final Date _tmpUploadDate;
        _tmpUploadDate = DateConverter.revertDate(_cursor.getString(_cursorIndexOfUploadDate));
        _item.setUploadDate(_tmpUploadDate);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item.setUuid(_tmpUuid);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Same cleanup order as the other finders: close the cursor, then return the statement to
      // the pool.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Filters on is_complete alone and sorts largest id first, with the same row mapping as the
   * other finders. For example, isComplete 0 returns every row stored with 0 in that column,
   * whatever its sport type.
   */
  @Override
  public List<Sport> findByIsCompleteOrderByIdDesc(final int isComplete) {
    final String _sql = "SELECT * from t_sport where is_complete == ? order by id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int is bound with bindLong. SQLite integers hold 64 bits, so every int value is stored
    // exactly.
    _statement.bindLong(_argIndex, isComplete);
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
      final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
      final int _cursorIndexOfTotalTime = _cursor.getColumnIndexOrThrow("total_time");
      final int _cursorIndexOfTotalDistance = _cursor.getColumnIndexOrThrow("total_distance");
      final int _cursorIndexOfTotalCal = _cursor.getColumnIndexOrThrow("total_cal");
      final int _cursorIndexOfVelocitySecond = _cursor.getColumnIndexOrThrow("velocity_second");
      final int _cursorIndexOfMaxVelocitySecond = _cursor.getColumnIndexOrThrow("max_velocity_second");
      final int _cursorIndexOfMinVelocitySecond = _cursor.getColumnIndexOrThrow("min_velocity_second");
      final int _cursorIndexOfTotalTimeLabel = _cursor.getColumnIndexOrThrow("total_time_label");
      final int _cursorIndexOfVelocityLabel = _cursor.getColumnIndexOrThrow("velocity_label");
      final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("is_complete");
      final int _cursorIndexOfSportType = _cursor.getColumnIndexOrThrow("sport_type");
      final int _cursorIndexOfPreviewFileName = _cursor.getColumnIndexOrThrow("preview_filename");
      final int _cursorIndexOfIsUpload = _cursor.getColumnIndexOrThrow("is_upload");
      final int _cursorIndexOfUploadDate = _cursor.getColumnIndexOrThrow("upload_date");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      // Every name must match a column in t_sport exactly, or the lookup throws before any row is
      // read.
      final List<Sport> _result = new ArrayList<Sport>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Sport _item;
        _item = new Sport();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Date _tmpCreateDate;
        _tmpCreateDate = DateConverter.revertDate(_cursor.getString(_cursorIndexOfCreateDate));
        _item.setCreateDate(_tmpCreateDate);
        final Date _tmpUpdateDate;
        _tmpUpdateDate = DateConverter.revertDate(_cursor.getString(_cursorIndexOfUpdateDate));
        _item.setUpdateDate(_tmpUpdateDate);
        final int _tmpTotalTime;
        _tmpTotalTime = _cursor.getInt(_cursorIndexOfTotalTime);
        _item.setTotalTime(_tmpTotalTime);
        final int _tmpTotalDistance;
        _tmpTotalDistance = _cursor.getInt(_cursorIndexOfTotalDistance);
        _item.setTotalDistance(_tmpTotalDistance);
        final int _tmpTotalCal;
        _tmpTotalCal = _cursor.getInt(_cursorIndexOfTotalCal);
        _item.setTotalCal(_tmpTotalCal);
        final int _tmpVelocitySecond;
        _tmpVelocitySecond = _cursor.getInt(_cursorIndexOfVelocitySecond);
        _item.setVelocitySecond(_tmpVelocitySecond);
        final int _tmpMaxVelocitySecond;
        _tmpMaxVelocitySecond = _cursor.getInt(_cursorIndexOfMaxVelocitySecond);
        _item.setMaxVelocitySecond(_tmpMaxVelocitySecond);
        final int _tmpMinVelocitySecond;
        _tmpMinVelocitySecond = _cursor.getInt(_cursorIndexOfMinVelocitySecond);
        _item.setMinVelocitySecond(_tmpMinVelocitySecond);
        final String _tmpTotalTimeLabel;
        _tmpTotalTimeLabel = _cursor.getString(_cursorIndexOfTotalTimeLabel);
        _item.setTotalTimeLabel(_tmpTotalTimeLabel);
        final String _tmpVelocityLabel;
        _tmpVelocityLabel = _cursor.getString(_cursorIndexOfVelocityLabel);
        _item.setVelocityLabel(_tmpVelocityLabel);
        final int _tmpIsComplete;
        // The flag is read back with getInt, the counterpart of the bindLong used on write.
        _tmpIsComplete = _cursor.getInt(_cursorIndexOfIsComplete);
        _item.setIsComplete(_tmpIsComplete);
        final int _tmpSportType;
        _tmpSportType = _cursor.getInt(_cursorIndexOfSportType);
        _item.setSportType(_tmpSportType);
        final String _tmpPreviewFileName;
        _tmpPreviewFileName = _cursor.getString(_cursorIndexOfPreviewFileName);
        _item.setPreviewFileName(_tmpPreviewFileName);
        final int _tmpIsUpload;
        _tmpIsUpload = _cursor.getInt(_cursorIndexOfIsUpload);
        _item.setIsUpload(_tmpIsUpload);
        final Date _tmpUploadDate;
        _tmpUploadDate = DateConverter.revertDate(_cursor.getString(_cursorIndexOfUploadDate));
        _item.setUploadDate(_tmpUploadDate);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item.setUuid(_tmpUuid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Selects rows whose is_complete and is_upload both equal the given values, largest id first.
   * The query mixes = and ==, which SQLite treats the same. For example, isComplete 1 and isUpload
   * 0 returns only rows holding 1 and 0 in those two columns.
   */
  @Override
  public List<Sport> findByIsCompleteAndIsUpload(final int isComplete, final int isUpload) {
    final String _sql = "SELECT * from t_sport where is_complete = ? and is_upload == ? order by id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, isComplete);
    _argIndex = 2;
    // The second placeholder belongs to is_upload, so isUpload must be bound at position 2.
    _statement.bindLong(_argIndex, isUpload);
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
      final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
      final int _cursorIndexOfTotalTime = _cursor.getColumnIndexOrThrow("total_time");
      final int _cursorIndexOfTotalDistance = _cursor.getColumnIndexOrThrow("total_distance");
      final int _cursorIndexOfTotalCal = _cursor.getColumnIndexOrThrow("total_cal");
      final int _cursorIndexOfVelocitySecond = _cursor.getColumnIndexOrThrow("velocity_second");
      final int _cursorIndexOfMaxVelocitySecond = _cursor.getColumnIndexOrThrow("max_velocity_second");
      final int _cursorIndexOfMinVelocitySecond = _cursor.getColumnIndexOrThrow("min_velocity_second");
      final int _cursorIndexOfTotalTimeLabel = _cursor.getColumnIndexOrThrow("total_time_label");
      final int _cursorIndexOfVelocityLabel = _cursor.getColumnIndexOrThrow("velocity_label");
      final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("is_complete");
      final int _cursorIndexOfSportType = _cursor.getColumnIndexOrThrow("sport_type");
      final int _cursorIndexOfPreviewFileName = _cursor.getColumnIndexOrThrow("preview_filename");
      final int _cursorIndexOfIsUpload = _cursor.getColumnIndexOrThrow("is_upload");
      final int _cursorIndexOfUploadDate = _cursor.getColumnIndexOrThrow("upload_date");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final List<Sport> _result = new ArrayList<Sport>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Sport _item;
        _item = new Sport();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Date _tmpCreateDate;
        _tmpCreateDate = DateConverter.revertDate(_cursor.getString(_cursorIndexOfCreateDate));
        _item.setCreateDate(_tmpCreateDate);
        final Date _tmpUpdateDate;
        _tmpUpdateDate = DateConverter.revertDate(_cursor.getString(_cursorIndexOfUpdateDate));
        _item.setUpdateDate(_tmpUpdateDate);
        final int _tmpTotalTime;
        _tmpTotalTime = _cursor.getInt(_cursorIndexOfTotalTime);
        _item.setTotalTime(_tmpTotalTime);
        final int _tmpTotalDistance;
        _tmpTotalDistance = _cursor.getInt(_cursorIndexOfTotalDistance);
        _item.setTotalDistance(_tmpTotalDistance);
        final int _tmpTotalCal;
        _tmpTotalCal = _cursor.getInt(_cursorIndexOfTotalCal);
        _item.setTotalCal(_tmpTotalCal);
        final int _tmpVelocitySecond;
        _tmpVelocitySecond = _cursor.getInt(_cursorIndexOfVelocitySecond);
        _item.setVelocitySecond(_tmpVelocitySecond);
        final int _tmpMaxVelocitySecond;
        _tmpMaxVelocitySecond = _cursor.getInt(_cursorIndexOfMaxVelocitySecond);
        _item.setMaxVelocitySecond(_tmpMaxVelocitySecond);
        final int _tmpMinVelocitySecond;
        _tmpMinVelocitySecond = _cursor.getInt(_cursorIndexOfMinVelocitySecond);
        _item.setMinVelocitySecond(_tmpMinVelocitySecond);
        final String _tmpTotalTimeLabel;
        _tmpTotalTimeLabel = _cursor.getString(_cursorIndexOfTotalTimeLabel);
        _item.setTotalTimeLabel(_tmpTotalTimeLabel);
        final String _tmpVelocityLabel;
        _tmpVelocityLabel = _cursor.getString(_cursorIndexOfVelocityLabel);
        _item.setVelocityLabel(_tmpVelocityLabel);
        final int _tmpIsComplete;
        _tmpIsComplete = _cursor.getInt(_cursorIndexOfIsComplete);
        _item.setIsComplete(_tmpIsComplete);
        final int _tmpSportType;
        _tmpSportType = _cursor.getInt(_cursorIndexOfSportType);
        _item.setSportType(_tmpSportType);
        final String _tmpPreviewFileName;
        _tmpPreviewFileName = _cursor.getString(_cursorIndexOfPreviewFileName);
        _item.setPreviewFileName(_tmpPreviewFileName);
        final int _tmpIsUpload;
        // The upload flag is read back with getInt, the counterpart of the bindLong used when
        // writing it.
        _tmpIsUpload = _cursor.getInt(_cursorIndexOfIsUpload);
        _item.setIsUpload(_tmpIsUpload);
        final Date _tmpUploadDate;
        // upload_date goes through revertDate like the other two date columns.
        _tmpUploadDate = DateConverter.revertDate(_cursor.getString(_cursorIndexOfUploadDate));
        _item.setUploadDate(_tmpUploadDate);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item.setUuid(_tmpUuid);
        _result.add(_item);
      }
      return _result;
    } finally {
      // As in each finder, the cursor is closed and the pooled statement released even when the
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
