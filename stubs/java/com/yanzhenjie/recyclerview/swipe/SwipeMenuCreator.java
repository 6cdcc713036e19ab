// Stand-in for yanzhenjie SwipeRecyclerView 1.x, which no registry here serves: fills the left and right menus of
// one row of the given view type.
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType);
}
