/*
 * Shows a paged list of orders fetched from the server with a fixed type of "1", and opens an
 * order's detail page when an item is tapped. Paging state lives in the base class's pageNo:
 * onRefresh resets it to 1, onLoadMore advances it, and both reissue the same request through
 * initData. The response callback either replaces or appends to list_orders and hands the result,
 * with the server's total count, to setmData. A "refresh" event posted on the default EventBus
 * triggers the same reload as pull-to-refresh; registration happens in initView and is undone in
 * onDestroy.
 */
package com.dornelia.residence.view.OrderCnter;

import android.os.Bundle;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.dornelia.residence.EventBus.EventBusStringBean;
import com.dornelia.residence.R;
import com.dornelia.residence.http.Api;
import com.dornelia.residence.http.Beans.base.BaseListDataBean;
import com.dornelia.residence.http.Beans.order.OrderBean;
import com.dornelia.residence.http.ResponseHandler;
import com.dornelia.residence.myUtils.AppOperator;
import com.dornelia.residence.myUtils.WLogger;
import com.dornelia.residence.ui.SimpleBackPage;
import com.dornelia.residence.ui.UiHelper;
import com.garrolor.adapter.BaseAdapter;
import com.garrolor.fragment.BaseRecycleViewFragment;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class WashingOrderFragment extends BaseRecycleViewFragment<OrderBean> {

    private OrderAdapter orderAdapter;
    /**
     * Backing list for item taps: page 1 replaces it with the parsed list, and later pages append
     * to that same list object.
     */
    List<OrderBean> list_orders = new ArrayList<>();

    @Override
    protected void initView(View v) {
        super.initView(v);
        my_recycleView.setBackgroundColor(getResources().getColor(R.color.f7f7));
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        // Every request asks for type "1" and whichever page pageNo currently holds.
        getOrderList("1");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected BaseAdapter getRecycleAdapter() {
        orderAdapter = new OrderAdapter(mContext);
        return orderAdapter;
    }


    @Override
    public void onItemClick(View view, int position) {
        Bundle bundle = new Bundle();
        // Relies on list_orders holding the same items, in the same order, as the adapter; a first
        // page that failed to load leaves the two out of step.
        bundle.putString("orderId", list_orders.get(position).getOrderid());
        UiHelper.showSimpleBack(mContext, SimpleBackPage.ORDERINFO, bundle);
    }

    private void getOrderList(String type) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The page number is sent as a string, so pageNo 2 becomes "2".
            jsonObject.put("pageNumber", pageNo + "");
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Api.getOrderList(mContext, new ResponseHandler(mContext, false) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("订单列表：" + responseString);
                //结束刷新
                if (mRefreshLayout.isRefreshing())
                    mRefreshLayout.setRefreshing(false);
                // A failed first page shows an empty list; a failed later page keeps the orders
                // shown and is asked for again on the next load-more.
                if (pageNo > 1) {
                    pageNo--;
                    my_recycleView.loadMoreFinish(false, true);
                } else {
                    setmData(null, 0);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("订单列表：" + responseString);
                //结束刷新
                if (mRefreshLayout.isRefreshing())
                    mRefreshLayout.setRefreshing(false);
                // A non-zero code clears the list as if no data came back, on any page.
                if (baseBean.getCode() == 0) {
                    BaseListDataBean<OrderBean> result = AppOperator.createGson().fromJson(responseString, new TypeToken<BaseListDataBean<OrderBean>>() {
                    }.getType());
                    if (result.getDataList() != null) {
                        // Page 1 replaces the shown orders; for example, after pages 1 and 2 of 10
                        // items each, list_orders holds 20 and setmData receives that list with
                        // the server's total.
                        if (pageNo == 1) {
                            list_orders = result.getDataList();
                            setmData(list_orders, result.getTotalCount());
                        } else {
                            if (!result.getDataList().isEmpty()) {
                                list_orders.addAll(result.getDataList());
                                setmData(list_orders, result.getTotalCount());
                            } else {
                                // An empty later page leaves the list unchanged and does not roll
                                // pageNo back.
                                my_recycleView.loadMoreFinish(false, false);
                            }
                        }
                    } else {
                        // A missing data list clears the shown orders, even on a later page.
                        setmData(null, 0);
                    }
                } else {
                    setmData(null, 0);
                }
            }
        }, jsonObject.toString());
    }


    @Override
    public void onRefresh() {
        // Back to the first page so that the response replaces rather than appends.
        pageNo = 1;
        initData();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; a failed request rolls it back.
        pageNo++;
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusStringBean messageEvent) {
        if (messageEvent.getType().equals("refresh")) {
            // Shows the spinner first so the callback's isRefreshing check turns it off when the
            // reload finishes.
            mRefreshLayout.setRefreshing(true);
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register call in initView; without it the bus would keep delivering
        // refresh events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
