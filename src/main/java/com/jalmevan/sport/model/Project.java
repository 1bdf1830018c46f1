/*
 * Holds one project row for Room, which builds the object through the implicit no-argument
 * constructor and then calls each setter, and reads it back through the getters on insert or
 * update. The fields are private, so Room matches each one to its getX/setX pair by name, and
 * renaming a field or an accessor on its own breaks the generated mapping. The primitive long and
 * int fields become NOT NULL columns and start at 0 in a new object, while the Date and String
 * fields may be null. Date values need a type converter registered on the database, because Room
 * has no built-in mapping for java.util.Date.
 */
package com.jalmevan.sport.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.Date;

/**
 * Room entity for table t_project. A project with parentId 0 is top level; otherwise parentId
 * holds the id of its parent project.
 */
@Entity(tableName = "t_project")
public class Project {

    /**
     * With autoGenerate, inserting an object whose id is 0 lets SQLite assign the next rowid; a
     * nonzero id is written as given.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;

    private String name;

    /**
     * No foreign key or index is declared, so the database neither checks that parentId names an
     * existing project nor removes children with their parent, and finding children scans the
     * table.
     */
    @ColumnInfo(name = "parent_id")
    private long parentId;

    @ColumnInfo(name = "create_date")
    private Date createDate;

    @ColumnInfo(name = "update_date")
    private Date updateDate;

    @ColumnInfo(name = "create_user_id")
    private long createUserId;

    @ColumnInfo(name = "user_id")
    private long userId;

    @ColumnInfo(name = "last_date")
    private Date lastDate;

    @ColumnInfo(name = "is_delete")
    private int isDelete;

    @ColumnInfo(name = "delete_date")
    private Date deleteDate;

    /**
     * Stored as a NOT NULL integer, so a project built in code has pos 0 until a value is set.
     */
    private long pos;

    private String uuid;

    @ColumnInfo(name = "is_upload")
    private int isUpload;

    @ColumnInfo(name = "team_id")
    private long teamId;

    /**
     * Starts at 1, the default that migration 3 to 4 gave rows already present.
     */
    @ColumnInfo(name = "auto_backup")
    private int autoBackup = 1;

    /**
     * The parent's uuid, carried by projects built from server JSON. Not a column.
     */
    @Ignore
    private String parentUuid;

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

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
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

    public long getPos() {
        return pos;
    }

    public void setPos(long pos) {
        this.pos = pos;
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

    public long getTeamId() {
        return teamId;
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
    }

    public int getAutoBackup() {
        return autoBackup;
    }

    public void setAutoBackup(int autoBackup) {
        this.autoBackup = autoBackup;
    }

    /**
     * Returns null on any project read from t_project, since Room never fills an ignored field;
     * only an object given a value through setParentUuid carries one.
     */
    public String getParentUuid() {
        return parentUuid;
    }

    public void setParentUuid(String parentUuid) {
        this.parentUuid = parentUuid;
    }
}
