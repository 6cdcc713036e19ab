// Stand-in for yanzhenjie SwipeRecyclerView 1.x's SwipeMenuRecyclerView, which no registry here
// serves. On the stand-in RecyclerView (every item laid out, no scrolling) it adds:
// header views before the items and footer views after them; item clicks reported with the
// adapter position (headers not counted); swipe menus, shown always as buttons beside each row
// (left menu before, right menu after), whose clicks report a SwipeMenuBridge; and load-more:
// loadMoreFinish tells the load-more view the result and, when there is more, hands it the
// listener to call (onWaitToLoadMore): calling it (e.g. the load-more view on a click) reports
// onLoading to the view and asks the LoadMoreListener for the next page. There is no scrolling,
// so there is no load-more at the end of a scroll.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenuRecyclerView extends RecyclerView {

    public static final int LEFT_DIRECTION = 1;
    public static final int RIGHT_DIRECTION = -1;

    public interface LoadMoreListener {
        void onLoadMore();
    }

    public interface LoadMoreView {
        void onLoading();

        void onLoadFinish(boolean dataEmpty, boolean hasMore);

        void onWaitToLoadMore(LoadMoreListener loadMoreListener);
    }

    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();
    private SwipeItemClickListener mItemClickListener;
    private SwipeMenuCreator mMenuCreator;
    private SwipeMenuItemClickListener mMenuItemClickListener;
    private LoadMoreView mLoadMoreView;
    private LoadMoreListener mLoadMoreListener;
    private boolean mLoading;
    private boolean mHasMore;

    private final LoadMoreListener mDispatchLoadMore = new LoadMoreListener() {
        @Override
        public void onLoadMore() {
            if (mLoading || !mHasMore || mLoadMoreListener == null) {
                return;
            }
            mLoading = true;
            if (mLoadMoreView != null) {
                mLoadMoreView.onLoading();
            }
            mLoadMoreListener.onLoadMore();
        }
    };

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        populate();
    }

    public void addFooterView(View view) {
        mFooterViews.add(view);
        populate();
    }

    public void setSwipeItemClickListener(SwipeItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        mMenuCreator = creator;
        populate();
    }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener listener) {
        mMenuItemClickListener = listener;
    }

    public void setLoadMoreView(LoadMoreView view) {
        mLoadMoreView = view;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void loadMoreFinish(boolean dataEmpty, boolean hasMore) {
        mLoading = false;
        mHasMore = hasMore;
        if (mLoadMoreView == null) {
            return;
        }
        mLoadMoreView.onLoadFinish(dataEmpty, hasMore);
        if (hasMore) {
            mLoadMoreView.onWaitToLoadMore(mDispatchLoadMore);
        }
    }

    @Override
    protected void addHeaderViews() {
        for (View v : mHeaderViews) {
            addView(v);
        }
    }

    @Override
    protected void addFooterViews() {
        for (View v : mFooterViews) {
            addView(v);
        }
    }

    @Override
    protected View createRow(final ViewHolder holder) {
        final View itemView = holder.itemView;
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(itemView, holder.getAdapterPosition());
                }
            }
        });
        if (mMenuCreator == null) {
            return itemView;
        }
        SwipeMenu left = new SwipeMenu();
        SwipeMenu right = new SwipeMenu();
        mMenuCreator.onCreateMenu(left, right, holder.getItemViewType());
        if (left.getMenuItems().isEmpty() && right.getMenuItems().isEmpty()) {
            return itemView;
        }
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addMenuButtons(row, left, LEFT_DIRECTION, holder);
        ViewGroup.LayoutParams ip = itemView.getLayoutParams();
        row.addView(itemView, new LayoutParams(0, ip == null ? ViewGroup.LayoutParams.WRAP_CONTENT : ip.height, 1f));
        addMenuButtons(row, right, RIGHT_DIRECTION, holder);
        return row;
    }

    private void addMenuButtons(LinearLayout row, SwipeMenu menu, final int direction, final ViewHolder holder) {
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            Button button = new Button(getContext());
            button.setText(item.getText());
            button.setTextColor(item.getTextColor());
            button.setBackgroundColor(item.getBackgroundColor());
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMenuItemClickListener != null) {
                        mMenuItemClickListener.onItemClick(
                                new SwipeMenuBridge(direction, index, holder.getAdapterPosition()));
                    }
                }
            });
            row.addView(button, new LayoutParams(item.getWidth(), item.getHeight()));
        }
    }
}
