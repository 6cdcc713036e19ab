/*
 * Covers paying with a card that is not saved. The server checks the number typed in the cashier
 * and either rejects it with a toast or starts KjtCardBindActivity with the number in the card_no
 * extra. On that page the user enters the holder's details, the CVV and expiry for a credit card,
 * and an SMS code before paying. The helpers run in the order checkCard, fillHolder,
 * sendCodeAndPay. Whether the card ends up in the server's saved list depends on the save tick.
 */
package com.galdarix.cashier.sdk.module.bankcard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dornelia.residence.Screens;
import com.galdarix.cashier.sdk.CashierTestBase;
import com.galdarix.cashier.sdk.R;
import com.galdarix.cashier.sdk.module.cashier.KjtCashierActivity;
import com.galdarix.cashier.server.CashierServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Pay with a new card: card check, KjtCardBindActivity's form and SMS code, saving the card or not. */
public class CardBindTest extends CashierTestBase {

    @Test
    public void newCreditCardPaysAndIsSaved() {
        server.addTrade("TT4", "R4004", "88.00", "充值卡");
        KjtCashierActivity cashier = openCashier("TT4", USER, true);
        // The expected label combines the bank name and card kind from the server's card check
        // with the last four digits of the number.
        KjtCardBindActivity page = checkCard(cashier, "4367420000000009");
        assertEquals("中国建设银行信用卡(0009)", text(page, R.id.kjt_card_bind_view_bank_name));
        assertEquals(View.VISIBLE, page.findViewById(R.id.kjt_card_bind_view_credit_container).getVisibility());
        // Saving is ticked by default here because openCashier was given USER as the bind token.
        assertTrue("有 bindToken 时默认保存卡", page.findViewById(R.id.kjt_card_bind_view_select).isSelected());

        // 两个协议链接：快捷支付协议、机构协议
        TextView protocol = page.findViewById(R.id.kjt_card_bind_view_protocol);
        // The protocol text holds two clickable spans: first the fast-pay protocol, then the
        // institution protocol. Each one starts the web page with its URL in the http_url extra.
        ClickableSpan[] spans = ((Spanned) protocol.getText()).getSpans(0, protocol.length(), ClickableSpan.class);
        spans[0].onClick(protocol);
        assertEquals(server.baseUrl() + "protocol/fastPay", shadowOf(app).getNextStartedActivity().getStringExtra("http_url"));
        spans[1].onClick(protocol);
        assertEquals(server.baseUrl() + "protocol/institution", shadowOf(app).getNextStartedActivity().getStringExtra("http_url"));

        fillHolder(page);
        ((EditText) page.findViewById(R.id.kjt_card_bind_view_credit_cvv2)).setText("123");
        // With holder details and CVV filled but no expiry, the send button stays disabled.
        assertFalse("未选有效期不能发验证码", page.findViewById(R.id.kjt_card_bind_view_verify_send).isEnabled());
        page.findViewById(R.id.kjt_card_bind_view_credit_valid).performClick();
        // The expiry picker is the latest dialog. Its year and month wheels are NumberPickers set
        // by value below.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.kjt_month_picker_wheel_layout_year)).setValue(2);
        ((NumberPicker) picker.findViewById(R.id.kjt_month_picker_wheel_layout_month)).setValue(2);
        picker.findViewById(R.id.kjt_month_picker_wheel_layout_sure).performClick();
        // Year value 2 gives the current year plus two, and month value 2 shows as "-03". If the
        // current year is Y, the field reads "(Y+2)-03".
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) + 2) + "-03", text(page, R.id.kjt_card_bind_view_credit_valid));

        // 服务端校验有效期（月、年各自的字段）后才发码
        sendCodeAndPay(page);
        // The server now holds the full card number under the bind token.
        assertEquals("4367420000000009", server.cardsOf(USER).get(0).cardNo);
    }

    @Test
    public void cardCheckRejectsBadCardsAndUntickedCardIsNotSaved() {
        server.addTrade("TT5", "R5005", "6.00", "热水");
        KjtCashierActivity cashier = openCashier("TT5", USER, true);
        // With no saved card, the confirm button reads 下一步 instead of 确认付款.
        assertEquals("下一步", text(cashier, R.id.kjt_cashier_confirm));
        cashier.findViewById(R.id.kjt_cashier_support_bank).performClick();
        // The supported-banks link builds the limit page URL from the product code, the server's
        // seller and partner ids, and cashierType=SDK.
        assertEquals(server.baseUrl() + "protocol/limit?bizProductCode=QUICK_PAY&merchantId=" + CashierServer.SELLER_MEMBER_ID
                        + "&partnerId=" + CashierServer.PARTNER_ID + "&cashierType=SDK",
                shadowOf(app).getNextStartedActivity().getStringExtra("http_url"));

        EditText cardEdit = cashier.findViewById(R.id.kjt_cashier_card_edit);
        cardEdit.setText("62220200");
        // Eight digits are below the 12-digit minimum, so next stays disabled.
        assertFalse("卡号不足 12 位不能下一步", cashier.findViewById(R.id.kjt_cashier_confirm).isEnabled());
        // Two numbers the server check rejects, one as a wrong number and one as an unsupported
        // card. Each only raises its toast.
        for (String[] c : new String[][]{{"6222020000000000001", "银行卡号有误，请核对后重新输入"}, {"6200000000000000018", "暂不支持该银行卡"}}) {
            cardEdit.setText(c[0]);
            cashier.findViewById(R.id.kjt_cashier_confirm).performClick();
            Screens.waitFor(() -> c[1].equals(ShadowToast.getTextOfLatestToast()));
        }
        // Neither rejected number started the bind page.
        assertNull(shadowOf(app).getNextStartedActivity());

        KjtCardBindActivity page = checkCard(cashier, "6228480000000000000");
        // A debit card hides the credit container, so no CVV or expiry is asked for.
        assertEquals(View.GONE, page.findViewById(R.id.kjt_card_bind_view_credit_container).getVisibility());
        // 取消勾选“记住银行卡”：经提示框确认
        page.findViewById(R.id.kjt_card_bind_view_select).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the dialog's positive click before the tick state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.findViewById(R.id.kjt_card_bind_view_select).isSelected());
        fillHolder(page);
        sendCodeAndPay(page);
        // With the tick cleared, the payment reached processing but the card was not saved.
        assertTrue(server.cardsOf(USER).isEmpty());
    }

    /**
     * Types the number, checks that next is enabled, taps it, and waits for the bind page's
     * Intent. The one-element array lets the lambda hand that Intent out. The page is then built
     * from that same Intent so it sees the extras the cashier set.
     */
    private KjtCardBindActivity checkCard(KjtCashierActivity cashier, String cardNo) {
        ((EditText) cashier.findViewById(R.id.kjt_cashier_card_edit)).setText(cardNo);
        assertTrue(cashier.findViewById(R.id.kjt_cashier_confirm).isEnabled());
        cashier.findViewById(R.id.kjt_cashier_confirm).performClick();
        Intent[] bind = new Intent[1];
        Screens.waitFor(() -> (bind[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(cardNo, bind[0].getStringExtra("card_no"));
        return Robolectric.buildActivity(KjtCardBindActivity.class, bind[0]).setup().get();
    }

    private void fillHolder(KjtCardBindActivity page) {
        ((EditText) page.findViewById(R.id.kjt_card_bind_view_user_name)).setText("张三");
        ((EditText) page.findViewById(R.id.kjt_card_bind_view_user_identify)).setText("11010519491231002X");
        ((EditText) page.findViewById(R.id.kjt_card_bind_view_phone)).setText(MOBILE);
    }

    /**
     * Sends the SMS code, reads it from the server's code map for MOBILE, and confirms. The base
     * click waits 210 ms before each tap, so the confirm tap is not dropped by the fast-click
     * guard. The helper returns on the processing toast, not on a final result.
     */
    private void sendCodeAndPay(KjtCardBindActivity page) {
        View send = page.findViewById(R.id.kjt_card_bind_view_verify_send);
        View confirm = page.findViewById(R.id.kjt_card_bind_view_confirm);
        assertTrue(send.isEnabled());
        click(send);
        Screens.waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) page.findViewById(R.id.kjt_card_bind_view_verify_code)).setText(server.smsCodes.get(MOBILE));
        // Once the code is typed, confirm must be enabled.
        assertTrue(confirm.isEnabled());
        click(confirm);
        Screens.waitFor(() -> "付款处理中，请稍后查询".equals(ShadowToast.getTextOfLatestToast()));
    }
}
