/*
 * Decides where the app goes at launch. On the first run it scans the installed packages for one
 * fixed package name and, if it is present, opens the system uninstall screen for it. Otherwise,
 * and on every later run, it opens StartupActivity. The "isCheck" flag in the "basic_info"
 * preferences is written false before the scan, so later launches skip the check whatever happens
 * to the uninstall.
 */
package com.welvatra.hx;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import cn.jpush.android.api.InstrumentedActivity;

import com.welvatra.hx.login.activity.StartupActivity;

import java.util.List;

public class MainMenuActivity extends InstrumentedActivity {
	private static final String TAG = "MainMenuActivity";
	private Intent intent;
	private SharedPreferences sf;
	private Handler handler;
	private ProgressDialog dialog;
	private boolean isFirst = false;
	private int currentSize = 0;
	private boolean isCheck = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		intent = new Intent();
		sf = getSharedPreferences("basic_info", MODE_PRIVATE);
		isFirst = sf.getBoolean("isFirstLoginApp", true);
		// A missing key reads as true, so a fresh install takes the check path.
		isCheck = sf.getBoolean("isCheck", true);
		// Every path through the routing calls finish(), and no layout is ever set, so this
		// activity only forwards.
		isFirstLoginApp();
	}

	/**
	 * 首次检查时先检查旧应用是否已安装，否则直接进入启动页
	 *
	 * @return boolean 始终返回 false
	 */
	public boolean isFirstLoginApp() {
		if (isCheck) {
			judgeAppExit();
		} else {
			intent.setClass(MainMenuActivity.this, StartupActivity.class);
			startActivity(intent);
			finish();
		}
		return false;
	}

	/**
	 * 判断旧应用是否已安装，已安装则请求卸载，否则进入启动页
	 */
	public void judgeAppExit() {
		SharedPreferences.Editor et = sf.edit();
		et.putBoolean("isCheck", false);
		// commit() writes synchronously, so the flag is stored before the package scan starts.
		et.commit();
		boolean isHas = false;
		// Flags 0 request no extra package details; only applicationInfo.packageName is read
		// below.
		List<PackageInfo> packageListData = getPackageManager().getInstalledPackages(0);
		for (int i = 0; i < packageListData.size(); i++) {
			if ("com.royasoft.bluejet".equals(packageListData.get(i).applicationInfo.packageName)) {
				isHas = true;

				Uri packageURI = Uri.parse("package:com.royasoft.bluejet");
				Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
				startActivity(uninstallIntent);
				finish();

			}
		}
		// The startup page opens only when no match was found; after a match the user is left on
		// the uninstall screen.
		if (!isHas) {
			intent.setClass(MainMenuActivity.this, StartupActivity.class);
			startActivity(intent);
			finish();
		}
	}

}
