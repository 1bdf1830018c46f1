/*
 * Holds one row of the app's settings in the Room table t_conf: camera options, upload and
 * download network choices, home display mode, sport type, and runner height and weight. Each
 * field is a plain value that Room reads and writes through its getter and setter. A new object in
 * code starts with the defaults given on the fields, while a row loaded from the database carries
 * its stored values instead.
 */
package com.jalmevan.sport.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "t_conf")
public class Conf {
    /**
     * Room assigns the id on insert while it is still 0, so a freshly built Conf gets its id from
     * the database.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;

    /**
     * doubleConfirm and lastUserId have no initializer, so they start at 0 on a new object.
     */
    private int doubleConfirm;
    private long lastUserId;

    private int photoRatio = 0; //拍摄照片尺寸

    private int photoSource = 0;

    private int photoSound = 0; //拍摄快门声

    private int photoFlash = 0; //闪光灯

    /**
     * vipNotify, uploadNetwork and downloadNetwork start at 1, while the other int settings start
     * at 0 or -1. A row inserted without setting them stores these starting values.
     */
    private int vipNotify = 1; //权益到期通知

    /**
     * Null until set, since it has no initializer; runnerHeight and runnerWeight behave the same
     * way.
     */
    private String photoFolder;

    private int skipLogin = 0; //跳过登陆

    private int uploadNetwork = 1; //上传网络

    private int downloadNetwork = 1; //下载网络

    /**
     * ratio169Index, ratio43Index, videoIndex and showMode start at -1, a value no 0-based list
     * position can take. This keeps an unchosen entry apart from the first entry, which is 0.
     */
    private int ratio169Index = -1; //16:9索引

    private int ratio43Index = -1; //4:3索引

    private int videoIndex = -1; //录像尺寸索引

    private int logoMark = 0; //带不带logo水印

    private int showMode = -1; //首页显示模式

    private int sportType = 0; //运动类型

    /**
     * Height and weight are kept as text rather than numbers, so any parsing to a number happens
     * wherever the value is read.
     */
    private String runnerHeight;

    private String runnerWeight;

    /**
     * Each getter below returns its field and each setter overwrites it with no checks, so any
     * range these settings must keep is enforced by callers.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getPhotoRatio() {
        return photoRatio;
    }

    public void setPhotoRatio(int photoRatio) {
        this.photoRatio = photoRatio;
    }

    public int getPhotoSource() {
        return photoSource;
    }

    public void setPhotoSource(int photoSource) {
        this.photoSource = photoSource;
    }

    public int getPhotoFlash() {
        return photoFlash;
    }

    public void setPhotoFlash(int photoFlash) {
        this.photoFlash = photoFlash;
    }

    public int getVipNotify() {
        return vipNotify;
    }

    public void setVipNotify(int vipNotify) {
        this.vipNotify = vipNotify;
    }

    public int getSkipLogin() {
        return skipLogin;
    }

    public void setSkipLogin(int skipLogin) {
        this.skipLogin = skipLogin;
    }

    public int getUploadNetwork() {
        return uploadNetwork;
    }

    public void setUploadNetwork(int uploadNetwork) {
        this.uploadNetwork = uploadNetwork;
    }

    public int getDownloadNetwork() {
        return downloadNetwork;
    }

    public void setDownloadNetwork(int downloadNetwork) {
        this.downloadNetwork = downloadNetwork;
    }

    public int getRatio169Index() {
        return ratio169Index;
    }

    public void setRatio169Index(int ratio169Index) {
        this.ratio169Index = ratio169Index;
    }

    public int getRatio43Index() {
        return ratio43Index;
    }

    public void setRatio43Index(int ratio43Index) {
        this.ratio43Index = ratio43Index;
    }

    public int getDoubleConfirm() {
        return doubleConfirm;
    }

    public void setDoubleConfirm(int doubleConfirm) {
        this.doubleConfirm = doubleConfirm;
    }

    public long getLastUserId() {
        return lastUserId;
    }

    public void setLastUserId(long lastUserId) {
        this.lastUserId = lastUserId;
    }

    public String getPhotoFolder() {
        return photoFolder;
    }

    public void setPhotoFolder(String photoFolder) {
        this.photoFolder = photoFolder;
    }

    public int getLogoMark() {
        return logoMark;
    }

    public void setLogoMark(int logoMark) {
        this.logoMark = logoMark;
    }

    public int getPhotoSound() {
        return photoSound;
    }

    public void setPhotoSound(int photoSound) {
        this.photoSound = photoSound;
    }

    public int getShowMode() {
        return showMode;
    }

    public void setShowMode(int showMode) {
        this.showMode = showMode;
    }

    public int getVideoIndex() {
        return videoIndex;
    }

    public void setVideoIndex(int videoIndex) {
        this.videoIndex = videoIndex;
    }

    public int getSportType() {
        return sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public String getRunnerHeight() {
        return runnerHeight;
    }

    public void setRunnerHeight(String runnerHeight) {
        this.runnerHeight = runnerHeight;
    }

    public String getRunnerWeight() {
        return runnerWeight;
    }

    public void setRunnerWeight(String runnerWeight) {
        this.runnerWeight = runnerWeight;
    }
}
