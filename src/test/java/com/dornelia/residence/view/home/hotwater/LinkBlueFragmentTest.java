/*
 * Runs the Kailu meter screen against a simulated meter and backend. setUp logs in, registers the
 * meter with BlueRoutes and wraps a KailuMeter in a KailuLink, and each test opens the LINKBLUE
 * page with that device's arguments. Tests wait on the status label, press the start button, let
 * water flow on the meter and end use. They then check the meter's fields, the orders and
 * consumption the backend recorded, and the screen the app starts next. The link is closed after
 * every test.
 */
package com.dornelia.residence.view.home.hotwater;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dornelia.residence.EventBus.EventBusStringBean;
import com.dornelia.residence.MainActivity;
import com.dornelia.residence.R;
import com.dornelia.residence.Screens;
import com.dornelia.residence.backend.Backend;
import com.dornelia.residence.backend.BlueRoutes;
import com.dornelia.residence.backend.HomeRoutes;
import com.dornelia.residence.devices.KailuLink;
import com.dornelia.residence.devices.KailuMeter;
import com.dornelia.residence.ui.SimpleBackPage;
import com.dornelia.residence.wxapi.SelectPayTypeActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dornelia.residence.view.home.hotwater.BlueBench.*;
import static org.junit.Assert.*;

