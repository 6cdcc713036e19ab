/*
 * Card-binding screen of the cashier: start packs the card, trade info, amount, product name, card
 * number and protocol links into extras, and onCreate reads them back and fills the views.
 * Submitting the form builds a KjtPayApplyModel, starts the SMS countdown and calls
 * CashierApi.applyPayByModel. A later code entry sends payToken and the code to
 * CashierApi.confirmPay. SendCodeCallback and BindResultCallback get this activity, so its
 * package-private fields stay reachable to them.
 */
package com.galdarix.cashier.sdk.module.bankcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.galdarix.cashier.sdk.R;
import com.galdarix.cashier.sdk.base.KjtBaseActivity;
import com.galdarix.cashier.sdk.module.bankcard.model.KjtCardModel;
import com.galdarix.cashier.sdk.module.bankcard.model.KjtPayApplyModel;
import com.galdarix.cashier.sdk.module.bankcard.view.KjtCardBindView;
import com.galdarix.cashier.sdk.module.cashier.model.KjtTradeInfoModel;
import com.galdarix.cashier.sdk.network.CashierApi;
import com.galdarix.cashier.sdk.network.LoadingDialog;
import com.galdarix.cashier.sdk.utils.CardUtils;
import com.galdarix.cashier.sdk.view.KjtOrderInfoView;

/**
 * 绑卡页面
 */
public class KjtCardBindActivity extends KjtBaseActivity {
    
    public static void start(Context context, KjtCardModel cardModel, KjtTradeInfoModel tradeInfoModel, String totalAmount, 
            String productName, String cardNo, String agreementUrl, String protocolUrl, String protocolName) {
        // A null context does nothing. A non-activity context has no task of its own, so the
        // screen needs FLAG_ACTIVITY_NEW_TASK.
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, KjtCardBindActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("model_card", cardModel);
            bundle.putSerializable("model_trade_info", tradeInfoModel);
            bundle.putString("total_amount", totalAmount);
            bundle.putString("product_name", productName);
            bundle.putString("card_no", cardNo);
            bundle.putString("agreement_url", agreementUrl);
            bundle.putString("instance_protocol_url", protocolUrl);
            bundle.putString("instance_protocol_name", protocolName);
            intent.putExtras(bundle);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kjt_activity_card_bind);
        Bundle bundle = getIntent().getExtras();
        // initData dereferences cardModel, so the screen must be opened through start with its
        // extras present.
        if (bundle != null) {
            readArguments(bundle);
        }
        // The order matters: initViews uses the protocol links read above, and initData needs the
        // views that initViews finds.
        initViews();
        initData();
    }
    
    /**
     * Keys must match the ones written in start; a mismatched key leaves its field null.
     */
    private void readArguments(Bundle bundle) {
        cardModel = (KjtCardModel) bundle.getSerializable("model_card");
        tradeInfo = (KjtTradeInfoModel) bundle.getSerializable("model_trade_info");
        totalAmount = bundle.getString("total_amount");
        productName = bundle.getString("product_name");
        cardNo = bundle.getString("card_no");
        agreementUrl = bundle.getString("agreement_url");
        protocolUrl = bundle.getString("instance_protocol_url");
        protocolName = bundle.getString("instance_protocol_name");
    }
    
    private KjtOrderInfoView orderInfoView;
    KjtCardBindView cardBindView;
    /**传入的银行卡信息*/
    private KjtCardModel cardModel;
    /**交易信息*/
    KjtTradeInfoModel tradeInfo;
    private String totalAmount, productName;
    private String agreementUrl, protocolUrl, protocolName;
    private String cardNo;
    
    private void initViews() {
        cardBindView = (KjtCardBindView) findViewById(R.id.kjt_card_bind_view);
        orderInfoView = (KjtOrderInfoView) findViewById(R.id.kjt_card_bind_order);
        // 设置协议
        cardBindView.setProtocolText(agreementUrl, protocolUrl, protocolName);
        // 设置点击监听
        cardBindView.setOnCardBindClickListener(new CardBindClickListener(this));
    }
    
    private void initData() {
        // 订单信息
        orderInfoView.bindOrderInfo(totalAmount, productName, tradeInfo);
        // 银行卡信息
        String cardName = CardUtils.getCardDisplayName(cardModel.getBankName(), cardModel.getCardType(), cardNo);
        // The display name uses the card number passed to start, while bank code, single limit and
        // card type come from cardModel.
        String bankCode = cardModel.getBankCode();
        String singleMax = cardModel.getSingleMax();
        String cardType = cardModel.getCardType();
        cardBindView.showBankInfo(cardName, bankCode, singleMax, cardType);
    }
    
    /**
     * 提交绑卡申请
     */
    final void submitCardBind(String realName, String idCardNo, String bankPhoneNo, String cvv, 
            String expiredYear, String expiredMonth, boolean isAgree) {
        KjtPayApplyModel payModel;
        // Bank code, card type and card number come from the screen's arguments rather than the
        // form, so only identity, phone, CVV and expiry are user input here.
        String bankCode = cardModel.getBankCode();
        String cardType = cardModel.getCardType();
        // 证件类型固定为 01
        String certType = "01";
        // Without a CVV the shorter constructor leaves CVV and expiry out; otherwise CVV, expiry
        // month and expiry year are sent too.
        if (TextUtils.isEmpty(cvv)) {
            payModel = new KjtPayApplyModel(realName, idCardNo, bankCode, cardNo, bankPhoneNo, cardType, certType, isAgree);
        } else {
            payModel = new KjtPayApplyModel(realName, idCardNo, bankCode, cardNo, bankPhoneNo, cardType, certType, isAgree, cvv, expiredMonth, expiredYear);
        }
        // The countdown starts as soon as the request is sent, and the loading dialog is handed to
        // SendCodeCallback together with this activity.
        cardBindView.startCountdown();
        LoadingDialog loadingDialog = LoadingDialog.createAndShow(this);
        CashierApi.applyPayByModel(payModel, new SendCodeCallback(this, loadingDialog));
    }
    
    /**
     * CardBindClickListener reads this before verifying a code. Nothing in this class assigns it,
     * and it is package-private so other classes in the package can set it.
     */
    String payToken;
    
    /**
     * 验证手机验证码
     */
	final void verifyMsgCode(String token, String smsCode) {
        // Each verification shows a new loading dialog and passes it, with this activity, to
        // BindResultCallback.
        LoadingDialog loadingDialog = LoadingDialog.createAndShow(this);
        CashierApi.confirmPay(token, smsCode, new BindResultCallback(this, loadingDialog));
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void onBackPressed() {
        // 隐藏软键盘
        View focusView = getCurrentFocus();
        // Hides the soft keyboard from the focused view before leaving, so it does not stay open
        // over the previous screen.
        if (focusView != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
        super.onBackPressed();
    }
}
