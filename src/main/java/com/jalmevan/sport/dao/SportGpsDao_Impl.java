/*
 * Persists and reads SportGps rows in the t_sport_gps table through Room. Writes go through two
 * adapters built once in the constructor, one for INSERT OR REPLACE and one for UPDATE OR REPLACE,
 * and each binds the same 21 columns in the same order. insert and update wrap these adapters in a
 * transaction on the shared RoomDatabase, so a batch commits together or not at all. The three
 * finders run a SELECT filtered by sport_id and map every cursor row into a new SportGps by column
 * name. They close the cursor and release the pooled query before returning.
 */
package com.jalmevan.sport.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalmevan.sport.model.SportGps;
import com.jalmevan.sport.util.DateConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes the database in its constructor and keeps only three final fields. Each call opens and
 * finishes its own transaction or cursor, so no state carries over between calls.
 */
public final class SportGpsDao_Impl implements SportGpsDao {
    /**
     * Shared database handle. Every write and query in this class runs on it, and the transactions
     * below are opened and closed on it.
     */
    private final RoomDatabase __db;
    /**
     * Built once in the constructor and reused for each insert call. The field is declared with a
     * raw type, but it is created as an adapter for SportGps.
     */
    private final EntityInsertionAdapter __insertionAdapterOfSportGps;
    /**
     * Update adapter reused by update(). Its statement rewrites all 21 columns of the row that
     * matches the entity's id.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfSportGps;

    public SportGpsDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        // The binding order in bind() must match the column list in createQuery(): parameter 1 is
        // id, 2 and 3 are the dates, and so on up to 21 for distance2. Adding a column means
        // adding it to both, in the same position.
        this.__insertionAdapterOfSportGps = new EntityInsertionAdapter<SportGps>(roomDatabase) {

            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so when id is an integer primary key
                // the database chooses the key for an entity whose id is 0. OR REPLACE means that
                // if a row with the same key already exists, it is deleted and the new row is
                // written in its place instead of the insert failing.
                return "INSERT OR REPLACE INTO `t_sport_gps`(`id`,`create_date`,`update_date`,`lng`,`lat`,`sport_id`,`sport_phase`,`gps_bearing`,`gps_speed`,`gps_time`,`gps_type`,`sensor_x`,`sensor_y`,`sensor_z`,`sensor_x2`,`sensor_y2`,`sensor_z2`,`sensor_time`,`sensor_time2`,`distance`,`distance2`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, SportGps sportGps) {
                // Bound as a long with no null branch. An id of 0 becomes NULL through the nullif
                // in the SQL.
                supportSQLiteStatement.bindLong(1, sportGps.getId());
                // Dates are turned into strings by DateConverter before binding, and a null result
                // is written as SQL NULL. The finders read them back through
                // DateConverter.revertDate.
                String createDate = DateConverter.converterDate(sportGps.getCreateDate());
                if (createDate == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, createDate);
                }
                String updateDate = DateConverter.converterDate(sportGps.getUpdateDate());
                if (updateDate == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, updateDate);
                }
                // Coordinates and the other text-valued fields are stored as strings. bindString
                // is only called for non-null values, and a null getter value goes through
                // bindNull instead.
                if (sportGps.getLng() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, sportGps.getLng());
                }
                if (sportGps.getLat() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, sportGps.getLat());
                }
                // sport_id and sport_phase are bound as numbers. sport_id is the column that every
                // finder filters on.
                supportSQLiteStatement.bindLong(6, sportGps.getSportId());
                supportSQLiteStatement.bindLong(7, sportGps.getSportPhase());
                if (sportGps.getGpsBearing() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, sportGps.getGpsBearing());
                }
                if (sportGps.getGpsSpeed() == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, sportGps.getGpsSpeed());
                }
                // gps_time and gps_type are numeric columns, bound as longs without a null branch.
                supportSQLiteStatement.bindLong(10, sportGps.getGpsTime());
                supportSQLiteStatement.bindLong(11, sportGps.getGpsType());
                if (sportGps.getSensorX() == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindString(12, sportGps.getSensorX());
                }
                if (sportGps.getSensorY() == null) {
                    supportSQLiteStatement.bindNull(13);
                } else {
                    supportSQLiteStatement.bindString(13, sportGps.getSensorY());
                }
                if (sportGps.getSensorZ() == null) {
                    supportSQLiteStatement.bindNull(14);
                } else {
                    supportSQLiteStatement.bindString(14, sportGps.getSensorZ());
                }
                if (sportGps.getSensorX2() == null) {
                    supportSQLiteStatement.bindNull(15);
                } else {
                    supportSQLiteStatement.bindString(15, sportGps.getSensorX2());
                }
                if (sportGps.getSensorY2() == null) {
                    supportSQLiteStatement.bindNull(16);
                } else {
                    supportSQLiteStatement.bindString(16, sportGps.getSensorY2());
                }
                if (sportGps.getSensorZ2() == null) {
                    supportSQLiteStatement.bindNull(17);
                } else {
                    supportSQLiteStatement.bindString(17, sportGps.getSensorZ2());
                }
                // The two sensor timestamps are bound as longs, like gps_time at parameter 10.
                supportSQLiteStatement.bindLong(18, sportGps.getSensorTime());
                supportSQLiteStatement.bindLong(19, sportGps.getSensorTime2());
                if (sportGps.getDistance() == null) {
                    supportSQLiteStatement.bindNull(20);
                } else {
                    supportSQLiteStatement.bindString(20, sportGps.getDistance());
                }
                if (sportGps.getDistance2() == null) {
                    supportSQLiteStatement.bindNull(21);
                } else {
                    supportSQLiteStatement.bindString(21, sportGps.getDistance2());
                }
            }
        };
        // Binds the same 21 SET values in the same order as the insert adapter, plus a 22nd
        // parameter for the WHERE clause.
        this.__updateAdapterOfSportGps = new EntityDeletionOrUpdateAdapter<SportGps>(roomDatabase) {

            @Override
            public String createQuery() {
                // Matches on id and also writes id back with the same value, so the key does not
                // change. OR REPLACE means a conflict on a unique constraint deletes the
                // conflicting row instead of failing the update. A SportGps whose id has no row
                // changes nothing.
                return "UPDATE OR REPLACE `t_sport_gps` SET `id` = ?,`create_date` = ?,`update_date` = ?,`lng` = ?,`lat` = ?,`sport_id` = ?,`sport_phase` = ?,`gps_bearing` = ?,`gps_speed` = ?,`gps_time` = ?,`gps_type` = ?,`sensor_x` = ?,`sensor_y` = ?,`sensor_z` = ?,`sensor_x2` = ?,`sensor_y2` = ?,`sensor_z2` = ?,`sensor_time` = ?,`sensor_time2` = ?,`distance` = ?,`distance2` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, SportGps sportGps) {
                // Parameters 1 to 21 follow the SET list, in the same order as the insert bind.
                supportSQLiteStatement.bindLong(1, sportGps.getId());
                String createDate = DateConverter.converterDate(sportGps.getCreateDate());
                if (createDate == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, createDate);
                }
                String updateDate = DateConverter.converterDate(sportGps.getUpdateDate());
                if (updateDate == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, updateDate);
                }
                if (sportGps.getLng() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, sportGps.getLng());
                }
                if (sportGps.getLat() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, sportGps.getLat());
                }
                supportSQLiteStatement.bindLong(6, sportGps.getSportId());
                supportSQLiteStatement.bindLong(7, sportGps.getSportPhase());
                if (sportGps.getGpsBearing() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, sportGps.getGpsBearing());
                }
                if (sportGps.getGpsSpeed() == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, sportGps.getGpsSpeed());
                }
                supportSQLiteStatement.bindLong(10, sportGps.getGpsTime());
                supportSQLiteStatement.bindLong(11, sportGps.getGpsType());
                if (sportGps.getSensorX() == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindString(12, sportGps.getSensorX());
                }
                if (sportGps.getSensorY() == null) {
                    supportSQLiteStatement.bindNull(13);
                } else {
                    supportSQLiteStatement.bindString(13, sportGps.getSensorY());
                }
                if (sportGps.getSensorZ() == null) {
                    supportSQLiteStatement.bindNull(14);
                } else {
                    supportSQLiteStatement.bindString(14, sportGps.getSensorZ());
                }
                if (sportGps.getSensorX2() == null) {
                    supportSQLiteStatement.bindNull(15);
                } else {
                    supportSQLiteStatement.bindString(15, sportGps.getSensorX2());
                }
                if (sportGps.getSensorY2() == null) {
                    supportSQLiteStatement.bindNull(16);
                } else {
                    supportSQLiteStatement.bindString(16, sportGps.getSensorY2());
                }
                if (sportGps.getSensorZ2() == null) {
                    supportSQLiteStatement.bindNull(17);
                } else {
                    supportSQLiteStatement.bindString(17, sportGps.getSensorZ2());
                }
                supportSQLiteStatement.bindLong(18, sportGps.getSensorTime());
                supportSQLiteStatement.bindLong(19, sportGps.getSensorTime2());
                if (sportGps.getDistance() == null) {
                    supportSQLiteStatement.bindNull(20);
                } else {
                    supportSQLiteStatement.bindString(20, sportGps.getDistance());
                }
                if (sportGps.getDistance2() == null) {
                    supportSQLiteStatement.bindNull(21);
                } else {
                    supportSQLiteStatement.bindString(21, sportGps.getDistance2());
                }
                // Parameter 22 is the WHERE id. It must come after the 21 SET values because
                // positional parameters are numbered left to right through the statement.
                supportSQLiteStatement.bindLong(22, sportGps.getId());
            }
        };
    }

    /**
     * Inserts every given entity inside one transaction. If any insert throws,
     * setTransactionSuccessful is skipped and endTransaction rolls back the rows already written
     * in this call. An empty array commits an empty transaction. The method returns nothing, so
     * ids chosen by the database are not reported to the caller.
     */
    @Override
    public void insert(SportGps... args) {
        this.__db.beginTransaction();
        try {
            // The adapter binds and executes its one statement for each element in turn.
            this.__insertionAdapterOfSportGps.insert(args);
            // Marked successful only after every row is inserted. This must happen before
            // endTransaction for the work to commit.
            this.__db.setTransactionSuccessful();
        } finally {
            // Runs both on success and on exception, so the transaction is never left open on the
            // shared database.
            this.__db.endTransaction();
        }
    }

