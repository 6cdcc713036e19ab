/*
 * Lets the user choose one of four pay types for a recharge-card purchase or a device-use order,
 * asks the server to create the order, then passes the returned token or URL to a payment SDK.
 * initBundle reads the source ("card" or "device") and its bean, and initView shows the price. The
 * pay button sends the order; a successful reply is kept in respObject, and a storage-permission
 * grant then starts the SDK in onGranted. On each resume with a stored order,
 * queryOrderStatusByZfb asks the server for the trade status. A success on either path leaves the
 * screen, and device orders first post an EventBus event.
 */
package com.dornelia.residence.view.mine.mywallet.card;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.galdarix.cashier.sdk.KjtCashierManagerHelp;
import com.galdarix.cashier.sdk.application.KjtOnCashierCallback;
import com.galdarix.cashier.sdk.application.KjtResultData;
import com.kjtpay.sdk.aggregate.KjtOnAlipayCallback;
import com.kjtpay.sdk.aggregate.KjtPayManager;
import com.dornelia.residence.AppConfig.AppContext;
import com.dornelia.residence.EventBus.EventBusStringBean;
import com.dornelia.residence.R;
import com.dornelia.residence.http.Api;
import com.dornelia.residence.http.Beans.ZfbPayResutlBean;
import com.dornelia.residence.http.Beans.base.BaseDataBean;
import com.dornelia.residence.http.Beans.home.DeviceInfoBean;
import com.dornelia.residence.http.Beans.mine.CardInfoBean;
import com.dornelia.residence.http.ResponseHandler;
import com.dornelia.residence.myUtils.AppOperator;
import com.dornelia.residence.myUtils.WLogger;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.garrolor.fragment.BaseFragment;
import com.garrolor.permission.Acp;
import com.garrolor.permission.AcpListener;
import com.garrolor.permission.AcpOptions;
import com.garrolor.utils.iosDialog.IosDialogHelper;
import com.garrolor.utils.iosDialog.LoadingDialog;
import com.garrolor.weight.AppToast;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ChoosePayWayFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.ll_pay_kjt)
    LinearLayout ll_pay_kjt;

    @BindView(R.id.ll_pay_balance)
    LinearLayout ll_pay_balance;

    @BindView(R.id.ll_pay_wx)
    LinearLayout ll_pay_wx;

    @BindView(R.id.rb_wx)
    RadioButton rb_wx;

    @BindView(R.id.rb_kjt)
    RadioButton rb_kjt;

    @BindView(R.id.rb_balance)
    RadioButton rb_balance;

    @BindView(R.id.bt_pay)
    Button bt_pay;

    @BindView(R.id.tv_payMoney)
    TextView tv_payMoney;

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.ll_pay_kjtZfb)
    LinearLayout ll_pay_kjtZfb;
    @BindView(R.id.rb_kjtZfb)
    RadioButton rb_kjtZfb;

    private CardInfoBean cardInfoBean;
    private DeviceInfoBean deviceInfoBean;
    private String from;
    /**
     * Pay type sent to the server and switched on in onGranted: ll_pay_kjt sets 1, ll_pay_wx sets
     * 2 (the value before any click), ll_pay_balance sets 3 and ll_pay_kjtZfb sets 4.
     */
    private int payType = 2;//默认微信支付
    private IWXAPI mWxApi;
    private String couponid = "";
    private LoadingDialog loadingDialog;

    /**
     * Status strings matched in queryOrderStatusByZfb's switch; TRADE_SUCCESS and TRADE_FINISHED
     * share one branch.
     */
    private static final String WAIT_BUYER_PAY = "WAIT_BUYER_PAY";//等待买家付款
    private static final String TRADE_CLOSED = "TRADE_CLOSED";//交易关闭
    private static final String TRADE_SUCCESS = "TRADE_SUCCESS";//交易成功
    private static final String TRADE_FINISHED = "TRADE_FINISHED";//交易完成
    private static final String TRANSACTION_ERROR = "TRANSACTION_ERROR";//交易错误

    /**
     * Reply from the last successful order creation, null until then. It is read for trade_token,
     * return_url and orderid, and the field is also the payload of the device success event.
     */
    private JSONObject respObject;
    private EventBusStringBean eventBusStringBean;
    @BindView(R.id.tv_title)
    TextView tv_title;

    @Override
    public void initBundle(Bundle mBundle) {
        super.initBundle(mBundle);
        // The "from" value picks which serialized bean is read; any value other than "card" or
        // "device" loads neither bean.
        from = mBundle.getString("from");
        if (from != null && from.equals("card")) {
            cardInfoBean = (CardInfoBean) mBundle.getSerializable("card_info");
        } else if (from != null && from.equals("device")) {
            deviceInfoBean = (DeviceInfoBean) mBundle.getSerializable("device_info");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_pay;
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
        mWxApi = WXAPIFactory.createWXAPI(getActivity(), null);
        mWxApi.registerApp("YOUR_WX_APP_ID");
        tv_title.setText("支付");
        // Here and in onClick, any value other than "card" is treated as a device order.
        if (from.equals("card")) {
            tv_payMoney.setText("¥" + cardInfoBean.getMoney());
        } else {
            tv_payMoney.setText("¥" + deviceInfoBean.getPrcCharge());
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from an external pay app; before an order
        // exists respObject is null and no query is sent.
        queryOrderStatusByZfb();

    }


    @Override
    @OnClick({R.id.ll_pay_wx, R.id.ll_pay_kjt, R.id.bt_pay, R.id.iv_back, R.id.ll_pay_kjtZfb,R.id.ll_pay_balance})
    public void onClick(View v) {
        // Each method row checks its own radio button and clears the other three itself, so the
        // four act as one group; bt_pay reads whatever payType the last row click left.
        switch (v.getId()) {
            case R.id.iv_back:
                getActivity().onBackPressed();
                break;
            case R.id.ll_pay_balance:
                rb_kjt.setChecked(false);
                rb_kjtZfb.setChecked(false);
                rb_wx.setChecked(false);
                rb_balance.setChecked(true);
                payType = 3;
                break;
            case R.id.ll_pay_wx:
                rb_kjt.setChecked(false);
                rb_kjtZfb.setChecked(false);
                rb_wx.setChecked(true);
                rb_balance.setChecked(false);
                payType = 2;
                break;
            case R.id.ll_pay_kjtZfb:
                rb_kjt.setChecked(false);
                rb_kjtZfb.setChecked(true);
                rb_wx.setChecked(false);
                rb_balance.setChecked(false);
                payType = 4;
                break;
            case R.id.ll_pay_kjt:
                rb_kjt.setChecked(true);
                rb_kjtZfb.setChecked(false);
                rb_wx.setChecked(false);
                rb_balance.setChecked(false);
                payType = 1;
                break;

            case R.id.bt_pay:
                if (from.equals("card")) {
                    createOrderForRechargeCard();
                } else {
                    createOrderForDevice();
                }

                break;
        }
    }

    /**
     * 生成订单
     */
    private void createOrderForRechargeCard() {
        // Amount and payType go as strings. A JSONException here is only printed, so the request
        // still goes out with the keys already added.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("projectId", cardInfoBean.getProjectid());
            jsonObject.put("payType", String.valueOf(payType));
            jsonObject.put("payAmount", String.valueOf(cardInfoBean.getMoney()));
            jsonObject.put("agentId", cardInfoBean.getAgentid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WLogger.log("生成订单信息 body：" + jsonObject.toString());
        // super.onSuccess fills baseBean, whose code and msg are read below; code 0 means the
        // order was created.
        Api.createOrderForRechargeCard(mContext, jsonObject.toString(), new ResponseHandler(mContext, true) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("生成订单信息onFailure：" + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("生成订单信息onSuccess：" + responseString);
                if (baseBean.getCode() == 0) {
                    try {
                        // The whole reply is kept so onGranted can pick trade_token or return_url
                        // by payType and onResume can later read orderid.
                        respObject = new JSONObject(responseString);
                        // Payment starts only after the storage permission is granted; a refusal
                        // shows a toast and opens no SDK.
                        requestPermission(mainfest);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    AppToast.showToast(getActivity(), "", baseBean.getMsg());
                }
            }
        });
    }


    /**
     * 创建设备使用订单
     */
    private void createOrderForDevice() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sbm", deviceInfoBean.getSbm());//设备唯一标识码
            jsonObject.put("payFirst", deviceInfoBean.getPayfirst());//设备支付类型
            jsonObject.put("payType", String.valueOf(payType));//支付类型
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike the card call, the body is the last argument and the handler is built with false
        // instead of true.
        Api.createKailuOrder(mContext, new ResponseHandler(mContext, false) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                WLogger.log("设备使用订单：" + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("设备使用订单：" + responseString);

                if (baseBean.getCode() == 0) {
                    try {
                        respObject = new JSONObject(responseString);
                        requestPermission(mainfest);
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
     * 快捷通(支付宝快捷)支付
     */
    private void payByZfb_kjt(String alipayUrl) {
        // The token is the text between the first "token=" and any later one; for
        // "pay?a=1&token=abc123" it is "abc123", and any parameters after it stay in the token.
        if (alipayUrl.contains("token=")) {
            String token = alipayUrl.split("token=")[1];
            // The callbacks only log; the trade outcome is checked by queryOrderStatusByZfb when
            // the fragment resumes.
            KjtPayManager.getInstance().openAlipay(getActivity(), token, new KjtOnAlipayCallback() {
                @Override
                public void onError(String code, String msg) {
                    WLogger.log("调用失败");
                }

                @Override
                public void onSuccess() {
                    WLogger.log("调用成功");
                }
            });
        } else {
            AppToast.showToast(getActivity(), "", "支付失败，请重试");
        }
    }

    private String[] mainfest = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * request permission
     *
     * @param permission 传入AcpOptions中的permission
     */
    public void requestPermission(String... permission) {
        // On grant, payType selects the SDK: 1 needs trade_token and 4 needs return_url, while 2
        // and 3 start nothing here. getString throws JSONException when the key is absent; that is
        // printed and the attempt ends.
        Acp.getmInstance(getActivity()).request(new AcpOptions.Builder().setPermissions(permission).build(), new AcpListener() {
            @Override
            public void onGranted() {
                try {
                    switch (payType) {
                        case 1://快捷通
                            String trade_token = respObject.getString("trade_token");
                            if (!TextUtils.isEmpty(trade_token))
                                openKjt(trade_token);
                            break;
                        case 2://微信
                            break;
                        case 3://余额
                            break;
                        case 4://支付宝 （通过快捷通接口唤起支付宝）
                            String return_url = respObject.getString("return_url");
                            if (!TextUtils.isEmpty(return_url))
                                payByZfb_kjt(return_url);
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onDenied(List<String> permissions) {
                Toast.makeText(getActivity(), "权限拒绝" + permissions.toString(), Toast.LENGTH_SHORT).show();
            }
        });


    }


    private void openKjt(String tradeToken) {
        // The signed-in user's id from AppContext is passed to the cashier as its bind token.
        String bindToken = AppContext.getUserInfoBean().getId();

        boolean isShowResultView = true;//是否展示结果页
        if (TextUtils.isEmpty(tradeToken)) {
            Toast.makeText(getActivity(), "交易tradeToken不能为空", Toast.LENGTH_LONG).show();
        } else {
            KjtCashierManagerHelp.Builder builder = KjtCashierManagerHelp.builder().setShowResultView(isShowResultView);
            builder.start(getActivity(), tradeToken, bindToken, new KjtOnCashierCallback() {
                @Override
                public void onCallback(KjtResultData data) {
                    WLogger.log("支付回调：" + data.toString());
                    // "S" stores the source voucher number in the cache under PAYODERID and then
                    // leaves, "F" shows a failure toast, and any other status shows "处理中".
                    if (data.getPayResultStatus().equals("S")) {
                        WLogger.log("快捷通支付成功");
                        AppContext.getmAcache(getActivity()).put("PAYODERID", data.getSourceVoucherNo());//保存订单号
                        if (from.equals("card")) {//充值卡
                            getActivity().onBackPressed();
                        } else {//设备订单
                            // Device orders tell listeners about the paid order before leaving,
                            // with the stored order reply as the payload.
                            eventBusStringBean = new EventBusStringBean();
                            eventBusStringBean.setDeviceOrderInfo(respObject.toString());
                            eventBusStringBean.setType("device_order_pay_success");
                            EventBus.getDefault().post(eventBusStringBean);
                            getActivity().onBackPressed();
                        }


                    } else if (data.getPayResultStatus().equals("F")) {
                        AppToast.showToast(getActivity(), "", "支付失败");
                    } else {
                        AppToast.showToast(getActivity(), "", "处理中");
                    }
                }
            });

        }

    }

    /**
     * 根据商户订单号查询支付结果
     */
    private void queryOrderStatusByZfb() {
        JSONObject jsonObject = new JSONObject();
        try {
            // getString throws when orderid is missing, and the catch at the end of the method
            // handles it; an empty orderid, like a null respObject, sends nothing.
            if (respObject != null && !TextUtils.isEmpty(respObject.getString("orderid"))) {
                final String orderId = respObject.getString("orderid");
                jsonObject.put("orderid", orderId);
                // Both callbacks dismiss this dialog if it is still showing.
                loadingDialog = IosDialogHelper.showLoadingDialog(getActivity(), "处理中", true);
                Api.queryOrderStatusByZfb(getActivity(), jsonObject.toString(), new ResponseHandler(getActivity(), true) {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        WLogger.log("支付宝支付结果：onFailure" + responseString);
                        if (loadingDialog != null && loadingDialog.isShowing())
                            loadingDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        super.onSuccess(statusCode, headers, responseString);
                        WLogger.log("支付宝支付结果：onSuccess" + responseString);
                        // The reply is parsed again into a typed BaseDataBean so the status and
                        // out_trade_no can be read.
                        BaseDataBean<ZfbPayResutlBean> zfbResult = AppOperator.createGson().fromJson(responseString, new TypeToken<BaseDataBean<ZfbPayResutlBean>>() {
                        }.getType());

                        if (loadingDialog != null && loadingDialog.isShowing())
                            loadingDialog.dismiss();
                        // The result counts only when code is 0 and out_trade_no equals the
                        // orderid sent, so a reply for another order is ignored; a status other
                        // than the five constants shows nothing.
                        if (zfbResult.getCode() == 0 && orderId.equals(zfbResult.getData().getOut_trade_no())) {
                            switch (zfbResult.getData().getStatus()) {
                                case WAIT_BUYER_PAY:
                                    AppToast.showToast(getActivity(), "", "取消支付");
                                    break;
                                case TRADE_CLOSED:
                                    AppToast.showToast(getActivity(), "", "交易关闭");
                                    break;
                                // No break: a TRADE_SUCCESS status runs the TRADE_FINISHED branch
                                // below.
                                case TRADE_SUCCESS:

                                case TRADE_FINISHED:
                                    AppToast.showToast(getActivity(), "", "支付成功");
                                    if (from.equals("card")) {//充值卡
                                        getActivity().onBackPressed();
                                    } else {//设备订单
                                        eventBusStringBean = new EventBusStringBean();
                                        eventBusStringBean.setDeviceOrderInfo(respObject.toString());
                                        eventBusStringBean.setType("device_order_pay_success");
                                        EventBus.getDefault().post(eventBusStringBean);
                                        getActivity().onBackPressed();
                                    }
                                    break;
                                case TRANSACTION_ERROR:
                                    AppToast.showToast(getActivity(), "", "支付失败，请重新支付");
                                    break;
                            }
                        }
                    }
                });
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
