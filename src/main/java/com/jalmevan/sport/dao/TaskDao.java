/*
 * Declares Room queries over the t_task table, mostly scoped by user, project or parent task, plus
 * insert and update; Room generates the implementation. Most list queries keep only top-level
 * tasks (parent_task_id IS NULL) and use a CASE in ORDER BY to push rows with a null date to the
 * end.
 */
package com.jalmevan.sport.dao;

import static androidx.room.OnConflictStrategy.REPLACE;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.jalmevan.sport.model.Task;

import java.util.List;

@Dao
public interface TaskDao {

    /**
     * Inserts each task, replacing a stored row that conflicts on its key instead of failing.
     */
    @Insert(onConflict = REPLACE)
    void insert(Task... tasks);

    /**
     * Updates the rows matched by each task's primary key and returns the number of rows changed.
     */
    @Update
    int update(Task... tasks);

    @Query("SELECT * FROM t_task WHERE user_id = :userId")
    List<Task> findByUserId(long userId);

    /**
     * Returns an empty list when no task has that id.
     */
    @Query("SELECT * FROM t_task WHERE id = :taskId")
    List<Task> findById(long taskId);

    /**
     * The CASE sorts tasks without a due date after dated ones: tasks due null, B and A come back
     * as A, B, then the undated one. Only non-deleted, unexpired, hot top-level tasks match.
     */
    @Query("SELECT * FROM t_task WHERE (user_id = :userId AND is_delete = 0 AND parent_task_id IS NULL AND expire = 0 AND hot = 1) ORDER BY case when due_date is null then 1 else 0 end, due_date ASC")
    List<Task> findByUserIdAndHotAndIsDeleteAndParentTaskId(long userId, int isDelete, int parentTaskId);

    @Query("SELECT * FROM t_task WHERE (user_id = :userId AND is_delete = 0 AND parent_task_id IS NULL AND expire = 0) ORDER BY case when due_date is null then 1 else 0 end, due_date ASC")
    List<Task> findByUserIdAndExpireAndIsDeleteAndParentTaskId(long userId, int isDelete, int parentTaskId);

    /**
     * Unlike the two queries above, this one does not exclude expired tasks; only the today flag
     * narrows the set.
     */
    @Query("SELECT * FROM t_task WHERE (user_id = :userId AND is_delete = 0 AND parent_task_id IS NULL AND today = 1) ORDER BY case when due_date is null then 1 else 0 end, due_date ASC")
    List<Task> findByUserIdAndTodayAndIsDeleteAndParentTaskId(long userId, int isDelete, int parentTaskId);

    /**
     * Sort keys apply in order: task_order, then incomplete before complete, then dated before
     * undated (due_date IS NULL is 0 for dated rows), then due date, with id as the final
     * tie-break.
     */
    @Query("SELECT * FROM t_task WHERE (user_id = :userId AND proj_id = :projId AND is_delete = :isDelete AND parent_task_id IS NULL) ORDER BY task_order ASC, CASE WHEN is_complete = 0 THEN 0 ELSE 1 END, due_date IS NULL ASC, due_date ASC, id ASC")
    List<Task> findByUserIdAndProjIdAndIsDeleteAndParentTaskId(long userId, long projId, int isDelete, int parentTaskId);

    /**
     * Completed tasks come first, newest completion first, and tasks with a null complete_date
     * come last.
     */
    @Query("SELECT * FROM t_task WHERE (user_id = :userId AND proj_id = :projId AND is_delete = :isDelete AND parent_task_id IS NULL) ORDER BY case when complete_date is null then 1 else 0 end, complete_date DESC")
    List<Task> findByUserIdAndProjIdAndIsDeleteAndParentTaskIdOrderByCompleteDateDesc(long userId, long projId, int isDelete, int parentTaskId);

    /**
     * completeDate is a prefix: a row matches when its complete_date text starts with it, and any
     * % or _ in the argument acts as a LIKE wildcard.
     */
    @Query("SELECT * FROM t_task WHERE (user_id = :userId AND is_delete = :isDelete AND complete_date LIKE :completeDate||'%') ORDER BY complete_date DESC")
    List<Task> findByUserIdAndCompleteDateAndIsDeleteOrderByCompleteDateDesc(long userId, String completeDate, int isDelete);

    @Query("SELECT * FROM t_task WHERE (user_id = :userId AND is_complete = :isComplete AND is_delete = :isDelete) ORDER BY complete_date DESC")
    List<Task> findByUserIdAndExpireAndIsDeleteAndIsCompleteOrderByCompleteDateDesc(long userId, int isDelete, int isComplete);

    @Query("SELECT * FROM t_task WHERE (user_id = :userId AND is_complete = :isComplete AND is_delete = :isDelete AND today = 1) ORDER BY complete_date DESC")
    List<Task> findByUserIdAndTodayAndIsDeleteAndIsCompleteOrderByCompleteDateDesc(long userId, int isDelete, int isComplete);

    @Query("SELECT * FROM t_task WHERE (user_id = :userId AND proj_id = :projId AND is_delete = :isDelete AND is_complete = :isComplete) ORDER BY complete_date DESC")
    List<Task> findByUserIdAndProjIdAndIsDeleteAndIsCompleteOrderByCompleteDateDesc(long userId, long projId, int isDelete, int isComplete);

    /**
     * Returns a user's tasks with the given upload flag in ascending id order.
     */
    @Query("SELECT * FROM t_task WHERE (user_id = :userId AND is_upload = :isUpload) ORDER BY id ASC")
    List<Task> findByUserIdAndIsUploadOrderById(long userId, int isUpload);

    /**
     * Lists the subtasks of one parent, with completed ones newest first and unfinished ones last.
     */
    @Query("SELECT * FROM t_task WHERE (parent_task_id = :taskId AND is_delete = :isDelete) ORDER BY case when complete_date is null then 1 else 0 end, complete_date DESC")
    List<Task> findByParentTaskIdAndIsDeleteOrderByCompleteDateDesc(long taskId, int isDelete);

    @Query("SELECT * FROM t_task WHERE (proj_id = :projId AND name = :name)")
    List<Task> findByProjIdAndName(long projId, String name);

    @Query("SELECT * FROM t_task WHERE (parent_task_id = :taskId AND name = :name)")
    List<Task> findByParentTaskIdAndName(long taskId, String name);

    /**
     * Matches tasks in the project that share the name but have a different id, so a task being
     * renamed does not count against itself.
     */
    @Query("SELECT * FROM t_task WHERE (proj_id = :projId AND name = :name AND id != :taskId)")
    List<Task> findByProjIdAndNameAndTaskIdNot(long projId, String name, long taskId);
}
