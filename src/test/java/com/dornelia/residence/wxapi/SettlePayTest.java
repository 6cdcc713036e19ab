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
import com.dornelia.residence.devices.KailuLink;
import com.dornelia.residence.devices.KailuMeter;
import com.dornelia.residence.http.Beans.home.DeviceInfoBean;
import com.dornelia.residence.http.Beans.home.WatterBean;
import com.dornelia.residence.ui.SimpleBackActivity;
import com.dornelia.residence.ui.SimpleBackPage;
import com.dornelia.residence.view.home.hotwater.WaterPayFragment;
import com.galdarix.cashier.sdk.module.cashier.KjtCashierActivity;
import com.galdarix.cashier.server.CashierServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dornelia.residence.wxapi.PayBench.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 4: the callers that pay an existing order: a water meter's use (from "5": WaterPayFragment,
 * LinkBlue/Zhongka) settles through /fastdfs/updateRSOrder, the air-conditioner booking (from
 * "air") pays through /fastdfs/payment; a pay-first meter (LinkBlue "4", no program) orders first.
 */
@RunWith(RobolectricTestRunner.class)
public class SettlePayTest {
    @Test
    public void meterUseIsSettledFromTheBalance() {
        Backend.User u = login();
        MineRoutes.setBalance(u, 5, 0);
        BlueRoutes.addMeter("3", "KL0001", "001122334455", "KL0001", "凯路淋浴1", "1号楼");
        HomeRoutes.Order o = MineRoutes.addOrder(u, "BT100001", "2", "1", "淋浴", "1号楼", "KL0001", "3.00");
        o.sbm = "KL0001";
        o.payfirst = "1";
        BlueRoutes.consumption.put(o.orderid, "10.00");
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
        assertEquals("1", next(MainActivity.class).getIntent().getStringExtra(MainActivity.TAB));
        assertTrue(toasted("结算成功") && pay.isFinishing());
        assertEquals("2", o.status);
        assertEquals(2.0, u.balance, 0.001);
    }

    @Test
    public void airConditionerBookingIsPaidThroughTheCashier() {
        login();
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
        assertEquals("150.00", CashierServer.start().trades.get("TT" + orderid).amount);
        assertFalse(pay.isFinishing());
    }

    @Test
    public void payFirstMeterOrdersThenWechatSuccessOpensTheValve() throws Exception {
        login();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        HomeRoutes.Device d = BlueRoutes.addMeter("3", "KL0001", "001122334455", "KL0001", "凯路淋浴1", "1号楼");
        d.payfirst = "0";
        KailuLink link = new KailuLink(new KailuMeter("SOLLATOR-01", "00:11:22:33:44:55", 7));
        link.meter.productId = 1;
        try {
            Bundle args = new Bundle();
            args.putSerializable("devive", Backend.GSON.fromJson(Backend.GSON.toJson(d), DeviceInfoBean.class));
            SimpleBackActivity meter = open(SimpleBackPage.LINKBLUE, args, SimpleBackActivity.class);
            Screens.waitFor(() -> text(meter, R.id.tv_status).equals("开始使用"));
            click(meter, R.id.iv_startUse);
            SelectPayTypeActivity pay = next(SelectPayTypeActivity.class);
            assertEquals("¥5.00", text(pay, R.id.tv_payTotalMoney));
            assertFalse(shown(pay, R.id.ll_coupon));

            click(pay, R.id.bt_pay);
            Screens.waitFor(() -> !HomeRoutes.orders.isEmpty());
            HomeRoutes.Order o = HomeRoutes.orders.get(0);
            waitWechatReq("WX" + o.orderid);
            PayRoutes.markPaid(o.orderid);
            wechatAnswers(0);
            Screens.waitFor(() -> o.started && link.meter.valveOpen);
            assertTrue(pay.isFinishing());
        } finally {
            link.close();
        }
    }
}
