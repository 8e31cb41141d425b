package com.welvatra.hx.diary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.hx.diary.pojo.WorkDiaryBean;
import com.welvatra.hx.diary.service.DiaryService;
import com.welvatra.xhzwt.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 写日志：flag 为 2 时编辑 diaryBean 给出的草稿，否则新建。保存为本地草稿(type "0")，返回结果 1 让列表刷新。
 * 服务端没有发送日志的请求，所以只存本地；定位和添加附件也没有来源，按钮隐藏。
 */
public class WorkDiaryWriteActivity extends BaseActivity {
	private EditText diaryTitleEt;
	private EditText diaryContentEt;
	private EditText diaryAddress;
	private WorkDiaryBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainView.addView(getLayoutInflater().inflate(R.layout.workdiary_write, null));
		diaryTitleEt = (EditText) findViewById(R.id.diaryTitleEt);
		diaryContentEt = (EditText) findViewById(R.id.diaryContentEt);
		diaryAddress = (EditText) findViewById(R.id.diary_addr_edit);
		findViewById(R.id.location_icon).setVisibility(View.GONE);
		findViewById(R.id.affix_iv).setVisibility(View.GONE);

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
				save();
			}
		});
	}

	private void save() {
		String title = diaryTitleEt.getText().toString().trim();
		String content = diaryContentEt.getText().toString().trim();
		if (title.length() == 0) {
			diaryTitleEt.setError(getString(R.string.diary_titleEmpty));
			return;
		}
		if (content.length() == 0) {
			diaryContentEt.setError(getString(R.string.diary_contentEmpty));
			return;
		}
		DiaryService diaryService = new DiaryService(this);
		boolean isNew = bean == null;
		if (isNew) {
			bean = new WorkDiaryBean();
			bean.setType("0");
			bean.setMsgSendState("0");
			bean.setAuth(Constants.lastName);
		}
		bean.setTitle(title);
		bean.setContent(content);
		bean.setAddr(diaryAddress.getText().toString().trim());
		bean.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		if (isNew) {
			diaryService.saveDiaryByUserId(bean);
		} else {
			diaryService.updateDiaryById(bean);
		}
		setResult(1);
		finish();
	}
}
