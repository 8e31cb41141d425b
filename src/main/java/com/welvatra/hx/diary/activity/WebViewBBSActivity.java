/*
 * Shows a web page inside the app, taking its address and title from the intent extras url and
 * titleName. The webview_bbs layout is added to mainView, and the WebView runs with JavaScript
 * enabled. The title bar's back button finishes the activity.
 */
package com.welvatra.hx.diary.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welvatra.hx.common.MOAOnClickListener;
import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.xhzwt.R;

public class WebViewBBSActivity extends BaseActivity {

	private View view;
	private String url = "";
	private String titleName = "";

	/**
	 * Only the back button's id is handled; clicks from other ids fall through the switch and do
	 * nothing.
	 */
	MOAOnClickListener buttonClickListener = new MOAOnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_leftBtnBack:
				WebViewBBSActivity.this.finish();
				break;
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = LayoutInflater.from(this).inflate(
				R.layout.webview_bbs, null);
		mainView.addView(view);
		url = getIntent().getStringExtra("url"); // 获取网址
		titleName = getIntent().getStringExtra("titleName"); // 获取标题
		setTitleText(titleName);
		setTitleLeftButtonBack("", R.drawable.back_selector, buttonClickListener);
		initView();
	}

	private WebView webView;
	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		
		webView = (WebView) view.findViewById(R.id.bbs_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient() {

			// Loading the link here and returning true keeps every followed link inside this
			// WebView instead of handing it to another app.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				view.loadUrl(url);
				return true;
			}
		});
	}

}
