/*
 * Robolectric tests of the pay screen when an order or a device already exists. A Kailu meter's
 * use is settled from the balance, and an air-conditioner booking sends its package price plus
 * deposit to the cashier. Pay-first Kailu and Zhongka meters get an order from the pay screen and
 * open their valve only after WeChat, the cashier or Alipay reports it paid. Kailu tests wrap the
 * meter in a KailuLink from kailuMeter and close it in finally. paidThroughTheCashier takes the
 * valve check as a BooleanSupplier so that either meter type can use it.
 */
package com.dornelia.residence.wxapi;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;

import com.dornelia.residence.MainActivity;
import com.dornelia.residence.R;
import com.dornelia.residence.Screens;
import com.dornelia.residence.backend.Backend;
import com.dornelia.residence.backend.BlueRoutes;
import com.dornelia.residence.backend.HomeRoutes;
import com.dornelia.residence.backend.MineRoutes;
import com.dornelia.residence.backend.PayRoutes;
import com.dornelia.residence.devices.GattPeer;
import com.dornelia.residence.devices.KailuLink;
import com.dornelia.residence.devices.KailuMeter;
import com.dornelia.residence.devices.ZhongkaMeter;
import com.dornelia.residence.http.Beans.home.WatterBean;
import com.dornelia.residence.ui.SimpleBackActivity;
import com.dornelia.residence.ui.SimpleBackPage;
import com.dornelia.residence.view.home.hotwater.BlueBench;
import com.dornelia.residence.view.home.hotwater.WaterPayFragment;
import com.dornelia.residence.view.home.hotwater.ZhongkaLinkBlueFragment;
import com.galdarix.cashier.sdk.module.cashier.KjtCashierActivity;
import com.galdarix.cashier.server.CashierServer;
import com.kjtpay.sdk.aggregate.KjtPayManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import static com.dornelia.residence.wxapi.PayBench.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The callers that pay an existing order: a water meter's use (from "5": WaterPayFragment,
 * LinkBlue/Zhongka) settles through /fastdfs/updateRSOrder, the air-conditioner booking (from
 * "air") pays through /fastdfs/payment; a pay-first meter (LinkBlue "4", no program) orders first
 * and opens once WeChat, the cashier or Alipay has paid; so does a pay-first Zhongka meter ("3").
 */
@RunWith(RobolectricTestRunner.class)
public class SettlePayTest {
    @Test
    public void meterUseIsSettledFromTheBalance() {
        Backend.User u = login();
        MineRoutes.setBalance(u, 5, 0);
        BlueRoutes.addMeter("3", "KL0001", "001122334455", "KL0001", "凯路淋浴1", "1号楼");
        // The order's 3.00 is what the screen asks for and what the balance pays, so 5 − 3 leaves
        // the 2.0 checked at the end.
        HomeRoutes.Order o = MineRoutes.addOrder(u, "BT100001", "2", "1", "淋浴", "1号楼", "KL0001", "3.00");
        o.sbm = "KL0001";
        o.payfirst = "1";
        BlueRoutes.consumption.put(o.orderid, "10.00");
        // The bean carries the same order number, amount and consumption the backend holds, and is
        // passed under WaterPayFragment.WATTERBEAN.
        WatterBean bean = new WatterBean();
        bean.setOrderNum(o.orderid);
        bean.setOrderMoney("3.00");
        bean.setYongliang("10.00");
        bean.setDevicyType("3");
        bean.setIsPayFirset("1");
        Bundle args = new Bundle();
        args.putSerializable(WaterPayFragment.WATTERBEAN, bean);
        click(open(SimpleBackPage.WATTERPAY, args, SimpleBackActivity.class), R.id.bt_call);

        SelectPayTypeActivity pay = next(SelectPayTypeActivity.class);
        assertEquals("¥3.00", text(pay, R.id.tv_payTotalMoney));
        assertFalse(shown(pay, R.id.ll_coupon));
        click(pay, R.id.ll_pay_balance);
        click(pay, R.id.bt_pay);
        // Settling ends on MainActivity with its TAB extra set to "1", and it moves the order's
        // status to "2".
        assertEquals("1", next(MainActivity.class).getIntent().getStringExtra(MainActivity.TAB));
        assertTrue(toasted("结算成功") && pay.isFinishing());
        assertEquals("2", o.status);
        assertEquals(2.0, u.balance, 0.001);
    }

