/*
 * Robolectric test of the message list opened from the Me tab. It seeds twelve messages, waits for
 * the first page, then taps the load-more footer to bring in the second page. It then deletes
 * through each row's swipe-menu button and finally taps a row to open its detail page.
 * deleteButton climbs from a title's TextView to the list's direct child, so the delete button is
 * looked up only inside that row.
 */
package com.dornelia.residence.view.mine.MessageCenter;

import android.view.View;
import android.view.ViewGroup;

import com.dornelia.residence.R;
import com.dornelia.residence.Screens;
import com.dornelia.residence.backend.MineRoutes;
import com.dornelia.residence.ui.SimpleBackPage;
import com.dornelia.residence.view.mine.MineTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Messages from the Me tab: two pages, delete from the swipe menu, open one. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterFragmentTest extends MineTestBase {

    /** The "删除" menu button beside the row showing title. */
    private static View deleteButton(View list, String title) {
        // The title must be on screen, because find returns null for anything not shown.
        View row = find(list, title);
        while (row.getParent() != list) row = (View) row.getParent();
        // Searching only inside the row keeps another row's delete button from matching.
        return find(row, "删除");
    }

    @Test
    public void deletesFromTheSwipeMenuAndOpensAMessage() throws Exception {
        login();
        for (int i = 1; i <= 12; i++) MineRoutes.addMessage(user, "消息" + i, "内容" + i);
        MessageCenterFragment page = openPage(openMe().getView(), R.id.ll_messageCenter, SimpleBackPage.MESSAGECENTER);
        View list = page.getView().findViewById(R.id.my_recycleView);
        assertEquals("消息中心", text(page.getView(), R.id.tv_title));
        // 消息3 marks the first page as loaded. 消息1 only appears after load-more, so waiting for it
        // proves the second page arrived.
        Screens.waitFor(() -> Screens.texts(list).contains("消息3"));
        // The tap goes to the footer text's parent, the view that handles the click.
        click((View) find(list, "点我加载更多").getParent());
        Screens.waitFor(() -> Screens.texts(list).contains("消息1"));

        // deleting on page 2 reloads from page 1: nothing twice, the deleted one gone
        click(deleteButton(list, "消息1"));
        // 消息2 is a second-page row, so waiting for it to disappear shows the list has dropped back
        // to its first page.
        Screens.waitFor(() -> !Screens.texts(list).contains("消息2"));
        assertEquals("删除成功", toast());
        // The backend now holds 11 of the 12 messages.
        assertEquals(11, MineRoutes.messages.get(user.id).size());
        List<String> shown = Screens.texts(list).stream().filter(t -> t.startsWith("消息")).collect(Collectors.toList());
        // The set and the list have the same size only if no message title shows twice.
        assertEquals(new HashSet<>(shown).size(), shown.size());
        // a message deleted elsewhere meanwhile: the server's refusal is shown
        Map<String, Object> gone = MineRoutes.messages.get(user.id).remove(10);
        click(deleteButton(list, (String) gone.get("title")));
        Screens.waitFor(() -> "消息不存在".equals(toast()));

        // tapping a row opens it
        View row = find(list, "消息11");
        while (row.getParent() != list) row = (View) row.getParent();
        // The row's first child is its content, not the swipe menu, so tapping it opens the
        // message.
        click(((ViewGroup) row).getChildAt(0));
        MessageInfoFragment info = openStartedPage(SimpleBackPage.MESSAGEINFO);
        assertTrue(Screens.texts(info.getView()).containsAll(List.of("消息11", "内容11")));
        // The detail page shows only the tapped message, not a neighbouring one.
        assertFalse(Screens.texts(info.getView()).contains("消息12"));
    }
}
