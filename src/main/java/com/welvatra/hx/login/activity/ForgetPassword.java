/*
 * First step of password recovery: the user enters a phone number, requests a verification code
 * from the server, then submits the code, and on success the verified number is passed on to
 * XiuNewPassWord. The resend countdown lives in the static Constants.verifyCountdown, so it
 * survives leaving and reopening this screen. Timer tasks post message 1 to handler every second,
 * and handler lowers the count on the UI thread and re-enables the button at zero. Two timers are
 * kept: timer1 for a countdown resumed at start, and timer for one begun after a code is sent.
 */
package com.welvatra.hx.login.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 找回密码
 */
public class ForgetPassword extends BaseActivity {


	private Button btnyanzheng;
	private EditText editTextmoblie;
	private EditText editTextyanzheng;


	private ProgressDialog pd;
	private View view;
	private HashMap<String, String> val;
	private Timer timer;
	private Timer timer1;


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
		view = getLayoutInflater().inflate(R.layout.activity_identfy, null);
		mainView.addView(view, param);
		editTextmoblie = (EditText) findViewById(R.id.editText_moblie);
		editTextyanzheng = (EditText) findViewById(R.id.edittext_yanzheng);
		btnyanzheng = (Button) findViewById(R.id.button_yanzheng);
		btnyanzheng.setOnClickListener(this);
		// 倒计时未结束时继续倒计时
		if (Constants.verifyCountdown != 61 && Constants.verifyCountdown != 0) {
			btnyanzheng.setText("(" + Constants.verifyCountdown + ")" + "秒");
			btnyanzheng.setClickable(false);
			timer = new Timer();
			if (timer != null) {
				timer.cancel();
			}
			timer1 = new Timer();
			// A delay of 0 makes the first tick immediate, then one follows every 1000 ms. Ticks
			// go through handler because the timer thread must not touch views.
			timer1.schedule(new TimerTask() {

				@Override
				public void run() {
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
					System.out.println(Constants.verifyCountdown + "");
				}
			}, 00, 1000);
		}

