/*
 * Shows one schedule item, received as a MeetingBean under the "bean" extra, and lets the user
 * attach text and submit it. The text is edited in MeetingContnetActivity, started for result, and
 * kept in strContent until submit. Submitting sends userId, the item id and strContent to the
 * server through ServerAdaptor behind a progress dialog. Success shows a toast and closes the
 * page, while an error only dismisses the dialog.
 */
package com.welvatra.hx.task.calendar;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.welvatra.hx.common.ActionResponse;
import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.MOAOnClickListener;
import com.welvatra.hx.common.ServerAdaptor;
import com.welvatra.hx.common.ServiceSyncListener;
import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.hx.meeting.activity.MeetingContnetActivity;
import com.welvatra.hx.meeting.bean.MeetingBean;
import com.welvatra.xhzwt.R;

import java.util.HashMap;

public class ScheduleDetailActivity extends BaseActivity {
	private static final String TAG = "ScheduleDetailActivity";

	private ProgressDialog pd;
	/**
	 * Request parameters, reused across submits; each submit overwrites the same three keys.
	 */
	private HashMap<String, String> reqMap;

	private Intent intent;
	private MeetingBean bean;
	private TextView titleTv, schTimeTv, contentTv;
	private Button contentBtn1; // 内容Btn
	/**
	 * Stays empty until the editor returns a result, so a submit made before editing sends empty
	 * content.
	 */
	private String strContent = ""; // 内容

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "in onCreate method");
		initView();

	}

	private void initView() {
		intent = getIntent();
		View task_mainView = getLayoutInflater().inflate(
				R.layout.schedule_detail, null);
		mainView.addView(task_mainView);
		// The caller must put a MeetingBean under "bean"; the lines below read it without checking
		// for null.
		bean = (MeetingBean) intent.getSerializableExtra("bean");
		setTitleLeftButtonBack("", R.drawable.back_selector,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ScheduleDetailActivity.this.finish();
					}
				});
		setTitleText("详情");
		// 提交内容并将消息标记为已读
		setTitleRightButton("提交", R.drawable.title_rightbutton_selector,
				requestClickListener);

		titleTv = (TextView) findViewById(R.id.titleTv);
		contentTv = (TextView) findViewById(R.id.contentTv);
		contentBtn1 = (Button) findViewById(R.id.contentBtn1);
		schTimeTv = (TextView) findViewById(R.id.schTimeTv);
		schTimeTv.setText(bean.getReceivedTime());
		reqMap = new HashMap<String, String>();

		
		contentBtn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reassigns the intent field; bean was already read from the launch intent earlier
				// in initView, so nothing later needs that intent.
				intent = new Intent(ScheduleDetailActivity.this,
						MeetingContnetActivity.class);
				intent.putExtra("content", strContent);
				startActivityForResult(intent, 2);
			}
		});

		if (null != bean.getTitle())
			titleTv.setText(bean.getTitle());

		if (null != bean.getContent())
			contentTv.setText(bean.getContent());

	}

	private void doAsyncJsonAction(String url, HashMap<String, String> params) {
		// Indeterminate and cancelable, so the user can dismiss the dialog with back while the
		// request runs; the callbacks therefore check it before dismissing.
		pd = ProgressDialog.show(this, "", "数据请求中，请稍后", true, true);

		try {
			ServerAdaptor.getInstance(ScheduleDetailActivity.this).doAction(1,
					url, params, new ServiceSyncListener() {

						@Override
						public void onSuccess(ActionResponse returnObject) {
							if (null != pd && pd.isShowing()) {
								pd.dismiss();
							}
							// The page closes only on success. On error it stays open so the
							// user can submit again.
							Toast.makeText(ScheduleDetailActivity.this,
									"数据上传成功", Toast.LENGTH_SHORT).show();
							ScheduleDetailActivity.this.finish();
						}

						@Override
						public void onError(ActionResponse returnObject) {
							Log.i(TAG, "error" + returnObject.getMessage());
							if (null != pd && pd.isShowing()) {
								pd.dismiss();
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	MOAOnClickListener requestClickListener = new MOAOnClickListener() {

		@Override
		public void onClick(View v) {
			// Only the title's right button submits; any other view id falls through and does
			// nothing.
			switch (v.getId()) {
			case R.id.title_rightBtn:
				Log.d("ScheduleD", "提交测试");
				// 提交内容并将消息标记为已读
				reqMap.put("userId", Constants.userId);
				reqMap.put("msgId", bean.getId());
				reqMap.put("content", strContent);
				doAsyncJsonAction(Constants.UrlHead
						+ "client.action.InnerMsgAction$setMsgIsRead", reqMap);
				break;
			}

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 3 from request 2 updates the text; any other result keeps the previous
		// strContent.
		if (requestCode == 2 && resultCode == 3) {
			strContent = data.getStringExtra("content");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
