/*
 * Holds one tracked point of a sport session in the Room table t_sport_gps. Each point has
 * longitude and latitude, bearing, speed, fix time and type, two sets of x, y and z sensor
 * readings with their own timestamps, and two distance values. sportId and sportPhase tie the
 * point to a sport record and a phase within it. All fields are plain values that Room reads and
 * writes through their getters and setters, with no checks or conversions here.
 */
package com.jalmevan.sport.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

@Entity(tableName = "t_sport_gps")
public class SportGps {

    /**
     * Room assigns the id on insert while it is still 0.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;

    /**
     * Room has no built-in mapping for java.util.Date, so these two columns can only be stored
     * through a type converter.
     */
    private Date createDate;

    private Date updateDate;

    /**
     * Longitude and latitude are text, so they must be parsed before they become a map coordinate
     * or feed a distance calculation. Either one is null on a new object.
     */
    private String lng;

    private String lat;

    /**
     * Links the point to a sport record by id, and is 0 when never set because a primitive long
     * starts at 0.
     */
    private long sportId;

    private int sportPhase;

    private String gpsBearing;

    /**
     * Bearing and speed are kept as text exactly as set, with no unit conversion in this class.
     */
    private String gpsSpeed;

    /**
     * Fix time as a long; its unit and epoch are whatever the caller stores.
     */
    private long gpsTime;

    /**
     * Starts at 0 on a new object, so any other type must be set explicitly.
     */
    private int gpsType = 0;

    /**
     * The x, y and z fields here pair with sensorTime, and the ones ending in 2 pair with
     * sensorTime2, so one row holds two separate sensor samples.
     */
    private String sensorX;

    private String sensorY;

    private String sensorZ;

    private String sensorX2;

    private String sensorY2;

    private String sensorZ2;

    private long sensorTime;

    private long sensorTime2;

    /**
     * Two distance values kept as text; both are null on a new object until set.
     */
    private String distance;

    private String distance2;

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

    public String getGpsBearing() {
        return gpsBearing;
    }

    public void setGpsBearing(String gpsBearing) {
        this.gpsBearing = gpsBearing;
    }

    public String getGpsSpeed() {
        return gpsSpeed;
    }

    public void setGpsSpeed(String gpsSpeed) {
        this.gpsSpeed = gpsSpeed;
    }

    public long getGpsTime() {
        return gpsTime;
    }

    public void setGpsTime(long gpsTime) {
        this.gpsTime = gpsTime;
    }

    public int getGpsType() {
        return gpsType;
    }

    public void setGpsType(int gpsType) {
        this.gpsType = gpsType;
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

    public String getSensorX2() {
        return sensorX2;
    }

    public void setSensorX2(String sensorX2) {
        this.sensorX2 = sensorX2;
    }

    public String getSensorY2() {
        return sensorY2;
    }

    public void setSensorY2(String sensorY2) {
        this.sensorY2 = sensorY2;
    }

    public String getSensorZ2() {
        return sensorZ2;
    }

    public void setSensorZ2(String sensorZ2) {
        this.sensorZ2 = sensorZ2;
    }

    public long getSensorTime() {
        return sensorTime;
    }

    public void setSensorTime(long sensorTime) {
        this.sensorTime = sensorTime;
    }

    public long getSensorTime2() {
        return sensorTime2;
    }

    public void setSensorTime2(long sensorTime2) {
        this.sensorTime2 = sensorTime2;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDistance2() {
        return distance2;
    }

    public void setDistance2(String distance2) {
        this.distance2 = distance2;
    }
}
