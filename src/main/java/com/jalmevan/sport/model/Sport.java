/*
 * Holds the running totals of one sport as a Room row, so each tick's rewrite replaces the whole
 * set of values that the getters return. Totals and flags are ints, which makes every number
 * column NOT NULL and 0 in a freshly built object, while the dates, labels, preview file name and
 * uuid may be null. The label fields are text stored beside the numbers they describe, and nothing
 * here derives one from the other. Whatever writes totalTime or velocitySecond must also write the
 * matching label if the two are to agree.
 */
package com.jalmevan.sport.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

/**
 * Room entity for table t_sport: one run, walk or ride. Times are in seconds, distances in
 * metres and velocities in seconds per kilometre. The row is rewritten on every tick while
 * recording; isComplete becomes 1 when the sport is finished.
 */
@Entity(tableName = "t_sport")
public class Sport {

    /**
     * Left at 0 before the first insert so that autoGenerate assigns the rowid; a Room update
     * matches rows by this key, so each later rewrite needs the assigned id set on the object to
     * reach the same row.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;

    @ColumnInfo(name = "create_date")
    private Date createDate;

    @ColumnInfo(name = "update_date")
    private Date updateDate;

    @ColumnInfo(name = "total_time")
    private int totalTime;

    /**
     * Whole metres in an int, so 10.5 km is stored as 10500.
     */
    @ColumnInfo(name = "total_distance")
    private int totalDistance;

    @ColumnInfo(name = "total_cal")
    private int totalCal;

    /**
     * Seconds per kilometre, so a faster pace is a smaller number: 300 reads as 5:00 per km, which
     * is the average for 5000 m covered in 1500 s (1500 / 5 = 300).
     */
    @ColumnInfo(name = "velocity_second")
    private int velocitySecond;

    /**
     * Uses the same unit as velocitySecond, in which a higher speed gives a lower value, so the
     * speed this holds depends on how its writer compares paces.
     */
    @ColumnInfo(name = "max_velocity_second")
    private int maxVelocitySecond;

    @ColumnInfo(name = "min_velocity_second")
    private int minVelocitySecond;

    @ColumnInfo(name = "total_time_label")
    private String totalTimeLabel;

    @ColumnInfo(name = "velocity_label")
    private String velocityLabel;

    @ColumnInfo(name = "is_complete")
    private int isComplete;

    @ColumnInfo(name = "sport_type")
    private int sportType;

    @ColumnInfo(name = "preview_filename")
    private String previewFileName;

    @ColumnInfo(name = "is_upload")
    private int isUpload;

    @ColumnInfo(name = "upload_date")
    private Date uploadDate;

    private String uuid;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(int totalDistance) {
        this.totalDistance = totalDistance;
    }

    public int getTotalCal() {
        return totalCal;
    }

    public void setTotalCal(int totalCal) {
        this.totalCal = totalCal;
    }

    public int getVelocitySecond() {
        return velocitySecond;
    }

    public void setVelocitySecond(int velocitySecond) {
        this.velocitySecond = velocitySecond;
    }

    public int getMaxVelocitySecond() {
        return maxVelocitySecond;
    }

    public void setMaxVelocitySecond(int maxVelocitySecond) {
        this.maxVelocitySecond = maxVelocitySecond;
    }

    public int getMinVelocitySecond() {
        return minVelocitySecond;
    }

    public void setMinVelocitySecond(int minVelocitySecond) {
        this.minVelocitySecond = minVelocitySecond;
    }

    public String getTotalTimeLabel() {
        return totalTimeLabel;
    }

    public void setTotalTimeLabel(String totalTimeLabel) {
        this.totalTimeLabel = totalTimeLabel;
    }

    public String getVelocityLabel() {
        return velocityLabel;
    }

    public void setVelocityLabel(String velocityLabel) {
        this.velocityLabel = velocityLabel;
    }

    public int getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(int isComplete) {
        this.isComplete = isComplete;
    }

    public int getSportType() {
        return sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public String getPreviewFileName() {
        return previewFileName;
    }

    public void setPreviewFileName(String previewFileName) {
        this.previewFileName = previewFileName;
    }

    public int getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }

    public Date getUploadDate() {
        return uploadDate;
    }

    public void setUploadDate(Date uploadDate) {
        this.uploadDate = uploadDate;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
