/*
 * Drives the card-binding form: it inflates the layout, finds the inputs, and wires up click
 * listeners and text watchers. Those handlers are separate package classes that hold a reference
 * back to this view and read or change its package-private fields directly. The filled flags, the
 * chosen expiry and isCodeSent are shared state, and each change is meant to end in
 * updateButtonStates, which enables or disables the send-code view and the confirm button. The
 * host supplies the bank details, the agreement links and a CardBindListener, and drives the code
 * timer through startCountdown, resetCountdown and onSendCodeFailed.
 */
package com.galdarix.cashier.sdk.module.bankcard.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.cashier.sdk.R;
import com.galdarix.cashier.sdk.application.CashierConfig;
import com.galdarix.cashier.sdk.utils.CardUtils;
import com.galdarix.cashier.sdk.view.KjtKeyClearEditText;
import com.galdarix.cashier.sdk.view.KjtMessageTimerView;
import com.galdarix.cashier.sdk.view.dialogs.KjtMessageDialog;
import com.galdarix.cashier.sdk.view.dialogs.MonthPickerDialog;

/**
 * 卡添加界面
 */
public class KjtCardBindView extends LinearLayout {
    private TextView bankNameView;
    private  ImageView bankImageView;
    private  TextView singleLimitView;

     KjtKeyClearEditText userNameInput;
     KjtKeyClearEditText userIdentifyInput;
    private   LinearLayout creditContainer;
     KjtKeyClearEditText cvv2Input;
    private  ImageView cvv2HintIcon;
     TextView validDateView;
    private  ImageView validHintIcon;
     KjtKeyClearEditText phoneInput;
     EditText verifyCodeInput;
     KjtMessageTimerView verifySendView;
     TextView agreeSelect;
    private TextView confirmButton;

    //缓存的卡验证信息
     boolean nameFilled;
     boolean identifyFilled;
     boolean cvv2Filled;
     boolean phoneFilled;
     boolean verifyCodeFilled;
     /**
      * Set through setIsCodeSend so that every change also refreshes the buttons; the confirm
      * button stays disabled while it is false.
      */
     private boolean isCodeSent;

    //用户选择信息
     String expireMonth;
     String expireYear;
     /**
      * Created once in bindClickListeners; ShowDatePickerListener shows it, and DatePickedListener
      * reads its month and year.
      */
     MonthPickerDialog cardDatePicker;

     /**
      * May stay null; both click handlers check for null before calling it.
      */
     CardBindListener listener;

    //--------------------------------------------------------------------------------------------
    public interface CardBindListener {
        void onSmsCodeConfirm(String smsCode);

        /**
         * Called from the send-code view with the trimmed form values; the expiry strings are null
         * until a month is picked, and selected is the state of the agreement tick.
         */
        void onCardConfirm(String name, String identity, String phone,
                           String cvv2, String expireMonth, String expireYear,
                           boolean selected);
    }

    public KjtCardBindView(Context context) {
        this(context, null);
    }

