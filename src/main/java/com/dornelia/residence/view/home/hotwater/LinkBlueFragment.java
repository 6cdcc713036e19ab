/*
 * Runs one Bluetooth water-meter session for the device passed in the fragment bundle. It asks the
 * server for an open order, connects to the meter, sends a tariff that opens the valve, and at the
 * end collects the usage from the meter and uploads it before sending the user to settle or pay.
 * Work moves through callbacks: mHandler receives connection states and raw bytes from the shared
 * BluetoothService, the bytes go to AnalyTools, and the WaterCodeListener methods here answer each
 * meter reply by sending the next command. mStatus holds the screen state, which a tap on the
 * start image acts on and updateUI redraws. The product id and the two byte buffers from the last
 * device query must be cached before the valve can open, and isUseFinish marks that the next query
 * answer belongs to ending a session.
 */
package com.dornelia.residence.view.home.hotwater;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.sollator.customizedbluetooth.BluetoothService;
import com.sollator.customizedbluetooth.DealRateInfo;
import com.sollator.customizedbluetooth.DownRateInfo;
import com.sollator.customizedbluetooth.utils.AnalyTools;
import com.sollator.customizedbluetooth.utils.CMDUtils;
import com.sollator.customizedbluetooth.utils.DigitalTrans;
import com.sollator.customizedbluetooth.utils.WaterCodeListener;
import com.dornelia.residence.AppConfig.AppContext;
import com.dornelia.residence.EventBus.EventBusStringBean;
import com.dornelia.residence.MainActivity;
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
import com.dornelia.residence.wxapi.SelectPayTypeActivity;
import com.garrolor.fragment.BaseFragment;
import com.garrolor.utils.iosDialog.IosDialogHelper;
import com.garrolor.utils.iosDialog.LoadingDialog;
import com.garrolor.weight.AppToast;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives clicks on the back and start images through ButterKnife and parsed meter answers as a
 * WaterCodeListener; both kinds of event read and change the shared fields below.
 */
public class LinkBlueFragment extends BaseFragment implements View.OnClickListener, WaterCodeListener {


    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_startUse)
    ImageView iv_startUse;
    @BindView(R.id.rl_linking)
    RelativeLayout rl_linking;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rl_status)
    RelativeLayout rl_status;
    @BindView(R.id.tv_status)
    TextView tv_status;
    @BindView(R.id.tv_deviceAddress)
    TextView tv_deviceAddress;
    @BindView(R.id.tv_hint)
    TextView tv_hint;
    @BindView(R.id.tv_hintBottom)
    TextView tv_hintBottom;
    /**
     * Shared connection object from BluetoothService.sharedManager(); initView sets mHandler as
     * its handler context, so state changes and read bytes arrive there.
     */
    private BluetoothService mbtService = null;
    private BluetoothAdapter bluetoothAdapter;
    private SimpleBackActivity simpleBackActivity;
    /**
     * deviceInfoBean is the scanned device from the bundle, and initView reads it without a null
     * check, so the bundle entry is a precondition; orderDeviceInfobean keeps the device data of a
     * pending order returned by the server.
     */
    private DeviceInfoBean deviceInfoBean, orderDeviceInfobean;
    /**
     * Colon-separated address passed to getRemoteDevice; initBundle inserts the colons when the
     * bundle gives bare hex.
     */
    private String MAC = "";
    /**
     * Values used here: 0 after the two-hour auto stop, 31 after a connect or an idle query, 32
     * while the valve is open, 35 for an unregistered device, 36 after a deal starts, 41 when
     * pairing is dropped, 42 on connect or tariff failure; a tap in 41, 42 or 43 reconnects and a
     * tap in 33 starts a deal.
     */
    private int mStatus = 0;
    private String wtype;
    /**
     * Set in onDestroy so that the failure branch of mHandler stops reconnecting once the fragment
     * is gone.
     */
    private boolean isDestory = false;
    private String orderId;  //订单号
    /**
     * Starts from the device's payfirst value in initView and is replaced by a pending order's
     * value in checkOrder or checkOrderForEnd; onClick and updateOrderInfo branch on it.
     */
    private String isPayFirst = "0";                  //是否是先付费  1是先付费   0是后付费
    /**
     * Cached from the last device query answer (product id, device id, time value, consume type);
     * startDeal overwrites times with 60.
     */
    private int mprid, mdecived, times, dType;
    /**
     * Byte buffers from the last device query, sent back to the meter with the tariff or deal
     * command; while either is null, startdDownfate only shows a reconnect toast.
     */
    private byte[] mBuffer, tac_Buffer;
    /**
     * True from the end confirmation until the next device query answer consumes it, which turns
     * that answer into the end-of-use path.
     */
    private boolean isUseFinish = false;
    /**
     * Shown only when the collected record's account matches the logged-in user; either outcome of
     * updateOrderInfo dismisses it.
     */
    private LoadingDialog loadingDialog;
    /**
     * Timestamp from getSystemTimeID taken when the tariff is sent, and uploaded by updateOpenTime
     * once the meter confirms.
     */
    private String openTime;

    /**
     * Only the value 0 lets startdDownfate send the tariff; any other value is just shown in a
     * toast.
     */
    private int blueCode = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_linkblue;
    }

    /**
     * Without the device entry in the bundle, deviceInfoBean and MAC keep their defaults.
     */
    @Override
    public void initBundle(Bundle mBundle) {
        super.initBundle(mBundle);
        if (mBundle != null && mBundle.getSerializable("devive") != null) {
            deviceInfoBean = (DeviceInfoBean) mBundle.getSerializable("devive");
            MAC = deviceInfoBean.getMac();
            // A 12-character address such as AABBCCDDEEFF gets a colon at index 3i-1 for i from 1
            // to 5, that is 2, 5, 8, 11 and 14; each index already counts the colons inserted
            // before it, giving AA:BB:CC:DD:EE:FF. MAC is refreshed and logged after every insert.
            if (!MAC.contains(":")) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(MAC);
                for (int i = 1; i <= 5; i++) {
                    stringBuilder.insert(i * 2 + i - 1, ":");
                    MAC = stringBuilder.toString();
                    WLogger.log("处理后的Mac:" + MAC);
                }

            }
        }

    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
        // Sets this fragment as the WaterCodeListener held by AnalyTools before any connection
        // starts from initData.
        AnalyTools.setWaterCodeLisnter(this);
        simpleBackActivity = (SimpleBackActivity) getActivity();
