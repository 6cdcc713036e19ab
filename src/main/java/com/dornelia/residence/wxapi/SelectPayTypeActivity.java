/*
 * Lets the user pick a payment channel for one order handed in by the caller, shows the amount
 * with any coupon discount, creates or settles the order on the server, and passes the returned
 * credentials to the matching SDK. The bundle's "from" value picks both the screen setup in
 * initView and the order request in onClick. payType is the channel chosen on screen, but most
 * order replies carry their own payType, and that reply value decides which channel opens. Results
 * come back by three routes: the Kjt cashier callback, an EventBus "close" event, and onResume
 * after the Alipay flow, where isLinkHaiyu triggers a status query. Each route ends in
 * sendMessageToActitiy or an equivalent step that notifies other screens and finishes; orderId,
 * hotWaterResp, loadingDialog and the coupon fields are shared across these steps.
 */
package com.dornelia.residence.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.dornelia.residence.MainActivity;
import com.dornelia.residence.R;
import com.dornelia.residence.http.Api;
import com.dornelia.residence.http.Beans.WxPayInfoBean;
import com.dornelia.residence.http.Beans.ZfbPayResutlBean;
import com.dornelia.residence.http.Beans.base.BaseDataBean;
import com.dornelia.residence.http.Beans.home.WatterBean;
import com.dornelia.residence.http.ResponseHandler;
import com.dornelia.residence.myUtils.AppOperator;
import com.dornelia.residence.myUtils.WLogger;
import com.dornelia.residence.ui.SimpleBackPage;
import com.dornelia.residence.ui.UiHelper;
import com.dornelia.residence.view.home.ariDevice.AirMoudelBean;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.garrolor.activity.BaseActivity;
import com.garrolor.permission.Acp;
import com.garrolor.permission.AcpListener;
import com.garrolor.permission.AcpOptions;
import com.garrolor.utils.iosDialog.IosDialogHelper;
import com.garrolor.utils.iosDialog.LoadingDialog;
import com.garrolor.weight.AppToast;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subscribed to EventBus from initView until onDestroy, so coupon picks and "close" events reach
 * onEvent only while this screen exists.
 */
