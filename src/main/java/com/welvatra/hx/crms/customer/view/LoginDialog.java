/*
 * A password-change dialog. It checks the three fields, MD5-hashes the old and new passwords, and
 * sends them with the current login name to the server's modifyPwd action through ServerAdaptor.
 * On success it stores the login name, the hashed new password and an automatic-login flag in the
 * "basic_info" preferences. It then posts message 111 to the caller's Handler and closes. Errors
 * only dismiss the progress indicator and show the message. The fields also share a focus listener
 * that hides each hint while its field has focus.
 */
package com.welvatra.hx.crms.customer.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welvatra.hx.common.ActionResponse;
import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.MAdaptorException;
import com.welvatra.hx.common.MAdaptorProgressDialog;
import com.welvatra.hx.common.MD5;
import com.welvatra.hx.common.ServerAdaptor;
import com.welvatra.hx.common.ServiceSyncListener;
import com.welvatra.hx.crms.contact.db.GroupDb;
import com.welvatra.xhzwt.R;

import java.util.HashMap;

/**
 * 输入框提示.
 * 
 */
public class LoginDialog extends Dialog implements View.OnFocusChangeListener {

	private Context context;
	private LayoutInflater layoutInflater;
	private View view;
	private EditText old_pwd, set_newPwd, set_newPwdAgain;
	private Button submit_info;
	private RelativeLayout.LayoutParams params;
	private MD5 md5;
	private ProgressDialog pd;
	private Handler handler;
	/**
	 * Both values are read on each submit. pwdAgain is kept so the success callback can hash it
	 * again for storage.
	 */
	private String oldPwd, pwdAgain;
	private HashMap<String, String> val;
	private static final String TAG = "AddGroupDialog";
	private String m_strGroupName = "";
	private EditText m_groupNameEdt;

	private String resMessage = "";

	/**
	 * isClick is set true after the first focus event of any field, and it stays true from then
	 * on.
	 */
	private int number = 0;
	private boolean isClick = false;

	private Button m_cancelBtn;

	private Button m_sureBtn;

	private GroupDb m_groupDb;
	private SharedPreferences sf;
	private SharedPreferences.Editor editor;

	/**
	 * The handler must not be null. On success it receives message 111, with no payload.
	 */
	public LoginDialog(Context context, Handler handler) {
		super(context, R.style.custom_dialog);
		this.handler = handler;
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		sf = getContext().getSharedPreferences("basic_info",
				Context.MODE_PRIVATE);// 创建sharedpreference对象
		editor = sf.edit();// 创建sharededitor对象
		view = layoutInflater.inflate(R.layout.set_password, null);
		old_pwd = (EditText) view.findViewById(R.id.old_pwd);
		old_pwd.setOnFocusChangeListener(this);
		set_newPwd = (EditText) view.findViewById(R.id.set_newPwd);
		set_newPwd.setOnFocusChangeListener(this);
		set_newPwdAgain = (EditText) view.findViewById(R.id.set_newPwdAgain);
		set_newPwdAgain.setOnFocusChangeListener(this);
		submit_info = (Button) view.findViewById(R.id.submit_info);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		addContentView(view, params);
		submit_info.setOnClickListener(new submitOnClickListener());
		md5 = new MD5();
	}

