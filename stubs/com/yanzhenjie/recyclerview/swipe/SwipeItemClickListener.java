package com.yanzhenjie.recyclerview.swipe;

import android.view.View;

/**
 * Stand-in for SwipeRecyclerView's row click callback (the library is built on the old support
 * library and is not used here).
 */
public interface SwipeItemClickListener {
    void onItemClick(View itemView, int position);
}
