/*
 * Drives QuicklyLoginActivity along the path a user takes: the login screen, then forgot password,
 * then the quick button. It covers the code request and its countdown, login through
 * /loginForMobile, and remembering the phone. It also covers a code response that arrives after
 * the screen is destroyed, plus the field checks and server refusals. smsCode from the base class
 * waits both for the backend to hold a code and for the button to show the countdown text.
 */
package com.dornelia.residence.view.login;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import com.dornelia.residence.AppConfig.AppContext;
import com.dornelia.residence.MainActivity;
import com.dornelia.residence.R;
import com.dornelia.residence.Screens;
import com.dornelia.residence.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Quick login by SMS code, reached from the login screen through 忘记密码. */
@RunWith(RobolectricTestRunner.class)
public class QuicklyLoginActivityTest extends LoginTestBase {

    private QuicklyLoginActivity open() {
        click(start(LoginActivity.class, new Intent(app, LoginActivity.class)), R.id.tv_forgetPass);
        ForgetPassActivity forget = start(ForgetPassActivity.class);
        click(forget, R.id.bt_quickly);
        // ForgetPassActivity finishes as it opens quick login, so it is not left on the back
        // stack.
        assertTrue(forget.isFinishing());
        return start(QuicklyLoginActivity.class);
    }

    @Test
    public void logsInWithSmsCode() {
        Backend.User u = backend.addUser("lin01", "abc12345", "13800000001");
        QuicklyLoginActivity a = open();
        assertEquals("手机登录", text(a, R.id.tv_title));
        type(a, R.id.et_phone, "13800000001");
        String code = smsCode(a, R.id.tv_getCode, "13800000001");
        // This screen asks for codes with type 0, while registration sends 1 and phone binding
        // sends 4.
        assertEquals(0, sent.get("/fastdfs/getCode").get("type").getAsInt());
        // Idling the main Looper through sixty seconds of virtual time runs the whole countdown,
        // which resets the label and makes the button clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取", text(a, R.id.tv_getCode));
        assertTrue(a.findViewById(R.id.tv_getCode).isClickable());

        type(a, R.id.et_phoneCode, code);
        ((CheckBox) a.findViewById(R.id.cb_remberPhone)).setChecked(true);
        assertEquals("登录成功", tapAndWaitToast(a, R.id.bt_login));
        // The login goes to /loginForMobile with the phone in the number field.
        assertEquals("13800000001", sent.get("/loginForMobile").get("number").getAsString());
        assertEquals(u.token, AppContext.getToken());
        assertEquals("lin01", AppContext.getUserInfoBean().getUserName());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(a.isFinishing());

        // open() walks the whole path again, and the phone is prefilled because the remember box
        // was ticked.
        assertEquals("13800000001", text(open(), R.id.et_phone));
    }

    @Test
    public void codeSentAfterTheScreenClosed() {
        backend.addUser("lin01", "abc12345", "13800000001");
        CountDownLatch closed = new CountDownLatch(1);
        Backend.Route getCode = backend.routes.get("/fastdfs/getCode");
        // Holds the code request for up to 15 seconds until the latch opens, then answers as the
        // saved route would, or returns null on timeout. closeScreens puts the saved routes back
        // after the test.
        backend.route("/fastdfs/getCode", call -> closed.await(15, TimeUnit.SECONDS) ? getCode.handle(call) : null);
        ActivityController<QuicklyLoginActivity> c = Robolectric.buildActivity(QuicklyLoginActivity.class, new Intent(app, QuicklyLoginActivity.class)).setup();
        type(c.get(), R.id.et_phone, "13800000001");
        click(c.get(), R.id.tv_getCode);
        // Destroys the screen while the request is still held, so the response arrives for a
        // screen that no longer exists.
        c.pause().stop().destroy();
        closed.countDown();
        // Passes once logged reports the code response text, showing that the response was still
        // processed after the screen closed.
        Screens.waitFor(() -> logged("获取验证码{\"code\":0"));
    }

    @Test
    public void checksAndRefusals() {
        QuicklyLoginActivity a = open();
        assertEquals("请输入正确格式的手机号", check(a, R.id.tv_getCode));
        // Ten digits is one short, so the format check fails on the login button too.
        type(a, R.id.et_phone, "1380000000");
        assertEquals("请输入正确格式的手机号", check(a, R.id.bt_login));
        type(a, R.id.et_phone, "13800000009");
        assertEquals("请输入验证码", check(a, R.id.bt_login));

        // a number with no account: the server refuses the code and the button stays usable
        assertEquals("该手机号未注册", tapAndWaitToast(a, R.id.tv_getCode));
        assertEquals("获取验证码", text(a, R.id.tv_getCode));
        type(a, R.id.et_phoneCode, "123456");
        assertEquals("验证码错误", tapAndWaitToast(a, R.id.bt_login));
        assertEquals("", AppContext.getToken());
        assertTrue(!a.isFinishing());
    }
}
