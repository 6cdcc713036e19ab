/*
 * Runs a camera barcode scanner, turns each scanned code into a device id and asks the server
 * about that device. setdecode configures the ScannerView before anything else touches it; then
 * the torch and close buttons are wired and camera permission is requested. Each decode arrives at
 * onScannerCompletion. It takes the id either from a '?devid=' link or from the first 12
 * characters after '?', and passes it to getKailuDeviceInfo. A successful lookup opens
 * InitDeviceActivity with the returned device and closes this screen; rejected codes show a toast
 * and restart the preview after one second.
 */
package com.dornelia.residence.view.mine.setting;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.sollator.jxing.OnScannerCompletionListener;
import com.sollator.jxing.ScannerView;
import com.brasaza.bluetoothsdk.utils.StringUtils;
import com.dornelia.residence.R;
import com.dornelia.residence.http.Api;
import com.dornelia.residence.http.Beans.base.BaseDataBean;
import com.dornelia.residence.http.Beans.home.DeviceInfoBean;
import com.dornelia.residence.http.ResponseHandler;
import com.dornelia.residence.myUtils.AppOperator;
import com.dornelia.residence.myUtils.WLogger;
import com.dornelia.residence.myUtils.statusBar.StatusBarCompat;
import com.garrolor.utils.iosDialog.LoadingDialog;
import com.garrolor.weight.AppToast;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二维码扫描界面
 */

public class ZKRegistCaptureActivity extends AppCompatActivity implements OnScannerCompletionListener {
    private static final String TAG = ZKRegistCaptureActivity.class.getSimpleName();

    private ScannerView mScannerView;
    /**
     * Cleared by resetStatusView on resume and on every preview restart; while it is non-null, the
     * back key restarts scanning instead of leaving.
     */
    private Result mLastResult;
    private LoadingDialog loadingDialog;

    private ImageView flash_img, iv_close;
    /**
     * Only its parity matters: each tap adds one, so 0, 2 and 4 mean off and 1 and 3 mean on.
     */
    private int ifOpenLight = 0;    //判断手电筒是否开启

    private int capture_type;

