/*
 * Receives results that the WeChat SDK delivers by intent, both on creation and when a running
 * instance gets a new intent, and closes after handing each intent to the SDK. The SDK calls back
 * onResp. Only a successful SendAuth response is forwarded, as an EventBusStringBean of type
 * "wxlogin" carrying the auth code, on the default EventBus.
 */
package com.dornelia.residence.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dornelia.residence.EventBus.EventBusStringBean;
import com.dornelia.residence.myUtils.WLogger;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat hands the answer of a sign-in request (SendAuth) to this activity. A granted sign-in is
 * passed on to LoginActivity as EventBusStringBean{type "wxlogin", message = the auth code}; the
 * screen closes in any case.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI iwxapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iwxapi = WXAPIFactory.createWXAPI(this, null);
        iwxapi.registerApp("YOUR_WX_APP_ID");
        iwxapi.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest delivery.
        setIntent(intent);
        // iwxapi is created in onCreate, which has already run on this instance.
        iwxapi.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        WLogger.log("微信登录结果:errCode = " + baseResp.errCode);
        // Cancelled or denied sign-ins, and responses of any other kind, are only logged.
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBusStringBean stringBean = new EventBusStringBean();
            stringBean.setType("wxlogin");
            stringBean.setMessage(((SendAuth.Resp) baseResp).code);
            EventBus.getDefault().post(stringBean);
        }
    }
}
