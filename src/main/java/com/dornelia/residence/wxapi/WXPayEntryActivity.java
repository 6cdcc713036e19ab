/*
 * Receives the result of a WeChat payment and turns it into a toast before closing. initView
 * creates and registers the WeChat API object and passes it the launching intent, and onNewIntent
 * does the same for later intents. Both routes end in onResp, which shows success, cancel or
 * failure and always finishes. Only success also posts an EventBusStringBean of type "close" on
 * the default EventBus.
 */
package com.dornelia.residence.wxapi;

import android.content.Intent;

import com.dornelia.residence.EventBus.EventBusStringBean;
import com.dornelia.residence.R;
import com.dornelia.residence.myUtils.WLogger;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.garrolor.activity.BaseActivity;
import com.garrolor.weight.AppToast;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI iwxapi; //微信支付api

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wxpay;
    }

    @Override
    public void initView() {
        iwxapi = WXAPIFactory.createWXAPI(this, null); //初始化微信api
        iwxapi.registerApp("YOUR_WECHAT_APP_ID"); //注册appid
        // handleIntent hands the intent's contents back to this activity through onReq or onResp.
        iwxapi.handleIntent(this.getIntent(), this);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in line with the intent just handled.
        setIntent(intent);
        iwxapi.handleIntent(intent, this);
    }

    //微信发送的请求将回调到onReq方法
    @Override
    public void onReq(BaseReq baseReq) {

    }

    //发送到微信请求的响应结果
    @Override
    public void onResp(BaseResp baseResp) {
        WLogger.error("支付结果:onPayFinish, errCode = " + baseResp.errCode + baseResp.errStr);

        // Only ERR_OK counts as paid, and only this branch posts the "close" event.
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBusStringBean stringBean = new EventBusStringBean();
            stringBean.setType("close");
            EventBus.getDefault().post(stringBean);
            AppToast.showToast(this, "", "支付成功");
            finish();
        } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            AppToast.showToast(this, "", "取消支付");
            finish();
        } else {
            AppToast.showToast(this, "", "支付失败");
            finish();
        }
    }

}
