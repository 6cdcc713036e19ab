/*
 * Runs the Zhongka meter setup as an admin. A meter is registered in BlueRoutes with activation 0
 * and price "0.25", a ZhongkaMeter is reached through a GattPeer, and a QR result is fed straight
 * to the capture activity. The test then presses the setup buttons in their required order:
 * format, initialise, set water parameters. It waits on a toast after each press, and finally
 * checks the price written to the meter and the server's activation flag.
 */
package com.dornelia.residence.view.mine.setting;

import android.app.Activity;
import android.content.Intent;

import com.dornelia.residence.Screens;
import com.dornelia.residence.backend.BlueRoutes;
import com.dornelia.residence.backend.HomeRoutes;
import com.dornelia.residence.devices.GattPeer;
import com.dornelia.residence.devices.ZhongkaMeter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.dornelia.residence.view.home.hotwater.BlueBench.*;
import static org.junit.Assert.*;

/** Admin: a Zhongka meter's code is scanned, the meter formatted, initialised, given its water price and activated. */
@RunWith(RobolectricTestRunner.class)
public class InitDeviceActivityTest {

    @Test
    public void scannedMeterIsFormattedInitialisedAndActivated() throws Exception {
        login();
        // AABBCCDDEE04 is the same value as the QR code's devid and the meter's address without
        // colons.
        HomeRoutes.Device device = BlueRoutes.addMeter("4", "ZK0004", "AABBCCDDEE04", "A208000000000004", "中卡净水4", "4号楼");
        device.activation = 0;
        device.money = "0.25";
        ZhongkaMeter meter = new ZhongkaMeter("ZK_04", "AA:BB:CC:DD:EE:04", "000000000004");
        GattPeer peer = GattPeer.of(meter);

        ZKRegistCaptureActivity scan = Robolectric.buildActivity(ZKRegistCaptureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ZKRegistCaptureActivity.class)).setup().get();
        Result code = new Result("http://qr.example.com/d?devid=AABBCCDDEE04", null, null, BarcodeFormat.QR_CODE);
        // Calls the scanner callback directly with a parsed QR result instead of running a camera
        // scan.
        scan.onScannerCompletion(code, ResultParser.parseResult(code), null);
        Activity init = awaitNext();
        // The scan screen finishes once it has started the setup screen.
        assertTrue(scan.isFinishing());
        Screens.waitFor(() -> toasted("连接成功"));

        // With corrupt set, the first format press must report check error 203; the repeated press
        // then succeeds.
        peer.corrupt = true;
        press(init, "格式化");
        Screens.waitFor(() -> toasted("设备返回数据校验出错203"));
        press(init, "格式化");
        Screens.waitFor(() -> toasted("格式化成功"));
        // Formatting alone leaves initialised false; the next step must set it.
        assertFalse(meter.initialised);
        press(init, "初始化设备");
        Screens.waitFor(() -> meter.initialised && toasted("安装初始化设备成功"));
        press(init, "设置用水参数");
        Screens.waitFor(() -> toasted("设备激活成功"));
        // The price "0.25" reaches the meter as 250, that is 0.25 × 1000.
        assertEquals(250, meter.priceMilli);
        assertEquals(1, device.activation);
    }
}
