package com.welvatra.hx.meeting.activity;

import android.os.Bundle;

import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.xhzwt.R;

/**
 * 新增会议。服务端没有发送会议的接口，本页只有标题和返回按钮。
 */
public class MeetingAddActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("新增会议");
		setTitleLeftButtonBack("", R.drawable.back_selector, null);
	}
}
