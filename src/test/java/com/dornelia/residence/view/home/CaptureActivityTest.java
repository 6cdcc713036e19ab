/*
 * Drives the scanner activity end to end without a real camera: each test seeds devices, orders or
 * water cards in the HomeRoutes backend, then feeds the scanner one synthetic QR frame and checks
 * the result. A good code ends in a queued page request whose arguments are checked. A bad code
 * ends in a toast or dialog. openScanner (or start) must come first, because scan reads the camera
 * from the activity held in scanner. opened then pops that page request off the queue, so the next
 * scan's request is seen on its own.
 */
package com.dornelia.residence.view.home;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;

import com.dornelia.residence.R;
import com.dornelia.residence.Screens;
import com.dornelia.residence.backend.HomeRoutes;
import com.dornelia.residence.ui.SimpleBackPage;
import com.dornelia.residence.view.mine.setting.BindWaterCardFragment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Scanning a device code: each code format, washer/dryer and water-device branches, refusals, and binding a water card. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest extends HomeTestBase {
    /**
     * The activity under test. scan, refused and opened all read it, so it must be set before any
     * of them runs.
     */
    private CaptureActivity scanner;

    private CaptureActivity openScanner() {
        // The start request comes from the application context, so it needs
        // FLAG_ACTIVITY_NEW_TASK; the activity built from it is kept in scanner for the helpers
        // below.
        app.startActivity(new Intent(app, CaptureActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return scanner = start(CaptureActivity.class);
    }

    /** Holds a QR code of text before the camera: one NV21 preview frame through the preview callback. */
    private void scan(String text) throws Exception {
        // The Camera is read by reflection from the preview view's field "mCamera", so its preview
        // size and preview callback are the ones the scanner really set up.
        Camera camera = ReflectionHelpers.getField(scanner.findViewById(R.id.capture_preview), "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code is a square with size.height modules per side, so every frame row y has a
        // matrix row to copy.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
        // NV21 holds width*height luma bytes followed by half as many interleaved chroma bytes.
        // For 640x480 that is 307200 + 153600 = 460800 bytes; the chroma part is left at zero.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            // Only luma is written: a dark module becomes 0 and a light one 255. Columns past the
            // matrix width are painted white by the x < qr.getWidth() check.
            for (int x = 0; x < size.width; x++) frame[y * size.width + x] = (byte) (x < qr.getWidth() && qr.get(x, y) ? 0 : 255);
        }
        shadowOf(camera).invokePreviewCallback(frame);
        // Idling the main looper runs whatever the decode posted back to the UI thread, so a
        // toast, dialog or page request exists once scan returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scans text and waits for the toast it gives; the scanner resumes 3 s later. */
    private void refused(String text, String why) throws Exception {
        // Toasts are cleared first, so an earlier toast with the same text cannot satisfy the
        // wait.
        ShadowToast.reset();
        scan(text);
        Screens.waitFor(() -> why.equals(toast()));
        // Moving the clock on three seconds lets the scanner take frames again, which the next
        // scan in the same test relies on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private Bundle opened(SimpleBackPage page) {
        // args only peeks at the request and checks which page it names. getNextStartedActivity
        // then removes it, so a later check sees the next request.
        Bundle b = args(page);
        shadowOf(app).getNextStartedActivity();
        assertTrue(scanner.isFinishing());
        return b;
    }

    @Test
    public void washerAndDryerCodesOpenTheProgramPage() throws Exception {
        HomeRoutes.addDevice(HomeRoutes.WASHER, "W001", null, "洗衣机1", "3号楼", 30, 114);
        HomeRoutes.addDevice(HomeRoutes.DRYER, "D001", null, "吹风机1", "4号楼", 30, 114);
        openScanner();
        // In the URL form only the devno value before the comma reaches the page: sbm is "W001",
        // and the washer gives type "3".
        scan("http://qr.example/scan?devno=W001,7");
        Bundle b = opened(SimpleBackPage.WASHINGMOUDLE);
        assertEquals(Arrays.asList("W001", "3号楼", "3"), Arrays.asList(b.getString("sbm"), b.getString("address"), b.getString("type")));
        openScanner();
        // A bare device code is accepted too; the dryer gives type "4".
        scan("D001");
        assertEquals(Arrays.asList("D001", "4"), Arrays.asList((b = opened(SimpleBackPage.WASHINGMOUDLE)).getString("sbm"), b.getString("type")));
    }

    @Test
    public void waterDeviceCodesOpenTheDevicePageOrItsOpenOrder() throws Exception {
        login();
        HomeRoutes.addDevice(HomeRoutes.SHOWER, "S1", "A1B2C3D4E5F6", "淋浴1", "1号楼", 30, 114);
        HomeRoutes.addDevice(HomeRoutes.PURIFIER, "P1", "0A0B0C0D0E0F", "净水1", "2号楼", 30, 114);
        HomeRoutes.addDevice(HomeRoutes.SHOWER, "S2", "0A0B0C0D0E10", "淋浴2", "1号楼", 30, 114).deviceStatus = "2";
        openScanner();
        scan("SOLLATOR-Water,01,A1B2C3D4E5F6");
        Bundle b = opened(SimpleBackPage.DEVICE_INFO);
        // A shower reached through the prefix,01,MAC form gives type "2", its MAC, and isContinue
        // false when no order of this user runs on it.
        assertEquals(Arrays.asList("2", "A1B2C3D4E5F6", false), Arrays.asList(b.getString("type"), b.getString("mac"), b.getBoolean("isContinue")));
        openScanner();
        // In the link form the MAC is the first twelve characters after '?', and the forty extra
        // digits do not reach the page. A purifier gives type "1".
        scan("http://qr.example/w?0A0B0C0D0E0F" + "0123456789012345678901234567890123456789");
        assertEquals(Arrays.asList("1", "0A0B0C0D0E0F"), Arrays.asList((b = opened(SimpleBackPage.DEVICE_INFO)).getString("type"), b.getString("mac")));
        // busy, but not with this user's order: a new use on it
        openScanner();
        scan("SOLLATOR-Water,01,0A0B0C0D0E10");
        assertEquals("0A0B0C0D0E10", opened(SimpleBackPage.DEVICE_INFO).getString("mac"));

        // this user's running order on it: the page continues that order
        HomeRoutes.Order o = new HomeRoutes.Order();
        o.orderid = "RS1";
        o.subOrderId = "RS101";
        o.userId = user.id;
        o.sbm = "S2";
        o.started = true;
        // This order is started, belongs to the signed-in user and sits on S2, so the next scan of
        // S2's MAC should continue it.
        HomeRoutes.orders.add(o);
        openScanner();
        scan("SOLLATOR-Water,01,0A0B0C0D0E10");
        b = opened(SimpleBackPage.DEVICE_INFO);
        assertEquals(Arrays.asList("2", true, "RS1", "RS101"),
                Arrays.asList(b.getString("type"), b.getBoolean("isContinue"), b.getString("orderId"), b.getString("subOrderId")));
        assertNotNull(b.getSerializable("device_info"));
    }

    @Test
    public void badCodesSayWhyAndScanningResumes() throws Exception {
        // Each seeded device fails exactly one check: W1 is unregistered, W2 has status "0", W3
        // has status "2" and S1 is not activated. D001 is valid and is used at the end.
        HomeRoutes.addDevice(HomeRoutes.WASHER, "W1", null, "洗衣机1", "3号楼", 30, 114).register = 0;
        HomeRoutes.addDevice(HomeRoutes.WASHER, "W2", null, "洗衣机2", "3号楼", 30, 114).deviceStatus = "0";
        HomeRoutes.addDevice(HomeRoutes.DRYER, "W3", null, "吹风机", "3号楼", 30, 114).deviceStatus = "2";
        HomeRoutes.addDevice(HomeRoutes.SHOWER, "S1", "A1B2C3D4E5F6", "淋浴1", "1号楼", 30, 114).activation = 0;
        HomeRoutes.addDevice(HomeRoutes.DRYER, "D001", null, "吹风机1", "4号楼", 30, 114);
        openScanner();
        refused("NOSUCHCODE", "无效二维码");
        // S1 exists, but as a bare code it is still refused as invalid; a water device is matched
        // only through its MAC forms.
        refused("S1", "无效二维码");
        refused("W1", "设备未登记，请联系管理员");
        refused("W2", "设备检修中,请更换设备");
        refused("W3", "设备使用中,请更换设备");
        refused("http://qr.example/w?short", scanner.getString(R.string.error_qr));
        refused("SOLLATOR-Water,01", scanner.getString(R.string.error_qr));
        refused("SOLLATOR-Water,01,A1B2C3D4E5F6", "设备未激活，请联系管理员");
        // An unknown MAC gets a dialog instead of a toast, and the scanner stays open until the
        // dialog is dismissed.
        scan("SOLLATOR-Water,01,FFFFFFFFFFFF");
        Screens.waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Screens.texts(dialogView()).contains("设备不存在"));
        assertFalse(scanner.isFinishing());
        // after 确定 the scanner goes on: a valid code is acted on
        tapInDialog("确定");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        scan("D001");
        assertEquals("D001", opened(SimpleBackPage.WASHINGMOUDLE).getString("sbm"));
    }

    @Test
    public void bindingAWaterCardScansItsCode() throws Exception {
        login();
        HomeRoutes.addWaterCard("CARD01");
        BindWaterCardFragment f = page(SimpleBackPage.BIND_WATER_CARD, null);
        // The bind button queues the scanner with the extra from=setting.
        click(f.getView().findViewById(R.id.btn_bind));
        assertEquals("setting", shadowOf(app).peekNextStartedActivity().getStringExtra("from"));
        // The scanner is built from that queued request, so it reads codes as water cards: an
        // unknown card and a non-card code each give a toast and leave it open.
        scanner = start(CaptureActivity.class);
        refused("SOLLATOR,01,NOCARD", "水卡不存在");
        refused("NOTACARD", scanner.getString(R.string.error_qr));
        assertFalse(scanner.isFinishing());
        scan("SOLLATOR,01,CARD01");
        Screens.waitFor(() -> "绑定成功".equals(toast()));
        assertTrue(scanner.isFinishing());
        // A successful bind records the card against the user's id in HomeRoutes.waterCards and
        // closes the scanner.
        assertEquals(user.id, (int) HomeRoutes.waterCards.get("CARD01"));
    }
}
