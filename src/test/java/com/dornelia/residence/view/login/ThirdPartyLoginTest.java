/*
 * Tests WeChat and Alipay sign-in on LoginActivity when neither app is installed. WeChat answers
 * are delivered by packing a SendAuth response for WXEntryActivity, and Alipay answers come from
 * priming AuthTask with grantNext. A user the server does not know is sent to the binding page in
 * SimpleBackActivity, where bindPhone requests a type 4 code and submits it. Afterwards the same
 * third-party user logs in directly. openLogin ticks the agreement first, because both third-party
 * buttons check it before doing anything else.
 */
package com.dornelia.residence.view.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;

import com.alipay.sdk.app.AuthTask;
import com.dornelia.residence.AppConfig.AppContext;
import com.dornelia.residence.MainActivity;
import com.dornelia.residence.R;
import com.dornelia.residence.Screens;
import com.dornelia.residence.backend.Backend;
import com.dornelia.residence.ui.SimpleBackActivity;
import com.dornelia.residence.ui.SimpleBackPage;
import com.dornelia.residence.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeChat and Alipay sign-in, each followed by binding a phone (BindPhoneFragment) when the server knows no account yet. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest extends LoginTestBase {

    private LoginActivity openLogin() {
        LoginActivity a = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        ((CheckBox) a.findViewById(R.id.cb_agreement)).setChecked(true);
        return a;
    }

    /** WeChat hands its answer to the app's WXEntryActivity, the way the open SDK packs it. */
    private void weChatAnswers(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "wechat_sdk_demo_test";
        Bundle extras = new Bundle();
        // Writes errCode, code and state into extras in the layout WXEntryActivity reads back.
        resp.toBundle(extras);
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = extras;
        args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        // send must succeed in queuing the Intent for this package, which the next line starts;
        // WXEntryActivity finishes once it has passed on the answer.
        assertTrue(MMessageActV2.send(app, args));
        assertTrue(start(WXEntryActivity.class).isFinishing());
    }

    /** Binds a phone, with a fresh SMS code, on the binding page the login screen opened. */
    private void bindPhone(String logintype, String mobile) {
        // Waits because the binding page opens only after an asynchronous server answer, and peeks
        // so the Intent stays queued for start(Class).
        Screens.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent i = shadowOf(app).peekNextStartedActivity();
        assertEquals(SimpleBackPage.BINDPHONE.getValue(), i.getIntExtra(SimpleBackActivity.BUNDLE_KEY_PAGE, -1));
        // The page number picks the binding fragment, and LOGINTYPE tells it which third party the
        // login came from.
        assertEquals(logintype, i.getBundleExtra(SimpleBackActivity.BUNDLE_KEY_ARGS).getString(BindPhoneFragment.LOGINTYPE));
        Activity page = start(SimpleBackActivity.class);
        assertEquals("绑定手机号", text(page, R.id.tv_title));
        type(page, R.id.et_phone, mobile);
        type(page, R.id.et_phoneCode, smsCode(page, R.id.tv_getCode, mobile));
        // Binding asks for its code with type 4.
        assertEquals(4, sent.get("/fastdfs/getCode").get("type").getAsInt());
        assertEquals("登录成功", tapAndWaitToast(page, R.id.bt_bindphone));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void weChatLoginThenBindPhone() {
        LoginActivity a = openLogin();
        click(a, R.id.iv_wx_login);
        // WeChat is not installed here: the SDK sends nothing and the screen waits for its answer
        assertNull(nextStarted());
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        // A cancelled answer makes no server request.
        assertEquals(Collections.emptyList(), backend.requests);

        weChatAnswers(BaseResp.ErrCode.ERR_OK, "C1");
        bindPhone(BindPhoneFragment.LOGINWX, "13800000002");
        // The app sends the openid the server returned for code C1 in the wxopenid field when
        // binding.
        assertEquals("wx-C1", sent.get("/ZFBController/getUserinformation").get("wxopenid").getAsString());
        Backend.User u = backend.userByMobile("13800000002");
        assertEquals(u.token, AppContext.getToken());
        // The alias again has the form "c" followed by the new user's id.
        assertEquals("c" + u.id, app.getSharedPreferences("jpush_stand_in", 0).getString("alias", null));

        // the same WeChat user again: now bound, but without a user name, so the profile page opens
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "C1");
        // On the second login the account is bound but has no user name, so the login screen
        // finishes and the profile page opens with from set to "wxorzfb".
        Screens.waitFor(a::isFinishing);
        assertEquals("登录成功,请完善信息", lastToast());
        Intent profile = nextStarted();
        assertEquals(SimpleBackPage.USERINFO.getValue(), profile.getIntExtra(SimpleBackActivity.BUNDLE_KEY_PAGE, -1));
        assertEquals("wxorzfb", profile.getBundleExtra(SimpleBackActivity.BUNDLE_KEY_ARGS).getString("from"));
        assertEquals(u.token, AppContext.getToken());
    }

    @Test
    public void bindPhoneChecks() {
        openLogin();
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "C2");
        Screens.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity page = start(SimpleBackActivity.class);
        assertEquals("请输入正确格式的手机号", check(page, R.id.tv_getCode));
        type(page, R.id.et_phone, "1380000000");
        assertEquals("请输入正确格式的手机号", check(page, R.id.bt_bindphone));
        type(page, R.id.et_phone, "13800000003");
        assertEquals("请输入验证码", check(page, R.id.bt_bindphone));
        // "wrong" passes the local non-empty check, but the server refuses it once and the page
        // stays open.
        type(page, R.id.et_phoneCode, "wrong");
        assertEquals("验证码错误", tapAndWaitToast(page, R.id.bt_bindphone));
        assertEquals(1, Collections.frequency(toasts(), "验证码错误"));
        assertEquals("", AppContext.getToken());
        assertTrue(!page.isFinishing());
    }

    @Test
    public void codeSentAfterTheBindingPageClosed() {
        CountDownLatch closed = new CountDownLatch(1);
        Backend.Route getCode = backend.routes.get("/fastdfs/getCode");
        // Holds the code request until the latch opens, as in the quick login test, so the
        // response arrives after the page is destroyed.
        backend.route("/fastdfs/getCode", call -> closed.await(15, TimeUnit.SECONDS) ? getCode.handle(call) : null);
        openLogin();
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "C3");
        Screens.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Built straight from the queued Intent so that its controller can destroy the page
        // mid-request.
        ActivityController<SimpleBackActivity> page = Robolectric.buildActivity(SimpleBackActivity.class, nextStarted()).setup();
        type(page.get(), R.id.et_phone, "13800000005");
        click(page.get(), R.id.tv_getCode);
        page.pause().stop().destroy();
        closed.countDown();
        Screens.waitFor(() -> logged("获取验证码{\"code\":0"));
    }

    @Test
    public void alipayLoginThenBindPhone() {
        LoginActivity a = openLogin();
        click(a, R.id.iv_zfb_login);
        Screens.waitFor(() -> backend.requests.contains("/ZFBController/zfbLogin"));
        // Alipay is not installed here: AuthTask answers 6001 (cancelled) and the app only logs it
        long end = System.currentTimeMillis() + 1000;
        Screens.waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(Collections.singletonList("/ZFBController/zfbLogin"), backend.requests);
        assertTrue(toasts().isEmpty());
        assertNull(nextStarted());

        // Alipay answers that the user granted, with auth code A1
        backend.requests.clear();
        // Primes the next AuthTask to report a grant with auth code A1.
        AuthTask.grantNext("A1");
        click(a, R.id.iv_zfb_login);
        bindPhone(BindPhoneFragment.LOGINZFB, "13800000004");
        assertEquals("A1", sent.get("/ZFBController/zhifubao/imf").get("code").getAsString());
        // The full order: Alipay login, the auth code exchange, the code request on the binding
        // page, binding, then the information fetch.
        assertEquals(Arrays.asList("/ZFBController/zfbLogin", "/ZFBController/zhifubao/imf", "/fastdfs/getCode",
                "/ZFBController/getUserinformation", "/fastdfs/findAllInformation"), backend.requests);
        assertEquals(backend.userByMobile("13800000004").token, AppContext.getToken());

        // the same Alipay user again logs straight in
        AuthTask.grantNext("A1");
        click(a, R.id.iv_zfb_login);
        // A bound Alipay user skips the binding page: the login screen finishes and MainActivity
        // starts.
        Screens.waitFor(a::isFinishing);
        assertEquals("登录成功", lastToast());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
