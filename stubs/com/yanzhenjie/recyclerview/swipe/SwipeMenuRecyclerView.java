package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for SwipeRecyclerView's list (the library is built on the old support library and is
 * not used here): an androidx RecyclerView whose rows pass clicks and long clicks to the swipe
 * listeners with the adapter position. Swipe menus are not drawn; the creator and the menu
 * listener are kept.
 */
public class SwipeMenuRecyclerView extends RecyclerView {

    public static final int LEFT_DIRECTION = 1;
    public static final int RIGHT_DIRECTION = -1;

    private SwipeItemClickListener itemClickListener;
    private SwipeItemLongClickListener itemLongClickListener;
    private SwipeMenuCreator swipeMenuCreator;
    private SwipeMenuItemClickListener swipeMenuItemClickListener;

    public SwipeMenuRecyclerView(@NonNull Context context) {
        super(context);
        wireRows();
    }

    public SwipeMenuRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        wireRows();
    }

    public SwipeMenuRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        wireRows();
    }

    private void wireRows() {
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                wire(view);
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
    }

    public void setSwipeItemClickListener(SwipeItemClickListener listener) {
        itemClickListener = listener;
        wireChildren();
    }

    public void setSwipeItemLongClickListener(SwipeItemLongClickListener listener) {
        itemLongClickListener = listener;
        wireChildren();
    }

    /**
     * The creator is only kept here. The library calls onCreateMenu to build each row's swipe
     * menus, but this class never calls it, so no SwipeMenuBridge reaches
     * swipeMenuItemClickListener from this class.
     */
    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        swipeMenuCreator = creator;
    }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener listener) {
        swipeMenuItemClickListener = listener;
    }

    public SwipeMenuCreator getSwipeMenuCreator() {
        return swipeMenuCreator;
    }

    public SwipeMenuItemClickListener getSwipeMenuItemClickListener() {
        return swipeMenuItemClickListener;
    }

    private void wireChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            wire(getChildAt(i));
        }
    }

    private void wire(View row) {
        if (itemClickListener != null) {
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getChildAdapterPosition(v);
                    if (position != NO_POSITION && itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });
        }
        if (itemLongClickListener != null) {
            row.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = getChildAdapterPosition(v);
                    if (position != NO_POSITION && itemLongClickListener != null) {
                        itemLongClickListener.onItemLongClick(v, position);
                        return true;
                    }
                    return false;
                }
            });
        }
    }
}
