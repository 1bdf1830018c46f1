/*
 * Implements ConfDao on top of a RoomDatabase. The constructor builds one insert adapter and one
 * update adapter, whose SQL and bind steps map each Conf getter to a t_conf column; the public
 * methods run those adapters or a plain query. Writes run inside a transaction that is marked
 * successful only after every entity is written, so an exception leaves no partial batch. The read
 * path maps the same columns back through Conf setters. Adding a field therefore means changing
 * the insert SQL, both bind methods and the cursor loop together.
 */
package com.jalmevan.sport.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalmevan.sport.model.Conf;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class ConfDao_Impl implements ConfDao {
  /**
   * The database the adapters prepare their statements on, and that transactions and queries run
   * against.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by every insert call; it holds the INSERT OR REPLACE
   * SQL and its binding.
   */
  private final EntityInsertionAdapter __insertionAdapterOfConf;

  /**
   * Reused by every update call; its statement keys each row on the Conf id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfConf;

  public ConfDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConf = new EntityInsertionAdapter<Conf>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a Conf with id 0 does not write the literal 0 as
        // its key. OR REPLACE makes SQLite delete any row that would break a uniqueness constraint
        // before inserting, instead of failing.
        return "INSERT OR REPLACE INTO `t_conf`(`id`,`s_ratio`,`s_source`,`s_sound`,`s_flash`,`vip_notify`,`skip_login`,`upload_network`,`download_network`,`ratio_16_9_index`,`ratio_4_3_index`,`video_index`,`double_confirm`,`last_user_id`,`photo_folder`,`logo_mark`,`show_mode`,`sport_type`,`runner_height`,`runner_weight`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Conf value) {
        // Parameter numbers follow the column order in createQuery: 1 is id, 20 is runner_weight.
        // A shift in either list puts values in the wrong columns.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getPhotoRatio());
        stmt.bindLong(3, value.getPhotoSource());
        stmt.bindLong(4, value.getPhotoSound());
        stmt.bindLong(5, value.getPhotoFlash());
        stmt.bindLong(6, value.getVipNotify());
        stmt.bindLong(7, value.getSkipLogin());
        stmt.bindLong(8, value.getUploadNetwork());
        stmt.bindLong(9, value.getDownloadNetwork());
        stmt.bindLong(10, value.getRatio169Index());
        stmt.bindLong(11, value.getRatio43Index());
        stmt.bindLong(12, value.getVideoIndex());
        stmt.bindLong(13, value.getDoubleConfirm());
        stmt.bindLong(14, value.getLastUserId());
        // String columns may be null, and bindString does not accept null, so those go through
        // bindNull instead.
        if (value.getPhotoFolder() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getPhotoFolder());
        }
        stmt.bindLong(16, value.getLogoMark());
        stmt.bindLong(17, value.getShowMode());
        stmt.bindLong(18, value.getSportType());
        if (value.getRunnerHeight() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getRunnerHeight());
        }
        if (value.getRunnerWeight() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getRunnerWeight());
        }
      }
    };
    this.__updateAdapterOfConf = new EntityDeletionOrUpdateAdapter<Conf>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, if the new values clash with another row on a uniqueness constraint,
        // SQLite removes that row rather than aborting the update.
        return "UPDATE OR REPLACE `t_conf` SET `id` = ?,`s_ratio` = ?,`s_source` = ?,`s_sound` = ?,`s_flash` = ?,`vip_notify` = ?,`skip_login` = ?,`upload_network` = ?,`download_network` = ?,`ratio_16_9_index` = ?,`ratio_4_3_index` = ?,`video_index` = ?,`double_confirm` = ?,`last_user_id` = ?,`photo_folder` = ?,`logo_mark` = ?,`show_mode` = ?,`sport_type` = ?,`runner_height` = ?,`runner_weight` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Conf value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getPhotoRatio());
        stmt.bindLong(3, value.getPhotoSource());
        stmt.bindLong(4, value.getPhotoSound());
        stmt.bindLong(5, value.getPhotoFlash());
        stmt.bindLong(6, value.getVipNotify());
        stmt.bindLong(7, value.getSkipLogin());
        stmt.bindLong(8, value.getUploadNetwork());
        stmt.bindLong(9, value.getDownloadNetwork());
        stmt.bindLong(10, value.getRatio169Index());
        stmt.bindLong(11, value.getRatio43Index());
        stmt.bindLong(12, value.getVideoIndex());
        stmt.bindLong(13, value.getDoubleConfirm());
        stmt.bindLong(14, value.getLastUserId());
        if (value.getPhotoFolder() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getPhotoFolder());
        }
        stmt.bindLong(16, value.getLogoMark());
        stmt.bindLong(17, value.getShowMode());
        stmt.bindLong(18, value.getSportType());
        if (value.getRunnerHeight() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getRunnerHeight());
        }
        if (value.getRunnerWeight() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getRunnerWeight());
        }
        // The WHERE key is the same getId value as parameter 1, so an update cannot move a row to
        // a new id. A Conf whose id matches no row changes nothing and adds 0 to the count.
        stmt.bindLong(21, value.getId());
      }
    };
  }

  @Override
  public void insert(Conf... args) {
    // The whole array is written in one transaction. If any insert throws, endTransaction runs
    // without setTransactionSuccessful and the batch rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfConf.insert(args);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(Conf... args) {
    __db.beginTransaction();
    try {
      // handleMultiple adds up the rows each statement changed. For example, updating three Confs
      // when one id is absent returns 2.
      int _result = __updateAdapterOfConf.handleMultiple(args);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Conf> findAllOrderByIdDesc() {
    final String _sql = "SELECT * from t_conf order by id DESC";
    // Acquired with 0 arguments because the SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if the table lacks a column, so a schema mismatch fails here rather than during mapping.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfPhotoRatio = _cursor.getColumnIndexOrThrow("s_ratio");
      final int _cursorIndexOfPhotoSource = _cursor.getColumnIndexOrThrow("s_source");
      final int _cursorIndexOfPhotoSound = _cursor.getColumnIndexOrThrow("s_sound");
      final int _cursorIndexOfPhotoFlash = _cursor.getColumnIndexOrThrow("s_flash");
      final int _cursorIndexOfVipNotify = _cursor.getColumnIndexOrThrow("vip_notify");
      final int _cursorIndexOfSkipLogin = _cursor.getColumnIndexOrThrow("skip_login");
      final int _cursorIndexOfUploadNetwork = _cursor.getColumnIndexOrThrow("upload_network");
      final int _cursorIndexOfDownloadNetwork = _cursor.getColumnIndexOrThrow("download_network");
      final int _cursorIndexOfRatio169Index = _cursor.getColumnIndexOrThrow("ratio_16_9_index");
      final int _cursorIndexOfRatio43Index = _cursor.getColumnIndexOrThrow("ratio_4_3_index");
      final int _cursorIndexOfVideoIndex = _cursor.getColumnIndexOrThrow("video_index");
      final int _cursorIndexOfDoubleConfirm = _cursor.getColumnIndexOrThrow("double_confirm");
      final int _cursorIndexOfLastUserId = _cursor.getColumnIndexOrThrow("last_user_id");
      final int _cursorIndexOfPhotoFolder = _cursor.getColumnIndexOrThrow("photo_folder");
      final int _cursorIndexOfLogoMark = _cursor.getColumnIndexOrThrow("logo_mark");
      final int _cursorIndexOfShowMode = _cursor.getColumnIndexOrThrow("show_mode");
      final int _cursorIndexOfSportType = _cursor.getColumnIndexOrThrow("sport_type");
      final int _cursorIndexOfRunnerHeight = _cursor.getColumnIndexOrThrow("runner_height");
      final int _cursorIndexOfRunnerWeight = _cursor.getColumnIndexOrThrow("runner_weight");
      // Sized from the cursor's row count. An empty table yields an empty list, not null.
      final List<Conf> _result = new ArrayList<Conf>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Conf _item;
        _item = new Conf();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setPhotoRatio(_cursor.getInt(_cursorIndexOfPhotoRatio));
        _item.setPhotoSource(_cursor.getInt(_cursorIndexOfPhotoSource));
        _item.setPhotoSound(_cursor.getInt(_cursorIndexOfPhotoSound));
        _item.setPhotoFlash(_cursor.getInt(_cursorIndexOfPhotoFlash));
        _item.setVipNotify(_cursor.getInt(_cursorIndexOfVipNotify));
        _item.setSkipLogin(_cursor.getInt(_cursorIndexOfSkipLogin));
        _item.setUploadNetwork(_cursor.getInt(_cursorIndexOfUploadNetwork));
        _item.setDownloadNetwork(_cursor.getInt(_cursorIndexOfDownloadNetwork));
        _item.setRatio169Index(_cursor.getInt(_cursorIndexOfRatio169Index));
        _item.setRatio43Index(_cursor.getInt(_cursorIndexOfRatio43Index));
        _item.setVideoIndex(_cursor.getInt(_cursorIndexOfVideoIndex));
        _item.setDoubleConfirm(_cursor.getInt(_cursorIndexOfDoubleConfirm));
        _item.setLastUserId(_cursor.getLong(_cursorIndexOfLastUserId));
        // getString returns null for a NULL column, which mirrors the bindNull path on writes.
        _item.setPhotoFolder(_cursor.getString(_cursorIndexOfPhotoFolder));
        _item.setLogoMark(_cursor.getInt(_cursorIndexOfLogoMark));
        _item.setShowMode(_cursor.getInt(_cursorIndexOfShowMode));
        _item.setSportType(_cursor.getInt(_cursorIndexOfSportType));
        _item.setRunnerHeight(_cursor.getString(_cursorIndexOfRunnerHeight));
        _item.setRunnerWeight(_cursor.getString(_cursorIndexOfRunnerWeight));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if mapping throws. release hands the RoomSQLiteQuery back to its shared pool, so
      // the statement must not be used after this.
      _cursor.close();
      _statement.release();
    }
  }
}
