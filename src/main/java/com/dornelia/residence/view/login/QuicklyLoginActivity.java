/*
 * Runs a login screen that signs the user in with a phone number and an SMS code. Tapping the code
 * button checks the phone, asks Api.getCode for a code, and starts a 60-second countdown only
 * after a reply with code 0. Tapping login checks both fields and shows a loading dialog, then
 * posts to quickLoginByPhone. A code-0 reply stores the token and chains into getUserInfo, which
 * opens MainActivity and posts a "refresh" EventBus message. The shared loadingDialog stays open
 * across both requests and is closed by whichever callback ends the chain. A phone saved under
 * "quickphone" when the checkbox is ticked is read back by initData.
 */
package com.dornelia.residence.view.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.dornelia.residence.AppConfig.AppContext;
import com.dornelia.residence.EventBus.EventBusStringBean;
import com.dornelia.residence.MainActivity;
import com.dornelia.residence.R;
import com.dornelia.residence.http.Api;
import com.dornelia.residence.http.Beans.base.BaseDataBean;
import com.dornelia.residence.http.Beans.mine.UserInfoBean;
import com.dornelia.residence.http.ResponseHandler;
import com.dornelia.residence.myUtils.AppOperator;
import com.dornelia.residence.myUtils.WLogger;
import com.garrolor.activity.BaseActivity;
import com.garrolor.utils.StringUtil;
import com.garrolor.utils.iosDialog.IosDialogHelper;
import com.garrolor.utils.iosDialog.LoadingDialog;
import com.garrolor.weight.AppToast;

