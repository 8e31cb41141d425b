/*
 * Screen for writing a review of one diary entry, which arrives in the intent as the serializable
 * "diaryBean". The right title button sends journalId, the current time, the review text and
 * Constants.userId to the journalReview action. On success the callback posts what=0 to the
 * handler; the handler updates the local entry through DiaryService, sets result code 1 and
 * finishes. On failure a message is shown and the progress dialog is closed.
 */
package com.welvatra.hx.diary.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welvatra.hx.common.ActionResponse;
import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.MAMessage;
import com.welvatra.hx.common.MOAOnClickListener;
import com.welvatra.hx.common.ServerAdaptor;
import com.welvatra.hx.common.ServiceSyncListener;
import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.hx.diary.pojo.WorkDiaryBean;
import com.welvatra.hx.diary.service.DiaryService;
import com.welvatra.xhzwt.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 日志点评页面
 * 
 */
public class DiaryReviewActivity extends BaseActivity {
	private static final String TAG = "DiaryReviewActivity";
	private ProgressDialog pd;
	/**
	 * Created in onCreate after initView. Every message it receives first closes the progress
	 * dialog.
	 */
	private Handler handler;
	private WorkDiaryBean bean;// 日志实体
	private DiaryService diaryService;
	private TextView diaryTitleTv;
	private TextView diaryContentTv;
	private TextView diaryAuthTv;
	private TextView diaryTimeTv;
	private EditText diaryReviewEt;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "in onCreate method");
		View v = this.getLayoutInflater().inflate(R.layout.diary_review, null);
		mainView.addView(v);
		// 初始化布局
		initView();

		// 异步操作的handler
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message message) {
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				switch (message.what) {
				case 0:
					// 提交成功后，修改SQLITE里的数据状态为已点评(type=4)，并关闭页面
					bean.setType("4");
					diaryService.updateDiaryById(bean);
					setResult(1); //返回请求结果
					finish();
					break;
				default:
					break;
				}
				// Returning false from the Callback lets the Handler's own handleMessage run as
				// well.
				return false;
			}
		});
	}

	private void initView() {
		intent = getIntent();
		// The intent must carry diaryBean, because the next lines read its fields straight away.
		bean = (WorkDiaryBean) intent.getSerializableExtra("diaryBean");
		diaryReviewEt = (EditText) findViewById(R.id.diaryReviewEt);
		diaryTitleTv = (TextView) findViewById(R.id.diaryTitleTv);
		diaryTitleTv.setText(bean.getTitle());
		diaryContentTv = (TextView) findViewById(R.id.diaryContentTv);
		diaryContentTv.setText(bean.getContent());
		diaryAuthTv = (TextView) findViewById(R.id.diaryAuthTv);
		diaryAuthTv.setText(bean.getAuth());
		diaryTimeTv = (TextView) findViewById(R.id.diaryTimeTv);
		diaryTimeTv.setText(bean.getTime());
		// 设置标题栏文字
		setTitleText("日志点评详情");
		// 设置返回按钮
		setTitleLeftButton(getString(R.string.app_back),
				R.drawable.title_leftbutton_selector, buttonClickListener);
		// 设置提交按钮
		setTitleRightButton("提交", R.drawable.title_rightbutton_selector,
				buttonClickListener);

		diaryService = new DiaryService(DiaryReviewActivity.this);

	}

	/**
	 * 标题按钮点击事件
	 */
	MOAOnClickListener buttonClickListener = new MOAOnClickListener() {
		public void onClick(View v) {
			switch(v.getId()){
			//点击返回按钮
			case R.id.title_leftBtn:
				DiaryReviewActivity.this.finish();break;
			//点击提交按钮
			case R.id.title_rightBtn:
				// The text is sent as it stands, even when empty.
				String reviewStr = diaryReviewEt.getText().toString();
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("journalId", bean.getId());
				map.put("reviewTime", getNowDate());
				map.put("reviewContent", reviewStr);
				map.put("userId", Constants.userId);
				//提交评论信息
				doBackGroundAction(Constants.UrlHead
						+"client.action.JournalAction$journalReview", map);
				break;
			}
		}
	};

	private void doBackGroundAction(String method,
			HashMap<String, Object> requestMap) {
		// The dialog is indeterminate and cancelable, so the user can close it while the request
		// is still running.
		pd = ProgressDialog.show(DiaryReviewActivity.this, "", "提交评论中", true,
				true);
		try {
			ServerAdaptor.getInstance(DiaryReviewActivity.this).doAction(1,
					method, requestMap, new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							// Posting through the handler moves the local update and finish onto
							// the handler's thread instead of the callback's.
							Message msg = handler.obtainMessage();
							msg.what = 0;
							handler.sendMessage(msg);
						}
						@Override
						public void onError(ActionResponse returnObject) {
							Log.i(TAG, "error" + returnObject.getMessage());
							MAMessage.ShowMessage(
									DiaryReviewActivity.this,"提交评论失败",
									returnObject.getMessage());
							// The failure path never posts to the handler, so it closes the dialog
							// here itself.
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
						}
					});
		} catch (Exception e) {
			// An exception from doAction is only printed; nothing is shown to the user.
			e.printStackTrace();
		}
	}

	/**
	 * 获得当前时间
	 */
	private String getNowDate() {
		// Builds a new formatter on every call and formats in the device's default time zone with
		// a 24-hour clock.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date());
	}

}
