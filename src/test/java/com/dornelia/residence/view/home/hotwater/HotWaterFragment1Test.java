/*
 * Exercises Bluetooth discovery of water meters and the hand-off to a connect screen. setUp
 * registers three meters on the backend and builds simulated peers for them: one Kailu meter over
 * a serial link and two Zhongka meters over GATT. search() starts discovery, announces all three
 * peers and waits for one server look-up per peer. press() and connect() tap a row's connect
 * button and read the page and DeviceInfoBean that the tap starts. The Kailu link opened in setUp
 * is closed after each test.
 */
package com.dornelia.residence.view.home.hotwater;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.dornelia.residence.R;
import com.dornelia.residence.Screens;
import com.dornelia.residence.backend.Backend;
import com.dornelia.residence.backend.BlueRoutes;
import com.dornelia.residence.backend.HomeRoutes;
import com.dornelia.residence.devices.GattPeer;
import com.dornelia.residence.devices.KailuLink;
import com.dornelia.residence.devices.KailuMeter;
import com.dornelia.residence.devices.ZhongkaMeter;
import com.dornelia.residence.http.Beans.home.DeviceInfoBean;
import com.dornelia.residence.ui.SimpleBackActivity;
import com.dornelia.residence.ui.SimpleBackPage;
import com.dornelia.residence.ui.UiHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.util.Collections;

import static com.dornelia.residence.view.home.hotwater.BlueBench.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Nearby Bluetooth meters: discovery from the shower list, the server look-up, the connect button. */
@RunWith(RobolectricTestRunner.class)
public class HotWaterFragment1Test {
    private KailuLink kailu;
    private GattPeer zhongka, purifier;

    @Before
    public void setUp() throws Exception {
        login();
        // Each backend record holds the address of the peer built below without colons. For
        // example, 00:11:22:33:44:55 is registered as 001122334455.
        BlueRoutes.addMeter("3", "KL0001", "001122334455", "KL0001", "凯路淋浴1", "1号楼");
        BlueRoutes.addMeter("2", "ZK0001", "AABBCCDDEE01", "A208000000000001", "中卡淋浴1", "2号楼");
        BlueRoutes.addMeter("4", "ZK0002", "AABBCCDDEE02", "A208000000000002", "中卡净水1", "3号楼");
        kailu = new KailuLink(new KailuMeter("SOLLATOR-01", "00:11:22:33:44:55", 7));
        zhongka = GattPeer.of(new ZhongkaMeter("ZK_01", "AA:BB:CC:DD:EE:01", "000000000001"));
        purifier = GattPeer.of(new ZhongkaMeter("ZK_02", "AA:BB:CC:DD:EE:02", "000000000002"));
    }

    @After
    public void tearDown() throws Exception {
        // Closes the Kailu link that setUp opened.
        kailu.close();
    }

    private RecyclerView search() throws Exception {
        Bundle tag = new Bundle();
        tag.putString(HotWaterFragment.FROMTAG, "2");
        // Opens the shower list and taps its search icon, which starts another screen. That screen
        // has its own search icon, and tapping it starts discovery.
        open(SimpleBackPage.HOTWATER, tag).findViewById(R.id.iv_search_blue).performClick();
        Activity a = next();
        assertEquals("淋浴", ((android.widget.TextView) a.findViewById(R.id.tv_title)).getText().toString());
        a.findViewById(R.id.iv_search_blue).performClick();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        kailu.found();
        zhongka.found();
        purifier.found();
        RecyclerView list = a.findViewById(R.id.my_recycleView);
        // Waits for three deviceInfo requests, one per found peer. It then waits 500 ms more so
        // that late list updates land before the rows are counted.
        Screens.waitFor(() -> Collections.frequency(Backend.start().requests, "/fastdfs/deviceInfo") == 3);
        long settled = System.currentTimeMillis() + 500;
        Screens.waitFor(() -> System.currentTimeMillis() > settled);
        // Three peers are found but only two rows are shown. The test below connects both shower
        // meters, so the purifier-named meter is the one left out.
        assertEquals(2, list.getAdapter().getItemCount());
        return list;
    }

    /** Presses 连接 on the row showing this meter name. */
    private static void press(RecyclerView list, String name) {
        // Only rows that are currently laid out are searched, and every row containing the name is
        // pressed, not just the first.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.texts(list.getChildAt(i)).contains(name)) list.getChildAt(i).findViewById(R.id.tv_link).performClick();
        }
    }

    private static DeviceInfoBean connect(RecyclerView list, String name, Class<?> expected) {
        press(list, name);
        Intent i = started();
        assertEquals(SimpleBackActivity.class.getName(), i.getComponent().getClassName());
        // The page value in the intent selects the fragment class, so this checks which protocol's
        // screen the row leads to.
        assertEquals(expected, SimpleBackPage.getPageByValue(i.getIntExtra(SimpleBackActivity.BUNDLE_KEY_PAGE, 0)).getClz());
        // The device record travels under the key "devive", spelled as the screen reads it.
        return (DeviceInfoBean) i.getBundleExtra(SimpleBackActivity.BUNDLE_KEY_ARGS).getSerializable("devive");
    }

    @Test
    public void findsShowerMetersAndConnectsEachByItsProtocol() throws Exception {
        RecyclerView list = search();
        // The Kailu meter leads to LinkBlueFragment and the Zhongka meter to
        // ZhongkaLinkBlueFragment, each carrying its own device code.
        assertEquals("KL0001", connect(list, "凯路淋浴1", LinkBlueFragment.class).getSbm());
        assertEquals("ZK0001", connect(list, "中卡淋浴1", ZhongkaLinkBlueFragment.class).getSbm());
    }

    @Test
    public void withoutBluetoothTheSearchIconAndLeavingDoNotCrash() throws Exception {
        // With Bluetooth unsupported, opening the page shows a toast, and tapping the search icon
        // must not crash.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        Bundle tag = new Bundle();
        tag.putString(HotWaterFragment1.FROMTAG, "1");
        UiHelper.showSimpleBack(RuntimeEnvironment.getApplication(), SimpleBackPage.HOTWATER1, tag);
        ActivityController<SimpleBackActivity> c = Robolectric.buildActivity(SimpleBackActivity.class, started()).setup();
        assertTrue(toasted("此设备不支持蓝牙"));
        c.get().findViewById(R.id.iv_search_blue).performClick();
        c.pause().stop().destroy();
        // After destroy, no receiver for ACTION_FOUND may remain registered, even though discovery
        // never ran.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(BluetoothDevice.ACTION_FOUND)));
    }

    @Test
    public void unregisteredOrFaultyMeterIsNotConnected() throws Exception {
        // Both flags are set before the search, so the look-ups return them while the rows are
        // still listed.
        HomeRoutes.devices.get("KL0001").register = 0;
        HomeRoutes.devices.get("ZK0001").deviceStatus = "0";
        RecyclerView list = search();
        press(list, "凯路淋浴1");
        press(list, "中卡淋浴1");
        assertTrue(toasted("设备尚未登记请联系管理员"));
        assertTrue(toasted("设备检修中,请更换设备"));
        // Neither press starts a page. These messages are the meter list's own wording, which
        // differs from the location list's toasts.
        assertNull(nextStarted());
    }
}
