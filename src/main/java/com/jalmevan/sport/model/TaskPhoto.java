/*
 * Records one photo of a task as a single Room row, together with its location and the labels
 * printed on it. Coordinates are kept as strings, and the address is split into province, city,
 * district, street and street number beside the full addr text and addrRef. The project and
 * sub-project names are copied into the row as text rather than referenced by id, so renaming a
 * project later does not change what a stored photo shows. Primitive fields are NOT NULL columns
 * that start at 0 in a new object. taskId links to t_task with no foreign key or index, so
 * removing a task leaves its photos in place.
 */
package com.jalmevan.sport.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

/**
 * Room entity for table t_task_photo: a photo taken for a task, with where it was taken and the
 * text printed on it. pos is the only nullable number column, hence Long.
 */
@Entity(tableName = "t_task_photo")
public class TaskPhoto {

    @PrimaryKey(autoGenerate = true)
    private long id;

    /**
     * Only this name is stored in the row, not the image bytes; the file itself is kept outside
     * the database.
     */
    @ColumnInfo(name = "file_name")
    private String fileName;

    @ColumnInfo(name = "task_id")
    private long taskId;

    @ColumnInfo(name = "create_date")
    private Date createDate;

    @ColumnInfo(name = "update_date")
    private Date updateDate;

    private String uuid;

    /**
     * Stored as text rather than a number, so sorting or range queries on lng, lat or alt in SQL
     * compare strings, and "10" sorts before "9".
     */
    private String lng;

    private String lat;

    private String alt;

    private String addr;

    @ColumnInfo(name = "addr_ref")
    private String addrRef;

    private String province;

    private String city;

    private String district;

    private String street;

    @ColumnInfo(name = "street_num")
    private String streetNum;

    /**
     * An int code, with partTxt holding text next to it; the two are stored separately and nothing
     * here keeps them in step.
     */
    private int part;

    @ColumnInfo(name = "part_txt")
    private String partTxt;

    /**
     * Five fixed text slots; adding a sixth means a new column and a database migration.
     */
    @ColumnInfo(name = "custom_txt_1")
    private String customTxt1;

    @ColumnInfo(name = "custom_txt_2")
    private String customTxt2;

    @ColumnInfo(name = "custom_txt_3")
    private String customTxt3;

    @ColumnInfo(name = "custom_txt_4")
    private String customTxt4;

    @ColumnInfo(name = "custom_txt_5")
    private String customTxt5;

    /**
     * Field projectTxt maps to column proj_txt and subProjectTxt to sub_proj_txt, so SQL must use
     * the column names while Java uses the field names.
     */
    @ColumnInfo(name = "proj_txt")
    private String projectTxt;

    @ColumnInfo(name = "sub_proj_txt")
    private String subProjectTxt;

    /**
     * Kept apart from isUpload, so a row can have one flag set without the other.
     */
    @ColumnInfo(name = "is_record_upload")
    private int isRecordUpload;

    @ColumnInfo(name = "is_upload")
    private int isUpload;

    private Long pos;

    /**
     * Named is_del and del_date here, unlike is_delete and delete_date on t_project and t_task.
     */
    @ColumnInfo(name = "is_del")
    private int isDel;

    @ColumnInfo(name = "del_date")
    private Date delDate;

    /**
     * createUserId and userId are separate NOT NULL columns, and both start at 0 in a new object.
     */
    @ColumnInfo(name = "create_user_id")
    private long createUserId;

    @ColumnInfo(name = "user_id")
    private long userId;

    /**
     * Copied into each photo row, so photos can be queried by team without a join through t_task
     * and t_project.
     */
    @ColumnInfo(name = "team_id")
    private long teamId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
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

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getAlt() {
        return alt;
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getAddrRef() {
        return addrRef;
    }

    public void setAddrRef(String addrRef) {
        this.addrRef = addrRef;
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

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public void setStreetNum(String streetNum) {
        this.streetNum = streetNum;
    }

    public int getPart() {
        return part;
    }

    public void setPart(int part) {
        this.part = part;
    }

    public String getPartTxt() {
        return partTxt;
    }

    public void setPartTxt(String partTxt) {
        this.partTxt = partTxt;
    }

    public String getCustomTxt1() {
        return customTxt1;
    }

    public void setCustomTxt1(String customTxt1) {
        this.customTxt1 = customTxt1;
    }

    public String getCustomTxt2() {
        return customTxt2;
    }

    public void setCustomTxt2(String customTxt2) {
        this.customTxt2 = customTxt2;
    }

    public String getCustomTxt3() {
        return customTxt3;
    }

    public void setCustomTxt3(String customTxt3) {
        this.customTxt3 = customTxt3;
    }

    public String getCustomTxt4() {
        return customTxt4;
    }

    public void setCustomTxt4(String customTxt4) {
        this.customTxt4 = customTxt4;
    }

    public String getCustomTxt5() {
        return customTxt5;
    }

    public void setCustomTxt5(String customTxt5) {
        this.customTxt5 = customTxt5;
    }

    public String getProjectTxt() {
        return projectTxt;
    }

    public void setProjectTxt(String projectTxt) {
        this.projectTxt = projectTxt;
    }

    public String getSubProjectTxt() {
        return subProjectTxt;
    }

    public void setSubProjectTxt(String subProjectTxt) {
        this.subProjectTxt = subProjectTxt;
    }

    public int getIsRecordUpload() {
        return isRecordUpload;
    }

    public void setIsRecordUpload(int isRecordUpload) {
        this.isRecordUpload = isRecordUpload;
    }

    public int getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }

    /**
     * May return null, so unboxing the result into a long without a check throws
     * NullPointerException.
     */
    public Long getPos() {
        return pos;
    }

    public void setPos(Long pos) {
        this.pos = pos;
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

    public long getTeamId() {
        return teamId;
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
    }
}
