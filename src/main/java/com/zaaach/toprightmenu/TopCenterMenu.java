/*
 * Builds a popup menu from MenuItem entries through chained setters and shows it as a drop-down
 * under an anchor view. The content view, list and adapter are made once in the constructor. The
 * PopupWindow itself is created on the first showAsDropDown, and only then are height, width,
 * animation and icon settings copied into it, so setters for those called after the first show
 * don't reach it. While the menu shows, the host activity's window alpha is animated down, and it
 * is animated back up when the popup is dismissed.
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

public class TopCenterMenu extends TopBaseMenu {

    /**
     * Used when setHeight gets a value that is neither positive nor a LayoutParams constant; the
     * unit is pixels, like other PopupWindow sizes.
     */
    private static final int DEFAULT_HEIGHT = 480;
    private static final int DEFAULT_ANIM_STYLE =  R.style.TRM_ANIM_STYLE;
    private RecyclerView mRecyclerView;
    private List<MenuItem> menuItemList;
    /**
     * Kept as an Activity rather than a plain Context because its window is the one that gets
     * dimmed.
     */
    private Activity mContext;
    private TRMenuAdapter mAdapter;
    private View content;
    private int popHeight = DEFAULT_HEIGHT;
    private int popWidth = WindowManager.LayoutParams.WRAP_CONTENT;
    private boolean showIcon = true;
    private boolean dimBackground = true;
    private boolean needAnimationStyle = true;
    /**
     * A value of 0 means unset, and getPopupWindow then falls back to DEFAULT_ANIM_STYLE.
     */
    private int animationStyle;
    /**
     * The host window's alpha while the menu shows, where 1.0 is fully opaque.
     */
    private float alpha = 0.75f;

    /**
     * The item list starts empty; fill it with addMenuItem or addMenuList before the first show.
     */
    public TopCenterMenu(Activity context) {
        mContext = context;
        init();
    }

    private void init() {
        content = LayoutInflater.from(mContext).inflate(R.layout.trm_popup_center_menu, null);
        mRecyclerView = content.findViewById(R.id.trm_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        menuItemList = new ArrayList<>();
        // The adapter receives showIcon's value at construction time; getPopupWindow sets both the
        // data and the icon flag again.
        mAdapter = new TRMenuAdapter(mContext, this, menuItemList, showIcon);
    }

    /**
     * Stores the window in the inherited mPopupWindow field, which showAsDropDown and dismiss
     * check for null.
     */
    private PopupWindow getPopupWindow() {
        mPopupWindow = new PopupWindow(mContext);
        mPopupWindow.setContentView(content);
        mPopupWindow.setHeight(popHeight);
        mPopupWindow.setWidth(popWidth);
        if(needAnimationStyle){
            mPopupWindow.setAnimationStyle(animationStyle > 0 ? animationStyle : DEFAULT_ANIM_STYLE);
        }
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // An empty ColorDrawable gives the popup a transparent background.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(dimBackground){
                    // Brings the window from the dimmed alpha back to opaque over 300 ms, while
                    // the dim-in in showAsDropDown takes 240 ms.
                    setBackgroundAlpha(alpha, 1.0f, 300);
                }
            }
        });
        mAdapter.setData(menuItemList);
        mAdapter.setShowIcon(showIcon);
        mRecyclerView.setAdapter(mAdapter);
        return mPopupWindow;
    }

    /**
     * 设置弹窗的高度（数值参考屏幕高度）
     * @param height 高度
     * @return TopCenterMenu
     */
    public TopCenterMenu setHeight(int height){
        // For example, setHeight(0) or setHeight(-5) gives 480, while MATCH_PARENT (-1) and
        // WRAP_CONTENT (-2) are kept as they are.
        if(height > 0 || height == WindowManager.LayoutParams.MATCH_PARENT || height == WindowManager.LayoutParams.WRAP_CONTENT)
            this.popHeight = height;
        else
            this.popHeight = DEFAULT_HEIGHT;
        return this;
    }

    /**
     * 设置弹窗的宽度（数值参考屏幕宽度）
     * @param width 宽度
     * @return TopCenterMenu
     */
    public TopCenterMenu setWidth(int width){
        // Unlike setHeight, an invalid width falls back to WRAP_CONTENT and not to a fixed size.
        if(width > 0 || width == WindowManager.LayoutParams.MATCH_PARENT)
            this.popWidth = width;
        else
            this.popWidth = WindowManager.LayoutParams.WRAP_CONTENT;
        return this;
    }

    /**
     * 是否显示MenuItem图标
     * @param showIcon 是否显示
     * @return TopCenterMenu
     */
    public TopCenterMenu showIcon(boolean showIcon){
        this.showIcon = showIcon;
        return this;
    }

    /**
     * 添加一个菜单选项
     * @param item 菜单选项
     * @return TopCenterMenu
     */
    public TopCenterMenu addMenuItem(MenuItem item){
        menuItemList.add(item);
        return this;
    }

    /**
     * 添加一组菜单选项
     * @param items 一组菜单选项
     * @return TopCenterMenu
     */
    public TopCenterMenu addMenuList(List<MenuItem> items){
        menuItemList.addAll(items);
        return this;
    }

    /**
     * 弹出菜单时，是否背景变暗
     * @param dim 是否背景变暗
     * @return TopCenterMenu
     */
    public TopCenterMenu dimBackground(boolean dim){
        this.dimBackground = dim;
        return this;
    }

    public TopCenterMenu needAnimationStyle(boolean needAnimationStyle){
        this.needAnimationStyle = needAnimationStyle;
        return this;
    }

    /**
     * Read only when needAnimationStyle is true; a value of 0 or below selects the default style.
     */
    public TopCenterMenu setAnimationStyle(int res){
        this.animationStyle = res;
        return this;
    }

    /**
     * 菜单单击事件
     * @param l OnMenuClickListener
     * @return TopCenterMenu
     */
    public TopCenterMenu setOnMenuItemClickListener(OnMenuItemClickListener l){
        // Passed at once to the adapter made in init, so it works whether it is called before or
        // after the menu is shown.
        mAdapter.setOnMenuItemClickListener(l);
        return this;
    }

    public TopCenterMenu showAsDropDown(View v){
        return showAsDropDown(v, 0, 0);
    }

    public TopCenterMenu showAsDropDown(View anchor, int xOff, int yOff){
        if(mPopupWindow == null) getPopupWindow();
        // A call made while the menu is already showing does nothing, so the dim animation is not
        // started twice.
        if(!mPopupWindow.isShowing()) {
            mPopupWindow.showAsDropDown(anchor, xOff, yOff);
            if(dimBackground)setBackgroundAlpha(1.0f, alpha, 240);
        }
        return this;
    }

    /**
     * The one LayoutParams object read at the start gets the animated alpha and is applied to the
     * activity's window again on every frame.
     */
    private void setBackgroundAlpha(float start, float end, int duration){
        final WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lp.alpha = (float) animation.getAnimatedValue();
                mContext.getWindow().setAttributes(lp);
            }
        });
        animator.start();
    }
    @Override
    public void dismiss(){
        if(mPopupWindow != null && mPopupWindow.isShowing()){
            mPopupWindow.dismiss();
        }
    }
}
