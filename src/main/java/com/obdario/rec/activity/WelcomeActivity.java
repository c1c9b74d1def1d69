/*
 * Shows a splash screen, then routes either to login or straight to the web view. When both a
 * token and a server address are stored, it first probes the server's check endpoint on a worker
 * thread. The outcome is posted to a Handler that, after a 2000 ms delay, opens WebViewActivity on
 * success or LoginActivity on failure. Missing credentials skip the probe and end at login.
 */
package com.obdario.rec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obdario.rec.R;
import com.obdario.rec.base.BaseActivity;
import com.obdario.rec.config.AppInfo;
import com.obdario.rec.util.HttpUtil;
import com.obdario.rec.util.StringUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		if(StringUtil.isBlank(AppInfo.getToken(mContext)) || StringUtil.isBlank(AppInfo.getServerIp(mContext))) {
			toNext();
		} else {
			//检查服务器是否可用
			checkServer();
		}
	}

	protected void checkServer() {
		new Thread() {
			@Override
			public void run() {
				HashMap<String, String> params = new HashMap<>();
				try {
					String url = AppInfo.HTTP + AppInfo.getServerIp(mContext) + AppInfo.INTERFACE_CHECK;
					String result = HttpUtil.submitPostData(url, params, "utf-8");
					JSONObject jsonObject = new JSONObject(result);
					// The code value is ignored. The call only makes a reply without an integer
					// code field throw and take the failure path.
					jsonObject.getInt("code");
					Message msg = new Message();
					msg.what = 0;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
					showMessage("服务器异常", true);
				}
			}
		}.start();
	}

	public void toNext() {
		new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				String token = AppInfo.getToken(mContext);
				// Rechecked when the delayed message fires. When reached because nothing was
				// stored, this leads to login. Otherwise the token is cached in AppInfo.token for
				// WebViewActivity's URL.
				if(StringUtil.isBlank(token) || StringUtil.isBlank(AppInfo.getServerIp(mContext))) {
					startActivity(new Intent(getApplicationContext(), LoginActivity.class));
				} else {
					AppInfo.token = token;
					startActivity(new Intent(getApplicationContext(), WebViewActivity.class));
				}
				return false;
			}
		}).sendEmptyMessageDelayed(0, 2000);
	}

	public void toLogin() {
		new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				startActivity(new Intent(getApplicationContext(), LoginActivity.class));
				return false;
			}
		}).sendEmptyMessageDelayed(0, 2000);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				if(msg.what == 0) //success
				{
					toNext();
				} else if (msg.what == 1) {
					toLogin();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
