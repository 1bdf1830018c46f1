package com.zaaach.toprightmenu;

import android.widget.PopupWindow;

/**
 * Stand-in for the fork's common base of TopRightMenu and TopCenterMenu (not published): the popup
 * they show, its dismiss(), and the item click callback that TRMenuAdapter calls.
 */
public abstract class TopBaseMenu {

    protected PopupWindow mPopupWindow;

    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position);
    }
}
