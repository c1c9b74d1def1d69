/*
 * Checks where the splash screen routes. With no saved address or token it opens login after
 * exactly two seconds on the looper clock. With both saved it posts to the server, and on code 0
 * it reads the token back and opens the web page screen. If the server cannot be reached, it shows
 * the server error and opens login.
 */
package com.obdario.rec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.obdario.rec.config.AppInfo;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WelcomeActivityTest extends ScreenTestBase {
    private Intent next;

    @Test
    public void withNothingSavedOpensLoginAfterTwoSeconds() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // 1900 ms and then 100 ms more bracket the delay: nothing has started before two seconds,
        // and login has started by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void serverAnswersOpensMainPageWithSavedToken() throws Exception {
        AppInfo.setServerIp(context, startServer());
        AppInfo.setToken(context, "saved");
        // Clearing the cached token makes the screen read it back from preferences, which the last
        // assertion checks.
        AppInfo.token = null;
        answer = "{\"code\":0}";
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        await(() -> (next = nextStarted()) != null);
        // "null" is what readLine gave for the body, so the request carried no form body.
        assertEquals("/app/api.s_data.phtml null", lastRequest);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("saved", AppInfo.token);
    }

    @Test
    public void serverDownShowsErrorAndOpensLogin() throws Exception {
        AppInfo.setServerIp(context, deadAddress());
        AppInfo.setToken(context, "saved");
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        await(() -> (next = nextStarted()) != null);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("服务器异常", toast());
    }
}
