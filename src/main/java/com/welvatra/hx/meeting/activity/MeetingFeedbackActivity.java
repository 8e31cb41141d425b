/*
 * Feedback screen for one item whose id arrives as the "id" extra. The user picks at most one of
 * three option rows, writes text through MeetingContnetActivity, then submits with the title's
 * right button. Row taps only toggle checkmark visibility, and the submit request carries msgId,
 * userId and strContent. A submit posts to the setMsgIsRead action, shows a toast and closes on
 * success, and on error only closes the progress dialog. Text comes back through onActivityResult
 * under request code 2 and result code 3.
 */
package com.welvatra.hx.meeting.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welvatra.hx.common.ActionResponse;
import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.MOAOnClickListener;
import com.welvatra.hx.common.ServerAdaptor;
import com.welvatra.hx.common.ServiceSyncListener;
import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.xhzwt.R;

import java.util.HashMap;

public class MeetingFeedbackActivity extends BaseActivity {

	private static final String TAG = "MeetingFeedbackActivity";
	private Intent intent;
	private ImageView checkImg1;
	private ImageView checkImg2;
	private ImageView checkImg3;
	private Button contentBtn;
	private RelativeLayout relativeLayout1;
	private RelativeLayout relativeLayout2;
	private RelativeLayout relativeLayout3;
	private ProgressDialog pd;
	/**
	 * Empty until MeetingContnetActivity returns text, so submitting first sends an empty content.
	 */
	private String strContent = "";
	private String id;
	private HashMap<String, String> reqMap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "in onCreate method");
		initView();
	}
	
	private void initView() {

		intent = getIntent();
		// getStringExtra returns null when the launcher omits "id", and that value goes into the
		// request unchanged.
		id = intent.getStringExtra("id");

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		View contentView = getLayoutInflater()
				.inflate(R.layout.activity_meeting_feedback, null);
		mainView.addView(contentView, params);

		setTitleLeftButtonBack("", R.drawable.back_selector,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						MeetingFeedbackActivity.this.finish();
					}
				});

		setTitleText("反馈");
		setTitleRightButton("提交", R.drawable.title_rightbutton_selector,
				requestClickListener);
		
		// Reused across submits; the three puts on submit overwrite the same keys each time.
		reqMap = new HashMap<String, String>();
		contentBtn = (Button)findViewById(R.id.contentBtn);
		// this is passed as the listener, so taps on contentBtn and on the three rows are handled
		// in onClick below.
		contentBtn.setOnClickListener(this);
		relativeLayout1 = (RelativeLayout)findViewById(R.id.relativeLayout1);
		relativeLayout1.setOnClickListener(this);
		relativeLayout2 = (RelativeLayout)findViewById(R.id.relativeLayout2);
		relativeLayout2.setOnClickListener(this);
		relativeLayout3 = (RelativeLayout)findViewById(R.id.relativeLayout3);
		relativeLayout3.setOnClickListener(this);
		
		checkImg1 = (ImageView)findViewById(R.id.checkImg1);
		checkImg2 = (ImageView)findViewById(R.id.checkImg2);
		checkImg3 = (ImageView)findViewById(R.id.checkImg3);
	}
	
	

	MOAOnClickListener requestClickListener = new MOAOnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.title_rightBtn:
				
				reqMap.put("msgId", id);
				reqMap.put("userId", Constants.userId);
				reqMap.put("content", strContent);

				doAsyncJsonAction(
						Constants.UrlHead
								+ "client.action.InnerMsgAction$setMsgIsRead",
						reqMap);

				break;

			}

		}
	};
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		
		case R.id.contentBtn:
			intent = new Intent(MeetingFeedbackActivity.this,MeetingContnetActivity.class);
			intent.putExtra("content", strContent);
			startActivityForResult(intent, 2);
			break;
			
		case R.id.relativeLayout1:
			// Tapping an already checked row unchecks it, so zero or one row can be checked.
			if(checkImg1.getVisibility()==View.VISIBLE){
				checkImg1.setVisibility(View.GONE);
			}else{
				checkImg1.setVisibility(View.VISIBLE);
			}
			checkImg2.setVisibility(View.GONE);
			checkImg3.setVisibility(View.GONE);
			break;
			
		// Same toggle as row 1: with row 1 checked, tapping row 2 shows checkImg2 and hides
		// checkImg1 and checkImg3, and tapping row 2 again leaves no row checked.
		case R.id.relativeLayout2:
			if(checkImg2.getVisibility()==View.VISIBLE){
				checkImg2.setVisibility(View.GONE);
			}else{
				checkImg2.setVisibility(View.VISIBLE);
			}
			checkImg1.setVisibility(View.GONE);
			checkImg3.setVisibility(View.GONE);
			break;
		case R.id.relativeLayout3:
			if(checkImg3.getVisibility()==View.VISIBLE){
				checkImg3.setVisibility(View.GONE);
			}else{
				checkImg3.setVisibility(View.VISIBLE);
			}
			checkImg2.setVisibility(View.GONE);
			checkImg1.setVisibility(View.GONE);
			break;
		}

	}
	
	// 请求服务器
		private void doAsyncJsonAction(String url,HashMap<String, String> reqMap) {

			// The dialog is cancelable, so the callbacks check isShowing because the user may
			// already have dismissed it.
			pd = ProgressDialog.show(MeetingFeedbackActivity.this, "",
					"数据请求中，请稍后", true, true);
			try {
				ServerAdaptor.getInstance(MeetingFeedbackActivity.this).doAction(1, url, reqMap,
						new ServiceSyncListener() {

							@Override
							public void onSuccess(ActionResponse returnObject) {
							
								if (pd != null && pd.isShowing()) {
									pd.dismiss();
								}
								
								Toast.makeText(MeetingFeedbackActivity.this,
										"数据上传成功", Toast.LENGTH_SHORT).show();
								MeetingFeedbackActivity.this.finish();

							}

							@Override
							public void onError(ActionResponse returnObject) {

								// On error the screen stays open with its text and selection, so
								// submit can be pressed again.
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
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Result 3 is set only when the editor's Yes is pressed with non-empty text, so a
			// cancelled edit keeps the earlier strContent.
			if(requestCode==2&&resultCode==3){//反馈内容
				strContent = data.getStringExtra("content");
			}

			super.onActivityResult(requestCode, resultCode, data);
		}
}
