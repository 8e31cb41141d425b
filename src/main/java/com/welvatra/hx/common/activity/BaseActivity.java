/*
 * Base activity that the app's pages extend. onCreate inflates the shared layout and finds the
 * title bar, content area and bottom bar. It also loads the basic_info preferences and the device
 * ID, and initialises the shared image loader once. Subclasses call onCreate first and then the
 * setTitle methods. Each of those fills a button, gives it a listener (this activity's onClick
 * when none is passed) and makes the title bar visible. functionGuide lays a full-screen image
 * over the page that a tap removes.
 */
package com.welvatra.hx.common.activity;

import android.app.ActivityGroup;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.welvatra.xhzwt.R;

import java.io.File;

/**
 * 所有页面的基类：标题栏、内容区(mainView)和底部栏(bottomView)，
 * 页面把自己的视图加入 mainView，标题按钮只在页面设置后显示。
 */
public class BaseActivity extends ActivityGroup implements View.OnClickListener {
	/** 内容区 */
	protected ViewGroup mainView;
	/** 标题栏容器，页面设置标题或标题按钮后才显示 */
	protected ViewGroup titleView;
	/** 底部栏容器，主页的四个标签默认隐藏 */
	protected ViewGroup bottomView;
	/** 通讯录标题(列表/组织/关注) */
	protected View contactTopView;
	/** 群组管理底部栏 */
	protected View contactBottomView;
	/**
	 * Private preferences file basic_info, opened in onCreate.
	 */
	protected SharedPreferences sp;
	/**
	 * Device ID, or an empty string when the system returns none or refuses access.
	 */
	protected String imei;
	protected String imsi;
	protected Resources resource;
	/**
	 * Process-wide image loader; onCreate initialises it only if no earlier page has.
	 */
	protected ImageLoader imageLoader;
	/**
	 * Shows the default avatar when a URI is empty or loading fails, and caches images in memory.
	 */
	protected DisplayImageOptions options;

