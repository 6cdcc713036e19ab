/*
 * Shows the details of one order and offers two actions: calling a contact number, and continuing
 * to use the order's device. initBundle stores the order id. initData posts that id to the
 * order-info API, keeps the parsed OrderBean in orderInfobean and fills the views through
 * updateViewInfo. The call button goes through a confirmation dialog and a CALL_PHONE permission
 * request before opening the dialer. The continue button first looks up the device by the stored
 * order's mac, then asks checkOrder whether an unsettled order exists; if one does, it opens the
 * device info page and closes this one.
 */
package com.dornelia.residence.view.OrderCnter;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.dornelia.residence.AppConfig.AppContext;
import com.dornelia.residence.R;
import com.dornelia.residence.http.Api;
import com.dornelia.residence.http.Beans.base.BaseDataBean;
import com.dornelia.residence.http.Beans.home.DeviceInfoBean;
import com.dornelia.residence.http.Beans.mine.UserInfoBean;
import com.dornelia.residence.http.Beans.order.OrderBean;
import com.dornelia.residence.http.ResponseHandler;
import com.dornelia.residence.myUtils.AppOperator;
import com.dornelia.residence.myUtils.WLogger;
import com.dornelia.residence.ui.SimpleBackActivity;
import com.dornelia.residence.ui.SimpleBackPage;
import com.dornelia.residence.ui.UiHelper;
import com.dornelia.residence.wxapi.SelectPayTypeActivity;
import com.garrolor.fragment.BaseFragment;
import com.garrolor.permission.Acp;
import com.garrolor.permission.AcpListener;
import com.garrolor.permission.AcpOptions;
import com.garrolor.utils.iosDialog.IosDialogHelper;
import com.garrolor.utils.iosDialog.LoadingDialog;
import com.garrolor.weight.AppToast;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views are bound by ButterKnife in initView, so no bound field may be touched before that call;
 * orderInfobean and servicePhone stay null until the order-info request succeeds.
 */
