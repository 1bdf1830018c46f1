/*
 * Callbacks fired when ToolbarHelper's left icon or right text is tapped.
 */
package com.jalmevan.sport.util;

public interface ToolbarListener {

    void leftBtnClicked();
    void rightTxtClicked();
}
