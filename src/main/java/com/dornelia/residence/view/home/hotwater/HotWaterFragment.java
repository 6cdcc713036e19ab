/*
 * Lists nearby water devices of one kind, either shower or purified water, chosen by the bundle's
 * device-kind value, and sends a tapped device to the device-info page. Start-up runs as a chain:
 * initView requests permissions, the grant callback starts a one-shot AMap fix, and only a
 * successful fix stores the position and requests the first page. Nothing loads before a location
 * exists. Refresh, load-more and a "device_list_refresh" EventBus message each reset or advance
 * the inherited pageNo and call getDeviceList, whose responses replace or extend washingBeanList.
 * Item taps read that same list by position, and busy devices go through an order check before
 * navigation.
 */
package com.dornelia.residence.view.home.hotwater;

import android.Manifest;
import android.content.Intent;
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
import android.widget.TextView;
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
import com.dornelia.residence.EventBus.EventBusStringBean;
import com.dornelia.residence.R;
import com.dornelia.residence.http.Api;
import com.dornelia.residence.http.Beans.base.BaseDataBean;
import com.dornelia.residence.http.Beans.base.BaseListDataBean;
import com.dornelia.residence.http.Beans.home.DeviceInfoBean;
import com.dornelia.residence.http.Beans.home.WashingBean;
import com.dornelia.residence.http.ResponseHandler;
import com.dornelia.residence.myUtils.AppOperator;
import com.dornelia.residence.myUtils.WLogger;
import com.dornelia.residence.ui.SimpleBackActivity;
import com.dornelia.residence.ui.SimpleBackPage;
import com.dornelia.residence.ui.UiHelper;
import com.dornelia.residence.view.home.CaptureActivity;
import com.dornelia.residence.weight.DiffuseView;
import com.garrolor.adapter.BaseAdapter;
import com.garrolor.fragment.BaseRecycleViewFragment;
import com.garrolor.permission.Acp;
import com.garrolor.permission.AcpListener;
import com.garrolor.permission.AcpOptions;
import com.garrolor.weight.AppToast;
import com.garrolor.weight.DefineLoadMoreView;
import com.garrolor.weight.WrapContentLinearLayoutManager;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import cz.msebera.android.httpclient.Header;

import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows are WashingBean items. The base class supplies the page counter, refresh and load-more
 * parts that this class drives through onRefresh, onLoadMore and setmData.
 */
public class HotWaterFragment extends BaseRecycleViewFragment<WashingBean> implements View.OnClickListener {


    /**
     * Bundle key under which the caller passes the device kind; initBundle reads it once.
     */
    public static final String FROMTAG = "fragTag";
    /**
     * Device kind. "2" titles the page as shower and calls the shower list endpoint; "1" titles it
     * as purified water and calls the purifier endpoint. It is also sent as "type" to the order
     * check and put in the item bundle.
     */
    private String typeTag;

    /**
     * Created in getLocation only when the fine-location permission is held, so it stays null if
     * permissions are denied; onDestroy checks for that.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationListener mLocationListener = null;
    public AMapLocationClientOption mLocationOption = null;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_serch_hint)
    TextView tv_serch_hint;
    @BindView(R.id.iv_search_blue)
    ImageView iv_search_blue;
    @BindView(R.id.tv_hint)
    TextView tv_hint;
    @BindView(R.id.ll_one)
    LinearLayout ll_one;
    @BindView(R.id.diffuseView)
    DiffuseView diffuseView;
    private SimpleBackActivity simpleBackActivity;
    /**
     * Requested together in initView. The grant callback runs both the location fix and the
     * device-id setup.
     */
    private String[] mainfest = new String[]{Manifest.permission.ACCESS_FINE_LOCATION
            , Manifest.permission.ACCESS_COARSE_LOCATION
            , Manifest.permission.WRITE_EXTERNAL_STORAGE
            , Manifest.permission.READ_PHONE_STATE};

    private HotWaterAdapter hotWaterAdapter;

    protected RecyclerView.ItemDecoration mItemDecoration;

    /**
     * Set only from a fix whose error code is 0. getDeviceList treats null as "no position yet"
     * and shows an empty list instead of making a request.
     */
    private AMapLocation location;
    //分页标记
    private int mPageIndex = 0;

