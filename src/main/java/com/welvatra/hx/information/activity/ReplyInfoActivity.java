package com.welvatra.hx.information.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.hx.contact.bean.PersonBean;
import com.welvatra.hx.information.pojo.InformationBean;
import com.welvatra.xhzwt.R;

/**
 * 回复、转发信息的编辑页(InfoReplyActivity、InfoTransformActivity 即本页)。
 * 回复：收件人是原发件人，正文引用原信息；转发("isForward")：保留主题和正文，收件人从通讯录树选。
 * 服务端没有发送信息的动作，所以本页不发送。
 */
public class ReplyInfoActivity extends BaseActivity {

	private EditText receiverNameEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.info_reply, null);
		mainView.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		InformationBean bean = (InformationBean) getIntent().getSerializableExtra("infoBean");
		boolean isForward = getIntent().getBooleanExtra("isForward", false);
		setTitleText(isForward ? "转发信息" : getString(R.string.stringInfoReply));
		setTitleLeftButtonBack("", R.drawable.back_selector, this);

		((EditText) view.findViewById(R.id.sendNameEt)).setText(Constants.loginName);
		receiverNameEt = (EditText) view.findViewById(R.id.receiverNameEt);
		EditText titleEt = (EditText) view.findViewById(R.id.infoTitleEt);
		EditText contentEt = (EditText) view.findViewById(R.id.infoContentEt);
		if (isForward) {
			titleEt.setText("转发：" + bean.getTitle());
			contentEt.setText(bean.getContent());
		} else {
			receiverNameEt.setText(bean.getUserName());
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
			receiverNameEt.setText(((PersonBean) data.getSerializableExtra("sendPerson")).getName());
		}
	}
}
