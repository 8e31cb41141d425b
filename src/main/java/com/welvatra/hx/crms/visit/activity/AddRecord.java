/*
 * An activity for adding a visit record for one customer. The customer id arrives as the
 * "custom_id" intent extra. When the title's right button is pressed, the activity reads the
 * theme, participants and detail text into a VisitInfoBean, sets it as a new, not-yet-executed
 * insert made by the logged-in user, writes it through VisitDb and closes. The left title button
 * closes the screen without saving.
 */
package com.welvatra.hx.crms.visit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.hx.crms.visit.adapter.RecordAdapter;
import com.welvatra.hx.crms.visit.bean.VisitInfoBean;
import com.welvatra.hx.crms.visit.db.VisitDb;
import com.welvatra.xhzwt.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 添加拜访记录.
 * 
 */
public class AddRecord extends BaseActivity {

	private static final String TAG = "AddRecord";

	private View view;

	RecordAdapter rAdapter;

	private TextView addTheme, partakes;

	private EditText editTheme, editpartakes_name, editdetailContent,
			m_visitContentEditText;

	private String customerId, useredittheme, userpartakes_name,
			userdetailcontent, createUserId, updateUserId;

	private Intent intent;

	private VisitDb visitDb;

	private EditText m_customerEditText;

	private Button m_customerButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		setTitleText("拜访记录");

		view = getLayoutInflater().inflate(R.layout.activity_add_visit, null);

		mainView.addView(view, param);

		m_customerEditText = (EditText) view
				.findViewById(R.id.editTextVisitCustomer);
		m_visitContentEditText = (EditText) view
				.findViewById(R.id.editTextVisitContent);
		m_customerButton = (Button) view.findViewById(R.id.buttonVisitCustomer);
		editTheme = (EditText) view.findViewById(R.id.editTheme);
		editpartakes_name = (EditText) view.findViewById(R.id.editpartakes_name);
		editdetailContent = (EditText) view.findViewById(R.id.editdetailContent);
		// The customer field is only shown, never typed into, so it is disabled.
		m_customerEditText.setEnabled(false);
		intent = getIntent();
		// getStringExtra returns null when the extra is missing, and that null is then stored as
		// the record's customer id.
		customerId = intent.getStringExtra("custom_id");

		// Both title buttons use this activity as their listener, so their clicks go to onClick
		// below.
		setTitleLeftButton("返回",
				R.drawable.title_leftbutton_selector, this);
		setTitleRightButton("添加",
				R.drawable.title_rightbutton_selector, this);

		visitDb = new VisitDb(this);
	}

	@Override
	public void onClick(View v) {
		// do something when the button is clicked
		switch (v.getId()) {
		// 左侧按钮事件
		case R.id.title_leftBtn:
			this.finish();
			break;

		case R.id.title_rightBtn:

			// Empty fields are saved as empty strings, because nothing here checks the input.
			VisitInfoBean ci = new VisitInfoBean();
			userpartakes_name = editpartakes_name.getText().toString();
			useredittheme = editTheme.getText().toString();
			userdetailcontent = editdetailContent.getText().toString();
			ci.setPartakes(userpartakes_name);
			ci.setTheme(useredittheme);
			ci.setDetailContent(userdetailcontent);
			ci.setCustom_id(customerId);
			// "I" marks the row as an insert.
			ci.setOperateType("I");
			ci.setVisitState("0");
			/*-----------------状态0：未执行  1：进行中  2：已执行-----------------*/
			ci.setCreate_user(Constants.loginName);
			ci.setCreateUserId(Constants.userId);
			ci.setUpdate_user_id(Constants.userId);
			// Create and update times share one formatted instant, such as "2000-01-01 09:30:00",
			// so a new record shows identical times.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String currentTime = sdf.format(new Date());
			ci.setCreate_time(currentTime);
			ci.setUpdate_time(currentTime);
			// The record is wrapped in a one-item list because insertCustomsInfo takes a list.
			List<VisitInfoBean> list = new ArrayList<VisitInfoBean>();
			list.add(ci);
			visitDb.insertCustomsInfo(list);

			this.finish();
			break;

		default:
			break;
		}
		// The base click handler still runs after finish(), for every view id.
		super.onClick(v);
	}

}
