/*
 * Shows a paged list of the user's orders of type "3" and opens an order's detail page when a row
 * is tapped. Every load goes through initData, which asks for type "3" at the current pageNo;
 * onRefresh resets pageNo to 1 and onLoadMore raises it first. The response handler either
 * replaces list_orders (page 1) or appends to it, then passes the list and the server's total
 * count to setmData. A "refresh" string event on EventBus also triggers a reload; the subscription
 * opens in initView and closes in onDestroy.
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

public class HotWaterOrderFragment extends BaseRecycleViewFragment<OrderBean> {

    List<OrderBean> list_orders=new ArrayList<>();
    private OrderAdapter orderAdapter;

    @Override
    protected void initView(View view) {
        super.initView(view);
        my_recycleView.setBackgroundColor(getResources().getColor(R.color.f7f7));
        EventBus.getDefault().register(this);//订阅

    }

    @Override
    protected void initData() {
         // Refresh, load-more and the event handler all reload through this call, so pageNo must
         // be set before it is reached.
         getOrderList("3");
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
        // Assumes list_orders holds the same items in the same order as the adapter; after a
        // failed first page, setmData(null, 0) empties the view but leaves this list as it was.
        bundle.putString("orderId", list_orders.get(position).getOrderid());
        UiHelper.showSimpleBack(mContext, SimpleBackPage.ORDERINFO,bundle);
    }

    private void getOrderList(String type) {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("type",type);
            // The page number is sent as a string, so page 2 goes out as "pageNumber":"2".
            jsonObject.put("pageNumber",pageNo+"");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Api.getOrderList(mContext, new ResponseHandler(mContext,true) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("订单列表："+responseString);
                // The swipe spinner is stopped on both failure and success, whichever action
                // started the load.
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                // A failed later page keeps the orders shown and is asked for again next time.
                if (pageNo > 1) {
                    pageNo--;
                    my_recycleView.loadMoreFinish(false, true);
                } else {
                    // If the first page fails, the view is emptied with a total of 0.
                    setmData(null, 0);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("订单列表："+responseString);
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                // Only a response code of 0 is parsed; any other code clears the view, even on a
                // later page.
                if (baseBean.getCode()==0){

                    // The TypeToken keeps the generic OrderBean element type, which Gson cannot
                    // otherwise see because of erasure.
                    BaseListDataBean<OrderBean> result= AppOperator.createGson().fromJson(responseString,new TypeToken<BaseListDataBean<OrderBean>>(){}.getType());
                    if (result.getDataList()!=null){
                        if (pageNo==1){
                            // Page 1 replaces the list reference rather than clearing it, so
                            // orders from before a refresh are dropped.
                            list_orders=result.getDataList();
                            setmData(list_orders, result.getTotalCount());
                        }else {
                            if (!result.getDataList().isEmpty()){
                                list_orders.addAll(result.getDataList());
                                setmData(list_orders, result.getTotalCount());
                            }else {
                                // An empty later page keeps the shown orders, and pageNo stays at
                                // its raised value, unlike the failure path.
                                my_recycleView.loadMoreFinish(false,false);
                            }

                        }
                    }else {
                        // A missing data list clears everything shown: a page 3 reply with no list
                        // empties the view.
                        setmData(null,0);
                    }

                }else {
                    setmData(null,0);
                }
            }
        },jsonObject.toString());
    }

    @Override
    public void onRefresh() {
        pageNo=1;
        initData();
    }

    @Override
    public void onLoadMore() {
        // pageNo is raised before the request and rolled back when it fails, so the next
        // load-more asks for the same page again.
        pageNo++;
        initData();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)//订阅
    public void onEvent(EventBusStringBean messageEvent) {
        if (messageEvent.getType().equals("refresh")){
            // The spinner is switched on by hand because this refresh does not come from a swipe,
            // and the handler turns it off when the reply arrives.
            mRefreshLayout.setRefreshing(true);
            onRefresh();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in initView, so the fragment stops receiving events
        // once it is destroyed.
        EventBus.getDefault().unregister(this);//取消订阅

    }
}
