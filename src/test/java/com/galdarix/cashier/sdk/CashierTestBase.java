package com.galdarix.cashier.sdk;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dornelia.residence.Screens;
import com.galdarix.cashier.sdk.application.KjtResultData;
import com.galdarix.cashier.sdk.module.cashier.KjtCashierActivity;
import com.galdarix.cashier.server.CashierServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** What the cashier tests share: the server stand-in, opening the cashier as the app does, paying by SMS code. */
@RunWith(RobolectricTestRunner.class)
public abstract class CashierTestBase extends Screens {
    /**
     * USER also serves as the bind token, and MOBILE is the phone the SMS codes are stored under.
     */
    protected static final String USER = "u1001";
    protected static final String MOBILE = "13800138000";

    protected CashierServer server;
    protected Application app;
    /** What the host's callback received. */
    protected final List<KjtResultData> results = new ArrayList<>();

    @Before
    public void startServer() {
        server = CashierServer.start();
        // Reset so each test starts without the trades, cards or codes left by earlier tests.
        server.reset();
        app = RuntimeEnvironment.getApplication();
        // The application ran init before the stand-in's address was set: run it again as the app does.
        KjtCashierManagerHelp.init(app, true);
    }

    /** Starts the cashier the way SelectPayTypeActivity does and waits for the page to load. */
    protected KjtCashierActivity openCashier(String tradeToken, String bindToken, boolean showResultView) {
        // Robolectric records the start instead of launching it, so the activity is built from the
        // recorded intent.
        KjtCashierManagerHelp.builder().setShowResultView(showResultView).start(app, tradeToken, bindToken, results::add);
        Intent intent = shadowOf(app).getNextStartedActivity();
        KjtCashierActivity cashier = Robolectric.buildActivity(KjtCashierActivity.class, intent).setup().get();
        // Also waiting on the error view lets a failed load return here, and the test's own
        // assertions then report it.
        Screens.waitFor(() -> text(cashier, R.id.kjt_order_info_view_amount).length() > 0
                || cashier.findViewById(R.id.kjt_cashier_error).getVisibility() == View.VISIBLE);
        return cashier;
    }

    /** Taps 确认付款 and waits for the SMS dialog; returns it. */
    protected Dialog applyPay(KjtCashierActivity cashier) {
        cashier.findViewById(R.id.kjt_cashier_confirm).performClick();
        // The latest dialog can be some other dialog, so wait until the one showing holds the code
        // field.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.kjt_pay_message_verify_edit) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Types the code into the SMS dialog, confirms and waits for the answer. */
    protected void confirmCode(Dialog dialog, String code) {
        // Counting requests first shows that this confirm reached the server. The button turning
        // enabled again shows the answer was handled.
        int before = server.requests.size();
        ((EditText) dialog.findViewById(R.id.kjt_pay_message_verify_edit)).setText(code);
        click(dialog.findViewById(R.id.kjt_pay_message_verify_confirm));
        Screens.waitFor(() -> server.requests.size() > before && dialog.findViewById(R.id.kjt_pay_message_verify_confirm).isEnabled());
    }

    /** Pays with the selected saved card: SMS dialog, the right code; the payment is then processing. */
    protected void payWithSavedCard(KjtCashierActivity cashier) {
        Dialog dialog = applyPay(cashier);
        // Uses the code the server sent to MOBILE.
        confirmCode(dialog, server.smsCodes.get(MOBILE));
    }

    /** Lets time pass on the main looper (the SDK polls every 2 s) until cond holds. */
    protected static void passTimeUntil(BooleanSupplier cond) {
        Screens.waitFor(() -> {
            if (cond.getAsBoolean()) return true;
            // Each round advances 250 ms, so the 2 s poll fires about once every 8 rounds (2000 /
            // 250).
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return false;
        });
    }

    /** Clicks a view guarded by UiUtils.isFastClick (200 ms between accepted clicks). */
    protected static void click(View v) {
        try {
            // 210 ms is just over the 200 ms guard, so a click that follows an earlier one is not
            // dropped as a fast click.
            Thread.sleep(210);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        v.performClick();
    }
}
