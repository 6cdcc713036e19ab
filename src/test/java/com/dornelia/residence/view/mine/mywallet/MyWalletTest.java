/*
 * Drives the wallet page under Robolectric from the main screen, the way a user reaches it. It
 * signs a user in, opens MainActivity on tab "2" and taps the wallet row, then builds the page
 * that tap started. It checks the two balances and the page each button starts. The
 * ActivityController is kept so the test can pause and resume that same page and see it reload
 * after the server balance changes.
 */
package com.dornelia.residence.view.mine.mywallet;

import android.content.Intent;

import com.dornelia.residence.MainActivity;
import com.dornelia.residence.R;
import com.dornelia.residence.Screens;
import com.dornelia.residence.backend.Backend;
import com.dornelia.residence.backend.MineRoutes;
import com.dornelia.residence.ui.SimpleBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.dornelia.residence.view.mine.mywallet.WalletScreens.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MyWalletTest {

    @Test
    public void walletShowsBalancesAndOpensItsPages() {
        Backend.User u = login();
        // MainActivity.TAB picks the starting tab; the wallet row must be on tab "2", since the
        // click below looks it up in this activity.
        Intent tab = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.TAB, "2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tab).setup().get();
        click(main, R.id.ll_mywallet);
        // started(main, 1) asserts the tap launched SimpleBackActivity with page number 1 and
        // returns that intent, which is then built as Android would build it.
        ActivityController<SimpleBackActivity> c = Robolectric.buildActivity(SimpleBackActivity.class, started(main, 1)).setup();
        SimpleBackActivity w = c.get();

        // balance 0: the card link offers to buy a card
        Screens.waitFor(() -> "B类资金：0.0元".equals(text(w, R.id.tv_money_b)));
        assertEquals("0.0", text(w, R.id.tv_money));
        assertEquals("充值", text(w, R.id.tv_check_all));
        click(w, R.id.tv_check_all);
        // With a zero balance the link starts page 26 without an args bundle.
        assertNull(args(w, 26));

        // the page reloads when it comes back, e.g. after a recharge
        MineRoutes.setBalance(u, 12.5, 3);
        // Pausing and resuming the same activity, without recreating it, is what must make the
        // page fetch the new balances of 12.5 and 3 set just above.
        c.pause().resume();
        Screens.waitFor(() -> "12.5".equals(text(w, R.id.tv_money)));
        assertEquals("B类资金：3.0元", text(w, R.id.tv_money_b));
        click(w, R.id.tv_check_all);
        started(w, 25);
        click(w, R.id.tv_recharge);
        // Page 17 receives the rules text from MineRoutes under "info", and page 16 receives the
        // page's current balance under "money".
        assertEquals(MineRoutes.rules, args(w, 17).getString("info"));
        click(w, R.id.tv_withDraw);
        assertEquals(12.5, args(w, 16).getDouble("money"), 0);
        click(w, R.id.tv_coupon);
        assertEquals("0", args(w, 18).getString("type"));
        click(w, R.id.tv_deposit);
        started(w, 19);
        click(w, R.id.tv_transDe);
        started(w, 2);
    }
}
