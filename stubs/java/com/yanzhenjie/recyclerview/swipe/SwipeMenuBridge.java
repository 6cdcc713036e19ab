// Stand-in for yanzhenjie SwipeRecyclerView 1.x, which no registry here serves: what a menu-button click reports.
// getDirection() is SwipeMenuRecyclerView.RIGHT_DIRECTION (-1) or LEFT_DIRECTION (1),
// getPosition() the button's index in its menu, getAdapterPosition() the row.
package com.yanzhenjie.recyclerview.swipe;

public class SwipeMenuBridge {

    private final int mDirection;
    private final int mPosition;
    private final int mAdapterPosition;

    public SwipeMenuBridge(int direction, int position, int adapterPosition) {
        mDirection = direction;
        mPosition = position;
        mAdapterPosition = adapterPosition;
    }

    public int getDirection() {
        return mDirection;
    }

    public int getPosition() {
        return mPosition;
    }

    public int getAdapterPosition() {
        return mAdapterPosition;
    }

    /** The stand-in always shows the menus beside the rows, so there is nothing to close. */
    public void closeMenu() {
    }
}
