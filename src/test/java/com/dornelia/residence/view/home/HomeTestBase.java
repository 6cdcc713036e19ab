package com.dornelia.residence.view.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dornelia.residence.Screens;
import com.dornelia.residence.ui.SimpleBackActivity;
import com.dornelia.residence.ui.SimpleBackPage;
import com.dornelia.residence.ui.UiHelper;
import com.dornelia.residence.view.mine.MineTestBase;
import com.garrolor.weight.DefineLoadMoreView;

import org.junit.Before;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the home-area tests add to the shared user/screen helpers: permissions, a location fix, pages, list rows. */
public abstract class HomeTestBase extends MineTestBase {

    /**
     * This runs before every test body, so a test that denies a permission does so after this
     * grant.
     */
    @Before
    public void grantPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
    }

    /** The platform reports a GPS fix, which the AMap client hands on. */
    protected void locate(double lat, double lon) {
        // The fix is stamped with the current time and reported through the platform's location
        // manager.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        // Idling delivers the fix to the listeners before the caller checks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A Bundle of key/value pairs (String or Boolean values), as the app's callers build them. */
    public static Bundle bundle(Object... kv) {
        // Arguments alternate key and value. Any value that is not a Boolean is cast to String, so
        // other types fail with a ClassCastException, and an odd count runs past the array's end.
        Bundle b = new Bundle();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof Boolean) b.putBoolean((String) kv[i], (Boolean) kv[i + 1]);
            else b.putString((String) kv[i], (String) kv[i + 1]);
        }
        return b;
    }

    /** Opens a page the way the app does (UiHelper.showSimpleBack) and returns its fragment. */
    @SuppressWarnings("unchecked")
    public <F> F page(SimpleBackPage page, Bundle args) {
        UiHelper.showSimpleBack(app, page, args);
        // The page's fragment is looked up by the tag "simpleBackActivity".
        return (F) start(SimpleBackActivity.class).getSupportFragmentManager().findFragmentByTag("simpleBackActivity");
    }

    /** The arguments of the next page the app asks for, checking which page it is (the request stays queued). */
    protected Bundle args(SimpleBackPage page) {
        Screens.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent i = shadowOf(app).peekNextStartedActivity();
        // An intent without a page extra reads as -1 and fails this check.
        assertEquals(page.getValue(), i.getIntExtra(SimpleBackActivity.BUNDLE_KEY_PAGE, -1));
        // The request stays queued, so the caller must take it or start it before the next check.
        return i.getBundleExtra(SimpleBackActivity.BUNDLE_KEY_ARGS);
    }

    /** Takes the next started activity's intent, checking its class. */
    protected Intent started(Class<? extends Activity> cls) {
        Intent i = awaitStarted();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    protected static void waitRows(RecyclerView rv, int n) {
        Screens.waitFor(() -> rv.getAdapter().getItemCount() == n);
    }

    /** The row showing adapter item pos. */
    protected static View row(RecyclerView rv, int pos) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (rv.getChildAdapterPosition(rv.getChildAt(i)) == pos) return rv.getChildAt(i);
        }
        throw new AssertionError("no row " + pos);
    }

    protected static List<String> rowTexts(RecyclerView rv, int pos) {
        return Screens.texts(row(rv, pos));
    }

    /** The list's load-more footer. */
    protected static DefineLoadMoreView footer(RecyclerView rv) {
        // The first attached child that is the load-more view is returned. A list without a footer
        // on screen fails.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (rv.getChildAt(i) instanceof DefineLoadMoreView) return (DefineLoadMoreView) rv.getChildAt(i);
        }
        throw new AssertionError("no footer");
    }
}
