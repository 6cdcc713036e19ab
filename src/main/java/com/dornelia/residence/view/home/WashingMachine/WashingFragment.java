/*
 * Shows a paged list of nearby devices of one kind, chosen by the bundle's "type": "3" loads from
 * the washing list endpoint and "4" from the airblow list endpoint. Every load first runs a
 * one-shot location fix through getLocation. Its listener stores the coordinates in AppContext and
 * then calls getData, which sends lon, lat and pageNumber. Refresh resets pageNo and load-more
 * increments it, so both rerun that location-then-list chain. list_washingBean holds the rows
 * shown, and onItemClick indexes into it to open the mode page for a usable device or to show a
 * status toast.
 */
package com.dornelia.residence.view.home.WashingMachine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.reflect.TypeToken;
import com.dornelia.residence.AppConfig.AppContext;
import com.dornelia.residence.R;
import com.dornelia.residence.http.Api;
import com.dornelia.residence.http.Beans.base.BaseListDataBean;
import com.dornelia.residence.http.Beans.home.WashingBean;
import com.dornelia.residence.http.ResponseHandler;
import com.dornelia.residence.myUtils.AppOperator;
import com.dornelia.residence.myUtils.WLogger;
import com.dornelia.residence.ui.SimpleBackActivity;
import com.dornelia.residence.ui.SimpleBackPage;
import com.dornelia.residence.ui.UiHelper;
import com.dornelia.residence.view.home.CaptureActivity;
import com.garrolor.adapter.BaseAdapter;
import com.garrolor.fragment.BaseRecycleViewFragment;
import com.garrolor.weight.AppToast;
import com.garrolor.weight.DefineLoadMoreView;
import com.garrolor.weight.WrapContentLinearLayoutManager;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WashingFragment extends BaseRecycleViewFragment<WashingBean>{
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ll_one)
    LinearLayout ll_one;
    @BindView(R.id.tv_serch_hint)
    TextView tv_serch_hint;
    /**
     * Host activity, cast in initView; the back arrow closes the page through it.
     */
    private SimpleBackActivity simpleBackActivity;
    private WashingAdapter washingAdapter;
    /**
     * Device kind from the bundle. It decides the endpoint in getData, the title and hint in
     * initView, and what the adapter and the mode page receive. It is only set when the bundle
     * value is non-empty.
     */
    private String type;
    /**
     * Accumulated rows across pages; page 1 replaces it and later pages append to it, and
     * onItemClick reads it by position.
     */
    private List<WashingBean> list_washingBean = new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_washing;
    }

    @Override
    public void initBundle(Bundle mBundle) {
        super.initBundle(mBundle);
        // An absent bundle or an empty "type" leaves type unset, and getData and initView both
        // call equals on it.
        if(mBundle!=null){
            if(!TextUtils.isEmpty(mBundle.getString("type"))){
                type=mBundle.getString("type");
            }
        }
    }

    @Override
    protected void initData() {
        // The list request is not sent from here directly; it goes out from the location listener
        // once the fix or its error arrives.
        getLocation();
    }

    /**
     * Any type other than "3" or "4" sends no request, so the list never loads.
     */
    public void getData(){
        if(type.equals("3")){
            getWashingList();
        }else if(type.equals("4")){
            getAirbloeList();
        }
    }
    private void getWashingList() {
        JSONObject jsonObject =new JSONObject();
        try{
            // Coordinates are read from AppContext, which the location listener has just updated
            // on success. On a location error, whatever AppContext last held is sent instead.
            jsonObject.put("lon",""+AppContext.getLng());
            jsonObject.put("lat",""+AppContext.getLat());
            jsonObject.put("pageNumber",""+pageNo);
        }catch (JSONException e){
            e.printStackTrace();
        }
        WLogger.log("请求数据："+jsonObject.toString());
        Api.getNearByWashingList(mContext, new ResponseHandler(mContext,false) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("洗衣机列表22："+responseString);
                // The spinner is stopped on failure as well as on success, so a failed
                // pull-to-refresh does not keep spinning.
                if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                // A failed request hands setmData no rows and a total of 0 but leaves
                // list_washingBean as it was.
                setmData(null,0);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("洗衣机列表："+responseString);
                if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                // A non-zero code in the parsed base response skips every setmData call, and the
                // spinner has already been stopped.
                if(baseBean.getCode()==0){
                    BaseListDataBean<WashingBean> result = AppOperator.createGson().fromJson(
                            responseString, new TypeToken<BaseListDataBean<WashingBean>>(){}.getType()
                    );
                    if(result.getDataList()!=null){
                        // Page 1 replaces the list, and later pages append to it. For example,
                        // page 1 returning 10 rows with totalCount 25 gives 10 rows; page 2 adds
                        // 10 more, and setmData gets 20 rows with 25.
                        if(pageNo==1){
                            list_washingBean=result.getDataList();
                            setmData(list_washingBean,result.getTotalCount());
                        }else {
                            list_washingBean.addAll(result.getDataList());
                            setmData(list_washingBean,result.getTotalCount());
                        }
                    }else {
                        // A response with no data list keeps the rows already loaded but reports a
                        // total of 0.
                        setmData(list_washingBean,0);
                    }
                }
            }
        },jsonObject.toString());
    }
    /**
     * Same request and paging logic as getWashingList, aimed at the airblow endpoint; the rows are
     * parsed into WashingBean as well.
     */
    private void getAirbloeList() {
        JSONObject jsonObject =new JSONObject();
        try{
            jsonObject.put("lon",""+AppContext.getLng());
            jsonObject.put("lat",""+AppContext.getLat());
            jsonObject.put("pageNumber",""+pageNo);
        }catch (JSONException e){
            e.printStackTrace();
        }
        WLogger.log("请求数据："+jsonObject.toString());
        Api.getNearByAirblowList(mContext, new ResponseHandler(mContext,false) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("吹风机列表22："+responseString);
                if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                setmData(null,0);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("吹风机列表22："+responseString);
                if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                if(baseBean.getCode()==0){
                    BaseListDataBean<WashingBean> result = AppOperator.createGson().fromJson(
                            responseString, new TypeToken<BaseListDataBean<WashingBean>>(){}.getType()
                    );
                    if(result.getDataList()!=null){
                        if(pageNo==1){
                            list_washingBean=result.getDataList();
                            setmData(list_washingBean,result.getTotalCount());
                        }else {
                            list_washingBean.addAll(result.getDataList());
                            setmData(list_washingBean,result.getTotalCount());
                        }
                    }else {
                        setmData(list_washingBean,0);
                    }
                }
            }
        },jsonObject.toString());
    }

    /**
     * The base class's views are wired here by hand: the refresh layout, the recycler, the
     * load-more footer and the no-data and loading views. The fragment itself is registered as the
     * refresh, item-click, load-more and no-data click listener. ButterKnife then binds the header
     * fields.
     */
    @Override
    protected void initView(View view) {
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(this);
        my_recycleView = (SwipeMenuRecyclerView) view.findViewById(R.id.my_recycleView);
        LinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mItemDecoration = new DefaultItemDecoration(ContextCompat.getColor(getActivity(), R.color.white),10, 20, -1);
        my_recycleView.setLayoutManager(mLayoutManager);
        my_recycleView.addItemDecoration(mItemDecoration);
        my_recycleView.setSwipeItemClickListener(this);
        mRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2, R.color.swiperefresh_color3, R.color.swiperefresh_color4);
        loadMoreView = new DefineLoadMoreView(getContext());
        my_recycleView.addFooterView(loadMoreView);
        my_recycleView.setLoadMoreView(loadMoreView);
        my_recycleView.setLoadMoreListener(this);
        view_nodata = view.findViewById(R.id.vs_nodata);
        view_loading = view.findViewById(R.id.view_loading);
        view_nodata.setOnClickListener(this);

        // Binding happens after the manual lookups, and the header fields below depend on it.
        ButterKnife.bind(this,view);
        simpleBackActivity = (SimpleBackActivity) getActivity();
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                simpleBackActivity.onBackPressed();
            }
        });
        ll_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scan entry opens CaptureActivity without passing the type.
                startActivity(new Intent(mContext, CaptureActivity.class));
            }
        });
        // Depends on initBundle having already set type; any other value leaves the layout's
        // default title and hint.
        if(type.equals("3")){
            tv_title.setText("洗衣机");
            tv_serch_hint.setText("扫码洗衣");
        }else if(type.equals("4")){
            tv_title.setText("吹风机");
            tv_serch_hint.setText("扫码使用吹风机");
        }
    }

    @Override
    protected BaseAdapter getRecycleAdapter() {
         // The adapter gets the type, so it can render rows for the device kind being listed.
         washingAdapter = new WashingAdapter(mContext,type);
        return washingAdapter;
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the response replace the list rather than append to it.
        pageNo=1;
        initData();
    }

    @Override
    public void onLoadMore() {
        // Each load-more asks for the next page, so after two load-mores pageNo is 3; it also runs
        // a new location fix first.
        pageNo++;
        initData();
    }
    @Override
    public void onItemClick(View itemView, int position) {
        // Only devices whose register is 1 go on to the status check; everything else gets the
        // unregistered toast.
        if(list_washingBean.get(position).getRegister()==1){
            //已登记
            if(list_washingBean.get(position).getDeviceStatus().equals("1")){
                //设备可用
                Bundle bundle = new Bundle();
                // The mode page receives the address, the sbm and the type. Status "1" is the only
                // status that navigates. "0" and "2" show toasts, and any other status does
                // nothing.
                bundle.putString("address",list_washingBean.get(position).getAddress());
                bundle.putString("sbm",list_washingBean.get(position).getSbm());
                bundle.putString("type",type);
                UiHelper.showSimpleBack(mContext, SimpleBackPage.WASHINGMOUDLE, bundle);
            } else if (list_washingBean.get(position).getDeviceStatus().equals("0")) {
                //设备故障
                AppToast.showToast(mContext,"","设备故障，请更换设备");
            }else if(list_washingBean.get(position).getDeviceStatus().equals("2")){
                // 设备使用中
                AppToast.showToast(mContext,"","设备正在使用中，请更换设备");
            }
        }else {
            AppToast.showToast(mContext,"","设备未登记请联系管理员");
        }
    }
    /**
     * Kept as fields so the next getLocation call and onDestroy can stop and destroy the current
     * client.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationListener mLocationListener = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * A one-shot, high-accuracy fix with no cache. It is started on every initData call, so each
     * refresh or load-more builds a new client, after destroying the previous one.
     */
    private void getLocation() {
        // 定位回调监听，无论定位成功与否都加载列表
        mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // A null location calls neither branch, so getData is not reached and no list
                // request is sent for that load.
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == 0) {
                        AppContext.setLat(aMapLocation.getLatitude());
                        AppContext.setLng(aMapLocation.getLongitude());
                        WLogger.log("定位信息："+aMapLocation.toString());
                        getData();
                    } else {
                        WLogger.log("AmapError", "location Error, ErrCode:"
                                + aMapLocation.getErrorCode() + ", errInfo:"
                                + aMapLocation.getErrorInfo());
                        getData();
                    }
                }
            }
        };
        // 初始化AMapLocationClient
        if (mLocationClient != null) {
            // The previous client is destroyed before it is replaced, so repeated refreshes do not
            // leave older clients running.
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(getActivity().getApplicationContext());
        mLocationClient.setLocationListener(mLocationListener);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        // 设置定位场景为签到
        mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        if(null != mLocationClient){
            mLocationClient.setLocationOption(mLocationOption);
            // Stops any location in progress on the fresh client before the full options are
            // applied and it is started.
            mLocationClient.stopLocation();
        }
        // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 只定位一次
        mLocationOption.setOnceLocation(true);
        // One-shot mode with the latest fix requested, address info included and caching off, so
        // each refresh asks for a new position rather than a stored one.
        mLocationOption.setOnceLocationLatest(true);
        mLocationOption.setNeedAddress(true);
        // 设置定位请求超时时间
        mLocationOption.setHttpTimeOut(20000);
        // 关闭缓存机制
        mLocationOption.setLocationCacheEnable(false);
        // Applies the options again, this time with the mode, one-shot, timeout and cache settings
        // made after the earlier setLocationOption call.
        mLocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mLocationClient.startLocation();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the assistant location and destroys the client created by the last getLocation
        // call.
        mLocationClient.stopAssistantLocation();
        mLocationClient.onDestroy();

    }
}
