/*
 * Shows the settings menu inside the base screen and opens one screen for each entry. onCreate
 * registers the activity itself as the click listener of all six entry views. onClick maps the
 * clicked id to a target class and starts that screen. Quit starts the login screen with
 * FLAG_ACTIVITY_CLEAR_TOP and an AppExit extra instead of finishing this screen.
 */
package com.welvatra.hx.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welvatra.hx.application.activity.UnSendDataActivity;
import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.hx.feedback.SuggestionFeedbackActivity;
import com.welvatra.hx.login.activity.TeLoginActivity;
import com.welvatra.hx.setting.activity.AboutActivity;
import com.welvatra.xhzwt.R;

/**
 * 设置标签：客户经理、个人信息、意见反馈、待发送数据、关于、退出
 */
public class SetGroupActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText(getString(R.string.set_title));
		mainView.addView(getLayoutInflater().inflate(R.layout.set_group, null));
		// Each id listed here needs a matching case in onClick. An id without a case falls to
		// default and does nothing.
		int[] entries = { R.id.my_manager_layout, R.id.otherInfoLayout, R.id.feed_back,
				R.id.application_group_unSendData_layout, R.id.set_about_layout, R.id.set_quit_layout };
		for (int id : entries) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// The intent starts empty and each case completes it, so startActivity only runs after a
		// case has set a target.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.my_manager_layout:
			intent.setClass(this, MyManagerActivity.class);
			break;
		case R.id.otherInfoLayout:
			intent.setClass(this, SetOtherInfoActivity.class);
			break;
		case R.id.feed_back:
			intent.setClass(this, SuggestionFeedbackActivity.class);
			break;
		case R.id.application_group_unSendData_layout:
			intent.setClass(this, UnSendDataActivity.class);
			break;
		case R.id.set_about_layout:
			intent.setClass(this, AboutActivity.class);
			break;
		case R.id.set_quit_layout:
			// 与连按两次返回键相同：回到登录页并退出
			intent.setClass(this, TeLoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("AppExit", "app_exit");
			break;
		// A click from any other view returns here, so an intent without a target is never
		// started.
		default:
			return;
		}
		startActivity(intent);
	}
}
