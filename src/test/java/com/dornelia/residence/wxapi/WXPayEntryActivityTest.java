/*
 * Drives one card order until the app has sent its payment request to WeChat. It then feeds three
 * WeChat result codes into WXPayEntryActivity in turn and checks the toast, which screens finish,
 * and which activity starts next. The same pay screen stays open through the two unsuccessful
 * answers, and only the last answer, 0, finishes it.
 */
package com.dornelia.residence.wxapi;

import android.content.Intent;

import com.dornelia.residence.MainActivity;
import com.dornelia.residence.R;
import com.dornelia.residence.Screens;
import com.dornelia.residence.backend.PayRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.dornelia.residence.wxapi.PayBench.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * WeChat's answer to a payment (WXPayEntryActivity): cancelled (-2) and failed (-1) only tell
 * the user; success (0) posts "close" and the pay screen moves on to the orders tab.
 */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    @Test
    public void wechatAnswersAreShownAndOnlySuccessClosesThePayScreen() {
        login();
        SelectPayTypeActivity pay = cardPayScreen(20).get();
        click(pay, R.id.bt_pay);
        Screens.waitFor(() -> !PayRoutes.cardOrders.isEmpty());
        // Takes the first key of the card orders the backend routes recorded. Both the WeChat
        // request check and the final isPaid check use this id.
        String orderid = PayRoutes.cardOrders.keySet().iterator().next();
        // Waits until a WeChat request for the order id with a "WX" prefix has been seen, so the
        // answers below follow a real request.
        waitWechatReq("WX" + orderid);

        WXPayEntryActivity answer = wechatAnswers(-2);
        assertTrue(toasted("取消支付") && answer.isFinishing());
        assertFalse(pay.isFinishing());
        answer = wechatAnswers(-1);
        assertTrue(toasted("支付失败") && answer.isFinishing());
        assertFalse(pay.isFinishing() || toasted("支付成功"));

        // Success is tested last because once the pay screen finishes, it can no longer be checked
        // for staying open.
        answer = wechatAnswers(0);
        assertTrue(toasted("支付成功") && answer.isFinishing() && pay.isFinishing());
        Intent tab = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), tab.getComponent().getClassName());
        // The tab extra is the string "1", not an int.
        assertEquals("1", tab.getStringExtra(MainActivity.TAB));
        // The WeChat answer alone does not mark the order paid on the backend.
        assertFalse(PayRoutes.isPaid(orderid));
    }
}
