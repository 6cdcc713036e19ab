/*
 * Checks the location-based hot water list. Devices are added to the backend, and the page is
 * opened with FROMTAG "2" for showers or "1" for purifiers. A fix is then reported through
 * locate(), and the tests read back the rows, their state labels and distances, and what each tap
 * opens or toasts.
 */
package com.dornelia.residence.view.home.hotwater;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dornelia.residence.R;
import com.dornelia.residence.backend.HomeRoutes;
import com.dornelia.residence.ui.SimpleBackPage;
import com.dornelia.residence.view.home.HomeTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Nearby showers and purifiers: the list after a fix, paging, each row's state and what a tap opens. */
@RunWith(RobolectricTestRunner.class)
public class HotWaterFragmentTest extends HomeTestBase {

    @Test
    public void showerListPagesByDistanceAndOpensRowsByState() throws Exception {
        login();
        // Shower n sits n hundredths of a degree north of the fix. One hundredth of a degree of
        // latitude is about 1.11 km, so S1 shows 1.1km and rows come out in order S1 to S12.
        for (int i = 1; i <= 12; i++) HomeRoutes.addDevice(HomeRoutes.SHOWER, "S" + i, "MAC" + i, "淋浴" + i, "1号楼", 30 + i * 0.01, 114);
        HomeRoutes.addDevice(HomeRoutes.PURIFIER, "P1", "MACP", "净水1", "2号楼", 30, 114);
        // S2 is offline, S3 unregistered and S4 in use. The purifier at the fix is not part of the
        // shower list.
        HomeRoutes.devices.get("S2").deviceStatus = "0";
        HomeRoutes.devices.get("S3").register = 0;
        HomeRoutes.devices.get("S4").deviceStatus = "2";
        View v = ((HotWaterFragment) page(SimpleBackPage.HOTWATER, bundle(HotWaterFragment.FROMTAG, "2"))).getView();
        assertEquals(Arrays.asList("淋浴", "扫码淋浴"), Arrays.asList(text(v, R.id.tv_title), text(v, R.id.tv_serch_hint)));
        locate(30, 114);
        RecyclerView rv = v.findViewById(R.id.my_recycleView);
        // The first page holds 10 rows, and tapping the footer loads the remaining 2.
        waitRows(rv, 10);
        assertEquals(Arrays.asList("淋浴1", "1号楼", "可用", "1.1km"), rowTexts(rv, 0));
        assertEquals("离线", rowTexts(rv, 1).get(2));
        assertEquals("使用中", rowTexts(rv, 3).get(2));
        click(footer(rv));
        waitRows(rv, 12);
        assertEquals("淋浴12", rowTexts(rv, 11).get(0));

        // Rows 1 and 2 only show toasts, for the fault and for the missing registration, while row
        // 0 opens the device screen as a new use.
        click(row(rv, 1));
        assertEquals("设备故障，请更换设备", toast());
        click(row(rv, 2));
        assertEquals("设备未登记请联系管理员", toast());
        click(row(rv, 0));
        Bundle a = args(SimpleBackPage.DEVICE_INFO);
        assertEquals(Arrays.asList("2", "MAC1", false), Arrays.asList(a.getString("type"), a.getString("mac"), a.getBoolean("isContinue")));
        // Takes row 0's intent off the queue so the next check reads the one row 3 starts.
        shadowOf(app).getNextStartedActivity();
        // in use by someone else: no open order of this user, so it opens as a new use
        click(row(rv, 3));
        assertEquals("MAC4", args(SimpleBackPage.DEVICE_INFO).getString("mac"));
    }

    @Test
    public void purifierListShowsFaultsAndARefreshBeforeAFixShowsNothing() throws Exception {
        login();
        HomeRoutes.addDevice(HomeRoutes.PURIFIER, "P1", "MACP", "净水1", "2号楼", 30, 114).deviceStatus = "0";
        HotWaterFragment f = page(SimpleBackPage.HOTWATER, bundle(HotWaterFragment.FROMTAG, "1"));
        View v = f.getView();
        assertEquals("净水", text(v, R.id.tv_title));
        // A refresh before any fix shows the empty view.
        f.onRefresh();
        assertEquals(View.VISIBLE, v.findViewById(R.id.vs_nodata).getVisibility());
        locate(30, 114);
        RecyclerView rv = v.findViewById(R.id.my_recycleView);
        waitRows(rv, 1);
        // The same status "0" reads 故障 here but 离线 in the shower list, and a device exactly at the
        // fix shows 0m.
        assertEquals(Arrays.asList("净水1", "2号楼", "故障", "0m"), rowTexts(rv, 0));
        assertEquals(View.GONE, v.findViewById(R.id.vs_nodata).getVisibility());
    }
}
