/*
 * Second step of password recovery: takes the phone number verified by ForgetPassword from the
 * intent extra phone. It checks that the new password was typed twice identically, then sends it
 * to the server's forgetPassword action for that account. On success the user is sent to
 * TeLoginActivity and this screen closes; on failure the server's or the exception's message is
 * shown.
 */
package com.welvatra.hx.login.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welvatra.hx.common.ActionResponse;
import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.MD5;
import com.welvatra.hx.common.MOAOnClickListener;
import com.welvatra.hx.common.ServerAdaptor;
import com.welvatra.hx.common.ServiceSyncListener;
import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.xhzwt.R;

import java.util.HashMap;

/**
 * 修改密码，新密码和重复密码
 */
public class XiuNewPassWord extends BaseActivity {

	private ProgressDialog pd;
	private View view;
	private HashMap<String, String> val;
	private EditText newEditText;
	private EditText reEditText;
	private Button updateButton;
	/**
	 * Built in initViews and used to transform the password before it is sent.
	 */
	private MD5 md5;

	/**
	 * Overwritten in initViews with the phone extra, which is null if the intent carries no such
	 * extra.
	 */
	private String phone = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}


	private void initViews() {

		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		view = getLayoutInflater().inflate(R.layout.xinpassword, null);
		mainView.addView(view, param);

		newEditText = (EditText) findViewById(R.id.ed_newPw);
		reEditText = (EditText) findViewById(R.id.ed_reNewPw);
		updateButton = (Button) findViewById(R.id.btn_queding);
		updateButton.setOnClickListener(this);
		setTitleText("修改密码");
		phone = getIntent().getStringExtra("phone");
		setTitleLeftButtonBack("", R.drawable.back_selector, buttonClickListener);
		md5 = new MD5();
	}

	// 返回
	MOAOnClickListener buttonClickListener = new MOAOnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
				// 返回
				case R.id.title_leftBtnBack:
					finish();
					break;

			}

		}
	};




	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.btn_queding:

				updatePassWord();

				break;
			default:
				break;
		}

	}

	private void updatePassWord() {
		String news = newEditText.getText().toString();
		final String renews = reEditText.getText().toString();
		// Checks run in order, so an empty first field is reported before an empty or mismatched
		// second one.
		if ("".equals(news) || news == null) {
			Toast.makeText(XiuNewPassWord.this, "请输入新密码", Toast.LENGTH_SHORT).show();
			return;
		}
		if ("".equals(renews) || renews == null) {
			Toast.makeText(XiuNewPassWord.this, "请确认新密码", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!news.equals(renews)) {
			Toast.makeText(XiuNewPassWord.this, "两次密码不相同,请重新输入", Toast.LENGTH_SHORT).show();
			return;
		}
		pd = ProgressDialog.show(this, "", "验证中...", true, true);
		val = new HashMap<String, String>();
		val.put("accountName", phone);
		// Only the repeated entry is sent, which equals the first after the check above; the
		// server receives md5.getMD5ofStr of it rather than the typed text.
		val.put("newpwd", md5.getMD5ofStr(renews));
		try {
			ServerAdaptor.getInstance(XiuNewPassWord.this).doAction(
					1,
					Constants.UrlHead + "client.action.UserAction$forgetPassword",
					val, new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							Toast.makeText(XiuNewPassWord.this, "修改成功，请重新登录",
									Toast.LENGTH_SHORT).show();
							// TeLoginActivity is opened and this screen finished, so the user
							// signs in again with the new password.
							Intent intent = new Intent();
							intent.setClass(XiuNewPassWord.this,
									TeLoginActivity.class);
							startActivity(intent);
							finish();
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							Toast.makeText(XiuNewPassWord.this,
									returnObject.getMessage(),
									Toast.LENGTH_LONG).show();
						}
					});
		} catch (Exception e) {
			// A thrown exception closes the dialog and shows its message, so the screen is not
			// left waiting.
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			Toast.makeText(XiuNewPassWord.this, e.getMessage(), Toast.LENGTH_LONG).show();
		}

	}

}
