/*
 * Runs the payment cashier screen. On creation it binds views, attaches one listener object per
 * control and requests the cashier page, whose callback fills the package-private fields below.
 * Those fields are the state shared with the listeners and callbacks in this package. selectedCard
 * picks the mode: with a card, the confirm button pays through VerifyPayHelper; without one, the
 * typed card number is checked first. The card-selection screen reports back through
 * onActivityResult under request code 200.
 */
package com.galdarix.cashier.sdk.module.cashier;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galdarix.cashier.sdk.R;
import com.galdarix.cashier.sdk.application.CashierConfig;
import com.galdarix.cashier.sdk.network.CashierApi;
import com.galdarix.cashier.sdk.network.LoadingDialog;
import com.galdarix.cashier.sdk.base.KjtBaseActivity;
import com.galdarix.cashier.sdk.common.KjtMoneyModel;
import com.galdarix.cashier.sdk.module.bankcard.KjtCardSelectActivity;
import com.galdarix.cashier.sdk.module.bankcard.model.KjtCardModel;
import com.galdarix.cashier.sdk.module.cashier.model.KjtTradeInfoModel;
import com.galdarix.cashier.sdk.module.cashier.verify.VerifyPayHelper;
import com.galdarix.cashier.sdk.utils.CardUtils;
import com.galdarix.cashier.sdk.utils.UiUtils;
import com.galdarix.cashier.sdk.view.KjtKeyClearEditText;
import com.galdarix.cashier.sdk.view.KjtOrderInfoView;
import com.galdarix.cashier.sdk.view.KjtTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 付款收银台
 */
public class KjtCashierActivity extends KjtBaseActivity {

    View mContainerView;
    View errorView;
    KjtOrderInfoView orderInfoView;
    private View paymentView;
    private TextView paymentText;
    View cardInputView;
    KjtKeyClearEditText cardEditText;
    private TextView supportBankView;
    TextView confirmButton;

    LoadingDialog loadingDialog;


    String productCode;//产品码
    String totalAmount;//订单金额
    String productName;

    /**
     * Null until the cashier page loads successfully; PayClickListener, ProtocolClickListener and
     * CardCheckCallback each check it before use.
     */
    KjtTradeInfoModel tradeInfo;

    /**
     * Ordered by updateCardList: usable cards that have a token id come first, then the rest, each
     * group in source order.
     */
    List<KjtCardModel> cardList;
    /**
     * Null means no usable card is chosen, which switches the screen to new-card entry.
     */
    KjtCardModel selectedCard;
    String limitPageUrl;
    String fastPayAgreementUrl;

