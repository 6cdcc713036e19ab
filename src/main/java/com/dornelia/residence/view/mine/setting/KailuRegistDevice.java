/*
 * Registers nearby Bluetooth devices with the server. A discovery scan sends the MAC of each
 * matching device to a server lookup, and the records that come back fill the list. Confirming a
 * bind on a row connects through the shared BluetoothService, whose state and read messages arrive
 * in mHandler; the bytes read are parsed by AnalyAdminTools, which answers through the
 * OnWaterAdminListener methods here. The chain runs query and clear on connect, then a project
 * command after the clear reply, then a device-type command when the query reported size 28 or 48,
 * and finally the server activation call. MAC, deviceId, mSize, bigType, littleType and
 * clickPosition carry the current bind across these asynchronous steps, so starting a second bind
 * mid-chain overwrites them.
 */
package com.dornelia.residence.view.mine.setting;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.sollator.customizedbluetooth.BluetoothService;
import com.sollator.customizedbluetooth.utils.AnalyAdminTools;
import com.sollator.customizedbluetooth.utils.CMDUtils;
import com.sollator.customizedbluetooth.utils.OnWaterAdminListener;
import com.dornelia.residence.R;
import com.dornelia.residence.http.Api;
import com.dornelia.residence.http.Beans.base.BaseDataBean;
import com.dornelia.residence.http.Beans.home.DeviceInfoBean;
import com.dornelia.residence.http.ResponseHandler;
import com.dornelia.residence.myUtils.AppOperator;
import com.dornelia.residence.myUtils.WLogger;
import com.dornelia.residence.ui.SimpleBackActivity;
import com.dornelia.residence.view.home.hotwater.HotWaterAdapter1;
import com.dornelia.residence.weight.DiffuseView;
import com.garrolor.fragment.BaseFragment;
import com.garrolor.utils.iosDialog.IosDialogHelper;
import com.garrolor.utils.iosDialog.LoadingDialog;
import com.garrolor.weight.AppToast;
import com.garrolor.weight.WrapContentLinearLayoutManager;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 蓝牙设备登记
 */
