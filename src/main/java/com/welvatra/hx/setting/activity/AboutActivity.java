/*
 * Reads this app's installed versionName from the package manager and shows it after the app name.
 * If the lookup fails, only the app name is shown.
 */
package com.welvatra.hx.setting.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.xhzwt.R;

/**
 * 关于：显示软件版本
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainView.addView(getLayoutInflater().inflate(R.layout.activity_about, null));
		setTitleText(getString(R.string.stringAbout));
		setTitleLeftButtonBack("", R.drawable.back_selector, null);
		TextView version = (TextView) findViewById(R.id.appVersionTextView);
		try {
			version.setText(getString(R.string.app_name) + " " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			version.setText(R.string.app_name);
		}
	}
}