public class OrderInfoFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.iv_back)

    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tv_orderAddress)
    TextView tv_orderAddress;
    @BindView(R.id.tv_orderContent)
    TextView tv_orderContent;
    @BindView(R.id.bt_call)
    Button bt_call;
    @BindView(R.id.tv_orderNum)
    TextView tv_orderNum;
    @BindView(R.id.tv_payDate)
    TextView tv_payDate;
    @BindView(R.id.tv_hint_time)
    TextView tv_hint_time;
    @BindView(R.id.tv_payTotalMoney)
    TextView tv_payTotalMoney;
    @BindView(R.id.tv_couponMoney)
    TextView tv_couponMoney;
    @BindView(R.id.tv_payMoney)
    TextView tv_payMoney;
    @BindView(R.id.tv_deviceId)
    TextView tv_deviceId;
    @BindView(R.id.payOrderNum)
    TextView payOrderNum;
    @BindView(R.id.ll_wxorder)
    LinearLayout ll_wxorder;
    @BindView(R.id.tv_orderStatus)
    TextView tv_orderStatus;
    @BindView(R.id.bt_continue)
    Button bt_continue;
    /**
     * Host activity captured in initView; the back arrow and a successful checkOrder close this
     * page through it.
     */
    SimpleBackActivity simpleBackActivity;
    /**
     * Filled only from the "orderId" argument; if it stays null or empty, initData logs an error
     * and sends no request.
     */
    private String orderId;
    @BindView(R.id.ll_orderMoney)
    LinearLayout ll_orderMoney;
    @BindView(R.id.ll_repay)
    LinearLayout ll_repay;
    @BindView(R.id.tv_yufuMoney)
    TextView tv_yufuMoney;
    @BindView(R.id.ll_yufuMoney)
    LinearLayout ll_yufuMoney;
    @BindView(R.id.tv_orderMoneyHint)
    TextView tv_orderMoneyHint;
    @BindView(R.id.tv_hint)
    TextView tv_hint;
    @BindView(R.id.ll_tuihuanMoney)
    LinearLayout ll_tuihuanMoney;

    @BindView(R.id.tv_tuihuanMoney)
    TextView tv_tuihuanMoney;
    @BindView(R.id.ll_tuihuanOrder)
    LinearLayout ll_tuihuanOrder;

    @BindView(R.id.tv_tuihuanOrder)
    TextView tv_tuihuanOrder;
    @BindView(R.id.ll_coupon)
    LinearLayout ll_coupon;
    @BindView(R.id.ll_deviceid)
    LinearLayout ll_deviceid;
    @BindView(R.id.ll_openTime)
    LinearLayout ll_openTime;
    @BindView(R.id.tv_opneTime)
    TextView tv_opneTime;
    @BindView(R.id.tv_hint_content)
    TextView tv_hint_content;
    /**
     * Taken from the order's registerMobile in updateViewInfo; callService ignores it while it is
     * null or empty.
     */
    private String servicePhone;
    /**
     * Passed as varargs to requestPermission, so the permission library is asked only for
     * CALL_PHONE.
     */
    private String[] mainfest = new String[]{Manifest.permission.CALL_PHONE};
    /**
     * Kept so the continue button can read the device mac later; while it is null, that button
     * does nothing.
     */
    private OrderBean orderInfobean;
    /**
     * Shown by getKailuDeviceInfo and dismissed by whichever of its callbacks runs first.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_orderinfo;
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
        // The cast throws ClassCastException if this fragment is hosted by any activity other than
        // SimpleBackActivity.
        simpleBackActivity = (SimpleBackActivity) getActivity();
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                simpleBackActivity.onBackPressed();

            }
        });
        tv_title.setText("我的订单");
    }

    @Override
    public void initBundle(Bundle mBundle) {
        super.initBundle(mBundle);
        if (mBundle != null) {
            // A missing key leaves orderId unchanged instead of overwriting it with null.
            if (mBundle.getString("orderId") != null)
                orderId = mBundle.getString("orderId");
        }
    }

    @Override
    protected void initData() {
        if (TextUtils.isEmpty(orderId)) {
            WLogger.error("订单号为空");
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                // The catch only prints the stack trace, so the request is still sent with the
                // JSON built so far.
                jsonObject.put("orderid", orderId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Api.getOrderInfo(mContext, new ResponseHandler(mContext, false) {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    WLogger.log("订单详情：" + responseString);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    super.onSuccess(statusCode, headers, responseString);
                    WLogger.log("订单详情：" + responseString);
                    // baseBean comes from ResponseHandler; only code 0 leads to the body being
                    // parsed as the typed BaseDataBean<OrderBean>, and any other code leaves the
                    // views at their layout defaults.
                    if (baseBean.getCode() == 0) {
                        BaseDataBean<OrderBean> result = AppOperator.createGson().fromJson(responseString,
                                new TypeToken<BaseDataBean<OrderBean>>() {
                                }.getType());
                        // Stored before the views are filled so the continue button has the mac as
                        // soon as the details show.
                        orderInfobean = result.getData();
                        updateViewInfo(result.getData());
                    }
                }

            }, jsonObject.toString());
        }
    }

    private void updateViewInfo(OrderBean orderBean) {
        // Type "4" orders take their address from the logged-in user's profile and hide the device
        // row; all other types show the order's own content, address and device id. A null type or
        // status throws NullPointerException, because equals is called on the value.
        if (orderBean.getType().equals("4")) {//空调订单
            UserInfoBean infoBean = AppContext.getUserInfoBean();
            tv_orderContent.setText("空调预约");
            ll_deviceid.setVisibility(View.GONE);
            tv_orderAddress.setText(infoBean.getAddress());
        } else {
            tv_orderContent.setText(orderBean.getOrderContent());
            ll_deviceid.setVisibility(View.VISIBLE);
            tv_orderAddress.setText(orderBean.getAddress());
            tv_deviceId.setText(orderBean.getDeviceid());
        }
        //1使用中 2已完成 3申请中 4已取消 0故障 5退还中 6已完成 7退还失败
        if (orderBean.getStatus().equals("1")) {
            tv_orderStatus.setText("使用中");
            tv_orderStatus.setTextColor(mContext.getResources().getColor(R.color.color_text_FF888888));
            // For types "2" and "3" in use, the net result is that the hint, the continue button,
            // the advance amount, the repay row and the coupon row are shown and the order-money
            // row is hidden. The inner status test repeats the outer one, so these rows always end
            // up visible.
            if (orderBean.getType().equals("2") || orderBean.getType().equals("3")) {
                ll_coupon.setVisibility(View.GONE);
                ll_repay.setVisibility(View.GONE);
                tv_hint.setVisibility(View.VISIBLE);
                bt_continue.setVisibility(View.VISIBLE);
                if (orderBean.getStatus().equals("1")) {
                    bt_continue.setText("继续使用");
                    ll_yufuMoney.setVisibility(View.VISIBLE);
                    tv_yufuMoney.setText(orderBean.getAdvance() + "元");
                    ll_orderMoney.setVisibility(View.GONE);
                    ll_repay.setVisibility(View.VISIBLE);
                    ll_coupon.setVisibility(View.VISIBLE);
                }
            }

        } else if (orderBean.getStatus().equals("2")) {
            // Statuses "2" and "6" both read as completed, but only "6" can also show the refund
            // details below.
            tv_orderStatus.setText("已完成");
            tv_orderStatus.setTextColor(mContext.getResources().getColor(R.color.color_text_FF888888));
        } else if (orderBean.getStatus().equals("0")) {
            tv_orderStatus.setText("故障");
            tv_orderStatus.setTextColor(mContext.getResources().getColor(R.color.red));


        } else if (orderBean.getStatus().equals("3")) {
            tv_orderStatus.setText("申请中");
            tv_orderStatus.setTextColor(mContext.getResources().getColor(R.color.color_text_FF888888));
        } else if (orderBean.getStatus().equals("4")) {
            tv_orderStatus.setText("已取消");
            tv_orderStatus.setTextColor(mContext.getResources().getColor(R.color.color_text_FF888888));
        } else if (orderBean.getStatus().equals("5")) {
            tv_orderStatus.setText("退还中");
            // The hint is shown for every order type while a return is pending, while the refund
            // rows are limited to types "2" and "3".
            tv_hint.setVisibility(View.VISIBLE);
            tv_orderStatus.setTextColor(mContext.getResources().getColor(R.color.color_text_FF888888));
            if (orderBean.getType().equals("2") || orderBean.getType().equals("3")) {
                // Statuses "5", "7" and "6" share showTuiKuan for types "2" and "3"; any status
                // not listed leaves the status label at its layout default.
                showTuiKuan(orderBean);
            }
        } else if (orderBean.getStatus().equals("7")) {
            tv_orderStatus.setText("退还失败");
            tv_orderStatus.setTextColor(mContext.getResources().getColor(R.color.red));
            if (orderBean.getType().equals("2") || orderBean.getType().equals("3")) {
                showTuiKuan(orderBean);
            }
        } else if (orderBean.getStatus().equals("6")) {
            tv_orderStatus.setText("已完成");
            tv_orderStatus.setTextColor(mContext.getResources().getColor(R.color.color_text_FF888888));
            if (orderBean.getType().equals("2") || orderBean.getType().equals("3")) {
                showTuiKuan(orderBean);
            }
        }

        // The payment-order row is hidden when the wxorder field is empty instead of showing a
        // blank value.
        if (!TextUtils.isEmpty(orderBean.getWxorder())) {
            payOrderNum.setText(orderBean.getWxorder());
        } else {
            ll_wxorder.setVisibility(View.GONE);
        }
        // Shows the id this page was opened with, not a field read from the response.
        tv_orderNum.setText(orderId);//我的订单
        // Without a pay time, the label switches to the order-creation wording and the creation
        // time is shown in its place.
        if (!TextUtils.isEmpty(orderBean.getPayTime())) {
            tv_payDate.setText(orderBean.getPayTime());
        } else {
            tv_hint_time.setText("下单时间");
            tv_payDate.setText(orderBean.getCreatTime());
        }
        // Amounts are concatenated onto "" and suffixed with the yuan sign, so each getter's value
        // appears exactly as returned; for example, an order money of 12.5 displays "12.5元".
        tv_payTotalMoney.setText("" + orderBean.getOrderMoney() + "元");
        tv_couponMoney.setText("" + orderBean.getConponMoney() + "元");
        tv_payMoney.setText("" + orderBean.getPayMoney() + "元");
        // The number offered by the call button is the order's registered mobile.
        servicePhone = orderBean.getRegisterMobile();

        // The open-time row is only ever made visible here, never hidden, so its layout default
        // applies when the field is empty.
        if (!TextUtils.isEmpty(orderBean.getOpenTime())) {
            ll_openTime.setVisibility(View.VISIBLE);
            tv_opneTime.setText(orderBean.getOpenTime() + "");
        }
    }

    /**
     * Always shows the advance amount. The refund amount and refund order id rows are each shown
     * only when their field is non-empty, so a pending refund with no id yet shows just the
     * amount.
     */
    private void showTuiKuan(OrderBean orderBean) {
        ll_yufuMoney.setVisibility(View.VISIBLE);
        tv_yufuMoney.setText(orderBean.getAdvance() + "元");
        if (!TextUtils.isEmpty(orderBean.getRefundMoney())) {
            ll_tuihuanMoney.setVisibility(View.VISIBLE);
            tv_tuihuanMoney.setText(orderBean.getRefundMoney() + "元");
        }
        if (!TextUtils.isEmpty(orderBean.getRefundOrderid())) {
            ll_tuihuanOrder.setVisibility(View.VISIBLE);
            tv_tuihuanOrder.setText(orderBean.getRefundOrderid());
        }
    }

    @OnClick({R.id.bt_continue, R.id.bt_call})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_call:
                callService(servicePhone);
                break;
            case R.id.bt_continue:
                // Guards against a tap that arrives before the order details have loaded.
                if (orderInfobean != null) {
                    getKailuDeviceInfo(orderInfobean.getMac());
                }
                break;
        }
    }

    private void callService(String phone) {
        // An empty or null number shows no dialog. Confirming the dialog starts the permission
        // request, and only a grant goes on to dial.
        if (!TextUtils.isEmpty(phone)) {
            IosDialogHelper.showTwoButtonDialog(mContext,
                    "拨打电话", phone,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestPermission(phone, mainfest);
                        }
                    });
        }
    }

    public void requestPermission(final String phone, String... permission) {
        // The Acp library asks for the given permissions; onGranted dials, and onDenied toasts the
        // list of refused permissions.
        Acp.getmInstance(getActivity()).
                request(new AcpOptions.Builder().setPermissions(permission).build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                // Concatenating onto "" turns a null number into the text "null"
                                // instead of throwing, though callService never passes an empty
                                // one.
                                TcallPhone("" + phone);
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                Toast.makeText(mContext, "权限拒绝" + permissions.toString(), Toast.LENGTH_SHORT).show();

                            }
                        });

    }

    private void TcallPhone(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in, so the user still places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }


    /**
     * 跳转到支付页面
     */
    private void toPayActivity(String orderMoney, String yongling, String orderId, String deviceType) {
        // Packs the amount, usage, order id and device type into a Bundle sent under the "bundle"
        // extra; FromTag "5" identifies this source to SelectPayTypeActivity.
        Bundle bundle = new Bundle();
        bundle.putString(SelectPayTypeActivity.ORDERMONEY, orderMoney);
        bundle.putString("yongliang", yongling);
        bundle.putString("order", orderId);
        bundle.putString("deviceType", deviceType);
        bundle.putString(SelectPayTypeActivity.FromTag, "5");
        Intent intent = new Intent(getActivity(), SelectPayTypeActivity.class);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }


    private void checkOrder(final String type, final DeviceInfoBean deviceInfoBean) {
        // Sends the mapped device type together with the device's sbm code to ask whether an
        // unsettled order exists for it.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("sbm", deviceInfoBean.getSbm());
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
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("是否有为结算的订单：" + responseString);
                if (baseBean.getCode() == 0) {
                    // A non-empty orderid in the reply means this device can be continued, and an
                    // empty one means another user holds it; a non-zero code shows the server
                    // message instead.
                    if (!TextUtils.isEmpty(baseBean.getOrderid())) {//存在就跳转订单额结算界面
                        Bundle bundle = new Bundle();
                        // The bean's type is overwritten with the mapped value before it is
                        // serialized, so the next page sees "1" for a device whose own type was
                        // "3".
                        deviceInfoBean.setType(type);
                        bundle.putString("type", type);
                        bundle.putString("subOrderId", baseBean.getSubOrderId());
                        bundle.putString("orderId", baseBean.getOrderid());
                        bundle.putBoolean("isContinue", true);
                        bundle.putSerializable("device_info", deviceInfoBean);
                        // isContinue true, together with the server's orderId and subOrderId,
                        // tells the device page to resume the existing order rather than start a
                        // new one.
                        UiHelper.showSimpleBack(mContext, SimpleBackPage.DEVICE_INFO, bundle);
                        // Closes this page after launching the device page, so back navigation
                        // skips the order details.
                        simpleBackActivity.onBackPressed();
                    } else {
                        AppToast.showToast(mContext, "", "设备正在使用中，请更换设备");
                    }
                } else {
                    AppToast.showToast(getActivity(), "", baseBean.getMsg());
                }
            }
        });
    }

    /**
     * 根据mac获取设备详细信息
     */
    private void getKailuDeviceInfo(String mac) {
        // Looks up the device by mac, shows a loading dialog that both callbacks dismiss, and on
        // code 0 passes matching devices on to checkOrder.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mac", mac);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WLogger.log("请求数据：" + jsonObject.toString());
        // Kept in a field so both callbacks can dismiss the same dialog instance.
        loadingDialog = IosDialogHelper.showLoadingDialog(mContext, "处理中...");
        Api.getKailuDeviceInfo(mContext, new ResponseHandler(mContext, false) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("凯路设备信息：" + responseString);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("凯路设备信息：" + responseString);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Parsed into a typed BaseDataBean<DeviceInfoBean>; a null data object ends the
                // flow silently after the dialog closes.
                if (baseBean.getCode() == 0) {
                    BaseDataBean<DeviceInfoBean> result = AppOperator.createGson().
                            fromJson(responseString, new TypeToken<BaseDataBean<DeviceInfoBean>>() {
                            }.getType());
                    if (result.getData() != null) {
                        DeviceInfoBean deviceInfoBean = result.getData();
                        // 只有状态为"2"且类型为"2"或"3"的设备才继续检查订单
                        if (result.getData().getDeviceStatus().equals("2")) {
                            // A device that fails the status or type test gets no toast and no
                            // further request; a null status or type throws on equals.
                            if (result.getData().getType().equals("2")
                                    || result.getData().getType().equals("3")) {
                                // Device type "3" is sent to checkOrder as "1", and type "2" stays
                                // "2"; for example, a type "3" device produces the request type
                                // "1".
                                String type = deviceInfoBean.getType();
                                if ("3".equals(type)) {
                                    type = "1";
                                } else if ("2".equals(type)) {
                                    type = "2";
                                }
                                // Attaches this page's order id to the device bean before it is
                                // handed to checkOrder and, from there, to the device page.
                                deviceInfoBean.setMyOderId(orderId);
                                checkOrder(type, deviceInfoBean);
                            }
                        }
                    }
                } else {
                    AppToast.showToast(getActivity(), "", baseBean.getMsg());
                }
            }


        }, jsonObject.toString());
    }
}
