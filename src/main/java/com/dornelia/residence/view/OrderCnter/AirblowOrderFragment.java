/*
 * Shows a paged, pull-to-refresh list of orders requested with type "5" and opens the order detail
 * page for a tapped row. onRefresh resets pageNo to 1 and onLoadMore raises it, and both then call
 * initData, which sends the type and pageNo to Api.getOrderList. The response handler replaces
 * list_orders for page 1, appends to it for later pages, and passes it to setmData, so list_orders
 * and pageNo are shared by the request, its callbacks and item clicks. An EventBus "refresh"
 * message restarts the list from page 1.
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

public class AirblowOrderFragment extends BaseRecycleViewFragment<OrderBean> {
    private OrderAdapter orderAdapter;
    /**
     * Holds the orders passed to setmData, so a row position from onItemClick indexes into it;
     * page 1 replaces it and later pages append to it.
     */
    List<OrderBean> list_orders = new ArrayList<>();

    @Override
    protected void initView(View view) {
        super.initView(view);
        my_recycleView.setBackgroundColor(getResources().getColor(R.color.f7f7));
        // This registration is paired with the unregister in onDestroy; EventBus keeps a reference
        // to each registered subscriber until then.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        getOrderList("5");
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
        // The detail page receives the order id under the "orderId" key.
        bundle.putString("orderId", list_orders.get(position).getOrderid());
        UiHelper.showSimpleBack(mContext, SimpleBackPage.ORDERINFO, bundle);
    }

    private void getOrderList(String type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNumber", "" + pageNo);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Api.getOrderList(mContext,
                new ResponseHandler(mContext, false) {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        WLogger.log("订单列表：" + responseString);
                        // Stops any running refresh spinner, such as the one onEvent turns on, so
                        // it does not keep spinning after the request has ended.
                        if (mRefreshLayout.isRefreshing()) {
                            mRefreshLayout.setRefreshing(false);
                        }
                        // A failed first page shows an empty list; a failed later page keeps the
                        // orders shown and is asked for again on the next load-more.
                        if (pageNo > 1) {
                            // Example: a load-more raised pageNo from 2 to 3, and this failure
                            // brings it back to 2.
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
                        // Only code 0 counts as success; any other code, or a null data list,
                        // replaces the list with an empty one and a total of 0.
                        if (baseBean.getCode() == 0) {
                            // The TypeToken gives Gson the full generic type, so the list elements
                            // are parsed as OrderBean.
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
                                        list_orders.addAll(result.getDataList());
                                        setmData(list_orders, result.getTotalCount());
                                    } else {
                                        // An empty later page appends nothing and only closes the
                                        // load-more; pageNo keeps its raised value.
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
        pageNo = 1;
        initData();
    }

    @Override
    public void onLoadMore() {
        // pageNo rises before the request and is rolled back if it fails.
        pageNo++;
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusStringBean messageEvent) {
        if (messageEvent.getType().equals("refresh")) {
            // onRefresh does not show the spinner itself, so it is turned on here; either response
            // callback turns it off.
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
