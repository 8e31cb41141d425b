/*
 * Opens the address in the url extra inside a WebView from the webview_weibo layout, with
 * JavaScript enabled and the titleName extra as the title. Links the page follows are loaded in
 * the same view, and the title bar's back button finishes the activity.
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

public class WeiboWebViewActivity extends BaseActivity {

	private String url = "";
	private View view;
	private String titleName = "";

	MOAOnClickListener buttonClickListener = new MOAOnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_leftBtnBack:
				WeiboWebViewActivity.this.finish();
				break;
			}

		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = LayoutInflater.from(this).inflate(
				R.layout.webview_weibo, null);
		mainView.addView(view);
		url = getIntent().getStringExtra("url"); // 获取网址
		titleName = getIntent().getStringExtra("titleName"); // 获取标题
		setTitleText(titleName);
		setTitleLeftButtonBack("", R.drawable.back_selector, buttonClickListener);
		initView();
	}

	private WebView webView;

	/**
	 * The view inflated in onCreate must exist before this runs, since the WebView is looked up
	 * inside it.
	 */
	private void initView() {
		webView = (WebView) view.findViewById(R.id.weibo_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient() {

			// Returning true after loading the link ourselves keeps navigation in this WebView.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				view.loadUrl(url);
				return true;
			}
		});

	}

}
