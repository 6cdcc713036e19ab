/*
 * Hosts a WeChat payment trigger: onCreate creates and registers the WeChat API object, and
 * sendMsgToWX copies the payment fields from a WxPayInfoBean into a PayReq, logs them and sends it
 * to WeChat. A null bean sends nothing.
 */
package com.dornelia.residence.weight;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dornelia.residence.R;
import com.dornelia.residence.http.Beans.WxPayInfoBean;
import com.dornelia.residence.myUtils.WLogger;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class TestActivity extends AppCompatActivity {
    private IWXAPI mWxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        // mWxApi is set only here, so sendMsgToWX must not be called before onCreate has run.
        mWxApi = WXAPIFactory.createWXAPI(this, null);
        mWxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * @param bean
     * @description 发起微信支付
     */
    public void sendMsgToWX(WxPayInfoBean bean) {

        if (bean != null) {
            PayReq payRequest = new PayReq();
            payRequest.appId = bean.getAppid();
            payRequest.partnerId = bean.getPartnerid();
            payRequest.prepayId = bean.getPrepayid();
            // packageValue is a fixed literal rather than a value taken from the bean.
            payRequest.packageValue = "Sign=WXPay";
            payRequest.nonceStr = bean.getNoncestr();
            payRequest.timeStamp = bean.getTimestamp();
            payRequest.sign = bean.getSign();
            // Logs the request fields but leaves out the sign value.
            WLogger.log("微信支付：payRequest.appId:" + payRequest.appId + "payRequest.partnerId:" + payRequest.partnerId + " payRequest.prepayId:" + payRequest.prepayId + "payRequest.packageValue:" + payRequest.packageValue + " payRequest.nonceStr:" + payRequest.nonceStr + "payRequest.timeStamp:" + payRequest.timeStamp);

            mWxApi.sendReq(payRequest);
        }

    }
}
