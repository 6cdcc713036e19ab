/*
 * Drives LoginActivity under Robolectric against the backend prepared by LoginTestBase, which
 * starts every test logged out with the phone, pass, quickphone and userid cache keys emptied.
 * Each test opens the screen, fills fields with type and tick, and taps through click, check or
 * tapAndWaitToast. It then asserts on the toasts, the paths in backend.requests, the bodies
 * captured in sent, AppContext's token and user, and the next started Intent. logIn is the shared
 * success path, and expiredSessionBringsBackLogin runs it twice on the same app, so its assertions
 * must also hold for a second login.
 */
package com.dornelia.residence.view.login;

import android.Manifest;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;

import com.dornelia.residence.AppConfig.AppContext;
import com.dornelia.residence.MainActivity;
import com.dornelia.residence.R;
import com.dornelia.residence.Screens;
import com.dornelia.residence.backend.Backend;
import com.dornelia.residence.view.webveiw.WebViewNormalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in with account and password; an expired session brings the login screen back. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends LoginTestBase {
    /**
     * The three runtime permissions granted before a login tap. checksBeforeLoggingIn also hands
     * them to the permission fragment alongside a three-element denied array, so that array's
     * length must match.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    /** LoginActivity as MineFragment opens it. */
    private LoginActivity openLogin() {
        // Built from a fresh Intent instead of nextStarted, so no Intent the app queued earlier is
        // consumed and no class check is made.
        return start(LoginActivity.class, new Intent(app, LoginActivity.class));
    }

    /**
     * Ticks through setChecked rather than a tap, so no click handler runs and the main Looper is
     * not idled.
     */
    private static void tick(LoginActivity a, int id) {
        ((CheckBox) a.findViewById(id)).setChecked(true);
    }

    /** Logs in on a, remembering the account, and checks the session the app caches. */
    private void logIn(LoginActivity a, Backend.User u) {
        type(a, R.id.et_account, u.userName);
        type(a, R.id.et_pass, u.password);
        tick(a, R.id.cb_remberPass);
        tick(a, R.id.cb_agreement);
        // tapAndWaitToast returns only after a new toast appears, so the token and user checks
        // below see the state after the login response was handled.
        assertEquals("登录成功", tapAndWaitToast(a, R.id.bt_login));
        assertEquals(u.token, AppContext.getToken());
        assertEquals(u.userName, AppContext.getUserInfoBean().getUserName());
        // nextStarted consumes the MainActivity Intent; if it stayed queued, a later start(Class)
        // would read it instead of the screen it expects.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void logsInAndRemembersTheAccount() {
        Backend.User u = backend.addUser("lin01", "abc12345", "13800000001");
        shadowOf(app).grantPermissions(PERMISSIONS);
        logIn(openLogin(), u);

        // Exactly these two paths in this order: login, then the information fetch made with the
        // new token. Any extra call during login fails the list comparison.
        assertEquals(Arrays.asList("/login", "/fastdfs/findAllInformation"), backend.requests);
        // sent keeps only the last body per path, which is enough here because each path is hit
        // once.
        assertEquals(AppContext.getDeviceId_2(), sent.get("/login").get("uuid").getAsString());
        assertEquals(u.token, sent.get("/fastdfs/findAllInformation").get("token").getAsString());
        // Setup emptied userid, so "1" can only have been written by this login.
        assertEquals("1", AppContext.getmAcache(app).getAsString("userid"));
        // The alias is "c" followed by the user's id, as weChatLoginThenBindPhone builds it with
        // "c" + u.id.
        assertEquals("c1", app.getSharedPreferences("jpush_stand_in", 0).getString("alias", null));

        // the account is remembered, the password is not kept anywhere
        LoginActivity again = openLogin();
        assertEquals("lin01", text(again, R.id.et_account));
        assertEquals("", text(again, R.id.et_pass));
        // Setup set pass to "", so an empty value here means the login wrote no password into the
        // cache.
        assertEquals("", AppContext.getmAcache(app).getAsString("pass"));
    }

    @Test
    public void loggingInWithoutRememberingDropsASavedPassword() {
        Backend.User u = backend.addUser("lin01", "abc12345", "13800000001");
        shadowOf(app).grantPermissions(PERMISSIONS);
        // Seeded after setup cleared the key, so the screen opens with a saved password.
        AppContext.getmAcache(app).put("pass", "abc12345"); // as an earlier login with the box ticked left it
        LoginActivity a = openLogin();
        // No password is typed, yet the login below succeeds, whereas an empty password field
        // stops at the "请输入密码" check. The field must therefore have been prefilled from the seeded
        // cache.
        type(a, R.id.et_account, u.userName);
        tick(a, R.id.cb_agreement);
        assertEquals("登录成功", tapAndWaitToast(a, R.id.bt_login));
        // The reopened screen shows no password, so logging in with the remember box unticked
        // cleared the saved one.
        assertEquals("", text(openLogin(), R.id.et_pass));
    }

    @Test
    public void checksBeforeLoggingIn() {
        backend.addUser("lin01", "abc12345", "13800000001");
        LoginActivity a = openLogin();
        // The password login, WeChat and Alipay buttons each check the agreement box first, before
        // permissions or fields.
        assertEquals("请勾选用户协议", check(a, R.id.bt_login));
        assertEquals("请勾选用户协议", check(a, R.id.iv_wx_login));
        assertEquals("请勾选用户协议", check(a, R.id.iv_zfb_login));

        // the app asks for the permissions; the user refuses
        tick(a, R.id.cb_agreement);
        // A plain click, because with the box ticked this tap raises the permission request
        // instead of showing a toast at once.
        click(a, R.id.bt_login);
        Fragment ask = a.getFragmentManager().findFragmentByTag("com.garrolor.permission.AcpFragment");
        // Answers the request by calling the fragment's result callback directly, with all three
        // permissions denied.
        ask.onRequestPermissionsResult(0x0ACB, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("权限被拒绝", lastToast());

        shadowOf(app).grantPermissions(PERMISSIONS);
        // Once the permissions are granted, the field checks run in order: account first, then
        // password.
        assertEquals("请输入账号", check(a, R.id.bt_login));
        type(a, R.id.et_account, "lin01");
        assertEquals("请输入密码", check(a, R.id.bt_login));
        // None of the local checks reached the server.
        assertEquals(Collections.emptyList(), backend.requests);

        // One character shorter than the stored password, so the server refuses the login.
        type(a, R.id.et_pass, "abc1234");
        assertEquals("账号或密码错误", tapAndWaitToast(a, R.id.bt_login));
        assertEquals(Collections.singletonList("/login"), backend.requests);
        assertEquals("", AppContext.getToken());
        // A refused login leaves the token empty and starts no screen.
        assertNull(nextStarted());
    }

    @Test
    public void expiredSessionBringsBackLogin() {
        Backend.User u = backend.addUser("lin01", "abc12345", "13800000001");
        shadowOf(app).grantPermissions(PERMISSIONS);
        logIn(openLogin(), u);
        // Changing the token on the backend record makes the app's cached token stale, so its next
        // authenticated call is refused.
        u.token = "signed-in-elsewhere";

        // any call made with showToast true, here the coupon bridge of a web page
        Bundle page = new Bundle();
        page.putString("weburl", "http://admin.portal.example/permiss_protocal.html");
        // showWebView only queues the page's Intent; start(Class) below picks it up and checks its
        // class.
        WebViewNormalActivity.showWebView(app, page);
        WebView web = start(WebViewNormalActivity.class).findViewById(R.id.webview);
        WebViewClient bridge = shadowOf(web).getWebViewClient();
        // The getCoupon bridge call sends a request with the cached token, and the refusal of that
        // request clears the session.
        bridge.shouldOverrideUrlLoading(web, "haiyu://getCoupon?{}");
        Screens.waitFor(() -> "登录已失效，请重新登录".equals(lastToast()));
        assertEquals("", AppContext.getToken());
        assertNull(AppContext.getUserInfoBean());

        // Reads the login screen the app itself opened when the session expired, with the account
        // field still filled.
        LoginActivity again = start(LoginActivity.class);
        assertEquals("lin01", text(again, R.id.et_account));
        logIn(again, u);
        // later calls go out with the new session
        bridge.shouldOverrideUrlLoading(web, "haiyu://getCoupon?{}");
        Screens.waitFor(() -> "该活动没有优惠券".equals(lastToast()));
    }
}
