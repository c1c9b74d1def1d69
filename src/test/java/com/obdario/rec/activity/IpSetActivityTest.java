/*
 * Checks the server-address screen against the address stored through AppInfo. The screen shows
 * the saved value, and on confirm it saves a trimmed new one and closes. A blank entry is refused
 * with a toast and the old value is kept, and both the title bar back button and the back key
 * close the screen. Each test builds a fresh activity through open, after ScreenTestBase has reset
 * AppInfo.
 */
package com.obdario.rec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.obdario.rec.R;
import com.obdario.rec.config.AppInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

public class IpSetActivityTest extends ScreenTestBase {

    private IpSetActivity open() {
        return Robolectric.buildActivity(IpSetActivity.class).setup().get();
    }

    @Test
    public void confirmSavesTrimmedAddressAndCloses() {
        AppInfo.setServerIp(context, "10.0.0.1:80");
        IpSetActivity screen = open();
        assertEquals(context.getString(R.string.nav_title_ipSet),
                ((TextView) screen.findViewById(R.id.tv_nav_title)).getText().toString());
        EditText field = screen.findViewById(R.id.et_ipSet);
        assertEquals("10.0.0.1:80", field.getText().toString());
        // The surrounding spaces check that the value is trimmed before it is stored.
        field.setText(" 127.0.0.1:8080 ");
        screen.findViewById(R.id.btn_confirm).performClick();
        // Reads the preferences directly under the key "ServerIp", so the check covers what
        // persists, not just the in-memory field.
        assertEquals("127.0.0.1:8080", context.getSharedPreferences(AppInfo.SP_NAME, 0).getString("ServerIp", null));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyAddressIsRefused() {
        AppInfo.setServerIp(context, "10.0.0.1:80");
        IpSetActivity screen = open();
        ((EditText) screen.findViewById(R.id.et_ipSet)).setText("  ");
        screen.findViewById(R.id.btn_confirm).performClick();
        assertEquals("服务器地址不可为空", toast());
        assertEquals("10.0.0.1:80", AppInfo.getServerIp(context));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void navBackAndBackKeyClose() {
        IpSetActivity screen = open();
        screen.findViewById(R.id.btn_nav_back).performClick();
        assertTrue(screen.isFinishing());
        // A new activity is needed because the first one is already finishing.
        screen = open();
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
    }
}
