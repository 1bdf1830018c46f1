package com.jalmevan.sport.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.jalmevan.sport.model.WxUser;

import java.util.List;

/**
 * Room DAO for t_wx_user, the WeChat profile of each user.
 */
@Dao
public interface WxUserDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(WxUser... args);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    int update(WxUser... args);

    @Delete
    void delete(WxUser... args);

    /**
     * Ordered by id, so get(0) is always the oldest profile of the user.
     */
    @Query("SELECT * from t_wx_user where create_user_id == :createUserId order by id")
    List<WxUser> findByCreateUserId(long createUserId);
}
