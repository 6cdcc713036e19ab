/*
 * Collects a withdrawal amount, checks it against the wallet balance passed in the bundle, and
 * posts it to Api.wxWidthDraw. The balance read in initBundle feeds both the hint text built in
 * initView and the checks in onClick. The text watcher keeps the typed amount to at most two
 * decimals and tracks the parsed value in money. A tap on bt_submit runs the checks and, if they
 * pass, widhtDraw, whose callbacks close the shared loadingDialog and, on a zero response code,
 * leave the page through the hosting SimpleBackActivity.
 */
package com.dornelia.residence.view.mine.mywallet;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dornelia.residence.R;
import com.dornelia.residence.http.Api;
import com.dornelia.residence.http.ResponseHandler;
import com.dornelia.residence.myUtils.WLogger;
import com.dornelia.residence.ui.SimpleBackActivity;
import com.garrolor.fragment.BaseFragment;
import com.garrolor.utils.StringUtil;
import com.garrolor.utils.iosDialog.IosDialogHelper;
import com.garrolor.utils.iosDialog.LoadingDialog;
import com.garrolor.weight.AppToast;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class WidthDrawFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_hint)
    TextView tv_hint;
    @BindView(R.id.et_inputMoney)
    EditText et_inputMoney;
    @BindView(R.id.bt_submit)
    Button bt_submit;
    @BindView(R.id.ll_widhtNO)
    LinearLayout ll_widhtNO;
    private SimpleBackActivity simpleBackActivity;
    /**
     * Wallet balance in yuan, read once from the bundle and used by the hint, the watcher and the
     * submit checks.
     */
    double walleatMoney;
    /**
     * Last amount the watcher could parse; it keeps its previous value when the text is empty or
     * not a number.
     */
    double money;
    /**
     * Set in onTextChanged and read in afterTextChanged, which Android calls in that order for
     * each edit.
     */
    boolean deleteLastChar;
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_widthdraw;
    }

    @Override
    public void initBundle(Bundle mBundle) {
        super.initBundle(mBundle);
        // Bundle.getDouble returns 0.0 for a missing key, which makes every positive amount fail
        // the balance check in onClick.
        walleatMoney = mBundle.getDouble("money");
        WLogger.log("钱包余额：" + walleatMoney);
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
        simpleBackActivity = (SimpleBackActivity) getActivity();
        tv_hint.setTextColor(mContext.getResources().getColor(R.color.color_text_FF888888));
        // For a balance of 12.5 the hint reads "当前余额为12.5元，请输入提现金额".
        tv_hint.setText("当前余额为" + walleatMoney + "元，请输入提现金额");
        ll_widhtNO.setVisibility(View.GONE);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                simpleBackActivity.onBackPressed();
            }
        });

        et_inputMoney.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                WLogger.log("输入的数据为：" + s.toString());
                if (s.toString().contains(".")) {
                    // Counts the dot plus the digits after it, e.g. "3.456" gives 5 - 1 = 4, which
                    // sets the flag so afterTextChanged trims it to "3.45".
                    int length = s.length() - s.toString().lastIndexOf(".");
                    deleteLastChar = length >= 4;
                }

                // The parse runs only for non-empty text that StringUtil.isNumber accepts.
                if (s.length() > 0) {
                    if (StringUtil.isNumber(s.toString())) {
                        money = Double.valueOf(s.toString());
                    }
                }
                // Compares the last parsed amount with the balance, e.g. 60 typed against 50.0
                // makes the hint visible.
                if (money > walleatMoney) {
                    tv_hint.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    if (deleteLastChar) {
                        // setText runs this watcher again; the trimmed text has only two decimals,
                        // which clears the flag and stops the loop.
                        et_inputMoney.setText(s.toString().substring(0, s.toString().length() - 1));
                        et_inputMoney.setSelection(et_inputMoney.getText().length());
                    }
                    // A leading dot gets a zero in front, e.g. "." becomes "0.".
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

    @OnClick({R.id.bt_submit})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_submit:
                if (StringUtil.isNull(et_inputMoney)) {
                    AppToast.showToast(mContext, "", "请输入提现金额");
                } else {
                    // A value such as "0.00", or "0." from a lone dot, parses to 0.0 and is
                    // rejected here.
                    if (Double.valueOf(et_inputMoney.getText().toString()) == 0.0) {
                        AppToast.showToast(mContext, "", "请输入正确的提现金额");
                    } else if (Double.valueOf(et_inputMoney.getText().toString()) > walleatMoney) {
                        AppToast.showToast(mContext, "", "提现金额应小于可用余额");
                    } else {
                        widhtDraw();
                    }

                }

                break;
        }
    }

    private void widhtDraw() {
        loadingDialog = IosDialogHelper.showLoadingDialog(mContext, "提交中...");
        JSONObject jsonObject = new JSONObject();
        try {
            // The amount goes out as the typed text in yuan, e.g. "12.5", with no conversion to
            // hundredths as in the recharge page.
            jsonObject.put("refund_fee", et_inputMoney.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();
        }

        WLogger.log("参数：" + jsonObject.toString());

        Api.wxWidthDraw(mContext, new ResponseHandler(mContext, true) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("提现：" + responseString);
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("提现：" + responseString);
                // The dialog is closed before the response code is checked, so it closes whatever
                // the outcome.
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
                // baseBean comes from ResponseHandler; only code 0 shows its message and leaves
                // the page, and any other code leaves the page open.
                if (baseBean.getCode() == 0) {
                    AppToast.showToast(mContext, "", baseBean.getMsg());
                    simpleBackActivity.onBackPressed();
                }
            }
        }, jsonObject.toString());
    }
}
