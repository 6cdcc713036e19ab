/*
 * Drives the water device detail screen against a simulated backend. Each test logs in, adds a
 * device through HomeRoutes, and opens the screen either from a row of the hot water list or
 * directly with type and mac arguments. It then taps the use button and checks the button label,
 * the toasts, the next page's arguments, and the orders and balance the backend holds. Labels are
 * read by polling because the screen changes them only after server replies. HomeRoutes.orders and
 * the user object are the shared state the assertions read back.
 */
package com.dornelia.residence.view.home.hotwater;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dornelia.residence.R;
import com.dornelia.residence.Screens;
import com.dornelia.residence.backend.HomeRoutes;
import com.dornelia.residence.ui.SimpleBackActivity;
import com.dornelia.residence.ui.SimpleBackPage;
import com.dornelia.residence.view.home.HomeTestBase;
import com.dornelia.residence.wxapi.SelectPayTypeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A server-controlled water device: use first or pay first, open and close the valve, finish or continue the order. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoFragmentTest extends HomeTestBase {

    /**
     * Taps the given row and checks that the tap asked for the device info page. It then starts
     * that page in a SimpleBackActivity and returns the decor view, so tests can look up the
     * screen's views by id.
     */
    private View openDevice(RecyclerView list, int row) {
        click(row(list, row));
        args(SimpleBackPage.DEVICE_INFO);
        return start(SimpleBackActivity.class).getWindow().getDecorView();
    }

    /**
     * Polls until the use button shows exactly this label. The label changes only after the
     * backend answers, so reading it right after a tap would race the reply.
     */
    private static void waitButton(View v, String text) {
        Screens.waitFor(() -> text.equals(text(v, R.id.tv_use)));
    }

    @Test
    public void useFirstShowerStartsThenContinuesFromTheListAndCompletes() throws Exception {
        login();
        // The shower is placed at the same coordinates the location fix reports below, so it is
        // listed once the fix arrives.
        HomeRoutes.addDevice(HomeRoutes.SHOWER, "S1", "AABBCCDDEEFF", "淋浴1", "1号楼", 30, 114);
        // Opens the list with "fragTag" set to "2". The RecyclerView is kept so the test can watch
        // its rows update while the device screen sits on top.
        RecyclerView list = ((HotWaterFragment) page(SimpleBackPage.HOTWATER, bundle("fragTag", "2"))).getView().findViewById(R.id.my_recycleView);
        locate(30, 114);
        waitRows(list, 1);

        View v = openDevice(list, 0);
        waitButton(v, "开始使用");
        assertEquals(Arrays.asList("淋浴", "淋浴表", "淋浴1", "1号楼"),
                Arrays.asList(text(v, R.id.tv_title), text(v, R.id.tv_device_type), text(v, R.id.tv_hint), text(v, R.id.tv_deviceAddress)));
        // This is a use-first device, so one tap creates the order and starts it with no pay
        // screen in between.
        click(v.findViewById(R.id.tv_use));
        waitButton(v, "结束使用");
        HomeRoutes.Order o = HomeRoutes.orders.get(0);
        assertTrue(o.started);
        // the list behind hears device_list_refresh and shows the shower in use
        Screens.waitFor(() -> "使用中".equals(rowTexts(list, 0).get(2)));

        // Leaving and reopening the screen shows that the running state comes back from the
        // server: the new screen again offers to end use.
        click(v.findViewById(R.id.iv_back));
        View again = openDevice(list, 0);
        assertEquals("结束使用", text(again, R.id.tv_use));
        click(again.findViewById(R.id.tv_use));
        // Ending use goes to the order complete page with the shower title and the order id, and
        // the backend marks the order with status "2".
        Bundle done = args(SimpleBackPage.DeviceOrderComplete);
        assertEquals(Arrays.asList("淋浴", o.orderid), Arrays.asList(done.getString("title"), done.getString("orderId")));
        assertEquals("2", o.status);
        Activity complete = start(SimpleBackActivity.class);
        assertEquals("淋浴", text(complete.getWindow().getDecorView(), R.id.tv_title));
        click(complete.findViewById(R.id.bt_check_order));
        assertEquals(o.orderid, args(SimpleBackPage.ORDERINFO).getString("orderId"));
        started(SimpleBackActivity.class);
        click(complete.findViewById(R.id.bt_back));
        assertTrue(complete.isFinishing());
        // Once the complete page is finishing, the list row goes back to the available label.
        Screens.waitFor(() -> "可用".equals(rowTexts(list, 0).get(2)));
    }

    @Test
    public void payFirstPurifierPaysByBalanceThenOpens() throws Exception {
        login();
        user.balance = 5;
        HomeRoutes.addDevice(HomeRoutes.PURIFIER, "P1", "112233445566", "净水1", "2号楼", 30, 114).payfirst = "0";
        // Opened directly with type "1", which the next assertion shows as the purifier type. With
        // payfirst "0", the button reads 去使用 and leads to payment before any use.
        View v = ((DeviceInfoFragment) page(SimpleBackPage.DEVICE_INFO, bundle("type", "1", "isContinue", false, "mac", "112233445566"))).getView();
        waitButton(v, "去使用");
        assertEquals("净水机", text(v, R.id.tv_device_type));
        click(v.findViewById(R.id.tv_use));
        Bundle p = shadowOf(app).peekNextStartedActivity().getBundleExtra("bundle");
        // The cashier receives where it came from, the pay-first flag, the device code and the
        // price with two decimals.
        assertEquals(Arrays.asList("1", "0", "P1", "2.00"), Arrays.asList(p.getString("from"), p.getString("payFirst"), p.getString("sbm"), p.getString("money")));

        Activity cashier = start(SelectPayTypeActivity.class);
        click(cashier.findViewById(R.id.ll_pay_balance));
        click(cashier.findViewById(R.id.bt_pay));
        waitButton(v, "结束使用");
        // A balance of 5 less the 2.00 price leaves 3.0. The same order is both paid and started,
        // so paying by balance is enough to open the valve.
        assertEquals(3.0, user.balance, 1e-9);
        assertTrue(HomeRoutes.orders.get(0).paid && HomeRoutes.orders.get(0).started);
    }

    @Test
    public void payFirstValveThatFailsAfterPaymentOpensOnTheNextTapWithoutPayingAgain() throws Exception {
        login();
        user.balance = 5;
        HomeRoutes.Device d = HomeRoutes.addDevice(HomeRoutes.PURIFIER, "P1", "112233445566", "净水1", "2号楼", 30, 114);
        d.payfirst = "0";
        View v = ((DeviceInfoFragment) page(SimpleBackPage.DEVICE_INFO, bundle("type", "1", "isContinue", false, "mac", d.mac))).getView();
        waitButton(v, "去使用");
        click(v.findViewById(R.id.tv_use));
        Activity cashier = start(SelectPayTypeActivity.class);
        click(cashier.findViewById(R.id.ll_pay_balance));
        assertTrue(cashier.findViewById(R.id.bt_pay).performClick());
        // the order is paid; the device faults before the app asks to open the valve
        long end = System.currentTimeMillis() + 15000;
        while (HomeRoutes.order("RS100001") == null && System.currentTimeMillis() < end) Thread.sleep(10);
        // The loop above polls every 10 ms for up to 15 seconds until the backend holds the order.
        // The fault is set only after that, so the open request fails rather than the payment.
        d.deviceStatus = "0";
        Screens.waitFor(() -> toasted("设备故障，请更换设备"));
        // The label falls back to 开始使用, not 去使用, so the screen now treats the paid order as ready
        // to open.
        assertEquals("开始使用", text(v, R.id.tv_use));
        d.deviceStatus = "1";
        click(v.findViewById(R.id.tv_use));
        waitButton(v, "结束使用");
        // The balance stays at 3.0 and there is still one order, so the retry reuses the paid
        // order instead of charging again.
        assertEquals(3.0, user.balance, 1e-9);
        assertEquals(1, HomeRoutes.orders.size());
        assertTrue(HomeRoutes.orders.get(0).started);
    }

    @Test
    public void refusedLookUpAndOrderShowTheServerMessage() throws Exception {
        login();
        HomeRoutes.Device d = HomeRoutes.addDevice(HomeRoutes.SHOWER, "S1", "AABBCCDDEEFF", "淋浴1", "1号楼", 30, 114);
        // A mac with no matching device makes the look-up fail, and the server's message is shown
        // as a toast.
        View none = ((DeviceInfoFragment) page(SimpleBackPage.DEVICE_INFO, bundle("type", "2", "mac", "000000000000"))).getView();
        Screens.waitFor(() -> "设备不存在".equals(toast()));
        // with no device loaded a tap does nothing
        click(none.findViewById(R.id.tv_use));
        View v = ((DeviceInfoFragment) page(SimpleBackPage.DEVICE_INFO, bundle("type", "2", "mac", d.mac))).getView();
        waitButton(v, "开始使用");
        d.deviceStatus = "0";
        // The device was fine when the screen loaded but faults before the tap, so the order
        // request itself is refused.
        click(v.findViewById(R.id.tv_use));
        Screens.waitFor(() -> "设备故障，请更换设备".equals(toast()));
        assertEquals("开始使用", text(v, R.id.tv_use));
        // A refused order request leaves no order behind.
        assertTrue(HomeRoutes.orders.isEmpty());
    }
}
