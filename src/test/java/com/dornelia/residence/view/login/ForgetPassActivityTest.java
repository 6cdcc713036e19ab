/*
 * Tests the forgotten-password screen, reached by tapping tv_forgetPass on the login screen. One
 * test resets a user's password through an SMS code and checks that the new password was stored.
 * The other walks through the local input checks in order and then the server's refusals.
 */
package com.dornelia.residence.view.login;

import android.content.Intent;

import com.dornelia.residence.R;
import com.dornelia.residence.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Reset a forgotten password, opened from the login screen's 忘记密码. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPassActivityTest extends LoginTestBase {

    private ForgetPassActivity open() {
        click(start(LoginActivity.class, new Intent(app, LoginActivity.class)), R.id.tv_forgetPass);
        ForgetPassActivity a = start(ForgetPassActivity.class);
        assertEquals("忘记密码", text(a, R.id.tv_title));
        return a;
    }

    @Test
    public void resetsThePassword() {
        Backend.User u = backend.addUser("lin01", "abc12345", "13800000001");
        ForgetPassActivity a = open();
        type(a, R.id.et_phone, "13800000001");
        type(a, R.id.et_phoneCode, smsCode(a, R.id.tv_getCode, "13800000001"));
        // The code request for a reset carries type 2.
        assertEquals(2, sent.get("/fastdfs/getCode").get("type").getAsInt());
        type(a, R.id.et_pass, "new12345");
        type(a, R.id.et_passAgent, "new12345");
        assertEquals("密码修改成功", tapAndWaitToast(a, R.id.bt_sure));
        assertTrue(a.isFinishing());
        assertEquals("new12345", u.password);
    }

    @Test
    public void checksInOrder() {
        backend.addUser("lin01", "abc12345", "13800000001");
        ForgetPassActivity a = open();
        // The phone is checked first on both buttons, then the code, then the password length,
        // then that it mixes digits and letters, and last that both entries match.
        assertEquals("请输入正确格式的手机号码", check(a, R.id.tv_getCode));
        assertEquals("请输入正确格式的手机号码", check(a, R.id.bt_sure));
        type(a, R.id.et_phone, "13800000001");
        assertEquals("请输入验证码", check(a, R.id.bt_sure));
        type(a, R.id.et_phoneCode, "123456");
        assertEquals("请输入6-16位密码", check(a, R.id.bt_sure));
        type(a, R.id.et_pass, "12345678");
        // 12345678 has a valid length but no letter, while abc12 has both but only 5 characters.
        assertEquals("密码包含数字和字母", check(a, R.id.bt_sure));
        type(a, R.id.et_pass, "abc12");
        assertEquals("请输入6-16位密码", check(a, R.id.bt_sure));
        type(a, R.id.et_pass, "abc123");
        assertEquals("密码与确认密码不一致", check(a, R.id.bt_sure));
        // No request reaches the backend while any local check fails.
        assertEquals(Collections.emptyList(), backend.requests);

        type(a, R.id.et_passAgent, "abc123");
        // With every local check passing, the server refuses a wrong code and the screen stays
        // open.
        assertEquals("验证码错误", tapAndWaitToast(a, R.id.bt_sure));
        assertTrue(!a.isFinishing());
        type(a, R.id.et_phone, "13800000009");
        // A well-formed but unregistered phone is refused when the code is requested.
        assertEquals("该手机号未注册", tapAndWaitToast(a, R.id.tv_getCode));
    }
}
