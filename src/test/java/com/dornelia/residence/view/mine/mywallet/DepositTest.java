/*
 * Robolectric test of the deposit page using the WalletScreens helpers. With no deposit, the empty
 * panel shows. A deposit of 200 shows its amount, pay time and a refund button, and a refund is
 * accepted once and then refused.
 */
package com.dornelia.residence.view.mine.mywallet;

import com.dornelia.residence.R;
import com.dornelia.residence.Screens;
import com.dornelia.residence.backend.Backend;
import com.dornelia.residence.backend.MineRoutes;
import com.dornelia.residence.ui.SimpleBackActivity;
import com.dornelia.residence.ui.SimpleBackPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dornelia.residence.view.mine.mywallet.WalletScreens.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DepositTest {

    @Test
    public void depositShowsAndIsAskedBack() {
        Backend.User u = login();
        SimpleBackActivity none = show(SimpleBackPage.DEPOSIT, null);
        // When empty, ll_nodata shows while both the data panel and the submit button stay hidden.
        Screens.waitFor(() -> shown(none, R.id.ll_nodata));
        assertFalse(shown(none, R.id.ll_data) || shown(none, R.id.bt_submit));

        MineRoutes.setDeposit(u, 200, "KT100001");
        // The pay time is read back from the backend so the label can be compared exactly.
        Object paid = MineRoutes.deposits.get(u.id).get("payTime");
        SimpleBackActivity screen = show(SimpleBackPage.DEPOSIT, null);
        // The amount 200 is rendered as "200.0".
        Screens.waitFor(() -> "200.0".equals(text(screen, R.id.tv_money)));
        assertEquals("押金缴纳时间：" + paid, text(screen, R.id.tv_time));
        assertTrue(shown(screen, R.id.bt_submit));

        click(screen, R.id.bt_submit);
        waitToast("押金退还申请已提交");
        // The refund is recorded as the user's first transaction, named 退款.
        assertEquals("退款", MineRoutes.transactions.get(u.id).get(0).get("name"));
        // a second tap finds nothing left to refund
        click(screen, R.id.bt_submit);
        waitToast("暂无可退还的押金");
    }
}
