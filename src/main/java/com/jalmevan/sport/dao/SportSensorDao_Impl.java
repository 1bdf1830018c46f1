/*
 * Writes SportSensor entities to the t_sport_sensor table through two Room statement adapters that
 * the constructor builds once and every call reuses. insert and update each wrap their adapter
 * call in a transaction on the shared RoomDatabase, so a batch either commits whole or rolls back.
 * Both adapters bind the same ten columns in the same order: dates go through DateConverter, and
 * null strings are bound as NULL.
 */
package com.jalmevan.sport.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalmevan.sport.model.SportSensor;
import com.jalmevan.sport.util.DateConverter;

public final class SportSensorDao_Impl implements SportSensorDao {
    /**
     * Database that owns both adapters' statements and the transactions opened by insert and
     * update.
     */
    private final RoomDatabase db;

    private final EntityInsertionAdapter insertionAdapterOfSportSensor;

    private final EntityDeletionOrUpdateAdapter updateAdapterOfSportSensor;

    public SportSensorDao_Impl(RoomDatabase db) {
        this.db = db;
        this.insertionAdapterOfSportSensor = new EntityInsertionAdapter<SportSensor>(db) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so an entity that still has id 0 is inserted
                // without an explicit key, while id 7 is written as 7. OR REPLACE then overwrites
                // any row that clashes on a key or unique column instead of failing.
                return "INSERT OR REPLACE INTO `t_sport_sensor`(`id`,`create_date`,`update_date`,`sport_id`,`sport_phase`,`sensor_x`,`sensor_y`,`sensor_z`,`sensor_time`,`sensor_type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SportSensor value) {
                // Parameter indexes must follow the column order in createQuery, from 1 for id to
                // 10 for sensor_type, so reordering the columns there means renumbering every bind
                // here.
                stmt.bindLong(1, value.getId());
                String createDate = DateConverter.converterDate(value.getCreateDate());
                // A null converted date is stored as SQL NULL through bindNull rather than passed
                // to bindString.
                if (createDate == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, createDate);
                }
                String updateDate = DateConverter.converterDate(value.getUpdateDate());
                if (updateDate == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, updateDate);
                }
                stmt.bindLong(4, value.getSportId());
                stmt.bindLong(5, value.getSportPhase());
                // The three axis values are strings, and each one that is null is stored as NULL.
                if (value.getSensorX() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getSensorX());
                }
                if (value.getSensorY() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getSensorY());
                }
                if (value.getSensorZ() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getSensorZ());
                }
                stmt.bindLong(9, value.getSensorTime());
                stmt.bindLong(10, value.getSensorType());
            }
        };
        this.updateAdapterOfSportSensor = new EntityDeletionOrUpdateAdapter<SportSensor>(db) {
            @Override
            public String createQuery() {
                // OR REPLACE lets a clash on a unique column replace the other row instead of
                // aborting the update.
                return "UPDATE OR REPLACE `t_sport_sensor` SET `id` = ?,`create_date` = ?,`update_date` = ?,`sport_id` = ?,`sport_phase` = ?,`sensor_x` = ?,`sensor_y` = ?,`sensor_z` = ?,`sensor_time` = ?,`sensor_type` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SportSensor value) {
                stmt.bindLong(1, value.getId());
                String createDate = DateConverter.converterDate(value.getCreateDate());
                if (createDate == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, createDate);
                }
                String updateDate = DateConverter.converterDate(value.getUpdateDate());
                if (updateDate == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, updateDate);
                }
                stmt.bindLong(4, value.getSportId());
                stmt.bindLong(5, value.getSportPhase());
                if (value.getSensorX() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getSensorX());
                }
                if (value.getSensorY() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getSensorY());
                }
                if (value.getSensorZ() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getSensorZ());
                }
                stmt.bindLong(9, value.getSensorTime());
                stmt.bindLong(10, value.getSensorType());
                // Index 11 fills the WHERE clause with the same id as index 1, so the statement
                // targets the row whose id equals the entity's.
                stmt.bindLong(11, value.getId());
            }
        };
    }

    /**
     * Inserts all the given sensors in one transaction. setTransactionSuccessful must run before
     * endTransaction in the finally block for the writes to commit, and an exception skips it, so
     * the whole batch rolls back.
     */
    @Override
    public void insert(SportSensor... sportSensor) {
        this.db.beginTransaction();
        try {
            this.insertionAdapterOfSportSensor.insert(sportSensor);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    /**
     * Returns how many rows the adapter changed across all the given entities, and an entity whose
     * id matches no row adds zero. The count is taken inside the transaction, and the finally
     * block commits before the value reaches the caller.
     */
    @Override
    public int update(SportSensor... sportSensor) {
        this.db.beginTransaction();
        try {
            int count = this.updateAdapterOfSportSensor.handleMultiple(sportSensor);
            this.db.setTransactionSuccessful();
            return count;
        } finally {
            this.db.endTransaction();
        }
    }
}
