/*
 * Checks that the setters persist to the "obdario" preferences file: after the cached fields are
 * cleared, as on a restart, the getters load the address and token back from it.
 */
package com.obdario.rec.config;

import static org.junit.Assert.assertEquals;

import com.obdario.rec.activity.ScreenTestBase;

import org.junit.Test;

public class AppInfoTest extends ScreenTestBase {
    @Test
    public void serverAddressAndTokenSurviveRestart() {
        AppInfo.setServerIp(context, "127.0.0.1:8080");
        AppInfo.setToken(context, "tk");
        AppInfo.serverIp = null;
        AppInfo.token = null;
        assertEquals("127.0.0.1:8080", AppInfo.getServerIp(context));
        assertEquals("tk", AppInfo.getToken(context));
        assertEquals("tk", context.getSharedPreferences("obdario", 0).getString("Token", null));
    }
}
