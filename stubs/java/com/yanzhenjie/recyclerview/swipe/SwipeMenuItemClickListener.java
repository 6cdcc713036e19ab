// Stand-in for yanzhenjie SwipeRecyclerView 1.x, which no registry here serves: told of a click on a menu button.
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuItemClickListener {
    void onItemClick(SwipeMenuBridge menuBridge);
}
