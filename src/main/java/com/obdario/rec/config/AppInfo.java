/*
 * Holds app-wide static state: URL paths, the preferences file name, and the cached server address
 * and token. Each getter reads its value from the SP_NAME preferences only while the static cache
 * is null, and each setter updates the cache and then persists it, so later reads in the same
 * process come from memory. BaseActivity instances fill activityList, and exit finishes each
 * listed screen before ending the process.
 */
package com.obdario.rec.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdario.rec.base.BaseActivity;

import java.util.LinkedList;
import java.util.List;

public class AppInfo {
	public static final String HTTP = "http://";
	public static final String URL_INDEX = "/app/page/tab-main.html?token={token}";
	public static final String URL_PRIVACY_POLICY = "http://www.privacy.example/nd.jsp?id=137"; // 隐私政策

	public static final String INTERFACE_CHECK = "/app/api.s_data.phtml";
	public static final String INTERFACE_LOGIN = "/app/api.login.phtml";

	public static final String SP_NAME = "obdario";
	public static String token = null;
	public static String serverIp = null;

	/** 用于Activity 管理和退出程序 */
	public static List<BaseActivity> activityList = new LinkedList<BaseActivity>();

	// 程序关闭
	public static void exit() {
		// Each activity is finished first, then System.exit ends the whole process.
		for (BaseActivity activity : activityList) {
			activity.finish();
		}
		System.exit(0); // 结束该应用
	}

	//取得服务器地址
	public static String getServerIp(Context context) {
		// A missing key comes back as "", which is not null, so later calls return the cached
		// value without touching the preferences.
		if(serverIp == null) {
			SharedPreferences share = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
			serverIp = share.getString("ServerIp", "");
		}
		return serverIp;
	}

	//保存服务器地址
	public static void setServerIp(Context context, String _serverIp) {
		// The cache is set before apply, so a getServerIp call made right after sees the new value
		// even though apply writes to disk in the background.
		serverIp = _serverIp;
		SharedPreferences share = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putString("ServerIp", serverIp);
		editor.apply();
	}

	//取得 Token
	public static String getToken(Context context) {
		if(token == null) {
			SharedPreferences share = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
			token = share.getString("Token", "");
		}
		return token;
	}

	//设置 Token
	public static void setToken(Context context, String _token) {
		token = _token;
		SharedPreferences share = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putString("Token", token);
		editor.apply();
	}
}
