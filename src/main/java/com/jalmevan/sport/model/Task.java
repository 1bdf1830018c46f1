/*
 * Keeps one task row for Room and links it to a project through projId and to an optional parent
 * task through parentTaskId; both links are held only as numbers. Neither link is declared as a
 * foreign key or an index, so the database does not remove tasks with their project or parent task
 * and does not check that the ids exist. Primitive fields become NOT NULL columns that start at 0
 * in a new object, so a Task built in code is top level and not complete until other values are
 * set.
 */
package com.jalmevan.sport.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

/**
 * Room entity for table t_task. parentTaskId is 0 for a top-level task and the parent's id for
 * a sub-task. completeDate is compared by day through SQLite date(), so it is stored as text
 * by DateConverter.
 */
@Entity(tableName = "t_task")
public class Task {

    @PrimaryKey(autoGenerate = true)
    private long id;

    private String name;

    /**
     * DESC is an SQL keyword, so any hand-written query that names this column must quote it.
     */
    private String desc;

    @ColumnInfo(name = "proj_id")
    private long projId;

    @ColumnInfo(name = "create_date")
    private Date createDate;

    @ColumnInfo(name = "update_date")
    private Date updateDate;

    /**
     * May be null; because comparisons run SQLite date() on the stored text, changing how the
     * converter formats dates changes which day a row falls on.
     */
    @ColumnInfo(name = "complete_date")
    private Date completeDate;

    @ColumnInfo(name = "create_user_id")
    private long createUserId;

    @ColumnInfo(name = "user_id")
    private long userId;

    @ColumnInfo(name = "is_complete")
    private int isComplete;

    @ColumnInfo(name = "last_date")
    private Date lastDate;

    /**
     * The column is is_delete here and on t_project but is_del on t_task_photo and t_team, so a
     * query across these tables must use each table's own name.
     */
    @ColumnInfo(name = "is_delete")
    private int isDelete;

    @ColumnInfo(name = "delete_date")
    private Date deleteDate;

    /**
     * Compared against task ids, so 0 must never be a real task id; autoGenerate rowids start at 1
     * in SQLite, which keeps that true.
     */
    @ColumnInfo(name = "parent_task_id")
    private long parentTaskId;

    private String uuid;

    @ColumnInfo(name = "is_upload")
    private int isUpload;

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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getProjId() {
        return projId;
    }

    public void setProjId(long projId) {
        this.projId = projId;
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

    public Date getCompleteDate() {
        return completeDate;
    }

    public void setCompleteDate(Date completeDate) {
        this.completeDate = completeDate;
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

    public int getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(int isComplete) {
        this.isComplete = isComplete;
    }

    public Date getLastDate() {
        return lastDate;
    }

    public void setLastDate(Date lastDate) {
        this.lastDate = lastDate;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public Date getDeleteDate() {
        return deleteDate;
    }

    public void setDeleteDate(Date deleteDate) {
        this.deleteDate = deleteDate;
    }

    public long getParentTaskId() {
        return parentTaskId;
    }

    public void setParentTaskId(long parentTaskId) {
        this.parentTaskId = parentTaskId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }
}
