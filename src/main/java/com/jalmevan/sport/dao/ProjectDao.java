/*
 * Declares Room access to the t_project table: insert and update with replace-on-conflict, plus
 * filtered reads. The reads select projects by user, parent, creator, team, delete flag and backup
 * or upload flags. Each read returns a list, which is empty when nothing matches.
 */
package com.jalmevan.sport.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.jalmevan.sport.model.Project;

import java.util.List;

@Dao
public interface ProjectDao {

    /**
     * 插入
     *
     * @param args
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Project... args);


    /**
     * 更新
     *
     * @param args
     * @return
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    int update(Project... args);


    @Query("SELECT * from t_project order by id")
    List<Project> findByAll();

    /**
     * Filters on one id but still returns a list, so a missing id gives an empty list rather than
     * null.
     */
    @Query("SELECT * from t_project where id = :id order by id")
    List<Project> findById(long id);

    /**
     * 根据用户ID 和父亲ID查询
     * @param userId
     * @param parentId
     * @param isDelete
     * @return
     */
    @Query("SELECT * from t_project where user_id = :userId and parent_id = :parentId and isDelete = :isDelete order by last_date desc")
    List<Project> findByUserIdAndParentIdAndIsDeleteOrderByLastDateDesc(long userId, long parentId, int isDelete);


    /**
     * The name must match exactly under SQL equality. A null name matches no row, because a
     * comparison with NULL is never true.
     */
    @Query("SELECT * from t_project where  parent_id = :pid and name = :name order by id desc")
    List<Project> findByParentIdAndName(long pid, String name);

    /**
     * Lists every child of one parent regardless of user or delete flag, highest id first.
     */
    @Query("SELECT * from t_project where  parent_id = :pid order by id desc")
    List<Project> findByParentId(long pid);


    @Query("SELECT * from t_project where  user_id = :userId order by id desc")
    List<Project> findByUserId(long userId);

    /**
     * This pairs with the next query: = createUserId gives the projects the user created, and !=
     * gives the rest. Together they cover every matching project whose create_user_id is not NULL.
     */
    @Query("SELECT * from t_project where  user_id = :userId and create_user_id = :createUserId and parent_id = :parentId and isDelete = :isDelete order by id desc")
    List<Project> findByUserIdAndCreateUserIdAndParentIdAndIsDeleteOrderByIdDesc(long userId, long createUserId, long parentId, int isDelete);

    @Query("SELECT * from t_project where  user_id = :userId and create_user_id != :createUserId and parent_id = :parentId and isDelete = :isDelete order by id desc")
    List<Project> findByUserIdAndCreateUserIdNotAndParentIdAndIsDeleteOrderByIdDesc(long userId, long createUserId, long parentId, int isDelete);


    /**
     * Selects team projects held by userId but created by someone else, with the given delete,
     * backup and upload flags. There is no ORDER BY, so row order is left to SQLite.
     */
    @Query("SELECT * from t_project where  team_id = :teamId and user_id = :userId and create_user_id != :createUserId and isDelete = :isDelete and is_auto_backup = :isAutoBackup and is_upload = :isUpload")
    List<Project> findByTeamIdAndUserIdAndCreateUserIdNotAndIsDelAndAutoBackupAndIsUpload(long teamId,long userId,long createUserId,int isDelete,int isAutoBackup,int isUpload);

    /**
     * Here userId is compared with create_user_id, not user_id, so this selects the team projects
     * the user created.
     */
    @Query("SELECT * from t_project where  team_id = :teamId and create_user_id = :userId and isDelete = :isDelete and is_auto_backup = :isAutoBackup and is_upload = :isUpload")
    List<Project> findByTeamIdAndCreateUserIdAndIsDelAndAutoBackupAndIsUpload(long teamId,long userId,int isDelete,int isAutoBackup,int isUpload);

}
