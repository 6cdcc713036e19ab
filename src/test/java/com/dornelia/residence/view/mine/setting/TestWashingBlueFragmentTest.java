package com.dornelia.residence.view.mine.setting;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;

import com.dornelia.residence.R;
import com.dornelia.residence.Screens;
import com.dornelia.residence.devices.GattPeer;
import com.dornelia.residence.ui.SimpleBackPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

import static com.dornelia.residence.view.home.hotwater.BlueBench.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The BLE test page: it finds the "Washing-GPRS" box, connects and switches its notifications on. */
@RunWith(RobolectricTestRunner.class)
public class TestWashingBlueFragmentTest {

    @Test
    public void linkConnectsToTheWashingBoxOnly() throws Exception {
        login();
        UUID gap = UUID.fromString("00001800-0000-1000-8000-00805f9b34fb");
        GattPeer box = new GattPeer("11:22:33:44:55:66", "Washing-GPRS", gap, gap, null);
        GattPeer other = new GattPeer("11:22:33:44:55:77", "Washing-TEST", gap, gap, null);
        Activity page = open(SimpleBackPage.TESTBLUE, null);
        page.findViewById(R.id.bt_link).performClick();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        other.found();
        box.found();
        Screens.waitFor(() -> box.subscribed);
        assertTrue(shadowOf(other.device).getBluetoothGatts().isEmpty());
    }
}
