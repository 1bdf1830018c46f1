package com.jalmevan.sport.model;

/**
 * A configuration value sent by the server, kept in MiscUtil.appConfMap under its key. For the key
 * "latest_ver", comment holds the latest version code as decimal text.
 */
public class AppConf {

    private String comment;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
