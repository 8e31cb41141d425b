/*
 * Shows the page at the url extra in a WebView from the webview_wmh layout, with JavaScript
 * enabled and the titleName extra in the title bar. Followed links stay inside the same view, and
 * the title bar's back button finishes the activity.
 */
package com.welvatra.hx.diary.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welvatra.hx.common.MOAOnClickListener;
import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.xhzwt.R;

public class WmhWebViewActivity extends BaseActivity {

	private View view;
	private String url = "";
	private String titleName = "";

	MOAOnClickListener buttonClickListener = new MOAOnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_leftBtnBack:
				WmhWebViewActivity.this.finish();
				break;
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = LayoutInflater.from(this).inflate(
				R.layout.webview_wmh, null);
		mainView.addView(view);
		url = getIntent().getStringExtra("url"); // 获取网址
		titleName = getIntent().getStringExtra("titleName"); // 获取标题
		setTitleText(titleName);
		setTitleLeftButtonBack("", R.drawable.back_selector, buttonClickListener);
		initView();
	}

	private WebView webView;
	/**
	 * Runs after onCreate has added the inflated view to mainView and read the url field it loads.
	 */
	private void initView() {
		
		webView = (WebView) view.findViewById(R.id.wmh_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient() {

			// Returning true after the view loads the link itself keeps followed links in this
			// WebView.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				view.loadUrl(url);
				return true;
			}
		});

	}

}
