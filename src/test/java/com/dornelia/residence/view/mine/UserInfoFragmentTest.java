/*
 * Robolectric tests of the profile editor opened from the Me tab's user-info button. The first
 * test picks a region in the picker dialog, which loads that province's schools, then picks a
 * school and sex. It enters a new mobile, passes the SMS code round trip and saves. The second
 * test runs the submit and get-code checks in the order the page applies them. The third removes
 * the page while a code request is pending, then waits until Screens.logged reports the get-code
 * entry and checks the backend still issued a code.
 */
package com.dornelia.residence.view.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.dornelia.residence.AppConfig.AppContext;
import com.dornelia.residence.R;
import com.dornelia.residence.Screens;
import com.dornelia.residence.backend.MineRoutes;
import com.dornelia.residence.http.Beans.mine.UserInfoBean;
import com.dornelia.residence.ui.SimpleBackPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Edit profile: region picker, school list, sex, a new mobile verified by SMS code, save; and the field checks. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoFragmentTest extends MineTestBase {

    /**
     * Shared start: logs in, opens the Me tab, taps bt_userInfo and returns the editor's root
     * view.
     */
    private View openEditor() throws Exception {
        login();
        UserInfoFragment page = openPage(openMe().getView(), R.id.bt_userInfo, SimpleBackPage.USERINFO);
        return page.getView();
    }

    @Test
    public void savesRegionSchoolSexAndAVerifiedNewMobile() throws Exception {
        // Registers one school under 山东省 so the province picked below has something to list.
        MineRoutes.addSchool("山东省", "山东大学");
        // A prefilled address lets the save get past the address check.
        user.profile.addProperty("address", "1号楼");
        View v = openEditor();
        assertEquals("lin", text(v, R.id.tv_userName));
        // The user name is shown but cannot be edited.
        assertFalse(v.findViewById(R.id.tv_userName).isFocusable());
        // The code row stays hidden while the mobile number is unchanged.
        assertEquals(View.GONE, v.findViewById(R.id.ll_getPhonecode).getVisibility());

        // Choosing a school before a region is refused with a toast.
        click(v.findViewById(R.id.ll_selectSchool));
        assertEquals("请先选择区域", toast());
        // the region picker opens on 山东省 济南市 历下区 and posts the pick
        click(v.findViewById(R.id.ll_area));
        Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The picker's first child is the province column, which holds 31 entries.
        NumberPicker provinces = (NumberPicker) ((ViewGroup) shadowOf(picker).getView()).getChildAt(0);
        assertEquals(31, provinces.getDisplayedValues().length);
        // Confirming without scrolling keeps the default region shown.
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("山东省济南市历下区", text(v, R.id.tv_area));
        // the province's schools arrive, one is picked
        Screens.waitFor(() -> {
            click(v.findViewById(R.id.ll_selectSchool));
            Dialog d = ShadowDialog.getLatestDialog();
            return d.isShowing() && find(d.getWindow().getDecorView(), "山东大学") != null;
        });
        tapInDialog("山东大学");
        assertEquals("山东大学", text(v, R.id.et_school));
        click(v.findViewById(R.id.ll_userSex));
        tapInDialog("女");
        type(v, R.id.tv_nickName, "小林");

        // a new mobile needs its SMS code
        type(v, R.id.tv_phone, "13900000002");
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_getPhonecode).getVisibility());
        click(v.findViewById(R.id.bt_submit));
        assertEquals("请输入验证码", toast());
        click(v.findViewById(R.id.tv_getCode));
        // Once the code is requested, the button counts down in seconds and ignores taps.
        Screens.waitFor(() -> text(v, R.id.tv_getCode).contains("秒"));
        assertFalse(v.findViewById(R.id.tv_getCode).isClickable());
        // "0" is used as a wrong code.
        type(v, R.id.tv_phoneCode, "0");
        click(v.findViewById(R.id.bt_submit));
        Screens.waitFor(() -> "验证码错误".equals(toast()));
        // The correct code is read from the backend's SMS record for the new number.
        type(v, R.id.tv_phoneCode, backend.smsCodes.get("13900000002"));
        click(v.findViewById(R.id.bt_submit));
        // The editor's activity finishing marks a successful save.
        Screens.waitFor(() -> ((android.app.Activity) v.getContext()).isFinishing());
        assertEquals("信息修改成功", toast());
        assertEquals("13900000002", user.mobile);
        UserInfoBean saved = AppContext.getUserInfoBean();
        assertEquals("小林", saved.getNickName());
        // The 女 choice is stored as sex 2.
        assertEquals(2, saved.getSex());
        assertEquals("山东省济南市历下区", saved.getProvince() + saved.getCity() + saved.getCounty());
        assertEquals("山东大学", saved.getSchoolName());
    }

    @Test
    public void checksFieldsBeforeSaving() throws Exception {
        View v = openEditor();
        // Each step is a phone value and its expected toast: empty, wrong format, then a valid
        // number that moves the failure on to the address.
        String[][] steps = {{"", "请输入手机号码"}, {"12345", "请输入正确格式的手机号码"}, {"13800000001", "请输入详细地址"}};
        for (String[] s : steps) {
            type(v, R.id.tv_phone, s[0]);
            click(v.findViewById(R.id.bt_submit));
            assertEquals(s[1], toast());
        }
        // With an address filled in, the next check is the school name.
        type(v, R.id.et_address, "1号楼");
        click(v.findViewById(R.id.bt_submit));
        assertEquals("请选择学校/社区/公司/宿舍的名称", toast());
        // An invalid number on get-code is refused locally: no code is issued and nothing reaches
        // /forgetPassword/materials.
        type(v, R.id.tv_phone, "12345");
        click(v.findViewById(R.id.tv_getCode));
        assertEquals("请输入正确格式的手机号", toast());
        assertTrue(backend.smsCodes.isEmpty());
        assertFalse(backend.requests.contains("/forgetPassword/materials"));
    }

    @Test
    public void codeAnsweredAfterLeavingIsDropped() throws Exception {
        View v = openEditor();
        android.app.Activity host = (android.app.Activity) v.getContext();
        type(v, R.id.tv_phone, "13900000002");
        // performClick is called directly instead of click(), so the main looper is not idled and
        // the reply is still pending when the page is removed.
        assertTrue(v.findViewById(R.id.tv_getCode).performClick());
        // the user leaves before the server answers
        host.getFragmentManager().beginTransaction().remove(host.getFragmentManager().findFragmentByTag("simpleBackActivity")).commitNow();
        Screens.waitFor(() -> logged("获取验证码"));
        assertTrue(backend.smsCodes.containsKey("13900000002"));
    }
}
