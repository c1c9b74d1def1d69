package com.obdario.rec.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.obdario.rec.config.AppInfo;

/**
 * Each instance adds itself to AppInfo.activityList on creation and leaves it when destroyed, so
 * AppInfo.exit can finish every open screen.
 */
public class BaseActivity extends Activity {

    private long exitTime = 0;
    public  Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        // 加入List
        AppInfo.activityList.add(this);
    }

    @Override
    protected void onDestroy() {
        AppInfo.activityList.remove(this);
        super.onDestroy();
    }

    public void showMessage(String message) {
        showMessage(message, false);
    }
    
    public void showMessage(final String message, boolean prepare) {
        try {
            // Pass prepare=true from a worker thread: a Toast needs a Looper, so the message is
            // shown from the main thread and the worker goes on and ends.
            if(prepare) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showMessage(message, false);
                    }
                });
                return;
            }
            Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) { // 两次点击退出
            // The first press always shows the hint, since exitTime starts at 0. A second press
            // within 2000 ms exits; a later one shows the hint again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                AppInfo.exit(); // 销毁
            }
            // Returning true consumes the back key, so the default handling does not finish the
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
