/*
 * Base for list screens. It wires a SwipeMenuRecyclerView with pull-to-refresh, a footer that
 * loads the next page, and empty and loading views, all from one shared layout. onCreateView
 * follows BaseFragment's reuse rule but places adapter creation between view setup and initData.
 * Subclasses handle onRefresh, onLoadMore and item clicks. After each load they pass the full list
 * and the server total to setmData, which updates the adapter, the empty view and the footer
 * state.
 */
package com.garrolor.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrolor.R;
import com.garrolor.adapter.BaseAdapter;
import com.garrolor.weight.DefineLoadMoreView;
import com.garrolor.weight.WrapContentLinearLayoutManager;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表 Fragment 基类：下拉刷新、上拉加载更多、分页（pageNo 从 1 开始）、空数据和加载中界面。
 * 子类在 initData 里按 pageNo 请求数据，拿到后把整个列表交给 setmData。
 */
public abstract class BaseRecycleViewFragment<T> extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        SwipeItemClickListener, SwipeMenuRecyclerView.LoadMoreListener, View.OnClickListener {
    protected SwipeMenuRecyclerView my_recycleView;
    protected SwipeRefreshLayout mRefreshLayout;
    protected RecyclerView.ItemDecoration mItemDecoration;
    protected DefineLoadMoreView loadMoreView;
    protected View view_nodata;
    protected View view_loading;
    //页码从1开始
    protected int pageNo = 1;
    protected BaseAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A kept view already has its adapter, so returning early avoids creating a second one.
        View kept = keptView();
        if (kept != null) {
            return kept;
        }
        View view = createView(inflater, container);
        // initView 之后才有 my_recycleView
        mAdapter = getRecycleAdapter();
        my_recycleView.setAdapter(mAdapter);
        // initData runs after the adapter is attached, so even a synchronous call to setmData from
        // it finds mAdapter set.
        initData();
        return view;
    }

    protected abstract BaseAdapter getRecycleAdapter();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_recycleview;
    }

    @Override
    protected void initView(View view) {
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1,
                R.color.swiperefresh_color2, R.color.swiperefresh_color3,
                R.color.swiperefresh_color4);
        my_recycleView = (SwipeMenuRecyclerView) view.findViewById(R.id.my_recycleView);
        LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mItemDecoration = new DefaultItemDecoration(ContextCompat.getColor(getActivity(), R.color.main_background), 10, 20, -1);
        my_recycleView.setLayoutManager(linearLayoutManager);
        my_recycleView.addItemDecoration(mItemDecoration);
        my_recycleView.setSwipeItemClickListener(this);
        //加载更多
        loadMoreView = new DefineLoadMoreView(getContext());
        // The footer is both added to the list and registered as the load-more view, so the list
        // shows it and also reports load states to it.
        my_recycleView.addFooterView(loadMoreView);
        my_recycleView.setLoadMoreView(loadMoreView);
        my_recycleView.setLoadMoreListener(this);
        //空白界面
        view_nodata = view.findViewById(R.id.vs_nodata);
        view_loading = view.findViewById(R.id.view_loading);
        // The empty view also works as a retry button; taps on it are handled in onClick.
        view_nodata.setOnClickListener(this);
    }

    /**
     * 用整个列表替换显示的数据
     *
     * @param data  当前全部数据，出错时为 null
     * @param total 服务器上的总条数
     */
    @SuppressWarnings("unchecked")
    protected void setmData(List<T> data, int total) {
        // Null means an error and is shown like an empty list: the adapter gets an empty list and
        // the empty view appears.
        boolean dataEmpty = data == null || data.isEmpty();
        mAdapter.setDatas(data == null ? new ArrayList<T>() : data);
        if (view_loading != null) {
            view_loading.setVisibility(View.GONE);
        }
        if (view_nodata != null) {
            view_nodata.setVisibility(dataEmpty ? View.VISIBLE : View.GONE);
        }
        // hasMore is true only for a non-empty list shorter than total. For example, 20 items of
        // 45 gives true, 45 of 45 gives false, and an empty or null list gives false with
        // dataEmpty true.
        my_recycleView.loadMoreFinish(dataEmpty, !dataEmpty && data.size() < total);
    }

    @Override
    public void onClick(View v) {
        //点击空白界面重新加载
        if (v == view_nodata) {
            // The spinner is turned on by hand because calling onRefresh directly does not show
            // it, unlike a pull gesture.
            mRefreshLayout.setRefreshing(true);
            onRefresh();
        }
    }
}
