/*
 * Lets the user type a top-up amount, sends it in hundredths to the server through
 * Api.recharegeMoney, and hands the returned payment data to the WeChat SDK as a PayReq. initView
 * wires the amount filter, the back icon and an EventBus subscription. A tap on bt_submit runs
 * recharge, whose success callback passes the server data to sendMsgToWX. The loadingDialog field
 * is shared across these steps: recharge opens it, and the path that ends the request closes it.
 * The page is left through the hosting SimpleBackActivity, either from the back icon or on a
 * "close" event from the default EventBus.
 */
package com.dornelia.residence.view.mine.mywallet;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.dornelia.residence.EventBus.EventBusStringBean;
import com.dornelia.residence.R;
import com.dornelia.residence.http.Api;
import com.dornelia.residence.http.Beans.WxPayInfoBean;
import com.dornelia.residence.http.Beans.base.BaseDataBean;
import com.dornelia.residence.http.ResponseHandler;
import com.dornelia.residence.myUtils.AppOperator;
import com.dornelia.residence.myUtils.WLogger;
import com.dornelia.residence.ui.SimpleBackActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.garrolor.fragment.BaseFragment;
import com.garrolor.utils.iosDialog.IosDialogHelper;
import com.garrolor.utils.iosDialog.LoadingDialog;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeMoneyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Created and registered in initView and used by sendMsgToWX, so initView must have run before
     * any payment request is sent.
     */
    private IWXAPI mWxApi;
    private SimpleBackActivity simpleBackActivity;
    /**
     * Filled from the bundle's "info" entry; stays null when that entry is absent.
     */
    private String infoHint;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.et_inputMoney)
    EditText et_inputMoney;
    @BindView(R.id.bt_submit)
    Button bt_submit;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_hint)
    TextView tv_hint;
    /**
     * Kept as a field because the network callbacks run after recharge has returned and must
     * dismiss this same dialog.
     */
    private LoadingDialog loadingDialog;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recharge_money;
    }

    @Override
    public void initBundle(Bundle mBundle) {
        super.initBundle(mBundle);
        if (mBundle != null) {
            // Only a non-null "info" string replaces infoHint, so a missing key leaves it null.
            if (mBundle.getString("info") != null) {
                infoHint = mBundle.getString("info");
            }
        }
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
        mWxApi = WXAPIFactory.createWXAPI(mContext, null);
        mWxApi.registerApp("YOUR_WX_APP_ID");
        // The hosting activity must be a SimpleBackActivity, or this cast throws
        // ClassCastException.
        simpleBackActivity = (SimpleBackActivity) getActivity();
        tv_title.setText("充值");
        bt_submit.setText("充值");
        et_inputMoney.setHint("充值金额");
        // Concatenating with "" turns a null infoHint into the text "null"; the view is hidden
        // right after, so that text is not shown.
        tv_hint.setText(infoHint + "");
        tv_hint.setTextColor(mContext.getResources().getColor(R.color.color_text_FF888888));

        tv_hint.setVisibility(View.GONE);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                simpleBackActivity.onBackPressed();
            }
        });
        // Needed for onEvent to receive events; it is paired with the unregister call in
        // onDestroy.
        EventBus.getDefault().register(this);
        et_inputMoney.addTextChangedListener(new TextWatcher() {
            // Set in onTextChanged and read in afterTextChanged, which Android calls in that order
            // for each edit.
            boolean deleteLastChar;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // Counts the dot plus the digits after it, e.g. "1.234" gives 5 - 1 = 4, so a
                    // third decimal digit sets the flag.
                    int length = s.length() - s.toString().lastIndexOf(".");
                    deleteLastChar = length >= 4;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    if (deleteLastChar) {
                        // setText runs this watcher again; for "1.234" the trimmed "1.23" gives 4
                        // - 1 = 3, which clears the flag and stops the loop after one pass.
                        et_inputMoney.setText(s.toString().substring(0, s.toString().length() - 1));
                        et_inputMoney.setSelection(et_inputMoney.getText().length());
                    }
                    // A leading dot gets a zero in front, e.g. ".5" becomes "0.5"; the re-entered
                    // watcher then sees no leading dot and changes nothing.
                    if (s.toString().startsWith(".")) {
                        et_inputMoney.setText("0" + s);
                        et_inputMoney.setSelection(et_inputMoney.getText().length());
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * ButterKnife routes bt_submit taps to this method; no other view id is handled.
     */
    @OnClick({R.id.bt_submit})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_submit:
                // Recharge only goes ahead when an amount is typed; otherwise the tap does nothing.
                if (!TextUtils.isEmpty(et_inputMoney.getText()))
                    recharge();

                break;

        }
    }

    private void recharge() {
        // The dialog is shown before the amount is parsed, so each path that ends the request has
        // to dismiss it.
        loadingDialog = IosDialogHelper.showLoadingDialog(mContext, "提交中...");
        JSONObject jsonObject = new JSONObject();

        //获取充值金额
        double totalFee;
        // The amount is sent in hundredths, e.g. "12.34" becomes 1234. Non-numeric input
        // throws NumberFormatException here, after the loading dialog is already showing.
        totalFee = Double.valueOf(et_inputMoney.getText().toString()) * 100;
        try {
            // "#.##" rounds to at most two decimals and drops trailing zeros, e.g. "12.34" gives
            // 1233.9999999999998, which formats as "1234", and "5" gives 500.0, which formats as
            // "500".
            jsonObject.put("total_fee", new DecimalFormat("#.##").format(totalFee));
            jsonObject.put("name", "充值");
        } catch (JSONException e) {
            e.printStackTrace();
            // The dialog is closed here, but execution goes on and the request is still sent with
            // whatever the object holds.
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();
        }
        WLogger.log("充值金额：" + jsonObject.toString() + "---");

        Api.recharegeMoney(mContext, new ResponseHandler(mContext, true) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("微信充值：" + responseString);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("微信充值：" + responseString);
                // The TypeToken keeps the generic type, so Gson fills the data field as a
                // WxPayInfoBean rather than a plain map.
                BaseDataBean<WxPayInfoBean> wxPayInfoBeanBaseDataBean = AppOperator.createGson().fromJson(responseString, new TypeToken<BaseDataBean<WxPayInfoBean>>() {
                }.getType());
                // With data present, sendMsgToWX closes the dialog before handing off to WeChat;
                // without data, only the dialog is closed and nothing else is shown.
                if (wxPayInfoBeanBaseDataBean.getData() != null)
                    sendMsgToWX(wxPayInfoBeanBaseDataBean.getData());
                else {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }
        }, jsonObject.toString());

    }

    /**
     * 微信支付
     *
     * @param wxPayInfoBean
     */
    public void sendMsgToWX(WxPayInfoBean wxPayInfoBean) {
        // A null bean does nothing, and the dialog is left as it is.
        if (wxPayInfoBean != null) {
            PayReq payRequest = new PayReq();
            payRequest.appId = wxPayInfoBean.getAppid();
            payRequest.partnerId = wxPayInfoBean.getPartnerid();
            payRequest.prepayId = wxPayInfoBean.getPrepayid();
            // The package value is a fixed constant; each other field is copied unchanged from the
            // server response.
            payRequest.packageValue = "Sign=WXPay";
            payRequest.nonceStr = wxPayInfoBean.getNoncestr();
            payRequest.timeStamp = wxPayInfoBean.getTimestamp();
            payRequest.sign = wxPayInfoBean.getSign();
            WLogger.log("微信支付：payRequest.appId:" + payRequest.appId + "payRequest.partnerId:" +
                    payRequest.partnerId + " payRequest.prepayId:" + payRequest.prepayId +
                    "payRequest.packageValue:" + payRequest.packageValue + " payRequest.nonceStr:" + payRequest.nonceStr
                    + "payRequest.timeStamp:" + payRequest.timeStamp + "payRequest.sign:" + payRequest.sign);
            // The dialog is closed before sendReq passes the request to the WeChat app.
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();
            mWxApi.sendReq(payRequest);
        }


    }

    /**
     * eventbus关闭当前页面
     *
     * @param messageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusStringBean messageEvent) {
        // Only an event whose type equals "close" pops the page; any other type is ignored.
        if (messageEvent.getType().equals("close")) {
            simpleBackActivity.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the bus from delivering events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
