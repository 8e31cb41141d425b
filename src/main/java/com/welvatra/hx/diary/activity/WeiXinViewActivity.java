/*
 * Shows a fixed screen built from the weixin_view layout, with the title taken from the titleName
 * extra. Its view is added to mainView, and the title bar's back button finishes the activity.
 */
package com.welvatra.hx.diary.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.welvatra.hx.common.MOAOnClickListener;
import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.xhzwt.R;

public class WeiXinViewActivity extends BaseActivity {
	private View view;
	private final String TAG = "WeiXinViewActivity";
	private ImageView imView;

	/**
	 * Finishes on the back button's id; clicks from any other id do nothing.
	 */
	MOAOnClickListener buttonClickListener = new MOAOnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_leftBtnBack:
				WeiXinViewActivity.this.finish();
				break;
			}

		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleLeftButtonBack("", R.drawable.back_selector, buttonClickListener);

		initView();

	}

	private void initView() {
		setTitleText(getIntent().getStringExtra("titleName"));

		view = LayoutInflater.from(this).inflate(
				R.layout.weixin_view, null);
		imView = (ImageView) findViewById(R.id.weixin_pic);
		
		mainView.addView(view);

	}
}
