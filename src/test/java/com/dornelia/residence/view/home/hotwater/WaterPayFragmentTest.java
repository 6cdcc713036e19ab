/*
 * Settles a prepaid Kailu order on the pay screen with a coupon. The backend holds a paid, started
 * order with money 3.00 and 10 units of recorded consumption, so opening the meter screen goes
 * straight on to the pay screen. The test picks the only coupon, checks the reduced amount and
 * taps settle. It then reads the order status, pay money, balance and coupons back from the
 * backend.
 */
package com.dornelia.residence.view.home.hotwater;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dornelia.residence.MainActivity;
import com.dornelia.residence.R;
import com.dornelia.residence.Screens;
import com.dornelia.residence.backend.Backend;
import com.dornelia.residence.backend.BlueRoutes;
import com.dornelia.residence.backend.HomeRoutes;
import com.dornelia.residence.backend.MineRoutes;
import com.dornelia.residence.ui.SimpleBackPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.dornelia.residence.view.home.hotwater.BlueBench.*;
import static org.junit.Assert.*;

/** Settling a collected pay-first water order with a coupon, reached the way the meter screen hands it over. */
@RunWith(RobolectricTestRunner.class)
public class WaterPayFragmentTest {

    @Test
    public void collectedPayFirstOrderIsSettledWithACoupon() throws Exception {
        Backend.User user = login();
        HomeRoutes.Device device = BlueRoutes.addMeter("3", "KL0001", "001122334455", "KL0001", "凯路淋浴1", "1号楼");
        device.payfirst = "0";
        HomeRoutes.Order order = paidOrder(user, device);
        order.started = true;
        order.orderMoney = "3.00";
        BlueRoutes.consumption.put(order.orderid, "10");
        MineRoutes.addCoupon(user, "2", 1.0);

        // No meter link is built here, so the move to the pay screen rests on the backend's order
        // and consumption records alone.
        open(SimpleBackPage.LINKBLUE, devive(device));
        Activity pay = awaitNext();
        assertTrue(Screens.texts(pay.getWindow().getDecorView()).containsAll(Arrays.asList("淋浴订单", order.orderid, "KL0001", "1号楼", "3.00元")));
        pay.findViewById(R.id.ll_selectCoupon).performClick();
        RecyclerView coupons = next().findViewById(R.id.my_recycleView);
        Screens.waitFor(() -> coupons.getAdapter().getItemCount() == 1);
        coupons.getChildAt(0).performClick();
        TextView payMoney = pay.findViewById(R.id.tv_payMoney);
        // The order money of 3.00 less the 1.0 coupon gives ¥2.00.
        Screens.waitFor(() -> "¥2.00".equals(payMoney.getText().toString()));

        pay.findViewById(R.id.bt_call).performClick();
        Intent tab = awaitStarted();
        assertEquals(MainActivity.class.getName(), tab.getComponent().getClassName());
        assertEquals("1", tab.getStringExtra(MainActivity.TAB));
        assertTrue(toasted("结算成功"));
        assertEquals("2", order.status);
        assertEquals("2.00", order.payMoney);
        assertEquals(3.0, user.balance, 0.001);
        // The order is paid at the reduced 2.00, and the coupon is used up.
        assertTrue(HomeRoutes.coupons.isEmpty());
    }
}
