/*
 * Robolectric tests of the password page reached through Me and then Settings, against a backend
 * user whose password starts as "abc12345". One test runs the local checks and a wrong old
 * password, none of which change the stored password, then makes a correct change. That change
 * empties the token, starts LoginActivity and switches the Me tab to its logged-out view. The
 * other test gives the user an empty password and shows the set-password form, which hides the
 * old-password row.
 */
package com.dornelia.residence.view.mine;

import android.content.Intent;
import android.view.View;

import com.dornelia.residence.AppConfig.AppContext;
import com.dornelia.residence.R;
import com.dornelia.residence.Screens;
import com.dornelia.residence.ui.SimpleBackPage;
import com.dornelia.residence.view.login.LoginActivity;
import com.dornelia.residence.view.mine.setting.SettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Change password from Settings: the checks, the server's answer, then back to login. */
@RunWith(RobolectricTestRunner.class)
public class ChangePassWordFragmentTest extends MineTestBase {

    /**
     * Fills the three fields and submits. The old value is typed even when its row is hidden.
     */
    private void submit(View v, String old, String one, String two) {
        type(v, R.id.et_oldPass, old);
        type(v, R.id.et_newPassOne, one);
        type(v, R.id.et_newPassTwo, two);
        click(v.findViewById(R.id.bt_submit));
    }

    @Test
    public void changesPasswordThenAsksToLogInAgain() throws Exception {
        login();
        MineFragment mine = openMe();
        SettingFragment settings = openPage(mine.getView(), R.id.ll_setting, SimpleBackPage.SETTING);
        ChangePassWordFragment page = openPage(settings.getView(), R.id.ll_changepass, SimpleBackPage.CHAGEPASSWORD);
        View v = page.getView();
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_changepass).getVisibility());
        // Each row is new password, confirmation and expected toast: too short, letters only, then
        // a mismatch. The old password is always valid, so only the new values fail.
        String[][] refused = {{"abc1", "abc1", "请输入6-16位密码"}, {"abcdefg", "abcdefg", "密码包含数字和字母"},
                {"abc123456", "abc123457", "密码与确认密码不一致"}};
        for (String[] r : refused) {
            submit(v, "abc12345", r[0], r[1]);
            assertEquals(r[2], toast());
        }
        submit(v, "wrong123", "new12345", "new12345");
        // The server's refusal arrives asynchronously, so the toast is polled. Afterwards the
        // stored password must still be the original.
        Screens.waitFor(() -> "原密码错误".equals(toast()));
        assertEquals("abc12345", user.password);

        submit(v, "abc12345", "new12345", "new12345");
        Screens.waitFor(page.getActivity()::isFinishing);
        assertEquals("new12345", user.password);
        assertEquals("密码修改成功，请重新登录", toast());
        // Success empties the cached token and starts LoginActivity with from set to "update".
        assertEquals("", AppContext.getToken());
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("update", login.getStringExtra("from"));
        // The Me fragment opened earlier is still alive and has already switched to its logged-out
        // panel.
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.ll_nologin).getVisibility());
    }

    @Test
    public void withoutAPasswordSetsOneWithoutTheOldOne() throws Exception {
        // With an empty stored password, Settings labels the entry as setting a password rather
        // than changing one.
        user.password = "";
        login();
        SettingFragment settings = openPage(openMe().getView(), R.id.ll_setting, SimpleBackPage.SETTING);
        assertEquals("设置密码", text(settings.getView(), R.id.tv_passHint));
        ChangePassWordFragment page = openPage(settings.getView(), R.id.ll_changepass, SimpleBackPage.CHAGEPASSWORD);
        View v = page.getView();
        assertEquals(View.GONE, v.findViewById(R.id.ll_changepass).getVisibility());
        submit(v, "", "abc123", "abc123");
        Screens.waitFor(page.getActivity()::isFinishing);
        assertEquals("abc123", user.password);
    }
}
