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

import java.util.HashMap;

/**
 * 回复、转发信息的编辑页(InfoReplyActivity、InfoTransformActivity 即本页)。
 * 回复：收件人是原发件人，正文引用原信息；转发("isForward")：保留主题、正文和附件，收件人从通讯录树选。
 * 以 InnerMsgAction$sendMsg 发送(信息的 type 为 "0")，成功后以结果 1 关闭。
 */
public class ReplyInfoActivity extends BaseActivity {

	private EditText receiverNameEt;
	private EditText titleEt;
	private EditText contentEt;
	/** 收件人的 userId，逗号分隔 */
	private String receiverIds = "";
	/** 转发的附件(JSON) */
	private String attachments = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InformationBean bean = (InformationBean) getIntent().getSerializableExtra("infoBean");
		View view = getLayoutInflater().inflate(R.layout.info_reply, null);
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
		if (isForward) {
			setTitleText("转发信息");
			titleEt.setText("转发：" + bean.getTitle());
			contentEt.setText(bean.getContent());
			attachments = new Gson().toJson(new InfoAttachmentDb(this).selectRecordById(bean.getAttachmentIds()));
		} else {
			setTitleText(getString(R.string.stringInfoReply));
			receiverNameEt.setText(bean.getUserName());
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
		if (resultCode == 1 && data != null) {
			PersonBean person = (PersonBean) data.getSerializableExtra("sendPerson");
			receiverNameEt.setText(person.getName());
			receiverIds = person.getUserId();
		}
	}

	private void send() {
		String title = titleEt.getText().toString().trim();
		String content = contentEt.getText().toString().trim();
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
		HashMap<String, Object> reqMap = new HashMap<String, Object>();
		reqMap.put("userId", Constants.userId);
		reqMap.put("type", "0");
		reqMap.put("to", receiverIds);
		reqMap.put("title", title);
		reqMap.put("content", content);
		reqMap.put("attachments", attachments);
		MAdaptorProgressDialog.show(this, "", getString(R.string.stringInfoSending), false, null);
		try {
			ServerAdaptor.getInstance(this).doAction(1, Constants.UrlHead + "client.action.InnerMsgAction$sendMsg",
					reqMap, new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							MAdaptorProgressDialog.dismiss();
							Toast.makeText(ReplyInfoActivity.this, R.string.info_send_success, Toast.LENGTH_SHORT).show();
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
