/*
 * Shows an air-conditioner order screen in one of two modes, chosen by whether the arguments carry
 * a non-empty "orderid". Without one, initBundle keeps the chosen model, its id, the price, the
 * deposit and the install choice. initData then shows them with the signed-in user's details, and
 * bt_call posts a new order through createOrder and opens SelectPayTypeActivity with the returned
 * order id. With one, initData requests that order's details and updateViewOrder fills the same
 * fields from the response, while bt_call only logs. initData relies on initBundle having stored
 * the fields and on initView having bound the views.
 */
package com.dornelia.residence.view.home.ariDevice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.dornelia.residence.AppConfig.AppContext;
import com.dornelia.residence.R;
import com.dornelia.residence.http.Api;
import com.dornelia.residence.http.Beans.base.BaseDataBean;
import com.dornelia.residence.http.Beans.mine.UserInfoBean;
import com.dornelia.residence.http.Beans.order.OrderBean;
import com.dornelia.residence.http.ResponseHandler;
import com.dornelia.residence.myUtils.AppOperator;
import com.dornelia.residence.myUtils.WLogger;
import com.dornelia.residence.ui.SimpleBackActivity;
import com.dornelia.residence.wxapi.SelectPayTypeActivity;
import com.garrolor.fragment.BaseFragment;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so both bound clickable views share the single onClick switch below.
 */