    /**
     * Scans are acted on only while this is false; the null-result path sets it back to false.
     */
    private boolean isSubmiting = false;

    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_capture);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.color_52));
        // Must run before openLight below, since openLight calls toggleLight on the ScannerView
        // this assigns.
        setdecode();

        flash_img = findViewById(R.id.flash_img);
        iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Applies the starting state: with the counter at 0 the torch is switched off and the icon
        // is unselected.
        openLight();
        flash_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ifOpenLight++;
                openLight();
            }
        });
        initdata();
        setAdmin(); //动态权限
    }

    /*动态权限*/
    private void setAdmin() {
        // Asks only when the camera permission is missing; 60 is the request code the system hands
        // back with the result.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            //请求权限
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    60);
        }
    }




    private void openLight() {
        // Example: after three taps the counter is 3, and 3 % 2 is 1, so the icon is selected and
        // the torch is turned on.
        switch (ifOpenLight % 2) {
            case 0: {
                flash_img.setSelected(false);
                mScannerView.toggleLight(false);
                break;
            }
            case 1: {
                flash_img.setSelected(true);
                mScannerView.toggleLight(true);
                break;
            }
        }
    }

    private void setdecode() {
        mScannerView = findViewById(R.id.capture_preview);
        mScannerView.setOnScannerCompletionListener(this);
        mScannerView.setMediaResId(R.raw.beep);//设置扫描成功的声音
        mScannerView.setLaserFrameSize(240, 240); //设置扫描框大小
        // With device fixed at 0 neither branch runs, so setScanMode is not called and the scanner
        // keeps its default mode.
        int device = 0;
        if (device == 1) {//特定的条码类型
            mScannerView.setScanMode("QR_CODE");
        } else if (device == 2) {
            mScannerView.setScanMode("PRODUCT_MODE");
        }
        mScannerView.isShowResThumbnail(true);//是否显示扫描成功后的缩略图
        mScannerView.isScanFullScreen(false);//是否全屏扫描
        mScannerView.isHideLaserFrame(false);//是否隐藏扫描框
        //设置扫描框距离屏幕顶端的距离
        mScannerView.setLaserFrameTopMargin(120);
        //设置扫描框4个角的长度
        mScannerView.setLaserFrameCornerLength(25);
        //设置扫描线的类型
        mScannerView.setLaserLineResId(R.drawable.scan_line);//线图
    }

    private void initdata() {
    }

    /**
     * Resumes decoding after delayMS and clears the held result, so the back key leaves the screen
     * again.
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
        // The scanner is resumed and any held result is cleared, so a screen coming back from the
        // background starts with no held result.
        mScannerView.onResume();
        resetStatusView();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Pauses the camera preview together with the activity.
        mScannerView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back with a held result restarts scanning at once and consumes the key;
                // otherwise the default handling applies.
                if (mLastResult != null) {
                    restartPreviewAfterDelay(0L);
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode) {
        // A null result is treated as an unreadable code: a toast, then scanning restarts after
        // one second.
        if (rawResult == null) {
            isSubmiting = false;
            showErrorQR("无效的二维码");
            return;
        }


        String result = rawResult.getText();
        WLogger.log("扫描结果：" + result);

        try {
            if (StringUtils.isNotEmpty(result)) {
                // Codes that arrive while isSubmiting is true are ignored, and nothing restarts
                // the preview for them.
                if (!isSubmiting) {

                    // A link form carrying "?devid=" sends whatever follows the first "=" as the
                    // device id. If that value holds a comma, only the part after the first comma
                    // is used, so "a,b" becomes "b". A missing value makes parts[1] throw, and the
                    // catch below turns that into the error toast.
                    if (result.contains("http") && result.contains("?devid=")) {
                        String[] parts = result.split("=");
                        WLogger.log("设备码：" + parts[1]);
                        if (parts[1].contains(",")) {
                            getKailuDeviceInfo(parts[1].split(",")[1]);
                        } else {
                            getKailuDeviceInfo(parts[1]);
                        }

                    } else {
                        // Any other text must contain '?'; parts[1] is the text between the first
                        // '?' and the next '?', if there is one.
                        String[] parts = result.split("\\?");
                        StringBuilder sb = new StringBuilder();

                        if (parts.length > 1) {

                            // Needs more than 50 characters, which also keeps the substring calls
                            // up to index 50 in range.
                            if (parts[1].length() > 50) {
                                sb.append(parts[1].substring(0, 12));
                                // Inserting at 3*i-1 for i = 1..5 puts colons at 2, 5, 8, 11 and
                                // 14, so 'AABBCCDDEEFF' becomes 'AA:BB:CC:DD:EE:FF'.
                                for (int i = 1; i <= 5; i++) {
                                    sb.insert(2 * i + i - 1, ":");
                                }
                                String NFC = parts[1].substring(34, 38);
                                WLogger.log("Mac:" + sb.toString());
                                String key = parts[1].substring(34, 50);
                                String activity = parts[1].substring(16, 20);

                                // The colon form is only logged. After the loop it always holds
                                // colons, so they are stripped again and the bare 12 characters
                                // are sent as the id.
                                if (sb.toString().contains(":")) {
                                    getKailuDeviceInfo(sb.toString().replace(":", ""));
                                } else {
                                    getKailuDeviceInfo(sb.toString());
                                }

                            } else {
                                showErrorQR("无效二维码，请重新扫描");
                            }

                        } else {
                            showErrorQR("无效二维码，请重新扫描");
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Any exception while picking the id, such as a devid link with nothing after '=',
            // ends in this generic message and a restarted preview.
            showErrorQR(getString(R.string.error_qr));
        }


    }


    /**
     * Sends devId to the server as {"mac": devId} and acts on the reply.
     */
    private void getKailuDeviceInfo(String devId) {

        JSONObject params = new JSONObject();
        try {
            params.put("mac", devId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        WLogger.log("请求数据：" + params.toString());


        // The request body is the JSON text passed as the last argument; the reply comes back to
        // the two callbacks below.
        Api.getKailuDeviceInfo(this, new ResponseHandler(ZKRegistCaptureActivity.this, false) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("中卡设备信息：" + responseString);
                // The dialog is dismissed only when it is set and showing.
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
                // A failed request restarts scanning after one second without a toast.
                restartPreviewAfterDelay(1000L);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("中卡设备信息：" + responseString);
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();

                // baseBean is the handler's parsed reply, and code 0 means the lookup succeeded.
                // The same body is then parsed again into the typed device bean.
                if (baseBean.getCode() == 0) {  //成功
                    BaseDataBean<DeviceInfoBean> result = AppOperator.createGson().fromJson(responseString, new TypeToken<BaseDataBean<DeviceInfoBean>>() {
                    }.getType());
                    // If data is null nothing more happens: no toast, no navigation and no preview
                    // restart.
                    if (result.getData() != null) {
                        DeviceInfoBean device = result.getData();
                        // mCode and mMachineRand are set to empty strings before the device is
                        // handed on.
                        device.setmCode("");
                        device.setSn(result.getData().getSn());
                        device.setmMachineRand("");

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("devive", device);
                        // The device goes to InitDeviceActivity and this scanner closes, so a
                        // successful scan ends here.
                        InitDeviceActivity.launch(ZKRegistCaptureActivity.this, device);
                        finish();
                    }
                } else {
                    // Any non-zero code shows the server's message and restarts scanning after one
                    // second.
                    showErrorQR(baseBean.getMsg());
                }

            }
        }, params.toString());

    }


    @Override
    public void onBackPressed() {
        // Closes the screen. When a result is held, onKeyDown consumes the back key first and
        // restarts scanning instead.
        finish();
    }

    private void showErrorQR(String msg) {
        // Every rejected code comes through here: a short toast, then the preview resumes after
        // 1000 ms.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        restartPreviewAfterDelay(1000L);
    }
}
