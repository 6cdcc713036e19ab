/*
 * Drives one water device over Bluetooth through a cycle of open, close and settle, with the
 * server supplying every command. After the device arguments arrive, initData asks the server
 * about an unsettled order. The reply either sends the user to settlement or payment, refuses
 * because the order is on another device, or starts the Bluetooth connection. SDK callbacks become
 * Handler messages, so connection state, mStatus and mState all change on one looper, and device
 * frames go back to the SDK parser, whose result codes pick the next step. Opening and closing
 * fetch command data from the server through getOpenData and forward it to the device, while
 * collected frames return to the server as type 4 to end the session.
 */
package com.dornelia.residence.view.home.hotwater;

import android.bluetooth.BluetoothAdapter;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.brasaza.bluetoothsdk.BluetoothSDK;
import com.brasaza.bluetoothsdk.listener.AnalysisListener;
import com.brasaza.bluetoothsdk.listener.ConnectListener;
import com.brasaza.bluetoothsdk.listener.DataListener;
import com.brasaza.bluetoothsdk.model.BluetoothDevice;
import com.brasaza.bluetoothsdk.utils.StringUtils;
import com.dornelia.residence.AppConfig.AppContext;
import com.dornelia.residence.EventBus.EventBusStringBean;
import com.dornelia.residence.R;
import com.dornelia.residence.http.Api;
import com.dornelia.residence.http.Beans.base.BaseDataBean;
import com.dornelia.residence.http.Beans.home.DeviceInfoBean;
import com.dornelia.residence.http.Beans.home.WatterBean;
import com.dornelia.residence.http.Beans.home.ZhongkaBean;
import com.dornelia.residence.http.ResponseHandler;
import com.dornelia.residence.myUtils.AppOperator;
import com.dornelia.residence.myUtils.WLogger;
import com.dornelia.residence.ui.SimpleBackActivity;
import com.dornelia.residence.ui.SimpleBackPage;
import com.dornelia.residence.ui.UiHelper;
import com.dornelia.residence.wxapi.SelectPayTypeActivity;
import com.garrolor.fragment.BaseFragment;
import com.garrolor.utils.StringUtil;
import com.garrolor.utils.iosDialog.AlertDialog;
import com.garrolor.utils.iosDialog.IosDialogHelper;
import com.garrolor.utils.iosDialog.LoadingDialog;
import com.garrolor.weight.AppToast;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * initBundle must run before initView and initData, because both read deviceInfoBean without a
 * null check, and the single tap target iv_startUse changes meaning with mStatus and mIsConnected.
 */
public class ZhongkaLinkBlueFragment extends BaseFragment implements View.OnClickListener {

