/*
 * Runs the Zhongka meter screen against a GATT peer and the backend. setUp logs in, registers the
 * meter and wraps a ZhongkaMeter in a GattPeer, and each test opens the ZHONGKAFRAGMENT page and
 * waits on the status label. Tests check that the screen subscribes and that the valve opens and
 * closes, and what the pay bundle holds. They also check how refused connections, corrupt replies,
 * a failing order check and pay-first devices are handled.
 */
package com.dornelia.residence.view.home.hotwater;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dornelia.residence.R;
import com.dornelia.residence.Screens;
import com.dornelia.residence.backend.Backend;
import com.dornelia.residence.backend.BlueRoutes;
import com.dornelia.residence.backend.HomeRoutes;
import com.dornelia.residence.devices.GattPeer;
import com.dornelia.residence.devices.ZhongkaMeter;
import com.dornelia.residence.ui.SimpleBackPage;
import com.dornelia.residence.wxapi.SelectPayTypeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static com.dornelia.residence.view.home.hotwater.BlueBench.*;
import static org.junit.Assert.*;

/** A Zhongka meter over BLE: status, open and close with the server's commands, collect, confirm, pay. */
@RunWith(RobolectricTestRunner.class)
public class ZhongkaLinkBlueFragmentTest {
    private HomeRoutes.Device device;
    private ZhongkaMeter meter;
    private GattPeer peer;
    private Activity screen;
    private TextView status;

    @Before
    public void setUp() {
        login();
        // lastClickTime is a static field, so it outlives each test, and it is reset to 0 before
        // the screen opens.
        ReflectionHelpers.setStaticField(ZhongkaLinkBlueFragment.class, "lastClickTime", 0L);
        device = BlueRoutes.addMeter("2", "ZK0001", "AABBCCDDEE01", "A208000000000001", "中卡淋浴1", "2号楼");
        meter = new ZhongkaMeter("ZK_01", "AA:BB:CC:DD:EE:01", "000000000001");
        peer = GattPeer.of(meter);
    }

    private void openScreen() throws Exception {
        screen = open(SimpleBackPage.ZHONGKAFRAGMENT, devive(device));
        status = screen.findViewById(R.id.tv_status);
    }

    private void waitForStatus(String text) {
        Screens.waitFor(() -> status.isShown() && text.equals(status.getText().toString()));
    }

    @Test
    public void useFirstSessionRunsOnServerCommandsAndEndsAtPayment() throws Exception {
        openScreen();
        waitForStatus("开始使用");
        assertTrue(peer.subscribed);
        screen.findViewById(R.id.iv_startUse).performClick();
        Screens.waitFor(() -> meter.valveOpen);
        waitForStatus("结束使用");
        HomeRoutes.Order order = HomeRoutes.orders.get(0);
        // The order's open time is the meter's own value with "20" put in front.
        assertEquals("20" + meter.openTime, order.openTime);
        meter.flow(5);
        screen.findViewById(R.id.iv_startUse).performClick();
        assertTrue(dialog().contains("确定结束当前使用？"));
        confirm();
        Intent pay = awaitStarted();
        assertEquals(SelectPayTypeActivity.class.getName(), pay.getComponent().getClassName());
        Bundle b = pay.getBundleExtra("bundle");
        assertEquals("5", b.getString(SelectPayTypeActivity.FromTag));
        // Five units give 1.50, and the amount used is sent with two decimals as 5.00, unlike the
        // whole number the Kailu screen sends.
        assertEquals("1.50", b.getString(SelectPayTypeActivity.ORDERMONEY));
        assertEquals("5.00", b.getString("yongliang"));
        assertEquals(order.orderid, b.getString("order"));
        assertFalse(meter.valveOpen);
        // The meter's stored record is cleared once the use has been collected.
        Screens.waitFor(() -> meter.recordUid == null);
    }

    @Test
    public void refusedConnectionAndCorruptReplyAreReported() throws Exception {
        // The peer is set to refuse connections and to corrupt its reply, so the first connect
        // fails and a later reply fails its check.
        peer.refuse = 2;
        peer.corrupt = true;
        openScreen();
        TextView hint = screen.findViewById(R.id.tv_hint);
        Screens.waitFor(() -> "重新进行连接".equals(hint.getText().toString()));
        assertTrue(toasted("连接失败"));
        screen.findViewById(R.id.iv_startUse).performClick();
        // A tap after the failed connect brings the status back to 开始使用, and the corrupt reply is
        // reported with code 203.
        Screens.waitFor(() -> toasted("设备返回数据校验出错203"));
        waitForStatus("开始使用");
    }

    @Test
    public void failedOrderCheckStillConnects() throws Exception {
        Backend.start().route("/zk/UnsettledOrders", call -> {
            throw new IllegalStateException("order check down");
        });
        openScreen();
        waitForStatus("开始使用");
    }

    @Test
    public void payFirstMeterHandsOverToPaymentBeforeOpening() throws Exception {
        device.payfirst = "0";
        openScreen();
        waitForStatus("开始使用");
        screen.findViewById(R.id.iv_startUse).performClick();
        Bundle b = started().getBundleExtra("bundle");
        // Pay-first here uses FromTag "3" where the Kailu screen uses "4", and the valve stays
        // shut.
        assertEquals("3", b.getString(SelectPayTypeActivity.FromTag));
        assertEquals("5.00", b.getString(SelectPayTypeActivity.ORDERMONEY));
        assertFalse(meter.valveOpen);
    }
}