    /**
     * Holds all loaded pages in the order received. onItemClick indexes it with the adapter
     * position, so it must match what the list shows.
     */
    private List<WashingBean> washingBeanList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hotwater;
    }

    @Override
    public void initBundle(Bundle mBundle) {
        super.initBundle(mBundle);
        if (mBundle != null) {
            typeTag = mBundle.getString(FROMTAG);
        }
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
        // The host must be a SimpleBackActivity, because both back-arrow handlers delegate to its
        // onBackPressed.
        simpleBackActivity = ((SimpleBackActivity) getActivity());
        // Permissions are requested before any list request, because the list depends on the
        // location fix that the grant callback starts.
        requestPermission(mainfest);
        // Only "1" and "2" change the title and hint; any other value keeps the layout's own text.
        switch (typeTag) {
            case "2":
                tv_title.setText("淋浴");
                tv_serch_hint.setText("扫码淋浴");
                break;
            case "1":
                tv_title.setText("净水");
                tv_serch_hint.setText("扫码使用净水机");
                break;
        }
        // These views are base-class fields wired by hand rather than by ButterKnife. The fragment
        // itself serves as the refresh, item-click and load-more listener.
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(this);
        my_recycleView = (SwipeMenuRecyclerView) view.findViewById(R.id.my_recycleView);
        LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mItemDecoration = new DefaultItemDecoration(ContextCompat.getColor(getActivity(), R.color.main_background), 10, 20, -1);
        my_recycleView.setLayoutManager(linearLayoutManager);
        my_recycleView.addItemDecoration(mItemDecoration);
        my_recycleView.setSwipeItemClickListener(this);
        mRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2, R.color.swiperefresh_color3, R.color.swiperefresh_color4);
        // The same load-more view serves as both the list footer and the load-more indicator.
        loadMoreView = new DefineLoadMoreView(getContext());
        my_recycleView.addFooterView(loadMoreView);
        my_recycleView.setLoadMoreView(loadMoreView);
        my_recycleView.setLoadMoreListener(this);
        view_nodata = view.findViewById(R.id.vs_nodata);
        view_loading = view.findViewById(R.id.view_loading);
        // Both the no-data view and the blue search icon route through onClick below.
        view_nodata.setOnClickListener(this);
        iv_search_blue.setOnClickListener(this);
        // This is set after ButterKnife.bind, so it replaces the @OnClick binding on iv_back. Both
        // handlers end in onBackPressed.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                simpleBackActivity.onBackPressed();
            }
        });
        // The scan entry opens the QR capture screen.
        ll_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, CaptureActivity.class));
            }
        });
    }

    @Override
    protected BaseAdapter getRecycleAdapter() {
        // The adapter is built with the current typeTag and kept in hotWaterAdapter.
        hotWaterAdapter = new HotWaterAdapter(getActivity(), typeTag);
        return hotWaterAdapter;
    }

    @Override
    protected void initData() {
        // Subscribes this fragment so onEvent receives messages; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @OnClick(R.id.iv_back)
    @Override
    public void onClick(View v) {
        // Clicks on the no-data view also arrive here and match no case.
        switch (v.getId()) {
            case R.id.iv_back:
                simpleBackActivity.onBackPressed();
                break;
            case R.id.iv_search_blue:// 蓝牙设备列表，HotWaterFragment1 的 "1" 是淋浴、"2" 是净水
                Bundle bundle = new Bundle();
                // Example: on the shower page typeTag is "2", so the Bluetooth list opens with
                // "1".
                bundle.putString(HotWaterFragment1.FROMTAG, "2".equals(typeTag) ? "1" : "2");
                UiHelper.showSimpleBack(mContext, SimpleBackPage.HOTWATER1, bundle);
                break;
        }
    }

    /**
     * Asks the server about the tapped busy device, sending type and the device's sbm, then
     * chooses where to go. On code 0, a non-empty orderid with device data resumes that order:
     * isContinue is true and the order ids and device info are passed. A non-empty orderid without
     * data shows the device-in-use toast. An empty orderid starts a fresh use with the device mac.
     * Any other code shows the server message.
     */
    private void checkOrder(final Bundle bundle, final WashingBean washingBean, final String deviceStatus) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", typeTag);
            jsonObject.put("sbm", washingBean.getSbm());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Api.checkOrder(getActivity(), jsonObject.toString(), new ResponseHandler(getActivity(), false) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("是否有为结算的订单：" + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // super.onSuccess runs first, and the common fields in baseBean are read after it.
                // The same body is then parsed again into the typed DeviceInfoBean wrapper.
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("是否有为结算的订单：" + responseString);
                if (baseBean.getCode() == 0) {
                    BaseDataBean<DeviceInfoBean> baseDataBean = AppOperator.createGson().fromJson(responseString, new TypeToken<BaseDataBean<DeviceInfoBean>>() {
                    }.getType());
                    // The order ids come from baseBean's common fields, while the device details
                    // come from the typed parse.
                    if (!TextUtils.isEmpty(baseBean.getOrderid())) {
                        DeviceInfoBean deviceInfoBean = baseDataBean.getData();
                        if (deviceInfoBean != null) {
                            // The device's display name is copied into address for the info page.
                            deviceInfoBean.setAddress(washingBean.getName());
                            bundle.putBoolean("isContinue", true);
                            bundle.putString("subOrderId", baseBean.getSubOrderId());
                            bundle.putString("orderId", baseBean.getOrderid());
                            bundle.putSerializable("device_info", deviceInfoBean);
                            UiHelper.showSimpleBack(mContext, SimpleBackPage.DEVICE_INFO, bundle);
                        } else {
                            AppToast.showToast(mContext, "", "设备正在使用中，请更换设备");
                        }
                    } else {
                        bundle.putBoolean("isContinue", false);
                        bundle.putString("mac", washingBean.getMac());
                        UiHelper.showSimpleBack(mContext, SimpleBackPage.DEVICE_INFO, bundle);
                    }
                } else {
                    AppToast.showToast(getActivity(), "", baseBean.getMsg());
                }
            }
        });
    }

    @Override
    public void onItemClick(View itemView, int position) {
        WashingBean washingBean = washingBeanList.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("type", typeTag);
        if (washingBean.getRegister() == 1) {
            switch (washingBean.getDeviceStatus()) {
                case "1":
                    bundle.putBoolean("isContinue", false);
                    bundle.putString("mac", washingBean.getMac());
                    UiHelper.showSimpleBack(mContext, SimpleBackPage.DEVICE_INFO, bundle);
                    break;
                case "0":
                    //设备故障
                    AppToast.showToast(mContext, "", "设备故障，请更换设备");
                    break;
                case "2":
                case "4":
                    //设备占用或等待中//判断是否有未结算的订单
                    checkOrder(bundle, washingBean, washingBean.getDeviceStatus());
                    break;
            }
        } else {
            AppToast.showToast(mContext, "", "设备未登记请联系管理员");
        }
    }

    /**
     * On grant it starts the location fix and sets up a device id. On denial it only toasts the
     * denied list, so no location is taken and no list is loaded.
     */
    public void requestPermission(String... permission) {
        Acp.getmInstance(getActivity()).request(new AcpOptions.Builder().setPermissions(permission).build(), new AcpListener() {
            @Override
            public void onGranted() {
                // 权限允许
                getLocation();
                getDeviceId();
            }

            @Override
            public void onDenied(List<String> permissions) {
                Toast.makeText(getActivity(), "权限拒绝" + permissions.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void getDeviceId() {
        // A random UUID is generated and stored only when no id is stored yet and READ_PHONE_STATE
        // is granted. Once an id is stored, later calls skip generation.
        if (TextUtils.isEmpty(AppContext.getDeviceId_2())) {
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                UUID uuid = UUID.randomUUID();
                AppContext.setDeviceId(uuid.toString());
            }
        }
        AppContext.getDeviceId_2();
    }

    private void getLocation() {
        // Checked again here because the location client is only created and started with fine
        // location granted.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            WLogger.log("没有开启定位权限");
        } else {
            mLocationListener = new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    // Error code 0 is a usable fix. Other codes are only logged, so location stays
                    // null and the list is not loaded.
                    if (aMapLocation != null) {
                        if (aMapLocation.getErrorCode() == 0) {
                            //解析定位结果
                            AppContext.setLat(aMapLocation.getLatitude());
                            AppContext.setLng(aMapLocation.getLongitude());
                            AppContext.setProvince(aMapLocation.getProvince());
                            AppContext.setCity(aMapLocation.getCity());
                            AppContext.setDistrict(aMapLocation.getDistrict());
                            WLogger.log("定位信息：" + aMapLocation.toString());
                            location = aMapLocation;
                            // Loading the list from inside the callback makes sure the first
                            // request carries real coordinates.
                            getDeviceList();
                        } else {
                            WLogger.log("AmapError", "location Error, ErrCode:"
                                    + aMapLocation.getErrorCode() + ", errInfo:"
                                    + aMapLocation.getErrorInfo());
                        }
                    }
                }
            };
            //初始化定位
            mLocationClient = new AMapLocationClient(getActivity().getApplicationContext());
            //设置定位回调监听
            mLocationClient.setLocationListener(mLocationListener);
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位场景为签到
            mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
            if (null != mLocationClient) {
                mLocationClient.setLocationOption(mLocationOption);
                //设置场景模式后先调用一次stop，再调用start
                mLocationClient.stopLocation();
            }
            //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //获取一次定位结果：
            mLocationOption.setOnceLocation(true);
            //获取最近精度最高的一次定位结果：
            mLocationOption.setOnceLocationLatest(true);
            //设置返回地址信息
            mLocationOption.setNeedAddress(true);
            //设置网络请求超时时间
            mLocationOption.setHttpTimeOut(20000);
            //关闭缓存机制
            mLocationOption.setLocationCacheEnable(false);
            // The options changed after the first setLocationOption, so they are applied again
            // before starting. With once-location set, a start yields a single result.
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();
        }
    }

    private void getDeviceList() {
        if (location == null) {//还没有定位结果，无法按距离请求
            setmData(null, 0);
            // The spinner is cleared here because no network callback will run to clear it.
            mRefreshLayout.setRefreshing(false);
            return;
        }
        // Only "1" and "2" lead to a request.
        switch (typeTag) {
            case "2":
                getHotWaterDeviceList();
                break;
            case "1":
                getCleanWatersListInfo();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusStringBean messageEvent) {
        // Runs on the main thread because it touches views. A "device_list_refresh" message
        // reloads from page 1; other types are ignored.
        if (messageEvent.getType().equals("device_list_refresh")) {
            pageNo = 1;
            getDeviceList();
        }
    }

    /**
     * 淋浴设备列表
     */
    private void getHotWaterDeviceList() {
        // The request body holds the stored fix's coordinates and the page number, which onRefresh
        // resets to 1.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("lat", location.getLatitude());
            jsonObject.put("lon", location.getLongitude());
            jsonObject.put("pageNumber", pageNo);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        Api.getHotWatersListInfo(mContext, jsonObject.toString(), new ResponseHandler(mContext, false) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("淋浴设备列表：" + responseString);
                // A failed request clears the list, whatever page was asked for.
                setmData(null, 0);
                if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("淋浴设备列表：" + responseString);
                // The spinner is stopped before the code check, so it also stops when the server
                // returns an error code.
                if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                if (baseBean.getCode() == 0) {
                    BaseListDataBean<WashingBean> watterBeanBaseList = AppOperator.createGson().fromJson(responseString, new TypeToken<BaseListDataBean<WashingBean>>() {
                    }.getType());
                    if (watterBeanBaseList.getDataList() != null) {
                        // Page 1 replaces the list and later pages append. Example: page 1 returns
                        // 10 rows with totalCount 25, so 10 rows show. Load-more sets pageNo to 2,
                        // and another 10 rows make 20, still passed with total 25.
                        if (pageNo == 1) {
                            washingBeanList = watterBeanBaseList.getDataList();
                            setmData(washingBeanList, watterBeanBaseList.getTotalCount());
                        } else {
                            // Appending relies on an earlier page-1 response having created
                            // washingBeanList.
                            washingBeanList.addAll(watterBeanBaseList.getDataList());
                            setmData(washingBeanList, watterBeanBaseList.getTotalCount());
                        }
                    } else {
                        // With no data list in the response, the current rows stay but are
                        // reported with a total of 0.
                        setmData(washingBeanList, 0);
                    }
                } else {
                    AppToast.showToast(getActivity(), "", baseBean.getMsg());
                }
            }
        });
    }

    /**
     * 净水
     */
    private void getCleanWatersListInfo() {
        // Uses the same request shape and the same response handling as the shower list, but calls
        // the purifier endpoint.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("lat", location.getLatitude());
            jsonObject.put("lon", location.getLongitude());
            jsonObject.put("pageNumber", pageNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Api.getCleanWatersListInfo(mContext, jsonObject.toString(), new ResponseHandler(mContext, false) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("净水设备列表：" + responseString);
                setmData(null, 0);
                if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("净水设备列表：" + responseString);
                if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                if (baseBean.getCode() == 0) {
                    BaseListDataBean<WashingBean> watterBeanBaseList = AppOperator.createGson().fromJson(responseString, new TypeToken<BaseListDataBean<WashingBean>>() {
                    }.getType());
                    if (watterBeanBaseList.getDataList() != null) {
                        if (pageNo == 1) {
                            washingBeanList = watterBeanBaseList.getDataList();
                            setmData(washingBeanList, watterBeanBaseList.getTotalCount());
                        } else {
                            washingBeanList.addAll(watterBeanBaseList.getDataList());
                            setmData(washingBeanList, watterBeanBaseList.getTotalCount());
                        }
                    } else {
                        setmData(washingBeanList, 0);
                    }
                } else {
                    AppToast.showToast(getActivity(), "", baseBean.getMsg());
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts paging so the response replaces the list.
        pageNo = 1;
        getDeviceList();
    }

    @Override
    public void onLoadMore() {
        // pageNo advances before the request, so the request asks for the next page.
        pageNo++;
        getDeviceList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the diffuse animation; stopAssistantLocation runs only when a location client was
        // created.
        diffuseView.stop();
        if (mLocationClient != null) {
            mLocationClient.stopAssistantLocation();
        }
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this);
    }
}