    /**
     * What codes for mHandler. The first five come from SDK connect and data callbacks; CHANGEMAC
     * is posted from initBundle to reformat the MAC.
     */
    private static final int STARTCONNECT_MSG = 0x01;
    private static final int CONNECTSUCCESS_MSG = 0x02;
    private static final int CONNECTFAIL_MSG = 0x03;
    private static final int SENDDATAFAIL_MSG = 0x04;
    private static final int RECEIVED_MSG = 0x05;
    private static final int CHANGEMAC = 0x06;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_startUse)
    ImageView iv_startUse;
    @BindView(R.id.tv_status)
    TextView tv_status;
    @BindView(R.id.tv_hint)
    TextView tv_hint;
    @BindView(R.id.rl_linking)
    RelativeLayout rl_linking;
    @BindView(R.id.rl_status)
    RelativeLayout rl_status;
    @BindView(R.id.tv_deviceAddress)
    TextView tv_deviceAddress;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.ll_deviceInfo)
    LinearLayout ll_deviceInfo;
    @BindView(R.id.list_log)
    ListView listview_log;
    private WatterBean watterBean;
    AlertDialog alertDialog;
    private SimpleBackActivity simpleBackActivity;
    private DeviceInfoBean deviceInfoBean;
    /**
     * Device MAC as given by the bean. If it arrives without colons, the CHANGEMAC handler
     * rewrites it before lineBlue uses it to connect.
     */
    private String mMac;
    private MyAdapter logAdapter;
    private BluetoothDevice mBluetoothDevice;
    /**
     * Server order this session belongs to. It is set from the bean, from checkOrder or from a
     * payment event, and whether it is present decides both how an open tap proceeds and how a
     * fresh connection is resumed.
     */
    private String orderId;
    /**
     * Open time from a type 1 reply or from checkOrder. It goes back to the server with every
     * getOpenData request and with sendOpenResult, and it is compared with pos_datetime when the
     * session settles.
     */
    private String lastOpenDatetime;
    private String zkStatus;
    /**
     * Overwritten with the obj of every message mHandler handles, so when the parser reports 16 it
     * holds the last device frame that passed through the handler.
     */
    private String machineData;
    private String code = "A208";
    private String sn = "A208000000000000";
    private boolean mIsConnected = false;
    private int mStatus = 0;//-1代表连接失败，0代表未连接，1代表已连接，2代表正在使用
    private LoadingDialog loadingDialog;
    private List<String> list_log = new ArrayList<>();
    /**
     * Set once navigation to settlement or payment has begun. It blocks a second navigation when
     * another type 4 reply arrives, and onCloseDevice skips its loading dialog once it is set.
     */
    private boolean isToJx = false;
    /**
     * When true, a log list replaces the device info panel. addLog does nothing otherwise, which
     * also keeps it away from logAdapter, since that adapter is created only in the true case.
     */
    private boolean isPrintLog = false;
    /**
     * Compared only against "0". With no order, "0" sends an open tap to the payment screen first;
     * at settlement it selects the order info page instead of the payment screen.
     */
    private String isPayFirst = "0";
    BluetoothAdapter mBtAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_linkblue;
    }

    @Override
    public void initBundle(Bundle mBundle) {
        // Reads the device stored under the key "devive" and copies its MAC, pay mode and any
        // order id; a missing entry leaves every field at its default.
        super.initBundle(mBundle);
        if (mBundle != null && mBundle.getSerializable("devive") != null) {
            deviceInfoBean = (DeviceInfoBean) mBundle.getSerializable("devive");
            mMac = deviceInfoBean.getMac();
            // A MAC without colons is queued for reformatting rather than changed here, so mMac
            // keeps its raw form until the looper handles CHANGEMAC.
            if (!mMac.contains(":")) {
                mHandler.sendEmptyMessage(CHANGEMAC);
            }
            // Empty values keep the defaults: "0" for isPayFirst and null for orderId.
            if (!TextUtils.isEmpty(deviceInfoBean.getPayfirst())) {
                isPayFirst = deviceInfoBean.getPayfirst();
            }
            if (!TextUtils.isEmpty(deviceInfoBean.getMyOderId())) {
                orderId = deviceInfoBean.getMyOderId();
            }
        }
    }

    @Override
    protected void initView(View view) {
        // Views must be bound before anything below touches them. This EventBus registration is
        // matched by the unregister call in onDestroy.
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        simpleBackActivity = (SimpleBackActivity) getActivity();
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                simpleBackActivity.onBackPressed();
            }
        });
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        // Type "4" gets one label for both the title and the type field; every other type gets the
        // other label.
        if (deviceInfoBean.getType().equals("4")) {
            tv_title.setText("净水");
            tv_type.setText("净水");
        } else {
            tv_title.setText("淋浴");
            tv_type.setText("淋浴");
        }

        tv_deviceAddress.setText(deviceInfoBean.getAddress());

        // In log mode the adapter shares list_log itself, so the header entry and later addLog
        // lines appear in the same list.
        if (isPrintLog) {
            ll_deviceInfo.setVisibility(View.GONE);
            listview_log.setVisibility(View.VISIBLE);
            logAdapter = new MyAdapter();
            listview_log.setAdapter(logAdapter);
            list_log.add("日志收集（长按可进行复制）");
            logAdapter.setLogs(list_log);
        } else {
            ll_deviceInfo.setVisibility(View.VISIBLE);
            listview_log.setVisibility(View.GONE);
        }
    }

    /**
     * BluetoothAdapter.enable returns before the radio is on, so lineBlue can start while
     * Bluetooth is still turning on. A failure then arrives as CONNECTFAIL_MSG and its retry.
     */
    private void checkBule() {
        if (!blueisenable()) {
            mBtAdapter.enable();
            lineBlue();
        } else {
            lineBlue();
        }
    }

    /**
     * An empty MAC makes this a no-op. Otherwise a new SDK device is built from the MAC, and both
     * listeners are installed before connecting so that callbacks from this attempt reach this
     * fragment.
     */
    private void lineBlue() {
        if (!TextUtils.isEmpty(mMac)) {
            mBluetoothDevice = new BluetoothDevice(mMac,
                    mMac, 0);
            BluetoothSDK.getInstance().setConnectListener(connectListener);
            BluetoothSDK.getInstance().setDataListener(dataListener);
            BluetoothSDK.getInstance().connectDevice(mBluetoothDevice);
        }
    }

    public boolean blueisenable() {
        return mBtAdapter.isEnabled();
    }


    @Override
    protected void initData() {
        checkOrder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        BluetoothSDK.getInstance().disconnectDevice();
        EventBus.getDefault().unregister(this);
        mIsConnected = false;
        if (alertDialog != null) {
            alertDialog.dissMiss();
        }
    }

    /**
     * Shows the connected view. The button label follows mStatus, 1 for start and 2 for end, and
     * any other value keeps the earlier label.
     */
    private void updateViewSuccess() {
        rl_linking.setVisibility(View.GONE);
        tv_hint.setText(deviceInfoBean.getName());
        rl_status.setVisibility(View.VISIBLE);
        iv_startUse.setImageResource(R.mipmap.link_success);
        tv_status.setVisibility(View.VISIBLE);
        if (mStatus == 1) {
            tv_status.setText("开始使用");
        } else if (mStatus == 2) {
            tv_status.setText("结束使用");
        }
    }

    /**
     * Failure view: the status label is hidden and a retry hint is shown. mStatus is -1 when this
     * runs from the handler, so the next tap calls lineBlue.
     */
    private void updateViewstop() {
        rl_linking.setVisibility(View.GONE);
        tv_hint.setText("重新进行连接");
        rl_status.setVisibility(View.VISIBLE);
        iv_startUse.setImageResource(R.mipmap.blue_false);
        tv_status.setVisibility(View.GONE);
    }

    /**
     * Shown on STARTCONNECT_MSG while the SDK is connecting; the status panel is hidden until
     * success or failure.
     */
    private void updatelinking() {
        rl_linking.setVisibility(View.VISIBLE);
        tv_hint.setText("正在进行连接...");
        rl_status.setVisibility(View.GONE);
    }

    private void addLog(String msg) {
        if (isPrintLog) {
            list_log.add(msg);
            logAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Which command was last sent to the device, so mHandler knows how to read the reply.
     * onOpenDevice, onCloseDevice, getDevicedata and onCollectData set it, and it stays none until
     * one of them runs.
     */
    private enum State {
        none, opne, close, collect, getdata;
    }

    private State mState = State.none;
    /**
     * Count of failed connects. Only the failure handler changes it, by adding one, so the
     * automatic reconnect happens after the first failure only.
     */
    private int mConnectCount = 0;


    /**
     * SDK callbacks may arrive off the UI thread, so each one only wraps a status text in a
     * Message for mHandler, and all state changes happen there.
     */
    private ConnectListener connectListener = new ConnectListener() {
        @Override
        public void onStartConnect(BluetoothDevice device) {
            //开始连接
            Message message = new Message();
            message.what = STARTCONNECT_MSG;
            message.obj = "connecting";
            mHandler.sendMessage(message);
        }


        @Override
        public void onConnectException(BluetoothDevice device, String msg, int code) {
            //连接异常
            Message message = new Message();
            message.what = CONNECTFAIL_MSG;
            message.obj = "connectfail" + code;
            mHandler.sendMessage(message);
            // Unlike onConnectFail, this callback also drops the SDK link after posting the
            // failure.
            BluetoothSDK.getInstance().disconnectDevice();
        }

        @Override
        public void onConnectFail(BluetoothDevice bluetoothDevice, String msg, int code) {
            Message message = new Message();
            message.what = CONNECTFAIL_MSG;
            message.obj = "connectfail" + code;
            mHandler.sendMessage(message);
        }

        @Override
        public void onConnectSuccess(BluetoothDevice device) {
            Message message = new Message();
            message.what = CONNECTSUCCESS_MSG;
            message.obj = "connected";
            mHandler.sendMessage(message);
        }
    };

    /**
     * A send failure carries errorMsg followed by errorCode as one string; a received frame is
     * passed on unchanged for the handler to route.
     */
    private DataListener dataListener = new DataListener() {
        @Override
        public void onSendDataFail(BluetoothDevice bluetoothDevice, String errorMsg, int errorCode) {
            Message message = new Message();
            message.what = SENDDATAFAIL_MSG;
            message.obj = errorMsg + errorCode;
            mHandler.sendMessage(message);
        }

        @Override
        public void onReceivedData(BluetoothDevice bluetoothDevice, String data) {
            Message message = new Message();
            message.what = RECEIVED_MSG;
            message.obj = data;
            mHandler.sendMessage(message);
        }

    };

    /**
     * A no-argument Handler, bound to the looper of the thread that builds the fragment. Every
     * what code here expects obj to be a String, or null for the empty CHANGEMAC message.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String data = (String) msg.obj;
            Log.e("test", data + String.valueOf(mState));
            // Every message overwrites machineData, including connection texts, and CHANGEMAC
            // writes null.
            machineData = data;
            switch (msg.what) {
                case STARTCONNECT_MSG://开始连接
                    updatelinking();
                    mIsConnected = false;
                    mStatus = 0;
                    break;
                case CONNECTSUCCESS_MSG://连接成功
                    mIsConnected = true;
                    mStatus = 1;
                    AppToast.showToast(mContext, "", "连接成功");
                    // With both an order and an open time, the session is resumed at status 2 and
                    // the device is queried. With an order but no open time, status stays 1 and
                    // nothing is sent. In every other case the device is queried, and its hardware
                    // state decides whether consumption is collected.
                    if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(lastOpenDatetime)) {
                        mStatus = 2;
                        getDevicedata();
                        WLogger.log("走了吗");
                    } else {
                        if (!TextUtils.isEmpty(orderId) && TextUtils.isEmpty(lastOpenDatetime)) {
                            mStatus = 1;
                        } else {
                            getDevicedata();
                        }
                    }
                    updateViewSuccess();
                    break;
                case RECEIVED_MSG:
                    // A5 frames whose length is not 54 are read for hardware state whatever mState
                    // is; A5 frames of exactly 54 characters are routed by mState.
                    if (data.toUpperCase().startsWith("A5")) {
                        if (data.toUpperCase().startsWith("A5") && data.length() != 54) {
                            // Characters 20 and 21 form one hex byte, turned into a binary string.
                            // If that string were "00100000", index 2 would be "1", so the device
                            // is marked in use with status 2. A "0" there starts collecting
                            // consumption instead.
                            String hardwareState = StringUtil.hexString2binaryString(data.substring(20, 22));
                            addLog("手动关阀数据：" + data);
                            WLogger.log("硬件状态：" + hardwareState);
                            addLog("硬件状态：" + hardwareState);
                            if (hardwareState.substring(2, 3).equals("0")) {
                                addLog("设备清闲");
                                WLogger.error("设备清闲");
                                onCollectData();
                            } else {
                                mStatus = 2;
                                updateViewSuccess();
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                            }
                        } else {
                            // 54-character A5 replies in open or close state go to the SDK parser.
                            // In getdata state they are read for hardware state as above, but a
                            // busy device then only closes the dialog and leaves mStatus
                            // unchanged.
                            if (mState == State.opne) {
                                WLogger.error("开阀数据：" + data);
                                addLog("开阀数据：" + data);
                                BluetoothSDK.getInstance().onAnalysisData(data, mAnalysisListener);
                            } else if (mState == State.close) {
                                WLogger.error("关阀数据：" + data);
                                addLog("关阀数据：" + data);
                                BluetoothSDK.getInstance().onAnalysisData(data, mAnalysisListener);
                            } else if (mState == State.getdata) {
                                String hardwareState = StringUtil.hexString2binaryString(data.substring(20, 22));
                                addLog("手动关阀数据：" + data);
                                WLogger.log("硬件状态：" + hardwareState);
                                addLog("硬件状态：" + hardwareState);
                                if (hardwareState.substring(2, 3).equals("0")) {
                                    addLog("设备清闲");
                                    WLogger.error("设备清闲");
                                    onCollectData();
                                } else {
                                    if (loadingDialog != null && loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                }
                            }
                        }
                    } else {
                        // Frames not starting with A5 always go to the parser; mState only changes
                        // the log text.
                        if (mState == State.collect) {
                            BluetoothSDK.getInstance().onAnalysisData(data, mAnalysisListener);
                            addLog("采集到的数据：" + data);
                        } else if (mState == State.opne) {
                            WLogger.error("发送开阀数据：" + data);
                            addLog("解析开阀数据：" + data);
                            BluetoothSDK.getInstance().onAnalysisData(data, mAnalysisListener);
                        } else if (mState == State.close) {
                            WLogger.error("关阀数据：" + data);
                            addLog("解析关阀数据：" + data);
                            BluetoothSDK.getInstance().onAnalysisData(data, mAnalysisListener);
                        } else {
                            WLogger.log("收到数222据：" + data);
                            BluetoothSDK.getInstance().onAnalysisData(data, mAnalysisListener);
                        }
                    }
                    break;

                case SENDDATAFAIL_MSG:
                    // mState is left as it was, and the loading dialog stays up until a later
                    // result or reply closes it.
                    Toast.makeText(mContext, data, Toast.LENGTH_LONG).show();
                    addLog("错误信息：" + data);
                    break;
                case CONNECTFAIL_MSG:
                    // Example: the first failure sets the count to 1 and reconnects the same
                    // device; the second sets it to 2 and stops, leaving the retry view for a
                    // manual tap.
                    mConnectCount++;
                    mIsConnected = false;
                    mStatus = -1;
                    AppToast.showToast(mContext, "", "连接失败");
                    updateViewstop();
                    if (mConnectCount < 2) {
                        BluetoothSDK.getInstance().connectDevice(mBluetoothDevice);
                    }
                    break;
                case CHANGEMAC:
                    StringBuilder sb = new StringBuilder();
                    sb.append(mMac);
                    for (int i = 1; i <= 5; i++) {
                        // Each colon goes at 3i-1, counted after the earlier inserts. For
                        // "AABBCCDDEEFF" the positions 2, 5, 8, 11 and 14 give
                        // "AA:BB:CC:DD:EE:FF".
                        sb.insert(i * 2 + i - 1, ":");
                        mMac = sb.toString();
                    }
                    WLogger.log("处理后的Mac:" + mMac);
                    break;
            }
        }
    };

    private AnalysisListener mAnalysisListener = new AnalysisListener() {
        @Override
        public void onResult(String message, String commandMark) {
            WLogger.log("解析结果：" + message + "---" + commandMark);
            addLog("解析结果：" + message + "---" + commandMark);
            // commandMark is the result code from the SDK parser. "12" means ready to open, "13" means the
            // valve opened (the start time is reported to the server), "14" leads to collecting
            // consumption, and "16" forwards the raw frame to the server as type "4". Any other
            // code shows message+commandMark in a dialog.
            switch (commandMark) {
                case "12":
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    mStatus = 1;
                    updateViewSuccess();
                    break;
                case "13":
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    mStatus = 2;
                    updateViewSuccess();
                    AppToast.showToast(mContext, "", "开阀成功");
                    // Reports the open together with lastOpenDatetime, which the type 1 reply
                    // stored just before the open command was sent.
                    sendOpenResult();
                    break;
                case "14":
                    mStatus = 1;
                    updateViewSuccess();
                    // The device is shown as idle again and is asked at once for consumption
                    // records; their frames come back in collect state.
                    onCollectData();
                    break;
                case "16":
                    // The frame comes from machineData, not from a parameter. The server reply to
                    // type 4 then confirms the order on the device and starts settlement.
                    getOpenData("4", machineData);
                    break;
                default:
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // Any unknown result closes the dialog and shows the parser's message,
                    // followed by its code, in a one-button dialog.
                    IosDialogHelper.showOneButton(mContext, message + commandMark, "提醒");
                    break;
            }
        }
    };

    public void onOpenDevice() {
        // Nothing happens until the device is connected. mState is set before any request so that
        // the device's reply to the open command is routed as an open reply.
        if (mIsConnected) {
            mState = State.opne;
            if (!TextUtils.isEmpty(orderId)) {//代表有未结算订单
                // One loading dialog is reused: it is shown if hidden and created on first use.
                // The same pattern recurs in the methods below.
                if (loadingDialog != null && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                } else if (loadingDialog == null) {
                    loadingDialog = IosDialogHelper.showLoadingDialog(mContext, "处理中...", true);
                }
                getOpenData("1", "");
            } else {//没有未结算订单
                // Opens the payment screen with FromTag "3" and the device's charge. A later
                // "paysuccess" event in onEvent stores its order id and requests the open command.
                if (isPayFirst.equals("0")) {
                    Bundle bundle = new Bundle();
                    bundle.putString(SelectPayTypeActivity.FromTag, "3");
                    bundle.putString(SelectPayTypeActivity.ORDERMONEY, deviceInfoBean.getPrcCharge());
                    bundle.putString("sbm", deviceInfoBean.getSbm());
                    bundle.putString("deviceType", deviceInfoBean.getType());
                    Intent intent = new Intent(mContext, SelectPayTypeActivity.class);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                } else {
                    if (loadingDialog != null && !loadingDialog.isShowing()) {
                        loadingDialog.show();
                    } else if (loadingDialog == null) {
                        loadingDialog = IosDialogHelper.showLoadingDialog(mContext, "处理中...", true);
                    }
                    getOpenData("1", "");
                }
            }
        }
    }

    public void onCloseDevice() {
        // Requests close data (type 2). The dialog is skipped once isToJx is set, and an exception
        // while showing it is swallowed so the request still goes out.
        if (mIsConnected) {
            mState = State.close;
            try {
                if (!isToJx) {
                    if (loadingDialog != null && !loadingDialog.isShowing()) {
                        loadingDialog.show();
                    } else if (loadingDialog == null) {
                        loadingDialog = IosDialogHelper.showLoadingDialog(mContext, "处理中...", true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            getOpenData("2", "");
        }
    }

    public void getDevicedata() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        } else if (loadingDialog == null) {
            loadingDialog = IosDialogHelper.showLoadingDialog(mContext, "处理中...", true);
        }
        // The reply is read in getdata state, and its hardware state decides between collecting
        // consumption and just closing the dialog.
        mState = State.getdata;
        BluetoothSDK.getInstance().sendGetDeviceInfoCommand();
    }

    public void onCollectData() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        } else if (loadingDialog == null) {
            loadingDialog = IosDialogHelper.showLoadingDialog(mContext, "处理中...", true);
        }
        // Replies not starting with A5 go to the parser in collect state, and its "16" result
        // forwards them to the server as type 4.
        mState = State.collect;
        BluetoothSDK.getInstance().sendCollectOrderCommand(0);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusStringBean messageEvent) {
        // Only "paysuccess" is handled. Its message becomes the order id, the cached "PAYODERID"
        // entry is removed, and the open command is requested at once; if a dialog is already
        // showing, a new one is created anyway.
        if (messageEvent.getType().equals("paysuccess")) {
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            } else {
                loadingDialog = IosDialogHelper.showLoadingDialog(mContext, "处理中...", true);
            }
            orderId = messageEvent.getMessage();
            WLogger.log("订单号：" + orderId);
            AppContext.getmAcache(mContext).remove("PAYODERID");
            WLogger.log("订单号getmAcache：" + AppContext.getmAcache(mContext).getAsString("PAYODERID"));
            getOpenData("1", "");
        }

    }

    /**
     * One endpoint serves four request types: "1" leads to an open command, "2" to a close
     * command, "3" is only logged, and "4" carries collected machine data. org.json's put drops a
     * key whose value is null, so orderid and lastOpenDatetime are left out until they are known.
     */
    private void getOpenData(String type, String machineData) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sn", deviceInfoBean.getSn());
            jsonObject.put("type", type);
            jsonObject.put("lastOpenDatetime", lastOpenDatetime);
            jsonObject.put("machineData", machineData);
            jsonObject.put("orderid", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WLogger.log("请求数据：" + jsonObject.toString());
        Api.getOpenData(mContext, new ResponseHandler(mContext, false) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("开阀信息：" + responseString);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                AppToast.showToast(mContext, "", "网络异常，请重试");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("开阀信息：type:" + type + "=====" + responseString);
                // An empty body only closes the dialog, and a failure does the same plus a network
                // toast; nothing is sent to the device in either case.
                if (TextUtils.isEmpty(responseString)) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    WLogger.log("返回数据为空");
                } else {
                    // baseBean comes from the ResponseHandler superclass. Only code 0 is parsed
                    // into ZhongkaBean, and any other code closes the dialog and shows the server
                    // message.
                    if (baseBean.getCode() == 0) {
                        BaseDataBean<ZhongkaBean> result = AppOperator.createGson().fromJson(responseString, new TypeToken<BaseDataBean<ZhongkaBean>>() {
                        }.getType());
                        zkStatus = type;
                        switch (type) {
                            case "1":
                                // The open time is stored before the command is sent, so the "13"
                                // result that follows reports this same time through
                                // sendOpenResult.
                                lastOpenDatetime = result.getData().getOpen_datetime();
                                WLogger.log("开阀信息：" + responseString);
                                addLog("发送开阀数据：" + result.getData().getSystem_data() + "---开阀时间：" + result.getData().getOpen_datetime());
                                BluetoothSDK.getInstance().sendOpenCommand(result.getData().getSystem_data());
                                break;
                            case "2":
                                WLogger.log("关阀信息：" + responseString);
                                addLog("发送关阀数据：" + result.getData().getSystem_data());
                                BluetoothSDK.getInstance().sendCloseCommand(result.getData().getSystem_data());
                                break;
                            case "3":
                                WLogger.log("采集消费数据：" + responseString);
                                break;
                            case "4"://代表拿到数据，进行消费数据的解析
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                WLogger.log("消费数据解析：" + responseString);
                                String sendMachineData = result.getData().getSystem_data();
                                // An empty system_data skips the device confirmation, but the
                                // settlement checks below still run.
                                if (StringUtils.isNotEmpty(sendMachineData)) {
                                    BluetoothSDK.getInstance().sendConfirmOrderCommand(sendMachineData);
                                }
                                if (isPayFirst.equals("0")) {
                                    // In pay mode "0", the order info page opens only if the
                                    // record names the current user, its pos_datetime equals this
                                    // session's open time, and the reply carries an order id.
                                    // isToJx prevents a second navigation.
                                    if (AppContext.getUserInfoBean().getId().equals(result.getData().getPos_userid()) && !TextUtils.isEmpty(lastOpenDatetime)
                                            && lastOpenDatetime.equals(result.getData().getPos_datetime()) && !TextUtils.isEmpty(result.getOrderid())) {
                                        if (!isToJx && AppContext.getUserInfoBean().getId().equals(result.getData().getPos_userid())) {
                                            AppToast.showToast(mContext, "", "您已结束使用，请查看详情");
                                            isToJx = true;
                                            Bundle bundle = new Bundle();
                                            bundle.putString("orderId", result.getOrderid());
                                            UiHelper.showSimpleBack(mContext, SimpleBackPage.ORDERINFO, bundle);
                                            simpleBackActivity.onBackPressed();
                                        }
                                    }
                                } else {
                                    // In other pay modes, consumption and a money amount for the
                                    // current user send the user to payment once, and isToJx
                                    // blocks repeats.
                                    if (AppContext.getUserInfoBean().getId().equals(result.getData().getPos_userid()) && !TextUtils.isEmpty(result.getData().getConsumption()) && !TextUtils.isEmpty(result.getData().getOrderMoney()) && !isToJx) {
                                        isToJx = true;
                                        AppToast.showToast(mContext, "", "您已结束使用，请结算");
                                        toPayActivity(result.getData().getOrderMoney(), result.getData().getConsumption(), result.getOrderid());
                                    }
                                }
                                break;
                        }
                    } else {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        IosDialogHelper.showOneButton(mContext, baseBean.getMsg(), "提示");
                    }
                }
            }
        }, jsonObject.toString());
    }

    /**
     * FromTag "5" carries the amount and the usage. This page closes right after the payment
     * screen starts, so no result comes back to it.
     */
    private void toPayActivity(String money, String yongling, String orderId) {
        Bundle bundle = new Bundle();
        bundle.putString(SelectPayTypeActivity.ORDERMONEY, money);
        bundle.putString("yongliang", yongling);
        bundle.putString("order", orderId);
        bundle.putString("deviceType", deviceInfoBean.getType());
        bundle.putString(SelectPayTypeActivity.FromTag, "5");
        Intent intent = new Intent(getActivity(), SelectPayTypeActivity.class);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
        simpleBackActivity.onBackPressed();
    }

    private void toJiesuan(String money, String yongling, String isPayFirst) {
        // Runs only with an order id and no earlier navigation. It packs the order into a
        // WatterBean for the WATTERPAY page, then closes both dialogs and this page.
        if (!TextUtils.isEmpty(orderId) && !isToJx) {
            watterBean = new WatterBean();
            watterBean.setOrderMoney(money);
            watterBean.setAddress(deviceInfoBean.getAddress());
            watterBean.setDeviceSbm(deviceInfoBean.getSbm());
            watterBean.setOrderNum(orderId);
            watterBean.setIsPayFirset(isPayFirst);
            if (deviceInfoBean.getType().equals("4")) {
                watterBean.setOrderType("净水订单");
            } else {
                watterBean.setOrderType("热水订单");
            }
            watterBean.setDevicyType(deviceInfoBean.getType());
            watterBean.setYongliang(yongling);
            watterBean.setLastOpenDatetime(lastOpenDatetime);
            Bundle bundle = new Bundle();
            bundle.putSerializable(WaterPayFragment.WATTERBEAN, watterBean);
            isToJx = true;
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if (alertDialog != null) {
                alertDialog.dissMiss();
            }
            UiHelper.showSimpleBackNew(mContext, SimpleBackPage.WATTERPAY, bundle);
            simpleBackActivity.onBackPressed();
        }

    }

    @Override
    @OnClick({R.id.iv_startUse})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_startUse:
                WLogger.log("Status:" + mStatus + "mIsConnected:" + mIsConnected);
                // Status 0 means a connection is starting or has not started yet, so taps are
                // ignored.
                if (mStatus == 0 && !mIsConnected) {
                    //此时不需要去连接
                } else if (mStatus == -1 && !mIsConnected) {
                    lineBlue();
                } else if (mStatus == 1 && mIsConnected) {
                    // Opening needs a bound mobile number; without one, the dialog's button leads
                    // to the user info page.
                    if (TextUtils.isEmpty(AppContext.getUserInfoBean().getMobile())) {
                        IosDialogHelper.showOneButton(mContext, "请先绑定手机号", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UiHelper.showSimpleBack(mContext, SimpleBackPage.USERINFO, null);
                            }
                        }, "提示");
                    } else {
                        // isFastClick drops taps within one second of the last accepted tap, so
                        // one order does not send two open requests.
                        if (!isFastClick()) {
                            onOpenDevice();
                        }
                    }
                } else if (mStatus == 2 && mIsConnected) {
                    try {
                        // Ending use asks for confirmation first; onCloseDevice runs only from the
                        // dialog's listener, and an exception while building the dialog is
                        // swallowed.
                        alertDialog = IosDialogHelper.showTwoButtonDialog(mContext, "提醒", "确定结束当前使用？", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onCloseDevice();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
        }
    }

    /**
     * Static, so the one-second window is shared by every instance and survives a recreated
     * fragment.
     */
    private static long lastClickTime;

    /**
     * Only accepted clicks move lastClickTime. A click at 0 ms passes, one at 600 ms is rejected
     * without updating the time, and one at 1100 ms passes.
     */
    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Its only call is from result "13", so OpeningResult is always "0"; the server reply is only
     * logged and changes no state.
     */
    private void sendOpenResult() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("PosDateTime", lastOpenDatetime);
            jsonObject.put("OpeningResult", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Api.sendZkOpenResult(mContext, jsonObject.toString(), new ResponseHandler(mContext, false) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("上传开阀结果:" + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("上传开阀结果:" + responseString);
            }
        });
    }

    private void checkOrder() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Device types "5" and "4" ask with type "1"; every other type asks with "2".
            if (deviceInfoBean.getType().equals("5") || deviceInfoBean.getType().equals("4")) {
                jsonObject.put("type", "1");
            } else {
                jsonObject.put("type", "2");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Api.checkOrder(mContext, jsonObject.toString(), new ResponseHandler(mContext, false) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("是否有为结算的订单：" + responseString);
                // As with a non-zero code below, the connection goes ahead.
                checkBule();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("是否有未结算的订单：" + responseString);
                if (baseBean.getCode() == 0) {
                    BaseDataBean<DeviceInfoBean> orderDeverInfo = AppOperator.createGson().fromJson(responseString, new TypeToken<BaseDataBean<DeviceInfoBean>>() {
                    }.getType());
                    if (orderDeverInfo.getData() != null) {
                        // The order id is kept even when the user is then sent elsewhere, so later
                        // requests on this page carry it.
                        orderId = orderDeverInfo.getOrderid();
                        WLogger.log("设备设备码：" + deviceInfoBean.getSbm() + "订单设备码：" + orderDeverInfo.getData().getSbm());
                        // A non-zero consumption with a money amount means the order waits for
                        // settlement. isPayFirst is taken from the order: "0" opens the WATTERPAY
                        // page, any other value opens payment, and no connection is made.
                        if (!TextUtils.isEmpty(orderDeverInfo.getData().getConsumption()) && !TextUtils.isEmpty(orderDeverInfo.getData().getOrderMoney())
                                && !orderDeverInfo.getData().getConsumption().equals("0")) {
                            isPayFirst = orderDeverInfo.getData().getPayfirst();
                            if (isPayFirst.equals("0")) {
                                toJiesuan(orderDeverInfo.getData().getOrderMoney(), orderDeverInfo.getData().getConsumption(), isPayFirst);
                            } else {
                                toPayActivity(orderDeverInfo.getData().getOrderMoney(), orderDeverInfo.getData().getConsumption(), orderId);
                            }
                        } else {
                            // An order on this same device is resumed. Its open time is stored so
                            // that the success handler sets status 2 and queries the device.
                            if (deviceInfoBean.getSbm().equals(orderDeverInfo.getData().getSbm())) {
                                lastOpenDatetime = orderDeverInfo.getOpenTime();
                                checkBule();
                            } else {
                                // An order on a different device blocks use, and the dialog's
                                // button leaves the page without connecting.
                                IosDialogHelper.showOneButton(mContext, "您有一条尚未结算的订单，请连接订单设备进行结算", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        simpleBackActivity.onBackPressed();
                                    }
                                }, "提醒");
                            }
                        }
                    } else {
                        // No data, or a non-zero code below, means no pending order, so connecting
                        // starts directly.
                        checkBule();
                    }
                } else {
                    checkBule();
                }

            }
        });
    }

    private void showUseingDiolog() {
        // Notice without a cancel option whose single button leaves the page.
        IosDialogHelper.showOneButtonNoCancle(mContext, "设备使用中,请更换设备", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                simpleBackActivity.onBackPressed();
            }
        }, "提醒");
    }


    /**
     * Posts the order id, money and consumption; the reply is only logged and changes no field
     * here.
     */
    private void updateOrderInfo(String orderId, String orderMoney, String consumption) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderid", orderId);
            jsonObject.put("orderMoney", orderMoney);
            jsonObject.put("consumption", consumption);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Api.updateOrderInfo(mContext, jsonObject.toString(), new ResponseHandler(mContext, false) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("更新订单信息：" + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("更新订单信息：" + responseString);
            }
        });
    }

    /**
     * setLogs keeps the caller's list rather than copying it, so lines added to list_log show up
     * once notifyDataSetChanged runs.
     */
    private class MyAdapter extends BaseAdapter {
        private List<String> logs = new ArrayList<>();

        public void setLogs(List<String> logs) {
            this.logs = logs;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return logs.size();
        }

        @Override
        public Object getItem(int position) {
            return logs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MyView viewHolder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_log, null, false);
                viewHolder = new MyView();
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (MyView) convertView.getTag();
            }
            // tv_log is looked up on every call, so the holder saves only the holder allocation,
            // not the lookup.
            viewHolder.tv_log = (TextView) convertView.findViewById(R.id.tv_log);
            viewHolder.tv_log.setText(logs.get(position));
            final MyView finalViewHolder = viewHolder;
            // A long press copies the row's text to the clipboard. Returning false leaves the
            // event unconsumed, and a failure is swallowed with no toast.
            viewHolder.tv_log.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    try {
                        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData mClipData = ClipData.newPlainText("Label", finalViewHolder.tv_log.getText().toString());
                        cm.setPrimaryClip(mClipData);
                        AppToast.showToast(mContext, "", "复制成功");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });
            return convertView;
        }

        class MyView {
            TextView tv_log;
        }
    }
}
