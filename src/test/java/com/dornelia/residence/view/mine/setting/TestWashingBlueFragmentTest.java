/*
 * Robolectric tests of the BLE test page. A tap on bt_link must start discovery, and GattPeer
 * objects then announce themselves with found(). Each test waits until the box's subscribed flag
 * turns true, then reads the connections the shadow device recorded. The first test shows that a
 * peer with another name gets no connection. The second shows that finding the box again closes
 * the earlier connection, and that destroying the page closes the last one.
 */
package com.dornelia.residence.view.mine.setting;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;

import com.dornelia.residence.R;
import com.dornelia.residence.Screens;
import com.dornelia.residence.devices.GattPeer;
import com.dornelia.residence.ui.SimpleBackActivity;
import com.dornelia.residence.ui.SimpleBackPage;
import com.dornelia.residence.ui.UiHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.UUID;

import static com.dornelia.residence.view.home.hotwater.BlueBench.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The BLE test page: it finds the "Washing-GPRS" box, connects and switches its notifications on. */
@RunWith(RobolectricTestRunner.class)
public class TestWashingBlueFragmentTest {
    private static final UUID GAP = UUID.fromString("00001800-0000-1000-8000-00805f9b34fb");
    /** the box's notify/write characteristic: its own id, not the service's */
    private static final UUID CHANNEL = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");

    @Test
    public void linkConnectsToTheWashingBoxOnly() throws Exception {
        login();
        GattPeer box = new GattPeer("11:22:33:44:55:66", "Washing-GPRS", GAP, CHANNEL, null);
        GattPeer other = new GattPeer("11:22:33:44:55:77", "Washing-TEST", GAP, CHANNEL, null);
        Activity page = open(SimpleBackPage.TESTBLUE, null);
        page.findViewById(R.id.bt_link).performClick();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        // The other peer is announced first, so a page that connected to whatever it found first
        // would leave a connection on it.
        other.found();
        box.found();
        Screens.waitFor(() -> box.subscribed);
        assertTrue(shadowOf(other.device).getBluetoothGatts().isEmpty());
    }

    @Test
    public void anEarlierLinkIsClosedWhenTheBoxIsFoundAgainAndWhenThePageCloses() throws Exception {
        login();
        GattPeer box = new GattPeer("11:22:33:44:55:66", "Washing-GPRS", GAP, CHANNEL, null);
        UiHelper.showSimpleBack(RuntimeEnvironment.getApplication(), SimpleBackPage.TESTBLUE, null);
        ActivityController<SimpleBackActivity> page = Robolectric.buildActivity(SimpleBackActivity.class, started()).setup();
        page.get().findViewById(R.id.bt_link).performClick();
        box.found();
        Screens.waitFor(() -> box.subscribed);
        // Cleared so that the next wait passes only after a second subscription, not on the flag
        // left by the first one.
        box.subscribed = false;
        box.found();
        Screens.waitFor(() -> box.subscribed);
        List<BluetoothGatt> links = shadowOf(box.device).getBluetoothGatts();
        // One recorded connection per find: the first must be closed, and the newer one stays open
        // until the page is destroyed.
        assertEquals(2, links.size());
        assertTrue(shadowOf(links.get(0)).isClosed());
        assertFalse(shadowOf(links.get(1)).isClosed());
        page.pause().stop().destroy();
        assertTrue(shadowOf(links.get(1)).isClosed());
    }
}
