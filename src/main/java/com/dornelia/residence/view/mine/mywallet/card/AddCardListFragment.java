/*
 * Shows a swipe-to-refresh, load-more list of cards fetched through Api.getUnaddCardList, with
 * each row drawn by CardAdapter, whose buy button starts payment. initView wires the views and
 * listeners inherited from BaseRecycleViewFragment. initData, onRefresh and onLoadMore all end in
 * getCardList, and pageNo is set before each request. That value decides whether the response
 * replaces list_cardInfoBean or is appended to it. The fragment must be hosted by a
 * SimpleBackActivity, because the back button goes through it.
 */
package com.dornelia.residence.view.mine.mywallet.card;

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
import com.dornelia.residence.http.Beans.mine.CardInfoBean;
import com.dornelia.residence.http.ResponseHandler;
import com.dornelia.residence.myUtils.AppOperator;
import com.dornelia.residence.myUtils.WLogger;
import com.dornelia.residence.ui.SimpleBackActivity;
import com.garrolor.fragment.BaseRecycleViewFragment;
import com.garrolor.weight.AppToast;
import com.garrolor.weight.DefineLoadMoreView;
import com.garrolor.weight.WrapContentLinearLayoutManager;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class AddCardListFragment extends BaseRecycleViewFragment<CardInfoBean> {


    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;

    private CardAdapter cardAdapter;
    /**
     * Holds every row shown so far. The first page's list replaces it and later pages are added to
     * it, so it is always the list last passed to setmData.
     */
    private List<CardInfoBean> list_cardInfoBean = new ArrayList<>();
    private SimpleBackActivity simpleBackActivity;
    private String moduleType;
    private String type;



    @Override
    public void initBundle(Bundle mBundle) {
        super.initBundle(mBundle);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_added_card_list;
    }

    @Override
    protected void initView(View view) {

        // Binding must come first, because tv_title and iv_back are null until ButterKnife fills
        // them.
        ButterKnife.bind(this, view);
        tv_title.setText("购买充值卡");
        // This cast throws ClassCastException if the fragment is placed in any other activity
        // type.
        simpleBackActivity = (SimpleBackActivity)getActivity();

        mRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(this);
        my_recycleView = (SwipeMenuRecyclerView) view.findViewById(R.id.my_recycleView);
        LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mItemDecoration = new DefaultItemDecoration(ContextCompat.getColor(getActivity(), R.color.main_background), 10, 20, -1);
        my_recycleView.setLayoutManager(linearLayoutManager);
        my_recycleView.addItemDecoration(mItemDecoration);
        my_recycleView.setSwipeItemClickListener(this);
        mRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2, R.color.swiperefresh_color3, R.color.swiperefresh_color4);
        //加载更多
        loadMoreView = new DefineLoadMoreView(getContext());
        // The same DefineLoadMoreView is both the footer and the load-more indicator, and the
        // listener routes a scroll to the end into onLoadMore.
        my_recycleView.addFooterView(loadMoreView);
        my_recycleView.setLoadMoreView(loadMoreView);
        my_recycleView.setLoadMoreListener(this);

        view_nodata = view.findViewById(R.id.vs_nodata);
        view_loading = view.findViewById(R.id.view_loading);
        // Clicks on the no-data view go to this fragment's click handling inherited from the base
        // class.
        view_nodata.setOnClickListener(this);


        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                simpleBackActivity.onBackPressed();
            }
        });


    }

    @Override
    protected void initData() {

        // Both onRefresh and onLoadMore call this method too, so every load goes through
        // getCardList using whatever pageNo was set just before.
        getCardList();
    }

    private void getCardList(){

        // Each request uses a fresh ResponseHandler whose callbacks read the shared pageNo and
        // list_cardInfoBean when the response arrives.
        Api.getUnaddCardList(mContext, new ResponseHandler(mContext,true) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("可充值卡列表："+responseString);
                // On failure the base class gets a null list and a count of 0, and the refresh
                // spinner is stopped so it does not keep running.
                setmData(null,0);
                if(mRefreshLayout!=null&&mRefreshLayout.isRefreshing()){
                    mRefreshLayout.setRefreshing(false);
                }

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("可充值卡列表："+responseString);
                // The spinner is stopped before the code is checked, so it also ends when the
                // server returns an error code.
                if(mRefreshLayout!=null&&mRefreshLayout.isRefreshing()){
                    mRefreshLayout.setRefreshing(false);
                }
                // baseBean is read only after super.onSuccess has run. A non-zero code skips
                // parsing and shows the server message instead.
                if(baseBean.getCode()==0){

                    BaseListDataBean<CardInfoBean> result
                            = AppOperator.createGson().fromJson(
                            responseString, new TypeToken<BaseListDataBean<CardInfoBean>>() {
                            }.getType());

                    if(result.getData()!=null){


                        // Example: a refresh sets pageNo to 1, and a reply of 10 cards replaces
                        // the list and passes size 10. A following load-more sets pageNo to 2, and
                        // 10 more cards are appended, so size 20 is passed.
                        if(pageNo==1){
                            list_cardInfoBean = result.getData();
                            setmData(list_cardInfoBean, list_cardInfoBean.size());
                        }else{
                            // Appending works only if the list stored on page 1 is mutable. Gson
                            // normally builds an ArrayList for a List field.
                            list_cardInfoBean.addAll(result.getData());
                            setmData(list_cardInfoBean, list_cardInfoBean.size());
                        }
                    }else{
                        // A null data field keeps the current rows but reports 0 to setmData.
                        setmData(list_cardInfoBean,0);
                    }



                }else{
                    // An error code leaves the list and the count unchanged.
                    AppToast.showToast(getActivity(), "", baseBean.getMsg());
                }
            }
        });

    }



    @Override
    protected com.garrolor.adapter.BaseAdapter getRecycleAdapter() {
        // The adapter is kept in a field as well as returned.
        cardAdapter = new CardAdapter(mContext);
        return cardAdapter;
    }

    @Override
    public void onItemClick(View itemView, int position) {

    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the next response replace the list rather than extend it.
        pageNo = 1;
        initData();

    }

    @Override
    public void onLoadMore() {
        // pageNo is raised before the request, so the response lands in the append branch of
        // getCardList.
        pageNo++;
        initData();

    }


}