public class KailuRegistDevice extends BaseFragment implements View.OnClickListener, SwipeItemClickListener, HotWaterAdapter1.BindLinkOnclck, OnWaterAdminListener {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_scanning)
    ImageView iv_scanning;
    @BindView(R.id.my_recycleView)
    SwipeMenuRecyclerView my_recycleView;
    @BindView(R.id.rl_nodata)
    RelativeLayout rl_nodata;
    @BindView(R.id.iv_search_blue)
    ImageView iv_search_blue;
    @BindView(R.id.tv_hint)
    TextView tv_hint;
    @BindView(R.id.diffuseView)
    DiffuseView diffuseView;
    /**
     * MACs checked by the found-device filter before a lookup; emptied by startSearch at the start
     * of each scan.
     */
    private ArrayList<String> mBluetoothName;
    BluetoothAdapter mBtAdapter;
    SimpleBackActivity simpleBackActivity;
    private List<BluetoothDevice> mBluetoothDevices = new ArrayList<>();
    protected RecyclerView.ItemDecoration mItemDecoration;
    /**
     * Shared instance from BluetoothService.sharedManager(); initView points its handler at
     * mHandler so connection and read messages come back to this fragment.
     */
    private BluetoothService mbtService = null;
    /**
     * Identifier of the device being bound, taken from the row's getSbm value and sent as "sbm"
     * when the device is activated.
     */
    private String deviceId;
    /**
     * Bare, colon-free MAC of the device being bound, the same form the server lookup uses;
     * linkBlue only adds colons to its local copy for the Bluetooth call.
     */
    private String MAC;
    private int productId;
    /**
     * Set after a successful activation so that the next lost or failed connection state is
     * ignored once instead of showing the connection-failed toast.
     */
    private boolean registSuccess;
    private LoadingDialog loadingdialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hotwater;
    }

    /**
     * Binds the views, sets up the list, and registers two receivers on the activity plus the
     * service handler and the parser listener; onDestroy undoes the receivers. Discovery is then
     * started whether or not Bluetooth was already on.
     */
    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
        tv_title.setText("设备登记");
        iv_scanning.setVisibility(View.GONE);
        simpleBackActivity = (SimpleBackActivity) getActivity();
        LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mItemDecoration = new DefaultItemDecoration(ContextCompat.getColor(getActivity(), R.color.main_background), 10, 1, -1);
        my_recycleView.setLayoutManager(linearLayoutManager);// 布局管理器。
        my_recycleView.addItemDecoration(mItemDecoration);// 添加分割线。
        my_recycleView.setSwipeItemClickListener(this);// 相当于Item的点击事件。
        hotWaterAdapter = new HotWaterAdapter1(mContext, -1);
        hotWaterAdapter.setBindLinkOnclck(this);
        my_recycleView.setAdapter(hotWaterAdapter);
        mBluetoothName = new ArrayList<>();
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        // With no adapter the method returns before any receiver is registered or mBtAdapter is
        // used again, which is what the early return in onDestroy relies on.
        if (mBtAdapter == null) {
            iv_search_blue.setImageResource(R.mipmap.blue_false);
            AppToast.showToast(mContext, "", "此设备不支持蓝牙");
            rl_nodata.setVisibility(View.VISIBLE);
            my_recycleView.setVisibility(View.GONE);
            return;
        } else {
            if (mBtAdapter.isEnabled()) {
                iv_search_blue.setImageResource(R.mipmap.blue_false);
                rl_nodata.setVisibility(View.VISIBLE);
                my_recycleView.setVisibility(View.GONE);
            }
        }
        // Adapter already on: the screen goes straight to the list state.
        if (blueisenable()) {
            iv_search_blue.setImageResource(R.mipmap.blue_true);
            tv_hint.setText("开始搜索");
            tv_hint.setTextColor(getResources().getColor(R.color.index_red));
            rl_nodata.setVisibility(View.GONE);
            my_recycleView.setVisibility(View.VISIBLE);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);// 会接受到开始配对和配对结束的广播
        intentFilter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);// 监听蓝牙状态改变
        // Handles found devices for this scan; it is removed in onDestroy.
        getActivity().registerReceiver(receiver, intentFilter);
        mBluetoothName = new ArrayList<>();
        // The parser reports decoded replies to this fragment's *Onback methods, which drive the
        // registration chain.
        AnalyAdminTools.setWaterAdminListener(this);
        mbtService = BluetoothService.sharedManager();
        mbtService.setHandlerContext(mHandler);
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // A second receiver for adapter and bond state; it restarts discovery when the adapter
        // turns on and connects once a bond completes.
        getActivity().registerReceiver(mStatusReceive, filter);
        // If Bluetooth is off it is switched on before searching. enable() only starts the switch,
        // so the first discovery may run before the adapter is ready; mStatusReceive starts it
        // again once the adapter is on.
        if (!blueisenable()) {
            mBtAdapter.enable();
            iv_search_blue.setImageResource(R.mipmap.blue_true);
            tv_hint.setText("正在搜索设备...");
            tv_hint.setTextColor(getResources().getColor(R.color.index_red));
            startSearch();
            rl_nodata.setVisibility(View.GONE);
            my_recycleView.setVisibility(View.VISIBLE);
            diffuseView.start();
        } else {
            tv_hint.setText("正在搜索设备...");
            startSearch();
            rl_nodata.setVisibility(View.GONE);
            my_recycleView.setVisibility(View.VISIBLE);
        }


    }

    private BroadcastReceiver mStatusReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(
                    BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // A missing extra reads as 0, which matches no handled case, so nothing happens.
                int blueState = intent.getIntExtra(
                        BluetoothAdapter.EXTRA_STATE, 0);

                switch (blueState) {
                    // When the adapter turns on, any open service connection is stopped and the
                    // discovery is started again.
                    case BluetoothAdapter.STATE_ON:
                        // 已连接时断开连接
                        if (mbtService != null) {
                            if (mbtService.getState() == BluetoothService.STATE_CONNECTED)
                                mbtService.stop();
                        }
                        mBtAdapter.startDiscovery();
                        break;
                    default:
                        break;
                }
            } else if (intent.getAction().equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Only a completed bond triggers anything; the result of the connect arrives in
                // mHandler as a state change.
                switch (device.getBondState()) {
                    case BluetoothDevice.BOND_NONE:
                        Log.d("MainActivity", "取消配对");
                        break;
                    case BluetoothDevice.BOND_BONDING:
                        Log.d("MainActivity", "正在配对");
                        break;
                    case BluetoothDevice.BOND_BONDED:
                        Log.d("MainActivity", "配对结束");
                        mbtService.connect(device);
                        break;
                }
            }

        }
    };
    /**
     * Created with the no-argument constructor, so messages from the service are handled on the
     * looper of the thread that builds the fragment, where touching views and toasts is allowed.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BluetoothService.MESSAGE_STATE_CHANGE:
                    // 连接状态变化
                    switch (msg.arg1) {
                        case BluetoothService.STATE_CONNECTED:
                            // On connect, the query goes first and then connDecive sends the clear
                            // command. The query reply sets mSize, which xiafaxiangmuOnback reads
                            // later.
                            CMDUtils.chaxueshebei(mbtService, true);
                            connDecive(MAC);
                            break;
                        case BluetoothService.STATE_LOST:
                        case BluetoothService.STATE_FAILED:
                            // The lost or failed state caused by stopping the service after
                            // activation is swallowed here once, and the flag is reset.
                            if (registSuccess) {
                                registSuccess = false;
                            } else {
                                AppToast.showToast(mContext, "", "连接失败");
                            }
                            break;
                    }
                    break;
                case 101:
                    AppToast.showToast(mContext, "", "成功");
                    break;
                case BluetoothService.MESSAGE_READ:
                    // 收到设备返回的数据
                    byte[] readBuf = (byte[]) msg.obj;
                    // The parser calls back the matching listener method, such as
                    // chaxueshebeiOnback or qingchushebeiOnback.
                    AnalyAdminTools.analyWaterDatas(readBuf);
                    break;
            }

        }
    };

    @Override
    protected void initData() {
        // The adapter starts with list_devices, which is empty until the server lookups in
        // getDeviceInfo append to it.
        hotWaterAdapter.setDatas(list_devices);
    }

    @OnClick({R.id.iv_back, R.id.iv_scanning})
    @Override
    public void onClick(View view) {
        // Only the back icon has a case; any other bound view falls through with no effect.
        switch (view.getId()) {
            case R.id.iv_back:
                simpleBackActivity.onBackPressed();
                break;
        }
    }


    /**
     * Tapping a row does nothing; binding starts from the adapter callback bindlinkOnclick
     * instead.
     */
    @Override
    public void onItemClick(View itemView, int position) {
    }


    /**
     * A running discovery is cancelled before a new one starts, and the per-scan lists are cleared
     * so that devices seen again are looked up again.
     */
    private void startSearch() {
        if (mBtAdapter.isDiscovering()) {
            mBtAdapter.cancelDiscovery();
        }
        mBtAdapter.startDiscovery();
        mBluetoothDevices.clear();
        mBluetoothName.clear();
        mMacList.clear();
        diffuseView.start();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Get the BluetoothDevice object from the Intent
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                // The device is fetched again from the adapter by address; a null result or null
                // address skips it.
                BluetoothDevice mDevice = mBtAdapter.getRemoteDevice(device.getAddress());

                if (mDevice == null || mDevice.getAddress() == null) {
                    return;
                }
                try {
                    // Any exception thrown while filtering or starting the lookup is caught, and
                    // only that device is skipped.
                    String mac = mDevice.getAddress();
                    String name = mDevice.getName();
                    WLogger.log("蓝牙设备：" + name + "--" + mac);
                    // Only devices whose MAC starts with "00" and whose non-empty name contains
                    // "SOLLATOR" are looked up. The colons are stripped because the server is
                    // queried with the bare MAC.
                    if (mac.substring(0, 2).equals("00")) {
                        if (!TextUtils.isEmpty(name)) {
                            if (!mBluetoothName.contains(mac) && name.contains("SOLLATOR")) {
                                getDeviceInfo(mac.replace(":", ""));
                            }
                        }
                    }
                } catch (Exception e) {

                }

            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // Adapter state changes are only logged here; mStatusReceive does the actual
                // handling.
                BluetoothDevice mDevice = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                WLogger.log("连接状态改变：");
            }
        }
    };

    /**
     * Throws if mBtAdapter is null; in initView it is only reached after the null check has
     * returned early.
     */
    public boolean blueisenable() {
        return mBtAdapter.isEnabled();
    }

    /**
     * Values for the device-type command sent by xiafaxiangmuOnback. Each bind confirmation resets
     * them to 0 and 1 before any type check.
     */
    int bigType = 0;
    int littleType = 1;

    /**
     * Rows whose register flag is 0 are refused with a toast. Otherwise the position is saved for
     * regitDevice, and the bind runs only after the user confirms the dialog.
     */
    @Override
    public void bindlinkOnclick(final int position) {
        if(list_devices.get(position).getRegister()==0){
            AppToast.showToast(mContext, "", "请先进行设备登记");
        }else{
            clickPosition = position;
            IosDialogHelper.showTwoButtonDialog(mContext, "提醒", "是否绑定该水表\n" + list_devices.get(position).getMac(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Type "5" switches the values written by settingDecive to 1 and 2. Other
                    // types use 0 and 1.
                    bigType = 0;
                    littleType = 1;
                    if (!TextUtils.isEmpty(list_devices.get(position).getType())) {
                        if (list_devices.get(position).getType().equals("5")) {
                            bigType = 1;
                            littleType = 2;
                        }
                    }
                    // The row's sbm is passed as deviceId and its project id as productId.
                    linkBlue(list_devices.get(position).getMac(), list_devices.get(position).getSbm(), list_devices.get(position).getProjectId());
                }
            });
        }

    }
    /**
     * Saves the bind's identifiers, including the bare MAC, before the local MAC is reformatted.
     * The server calls use the bare form and the Bluetooth call uses the colon form.
     */
    private void linkBlue(String MAC, String deviceId, int productId) {
        this.deviceId = deviceId;
        this.productId = productId;
        this.MAC = MAC;
        if (!MAC.contains(":")) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(MAC);
            for (int i = 1; i <= 5; i++) {
                // The insert index is 3i-1, so the insertions land at 2, 5, 8, 11 and 14. Example:
                // "001122334455" becomes "00:11:22:33:44:55", with each earlier colon shifting the
                // later positions by one.
                stringBuilder.insert(i * 2 + i - 1, ":");
                MAC = stringBuilder.toString();
                WLogger.log("处理后的Mac:" + MAC);
            }
        }
        // State 3 is the already-connected state, so the query and the clear command go out at
        // once. Otherwise the connect result arrives in mHandler, which sends the same two.
        if (mbtService.getState() == BluetoothService.STATE_CONNECTED) {
            CMDUtils.chaxueshebei(mbtService, true);
            connDecive(this.MAC);
        } else
            mbtService.connect(mBtAdapter.getRemoteDevice(MAC));
    }

    /**
     * Already connected: shows the activation dialog and sends the clear command. Otherwise it
     * connects, and the connected state in mHandler calls this method again. The dialog is
     * dismissed only by the activation callbacks in regitDevice.
     */
    private void connDecive(String MAC) {
        if (mbtService.getState() == BluetoothService.STATE_CONNECTED) {
            loadingdialog = IosDialogHelper.showLoadingDialog(mContext, "激活中...");
            CMDUtils.qingchushebei(mbtService, true);

        } else {
            mbtService.connect(mBtAdapter.getRemoteDevice(MAC));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without an adapter initView registered nothing.
        if (mBtAdapter == null) {
            return;
        }
        // Discovery is cancelled and both receivers registered in initView are removed before the
        // activity goes away.
        if (mBtAdapter.isDiscovering()) {
            mBtAdapter.cancelDiscovery();
        }
        diffuseView.stop();
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
        if (mStatusReceive != null)
            getActivity().unregisterReceiver(mStatusReceive);
    }

    /**
     * Size from the last query reply, 0 before any reply arrives. Sizes 28 and 48 add the
     * device-type step before activation; any other value goes straight to activation.
     */
    private int mSize;

    @Override
    public void qingchushebeiOnback(boolean isSuccess, int mproductid, int mdeviceid) {
        if (isSuccess) {
            Random r = new Random();
            int projectNo = r.nextInt(1000000);
            try {
                // If the send throws, the trace is printed and the chain stops at this step.
                CMDUtils.xiafaxiangmu(mbtService, projectNo, 1, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void xiafaxiangmuOnback(boolean isSuccess, int mproductids, int mdeviceids) {
        if (isSuccess) { // 成功
            // For sizes 28 and 48, activation waits for the device-type reply in
            // settingDeciveType. Every other size is activated at once with the bare MAC and
            // deviceId.
            if (mSize == 28 || mSize == 48) { // 先设置设备类型
                try {
                    CMDUtils.settingDecive(mbtService, 1, bigType, littleType, true);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                regitDevice(MAC, deviceId);
            }

        }
    }

    @Override
    public void chaxueshebeiOnback(boolean isSuccess, int size, int macType) {
        WLogger.log("size:" + size);
        WLogger.log("macType:" + macType);

        // Only stores the size for xiafaxiangmuOnback; isSuccess and macType are logged and
        // otherwise not used.
        mSize = size;
        if (mSize != 28 && mSize != 48 && mSize == 23) {
        }
    }

    @Override
    public void settingDeciveType(boolean isSuccess) {
        // The second route to activation, reached only after the device-type step.
        if (isSuccess) { // 设置成功后进行登记操作
            regitDevice(MAC, deviceId);
        }
    }


    private HotWaterAdapter1 hotWaterAdapter;
    // 设备列表
    private List<DeviceInfoBean> list_devices = new ArrayList<>();
    /**
     * MACs already returned by the server in this scan, so repeated broadcasts or lookups for one
     * device add its row only once.
     */
    private ArrayList<String> mMacList = new ArrayList<>();
    /**
     * Index into list_devices of the row being bound. list_devices only grows by appending, so the
     * index still points at the same row when activation succeeds.
     */
    private int clickPosition;

    /**
     * 获取设备的具体信息
     */
    private void getDeviceInfo(String mac) {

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
                if (baseBean.getCode() == 0) {
                    BaseDataBean<DeviceInfoBean> result = AppOperator.createGson().fromJson(responseString, new TypeToken<BaseDataBean<DeviceInfoBean>>() {
                    }.getType());
                    if (result.getData() != null) {
                        if (!mMacList.contains(result.getData().getMac())) {
                            mMacList.add(result.getData().getMac());
                            list_devices.add(result.getData());

                            hotWaterAdapter.setDatas(list_devices);
                            hotWaterAdapter.notifyDataSetChanged();
                        }


                    }


                }
            }
        }, jsonObject.toString());

    }


    /**
     * 设备登记
     */
    private void regitDevice(String mac, String sbm) {
        // Posts the bare MAC and sbm to the activation API. Either outcome dismisses the loading
        // dialog shown by connDecive; a failure also shows a toast.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mac", mac);
            jsonObject.put("sbm", sbm);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WLogger.log("请求参数；" + jsonObject.toString());
        Api.jiHuoKialuDevice(mContext, new ResponseHandler(mContext, true) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("设备激活：" + responseString);
                if (loadingdialog != null && loadingdialog.isShowing()) {
                    loadingdialog.dismiss();
                }
                AppToast.showToast(mContext, "", "激活失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("设备激活：" + responseString);
                if (loadingdialog != null && loadingdialog.isShowing()) {
                    loadingdialog.dismiss();
                }
                // On code 0 the flag is set before the service is stopped, so the connection-loss
                // message that follows shows no failure toast. The bound row is then marked
                // activated and redrawn.
                if (baseBean.getCode() == 0) {
                    registSuccess = true;
                    mbtService.stop();
                    AppToast.showToast(mContext, "", "设备激活成功");
                    list_devices.get(clickPosition).setActivation(1);
                    hotWaterAdapter.notifyDataSetChanged();

                }
            }
        }, jsonObject.toString());

    }

}
