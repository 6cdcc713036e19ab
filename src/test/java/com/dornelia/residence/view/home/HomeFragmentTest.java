/*
 * Exercises the main screen's home tab against the seeded HomeRoutes feed. It covers location and
 * device id reaching AppContext, the banner, notice bar and list rendering, and the pages each
 * element opens. It also covers tiles gated on login, banner auto-paging stopping once the
 * activity is destroyed, and the empty-feed and denied-permission cases. Every click that starts
 * something is followed by a helper that consumes that start request, so each assertion looks at
 * the request its own click made.
 */
package com.dornelia.residence.view.home;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornelia.residence.AppConfig.AppContext;
import com.dornelia.residence.MainActivity;
import com.dornelia.residence.R;
import com.dornelia.residence.Screens;
import com.dornelia.residence.backend.HomeRoutes;
import com.dornelia.residence.ui.SimpleBackPage;
import com.dornelia.residence.view.login.LoginActivity;
import com.dornelia.residence.view.webveiw.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: permissions and location, banner, hot line, activities and news, and the service tiles. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends HomeTestBase {
    /**
     * The order matters: the first five ids pair by index with the pages and arguments in the
     * login loop, and the scanning icon is checked on its own after it.
     */
    private static final int[] TILES = {R.id.ll_clearWater, R.id.ll_hotWater, R.id.ll_washingmachine, R.id.ll_hair_dryer, R.id.ll_air_subscribe, R.id.iv_scanning};

    private Activity openHome() {
        // Tab "0" is selected before the activity is started, so it opens on the home tab.
        MainActivity.showTab("0", app);
        return start(MainActivity.class);
    }

    private Bundle web() {
        // Consumes the next start request, checks that it targets WebViewActivity, and returns its
        // WEBBUNDLE bundle.
        return started(WebViewActivity.class).getBundleExtra(WebViewActivity.WEBBUNDLE);
    }

    @Test
    public void feedShowsBannerHotLineAndListAndOpensTheirPages() {
        HomeRoutes.addBanner("http://127.0.0.1:1/b1.png", "<p>banner</p>");
        HomeRoutes.addNotice("明日停水", "<p>notice</p>");
        HomeRoutes.addActivity("A1", "开学领券", "满减", "", "<p>activity</p>", 5);
        HomeRoutes.addInformation("1", "N1", "宿舍新闻", "简讯", "", "<p>news</p>");
        // Type "1" items go to the home list and type "0" only to the more page. The list
        // therefore expects two rows, the activity first and then the one type-1 item.
        HomeRoutes.addInformation("0", "N2", "只在更多里", "", "", "<p>more</p>");
        Activity a = openHome();
        // The fix is expected to reach AppContext unchanged; the 1e-9 tolerance only absorbs
        // floating-point rounding.
        locate(30.512, 114.301);
        assertEquals(30.512, AppContext.getLat(), 1e-9);
        assertEquals(114.301, AppContext.getLng(), 1e-9);
        assertNotNull(AppContext.getDeviceId_2());

        RecyclerView list = a.findViewById(R.id.my_recycleView);
        ViewPager banner = a.findViewById(R.id.view_pager);
        waitRows(list, 2);
        Screens.waitFor(() -> banner.getChildCount() > 0 && a.findViewById(R.id.ll_msg).getVisibility() == View.VISIBLE);
        assertTrue(rowTexts(list, 0).contains("开学领券"));
        assertTrue(rowTexts(list, 1).contains("宿舍新闻"));
        assertEquals("明日停水", ((TextView) ((ViewGroup) a.findViewById(R.id.marqueeView)).getChildAt(0)).getText().toString());

        // Each click is paired with a web() call, which takes its request off the queue.
        click(banner.getChildAt(0));
        assertEquals("<p>banner</p>", web().getString("weburl"));
        click(a.findViewById(R.id.marqueeView));
        assertEquals("<p>notice</p>", web().getString("weburl"));
        click(row(list, 0));
        Bundle b = web();
        assertEquals(Arrays.asList("<p>activity</p>", "A1"), Arrays.asList(b.getString("weburl"), b.getString("activeid")));

        // a pull-to-refresh that finds no activities or news any more empties the list
        HomeRoutes.activities.clear();
        HomeRoutes.infos.clear();
        SwipeRefreshLayout refresh = a.findViewById(R.id.refresh_layout);
        // Refreshing is switched on by hand and the listener is called directly. The wait on
        // !isRefreshing then observes the fragment switching it off after it reloads the emptied
        // backend.
        refresh.setRefreshing(true);
        refresh.getOnRefreshListener().onRefresh();
        Screens.waitFor(() -> !refresh.isRefreshing());
        Screens.waitFor(() -> !Screens.texts(list).contains("开学领券"));
    }

    @Test
    public void tilesNeedALoginThenOpenTheirPages() throws Exception {
        Activity a = openHome();
        for (int id : TILES) {
            click(a.findViewById(id));
            // While signed out, each tile shows the same toast and starts the login screen.
            // started consumes that request before the next tile is clicked.
            assertEquals("请先登录", toast());
            started(LoginActivity.class);
        }
        login();
        SimpleBackPage[] pages = {SimpleBackPage.HOTWATER, SimpleBackPage.HOTWATER, SimpleBackPage.WASHINGMASHION,
                SimpleBackPage.WASHINGMASHION, SimpleBackPage.AIRSUBSCRIBE};
        // Clear and hot water open the same page with fragTag 1 and 2. The washer and dryer tiles
        // open the washer list with type 3 and 4, and the air tile passes type 4.
        String[] args = {"fragTag=1", "fragTag=2", "type=3", "type=4", "type=4"};
        for (int i = 0; i < pages.length; i++) {
            click(a.findViewById(TILES[i]));
            String[] kv = args[i].split("=");
            assertEquals(kv[1], args(pages[i]).getString(kv[0]));
            // args only peeks, so the request is removed here before the next tile is clicked.
            shadowOf(app).getNextStartedActivity();
        }
        click(a.findViewById(R.id.iv_scanning));
        started(CaptureActivity.class);
        click(a.findViewById(R.id.iv_more));
        args(SimpleBackPage.MOREOPERATE);
    }

    @Test
    public void bannersTurnWhileShownAndStopOnceTheScreenIsClosed() {
        HomeRoutes.addBanner("http://127.0.0.1:1/b1.png", "<p>b1</p>");
        HomeRoutes.addBanner("http://127.0.0.1:1/b2.png", "<p>b2</p>");
        MainActivity.showTab("0", app);
        // A controller is kept so the activity can later be paused, stopped and destroyed.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ViewPager banner = c.get().findViewById(R.id.view_pager);
        Screens.waitFor(() -> banner.getChildCount() > 0);
        int first = banner.getCurrentItem();
        // Six seconds of main-looper time move the banner exactly one page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(first + 1, banner.getCurrentItem());

        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // Eleven more seconds after destroy leave the page unchanged, so the paging timer no
        // longer fires.
        assertEquals(first + 1, banner.getCurrentItem());
    }

    @Test
    public void refusedPermissionsAreToldAndAnEmptyFeedHidesTheHotLine() {
        // Denying the permission here overrides the base class's grant of it.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity a = openHome();
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE), answerPermissions(a, PackageManager.PERMISSION_DENIED));
        assertEquals("权限拒绝[" + Manifest.permission.READ_PHONE_STATE + "]", toast());

        // The feed is still requested without the permission; once both empty replies arrive, the
        // notice bar is hidden and the list stays empty.
        Screens.waitFor(() -> backend.requests.contains("/fastdfs/findAllOfInformation") && backend.requests.contains("/fastdfs/getMsg"));
        Screens.waitFor(() -> a.findViewById(R.id.ll_msg).getVisibility() == View.GONE);
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.my_recycleView)).getAdapter().getItemCount());
    }
}
