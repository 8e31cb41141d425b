package com.welvatra.hx.task.activity;

import android.os.Bundle;

import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.xhzwt.R;

/**
 * 新增事项(typeName 为标题中的类别名)。服务端没有发送事项的接口，本页只有标题和返回按钮。
 */
public class MatterAddActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("新增" + getIntent().getStringExtra("typeName"));
		setTitleLeftButtonBack("", R.drawable.back_selector, null);
	}
}
