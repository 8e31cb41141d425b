package com.welvatra.hx.meeting.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.xhzwt.R;

/**
 * 新增日程：显示日历中所选的日期(time)。没有保存日程的接口或数据表，本页不保存。
 */
public class DayAddActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainView.addView(getLayoutInflater().inflate(R.layout.day_add, null));
		setTitleText("新增日程");
		setTitleLeftButtonBack("", R.drawable.back_selector, null);
		((TextView) findViewById(R.id.DayTime)).setText(getIntent().getStringExtra("time"));
	}
}
