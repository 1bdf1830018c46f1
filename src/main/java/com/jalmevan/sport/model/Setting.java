package com.jalmevan.sport.model;

/**
 * One row of a settings list: an icon resource and its title.
 */
public class Setting {

    private int icon;

    private String title;

    public Setting(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
