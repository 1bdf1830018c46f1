/*
 * Holds one account per row, with name, uuid and user code as nullable text and isLogin as a NOT
 * NULL int that starts at 0 in a new object. Room stores whatever int is set, so keeping only one
 * row at isLogin 1 is the job of the code that writes the table.
 */
package com.jalmevan.sport.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

/**
 * Room entity for table t_user: an account that signed in on this device. isLogin is 1 for the
 * account signed in now.
 */
@Entity(tableName = "t_user")
public class User {

    @PrimaryKey(autoGenerate = true)
    private long id;

    @ColumnInfo(name = "user_name")
    private String userName;

    private String uuid;

    @ColumnInfo(name = "is_login")
    private int isLogin;

    /**
     * userCode and uuid are separate text columns with no unique constraint, so the table can hold
     * repeated values in either.
     */
    @ColumnInfo(name = "user_code")
    private String userCode;

    @ColumnInfo(name = "create_date")
    private Date createDate;

    @ColumnInfo(name = "update_date")
    private Date updateDate;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(int isLogin) {
        this.isLogin = isLogin;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }
}
