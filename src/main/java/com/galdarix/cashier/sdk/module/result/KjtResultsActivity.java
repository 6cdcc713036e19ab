/*
 * Shows a payment result page, either from a result passed in through the Intent or by querying
 * the backend with the payment token. showResult copies the result into the shared result data
 * held by CashierConfig, then switches the view between processing, failure and success. In the
 * processing state the confirm button re-runs queryResult through ConfirmClickListener. Confirming
 * after success or failure, or tapping the title's right text, notifies the callback and finishes
 * all activities. The back key is blocked, so leaving goes through those buttons.
 */
package com.galdarix.cashier.sdk.module.result;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.cashier.sdk.R;
import com.galdarix.cashier.sdk.application.KjtResultData;
import com.galdarix.cashier.sdk.application.CashierConfig;
import com.galdarix.cashier.sdk.network.CashierApi;
import com.galdarix.cashier.sdk.network.LoadingDialog;
import com.galdarix.cashier.sdk.base.KjtBaseActivity;
import com.galdarix.cashier.sdk.common.KjtMoneyModel;
import com.galdarix.cashier.sdk.module.result.model.KjtResultModel;
import com.galdarix.cashier.sdk.view.KjtTitleView;

/**
 * 
 * 支付结果界面
 * 
 */
public class KjtResultsActivity extends KjtBaseActivity {
    private ImageView stateImage;
    private TextView stateName;
    private TextView stateDescribe;
    private TextView merchantContent;
    private TextView tradingContent;

    /** 支付凭证token */
    private String token;
    /** 支付金额model */
    private KjtMoneyModel amount;
    /**
     * Package-private so ConfirmClickListener can read the button's text.
     */
    TextView confirmButton;

    /**
     * 跳转到此页面方法
     * @param context 上下文
     * @param token 支付凭证
     * @param amount 支付金额
     * @param result 支付结果 可为null，如果不为null则不再重新查询支付数据
     */
    public static void start(Context context,String token,KjtMoneyModel amount,KjtResultModel result){
        // A null context makes this a silent no-op.
        if(context != null) {
            Intent intent = new Intent();
            intent.putExtra("token",token);
            intent.putExtra("amount",amount);
            intent.putExtra("result",result);
            intent.setClass(context,KjtResultsActivity.class);
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
            // Android throws an exception.
            if(!(context instanceof Activity)){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kjt_activity_results);
        token = getIntent().getStringExtra("token");
        amount = (KjtMoneyModel) getIntent().getSerializableExtra("amount");

        // Views must be bound before showResult or queryResult, since both write to them.
        initViews();
        KjtResultModel result = (KjtResultModel) getIntent().getSerializableExtra("result");
        if(result != null) {
            showResult(result);
        } else {
            queryResult();
        }
    }

    /**
     * 初始化，绑定控件
     */
    public void initViews() {
        stateImage = (ImageView) findViewById(R.id.kjt_result_image_state);
        stateName = (TextView) findViewById(R.id.kjt_result_state_name);
        stateDescribe = (TextView) findViewById(R.id.kjt_result_state_describe);
        merchantContent = (TextView) findViewById(R.id.kjt_result_merchant_content);
        tradingContent = (TextView) findViewById(R.id.kjt_result_trading_content);
        confirmButton = (TextView) findViewById(R.id.kjt_result_confirm);
        // The page starts in the processing state, so it shows that state until a result arrives.
        showProcessing("请稍后查询付款结果");
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
        //标题部分
        KjtTitleView titleView = (KjtTitleView) findViewById(R.id.kjt_result_title);
        titleView.setOnRightTextClickListener(new TitleRightClickListener(this));
        
    }

    /**
     * Shows a loading dialog and requests the result for the stored token; ResultQueryCallback
     * dismisses the dialog either way.
     */
    final void queryResult(){
        LoadingDialog dialog = LoadingDialog.createAndShow(this);
        CashierApi.getPaymentResult(token, new ResultQueryCallback(this,dialog));
    }
    
    /**
     * Null results are ignored. Otherwise the shared KjtResultData is updated before the view, so
     * others reading it see this payment's voucher numbers, status and amount.
     */
    final void showResult(KjtResultModel result){
    	if (result != null) {
            //设置结果页面数据（供第三方获取）
    		KjtResultData resultData = CashierConfig.getInstance().getResultData();

            resultData.setPaymentVoucherNo(result.getPaymentVoucherNo());
            resultData.setPayResultStatus(result.getStatus());
            String tradeVoucherNo = result.getTradeVoucherNo();
    		resultData.setAmount(amount);
    		resultData.setTradeVoucherNo(tradeVoucherNo);

            String status = result.getStatus();
            // Status matching ignores case: P means processing and F means failure. Anything else,
            // including null, counts as success.
            if("P".equalsIgnoreCase(status)) {
                showProcessing(result.getMessage());
            } else if("F".equalsIgnoreCase(status)) {
                showFailure(result.getMessage());
            } else {
                showSuccess();
            }
            //设置商户订单号和交易订单号
            merchantContent.setText(resultData.getSourceVoucherNo());
            tradingContent.setText(tradeVoucherNo);
        }
    }
    /**
     * 支付成功显示
     */
    private void showSuccess() {
        stateImage.setImageResource(R.drawable.kjt_result_successful);
        stateName.setText("付款成功");
        // INVISIBLE hides the description but keeps its layout space.
        stateDescribe.setVisibility(View.INVISIBLE);
        confirmButton.setText("确认");
    }
    /**
     * 支付失败显示
     * @param description 失败原因
     */
    private void showFailure(String description) {
        stateImage.setImageResource(R.drawable.kjt_result_failure);
        stateName.setText("付款失败");
        // An empty description leaves any earlier description text and visibility unchanged.
        if(!TextUtils.isEmpty(description)) {
            stateDescribe.setText(description);
            stateDescribe.setVisibility(View.VISIBLE);
        }
        confirmButton.setText("确认");
    }
    /**
     * 支付处理中显示
     * @param description 提示信息
     */
    private void showProcessing(String description) {
        stateImage.setImageResource(R.drawable.kjt_result_processing);
        stateName.setText("交易处理中");
        if(!TextUtils.isEmpty(description)) {
            stateDescribe.setText(description);
            stateDescribe.setVisibility(View.VISIBLE);
        }
        confirmButton.setText("查询交易结果");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is consumed; repeat events fall through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            //屏蔽返回键
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    
}
