/*
 * Shows one water device (purifier or shower) and drives its use through a single button whose
 * label also serves as the state. Setup data comes from the arguments bundle: a new session brings
 * a mac that initData sends to getDeviceInfo, while a continued session brings the device, orderId
 * and subOrderId directly. toUse reads the device's payfirst flag and the current label, then
 * creates an order, opens the payment screen, opens the valve or closes it. Payment success comes
 * back over EventBus, opening the valve posts a list refresh, and closing it hands orderId to the
 * order-complete page. Both valve calls share subOrderId and the single loadingDialog field.
 */
package com.dornelia.residence.view.home.hotwater;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.dornelia.residence.EventBus.EventBusStringBean;
import com.dornelia.residence.R;
import com.dornelia.residence.http.Api;
import com.dornelia.residence.http.Beans.base.BaseDataBean;
import com.dornelia.residence.http.Beans.home.DeviceInfoBean;
import com.dornelia.residence.http.ResponseHandler;
import com.dornelia.residence.myUtils.AppOperator;
import com.dornelia.residence.myUtils.WLogger;
import com.dornelia.residence.ui.SimpleBackActivity;
import com.dornelia.residence.ui.SimpleBackPage;
import com.dornelia.residence.ui.UiHelper;
import com.dornelia.residence.weight.DiffuseView;
import com.dornelia.residence.wxapi.SelectPayTypeActivity;
import com.garrolor.fragment.BaseFragment;
import com.garrolor.utils.iosDialog.IosDialogHelper;
import com.garrolor.utils.iosDialog.LoadingDialog;
import com.garrolor.weight.AppToast;

