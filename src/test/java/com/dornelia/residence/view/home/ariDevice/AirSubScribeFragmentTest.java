/*
 * Tests air-conditioner booking from start to finish. The booking page fills in the user's name,
 * address and phone from the profile and the deposit from the backend. It refuses to proceed until
 * the install answer, a package and the terms are all given. The confirm page shows the same
 * totals and places the order with the backend before handing its id and amount to payment.
 * Reopening the confirm page by orderid shows the stored order in its after-sale state.
 */
package com.dornelia.residence.view.home.ariDevice;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dornelia.residence.R;
import com.dornelia.residence.Screens;
import com.dornelia.residence.backend.HomeRoutes;
import com.dornelia.residence.ui.SimpleBackActivity;
import com.dornelia.residence.ui.SimpleBackPage;
import com.dornelia.residence.view.home.HomeTestBase;
import com.dornelia.residence.wxapi.SelectPayTypeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.*;

/** Booking an air conditioner: the choices and their checks, the order and its hand-off to payment, then the order reopened. */
@RunWith(RobolectricTestRunner.class)
public class AirSubScribeFragmentTest extends HomeTestBase {

    @Test
    public void bookingChecksEachChoiceOrdersAndReopensTheOrder() throws Exception {
        // The name and address are set on the profile before login, so the booking page can show
        // them.
        user.profile.addProperty("realName", "林一");
        user.profile.addProperty("address", "1号楼101");
        login();
        HomeRoutes.setAirDeposit(200);
        HomeRoutes.addAirPackage("K1", "月租", "1", "个月", 100, "");
        HomeRoutes.addAirPackage("K2", "学期", "5", "个月", 400, "");
        AirSubScribeFragment f = page(SimpleBackPage.AIRSUBSCRIBE, bundle("type", "4"));
        View v = f.getView();
        // The test waits until the deposit has loaded; until a package is chosen, the total is
        // just the deposit.
        Screens.waitFor(() -> "200.0元".equals(text(v, R.id.tv_yajin)));
        assertEquals(Arrays.asList("空调", "林一", "1号楼101", user.mobile, "200.0元"), Arrays.asList(text(v, R.id.tv_title),
                text(v, R.id.tv_userName), text(v, R.id.tv_orderAddress), text(v, R.id.tv_phoneNum), text(v, R.id.tv_payTotalMoney)));

        // The checks run in a fixed order, install answer, then package, then terms, and each
        // unmet one gives its own toast.
        click(v.findViewById(R.id.bt_call));
        assertEquals("请选择宿舍是否安装空调", toast());
        click(v.findViewById(R.id.ll_selectYesOrNo));
        tapInDialog("是");
        assertEquals("是", text(v, R.id.tv_havesAir));
        click(v.findViewById(R.id.bt_call));
        assertEquals("请选择租赁套餐", toast());
        click(v.findViewById(R.id.ll_selectTaocan));
        // The package popup is read by reflection from the fragment's field "popupWindow".
        PopupWindow popup = ReflectionHelpers.getField(f, "popupWindow");
        ListView packages = popup.getContentView().findViewById(R.id.lsitview);
        // The ListView gets no layout pass inside the popup here, so it is measured and laid out
        // by hand to create its rows before getChildAt is used.
        packages.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        packages.layout(0, 0, 480, 800);
        assertEquals(Arrays.asList("学期", "5个月,租金400.0元"), Screens.texts(packages.getChildAt(1)));
        click(packages.getChildAt(1).findViewById(R.id.ll_moudel));
        assertFalse(popup.isShowing());
        // Choosing the 400 package adds the 200 deposit: 400 + 200 gives a total of 600.0元.
        assertEquals(Arrays.asList("5个月,租金400.0元", "600.0元"), Arrays.asList(text(v, R.id.tv_moudle), text(v, R.id.tv_payTotalMoney)));
        click(v.findViewById(R.id.bt_call));
        assertEquals("请勾选空调租赁条款", toast());
        v.findViewById(R.id.cb_air_pro).performClick();
        click(v.findViewById(R.id.bt_call));

        Bundle a = args(SimpleBackPage.AIRSUBMIT);
        // The confirm page receives the package id, the rent as money and the deposit as desMoney.
        assertEquals(Arrays.asList("K2", 400.0, 200.0), Arrays.asList(a.getString("moudleId"), a.getDouble("money"), a.getDouble("desMoney")));
        View s = start(SimpleBackActivity.class).getWindow().getDecorView();
        assertEquals(Arrays.asList("是", "5个月,租金400.0元", "200.0元", "600.0元", "林一"), Arrays.asList(text(s, R.id.tv_havesAir),
                text(s, R.id.tv_moudle), text(s, R.id.tv_yajin), text(s, R.id.tv_payTotalMoney), text(s, R.id.tv_userName)));
        click(s.findViewById(R.id.bt_call));
        Bundle pay = started(SelectPayTypeActivity.class).getBundleExtra("bundle");
        HomeRoutes.Order o = HomeRoutes.orders.get(0);
        // Submitting creates the backend order with the install answer, the 600.0 total and the
        // 200.0 deposit, all stored as strings.
        assertEquals(Arrays.asList("是", "600.0", "200.0"), Arrays.asList(o.ktinstall, o.orderMoney, o.deposit));
        assertEquals(Arrays.asList(o.orderid, "600.0元"), Arrays.asList(pay.getString("order"), pay.getString("money")));

        // the order list opens it again by its orderid
        View d = ((AirSubmitOrderFragment) page(SimpleBackPage.AIRSUBMIT, bundle("orderid", o.orderid))).getView();
        Screens.waitFor(() -> "申请售后".equals(text(d, R.id.bt_call)));
        assertEquals(Arrays.asList("我的订单", "是", "5个月,租金400.0元", "200.0元", "600.0元", "1号楼101", "实付"),
                Arrays.asList(text(d, R.id.tv_title), text(d, R.id.tv_havesAir), text(d, R.id.tv_moudle), text(d, R.id.tv_yajin),
                        text(d, R.id.tv_payTotalMoney), text(d, R.id.tv_orderAddress), text(d, R.id.tv_hint2)));
    }
}
