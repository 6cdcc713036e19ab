/*
 * Checks the added-card list page. With no cards it shows the no-data view. With one card from
 * MineRoutes.addCard it lists a row built from the card's name, devices and balance. The row's buy
 * button and the title bar's right button both start page 26.
 */
package com.dornelia.residence.view.mine.mywallet.card;

import android.view.View;

import com.dornelia.residence.R;
import com.dornelia.residence.Screens;
import com.dornelia.residence.backend.Backend;
import com.dornelia.residence.backend.MineRoutes;
import com.dornelia.residence.ui.SimpleBackActivity;
import com.dornelia.residence.ui.SimpleBackPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dornelia.residence.view.mine.mywallet.WalletScreens.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CardListTest {

    @Test
    public void addedCardsListAndLeadToBuying() {
        Backend.User u = login();
        SimpleBackActivity none = show(SimpleBackPage.ADDED_CARD_LIST, null);
        Screens.waitFor(() -> shown(none, R.id.vs_nodata));

        MineRoutes.addCard(u, "学生卡", "淋浴", 30);
        // A second show() builds a new page, so the list is fetched again after the card was
        // added.
        SimpleBackActivity screen = show(SimpleBackPage.ADDED_CARD_LIST, null);
        assertEquals("充值卡列表", text(screen, R.id.tv_title));
        Screens.waitFor(() -> count(list(screen)) == 1);
        View row = list(screen).getChildAt(0);
        // Four texts joined: the card name, a fixed balance label, the device list, and the
        // balance 30 shown as 30.0.
        assertEquals("学生卡余额可用设备: 淋浴30.0", text(row, R.id.tv_card_name) + text(row, R.id.tv_name)
                + text(row, R.id.tv_card_type) + text(row, R.id.tv_balance));
        click(row.findViewById(R.id.tv_buy));
        started(screen, 26);
        // Searched within the page fragment's view so that its own tv_title_right is clicked, not
        // the host's.
        click(root(screen).findViewById(R.id.tv_title_right));
        started(screen, 26);
    }
}
