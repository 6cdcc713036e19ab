/*
 * Checks the order detail page hosted by SimpleBackActivity for SimpleBackPage.ORDERINFO, with
 * orders and devices placed in the backend through HomeRoutes and MineRoutes. login, show, bundle,
 * click, text, shown, args and waitToast come from WalletScreens. Each test first waits for the
 * status text, because the page fills in only after its answer arrives. Only then does it read the
 * other views and use the call and continue buttons.
 */
package com.dornelia.residence.view.OrderCnter;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import com.dornelia.residence.R;
import com.dornelia.residence.Screens;
import com.dornelia.residence.backend.Backend;
import com.dornelia.residence.backend.HomeRoutes;
import com.dornelia.residence.backend.MineRoutes;
import com.dornelia.residence.http.Beans.home.DeviceInfoBean;
import com.dornelia.residence.ui.SimpleBackActivity;
import com.dornelia.residence.ui.SimpleBackPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import static com.dornelia.residence.view.mine.mywallet.WalletScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderInfoTest {
    /** The detail page as the order list opens it. */
    private static SimpleBackActivity detail(String orderId) {
        // Passes the order id under "orderId", the single argument the page reads here.
        return show(SimpleBackPage.ORDERINFO, bundle("orderId", orderId));
    }

    @Test
    public void showerInUseShowsItsDetailCallsAndContinues() {
        Backend.User u = login();
        // A shower device with status "2". The order below points at it through mac "AA:BB" and
        // sbm "S1", and its advance "5.00" is what the prepaid row shows.
        HomeRoutes.Device shower = HomeRoutes.addDevice(HomeRoutes.SHOWER, "S1", "AA:BB", "3号楼淋浴", "3号楼", 0, 0);
        shower.deviceStatus = "2";
        HomeRoutes.Order o = MineRoutes.addOrder(u, "H1", "2", "1", "淋浴订单", "3号楼", "S1", "5.00");
        o.advance = "5.00";
        o.mac = "AA:BB";
        o.sbm = "S1";
        SimpleBackActivity screen = detail("H1");
        Screens.waitFor(() -> "使用中".equals(text(screen, R.id.tv_orderStatus)));
        // Content, address, device code and order number are joined so one assert checks all four,
        // e.g. "淋浴订单" + "3号楼" + "S1" + "H1".
        assertEquals("淋浴订单3号楼S1H1", text(screen, R.id.tv_orderContent) + text(screen, R.id.tv_orderAddress)
                + text(screen, R.id.tv_deviceId) + text(screen, R.id.tv_orderNum));
        assertEquals("下单时间" + o.creatTime, text(screen, R.id.tv_hint_time) + text(screen, R.id.tv_payDate));
        assertEquals("5.00元继续使用", text(screen, R.id.tv_yufuMoney) + text(screen, R.id.bt_continue));
        // Neither the paid-amount row nor the payment-order row is visible for this in-use order.
        assertFalse(shown(screen, R.id.ll_orderMoney) || shown(screen, R.id.ll_wxorder));

        // call: confirm, then the dialer with the order's number
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(screen, R.id.bt_call);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.alert_btn_pos));
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number dialed is the user's mobile from the backend, not one stored on the order.
        assertEquals("tel:" + u.mobile, dial.getDataString());

        // continue: the device runs no order of the user yet, so it counts as busy
        click(screen, R.id.bt_continue);
        // While o.started is false, continue only toasts; once it is true, the page finishes and
        // starts the next screen.
        waitToast("设备正在使用中，请更换设备");
        o.started = true;
        click(screen, R.id.bt_continue);
        Screens.waitFor(screen::isFinishing);
        // args reads the bundle of the screen started next. It carries type "2", the order id,
        // isContinue true and a DeviceInfoBean holding the same order id.
        Bundle use = args(screen, 28);
        assertEquals("2", use.getString("type"));
        assertEquals("H1", use.getString("orderId"));
        assertTrue(use.getBoolean("isContinue"));
        assertEquals("H1", ((DeviceInfoBean) use.getSerializable("device_info")).getMyOderId());
    }

    @Test
    public void refundedAndAirOrdersShowTheirOwnRows() {
        Backend.User u = login();
        // A completed water order with advance 4.00. orderExtras is registered before it is
        // filled, but the backend holds the same map object, so the refund and payment fields
        // still appear.
        HomeRoutes.Order o = MineRoutes.addOrder(u, "C1", "3", "6", "净水订单", "5号楼", "P1", "1.00");
        o.advance = "4.00";
        o.payTime = "2024-05-06 09:00:00";
        Map<String, Object> extra = new LinkedHashMap<>();
        MineRoutes.orderExtras.put("C1", extra);
        extra.put("refundMoney", "3.00");
        extra.put("refundOrderid", "R1");
        extra.put("wxorder", "WX1");
        SimpleBackActivity screen = detail("C1");
        Screens.waitFor(() -> "已完成".equals(text(screen, R.id.tv_orderStatus)));
        // Advance, refund amount, refund order and payment order, joined: "4.00元" + "3.00元" + "R1"
        // + "WX1".
        assertEquals("4.00元3.00元R1WX1", text(screen, R.id.tv_yufuMoney) + text(screen, R.id.tv_tuihuanMoney)
                + text(screen, R.id.tv_tuihuanOrder) + text(screen, R.id.payOrderNum));
        // The payment date row shows payTime as stored, instead of the creation time shown for the
        // in-use order.
        assertEquals("2024-05-06 09:00:00", text(screen, R.id.tv_payDate));

        // an air-conditioner booking: the address is the user's, there is no device
        MineRoutes.addOrder(u, "K1", "4", "3", "空调预约", "", "", "300.00");
        // An order with empty address and device; the status row reads "申请中" and the device row is
        // hidden.
        SimpleBackActivity air = detail("K1");
        Screens.waitFor(() -> "申请中".equals(text(air, R.id.tv_orderStatus)));
        assertEquals("空调预约北苑3号楼", text(air, R.id.tv_orderContent) + text(air, R.id.tv_orderAddress));
        assertFalse(shown(air, R.id.ll_deviceid));
    }
}
