package com.jalmevan.sport.entity;

/**
 * One entry of a TreeListView: its own id, its parent's id ("-1" for the top level) and the text
 * shown.
 */
public class Node {

    private String parentId;
    private String curId;
    private String value;

    public Node(String parentId, String curId, String value) {
        this.parentId = parentId;
        this.curId = curId;
        this.value = value;
    }

    public String getParentId() {
        return parentId;
    }

    public String getCurId() {
        return curId;
    }

    public String getValue() {
        return value;
    }
}
