// Stand-in for yanzhenjie SwipeRecyclerView 1.x's DefaultItemDecoration, which no registry here serves:
// a divider of the given colour, dividerHeight px tall, under every item row but the last, skipping
// rows of the excluded view types. The stand-in RecyclerView is always vertical, so dividerWidth
// (the divider of a horizontal list) is not kept.
package com.yanzhenjie.recyclerview.swipe.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DefaultItemDecoration extends RecyclerView.ItemDecoration {

    private final int mDividerHeight;
    private final int[] mExcludeViewType;
    private final Paint mPaint = new Paint();

    public DefaultItemDecoration(int color, int dividerWidth, int dividerHeight, int... excludeViewType) {
        mDividerHeight = dividerHeight;
        mExcludeViewType = excludeViewType;
        mPaint.setColor(color);
    }

    private boolean hasDivider(View view, RecyclerView parent) {
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        if (holder == null || holder.getAdapterPosition() >= parent.getAdapter().getItemCount() - 1) {
            return false;
        }
        for (int type : mExcludeViewType) {
            if (type == holder.getItemViewType()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, 0);
        if (hasDivider(view, parent)) {
            outRect.bottom = mDividerHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(child, parent)) {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mDividerHeight, mPaint);
            }
        }
    }
}
