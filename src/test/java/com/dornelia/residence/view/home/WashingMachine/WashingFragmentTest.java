/*
 * Tests the washer and dryer lists and the program page behind them. list opens the list page with
 * a type and then reports a location fix at 30,114, which the row distances are measured from.
 * Seeded device states are checked both as row labels and as the toasts that block ordering. A
 * valid row opens the program page; submitting there hands the chosen device and program to
 * payment or, without a phone number, sends the user to their profile.
 */
package com.dornelia.residence.view.home.WashingMachine;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.dornelia.residence.R;
import com.dornelia.residence.Screens;
import com.dornelia.residence.backend.HomeRoutes;
import com.dornelia.residence.ui.SimpleBackActivity;
import com.dornelia.residence.ui.SimpleBackPage;
import com.dornelia.residence.view.home.HomeTestBase;
import com.dornelia.residence.view.home.ariDevice.AirMoudelBean;
import com.dornelia.residence.wxapi.SelectPayTypeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.*;

/** Nearby washers and dryers, choosing a program and handing the order to payment. */
@RunWith(RobolectricTestRunner.class)
public class WashingFragmentTest extends HomeTestBase {

    private View list(String type) {
        View v = ((WashingFragment) page(SimpleBackPage.WASHINGMASHION, bundle("type", type))).getView();
        // The fix is reported after the page opens, and row distances are measured from it.
        locate(30, 114);
        return v;
    }

    /**
     * A row counts as selected when its checkbox is checked.
     */
    private static boolean checked(RecyclerView rv, int row) {
        return ((CheckBox) row(rv, row).findViewById(R.id.cb_normal_title)).isChecked();
    }

    @Test
    public void washerListPagesThenAProgramIsChosenAndOrdered() throws Exception {
        login();
        // Each device lies 0.001 degrees further north than the last, so W1 is nearest and the
        // first ten come back in code order.
        for (int i = 1; i <= 12; i++) HomeRoutes.addDevice(HomeRoutes.WASHER, "W" + i, null, "洗衣机" + i, "3号楼", 30 + i * 0.001, 114);
        HomeRoutes.devices.get("W2").deviceStatus = "0";
        HomeRoutes.devices.get("W3").deviceStatus = "2";
        HomeRoutes.devices.get("W4").register = 0;
        HomeRoutes.addMode(HomeRoutes.WASHER, "1", "标准洗", "45", 4.0, "常规衣物");
        HomeRoutes.addMode(HomeRoutes.WASHER, "2", "快速洗", "20", 2.5, "少量衣物");
        View v = list("3");
        assertEquals(Arrays.asList("洗衣机", "扫码洗衣"), Arrays.asList(text(v, R.id.tv_title), text(v, R.id.tv_serch_hint)));
        RecyclerView rv = v.findViewById(R.id.my_recycleView);
        waitRows(rv, 10);
        // W1 is 0.001 degrees of latitude from the fix, about 111 m, which the row shows as
        // "111m".
        assertEquals(Arrays.asList("洗衣机1", "3号楼", "可用", "111m"), rowTexts(rv, 0));
        assertEquals(Arrays.asList("故障", "使用中"), Arrays.asList(rowTexts(rv, 1).get(2), rowTexts(rv, 2).get(2)));
        click(footer(rv));
        // After the footer tap a fresh fix is reported before the last two rows are awaited.
        locate(30, 114);
        waitRows(rv, 12);

        // Indexed by row: rows 1 to 3 are the faulty, busy and unregistered washers, and row 0 is
        // not checked in this loop.
        String[] toasts = {null, "设备故障，请更换设备", "设备正在使用中，请更换设备", "设备未登记请联系管理员"};
        for (int i = 1; i < 4; i++) {
            click(row(rv, i));
            assertEquals(toasts[i], toast());
        }
        click(row(rv, 0));
        Bundle a = args(SimpleBackPage.WASHINGMOUDLE);
        assertEquals(Arrays.asList("W1", "3号楼", "3"), Arrays.asList(a.getString("sbm"), a.getString("address"), a.getString("type")));
        // The program page is built from the request the row tap queued.
        SimpleBackActivity modes = start(SimpleBackActivity.class);
        View m = modes.getWindow().getDecorView();
        RecyclerView mr = m.findViewById(R.id.my_recycleView);
        waitRows(mr, 2);
        assertEquals(Arrays.asList("模式选择", "3号楼"), Arrays.asList(text(m, R.id.tv_title), text(m, R.id.tv_address)));
        assertEquals(Arrays.asList("快速洗", "20分钟 /", "¥2.5元", "少量衣物"), rowTexts(mr, 1));
        // The first program starts checked, and tapping another row moves the single check to it.
        assertTrue(checked(mr, 0));
        click(row(mr, 1));
        assertTrue(checked(mr, 1) && !checked(mr, 0));
        click(m.findViewById(R.id.bt_submit));
        Bundle p = started(SelectPayTypeActivity.class).getBundleExtra("bundle");
        // Payment receives the list type "3" as from, the device code, and the chosen program,
        // whose id is "2".
        assertEquals(Arrays.asList("3", "W1", "2"), Arrays.asList(p.getString("from"), p.getString("sbm"), ((AirMoudelBean) p.getSerializable("washMoudle")).getId()));
        assertTrue(modes.isFinishing());
    }

    @Test
    public void dryerListAndAProgramPageWithoutProgramsOrMobile() throws Exception {
        user.mobile = "";
        login();
        // An available dryer shows its workStatus text. Status "0" reads "离线" here, while a washer
        // with the same status reads "故障".
        HomeRoutes.addDevice(HomeRoutes.DRYER, "D1", null, "吹风机1", "4号楼", 30, 114).workStatus = "空闲";
        HomeRoutes.addDevice(HomeRoutes.DRYER, "D2", null, "吹风机2", "4号楼", 30.01, 114).deviceStatus = "0";
        View v = list("4");
        assertEquals("吹风机", text(v, R.id.tv_title));
        RecyclerView rv = v.findViewById(R.id.my_recycleView);
        waitRows(rv, 2);
        assertEquals(Arrays.asList("空闲", "离线"), Arrays.asList(rowTexts(rv, 0).get(2), rowTexts(rv, 1).get(2)));
        click(row(rv, 0));
        View m = start(SimpleBackActivity.class).getWindow().getDecorView();
        // With no programs seeded, the test waits for the program request so that the empty reply
        // has arrived before submit is pressed.
        Screens.waitFor(() -> backend.requests.contains("/fastdfs/pattern"));
        click(m.findViewById(R.id.bt_submit));
        Screens.waitFor(() -> "请选择模式".equals(toast()));

        // This program is registered under the device code D1 rather than a device type, and the
        // second program page lists it.
        HomeRoutes.addMode("D1", "7", "热风", "5", 1.0, "");
        click(row(rv, 0));
        View m2 = start(SimpleBackActivity.class).getWindow().getDecorView();
        waitRows(m2.findViewById(R.id.my_recycleView), 1);
        click(m2.findViewById(R.id.bt_submit));
        // With a program chosen but an empty mobile, submit stops at the phone-binding dialog, and
        // confirming opens the user-info page.
        assertTrue(Screens.texts(dialogView()).contains("请先绑定手机号"));
        tapInDialog("确定");
        args(SimpleBackPage.USERINFO);
    }
}
