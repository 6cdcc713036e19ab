/*
 * Robolectric tests of SelectPayTypeActivity's rules, each starting from login() and a pay screen
 * opened the way the app opens it. A balance too small is refused and the chosen coupon is
 * dropped. A coupon the backend refuses leaves the full price for the retry, and a coupon above
 * the price brings the total to zero. An Alipay payment through the cashier partner is queried
 * only when the screen resumes after request 1001.
 */
package com.dornelia.residence.wxapi;

import android.app.Activity;

import com.dornelia.residence.R;
import com.dornelia.residence.Screens;
import com.dornelia.residence.backend.Backend;
import com.dornelia.residence.backend.HomeRoutes;
import com.dornelia.residence.backend.MineRoutes;
import com.dornelia.residence.backend.PayRoutes;
import com.dornelia.residence.ui.SimpleBackActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.dornelia.residence.wxapi.PayBench.*;
import static org.junit.Assert.*;

/** The pay screen's rules: the balance pays only when it covers the amount, coupons, the Alipay query. */
@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {
    @Test
    public void balancePaysOnlyWhenItCoversTheAmountAndAFailedOrderDropsTheCoupon() {
        Backend.User u = login();
        MineRoutes.addCoupon(u, "3", 0.5);
        SimpleBackActivity device = payFirstDevice(HomeRoutes.addDevice(HomeRoutes.PURIFIER, "P001", "CC:00:00:00:00:01", "净水1", "3号楼", 0, 0), "1");
        SelectPayTypeActivity pay = next(SelectPayTypeActivity.class);
        pickCoupon(pay);
        // The purifier costs 2.00, so the 0.5 coupon leaves 1.50.
        assertEquals("¥1.50", text(pay, R.id.tv_payTotalMoney));

        // balance 0: refused, the screen stays and shows the full price again without the coupon
        click(pay, R.id.ll_pay_balance);
        click(pay, R.id.bt_pay);
        Screens.waitFor(() -> toasted("余额不足，请选择其他支付方式"));
        assertEquals("", text(pay, R.id.tv_coupon));
        assertEquals("¥2.00", text(pay, R.id.tv_payTotalMoney));
        assertTrue(HomeRoutes.orders.isEmpty() && !pay.isFinishing());

        // With 5 in the balance, the same screen pays the full 2.00 because the coupon was
        // dropped, so 5 − 2 = 3 is left afterwards.
        MineRoutes.setBalance(u, 5, 0);
        click(pay, R.id.bt_pay);
        Screens.waitFor(() -> text(device, R.id.tv_use).equals("结束使用"));
        assertTrue(toasted("支付成功") && pay.isFinishing());
        assertEquals(3.0, u.balance, 0.001);
    }

    @Test
    public void aWasherOrderRefusedWithItsExperienceCouponIsPaidInFullOnTheRetry() {
        SelectPayTypeActivity pay = washerPayScreen(login());
        pickCoupon(pay);
        assertEquals("体验券", text(pay, R.id.tv_coupon));

        // the coupon was spent elsewhere meanwhile: refused, and the retry goes to WeChat for the full price
        HomeRoutes.coupons.clear();
        click(pay, R.id.bt_pay);
        Screens.waitFor(() -> toasted("优惠券不可用"));
        assertEquals("¥4.0", text(pay, R.id.tv_payTotalMoney));
        click(pay, R.id.bt_pay);
        Screens.waitFor(() -> !HomeRoutes.orders.isEmpty());
        waitWechatReq("WX" + HomeRoutes.orders.get(0).orderid);
        // Until WeChat answers, the screen stays open and no payment result is posted to the
        // backend.
        assertFalse(pay.isFinishing() || Backend.start().requests.contains("/distributorSubAccount/PaymentResults"));
    }

    @Test
    public void couponBeyondThePriceMakesTheTotalZero() {
        MineRoutes.addCoupon(login(), "2", 9);
        payFirstDevice(HomeRoutes.addDevice(HomeRoutes.SHOWER, "S001", "AA:00:00:00:00:01", "淋浴1", "1号楼", 0, 0), "2");
        SelectPayTypeActivity pay = next(SelectPayTypeActivity.class);
        pickCoupon(pay);
        assertEquals("-9.0元", text(pay, R.id.tv_coupon));
        // A 9-yuan coupon against the 2.00 shower price brings the total to zero, not below it.
        assertEquals("¥0.00", text(pay, R.id.tv_payTotalMoney));
    }

    @Test
    public void alipayThroughTheCashierPartnerIsQueriedOnReturnUntilPaid() {
        login();
        ActivityController<SelectPayTypeActivity> screen = cardPayScreen(20);
        SelectPayTypeActivity pay = screen.get();
        click(pay, R.id.ll_pay_kjtZfb);
        click(pay, R.id.bt_pay);
        Screens.waitFor(() -> logged("调用失败"));
        String orderid = PayRoutes.cardOrders.keySet().iterator().next();
        // the partner's stand-in answers onError (Alipay is not here): a plain return queries nothing;
        // back from Alipay (request 1001) unpaid, the query says so and the screen stays
        screen.pause().resume();
        pay.onActivityResult(1001, Activity.RESULT_OK, null);
        screen.pause().resume();
        Screens.waitFor(() -> toasted("取消支付"));
        assertEquals(1, Collections.frequency(Backend.start().requests, "/distributorSubAccount/tradeQuery"));
        assertFalse(pay.isFinishing());

        // Once the backend holds the order as paid, the next return and resume query the trade
        // again and close the screen.
        PayRoutes.markPaid(orderid);
        pay.onActivityResult(1001, Activity.RESULT_OK, null);
        screen.pause().resume();
        Screens.waitFor(() -> toasted("支付成功"));
        assertTrue(pay.isFinishing());
    }
}
