package com.dornelia.residence.wxapi;


import com.dornelia.residence.R;
import com.dornelia.residence.Screens;
import com.dornelia.residence.backend.Backend;
import com.dornelia.residence.backend.PayRoutes;
import com.galdarix.cashier.server.CashierServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dornelia.residence.wxapi.PayBench.*;
import static org.junit.Assert.*;

/** Buy a recharge card (CardAdapter, from "card"): /fastdfs/cZOrders, then the in-app cashier. */
@RunWith(RobolectricTestRunner.class)
public class CardPayTest {
    @Test
    public void cardOrderIsPaidThroughTheCashier() {
        Backend.User u = login();
        CashierServer cashierServer = CashierServer.start();
        // The card is keyed by the user's id and mobile, and its SMS code goes to that mobile.
        cashierServer.addCard(String.valueOf(u.id), "6222020000000000000", u.mobile);
        SelectPayTypeActivity pay = cardPayScreen(30).get();
        assertEquals("¥30.0", text(pay, R.id.tv_payMoney));
        // A card purchase offers neither a coupon nor the balance.
        assertFalse(shown(pay, R.id.ll_coupon) || shown(pay, R.id.ll_pay_balance));

        click(pay, R.id.ll_pay_kjt);
        click(pay, R.id.bt_pay);
        Screens.waitFor(() -> !PayRoutes.cardOrders.isEmpty());
        PayRoutes.CardOrder order = PayRoutes.cardOrders.values().iterator().next();
        // P7 and A9 are the project and agent the card was put on sale with in cardPayScreen.
        assertEquals("P7", order.projectId);
        assertEquals("A9", order.agentId);
        // payType 1 follows from choosing the cashier (ll_pay_kjt) above.
        assertEquals(1, order.payType);

        // the cashier opens for the order's trade; the saved card pays after the SMS code
        cashierPaysWithSavedCard("30.00", u.mobile);
        // The SMS code alone neither pays the order nor closes the screen.
        assertFalse(PayRoutes.isPaid(order.orderid));
        assertFalse(pay.isFinishing());

        // the bank confirms; the result page reports it and the pay screen closes
        cashierServer.markPaid("TT" + order.orderid);
        cashierResultConfirmed();
        assertTrue(pay.isFinishing());
        assertTrue(PayRoutes.isPaid(order.orderid));
    }
}
