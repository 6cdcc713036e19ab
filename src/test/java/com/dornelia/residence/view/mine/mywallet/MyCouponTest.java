/*
 * Robolectric tests of the coupon list built with the WalletScreens helpers. Opened from the
 * wallet, it pages 10 rows at a time, toggles each coupon's description and ignores row taps.
 * Opened as a picker from the water payment page, the chosen coupon's amount is taken off the
 * bill. The third argument of addCoupon is the coupon's amount, as the -5.0元 result below shows.
 */
package com.dornelia.residence.view.mine.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dornelia.residence.R;
import com.dornelia.residence.Screens;
import com.dornelia.residence.backend.Backend;
import com.dornelia.residence.backend.MineRoutes;
import com.dornelia.residence.http.Beans.home.WatterBean;
import com.dornelia.residence.ui.SimpleBackActivity;
import com.dornelia.residence.ui.SimpleBackPage;
import com.dornelia.residence.ui.UiHelper;
import com.dornelia.residence.view.home.hotwater.WaterPayFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static com.dornelia.residence.view.mine.mywallet.WalletScreens.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MyCouponTest {

    @Test
    public void walletListsCouponsPageByPage() {
        Backend.User u = login();
        // Twelve coupons are seeded: 1 to 11 under "2", with coupon 2 changed to type "0", and
        // coupon 12 under "1" with whether set to 2.
        Map<String, Object> first = MineRoutes.addCoupon(u, "2", 1);
        MineRoutes.addCoupon(u, "2", 2).put("type", "0");
        for (int i = 3; i <= 11; i++) MineRoutes.addCoupon(u, "2", i);
        MineRoutes.addCoupon(u, "1", 12).put("whether", 2);
        // Type "0" lists every coupon here, including the one created under "1".
        SimpleBackActivity screen = show(SimpleBackPage.COUPONFRAGMENT, bundle("type", "0"));
        RecyclerView list = list(screen);
        // The first page holds 10 of the 12 coupons.
        Screens.waitFor(() -> count(list) == 10);

        View row = list.getChildAt(0);
        // Joins the first row's type, title and status to check all three at once.
        assertEquals("净水1.0元优惠券可使用", text(row, R.id.tv_coupon_type) + text(row, R.id.tv_coupon_title) + text(row, R.id.tv_status));
        assertEquals(first.get("startTime") + "至" + first.get("endTime"), text(row, R.id.tv_coupon_enddate));
        // Tapping ll_coupon_info shows the description, and tapping it again hides it.
        click(row.findViewById(R.id.ll_coupon_info));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_coupon_info).getVisibility());
        assertTrue(text(row, R.id.tv_coupon_info).contains("本使用券为1.0元优惠券"));
        // Coupon 2, changed to type "0", describes itself as a trial coupon rather than an amount.
        assertTrue(text(list.getChildAt(1), R.id.tv_coupon_info).contains("本使用券为体验券"));
        click(row.findViewById(R.id.ll_coupon_info));
        assertEquals(View.GONE, row.findViewById(R.id.tv_coupon_info).getVisibility());
        // viewing from the wallet picks nothing
        click(row);
        // In wallet mode, tapping a row leaves the screen open.
        assertFalse(screen.isFinishing());

        loadMore(list);
        Screens.waitFor(() -> count(list) == 12);
        // Coupon 12, created under "1" with whether 2, shows another device type and an expired
        // status.
        assertEquals("洗衣机已过期", text(list.getChildAt(11), R.id.tv_coupon_type) + text(list.getChildAt(11), R.id.tv_status));

        // none for water cards: the empty view shows
        SimpleBackActivity none = show(SimpleBackPage.COUPONFRAGMENT, bundle("type", "3"));
        Screens.waitFor(() -> shown(none, R.id.vs_nodata));
        // The empty view shows and the list has no rows.
        assertEquals(0, count(list(none)));
    }

    @Test
    public void pickedCouponLowersTheWaterBill() {
        Backend.User u = login();
        MineRoutes.addCoupon(u, "2", 5);
        WatterBean bill = new WatterBean();
        // The bill is 12.5 with device type "3". The pay page then asks the coupon list for type
        // "2", which matches the one coupon seeded.
        bill.setOrderMoney("12.5");
        bill.setDevicyType("3");
        Bundle b = new Bundle();
        b.putSerializable(WaterPayFragment.WATTERBEAN, bill);
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        UiHelper.showSimpleBackNew(host, SimpleBackPage.WATTERPAY, b);
        SimpleBackActivity pay = next(host, 22);

        click(pay, R.id.ll_selectCoupon);
        Intent pick = started(pay, 18);
        assertEquals("2", pick.getBundleExtra(SimpleBackActivity.BUNDLE_KEY_ARGS).getString("type"));
        SimpleBackActivity coupons = open(pick);
        Screens.waitFor(() -> count(list(coupons)) == 1);
        click(list(coupons).getChildAt(0));
        // Picking a row finishes the coupon screen and hands the coupon back to the pay page.
        assertTrue(coupons.isFinishing());
        assertEquals("-5.0元", text(pay, R.id.tv_coupon));
        // 12.5 minus the 5.0 coupon leaves 7.50.
        assertEquals("¥7.50", text(pay, R.id.tv_payMoney));
    }
}
