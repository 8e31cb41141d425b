/*
 * A screen that shows one visit and records its summary. The visit comes in as a serialized
 * VisitInfoBean under "conventinfomation" and fills the customer, target, content, sign-in and
 * sign-out fields. Confirming stores the typed summary with the current time and user, marks the
 * visit as executed, saves it through VisitDb.updateVisitDown and closes. The back button closes
 * without saving.
 */
package com.welvatra.hx.crms.visit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.hx.crms.visit.bean.VisitInfoBean;
import com.welvatra.hx.crms.visit.db.VisitDb;
import com.welvatra.xhzwt.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 界面功能 详细总结界面.
 * 
 */
public class DetailActivity extends BaseActivity {

	private static final String TAG = "DetailActivity";
	/**
	 * This object is deserialized from the intent and mutated on confirm, and it is the object
	 * passed to the database.
	 */
	private VisitInfoBean conventInfo;

	private String m_strSummary = "";

	private Intent intent;// 获取信息的意图

	private EditText m_summaryEditText;

	private TextView m_nameTextView, m_targetTextView, m_contentTextView,
			m_signInTimeTextView, m_signOutTimeTextView;

	private VisitDb visitDb;// SQLite数据库

	private View view;

	private TextView m_signInAddressTextView;

	private TextView m_signOutAddressTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		setTitleText("拜访总结");

		view = getLayoutInflater().inflate(R.layout.detail, null);

		mainView.addView(view, param);
		m_nameTextView = (TextView) view
				.findViewById(R.id.textViewVisitDownCustom);
		m_targetTextView = (TextView) view
				.findViewById(R.id.textViewVisitDownTarget);
		m_contentTextView = (TextView) view
				.findViewById(R.id.textViewVisitDownContent);
		m_signInTimeTextView = (TextView) view
				.findViewById(R.id.textViewVisitDownSignInTime);
		m_signOutTimeTextView = (TextView) view
				.findViewById(R.id.textViewVisitDownSignOutTime);
		m_summaryEditText = (EditText) view
				.findViewById(R.id.editTextVisitDownSummary);
		m_signInAddressTextView = (TextView) view.findViewById(R.id.textViewVisitDownSignInAddress);
		m_signOutAddressTextView = (TextView) view.findViewById(R.id.textViewVisitDownSignOutAddress);
		
		intent = getIntent();
		// The extra must be present. Without it conventInfo is null and the next line throws.
		conventInfo = (VisitInfoBean) intent.getSerializableExtra("conventinfomation");
		m_nameTextView.setText(conventInfo.getVisitCustom());
		m_targetTextView.setText(conventInfo.getVisitTarget());
		m_contentTextView.setText(conventInfo.getContent());
		m_signInTimeTextView.setText(conventInfo.getSignInTime());
		m_signOutTimeTextView.setText(conventInfo.getSignOutTime());
		m_signInAddressTextView.setText(conventInfo.getSignInAddress());
		m_signOutAddressTextView.setText(conventInfo.getSignOutAddress());
		// The application context is used for the database, not the activity.
		visitDb = new VisitDb(getApplicationContext());


		setTitleLeftButtonBack("", R.drawable.back_selector, this);

		setTitleRightButton("确定",
				R.drawable.title_rightbutton_selector, this);
	}

	@Override
	public void onClick(View v) {
		// do something when the button is clicked
		switch (v.getId()) {
		case R.id.title_leftBtnBack:
			finish();
			break;
		case R.id.title_rightBtn:
			// An empty summary is still saved, because nothing checks the input.
			m_strSummary = m_summaryEditText.getText().toString();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			// The time string has the form "yyyy-MM-dd HH:mm:ss", for example "2000-01-01
			// 09:30:00", and becomes the update time.
			String strCurrentTime = simpleDateFormat.format(new Date());
			conventInfo.setVisitContent(m_strSummary);
			conventInfo.setUpdate_time(strCurrentTime);
			conventInfo.setUpdate_user_id(Constants.userId);
			/*----------------------修改状态------------------------*/
			conventInfo.setVisitState("2");
			/*----------------------修改执行-----------------------*/
			conventInfo.setVisitStatus("2");
			// The success toast depends only on the boolean returned here.
			boolean bIsSuccess = visitDb.updateVisitDown(conventInfo);
			if (bIsSuccess) {
				Toast.makeText(this, "更新成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "更新失败", Toast.LENGTH_SHORT).show();
			}
			// The screen closes whether the update worked or not, so a failure is shown only by
			// the toast.
			finish();
			break;

		default:
			break;
		}
		// The base handler runs after the switch, whichever button was pressed.
		super.onClick(v);
	}

}
