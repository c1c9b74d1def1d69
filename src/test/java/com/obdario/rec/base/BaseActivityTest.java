/*
 * Checks behaviour that screens share, using WelcomeActivity as a BaseActivity. The first back
 * press is consumed and shows an exit hint without finishing the screen. A screen joins
 * AppInfo.activityList once set up and leaves it when destroyed.
 */
package com.obdario.rec.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.obdario.rec.activity.ScreenTestBase;
import com.obdario.rec.activity.WelcomeActivity;
import com.obdario.rec.config.AppInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The second press ends the process with System.exit, so only the first is tried. */
public class BaseActivityTest extends ScreenTestBase {
    @Test
    public void firstBackPressShowsExitHint() {
        BaseActivity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // true means the key was handled, so the screen is not closed by the system.
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", toast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void destroyedScreenLeavesActivityList() {
        ActivityController<WelcomeActivity> screen = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The same instance is looked up before and after destroy on one controller.
        assertTrue(AppInfo.activityList.contains(screen.get()));
        screen.destroy();
        assertFalse(AppInfo.activityList.contains(screen.get()));
    }
}
