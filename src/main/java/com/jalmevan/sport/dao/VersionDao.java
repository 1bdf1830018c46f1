package com.jalmevan.sport.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.jalmevan.sport.model.Version;

import java.util.List;

/**
 * Room DAO for t_version, whose single row (id 1) holds the data initialisation stamp.
 */
@Dao
public interface VersionDao {

    @Query("SELECT * from t_version")
    List<Version> findAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertVersions(Version... args);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    int updateVersions(Version... args);
}
