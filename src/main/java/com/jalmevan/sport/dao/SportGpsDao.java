/*
 * Declares Room access to t_sport_gps, the GPS points stored under a sport id. It offers batch
 * insert and update with replace-on-conflict, and three reads of one sport's points.
 */
package com.jalmevan.sport.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.jalmevan.sport.model.SportGps;

import java.util.List;

/**
 * findBySportIdOrderByIdDesc sorts by sport_time, latest first. findBySportIdOrderById sorts by id
 * ascending and takes its sport id as an int, so only ids within int range can be passed to it.
 */
@Dao
public interface SportGpsDao {

    /**
     * 插入
     *
     * @param args
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(SportGps... args);


    /**
     * 更新
     *
     * @param args
     * @return
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    int update(SportGps... args);


    /**
     * 根据运动ID查询
     *
     * @return
     */
    @Query("SELECT * from t_sport_gps where sport_id = :sportId order by sport_time DESC")
    List<SportGps> findBySportIdOrderByIdDesc(long sportId);

    /**
     * 根据运动ID查询
     *
     * @return
     */
    @Query("SELECT * from t_sport_gps where sport_id = :sportId order by id")
    List<SportGps> findBySportIdOrderById(int sportId);

    /**
     * 根据运动ID查询，按阶段排序
     *
     * @return
     */
    @Query("SELECT * from t_sport_gps where sport_id = :sportId order by sport_phase")
    List<SportGps> findBySportIdOrderBySportPhase(long sportId);


}