/** A Kailu meter over the serial link: query, open with the rate, end, collect, store back, upload. */
@RunWith(RobolectricTestRunner.class)
public class LinkBlueFragmentTest {
    private Backend.User user;
    private HomeRoutes.Device device;
    private KailuMeter meter;
    private KailuLink link;
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        user = login();
        device = BlueRoutes.addMeter("3", "KL0001", "001122334455", "KL0001", "凯路淋浴1", "1号楼");
        meter = new KailuMeter("SOLLATOR-01", "00:11:22:33:44:55", 7);
        meter.productId = 1;
        link = new KailuLink(meter);
    }

    @After
    public void tearDown() throws Exception {
        link.close();
    }

    private void openScreen() throws Exception {
        // Opens the screen only after the test has set up the meter and device, so the first
        // connect sees that state.
        screen = open(SimpleBackPage.LINKBLUE, devive(device));
    }

    private void waitForStatus(String text) {
        TextView tv = screen.findViewById(R.id.tv_status);
        // Requires the label to be shown as well as to match, since it stays hidden while the
        // meter cannot be reached.
        Screens.waitFor(() -> tv.isShown() && text.equals(tv.getText().toString()));
    }

    /** 开始使用 shows once the link is up; the meter's query answer, which opening the valve sends back, comes after it. */
    private void waitForMeterRead() {
        waitForStatus("开始使用");
        Screens.waitFor(() -> Screens.logged("charge:0"));
    }

    /** Ends the running use (确定 on the question) and waits for the screen the app goes on to. */
    private Intent end() {
        screen.findViewById(R.id.iv_startUse).performClick();
        assertTrue(dialog().contains("确定结束当前使用？"));
        confirm();
        return awaitStarted();
    }

    @Test
    public void useFirstSessionIsCollectedStoredBackAndHandedToPayment() throws Exception {
        openScreen();
        waitForMeterRead();
        screen.findViewById(R.id.iv_startUse).performClick();
        waitForStatus("结束使用");
        assertTrue(meter.valveOpen);
        // Ten units are drawn, and the payment bundle below expects 3 for them while the upload
        // records 10.
        meter.flow(10);
        Intent pay = end();
        assertEquals(SelectPayTypeActivity.class.getName(), pay.getComponent().getClassName());
        Bundle b = pay.getBundleExtra("bundle");
        // FromTag "5" is used for the use-first settlement; the pay-first start below uses "4".
        assertEquals("5", b.getString(SelectPayTypeActivity.FromTag));
        assertEquals("3", b.getString(SelectPayTypeActivity.ORDERMONEY));
        assertEquals("10", b.getString("yongliang"));
        HomeRoutes.Order order = HomeRoutes.orders.get(0);
        assertEquals(order.orderid, b.getString("order"));
        assertEquals("10", BlueRoutes.consumption.get(order.orderid));
        // the store-back goes to the meter beside the upload
        Screens.waitFor(() -> meter.charge == 0);
    }

    @Test
    public void payFirstOpensOnceThePayScreenReportsTheOrder() throws Exception {
        device.payfirst = "0";
        openScreen();
        waitForMeterRead();
        screen.findViewById(R.id.iv_startUse).performClick();
        Bundle b = started().getBundleExtra("bundle");
        assertEquals("4", b.getString(SelectPayTypeActivity.FromTag));
        // In pay-first mode, the tap goes to the cashier with 5.00 and the device code before the
        // valve is opened.
        assertEquals("5.00", b.getString(SelectPayTypeActivity.ORDERMONEY));
        assertEquals("KL0001", b.getString("sbm"));
        // The paid order is created on the backend, and its id is posted as a paysuccess event,
        // which is what makes the screen open the valve.
        HomeRoutes.Order order = paidOrder(user, device);
        EventBusStringBean paid = new EventBusStringBean();
        paid.setType("paysuccess");
        paid.setMessage(order.orderid);
        EventBus.getDefault().post(paid);
        waitForStatus("结束使用");
        Screens.waitFor(() -> order.started);
        // The meter is opened under the logged-in user's account id.
        assertEquals(user.id, meter.accountId);
        meter.flow(5);
        Intent tab = end();
        // A prepaid use ends on tab "1" of the main screen rather than a pay screen, and 5 units
        // give an order money of 1.50.
        assertEquals(MainActivity.class.getName(), tab.getComponent().getClassName());
        assertEquals("1", tab.getStringExtra(MainActivity.TAB));
        assertEquals("5", BlueRoutes.consumption.get(order.orderid));
        assertEquals("1.50", order.orderMoney);
    }

    @Test
    public void failedOrderCheckStillConnects() throws Exception {
        // The unsettled-order check throwing on the backend must not stop the meter from
        // connecting.
        Backend.start().route("/zk/UnsettledOrders", call -> {
            throw new IllegalStateException("order check down");
        });
        openScreen();
        waitForMeterRead();
    }

    @Test
    public void priceWithThreeDecimalsOpensAtTheRoundedRate() throws Exception {
        device.money = "0.125";
        openScreen();
        waitForMeterRead();
        screen.findViewById(R.id.iv_startUse).performClick();
        waitForStatus("结束使用");
        // A price of 0.125 is 12.5 in hundredths, and the meter is expected to receive 13.
        assertEquals(13, meter.rate);
    }

    @Test
    public void meterInUseByAnotherAccountSendsTheUserBack() throws Exception {
        // A pending charge under another account (99) blocks use with a dialog.
        meter.charge = 1;
        meter.accountId = 99;
        openScreen();
        Screens.waitFor(() -> dialog().contains("设备正在使用中,请稍后"));
    }

    @Test
    public void waitingRecordIsCollectedOnConnect() throws Exception {
        // A pending charge under the user's own account is collected as soon as the screen
        // connects, without pressing start.
        meter.charge = 3;
        meter.accountId = user.id;
        meter.rate = 30;
        meter.consumeMoney = 600;
        openScreen();
        assertEquals("2", awaitStarted().getBundleExtra("bundle").getString("yongliang"));
        Screens.waitFor(() -> meter.charge == 0);
        // containsValue is used because the order id for this record is created during the test.
        assertTrue(BlueRoutes.consumption.containsValue("2"));
    }

    @Test
    public void unreachableMeterOffersToConnectAgain() throws Exception {
        // With the meter unreachable, the hint offers to reconnect and the status label stays
        // hidden.
        link.unreachable();
        openScreen();
        TextView hint = screen.findViewById(R.id.tv_hint);
        Screens.waitFor(() -> "重新进行连接".equals(hint.getText().toString()));
        assertFalse(screen.findViewById(R.id.tv_status).isShown());
    }
}