/**
 * 设置蓝牙
 */
        mbtService = BluetoothService.sharedManager();
        // Points the shared service at mHandler so connection states and received bytes are
        // handled on this fragment.
        mbtService.setHandlerContext(mHandler);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // Registered on the activity and released in onDestroy; only the bond-change action leads
        // to any work in mStatusReceive.
        getActivity().registerReceiver(mStatusReceive, filter);

        tv_deviceAddress.setText(deviceInfoBean.getAddress());
        EventBus.getDefault().register(this);

        // Types 4 and 5 get the water-purifier labels and every other type the shower labels;
        // checkOrder and checkOrderForEnd use the same 4/5 split for their type field.
        if (deviceInfoBean.getType().equals("4") || deviceInfoBean.getType().equals("5")) {
            tv_title.setText("净水");
            tv_type.setText("净水");
            tv_hintBottom.setText("注意：净水使用完毕后，请在APP上结束计费");

        } else {
            tv_title.setText("淋浴");
            tv_type.setText("淋浴");
            tv_hintBottom.setText("注意：淋浴使用完毕后，请在APP上结束计费");

        }
        // An empty payfirst keeps the default 0.
        if (!TextUtils.isEmpty(deviceInfoBean.getPayfirst())) {
            isPayFirst = deviceInfoBean.getPayfirst();
        }


    }

    /**
     * When already connected it only re-queries the meter; otherwise it stops any discovery scan,
     * as Android advises before connecting, and connects straight to MAC. With the adapter
     * switched off nothing is done and mStatus keeps its value.
     */
    private void connDecive() {
        WLogger.log("设备连接mbtService.getState():" + mbtService.getState());
        if (mbtService.getState() == BluetoothService.STATE_CONNECTED) {                       //已经连接
            CMDUtils.chaxueshebei(mbtService, true);
        } else {
            if (bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
            }
            WLogger.log("设备连接bluetoothAdapter.isEnabled():" + bluetoothAdapter.isEnabled());                    //设备是否支持蓝牙 并且开启
            if (bluetoothAdapter.isEnabled()) {
                mbtService.connect(bluetoothAdapter.getRemoteDevice((MAC))); //直接链接
            }
        }
    }

    @Override
    protected void initData() {
        // The meter connection is started from the callbacks of checkOrder, so it waits for the
        // server's answer.
        checkOrder();
    }

    @OnClick({R.id.iv_back, R.id.iv_startUse})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                simpleBackActivity.onBackPressed();
                break;
            case R.id.iv_startUse:
                // The start image acts on mStatus; in states 0, 35 and 36 a tap does nothing.
                switch (mStatus) {
                    case 31:                             //连接成功    //开始使用
                        // Use needs a bound mobile number; without one the dialog leads to the
                        // user-info page and no command is sent.
                        if (TextUtils.isEmpty(AppContext.getUserInfoBean().getMobile())) {
                            IosDialogHelper.showOneButton(mContext, "请先绑定手机号", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    UiHelper.showSimpleBack(mContext, SimpleBackPage.USERINFO, null);
                                }
                            }, "提示");
                            return;
                        }
                        // With isPayFirst 0 and no order id yet, payment comes first: the pay
                        // screen gets FromTag 4 and the device rate, and onEvent opens the valve
                        // when a paysuccess event carrying the order id arrives.
                        if (isPayFirst.equals("0")) {                                 //后付费
                            if (TextUtils.isEmpty(orderId)) {
                                WLogger.log("开始使用：");
                                Bundle bundle = new Bundle();
                                bundle.putString(SelectPayTypeActivity.FromTag, "4");
                                bundle.putString(SelectPayTypeActivity.ORDERMONEY, deviceInfoBean.getPrcCharge());    //默认费率
                                bundle.putString("sbm", deviceInfoBean.getSbm());
                                Intent payIntent = new Intent(mContext, SelectPayTypeActivity.class);
                                payIntent.putExtra("bundle", bundle);
                                startActivity(payIntent);

                            } else {                              //已生成id
                                //开始开阀
                                startdDownfate(mprid, mBuffer, tac_Buffer);
                            }
                        } else {                               //先付费
                            //开始开阀
                            startdDownfate(mprid, mBuffer, tac_Buffer);
                        }


                        break;
                    case 32:                           //开始使用 结束使用
                        // Confirming only sets the end flag and re-queries the meter;
                        // chaxueNewshebeiOnback then chooses between sending the end tariff and
                        // asking the server through checkOrderForEnd.
                        IosDialogHelper.showTwoButtonDialog(mContext, "提醒", "确定结束当前使用？", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                isUseFinish = true;
                                CMDUtils.chaxueshebei(mbtService, true);
                            }
                        });
                        break;
                    case 33:                            //开始交易


                        startDeal(mprid, mdecived, mBuffer, tac_Buffer);

                        break;
                    // Failure states 41, 42 and 43 all retry the connection on tap.
                    case 41:
                        connDecive();
                        break;
                    case 42:
                        connDecive();
                        break;
                    case 43:
                        connDecive();
                        break;
                }
                break;

        }
    }

    /**
     * Receives the collected usage record from the meter, answers the meter with fanhuicunchu,
     * then converts the amounts and uploads them through updateOrderInfo; a failed collection is
     * only logged.
     */
    @Override
    public void caijishujuOnback(boolean success, String timeid, int mproductid, int mdeviceid, int maccountid, String accounttypeString, int usercount, String ykmoneyString, String consumeMoneString, String rateString, String macString) {
        if (success) {
            WLogger.log("采集到的用户账户：maccountid:" + maccountid);
            try {
                WLogger.log("订单：timeid:" + timeid + "--mproductid:" + mproductid + "--mdeviceid:" + mdeviceid);
                WLogger.log("订单：maccountid:" + maccountid + "--accounttypeString:" + accounttypeString + "--usercount:" + usercount);
                WLogger.log("订单：ykmoneyString:" + ykmoneyString + "--consumeMoneString:" + consumeMoneString + "--rateString:" + rateString + "---macString" + macString);
                // The meter is answered before the upload; its acknowledgement arrives in
                // fanhuicunchuOnback, which queries the device again.
                CMDUtils.fanhuicunchu(mbtService, true, timeid, mproductid, mdeviceid, maccountid, usercount);                //此处是否设置延时

                // Both values arrive as strings and are parsed as doubles. Example: consume 1500
                // and rate 15 give usage 1500/(15*10) = 10 and money 1500/1000 = 1.5;
                // DecimalFormat #.## keeps at most two decimals and drops trailing zeros, so they
                // print as 10 and 1.5. A non-numeric string throws NumberFormatException, which
                // the IOException catch does not take.
                double usage = Double.valueOf(consumeMoneString) / (Double.valueOf(rateString) * 10);
                String usageText = new DecimalFormat("#.##").format(usage);
                double moneyYuan = Double.valueOf(consumeMoneString) / 1000;
                String paymoney = new DecimalFormat("#.##").format(moneyYuan);
                WLogger.log("用量：" + usageText + "L---Money:" + paymoney);

                // Account ids are compared as text; records of other accounts are still uploaded,
                // just without the loading dialog.
                if (("" + maccountid).equals(AppContext.getUserInfoBean().getId())) {
                    loadingDialog = IosDialogHelper.showLoadingDialog(mContext, "处理中...");
                }

                // The meter's timeid is sent as the openTime argument, in place of the time taken
                // when the valve opened.
                updateOrderInfo(orderId, paymoney, usageText, "" + maccountid, deviceInfoBean.getSbm(), timeid);


            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            WLogger.log("MainActivity数据采集失败");
        }
    }

    /**
     * Puts the order fields and the logged-in user id into a new JSON object; a JSONException is
     * only printed.
     */
    private void setWatterBeanCache(WatterBean beanCache) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderNum", beanCache.getOrderNum());
            jsonObject.put("deviceSbm", beanCache.getDeviceSbm());
            jsonObject.put("orderMoney", beanCache.getOrderMoney());
            jsonObject.put("yongliang", beanCache.getYongliang());
            jsonObject.put("orderType", beanCache.getOrderType());
            jsonObject.put("address", beanCache.getAddress());
            jsonObject.put("devicyType", beanCache.getDevicyType());
            jsonObject.put("userId", AppContext.getUserInfoBean().getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * After the meter accepts the end tariff, the usage is collected and its answer arrives in
     * caijishujuOnback; a failure is only logged and mStatus stays as it was.
     */
    @Override
    public void jieshufeilvOnback(boolean success, int value) {

        WLogger.log("结束消费b：" + success);
        if (success) {

            CMDUtils.caijishuju(mbtService, true);
        }
    }

    /**
     * Success means the valve is open: state 32 shows the end button, updateUI cancels the
     * auto-stop timer, and openTime is uploaded. Failure shows the reconnect view through state
     * 42.
     */
    @Override
    public void xiafafeilvOnback(boolean success) {
        if (success) {
            mStatus = 32;
            updateUI();
            WLogger.log("下发费率成功");
            //更新开阀时间
            updateOpenTime();
        } else {
            WLogger.log("下发费率失败");
            mStatus = 42;
            updateUI();
        }
    }

    /**
     * On success the device is queried again, so the next chaxueNewshebeiOnback answer sets the
     * screen for what the meter now reports.
     */
    @Override
    public void fanhuicunchuOnback(boolean success) {
        if (success) {
            CMDUtils.chaxueshebei(mbtService, true);
            WLogger.log("清除缓存");
        }
    }

    /**
     * Every query answer first overwrites the cached ids, buffers and type, so later commands use
     * the latest values even when the answer then leads to no action.
     */
    @Override
    public void chaxueNewshebeiOnback(boolean success, int charge, int mdeviceid, int mproductid, int maccountid, byte[] macBuffer, byte[] tac_timeBuffer, int macType, int lType, int constype, int macTime) {
        Log.d("MainActivity", "mdeviceid:" + mdeviceid);
        Log.d("MainActivity", "mproductid:" + mproductid);
        Log.d("MainActivity", "查询到的用户账户maccountid:" + maccountid);
        Log.d("MainActivity", "macType:" + macType);
        Log.d("MainActivity", "lType:" + lType);
        Log.d("MainActivity", "charge:" + charge);
        mprid = mproductid;
        times = macTime;
        mdecived = mdeviceid;
        mBuffer = macBuffer;
        tac_Buffer = tac_timeBuffer;


        dType = constype;
        // Joined as macType&lType, for example 1 and 0 give 1&0, and sent as MacType by startDeal.
        wtype = macType + "&" + lType;
        // Product id 0 marks an unregistered device: a toast now, a dialog from updateUI state 35,
        // and no command follows.
        if (mproductid == 0) {
            Toast.makeText(mContext, "此设备未登记，请先登记", Toast.LENGTH_SHORT).show();
            mStatus = 35;
            updateUI();
        } else {                    //已登记
            // Only meter types 0 and 1 are handled; any other type leaves mStatus unchanged.
            switch (macType) {
                case 0:
                case 1:
                    // charge 0 means idle, 1 in use by the account maccountid, and 3 leads
                    // straight to collection; other values do nothing.
                    switch (charge) {
                        case 0://未使用
                            // The flag is cleared before asking the server, so the query that
                            // follows the end does not ask again.
                            if (isUseFinish) {                                //结束使用
                                isUseFinish = false;
                                checkOrderForEnd();

                            } else {                 //开始使用
                                mStatus = 31;
                                updateUI();
                            }
                            break;
                        case 1:                 //正在使用
                            // The meter's account id is compared as text with the logged-in user
                            // id; a match means this user holds the device.
                            if (AppContext.getUserInfoBean().getId().equals("" + maccountid)) {     //自己正在使用 中
                                if (isUseFinish) {                                //结束使用
                                    isUseFinish = false;
                                    // In the user's own session, ending goes straight to the meter
                                    // with the end tariff and skips the server check.
                                    CMDUtils.jieshufeilv(mbtService, true);              //结束使用
                                } else {                 //显示结束计费

                                    mStatus = 32;
                                    updateUI();
                                    WLogger.log("本人正在使用中");

                                }

                            } else {                                                               //别人正在使用中
                                // In someone else's session an end request still asks the server
                                // through checkOrderForEnd; otherwise the user is told to wait and
                                // leaves on OK.
                                if (isUseFinish) {
                                    isUseFinish = false;
                                    checkOrderForEnd();            //结束使用
                                } else {

                                    IosDialogHelper.showOneButton(mContext, "设备正在使用中,请稍后", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            simpleBackActivity.onBackPressed();
                                        }
                                    }, "提醒");
                                    WLogger.log("其他人正在使用");

                                }
                            }
                            break;
                        case 3:

                            // Status 3 collects the record at once, which leads through
                            // caijishujuOnback to the upload.
                            CMDUtils.caijishuju(mbtService, true);
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Success only sets state 36, for which updateUI draws nothing; failure is logged.
     */
    @Override
    public void startDeal(boolean success) {
        if (success) {                                    //开始交易
            Log.d("MainActivity", "开始交易");
            mStatus = 36;
            updateUI();

        } else {
            Log.d("MainActivity", "交易开始失败");


        }
    }

    /**
     * A stopped deal is followed by collecting the usage, the same way as the end-tariff path.
     */
    @Override
    public void stopDeal(boolean success) {
        if (success) {
            Log.d("MainActivity", "结束交易");
            CMDUtils.caijishuju(mbtService, true);
        }
    }

    /**
     * Hides the connecting panel and shows the start image with the device name and start label;
     * state 32 reuses it and then swaps the label.
     */
    private void updateViewSuccess() {
        rl_linking.setVisibility(View.GONE);
        tv_hint.setText(deviceInfoBean.getName());
        rl_status.setVisibility(View.VISIBLE);
        iv_startUse.setVisibility(View.VISIBLE);
        iv_startUse.setImageResource(R.mipmap.link_success);
        tv_status.setVisibility(View.VISIBLE);
        tv_status.setText("开始使用");
    }

    /**
     * Shows the failure image with the reconnect hint and hides the status label.
     */
    private void updateViewstop() {
        rl_linking.setVisibility(View.GONE);
        tv_hint.setText("重新进行连接");
        rl_status.setVisibility(View.VISIBLE);
        iv_startUse.setImageResource(R.mipmap.blue_false);
        tv_status.setVisibility(View.GONE);
    }

    /**
     * Shown while the service reports connecting; the status panel stays hidden until a later
     * state message.
     */
    private void updatelinking() {
        rl_linking.setVisibility(View.VISIBLE);
        tv_hint.setText("正在进行连接...");
        rl_status.setVisibility(View.GONE);
    }

    /**
     * 根据状态码更新UI
     */
    private void updateUI() {

        // Only redraws the view; the commands tied to each state are sent elsewhere. State 36 and
        // unlisted values change nothing.
        switch (mStatus) {
            case 0://正在连接
                iv_startUse.setImageResource(R.mipmap.blue_false);
                tv_hint.setText("重新连接");
                WLogger.log("正在连接");
                break;
            case 31://连接成功
                WLogger.log("连接成功");
                updateViewSuccess();

                break;
            case 32://开始使用  显示结束计费
                updateViewSuccess();
                tv_hint.setText(deviceInfoBean.getName());
                tv_status.setText("结束使用");
                // Once the valve is open, the two-hour auto-stop armed at connect is cancelled, so
                // this timer does not cut an open session.
                mHandler.removeMessages(6);

                break;
            case 35:
                IosDialogHelper.showOneButton(mContext, "该设备未登记，请联系管理员", "提醒");
                break;
            case 36:
                break;
            case 41:
                updateViewstop();
                break;
            case 42:
                updateViewstop();
                break;
            case 43:
                updateViewstop();
                break;

        }
    }

    /**
     * Releases the receiver and EventBus registration taken in initView, cancels the pending
     * auto-stop, blocks further retries through isDestory, and closes the link only if it is still
     * connected.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        WLogger.error("关闭连接onDestroy");
        getActivity().unregisterReceiver(mStatusReceive); // 注销广播接收器,
        EventBus.getDefault().unregister(this);
        isDestory = true;
        mHandler.removeMessages(6);
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        if (mbtService != null && mbtService.getState() == BluetoothService.STATE_CONNECTED) {
            mbtService.stop();                                                                        //关闭连接
        }
    }

    /**
     * Shared by STATE_LOST and STATE_FAILED; a retry happens only while it is 3 or less, so that
     * branch reconnects at most three times.
     */
    private int reconnectCount = 0;
    /**
     * Bound to the looper of the thread that constructs the fragment; it handles service messages,
     * the delayed auto-stop (what 6) and a countdown tick (what 12).
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BluetoothService.MESSAGE_STATE_CHANGE:
                    switch (msg.arg1) {
                        case BluetoothService.STATE_CONNECTING:
                            WLogger.log("连接中");
                            updatelinking();
                            break;
                        case BluetoothService.STATE_CONNECTED://连接成功
                            // mStatus becomes 31 before the query, so updateUI shows the ready
                            // view until chaxueNewshebeiOnback refines it; resetHandler then arms
                            // the two-hour auto-stop.
                            mStatus = 31;
                            Toast.makeText(mContext, "连接成功", Toast.LENGTH_SHORT).show();
                            CMDUtils.chaxueshebei(mbtService, true);                            //连接成功后 查询设备

                            resetHandler();
                            break;
                        // STATE_LOST has no break on purpose and falls into STATE_FAILED. A lost link
                        // therefore ends with mStatus 42, not 43, and counts toward the same retry
                        // budget.
                        case BluetoothService.STATE_LOST://链接丢失，继续按连接失败处理并重连
                            mStatus = 43;
                            WLogger.log("MainActivity", "；连接丢失=connect_Lost");
                        case BluetoothService.STATE_FAILED://连接失败

                            mStatus = 42;
                            WLogger.log("MainActivity", "连接失败");
                            // The counter reconnectCount is never reset, not even on a successful connect. The
                            // three retries are spread across the whole life of this fragment, not
                            // per connection attempt.
                            reconnectCount++;
                            if (reconnectCount <= 3 && !isDestory) {
                                mbtService.connect((bluetoothAdapter.getRemoteDevice(MAC)));            //连接失败后最多重试三次
                            }
                            break;
                        default:
                            break;
                    }
                    // Runs after every state message, so a failure lands on the reconnect view
                    // through 42.
                    updateUI();//根据状态刷新UI
                    break;
                case BluetoothService.MESSAGE_READ://数据传送
                    // The bytes are logged as hex and handed to AnalyTools, with which this
                    // fragment registered as WaterCodeListener in initView.
                    byte[] readBuf = (byte[]) msg.obj;
                    String readHex = DigitalTrans.bytesToHexString(readBuf);
                    AnalyTools.analyWaterDatas(readBuf);
                    WLogger.log("从蓝牙水表返回的数据xiafafeilv：" + readHex);
                    break;
                // Auto-stop posted by resetHandler after DELAY_TIME: it closes a still-open link
                // and resets mStatus to 0.
                case 6:
                    if (mbtService != null && mbtService.getState() == BluetoothService.STATE_CONNECTED) {
                        mbtService.stop();                                                                        //关闭连接
                        mStatus = 0;
                    }
                    break;
                case 12:
                    // Each tick takes one second off diff and splits the remaining milliseconds
                    // into days, hours, minutes and seconds; from the initial 30000 the first tick
                    // leaves 29000, that is 0 minutes and 29 seconds, logged as 00:29.
                    diff = diff - 1000;
                    WLogger.log("MainActivity", "diff:" + diff);
                    days = diff / (1000 * 60 * 60 * 24);
                    hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                    minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60))
                            / (1000 * 60);
                    seconds = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes
                            * (1000 * 60))
                            / (1000);
                    if (minutes < 10 && seconds < 10) {
                        WLogger.log("0" + minutes + ":" + "0" + seconds);
                    } else if (minutes < 10 && seconds > 10) {
                        WLogger.log("0" + minutes + ":" + seconds);
                    } else if (minutes > 10 && seconds > 10) {
                        WLogger.log(minutes + ":" + seconds);
                    } else if (minutes > 10 && seconds < 10) {
                        WLogger.log( minutes + ":" + "0" + seconds);
                    }
                    break;

            }
        }
    };
    private int days, hours, minutes, seconds;
    /**
     * 7,200,000 ms, two hours: the delay before the auto-stop message and the AutoDisConTime sent
     * to the meter with both the tariff and the deal command.
     */
    private final static int DELAY_TIME = 7200000;
    /**
     * Remaining countdown in milliseconds, reduced by message 12.
     */
    private int diff = 30000;

    /**
     * Adapter on/off changes are matched but not acted on. A finished bond connects the newly
     * paired device; a dropped bond shows a failure toast and sets state 41, so the next tap on
     * start reconnects.
     */
    private BroadcastReceiver mStatusReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (blueState) {
                    case BluetoothAdapter.STATE_TURNING_ON:
                        break;
                    case BluetoothAdapter.STATE_ON:
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        break;
                }
            } else if (intent.getAction().equals(
                    BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                switch (device.getBondState()) {
                    case BluetoothDevice.BOND_BONDING:
                        WLogger.log("正在配对");
                        break;
                    case BluetoothDevice.BOND_BONDED:
                        WLogger.log("配对结束");
                        mbtService.connect(device);
                        break;
                    case BluetoothDevice.BOND_NONE:
                        WLogger.log("取消配对");
                        AppToast.showToast(mContext, "", "配对失败");
                        mStatus = 41;
                        break;

                    default:
                        break;
                }


            }

        }
    };


    /**
     * Runs on the main thread for every EventBusStringBean; only paysuccess matters, and its
     * message becomes the order id before the valve is opened with the cached query data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusStringBean messageEvent) {
        if (messageEvent.getType().equals("paysuccess")) {

            orderId = messageEvent.getMessage();

            WatterBean watterBean = new WatterBean();
            watterBean.setOrderNum(orderId);
            setWatterBeanCache(watterBean);
            //开始开阀
            startdDownfate(mprid, mBuffer, tac_Buffer);
        }
    }


    /**
     * Removing any pending message 6 first keeps at most one auto-stop queued, so each new connect
     * restarts the two-hour window.
     */
    private void resetHandler() {
        mHandler.removeMessages(6);
        Message msg = new Message();
        msg.what = 6;
        mHandler.sendMessageDelayed(msg, DELAY_TIME);
    }

    /**
     * Local time as a 14-digit yyyyMMddHHmmss string; if formatting throws, the empty string is
     * returned.
     */
    public static String getSystemTimeID() {
        String timeId = "";
        long mill = System.currentTimeMillis();
        Date date = new Date(mill);
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            timeId = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeId;

    }

    /**
     * 开始计费
     *
     * @param mproductid
     * @param macBuffer
     * @param tac_timeBuffer
     */
    private void startdDownfate(int mproductid, byte[] macBuffer, byte[] tac_timeBuffer) {
        // Builds the tariff and sends it to the meter, whose reply comes back in xiafafeilvOnback;
        // openTime is taken here for updateOpenTime.
        DownRateInfo downRateInfo = new DownRateInfo();
        openTime = getSystemTimeID();
        WLogger.log("开阀时间" + openTime);
        downRateInfo.ConsumeDT = openTime;
        downRateInfo.UseCount = 5000;


        // Device price string times 1000, truncated toward zero: 2.5 gives 2500. A null or
        // non-numeric price throws before anything is sent.
        downRateInfo.PerMoney = (int) (Double.valueOf(deviceInfoBean.getPrcCharge()) * 1000);
        downRateInfo.ParaTypeID = 1;
        Double money = Double.valueOf(deviceInfoBean.getMoney());
        // money*1000/10 is rounded to a whole number, for example 0.125 gives 13, and then parsed
        // as an Integer.
        String myrate = String.valueOf(Math.round((money * 1000) / 10));
        downRateInfo.Rate1 = Integer.valueOf(myrate);
        WLogger.log("费率：" + Integer.valueOf(myrate) + "预扣金额：" + downRateInfo.PerMoney);

        downRateInfo.Rate2 = 40;
        downRateInfo.Rate3 = 50;
        downRateInfo.MinTime = 60;                          // 最小计费时间60分钟
        downRateInfo.MinMoney = 200;                        // 最小计费金额

        downRateInfo.MinChargeUnit = 0x00 | 0x04;                // 最小计费单位1分钟
        downRateInfo.ChargeMethod = 0x11;            //计费方式  十六进制单位是万
        downRateInfo.AutoDisConTime = DELAY_TIME;         // 断针时间，单位毫秒  2小时
        switch (blueCode) {
            case 0:
                try {                                     //下发费率
                    // The logged-in user id must parse as an int; only IOException is caught here.
                    int maccountid = Integer.valueOf(AppContext.getUserInfoBean().getId());
                    // Both buffers come from chaxueNewshebeiOnback; without an earlier query the
                    // user is asked to reconnect and nothing is sent.
                    if (macBuffer != null && tac_timeBuffer != null) {
                        CMDUtils.xiafafeilv(mbtService, true, downRateInfo, mproductid, maccountid, 2, macBuffer, tac_timeBuffer);
                    } else {
                        AppToast.showToast(mContext, "", "请从新进行连接即可使用");
                        WLogger.log("空错误！");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            default:
                Toast.makeText(mContext, "blueCode:" + blueCode, Toast.LENGTH_SHORT).show();
                break;
        }

    }

    /**
     * 开始交易
     *
     * @param mproductid
     * @param mdeviceid
     * @param macBuffer
     * @param tac_timeBuffer
     */
    private void startDeal(int mproductid, int mdeviceid, byte[] macBuffer, byte[] tac_timeBuffer) {
        // Sends a deal-start command with fixed amounts and zero electricity tiers; wtype from the
        // last query supplies the type, and the reply arrives in the startDeal(boolean) callback.
        int tims = 60;
        DealRateInfo dealRateInfo = new DealRateInfo();
        dealRateInfo.timeId = DigitalTrans.getTimeID();//交易timeID
        dealRateInfo.usecount = 1;         //设备号
        dealRateInfo.MacType = wtype; //设备类型
        dealRateInfo.Constype = 2;//市面上的固定为2
        dealRateInfo.ykMoney = 1000;                 //预扣金额   这里不能为0
        dealRateInfo.YkTimes = tims;          //夷方时间 单位：分钟
        dealRateInfo.WRate1 = 0;             //费率接口
        dealRateInfo.ChargeMethod = 0x21;             //计费方式  十六进制单位是万
        dealRateInfo.MinChargeUnit = 0x00 | 0x04;     //最小计费单位
        dealRateInfo.AutoDisConTime = DELAY_TIME;         // 断针时间，单位毫秒  2小时
        dealRateInfo.ERate1 = 0;                //第一档总电量  水控为0 电控不为0
        dealRateInfo.GRate1 = 0;                //第一档费率
        dealRateInfo.ERate2 = 0;                //第二档总电量
        dealRateInfo.Grate2 = 0;                //第二档费率
        dealRateInfo.ERate3 = 0;                //第三档总电量
        dealRateInfo.Grate3 = 0;                //第三档费率
        dealRateInfo.fullw = 0;        //也很电控相关的
        dealRateInfo.fullTime = 0;  //也很电控相关的
        // Replaces the time value cached from the last query with 60.
        times = tims;
        int serialNo = 2147;
        try {
            CMDUtils.dealStart(mbtService, dealRateInfo, mproductid, serialNo, 2, macBuffer, tac_timeBuffer, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 结算
     *
     * @param money
     * @param yongling
     */
    private void toJiesuan(String money, String yongling, String userid) {
        // Packs the unsettled order for the settlement page, passed under
        // WaterPayFragment.WATTERBEAN, and expects orderId to be set already by the server check;
        // type 5 is labelled a purifier order and every other type a shower order.
        WatterBean watterBean = new WatterBean();
        watterBean.setOrderMoney(money);
        watterBean.setDeviceSbm(deviceInfoBean.getSbm());
        watterBean.setOrderNum(orderId);
        watterBean.setDevicyType(deviceInfoBean.getType());

        if (deviceInfoBean.getType().equals("5")) {
            watterBean.setOrderType("净水订单");
        } else {
            watterBean.setOrderType("淋浴订单");
        }
        watterBean.setAddress(deviceInfoBean.getAddress());
        watterBean.setYongliang(yongling);
        Bundle bundle = new Bundle();
        bundle.putSerializable(WaterPayFragment.WATTERBEAN, watterBean);
        UiHelper.showSimpleBackNew(mContext, SimpleBackPage.WATTERPAY, bundle);
        setWatterBeanCache(watterBean);
    }

    /**
     * 查询订单类型
     * type  1为净水    2为淋浴
     */
    private void checkOrder() {
        // Asks the server for an unsettled order of this kind (1 for types 4 and 5, 2 otherwise)
        // and then connects, settles, pays or sends the user back; a failed request still
        // connects.
        JSONObject jsonObject = new JSONObject();

        try {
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
                connDecive();         //查询失败也连接设备
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("是否有未结算的订单：" + responseString);
                if (baseBean.getCode() == 0) {                      //有未支付的订单
                    BaseDataBean<DeviceInfoBean> orderDeverInfo = AppOperator.createGson().fromJson(responseString, new TypeToken<BaseDataBean<DeviceInfoBean>>() {
                    }.getType());
                    if (orderDeverInfo.getData() != null) {

                        orderDeviceInfobean = orderDeverInfo.getData();
                        orderId = orderDeverInfo.getOrderid();
                        WLogger.log("设备设备码：" + deviceInfoBean.getSbm() + "订单设备码：" + orderDeverInfo.getData().getSbm());

                        // An order counts as having usage when consumption and money are both
                        // non-empty and consumption is not 0; the user then goes to settle
                        // (payfirst 0) or to pay (any other value), and no connection is made.
                        if (!TextUtils.isEmpty(orderDeverInfo.getData().getConsumption()) && !TextUtils.isEmpty(orderDeverInfo.getData().getOrderMoney()) && !orderDeverInfo.getData().getConsumption().equals("0")) {

                            isPayFirst = orderDeverInfo.getData().getPayfirst();
                            WLogger.log("isPayFirst：" + orderDeverInfo.getData().getPayfirst());
                            if (isPayFirst.equals("0")) {           //后付费       去结算
                                toJiesuan(orderDeverInfo.getData().getOrderMoney(), orderDeverInfo.getData().getConsumption(), AppContext.getUserInfoBean().getId());
                            } else {
                                toPayActivity(orderDeverInfo.getData().getOrderMoney(), orderDeverInfo.getData().getConsumption(), orderId);
                            }
                        } else {                         //订单未采集到用量 要判断是否与扫码的蓝牙设备一致
                            // An order without usage can only be continued at its own device: the
                            // same sbm connects, another sbm shows a dialog that leaves on OK.
                            if (deviceInfoBean.getSbm().equals(orderDeverInfo.getData().getSbm())) {         //如果扫描的设备和订单的设备为同一个设备
                                connDecive();
                            } else {
                                IosDialogHelper.showOneButton(mContext, "您有一条尚未结算的订单，请连接订单设备进行结算", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        simpleBackActivity.onBackPressed();
                                    }
                                }, "提醒");
                            }

                        }
                    } else {                 //设备无消费信息
                        // Device status 2 still connects, then a dialog that cannot be cancelled
                        // sends the user back.
                        if (deviceInfoBean.getDeviceStatus().equals("2")) {       //设备使用中

                            connDecive();         //连接设备
                            showUseingDiolog();
                        } else {
                            connDecive();
                        }

                    }
                } else {                       //没有订单

                    if (deviceInfoBean.getDeviceStatus().equals("2")) {       //设备使用中
                        connDecive();         //连接设备
                        showUseingDiolog();

                    } else {
                        connDecive();         //连接设备
                    }
                }
            }
        });
    }

    /**
     * 结束消费时  查询是否有订单
     */
    private void checkOrderForEnd() {
        // Same request as checkOrder, used when ending. A pending order with usage goes to settle
        // or pay, any non-zero code sends the end tariff so the meter reports usage, and a code 0
        // answer without usage or a failed request does nothing further.
        JSONObject jsonObject = new JSONObject();

        try {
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
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("是否有未结算的订单：" + responseString);
                if (baseBean.getCode() == 0) {                      //有未支付的订单
                    BaseDataBean<DeviceInfoBean> orderDeverInfo = AppOperator.createGson().fromJson(responseString, new TypeToken<BaseDataBean<DeviceInfoBean>>() {
                    }.getType());
                    if (orderDeverInfo.getData() != null) {

                        orderDeviceInfobean = orderDeverInfo.getData();
                        orderId = orderDeverInfo.getOrderid();

                        WLogger.log("设备设备码：" + deviceInfoBean.getSbm() + "订单设备码：" + orderDeverInfo.getData().getSbm());
                        if (!TextUtils.isEmpty(orderDeverInfo.getData().getConsumption()) && !TextUtils.isEmpty(orderDeverInfo.getData().getOrderMoney()) && !orderDeverInfo.getData().getConsumption().equals("0")) {

                            isPayFirst = orderDeverInfo.getData().getPayfirst();
                            WLogger.log("isPayFirst：" + orderDeverInfo.getData().getPayfirst());
                            if (isPayFirst.equals("0")) {           //后付费       去结算
                                toJiesuan(orderDeverInfo.getData().getOrderMoney(), orderDeverInfo.getData().getConsumption(), AppContext.getUserInfoBean().getId());

                            } else {
                                toPayActivity(orderDeverInfo.getData().getOrderMoney(), orderDeverInfo.getData().getConsumption(), orderId);
                            }
                        }

                    }
                } else {

                    CMDUtils.jieshufeilv(mbtService, true);              //结束使用
                }
            }
        });
    }

    /**
     * 去支付
     */
    private void toPayActivity(String money, String yongling, String orderId) {
        // Opens the payment screen with FromTag 5, the amount, usage, order id and device type,
        // then closes this page.
        Bundle bundle = new Bundle();

        bundle.putString(SelectPayTypeActivity.ORDERMONEY, money);    //默认费率
        bundle.putString("yongliang", yongling);
        bundle.putString("order", orderId);
        bundle.putString("deviceType", deviceInfoBean.getType());
        bundle.putString(SelectPayTypeActivity.FromTag, "5");
        Intent payIntent = new Intent(getActivity(), SelectPayTypeActivity.class);
        payIntent.putExtra("bundle", bundle);
        startActivity(payIntent);
        simpleBackActivity.onBackPressed();
    }


    /**
     * 提示设备使用中
     */
    private void showUseingDiolog() {
        // The dialog can only be closed with its button, which leaves this page.
        IosDialogHelper.showOneButtonNoCancle(mContext, "设备使用中,请更换设备", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                simpleBackActivity.onBackPressed();
            }
        }, "提醒");
    }

    /**
     * 更新订单信息
     *
     * @param orderId
     * @param orderMoney
     * @param consumption
     * @param userid
     */
    private void updateOrderInfo(String orderId, String orderMoney, String consumption, String userid, String sbm, String openTime) {
        // Uploads the collected usage for the order; a userid of 0 is only logged and nothing is
        // sent.
        JSONObject jsonObject = new JSONObject();

        if (userid.equals("0")) {
            WLogger.log("凯路++++++++垃圾数据---");
        } else {
            try {
                jsonObject.put("userid", userid);
                jsonObject.put("orderid", orderId);
                jsonObject.put("orderMoney", orderMoney);
                jsonObject.put("consumption", consumption);
                jsonObject.put("openTime", openTime);
                jsonObject.put("sbm", sbm);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Api.updateOrderInfo(mContext, jsonObject.toString(), new ResponseHandler(mContext, false) {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    WLogger.log("更新订单信息：" + responseString);
                    // Both outcomes close the dialog opened in caijishujuOnback if it is still
                    // showing.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    super.onSuccess(statusCode, headers, responseString);
                    WLogger.log("更新订单信息：" + responseString);
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // Code 0: payfirst 0 shows the server message and selects tab 1 of
                    // MainActivity, payfirst 1 opens payment, and in every case this page then
                    // closes. Code 501 gets no reaction; other codes show the server message.
                    if (baseBean.getCode() == 0) {

                        if (isPayFirst.equals("0")) {

                            AppToast.showToast(mContext, "", baseBean.getMsg());
                            MainActivity.showTab("1", mContext);
                        } else if (isPayFirst.equals("1")) {
                            // A use-first order is created by this upload; its id comes back in the answer.
                            toPayActivity(orderMoney, consumption, TextUtils.isEmpty(orderId) ? baseBean.getOrderid() : orderId);
                        }

                        simpleBackActivity.onBackPressed();
                    } else if (baseBean.getCode() == 501) {

                    } else {
                        AppToast.showToast(mContext, "", baseBean.getMsg());
                    }
                }
            });
        }
    }

    /**
     * 更新开阀时间
     */
    private void updateOpenTime() {

        // A null orderId is left out of the JSON, since JSONObject.put removes a key given a null
        // value; either outcome of the request is only logged.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderid", orderId);
            jsonObject.put("openTime", openTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WLogger.log("上传开阀时间：参数：" + jsonObject.toString());
        Api.updateOpenTime(mContext, jsonObject.toString(), new ResponseHandler(mContext, false) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("上传凯路使用时间：" + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("上传凯路使用时间：" + responseString);
            }
        });
    }
}