    /**
     * When the context is not an Activity, FLAG_ACTIVITY_NEW_TASK is added, because Android
     * rejects starting an activity from such a context without it; a null context does nothing.
     */
    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, KjtCashierActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UiUtils.fixOrientationForO(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kjt_activity_cashier);
        // initViews must run before initialize, because the load callback writes into the views it
        // looks up.
        initViews();
        initialize();
    }

    public void initViews() {
        mContainerView = findViewById(R.id.kjt_cashier_container);
        errorView = findViewById(R.id.kjt_cashier_error);
        orderInfoView = (KjtOrderInfoView) findViewById(R.id.kjt_cashier_order_info);
        paymentView = findViewById(R.id.kjt_cashier_payment);
        paymentText = (TextView) findViewById(R.id.kjt_cashier_payment_text);
        cardInputView = findViewById(R.id.kjt_cashier_card_input);
        cardEditText = (KjtKeyClearEditText) findViewById(R.id.kjt_cashier_card_edit);
        supportBankView = (TextView) findViewById(R.id.kjt_cashier_support_bank);
        confirmButton = (TextView) findViewById(R.id.kjt_cashier_confirm);
        bindListeners();
        // This one loading dialog is shown by requestCashier and checkCard, and dismissed by their
        // callbacks.
        loadingDialog = LoadingDialog.create(this);
    }

    private void bindListeners() {
        KjtTitleView titleView = (KjtTitleView) findViewById(R.id.kjt_cashier_title);
        titleView.setOnLeftTextClickListener(new BackClickListener(this));
        supportBankView.setOnClickListener(new ProtocolClickListener(this));
        paymentView.setOnClickListener(new CardSelectClickListener(this));
        confirmButton.setOnClickListener(new PayClickListener(this));
        cardEditText.addTextChangedListener(new CardInputWatcher(this));
    }

    private void initialize() {
        requestCashier();
    }

    /**
     * 请求收银台
     */
    private void requestCashier() {
        LoadingDialog.show(loadingDialog);
        CashierApi.getCashierPage(new CashierLoadCallback(this));
    }

    /**
     * 可用卡排在前面，并选中当前卡或第一张可用卡
     */
    void updateCardList(List<KjtCardModel> sourceList) {
        // Example: source [A unusable, B usable, C usable] with no prior selection gives list [B,
        // C, A] and selects B. With prior selection equal to C, it selects C. If the prior
        // selection matches no usable card, the selection becomes null.
        List<KjtCardModel> modelList = new ArrayList<>();
        KjtCardModel selectModel = null;
        if (sourceList != null) {
            for (KjtCardModel cardModel : sourceList) {
                if (cardModel.isUsable() && !TextUtils.isEmpty(cardModel.getTokenId())) {
                    if (selectModel == null) {
                        if (selectedCard == null) {
                            selectModel = cardModel;
                        } else {
                            if (cardModel.equals(selectedCard)) {
                                selectModel = cardModel;
                            }
                        }
                    }
                    modelList.add(cardModel);
                }
            }
            for (KjtCardModel cardModel : sourceList) {
                if (!cardModel.isUsable() || TextUtils.isEmpty(cardModel.getTokenId())) {
                    modelList.add(cardModel);
                }
            }
        }
        // A previous card that is gone or no longer usable leaves null here, which moves the
        // screen to card entry.
        selectedCard = selectModel;
        cardList = modelList;
    }

    /**
     * 刷新付款方式
     */
    final void refreshPaymentView() {
        // With a card, the card's display name is shown and the input and support-bank link are
        // hidden; otherwise the input returns, emptied of any earlier number.
        if (selectedCard != null) {
            paymentView.setVisibility(View.VISIBLE);
            String cardName = CardUtils.getCardDisplayName(
                    selectedCard.getBankName(), selectedCard.getCardType(),
                    selectedCard.getCardNoMask());
            paymentText.setText(cardName);
            cardInputView.setVisibility(View.GONE);
            supportBankView.setVisibility(View.GONE);
            confirmButton.setText("确认付款");
        } else {
            paymentView.setVisibility(View.GONE);
            cardInputView.setVisibility(View.VISIBLE);
            supportBankView.setVisibility(View.VISIBLE);
            cardEditText.setText("");
            confirmButton.setText("下一步");
        }
    }

    /**
     * 已绑卡支付
     */

    final void payWithCard(KjtCardModel cardModel) {
        // This reads tradeInfo without a null check; PayClickListener only calls it after
        // confirming tradeInfo is loaded. The true argument is passed as isSecond.
        String tokenId = cardModel.getTokenId();
        String cardType = cardModel.getCardType();
        KjtMoneyModel amountModel = tradeInfo.getTotalAmount();
        VerifyPayHelper.start(this, tokenId, cardType, true, amountModel);
    }

    /**
     * 新卡校验
     */

    final void checkCard() {
        // The typed number is sent with the product code and the seller and partner ids;
        // CardCheckCallback dismisses the loading dialog shown here.
        String bankCardNo = cardEditText.getText().toString();
        String merchantId = tradeInfo.getSellerMemberId();
        String partnerId = tradeInfo.getPartnerId();
        LoadingDialog.show(loadingDialog);
        CashierApi.checkCard(bankCardNo, productCode, merchantId, partnerId,
                new CardCheckCallback(this));
    }

    @Override
    public void onBackPressed() {
        // The inherited back handling runs first, then the SDK callback is notified.
        super.onBackPressed();
        CashierConfig.notifyCallback();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the card-selection request is handled; a cancelled selection keeps
        // the current card.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            KjtCardModel selectModel = KjtCardSelectActivity.getSelectedCard(data);
            // A null selection from that screen switches to new-card entry.
            if (selectModel == null) {
                selectedCard = null;
                refreshPaymentView();
            } else {
                boolean isDeleted = KjtCardSelectActivity.isDeleteResult(data);
                // After a deletion the whole cashier page is reloaded to refetch cards. The
                // returned card is set first, so updateCardList keeps it selected if it is still
                // usable.
                if (isDeleted) {
                    selectedCard = selectModel;
                    requestCashier();
                } else {
                    selectedCard = selectModel;
                    refreshPaymentView();
                }
            }
        }
    }

    static String buildProtocolUrl(String httpUrl, String productCode,
                                   String merchantId, String partnerId) {
        //参数
        String url = httpUrl;
        // Example: base u without '?' becomes u +
        // "?bizProductCode=P&merchantId=M&partnerId=Q&cashierType=SDK"; a base already holding '?'
        // gets the same parameters after "&".
        String params = "bizProductCode=" + productCode +
                "&merchantId=" + merchantId +
                "&partnerId=" + partnerId +
                "&cashierType=SDK";
        if (url.contains("?")) {
            url += "&" + params;
        } else {
            url += "?" + params;
        }
        return url;
    }
}
