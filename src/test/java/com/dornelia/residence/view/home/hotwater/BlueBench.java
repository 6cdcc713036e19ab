package com.dornelia.residence.view.home.hotwater;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dornelia.residence.R;
import com.dornelia.residence.Screens;
import com.dornelia.residence.backend.Backend;
import com.dornelia.residence.backend.HomeRoutes;
import com.dornelia.residence.http.Beans.home.DeviceInfoBean;
import com.dornelia.residence.ui.SimpleBackPage;
import com.dornelia.residence.ui.UiHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/** What the Bluetooth meter tests share: a signed-in user with the adapter on, opening pages, dialogs, toasts. */
public final class BlueBench extends Screens {
    /**
     * Only static helpers; the class is never instantiated.
     */
    private BlueBench() {
    }

    /** A fresh backend with one user, signed in the way LoginActivity caches it; Bluetooth on. */
    public static Backend.User login() {
        Backend b = Backend.start();
        // Clears what an earlier test left in the backend, so each test starts with exactly this
        // one user.
        b.reset();
        Backend.User u = b.addUser("meteruser", "123456", "13800000001");
        signIn(u);
        // The adapter shadow reports Bluetooth off unless told otherwise, and the meter screens
        // need it on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        return u;
    }

    /** A pay-first order of the user on the meter, its advance (the device's prcCharge) paid, as the pay screen leaves it. */
    public static HomeRoutes.Order paidOrder(Backend.User u, HomeRoutes.Device d) {
        HomeRoutes.Order o = new HomeRoutes.Order();
        // One id per device: sbm KL0001 gives "PFKL0001", and a second call for the same device
        // adds a second order under that same id.
        o.orderid = "PF" + d.sbm;
        o.userId = u.id;
        o.sbm = d.sbm;
        // "0" marks pay first, the same value the tests set on device.payfirst.
        o.payfirst = "0";
        o.advance = d.prcCharge;
        o.paid = true;
        // Appended under the HomeRoutes.class lock so it does not interleave with other code that
        // locks on that class.
        synchronized (HomeRoutes.class) {
            HomeRoutes.orders.add(o);
        }
        return o;
    }

    /** The page bundle of a meter screen: the device as /fastdfs/deviceInfo hands it to the app. */
    public static Bundle devive(HomeRoutes.Device d) {
        Bundle b = new Bundle();
        // A JSON round trip gives the bean only what the server's JSON would carry; Device fields
        // the bean has no match for are dropped.
        b.putSerializable("devive", Backend.GSON.fromJson(Backend.GSON.toJson(d), DeviceInfoBean.class));
        return b;
    }

    public static Intent started() {
        Intent i = nextStarted();
        // Fails at once rather than handing a null intent to the caller.
        if (i == null) throw new AssertionError("nothing started");
        return i;
    }

    public static Activity awaitNext() throws Exception {
        return show(awaitStarted());
    }

    /** Clicks the view showing this label. */
    public static void press(Activity a, String label) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText also matches a label inside a longer text. Only the first match is
        // clicked, and no match throws IndexOutOfBoundsException.
        found.get(0).performClick();
    }

    /** Creates and shows the activity the app started last. */
    public static Activity next() throws Exception {
        return show(started());
    }

    private static Activity show(Intent i) throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist and are
        // showing.
        return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
    }

    /** A page opened the way the app opens it. */
    public static Activity open(SimpleBackPage page, Bundle args) throws Exception {
        UiHelper.showSimpleBack(RuntimeEnvironment.getApplication(), page, args);
        return next();
    }

    /** The texts of the dialog shown last. */
    public static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Empty when no dialog was shown or it has been dismissed, so contains() checks fail
        // instead of throwing.
        return d == null || !d.isShowing() ? "" : String.join(" ", Screens.texts(d.getWindow().getDecorView()));
    }

    /** Presses 确定 on the dialog shown last. */
    public static void confirm() {
        // Throws if no dialog has been shown yet.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_btn_pos).performClick();
    }
}
