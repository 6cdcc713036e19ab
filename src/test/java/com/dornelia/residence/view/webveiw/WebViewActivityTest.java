package com.dornelia.residence.view.webveiw;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dornelia.residence.AppConfig.AppContext;
import com.dornelia.residence.R;
import com.dornelia.residence.Screens;
import com.dornelia.residence.backend.HomeRoutes;
import com.dornelia.residence.view.home.HomeTestBase;
import com.dornelia.residence.view.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The web page of a banner, hot line or news item, and its haiyu://getCoupon bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest extends HomeTestBase {

    private WebView open(String html, String activeid) {
        WebViewActivity.showWebView(app, bundle("weburl", html, "activeid", activeid));
        WebViewActivity page = start(WebViewActivity.class);
        assertEquals("详情", text(page.getWindow().getDecorView(), R.id.tv_title));
        return page.findViewById(R.id.webview);
    }

    private static void waitToast(String text) {
        Screens.waitFor(() -> text.equals(toast()));
    }

    @Test
    public void pagesShowTheirContentAndTheBridgeGrabsACouponOnce() throws Exception {
        login();
        HomeRoutes.addActivity("A1", "开学领券", "", "", "", 5);
        HomeRoutes.addActivity("A2", "周末券", "", "", "", 3);
        // With an activity id, the html is wrapped in a full page whose style stretches images to
        // full width; the banner page below has no id and gets its html unwrapped.
        WebView wv = open("<p>活动</p><img src=\"a.png\">", "A1");
        assertEquals("<html><header><style type=\"text/css\"> img {width:100%;height:auto;}</style></header><body><p>活动</p><img src=\"a.png\"></body></html>",
                shadowOf(wv).getLastLoadDataWithBaseURL().data);
        WebViewClient client = shadowOf(wv).getWebViewClient();
        Object shown = shadowOf(wv).getLastLoadDataWithBaseURL();
        // Returning false lets the WebView follow the link itself, and the next check shows that
        // no new loadDataWithBaseURL call was made.
        assertFalse(client.shouldOverrideUrlLoading(wv, "http://example.com/other"));
        assertSame(shown, shadowOf(wv).getLastLoadDataWithBaseURL()); // the link is followed, the page not shown again over it
        assertTrue(client.shouldOverrideUrlLoading(wv, "haiyu://getCoupon"));
        waitToast("领取成功");
        // The granted coupon carries the 5 given to activity A1; the second request below is
        // refused and adds no coupon.
        assertEquals(5.0, (Double) HomeRoutes.coupons.get(0).get("money"), 0);
        client.shouldOverrideUrlLoading(wv, "haiyu://getCoupon");
        waitToast("您已领取过该优惠券");
        assertEquals(1, HomeRoutes.coupons.size());

        // a banner page has no activity of its own: the call names it
        wv = open("<p>banner</p>", null);
        assertEquals("<p>banner</p>", shadowOf(wv).getLastLoadDataWithBaseURL().data);
        client = shadowOf(wv).getWebViewClient();
        // The encoded query holds a JSON object whose id names A2, and the coupon recorded next
        // must carry that id.
        client.shouldOverrideUrlLoading(wv, "haiyu://getCoupon?%7B%22id%22%3A%22A2%22%7D");
        Screens.waitFor(() -> HomeRoutes.coupons.size() == 2);
        assertEquals("A2", HomeRoutes.coupons.get(1).get("activeid"));

        // With this token, the bridge call must end on LoginActivity and leave the stored token
        // empty.
        user.token = "expired";
        client.shouldOverrideUrlLoading(wv, "haiyu://getCoupon");
        started(LoginActivity.class);
        assertEquals("", AppContext.getToken());
    }
}
