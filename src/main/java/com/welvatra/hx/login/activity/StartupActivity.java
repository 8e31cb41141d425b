/*
 * Splash screen that loads the saved server address into Constants.IP, keeping the current value
 * when none is stored. After WELCOME_TIME milliseconds it opens the login screen and finishes
 * itself, so Back does not return here.
 */
package com.welvatra.hx.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.welvatra.hx.common.Constants;
import com.welvatra.xhzwt.R;

/**
 * 启动页：读入保存的服务器地址，显示欢迎页后进入登录页
 */
public class StartupActivity extends Activity {
	private static final long WELCOME_TIME = 1500;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_main);
		Constants.IP = getSharedPreferences("client_preferences", MODE_PRIVATE).getString("ip", Constants.IP);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// 不带任何附加数据：登录页把附加数据当作退出请求
				startActivity(new Intent(StartupActivity.this, TeLoginActivity.class));
				finish();
			}
		}, WELCOME_TIME);
	}
}
