/*
 * Opens the SDK web page through its start method twice. Given a protocol URL and a title, it
 * loads the URL unchanged and shows that title. Given a URL on the checkout host and no title, it
 * inserts device parameters before the fragment, blocks mixed content, and takes the title from
 * the page through its WebChromeClient.
 */
package com.galdarix.cashier.sdk.module.web;

import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.galdarix.cashier.sdk.CashierTestBase;
import com.galdarix.cashier.sdk.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The SDK's web page: loads the URL under the given title, or takes the page's own title. */
public class KjtWebviewActivityTest extends CashierTestBase {

    @Test
    public void loadsUrlWithTitle() {
        String url = server.baseUrl() + "protocol/fastPay";
        KjtWebviewActivity page = open(url, "快捷支付服务协议");
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.kjt_webview)).getLastLoadedUrl());
        assertEquals("快捷支付服务协议", text(page, R.id.kjt_title_view_center));

        // 收银台域名的页面带上设备参数（锚点之前）；未给标题时用网页标题
        KjtWebviewActivity checkout = open("https://checkout.example/pay?id=7#top", null);
        WebView web = checkout.findViewById(R.id.kjt_webview);
        // 安全页面不加载 http 子资源
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        String loaded = shadowOf(web).getLastLoadedUrl();
        // The parameters are appended to the existing query with &, ahead of the fragment. So
        // "pay?id=7#top" becomes
        // "pay?id=7&isShowHeader=1&deviceId=…&version=2.0.0&deviceType=android#top". The deviceId
        // value varies, so only the prefix and suffix are checked.
        assertTrue(loaded, loaded.startsWith("https://checkout.example/pay?id=7&isShowHeader=1&deviceId="));
        assertTrue(loaded, loaded.endsWith("&version=2.0.0&deviceType=android#top"));
        // The WebView here never fetches the page, so the title callback is fired by hand.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "订单支付");
        assertEquals("订单支付", text(checkout, R.id.kjt_title_view_center));
    }

    private KjtWebviewActivity open(String url, String title) {
        KjtWebviewActivity.start(app, url, title);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(KjtWebviewActivity.class, intent).setup().get();
    }
}
