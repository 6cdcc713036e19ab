package com.dornelia.residence.view.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelia.residence.AppConfig.AppContext;
import com.dornelia.residence.R;
import com.dornelia.residence.Screens;
import com.dornelia.residence.backend.Backend;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the account tests share: a logged-out app on the backend stand-in, the screens it opens, taps, typing, toasts. */
public abstract class LoginTestBase extends Screens {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected Backend backend;
    /** The last JSON body the app sent to each path. */
    protected final Map<String, JsonObject> sent = new ConcurrentHashMap<>();
    /**
     * The backend's own routes, kept so they can be put back after each test.
     */
    private final Map<String, Backend.Route> routes = new HashMap<>();
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void loggedOut() {
        backend = Backend.start();
        backend.reset();
        routes.putAll(backend.routes);
        // Each route is wrapped to record its body before the original answers. Only the last body
        // per path is kept.
        routes.forEach((path, r) -> backend.route(path, call -> {
            sent.put(path, call.body);
            return r.handle(call);
        }));
        AppContext.setToken("");
        AppContext.setUserInfoBean("");
        // Keys are set to "" rather than removed, and tests compare against "".
        for (String key : new String[]{"phone", "pass", "quickphone", "userid"}) AppContext.getmAcache(app).put(key, "");
    }

    @After
    public void closeScreens() {
        // Puts back the unwrapped routes, including any a test replaced.
        backend.routes.putAll(routes);
        // destroyed so LoginActivity leaves EventBus before the next test
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
    }

    /** Starts the screen the app asked for last, checking its class. */
    protected <A extends Activity> A start(Class<A> cls) {
        Intent intent = nextStarted();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    protected <A extends Activity> A start(Class<A> cls, Intent intent) {
        // setup() takes the screen through create, start and resume, the way a user would see it.
        ActivityController<A> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    protected static void click(Activity a, int id) {
        assertTrue(a.findViewById(id).performClick());
        // Runs what the click posted to the main thread before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The texts of every toast shown so far, oldest first. */
    protected List<String> toasts() {
        List<String> out = new ArrayList<>();
        for (Toast t : shadowOf(app).getShownToasts()) {
            // Toasts are read through the app's toast layout, so every shown toast must contain
            // this view.
            out.add(((TextView) t.getView().findViewById(R.id.tv_toast_content2)).getText().toString());
        }
        return out;
    }

    protected String lastToast() {
        List<String> t = toasts();
        // Throws if no toast has been shown yet.
        return t.get(t.size() - 1);
    }

    /** Taps id and waits until the app has shown the answer's toast. */
    protected String tapAndWaitToast(Activity a, int id) {
        int before = toasts().size();
        click(a, id);
        // Server answers arrive off the main thread, so this polls. Counting first keeps an older
        // toast from matching.
        Screens.waitFor(() -> toasts().size() > before);
        return lastToast();
    }

    /** Taps id and returns the toast it shows at once (a field check). */
    protected String check(Activity a, int id) {
        int before = toasts().size();
        click(a, id);
        // Exactly one new toast, right away. A check that needs the server fails here.
        assertEquals(before + 1, toasts().size());
        return lastToast();
    }

    /** Asks the screen for an SMS code and reads back the one the stand-in sent; the countdown must start. */
    protected String smsCode(Activity a, int button, String mobile) {
        click(a, button);
        // Waits for both the issued code and the countdown label, which appear at different times.
        Screens.waitFor(() -> backend.smsCodes.containsKey(mobile) && text(a, button).endsWith("秒\n(重新发送)"));
        // The button cannot be tapped while the countdown runs.
        assertFalse(a.findViewById(button).isClickable());
        return backend.smsCodes.get(mobile);
    }
}
