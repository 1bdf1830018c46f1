/*
 * Declares the t_user operations: bulk insert, update and delete of User objects, and lookups by
 * id, login flag, uuid, or all rows by descending id. Every lookup returns a list rather than one
 * User.
 */
package com.jalmevan.sport.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.jalmevan.sport.model.User;

import java.util.List;

/**
 * Room DAO for t_user, the accounts that signed in on this device.
 */
@Dao
public interface UserDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(User... args);

    /**
     * Returns how many rows changed; a User whose id matches no row adds nothing to the count.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    int update(User... args);

    @Delete
    void delete(User... args);

    @Query("SELECT * from t_user where id == :id")
    List<User> findById(long id);

    /**
     * 查询登录状态的用户
     */
    @Query("SELECT * from t_user where is_login == :isLogin")
    List<User> findByIsLogin(int isLogin);

    /**
     * Highest id first, so the most recently inserted accounts come first.
     */
    @Query("SELECT * from t_user order by id DESC")
    List<User> findAllOrderByIdDesc();

    @Query("SELECT * from t_user where uuid == :uuid")
    List<User> findByUuid(String uuid);
}
