package com.yanzhenjie.recyclerview.swipe;

/**
 * Stand-in for yanzhenjie SwipeRecyclerView 1.x, which no registry here serves: told of a click on a menu button.
 */
public interface SwipeMenuItemClickListener {
    void onItemClick(SwipeMenuBridge menuBridge);
}
