/*
 * Builds the developer screen and taps each of its buttons in turn. It checks that each started
 * activity's class name ends with the button's text. The Intent from the second button is kept and
 * used to build KjtCardBindActivity, to show that its sample card data fills the bank label.
 */
package com.galdarix.cashier.sdk.module.test;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;

import com.galdarix.cashier.sdk.CashierTestBase;
import com.galdarix.cashier.sdk.R;
import com.galdarix.cashier.sdk.module.bankcard.KjtCardBindActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The developer screen: each of its four buttons opens the SDK screen it names. */
public class KjtTestActivityTest extends CashierTestBase {

    @Test
    public void eachButtonOpensItsScreen() {
        KjtTestActivity activity = Robolectric.buildActivity(KjtTestActivity.class).setup().get();
        // The buttons are reached by position: the content view, then its first child, then that
        // child's first child.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup buttons = (ViewGroup) scroll.getChildAt(0);
        assertEquals(4, buttons.getChildCount());
        Intent bind = null;
        for (int i = 0; i < 4; i++) {
            Button button = (Button) buttons.getChildAt(i);
            button.performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            // A button's text must be the simple class name of the screen it opens.
            assertTrue(started.getComponent().getClassName().endsWith("." + button.getText()));
            // Index 1 is the button whose Intent opens the card bind page.
            if (i == 1) bind = started;
        }
        // 示例卡数据足以打开绑卡页
        KjtCardBindActivity page = Robolectric.buildActivity(KjtCardBindActivity.class, bind).setup().get();
        // The expected text is the label the bind page builds from the sample extras.
        assertEquals("BankName借记卡(rdNo)", text(page, R.id.kjt_card_bind_view_bank_name));
    }
}
