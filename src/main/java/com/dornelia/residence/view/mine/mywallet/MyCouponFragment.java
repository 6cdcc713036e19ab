/*
 * Pages the coupon list from the server into a SwipeMenuRecyclerView run by
 * BaseRecycleViewFragment. initView wires pull-to-refresh, the load-more footer and the empty and
 * loading views. onRefresh and onLoadMore both set pageNo and rerun initData, which posts the page
 * number, type and, for some types, modeType. The response callback keeps list_couponBean as the
 * running list and hands it, with the server's total, to setmData. A picked coupon travels back on
 * EventBus before the page closes.
 */
package com.dornelia.residence.view.mine.mywallet;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.dornelia.residence.EventBus.EventBusStringBean;
import com.dornelia.residence.R;
import com.dornelia.residence.http.Api;
import com.dornelia.residence.http.Beans.base.BaseListDataBean;
import com.dornelia.residence.http.Beans.mine.CouponBean;
import com.dornelia.residence.http.ResponseHandler;
import com.dornelia.residence.myUtils.AppOperator;
import com.dornelia.residence.myUtils.WLogger;
import com.dornelia.residence.ui.SimpleBackActivity;
import com.garrolor.adapter.BaseAdapter;
import com.garrolor.fragment.BaseRecycleViewFragment;
import com.garrolor.weight.DefineLoadMoreView;
import com.garrolor.weight.WrapContentLinearLayoutManager;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged coupon list. type selects the listing: "1" and "4" also send moduleType as modeType, and
 * types 1, 2, 3, 4 and 6 make a tap pick a coupon and return it.
 */
public class MyCouponFragment extends BaseRecycleViewFragment<CouponBean> {
    private CouponAdapter couponAdapter;
    /**
     * onItemClick reads the picked coupon from this list by position; it is the same list handed
     * to setmData.
     */
    private List<CouponBean> list_couponBean=new ArrayList<>();
    private String type, moduleType;

    @Override
    public void initBundle(Bundle mBundle) {
        super.initBundle(mBundle);
        // getString returns null when the bundle has no "type". The null check keeps initBundle
        // from throwing, and moduleType stays null for every type other than "1" and "4".
        type = mBundle.getString("type");
        if (type!=null&&(type.equals("1")||type.equals("4"))){
            moduleType = mBundle.getString("moduleType");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coupon;
    }

    private SimpleBackActivity simpleBackActivity;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
        simpleBackActivity = (SimpleBackActivity) getActivity();
        // These view fields are not declared in this class. The callbacks below stop the refresh
        // spinner through mRefreshLayout, so it has to be assigned here.
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(this);
        my_recycleView = (SwipeMenuRecyclerView) view.findViewById(R.id.my_recycleView);
        LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mItemDecoration =new DefaultItemDecoration(ContextCompat.getColor(getActivity(), R.color.main_background), 10, 20, -1);
        my_recycleView.setLayoutManager(linearLayoutManager);// 布局管理器。
        my_recycleView.addItemDecoration(mItemDecoration);// 添加分割线。
        my_recycleView.setSwipeItemClickListener(this);
        // 刷新时，指示器的颜色变化。
        mRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2, R.color.swiperefresh_color3, R.color.swiperefresh_color4);
        // One DefineLoadMoreView serves as both footer and load-more view, so load status is drawn
        // at the end of the list.
        loadMoreView = new DefineLoadMoreView(getContext());
        my_recycleView.addFooterView(loadMoreView);// 添加为Footer。
        my_recycleView.setLoadMoreView(loadMoreView);// 设置LoadMoreView更新
        my_recycleView.setLoadMoreListener(this);// 加载更多的监听。

        view_nodata = view.findViewById(R.id.vs_nodata);
        view_loading = view.findViewById(R.id.view_loading);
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
        getMyCouponList();
    }

    private void getMyCouponList() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The page number is sent as a string, e.g. pageNo 3 becomes "3".
            jsonObject.put("pageNumber",""+pageNo);
            jsonObject.put("type",type);
            if (type.equals("1")||type.equals("4")){
                jsonObject.put("modeType",moduleType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Api.getCouponList(mContext, new ResponseHandler(mContext, true) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("优惠券：" + responseString);
                // A failed request passes null data and a total of 0 to setmData, and also ends
                // any pull-to-refresh spinner.
                setmData(null, 0);
                if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("优惠券：" + responseString);
                // The spinner stops before the code check, so a non-zero code also ends the
                // refresh; such a response reaches setmData with nothing.
                if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                if (baseBean.getCode() == 0) {
                    BaseListDataBean<CouponBean> result = AppOperator.createGson().fromJson(responseString, new TypeToken<BaseListDataBean<CouponBean>>() {}.getType());
                    if (result.getDataList() != null) {
                        // Page 1 adopts the returned list object itself, and later pages append to
                        // it. With a total of 25: page 1 brings 10 and setmData gets (10 items,
                        // 25); page 2 brings 10 more and it gets (20 items, 25).
                        if (pageNo == 1) {
                            list_couponBean = result.getDataList();
                            setmData(list_couponBean, result.getTotalCount());
                        } else {
                            list_couponBean.addAll(result.getDataList());
                            setmData(list_couponBean, result.getTotalCount());
                        }
                    } else {
                        // A null dataList re-sends the current list with a total of 0.
                        setmData(list_couponBean, 0);
                    }
                }
            }
        }, jsonObject.toString());
    }


    @Override
    protected BaseAdapter getRecycleAdapter() {
        couponAdapter = new CouponAdapter(mContext);
        return couponAdapter;
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // Only these types make a tap return a coupon. Type "0", which the wallet page sends, and
        // any other value do nothing on tap.
        if (type.equals("1")||type.equals("2")||type.equals("3")||type.equals("4")||type.equals("6")) {
            EventBusStringBean busStringBean=new EventBusStringBean();
            // The event carries type "coupon" and the tapped bean; the page is then closed through
            // the host activity.
            busStringBean.setType("coupon");
            busStringBean.setCouponBean(list_couponBean.get(position));
            EventBus.getDefault().post(busStringBean);
            simpleBackActivity.onBackPressed();
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the next response replace the list instead of appending to it.
        pageNo = 1;
        initData();
    }

    @Override
    public void onLoadMore() {
        // pageNo advances before the request, so the response for that page takes the append
        // branch.
        pageNo++;
// 获取更多
        initData();
    }
}
