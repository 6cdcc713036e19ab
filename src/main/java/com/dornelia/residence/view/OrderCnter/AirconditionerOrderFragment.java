/*
 * Lists orders requested with type "2" page by page, with pull-to-refresh and load-more, and
 * routes a tapped order by its own type field. initData posts the type and pageNo to
 * Api.getOrderList; onRefresh sets pageNo to 1, onLoadMore increments it first, and the response
 * handler replaces or extends list_orders before calling setmData. The same list_orders is read by
 * onItemClick, so its order must match the rows shown. A "refresh" event on EventBus reloads the
 * list from page 1.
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

/**
 * 空调订单
 */
public class AirconditionerOrderFragment extends BaseRecycleViewFragment<OrderBean> {
    private OrderAdapter orderAdapter;
    /**
     * Replaced by the server's list on each page-1 success and extended by later pages;
     * onItemClick reads rows from it by position.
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
        getOrderList("2");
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
        // Both target pages receive the order id under the lowercase "orderid" key.
        bundle.putString("orderid", list_orders.get(position).getOrderid());
        // An order whose type is "4" opens the AIRSUBMIT page; every other type opens the order
        // detail page.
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

        Api.getOrderList(mContext,
                new ResponseHandler(mContext, false) {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        WLogger.log("订单列表：" + responseString);
                        // The spinner is stopped in both callbacks, so a refresh started by
                        // onEvent ends whatever the outcome.
                        if (mRefreshLayout.isRefreshing()) {
                            mRefreshLayout.setRefreshing(false);
                        }
                        // A failed first page shows an empty list; a failed later page keeps the
                        // orders shown and is asked for again on the next load-more.
                        if (pageNo > 1) {
                            // Example: onLoadMore moved pageNo from 3 to 4; after this failure it
                            // is 3 again, and loadMoreFinish is called with (false, true).
                            pageNo--;
                            my_recycleView.loadMoreFinish(false, true);
                        } else {
                            setmData(null, 0);
                        }

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        super.onSuccess(statusCode, headers, responseString);
                        if (mRefreshLayout.isRefreshing()) {
                            mRefreshLayout.setRefreshing(false);
                        }
                        WLogger.log("订单列表：" + responseString);
                        // A code other than 0 shows an empty list with a total of 0, even if pages
                        // were already displayed.
                        if (baseBean.getCode() == 0) {
                            BaseListDataBean<OrderBean> result = AppOperator.createGson().fromJson(responseString, new TypeToken<BaseListDataBean<OrderBean>>() {
                            }.getType());
                            if (result.getDataList() != null) {
                                if (pageNo == 1) {
                                    // Page 1 throws away the earlier orders and adopts the
                                    // server's list.
                                    list_orders = result.getDataList();
                                    setmData(list_orders, result.getTotalCount());
                                } else {
                                    if (!result.getDataList().isEmpty()) {
                                        // Later pages are added to the end, and setmData receives
                                        // the whole list with the server's total count.
                                        list_orders.addAll(result.getDataList());
                                        setmData(list_orders, result.getTotalCount());
                                    } else {
                                        // An empty later page leaves the list as it is and closes
                                        // the load-more without changing pageNo.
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
        // pageNo goes up before the request and goes back down if the request fails.
        pageNo++;
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusStringBean messageEvent) {
        if (messageEvent.getType().equals("refresh")) {
            // onRefresh does not turn on the spinner, so the event handler does it before
            // reloading.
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