    /**
     * Returns the total number of rows changed across all given entities, summed by
     * handleMultiple. For example, three entities of which two have existing ids give 2. The whole
     * batch is one transaction and is rolled back if any statement throws.
     */
    @Override
    public int update(SportGps... args) {
        this.__db.beginTransaction();
        try {
            // Each entity is bound and executed against the same UPDATE statement.
            int count = this.__updateAdapterOfSportGps.handleMultiple(args);
            this.__db.setTransactionSuccessful();
            // The count is returned from inside try. The finally block still ends the transaction,
            // which commits because it was marked successful on the line above.
            return count;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Returns every point of one sport, highest id first. An unknown sportId yields an empty list,
     * never null.
     */
    @Override
    public List<SportGps> findBySportIdOrderByIdDesc(long sportId) {
        // Acquired from Room's shared pool with one argument slot. It is released in the finally
        // block so the object can be reused.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * from t_sport_gps where sport_id == ? order by id desc", 1);
        acquire.bindLong(1, sportId);
        // The cursor must be closed before the query is released. Both happen in finally, so an
        // exception during mapping leaves neither open.
        Cursor query = this.__db.query(acquire);
        try {
            // Columns are looked up by name once, before the loop. getColumnIndexOrThrow throws if
            // the result lacks a column, so a renamed column fails here instead of silently
            // reading the wrong slot.
            int columnIndexOrThrow = query.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = query.getColumnIndexOrThrow("create_date");
            int columnIndexOrThrow3 = query.getColumnIndexOrThrow("update_date");
            int columnIndexOrThrow4 = query.getColumnIndexOrThrow("lng");
            int columnIndexOrThrow5 = query.getColumnIndexOrThrow("lat");
            int columnIndexOrThrow6 = query.getColumnIndexOrThrow("sport_id");
            int columnIndexOrThrow7 = query.getColumnIndexOrThrow("sport_phase");
            int columnIndexOrThrow8 = query.getColumnIndexOrThrow("gps_bearing");
            int columnIndexOrThrow9 = query.getColumnIndexOrThrow("gps_speed");
            int columnIndexOrThrow10 = query.getColumnIndexOrThrow("gps_time");
            int columnIndexOrThrow11 = query.getColumnIndexOrThrow("gps_type");
            int columnIndexOrThrow12 = query.getColumnIndexOrThrow("sensor_x");
            int columnIndexOrThrow13 = query.getColumnIndexOrThrow("sensor_y");
            int columnIndexOrThrow14 = query.getColumnIndexOrThrow("sensor_z");
            int columnIndexOrThrow15 = query.getColumnIndexOrThrow("sensor_x2");
            int columnIndexOrThrow16 = query.getColumnIndexOrThrow("sensor_y2");
            int columnIndexOrThrow17 = query.getColumnIndexOrThrow("sensor_z2");
            int columnIndexOrThrow18 = query.getColumnIndexOrThrow("sensor_time");
            int columnIndexOrThrow19 = query.getColumnIndexOrThrow("sensor_time2");
            int columnIndexOrThrow20 = query.getColumnIndexOrThrow("distance");
            int columnIndexOrThrow21 = query.getColumnIndexOrThrow("distance2");
            // Sized from the row count so the list does not need to grow while it fills.
            List<SportGps> arrayList = new ArrayList<>(query.getCount());
            // Each row becomes a SportGps, and the setters mirror the 21 columns written by the
            // adapters.
            while (query.moveToNext()) {
                // A fresh object per row, so entries in the returned list never share an instance.
                SportGps sportGps = new SportGps();
                sportGps.setId(query.getLong(columnIndexOrThrow));
                // Dates were stored as strings by DateConverter.converterDate and are turned back
                // here. A NULL column reaches revertDate as a null string.
                sportGps.setCreateDate(DateConverter.revertDate(query.getString(columnIndexOrThrow2)));
                sportGps.setUpdateDate(DateConverter.revertDate(query.getString(columnIndexOrThrow3)));
                // Text columns return null for SQL NULL, matching the bindNull branches on write.
                // Numeric columns read with getLong or getInt give 0 for NULL on Android's SQLite
                // cursor.
                sportGps.setLng(query.getString(columnIndexOrThrow4));
                sportGps.setLat(query.getString(columnIndexOrThrow5));
                sportGps.setSportId(query.getLong(columnIndexOrThrow6));
                sportGps.setSportPhase(query.getInt(columnIndexOrThrow7));
                sportGps.setGpsBearing(query.getString(columnIndexOrThrow8));
                sportGps.setGpsSpeed(query.getString(columnIndexOrThrow9));
                sportGps.setGpsTime(query.getLong(columnIndexOrThrow10));
                sportGps.setGpsType(query.getInt(columnIndexOrThrow11));
                sportGps.setSensorX(query.getString(columnIndexOrThrow12));
                sportGps.setSensorY(query.getString(columnIndexOrThrow13));
                sportGps.setSensorZ(query.getString(columnIndexOrThrow14));
                sportGps.setSensorX2(query.getString(columnIndexOrThrow15));
                sportGps.setSensorY2(query.getString(columnIndexOrThrow16));
                sportGps.setSensorZ2(query.getString(columnIndexOrThrow17));
                sportGps.setSensorTime(query.getLong(columnIndexOrThrow18));
                sportGps.setSensorTime2(query.getLong(columnIndexOrThrow19));
                sportGps.setDistance(query.getString(columnIndexOrThrow20));
                sportGps.setDistance2(query.getString(columnIndexOrThrow21));
                arrayList.add(sportGps);
            }
            // The list keeps rows in the cursor order set by the ORDER BY clause.
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * Same mapping as findBySportIdOrderByIdDesc, but with rows in ascending id order.
     */
    @Override
    public List<SportGps> findBySportIdOrderById(int sportId) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * from t_sport_gps where sport_id == ? order by id", 1);
        // The int sportId is widened to long for binding, so it matches the same sport_id values
        // as a long argument would.
        acquire.bindLong(1, sportId);
        Cursor query = this.__db.query(acquire);
        try {
            int columnIndexOrThrow = query.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = query.getColumnIndexOrThrow("create_date");
            int columnIndexOrThrow3 = query.getColumnIndexOrThrow("update_date");
            int columnIndexOrThrow4 = query.getColumnIndexOrThrow("lng");
            int columnIndexOrThrow5 = query.getColumnIndexOrThrow("lat");
            int columnIndexOrThrow6 = query.getColumnIndexOrThrow("sport_id");
            int columnIndexOrThrow7 = query.getColumnIndexOrThrow("sport_phase");
            int columnIndexOrThrow8 = query.getColumnIndexOrThrow("gps_bearing");
            int columnIndexOrThrow9 = query.getColumnIndexOrThrow("gps_speed");
            int columnIndexOrThrow10 = query.getColumnIndexOrThrow("gps_time");
            int columnIndexOrThrow11 = query.getColumnIndexOrThrow("gps_type");
            int columnIndexOrThrow12 = query.getColumnIndexOrThrow("sensor_x");
            int columnIndexOrThrow13 = query.getColumnIndexOrThrow("sensor_y");
            int columnIndexOrThrow14 = query.getColumnIndexOrThrow("sensor_z");
            int columnIndexOrThrow15 = query.getColumnIndexOrThrow("sensor_x2");
            int columnIndexOrThrow16 = query.getColumnIndexOrThrow("sensor_y2");
            int columnIndexOrThrow17 = query.getColumnIndexOrThrow("sensor_z2");
            int columnIndexOrThrow18 = query.getColumnIndexOrThrow("sensor_time");
            int columnIndexOrThrow19 = query.getColumnIndexOrThrow("sensor_time2");
            int columnIndexOrThrow20 = query.getColumnIndexOrThrow("distance");
            int columnIndexOrThrow21 = query.getColumnIndexOrThrow("distance2");
            List<SportGps> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                SportGps sportGps = new SportGps();
                sportGps.setId(query.getLong(columnIndexOrThrow));
                sportGps.setCreateDate(DateConverter.revertDate(query.getString(columnIndexOrThrow2)));
                sportGps.setUpdateDate(DateConverter.revertDate(query.getString(columnIndexOrThrow3)));
                sportGps.setLng(query.getString(columnIndexOrThrow4));
                sportGps.setLat(query.getString(columnIndexOrThrow5));
                sportGps.setSportId(query.getLong(columnIndexOrThrow6));
                sportGps.setSportPhase(query.getInt(columnIndexOrThrow7));
                sportGps.setGpsBearing(query.getString(columnIndexOrThrow8));
                sportGps.setGpsSpeed(query.getString(columnIndexOrThrow9));
                sportGps.setGpsTime(query.getLong(columnIndexOrThrow10));
                sportGps.setGpsType(query.getInt(columnIndexOrThrow11));
                sportGps.setSensorX(query.getString(columnIndexOrThrow12));
                sportGps.setSensorY(query.getString(columnIndexOrThrow13));
                sportGps.setSensorZ(query.getString(columnIndexOrThrow14));
                sportGps.setSensorX2(query.getString(columnIndexOrThrow15));
                sportGps.setSensorY2(query.getString(columnIndexOrThrow16));
                sportGps.setSensorZ2(query.getString(columnIndexOrThrow17));
                sportGps.setSensorTime(query.getLong(columnIndexOrThrow18));
                sportGps.setSensorTime2(query.getLong(columnIndexOrThrow19));
                sportGps.setDistance(query.getString(columnIndexOrThrow20));
                sportGps.setDistance2(query.getString(columnIndexOrThrow21));
                arrayList.add(sportGps);
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * Filters by sport_id and maps each row with the same column lookup as the other finders. An
     * unknown sportId gives an empty list.
     */
    @Override
    public List<SportGps> findBySportIdOrderBySportPhase(long sportId) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * from t_sport_gps where sport_id == ? order by id", 1);
        acquire.bindLong(1, sportId);
        Cursor query = this.__db.query(acquire);
        try {
            int columnIndexOrThrow = query.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = query.getColumnIndexOrThrow("create_date");
            int columnIndexOrThrow3 = query.getColumnIndexOrThrow("update_date");
            int columnIndexOrThrow4 = query.getColumnIndexOrThrow("lng");
            int columnIndexOrThrow5 = query.getColumnIndexOrThrow("lat");
            int columnIndexOrThrow6 = query.getColumnIndexOrThrow("sport_id");
            int columnIndexOrThrow7 = query.getColumnIndexOrThrow("sport_phase");
            int columnIndexOrThrow8 = query.getColumnIndexOrThrow("gps_bearing");
            int columnIndexOrThrow9 = query.getColumnIndexOrThrow("gps_speed");
            int columnIndexOrThrow10 = query.getColumnIndexOrThrow("gps_time");
            int columnIndexOrThrow11 = query.getColumnIndexOrThrow("gps_type");
            int columnIndexOrThrow12 = query.getColumnIndexOrThrow("sensor_x");
            int columnIndexOrThrow13 = query.getColumnIndexOrThrow("sensor_y");
            int columnIndexOrThrow14 = query.getColumnIndexOrThrow("sensor_z");
            int columnIndexOrThrow15 = query.getColumnIndexOrThrow("sensor_x2");
            int columnIndexOrThrow16 = query.getColumnIndexOrThrow("sensor_y2");
            int columnIndexOrThrow17 = query.getColumnIndexOrThrow("sensor_z2");
            int columnIndexOrThrow18 = query.getColumnIndexOrThrow("sensor_time");
            int columnIndexOrThrow19 = query.getColumnIndexOrThrow("sensor_time2");
            int columnIndexOrThrow20 = query.getColumnIndexOrThrow("distance");
            int columnIndexOrThrow21 = query.getColumnIndexOrThrow("distance2");
            List<SportGps> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                SportGps sportGps = new SportGps();
                sportGps.setId(query.getLong(columnIndexOrThrow));
                sportGps.setCreateDate(DateConverter.revertDate(query.getString(columnIndexOrThrow2)));
                sportGps.setUpdateDate(DateConverter.revertDate(query.getString(columnIndexOrThrow3)));
                sportGps.setLng(query.getString(columnIndexOrThrow4));
                sportGps.setLat(query.getString(columnIndexOrThrow5));
                sportGps.setSportId(query.getLong(columnIndexOrThrow6));
                sportGps.setSportPhase(query.getInt(columnIndexOrThrow7));
                sportGps.setGpsBearing(query.getString(columnIndexOrThrow8));
                sportGps.setGpsSpeed(query.getString(columnIndexOrThrow9));
                sportGps.setGpsTime(query.getLong(columnIndexOrThrow10));
                sportGps.setGpsType(query.getInt(columnIndexOrThrow11));
                sportGps.setSensorX(query.getString(columnIndexOrThrow12));
                sportGps.setSensorY(query.getString(columnIndexOrThrow13));
                sportGps.setSensorZ(query.getString(columnIndexOrThrow14));
                sportGps.setSensorX2(query.getString(columnIndexOrThrow15));
                sportGps.setSensorY2(query.getString(columnIndexOrThrow16));
                sportGps.setSensorZ2(query.getString(columnIndexOrThrow17));
                sportGps.setSensorTime(query.getLong(columnIndexOrThrow18));
                sportGps.setSensorTime2(query.getLong(columnIndexOrThrow19));
                sportGps.setDistance(query.getString(columnIndexOrThrow20));
                sportGps.setDistance2(query.getString(columnIndexOrThrow21));
                arrayList.add(sportGps);
            }
            return arrayList;
        } finally {
            // Closed and released in the same order as in the other finders.
            query.close();
            acquire.release();
        }
    }
}
