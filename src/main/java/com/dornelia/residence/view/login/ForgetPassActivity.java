/*
 * Resets a password using an SMS code. The eye icons switch each password field between masked and
 * plain text. tv_getCode requests a code for a valid phone number, and on a zero response it
 * starts a 60-second countdown that locks the label. checkData validates the phone, code and both
 * passwords in order, then posts them, and closes the screen when the server answers with code 0.
 * bt_quickly opens QuicklyLoginActivity and closes this screen.
 */
package com.dornelia.residence.view.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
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
import com.garrolor.activity.BaseActivity;
import com.garrolor.utils.StringUtil;
import com.garrolor.weight.AppToast;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码
 */
public class ForgetPassActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.bt_quickly)
    Button bt_quickly;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_phoneCode)
    EditText et_phoneCode;
    @BindView(R.id.tv_getCode)
    TextView tv_getCode;
    @BindView(R.id.et_pass)
    EditText et_pass;
    @BindView(R.id.et_passAgent)
    EditText et_passAgent;
    @BindView(R.id.bt_sure)
    Button bt_sure;
    @BindView(R.id.iv_eye1)
    ImageView iv_eye1;
    @BindView(R.id.eye_open)
    ImageView iv_eye2;
    /**
     * Current visibility of each password field; both start false, meaning masked.
     */
    private boolean showPassWord1 = false;
    private boolean showPassWord2 = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pass;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        tv_title.setText("忘记密码");
        // 60 s countdown with 1 s ticks, driving the resend label.
        time = new TimeCount(60000, 1000);
    }

    @Override
    protected void initData() {

    }

    @Override
    @OnClick({R.id.iv_back, R.id.bt_quickly, R.id.bt_sure, R.id.tv_getCode, R.id.iv_eye1, R.id.eye_open})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_quickly:
                // Opens quick login and closes this screen rather than leaving it underneath.
                startActivity(new Intent(this, QuicklyLoginActivity.class));
                finish();
                break;
            case R.id.bt_sure:
                checkData();
                break;
            case R.id.tv_getCode:
                if (StringUtil.isPhone(et_phone.getText().toString())) {
                    getCode();
                } else {
                    AppToast.showToast(this, "", "请输入正确格式的手机号码");
                }
                break;
            case R.id.iv_eye1:
                if (!showPassWord1) {
                    // HideReturnsTransformationMethod shows the text in plain form; after the
                    // switch the cursor is placed back at the end of the text.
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
            case R.id.eye_open:
                if (!showPassWord2) {
                    et_passAgent.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Same toggle as iv_eye1, applied to the confirmation field with its own flag,
                    // so the two fields are shown or hidden independently.
                    et_passAgent.setSelection(et_passAgent.getText().toString().length());
                    iv_eye2.setImageResource(R.mipmap.eye_open);
                    showPassWord2 = true;
                } else {
                    et_passAgent.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_passAgent.setSelection(et_passAgent.getText().toString().length());
                    iv_eye2.setImageResource(R.mipmap.eye_close);
                    showPassWord2 = false;
                }
                break;
        }
    }

    //检测字段
    private void checkData() {
        // Checks stop at the first failure, in this order: phone format, non-empty code, non-empty
        // password, StringUtil.checkPass, length of at least 6, then a match with the
        // confirmation. For example, a 5-character password that passes checkPass is still
        // rejected by the length check.
        if (!StringUtil.isPhone(et_phone.getText().toString())) {
            AppToast.showToast(this, "", "请输入正确格式的手机号码");
        } else if (StringUtil.isNull(et_phoneCode)) {
            AppToast.showToast(this, "", "请输入验证码");
        } else if (StringUtil.isNull(et_pass)) {
            AppToast.showToast(this, "", "请输入6-16位密码");
        } else if (!StringUtil.checkPass(et_pass.getText().toString())) {//同时包含
            AppToast.showToast(this, "", "密码包含数字和字母");
        } else if (et_pass.getText().toString().length() < 6) {
            AppToast.showToast(this, "", "请输入6-16位密码");
        } else if (!et_pass.getText().toString().equals(et_passAgent.getText().toString())) {
            AppToast.showToast(this, "", "密码与确认密码不一致");
        } else {
            // Both the password and its confirmation are sent, as password and xpassword, with the
            // phone under number and the SMS code under verification.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("password", et_pass.getText().toString());
                jsonObject.put("number", et_phone.getText().toString());
                jsonObject.put("xpassword", et_passAgent.getText().toString());
                jsonObject.put("verification", et_phoneCode.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Api.forgetPass(ForgetPassActivity.this, new ResponseHandler(ForgetPassActivity.this, true) {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    WLogger.log("找回密码：" + responseString);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    super.onSuccess(statusCode, headers, responseString);
                    WLogger.log("找回密码：" + responseString);
                    // The screen closes only on code 0; any other code leaves the form filled in
                    // for another attempt.
                    if (baseBean.getCode() == 0) {
                        AppToast.showToast(ForgetPassActivity.this, "", "密码修改成功");
                        finish();
                    }
                }
            }, jsonObject.toString());
        }
    }

    //验证码倒计时
    private TimeCount time;

    /**
     * While ticking, the label is grey and unclickable; at the end it is white and clickable
     * again, so no second code can be requested mid-count.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//millisInFuture总计时长，countDownInterval时间间隔(一般为1000ms )
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_getCode.setTextColor(getResources().getColor(R.color.color_text_FF666666));
            tv_getCode.setClickable(false);//设置不能点击
            // The label shows whole seconds, e.g. 45300 ms left reads 45秒.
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

    //获取验证码
    private void getCode() {
        // The countdown starts only after a zero response code, not when the request is sent, so a
        // failed request leaves the label clickable.
        Api.getCode(ForgetPassActivity.this, new ResponseHandler(ForgetPassActivity.this, true) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("获取验证码" + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("获取验证码" + responseString);
                if (baseBean.getCode() == 0) {
                    time.start();
                }
            }
        }, et_phone.getText().toString(), 2);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled so that no later tick updates the label after the activity is destroyed.
        if (time != null) {
            time.cancel();
        }
    }
}
