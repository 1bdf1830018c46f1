/*
 * Declares Room insert, update and lookup operations for the t_task_photo table.
 */
package com.jalmevan.sport.dao;

import static androidx.room.OnConflictStrategy.REPLACE;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.jalmevan.sport.model.TaskPhoto;

import java.util.List;

@Dao
public interface TaskPhotoDao {

    @Insert(onConflict = REPLACE)
    void insert(TaskPhoto... taskPhotos);

    @Update
    int update(TaskPhoto... taskPhotos);

    /**
     * Returns every photo not flagged as deleted, across all tasks, newest id first.
     */
    @Query("SELECT * FROM t_task_photo WHERE is_del = 0 ORDER BY id DESC")
    List<TaskPhoto> findByTaskIdAndIsDelOrderByIdDesc();
}
