/*
 * Lets the user set or change the account password. initView hides ll_changepass when the cached
 * user bean holds no password. The submit handler validates the new password, then updatepassword
 * sends the old, new and confirmation values as JSON. On success the token and the cached phone
 * and password are cleared, a "refresh" event is posted, and the login screen opens.
 */
package com.dornelia.residence.view.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dornelia.residence.AppConfig.AppContext;
import com.dornelia.residence.EventBus.EventBusStringBean;
import com.dornelia.residence.R;
import com.dornelia.residence.http.Api;
import com.dornelia.residence.http.ResponseHandler;
import com.dornelia.residence.myUtils.WLogger;
import com.dornelia.residence.ui.SimpleBackActivity;
import com.dornelia.residence.view.login.LoginActivity;
import com.garrolor.fragment.BaseFragment;
import com.garrolor.utils.StringUtil;
import com.garrolor.weight.AppToast;

import cz.msebera.android.httpclient.Header;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */

public class ChangePassWordFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ll_changepass)
    LinearLayout ll_changepass;
    @BindView(R.id.et_newPassTwo)
    EditText et_newPassTwo;
    @BindView(R.id.et_newPassOne)
    EditText et_newPassOne;
    @BindView(R.id.et_oldPass)
    EditText et_oldPass;
    @BindView(R.id.bt_submit)
    TextView bt_submit;

    private SimpleBackActivity simpleBackActivity;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chagepassword;
    }

    @Override
    protected void initView(final View view) {
        ButterKnife.bind(this, view);
        simpleBackActivity = (SimpleBackActivity) getActivity();

        // An empty stored password is treated as the account having none yet.
        if (TextUtils.isEmpty(AppContext.getUserInfoBean().getPassword())) {
            //无密码的时候
            ll_changepass.setVisibility(View.GONE);
        }

        tv_title.setText("修改密码");
    }


    @Override
    protected void initData() {

    }

    @OnClick({R.id.iv_back, R.id.bt_submit})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                simpleBackActivity.onBackPressed();
                break;
            case R.id.bt_submit:
                //已有密码时校验新密码长度
                if (!TextUtils.isEmpty(AppContext.getUserInfoBean().getPassword())) {
                    if (et_newPassOne.getText().toString().length() < 6) {
                        AppToast.showToast(mContext, "", "请输入6-16位密码");
                        return;
                    }
                }

                if(!StringUtil.checkPass(et_newPassOne.getText().toString())){
                    AppToast.showToast(mContext, "", "密码包含数字和字母");
                    return;
                }

                // For example, "abc123" and "abc124" give the mismatch toast, while two identical
                // strings call updatepassword.
                if (!et_newPassOne.getText().toString().equals(et_newPassTwo.getText().toString())) {
                    AppToast.showToast(mContext, "", "密码与确认密码不一致");
                    return;
                } else {
                    updatepassword();
                }
                break;
        }
    }

    /**
     * 修改密码
     */
    private void updatepassword() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The old password is read from its field even when ll_changepass is hidden, and
            // whatever text the field holds is sent.
            jsonObject.put("oldPassword", et_oldPass.getText().toString());
            jsonObject.put("newPassword", et_newPassOne.getText().toString());
            jsonObject.put("xPassword", et_newPassTwo.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Api.updatePassword(mContext, new ResponseHandler(mContext, true) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("修改密码：" + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("修改密码：" + responseString);
                // There is no branch for a non-zero code, so a rejected change leaves the screen
                // open with the fields as entered.
                if (baseBean.getCode() == 0) {
                    // Closing the screen and clearing the token and the cached "pass" and "phone"
                    // entries mean the user must log in again. LoginActivity receives "update"
                    // under the "from" extra.
                    simpleBackActivity.onBackPressed();
                    AppToast.showToast(mContext, "", "密码修改成功，请重新登录");
                    AppContext.setToken("");
                    AppContext.getmAcache(mContext).put("pass", "");
                    AppContext.getmAcache(mContext).put("phone", "");
                    EventBusStringBean stringBean = new EventBusStringBean();
                    stringBean.setType("refresh");
                    EventBus.getDefault().post(stringBean);
                    Intent  intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtra("from","update");
                    startActivity(intent);
                }
            }
        }, jsonObject.toString());
    }
}
