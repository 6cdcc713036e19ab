/*
 * Connects over Bluetooth to the meter described by the DeviceInfoBean passed in through launch,
 * then lets the user format it, initialize it or set its water parameters. Every SDK listener
 * callback becomes a Message handled on mHandler, which is the only place that changes
 * mIsConnected, retries connections and routes device replies. Initializing and parameter setting
 * first ask the device for its info, send the "A5" reply to the server through getOpenData, and
 * write the server's system data back to the device. Other replies are parsed into
 * mAnalysisListener, and a confirmed parameter write then activates the device on the server
 * through regitDevice.
 */
package com.dornelia.residence.view.mine.setting;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.brasaza.bluetoothsdk.BluetoothSDK;
import com.brasaza.bluetoothsdk.listener.AnalysisListener;
import com.brasaza.bluetoothsdk.listener.ConnectListener;
import com.brasaza.bluetoothsdk.listener.DataListener;
import com.brasaza.bluetoothsdk.listener.FormatListener;
import com.brasaza.bluetoothsdk.model.BluetoothDevice;
import com.brasaza.bluetoothsdk.utils.StringUtils;
import com.dornelia.residence.AppConfig.AppContext;
import com.dornelia.residence.R;
import com.dornelia.residence.http.Api;
import com.dornelia.residence.http.Beans.base.BaseDataBean;
import com.dornelia.residence.http.Beans.home.DeviceInfoBean;
import com.dornelia.residence.http.Beans.home.ZhongkaBean;
import com.dornelia.residence.http.ResponseHandler;
import com.dornelia.residence.myUtils.AppOperator;
import com.dornelia.residence.myUtils.WLogger;
import com.garrolor.utils.iosDialog.IosDialogHelper;
import com.garrolor.utils.iosDialog.LoadingDialog;
import com.garrolor.weight.AppToast;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class InitDeviceActivity extends AppCompatActivity {

    /**
     * Records which button started the current device exchange; mHandler reads it when the
     * device-info reply arrives to pick the server request type, and only init and setparameter
     * lead to a request.
     */
    public enum State {
        none,format,getdeviceinfo,init,setparameter
    }

    private DeviceInfoBean infoBean;
    private BluetoothDevice mBluetoothDevice;
    /**
     * Set only in mHandler; onFormat, onInit and onSetParameter do nothing while this is false.
     */
    private boolean mIsConnected = false;
    /**
     * Counts failed connection attempts for the life of the activity and is never reset, so
     * retries stop for good after the third failure.
     */
    private int mConnectCount = 0;
    private State mState = State.none;
    private boolean isRegist_one;
    private boolean isRegistTwo;
    /**
     * Starts as the bean's serial and is replaced by the serial cut from each "A5" reply.
     */
    private String mSN;
    private String mMac;
    private String mCode;
    private LoadingDialog loadingDialog;
    /**
     * Starts from the bean and is replaced by characters 4 to 7 of each "A5" reply; it is sent to
     * the server as rns.
     */
    private String mMachineRand;
    @BindView(R.id.tv_title)
    TextView tv_title;
    BluetoothAdapter mBtAdapter;

    /**
     * The bean is stored under "device" inside a Bundle passed as the "bundle" extra, which is
     * exactly where onCreate reads it back; a null context starts nothing.
     */
    public static void launch(Activity context, DeviceInfoBean infoBean) {
        if (context != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("device", infoBean);
            Intent intent = new Intent(context, InitDeviceActivity.class);
            intent.putExtra("bundle", bundle);
            context.startActivity(intent);
        }
    }
    private String mImei;

    /**
     * Values of Message.what posted by connectListener and dataListener and switched on in
     * mHandler.
     */
    private static final int STARTCONNECT_MSG = 1;
    private static final int CONNECTSUCCESS_MSG = 2;
    private static final int CONNECTFAIL_MSG = 3;
    private static final int SENDDATAFAIL_MSG = 4;
    private static final int RECEIVED_MSG = 5;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init);
        ButterKnife.bind(this);
        if (getIntent()!=null&&getIntent().getBundleExtra("bundle")!=null) {
            infoBean= (DeviceInfoBean) getIntent().getBundleExtra("bundle").getSerializable("device");
            mMac=infoBean.getMac();
            mCode=infoBean.getmCode();
            mSN=infoBean.getSn();
            mMachineRand=infoBean.getmMachineRand();
        }
        // For a bare MAC such as AABBCCDDEEFF, i*2+i-1 gives insert positions 2, 5, 8, 11 and 14,
        // each counting the colons already added, so the result is AA:BB:CC:DD:EE:FF.
        if(!mMac.contains(":")){
            StringBuilder builder=new StringBuilder();
            builder.append(mMac);
            for(int i=1;i<=5;i++){
                builder.insert(i*2+i-1,":");
                mMac=builder.toString();
                WLogger.log("处理后的Mac:"+mMac);
            }

        }
        Log.e("数据：mac:",mMac+"---:mCode--"+mCode+"----mSn:"+mSN+"--mMachineRand---"+mMachineRand);
        // finish() only schedules the close, so onCreate still runs the Bluetooth setup below it.
        if (StringUtils.isEmpty(mMac) || StringUtils.isEmpty(mSN)) {
            finish();
        }
        mBtAdapter=BluetoothAdapter.getDefaultAdapter();
        // enable() only starts switching the adapter on; lineBlue is called in both branches
        // without waiting, and connection failures fall back to the retries in mHandler.
        if(!blueisenable()){
            mBtAdapter.enable();
            lineBlue();
        }else{
            lineBlue();
        }
        tv_title.setText("中卡设备登记");

    }

    /**
     * Both listeners are registered before connecting so the first connect callbacks already reach
     * mHandler; an empty MAC skips the connection entirely.
     */
    private void lineBlue() {
        if (!TextUtils.isEmpty(mMac)) {
            mBluetoothDevice = new BluetoothDevice(mMac, mMac, 0);
            BluetoothSDK.getInstance().setConnectListener(connectListener);
            BluetoothSDK.getInstance().setDataListener(dataListener);
            BluetoothSDK.getInstance().connectDevice(mBluetoothDevice);
        }
    }

    // 判断蓝牙是否打开
    public boolean blueisenable() {
        return mBtAdapter.isEnabled();
    }
    public void onBack(View view) {
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the link held by the SDK singleton when this screen is destroyed.
        BluetoothSDK.getInstance().disconnectDevice();
        mIsConnected = false;
    }

    /*
   * 格式化
   * */
    public void onFormat(View view) {
        // The loading dialog is created only on the first call; later format attempts reuse it
        // without showing it again.
        if (mIsConnected) {
            mState = State.format;
            if (loadingDialog==null){
                loadingDialog=IosDialogHelper.showLoadingDialog(InitDeviceActivity.this,"格式化...");
            }
            // The user's id is parsed with Integer.valueOf, which throws if it is not a decimal
            // number.
            BluetoothSDK.getInstance().sendFormatCommand(Integer.valueOf(AppContext.getUserInfoBean().getId()), new FormatListener() {
                @Override
                public void onFormatFail(String msg, int code) {
                    WLogger.log("格式化失败："+msg+code);
                    if (loadingDialog!=null&&loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    Toast.makeText(InitDeviceActivity.this, "格式化失败：" + msg, Toast.LENGTH_LONG).show();
                    isRegist_one = false;
                }

                @Override
                public void onFormatSuccess(String msg) {
                    WLogger.log("格式化："+msg);
                    if (loadingDialog!=null&&loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    isRegist_one = true;
                    Toast.makeText(InitDeviceActivity.this, "格式化成功", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    //初始化设备
    public void onInit(View view) {

        // Does not send the init command itself: it asks for device info and marks the state, so
        // the "A5" reply in mHandler requests type "7" data from the server.
        if (mIsConnected) {
            mState = State.init;
            BluetoothSDK.getInstance().sendGetDeviceInfoCommand();
        }

    }

    /**
     * 设备参数设置
     *
     * @param view
     */
    public void onSetParameter(View view) {

        // Same two-step flow as onInit, but the marked state makes mHandler request type "5" data.
        if (mIsConnected) {
            mState = State.setparameter;
            BluetoothSDK.getInstance().sendGetDeviceInfoCommand();
        }

    }

    /**
     * 向服务器请求下发给设备的数据
     *
     * @param rns
     * @param type  7--初始化   5--设置用水参数
     */
    private void getOpenData(String rns, final String type, final String data) {
        // sn comes from the bean, not from the serial parsed out of the reply, and typeid is
        // always "1"; the raw reply goes along as machineData.
        JSONObject object=new JSONObject();
        try {
            object.put("type",type);
            object.put("sn",infoBean.getSn());
            object.put("rns",rns);
            object.put("typeid","1");
            object.put("machineData",data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WLogger.log("请求参数："+object.toString());
        // An existing hidden dialog is shown again; a new one is created only when none exists,
        // and an already showing dialog is left as it is.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        } else if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = IosDialogHelper.showLoadingDialog(this, "处理中...");
        }
        Api.getOpenData(InitDeviceActivity.this,new ResponseHandler(InitDeviceActivity.this,true) {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("开阀信息："+responseString);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("中卡请求信息："+responseString);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // baseBean is filled by the ResponseHandler superclass in super.onSuccess; on code
                // 0 the body is parsed again as BaseDataBean<ZhongkaBean> to reach system_data,
                // otherwise the server message is shown in a one-button dialog.
                if (baseBean.getCode()==0){
                   BaseDataBean<ZhongkaBean> result= AppOperator.createGson().fromJson(responseString, new TypeToken<BaseDataBean<ZhongkaBean>>(){}.getType());
                    String sendMachineData=result.getData().getSystem_data();
                    // Only device-info replies ("A5") reach this method, so this check always
                    // passes for calls made from RECEIVED_MSG. The command sent to the device is
                    // chosen by the type this request was made for, not by a later button press.
                    if(data.toUpperCase().startsWith("A5")){
                        // type is the value captured when this request was made, "7" for init and
                        // "5" for parameters.
                        if ("7".equals(type)) {
                            BluetoothSDK.getInstance().sendInitCommand(sendMachineData);
                        }else if ("5".equals(type)){
                            BluetoothSDK.getInstance().sendSetParameterCommand(sendMachineData);
                        } else if(mState==State.getdeviceinfo){
                        }
                    }
                }else{
                    IosDialogHelper.showOneButton(InitDeviceActivity.this,baseBean.getMsg(),"提醒");
                }
            }
        },object.toString());
    }
    /**
     * Activates the device on the server with the bean's MAC as received, without the colons added
     * in onCreate, plus its sbm; it runs only after the device confirms a parameter write.
     */
    private void regitDevice(String mac,String sbm) {
        JSONObject object=new JSONObject();
        try {
            object.put("mac",mac);
            object.put("sbm",sbm);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WLogger.log("请求参数；"+object.toString());
        Api.jiHuoKialuDevice(this, new ResponseHandler(this, true) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("设备激活："+responseString);
                if (loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                AppToast.showToast(InitDeviceActivity.this,"","激活失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("设备激活："+responseString);
                if (loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                // A non-zero code shows nothing here beyond what the superclass handler does.
                if (baseBean.getCode()==0){
                    AppToast.showToast(InitDeviceActivity.this,"","设备激活成功");
                }
            }
        },object.toString());
    }
    /**
     * Each callback only posts a message, so toasts and state changes happen in mHandler on the
     * main thread.
     */
    private ConnectListener connectListener = new ConnectListener() {
        @Override
        public void onStartConnect(BluetoothDevice bluetoothDevice) {
            Message message = new Message();
            message.what = STARTCONNECT_MSG;
            message.obj = "connecting";
            mHandler.sendMessage(message);
        }

        @Override
        public void onConnectException(BluetoothDevice bluetoothDevice, String msg, int code) {
            Message message = new Message();
            message.what = CONNECTFAIL_MSG;
            message.obj = "connectfail" + code;
            mHandler.sendMessage(message);
            // An exception also drops the link before mHandler decides whether to retry.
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
        public void onConnectSuccess(BluetoothDevice bluetoothDevice) {
            Message message = new Message();
            message.what = CONNECTSUCCESS_MSG;
            message.obj = "connected";
            mHandler.sendMessage(message);
        }
    };

    private DataListener dataListener = new DataListener() {
        @Override
        public void onSendDataFail(BluetoothDevice bluetoothDevice, String errorMsg, int errorCode) {
            Message message = new Message();
            message.what = SENDDATAFAIL_MSG;
            message.obj = errorMsg + errorCode;
            mHandler.sendMessage(message);
        }

        @Override
        public void onReceivedData(BluetoothDevice bluetoothDevice, String msg) {
            Message message = new Message();
            message.what = RECEIVED_MSG;
            message.obj = msg;
            mHandler.sendMessage(message);
        }
    };

    /**
     * A Handler built without a Looper binds to the thread creating the activity, the main thread,
     * so SDK callbacks from other threads are handled there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            Log.e("test", result);
            switch (msg.what) {
                case STARTCONNECT_MSG:
                    mIsConnected = false;
                    Toast.makeText(InitDeviceActivity.this,"开始建立连接",Toast.LENGTH_SHORT).show();
                    break;
                case CONNECTSUCCESS_MSG:
                    mIsConnected = true;
                    Toast.makeText(InitDeviceActivity.this,"连接成功",Toast.LENGTH_SHORT).show();
                    break;
                case CONNECTFAIL_MSG:
                    // Trace: the first failure makes the count 1 and retries, the second makes it
                    // 2 and retries, the third makes it 3 and stops, giving at most three
                    // connection attempts.
                    mConnectCount++;
                    mIsConnected = false;
                    Toast.makeText(InitDeviceActivity.this,"连接失败：" + result,Toast.LENGTH_LONG).show();
                    if (mConnectCount < 3) {
                        BluetoothSDK.getInstance().connectDevice(mBluetoothDevice);
                    }
                    break;
                case RECEIVED_MSG:
                    WLogger.log("中卡数据："+result);
                    // Fixed offsets: characters 4 to 7 are the random value, 22 to 37 the serial
                    // and 50 to 65 the IMEI, so an "A5" reply shorter than 66 characters makes
                    // substring throw.
                    if(result.toUpperCase().startsWith("A5")){
                        mMachineRand = result.substring(4, 8);
                        mSN = result.substring(22, 38);
                        mImei = result.substring(50, 66);
                        WLogger.log("Imei:"+mImei);
                        if (mState == State.init) {
                            getOpenData(mMachineRand, "7", result);//初始化
                        } else if(mState==State.setparameter){
                            getOpenData(mMachineRand, "5", result);//设置用水参数
                        }else if(mState==State.getdeviceinfo){

                        }
                    }else {
                        // Replies that do not start with "A5", such as acknowledgements of the
                        // commands written in getOpenData, are parsed by the SDK and reported to
                        // mAnalysisListener.
                        BluetoothSDK.getInstance().onAnalysisData(result, mAnalysisListener);
                    }
                    break;
                case SENDDATAFAIL_MSG:
                    Toast.makeText(InitDeviceActivity.this,result,Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };


    /**
     * "1E" confirms initialization and "11" confirms parameter setting; any other parsed type is
     * only logged.
     */
    private AnalysisListener mAnalysisListener = new AnalysisListener() {
        @Override
        public void onResult(String data, String type) {
            WLogger.log("解析结果："+data+"---"+type);
            switch (type) {
                case "1E"://初始化
                    AppToast.showToast(InitDeviceActivity.this,"","安装初始化设备成功");
                    break;
                case "11"://设置用水参数
                    AppToast.showToast(InitDeviceActivity.this,"","设置用水参数成功");
                   // Activation follows only the parameter acknowledgement, not initialization.
                   regitDevice(infoBean.getMac(),infoBean.getSbm());
                    break;
            }
        }
    };
}
