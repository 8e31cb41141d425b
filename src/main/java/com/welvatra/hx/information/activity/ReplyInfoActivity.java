/*
 * One compose screen whose mode is fixed in onCreate from the intent extras; send then checks the
 * fields and posts them to the server. onCreate fills receiverIds and attachments for reply and
 * forward, and onActivityResult replaces receiverIds with the person chosen from the contact tree.
 * send reads both fields plus the edit texts, so one of these paths must set a receiver before a
 * send can pass the checks.
 */
package com.welvatra.hx.information.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welvatra.hx.common.ActionResponse;
import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.MAdaptorProgressDialog;
import com.welvatra.hx.common.ServerAdaptor;
import com.welvatra.hx.common.ServiceSyncListener;
import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.hx.contact.bean.PersonBean;
import com.welvatra.hx.information.pojo.InformationBean;
import com.welvatra.hx.information.service.InfoAttachmentDb;
import com.welvatra.xhzwt.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 写信息并发送(InfoReplyActivity、InfoTransformActivity、MeetingAddActivity、MatterAddActivity 即本页)。
 * 回复：收件人是原发件人，正文引用原信息；转发("isForward")：保留主题、正文和附件，收件人从通讯录树选；
 * 新增会议、事项("type" 为 "1"、"2")：会议另有地点和时间。都以 InnerMsgAction$sendMsg 发送，信息的 type 为 "0"；
 * 发送成功后以结果 1 关闭。
 */
public class ReplyInfoActivity extends BaseActivity {

	private EditText receiverNameEt;
	private EditText titleEt;
	private EditText contentEt;
	private View view;
	/**
	 * type is "0" whenever an infoBean extra is present. Otherwise it comes from the "type" extra,
	 * and if that extra is null the meeting layout and meeting text are not used.
	 */
	private String type;
	/** 收件人的 userId，逗号分隔 */
	private String receiverIds = "";
	/** 转发的附件(JSON) */
	private String attachments = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InformationBean bean = (InformationBean) getIntent().getSerializableExtra("infoBean");
		type = bean == null ? getIntent().getStringExtra("type") : "0";
		// Only meetings ("1") use info_write with its date, time and place fields. send reads
		// those views only for type "1", so the other layout never has to contain them.
		view = getLayoutInflater().inflate("1".equals(type) ? R.layout.info_write : R.layout.info_reply, null);
		mainView.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		boolean isForward = getIntent().getBooleanExtra("isForward", false);
		setTitleLeftButtonBack("", R.drawable.back_selector, this);
		setTitleRightButton(getString(R.string.stringInfoSend), R.drawable.title_rightbutton_selector,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						send();
					}
				});

		((EditText) view.findViewById(R.id.sendNameEt)).setText(Constants.loginName);
		receiverNameEt = (EditText) view.findViewById(R.id.receiverNameEt);
		titleEt = (EditText) view.findViewById(R.id.infoTitleEt);
		contentEt = (EditText) view.findViewById(R.id.infoContentEt);
		if (bean == null) {
			setTitleText("1".equals(type) ? "新增会议" : "新增" + getIntent().getStringExtra("typeName"));
			if ("1".equals(type)) {
				((EditText) view.findViewById(R.id.editTextMeetDate)).setText(new SimpleDateFormat("yyyy-MM-dd")
						.format(new Date()));
			}
		} else if (isForward) {
			setTitleText("转发信息");
			titleEt.setText("转发：" + bean.getTitle());
			contentEt.setText(bean.getContent());
			// The original's attachment ids are resolved to their stored rows and sent as a JSON
			// array; an empty id string gives "[]".
			attachments = new Gson().toJson(new InfoAttachmentDb(this).selectRecordById(bean.getAttachmentIds()));
		} else {
			setTitleText(getString(R.string.stringInfoReply));
			receiverNameEt.setText(bean.getUserName());
			// A null sender id leaves receiverIds empty, so send stops at the receiver check until
			// a person is chosen.
			receiverIds = bean.getSendUserId() == null ? "" : bean.getSendUserId();
			titleEt.setText("回复：" + bean.getTitle());
			contentEt.setText(getString(R.string.stringReplyFrontContent) + bean.getContent()
					+ getString(R.string.stringReplyAfterContent));
		}
		view.findViewById(R.id.choosePersonImage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(ReplyInfoActivity.this, ContactPersonTreeActicity.class), 1);
			}
		});
	}

	/** 通讯录树以结果码 1 交回 "sendPerson" */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 with data counts, so a cancelled pick keeps the previous receiver. A
		// chosen person replaces any earlier receiver instead of adding to it.
		if (resultCode == 1 && data != null) {
			PersonBean person = (PersonBean) data.getSerializableExtra("sendPerson");
			receiverNameEt.setText(person.getName());
			receiverIds = person.getUserId();
		}
	}

	private String text(int id) {
		return ((EditText) view.findViewById(id)).getText().toString().trim();
	}

	private void send() {
		String title = titleEt.getText().toString().trim();
		String content = contentEt.getText().toString().trim();
		// Commas are stripped before the length check, so a value like ",," counts as no receiver.
		if (receiverIds.replace(",", "").length() == 0) {
			receiverNameEt.setError(getString(R.string.info_noEffective_Person));
			return;
		}
		if (title.length() == 0) {
			titleEt.setError(getString(R.string.info_titleEmpty));
			return;
		}
		if (content.length() == 0) {
			contentEt.setError(getString(R.string.info_contentEmpty));
			return;
		}
		if ("1".equals(type)) {
			// The meeting date, time and place go in front of the body as plain text, so the
			// server sees them only inside content. An empty time field leaves a space before the
			// newline.
			content = "会议时间：" + text(R.id.editTextMeetDate) + " " + text(R.id.meettime) + "\n会议地点："
					+ text(R.id.meetarea) + "\n" + content;
		}
		HashMap<String, Object> reqMap = new HashMap<String, Object>();
		reqMap.put("userId", Constants.userId);
		reqMap.put("type", type);
		reqMap.put("to", receiverIds);
		reqMap.put("title", title);
		reqMap.put("content", content);
		reqMap.put("attachments", attachments);
		// The dialog cannot be cancelled by the user and is dismissed in both callbacks below.
		MAdaptorProgressDialog.show(this, "", getString(R.string.stringInfoSending), false, null);
		try {
			ServerAdaptor.getInstance(this).doAction(1, Constants.UrlHead + "client.action.InnerMsgAction$sendMsg",
					reqMap, new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							MAdaptorProgressDialog.dismiss();
							Toast.makeText(ReplyInfoActivity.this, R.string.info_send_success, Toast.LENGTH_SHORT).show();
							// Result code 1 tells the caller that a message went out. On error the
							// screen stays open with the text kept, so the user can try again.
							setResult(1);
							finish();
						}

						@Override
						public void onError(ActionResponse returnObject) {
							MAdaptorProgressDialog.dismiss();
							Toast.makeText(ReplyInfoActivity.this,
									getString(R.string.info_sendFail) + returnObject.getMessage(), Toast.LENGTH_SHORT).show();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