    public KjtCardBindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run before initViews, because every findViewById there searches the inflated
        // layout.
        LayoutInflater.from(context).inflate(R.layout.kjt_card_bind_view, this, true);
        initViews();
    }

    private void initViews() {
        bankNameView = (TextView) findViewById(R.id.kjt_card_bind_view_bank_name);
        bankImageView = (ImageView) findViewById(R.id.kjt_card_bind_view_bank_img);
        singleLimitView = (TextView) findViewById(R.id.kjt_card_bind_view_single_limit);

        userNameInput = (KjtKeyClearEditText) findViewById(R.id.kjt_card_bind_view_user_name);
        userIdentifyInput = (KjtKeyClearEditText) findViewById(R.id.kjt_card_bind_view_user_identify);

        creditContainer = (LinearLayout) findViewById(R.id.kjt_card_bind_view_credit_container);
        cvv2Input = (KjtKeyClearEditText) findViewById(R.id.kjt_card_bind_view_credit_cvv2);
        cvv2HintIcon = (ImageView) findViewById(R.id.kjt_card_bind_view_credit_cvv2_instance);
        validDateView = (TextView) findViewById(R.id.kjt_card_bind_view_credit_valid);
        validHintIcon = (ImageView) findViewById(R.id.kjt_card_bind_view_credit_valid_instance);

        phoneInput = (KjtKeyClearEditText) findViewById(R.id.kjt_card_bind_view_phone);
        verifyCodeInput = (EditText) findViewById(R.id.kjt_card_bind_view_verify_code);
        verifySendView = (KjtMessageTimerView) findViewById(R.id.kjt_card_bind_view_verify_send);

        agreeSelect = (TextView) findViewById(R.id.kjt_card_bind_view_select);
        // A non-empty bind token in the shared config pre-ticks the agreement box; otherwise the
        // box starts unticked.
        boolean isBind = !TextUtils.isEmpty(CashierConfig.getInstance().getBindToken());
        agreeSelect.setSelected(isBind);

        confirmButton = (TextView) findViewById(R.id.kjt_card_bind_view_confirm);

        // Both calls use the widget fields, so they must come after the findViewById lookups
        // above.
        bindClickListeners();
        bindTextWatchers();
    }

    private void bindClickListeners() {
        //cvv示例和有效期按钮
        cvv2HintIcon.setOnClickListener(new CvvHintClickListener(this));
        validHintIcon.setOnClickListener(new ValidHintClickListener(this));
        //有效日期选择
        validDateView.setOnClickListener(new ShowDatePickerListener(this));
        cardDatePicker = new MonthPickerDialog(getContext());
        cardDatePicker.setYearRange(90);
        cardDatePicker.setOnSureClickListener(new DatePickedListener(this));
        //短信验证
        verifySendView.setOnClickListener(new ConfirmClickListener(this));
        //协议弹框处理
        agreeSelect.setOnClickListener(new SelectClickListener(this));
        confirmButton.setOnClickListener(new SmsConfirmClickListener(this));
    }

    final void showAgreementDialog() {
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        // The dialog depends on the current tick: when unticked, a single button ticks it through
        // AgreeDialogListener; when ticked, CancelDialogListener unticks it and
        // DismissDialogListener leaves it as it is.
        if (!agreeSelect.isSelected()) {
            SpannableString spanText = new SpannableString("勾选后请重新获取验证码");
            // Indices 0 to 11 cover all eleven characters, so the whole message is bold.
            spanText.setSpan(boldSpan, 0, 11, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            KjtMessageDialog.create(getContext(), R.string.kjt_card_bind_hint,
                    spanText,
                    R.string.kjt_card_bind_agree_know,
                    new AgreeDialogListener(this))
                    .show();
        }
        else {
            SpannableString spanText = new SpannableString("记住银行卡信息再次支付时将无需输入卡信息，" +
                    "支持再次进入收银台时删除银行卡，取消勾选后请重新获取验证码");
            // The message has 50 characters: the first sentence and its comma take 21 and the
            // second takes 16, so 37 to 50 bolds only the final clause about getting a new code.
            spanText.setSpan(boldSpan, 37, 50,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            KjtMessageDialog.create(getContext(), R.string.kjt_card_bind_hint,
                    spanText,
                    R.string.kjt_card_bind_agree_pass,
                    new CancelDialogListener(this),
                    R.string.kjt_cancel,
                    new DismissDialogListener(this))
                    .show();
        }
    }

    public void setProtocolText(String fastProtocolUrl,
                                String instanceProtocolUrl,
                                String instanceProtocolName) {
        TextView protocolView = (TextView) findViewById(R.id.kjt_card_bind_view_protocol);
        // With no second agreement URL, a tap anywhere on the text view opens the quick-payment
        // agreement, and the view keeps its layout text.
        if (TextUtils.isEmpty(instanceProtocolUrl)) {
            protocolView.setOnClickListener(new ProtocolClickListener(this,
                    fastProtocolUrl));
        } else {
            String fastProtocolName = getResources().getString(R.string.kjt_card_bind_protocol);
            String instanceName = String.format("《%s》", instanceProtocolName);
            // For example, a 6-character first name gives the quick-payment link 0 to 6, the comma
            // at 6, and 7 to the end for 《name》.
            SpannableString protocolText = new SpannableString(fastProtocolName + "，" + instanceName);
            protocolText.setSpan(new FastProtocolSpan(this, fastProtocolUrl),
                    0, fastProtocolName.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            protocolText.setSpan(new InstanceProtocolSpan(this, instanceProtocolUrl, instanceProtocolName),
                    fastProtocolName.length() + 1, protocolText.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod passes taps on the text to the ClickableSpans; without it the
            // links do nothing.
            protocolView.setMovementMethod(LinkMovementMethod.getInstance());
            protocolView.setText(protocolText);
        }
    }

    /**
     * The agreement dialogs and onSendCodeFailed pass false, and the refresh that follows disables
     * confirm until the flag is set true again.
     */
    public void setIsCodeSend(boolean isSend) {
        this.isCodeSent = isSend;
        updateButtonStates();
    }

    public void startCountdown() {
        // Hands 60 to the timer view; while isCounting reports true, updateButtonStates keeps the
        // send view disabled.
        verifySendView.start(60);
    }

    public void resetCountdown() {
        verifySendView.reset();
    }

    /**
     * 发送验证码失败：停止倒计时，可重新发送
     */
    public void onSendCodeFailed() {
        // The timer is stopped before setIsCodeSend, whose refresh reads the timer's isCounting
        // state.
        verifySendView.stop();
        setIsCodeSend(false);
    }

    public void setOnCardBindClickListener(CardBindListener listener) {
        this.listener = listener;
    }

    public void showBankInfo(String bankName, String bankCode, String singleLimit,
                             String cardType) {
        this.bankNameView.setText(bankName);
        bankImageView.setImageResource(CardUtils.getBankIcon(bankCode));

        String limitFormat = getResources().getString(R.string.kjt_card_bind_single_limit);
        // The limit string is a format resource, filled with singleLimit as its argument.
        singleLimitView.setText(String.format(limitFormat, singleLimit));

        // Non-credit cards hide the CVV2 and expiry block, which updateButtonStates then treats as
        // satisfied; this method does not refresh the buttons itself.
        if (!CardUtils.isCreditCard(cardType)) {
            creditContainer.setVisibility(GONE);
        } else {
            creditContainer.setVisibility(VISIBLE);
        }
    }

    private void bindTextWatchers() {
        userNameInput.addTextChangedListener(new TextWatcherNameListener(this));
        userIdentifyInput.addTextChangedListener(new TextWatcherIdentifyListener(this));
        cvv2Input.addTextChangedListener(new TextWatcherCvv2Listener(this));
        phoneInput.addTextChangedListener(new TextWatcherPhoneListener(this));
        verifyCodeInput.addTextChangedListener(new TextWatcherVerifyCodeListener(this));
    }

     final void updateButtonStates() {
        // A hidden credit container satisfies the credit check. When it is shown,
        // cvv2Filled must be set and a date must have been picked.
        boolean matchCreditInfo = creditContainer.getVisibility() == GONE || (cvv2Filled &&
                expireMonth != null && expireYear != null);
        // matchFirst means everything needed to request a code is in place: name, ID, phone and,
        // for credit cards, the CVV2 and expiry.
        boolean matchFirst = nameFilled && identifyFilled && matchCreditInfo && phoneFilled;
        boolean isCounting = verifySendView.isCounting();
        // The send view is enabled only when the form is complete and no countdown is running,
        // which blocks a second request during the countdown.
        if (matchFirst && !isCounting) {
            verifySendView.setEnabled(true);
        } else {
            verifySendView.setEnabled(false);
        }

        // Confirm also needs a typed code and isCodeSent; e.g. a complete form with a code typed
        // but isCodeSent false stays disabled.
        if (matchFirst && verifyCodeFilled && isCodeSent) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }
    }
}
