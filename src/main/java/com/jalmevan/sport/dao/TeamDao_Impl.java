/*
 * Maps Team objects to and from rows of the SQLite table t_team through Room. The constructor
 * builds two statement adapters that share one column order: an insert that replaces conflicting
 * rows and an update keyed on id. Both turn dates into strings with DateConverter, and insert and
 * update wrap each batch in a database transaction. Each of the six finders binds its arguments to
 * a pooled query, reads every row into a fresh Team field by field, and closes the cursor and
 * releases the statement even when reading fails.
 */
package com.jalmevan.sport.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalmevan.sport.model.Team;
import com.jalmevan.sport.util.DateConverter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Silences the unchecked warnings raised because the two adapter fields below are declared with
 * raw types while the methods pass Team arrays to them.
 */
@SuppressWarnings("unchecked")
public final class TeamDao_Impl implements TeamDao {
  /**
   * Database that every statement here runs against; insert and update open transactions on it and
   * each finder runs its query through it.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT OR REPLACE statement used by insert; created once in the
   * constructor and reused for every batch.
   */
  private final EntityInsertionAdapter __insertionAdapterOfTeam;

  /**
   * Builds and binds the UPDATE OR REPLACE statement used by update; its handleMultiple returns
   * how many rows the batch changed.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfTeam;

  /**
   * Both adapters capture the database passed in here and nothing is initialised later, so the
   * object is ready for any method as soon as this returns.
   */
  public TeamDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Anonymous adapter typed to Team; createQuery supplies the SQL that the adapter compiles and
    // reuses, and bind is called once per Team in the batch.
    this.__insertionAdapterOfTeam = new EntityInsertionAdapter<Team>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the placeholder positions that bind fills, so adding or reordering
        // a column means changing both in step. nullif(?, 0) turns an id of 0 into NULL, which
        // SQLite replaces with a new rowid when id is an integer primary key, while any other id
        // is kept. OR REPLACE deletes a row that collides on a unique constraint and writes the
        // new one in its place.
        return "INSERT OR REPLACE INTO `t_team`(`id`,`name`,`create_user_id`,`user_id`,`is_default`,`is_upload`,`uuid`,`create_date`,`update_date`,`pos`,`is_vip_valid`,`is_vip_full`,`is_del`,`del_date`,`is_no_ad_vip_valid`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Team value) {
        // Position 1 feeds the nullif above, so a Team whose getId returns 0 is stored as a new
        // row, while a non-zero id replaces a row already holding that id if id is the table's
        // key.
        stmt.bindLong(1, value.getId());
        // Text columns are bound to NULL when the getter returns null because bindString does not
        // accept a null value; the same check guards uuid at position 7.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // Numeric fields are bound straight from their getters with bindLong; int values widen to
        // long without loss, so an int such as 1 is stored as the integer 1.
        stmt.bindLong(3, value.getCreateUserId());
        stmt.bindLong(4, value.getUserId());
        stmt.bindLong(5, value.getIsDefault());
        stmt.bindLong(6, value.getIsUpload());
        if (value.getUuid() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUuid());
        }

        final String _tmp;
        // Dates are stored as the text produced by DateConverter.converterDate, and the finders
        // hand that same text to DateConverter.revertDate, so a date only reads back equal if the
        // two conversions stay inverse of each other.
        _tmp = DateConverter.converterDate(value.getCreateDate());
        // A null string from the converter becomes SQL NULL instead of reaching bindString;
        // update_date at 9 and del_date at 14 follow the same pattern.
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp);
        }

        final String _tmp_1;
        _tmp_1 = DateConverter.converterDate(value.getUpdateDate());
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_1);
        }
        stmt.bindLong(10, value.getPos());
        stmt.bindLong(11, value.getIsVipValid());
        stmt.bindLong(12, value.getIsVipFull());
        stmt.bindLong(13, value.getIsDel());

        final String _tmp_2;
        _tmp_2 = DateConverter.converterDate(value.getDelDate());
        if (_tmp_2 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_2);
        }
        // Position 15 is the last placeholder of the insert, matching its fifteen listed columns;
        // the insert has no WHERE clause, unlike the update below, which needs a sixteenth value.
        stmt.bindLong(15, value.getIsNoAdVipValid());
      }
    };
    // Update adapter over the same database; its bind positions 1 to 15 must stay identical to the
    // insert adapter's, since both follow the same column order.
    this.__updateAdapterOfTeam = new EntityDeletionOrUpdateAdapter<Team>(__db) {
      @Override
      public String createQuery() {
        // Sets all fifteen columns, id included, on the row whose current id matches the sixteenth
        // placeholder. Because the same id is bound to both, the key never changes through this
        // path. OR REPLACE lets the write go through by deleting another row that would clash with
        // it on a unique constraint. A Team whose id has no row changes nothing and adds 0 to the
        // count.
        return "UPDATE OR REPLACE `t_team` SET `id` = ?,`name` = ?,`create_user_id` = ?,`user_id` = ?,`is_default` = ?,`is_upload` = ?,`uuid` = ?,`create_date` = ?,`update_date` = ?,`pos` = ?,`is_vip_valid` = ?,`is_vip_full` = ?,`is_del` = ?,`del_date` = ?,`is_no_ad_vip_valid` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Team value) {
        // Positions 1 to 15 are bound exactly as in the insert adapter, except that the id goes in
        // as-is with no nullif, so a Team still holding id 0 only matches a row whose id is 0.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getCreateUserId());
        stmt.bindLong(4, value.getUserId());
        stmt.bindLong(5, value.getIsDefault());
        stmt.bindLong(6, value.getIsUpload());
        if (value.getUuid() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUuid());
        }

        final String _tmp;
        _tmp = DateConverter.converterDate(value.getCreateDate());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp);
        }

        final String _tmp_1;
        _tmp_1 = DateConverter.converterDate(value.getUpdateDate());
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_1);
        }
        stmt.bindLong(10, value.getPos());
        stmt.bindLong(11, value.getIsVipValid());
        stmt.bindLong(12, value.getIsVipFull());
        stmt.bindLong(13, value.getIsDel());

        final String _tmp_2;
        _tmp_2 = DateConverter.converterDate(value.getDelDate());
        if (_tmp_2 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_2);
        }
        stmt.bindLong(15, value.getIsNoAdVipValid());
        // The WHERE value reuses getId, so the row is located by the id the object already carries
        // rather than by uuid or any other column.
        stmt.bindLong(16, value.getId());
      }
    };
  }

  /**
   * Writes every given team in one transaction, so either all rows are stored or, if any bind or
   * statement fails, none are. An empty array starts and ends a transaction that writes nothing.
   * The method returns nothing, so ids that SQLite assigns to teams passed with id 0 are not
   * reported back from here.
   */
  @Override
  public void insert(Team... teams) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfTeam.insert(teams);
      // setTransactionSuccessful marks the work for commit. If insert throws, this line is skipped
      // and endTransaction in the finally block rolls the whole batch back; on a normal run the
      // commit happens there.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Applies each team's values to the row with the same id inside one transaction and returns the
   * number of rows changed. Example: passing three teams where only two ids exist returns 2, and
   * the third is ignored without error. An exception from any row rolls back all rows and
   * propagates instead of returning a count.
   */
  @Override
  public int update(Team... teams) {
    // The count starts at 0, which is also what an empty array returns.
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfTeam.handleMultiple(teams);
      __db.setTransactionSuccessful();
      // The finally block still runs endTransaction before control reaches the caller, so the
      // caller sees the count only after the batch has been committed.
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the teams whose create_user_id equals the first argument and whose is_upload equals
   * the second; despite its name, the userId parameter is compared with create_user_id, not
   * user_id. An empty list, never null, comes back when no row matches.
   */
  @Override
  public List<Team> findByCreateUserIdAndIsUpload(long userId, int isUpload) {
    final String _sql = "SELECT * from t_team where create_user_id == ? and is_upload == ?";
    // acquire takes a query object from Room's pool sized for two arguments; release in the
    // finally block hands it back, so an exception while reading still returns it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Arguments bind by 1-based position, in the order the placeholders appear in the SQL.
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, isUpload);
    // The query runs at once and the cursor belongs to this method; it is closed in the finally
    // block, so the returned list holds values copied into Team objects and never a live cursor.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name before the loop; getColumnIndexOrThrow throws
      // IllegalArgumentException if the result lacks any of these fifteen columns, so a schema
      // mismatch fails at once rather than misreading data.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfCreateUserId = _cursor.getColumnIndexOrThrow("create_user_id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfIsDefault = _cursor.getColumnIndexOrThrow("is_default");
      final int _cursorIndexOfIsUpload = _cursor.getColumnIndexOrThrow("is_upload");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
      final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
      final int _cursorIndexOfPos = _cursor.getColumnIndexOrThrow("pos");
      final int _cursorIndexOfIsVipValid = _cursor.getColumnIndexOrThrow("is_vip_valid");
      final int _cursorIndexOfIsVipFull = _cursor.getColumnIndexOrThrow("is_vip_full");
      final int _cursorIndexOfIsDel = _cursor.getColumnIndexOrThrow("is_del");
      final int _cursorIndexOfDelDate = _cursor.getColumnIndexOrThrow("del_date");
      final int _cursorIndexOfIsNoAdVipValid = _cursor.getColumnIndexOrThrow("is_no_ad_vip_valid");
      // getCount presizes the list to the number of matching rows, so adding every row never has
      // to grow the backing array.
      final List<Team> _result = new ArrayList<Team>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once; the SQL has no
      // ORDER BY, so the order of the list is whatever SQLite returns.
      while(_cursor.moveToNext()) {
        final Team _item;
        // Each row gets a new Team from the no-argument constructor, filled only through setters,
        // so every field set here comes from this row.
        _item = new Team();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        // getString returns null for a NULL column, so name and uuid may be null on the returned
        // Team, mirroring how bind stores null ones as NULL.
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final long _tmpCreateUserId;
        _tmpCreateUserId = _cursor.getLong(_cursorIndexOfCreateUserId);
        _item.setCreateUserId(_tmpCreateUserId);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final int _tmpIsDefault;
        // is_default, is_upload, pos and the vip and deletion columns are read as int, matching
        // the int getters that bind wrote them from, while the three id columns are read as long.
        _tmpIsDefault = _cursor.getInt(_cursorIndexOfIsDefault);
        _item.setIsDefault(_tmpIsDefault);
        final int _tmpIsUpload;
        _tmpIsUpload = _cursor.getInt(_cursorIndexOfIsUpload);
        _item.setIsUpload(_tmpIsUpload);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item.setUuid(_tmpUuid);
        final Date _tmpCreateDate;
        final String _tmp;
        // The raw text, null when the column is NULL, goes to DateConverter.revertDate, and
        // whatever Date it returns is set on the Team; update_date and del_date follow the same
        // steps.
        _tmp = _cursor.getString(_cursorIndexOfCreateDate);
        _tmpCreateDate = DateConverter.revertDate(_tmp);
        _item.setCreateDate(_tmpCreateDate);
        final Date _tmpUpdateDate;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUpdateDate);
        _tmpUpdateDate = DateConverter.revertDate(_tmp_1);
        _item.setUpdateDate(_tmpUpdateDate);
        final int _tmpPos;
        _tmpPos = _cursor.getInt(_cursorIndexOfPos);
        _item.setPos(_tmpPos);
        final int _tmpIsVipValid;
        _tmpIsVipValid = _cursor.getInt(_cursorIndexOfIsVipValid);
        _item.setIsVipValid(_tmpIsVipValid);
        final int _tmpIsVipFull;
        _tmpIsVipFull = _cursor.getInt(_cursorIndexOfIsVipFull);
        _item.setIsVipFull(_tmpIsVipFull);
        final int _tmpIsDel;
        _tmpIsDel = _cursor.getInt(_cursorIndexOfIsDel);
        _item.setIsDel(_tmpIsDel);
        final Date _tmpDelDate;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfDelDate);
        _tmpDelDate = DateConverter.revertDate(_tmp_2);
        _item.setDelDate(_tmpDelDate);
        final int _tmpIsNoAdVipValid;
        _tmpIsNoAdVipValid = _cursor.getInt(_cursorIndexOfIsNoAdVipValid);
        _item.setIsNoAdVipValid(_tmpIsNoAdVipValid);
        // A Team is added only after all fifteen setters have run; an exception part-way through a
        // row abandons the whole result instead of returning a partial list.
        _result.add(_item);
      }
      // Returning inside try still runs the finally block, so the cursor is closed and the
      // statement released before the caller receives the list.
      return _result;
    } finally {
      // Closing the cursor comes before releasing the statement, the order every finder here
      // keeps; after release the query object is back in the shared pool and must not be used
      // again.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every team whose create_user_id equals the argument, whatever its upload state; after
   * binding, the body is the same row-to-Team mapping as findByCreateUserIdAndIsUpload.
   */
  @Override
  public List<Team> findByCreateUserId(long userId) {
    // No is_del condition appears here or in any other finder, so rows are returned whatever their
    // is_del value.
    final String _sql = "SELECT * from t_team where create_user_id == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    // One argument was reserved in acquire, matching the single placeholder bound just above.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfCreateUserId = _cursor.getColumnIndexOrThrow("create_user_id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfIsDefault = _cursor.getColumnIndexOrThrow("is_default");
      final int _cursorIndexOfIsUpload = _cursor.getColumnIndexOrThrow("is_upload");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
      final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
      final int _cursorIndexOfPos = _cursor.getColumnIndexOrThrow("pos");
      final int _cursorIndexOfIsVipValid = _cursor.getColumnIndexOrThrow("is_vip_valid");
      final int _cursorIndexOfIsVipFull = _cursor.getColumnIndexOrThrow("is_vip_full");
      final int _cursorIndexOfIsDel = _cursor.getColumnIndexOrThrow("is_del");
      final int _cursorIndexOfDelDate = _cursor.getColumnIndexOrThrow("del_date");
      final int _cursorIndexOfIsNoAdVipValid = _cursor.getColumnIndexOrThrow("is_no_ad_vip_valid");
      final List<Team> _result = new ArrayList<Team>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Team _item;
        _item = new Team();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final long _tmpCreateUserId;
        _tmpCreateUserId = _cursor.getLong(_cursorIndexOfCreateUserId);
        _item.setCreateUserId(_tmpCreateUserId);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final int _tmpIsDefault;
        _tmpIsDefault = _cursor.getInt(_cursorIndexOfIsDefault);
        _item.setIsDefault(_tmpIsDefault);
        final int _tmpIsUpload;
        _tmpIsUpload = _cursor.getInt(_cursorIndexOfIsUpload);
        _item.setIsUpload(_tmpIsUpload);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item.setUuid(_tmpUuid);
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
        final int _tmpPos;
        _tmpPos = _cursor.getInt(_cursorIndexOfPos);
        _item.setPos(_tmpPos);
        final int _tmpIsVipValid;
        _tmpIsVipValid = _cursor.getInt(_cursorIndexOfIsVipValid);
        _item.setIsVipValid(_tmpIsVipValid);
        final int _tmpIsVipFull;
        _tmpIsVipFull = _cursor.getInt(_cursorIndexOfIsVipFull);
        _item.setIsVipFull(_tmpIsVipFull);
        final int _tmpIsDel;
        _tmpIsDel = _cursor.getInt(_cursorIndexOfIsDel);
        _item.setIsDel(_tmpIsDel);
        final Date _tmpDelDate;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfDelDate);
        _tmpDelDate = DateConverter.revertDate(_tmp_2);
        _item.setDelDate(_tmpDelDate);
        final int _tmpIsNoAdVipValid;
        _tmpIsNoAdVipValid = _cursor.getInt(_cursorIndexOfIsNoAdVipValid);
        _item.setIsNoAdVipValid(_tmpIsNoAdVipValid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same as findByCreateUserId except that the argument is compared with user_id, so a team whose
   * user_id and create_user_id differ is found by one method and not by the other.
   */
  @Override
  public List<Team> findByUserId(long userId) {
    final String _sql = "SELECT * from t_team where user_id == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfCreateUserId = _cursor.getColumnIndexOrThrow("create_user_id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfIsDefault = _cursor.getColumnIndexOrThrow("is_default");
      final int _cursorIndexOfIsUpload = _cursor.getColumnIndexOrThrow("is_upload");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
      final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
      final int _cursorIndexOfPos = _cursor.getColumnIndexOrThrow("pos");
      final int _cursorIndexOfIsVipValid = _cursor.getColumnIndexOrThrow("is_vip_valid");
      final int _cursorIndexOfIsVipFull = _cursor.getColumnIndexOrThrow("is_vip_full");
      final int _cursorIndexOfIsDel = _cursor.getColumnIndexOrThrow("is_del");
      final int _cursorIndexOfDelDate = _cursor.getColumnIndexOrThrow("del_date");
      final int _cursorIndexOfIsNoAdVipValid = _cursor.getColumnIndexOrThrow("is_no_ad_vip_valid");
      final List<Team> _result = new ArrayList<Team>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Team _item;
        _item = new Team();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final long _tmpCreateUserId;
        _tmpCreateUserId = _cursor.getLong(_cursorIndexOfCreateUserId);
        _item.setCreateUserId(_tmpCreateUserId);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final int _tmpIsDefault;
        _tmpIsDefault = _cursor.getInt(_cursorIndexOfIsDefault);
        _item.setIsDefault(_tmpIsDefault);
        final int _tmpIsUpload;
        _tmpIsUpload = _cursor.getInt(_cursorIndexOfIsUpload);
        _item.setIsUpload(_tmpIsUpload);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item.setUuid(_tmpUuid);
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
        final int _tmpPos;
        _tmpPos = _cursor.getInt(_cursorIndexOfPos);
        _item.setPos(_tmpPos);
        final int _tmpIsVipValid;
        _tmpIsVipValid = _cursor.getInt(_cursorIndexOfIsVipValid);
        _item.setIsVipValid(_tmpIsVipValid);
        final int _tmpIsVipFull;
        _tmpIsVipFull = _cursor.getInt(_cursorIndexOfIsVipFull);
        _item.setIsVipFull(_tmpIsVipFull);
        final int _tmpIsDel;
        _tmpIsDel = _cursor.getInt(_cursorIndexOfIsDel);
        _item.setIsDel(_tmpIsDel);
        final Date _tmpDelDate;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfDelDate);
        _tmpDelDate = DateConverter.revertDate(_tmp_2);
        _item.setDelDate(_tmpDelDate);
        final int _tmpIsNoAdVipValid;
        _tmpIsNoAdVipValid = _cursor.getInt(_cursorIndexOfIsNoAdVipValid);
        _item.setIsNoAdVipValid(_tmpIsNoAdVipValid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the teams of one user_id whose is_default equals the given value, with the same
   * mapping, cursor and statement handling as the other finders. Nothing limits the result to one
   * row, so if several rows share the same user and is_default value, all of them come back.
   */
  @Override
  public List<Team> findByUserIdAndIsDefault(long userId, int isDefault) {
    final String _sql = "SELECT * from t_team where user_id == ? and is_default == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    // isDefault is bound as a long at position 2 and compared numerically with is_default.
    _statement.bindLong(_argIndex, isDefault);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfCreateUserId = _cursor.getColumnIndexOrThrow("create_user_id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfIsDefault = _cursor.getColumnIndexOrThrow("is_default");
      final int _cursorIndexOfIsUpload = _cursor.getColumnIndexOrThrow("is_upload");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
      final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
      final int _cursorIndexOfPos = _cursor.getColumnIndexOrThrow("pos");
      final int _cursorIndexOfIsVipValid = _cursor.getColumnIndexOrThrow("is_vip_valid");
      final int _cursorIndexOfIsVipFull = _cursor.getColumnIndexOrThrow("is_vip_full");
      final int _cursorIndexOfIsDel = _cursor.getColumnIndexOrThrow("is_del");
      final int _cursorIndexOfDelDate = _cursor.getColumnIndexOrThrow("del_date");
      final int _cursorIndexOfIsNoAdVipValid = _cursor.getColumnIndexOrThrow("is_no_ad_vip_valid");
      final List<Team> _result = new ArrayList<Team>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Team _item;
        _item = new Team();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final long _tmpCreateUserId;
        _tmpCreateUserId = _cursor.getLong(_cursorIndexOfCreateUserId);
        _item.setCreateUserId(_tmpCreateUserId);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final int _tmpIsDefault;
        _tmpIsDefault = _cursor.getInt(_cursorIndexOfIsDefault);
        _item.setIsDefault(_tmpIsDefault);
        final int _tmpIsUpload;
        _tmpIsUpload = _cursor.getInt(_cursorIndexOfIsUpload);
        _item.setIsUpload(_tmpIsUpload);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item.setUuid(_tmpUuid);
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
        final int _tmpPos;
        _tmpPos = _cursor.getInt(_cursorIndexOfPos);
        _item.setPos(_tmpPos);
        final int _tmpIsVipValid;
        _tmpIsVipValid = _cursor.getInt(_cursorIndexOfIsVipValid);
        _item.setIsVipValid(_tmpIsVipValid);
        final int _tmpIsVipFull;
        _tmpIsVipFull = _cursor.getInt(_cursorIndexOfIsVipFull);
        _item.setIsVipFull(_tmpIsVipFull);
        final int _tmpIsDel;
        _tmpIsDel = _cursor.getInt(_cursorIndexOfIsDel);
        _item.setIsDel(_tmpIsDel);
        final Date _tmpDelDate;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfDelDate);
        _tmpDelDate = DateConverter.revertDate(_tmp_2);
        _item.setDelDate(_tmpDelDate);
        final int _tmpIsNoAdVipValid;
        _tmpIsNoAdVipValid = _cursor.getInt(_cursorIndexOfIsNoAdVipValid);
        _item.setIsNoAdVipValid(_tmpIsNoAdVipValid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Finds teams for one user_id with the given is_upload and is_vip_full values where is_vip_valid
   * or is_no_ad_vip_valid, or both, equal their arguments. Example: arguments (7, 0, 1, 1, 0)
   * return user 7's rows with is_upload 0 and is_vip_full 0 whose is_vip_valid is 1 or whose
   * is_no_ad_vip_valid is 1.
   */
  @Override
  public List<Team> findByUserIdAndIsUploadAndIsVipValidOrIsNoAdVipValidAndIsVipFull(
      long userId, int isUpload, int isVipValid, int isNoAdVipValid, int isVipFull) {
    // The parentheses confine the OR to the two validity columns. Without them AND would bind
    // tighter, and a row matching only is_no_ad_vip_valid and is_vip_full would be returned for
    // any user_id and is_upload.
    final String _sql = "SELECT * from t_team where user_id == ? and is_upload == ? and (is_vip_valid == ? or is_no_ad_vip_valid == ?) and is_vip_full == ?";
    // Five arguments are reserved, one per placeholder, and bound below in SQL order: userId,
    // isUpload, isVipValid, isNoAdVipValid, isVipFull.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, isUpload);
    _argIndex = 3;
    _statement.bindLong(_argIndex, isVipValid);
    _argIndex = 4;
    _statement.bindLong(_argIndex, isNoAdVipValid);
    _argIndex = 5;
    _statement.bindLong(_argIndex, isVipFull);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfCreateUserId = _cursor.getColumnIndexOrThrow("create_user_id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfIsDefault = _cursor.getColumnIndexOrThrow("is_default");
      final int _cursorIndexOfIsUpload = _cursor.getColumnIndexOrThrow("is_upload");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
      final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
      final int _cursorIndexOfPos = _cursor.getColumnIndexOrThrow("pos");
      final int _cursorIndexOfIsVipValid = _cursor.getColumnIndexOrThrow("is_vip_valid");
      final int _cursorIndexOfIsVipFull = _cursor.getColumnIndexOrThrow("is_vip_full");
      final int _cursorIndexOfIsDel = _cursor.getColumnIndexOrThrow("is_del");
      final int _cursorIndexOfDelDate = _cursor.getColumnIndexOrThrow("del_date");
      final int _cursorIndexOfIsNoAdVipValid = _cursor.getColumnIndexOrThrow("is_no_ad_vip_valid");
      final List<Team> _result = new ArrayList<Team>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Team _item;
        _item = new Team();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final long _tmpCreateUserId;
        _tmpCreateUserId = _cursor.getLong(_cursorIndexOfCreateUserId);
        _item.setCreateUserId(_tmpCreateUserId);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final int _tmpIsDefault;
        _tmpIsDefault = _cursor.getInt(_cursorIndexOfIsDefault);
        _item.setIsDefault(_tmpIsDefault);
        final int _tmpIsUpload;
        _tmpIsUpload = _cursor.getInt(_cursorIndexOfIsUpload);
        _item.setIsUpload(_tmpIsUpload);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item.setUuid(_tmpUuid);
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
        final int _tmpPos;
        _tmpPos = _cursor.getInt(_cursorIndexOfPos);
        _item.setPos(_tmpPos);
        final int _tmpIsVipValid;
        _tmpIsVipValid = _cursor.getInt(_cursorIndexOfIsVipValid);
        _item.setIsVipValid(_tmpIsVipValid);
        final int _tmpIsVipFull;
        _tmpIsVipFull = _cursor.getInt(_cursorIndexOfIsVipFull);
        _item.setIsVipFull(_tmpIsVipFull);
        final int _tmpIsDel;
        _tmpIsDel = _cursor.getInt(_cursorIndexOfIsDel);
        _item.setIsDel(_tmpIsDel);
        final Date _tmpDelDate;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfDelDate);
        _tmpDelDate = DateConverter.revertDate(_tmp_2);
        _item.setDelDate(_tmpDelDate);
        final int _tmpIsNoAdVipValid;
        _tmpIsNoAdVipValid = _cursor.getInt(_cursorIndexOfIsNoAdVipValid);
        _item.setIsNoAdVipValid(_tmpIsNoAdVipValid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the teams whose is_default equals the argument across every user, since no user column
   * is filtered; the mapping and cleanup match the other finders.
   */
  @Override
  public List<Team> findByIsDefault(int isDefault) {
    final String _sql = "SELECT * from t_team where is_default == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, isDefault);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfCreateUserId = _cursor.getColumnIndexOrThrow("create_user_id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfIsDefault = _cursor.getColumnIndexOrThrow("is_default");
      final int _cursorIndexOfIsUpload = _cursor.getColumnIndexOrThrow("is_upload");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
      final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
      final int _cursorIndexOfPos = _cursor.getColumnIndexOrThrow("pos");
      final int _cursorIndexOfIsVipValid = _cursor.getColumnIndexOrThrow("is_vip_valid");
      final int _cursorIndexOfIsVipFull = _cursor.getColumnIndexOrThrow("is_vip_full");
      final int _cursorIndexOfIsDel = _cursor.getColumnIndexOrThrow("is_del");
      final int _cursorIndexOfDelDate = _cursor.getColumnIndexOrThrow("del_date");
      final int _cursorIndexOfIsNoAdVipValid = _cursor.getColumnIndexOrThrow("is_no_ad_vip_valid");
      final List<Team> _result = new ArrayList<Team>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Team _item;
        _item = new Team();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final long _tmpCreateUserId;
        _tmpCreateUserId = _cursor.getLong(_cursorIndexOfCreateUserId);
        _item.setCreateUserId(_tmpCreateUserId);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final int _tmpIsDefault;
        _tmpIsDefault = _cursor.getInt(_cursorIndexOfIsDefault);
        _item.setIsDefault(_tmpIsDefault);
        final int _tmpIsUpload;
        _tmpIsUpload = _cursor.getInt(_cursorIndexOfIsUpload);
        _item.setIsUpload(_tmpIsUpload);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item.setUuid(_tmpUuid);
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
        final int _tmpPos;
        _tmpPos = _cursor.getInt(_cursorIndexOfPos);
        _item.setPos(_tmpPos);
        final int _tmpIsVipValid;
        _tmpIsVipValid = _cursor.getInt(_cursorIndexOfIsVipValid);
        _item.setIsVipValid(_tmpIsVipValid);
        final int _tmpIsVipFull;
        _tmpIsVipFull = _cursor.getInt(_cursorIndexOfIsVipFull);
        _item.setIsVipFull(_tmpIsVipFull);
        final int _tmpIsDel;
        _tmpIsDel = _cursor.getInt(_cursorIndexOfIsDel);
        _item.setIsDel(_tmpIsDel);
        final Date _tmpDelDate;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfDelDate);
        _tmpDelDate = DateConverter.revertDate(_tmp_2);
        _item.setDelDate(_tmpDelDate);
        final int _tmpIsNoAdVipValid;
        _tmpIsNoAdVipValid = _cursor.getInt(_cursorIndexOfIsNoAdVipValid);
        _item.setIsNoAdVipValid(_tmpIsNoAdVipValid);
        _result.add(_item);
      }
      // As in each finder, an empty table or no match yields an empty list rather than null.
      return _result;
    } finally {
      // The cursor and pooled statement are freed here on both the return path and any exception
      // from the row mapping.
      _cursor.close();
      _statement.release();
    }
  }
}
