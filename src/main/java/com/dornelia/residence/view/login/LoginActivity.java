/*
 * Signs a user in by one of three paths, all ending in getUserInfo: account and password, WeChat
 * authorization, or Alipay authorization. The password path runs bt_login click, then a runtime
 * permission request, then getDeviceId_2, then checkData and Api.login. The WeChat path sends an
 * SDK request in wxLogin, and the returned code comes back as an EventBus event that onEvent hands
 * to sendCode. The Alipay path fetches auth info in getZfbData, runs the SDK on a worker thread in
 * zfbLogin, and passes the result through mHandler to sendCodeTo. All three paths share one
 * loadingDialog field, and the `from` extra decides where back navigation goes.
 */
package com.dornelia.residence.view.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alipay.sdk.app.AuthTask;
import com.google.gson.reflect.TypeToken;
import com.dornelia.residence.AppConfig.AppContext;
import com.dornelia.residence.EventBus.EventBusStringBean;
import com.dornelia.residence.MainActivity;
import com.dornelia.residence.R;
import com.dornelia.residence.http.Api;
import com.dornelia.residence.http.Beans.AuthResult;
import com.dornelia.residence.http.Beans.base.BaseDataBean;
import com.dornelia.residence.http.Beans.mine.UserInfoBean;
import com.dornelia.residence.http.ResponseHandler;
import com.dornelia.residence.myUtils.AppOperator;
import com.dornelia.residence.myUtils.WLogger;
import com.dornelia.residence.ui.SimpleBackPage;
import com.dornelia.residence.ui.UiHelper;
import com.dornelia.residence.view.webveiw.WebViewNormalActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.garrolor.activity.BaseActivity;
import com.garrolor.permission.Acp;
import com.garrolor.permission.AcpListener;
import com.garrolor.permission.AcpOptions;
import com.garrolor.utils.StringUtil;
import com.garrolor.utils.iosDialog.IosDialogHelper;
import com.garrolor.utils.iosDialog.LoadingDialog;
import com.garrolor.weight.AppToast;

