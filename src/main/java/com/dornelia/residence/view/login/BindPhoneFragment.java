/*
 * Binds a phone number to a third-party login and then finishes sign-in. initBundle reads the
 * login type and credential from the arguments, plus an openid for the LOGINWX type. The user
 * requests an SMS code, which starts a 60-second countdown on tv_getCode, and then submits the
 * phone and code. bindPhone_login posts these together with the credential; on a zero response
 * code it saves the token and calls getUserInfo, which caches the user id, sets a push alias,
 * posts a refresh event, opens MainActivity and pops this fragment. The loading dialog shown on
 * submit is dismissed on every failure path of both requests.
 */
package com.dornelia.residence.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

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
import com.dornelia.residence.ui.SimpleBackActivity;
import com.garrolor.fragment.BaseFragment;
import com.garrolor.utils.StringUtil;
import com.garrolor.utils.iosDialog.IosDialogHelper;
import com.garrolor.utils.iosDialog.LoadingDialog;
import com.garrolor.weight.AppToast;

import cz.msebera.android.httpclient.Header;

import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机号
 */
public class BindPhoneFragment extends BaseFragment implements View.OnClickListener {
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
    @BindView(R.id.bt_bindphone)
    Button bt_bindphone;

    /**
     * Argument keys and login-type values used when building this fragment's bundle; loginType is
     * compared against LOGINWX and LOGINZFB to choose the request fields.
     */
    public static String LOGINTYPE = "logintype";
    public static String LOGINWX = "loginwx";
    public static String LOGINZFB = "loginzfb";
    public static String LOGINWXOPENID = "wxopenid";
    public static String LOGINCODE = "loginCode";


