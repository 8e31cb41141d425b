/*
 * Lets the user view one item and submit optional feedback for it through the setMsgIsRead action.
 * contentBtn opens MeetingContnetActivity with the current text under request code 2, and
 * onActivityResult stores the returned text in strContent only for result code 3. The title's
 * right button copies msgId, userId and strContent into reqMap and posts it. A success shows a
 * toast and closes the screen, while an error leaves it open.
 */
package com.welvatra.hx.matter.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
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

/**
 * Shows the title and received time of one message passed in the "bean" extra. It also lets the
 * user write feedback text in MeetingContnetActivity and submit it with the title's right button.
 */
public class MatterListDetailActivity extends BaseActivity {

	private static final String TAG = "MeetingListDetailActivity";
	private Intent intent;
	//一下都是事物明细的标题，时间等数据信息
	private TextView titleTv;
	private TextView timeTv;
	private Button contentBtn;
	private ProgressDialog pd;
	
	private HashMap<String, String> reqMap;
	/**
	 * Starts empty, so submitting without visiting the feedback screen sends an empty content
	 * value.
	 */
	private String strContent="";
	private MeetingBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "in onCreate method");
		initView();
	}

	private void initView() {

		intent = getIntent();
		// The launcher must put a MeetingBean under "bean", because bean is dereferenced just
		// below and again on submit.
		bean = (MeetingBean)intent.getSerializableExtra("bean");

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		View contentView = getLayoutInflater().inflate(
				R.layout.activity_matter_detail, null);
		mainView.addView(contentView, params);

		setTitleLeftButtonBack("", R.drawable.back_selector,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						MatterListDetailActivity.this.finish();
					}
				});

		setTitleText("详情");
		// 提交反馈并将事项标记为已读
		setTitleRightButton("提交", R.drawable.title_rightbutton_selector,
				requestClickListener);

		titleTv =(TextView)findViewById(R.id.titleTv);
		titleTv.setText(bean.getTitle());
		timeTv  =(TextView)findViewById(R.id.timeTv);
		timeTv.setText(bean.getReceivedTime());
		contentBtn = (Button)findViewById(R.id.contentBtn);
		contentBtn.setOnClickListener(this);
		// Created once and reused; each submit overwrites the same three keys, so repeated submits
		// send only the latest values.
		reqMap = new HashMap<String, String>();
	}

	// 请求服务器
	private void doAsyncJsonAction(String url, HashMap<String, String> reqMap) {

		pd = ProgressDialog.show(MatterListDetailActivity.this, "", "数据请求中，请稍后",
				true, true);
		try {
			ServerAdaptor.getInstance(MatterListDetailActivity.this).doAction(1, url,
					reqMap, new ServiceSyncListener() {

						@Override
						public void onSuccess(ActionResponse returnObject) {
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							
							Toast.makeText(MatterListDetailActivity.this, "数据上传成功", Toast.LENGTH_SHORT).show();
							// Finishing on success returns the user to the previous screen, and no
							// result is set for it.
							MatterListDetailActivity.this.finish();

						}

						@Override
						public void onError(ActionResponse returnObject) {

							// The screen stays open on error, so the user can press submit again
							// with the same feedback.
							Log.i(TAG, "error" + returnObject.getMessage());
							if (pd != null && pd.isShowing()) {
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

			switch (v.getId()) {

			case R.id.title_rightBtn:
				
				reqMap.put("msgId", bean.getId());
				reqMap.put("userId", Constants.userId);
				reqMap.put("content", strContent);

				doAsyncJsonAction(
						Constants.UrlHead + "client.action.InnerMsgAction$setMsgIsRead", reqMap);

				break;

			}

		}
	};

	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		case R.id.contentBtn:
			intent = new Intent(MatterListDetailActivity.this,MeetingContnetActivity.class);
			// The current feedback is passed in so the editor opens prefilled; for example, after
			// "ok" came back once, reopening shows "ok".
			intent.putExtra("content", strContent);
			startActivityForResult(intent, 2);
			break;
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 3 is set by MeetingContnetActivity only when Yes is pressed with non-empty text; No
		// or back gives no such result and keeps the old strContent.
		if(requestCode==2&&resultCode==3){//反馈内容
			strContent = data.getStringExtra("content");
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
}
