/*
 * Tests the settings page reached from the Me tab. It covers the version check against versions
 * the server reports, the update download service, the two protocol web pages, the water card
 * entry, closing the account, and the hidden host picker. openSettings signs in, opens the Me
 * fragment and taps its setting row, keeping the fragment in mine for the logout check.
 * checkVersion waits first for a new versionControl request and then up to one second for a
 * dialog. A check that shows no dialog therefore returns null instead of waiting forever.
 */
package com.dornelia.residence.view.mine.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dornelia.residence.AppConfig.AppContext;
import com.dornelia.residence.R;
import com.dornelia.residence.Screens;
import com.dornelia.residence.backend.MineRoutes;
import com.dornelia.residence.myUtils.UpdateService;
import com.dornelia.residence.ui.SimpleBackActivity;
import com.dornelia.residence.ui.SimpleBackPage;
import com.dornelia.residence.view.login.LoginActivity;
import com.dornelia.residence.view.mine.MineFragment;
import com.dornelia.residence.view.mine.MineTestBase;
import com.dornelia.residence.view.webveiw.WebViewNormalActivity;
import com.garrolor.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: version check and update, protocol pages, water card entry, closing the account, the host picker. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest extends MineTestBase {
    /**
     * Me fragment opened by openSettings; the account test checks its not-logged-in view.
     */
    private MineFragment mine;

    private SettingFragment openSettings() throws Exception {
        login();
        mine = openMe();
        return openPage(mine.getView(), R.id.ll_setting, SimpleBackPage.SETTING);
    }

    /** Checks the version against the server's and returns the texts of the dialog shown after it, or null. */
    private String checkVersion(View v, String serverVersion, String remark, int forced) {
        MineRoutes.setVersion(serverVersion, remark, AppConfig.HOST + "/apk/residence.apk", forced);
        int before = ShadowDialog.getShownDialogs().size();
        // Counts earlier version requests so the wait below sees only the request this tap sends.
        long asked = backend.requests.stream().filter("/app/versionControl"::equals).count();
        click(v.findViewById(R.id.ll_checkVersion));
        Screens.waitFor(() -> backend.requests.stream().filter("/app/versionControl"::equals).count() > asked);
        // A deadline is needed because an older server version shows no dialog, and the wait would
        // otherwise never end.
        long end = System.currentTimeMillis() + 1000;
        Screens.waitFor(() -> ShadowDialog.getShownDialogs().size() > before || System.currentTimeMillis() > end);
        return ShadowDialog.getShownDialogs().size() > before ? String.join("|", Screens.texts(dialogView())) : null;
    }

    @Test
    public void checksVersionAndOffersTheUpdate() throws Exception {
        SettingFragment page = openSettings();
        View v = page.getView();
        assertEquals("当前版本V1.0", Screens.texts(v).stream().filter(t -> t.startsWith("当前版本")).findFirst().get());
        // Server 1.0.0 matches the installed V1.0, so the page reports it is up to date; 0.9.9
        // then gets no dialog, and 1.10 counts as newer and shows its remark.
        assertTrue(checkVersion(v, "1.0.0", "", 0).contains("当前已是最新版本"));
        tapInDialog("确定");
        assertEquals(null, checkVersion(v, "0.9.9", "旧版本", 0));
        assertTrue(checkVersion(v, "1.10", "修复问题", 0).contains("修复问题"));
        tapInDialog("立即更新");
        // 立即更新 starts UpdateService with the apk URL given to setVersion in checkVersion.
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
        assertEquals(AppConfig.HOST + "/apk/residence.apk", download.getStringExtra("apkUrl"));
        // a forced update: declining closes the settings
        assertTrue(checkVersion(v, "2.0", "必须更新", 1).contains("必须更新"));
        tapInDialog("暂不更新");
        assertTrue(page.getActivity().isFinishing());
    }

    @Test
    public void opensProtocolsAndTheWaterCardPage() throws Exception {
        View v = openSettings().getView();
        // Ids are kept as strings so each row fits one String[] with its title and page file.
        String[][] protocols = {{"" + R.id.ll_registProtocal, "用户使用协议", "regist_protocal.html"},
                {"" + R.id.ll_permissProtocal, "隐私政策", "permiss_protocal.html"}};
        for (String[] p : protocols) {
            click(v.findViewById(Integer.parseInt(p[0])));
            Intent web = shadowOf(app).getNextStartedActivity();
            assertEquals(WebViewNormalActivity.class.getName(), web.getComponent().getClassName());
            Bundle b = web.getBundleExtra(WebViewNormalActivity.WEBBUNDLE);
            assertEquals(p[1], b.getString("webtitle"));
            assertTrue(b.getString("weburl").endsWith(p[2]));
        }
        click(v.findViewById(R.id.ll_bind_water_card));
        // The water card row opens SimpleBackActivity on BIND_WATER_CARD's page number.
        assertEquals(SimpleBackPage.BIND_WATER_CARD.getValue(),
                shadowOf(app).getNextStartedActivity().getIntExtra(SimpleBackActivity.BUNDLE_KEY_PAGE, -1));
    }

    @Test
    public void closingTheAccountLogsOutEverywhere() throws Exception {
        View v = openSettings().getView();
        click(v.findViewById(R.id.tv_closeAccount));
        Screens.waitFor(() -> "账户已注销".equals(toast()));
        // Closing removes the user on the server, clears the cached token and user info, starts
        // LoginActivity and shows the Me tab's not-logged-in view.
        assertFalse(backend.users.containsValue(user));
        assertEquals("", AppContext.getToken());
        assertEquals(null, AppContext.getUserInfoBean());
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.ll_nologin).getVisibility());
    }

    @Test
    public void hostPickerKeepsTheChoiceForTheNextStart() throws Exception {
        View title = openSettings().getView().findViewById(R.id.tv_title);
        // Five taps on the title open the host picker.
        for (int i = 0; i < 5; i++) click(title);
        tapInDialog(AppConfig.HOSTS[1]);
        assertEquals("更换连接地址后重启才会生效", toast());
        String host = AppConfig.HOST;
        try {
            // Rerunning the application's onCreate stands in for the next start: the saved choice
            // must become AppConfig.HOST.
            app.onCreate();
            assertEquals(AppConfig.HOSTS[1], AppConfig.HOST);
        } finally {
            // Restores the static host and drops the cached choice so later tests start on the
            // original host.
            AppConfig.HOST = host;
            AppContext.getmAcache().remove("apphttpurl");
        }
    }
}
