package com.dornelia.residence.view.home.hotwater;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.dornelia.residence.AppConfig.AppContext;
import com.dornelia.residence.R;
import com.dornelia.residence.Screens;
import com.dornelia.residence.backend.Backend;
import com.dornelia.residence.backend.HomeRoutes;
import com.dornelia.residence.http.Beans.home.DeviceInfoBean;
import com.dornelia.residence.ui.SimpleBackPage;
import com.dornelia.residence.ui.UiHelper;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/** What the Bluetooth meter tests share: a signed-in user with the adapter on, opening pages, dialogs, toasts. */
public final class BlueBench {
    private BlueBench() {
    }

    /** A fresh backend with one user, signed in the way LoginActivity caches it; Bluetooth on. */
    public static Backend.User login() {
        Backend b = Backend.start();
        b.reset();
        Backend.User u = b.addUser("meteruser", "123456", "13800000001");
        u.token = "token-" + u.id;
        AppContext.setToken(u.token);
        JsonObject data = new JsonObject();
        data.addProperty("id", String.valueOf(u.id));
        data.addProperty("mobile", u.mobile);
        data.addProperty("userName", u.userName);
        AppContext.setUserInfoBean("{\"code\":0,\"data\":" + data + "}");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        return u;
    }

    /** A pay-first order of the user on the meter, its advance (the device's prcCharge) paid, as the pay screen leaves it. */
    public static HomeRoutes.Order paidOrder(Backend.User u, HomeRoutes.Device d) {
        HomeRoutes.Order o = new HomeRoutes.Order();
        o.orderid = "PF" + d.sbm;
        o.userId = u.id;
        o.sbm = d.sbm;
        o.payfirst = "0";
        o.advance = d.prcCharge;
        o.paid = true;
        synchronized (HomeRoutes.class) {
            HomeRoutes.orders.add(o);
        }
        return o;
    }

    /** The page bundle of a meter screen: the device as /fastdfs/deviceInfo hands it to the app. */
    public static Bundle devive(HomeRoutes.Device d) {
        Bundle b = new Bundle();
        b.putSerializable("devive", Backend.GSON.fromJson(Backend.GSON.toJson(d), DeviceInfoBean.class));
        return b;
    }

    /** The next screen of the app that was started (permission requests skipped), or null. */
    public static Intent startedOrNull() {
        Intent i;
        do {
            i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (i != null && i.getComponent() == null);
        return i;
    }

    public static Intent started() {
        Intent i = startedOrNull();
        if (i == null) throw new AssertionError("nothing started");
        return i;
    }

    /** Waits for the app to start a screen. */
    public static Intent awaitStarted() {
        Intent[] i = new Intent[1];
        Screens.waitFor(() -> (i[0] = startedOrNull()) != null);
        return i[0];
    }

    public static Activity awaitNext() throws Exception {
        return show(awaitStarted());
    }

    /** Clicks the view showing this label. */
    public static void press(Activity a, String label) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** Creates and shows the activity the app started last. */
    public static Activity next() throws Exception {
        return show(started());
    }

    private static Activity show(Intent i) throws Exception {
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
        return d == null || !d.isShowing() ? "" : String.join(" ", Screens.texts(d.getWindow().getDecorView()));
    }

    /** Presses 确定 on the dialog shown last. */
    public static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_btn_pos).performClick();
    }

    /** Whether a toast (plain or the app's own view) showed this text. */
    public static boolean toasted(String text) {
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (t.getView() != null && Screens.texts(t.getView()).contains(text)) return true;
        }
        return ShadowToast.showedToast(text);
    }
}
