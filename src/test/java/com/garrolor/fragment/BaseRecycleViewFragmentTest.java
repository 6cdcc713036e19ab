/*
 * Drives the message-centre list, a real subclass of the base list, through paging, refresh and
 * its empty view against the in-process Backend. It seeds twelve messages for one user and opens
 * the screen the way the app does, through UiHelper and SimpleBackActivity. It then reads the
 * fragment's adapter and views directly. Screens.waitFor holds each step until the list reaches
 * the expected state, so the assertions never read a half-loaded list.
 */
package com.garrolor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dornelia.residence.AppConfig.AppContext;
import com.dornelia.residence.Screens;
import com.dornelia.residence.backend.Backend;
import com.dornelia.residence.backend.MineRoutes;
import com.dornelia.residence.ui.SimpleBackActivity;
import com.dornelia.residence.ui.SimpleBackPage;
import com.dornelia.residence.ui.UiHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The base list (MessageCenterFragment, a real subclass) pages, refreshes and shows its empty view. */
@RunWith(RobolectricTestRunner.class)
public class BaseRecycleViewFragmentTest {

    @Test
    public void pagesRefreshesAndShowsEmptyView() {
        Backend backend = Backend.start();
        // Clearing the shared backend first keeps users and messages from other tests out of the
        // counts below.
        backend.reset();
        Backend.User user = backend.addUser("lin", "pw123456", "13800000001");
        user.token = "tok-list";
        // The backend user and the app context get the same token, so the list loads this user's
        // messages.
        AppContext.setToken("tok-list");
        // Twelve messages, numbered 1 to 12, give a first page of 10 and a second of 2, with 消息12
        // on top as the newest.
        for (int i = 1; i <= 12; i++) MineRoutes.addMessage(user, "消息" + i, "内容" + i);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // showSimpleBack only records a started intent on the host. Robolectric launches nothing
        // by itself, so the intent is taken from the shadow and the target activity is built from
        // it.
        UiHelper.showSimpleBack(host, SimpleBackPage.MESSAGECENTER, null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        SimpleBackActivity screen = Robolectric.buildActivity(SimpleBackActivity.class, intent).setup().get();
        // The fragment is cast to the base type so the test can reach its protected fields for
        // adapter, views and refresh layout.
        BaseRecycleViewFragment<?> list = (BaseRecycleViewFragment<?>) screen.getSupportFragmentManager().findFragmentByTag("simpleBackActivity");

        // first page: 10 of 12, newest first, the footer offers more
        Screens.waitFor(() -> list.mAdapter.getItemCount() == 10);
        assertEquals(View.GONE, list.view_loading.getVisibility());
        assertEquals(View.GONE, list.view_nodata.getVisibility());
        List<String> texts = Screens.texts(list.my_recycleView);
        assertEquals("消息12", texts.get(0));
        // The footer's text is among the recycler's texts, so this shows the footer still offers
        // another page.
        assertTrue(texts.contains("点我加载更多"));

        // second page appends the last two
        list.loadMoreView.performClick();
        // 10 from the first page plus the remaining 2 gives 12.
        Screens.waitFor(() -> list.mAdapter.getItemCount() == 12);
        texts = Screens.texts(list.my_recycleView);
        // The oldest message arrives and the footer switches to its no-more-data text.
        assertTrue(texts.contains("消息1") && texts.contains("没有更多数据啦"));

        // a refresh starts again from page 1 and replaces the list
        MineRoutes.addMessage(user, "消息13", "内容13");
        // The refresh listener is called directly because the SwipeRefreshLayout used in tests has
        // no pull gesture.
        list.mRefreshLayout.getOnRefreshListener().onRefresh();
        // With 13 messages a refresh yields 10 items headed by 消息13. An append would have given 22
        // items, so this shows the list was replaced.
        Screens.waitFor(() -> list.mAdapter.getItemCount() == 10 && Screens.texts(list.my_recycleView).get(0).equals("消息13"));

        // nothing left: the empty view shows; tapping it loads again
        MineRoutes.messages.clear();
        // The refresh now runs against an empty message store.
        list.mRefreshLayout.getOnRefreshListener().onRefresh();
        Screens.waitFor(() -> list.view_nodata.getVisibility() == View.VISIBLE);
        // When empty, the adapter holds nothing at all, not even the footer.
        assertEquals(0, list.mAdapter.getItemCount());
        MineRoutes.addMessage(user, "新消息", "内容");
        // Tapping the empty view starts a new load, which finds the one message just added.
        list.view_nodata.performClick();
        Screens.waitFor(() -> list.mAdapter.getItemCount() == 1);
        assertEquals(View.GONE, list.view_nodata.getVisibility());
        assertEquals("新消息", Screens.texts(list.my_recycleView).get(0));
    }
}
