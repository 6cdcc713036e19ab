/*
 * First checks what the application's init has already done: the activity stack holds the
 * application and encryption is on. It then calls start with a trade token and a bind token. The
 * test checks that both are stored in the shared CashierConfig, that the previous result data is
 * cleared, and that the cashier activity is launched.
 */
package com.galdarix.cashier.sdk;

import android.content.Intent;

import com.galdarix.cashier.sdk.application.ActivityStack;
import com.galdarix.cashier.sdk.application.CashierConfig;
import com.galdarix.cashier.sdk.module.cashier.KjtCashierActivity;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Init (run by the application) and the builder's start. */
public class KjtCashierManagerHelpTest extends CashierTestBase {

    @Test
    public void initPreparesSdkAndStartOpensCashier() {
        assertSame(app, ActivityStack.getContext());
        assertTrue(CashierConfig.getInstance().isEncryptEnabled());

        // Seeds a stale "S" status so that the reset done by start can be seen.
        CashierConfig.getInstance().getResultData().setPayResultStatus("S");
        KjtCashierManagerHelp.builder().start(app, "TT7", USER, null);
        assertEquals("TT7", CashierConfig.getInstance().getTradeToken());
        assertEquals(USER, CashierConfig.getInstance().getBindToken());
        assertEquals("结果数据重置", "", CashierConfig.getInstance().getResultData().getPayResultStatus());
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(KjtCashierActivity.class.getName(), intent.getComponent().getClassName());
        // FLAG_ACTIVITY_NEW_TASK is required because start is given the application context, not
        // an activity.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