import cz.msebera.android.httpclient.Header;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself on EventBus in initView and unregisters in onDestroy, so the WeChat code event
 * reaches onEvent only while this screen is alive.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.et_account)
    EditText et_account;
    @BindView(R.id.et_pass)
    EditText et_pass;
    @BindView(R.id.iv_eye1)
    ImageView iv_eye1;
    @BindView(R.id.bt_login)
    Button bt_login;
    @BindView(R.id.cb_remberPass)
    CheckBox cb_remberPass;
    @BindView(R.id.tv_forgetPass)
    TextView tv_forgetPass;
    @BindView(R.id.bt_regist)
    TextView bt_regist;
    @BindView(R.id.tv_agreement)
    TextView tv_agreement;
    @BindView(R.id.cb_agreement)
    CheckBox cb_agreement;
    @BindView(R.id.iv_wx_login)
    ImageView iv_wx_login;
    @BindView(R.id.iv_zfb_login)
    ImageView iv_zfb_login;
    /**
     * Replaced with a new instance on every WeChat click; it is not used after sendReq.
     */
    private IWXAPI mWxApi;
    /**
     * Set only from the launching intent's "from" extra. When it is non-empty, back navigation
     * selects tab "0" of MainActivity before closing. The value "mineout" also clears the cached
     * phone and password, but only on the system back key.
     */
    private String from;
    /**
     * Starts false to match the masked password field; the eye icon flips it on each click.
     */
    private boolean showPassWord1 = false;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        // Must run before any view field is touched, because the @BindView fields stay null until
        // binding.
        ButterKnife.bind(this);
        tv_title.setVisibility(View.GONE);
        // Pairs with the unregister in onDestroy; without it, the "wxlogin" event from the WeChat
        // callback would never reach onEvent.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        // When the intent carries no "from" extra, `from` stays null, and both back handlers treat
        // that as a plain finish.
        if (intent.getExtras() != null) {
            if (intent.getStringExtra("from") != null) {
                from = intent.getStringExtra("from");
                WLogger.log("From:" + intent.getStringExtra("from"));
            }
        }

    }

    /**
     * Shared by every login flow and replaced by checkData and sendCodeTo, while sendCode reuses
     * it. Each callback checks for null and isShowing before dismissing, because a flow may end
     * after the dialog is already gone.
     */
    private LoadingDialog loadingDialog;


    /**
     * Requested as a group before a password login; checkData runs only after all of them are
     * granted.
     */
    private String[] mainfest = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    /**
     * The request is asynchronous, so the login continues only inside onGranted. getDeviceId_2
     * runs first so the "uuid" field that checkData reads is already filled. On denial the user
     * sees a toast and no request is sent.
     */
    public void requestPermission(String... permission) {
        Acp.getmInstance(this).request(new AcpOptions.Builder().setPermissions(permission).build(), new AcpListener() {
            @Override
            public void onGranted() {
                getDeviceId_2();
                checkData();

            }

            @Override
            public void onDenied(List<String> permissions) {

                AppToast.showToast(LoginActivity.this, "", "权限被拒绝");
            }

        });
    }


    /**
     * 获取设备id
     *
     * @return 设备id
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getDeviceId_2() {
        // A random UUID is generated only when AppContext holds none; later calls return the
        // stored value unchanged. The return value is ignored by requestPermission, which relies
        // on the side effect.
        if (TextUtils.isEmpty(AppContext.getDeviceId_2())) {
            UUID uuid = UUID.randomUUID();
            AppContext.setDeviceId(uuid.toString());
        }
        WLogger.log("设备id" + AppContext.getDeviceId_2());
        return AppContext.getDeviceId_2();
    }


    @Override
    protected void initData() {
        // Prefills the fields from the cache when values exist. On every successful password
        // login, checkData overwrites "pass" with an empty string, so after that only the phone is
        // prefilled.
        if (!TextUtils.isEmpty(AppContext.getmAcache(this).getAsString("phone"))) {
            et_account.setText(AppContext.getmAcache(this).getAsString("phone"));
        }

        if (!TextUtils.isEmpty(AppContext.getmAcache(this).getAsString("pass"))) {
            et_pass.setText(AppContext.getmAcache(this).getAsString("pass"));
        }

    }

    @Override
    @OnClick({R.id.iv_back, R.id.iv_eye1, R.id.iv_wx_login, R.id.iv_zfb_login, R.id.tv_forgetPass,
            R.id.bt_regist, R.id.tv_agreement, R.id.bt_login})
    public void onClick(View v) {
        // Dispatches the clicks bound by @OnClick. The WeChat, Alipay and password buttons are all
        // gated on the agreement checkbox.
        switch (v.getId()) {
            case R.id.iv_back:
                // With no `from`, the activity simply closes; otherwise it first switches
                // MainActivity to tab "0". Unlike onBackPressed, this path never clears the cached
                // credentials.
                if (TextUtils.isEmpty(from)) {
                    finish();
                } else {
                    MainActivity.showTab("0", this);
                    finish();
                }

                break;
            //眼睛
            case R.id.iv_eye1:
                // Changing the transformation method moves the cursor to the start, so
                // setSelection puts it back at the end of the text in both branches.
                if (!showPassWord1) {
                    et_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    et_pass.setSelection(et_pass.getText().toString().length());
                    iv_eye1.setImageResource(R.mipmap.eye_open);
                    showPassWord1 = true;
                } else {
                    et_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_pass.setSelection(et_pass.getText().toString().length());
                    iv_eye1.setImageResource(R.mipmap.eye_close);
                    showPassWord1 = false;
                }

                break;
            case R.id.iv_wx_login:
                // An unchecked agreement shows a toast; the return and the later break have the
                // same effect here.
                if (cb_agreement.isChecked()) {
                    wxLogin();
                } else {
                    AppToast.showToast(this, "", "请勾选用户协议");
                    return;
                }
                break;
            //支付宝登录
            case R.id.iv_zfb_login:
                if (cb_agreement.isChecked()) {
                    getZfbData();
                } else {
                    AppToast.showToast(this, "", "请勾选用户协议");
                    return;
                }
                break;
            //忘记密码
            case R.id.tv_forgetPass:
                startActivity(new Intent(this, ForgetPassActivity.class));
                break;
            //注册
            case R.id.bt_regist:
                startActivity(new Intent(this, RegistActivity.class));
                break;
            //用户协议
            case R.id.tv_agreement:
                Bundle bundle = new Bundle();
                bundle.putString("webtitle", "用户使用协议");
                bundle.putString("weburl", "http://admin.app-host.example/download/app/Protocol.html");
                WebViewNormalActivity.showWebView(this, bundle);
                break;
            case R.id.bt_login:
                if (cb_agreement.isChecked()) {
                    // Login does not start here directly: checkData runs from the permission
                    // callback, and only if all three permissions are granted.
                    requestPermission(mainfest);
                } else {
                    AppToast.showToast(this, "", "请勾选用户协议");
                    return;
                }
                break;

        }

    }

    @Override
    public void onBackPressed() {
        // The value "mineout" wipes the remembered phone and password before returning to tab "0".
        // Any other non-empty value only returns to tab "0".
        if (!TextUtils.isEmpty(from)) {
            if (from.equals("mineout")) {
                AppContext.mAcache.put("phone", "");
                AppContext.mAcache.put("pass", "");
            }
            MainActivity.showTab("0", this);
            finish();
        } else {
            finish();
        }
    }


    private void checkData() {
        // Checks the account first and then the password, so when both are empty only the account
        // prompt appears.
        if (StringUtil.isNull(et_account)) {
            AppToast.showToast(this, "", "请输入账号");
        } else if (StringUtil.isNull(et_pass)) {
            AppToast.showToast(this, "", "请输入密码");
        } else {
            // The body carries the raw entered values, the current time in milliseconds as a
            // decimal string, and the device id filled in by getDeviceId_2.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("username", et_account.getText().toString());
                jsonObject.put("password", et_pass.getText().toString());
                jsonObject.put("t", System.currentTimeMillis() + "");
                jsonObject.put("uuid", AppContext.getDeviceId_2());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            WLogger.log("登录参数：username=" + et_account.getText().toString());
            // Shown before the request and kept open through getUserInfo on success. It is
            // dismissed here only on a network failure or a non-zero code.
            loadingDialog = IosDialogHelper.showLoadingDialog(LoginActivity.this, "登录中...");
            Api.login(this, new ResponseHandler(this, false) {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    WLogger.log("登录：" + responseString);
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    super.onSuccess(statusCode, headers, responseString);
                    WLogger.log("登录：" + responseString);
                    // A code of 0 means the credentials were accepted and the token in the
                    // response is used for the follow-up call.
                    BaseDataBean loginBean = AppOperator.createGson().fromJson(responseString, new TypeToken<BaseDataBean>() {
                    }.getType());
                    if (loginBean.getCode() == 0) {
                        AppContext.setToken(loginBean.getToken());
                        // The checkbox controls only whether the phone is cached; when it is
                        // unchecked, an earlier cached phone is left in place.
                        if (cb_remberPass.isChecked()) {
                            AppContext.mAcache.put("phone", et_account.getText().toString());
                        }
                        // Runs on every successful login, whatever the remember checkbox says.
                        AppContext.mAcache.put("pass", "");
                        // The loading dialog stays visible across this second request; getUserInfo
                        // is the place that dismisses it.
                        getUserInfo(loginBean.getToken());
                    } else {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        AppToast.showToast(LoginActivity.this, "", loginBean.getMsg());
                    }
                }
            }, jsonObject.toString());
        }
    }

    /**
     * 登录成功后获取用户信息
     *
     * @param token 登录返回的token
     */
    private void getUserInfo(String token) {
        // This is the final step shared by the password, WeChat and Alipay flows once a token
        // exists. The token is sent in the JSON body, and the result decides which screen opens
        // next.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Logs only whether the token is empty, never its value.
        WLogger.log("toke:" + (TextUtils.isEmpty(token) ? "empty" : "***"));
        Api.getUserInfo(LoginActivity.this, new ResponseHandler(LoginActivity.this, false) {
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
                // Dismissed before the code is checked, so the dialog closes on both the success
                // and the error branch.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Only a code of 0 leads to parsing the user data; any other code shows the server
                // message and keeps this screen open.
                if (baseBean.getCode() == 0) {
                    BaseDataBean<UserInfoBean> userinfo = AppOperator.createGson().fromJson(responseString, new TypeToken<BaseDataBean<UserInfoBean>>() {
                    }.getType());
                    // The numeric id is stored as a string by concatenation. The push alias is "c"
                    // followed by that id, so id 42 becomes alias "c42". The alias callback only
                    // logs the registration id.
                    AppContext.getmAcache(LoginActivity.this).put("userid", userinfo.getData().getId() + "");
                    //设置极光别名
                    JPushInterface.setAliasAndTags(getApplicationContext(), "c" + userinfo.getData().getId(), null, new TagAliasCallback() {
                        @Override
                        public void gotResult(int code, String alias, Set<String> tags) {
                            String id = JPushInterface.getRegistrationID(LoginActivity.this);
                            WLogger.log("别名：" + id + "--用户id:" + userinfo.getData().getId());


                        }
                    });
                    // Stores the whole raw response, not just the parsed data object.
                    AppContext.setUserInfoBean(responseString);
                    //刷新我的信息
                    EventBusStringBean stringBean = new EventBusStringBean();
                    // Other subscribers use this "refresh" event to reload user data. This
                    // activity's own onEvent also receives it but ignores it, because the type is
                    // not "wxlogin".
                    stringBean.setType("refresh");
                    EventBus.getDefault().post(stringBean);
                    //跳转逻辑：有微信openid但昵称为空时跳转到信息填写界面，否则进入首页
                    if (!TextUtils.isEmpty(userinfo.getData().getWxopenid()) && TextUtils.isEmpty(userinfo.getData().getUserName())) {
                        // Tells the USERINFO page it was opened with "from" set to "wxorzfb". This
                        // branch is taken only when a WeChat openid exists and the user name is
                        // empty.
                        Bundle bundle = new Bundle();
                        bundle.putString("from", "wxorzfb");
                        AppToast.showToast(LoginActivity.this, "", "登录成功,请完善信息");
                        //信息填写界面
                        UiHelper.showSimpleBack(LoginActivity.this, SimpleBackPage.USERINFO, bundle);
                    } else {
                        AppToast.showToast(LoginActivity.this, "", "登录成功");
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    }

                    // Closes the login screen in both branches, after the next screen has been
                    // started.
                    finish();
                } else {
                    AppToast.showToast(LoginActivity.this, "", baseBean.getMsg());
                }
            }
        }, jsonObject.toString());
    }

    //微信登录
    private void wxLogin() {
        // The authorization result does not come back to this method; it reaches this activity as
        // a "wxlogin" EventBus event handled in onEvent.
        mWxApi = WXAPIFactory.createWXAPI(this, null);
        mWxApi.registerApp("YOUR_WX_APP_ID");
        final SendAuth.Req req = new SendAuth.Req();
        // The state value is a fixed string and is never compared anywhere in this class.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        mWxApi.sendReq(req);
    }

    /**
     * The only message type mHandler handles; any other `what` value is ignored.
     */
    private static final int SDK_AUTH_FLAG = 2;


    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * handleMessage runs on the UI thread, where sendCodeTo can show a dialog.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        WLogger.log("支付宝登录成功：" + authResult.getAuthCode() + authResult.getResultCode());
                        sendCodeTo(authResult.getAuthCode());
                    } else {
                        // 其他状态值则为授权失败
                        WLogger.log("支付宝登录失败：" + authResult.getResult() + authResult.getResultCode() + authResult.getAuthCode());
                    }
                    break;
                }
            }
        }
    };

    /**
     * 支付宝登录
     *
     * @param authInfo 授权信息
     */
    private void zfbLogin(final String authInfo) {
        // authV2 blocks until the user finishes authorizing, so it runs on a new thread and its
        // result map is posted back through mHandler.
        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(LoginActivity.this);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(authInfo, true);

                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        new Thread(authRunnable).start();
    }


    /**
     * Exchanges the WeChat authorization code for a login. It is called only from onEvent, and
     * only with a non-empty code.
     */
    private void sendCode(String code) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reuses the dialog left by an earlier flow when one exists, instead of creating a second
        // one.
        if (loadingDialog == null) {
            loadingDialog = IosDialogHelper.showLoadingDialog(LoginActivity.this, "登录中...");
        } else {
            loadingDialog.show();
        }
        WLogger.log("请求参数：" + jsonObject.toString());
        Api.wxLogin(LoginActivity.this, new ResponseHandler(LoginActivity.this, false) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("微信登录：" + responseString);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("微信登录：" + responseString);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                BaseDataBean loginBean = AppOperator.createGson().fromJson(responseString, new TypeToken<BaseDataBean>() {
                }.getType());
                // A code of 0 with an empty token means the WeChat account has no bound phone. In
                // that case the BINDPHONE page receives the wxtoken and the openid, and this
                // activity stays open.
                if (loginBean.getCode() == 0) {
                    if (TextUtils.isEmpty(loginBean.getToken())) {
                        //没有绑定手机号 跳转到绑定界面
                        Bundle bundle = new Bundle();
                        bundle.putString(BindPhoneFragment.LOGINTYPE, BindPhoneFragment.LOGINWX);
                        bundle.putString(BindPhoneFragment.LOGINCODE, loginBean.getWxtoken());
                        bundle.putString(BindPhoneFragment.LOGINWXOPENID, loginBean.getWxopenid());
                        UiHelper.showSimpleBack(LoginActivity.this, SimpleBackPage.BINDPHONE, bundle);
                    } else {
                        //登录成功  跳页面
                        AppContext.setToken(loginBean.getToken());
                        // The dialog is already dismissed at this point, so getUserInfo runs
                        // without a visible loading indicator.
                        getUserInfo(loginBean.getToken());
                    }
                } else {
                    AppToast.showToast(LoginActivity.this, "", loginBean.getMsg());
                }

            }
        }, jsonObject.toString());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)  // default ThreadMode is POSTING
    public void onEvent(EventBusStringBean messageEvent) {
        // Only "wxlogin" events start a login, and an empty message is ignored. The "refresh"
        // events posted by getUserInfo fall through here.
        if (messageEvent.getType().equals("wxlogin")) {
            String code = messageEvent.getMessage();
            if (!TextUtils.isEmpty(code)) {
                sendCode(code);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a showing dialog from outliving the activity's window.
        EventBus.getDefault().unregister(this);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 获取支付宝登录信息
     */
    private void getZfbData() {
        // Sends an empty body and shows no loading dialog. The returned data string is the auth
        // info handed to the Alipay SDK.
        Api.getZfbInfo(LoginActivity.this, new ResponseHandler(LoginActivity.this, true) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("获取支付宝信息：" + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("获取支付宝信息：" + responseString);
                // When the code is not 0, nothing happens beyond the logging above.
                if (baseBean.getCode() == 0) {
                    BaseDataBean<String> result = AppOperator.createGson().fromJson(responseString, new TypeToken<BaseDataBean<String>>() {
                    }.getType());
                    if (result.getData() != null) {
                        zfbLogin(result.getData());
                    } else {
                        AppToast.showToast(LoginActivity.this, "", baseBean.getMsg());
                    }
                }
            }
        }, "");
    }

    private void sendCodeTo(String authCode) {
        // Always creates a new dialog and replaces the shared reference; this runs on the UI
        // thread because it is called from mHandler.
        loadingDialog = IosDialogHelper.showLoadingDialog(LoginActivity.this, "登录中...");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", authCode);
        } catch (JSONException e) {
            // Closes the just-opened dialog if building the body fails; the request is still sent
            // afterwards.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            e.printStackTrace();
        }
        WLogger.log("参数：" + jsonObject.toString());
        Api.sendZfbCode(LoginActivity.this, new ResponseHandler(LoginActivity.this, true) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("上传ZFBcode:" + responseString);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("上传ZFBcode:" + responseString);
                BaseDataBean loginBean = AppOperator.createGson().fromJson(responseString, new TypeToken<BaseDataBean>() {
                }.getType());
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (loginBean.getCode() == 0) {
                    // An Alipay account with no bound phone goes to BINDPHONE with the access
                    // token as the login code. Unlike the WeChat path, no openid is passed.
                    if (TextUtils.isEmpty(loginBean.getToken())) {
                        //没有绑定手机号 跳转到绑定界面
                        Bundle bundle = new Bundle();
                        bundle.putString(BindPhoneFragment.LOGINTYPE, BindPhoneFragment.LOGINZFB);
                        bundle.putString(BindPhoneFragment.LOGINCODE, loginBean.getAccessToken());
                        UiHelper.showSimpleBack(LoginActivity.this, SimpleBackPage.BINDPHONE, bundle);
                    } else {
                        //登录成功  跳页面
                        AppContext.setToken(loginBean.getToken());
                        // The dialog was already dismissed above, so getUserInfo runs without the
                        // loading indicator.
                        getUserInfo(loginBean.getToken());
                    }
                } else {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    AppToast.showToast(LoginActivity.this, "", loginBean.getMsg());
                }
            }
        }, jsonObject.toString());

    }
}
