/*
 * Shows the server's web interface in a WebView, loading the index URL with the current token
 * filled in. It turns logout navigation or load errors into a return to the login screen. Both
 * paths go through toLogin, which reuses an open LoginActivity if one exists.
 */
package com.obdario.rec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdario.rec.R;
import com.obdario.rec.base.BaseActivity;
import com.obdario.rec.config.AppInfo;

import java.net.URLDecoder;

public class WebViewActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		WebView webview = findViewById(R.id.myWebview);
		// Each {token} placeholder in URL_INDEX is replaced with the in-memory AppInfo.token.
		webview.loadUrl(AppInfo.HTTP + AppInfo.serverIp + AppInfo.URL_INDEX.replace("{token}", AppInfo.token));
		WebSettings webSettings = webview.getSettings();
		webSettings.setAppCacheEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLightTouchEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				String url = request.getUrl().toString();
				if(url.contains("/logout")) {
					if(url.contains("msg=")) {
						//存在 msg 提示消息
						try {
							int index = url.indexOf("msg=");
							// Everything after msg= is decoded, so .../logout?msg=Hi%20there shows
							// Hi there. Any later query parameters are included in the shown text.
							String msg = URLDecoder.decode(url.substring(index + 4),"utf-8");
							showMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					toLogin();
					return true;
				}
				return super.shouldOverrideUrlLoading(view, request);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				showMessage("服务器异常");
				toLogin();
			}
		});
	}

	/**
	 * Finishing returns to a login screen already in the back stack instead of stacking a second
	 * one.
	 */
	protected void toLogin() {
		boolean isLoginActivityOpen = false;
		for(BaseActivity activity : AppInfo.activityList){
			if(activity instanceof LoginActivity) {
				isLoginActivityOpen = true;
			}
		}
		if(isLoginActivityOpen) {
			finish();
		} else {
			startActivity(new Intent(getApplicationContext(), LoginActivity.class));
		}
	}
}
