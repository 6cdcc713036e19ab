/*
 * Exercises MainActivity's orders tab: one list per type tab, opening rows, the date picker,
 * refresh through EventBus, paging, and recovery from a failed page load. ordersTab reaches the
 * tab the way another screen does, by calling showTab from a plain activity and launching
 * MainActivity with the intent it started. Rows arrive only after answers come back, so each step
 * waits for a row count before asserting. The last test wraps the backend's /fastdfs/findAll route
 * to fail one later-page request, then checks the rows survive and the same page is asked for
 * again.
 */
package com.dornelia.residence.view.OrderCnter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dornelia.residence.EventBus.EventBusStringBean;
import com.dornelia.residence.MainActivity;
import com.dornelia.residence.R;
import com.dornelia.residence.Screens;
import com.dornelia.residence.backend.Backend;
import com.dornelia.residence.backend.HomeRoutes;
import com.dornelia.residence.backend.MineRoutes;
import com.dornelia.residence.ui.SimpleBackActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import static com.dornelia.residence.view.mine.mywallet.WalletScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    /** The orders tab as the pay screen shows it: MainActivity.showTab("1"). */
    private static MainActivity ordersTab() {
        // A plain activity as host makes showTab take its activity-context path and record the
        // intent on this activity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MainActivity.showTab("1", host);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void ordersTabListsOrdersByTypeAndOpensThem() {
        Backend.User u = login();
        // One order each of types "1", "5", "2", "3" and "4", so each type tab below should list
        // exactly one row.
        MineRoutes.addOrder(u, "W1", "1", "2", "标准洗", "1号楼", "D1", "3.00");
        MineRoutes.addOrder(u, "B1", "5", "4", "吹干", "2号楼", "D5", "1.00");
        MineRoutes.addOrder(u, "H1", "2", "1", "淋浴订单", "3号楼", "D2", "2.00");
        MineRoutes.addOrder(u, "C1", "3", "0", "净水订单", "3号楼", "", "0.50");
        HomeRoutes.Order air = MineRoutes.addOrder(u, "K1", "4", "3", "空调预约", "", "", "300.00");
        air.lease = "1月,租金100.0元";
        air.deposit = "200.0";
        MainActivity main = ordersTab();
        assertEquals("我的订单", text(main, R.id.tv_title));
        ViewGroup tabs = main.findViewById(R.id.tab_nav);
        ViewGroup pager = main.findViewById(R.id.base_viewpager);

        // 全部, newest first
        RecyclerView all = list(pager);
        Screens.waitFor(() -> count(all) == 5);
        // Newest first puts W1, added first, at index 4 and K1 at index 0.
        View washer = all.getChildAt(4);
        assertEquals("洗衣机完成设备码：D1/ 标准洗¥3.00地点：1号楼", text(washer, R.id.tv_proType) + text(washer, R.id.tv_status)
                + text(washer, R.id.tv_deviceId) + text(washer, R.id.tv_orerType)
                + text(washer, R.id.tv_orderMoney) + text(washer, R.id.tv_address));
        // Index 1 is C1, whose status "0" shows "故障".
        assertEquals("故障", text(all.getChildAt(1), R.id.tv_status));
        View airRow = all.getChildAt(0);
        assertEquals("空调申请中", text(airRow, R.id.tv_proType) + text(airRow, R.id.tv_status));
        // The air-conditioner row hides the address line and shows the order's creation time in
        // the date view.
        assertEquals(View.GONE, airRow.findViewById(R.id.tv_address).getVisibility());
        assertEquals(air.creatTime, text(airRow, R.id.tv_date));

        // a device order opens its detail, the air-conditioner order its own page with the order
        click(washer);
        // args(main, 7) reads the bundle of the next started screen; the washer row passes its
        // order id.
        assertEquals("W1", args(main, 7).getString("orderId"));
        click(airRow);
        // The air-conditioner page shows the lease text, deposit "200.0元" and total "300.00元",
        // which is the order's money.
        SimpleBackActivity airPage = next(main, 15);
        Screens.waitFor(() -> "1月,租金100.0元".equals(text(airPage, R.id.tv_moudle)));
        assertEquals("200.0元300.00元", text(airPage, R.id.tv_yajin) + text(airPage, R.id.tv_payTotalMoney));

        String[] types = {"洗衣机", "吹风机", "淋浴", "净水"};
        for (int i = 0; i < types.length; i++) {
            // Tab children 1 to 4 map in order to the four names in types; child 0 is the
            // all-orders tab.
            click(tabs.getChildAt(i + 1));
            RecyclerView one = list(pager);
            Screens.waitFor(() -> count(one) == 1);
            assertEquals(types[i], text(one.getChildAt(0), R.id.tv_proType));
        }
        // back to a tab already opened: its rows again
        click(tabs.getChildAt(0));
        RecyclerView again = list(pager);
        Screens.waitFor(() -> count(again) == 5);
        assertEquals("空调", text(again.getChildAt(0), R.id.tv_proType));

        // the date picker reports the picked day and the tab
        ((OrderFragment) main.getFragmentManager().findFragmentByTag("tab1")).onYearMonthDayPicker();
        ViewGroup top = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        click(((ViewGroup) top.getChildAt(0)).getChildAt(2)); // 确定
        Calendar c = Calendar.getInstance();
        // Calendar months count from 0, hence the +1. Month index 4 gives "05", and days are
        // zero-padded to two digits as well.
        waitToast(String.format(Locale.US, "%d-%02d-%02d 选择TAb0",
                c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)));
    }

    @Test
    public void ordersPageRefreshAndEmpty() {
        Backend.User u = login();
        MainActivity main = ordersTab();
        ViewGroup pager = main.findViewById(R.id.base_viewpager);
        // With no orders the empty view shows before anything is added.
        Screens.waitFor(() -> shown(main, R.id.vs_nodata));

        // Twelve orders are added after the first load, so only the "refresh" event makes the list
        // fetch them.
        for (int i = 1; i <= 12; i++) MineRoutes.addOrder(u, "W" + i, "1", "2", "标准洗", "1号楼", "D1", "3.00");
        EventBusStringBean refresh = new EventBusStringBean();
        refresh.setType("refresh");
        EventBus.getDefault().post(refresh);
        RecyclerView all = list(pager);
        // The first page holds 10 rows; load-more fetches the remaining 2, giving 12.
        Screens.waitFor(() -> count(all) == 10);
        assertFalse(shown(main, R.id.vs_nodata));
        loadMore(all);
        Screens.waitFor(() -> count(all) == 12);

        // a refused request (session gone) empties the list
        u.token = "expired";
        EventBus.getDefault().post(refresh);
        Screens.waitFor(() -> count(all) == 0 && shown(main, R.id.vs_nodata));
    }

    @Test
    public void aFailedLoadMoreKeepsTheOrdersAndAsksForThatPageAgain() {
        Backend.User u = login();
        // Twelve orders each of types 1, 2, 3 and 5 make 48 in all, so every tab has more than one
        // page.
        for (String type : new String[]{"1", "2", "3", "5"}) {
            for (int i = 1; i <= 12; i++) MineRoutes.addOrder(u, type + "-" + i, type, "2", "订单", "1号楼", "D1", "3.00");
        }
        Backend backend = Backend.start();
        // The original handler is kept so the wrapper can delegate every call it does not fail.
        Backend.Route orders = backend.routes.get("/fastdfs/findAll");
        AtomicBoolean drop = new AtomicBoolean();
        backend.route("/fastdfs/findAll", call -> {
            // Only requests for a page other than "1" can fail, and only once per drop.set(true),
            // because getAndSet(false) clears the flag.
            if (!"1".equals(call.str("pageNumber")) && drop.getAndSet(false)) throw new IOException("connection lost");
            return orders.handle(call);
        });
        MainActivity main = ordersTab();
        ViewGroup tabs = main.findViewById(R.id.tab_nav);
        ViewGroup pager = main.findViewById(R.id.base_viewpager);
        for (int tab : new int[]{0, 1, 2, 3, 4}) { // 全部, 洗衣机, 吹风机, 淋浴, 净水
            click(tabs.getChildAt(tab));
            RecyclerView list = list(pager);
            Screens.waitFor(() -> count(list) == 10);
            drop.set(true);
            loadMore(list);
            // Waits until either the count changes or the last row shows the "点我加载更多" retry
            // footer; the assert then requires the count to still be 10.
            Screens.waitFor(() -> count(list) != 10 || texts(list.getChildAt(list.getChildCount() - 1)).contains("点我加载更多"));
            assertEquals(10, count(list));
            loadMore(list);
            // The retried page loads: all orders show 20 (two pages of 10 out of 48), and a single
            // type shows all 12.
            Screens.waitFor(() -> count(list) == (tab == 0 ? 20 : 12));
        }
    }
}
