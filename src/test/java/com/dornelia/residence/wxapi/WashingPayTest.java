/*
 * Logs in, opens the pay screen for a washer program, and checks that a coupon row is offered and
 * the balance row is not. It then picks the coupon and pays. Because the coupon brings the total
 * to zero, payment is expected to go through the PaymentResults route, the coupon is used up, and
 * no WeChat request is sent.
 */
package com.dornelia.residence.wxapi;

import com.dornelia.residence.R;
import com.dornelia.residence.Screens;
import com.dornelia.residence.backend.Backend;
import com.dornelia.residence.backend.HomeRoutes;
import com.dornelia.residence.backend.PayRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dornelia.residence.wxapi.PayBench.*;
import static org.junit.Assert.*;

/**
 * Pay a washer program (WashingModelFragment, from "3"): coupon, /fastdfs/WashingOrder; an
 * experience coupon settles through /distributorSubAccount/PaymentResults instead of a channel.
 */
@RunWith(RobolectricTestRunner.class)
public class WashingPayTest {
    @Test
    public void washerProgramWithExperienceCouponIsSettledWithoutChannel() {
        SelectPayTypeActivity pay = washerPayScreen(login());
        assertEquals("¥4.0", text(pay, R.id.tv_payMoney));
        assertTrue(shown(pay, R.id.ll_coupon));
        assertFalse(shown(pay, R.id.ll_pay_balance));

        pickCoupon(pay);
        assertEquals("体验券", text(pay, R.id.tv_coupon));
        // The experience coupon takes the ¥4.0 price to a total of ¥ 0.00. This field is formatted
        // with a space and two decimals, unlike tv_payMoney.
        assertEquals("¥ 0.00", text(pay, R.id.tv_payTotalMoney));

        click(pay, R.id.bt_pay);
        Screens.waitFor(() -> Backend.start().requests.contains("/distributorSubAccount/PaymentResults"));
        // The order the routes stored is read back to check its content and paid state.
        HomeRoutes.Order o = HomeRoutes.orders.get(0);
        assertEquals("洗衣机-标准洗", o.orderContent);
        assertTrue(pay.isFinishing());
        Screens.waitFor(() -> PayRoutes.isPaid(o.orderid));
        assertTrue(HomeRoutes.coupons.isEmpty());
        // No sendReq entry in the log means no WeChat request was made for the zero total.
        assertFalse(logged("sendReq"));
    }
}