	/**
	 * This listener is attached only to submit_info, so the switch below always takes the submit
	 * case.
	 */
	class submitOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			oldPwd = old_pwd.getText().toString();
			String pwd = set_newPwd.getText().toString();
			pwdAgain = set_newPwdAgain.getText().toString();
			switch (v.getId()) {
			case R.id.submit_info:
				// The checks run in field order and stop at the first failure, so only one error
				// marker shows at a time. For example, with the old password filled, the new
				// password "a1" and the repeat "a2", only the mismatch error appears, on the
				// repeat field.
				if (oldPwd == null || oldPwd.equals("")) {
					old_pwd.setError("原密码不能为空");
					return;
				} else if (pwd == null || pwd.equals("")) {
					set_newPwd.setError("密码不能为空");
					return;
				} else if (pwdAgain == null || pwdAgain.equals("")) {
					set_newPwdAgain.setError("密码不能为空");
					return;
				} else if (!pwd.equals(pwdAgain)) {
					set_newPwdAgain.setError("密码不一致");
					return;
				}

				// The progress dialog is indeterminate and not cancelable. It stays up until a
				// callback or the catch block dismisses it.
				pd = ProgressDialog.show(getContext(), "", "正在请求，请稍后", true,
						false);

				val = new HashMap<String, String>();
				HashMap<String, Object> requestMap = new HashMap<String, Object>();

				// Both passwords are sent as their MD5 strings. pwdAgain equals pwd at this point,
				// because the check above rejected any difference.
				requestMap.put("oldpwd", md5.getMD5ofStr(oldPwd));
				requestMap.put("newpwd", md5.getMD5ofStr(pwdAgain));
				requestMap.put("loginName", Constants.loginName);
				doActionRequest(requestMap);
				break;
			default:
				break;
			}

		}
	}

	/**
	 * The request goes to Constants.UrlHead followed by "client.action.UserAction$modifyPwd". The
	 * result comes back through the listener. An MAdaptorException thrown while sending is handled
	 * here instead.
	 */
	private void doActionRequest(final HashMap<String, Object> requestMap) {
		try {
			ServerAdaptor
					.getInstance(getContext())
					.doAction(
							Constants.UrlHead + "client.action.UserAction$"
									+ "modifyPwd", requestMap,
							new ServiceSyncListener() {
								@Override
								public void onSuccess(
										ActionResponse returnObject) {
									super.onSuccess(returnObject);
									if (pd != null) {
										pd.dismiss();
									}
									// The stored password is the same MD5 value sent as newpwd, so
									// later logins read the hashed form.
									editor.putString("loginName",
											Constants.loginName);
									editor.putString("password",
											md5.getMD5ofStr(pwdAgain));
									editor.putBoolean(
											"isNeedVoluntaryLogin",
											true);
									// commit writes synchronously and must finish before the
									// handler is told about the change.
									editor.commit();
									handler.sendEmptyMessage(111);
									Toast.makeText(getContext(), "密码修改成功",
											Toast.LENGTH_SHORT).show();
									dismiss();
								}

								@Override
								public void onError(ActionResponse returnObject) {
									super.onError(returnObject);
									if (pd != null) {
										pd.dismiss();
									}
									// On error the shared MAdaptorProgressDialog is closed as well
									// as pd, and the dialog stays open so the user can retry.
									MAdaptorProgressDialog.dismiss();
									Toast.makeText(getContext(),
											returnObject.getMessage(),
											Toast.LENGTH_SHORT).show();
								}
							});
		} catch (MAdaptorException e) {
			e.printStackTrace();
			if (pd != null) {
				pd.dismiss();
			}
			Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	public void setInfo(HashMap<String, String> val) {

	}
	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void show() {
		super.show();
	}

	/**
	 * Returning false reports every key-down as unhandled at this level, and it skips the Dialog
	 * default handling.
	 */
	public boolean onKeyDown(int KeyCode, KeyEvent keyEvent) {
		return false;
	}

	/**
	 * Every field that uses this listener needs a hint, because getHint() is turned into a string
	 * without a null check. A focus loss restores the hint from the tag, and focus is always
	 * gained before it is lost, so the tag was set by then.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		EditText editText = ((EditText) v);
		String hint = editText.getHint().toString();
		if (hasFocus) {
			// The first focus event, usually the field that gets focus when the dialog opens, only
			// saves its hint and leaves it visible. Every later focus gain saves the hint and
			// blanks it.
			if (isClick) {
				editText.setTag(hint);
				editText.setHint("");
			} else {

				v.setTag(hint);
			}

		} else {
			editText.setHint(editText.getTag().toString());
		}
		isClick = true;
	}

}
