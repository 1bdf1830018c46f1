/*
 * Declares the Room data access for the t_conf settings table. Rows are inserted and updated with
 * replace-on-conflict, and every row can be read back with the highest id first.
 */
package com.jalmevan.sport.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.jalmevan.sport.model.Conf;

import java.util.List;

@Dao
public interface ConfDao {

    /**
     * 插入配置
     *
     * @param args
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Conf... args);

    /**
     * 更新配置
     *
     * @param args
     * @return
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    int update(Conf... args);

    /**
     * 查询所有
     *
     * @return
     */
    @Query("SELECT * from t_conf order by id DESC")
    List<Conf> findAllOrderByIdDesc();

}
