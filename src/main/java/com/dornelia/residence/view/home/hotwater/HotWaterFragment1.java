/*
 * Lists nearby Bluetooth devices of one category, taken from the FROMTAG bundle value, and opens a
 * connection page for the one the user taps. initView sets the title, wires the adapter and
 * registers the receiver. The search icon turns Bluetooth on and calls startSearch. For each
 * discovered device whose name passes the filter, the receiver sends its colon-free MAC to
 * getKailuDeviceInfo. The server reply is kept only if its type matches typeTag and its MAC is
 * new, and is then appended to list_devices, the list the adapter shows and bindlinkOnclick
 * indexes. startSearch clears that shared state, and the receiver registered in initView is
 * unregistered in onDestroy.
 */
package com.dornelia.residence.view.home.hotwater;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.dornelia.residence.R;
import com.dornelia.residence.http.Api;
import com.dornelia.residence.http.Beans.base.BaseDataBean;
import com.dornelia.residence.http.Beans.home.DeviceInfoBean;
import com.dornelia.residence.http.Beans.home.WatterBean;
import com.dornelia.residence.http.ResponseHandler;
import com.dornelia.residence.myUtils.AppOperator;
import com.dornelia.residence.myUtils.WLogger;
import com.dornelia.residence.ui.SimpleBackActivity;
import com.dornelia.residence.ui.SimpleBackPage;
import com.dornelia.residence.ui.UiHelper;
import com.dornelia.residence.view.home.CaptureActivity;
import com.dornelia.residence.weight.DiffuseView;
import com.garrolor.fragment.BaseFragment;
import com.garrolor.weight.AppToast;
import com.garrolor.weight.WrapContentLinearLayoutManager;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页 热水
 */

