// placeholder until issue 3
package com.welvatra.hx.common.activity;

import android.app.ActivityGroup;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class BaseActivity extends ActivityGroup implements View.OnClickListener {
	protected RelativeLayout mainView;
	protected ViewGroup titleView;
	protected ViewGroup bottomView;
	protected View contactTopView;
	protected View contactBottomView;
	protected SharedPreferences sp;
	protected String imei;
	protected String imsi;
	protected Resources resource;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;

	public void setTitleText(String text) {
	}

	public void setTitleLeftButtonBack(String text, int background, View.OnClickListener listener) {
	}

	public void setTitleLeftButton(String text, int background, View.OnClickListener listener) {
	}

	public void setTitleRightButton(String text, int background, View.OnClickListener listener) {
	}

	public void setTitleRight1Button(String text, int background, View.OnClickListener listener) {
	}

	public void setTitleRightButtonSend(String text, int background, View.OnClickListener listener) {
	}

	public void setContactTitleLeftButton(String text, View.OnClickListener listener) {
	}

	public void setContactTitleRightButton(String text, View.OnClickListener listener) {
	}

	public void showNotification(int icon, String tickerText, String title, String text) {
	}

	public File getSDcard() {
		return null;
	}

	public void functionGuide(String key, int drawable) {
	}

	public void setMoveRecord(View.OnClickListener previous, View.OnClickListener next) {
	}

	public View getPreviousImgBtn() {
		return null;
	}

	public View getNextImgBtn() {
		return null;
	}

	@Override
	public void onClick(View v) {
	}
}
