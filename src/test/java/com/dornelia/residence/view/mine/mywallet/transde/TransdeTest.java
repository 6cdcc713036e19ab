/*
 * Checks the transaction-detail page with three transactions of types 充值, 消费 and 退款. The 全部 tab
 * must list them newest first, with sign, colour, order numbers and status badge set by type. Each
 * of the other four tabs is then tapped, and its list must hold only the matching transaction, or
 * show the empty view for 提现. The pager's list is looked up again after every tab tap, because the
 * shown list changes with the tab.
 */
package com.dornelia.residence.view.mine.mywallet.transde;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornelia.residence.R;
import com.dornelia.residence.Screens;
import com.dornelia.residence.backend.Backend;
import com.dornelia.residence.backend.MineRoutes;
import com.dornelia.residence.ui.SimpleBackActivity;
import com.dornelia.residence.ui.SimpleBackPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.dornelia.residence.view.mine.mywallet.WalletScreens.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class TransdeTest {

    @Test
    public void fiveTabsListTransactionsByType() {
        Backend.User u = login();
        // Added oldest first; the page shows them reversed, so the 退款 row is row 0 and the 充值 row
        // is row 2.
        MineRoutes.addTransaction(u, "充值", "微信充值", "50.00", "CZ1", "WX9", "0");
        MineRoutes.addTransaction(u, "消费", "淋浴消费", "2.00", "XF1", "", "1");
        MineRoutes.addTransaction(u, "退款", "押金退还", "200.00", "TK1", "", "2");
        SimpleBackActivity screen = show(SimpleBackPage.TRANSDE, null);
        assertEquals("交易明细", text(screen, R.id.tv_title));
        ViewGroup tabs = screen.findViewById(R.id.tab_nav);
        ViewGroup pager = screen.findViewById(R.id.base_viewpager);

        // 全部, newest first: money in red with "+", money out grey with "-"; refund badges
        RecyclerView all = list(pager);
        Screens.waitFor(() -> count(all) == 3);
        View refund = all.getChildAt(0);
        // The refund row joins "+", its amount, the 交易单号 label with TK1, and the 退款中 badge; its
        // empty WeChat number hides tv_wxOrderid.
        assertEquals("+200.00交易单号：TK1退款中", text(refund, R.id.tv_money) + text(refund, R.id.tv_orderid) + text(refund, R.id.tv_status));
        assertEquals(color(R.color.index_red), ((TextView) refund.findViewById(R.id.tv_money)).getCurrentTextColor());
        assertEquals(View.GONE, refund.findViewById(R.id.tv_wxOrderid).getVisibility());
        View spend = all.getChildAt(1);
        // The 消费 row shows "-" and the 已返券 badge, in grey instead of red.
        assertEquals("-2.00已返券", text(spend, R.id.tv_money) + text(spend, R.id.tv_status));
        assertEquals(color(R.color.color_text_FF888888), ((TextView) spend.findViewById(R.id.tv_money)).getCurrentTextColor());
        View recharge = all.getChildAt(2);
        // The 充值 row has no badge but does show its WX9 WeChat number.
        assertEquals(View.GONE, recharge.findViewById(R.id.tv_status).getVisibility());
        assertEquals("微信交易号：WX9", text(recharge, R.id.tv_wxOrderid));
        // each row carries a swipe "删除" button that only closes the menu
        TextView delete = (TextView) ((ViewGroup) spend).getChildAt(1);
        assertEquals("删除", delete.getText().toString());
        click(delete);
        assertEquals(3, count(all));

        String[] titles = {"全部", "充值", "提现", "消费", "退款"};
        assertEquals(titles.length, tabs.getChildCount());
        for (int i = 1; i < titles.length; i++) {
            // Each tab is a ViewGroup whose first child holds the title, and the titles array
            // follows the tab order.
            assertEquals(titles[i], ((TextView) ((ViewGroup) tabs.getChildAt(i)).getChildAt(0)).getText().toString());
            click(tabs.getChildAt(i));
            RecyclerView list = list(pager);
            // Index 2 is 提现, and no transaction of that type was added.
            if (i == 2) {
                // nothing withdrawn: the empty view shows
                Screens.waitFor(() -> pager.findViewById(R.id.vs_nodata).getVisibility() == View.VISIBLE);
                assertEquals(0, count(list));
            } else {
                Screens.waitFor(() -> count(list) == 1);
                // The single row's tv_type equals the tab title, e.g. tab 1 lists only the 充值
                // transaction.
                assertEquals(titles[i], text(list.getChildAt(0), R.id.tv_type));
            }
        }
    }

    /**
     * Resolves the colour resource to the int that getCurrentTextColor() returns, so the two can
     * be compared.
     */
    private static int color(int id) {
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }
}
