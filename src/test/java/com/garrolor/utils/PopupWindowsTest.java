/*
 * Exercises ShareUtils and PopWindowUtils on plain activities, reading each window back through
 * the application shadow's latest-popup record. The share test checks the four platform entries,
 * checks that each platform tap toasts a failure and closes the panel, and checks that cancel
 * closes without a toast. It also shows that the same activity gets the same window back, while
 * another activity gets a new one. The list test checks the popup height, adapter swapping on one
 * ListView, a separate old-house window, and that moving to another activity closes the first
 * window.
 */
package com.garrolor.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dornelia.residence.Screens;
import com.garrolor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ShareUtils and PopWindowUtils on a real activity (no app screen calls them yet). */
@RunWith(RobolectricTestRunner.class)
public class PopupWindowsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * The activity's content view serves as the anchor every window is shown against.
     */
    private final View anchor = activity.findViewById(android.R.id.content);

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void shareWindowOffersPlatformsAndReportsTheChoice() {
        ShareUtils.showShareWindow("洗衣", "扫码即用", activity, anchor);
        PopupWindow share = latestPopup();
        assertTrue(share.isShowing());
        assertTrue(Screens.texts(share.getContentView()).containsAll(Arrays.asList("微信好友", "朋友圈", "QQ", "取消")));

        // the share service stand-in reports through ShareUtils' listener: no sharing in this build
        share.getContentView().findViewById(R.id.ll_wx).performClick();
        // The toast text joins the platform name with the failure suffix, and the choice also
        // closes the panel.
        assertEquals("WEIXIN 分享失败啦", ShadowToast.getTextOfLatestToast());
        assertFalse(share.isShowing());

        ShareUtils.showShareWindow("洗衣", "扫码即用", activity, anchor);
        // The old reference is showing again, so ShareUtils reuses one window for the same
        // activity.
        assertTrue(share.isShowing());
        share.getContentView().findViewById(R.id.ll_qq).performClick();
        assertEquals("QQ 分享失败啦", ShadowToast.getTextOfLatestToast());

        ShareUtils.showShareWindow("洗衣", "扫码即用", activity, anchor);
        share.getContentView().findViewById(R.id.tv_cancleShare).performClick();
        assertFalse(share.isShowing());
        // Two toasts came from the WEIXIN and QQ taps; cancel adds none.
        assertEquals(2, ShadowToast.shownToastCount());

        // another screen gets a panel built on itself, not the first screen's
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        ShareUtils.showShareWindow("洗衣", "扫码即用", next, next.findViewById(android.R.id.content));
        // The new window's content is inflated with the second activity as its context.
        assertSame(next, latestPopup().getContentView().getContext());
        assertTrue(latestPopup().isShowing());
    }

    @Test
    public void listPopupShowsAdapterAndDismisses() {
        ArrayAdapter<String> hot = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("热水", "洗衣"));
        PopWindowUtils.showPopWindow(activity, anchor, hot);
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        // The height is 40% of the display height, truncated by the int cast; for example, a
        // 2000-pixel-high display gives 800.
        assertEquals((int) (activity.getResources().getDisplayMetrics().heightPixels * 0.4), popup.getHeight());
        ListView list = popup.getContentView().findViewById(R.id.lsitview);
        assertSame(hot, list.getAdapter());

        ArrayAdapter<String> other = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("吹风"));
        PopWindowUtils.showPopWindow(activity, anchor, other);
        // The ListView taken from the first popup now holds the new adapter, so the hot-search
        // window is reused, not rebuilt.
        assertSame(other, list.getAdapter());
        PopWindowUtils.dissmissPopWindow();
        // The static dismiss closes the shared hot-search window.
        assertFalse(popup.isShowing());

        PopupWindow own = PopWindowUtils.showOldHouseListWindow(activity, anchor, hot);
        // The old-house list builds and returns its own window, separate from the shared one.
        assertNotSame(popup, own);
        assertTrue(own.isShowing());
        // This window's list has a divider height of 10.
        assertEquals(10, ((ListView) own.getContentView().findViewById(R.id.lsitview)).getDividerHeight());

        // the hot-search list, shown again, takes the new adapter, not the old-house list
        ArrayAdapter<String> again = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("空调"));
        PopWindowUtils.showPopWindow(activity, anchor, again);
        assertSame(again, list.getAdapter());
        // The old-house window keeps the adapter it was given.
        assertSame(hot, ((ListView) own.getContentView().findViewById(R.id.lsitview)).getAdapter());

        // another screen gets a window built on itself; the first screen's is closed
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        PopWindowUtils.showPopWindow(next, next.findViewById(android.R.id.content), again);
        assertSame(next, latestPopup().getContentView().getContext());
        assertTrue(latestPopup().isShowing());
        // Showing for another activity closes the first activity's window.
        assertFalse(popup.isShowing());
    }
}
