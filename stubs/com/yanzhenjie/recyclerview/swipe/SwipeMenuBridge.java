package com.yanzhenjie.recyclerview.swipe;

/**
 * Stand-in for SwipeRecyclerView's handle on a tapped menu button (the library is built on the old
 * support library and is not used here): which side, which button, which row. Menus are not
 * drawn, so closing has nothing to do.
 */
public class SwipeMenuBridge {

    private final int direction;
    private final int position;
    private final int adapterPosition;

    public SwipeMenuBridge(int direction, int position, int adapterPosition) {
        this.direction = direction;
        this.position = position;
        this.adapterPosition = adapterPosition;
    }

    public void closeMenu() {
    }

    public int getDirection() {
        return direction;
    }

    public int getPosition() {
        return position;
    }

    public int getAdapterPosition() {
        return adapterPosition;
    }
}