    private String loginType;//第三方登录方式（微信或支付宝）
    private String loginCode;//第三方登录凭证
    /**
     * Filled only for the LOGINWX type; for other types it stays null and is never sent.
     */
    private String wxopenid;
    private SimpleBackActivity simpleBackActivity;
    /**
     * Created on the first submit and reused afterwards, so later submits only show it again.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bindphone;
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
        tv_title.setText("绑定手机号");
        // 60 s in total, ticking once a second; the label shows whole seconds left, e.g. 59999 ms
        // / 1000 = 59.
        time = new TimeCount(60000, 1000);
        // The host is cast to SimpleBackActivity; both the back button and the close after login
        // go through it.
        simpleBackActivity = (SimpleBackActivity) getActivity();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initBundle(Bundle mBundle) {
        super.initBundle(mBundle);
        if (mBundle != null) {
            loginType = mBundle.getString(LOGINTYPE);
            loginCode = mBundle.getString(LOGINCODE);
            // The openid is read only for the WX type, because only that request carries it.
            if (loginType.equals(LOGINWX)) {
                wxopenid = mBundle.getString(LOGINWXOPENID);
            }
            WLogger.log("登录方式：" + loginType + "--wxOpenid:" + wxopenid);
        }
    }

    @Override
    @OnClick({R.id.iv_back, R.id.bt_bindphone, R.id.tv_getCode})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                simpleBackActivity.onBackPressed();
                break;
            case R.id.tv_getCode:
                // A code is requested only when the trimmed phone passes StringUtil.isPhone;
                // otherwise a toast is shown and no request goes out.
                if (StringUtil.isPhone(et_phone.getText().toString().trim())) {
                    getCode();
                } else {
                    AppToast.showToast(mContext, "", "请输入正确格式的手机号");
                }
                break;
            case R.id.bt_bindphone: {
                // Checks run in order, phone format then a non-empty code, and only the first
                // failure is shown; bindPhone_login runs only when both pass.
                if (!StringUtil.isPhone(et_phone.getText().toString().trim())) {
                    AppToast.showToast(mContext, "", "请输入正确格式的手机号");
                } else if (StringUtil.isNull(et_phoneCode)) {
                    AppToast.showToast(mContext, "", "请输入验证码");
                } else {
                    bindPhone_login();
                }
            }
            break;
        }
    }


    //验证码倒计时
    private TimeCount time;

    /**
     * Drives the resend label: while it runs the label is grey, unclickable and counting down, and
     * on finish it turns white, clickable and size 14 again, so a new code can't be requested
     * until the count ends.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//millisInFuture总计时长，countDownInterval时间间隔(一般为1000ms )
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_getCode.setTextColor(getResources().getColor(R.color.color_text_FF666666));
            tv_getCode.setClickable(false);//设置不能点击
            tv_getCode.setText(millisUntilFinished / 1000 + "秒\n(重新发送)");
            tv_getCode.setTextSize(12);
        }

        @Override
        public void onFinish() {//计时完毕时触发
            tv_getCode.setText("重新获取");
            tv_getCode.setTextColor(getResources().getColor(R.color.white));
            tv_getCode.setClickable(true);
            tv_getCode.setTextSize(14);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (time != null) {
            time.cancel();
        }
        // Cleared so that a late getCode success, which checks time for null, does not restart a
        // cancelled timer after the fragment is destroyed.
        time = null;
    }

    //获取验证码
    private void getCode() {
        // The countdown starts only on a zero response code, not when the request is sent, so a
        // failed send leaves the label clickable.
        Api.getCode(mContext, new ResponseHandler(mContext, true) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("获取验证码" + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("获取验证码" + responseString);
                if (baseBean.getCode() == 0 && time != null) {
                    time.start();
                }
            }
        }, et_phone.getText().toString(), 4);
    }

    //获取用户信息
    private void getUserInfo(String token) {
        // The token is wrapped as a one-field JSON object and sent as its string form.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Api.getUserInfo(mContext, new ResponseHandler(mContext, false) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("获取用户信息：" + responseString);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("获取用户信息：" + responseString);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (baseBean.getCode() == 0) {
                    // The body is parsed a second time into a typed bean to reach the user id. The
                    // id is cached under userid and prefixed with c to form the push alias, e.g.
                    // id 42 gives alias c42.
                    final BaseDataBean<UserInfoBean> userinfo = AppOperator.createGson().fromJson(responseString, new TypeToken<BaseDataBean<UserInfoBean>>() {
                    }.getType());
                    AppContext.mAcache.put("userid", userinfo.getData().getId() + "");
                    //推送别名
                    String alias = "c" + userinfo.getData().getId();
                    // The alias is set with no tags; the callback only logs the registration id
                    // and ignores the result code.
                    JPushInterface.setAliasAndTags(mContext.getApplicationContext(), alias, null, new TagAliasCallback() {
                        @Override
                        public void gotResult(int code, String alias, Set<String> tags) {
                            String registrationID = JPushInterface.getRegistrationID(mContext);
                            WLogger.log("别名：" + registrationID + "--用户id:" + userinfo.getData().getId());
                        }
                    });
                    // The raw response is stored as the user info. A refresh event is then posted
                    // before MainActivity starts and this fragment is popped.
                    AppContext.setUserInfoBean(responseString);
                    EventBusStringBean stringBean = new EventBusStringBean();
                    stringBean.setType("refresh");
                    EventBus.getDefault().post(stringBean);
                    AppToast.showToast(mContext, "", "登录成功");
                    startActivity(new Intent(mContext, MainActivity.class));
                    simpleBackActivity.onBackPressed();
                } else {
                    AppToast.showToast(mContext, "", baseBean.getMsg());
                }
            }
        }, jsonObject.toString());
    }

    //绑定手机号登录
    private void bindPhone_login() {
        // Shown before the request so that it covers both this call and the follow-up getUserInfo,
        // which dismisses it when it completes.
        if (loadingDialog == null) {
            loadingDialog = IosDialogHelper.showLoadingDialog(mContext, "登录中...");
        } else {
            loadingDialog.show();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // The credential key depends on the login type: WX sends wxtoken and wxopenid, ZFB
            // sends accessToken, and any other type sends only the phone and code.
            if (loginType.equals(LOGINWX)){
                jsonObject.put("wxtoken", loginCode);//微信
                jsonObject.put("wxopenid", wxopenid);//微信

            } else if (loginType.equals(LOGINZFB)) {
                jsonObject.put("accessToken", loginCode);//支付宝
            }
            jsonObject.put("verification", et_phoneCode.getText().toString());
            jsonObject.put("mobile", et_phone.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Api.bindphonLogin(mContext, jsonObject.toString(), new ResponseHandler(mContext, true) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("第三方登录：" + loginType + "---结果：" + responseString);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("第三方登录：" + loginType + "---结果：" + responseString);
                final BaseDataBean loginBean = AppOperator.createGson().fromJson(responseString, new TypeToken<BaseDataBean>() {
                }.getType());
                // Only a zero code continues. The token is saved before getUserInfo is called, and
                // the dialog stays up until that call finishes.
                if (baseBean.getCode() == 0) {
                    AppContext.setToken(loginBean.getToken());
                    getUserInfo(loginBean.getToken());
                } else {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }
        });
    }
}
