/*
 * Lets the user view and change the stored server address. The saved value is shown in an edit
 * field when the screen opens, and confirming writes the trimmed text back through AppInfo and
 * closes the screen. Blank input is refused with a message. Both the back button and the hardware
 * back key close without saving.
 */
package com.obdario.rec.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obdario.rec.R;
import com.obdario.rec.base.BaseActivity;
import com.obdario.rec.config.AppInfo;
import com.obdario.rec.util.StringUtil;

public class IpSetActivity extends BaseActivity {
	private EditText et_ipSet;
	private Button btn_confirm;
	private ImageButton btn_nav_back;
	private TextView tv_nav_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ip_set);
		initView();
		initData();
		initListener();
	}

	protected void initView() {
		et_ipSet = findViewById(R.id.et_ipSet);
		btn_confirm = findViewById(R.id.btn_confirm);
		btn_nav_back = findViewById(R.id.btn_nav_back);
		tv_nav_title = findViewById(R.id.tv_nav_title);
	}

	private void initData() {
		this.tv_nav_title.setText(R.string.nav_title_ipSet);
		// Fills the field with the saved address so the user edits the current value rather than
		// retyping it.
		this.et_ipSet.setText(AppInfo.getServerIp(mContext));
	}

	protected void initListener() {
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed so that input of only spaces counts as blank and is rejected below, and
				// surrounding spaces never reach storage.
				String ipSet = et_ipSet.getText().toString().trim();
				if(StringUtil.isBlank(ipSet)) {
					showMessage("服务器地址不可为空");
					return;
				}
				AppInfo.setServerIp(mContext, ipSet);
				finish();
			}
		});
		this.btn_nav_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key on press and just finishes, so nothing typed is saved.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
