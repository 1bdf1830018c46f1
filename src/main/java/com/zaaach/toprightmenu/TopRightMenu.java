/*
 * Builds a dropdown menu for an Activity. The constructor inflates the content view, its
 * RecyclerView and a TRMenuAdapter over menuItemList. The chained setters record options, and the
 * first showAsDropDown calls getPopupWindow to create the PopupWindow from them. When
 * dimBackground is on, showing fades the whole activity window to alpha 0.75 over 240 ms, and the
 * dismiss listener fades it back to 1.0 over 300 ms. A tap on a row goes through the adapter,
 * which calls dismiss on this menu and then the item listener.
 */
package com.zaaach.toprightmenu;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for zaaach/TopRightMenu's TopRightMenu, shaped like the in-tree TopCenterMenu: a list of
 * MenuItems in a PopupWindow dropped down at an anchor, optionally dimming the activity behind it.
 * The chained setters take effect at the first showAsDropDown, which builds the popup.
 */
public class TopRightMenu extends TopBaseMenu {

    /**
     * Height in pixels, used whenever setHeight gets a value it does not accept.
     */
    private static final int DEFAULT_HEIGHT = 480;
    private static final int DEFAULT_ANIM_STYLE = R.style.TRM_ANIM_STYLE;
    private Activity mContext;
    private View content;
    private RecyclerView mRecyclerView;
    private TRMenuAdapter mAdapter;
    private List<MenuItem> menuItemList = new ArrayList<>();
    private int popHeight = DEFAULT_HEIGHT;
    private int popWidth = WindowManager.LayoutParams.WRAP_CONTENT;
    private boolean showIcon = true;
    private boolean dimBackground = true;
    private boolean needAnimationStyle = true;
    private int animationStyle;
    /**
     * Sets the window alpha while the menu shows; the dismiss listener animates from this value
     * back to fully opaque.
     */
    private float alpha = 0.75f;

    public TopRightMenu(Activity context) {
        mContext = context;
        content = LayoutInflater.from(mContext).inflate(R.layout.trm_popup_menu, null);
        mRecyclerView = content.findViewById(R.id.trm_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mAdapter = new TRMenuAdapter(mContext, this, menuItemList, showIcon);
    }

    private PopupWindow getPopupWindow() {
        mPopupWindow = new PopupWindow(mContext);
        mPopupWindow.setContentView(content);
        mPopupWindow.setHeight(popHeight);
        mPopupWindow.setWidth(popWidth);
        if (needAnimationStyle) {
            // A style id of 0 or below falls back to the default style. With needAnimationStyle
            // off, no style is set and PopupWindow keeps its own.
            mPopupWindow.setAnimationStyle(animationStyle > 0 ? animationStyle : DEFAULT_ANIM_STYLE);
        }
        // Focusable lets the popup take the back key. Together with the non-null background
        // drawable set below, it lets touches outside dismiss the popup.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // dimBackground is read at dismiss time, so it matches what was read when the
                // popup was shown unless it was changed in between.
                if (dimBackground) {
                    setBackgroundAlpha(alpha, 1.0f, 300);
                }
            }
        });
        // The item list and showIcon are handed to the adapter here, when the popup is built.
        mAdapter.setData(menuItemList);
        mAdapter.setShowIcon(showIcon);
        mRecyclerView.setAdapter(mAdapter);
        return mPopupWindow;
    }

    /**
     * Positive pixels, MATCH_PARENT or WRAP_CONTENT; anything else gives 480 px.
     */
    public TopRightMenu setHeight(int height) {
        // MATCH_PARENT is -1 and WRAP_CONTENT is -2. setHeight(300) keeps 300 and setHeight(-2)
        // keeps WRAP_CONTENT, while setHeight(0) or setHeight(-5) falls back to 480.
        if (height > 0 || height == WindowManager.LayoutParams.MATCH_PARENT || height == WindowManager.LayoutParams.WRAP_CONTENT) {
            this.popHeight = height;
        } else {
            this.popHeight = DEFAULT_HEIGHT;
        }
        return this;
    }

    /**
     * Positive pixels or MATCH_PARENT; anything else gives WRAP_CONTENT.
     */
    public TopRightMenu setWidth(int width) {
        // For example, setWidth(0) and setWidth(-2) both end as WRAP_CONTENT.
        if (width > 0 || width == WindowManager.LayoutParams.MATCH_PARENT) {
            this.popWidth = width;
        } else {
            this.popWidth = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        return this;
    }

    public TopRightMenu showIcon(boolean showIcon) {
        this.showIcon = showIcon;
        return this;
    }

    public TopRightMenu addMenuList(List<MenuItem> items) {
        // Appends to the list the adapter was given in the constructor, so repeated calls add
        // items rather than replacing them.
        menuItemList.addAll(items);
        return this;
    }

    public TopRightMenu dimBackground(boolean dim) {
        this.dimBackground = dim;
        return this;
    }

    public TopRightMenu needAnimationStyle(boolean needAnimationStyle) {
        this.needAnimationStyle = needAnimationStyle;
        return this;
    }

    public TopRightMenu setAnimationStyle(int res) {
        this.animationStyle = res;
        return this;
    }

    public TopRightMenu setOnMenuItemClickListener(OnMenuItemClickListener l) {
        // Goes straight to the adapter, so the listener can be set before or after the popup
        // exists.
        mAdapter.setOnMenuItemClickListener(l);
        return this;
    }

    public TopRightMenu showAsDropDown(View anchor, int xOff, int yOff) {
        // The window is built once and reused after each dismissal. A call while it is already
        // showing does nothing, so the dim animation is not started twice.
        if (mPopupWindow == null) getPopupWindow();
        if (!mPopupWindow.isShowing()) {
            mPopupWindow.showAsDropDown(anchor, xOff, yOff);
            if (dimBackground) setBackgroundAlpha(1.0f, alpha, 240);
        }
        return this;
    }

    /**
     * Fades the whole activity window, not just the popup.
     */
    private void setBackgroundAlpha(float start, float end, int duration) {
        final WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // lp is the window's attributes object: each frame writes the new alpha into it
                // and reapplies it with setAttributes.
                lp.alpha = (float) animation.getAnimatedValue();
                mContext.getWindow().setAttributes(lp);
            }
        });
        animator.start();
    }
}
