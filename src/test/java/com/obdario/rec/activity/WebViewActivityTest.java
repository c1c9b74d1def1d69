/*
 * Checks the web page screen, with a server address and token set straight in AppInfo before each
 * test. It loads the main page with the token in the query and turns on JavaScript and DOM
 * storage. Ordinary pages load in the WebView, and the page takes over only logout links. A logout
 * link shows its msg parameter, if there is one, and opens login, unless a login screen is already
 * open, in which case the page just finishes. A load error shows the server error and opens login.
 */
package com.obdario.rec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdario.rec.R;
import com.obdario.rec.config.AppInfo;

import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class WebViewActivityTest extends ScreenTestBase {
    private WebViewActivity page;
    private WebView webView;
    private WebViewClient client;

    @Before
    public void loggedIn() {
        // Sets the fields directly rather than through the setters, so nothing is written to
        // preferences.
        AppInfo.serverIp = "127.0.0.1:8080";
        AppInfo.token = "tk";
    }

    private void open() {
        page = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        webView = page.findViewById(R.id.myWebview);
        // Robolectric's shadow keeps the WebViewClient the activity installed, so the tests call
        // its callbacks by hand.
        client = shadowOf(webView).getWebViewClient();
    }

    /** Follows a link as the WebView would, and says whether the page kept it. */
    private boolean follow(String url) {
        // The dynamic proxy answers every method call with the same parsed Uri, so this fake
        // request serves only for reading the URL.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
        return client.shouldOverrideUrlLoading(webView, request);
    }

    @Test
    public void loadsMainPageAndLogoutShowsMessageAndOpensLogin() {
        open();
        assertEquals("http://127.0.0.1:8080/app/page/tab-main.html?token=tk", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());
        // false means the WebView loads the link itself.
        assertFalse(follow("http://127.0.0.1:8080/app/page/other.html"));
        assertNull(nextStarted());
        // msg is percent-encoded UTF-8, and the page decodes it before the toast.
        assertTrue(follow("http://127.0.0.1:8080/logout?msg=%E5%B7%B2%E9%80%80%E5%87%BA"));
        assertEquals("已退出", toast());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void logoutWithLoginOpenFinishesWithoutMessage() {
        // Login is opened first, and its own start of the address screen is drained so later
        // checks see only the page's intents.
        Robolectric.buildActivity(LoginActivity.class).setup();
        nextStarted();
        open();
        assertTrue(follow("http://127.0.0.1:8080/logout"));
        assertTrue(page.isFinishing());
        assertNull(toast());
        assertNull(nextStarted());
    }

    @Test
    public void loadErrorShowsServerErrorAndOpensLogin() {
        open();
        client.onReceivedError(webView, WebViewClient.ERROR_CONNECT, "refused", shadowOf(webView).getLastLoadedUrl());
        assertEquals("服务器异常", toast());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
