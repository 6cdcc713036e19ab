/*
 * Runs a camera barcode scanner and turns each decoded text into a device lookup, then opens the
 * matching device page or shows an error and scans again. onCreate sets up the ScannerView, the
 * flash toggle and the camera permission, and reads the "from" extra. onScannerCompletion then
 * picks a path from that extra and from the shape of the text: bindWaterCard for "setting",
 * getCodeInfo for sbm-style codes, or getKailuDeviceInfo for mac-style codes, which can go on to
 * checkOrder. In most error cases the flow ends in showErrorQR or restartPreviewAfterDelay, which
 * clear mLastResult and resume scanning after a delay. isSubmiting is set by getCodeInfo while its
 * request runs and is cleared by showErrorQR.
 */
package com.dornelia.residence.view.home;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.sollator.jxing.OnScannerCompletionListener;
import com.sollator.jxing.ScannerView;
import com.dornelia.residence.R;
import com.dornelia.residence.http.Api;
import com.dornelia.residence.http.Beans.base.BaseDataBean;
import com.dornelia.residence.http.Beans.home.CaptureBean;
import com.dornelia.residence.http.Beans.home.DeviceInfoBean;
import com.dornelia.residence.http.Beans.home.WatterBean;
import com.dornelia.residence.http.ResponseHandler;
import com.dornelia.residence.myUtils.AppOperator;
import com.dornelia.residence.myUtils.WLogger;
import com.dornelia.residence.myUtils.statusBar.StatusBarCompat;
import com.dornelia.residence.ui.SimpleBackPage;
import com.dornelia.residence.ui.UiHelper;
import com.garrolor.utils.iosDialog.IosDialogHelper;
import com.garrolor.utils.iosDialog.LoadingDialog;
import com.garrolor.weight.AppToast;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

//扫码页面
public class CaptureActivity extends AppCompatActivity implements OnScannerCompletionListener {

    private static final String TAG = CaptureActivity.class.getSimpleName();

    private ImageView iv_close, flash_img;
    private LoadingDialog loadingDialog;
    /**
     * Counts taps on the flash icon, and openLight reads its parity: even means the light is off
     * and odd means it is on.
     */
    private int ifOpenLight = 0;
    /**
     * Cleared by resetStatusView. When it is non-null, the back key restarts the preview instead
     * of leaving the page.
     */
    private Result mLastResult;
    private ScannerView mScannerView;
    private WatterBean catchWatterBean;
    private int capture_type;
    /**
     * Read from the launching intent. The value "setting" sends every scan to bindWaterCard
     * instead of the device lookups.
     */
    private String from;
    /**
     * Set by getCodeInfo before its request and cleared by showErrorQR. While it is true,
     * onScannerCompletion ignores any scan that does not come from "setting".
     */
    private boolean isSubmiting = false;