public class AirSubmitOrderFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.bt_call)
    Button bt_call;

    @BindView(R.id.tv_havesAir)
    TextView tv_havesAir;
    @BindView(R.id.tv_moudle)
    TextView tv_moudle;
    @BindView(R.id.tv_payTotalMoney)
    TextView tv_payTotalMoney;
    @BindView(R.id.tv_yajin)
    TextView tv_yajin;

    @BindView(R.id.tv_userName)
    TextView tv_userName;
    @BindView(R.id.tv_orderAddress)
    TextView tv_orderAddress;
    @BindView(R.id.tv_phoneNum)
    TextView tv_phoneNum;

    @BindView(R.id.tv_hint1)
    TextView tv_hint1;
    @BindView(R.id.tv_hint2)
    TextView tv_hint2;

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_hint3)
    TextView tv_hint3;

    /**
     * initView casts the host activity, so this fragment must be hosted by a SimpleBackActivity or
     * the cast throws.
     */
    private SimpleBackActivity simpleBackActivity;

    /**
     * Null or empty means new-order mode; any other value means an existing order is being shown.
     */
    private String orderId;
    private String haveAir;
    /**
     * moudle, moudleId, haveAir, money and depositMoney are only filled in new-order mode, where
     * money plus depositMoney forms the total charged.
     */
    private String moudle;
    private String moudleId;
    private double depositMoney;
    private double money;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_air_order_submit;
    }

    @Override
    public void initBundle(Bundle mBundle) {
        super.initBundle(mBundle);
        // isEmpty treats a missing key (null) and "" alike, so either selects new-order mode;
        // missing double keys read as 0.0.
        if (TextUtils.isEmpty(mBundle.getString("orderid"))){
            moudle=mBundle.getString("moudle");
            moudleId=mBundle.getString("moudleId");
            money=mBundle.getDouble("money");
            haveAir=mBundle.getString("haves");
            depositMoney=mBundle.getDouble("desMoney");
        }else {
            orderId=mBundle.getString("orderid");
        }

    }

    @Override
    protected void initView(View view) {
        // Views must be bound here before initData or any callback writes to them.
        ButterKnife.bind(this, view);
        simpleBackActivity = (SimpleBackActivity) getActivity();
    }

    @Override
    protected void initData() {
        if (TextUtils.isEmpty(orderId)){
            tv_havesAir.setText(haveAir);
            tv_moudle.setText(moudle);
            // Plain double formatting, so a deposit of 50 shows as "50.0元".
            tv_yajin.setText(depositMoney+"元");
            // String concatenation runs left to right, but money+depositMoney is added first as
            // doubles, e.g. 100.0+50.0 gives "150.0元".
            tv_payTotalMoney.setText(money+depositMoney+"元");
            // Name, address and phone come from the cached user, not from the arguments.
            updateView(AppContext.getUserInfoBean());
            tv_title.setText("空调");
        } else {
            tv_title.setText("我的订单");
            tv_hint3.setText("订单详情");
            // The fields stay at their layout defaults until the asynchronous response arrives.
            getOrderInfo();
        }
    }

    private void getOrderInfo(){
        if (TextUtils.isEmpty(orderId)){
            WLogger.error("订单号为空");
        } else {
            JSONObject jsonObject = new JSONObject();
            // The checked JSONException must be caught; if it happens the request still goes out
            // with whatever the object holds.
            try {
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
                    // Only code 0 is parsed; any other code leaves the screen unchanged.
                    if (baseBean.getCode() == 0) {
                        // The anonymous TypeToken subclass keeps the generic type so Gson can
                        // build a BaseDataBean holding an OrderBean.
                        BaseDataBean<OrderBean> result = AppOperator.createGson().fromJson(responseString, new TypeToken<BaseDataBean<OrderBean>>() {
                        }.getType());
                        updateViewOrder(result.getData());
                    }
                }
            }, jsonObject.toString());
        }
    }

    private void updateView(UserInfoBean userInfoBean){
        tv_userName.setText(userInfoBean.getRealName());
        tv_orderAddress.setText(userInfoBean.getAddress());
        tv_phoneNum.setText(userInfoBean.getMobile());
    }

    private void updateViewOrder(OrderBean orderBean){
        bt_call.setText("申请售后");
        // The name comes from the cached user's getUserName, whereas new-order mode shows
        // getRealName.
        tv_userName.setText(AppContext.getUserInfoBean().getUserName());
        tv_orderAddress.setText(orderBean.getAddress());
        tv_phoneNum.setText(orderBean.getOrderMobile());
        tv_havesAir.setText(orderBean.getKtinstall());
        tv_moudle.setText(orderBean.getLease());
        tv_yajin.setText(depositMoney+"元");
        // Amounts come from the order itself, since price and deposit were never read from the
        // arguments in this mode.
        tv_payTotalMoney.setText(orderBean.getOrderMoney()+"元");
        tv_yajin.setText(orderBean.getDeposit()+"元");
        // Only the order mode reveals tv_hint1 and relabels tv_hint2.
        tv_hint1.setVisibility(View.VISIBLE);
        tv_hint2.setText("实付");

    }

    @OnClick({R.id.iv_back,
            R.id.bt_call})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                simpleBackActivity.onBackPressed();
                break;
            case R.id.bt_call:
                // Without an order id the button submits a new order
                if (TextUtils.isEmpty(orderId)) {
                    createOrder();
                } else {
                    // In order mode the button is relabelled in updateViewOrder and a press only
                    // writes a log line.
                    WLogger.log("拨打电话");
                }
                break;
        }
    }

    private void createOrder() {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("KTinstall", haveAir);
            jsonObject.put("KTtypeId", moudleId);
            // No coupon is ever sent, so the coupon id is always an empty string.
            jsonObject.put("couponId", "");
            // orderMoney and total_fee carry the same sum, e.g. money 100.0 and deposit 50.0 give
            // "150.0".
            jsonObject.put("orderMoney", (money + depositMoney) + "");
            jsonObject.put("total_fee", (money + depositMoney) + "");
            jsonObject.put("orderName", "空调预约");
            jsonObject.put("deposit", depositMoney + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WLogger.log("空调订单参数：" + jsonObject.toString());
        Api.createAirOrder(mContext, new ResponseHandler(mContext, true) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("空调订单生成：" + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("空调订单生成：" + responseString);
                // Only code 0 leads to the payment screen; other codes just end after logging.
                if (baseBean.getCode() == 0) {
                    Bundle data = new Bundle();
                    data.putString(SelectPayTypeActivity.FromTag, "air");
                    // Passes the label text with its "元" suffix, e.g. "150.0元", not the bare
                    // number.
                    data.putString("money", tv_payTotalMoney.getText().toString());
                    // The new order id is read from the parsed base response rather than from
                    // responseString directly.
                    data.putString("order", baseBean.getOrderid());
                    Intent intent = new Intent(mContext, SelectPayTypeActivity.class);
                    intent.putExtra("bundle", data);
                    startActivity(intent);
                }
            }
        }, jsonObject.toString());
    }
}
