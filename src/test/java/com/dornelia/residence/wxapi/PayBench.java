package com.dornelia.residence.wxapi;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.dornelia.residence.R;
import com.dornelia.residence.Screens;
import com.dornelia.residence.backend.Backend;
import com.dornelia.residence.backend.HomeRoutes;
import com.dornelia.residence.backend.MineRoutes;
import com.dornelia.residence.ui.SimpleBackActivity;
import com.dornelia.residence.ui.SimpleBackPage;
import com.dornelia.residence.ui.UiHelper;
import com.galdarix.cashier.sdk.KjtCashierManagerHelp;
import com.galdarix.cashier.sdk.module.cashier.KjtCashierActivity;
import com.galdarix.cashier.sdk.module.result.KjtResultsActivity;
import com.galdarix.cashier.server.CashierServer;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the pay tests share: a signed-in user, the pages the app opens, the toasts, WeChat's answer. */
final class PayBench extends Screens {
    /**
     * Static helpers only.
     */
    private PayBench() {
    }

    /** A fresh backend and cashier with one user, cached as LoginActivity caches a session. */
    static Backend.User login() {
        Backend b = Backend.start();
        // Clears anything an earlier test in this JVM left on the backend and the cashier.
        b.reset();
        CashierServer.start().reset();
        // the application set the cashier SDK up before this JVM's first test started the stand-in
        KjtCashierManagerHelp.init(RuntimeEnvironment.getApplication(), true);
        Backend.User u = b.addUser("payer", "pw123456", "13800138000");
        signIn(u);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Cleared so the log and toast checks see only what this test produced.
        ShadowLog.clear();
        return u;
    }

    /** Waits for the app to start an activity, checks which, and builds and shows it. */
    static <T extends Activity> T next(Class<T> expected) {
        // Returns only the activity; use nextController when the test must drive its lifecycle,
        // such as pause and resume.
        return nextController(expected).get();
    }

    static <T extends Activity> ActivityController<T> nextController(Class<T> expected) {
        Intent i = awaitStarted();
        // Fails at once if the app opened a different screen from the one the test expects.
        assertEquals(expected.getName(), i.getComponent().getClassName());
        // setup runs the activity through create, start and resume.
        return Robolectric.buildActivity(expected, i).setup();
    }