public class HotWaterFragment1 extends BaseFragment implements View.OnClickListener, SwipeItemClickListener,
       HotWaterAdapter1. BindLinkOnclck{
    /**
     * Bundle key whose string value initBundle copies into typeTag.
     */
    public static final String FROMTAG = "fragTag";
    /**
     * initView and getKailuDeviceInfo call equals on this value, so the fragment must be opened
     * with a bundle that holds FROMTAG; otherwise it stays null.
     */
    private String typeTag;
    @BindView(R.id.my_recycleView)
    SwipeMenuRecyclerView my_recycleView;
    protected RecyclerView.ItemDecoration mItemDecoration;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_search_blue)
    ImageView iv_search_blue;
    @BindView(R.id.tv_hint)
    TextView tv_hint;
    @BindView(R.id.rl_nodata)
    RelativeLayout rl_nodata;
    @BindView(R.id.diffuseView)
    DiffuseView diffuseView;
    @BindView(R.id.iv_scanning)
    ImageView iv_scanning;
    @BindView(R.id.tv_title)
    TextView tv_title;

    /**
     * Host activity cast once, so the fragment must sit in a SimpleBackActivity or the cast
     * throws; the back icon delegates to it.
     */
    SimpleBackActivity simpleBackActivity;
    private HotWaterAdapter1 hotWaterAdapter;
    /**
     * Cleared by startSearch together with the lists below.
     */
    private List<BluetoothDevice> mBluetoothDevices = new ArrayList<>();
    /**
     * Devices accepted from the server, in arrival order; the adapter is given this same list, so
     * an adapter position maps directly to an index here.
     */
    private List<DeviceInfoBean> list_devices = new ArrayList<>();
    /**
     * MACs, in the form the server returned them, of the entries already in list_devices; used to
     * skip a device reported twice in one search.
     */
    private ArrayList<String> mMacList = new ArrayList<>();

    BluetoothAdapter mBtAdapter;// 蓝牙适配器
    /**
     * The receiver checks discovered addresses against this list before querying the server;
     * startSearch empties it.
     */
    private ArrayList<String> mBluetoothName;
    private WatterBean catchWatterBean;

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
        simpleBackActivity = (SimpleBackActivity) getActivity();
        LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        //如果type_tag==1，则是首页“淋浴”进来  =2，则是“净水”进来   =3,则是“吹风机”进来
        if (typeTag.equals("1")) {
            tv_title.setText("淋浴");
        } else if (typeTag.equals("2")) {
            tv_title.setText("净水");
        } else if (typeTag.equals("3")) {
            tv_title.setText("吹风机");
        }
        mItemDecoration = new DefaultItemDecoration(ContextCompat.getColor(getActivity(), R.color.main_background), 10, 1, -1);
        my_recycleView.setLayoutManager(linearLayoutManager);
        my_recycleView.addItemDecoration(mItemDecoration);
        my_recycleView.setSwipeItemClickListener(this);
        hotWaterAdapter = new HotWaterAdapter1(mContext, 0);
        hotWaterAdapter.setBindLinkOnclck(this);
        my_recycleView.setAdapter(hotWaterAdapter);
        mBluetoothName = new ArrayList<>();
        // 如果此设备没有蓝牙或者设备出问题，不支持蓝牙
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        // With no adapter, mBtAdapter stays null; onClick and onDestroy then leave it alone.
        if (mBtAdapter == null) {// 蓝牙不支持
            iv_search_blue.setImageResource(R.mipmap.blue_false);
            AppToast.showToast(mContext, "", "此设备不支持蓝牙");
            rl_nodata.setVisibility(View.VISIBLE);
            my_recycleView.setVisibility(View.GONE);
        } else if (mBtAdapter.isEnabled()) {// 设备蓝牙已开启
            iv_search_blue.setImageResource(R.mipmap.blue_false);
            rl_nodata.setVisibility(View.VISIBLE);
            my_recycleView.setVisibility(View.GONE);
        }
        // 注册蓝牙发现和状态改变的广播，onDestroy 中注销
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Registered on the activity rather than the fragment, so it must be paired with the
        // unregister in onDestroy or the receiver outlives the fragment.
        getActivity().registerReceiver(receiver, filter);
    }

    // 获取凯路设备信息
    private void getKailuDeviceInfo(String mac) {
        // The request body is the JSON text {"mac": <address without colons>}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mac", mac);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Api.getKailuDeviceInfo(mContext, new ResponseHandler(mContext, false) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("凯路设备信息：" + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("凯路设备信息：" + responseString);
                // Code 0 marks a successful reply; the same text is then parsed again into the
                // typed wrapper to reach the device fields.
                if (baseBean.getCode() == 0) {
                    BaseDataBean<DeviceInfoBean> result = AppOperator.createGson().fromJson(
                            responseString, new TypeToken<BaseDataBean<DeviceInfoBean>>() {
                            }.getType());
                    // data.register==0 不让连接，data.deviceStatus==0 点击连接就弹出提示信息
                    if (result.getData() != null) {
                        // Shower view ("1") accepts server types "2" and "3", water view ("2")
                        // accepts "4" and "5"; e.g. a type "4" reply while typeTag is "1" is
                        // dropped. With any other typeTag no device is added.
                        if (typeTag.equals("1")) {//淋浴
                            if (result.getData().getType().equals("2") || result.getData().getType().equals("3")) {
                                // mMacList and list_devices grow together, so a MAC already
                                // present means the device is already shown.
                                if (!mMacList.contains(result.getData().getMac())) {
                                    mMacList.add(result.getData().getMac());
                                    list_devices.add(result.getData());
                                    // The whole list is handed over again and redrawn on each
                                    // addition.
                                    hotWaterAdapter.setDatas(list_devices);
                                    hotWaterAdapter.notifyDataSetChanged();
                                }
                            }
                        } else if (typeTag.equals("2")) {//净水

                            if (result.getData().getType().equals("4") || result.getData().getType().equals("5")) {
                                if (!mMacList.contains(result.getData().getMac())) {
                                    mMacList.add(result.getData().getMac());
                                    list_devices.add(result.getData());
                                    hotWaterAdapter.setDatas(list_devices);
                                    hotWaterAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        // Count 1 means this reply added the first device, so the empty state is
                        // swapped for the list once; later additions leave visibility unchanged.
                        if (hotWaterAdapter.getItemCount() == 1) {
                            rl_nodata.setVisibility(View.GONE);
                            my_recycleView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }, jsonObject.toString());

    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.iv_back, R.id.iv_search_blue, R.id.iv_scanning})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                simpleBackActivity.onBackPressed();
                break;
            case R.id.iv_scanning:
                // Opens CaptureActivity; nothing from it is read back in this fragment.
                startActivity(new Intent(mContext, CaptureActivity.class));
                break;
            case R.id.iv_search_blue:
                // Acts unless there is no adapter or a search is already running: enabling
                // Bluetooth triggers STATE_ON in the receiver, which calls startSearch again.
                if (mBtAdapter != null && (!blueisenable() || !mBtAdapter.isDiscovering())) {
                    // enable returns before the adapter is on, so the startSearch call below may
                    // find it still off; the STATE_ON broadcast then starts the search.
                    mBtAdapter.enable();
                    iv_search_blue.setImageResource(R.mipmap.blue_true);
                    tv_hint.setText("正在搜索设备...");
                    tv_hint.setTextColor(getResources().getColor(R.color.index_red));
                    startSearch();
                    rl_nodata.setVisibility(View.GONE);
                    my_recycleView.setVisibility(View.VISIBLE);
                    diffuseView.start();
                }
                break;
        }
    }

    @Override
    public void onItemClick(View itemView, int position) {

    }

    // 搜索设备
    private void startSearch() {
        // 如果当前正在查找，则取消
        if (mBtAdapter.isDiscovering())
            mBtAdapter.cancelDiscovery();
        // 开始进行蓝牙搜索
        mBtAdapter.startDiscovery();
        mBluetoothDevices.clear();
        list_devices.clear();
        mBluetoothName.clear();
        mMacList.clear();
        diffuseView.start();
    }

    /**
     * Handles two actions: ACTION_FOUND filters a device and queries the server;
     * ACTION_STATE_CHANGED restarts the search when the adapter reaches STATE_ON.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // 获取到设备描述类
                BluetoothDevice bluetoothDevice = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Gets a device object from the adapter by address, and the filters below read
                // address and name from it.
                BluetoothDevice remoteDevice = mBtAdapter.getRemoteDevice(bluetoothDevice.getAddress());
                if (remoteDevice != null && remoteDevice.getAddress() != null) {
                    try {
                        String address = remoteDevice.getAddress();
                        // getName can return null for a device without a cached name, hence the
                        // TextUtils.isEmpty checks before any string test.
                        String name = remoteDevice.getName();
                        // 获取蓝牙名和蓝牙地址
                        WLogger.log("蓝牙设备：" + name + "--" + address);
                        // Addresses starting with "00" need a name containing "SOLLATOR"; others
                        // need a name starting with "ZK_". Exceptions here are swallowed so one
                        // bad broadcast does not stop discovery.
                        if (address.substring(0, 2).equals("00")) {
                            if (!TextUtils.isEmpty(name)) {
                                if (mBluetoothName.contains(address)) {
                                    return;
                                }
                                // 向服务器查询设备信息
                                if (name.contains("SOLLATOR")) {
                                    // Removing the colons turns the 17-character address into 12
                                    // hex digits, the form sent to the server and later compared
                                    // in mMacList.
                                    getKailuDeviceInfo(address.replace(":", ""));
                                }
                            }
                        } else {
                            if (!TextUtils.isEmpty(name) && name.startsWith("ZK_")) {
                                getKailuDeviceInfo(address.replace(":", ""));
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // 状态改变的广播
                BluetoothDevice parcelableExtra = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // A missing extra yields 0, which matches no case below and is ignored.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (blueState) {
                    case BluetoothAdapter.STATE_TURNING_ON:
                        break;
                    case BluetoothAdapter.STATE_ON:
                        // Runs on every switch to on while the receiver is registered, including
                        // one made outside the app, and restarts the search with empty lists.
                        startSearch();
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        break;
                }
            }
        }
    };

    /**
     * Reads mBtAdapter without a null check, so callers must ensure an adapter exists first, as
     * onClick does.
     */
    public boolean blueisenable() {
        if (mBtAdapter.isEnabled())
            // 蓝牙打开
            return true;
        else
            // 蓝牙关闭
            return false;
    }

    @Override
    public void bindlinkOnclick(int position) {
        //先判断绑定状态，如果通过了，则进行下一步操作，如果没有通过，则给出提示“设备尚未登记...”
        //然后在判断激活状态，激活后才能连接成功 register==1是，已登记，其他：未登记
        //扫描后看它的 deviceStatus:   deviceStatus==0是， 设备检修中
        if (list_devices.get(position).getRegister() == 0) {
            AppToast.showToast(mContext, "", "设备尚未登记请联系管理员");
        } else if (list_devices.get(position).getActivation() == 0) {
            AppToast.showToast(mContext, "", "设备尚未激活请联系管理员");
        } else if (list_devices.get(position).getDeviceStatus().equals("0")) {
            AppToast.showToast(mContext, "", "设备检修中,请更换设备");
        } else {
            Bundle bundle = new Bundle();
            // The device travels under the key "devive"; the opened page has to read that same
            // key.
            bundle.putSerializable("devive", list_devices.get(position));
            // Types "3" and "5" open LINKBLUE, types "2" and "4" open ZHONGKAFRAGMENT; any other
            // type passes the checks but opens nothing.
            if (list_devices.get(position).getType().equals("5") || list_devices.get(position).getType().equals("3"))
                UiHelper.showSimpleBack(mContext, SimpleBackPage.LINKBLUE, bundle);
            else if (list_devices.get(position).getType().equals("2") || list_devices.get(position).getType().equals("4"))
                UiHelper.showSimpleBack(mContext, SimpleBackPage.ZHONGKAFRAGMENT, bundle);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Discovery belongs to the adapter, not to this fragment, so it would keep running after
        // the screen closes unless cancelled here.
        if (mBtAdapter != null && mBtAdapter.isDiscovering())
            mBtAdapter.cancelDiscovery();
        diffuseView.stop();
        // Matches the single registration in initView; a second unregister of the same receiver
        // would throw.
        getActivity().unregisterReceiver(receiver); // 注销广播接收器
    }
}
