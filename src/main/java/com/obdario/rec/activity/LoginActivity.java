/*
 * Collects a username and password and signs in against the configured server, storing the
 * returned token and opening the web view on success. Validation and the HTTP call run on a worker
 * thread. Results come back as messages on a single Handler, where what 0 opens WebViewActivity
 * and what 1 re-enables the login button. Opening this screen clears any saved token. If no server
 * address is stored, it first sends the user to IpSetActivity.
 */
package com.obdario.rec.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obdario.rec.R;
import com.obdario.rec.base.BaseActivity;
import com.obdario.rec.config.AppInfo;
import com.obdario.rec.util.HttpUtil;
import com.obdario.rec.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
	private Button bt_login;
	private EditText et_userName, et_password;
	private TextView tv_privacy_policy, tv_set_ip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
		initData();
		initListener();
		// Without a stored address, the address screen is pushed on top. Otherwise the address is
		// cached in AppInfo.serverIp, which the web view builds its URL from.
		String ipSet = AppInfo.getServerIp(mContext);
		if(StringUtil.isBlank(ipSet)) {
			startActivity(new Intent(getApplicationContext(), IpSetActivity.class));
		} else {
			AppInfo.serverIp = ipSet;
		}
	}

	protected void initView() {
		et_userName = findViewById(R.id.et_userName);
		et_password = findViewById(R.id.et_password);
		bt_login = findViewById(R.id.bt_login);
		tv_privacy_policy = findViewById(R.id.tv_privacy_policy);
		tv_set_ip = findViewById(R.id.tv_set_ip);
	}

	protected void initData() {
		// Clears the token both in memory and in storage, so reaching this screen acts as a
		// logout.
		AppInfo.token = null;
		AppInfo.setToken(mContext, "");
	}

	protected void initListener() {
		bt_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Disabled before the request to block repeat taps. Every path in the thread below
				// posts enableBtnLogin, so the button comes back whether the login succeeds, is
				// rejected or fails.
				bt_login.setEnabled(false);
				new Thread() {
					@Override
					public void run() {
						String username = et_userName.getText().toString().trim();
						String password = et_password.getText().toString();
						String serverIp = AppInfo.getServerIp(mContext);
						if(StringUtil.isBlank(serverIp)) {
							enableBtnLogin();
							showMessage("请先设置服务器IP地址", true);
							return;
						}
						if(StringUtil.isBlank(username)) {
							enableBtnLogin();
							showMessage("用户名不可为空", true);
							return;
						}
						if(StringUtil.isBlank(password)) {
							enableBtnLogin();
							showMessage("密码不可为空", true);
							return;
						}
						Map<String, String> params = new HashMap<>();
						params.put("username", username);
						params.put("password", password);
						try {
							// An exception thrown here, such as a network failure, falls to the
							// outer catch. A reply that is not the expected JSON falls to the
							// inner one.
							String loginResult = HttpUtil.submitPostData(AppInfo.HTTP + serverIp + AppInfo.INTERFACE_LOGIN, params, "utf-8");
							enableBtnLogin();
							try {
								JSONObject jsonObject = new JSONObject(loginResult);
								int code = jsonObject.getInt("code");
								// A reply like {"code":0,"res":{"token":"abc"}} stores abc as the
								// token. Any other code shows the reply's message field instead.
								if(code == 0) //success
								{
									//login success
									String token = jsonObject.getJSONObject("res").getString("token");
									AppInfo.setToken(mContext, token);
									Message msg = new Message();
									msg.what = 0;
									msg.obj = "ok";
									handler.sendMessage(msg);
								} else {
									//error
									String errMsg = jsonObject.getString("message");
									showMessage(errMsg, true);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								showMessage("解析错误", true);
							}
						} catch (Exception e) {
							enableBtnLogin();
							e.printStackTrace();
							showMessage("服务器异常", true);
						}
					}
				}.start();
			}
		});
		tv_privacy_policy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(AppInfo.URL_PRIVACY_POLICY);
				intent.setData(content_url);
				startActivity(intent);
			}
		});
		tv_set_ip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(getApplicationContext(), IpSetActivity.class));
			}
		});
	}

	/**
	 * Created on the thread that builds the activity, so its messages run on the UI thread, where
	 * views can be changed and activities started.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				if(msg.what == 0) //success
				{
					startActivity(new Intent(getApplicationContext(), WebViewActivity.class));
				} else if (msg.what == 1) {
					bt_login.setEnabled(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private void enableBtnLogin() {
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);
	}
}
