/*
 * Shows a paged, pull-to-refresh list of operation entries fetched from the server, and opens a
 * web view for a tapped entry. initView wires the refresh layout, recycler view and load-more
 * footer to this fragment's callbacks. initData, onRefresh and onLoadMore all go through
 * getYunyingdata, which sends type "0" and the current pageNo. A successful reply with code 0 is
 * parsed and merged into operateBeanList, which is then passed to setmData with a total count.
 * pageNo is the shared state: onRefresh resets it to 1 and onLoadMore increments it, each before
 * the request is built.
 */
package com.dornelia.residence.view.home;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.dornelia.residence.R;
import com.dornelia.residence.http.Api;
import com.dornelia.residence.http.Beans.base.BaseListDataBean;
import com.dornelia.residence.http.Beans.home.OperateBean;
import com.dornelia.residence.http.ResponseHandler;
import com.dornelia.residence.myUtils.AppOperator;
import com.dornelia.residence.myUtils.WLogger;
import com.dornelia.residence.ui.SimpleBackActivity;
import com.dornelia.residence.view.webveiw.WebViewActivity;
import com.garrolor.adapter.BaseAdapter;
import com.garrolor.fragment.BaseRecycleViewFragment;
import com.garrolor.weight.DefineLoadMoreView;
import com.garrolor.weight.WrapContentLinearLayoutManager;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreOperateFragment extends BaseRecycleViewFragment<OperateBean> {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    private SimpleBackActivity simpleBackActivity;
    private OperateAdapter operateAdapter;
    /**
     * Holds every page loaded so far: page 1 starts it anew and later pages are appended.
     */
    private List<OperateBean> operateBeanList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_moreoperate;
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
        tv_title.setText("最新资讯");
        // The refresh layout, recycler view, load-more view and placeholder views are assigned to
        // inherited fields, not locals, so the base class and the callbacks below can reach them.
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(this);

        my_recycleView = (SwipeMenuRecyclerView) view.findViewById(R.id.my_recycleView);
        LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mItemDecoration = new DefaultItemDecoration(ContextCompat.getColor(getActivity(), R.color.white),10,25,-1);
        my_recycleView.setLayoutManager(linearLayoutManager);// 布局管理器。
        my_recycleView.addItemDecoration(mItemDecoration);// 添加分割线。
        my_recycleView.setSwipeItemClickListener(this);//监听Recycleview Item事件
        mRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2,
                R.color.swiperefresh_color3, R.color.swiperefresh_color4);

        // The footer is registered both as the load-more view and as a footer, and this fragment
        // is the load-more listener, so scrolling to the end calls onLoadMore.
        loadMoreView = new DefineLoadMoreView(getContext());
        my_recycleView.addFooterView(loadMoreView);// 添加为Footer。
        my_recycleView.setLoadMoreView(loadMoreView);// 设置LoadMoreView更新监听。
        my_recycleView.setLoadMoreListener(this);// 加载更多的监听。
        view_nodata = view.findViewById(R.id.vs_nodata);
        view_loading = view.findViewById(R.id.view_loading);
        view_nodata.setOnClickListener(this);
        // The cast requires this fragment to be hosted by a SimpleBackActivity; any other host
        // throws ClassCastException here.
        simpleBackActivity = (SimpleBackActivity) getActivity();
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                simpleBackActivity.onBackPressed();
            }
        });
    }

    @Override
    protected void initData() {

        getYunyingdata();
    }

    //获取运营位
    private void getYunyingdata() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type","0");
            // pageNo is sent as a string, e.g. "2" after one load-more, giving
            // {"type":"0","pageNumber":"2"} as the request body.
            jsonObject.put("pageNumber",pageNo+"");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Api.getyunyingwei(mContext, new ResponseHandler(mContext, false) {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("运营位：" + responseString);
                // A failed request passes no list and a total of zero to setmData, and leaves
                // operateBeanList as it was.
                setmData(null,0);
                if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("运营位：" + responseString);
                // The spinner is stopped whatever the reply code is, and only when the layout
                // exists and is still refreshing.
                if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                // baseBean is read after super.onSuccess; only code 0 parses the reply, so any
                // other code leaves the list and the shown data unchanged.
                if (baseBean.getCode() == 0) {
                    BaseListDataBean<OperateBean> listDataBean= AppOperator.createGson().fromJson(responseString, new TypeToken<BaseListDataBean<OperateBean>>() {
                    }.getType());

                    if (pageNo == 1) operateBeanList = new ArrayList<>();
                    // Example: with 20 items held and pageNo 3, a page of 10 items brings the list
                    // to 30 before it is passed on.
                    operateBeanList.addAll(listDataBean.getDataList());
                    // An empty list reports a total of zero instead of the server's count;
                    // getDataList() must not return null, or size() throws.
                    if (operateBeanList.size() > 0) {
                        setmData(operateBeanList, listDataBean.getTotalCount());
                    } else {
                        setmData(operateBeanList, 0);
                    }
                }
            }
        }, jsonObject.toString());
    }

    // 刷新，加载回调。
    @Override
    public void onRefresh() {
        // pageNo must be reset before initData, because the request body takes its page number
        // from it and onSuccess checks it to decide whether to replace the list.
        pageNo = 1;
        // The spinner is turned on here and is turned off by onSuccess or onFailure.
        mRefreshLayout.setRefreshing(true);
        initData();
    }

    @Override
    public void onLoadMore() {
        // Example: pageNo 2 becomes 3, so the next request asks for page "3" and its items are
        // appended.
        pageNo++;
        initData();
    }

    @Override
    protected BaseAdapter getRecycleAdapter() {
        // A new adapter is built on every call, and the field is overwritten to hold the latest
        // one.
        operateAdapter = new OperateAdapter(mContext);
        return operateAdapter;
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // The tapped entry's content is passed to the web view under the key "weburl".
        Bundle bundle = new Bundle();
        // position indexes operateBeanList, the same list the adapter shows.
        bundle.putString("weburl",operateBeanList.get(position).getContent());
        WebViewActivity.showWebView(mContext, bundle);
    }

}
