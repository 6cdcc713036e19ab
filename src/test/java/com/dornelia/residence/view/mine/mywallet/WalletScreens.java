package com.dornelia.residence.view.mine.mywallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dornelia.residence.AppConfig.AppContext;
import com.dornelia.residence.R;
import com.dornelia.residence.Screens;
import com.dornelia.residence.backend.Backend;
import com.dornelia.residence.ui.SimpleBackActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the wallet and order tests share: a signed-in user, the next opened page, the last toast. */
public final class WalletScreens {
    private WalletScreens() {
    }

    /** A fresh stand-in with one user, cached as LoginActivity caches a session. */
    public static Backend.User login() {
        Backend b = Backend.start();
        b.reset();
        Backend.User u = b.addUser("lin", "pw123456", "13800000001");
        u.token = "tok-wallet";
        u.profile.addProperty("address", "北苑3号楼");
        AppContext.setToken(u.token);
        AppContext.setUserInfoBean("{\"code\":0,\"data\":{\"id\":\"" + u.id + "\",\"userName\":\"lin\",\"address\":\"北苑3号楼\"}}");
        return u;
    }

    /** The SimpleBackActivity intent that `from` started last, its page number checked. */
    public static Intent started(Activity from, int page) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no page started", intent);
        assertEquals(page, intent.getIntExtra(SimpleBackActivity.BUNDLE_KEY_PAGE, -1));
        return intent;
    }

    /** The page that `from` started last, built as Android would. */
    public static SimpleBackActivity next(Activity from, int page) {
        return Robolectric.buildActivity(SimpleBackActivity.class, started(from, page)).setup().get();
    }

    /** The arguments of the page that `from` started last. */
    public static Bundle args(Activity from, int page) {
        return started(from, page).getBundleExtra(SimpleBackActivity.BUNDLE_KEY_ARGS);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T page(SimpleBackActivity a) {
        return (T) a.getSupportFragmentManager().findFragmentByTag("simpleBackActivity");
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** A tap as the user makes it: ButterKnife's click guard re-opens on the next main-loop turn. */
    public static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** Waits for the app's toast with this text. */
    public static void waitToast(String text) {
        Screens.waitFor(() -> ShadowToast.getLatestToast() != null
                && text.equals(text(ShadowToast.getLatestToast().getView(), R.id.tv_toast_content2)));
    }
}
