/*
 * Stores one timestamped reading per row, tied to a sport only by the sportId number and the
 * sportPhase int. No foreign key is declared, so removing a Sport leaves its sensor rows in place,
 * and the database does not check that sportId exists. Because sensorX, sensorY and sensorZ are
 * text, they must be parsed back into numbers before any arithmetic.
 */
package com.jalmevan.sport.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

/**
 * Room entity for table t_sport_sensor: one sensor reading during a sport. The axes are text.
 */
@Entity(tableName = "t_sport_sensor")
public class SportSensor {

    @PrimaryKey(autoGenerate = true)
    private long id;

    @ColumnInfo(name = "create_date")
    private Date createDate;

    @ColumnInfo(name = "update_date")
    private Date updateDate;

    /**
     * Holds the id of a t_sport row; no index is declared, so fetching the readings for one sport
     * scans the whole table.
     */
    @ColumnInfo(name = "sport_id")
    private long sportId;

    @ColumnInfo(name = "sport_phase")
    private int sportPhase;

    @ColumnInfo(name = "sensor_x")
    private String sensorX;

    @ColumnInfo(name = "sensor_y")
    private String sensorY;

    @ColumnInfo(name = "sensor_z")
    private String sensorZ;

    /**
     * Stored as a NOT NULL long apart from createDate; its unit comes from whatever writes it.
     */
    @ColumnInfo(name = "sensor_time")
    private long sensorTime;

    @ColumnInfo(name = "sensor_type")
    private int sensorType;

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

    public long getSportId() {
        return sportId;
    }

    public void setSportId(long sportId) {
        this.sportId = sportId;
    }

    public int getSportPhase() {
        return sportPhase;
    }

    public void setSportPhase(int sportPhase) {
        this.sportPhase = sportPhase;
    }

    public String getSensorX() {
        return sensorX;
    }

    public void setSensorX(String sensorX) {
        this.sensorX = sensorX;
    }

    public String getSensorY() {
        return sensorY;
    }

    public void setSensorY(String sensorY) {
        this.sensorY = sensorY;
    }

    public String getSensorZ() {
        return sensorZ;
    }

    public void setSensorZ(String sensorZ) {
        this.sensorZ = sensorZ;
    }

    public long getSensorTime() {
        return sensorTime;
    }

    public void setSensorTime(long sensorTime) {
        this.sensorTime = sensorTime;
    }

    public int getSensorType() {
        return sensorType;
    }

    public void setSensorType(int sensorType) {
        this.sensorType = sensorType;
    }
}
