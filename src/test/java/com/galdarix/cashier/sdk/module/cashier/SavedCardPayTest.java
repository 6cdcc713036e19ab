/*
 * Runs a whole saved-card payment. The cashier loads the trade and the saved card, and the SMS
 * dialog rejects a wrong code and accepts the right one. Once polling ends with the payment still
 * processing, the results page opens. After the trade is marked paid on the server, a new query
 * turns the page to success. Its confirm then hands the result data to the host callback and
 * finishes both screens.
 */
package com.galdarix.cashier.sdk.module.cashier;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dornelia.residence.Screens;
import com.galdarix.cashier.sdk.CashierTestBase;
import com.galdarix.cashier.sdk.R;
import com.galdarix.cashier.sdk.application.KjtResultData;
import com.galdarix.cashier.sdk.module.result.KjtResultsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Open the cashier for a trade token and pay with a saved card, through to the host's callback. */
public class SavedCardPayTest extends CashierTestBase {

    @Test
    public void paysWithSavedCardBySmsCodeAndReportsPaid() {
        server.addTrade("TT1", "R1001", "0.01", "洗衣");
        server.addCard(USER, "6222020000000000000", MOBILE);
        KjtCashierActivity cashier = openCashier("TT1", USER, true);
        assertEquals("0.01", text(cashier, R.id.kjt_order_info_view_amount));
        assertEquals("中国工商银行借记卡(0000)", text(cashier, R.id.kjt_cashier_payment_text));
        assertEquals("确认付款", text(cashier, R.id.kjt_cashier_confirm));

        Dialog dialog = applyPay(cashier);
        // The phone number shows only its first three and last four digits.
        assertEquals("请输入手机138****8000收到的验证码",
                ((TextView) dialog.findViewById(R.id.kjt_pay_message_verify_content)).getText().toString());
        String code = server.smsCodes.get(MOBILE);
        // 错误的验证码：服务端拒绝，弹框留着可重输
        confirmCode(dialog, (code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        confirmCode(dialog, code);
        // The right code closes the dialog, and the payment is then processing.
        assertFalse(dialog.isShowing());

        // 付款处理中：轮询结束后仍未出结果，打开结果页
        Intent[] started = new Intent[1];
        // passTimeUntil advances the main looper in 250 ms steps, so the SDK's 2 s polling runs
        // until it gives up. The array hands the started Intent out of the lambda.
        passTimeUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(KjtResultsActivity.class.getName(), started[0].getComponent().getClassName());
        KjtResultsActivity page = Robolectric.buildActivity(KjtResultsActivity.class, started[0]).setup().get();
        assertEquals("交易处理中", text(page, R.id.kjt_result_state_name));

        // Only now does the server report the trade paid, so the success must come from the page's
        // own query.
        server.markPaid("TT1");
        page.findViewById(R.id.kjt_result_confirm).performClick();
        // The button reads 确认 once the query has answered. Before that it offers a new query.
        Screens.waitFor(() -> text(page, R.id.kjt_result_confirm).equals("确认"));
        assertEquals("付款成功", text(page, R.id.kjt_result_state_name));
        assertEquals("R1001", text(page, R.id.kjt_result_merchant_content));

        // The second tap on the same button now closes the flow instead of querying.
        page.findViewById(R.id.kjt_result_confirm).performClick();
        assertEquals(1, results.size());
        KjtResultData data = results.get(0);
        assertEquals("S", data.getPayResultStatus());
        assertEquals("0.01", data.getAmount().getAmount());
        assertEquals("R1001", data.getSourceVoucherNo());
        // tradeVoucherNo is assigned by the server for each trade, so the test reads it back
        // rather than writing it out.
        assertEquals(server.trades.get("TT1").tradeVoucherNo, data.getTradeVoucherNo());
        assertTrue(page.isFinishing() && cashier.isFinishing());
    }
}
