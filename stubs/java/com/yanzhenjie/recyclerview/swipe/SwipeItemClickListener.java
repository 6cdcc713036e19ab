// Stand-in for yanzhenjie SwipeRecyclerView 1.x, which no registry here serves: told of a click on an item row,
// with the item's adapter position (headers not counted).
package com.yanzhenjie.recyclerview.swipe;

import android.view.View;

public interface SwipeItemClickListener {
    void onItemClick(View itemView, int position);
}
