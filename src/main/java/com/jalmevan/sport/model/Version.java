package com.jalmevan.sport.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

/**
 * Room entity for table t_version. A single row (id 1) holds the stamp of the last data
 * initialisation step that ran, e.g. 202305092. The date column keeps its camelCase name.
 */
@Entity(tableName = "t_version")
public class Version {

    @PrimaryKey(autoGenerate = true)
    private long id;

    private int ver;

    private int ver2;

    private Date updateDate;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getVer() {
        return ver;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    public int getVer2() {
        return ver2;
    }

    public void setVer2(int ver2) {
        this.ver2 = ver2;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }
}
