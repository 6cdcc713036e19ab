/*
 * Footer that the SwipeMenuRecyclerView drives through its LoadMoreView callbacks, showing loading
 * text, a final message, or a tap-to-load prompt. A click is forwarded to the stored
 * LoadMoreListener only in the waiting state, and the loading and finished callbacks clear that
 * state.
 */
package com.garrolor.weight;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

/**
 * 列表底部的加载更多：显示加载状态，等待加载时点击它加载下一页
 */
public class DefineLoadMoreView extends LinearLayout implements SwipeMenuRecyclerView.LoadMoreView, View.OnClickListener {
    private TextView mTvMessage;
    private SwipeMenuRecyclerView.LoadMoreListener mLoadMoreListener;
    //等待加载时点击才加载
    private boolean mClickToLoad = false;

    public DefineLoadMoreView(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        mTvMessage = new TextView(context);
        mTvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTvMessage.setTextColor(0xFF888888);
        addView(mTvMessage);
        // The footer stays hidden until the list first reports a load state.
        setVisibility(GONE);
        setOnClickListener(this);
    }

    /**
     * 正在加载
     */
    @Override
    public void onLoading() {
        mClickToLoad = false;
        setVisibility(VISIBLE);
        mTvMessage.setText("加载中...");
    }

    /**
     * 加载完成
     */
    @Override
    public void onLoadFinish(boolean dataEmpty, boolean hasMore) {
        mClickToLoad = false;
        // When more pages remain, the footer turns INVISIBLE rather than GONE, so it keeps its
        // height in the list. When none remain, it shows "no data yet" for an empty list and "no
        // more data" otherwise.
        if (!hasMore) {
            setVisibility(VISIBLE);
            mTvMessage.setText(dataEmpty ? "暂时没有数据" : "没有更多数据啦");
        } else {
            setVisibility(INVISIBLE);
        }
    }

    /**
     * 还有更多，等待加载，点击加载下一页
     */
    @Override
    public void onWaitToLoadMore(SwipeMenuRecyclerView.LoadMoreListener loadMoreListener) {
        mLoadMoreListener = loadMoreListener;
        mClickToLoad = true;
        setVisibility(VISIBLE);
        mTvMessage.setText("点我加载更多");
    }

    @Override
    public void onClick(View v) {
        // A click while loading or after the last page does nothing, so the same page is not
        // requested twice from the footer.
        if (mClickToLoad && mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore();
        }
    }
}
