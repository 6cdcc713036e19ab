/*
 * Shows the orders the server returns for request type "0" in a paged, pull-to-refresh list, and
 * opens either the AIRSUBMIT page or the order detail page for a tapped order. initData sends type
 * and pageNo to Api.getOrderList, with pageNo set to 1 by onRefresh and raised by onLoadMore; the
 * handler then replaces or appends to list_orders and passes it to setmData. onItemClick reads the
 * same list by row position. EventBus "refresh" messages reload the list from page 1 between
 * registration in initView and unregistration in onDestroy.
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

public class AllOrderFragment extends BaseRecycleViewFragment<OrderBean> {
    private OrderAdapter orderAdapter;
    /**
     * Every setmData call that shows rows passes this list, so row positions index into it; page 1
     * replaces it and later pages append.
     */
    List<OrderBean> list_orders = new ArrayList<>();

    @Override
    protected void initView(View view) {
        super.initView(view);
        my_recycleView.setBackgroundColor(getResources().getColor(R.color.f7f7));
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        getOrderList("0");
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
    public void onItemClick(View itemView, int position) {
        Bundle bundle = new Bundle();
        // The detail page reads the order id from the "orderId" key, the air-conditioner page from
        // "orderid".
        bundle.putString("orderId", list_orders.get(position).getOrderid());
        bundle.putString("orderid", list_orders.get(position).getOrderid());
        // Orders of type "4" open the AIRSUBMIT page and all others open the detail page; both get
        // the same bundle.
        if (list_orders.get(position).getType().equals("4")) {
            UiHelper.showSimpleBack(mContext, SimpleBackPage.AIRSUBMIT, bundle);
        } else {
            UiHelper.showSimpleBack(mContext, SimpleBackPage.ORDERINFO, bundle);
        }

    }

    private void getOrderList(String type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("pageNumber", "" + pageNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Logs the request body, for example type "0" and pageNumber "1" after a refresh.
        WLogger.log("请求数据：" + jsonObject.toString());

        Api.getOrderList(mContext,
                new ResponseHandler(mContext, false) {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        WLogger.log("订单列表：" + responseString);
                        // Any running refresh spinner is stopped, so a refresh started by onEvent
                        // does not keep spinning after a failure.
                        if (mRefreshLayout.isRefreshing()) {
                            mRefreshLayout.setRefreshing(false);
                        }
                        // A failed first page shows an empty list; a failed later page keeps the
                        // orders shown and is asked for again on the next load-more.
                        if (pageNo > 1) {
                            // Example: with pageNo raised from 2 to 3, the failure returns it to
                            // 2.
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
                        if (mRefreshLayout.isRefreshing()) {
                            mRefreshLayout.setRefreshing(false);
                        }

                        // Any code other than 0 is handled like an empty result: setmData with
                        // null and a total of 0.
                        if (baseBean.getCode() == 0) {
                            BaseListDataBean<OrderBean> result = AppOperator.createGson().fromJson(responseString, new TypeToken<BaseListDataBean<OrderBean>>() {
                            }.getType());
                            if (result.getDataList() != null) {
                                if (pageNo == 1) {
                                    // For page 1 the earlier orders are dropped and the server's
                                    // list becomes list_orders.
                                    list_orders = result.getDataList();
                                    setmData(list_orders, result.getTotalCount());
                                } else {
                                    if (!result.getDataList().isEmpty()) {
                                        // Later pages extend the list in place, and the whole list
                                        // is passed on with the server's total count.
                                        list_orders.addAll(result.getDataList());
                                        setmData(list_orders, result.getTotalCount());
                                    } else {
                                        // An empty later page appends nothing and closes the
                                        // load-more, while pageNo keeps its raised value.
                                        my_recycleView.loadMoreFinish(false, false);
                                    }
                                }
                            } else {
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
        // Setting pageNo to 1 is what makes the success handler replace the list rather than
        // append to it.
        pageNo = 1;
        initData();
    }

    @Override
    public void onLoadMore() {
        // The page number is raised before the request and undone if the request fails.
        pageNo++;
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusStringBean messageEvent) {
        // Any EventBusStringBean of type "refresh" reloads this list; the other order fragments
        // subscribe to the same event, so one post reloads each registered one.
        if (messageEvent.getType().equals("refresh")) {
            mRefreshLayout.setRefreshing(true);
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