	private TextView titleText;
	/**
	 * Root layout, where functionGuide adds and removes its overlay.
	 */
	private ViewGroup rootView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_activity);
		resource = getResources();
		sp = getSharedPreferences("basic_info", MODE_PRIVATE);
		imei = readImei();

		rootView = (ViewGroup) findViewById(R.id.mainRLayout);
		mainView = (ViewGroup) findViewById(R.id.main_view);
		titleView = (ViewGroup) findViewById(R.id.titleLayout);
		bottomView = (ViewGroup) findViewById(R.id.bottom);
		titleText = (TextView) findViewById(R.id.titleTextView);
		LayoutInflater inflater = getLayoutInflater();
		// Inflated without a parent; these views appear only once a page adds them to a container.
		contactTopView = inflater.inflate(R.layout.radio_group_title, null);
		contactBottomView = inflater.inflate(R.layout.contact_radiogroup_bottom, null);

		imageLoader = ImageLoader.getInstance();
		// init may run once per process, so later pages reuse the loader as configured.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_avatar)
				.showImageOnFail(R.drawable.default_avatar).cacheInMemory(true).build();
	}

	private String readImei() {
		try {
			// A SecurityException, thrown when access is denied, yields an empty ID.
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String id = tm.getDeviceId();
			return id == null ? "" : id;
		} catch (SecurityException e) {
			// 新系统不再向应用提供设备号
			return "";
		}
	}

	public void setTitleText(String text) {
		titleText.setText(text);
		titleView.setVisibility(View.VISIBLE);
	}

	public void setTitleLeftButtonBack(String text, int background, View.OnClickListener listener) {
		showButton(R.id.title_leftBtnBack, text, background, listener);
	}

	public void setTitleLeftButton(String text, int background, View.OnClickListener listener) {
		showButton(R.id.title_leftBtn, text, background, listener);
	}

	public void setTitleRightButton(String text, int background, View.OnClickListener listener) {
		showButton(R.id.title_rightBtn, text, background, listener);
	}

	public void setTitleRight1Button(String text, int background, View.OnClickListener listener) {
		showButton(R.id.title_rightBtn1, text, background, listener);
	}

	public void setTitleRightButtonSend(String text, int background, View.OnClickListener listener) {
		showButton(R.id.title_rightBtnSend1, text, background, listener);
	}

	public void setContactTitleLeftButton(String text, View.OnClickListener listener) {
		showButton((Button) contactTopView.findViewById(R.id.contact_title_leftBtn), text, 0, listener);
	}

	public void setContactTitleRightButton(String text, View.OnClickListener listener) {
		showButton((Button) contactTopView.findViewById(R.id.contact_title_rightBtn), text, 0, listener);
	}

	/**
	 * Looks the button up in this activity's layout; the contact title buttons come from
	 * contactTopView instead.
	 */
	private void showButton(int id, String text, int background, View.OnClickListener listener) {
		showButton((Button) findViewById(id), text, background, listener);
	}

	/** 空文字时保留布局中的默认文字；没有监听时由 onClick 处理 */
	private void showButton(Button button, String text, int background, View.OnClickListener listener) {
		if (text != null && text.length() > 0) {
			button.setText(text);
		}
		// A background of 0 keeps the background set in the layout.
		if (background != 0) {
			button.setBackgroundResource(background);
		}
		// Falling back to this sends the click to onClick, which finishes the page for the back
		// and left buttons.
		button.setOnClickListener(listener != null ? listener : this);
		button.setVisibility(View.VISIBLE);
		// Showing any button also shows the title bar.
		titleView.setVisibility(View.VISIBLE);
	}

	/** 上一条/下一条记录按钮 */
	public void setMoveRecord(View.OnClickListener previous, View.OnClickListener next) {
		// Both buttons are shown together, each with the listener given for it.
		View previousBtn = getPreviousImgBtn();
		View nextBtn = getNextImgBtn();
		previousBtn.setOnClickListener(previous);
		nextBtn.setOnClickListener(next);
		previousBtn.setVisibility(View.VISIBLE);
		nextBtn.setVisibility(View.VISIBLE);
	}

	public View getPreviousImgBtn() {
		return findViewById(R.id.previous_record_btn);
	}

	public View getNextImgBtn() {
		return findViewById(R.id.next_record_btn);
	}

	/** 状态栏通知，点击回到本页面 */
	public void showNotification(int icon, String tickerText, String title, String text) {
		// Targets this page's own class. SINGLE_TOP reuses the page if it is already on top
		// instead of stacking a copy.
		Intent intent = new Intent(this, getClass());
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Newer Android versions require each PendingIntent to declare whether it is mutable.
		PendingIntent pending = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(this).setSmallIcon(icon).setTicker(tickerText)
				.setContentTitle(title).setContentText(text).setContentIntent(pending).setAutoCancel(true).build();
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The icon doubles as the notification ID, so a second notification with the same icon
		// replaces the first.
		manager.notify(icon, notification);
	}

	/** SD卡目录，没有SD卡时返回 null */
	public File getSDcard() {
		// Only a mounted, writable card counts; a card mounted read-only also returns null.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory();
		}
		return null;
	}

	/** 首次使用时显示功能介绍图，点击后关闭，同一 key 只显示一次 */
	public void functionGuide(String key, int drawable) {
		// The key is stored as false before the guide is shown. This method does not read the key,
		// so the caller decides whether to call it.
		sp.edit().putBoolean(key, false).commit();
		final ImageView guide = new ImageView(this);
		guide.setImageResource(drawable);
		guide.setScaleType(ImageView.ScaleType.FIT_XY);
		guide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rootView.removeView(guide);
			}
		});
		// Added last to the root, the image covers the whole page until it is tapped.
		rootView.addView(guide, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** 标题按钮的默认处理：返回按钮关闭页面 */
	@Override
	public void onClick(View v) {
		// Only the two left buttons close the page; other buttons that fall back to this listener
		// do nothing here.
		if (v.getId() == R.id.title_leftBtnBack || v.getId() == R.id.title_leftBtn) {
			finish();
		}
	}
}
