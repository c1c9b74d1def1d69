package com.obdario.rec.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.obdario.rec.config.AppInfo;

/**
 * Each instance adds itself to AppInfo.activityList on creation, so AppInfo.exit can finish every
 * open screen.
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

    public void showMessage(String message) {
        showMessage(message, false);
    }
    
    public void showMessage(String message, boolean prepare) {
        try {
            // Pass prepare=true only from a worker thread that has no Looper, because a Toast
            // needs one. Looper.prepare throws if the thread already has a Looper, and the catch
            // below swallows that.
            if(prepare) Looper.prepare();
            Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            if(prepare) Looper.loop(); // 进入loop中的循环，当前线程在这里一直循环，不会向下执行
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
