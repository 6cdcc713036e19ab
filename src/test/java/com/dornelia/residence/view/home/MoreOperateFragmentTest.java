/*
 * Tests the more-news page opened from the home tab's more icon. Twelve type-"0" items and one
 * type-"1" item are seeded, and the page counts only the twelve. It shows ten rows, a footer tap
 * loads the other two, and the footer then reports nothing more. Tapping a row opens its web page.
 * A refresh goes back to the first ten rows, and a refresh after the backend is emptied leaves no
 * rows and shows the no-data view.
 */
package com.dornelia.residence.view.home;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dornelia.residence.MainActivity;
import com.dornelia.residence.R;
import com.dornelia.residence.Screens;
import com.dornelia.residence.backend.HomeRoutes;
import com.dornelia.residence.ui.SimpleBackPage;
import com.dornelia.residence.view.webveiw.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

/** More news: opened from the home tab, paged ten at a time, each row opening its page. */
@RunWith(RobolectricTestRunner.class)
public class MoreOperateFragmentTest extends HomeTestBase {

    @Test
    public void newsPagesOpenTheTappedItemAndRefreshRestartsOrEmpties() {
        for (int i = 1; i <= 12; i++) HomeRoutes.addInformation("0", "N" + i, "资讯" + i, "", "", "<p>n" + i + "</p>");
        HomeRoutes.addInformation("1", "H1", "首页运营位", "", "", "<p>home</p>");
        MainActivity.showTab("0", app);
        Activity home = start(MainActivity.class);
        MoreOperateFragment f = openPage(home.getWindow().getDecorView(), R.id.iv_more, SimpleBackPage.MOREOPERATE);
        View v = f.getView();
        RecyclerView rv = v.findViewById(R.id.my_recycleView);
        assertEquals("最新资讯", text(v, R.id.tv_title));
        waitRows(rv, 10);
        assertTrue(rowTexts(rv, 0).contains("资讯1"));
        assertEquals("点我加载更多", Screens.texts(footer(rv)).get(0));

        // Loading the last two of twelve items changes the footer to its no-more-data text.
        click(footer(rv));
        waitRows(rv, 12);
        assertEquals("没有更多数据啦", Screens.texts(footer(rv)).get(0));
        click(row(rv, 11));
        assertEquals("<p>n12</p>", started(WebViewActivity.class).getBundleExtra("bundle").getString("weburl"));

        // A refresh starts over at the first page of ten rather than keeping all twelve.
        f.onRefresh();
        waitRows(rv, 10);
        HomeRoutes.infos.clear();
        f.onRefresh();
        waitRows(rv, 0);
        assertEquals(View.VISIBLE, v.findViewById(R.id.vs_nodata).getVisibility());
    }
}
