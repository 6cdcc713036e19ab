package com.dornelia.residence.view.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dornelia.residence.R;
import com.dornelia.residence.Screens;
import com.dornelia.residence.view.webveiw.WebViewNormalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The agreement and privacy pages of the login and register screens (WebViewNormalActivity) and their haiyu:// bridge. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolPageTest extends LoginTestBase {

    /** Taps id on from and checks the page it opens: its title and the address loaded. */
    private WebViewNormalActivity page(Activity from, int id, String title, String url) {
        click(from, id);
        WebViewNormalActivity p = start(WebViewNormalActivity.class);
        assertEquals(title, text(p, R.id.tv_title));
        // The shadow records the last address the WebView was asked to load, which here is the one
        // the screen loaded from its extras.
        assertEquals(url, shadowOf((WebView) p.findViewById(R.id.webview)).getLastLoadedUrl());
        return p;
    }

    @Test
    public void pagesOfLoginAndRegister() {
        LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        WebViewNormalActivity p = page(login, R.id.tv_agreement, "用户使用协议", "http://admin.app-host.example/download/app/Protocol.html");
        WebView web = p.findViewById(R.id.webview);
        // Robolectric's WebView does not load pages itself, so the loading view stays visible
        // until onPageFinished is called on the client by hand.
        assertEquals(View.VISIBLE, p.findViewById(R.id.view_loading).getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://admin.app-host.example/download/app/Protocol.html");
        assertEquals(View.GONE, p.findViewById(R.id.view_loading).getVisibility());
        click(p, R.id.iv_back);
        assertTrue(p.isFinishing());

        // The register screen is reached from the same login screen, through the Intent its
        // register button queues.
        click(login, R.id.bt_regist);
        RegistActivity regist = start(RegistActivity.class);
        // Register's agreement link goes to a different address than login's, and register also
        // has a privacy policy link.
        page(regist, R.id.tv_agreement, "用户使用协议", "http://admin.portal.example/regist_protocal.html");
        page(regist, R.id.tv_permissProtocal, "隐私政策", "http://admin.portal.example/permiss_protocal.html");
    }

    @Test
    public void comingBackKeepsThePageTheUserWentTo() {
        Bundle page = new Bundle();
        page.putString("weburl", "http://admin.app-host.example/download/app/Protocol.html");
        // Built directly with the WEBBUNDLE extra holding weburl, the same Bundle shape that
        // showWebView is given elsewhere.
        ActivityController<WebViewNormalActivity> c = Robolectric.buildActivity(WebViewNormalActivity.class,
                new Intent(app, WebViewNormalActivity.class).putExtra(WebViewNormalActivity.WEBBUNDLE, page)).setup();
        WebView web = c.get().findViewById(R.id.webview);
        // Calling loadUrl makes the shadow record a new last address, just as following a link
        // would.
        web.loadUrl("http://admin.app-host.example/faq.html"); // the WebView follows a link
        // Stopping and restarting without destroying the screen must not reload the address from
        // its extras, or the last loaded URL would switch back to the protocol page.
        c.pause().stop().restart().start().resume();
        assertEquals("http://admin.app-host.example/faq.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void bridge() {
        LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        WebView web = page(login, R.id.tv_agreement, "用户使用协议", "http://admin.app-host.example/download/app/Protocol.html").findViewById(R.id.webview);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // an ordinary link is left to the WebView; bridge calls are the app's
        assertFalse(client.shouldOverrideUrlLoading(web, "http://admin.app-host.example/faq.html"));
        // The percent-encoded JSON after "?" is the bridge's argument, and callcenter is handled
        // without any server request.
        assertTrue(client.shouldOverrideUrlLoading(web, "haiyu://callcenter?%7B%22phone%22%3A%22400-100%22%7D"));
        assertEquals(Collections.emptyList(), backend.requests);
        // the app loads neither itself
        assertEquals("http://admin.app-host.example/download/app/Protocol.html", shadowOf(web).getLastLoadedUrl());

        // getCoupon is also taken by the app, but it calls the server asynchronously, so the test
        // waits for its body to appear in sent.
        assertTrue(client.shouldOverrideUrlLoading(web, "haiyu://getCoupon?{}"));
        Screens.waitFor(() -> sent.containsKey("/forgetPassword/selectCouponByUser"));
        // With an empty JSON argument, the coupon request carries no activeid field.
        assertFalse(sent.get("/forgetPassword/selectCouponByUser").has("activeid"));
    }
}
