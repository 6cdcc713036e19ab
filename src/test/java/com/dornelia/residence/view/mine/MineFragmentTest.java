/*
 * Robolectric tests of the Me tab shown through MainActivity.showTab, each starting logged out
 * with the backend user "lin". They check which panels show with and without a session, and that
 * each entry starts SimpleBackActivity with its own page value. They check that an "infoRe" event
 * on the default EventBus fetches the profile again, and that the service number is dialled only
 * once the call permission is granted. The last two check that logout empties the cached token and
 * profile, and that a new avatar from the gallery is uploaded smaller than the picked file and
 * saved in the profile.
 */
package com.dornelia.residence.view.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.dornelia.residence.AppConfig.AppContext;
import com.dornelia.residence.EventBus.EventBusStringBean;
import com.dornelia.residence.R;
import com.dornelia.residence.Screens;
import com.dornelia.residence.backend.MineRoutes;
import com.dornelia.residence.ui.SimpleBackActivity;
import com.dornelia.residence.ui.SimpleBackPage;
import com.dornelia.residence.view.login.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab: logged-out and logged-in views, its pages, calling service, logging out, a new avatar. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest extends MineTestBase {

    @Test
    public void loggedOutOffersLoginOnly() {
        // No login(): the empty token and profile set before each test leave the tab logged out.
        View v = openMe().getView();
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_nologin).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.ll_login).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.bt_loginout).getVisibility());
        // Settings is gated while logged out: it shows a toast and starts nothing.
        click(v.findViewById(R.id.ll_setting));
        assertEquals("请先登录", toast());
        assertNull(shadowOf(app).getNextStartedActivity());
        click(v.findViewById(R.id.tv_login));
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedInShowsProfileAndOpensEachPage() throws Exception {
        // These are the profile fields the tab renders. The area line joins province and city with
        // no separator, as asserted below.
        user.profile.addProperty("nickName", "小林");
        user.profile.addProperty("province", "山东省");
        user.profile.addProperty("city", "济南市");
        user.profile.addProperty("serviceMobile", "4001234567");
        login();
        View v = openMe().getView();
        assertEquals("小林", text(v, R.id.tv_phone));
        assertEquals("山东省济南市", text(v, R.id.tv_area));
        assertEquals("4001234567", text(v, R.id.tv_servicePhone));
        assertEquals(View.VISIBLE, v.findViewById(R.id.bt_loginout).getVisibility());

        // Each pair is an entry's view id and the SimpleBackPage its tap must start. The page
        // value is read from the intent extra, with -1 if the extra is absent.
        Object[][] pages = {{R.id.bt_userInfo, SimpleBackPage.USERINFO}, {R.id.ll_mywallet, SimpleBackPage.MYWALLET},
                {R.id.ll_messageCenter, SimpleBackPage.MESSAGECENTER}, {R.id.ll_registCard, SimpleBackPage.AUTH},
                {R.id.ll_setting, SimpleBackPage.SETTING}};
        for (Object[] p : pages) {
            click(v.findViewById((Integer) p[0]));
            // getNextStartedActivity consumes the intent, so each round checks only the start
            // caused by its own tap.
            assertEquals(((SimpleBackPage) p[1]).getValue(), shadowOf(app).getNextStartedActivity().getIntExtra(SimpleBackActivity.BUNDLE_KEY_PAGE, -1));
        }

        // "infoRe" fetches the profile again: no nickname shows the user name, no service number hides the entry
        user.profile.remove("nickName");
        user.profile.remove("serviceMobile");
        EventBusStringBean infoRe = new EventBusStringBean();
        infoRe.setType("infoRe");
        EventBus.getDefault().post(infoRe);
        // With no nickname, the field falls back to the user name "lin" registered before the
        // test.
        Screens.waitFor(() -> "lin".equals(text(v, R.id.tv_phone)));
        assertEquals(View.GONE, v.findViewById(R.id.ll_servicePhone).getVisibility());
    }

    @Test
    public void callsServiceOnlyWithThePhonePermission() throws Exception {
        user.profile.addProperty("serviceMobile", "4001234567");
        // a token but no profile cached yet: the row, shown as laid out, opens nothing
        AppContext.setToken("tok-" + user.id);
        click(openMe().getView().findViewById(R.id.ll_servicePhone));
        // Not even the confirm dialog appears.
        assertNull(ShadowDialog.getLatestDialog());

        login();
        MineFragment mine = openMe();
        Activity main = mine.getActivity();
        // Denying the permission before the tap makes the app request it at runtime after the
        // dialog is confirmed.
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        click(mine.getView().findViewById(R.id.ll_servicePhone));
        assertTrue(Screens.texts(dialogView()).contains("4001234567"));
        tapInDialog("确定");
        // the system asks; the user refuses
        answerPermissions(main, PackageManager.PERMISSION_DENIED);
        // The denial toast names the refused permission in brackets.
        Screens.waitFor(() -> ("权限拒绝[" + Manifest.permission.CALL_PHONE + "]").equals(toast()));
        // Drains every intent started so far and checks that none of them dials.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_DIAL, started.getAction());
        }

        // With the permission granted, confirming the dialog dials at once with a tel: URI of the
        // service number.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        click(mine.getView().findViewById(R.id.ll_servicePhone));
        tapInDialog("确定");
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
    }

    @Test
    public void logoutClearsTheSessionAndOpensLogin() throws Exception {
        login();
        View v = openMe().getView();
        click(v.findViewById(R.id.bt_loginout));
        // Logout only takes effect after the confirm dialog is accepted.
        tapInDialog("确定");
        assertEquals("", AppContext.getToken());
        assertNull(AppContext.getUserInfoBean());
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The from extra is "mineout" here, where the password change sends "update".
        assertEquals("mineout", login.getStringExtra("from"));
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_nologin).getVisibility());
    }

    @Test
    public void newAvatarIsCompressedUploadedAndSaved() throws Exception {
        login();
        MineFragment mine = openMe();
        click(mine.getView().findViewById(R.id.iv_userIcon));
        // The gallery branch is used because takePhoto returns the picked file's length for it,
        // 200 KB, and 0 for the camera.
        long photo = takePhoto(mine.getActivity(), false);
        // The avatar is saved asynchronously, so the test waits for the cached profile to gain a
        // pic.
        Screens.waitFor(() -> AppContext.getUserInfoBean().getPic() != null);
        String pic = AppContext.getUserInfoBean().getPic();
        assertEquals(pic, user.profile.get("pic").getAsString());
        // The backend records each upload's size under its name. A size below the picked file's
        // shows the image was shrunk before upload.
        assertTrue(MineRoutes.uploads.get(pic) < photo);
        assertEquals("信息修改成功", toast());
    }
}