    @Test
    public void airConditionerBookingIsPaidThroughTheCashier() {
        login();
        // The package's 100 and the 50 deposit are passed as money and desMoney, so both the
        // screen and the cashier trade show 150.
        HomeRoutes.addAirPackage("k1", "一个月", "1", "月", 100, "包月");
        HomeRoutes.setAirDeposit(50);
        Bundle args = new Bundle();
        args.putString("moudle", "包月");
        args.putString("moudleId", "k1");
        args.putDouble("money", 100);
        args.putString("haves", "否");
        args.putDouble("desMoney", 50);
        click(open(SimpleBackPage.AIRSUBMIT, args, SimpleBackActivity.class), R.id.bt_call);

        SelectPayTypeActivity pay = next(SelectPayTypeActivity.class);
        assertTrue(text(pay, R.id.tv_payMoney).startsWith("¥150.0"));
        assertFalse(shown(pay, R.id.ll_coupon) || shown(pay, R.id.ll_pay_balance));
        click(pay, R.id.ll_pay_kjt);
        click(pay, R.id.bt_pay);
        next(KjtCashierActivity.class);
        String orderid = HomeRoutes.orders.get(0).orderid;
        // The cashier's trade is keyed by TT plus the order id; the screen stays open because the
        // cashier is not paid here.
        assertEquals("150.00", CashierServer.start().trades.get("TT" + orderid).amount);
        assertFalse(pay.isFinishing());
    }

    /** A pay-first Kailu meter in reach, its page opened and 开始使用 tapped: the pay screen it opens ("4", no program). */
    private static ActivityController<SelectPayTypeActivity> payFirstMeterPayScreen(KailuLink link) {
        // Bluetooth is switched on before the page opens, and payfirst "0" marks the meter as
        // pay-first, as payFirstDevice does for water devices.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        HomeRoutes.Device d = BlueRoutes.addMeter("3", "KL0001", "001122334455", "KL0001", "凯路淋浴1", "1号楼");
        d.payfirst = "0";
        link.meter.productId = 1;
        SimpleBackActivity meter = open(SimpleBackPage.LINKBLUE, BlueBench.devive(d), SimpleBackActivity.class);
        // the query answer that opening the valve sends back comes after 开始使用 shows
        Screens.waitFor(() -> text(meter, R.id.tv_status).equals("开始使用") && logged("charge:0"));
        click(meter, R.id.iv_startUse);
        // Returning the controller rather than the activity lets the Alipay test pause and resume
        // the pay screen.
        return nextController(SelectPayTypeActivity.class);
    }

    private static KailuLink kailuMeter() throws Exception {
        // Each call opens a new link, and every test that makes one closes it in finally, whatever
        // the assertions do.
        return new KailuLink(new KailuMeter("SOLLATOR-01", "00:11:22:33:44:55", 7));
    }

    @Test
    public void payFirstMeterOrdersThenWechatSuccessOpensTheValve() throws Exception {
        login();
        KailuLink link = kailuMeter();
        try {
            SelectPayTypeActivity pay = payFirstMeterPayScreen(link).get();
            assertEquals("¥5.00", text(pay, R.id.tv_payTotalMoney));
            assertFalse(shown(pay, R.id.ll_coupon));

            // No pay method is tapped, so the default one is used; the WeChat request that follows
            // shows that the default is WeChat.
            click(pay, R.id.bt_pay);
            Screens.waitFor(() -> !HomeRoutes.orders.isEmpty());
            HomeRoutes.Order o = HomeRoutes.orders.get(0);
            waitWechatReq("WX" + o.orderid);
            PayRoutes.markPaid(o.orderid);
            // The backend learns of the payment before WeChat answers with errCode 0, which is
            // success in WeChat's SDK.
            wechatAnswers(0);
            Screens.waitFor(() -> o.started && link.meter.valveOpen);
            assertTrue(pay.isFinishing());
        } finally {
            link.close();
        }
    }

