/*
 * Builds the home screen: a scrolling list whose header holds a banner, a flipping notice line and
 * service shortcuts, and whose rows are operate items opened in a web view. initView wires the
 * views, adapter and refresh, then asks for location, storage and phone-state permissions; a grant
 * starts a one-shot AMap location fix and sets a device id, both stored in AppContext. initData
 * loads banners, notices and activities, and the activity callback chains into the
 * operate-position request on success and on failure, so rows are activities first, then operate
 * positions. Both go into the shared operateBeans list that item clicks index into.
 * Pull-to-refresh reruns initData, and load-more fetches nothing. Shortcut clicks need a login
 * token and otherwise send the user to LoginActivity.
 */
package com.dornelia.residence.view.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.reflect.TypeToken;
import com.dornelia.residence.AppConfig.AppContext;
import com.dornelia.residence.R;
import com.dornelia.residence.http.Api;
import com.dornelia.residence.http.Beans.BannerBean;
import com.dornelia.residence.http.Beans.base.BaseListDataBean;
import com.dornelia.residence.http.Beans.home.HotLineBean;
import com.dornelia.residence.http.Beans.home.OperateBean;
import com.dornelia.residence.http.ResponseHandler;
import com.dornelia.residence.myUtils.AppOperator;
import com.dornelia.residence.myUtils.ScreenUtil;
import com.dornelia.residence.myUtils.WLogger;
import com.dornelia.residence.ui.SimpleBackPage;
import com.dornelia.residence.ui.UiHelper;
import com.dornelia.residence.view.login.LoginActivity;
import com.dornelia.residence.view.webveiw.WebViewActivity;
import com.dornelia.residence.weight.BannerView;
import com.dornelia.residence.weight.FlipperTextView;
import com.garrolor.fragment.BaseFragment;
import com.garrolor.permission.Acp;
import com.garrolor.permission.AcpListener;
import com.garrolor.permission.AcpOptions;
import com.garrolor.weight.AppToast;
import com.garrolor.weight.DefineLoadMoreView;
import com.garrolor.weight.WrapContentLinearLayoutManager;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for row clicks, pull-to-refresh, load-more and header clicks. The
 * overrides getLayoutId, initView and initData are its setup hooks, and mInflater and mContext are
 * inherited fields.
 */
public class HomeFragment extends BaseFragment implements SwipeItemClickListener, SwipeRefreshLayout.OnRefreshListener, SwipeMenuRecyclerView.LoadMoreListener, View.OnClickListener {

