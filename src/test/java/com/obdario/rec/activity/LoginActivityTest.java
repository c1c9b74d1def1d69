/*
 * Drives the login screen against ScreenTestBase's loopback server. Opening the screen clears the
 * stored token and sends the user to the address screen. A login checks address, user name and
 * password in that order, posts the form, and on code 0 stores the token and opens the web page
 * screen. logIn types, clicks, then polls until the button is enabled again and either a new toast
 * appeared or an activity was started, which is how the tests wait for the background request. The
 * server's message, an unparsable answer and an unreachable address each end in a toast.
 */
package com.obdario.rec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.obdario.rec.R;
import com.obdario.rec.config.AppInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends ScreenTestBase {
    private LoginActivity login;
    /**
     * login is the screen open() built; next keeps the intent caught inside logIn's wait, since
     * getNextStartedActivity hands each started intent out once.
     */
    private Intent next;

    private LoginActivity open() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        return login;
    }

    /** Types the fields, presses login, and waits until the button is enabled again. */
    private void logIn(String username, String password) throws Exception {
        ((EditText) login.findViewById(R.id.et_userName)).setText(username);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        Button button = login.findViewById(R.id.bt_login);
        int shown = ShadowToast.shownToastCount();
        button.performClick();
        // The button is disabled at once on click, so waiting for it to be enabled again marks the
        // end of one attempt.
        assertTrue(!button.isEnabled());
        // Comparing with the count taken before the click keeps an earlier toast from ending the
        // wait; the assignment inside the condition saves the started intent in next, because it
        // cannot be fetched a second time.
        await(() -> button.isEnabled() && (ShadowToast.shownToastCount() > shown || (next = nextStarted()) != null));
    }

    @Test
    public void rightLoginSavesTokenAndOpensMainPage() throws Exception {
        AppInfo.setServerIp(context, startServer());
        answer = "{\"code\":0,\"res\":{\"token\":\"t1\"}}";
        open();
        logIn("user", "pass word");
        // The server records the path, a space, then the first line of the form body; the space in
        // the password arrives as '+'.
        assertTrue(lastRequest.startsWith("/app/api.login.phtml "));
        assertTrue(lastRequest.contains("username=user"));
        assertTrue(lastRequest.contains("password=pass+word"));
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("t1", AppInfo.getToken(context));
    }

    @Test
    public void openingClearsTokenAndAsksForServerAddress() {
        AppInfo.setToken(context, "old");
        open();
        // Both the getter and the preferences entry must be empty strings, not null.
        assertEquals("", AppInfo.getToken(context));
        assertEquals("", context.getSharedPreferences(AppInfo.SP_NAME, 0).getString("Token", null));
        // Opening already starts the address screen once, and the link then starts it again.
        assertEquals(IpSetActivity.class.getName(), nextStarted().getComponent().getClassName());
        login.findViewById(R.id.tv_set_ip).performClick();
        assertEquals(IpSetActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void checksAddressThenUserNameThenPassword() throws Exception {
        open();
        logIn("", "");
        // With no address saved, the address message wins even though both fields are empty as
        // well.
        assertEquals("请先设置服务器IP地址", toast());
        AppInfo.setServerIp(context, "127.0.0.1:1");
        logIn("", "p");
        assertEquals("用户名不可为空", toast());
        logIn("user", "");
        assertEquals("密码不可为空", toast());
    }

    @Test
    public void showsServerMessageParseErrorAndServerError() throws Exception {
        AppInfo.setServerIp(context, startServer());
        open();
        answer = "{\"code\":1,\"message\":\"用户名或密码错误\"}";
        logIn("user", "bad");
        assertEquals("用户名或密码错误", toast());
        answer = "<html>";
        logIn("user", "bad");
        assertEquals("解析错误", toast());
        // An address where nothing listens makes the connection fail, which shows the general
        // server error.
        AppInfo.setServerIp(context, deadAddress());
        logIn("user", "bad");
        assertEquals("服务器异常", toast());
        assertNull(nextStarted());
        // Waits for the worker thread to end so it does not run on into the next test.
        await(() -> !workerRunning());
    }

    /** True while a thread still runs the login button's worker. */
    private static boolean workerRunning() {
        // Any stack frame in an inner or anonymous class of LoginActivity counts, matched by the
        // "$" after the class name.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith(LoginActivity.class.getName() + "$")) return true;
            }
        }
        return false;
    }

    @Test
    public void privacyPolicyOpensInBrowser() {
        AppInfo.setServerIp(context, "127.0.0.1:1");
        open().findViewById(R.id.tv_privacy_policy).performClick();
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(AppInfo.URL_PRIVACY_POLICY, intent.getDataString());
    }
}