    /** The pay screen as the recharge-card list (CardAdapter's 购买) opens it for one card on sale. */
    static ActivityController<SelectPayTypeActivity> cardPayScreen(double money) {
        // P7 and A9 become the project and agent ids of the order.
        MineRoutes.addCardOnSale("热水卡", "淋浴", money, "P7", "A9");
        SimpleBackActivity cards = open(SimpleBackPage.ADD_CARD_LIST, null, SimpleBackActivity.class);
        RecyclerView list = cards.findViewById(R.id.my_recycleView);
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 1);
        View row = list.getChildAt(0);
        // The row's three text views are read together as one line.
        assertEquals("热水卡金额可用设备: 淋浴", text(row, R.id.tv_card_name) + text(row, R.id.tv_name) + text(row, R.id.tv_card_type));
        row.findViewById(R.id.tv_buy).performClick();
        // Tapping 购买 closes the card list before the pay screen opens.
        assertTrue(cards.isFinishing());
        return nextController(SelectPayTypeActivity.class);
    }

    /** The pay screen as a washer's program page opens it ("3"), for a 4-yuan program with a 4-yuan experience coupon. */
    static SelectPayTypeActivity washerPayScreen(Backend.User u) {
        HomeRoutes.Device d = HomeRoutes.addDevice(HomeRoutes.WASHER, "W001", "BB:00:00:00:00:01", "洗衣机1", "2号楼", 0, 0);
        HomeRoutes.addMode(HomeRoutes.WASHER, "m1", "标准洗", "45", 4, "标准");
        // The coupon and the program both cost 4, so the coupon alone covers the price.
        MineRoutes.addCoupon(u, "1", 4).put("type", "0");
        Bundle args = new Bundle();
        args.putString("sbm", d.sbm);
        args.putString("address", d.address);
        args.putString("type", "3");
        SimpleBackActivity modes = open(SimpleBackPage.WASHINGMOUDLE, args, SimpleBackActivity.class);
        RecyclerView list = modes.findViewById(R.id.my_recycleView);
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 1);
        click(modes, R.id.bt_submit);
        return next(SelectPayTypeActivity.class);
    }

    /** A pay-first water device's page (DeviceInfoFragment; type "1" purifier, "2" shower) after 去使用. */
    static SimpleBackActivity payFirstDevice(HomeRoutes.Device d, String type) {
        // Set before the page opens, so the device loads as pay-first.
        d.payfirst = "0";
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("mac", d.mac);
        SimpleBackActivity device = open(SimpleBackPage.DEVICE_INFO, args, SimpleBackActivity.class);
        // Waiting for 去使用 makes sure the device has loaded before the tap.
        Screens.waitFor(() -> text(device, R.id.tv_use).equals("去使用"));
        click(device, R.id.tv_use);
        return device;
    }

    /** Opens the coupon page from the pay screen and taps its only coupon. */
    static void pickCoupon(SelectPayTypeActivity pay) {
        click(pay, R.id.ll_selectCoupon);
        RecyclerView list = next(SimpleBackActivity.class).findViewById(R.id.my_recycleView);
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Tapping the row picks the coupon and returns to the pay screen.
        list.getChildAt(0).performClick();
    }

    /** The cashier, opened for a trade of amount, pays with the saved card after its SMS code; the bank has not confirmed yet. */
    static void cashierPaysWithSavedCard(String amount, String mobile) {
        KjtCashierActivity cashier = next(KjtCashierActivity.class);
        // The amount appears once the cashier has loaded the trade.
        Screens.waitFor(() -> text(cashier, R.id.kjt_order_info_view_amount).equals(amount));
        cashier.findViewById(R.id.kjt_cashier_confirm).performClick();
        // The latest dialog may be a different one, so it counts only when it holds the SMS field.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.kjt_pay_message_verify_edit) != null);
        Dialog sms = ShadowDialog.getLatestDialog();
        ((EditText) sms.findViewById(R.id.kjt_pay_message_verify_edit)).setText(CashierServer.start().smsCodes.get(mobile));
        sms.findViewById(R.id.kjt_pay_message_verify_confirm).performClick();
        // The dialog closes once the code is accepted.
        Screens.waitFor(() -> !sms.isShowing());
    }

    /** Once the bank confirms, the cashier's result page says 付款成功 and its 确认 is tapped. */
    static void cashierResultConfirmed() {
        KjtResultsActivity result = nextAfterPolling(KjtResultsActivity.class);
        // The confirm text appears together with the final state, so the state is read only after
        // it.
        Screens.waitFor(() -> text(result, R.id.kjt_result_confirm).equals("确认"));
        assertEquals("付款成功", text(result, R.id.kjt_result_state_name));
        result.findViewById(R.id.kjt_result_confirm).performClick();
    }

    /** Lets the cashier SDK's polling run (it asks every 2 s) until it opens the next page. */
    static <T extends Activity> T nextAfterPolling(Class<T> expected) {
        Screens.waitFor(() -> {
            // Each try moves the main looper's clock on by 250 ms, so one 2 s poll takes about
            // eight tries.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            // The intent is peeked, not taken, so next() can still receive it.
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        return next(expected);
    }

    /** A page opened the way the app opens it. */
    static <T extends Activity> T open(SimpleBackPage page, Bundle args, Class<T> host) {
        UiHelper.showSimpleBack(RuntimeEnvironment.getApplication(), page, args);
        return next(host);
    }

    /** Clicks a ButterKnife-bound view; its debouncing takes the next click only after the looper ran. */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling lets the click's posted work run and ends the debounce window.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the PayReq the app hands to the WeChat SDK (which refuses it: WeChat is not installed). */
    static void waitWechatReq(String prepayId) {
        Screens.waitFor(() -> logged("sendReq failed"));
        // The prepay id and the package are logged on one line with no separator between them.
        assertTrue(logged("payRequest.prepayId:" + prepayId + "payRequest.packageValue:Sign=WXPay"));
    }

    /** WeChat answers a payment: it starts WXPayEntryActivity with its PayResp, which the app handles. */
    static WXPayEntryActivity wechatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token"); // WeChat's mark on its answers
        MMessageActV2.Args args = new MMessageActV2.Args();
        // These target names send the answer to WXPayEntryActivity in this app.
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = extras;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        return next(WXPayEntryActivity.class);
    }
}