import cz.msebera.android.httpclient.Header;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class QuicklyLoginActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_phoneCode)
    EditText et_phoneCode;
    @BindView(R.id.tv_getCode)
    TextView tv_getCode;
    @BindView(R.id.tv_forgetPass)
    TextView tv_forgetPass;
    @BindView(R.id.bt_login)
    Button bt_login;
    @BindView(R.id.bt_regist)
    TextView bt_regist;
    @BindView(R.id.cb_remberPhone)
    CheckBox cb_remberPhone;

    /**
     * Created in initView and started only by a code-0 reply to getCode. onDestroy cancels it and
     * sets it to null, so a late reply finds null and skips the start.
     */
    private TimeCount time;
    /**
     * Set in quickLogin. After a successful login it stays open until getUserInfo replies, so
     * every exit path of both callbacks must dismiss it.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quickly_login;
    }

    @Override
    protected void initView() {
        // Binding must happen before any bound view is touched, which is why the title is set only
        // after it.
        ButterKnife.bind(this);
        tv_title.setText("手机登录");
        // 60000 ms in 1000 ms steps gives about one onTick per second. Each tick shows the whole
        // seconds left.
        time = new TimeCount(60000, 1000);
    }

    @Override
    protected void initData() {
        // The stored phone exists only if an earlier login succeeded with the checkbox ticked. An
        // empty or missing value leaves the field blank.
        if(!TextUtils.isEmpty(AppContext.getmAcache(QuicklyLoginActivity.this).getAsString("quickphone")))
            et_phone.setText(AppContext.getmAcache(QuicklyLoginActivity.this).getAsString("quickphone"));
    }

    /**
     * ButterKnife routes clicks on these five ids here. A view whose id is not listed never
     * reaches this switch.
     */
    @OnClick({R.id.iv_back, R.id.tv_getCode, R.id.tv_forgetPass, R.id.bt_login,R.id.bt_regist})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_getCode:
                // The phone is validated on trimmed text. An invalid number shows a toast and
                // returns before any request is sent.
                if(!StringUtil.isPhone(et_phone.getText().toString().trim())){
                    AppToast.showToast(this,"","请输入正确格式的手机号");
                    return;
                }
                getCode();
                break;
            case R.id.tv_forgetPass:
                startActivity(new Intent(QuicklyLoginActivity.this,ForgetPassActivity.class));
                // Finishing after starting the next screen removes this one from the back stack.
                finish();
                break;
            case R.id.bt_login:
                if(!StringUtil.isPhone(et_phone.getText().toString().trim())){
                    AppToast.showToast(this,"","请输入正确格式的手机号");
                    return;
                }
                // Login goes ahead only when both checks pass. Either failure shows a toast and
                // sends nothing.
                if(StringUtil.isNull(et_phoneCode)){
                    AppToast.showToast(this,"","请输入验证码");
                    return;
                }
                quickLogin();
                break;
            case R.id.bt_regist:
                startActivity(new Intent(QuicklyLoginActivity.this,RegistActivity.class));
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks that would otherwise update tv_getCode after destroy.
        // Setting the field to null makes the getCode callback skip time.start().
        if(time !=null){
            time.cancel();
        }
        time = null;
    }
    /**
     * 计时器
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            tv_getCode.setText("重新获取");
            tv_getCode.setTextColor(getResources().getColor(R.color.white));
            tv_getCode.setClickable(true);
            tv_getCode.setTextSize(14);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            tv_getCode.setTextColor(getResources().getColor(R.color.color_text_FF666666));
            tv_getCode.setClickable(false);
            // Integer division truncates the remaining time, so 45800 ms shows as 45, followed by
            // a line break and the resend label.
            tv_getCode.setText(millisUntilFinished / 1000 + "秒\n(重新发送)");
            tv_getCode.setTextSize(12);
        }
    }

    private void getCode(){
        // Passes the untrimmed phone text with 0 as the last argument; RegistActivity passes 1
        // there.
        Api.getCode(QuicklyLoginActivity.this, new ResponseHandler(QuicklyLoginActivity.this, true) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("获取验证码"+responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("获取验证码"+responseString);
                // baseBean is inherited from ResponseHandler and read after super.onSuccess. Any
                // other code, or a failed request, leaves the button clickable with no countdown.
                if(baseBean.getCode() == 0 && time != null)
                    time.start();
            }
        },et_phone.getText().toString(),0);
    }

    private void quickLogin() {
        // The request carries t as the current time in milliseconds as a string, plus the phone,
        // the code and a fixed uuid. A JSONException is only printed, and the request is still
        // sent with whatever keys were added.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("t",System.currentTimeMillis()+"");
            jsonObject.put("number",et_phone.getText().toString());
            jsonObject.put("verification",et_phoneCode.getText().toString());
            jsonObject.put("uuid", "95ce79d5-c12f-4930-84ea-5210cb1254b9");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Shown before the request. It is closed on failure or a non-zero code here, and otherwise
        // by getUserInfo.
        loadingDialog = IosDialogHelper.showLoadingDialog(this, "登录中...");
        Api.quickLoginByPhone(QuicklyLoginActivity.this, new ResponseHandler(QuicklyLoginActivity.this, false) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("快速登录："+responseString);
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("快速登录："+responseString);
                // On code 0, the phone is saved if requested, the token is parsed and stored
                // globally, and user info is fetched while the dialog stays open.
                if(baseBean.getCode() == 0){
                    if(cb_remberPhone.isChecked()){
                        // Writes through the static AppContext.mAcache, while initData reads
                        // through getmAcache(context).
                        AppContext.mAcache.put("quickphone",et_phone.getText().toString());
                    }
                    // The reply is parsed as a raw BaseDataBean, and only its token is used.
                    BaseDataBean loginBean = AppOperator.createGson().fromJson(responseString,new TypeToken<BaseDataBean>(){}.getType());
                    AppContext.setToken(loginBean.getToken());
                    getUserInfo(loginBean.getToken());

                }else{
                    // On a non-zero code the dialog is closed and the server's message is shown as
                    // a toast.
                    if(loadingDialog!=null&&loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                    AppToast.showToast(QuicklyLoginActivity.this,"",baseBean.getMsg());
                }
            }
        },jsonObject.toString());
    }

    private void getUserInfo(String token){
        // The token from the login reply is sent as the only JSON field.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token",token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Api.getUserInfo(QuicklyLoginActivity.this, new ResponseHandler(QuicklyLoginActivity.this, false) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("获取用户信息："+responseString);
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("获取用户信息："+responseString);
                // The dialog is closed before the code is checked, so it goes away on both
                // outcomes of this final step.
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                if(baseBean.getCode() == 0){
                    AppToast.showToast(QuicklyLoginActivity.this,"","登录成功");
                    // finish() does not end this method, so storing the user info and posting the
                    // event still run after it.
                    startActivity(new Intent(QuicklyLoginActivity.this,MainActivity.class));
                    finish();
                    BaseDataBean<UserInfoBean> bean = AppOperator.createGson().fromJson(responseString,new TypeToken<BaseDataBean<UserInfoBean>>(){}.getType());
                    // The whole raw response string is stored as the user info.
                    AppContext.setUserInfoBean(responseString);
                    //发送消息刷新接口
                    EventBusStringBean stringBean = new EventBusStringBean();
                    // Any EventBus subscriber listening for the "refresh" type can reload its data
                    // after login.
                    stringBean.setType("refresh");
                    EventBus.getDefault().post(stringBean);
                }else{
                    AppToast.showToast(QuicklyLoginActivity.this,"",baseBean.getMsg());
                }
            }
        },jsonObject.toString());
    }
}