    /** The pay screen's order paid through the cashier with the user's saved card; the valve stays shut until the bank confirms. */
    private static HomeRoutes.Order paidThroughTheCashier(SelectPayTypeActivity pay, Backend.User u, BooleanSupplier valveOpen) {
        // The card is added under the user's id and mobile, and the SMS code the cashier step
        // enters is looked up by that mobile.
        CashierServer cashierServer = CashierServer.start();
        cashierServer.addCard(String.valueOf(u.id), "6222020000000000000", u.mobile);
        click(pay, R.id.ll_pay_kjt);
        click(pay, R.id.bt_pay);
        Screens.waitFor(() -> !HomeRoutes.orders.isEmpty());
        HomeRoutes.Order o = HomeRoutes.orders.get(0);
        cashierPaysWithSavedCard("5.00", u.mobile);
        // Before the bank confirms, the valve must stay shut and the pay screen open; valveOpen
        // lets the Kailu and Zhongka tests pass in their own meter.
        assertFalse(valveOpen.getAsBoolean() || pay.isFinishing());

        cashierServer.markPaid("TT" + o.orderid);
        cashierResultConfirmed();
        return o;
    }

    @Test
    public void payFirstMeterPaidThroughTheCashierOpensTheValveOncePaid() throws Exception {
        Backend.User u = login();
        KailuLink link = kailuMeter();
        try {
            SelectPayTypeActivity pay = payFirstMeterPayScreen(link).get();
            HomeRoutes.Order o = paidThroughTheCashier(pay, u, () -> link.meter.valveOpen);
            Screens.waitFor(() -> o.started && link.meter.valveOpen);
            assertTrue(pay.isFinishing());
        } finally {
            link.close();
        }
    }

    @Test
    public void payFirstZhongkaMeterPaidThroughTheCashierOpensAfterConfirm() {
        Backend.User u = login();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        HomeRoutes.Device d = BlueRoutes.addMeter("2", "ZK0001", "AABBCCDDEE01", "A208000000000001", "中卡淋浴1", "2号楼");
        d.payfirst = "0";
        ZhongkaMeter meter = new ZhongkaMeter("ZK_01", "AA:BB:CC:DD:EE:01", "000000000001");
        GattPeer.of(meter);
        // lastClickTime is a static field of the page class, so it is set to 0 before the page
        // opens and the tap below is handled from a known value.
        ReflectionHelpers.setStaticField(ZhongkaLinkBlueFragment.class, "lastClickTime", 0L);
        SimpleBackActivity page = open(SimpleBackPage.ZHONGKAFRAGMENT, BlueBench.devive(d), SimpleBackActivity.class);
        Screens.waitFor(() -> text(page, R.id.tv_status).equals("开始使用"));
        click(page, R.id.iv_startUse);

        SelectPayTypeActivity pay = next(SelectPayTypeActivity.class);
        // The page that tapped 开始使用 is still open, so it can show 结束使用 once the payment arrives.
        HomeRoutes.Order o = paidThroughTheCashier(pay, u, () -> meter.valveOpen);
        // one tap: the payment's "paysuccess" opens the valve
        Screens.waitFor(() -> o.started && meter.valveOpen && text(page, R.id.tv_status).equals("结束使用"));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void payFirstMeterPaidByAlipayOpensTheValveOncePaid() throws Exception {
        login();
        KailuLink link = kailuMeter();
        try {
            ActivityController<SelectPayTypeActivity> screen = payFirstMeterPayScreen(link);
            SelectPayTypeActivity pay = screen.get();
            click(pay, R.id.ll_pay_kjtZfb);
            // Alipay opened, the user leaves it unpaid and comes back: the trade is asked for
            KjtPayManager.openNext();
            click(pay, R.id.bt_pay);
            Screens.waitFor(() -> pay.isLinkHaiyu);
            // Resuming while unpaid queries the trade, which answers with 取消支付, leaving the valve
            // shut and the screen open.
            screen.pause().resume();
            Screens.waitFor(() -> toasted("取消支付"));
            assertFalse(link.meter.valveOpen || pay.isFinishing());

            KjtPayManager.openNext();
            click(pay, R.id.bt_pay);
            Screens.waitFor(() -> pay.isLinkHaiyu);
            // The retry makes a second order at index 1, and only that order is marked paid.
            HomeRoutes.Order o = HomeRoutes.orders.get(1);
            PayRoutes.markPaid(o.orderid);
            screen.pause().resume();
            Screens.waitFor(() -> o.started && link.meter.valveOpen);
            assertTrue(toasted("支付成功") && pay.isFinishing());
        } finally {
            link.close();
        }
    }
}
