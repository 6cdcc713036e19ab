/*
 * Forwards the card-bind form's two actions to KjtCardBindActivity. The entered card details go to
 * submitCardBind. An SMS code goes to verifyMsgCode, but only while the activity holds a payToken.
 */
package com.galdarix.cashier.sdk.module.bankcard;

import android.text.TextUtils;

import com.galdarix.cashier.sdk.module.bankcard.view.KjtCardBindView;
import com.galdarix.cashier.sdk.utils.ToastUtils;

class CardBindClickListener implements KjtCardBindView.CardBindListener {

    final KjtCardBindActivity activity;

    CardBindClickListener(KjtCardBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCardConfirm(String realName, String idCardNo, String bankPhoneNo, String cvv, 
            String expiredMonth, String expiredYear, boolean isAgree) {
    	// Expiry is passed year first to match submitCardBind's parameter order, which differs
    	// from this callback's month-first order.
    	activity.submitCardBind(realName, idCardNo, bankPhoneNo, cvv, expiredYear, expiredMonth, isAgree);
    }

    @Override
    public void onSmsCodeConfirm(String smsCode) {
        // With a null or empty payToken no request is sent and only the "验证码错误" (verification code
        // error) toast appears.
        if (TextUtils.isEmpty(activity.payToken)) {
            ToastUtils.showShort("验证码错误");
        } else {
        	activity.verifyMsgCode(activity.payToken, smsCode);
        }
    }
}
