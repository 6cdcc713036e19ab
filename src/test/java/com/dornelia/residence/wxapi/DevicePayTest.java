package com.dornelia.residence.wxapi;


import com.dornelia.residence.R;
import com.dornelia.residence.Screens;
import com.dornelia.residence.backend.Backend;
import com.dornelia.residence.backend.HomeRoutes;
import com.dornelia.residence.backend.MineRoutes;
import com.dornelia.residence.backend.PayRoutes;
import com.dornelia.residence.ui.SimpleBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dornelia.residence.wxapi.PayBench.*;
import static org.junit.Assert.*;

/**
 * Pay a pay-first shower (DeviceInfoFragment, from "2"): coupon, /fastdfs/rsOrders, WeChat;
 * WeChat's answer brings "device_order_pay_success" back to the device page, which opens the valve.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicePayTest {
    @Test
    public void showerIsPaidByWechatWithCouponAndTheValveOpens() {
        Backend.User u = login();
        HomeRoutes.Device d = HomeRoutes.addDevice(HomeRoutes.SHOWER, "S001", "AA:00:00:00:00:01", "淋浴1", "1号楼", 0, 0);
        // the pay screen lists coupons of type "2" for from "2"
        MineRoutes.addCoupon(u, "2", 0.5);
        SimpleBackActivity device = payFirstDevice(d, "2");
        SelectPayTypeActivity pay = next(SelectPayTypeActivity.class);
        assertEquals("¥2.00", text(pay, R.id.tv_payTotalMoney));
        pickCoupon(pay);
        assertEquals("-0.5元", text(pay, R.id.tv_coupon));
        // 2.00 minus the 0.5 coupon gives 1.50.
        assertEquals("¥1.50", text(pay, R.id.tv_payTotalMoney));

        click(pay, R.id.bt_pay);
        Screens.waitFor(() -> !HomeRoutes.orders.isEmpty());
        HomeRoutes.Order o = HomeRoutes.orders.get(0);
        // The prepay id sent to WeChat is the order id with the prefix WX.
        waitWechatReq("WX" + o.orderid);
        // The order stores the amount after the coupon, as a two-decimal string.
        assertEquals("1.50", o.advance);
        // Sending the request neither pays the order nor closes the screen.
        assertFalse(o.paid || pay.isFinishing());

        // WeChat's server tells the backend, then WeChat answers the app
        PayRoutes.markPaid(o.orderid);
        // errCode 0 is WeChat's success code; by this point the backend already holds the order as
        // paid.
        wechatAnswers(0);
        // The device page shows 结束使用 only once the payment result has reached it.
        Screens.waitFor(() -> text(device, R.id.tv_use).equals("结束使用"));
        assertTrue(pay.isFinishing() && o.started);
    }
}
