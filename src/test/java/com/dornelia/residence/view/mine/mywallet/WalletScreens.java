package com.dornelia.residence.view.mine.mywallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dornelia.residence.R;
import com.dornelia.residence.Screens;
import com.dornelia.residence.backend.Backend;
import com.dornelia.residence.ui.SimpleBackActivity;
import com.dornelia.residence.ui.SimpleBackPage;
import com.dornelia.residence.ui.UiHelper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the wallet and order tests share: a signed-in user, opening pages as the app does, taps, lists, toasts. */
public final class WalletScreens extends Screens {
    private WalletScreens() {
    }

    /** A fresh stand-in with one user, cached as LoginActivity caches a session. */
    public static Backend.User login() {
        Backend b = Backend.start();
        // Clears users, requests and records left by an earlier test on the shared backend.
        b.reset();
        Backend.User u = b.addUser("lin", "pw123456", "13800000001");
        u.profile.addProperty("address", "北苑3号楼");
        return signIn(u);
    }

    /** The page intent that `from` started last, its page number checked. */
    public static Intent started(Activity from, int page) {
        // Robolectric removes the intent it returns, so each started page can be read only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no page started", intent);
        // -1 as the default makes an intent without a page number fail here.
        assertEquals(page, intent.getIntExtra(SimpleBackActivity.BUNDLE_KEY_PAGE, -1));
        return intent;
    }

    /**
     * Returns null when the page was started without an args bundle.
     */
    public static Bundle args(Activity from, int page) {
        return started(from, page).getBundleExtra(SimpleBackActivity.BUNDLE_KEY_ARGS);
    }

    public static SimpleBackActivity open(Intent intent) {
        // setup() runs create, start and resume, so the page's fragment is live on return.
        return Robolectric.buildActivity(SimpleBackActivity.class, intent).setup().get();
    }

    /** The page that `from` started last, built as Android would. */
    public static SimpleBackActivity next(Activity from, int page) {
        return open(started(from, page));
    }

    /** A page opened the way its callers open it: UiHelper.showSimpleBack from a screen. */
    public static SimpleBackActivity show(SimpleBackPage page, Bundle args) {
        // A bare host activity, so the page started from it is the only one pending.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UiHelper.showSimpleBack(host, page, args);
        return next(host, page.getValue());
    }

    public static Bundle bundle(String... kv) {
        Bundle b = new Bundle();
        // The arguments alternate key and value. An odd count throws on the last key.
        for (int i = 0; i < kv.length; i += 2) b.putString(kv[i], kv[i + 1]);
        return b;
    }

    /** The page's own view (the host's hidden title bar repeats some ids). */
    public static View root(SimpleBackActivity a) {
        // The tag must match the one SimpleBackActivity gives its fragment, or this returns null.
        return ((Fragment) a.getSupportFragmentManager().findFragmentByTag("simpleBackActivity")).getView();
    }

    /** A tap (earlier toasts forgotten); ButterKnife's click guard re-opens on the next main-loop turn. */
    public static void click(View v) {
        // Reset first so that toast() afterwards reflects only this tap.
        ShadowToast.reset();
        v.performClick();
        // Runs the main-loop tasks posted by the tap, including the click guard's reset.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    public static RecyclerView list(View root) {
        return root.findViewById(R.id.my_recycleView);
    }

    public static RecyclerView list(Activity a) {
        // Searches the whole window, so on SimpleBack pages it may hit the title bar's copy of an
        // id.
        return list(a.getWindow().getDecorView());
    }

    public static int count(RecyclerView list) {
        // Counts adapter items, not laid-out children, so rows beyond the screen count too.
        return list.getAdapter().getItemCount();
    }

    public static void loadMore(RecyclerView list) {
        click(list.getChildAt(list.getChildCount() - 1));
    }

    public static void waitToast(String text) {
        // Waits until the latest toast is exactly this text.
        waitFor(() -> text.equals(toast()));
    }
}
