/*
 * Edits one work-diary entry and sends it to the server. onCreate fills the form from an existing
 * WorkDiaryBean or leaves it empty, save() validates the form and writes the bean through
 * DiaryService, and send() posts only after save() succeeds. The bean field is shared state: once
 * save() has created it, later saves update the same local row instead of inserting a new one, so
 * retrying a failed send does not duplicate the draft.
 */
package com.welvatra.hx.diary.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.welvatra.hx.common.ActionResponse;
import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.MAdaptorException;
import com.welvatra.hx.common.ServerAdaptor;
import com.welvatra.hx.common.ServiceSyncListener;
import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.hx.diary.pojo.WorkDiaryBean;
import com.welvatra.hx.diary.service.DiaryService;
import com.welvatra.xhzwt.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 写日志：flag 为 2 时编辑 diaryBean 给出的草稿，否则新建。保存为本地草稿(type "0"，未发送 di_send_state 2)；
 * 发送时先存草稿，发送成功后改为已发送的日志(type "1")。返回结果 1 让列表刷新。
 * 定位和添加附件没有来源，按钮隐藏。
 */
public class WorkDiaryWriteActivity extends BaseActivity {
	private static final String TAG = "WorkDiaryWriteActivity";
	private EditText diaryTitleEt;
	private EditText diaryContentEt;
	private EditText diaryAddress;
	private WorkDiaryBean bean;
	private DiaryService diaryService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainView.addView(getLayoutInflater().inflate(R.layout.workdiary_write, null));
		diaryTitleEt = (EditText) findViewById(R.id.diaryTitleEt);
		diaryContentEt = (EditText) findViewById(R.id.diaryContentEt);
		diaryAddress = (EditText) findViewById(R.id.diary_addr_edit);
		findViewById(R.id.location_icon).setVisibility(View.GONE);
		findViewById(R.id.affix_iv).setVisibility(View.GONE);
		diaryService = new DiaryService(this);

		// Any flag other than 2, including a missing extra, opens an empty form. With flag 2 the
		// diaryBean extra must be present, since it is used without a null check.
		if (getIntent().getIntExtra("flag", 1) == 2) {
			bean = (WorkDiaryBean) getIntent().getSerializableExtra("diaryBean");
			diaryTitleEt.setText(bean.getTitle());
			diaryContentEt.setText(bean.getContent());
			diaryAddress.setText(bean.getAddr());
		}
		setTitleText("写日志");
		setTitleLeftButtonBack("", R.drawable.back_selector, null);
		setTitleRightButton("保存", R.drawable.title_rightbutton_selector, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (save()) {
					setResult(1);
					finish();
				}
			}
		});
		setTitleRight1Button(getString(R.string.diary_send), R.drawable.title_rightbutton_selector,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						send();
					}
				});
	}

	/** 存为草稿；标题或内容为空时提示并返回 false */
	private boolean save() {
		String title = diaryTitleEt.getText().toString().trim();
		String content = diaryContentEt.getText().toString().trim();
		// Title is checked first, so when both fields are blank only the title error is shown.
		if (title.length() == 0) {
			diaryTitleEt.setError(getString(R.string.diary_titleEmpty));
			return false;
		}
		if (content.length() == 0) {
			diaryContentEt.setError(getString(R.string.diary_contentEmpty));
			return false;
		}
		boolean isNew = bean == null;
		if (isNew) {
			bean = new WorkDiaryBean();
			bean.setType("0");
			bean.setIsCancel("0");
			bean.setMsgSendState("2");
			bean.setAuth(Constants.lastName);
		}
		bean.setTitle(title);
		bean.setContent(content);
		bean.setAddr(diaryAddress.getText().toString().trim());
		// The local time is stamped on every save in the pattern yyyy-MM-dd HH:mm:ss. A successful
		// send later overwrites it with the server's createTime.
		bean.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		if (isNew) {
			// The id returned by the insert is kept on the bean, so later updates and the
			// sent-state change address this same row.
			bean.setPrimaryId(diaryService.saveDiaryByUserId(bean));
		} else {
			diaryService.updateDiaryById(bean);
		}
		return true;
	}

	/** 存草稿后发送；成功后记为已发送的日志，失败时仍是未发送的草稿 */
	private void send() {
		if (!save()) {
			return;
		}
		// Set before the request because the draft is already stored, so the list refreshes even
		// if sending fails.
		setResult(1);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userId", Constants.userId);
		map.put("title", bean.getTitle());
		map.put("content", bean.getContent());
		map.put("address", bean.getAddr());
		try {
			ServerAdaptor.getInstance(this).doAction(1, Constants.UrlHead + "client.action.JournalAction$sendJournal",
					map, new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							JSONObject data = (JSONObject) returnObject.getData();
							bean.setId(data.optString("id"));
							bean.setTime(data.optString("createTime"));
							bean.setType("1");
							// The bean's server id, time and type are written first, then the send
							// state is changed using its local primary id.
							diaryService.updateDiaryById(bean);
							diaryService.updateSendStateById(bean.getPrimaryId());
							Toast.makeText(WorkDiaryWriteActivity.this, R.string.diary_send_success, Toast.LENGTH_SHORT).show();
							finish();
						}

						@Override
						public void onError(ActionResponse returnObject) {
							// On failure the screen stays open with the saved draft, so the user
							// can press send again.
							Log.i(TAG, "error" + returnObject.getMessage());
							Toast.makeText(WorkDiaryWriteActivity.this, R.string.diary_send_error, Toast.LENGTH_SHORT).show();
						}
					});
		} catch (MAdaptorException e) {
			// An adaptor exception is only logged. No toast is shown and the screen stays open.
			Log.e(TAG, e.getMessage(), e);
		}
	}
}
