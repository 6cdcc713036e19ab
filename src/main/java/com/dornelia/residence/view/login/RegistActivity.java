/*
 * Runs a registration screen with account, password and confirmation, phone, SMS code and an
 * agreement checkbox. The code button validates the phone, shows a loading dialog and calls
 * Api.getCode with 1 as the last argument. A 60-second countdown starts only after a code-0 reply.
 * The register button calls checkData, which tests the fields one rule at a time and toasts the
 * first failure, then posts the form to Api.regit and finishes on code 0. Two text links open
 * WebViewNormalActivity with a title and address in a Bundle. The eye icons toggle password
 * masking, and onDestroy cancels the timer and closes the dialog.
 */
package com.dornelia.residence.view.login;

import android.os.Bundle;
import android.os.CountDownTimer;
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

import com.dornelia.residence.R;
import com.dornelia.residence.http.Api;
import com.dornelia.residence.http.ResponseHandler;
import com.dornelia.residence.myUtils.WLogger;
import com.dornelia.residence.view.webveiw.WebViewNormalActivity;
import com.garrolor.activity.BaseActivity;
import com.garrolor.utils.StringUtil;
import com.garrolor.utils.iosDialog.IosDialogHelper;
import com.garrolor.utils.iosDialog.LoadingDialog;
import com.garrolor.weight.AppToast;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.et_account)
    EditText et_account;
    @BindView(R.id.et_pass)
    EditText et_pass;
    @BindView(R.id.et_passAgent)
    EditText et_passAgent;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_phoneCode)
    EditText et_phoneCode;
    @BindView(R.id.tv_getCode)
    TextView tv_getCode;
    @BindView(R.id.et_school)
    EditText et_school;
    @BindView(R.id.bt_regist)
    Button bt_regist;
    @BindView(R.id.cb_agreement)
    CheckBox cb_agreement;
    @BindView(R.id.tv_permissProtocal)
    TextView tv_permissProtocal;
    @BindView(R.id.tv_agreement)
    TextView tv_agreement;

    @BindView(R.id.iv_eye1)
    ImageView iv_eye1;
    /**
     * Although bound to eye_open, this icon toggles the confirmation field et_passAgent and is
     * tracked by showPassWord2.
     */
    @BindView(R.id.eye_open)
    ImageView iv_eye2;

    @BindView(R.id.tv_help)
    TextView tv_help;

    /**
     * Created in initView and started only by a code-0 reply in getCode. It is cancelled in
     * onDestroy.
     */
    private TimeCount time;
    /**
     * Shared by getCode and checkData. checkData assigns a new dialog, replacing whatever getCode
     * created.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_regist;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // 60000 ms in 1000 ms steps gives about one tick per second, as on the login screen.
        time = new TimeCount(60000, 1000);
    }

    @Override
    protected void initData() {
    }

    /**
     * ButterKnife routes these eight ids here. Layout views not listed, such as et_school, never
     * trigger this method.
     */
    @OnClick({R.id.iv_back,R.id.iv_eye1, R.id.eye_open, R.id.bt_regist,R.id.tv_agreement,R.id.tv_permissProtocal,R.id.tv_getCode,R.id.tv_help})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.eye_open:
                // True means the text is shown. The tap switches to the other state and flips the
                // icon to match.
                if (showPassWord2) {
                    et_passAgent.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Changing the transformation method resets the caret, so it is moved back to
                    // the end of the text.
                    et_passAgent.setSelection(et_passAgent.getText().toString().length());
                    iv_eye2.setImageResource(R.mipmap.eye_close);
                    showPassWord2 = false;
                } else {
                    et_passAgent.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    et_passAgent.setSelection(et_passAgent.getText().toString().length());
                    iv_eye2.setImageResource(R.mipmap.eye_open);
                    showPassWord2 = true;
                }
                break;
            case R.id.bt_regist:
                checkData();
                break;
            case R.id.iv_eye1:

                // Same toggle as the confirmation field, applied to et_pass and tracked by
                // showPassWord1.
                if (showPassWord1) {
                    et_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_pass.setSelection(et_pass.getText().toString().length());
                    iv_eye1.setImageResource(R.mipmap.eye_close);
                    showPassWord1 = false;
                } else {
                    et_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    et_pass.setSelection(et_pass.getText().toString().length());
                    iv_eye1.setImageResource(R.mipmap.eye_open);
                    showPassWord1 = true;
                }
                break;
            case R.id.tv_agreement:
                Bundle bundle = new Bundle();
                // The title and the page address are passed under the keys "webtitle" and
                // "weburl".
                bundle.putString("webtitle","用户使用协议");
                bundle.putString("weburl","http://admin.portal.example/regist_protocal.html");
                WebViewNormalActivity.showWebView(RegistActivity.this, bundle);
                break;
            case R.id.tv_permissProtocal:
                Bundle privacyBundle = new Bundle();
                privacyBundle.putString("webtitle","隐私政策");
                privacyBundle.putString("weburl","http://admin.portal.example/permiss_protocal.html");
                WebViewNormalActivity.showWebView(RegistActivity.this, privacyBundle);
                break;
            case R.id.tv_getCode:
                // Validated on untrimmed text, unlike the login screen, which trims first.
                if(!StringUtil.isPhone(et_phone.getText().toString())){
                    AppToast.showToast(this,"","请输入正确格式的手机号码");
                    return;
                }
                getCode();
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getCode(){
        // Creates the dialog on the first call and shows it again on later calls if it is hidden.
        if (loadingDialog == null)
            loadingDialog = IosDialogHelper.showLoadingDialog(this, "处理中...");
        else if (loadingDialog != null && !loadingDialog.isShowing())
            loadingDialog.show();
        Api.getCode(RegistActivity.this, new ResponseHandler(RegistActivity.this, true) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("获取验证码"+responseString);
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("获取验证码"+responseString);
                // The dialog is closed on both success and failure before the code is checked.
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                // Only a code-0 reply starts the countdown. Any other code leaves the button
                // clickable.
                if(baseBean.getCode() == 0)
                    time.start();
            }
        },et_phone.getText().toString(),1);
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
            tv_getCode.setText(millisUntilFinished / 1000 + "秒\n(重新发送)");
            tv_getCode.setTextSize(12);
        }
    }

    /**
     * Both flags start false to match fields that begin masked.
     */
    private boolean showPassWord1 = false, showPassWord2 = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(time !=null){
            time.cancel();
        }
        // Closing the dialog here keeps it from staying attached to an activity that is being
        // destroyed.
        if(loadingDialog!=null&&loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }



    /**
     * Checks run in a fixed order and the first failure returns. The order is: account present,
     * account at most 16 characters, password present, StringUtil.checkPass, password at least 6
     * characters, account not accepted by StringUtil.isNumber, passwords equal, phone valid, code
     * present, agreement ticked. For example, account "12345" with password "abc123" passes the
     * earlier checks and then fails the isNumber check.
     */
    private void checkData() {
        if (StringUtil.isNull(et_account)) {
            AppToast.showToast(this, "", "请输入账号");
            return;
        }
        // Length counts Java chars, so a 17-character account is rejected.
        if(et_account.getText().toString().length() > 16){
            AppToast.showToast(this, "", "用户长度不能超过16位");
            return;
        }
        if (StringUtil.isNull(et_pass)) {
            AppToast.showToast(this, "", "请输入6-16位密码");
            return;
        }
        if(!StringUtil.checkPass(et_pass.getText().toString())){
            AppToast.showToast(this, "", "密码包含数字和字母");
            return;
        }
        // Passwords shorter than 6 characters stop here. For example, "ab12" has length 4.
        if(et_pass.getText().toString().length() < 6){
            AppToast.showToast(this, "", "请输入6-16位密码");
            return;
        }
        if(StringUtil.isNumber(et_account.getText().toString())){
            AppToast.showToast(this, "", "用户名需要包含字母");
            return;
        }
        // Compares the exact strings, so a trailing space in only one field counts as a mismatch.
        if (!et_pass.getText().toString().equals(et_passAgent.getText().toString())) {
            AppToast.showToast(this, "", "密码与确认密码不一致");
            return;
        }
        if(!StringUtil.isPhone(et_phone.getText().toString())){
            AppToast.showToast(this, "", "请输入正确格式的手机号码");
            return;
        }
        if(StringUtil.isNull(et_phoneCode)){
            AppToast.showToast(this,"","请输入验证码");
            return;
        }
        if(!cb_agreement.isChecked()){
            AppToast.showToast(this, "", "请勾选用户协议");
            return;
        }

        // Both password fields are sent, as password and xpassword, along with t as the time in
        // milliseconds. school is always "0", whatever et_school holds.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userName",et_account.getText().toString());
            jsonObject.put("password",et_pass.getText().toString());
            jsonObject.put("xpassword",et_passAgent.getText().toString());
            jsonObject.put("t",System.currentTimeMillis()+"");
            jsonObject.put("number",et_phone.getText().toString());
            jsonObject.put("verification",et_phoneCode.getText().toString());
            jsonObject.put("school","0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A new dialog is created here even if getCode already made one, and the field now refers
        // to this new dialog.
        loadingDialog = IosDialogHelper.showLoadingDialog(this, "处理中...");
        Api.regit(RegistActivity.this, new ResponseHandler(RegistActivity.this, true) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("注册："+responseString);
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("注册："+responseString);
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                // On code 0 a toast tells the user to log in and the screen closes. Any other code
                // only closes the dialog, and the user stays on the form.
                if(baseBean.getCode() == 0){
                    AppToast.showToast(RegistActivity.this,"","注册成功，请登录");
                    finish();
                }
            }
        },jsonObject.toString());
    }
}