    @Override
    public void onCreate(Bundle icicle) {

        super.onCreate(icicle);
        setContentView(R.layout.activity_capture);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.color_52));

        // Must run before openLight at the next step, because openLight calls
        // mScannerView.toggleLight and mScannerView is assigned here.
        setdecode();

        flash_img = (ImageView) findViewById(R.id.flash_img);
        iv_close = (ImageView) findViewById(R.id.iv_close);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // ifOpenLight starts at 0, so the page opens with the light off and the icon not selected.
        openLight();

        flash_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, one tap makes the count 1 (odd, light on) and a second tap makes it
                // 2 (even, light off).
                ifOpenLight++;
                openLight();
            }
        });
        initdata();
        setAdmin();

        from = getIntent().getStringExtra("from");

    }

    /**
     * Asks for the CAMERA permission with request code 60, but only when it is not already
     * granted.
     */
    private void setAdmin() {

        int cameraPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    60);
        }
    }

    //    打开摄像机适配灯显效果
    private void openLight() { //打开摄像机适配灯显效果

        // The remainder picks the state, so each tap switches between the two cases and keeps the
        // icon and the light in step.
        switch (ifOpenLight % 2) {
            case 0://光没开不选中
                flash_img.setSelected(false);
                mScannerView.toggleLight(false);
                break;
            case 1:// 光打开选中
                flash_img.setSelected(true);
                mScannerView.toggleLight(true);
                break;

        }

    }

    /**
     * Registers this activity as the completion listener, so every decoded code arrives in
     * onScannerCompletion.
     */
    private void setdecode() {

        mScannerView = (ScannerView) findViewById(R.id.capture_preview);

        // 扫描就回调
        mScannerView.setOnScannerCompletionListener(this);
        // 设置扫描提示音
        mScannerView.setMediaResId(R.raw.beep);
        // 设置扫描框大小240x240(A正方形时只有这个属性有效)
        mScannerView.setLaserFrameSize(240, 240);
        // 扫码类型(可单一设置)
        int type = 0;
        // type is fixed at 0, so neither case runs, setScanMode is never called and the view keeps
        // its own default mode.
        switch (type) {
            case 1:
                //二维码
                mScannerView.setScanMode("QR_CODE");
                break;
            case 2:
                // 商品码
                mScannerView.setScanMode("PRODUCT_MODE");
                break;
        }
        // 是否显示扫描结果缩略图
        mScannerView.isShowResThumbnail(true);
        // 是否全屏扫码
        mScannerView.isScanFullScreen(false);
        //是否隐藏扫描框
        mScannerView.isHideLaserFrame(false);
        // 如果扫描框不居中，设置扫描框的顶部距离
        mScannerView.setLaserFrameTopMargin(120);
        // 扫描框边角的线长度
        mScannerView.setLaserFrameCornerLength(25);
        //扫描线动画资源图
        mScannerView.setLaserLineResId(R.drawable.scan_line);

    }

    private void initdata() {

    }

    /**
     * Asks the view to resume the preview after delayMS milliseconds, but clears mLastResult right
     * away. The back key therefore leaves the page even while the delay is still running.
     */
    private void restartPreviewAfterDelay(long delayMS) {
        mScannerView.restartPreviewAfterDelay(delayMS);
        resetStatusView();

    }

    private void resetStatusView() {
        mLastResult = null;

    }

    @Override
    protected void onResume() {
        // Resumes the scanner together with the activity, paired with onPause. Clearing
        // mLastResult means a stale result cannot catch the back key.
        mScannerView.onResume();

        resetStatusView();

        super.onResume();
    }

    @Override
    protected void onPause() {
        mScannerView.onPause();
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Back with a pending result restarts the preview at once and consumes the key. Otherwise the
     * event goes to the default handling, which reaches onBackPressed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                if (mLastResult != null) {
                    restartPreviewAfterDelay(0L);
                    return true;
                }
                break;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode) {
        // A null result shows the invalid-code toast and resumes scanning after 3 s.
        if (rawResult == null) {
            showErrorQR("无效的二维码");
            return;
        }
        String result = rawResult.getText();
        WLogger.log("扫描结果：" + result);
        //水卡的操作：
        if ("setting".equals(from)) {
            bindWaterCard(result);

        } else {
            try {
                // Ignores scans while a getCodeInfo request is still running, so one code does not
                // trigger overlapping lookups.
                if (!isSubmiting) {
                    // Example: text of the form "…http…?devno=ABC,1" splits on "=" into parts[1] =
                    // "ABC,1", and the comma split gives sbm "ABC". Any later "=" cuts parts[1]
                    // short: "?devno=ABC&k=v" gives "ABC&k".
                    if (result.contains("http") && result.contains("?devno=")) {
                        String[] parts = result.split("=");

                        WLogger.log("设备码：" + parts[1]);

                        if (parts[1].contains(",")) {

                            getCodeInfo(parts[1].split(",")[0]);

                        } else {

                            getCodeInfo(parts[1]);
                        }

                    } else if (result.contains("?")) {

                        // The "?" is escaped because split takes a regex. If nothing follows the
                        // "?", parts has length 1 and no branch below runs.
                        String[] parts = result.split("\\?");

                        StringBuilder deviceMac = new StringBuilder();

                        // Only a query part longer than 50 characters is handled, and it uses its
                        // first 12 characters as the mac. A shorter query part is an invalid code.
                        if (parts.length > 1) {
                            if (parts[1].length() > 50) {
                                // 前12位为设备mac
                                deviceMac.append(parts[1].substring(0, 12));
                                WLogger.log("Mac:" + deviceMac.toString());
                                getKailuDeviceInfo(deviceMac.toString(), 2);

                            } else {
                                showErrorQR(getString(R.string.error_qr));
                            }
                        }


                    } else if (result.startsWith("SOLLATOR-Water") && result.contains(",")) {
                        // The mac is the third comma field. For example, "SOLLATOR-Water,X,M1"
                        // gives "M1". With fewer fields the index throws, and the catch below
                        // turns that into the invalid-code toast.
                        String mac = result.split(",")[2];

//                    直接去调接口调用数据
                        getKailuDeviceInfo(mac, 1);

                    } else {
                        // Any other text is sent whole as the sbm.
                        getCodeInfo(result);
                    }
                }


            } catch (Exception e) {
                // Catches the index errors from the splits above, so a malformed code shows a
                // toast instead of crashing the callback.
                showErrorQR(getString(R.string.error_qr));
            }

        }

    }

    /**
     * 绑定水卡
     *
     * @param result
     */
    private void bindWaterCard(String result) {
        // Only text with exactly 3 comma fields triggers a request. Any other input is an invalid
        // code: it says so and scanning resumes.
        String[] strings = result.split(",");
        if (strings.length == 3) {
            JSONObject jsonObject = new JSONObject();
            try {
                // Example: "a,b,M1" has 3 fields, so {"mac":"M1"} is sent.
                jsonObject.put("mac", strings[2]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Api.bindWaterCard(this, jsonObject.toString(), new ResponseHandler(this, false) {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    WLogger.log("绑定水卡：" + responseString);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    super.onSuccess(statusCode, headers, responseString);
                    WLogger.log("绑定水卡：" + responseString);
                    // The server message is shown whatever the code is. Code 0 closes the scanner,
                    // and any other code resumes scanning after 3 s.
                    AppToast.showToast(CaptureActivity.this, "", baseBean.getMsg());
                    if (baseBean.getCode() == 0) {
                        finish();
                    } else {
                        restartPreviewAfterDelay(3000L);
                    }
                }
            });
        } else {
            showErrorQR(getString(R.string.error_qr));
        }
    }

    /**
     * 根据SBM获取设备信息
     * sbm
     */
    private void getCodeInfo(String sbm) {

        // Set before the request, so scans that come in meanwhile are dropped. Only showErrorQR
        // clears it. The success paths that open a page finish this activity instead.
        isSubmiting = true;//标志已经提交过了

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sbm", sbm);
        } catch (JSONException e) {
            e.printStackTrace();
            isSubmiting = false;
        }
        // Kept in a field so the callbacks below can dismiss it. getKailuDeviceInfo's callbacks
        // also dismiss it if it is still showing.
        loadingDialog = IosDialogHelper.showLoadingDialog(CaptureActivity.this,
                "处理中...");
        // Here the handler comes before the JSON body, the reverse of the order used by
        // bindWaterCard and checkOrder.
        Api.captureInfo(this, new ResponseHandler(this, false) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("二维码识别：" + responseString);
                showErrorQR("无效二维码");

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("二维码识别：" + responseString);

                // Only a zero code parses the full response as BaseDataBean<CaptureBean>. Any
                // other code shows the server message at the else branch.
                if (baseBean.getCode() == 0) {
                    BaseDataBean<CaptureBean> dataBean = AppOperator.createGson().fromJson(responseString, new TypeToken<BaseDataBean<CaptureBean>>() {
                    }.getType());

                    if (dataBean.getData() == null) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        showErrorQR("无效二维码");
                    } else {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        CaptureBean captureBean = dataBean.getData();
                        // The checks run in this order: not registered, deviceStatus "0", null
                        // type, then the type switch. Inside the switch, deviceStatus "2" is
                        // treated as in use.
                        if (captureBean.getRegister() == 0) {
                            showErrorQR("设备未登记，请联系管理员");
                        } else if (captureBean.getDeviceStatus().equals("0")) {
                            showErrorQR("设备检修中,请更换设备");
                        } else {

                            if (captureBean.getType() == null) {
                                showErrorQR("无效二维码");
                            } else {
                                switch (captureBean.getType()) {
                                    // Type "1" opens the washing page with type "3", and type "6"
                                    // opens it with type "4". Any other type is an invalid code here.
                                    case "1":
                                        if (captureBean.getDeviceStatus().equals("2")) {
                                            showErrorQR("设备使用中,请更换设备");
                                        } else {
                                            Bundle bundle = new Bundle();
                                            // The "" + concatenation turns the sbm into a String.
                                            // A null sbm becomes the text "null".
                                            bundle.putString("sbm", "" + captureBean.getSbm());
                                            bundle.putString("address", captureBean.getAddress());
                                            bundle.putString("type", "3");
                                            UiHelper.showSimpleBack(CaptureActivity.this, SimpleBackPage.WASHINGMOUDLE, bundle);
//                                            判断设备类型和状态之后调到设置参数界面
                                            finish();
                                        }
                                        break;
                                    case "6":
                                        if (captureBean.getDeviceStatus().equals("2")) {
                                            showErrorQR("设备使用中,请更换设备");
                                        } else {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("sbm", "" + captureBean.getSbm());
                                            bundle.putString("address", captureBean.getAddress());
                                            bundle.putString("type", "4");
                                            UiHelper.showSimpleBack(CaptureActivity.this, SimpleBackPage.WASHINGMOUDLE, bundle);
//                                            判断设备类型和状态之后调到设置参数界面
                                            finish();
                                        }
                                        break;
                                    default:
                                        showErrorQR("无效二维码");
                                        break;
                                }
                            }
                        }
                    }

                } else {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // A non-zero code dismisses the dialog and shows the server message, which
                    // also clears isSubmiting and resumes scanning.
                    showErrorQR(baseBean.getMsg());
                }
            }
        }, jsonObject.toString());
    }

    /**
     * 凯路扫码后获取对应的设备信息！！！！
     */
    private void getKailuDeviceInfo(String mac, int type) {

        // Unlike getCodeInfo, this sets neither isSubmiting nor a new loading dialog. The type
        // argument is not used in the request.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mac", mac);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        WLogger.log("请求数据：" + jsonObject.toString());

        Api.getKailuDeviceInfo(this, new ResponseHandler(this, false) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("凯路设备信息：" + responseString);

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // On failure nothing is shown to the user, and scanning resumes after 3 s.
                restartPreviewAfterDelay(3000L);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("凯路设备信息：" + responseString);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (baseBean.getCode() == 0) {
                    BaseDataBean<DeviceInfoBean> result = AppOperator.createGson().fromJson(responseString, new TypeToken<BaseDataBean<DeviceInfoBean>>() {
                    }.getType());
                    if (result.getData() != null) {
                        //                1.设备未登记
                        if (result.getData().getRegister() == 0) {
                            showErrorQR("设备未登记，请联系管理员");
                        } else if (result.getData().getDeviceStatus().equals("0")) {
                            //                    2.判断设备检修状态
                            showErrorQR("设备检修中,请更换设备");
                        } else if (result.getData().getActivation() == 0) {
//                    4.判断设备授权
                            showErrorQR("设备未激活，请联系管理员");
                        } else if (result.getData().getDeviceStatus().equals("2") && (result.getData().getType().equals("2") || result.getData().getType().equals("3"))) {
//                  3判断是否有未支付的订单
                            checkOrder(result.getData(), result.getData().getDeviceStatus());
                        } else if (result.getData().getDeviceStatus().equals("2")) {

                            showErrorQR("设备使用中,请更换设备");
                        } else {
                            //        设备类型 2洗衣机   3 烘干机
//                        deviceType 1:烘干机 2:洗衣机 3:洗鞋机
                            Bundle bundle = new Bundle();
                            // Type "2" opens the device page with type "2", and type "3" opens it
                            // with type "1". For any other type no page opens, but finish below
                            // still closes the scanner.
                            switch (result.getData().getType()) {
                                case "2":
                                    bundle.putString("type", "2");
                                    bundle.putString("mac", result.getData().getMac());
                                    bundle.putBoolean("isContinue", false);
                                    UiHelper.showSimpleBack(CaptureActivity.this, SimpleBackPage.DEVICE_INFO, bundle);
                                    break;
                                case "3":
                                    bundle.putString("type", "1");
                                    bundle.putString("mac", result.getData().getMac());
                                    bundle.putBoolean("isContinue", false);
                                    UiHelper.showSimpleBack(CaptureActivity.this, SimpleBackPage.DEVICE_INFO, bundle);
                                    break;

                            }
//                判断设备类型和状态之后调到设置参数界面
                            finish();
                        }
                    }
                } else {
                    // A non-zero code shows the server message in a one-button dialog and resumes
                    // scanning after 3 s.
                    IosDialogHelper.showOneButton(CaptureActivity.this, baseBean.getMsg(), "提醒");
                    restartPreviewAfterDelay(3000L);
                }

            }
        }, jsonObject.toString());


    }

    //是否有未支付为结算的订单
    //如果有未完成扣费的订单（2,3）
    private void checkOrder(DeviceInfoBean infoBean, String deviceStatus) {
        // Sends the device's type and sbm so the server can report an unfinished order for that
        // device.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", infoBean.getType());
            jsonObject.put("sbm", infoBean.getSbm());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On failure nothing is shown, and the preview restarts after 3 s.
        Api.checkOrder(CaptureActivity.this, jsonObject.toString(), new ResponseHandler(CaptureActivity.this, false) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("是否有为结算的订单：" + responseString);
                restartPreviewAfterDelay(3000L);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);

                WLogger.log("是否有为结算的订单：" + responseString);

                if (baseBean.getCode() == 0) {
                    BaseDataBean<DeviceInfoBean> infoBeanBaseDataBean = AppOperator.createGson().fromJson(responseString, new TypeToken<BaseDataBean<DeviceInfoBean>>() {
                    }.getType());
                    Bundle bundle = new Bundle();
                    // A non-empty order id means an unfinished order exists, so the whole
                    // DeviceInfoBean and both order ids go along with isContinue true. Otherwise
                    // only the mac is passed.
                    if (!TextUtils.isEmpty(baseBean.getOrderid())) {
//                        存在该订单
                        bundle.putSerializable("device_info", infoBean);
                        bundle.putString("subOrderId", baseBean.getSubOrderId());
                        bundle.putString("orderId", baseBean.getOrderid());
                        bundle.putBoolean("isContinue", true);
                        //        设备类型 2洗衣机   3 烘干机
//                        deviceType 1:烘干机 2:洗衣机 3:洗鞋机
                        switch (infoBean.getType()) {
                            case "2":
                                bundle.putString("type", "2");
                                UiHelper.showSimpleBack(CaptureActivity.this, SimpleBackPage.DEVICE_INFO, bundle);
                                finish();
                                break;
                            case "3":
                                bundle.putString("type", "1");
                                UiHelper.showSimpleBack(CaptureActivity.this, SimpleBackPage.DEVICE_INFO, bundle);
                                finish();
                                break;

                        }
                    } else {
                        bundle.putString("mac", infoBean.getMac());
                        switch (infoBean.getType()) {
                            case "2":
                                bundle.putString("type", "2");
                                UiHelper.showSimpleBack(CaptureActivity.this, SimpleBackPage.DEVICE_INFO, bundle);
                                finish();
                                break;
                            case "3":
                                bundle.putString("type", "1");
                                UiHelper.showSimpleBack(CaptureActivity.this, SimpleBackPage.DEVICE_INFO, bundle);
                                finish();
                                break;

                        }
                    }
                }
            }
        });
    }

    /**
     * Leaves the page directly. onKeyDown may already have consumed the back key if a result is
     * pending.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * The single error exit for the scan paths: it shows the toast, resumes scanning after 3 s and
     * clears isSubmiting so the next scan is accepted.
     */
    private void showErrorQR(String msg) {
        AppToast.showToast(CaptureActivity.this, "", msg);
        restartPreviewAfterDelay(3000L);
        isSubmiting = false;
    }
}