    ImageView iv_more;
    /**
     * Header shortcut views; ll_msg wraps the notice line and is shown or hidden by getMessage.
     */
    private LinearLayout ll_hotWater, ll_clearWater, ll_hair_dryer, ll_washingmachine, ll_air_subscribe, ll_contoain, ll_msg;
    @BindView(R.id.iv_scanning)
    ImageView iv_scanning;
    @BindView(R.id.my_recycleView)
    SwipeMenuRecyclerView my_recycleView;
    BannerView bannerView;
    FlipperTextView marqueeView;
    private SwipeRefreshLayout mRefreshLayout;
    View headVeiw;
    /**
     * Data behind the header and rows. operateBeans is also read by onItemClick, so its order must
     * match what the adapter shows. hotLineBeans is indexed by the marquee's current position.
     */
    private List<BannerBean> bannerBeans = new ArrayList<>();
    private List<OperateBean> operateBeans = new ArrayList<>();
    private List<HotLineBean> hotLineBeans = new ArrayList<>();
    private SharedPreferences sp;
    private OperateAdapter operateAdapter;
    protected RecyclerView.ItemDecoration mItemDecoration;
    /**
     * The location fields are created only in getLocation, so they stay null until permission is
     * granted; onDestroy checks for null before using the client.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationListener mLocationListener = null;
    public AMapLocationClientOption mLocationOption = null;

    /**
     * Requested together in initView; the location fix and the device id wait for the grant.
     */
    private String[] mainfest = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);

        // Inflated without a parent so it can be handed to the list as a header, where it scrolls
        // with the rows. Every shortcut view below is looked up inside it, not in the fragment
        // layout.
        headVeiw = mInflater.inflate(R.layout.home_header_view, null);
        bannerView = (BannerView) headVeiw.findViewById(R.id.bannerView);
        marqueeView = (FlipperTextView) headVeiw.findViewById(R.id.marqueeView);
        ll_hotWater = (LinearLayout) headVeiw.findViewById(R.id.ll_hotWater);
        iv_more = (ImageView) headVeiw.findViewById(R.id.iv_more);
        iv_more.setOnClickListener(this);
        ll_washingmachine = (LinearLayout) headVeiw.findViewById(R.id.ll_washingmachine);
        ll_hotWater.setOnClickListener(this);
        ll_washingmachine.setOnClickListener(this);
        ll_air_subscribe = (LinearLayout) headVeiw.findViewById(R.id.ll_air_subscribe);
        ll_air_subscribe.setOnClickListener(this);
        ll_clearWater = (LinearLayout) headVeiw.findViewById(R.id.ll_clearWater);
        ll_msg = (LinearLayout) headVeiw.findViewById(R.id.ll_msg);
        ll_clearWater.setOnClickListener(this);
        ll_hair_dryer = (LinearLayout) headVeiw.findViewById(R.id.ll_hair_dryer);
        ll_hair_dryer.setOnClickListener(this);
        ll_contoain = (LinearLayout) headVeiw.findViewById(R.id.ll_contoain);
        // The refresh layout belongs to the fragment layout, so it is found in view rather than in
        // the header.
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);

        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2,
                R.color.swiperefresh_color3, R.color.swiperefresh_color4);

        LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mItemDecoration = new DefaultItemDecoration(ContextCompat.getColor(getActivity(), R.color.main_background), 10, 30, -1);

        // Header and footer are attached before the adapter is set further down.
        my_recycleView.addHeaderView(headVeiw);
        my_recycleView.setLayoutManager(linearLayoutManager);
        my_recycleView.addItemDecoration(mItemDecoration);
        my_recycleView.setSwipeItemClickListener(this);

        // One view serves as both footer and load-more indicator; onLoadMore closes it straight
        // away.
        DefineLoadMoreView loadMoreView = new DefineLoadMoreView(getContext());

        my_recycleView.addFooterView(loadMoreView);  // 添加为Footer。
        my_recycleView.setLoadMoreView(loadMoreView); // 设置LoadMoreView更新监听。
        my_recycleView.setLoadMoreListener(this);   // 加载更多回调。

        operateAdapter = new OperateAdapter(mContext);

        my_recycleView.setAdapter(operateAdapter);
        sp = mContext.getSharedPreferences("adminInfo", Context.MODE_PRIVATE);

        // Asked on every initView; only the grant callback starts location and sets the device id.
        requestPermission(mainfest);


        // Opens the notice currently shown. The size check keeps get() off an empty list when no
        // notices have loaded, since hotLineBeans starts empty.
        marqueeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (hotLineBeans.size() > 0) {
                    WLogger.log("点击了：" + marqueeView.getCurrentPosition());
                    Bundle bundle = new Bundle();
                    bundle.putString("weburl", hotLineBeans.get(marqueeView.getCurrentPosition()).getContent());
                    WebViewActivity.showWebView(mContext, bundle);
                }


            }
        });

        ScreenUtil.getSmalllestWidth(mContext);
    }

    /**
     * Passes the permissions to Acp. onGranted starts a location fix and ensures a device id.
     * onDenied shows a toast naming the denied permissions and starts nothing.
     */
    public void requestPermission(String... permission) {
        Acp.getmInstance(getActivity()).request(new AcpOptions.Builder()
                        .setPermissions(permission)
                        .build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        getLocation();
                        getDeviceId();

                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        Toast.makeText(getActivity(), "权限拒绝" + permissions.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Makes a random UUID on each call but stores it only when AppContext holds no id yet, so the
     * first stored id is kept on later calls. Returns whatever AppContext then holds.
     */
    @SuppressLint("MissingPermission")
    public String getDeviceId() {
        UUID uuid = UUID.randomUUID();
        if (TextUtils.isEmpty(AppContext.getDeviceId_2())) {
            AppContext.setDeviceId(uuid.toString());
        }
        WLogger.log("设备id" + AppContext.getDeviceId_2());
        return AppContext.getDeviceId_2();
    }

    /**
     * Starts three requests. Banner and notices update the header on their own. getAction leads
     * into getYunyingdata, which fills the rows and ends the refresh spinner. Pull-to-refresh
     * calls this again.
     */
    @Override
    protected void initData() {

        getBanner();

        getMessage();

        getAction();


    }

    /**
     * Second step of the row load, run only from getAction's callbacks. Sends type "1" and appends
     * the returned operate items to operateBeans after any activities already stored there.
     */
    private void getYunyingdata() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Api.getyunyingwei(mContext, new ResponseHandler(mContext, false) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("运营位：" + responseString);
                // The spinner is stopped here and not in getAction, because this request is the
                // last step of the refresh chain.
                if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {

                    mRefreshLayout.setRefreshing(false);

                }
                // On failure the adapter still receives operateBeans, which may hold only the
                // activities from the first step.
                operateAdapter.setDatas(operateBeans);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);

                WLogger.log("运营位：" + responseString);

                if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {

                    mRefreshLayout.setRefreshing(false);

                }

                // Rows change only when the code is 0; the body is then parsed again into a typed
                // OperateBean list. Example: if getAction stored 2 activities and this returns 3
                // items, operateBeans ends with 5 entries, activities first.
                if (baseBean.getCode() == 0) {
                    BaseListDataBean<OperateBean> listDataBean = AppOperator.createGson().fromJson(responseString, new TypeToken<BaseListDataBean<OperateBean>>() {
                    }.getType());

                    // An empty page adds nothing, but the adapter is still given operateBeans, so
                    // a refresh that found no items empties the list instead of keeping old rows.
                    if (listDataBean.getDataList().size() > 0) {
                        operateBeans.addAll(listDataBean.getDataList());
                        operateAdapter.setDatas(operateBeans);

                    } else {
                        operateAdapter.setDatas(operateBeans);
                    }

                }
            }
        }, jsonObject.toString());

    }

    /**
     * Loads activities, then calls getYunyingdata from both success and failure, so the row load
     * always reaches its second step. While refreshing, it clears operateBeans first so new items
     * are not appended to old rows.
     */
    private void getAction() {
        Api.getAciton(mContext, new ResponseHandler(mContext, true) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("活动列表：" + responseString);

                if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {


                    // Cleared only while refreshing, because on the first load the list starts
                    // empty.
                    operateBeans.clear();

                }

                getYunyingdata();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("活动列表：" + responseString);

                if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {


                    operateBeans.clear();

                }

                if (baseBean.getCode() == 0) {
                    BaseListDataBean<OperateBean> listDataBean = AppOperator.createGson().fromJson(responseString, new TypeToken<BaseListDataBean<OperateBean>>() {
                    }.getType());

                    if (listDataBean.getDataList() != null && listDataBean.getDataList().size() > 0) {
                        // Replaces the list reference instead of copying into it, so the later
                        // addAll in getYunyingdata writes into this parsed list. An empty or
                        // missing activity list leaves operateBeans as it was, which is already
                        // cleared during a refresh.
                        operateBeans = listDataBean.getDataList();
                    }

                }

                getYunyingdata();


            }
        }, "");


    }

    /**
     * Fetches notices with type "0". A non-empty result shows the notice line and starts it
     * flipping; an empty one hides it.
     */
    private void getMessage() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Api.getMessage(mContext, new ResponseHandler(mContext, false) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("公告数据：" + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("公告数据：" + responseString);
                if (baseBean.getCode() == 0) {
                    BaseListDataBean<HotLineBean> listDataBean = AppOperator.createGson().fromJson(responseString, new TypeToken<BaseListDataBean<HotLineBean>>() {
                    }.getType());

                    if (listDataBean.getDataList().size() > 0) {
                        ll_msg.setVisibility(View.VISIBLE);
                        // Kept so the marquee click can map its current position back to a notice.
                        hotLineBeans = listDataBean.getDataList();
                        marqueeView.setData(listDataBean.getDataList());
                        // 5000 ms, so each notice stays about five seconds before the next one
                        // flips in.
                        marqueeView.setFlipInterval(5000);
                        marqueeView.startFlipping();
                    } else {

                        ll_msg.setVisibility(View.GONE);
                    }


                }
            }
        }, jsonObject.toString());
    }

    /**
     * Only a non-empty result with code 0 changes the banner. An empty list or any other code
     * keeps what is already shown.
     */
    private void getBanner() {

        Api.getBannerData(mContext, new ResponseHandler(mContext, false) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("banner：" + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);

                WLogger.log("banner：" + responseString);
                if (baseBean.getCode() == 0) {
                    BaseListDataBean<BannerBean> list_banners = AppOperator.createGson().fromJson(responseString, new TypeToken<BaseListDataBean<BannerBean>>() {
                    }.getType());

                    if (list_banners.getDataList().size() > 0) {
                        bannerBeans = list_banners.getDataList();

                        bannerView.setdata(list_banners.getDataList());


                    }
                }
            }
        }, "");
    }

    /**
     * 开始定位
     */
    private void getLocation() {
        // 检查是否授予定位权限
        int checkPermission = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION);
        // The request step checks the permission grant
        // before this point, and this repeats the check at the call site.
        if (PackageManager.PERMISSION_GRANTED != checkPermission) {
            // Without fine location nothing starts, and the client fields stay null.
            WLogger.log("没有开启定位权限");
        } else {
            // Runs on each fix. A zero error code means success, and latitude, longitude,
            // province, city and district are written to AppContext. Any other code is only
            // logged.
            mLocationListener = new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {

                    if (null != aMapLocation) {
                        if (aMapLocation.getErrorCode() == 0) {
                            //定位成功回调信息，设置相关消息
                            AppContext.setLat(aMapLocation.getLatitude());
                            AppContext.setLng(aMapLocation.getLongitude());
                            AppContext.setProvince(aMapLocation.getProvince());
                            AppContext.setCity(aMapLocation.getCity());
                            AppContext.setDistrict(aMapLocation.getDistrict());
                            WLogger.log("定位信息：" + aMapLocation.toString());


                        } else {
                            WLogger.log("AmapError", "location Error, ErrCode:"
                                    + aMapLocation.getErrorCode() + ", errInfo:"
                                    + aMapLocation.getErrorInfo());

                        }
                    }
                }
            };
            // 声明LocationClient类
            mLocationClient = new AMapLocationClient(getActivity().getApplicationContext());
            mLocationClient.setLocationListener(mLocationListener);

            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            // The sign-in purpose is set first, before the client is stopped and the remaining
            // options are filled in.
            mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
            if (null != mLocationClient) {
                mLocationClient.setLocationOption(mLocationOption);
                //设置场景模式后调用一次stop，再调用start
                mLocationClient.stopLocation();
            }
            // 设置定位模式为高精度模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置只定位一次
            mLocationOption.setOnceLocation(true);
            // Together with setOnceLocation(true), this asks for a single, recent fix instead of
            // continuous updates.
            mLocationOption.setOnceLocationLatest(true);
            // 设置返回地址信息
            mLocationOption.setNeedAddress(true);
            // 20 * 1000L = 20000 ms network timeout for the location request.
            mLocationOption.setHttpTimeOut(20 * 1000L);
            // 关闭缓存
            mLocationOption.setLocationCacheEnable(false);

            // The option is applied again because the earlier setLocationOption call ran before
            // the mode, once-flags, address, timeout and cache settings were filled in.
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();
        }

    }

    /**
     * Releases the location client only if getLocation created it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.stopAssistantLocation();
            mLocationClient.onDestroy();
        }
    }

    /**
     * Position indexes operateBeans directly. The item's content goes in as the page address and
     * its id, turned into a string, as activeid.
     */
    @Override
    public void onItemClick(View itemView, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("weburl", operateBeans.get(position).getContent());
        bundle.putString("activeid", operateBeans.get(position).getId() + "");
        WebViewActivity.showWebView(mContext, bundle);
    }

    /**
     * Reruns the full load; the spinner stops when getYunyingdata responds.
     */
    @Override
    public void onRefresh() {

        initData();

    }

    /**
     * No paging: each load-more request is ended at once with both flags false, so nothing is
     * appended beyond what initData loaded.
     */
    @Override
    public void onLoadMore() {

        my_recycleView.loadMoreFinish(false, false);


    }

    /**
     * Handles the ButterKnife-bound scan button and the header views that set this fragment as
     * their listener in initView. Every case except iv_more needs a non-empty token. Without one
     * it opens LoginActivity, shows a toast and returns before any page opens.
     */
    @OnClick(R.id.iv_scanning)
    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {

            case R.id.iv_more:
                //更多的运营位
                UiHelper.showSimpleBack(mContext, SimpleBackPage.MOREOPERATE, null);

                break;
            // Both water shortcuts open the HOTWATER page; fragTag "1" here and "2" for hot water
            // tell them apart.
            case R.id.ll_clearWater:
                //净水
                if (TextUtils.isEmpty(AppContext.getToken())) {

                    startActivity(new Intent(mContext, LoginActivity.class));

                    AppToast.showToast(mContext, "", "请先登录");

                    return;
                }
                bundle = new Bundle();
                bundle.putString("fragTag", "1");
                UiHelper.showSimpleBack(mContext, SimpleBackPage.HOTWATER, bundle);
                break;
            case R.id.ll_hotWater:
                //热水
                if (TextUtils.isEmpty(AppContext.getToken())) {

                    startActivity(new Intent(mContext, LoginActivity.class));

                    AppToast.showToast(mContext, "", "请先登录");

                    return;
                }
                bundle = new Bundle();
                bundle.putString("fragTag", "2");
                UiHelper.showSimpleBack(mContext, SimpleBackPage.HOTWATER, bundle);

                break;
            case R.id.ll_air_subscribe:
            case R.id.ll_hair_dryer:
                if (TextUtils.isEmpty(AppContext.getToken())) {

                    startActivity(new Intent(mContext, LoginActivity.class));

                    AppToast.showToast(mContext, "", "请先登录");

                    return;
                }

                bundle = new Bundle();
                // The hair-dryer and washing-machine entries share the WASHINGMASHION page. The type
                // value "4" or "3" tells them apart. The air entry opens the air booking page.
                bundle.putString("type", "4");
                UiHelper.showSimpleBack(mContext, v.getId() == R.id.ll_air_subscribe ? SimpleBackPage.AIRSUBSCRIBE : SimpleBackPage.WASHINGMASHION, bundle);
                break;

            case R.id.ll_washingmachine:
                //洗衣机
                if (TextUtils.isEmpty(AppContext.getToken())) {

                    startActivity(new Intent(mContext, LoginActivity.class));

                    AppToast.showToast(mContext, "", "请先登录");

                    return;
                }

                bundle = new Bundle();
                bundle.putString("type", "3");
                UiHelper.showSimpleBack(mContext, SimpleBackPage.WASHINGMASHION, bundle);

                break;

            // The scan screen opens only with a token. Here the toast is shown before the login
            // screen starts, the reverse of the other shortcuts.
            case R.id.iv_scanning:
                //扫码
                if (TextUtils.isEmpty(AppContext.getToken())) {

                    AppToast.showToast(mContext, "", "请先登录");
                    startActivity(new Intent(mContext, LoginActivity.class));

                    return;
                }
                startActivity(new Intent(mContext, CaptureActivity.class));

                break;
        }
    }
}
