/*
 * Declares Room access to the t_sport table of sport records. insert takes a single Sport and
 * returns a long, which Room fills with the new row id. update and delete take batches, and update
 * returns the number of rows changed. The reads filter by id, completion, sport type, upload flag
 * or create_date. create_date is matched as an exact string, so the date text must be formatted
 * exactly as it is stored.
 */
package com.jalmevan.sport.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.jalmevan.sport.model.Sport;

import java.util.List;

/**
 * delete matches rows by the entity's primary key, so a Sport that was never stored deletes
 * nothing. findById, findByCreateDate and findByIsCompleteAndIsUpload have no ORDER BY, so their
 * row order is up to SQLite; the other reads list the highest id first.
 */
@Dao
public interface SportDao {

    /**
     * 插入
     *
     * @param args
     * @return
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(Sport args);


    /**
     * 更新
     *
     * @param args
     * @return
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    int update(Sport... args);

    /**
     * 查询所有
     *
     * @return
     */
    @Query("SELECT * from t_sport order by id DESC")
    List<Sport> findAllOrderByIdDesc();


    /**
     * 根据id 查询
     *
     * @param id
     * @return
     */
    @Query("SELECT * from t_sport where id = :id")
    List<Sport> findById(long id);

    /**
     * 根据是否完成查询
     *
     * @param isComplete
     * @return
     */
    @Query("SELECT * from t_sport where is_complete = :isComplete order by id DESC")
    List<Sport> findByIsCompleteOrderByIdDesc(int isComplete);

    /**
     * 根据运动类型和是否完成查询
     *
     * @param sportType
     * @param isComplete
     * @return
     */
    @Query("SELECT * from t_sport where sport_type = :sportType and is_complete = :isComplete order by id DESC")
    List<Sport> findBySportTypeAndIsCompleteOrderByIdDesc(int sportType,int isComplete);

    /**
     * 根据日期查询
     * @return
     */
    @Query("SELECT * from t_sport where create_date  = :date")
    List<Sport> findByCreateDate(String date);

    /**
     * 根据是否完成和上传查询
     * @return
     */
    @Query("SELECT * from t_sport where is_complete = :isComplete and is_upload = :isUpload")
    List<Sport> findByIsCompleteAndIsUpload(int isComplete,int isUpload);



    /**
     * 删除
     *
     * @param args
     */
    @Delete
    void delete(Sport... args);

}
