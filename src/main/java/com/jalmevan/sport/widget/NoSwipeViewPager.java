package com.jalmevan.sport.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose finger swiping can be switched off. setCurrentItem still changes the page.
 */
public class NoSwipeViewPager extends ViewPager {

    /**
     * Starts true, so the pager swipes like a plain ViewPager until setCanSwipe(false) is called.
     */
    private boolean canSwipe = true;

    public NoSwipeViewPager(Context context) {
        super(context);
    }

    public NoSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanSwipe(boolean canSwipe) {
        this.canSwipe = canSwipe;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When swiping is off, super is skipped and false is returned, so a drag never scrolls the
        // page.
        return canSwipe && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false without calling super also stops the pager from taking touches away from
        // its child views, which keep getting their taps.
        return canSwipe && super.onInterceptTouchEvent(ev);
    }
}
