/*
 * Stores one team row for Room, with its name, default flag, position and VIP flags. Each flag is
 * a primitive int, so it becomes a NOT NULL column, and a Team built in code starts with every
 * flag at 0, meaning no, until set. Nothing in the entity limits how many teams carry isDefault 1
 * or isVipValid 1; that is left to the code that writes the rows.
 */
package com.jalmevan.sport.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

/**
 * Room entity for table t_team. A user's projects are grouped in teams; the VIP flags are
 * refreshed from the server after login. Flags are ints, 1 for yes and 0 for no.
 */
@Entity(tableName = "t_team")
public class Team {

    @PrimaryKey(autoGenerate = true)
    private long id;

    private String name;

    @ColumnInfo(name = "create_user_id")
    private long createUserId;

    @ColumnInfo(name = "user_id")
    private long userId;

    @ColumnInfo(name = "is_default")
    private int isDefault;

    @ColumnInfo(name = "is_upload")
    private int isUpload;

    private String uuid;

    @ColumnInfo(name = "create_date")
    private Date createDate;

    @ColumnInfo(name = "update_date")
    private Date updateDate;

    /**
     * An int here while Project.pos is a long, so copying a value from a project into a team needs
     * a narrowing cast.
     */
    private int pos;

    /**
     * isVipValid, isVipFull and isNoAdVipValid are three separate columns, and a Room update
     * writes all of them from the object; an object that was not loaded from its row first resets
     * any flag it did not set to 0.
     */
    @ColumnInfo(name = "is_vip_valid")
    private int isVipValid;

    @ColumnInfo(name = "is_vip_full")
    private int isVipFull;

    /**
     * Named is_del as on t_task_photo, not is_delete as on t_project and t_task.
     */
    @ColumnInfo(name = "is_del")
    private int isDel;

    @ColumnInfo(name = "del_date")
    private Date delDate;

    @ColumnInfo(name = "is_no_ad_vip_valid")
    private int isNoAdVipValid;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(long createUserId) {
        this.createUserId = createUserId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public int getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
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

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getIsVipValid() {
        return isVipValid;
    }

    public void setIsVipValid(int isVipValid) {
        this.isVipValid = isVipValid;
    }

    public int getIsVipFull() {
        return isVipFull;
    }

    public void setIsVipFull(int isVipFull) {
        this.isVipFull = isVipFull;
    }

    public int getIsDel() {
        return isDel;
    }

    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }

    public Date getDelDate() {
        return delDate;
    }

    public void setDelDate(Date delDate) {
        this.delDate = delDate;
    }

    public int getIsNoAdVipValid() {
        return isNoAdVipValid;
    }

    public void setIsNoAdVipValid(int isNoAdVipValid) {
        this.isNoAdVipValid = isNoAdVipValid;
    }
}
