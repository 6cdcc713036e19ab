/*
 * Shows a water-usage order passed in through the fragment arguments, lets the user pick a coupon,
 * and then either opens the payment-type screen or settles the order directly on the server.
 * initBundle stores the order in bean, and initView reads it to fill the labels and set the
 * starting pay amount. Coupon choices arrive later as EventBus events, which onEvent turns into
 * couponId and a discounted rePayMoney. The pay button then sends those two values to
 * settlementKailuOrder. The EventBus registration made in initView is released in onDestroy.
 */
package com.dornelia.residence.view.home.hotwater;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dornelia.residence.EventBus.EventBusStringBean;
import com.dornelia.residence.MainActivity;
import com.dornelia.residence.R;
import com.dornelia.residence.http.Api;
import com.dornelia.residence.http.Beans.home.WatterBean;
import com.dornelia.residence.http.ResponseHandler;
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

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class WaterPayFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.tv_orderContent)
    TextView tv_orderContent;
    @BindView(R.id.tv_orderNum)
    TextView tv_orderNum;
    @BindView(R.id.tv_deviceId)
    TextView tv_deviceId;
    @BindView(R.id.tv_orderAddress)
    TextView tv_orderAddress;
    @BindView(R.id.tv_payTotalMoney)
    TextView tv_payTotalMoney;
    @BindView(R.id.ll_selectCoupon)
    LinearLayout ll_selectCoupon;
    @BindView(R.id.tv_payMoney)
    TextView tv_payMoney;
    @BindView(R.id.bt_call)
    Button bt_call;
    @BindView(R.id.tv_coupon)
    TextView tv_coupon;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    private SimpleBackActivity simpleBackActivity;

    /**
     * Order read from the arguments in initBundle; initView, both click branches, settlement and
     * the coupon handler all read their order fields from it.
     */
    private WatterBean bean;

    private LoadingDialog loadingDialog;

    public static String WATTERBEAN = "watterBean";

    /**
     * Starts empty, so a settlement made without choosing a coupon sends an empty couponid.
     */
    private String couponId="";

    /**
     * Amount actually to be paid: initView sets it to the full order money, and onEvent replaces
     * it after a coupon is picked.
     */
    private String rePayMoney;

    @Override
    public void initBundle(Bundle mBundle) {
        super.initBundle(mBundle);
        // initView reads bean when it fills the screen.
        bean = (WatterBean) mBundle.getSerializable(WATTERBEAN);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_water_pay;
    }


    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
        simpleBackActivity = (SimpleBackActivity) getActivity();
        // Registering here lets the coupon screen's event reach onEvent; it is paired with
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        tv_title.setText("用水结算");
       if(bean!=null){
            tv_orderContent.setText(bean.getOrderType());
            tv_orderNum.setText(bean.getOrderNum());
            tv_deviceId.setText(bean.getDeviceSbm());
            tv_orderAddress.setText(bean.getAddress());
            tv_payTotalMoney.setText(bean.getOrderMoney()+"元");
            tv_payMoney.setText(bean.getOrderMoney()+"元");
            rePayMoney=bean.getOrderMoney();
            // The coupon row appears only for device types "5" and "3"; for any other type it is
            // hidden and the user cannot pick a coupon.
            if(bean.getDevicyType().equals("5")||bean.getDevicyType().equals("3")) {
                ll_selectCoupon.setVisibility(View.VISIBLE);
            }else{
                ll_selectCoupon.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.bt_call, R.id.ll_selectCoupon,R.id.iv_back})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.bt_call:
                // A non-empty flag other than "0" goes to the payment screen with the full order
                // money. An empty flag or "0" settles at once with the discounted amount, e.g.
                // flag "1" opens payment, while "0" or "" calls settlementKailuOrder.
                if(!TextUtils.isEmpty(bean.getIsPayFirset())&&!bean.getIsPayFirset().equals("0")){
                    Bundle bundle = new Bundle();
                    bundle.putString(SelectPayTypeActivity.ORDERMONEY, bean.getOrderMoney());
                    bundle.putString("yongliang", bean.getYongliang());
                    bundle.putString("order", bean.getOrderNum());
                    bundle.putString("deviceType", bean.getDevicyType());
                    toPayActivity(bundle);
                }else{
                    // Sends the post-coupon amount as payMoney and the full order money as
                    // orderMoney, so the server receives both figures.
                    settlementKailuOrder(rePayMoney,bean.getOrderMoney(),couponId,bean.getYongliang());
                }
                break;

            case R.id.ll_selectCoupon:
                // Types "2" and "3" open the coupon list with type "2", and every other type opens
                // it with type "3". So device "5" opens type "3" and device "3" opens type "2".
                if(bean.getDevicyType().equals("2")||bean.getDevicyType().equals("3")){
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "2");
                    UiHelper.showSimpleBack(mContext, SimpleBackPage.COUPONFRAGMENT, bundle);
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "3");
                    UiHelper.showSimpleBack(mContext, SimpleBackPage.COUPONFRAGMENT, bundle);
                }
                break;

            case R.id.iv_back:
                simpleBackActivity.onBackPressed();
                break;
        }

    }

    /**
     * 结算订单
     */
    private void settlementKailuOrder(String payMoney, String orderMoney, String couponid, String consumption) {
        // The dialog is kept in a field so both callbacks below can dismiss it whichever way the
        // request ends.
        loadingDialog = IosDialogHelper.showLoadingDialog(mContext, "结算中...");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderid", bean.getOrderNum());
            jsonObject.put("payMoney", payMoney);
            jsonObject.put("orderMoney", orderMoney);
            jsonObject.put("couponid", couponid);
            jsonObject.put("consumption", consumption);
        } catch (JSONException e) {
            // A failed put only prints the error, and the request still goes out with whatever
            // fields were added.
            e.printStackTrace();
        }
        WLogger.log("参数：" + jsonObject.toString());
        // The request body is the JSON string built above, passed as the last argument.
        Api.settlementKailuOrder(mContext, new ResponseHandler(mContext, true) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("结算订单：" + responseString);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("结算订单：" + responseString);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Only code 0 is treated as success: show the server message, switch the main
                // screen to tab "1", and close this page. Any other code just leaves the user here
                // with the dialog closed.
                if (baseBean.getCode() == 0) {
                    AppToast.showToast(mContext, "", baseBean.getMsg());
                    MainActivity.showTab("1", mContext);
                    simpleBackActivity.onBackPressed();
                }
            }
        }, jsonObject.toString());
    }


    private void toPayActivity(Bundle bundle) {
        Intent intent = new Intent(mContext, SelectPayTypeActivity.class);
        // Tag "5" tells the payment screen which flow started it; it travels with the order fields
        // inside the nested "bundle" extra, where the screen reads it.
        bundle.putString(SelectPayTypeActivity.FromTag, "5");
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusStringBean messageEvent) {
        // Events of any other type are ignored, so couponId and rePayMoney change only when a
        // coupon is picked.
        if (messageEvent.getType().equals("coupon")) {
            // Appending "" turns the coupon's id into the string sent as couponid.
            couponId = messageEvent.getCouponBean().getId() + "";
            WLogger.log("优惠券id:" + couponId);
            // A coupon of type "0" makes the order free, so the pay amount becomes 0.
            if (messageEvent.getCouponBean().getType().equals("0")) {
                tv_coupon.setText("体验券");
                tv_payMoney.setText("¥ 0.00");
                rePayMoney="0";
            } else {
                tv_coupon.setText("-" + messageEvent.getCouponBean().getMoney()+"元");
                // Subtracts the coupon value from the order money. For example, order "12.50" with
                // coupon 5 gives 7.5 and shows "¥7.50", while coupon 15 gives a result below zero,
                // and both the shown and sent amounts become zero.
                if (Double.valueOf(bean.getOrderMoney()) - messageEvent.getCouponBean().getMoney() > 0) {
                    double discountedMoney = Double.valueOf(bean.getOrderMoney()) - messageEvent.getCouponBean().getMoney();
                    // The shown amount uses the device's default locale format.
                    tv_payMoney.setText("¥" + String.format("%.2f", discountedMoney));
                    // The value sent to the server always takes a dot, whatever the locale.
                    rePayMoney= String.format(Locale.US, "%.2f", discountedMoney);
                } else {
                    tv_payMoney.setText("¥0.00");
                    rePayMoney= "0";
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching the fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
