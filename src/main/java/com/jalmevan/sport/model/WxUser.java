/*
 * Plain Room entity: Room reads and writes each field through its getter and setter, stores
 * nickName, headImgUrl and createUserId under the snake_case names given below, and turns the two
 * Date fields into text with the DateConverter that the database registers.
 */
package com.jalmevan.sport.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

/**
 * Room entity for table t_wx_user: the WeChat profile of a user (createUserId is the t_user id).
 * Unlike the other tables, the two date columns keep their camelCase names.
 */
@Entity(tableName = "t_wx_user")
public class WxUser {

    /**
     * With autoGenerate, an id of 0 on insert lets SQLite assign the next row id.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;

    @ColumnInfo(name = "nick_name")
    private String nickName;

    @ColumnInfo(name = "head_img_url")
    private String headImgUrl;

    /**
     * An int with no null, so a row that never set it reads back as 0.
     */
    private int sex;

    private String province;

    private String city;

    private String country;

    @ColumnInfo(name = "create_user_id")
    private long createUserId;

    /**
     * Stored as "yyyy-MM-dd HH:mm:ss" local-time text, and read back as null when the column is
     * empty or does not parse.
     */
    private Date createDate;

    private Date updateDate;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public long getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(long createUserId) {
        this.createUserId = createUserId;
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
