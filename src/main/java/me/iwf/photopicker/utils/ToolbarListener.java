/*
 * Callbacks for ToolbarHelper's left-button and right-text clicks.
 */
package me.iwf.photopicker.utils;

public interface ToolbarListener {
    /**
     * 左边按钮被点击。
     */
    void leftBtnClicked();
    void rightTxtClicked();
}
