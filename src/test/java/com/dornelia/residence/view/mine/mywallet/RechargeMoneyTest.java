/*
 * Tests the recharge page opened through UiHelper.showSimpleBack. It checks the amount field's
 * input filtering, that submitting places a WeChat prepay order for the entered amount, and that
 * an EventBus "close" event finishes the page. A request count taken before any tap is compared
 * after the empty and edited inputs to show that nothing was sent. Each test reads the first
 * recharge PayRoutes recorded to check the amount that reached the server.
 */
package com.dornelia.residence.view.mine.mywallet;

import android.widget.EditText;

import com.dornelia.residence.EventBus.EventBusStringBean;
import com.dornelia.residence.R;
import com.dornelia.residence.Screens;
import com.dornelia.residence.backend.Backend;
import com.dornelia.residence.backend.PayRoutes;
import com.dornelia.residence.ui.SimpleBackActivity;
import com.dornelia.residence.ui.SimpleBackPage;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.dornelia.residence.view.mine.mywallet.WalletScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RechargeMoneyTest {

    @Test
    public void rechargeOrdersWechatPayAndClosesOnItsAnswer() {
        login();
        // Baseline for "no request sent"; the same Backend.start() is read again after the input
        // checks and must give the same size.
        int asked = Backend.start().requests.size();
        SimpleBackActivity screen = show(SimpleBackPage.RECHARGEMONEY, bundle("info", "充值规则"));
        EditText amount = screen.findViewById(R.id.et_inputMoney);

        // no amount: nothing is asked; the input keeps two decimals and a leading "." becomes "0."
        click(screen, R.id.bt_submit);
        amount.setText(".5");
        assertEquals("0.5", amount.getText().toString());
        // 12.345 becomes 12.34, not 12.35: the third decimal is dropped, not rounded.
        amount.setText("12.345");
        assertEquals("12.34", amount.getText().toString());
        assertEquals(asked, Backend.start().requests.size());

        // 12.34 yuan goes as 1234 fen; the prepay answer becomes a PayReq for the WeChat SDK,
        // which refuses it here (WeChat is not installed): nothing is paid, nothing opens
        click(screen, R.id.bt_submit);
        // Waits on a log line rather than a screen change, because the refused SDK call leaves the
        // page as it was.
        Screens.waitFor(() -> logged("sendReq failed"));
        PayRoutes.Recharge r = PayRoutes.recharges.values().iterator().next();
        assertEquals(12.34, r.amount, 0.001);
        // The prepayId is "WX" followed by the order id the server issued, and packageValue is
        // Sign=WXPay, so the prepay answer's fields reached the PayReq.
        assertTrue(logged("payRequest.prepayId:WX" + r.orderid + "payRequest.packageValue:Sign=WXPay"));
        assertFalse(PayRoutes.isPaid(r.orderid));
        // getLatestDialog() must return a dialog here, so the page showed one while ordering and
        // has closed it again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // WeChat's answer: WXPayEntryActivity posts "close" on success, which closes the page
        EventBusStringBean event = new EventBusStringBean();
        event.setType("close");
        EventBus.getDefault().post(event);
        Screens.waitFor(screen::isFinishing);
    }

    @Test
    public void rechargesWhenTheWalletSentNoRules() {
        login();
        // bundle() with no pairs gives an empty Bundle: the page gets no "info" key and must still
        // order the 5 yuan.
        SimpleBackActivity screen = show(SimpleBackPage.RECHARGEMONEY, bundle());
        ((EditText) screen.findViewById(R.id.et_inputMoney)).setText("5");
        click(screen, R.id.bt_submit);
        Screens.waitFor(() -> logged("sendReq failed"));
        assertEquals(5, PayRoutes.recharges.values().iterator().next().amount, 0.001);
    }
}
