/*
 * Drives RegistActivity, opened from the login screen's register button, through a full
 * registration with an SMS code and through its local checks and server refusals. fill sets the
 * four text fields together, and every check call must produce exactly one toast. checksInOrder
 * depends on the order of the checks: each step fixes only what the previous toast named, so
 * reordering the checks in RegistActivity changes which message appears.
 */
package com.dornelia.residence.view.login;

import android.content.Intent;
import android.widget.CheckBox;

import com.dornelia.residence.AppConfig.AppContext;
import com.dornelia.residence.R;
import com.dornelia.residence.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Register, opened from the login screen's 注册. */
@RunWith(RobolectricTestRunner.class)
public class RegistActivityTest extends LoginTestBase {

    private RegistActivity open() {
        click(start(LoginActivity.class, new Intent(app, LoginActivity.class)), R.id.bt_regist);
        return start(RegistActivity.class);
    }

    private static void fill(RegistActivity a, String account, String pass, String again, String phone) {
        type(a, R.id.et_account, account);
        type(a, R.id.et_pass, pass);
        type(a, R.id.et_passAgent, again);
        type(a, R.id.et_phone, phone);
    }

    @Test
    public void registersWithSmsCode() {
        RegistActivity a = open();
        fill(a, "lin02", "abc12345", "abc12345", "13800000002");
        type(a, R.id.et_phoneCode, smsCode(a, R.id.tv_getCode, "13800000002"));
        // Registration asks for its code with type 1.
        assertEquals(1, sent.get("/fastdfs/getCode").get("type").getAsInt());
        ((CheckBox) a.findViewById(R.id.cb_agreement)).setChecked(true);
        assertEquals("注册成功，请登录", tapAndWaitToast(a, R.id.bt_regist));
        assertTrue(a.isFinishing());
        Backend.User u = backend.users.get("lin02");
        assertEquals("abc12345", u.password);
        assertEquals("13800000002", u.mobile);
        // Registering finishes the screen but does not log in, so the token stays empty.
        assertEquals("", AppContext.getToken());
    }

    @Test
    public void checksInOrder() {
        backend.addUser("lin01", "abc12345", "13800000001");
        RegistActivity a = open();
        // The code button checks only the phone, even when every other field is empty.
        assertEquals("请输入正确格式的手机号码", check(a, R.id.tv_getCode));
        assertEquals("请输入账号", check(a, R.id.bt_regist));
        // Seventeen characters, one over the limit.
        type(a, R.id.et_account, "abcdefghijklmnopq");
        assertEquals("用户长度不能超过16位", check(a, R.id.bt_regist));
        // "123456" passes the length check but has no letter. The password checks come first, so
        // that failure only shows up once the password is valid.
        type(a, R.id.et_account, "123456");
        assertEquals("请输入6-16位密码", check(a, R.id.bt_regist));
        type(a, R.id.et_pass, "abcdefgh");
        assertEquals("密码包含数字和字母", check(a, R.id.bt_regist));
        type(a, R.id.et_pass, "abc12");
        // "abc12" mixes letters and digits but has only five characters, which fails the
        // six-to-sixteen length check.
        assertEquals("请输入6-16位密码", check(a, R.id.bt_regist));
        type(a, R.id.et_pass, "abc123");
        // With the password now valid, the all-digit account is reported.
        assertEquals("用户名需要包含字母", check(a, R.id.bt_regist));
        type(a, R.id.et_account, "lin01");
        assertEquals("密码与确认密码不一致", check(a, R.id.bt_regist));
        type(a, R.id.et_passAgent, "abc123");
        assertEquals("请输入正确格式的手机号码", check(a, R.id.bt_regist));
        type(a, R.id.et_phone, "13800000002");
        assertEquals("请输入验证码", check(a, R.id.bt_regist));
        type(a, R.id.et_phoneCode, "123456");
        assertEquals("请勾选用户协议", check(a, R.id.bt_regist));
        // None of the local checks reached the server.
        assertEquals(Collections.emptyList(), backend.requests);

        // the server's refusals show once and keep the form
        type(a, R.id.et_phone, "13800000001");
        // This phone already belongs to lin01, so the server refuses the code request.
        assertEquals("该手机号已注册", tapAndWaitToast(a, R.id.tv_getCode));
        type(a, R.id.et_phone, "13800000002");
        type(a, R.id.et_phoneCode, smsCode(a, R.id.tv_getCode, "13800000002"));
        ((CheckBox) a.findViewById(R.id.cb_agreement)).setChecked(true);
        assertEquals("用户名已存在", tapAndWaitToast(a, R.id.bt_regist));
        // The account lin01 exists, and its refusal is shown exactly once while the screen stays
        // open.
        assertEquals(1, Collections.frequency(toasts(), "用户名已存在"));
        assertTrue(!a.isFinishing());
    }
}
