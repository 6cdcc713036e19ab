/*
 * Tests the Kailu registration page, which searches over Bluetooth for meters and writes a project
 * and type to a found meter before activating it on the server. setUp registers the device in
 * BlueRoutes with activation 0 and wraps a KailuMeter in a KailuLink. search() opens the page,
 * checks that discovery is running and has the link report the meter. tearDown closes the link
 * after each test. The other tests cover an unregistered device, Bluetooth switched on by the page
 * itself, and a phone without Bluetooth.
 */
package com.dornelia.residence.view.mine.setting;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dornelia.residence.R;
import com.dornelia.residence.Screens;
import com.dornelia.residence.backend.BlueRoutes;
import com.dornelia.residence.backend.HomeRoutes;
import com.dornelia.residence.devices.KailuLink;
import com.dornelia.residence.devices.KailuMeter;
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

import static com.dornelia.residence.view.home.hotwater.BlueBench.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Admin: a Kailu meter found nearby is cleared, given a project and its type, then activated. */
@RunWith(RobolectricTestRunner.class)
public class KailuRegistDeviceTest {
    /**
     * Server record for the meter; tests change its register field and read its activation.
     */
    private HomeRoutes.Device device;
    /**
     * Meter state the page writes over the link: productId, macType and lType.
     */
    private KailuMeter meter;
    /**
     * Makes the meter visible to the page's Bluetooth search; tearDown closes it.
     */
    private KailuLink link;
    /**
     * The page's RecyclerView, set by search() or by the Bluetooth switch-on test.
     */
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        login();
        // 001122334455 is the meter's address 00:11:22:33:44:55 without colons; the confirm dialog
        // must show it.
        device = BlueRoutes.addMeter("5", "KL0005", "001122334455", "KL0005", "凯路净水5", "5号楼");
        device.activation = 0;
        meter = new KailuMeter("SOLLATOR-05", "00:11:22:33:44:55", 9);
        link = new KailuLink(meter);
    }

    private void search() throws Exception {
        list = open(SimpleBackPage.KAILUREGIST, null).findViewById(R.id.my_recycleView);
        // Discovery must already run when the page is up, before the link reports the meter.
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        link.found();
        // One row means the meter was listed once.
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 1);
    }

    @After
    public void tearDown() throws Exception {
        link.close();
    }

    @Test
    public void foundMeterIsWrittenAndActivated() throws Exception {
        search();
        assertTrue(Screens.texts(list).contains("激活"));
        list.getChildAt(0).findViewById(R.id.tv_link).performClick();
        // Tapping the row's link button asks for confirmation in a dialog naming the device's MAC.
        assertTrue(dialog().contains("001122334455"));
        confirm();
        Screens.waitFor(() -> toasted("设备激活成功"));
        assertEquals(1, device.activation);
        // After confirming, the page has written a non-zero productId, macType 1 and lType 2 to
        // the meter.
        assertNotEquals(0, meter.productId);
        assertEquals(1, meter.macType);
        assertEquals(2, meter.lType);
        assertTrue(Screens.texts(list).contains("已激活"));
    }

    @Test
    public void unregisteredMeterIsNotTouched() throws Exception {
        // With register 0, tapping the row only toasts; productId staying 0 shows nothing was
        // written to the meter.
        device.register = 0;
        search();
        list.getChildAt(0).findViewById(R.id.tv_link).performClick();
        assertTrue(toasted("请先进行设备登记"));
        assertEquals(0, meter.productId);
    }

    @Test
    public void searchStartsOnceBluetoothSwitchedOnByThePageIsOn() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter starts off; opening the page must switch it on.
        shadowOf(adapter).setEnabled(false);
        list = open(SimpleBackPage.KAILUREGIST, null).findViewById(R.id.my_recycleView);
        assertTrue(adapter.isEnabled());
        // a real adapter is still switching on when the page first searches, so that search finds nothing
        adapter.cancelDiscovery();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        // Idling the main looper delivers the broadcast to the page.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(adapter.isDiscovering());
        link.found();
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void phoneWithoutBluetoothShowsSoAndCloses() throws Exception {
        // Without Bluetooth support the page must toast and show rl_nodata.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        // The page is started from the application context, not from an activity.
        UiHelper.showSimpleBack(RuntimeEnvironment.getApplication(), SimpleBackPage.KAILUREGIST, null);
        ActivityController<SimpleBackActivity> page = Robolectric.buildActivity(SimpleBackActivity.class, started()).setup();
        assertTrue(toasted("此设备不支持蓝牙"));
        assertEquals(View.VISIBLE, page.get().findViewById(R.id.rl_nodata).getVisibility());
        // Runs the page's teardown too; any exception it throws fails the test.
        page.pause().stop().destroy();
    }
}
