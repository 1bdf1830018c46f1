package com.yanzhenjie.recyclerview.swipe;

import android.view.View;

/**
 * Stand-in for SwipeRecyclerView's row long-click callback (the library is built on the old
 * support library and is not used here).
 */
public interface SwipeItemLongClickListener {
    void onItemLongClick(View itemView, int position);
}
