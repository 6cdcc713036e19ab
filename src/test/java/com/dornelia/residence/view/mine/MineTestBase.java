package com.dornelia.residence.view.mine;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornelia.residence.AppConfig.AppContext;
import com.dornelia.residence.MainActivity;
import com.dornelia.residence.Screens;
import com.dornelia.residence.backend.Backend;
import com.dornelia.residence.ui.SimpleBackActivity;
import com.dornelia.residence.ui.SimpleBackPage;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the Me-area tests share: a user on the backend stand-in, the Me tab, the pages it opens, dialogs, toasts, photos. */
public abstract class MineTestBase extends Screens {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected Backend backend;
    protected Backend.User user;
    /**
     * Every activity built by start() is kept here so closeScreens can tear it down.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startBackend() {
        backend = Backend.start();
        backend.reset();
        // lin / abc12345 is the name and password the tests check against.
        user = backend.addUser("lin", "abc12345", "13800000001");
        // Every test starts logged out with no cached profile; tests needing a session call
        // login().
        AppContext.setToken("");
        AppContext.setUserInfoBean("");
    }

    @After
    public void closeScreens() {
        // destroyed so their fragments leave EventBus before the next test
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
    }

    /** Logs in as LoginActivity leaves it: the token and the /fastdfs/findAllInformation answer cached. */
    protected void login() throws Exception {
        signIn(user);
    }

    /** The Me tab as the app shows it: MainActivity.showTab("2"). */
    protected MineFragment openMe() {
        MainActivity.showTab("2", app);
        // Tab "2" lives under the fragment tag "tab2".
        return (MineFragment) start(MainActivity.class).getFragmentManager().findFragmentByTag("tab2");
    }

    /** Starts the activity the app last asked for, checking its class. */
    protected <A extends Activity> A start(Class<A> cls) {
        // Takes the next started intent, so each one is opened once. A different class fails the
        // check.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<A> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Taps view id under root and opens the page it starts, checking which page that is. */
    protected <F> F openPage(View root, int id, SimpleBackPage page) {
        click(root.findViewById(id));
        return openStartedPage(page);
    }

    /** Opens the page the app last started, checking which page that is. */
    @SuppressWarnings("unchecked")
    protected <F> F openStartedPage(SimpleBackPage page) {
        // peek, not get, so start() can still take the same intent.
        assertEquals(page.getValue(), shadowOf(app).peekNextStartedActivity().getIntExtra(SimpleBackActivity.BUNDLE_KEY_PAGE, -1));
        return (F) start(SimpleBackActivity.class).getSupportFragmentManager().findFragmentByTag("simpleBackActivity");
    }

    protected static void click(View v) {
        // false means the view had no click listener. Idling runs posted work, so its effects show
        // when this returns.
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** The shown view with exactly this text under root, or null. */
    protected static View find(View root, String text) {
        // Hidden subtrees are skipped, so text on an invisible or gone view is never matched. The
        // first match depth-first wins.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    protected static View dialogView() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails unless the latest dialog is still showing.
        assertTrue(d != null && d.isShowing());
        return d.getWindow().getDecorView();
    }

    /** Taps the entry (sheet item or button) with this text in the latest dialog. */
    protected static void tapInDialog(String text) {
        View v = find(dialogView(), text);
        // The searched text is the failure message.
        assertNotNull(text, v);
        click(v);
    }

    /**
     * Answers the photo sheet the way the user does: "拍照" and the camera hands back its picture,
     * or "打开相册" and the gallery hands back a 200 KB file. Returns the size of the file handed back.
     */
    protected long takePhoto(Activity host, boolean camera) throws Exception {
        tapInDialog(camera ? "拍照" : "打开相册");
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(camera ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, asked.intent.getAction());
        // nanoTime gives each file its own name, even within one test.
        File photo = new File(app.getCacheDir(), "album" + System.nanoTime() + ".jpg");
        byte[] bytes = new byte[200 * 1024];
        // Fixed seed 7: the same bytes on every run.
        new Random(7).nextBytes(bytes);
        Files.write(photo.toPath(), bytes);
        // The camera answers with a 400x300 bitmap in the "data" extra, the gallery with a file
        // URI.
        shadowOf(host).receiveResult(asked.intent, Activity.RESULT_OK, camera
                ? new Intent().putExtra("data", Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888))
                : new Intent().setData(Uri.fromFile(photo)));
        shadowOf(Looper.getMainLooper()).idle();
        // The camera path hands back no file, hence 0.
        return camera ? 0 : photo.length();
    }
}
