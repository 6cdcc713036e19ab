/*
 * Tests two ways a payment's outcome is read. Without the result view, polling that finds the
 * trade paid calls the host directly and no page opens. With it, a failed payment only raises a
 * toast during polling. The results page, opened separately for that payment voucher, then shows
 * the failure and reports "F". A voucher the server does not know leaves the page in the
 * processing state with its query button.
 */
package com.galdarix.cashier.sdk.module.result;

import android.content.Intent;

import com.dornelia.residence.Screens;
import com.galdarix.cashier.sdk.CashierTestBase;
import com.galdarix.cashier.sdk.R;
import com.galdarix.cashier.sdk.common.KjtMoneyModel;
import com.galdarix.cashier.sdk.module.cashier.KjtCashierActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Query and show the pay result (QueryTask polling, KjtResultsActivity, the host's callback). */
public class PayResultTest extends CashierTestBase {

    @Test
    public void withoutResultViewPollingTellsHostDirectly() {
        server.addTrade("TT2", "R2002", "3.50", "吹风");
        server.addCard(USER, "4367420000000009", MOBILE);
        KjtCashierActivity cashier = openCashier("TT2", USER, false);
        payWithSavedCard(cashier);
        server.markPaid("TT2");
        // The trade is marked paid after the SMS step, so polling is what sees the success.
        passTimeUntil(() -> !results.isEmpty());
        assertEquals("S", results.get(0).getPayResultStatus());
        assertEquals("3.50", results.get(0).getAmount().getAmount());
        // The results page was not started, because showResultView was false.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(cashier.isFinishing());
    }

    @Test
    public void failedOrUnknownPaymentIsShownAsSuch() {
        server.addTrade("TT3", "R3003", "12.00", "热水");
        server.addCard(USER, "6222020000000000000", MOBILE);
        KjtCashierActivity cashier = openCashier("TT3", USER, true);
        payWithSavedCard(cashier);
        server.markFailed("TT3", "余额不足");
        // 轮询得到失败：只提示，不打开结果页
        passTimeUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // Polling that finds a failure starts no page.
        assertNull(shadowOf(app).getNextStartedActivity());

        KjtMoneyModel amount = new KjtMoneyModel();
        amount.setAmount("12.00");
        // This test made one payment since the server was reset, so its voucher number is the
        // first value.
        KjtResultsActivity page = openResults(server.payments.values().iterator().next().paymentVoucherNo, amount);
        Screens.waitFor(() -> text(page, R.id.kjt_result_confirm).equals("确认"));
        assertEquals("付款失败", text(page, R.id.kjt_result_state_name));
        assertEquals("余额不足", text(page, R.id.kjt_result_state_describe));
        page.findViewById(R.id.kjt_result_confirm).performClick();
        // results is filled by the confirm tap. "F" marks failure here, as "S" marks success in
        // the other test.
        assertEquals("F", results.get(0).getPayResultStatus());
        assertEquals("R3003", results.get(0).getSourceVoucherNo());

        // 查询失败：提示原因，页面停在处理中，可再查
        KjtResultsActivity unknown = openResults("PV-NONE", null);
        Screens.waitFor(() -> "支付记录不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("交易处理中", text(unknown, R.id.kjt_result_state_name));
        assertEquals("查询交易结果", text(unknown, R.id.kjt_result_confirm));
    }

    /**
     * Calls the SDK's own start on the application, then builds the activity from the Intent it
     * started. The last argument is null here.
     */
    private KjtResultsActivity openResults(String paymentVoucherNo, KjtMoneyModel amount) {
        KjtResultsActivity.start(app, paymentVoucherNo, amount, null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(KjtResultsActivity.class, intent).setup().get();
    }
}
