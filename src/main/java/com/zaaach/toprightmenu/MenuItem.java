package com.zaaach.toprightmenu;

/**
 * Stand-in for zaaach/TopRightMenu's MenuItem: an icon resource and a text.
 */
public class MenuItem {

    private int icon;
    private String text;

    public MenuItem(int icon, String text) {
        this.icon = icon;
        this.text = text;
    }

    public int getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }
}
