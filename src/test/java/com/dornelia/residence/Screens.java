package com.dornelia.residence;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelia.residence.AppConfig.AppContext;
import com.dornelia.residence.backend.Backend;
import com.garrolor.AppConfig;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests and the start share: waiting for the app's async work, reading and drawing the
 * screen, toasts, logs and started screens. The areas' benches and bases extend it, so its helpers
 * come with their static imports and subclasses.
 */
public class Screens {
    /**
     * The constructor is protected so the benches and bases can extend the class. It has only
     * static helpers, so nothing needs an instance.
     */
    protected Screens() {
    }

    /** Signs u in as LoginActivity leaves it: a token and the /fastdfs/findAllInformation answer cached. */
    public static Backend.User signIn(Backend.User u) {
        // The token is built from the id, so id 7 gives "tok-7". It is set on the user and in
        // AppContext so both sides hold the same value.
        u.token = "tok-" + u.id;
        AppContext.setToken(u.token);
        try {
            // This posts to AppConfig.HOST, so Backend must already be started.
            HttpURLConnection c = (HttpURLConnection) new URL(AppConfig.HOST + "/fastdfs/findAllInformation").openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(("{\"token\":\"" + u.token + "\"}").getBytes(StandardCharsets.UTF_8));
            // The raw answer body is cached as the user info, unparsed.
            AppContext.setUserInfoBean(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            // An I/O failure fails the test unchecked, so callers need no throws clause.
            throw new UncheckedIOException(e);
        }
        return u;
    }

    /** Runs the main looper until cond holds (the app's HTTP answers arrive from worker threads). */
    public static void waitFor(BooleanSupplier cond) {
        // The wait has a 15 s deadline. A cond that never holds fails with an AssertionError
        // instead of hanging the run.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling the main looper runs the callbacks that worker threads posted, which is where
            // the HTTP answers land.
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                // The short sleep gives the worker threads time to post their answers between
                // checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of every shown TextView under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out, so the list holds only what a reader would see.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static boolean shown(Activity a, int id) {
        // Only the view's own visibility is checked, not its parents'. A missing id throws a
        // NullPointerException.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The text of the latest toast (AppToast's own view, or a plain one), or null. */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        // AppToast puts its text in tv_toast_content2. Without that view, the plain toast text is
        // used.
        TextView custom = t.getView() == null ? null : t.getView().findViewById(com.garrolor.R.id.tv_toast_content2);
        return custom != null ? custom.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Whether any toast so far (the app's own view, or a plain one) showed this text. */
    public static boolean toasted(String text) {
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // A custom toast matches if any visible TextView in it shows exactly this text.
            if (t.getView() != null && texts(t.getView()).contains(text)) return true;
        }
        return ShadowToast.showedToast(text);
    }

    public static boolean logged(String part) {
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(part));
    }

    /** The next screen the app started (permission requests skipped), or null. */
    public static Intent nextStarted() {
        Intent i;
        do {
            // Started intents with no component, such as permission requests, are consumed and
            // skipped.
            i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (i != null && i.getComponent() == null);
        return i;
    }

    /** Waits for the app to start a screen. */
    public static Intent awaitStarted() {
        Intent[] i = new Intent[1];
        // The lambda cannot assign a local, so the result is passed out through a one-element
        // array.
        waitFor(() -> (i[0] = nextStarted()) != null);
        return i[0];
    }

    /** Answers the system's permission request that a started, the way Android does; returns the names asked. */
    public static List<String> answerPermissions(Activity a, int result) {
        // Activity a must already have requested permissions, or asked is null.
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        String[] names = asked.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] grants = new int[names.length];
        // Every asked name gets the same result, so it is all granted or all denied.
        Arrays.fill(grants, result);
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, grants));
        // Idling the looper makes the activity's permission callback run before this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return Arrays.asList(names);
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    public static File shoot(Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        // The root is measured and laid out by hand at a fixed 480×854, so every shot has the same
        // size however the window was laid out.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(854, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 854);
        Bitmap bm = Bitmap.createBitmap(480, 854, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bm));
        File f = new File("target/screens/" + name + ".png");
        // mkdirs creates target/screens on the first shot.
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return f;
    }
}