		setTitleText("手机验证");
		setTitleLeftButtonBack("", R.drawable.back_selector, buttonClickListener);
		setTitleRightButton("下一步", R.drawable.title_rightbutton_selector, buttonClickListener);
	}


	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.button_yanzheng:

				getIdentfyCode();
				break;
			default:
				break;
		}

	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			int msgId = msg.what;
			switch (msgId) {
				case 1:

					// At 0 the button returns to 获取验证码 and both timers stop; otherwise the count
					// drops by one. Starting from 61, the first tick shows (60)秒 and the button
					// becomes usable again about a minute later.
					if (Constants.verifyCountdown < 1) {
						btnyanzheng.setText("获取验证码");
						btnyanzheng.setClickable(true);
						if (timer != null) {
							timer.cancel();
						}
						if (timer1 != null) {
							timer1.cancel();
						}
					} else {
						Constants.verifyCountdown--;
						btnyanzheng.setText("(" + Constants.verifyCountdown + ")" + "秒");
						btnyanzheng.setClickable(false);
					}

					break;

			}

		}
	};

	// 下一步
	MOAOnClickListener buttonClickListener = new MOAOnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.title_rightBtn:
					mobileIdentfyCode();
					break;
				// 返回
				case R.id.title_leftBtnBack:
					finish();
					break;
			}
		}
	};

	// 获取验证码
	private void getIdentfyCode() {
		final String mobile = editTextmoblie.getText().toString();
		if (mobile == null || "".equals(mobile) || !checkPhoneNum(mobile)) {
			editTextmoblie.setError("请输入正确的手机号码");
			return;
		}
		// The dialog can be cancelled by the user, and both callbacks dismiss it if it is still
		// showing.
		pd = ProgressDialog.show(this, "", "验证中...", true, true);
		//参数
		val = new HashMap<String, String>();
		val.put("accountName", mobile);
		try {
			ServerAdaptor.getInstance(ForgetPassword.this).doAction(
					1,
					Constants.UrlHead + "client.action.UserAction$sendVerify",
					val, new ServiceSyncListener() {

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							Toast.makeText(ForgetPassword.this, "获取失败",
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}

							// phone is only assigned here; mobileIdentfyCode sends the number
							// currently in the field, not this saved one.
							phone = editTextmoblie.getText().toString();
							Toast.makeText(ForgetPassword.this, "获取成功",
									Toast.LENGTH_LONG).show();

							// Restarting at 61 stops any countdown resumed in timer1 and starts a
							// fresh one in timer.
							Constants.verifyCountdown = 61;
							if (timer1 != null) {
								timer1.cancel();
							}
							timer = new Timer();
							timer.schedule(new TimerTask() {

								@Override
								public void run() {
									Message message = new Message();
									message.what = 1;
									handler.sendMessage(message);
									System.out.println(Constants.verifyCountdown + "");
								}
							}, 00, 1000);


						}
					});
		} catch (Exception e) {

		}

	}

	// 手机验证码
	private void mobileIdentfyCode() {
		final String mobile = editTextmoblie.getText().toString();
		final String yanzheng = editTextyanzheng.getText().toString();
		// The number must be non-empty and pass checkPhoneNum, and the code must be non-empty,
		// before the request is sent.
		if (mobile == null || "".equals(mobile) || !checkPhoneNum(mobile)) {
			editTextmoblie.setError("请输入正确的手机号码");
			return;
		}
		if (yanzheng == null || "".equals(yanzheng)) {
			editTextyanzheng.setError("请输入验证码");
			return;
		}
		val = new HashMap<String, String>();
		val.put("accountName", mobile);
		val.put("verifyInfo", yanzheng);
		try {
			ServerAdaptor.getInstance(ForgetPassword.this).doAction(
					1,
					Constants.UrlHead + "client.action.UserAction$verifyMessage",
					val, new ServiceSyncListener() {

						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							// Reset so the next visit does not resume a countdown.
							Constants.verifyCountdown = 61;
							Toast.makeText(ForgetPassword.this, "验证成功",
									Toast.LENGTH_LONG).show();
							Intent intent = new Intent(ForgetPassword.this,
									XiuNewPassWord.class);
							intent.putExtra("phone", mobile);// 即刚验证过的号码
							startActivity(intent);
							finish();
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							Toast.makeText(ForgetPassword.this,
									returnObject.getMessage(),
									Toast.LENGTH_LONG).show();
						}
					});
		} catch (Exception e) {

		}
	}

	/**
	 * Returns whether the whole input matches one alternative of the pattern. The first
	 * alternative accepts 11 digits beginning 13, 15, 18, 14 or 12, such as 13812345678. The
	 * others describe numbers beginning with 0, some with a 1 to 4 digit extension after a hyphen.
	 */
	public boolean checkPhoneNum(String strPhoneNum) {
		String expression = "((^(13|15|18|14|12)[0-9]{9}$)|(^0[1,2]{1}\\d{1}-?\\d{8}$)|(^0[3-9] {1}\\d{2}-?\\d{7,8}$)|(^0[1,2]{1}\\d{1}-?\\d{8}-(\\d{1,4})$)|(^0[3-9]{1}\\d{2}-? \\d{7,8}-(\\d{1,4})$))";
		CharSequence inputStr = strPhoneNum;

		Pattern pattern = Pattern.compile(expression);
		Matcher matcher = pattern.matcher(inputStr);
		Log.i("DeviceManagerActivity", "号码判断：" + matcher.matches());
		return matcher.matches();
	}


	@Override
	protected void onDestroy() {

		// Cancelling stops further ticks, but the static count stays where it is, so the next
		// instance resumes from it.
		if (timer != null) {
			timer.cancel();
		}
		if (timer1 != null) {
			timer1.cancel();
		}

		super.onDestroy();
	}

}