public class SelectPayTypeActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.ll_pay_wx)
    LinearLayout ll_pay_wx;
    @BindView(R.id.rb_wx)
    RadioButton rb_wx;
    @BindView(R.id.ll_pay_kjt)
    LinearLayout ll_pay_kjt;
    @BindView(R.id.rb_kjt)
    RadioButton rb_kjt;
    @BindView(R.id.ll_pay_balance)
    LinearLayout llPayBalance;
    @BindView(R.id.rb_balance)
    RadioButton rb_balance;
    @BindView(R.id.bt_pay)
    Button bt_pay;
    @BindView(R.id.tv_payMoney)
    TextView tv_payMoney;
    @BindView(R.id.ll_coupon)
    LinearLayout llCoupon;
    @BindView(R.id.tv_payTotalMoney)
    TextView tv_payTotalMoney;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_coupon)
    TextView tv_coupon;
    @BindView(R.id.ll_heji)
    LinearLayout ll_heji;
    /**
     * WeChat API handle created and registered in initView; sendMsgToWX sends through it, so no
     * pay request may go out before initView has run.
     */
    private IWXAPI mWxApi;
    /**
     * Full JSON of the last hot or clean water order reply; only createHotWaterOrCleanWaterOrder
     * sets it, and the "1"/"2" success paths forward it whole as the device order info.
     */
    private JSONObject hotWaterResp;
    /**
     * Starts at 2, so tapping pay without touching a row sends the WeChat value; each payment row
     * click overwrites it.
     */
    private int payType = 2;//1订单金币方式，2微信，3余额支付 4支付宝
    /**
     * Bundle key under which the caller passes the order source; initView finishes at once when
     * the value is empty.
     */
    public static String FromTag = "from";//来源标记
    /**
     * Alipay trade states matched against the status in queryOrderStatusByZfb; any state not
     * listed here leaves the screen silent.
     */
    private static final String TRADE_CLOSED = "TRADE_CLOSED";
    private static final String TRADE_SUCCESS = "TRADE_SUCCESS";
    private static final String TRANSACTION_ERROR = "TRANSACTION_ERROR";
    private static final String WAIT_BUYER_PAY = "WAIT_BUYER_PAY";
    private static final String TRADE_FINISHED = "TRADE_FINISHED";
    private String devicetype;
    /**
     * Device code sent as "sbm" in device orders; read from the bundle for sources "1" to "4"
     * only.
     */
    private String sbm;
    /**
     * Read from bundle key "yongliang" for "5" and "air" and sent as "consumption" when settling.
     */
    private String yongling;
    private String from;
    /**
     * Filled only for "card" orders and sent with the recharge card order.
     */
    private String agentId;
    /**
     * Empty string means no coupon; clearCoupon uses that emptiness as its guard, and order bodies
     * send the value unchanged as "couponid".
     */
    private String couponid = "";//优惠券id
    /**
     * "0" marks an experience coupon: the shown total becomes zero and the wash and blower flows
     * skip the payment channel entirely.
     */
    private String couponType;
    private String payFirst;
    private String projectId;
    /**
     * Bundle key of the order amount text; all sources except "3"/"4" with a module read it.
     */
    public static String ORDERMONEY = "money";//用于生成订单的金额
    /**
     * Amount as text, from the bundle or the module price; onEvent parses it with Double.valueOf,
     * so it must be numeric whenever a coupon is picked.
     */
    private String money;
    /**
     * Chosen machine mode for "3"/"4"; null means the prepaid meter path, which changes both the
     * request sent in onClick and the success step in sendMessageToActitiy.
     */
    private AirMoudelBean washMoudle;
    /**
     * Taken from the bundle for "5" and "air", otherwise from each order reply; the status query,
     * the cache entry and the success events all use it.
     */
    private String orderId;
    /**
     * One dialog slot shared by all requests; a new request replaces it, and each reply handler
     * dismisses whatever dialog the field holds at that moment.
     */
    private LoadingDialog loadingDialog;
    @BindView(R.id.ll_pay_kjtZfb)
    LinearLayout ll_pay_kjtZfb;
    @BindView(R.id.rb_kjtZfb)
    RadioButton rb_kjtZfb;
    @BindView(R.id.ll_selectCoupon)
    LinearLayout ll_selectCoupon;
    @BindView(R.id.tv_coupon_hint)
    TextView tv_coupon_hint;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_pay;
    }

    @Override
    protected void initView() {
        // Binding has to run first because the switch below writes to the bound views.
        ButterKnife.bind(this);
        if (getIntent() != null && getIntent().getBundleExtra("bundle") != null) {
            Bundle mBundle = getIntent().getBundleExtra("bundle");
            from = mBundle.getString(FromTag);
            // With no source no order path applies, so the screen closes before the WeChat and
            // EventBus setup below.
            if (TextUtils.isEmpty(from)) {
                finish();
                return;
            }
            switch (from) {
                case "card":  //充值卡订单
                    money = mBundle.getString(ORDERMONEY);
                    projectId = mBundle.getString("projectId");
                    agentId = mBundle.getString("agentId");
                    // Card orders offer no coupon or balance payment, so both rows are hidden and
                    // only the payable amount is filled.
                    llCoupon.setVisibility(View.GONE);
                    tv_payMoney.setText("¥" + money);
                    llPayBalance.setVisibility(View.GONE);
                    break;
                // Hot and clean water share this setup; payFirst is read only here, so for other
                // sources it stays null and JSONObject.put drops the key from the order body.
                case "1":
                case "2": //热水 和净水订单
                    sbm = mBundle.getString("sbm");
                    money = mBundle.getString(ORDERMONEY);
                    payFirst = mBundle.getString("payFirst");
                    tv_payMoney.setText("¥" + money);
                    tv_payTotalMoney.setText("¥" + money);
                    break;
                // Washer and blower never offer balance payment; the coupon row stays visible only
                // when a module was passed.
                case "3":   //洗衣机
                case "4":   //吹风机
                    llPayBalance.setVisibility(View.GONE);
                    washMoudle = (AirMoudelBean) mBundle.getSerializable("washMoudle");
                    //蓝牙水表先付费（LinkBlue "4"、Zhongka "3"）没有模式，只带设备费率
                    llCoupon.setVisibility(washMoudle != null ? View.VISIBLE : View.GONE);
                    // When a module is present its price, not the bundle amount, is shown and
                    // later used to compute orderMoney.
                    money = washMoudle != null ? washMoudle.getMoney() + "" : mBundle.getString(ORDERMONEY);
                    sbm = mBundle.getString("sbm");
                    tv_payMoney.setText("¥" + money);
                    tv_payTotalMoney.setText("¥" + money);
                    break;
                // No break: "air" hides the balance row and then also runs the "5" setup below,
                // reading order id, consumption and amount from the bundle.
                case "air":  //空调订单，没有余额支付
                    llPayBalance.setVisibility(View.GONE);
                case "5":   //用水结算
                    llCoupon.setVisibility(View.GONE);
                    orderId = mBundle.getString("order");
                    yongling = mBundle.getString("yongliang");
                    money = mBundle.getString(ORDERMONEY);
                    tv_payMoney.setText("¥" + money);
                    tv_payTotalMoney.setText("¥" + money);
                    break;
            }
        }
        mWxApi = WXAPIFactory.createWXAPI(this, null);
        // Registration has to happen before sendMsgToWX sends any PayReq through mWxApi.
        mWxApi.registerApp("YOUR_WX_APP_ID");
        // Lets the coupon page's choice and "close" events arrive in onEvent on the main thread.
        EventBus.getDefault().register(this);//注册eventBus
        tv_title.setText("支付");
    }

    @Override
    protected void initData() {
    }

    /**
     * Each payment row sets all four radio buttons itself, so exactly one is checked after any row
     * click and payType matches it.
     */
    @OnClick({R.id.iv_back, R.id.ll_pay_wx, R.id.ll_pay_kjt, R.id.ll_selectCoupon, R.id.ll_pay_balance, R.id.bt_pay, R.id.ll_pay_kjtZfb})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_pay_wx:
                rb_kjt.setChecked(false);
                rb_kjtZfb.setChecked(false);
                rb_wx.setChecked(true);
                rb_balance.setChecked(false);
                payType = 2;
                break;
            case R.id.ll_pay_kjt:
                rb_kjt.setChecked(true);
                rb_kjtZfb.setChecked(false);
                rb_wx.setChecked(false);
                rb_balance.setChecked(false);
                payType = 1;
                break;
            case R.id.ll_pay_balance:
                rb_kjt.setChecked(false);
                rb_kjtZfb.setChecked(false);
                rb_wx.setChecked(false);
                rb_balance.setChecked(true);
                payType = 3;
                break;
            case R.id.ll_pay_kjtZfb:
                rb_kjt.setChecked(false);
                rb_kjtZfb.setChecked(true);
                rb_wx.setChecked(false);
                rb_balance.setChecked(false);
                payType = 4;
                break;
            // The coupon page receives a "type" per source and, for "3"/"4", the module id; other
            // sources pass an empty bundle. The chosen coupon comes back as a "coupon" event in
            // onEvent.
            case R.id.ll_selectCoupon:
                Bundle bundle = new Bundle();
                switch (from) {
                    case "1"://水卡
                        bundle.putString("type", "3");
                        break;
                    case "2"://净水
                        bundle.putString("type", "2");
                        break;
                    case "3"://洗衣机
                        bundle.putString("type", "1");
                        bundle.putString("moduleType", washMoudle.getId() + "");
                        break;
                    case "4"://吹风机
                        bundle.putString("type", "4");
                        bundle.putString("moduleType", washMoudle.getId() + "");
                        break;
                }
                UiHelper.showSimpleBack(this, SimpleBackPage.COUPONFRAGMENT, bundle);
                break;
            case R.id.bt_pay:
                // Must come before the switch, because the "3"/"4" branches there read
                // washMoudle's id and price.
                if (washMoudle == null && (from.equals("3") || from.equals("4"))) {  //蓝牙水表先付费：按设备下单
                    createHotWaterOrCleanWaterOrder();
                    break;
                }
                // Each branch builds its own request body from the fields initView filled for that
                // source.
                switch (from) {
                    case "card":  //充值卡订单
                        createOrderForRechargeCard();
                        break;
                    case "2":   //净水订单
                    case "1"://水卡
                        createHotWaterOrCleanWaterOrder();
                        break;
                    case "3"://洗衣机
                        payWashingOrder();
                        break;
                    case "4"://吹风机
                        payAirBloeOrder();
                        break;
                    case "5"://用水结算
                        settlementKailuOrder(money, couponid, yongling);
                        break;
                    case "air"://空调订单
                        payAirOrder();
                        break;
                }
                break;
        }
    }

    //吹风机支付
    private void payAirBloeOrder() {
        // Builds the blower order from the module and the coupon, and the reply's payType then
        // picks the channel. orderMoney is module price minus couponMoney, e.g. price 5 with a
        // coupon of 2 sends "3.0".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sbm", sbm);
            jsonObject.put("modeType", washMoudle.getId() + "");
            jsonObject.put("orderMoney", (washMoudle.getMoney() - couponMoney) + "");
            jsonObject.put("orderType", String.valueOf(payType));
            jsonObject.put("couponid", couponid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WLogger.log("吹风机订单参数：" + jsonObject.toString());
        // Shown before the request; both callbacks dismiss it.
        loadingDialog = IosDialogHelper.showLoadingDialog(this, "处理中...");
        Api.createAirblowOrders(this, new ResponseHandler(this, true) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("吹风机创建订单：" + responseString);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("吹风机创建订单：" + responseString);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // baseBean is the base reply held by ResponseHandler and is read only after
                // super.onSuccess has run.
                if (baseBean.getCode() == 0) {
                    BaseDataBean<WxPayInfoBean> wxpayinfo = AppOperator.createGson().fromJson(responseString, new TypeToken<BaseDataBean<WxPayInfoBean>>() {
                    }.getType());
                    // Kept in the field so the Kjt callback, the Alipay status query and "close"
                    // events all refer to this order.
                    orderId = wxpayinfo.getOrderid();
                    // Experience coupon: no channel opens; the discounted amount is reported
                    // straight to the server, and payResultToService closes the screen.
                    if (!TextUtils.isEmpty(couponType) && couponType.equals("0")) {
                        payResultToService(washMoudle.getMoney() - couponMoney + "", orderId);
                    } else {
                        // Dispatch follows the payType in the reply, not the radio choice; 3 or
                        // any other value matches no case and nothing happens.
                        switch (wxpayinfo.getPayType()) {
                            case 1://金币
                                // The Kjt cashier opens only after the storage permission is
                                // granted, through requestPermission's onGranted.
                                requestPermission(wxpayinfo.getTrade_token(), mainfest);
                                break;
                            case 2://微信
                                if(wxpayinfo.getData()!=null){
                                    sendMsgToWX(wxpayinfo.getData());
                                }
                                break;
                            case 4://支付宝
                                payByZfb_kjt(wxpayinfo.getReturn_url());
                                break;
                        }
                    }

                } else {
                    // A refused order drops the coupon, so the next attempt starts without it and
                    // the total shows the full amount again.
                    clearCoupon();
                }
            }
        }, jsonObject.toString());
    }

    //洗衣机开始支付
    private void payWashingOrder() {
        // Same body and dispatch as the blower order, sent to the washing order endpoint.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sbm", sbm);
            jsonObject.put("modeType", washMoudle.getId() + "");
            jsonObject.put("orderMoney", (washMoudle.getMoney() - couponMoney) + "");
            jsonObject.put("orderType", String.valueOf(payType));
            jsonObject.put("couponid", couponid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WLogger.log("洗衣机订单参数：" + jsonObject.toString());
        loadingDialog = IosDialogHelper.showLoadingDialog(this, "处理中...");
        Api.createWashingOrder(this, new ResponseHandler(this, true) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("洗衣机创建订单：" + responseString);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("洗衣机创建订单：" + responseString);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (baseBean.getCode() == 0) {
                    BaseDataBean<WxPayInfoBean> wxpayinfo = AppOperator.createGson().fromJson(responseString, new TypeToken<BaseDataBean<WxPayInfoBean>>() {
                    }.getType());
                    orderId = wxpayinfo.getOrderid();
                    if (!TextUtils.isEmpty(couponType) && couponType.equals("0")) {
                        payResultToService(washMoudle.getMoney() - couponMoney + "", orderId);
                    } else {
                        switch (wxpayinfo.getPayType()) {
                            case 1://金币
                                requestPermission(wxpayinfo.getTrade_token(), mainfest);
                                break;
                            case 2://微信
                                if(wxpayinfo.getData()!=null){
                                    sendMsgToWX(wxpayinfo.getData());
                                }
                                break;
                            case 4://支付宝
                                payByZfb_kjt(wxpayinfo.getReturn_url());
                                break;
                        }
                    }
                } else {
                    clearCoupon();
                }
            }
        }, jsonObject.toString());
    }

    //充值卡支付订单
    private void createOrderForRechargeCard() {
        // The card body sends payType and the amount as given, with no coupon. No loading dialog
        // is opened here, though both callbacks still dismiss one left from an earlier request.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("projectId", projectId);
            jsonObject.put("payType", String.valueOf(payType));
            jsonObject.put("payAmount", String.valueOf(money));
            jsonObject.put("agentId", agentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WLogger.log("生成订单信息 body：" + jsonObject.toString());
        Api.createOrderForRechargeCard(this, jsonObject.toString(), new ResponseHandler(this, true) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("生成订单信息onFailure：" + responseString);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("生成订单信息onSuccess：" + responseString);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (baseBean.getCode() == 0) {
                    BaseDataBean<WxPayInfoBean> wxpayinfo = AppOperator.createGson().fromJson(responseString, new TypeToken<BaseDataBean<WxPayInfoBean>>() {
                    }.getType());
                    orderId = wxpayinfo.getOrderid();
                    // Unlike the device flows, dispatch uses the on-screen payType; 3 has no case,
                    // matching the hidden balance row.
                    switch (payType) {
                        case 1://金币
                            requestPermission(wxpayinfo.getTrade_token(), mainfest);
                            break;
                        case 2://微信
                            // No null check here; sendMsgToWX itself sends nothing for a null
                            // bean.
                            sendMsgToWX(wxpayinfo.getData());
                            break;
                        case 4://支付宝
                            payByZfb_kjt(wxpayinfo.getReturn_url());
                            break;
                    }
                }
            }
        });
    }

    //热水或净水支付
    private void createHotWaterOrCleanWaterOrder() {
        // Used for sources "1" and "2" and for "3"/"4" without a module; the body has no amount
        // field, only device code, payFirst, channel and coupon.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sbm", sbm);
            jsonObject.put("payFirst", payFirst);
            jsonObject.put("payType", String.valueOf(payType));
            jsonObject.put("couponid", couponid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WLogger.log("创建热水订单或净水订单订单参数：" + jsonObject.toString());
        loadingDialog = IosDialogHelper.showLoadingDialog(this, "处理中...");
        Api.createKailuOrder(this, new ResponseHandler(this, false) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("生成预支付订单:" + responseString);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("生成预支付订单:" + responseString);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (baseBean.getCode() == 0) {
                    try {
                        // Raw reply is kept for the success paths; if it fails to parse, the
                        // JSONException skips the whole dispatch below.
                        hotWaterResp = new JSONObject(responseString);
                        BaseDataBean<WxPayInfoBean> wxpayinfo = AppOperator.createGson().fromJson(responseString, new TypeToken<BaseDataBean<WxPayInfoBean>>() {
                        }.getType());
                        orderId = wxpayinfo.getOrderid();
                        // Dispatch on the on-screen payType, so balance (3) is handled here,
                        // unlike the reply-driven flows.
                        switch (payType) {
                            case 1:   //银行卡
                                requestPermission(wxpayinfo.getTrade_token(), mainfest);
                                break;
                            case 2:   //微信
                                // Before WeChat opens, the order number is cached under the user's
                                // key; only orderNum is set, so the other cached fields hold
                                // whatever WatterBean starts with.
                                WatterBean watterBean = new WatterBean();
                                watterBean.setOrderNum(orderId);
                                setWatterBeanCache(watterBean);
                                if(wxpayinfo.getData()!=null){
                                    sendMsgToWX(wxpayinfo.getData());
                                }
                                break;
                            // Balance payment is done once the order is accepted, so success shows
                            // at once and the shared success step runs with amount "0.00".
                            case 3://余额
                                AppToast.showToast(SelectPayTypeActivity.this, "", "支付成功");
                                sendMessageToActitiy(wxpayinfo.getOrderid(), "0.00");
                                break;
                            case 4://支付宝
                                payByZfb_kjt(wxpayinfo.getReturn_url());
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Besides dropping the coupon, the server's message is shown, unlike the wash
                    // and blower flows.
                    clearCoupon();
                    AppToast.showToast(SelectPayTypeActivity.this, "", baseBean.getMsg());
                }
            }
        }, jsonObject.toString());
    }

    /**
     * Resets the three coupon fields and both labels, but only when a coupon id is set; with
     * couponid "" the call changes nothing.
     */
    private void clearCoupon() {
        if (!TextUtils.isEmpty(couponid)) {
            couponid = "";
            couponType = null;
            couponMoney = 0;
            tv_coupon.setText("");
            // Back to the undiscounted amount, e.g. money "10" shows "¥10".
            tv_payTotalMoney.setText("¥" + money);
        }
    }


    /**
     * Copies the server's prepay fields into a WeChat PayReq and sends it through mWxApi; a null
     * bean sends nothing. The outcome does not come back here but later through onEvent.
     */
    public void sendMsgToWX(WxPayInfoBean bean) {
        if (bean != null) {
            PayReq payRequest = new PayReq();
            payRequest.appId = bean.getAppid();
            payRequest.partnerId = bean.getPartnerid();
            payRequest.prepayId = bean.getPrepayid();
            // Fixed package value written here rather than taken from the reply.
            payRequest.packageValue = "Sign=WXPay";
            payRequest.nonceStr = bean.getNoncestr();
            payRequest.timeStamp = bean.getTimestamp();
            payRequest.sign = bean.getSign();
            WLogger.log("微信支付：payRequest.appId:" + payRequest.appId + "payRequest.partnerId:" + payRequest.partnerId + " payRequest.prepayId:" + payRequest.prepayId +
                    "payRequest.packageValue:" + payRequest.packageValue + " payRequest.nonceStr:" + payRequest.nonceStr +
                    "payRequest.timeStamp:" + payRequest.timeStamp + "payRequest.sign:" + payRequest.sign);
            mWxApi.sendReq(payRequest);
        }
    }

    /**
     * 启动微信小程序
     */
    private void openWechat(Context context, String appId, String programId, String path, String token, int type) {
        String pathWithToken = String.format("%s?token=%s", path, token);
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = programId;
        req.path = TextUtils.isEmpty(path) ? "" : pathWithToken;
        req.miniprogramType = type; // 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    private void getZfbOrderInfo() {

    }

    private void payBuyZfb(String orderInfo) {

    }


    /**
     * 申请权限
     */
    public void requestPermission(String tradeToken, String... permission) {
        // Asks for the given permissions and opens the Kjt cashier with tradeToken only when
        // granted; a refusal shows a toast listing the refused permissions, and the order stays
        // unpaid.
        Acp.getmInstance(this).request(new AcpOptions.Builder()
                        .setPermissions(permission)
                        .build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        openKjt(tradeToken);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        Toast.makeText(SelectPayTypeActivity.this, "权限拒绝" + permissions.toString(),
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Write-storage permission requested before each Kjt cashier launch.
     */
    private String[] mainfest = {"android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Main thread mode, since the handler updates views and may finish the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusStringBean messageEvent) {
        switch (messageEvent.getType()) {
            // A new coupon replaces any earlier one, and the total is always recomputed from the
            // original amount, not from an earlier discounted total.
            case "coupon":
                couponid = messageEvent.getCouponBean().getId() + "";
                couponType = messageEvent.getCouponBean().getType();
                couponMoney = messageEvent.getCouponBean().getMoney();
                // An experience coupon shows a zero total whatever the amount.
                if (couponType.equals("0")) {
                    tv_coupon.setText("体验券");
                    tv_payTotalMoney.setText("¥ 0.00");
                } else {
                    tv_coupon.setText("-" + couponMoney + "元");
                    // Discounted total is clamped at zero and shown with two decimals, e.g. money
                    // "10" with 3 off shows "¥7.00", and money "2" with 5 off shows "¥0.00".
                    if ((Double.valueOf(money) - couponMoney) > 0) {
                        tv_payTotalMoney.setText("¥" + String.format("%.2f", Double.valueOf(money) - couponMoney));
                    } else {
                        tv_payTotalMoney.setText("¥" + "0.00");
                    }
                }
                break;
            // Signals a payment that finished outside this screen; what follows depends on the
            // source.
            case "close":
                // Hot and clean water use sendMessageToActitiy, which closes the screen itself, so
                // this branch stops before the finish below.
                if (from.equals("1") || from.equals("2")) {  //热水、净水：通知设备页开水
                    sendMessageToActitiy(orderId, "0.00");
                    break;
                }
                // Washer and blower post "paysuccess" carrying the order id so the previous page
                // can continue.
                if (from.equals("3") || from.equals("4")) {  //洗衣机关闭会跳转之前的页面
                    WLogger.log("触发了吗");
                    EventBusStringBean eventBusStringBean = new EventBusStringBean();
                    eventBusStringBean.setType("paysuccess");
                    eventBusStringBean.setMessage(orderId);
                    EventBus.getDefault().post(eventBusStringBean);
                } else {
                    if (from.equals("2")) {
                        AppContext.getUserInfoBean().setOrderid(orderId);
                    }
                    // Any remaining source switches the main screen to tab "1" and posts
                    // "refresh".
                    MainActivity.showTab("1", this);
                    EventBusStringBean eventBusStringBean = new EventBusStringBean();
                    eventBusStringBean.setType("refresh");
                    EventBus.getDefault().post(eventBusStringBean);
                }
                // Closes the screen for every source except "1"/"2", which closed already.
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView so a destroyed screen stops getting events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Starts the Kjt cashier with the order's trade token and the user's id as bind token. Status
     * "S" runs the per-source success step and closes, "F" shows a failure toast, and any other
     * status shows a processing toast and leaves the screen open.
     */
    private void openKjt(String tradeToken) {
        String bindToken = AppContext.getUserInfoBean().getId();
        boolean isShowResultView = true;
        // An empty token stops here with a toast, and no cashier opens.
        if (TextUtils.isEmpty(tradeToken)) {
            Toast.makeText(this, "交易tradeToken不能为空", Toast.LENGTH_LONG).show();
        } else {
            KjtCashierManagerHelp.Builder builder = KjtCashierManagerHelp.builder()
                    .setShowResultView(isShowResultView);
            builder.start(this, tradeToken, bindToken, new KjtOnCashierCallback() {
                @Override
                public void onCallback(KjtResultData data) {
                    WLogger.log("支付回调：" + data.toString());
                    switch (data.getPayResultStatus()) {
                        case "S":
                            // Mirrors sendMessageToActitiy, except that "3"/"4" pass the cashier's
                            // voucher number and amount in place of a server reply.
                            switch (from) {
                                case "1":   //热水卡
                                    EventBusStringBean eventBusStringBean = new EventBusStringBean();
                                    eventBusStringBean.setDeviceOrderInfo(hotWaterResp.toString());
                                    eventBusStringBean.setType("device_order_pay_success");
                                    EventBus.getDefault().post(eventBusStringBean);
                                    finish();
                                    break;
                                case "2"://净水
                                    EventBusStringBean cleanWaterPaid = new EventBusStringBean();
                                    cleanWaterPaid.setDeviceOrderInfo(hotWaterResp.toString());
                                    cleanWaterPaid.setType("device_order_pay_success");
                                    EventBus.getDefault().post(cleanWaterPaid);
                                    finish();
                                    break;
                                case "card":   //充值
                                    finish();
                                    break;
                                case "3"://洗衣机
                                case "4"://吹风机
                                    // The paid amount from the cashier result is what gets
                                    // reported to the server for these sources.
                                    sendMessageToActitiy(data.getSourceVoucherNo(), data.getAmount().getAmount());
                                    break;
                                default:  //其他
                                    MainActivity.showTab("1", SelectPayTypeActivity.this);
                                    EventBusStringBean refreshEvent = new EventBusStringBean();
                                    refreshEvent.setType("refresh");
                                    EventBus.getDefault().post(refreshEvent);
                                    break;
                            }
                            // Runs after every success branch, so the screen closes even when the
                            // switch had no finish of its own.
                            finish();
                            break;
                        case "F":
                            AppToast.showToast(SelectPayTypeActivity.this, "", "支付失败");
                            break;
                        default:
                            AppToast.showToast(SelectPayTypeActivity.this, "", "处理中");
                            break;
                    }
                }
            });
        }
    }

    /**
     * Stores an order summary as JSON in the app cache under "hotWatId" plus the user id, so each
     * user has one entry and a later write replaces it; 3600 is passed as the cache's third
     * argument.
     */
    private void setWatterBeanCache(WatterBean beanCache) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderType", beanCache.getOrderType());
            jsonObject.put("orderNum", beanCache.getOrderNum());
            jsonObject.put("deviceSbm", beanCache.getDeviceSbm());
            jsonObject.put("address", beanCache.getAddress());
            jsonObject.put("orderMoney", beanCache.getOrderMoney());
            jsonObject.put("yongliang", beanCache.getYongliang());
            jsonObject.put("userId", AppContext.getUserInfoBean().getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppContext.getmAcache(this).put("hotWatId" + AppContext.getUserInfoBean().getId(), jsonObject.toString(), 3600);
    }

    /**
     * Opens the Kjt Alipay flow with the reply's URL. A successful launch sets isLinkHaiyu so
     * onResume queries the order status when the user returns; an error clears it, so no query
     * follows.
     */
    private void payByZfb_kjt(String alipayUrl) {
        KjtPayManager.getInstance().openAlipay(this, alipayUrl, new KjtOnAlipayCallback() {
            @Override
            public void onError(String code, String msg) {
                WLogger.log("调用失败");
                isLinkHaiyu = false;
            }

            @Override
            public void onSuccess() {
                WLogger.log("调用成功");
                isLinkHaiyu = true;
            }
        });
    }

    /**
     * Set when the Alipay flow launched or request 1001 returned; onResume uses it once.
     */
    public boolean isLinkHaiyu = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (isLinkHaiyu) {
            // Cleared before the query so later resumes don't query again.
            isLinkHaiyu = false;
            queryOrderStatusByZfb();//支付宝支付状态
        }
    }

    /**
     * Amount of the chosen coupon; 0 means no discount. The wash and blower bodies subtract it
     * from the module price.
     */
    private double couponMoney = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // onActivityResult runs before onResume, so a 1001 result makes the following onResume
        // query the Alipay order status.
        if (requestCode == 1001) {
            isLinkHaiyu = true;
        } else {
            WLogger.log("不是正常返回！！！！！！");
        }
    }

    //空调第一次支付押金
    private void payAirOrder() {
        // Pays the air conditioner deposit on the orderId from the bundle; payType becomes "type",
        // and 3 adds no key, matching the hidden balance row.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderid", orderId);
            switch (payType) {
                case 1:  //金币
                    jsonObject.put("type", "1");
                    break;
                case 2:  //微信
                    jsonObject.put("type", "2");
                    break;
                case 4:  //支付宝
                    jsonObject.put("type", "4");
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingDialog = IosDialogHelper.showLoadingDialog(this, "处理中...");
        Api.payAirOrder(this, new ResponseHandler(this, false) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("空调押金支付：" + responseString);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("空调押金支付：" + responseString);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Here the reply is parsed before the code check, unlike the other flows.
                BaseDataBean<WxPayInfoBean> wxpayinfo = AppOperator.createGson().fromJson(responseString, new TypeToken<BaseDataBean<WxPayInfoBean>>() {
                }.getType());
                if (baseBean.getCode() == 0) {
                    orderId = wxpayinfo.getOrderid();
                    // The reply's payType picks the channel, as in the wash and blower flows.
                    switch (wxpayinfo.getPayType()) {
                        case 1://金币
                            requestPermission(wxpayinfo.getTrade_token(), mainfest);
                            break;
                        case 2://微信
                            if(wxpayinfo.getData()!=null){
                                sendMsgToWX(wxpayinfo.getData());
                            }
                            break;
                        case 4://支付宝
                            payByZfb_kjt(wxpayinfo.getReturn_url());
                            break;
                    }
                } else {
                    clearCoupon();
                    AppToast.showToast(SelectPayTypeActivity.this, "", baseBean.getMsg());
                }
            }
        }, jsonObject.toString());
    }

    private Handler mHandlerzfb = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
    };

    /**
     * 支付宝支付结果
     */
    private void queryOrderStatusByZfb() {
        // Asks the server for the Alipay status of orderId. The reply is acted on only when its
        // code is 0 and its out_trade_no equals orderId; otherwise the dialog closes and nothing
        // else happens.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderid", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This dialog variant takes an extra true argument, unlike the other requests.
        loadingDialog = IosDialogHelper.showLoadingDialog(this, "处理中", true);
        Api.queryOrderStatusByZfb(this, jsonObject.toString(), new ResponseHandler(this, true) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("支付宝支付结果：" + responseString);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("支付宝支付结果：" + responseString);
                BaseDataBean<ZfbPayResutlBean> zfbResult = AppOperator.createGson().fromJson(responseString, new TypeToken<BaseDataBean<ZfbPayResutlBean>>() {
                }.getType());
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (zfbResult.getCode() == 0 && orderId.equals(zfbResult.getData().getOut_trade_no())) {
                    // WAIT_BUYER_PAY after returning is treated as a cancelled payment.
                    if (zfbResult.getData().getStatus().equals(WAIT_BUYER_PAY)) {  //等待支付 取消状态
                        AppToast.showToast(SelectPayTypeActivity.this, "", "取消支付");
                    } else if (zfbResult.getData().getStatus().equals(TRADE_SUCCESS) || zfbResult.getData().getStatus().equals(TRADE_FINISHED)) { //支付成功,交易完成
                        AppToast.showToast(SelectPayTypeActivity.this, "", "支付成功");
                        sendMessageToActitiy(zfbResult.getData().getOut_trade_no(), zfbResult.getData().getAmount());
                    } else if (zfbResult.getData().getStatus().equals(TRANSACTION_ERROR)) {  //交易失败
                        AppToast.showToast(SelectPayTypeActivity.this, "", "支付失败，请重新支付");
                    } else if (zfbResult.getData().getStatus().equals(TRADE_CLOSED)) {  //交易关闭
                        AppToast.showToast(SelectPayTypeActivity.this, "", "交易关闭");
                    }
                }
            }
        });
    }

    /**
     * Success step shared by all channels except the Kjt cashier, which repeats it inline. "1"/"2"
     * post "device_order_pay_success" with hotWaterResp and close, "card" just closes, and other
     * sources show tab "1" and post "refresh". The parameters shadow the fields of the same names
     * and are used only by "3"/"4".
     */
    private void sendMessageToActitiy(String orderId, String money) {
        switch (from) {
            case "1":   //热水卡
                EventBusStringBean eventBusStringBean = new EventBusStringBean();
                eventBusStringBean.setDeviceOrderInfo(hotWaterResp.toString());
                eventBusStringBean.setType("device_order_pay_success");
                EventBus.getDefault().post(eventBusStringBean);
                finish();
                break;
            case "2"://净水
                EventBusStringBean cleanWaterPaid = new EventBusStringBean();
                cleanWaterPaid.setDeviceOrderInfo(hotWaterResp.toString());
                cleanWaterPaid.setType("device_order_pay_success");
                EventBus.getDefault().post(cleanWaterPaid);
                finish();
                break;
            case "card":   //充值
                finish();
                break;
            case "3"://洗衣机
            case "4"://吹风机
                // Without a module this is the prepaid meter path: it posts the same "paysuccess"
                // event as a "close" event would and closes.
                if (washMoudle == null) {  //蓝牙水表先付费：与微信的 "close" 一样通知水表页开阀
                    EventBusStringBean paid = new EventBusStringBean();
                    paid.setType("paysuccess");
                    paid.setMessage(orderId);
                    EventBus.getDefault().post(paid);
                    finish();
                    break;
                }
                // With a module the paid amount is reported to the server, and that call closes
                // the screen.
                payResultToService(money, orderId);
                break;
            default:  //其他
                MainActivity.showTab("1", SelectPayTypeActivity.this);
                EventBusStringBean refreshEvent = new EventBusStringBean();
                refreshEvent.setType("refresh");
                EventBus.getDefault().post(refreshEvent);
                finish();
                break;
        }
    }

    //支付结果通知服务器
    private void payResultToService(String money, String orderId) {
        // Reports the order id and paid amount to the server; the reply is only logged, so a
        // failed report shows nothing to the user.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderid", orderId);
            jsonObject.put("orderMoney", money);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Api.payResultToService(this, new ResponseHandler(this, false) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("支付结果通知：" + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("支付结果通知：" + responseString);
            }
        }, jsonObject.toString());
        // finish runs right after the request is queued, before any reply arrives.
        finish();
    }

    /**
     * 结算订单
     */
    private void settlementKailuOrder(String orderMoney, String couponid, String consumption) {
        // Settles an existing order (source "5") with the bundle amount, the coupon id and the
        // consumption. The couponid parameter shadows the field but receives the same value from
        // onClick.
        loadingDialog = IosDialogHelper.showLoadingDialog(this, "结算中...");
        JSONObject jsonObject = new JSONObject();
        try {
            // Only payType 1, 2 and 4 add "orderType"; balance (3) adds no key.
            switch (payType) {
                case 1:   //金币
                    jsonObject.put("orderType", "1");
                    break;
                case 2://微信
                    jsonObject.put("orderType", "2");
                    break;
                case 4:
                    jsonObject.put("orderType", "4");
                    break;
            }
            jsonObject.put("orderid", orderId);
            jsonObject.put("orderMoney", orderMoney);
            jsonObject.put("couponid", couponid);
            jsonObject.put("consumption", consumption);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WLogger.log("后付费结算参数：" + jsonObject.toString());
        Api.settlementKailuOrder(this, new ResponseHandler(this, false) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("后付费结算参数：" + responseString);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("后付费结算参数：" + responseString);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (baseBean.getCode() == 0) {
                    BaseDataBean<WxPayInfoBean> wxpayinfo = AppOperator.createGson().fromJson(responseString, new TypeToken<BaseDataBean<WxPayInfoBean>>() {
                    }.getType());
                    // A reply payType of 3, or any value not listed, counts as settled: the
                    // message shows, the screen closes and main tab "1" is selected.
                    if (wxpayinfo.getPayType() == 3) {
                        AppToast.showToast(SelectPayTypeActivity.this, "", baseBean.getMsg());
                        finish();
                        MainActivity.showTab("1", SelectPayTypeActivity.this);
                    } else if (wxpayinfo.getPayType() == 2) {
                        if(wxpayinfo.getData()!=null){
                            sendMsgToWX(wxpayinfo.getData());
                        }
                    } else if (wxpayinfo.getPayType() == 1) {
                        requestPermission(wxpayinfo.getTrade_token(), mainfest);
                    } else if (wxpayinfo.getPayType() == 4) {
                        payByZfb_kjt(wxpayinfo.getReturn_url());
                    } else {
                        AppToast.showToast(SelectPayTypeActivity.this, "", baseBean.getMsg());
                        finish();
                        MainActivity.showTab("1", SelectPayTypeActivity.this);
                    }
                } else {
                    // A refused settlement drops the coupon and shows the server's message; the
                    // screen stays open for another try.
                    clearCoupon();
                    AppToast.showToast(SelectPayTypeActivity.this, "", baseBean.getMsg());
                }
            }
        }, jsonObject.toString());
    }
}