import cz.msebera.android.httpclient.Header;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoFragment extends BaseFragment {

    @BindView(R.id.iv_back)
    ImageView         iv_back;
    @BindView(R.id.tv_title)
    TextView          tv_title;
    @BindView(R.id.tv_device_type)
    TextView          tv_device_type;
    @BindView(R.id.diffuseView)
    DiffuseView       diffuseView;
    @BindView(R.id.tv_hint)
    TextView          tv_hint;
    @BindView(R.id.tv_deviceAddress)
    TextView          tv_deviceAddress;
    @BindView(R.id.tv_use)
    TextView          tv_use;
    /**
     * Set by casting the host activity in initView, so this fragment only works inside
     * SimpleBackActivity; used to leave the page on back and after the valve closes.
     */
    private SimpleBackActivity simpleBackActivity;

    /**
     * Holds only the most recent valve dialog; each startWater or stopWater call replaces it, and
     * onDestroy dismisses whatever is still showing.
     */
    private LoadingDialog loadingDialog;

    /**
     * Device kind from the arguments: updateView treats "1" as purifier and any other value as
     * shower; it is also forwarded as "from" to the payment screen.
     */
    private String         type;
    /**
     * Only set for a new session; a non-null value is what makes initData fetch the device instead
     * of showing bundled data.
     */
    private String         mac;
    /**
     * Null until the bundle or a successful getDeviceInfo supplies it; toUse, startWater,
     * stopWater and updateView all read it.
     */
    private DeviceInfoBean deviceInfoBean;
    private boolean        isContinue;//是否是继续使用
    private String         orderId;//订单id
    /**
     * Sent as orderNo to both valve calls; set from the bundle, from the payment event or from
     * createOrderForDevice.
     */
    private String         subOrderId;//子订单id

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device_info;
    }

    @Override
    public void initBundle(Bundle mBundle) {
        super.initBundle(mBundle);
        // With a null bundle every field stays unset, so initData neither fetches nor draws and
        // the button does nothing.
        if (mBundle != null) {
            type = mBundle.getString("type");
            isContinue = mBundle.getBoolean("isContinue", false);
            if (isContinue) {//继续使用就传设备信息和订单类表那的数据
                subOrderId = mBundle.getString("subOrderId");
                orderId = mBundle.getString("orderId");
                deviceInfoBean = (DeviceInfoBean) mBundle.getSerializable("device_info");
            } else {
                mac = mBundle.getString("mac");//不是继续使用的接口请求设备信息用到
            }

        }
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
        // Paired with the unregister in onDestroy; it lets onEvent receive the payment result
        // while the payment screen is on top.
        EventBus.getDefault().register(this);
        simpleBackActivity = (SimpleBackActivity) getActivity();
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                simpleBackActivity.onBackPressed();
            }
        });

        tv_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toUse();
            }
        });

    }

    /**
     * Runs on the main thread because it changes the button label. Events of any other type are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusStringBean messageEvent) {
        if (messageEvent.getType().equals("device_order_pay_success")) {//支付成功
            String deviceOrderInfo = messageEvent.getDeviceOrderInfo();
            try {
                JSONObject jsonObject = new JSONObject(deviceOrderInfo);
                // The event must carry JSON with orderid and subOrderId; if a key is missing
                // getString throws, the catch only logs, and the valve is not opened.
                orderId = jsonObject.getString("orderid");
                subOrderId = jsonObject.getString("subOrderId");
                // Paid: if opening the valve fails, the next tap opens it without paying again.
                tv_use.setText("开始使用");
                startWater();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 去使用设备
     */
    private void toUse() {
        // A tap before getDeviceInfo has loaded deviceInfoBean, or after it failed, does nothing.
        if (deviceInfoBean == null) {
            return;
        }
        // The label text is the state, so these strings must match those set in updateView,
        // onEvent and startWater. A payfirst value other than "0" or "1" makes the tap do nothing.
        if (deviceInfoBean.getPayfirst().equals("1")) {//先用后付
            if (tv_use.getText().toString().equals("开始使用")) {
                // Each tap in this state creates a new order, then opens the valve once the order
                // response arrives.
                createOrderForDevice();//获取订单信息
            } else if (tv_use.getText().toString().equals("结束使用")) {
                stopWater();
            }
        } else if (deviceInfoBean.getPayfirst().equals("0")) {//先付后用
            // Pay-first starts at 去使用: the payment screen opens and this label stays until the
            // payment event switches it to 开始使用.
            if (tv_use.getText().toString().equals("去使用")) {//支付
                Intent intent = new Intent(mContext, SelectPayTypeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("from", type);
                bundle.putString("payFirst", "0");
                bundle.putString("sbm", deviceInfoBean.getSbm());
                // The device's prcCharge string is passed to the payment screen as is.
                bundle.putString("money", deviceInfoBean.getPrcCharge());
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            } else if (tv_use.getText().toString().equals("开始使用")) {
                startWater();
            } else if (tv_use.getText().toString().equals("结束使用")) {
                stopWater();
            }
        }

    }


    /**
     * 创建卡路里扣费订单
     */
    private void createOrderForDevice() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sbm", deviceInfoBean.getSbm());
            jsonObject.put("payFirst", deviceInfoBean.getPayfirst());
            // Fixed payType "3" is sent along with the device code and its payfirst flag.
            jsonObject.put("payType", "3");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        Api.createKailuOrder(mContext, new ResponseHandler(mContext, false) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A network failure only logs; the label is unchanged, so the user can tap again.
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("设备使用订单信息：" + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("设备使用订单信息：" + responseString);
                // Code 0 is success; orderid and subOrderId are read from the top level of the raw
                // response, and the valve opens only after both are stored.
                if (baseBean.getCode() == 0) {//成功
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        orderId = jsonObject.getString("orderid");
                        subOrderId = jsonObject.getString("subOrderId");
                        startWater();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    AppToast.showToast(getActivity(), "", baseBean.getMsg());
                }
            }
        }, jsonObject.toString());
    }

    /**
     * 开启水阀
     */
    private void startWater() {
        JSONObject jsonObject = new JSONObject();
        try {
            // snCode is the device's mac and orderNo is subOrderId, so subOrderId must already
            // come from the bundle, the payment event or createOrderForDevice.
            jsonObject.put("snCode", deviceInfoBean.getMac());
            jsonObject.put("orderNo", subOrderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The dialog is shown before the request and dismissed in both callbacks.
        loadingDialog = IosDialogHelper.showLoadingDialog(getActivity(), "开启水阀中...");
        Api.startWater(mContext, jsonObject.toString(), new ResponseHandler(mContext, false) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // On failure the dialog closes and the label stays, so the same tap retries.
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("开闸：" + responseString);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("开闸：" + responseString);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (baseBean.getCode() == 0) {//成功

                    // Switching to 结束使用 makes the next tap call stopWater.
                    tv_use.setText("结束使用");
                    //刷新列表状态
                    EventBusStringBean eventBusStringBean = new EventBusStringBean();
                    // Posts device_list_refresh on the default bus so any subscriber can reload
                    // device statuses.
                    eventBusStringBean.setType("device_list_refresh");
                    EventBus.getDefault().post(eventBusStringBean);
                } else {
                    AppToast.showToast(getActivity(), "", baseBean.getMsg());
                }
            }
        });
    }

    /**
     * 关闭水阀
     */
    private void stopWater() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Same payload as startWater, so the close refers to the order that was opened.
            jsonObject.put("snCode", deviceInfoBean.getMac());
            jsonObject.put("orderNo", subOrderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingDialog = IosDialogHelper.showLoadingDialog(getActivity(), "关闭水阀中...");
        Api.stopWater(mContext, jsonObject.toString(), new ResponseHandler(mContext, false) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("关闸：" + responseString);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("关闸：" + responseString);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (baseBean.getCode() == 0) {//成功
                    Bundle bundle = new Bundle();
                    // The completion page gets the current title and the parent orderId, not
                    // subOrderId; this page is then closed.
                    bundle.putString("title", tv_title.getText().toString());
                    bundle.putString("orderId", orderId);
                    UiHelper.showSimpleBack(mContext, SimpleBackPage.DeviceOrderComplete, bundle);
                    simpleBackActivity.onBackPressed();
                } else {
                    AppToast.showToast(getActivity(), "", baseBean.getMsg());
                }
            }
        });

    }

    @Override
    protected void initData() {

        // mac takes priority: a new session fetches the device, a continued session shows the
        // bundled device, and with neither the view keeps its layout defaults.
        if (mac != null) {
            getDeviceInfo(mac);
        } else if (deviceInfoBean != null) {
            updateView();
        }
    }


    /**
     * 获取设备信息
     */
    private void getDeviceInfo(String mac) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mac", mac);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Api.getDeviceInfo(mContext, jsonObject.toString(), new ResponseHandler(mContext, false) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("设备信息：" + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("设备信息：" + responseString);
                if (baseBean.getCode() == 0) {//成功
                    // The response is parsed again as BaseDataBean<DeviceInfoBean> to reach the
                    // data payload before the page is filled.
                    BaseDataBean<DeviceInfoBean> result = AppOperator.createGson().
                            fromJson(responseString, new TypeToken<BaseDataBean<DeviceInfoBean>>() {
                            }.getType());
                    deviceInfoBean = result.getData();

                    updateView();
                } else {
                    AppToast.showToast(getActivity(), "", baseBean.getMsg());
                }
            }
        });


    }

    /**
     * Expects deviceInfoBean and type to be set.
     */
    private void updateView() {
        tv_hint.setText(deviceInfoBean.getName());
        tv_deviceAddress.setText(deviceInfoBean.getAddress());

        if (type.equals("1")) {//净水
            tv_device_type.setText("净水机");
            tv_title.setText("净水机");
        } else {//沐浴
            tv_device_type.setText("淋浴表");
            tv_title.setText("淋浴");
        }

        // Initial label: a continued session is already in use, so both modes show 结束使用; otherwise
        // pay-later shows 开始使用 and pay-first shows 去使用. Example: payfirst "0" with isContinue
        // false gives 去使用, and a tap then opens payment.
        if (deviceInfoBean.getPayfirst().equals("1")) {//先用后付
            if (isContinue) {
                tv_use.setText("结束使用");
            } else {
                tv_use.setText("开始使用");
            }
        } else if (deviceInfoBean.getPayfirst().equals("0")) {//先付后用
            if (isContinue) {
                tv_use.setText("结束使用");
            } else {
                tv_use.setText("去使用");
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog whose request has not answered yet, and unregisters so no further
        // payment events reach this fragment.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }
}
