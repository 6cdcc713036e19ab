/*
 * Shows the user's deposit and sends a request for its refund. initData fetches the deposit
 * record. On result code 0 with data, updateView fills the amount and payment time and reveals the
 * data area and the submit button. A non-zero code shows the no-data area and hides that button.
 * The submit click sends the refund request, and on success the server's message is shown as a
 * toast. All the network callbacks write to views bound by ButterKnife in initView.
 */
package com.dornelia.residence.view.mine.mywallet;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.dornelia.residence.R;
import com.dornelia.residence.http.Api;
import com.dornelia.residence.http.Beans.base.BaseDataBean;
import com.dornelia.residence.http.Beans.mine.DepositBean;
import com.dornelia.residence.http.Beans.order.OrderBean;
import com.dornelia.residence.http.ResponseHandler;
import com.dornelia.residence.myUtils.AppOperator;
import com.dornelia.residence.myUtils.WLogger;
import com.dornelia.residence.ui.SimpleBackActivity;
import com.garrolor.fragment.BaseFragment;
import com.garrolor.weight.AppToast;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class DepositFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Cast from getActivity() in initView; the back arrow closes the page through it, and any
     * other host activity would make the cast throw.
     */
    private SimpleBackActivity simpleBackActivity;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.bt_submit)
    TextView bt_submit;
    @BindView(R.id.ll_nodata)
    LinearLayout ll_nodata;
    @BindView(R.id.ll_data)
    LinearLayout ll_data;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_deposit;
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
        simpleBackActivity = (SimpleBackActivity) getActivity();
        tv_title.setText("押金");
    }

    @Override
    protected void initData() {
        // The request body is an empty string. Both callbacks call super first, and the result
        // code is then read from baseBean.
        Api.getyanjin(mContext, new ResponseHandler(mContext,false) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("押金：" + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("押金：" + responseString);
                // Code 0 with null data touches no view, so both areas stay as the layout first
                // set them.
                if (baseBean.getCode() == 0) {
                    BaseDataBean<DepositBean> result = AppOperator.createGson().fromJson(responseString, new TypeToken<BaseDataBean<DepositBean>>() {
                    }.getType());
                    if (result.getData() != null) {
                        updateView(result.getData());
                    }
                } else {
                    // Hiding the submit button here means no refund can be requested without a
                    // deposit record.
                    ll_nodata.setVisibility(View.VISIBLE);
                    ll_data.setVisibility(View.GONE);
                    bt_submit.setVisibility(View.GONE);
                }
            }
        },"");
    }

    private void updateView(DepositBean bean) {
        // Concatenating with "" turns the deposit value into text before it reaches setText.
        tv_money.setText(""+bean.getDeposit());
        tv_time.setText("押金缴纳时间："+bean.getPayTime());
        ll_nodata.setVisibility(View.GONE);
        ll_data.setVisibility(View.VISIBLE);
        bt_submit.setVisibility(View.VISIBLE);
    }

    /**
     * ButterKnife routes clicks on both ids here; any other id falls through the switch and does
     * nothing.
     */
    @Override
    @OnClick({R.id.bt_submit, R.id.iv_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                simpleBackActivity.onBackPressed();
                break;
            case R.id.bt_submit:
                ktdepositRefund();
                break;
        }
    }

    /**
     * Sends the refund request with an empty body. Only code 0 produces a toast with baseBean's
     * message. The amount and time already on screen are not refetched afterwards.
     */
    private void ktdepositRefund() {
        Api.ktdepositRefund(mContext, new ResponseHandler(mContext,true) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("空调押金退款：" + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("空调押金退款：" + responseString);
                if (baseBean.getCode() == 0) {
                    AppToast.showToast(mContext, "", baseBean.getMsg());
                }
            }
        },"");
    }


    private void getOrderInfo(String id) {
        // The order id goes into the body under the key "orderid". A JSONException is only
        // printed, and the request is still sent with whatever was put.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderid", id);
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
                if (baseBean.getCode() == 0) {
                    BaseDataBean<OrderBean> result = AppOperator.createGson().fromJson(responseString, new TypeToken<BaseDataBean<OrderBean>>() {
                    }.getType());
                }
            }
        }, jsonObject.toString());
    }

}
