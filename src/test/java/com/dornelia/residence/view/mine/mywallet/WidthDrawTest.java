/*
 * Walks the withdraw page through its checks in order: empty input, zero, an amount above the
 * balance passed in, and an amount the page accepts but the server refuses. The page's balance
 * comes only from the "money" bundle value. MineRoutes.setBalance sets what the server holds, and
 * the test uses the gap between the two.
 */
package com.dornelia.residence.view.mine.mywallet;

import android.os.Bundle;
import android.widget.EditText;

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
public class WidthDrawTest {

    @Test
    public void withdrawChecksTheAmountAndSendsIt() {
        Backend.User u = login();
        MineRoutes.setBalance(u, 3, 0);
        Bundle money = new Bundle();
        money.putDouble("money", 12.5);
        SimpleBackActivity screen = show(SimpleBackPage.WIDTHDRAW, money);
        EditText amount = screen.findViewById(R.id.et_inputMoney);
        assertEquals("当前余额为12.5元，请输入提现金额", text(screen, R.id.tv_hint));

        click(screen, R.id.bt_submit);
        waitToast("请输入提现金额");
        amount.setText("0");
        click(screen, R.id.bt_submit);
        waitToast("请输入正确的提现金额");
        // 20.555 is cut to 20.55, which exceeds the page's 12.5, so the page refuses it before
        // asking the server.
        amount.setText("20.555");
        assertEquals("20.55", amount.getText().toString());
        assertTrue(shown(screen, R.id.tv_hint));
        click(screen, R.id.bt_submit);
        waitToast("提现金额应小于可用余额");

        // the page's balance is stale: the server has 3 and refuses; the page stays
        amount.setText("5");
        click(screen, R.id.bt_submit);
        waitToast("提现金额应小于可用余额");
        assertFalse(screen.isFinishing());

        // Raising the server balance lets the same "5" still in the field go through; 12.5 − 5
        // leaves 7.5, and the recorded transaction's payMoney has two decimals.
        MineRoutes.setBalance(u, 12.5, 0);
        click(screen, R.id.bt_submit);
        waitToast("提现申请已提交");
        Screens.waitFor(screen::isFinishing);
        assertEquals(7.5, u.balance, 0);
        assertEquals("5.00", MineRoutes.transactions.get(u.id).get(0).get("payMoney"));
    }
}
