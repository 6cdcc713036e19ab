/*
 * Opens the cashier with two saved cards and visits KjtCardSelectActivity three times: to switch
 * the selected card, to delete the other card by long press, and to switch to a new card. Each
 * visit opens with openSelect and closes with returnTo. returnTo passes the select page's result
 * back to the cashier, and the request Intent is kept in a field between the two calls.
 */
package com.galdarix.cashier.sdk.module.bankcard;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelia.residence.Screens;
import com.galdarix.cashier.sdk.CashierTestBase;
import com.galdarix.cashier.sdk.R;
import com.galdarix.cashier.sdk.module.cashier.KjtCashierActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Select or delete a saved card in KjtCardSelectActivity; the cashier follows. */
public class CardSelectTest extends CashierTestBase {
    /**
     * Set before the first openSelect; both helpers read it.
     */
    private KjtCashierActivity cashier;
    /**
     * The Intent that opened the current select page. receiveResult needs it to match the result
     * to the request.
     */
    private Intent request;

    @Test
    public void selectsDeletesAndFallsBackToNewCard() {
        server.addTrade("TT6", "R6006", "5.00", "充值");
        server.addCard(USER, "6222020000000000000", MOBILE);
        server.addCard(USER, "4367420000000009", MOBILE);
        cashier = openCashier("TT6", USER, true);
        // The first saved card is the one selected when the cashier loads.
        assertEquals("中国工商银行借记卡(0000)", text(cashier, R.id.kjt_cashier_payment_text));

        // 选另一张卡
        KjtCardSelectActivity select = openSelect();
        ListView list = select.findViewById(R.id.kjt_card_select_list);
        // Row 0 is the new-card entry, so two saved cards give three rows and card rows start at
        // 1.
        assertEquals(3, list.getCount());
        assertEquals("使用新卡付款", rowName(list, 0));
        assertEquals("中国建设银行信用卡(0009)", rowName(list, 2));
        // Picking a row must finish the select page with RESULT_OK, which returnTo asserts.
        list.performItemClick(null, 2, 2);
        returnTo(select);
        assertEquals("中国建设银行信用卡(0009)", text(cashier, R.id.kjt_cashier_payment_text));

        // 长按删除未选中的工行卡；返回后收银台重新加载，列表里不再有它
        select = openSelect();
        list = select.findViewById(R.id.kjt_card_select_list);
        // Calls the long-click listener directly for row 1, the card not currently selected. The
        // delete dialog's confirm then sends the delete.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.kjt_card_list_delete_view_confirm).performClick();
        ListView shown = list;
        // The list drops from 3 to 2 rows once the delete answer arrives. The final copy of list
        // lets the lambda read it.
        Screens.waitFor(() -> shown.getCount() == 2);
        assertEquals(1, server.cardsOf(USER).size());
        // A back press, not a row pick, closes this visit, and returnTo still expects RESULT_OK.
        select.onBackPressed();
        // Counts the requests so that the wait below sees the cashier reload after the result.
        int loads = server.requests.size();
        returnTo(select);
        // Also waits until the latest dialog is no longer showing before the list is reopened.
        Screens.waitFor(() -> server.requests.size() > loads && !ShadowDialog.getLatestDialog().isShowing());

        select = openSelect();
        list = select.findViewById(R.id.kjt_card_select_list);
        assertEquals(2, list.getCount());
        assertEquals("中国建设银行信用卡(0009)", rowName(list, 1));
        // 第 0 行：改用新卡
        list.performItemClick(null, 0, 0);
        returnTo(select);
        assertEquals(View.VISIBLE, cashier.findViewById(R.id.kjt_cashier_card_input).getVisibility());
        assertEquals("下一步", text(cashier, R.id.kjt_cashier_confirm));
    }

    /**
     * Taps the cashier's payment row and builds the select page from the Intent it started. That
     * Intent is kept in request.
     */
    private KjtCardSelectActivity openSelect() {
        cashier.findViewById(R.id.kjt_cashier_payment).performClick();
        request = shadowOf(cashier).getNextStartedActivity();
        return Robolectric.buildActivity(KjtCardSelectActivity.class, request).setup().get();
    }

    private void returnTo(KjtCardSelectActivity select) {
        ShadowActivity shadow = shadowOf(select);
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The result does not reach the cashier by itself here. receiveResult hands the select
        // page's code and data to the cashier as the answer to request.
        shadowOf(cashier).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
    }

    /**
     * Builds the row view from the adapter, so rows can be read without the list being laid out.
     */
    private static String rowName(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.kjt_item_card_select_view_name)).getText().toString();
    }
}
